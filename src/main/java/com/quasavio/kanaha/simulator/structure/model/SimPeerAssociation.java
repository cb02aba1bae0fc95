package com.quasavio.kanaha.simulator.structure.model;

import com.quasavio.kanaha.datacentermodel.DcmObject;

/**
* 
* 
* Object corresponding to an association between a TPM object and a SimPeer object
*/
public class SimPeerAssociation {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * For application, cluster and server associations this is the DCM object's id; for load
     * balancers SimulatorModel stores the cluster id here instead.
     */
    private long id;
    private DcmObject dcmobj;
    private SimPeer peerobj;


    /**
     * All three fields are set once here and have no setters.
     */
    public SimPeerAssociation( long nid, DcmObject ndcmobj, SimPeer npeerobj ) {
        id = nid;
        dcmobj = ndcmobj; 
        peerobj = npeerobj;
    }


    /**
     * method to get the id for this association
     * 
     * @return id the id for this association
     */
    public long getId() {
        return id;
    }


    /**
     * method to get the TPM DcmObject for this SimPeerAssociation
     * 
     * @return DcmObject 
     */
    public DcmObject getDCMObject() {
        return dcmobj;
    }
    

    /**
     * method to get the SimPeer for this SimPeerAssociation
     * 
     * @return SimPeer 
     */
    public SimPeer getPeerObject() {
        return peerobj;
    }

}
