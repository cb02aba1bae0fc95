/*
 * Keeps a snapshot of an expression operand row (the owning parameter value id, the position in
 * the expression and the value parameter id) alongside the AuditBase audit fields. All persistence
 * goes through one shared static DAO. createTemplateParamValueXprOperandAudit builds and inserts a
 * record in a single step and keeps the id the insert returns. The other static methods delete,
 * obsolete or look up records by audit id, time range or user name. SQLExceptions become
 * DataCenterSystemException, and doUpdate always throws, so records are written once and never
 * updated here.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TemplateParamValueXprOperandAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class TemplateParamValueXprOperandAudit extends AuditBase {
	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" +
			"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government " +
			"Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP " +
			"Schedule Contract with IBM Corp.";

	/**
	 * Shared by all methods; every database call in this class goes through this instance.
	 */
	private static TemplateParamValueXprOperandAuditDAO dao = new TemplateParamValueXprOperandAuditDAO();

	private int xprParamValueId;
	private int positionInXpr;
	private int valueParamId;

	/**
	 * -1 stands for an audit id not yet assigned; only the factory's insert replaces it.
	 */
	public TemplateParamValueXprOperandAudit() {
		setAuditId(-1);
	}

	/**
	 * Private, so the factory is the only way to get a filled object from outside, and that object
	 * is already saved; the audit arguments are passed to AuditBase unchanged.
	 */
	private TemplateParamValueXprOperandAudit(final int xprParamValueId, final int positionInXpr, 
	                                          final int valueParamId, final int auditId, 
		                                      final Date auditTime, final String auditUsername,
		                                      final String auditBusinessContext, final int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.xprParamValueId = xprParamValueId;
		this.positionInXpr = positionInXpr;
		this.valueParamId = valueParamId;
	}

	public int getXprParamValueId() {
		return xprParamValueId;
	}

	public void setXprParamValueId(int xprParamValueId) {
		this.xprParamValueId = xprParamValueId;
	}

	public int getPositionInXpr() {
		return positionInXpr;
	}

	public void setPositionInXpr(int positionInXpr) {
		this.positionInXpr = positionInXpr;
	}

	public int getValueParamId() {
		return valueParamId;
	}

	public void setValueParamId(int valueParamId) {
		this.valueParamId = valueParamId;
	}

	public static TemplateParamValueXprOperandAudit createTemplateParamValueXprOperandAudit(Connection connContext, 
	    final int xprParamValueId, final int positionInXpr, final int valueParamId,
		final int auditId, final Date auditTime, final String auditUsername, 
		final String auditBusinessContext, final int auditOperationTypeId)
	{
		// The auditId given by the caller is stored first and then overwritten with the value
		// dao.insert returns.
		TemplateParamValueXprOperandAudit auditObject = new TemplateParamValueXprOperandAudit(xprParamValueId, positionInXpr, valueParamId, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		try {
			auditObject.setAuditId(dao.insert(connContext, auditObject));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return auditObject;
	}

	/**
	 * The single id is passed unchanged to the DAO's delete, which decides which records it
	 * removes.
	 */
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * The date is handed to the DAO's obsolete call, which selects the affected records.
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

	public static TemplateParamValueXprOperandAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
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

	/**
	 * Passes both bounds to the DAO and returns its collection unchanged, as the other lookups do.
	 */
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
		// Updates are refused: doUpdate throws with the not-supported code and this class's name,
		// so a saved snapshot is never rewritten through this class.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "TemplateParamValueXprOperandAudit");
	}
}
