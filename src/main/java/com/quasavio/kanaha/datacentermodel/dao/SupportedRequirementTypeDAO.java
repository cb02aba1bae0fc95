package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SupportedRequirementType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Persistence contract for requirement types supported by a software module. insert returns the
 * generated primary key. findBySoftwareModuleAndTypeValue returns a single row, so each type value
 * appears at most once per module. findByValue searches by type across all modules and returns a
 * collection, since the same type may be supported by several modules. findBySoftwareModule
 * returns every type supported by one module.
 */
public interface SupportedRequirementTypeDAO {

	/**
	 * Insert a row to the SupportedRequirementType table
	 *
	 * @param con		Database connection
	 * @param srt				SupportedRequirementType DAO
	 * @return					primary key
	 * @throws SQLException
	 */
	public int insert(Connection con, SupportedRequirementType srt) throws SQLException;

	/**
	 * Update a row in the SupportedRequirementType table
	 *
	 * @param con		Database connection
	 * @param srt		SupportedRequirementType DAO
	 * @throws SQLException
	 */
	public void update(Connection con, SupportedRequirementType srt) throws SQLException;

	/**
	 * Delete a row from the SupportedRequirementType table
	 *
	 * @param con  				Database connection
	 * @param id  				Primary key
	 * @throws SQLException
	 */
	public void delete(Connection con, int id) throws SQLException;

	/**
	 * Finds a row from the SupportedRequirementType table using primary key
	 *
	 * @param con		Database connection
	 * @param id		Primary key
	 * @return			SupportedRequirementType DAO
	 * @throws SQLException
	 */
	public SupportedRequirementType findByPrimaryKey(Connection con, int id) throws SQLException;


	/**
	 * Finds a row from the SupportedRequirementType table by the type and softwareModuleId attribute
	 *
	 * @param con		Database connection
	 * @param softwareModuleId values for softwareModuleId attribute.
	 * @param type values for type attribute.
	 * @return			SupportedRequirementType DAO
	 * @throws SQLException
	 */
	public SupportedRequirementType findBySoftwareModuleAndTypeValue(Connection con, int softwareModuleId, String type) throws SQLException;

	/**
	 * Finds a collection of rows from the SupportedRequirementType table by the softwareModuleId attribute
	 *
	 * @param con		Database connection
	 * @param softwareModuleId values for softwareModuleId attribute.
	 * @return			Collection of SupportedRequirementType objects
	 * @throws SQLException
	 */
	public Collection /*SupportedRequirementType*/ findBySoftwareModule(Connection con, int softwareModuleId) throws SQLException;

	/**
	 * Finds a collection of rows from the SupportedRequirementType table by the value attribute
	 *
	 * @param con		Database connection
	 * @param type values for type attribute.
	 * @return			Collection of SupportedRequirementType objects
	 * @throws SQLException
	 */
	public Collection /*SupportedRequirementType*/ findByValue(Connection con, String type) throws SQLException;

	/**
	 * Finds all rows from the SupportedRequirementType table
	 *
	 * @param con		Database connection
	 * @return 			Collection of SupportedRequirementType objects
	 * @throws SQLException
	 */
	public Collection /*SupportedRequirementType*/ findAll(Connection con) throws SQLException;
}
