/*
 * Holds the settings for data acquisition against the simulator, namely a username, a password and
 * a polling period. The constructor stores the credentials first and then reads the simulator XML
 * element. If that element exists, it is searched for a "schedule" child. The polling period stays
 * at 4000 ms unless that child carries an "iteration-period" attribute that parses as a long.
 */
package com.quasavio.kanaha.simulator.structure;

import com.quasavio.kanaha.dataacquisitionengine.DefaultConfigHandler;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.logging.TIOLogger;

import org.jdom.Element;

public class RemoteDataAcquisitionConfigHandler extends DefaultConfigHandler {

	public static final String IBM_COPYRIGHT = 
	        "Licensed Materials - Property of Example Corp\n" +
	        "5724-F75\n" + 
	        "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n" +
	        "All Rights Reserved\n" +
	        "US Government Users Restricted Rights -" +
	        "Use, duplication or \n" +
	        "disclosure restricted by GSA ADP Schedule Contract" +
	        " with Example Corp.";
	    
	protected static TIOLogger log = TIOLogger.getTIOLogger(RemoteDataAcquisitionConfigHandler.class);
    
		private final static long DEFAULT_POLLING_PERIOD_MSEC = 4000L;
		/**
		 * Any value that parses as a long is kept as given, including zero or a negative number.
		 */
		private long pollingPeriod = DEFAULT_POLLING_PERIOD_MSEC;
		
		private String username = null;
		private String password = null;
		
		public RemoteDataAcquisitionConfigHandler(CommonUC dcm, String username, String password) {
			super(dcm);			
			this.username= username;
			this.password = password;
			Element doc = XmlSetting.getSimulatorElement(); 
			if (doc == null ) {
				// No simulator configuration: keep the default polling period
				return;
			}
			loadPollingConfig(doc);
		}
		
		
		private void loadPollingConfig(Element root) {
			Element config = root.getChild("schedule");
			if (config !=null) {
				try {
					// If the attribute is absent, getAttributeValue returns null, and
					// Long.parseLong throws NumberFormatException for that, so the default is
					// kept. For example, "2500" gives 2500 ms, while "2.5s" is logged and leaves
					// 4000.
					long period = Long.parseLong(config.getAttributeValue(
							"iteration-period"));
					this.pollingPeriod = period;
				} catch (NumberFormatException exc) {
					log.info(exc.getMessage());
				}
			}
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
