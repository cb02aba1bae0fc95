/*
 * Pairs a start and an end Date passed in at construction, with null allowed in either; equals,
 * hashCode and toString are each built from both fields, so two Periods with matching dates behave
 * as the same value.
 */
package com.quasavio.kanaha.util;

import java.util.Date;

/**
 * A time period with a start and an end date.
 */
public class Period {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	//Fields
	private Date start = null;

	private Date end = null;

	// Constructors
	public Period(Date _start, Date _end) {
		this.start = _start;
		this.end = _end;
	}

	// Property accessors
	public Date getStart() {
		return this.start;
	}

	public Date getEnd() {
		return this.end;
	}

	// Methods
	public boolean equals(Object other) {
		return (other != null) && (other instanceof Period) &&
			equals(this.start, ((Period) other).start) &&
			equals(this.end, ((Period) other).end);
	}

	/**
	 * Two nulls count as equal; a null and a non-null never do.
	 */
	private static boolean equals(Date left, Date right) {
		return left != null ? left.equals(right) : right == null;
	}

	public String toString() {
		return "Start:" + start + ",End:" + end;
	}

	public int hashCode() {
		// Example: start null and end hash 7 give 29*0+7 = 7; equal Periods always hash alike
		// since both use the same two fields.
		int result = (start != null ? start.hashCode() : 0);
		result = 29 * result + (end != null ? end.hashCode() : 0);
		return result;
	}
}
