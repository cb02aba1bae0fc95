/*
 * Holds one audit record of a software distribution application: the application's field values
 * plus the audit data kept by AuditBase. New records are built by the static factory, which
 * inserts the record and stores the audit id returned by the DAO. The remaining static methods
 * delete, obsolete or look up stored records by audit id, time, user name or data-center object
 * id. Each of them wraps the matching call on a shared DAO and turns any SQLException into
 * DataCenterSystemException. doUpdate always throws, so a stored record is never rewritten through
 * this class.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareDistributionApplicationAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareDistributionApplicationAudit extends AuditBase {
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
/**
 * One DAO instance is shared by the factory and every static lookup.
 */
private static SoftwareDistributionApplicationAuditDAO dao = new SoftwareDistributionApplicationAuditDAO();
  
  /**
   * Kept separately from the audit id held in the base class.
   */
  private int id;
  
  private String description;

  private String version;

  private String vendor;
  
  private Integer appHostServerId;

  private boolean discoveryApp;

  /**
   * Sets the audit id to -1. The audited fields stay at Java defaults until setters fill them.
   */
  public SoftwareDistributionApplicationAudit() {
    setAuditId(-1);
  }

  /**
   * Private, so within the shown code only the factory builds a record with audit data.
   */
  private SoftwareDistributionApplicationAudit(int id, 
                                               String description,
                                               String version,
                                               String vendor,
                                               Integer appHostServerId,
                                               boolean discoveryApp,
                                               int auditId,
                                               Date auditTime,
                                               String auditUsername,
                                               String auditBusinessContext,
                                               int auditOperationTypeId) {
    super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
    this.id = id;
    this.description = description;
    this.version = version;
    this.vendor = vendor;
    this.appHostServerId = appHostServerId;
    this.discoveryApp = discoveryApp;
  }
 
 public int getId() {
    return this.id;
  }
  
  public void setId(int id) {
    this.id = id;
  }

  public String getDescription() {
    return this.description;
  }
  
  public void setDescription(String description) {
    this.description = description;
  }

  public String getVersion() {
    return this.version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getVendor() {
    return this.vendor;
  }

  public void setVendor(String vendor) {
    this.vendor = vendor;
  }
  
 public Integer getAppHostServerId() {
    return this.appHostServerId;
  }
  
 public void setAppHostServerId(Integer appHostServerId) {
   this.appHostServerId = appHostServerId;
 }
 
  public boolean isDiscoveryApp () {
    return this.discoveryApp;
  }
  
 public void setDiscoveryApp(boolean discoveryApp) {
   this.discoveryApp = discoveryApp;
 }

 /**
  * Builds the record from the arguments, inserts it, and replaces the audit id argument with the
  * id that insert returns. If insert fails, a DataCenterSystemException is thrown and no object is
  * returned.
  */
 public static SoftwareDistributionApplicationAudit
   createSoftwareDistributionApplicationAudit(Connection connContext,
                                              int id, 
                                              String description,
                                              String version,
                                              String vendor,
                                              Integer appHostServerId,
                                              boolean discoveryApp,
                                              int auditId,
                                              Date auditTime,
                                              String auditUsername,
                                              String auditBusinessContext,
                                              int auditOperationTypeId) {
   SoftwareDistributionApplicationAudit  auditObject =
     new SoftwareDistributionApplicationAudit(
                                               id, 
                                               description,
                                               version,
                                               vendor,
                                               appHostServerId,
                                               discoveryApp,
                                               auditId, 
                                               auditTime,
                                               auditUsername,
                                               auditBusinessContext,
                                               auditOperationTypeId);
    try {
      // The audit id changes only after a successful insert.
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
  public static SoftwareDistributionApplicationAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
    try {
      return dao.findByAuditId(connContext,auditId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Only the end time is passed to the DAO query.
   */
  public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
      try {
        return dao.findByEndTime(connContext, endTime);
      } catch (SQLException e) {
            throw new DataCenterSystemException( e );
      }
  }

  /**
   * Only the start time is passed to the DAO query.
   */
  public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
      try {
           return dao.findByStartTime(connContext, startTime);
      } catch (SQLException e) {
            throw new DataCenterSystemException( e );
      }
  }

  /**
   * Both bounds are passed in order, start then end, and the DAO decides what a match means.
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
   * Combines the user name with the start and end times in a single DAO query.
   */
  public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
      try {
        return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
      } catch (SQLException e) {
            throw new DataCenterSystemException( e );
      }
  }

  /**
   * Filters by data-center object id instead of by audit metadata.
   */
  public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId ){
      try {
        return dao.findByDcmObjectID(connContext, dcmObjectId);
      } catch (SQLException e) {
            throw new DataCenterSystemException( e );
      }
  }
  
  /**
   * Object id plus a start and end time, passed to the DAO in that order.
   */
  public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startTime, Date endTime ){
      try {
           return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime,  endTime);
      } catch (SQLException e) {
            throw new DataCenterSystemException( e );
      }
  }

  /**
   * The narrowest filter: object id, user name and both time bounds.
   */
  public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String userName, Date startTime, Date endTime ){
      try {
        return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, userName, startTime, endTime);
      } catch (SQLException e) {
            throw new DataCenterSystemException( e );
      }
  }

  protected void doUpdate(Connection connContext) {
    // Always throws the update-not-supported error code with this class name.
    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareDistributionApplicationAudit");
  }
}
