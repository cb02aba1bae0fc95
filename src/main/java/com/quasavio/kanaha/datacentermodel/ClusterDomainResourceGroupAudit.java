/*
 * Keeps one audit record about a link between a cluster domain and a resource group: the link id
 * and both side ids, added to the audit fields held by AuditBase. Static methods reach stored
 * records through one DAO shared by all instances. createClusterDomainResourceGroupAudit builds
 * the object and then sets its audit id from the key insert returns. Records can be read by time,
 * user or audit id, deleted by id, or passed by date to obsolete, but doUpdate rejects every
 * change. Each DAO SQLException is rethrown as DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ClusterDomainResourceGroupAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class ClusterDomainResourceGroupAudit extends AuditBase {

  public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n5724-F75\n"
      + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
      + "All Rights Reserved\n"
      + "US Government Users Restricted Rights -Use, duplication or \n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  // The DAO to access this type
  private static ClusterDomainResourceGroupAuditDAO dao = new ClusterDomainResourceGroupAuditDAO();

  /**
   * Only the audit id is replaced at creation; this id and the two ids below stay exactly as
   * passed to the create method.
   */
  private int id;
  private int clusterDomainId;
  private int resourceGroupId;

  public ClusterDomainResourceGroupAudit() {
    // Starts the audit id at -1; this constructor writes nothing to the DAO.
    setAuditId(-1);
  }

  private ClusterDomainResourceGroupAudit(
    int id,
    int clusterDomainId,
    int resourceGroupId,
    int auditId,
    Date auditTime,
    String auditUsername,
    String auditBusinessContext,
    int auditOperationTypeId)
    {
    super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
    this.id = id;
    this.clusterDomainId = clusterDomainId;
    this.resourceGroupId = resourceGroupId;

  }

  public int getId()  {
    return this.id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getClusterDomainId()  {
    return this.clusterDomainId;
  }

  public void setClusterDomainId(int clusterDomainId) {
    this.clusterDomainId = clusterDomainId;
  }

  public int getResourceGroupId()  {
    return this.resourceGroupId;
  }

  public void setResourceGroupId(int resourceGroupId) {
    this.resourceGroupId = resourceGroupId;
  }


  /**
   * Whatever auditId the caller gives is overwritten: with auditId 0 and an insert returning 77,
   * the returned object holds audit id 77. If insert fails, the caller gets no object.
   */
  public static ClusterDomainResourceGroupAudit createClusterDomainResourceGroupAudit(
    Connection connContext,
    int id,
    int clusterDomainId,
    int resourceGroupId,
    int auditId,
    Date auditTime,
    String auditUsername,
    String auditBusinessContext,
    int auditOperationTypeId) {
    ClusterDomainResourceGroupAudit auditObject =
     new ClusterDomainResourceGroupAudit(
      id,
      clusterDomainId,
      resourceGroupId,
      auditId,
      auditTime,
      auditUsername,
      auditBusinessContext,
      auditOperationTypeId);
    try {
      // The object is complete before insert is called, because the DAO receives the whole object
      // to write.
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
   * Hands the date to the DAO's obsolete call, which decides which records are affected.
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

  public static ClusterDomainResourceGroupAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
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
   * Sends both time bounds in one DAO call; findByStartTime and findByEndTime each take one bound.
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
   * Combines the user name and both time bounds in a single DAO call.
   */
  public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
    try {
      return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }
 
  /**
   * Always throws the not-supported error code naming this class, so a stored record can only be
   * created or deleted.
   */
  protected void doUpdate(Connection connContext) {
    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ClusterDomainResourceGroupAudit");
  }

}
