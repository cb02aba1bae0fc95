/*
 * Declares JDBC persistence for InterfaceCardPort records, keyed by an int port id. Ports are
 * found through their parent card, optionally narrowed by port type, port number or name. The
 * caller passes the Connection on each call.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.InterfaceCardPort;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface InterfaceCardPortDAO {
 
    public int insert(Connection conn, InterfaceCardPort value) throws SQLException;

    public void update(Connection conn, InterfaceCardPort value) throws SQLException;

    public void delete(Connection conn, int portId) throws SQLException;

    public Collection findByCardId(Connection conn, int cardId) throws SQLException;

    public Collection findByPortType(Connection conn, int portType) throws SQLException;

    /**
     * Card id comes before port type, and the result is a Collection because more than one port
     * can share that pair.
     */
    public Collection findByCardIdAndPortType(Connection conn, int cardId, int portType) throws SQLException;

    /**
     * Adding the port number narrows the search to one InterfaceCardPort; the argument order is
     * card, type, number.
     */
    public InterfaceCardPort findByCardIdAndPortTypeAndPortNumber(Connection conn, int cardId, int portType, int number) throws SQLException;

    /**
     * A single port is found by its name within one card.
     */
    public InterfaceCardPort findByCardIdAndName(Connection conn, int cardId, String name) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;

    // Base Value Object finder.
    public InterfaceCardPort findByPrimaryKey(Connection conn, int portId) throws SQLException;

}
