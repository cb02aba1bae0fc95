package com.quasavio.kanaha.resourcebroker.optimizer;

import com.ibm.tivoli.orchestrator.objectiveAnalyzer.exception.ObjectiveAnalyzerException;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.resourcebroker.ResourceBrokerException;
import com.quasavio.kanaha.resourcebroker.optimizer.fitnessfunction.FitnessEvaluator;
import com.quasavio.kanaha.resourcebroker.optimizer.fitnessfunction.FitnessEvaluatorBean;
import com.quasavio.kanaha.resourcebroker.optimizer.fitnessfunction.FitnessFunctions;
import com.quasavio.kanaha.resourcebroker.optimizer.fitnessfunction.FitnessPoolParameters;
import com.quasavio.kanaha.resourcebroker.optimizer.fitnessfunction.MissingFitnessPoolParameter;
import com.quasavio.kanaha.resourcebroker.optimizer.prune.BadMovePrune;
import com.quasavio.kanaha.resourcebroker.optimizer.prune.HistoricPrune;
import com.quasavio.kanaha.resourcebroker.optimizer.prune.SysLimitItem;
import com.quasavio.kanaha.resourcebroker.optimizer.prune.SysLimitKey;
import com.quasavio.kanaha.resourcebroker.optimizer.prune.SysLimitPrune;
import com.quasavio.kanaha.resourcebroker.optimizer.search.heuristic.HeuristicSearch;
import com.quasavio.kanaha.resourcebroker.optimizer.search.heuristic.HeuristicSearchBean;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.ConfigNode;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.DepthFirstTraversalBean;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.InfrastructureChange;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.NetInfrastructureChange;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.NetInfrastructureChangeItem;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.Traversal;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.TreeNode;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implementation of a PoolOptimizer.  Searches for an optimal solution for the
 * supplied poolId using data provided for the parent ServerPool containing the
 * ServiceCluster for which the optimization is being run.
 */
public class PoolOptimizerBean implements PoolOptimizer {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n" +
                    "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
                    "US Government Users Restricted Rights -Use, duplication or \n" +
                    "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";


    /**
     * logger
     */
    private static TIOLogger log =
            TIOLogger.getTIOLogger(PoolOptimizerBean.class.getName());


    /**
     * Id of the Server Pool related to this PoolOptimizer
     * This value is initialized by the init method.
     */
    private int poolId = 1;

    /**
     * Default maximum time (msec) devoted to searching for the optimal configuration.
     */
    public static final long DEFAULT_MAX_SEARCH_TIME_MSEC = 2 * 60 * 1000L;  // 2 minutes

    /**
     * persistedProperties name for the optimization bypass threshold.
     */
    public static final String PROPERTY_OPTIMIZATION_BYPASS_THRESHOLD =
            "optimization-bypass-threshold";

    /**
     * persistedProperties name for the choice of which service factor to use. Boolean; if TRUE,
     * use the predicted service factor, otherwise use the current one.
     */
    public static final String PROPERTY_OPTIMIZATION_USE_PREDICTED =
            "optimization-use-predicted";

    /**
     * persistedProperties name for the maximum elapsed time (msec) spent optimizing a tree
     */
    public static final String PROPERTY_MAX_SEARCH_TIME =
            "traversal-maxSearchTime-msec";


    /**
     * Properties defining the search parameters for this pool.
     */
    private PersistedPoolProperties persistedProperties;

    /**
     * Parameters for this pool defining the optimal fitness function.
     */
    private FitnessPoolParameters poolParameters;

    /**
     * Collection of currently existing optimal clusters, each an OptimalCluster.
     */
    private Collection currentClusters;


    /**
     * fitness evaluator
     */
    private FitnessEvaluator fitnessEval = null;

    /**
     * Starting node
     */
    private TreeNode tnStartingNode = null;


    /**
     * Best node (solution)
     */
    private TreeNode tnBestNode = null;


