package com.quasavio.kanaha.engines.util;

/**
 * An Infinite Impulse Response filter.  This is commonly refered to
 * as a digital filter.
 */
public class IIRFilter {
	/**
	 * The filter computes a direct-form IIR difference equation. inputCoEffs.length sets the
	 * order, and outputCoEffs must be at least that long, because the loops index it with the
	 * input count.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" + 
		"US Government Users Restricted Rights -" +
		"Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";
	
    /**
     * Filter coefficients for the filter input.
     */
    private double[] inputCoEffs   = null;

    /**
     * Filter coefficients for the values previously output.
     */
    private double[] outputCoEffs  = null;

    /**
     * Index of the most recent entry in the history arrays.
     */
    private int      prev          =    0;
    
    /**
     * The minimum value to allow the filter to return.
     */
    private double   min           =    0.0;
    
    /**
     * The maximum value to allow the filter to return.
     */
    private double   max           =   0.0;
    
    /**
     * The number one.
     */
    private static final double ONE          =   1.0;  // the number one.
    
    /**
     * The value thirty
     */
    private static final int   THIRTY        =   30;   // thirty samples on step response
    
    /**
     * Default for the threshold value.
     */
    private static final double DEFAULT_THRESHOLD = 1E-5;
    
    /**
     * After the filter calculates a value, if the absolute value is
     * less than threshold, then return zero.
     */
    private double threshold = 0.0;
    
    /**
     * Array of previous input values.
     */
    private double[] prevInput = null;
    
    /**
     * Array of previous results.
     */
    private double[] prevOutput = null;
    
    /**
     * Creates a filter from a filter definition.
     * 
     * @param filterDefinition  The description of the filter.
     */
    public IIRFilter(IIRFilterDefinition filterDefinition) {
        // copy the description of the filer.
        min = filterDefinition.getMin();
        // In a definition, max defaults to -1.0 and min to 0.0. A negative bound turns its clamp
        // off, so by default results are floored at zero with no upper limit.
        max = filterDefinition.getMax();
        threshold = filterDefinition.getThreshold();
        inputCoEffs = filterDefinition.getInputCoeff();
        outputCoEffs = filterDefinition.getOutputCoeff();
        
        // set up arrays.
        prev = inputCoEffs.length;
        // Both histories start at zero, so the early outputs are the response to a zero history.
        // Their length follows the input coefficients, not the output coefficients.
        prevInput = new double[inputCoEffs.length];
        prevOutput = new double[inputCoEffs.length];
    } // IIRFilter
    
    /**
     * <code>value</code> returns results the a filter using a 
     *   given input.
     * 
     * @param input the input to the filter.
     *
     * @return The result of applying the filter
     */
    public double value(double input) {
        int order = inputCoEffs.length;
        // The write index steps backward and wraps around. Offset (prev + j) % order then reads
        // the sample from j steps earlier, with j = 0 being the current sample.
        prev = (prev == 0) ? (order-1) : prev - 1;
        prevInput[prev] = input;
        // The current output slot is zeroed before the sums are taken. The output loop starts at j
        // = 1, so this slot is not read anyway.
        prevOutput[prev] = 0.0;
            
        double weightedInputs  = 0.0;
        double weightedOutputs = 0.0;
         
        for (int j = 0; j < inputCoEffs.length; j++) {
            weightedInputs += inputCoEffs[j] * prevInput[(prev + j) % order];
        }
                 
        for (int j = 1; j < inputCoEffs.length; j++) {
            weightedOutputs += outputCoEffs[j] * prevOutput[(prev + j) % order];
        }
        
        // The result is y[n] = (Σ b[j]x[n-j] − Σ a[j]y[n-j]) / a[0]. The history stores this value
        // before any clamping, so clamping does not feed back into later outputs.
        prevOutput[prev] = (weightedInputs - weightedOutputs) / outputCoEffs[0];
        double value = prevOutput[prev];
        // The min bound is checked first and wins. If both bounds apply and min > max, a value
        // below min is raised to min without being checked against max.
        if (min >= 0.0 && min > value) {
            value = min;
        } else if (max >= 0.0 && max < value) {
            value = max;
        } // if
        // Tiny results are forced to exactly 0.0. With the default threshold of 1E-5, an output of
        // 3E-6 returns 0.
        if (Math.abs(value) < threshold) {
            value = 0.0;
        } // if

        return value;
    } // value
    
    
    /**
     * This throwaway instance exists only so the static definitions below can construct the inner,
     * non-static IIRFilterDefinition class. It must be initialized before those fields, because
     * static initializers run in declaration order.
     */
    private static IIRFilter ss = new IIRFilter();

    private IIRFilter() {
    }
    
    /**
     * Definition for a filter that passes it's input unchanged.
     */
    public static final IIRFilterDefinition NO_FILTER =
        ss.new IIRFilterDefinition(new double[] {1},
                                     new double[] {1});
    
    /**
     * Filter definition that passes through a 0.4[pi] radian signal.
     */
    public static final IIRFilterDefinition LP_POINT_4_PI_RADIANS =
        ss.new IIRFilterDefinition(new double[] {0.20657209, 0.41314417,  0.20657209},
                                     new double[] {1.0,      -0.36952737,  0.19581571});
    
