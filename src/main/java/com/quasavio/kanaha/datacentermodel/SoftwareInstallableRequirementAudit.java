/*
 * Holds one audit record of an installable-requirement link: the two ids plus the audit data kept
 * by AuditBase. The static factory builds the record, inserts it and stores the audit id that the
 * DAO insert returns. The other static methods delete or obsolete stored records, or find them by
 * audit id, time range or user name. Each one wraps the matching call on a shared DAO and turns
 * any SQLException into DataCenterSystemException. doUpdate always throws, so a stored record is
 * never rewritten through this class.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareInstallableRequirementAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareInstallableRequirementAudit extends AuditBase {
  
  
  /**
   * One DAO instance is shared by the factory and all lookups.
   */
  private static SoftwareInstallableRequirementAuditDAO dao = new SoftwareInstallableRequirementAuditDAO();
  
  private int softwareInstallableId;
 
  private int requirementId; 

  /**
   * Sets the audit id to -1 and leaves both link ids at 0 until setters fill them.
   */
  public SoftwareInstallableRequirementAudit() {
    setAuditId(-1);
  }
  /**
   * Private, so within the shown code only the factory builds a record with audit data.
   */
  private SoftwareInstallableRequirementAudit(int softwareInstallableId,
                                              int requirementId,
                                              int auditId,
                                              Date auditTime,
                                              String auditUsername,
                                              String auditBusinessContext,
                                              int auditOperationTypeId) {
    super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
    this.softwareInstallableId = softwareInstallableId;
    this.requirementId = requirementId;
  }

 public int getSoftwareInstallableId() {
    return this.softwareInstallableId;
  }
  
  public void setSoftwareInstallableId(int softwareInstallableId) {
    this.softwareInstallableId = softwareInstallableId;
  }

 public int getRequirementId() {
    return this.requirementId;
  }
  
  public void setRequirementId(int requirementId) {
    this.requirementId = requirementId;
  }



 /**
  * The audit id argument goes into the constructor but is replaced by the id insert returns. On an
  * SQL failure the exception propagates and no object is returned.
  */
 public static SoftwareInstallableRequirementAudit
   createSoftwareInstallableRequirementAudit(Connection connContext,
                                              int softwareInstallableId, 
                                              int requirementId,
                                              int auditId,
                                              Date auditTime,
                                              String auditUsername,
                                              String auditBusinessContext,
                                              int auditOperationTypeId) {
   SoftwareInstallableRequirementAudit  auditObject =
     new SoftwareInstallableRequirementAudit(
                                               softwareInstallableId, 
                                               requirementId,
                                               auditId, 
                                               auditTime,
                                               auditUsername,
                                               auditBusinessContext,
                                               auditOperationTypeId);
    try {
      // The audit id is set only after a successful insert.
      auditObject.setAuditId(dao.insert(connContext, auditObject));
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
    return auditObject;
  }

  
  /**
   * The id is passed unchanged to the DAO delete.
   */
  public static void delete(Connection connContext, int id) {
    try {
      dao.delete(connContext,id);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Hands the date to the DAO's obsolete operation on the caller's connection.
   */
  public static void obsolete(Connection connContext, java.util.Date e_date) {
    try {
      dao.obsolete(connContext,e_date);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Returns whatever collection the DAO builds for every stored record.
   */
  public static Collection findAll(Connection connContext, boolean forUpdate) {
    try {
      return dao.findAll(connContext);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Returns the single record the DAO finds for this audit id.
   */
  public static SoftwareInstallableRequirementAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
    try {
      return dao.findByAuditId(connContext,auditId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Only the end time reaches the DAO query.
   */
  public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
      try {
        return dao.findByEndTime(connContext, endTime);
      } catch (SQLException e) {
            throw new DataCenterSystemException( e );
      }
  }

  /**
   * Only the start time reaches the DAO query.
   */
  public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
      try {
           return dao.findByStartTime(connContext, startTime);
      } catch (SQLException e) {
            throw new DataCenterSystemException( e );
      }
  }

  /**
   * Start and end times are passed in that order, and the DAO decides the matching rule.
   */
  public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
      try {
         return dao.findByTime(connContext, startTime, endTime);
      } catch (SQLException e) {
            throw new DataCenterSystemException( e );
      }
  }
        
  /**
   * Lookup by audit user name alone.
   */
  public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
      try {
         return dao.findByUserName(connContext, userName);
      } catch (SQLException e) {
            throw new DataCenterSystemException( e );
      }
  }

  /**
   * User name and both time bounds are combined in a single DAO query.
   */
  public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
      try {
        return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
      } catch (SQLException e) {
            throw new DataCenterSystemException( e );
      }
  }

  protected void doUpdate(Connection connContext) {
    // Always throws the update-not-supported error code with this class name.
    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareInstallableRequirementAudit");
  }
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}
