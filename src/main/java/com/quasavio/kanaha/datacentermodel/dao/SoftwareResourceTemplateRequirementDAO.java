package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplateRequirement;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Persistence contract for the link rows between a software resource template and a requirement.
 * The pair of template id and requirement id is the key for delete and findByPrimaryKey. A
 * template can carry many requirements, so findBySoftwareResourceTemplateId returns a collection.
 * findByRequirementId returns one object, tying each requirement to a single template. insert
 * returns void because no key is generated.
 */
public interface SoftwareResourceTemplateRequirementDAO {

	/**
	 * Insert a row to the SoftwareResourceTemplateRequirement table
	 *
	 * @param con					Database connection
	 * @param srtr					Software resource template Requirement DAO
	 * @throws SQLException
	 */
	public void insert(Connection con, SoftwareResourceTemplateRequirement srtr) throws SQLException;

	/**
	 * Delete a row from the SoftwareResourceTemplateRequirement table
	 *
	 * @param con					Database connection
	 * @param softwareResourceTemplateId Software resource template id
	 * @param requirementId			Requirement id
	 * @throws SQLException
	 */
	public void delete(Connection con, int softwareResourceTemplateId, int requirementId) throws SQLException;

	/**
	 * Find a row from the SoftwareResourceTemplateRequirement table using primary key
	 *
	 * @param con					Database connection
	 * @param softwareResourceTemplateId Software resource template id
	 * @param requirementId			Requirement id
	 * @return SoftwareResourceTemplateRequirement object
	 * @throws SQLException
	 */
	public SoftwareResourceTemplateRequirement findByPrimaryKey(Connection con, int softwareResourceTemplateId, int requirementId) throws SQLException;

	/**
	 * Find rows from the SoftwareResourceTemplateRequirement table using software resource template id
	 *
	 * @param con					Database connection
	 * @param softwareResourceTemplateId Software resource template id
	 * @return Collection of SoftwareResourceTemplateRequirement objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceTemplateRequirement */ findBySoftwareResourceTemplateId(Connection con, int softwareResourceTemplateId) throws SQLException;

	/**
	 * Find a row from the SoftwareResourceTemplateRequirement table using requirement id
	 *
	 * @param con					Database connection
	 * @param requirementId			Requirement id
	 * @return SoftwareResourceTemplateRequirement object
	 * @throws SQLException
	 */
	public SoftwareResourceTemplateRequirement findByRequirementId(Connection con, int requirementId) throws SQLException;

	/**
	 * Find all records from the SoftwareResourceTemplateRequirement table
	 *
	 * @param con					Database connection
	 * @return Collection of SoftwareResourceTemplateRequirement objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceTemplateRequirement */ findAll(Connection con) throws SQLException;
}
