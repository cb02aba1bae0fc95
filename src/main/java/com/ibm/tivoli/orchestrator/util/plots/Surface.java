package com.ibm.tivoli.orchestrator.util.plots;

import com.ibm.tivoli.orchestrator.objectiveAnalyzer.exception.ObjectiveAnalyzerException;

/**
 * A class for storing the probability data used in the objective soft constraint plot.
 */
public interface Surface {
    /**
     * The interface holds only the two probability accessors. The javadoc requires finite
     * coordinates, so an implementation must reject NaN and both infinities with
     * ObjectiveAnalyzerException rather than store or look them up.
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -" +
    "Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
    "Contract with IBM Corp.";


    /**
     * Retrieves the value of the surface for a pair of x,y coordinates.
     * @param x x-axis value.
     * @param y y-axis value.
     * @return the value of the surface for a pair of x,y coordinates.
     * @throws ObjectiveAnalyzerException If <code>x</code> or <code>y</code> is <code>Double.NaN</code>,
     * <code>Double.POSITIVE_INFINITY</code>, or <code>Double.NEGATIVE_INFINITY</code>.
     */
    public double getProbabilityOfBreach(double x, double y) throws ObjectiveAnalyzerException;
    /**
     * Sets the value of the surface for a pair of x,y coordinates.
     * @param x x-axis value.
     * @param y y-axis value.
     * @param probability to save.
     * @throws ObjectiveAnalyzerException If <code>x</code> or <code>y</code> is <code>Double.NaN</code>,
     * <code>Double.POSITIVE_INFINITY</code>, or <code>Double.NEGATIVE_INFINITY</code>.
     */
    public void setProbabilityOfBreach(double x, double y, double probability) throws ObjectiveAnalyzerException;
}
