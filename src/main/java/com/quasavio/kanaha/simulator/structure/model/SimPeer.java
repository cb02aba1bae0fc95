package com.quasavio.kanaha.simulator.structure.model;

import com.quasavio.kanaha.datacentermodel.SignalType;

import java.util.HashMap;

/**
* 
* 
* Object corresponding to a generic object, simulator version
*/
public class SimPeer {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * Fixed at construction; there is no setter.
     */
    private long id;
    /**
     * Keys are SignalType, values are Double; add and set both overwrite any earlier value for the
     * same key.
     */
    private HashMap performanceData;


    /**
     * Starts with an empty performance map, so every signal reads as 0.0 until a value is put.
     */
    public SimPeer( long nid ) {
        id=nid;
        performanceData = new HashMap();
    }


    /**
     * method to add performance data for a given SignalType
     * 
     * @param signalType  signal type to be added
     * @param initValue  initial value for that signal type 
     */    
    public void addPerformanceData(SignalType signalType, double initValue) {
        // Behaves exactly like setPerformanceData: an existing value for the signal is replaced,
        // not kept.
        performanceData.put( signalType, new Double( initValue ) ) ;
    }


    /**
     * method to set performance data for a given SignalType
     * 
     * @param signalType signal type to be set
     * @param setValue new value for that signal type 
     */    
    public void setPerformanceData(SignalType signalType, double setValue) {
        performanceData.put(signalType, new Double(setValue));
    }


    /**
     * method to get performance data for a given SignalType
     * 
     * @param signalType: the SignalType that we want to get data for
     * @return double: the current value for that SignalType
     */
    public double getPerformanceData( SignalType signalType ) {
        Double val = (Double)performanceData.get(signalType);
        // A signal that was never added reads as 0.0, so a missing signal and a stored zero look
        // the same.
        if (val==null) {
            return 0.0 ;
        }
        
        return val.doubleValue() ;
    }


    /**
     * method to get the id for this Peer
     * 
     * @return id the id for this Peer
     */
    public long getId() {
        return id;
    }


    /**
     * method to get the HashMap of key, value pairs of simulator
     * performance data for this peer.
     * 
     * @return the HashMap with SignalType, Double data
     */
    public HashMap getPerformanceHash() {
        // Returns the live map, so changes made by the caller show up in this peer's performance
        // data.
        return performanceData;
    }

}
