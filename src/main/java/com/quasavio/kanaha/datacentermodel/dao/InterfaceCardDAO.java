/*
 * Declares JDBC persistence for InterfaceCard records, with the caller passing the Connection on
 * each call. Cards can be looked up by id, by name, by owning system and by card type. They can
 * also be looked up by the pair of system name and card name.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.InterfaceCard;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface InterfaceCardDAO {
 
    public int insert(Connection conn, InterfaceCard value) throws SQLException;

    public void update(Connection conn, InterfaceCard value) throws SQLException;

    public void delete(Connection conn, int cardId) throws SQLException;

    /**
     * Has the same signature as findByPrimaryKey, so either gives the single card for a card id.
     */
    public InterfaceCard findByCardId(Connection conn, int cardId) throws SQLException;

    public InterfaceCard findByName(Connection conn, String name) throws SQLException;

    public Collection findBySystemId(Connection conn, int systemId) throws SQLException;

    public Collection findByInterfaceCardTypeId(Connection conn, int interfaceCardTypeId) throws SQLException;

    /**
     * Filters on system and card type together; the two ints are system first, then type.
     */
    public Collection findBySystemIdAndInterfaceCardTypeId(Connection conn, int systemId, int interfaceCardTypeId) throws SQLException;

    /**
     * Identifies a card by the owning system's name plus the card's own name, returning at most
     * one InterfaceCard.
     */
    public InterfaceCard findBySystemNameAndCardName(Connection conn, String systemName, String name) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;

    // Base Value Object finder.
    public InterfaceCard findByPrimaryKey(Connection conn, int cardId) throws SQLException;

}
