package com.quasavio.kanaha.stabilizer;

import com.ibm.tivoli.orchestrator.de.dto.DTOFactory;
import com.ibm.tivoli.orchestrator.de.dto.DeploymentRequest;
import com.ibm.tivoli.orchestrator.de.dto.DeploymentRequestParameter;
import com.ibm.tivoli.orchestrator.de.dto.dao.DeploymentRequestDAO;
import com.ibm.tivoli.orchestrator.de.dto.dao.DeploymentRequestParameterDAO;
import com.ibm.tivoli.orchestrator.de.dto.oracle.DTOFactoryImpl;
import com.quasavio.kanaha.datacentermodel.ApplicationUC;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.resourcebroker.ClusterRecommendation;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Provides stability. Takes recommendations from the Optimizer and filters them.
 * 
 * Does not allow for subsequent deployments for a cluster if there is a deployment for that cluster currently outstanding
 */
public class StabilizerBean implements Stabilizer
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Systems\n5724-F75\n(C) Copyright Example Systems  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Systems";

	/**
	 * StabilizerBean keeps per-cluster state: deployments in progress, each cluster's pool, and
	 * the last action taken. Applications are added and removed under the appList lock.
	 */
	private static TIOLogger log = TIOLogger.getTIOLogger( StabilizerBean.class.getName() );

	static final String POST_DEPLOYMENT_DELAY = "stabilizer-post-deployment-delay-msec";
	static final String MODERATION_PERIOD = "stabilizer-moderation-period-msec";

	private ApplicationUC dcm = null;
	/** cluster specific, number of add or remove server deployments in progress */
	private HashMap hmDeploymentInProgressCount = new HashMap();
	/** application specific, ids of the added applications */	
	private ArrayList appList = new ArrayList();
	/** cluster specific */
	private HashMap hmClusterToPoolId = new HashMap();
	/** cluster specific */
	private HashMap hmPreviousDecision = new HashMap();
	/**
	 * Both delays are in milliseconds and are loaded in start(). postDeploymentDelay is stored and
	 * exposed but never read by the stabilizing logic.
	 */
	private int postDeploymentDelay = 0;
	/** system wide timestamp for new recommendation */
	private long lastModerateStart;
	private int moderatePeriod;
	/** object that manages idle servers in all accessible server pools */
	private IdleServers idleServers = null;

	private static final DTOFactory dtos = new DTOFactoryImpl();

	public StabilizerBean()
	{

	}

	/**
	 * start() must run after setDcm(), because it builds IdleServers and reads properties through
	 * dcm. It also drops every registered application, so they have to be added again afterwards.
	 */
	public void start()
	{
		// Clear incase we are being reinitialised.
		hmDeploymentInProgressCount.clear();
		appList.clear();
		hmClusterToPoolId.clear();
		hmPreviousDecision.clear();
		idleServers = new IdleServers(dcm);
		postDeploymentDelay = fetchPersistedInt(POST_DEPLOYMENT_DELAY, 0);
		moderatePeriod = fetchPersistedInt(MODERATION_PERIOD, 0);
		// With zero here, the first call to stabilizeResource sees a very large gap and always
		// starts a new moderation window.
		lastModerateStart = 0;
	}

	public void stop() throws Exception
	{
	}

	public void setDcm(ApplicationUC dcm)
	{
		this.dcm = dcm;
	}

	/**
	 * Tries to read a persisted int value.
	 * 
	 * @param key the name of the property they intend to access
	 * @param defaultValue the default value they wish to use if the property read is not a valid int
	 * @return value of property if read was successful, else defaultValue
	 */
	private int fetchPersistedInt(String key, int defaultValue)
	{
		// A missing property comes back as the null default. Integer.parseInt(null) throws
		// NumberFormatException, so that case also falls back to defaultValue.
		String propertyStr =
			dcm.getProperty(
				DcmObjectId.KANAHA,
				KanahaComponent.RESOURCE_BROKER.getId(),
				key,
				null);
		int value;
		try
		{
			value = Integer.parseInt(propertyStr);
		} catch (NumberFormatException e)
		{
			value = defaultValue;
		}
		return value;
	}

	/**
	 * Examines the recommendations provided, and filters out any that would cause
	 * oscillation.
	 * 
	 * Every ClusterRecommendation is returned - however the caller should check
	 * if the number of servers is 0 to ignore the change.
	 * 
	 * Current implementation:
	 * <ul>
	 * <li>Does not allow for subsequent deployments for a cluster if there is a 
	 * deployment for that cluster currently outstanding.</li>
	 * <li>If the request is for a server to be added, then it is checked against the 
	 * number of spare servers in its resource pool and reduced accordingly.</li>
	 * <li>If the optimizer's recommendation for the action changes too frequently 
	 * (less than moderatePeriod between changes) then the size of the new 
	 * recommendation is halved.</li>
	 * </ul>
	 * 
	 * @param optimizerRecommendations - the recommendations from the optimizer.
	 * @return ClusterRecommendation - an array of the same size as there are recommendations
	 *                                                    in optimizerRecommendations.
	 */
	public ClusterRecommendation[] stabilizeResource(ClusterRecommendation[] optimizerRecommendations)
	{
		// The pool spare counts and in-progress counts are read again on every call, so the
		// decisions never rely on database state from an earlier run.
		ClusterRecommendation[] stabilizerResults;
		// Set up the return array to the right size for the given input of optimizerRecommendations.
		stabilizerResults = new ClusterRecommendation[optimizerRecommendations.length];

		// A new resource broker status starting now, so update resource pool spare servers
		synchronized( appList )
		{
			idleServers.refresh();
		}
		// A new resource broker status starting now, so update deployment in progress counts
		refreshDeploymentInProgressCount();

		// check for moderatePeriod timeout 
		boolean bInModeratePeriod = (System.currentTimeMillis() - lastModerateStart) <= moderatePeriod;		


		// Guard against applications being added or removed meanwhile
		synchronized( appList )
		{
			// loop through every recommendation
			for (int i=0; i < optimizerRecommendations.length; i++)
			{
				ClusterRecommendation cr = optimizerRecommendations[i];
				int action = cr.getRecommendedAction();
				double numberOfServers = cr.getNumberOfServers();
				int clusterId = cr.getClusterId();
				// A reason is set only when a recommendation is changed. An empty string means no
				// reason is attached to the result.
				String reason = "";		

					
				// Do not create anything new if the cluster already has a deployment in progress
				if (isChangePending(clusterId))
				{
					// Zero servers and no action (action 0)
					numberOfServers = 0;
					// Action 0 with zero servers marks the cluster as needing no change this run.
					action = 0;
					reason = "deployment in progress for clusterID=" + clusterId;//$NON-NLS-1$
					log.info(reason);
				}
				// action 1 adds servers
				else if (action == 1)
				{
					// reduce number of servers to the number of spares in this cluster's pool
					double requestedServers = cr.getNumberOfServers();
					int serversToGive = 0;
					// This assumes the cluster's application was added and the cluster has a pool.
					// Otherwise poolId is null and idleServers.get, and later poolId.intValue,
					// fail with a NullPointerException.
					Integer poolId = (Integer) hmClusterToPoolId.get(new Integer(clusterId));
					int poolIdleServers = idleServers.get(poolId);
					// Gives one server per requested unit, up to the pool's spare count. A
					// fractional request rounds up: 2.5 requested with 5 spare gives 3.
					for (int iReq = 0; iReq < requestedServers; iReq ++)
					{
						if(poolIdleServers >= 1)
						{
							poolIdleServers--;
							serversToGive++;
						}
					}
					// The reduced spare count is written back, so later recommendations in this
					// same call that share the pool see fewer spares.
					idleServers.set(poolId, poolIdleServers);

					// Set the new number of servers	
					numberOfServers = serversToGive;
					
					// For example, 4 requested with 1 spare gives numberOfServers 1, and this
					// reason is recorded.
					if (numberOfServers < requestedServers)
					{
						// not enough spares
						reason = "not enough spare servers in poolID=" + poolId.intValue();//$NON-NLS-1$  
						log.info(reason);
					}
				}
				
				// Moderate by halving changes that reverse the previous action
				if(true == bInModeratePeriod )
				{
					// Only a reversal between two non-zero actions is halved. A change to or from
					// 0 passes through unchanged.
					Integer previousAction  = (Integer) hmPreviousDecision.get(new Integer(clusterId));
					if ((previousAction != null) && (previousAction.intValue() != action) &&
							(previousAction.intValue() != 0) && (action != 0))
					{
						// Halve size change
						numberOfServers = Math.floor(numberOfServers / 2);
						log.info("moderating size of change for clusterID=" + clusterId );//$NON-NLS-1$
						if (reason.length() > 0)
							reason += "\r\n";
						reason += "moderating size of change for clusterID=" + clusterId ;//$NON-NLS-1$
					}
				
				}
				// new recommendation started now 
				else
				{
					// Outside the window, each cluster's decision is recorded as the baseline for
					// the next window. The window restarts at the time of the last recommendation
					// processed.
					if (numberOfServers == 0)
					{
						// zero servers, change action to do nothing
						action = 0;
					}
					// A zero-server result is stored as action 0. That keeps it from counting as a
					// reversal later.
					hmPreviousDecision.put( new Integer(clusterId), new Integer(action));
					lastModerateStart = System.currentTimeMillis();						
				}

				
				// Now we have verified configuration, save return data
				stabilizerResults[i] = new ClusterRecommendation
						(
								action,
								numberOfServers, 
								cr
						);

				// set reason in the result, so can be read
				if (reason.length() > 0)
					stabilizerResults[i].setStabilizerReason(reason);
			}
		}
		return stabilizerResults;
	}

	/**
	 * Checks given cluster if it has a deployment running.
	 * @param clusterId id of cluster to check.
	 * @return true if any deployments in progress.
	 */
	private boolean isChangePending(int clusterId)
	{
		int count = 0;

		// Interrogate our variable to find out if the cluster has a deployment running against it.
		Integer pendingChangeCount  = (Integer) hmDeploymentInProgressCount.get(new Integer(clusterId));
		// A cluster with no entry has no deployments in progress.
		if (pendingChangeCount!= null)
		{
			count = pendingChangeCount.intValue();
		}
		if (count > 0)
		{
			// an outstanding deployment, so cant create another one yet
			return true;
		}
		return false;
	}

	public void addApplication(int applicationId)
	{
		log.debug("addApplication (appId="+applicationId+")");//$NON-NLS-1$ //$NON-NLS-2$
		synchronized( appList )
		{
			appList.add( new Integer(applicationId) );
			// A cluster may appear under several applications. Each time it does, the pool
			// reference count is incremented, which matches the decrement in removeApplication.
			Collection clusterList = dcm.findClustersByApplicationId(applicationId);
			Iterator clusterIterator = clusterList.iterator();
			while (clusterIterator.hasNext())
			{
				Cluster cluster = (Cluster) clusterIterator.next();
				Integer poolId = cluster.getPoolId();
				// not all clusters currently have pools
				if (poolId != null)
				{
					// associate pool with cluster
					Integer clusterId = new Integer(cluster.getId());
					hmClusterToPoolId.put(clusterId, poolId);
					// record pool for later spare server querying
					idleServers.addPoolReference(poolId);
				}
			}
		}
	}
	public void removeApplication(int applicationId)
	{
		log.debug("removeApplication (appId="+applicationId+")");//$NON-NLS-1$ //$NON-NLS-2$
		synchronized( appList )
		{
			Integer appId = new Integer(applicationId);
			// Removing an application that was never added does nothing.
			if( appList.contains(appId) )
			{	
				
				Collection clusterList = dcm.findClustersByApplicationId(applicationId);
				Iterator clusterIterator = clusterList.iterator();
				while (clusterIterator.hasNext())
				{
					Cluster cluster = (Cluster) clusterIterator.next();
					Integer poolId = cluster.getPoolId();
					// not all clusters currently have pools
					if (poolId != null)
					{
						// remove link between pool and cluster
						hmClusterToPoolId.remove(cluster.getIntegerId());
						// remove reference to pool in idleServers
						idleServers.removePoolReference(poolId);
					}
					// The previous decision is cleared even for clusters that have no pool.
					hmPreviousDecision.remove(cluster.getIntegerId());
				}
				appList.remove(appId);
			}
		}
	}
	public int getModeratePeriod()
	{
		return moderatePeriod;
	}
	public int getPostDeploymentDelay()
	{
		return postDeploymentDelay;
	}
	public void setModeratePeriod(int moderatePeriod)
	{
		this.moderatePeriod = moderatePeriod;
	}
	public void setPostDeploymentDelay(int postDeploymentDelay)
	{
		this.postDeploymentDelay = postDeploymentDelay;
	}

    /** 
     * At the start of each resource broker run, we need to know which clusters have extra servers being added 
     * or deleted, in order that we do not allow another recommendation for those clusters.
     */
    private void refreshDeploymentInProgressCount()
    {
    	// Clear incase we are being reinitialised.
    	hmDeploymentInProgressCount.clear();
    	
    	// The connection is always closed in finally, even when the query fails. A SQLException is
    	// rethrown as an unchecked DataCenterSystemException.
    	Connection conn =  ConnectionManager.getConnection();
    	try {
    		
    		Collection deploymentRequests = getClusterDeploymentsInProgress(conn);
    		
    		Iterator iter = deploymentRequests.iterator();
    		
    		while(iter.hasNext()) {
    			DeploymentRequest dr = (DeploymentRequest) iter.next();
    			
    			// A request with no ClusterID parameter is counted under a null key, and that
    			// never matches a real cluster id.
    			Integer clusterID = getClusterIDFromDeploymentRequest(conn, dr );

    			int newDeploymentCount=0;
    			
            	Integer deploymentInProgressCount = 
            		(Integer) hmDeploymentInProgressCount.get(clusterID);
            	if (deploymentInProgressCount != null)
    			{
            		// This unboxes the count, so counts accumulate. Two running AddServer requests
            		// for one cluster give a count of 2.
            		newDeploymentCount = (int) deploymentInProgressCount;
    			}
            	++newDeploymentCount;
            	deploymentInProgressCount = new Integer(newDeploymentCount); 
            	
    			hmDeploymentInProgressCount.put(clusterID, deploymentInProgressCount);
    		}
    	} 
    	catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 
    	finally {
    		ConnectionManager.closeConnection(conn);
    		conn = null;
    	}
	}
    
    /**
     * Retrieves a collection of deployment requests belonging to those that are in progress
     * and about to add or remove a server from a cluster
     * @param conn The connection to the DB
     * @return Collection a collection of deploymentRequests for add or remove a server from a cluster
     * @throws SQLException
     */
    public static Collection getClusterDeploymentsInProgress(Connection conn) throws SQLException
	{
    	ArrayList inProgress = new ArrayList();
    	
    	DeploymentRequestDAO deploymentRequestDao = dtos.getDeploymentRequestDto();
    	
	
	    // First find all the Add Servers that are running
		Collection requests = deploymentRequestDao.findByWorkflowAndInprogressOrCreated( 
											conn,
											"Cluster.AddServer" );
		
		// The list holds both AddServer and RemoveServer requests that are in progress or created.
		// Both kinds block new changes to their cluster.
		inProgress.addAll(requests);
		
		// Then find all the Remove Servers that are running
		requests = deploymentRequestDao.findByWorkflowAndInprogressOrCreated( 
											conn,
											"Cluster.RemoveServer" );
		inProgress.addAll(requests);
		
		return inProgress;
	}
    
    /**
     * Returns the cluster id that is associated with the given deployment request.     
     * @param conn The connection to the DB
     * @param deploymentRequest The deployment request.
     * @return The cluster id associated with the deployment request, or null if it has none.
     * @throws SQLException
     */
    public static Integer getClusterIDFromDeploymentRequest(Connection conn, DeploymentRequest deploymentRequest)
    throws SQLException
	{
    	DeploymentRequestParameterDAO drpDao =  dtos.getDeploymentRequestParameterDto();
    	
    	Collection drParameters = 
    		drpDao.findByDeploymentRequestIdAndName( 
    				conn, 
					deploymentRequest.getId(), 
					"ClusterID"  );
		Iterator drpIterator = drParameters.iterator();
		// Only the first ClusterID parameter is used.
		DeploymentRequestParameter drp = drpIterator.hasNext() ? (DeploymentRequestParameter) drpIterator.next() : null;
	
		Integer value = null;
		if(drp != null) {
			// A value that is not an integer throws NumberFormatException, which is not a
			// SQLException.
			value = Integer.valueOf(drp.getInputValue());
		}
		return value;
	}
	
	/**
	 * Used to examine idle servers state (from the resource broker point of view) in the resource pools 
	 * associated with the currently running applications
	 */
	private class IdleServers
	{
		/**
		 * Stores PoolStats objects, access by poolId, used to hold number of spare servers in the pool.
		 */ 
		private HashMap hmPoolStats = new HashMap();
		private ApplicationUC dcm;
	
		/**
		 * Constructor for IdleServers.
		 */
		public IdleServers(ApplicationUC dcm)
		{
			super();
			this.dcm = dcm;
		}
	
		/**
		 * Adds a PoolStats entry for this pool, or increments its reference count if it already exists
		 */
		void addPoolReference(Integer poolId)
		{
			PoolStats poolStats = (PoolStats) hmPoolStats.get(poolId);
			if(poolStats == null)
			{
				// A new PoolStats starts with reference count 1, so this call counts as the first
				// reference.
				hmPoolStats.put(poolId, new PoolStats() );
				log.debug("created new PoolStats for poolId="+poolId);//$NON-NLS-1$
			}
			else
			{
				int refCount = poolStats.incrementReferenceCount();
				log.debug("PoolStats for poolId="+poolId+" refCount="+refCount);//$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	
		/**
		 * Removed pool reference minus one,
		 * only actually yanks the reference if its the last one
		 */
		void removePoolReference(Integer poolId)
		{
			PoolStats poolStats = (PoolStats) hmPoolStats.get(poolId);
			if(poolStats != null)
			{
				int refCount = poolStats.decrimentReferenceCount();
				// The entry is removed once every addPoolReference has been matched by a removal.
				if(refCount<=0)
				{
					hmPoolStats.remove( poolId );
					log.debug("Removing PoolStats for poolId="+poolId);//$NON-NLS-1$
				}
			}
		}
	
	
		/**
		 * At the start of each resource broker run, read each pool's spare servers.
		 */
		public void refresh()
		{
			Iterator iterator = hmPoolStats.keySet().iterator();
			while (iterator.hasNext())
			{
				Integer poolIdKey = (Integer) iterator.next();
				int numIdleServers = dcm.findNumberOfIdleServersBySparePoolId(poolIdKey);
				
				set( poolIdKey, numIdleServers );
				
				log.info("refresh: poolID="+poolIdKey+" spareServers="+numIdleServers);//$NON-NLS-1$ 
			}
		}
	
		int get(Integer poolId)
		{
			PoolStats poolStats = (PoolStats) hmPoolStats.get(poolId);
			if(poolStats == null)
			{
				log.error("Unexpected reference to poolId="+poolId);//$NON-NLS-1$
			}
			// If the pool is unknown, the error is logged and then getNumberOfServers throws a
			// NullPointerException.
			return poolStats.getNumberOfServers();
		}

		void set(Integer poolId, int idleServers)
		{
            PoolStats poolStats = (PoolStats) hmPoolStats.get(poolId);
            // the pool may not be referenced yet
            if(poolStats == null)
            {
            	// A PoolStats made here is never put into hmPoolStats, so the count written for an
            	// unregistered pool is dropped.
            	poolStats = new PoolStats();
            	log.debug("created new PoolStats for poolId="+poolId);//$NON-NLS-1$	
            }
            poolStats.setNumberOfServers(idleServers);
			log.debug("Resource pool "+poolId+" has "+idleServers+" "+ "idle servers.");//$NON-NLS-1$
		}
	
	}

	/**
	 * Holds information for each pool referenced by the clusters:
	 * <ul>
	 * <li>the number of unused servers in the pool</li>
	 * <li>a reference count that should equal the number of pool references</li>
	 * </ul>
	 */
 	private class PoolStats
	{
		/** Number of unused servers in a pool */
		private int numberOfServers = 0;
		/** Number of outstanding usages for a pool; if it falls to zero then it can be removed */
		private int referenceCount = 1;
	
		public int getNumberOfServers()
		{
			return numberOfServers;
		}
		public void setNumberOfServers(int numberOfServers)
		{
			this.numberOfServers = numberOfServers;
		}
		public int incrementReferenceCount()
		{
			++referenceCount;
			return referenceCount;
		}
	
		public int decrimentReferenceCount()
		{
			--referenceCount;
			return referenceCount;
		}


	}

}
