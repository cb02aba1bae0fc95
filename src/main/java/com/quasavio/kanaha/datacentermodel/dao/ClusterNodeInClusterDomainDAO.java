/*
 * Declares database access for ClusterNodeInClusterDomain records, whose finders match on a
 * cluster node id and a cluster domain id. Besides insert, update, delete and id lookups, it lists
 * the records of one node or of one domain. It can also fetch the single record for a domain plus
 * a node, given either by id or by name.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ClusterNodeInClusterDomain;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ClusterNodeInClusterDomainDAO {

	public int insert(Connection conn, ClusterNodeInClusterDomain dto) throws SQLException;
  
	public void update(Connection conn, ClusterNodeInClusterDomain dto) throws SQLException;
  
	public void delete(Connection conn, int id) throws SQLException;

	public ClusterNodeInClusterDomain findById(Connection conn, int id) throws SQLException;
		
	public Collection findByClusterNodeId(Connection conn, int clusterNodeId) throws SQLException;
	
	public Collection findByClusterDomainId(Connection conn, int clusterDomainId) throws SQLException;
	
	/**
	 * Returns one record, not a Collection, for a given domain id and node id.
	 */
	public ClusterNodeInClusterDomain findByClusterDomainAndNodeId(Connection conn, int clusterDomainId, int clusterNodeId) throws SQLException;
	
	public ClusterNodeInClusterDomain findByClusterDomainAndNodeName(Connection conn, int clusterDomainId, String clusterNodeName) throws SQLException;
  
	public Collection findAll(Connection conn) throws SQLException;
	
	public ClusterNodeInClusterDomain findByPrimaryKey(Connection conn, int id) throws SQLException;

}
