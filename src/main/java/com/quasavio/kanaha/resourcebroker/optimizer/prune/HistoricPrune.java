package com.quasavio.kanaha.resourcebroker.optimizer.prune;

import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.ConfigNode;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.InfrastructureChange;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.InfrastructureChangeItem;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.NetInfrastructureChange;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.NetInfrastructureChangeItem;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.TreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/** Prune the search space to remove any paths that move a server
 * from one cluster all the way out to the idlePool only to
 * move it back in the reverse order
 */
public class HistoricPrune implements PruningTechnique {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n" +
        "5724-F75\n" +
        "(C) Copyright Example Vendor Ltd.  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract " +
        "with Example Vendor Ltd.";
        
	public HistoricPrune() {
		
	}

    /**
     * Keeps the root (no last change) and any node whose last change does not reverse the net
     * change already made to a cluster; order of the surviving nodes follows possibleNodes.
     */
    public ArrayList pruneBranches (ArrayList possibleNodes, TreeNode startNode) {
        ArrayList filteredList = new ArrayList();
        
        for (int iIdx = 0; iIdx < possibleNodes.size(); iIdx++) {
            TreeNode tn = (TreeNode)possibleNodes.get(iIdx);
            boolean bConflict = false;
            
            InfrastructureChange lastChng = tn.getLastChange();
            // A node that has a last change but is not a ConfigNode leaves bConflict false and is
            // kept.
            if (lastChng != null) {
                // The change can only be on a configuration node. Therefore, if the last change
                // is not null, the node must be a configuration node.
                if (tn instanceof ConfigNode) {
                    ConfigNode cn = (ConfigNode)tn;
                    NetInfrastructureChange nets = cn.getNetInfrastructureChange();
                    Collection changeCol = lastChng.getInfrastructureChangeItem();
                    Iterator iter = changeCol.iterator();
                    while (iter.hasNext()) {
                        InfrastructureChangeItem auc = (InfrastructureChangeItem)iter.next();
                        
                        NetInfrastructureChangeItem cc = nets.getNetInfrastructureChangeItem(auc.getClusterid());
                        // A product below zero means this step moves servers in the opposite
                        // direction to the cluster's net change, e.g. net +2 and delta -1 gives
                        // -2. A missing net item for the cluster also counts as a conflict.
                        if ((cc == null) || ((cc.getServersChanged(0) * auc.getDeltaServer()) < 0 )) {
                            bConflict = true;
                            break;
                        }
                    }
                } 
                if (bConflict == false) {
                    filteredList.add(tn);
                }
            } else {
                // if the last change is null, this node is the root. 
                filteredList.add(tn);
            }
        }
        return (filteredList);
    }

    /**
     * Same test as pruneBranches for a single node: true means prune. A null last change, as on
     * the root, returns false.
     */
    public boolean pruneNode(TreeNode evalNode, TreeNode startNode) {
        TreeNode tn = evalNode;
        
        boolean bConflict = false;
        InfrastructureChange lastChng = tn.getLastChange();
        if (lastChng != null) {
            // The change can only be on a configuration node. Therefore, if the last change
            // is not null, the node must be a configuration node.
            if (tn instanceof ConfigNode) {
                ConfigNode cn = (ConfigNode)tn;
                NetInfrastructureChange nets = cn.getNetInfrastructureChange();
                Collection changeCol = lastChng.getInfrastructureChangeItem();
                Iterator iter = changeCol.iterator();
                while (iter.hasNext()) {
                    InfrastructureChangeItem auc = (InfrastructureChangeItem)iter.next();
                        
                    NetInfrastructureChangeItem cc = nets.getNetInfrastructureChangeItem(auc.getClusterid());
                    // Breaking on the first conflicting item is enough, since one reversal decides
                    // the result.
                    if ((cc == null) || ((cc.getServersChanged(0) * auc.getDeltaServer()) < 0 )) {
                        bConflict = true;
                        break;
                    }
                }
            }
            if (bConflict == false) {
                return (false);
            } else {
                return (true);
            }
        }
        return (false);
    }
	
    
	
}
