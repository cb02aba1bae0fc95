/*
 * Declares storage operations for GroupStats records, keyed by timestamp and grouped by an Integer
 * group id. insert returns void, and there is no update or delete. Calls run on the caller's
 * Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.GroupStats;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public interface GroupStatsDAO {

    public void insert(Connection conn, GroupStats bo)
    throws SQLException;

    public Collection findAll(Connection conn)
    throws SQLException;

    public GroupStats findByGroupIdAndTimestamp(Connection conn, Integer groupId,
                Date startTs) throws SQLException;

    public Collection findByGroupId(Connection conn, Integer groupId)
    throws SQLException;

    /**
     * Like findByGroupId, returns a raw Collection for one group. Which entries count as latest is
     * set by the implementation.
     */
    public Collection findLatestByGroupID(Connection conn, Integer groupId)
    throws SQLException;

    /**
     * The primary key here is a java.util.Date startTs alone. findByGroupIdAndTimestamp pairs that
     * timestamp with a group id.
     */
    public GroupStats findByPrimaryKey(Connection conn, Date startTs)
    throws SQLException;
}
