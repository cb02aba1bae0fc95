package com.quasavio.kanaha.resourcebroker.optimizer.fitnessfunction;

import com.quasavio.kanaha.resourcebroker.optimizer.PersistedPoolProperties;

/**
 * A list of all the parameters required to calculate the fitness function for a given pool.
 *   
 * Here is the list of parameters being used:
 * - fitness-configChangeFirstIncrement:   fractional reduction in fitness for adding the first spare server to a cluster in the pool
 * - fitness-configChangeSubsequentIncrements: as above but for each subsequent server added to the cluster in the pool
 * - fitness-curveAtZero-lowPriority:      fitness for a response-time POB of 1 (perfectly bad response time) with a low priority(high valued) service class
 * - fitness-curveAtZero-highPriority:     fitness for a response-time POB of 1 with a high priority (low valued) service class
 * - fitness-curveAtOne-lowPriority:       fitness for a response-time POB of 0 (perfectly good response time) with a low priority (high valued) service class
 * - fitness-curveAtOne-highPriority:      fitness for a response-time POB of 0 with a high priority (low valued) service class
 * - fitness-curveMax:                     peak fitness for response-time < fitness-curveTargetPOB
 * - fitness-curveTargetPOB:               target probability of breach for the application server response time goal
 * - fitness-curveTargetPlateauWidth:      fitness range within which the target probability of breach is considered to be met
 * - fitness-idleFactor:                   incremental value of an idle server
 * - fitness-targetIdleServers:     Idle servers for non WorkFlowVector Obb
 */
public class FitnessPoolParameters {

	/**
	 * Per-file notice string, not used by the fitness calculation.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
    	+ "5724-F75\n" + "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n"
    	+ "All Rights Reserved\n"
    	+ "US Government Users Restricted Rights -Use, duplication or \n"
    	+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * These strings are the persisted property keys; renaming one orphans values already stored
	 * under the old key.
	 */
	public static final String CONFIG_CHANGE_FIRST_INCREMENT = "fitness-configChangeFirstIncrement";
	public static final String CONFIG_CHANGE_SUBSEQUENT_INCREMENTS = "fitness-configChangeSubsequentIncrements";
	
	/**
	 * "AtOne" means a probability of breach of 1 and "AtZero" a probability of 0.
	 */
	public static final String FITNESS_CURVE_AT_ONE_LOW_PRIORITY = "fitness-curveAtOne-lowPriority";
	public static final String FITNESS_CURVE_AT_ONE_HIGH_PRIORITY = "fitness-curveAtOne-highPriority";
	public static final String FITNESS_CURVE_AT_ZERO_LOW_PRIORITY = "fitness-curveAtZero-lowPriority";
	public static final String FITNESS_CURVE_AT_ZERO_HIGH_PRIORITY = "fitness-curveAtZero-highPriority";
	public static final String FITNESS_CURVE_MAX = "fitness-curveMax";
	
	/**
	 * Read only as a fallback when fitness-curveTargetPOB is missing or negative.
	 */
	public static final String FITNESS_CURVE_TARGET_CPU = "fitness-curveTargetCPU"; // incorrectly named, refers to probability of breach
	public static final String FITNESS_CURVE_TARGET_POB = "fitness-curveTargetPOB"; // correctly named
	
	public static final String FITNESS_CURVE_TARGET_PLATEAU_WIDTH = "fitness-curveTargetPlateauWidth";
	
	public static final String IDLE_FACTOR = "fitness-idleFactor";
	
	public static final String TARGET_IDLE_SERVERS = "fitness-targetIdleServers";
	
