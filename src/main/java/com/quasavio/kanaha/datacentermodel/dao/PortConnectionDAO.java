/*
 * Declares JDBC persistence for PortConnection records. Each record is found by its id or by the
 * port ids at its two ends. Each method uses the caller's Connection and declares SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.PortConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.PortConnection
 */
public interface PortConnectionDAO  {

  public int insert(Connection connection, PortConnection portConnection) throws SQLException;

  public void update(Connection connection, PortConnection portConnection) throws SQLException;

  public void delete(Connection connection, int connectionId) throws SQLException;

  /**
   * Declared separately from findByPrimaryKey, although both take one int and return one
   * PortConnection.
   */
  public PortConnection findByConnectionId(Connection connection, int connectionId) throws SQLException;

  /**
   * Matches only the first port slot. A port stored in the second slot needs findByPortId2.
   */
  public PortConnection findByPortId1(Connection connection, int portId) throws SQLException;

  public PortConnection findByPortId2(Connection connection, int portId) throws SQLException;

  /**
   * Argument order matters: portId1 and portId2 are both int, so a swap compiles silently.
   */
  public PortConnection findByPortIds(Connection connection, int portId1, int portId2) throws SQLException;

  public Collection findAll(Connection connection) throws SQLException;

  public PortConnection findByPrimaryKey(Connection connection, int id) throws SQLException;

}
