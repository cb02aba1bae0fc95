/*
 * Declares insert and two lookups for GroupStatsTime records on a caller-supplied Connection. The
 * records are keyed by a java.util.Date stop timestamp.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.GroupStatsTime;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

public interface GroupStatsTimeDAO {

    public void insert(Connection conn, GroupStatsTime bo)
    throws SQLException;

    /**
     * Returns one GroupStatsTime for an int task id and item id. Which entry counts as latest is
     * up to the implementation.
     */
    public GroupStatsTime findLatestEntry(Connection conn, int taskId, int itemId)
    throws SQLException;

    public GroupStatsTime findByPrimaryKey(Connection conn, Date stopTs)
    throws SQLException;
}
