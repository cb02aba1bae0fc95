/*
 * Holds the optimizer state for one spare pool. The constructor loads the pool optimizer named by
 * the KANAHA property pool-optimizer-classname and caches its bypass threshold and use-predicted
 * flag. Callers add OptimalCluster entries with putOptimalCluster. refresh recounts idle servers
 * and totals the clusters' suggested changes, and bypassOptimizer then compares these totals with
 * the threshold. Until the first refresh the counts are zero, so bypassOptimizer returns false.
 */
package com.quasavio.kanaha.resourcebroker.optimizer;

import com.quasavio.kanaha.datacentermodel.ApplicationUC;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.resourcebroker.ResourceBrokerException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/** 
 * Contains information on the optimal clusters for a pool.
 */
public class PoolInfo {

	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of IBM\n"
		+"5724-F75\n"
		+"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
		+"All Rights Reserved\n"
		+"US Government Users Restricted Rights -Use, duplication or \n"
		+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
				
	private static TIOLogger log = TIOLogger.getLogger(OptimizerServer.class.getName());

	private int poolId;
	
	private ArrayList inputList;
	private PoolOptimizer poolOptimizer;
	private double optimizationBypassThreshold;
	private boolean optimizationUsePredicted;

	private int numSpareServers;
	private double totalAcAddServers;
	private double totalAcRemoveServers; // abs value
	
	public PoolInfo(ApplicationUC dcm, int poolId) throws ResourceBrokerException {
		this.poolId=poolId;
		inputList = new ArrayList();
		String poolOptimizerClass = dcm.getProperty(DcmObjectId.KANAHA, KanahaComponent.RESOURCE_BROKER.getId(), "pool-optimizer-classname", "<none>");
		poolOptimizer=createPoolOptimizer(poolOptimizerClass, poolId, dcm);
		optimizationBypassThreshold = poolOptimizer.getOptimizationBypassThreshold();
		optimizationUsePredicted = poolOptimizer.getOptimizationUsePredicted();
		log.debug("poolId="+poolId+", usePredicted="+optimizationUsePredicted);
	}

	private PoolOptimizer createPoolOptimizer( String classname,
											   int poolId,
                                               ApplicationUC dcm) throws ResourceBrokerException {
		PoolOptimizer poolOptimizer = null;
		if (classname != null) {
			try {
				Class poolOptimizerClass = Class.forName(classname);
				// The class needs an accessible no-argument constructor. A class that does not
				// implement PoolOptimizer fails this cast with a ClassCastException, which the
				// RuntimeException handler wraps.
				poolOptimizer = (PoolOptimizer)poolOptimizerClass.newInstance();
				poolOptimizer.init(poolId, dcm); 
			} catch(ClassNotFoundException ex) {
                throw new ResourceBrokerException(ErrorCode.COPPEZ082EunknownPoolOptimizer, classname, ex);
			} catch(IllegalAccessException ex) {
                throw new ResourceBrokerException(ErrorCode.COPPEZ082EunknownPoolOptimizer, classname, ex);
			} catch(InstantiationException ex) {
                throw new ResourceBrokerException(ErrorCode.COPPEZ082EunknownPoolOptimizer, classname, ex);
			} catch(RuntimeException ex) {
                throw new ResourceBrokerException(ErrorCode.COPPEZ082EunknownPoolOptimizer, classname, ex);
			}
		}
		// Reached with a null optimizer only when classname is null, because every failure inside
		// the try already throws.
		if (poolOptimizer==null) {
            throw new ResourceBrokerException(ErrorCode.COPPEZ082EunknownPoolOptimizer, classname);
		}
		return poolOptimizer;
	}
	
	public boolean bypassOptimizer() {
		// A negative threshold turns the bypass off. For example, threshold 2, 10 idle servers and
		// 5.5 servers to add leave 4.5, which is above 2, so the optimizer is bypassed.
		return optimizationBypassThreshold >= 0.0 && (numSpareServers-totalAcAddServers) > optimizationBypassThreshold;
	}

	public boolean getOptimizationUsePredicted() {
		return optimizationUsePredicted;
	}

	/**
	 * Returns the internal list itself, so later putOptimalCluster calls show through it.
	 */
	public Collection getOptimalClusters() {
		return inputList;
	}
	
	public int getPoolId() {
		return poolId;
	}

	public int getNumSpareServers() {
		return numSpareServers;
	}
	
	public double getTotalAcAddServers() {
		return totalAcAddServers;
	}
	
	public double getTotalAcRemoveServers() {
		return totalAcRemoveServers;
	}
	
	public void refresh(ApplicationUC dcm, Collection managedList) {
		// The threshold is read again on each refresh, but the use-predicted flag is read only in
		// the constructor.
		optimizationBypassThreshold = poolOptimizer.getOptimizationBypassThreshold();
		numSpareServers = dcm.findNumberOfIdleServersBySparePoolId(poolId);
		// Resetting the totals makes each refresh replace the earlier sums instead of adding to
		// them.
		totalAcAddServers = 0.0;
		totalAcRemoveServers = 0.0;
		
		for(Iterator iter=managedList.iterator(); iter.hasNext(); ) {
			OptimalCluster optimalCluster = (OptimalCluster)iter.next();
			double deltaServers = optimalCluster.getDeltaSuggestedServers();
			// Deltas 2, -1.5 and 0 give 2 to add and 1.5 to remove, and zero deltas count toward
			// neither.
			if (deltaServers > 0)
				totalAcAddServers += deltaServers;
			if (deltaServers < 0)
				totalAcRemoveServers -= deltaServers;
		}
		
	}
	
	public PoolOptimizer getPoolOptimizer() {
		return poolOptimizer;
	}
	
	public void putOptimalCluster(OptimalCluster optimalCluster) {
		inputList.add(optimalCluster);
	}

}
