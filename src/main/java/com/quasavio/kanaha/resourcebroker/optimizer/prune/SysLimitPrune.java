/*
 * Drops configuration nodes that break per-cluster min/max limits or that would add more servers
 * in total than are idle. For each config node, both methods walk its cluster list and look up the
 * cluster's limit item by a key built from the cluster id and server class 0. They stop at the
 * first cluster whose slot-0 change falls outside its limit, and they also sum the slot-0 changes
 * and check the total against idleServers. pruneBranches returns the surviving nodes, while
 * pruneNode applies the same test to one node.
 */
package com.quasavio.kanaha.resourcebroker.optimizer.prune;

import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.ConfigNode;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.NetInfrastructureChange;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.NetInfrastructureChangeItem;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** Prune the search space using the system limits in the limits HashMap. */

public class SysLimitPrune implements PruningTechnique {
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
     * Maps SysLimitKey to SysLimitItem; it may be null, in which case only the idle-server total
     * is checked.
     */
    private HashMap hmLimits;

    /**
     * Upper bound on the net server change across all clusters of one node.
     */
    private int idleServers;
    
    /**
     * @param newLimits HashMap containing the System Limits
     * @param newIdleServers The number of servers in the idle server cluster.
     */
    public SysLimitPrune(HashMap newLimits, int newIdleServers) {
        hmLimits = newLimits;
        idleServers = newIdleServers;
    }    

    public ArrayList pruneBranches (ArrayList possibleNodes, TreeNode startNode) {
        ArrayList filteredList = new ArrayList();
        
        for (int iIdx = 0; iIdx < possibleNodes.size(); iIdx++) {
            TreeNode tn = (TreeNode)possibleNodes.get(iIdx);
            if (tn instanceof ConfigNode) {
                ConfigNode cn = (ConfigNode)tn;
                NetInfrastructureChange nets = cn.getNetInfrastructureChange();

                boolean bPrune = false;
                int iTotalAdd = 0;
                Iterator netChangeItemIterator = nets.getClusterList().iterator();
                while (netChangeItemIterator.hasNext()) {
                    NetInfrastructureChangeItem cc = (NetInfrastructureChangeItem)netChangeItemIterator.next();
                    if (hmLimits != null) {
                        // serverclass need to be fixed here
                        SysLimitItem sli = (SysLimitItem)hmLimits.get(new SysLimitKey(cc.getClusterId(),0));
                        // A cluster without an entry has no limit. With a min of -1 and a max of
                        // 3, a change of +4 or -2 prunes the node, while changes from -1 through
                        // +3 pass.
                        if (sli != null) {
                            if (sli.getMaxServers() < cc.getServersChanged(0) || sli.getMinServers() > cc.getServersChanged(0)) {
                                bPrune = true;
                                break;
                            }
                        }
                    }
                    // Running sum of signed changes: +2 and +1 total 3, which fails when
                    // idleServers is 2 even if each cluster is within its limits.
                    iTotalAdd += cc.getServersChanged(0);
                }
                if ((bPrune == false) && (iTotalAdd <= idleServers)) {
                    filteredList.add(tn);
                }
            } else {
                filteredList.add(tn);
            }
        }
        return (filteredList);
    }
    
    /**
     * Runs the same test as pruneBranches on a single node, returning true when it should be
     * dropped and false for nodes that are not configuration nodes.
     */
    public boolean pruneNode(TreeNode evalNode, TreeNode startNode) {
        TreeNode tn = evalNode;

        if (tn instanceof ConfigNode) {
            ConfigNode cn = (ConfigNode)tn;
            NetInfrastructureChange nets = cn.getNetInfrastructureChange();

            boolean bPrune = false;
            int iTotalAdd = 0;
            Iterator netChangeItemIterator = nets.getClusterList().iterator();
            while (netChangeItemIterator.hasNext()) {
                NetInfrastructureChangeItem cc = (NetInfrastructureChangeItem)netChangeItemIterator.next();

                if (hmLimits != null) {
                    SysLimitItem sli = (SysLimitItem)hmLimits.get(new SysLimitKey(cc.getClusterId(),0));
                    if (sli != null) {
                        if (sli.getMaxServers() < cc.getServersChanged(0) || sli.getMinServers() > cc.getServersChanged(0)) {
                            bPrune = true;
                            break;
                        }
                    }
                }
                iTotalAdd += cc.getServersChanged(0);
            }
            if ((bPrune == false) && (iTotalAdd <= idleServers)) {
                return (false);
            } else {
                return (true);
            }
        } else {
            return (false);
        }
    }

}
