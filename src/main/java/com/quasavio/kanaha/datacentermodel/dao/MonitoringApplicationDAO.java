/*
 * Declares the JDBC persistence contract for MonitoringApplication records. Each method takes a
 * Connection supplied by the caller, so opening it, scoping transactions and closing it stay with
 * the caller. Each method declares SQLException, so a database failure reaches the caller
 * unchanged.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.MonitoringApplication;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.MonitoringApplication
 */
public interface MonitoringApplicationDAO  {

  public int insert(Connection connection, MonitoringApplication monitoringApplication) throws SQLException;

  public void update(Connection connection, MonitoringApplication monitoringApplication) throws SQLException;

  public void delete(Connection connection, int monitorId) throws SQLException;

  public MonitoringApplication findByMonitorAppId(Connection connection, int monitorId) throws SQLException;

  public MonitoringApplication findByName(Connection connection, String monitorName) throws SQLException;

  public Collection findAll(Connection connection) throws SQLException;

  /**
   * Bounded form of findAll. maximumRows caps the result, and the return type becomes
   * TruncatedCollection instead of a plain Collection.
   */
  public TruncatedCollection findAll(Connection connection, int maximumRows) throws SQLException;

  /**
   * Takes a boxed Integer where the other lookups take int, so a null reference compiles here.
   */
  public Collection findByServer(Connection connection, Integer serverId) throws SQLException;

  public Collection findByNameSearch(Connection connection, String monitorName) throws SQLException ;

  /**
   * maximumRows comes before the search text. This argument order is what separates this overload
   * from the unbounded findByNameSearch.
   */
  public TruncatedCollection findByNameSearch(Connection connection, int maximumRows, String monitorName) throws SQLException ;

  public MonitoringApplication findByPrimaryKey(Connection connection, int id) throws SQLException;

}
