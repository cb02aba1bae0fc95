package com.quasavio.kanaha.resourcebroker.optimizer;

import com.ibm.tivoli.orchestrator.objectiveAnalyzer.exception.ObjectiveAnalyzerException;
import com.ibm.tivoli.orchestrator.util.plots.Surface;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.util.Properties;

/**
 * Class used to link a probability surface with some associated properties.
 *
 */
public class SurfaceAndProperties {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n" +
            "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
            "US Government Users Restricted Rights -Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    private static TIOLogger log = TIOLogger.getLogger(SurfaceAndProperties.class.getName());
    
    
    /**
     * The probability surface.
     */
    private Surface surface;

    /**
     * Properties specific to the surface.
     */
    private Properties prop;

    /**
     * Weighting for this type of surface within an overall set of surfaces
     */
    private double weight = 0.0;
    
    /**
     * Key used to lookup the name of the OA instance to which the surface applies
     */
    public static String NAME_KEY = "name";
    
    /**
     * Key used to lookup the class-name of the OA to which the surface applies
     */
    public static String CLASS_NAME_KEY = "class-name";
    
    /**
     * Key used to lookup the application Service Class
     */
    public static String SERVICE_CLASS_KEY = "service-class";
    
    /**
     * Key used to lookup the weighting value
     */
    public static String WEIGHTING_KEY = "weighting";
    
    
    /**
     * Constructor assigned the values specified.
     *
     * @param surface probability surface
     *
     * @param prop properties describing the surface
     *
     * @param applicationId the id of the application that is associated with this surface
     */
    public SurfaceAndProperties(Surface surface, Properties prop, Integer applicationId) {
        // prop must not be null; it is read right away for the weighting.
        this.surface = surface;
        this.prop = prop;
        
        String weightStr = prop.getProperty( WEIGHTING_KEY );
        try {
            // A missing value makes parseDouble throw NullPointerException and a non-numeric one
            // NumberFormatException; both are caught below.
            weight = Double.parseDouble(weightStr);
        }
        catch (RuntimeException e) {
            // After a failed parse, weight keeps its default of 0.0, so this surface adds nothing
            // to a weighted total. applicationId must not be null here or this handler throws.
            log.errorMessage(ErrorCode.COPPEZ109EinvalidOaProperty, 
                    new String[] {WEIGHTING_KEY, applicationId.toString(), prop.getProperty(NAME_KEY)}
            );
            log.error("invalid WEIGHTING_KEY property for appId=" + applicationId + 
            		" OA name=" + prop.getProperty(NAME_KEY));
        }
    }


    public double getProbabilityOfBreach(double numServers, double time) 
    throws ObjectiveAnalyzerException {
        // Simply passes through to the surface, including its exception.
        return this.surface.getProbabilityOfBreach(numServers, time);
    }


    public double getWeight() {
        return weight;
    }

    /**
     * @return the properties
     */
    public Properties getProp() {
        return prop;
    }

    /**
     * @return the surface
     */
    public Surface getSurface() {
        return surface;
    }
}
