/*
 * Drops configuration nodes whose proposed server changes, summed over all clusters, would draw
 * more servers than the idle count given at construction; all other tree nodes are kept.
 */
package com.quasavio.kanaha.resourcebroker.optimizer.prune;

import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.ConfigNode;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.NetInfrastructureChange;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.NetInfrastructureChangeItem;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.TreeNode;

import java.util.ArrayList;
import java.util.Iterator;

/** 
 * This class will prune paths that have more server available
 * than were available in the starting position.
 *
 */
public class ResourcePrune implements PruningTechnique {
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
     * Upper bound on the net slot-0 change that one node may propose.
     */
    private int idleServers;
    
    /**
     * @param newIdleServers The number of idle servers in the starting position.
     */
    public ResourcePrune(int newIdleServers) {
        idleServers = newIdleServers;
    }


    /**
     * Returns a new list in input order without modifying the nodes. Removals count as negative
     * and offset additions: changes of +2, -1 and +1 sum to 2, so the node is kept when
     * idleServers is 2 and pruned when it is 1. A config node with an empty cluster list sums to
     * 0.
     */
    public ArrayList pruneBranches (ArrayList possibleNodes, TreeNode startNode) {
        ArrayList filteredList = new ArrayList();
        
        for (int iIdx = 0; iIdx < possibleNodes.size(); iIdx++) {
            TreeNode tn = (TreeNode)possibleNodes.get(iIdx);
            if (tn instanceof ConfigNode) {
                ConfigNode cn = (ConfigNode)tn;
                NetInfrastructureChange nets = cn.getNetInfrastructureChange();
                
                int iTotalAdd = 0;
                Iterator netChangeItemIterator = nets.getClusterList().iterator();
                while (netChangeItemIterator.hasNext()) {
                    NetInfrastructureChangeItem cc = (NetInfrastructureChangeItem)netChangeItemIterator.next();
                    iTotalAdd += cc.getServersChanged(0);
                }
                if (iTotalAdd <= idleServers) {
                    filteredList.add(tn);
                }
            } else {
                filteredList.add(tn);
            }
        }
        return (filteredList);
    }
    /**
     * Never prunes; this technique acts only through pruneBranches.
     */
    public boolean pruneNode(TreeNode evalNode, TreeNode startNode) {
        return false;
    }

}
