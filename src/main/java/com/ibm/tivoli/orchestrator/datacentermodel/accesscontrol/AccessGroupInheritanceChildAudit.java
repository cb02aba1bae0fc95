/*
 * Holds one audit row for an inheritance child, with its child id and DCM type id, and offers
 * static persistence operations through one shared DAO. The static factory builds a populated
 * object, inserts it and replaces its audit id with the one the insert returned. Every static
 * method rethrows a SQLException as an unchecked DataCenterSystemException. The finders accept
 * forUpdate but do not forward it, and doUpdate always throws, so rows are only inserted, found,
 * deleted or marked obsolete.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.AccessGroupInheritanceChildAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit record of an access group inheritance child.
 */
public class AccessGroupInheritanceChildAudit extends AuditBase {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor" + "\n" + 
        "5724-F75" + "\n" + 
        "(C) Copyright Example Vendor  2003, 2004, 2005, 2006" + "\n" + 
        "All Rights Reserved" + "\n" + 
        "US Government Users Restricted Rights -Use, duplication or " + "\n" + 
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor";

	/**
	 * This DAO is created when the class loads, and every static method here uses it.
	 */
	private static AccessGroupInheritanceChildAuditDAO dao = new AccessGroupInheritanceChildAuditDAO();
	
	private int childInheritanceId;
	private int dcmTypeId;
	
	/**
	 * After the base constructor runs the audit id is set to -1, and it stays -1 until an id is
	 * assigned.
	 */
	public AccessGroupInheritanceChildAudit() {
		super();
		setAuditId(-1);
	}

	/**
	 * This constructor is private, so only createAccessGroupInheritanceChildAudit builds populated
	 * instances.
	 */
	private AccessGroupInheritanceChildAudit(int childInheritanceId, int dcmTypeId, int auditId, 
			Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.childInheritanceId = childInheritanceId;
		this.dcmTypeId = dcmTypeId;
	}

	/**
	 * @return Returns the childInheritanceId.
	 */
	public int getChildInheritanceId() {
		return childInheritanceId;
	}
	/**
	 * @param childInheritanceId The childInheritanceId to set.
	 */
	public void setChildInheritanceId(int childInheritanceId) {
		this.childInheritanceId = childInheritanceId;
	}
	/**
	 * @return Returns the dcmTypeId.
	 */
	public int getDcmTypeId() {
		return dcmTypeId;
	}
	/**
	 * @param dcmTypeId The dcmTypeId to set.
	 */
	public void setDcmTypeId(int dcmTypeId) {
		this.dcmTypeId = dcmTypeId;
	}

	/**
	 * The auditId argument is passed to the constructor and then replaced by the insert result.
	 * For example, 0 passed in with 12 returned by the insert yields audit id 12. A failed insert
	 * throws and returns no object.
	 */
	public static AccessGroupInheritanceChildAudit createAccessGroupInheritanceChildAudit(Connection connContext,
			int childInheritanceId, int dcmTypeId, int auditId, Date auditTime, String auditUsername,
			String auditBusinessContext, int auditOperationTypeId) {
		AccessGroupInheritanceChildAudit auditObject = new AccessGroupInheritanceChildAudit(childInheritanceId, 
				dcmTypeId, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		try {
			int insertedAuditId = dao.insert(connContext, auditObject);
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
	 * The date is passed to the DAO unchanged, and the DAO decides which rows it affects.
	 */
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * forUpdate has no effect, since only the connection reaches the DAO.
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate) {
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static AccessGroupInheritanceChildAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try {
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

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

	/**
	 * Both time bounds go to the DAO in the order given. forUpdate is not used.
	 */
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
	 * Always throws with the update-not-supported code and this class name, so audit rows cannot
	 * be changed through the base update path.
	 */
	protected void doUpdate(Connection connContext){
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "AccessGroupInheritanceChildAudit");
	}
}
