package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DiscoveryExecution;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data access for DiscoveryExecution rows, run on the caller's Connection.
 */
public interface DiscoveryExecutionDAO {

	/**
	 * Returns the id the row was stored under; a negative id on the value takes a new one.
	 */
	public int insert(Connection conn, DiscoveryExecution value) throws SQLException;

	/**
	 * Writes the value back under the id it already carries. Ids are the ones insert returned.
	 */
	public void update(Connection conn, DiscoveryExecution value) throws SQLException;

	public void delete(Connection conn, int discoveryExecutionId) throws SQLException;

	public DiscoveryExecution findByPrimaryKey(Connection conn, int discoveryExecutionId) throws SQLException;

	/**
	 * Raw Collection. The signature does not fix the element type, so callers cast each element.
	 */
	public Collection findByManagedSystemId(Connection conn, int managedSystemId) throws SQLException;

	/**
	 * Raw Collection, as in findByManagedSystemId, holding the executions of one discovery.
	 */
	public Collection findByDiscoveryId(Connection conn, int discoveryId) throws SQLException;

	/**
	 * Returns one execution for a discovery and managed system pair.
	 */
	public DiscoveryExecution findByDiscoveryAndManagedSystemId(Connection conn, int discoveryId, int managedSystemId) throws SQLException;
}
