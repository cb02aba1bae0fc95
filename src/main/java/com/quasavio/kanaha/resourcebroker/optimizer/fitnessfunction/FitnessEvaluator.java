package com.quasavio.kanaha.resourcebroker.optimizer.fitnessfunction;

import com.ibm.tivoli.orchestrator.objectiveAnalyzer.exception.ObjectiveAnalyzerException;
import com.quasavio.kanaha.resourcebroker.optimizer.OptimalCluster;
import com.quasavio.kanaha.resourcebroker.optimizer.searchspace.TreeNode;

/**
 * Interface for classes that take as input tree node reference and determine
 * its fitness. Higher fitness is better. 
 */
public interface FitnessEvaluator
{
    /**
     * Implementations in this package treat a larger fitness value as better, and callers can rank
     * nodes with compareFitness alone. calculateClusterFitness gives one cluster's share of the
     * total, so a node's fitness can be built as a sum over clusters. The two server counts passed
     * to it are signed deltas: a negative value means servers taken away from the cluster or from
     * the idle pool.
     */
    public static final String  IBM_COPYRIGHT = com.quasavio.kanaha.Copyright.IBM_COPYRIGHT;

    /**
     * Return: the fitness of the given node in the search tree.
     */
    public double calculateFitness(TreeNode node);

    /**
     * Return: the fitness of the starting node in the search tree.
     * If the configuration for a cluster is illegal or infeasible,
     * then fitness value will be WORST_POSSIBLE_FITNESS 
     */
    public double getStartingNodeFitness();    

    /**
     * Compare fitness of two tree nodes. This method implements the
     * "preference relation" of the particular objective function.
     * @return representing the preference relation of first tree node relative to second
     *               a negative value if the first tree node is "worse than" the second,
     *               a positive value if the first tree node is "better than" the second,
     *               zero if they are equivalent
     */
    public int compareFitness(TreeNode node1, TreeNode node2);
    
    /**
     * Get the fitness component for the given cluster, and the given change in servers.
     * This method is used to extract the contribution of a cluster to the combined fitness.
     */
    public double calculateClusterFitness(int serversAddedToCluster, int netServersAddedToIdlePool, OptimalCluster cluster) 
            throws MissingFitnessPoolParameter, ObjectiveAnalyzerException;


}
