package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RequirementNameAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/** 
 * This class represents a domain class that mirrors the RequirementName class.
 * It can be used to keep an audit record of the RequirementName.
 * @see com.quasavio.kanaha.datacentermodel.RequirementName
 * @see com.quasavio.kanaha.datacentermodel.AuditBase
 */
public class RequirementNameAudit extends AuditBase {
	/**
	 * Public constant; its text is visible to any caller.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor Inc.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	/**
	 * One DAO instance is shared by every caller of the static methods below.
	 */
	private static RequirementNameAuditDAO dao = new RequirementNameAuditDAO();

	//Private Attributes
	private int nameId;
	private String value;
	private Integer requirementTypeId;
	private String description;

	// Constructor 

	public RequirementNameAudit() {
		// -1 marks a record not yet inserted; createRequirementNameAudit replaces it with the
		// stored id.
		setAuditId(-1);
	}
	/**
	 * Create a RequirementNameAudit object.
	 */

	private RequirementNameAudit(int nameId, String value, Integer requirementTypeId, String description,
								 int auditId, Date auditTime, String auditUsername, 
								 String auditBusinessContext, int auditOperationTypeId) {
		// The audit bookkeeping lives in AuditBase; only the mirrored name columns are set here.
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.nameId = nameId;
		this.value = value;
		this.requirementTypeId = requirementTypeId;
		this.description = description;
	}

	//Getters/Setters
	public int getNameId() {
		return nameId;
	}
	public void setNameId(int nameId) {
		this.nameId = nameId;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public Integer getRequirementTypeId() {
		return requirementTypeId;
	}
	public void setRequirementTypeId(Integer requirementTypeId) {
		this.requirementTypeId = requirementTypeId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * This method creates RequirementNameAudit objects.
	 * 
	 * @param connContext
	 * @param nameId
	 * @param value
	 * @param requirementTypeId
	 * @param description
	 * @return
	 */

	// Create Methods
	public static RequirementNameAudit createRequirementNameAudit(Connection connContext, int nameId, String value,
																  Integer requirementTypeId, String description,
																  int auditId, Date auditTime, String auditUsername, 
																  String auditBusinessContext, int auditOperationTypeId) {
		// The auditId argument is provisional and is overwritten by the id the insert returns.
		RequirementNameAudit auditObject = new RequirementNameAudit(nameId, value, requirementTypeId, description,
																	auditId, auditTime, auditUsername, 
																	auditBusinessContext, auditOperationTypeId);
		try {
			// If the insert throws, no object is returned, and the failure is rethrown as
			// DataCenterSystemException.
			auditObject.setAuditId(dao.insert(connContext, auditObject));			
			return auditObject;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * This method deletes an Audit object.
	 * 
	 * @param connContext
	 * @param id
	 */
	// Delete Methods
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * This method lets you delete the audit objects older than a specified time.
	 * 
	 * @param connContext
	 * @param endDate
	 */
	public static void obsolete(Connection connContext, Date endDate) {
		try {
			// Removes audit rows older than endDate. The boundary is decided by the DAO.
			dao.obsolete(connContext, endDate);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	// Finder Methods
	
	public static Collection findAll(Connection connContext, boolean forUpdate) {
		try {
			// The forUpdate flag is not passed to the DAO, here or in the other finders.
			return dao.findAll(connContext);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}
	/**
	 * @param connContext
	 * @param forUpdate
	 * @param auditId
	 * @return
	 */
	public static RequirementNameAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try {
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

	/**
	 * @param connContext
	 * @param forUpdate
	 * @param endTime
	 * @return
	 */
	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

	/**
	 * @param connContext
	 * @param forUpdate
	 * @param startTime
	 * @return
	 */
	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

	/**
	 * @param connContext
	 * @param forUpdate
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
		try {
			// Both bounds are passed through as given.
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}
	

	/**
	 * @param connContext
	 * @param forUpdate
	 * @param userName
	 * @return
	 */
	public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
		try {
			return dao.findByUserName(connContext, userName);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

	/**
	 * @param connContext
	 * @param forUpdate
	 * @param userName
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

	/**
	 * Audit records are write-once. Any update attempt fails with an "update not supported" error.
	 */
	@Override
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "RequirementNameAudit");
	}


}