	/**
	 * Creates an object with all the different values required in the Fitness Function for a pool
	 * 
	 * @param persisted
	 * 			the mbe list in the properties bag
	 */
	public FitnessPoolParameters(PersistedPoolProperties persisted) {
		
		/*
		 * infrastructure change penalty
		 */
		this.configChangeFirstIncrement = persisted.fetchDouble(CONFIG_CHANGE_FIRST_INCREMENT, 0);
		// Every fetch defaults to 0 when the key is absent, so a pool with no stored fitness
		// settings gets an all-zero curve and no change penalty rather than an error.
		this.configChangeSubsequentIncrements = persisted.fetchDouble(CONFIG_CHANGE_SUBSEQUENT_INCREMENTS, 0);
		
		/*
		 * fitness curve
		 */
		this.fitnessCurveAtOneHighPriority = persisted.fetchDouble(FITNESS_CURVE_AT_ONE_HIGH_PRIORITY, 0);
		this.fitnessCurveAtOneLowPriority = persisted.fetchDouble(FITNESS_CURVE_AT_ONE_LOW_PRIORITY, 0);
		this.fitnessCurveAtZeroHighPriority = persisted.fetchDouble(FITNESS_CURVE_AT_ZERO_HIGH_PRIORITY, 0);
		this.fitnessCurveAtZeroLowPriority = persisted.fetchDouble(FITNESS_CURVE_AT_ZERO_LOW_PRIORITY, 0);
		this.fitnessCurveMax = persisted.fetchDouble(FITNESS_CURVE_MAX, 0);
		// A negative default marks the new key as absent, since a stored target probability is
		// never negative; only then is the older key read, and if neither key is set the target
		// falls back to 0.
		this.fitnessCurveTargetPOB = persisted.fetchDouble(FITNESS_CURVE_TARGET_POB, -1); // default
		if (this.fitnessCurveTargetPOB < 0) {
			// The older key holds the same probability of breach under a misleading name, so pools
			// configured before the rename keep their target.
			this.fitnessCurveTargetPOB = persisted.fetchDouble(FITNESS_CURVE_TARGET_CPU, 0);
		}
		
		this.fitnessCurveTargetPlateauWidth = persisted.fetchDouble(FITNESS_CURVE_TARGET_PLATEAU_WIDTH, 0);
		
		/*
		 * idle servers
		 */
		this.idleFactor = persisted.fetchDouble(IDLE_FACTOR, 0);

		// idlePoolSize and maxPoolSize are not read from the persisted properties; this
		// constructor leaves them at 0 and callers must set them, or use the copy constructor,
		// before relying on them.
		this.targetIdleServers = persisted.fetchDouble(TARGET_IDLE_SERVERS, 0);

	}
	
	/**
	 * 
	 * Creates an object with the required values
	 * 
	 */
	public FitnessPoolParameters(double fitnessCurveAtZeroLowPriority, double fitnessCurveAtZeroHighPriority, double fitnessCurveMax, 
			double fitnessCurveAtOneLowPriority, double fitnessCurveAtOneHighPriority, double fitnessCurveTargetPOB,
			double fitnessCurveTargetPlateauWidth, double configChangeFirstIncrement, double configChangeSubsequentIncrements,
			double idleFactor, int idlePoolSize, int maxPoolSize, double targetIdleServers) {
		
		// The argument order differs from the field order; callers must pass values by position in
		// the signature, not in the order they are stored here.
		this.configChangeFirstIncrement = configChangeFirstIncrement;
		this.configChangeSubsequentIncrements = configChangeSubsequentIncrements;
		this.fitnessCurveAtZeroLowPriority = fitnessCurveAtZeroLowPriority;
		this.fitnessCurveAtZeroHighPriority = fitnessCurveAtZeroHighPriority;
		this.fitnessCurveAtOneLowPriority = fitnessCurveAtOneLowPriority;
		this.fitnessCurveAtOneHighPriority = fitnessCurveAtOneHighPriority;
		this.fitnessCurveMax = fitnessCurveMax;
		this.fitnessCurveTargetPOB = fitnessCurveTargetPOB;
		this.fitnessCurveTargetPlateauWidth = fitnessCurveTargetPlateauWidth;
		this.idleFactor = idleFactor;
		// Pool sizes arrive as ints while targetIdleServers stays a double, so a fractional target
		// is allowed.
		this.idlePoolSize = idlePoolSize;
		this.maxPoolSize = maxPoolSize;
		this.targetIdleServers = targetIdleServers;
	}
	
	/**
	 * 
	 * Creates an object with the reference values
	 * 
	 */	
	public FitnessPoolParameters(FitnessPoolParameters ref, int idlePoolSize, int maxPoolSize) {
		// Copies every curve and penalty value from ref and only replaces the two pool sizes, so
		// one set of persisted parameters can be reused for pools of different sizes.
		this.configChangeFirstIncrement = ref.getConfigChangeFirstIncrement();
		this.configChangeSubsequentIncrements = ref.getConfigChangeSubsequentIncrements();
		this.fitnessCurveAtZeroLowPriority = ref.getFitnessCurveAtZeroLowPriority();
		this.fitnessCurveAtZeroHighPriority = ref.getFitnessCurveAtZeroHighPriority();
		this.fitnessCurveAtOneLowPriority = ref.getFitnessCurveAtOneLowPriority();
		this.fitnessCurveAtOneHighPriority = ref.getFitnessCurveAtOneHighPriority();
		this.fitnessCurveMax = ref.getFitnessCurveMax();
		this.fitnessCurveTargetPOB = ref.getFitnessCurveTargetPOB();
		this.fitnessCurveTargetPlateauWidth = ref.getFitnessCurveTargetPlateauWidth();
		this.idleFactor = ref.getIdleFactor();
		this.idlePoolSize = idlePoolSize;
		this.maxPoolSize = maxPoolSize;
		this.targetIdleServers = ref.getTargetIdleServers();
	}
	
	/*
	 * infrastructure change penalty
	 */
	
