package com.quasavio.kanaha.simulator.traffic;

import com.quasavio.kanaha.util.XmlSetting;

import org.jdom.Element;

/**
* 
* 
* The RampFunction object to create simulated ramp function load.
*/
public class RampFunction implements LoadFunction {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * Converts the incoming millisecond time into seconds, so slope is in rate per second.
     */
    private static final double MILLISECONDS_PER_SECOND = 1000.0;

    private double slope = 0.0 ;
    private double initValue = 0.0 ;
    private double startTime = 0.0;
    private double duration = 0.0 ;

    public RampFunction(Element function, double startTime) {
        this.startTime = startTime;
        // slope and duration are required; a missing or non-numeric value fails construction with
        // a parse error.
        slope = Double.parseDouble(XmlSetting.getAttrStringValue(function, "slope"));
        duration = Double.parseDouble(XmlSetting.getAttrStringValue(function, "duration"));

        String initStr = XmlSetting.getAttrStringValue(function, "init_value");

        // init_value is optional; absent or empty means the ramp starts at zero.
        if ((initStr == null) || (initStr.equalsIgnoreCase(""))) {
            initValue = 0.0;
        } else {
            initValue = Double.parseDouble(initStr);
        }
    }

    /* (non-Javadoc)
     * @see com.quasavio.kanaha.simulator.traffic.LoadFunction#getArrivalRate(double)
     */
    public double getArrivalRate(double desiredTime) {

        // Example: slope 2, init 5, at 3000 ms gives 2 * 3 + 5 = 11.
        return ( slope * desiredTime /
            RampFunction.MILLISECONDS_PER_SECOND   + initValue );
    }

    /**
     * method to set the start time for this Function
     * 
     * @param newStartTime: the start time for this Function
     */    
    public void setStartTime( double newStartTime ) {
        startTime=newStartTime ;
    }


    /**
     * method to get the start time for this Function
     * 
     * @return startTime:  the start time for this Function
     */
    public double getStartTime() {
        return startTime ;
    }


    /**
     * method to set the slope for this Function
     * 
     * @param newSlope: the slope to set
     */    
    public void setSlope( double newSlope ) {
        slope=newSlope ;
    }


    /**
     * method to get the slope for this Function
     * 
     * @return slope:  the current slope for this Function
     */
    public double getSlope() {
        return slope ;
    }


    /* (non-Javadoc)
     * @see com.quasavio.kanaha.simulator.traffic.LoadFunction#setDuration(double)
     */
    public void setDuration( double newDuration ) {
        duration=newDuration ;
    }


    /* (non-Javadoc)
     * @see com.quasavio.kanaha.simulator.traffic.LoadFunction#getDuration()
     */
    public double getDuration() {
        return duration ;
    }

}
