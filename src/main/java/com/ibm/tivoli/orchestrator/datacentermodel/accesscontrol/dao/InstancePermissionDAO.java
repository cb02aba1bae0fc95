/*
 * Declares insert, update, delete and lookups for InstancePermission records, keyed by id or name.
 * Each call takes a caller-supplied Connection and throws SQLException.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.InstancePermission;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface InstancePermissionDAO {
	
	public int insert(Connection conn, InstancePermission bean) throws SQLException;

	public void update(Connection conn, InstancePermission bean) throws SQLException;

	public void delete(Connection conn, int id) throws SQLException;
	
	public InstancePermission findByPrimaryKey(Connection conn, int id) throws SQLException;
    
	public InstancePermission findByName(Connection conn, String name) throws SQLException;
	
    /**
     * Returns the permissions linked to the given role id as a raw Collection.
     */
    public Collection findByRoleId(Connection conn, int id) throws SQLException; 
	
    public Collection findAll(Connection conn) throws SQLException;

}
