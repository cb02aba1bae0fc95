/*
 * Filters candidate configuration nodes by the per-cluster server change they propose, after first
 * snapping small changes up to hysteresis thresholds. pruneBranches walks each config node's
 * cluster list and rewrites the slot-0 change in place on the node's own change items when that
 * change is nonzero but smaller than the matching threshold. It then drops the node if any
 * cluster's change exceeds variance in either direction. Other tree nodes pass through untouched,
 * and pruneNode never prunes.
 */
package com.quasavio.kanaha.resourcebroker.optimizer.prune;

import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.ConfigNode;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.NetInfrastructureChange;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.NetInfrastructureChangeItem;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.TreeNode;

import java.util.ArrayList;
import java.util.Iterator;

/** 
 * Prune using hysteresis thresholds on the number of servers
 * changed per cluster.
 */

public class HysteresisPrune implements PruningTechnique {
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
     * Largest allowed absolute change per cluster; changes of exactly +variance or -variance are
     * kept.
     */
    private int variance;
    private double addThreshold;
    /**
     * Compared against negative changes, so it is expected to be negative; a change is rounded to
     * it only while the change lies strictly between this value and 0.
     */
    private double removeThreshold;
    
    /**
     * @param newAddThreshold Threshold value for adding servers.
     * @param newRemoveThreshold Threshold value for removing servers.
     * @param newVariance Maximum number of servers changed per cluster.
     */
    public HysteresisPrune(double newAddThreshold, double newRemoveThreshold, int newVariance) {
		addThreshold = newAddThreshold;
		removeThreshold = newRemoveThreshold;
		variance = newVariance;
	}

    public ArrayList pruneBranches (ArrayList possibleNodes, TreeNode startNode) {
        ArrayList filteredList = new ArrayList();
        
        for (int iIdx = 0; iIdx < possibleNodes.size(); iIdx++) {
            TreeNode tn = (TreeNode)possibleNodes.get(iIdx);
            if (tn instanceof ConfigNode) {
                ConfigNode cn = (ConfigNode)tn;
                NetInfrastructureChange nets = cn.getNetInfrastructureChange();
                
                boolean bPrune = false;
                Iterator netChangeItemIterator = nets.getClusterList().iterator();
                while (netChangeItemIterator.hasNext()) {
                    NetInfrastructureChangeItem cc = (NetInfrastructureChangeItem)netChangeItemIterator.next();
                    /*
                     * Adjust add value if it falls between 0 and the
                     * Add Threshold
                     */
                    if ((cc.getServersChanged(0) > 0) && (cc.getServersChanged(0) < addThreshold)) {
                        int iPassThreshold;
                        // Example: an addThreshold of 2.6 rounds to 3, so a +1 change becomes +3;
                        // a threshold that rounds to 0 leaves the change as it was.
                        iPassThreshold = (int)Math.round(addThreshold);
                        if (iPassThreshold != 0) {
                            cc.setServersChanged(0, iPassThreshold);
                        }
                    /*
                     * Adjust a LARGER remove value if it falls between 
                     * 0 and the remove Threshold
                     */                        
                    } else if ((cc.getServersChanged(0) < 0) && (cc.getServersChanged(0) > removeThreshold)) {           
                        int iPassThreshold;
                        // Math.round rounds half up, so a removeThreshold of -2.4 gives -2 and one
                        // of -2.5 also gives -2; a -1 change then becomes -2.
                        iPassThreshold = (int)Math.round(removeThreshold);
                        if (iPassThreshold != 0) {
                            cc.setServersChanged(0, iPassThreshold);
                        }
                    }

                    
                    // Tested after the snap, so a +1 raised to +3 is pruned when variance is 2.
                    // The break stops the walk, which leaves the later clusters of a pruned node
                    // unadjusted.
                    if ((cc.getServersChanged(0) > variance) || (cc.getServersChanged(0) < (0-variance))) {
                        bPrune = true;
                        break;
                    }
                }
                if (bPrune == false) {
                    filteredList.add(tn);
                }
            } else {
                filteredList.add(tn);
            }
        }
        return (filteredList);
    }

    /**
     * Always keeps the node; the threshold and variance test runs only in pruneBranches.
     */
    public boolean pruneNode(TreeNode evalNode, TreeNode startNode) {
        
        return false;
    }
}
