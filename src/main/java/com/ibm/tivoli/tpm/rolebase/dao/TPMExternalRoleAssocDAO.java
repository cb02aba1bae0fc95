/*
 * Declares storage operations for TPMExternalRoleAssoc links between a TPM role id and an external
 * role id over a caller-supplied Connection, including lookups from either side, by the exact
 * pair, by primary key, or all rows; each method may throw SQLException.
 */
package com.ibm.tivoli.tpm.rolebase.dao;

import com.ibm.tivoli.tpm.rolebase.TPMExternalRoleAssoc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface TPMExternalRoleAssocDAO
{
  public int insert(Connection context, TPMExternalRoleAssoc tpmExternalRoleAssoc) throws SQLException;
  public void update(Connection context, TPMExternalRoleAssoc tpmExternalRoleAssoc) throws SQLException;
  public void delete(Connection context, int id) throws SQLException;
  /**
   * Unlike the other DAO interfaces here, there is no findById overload that takes a forUpdate
   * flag.
   */
  public TPMExternalRoleAssoc findById(Connection context, int id) throws SQLException;
  public Collection findByTpmRoleId(Connection context, int tpmRoleId) throws SQLException;
  public Collection findByExternalRoleId(Connection context, int externalRoleId) throws SQLException;
  public TPMExternalRoleAssoc findByTpmExternalRoleIds(Connection context, int tpmRoleId, int externalRoleId) throws SQLException;
  public TPMExternalRoleAssoc findByPrimaryKey(Connection context, int primaryKey) throws SQLException;
  public Collection findAll(Connection context) throws SQLException;

}
