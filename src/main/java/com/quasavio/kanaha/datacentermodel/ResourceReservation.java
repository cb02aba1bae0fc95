/*
 * Represents one stored reservation of units on an object over a time window, and finds free time
 * slots across several objects. Static methods pass a JDBC connection to one shared DAO and
 * rethrow each SQLException as a DataCenterSystemException. getAvailableTimeSlotsFromComposite
 * calls buildScheduledResource once per object, which loads that object's reservations through
 * findByObjectId. It then asks the composite scheduler for openings and converts them to time
 * slots.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.sp.reservation.SPCompositeResource;
import com.ibm.tivoli.orchestrator.sp.reservation.SPReservation;
import com.ibm.tivoli.orchestrator.sp.reservation.SPScheduledResource;
import com.ibm.tivoli.orchestrator.sp.reservation.SPTimeslot;
import com.quasavio.kanaha.datacentermodel.oracle.ResourceReservationDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ResourceReservation {
	public static final String IBM_COPYRIGHT
	= "Licensed Materials - Property of IBM\n"
		+ "5724-F75\n"
		+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Public and static, so every method and thread that touches reservations shares it, and
	 * replacing it changes the data source for all of them.
	 */
	public static ResourceReservationDAO dao = new ResourceReservationDAO();
	
	private int id;
	private int objectId;
	private int reserverId;
	private int reservedUnits;
	private Timestamp startTime;
	private Timestamp endTime;
	
	public ResourceReservation() {}
	
	public ResourceReservation(int id, int objectId, int reserverId, int reservedUnits, Timestamp startTime, Timestamp endTime) {
		this.id = id;
		this.objectId = objectId;
		this.reserverId = reserverId;
		this.reservedUnits = reservedUnits;
		this.endTime = endTime;
		this.startTime = startTime;
	}
	
	public static ResourceReservation createResourceReservation(
		Connection conn, 
		int objectId,
		int reserverId, 
		int reservedUnits, 
		Timestamp startTime, 
		Timestamp endTime)
	{
		// The id given here is overwritten on the next line by the value the DAO insert returns,
		// so the returned object carries the stored row's id.
		ResourceReservation resourceReservation = new ResourceReservation(-1, objectId, reserverId, reservedUnits, startTime, endTime);
		resourceReservation.setId(createResourceReservation(conn, resourceReservation));
		return resourceReservation;
	}
	
	/**
	 * Returns the DAO's insert result, which the caller uses as the new id. The SQLException is
	 * rethrown wrapped, and since this method declares no throws clause, callers need none either.
	 */
	public static int createResourceReservation(Connection conn, ResourceReservation resourceReservation) {
		try {
			return dao.insert(conn, resourceReservation);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static void delete(Connection conn, int id) {
		try {
			dao.delete(conn, id);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static ResourceReservation findById(Connection conn, int id) {
		try {
			return dao.findByPrimaryKey(conn, id);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static ResourceReservation findById(Connection conn, boolean forUpdate, int id) {
		try {
			return dao.findByPrimaryKey(conn, forUpdate, id);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByObjectId(Connection conn, int id) {
		try {
			return dao.findByObjectId(conn, id);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}	

	public static Collection findByReserverId(Connection conn, int id) {
		try {
			return dao.findByReserverId(conn, id);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection getAvailableTimeSlotsFromComposite(Connection context, int[] objectIds,
		int[] reqUnits, int availableUnits, Timestamp durationStartTime, Timestamp durationEndTime, long reservationPeriod) {
		
		// Without a start time there is no search origin, so an empty list is returned instead of
		// throwing.
		if (durationStartTime == null) {
			return new ArrayList();
		}
		
		if (durationEndTime != null) {
			// Check the period time
			if (reservationPeriod > (durationEndTime.getTime() - durationStartTime.getTime())) {
				return new ArrayList();
			}
		}
		
		ArrayList scheduledResources = new ArrayList();
		
		// Each object gets its own scheduled resource with the same capacity, availableUnits,
		// holding that object's existing reservations.
		for (int i = 0; i < objectIds.length; i++) {
			SPScheduledResource scheduledServerResource = buildScheduledResource(context, 
					objectIds[i], 
					availableUnits,
					durationStartTime,
					durationEndTime);
			scheduledResources.add(scheduledServerResource);
		}
		
		SPCompositeResource cr = new SPCompositeResource(scheduledResources.toArray());
		
		// -1 means an open-ended search range
		long range = 0;
		if (durationEndTime == null) {
			range = -1;
		} else {
			// The range is the span in which a reservation may start, so it ends by the end time.
			range = durationEndTime.getTime() - durationStartTime.getTime() - reservationPeriod;
		}
		
		Collection availableReservations = cr.findAvailableReservations(
		reqUnits, 
		reservationPeriod, 
		durationStartTime.getTime(), 
		range);
		
		// The reservations found are converted to time slots, and the converter's collection is
		// returned directly.
		return SPTimeslot.convertReservationsToTimeSlots(availableReservations);
		
	}

	/**
	 * Loads the reservations of one object into a scheduled resource with the given capacity.
	 */
	private static SPScheduledResource buildScheduledResource(Connection context, 
			int objectId, int availableUnits,
			Timestamp durationStartTime,
			Timestamp durationEndTime)
	{
		SPScheduledResource scheduledResource = new SPScheduledResource(availableUnits);

		// Loops through all reservations for this object.
		Collection resourceReservationInstances = ResourceReservation.findByObjectId(context, objectId);
		Iterator instsIte = resourceReservationInstances.iterator();
		while (instsIte.hasNext()){
		    ResourceReservation inst = (ResourceReservation)instsIte.next();
		    // Stored times become epoch milliseconds, and the duration is end minus start. A
		    // reservation with no end time is treated as lasting forever, and its units count
		    // against the capacity.
		    scheduledResource.add(new SPReservation(inst.getStartTime().getTime(), inst.getEndTime() == null ? SPReservation.FOREVER
		    		: inst.getEndTime().getTime() - inst.getStartTime().getTime(), inst.getReservedUnits()));
		}
		
		return scheduledResource;
	}
	
	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public int getReserverId() {
		return reserverId;
	}

	public void setReserverId(int reserverId) {
		this.reserverId = reserverId;
	}

	public int getReservedUnits() {
		return reservedUnits;
	}

	public void setReservedUnits(int reservedUnits) {
		this.reservedUnits = reservedUnits;
	}

}
