/*
 * Holds one audit record of a dependency detail: the detail's id, its dependency id and its name,
 * plus the audit fields kept by AuditBase. Creating a record builds it, inserts it through a
 * shared static DAO and replaces its audit id with the one the insert returns. The delete,
 * obsolete and find methods forward their arguments to that DAO. Each SQLException is rethrown as
 * the unchecked DataCenterSystemException. Audit records cannot be updated, since doUpdate always
 * throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceDependencyDetailAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareResourceDependencyDetailAudit extends AuditBase {
	public static final String IBM_COPYRIGHT ="Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * A single static DAO instance that every static method of this class calls.
	 */
	private static SoftwareResourceDependencyDetailAuditDAO dao = new SoftwareResourceDependencyDetailAuditDAO ();

	/**
	 * The id of the audited detail, which is separate from the audit id held in AuditBase.
	 */
	private int id;

	private int dependencyId;

	private String name;

	/**
	 * The audit id starts at -1 here, meaning not stored yet. Only the create method sets a real
	 * value, from the insert's result.
	 */
	public SoftwareResourceDependencyDetailAudit() {
		setAuditId (-1);
	}

	/**
	 * This constructor is private, so outside this class a filled record comes only from
	 * createSoftwareResourceDependencyDetailAudit, which also inserts it.
	 */
	private SoftwareResourceDependencyDetailAudit(int id
		, int dependencyId
		, String name
		, int auditId
		, Date auditTime
		, String auditUsername
		, String auditBusinessContext
		, int auditOperationTypeId)
	{
		// The audit values go to AuditBase, and the detail's own id, dependency id and name stay
		// in this class.
		super (auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.id = id;
		this.dependencyId = dependencyId;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDependencyId() {
		return dependencyId;
	}

	public void setDependencyId(int dependencyId) {
		this.dependencyId = dependencyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The auditId argument is replaced by the id the insert returns, so the returned object always
	 * carries the stored audit id. If the insert fails, a DataCenterSystemException is thrown and
	 * nothing is returned.
	 */
	public static SoftwareResourceDependencyDetailAudit createSoftwareResourceDependencyDetailAudit(Connection connContext
		, int id
		, int dependencyId
		, String name
		, int auditId
		, Date auditTime
		, String auditUsername
		, String auditBusinessContext
		, int auditOperationTypeId)
	{
		SoftwareResourceDependencyDetailAudit auditObject = new SoftwareResourceDependencyDetailAudit(id
			, dependencyId
			, name
			, auditId
			, auditTime
			, auditUsername
			, auditBusinessContext
			, auditOperationTypeId);

		try {
			// The object is inserted only after all its fields are set, since the DAO receives it
			// whole. The returned audit id is then stored on it.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return auditObject;
	}

	/**
	 * Deletes by the given id through the DAO.
	 */
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Hands the date unchanged to the DAO's obsolete.
	 */
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns the DAO's collection unchanged.
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate) {
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns whatever the DAO finds for this audit id.
	 */
	public static SoftwareResourceDependencyDetailAudit findByAuditId(Connection connContext
		, boolean forUpdate
		, int auditId)
	{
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
	 * Passes both time bounds unchanged to the DAO.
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

	/**
	 * Passes the user name and both time bounds to a single DAO call.
	 */
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate
		, String userName
		, Date startTime
		, Date endTime)
	{
		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Always throws, naming this class, so every update attempt on these audit records fails.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
		"SoftwareResourceDependencyDetailAudit");
	}

}
