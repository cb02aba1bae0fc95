/*
 * Declares the database operations for named configuration rows that belong to a software
 * resource, addressed by an int id. Each lookup comes as a pair of overloads, one of which adds a
 * lockRecord flag.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareResourceCfgData;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO interface for SoftwareResourceCfgData
 */
public interface SoftwareResourceCfgDataDAO
{
    
	int insert(Connection connection, SoftwareResourceCfgData dataObject) throws SQLException;

	void update(Connection connection, SoftwareResourceCfgData dataObject)  throws SQLException;

	void delete(Connection connection, int id) throws SQLException;

	SoftwareResourceCfgData findByPrimaryKey(Connection connection, int id) throws SQLException;

	/**
	 * The lockRecord flag asks that the fetched row be locked for the rest of the caller's
	 * transaction on this Connection.
	 */
	SoftwareResourceCfgData findByPrimaryKey(Connection connection, boolean lockRecord, int id) throws SQLException; 

	Collection findBySoftwareResource(Connection connection, int softwareResourceId) throws SQLException;

	Collection findBySoftwareResource(Connection connection, boolean lockRecord, int softwareResourceId) throws SQLException;

	/**
	 * Looks up a row by its name within one resource, so the same name under another resource id
	 * does not match; it returns a single object rather than a Collection.
	 */
	SoftwareResourceCfgData findBySoftwareResourceAndName(Connection connection, int softwareResourceId, String name) throws SQLException;

    SoftwareResourceCfgData findBySoftwareResourceAndName(Connection connection, boolean lockRecord, int softwareResourceId, String name) throws SQLException;
}
