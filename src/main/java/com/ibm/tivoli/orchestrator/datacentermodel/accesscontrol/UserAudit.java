package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.UserAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit snapshot of a user's fields, written once through createUserAudit. Rows are never updated,
 * only deleted one at a time or pruned by date.
 */
public class UserAudit extends AuditBase {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
			+ "5724-F75\n" + "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n" + "US Government Users Restricted Rights -"
			+ "Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Vendor.";
	/**
	 * One DAO instance shared by all static methods.
	 */
	private static UserAuditDAO dao = new UserAuditDAO();

	private int userId;
	private boolean superuser;
	private String name;
	private int defaultAccessDomainId;

	public UserAudit() {
		// An audit id of -1 marks an object that has not been inserted yet.
		super.setAuditId(-1);
	}

	// private constructor
	private UserAudit(int userId, boolean superuser, String name, int defaultAccessDomainId, int auditId,
			Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		// The audit fields go to AuditBase. The user fields copy the values given, taken as they
		// were when the audit was made.
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.userId = userId;
		this.superuser = superuser;
		this.name = name;
		this.defaultAccessDomainId = defaultAccessDomainId;
	}

	/**
	 * @return Returns the userId.
	 */
	public int getUserId() {
		return this.userId;
	}

	/**
	 * @param userId The userId to set.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * @return the superuser
	 */
	public boolean isSuperuser() {
		return superuser;
	}

	/**
	 * @param superuser the superuser to set
	 */
	public void setSuperuser(boolean superuser) {
		this.superuser = superuser;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the defaultAccessDomainId
	 */
	public int getDefaultAccessDomainId() {
		return defaultAccessDomainId;
	}

	/**
	 * @param defaultAccessDomainId the defaultAccessDomainId to set
	 */
	public void setDefaultAccessDomainId(int defaultAccessDomainId) {
		this.defaultAccessDomainId = defaultAccessDomainId;
	}

	// create a new audit object
	public static UserAudit createUserAudit(Connection connContext, int userId, boolean superuser, String name,
			int defaultAccessDomainId, int auditId, Date auditTime, String auditUsername, String auditBusinessContext,
			int auditOperationTypeId) {
		// The auditId argument is replaced by the id returned from the insert before the object is
		// returned.
		UserAudit auditObject = new UserAudit(userId, superuser, name, defaultAccessDomainId, auditId, auditTime,
				auditUsername, auditBusinessContext, auditOperationTypeId);
		try {
			// The object is returned only after a successful insert. An SQLException becomes
			// DataCenterSystemException and no object is returned.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Delete an audit record
	 * 
	 * @param connContext {@link Connection}
	 * @param id is AuditId of the record to be deleted
	 */
	public static void delete(Connection connContext, int id) {
		try {
			// Deletes by audit id, not by user id.
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Delete obsolete audit records
	 * 
	 * @param connContext is {@link Connection}
	 * @param e_date is the cut-off date of the audit records to be deleted
	 */
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			// Bulk prune against the e_date cut-off. Which side of the date is kept is decided by
			// the DAO.
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param connContext an open {@link Connection}
	 * @param forUpdate should take an Update Lock or not
	 * @return all audit records
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate) {
		try {
			// forUpdate is ignored because it is never passed to the DAO, so no update lock is
			// taken. This holds for every finder in this class.
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find an audit record using auditId
	 * 
	 * @param connContext an open {@link Connection}
	 * @param forUpdate should take an Update Lock or not
	 * @param auditId is Id of the audit record to be returned
	 */
	public static UserAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try {
			// An unknown audit id yields whatever the DAO returns for no match.
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find audit records using end time
	 * 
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
	 * 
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
	 * 
	 * @param connContext an open {@link Connection}
	 * @param forUpdate should take an Update Lock or not
	 * @param startTime lower bound of the audit table records that should be returned
	 * @param endTime upper bound of the audit table records that should be returned
	 */
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
		try {
			// Both bounds are passed through unchanged, and their handling of nulls and inclusive
			// ends is left to the DAO.
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find audit records using username
	 * 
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
	 * 
	 * @param connContext an open {@link Connection}
	 * @param forUpdate should take an Update Lock or not
	 * @param userName is the username for which audit records should be returned
	 * @param startTime lower bound of the audit table records that should be returned
	 * @param endTime upper bound of the audit table records that should be returned
	 */
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName,
			Date startTime, Date endTime) {
		try {
			// The user name and the time window are combined by the DAO. This class adds no check
			// on the arguments.
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Not a valid operation. <code>UserAudit</code>objects are immutable once created.
	 */
	protected void doUpdate(Connection connContext) {
		// Always throws, so audit rows cannot be changed through the update path of the base
		// class.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "UserAudit");
	}
}
