package com.quasavio.kanaha.resourcebroker.optimizer.fitnessfunction;

import com.ibm.tivoli.orchestrator.objectiveAnalyzer.exception.ObjectiveAnalyzerException;
import com.quasavio.kanaha.resourcebroker.optimizer.SurfaceAndProperties;

import java.util.Collection;
import java.util.Iterator;

/**
 * Statics class to describe the basic fitness formulas for BCC.
 */
public final class FitnessFunctions
{
    public static final String  IBM_COPYRIGHT = com.quasavio.kanaha.Copyright.IBM_COPYRIGHT;
    
    // This is the value returned when a contributing cluster has insufficient servers.
    public static final double WORST_POSSIBLE_FITNESS = -Double.MAX_VALUE;
    public final static int FIRST_WORSE_THAN_SECOND = -1;
    public final static int EQUIVALENT = 0;
    public final static int FIRST_BETTER_THAN_SECOND = +1;


    /**
     * Generic fitness comparison -- higher number is 'better'.
     */
    public static int  compareFitness(double value1, double value2)
    {
        if (value1 < value2)
            return FIRST_WORSE_THAN_SECOND;
        if (value1 > value2)
            return FIRST_BETTER_THAN_SECOND;
        return EQUIVALENT;
    }

    /**
     * Generic fitness comparison -- higher number is 'better'
     */
    public static int  compareFitness(double value1, double value2, double indifferenceZone)
    {
        // Values closer together than indifferenceZone count as EQUIVALENT. For example, with a
        // zone of 0.5, 3.0 against 3.4 gives EQUIVALENT and 3.0 against 3.6 gives
        // FIRST_WORSE_THAN_SECOND.
        if (value1 + indifferenceZone < value2)
            return FIRST_WORSE_THAN_SECOND;
        if (value1 > value2 + indifferenceZone)
            return FIRST_BETTER_THAN_SECOND;
        return EQUIVALENT;
    }

    /**
     * Calculates the fitness value for a given current POB.
     *
     * @param currentPOB recent measured POB for the optimal cluster.
     * @param bias applied to the plateau of the fitness curve.
     * @param f0 Fitness value for POB=0.
     * @param fMax Maximum fitness value (or the height of the plateau for the fitness curve).
     * @param f1 Fitness value for POB=1.
     * Note that the plateau spans from targetPOB - Width/2 to TargetPOB + Width/2
     *        The left shoulder starts at f0 at 0, and the right shoulder ends at f1 at 1.
     * @param poolParameters which supply the target POB and the plateau width.
     */
    public static double pobFitness(double currentPOB, double bias, double f0, double fMax, double f1, FitnessPoolParameters poolParameters) throws MissingFitnessPoolParameter
    {
        if (poolParameters == null)
            throw new MissingFitnessPoolParameter();
        double pobTarget       = poolParameters.getFitnessCurveTargetPOB();
        double targetWidth       = poolParameters.getFitnessCurveTargetPlateauWidth();
        // A positive bias moves the whole plateau toward higher probabilities of breach; a
        // negative bias moves it lower.
        pobTarget += bias;
        double lowerTarget  = pobTarget - targetWidth/2;
        double upperTarget  = pobTarget + targetWidth/2;
        
        double fitness = 0;
        if (currentPOB<lowerTarget) {
            // The left shoulder starts at f0 at 0
            fitness = (currentPOB * (fMax-f0)/lowerTarget) + f0;
        } else if (currentPOB>upperTarget) {
            // The right shoulder ends at f1 at 1
            double slope = (f1-fMax)/(1-upperTarget);
            // The line is written so that it passes through (1, f1). At currentPOB = 1 the slope
            // terms cancel and the result is f1.
            fitness = (currentPOB*slope) + f1 - slope;
        } else {
            // Fitness is constant over the plateau.
            fitness = fMax;
        }
        return fitness;
    }
    