    /**
     * Initializes the specified pool, getting the pool's properties from the datacenter model.
     *
     * @param newPoolId id of the ServerPool defining the set of ServiceClusters that can be optimized
     * @param dcm reference to the datacenter model resource
     *
     * @throws ResourceBrokerException if the pool's properties cannot be loaded.
     */
    public void init(int newPoolId, CommonUC dcm) throws ResourceBrokerException {
        // Every other helper and getMaxSearchTime read persistedProperties, so init must run
        // before optimizeResource or getMaxSearchTime.
        poolId = newPoolId;
        persistedProperties = new PersistedPoolProperties(dcm, poolId);
        // This copy is replaced on each optimizeResource call, so after init it only serves
        // callers that run before the first optimization.
        poolParameters = new FitnessPoolParameters(persistedProperties);
        currentClusters = new ArrayList();
    }


    /**
     * Sets up the fitness evaluator with the cluster parameters
     * passed in.
     *
     * @param clusterCollection Value Objects that hold information
     * on each individual Cluster node.
     *
     * @param poolParameters object that holds all parameters related to the pool
     * that is being optimized.
     *
     * @param idleServers number of servers initially in the idle pool
     *
     * @return FitnessEvaluator object which is ready to calculate
     * fitness.
     */
    private FitnessEvaluator setupFitnessEvaluator(Collection clusterCollection,
            FitnessPoolParameters poolParameters, int idleServers) {

        // -------------------------------------------------------
        // Retrieve fitness related values and parameters.
        // Used to setup Fitness Evaluator
        // -------------------------------------------------------
        FitnessEvaluatorBean fitnessEvaluator = new FitnessEvaluatorBean();
        // Starts from the idle count so the maximum counts idle servers plus every server above a
        // cluster's minimum. Example: 2 idle, clusters with 5 of min 3 and 4 of min 4 gives 2 + 2
        // + 0 = 4.
        int maxPoolSize = idleServers;

        // -----------------------------------------------------
        // Store the idle pool size before processing any cluster.
        // -----------------------------------------------------
        poolParameters.setIdlePoolSize(idleServers);


        // -----------------------------------------------------
        // Loop through all of the ValueOjects, using them to store
        // parameter data in the Fitness Evaluator.
        // -----------------------------------------------------
        Iterator iter = clusterCollection.iterator();

        while (iter.hasNext()) {
            OptimalCluster optimalCluster = (OptimalCluster) iter.next();
            // Held as a double only for the subtraction below; the sum is cast back to int.
            double numServers = (double) optimalCluster.getNumberOfServers();
            double priority = optimalCluster.getClusterPriority();

            // Set the Fitness Function of this Cluster.
            optimalCluster.setFitnessF0(
                    FitnessFunctions.priorityToFitnessCurveAtZero(priority, poolParameters));
            // Both curve points depend on poolParameters, so the idle pool size must already be
            // set on it before this loop.
            optimalCluster.setFitnessF1(
                    FitnessFunctions.priorityToFitnessCurveAtOne(priority, poolParameters));


            // add cluster specific parameters to evaluator
            fitnessEvaluator.setClusterParameters(optimalCluster);

            // The max pool size is the idle servers plus every server
            // above its cluster's minimum.
            maxPoolSize += (int) (numServers - optimalCluster.getMinServers());
        }


        // -----------------------------------------------------
        // Set the poolParameters and poolSize after first calculating the
        // Optimal Pool Size.
        // -----------------------------------------------------
        poolParameters.setMaxPoolSize(maxPoolSize);
        // The evaluator gets the parameters only after maxPoolSize is final, so it never sees a
        // partial total.
        fitnessEvaluator.setPoolParameters(poolParameters);


        return fitnessEvaluator;
    }

