/*
 * Holds one audit snapshot of an application's priority, customer id and resource broker flag,
 * together with the audit metadata kept by AuditBase. Records are made through
 * createApplicationAudit, which builds the object, stores it through the shared DAO and then
 * replaces its audit id with the one the insert returns. The other static methods query, delete or
 * obsolete audit rows through the same DAO, and each rethrows SQLException as
 * DataCenterSystemException. Stored records cannot be changed through this class, because doUpdate
 * always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ApplicationAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class ApplicationAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" +
		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Shared by every static method. None of those methods adds a permission check of its own.
	 */
	private static ApplicationAuditDAO dao = new ApplicationAuditDAO();

	/**
	 * Kept separate from the audit id held in AuditBase, which createApplicationAudit sets from
	 * the insert.
	 */
	private int id;
	private double priority;
	private int customerId;
	private boolean ignoredByResourceBroker;

	/**
	 * An object built this way carries audit id -1 until something sets it.
	 */
	public ApplicationAudit() {
		setAuditId(-1);
	}

	/**
	 * Private, so outside code reaches it only through createApplicationAudit, which also stores
	 * the record.
	 */
	private ApplicationAudit(int id, double priority, int customerId, boolean ignoredByResourceBroker,
		int auditId,
		java.util.Date auditTime,
		String auditUsername,
		String auditBusinessContext,
		int auditOperationTypeId ) {

		super( auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId );

		this.id = id;
		this.priority = priority;
		this.customerId = customerId;
		this.ignoredByResourceBroker = ignoredByResourceBroker;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getPriority() {
		return priority;
	}

	public void setPriority(double priority) {
		this.priority = priority;
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public boolean isIgnoredByResourceBroker() {
		return ignoredByResourceBroker;
	}

	public void setIgnoredByResourceBroker(boolean ignoredByResourceBroker) {
		this.ignoredByResourceBroker = ignoredByResourceBroker;
	}

	public static ApplicationAudit createApplicationAudit(
	   	Connection connContext,
		int id,
		double priority,
		int customerId,
		boolean ignoredByResourceBroker,
		int auditId,
		java.util.Date auditTime,
		String auditUsername,
		String auditBusinessContext,
		int auditOperationTypeId ) {

		ApplicationAudit auditObject = new ApplicationAudit(
			id,
			priority,
			customerId,
			ignoredByResourceBroker,
			auditId,
			auditTime,
			auditUsername,
			auditBusinessContext,
			auditOperationTypeId );

		try {
			// The auditId argument is only provisional: whatever value was passed, the stored
			// object carries the id returned by the insert.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Deletes by the given id, with the same SQLException wrapping as every other DAO call here.
	 */
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Hands the cut-off date to the DAO's obsolete operation.
	 */
	public static void obsolete(Connection connContext, java.util.Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns every audit row the DAO finds, with no time or user restriction.
	 */
	public static java.util.Collection findAll(Connection connContext, boolean forUpdate) {
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static ApplicationAudit findByAuditId(Connection connContext, boolean forUpdate, int ai_id) {
		try {
			return dao.findByAuditId(connContext, ai_id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static java.util.Collection findByEndTime(Connection connContext, boolean forUpdate, java.util.Date e_date) {
		try {
			return dao.findByEndTime(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static java.util.Collection findByStartTime(Connection connContext, boolean forUpdate, java.util.Date s_date) {
		try {
			return dao.findByStartTime(connContext, s_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Time-window query; both dates are passed to the DAO unchanged.
	 */
	public static java.util.Collection findByTime(Connection connContext, boolean forUpdate, java.util.Date s_date, java.util.Date e_date) {
		try {
			return dao.findByTime(connContext, s_date, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static java.util.Collection findByUserName(Connection connContext, boolean forUpdate, String ai_username) {
		try {
			return dao.findByUserName(connContext, ai_username);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static java.util.Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String ai_username, java.util.Date s_date, java.util.Date e_date) {
		try {
			return dao.findByUserNameAndTime(connContext, ai_username, s_date, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds audit rows by the id of the audited object rather than by audit id.
	 */
	public static java.util.Collection findByDcmObjectID(
			Connection connContext, int di_id) {
		try {
			return dao.findByDcmObjectID(connContext, di_id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static java.util.Collection findByDcmObjectIDAndTime(
			Connection connContext, int id, Date sdate, Date edate) {
		try {
			return dao.findByDcmObjectIDAndTime(connContext, id, sdate, edate);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static java.util.Collection findByDcmObjectIDUserAndTime(
			Connection connContext, int id, String user, Date sdate, Date edate) {
		try {
			return dao.findByDcmObjectIDUserAndTime(connContext, id, user, sdate, edate);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Always throws, so an existing audit record cannot be written back through the update path.
	 * New state means a new record made with createApplicationAudit.
	 */
	protected void doUpdate (Connection connContext) {
		throw new DataCenterSystemException( ErrorCode.COPCOM168EdcmUpdateNotSupported, "ApplicationAudit" );
	}
}
