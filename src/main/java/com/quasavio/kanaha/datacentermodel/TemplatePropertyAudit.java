/*
 * Holds one audit record that carries the same five values as TemplateProperty (id, name,
 * description, isarray and dcmObjectPropertyTemplateId) on top of the audit fields kept by
 * AuditBase. Every stored record is built by createTemplatePropertyAudit, which constructs the
 * object, inserts it through the shared TemplatePropertyAuditDAO and keeps the id that insert
 * returns. The static delete, obsolete and finder methods go to the same DAO without building
 * objects themselves. Since none of them declares a checked exception, the
 * DataCenterSystemException that replaces each SQLException is unchecked. Stored records cannot be
 * updated, because doUpdate always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TemplatePropertyAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class TemplatePropertyAudit extends AuditBase {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
            + "5724-F75\n" //$NON-NLS-1$
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" //$NON-NLS-1$
            + "All Rights Reserved\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights -Use, duplication or \n" //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$


  /**
   * A single instance created when the class loads and shared by every static method and every
   * caller.
   */
  private static TemplatePropertyAuditDAO dao = new TemplatePropertyAuditDAO();
  /**
   * Unlike the audit id kept in AuditBase, this id is set only from the constructor or setId and
   * is never replaced by the insert result.
   */
  private int id;
  private String name;
  private String description;
  private boolean isarray;
  /**
   * Boxed, so it may be null, unlike the int and boolean fields; create passes it through
   * unchanged.
   */
  private Integer dcmObjectPropertyTemplateId;

  /**
   * Starts the audit id at -1 rather than 0; id stays 0, name and description stay null and
   * isarray stays false.
   */
  public TemplatePropertyAudit() {
    setAuditId(-1);
  }

  /**
   * Only createTemplatePropertyAudit calls this; the AuditBase call must come first under Java's
   * rules, and the five property values are copied after it.
   */
  private TemplatePropertyAudit(int id,
                               String name,
                               String description,
                               boolean isarray,
                               Integer dcmObjectPropertyTemplateId,
                               int auditId,
                               Date auditTime,
                               String auditUsername,
                               String auditBusinessContext,
                               int auditOperationTypeId) {

    super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
    this.id = id;
    this.name = name;
    this.description = description;
    this.isarray = isarray;
    this.dcmObjectPropertyTemplateId = dcmObjectPropertyTemplateId;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription(){
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public boolean isIsarray() {
    return isarray;
  }

  public void setIsarray(boolean isarray){
    this.isarray = isarray;
  }

  public Integer getDcmObjectPropertyTemplateId() {
    return dcmObjectPropertyTemplateId;
  }

  public void setDcmObjectPropertyTemplateId(Integer dcmObjectPropertyTemplateId) {
    this.dcmObjectPropertyTemplateId = dcmObjectPropertyTemplateId;
  }

  

  /**
   * Builds the record with the caller's auditId, inserts it, then replaces that id with the int
   * dao.insert returns, while the id parameter stays as given. Example: with id 12 and auditId 0,
   * an insert that returns 301 yields an object with getId 12 and audit id 301. If insert throws,
   * setAuditId never runs and nothing is returned.
   */
  public static TemplatePropertyAudit createTemplatePropertyAudit(Connection connContext,int id,
                                            String name,
                                            String description,
                                            boolean isarray,
                                            Integer dcmObjectPropertyTemplateId,
                                            int auditId,
                                            Date auditTime,
                                            String auditUsername,
                                            String auditBusinessContext,
                                            int auditOperationTypeId) {

    TemplatePropertyAudit auditObject = new  
        TemplatePropertyAudit(id,
            name,
            description,
            isarray,
            dcmObjectPropertyTemplateId,
            auditId,
            auditTime,
            auditUsername,
            auditBusinessContext,
            auditOperationTypeId);

    try {
        auditObject.setAuditId(dao.insert(connContext,auditObject));
        return auditObject;
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
  }

  /**
   * Passes the id straight to the DAO; which column the DAO matches against it is decided there.
   */
  public static void delete(Connection connContext, int id) {
    try {
        dao.delete(connContext,id);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
  }

  /**
   * Forwards the date to the DAO's obsolete call; the selection of records relative to e_date
   * happens there.
   */
  public static void obsolete(Connection connContext, Date e_date) {
    try {
        dao.obsolete(connContext, e_date);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
  }

  /**
   * This and each finder below forward their filter arguments to the DAO finder of the same name
   * and return what it gives, wrapping any SQLException.
   */
  public static Collection findAll(Connection connContext,boolean forUpdate) {
    try {
        return dao.findAll(connContext);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
  }

  /**
   * Returns the single object the DAO gives for this audit id, unchanged.
   */
  public static TemplatePropertyAudit findByAuditId(Connection connContext,boolean forUpdate, int auditId) {
    try {
        return dao.findByAuditId(connContext,auditId);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByEndTime(Connection connContext,boolean forUpdate, Date endTime) {
    try {
        return dao.findByEndTime(connContext,endTime);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByStartTime(Connection connContext,boolean forUpdate, Date startTime) {
    try {
        return dao.findByStartTime(connContext,startTime);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByTime(Connection connContext,boolean forUpdate, Date startTime, Date endTime) {
    try {
        return dao.findByTime(connContext,startTime, endTime);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByUserName(Connection connContext,boolean forUpdate, String userName) {
    try {
        return dao.findByUserName(connContext,userName);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByUserNameAndTime(Connection connContext,boolean forUpdate, String userName, Date startTime, Date endTime) {
    try {
        return dao.findByUserNameAndTime(connContext,userName, startTime, endTime);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
  }

  /**
   * Always throws with COPCOM168EdcmUpdateNotSupported and this class name; the setters above
   * change only the in-memory object and mark nothing dirty.
   */
  protected void doUpdate(Connection connContext) {
    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
                                            "TemplatePropertyAudit"); //$NON-NLS-1$
  }
}