    /**
     * Sets up the heuristic search with its prunes, and fills in the basic
     * changes and the per-cluster server needs.
     * @param clusterCollection clusters being optimized
     * @param idleServers number of servers initially in the idle pool
     * @param basicChanges receives the available changes per cluster
     * @param hmClusterNeeds receives the suggested change per cluster
     * @return the heuristic search
     */
    private HeuristicSearch setupHeuristicSearch(Collection clusterCollection,
                    int idleServers,
                    ArrayList basicChanges,
                    HashMap hmClusterNeeds) {

        HeuristicSearchBean heuristicSearch = new HeuristicSearchBean();

        // -----------------------------------------------------
        // Save the list of available server change combinations for
        // each node.  These are used by the Traversal classes.
        // However, now simplified to just +1 or -1 for any cluster.
        // -----------------------------------------------------


        // -----------------------------------------------------
        // Setup the prunes for the heuristic search algorithm.
        // These should always exist.
        // -----------------------------------------------------


        // -----------------------------------------------------
        // A System Limits prune is needed. This does not need the
        // basicChanges structure.
        // -----------------------------------------------------
        {
            HashMap hmLimits = new HashMap();

            Iterator iter = clusterCollection.iterator();

            while (iter.hasNext()) {
                OptimalCluster optimalCluster = (OptimalCluster) iter.next();
                int clusterId = optimalCluster.getClusterId();

                // Only a single resource type exists here, so every change, limit and need is
                // keyed on type 0.
                int typeId = 0;

                // -----------------------------------------------------
                // Store a +1 and a -1 InfrastructureChange item for
                // each cluster.  These are used by the heuristic search.
                // -----------------------------------------------------


                basicChanges.add(new InfrastructureChange(clusterId, typeId, 1));
                // Each cluster adds exactly one +1 and one -1 move, so the search only grows or
                // shrinks one cluster by one server per step.
                basicChanges.add(new InfrastructureChange(clusterId, typeId, -1));


                SysLimitKey slk = new SysLimitKey(clusterId, typeId);

                int numServers = optimalCluster.getNumberOfServers();

                // A fractional suggestion is kept as is; the need below is a double, for example
                // 6.5 suggested with 5 present gives 1.5.
                double neededServers = optimalCluster.getSuggestedNumberOfServers();

                // save the difference from current server numbers
                // to calculated optimal.  Used by prune.
                hmClusterNeeds.put(slk, new Double(neededServers - numServers));



                // Every node that is added is tested against these limits.
                // MIN = (cluster.MinServers - cluster.numberOfServers).
                // MAX = (cluster.MaxServers - cluster.numberOfServers).
                int iMinChange = optimalCluster.getMinServers() -
                                 numServers;
                // Both limits are relative to the current count. Example: 4 servers with min 2 and
                // max 7 allows changes from -2 up to +3.
                int iMaxChange = optimalCluster.getMaxServers() -
                                 numServers;
                SysLimitItem sli = new SysLimitItem(clusterId, typeId, iMaxChange,
                                                    iMinChange);
                hmLimits.put(slk, sli);
            }

            heuristicSearch.addPrune(new BadMovePrune(null,
                            true));
            heuristicSearch.addPrune(new HistoricPrune());
            // The idle count is passed so this prune can also bound moves by the spare servers
            // available.
            heuristicSearch.addPrune(new SysLimitPrune(hmLimits, idleServers));
        }


        return heuristicSearch;
    }


