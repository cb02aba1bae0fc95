package com.quasavio.kanaha.resourcebroker.optimizer.searchspace;

import com.quasavio.kanaha.util.logging.TIOLogger;

public class ConfigNode implements TreeNode {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n"
                                             + "5724-F75\n" + "(C) Copyright Acme Corp.  2003, 2004, 2005, 2006\n"
                                             + "All Rights Reserved\n"
                                             + "US Government Users Restricted Rights -Use, duplication or \n"
                                             + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
    
    private static TIOLogger log = TIOLogger.getTIOLogger(ConfigNode.class.getName());
    
    
    /** A NetInfrastructureChange represents the list of infrastructure changes
     * that have occured relative to the environment's initial state. A ConfigNode
     * stores this list of changes, rather than encoding the current state of the environment
     */
    private NetInfrastructureChange nets;
    
    /**
     * Current arrival cost
     */
    private double arvlCost;
    
    /**
     * The last infrastructure changes that were completed before we reached this node
     */
    private InfrastructureChange lastChange;
    
    /**
     * The node keeps its own copy of the parent's change set with newChange folded in. A null
     * parent set means a start from the initial state.
     */
    public ConfigNode(NetInfrastructureChange newNets, InfrastructureChange newChange, double newArvlCost) {
        // The arrival cost is inherited from the parent; DepthFirstTraversalBean overwrites it
        // later through evaluateFitness.
        setFitnessValue(newArvlCost);
        lastChange = newChange;
        if (newNets == null) {
            nets = new NetInfrastructureChange (null);
        } else {
            // The change set is cloned so that changing it below leaves the parent node's set
            // untouched.
            nets = (NetInfrastructureChange) newNets.clone();
        }
        if (newChange != null) {
            InfrastructureChange achng = newChange;
            NetInfrastructureChangeItem cc = nets.getNetInfrastructureChangeItem (achng.getClusterid());
            if (cc == null) {
                // Only slot 0 of the server-change array is used here, whatever the change's
                // server type is.
                int[] iSvrChng = new int[1];
                iSvrChng[0] = achng.getDeltaServer();
                cc = new NetInfrastructureChangeItem (achng.getClusterid(),
                                                      iSvrChng);
                nets.setNetInfrastructureChangeItem (cc);
            } else {
                // Example: a cluster already at +2 that receives a -2 change gives 0, and its
                // entry is removed.
                int iDelta = cc.getServersChanged(0) + achng.getDeltaServer();
                if (iDelta == 0) {
                    // If the change reverses a previous change,
                    // then simply drop that change from the
                    // infrastructure list.
                    nets.getClusterList().remove(cc);
                } else {
                    cc.setServersChanged (0, iDelta);
                }
            }
        }
    }

    public double getFitnessValue() {
        return arvlCost;
    }
    
    public void setFitnessValue(double newArvlCost) {
        arvlCost = newArvlCost;
    }
    
    /**
     * The hashcode of a ConfigNode is derived from the changes that have been made
     * in this configuration of the test cluster, relative to the initial state of
     * the test cluster.
     */
    public int hashCode() {
        // nets is set in every constructor path, so this guard only matters for subclasses.
        if (nets == null) {
            return 0;
        }
        return nets.hashCode();
    }
    
    /**
     * Two configuration nodes are equal if they contain the same changes
     * relative to the cluster's initial state
     */
    public boolean equals(Object obj) {
        // The cast is reached only after the instanceof test, so a null obj or a foreign type
        // gives false instead of throwing.
        if (!(obj instanceof ConfigNode)) {
            return false;
        } else {
            ConfigNode cn = (ConfigNode) obj;
            // Only the change set is compared, not the fitness or the last change, which matches
            // hashCode. Two paths that reach the same configuration therefore count as one visited
            // node.
            return cn.nets.equals(nets);
        }
    }
    
    public InfrastructureChange getLastChange() {
        return lastChange;
    }
    
    public NetInfrastructureChange getNetInfrastructureChange() {
        return nets;
    }
    
    public void dump() {
        log.debug("*****");
        log.debug("Arrival cost is: " + String.valueOf(arvlCost));
        log.debug(nets.toString());
        log.debug("*****");
    }
    
    public String toString() {
        StringBuffer buf = new StringBuffer();
        
        buf.append("Fitness value=" + arvlCost + "\n");
        buf.append(nets.toString());
        return buf.toString();
    }
}
