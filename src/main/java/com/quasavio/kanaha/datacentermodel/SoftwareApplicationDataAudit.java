/*
 * Wraps audit records for software application data behind static calls on one shared DAO. The
 * factory builds a record, inserts it and stores the audit id the insert returns, while delete,
 * obsolete and the finders pass their arguments straight to the DAO. Every SQLException is
 * rethrown as the unchecked DataCenterSystemException, so callers handle no checked exceptions.
 * Records are write-once: updating through doUpdate always fails.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareApplicationDataAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareApplicationDataAudit extends AuditBase {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * A single DAO instance, created when the class loads and shared by every static method here.
	 */
	private static SoftwareApplicationDataAuditDAO dao = new SoftwareApplicationDataAuditDAO();

	/**
	 * Kept apart from the audit id held by the base class; it is set only by the constructor or
	 * setId, and the insert never assigns it.
	 */
	private int id;

	/**
	 * Starts with audit id -1; only the factory replaces it, with the value the DAO insert
	 * returns.
	 */
	public SoftwareApplicationDataAudit() {
		super();
		this.setAuditId(-1);
	}

	/**
	 * Private, so other classes get populated records only through the factory, which also
	 * persists them.
	 */
	private SoftwareApplicationDataAudit(int id, int auditId, Date auditTime, String auditUsername, 
                                            String auditBusinessContext, int auditOperationTypeId) {
            super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
            this.id = id;
        }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Builds the record in memory, inserts it on the given connection and overwrites the caller's
	 * auditId with the one the insert returns. For example, passing auditId 0 and getting 57 back
	 * from the insert leaves getAuditId() at 57. If the insert fails, no object is returned and
	 * the SQLException surfaces wrapped.
	 */
	public static SoftwareApplicationDataAudit createSoftwareApplicationDataAudit(
		Connection connContext, int id, int auditId, Date auditTime, String auditUsername, 
            String auditBusinessContext, int auditOperationTypeId) {

		SoftwareApplicationDataAudit auditObject = new SoftwareApplicationDataAudit(id, auditId, auditTime,
		        auditUsername, auditBusinessContext, auditOperationTypeId);

		try {

			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;

		} catch (SQLException e) {

			throw new DataCenterSystemException(e);

		}


	}

	/**
	 * Removes only the row with this id; there is no child or association cleanup here.
	 */
	public static void delete(Connection connContext, int id) {

		try {

			dao.delete(connContext, id);

		} catch (SQLException e) {

			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Passes the date to the DAO's obsolete operation; which records it touches is decided there.
	 */
	public static void obsolete(Connection connContext, Date e_date) {

		try {

			dao.obsolete(connContext, e_date);

		} catch (SQLException e) {

			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findAll(Connection connContext, boolean forUpdate) {

		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns at most one record for an audit id, where the other finders return collections.
	 */
	public static SoftwareApplicationDataAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {

		try {
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}



	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {

		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {

		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {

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

	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, 
			String userName, Date startTime, Date endTime) {

		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {

		try {
			return dao.findByDcmObjectID(connContext, dcmObjectId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByDcmObjectIDAndTime(Connection connContext, 
			int dcmObjectId, Date startTime, Date endTime) {

		try {
			return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByDcmObjectIDUserAndTime(Connection connContext, 
			int dcmObjectId, String username, Date startTime, Date endTime) {
		try {
			return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Always throws, carrying the update-not-supported code and this class name, so an update of a
	 * stored record fails before it reaches the database.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(
			ErrorCode.COPCOM168EdcmUpdateNotSupported,
			"SoftwareApplicationDataAudit"
		);
	}

}
