/*
 * Audit records for resolved software resource dependency templates, each holding a template id,
 * dependency type, source template and target resource beside the audit fields kept by AuditBase.
 * createResolvedSoftwareResourceDependencyTemplateAudit builds a record and inserts it, taking its
 * audit id from the DAO. The other static methods pass deletes, obsoleting and lookups by audit
 * id, time and user name to one shared DAO. SQLExceptions are rewrapped as
 * DataCenterSystemException, and updating a stored record always fails.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ResolvedSoftwareResourceDependencyTemplateAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class ResolvedSoftwareResourceDependencyTemplateAudit extends AuditBase
{
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * One DAO instance is shared by every static method of the class.
     */
    private static ResolvedSoftwareResourceDependencyTemplateAuditDAO dao = new ResolvedSoftwareResourceDependencyTemplateAuditDAO();


	/**
	 * Separate from the audit id held by AuditBase: the factory takes both, and only the audit id
	 * is replaced by the insert.
	 */
	private int id;
	private int resourceDependencyTypeId;
	private int sourceTemplateId;
	private int targetResourceId;


	/**
	 * -1 marks a record that has not yet received an audit id from an insert.
	 */
	public ResolvedSoftwareResourceDependencyTemplateAudit() {
		setAuditId(-1);
	}
    /**
     * Private, so records are made through the factory; the last five arguments are handed to
     * AuditBase.
     */
    private ResolvedSoftwareResourceDependencyTemplateAudit(
    	    int id,
			int resourceDependencyTypeId,
			int sourceTemplateId,
			int targetResourceId,
    	    int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId
            ) {
            super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
      		this.id = id;
    		this.resourceDependencyTypeId = resourceDependencyTypeId;
    		this.sourceTemplateId = sourceTemplateId;
    		this.targetResourceId = targetResourceId;

		    }
	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public int getResourceDependencyTypeId() {
		return resourceDependencyTypeId;
	}


	public void setResourceDependencyTypeId(int resourceDependencyTypeId) {
		this.resourceDependencyTypeId = resourceDependencyTypeId;
	}


	public int getSourceTemplateId() {
		return sourceTemplateId;
	}


	public void setSourceTemplateId(int sourceTemplateId) {
		this.sourceTemplateId = sourceTemplateId;
	}


	public int getTargetResourceId() {
		return targetResourceId;
	}


	public void setTargetResourceId(int targetResourceId) {
		this.targetResourceId = targetResourceId;
	}
    /**
     * Builds the record, then inserts it; the auditId argument is overwritten by the id the DAO
     * returns, while id and the other template values stay as passed. Example: passing auditId 0
     * when the insert returns 57 gives a record whose audit id is 57. If the insert fails, the
     * SQLException is rewrapped and nothing is returned.
     */
    public static ResolvedSoftwareResourceDependencyTemplateAudit createResolvedSoftwareResourceDependencyTemplateAudit(
    		Connection connContext,
    		int id,
			int resourceDependencyTypeId,
			int sourceTemplateId,
			int targetResourceId,
            int auditId, Date auditTime, String auditUsername, String auditBusinessContext,
            int auditOperationTypeId) {
        ResolvedSoftwareResourceDependencyTemplateAudit auditObject = new ResolvedSoftwareResourceDependencyTemplateAudit(id, resourceDependencyTypeId, sourceTemplateId, targetResourceId,
                                    auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        try {
            auditObject.setAuditId(dao.insert(connContext, auditObject));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return auditObject;
    }
    /**
     * Deletes through the DAO by the given id, rewrapping SQL errors.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * e_date is handed unchanged to the DAO's obsolete operation.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * This and the finders below hand their filter values to the matching DAO query and return its
     * result as the DAO builds it.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static ResolvedSoftwareResourceDependencyTemplateAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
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
     * Both bounds go to the DAO together; how they compare with audit times is decided there.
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
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Always throws with the update-not-supported error code and this class name, so a stored
     * audit record is never changed by this path.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
                    "ResolvedSoftwareResourceDependencyTemplateAudit");
    }
}
