/*
 * Models one link between a TPM role id and a user group id and stores it through a single static
 * DAO shared by every instance and static method. Creation builds the object, inserts it, then
 * adopts the id the DAO returns. Updates, deletes and lookups all pass the caller's Connection
 * straight to the DAO. Every SQLException is rethrown as DataCenterSystemException; since no
 * method here declares a checked exception, that type must be unchecked, so callers are not forced
 * to catch it.
 */
package com.ibm.tivoli.tpm.rolebase;

import com.ibm.tivoli.tpm.rolebase.oracle.UserGroupRoleAssocDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DomainObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This class represents the association of a user group to a tpm role.
 */
public class UserGroupRoleAssoc extends DomainObject
{
  /**
   * Public license notice constant; nothing in this class reads it.
   */
  public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n"
      + "5724-F75\n"
      + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
      + "All Rights Reserved\n"
      + "US Government Users Restricted Rights -Use, duplication or \n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Holds -1 or a caller-supplied value until createUserGroupRoleAssoc replaces it with the id
   * returned by insert; the no-arg constructor leaves it at the int default of 0.
   */
  private int     userGroupRoleAssocId;
  private int     tpmRoleId;
  private int     userGroupId;
  /**
   * Typed as the dao interface but built from the oracle implementation of the same simple name,
   * so every read and write in this class uses that one shared instance.
   */
  private static com.ibm.tivoli.tpm.rolebase.dao.UserGroupRoleAssocDAO userGroupRoleAssocDAO = new UserGroupRoleAssocDAO();

  /**
   * This method creates a new UserGroupRoleAssoc instance without a preset id.
   */
  public static UserGroupRoleAssoc createUserGroupRoleAssoc(Connection context, int tpmRoleId, int groupId)
  {
    // Passes -1 as a placeholder id; the create overload then overwrites it with the value
    // returned by insert.
    return createUserGroupRoleAssoc(context, -1, tpmRoleId, groupId);
  }
  
  /**
   * This method creates a new UserGroupRoleAssoc instance.
   */
  public static UserGroupRoleAssoc createUserGroupRoleAssoc(Connection context, int id, int tpmRoleId, int groupId)
  {
    try
    {
    	// Built before the insert so the DAO receives the role and group ids on the object itself.
    	UserGroupRoleAssoc item = new UserGroupRoleAssoc(id, tpmRoleId, groupId);
      // Any id the caller passed, including an explicit one, is replaced by the DAO's return
      // value; for example, if insert returns 42, the returned object's id is 42.
      item.setUserGroupRoleAssocId(userGroupRoleAssocDAO.insert(context, item));
      return item;
    }
    catch (SQLException e)
    {
      // Wrapping keeps the method free of a throws clause; no object is returned when the insert
      // fails.
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Constructor for this class.
   */
  public UserGroupRoleAssoc(int id, int tpmRoleId, int groupId)
  {
    this.userGroupRoleAssocId = id;
    this.tpmRoleId = tpmRoleId;
    this.userGroupId = groupId;
  }

  /**
   * Constructor for this class.
   */
  public UserGroupRoleAssoc() {
  }

  /**
   * This method modifies an instance of this class.
   */
  protected void doUpdate(Connection context)
  {
    try
    {
      // Passes this object as it stands, so any setter changes made before this call reach the
      // DAO.
      userGroupRoleAssocDAO.update(context, this);
    }
    catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Used by create to store the id from insert; changing it afterwards changes which row
   * delete(Connection) removes.
   */
  public void setUserGroupRoleAssocId(int id)
  {
    this.userGroupRoleAssocId = id;
  }

  public void setTpmRoleId(int id)
  {
    this.tpmRoleId = id;
  }

  public void setUserGroupId(int id)
  {
    this.userGroupId = id;
  }

  /**
   * This method returns the value of the TPM role id.
   */
  public int getTpmRoleId()
  {
    return tpmRoleId;
  }

  /**
   * This method returns the value of the user group id.
   */
  public int getUserGroupId()
  {
    return userGroupId;
  }

  public int getUserGroupRoleAssocId()
  {
    return userGroupRoleAssocId;
  }

  public void delete(Connection context)
  {
    // Deletes by the current id field, so an object made with the no-arg constructor and never
    // given an id sends 0.
    delete(context, this.userGroupRoleAssocId);
  }
  
  public static void delete(Connection context, int id)
  {
    try
    {
      userGroupRoleAssocDAO.delete(context, id);
    }
    catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }  
    
  /**
   * The forUpdate flag is passed to the DAO unchanged; the overload below omits it.
   */
  public static UserGroupRoleAssoc findById(Connection context, boolean forUpdate, int id)
  {
    try
    {
      return userGroupRoleAssocDAO.findById(context, forUpdate, id);
    }
    catch (SQLException sqlex)
    {
      throw new DataCenterSystemException(sqlex);
    }
  }
  
  /**
   * Find an instance by its primary key.
   */
  public static UserGroupRoleAssoc findById(Connection context, int id)
  {
    try
    {
      return userGroupRoleAssocDAO.findById(context, id);
    }
    catch (SQLException sqlex)
    {
      throw new DataCenterSystemException(sqlex);
    }
  }
  
  /**
   * Find the user group role assoc by TPM role id.
   */
  public static Collection findByTpmRoleId(Connection context, int tpmRoleId)
  {
    try
    {
      // Returns the DAO's raw Collection as is, with no copy or element type check here.
      return userGroupRoleAssocDAO.findByTpmRoleId(context, tpmRoleId);
    }
    catch (SQLException sqlex)
    {
      throw new DataCenterSystemException(sqlex);
    }
  }

  /**
   * Find the user group role assoc by user group id.
   */
  public static Collection findByuserGroupId(Connection context, int groupId)
  {
    try
    {
      // Differs from the wrapper's name only in the capital U; the DAO method has the capitalised
      // form.
      return userGroupRoleAssocDAO.findByUserGroupId(context, groupId);
    }
    catch (SQLException sqlex)
    {
      throw new DataCenterSystemException(sqlex);
    }
  }

  /**
   * Despite the method name, the role id comes first and the group id second, matching the DAO
   * signature this passes them to.
   */
  public static UserGroupRoleAssoc findByUserGroupAndTpmRoleIds(Connection context, boolean forUpdate, int tpmGroupId, int userGroupId)
  {
    try
    {
      return userGroupRoleAssocDAO.findByUserGroupAndTpmRoleIds(context, forUpdate, tpmGroupId, userGroupId);
    }
    catch (SQLException sqlex)
    {
      throw new DataCenterSystemException(sqlex);
    }    
  }
  
  public static UserGroupRoleAssoc findByUserGroupAndTpmRoleIds(Connection context, int tpmGroupId, int userGroupId)
  {
    try
    {
      // Same argument order as the forUpdate overload, but calls the DAO method that takes no
      // flag.
      return userGroupRoleAssocDAO.findByUserGroupAndTpmRoleIds(context, tpmGroupId, userGroupId);
    }
    catch (SQLException sqlex)
    {
      throw new DataCenterSystemException(sqlex);
    }    
  }  
}
