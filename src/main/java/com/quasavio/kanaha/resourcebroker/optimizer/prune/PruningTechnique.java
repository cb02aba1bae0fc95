/*
 * Contract for search-space pruning. pruneBranches returns the subset of candidate nodes to keep,
 * and pruneNode judges a single node, returning true when it should be dropped.
 */
package com.quasavio.kanaha.resourcebroker.optimizer.prune;

import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.TreeNode;

import java.util.ArrayList;

/** Interface used to prune the search space */
public interface PruningTechnique {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n" +
        "5724-F75\n" +
        "(C) Copyright Example Vendor Ltd.  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract " +
        "with Example Vendor Ltd.";
    
    /**
     * Shown implementations return a new list in input order and leave possibleNodes unchanged.
     */
    public ArrayList pruneBranches (ArrayList possibleNodes, TreeNode startNode);
    public boolean pruneNode(TreeNode evalNode, TreeNode startNode);
}
