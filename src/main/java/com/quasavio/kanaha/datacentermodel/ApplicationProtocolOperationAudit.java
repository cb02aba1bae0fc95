/*
 * Holds one audit record of an application-protocol/operation-type pair, on top of the common
 * audit fields kept by AuditBase. The static factory creates and stores a record in one step: it
 * asks the DAO to insert it and keeps the id the DAO returns. Afterwards the record can be read
 * back through the static finders, deleted by id or removed by date, but never updated. Every DAO
 * call converts SQLException into the unchecked DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ApplicationProtocolOperationAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

public class ApplicationProtocolOperationAudit extends AuditBase {

	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Shared by all static methods; none of them keep any other state.
	 */
	private static ApplicationProtocolOperationAuditDAO dao = new ApplicationProtocolOperationAuditDAO();
	private int appProtocolID;
	private int operationTypeID;

	public ApplicationProtocolOperationAudit(){
		// -1 flags a record built without the factory, so it carries no id from the database.
		setAuditId(-1);
	}
	
	/**
	 * Private, so outside code gets a populated record only through the factory, which also
	 * persists it.
	 */
	private ApplicationProtocolOperationAudit(int appProtocolID, int operationTypeID,
			int auditId, java.util.Date auditTime,
			String auditUsername, String auditBusinessContext,
			int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext,
				auditOperationTypeId);
			this.appProtocolID = appProtocolID;
		this.operationTypeID = operationTypeID;
		
	}
	public int getAppProtocolID() {
		return appProtocolID;
	}

	public void setAppProtocolID(int appProtocolID) {
		this.appProtocolID = appProtocolID;
	}

	public int getOperationTypeID() {
		return operationTypeID;
	}

	public void setOperationTypeID(int operationTypeID) {
		this.operationTypeID = operationTypeID;
	}


	static public ApplicationProtocolOperationAudit createApplicationProtocolOperationAudit(Connection connContext,
			int	appProtocolID,int operationTypeID, int auditId,
			Date auditTime, String auditUsername, String auditBusinessContext,
			int auditOperationTypeId) {
		// The auditId argument is only a starting value: once insert succeeds it is replaced with
		// the id the DAO returns, so a caller passing 0 gets back an object holding the stored id.
		// If insert fails, nothing is returned and the thrown exception carries the SQLException.
		ApplicationProtocolOperationAudit auditObject = new ApplicationProtocolOperationAudit(
				appProtocolID,operationTypeID, auditId, auditTime, auditUsername, auditBusinessContext,
				auditOperationTypeId);
		try {
			auditObject.setAuditId(dao.insert(connContext, auditObject));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return auditObject;
	}

	static public void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Hands the cutoff date to the DAO unchanged; which records it removes is decided there.
	 */
	static public void obsolete(Connection connContext, java.util.Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	static public java.util.Collection findAll(
			Connection connContext, boolean forUpdate) {
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	static public ApplicationProtocolOperationAudit findByAuditId(
			Connection connContext, boolean forUpdate, int auditId) {
		try {
			return
					dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	static public java.util.Collection findByEndTime(
			Connection connContext, boolean forUpdate,
			java.util.Date endTime) {
		try {
			return
					dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	static public java.util.Collection findByStartTime(
			Connection connContext, boolean forUpdate,
			java.util.Date startTime) {
		try {
			return
					dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * Passes both bounds to the DAO in start, end order; whether they are inclusive is decided
	 * there.
	 */
	static public java.util.Collection findByTime(
			Connection connContext, boolean forUpdate,
			java.util.Date startTime, java.util.Date endTime) {
		try {
			return
					dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	static public java.util.Collection findByUserName(
			Connection connContext, boolean forUpdate,
			java.lang.String userName) {
		try {
			return
					dao.findByUserName(connContext,
							userName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	static public java.util.Collection findByUserNameAndTime(
			Connection connContext, boolean forUpdate,
			java.lang.String userName, java.util.Date startTime,
			java.util.Date endTime) {
		try {
			return
					dao.findByUserNameAndTime(connContext,
							userName, startTime,
							endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	protected void doUpdate(Connection connContext) {
		// Audit records are write-once, so any attempt to update one fails with the not-supported
		// error naming this class.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
				"ApplicationProtocolOperationAudit");
	}
}
