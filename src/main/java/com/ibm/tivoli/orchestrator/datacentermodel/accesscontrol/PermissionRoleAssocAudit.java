package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.PermissionRoleAssocAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit row for a permission-to-role association, holding the three association ids plus the audit
 * fields kept by AuditBase. Rows are written once through createPermissionRoleAssocAudit and never
 * updated.
 */
public class PermissionRoleAssocAudit extends AuditBase {
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Vendor\n"
			+ "5724-F75\n"
			+ "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -"
			+ "Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Vendor.";

	/**
	 * One DAO instance shared by every static finder and writer of this class.
	 */
	private static PermissionRoleAssocAuditDAO dao = new PermissionRoleAssocAuditDAO();

	private int permissionRoleAssocId;
	private int instancePermissionId;
	private int instanceAccessRoleId;
	
	public PermissionRoleAssocAudit() {
		// An audit id of -1 marks an object that has no stored row yet; the real id is set only
		// after an insert.
		super.setAuditId(-1);
	}		
	
	// private constructor
	private PermissionRoleAssocAudit(int permissionRoleAssocId, 
	                                 int instancePermissionId, 
	                                 int instanceAccessRoleId, 
	                                 int auditId, 
	                                 Date auditTime, 
	                                 String auditUsername, 
	                                 String auditBusinessContext, 
	                                 int auditOperationTypeId) {
		// The audit fields go to AuditBase first, so the association ids below are the only state
		// this class adds.
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		
		this.permissionRoleAssocId = permissionRoleAssocId;		
		this.instancePermissionId = instancePermissionId;		
		this.instanceAccessRoleId = instanceAccessRoleId;		
	}

	/**
	 * @return the permissionRoleAssocId
	 */
	public int getPermissionRoleAssocId() {
		return permissionRoleAssocId;
	}


	/**
	 * @param permissionRoleAssocId the permissionRoleAssocId to set
	 */
	public void setPermissionRoleAssocId(int permissionRoleAssocId) {
		this.permissionRoleAssocId = permissionRoleAssocId;
	}


	/**
	 * @return the instancePermissionId
	 */
	public int getInstancePermissionId() {
		return instancePermissionId;
	}


	/**
	 * @param instancePermissionId the instancePermissionId to set
	 */
	public void setInstancePermissionId(int instancePermissionId) {
		this.instancePermissionId = instancePermissionId;
	}


	/**
	 * @return the instanceAccessRoleId
	 */
	public int getInstanceAccessRoleId() {
		return instanceAccessRoleId;
	}


	/**
	 * @param instanceAccessRoleId the instanceAccessRoleId to set
	 */
	public void setInstanceAccessRoleId(int instanceAccessRoleId) {
		this.instanceAccessRoleId = instanceAccessRoleId;
	}


	// create a new audit object
	public static PermissionRoleAssocAudit createPermissionRoleAssocAudit(Connection connContext, 
	                                                                      int permissionRoleAssocId, 
	                                                                      int instancePermissionId, 
	                                                                      int instanceAccessRoleId, 
	                                                                      int auditId, 
	                                                                      Date auditTime, 
	                                                                      String auditUsername, 
	                                                                      String auditBusinessContext, 
	                                                                      int auditOperationTypeId) {
		// The auditId passed in is only a starting value, because the id returned by the insert
		// replaces it before the object is handed back.
		PermissionRoleAssocAudit auditObject = 
			new PermissionRoleAssocAudit(permissionRoleAssocId,
	                                     instancePermissionId, 
	                                     instanceAccessRoleId, 
	                                     auditId, 
	                                     auditTime, 
	                                     auditUsername, 
	                                     auditBusinessContext, 
	                                     auditOperationTypeId);
		try {
			// The object is returned only after the insert succeeds, so a caller never sees an
			// audit object without its stored id. An SQLException is rethrown unchecked as
			// DataCenterSystemException.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Delete an audit record
	 * @param connContext {@link Connection}
	 * @param id is AuditId of the record to be deleted
	 */
	public static void delete(Connection connContext, int id) {
		try {
			// Removes a single row by audit id. Any SQLException surfaces as
			// DataCenterSystemException.
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Delete obsolete audit records
	 * @param connContext is {@link Connection}
	 * @param e_date is the cut-off date of the audit records to be deleted
	 */
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			// Removes the rows selected by the e_date cut-off in one call. Which side of the date
			// is kept is decided by the DAO.
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Not a valid operation. <code>PermissionRoleAssocAudit</code>objects are immutable once created. 
	 */
	protected void doUpdate(Connection connContext) {
		// Always throws, so any update path through the base class fails for this type instead of
		// rewriting an audit row.
		throw new DataCenterSystemException(
			ErrorCode.COPCOM168EdcmUpdateNotSupported,
			"PermissionRoleAssocAudit");
	}

	/**
	 * @param connContext an open {@link Connection}
	 * @param forUpdate should take an Update Lock or not
	 * @return all audit records
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate) {
		try {
			// forUpdate is accepted but not passed to the DAO, so no update lock is taken whatever
			// its value. The same holds for every finder below.
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find an audit record using auditId
	 * @param connContext an open {@link Connection}
	 * @param forUpdate should take an Update Lock or not
	 * @param auditId is Id of the audit record to be returned
	 */
	public static PermissionRoleAssocAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try {
			// Each finder only delegates to the DAO and turns SQLException into
			// DataCenterSystemException. What comes back for an unknown id or an empty match is
			// whatever the DAO returns.
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Find audit records using end time
	 * @param connContext an open {@link Connection}
	 * @param forUpdate should take an Update Lock or not
	 * @param endTime upper bound of the audit table records that should be returned
	 */
	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Find audit records using start time
	 * @param connContext an open {@link Connection}
	 * @param forUpdate should take an Update Lock or not
	 * @param startTime lower bound of the audit table records that should be returned
	 */
	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find audit records using start time and end time
	 * @param connContext an open {@link Connection}
	 * @param forUpdate should take an Update Lock or not
	 * @param startTime lower bound of the audit table records that should be returned
	 * @param endTime upper bound of the audit table records that should be returned
	 */
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
		try {
			// Both bounds go to the DAO unchanged, so whether the ends are inclusive, and what a
			// null bound does, is left to the DAO.
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Find audit records using username
	 * @param connContext an open {@link Connection}
	 * @param forUpdate should take an Update Lock or not
	 * @param userName is the username for which audit records should be returned
	 */
	public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
		try {
			return dao.findByUserName(connContext, userName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Find audit records using username and a constraint on time
	 * @param connContext an open {@link Connection}
	 * @param forUpdate should take an Update Lock or not
	 * @param userName is the username for which audit records should be returned
	 * @param startTime lower bound of the audit table records that should be returned
	 * @param endTime upper bound of the audit table records that should be returned
	 */
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
