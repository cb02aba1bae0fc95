/*
 * Records immutable audit snapshots of installation mechanisms: each row holds the mechanism id,
 * module id, nullable product id and priority. It also holds the audit id, time, user name,
 * business context and operation type passed to AuditBase. New rows are written through the static
 * create method, which inserts and then copies the DAO-returned audit id onto the object. All
 * queries and deletions are thin pass-throughs to one static DAO, with SQLException rethrown as
 * the unchecked DataCenterSystemException, and any attempt to update an audit record fails.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareInstallationMechanismAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareInstallationMechanismAudit extends AuditBase {

    /**
     * Creates a new SoftwareInstallationMechanismAudit object.
     */
    public SoftwareInstallationMechanismAudit() {
        super();
        // -1 marks an audit object with no stored row; the create method replaces it with the id
        // returned by the insert.
        this.setAuditId(-1);
    }

    /**
     * Creates a new SoftwareInstallationMechanismAudit object.
     *
     * @param mechanismId
     * @param moduleId
     * @param productId
     * @param priority
     * @param auditBusinessContext
     * @param auditOperationTypeId
     * @param auditUsername
     * @param auditTime
     * @param auditId
     */
    private SoftwareInstallationMechanismAudit(int mechanismId, int moduleId,
        Integer productId, int priority, int auditId, Date auditTime,
        String auditUsername, String auditBusinessContext,
        int auditOperationTypeId) {
        // Audit metadata goes to AuditBase; only the mechanism fields are stored in this class.
        super(auditId, auditTime, auditUsername, auditBusinessContext,
            auditOperationTypeId);
        this.mechanismId = mechanismId;
        this.moduleId = moduleId;
        this.productId = productId;
        this.priority = priority;
    }

    public int getMechanismId() {
        return mechanismId;
    }

    public void setMechanismId(int mechanismId) {
        this.mechanismId = mechanismId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * The auditId argument is given to the constructor but then overwritten by the value
     * dao.insert returns, so the returned object carries the id of the stored row.
     */
    public static SoftwareInstallationMechanismAudit createSoftwareInstallationMechanismAudit(
        Connection connContext, int mechanismId, int moduleId,
        Integer productId, int priority, int auditId, Date auditTime,
        String auditUsername, String auditBusinessContext,
        int auditOperationTypeId) {
        SoftwareInstallationMechanismAudit auditObject =
            new SoftwareInstallationMechanismAudit(mechanismId, moduleId,
                productId, priority, auditId, auditTime, auditUsername,
                auditBusinessContext, auditOperationTypeId);

        try {
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Removes one audit row through the DAO; unlike updates, deleting audit rows is allowed.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Passes the e_date cutoff straight to the DAO's obsolete operation; which rows it affects is
     * decided there.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns every audit row the DAO finds, with no filter applied.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareInstallationMechanismAudit findByAuditId(
        Connection connContext, boolean forUpdate, int auditId) {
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
     * Both bounds are handed to the DAO unchanged; findByStartTime and findByEndTime each pass
     * just one of them.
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

    /**
     * Combines the user-name filter of findByUserName with the time range of findByTime in a
     * single DAO call.
     */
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
     * Overrides the update hook so any update path on an audit record ends with COPCOM168E, with
     * this class name as the message argument.
     */
    protected void doUpdate(Connection connContext) {
        // -- audit records cannot be updated
        throw new DataCenterSystemException(
            ErrorCode.COPCOM168EdcmUpdateNotSupported,
            "SoftwareInstallationMechanismAudit");
    }

    // -- private data
    private int mechanismId;

    private int moduleId;

    /**
     * Integer so a snapshot can record a mechanism that had no product.
     */
    private Integer productId;

    private int priority;

    /**
     * Shared DAO for all audit operations, created when the class loads.
     */
    private static SoftwareInstallationMechanismAuditDAO dao =
        new SoftwareInstallationMechanismAuditDAO();
    
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
}
