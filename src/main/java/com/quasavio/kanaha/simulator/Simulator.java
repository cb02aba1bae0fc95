package com.quasavio.kanaha.simulator;

import com.quasavio.kanaha.dataacquisitionengine.DataAcquisitionEngineFactory;
import com.quasavio.kanaha.datacentermodel.ApplicationUC;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SignalType;
import com.quasavio.kanaha.simulator.structure.DataAcquisitionConfigHandler;
import com.quasavio.kanaha.simulator.structure.SimulatorLogic;
import com.quasavio.kanaha.simulator.structure.TestLogic;
import com.quasavio.kanaha.simulator.structure.model.SimApp;
import com.quasavio.kanaha.simulator.structure.model.SimPeer;
import com.quasavio.kanaha.simulator.structure.model.SimPeerAssociation;
import com.quasavio.kanaha.simulator.structure.model.SimulatorModel;
import com.quasavio.kanaha.simulator.traffic.LoadObject;
import com.quasavio.kanaha.simulator.traffic.TrafficGenerator;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jdom.Element;

/**
 * Top-level class for a minimal low-level data center simulator.
 *
 * Exposed as an MBean so the simulator can be enabled/disabled
 * on the fly. Whenever 'enabled' is true, the DAE will be
 * 'hooked into' the simulator, so it will provide generated
 * values at cluster and server level.
 */
public class Simulator implements SimulatorMBean {

    // our logger for this class
    private static final TIOLogger log =
        TIOLogger.getLogger(Simulator.class.getName());

    // the DCM that we are running in
    private ApplicationUC dcm = null;

    // whether the configuration file has simulator enable="true"
    private boolean configSimulatorEnabled = false;
    
    private static final long DEFAULT_ITERATION_PERIOD_MSEC = 2000L;
    private static final long DEFAULT_STARTUP_DELAY = 5000L;
    private long iterationPeriod = DEFAULT_ITERATION_PERIOD_MSEC;
    private long startupDelay = DEFAULT_STARTUP_DELAY;  
    
    private SimulatorModel simmodel = null;
    private SimulatorLogic simlogic = null;
    private boolean enabled = false;
    private TrafficGenerator tgen = null;  
    
    public void setDcm(ApplicationUC dcm) {
        this.dcm = dcm;
    }
    
    /**
     * @see com.quasavio.kanaha.simulator.SimulatorMBean#getEnable()
     */
    public boolean getEnable() {
        return enabled;
    }

       
    /**
     * Starts the simulator if it is enabled in the configuration.
     * @throws SimulatorException
     */
    public void start() throws SimulatorException {
        // Load the simulator XML config and prepare the load generator.
        Element simulatorElement = loadSimulatorConfig();
        // Start up the SimulatorProcessor so that it can generate mock signal data.
        log.debug("starting Simulator");
        if (configSimulatorEnabled) {
	        try {
		        // TrafficGenerator must be obtained before loadAppFunctions, which uses tgen to
		        // build a LoadObject for each app_function element.
		        tgen = TrafficGenerator.getInstance();
		        simmodel = loadAppFunctions(simulatorElement);
		        // set up the core testing logic...
		        simlogic = new TestLogic(simmodel);
	        } catch (RuntimeException ex ) {
	        		// wrap the data classes exceptions into our defined exception.
	        		log.fatal("Cannot start Simulator."+ex.getMessage());
	        		SimulatorException sex = new SimulatorException(
	                        ErrorCode.COPPEZ077EunexpectedKanahaException,ex); 
	                throw sex;
	        }
	
	        // Both must be set before the timer starts, because the timer task and
	        // startOrStopLoadObjects use them without null checks.
	        if (simmodel == null || simlogic == null) {
	        		log.fatal("Cannot start Simulator.");
	            SimulatorException sex = new SimulatorException(
	                    ErrorCode.COPPEZ077EunexpectedKanahaException); 
	            throw sex;            
	        }
            // A timer left over from an earlier start is cancelled first, so only one timer ever
            // runs the update task.
            if (repeatedTimer != null) {
                repeatedTimer.cancel();
                repeatedTimer = null;
            }
        	repeatedTimer = new Timer();
        	repeatedTimerTask = new SimulatorProcessor(simlogic);

        	// The first update runs after startupDelay ms, then repeats every iterationPeriod ms
        	// (2000 and 5000 by default). The timer thread is not a daemon, so it keeps running
        	// until stop() cancels it.
        	repeatedTimer.schedule(
        			repeatedTimerTask,
        			startupDelay,
        			iterationPeriod);
            // Turn on the RateGenerator traffic
            startOrStopLoadObjects(true);
			// The DAE is pointed at the simulator only after the load objects are running, so the
			// first values it reads come from active generators.
			log.debug("setting up Simulator DAE driver.");
			DataAcquisitionEngineFactory.setDefaultConfig(
					new DataAcquisitionConfigHandler(dcm, this));
			// enabled is set last, so if any earlier step throws, the per-application methods
			// still refuse calls.
			enabled = true;
        } else {		
        	 	// When the config has enable other than "true", start() leaves the simulator off
        	 	// without throwing.
        	 	enabled = false;        		
        }
    }
    
