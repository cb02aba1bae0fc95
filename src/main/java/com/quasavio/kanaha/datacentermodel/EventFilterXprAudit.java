/*
 * Keeps audit records of filter expressions, each carrying the expression's id, subscription id
 * and type id next to the common audit fields from AuditBase. All static methods delegate to one
 * shared DAO and rethrow SQLException as DataCenterSystemException. Records are inserted once via
 * createEventFilterXprAudit, which stores the audit id the insert returns, then read by audit id,
 * time, user name or both, or removed by id or by a date. Updates are refused.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.EventFilterXprAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class EventFilterXprAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Single DAO shared by every instance and static method of this class.
     */
    private static EventFilterXprAuditDAO dao = new EventFilterXprAuditDAO();

    /**
     * Copy of the audited expression's id, kept apart from the inherited audit id.
     */
    private int id;

    private int eventSubscriptionId;

    private int eventFilterXprTypeId;

    public EventFilterXprAudit() {
        // Records built with this constructor hold audit id -1 until setAuditId changes it.
        setAuditId(-1);
    }

    /**
     * Private, so a populated record reaches callers only through createEventFilterXprAudit, which
     * also stores it.
     */
    private EventFilterXprAudit(int id, int eventSubscriptionId, int eventFilterXprTypeId,
                                int auditId, Date auditTime, String auditUsername,
                                String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.id = id;
        this.eventSubscriptionId = eventSubscriptionId;
        this.eventFilterXprTypeId = eventFilterXprTypeId;
    }

    //get methods
    public int getId() {
        return id;
    }

    //set methods
    public void setId(int id) {
        this.id = id;
    }

    public int getEventSubscriptionId() {
        return eventSubscriptionId;
    }

    public void setEventSubscriptionId(int eventSubscriptionId) {
        this.eventSubscriptionId = eventSubscriptionId;
    }
    public int getEventFilterXprTypeId() {
        return eventFilterXprTypeId;
    }

    public void setEventFilterXprTypeId(int eventFilterXprTypeId) {
        this.eventFilterXprTypeId = eventFilterXprTypeId;
    }
    //create
    public static EventFilterXprAudit createEventFilterXprAudit(Connection connContext, int id, int eventSubscriptionId, int eventFilterXprTypeId,
                                                                int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        EventFilterXprAudit auditObject = new EventFilterXprAudit(id, eventSubscriptionId, eventFilterXprTypeId, auditId, auditTime,
                auditUsername, auditBusinessContext, auditOperationTypeId);
        try {
            // The id returned by the insert overwrites the auditId the caller supplied, so the
            // returned object reflects what the DAO reported.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Passes the date unchanged to the DAO, which decides which stored records it affects.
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

    protected void doUpdate(Connection connContext) {
        // Audit rows cannot be changed: any update request fails with the not-supported error code
        // naming this class.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "EventFilterXprAudit");
    }

    /**
     * Finds by audit id, not by the audited expression's id held in the id field.
     */
    public static EventFilterXprAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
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
     * Combines the user-name filter with a start/end time range in one DAO query.
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

}
