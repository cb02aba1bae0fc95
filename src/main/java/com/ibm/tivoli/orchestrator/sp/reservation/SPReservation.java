/*
 * Holds a time interval and a unit count for one booking, where a duration of FOREVER (-1) means
 * open-ended. Intervals are half-open, so a booking ending at 30 does not overlap one starting at
 * 30. overlapsWith decides whether two bookings meet, and overlap builds their shared part.
 * Equality and hashing use start, duration and units, so equal reservations find each other in
 * maps and lists.
 */
package com.ibm.tivoli.orchestrator.sp.reservation;

/**
 * Encapsulates a reservation. It has a starttime, duration, and a volume measure.
 */
public class SPReservation {

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Acme\n" +
        "5724-F75\n" +
        "(C) Copyright Acme Corp.  2003, 2004, 2005, 2006\n"	+
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule" +
        " Contract with Acme Corp.";
 
    /**
     * Sentinel duration, also returned by getEndTime for open-ended reservations, so check
     * isForever before comparing end times.
     */
    public static final long FOREVER = -1;
    
    private int units;
    private long startTime;
    private long duration;
    
    public SPReservation() {
        this(System.currentTimeMillis(), FOREVER, 1);
    }
    
    public SPReservation(long inStartTime, long inDuration, int inUnits) {
        units = inUnits;
        startTime = inStartTime;
        duration = inDuration;
    }

    public String toString() {
        return "\nStart:\t "+startTime+" \tDuration: "+(isForever() ? "FOREVER" : Long.toString(duration))+" \tUnits: "+units+" \tEndTime: "+(isForever() ? "NEVER" : Long.toString(startTime+duration));
    }

    
    public long getDuration() {        
        return duration;
    }

    public long getStartTime() {        
        return startTime;
    }
    
    public long getEndTime() {
        return isForever() ? FOREVER : startTime+duration;
    }
    
    public boolean overlapsWith(SPReservation reservation) {        
        // Compares only the later start against the earlier reservation's end; when the earlier
        // one is open-ended, any later start overlaps it.
        if (getStartTime() >= reservation.getStartTime()) {
            return reservation.isForever() || getStartTime() < reservation.getEndTime();
        } else {
            return isForever() || getEndTime() > reservation.getStartTime(); 
        }
    }
    
    public boolean isForever() {
        return duration == FOREVER;
    }
    
    public int getUnits() {
        return units;
    }
    
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (!(obj instanceof SPReservation)) return false;

        final SPReservation spres = (SPReservation) obj;

        if (units != spres.units) return false;
        if (startTime != spres.startTime) return false;
        if (duration != spres.duration) return false;
        return true;
    }

    public int hashCode()
    {
        int ARBITRARY_INITIAL_PRIME = 17;
        
        int ARBITRARY_PRIME = 37;
        int result = ARBITRARY_INITIAL_PRIME;
        // Each long is folded to an int by xor-ing its high and low halves before being mixed in.
        result = ARBITRARY_PRIME * result + (int) ( startTime ^ (startTime >>> 32));
        result = ARBITRARY_PRIME * result + (int) ( duration ^ (duration >>> 32));
        result = ARBITRARY_PRIME * result + units;
        return result;
    }

    public SPReservation overlap(SPReservation rx, int useUnits) {
        if (!overlapsWith(rx)) {
            return null;
        }
        
        // Example: start 10 duration 20 and start 25 duration 20 give start 25, duration min(30,
        // 45) - 25 = 5; when both are open-ended, the result is open-ended too.
        long newStartTime = Math.max(startTime, rx.getStartTime());
        long newDuration;
        
        if(isForever()) {
          newDuration = rx.isForever() ? FOREVER : rx.getEndTime() - newStartTime;  
        } else {
          if(rx.isForever()) {
            newDuration = getEndTime() - newStartTime;  
          } else {
            newDuration = Math.min(getEndTime(), rx.getEndTime())-newStartTime;
          }
        }
        SPReservation spReservation = null;
        if (newDuration >= FOREVER) {
            spReservation = new SPReservation(newStartTime, newDuration, useUnits);
        }
        return spReservation;
    }

}
