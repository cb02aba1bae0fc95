/*
 * Writes and reads audit rows that copy the fields of an Objective Analyzer type: id, name, class
 * name and description. AuditBase supplies the audit id, time, user name, business context and
 * operation type. Each static method works through one shared DAO using the caller's Connection
 * and turns any SQLException into DataCenterSystemException. A row is created once through
 * createOATypeAudit, can be removed with delete or obsolete, and is never changed, because
 * doUpdate always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.OATypeAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class OATypeAudit extends AuditBase {
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * One DAO shared by all static methods; each call passes in the connection it must use.
	 */
	private static OATypeAuditDAO dao = new OATypeAuditDAO();
	private int id;
	private String name;
	private String oaClassName;
	private String description;

	public OATypeAudit() {
		// -1 means not yet stored; objects built this way are not inserted by this class.
		setAuditId(-1); 
	}

	/**
	 * Private, so the public way to get a filled object is the factory, which inserts it right
	 * away.
	 */
	private OATypeAudit(int id, String name, String oaClassName, String description, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		this.id = id;
		this.name = name;
		this.oaClassName = oaClassName;
		this.description = description;

	}

	public int getId()									
	{
		return this.id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getName()									
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getOaClassName()									
	{
		return this.oaClassName;
	}

	public void setOaClassName(String oaClassName)
	{
		this.oaClassName = oaClassName;
	}

	public String getDescription()									
	{
		return this.description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public static OATypeAudit createOATypeAudit(Connection connContext, int id, String name, String oaClassName, String description, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		// The auditId argument is only kept until the insert returns, then replaced, so a caller's
		// value such as 0 is never what the object ends up with.
		OATypeAudit auditObject = new OATypeAudit(id, name, oaClassName, description, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		try {
			// The id from insert is set before the object is returned, so callers always see the
			// stored row's id.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		}
		catch (SQLException e) {
			// A failed insert drops the object and throws the wrapped exception instead.
			throw new DataCenterSystemException(e);
		}
	}

	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static void obsolete(Connection connContext, Date e_date) {
		try {
			// The date goes straight to the DAO; which audit rows count as obsolete is decided
			// there.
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

	public static OATypeAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try {
			// The DAO result is returned unchecked, so a missing auditId gives whatever the DAO
			// yields for no match.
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
			// The range bounds go on as given, with no check on their order or on null values.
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
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


	protected void doUpdate(Connection connContext) {
		// Update is refused with the not-supported error code and the class name, so a stored type
		// audit can only be deleted, never edited.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "OATypeAudit");
	}
}
