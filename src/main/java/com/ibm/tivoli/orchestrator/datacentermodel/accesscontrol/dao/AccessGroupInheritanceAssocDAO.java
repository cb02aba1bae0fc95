/*
 * Declares the database contract for AccessGroupInheritanceAssoc records, which pair a parent id
 * with a child id. Records can be fetched by their own id, by either side of the pair, or by both
 * sides together. Each call takes a caller-supplied Connection and throws SQLException.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessGroupInheritanceAssoc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface AccessGroupInheritanceAssocDAO {
	
	public int insert(Connection conn, AccessGroupInheritanceAssoc bean) throws SQLException;

	public void update(Connection conn, AccessGroupInheritanceAssoc bean) throws SQLException;

	public void delete(Connection conn, int id) throws SQLException;
	
	public AccessGroupInheritanceAssoc findByPrimaryKey(Connection conn, int id) throws SQLException;
    
	public Collection findByParentId(Connection conn, int id) throws SQLException;   
    
	public Collection findByChildId(Connection conn, int id) throws SQLException;
	
	/**
	 * When both parent and child ids are given, the result is a single record instead of a
	 * Collection.
	 */
	public AccessGroupInheritanceAssoc findByParentAndChildIds(Connection conn, int parentId, int childId) throws SQLException;
	
    public Collection findAll(Connection conn) throws SQLException;
}
