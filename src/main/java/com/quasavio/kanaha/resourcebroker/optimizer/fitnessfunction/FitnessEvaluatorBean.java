package com.quasavio.kanaha.resourcebroker.optimizer.fitnessfunction;

import com.ibm.tivoli.orchestrator.objectiveAnalyzer.exception.ObjectiveAnalyzerException;
import com.quasavio.kanaha.resourcebroker.optimizer.OptimalCluster;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.NetInfrastructureChange;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.NetInfrastructureChangeItem;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.TreeNode;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * All-purpose fitness function for BCC
 */
public class FitnessEvaluatorBean implements FitnessEvaluator
{
    public static final String  IBM_COPYRIGHT = com.quasavio.kanaha.Copyright.IBM_COPYRIGHT;

    private static TIOLogger     log           = TIOLogger.getTIOLogger(FitnessEvaluatorBean.class);
    /**
     * Keyed by the Integer cluster id, so setting parameters again for the same id replaces the
     * earlier entry.
     */
    private HashMap              hmClusterParameters          = null;   //hash id => cluster parms
    private FitnessPoolParameters poolParameters              = null;
    /**
     * Passed as the time argument to every surface's breach estimate. Nothing shown assigns it, so
     * it stays 0.0.
     */
    private double               time                         = 0.0;
    
    /**
     * Floor for the breach probability. It keeps very low or empty estimates off the far end of
     * the left shoulder of the fitness curve.
     */
    public static final double MINIMUM_PROBABILITY = .1d;

    /**
     * Constructor
     */
    public FitnessEvaluatorBean()
    {
        hmClusterParameters = new HashMap();
    }

    /**
     * Set the cluster parameters for an individual cluster.
     */
    public void setClusterParameters(OptimalCluster clusterParameters)
    {
        // A null argument throws NullPointerException here, before anything is stored.
        int clusterId = clusterParameters.getClusterId();
        hmClusterParameters.put(new Integer(clusterId), clusterParameters);
    }

    /**
     * Get the cluster parameters for an individual cluster.
     * @return OptimalCluster class
     *              Returns null if does not exist.
     */
    public OptimalCluster getClusterParameters(int clusterId)
    {
        OptimalCluster clusterParameters = (OptimalCluster) hmClusterParameters.get(new Integer(clusterId));
        return clusterParameters;
    }
    
    /**
     * Set the pool parameters.
     */
    public void setPoolParameters(FitnessPoolParameters poolParameters)
    {
        this.poolParameters = poolParameters;
    }

    /**
     * Get the fitness of the starting node, summed over all clusters
     * with no servers changed.
     * If the configuration for a cluster is illegal or infeasible,
     * then fitness value will be WORST_POSSIBLE_FITNESS 
     */
    public double getStartingNodeFitness()
    {
        double totalFitnessValue = 0;
        // HashMap iteration order is unspecified, so which under-provisioned cluster gets logged
        // first is arbitrary.
        Iterator iter = hmClusterParameters.values().iterator();
        try
        {
            while (iter.hasNext())
            {
                OptimalCluster clusterParameters = (OptimalCluster) iter.next();

                int currentNumberOfServers = clusterParameters.getNumberOfServers();
                // One cluster below its minimum makes the whole start node worst. The loop returns
                // at once without summing the remaining clusters.
                if (currentNumberOfServers < clusterParameters.getMinServers())
                {
                    totalFitnessValue = FitnessFunctions.WORST_POSSIBLE_FITNESS;
                    log.debug("Assigning WORST_POSSIBLE_FITNESS to StartNode of cluster "+clusterParameters.getClusterId()); 
                    return totalFitnessValue;
                }
                // Zero deltas score each cluster at its current size and the current idle pool
                // size.
                double value = calculateClusterFitness(0, 0, clusterParameters);
                totalFitnessValue += value;
            }
            return totalFitnessValue;
        }
        catch (KanahaApplicationException e)
        {
            log.error(ErrorCode.COPPEZ079EunexpectedResourceBrokerError,e);
            // On failure this returns only the clusters summed before the exception, not an error
            // value.
            return totalFitnessValue;
        }
    }

