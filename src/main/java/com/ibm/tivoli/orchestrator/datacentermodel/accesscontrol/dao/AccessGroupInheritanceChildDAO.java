/*
 * Declares insert, update, delete and lookups for AccessGroupInheritanceChild records on a
 * caller-supplied Connection. Failures come back as SQLException.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessGroupInheritanceChild;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface AccessGroupInheritanceChildDAO {
	
	public int insert(Connection conn, AccessGroupInheritanceChild bean) throws SQLException;

	public void update(Connection conn, AccessGroupInheritanceChild bean) throws SQLException;

	public void delete(Connection conn, int id) throws SQLException;
	
	public AccessGroupInheritanceChild findByPrimaryKey(Connection conn, int id) throws SQLException;
    
	/**
	 * The lookup by DCM type id returns a single record, not a Collection.
	 */
	public AccessGroupInheritanceChild findByDcmTypeId(Connection conn, int id) throws SQLException;
	
    public Collection findAll(Connection conn) throws SQLException;
}