    /**
     * Create the starting node
     *
     * @param clusterCollection Value Objects that hold information
     * on each individual Cluster node.
     *
     * @param fitnessEval evaluator used to calculate the node's fitness
     *
     * @param spareServers number of servers initially in the idle pool
     *
     * @return The starting node for Traversal.
     */
    private ConfigNode createStartingNode(Collection clusterCollection, FitnessEvaluator fitnessEval,
                    int spareServers) {
        // -----------------------------------------------------
        // Create the NetInfrastructureChange object for this node,
        // with the changes needed to meet each cluster's configured
        // MIN_SERVERS limit.
        // -----------------------------------------------------
        NetInfrastructureChange nets = new NetInfrastructureChange(null);


        // -----------------------------------------------------
        // Process the clusters.
        // -----------------------------------------------------
        Iterator iter = clusterCollection.iterator();
        // Total counts servers in the pool: idle servers plus those already in clusters.
        int totalServers = spareServers; // starting number of servers
        int minRequiredServers = 0;
        while (iter.hasNext()) {
            OptimalCluster optimalCluster = (OptimalCluster) iter.next();
            double numServers = (double) optimalCluster.getNumberOfServers();
            double minServers = (double) optimalCluster.getMinServers();

            totalServers += numServers;
            minRequiredServers += minServers;

            // Clusters already at or above their minimum get no change item, so the starting node
            // only raises clusters to their minimums.
            if (numServers < minServers) {
                // Take the servers from the idle node.  This is the
                // same as a net increase in the current cluster with
                // no change in the idle pool.
                int[] deltaServers = new int[1];

                // The cast drops nothing here, since both values come from ints.
                deltaServers[0] = (int) (minServers - numServers);
                NetInfrastructureChangeItem item = new NetInfrastructureChangeItem(
                                optimalCluster.getClusterId(),
                                deltaServers);
                nets.setNetInfrastructureChangeItem(item);
            }
        }


        // -----------------------------------------------------
        // A starting node which would satisfy all MIN_SERVER limits
        // requires more servers.  We can't fix it; return a node
        // with a bad value.
        // -----------------------------------------------------
        ConfigNode startingNode = null;

        // When minimums cannot all be met, the node gets the evaluator's starting-node fitness and
        // no net change, so the search still starts but from a marked node.
        if (totalServers < minRequiredServers) {
            startingNode = new ConfigNode(null, null, fitnessEval.getStartingNodeFitness());
            log.error("Require " + (minRequiredServers - totalServers) +
                      " additional spare server(s) to satisfy MIN_SERVER " +
                      "values for pool ID=" + poolId);
        } else {
            // -----------------------------------------------------
            // Create the starting Node.  Need to evaluate the fitness
            // here, since the node hasn't formally been reached
            // through Traversal.
            // -----------------------------------------------------
            startingNode = new ConfigNode(nets, null, 0);
            // Fitness is computed here because traversal only evaluates nodes it reaches, and this
            // node is the root.
            double fitnessValue = fitnessEval.calculateFitness(startingNode);

            startingNode.setFitnessValue(fitnessValue);
        }


        return startingNode;
    }

    /**
     * Sets up objects used by the Traversal class to determine the
     * best optimal configuration.
     *
     * @param clusterCollection Value Objects that hold information
     * on each individual Cluster node.
     *
     * @param poolParameters object that holds all parameters related to the pool
     * that is being optimized.
     *
     * @param idleServers number of servers initially in the idle pool
     *
     * @return A Traversal object that can be used to traverse the
     * node tree.  It will provide an optimal configuration.
     */
    private Traversal setupTraversal(Collection clusterCollection,
                    FitnessPoolParameters poolParameters,
                    int idleServers) {

        // Save the list of available server change combinations for
        // each node.  These are used by some of the Traversal
        // classes for providing different actions for growing the tree.
        ArrayList basicChanges = new ArrayList();
        HashMap hmClusterNeeds = new HashMap();


        // ----- DAOs -----
        HeuristicSearch heuristicSearch = setupHeuristicSearch(clusterCollection, idleServers,
                        basicChanges, hmClusterNeeds);
        // Stored in a field so calculateClusterFitness and the node fitness getters can use it
        // after the call returns.
        fitnessEval = setupFitnessEvaluator(clusterCollection, poolParameters,
                        idleServers);


        // ----- Starting Node -----
        tnStartingNode = createStartingNode(clusterCollection, fitnessEval, idleServers);


        // ----- Traversal -----
        Traversal traversal = null;

        // -----------------------------------------------------
        // Create the traversal class.
        // -----------------------------------------------------
        traversal = new DepthFirstTraversalBean(tnStartingNode, basicChanges, heuristicSearch,
                        fitnessEval, hmClusterNeeds);


        return traversal;
    }