    /**
     * Stops the simulator if it is enabled.
     * 
     * @throws SimulatorException
     */
    public void stop() throws SimulatorException {
        // If the simulator is not running, stop() does nothing, so simlogic is never used while it
        // may still be null.
        if (!enabled)
            return;
              
    		if (repeatedTimer != null ) {
    			repeatedTimer.cancel();
    			repeatedTimer = null;
    		}
        // Turn off the RateGenerator traffic.
        startOrStopLoadObjects(false);

        // Make sure that DCM model gets updated with stored Test averages 
        simlogic.updatePerformanceData(dcm, null);
        enabled = false;
    }

    /**
     * May be called by the MBean service during runtime.
     * 
     * @throws SimulatorException 
     */
    public synchronized void setEnable(boolean enableSimulator) 
        throws SimulatorException {
        // Enabling twice is ignored, but start() itself has no such check: calling it again
        // rebuilds the model and replaces the timer.
        if (enableSimulator) {
            if (enabled)
                return;
            start();
        } else {
            stop();
        }
    }

    /**
     * Gets the "isRunning" flag from a specific LoadObject.
     * 
     * @param appId
     * @return
     * @throws SimulatorException
     */
    public synchronized boolean isRunning(int appId) 
    																throws SimulatorException {
        LoadObject loadObject = getLoadObject(appId);
        return loadObject.isRunning();
    }    

    /**
     * Gets the arrival rate from a specific LoadObject.
     * 
     * @param appId
     * @return
     * @throws SimulatorException
     */
    public synchronized double getArrivalRate(int appId) 
    																throws SimulatorException {
        LoadObject loadObject = getLoadObject(appId);
        return loadObject.getArrivalRate();
    }

    /**
     * Sets the arrival rate of a specific LoadObject.
     * @param appId
     * @param arrivalRate
     * @throws SimulatorException
     */
    public synchronized void setArrivalRate(int appId, double arrivalRate) 
    																throws SimulatorException {
        LoadObject loadObject = getLoadObject(appId);
        loadObject.setArrivalRate(arrivalRate);
        return;
    }


    /**
     * Start generating performance data from a specific LoadObject.
     * 
     * @param appId
     * @throws SimulatorException
     */
    public synchronized void start(int appId) 
    																throws SimulatorException {
        LoadObject loadObject = getLoadObject(appId);
        loadObject.start();
        return;
    }    

    /**
     * Stop generating performance data from a specific LoadObject.
     * 
     * @param appId
     * @throws SimulatorException
     */
    public synchronized void stop(int appId) 
    																throws SimulatorException {
        LoadObject loadObject = getLoadObject(appId);
        loadObject.stop();
        return;
    }
    
  /**
   * Start or stop the LoadObject timers.
   * @param start
   * @throws SimulatorException
   */
    private void startOrStopLoadObjects(boolean start) 
    																throws SimulatorException {
        // Only applications that have a LoadObject are started or stopped; the others have no
        // traffic generator and are skipped.
        Iterator iter = simmodel.getApplicationPeerAssociations().iterator();
        while (iter.hasNext()) {
			SimPeerAssociation mapobj = (SimPeerAssociation) iter.next();
			SimApp simApp = (SimApp) mapobj.getPeerObject();        			
        		LoadObject loadObject = simApp.getLoadObject();
            if (loadObject != null) {
                if (start) {
                    loadObject.start();
                } else {
                    loadObject.stop();
                }
            }
        }
    }    
    
