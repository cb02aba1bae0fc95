/*
 * Declares JDBC persistence for OAType records, with lookups by id, by name and by class name.
 * Each method uses the caller's Connection and declares SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.OAType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.OAType
 */
public interface OATypeDAO  {

  public int insert(Connection connection, OAType oAType) throws SQLException;

  public void update(Connection connection, OAType oAType) throws SQLException;

  public void delete(Connection connection, int id) throws SQLException;

  public OAType findByPrimaryKey(Connection connection, int id) throws SQLException;

  public OAType findByName(Connection connection, String name) throws SQLException;

  /**
   * Single-result lookup keyed on a class name string rather than on the type's own name.
   */
  public OAType findByOaClassName(Connection connection, String className) throws SQLException;

  public Collection findAll(Connection connection) throws SQLException;

}
