package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Persistence contract for spare pools. insert returns the generated primary key. findByName
 * returns one pool, so pool names are treated as unique. findByNameSearch matches names in a
 * search-like way and may return many pools. The maxResults overloads of findAll and
 * findByNameSearch return a TruncatedCollection capped at that count, letting a caller page
 * through or warn on large results. Lookups by application and by customer take primitive ints and
 * return every pool linked to that id.
 */
public interface SparePoolDAO {

	/**
	 * Insert Spare Pool to SparePoolDAO
	 *
	 * @param con      Database connection
	 * @param resource SparePool object
	 * @return primary key
	 * @throws SQLException
	 */
	public int insert(Connection con, SparePool resource) throws SQLException;

	/**
	 * Update Spare Pool to SparePoolDAO
	 *
	 * @param con      Database connection
	 * @param resource SparePool object
	 * @throws SQLException
	 */
	public void update(Connection con, SparePool resource) throws SQLException;

	/**
	 * Delete Spare Pool for the given primary key in SparePoolDAO
	 *
	 * @param con Database connection
	 * @param id  primary key
	 * @throws SQLException
	 */
	public void delete(Connection con, int id) throws SQLException;

	/**
	 * Finds a Spare Pool for the given primary key in SparePoolDAO
	 *
	 * @param con Database connection
	 * @param id  primary key
	 * @return SparePool
	 * @throws SQLException
	 */
	public SparePool findByPrimaryKey(Connection con, int id) throws SQLException;

	/**
	 * Finds a Spare Pool for the given name in SparePoolDAO
	 *
	 * @param con Database connection
	 * @param name  name
	 * @return SparePool
	 * @throws SQLException
	 */
	public SparePool findByName(Connection con, String name) throws SQLException;

	/**
	 * Find all Spare Pools in SparePoolDAO
	 *
	 * @param con Database connection
	 * @return Collection of SparePool objects
	 * @throws SQLException
	 */
	public Collection /* SparePool */ findAll(Connection con) throws SQLException;

	/**
	 * Find all Spare Pools in SparePoolDAO
	 *
	 * @param con Database connection
	 * @param maxResults	The maximum number of results
	 * @return TruncatedCollection of SparePool objects
	 * @throws SQLException
	 */
	public TruncatedCollection /* SparePool */ findAll(Connection con, int maxResults) throws SQLException;

	/**
	 * Find Spare Pools for the given Application in SparePoolDAO
	 *
	 * @param con           Database connection
	 * @param applicationId Application id
	 * @return Collection of SparePool objects
	 * @throws SQLException
	 */
	public Collection /* SparePool */ findByApplicationId(Connection con, int applicationId) throws SQLException;

	/**
	 * Find Spare Pools for the given Customer in SparePoolDAO
	 *
	 * @param con
	 *            Database connection
	 * @param customerId
	 *            Customer id
	 * @return Collection of SparePool objects
	 * @throws SQLException
	 */
	public Collection /* SparePool */ findByCustomerId(Connection con, int customerId) throws SQLException;

	/**
	 * Find Spare Pools using a search on name in SparePoolDAO
	 *
	 * @param con  Database connection
	 * @param name  name
	 * @return Collection of SparePool objects
	 * @throws SQLException
	 */
	public Collection /* SparePool */ findByNameSearch(Connection con, String name) throws SQLException;

	/**
	 * Find Spare Pools using a search on name in SparePoolDAO
	 *
	 * @param con  Database connection
	 * @param maxResults	The maximum number of results
	 * @param name  name
	 * @return TruncatedCollection of SparePool objects
	 * @throws SQLException
	 */
	public TruncatedCollection /* SparePool */ findByNameSearch(Connection con, int maxResults, String name) throws SQLException;

}
