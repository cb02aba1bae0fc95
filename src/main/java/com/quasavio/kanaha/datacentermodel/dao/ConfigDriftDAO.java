/*
 * Declares database access for ConfigDrift records. Besides insert, update, delete and lookups by
 * primary key or config drift id, it finds drifts by device, parent object or object id, by
 * attribute name, by discovery id or by drift action. It can also fetch one drift by device and
 * last update timestamp, given as a java.util.Date.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ConfigDrift;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public interface ConfigDriftDAO {
	public int insert(Connection conn, ConfigDrift dto) throws SQLException;
	public void update(Connection conn, ConfigDrift dto) throws SQLException;
	public void delete(Connection conn, int configDriftId) throws SQLException;
	public ConfigDrift findByPrimaryKey(Connection conn, int configDriftId) throws SQLException;
	public ConfigDrift findByConfigDriftId(Connection conn, int configDriftId) throws SQLException;
	public Collection findByDeviceId(Connection conn, Integer dcmObjectId) throws SQLException;
	public Collection findByParentObjectId(Connection conn, Integer parentObjectId) throws SQLException;
	public Collection findByObjectId(Connection conn, Integer objectId) throws SQLException;
	/**
	 * Returns one ConfigDrift, not a Collection, for a device id and timestamp.
	 */
	public ConfigDrift findByDeviceIdandLastUpdateTimestamp(Connection conn, Integer dcmObjectId, Date timestamp) throws SQLException;

	public Collection findByDeviceIdandAttribute(Connection conn, Integer dcmObjectId, String attributeName) throws SQLException;

	public Collection findByDeviceIdandDiscoveryId(Connection conn, Integer dcmObjectId, int discoveryId) throws SQLException;

	public Collection findByDiscoveryId(Connection conn, int discoveryId) throws SQLException;

	public Collection findByDriftAction(Connection conn, int driftAction) throws SQLException;

	/**
	 * The arguments come drift action first, then discovery id, the reverse of the order in the
	 * method name.
	 */
	public Collection findByDiscoveryAndDriftAction(Connection conn, int driftAction, int discoveryId) throws SQLException;

	public Collection findAll(Connection conn) throws SQLException;

}
