/*
 * Runs the optimization cycle over clusters grouped by spare pool and returns a
 * ClusterRecommendation for each managed cluster that has surface data. optimizeResource starts a
 * decision cycle that loads each managed cluster's surface list. For each pool it then computes
 * rule-based suggestions, refreshes the pool, runs the pool optimizer unless the pool bypasses it,
 * and converts the deltas into recommendations before ending the cycle. Listener callbacks update
 * the shared OptimalCluster objects, which the global list and the pool entries both refer to.
 * start creates the SuggestedServers used by addCluster, removeCluster and optimizeResource, so it
 * must run before them.
 */
package com.quasavio.kanaha.resourcebroker.optimizer;

import com.ibm.tivoli.orchestrator.engine.common.ClusterChangeDetector;
import com.ibm.tivoli.orchestrator.engine.common.ClusterChangePublisher;
import com.ibm.tivoli.orchestrator.objectiveAnalyzer.exception.ObjectiveAnalyzerException;
import com.ibm.tivoli.orchestrator.resource.ClusterChangeListener;
import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.ApplicationUC;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.resourcebroker.ClusterRecommendation;
import com.quasavio.kanaha.resourcebroker.ResourceBrokerException;
import com.quasavio.kanaha.resourcebroker.optimizer.fitnessfunction.FitnessFunctions;
import com.quasavio.kanaha.resourcebroker.optimizer.fitnessfunction.SuggestedServers;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class OptimizerServer implements Optimizer, ClusterChangeListener {
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  static private TIOLogger log = TIOLogger.getLogger(OptimizerServer.class.getName());

  private ApplicationUC dcm = null;
  private ObjectiveAnalyzerManager oaManager = null;
  /**
   * Only clusters with a non-null pool id get an entry, and an entry is dropped once its last
   * cluster is removed.
   */
  private HashMap hmPoolInfo = new HashMap(); // key is poolId, value is PoolInfo
  /**
   * Holds clusters from all pools. The decision-cycle start and end walk this list, while the
   * optimization walks each pool's own collection.
   */
  private OptimalClusterList optimalClusterList = new OptimalClusterList();

  private ClusterChangePublisher clusterChange = ClusterChangeDetector.getPublisher();

  private SuggestedServers suggestedServers = null;

  private double time = 0;

  public void setDcm(ApplicationUC dcm) {
    this.dcm = dcm;
  }

  /*
   * Optimize Resource One iteration of the resource optimization algorithm. Returns an array of ClusterRecommendations.
   */
  public synchronized ClusterRecommendation[] optimizeResource() throws ResourceBrokerException {
    ArrayList optimizationResults = new ArrayList();

    // Must run before the loop because it fills the surface lists the loop reads. This method and
    // onClusterManagedEvent are both synchronized, so the managed flags cannot change between this
    // step and endDecisionCycle.
    startDecisionCycle();

    // Perform multiple optimizations -- one per sparePool.
    // HashMap key is poolId, value is PoolInfo.
    Iterator iterPoolInfo = hmPoolInfo.values().iterator();
    while (iterPoolInfo.hasNext()) {
      PoolInfo poolInfo = (PoolInfo) iterPoolInfo.next();
      PoolOptimizer poolOptimizer = poolInfo.getPoolOptimizer();

      Collection inputList = poolInfo.getOptimalClusters();

      Iterator iterOptimalCluster = inputList.iterator();
      ArrayList managedList = new ArrayList();

      // Compute the suggested servers and build the input to PoolOptimizer.optimizeResource().
      while (iterOptimalCluster.hasNext()) {
        OptimalCluster optimalCluster = (OptimalCluster) iterOptimalCluster.next();
        if(!optimalCluster.isManaged()) {
          continue;
        }

        Collection spList = optimalCluster.getSurfaceAndPropertiesList();
        // A null list logs a warning and an empty list is skipped silently. In both cases the
        // cluster gets no recommendation this cycle.
        if (spList == null) {
          log.warn("spList is null for clusterId=" + optimalCluster.getClusterId());
        } else if (spList.size() > 0) {
          managedList.add(optimalCluster);
          
          // Set rule based suggested number of servers for the given cluster
          try {
            // Stored on the cluster so buildClusterRecommendations can read it back as the
            // suggested delta, which becomes the whole delta when the pool bypasses the optimizer.
            optimalCluster.setSuggestedNumberOfServers(
              suggestedServers.calcNumberOfServers(
                new Integer(optimalCluster.getClusterId()), 
                optimalCluster.getClusterPriority(), 
                optimalCluster.getNumberOfServers(),
                spList, 
                time));
              
          } catch (ObjectiveAnalyzerException oae) {
            log.error("Failed to set suggested number of servers: "+oae.toString());
            // A failure on any cluster aborts the whole call, so nothing is returned and
            // endDecisionCycle is not reached for this pass.
            throw new ResourceBrokerException(ErrorCode.COPTDM162EunexpectedDeploymentError, oae);
          }
        }
      }

      double[] poolResult = null;

      //refresh pool info from DCM
      poolInfo.refresh(dcm, managedList);
      // The pool is refreshed with this cycle's managed list before its bypass decision and spare
      // count are read.
      if (poolInfo.bypassOptimizer()) {
        log.info("bypassing Optimizer for poolID=" + poolInfo.getPoolId());
      } else {
        // buildClusterRecommendations walks the same managedList and reads poolResult by position,
        // so entry i is taken as the i-th cluster's delta. When bypassing, poolResult stays null.
        poolResult = poolOptimizer.optimizeResource(managedList, poolInfo.getNumSpareServers());
      }
      // Create and add ClusterRecommendation objects for each cluster, to be returned to ResourceBroker.
      buildClusterRecommendations(managedList, poolResult, poolInfo, optimizationResults);
    }

    endDecisionCycle();
    return (ClusterRecommendation[]) optimizationResults.toArray(new ClusterRecommendation[0]);
  }

  private void endDecisionCycle() throws ResourceBrokerException {
    Iterator iter = optimalClusterList.iterator();
    while (iter.hasNext()) {
      OptimalCluster optimalCluster = (OptimalCluster) iter.next();
      if(optimalCluster.isManaged()){
        oaManager.endDecisionCycle(optimalCluster.getClusterId());
      }
    }
  }

  private void startDecisionCycle() throws ResourceBrokerException {
    Iterator iter = optimalClusterList.iterator();
    while (iter.hasNext()) {
      OptimalCluster optimalCluster = (OptimalCluster) iter.next();
      int clusterId = optimalCluster.getClusterId();
      if(!optimalCluster.isManaged()){
        // Clearing the list keeps surface data from an earlier managed cycle from being reused.
        optimalCluster.setSurfaceAndPropertiesList(null);
        continue;
      }
      oaManager.startDecisionCycle(clusterId);
      Collection spList = oaManager.getSurfaceAndPropertiesList(clusterId);
      optimalCluster.setSurfaceAndPropertiesList(spList);
      log.debug("clusterId=" + optimalCluster.getClusterId() + ", spList=" + spList);
    }
  }

  private void buildClusterRecommendations(Collection optimalClusterList, double[] poolResult, PoolInfo poolInfo, ArrayList optimizationResults) {
    boolean bypassingOptimizer = poolInfo.bypassOptimizer();
    int netServersAddedToSparePool = 0;
    // Sums the pool deltas with the sign flipped, truncating each toward zero first. Results of 2
    // and -1 give -1, and 1.7 counts as 1.
    if (poolResult != null) {
      for (int i = 0; i < poolResult.length; ++i) {
        netServersAddedToSparePool -= (int) poolResult[i];
      }
    }
    // iterate over the OptimalCluster list corresponding to this Pool
    Iterator iterOptimalCluster = optimalClusterList.iterator();
    // index into poolResult[], which runs parallel to the cluster list
    int poolResultIndex = 0;
    while (iterOptimalCluster.hasNext()) {
      OptimalCluster optimalCluster = (OptimalCluster) iterOptimalCluster.next();
      double numServers = optimalCluster.getNumberOfServers(); // current count, used for the breach probabilities
      double deltaServers;
      // The rule-based delta is used directly here, so the null poolResult is never indexed.
      if (bypassingOptimizer) {
        deltaServers = optimalCluster.getDeltaSuggestedServers();
      } else {
        deltaServers = poolResult[poolResultIndex++];
      }
      // use the pool's info in the cluster recommendation
      ClusterRecommendation cr = new ClusterRecommendation(deltaServers, optimalCluster);

      cr.setClusterDesc(optimalCluster.getName(), optimalCluster.getClusterPriority(), (int) numServers);
      cr.setSparePoolDesc(poolInfo.getPoolId(), poolInfo.getNumSpareServers());
      // The suggested delta is truncated toward zero, so 1.5 is reported as 1 and -1.5 as -1,
      // while the delta given to the constructor stays unrounded.
      cr.setAppControllerDesc((int) optimalCluster.getDeltaSuggestedServers(), (int) poolInfo.getTotalAcAddServers(), (int) poolInfo.getTotalAcRemoveServers());

      Collection spList = optimalCluster.getSurfaceAndPropertiesList();
      if (spList != null) {
        try {
          // Probabilities are computed at the current count and after the delta, for example at 4
          // and 5.5. A failure is logged and the recommendation is still added.
          cr.setBreachProbabilityDesc(
            FitnessFunctions.aggregateProbabilityOfBreach(spList, time, numServers), 
            FitnessFunctions.aggregateProbabilityOfBreach(spList, time, numServers + deltaServers));
        } catch (ObjectiveAnalyzerException e) {
          log.error("Failed to set breach probability description: "+e.toString());
        }
      }

      // With ignoreMinServers the floor is 0, so this reason is not set for a non-negative count.
      // The floor already includes failed servers.
      if (numServers < optimalCluster.getMinServers()) {
        cr.setReason("Cluster has fewer than minServers.");
      }
      if (bypassingOptimizer) {
        cr.setOptimizerBypassDesc();
      } else {
        try {
          PoolOptimizer po = poolInfo.getPoolOptimizer();
          // A failure here is only logged at debug level, and the recommendation is kept without
          // fitness detail.
          cr.setFitnessDesc(po.getStartingNodeFitness(), po.getBestNodeFitness(), po.calculateClusterFitness((int) deltaServers, netServersAddedToSparePool, optimalCluster));
        } catch (ResourceBrokerException re) {
          log.debug(re.getMessage(), re);
        }
      }
      optimizationResults.add(cr);
    }
  }

  /**
   * addServerToCluster
   * 
   * Called when a server is added to a cluster.
   * 
   * @param clusterId
   * @param serverId
   */
  public synchronized void addServerToCluster(int clusterId, int serverId) {
    log.debug("addServerToCluster: clusterId=" + clusterId + ", serverId=" + serverId + " newNumServers=" + clusterChange.size(clusterId));
    // Sets the count to the publisher's size instead of adding one, so a repeated event still
    // leaves the count matching. Unknown ids are ignored.
    optimalClusterList.setServerCount(clusterId, clusterChange.size(clusterId));
  }

  /**
   * removeServerFromCluster
   * 
   * Called when a server is removed from a cluster.
   * 
   * @param clusterId
   * @param serverId
   */
  public synchronized void removeServerFromCluster(int clusterId, int serverId) {
    log.debug("removeServerFromCluster: clusterId=" + clusterId + ", serverId=" + serverId + " newNumServers=" + clusterChange.size(clusterId));
    optimalClusterList.setServerCount(clusterId, clusterChange.size(clusterId));
  }

  public synchronized void onClusterManagedEvent(int clusterId, boolean managed) {
    OptimalCluster optimalCluster = optimalClusterList.get(clusterId);
    if(null == optimalCluster){
      log.warn("onClusterManagedEvent: Invalid clusterId "+clusterId);
    } else {
      optimalCluster.setManaged(managed);
      log.debug("onClusterManagedEvent: clusterId="+clusterId+" managed="+managed);
    }
    // The objective analyzer manager is told even when the id is not in the list.
    oaManager.onManagedEvent(clusterId, managed);
  }

  public void removeCluster(Cluster cluster) {
    // A missing cluster is only logged, so a second removal just logs again.
    if (optimalClusterList.remove(cluster.getId()) == null) {
      log.debug("clusterId=" + cluster.getId() + " was not in optimalClusterList.");
    }

    // A null pool id finds no entry, since addCluster never stores one under null.
    Integer poolId = cluster.getPoolId();
    // Removes only this cluster from its pool; the pool entry is dropped once it has no clusters.
    PoolInfo poolInfo = (PoolInfo) hmPoolInfo.get(poolId);
    if (poolInfo == null) {
      log.debug("poolId=" + poolId + " was not in hmPoolInfo.");
    } else {
      Collection poolClusters = poolInfo.getOptimalClusters();
      Iterator iter = poolClusters.iterator();
      while (iter.hasNext()) {
        if (((OptimalCluster) iter.next()).getClusterId() == cluster.getId()) {
          iter.remove();
        }
      }
      if (poolClusters.isEmpty()) {
        // A later addCluster for this pool creates a fresh PoolInfo.
        hmPoolInfo.remove(poolId);
      }
    }
    
    // Remove the cluster from the rule based suggested servers
    suggestedServers.removeCluster(cluster);
  }

  public void addCluster(Connection conn, Application app, Cluster cluster, boolean applReservation) throws ResourceBrokerException {
    Integer pool = cluster.getPoolId();
    // Clusters without a pool id never reach optimization, but they are still registered with the
    // rule-based suggester below.
    if (pool != null) {
      PoolInfo pi = (PoolInfo) hmPoolInfo.get(pool);
      if (pi == null) {
        pi = new PoolInfo(dcm, pool);
        hmPoolInfo.put(pool, pi);
      }
      // The same object goes into both the global list and the pool, so count and managed-flag
      // updates made through the list reach the pool's optimization.
      OptimalCluster optimalCluster = optimalClusterList.createOptimalCluster(conn, app, cluster, applReservation);
      log.debug("addCluster() just added optimalCluster with cluster id=" + optimalCluster.getClusterId() + " for appid=" + optimalCluster.getAppId() + " name="
          + optimalCluster.getName());
      pi.putOptimalCluster(optimalCluster);
    }
    
    // Add the cluster to the rule based suggested servers
    suggestedServers.addCluster(cluster);
  }

  public void start() {
    // Clears the pool entries but not optimalClusterList.
    hmPoolInfo.clear();
    clusterChange.addListener(this);

    // Initialize the rule based suggested servers
    suggestedServers = new SuggestedServers(dcm);
  }

  public void stop() throws Exception {
  }

  public void setObjectiveAnalyzerManager(ObjectiveAnalyzerManager manager) {
    oaManager = manager;
  }

  public OptimalCluster getOptimalCluster(int clusterId) {
    return optimalClusterList.get(clusterId);
  }
}
