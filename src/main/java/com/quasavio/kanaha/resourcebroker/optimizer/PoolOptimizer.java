package com.quasavio.kanaha.resourcebroker.optimizer;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.resourcebroker.ResourceBrokerException;

import java.util.Collection;

/**
 * An optimizer for a pool. <p>
 * Defined as an interface to allow it to be extended.  
 * The implementation class is named by the KANAHA property pool-optimizer-classname.
 * 
 */
public interface PoolOptimizer {

	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of IBM\n"
		+"5724-F75\n"
		+"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
		+"All Rights Reserved\n"
		+"US Government Users Restricted Rights -Use, duplication or \n"
		+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
    /**
     * Optimise the resource usage for the servers of a spare pool.
     * @param managedList Collection of OptimalCluster, each entry describing a 
     * cluster served by the spare pool.
     * @param poolId Id of the spare pool as defined in the data-center model. 
     * @return Desired server allocations per cluster.
     */
	public abstract double[] optimizeResource(Collection managedList, int poolId);

	/**
	 * Calculate the fitness value for a cluster.
	 * @param numServers Current number of servers in the cluster from the spare pool.
	 * @param poolId Id of the spare pool.
	 * @param optimalCluster Optimal cluster info
	 * @return Fitness value of the cluster
	 * @throws ResourceBrokerException
	 */
	public abstract double calculateClusterFitness(
							int numServers, 
							int poolId,
                            OptimalCluster optimalCluster) throws ResourceBrokerException;

	/**
	 * determine the ideal fitness value for a node.
	 * 
	 * @return double Fitness value of an ideal node
	 * @throws ResourceBrokerException 
	 */
	public abstract double getBestNodeFitness() throws ResourceBrokerException;
	
	/**
	 * determine the starting fitness value for a node.
	 * 
	 * @return double Starting fitness value of a node
	 * @throws ResourceBrokerException 
	 */
	public abstract double getStartingNodeFitness() throws ResourceBrokerException;
	
	/**
	 * determine the bypass threshold for the optimizer. The optimizer is bypassed while the spare
	 * servers left after the requested additions exceed this count; a negative value disables the bypass.
	 *   
	 * @return double Optimizer bypass threshold
	 */

	public abstract double getOptimizationBypassThreshold();

	/**
	 * determine whether the optimizer should be supplied with predicted or actual values.
	 * 
	 * @return boolean Whether predicted values are used
	 */

	public abstract boolean getOptimizationUsePredicted();
	
	/**
	 * Initialise the pool optimizer
	 * 
	 * @param poolId The spare pool being dealt with.
	 * @param dcm A data-center model access object
	 * @throws ResourceBrokerException On any error.
	 */
	public abstract void init(int poolId, CommonUC dcm) throws ResourceBrokerException;
}
