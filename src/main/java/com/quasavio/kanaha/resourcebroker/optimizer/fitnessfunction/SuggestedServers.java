package com.quasavio.kanaha.resourcebroker.optimizer.fitnessfunction;

import com.ibm.tivoli.orchestrator.objectiveAnalyzer.exception.ObjectiveAnalyzerException;
import com.quasavio.kanaha.datacentermodel.ApplicationUC;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.resourcebroker.ResourceBrokerException;
import com.quasavio.kanaha.resourcebroker.optimizer.PersistedPoolProperties;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Estimates the server count for each registered cluster by scanning the fitness curve around its
 * current size, using parameters cached per spare pool.
 */
public class SuggestedServers {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
    	+ "5724-F75\n" + "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n"
    	+ "All Rights Reserved\n"
    	+ "US Government Users Restricted Rights -Use, duplication or \n"
    	+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static TIOLogger log = TIOLogger.getLogger(SuggestedServers.class.getName());
	private HashMap hmPoolParameters = null;
	private HashMap hmClustersByClusterId = null;

	
	private ApplicationUC dcm = null;
	
	
	/**
	 * Probabilities of breach below this are raised to it before fitness is computed, so any count
	 * that gets the probability below 0.1 scores the same.
	 */
	private static final double MINIMUM_PROBABILITY = 0.1;

	
	/**
	 * True only after every added cluster has been removed and thus every cached pool parameter
	 * set dropped.
	 */
	public boolean allStorageReleased() {
		if (this.hmPoolParameters.size() == 0 &&
			this.hmClustersByClusterId.size() == 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public SuggestedServers(ApplicationUC dcm) {
		this.hmPoolParameters = new HashMap();
		this.hmClustersByClusterId = new HashMap();
		this.dcm = dcm;
	}
	
	public void addCluster(Cluster cluster) throws ResourceBrokerException {
		
		this.hmClustersByClusterId.put(new Integer(cluster.getId()), cluster);

		Integer poolId = cluster.getPoolId();
		// Parameters are loaded once per pool and shared by all its clusters; a cluster with no
		// pool gets no entry, and calcNumberOfServers would then find null parameters.
		if (poolId != null && !this.hmPoolParameters.containsKey(poolId)) {
			SparePool pool = dcm.findSparePool(poolId);
			PersistedPoolProperties persistedProperties = new PersistedPoolProperties(dcm, pool.getId());
			FitnessPoolParameters poolParameters = new FitnessPoolParameters(persistedProperties);		
			this.hmPoolParameters.put(new Integer(pool.getId()), poolParameters);
		}
		
	}
	
	/**
	 * Remove cluster from the map.
	 * @param cluster
	 */
	public void removeCluster(Cluster cluster) {
		// Removing an unknown cluster is only logged, not treated as an error.
		if (this.hmClustersByClusterId.remove(cluster.getIntegerId()) == null) {
			log.debug("clusterId=" + cluster.getId() + "was not in hmClustersByClusterId.");
		}
		
		// if the pool is not used by any other cluster, remove its parameters too.
		Integer poolId = cluster.getPoolId();
		if (poolId != null) {
			boolean poolStillNeeded = false;
			// Linear scan of the remaining clusters; the pool parameters are dropped only when no
			// other cluster still refers to the same pool.
			Iterator iter = this.hmClustersByClusterId.values().iterator();
			while (iter.hasNext()) {
				Cluster tempCluster = (Cluster) iter.next();
				if (poolId.equals(tempCluster.getPoolId())) {
					poolStillNeeded = true;
					break;
				}
			}
			if (!poolStillNeeded) {
				this.hmPoolParameters.remove(poolId);
			}
		}
	}

	/**
	 * Searches up and down from the current number of servers for the best fitness and
	 * only moves away from the start if the gain outweighs the infrastructure change threshold.
	 *
	 * @param clusterId as usual
	 * @param priority the priority of the cluster
	 * @param currentNumberOfServers the current number of guests on the cluster
	 * @param surfaceAndPropertiesList the set of surfaces to be used
	 * @param time the BO value.
	 * @return the estimated number of servers needed.
	 * @throws ResourceBrokerException if the cluster is unknown or the number cannot be estimated.
	 * @throws ObjectiveAnalyzerException if the probability of breach cannot be calculated.
	 */
	public double calcNumberOfServers(Integer clusterId, double priority, int currentNumberOfServers, Collection surfaceAndPropertiesList, double time) throws ResourceBrokerException, ObjectiveAnalyzerException {
		Cluster cluster = (Cluster) hmClustersByClusterId.get(clusterId);
		if (cluster == null) {
			throw new ResourceBrokerException(ErrorCode.COPPEZ099EresourceBrokerErrorUnknownClusterId_ , clusterId+"");
		}
		/*
		 * Make sure the number of servers is always in the correct range
		 */
		int startCount = currentNumberOfServers;
		int minServers = cluster.getMinServers();
		int maxServers = cluster.getMaxServers();
		// The start count is clamped into [minServers, maxServers]; e.g. 7 servers with max 5
		// starts the search at 5.
		if (startCount < minServers) {
			startCount = minServers;
		}
		if (startCount > maxServers) {
			startCount = maxServers;
		}
		
		FitnessPoolParameters poolParameters = (FitnessPoolParameters)this.hmPoolParameters.get(cluster.getPoolId());
		if (poolParameters == null) {
			throw new ResourceBrokerException(ErrorCode.COPPEZ008EcannotEstimateNumberOfServers, clusterId+"");
		}
		// The calculator receives the unclamped current count, while the search starts from the
		// clamped one.
		FitnessCalculator fitness = new FitnessCalculator(surfaceAndPropertiesList, time, currentNumberOfServers, poolParameters, priority);		
		double neededServers;
		try{
			CountAndFitness start = new CountAndFitness(startCount, fitness);
			CountAndFitness bestUp = this.searchUp(start, maxServers);
			CountAndFitness bestDown = this.searchDown(start, minServers);
			CountAndFitness best = bestDown;
			// On a tie bestDown wins, so the search prefers fewer servers when fitness is equal.
			if (bestUp.isBetterThan(bestDown)) {
				best = bestUp;
			}

			neededServers = start.getNumServers();
			// A move is made only if the gain beats the threshold for the change size, so small
			// improvements do not cause churn.
			if (best.isSufficientlyBetterThan(start)) {
				neededServers = best.getNumServers();
			}
		}
		catch(MissingFitnessPoolParameter e){
			throw new ResourceBrokerException(ErrorCode.COPPEZ008EcannotEstimateNumberOfServers,e);
		}
		
		// Recomputes the probability of breach for the current count purely for the log message.
		log.debug("clusterID=" + clusterId + " numServers="+ currentNumberOfServers + " neededServers=" + neededServers +
				" initialProbabilityOfBreach=" +FitnessFunctions.aggregateProbabilityOfBreach(surfaceAndPropertiesList,time,currentNumberOfServers));

		return neededServers;
	}
	
	/**
	 * Hill climb upward: stops at the first step that is worse than the previous one, so only the
	 * first local peak above start is found.
	 */
	private CountAndFitness searchUp(CountAndFitness start, int maxServers) throws MissingFitnessPoolParameter, ObjectiveAnalyzerException 
	{
		CountAndFitness best = start;
		CountAndFitness previous = start;
		/* add one to get the second value, unless it's more than maxServers */
		int currentCount = start.getNumServers()+1;
		// An equal fitness does not stop the climb, so flat stretches are walked through up to
		// maxServers.
		while (currentCount <= maxServers) 
		{
			/* reuse the calculator of the start value, only the number of servers changes */
			CountAndFitness current = new CountAndFitness(start, currentCount);

			if (current.isBetterThan(best)) {
				best = current;
			}

			/* if current is worse than previous, we are done */
			if (current.isWorseThan(previous)) {
				break;
			}
			previous = current;
			currentCount++;
		}
		return best;
	}
	
	/**
	 * Mirror of searchUp going downward, bounded by minServers.
	 */
	private CountAndFitness searchDown(CountAndFitness start, int minServers) throws MissingFitnessPoolParameter, ObjectiveAnalyzerException 
	{
		CountAndFitness best = start;
		CountAndFitness previous = start;
		/* subtract one to get the second value, unless it's less than minServers */
		int currentCount = start.getNumServers()-1;
		while (currentCount >= minServers) 
		{
			/* reuse the calculator of the start value, only the number of servers changes */
			CountAndFitness current = new CountAndFitness(start, currentCount);

			if (current.isBetterThan(best)) {
				best = current;
			}

			/* if current is worse than previous, we are done */
			if (current.isWorseThan(previous)) {
				break;
			}
			previous = current;
			currentCount--;
		}
		return best;
	}

	/**
	 * Pairs a server count with its fitness, evaluated once at construction so comparisons do not
	 * recompute it.
	 */
	private class CountAndFitness {
		private int numServers;
		private double fitnessValue;
		private FitnessCalculator fitness;

		
		public CountAndFitness(int numServers, FitnessCalculator fitness) throws MissingFitnessPoolParameter, ObjectiveAnalyzerException {
			this.numServers = numServers;
			this.fitness = fitness;
			this.fitnessValue = fitness.evaluate(numServers);
		}
		
		public CountAndFitness(CountAndFitness ref, int numServers) throws MissingFitnessPoolParameter, ObjectiveAnalyzerException {
			this.numServers = numServers;
			this.fitness = ref.fitness;
			this.fitnessValue = fitness.evaluate(numServers);
		}

		public boolean isBetterThan(CountAndFitness ref) {
			if (this.fitness.compare(this.fitnessValue, ref.fitnessValue) > 0) {
				return true;
			}
			else {
				return false;
			}			
		}
		
		public boolean isWorseThan(CountAndFitness ref) {
			if (this.fitness.compare(this.fitnessValue, ref.fitnessValue) < 0) {
				return true;
			}
			else {
				return false;
			}			
		}
		
		/**
		 * The threshold grows with the distance from start; e.g. best 6 against start 4 uses the
		 * threshold for a change of 2 servers.
		 */
		public boolean isSufficientlyBetterThan(CountAndFitness ref) throws MissingFitnessPoolParameter {
			double threshold = fitness.infrastructureChangeThreshold(this.numServers, ref.numServers);
			if (this.fitness.compare(this.fitnessValue,ref.fitnessValue, threshold) > 0) {
				return true;
			}
			else {
				return false;
			}
		}

		public int getNumServers() {
			return this.numServers;
		}

		public double getFitnessValue() {
			return this.fitnessValue;
		}

	}
	
	/**
	 * Holds everything fixed for one cluster evaluation so only the server count varies between
	 * calls.
	 */
	private class FitnessCalculator {
		private Collection surfaceAndPropertiesList;
		private double time;
		private double currentServers;
		private double f0;
		private double fMax;
		private double f1;
		private FitnessPoolParameters poolParameters;
		
		public FitnessCalculator(Collection surfaceAndPropertiesList, double time, double currentServers, FitnessPoolParameters poolParameters, double priority) {
			this.surfaceAndPropertiesList = surfaceAndPropertiesList;
			this.time = time;
			this.currentServers = currentServers;	
			// f0 and f1 are the curve ends for this priority, fixed once per calculation.
			this.f0 = FitnessFunctions.priorityToFitnessCurveAtZero(priority, poolParameters);
			this.fMax = poolParameters.getFitnessCurveMax();
			this.f1 = FitnessFunctions.priorityToFitnessCurveAtOne(priority, poolParameters);
			this.poolParameters = poolParameters;
		}			
		
		public double evaluate(int numServers) throws MissingFitnessPoolParameter, ObjectiveAnalyzerException {
			double fitness;
			double proposedServers = numServers;
			double probabilityOfBreach = FitnessFunctions.aggregateProbabilityOfBreach(this.surfaceAndPropertiesList, this.time, proposedServers);
			if (probabilityOfBreach < MINIMUM_PROBABILITY) {
				probabilityOfBreach = MINIMUM_PROBABILITY;
			}
			// The 0 argument is the curve's starting probability; fitness rises from f0 to fMax
			// near the target probability, then falls toward f1.
			fitness = FitnessFunctions.probabilityToFitness(probabilityOfBreach, 0, f0, fMax, f1, poolParameters.getFitnessCurveTargetPOB(),  poolParameters.getFitnessCurveTargetPlateauWidth());
			return fitness;
		}
		
		public int compare(double value1, double value2) {
			return FitnessFunctions.compareFitness(value1, value2);
		}
		
		public int compare(double value1, double value2, double threshold) {
			return FitnessFunctions.compareFitness(value1, value2, threshold);
		}
		
		public double infrastructureChangeThreshold(int bestServers, int startServers) throws MissingFitnessPoolParameter {
			// Only the size of the change matters, not its direction.
			int deltaServers = Math.abs(startServers - bestServers);
			double threshold = FitnessFunctions.infrastructureChangeThreshold(deltaServers, this.poolParameters);	
			return threshold;
		}

	}

}
