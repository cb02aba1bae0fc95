/*
 * Declares database access for ClusterResourceInFailover records. It offers insert, update,
 * delete, lookups by id, primary key or of all rows, and two finders keyed on a cluster resource
 * id.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ClusterResourceInFailover;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ClusterResourceInFailoverDAO {
    public int insert(Connection conn, ClusterResourceInFailover dto) throws SQLException;  
	public void update(Connection conn, ClusterResourceInFailover dto) throws SQLException;  
	public void delete(Connection conn, int id) throws SQLException;
	public ClusterResourceInFailover findById(Connection conn, int id) throws SQLException;			
	/**
	 * This finder and findByClusterResourceId below share the parameter name clusterResourceId, so
	 * only the method name tells the two lookups apart.
	 */
	public Collection findByFailoverClusterResourceId(Connection conn, int clusterResourceId) throws SQLException;
	public Collection findByClusterResourceId(Connection conn, int clusterResourceId) throws SQLException;
	public Collection findAll(Connection conn) throws SQLException;	
	public ClusterResourceInFailover findByPrimaryKey(Connection conn, int id) throws SQLException;

}
