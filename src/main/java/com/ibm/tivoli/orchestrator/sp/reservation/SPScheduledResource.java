/*
 * Tracks bookings against one fixed capacity of units and finds free windows in time. A search
 * turns the bookings into a sorted timeline of unit changes. It sweeps that timeline with a
 * running total of units in use and emits a window wherever the request still fits. It then joins
 * adjacent windows and drops those shorter than the requested duration. addReservation runs that
 * search and inserts while holding the list's lock, which remove also takes.
 */
package com.ibm.tivoli.orchestrator.sp.reservation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * This class provides the capability to schedule a resource in time. The model describes 
 * a listing of newResource and searching for available calendar slots. This implementation does 
 * not look for maximum availability but checks for availability on a volume measure.  
 */
public class SPScheduledResource implements SPResource {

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
     * add keeps this list ordered by start time; the search sorts its own timeline and does not
     * rely on that order. The list is also the lock object.
     */
    private List reservations = new LinkedList();
    /**
     * A search reports room only where the units in use plus the request stay within this total.
     */
    private int availableUnits;
    
    private static class Segment {
    	public int units;
    	public long time;
    	public Segment(int inUnits, long inTime) { units = inUnits; time = inTime; }
    	
	    public boolean isOverlap(SPReservation reservation, boolean isLast) {
	        if (isLast) {
	            return time < reservation.getEndTime();
	        } else {
	            return (time >= reservation.getStartTime()) && (reservation.isForever() || time<reservation.getEndTime());
	        }
	    }

    }
    
    private static class Segments extends LinkedList {
        /**
         * Keeps segments sorted by time and folds a segment at an existing time into it by summing
         * units, so each time appears once with its net change.
         */
        public void addSegment(Segment inSegment) {
            Iterator i = iterator();
            while (i.hasNext()) {
                Segment aSegment = (Segment) i.next();
                if (aSegment.time == inSegment.time) {
                    aSegment.units=aSegment.units + inSegment.units;
                    return;
                } else if (aSegment.time > inSegment.time) {
                    add(indexOf(aSegment), inSegment);
                    return;
                }
            }
            add(inSegment);
        }
    	
    }

    public static final long FOREVER = SPReservation.FOREVER;
    
    public SPScheduledResource() {
        this(1);
    }
    
    public SPScheduledResource(int units) { 
        availableUnits = units;
    }
    
    /**
     * Uses the given list itself, also as the lock.
     */
    public SPScheduledResource(int units, List inReservations) {
        availableUnits = units;
        reservations = inReservations;
    }

    /**
     * @see com.ibm.tivoli.orchestrator.sp.reservation.SPResource#findAvailableReservations(int, long, long, long)
     */
    public List findAvailableReservations(int requiredUnits, long duration, long startSearch, long range) {
        List result = new LinkedList();

        if (requiredUnits > availableUnits) {
            /* 
             * No point in looking, we simply do not have the volume to satisfy this
             * request.
             */
            return result;
        }
        
        // With no bookings the whole horizon is free, e.g. startSearch 20, range 100 and duration
        // 5 give start 20, duration 105, ending at startSearch + range + duration.
        if (reservations.size() == 0) {
            /*
             * Short cut empty list, return entire range as a valid window.
             */
            result.add(new SPReservation(startSearch, range==FOREVER || duration==FOREVER ? FOREVER : (range+duration), requiredUnits));
            return result;
        }
        
        List segments;
        
        synchronized (reservations) {
            segments = getSegments(reservations);
        }
        // allocation is the number of units in use from current.time until the next segment's
        // time, e.g. bookings of 2 units at [10,20) and 1 unit at [15,30) give 0 from 0, 2 from
        // 10, 3 from 15, 1 from 20 and 0 from 30.
        int allocation = 0;
        ListIterator i = segments.listIterator();
        while (i.hasNext()) {
            Segment current = (Segment)i.next();
            allocation = allocation + current.units;
            
            if (range != FOREVER && duration != FOREVER && current.time > startSearch+range+duration) {
                /*
                 * To short cut the return we can ignore anything that is sorted after our search horizon.
                 * Note: Search horizon is startSearch + range + the required time of the reservation
                 */
                break;
            }
            
            if (allocation + requiredUnits <= availableUnits) {
                /*
                 * We found a space.
                 */
                long segmentStart = Math.max(startSearch,current.time);
                long segmentDuration;
                if (i.nextIndex() < segments.size()) {
                	Segment next = (Segment)segments.get(i.nextIndex());
                	segmentDuration = next.time-segmentStart;

                	// Clips the window to the horizon startSearch + range + duration. The last
                	// segment has nothing after it, so it runs to that horizon or, when range or
                	// duration is FOREVER, stays open-ended.
                	if ( range != FOREVER && duration != FOREVER && segmentStart+segmentDuration > startSearch+range+duration) {
                	    segmentDuration = startSearch+range+duration-segmentStart;
                	}
                } else {
                	segmentDuration = range != FOREVER && duration != FOREVER ? (startSearch+range+duration-segmentStart) : FOREVER;
                }
                
                result.add(new SPReservation(segmentStart, segmentDuration, requiredUnits));
            }
        }
        
        /* Now we need to combine adjacent windows in greater windows */
        i = result.listIterator();
        while (i.hasNext()) {
        	SPReservation current = (SPReservation)i.next();
        	if (!i.hasNext()) break;
        	
        	SPReservation next = (SPReservation)result.get(i.nextIndex());
            // Only a finite window whose end meets the next start is joined, e.g. [10,15) and
            // [15,30) become start 10, duration 20; the join is open-ended when the next window
            // is.
            if (current.isForever() || current.getEndTime() != next.getStartTime())
                continue;
            
            /* Merge */
            SPReservation newReservation;
        	if (next.isForever()) {
        	    newReservation = new SPReservation(current.getStartTime(), FOREVER,requiredUnits);
        	} else {
        	    newReservation = new SPReservation(current.getStartTime(), current.getDuration() + next.getDuration(),requiredUnits);
        	}
        	
        	/* Merge into the list */
        	i.remove();
        	// Current was removed above; next() steps onto the following window, set() overwrites
        	// it with the merged one, and previous() steps back, so the merged window is compared
        	// with its own successor and chains collapse into one.
        	i.next();
            i.set(newReservation);
            i.previous();
        }
        
        /* Now we check minimum duration */        
        i = result.listIterator();
        while (i.hasNext()) {
            SPReservation current = (SPReservation)i.next();
            // With duration FOREVER only open-ended windows survive; otherwise a finite window
            // must be at least as long as the request.
            if (!current.isForever() && (duration == FOREVER || current.getDuration() < duration)) {
                i.remove();
            }
        }
         
        return result;
    }
    