	/**
	 * This value should be between 0 and 1, and reflect the fitness value loss for 
	 * changing the number of servers going from zero (standard case, no need to copy guest image, 
	 * no need to turn on the servers...
	 */
	private double configChangeFirstIncrement = Double.MIN_VALUE; 
	
	/**
	 * This value should be between 0 and 1, and reflect the fitness value loss for 
	 * changing the number of servers going to a new value greater than zero.
	 */
	private double configChangeSubsequentIncrements = Double.MIN_VALUE; 

	
	/*
	 * idle servers
	 */
	/**
	 * For example, if the value is 0.1 the weight will be 1/10 the weight of moving a server to or from its cluster
	 */
	private double idleFactor = Double.MIN_VALUE; 
	
	/**
	 * Size of the Idle Pool
	 */
	private int idlePoolSize = 0; 
	
	/**
	 * Maximum size of the idle pool
	 */
	private int maxPoolSize = 0; 
	
	/**
	 * Target number of absolute idle servers
	 */
	private double targetIdleServers = Double.MIN_VALUE; 
	
	/*
	 * fitness curve
	 */
	/**
	 * Fitness at a POB of 1 with high priority
	 */
	private double fitnessCurveAtOneHighPriority = Double.MIN_VALUE; 
	
	/**
	 * Fitness at a POB of 1 with low priority
	 */
	private double fitnessCurveAtOneLowPriority = Double.MIN_VALUE;
	
	/**
	 * Fitness at a POB of 0 with high priority
	 */
	private double fitnessCurveAtZeroHighPriority = Double.MIN_VALUE; 
	
	/**
	 * Fitness at a POB of 0 with low priority
	 */
	private double fitnessCurveAtZeroLowPriority = Double.MIN_VALUE;
	
	/**
	 * Maximum value for the fitness curve (attained when there is a POB small than fitnessCurveTargetPOB).
	 */
	private double fitnessCurveMax = Double.MIN_VALUE;
	
	/**
	 * Target probability of breach for the pool
	 */
	private double fitnessCurveTargetPOB = Double.MIN_VALUE; // see also deprecated version called fitnessCurveTargetCPU
	
	/**
	 * Width of the plateau within fitnessCurveTargetPOB considered to be 
	 * within acceptable performance.
	 */
	private double fitnessCurveTargetPlateauWidth = Double.MIN_VALUE; 
	
	/**
	 * Lists every field, including pool sizes, so a log line shows whether the sizes were ever
	 * set.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Fitness Pool Parameters: ");
		buf.append(" configChangeFirstIncrement=").append(this.configChangeFirstIncrement);
		buf.append(", configChangeSubsequentIncrements=").append(this.configChangeSubsequentIncrements);
		buf.append(", fitnessCurveAtOneHighPriority=").append(this.fitnessCurveAtOneHighPriority);
		buf.append(", fitnessCurveAtOneLowPriority=").append(this.fitnessCurveAtOneLowPriority);
		buf.append(", fitnessCurveAtZeroHighPriority=").append(this.fitnessCurveAtZeroHighPriority);
		buf.append(", fitnessCurveAtZeroLowPriority=").append(this.fitnessCurveAtZeroLowPriority);
		buf.append(", fitnessCurveMax=").append(this.fitnessCurveMax);
		buf.append(", fitnessCurveTargetPOB=").append(this.fitnessCurveTargetPOB);
		buf.append(", fitnessCurveTargetPlateauWidth=").append(this.fitnessCurveTargetPlateauWidth);
		buf.append(", idleFactor=").append(this.idleFactor);
		buf.append(", idlePoolSize=").append(this.idlePoolSize);
		buf.append(", maxPoolSize=").append(this.maxPoolSize);
		buf.append(", targetIdleServers=").append(this.targetIdleServers);
		return buf.toString();
	}
	
	/**
	 * @return Returns the configChangeFirstIncrement.
	 */
	public double getConfigChangeFirstIncrement() {
		return configChangeFirstIncrement;
	}
	/**
	 * @param configChangeFirstIncrement The configChangeFirstIncrement to set.
	 */
	public void setConfigChangeFirstIncrement(double configChangeFirstIncrement) {
		this.configChangeFirstIncrement = configChangeFirstIncrement;
	}
	
	/**
	 * @return Returns the configChangeSubsequentIncrements.
	 */
	public double getConfigChangeSubsequentIncrements() {
		return configChangeSubsequentIncrements;
	}
	/**
	 * @param configChangeSubsequentIncrements The configChangeSubsequentIncrements to set.
	 */
	public void setConfigChangeSubsequentIncrements(double configChangeSubsequentIncrements) {
		this.configChangeSubsequentIncrements = configChangeSubsequentIncrements;
	}

	
	/**
	 * @return Returns the fitnessCurveAtOneHighPriority.
	 */
	public double getFitnessCurveAtOneHighPriority() {
		return fitnessCurveAtOneHighPriority;
	}
	/**
	 * @param fitnessCurveAtOneHighPriority The fitnessCurveAtOneHighPriority to set.
	 */
	public void setFitnessCurveAtOneHighPriority(double fitnessCurveAtOneHighPriority) {
		this.fitnessCurveAtOneHighPriority = fitnessCurveAtOneHighPriority;
	}
	
