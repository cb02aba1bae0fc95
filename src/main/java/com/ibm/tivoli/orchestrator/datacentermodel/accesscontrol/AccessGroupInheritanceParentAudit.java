/*
 * Holds one audit record for an access group inheritance parent link: a parent inheritance id and
 * a DCM type id, on top of the audit id, time, user name, business context and operation type kept
 * by AuditBase. A record is built and stored in one step by
 * createAccessGroupInheritanceParentAudit, which inserts it through the shared static DAO and
 * adopts the key the insert returns. The other static methods delete, purge by date or query
 * records through that same DAO, and each wraps an SQLException in the unchecked
 * DataCenterSystemException. Records are write-once here, because doUpdate always throws.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.AccessGroupInheritanceParentAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class AccessGroupInheritanceParentAudit extends AuditBase {
  public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
  /**
   * One DAO instance serves every static method, and the caller passes the Connection on each
   * call, so the caller decides which connection and transaction the work runs in.
   */
  private static AccessGroupInheritanceParentAuditDAO dao = new AccessGroupInheritanceParentAuditDAO();
  private int parentInheritanceId;
  private int dcmTypeId;

  /**
   * Starts with audit id -1, so an object built this way carries no database key until setAuditId
   * is called with one.
   */
  public AccessGroupInheritanceParentAudit() {
    setAuditId(-1);
  }

  /**
   * Private, so the only way in this class to get a fully populated record is the factory below,
   * which also inserts it.
   */
  private AccessGroupInheritanceParentAudit(int parentInheritanceId, int dcmTypeId, int auditId,
      Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
    super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
    this.parentInheritanceId = parentInheritanceId;
    this.dcmTypeId = dcmTypeId;
  }

  public int getParentInheritanceId() {
    return parentInheritanceId;
  }

  public void setParentInheritanceId(int parentInheritanceId) {
    this.parentInheritanceId = parentInheritanceId;
  }

  public int getDcmTypeId() {
    return dcmTypeId;
  }

  public void setDcmTypeId(int dcmTypeId) {
    this.dcmTypeId = dcmTypeId;
  }

  /**
   * The auditId argument is set on the object before the insert and then overwritten with the
   * value dao.insert returns, so the returned object carries the key from the insert. If the
   * insert fails, the SQLException is rethrown as DataCenterSystemException and no object is
   * returned.
   */
  public static AccessGroupInheritanceParentAudit createAccessGroupInheritanceParentAudit(
      Connection connContext, int parentInheritanceId, int dcmTypeId, int auditId, Date auditTime,
      String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
    AccessGroupInheritanceParentAudit auditObject = new AccessGroupInheritanceParentAudit(
        parentInheritanceId, dcmTypeId, auditId, auditTime, auditUsername, auditBusinessContext,
        auditOperationTypeId);
    try {
      auditObject.setAuditId(dao.insert(connContext, auditObject));
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
    return auditObject;
  }

  public static void delete(Connection connContext, int id) {
    try {
      dao.delete(connContext, id);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Passes the cutoff date straight to the DAO; which rows count as obsolete relative to it is
   * decided there.
   */
  public static void obsolete(Connection connContext, java.util.Date e_date) {
    try {
      dao.obsolete(connContext, e_date);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * This and every finder below pass only the connection and the filter values to the DAO and
   * return its result unchanged.
   */
  public static java.util.Collection findAll(Connection connContext, boolean forUpdate) {
    try {
      return dao.findAll(connContext);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static AccessGroupInheritanceParentAudit findByAuditId(Connection connContext,
      boolean forUpdate, int auditId) {
    try {
      return dao.findByAuditId(connContext, auditId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static java.util.Collection findByEndTime(Connection connContext, boolean forUpdate,
      Date endTime) {
    try {
      return dao.findByEndTime(connContext, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static java.util.Collection findByStartTime(Connection connContext, boolean forUpdate,
      java.util.Date startTime) {
    try {
      return dao.findByStartTime(connContext, startTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static java.util.Collection findByTime(Connection connContext, boolean forUpdate,
      java.util.Date startTime, java.util.Date endTime) {
    try {
      return dao.findByTime(connContext, startTime, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static java.util.Collection findByUserName(Connection connContext, boolean forUpdate,
      String userName) {
    try {
      return dao.findByUserName(connContext, userName);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static java.util.Collection findByUserNameAndTime(Connection connContext,
      boolean forUpdate, String userName, java.util.Date startTime, java.util.Date endTime) {
    try {
      return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Always throws with the update-not-supported error code and this class name, so an existing
   * audit row cannot be changed through the inherited update path.
   */
  protected void doUpdate(Connection connContext) {
    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
        "AccessGroupInheritanceParentAudit");
  }
}
