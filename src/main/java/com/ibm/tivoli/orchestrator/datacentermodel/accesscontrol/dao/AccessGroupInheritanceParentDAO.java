/*
 * Declares insert, update, delete and lookups for AccessGroupInheritanceParent records on a
 * caller-supplied Connection. Failures come back as SQLException.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessGroupInheritanceParent;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface AccessGroupInheritanceParentDAO {
	
	
	public int insert(Connection conn, AccessGroupInheritanceParent bean) throws SQLException;

	public void update(Connection conn, AccessGroupInheritanceParent bean) throws SQLException;

	public void delete(Connection conn, int id) throws SQLException;
	
	public AccessGroupInheritanceParent findByPrimaryKey(Connection conn, int id) throws SQLException;
    
	/**
	 * Like the child interface's version, the lookup by DCM type id returns a single record, not a
	 * Collection.
	 */
	public AccessGroupInheritanceParent findByDcmTypeId(Connection conn, int id) throws SQLException;
	
    public Collection findAll(Connection conn) throws SQLException;
}