    /**
     * Filter definition that passes through a 0.2[pi] radian signal.
     */
    public static final IIRFilterDefinition LP_POINT_2_PI_RADIANS =
         ss.new IIRFilterDefinition(new double[] {0.06745529, 0.13491058, 0.06745529},
                                       new double[] {1,       -1.1429805,  0.4128016});
    
    /**
     * Filter definition that passes through a 0.05[pi] radian signal.
     */
    public static final IIRFilterDefinition LP_POINT_05_PI_RADIANS =
        ss.new IIRFilterDefinition (new double[] {4.1654625E-4, 1.2496387E-3, 1.2496387E-3, 4.1654625E-4},
                                      new double[] {1,          -2.6861575,   2.419655,      -0.73016536});
    
    /**
     * Filter definition that passes through a 0.02[pi] radian signal.
     */
    public static final IIRFilterDefinition LP_POINT_02_PI_RADIANS =
       ss.new IIRFilterDefinition (new double[] {2.914649E-5, 8.743947E-5, 8.743947E-5, 2.914649E-5},
                                      new double[] {1,         -2.874357,    2.756483,    -0.88189316});
    
    
    /**
     * Definition used to create an IIR filter.
     */
    public class IIRFilterDefinition { 
        /**
         * Coefficients for the inputs.
         */
        private double[] inputCoeff   = null;
        
        /**
         * Coefficients for the previously returned results.
         */
        private double[] outputCoeff  = null;
        
        /**
         * The minimum value to allow the filter to return.
         */
        private double   min          =   0.0;
        
        /**
         * The maximum value to allow the filter to return.
         */
        private double   max          =  -1.0;
        
        /**
         * After the filter calculates a value, if the 
         * absolute value is less than threshold, then
         * return zero.
         */
        private double threshold = DEFAULT_THRESHOLD;
        
        /**
         * Constructor.  
         * 
         * @param initInputCoeff The coefficients for the inputs.
         * @param initOutputCoeff The coefficients of the output.
         */
        public IIRFilterDefinition(double[] initInputCoeff, double[] initOutputCoeff) {
            inputCoeff = initInputCoeff;
            outputCoeff = initOutputCoeff;
        } // IIRFilterDefinition
        
        /**
         * Constructor
         * 
         * @param initInputCoeff The coefficients for the inputs.
         * @param initOutputCoeff The coefficients of the output.
         * @param initMin the minimum value allowed as a result of the filter.
         * @param initMax the maximum value allowed as a result of the filter.
         * @param initThreshold the value for the threshold
         */
        public IIRFilterDefinition(double initMin, double initMax, double initThreshold, double[] initInputCoeff, double[] initOutputCoeff ) {
            // The coefficient arrays are stored without copying. A filter built from this
            // definition shares them, so changing an array later changes every filter that uses
            // it.
            min = initMin;
            max = initMax;
            threshold = initThreshold;
            inputCoeff = initInputCoeff;
            outputCoeff = initOutputCoeff;
        }
        
        /**
         * getter method for inputCoeff
         * @return Returns the inputCoeff.
         */
        public double[] getInputCoeff() {
            return inputCoeff;
        } // getInputCoeff

        /**
         * getter method for maxValue
         * @return Returns the maxValue.
         */
        public double getMax() {
            return max;
        } // getMax
        
        /**
         * gertter method for minValue  
         * @return Returns the minValue.
         */
        public double getMin() {
            return min;
        } // getMin
        
        /**
         * getter method for outputCoeff
         * @return Returns the outputCoeff.
         */
        public double[] getOutputCoeff() {
            return outputCoeff;
        } // getOutputCoeff
        
        /**
         * Getter for the threshold value.
         * @return the threshold value.
         */
        public double getThreshold() {
            return threshold;
        } // getThreshold
        
    } // IIRfilterDefinition
    
    /**
     * Command Line Test Driver.
     * @param args the command line arguments, not used.
     */
    public static void main(String[] args) {
        // Each run feeds one 0 and then a series of 1s, printing the step response. NO_FILTER
        // should print 0 and then 1s.
        System.out.println("testing NO_FILTER with unit step input.");
        IIRFilter testFilter = new IIRFilter(IIRFilter.NO_FILTER);
        System.out.println(testFilter.value(0));
        for (int i = 0; i < 5; i++) {
            System.out.println(testFilter.value(ONE));
        }
        
        System.out.println("testing LIGHT_LOW_PASS with unit step input.");
        testFilter = new IIRFilter(IIRFilter.LP_POINT_4_PI_RADIANS);
        System.out.println(testFilter.value(0));
        for (int i = 0; i < 5; i++) {
            System.out.println(testFilter.value(ONE));
        }
        
        System.out.println("testing LOW_PASS_ONE_TENTH with unit step input.");
        testFilter = new IIRFilter(IIRFilter.LP_POINT_2_PI_RADIANS);
        System.out.println(testFilter.value(0));
        for (int i = 0; i < THIRTY; i++) {
            System.out.println(testFilter.value(ONE));
        }
        
        System.out.println("testing HEAVY_LOW_PASS with unit step input.");
        testFilter = new IIRFilter(IIRFilter.LP_POINT_05_PI_RADIANS);
        System.out.println(testFilter.value(0));
        for (int i = 0; i < THIRTY; i++) {
            System.out.println(testFilter.value(ONE));
        }
    } // main
} // IIRFilter
