package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SRTDefinitionRequirementAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit entry for an SRT Definition Requirement.
 */
public class SRTDefinitionRequirementAudit extends AuditBase {

	public static final String IBM_COPYRIGHT =
	  "Licensed Materials - Property of IBM\n" +
	  "5724-F75\n" +
	  "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
	  "All Rights Reserved\n" +
	  "US Government Users Restricted Rights -Use, duplication or \n" +
	  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * A shared DAO for every audit entry of this class, so it keeps no per-call state.
	 */
	private static SRTDefinitionRequirementAuditDAO dao = new SRTDefinitionRequirementAuditDAO();
	private int srtDefinitionId;
	private int requirementId;
	
	/**
	 * Required no-arg constructor
	 */
	public SRTDefinitionRequirementAudit() {
		// Set the id of the audit record to an invalid value
		setAuditId(-1);
	}
	
	/**
	 * Constructor. 
	 */
	private SRTDefinitionRequirementAudit(
		int _srtDefinitionId,
		int _requirementId,
		
		int _auditId, 
		Date _time, 
		String _userName, 
		String _businessContext, 
		int _operation)
	{
		// AuditBase takes the audit metadata first, then the link key snapshot is copied.
		super(_auditId, _time, _userName, _businessContext, _operation);

		srtDefinitionId= _srtDefinitionId;
		requirementId = _requirementId;
	}
	
	/**
	 * Get the srtDefinitionId [native identity primitive attribute]
	 * @return int
	 */
	public int getSrtDefinitionId() {return srtDefinitionId;}
	/**
	 * Plain setter with no dirty tracking, since audit entries are never updated.
	 */
	public void setSrtDefinitionId(int alias) {this.srtDefinitionId = alias;}

	/**
	 * Get the requirementId [native identity primitive attribute]
	 * @return int
	 */
	public int getRequirementId() {return requirementId;}
	public void setRequirementId(int alias) {this.requirementId = alias;}
	
	
	/**
	 * Create an SRTDefinitionRequirementAudit object and persist it to repository.  
	 */
	public static SRTDefinitionRequirementAudit createSRTDefinitionRequirementAudit(
		Connection connContext, 
		int _srtDefinitionId, 
		int _requirementId,
		int auditId, 
		Date time, 
		String userName, 
		String businessContext, 
		int operation) {

		// The auditId given here is overwritten by the key that the DAO insert returns.
		SRTDefinitionRequirementAudit auditObject = new SRTDefinitionRequirementAudit(
			_srtDefinitionId, 
			_requirementId,
		
			auditId, 
			time, 
			userName, 
			businessContext, 
			operation);

		try {
			// The audit id is set only after the insert succeeds; on failure the exception escapes
			// and nothing is returned.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
		return auditObject;
	}

		
	/**
	 * Delete an SRTDefinitionRequirementAudit from repository
	 */
	public static void delete(Connection connContext, int auditId) {
		try {
			// Deletes one entry by audit id and leaves the live link alone.
			dao.delete(connContext, auditId);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Delete an SRTDefinitionRequirementAudit from repository older than eDate
	 */
	public static void obsolete(Connection connContext, Date eDate) {
		try {
			// Purges entries older than eDate in one DAO call.
			dao.obsolete(connContext, eDate);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Find all SRTDefinitionRequirementAudit entries in repository 
	 * @return Collection of SRTDefinitionRequirementAudit objects
	 */
	public static Collection findAll(Connection connContext, boolean lock) {
		try {
			// lock is not passed on, so no rows are locked.
			return dao.findAll(connContext);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find an SRTDefinitionRequirementAudit from repository by its primary key 
	 * @return the SRTDefinitionRequirementAudit instance 
	 */
	public static SRTDefinitionRequirementAudit findByAuditId(Connection connContext, boolean lock, int auditId) {
		try {
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all the SRTDefinitionRequirementAudits from repository 
	 * @return Collection of SRTDefinitionRequirementAudit objects
	 */
	public static Collection findByEndTime(Connection connContext, boolean lock, Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Find all the SRTDefinitionRequirementAudits from repository 
	 * @return Collection of SRTDefinitionRequirementAudit objects
	 */
	public static Collection findByStartTime(Connection connContext, boolean lock, Date startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all the SRTDefinitionRequirementAudit from repository in a given time window
	 * @return Collection of SRTDefinitionRequirementAudit objects
	 */
	public static Collection findByTime(Connection connContext, boolean lock, Date startTime, Date endTime) {
		try {
			// The window bounds go to the DAO without any ordering check.
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all the SRTDefinitionRequirementAudit from repository for a given user
	 * @return Collection of SRTDefinitionRequirementAudit objects
	 */
	public static Collection findByUserName(Connection connContext, boolean lock, String userName) {
		try {
			return dao.findByUserName(connContext, userName);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all the SRTDefinitionRequirementAudit from repository for a given user in a given time window
	 * @return Collection of SRTDefinitionRequirementAudit objects
	 */	
	public static Collection findByUserNameAndTime(Connection connContext, boolean lock, String userName, Date startTime, Date endTime) {
		try {
			// Filtering by user and time happens in one DAO query; lock is ignored.
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/*
	 * @see com.quasavio.kanaha.datacentermodel.DomainObject#doUpdate(Connection)
	 * 
	 */
	protected void doUpdate(Connection connContext) {

            // Updates through the persistence framework are not supported for audit entries.
            throw new DataCenterSystemException(
		ErrorCode.COPCOM168EdcmUpdateNotSupported,
                "SRTDefinitionRequirementAudit");
	}

}
