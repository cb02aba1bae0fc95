/*
 * Declares storage operations for UserDefinedGroup objects over a caller-supplied Connection, each
 * able to throw SQLException. Groups can be fetched or bulk-deleted by name or by a String type,
 * and fetched by id, primary key or all rows.
 */
package com.ibm.tivoli.tpm.rolebase.dao;

import com.ibm.tivoli.tpm.rolebase.UserDefinedGroup;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface UserDefinedGroupDAO
{
  public int insert(Connection context, UserDefinedGroup userDefinedGroup) throws SQLException;
  public void update(Connection context, UserDefinedGroup userDefinedGroup) throws SQLException;
  public void delete(Connection context, int id) throws SQLException;
  public UserDefinedGroup findById(Connection context, int id) throws SQLException;
  public UserDefinedGroup findById(Connection context, boolean forUpdate, int id) throws SQLException;
  public Collection findByName(Connection context, String name) throws SQLException;
  public void deleteByName(Connection context, String name) throws SQLException;
  /**
   * The type is passed as a String, and the result is a Collection because any number of groups
   * can match it.
   */
  public Collection findByType(Connection context, String type) throws SQLException;
  public void deleteByType(Connection context, String type) throws SQLException;
  public Collection findAll(Connection context) throws SQLException;
  public UserDefinedGroup findByPrimaryKey(Connection context, int primaryKey) throws SQLException;

}
