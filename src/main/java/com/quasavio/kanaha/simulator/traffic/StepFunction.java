/*
 * Supplies a constant arrival rate for a traffic simulation, read from the amplitude and duration
 * attributes of an XML element. The start time comes from the caller and can be changed later, but
 * the rate itself depends on neither time nor duration.
 */
package com.quasavio.kanaha.simulator.traffic;

import com.quasavio.kanaha.util.XmlSetting;

import org.jdom.Element;

/**
 * This class implements the Step models.
 */
public class StepFunction implements LoadFunction {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Systems\n5724-F75\n(C) Copyright Example Systems  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Systems";

	private double amplitude;
	private double startTime;
	/**
	 * Only stored and returned here; getArrivalRate does not read it.
	 */
	private double duration;

	/**
	 * Constructor for StepFunction.
	 * @param function
	 */
	public StepFunction(Element function, double startTime) {
		this.startTime = startTime;
		// A non-numeric attribute makes Double.parseDouble throw NumberFormatException, so
		// construction fails.
		this.amplitude = Double.parseDouble(XmlSetting.getAttrStringValue(function, "amplitude"));
		this.duration = Double.parseDouble(XmlSetting.getAttrStringValue(function, "duration"));
	}

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.simulator.traffic.LoadFunction#getArrivalRate(double)
	 */
	public double getArrivalRate(double desiredTime) {
		// desiredTime is ignored, so an amplitude of 5 gives a rate of 5 at every time.
		return amplitude;
	}

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.simulator.traffic.LoadFunction#setStartTime(double)
	 */
	public void setStartTime(double newStartTime) {
		startTime = newStartTime;
	}
	
	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.simulator.traffic.LoadFunction#getStartTime()
	 */
	public double getStartTime() {
		return startTime;
	}
	
	public void setAmplitude(double newAmplitude) {
		amplitude = newAmplitude;
	}
	
	public double getAmplitude() {
		return amplitude;
	}
	
	/**
	 * @param newDuration The duration to set.
	 */
	public void setDuration(double newDuration) {
		duration = newDuration;
	}
	/**
	 * @return Returns the duration.
	 */
	public double getDuration() {
		return duration;
	}
	
}
