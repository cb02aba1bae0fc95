package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareResourceRequirement;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Persistence contract for the link rows between a software resource and a requirement. There is
 * no single id: the pair of software resource id and requirement id is the key, so delete and
 * findByPrimaryKey need both. insert returns nothing because the caller already holds both key
 * values. findByRequirementId returns every link of a requirement.
 */
public interface SoftwareResourceRequirementDAO {

	/**
	 * Insert a row into the SoftwareResourceRequirement table
	 *
	 * @param con		Database connection
	 * @param srr		SoftwareResourceRequirement DAO
	 * @throws SQLException
	 */
	public void insert(Connection con, SoftwareResourceRequirement srr) throws SQLException;

	/**
	 * Delete a row from the SoftwareResourceRequirement table
	 *
	 * @param con					Database connection
	 * @param softwareResourceId	Software resource id
	 * @param requirementId		Requirement id
	 * @throws SQLException
	 */
	public void delete(Connection con, int softwareResourceId, int requirementId) throws SQLException;

	/**
	 * Find a row from the SoftwareResourceRequirement table with the given primary key
	 *
	 * @param con		Database connection
	 * @param softwareResourceId	Software resource id
	 * @param requirementId		Requirement id
	 * @return					SoftwareResourceRequirement object
	 * @throws SQLException
	 */
	public SoftwareResourceRequirement findByPrimaryKey(Connection con, int softwareResourceId, int requirementId) throws SQLException;

	/**
	 * Find rows from the SoftwareResourceRequirement table by software resource id
	 *
	 * @param con				Database connection
	 * @param softwareResourceId	Software resource id
	 * @return					Collection of SoftwareResourceRequirement objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceRequirement */ findBySoftwareResourceId(Connection con, int softwareResourceId) throws SQLException;

	/**
	 * Find a row from the SoftwareResourceRequirement table by requirement id
	 *
	 * @param con				Database connection
	 * @param requirementId		Requirement id
	 * @return					SoftwareResourceRequirement object
	 * @throws SQLException
	 */
	public Collection findByRequirementId(Connection con, int requirementId) throws SQLException;

	/**
	 * Find all records in SoftwareResourceRequirement table
	 *
	 * @param con				Database connection
	 * @return					Collection of SoftwareResourceRequirement objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceRequirement */ findAll(Connection con) throws SQLException;
}
