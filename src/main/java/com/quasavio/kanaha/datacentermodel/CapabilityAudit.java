/*
 * Keeps an audit copy of a capability's id, requirement name id and value alongside the AuditBase
 * fields. createCapabilityAudit builds the object through the private constructor, inserts it with
 * the class-wide DAO and keeps the returned audit id. delete and obsolete remove rows, and the
 * find methods return rows by audit id, by time range or by user. Every DAO call rethrows
 * SQLException as DataCenterSystemException, and doUpdate refuses any update, so a row once
 * written can only be removed by deletion.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.CapabilityAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class CapabilityAudit extends AuditBase {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * The DAO is created once when the class loads and is shared by all static methods, with each
     * call supplying its own Connection.
     */
    private static CapabilityAuditDAO dao = new CapabilityAuditDAO();

    // ------------------- Instance variables -------------------------

    private int capabilityId;
    /**
     * The value is stored exactly as passed, with no trimming, so the audit keeps the string it
     * was given and not the trimmed form that Capability's constructors and setValue produce.
     */
    private int nameId;
    private String value;

    /**
     * Constructor - Creates an empty instance of a CapabilityAudit.
     */
    public CapabilityAudit() {
        // The audit id starts at -1 and stays there until it is set, since only
        // createCapabilityAudit takes an id from the insert.
        setAuditId(-1);
    }

    /**
     * Constructor - Creates an instance of a CapabilityAudit.
     */
    private CapabilityAudit(
            int capabilityId, 
            int nameId, 
            String value,
            int audit_id, 
            Date audit_timestamp, 
            String audit_user,
            String audit_business_context, 
            int audit_operation_id) {
        
        // AuditBase receives the five audit values first, and because this constructor is private,
        // objects with their audit fields filled come only from createCapabilityAudit inside this
        // class.
        super(audit_id, audit_timestamp, audit_user, audit_business_context, audit_operation_id);
        
        this.capabilityId = capabilityId;
        this.nameId = nameId;
        this.value = value;
    }

    public int getCapabilityId() {
        return capabilityId;
    }

    public void setCapabilityId(int capabilityId) {
        this.capabilityId = capabilityId;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Creates a new CapabilityAudit and inserts it into the database.
     */
    public static CapabilityAudit createCapabilityAudit(
            Connection connContext, 
            int capabilityId, 
            int nameId, 
            String value,
            int audit_id, 
            Date audit_timestamp, 
            String audit_user,
            String audit_business_context, 
            int audit_operation_id) {
        
        // The audit_id passed here is only provisional, because the insert below supplies the
        // value that the returned object keeps.
        CapabilityAudit auditObject = new CapabilityAudit(
                capabilityId, 
                nameId, 
                value,
                audit_id, 
                audit_timestamp, 
                audit_user,
                audit_business_context, 
                audit_operation_id
                );
        
        // Insert into Data-Base
        try {
            // For example, if the caller passes 0 and the insert returns 120, the object handed
            // back reports 120 as its audit id.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException sqle) {
            // SQLException is checked and no throws clause is declared, so it is wrapped, which
            // means DataCenterSystemException must be unchecked.
            throw new DataCenterSystemException(sqle);
        }
    }

    /**
     * Delete the corresponding audit row by ID.
     * @param connContext
     */
    public static void delete(Connection connContext, int audit_id) {
        try {
            // The delete goes by audit id, the id assigned at insert, and not by capabilityId.
            dao.delete(connContext, audit_id);
        } catch (SQLException se) {
            throw new DataCenterSystemException(se);
        }
    }
    
    /**
     * Obsolete audit table entries with an end date before the one specified.
     * 
     * @param e_date
     *            The date before which table entries should be deleted.
     */
    public static void obsolete(Connection connContext, java.util.Date e_date) {
        try {
            // The date is passed to the DAO unchanged, and the DAO decides which rows count as
            // older than it.
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Retrieve all DomainObjects
     */
    public static Collection findAll(Connection connContext,
            boolean cacheForUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static CapabilityAudit findByAuditId(Connection connContext,
            boolean cacheForUpdate, int audit_id) {
        try {
            // The DAO's single result is handed back as it is, including null if the DAO returns
            // one.
            return dao.findByAuditId(connContext, audit_id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByEndTime(Connection connContext,
            boolean cacheForUpdate, java.util.Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByStartTime(Connection connContext,
            boolean cacheForUpdate, java.util.Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByTime(Connection connContext,
            boolean cacheForUpdate, java.util.Date startTime,
            java.util.Date endTime) {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByUserName(Connection connContext,
            boolean cacheForUpdate, String user) {
        try {
            return dao.findByUserName(connContext, user);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByUserNameAndTime(Connection connContext,
            boolean cacheForUpdate, String user, java.util.Date startTime,
            java.util.Date endTime) {
        try {
            // User and time range are filtered together in one DAO query, rather than by narrowing
            // the results of findByUserName here.
            return dao.findByUserNameAndTime(connContext, user, startTime,
                    endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    //-----------------------------------------------------------------------------------------------
    
    /**
     * @see DomainObject#doUpdate(Connection)
     */
    protected void doUpdate(Connection connContext) {
        // Every update that reaches this method through DomainObject fails with the
        // update-not-supported code and the class name, so audit rows stay unchanged once
        // inserted.
        throw new DataCenterSystemException(
                ErrorCode.COPCOM168EdcmUpdateNotSupported,
                "CapabilityAudit");
    }

}
