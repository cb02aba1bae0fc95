/*
 * Declares JDBC persistence for PowerOutlet records. Each record is keyed by a composite of device
 * id and outlet name rather than by one generated int. Each method uses the caller's Connection
 * and declares SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.PowerOutlet;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.PowerOutlet
 */
public interface PowerOutletDAO  {

  /**
   * Returns void, unlike the int-returning inserts of the other interfaces, since the key is the
   * device id and name pair the caller already holds.
   */
  public void insert(Connection connection, PowerOutlet powerOutlet) throws SQLException;

  public void update(Connection connection, PowerOutlet powerOutlet) throws SQLException;

  public void delete(Connection connection, int deviceId, String name) throws SQLException;

  /**
   * The lookup needs both halves of the composite key.
   */
  public PowerOutlet findByPrimaryKey(Connection connection, int deviceId, String name) throws SQLException;

  public Collection findByDeviceId(Connection connection, Integer deviceId) throws SQLException;

  /**
   * Overload with a leading boolean. Its position keeps the one-argument findByDeviceId
   * unambiguous.
   */
  public Collection findByDeviceId(Connection connection, boolean includeDeviceName, Integer deviceId) throws SQLException;

  public Collection findByPowerUnitId(Connection connection, int powerUnitId) throws SQLException;

}
