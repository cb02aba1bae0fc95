/*
 * Writes and reads audit rows for a parameter value. Each row holds a parameter id, an instance id
 * and a string value next to the audit fields kept by AuditBase. Every static method gives its
 * Connection to one shared DAO and rethrows any SQLException as DataCenterSystemException, which
 * the methods do not declare, so callers need no throws clause. A row is written once through
 * createOAParameterValueAudit and later removed through delete or obsolete, while doUpdate rejects
 * changes to a stored row.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.OAParameterValueAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class OAParameterValueAudit extends AuditBase {
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * All static methods share this one DAO, and each call hands it the caller's Connection, so
	 * the transaction in use is always the caller's.
	 */
	private static OAParameterValueAuditDAO dao = new OAParameterValueAuditDAO();
	private int id;
	private int oaParameterId;
	private int oaInstanceId;
	private String value;

	public OAParameterValueAudit() {
		// -1 marks an object that has not been inserted; the factory replaces it with the id that
		// dao.insert returns.
		setAuditId(-1); 
	}

	/**
	 * Private, so a fully filled audit object can only come from the factory, which inserts it at
	 * once.
	 */
	private OAParameterValueAudit(int id, int oaParameterId, int oaInstanceId, String value, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		this.id = id;
		this.oaParameterId = oaParameterId;
		this.oaInstanceId = oaInstanceId;
		this.value = value;

	}

	public int getId()									
	{
		return this.id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getOaParameterId()									
	{
		return this.oaParameterId;
	}

	public void setOaParameterId(int oaParameterId)
	{
		this.oaParameterId = oaParameterId;
	}

	public int getOaInstanceId()									
	{
		return this.oaInstanceId;
	}

	public void setOaInstanceId(int oaInstanceId)
	{
		this.oaInstanceId = oaInstanceId;
	}

	public String getValue()									
	{
		return this.value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public static OAParameterValueAudit createOAParameterValueAudit(Connection connContext, int id, int oaParameterId, int oaInstanceId, String value, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		// The auditId argument is stored here but is overwritten on the next step, so a caller
		// passing 0 still gets back the id returned by the DAO.
		OAParameterValueAudit auditObject = new OAParameterValueAudit(id, oaParameterId, oaInstanceId, value, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		try {
			// The insert must finish before the id is set, because the returned value is the id
			// the caller will later use with findByAuditId.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		}
		catch (SQLException e) {
			// If the insert fails, the half-built object is dropped and the caller gets the
			// wrapped exception.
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
			// The date goes to the DAO unchanged; this class does not decide which rows it
			// affects.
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

	public static OAParameterValueAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try {
			// No null check is added here, so the caller gets whatever the DAO returns for an
			// unknown auditId.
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
			// Both bounds go to the DAO as given; nothing here checks that startTime comes before
			// endTime.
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
			// The user name and both time bounds go on together in one DAO query rather than being
			// filtered here.
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


	protected void doUpdate(Connection connContext) {
		// An audit row cannot be changed in place: every update attempt fails with the
		// not-supported error code and the class name, so a wrong record must be deleted and
		// written again.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "OAParameterValueAudit");
	}
}
