package com.ibm.tivoli.orchestrator.sp.reservation;

import java.util.List;

/**
 * This interface provides the capability to schedule a resource in time. The model describes 
 * a listing of newResource and searching for available calendar slots. This implementation does 
 * not look for maximum availability but checks for availability on a volume measure.  
 */
public interface SPResource {

    static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Acme\n" +
        "5724-F75\n" +
        "(C) Copyright Acme Corp.  2003, 2004, 2005, 2006\n"	+
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule" +
        " Contract with Acme Corp.";
    
    /**
     * Finds a number of time slots available for the specified duration and units. 
     * 
     * @param requiredUnits the number of units required.
     * @param duration the length of time required.
     * @param startSearch the time from which the search for available reservations starts
     * @param range the maximum range to search amongst.
     */
    List findAvailableReservations(int requiredUnits, long duration, long startSearch, long range);
    
    /**
     * Adds an reservation unconditionally.
     */
    boolean add(SPReservation reservation);
    
    /**
     * Checks whether a reservation is available.
     */
    boolean isAvailable(SPReservation reservation);
    
    /**
     * Removes a reservation.
     */
    boolean remove(SPReservation reservation);

    /**
     * Gets all reservations for this resource.
     */
    List getReservations();
}
