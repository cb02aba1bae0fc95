/*
 * Defines a search heuristic over tree nodes: it scores the fitness of a single node, and it
 * filters a list of candidate nodes relative to the node they branch from.
 */
package com.quasavio.kanaha.resourcebroker.optimizer.search.heuristic;

import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.TreeNode;

import java.util.ArrayList;

public interface HeuristicSearch {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n"
                                             + "5724-F75\n" + "(C) Copyright Acme Corp.  2003, 2004, 2005, 2006\n"
                                             + "All Rights Reserved\n"
                                             + "US Government Users Restricted Rights -Use, duplication or \n"
                                             + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
    
    public double getFitnessValue(TreeNode evalNode);
    
    /**
     * Candidates arrive as an untyped list of TreeNode objects, and the returned list holds the
     * nodes that are kept.
     */
    public ArrayList pruneUnnecessaryBranches(ArrayList possibleNodes, TreeNode startNode);
}
