/*
 * Writes and reads audit rows about invalid access to an object. Each row holds a long object id
 * and a details text next to the audit fields from AuditBase. Static methods forward to one shared
 * DAO with the caller's Connection and rethrow SQLException as DataCenterSystemException. Rows are
 * inserted once through createObjectInvalidAccessAudit, found by audit id, time, user name or
 * object id, and removed with delete or obsolete, while doUpdate rejects any change.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ObjectInvalidAccessAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class ObjectInvalidAccessAudit extends AuditBase {
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Shared by every static method; each call passes its own connection to it.
	 */
	private static ObjectInvalidAccessAuditDAO dao = new ObjectInvalidAccessAuditDAO();
	/**
	 * Held as a long, wider than the int ids used by delete and findByAuditId.
	 */
	private long objectId;
	private String details;

	public ObjectInvalidAccessAudit() {
		// -1 marks an object the database has not stored yet.
		setAuditId(-1); 
	}

	/**
	 * Private, so filled objects come only from the factory, which stores them at once.
	 */
	private ObjectInvalidAccessAudit(long objectId, String details, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		this.objectId = objectId;
		this.details = details;

	}

	public long getObjectId()									
	{
		return this.objectId;
	}

	public void setObjectId(long objectId)
	{
		this.objectId = objectId;
	}

	public String getDetails()									
	{
		return this.details;
	}

	public void setDetails(String details)
	{
		this.details = details;
	}

	public static ObjectInvalidAccessAudit createObjectInvalidAccessAudit(Connection connContext, long objectId, String details, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		// The auditId given here is temporary: the next step overwrites it with the id returned by
		// the insert, whatever the caller passed.
		ObjectInvalidAccessAudit auditObject = new ObjectInvalidAccessAudit(objectId, details, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		try {
			// The returned id is set before the object is handed back, so it can be passed
			// straight to findByAuditId or delete.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static void delete(Connection connContext, int id) {
		try {
			// Takes an int id, so a long object id cannot be passed here without narrowing.
			dao.delete(connContext, id);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static void obsolete(Connection connContext, Date e_date) {
		try {
			// The date is passed on unchanged; the DAO decides which rows it affects.
			dao.obsolete(connContext, e_date);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findAll(Connection connContext, boolean forUpdate) {
		try {
			return dao.findAll(connContext);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static ObjectInvalidAccessAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try {
			// No null check is added, so an unknown auditId returns whatever the DAO yields.
			return dao.findByAuditId(connContext, auditId);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
		try {
			// Both bounds go to the DAO as given, with no ordering check here.
			return dao.findByTime(connContext, startTime, endTime);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
		try {
			return dao.findByUserName(connContext, userName);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
		try {
			// User name and time range go to the DAO as one query; nothing is filtered in this
			// class.
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


	protected void doUpdate(Connection connContext) {
		// Any attempt to update a stored row fails with the not-supported error code and the class
		// name.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ObjectInvalidAccessAudit");
	}
	
	/**
	 * Obtains the audit objects from the database, associated with the objectId
	 * 
	 * @param conn the Context Connection object
	 * @param objectId objectId for which the audit objects are to be obtained
	 * @return the collection of ObjectInvalidAccessAudit objects
	 */
	public static Collection findByObjectId(Connection conn, long objectId) {
		try {
			// Like the other finders, it turns a database failure into DataCenterSystemException
			// instead of returning an empty collection.
			return dao.findByObjectId(conn, objectId);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
