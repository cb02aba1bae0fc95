/*
 * Declares database access for ClusterResourceDependencyInNode records. It offers insert, update,
 * delete and lookups by id, primary key or of all rows, plus finders by cluster node, by software
 * resource dependency, and by cluster domain together with node.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ClusterResourceDependencyInNode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ClusterResourceDependencyInNodeDAO {
    public int insert(Connection conn, ClusterResourceDependencyInNode dto) throws SQLException;  
	public void update(Connection conn, ClusterResourceDependencyInNode dto) throws SQLException;  
	public void delete(Connection conn, int id) throws SQLException;
	public ClusterResourceDependencyInNode findById(Connection conn, int id) throws SQLException;			
	public Collection findByClusterNodeId(Connection conn, int clusterNodeId) throws SQLException;
	public Collection findBySoftwareResourceDependencyId(Connection conn, int softwareResourceDependencyId) throws SQLException;
	/**
	 * The domain id is a nullable Integer, while the node id is a primitive int named clusterNode.
	 */
	public Collection findByClusterDomainAndClusterNodeId(Connection conn, Integer clusterDomainId, int clusterNode) throws SQLException;	
	public Collection findAll(Connection conn) throws SQLException;	
	public ClusterResourceDependencyInNode findByPrimaryKey(Connection conn, int id) throws SQLException;

}
