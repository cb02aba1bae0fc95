/*
 * Keeps audit copies of the detail records, holding the same id, template id and name plus audit
 * metadata (audit id, time, user name, business context and operation type) that is passed up to
 * AuditBase. Rows are written once through the factory method, which takes the audit id from the
 * DAO insert. After that they can only be read back, deleted by audit id, or made obsolete by a
 * cutoff date. Lookups go by audit id, start or end time, a time window, a user name, or a user
 * name and a window. Each DAO call turns a SQLException into DataCenterSystemException, and
 * doUpdate always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ResolvedSoftwareResourceDependencyTemplateDetailAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class ResolvedSoftwareResourceDependencyTemplateDetailAudit extends AuditBase {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * One shared DAO serves every static method, and this class declares it with the concrete
     * Oracle type.
     */
    private static ResolvedSoftwareResourceDependencyTemplateDetailAuditDAO dao = new ResolvedSoftwareResourceDependencyTemplateDetailAuditDAO();

    private int id;

    private int dependencyTemplateId;
    
    private String name;
    
    /**
     * Starts with audit id -1, and the detail fields keep their Java defaults. Only the factory
     * method replaces the audit id with one from the DAO.
     */
    public ResolvedSoftwareResourceDependencyTemplateDetailAudit() {
        setAuditId(-1);
    }

    /**
     * Private, so outside this class audit rows are built only through the factory. The five audit
     * values go to AuditBase, and the detail values are kept here.
     */
    private ResolvedSoftwareResourceDependencyTemplateDetailAudit(int id, int dependencyTemplateId, String name,
            int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
    	
        super(auditId, auditTime, auditUsername, auditBusinessContext,
                auditOperationTypeId);
        this.id = id;
        this.dependencyTemplateId = dependencyTemplateId;
        this.name = name;
    }
    
    public int getId() {
        return id;
    }

    
    public void setId(int id) {
        this.id = id;
    }

    
    public int getDependencyTemplateId() {
        return dependencyTemplateId;
    }

    
    public void setDependencyTemplateId(int dependencyTemplateId) {
        this.dependencyTemplateId = dependencyTemplateId;
    }

    
    public String getName() {
        return name;
    }

    
    public void setName(String name) {
        this.name = name;
    }

    public static ResolvedSoftwareResourceDependencyTemplateDetailAudit createResolvedSoftwareResourceDependencyTemplateDetailAudit(
        Connection connContext, int id, int dependencyTemplateId, String name, 
        int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {

        // The auditId argument is only a starting value. After the insert succeeds, the object
        // carries the audit id the DAO returned. If the insert fails, the exception is thrown and
        // no object is returned.
        ResolvedSoftwareResourceDependencyTemplateDetailAudit auditObject = new ResolvedSoftwareResourceDependencyTemplateDetailAudit(id, dependencyTemplateId, name,
                auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        try {

            auditObject.setAuditId(dao.insert(connContext, auditObject));

        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

        return auditObject;
    }

    /**
     * The key is the audit id, not the detail id, so this removes one audit entry and leaves any
     * others for the same detail in place.
     */
    public static void delete(Connection connContext, int auditId) {
        try {
        	dao.delete(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Passes the cutoff date to the DAO's obsolete call. Which rows are affected, and how, is
     * decided in the DAO.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
        	dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns whatever Collection the DAO's findAll produces for the whole audit table.
     */
    public static Collection findAll(Connection connContext, boolean doLock) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    /**
     * Looks up a single audit entry by its audit id, and returns the DAO's result as is.
     */
    public static ResolvedSoftwareResourceDependencyTemplateDetailAudit findByAuditId(Connection connContext,
            boolean doLock, int auditId) {
        try {
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * findByEndTime, findByStartTime and findByTime differ only in which time bounds they pass to
     * the DAO. How the bounds are compared is left to the DAO's queries.
     */
    public static  Collection findByEndTime(Connection connContext,
            boolean doLock, Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static  Collection findByStartTime(Connection connContext,
            boolean doLock, Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static  Collection findByTime(Connection connContext,
            boolean doLock, Date startTime, Date endTime) {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects entries by the user name recorded in the audit metadata.
     */
    public static  Collection findByUserName(Connection connContext,
            boolean doLock, String auditUsername) {
        try {
            return dao.findByUserName(connContext, auditUsername);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Combines the user-name filter with a start and end time, and passes all three to a single
     * DAO query.
     */
    public static  Collection findByUserNameAndTime(Connection connContext,
            boolean doLock, String auditUsername, Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, auditUsername,
                    startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Audit entries are never updated. This always throws the update-not-supported error, naming
     * this class.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
                "ResolvedSoftwareResourceDependencyTemplateDetailAudit");
    }
}
