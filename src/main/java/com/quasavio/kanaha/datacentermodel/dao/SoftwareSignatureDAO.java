package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareSignature;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Persistence contract for software signatures. Every single-row and collection finder returns the
 * signature together with its SignatureContent, so these reads cost more than a plain row read.
 * findByGuid and findByNameAndVersionAndPlatform return a single object, so the guid and the name,
 * version and platform triple each identify one signature. findByName returns a collection, so a
 * name alone may match many signatures. The findByLike methods search by pattern rather than exact
 * match.
 */
public interface SoftwareSignatureDAO {

	/**
	 * Insert a row to the SoftwareSignature table
	 *
	 * @param con		Database connection
	 * @param sig				SoftwareSignature DAO
	 * @return					primary key
	 * @throws SQLException
	 */
	public int insert(Connection con, SoftwareSignature sig) throws SQLException;

	/**
	 * Update a row in the SoftwareSignature table
	 *
	 * @param con		Database connection
	 * @param sig		SoftwareSignature DAO
	 * @throws SQLException
	 */
	public void update(Connection con, SoftwareSignature sig) throws SQLException;

	/**
	 * Delete a row from the SoftwareSignature table
	 *
	 * @param con				Database connection
	 * @param id				Primary key
	 * @throws SQLException
	 */
	public void delete(Connection con, int id) throws SQLException;

	/**
	 * Finds a row from the SoftwareSignature table using primary key
	 * including the SignatureContent
	 *
	 * @param con		Database connection
	 * @param id		Primary key
	 * @return			SoftwareSignature DAO
	 * @throws SQLException
	 */
	public SoftwareSignature findByPrimaryKey(Connection con, int id) throws SQLException;

	/**
	 * Finds a row from the SoftwareSignature table using primary key
	 * including the SignatureContent
	 *
	 * @param con		  Database connection
	 * @param readWholeRow whether to read a row with LOCK IN SHARE MODE
	 * @param id		  Primary key
	 * @return			  SoftwareSignature DAO
	 * @throws SQLException
	 */
	public SoftwareSignature findByPrimaryKey(Connection con, boolean readWholeRow, int id) throws SQLException;

	/**
	 * Finds a row from the SoftwareSignature table by guid
	 * including the SignatureContent
	 *
	 * @param con		Database connection
	 * @param guid		GUID
	 * @return			SoftwareSignature DAO
	 * @throws SQLException
	 */
	public SoftwareSignature findByGuid(Connection con, String guid) throws SQLException;

	/**
	 * Finds a row from the SoftwareSignature table by name, version, target platform name
	 * including the SignatureContent
	 *
	 * @param con		Database connection
	 * @param name		name
	 * @param version		version
	 * @param targetPlatformName		targetPlatformName
	 * @return			SoftwareSignature DAO
	 * @throws SQLException
	 */
	public SoftwareSignature findByNameAndVersionAndPlatform(Connection con, String name, String version, String targetPlatformName) throws SQLException;

	/**
	 * Finds rows from the SoftwareSignature table by software module id
	 * including the SignatureContent
	 *
	 * @param con		Database connection
	 * @param softwareModuleId		softwareModuleId
	 * @return			Collection of SoftwareSignature objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareSignature*/ findBySoftwareModuleId(Connection con, Integer softwareModuleId) throws SQLException;

	/**
	 * Finds rows from the SoftwareSignature table by name
	 * including the SignatureContent
	 *
	 * @param con		Database connection
	 * @param name		name
	 * @return			Collection of SoftwareSignature objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareSignature*/ findByName(Connection con, String name) throws SQLException;

	/**
	 * Finds rows from the SoftwareSignature table by target platform name
	 * including the SignatureContent
	 *
	 * @param con		Database connection
	 * @param name		name
	 * @return			Collection of SoftwareSignature objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareSignature*/ findByPlatform(Connection con, String name) throws SQLException;

	/**
	 * Find rows from the SoftwareSignature table by isCustom attribute
	 * including the SignatureContent
	 *
	 * @param con		Database connection
	 * @param isCustom		isCustom
	 * @return			Collection of SoftwareSignature objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareSignature*/ findByIsCustom(Connection con, boolean isCustom) throws SQLException;

	/**
	 * Find all rows from the SoftwareSignature table, including the SignatureContent
	 *
	 * @param con		Database connection
	 * @return			Collection of SoftwareSignature objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareSignature*/ findAll(Connection con) throws SQLException;

	/**
	 * Finds rows from the SoftwareSignature table by name - includes signature content
	 *
	 * @param con		Database connection
	 * @param name		name to search for
	 * @return			Collection of SoftwareSignature objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareSignature*/ findByLikeName(Connection con, String name) throws SQLException;

	/**
	 * Finds rows from the SoftwareSignature table by platform name + object name - includes signature content
	 *
	 * @param con		Database connection
	 * @param platform      target platform to search for
	 * @param name		name to search for
	 * @return			Collection of SoftwareSignature objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareSignature*/ findByPlatformAndLikeName(Connection con, String platform, String name) throws SQLException;

	/**
	 * Finds rows from the SoftwareSignature table for SignatureContents that are already associated with SoftwareModules
	 * &
	 * SoftwareModule entries which are associated with the given OS
	 *
	 * @param con			Database connection
	 * @param jldSystemType System type to restrict to
	 * @return				Collection of SoftwareSignature objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareSignature*/ findByOSAndExistingSoftwareModule(Connection con, String jldSystemType) throws SQLException;

	/**
	 * Find rows from the SoftwareSignature table using specified SQL, which is specified by the various SQL statements.
	 * The only value that must be provided here is the fromClause
	 *
	 * @param con			Database connection
	 * @param fromClause     FROM clause (not including FROM keyword itself)
	 * @param whereClause    WHERE clause (not including WHERE keyword itself)
	 * @param orderByClause  ORDER BY clause (not including ORDER BY keywords themselves)
	 * @return				Collection of SoftwareSignature objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareSignature*/ findUsingSQL(Connection con, String fromClause, String whereClause, String orderByClause) throws SQLException;

	/**
	 * Find rows from the SoftwareSignature table using specified SQL, which is specified by the various SQL statements.
	 * The only value that must be provided here is the fromClause
	 *
	 * @param con			Database connection
	 * @param maxResults	The maximum number of results
	 * @param fromClause     FROM clause (not including FROM keyword itself)
	 * @param whereClause    WHERE clause (not including WHERE keyword itself)
	 * @param orderByClause  ORDER BY clause (not including ORDER BY keywords themselves)
	 * @return				TruncatedCollection of SoftwareSignature objects
	 * @throws SQLException
	 */
	public TruncatedCollection/*SoftwareSignature*/ findUsingSQL(Connection con, int maxResults, String fromClause, String whereClause, String orderByClause) throws SQLException;

}
