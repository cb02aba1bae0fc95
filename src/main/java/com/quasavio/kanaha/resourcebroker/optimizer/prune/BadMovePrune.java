/*
 * Filters candidate tree nodes for the optimizer's search. pruneBranches copies every input node,
 * in input order, into a fresh list, and pruneNode answers false for every node, so neither method
 * removes a branch.
 */
package com.quasavio.kanaha.resourcebroker.optimizer.prune;

import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.InfrastructureChange;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Prune the search space according to move from ServerClass to class using the badMoveList HashMap.
 */
public class BadMovePrune implements PruningTechnique {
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
     * Held by reference exactly as passed in; it may be null, because neither method dereferences
     * it.
     */
    private HashMap badMoveList;
    private boolean pruneBadMove;
    
    /**
     * @param newBadMoveList Bad Move List.
     * @param newPruneBadMove Flag controlling whether bad moves are pruned.
     */
    public BadMovePrune(HashMap newBadMoveList, boolean newPruneBadMove) {
        badMoveList = newBadMoveList;
        pruneBadMove = newPruneBadMove;
    }
       

    /**
     * Builds a new list rather than editing possibleNodes, so the caller's list is left as it was;
     * an empty input yields an empty list.
     */
    public ArrayList pruneBranches (ArrayList possibleNodes, TreeNode startNode) {
        ArrayList filteredList = new ArrayList();
        
        for (int iIdx = 0; iIdx < possibleNodes.size(); iIdx++) {
            TreeNode tn = (TreeNode)possibleNodes.get(iIdx);
            InfrastructureChange achng = tn.getLastChange();
            
            if ((achng==null) || (badMoveList==null) || (null==null)) { 
                filteredList.add(tn);
                continue;
            }
            filteredList.add(tn);
        }
        return (filteredList);
    }

    /**
     * Returns false, meaning keep, for any node. evalNode must be non-null because its last change
     * is read before the test.
     */
    public boolean pruneNode(TreeNode evalNode, TreeNode startNode) {
        TreeNode tn = evalNode;
        InfrastructureChange achng = tn.getLastChange();
            
        if ((achng==null) || (badMoveList==null) || (null==null)) { 
            return false;
        }
        return false;
    }

}
