/*
 * Declares database access for ClusterNode records: insert, update, delete, and lookups by cluster
 * node id, by referenced node id or of all rows. Each method runs on a Connection the caller
 * passes in.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ClusterNode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ClusterNodeDAO {

	public int insert(Connection conn, ClusterNode dto) throws SQLException;
  
	public void update(Connection conn, ClusterNode dto) throws SQLException;
  
	public void delete(Connection conn, int clusterNodeId) throws SQLException;

	public ClusterNode findByClusterNodeId(Connection conn, int clusterNodeId) throws SQLException;
		
	/**
	 * The returned Collection declares no element type, so callers must cast each element.
	 */
	public Collection findByReferencedNodeId(Connection conn, int referencedNodeId) throws SQLException;
  
	public Collection findAll(Connection conn) throws SQLException;
	
	public ClusterNode findByPrimaryKey(Connection conn, int clusterNodeId) throws SQLException;

}
