/*
 * Declares JDBC persistence for PasswordCredentials records. Lookups go by id, or by protocol end
 * point, optionally narrowed by a search key or a user name. Each method takes a caller-supplied
 * Connection and declares SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.PasswordCredentials;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.PasswordCredentials
 */
public interface PasswordCredentialsDAO  {

  public int insert(Connection connection, PasswordCredentials passwordCredentials) throws SQLException;

  public void update(Connection connection, PasswordCredentials passwordCredentials) throws SQLException;

  public void delete(Connection connection, int passwordCredentialsId) throws SQLException;

  /**
   * Declared separately from findByPrimaryKey, even though both take one int id and return one
   * PasswordCredentials.
   */
  public PasswordCredentials findById(Connection connection, int passwordCredentialsId) throws SQLException;

  public Collection findAll(Connection connection) throws SQLException;

  /**
   * Returns every credential attached to one protocol end point.
   */
  public Collection findByProtocolEndPoint(Connection connection, int protocolEndPointId) throws SQLException;

  /**
   * Narrows the end-point lookup to one result through a searchKey string.
   */
  public PasswordCredentials findByProtocolEndPointAndSearchKey(Connection connection, int protocolEndPointId, String searchKey) throws SQLException;

  /**
   * Same narrowing as the searchKey lookup, here on userName, also returning a single object.
   */
  public PasswordCredentials findByProtocolEndPointAndUserName(Connection connection, int protocolEndPointId, String userName) throws SQLException;

  public PasswordCredentials findByPrimaryKey(Connection connection, int id) throws SQLException;

}
