package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.TCDriver;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Persistence contract for TCDriver rows. insert returns the generated primary key. findByName
 * returns a single object, so driver names are treated as unique. All calls run on the caller's
 * Connection, which leaves transaction scope and commit to the caller.
 */
public interface TCDriverDAO {
	/**
	 * Insert TCDriver to TCDriverDAO
	 *
	 * @param con	Database connection
	 * @param dlt	TCDriver object
	 * @return primary key
	 * @throws SQLException
	 */
	public int insert(Connection con, TCDriver dlt) throws SQLException;


	/**
	 * Update TCDriver in TCDriverDAO
	 *
	 * @param con	Database connection
	 * @param dlt	TCDriver object
	 * @throws SQLException
	 */
	public void update(Connection con, TCDriver dlt) throws SQLException;


	/**
	 * Delete TCDriver for the given primary key in TCDriverDAO
	 *
	 * @param con	Database connection
	 * @param id	primary key
	 * @throws SQLException
	 */
	public void delete(Connection con, int id) throws SQLException;


	/**
	 * Find TCDriver for the given primary key in TCDriverDAO
	 *
	 * @param con	Database connection
	 * @param id	primary key
	 * @return TCDriver object
	 * @throws SQLException
	 */
	public TCDriver findByPrimaryKey(Connection con, int id) throws SQLException;


	/**
	 * Find TCDriver for the given name in TCDriverDAO
	 *
	 * @param con	Database connection
	 * @param name	name of the TCDriver to find
	 * @return TCDriver object
	 * @throws SQLException
	 */
	public TCDriver findByName(Connection con, String name) throws SQLException;


	/**
	 * Find all TCDrivers in TCDriverDAO
	 *
	 * @param con	Database connection
	 * @return Collection of TCDriver objects
	 * @throws SQLException
	 */
	public Collection /*TCDriver*/ findAll(Connection con) throws SQLException;
}
