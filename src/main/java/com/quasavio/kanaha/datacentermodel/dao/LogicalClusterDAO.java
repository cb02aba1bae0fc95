/*
 * Declares JDBC persistence for LogicalCluster records, keyed by an int cluster id. Clusters can
 * also be found by software module, by virtual IP address, or by both.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.LogicalCluster;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface LogicalClusterDAO {
 
    public int insert(Connection conn, LogicalCluster value) throws SQLException;

    public void update(Connection conn, LogicalCluster value) throws SQLException;

    public void delete(Connection conn, int clusterId) throws SQLException;

    public LogicalCluster findByPrimaryKey(Connection conn, int clusterId) throws SQLException;

    /**
     * The module id is an Integer and the result is a Collection, so one module may map to several
     * clusters.
     */
    public Collection findBySoftwareModuleId(Connection conn, Integer softwareModuleId) throws SQLException;

    /**
     * Returns one cluster, so each VIP id identifies at most one cluster.
     */
    public LogicalCluster findByVipId(Connection conn, Integer vipId) throws SQLException;

    /**
     * Takes the software module id first and the virtual IP address id second.
     */
    public LogicalCluster findBySoftwareIdAndVipId(Connection conn, Integer softwareModuleId, Integer virtualIpAddressId) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;

}
