package com.quasavio.kanaha.simulator.structure.model;

import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.ApplicationUC;
import com.quasavio.kanaha.simulator.traffic.LoadObject;

/**
* 
* 
* Object corresponding to an Application in TPM, simulator version
*/
public class SimApp extends SimPeer {

    /**
     * Holds no load until setLoadObject is called.
     */
    private LoadObject loadObj = null ;

    /**
     * The id is the TPM application id.
     */
    public SimApp(ApplicationUC dcm, Application app) {
        // The peer id comes from app, so app must not be null.
        super(app.getId());
    }


     /**
     * method to set simulated load for an application
     * 
     * @param newLoadObject: the new simulated load 
     */
    public void setLoadObject(LoadObject newLoadObject) {
        // Passing null clears the load, and getLoadObject returns null again.
        loadObj = newLoadObject ;
    }


     /**
     * method to get simulated load for an application
     * 
     * @return loadObj  simulated load for an application
     */
    public LoadObject getLoadObject() {
        // Null until setLoadObject is first called, so callers must check before use.
        return loadObj ;
    }
}
