/*
 * Declares persistence operations for EventFilterXpr records. Besides basic insert, update and
 * delete, these records can be fetched by id, by owning event subscription, or all at once. Each
 * method takes the caller's Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.EventFilterXpr;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface EventFilterXprDAO {

    public int insert(Connection conn, EventFilterXpr bo)
    throws SQLException;

    public void update(Connection conn, EventFilterXpr bo)
    throws SQLException;

    public void delete(Connection conn, int eventFilterXprId)
    throws SQLException;

    public EventFilterXpr findByPrimaryKey(Connection conn, int eventFilterXprId)
    throws SQLException;

    /**
     * Returns the filter expressions tied to one event subscription as a raw Collection.
     */
    public Collection findByEventSubscriptionId(Connection conn, int eventSubscriptionId)
    throws SQLException;

    public Collection findAll(Connection conn)
    throws SQLException;

}
