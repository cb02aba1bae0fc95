/*
 * Declares JDBC persistence for PropertyDiscoveredBy records, which link a discovery id to a
 * property id. Each method uses the caller's Connection and declares SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.PropertyDiscoveredBy;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.PropertyDiscoveredBy
 */
public interface PropertyDiscoveredByDAO  {

  public int insert(Connection connection, PropertyDiscoveredBy propertyDiscoveredBy) throws SQLException;

  public void update(Connection connection, PropertyDiscoveredBy propertyDiscoveredBy) throws SQLException;

  public void delete(Connection connection, int id) throws SQLException;

  public PropertyDiscoveredBy findByPrimaryKey(Connection connection, int id) throws SQLException;

  /**
   * Takes both ids and returns a single record, so each discovery and property pair is expected
   * once.
   */
  public PropertyDiscoveredBy findByDiscoveryIdPropertyId(Connection connection, int discoveryId, int propertyId) throws SQLException;

  /**
   * This finder and findByDiscoveryId read the links from either side and return Collections.
   */
  public Collection findByPropertyId(Connection connection, int propertyId) throws SQLException;

  public Collection findByDiscoveryId(Connection connection, int discoveryId) throws SQLException;

  public Collection findAll(Connection connection) throws SQLException;

}
