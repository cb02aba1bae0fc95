/*
 * Declares the database contract for AccessDomain records: insert, update and delete by int id,
 * single lookups by id or name, and collection lookups by parent, object, role and user, or all
 * rows. Each method runs on a JDBC Connection the caller passes in and reports database failures
 * as SQLException.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessDomain;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface AccessDomainDAO {
	
	public int insert(Connection conn, AccessDomain bean) throws SQLException;

	public void update(Connection conn, AccessDomain bean) throws SQLException;

	public void delete(Connection conn, int id) throws SQLException;
	
	public AccessDomain findByPrimaryKey(Connection conn, int id) throws SQLException;
    
	public AccessDomain findByName(Connection conn, String name) throws SQLException;
    
    /**
     * Unlike the other id parameters, this one is a boxed Integer. Domains without a parent have
     * their own lookup, findByNullParent.
     */
    public Collection findByParentAccessDomainId(Connection conn, Integer id) throws SQLException;   
    
    public Collection findByNullParent(Connection conn) throws SQLException;
    
    public Collection findByObjectId(Connection conn, int objectId) throws SQLException;   
    
    /**
     * The Collection is raw, so callers must cast its elements to the type they expect.
     */
    public Collection findByInstanceAccessRoleAndUser(Connection conn, int roleId, int userId) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;
}
