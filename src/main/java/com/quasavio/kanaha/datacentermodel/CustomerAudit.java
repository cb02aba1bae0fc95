package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.CustomerAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit row for a customer, keyed by the customer id. It is written once and never updated.
 */
public class CustomerAudit extends AuditBase {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static CustomerAuditDAO dao = new CustomerAuditDAO();

	private int id;

	/**
	 * Create a CustomerAudit
	 */
	public CustomerAudit() {
		super();

		// -1 marks an audit that has not yet been stored. The real id comes from the insert.
		setAuditId(-1);
	}

	/**
	 * Create a CustomerAudit
	 * 
	 */
	private CustomerAudit(int id, int auditId, Date auditTime, String auditUsername, String auditBusinessContext,
			int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		this.id = id;
	}

	/**
	 * Answer the Id value.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Update the Id value.
	 */
	public void setId(int id) {
		if (this.id != id) {

			this.id = id;
		}
	}

	/**
	 * Create a CustomerAudit and insert it into the persistent store.
	 */
	public static CustomerAudit createCustomerAudit(Connection connContext, int id, int auditId, Date auditTime,
			String auditUsername, String bizContext, int auditOpTypeId) {
		CustomerAudit auditObject = new CustomerAudit(id, auditId, auditTime, auditUsername, bizContext, auditOpTypeId);
		try {
			// The generated audit id replaces the auditId argument. SQL failures are rethrown
			// unchecked and no object is returned.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return (auditObject);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Delete the audit record with the given id.
	 */
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Obsolete audit data older than given date
	 */
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds all CustomerAudit objects
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate) {
		// forUpdate is ignored, so these finders never lock rows.
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds a CustomerAudit object by its audit id
	 */
	public static CustomerAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try {
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds a CustomerAudit objects before endTime
	 */
	public static Collection findByEndTime(Connection connContext, boolean forUpdate, java.util.Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds a CustomerAudit objects after startTime
	 */
	public static java.util.Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds a CustomerAudit objects between startTime and endTime
	 */
	public static java.util.Collection findByTime(Connection connContext, boolean forUpdate, Date startTime,
			Date endTime) {
		try {
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds a CustomerAudit objects with user name
	 */
	public static java.util.Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
		try {
			return dao.findByUserName(connContext, userName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds a CustomerAudit objects between startTime and endTime with a user
	 * name
	 */
	public static java.util.Collection findByUserNameAndTime(Connection connContext, boolean forUpdate,
			String userName, Date startTime, Date endTime) {
		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds a CustomerAudit objects by id
	 */
	public static java.util.Collection findByDcmObjectID(Connection connContext, int id) {
		// id here is the audited customer's id, not the audit id, so several audit rows can match.
		try {
			return dao.findByDcmObjectID(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds a CustomerAudit objects by id and time
	 */
	public static java.util.Collection findByDcmObjectIDAndTime(Connection connContext, int id, Date startTime,
			Date endTime) {
		try {
			return dao.findByDcmObjectIDAndTime(connContext, id, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds a CustomerAudit objects by id, user and time
	 */
	public static java.util.Collection findByDcmObjectIDUserAndTime(Connection connContext, int id, String username,
			Date startTime, Date endTime) {
		try {
			return dao.findByDcmObjectIDUserAndTime(connContext, id, username, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Audit records cannot be updated.
	 */
	protected void doUpdate(Connection connContext) {
		// Audit history is immutable, so updates always fail.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "CustomerAudit");
	}
}
