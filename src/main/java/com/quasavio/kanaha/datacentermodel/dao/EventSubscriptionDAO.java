/*
 * Declares persistence operations for EventSubscription records, with lookups by id, name, filter
 * expression data and subscription properties. Calls share no state beyond the Connection the
 * caller supplies.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.EventSubscription;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface EventSubscriptionDAO {

    public int insert(Connection conn, EventSubscription bo)
    throws SQLException;

    public void update(Connection conn, EventSubscription bo)
    throws SQLException;

    public void delete(Connection conn, int eventSubscriptionId)
    throws SQLException;

    public EventSubscription findByPrimaryKey(Connection conn, int eventSubscriptionId)
    throws SQLException;

    public EventSubscription findByName(Connection conn, String name)
    throws SQLException;

    public Collection findAll(Connection conn)
    throws SQLException;

    /**
     * Selects subscriptions through their filter expressions by matching a String expression type
     * and an int parameter id.
     */
    public Collection findByFilterXprTypeAndParamValue(Connection conn, String filterXprType, int paramId)
    throws SQLException;

    /**
     * Selects subscriptions through their properties by a property name and a String value.
     */
    public Collection findByPropertyNameAndValue(Connection conn, String propertyName, String value)
    throws SQLException;
}
