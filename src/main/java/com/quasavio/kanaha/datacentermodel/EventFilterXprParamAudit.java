/*
 * Stores and queries audit snapshots of an event filter expression parameter: the parameter's id,
 * its expression id and its value, plus the audit fields held by AuditBase. New records are made
 * through createEventFilterXprParamAudit, which builds the object and then takes its audit id from
 * the DAO insert. Every static finder, delete and obsolete forwards to one shared DAO and rethrows
 * any SQLException as DataCenterSystemException, so callers never handle checked SQL errors.
 * Updates through doUpdate are refused.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.EventFilterXprParamAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class EventFilterXprParamAudit extends AuditBase {
	public static final String IBM_COPYRIGHT="Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\n"+
    		"US Government Users Restricted Rights -Use, duplication or \n"+
    		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	/**
	 * A single DAO is created when the class loads and shared by all static methods; each call
	 * passes in the caller's own Connection.
	 */
	private static com.quasavio.kanaha.datacentermodel.oracle.EventFilterXprParamAuditDAO dao = new EventFilterXprParamAuditDAO();

	private int id;
	private int eventFilterXprId;
    private String paramValue;
    
    /**
     * The public no-argument constructor starts with audit id -1; a real audit id is only set from
     * the value the DAO insert returns in createEventFilterXprParamAudit.
     */
    public EventFilterXprParamAudit(){
        setAuditId(-1);
    }
    
    /**
     * Being private, this constructor is reachable only inside the class, and the factory method
     * below is its one caller; the audit fields go to AuditBase.
     */
    private EventFilterXprParamAudit ( int id, int eventFilterXprId, String paramValue, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId ) {
        super(auditId,auditTime,auditUsername,auditBusinessContext,auditOperationTypeId);
        this.id = id;
        this.eventFilterXprId = eventFilterXprId;
        this.paramValue = paramValue;
    }
    
    public int getId(){
        return id;    
    }
    public void setId(int id){
        this.id= id;
   }
    public int getEventFilterXprId(){
        return eventFilterXprId;    
    }
    public void setEventFilterXprId(int id){
        this.eventFilterXprId= id;
    }
    public String getParamValue(){
        return paramValue;    
    }
    public void setParamValue(String name){
        this.paramValue= name;
    }
	public static EventFilterXprParamAudit createEventFilterXprParamAudit(
		Connection connContext,
		int id,
		int eventFilterXprId,
		String paramValue,
		int auditId,
		Date auditTime,
		String auditUsername,
		String auditBusinessContext,
		int auditOperationTypeId) {
		// The auditId argument is stored here but replaced on the next line by the id the insert
		// returns: passing 0 and getting 42 back leaves the object's audit id at 42.
		EventFilterXprParamAudit auditObject = new EventFilterXprParamAudit(id, eventFilterXprId, paramValue, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		try {
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		} catch (SQLException e) {
			// If the insert fails, the object built above is dropped and nothing is returned; the
			// SQLException travels wrapped as the cause.
			throw new DataCenterSystemException(e);
		}
	}
	
	public static void delete(Connection connContext, int auditId ) {
		try {
			dao.delete(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * The cutoff date goes straight to the DAO's obsolete operation; which records it touches is
	 * decided there.
	 */
	public static void obsolete(Connection connContext, Date e_date ) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
	    }
	}
	/**
	 * Returns the DAO's collection as it comes, with no copy or filtering in this class.
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate ) {
		try {
			return (dao.findAll(connContext));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
	    }
	}
	public static EventFilterXprParamAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId ) {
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
	 * Both bounds reach the DAO as given; nothing here checks that startTime precedes endTime or
	 * that either is non-null.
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
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime ) {
		try {
			return (dao.findByUserNameAndTime(connContext, userName, startTime, endTime));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
	    }
	}
	/**
	 * Audit rows cannot be changed through this path: every call throws with the
	 * update-not-supported error code and this class's name.
	 */
	protected void doUpdate(Connection connContext) {
	    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "EventFilterXprParamAudit");
	}
}
