/*
 * Holds one audit row for an inheritance association, with its association id, parent id, child
 * id, description and enabled flag, and offers static persistence operations that all go through
 * one shared DAO. New rows are made only through the static factory, which builds a populated
 * object, inserts it and then stores the audit id that the insert returned. Every static method
 * turns a SQLException into an unchecked DataCenterSystemException, so callers never handle
 * checked SQL errors. The finders take a forUpdate argument but do not pass it to the DAO. Updates
 * through the base class always fail in doUpdate.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.AccessGroupInheritanceAssocAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit record of an access group inheritance association.
 */
public class AccessGroupInheritanceAssocAudit extends AuditBase {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor" + "\n" + 
        "5724-F75" + "\n" + 
        "(C) Copyright Example Vendor  2003, 2004, 2005, 2006" + "\n" + 
        "All Rights Reserved" + "\n" + 
        "US Government Users Restricted Rights -Use, duplication or " + "\n" + 
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor";

	/**
	 * One DAO instance, created when the class loads, serves every static method of this class.
	 */
	private static AccessGroupInheritanceAssocAuditDAO dao = new AccessGroupInheritanceAssocAuditDAO();
	
	private int inheritanceAssocId;
	private int parentId;
	private int childId;
	private String description;
	private boolean enabled;
	
	/**
	 * The audit id is set to -1 after the base constructor runs, so an instance built this way
	 * holds -1 until a real id is assigned.
	 */
	public AccessGroupInheritanceAssocAudit() {
		super();
		setAuditId(-1);
	}

	/**
	 * This constructor is private, so a populated instance can only come from
	 * createAccessGroupInheritanceAssocAudit.
	 */
	private AccessGroupInheritanceAssocAudit(int inheritanceAssocId, int parentId, int childId, String description, boolean enabled, int auditId, 
			Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.inheritanceAssocId = inheritanceAssocId;
		this.parentId = parentId;
		this.childId = childId;
		this.description = description;
		this.enabled = enabled;
	}

	/**
	 * @return Returns the inheritanceAssocId.
	 */
	public int getInheritanceAssocId() {
		return inheritanceAssocId;
	}
	/**
	 * @param inheritanceAssocId The inheritanceAssocId to set.
	 */
	public void setInheritanceAssocId(int inheritanceAssocId) {
		this.inheritanceAssocId = inheritanceAssocId;
	}
	/**
	 * @return Returns the parentId.
	 */
	public int getParentId() {
		return parentId;
	}
	/**
	 * @param parentId The parentId to set.
	 */
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	/**
	 * @return Returns the childId.
	 */
	public int getChildId() {
		return childId;
	}
	/**
	 * @param childId The childId to set.
	 */
	public void setChildId(int childId) {
		this.childId = childId;
	}
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return Returns the enabled.
	 */
	public boolean isEnabled() {
		return enabled;
	}
	/**
	 * @param enabled The enabled to set.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * The auditId argument reaches the object but is then replaced by the DAO's insert result. For
	 * example, passing 0 when the insert returns 57 gives an object whose audit id is 57. If the
	 * insert throws, no object is returned and the exception is wrapped.
	 */
	public static AccessGroupInheritanceAssocAudit createAccessGroupInheritanceAssocAudit(Connection connContext,
			int inheritanceAssocId, int parentId, int childId, String description, boolean enabled, int auditId, 
			Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		AccessGroupInheritanceAssocAudit auditObject = new AccessGroupInheritanceAssocAudit(inheritanceAssocId, parentId, childId, description, enabled, auditId, 
				auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		try {
			int insertedAuditId = dao.insert(connContext, auditObject);
			// This overwrites the audit id given to the constructor, so the returned object
			// carries the id the insert produced.
			auditObject.setAuditId(insertedAuditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return auditObject;
	}

	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * The date goes to the DAO unchanged, and the DAO alone decides which rows it affects.
	 */
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * forUpdate is ignored here, because the DAO call takes only the connection.
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate) {
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static AccessGroupInheritanceAssocAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try {
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Like the other finders, this returns the DAO's collection as it is and ignores forUpdate.
	 */
	public static Collection findByEndTime(
		Connection connContext,
		boolean forUpdate,
		Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByStartTime(
		Connection connContext,
		boolean forUpdate,
		Date startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByTime(
		Connection connContext,
		boolean forUpdate,
		Date startTime,
		Date endTime) {
		try {
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
		try {
			return dao.findByUserName(connContext, userName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * The user name and both bounds go to the DAO in that order. forUpdate is not used.
	 */
	public static Collection findByUserNameAndTime(
		Connection connContext,
		boolean forUpdate,
		String userName,
		Date startTime,
		Date endTime) {
		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Audit rows cannot be changed through this class. Any update that reaches here throws, and
	 * the class name is passed with the error code to identify the source.
	 */
	protected void doUpdate(Connection connContext){
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "AccessGroupInheritanceAssocAudit");
	}
}
