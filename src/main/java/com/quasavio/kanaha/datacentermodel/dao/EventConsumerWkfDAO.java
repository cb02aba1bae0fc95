/*
 * Declares persistence operations for EventConsumerWkf records on a caller-supplied Connection,
 * mirroring the Java consumer interface with its id and name lookups.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.EventConsumerWkf;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface EventConsumerWkfDAO  {

    public int insert(Connection conn, EventConsumerWkf bo)
    throws SQLException;

    public void update(Connection conn, EventConsumerWkf bo)
    throws SQLException;

    public void delete(Connection conn, int consumerWkfId)
    throws SQLException;

    public EventConsumerWkf findByPrimaryKey(Connection conn, int consumerWkfId)
    throws SQLException;

    /**
     * Returns at most one EventConsumerWkf for the given name, as the return type is a single
     * object.
     */
    public EventConsumerWkf findByName(Connection conn, String name)
    throws SQLException;

    public Collection findAll(Connection conn)
    throws SQLException;
}
