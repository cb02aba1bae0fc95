/*
 * Defines one segment of a simulated load curve: an arrival rate as a function of time, plus the
 * start time and duration that place the segment on a shared timeline.
 */
package com.quasavio.kanaha.simulator.traffic;

/**
* 
* 
* The LoadFunction interface allows easy implementation of new Functions for simulated load.
*/
public interface LoadFunction {
    String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * Callers pass time measured from this segment's own start time, not absolute time.
     */
    public double getArrivalRate(double desiredTime) ;

    public void setStartTime( double newStartTime ) ;

    public double getStartTime() ;

    public void setDuration( double newDuration ) ;

    public double getDuration() ;
}
