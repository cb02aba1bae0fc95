/*
 * Keeps one ReservationSurface for each cluster of an application, built in init from the clusters
 * the model returns for that application id. Each surface's target is the cluster's minimum server
 * count, so the breach probability it reports depends only on that minimum. The decision-cycle and
 * managed-event callbacks do nothing, and shutdown empties the map.
 */
package com.ibm.tivoli.orchestrator.objectiveAnalyzer.reservation;

import com.ibm.tivoli.orchestrator.objectiveAnalyzer.ObjectiveAnalyzer;
import com.ibm.tivoli.orchestrator.objectiveAnalyzer.exception.ObjectiveAnalyzerException;
import com.ibm.tivoli.orchestrator.util.plots.Surface;
import com.quasavio.kanaha.datacentermodel.ApplicationUC;
import com.quasavio.kanaha.datacentermodel.Cluster;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * <p>Description: objective analyzer for the server reservation scenario</p>
 */

public class AppResObjectiveAnalyzer implements ObjectiveAnalyzer {

	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static Logger log = Logger.getLogger(AppResObjectiveAnalyzer.class.getName());

	/**
	 * Keyed by Integer cluster id; init fills it and shutdown clears it.
	 */
	private HashMap surfaceByClusterId = new HashMap();
	
	private int applId = -1;
	
	/**
	 * @see ObjectiveAnalyzer#getBreachProbabilitySurface(int)
	 */
	public Surface getBreachProbabilitySurface(int clusterId) throws ObjectiveAnalyzerException {
		// Returns null for a cluster that init did not see, and for every id before init or after
		// shutdown.
		return (Surface)surfaceByClusterId.get(new Integer(clusterId));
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
		// Always false, so managed events never abort a decision cycle.
		return false;
	}
	
	/**
	 * @see ObjectiveAnalyzer#init(ApplicationUC, int, Properties)
	 */
	public void init(ApplicationUC dcm, int applicationId, Properties startupParameters) throws ObjectiveAnalyzerException {
		applId = applicationId;
		Collection clusters = dcm.findClustersByApplicationId(applicationId);
		Iterator clusterIter = clusters.iterator();
		while (clusterIter.hasNext()) {
			Cluster cluster = (Cluster)clusterIter.next();
			log.debug("init ReservationSurface for appId=" + applicationId + ", clusterId=" + cluster.getId());
			ReservationSurface surface = new ReservationSurface();
			// For example, a cluster with a minimum of 2 servers gets a surface whose target is 2.
			surface.setTargetNumberOfServers(cluster.getMinServers());
			// A later cluster with the same integer id replaces the earlier surface.
			surfaceByClusterId.put(cluster.getIntegerId(), surface);
		}
	}
	
	/**
	 * @see ObjectiveAnalyzer#shutdown()
	 */
	public void shutdown() throws ObjectiveAnalyzerException {
		log.debug("shutting down OA instance for appId=" + applId);
		surfaceByClusterId.clear();
	}

}
