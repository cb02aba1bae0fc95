/*
 * Keeps one audit record about a cluster domain: its id, cluster type and admin software module
 * id, added to the audit fields held by AuditBase. Static operations on stored records go through
 * one DAO shared by every instance. A record is written only through createClusterDomainAudit,
 * which builds the object and then stores the key that insert returns as its audit id. Stored
 * records are read by time, user, audit id or DcmObjectID, deleted by id, or passed by date to the
 * DAO's obsolete call. Each SQLException from the DAO is rethrown as DataCenterSystemException, so
 * no method declares a checked SQL error.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ClusterDomainAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class ClusterDomainAudit extends AuditBase {

  public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n5724-F75\n"
      + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
      + "All Rights Reserved\n"
      + "US Government Users Restricted Rights -Use, duplication or \n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  // The DAO to access this type
  private static ClusterDomainAuditDAO dao = new ClusterDomainAuditDAO();

  /**
   * Kept apart from the audit id: the create method replaces only the audit id with the key from
   * insert, and leaves this value as the caller passed it.
   */
  private int id;
  private String clusterType;
  /**
   * Boxed Integer, so unlike the int fields it can hold null.
   */
  private Integer adminSoftwareModuleId;

  public ClusterDomainAudit() {
    // An object made here starts with audit id -1 and is not written to the DAO; only the create
    // method stores a record.
    setAuditId(-1);
  }

  private ClusterDomainAudit(
    int id,
    String clusterType,
    Integer adminSoftwareModuleId,
    int auditId,
    Date auditTime,
    String auditUsername,
    String auditBusinessContext,
    int auditOperationTypeId)
    {
    super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
    this.id = id;
    this.clusterType = clusterType;
    this.adminSoftwareModuleId = adminSoftwareModuleId;

  }

  public int getId()  {
    return this.id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getClusterType()  {
    return this.clusterType;
  }

  public void setClusterType(String clusterType) {
    this.clusterType = clusterType;
  }

  public Integer getAdminSoftwareModuleId()  {
    return this.adminSoftwareModuleId;
  }

  public void setAdminSoftwareModuleId(Integer adminSoftwareModuleId) {
    this.adminSoftwareModuleId = adminSoftwareModuleId;
  }


  /**
   * The auditId argument is overwritten once insert succeeds. For example, passing auditId 0 when
   * insert returns 513 yields an object with audit id 513. If insert fails, no object is returned
   * and the error comes out as DataCenterSystemException.
   */
  public static ClusterDomainAudit createClusterDomainAudit(
    Connection connContext,
    int id,
    String clusterType,
    Integer adminSoftwareModuleId,
    int auditId,
    Date auditTime,
    String auditUsername,
    String auditBusinessContext,
    int auditOperationTypeId) {
    ClusterDomainAudit auditObject =
     new ClusterDomainAudit(
      id,
      clusterType,
      adminSoftwareModuleId,
      auditId,
      auditTime,
      auditUsername,
      auditBusinessContext,
      auditOperationTypeId);
    try {
      // Insert runs only after the constructor has filled every field, since the DAO receives the
      // whole object to write.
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
   * Passes the date straight to the DAO's obsolete call, which decides which records it affects.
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

  public static ClusterDomainAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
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
   * Sends both bounds to the DAO in one call, unlike findByStartTime and findByEndTime, which each
   * take one bound.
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

  public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
    try {
      return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * The three DcmObjectID finders take no forUpdate flag, unlike the finders above.
   */
  public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
    try {
      return dao.findByDcmObjectID(connContext, dcmObjectId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startTime, Date endTime) {
    try {
      return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String username, Date startTime, Date endTime) {
    try {
      return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  protected void doUpdate(Connection connContext) {
    // Every update attempt ends here with the not-supported error code and this class name, so a
    // stored record can be created or deleted but never changed through doUpdate.
    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ClusterDomainAudit");
  }

}