    /**
     * Validates a reservation before adding it to the list.
     */
    public boolean addReservation(SPReservation reservation)
    {
        // A null reservation counts as added and leaves the list unchanged.
        if (reservation == null)
        {
            return true;
        }
        
        synchronized (reservations) {
            // Holding the lock across the check and the insert keeps another addReservation from
            // taking the same room in between.
            if (isAvailable(reservation)) {
                add(reservation);
                return true;
            } 
                
            return false;
        }
    }
    
    public boolean add(SPReservation reservation) {
        Iterator i = reservations.iterator();
        while (i.hasNext()) {
            SPReservation current = (SPReservation)i.next();
            // Inserts before the first booking that starts later, so bookings with equal start
            // times keep their order of arrival; no capacity check is made here.
            if (current.getStartTime() > reservation.getStartTime()) {
            	reservations.add(reservations.indexOf(current),reservation);
                return true;
            }
        }
        return reservations.add(reservation);
    }
    
    private static List getSegments(List reservations) {
        Segments result = new Segments();
        // A zero-unit segment at time 0 gives the sweep a starting point, so free time before the
        // first booking is reported as well.
        result.addSegment(new Segment(0,0));
        
        Iterator i = reservations.iterator();
        while (i.hasNext()) {
            SPReservation current = (SPReservation)i.next();
            result.addSegment(new Segment(current.getUnits(),current.getStartTime()));
            // Open-ended bookings add their units with no matching release.
            if (!current.isForever()) {
                result.addSegment(new Segment(-current.getUnits(),current.getEndTime()));
            }
        }
        
        return result;
    }

    /* (non-Javadoc)
     * @see com.ibm.tivoli.orchestrator.sp.reservation.SPResource#isAvailable(com.ibm.tivoli.orchestrator.sp.reservation.SPReservation)
     */
    public boolean isAvailable(SPReservation reservation) {
        // Range 0 sets the horizon to start + duration, so only a window that covers the whole
        // requested interval passes the duration filter.
        List availability = findAvailableReservations(reservation.getUnits(),reservation.getDuration(),reservation.getStartTime(),0);
        return availability.size() != 0;
    }

    public boolean remove(SPReservation reservation) {
        synchronized (reservations) {
            return reservations.remove(reservation);
        }
    }    

    public List getReservations() {
        return new ArrayList(reservations);
    }
    
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{\n");
        Iterator i = reservations.iterator();
        while (i.hasNext()) {
        	SPReservation current = (SPReservation)i.next();
        	buffer.append("\t"+current+"\n");
        }
        buffer.append("}\n");
        
        return buffer.toString();
    }

}
