/*
 * Holds one audit record for an operand row, made of the xprParamId, positionInXpr and
 * valueParamId values on top of the audit fields kept by AuditBase. All persistence goes through
 * one static TemplateParamXprOperandAuditDAO. A record enters the store only through
 * createTemplateParamXprOperandAudit, which builds it, inserts it and takes the id the DAO
 * returns; deletes and reads are static calls straight to the DAO. None of these methods declares
 * a checked exception, so the DataCenterSystemException they throw in place of each SQLException
 * is unchecked. Stored records are never updated: doUpdate always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TemplateParamXprOperandAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class TemplateParamXprOperandAudit extends AuditBase {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
            + "5724-F75\n" //$NON-NLS-1$
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" //$NON-NLS-1$
            + "All Rights Reserved\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights -Use, duplication or \n" //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$


  /**
   * Created once when the class loads and used by every static method below, so all callers share
   * this one instance.
   */
  private static TemplateParamXprOperandAuditDAO dao = new TemplateParamXprOperandAuditDAO();
  private int xprParamId;
  private int positionInXpr;
  private int valueParamId;

  /**
   * Sets the audit id to -1 instead of leaving it at 0; the three operand fields keep the int
   * default 0.
   */
  public TemplateParamXprOperandAudit() {
    setAuditId(-1);
  }

  /**
   * Only createTemplateParamXprOperandAudit calls this; Java requires the AuditBase call to come
   * first, before the three operand values are copied.
   */
  private TemplateParamXprOperandAudit(int xprParamId,
                                       int positionInXpr,
                                       int valueParamId,
                                       int auditId,
                                       Date auditTime,
                                       String auditUsername,
                                       String auditBusinessContext,
                                       int auditOperationTypeId) {

    super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
    this.xprParamId = xprParamId;
    this.positionInXpr = positionInXpr;
    this.valueParamId = valueParamId;
  }

  public int getXprParamId() {
    return xprParamId;
  }

  public void setXprParamId(int xprParamId) {
    this.xprParamId = xprParamId;
  }

  public int getPositionInXpr(){
    return positionInXpr;
  }

  public void setPositionInXpr(int positionInXpr) {
    this.positionInXpr = positionInXpr;
  }

  public int getValueParamId(){
    return valueParamId;
  }

  public void setValueParamId(int valueParamId) {
    this.valueParamId = valueParamId;
  }

  
  /**
   * Builds the record with the caller's auditId, inserts it, then overwrites that id with the int
   * dao.insert returns, so the argument is held only until the insert returns. Example: called
   * with auditId 0 and an insert that returns 57, the returned object has audit id 57. If insert
   * throws, setAuditId never runs, no object is returned and the wrapped exception propagates.
   */
  public static TemplateParamXprOperandAudit createTemplateParamXprOperandAudit(Connection connContext,int xprParamId,
                                            int positionInXpr,
                                            int valueParamId,
                                            int auditId,
                                            Date auditTime,
                                            String auditUsername,
                                            String auditBusinessContext,
                                            int auditOperationTypeId) {

    TemplateParamXprOperandAudit auditObject = new  
        TemplateParamXprOperandAudit(xprParamId,
            positionInXpr,
            valueParamId,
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
   * Passes the id straight to the DAO; no object is loaded first, and a failure surfaces as
   * DataCenterSystemException.
   */
  public static void delete(Connection connContext, int id) {
    try {
        dao.delete(connContext,id);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
  }

  /**
   * Hands the date to the DAO's obsolete call; which records it touches relative to e_date is
   * decided there, not here.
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
   * and return its result as is.
   */
  public static Collection findAll(Connection connContext,boolean forUpdate) {
    try {
        return dao.findAll(connContext);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
  }

  public static TemplateParamXprOperandAudit findByAuditId(Connection connContext,boolean forUpdate, int auditId) {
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
   * Always throws with COPCOM168EdcmUpdateNotSupported and this class name, so updating a stored
   * record fails; the setters above change only the object in memory and call no dirty marking.
   */
  protected void doUpdate(Connection connContext) {
    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
                                            "TemplateParamXprOperandAudit"); //$NON-NLS-1$
  }
}
