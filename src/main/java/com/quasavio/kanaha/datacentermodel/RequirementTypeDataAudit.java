package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RequirementTypeDataAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit copy of a requirement type row. Every static method wraps SQLException from the DAO in an
 * unchecked DataCenterSystemException.
 */
public class RequirementTypeDataAudit extends AuditBase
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
   private static RequirementTypeDataAuditDAO dao = new RequirementTypeDataAuditDAO();

  private int typeId;
  private String value;
  private String description;

  /**
   * Construct an RequirementTypeDataAudit object.
   */
  public RequirementTypeDataAudit()
  {
      // Set object's status as non audit
      setAuditId(-1);
  }

  /**
   * Construct a RequirementTypeDataAudit object of which audit attributes assigned values.
   *
   * @param auditBusinessContext - <code>String</code>, to inform where the action caused this entity being entered
   */
  private RequirementTypeDataAudit( int typeId, String value, String description, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId)
  {
    // Audit metadata is held by AuditBase. This class adds only the type's typeId, value and
    // description.
    super( auditId, auditTime, auditUsername,auditBusinessContext,auditOperationTypeId);
    this.typeId = typeId;
    this.value = value;
    this.description = description;
  }

  public int getTypeId()
  {
    return typeId;
  }

  public void setTypeId(int typeId)
  {
    this.typeId = typeId;
  }

  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  /**
   * Create a RequirementTypeDataAudit object for given parameter values.
   *
   * @param connContext - <code>Connection</code>, database connection
   * 
   * @return The RequirementTypeDataAudit object
   */
  public static RequirementTypeDataAudit createRequirementTypeDataAudit( Connection connContext,
                                                      int typeId, String value, String description, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId)
  {
    // The auditId passed in is replaced by the id that insert returns.
    RequirementTypeDataAudit auditObject = new RequirementTypeDataAudit( typeId, value, description, auditId, auditTime, auditUsername,auditBusinessContext,auditOperationTypeId);

    try
    {
      // The id from insert overwrites the caller's auditId. On SQLException no object is returned.
      auditObject.setAuditId( dao.insert( connContext, auditObject));
      return auditObject;
    }
    catch( SQLException e)
    {
      throw new DataCenterSystemException( e);
    }
  }

  /**
   * Delete a existing RequirementTypeDataAudit object.
   *
   * @param connContext - <code>Connection</code>, database connection
   * @param id - <code>int</code>, identifier for a audit entity object
   */
  public static void delete( Connection connContext, int id)
  {
    try
    {
      // Removes the single audit record with this id.
      dao.delete( connContext, id);
    }
    catch( SQLException e)
    {
      throw new DataCenterSystemException( e);
    }
  }
    
    public static void obsolete( Connection connContext, Date e_date)
    {
        try
        {
            // Hands the cutoff date to the DAO. Which records count as obsolete is decided there.
            dao.obsolete( connContext, e_date);
        }
        catch( SQLException e)
        {
            throw new DataCenterSystemException( e);
        }
    }
  /**
   * Audit method to find all existing RequirementTypeDataAudit objects.
   *
   * @param connContext - <code>Connection</code>, database connection
   * @param forUpdate - <code>boolean</code>, not used
   * @return A list of RequirementTypeDataAudit objects
   */
  public static Collection findAll( Connection connContext, boolean forUpdate)
  {
    try
    {
      // forUpdate is ignored. No row locking is requested.
      return dao.findAll( connContext);
    }
    catch( SQLException e)
    {
      throw new DataCenterSystemException( e);
    }
  }

  /**
   * Find an existing RequirementTypeDataAudit object by the unique auditId.
   *
   * @param connContext - <code>Connection</code>, database connection
   * @param forUpdate - <code>boolean</code>, not used
   * @param auditId - <code>int</code>, the Id of the audit entity in RequirementTypeDataAudit table.
   * @return The RequirementTypeDataAudit object
   */
  public static RequirementTypeDataAudit findByAuditId(  Connection connContext, boolean forUpdate, int auditId)
  {
    try
    {
      // forUpdate is not passed to the DAO.
      return dao.findByAuditId( connContext, auditId);
    }
    catch( SQLException e)
    {
      throw new DataCenterSystemException( e);
    }
  }
    
  /**
   * Find a list of existing RequirementTypeDataAudit objects by the endTime.
   *
   * @param connContext - <code>Connection</code>, database connection
   * @param forUpdate - <code>boolean</code>, not used
   * @param endTime - <code>Date</code>, audit end time.
   * @return A list of RequirementTypeDataAudit objects.
   */
  public static Collection findByEndTime( Connection connContext, boolean forUpdate, Date endTime)
  {
      try
      {
          // Only the end time is used as the filter. forUpdate is dropped.
          return dao.findByEndTime( connContext, endTime);
      }
      catch(SQLException e)
      {
          throw new DataCenterSystemException( e);
      }
  }
    
    /**
     * Find a list of existing RequirementTypeDataAudit objects by the startTime.
     *
     * @param connContext - <code>Connection</code>, database connection
     * @param forUpdate - <code>boolean</code>, not used
     * @param startTime - <code>Date</code>, audit start time.
     * @return A list of RequirementTypeDataAudit objects.
     */
    public static Collection findByStartTime( Connection connContext, boolean forUpdate, Date startTime)
    {
        try
        {
            // Only the start time is used as the filter. forUpdate is dropped.
            return dao.findByStartTime( connContext, startTime);
        }
        catch(SQLException e)
        {
            throw new DataCenterSystemException( e);
        }
    }
    
    /**
     * Find a list of existing RequirementTypeDataAudit objects which are during the period of the startTime and endTime.
     *
     * @param connContext - <code>Connection</code>, database connection
     * @param forUpdate - <code>boolean</code>, not used
     * @param startTime - <code>Date</code>, audit > start time.
     * @param endTime - <code>Date</code>, audit < end time.
     * @return A list of RequirementTypeDataAudit objects.
     */
    public static Collection findByTime( Connection connContext, boolean forUpdate, Date startTime, Date endTime)
    {
        try
        {
            // Both bounds are passed unchanged. Their order and null handling are left to the DAO.
            return dao.findByTime( connContext, startTime, endTime);
        }
        catch(SQLException e)
        {
            throw new DataCenterSystemException( e);
        }
    }
    
    /**
     * Find a list of existing RequirementTypeDataAudit objects by the UserName.
     *
     * @param connContext - <code>Connection</code>, database connection
     * @param forUpdate - <code>boolean</code>, not used
     * @param userName - <code>String</code>, username for who inserted this entity
     * @return A list of RequirementTypeDataAudit objects.
     */
    public static Collection findByUserName( Connection connContext, boolean forUpdate, String userName)
    {
        try
        {
            // Only the user name is used as the filter. forUpdate is dropped.
            return dao.findByUserName( connContext, userName);
        }
        catch(SQLException e)
        {
            throw new DataCenterSystemException( e);
        }
    }
    
    /**
     * Find a list of existing RequirementTypeDataAudit objects by the UserName and startTime and endTime
     *
     * @param connContext - <code>Connection</code>,database connection
     * @param forUpdate - <code>boolean</code>, not used
     * @param userName - <code>String</code>, username for who inserted this entity.
     * @param startTime - <code>Date</code>, audit > start time.
     * @param endTime - <code>Date</code>, audit < end time..
     * @return A list of RequirementTypeDataAudit objects.
     */
    public static Collection findByUserNameAndTime( Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime)
    {
        try
        {
            // The user name and both bounds are passed straight through. forUpdate is dropped.
            return dao.findByUserNameAndTime( connContext, userName, startTime, endTime);
        }
        catch(SQLException e)
        {
            throw new DataCenterSystemException( e);
        }    
    }

    /**
     * Updating audit records is not supported; always throws.
     *
     * @param connContext - <code>Connection</code>, database connection
     */
    protected void doUpdate( Connection connContext)
    {
        // Audit rows are write-once, so any update fails with this error code naming the entity.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "RequirementTypeDataAudit");
    }
}
