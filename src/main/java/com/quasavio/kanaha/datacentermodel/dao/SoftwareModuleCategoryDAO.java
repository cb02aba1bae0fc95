/*
 * Declares the database operations for links between a software module and a category, where each
 * link is keyed by a module id and a category id together; every call runs on a Connection the
 * caller supplies.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareModuleCategory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO interface for SoftwareModuleCategory
 */
public interface SoftwareModuleCategoryDAO
{
	void insert(Connection connection, SoftwareModuleCategory dataObject) throws SQLException;

	void update(Connection connection, SoftwareModuleCategory dataObject)  throws SQLException;

	void delete(Connection connection, int softwareModuleId, int categoryId) throws SQLException;

	SoftwareModuleCategory findByPrimaryKey(Connection connection, int softwareModuleId, int categoryId) throws SQLException;

	/**
	 * Returns a raw Collection, because one module can carry several category links; callers must
	 * cast each element themselves.
	 */
	Collection findBySoftwareModuleId(Connection connection, int softwareModuleId) throws SQLException;

	Collection findByCategoryId(Connection connection, int categoryId) throws SQLException;
}
