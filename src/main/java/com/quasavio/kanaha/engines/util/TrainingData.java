package com.quasavio.kanaha.engines.util;

/**
 * Interface for classes used to create a linear regression.
 */
public interface TrainingData {
    /**
     * Indices run from 0 to getNumSamples() − 1. calcLinearRegression reads each sample's getX and
     * getY exactly once per call.
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5724-F75\n" +
	"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
	"All Rights Reserved\n" + 
	"US Government Users Restricted Rights -" +
	"Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp.";
	 
    /**
     * Return the number of points to use to create the linear regression.
     * @return The number of points to use to create the linear regression.
     */
    public int getNumSamples();
    /**
     * The X value associated with the sample index.
     * @param sampleIndex The index associated with the sample.
     * @return The X value associated with the sample index.
     */
    public double getX(int sampleIndex);
    /**
     * The Y value associated with the sample index.
     * @param sampleIndex The index associated with the sample.
     * @return The Y value associated with the sample index.
     */
    public double getY(int sampleIndex);
} // TrainingData
