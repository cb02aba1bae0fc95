package com.quasavio.kanaha.resourcebroker.optimizer.searchspace;

/**
 * Traversal is the interface to a traversal searcher, which acts as the control
 * class for traversing the search tree.
 * 
 * <p>
 */

public interface Traversal
{
    /**
     * Control interface for walking the optimizer search tree and keeping the best node seen.
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor" + "\n"
            + "5724-F75" + "\n" + "(C) Copyright Example Vendor  2003, 2004, 2005, 2006" + "\n"
            + "All Rights Reserved" + "\n"
            + "US Government Users Restricted Rights -Use, duplication or " + "\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    
    /*
     * Initialize the traversal searcher by building and setting the root node,
     * setting the max depth, and initializing the best so far node.
     */
    public void init();

    /*
     * Get and return the next lowest depth, even numbered tree node.
     */
    public TreeNode traverseNextNode();

    /*
     * Get and return the best so far node.
     */
    public TreeNode getBestSoFarNode();
}
