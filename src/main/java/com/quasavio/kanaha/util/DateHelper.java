package com.quasavio.kanaha.util;

import java.util.Calendar;
import java.util.Date;

/**
 * This class contains some Date/Time related methods.
 *
 */
public class DateHelper {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Computed in int arithmetic: 86,400,000 fits, but a larger product here would overflow before
	 * widening to long.
	 */
	public static final long MILLISECONDS_PER_DAY = 1000 * 60 * 60 * 24; // 24 hours
	public static final long MILLISECONDS_PER_WEEK = MILLISECONDS_PER_DAY * 7; // 7 days
	public static final long MILLISECONDS_PER_HOUR = 1000 * 60 * 60; // 60 minutes

	/**
	 * Shared mutable state; every method that touches it is synchronized so concurrent calls on
	 * one instance do not interleave setTime and get.
	 */
	private Calendar calendar;

	public DateHelper() {
	    calendar = Calendar.getInstance();
	}

	/**
	 * Constructor for setting the first day of week.
	 * 
	 * @param firstDayOfWeek  first day of week, e.g. Calendar.MONDAY, Calendar.SUNDAY
	 * @see   java.util.Calendar
	 */
	public DateHelper(int firstDayOfWeek) {
	    calendar = Calendar.getInstance();
	    calendar.setFirstDayOfWeek(firstDayOfWeek);
	}

	/**
	 * This method will return the day of week of the specified time, aligned with the first day of week. 
	 *<p>
	 * For example, with Monday as first day of week, Monday is 0, Tuesday is 1, Sunday is 6. 
	 * @param time   The local time in a Date object. 
     * @return The day of week, 0 for the first day of week, 1 for the next day, etc
     * @see    java.util.Calendar
	 */
	public synchronized int getDayOfWeekFromTime(Date time) {
	    calendar.setTime(time);
		// DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); subtracting the first day shifts it so the
		// first day is 0. With Monday (2) first, Sunday gives 1 - 2 = -1, wrapped to 6.
		int dayOfWeek = 
			calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek(); 
		if (dayOfWeek < 0)
			dayOfWeek += 7;
		return dayOfWeek;
	}
	
	
	/**
	 * 
	 * This method will return the day of week of the specified time, aligned with the first day of week. 
	 *<p>
	 * For example, with Monday as first day of week, Monday is 0, Tuesday is 1, Sunday is 6. 
	 * @param time   The local time in milliseconds. 
     * @return The day of week, 0 for the first day of week, 1 for the next day, etc
     * @see    java.util.Calendar
	 */
	public int getDayOfWeekFromTime(long time) {
		// Goes through the synchronized Date overload, so this method needs no lock of its own.
		return getDayOfWeekFromTime(new Date(time));
	}

	
	/**
	 * @param time	The local time in a Date object.
	 * @return	The time of the day start in millisecond, or 0 if time is null
	 */
	public synchronized long getDayStart(Date time) {
	    // A null time yields 0 rather than an exception; callers cannot tell it apart from the
	    // epoch.
	    if ( time == null )
	    	return 0;

		calendar.setTime(time);
		// HOUR is the 12-hour field, so AM_PM must also be forced to AM to land on midnight rather
		// than noon.
		calendar.set(Calendar.HOUR, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
    	calendar.set(Calendar.AM_PM, Calendar.AM);
		long r= calendar.getTime().getTime();
		return r;
	}


	/**
	 * 
	 * @param time	time is the local time in long formate 
	 * @return	returns the start of the day
	 */
	public long getDayStart(long time) {
		return getDayStart(new Date(time));
	}


	/**
	 * 
	 * @param time	The local time in a Date object.
	 * @return	The time of the week start in millisecond, or 0 if time is null
	 */
	public synchronized long getWeekStart(Date time) {
        
	    if (time == null)
	        return 0;
	        
		calendar.setTime(time);
		calendar.set(Calendar.HOUR, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
    	calendar.set(Calendar.AM_PM, Calendar.AM);
		
		long r= calendar.getTime().getTime();
		// Nested call re-enters the same lock and overwrites the calendar, which is fine because r
		// is already taken.
		int dayOfWeek = getDayOfWeekFromTime(r);
		if ( dayOfWeek > 0 ) {
			// Steps back whole days of fixed length, so across a daylight saving change the result
			// can be off midnight by the shift.
			r -= dayOfWeek * MILLISECONDS_PER_DAY;
		}
		return r;
	}
	
		
	/**
	 * 
	 * @param time	The local time in milliseconds.
	 * @return	The time of the week start in millisecond
	 */
	public long getWeekStart(long time) {
		return getWeekStart(new Date(time)); 
	}
}
