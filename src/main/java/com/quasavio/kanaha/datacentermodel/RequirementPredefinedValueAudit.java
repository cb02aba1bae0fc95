package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RequirementPredefinedValueAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit copy of a predefined requirement value. Every static method wraps SQLException from the
 * DAO in an unchecked DataCenterSystemException, so callers never see a checked SQL error.
 */
public class RequirementPredefinedValueAudit extends AuditBase
{
  public static final String IBM_COPYRIGHT =
"Licensed Materials - Property of Acme Systems\n" +
"5724-F75\n" +
"(C) Copyright Acme Systems  2003, 2004, 2005, 2006\n" +
"All Rights Reserved\n" +
"US Government Users Restricted Rights -Use, duplication or \n" +
"disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

  /**
   * One DAO instance is shared by every caller of this class.
   */
  private static RequirementPredefinedValueAuditDAO dao = new RequirementPredefinedValueAuditDAO();

  private int id;
  private int requirementNameId;
  private String value;

  /**
   * Construct an RequirementPredefinedValueAudit object.
   */
  public RequirementPredefinedValueAudit()
  {
    // Set object's status as non audit
    setAuditId(-1);
  }

  /**
   * Construct a RequirementPredefinedValueAudit object of which audit attributes assigned values.
   *
   * @param id - <code>int</code>, the unique identifier for each predefined requirement value
   * @param requirementNameId - <code>int</code>, to determine to which requirement name class does the predefined value belongs
   * @param value - <code>String</code>, data value.
   * @param auditId - <code>int</code>, audit ID which is used to distinguish the different version records
   * @param auditTime - <code>Date</code>, a time stamp for the entered time
   * @param auditUsername - <code>String</code>, username for who inserted this entity
   * @param auditBusinessContext - <code>String</code>, to inform where the action caused this entity being entered
   * @param auditOperationTypeId - <code>int</code>, the audit operation type
   */
  private RequirementPredefinedValueAudit(int id, int requirementNameId, String value,
                                          int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId)
  {
    // Audit id, time, user, business context and operation type are held by AuditBase. This class
    // adds only the value's own columns.
    super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

    this.id = id;
    this.requirementNameId = requirementNameId;
    this.value = value;
  }

  public int getId()
  {
    return id;
  }

  public void setId(int id)
  {
    this.id = id;
  }

  public int getRequirementNameId()
  {
    return requirementNameId;
  }

