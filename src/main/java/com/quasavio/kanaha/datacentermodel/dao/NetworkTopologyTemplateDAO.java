/*
 * Declares JDBC create, read, update and delete operations for NetworkTopologyTemplate objects.
 * Each method runs on the Connection it is passed and declares SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.NetworkTopologyTemplate;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.NetworkTopologyTemplate
 */
public interface NetworkTopologyTemplateDAO  {

  public int insert(Connection connection, NetworkTopologyTemplate nttObject) throws SQLException;

  public void update(Connection connection, NetworkTopologyTemplate nttObject) throws SQLException;

  public void delete(Connection connection, int id) throws SQLException;

  public NetworkTopologyTemplate findByPrimaryKey(Connection connection, int id) throws SQLException;

  public Collection findAll(Connection connection) throws SQLException;

  /**
   * Returns a single template rather than a Collection, so the contract expects at most one match
   * per name.
   */
  public NetworkTopologyTemplate findByName(Connection connection, String name) throws SQLException;

}