    /**
     * This is where the optimal solution is found for the
     * specified poolId.  All necessary parameters for the
     * optimization is provided by the caller.  Save the
     * FitnessEvaluator, and starting/best nodes of the
     * traversal so the results can be examined by the caller.
     *
     * @param clusterCollection
     *            Value Objects that hold information on each
     *            individual ServiceCluster node.
     * @param idlePoolSize
     *            number of servers initially in the idle
     *            pool
     * @return array with entry per cluster; each entry is the change in that cluster's number of servers
     */
    public double[] optimizeResource(Collection clusterCollection, int idlePoolSize) {

        currentClusters = clusterCollection;

        // The deadline is fixed before setup, so setup time counts against the search budget.
        long searchEndTime = System.currentTimeMillis() + this.getMaxSearchTime();

        log.debug("Currently " + idlePoolSize + " idle servers in pool ID " + poolId);

        // The poolParameters can change, so set them from the properties every time:
        poolParameters = new FitnessPoolParameters(persistedProperties);

        // -----------------------------------------------------
        // Setup objects used in the traversal of the node tree.
        // -----------------------------------------------------
        Traversal traversal = setupTraversal(clusterCollection, poolParameters, idlePoolSize);

        // -----------------------------------------------------
        // Find best node.
        // -----------------------------------------------------
        tnBestNode = findBestNode(traversal, searchEndTime);


        // -----------------------------------------------------
        // Set the result parameters.
        // -----------------------------------------------------
        double[] changes = getResults(tnBestNode,clusterCollection);


        return changes;
    }

    /**
     * Helper method to run the search for the best node.
     *
     * @param traversal object to manage traversal
     * @param searchEndTime time at which the search stops, even if
     * nodes remain to be traversed.
     * @return the node having the best fitness evaluation
     */
    private TreeNode findBestNode(Traversal traversal, long searchEndTime) {
        TreeNode node = null;

        int i = 0;
        do {
            try {
                // A RuntimeException is logged and leaves node unchanged; if the last node was not
                // null the loop keeps going, so one failed step does not end the search.
                node = traversal.traverseNextNode();
            }
            catch (RuntimeException e) {
                log.error("Exception during decision traversal.", e);
            }
            // Counts calls, including the final one that returned null.
            ++i;
        }
        while (node != null && searchEndTime > System.currentTimeMillis());


        TreeNode bestSoFar = traversal.getBestSoFarNode();
        // The decrement drops the final call from the count, which is exact when the loop ended on
        // a null node.
        log.debug("traversed " + (--i) + " nodes");

        log.debug("=== BEST NODE ===");
        if (bestSoFar != null) {
            log.debug(((ConfigNode)bestSoFar).toString());
        }
        log.debug("=========================");

        return bestSoFar;
    }
    
    /**
     * Prepare and Return the results of Optimization.
     *
     * @param bestNode
     *            Best Node.
     * @param clusterCollection         
     *            Value Objects that hold information on each
     *            individual ServiceCluster node.
     *
     * @return array of values describing the number
     *         of servers to start, shutdown from a cluster.  Zero
     *         is no change, a positive number indicates how many
     *         servers should be added, and a negative number
     *         indicates how many servers should be removed from
     *         the cluster.
     */
    private double[] 
    getResults(TreeNode bestNode, Collection clusterCollection) {
        // -----------------------------------------------------
        // Initialize data structures used in this method.
        // -----------------------------------------------------
        double[] changes = new double[clusterCollection.size()];       

        // save numbers of servers in clusters 
        NetInfrastructureChange netChange = bestNode.getNetInfrastructureChange();
        // bestNode must not be null; getResults dereferences it without a check.
        Iterator iter = clusterCollection.iterator();
        int i=0;
        while (iter.hasNext()) {
        	OptimalCluster optimalCluster = (OptimalCluster) iter.next();
            int clusterId = optimalCluster.getClusterId();
            
            NetInfrastructureChangeItem item = netChange.getNetInfrastructureChangeItem(clusterId);
            if (item == null) {
                // unchanged
                changes[i] = 0.0;
            }
            else {
                // we only store a single total-sum
                changes[i] = item.getServersChanged(0);
            }
            ++i;
        }
       
        return changes;
    }



