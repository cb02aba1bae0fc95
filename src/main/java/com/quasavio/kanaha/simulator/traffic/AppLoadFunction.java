package com.quasavio.kanaha.simulator.traffic;

import java.util.ArrayList;

/**
* 
* The AppLoadFunction object is the generic object to create simulated load.
*/
public class AppLoadFunction {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    private ArrayList functionList = null ;
    /**
     * Stored but never read inside this class; LoadObject applies the cap itself.
     */
    private double maxAmplitude = 0.0;
    private long id = 0 ;
    private int appid = 0 ;

    /**
     * Functions are expected in start-time order with no overlap; LoadObject builds them back to
     * back.
     */
    public AppLoadFunction(ArrayList fncs, double amp, int newAppId) {
        functionList = fncs;
        maxAmplitude = amp;
        appid = newAppId;
    }

    /**
     * Time is in milliseconds from the start of the whole load profile, and each function is given
     * time relative to its own start. Example: with a 60000 ms step then a ramp, 70000 selects the
     * ramp at 10000.
     */
    public double getArrivalRate( double desiredTime ) {
        for (int i = 0; i < functionList.size(); i++){
            double fncStartTime = ((LoadFunction)functionList.get(i)).getStartTime();
            double fncDurationTime = ((LoadFunction)functionList.get(i)).getDuration();

            // Each window is half open, [start, start + duration), so a boundary instant goes to
            // the later function.
            if( desiredTime >= fncStartTime && ((desiredTime - fncStartTime) < fncDurationTime)){
                
                return ((LoadFunction)functionList.get(i)).getArrivalRate(desiredTime - fncStartTime);
            }
        }
        
        // Times beyond every function, or an empty list, give zero load.
        return 0.0 ;
    }

    
    /**
     * method to set simulated load id
     * 
     * @param newId: load id to set 
     */
    public void setId(long newId) {
        id = newId ;
    }


    /**
     * method to get simulated load id
     * 
     * @return id  simulated load id
     */
    public long getId() {
        return id ;
    }

    
    /**
     * method to get a list of simulated load functions
     * 
     * @return functionList simulated load functions
     */
    public ArrayList getFunctionList() {
        return functionList;
    }


}
