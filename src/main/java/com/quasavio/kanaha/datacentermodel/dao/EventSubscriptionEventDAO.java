/*
 * Declares persistence operations for EventSubscriptionEvent links. Each link is keyed by an event
 * subscription id together with an event type id. insert returns void and there is no update.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.EventSubscriptionEvent;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface EventSubscriptionEventDAO  {

    public void insert(Connection conn, EventSubscriptionEvent bo)
    throws SQLException;

    /**
     * Deletion and findByPrimaryKey both need the pair of ids, because neither id alone identifies
     * a link.
     */
    public void delete(Connection conn, int eventSubscriptionId, int eventTypeId)
    throws SQLException;

    public Collection findByEventSubscriptionId(Connection conn, int eventSubscriptionId)
    throws SQLException;

    public Collection findByEventTypeId(Connection conn, int eventTypeId)
    throws SQLException;

    public Collection findAll(Connection conn)
    throws SQLException;

    public EventSubscriptionEvent findByPrimaryKey(Connection conn, int eventSubscriptionId, int eventTypeId)
    throws SQLException;
}
