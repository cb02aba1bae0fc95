/*
 * Declares persistence operations for EventSubscriptionProperties records. These can be looked up
 * by their own id or gathered per event subscription. Every method runs on the caller's
 * Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.EventSubscriptionProperties;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface EventSubscriptionPropertiesDAO {

    public int insert(Connection conn, EventSubscriptionProperties bo)
    throws SQLException;

    public void update(Connection conn, EventSubscriptionProperties bo)
    throws SQLException;

    public void delete(Connection conn, int eventSubscriptionPropertiesId)
    throws SQLException;

    public EventSubscriptionProperties findByPrimaryKey(Connection conn, int eventSubscriptionPropertiesId)
    throws SQLException;

    /**
     * Gathers all property records of one event subscription into a raw Collection.
     */
    public Collection findByEventSubscriptionId(Connection conn, int eventSubscriptionId)
    throws SQLException;

    public Collection findAll(Connection conn)
    throws SQLException;
}
