/*
 * Declares persistence operations for EventType records arranged by a parent event type id.
 * Finders cover root types with no parent, children of a given parent, and names within either
 * level. All calls use the caller's Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.EventType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface EventTypeDAO {

    public int insert(Connection conn, EventType bo)
    throws SQLException;

    public void update(Connection conn, EventType bo)
    throws SQLException;

    public void delete(Connection conn, int eventTypeId)
    throws SQLException;

    public EventType findByPrimaryKey(Connection conn, int eventTypeId)
    throws SQLException;

    /**
     * Fetches the types whose parent is absent, the counterpart of findByParentEventTypeId for
     * root entries.
     */
    public Collection findByNullParent(Connection conn)
    throws SQLException;

    public Collection findByParentEventTypeId(Connection conn, Integer parentEventTypeId)
    throws SQLException;

    /**
     * Returns a Collection because the same name can appear under different parents. The two
     * finders below narrow the name to one parent and return a single EventType.
     */
    public Collection findByName(Connection conn, String name)
    throws SQLException;

    public EventType findByNameAndNullParent(Connection conn, String name)
    throws SQLException;

    /**
     * parentEventTypeId is an Integer, yet a separate findByNameAndNullParent exists for the root
     * case.
     */
    public EventType findByNameAndParentEventTypeId(Connection conn, String name, Integer parentEventTypeId)
    throws SQLException;

    public Collection findAll(Connection conn)
    throws SQLException;
}
