/*
 * Declares the database contract for PermissionRoleAssoc records, which link a permission id to an
 * instance access role id. Each call runs on a caller-supplied Connection and throws SQLException.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.PermissionRoleAssoc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface PermissionRoleAssocDAO {
	
	public int insert(Connection conn, PermissionRoleAssoc bean) throws SQLException;

	public void update(Connection conn, PermissionRoleAssoc bean) throws SQLException;

	public void delete(Connection conn, int id) throws SQLException;
	
	public PermissionRoleAssoc findByPrimaryKey(Connection conn, int id) throws SQLException;
    
	/**
	 * The permission and role pair returns a single association, not a Collection.
	 */
	public PermissionRoleAssoc findByPermissionAndRole(Connection conn, int permissionId, int roleId) throws SQLException;
	
    public Collection findByInstanceAccessRoleId(Connection conn, int instanceAccessRoleId) throws SQLException;
    
    public Collection findAll(Connection conn) throws SQLException;
}
