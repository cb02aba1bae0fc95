/*
 * Declares database access for ClusterResource records. Alongside insert, update, delete and
 * lookups by id, primary key or name, it has finders by display name, cluster domain, cluster node
 * and resource group. One finder returns the rows of a domain whose cluster node is null, and most
 * finders return raw Collections.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ClusterResource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ClusterResourceDAO {
    public int insert(Connection conn, ClusterResource dto) throws SQLException;  
	public void update(Connection conn, ClusterResource dto) throws SQLException;  
	public void delete(Connection conn, int id) throws SQLException;
	public ClusterResource findById(Connection conn, int id) throws SQLException;	
	public ClusterResource findByName(Connection conn, String name) throws SQLException;	
	public Collection findByDisplayName(Connection conn, String name) throws SQLException;	
	/**
	 * Returns a single record; the node id is an Integer and so may be null, while the domain id
	 * is a primitive int and must always be given.
	 */
	public ClusterResource findByDomainAndNodeAndDisplayName(Connection conn, int clusterDomainId, Integer clusterNodeId, String displayName) throws SQLException;
	public Collection findByDomainIdAndDisplayName(Connection conn, int clusterDomainId, String name) throws SQLException;	
	public Collection findByDomainIdAndClusterNodeId(Connection conn, int clusterDomainId, Integer clusterNodeId) throws SQLException;
	public Collection findByDomainId(Connection conn, int clusterDomainId) throws SQLException;	
	public Collection findByResourceGroupId(Connection conn, Integer resourceGroupId) throws SQLException;	
	public Collection findByDomainIdAndNullClusterNode(Connection conn, int clusterDomainId) throws SQLException;	
	public Collection findAll(Connection conn) throws SQLException;	
	public ClusterResource findByPrimaryKey(Connection conn, int id) throws SQLException;

}
