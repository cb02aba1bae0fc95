package com.ibm.tivoli.orchestrator.objectiveAnalyzer.reservation;

import com.ibm.tivoli.orchestrator.objectiveAnalyzer.exception.ObjectiveAnalyzerException;
import com.ibm.tivoli.orchestrator.util.plots.Surface;

import java.io.Serializable;

/**
 * <p>Description: specialized surface object that is used by the objective analyzer 
 * to notify the Resource Broker about the policy's current status</p>
 */

public class ReservationSurface implements Surface, Serializable {

	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Before setTargetNumberOfServers is called the target is 0, so any positive server count
	 * gives a breach probability of 0.
	 */
	private double targetNumServers = 0.0;

	// probability of breach when the number of allocated servers
	// equals the target number of servers
	private final static double POB_AT_TARGET = 0.5;

	// probability of breach when the current number of servers is less
	// than the target number of servers 
	private final static double POB_BELOW_TARGET = 1.0;

	// probability of breach when the current number of servers is greater
	// than the target number of servers 
	private final static double POB_ABOVE_TARGET = 0.0;
	
	/**
	 * @see Surface#getProbabilityOfBreach(double, double)
	 */
	public double getProbabilityOfBreach(double numServers, double time) throws ObjectiveAnalyzerException {
		// A step function of the server count only; time is ignored. With a target of 3: 2 servers
		// gives 1.0, 3 gives 0.5 and 4 gives 0.0.
		if ( numServers < targetNumServers )
			return POB_BELOW_TARGET;
		if ( numServers > targetNumServers )
			return POB_ABOVE_TARGET;
		return POB_AT_TARGET;
	}

	/**
	 * @see Surface#setProbabilityOfBreach(double, double, double)
	 */
	public void setProbabilityOfBreach(double numServers, double time, double probability) throws ObjectiveAnalyzerException {
		// the probability of breach is derived from the target number of servers only
	}

	/**
	 * @param numServers the new target number of servers
	 */
	public void setTargetNumberOfServers(double numServers) {
		this.targetNumServers = numServers;
	}

}
