package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareResourceDiscovery;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Persistence contract for software resource discovery rows. Every method works on the caller's
 * Connection, so transaction scope and commit are the caller's; the int returned by insert is the
 * generated primary key to use for later update, delete and findByPrimaryKey calls. Lookups by
 * discovery id take a primitive int, while software module id and parent id lookups take Integer,
 * so those keys can be passed as null. findByParentIdOptional widens findByParentId with a flag
 * choosing whether rows without a parent relationship are also returned, and
 * findBySoftwareModuleIdNoParent limits results to rows whose parent is null.
 */
public interface SoftwareResourceDiscoveryDAO {

	/**
	 * Insert software resource discovery to SoftwareResourceDiscoveryDAO
	 *
	 * @param con		Database connection
	 * @param srd		SoftwareResourceDiscovery object
	 * @return			primary key
	 * @throws SQLException
	 */
	public int insert(Connection con, SoftwareResourceDiscovery srd) throws SQLException;

	/**
	 * Update software resource discovery in SoftwareResourceDiscoveryDAO
	 *
	 * @param con		Database connection
	 * @param srd		SoftwareResourceDiscovery object
	 * @throws SQLException
	 */
	public void update(Connection con, SoftwareResourceDiscovery srd) throws SQLException;

	/**
	 * Delete software resource discovery in SoftwareResourceDiscoveryDAO for the given primary key
	 *
	 * @param con		Database connection
	 * @param id		primary key
	 * @throws SQLException
	 */
	public void delete(Connection con, int id) throws SQLException;

	/**
	 * Find software resource discovery in SoftwareResourceDiscoveryDAO for the given primary key
	 *
	 * @param con		Database connection
	 * @param id		primary key
	 * @return			SoftwareResourceDiscovery object
	 * @throws SQLException
	 */
	public SoftwareResourceDiscovery findByPrimaryKey(Connection con, int id) throws SQLException;

	/**
	 * Find software resource discovery in SoftwareResourceDiscoveryDAO by DiscoveryId and recognition pattern
	 *
	 * @param con		Database connection
	 * @param discoveryId 		DiscoveryId to find by
	 * @param recognitionPattern    recognitionPattern to find by
	 * @return			Collection of SoftwareResourceDiscovery object
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceDiscovery */ findByDiscoveryIdAndRecognitionPattern(Connection con, int discoveryId, String recognitionPattern) throws SQLException;

	/**
	 * Find software resource discovery in SoftwareResourceDiscoveryDAO by discoveryId
	 *
	 * @param con		Database connection
	 * @param discoveryId
	 * @return			Collection of SoftwareResourceDiscovery objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceDiscovery */ findByDiscoveryId(Connection con, int discoveryId) throws SQLException;

	/**
	 * Find software resource discovery in SoftwareResourceDiscoveryDAO by software module id
	 *
	 * @param con		Database connection
	 * @param softwareModuleId
	 * @return			Collection of SoftwareResourceDiscovery objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceDiscovery */ findBySoftwareModuleId(Connection con, Integer softwareModuleId) throws SQLException;

	/**
	 * Find software resource discovery in SoftwareResourceDiscoveryDAO by discoveryId, software module id, recognition pattern, and OS type
	 *
	 * @param con		Database connection
	 * @param discoveryId
	 * @param softwareModuleId
	 * @param pattern
	 * @param osType
	 * @return			Collection of SoftwareResourceDiscovery objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceDiscovery */ findByDiscoveryIdSoftwareModuleIdRecognitionPatternOsType(Connection con, int discoveryId, Integer softwareModuleId, String  pattern, String osType) throws SQLException;

	/**
	 * Find software resource discovery in SoftwareResourceDiscoveryDAO by software module id  where parent is null
	 *
	 * @param con		Database connection
	 * @param softwareModuleId
	 * @return			Collection of SoftwareResourceDiscovery objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceDiscovery */ findBySoftwareModuleIdNoParent(Connection con, Integer softwareModuleId) throws SQLException;

	/**
	 * Find software resource discovery in SoftwareResourceDiscoveryDAO by parentId
	 *
	 * @param con		Database connection
	 * @param parentId
	 * @return			Collection of SoftwareResourceDiscovery objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceDiscovery */ findByParentId(Connection con, Integer parentId) throws SQLException;

	/**
	 * Find software resource discovery in SoftwareResourceDiscoveryDAO by parentId
	 *
	 * @param con		Database connection
	 * @param parentId
	 * @param parentRelationshipOptional - find discoveries with/without parent id
	 * @return			Collection of SoftwareResourceDiscovery objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceDiscovery */ findByParentIdOptional(Connection con, Integer parentId, boolean parentRelationshipOptional) throws SQLException;

	/**
	 * Find all software resource discoveries in SoftwareResourceDiscoveryDAO
	 *
	 * @param con		Database connection
	 * @return 			Collection of SoftwareResourceDiscovery objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceDiscovery */ findAll(Connection con) throws SQLException;
}
