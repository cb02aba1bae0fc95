package com.quasavio.kanaha.simulator.traffic;

import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
* 
* 
* The LoadObject is the generic simulated load object for a Simulator.
*/
public class LoadObject {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    private static TIOLogger log = TIOLogger.getTIOLogger(LoadObject.class.getName());
    
    private int id = 0;
    /**
     * In milliseconds since the epoch once start has been called; the constructor value is used
     * only until then.
     */
    private double initTime = 0.0;
    private double arrivalRate = 0.0;
    /**
     * Sum of every function's duration, which is also the length of one cycle of the profile.
     */
    private double totalTime = 0.0;
    private boolean isRunning = false;
    private AppLoadFunction appLoadFunction = null ;
    private String appName = "no-app-name" ;
    /**
     * Stays 0.0 if the attribute is not a number, and then every running arrival rate is capped to
     * 0.0.
     */
    private double maxAmplitude = 0.0 ;
                
    
    public LoadObject(Element appElement, double initTime, int appid) {
        this.initTime = initTime;
        this.id = appid ;
        try {
            Double maxAmp = new Double(XmlSetting.getAttrStringValue(appElement, "max_amplitude"));
            maxAmplitude = maxAmp.doubleValue();
        } catch (NumberFormatException e) {
            log.debug("Specified maximum amplitude is not a double.");
        }
        
        // Each function starts where the previous one ended, because it receives the running
        // totalTime before that total grows.
        List functionElements = appElement.getChildren("function");

        ArrayList functionList = new ArrayList();
        Iterator iter = functionElements.iterator();

        while (iter.hasNext()) {
            Element functionElement = (Element) iter.next();
            // Unrecognised function types are skipped silently and add nothing to totalTime.
            String functionType = XmlSetting.getAttrStringValue(functionElement, "function_type");

            // Step Functions
            if (functionType.equalsIgnoreCase("StepFunction")) {
                StepFunction function = new StepFunction(functionElement, totalTime);
                totalTime += function.getDuration() ;
                functionList.add(function);
                
            // Ramp Functions
            } else if(functionType.equalsIgnoreCase("RampFunction")) {
                RampFunction function = new RampFunction(functionElement, totalTime);
                totalTime += function.getDuration() ;
                functionList.add(function);
                
            // Sin Functions
            } else if(functionType.equalsIgnoreCase("SinFunction")) {
                SinFunction function = new SinFunction(functionElement, totalTime);
                totalTime += function.getDuration() ;
                functionList.add(function);
            
            // SampleFileFunction
            } else if(functionType.equalsIgnoreCase("SampleFileFunction")) {
                SampleFileFunction function = new SampleFileFunction(functionElement, totalTime);
                totalTime += function.getDuration();
                functionList.add(function);
            }
        }
        
        appLoadFunction = new AppLoadFunction(functionList, maxAmplitude, appid);
    }

   /**
    * Returns the simulated arrival rate for the current time, or the fixed
    * arrival rate when the simulation is not running.
    * @return             a double, the desired arrival rate.
    */
    public synchronized double getArrivalRate(){
        if (!isRunning)
            return arrivalRate;
        
        long currentTime = System.currentTimeMillis();
        
        // The profile repeats: elapsed time is wrapped into one cycle. Example: totalTime 120000
        // and 250000 ms elapsed give 10000. With no functions totalTime is 0 and the result is
        // NaN.
        double desiredTime = (currentTime - initTime) % totalTime;
        double arrRate = appLoadFunction.getArrivalRate(desiredTime);
        
        // Only the upper bound is capped; negative rates, such as from a falling ramp, pass
        // through.
        if (arrRate > maxAmplitude) {
            return maxAmplitude;
        }
        else
            return arrRate;
    }

    /**
     *  Returns whether the simulated arrival rate for this LoadObject is running.
     * @return boolean: value of isRunning
     */
     public boolean isRunning() {
         return isRunning;
     }
     
   /**
    * Stops the simulation and sets a fixed arrival rate.
    * @param  rate a double, the desired arrival rate
    */
     public void setArrivalRate( double rate) {
         isRunning = false;
         arrivalRate = rate;
         log.info("Simulated load stopped for appID="+ id + ". ArrivalRate=" + arrivalRate);
     }
     
   /**
    * Sets initial time for the application simulation.
    */
     public void start() {
         isRunning = true;
         // Restarts the profile from its beginning on every call.
         initTime = System.currentTimeMillis();
        log.info("Simulated load started for appID="+ id );
     }

   /**
    * Sets arrivalRate = 0.0  and isRunning = false for this application.
    */
     public void stop() {
         isRunning = false;
        arrivalRate = 0.0;
        log.info("Simulated load stopped for appID="+ id + ". ArrivalRate=" + arrivalRate);
    }
     
   /**
    * Sets the name of the application.
    * @param newAppName  a String representing application's name 
    */
    public void setAppName( String newAppName ) {
        appName=newAppName;
    }

   /**
    * Returns the application's name.
    * @return           a String representing application's name
    */
    public String getAppName() {
        return appName;
    }

   /**
    * Returns the application ID.
    * @return 		   	the integer id of the application.
    */
    public int getAppId() {
        return id;
    }

}