  public void setRequirementNameId(int requirementNameId)
  {
    this.requirementNameId = requirementNameId;
  }

  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  /**
   * Create a RequirementPredefinedValueAudit object for given parameter values.
   *
   * @param connContext - <code>Connection</code>, database connection
   * @param requirementNameId - <code>int</code>, to determine to which requirement name class does the predefined value belongs
   * @param value - <code>String</code>, data value.
   * @return The RequirementPredefinedValueAudit object
   */
  public static RequirementPredefinedValueAudit createRequirementPredefinedValueAudit(Connection connContext,
                                                                      int id, int requirementNameId, String value,
                                                                      int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId)
  {
    // The object is built with the auditId the caller passed, and that id is replaced by the one
    // insert returns.
    RequirementPredefinedValueAudit auditObject = new RequirementPredefinedValueAudit(id, requirementNameId, value,
                                                                                      auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

    try
    {
      // The id from the DAO insert overwrites the caller's auditId, so the returned object carries
      // the stored record's id. If insert fails, no object is returned.
      auditObject.setAuditId(dao.insert(connContext, auditObject));
      return auditObject;
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Delete a existing RequirementPredefinedValueAudit object.
   *
   * @param connContext - <code>Connection</code>, database connection
   * @param id - <code>int</code>, identifier for a audit entity object
   */
  public static void delete(Connection connContext, int id)
  {
    try
    {
      // Removes the single audit record with this id.
      dao.delete(connContext, id);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Obsolete a list of existing RequirementPredefinedValueAudit object.
   *
   * @param connContext - <code>Connection</code>, database connection
   * @param date - <code>Date</code>, the date passed to the obsolete operation
   */
  public static void obsolete(Connection connContext, Date date)
  {
    try
    {
      // Hands the cutoff date to the DAO. Which records count as obsolete is decided there, not
      // here.
      dao.obsolete(connContext, date);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Audit method to find all existing RequirementPredefinedValueAudit objects.
   *
   * @param connContext - <code>Connection</code>, database connection
   * @param forUpdate - <code>boolean</code>, not used
   * @return A list of RequirementPredefinedValueAudit objects
   */
  public static Collection findAll(Connection connContext, boolean forUpdate)
  {
    try
    {
      // forUpdate is ignored. No row locking is requested through this method.
      return dao.findAll(connContext);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Find an existing RequirementPredefinedValueAudit object by the unique auditId.
   *
   * @param connContext - <code>Connection</code>, database connection
   * @param forUpdate - <code>boolean</code>, not used
   * @param auditId - <code>int</code>, the Id of the audit entity in RequirementPredefinedValueAudit table.
   * @return The RequirementPredefinedValueAudit object
   */
  public static RequirementPredefinedValueAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId)
  {
    try
    {
      // forUpdate is not passed to the DAO.
      return dao.findByAuditId(connContext, auditId);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Find a list of existing RequirementPredefinedValueAudit objects by the endTime.
   *
   * @param connContext - <code>Connection</code>, database connection
   * @param forUpdate - <code>boolean</code>, not used
   * @param endTime - <code>Date</code>, audit end time.
   * @return A list of RequirementPredefinedValueAudit objects.
   */
  public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime)
  {
    try
    {
      // Only the end time is used as the filter. forUpdate is dropped.
      return dao.findByEndTime(connContext, endTime);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Find a list of existing RequirementPredefinedValueAudit objects by the startTime.
   *
   * @param connContext - <code>Connection</code>, database connection
   * @param forUpdate - <code>boolean</code>, not used
   * @param startTime - <code>Date</code>, audit start time.
   * @return A list of RequirementPredefinedValueAudit objects.
   */
  public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime)
  {
    try
    {
      // Only the start time is used as the filter. forUpdate is dropped.
      return dao.findByStartTime(connContext, startTime);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Find a list of existing RequirementPredefinedValueAudit objects which are during the period of the startTime and endTime.
   *
   * @param connContext - <code>Connection</code>, database connection
   * @param forUpdate - <code>boolean</code>, not used
   * @param startTime - <code>Date</code>, audit > start time.
   * @param endTime - <code>Date</code>, audit < end time.
   * @return A list of RequirementPredefinedValueAudit objects.
   */
  public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime)
  {
    try
    {
      // Both bounds are passed unchanged, so their order and any null handling are left to the
      // DAO.
      return dao.findByTime(connContext, startTime, endTime);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Find a list of existing RequirementPredefinedValueAudit objects by the UserName.
   *
   * @param connContext - <code>Connection</code>, database connection
   * @param forUpdate - <code>boolean</code>, not used
   * @param userName - <code>String</code>, username for who inserted this entity
   * @return A list of RequirementPredefinedValueAudit objects.
   */
  public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName)
  {
    try
    {
      // Only the user name is used as the filter. forUpdate is dropped.
      return dao.findByUserName(connContext, userName);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Find a list of existing RequirementPredefinedValueAudit objects by the UserName and startTime and endTime
   *
   * @param connContext - <code>Connection</code>,database connection
   * @param forUpdate - <code>boolean</code>, not used
   * @param userName - <code>String</code>, username for who inserted this entity.
   * @param startTime - <code>Date</code>, audit > start time. 
   * @param endTime - <code>Date</code>, audit < end time..
   * @return A list of RequirementPredefinedValueAudit objects.
   */
  public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName,
                                                 Date startTime, Date endTime)
  {
    try
    {
      // The user name and both time bounds are passed straight through. forUpdate is dropped.
      return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Updating audit records is not supported; always throws.
   *
   * @param connContext - <code>Connection</code>, database connection
   */
  protected void doUpdate(Connection connContext)
  {
      // Audit rows are write-once, so any update through DomainObject fails with this error code
      // naming the entity.
      throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "RequirementPredefinedValueAudit");
  }
}
