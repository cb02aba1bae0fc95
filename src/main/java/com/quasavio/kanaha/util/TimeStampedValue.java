package com.quasavio.kanaha.util;

import java.sql.Timestamp;

/**
 * A value sampled at a point in time, e.g. one row of a signal's history.
 */
public class TimeStampedValue {

	/**
	 * The reference is kept as given, so later changes to the Timestamp object show through here.
	 */
	private final Timestamp timeStamp;
	private final double value;

	public TimeStampedValue(Timestamp timeStamp, double value) {
		this.timeStamp = timeStamp;
		this.value = value;
	}

	public Timestamp getTimeStamp() {
		return timeStamp;
	}

	public double getValue() {
		return value;
	}
}
