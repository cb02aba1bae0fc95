/*
 * Plays back a recorded series of arrival rates as one load segment. The samples are read once
 * into a list, either from a given reader or from a file named in an XML element. Each rate covers
 * sampleDuration time units, so the segment lasts the sample count times sampleDuration.
 * getArrivalRate turns a time offset from the segment start into a list index by integer division.
 */
package com.quasavio.kanaha.simulator.traffic;

import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.jdom.Element;

/**
* 
* 
* The SampleFileFunction object to create simulated load with a Sample file
*/
public class SampleFileFunction implements LoadFunction {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    private static TIOLogger log = TIOLogger.getTIOLogger(SampleFileFunction.class.getName());

    private String sampleFileName = null ;
    private double startTime=0.0;
    private double sampleDuration=0.0;
    private double totalDuration=0.0;
    private ArrayList samples;

    /**
     * Builds the function from any reader, which is read to its end and closed; no file name is
     * kept, so sampleFileName stays null.
     */
    public SampleFileFunction(double startTime, double sampleDuration, Reader reader) throws IOException {
    	
    	this.startTime = startTime;
    	this.sampleDuration = sampleDuration;
    	
    	loadSamples(reader);
    }

    /**
     * startTime is the point on the shared timeline where this segment begins, passed in by the
     * caller.
     */
    public SampleFileFunction(Element function, double startTime) {
        this.startTime = startTime;

        sampleFileName = XmlSetting.getAttrStringValue(function, "file_name");
        // A non-numeric sample_duration makes parseDouble throw here, outside the try below, so
        // that failure is not wrapped with the file name.
        sampleDuration = Double.parseDouble(XmlSetting.getAttrStringValue(function, "sample_duration"));

        try {
        	loadSamples(new FileReader(sampleFileName));
        } catch(Throwable ex) {
            // Any failure while opening or parsing, including a malformed line, is wrapped with
            // the file name, logged and rethrown unchecked, so no partly built function is
            // returned.
            KanahaSystemException simEx = new KanahaSystemException(ErrorCode.COPPEZ009EcannotOpenFile, sampleFileName, ex);
            log.error(simEx.getMessage(), simEx);
            throw simEx;
        }
    }

	private void loadSamples(Reader reader) throws IOException,
			NoSuchElementException {
		String line;
        BufferedReader in = new BufferedReader(reader);

        // load the sample data. The file is of the form 'sample number' 'arrival rate'
        samples = new ArrayList();
        // Each line needs at least two whitespace-separated tokens, and the second must parse as a
        // double. Otherwise nextToken or the Double constructor throws and loading stops; an empty
        // line also throws.
        while ((line = in.readLine()) != null) {
            StringTokenizer tok = new StringTokenizer(line);
            tok.nextToken(); // discard sequence number
            String arrivalRateStr = tok.nextToken();
            Double arrivalRate = new Double(arrivalRateStr);
            samples.add(arrivalRate);
        }
        
        // We're done close the reader
        reader.close();
        
        // Calculate the total length the samples represent
        totalDuration = samples.size() * sampleDuration;
	}

    /* (non-Javadoc)
     * @see com.quasavio.kanaha.simulator.traffic.LoadFunction#getArrivalRate(double)
     * @throws NoSuchElementException if desiredTime exceeds total duration 
     */
    public double getArrivalRate(double desiredTime) {
        // With sampleDuration 1000, an offset of 2500 gives index 2, the third sample, because the
        // cast truncates toward zero.
        int index = (int)(desiredTime / sampleDuration);

        if (index < samples.size()) {
            Double arrivalRate = (Double) samples.get(index);
            return arrivalRate.doubleValue();
        } else {
        	throw new NoSuchElementException();
        }
    }

    /* (non-Javadoc)
     * @see com.quasavio.kanaha.simulator.traffic.LoadFunction#setStartTime(double)
     */
    public void setStartTime( double newStartTime ) {
        startTime=newStartTime ;
    }


    /* (non-Javadoc)
     * @see com.quasavio.kanaha.simulator.traffic.LoadFunction#getStartTime()
     */
    public double getStartTime() {
        return startTime ;
    }


    /* (non-Javadoc)
     * @see com.quasavio.kanaha.simulator.traffic.LoadFunction#setDuration(double)
     */
    public void setDuration( double newDuration ) {
    	//The length is derived from the loaded samples
    }


    /* (non-Javadoc)
     * @see com.quasavio.kanaha.simulator.traffic.LoadFunction#getDuration()
     */
    public double getDuration() {
        // The number of loaded lines times sampleDuration; for example, 3 lines of 1000 give 3000.
        // setDuration does not change it.
        return totalDuration ;
    }

}
