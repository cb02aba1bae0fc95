/*
 * Declares the database operations for links between a software module and a requirement, keyed by
 * a module id and a requirement id together; every call runs on a caller-supplied Connection and
 * can throw SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareModuleRequirement;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO interface for SoftwareModuleRequirement
 */
public interface SoftwareModuleRequirementDAO
{
	void insert(Connection connection, SoftwareModuleRequirement dataObject) throws SQLException;

	void delete(Connection connection, int softwareModuleId, int requirementId) throws SQLException;

	SoftwareModuleRequirement findByPrimaryKey(Connection connection, int softwareModuleId, int requirementId) throws SQLException;

	Collection findBySoftwareModuleId(Connection connection, int softwareModuleId) throws SQLException;

	/**
	 * Returns a single object, not a Collection, so one requirement id resolves to at most one
	 * module link, while one module can hold many.
	 */
	SoftwareModuleRequirement findByRequirementId(Connection connection, int requirementId) throws SQLException;

	Collection findAll(Connection connection) throws SQLException;
}
