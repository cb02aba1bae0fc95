/*
 * Declares storage operations for NestingGroupAssoc links between a parent and a child user group
 * id, over a caller-supplied Connection, with each method able to throw SQLException. Links can be
 * listed from either side or matched on the exact pair.
 */
package com.ibm.tivoli.tpm.rolebase.dao;

import com.ibm.tivoli.tpm.rolebase.NestingGroupAssoc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface NestingGroupAssocDAO
{
  public int insert(Connection context, NestingGroupAssoc nestingGroupAssoc) throws SQLException;
  public void update(Connection context, NestingGroupAssoc nestingGroupAssoc) throws SQLException;
  public void delete(Connection context, int id) throws SQLException;
  public NestingGroupAssoc findById(Connection context, int id) throws SQLException;
  public NestingGroupAssoc findById(Connection context, boolean forUpdate, int id) throws SQLException;
  public Collection findByParentUserGroupId(Connection context, int parentUserGroupId) throws SQLException;
  public Collection findByChildUserGroupId(Connection context, int childUserGroupId) throws SQLException;
  /**
   * Takes the parent id first and the child id second; swapping them would look up the reverse
   * nesting.
   */
  public NestingGroupAssoc findByParentChildUserGroupIds(Connection context, int parentUserGroupId, int childUserGroupId) throws SQLException;
  public NestingGroupAssoc findByPrimaryKey(Connection context, int primaryKey) throws SQLException;

}
