package com.quasavio.kanaha.simulator.traffic;

import com.quasavio.kanaha.util.XmlSetting;

import org.jdom.Element;

/**
 * This class implements the Sin models.
 */
public class SinFunction implements LoadFunction {
	/**
	 * SinFunction is a load function read from the amplitude, duration and period attributes of an
	 * XML element. Its arrival rate is a sine of the time since its start, cut off below zero.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Systems\n5724-F75\n(C) Copyright Example Systems  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Systems";

	private double amplitude;
	private double startTime;
	private double period;
	private double duration;
	
	/**
	 * Constructor for SinFunction.
	 * @param function
	 */
	public SinFunction(Element function, double startTime) {
		this.startTime = startTime;
		// Double.parseDouble throws NumberFormatException on text that is not a number and
		// NullPointerException on null, so each of these attributes must be present and numeric.
		this.amplitude = Double.parseDouble(XmlSetting.getAttrStringValue(function, "amplitude"));
		this.duration = Double.parseDouble(XmlSetting.getAttrStringValue(function, "duration"));
		this.period = Double.parseDouble(XmlSetting.getAttrStringValue(function, "period"));
	}

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.simulator.traffic.LoadFunction#getArrivalRate(double)
	 */
	public double getArrivalRate(double desiredTime) {
		// desiredTime is already relative to startTime; the negative half of each period gives zero.
		return Math.max(0.0, amplitude * Math.sin(2 * Math.PI * desiredTime / period));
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
	 * @param newPeriod The period to set.
	 */
	public void setPeriod(double newPeriod) {
		period = newPeriod;
	}
	/**
	 * @return Returns the period.
	 */
	public double getPeriod() {
		return period;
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
