package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplateGroup;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Persistence contract for the link rows between a software resource template and a group. The key
 * is the pair of template id and group id, used by delete and findByPrimaryKey.
 * findBySoftwareResourceTemplateId returns a single object, so each template is expected to belong
 * to at most one group. findByGroupId returns a collection because one group can hold many
 * templates. insert returns void since the caller supplies both key values.
 */
public interface SoftwareResourceTemplateGroupDAO {

	/**
	 * Insert a row to the SoftwareResourceTemplateGroup table
	 *
	 * @param con					Database connection
	 * @param srtg					Software resource template Group DAO
	 * @throws SQLException
	 */
	public void insert(Connection con, SoftwareResourceTemplateGroup srtg) throws SQLException;

	/**
	 * Delete a row from the SoftwareResourceTemplateGroup table
	 *
	 * @param con					Database connection
	 * @param softwareResourceTemplateId Software resource Template id
	 * @param groupId				Group id
	 * @throws SQLException
	 */
	public void delete(Connection con, int softwareResourceTemplateId, int groupId) throws SQLException;

	/**
	 * Find a row from the SoftwareResourceTemplateGroup table using primary key
	 *
	 * @param con					Database connection
	 * @param softwareResourceTemplateId Software resource template id
	 * @param groupId				Group id
	 * @return SoftwareResourceTemplateGroup object
	 * @throws SQLException
	 */
	public SoftwareResourceTemplateGroup findByPrimaryKey(Connection con, int softwareResourceTemplateId, int groupId) throws SQLException;

	/**
	 * Find a row from the SoftwareResourceTemplateGroup table using software resource template id
	 *
	 * @param con					Database connection
	 * @param softwareResourceTemplateId Software resource template id
	 * @return SoftwareResourceTemplateGroup object
	 * @throws SQLException
	 */
	public SoftwareResourceTemplateGroup findBySoftwareResourceTemplateId(Connection con, int softwareResourceTemplateId) throws SQLException;

	/**
	 * Find rows from the SoftwareResourceTemplateGroup table using group id
	 *
	 * @param con					Database connection
	 * @param groupId				Group id
	 * @return Collection of SoftwareResourceTemplateGroup objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceTemplateGroup */ findByGroupId(Connection con, int groupId) throws SQLException;

	/**
	 * Find all records from the SoftwareResourceTemplateGroup table
	 *
	 * @param con					Database connection
	 * @return Collection of SoftwareResourceTemplateGroup objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceTemplateGroup */ findAll(Connection con) throws SQLException;
}
