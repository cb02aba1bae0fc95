/*
 * Declares JDBC persistence for PowerUnit records. It offers unbounded finders and row-capped
 * finders that return a TruncatedCollection. Each method uses the caller's Connection and declares
 * SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.PowerUnit;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.PowerUnit
 */
public interface PowerUnitDAO  {

  public int insert(Connection connection, PowerUnit powerUnit) throws SQLException;

  public void update(Connection connection, PowerUnit powerUnit) throws SQLException;

  public void delete(Connection connection, int id) throws SQLException;

  public PowerUnit findByPrimaryKey(Connection connection, int id) throws SQLException;

  public PowerUnit findByName(Connection connection, String powerUnitName) throws SQLException;

  public Collection findAll(Connection connection) throws SQLException;

  /**
   * Same query as findAll, with maximumRows limiting the size of the returned TruncatedCollection.
   */
  public TruncatedCollection findAll(Connection connection, int maximumRows) throws SQLException;

  public Collection findByNameSearch(Connection connection, String powerUnitName) throws SQLException;

  /**
   * Capped form of findByNameSearch. maximumRows precedes the search text, which separates this
   * overload from the uncapped one.
   */
  public TruncatedCollection findByNameSearch(Connection connection, int maximumRows, String powerUnitName) throws SQLException;

}
