package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SRTDefinitionParamValueAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit entry for an SRT Definition Parameter Value
 */
public class SRTDefinitionParamValueAudit extends AuditBase {

	/**
	 * Kept as a public constant so the notice travels with the compiled class; no code in this
	 * file reads it.
	 */
	public static final String IBM_COPYRIGHT =
	  "Licensed Materials - Property of IBM\n" +
	  "5724-F75\n" +
	  "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
	  "All Rights Reserved\n" +
	  "US Government Users Restricted Rights -Use, duplication or \n" +
	  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * One DAO instance is shared by every audit entry and static finder in this class, so it must
	 * hold no per-call state.
	 */
	private static SRTDefinitionParamValueAuditDAO dao = new SRTDefinitionParamValueAuditDAO();
    
	/**
	 * Identity of the audited parameter value, distinct from the audit id kept in AuditBase.
	 */
	private int id;
	private String value;
	/**
	 * Captured flag of the audited parameter value; a primitive, so it is false when an entry is
	 * built with the no-arg constructor.
	 */
	private boolean defaultValue;
	/**
	 * Kept as Integer rather than int so a missing foreign key can be stored as null.
	 */
	private Integer	srtDefinitionParamId;

	
	/**
	 * Required no-arg constructor
	 */
	public SRTDefinitionParamValueAudit() {
		
		// Set the id of the audit record to an invalid value
		setAuditId(-1);
		
	}
	
	
	/**
	 * Constructor.  
	 */
	private SRTDefinitionParamValueAudit(
		int _id,
		String _value,
		boolean _defaultValue,
		Integer _srtDefinitionParamId,
		int _auditId, 
		Date _time, 
		String _userName, 
		String _businessContext, 
		int _operation){

		// AuditBase receives the audit bookkeeping first; the audited field values are copied
		// after it.
		super(_auditId, _time, _userName, _businessContext, _operation);

		id	= _id;
		value	= _value;
		defaultValue= _defaultValue;
		srtDefinitionParamId	= _srtDefinitionParamId;
	}
	
	
	/**
	 * Get the id [native identity primitive attribute]
	 * @return int
	 */
	public int getId() {return id;}

	
	/**
	 * Set the id [native identity primitive attribute]
	 */
	public void setId(int id) {this.id = id;}

	
	/**
	 * Get the value [change-captured attribute primitive attribute]
	 * @return String
	 */
	public String getValue() {return value;}

	
	/**
	 * Set the value [change-captured attribute primitive attribute]
	 * @param value param to set.
	 */
	public void setValue(String value) {this.value = value;}

	
	/**
	 * Get the defaultValue [change-captured attribute primitive attribute]
	 * @return boolean
	 */
	public boolean isDefaultValue() {return defaultValue;}
	
	
	/**
	 * Set the defaultValue [change-captured attribute primitive attribute]
	 * @param defaultValue param to set.
	 */
	public void setDefaultValue(boolean defaultValue) {this.defaultValue = defaultValue;}


	/**
	 * Get the srtDefinitionParamId [change-captured attribute foreign key]
	 * @return Integer
	 */
	public Integer getSrtDefinitionParamId() {return srtDefinitionParamId;}

	
	/**
	 * Set the srtDefinitionParamId [change-captured attribute foreign key]
	 */
	public void setSrtDefinitionParamId(Integer srtDefinitionParamId) {
		// Plain setter with no dirty marking, because audit entries are never written back through
		// doUpdate.
		this.srtDefinitionParamId = srtDefinitionParamId;
	}

	
	/**
	 * Create an SRTDefinitionParamValueAudit object and persist it to repository.  
	 */
	public static SRTDefinitionParamValueAudit createSRTDefinitionParamValueAudit(
		Connection connContext, 
		int _id, 
		String _value, 
		boolean _defaultValue, 
		Integer _srtDefinitionParamId, 
		int auditId, 
		Date time, 
		String userName, 
		String businessContext, 
		int operation) {

		// The entry is built with the caller's auditId, but that value is replaced by the id the
		// DAO returns from insert.
		SRTDefinitionParamValueAudit auditObject = new SRTDefinitionParamValueAudit(
			_id,
			_value, 
			_defaultValue, 
			_srtDefinitionParamId,
			auditId, 
			time, 
			userName, 
			businessContext, 
			operation);

		try {
			// After a successful insert, the audit id becomes the key returned by the DAO; if the
			// insert fails, the object is never returned.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
		} catch (SQLException e) {
                // Every SQLException is wrapped in the unchecked DataCenterSystemException, so
                // callers see no checked exceptions.
                throw new DataCenterSystemException(e);
		}
		return auditObject;
	}

		
	/**
	 * Delete an SRTDefinitionParamValueAudit from repository
	 */
	public static void delete(Connection connContext, int auditId) {
		try {
			// Removes a single entry by audit id; the audited parameter value row is not touched.
			dao.delete(connContext, auditId);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Delete an SRTDefinitionParamValueAudit from repository older than eDate
	 */
	public static void obsolete(Connection connContext, Date eDate) {
		try {
			// Bulk purge that the DAO handles in one call; eDate sets the cutoff.
			dao.obsolete(connContext, eDate);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Find all SRTDefinitionParamValueAudit entries in repository 
	 * @return Collection of SRTDefinitionParamValueAudit objects
	 */
	public static Collection findAll(Connection connContext, boolean lock) {
		try {
			// The lock flag is accepted for a uniform finder signature but is not passed to the
			// DAO, so no row locks are taken.
			return dao.findAll(connContext);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find an SRTDefinitionParamValueAudit from repository by its primary key 
	 * @return the SRTDefinitionParamValueAudit instance 
	 */
	public static SRTDefinitionParamValueAudit findByAuditId(Connection connContext, boolean lock, int auditId) {
		try {
			// lock is ignored here as well; the result comes from the DAO unchanged, including
			// when nothing matches.
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all the SRTDefinitionParamValueAudits from repository 
	 * @return Collection of SRTDefinitionParamValueAudit objects
	 */
	public static Collection findByEndTime(Connection connContext, boolean lock, Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Find all the SRTDefinitionParamValueAudits from repository 
	 * @return Collection of SRTDefinitionParamValueAudit objects
	 */
	public static Collection findByStartTime(Connection connContext, boolean lock, Date startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all the SRTDefinitionParamValueAudit from repository in a given time window
	 * @return Collection of SRTDefinitionParamValueAudit objects
	 */
	public static Collection findByTime(Connection connContext, boolean lock, Date startTime, Date endTime) {
		try {
			// Both bounds go to the DAO as given; this method does not check that startTime
			// precedes endTime.
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all the SRTDefinitionParamValueAudit from repository for a given user
	 * @return Collection of SRTDefinitionParamValueAudit objects
	 */
	public static Collection findByUserName(Connection connContext, boolean lock, String userName) {
		try {
			return dao.findByUserName(connContext, userName);
		} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all the SRTDefinitionParamValueAudit from repository for a given user in a given time window
	 * @return Collection of SRTDefinitionParamValueAudit objects
	 */	
	public static Collection findByUserNameAndTime(Connection connContext, boolean lock, String userName, Date startTime, Date endTime) {
		try {
			// lock is ignored; the name and window are filtered together in a single DAO query.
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
                "SRTDefinitionParamValueAudit");
	}
}
