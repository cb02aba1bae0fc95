/*
 * Declares the database operations for links between a software resource and a capability, keyed
 * by a resource id and a capability id together; every call runs on a Connection the caller
 * supplies.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareResourceCapability;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO interface for SoftwareResourceCapability
 */
public interface SoftwareResourceCapabilityDAO
{

	void insert(Connection connection, SoftwareResourceCapability dataObject) throws SQLException;

	void delete(Connection connection, int softwareResourceId, int capabilityId) throws SQLException;

	SoftwareResourceCapability findByPrimaryKey(Connection connection, int softwareResourceId, int capabilityId) throws SQLException;

	Collection findBySoftwareResourceId(Connection connection, int softwareResourceId) throws SQLException;

	/**
	 * Returns one object for a capability id, whereas findBySoftwareResourceId returns a raw
	 * Collection, since one resource can hold several capabilities.
	 */
	SoftwareResourceCapability findByCapabilityId(Connection connection, int capabilityId) throws SQLException;

	Collection findAll(Connection connection) throws SQLException;

}
