package com.ibm.tivoli.tpm.rolebase;

import com.ibm.tivoli.tpm.rolebase.oracle.UserGroupRoleAssocAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * This class represents the audit entries for user group role assoc
 */
public class UserGroupRoleAssocAudit extends AuditBase
{
  public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n"
      + "5724-F75\n"
      + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
      + "All Rights Reserved\n"
      + "US Government Users Restricted Rights -Use, duplication or \n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private static UserGroupRoleAssocAuditDAO dao = new UserGroupRoleAssocAuditDAO();
  
  private int userGroupRoleAssocId;
  
  private int tpmRoleId;
  
  private int userGroupId;

  /**
   * The audit id starts at -1 until createUserGroupRoleAssocAudit stores the id returned by
   * insert.
   */
  public UserGroupRoleAssocAudit() 
  {
    super();
    setAuditId(-1);
  }
  
  /**
   * Private so that instances with full audit data are built only by
   * createUserGroupRoleAssocAudit, which also persists them.
   */
  private UserGroupRoleAssocAudit(int userGroupRoleAssocId, int tpmRoleId, int userGroupId, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId)
  {
    super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
    this.userGroupRoleAssocId = userGroupRoleAssocId;
    this.tpmRoleId = tpmRoleId;
    this.userGroupId = userGroupId;
  }

  public int getUserGroupRoleAssocId()
  {
    return userGroupRoleAssocId;
  }

  public void setUserGroupRoleAssocId(int userGroupRoleAssocId)
  {
    this.userGroupRoleAssocId = userGroupRoleAssocId;
  }

  public int getTpmRoleId()
  {
    return tpmRoleId;
  }

  public void setTpmRoleId(int tpmRoleId)
  {
    this.tpmRoleId = tpmRoleId;
  }

  public int getUserGroupId()
  {
    return userGroupId;
  }

  public void setUserGroupId(int userGroupId)
  {
    this.userGroupId = userGroupId;
  }

  /**
   * Creates and stores a new audit entry.
   */
  public static UserGroupRoleAssocAudit createUserGroupRoleAssocAudit(Connection context, int userGroupRoleAssocId, int tpmRoleId, int userGroupId
                                         , int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId)
  {
    // The auditId argument goes into the object, but the value returned by insert overwrites it
    // before the object is returned.
    UserGroupRoleAssocAudit auditObject = new UserGroupRoleAssocAudit(userGroupRoleAssocId, tpmRoleId, userGroupId, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
    try {
      // Insert runs before return, so a failed insert throws DataCenterSystemException and no
      // unsaved object reaches the caller.
      auditObject.setAuditId(dao.insert(context, auditObject));
      return auditObject;
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static void delete(Connection context, int auditId)
  {
    try {
      dao.delete(context, auditId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }
  
  /**
   * Obsoletes the stored UserGroupRoleAssoc audit entries with respect to the end_date passed
   * as argument to this method.
   */
  public static void obsolete(Connection context, Date end_date)
  {
    try {
      // Which entries count as obsolete relative to end_date is decided entirely by the DAO.
      dao.obsolete(context, end_date);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * This finder finds all UserGroupRoleAssoc audit entries.
   * @return An object of type <code>java.util.Collection</code>, 
   *         which contains all the entities.
   */
  public static Collection findAll(Connection context, boolean forUpdate)
  {
    try {
      return dao.findAll(context);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * This finder finds a UserGroupRoleAssoc audit entry by its audit id.
   * @return An object of type <code>UserGroupRoleAssocAudit</code>, 
   *         or null if not found .
   */
  public static UserGroupRoleAssocAudit findByAuditId(Connection context, boolean forUpdate, int auditId)
  {
    try {
      return dao.findByAuditId(context, auditId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }
  
  /**
   * This finder finds all the UserGroupRoleAssoc Audit entries for a particular user name between the 
   * knowledge end date and the knowledge start date.
   */
  public static Collection findByUserNameAndTime(Connection context, boolean forUpdate, String userName, Date startTime, Date endTime) {
	try {
	  return dao.findByUserNameAndTime(context, userName, startTime, endTime);
	} catch (SQLException e) {
	  throw new DataCenterSystemException(e);
	}
  }

  /**
   * This finder finds all the UserGroupRoleAssoc Audit entries between the two knowledge dates.
   */
  public static Collection findByTime(Connection context, boolean forUpdate, Date startTime, Date endTime) {
	try {
	  return dao.findByTime(context, startTime, endTime);
	} catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * This finder finds all the UserGroupRoleAssoc Audit entries that are after the knowledge start date.
   */
  public static Collection findByStartTime(Connection context, boolean forUpdate, Date startTime) {
	try {
      return dao.findByStartTime(context, startTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * This finder finds all the UserGroupRoleAssoc Audit entries that are before the knowledge end date.
   */
  public static Collection findByEndTime(Connection context, boolean forUpdate, Date endTime) {
	try {
      return dao.findByEndTime(context, endTime);
	} catch (SQLException e) {
  	  throw new DataCenterSystemException(e);
  	}
  }

  /**
   * This finder finds the UserGroupRoleAssoc audit entries by their user name.
   * @return An object of type <code>java.util.Collection</code>, 
   *         which contains the matching entities.
   */
  public static Collection findByUserName(Connection context, boolean forUpdate, String userName)
  {
    try {
      return dao.findByUserName(context, userName);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * This method is disallowed
   */
  protected void doUpdate(Connection context)
  {
    // Audit rows are never changed once written; any update attempt always throws with the
    // update-not-supported error code.
    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "UserGroupRoleAssocAudit");
  }
}
