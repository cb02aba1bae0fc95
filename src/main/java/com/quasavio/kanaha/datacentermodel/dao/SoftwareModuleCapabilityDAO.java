/*
 * Declares insert, delete and lookups for rows linking a software module to a capability, keyed by
 * the pair of their int ids, each on a caller-supplied Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareModuleCapability;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface is used to access SOFTWARE_MODULE_CAPABILITY table.
 * 
 *
 */
public interface SoftwareModuleCapabilityDAO
{
    
	/**
	 * Returns void; delete and findByPrimaryKey locate the row by the module and capability ids.
	 */
	void insert(Connection con, SoftwareModuleCapability i)
	    throws SQLException;

	void delete(Connection con, int softwareModuleId, int capabilityId)
		throws SQLException;
	
	SoftwareModuleCapability findByPrimaryKey(Connection con, 
		int softwareModuleId, int capabilityId)
		throws SQLException;
	
	Collection findBySoftwareModuleId(Connection con, int softwareModuleId)
		throws SQLException;
	
	SoftwareModuleCapability findByCapabilityId(Connection con,
		int capabilityId)
		throws SQLException;
	
	Collection findAll(Connection con) throws SQLException;
	
}
