/*
 * Keeps a snapshot of a template parameter value (its id, value, default flag and template
 * parameter id) alongside the audit fields held by AuditBase, and reads and writes these snapshots
 * through one shared static DAO. A record is written once, by createTemplateParamValueAudit, which
 * stores the DAO's insert result as the audit id. Deletion, obsoleting and every lookup are static
 * calls that hand their arguments to the DAO. Each SQLException is rethrown as the unchecked
 * DataCenterSystemException, and doUpdate refuses all changes.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TemplateParamValueAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class TemplateParamValueAudit extends AuditBase {
	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" +
			"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government " +
			"Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP " +
			"Schedule Contract with IBM Corp.";

	/**
	 * One DAO instance serves every static and instance method of this class.
	 */
	private static TemplateParamValueAuditDAO dao = new TemplateParamValueAuditDAO();

	private int id;
	private String value;
	private boolean defaultValue;
	private Integer templateParamId;

	/**
	 * An audit id of -1 marks an object that has not been inserted yet; the factory method
	 * replaces it with the id that the insert returns.
	 */
	public TemplateParamValueAudit() {
		setAuditId(-1);
	}

	/**
	 * Private, so outside this class a fully filled object comes only from the factory, which also
	 * saves it; the five audit arguments go unchanged to AuditBase.
	 */
	private TemplateParamValueAudit(final int id, final String value, final boolean defaultValue, 
	                                final Integer templateParamId, final int auditId, 
		                            final Date auditTime, final String auditUsername,
		                            final String auditBusinessContext, final int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.id = id;
		this.value = value;
		this.defaultValue = defaultValue;
		this.templateParamId = templateParamId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(boolean defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Integer getTemplateParamId() {
		return templateParamId;
	}

	public void setTemplateParamId(Integer templateParamId) {
		this.templateParamId = templateParamId;
	}

	public static TemplateParamValueAudit createTemplateParamValueAudit(Connection connContext, 
	    final int id, final String value, final boolean defaultValue, final Integer templateParamId,
		final int auditId, final Date auditTime, final String auditUsername, final String auditBusinessContext,
		final int auditOperationTypeId) 
	{
		// The auditId argument reaches the constructor first and is then replaced by what
		// dao.insert returns, so the returned object carries the id from the insert.
		TemplateParamValueAudit auditObject = new TemplateParamValueAudit(id, value, defaultValue, templateParamId, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		try {
			auditObject.setAuditId(dao.insert(connContext, auditObject));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return auditObject;
	}

	/**
	 * The id goes straight to the DAO's delete, which decides which rows match it.
	 */
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * The cutoff date is handed to the DAO's obsolete operation, which chooses the rows it
	 * affects.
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

	public static TemplateParamValueAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try {
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Like the other time and user lookups, this returns the DAO's collection as it comes.
	 */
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

	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName,
			Date startTime, Date endTime) {
	    try {
	        return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
	    } catch (SQLException e) {
	        throw new DataCenterSystemException(e);
	    }
	}

	@Override
	protected void doUpdate(Connection connContext) {
		// Any update that reaches doUpdate fails with the update-not-supported error code and this
		// class's name, so stored audit records are never changed through this class.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "TemplateParamValueAudit");
	}
}
