/*
 * Declares create, read, update and delete operations for MonitoringConfiguration rows over a
 * Connection the caller supplies. Each method declares SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.MonitoringConfiguration;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.MonitoringConfiguration
 */
public interface MonitoringConfigurationDAO  {

  public int insert(Connection connection, MonitoringConfiguration monitoringConfiguration) throws SQLException;

  public void update(Connection connection, MonitoringConfiguration monitoringConfiguration) throws SQLException;

  public void delete(Connection connection, int monitorConfigurationId) throws SQLException;

  public MonitoringConfiguration findByMonitorConfigId(Connection connection, int monitorConfigurationId) throws SQLException;

  public MonitoringConfiguration findByName(Connection connection, String name) throws SQLException;

  /**
   * Returns a Collection rather than one MonitoringConfiguration, so the contract allows several
   * configurations under a single monitor id.
   */
  public Collection findByMonitorAppId(Connection connection, int monitorId) throws SQLException;

  /**
   * The Collection is a raw type, so callers cast each element themselves.
   */
  public Collection findAll(Connection connection) throws SQLException;

  public MonitoringConfiguration findByPrimaryKey(Connection connection, int id) throws SQLException;

}
