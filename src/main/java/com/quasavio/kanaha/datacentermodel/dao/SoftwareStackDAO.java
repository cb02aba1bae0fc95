package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Persistence contract for software stacks. insert returns the generated primary key. findByName
 * returns one stack, so names are treated as unique. findByNameSearch returns a collection that
 * matches names in a search-like way rather than by equality. The maxResults overloads of findAll,
 * findByNameSearch and findUsingSQL return a TruncatedCollection capped at that size, so callers
 * listing large tables should prefer them. findAllDraft returns only stacks in the draft state.
 */
public interface SoftwareStackDAO {

	/**
	 * Insert software stack to SoftwareStackDAO
	 *
	 * @param con Database connection
	 * @param ds  Software Stack object
	 * @return primary key
	 * @throws SQLException
	 */
	public int insert(Connection con, SoftwareStack ds) throws SQLException;

	/**
	 * Update software stack in SoftwareStackDAO
	 *
	 * @param con Database connection
	 * @param ds  Software Stack object
	 * @throws SQLException
	 */
	public void update(Connection con, SoftwareStack ds) throws SQLException;

	/**
	 * Delete software stack for the given primary key in SoftwareStackDAO
	 *
	 * @param con Database connection
	 * @param id  primary key
	 * @throws SQLException
	 */
	public void delete(Connection con, int id) throws SQLException;

	/**
	 * Finds software stack for the given name in SoftwareStackDAO
	 *
	 * @param con  Database connection
	 * @param name name
	 * @return SoftwareStack object
	 * @throws SQLException
	 */
	public SoftwareStack findByName(Connection con, String name) throws SQLException;

	/**
	 * Finds software stack for the given primary key in SoftwareStackDAO
	 *
	 * @param con Database connection
	 * @param id  primary key
	 * @return SoftwareStack object
	 * @throws SQLException
	 */
	public SoftwareStack findByPrimaryKey(Connection con, int id) throws SQLException;

	/**
	 * Finds software stack for the given primary key in SoftwareStackDAO
	 *
	 * @param con          Database connection
	 * @param readWholeRow whether to read a row with LOCK IN SHARE MODE
	 * @param id           primary key
	 * @return SoftwareStack object
	 * @throws SQLException
	 */
	public SoftwareStack findByPrimaryKey(Connection con, boolean readWholeRow, int id) throws SQLException;

	/**
	 * Finds software stacks for a particular stack type.
	 *
	 * @param con       Database connection
	 * @param stackType Type of stack to search for
	 * @return Collection of SoftwareStack objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareStack */ findByStackType(Connection con, int stackType) throws SQLException;

	/**
	 * Finds all software stacks in SoftwareStackDAO
	 *
	 * @param con Database connection
	 * @return Collection of SoftwareStack objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareStack */ findAll(Connection con) throws SQLException;

	/**
	 * Finds all software stacks in SoftwareStackDAO
	 *
	 * @param con Database connection
	 * @param maxResults	The maximum number of results
	 * @return TruncatedCollection of SoftwareStack objects
	 * @throws SQLException
	 */
	public TruncatedCollection /* SoftwareStack */ findAll(Connection con, int maxResults) throws SQLException;

	/**
	 * Finds all software stacks in SoftwareStack that are in a "draft" state.
	 *
	 * @param con Database connection
	 * @return Collection of SoftwareStack objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareStack */ findAllDraft(Connection con) throws SQLException;

	/**
	 * Finds software stacks in SoftwareStackDAO using name in a search-like
	 * fashion.
	 *
	 * @param con Database connection
	 * @param name name to search for
	 * @return Collection of SoftwareStack objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareStack */ findByNameSearch(Connection con, String name) throws SQLException;

	/**
	 * Finds software stacks in SoftwareStackDAO using name in a search-like
	 * fashion.
	 *
	 * @param con Database connection
	 * @param maxResults	The maximum number of results
	 * @param name name to search for
	 * @return TruncatedCollection of SoftwareStack objects
	 * @throws SQLException
	 */
	public TruncatedCollection /* SoftwareStack */ findByNameSearch(Connection con, int maxResults, String name) throws SQLException;

	/**
	 * Find rows from the SoftwareStack table using specified SQL, which is
	 * specified by the various SQL statements. The only value that must be
	 * provided here is the fromClause
	 *
	 * @param con           Database connection
	 * @param fromClause    FROM clause (not including FROM keyword itself)
	 * @param whereClause   WHERE clause (not including WHERE keyword itself)
	 * @param orderByClause ORDER BY clause (not including ORDER BY keywords
	 *                      themselves)
	 * @return Collection of SoftwareStack objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareStack */ findUsingSQL(Connection con, String fromClause, String whereClause, String orderByClause) throws SQLException;

	/**
	 * Find rows from the SoftwareStack table using specified SQL, which is
	 * specified by the various SQL statements. The only value that must be
	 * provided here is the fromClause
	 *
	 * @param con           Database connection
	 * @param maxResults	The maximum number of results
	 * @param fromClause    FROM clause (not including FROM keyword itself)
	 * @param whereClause   WHERE clause (not including WHERE keyword itself)
	 * @param orderByClause ORDER BY clause (not including ORDER BY keywords
	 *                      themselves)
	 * @return TruncatedCollection of SoftwareStack objects
	 * @throws SQLException
	 */
	public TruncatedCollection /* SoftwareStack */ findUsingSQL(Connection con, int maxResults, String fromClause, String whereClause, String orderByClause) throws SQLException;


}