    /**
     * Return: the fitness of a deployment at the given node in the search tree.
     *
     * @param node
     * @return sum of the cluster fitness values minus the infrastructure change threshold.
     */
    public double calculateFitness(TreeNode node)
    {
        double totalFitnessValue = 0;
        double threshold = 0;

        // Need to know which change is being considered.
        NetInfrastructureChange netChange = node.getNetInfrastructureChange();
        
        // Servers removed from clusters go to the idle pool, so the idle delta is the negated sum
        // of the cluster deltas. For example, deltas of +2 and -3 give an idle delta of +1 and a
        // totalServersChanged of 5.
        int netServersAddedToIdlePool = 0;
        int totalServersChanged = 0;
        {
            Iterator netChangeItemIterator = netChange.getClusterList().iterator();
            while (netChangeItemIterator.hasNext())
            {
                NetInfrastructureChangeItem item = (NetInfrastructureChangeItem) netChangeItemIterator.next();
                netServersAddedToIdlePool -= item.getServersChanged(0);
                totalServersChanged += Math.abs(item.getServersChanged(0));
            }
        }

        try
        {
            Iterator iter = hmClusterParameters.values().iterator();
            while (iter.hasNext())
            {
                OptimalCluster clusterParameters = (OptimalCluster) iter.next();
                int clusterId = clusterParameters.getClusterId();

                //Get the change in number of servers for the selected clusterId.
                NetInfrastructureChangeItem item = netChange.getNetInfrastructureChangeItem(clusterId);
                int serversAddedToCluster = 0;
                // A cluster with no item in this change keeps its current size (delta 0).
                if (item != null)
                    serversAddedToCluster = item.getServersChanged(0);

                // Every cluster sees the same pool-wide idle delta, so the idle bias is shared
                // across clusters.
                double value = calculateClusterFitness(serversAddedToCluster, netServersAddedToIdlePool, clusterParameters);
                totalFitnessValue += value;
            }
            // This is computed after the loop. If a cluster throws, threshold stays 0 and the
            // partial sum is returned with no change penalty.
            threshold = FitnessFunctions.infrastructureChangeThreshold(totalServersChanged, poolParameters);
        }
        catch (KanahaApplicationException e)
        {
            log.error(ErrorCode.COPPEZ079EunexpectedResourceBrokerError,e);
        }

        return totalFitnessValue - threshold;
    }
    
    /**
     * Get the fitness component for the given cluster, and the given change in servers.
     * This method is used to extract the contribution of a cluster to the combined fitness.
     */
    public double calculateClusterFitness(int serversAddedToCluster, int netServersAddedToIdlePool, OptimalCluster clusterParameters) throws MissingFitnessPoolParameter, ObjectiveAnalyzerException
    {
        Collection  surfaceAndPropertiesList = clusterParameters.getSurfaceAndPropertiesList();
        double      currentServers      = clusterParameters.getNumberOfServers();
        double      f0               = clusterParameters.getFitnessF0();
        double      f1               = clusterParameters.getFitnessF1();
        // The cluster values above are read before this check, but pool parameters are required
        // before any pool value is used.
        if (poolParameters == null)
            throw new MissingFitnessPoolParameter();
        double      fMax             = poolParameters.getFitnessCurveMax();
        double      currentIdleServers = poolParameters.getIdlePoolSize();

        // The delta is added to the cluster's current server count, so a negative delta models
        // removing servers.
        double proposedServers = currentServers + serversAddedToCluster;
                
        // An empty surface list yields 0, which the clamp below raises to MINIMUM_PROBABILITY.
        double probabilityOfBreach = FitnessFunctions.aggregateProbabilityOfBreach(surfaceAndPropertiesList, time, proposedServers);
        // Clamp the probability of breach to the minimum.
        if (probabilityOfBreach<MINIMUM_PROBABILITY)
            probabilityOfBreach=MINIMUM_PROBABILITY; 
        
        // Apply the idle server bias.
        double bias = FitnessFunctions.idleServerBias(currentIdleServers + netServersAddedToIdlePool, poolParameters);

        // The target probability and plateau width come straight from the pool parameters. The
        // bias then shifts the plateau (see probabilityToFitness).
        double fitness = FitnessFunctions.probabilityToFitness(probabilityOfBreach, bias, f0, fMax, f1, poolParameters.getFitnessCurveTargetPOB(), poolParameters.getFitnessCurveTargetPlateauWidth());

        return fitness;
    }

    /**
     * Compare the fitness values of two tree nodes.
     * @return -1, 0 or 1 if the fitness of the first node is lower than,
     *              equal to or higher than that of the second.
     */
    public int compareFitness(TreeNode node1, TreeNode node2)
    {
        // This uses the fitness already stored on each node; it does not recalculate it.
        double value1 = node1.getFitnessValue();
        double value2 = node2.getFitnessValue();
        if (value1 < value2) 
            return -1;
        if (value1 > value2)
            return 1;
        return 0;
    }

}
