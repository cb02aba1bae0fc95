/*
 * Declares insert, update, delete and lookups for EventConsumerJava records, each run on a
 * caller-supplied Connection with SQLException on failure. The name lookup returns a single
 * record, not a Collection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.EventConsumerJava;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface EventConsumerJavaDAO {

    public int insert(Connection conn, EventConsumerJava bo)
    throws SQLException;

    public void update(Connection conn, EventConsumerJava bo)
    throws SQLException;

    public void delete(Connection conn, int consumerJavaId)
    throws SQLException;

    public EventConsumerJava findByPrimaryKey(Connection conn, int consumerJavaId)
    throws SQLException;

    public EventConsumerJava findByName(Connection conn, String name)
    throws SQLException;

    public Collection findAll(Connection conn)
    throws SQLException;
}
