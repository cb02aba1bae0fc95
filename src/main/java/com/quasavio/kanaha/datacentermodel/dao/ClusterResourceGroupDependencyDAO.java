/*
 * Declares database access for ClusterResourceGroupDependency records, which are found by source
 * resource group id, by target resource group id or by cluster domain. To the usual insert,
 * update, delete and id finders it adds a single-record lookup by domain and relationship name.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ClusterResourceGroupDependency;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ClusterResourceGroupDependencyDAO {
    public int insert(Connection conn, ClusterResourceGroupDependency dto) throws SQLException;  
	public void update(Connection conn, ClusterResourceGroupDependency dto) throws SQLException;  
	public void delete(Connection conn, int id) throws SQLException;
	public ClusterResourceGroupDependency findById(Connection conn, int id) throws SQLException;			
	public Collection findByClusterDomainId(Connection conn, Integer clusterDomainId) throws SQLException;
	public Collection findBySourceResourceGroupId(Connection conn, int resourceGroupId) throws SQLException;
	public Collection findByTargetResourceGroupId(Connection conn, int resourceGroupId) throws SQLException;
	/**
	 * Returns one record, not a Collection, for a domain id and relationship name.
	 */
	public ClusterResourceGroupDependency findByClusterDomainAndRelationshipName(Connection conn, Integer clusterDomainId, String relationshipName) throws SQLException;	
	public Collection findAll(Connection conn) throws SQLException;	
	public ClusterResourceGroupDependency findByPrimaryKey(Connection conn, int id) throws SQLException;

}
