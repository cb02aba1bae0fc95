/*
 * Declares JDBC persistence and queries for PhysicalVolume records. Lookups go by server, by
 * storage volume, by volume container and by name, and there are two category-wide finders. Each
 * method uses the caller's Connection and declares SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.PhysicalVolume;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.PhysicalVolume
 */
public interface PhysicalVolumeDAO  {

  public int insert(Connection connection, PhysicalVolume physicalVolume) throws SQLException;

  public void update(Connection connection, PhysicalVolume physicalVolume) throws SQLException;

  public void delete(Connection connection, int id) throws SQLException;

  /**
   * The single int argument is named managedSystemId, while delete names its key id.
   */
  public PhysicalVolume findByPrimaryKey(Connection connection, int managedSystemId) throws SQLException;

  /**
   * Server id plus volume name returns one PhysicalVolume, so the pair is expected to be unique.
   */
  public PhysicalVolume findByServerAndName(Connection connection, int serverId, String physicalVolumeName) throws SQLException;

  public PhysicalVolume findByName(Connection connection, String physicalVolumeName) throws SQLException;

  public Collection findByServer(Connection connection, int serverId) throws SQLException;

  /**
   * Takes a boxed Integer, as do the volume-container finders, so null compiles here, unlike the
   * int serverId finders.
   */
  public Collection findByStorageVolume(Connection connection, Integer storageVolumeId) throws SQLException;

  public Collection findByVolumeContainerId(Connection connection, Integer volumeContainerId) throws SQLException;

  /**
   * Mixes a boxed container id with a primitive server id. Only the first argument can be null.
   */
  public Collection findByVolumeContainerIdAndServerId(Connection connection, Integer volumeContainerId, int serverId) throws SQLException;

  /**
   * Both keys are boxed Integer. A single result is returned for the storage volume and host LUN
   * pair.
   */
  public PhysicalVolume findByStorageVolumeAndHostLun(Connection connection, Integer storageVolumeId, Integer hostlun) throws SQLException;

  /**
   * This finder and the next take no filter beyond the Connection and each return a whole
   * category.
   */
  public Collection findAllDasdVolumes(Connection connection) throws SQLException;

  public Collection findAllSanStorageVolumes(Connection connection) throws SQLException;

  public Collection findAll(Connection connection) throws SQLException;

}
