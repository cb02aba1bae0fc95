/*
 * Declares JDBC persistence for PropertyValue records, each tied to a property id and a position.
 * Each method takes the caller's Connection and declares SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.PropertyValue;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.PropertyValue
 */
public interface PropertyValueDAO  {

  public int insert(Connection connection, PropertyValue propertyvalue) throws SQLException;

  public void update(Connection connection, PropertyValue propertyvalue) throws SQLException;

  public void delete(Connection connection, int id) throws SQLException;

  /**
   * Declared separately from findByPrimaryKey, although both take one int and return one
   * PropertyValue.
   */
  public PropertyValue findById(Connection connection, int id) throws SQLException;

  public Collection findByPropertyId(Connection connection, int propertyId) throws SQLException;

  /**
   * Property id plus position returns a single value, so each position is expected at most once
   * per property.
   */
  public PropertyValue findByPropertyIdAndPosition(Connection connection, int propertyId, int position) throws SQLException;

  public PropertyValue findByPrimaryKey(Connection connection, int id) throws SQLException;

}
