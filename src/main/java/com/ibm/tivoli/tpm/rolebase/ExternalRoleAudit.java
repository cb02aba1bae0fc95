/*
 * Represents one audit record of an external role. It holds the role's id, name, description and
 * external id string, plus the audit id, time, username, business context and operation type kept
 * by AuditBase. The full constructor is private, so records carrying data are built through
 * createExternalRoleAudit, which inserts at once and keeps the audit id the DAO returns. doUpdate
 * always throws, so saved records are not changed through this class. Lookups, delete and obsolete
 * are static and go through one shared ExternalRoleAuditDAO, rethrowing any SQLException as
 * DataCenterSystemException.
 */
package com.ibm.tivoli.tpm.rolebase;

import com.ibm.tivoli.tpm.rolebase.oracle.ExternalRoleAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class ExternalRoleAudit extends AuditBase {
  
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
				+ "5724-F75\n"
				+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
				+ "All Rights Reserved\n"
				+ "US Government Users Restricted Rights -Use, duplication or \n"
				+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
  /**
   * One DAO instance, shared by all audit objects and all static methods.
   */
  private static ExternalRoleAuditDAO  dao = new ExternalRoleAuditDAO();
  
  private int externalRoleId;
  private String name;
  private String description;
  private String externalIdString;
  
     
  /**
   * Always throws with error code COPCOM168EdcmUpdateNotSupported and the class name, so any
   * update request on an audit record fails instead of writing to the database.
   */
  protected void doUpdate(Connection connContext) {
     throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
                                         "ExternalRoleAudit");
  }
  
  
  /**
   * Starts with audit id -1 rather than the default 0.
   */
  public ExternalRoleAudit() {
    setAuditId(-1);
  }

  /**
   * Private, so audit records with field values come only from the factory, which inserts them.
   * The audit fields go to the AuditBase constructor.
   */
  private ExternalRoleAudit(int externalRoleId, String name, String description, String externalIdString,
                                    int auditId , java.util.Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
    super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

    this.externalRoleId   = externalRoleId;
    this.name             = name;
    this.description      = description;
    this.externalIdString = externalIdString;
  }

  public int getExternalRoleId()
  {
    return externalRoleId;
  }

  public void setExternalRoleId( int externalRoleId )
  {
    this.externalRoleId = externalRoleId;
  }

  public String getName()
  {
    return name;
  }

  public void setName( String name )
  {
    this.name = name;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription( String description )
  {
    this.description = description;
  }

  public String getExternalIdString()
  {
    return externalIdString;
  }

  public void setExternalIdString( String externalIdString )
  {
    this.externalIdString = externalIdString;
  }

  // ------- static factory methods -------------------------------

  public static ExternalRoleAudit createExternalRoleAudit(Connection connContext,
                                                                  int         externalRoleId,
                                                                  String      name,
                                                                  String      description,
                                                                  String      externalIdString,
                                                                  int         auditId,
                                                                  java.util.Date  auditTime,
                                                                  String      auditUsername,
                                                                  String      auditBusinessContext,
                                                                  int         auditOperationTypeId)
  {
    ExternalRoleAudit auditObject = new ExternalRoleAudit( externalRoleId,
                                                                   name,
                                                                   description,
                                                                   externalIdString,
                                                                   auditId,
                                                                   auditTime,
                                                                   auditUsername,
                                                                   auditBusinessContext,
                                                                   auditOperationTypeId );
    try {
      // The auditId argument only seeds the object; the id the DAO's insert returns replaces it.
      // The object is returned only after a successful insert. If insert fails, the SQLException
      // is wrapped and no object is returned.
      auditObject.setAuditId(dao.insert(connContext,auditObject));
      return auditObject;
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  // ------- static methods -------------------------------

  public static void delete(java.sql.Connection connContext, int id) {
    // Deletes the audit row with the given id; there is no instance delete, so callers always pass
    // the id.
    try { 
      dao.delete(connContext, id);
    } catch(SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }
  
  /**
   * Passes e_date unchanged to the DAO's obsolete; which rows that affects is decided in the DAO.
   */
  public static void obsolete( java.sql.Connection connContext, java.util.Date e_date ) {
    try {
      dao.obsolete(connContext, e_date);
    } catch(SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static java.util.Collection findAll(java.sql.Connection connContext, boolean forUpdate) {
    try {
      return dao.findAll(connContext);
    } catch(SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Returns a single audit record keyed by audit id, unlike the time and user finders, which
   * return a Collection.
   */
  public static ExternalRoleAudit findByAuditId(java.sql.Connection connContext, boolean forUpdate, int auditId) {
    try {
      return dao.findByAuditId(connContext,auditId);
    } catch(SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static java.util.Collection findByEndTime(java.sql.Connection connContext, boolean forUpdate, java.util.Date endTime) {
    try {
      return dao.findByEndTime(connContext,endTime);
    } catch(SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }
  
  public static java.util.Collection findByStartTime(java.sql.Connection connContext, boolean forUpdate, java.util.Date startTime) {
    try {
      return dao.findByStartTime(connContext,startTime);
    } catch(SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Forwards both bounds in start, end order. How they bound the search, and whether either may be
   * null, is up to the DAO.
   */
  public static java.util.Collection findByTime(java.sql.Connection connContext, boolean forUpdate, Date startTime,Date endTime) {
    try {
      return dao.findByTime(connContext, startTime, endTime);
    } catch(SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static java.util.Collection findByUserName(java.sql.Connection connContext, boolean forUpdate, String userName) {
    try {
      return dao.findByUserName(connContext, userName);
    } catch(SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Combines the user name filter with the time window, forwarding all three values to the DAO in
   * the same order.
   */
  public static java.util.Collection findByUserNameAndTime(java.sql.Connection connContext, boolean forUpdate, String userName, java.util.Date startTime,java.util.Date endTime) {
    try {
      return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
    } catch(SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }
 
}
