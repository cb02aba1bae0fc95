/*
 * Defines a fixed set of reservation event types as shared constants, each pairing an integer id
 * with a display name. The private constructor means other classes cannot create new types, and
 * equality and hashing depend only on the id, so a deserialized copy still equals the constant
 * with the same id.
 */
package com.quasavio.kanaha.resourcebroker.reservation;

import java.io.Serializable;

/**
 * Type of the ReservationManager event.
 * 
 * <p>
 */

public class ReservationEventType implements Serializable
{
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor" + "\n" + "5724-F75"
            + "\n" + "(C) Copyright Example Vendor  2003, 2004, 2005, 2006" + "\n"
            + "All Rights Reserved" + "\n"
            + "US Government Users Restricted Rights -Use, duplication or " + "\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    
    /**
     * Represents "Application Reservation Activation" event.
     */
    public static final transient ReservationEventType APP_RESERVATION_ACTIVATION = new ReservationEventType(
            0, "Application Reservation Activation");
    /**
     * Represents "Application Reservation Withdrawal" event.
     */
    public static final transient ReservationEventType APP_RESERVATION_WITHDRAWAL = new ReservationEventType(
            1, "Application Reservation Withdrawal");
    /**
     * Represents "Add Objective Analyzer" event.
     */
    public static final transient ReservationEventType ADD_OBJECTIVE_ANALYZER = new ReservationEventType(
            2, "Add Objective Analyzer");
    /**
     * Represents "Remove Objective Analyzer" event.
     */
    public static final transient ReservationEventType REMOVE_OBJECTIVE_ANALYZER = new ReservationEventType(
            3, "Remove Objective Analyzer");

    /**
     * The id is the only field that equals and hashCode look at; the name is for display only.
     */
    private int id;
    private String name;
    
    private ReservationEventType(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public int getId()
    {
        return id;
    }
    
    public String getName()
    {
        return name;
    }

    /**
     * Two objects with the same id but different names count as equal, and null fails the
     * instanceof test, so it returns false.
     */
    public boolean equals(Object object)
    {
        return (object instanceof ReservationEventType)
                && ((ReservationEventType)object).id == this.id;
    }

    /**
     * Returning the id keeps the hash consistent with equals, for example id 2 always hashes to 2.
     */
    public int hashCode()
    {
        return id;
    }
}
