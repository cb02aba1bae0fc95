/*
 * Declares storage operations for GroupEndUserAssoc links between a user-defined role id and a
 * user id, all over a caller-supplied Connection and all throwing SQLException. Rows can be found
 * or bulk-deleted by either id, fetched by id or primary key, or matched on both ids together.
 */
package com.ibm.tivoli.tpm.rolebase.dao;

import com.ibm.tivoli.tpm.rolebase.GroupEndUserAssoc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface GroupEndUserAssocDAO
{
  public int insert(Connection context, GroupEndUserAssoc groupEndUserAssoc) throws SQLException;
  public void update(Connection context, GroupEndUserAssoc groupEndUserAssoc) throws SQLException;
  public void delete(Connection context, int id) throws SQLException;
  public GroupEndUserAssoc findById(Connection context, int id) throws SQLException;
  public GroupEndUserAssoc findById(Connection context, boolean forUpdate, int id) throws SQLException;
  public Collection findByUserDefinedRoleId(Connection context, int roleId) throws SQLException;
  /**
   * Takes only the role id, so it is not limited to a single link the way delete(id) is.
   */
  public void deleteByUserDefinedRoleId(Connection context, int roleId) throws SQLException;
  public Collection findByUserId(Connection context, int userId) throws SQLException;
  public void deleteByUserId(Connection context, int userId) throws SQLException;
  /**
   * Takes the role id first and the user id second, the same order as in the method name.
   */
  public GroupEndUserAssoc findByUserDefinedRoleAndUserIds(Connection context, int userDefinedRoleId, int userId) throws SQLException;
  /**
   * Same pair lookup with a forUpdate flag added in front of the ids.
   */
  public GroupEndUserAssoc findByUserDefinedRoleAndUserIds(Connection context, boolean forUpdate, int userDefinedRoleId, int userId) throws SQLException;
  public GroupEndUserAssoc findByPrimaryKey(Connection context, int primaryKey) throws SQLException;

}
