package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SRTDefinitionParamValueXprOperandAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit entry for an SRT Definition Parameter Value Expression Operand
 */
public class SRTDefinitionParamValueXprOperandAudit extends AuditBase {

	/**
	 * Kept as a public constant; nothing in this class reads it.
	 */
	public static final String IBM_COPYRIGHT =
	  "Licensed Materials - Property of IBM\n" +
	  "5724-F75\n" +
	  "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
	  "All Rights Reserved\n" +
	  "US Government Users Restricted Rights -Use, duplication or \n" +
	  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * One DAO instance is shared by all entries and static methods, so it must not keep state for
	 * a single call.
	 */
	private static SRTDefinitionParamValueXprOperandAuditDAO dao = new SRTDefinitionParamValueXprOperandAuditDAO();
    
	/**
	 * Expression parameter value id of the audited operand; the constructor fills it from
	 * _srtDefinitionParamValueXprOperandId.
	 */
	private int xprParamValueId;
	private int positionInXpr;
	/**
	 * Audited foreign key, stored as an int, so a null reference cannot be represented.
	 */
	private int referencedParamId;

	
	/**
	 * Required no-arg constructor
	 */
	public SRTDefinitionParamValueXprOperandAudit() {
		
		// Set the id of the audit record to an invalid value
		setAuditId(-1);
		
	}
	
	
	/**
	 * Constructor.  
	 */
	private SRTDefinitionParamValueXprOperandAudit(
		int _srtDefinitionParamValueXprOperandId,
		int _positionInXpr,
		int _referencedParamId,
	
		int _auditId, 
		Date _time, 
		String _userName, 
		String _businessContext, 
		int _operation){

		// The audit fields are set in AuditBase before the operand snapshot fields are copied.
		super(_auditId, _time, _userName, _businessContext, _operation);

		// The constructor argument is named for an operand id, but it fills xprParamValueId.
		xprParamValueId = _srtDefinitionParamValueXprOperandId;
		positionInXpr	= _positionInXpr;
		referencedParamId	= _referencedParamId;
	}
	
	
	/**
	 * Get the xprParamValueId [native identity primitive attribute]
	 * @return int
	 */
	public int getXprParamValueId() {return xprParamValueId;}

	
	/**
	 * Set the xprParamValueId [native identity primitive attribute]
	 */
	public void setXprParamValueId(int xprParamValueId) {this.xprParamValueId = xprParamValueId;}

	
	/**
	 * Get the positionInXpr [native identity primitive attribute]
	 * @return int
	 */
	public int getPositionInXpr() {return positionInXpr;}
	
	
	/**
	 * Set the positionInXpr [native identity primitive attribute]
	 * @param positionInXpr param to set.
	 */
	public void setPositionInXpr(int positionInXpr) {this.positionInXpr = positionInXpr;}


	/**
	 * Get the referencedParamId [change-captured attribute foreign key]
	 * @return int
	 */
	public int getReferencedParamId() {return referencedParamId;}

	
	/**
	 * Set the referencedParamId [change-captured attribute foreign key]
	 */
	public void setReferencedParamId(int referencedParamId) {
		// No dirty marking, because audit entries refuse updates in doUpdate.
		this.referencedParamId = referencedParamId;
	}

	
	/**
	 * Create an SRTDefinitionParamValueXprOperandAudit object and persist it to repository.  
	 */
	public static SRTDefinitionParamValueXprOperandAudit createSRTDefinitionParamValueXprOperandAudit(
		Connection connContext, 
		int _srtDefinitionParamValueXprOperandId, 
		int _positionInXpr, 
		int _referencedParamId, 
		int auditId, 
		Date time, 
		String userName, 
		String businessContext, 
		int operation) {

		// The auditId passed in is a placeholder that is replaced by the id the DAO returns below.
		SRTDefinitionParamValueXprOperandAudit auditObject = new SRTDefinitionParamValueXprOperandAudit(
			_srtDefinitionParamValueXprOperandId,
			_positionInXpr, 
			_referencedParamId, 
			auditId, 
			time, 
			userName, 
			businessContext, 
			operation);

		try {
			// The generated audit key from the insert replaces the constructor value before the
			// object is handed back.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
		} catch (SQLException e) {
                // The SQLException is rethrown unchecked, so a failed insert returns no object.
                throw new DataCenterSystemException(e);
		}
		return auditObject;
	}

		
	/**
	 * Delete an SRTDefinitionParamValueXprOperandAudit from repository
	 */
	public static void delete(Connection connContext, int auditId) {
		try {
			// Deletes by audit id only; the live operand row is not affected.
			dao.delete(connContext, auditId);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Delete an SRTDefinitionParamValueXprOperandAudit from repository older than eDate
	 */
	public static void obsolete(Connection connContext, Date eDate) {
		try {
			// Purges entries older than the cutoff in one DAO call.
			dao.obsolete(connContext, eDate);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Find all SRTDefinitionParamValueXprOperandAudit entries in repository 
	 * @return Collection of SRTDefinitionParamValueXprOperandAudit objects
	 */
	public static Collection findAll(Connection connContext, boolean lock) {
		try {
			// The lock argument is kept for a uniform signature and never reaches the DAO.
			return dao.findAll(connContext);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find an SRTDefinitionParamValueXprOperandAudit from repository by its primary key 
	 * @return the SRTDefinitionParamValueXprOperandAudit instance 
	 */
	public static SRTDefinitionParamValueXprOperandAudit findByAuditId(Connection connContext, boolean lock, int auditId) {
		try {
			// lock is ignored; the DAO result is returned as is.
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all the SRTDefinitionParamValueXprOperandAudits from repository 
	 * @return Collection of SRTDefinitionParamValueXprOperandAudit objects
	 */
	public static Collection findByEndTime(Connection connContext, boolean lock, Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Find all the SRTDefinitionParamValueXprOperandAudits from repository 
	 * @return Collection of SRTDefinitionParamValueXprOperandAudit objects
	 */
	public static Collection findByStartTime(Connection connContext, boolean lock, Date startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all the SRTDefinitionParamValueXprOperandAudit from repository in a given time window
	 * @return Collection of SRTDefinitionParamValueXprOperandAudit objects
	 */
	public static Collection findByTime(Connection connContext, boolean lock, Date startTime, Date endTime) {
		try {
			// Bounds are forwarded unchecked; an inverted window is left to the DAO query.
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all the SRTDefinitionParamValueXprOperandAudit from repository for a given user
	 * @return Collection of SRTDefinitionParamValueXprOperandAudit objects
	 */
	public static Collection findByUserName(Connection connContext, boolean lock, String userName) {
		try {
			return dao.findByUserName(connContext, userName);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all the SRTDefinitionParamValueXprOperandAudit from repository for a given user in a given time window
	 * @return Collection of SRTDefinitionParamValueXprOperandAudit objects
	 */	
	public static Collection findByUserNameAndTime(Connection connContext, boolean lock, String userName, Date startTime, Date endTime) {
		try {
			// The DAO filters by user and window together; lock is not used.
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
                "SRTDefinitionParamValueXprOperandAudit");
	}
}
