/*
 * Keeps an audit snapshot of a module-to-patch link. AuditBase holds the audit id, time, user
 * name, business context and operation type. createSoftwarePatchApplicabilityAudit builds the
 * snapshot, inserts it and stores the id returned by the insert as the audit id. The static
 * queries select by audit id, user name, start or end time, a time range, or user plus range, and
 * obsolete passes a cutoff date to the DAO. Every DAO call takes the caller's Connection and turns
 * SQLException into the unchecked DataCenterSystemException. Audit rows are written once and never
 * updated: doUpdate always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwarePatchApplicabilityAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwarePatchApplicabilityAudit extends AuditBase {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
    /**
     * Shared DAO for all audit reads and writes of this kind; each call supplies its own
     * Connection.
     */
    private static SoftwarePatchApplicabilityAuditDAO dao = new SoftwarePatchApplicabilityAuditDAO();
   
	/**
	 * The three link fields copy the audited link's values; the audit fields live in AuditBase.
	 */
	private int softwarePatchApplicabilityId;
	private int softwareModuleId;
	private int softwarePatchId;
	
	/**
	 * Starts with audit id -1 until the create method assigns the id returned by insert.
	 */
	public SoftwarePatchApplicabilityAudit() {
		super();
		this.setAuditId(-1);
	}

    /**
     * Private, so a fully populated snapshot is only built inside the create method, which also
     * stores it.
     */
    private SoftwarePatchApplicabilityAudit(int softwarePatchApplicabilityId, 
                          int softwareModuleId,int softwarePatchId,
                          int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
            this.softwarePatchApplicabilityId    = softwarePatchApplicabilityId;
	        this.softwareModuleId = softwareModuleId;
	        this.softwarePatchId = softwarePatchId;
	    }

	public int getSoftwarePatchApplicabilityId() {
		return softwarePatchApplicabilityId;
	}

	public void setSoftwarePatchApplicabilityId(int softwarePatchApplicabilityId) {
		this.softwarePatchApplicabilityId = softwarePatchApplicabilityId;
	}

	public int getSoftwareModuleId() {
		return softwareModuleId;
	}

	public void setSoftwareModuleId(int softwareModuleId) {
		this.softwareModuleId = softwareModuleId;
	}

	public int getSoftwarePatchId() {
		return softwarePatchId;
	}

	public void setSoftwarePatchId(int softwarePatchId) {
		this.softwarePatchId = softwarePatchId;
	}
	/**
	 * The auditId argument only seeds the object; after the insert its value is replaced by the
	 * DAO's return value. Example: calling with auditId -1 when insert returns 57 yields an object
	 * whose getAuditId() is 57.
	 */
	public static SoftwarePatchApplicabilityAudit createSoftwarePatchApplicabilityAudit(Connection connContext, int softwarePatchApplicabilityId, 
	    		int softwareModuleId,int softwarePatchId, int auditId, Date auditTime, String auditUsername,
	    		String auditBusinessContext, int auditOperationTypeId) {
		SoftwarePatchApplicabilityAudit auditObject = 
	        new SoftwarePatchApplicabilityAudit(softwarePatchApplicabilityId, softwareModuleId, softwarePatchId,
	                                            auditId, auditTime, auditUsername, auditBusinessContext,
	                                            auditOperationTypeId);
    	try {
    	    // The id is set only after insert returns. If insert throws, the exception propagates,
    	    // the built object is dropped and nothing is returned.
    	    auditObject.setAuditId(dao.insert(connContext, auditObject));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return auditObject;
    }
	    
	/**
	 * Takes the link id rather than an audit id; which audit rows match it is decided by the DAO.
	 */
	public static void delete(Connection connContext, int softwarePatchApplicabilityId) {
        try {
            dao.delete(connContext, softwarePatchApplicabilityId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }	        

	}

	/**
	 * Hands the cutoff date to the DAO's obsolete operation; which rows it affects and how the
	 * date is compared are set there.
	 */
	public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }	        

	}

	/**
	 * Returns the DAO's collection unchanged.
	 */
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
	public static SoftwarePatchApplicabilityAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId){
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
	 * Both bounds go to the DAO as given; whether the range is inclusive, and what happens on null
	 * bounds, is up to the DAO.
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

	/**
	 * Narrows by user name and by the time range in one DAO call.
	 */
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime){

		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Always throws, so audit entries stay as first written.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwarePatchApplicabilityAudit");
	}

}
