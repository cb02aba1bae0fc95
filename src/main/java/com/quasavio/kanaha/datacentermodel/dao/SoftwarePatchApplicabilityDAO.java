/*
 * Declares the database operations for patch applicability rows, which are addressed by one int
 * id, and the lookups of those rows by software module or by software patch.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwarePatchApplicability;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO interface for SoftwarePatchApplicability
 */
public interface SoftwarePatchApplicabilityDAO
{
	/**
	 * Returns an int, unlike the void insert of the composite-key link DAOs; delete and
	 * findByPrimaryKey take that id.
	 */
	int insert(Connection connection, SoftwarePatchApplicability dataObject) throws SQLException;

	void update(Connection connection, SoftwarePatchApplicability dataObject)  throws SQLException;

	void delete(Connection connection, int id) throws SQLException;

	SoftwarePatchApplicability findByPrimaryKey(Connection connection, int id) throws SQLException;

	Collection findBySoftwareModuleId(Connection connection, int softwareModuleId) throws SQLException;

	Collection findBySoftwarePatchId(Connection connection, int softwarePatchId) throws SQLException;
}
