/*
 * Holds one audit row for a locale type: a name, a description and a default-locale flag, on top
 * of the audit id, time, user name, business context and operation type kept in AuditBase. In this
 * class a row is inserted only by createLocaleTypeAudit, which builds the object through the
 * private full constructor and then stores the id returned by the shared static DAO. The static
 * delete, obsolete and find methods pass their arguments straight to that same DAO. Every
 * SQLException is rethrown as DataCenterSystemException, which must be unchecked because no method
 * declares it. doUpdate always throws, so audit rows cannot be updated through this class.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.LocaleTypeAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Audit record for a locale type.  Matching DAO class is LocaleTypeAuditDAO.
 * 
 */

public class LocaleTypeAudit extends com.quasavio.kanaha.datacentermodel.AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * One DAO instance is created when the class loads, and every static method here and every
     * thread calling them shares it.
     */
    private static LocaleTypeAuditDAO dao = new LocaleTypeAuditDAO();

    private java.lang.String name;
    private java.lang.String description;
    private boolean defaultLocale;

    /**
     * No-arg constructor for LocaleTypeAudit.
     */
    public LocaleTypeAudit() {
        // A blank object starts with audit id -1. The create path instead takes its audit id from
        // the value the DAO's insert returns.
        this.setAuditId(-1);
    }

    /**
     * Constructor taking all fields of LocaleTypeAudit.
     */
    private LocaleTypeAudit(java.lang.String name, java.lang.String description, boolean defaultLocale, int auditId, java.util.Date auditTime, java.lang.String auditUsername, java.lang.String auditBusinessContext, int auditOperationTypeId) {
        // The five audit values go to AuditBase first, because Java requires the super call before
        // any field assignment.
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.name = name;
        this.description = description;
        this.defaultLocale = defaultLocale;
    }

    public java.lang.String getName() {
        return this.name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getDescription() {
        return this.description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public boolean isDefaultLocale() {
        return this.defaultLocale;
    }

    public void setDefaultLocale(boolean defaultLocale) {
        this.defaultLocale = defaultLocale;
    }

    /**
     * Modifiable methods
     * 
     */

    /**
     * Inserts a new audit row.
     */
    public static LocaleTypeAudit createLocaleTypeAudit(java.sql.Connection connContext, java.lang.String name, java.lang.String description, boolean defaultLocale, int auditId, java.util.Date auditTime, java.lang.String auditUsername, java.lang.String auditBusinessContext, int auditOperationTypeId) {
        // The auditId argument is held on the object first, so dao.insert sees it. The int that
        // insert returns then replaces it, and that is the id the caller gets back. For example,
        // passing auditId 0 and getting 42 from insert yields an object whose audit id is 42.
        LocaleTypeAudit auditObject = new LocaleTypeAudit(name, description, defaultLocale, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        try {
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        }
        catch (java.sql.SQLException e) {
            // When insert fails no object is returned; the SQLException is wrapped in the
            // unchecked DataCenterSystemException instead.
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    /**
     * Deletes an audit log entry.
     */
    public static void delete(java.sql.Connection connContext, int id) {
        try {
            // The id is passed to the DAO's delete exactly as given, and nothing is checked or
            // looked up here first.
            dao.delete(connContext, id);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    /**
     * obsolete Audit Logs
     */
    public static void obsolete(java.sql.Connection connContext, java.util.Date e_date) {
        try {
            // The date goes to the DAO unchanged; which audit rows it acts on is decided there.
            dao.obsolete(connContext, e_date);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    /**
     * Find methods
     * 
     */

    public static java.util.Collection findAll(java.sql.Connection connContext, boolean forUpdate) {
        try {
            // The DAO's collection is returned as it stands, and this method neither copies nor
            // filters it.
            return dao.findAll(connContext);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    public static LocaleTypeAudit findByAuditId(java.sql.Connection connContext, boolean forUpdate, int auditId) {
        try {
            // Whatever the DAO yields for this audit id, including no match, is handed back
            // directly.
            return dao.findByAuditId(connContext, auditId);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    public static java.util.Collection findByEndTime(java.sql.Connection connContext, boolean forUpdate, java.util.Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    public static java.util.Collection findByStartTime(java.sql.Connection connContext, boolean forUpdate, java.util.Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    public static java.util.Collection findByTime(java.sql.Connection connContext, boolean forUpdate, java.util.Date startTime, java.util.Date endTime) {
        try {
            // Both bounds reach the DAO in the order given, and no ordering check between
            // startTime and endTime is made here.
            return dao.findByTime(connContext, startTime, endTime);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    public static java.util.Collection findByUserName(java.sql.Connection connContext, boolean forUpdate, java.lang.String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    public static java.util.Collection findByUserNameAndTime(java.sql.Connection connContext, boolean forUpdate, java.lang.String userName, java.util.Date startTime, java.util.Date endTime) {
        try {
            // User name and both time bounds are forwarded together, so any narrowing by both
            // happens in the DAO query.
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        }
        catch (java.sql.SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }

    }

    /**
     * Update cannot be allowed ever for an Audit Log. 
     */

    protected void doUpdate(java.sql.Connection connContext) {
        // Always throws, carrying the error code and this class's name, so any update path that
        // reaches doUpdate on this audit record ends in a DataCenterSystemException.
        throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "LocaleTypeAudit");
    }
}
