/*
 * Gives static access to stored audit records that carry one extra integer id on top of the common
 * audit fields kept by AuditBase. Each static method passes its Connection to one shared DAO
 * instance and rethrows any SQLException as a DataCenterSystemException, so callers handle no
 * checked SQL errors. Records are written once through createEventConsumerWkfAudit, read back
 * through the finder methods, and removed by id or by a date. Updating a stored record is refused.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.EventConsumerWkfAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class EventConsumerWkfAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * One DAO shared by every instance and static method; every database call in this class goes
     * through it.
     */
    private static EventConsumerWkfAuditDAO dao = new EventConsumerWkfAuditDAO();

    /**
     * Extra integer id stored alongside the inherited audit fields; the create method takes it
     * from the caller, not from the database.
     */
    private int id;

    public EventConsumerWkfAudit() {
        // A record built this way holds audit id -1 until setAuditId gives it another value.
        setAuditId(-1);
    }

    /**
     * Private, so outside code gets a fully populated, stored record only through
     * createEventConsumerWkfAudit.
     */
    private EventConsumerWkfAudit(int id, int auditId, Date auditTime, String auditUsername,
                                  String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.id = id;
    }

    //get methods
    public int getId() {
        return id;
    }

    //set methods
    public void setId(int id) {
        this.id = id;
    }

    //create
    public static EventConsumerWkfAudit createEventConsumerWkfAudit(Connection connContext, int id, int auditId,
                                                                    Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        EventConsumerWkfAudit auditObject = new EventConsumerWkfAudit(id, auditId, auditTime, auditUsername,
                auditBusinessContext, auditOperationTypeId);
        try {
            // The value the DAO insert returns replaces the auditId the caller passed in, so the
            // returned object carries the id the insert reported.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException e) {
            // DataCenterSystemException can be thrown here without a throws clause, which is why
            // none of these methods declare SQLException.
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
     * Hands the date straight to the DAO's obsolete call; which records the date affects is
     * decided there.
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
        // Audit records are write-once here: any update request fails with the not-supported error
        // code, tagged with this class name.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "EventConsumerWkfAudit");
    }

    /**
     * Looks up a single record by its audit id rather than by the extra id field.
     */
    public static EventConsumerWkfAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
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
     * Combines a start and an end time in one DAO query, unlike the two single-bound finders
     * above.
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
     * Narrows the user-name search to a start/end time range in a single DAO query.
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName,
                                                   Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects records by dcmObjectId; the two methods below narrow the same search by a time
     * range, and by a time range plus user name.
     */
    public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
        try {
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startTime,
                                                      Date endTime) {
        try {
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String username,
                                                          Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

}
