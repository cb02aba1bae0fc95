package com.quasavio.kanaha.engines.util;

import java.security.InvalidParameterException;

/**
 * Used to perform a regression to fit a straight line to a set of
 * (x, y) data points.  Then the resulting line can be used to esitmate y
 * from an arbitrary value of x.   The equation of a line is:
 * 
 *                  y = offset + slope * x
 *                  
 *                  or
 *                  
 *                  y = intercept + slope * x
 * 
 */
public class LinearRegression {
	/**
	 * The sums kept by calcLinearRegression feed the Sxx, Syy and Sxy methods. Until it runs, they
	 * are zero and numSamples is 0.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" + 
		"US Government Users Restricted Rights -" +
		"Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";
	
    /**
     *  The number of samples to be used to create the best fit
     *   line.
     */
    private int numSamples = 0;
    
    /**
     * The sum of the X values.
     */
    private double sumX = 0;     
    
    /**
     * The sum of the X values squared.
     */
    private double sumXSquared = 0;  
    
    /**
     * The sum of the Y values.
     */
    private double sumY = 0;          
    
    /**
     * The sum of the Y values squared.
     */
    private double sumYSquared = 0;  
    
    /**
     * The sum of the X and Y values multiplied.
     */
    private double sumXY = 0;        
    
    /**
     * The slope of the line used to esitmate y for any X value.
     */
    private double slope;          
    
    /**
     * The intercept of the line used to estimate y for any X value.
     */
    private double offset;       
    
    /**
     * Constructor.  Creates an empty instance of the Linear regression.
     * @param initialOffset - The oofset associated with the regresssion line.
     * @param initialSlope  - The slope of the regression line.
     */
    public LinearRegression(double initialOffset, double initialSlope) {
        offset = initialOffset;
        slope = initialSlope;
    }
    /**
     * Used to estimate y for a given value of x..
     * @param x input value to generate corresponding y value from.
     * @return the corresponding y value.
     */
    public double estimateY(double x) {
        return(offset + slope * x);
    } // estimateY
    
    /**
     * Reurns the y intercept of the line used to estimate a value.
     * @return the yIntercept
     */
    public double getOffset() {
        return offset;
    } // getOffset
    
    /**
     * Returns the slop of the line used to esitmate the y value.
     * @return the slope
     */
    public double getSlope() {
        return slope;
    } // getSlope()
    
    /**
     * Calculates a linear regression of all the samples in the linear regression.
     * @param data all the samples in the linear regression.
     * @throws InvalidParameterException - if data is null or has no samples.
     */
    public void calcLinearRegression(TrainingData data) throws InvalidParameterException {
        double x;
        double y;

        if( data == null)
            throw(new InvalidParameterException());
        numSamples = data.getNumSamples();
        if( numSamples == 0)
            throw(new InvalidParameterException());
        sumX = 0;
        sumXSquared = 0;
        sumXY = 0;
        sumY = 0;
        sumYSquared = 0;
        for(int i = 0; i < numSamples; i++) {
            x = data.getX(i);
            y = data.getY(i);
            sumX += x;
            sumXSquared += (x*x);
            sumXY += (x*y);
            sumY += y;
            sumYSquared += (y*y);
        } // for
        // The denominator is n·Σx² − (Σx)². It is zero when every x is equal, which makes slope
        // infinite or NaN and offset NaN, with no exception raised. For example, points (1,2),
        // (2,4) and (3,6) give diff = 3·14 − 36 = 6 and slope = (3·28 − 6·12)/6 = 2.
        double diff = numSamples * sumXSquared - sumX * sumX;
        this.slope = (numSamples * sumXY  - sumX * sumY) / diff;
        // The offset makes the line pass through the mean point. In the example above, (12 −
        // 2·6)/3 = 0.
        this.offset = (sumY - slope * sumX) / numSamples;
    } // calcLinearRegression()
    
    /**
     * Returns Syy, the sum of squared deviations of y from its mean.
     * @return Syy, or NaN with fewer than three samples
     */
    public double calcSyy() {
        // The three-sample minimum matches the variance divisor n − 2. For example, with n = 2 the
        // divisor would be 0.
        if(numSamples < 3)
            return(Double.NaN);
        return(sumYSquared - sumY * sumY / numSamples);
    } // calcSyy()
    
    /**
     * Returns Sxx, the sum of squared deviations of x from its mean.
     * @return Sxx, or NaN with fewer than three samples
     */
    public double calcSxx() {
        if(numSamples < 3)
            return(Double.NaN);
        return(sumXSquared - sumX * sumX / numSamples);
    } // calcSxx()
    
    /**
     * Returns Sxy, the sum of products of the deviations of x and y from their means.
     * @return Sxy, or NaN with fewer than three samples
     */
    public double calcSxy() {
        if(numSamples < 3)
            return(Double.NaN);
        return(sumXY - sumX * sumY / numSamples);
    } // calcSxy()
    
    /**
     * Calclulates the variance.
     * @return the variance.
     */
    public double calcVariance() {
        if(numSamples < 3)
            return(Double.NaN);
        
        // The residual variance is (Syy − slope·Sxy)/(n − 2). For a perfect fit such as the
        // example above, Syy = 8 and Sxy = 4, giving (8 − 2·4)/1 = 0.
        return((calcSyy() - slope * calcSxy()) / (numSamples - 2));
    } // calcVariance()
    /**
     * Returns the number of entries used to create the line.
     * @return the number of entries used to create the line.
     */
    public int getNumSamples() {
        return numSamples;
    } // getNumSamples()
    
    /**
     * Returns the summation of the X values.
     * @return Returns the sumX.
     */
    public double getSumX() {
        return sumX;
    } // getSumX()
    
    /**
     * Returns the summation of the X values squared.
     * @return Returns the sumXSquared.
     */
    public double getSumXSquared() {
        return sumXSquared;
    } // getSumXSquared()
    
    /**
     * Returns the sum of X * Y
     * @return Returns the sumXY.
     */
    public double getSumXY() {
        return sumXY;
    } // getSumXY()
    
    /**
     * Returns the summation of the Y values.
     * @return Returns the sumY.
     */
    public double getSumY() {
        return sumY;
    } // getSumY()
    
    /**
     * Returns the summation of Y values squared.
     * @return Returns the sumYSquared.
     */
    public double getSumYSquared() {
        return sumYSquared;
    } // getSumYSquared()
} // LinearRegression