    /**
     * Evaluate the supplied fitness function
     * @param serversAddedToCluster number of servers being added to cluster
     * @param netServersAddedToIdlePool number of servers being removed from the
     * idle pool
     * @param clusterParameters values used in the calculation
     * @return calculated fitness value for the supplied parameters
     * @throws ResourceBrokerException if the fitness function has not been
     * created yet, that is, when {@link #optimizeResource(Collection, int)
     * optimizeResource()} has not been called.
     */
    public double calculateClusterFitness(
            int serversAddedToCluster, 
            int netServersAddedToIdlePool, 
            OptimalCluster clusterParameters) throws ResourceBrokerException {
        // fitnessEval is set only by optimizeResource, so calling before any optimization fails
        // here instead of with a null dereference.
        if (fitnessEval == null) {
            throw new ResourceBrokerException(ErrorCode.COPPEZ098EresourceBrokerErrorMissing_Object,
                    "fitnessEvaluator");
        }
        try {
            return fitnessEval.calculateClusterFitness(serversAddedToCluster, netServersAddedToIdlePool, clusterParameters);
        } catch( MissingFitnessPoolParameter mfpp ) {
            // Both checked evaluator failures are wrapped so callers need to handle only
            // ResourceBrokerException.
            throw new ResourceBrokerException(ErrorCode.COPPEZ079EunexpectedResourceBrokerError, mfpp);
        } catch (ObjectiveAnalyzerException e) {
            throw new ResourceBrokerException(ErrorCode.COPTDM162EunexpectedDeploymentError, e);
        }
    }
    
    
    /**
     * Get best node's fitness value, if the best node exists (ie, after
     * optimizeResource).  If it doesn't, then the 'missing object' exception is thrown
     * @return best fitness value
     * @throws ResourceBrokerException
     */
    public double getBestNodeFitness() throws ResourceBrokerException {
        if (tnBestNode == null) {
            throw new ResourceBrokerException(ErrorCode.COPPEZ098EresourceBrokerErrorMissing_Object,
                    "bestNode");
        }
        // The fitness is recomputed, not read from the node, so it reflects the evaluator from the
        // latest run.
        return fitnessEval.calculateFitness(tnBestNode);
    }
    
    /**
     * Get starting node's fitness value, if the starting node exists
     * @return starting node's fitness value
     * @throws ResourceBrokerException if the starting node has not been created yet
     */
    public double getStartingNodeFitness() throws ResourceBrokerException {
        if (tnStartingNode == null) {
            throw new ResourceBrokerException(ErrorCode.COPPEZ098EresourceBrokerErrorMissing_Object,
                    "startingNode");
        }
        return fitnessEval.calculateFitness(tnStartingNode);
    }
    
    /**
     * @return the maximum elapsed time spent performing the tree-search for 
     * each optimization.
     */
    public long getMaxSearchTime() {
        // Read from the persisted properties on every call, so a changed value applies to the next
        // optimization.
        return persistedProperties.fetchLong(PROPERTY_MAX_SEARCH_TIME, 
                DEFAULT_MAX_SEARCH_TIME_MSEC);
    }
    
    /**
     * Exposed so that users of this class can check this property
     * before running an optimization.
     * @return the optimization bypass threshold; -1 if not configured.
     */
    public final double getOptimizationBypassThreshold() {
        // -1 is returned when the property is absent.
        return persistedProperties.fetchDouble(PROPERTY_OPTIMIZATION_BYPASS_THRESHOLD, -1);
    }
    
    /**
     * Exposed so that users of this class can check whether to use
     * predicted-curve params.
     * @return true to use predicted-curve params, false to use current-curve
     */
    public final boolean getOptimizationUsePredicted() {
        return persistedProperties.fetchBoolean(PROPERTY_OPTIMIZATION_USE_PREDICTED, false);
    }

}