    public static double probabilityToFitness(double probabilityOfBreach, double bias, double f0, double fMax, double f1, double probabilityTarget, double targetWidth)
    {
        // For example, with target 0.5, width 0.2 and bias 0, the plateau runs from 0.4 to 0.6.
        // With f0 = 0 and fMax = 10, a probability of 0.2 scores 0.2*10/0.4 = 5, and any value
        // from 0.4 to 0.6 scores 10.
        probabilityTarget += bias;
        double lowerTarget  = probabilityTarget - targetWidth/2;
        double upperTarget  = probabilityTarget + targetWidth/2;
        
        double fitness = 0;
        // The left branch divides by lowerTarget. It is reached only when the probability is below
        // lowerTarget, so for non-negative probabilities lowerTarget is then positive.
        if (probabilityOfBreach<lowerTarget) {
            // The left shoulder starts at f0 at 0
            fitness = (probabilityOfBreach * (fMax-f0)/lowerTarget) + f0;
        } else if (probabilityOfBreach>upperTarget) {
            // The right shoulder ends at f1 at 1
            double slope = (f1-fMax)/(1-upperTarget);
            // Same form as in pobFitness: this gives f1 when probabilityOfBreach is 1 and fMax at
            // upperTarget.
            fitness = (probabilityOfBreach*slope) + f1 - slope;
        } else {
            // Fitness is constant over the plateau.
            fitness = fMax;
        }
        return fitness;
    }

    
    /**
     * Estimate the aggregate probability of breach given a proposed number of servers.
     * Returns the maximum of the probabilities of breach of all given surfaces.
     * 
     * @param numServers prospective number of servers.
     */
    public static double aggregateProbabilityOfBreach(Collection surfaceAndPropertiesList, double time, double numServers) throws ObjectiveAnalyzerException
    {
        // The aggregate is the worst (largest) surface estimate, starting from 0. An empty
        // collection therefore returns 0.
        double estimate = 0;
        
        Iterator iter = surfaceAndPropertiesList.iterator();
        while (iter.hasNext())
        {
        	SurfaceAndProperties sp = (SurfaceAndProperties)iter.next();    
            estimate = Math.max(estimate, sp.getProbabilityOfBreach(numServers, time));
        }
        return estimate;
    }
    
    /**
     * Estimate the new POB value given the current POB and current and prospective number of servers.
     * The model assumes 1) the POB scales inversely with the number of servers; 2) most recent POB is current.
     * 
     * @param currentPOB recent measured POB for the optimal cluster.
     * @param newServers prospective number of servers.
     */
    public static double estimatePOB(double currentPOB, double currentServers, double newServers)
    {
        // With no servers a breach is certain.
        double estimate = 1.0;
        // The estimate scales inversely with server count. For example, POB 0.3 at 4 servers
        // estimated for 6 servers gives 0.3*4/6 = 0.2. Zero or negative newServers gives 1.0.
        if (newServers>0)
            estimate = currentPOB * (currentServers/newServers);
        return estimate;
    }
    
    /**
     * Apply the bias.
     */
    public static double idleServerBias(double currentIdleServers, FitnessPoolParameters poolParameters) throws MissingFitnessPoolParameter
    {
        if (poolParameters == null)
            throw new MissingFitnessPoolParameter();
        double idleFactor = poolParameters.getIdleFactor(); // Amount to flex the plateau. 
        double targetIdleServers       = poolParameters.getTargetIdleServers(); // Desired number of idle servers.
        double maxPoolSize           = poolParameters.getMaxPoolSize(); // Maximum pool size

        double bias = 0.0;  // Add this amount of pressure 
        // Bias is positive below the idle target and negative above it. For example, with
        // idleFactor 0.2, target 4 and max 20: 2 idle servers give 0.1, and 12 idle servers give
        // -0.2/16*8 = -0.1.
        if (currentIdleServers<targetIdleServers) {
            // As the idle pool grows, the bias becomes smaller.
            if (targetIdleServers<=0)
                bias = idleFactor;
            else {
                // Line falling from idleFactor at no idle servers to 0 at the target.
                double slope = -1.0 * idleFactor/(targetIdleServers); 
                // The bias reaches idleFactor at zero idle servers. A negative idle count (a pool
                // drained past empty) yields a bias above idleFactor.
                bias = (currentIdleServers * slope) + idleFactor;
            }
        } else if (currentIdleServers == targetIdleServers) {
            bias = 0.0; // For exactly the target, there is no bias.
        } else {
            // Line falling from 0 at the target to -idleFactor at the maximum pool size.
            if (targetIdleServers>=maxPoolSize)
                // The slope is infinite.
                bias = -1.0 * idleFactor;
            else {
                double slope = -1.0 * idleFactor/(maxPoolSize - targetIdleServers);
                // The bias is not clamped. Idle counts above maxPoolSize give a bias below
                // -idleFactor.
                bias = slope * (currentIdleServers - targetIdleServers);
            }
        }
        return bias;
    }

