/*
 * Declares database access for ClusterNodeInResourceGroup records. It offers insert, update,
 * delete, lookups by id or of all rows, and finders scoped to a cluster domain that can be
 * narrowed to one resource group.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ClusterNodeInResourceGroup;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ClusterNodeInResourceGroupDAO {
    public int insert(Connection conn, ClusterNodeInResourceGroup dto) throws SQLException;  
	public void update(Connection conn, ClusterNodeInResourceGroup dto) throws SQLException;  
	public void delete(Connection conn, int id) throws SQLException;
	public ClusterNodeInResourceGroup findById(Connection conn, int id) throws SQLException;			
	/**
	 * The domain id is an Integer and the resource group id is an int, so only the domain argument
	 * can be passed as null.
	 */
	public Collection findByClusterDomainAndResourceGroupId(Connection conn, Integer clusterDomainId, int resourceGroupId) throws SQLException;
	public Collection findByClusterDomain(Connection conn, Integer clusterDomainId) throws SQLException;
	public Collection findAll(Connection conn) throws SQLException;	
	public ClusterNodeInResourceGroup findByPrimaryKey(Connection conn, int id) throws SQLException;

}
