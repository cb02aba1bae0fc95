package com.ibm.tivoli.orchestrator.objectiveAnalyzer;

import com.ibm.tivoli.orchestrator.objectiveAnalyzer.exception.ObjectiveAnalyzerException;
import com.ibm.tivoli.orchestrator.util.plots.Surface;
import com.quasavio.kanaha.datacentermodel.ApplicationUC;

import java.util.Properties;

/**
 * <p>Description: interface that defines a generic objective analyzer</p>
 */

public interface ObjectiveAnalyzer {

	/**
	 * Contract for per-application analyzers. Each is initialized once, asked for one
	 * breach-probability surface per cluster, notified around decision cycles and events, and shut
	 * down at the end.
	 */
	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Return the probability of breach surface describing the
	 * current state of the managed cluster
	 * 
	 * @param clusterId the identifier of the policy-controlled cluster
	 * @return the probability of breach surface for the given cluster
	 * @throws ObjectiveAnalyzerException in case of errors
	 */
	public Surface getBreachProbabilitySurface(int clusterId) throws ObjectiveAnalyzerException;
	
	/**
	 * Notify the start of a decision cycle, allowing the objective analyzer to perform
	 * operations such as preparing for a metric snapshot
	 * 
	 * @param clusterId the identifier of the policy-controlled cluster
	 * @throws ObjectiveAnalyzerException in case of errors
	 */
	public void startDecisionCycle(int clusterId) throws ObjectiveAnalyzerException;
	
	/**
	 * Notify the end of a decision cycle, allowing the objective analyzer to perform
	 * operations such as processing current symptoms 
	 * 
	 * @param clusterId the identifier of the policy-controlled cluster
	 * @throws ObjectiveAnalyzerException in case of errors
	 */
	public void endDecisionCycle(int clusterId) throws ObjectiveAnalyzerException;
	
	/**
	 * Notify the start/end of a managed event
	 * @param clusterId the identifier of the policy-controlled cluster
	 * @param start true to notify the start of an event, false to notify the end of an event
	 * @return true if the current decision cycle should be aborted
	 * @throws ObjectiveAnalyzerException in case of errors
	 */
	public boolean onManagedEvent(int clusterId, boolean start) throws ObjectiveAnalyzerException;
	
	/**
	 * Initialize an instance of this ObjectiveAnalyzer
	 * 
	 * @param dcm a reference to the ApplicationUC
	 * @param applicationId the id of the kanaha-controlled application 
	 * @param startupParameters a Properties object containing the list of startup parameters for the objective analyzer
	 */
	public void init(ApplicationUC dcm, int applicationId, Properties startupParameters) throws ObjectiveAnalyzerException;
	
	/**
	 * Shutdown this instance of the ObjectiveAnalyzer 
	 * by releasing any resource in use
	 */
	public void shutdown() throws ObjectiveAnalyzerException;
}