	/**
	 * @return Returns the fitnessCurveAtOneLowPriority.
	 */
	public double getFitnessCurveAtOneLowPriority() {
		return fitnessCurveAtOneLowPriority;
	}
	/**
	 * @param fitnessCurveAtOneLowPriority The fitnessCurveAtOneLowPriority to set.
	 */
	public void setFitnessCurveAtOneLowPriority(double fitnessCurveAtOneLowPriority) {
		this.fitnessCurveAtOneLowPriority = fitnessCurveAtOneLowPriority;
	}
	
	/**
	 * @return Returns the fitnessCurveAtZeroHighPriority.
	 */
	public double getFitnessCurveAtZeroHighPriority() {
		return fitnessCurveAtZeroHighPriority;
	}
	/**
	 * @param fitnessCurveAtZeroHighPriority The fitnessCurveAtZeroHighPriority to set.
	 */
	public void setFitnessCurveAtZeroHighPriority(double fitnessCurveAtZeroHighPriority) {
		this.fitnessCurveAtZeroHighPriority = fitnessCurveAtZeroHighPriority;
	}
	
	/**
	 * @return Returns the fitnessCurveAtZeroLowPriority.
	 */
	public double getFitnessCurveAtZeroLowPriority() {
		return fitnessCurveAtZeroLowPriority;
	}
	/**
	 * @param fitnessCurveAtZeroLowPriority The fitnessCurveAtZeroLowPriority to set.
	 */
	public void setFitnessCurveAtZeroLowPriority(double fitnessCurveAtZeroLowPriority) {
		this.fitnessCurveAtZeroLowPriority = fitnessCurveAtZeroLowPriority;
	}
	
	/**
	 * @return Returns the fitnessCurveMax.
	 */
	public double getFitnessCurveMax() {
		return fitnessCurveMax;
	}
	/**
	 * @param fitnessCurveMax The fitnessCurveMax to set.
	 */
	public void setFitnessCurveMax(double fitnessCurveMax) {
		this.fitnessCurveMax = fitnessCurveMax;
	}
	
	/**
	 * @return Returns the fitnessCurveTargetPOB.
	 */
	public double getFitnessCurveTargetPOB() {
		return fitnessCurveTargetPOB;
	}
	/**
	 * @param fitnessCurveTargetPOB The fitnessCurveTargetPOB to set.
	 */
	public void setFitnessCurveTargetPOB(double fitnessCurveTargetPOB) {
		this.fitnessCurveTargetPOB = fitnessCurveTargetPOB;
	}
	
	/**
	 * @return Returns the fitnessCurveTargetPlateauWidth.
	 */
	public double getFitnessCurveTargetPlateauWidth() {
		return fitnessCurveTargetPlateauWidth;
	}
	/**
	 * @param fitnessCurveTargetPlateauWidth The fitnessCurveTargetPlateauWidth to set.
	 */
	public void setFitnessCurveTargetPlateauWidth(double fitnessCurveTargetPlateauWidth) {
		this.fitnessCurveTargetPlateauWidth = fitnessCurveTargetPlateauWidth;
	}
	
	/**
	 * @return Returns the idleFactor.
	 */
	public double getIdleFactor() {
		return idleFactor;
	}
	/**
	 * @param idleFactor The idleFactor to set.
	 */
	public void setIdleFactor(double idleFactor) {
		this.idleFactor = idleFactor;
	}
	
	/**
	 * @return Returns the idlePoolSize.
	 */
	public int getIdlePoolSize() {
		return idlePoolSize;
	}
	/**
	 * @param idlePoolSize The idlePoolSize to set.
	 */
	public void setIdlePoolSize(int idlePoolSize) {
		this.idlePoolSize = idlePoolSize;
	}
	
	/**
	 * @return Returns the maxPoolSize.
	 */
	public int getMaxPoolSize() {
		return maxPoolSize;
	}
	/**
	 * @param maxPoolSize The maxPoolSize to set.
	 */
	public void setMaxPoolSize(int maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
	}
	
	/**
	 * @return Returns the targetIdleServers.
	 */
	public double getTargetIdleServers() {
		return targetIdleServers;
	}
	/**
	 * @param targetIdleServers The targetIdleServers to set.
	 */
	public void setTargetIdleServers(double targetIdleServers) {
		this.targetIdleServers = targetIdleServers;
	}

}
