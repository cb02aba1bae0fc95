/*
 * Stores and queries audit records for domain role assignments, each holding an assignment id, a
 * domain role id and a user id, alongside the audit id, time, user name, business context and
 * operation type kept by AuditBase. createDomainRoleAssignmentAudit is the single path that both
 * fills in all fields and stores them: it inserts through the static DAO and keeps the key
 * returned. The static delete, obsolete and finder methods are thin wrappers over the same DAO
 * that turn an SQLException into DataCenterSystemException. Since doUpdate always throws, a stored
 * record is only ever inserted, read, deleted or purged by date, never changed.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.DomainRoleAssignmentAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class DomainRoleAssignmentAudit extends AuditBase {
    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Shared by all static methods; every call passes in its own Connection, so the caller owns
     * the connection and its transaction.
     */
    private static DomainRoleAssignmentAuditDAO dao = new DomainRoleAssignmentAuditDAO();

    /**
     * These three fields hold the assignment key, domain role id and user id as the creator passed
     * them. No check ties them to an existing DomainRoleAssignment row.
     */
    private int domainRoleAssignmentId;
    private int domainRoleId;
    private int userId;

    /**
     * An object made this way has audit id -1 and zero for the three ids until the setters fill
     * them in.
     */
    public DomainRoleAssignmentAudit() {
        setAuditId(-1);
    }

    /**
     * Private; only the factory below calls it, passing every value through unchanged.
     */
    private DomainRoleAssignmentAudit(int domainRoleAssignmentId, int domainRoleId, int userId, int auditId, 
            Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.domainRoleAssignmentId=domainRoleAssignmentId;
        this.domainRoleId=domainRoleId;
        this.userId=userId;
    }

    public int getDomainRoleAssignmentId() {
        return domainRoleAssignmentId;
    }
    public void setDomainRoleAssignmentId(int domainRoleAssignmentId) {
        this.domainRoleAssignmentId = domainRoleAssignmentId;
    }
    public int getDomainRoleId() {
        return domainRoleId;
    }
    public void setDomainRoleId(int domainRoleId) {
        this.domainRoleId = domainRoleId;
    }
    public int getUserId() {
        return userId;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }

  /**
   * The auditId argument is placed on the object only until the insert returns, then replaced by
   * the DAO's result. Example: passing auditId -1 and an insert that returns 42 yields an object
   * whose getAuditId is 42. On SQLException nothing is returned and the failure surfaces as
   * DataCenterSystemException.
   */
  public static DomainRoleAssignmentAudit createDomainRoleAssignmentAudit(Connection connContext,
      int domainRoleAssignmentId, int domainRoleId, int userId, int auditId, Date auditTime,
      String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
    DomainRoleAssignmentAudit auditObject = new DomainRoleAssignmentAudit(domainRoleAssignmentId,
        domainRoleId, userId, auditId, auditTime, auditUsername, auditBusinessContext,
        auditOperationTypeId);
    try {
      auditObject.setAuditId(dao.insert(connContext, auditObject));
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
    return auditObject;
  }
    /**
     * Deletes by audit id alone, with no check that the row exists first.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * The cutoff date goes straight to the DAO, which decides which records count as older than
     * it.
     */
    public static void obsolete(Connection connContext, java.util.Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * This and the finders after it return the DAO's result as is; a single-record lookup by audit
     * id returns whatever the DAO gives for a missing key.
     */
    public static java.util.Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static DomainRoleAssignmentAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static java.util.Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static java.util.Collection findByStartTime(Connection connContext, boolean forUpdate, java.util.Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Both bounds are passed through together; how they are compared to audit times is decided in
     * the DAO.
     */
    public static java.util.Collection findByTime(Connection connContext, boolean forUpdate, java.util.Date startTime, java.util.Date endTime) {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static java.util.Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Combines the user-name filter with the same start and end bounds that findByTime takes.
     */
    public static java.util.Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, java.util.Date startTime, java.util.Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Always throws with the update-not-supported code and this class name, so no path in this
     * class changes a stored audit row.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
            "DomainRoleAssignmentAudit");
    }
}
