package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.TDMTopology;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Persistence contract for topology rows. Unlike other name lookups in this package, findByName
 * returns a collection, so several topologies may share a name. The readWholeRow overload of
 * findByPrimaryKey reads the row with LOCK IN SHARE MODE on the caller's Connection. insert
 * returns the generated primary key.
 */
public interface TDMTopologyDAO {

	/**
	 * Insert Topology to TDMTopologyDAO
	 *
	 * @param con Database connection
	 * @param topology Topology object
	 * @return primary key
	 * @throws SQLException
	 */
	public int insert(Connection con, TDMTopology topology) throws SQLException;

	/**
	 * Update Topology in TDMTopologyDAO
	 *
	 * @param con Database connection
	 * @param topology Topology object
	 * @throws SQLException
	 */
	public void update(Connection con, TDMTopology topology) throws SQLException;

	/**
	 * Delete Topology for the given primary key in TDMTopologyDAO
	 *
	 * @param con Database connection
	 * @param id  primary key
	 * @throws SQLException
	 */
	public void delete(Connection con, int id) throws SQLException;

	/**
	 * Finds Topology for the given primary key in TDMTopologyDAO
	 *
	 * @param con Database connection
	 * @param id  primary key
	 * @return TDMTopology object
	 * @throws SQLException
	 */
	public TDMTopology findByPrimaryKey(Connection con, int id) throws SQLException;

	/**
	 * Finds Topology for the given primary key in TDMTopologyDAO
	 * @param con Database connection
	 * @param readWholeRow whether to read a row with LOCK IN SHARE MODE
	 * @param id  primary key
	 * @return TDMTopology object
	 * @throws SQLException
	 */
	public TDMTopology findByPrimaryKey(Connection con, boolean readWholeRow, int id) throws SQLException;

	/**
	 * Finds Topologies for the given name in TDMTopologyDAO
	 *
	 * @param con Database connection
	 * @param name  name
	 * @return Collection of TDMTopology objects
	 * @throws SQLException
	 */
	public Collection /* TDMTopology */ findByName(Connection con, String name) throws SQLException;

	/**
	 * Finds all Topologies in TDMTopologyDAO
	 *
	 * @param con Database connection
	 * @return Collection of TDMTopology objects
	 * @throws SQLException
	 */
	public Collection /* TDMTopology */ findAll(Connection con) throws SQLException;
}
