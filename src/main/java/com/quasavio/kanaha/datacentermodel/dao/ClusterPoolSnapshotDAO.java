/*
 * Declares database access for ClusterPoolSnapshot records, with the usual insert, update, delete,
 * primary key and find-all operations. It adds finders by server, cluster, owner, pool, and by
 * server, application and customer ids together. It also has a lookup named for the last snapshot
 * time.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ClusterPoolSnapshot;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ClusterPoolSnapshotDAO {

	public int insert(Connection conn, ClusterPoolSnapshot dto) throws SQLException;
	public void update(Connection conn, ClusterPoolSnapshot dto) throws SQLException;
	public void delete(Connection conn, int clusterPoolSnapshotId) throws SQLException;
	public ClusterPoolSnapshot findByPrimaryKey(Connection conn, int clusterPoolSnapshotId) throws SQLException;
	public Collection findAll(Connection conn) throws SQLException;	
	
	/**
	 * The id arguments of these finders are Integer objects, so callers may pass null; how a null
	 * is matched is decided by the implementation.
	 */
	public Collection findByServerID(Connection conn, Integer serverId) throws SQLException;
	public Collection findByServerIDNullOutTime(Connection conn, Integer serverId) throws SQLException;
	public Collection findByClusterID(Connection conn, Integer clusterId) throws SQLException;
	public Collection findByOwnerAndServerID(Connection conn, Integer ownerId, Integer serverId) throws SQLException;
	public Collection findByServerApplicationCustomerID(Connection conn, Integer serverId, Integer applicationId, Integer customerId) throws SQLException;
	public Collection findByPoolID(Connection conn, Integer poolId) throws SQLException;
	public ClusterPoolSnapshot findLastSnapshotTime(Connection conn) throws SQLException;

}
