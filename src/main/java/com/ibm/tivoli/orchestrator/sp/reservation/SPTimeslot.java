/*
 * Presents a reservation as a pair of Timestamps plus units, where a null end time stands for an
 * open-ended slot. convertReservationsToTimeSlots maps reservations, such as search results, into
 * this form. isATimeSlotAvailable then tests whether a wanted slot lies inside any slot of such a
 * collection.
 */
package com.ibm.tivoli.orchestrator.sp.reservation;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SPTimeslot  {

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Acme\n" +
        "5724-F75\n" +
        "(C) Copyright Acme Corp.  2003, 2004, 2005, 2006\n"	+
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule" +
        " Contract with Acme Corp.";
 
    
    private Timestamp startTime = null;
    private Timestamp endTime = null;
    private int units = 0;
    /**
     * Period reported for slots that have no end time.
     */
    public static long MAX_PERIOD = Long.MAX_VALUE;
    public SPTimeslot() {
    	setStartTime(null);
    	setEndTime(null);
    }
    
    public SPTimeslot(Timestamp inStartTime, Timestamp inEndTime) {
    	setStartTime(inStartTime);
    	setEndTime(inEndTime);
    }

    public long getTimeslotPeriod(){

		// Milliseconds between start and end; a slot with an end time must also have a start time
		// here.
		if (getEndTime()==null){
			return MAX_PERIOD;
		}else{
			return getEndTime().getTime() - getStartTime().getTime();	
		}    	
    }
    
    /**
     * FOREVER reservations get a null end, matching the open-ended convention; units are set only
     * here and by setUnits, and otherwise stay 0.
     */
    public SPTimeslot(SPReservation reservation) {
        startTime = new Timestamp(reservation.getStartTime());
        if (reservation.isForever()) {
            endTime = null;
        } else {
            endTime = new Timestamp(reservation.getEndTime());
        }
        units = reservation.getUnits();
    }

    public static Collection convertReservationsToTimeSlots(Collection reservations) {
        // The returned list keeps the collection's iteration order.
        ArrayList results = new ArrayList();
        Iterator iterReservations = reservations.iterator();
                SPReservation reservation = null;
                SPTimeslot timeSlot = null;
        while (iterReservations.hasNext()) {
                reservation = (SPReservation)iterReservations.next();
                timeSlot = new SPTimeslot(reservation);
            results.add(timeSlot);
        }
        return results;
    }

   
        public static boolean isATimeSlotAvailable(SPTimeslot timeslotToCheck, Collection availableTimeslots) {

                // A wanted slot with no start, or an empty or null set of slots to search, is
                // never available.
                if ( (timeslotToCheck == null) || (timeslotToCheck.getStartTime() == null)){
                    return false;
                }

                if ( (availableTimeslots == null) || (availableTimeslots.size() == 0) ){
                    return false;
                }

                Timestamp startTimeToCheck = timeslotToCheck.getStartTime();
                Timestamp endTimeToCheck = timeslotToCheck.getEndTime();
                Iterator availableSlotsIte = availableTimeslots.iterator();

                SPTimeslot aAvailableTimeSlot = null;
                Timestamp aStartTime= null;
                Timestamp aEndTime=null;

                while (availableSlotsIte.hasNext()){
                        aAvailableTimeSlot = (SPTimeslot) availableSlotsIte.next();

                 // Available slots without a start time are skipped.
                 if (aAvailableTimeSlot.getStartTime() != null){

                         aStartTime = aAvailableTimeSlot.getStartTime();
                         aEndTime  = aAvailableTimeSlot.getEndTime();

                 }else{
                         continue;
                 }

					 // An available slot without an end time is open-ended
					 if ( 
                 		    (startTimeToCheck.after(aStartTime) || startTimeToCheck.equals(aStartTime))
                        &&
                        
                            (aEndTime == null
                                || 
                            (endTimeToCheck != null && (endTimeToCheck.before(aEndTime) || endTimeToCheck.equals(aEndTime))))
                        
                        ){
                     // Found a containing slot: the wanted start is not before the slot's start,
                     // and the wanted end is not after the slot's end unless the slot is
                     // open-ended. A wanted slot with no end fits only an open-ended one, and
                     // units play no part. Example: 10:00-11:00 fits in 9:00-12:00 but not in
                     // 10:30-12:00.
                     return true;
                 }
                 
                        }
                        
                        return false;
        }


    public Timestamp getEndTime() {
        return endTime;
    }

    public Timestamp getStartTime() {
        return startTime;
    }


    public void setEndTime(Timestamp timestamp) {
        endTime = timestamp;
    }

    public void setStartTime(Timestamp timestamp) {
        startTime = timestamp;
    }

    public int getUnits() {
        return units;
    }

    public void setUnits(int inUnits) {
        units = inUnits;
    }
}
