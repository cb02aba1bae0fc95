/*
 * Declares the storage operations for server template software module rows: insert, update and
 * delete, a lookup by key, and lookups by software module id, by server template id, by both, or
 * all rows. Each call runs on a Connection the caller supplies.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ServerTemplateSWModule;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface is used to access SERVER_TEMPLATE_SW_MODULE table.
 *
 */
public interface ServerTemplateSWModuleDAO
{
    // insert server template software module into DB
    int insert(Connection con, ServerTemplateSWModule serverTemplateSWModule)
    throws SQLException;
    
    // update
    void update(Connection con, ServerTemplateSWModule m)
    	throws SQLException;
    
    // delete
    void delete(Connection con, int softwareModuleId)
    	throws SQLException;

    // find by primary key
    ServerTemplateSWModule findByPrimaryKey(Connection con, int softwareModuleId)    
        throws SQLException;
    
    Collection findBySoftwareModuleId(Connection con, int id)
    	throws SQLException;
    
    Collection findByServertemplateId(Connection con, int id)
	throws SQLException;
    
	/**
	 * Takes both ids as primitive ints, so neither can be null, and returns a single object rather
	 * than a Collection.
	 */
	ServerTemplateSWModule findBySoftwareIdAndServerTemplateId(Connection con, int softwareModuleId, int serverTemplateId)
		throws SQLException;
    
    Collection findAll(Connection con) throws SQLException;
}
