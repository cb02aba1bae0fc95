/*
 * Serves a single ReservationSurface for one cluster. init reads both the cluster id and the
 * target server count from the startup properties, not from the data center model. getParameter
 * and getIntParameter log a warning and then throw an ObjectiveAnalyzerException for a missing or
 * non-integer property. Before init, and for any other cluster id, no surface is returned.
 */
package com.ibm.tivoli.orchestrator.objectiveAnalyzer.reservation;

import com.ibm.tivoli.orchestrator.objectiveAnalyzer.ObjectiveAnalyzer;
import com.ibm.tivoli.orchestrator.objectiveAnalyzer.exception.ObjectiveAnalyzerException;
import com.ibm.tivoli.orchestrator.util.plots.Surface;
import com.quasavio.kanaha.datacentermodel.ApplicationUC;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * <p>Description: objective analyzer for the server reservation scenario</p>
 */

public class ServerResObjectiveAnalyzer implements ObjectiveAnalyzer {

	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static Logger log = Logger.getLogger(ServerResObjectiveAnalyzer.class.getName());

	private ReservationSurface surface = null;

	private int applId = -1;
	private int clusterId = -1;
	private int numServers = -1;
	
	public static final String CLUSTER_ID_PARAMETER = "cluster-id";
	public static final String NUM_SERVERS_PARAMETER = "number-of-servers";
	
	/**
	 * @see ObjectiveAnalyzer#getBreachProbabilitySurface(int)
	 */
	public Surface getBreachProbabilitySurface(int clusterId) throws ObjectiveAnalyzerException {
		// Before init, clusterId is -1 and surface is null, so every lookup returns null.
		if ( this.clusterId != clusterId )
			return null;
		return surface;
	}

	/**
	 * @see ObjectiveAnalyzer#startDecisionCycle(int)
	 */
	public void startDecisionCycle(int clusterId) throws ObjectiveAnalyzerException {
		// nothing to do here
	}

	/**
	 * @see ObjectiveAnalyzer#endDecisionCycle(int)
	 */
	public void endDecisionCycle(int clusterId) throws ObjectiveAnalyzerException {
		// nothing to do here
	}
	
	/**
	 * @see ObjectiveAnalyzer#onManagedEvent(int, boolean)
	 */
	public boolean onManagedEvent(int clusterId, boolean start) throws ObjectiveAnalyzerException {
		return false;
	}
	
	private String getParameter(Properties startupParameters, String paramName) throws ObjectiveAnalyzerException {
		String paramStr = startupParameters.getProperty(paramName);
		// A missing key fails here; a value that is present is returned as it stands, without
		// trimming.
		if (paramStr == null) {
			String message = "missing policy parameter \"" + paramName + "\"";
			log.warn(message);
			throw new ObjectiveAnalyzerException(ErrorCode.COPPEZ079EunexpectedResourceBrokerError, message);
		}
		return paramStr;
	}
	
	private int getIntParameter(Properties startupParameters, String paramName) throws ObjectiveAnalyzerException {
		String paramStr = getParameter(startupParameters, paramName);
		int value = -1;
		try {
			// Integer.parseInt accepts only a plain decimal int; for example "4" gives 4, while
			// "4.0" or " 4" throw NumberFormatException, which is turned into the analyzer
			// exception.
			value = Integer.parseInt( paramStr );
		}
		catch (NumberFormatException e) {
			String message = "Policy parameter value \"" + paramStr + "\" is not an integer.";
			log.warn(message);
			throw new ObjectiveAnalyzerException(ErrorCode.COPPEZ079EunexpectedResourceBrokerError, message);
		}
		return value;
	}
	
	/**
	 * @see ObjectiveAnalyzer#init(ApplicationUC, int, Properties)
	 */
	public void init(ApplicationUC dcm, int applicationId, Properties startupParameters) throws ObjectiveAnalyzerException {
		applId = applicationId;
		// The server count is read before the cluster id, so a bad count leaves clusterId and
		// surface as they were.
		numServers = getIntParameter(startupParameters, NUM_SERVERS_PARAMETER);
		clusterId = getIntParameter(startupParameters, CLUSTER_ID_PARAMETER);
		log.debug("init ReservationSurface for appId=" + applId + ", clusterId=" + clusterId + ", numServers=" + numServers);
		surface  = new ReservationSurface();
		// The int count becomes the surface's double target; for example 3 gives 3.0, so exactly 3
		// servers report the at-target probability.
		surface.setTargetNumberOfServers(this.numServers);
	}
	
	/**
	 * @see ObjectiveAnalyzer#shutdown()
	 */
	public void shutdown() throws ObjectiveAnalyzerException {
		// Only logs; the surface and cluster id stay set, so lookups after shutdown still return
		// the surface.
		log.debug("shutting down OA instance for appId=" + applId + ", clusterId=" + clusterId + ", numServers=" + numServers);
	}

}
