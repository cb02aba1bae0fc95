package com.quasavio.kanaha.engines.util;

import java.text.DecimalFormat;
import java.text.FieldPosition;

/**
 * Stored a number of values in a Circular buffer.
 */
public class CircularBuffer {
    /**
     * headIndex is the slot the next put writes. numEntries stops growing at the capacity, so once
     * the buffer is full each put overwrites the oldest value.
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5724-F75\n" +
	"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
	"All Rights Reserved\n" + 
	"US Government Users Restricted Rights -" +
	"Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp.";
	 
    /**
     * The buffer were values are stored.
     */
    private double buffer[];
    /**
     * Location in the buffer of the next value to be stored.
     */
    private int headIndex = 0;
    /**
     * Number of entries stored in the buffer.
     */
    private int numEntries = 0;
    /**
     * Creates a CircularBuffer with a certain size.
     * @param size The size of the buffer.
     */
    public CircularBuffer(int size) {
        // A size of zero makes the first put throw ArrayIndexOutOfBoundsException, and a negative
        // size makes this allocation throw NegativeArraySizeException.
        buffer = new double[size];
    } // CircularBuffer
    /**
     * Adds a value to the buffer.  
     * If the buffer is full the oldest value is lost.
     * @param value value.
     */
    public void put(double value) {
        buffer[headIndex] = value;
        headIndex++;
        numEntries++;
        // Capping at buffer.length keeps the get range check from accepting slots that were never
        // written.
        if(numEntries > buffer.length)
            numEntries = buffer.length;
        if(headIndex >= buffer.length)
            headIndex = 0;
    } // put
    /**
     * Returns the current size of the buffer.
     * @return the current size of the buffer.
     */
    public int size() {
        return(numEntries);
    } // size
    /**
     * Returns the value back <code>numberOfEntriesBack</code> in the buffer.
     * @param numberOfEntriesBack the value back <code>numberOfEntriesBack</code> in the buffer.
     * @return the value back <code>numberOfEntriesBack</code> in the buffer.
     * @throws IndexOutOfBoundsException If
     * <code> numberOfEntriesBack > numEntries || numberOfEntriesBack <= 0</code>.
     */
    public double get(int numberOfEntriesBack) throws IndexOutOfBoundsException {
        // get(1) returns the most recent value. For example, with capacity 3 after putting 1
        // through 5, headIndex is 2, get(1) reads index 1 (value 5), and get(3) wraps from -1 to 2
        // (value 3).
        if(numberOfEntriesBack <= numEntries && numberOfEntriesBack > 0) {
           int index = headIndex - numberOfEntriesBack;
           if(index < 0)
               index += buffer.length;
           return(buffer[index]);
        } // if
        throw(new IndexOutOfBoundsException());
    } // get
    /**
     * Returns a string representation of <code>dobule</code> value stored <code>numberOfEntriesBack</code> in the buffer.
     * @param numberOfEntriesBack the value back <code>numberOfEntriesBack</code> in the buffer.
     * @return a string representation of <code>dobule</code> value stored <code>numberOfEntriesBack</code> back in the buffer.
     * @throws IndexOutOfBoundsException If
     * <code> numberOfEntriesBack > numEntries || numberOfEntriesBack <= 0</code>.
     */
    public String getString(int numberOfEntriesBack) {
        return(valueToString(get(numberOfEntriesBack)));
    } // getString()
    /**
     * Returns a string representation of <code>value</code>.
     * @param value The double value to convert to string.
     * @return a string representation of <code>value</code>.
     */
    public static String valueToString(double value) {
        // Every value is shown with exactly three decimal places, for example 2.5 becomes "2.500".
        // A new DecimalFormat is built on each call.
        DecimalFormat format = new DecimalFormat("0.000");
        FieldPosition f = new FieldPosition(0);
        StringBuffer buf = new StringBuffer();
        format.format(value, buf, f);
        
        return buf.toString();
    }
    /**
     * Command Line unit tester.
     * @param args The command line arguments, not used.
     */
    public static void main(String args[]) {
        // After the first three puts, the loop prints 3, 2, 1. After 4 and 5 overwrite the two
        // oldest slots, it prints 5, 4, 3.
        CircularBuffer buf = new CircularBuffer(3);
        buf.put(1);
        buf.put(2);
        buf.put(3);
        for(int i = 1; i <= 3; i++)
            System.out.println("buf.get(" + i + ")=" + buf.get(i) );
        buf.put(4);
        buf.put(5);
        for(int i = 1; i <= 3; i++)
            System.out.println("buf.get(" + i + ")=" + buf.get(i) );
    } // main()
} // CircularBuffer
