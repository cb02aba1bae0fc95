/*
 * Filters candidate tree nodes through an ordered list of pruning techniques and keeps a node only
 * if no technique prunes it. Techniques come from the constructor list or from addPrune, and
 * fitness scoring throws UnsupportedOperationException.
 */
package com.quasavio.kanaha.resourcebroker.optimizer.search.heuristic;

import com.quasavio.kanaha.resourcebroker.optimizer.prune.PruningTechnique;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.TreeNode;

import java.util.ArrayList;

public class HeuristicSearchBean implements HeuristicSearch {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n"
                                             + "5724-F75\n" + "(C) Copyright Acme Corp.  2003, 2004, 2005, 2006\n"
                                             + "All Rights Reserved\n"
                                             + "US Government Users Restricted Rights -Use, duplication or \n"
                                             + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
    
    /**
     * ArrayList of pruning techniques
     */
    private ArrayList pruneTechs;
    
    /**
     * Stores the caller's list itself, so later addPrune calls also change that list.
     */
    public HeuristicSearchBean(ArrayList pruneList) {
        pruneTechs = pruneList;
    }

    public HeuristicSearchBean() {
        pruneTechs = new ArrayList();
    }

    public void addPrune(PruningTechnique prune) {
        pruneTechs.add(prune);
    }

    
    public double getFitnessValue(TreeNode evalNode) {
        //DO NOT USE THIS FUNCTION YET, IMPROVE LATER
        throw new UnsupportedOperationException("Method getFitnessValue() not yet implemented.");
    }
    
    public ArrayList pruneUnnecessaryBranches(ArrayList possibleNodes, TreeNode startNode) {
        ArrayList prunedList = new ArrayList();

        for (int iPoss = 0; iPoss < possibleNodes.size(); iPoss++) {
            TreeNode tn = (TreeNode) possibleNodes.get(iPoss);
            // Declared outside the loop so that afterwards iIdx equals the technique count only
            // when no technique pruned the node. The first true result stops further checks.
            int iIdx;
            for (iIdx = 0; iIdx < pruneTechs.size(); iIdx++) {
                PruningTechnique pt = (PruningTechnique) pruneTechs.get(iIdx);
                if (pt.pruneNode(tn, startNode)) {
                    break;
                }
            }
            // With three techniques where the second one prunes, the loop breaks at iIdx 1 and the
            // node is dropped. With no techniques at all, every node is kept.
            if (iIdx >= pruneTechs.size()) {
                prunedList.add(tn);
            }
        }
        
        return prunedList;
    }
}
