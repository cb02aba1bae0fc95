/*
 * Records audit entries for software instances, each storing only the instance id next to the
 * audit id, time, user name, business context and operation type passed to AuditBase. The static
 * create method inserts the record and sets the audit id from the DAO's return value. Finders
 * filter by audit id, time range, user name and DCM object id, and each simply forwards to one
 * static DAO. SQLException is rethrown as the unchecked DataCenterSystemException, and updating an
 * audit record always fails.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareInstanceAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareInstanceAudit extends AuditBase {

    /**
     * Creates a new SoftwareInstanceAudit object.
     */
    public SoftwareInstanceAudit() {
        super();
        // -1 until the record is stored; createSoftwareInstanceAudit overwrites it with the id
        // from the insert.
        this.setAuditId(-1);
    }

    /**
     * Creates a new SoftwareInstanceAudit object.
     *
     * @param id
     * @param auditBusinessContext
     * @param auditOperationTypeId
     * @param auditUsername
     * @param auditTime
     * @param auditId
     */
    private SoftwareInstanceAudit(int id, int auditId, Date auditTime,
        String auditUsername, String auditBusinessContext,
        int auditOperationTypeId) {
        // Unlike the mechanism audit, only one domain field, the audited object's id, is kept
        // here; the rest is AuditBase metadata.
        super(auditId, auditTime, auditUsername, auditBusinessContext,
            auditOperationTypeId);
        this.id = id;
    }

    /**
     * Refers to the id field given to the constructor, separate from the auditId handled by
     * AuditBase.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Example: calling with id 42 and auditId 0 builds the object, inserts it and replaces the 0
     * with whatever audit id dao.insert returns.
     */
    public static SoftwareInstanceAudit createSoftwareInstanceAudit(
        Connection connContext, int id, int auditId, Date auditTime,
        String auditUsername, String auditBusinessContext,
        int auditOperationTypeId) {
        SoftwareInstanceAudit auditObject =
            new SoftwareInstanceAudit(id, auditId, auditTime, auditUsername,
                auditBusinessContext, auditOperationTypeId);

        try {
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
     * Forwards the e_date cutoff to the DAO's obsolete operation unchanged.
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

    public static SoftwareInstanceAudit findByAuditId(Connection connContext,
        boolean forUpdate, int auditId) {
        try {
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByEndTime(Connection connContext,
        boolean forUpdate, Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByStartTime(Connection connContext,
        boolean forUpdate, Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Start and end are both forwarded; findByStartTime and findByEndTime each supply only one
     * bound.
     */
    public static Collection findByTime(Connection connContext,
        boolean forUpdate, Date startTime, Date endTime) {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByUserName(Connection connContext,
        boolean forUpdate, String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByUserNameAndTime(Connection connContext,
        boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime,
                endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * The three DCM object finders take no forUpdate flag, unlike the other finders; they narrow
     * by object id, then optionally by time range and user name.
     */
    public static Collection findByDcmObjectID(Connection connContext,
        int dcmObjectId) {
        try {
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByDcmObjectIDAndTime(
        Connection connContext, int dcmObjectId, Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId,
                startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * The narrowest query here: object id, user name and time range are all passed to the DAO in
     * one call.
     */
    public static Collection findByDcmObjectIDUserAndTime(
        Connection connContext, int dcmObjectId, String username,
        Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId,
                username, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Update hook that always throws COPCOM168E with this class name, so a stored audit record
     * cannot be changed through the normal update path.
     */
    protected void doUpdate(Connection connContext) {
        // -- audit records cannot be updated
        throw new DataCenterSystemException(
            ErrorCode.COPCOM168EdcmUpdateNotSupported,
            "SoftwareInstanceAudit");
    }

    // -- private data
    private int id;

    /**
     * One DAO shared by every static method, created when the class loads.
     */
    private static SoftwareInstanceAuditDAO dao =
        new SoftwareInstanceAuditDAO();
        
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
}
