/*
 * Declares the database contract for InstanceAccessRole records. Roles can be looked up by id or
 * name, and collected by parent role, by missing parent, by access domain, or by instance
 * permission. Each call takes a caller-supplied Connection and reports failures as SQLException.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.InstanceAccessRole;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface InstanceAccessRoleDAO {
	
	public int insert(Connection conn, InstanceAccessRole bean) throws SQLException;

	public void update(Connection conn, InstanceAccessRole bean) throws SQLException;

	public void delete(Connection conn, int id) throws SQLException;
	
	public InstanceAccessRole findByPrimaryKey(Connection conn, int id) throws SQLException;
    
	public InstanceAccessRole findByName(Connection conn, String name) throws SQLException;
	
    /**
     * As in AccessDomainDAO, the parent id is a boxed Integer. The separate findByNullParent
     * covers roles that have no parent.
     */
    public Collection findByParentRoleId(Connection conn, Integer id) throws SQLException;
    
    public Collection findByNullParent(Connection conn) throws SQLException;
    
    public Collection findByAccessDomainId(Connection conn, int id) throws SQLException;
    
    /**
     * The int parameter is a permission id, used to find the roles linked to that permission.
     */
    public Collection findByInstancePermission(Connection conn, int id) throws SQLException;
	
    public Collection findAll(Connection conn) throws SQLException;

}
