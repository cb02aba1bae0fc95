package com.quasavio.kanaha.simulator.structure.model;

import com.quasavio.kanaha.simulator.traffic.LoadObject;

/**
* 
* 
* Object corresponding to a Cluster in TPM, simulator version
*/
public class SimCluster extends SimPeer {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * Holds no load until setLoadObject is called, so getLoadObject returns null for a cluster
     * that was never given one.
     */
    private LoadObject loadObj = null ;
    
    /**
     * The id is the TPM cluster id; SimulatorModel passes the same value it uses as the
     * association id.
     */
    public SimCluster(long nid) {
        super(nid);
    }


     /**
     * method to set simulated load for an application
     * 
     * @param newLoadObject: the new simulated load 
     */
    public void setLoadObject(LoadObject newLoadObject) {
        loadObj = newLoadObject ;
    }


     /**
     * method to get simulated load for an application
     * 
     * @return loadObj  simulated load for an application
     */
    public LoadObject getLoadObject() {
        return loadObj ;
    }
}
