/*
 * Stores and queries audit snapshots of an event subscription: its id, consumer id, name, paused
 * and usingOnEvent flags, creation time and usedNumber, plus the audit fields held by AuditBase.
 * Records are written through createEventSubscriptionAudit, which builds the object and then takes
 * its audit id from the DAO insert. The static finders, delete and obsolete all forward to one
 * shared DAO, and each SQLException is rethrown as DataCenterSystemException. doUpdate refuses any
 * update.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.EventSubscriptionAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class EventSubscriptionAudit extends AuditBase {
	public static final String IBM_COPYRIGHT="Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\n"+
    		"US Government Users Restricted Rights -Use, duplication or \n"+
    		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	/**
	 * One DAO instance is shared by every static method; callers supply the Connection on each
	 * call.
	 */
	private static com.quasavio.kanaha.datacentermodel.oracle.EventSubscriptionAuditDAO dao = new EventSubscriptionAuditDAO();

	private int id;
	private int eventConsumerId;
    private String name;
    private boolean paused;
    private boolean usingOnEvent;
    /**
     * This field is a java.util.Date, while EventSubscription holds createdTime as a
     * java.sql.Timestamp; because Timestamp extends Date, a subscription's value can be passed to
     * this setter or to the factory directly.
     */
    private Date createdTime;
    /**
     * The value is copied as given by the caller; no counting happens in this class.
     */
    private int usedNumber;
    
    /**
     * Starts with audit id -1; only the factory method's insert assigns a real audit id.
     */
    public EventSubscriptionAudit(){
        setAuditId(-1);
    }
    
    /**
     * The subscription fields come first and the five audit fields last; the audit fields are
     * handed to AuditBase.
     */
    private EventSubscriptionAudit ( int id, int eventConsumerId, String name, boolean paused, boolean usingOnEvent, Date createdTime, int usedNumber, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId ) {
        super(auditId,auditTime,auditUsername,auditBusinessContext,auditOperationTypeId);
        this.id = id;
        this.eventConsumerId = eventConsumerId;
        this.name = name;
        this.paused = paused;
        this.usingOnEvent = usingOnEvent;
        this.createdTime = createdTime;
        this.usedNumber = usedNumber;
    }
    
    public int getId(){
        return id;    
    }
    public void setId(int id){
        this.id= id;
   }
    public int getEventConsumerId(){
        return eventConsumerId;    
    }
    public void setEventConsumerId(int id){
        this.eventConsumerId= id;
    }
    public String getName(){
        return name;    
    }
    public void setName(String name){
        this.name= name;
    }
    public boolean isPaused(){
        return paused;    
    }
    public void setPaused(boolean paused){
        this.paused= paused;
    }
    public boolean isUsingOnEvent(){
        return usingOnEvent;    
    }
    public void setUsingOnEvent(boolean usingOnEvent){
        this.usingOnEvent= usingOnEvent;
    }
    public Date getCreatedTime(){
        return createdTime;    
    }
    public void setCreatedTime(Date createdTime){
        this.createdTime= createdTime;
    }
    public int getUsedNumber(){
        return usedNumber;    
    }
    public void setUsedNumber(int usedNumber){
        this.usedNumber= usedNumber;
    }
	public static EventSubscriptionAudit createEventSubscriptionAudit(
		Connection connContext,
		int id,
		int eventConsumerId,
		String name,
		boolean paused,
		boolean usingOnEvent,
		Date createdTime,
		int usedNumber,
		int auditId,
		Date auditTime,
		String auditUsername,
		String auditBusinessContext,
		int auditOperationTypeId) {
		// The argument order must match the private constructor exactly. id, eventConsumerId and
		// usedNumber are all ints, and paused and usingOnEvent are both booleans, so swapping two
		// of them still compiles but stores a wrong snapshot.
		EventSubscriptionAudit auditObject = new EventSubscriptionAudit(id, eventConsumerId, name, paused, usingOnEvent, createdTime, usedNumber, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		try {
			// The audit id returned by the insert overwrites the auditId argument, so the returned
			// object carries the stored id.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		} catch (SQLException e) {
			// On failure no object is returned; the SQLException is kept as the cause of the
			// unchecked wrapper.
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Takes an audit id, the value set by createEventSubscriptionAudit, not the subscription's own
	 * id.
	 */
	public static void delete(Connection connContext, int auditId ) {
		try {
			dao.delete(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * The cutoff date is passed unchanged to the DAO, which decides which audit rows are affected.
	 */
	public static void obsolete(Connection connContext, Date e_date ) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
	    }
	}
	public static Collection findAll(Connection connContext, boolean forUpdate ) {
		try {
			return (dao.findAll(connContext));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
	    }
	}
	public static EventSubscriptionAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId ) {
		try {
			return (dao.findByAuditId(connContext, auditId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
	    }
	}
	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime ) {
		try {
			return (dao.findByEndTime(connContext, endTime));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
	    }
	}
	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime ) {
		try {
			return (dao.findByStartTime(connContext, startTime));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
	    }
	}
	/**
	 * The start and end bounds are forwarded as given, with no ordering or null check here.
	 */
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime ) {
		try {
			return (dao.findByTime(connContext, startTime, endTime));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
	    }
	}
	public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName ) {
		try {
			return (dao.findByUserName(connContext, userName));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
	    }
	}
	/**
	 * The user name and both time bounds go to one DAO query rather than combining the separate
	 * name and time finders.
	 */
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime ) {
		try {
			return (dao.findByUserNameAndTime(connContext, userName, startTime, endTime));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
	    }
	}
	/**
	 * Every call fails with the update-not-supported error code and this class's name, so saved
	 * audit snapshots stay as inserted.
	 */
	protected void doUpdate(Connection connContext) {
	    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "EventSubscriptionAudit");
	}
}
