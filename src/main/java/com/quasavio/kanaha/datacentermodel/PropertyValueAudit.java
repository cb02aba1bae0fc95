/*
 * Holds an audit copy of a property value, pairing its id, position, value and property id with
 * the audit fields passed to AuditBase: audit id, time, user name, business context and operation
 * type id. Records are written once through createPropertyValueAudit, which inserts them and keeps
 * the audit id the DAO returns; afterwards they are read, deleted or made obsolete by date, all
 * through one shared DAO. Every DAO call turns an SQLException into DataCenterSystemException, and
 * doUpdate always throws, so a record cannot be changed in place.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.PropertyValueAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class PropertyValueAudit extends AuditBase {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Shared by all static methods; each call supplies the caller's connection.
	 */
	static private PropertyValueAuditDAO dao = new PropertyValueAuditDAO();

	private int id;

	private int position;

	private String value;

	private int propertyId;

	/**
	 * Default instances start with audit id -1 until one is assigned.
	 */
	public PropertyValueAudit() {
		this.setAuditId(-1);
	}

	/**
	 * Private, so fully populated records are built only by createPropertyValueAudit, which
	 * persists them at once.
	 */
	private PropertyValueAudit(int id, int position, String value,
			int propertyId, int auditId, Date auditTime, String auditUsername,
			String auditBusinessContext, int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext,
				auditOperationTypeId);
		this.id = id;
		this.position = position;
		this.value = value;
		this.propertyId = propertyId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(int propertyId) {
		this.propertyId = propertyId;
	}

	public static PropertyValueAudit createPropertyValueAudit(
			Connection connContext, int id, int position, String value,
			int propertyId, int auditId, Date auditTime, String auditUsername,
			String auditBusinessContext, int auditOperationTypeId) {
		PropertyValueAudit auditObject = new PropertyValueAudit(id, position,
				value, propertyId, auditId, auditTime, auditUsername,
				auditBusinessContext, auditOperationTypeId);
		try {
			// The id returned by insert replaces the auditId argument, so the stored key is
			// whatever the DAO produced.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return auditObject;
	}

	/**
	 * Deletes by the id given; whether that matches the audit id or the value id is decided by the
	 * DAO's delete.
	 */
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

	}

	/**
	 * Passes the cutoff date straight to the DAO, which decides which records count as obsolete.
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
	 * Looks up one record by the audit id that was set when it was created.
	 */
	public static PropertyValueAudit findByAuditId(Connection connContext,
			boolean forUpdate, int auditId) {
		try {
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByEndTime(Connection connContext,
			boolean forUpdate, Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByStartTime(Connection connContext,
			boolean forUpdate, Date startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Filters by a start and end time; how the bounds are compared is left to the DAO.
	 */
	public static Collection findByTime(Connection connContext,
			boolean forUpdate, Date startTime, Date endTime) {
		try {
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByUserName(Connection connContext,
			boolean forUpdate, String userName) {
		try {
			return dao.findByUserName(connContext, userName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Combines the user-name and time-range filters in a single DAO query.
	 */
	public static Collection findByUserNameAndTime(Connection connContext,
			boolean forUpdate, String userName, Date startTime, Date endTime) {
		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime,
					endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Always throws with the update-not-supported error code and this class's name, so saving
	 * changes to an audit record fails.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(
				ErrorCode.COPCOM168EdcmUpdateNotSupported,
				"PropertyValueAudit");
	}
}
