/*
 * Holds one audit record of a software resource dependency: its dependency id, type id, software
 * resource id, target id, qualifier and relationship name, plus the audit fields kept by
 * AuditBase. Static methods pass a Connection to one shared DAO. Creating a record builds it,
 * inserts it and then stores the audit id the insert returns, while the finders, delete and
 * obsolete forward straight to the DAO. Each SQLException is rethrown wrapped in
 * DataCenterSystemException, which these methods do not declare, so it reaches callers unchecked.
 * Audit records cannot be updated, because doUpdate always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceDependencyAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareResourceDependencyAudit extends AuditBase {
	public static final String IBM_COPYRIGHT ="Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * A single static DAO instance that every static method of this class calls.
	 */
	private static SoftwareResourceDependencyAuditDAO dao = new SoftwareResourceDependencyAuditDAO ();

	private int resourceDependencyId;

	private int resourceDependencyTypeId;

	private int softwareResourceId;

	private int targetId;

	private String qualifier;

	private String relationshipName;

	/**
	 * The no-argument constructor marks the record as not yet stored by leaving its audit id at
	 * -1. A real audit id is set only by createSoftwareResourceDependencyAudit, from the value the
	 * insert returns.
	 */
	public SoftwareResourceDependencyAudit() {
		setAuditId (-1);
	}

	/**
	 * This constructor is private, so code outside this class can get a filled record only through
	 * createSoftwareResourceDependencyAudit, which inserts it at once.
	 */
	private SoftwareResourceDependencyAudit(int resourceDependencyId
		, int resourceDependencyTypeId
		, int softwareResourceId
		, int targetId
		, String qualifier
		, String relationshipName
		, int auditId
		, Date auditTime
		, String auditUsername
		, String auditBusinessContext
		, int auditOperationTypeId)
	{
		// The five audit values are handed to AuditBase, and this class keeps only the dependency
		// fields.
		super (auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.resourceDependencyId = resourceDependencyId;
		this.resourceDependencyTypeId = resourceDependencyTypeId;
		this.softwareResourceId = softwareResourceId;
		this.targetId = targetId;
		this.qualifier = qualifier;
		this.relationshipName = relationshipName;
	}

	public int getResourceDependencyId() {
		return resourceDependencyId;
	}

	public void setResourceDependencyId(int resourceDependencyId) {
		this.resourceDependencyId = resourceDependencyId;
	}

	public int getResourceDependencyTypeId() {
		return resourceDependencyTypeId;
	}

	public void setResourceDependencyTypeId(int resourceDependencyTypeId) {
		this.resourceDependencyTypeId = resourceDependencyTypeId;
	}

	public int getSoftwareResourceId() {
		return softwareResourceId;
	}

	public void setSoftwareResourceId(int softwareResourceId) {
		this.softwareResourceId = softwareResourceId;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public String getQualifier() {
		return qualifier;
	}

	public void setQualifier(String qualifier) {
		this.qualifier = qualifier;
	}

	public String getRelationshipName() {
		return relationshipName;
	}

	public void setRelationshipName(String relationshipName) {
		this.relationshipName = relationshipName;
	}

	/**
	 * The auditId argument is only a starting value, because it is overwritten by the id the DAO
	 * insert returns. If the insert fails, the wrapped exception is thrown and no object is
	 * returned.
	 */
	public static SoftwareResourceDependencyAudit createSoftwareResourceDependencyAudit(Connection connContext
		, int resourceDependencyId
		, int resourceDependencyTypeId
		, int softwareResourceId
		, int targetId
		, String qualifier
		, String relationshipName
		, int auditId
		, Date auditTime
		, String auditUsername
		, String auditBusinessContext
		, int auditOperationTypeId)
	{
		SoftwareResourceDependencyAudit auditObject = new SoftwareResourceDependencyAudit(resourceDependencyId
			, resourceDependencyTypeId
			, softwareResourceId
			, targetId
			, qualifier
			, relationshipName
			, auditId
			, auditTime
			, auditUsername
			, auditBusinessContext
			, auditOperationTypeId);

		try {
			// The insert runs after the object is fully built, since the DAO receives the whole
			// object. Its return value then becomes the record's audit id.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return auditObject;
	}

	/**
	 * Removes the row with the given id through the DAO. The object form of this record is not
	 * involved.
	 */
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * The date is passed unchanged to the DAO's obsolete, and the DAO decides which rows are
	 * affected.
	 */
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns the DAO's collection as it comes.
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate) {
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Looks up one record by audit id. Whatever the DAO returns is passed back unchanged.
	 */
	public static SoftwareResourceDependencyAudit findByAuditId(Connection connContext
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
	 * Both bounds are passed through, and how they are compared is decided by the DAO.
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
	 * Combines the user-name filter with a start and end time, all passed unchanged to one DAO
	 * call.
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
	 * Always throws, naming this class in the error, so any update of an audit record fails.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
		"SoftwareResourceDependencyAudit");
	}

}