    /**
     * Gets a specific LoadObject.
     * 
     * @param appId
     * @return
     * @throws SimulatorException
     */
    private LoadObject getLoadObject(int appId) throws SimulatorException {
        // This check guards every per-application MBean call. While the simulator is disabled,
        // simmodel can be null or hold an old model.
        if (!enabled)
            throw new SimulatorException(
                    ErrorCode.COPPEZ023EccUnexpectedKanah_atorisnotenabled);
        SimApp simApp = simmodel.getApplicationPeer(appId);
        if (simApp == null) {
        		log.warn("No SimApp for application ID="+appId);
            throw new SimulatorException(
                    ErrorCode.COPPEZ024EccUnexpectedKanah_zeapplicationID_,
                    ""+appId);
        }
        LoadObject loadObject = simApp.getLoadObject();
        // An application can be in the model but have no LoadObject when its app_function entry
        // was missing or did not match it.
        if (loadObject == null) {
            SimulatorException se = 
                new SimulatorException(
                        ErrorCode.COPPEZ097EnoLoadObjectException_,
                        ""+appId); 
            log.error(se.getMessage(), se);
            throw se;            
        }
        return loadObject;
    }

    
    /**
     * Timer task that runs one simulation step against the DCM on each tick.
     */
    private class SimulatorProcessor extends TimerTask {
        private SimulatorLogic _simulator;
        
        public SimulatorProcessor(SimulatorLogic simulator) {
            _simulator = simulator;
        }        
        
        public synchronized void run() {
            // Every exception is caught and logged here; if one escaped, the Timer thread would
            // die and no further ticks would run.
            try {
            		_simulator.updatePerformanceData(dcm,null);
            } catch (Exception e) {
                SimulatorException ex = new SimulatorException(
                        ErrorCode.COPPEZ077EunexpectedKanahaException, e);        
                log.error("updatePerformanceData() failed in Simulator.");
		        log.errorMessage(ex);
            }
        }        
    }

    /**
     * Debugging method: returns the stored performance datum of a server
     * found by name, or 0.0 if there is no such server.
     */
    public double getServerSignalValue(String svrname, SignalType perfname) {
    		// This reads simmodel directly, so calling it before the first start() fails on a null
    		// model.
    		SimPeer simsvr = simmodel.findServerByName(svrname);
    		if (simsvr != null)
    			return simsvr.getPerformanceData(perfname);
    		else
    			return 0.0;
    }
    

	private Timer repeatedTimer = null;
	private TimerTask repeatedTimerTask = null;  
	
	
    /**
     * Load the simulator XML config.
     * Throw SimulatorException if the simulator section is missing.
     * 
     * @throws SimulatorException
     */  
	private Element loadSimulatorConfig() throws SimulatorException {

		Element simulatorElement = XmlSetting.getSimulatorElement();
		if (simulatorElement == null) {
			log.error("Missing simulator section in tdnetwork.xml.");
			throw new SimulatorException(ErrorCode.COPPEZ077EunexpectedKanahaException);
		}
		
		// read the enable attribute of the simulator tag
		String res = XmlSetting.getAttrStringValue(simulatorElement, "enable");
		// Only a case-insensitive "true" turns the simulator on. A missing attribute or any other
		// value leaves the flag unchanged, and nothing here ever sets it back to false.
		if ("true".equalsIgnoreCase(res))	
			configSimulatorEnabled = true;
		
		Element config = simulatorElement.getChild("schedule");
		if (config != null) {
			try {
				// Both values are read as int milliseconds. If iteration-period parses but
				// startup-delay does not, the new period is kept and the old delay remains.
				iterationPeriod = Integer.parseInt(config.getAttributeValue("iteration-period"));
				// A missing attribute is passed to parseInt as null and also ends up in this
				// catch, so the earlier values stay in effect.
				startupDelay = Integer.parseInt(config.getAttributeValue("startup-delay"));
			} catch (NumberFormatException exc) {
				log.info(exc.getMessage());
			}
		}

	
		return simulatorElement;
	}

