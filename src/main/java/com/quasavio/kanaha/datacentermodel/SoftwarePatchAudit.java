/*
 * Keeps an audit snapshot of a software patch's settings: its restart, reboot and coexist flags,
 * its status id and an optional severity. AuditBase holds the audit id, time, user name, business
 * context and operation type. createSoftwarePatchAudit builds the snapshot, inserts it and stores
 * the id returned by the insert as the audit id. The static finders query by audit id, user, time
 * bounds and dcm object id, while delete and obsolete remove rows. Each DAO call takes the
 * caller's Connection and wraps SQLException in the unchecked DataCenterSystemException. Updates
 * are refused: doUpdate always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwarePatchAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwarePatchAudit extends AuditBase {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
    /**
     * Shared DAO for every read and write of patch audit rows; each call supplies its own
     * Connection.
     */
    private static SoftwarePatchAuditDAO dao = new SoftwarePatchAuditDAO();
   
	/**
	 * The id of the audited patch, kept apart from the audit id held in AuditBase.
	 */
	private int id;
	private boolean restart;
	private boolean reboot;
	private boolean coexist;
	/**
	 * Stored as a plain int id, not as a status object.
	 */
	private int statusId;
	/**
	 * An Integer rather than an int, so a snapshot can record no severity as null.
	 */
	private Integer severity;
	
	/**
	 * Starts with audit id -1 until the create method assigns the id returned by insert.
	 */
	public SoftwarePatchAudit() {
		super();
		this.setAuditId(-1);
	}

    /**
     * Private, so a fully populated snapshot is only built inside the create method, which stores
     * it at once.
     */
    private SoftwarePatchAudit(int id, boolean restart,
                          boolean reboot, boolean coexist, int statusId, Integer severity,
                          int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
            this.id    = id;
	        this.restart = restart;
	        this.reboot = reboot;
	        this.coexist = coexist;
            this.statusId = statusId;
            this.severity = severity;
    }


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isRestart() {
		return restart;
	}

	public void setRestart(boolean restart) {
		this.restart = restart;
	}

	public boolean isReboot() {
		return reboot;
	}

	public void setReboot(boolean reboot) {
		this.reboot = reboot;
	}

	public boolean isCoexist() {
		return coexist;
	}

	public void setCoexist(boolean coexist) {
		this.coexist = coexist;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	/**
	 * May return null; unboxing that into an int throws NullPointerException.
	 */
	public Integer getSeverity() {
		return severity;
	}

	public void setSeverity(Integer severity) {
		this.severity = severity;
	}

	/**
	 * The auditId argument only seeds the object; the DAO's insert result replaces it. Example:
	 * passing 0 when insert returns 812 gives getAuditId() 812.
	 */
	public static SoftwarePatchAudit createSoftwarePatchAudit(Connection connContext, int id, boolean restart, 
	    		boolean reboot,boolean coexist, int statusId, Integer severity, int auditId, Date auditTime, String auditUsername,
	    		String auditBusinessContext, int auditOperationTypeId) {
		SoftwarePatchAudit auditObject = 
	        new SoftwarePatchAudit(id, restart, reboot, coexist, statusId, severity,
                                   auditId, auditTime, auditUsername, auditBusinessContext,
                                   auditOperationTypeId);
    	try {
    	    // The id is set only after insert succeeds; on SQLException the exception propagates
    	    // and the object is dropped.
    	    auditObject.setAuditId(dao.insert(connContext, auditObject));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return auditObject;
    }
	    
	/**
	 * Keyed on the audit id, unlike the link audit class, whose delete takes a link id.
	 */
	public static void delete(Connection connContext, int auditId) {
        try {
            dao.delete(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }	        

	}

	/**
	 * Passes the cutoff date straight to the DAO; which rows count as obsolete is decided there.
	 */
	public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }	        

	}

	public static Collection findAll(Connection connContext, boolean forUpdate){
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }	        
	}

	/**
	 * Returns whatever object the DAO yields for this audit id.
	 */
	public static SoftwarePatchAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId){
        try {
            return dao.findByAuditId(connContext,auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }	        

	}

	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime){

		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime){

		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Both bounds go to the DAO unchanged; inclusiveness and null handling are set there.
	 */
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime){

 		try {
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

	}

	public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName){

		try {
			return dao.findByUserName(connContext, userName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime){

		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Unlike the finders above, the dcm-object finders take no forUpdate argument.
	 */
	public static Collection findByDcmObjectID(Connection connContext, int dcmObjectID){
		try {
			return dao.findByDcmObjectID(connContext,dcmObjectID);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}	    		
	}

	/**
	 * Narrows the dcm object's entries to the time range in a single DAO call.
	 */
	public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectID, Date startTime, Date endTime){

		try {
			return dao.findByDcmObjectIDAndTime(connContext, dcmObjectID, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Applies the dcm object, user and time filters together in one DAO call.
	 */
	public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectID, String username, Date startTime, Date endTime){

	    try {
	        return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectID, username, startTime, endTime);
	    } catch (SQLException e) {
	        throw new DataCenterSystemException(e);
	    }
	}
	/**
	 * Always throws, so audit entries stay as first written.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwarePatchAudit");
	}

}
