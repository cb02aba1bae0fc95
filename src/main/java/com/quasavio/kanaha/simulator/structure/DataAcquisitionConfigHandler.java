package com.quasavio.kanaha.simulator.structure;

import com.quasavio.kanaha.dataacquisitionengine.DefaultConfigHandler;
import com.quasavio.kanaha.dataacquisitionengine.Driver;
import com.quasavio.kanaha.dataacquisitionengine.MetricContext;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.simulator.Simulator;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.logging.TIOLogger;

import org.jdom.Element;

/**
 * Config handler whose drivers read metrics from the given simulator; the polling period comes
 * from the simulator settings or defaults to 4000 ms.
 */
public class DataAcquisitionConfigHandler extends DefaultConfigHandler {

	public static final String IBM_COPYRIGHT = 
	        "Licensed Materials - Property of Example Corp\n" +
	        "5724-F75\n" + 
	        "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n" +
	        "All Rights Reserved\n" +
	        "US Government Users Restricted Rights -" +
	        "Use, duplication or \n" +
	        "disclosure restricted by GSA ADP Schedule Contract" +
	        " with Example Corp.";
		
	protected static TIOLogger log = TIOLogger.getTIOLogger(DataAcquisitionConfigHandler.class);
	
	//	The Simulator Design 
	private Simulator simulator = null; 
	
	private final static long DEFAULT_POLLING_PERIOD_MSEC = 4000L;
	private long pollingPeriod = DEFAULT_POLLING_PERIOD_MSEC;
	
	public DataAcquisitionConfigHandler(CommonUC dcm, Simulator simulator) {
		super(dcm);					
		this.simulator = simulator;
		Element doc = XmlSetting.getSimulatorElement(); 
		if (doc == null ) {
			// No simulator configuration: keep the default polling period
			return;
		}
		// Only reached when a simulator element exists; otherwise the 4000 ms default stays in
		// place.
		loadPollingConfig(doc);
	}

	/**
	 * A missing "schedule" child leaves the current period unchanged; no range check is made, so
	 * zero or negative values are stored as given.
	 */
	private void loadPollingConfig(Element root) {
		Element config = root.getChild("schedule");
		if (config !=null) {
			try {
				long period = Long.parseLong(config.getAttributeValue(
						"iteration-period"));
				this.pollingPeriod = period;
			} catch (NumberFormatException exc) {
				// A non-numeric attribute is only logged and the previous period is kept, so bad
				// config never stops construction.
				log.info(exc.getMessage());
			}
		}
	}

	/**
	 * Returns a driver that reads its metrics from the simulator.
	 * @param clusterId the id of the cluster
	 * @return a DataAcquisitionDriver
	 */
	public Driver getDriver(int clusterId, MetricContext context) {
		// A new driver is built on every call; clusterId and context are not used here, and all
		// drivers share the one simulator instance.
		DataAcquisitionDriver snmpDriver  = new DataAcquisitionDriver();
		snmpDriver.setSimulator(simulator);
		return snmpDriver;			
	}

	/**
	 * The amount of time to wait between successive polls of the data
	 * acquisition engine. 
	 * @return the polling period in milliseconds
	 */
	public long getPollingPeriod() {
		return pollingPeriod;
	}
}
