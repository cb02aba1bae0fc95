/*
 * Declares storage operations for TPMPredefinedGroup objects over a caller-supplied Connection:
 * insert, update, delete by id or name, and lookups by id, name, primary key or all rows, each
 * able to throw SQLException.
 */
package com.ibm.tivoli.tpm.rolebase.dao;

import com.ibm.tivoli.tpm.rolebase.TPMPredefinedGroup;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface TPMPredefinedGroupDAO
{
  public int insert(Connection context, TPMPredefinedGroup tpmPredefinedGroup) throws SQLException;
  public void update(Connection context, TPMPredefinedGroup tpmPredefinedGroup) throws SQLException;
  public void delete(Connection context, int id) throws SQLException;
  public TPMPredefinedGroup findById(Connection context, int id) throws SQLException;
  public TPMPredefinedGroup findById(Connection context, boolean forUpdate, int id) throws SQLException;
  /**
   * Returns a Collection rather than one object, so the signature allows several groups to share a
   * name.
   */
  public Collection findByName(Connection context, String name) throws SQLException;
  public void deleteByName(Connection context, String name) throws SQLException;
  public TPMPredefinedGroup findByPrimaryKey(Connection context, int primaryKey) throws SQLException;
  public Collection findAll(Connection context) throws SQLException;

}