    /**
     * To obtain the SimulatorModel, load the XML simulator section and
     * populate the traffic generator objects and attach them to the SimApp objects.
     * Throw SimulatorException for any errors.
     * 
     * @param simulatorElement
     * @return  the new simulator model
     * @throws SimulatorException
     */
    private SimulatorModel loadAppFunctions(
            Element simulatorElement)
            throws SimulatorException {
        // Every LoadObject is given the same start time, so all generators share one time origin.
        double initTime = System.currentTimeMillis();

        /* Find the part of the XML that defines the traffic generators, by finding just
         * the application_traffic_functions chunk:
         */
        Element trafficFncs =
            simulatorElement.getChild("application_traffic_functions");
        if (trafficFncs == null) {
            log.error("Missing application_traffic_functions section in tdnetwork.xml.");
            throw new SimulatorException(ErrorCode.COPPEZ077EunexpectedKanahaException);
        }

        // Pick up the List of entries that define the traffic for each application
        List fncList = trafficFncs.getChildren("app_function");
        // JDOM returns an empty list rather than null when there are no children, so with no
        // app_function entries the model is built with no load objects.
        if (fncList == null) {
            log.error("Need at least one app_function section in tdnetwork.xml.");
            throw new SimulatorException(ErrorCode.COPPEZ077EunexpectedKanahaException);
        }

        // Build the SimulatorModel that we will use for the simulation run
        SimulatorModel myModel = new SimulatorModel(dcm, simulatorElement);

        // Create traffic generator beans based on the descriptions in the XML, and insert them
        // into the simulator model.
        Iterator iter = fncList.iterator();
        while (iter.hasNext()) {
            Element appFncElement = (Element) iter.next();
            LoadObject myLoadObj =
                tgen.createLoadObject(
                    dcm,
                    appFncElement,
                    initTime);
            // An entry whose application cannot be resolved is logged and skipped; loading
            // continues with the remaining entries.
            if (myLoadObj == null) {
            		log.warn("Unable to find Application '"+
            				XmlSetting.getAttrStringValue(appFncElement,"app_name")+"'");

            		} else {
            			// We found the application, now attach the LoadObject to its SimPeer structure
            			int appId = myLoadObj.getAppId();
            			SimApp mySimApp = myModel.getApplicationPeer(appId);
            			// A LoadObject whose application has no peer in the model is dropped
            			// without a warning.
            			if (mySimApp != null)
            				mySimApp.setLoadObject(myLoadObj);
            		}
        }

        return myModel;
    }

    /* -------------------------------------------------------------------------
     *         public access methods that access the simulation data structure
     * ------------------------------------------------------------------------
     */

    /**
     * Return an internally stored performance datum for a given object.
     *                       	Meant for use by the DAE generator for self-test.
     * 
     * @param logicalTypeId        the type id for the given logical object
     * @param logicalId                      the ID of the logical object whose performance data is requested.
     * @param physicalId                 the ID of the physical object whose performance data is requested.
     * @param signalId                        DAE signal ID for datum we want
     */
    public double getPerformanceData(
            int logicalTypeId,
            int logicalId,
            int physicalId,
            int signalId) {
        double rv = 0.0;
        // Locks on the model object so that a lookup does not overlap other code that synchronizes
        // on the same model.
        synchronized (simmodel) {
            // Pick up the SimPeer object that corresponds to the data requested
            SimPeer peer = null;
            // Cluster data is looked up by both the logical and the physical ID, while server data
            // uses only the logical ID. Any other type id returns 0.0.
            if (logicalTypeId == Cluster.TYPE.getId()) {
                peer = simmodel.getClusterPeer(logicalId, physicalId);
            } else if (logicalTypeId == Server.TYPE.getId()) {
                peer = simmodel.getServerPeer(logicalId);
            }
            if (peer != null) {
                // If no peer is found, the method returns 0.0, which cannot be told apart from a
                // real reading of zero.
                SignalType signalType = SignalType.getSignalType(signalId);
                rv = peer.getPerformanceData(signalType);
            }
        }
        return rv;
    }

    /**
     * Get the SimulatorModel, intended for use by test cases.
     * 
     * @return
     */
    public SimulatorModel getSimModel() {
        return simmodel;
    }
}
