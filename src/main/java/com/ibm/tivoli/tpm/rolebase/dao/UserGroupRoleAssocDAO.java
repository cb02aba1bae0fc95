/*
 * Declares the storage contract that UserGroupRoleAssoc relies on for every read and write of
 * role-to-group links, all over a caller-supplied Connection and each able to throw SQLException.
 */
package com.ibm.tivoli.tpm.rolebase.dao;

import com.ibm.tivoli.tpm.rolebase.UserGroupRoleAssoc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface UserGroupRoleAssocDAO
{
  /**
   * UserGroupRoleAssoc stores the returned int as the new object's id, so an implementation must
   * return the id of the row it created.
   */
  public int insert(Connection context, UserGroupRoleAssoc userGroupRoleAssoc) throws SQLException;
  public void update(Connection context, UserGroupRoleAssoc userGroupRoleAssoc) throws SQLException;
  public void delete(Connection context, int id) throws SQLException;
  public UserGroupRoleAssoc findById(Connection context, int id) throws SQLException;
  public UserGroupRoleAssoc findById(Connection context, boolean forUpdate, int id) throws SQLException;
  public Collection findByTpmRoleId(Connection context, int tpmRoleId) throws SQLException;
  public Collection findByUserGroupId(Connection context, int userGroupId) throws SQLException;
  /**
   * Takes the TPM role id first and the user group id second, the reverse of the order the method
   * name suggests.
   */
  public UserGroupRoleAssoc findByUserGroupAndTpmRoleIds(Connection context, int tpmGroupId, int userGroupId) throws SQLException;
  public UserGroupRoleAssoc findByUserGroupAndTpmRoleIds(Connection context, boolean forUpdate, int tpmGroupId, int userGroupId) throws SQLException;
  public UserGroupRoleAssoc findByPrimaryKey(Connection context, int primaryKey) throws SQLException;

}
