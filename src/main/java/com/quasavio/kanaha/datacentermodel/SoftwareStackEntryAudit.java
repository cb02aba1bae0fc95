/*
 * Records one audit row for a software stack entry. It holds the entry's entry id, module id,
 * position, expected state, stack id and installation mechanism id, along with the audit id, time,
 * user name, business context and operation type that the private constructor passes to AuditBase.
 * New rows go through createSoftwareStackEntryAudit, which builds the object and stores it through
 * the shared static DAO. The static finders, delete and obsolete call that same DAO directly and
 * turn any SQLException into a DataCenterSystemException. doUpdate always throws, so rows are only
 * inserted, read or removed here, never changed.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareStackEntryAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareStackEntryAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Northwind Systems\n5724-F75\n(C) Copyright Northwind Systems  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";

    /**
     * One DAO instance is shared by every static method of this class.
     */
    private static SoftwareStackEntryAuditDAO dao = new SoftwareStackEntryAuditDAO();

    private int entryId;

    private int moduleId;

    private int position;

    private Integer expectedState;

    private int stackId;

    private Integer installationMechanismId;

    public SoftwareStackEntryAudit() {
        // -1 stands for an audit id that no insert has assigned yet; createSoftwareStackEntryAudit
        // replaces it with the id the DAO returns.
        setAuditId(-1);
    }

    /**
     * Entry id, module id and position are adjacent int parameters, so a call that swaps them
     * still compiles. Note that stackId comes after expectedState here, unlike the parameter order
     * of SoftwareStackEntry's constructor.
     */
    private SoftwareStackEntryAudit(int entryId, int moduleId, int position, Integer expectedState, int stackId,
            Integer installationMechanismId, int auditId, Date auditTime, String auditUsername, String auditBusinessContext,
            int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

        this.entryId = entryId;
        this.moduleId = moduleId;
        this.position = position;
        this.expectedState = expectedState;
        this.stackId = stackId;
        this.installationMechanismId = installationMechanismId;
    }

    public int getEntryId() {
        return entryId;
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Integer getExpectedState() {
        return expectedState;
    }

    public void setExpectedState(Integer expectedState) {
        this.expectedState = expectedState;
    }

    public int getStackId() {
        return stackId;
    }

    public void setStackId(int stackId) {
        this.stackId = stackId;
    }

    public Integer getInstallationMechanismId() {
        return installationMechanismId;
    }

    public void setInstallationMechanismId(Integer installationMechanismId) {
        this.installationMechanismId = installationMechanismId;
    }

    /**
     * The auditId argument only seeds the object and is overwritten once the insert succeeds, so
     * passing 0, for example, still yields whatever id the DAO insert returns.
     */
    public static SoftwareStackEntryAudit createSoftwareStackEntryAudit(Connection connContext, int entryId, int moduleId,
            int position, Integer expectedState, int stackId, Integer installationMechanismId, int auditId, Date auditTime,
            String auditUsername, String auditBusinessContext, int auditOperationTypeId) {

        SoftwareStackEntryAudit auditObject = new SoftwareStackEntryAudit(entryId, moduleId, position, expectedState, stackId,
                installationMechanismId, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

        try {
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException e) {
            // On an SQLException nothing is returned and the caller gets an unchecked
            // DataCenterSystemException instead.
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
     * Hands the cutoff date straight to the DAO, which decides which rows count as obsolete
     * relative to e_date.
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

    public static SoftwareStackEntryAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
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
     * Both bounds go to the DAO together, whereas findByStartTime and findByEndTime each pass a
     * single bound.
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
     * Combines the user-name filter of findByUserName with the two time bounds of findByTime in
     * one DAO query.
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime,
            Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Always throws and names this class in the error, so any caller reaching doUpdate gets a
     * DataCenterSystemException. Audit rows change only through insert, delete and obsolete.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareStackEntryAudit");
    }

}