    /**
     * This is the 'penalty' for changing the configuration.
     * @param lastChange number of servers changed in previous configuration.
     * @param totalServersChanged total number of servers changed.
     */    
    public static double infrastructureChangeThreshold(int lastChange, int totalServersChanged, FitnessPoolParameters poolParameters) throws MissingFitnessPoolParameter
    {
        if (poolParameters == null)
            throw new MissingFitnessPoolParameter();
        double firstIncrement       = poolParameters.getConfigChangeFirstIncrement(); 
        double subsequentIncrements = poolParameters.getConfigChangeSubsequentIncrements(); 

   
        double threshold = 0;
        // No change since the previous configuration costs nothing, whatever totalServersChanged
        // is.
        if (lastChange==0)
            return threshold;

        double absLastChange = Math.abs(lastChange);
        // The first increment is charged only when the last change accounts for every changed
        // server. For example, with first 5 and subsequent 1, lastChange 3 of 3 costs 5 + 2 = 7,
        // while lastChange 3 of 5 costs 3.
        if (absLastChange==totalServersChanged) {
            // The first changed server costs the first increment.
            if (absLastChange>0) 
                threshold = firstIncrement;
            // Each further changed server costs a subsequent increment.
            if (absLastChange>1) 
                threshold += subsequentIncrements * (absLastChange-1);

        } else {
            // Otherwise every changed server costs a subsequent increment.
            threshold = subsequentIncrements * (absLastChange);
        }
           
        return threshold;
    }

    /**
     * This just looks at the number of servers being changed this time around.
     * @param totalServersChanged total number of servers changed.
     */    
    public static double infrastructureChangeThreshold(int totalServersChanged, FitnessPoolParameters poolParameters) throws MissingFitnessPoolParameter
    {
        if (poolParameters == null)
            throw new MissingFitnessPoolParameter();
        double firstIncrement       = poolParameters.getConfigChangeFirstIncrement(); 
        double subsequentIncrements = poolParameters.getConfigChangeSubsequentIncrements(); 

   
        // For example, with first increment 5 and subsequent 1: 0 servers cost 0, 1 server costs
        // 5, and 3 servers cost 5 + 1*2 = 7. Callers pass an absolute count.
        double threshold = 0;

        // The first changed server costs the first increment.
        if (totalServersChanged>0) 
            threshold = firstIncrement;
        // Each further changed server costs a subsequent increment.
        if (totalServersChanged>1) 
            threshold += subsequentIncrements * (totalServersChanged-1);
           
        return threshold;
    }
    
    /**
     * Lower numbers mean higher priority. Values between these bounds are interpolated, and values
     * outside them are clamped to the nearest bound's fitness. These fields are public and not
     * final, so they can be changed at run time.
     */
    public static double HIGH_PRIORITY = 1.0;
    public static double LOW_PRIORITY = 10.0;
    
    public static double priorityToFitnessCurveAtZero(double priority, FitnessPoolParameters poolParameters)
    {
        // Unlike the other helpers, this does not check poolParameters for null.
        double f0_lowPriority = poolParameters.getFitnessCurveAtZeroLowPriority();
        double f0_highPriority = poolParameters.getFitnessCurveAtZeroHighPriority();
        
        if (priority<=HIGH_PRIORITY)
            return f0_highPriority;
        else if (priority>=LOW_PRIORITY)
            return f0_lowPriority;
        else { // Linear interpolate
            // For example, priority 5.5 lies halfway between 1 and 10, so the result is the
            // midpoint of the high and low priority values.
            return linearInterpolation(priority, HIGH_PRIORITY, LOW_PRIORITY, f0_highPriority, f0_lowPriority);
        }
    }
    
    public static double priorityToFitnessCurveAtOne(double priority, FitnessPoolParameters poolParameters)
    {
        double f1_lowPriority = poolParameters.getFitnessCurveAtOneLowPriority();
        double f1_highPriority = poolParameters.getFitnessCurveAtOneHighPriority();
        
        if (priority<=HIGH_PRIORITY)
            return f1_highPriority;
        else if (priority>=LOW_PRIORITY)
            return f1_lowPriority;
        else
        {
            // Linear interpolate
            return linearInterpolation(priority, HIGH_PRIORITY, LOW_PRIORITY, f1_highPriority, f1_lowPriority);
        }
    }
    
    private static double linearInterpolation(double input, double x0, double x1, double y0, double y1)
    {
        // Straight line through (x0, y0) and (x1, y1). The callers pass x0 = 1 and x1 = 10, so
        // there is no division by zero.
        double output = ((input-x0)*(y1-y0)/(x1-x0))+y0;
        return output;
    }

}
