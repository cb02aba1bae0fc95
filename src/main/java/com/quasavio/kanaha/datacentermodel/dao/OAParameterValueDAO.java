/*
 * Declares JDBC persistence for OAParameterValue records. These are looked up by parameter, by
 * instance, or by an instance combined with a parameter id or a parameter name. Each method uses
 * the caller's Connection and declares SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.OAParameterValue;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.OAParameterValue
 */
public interface OAParameterValueDAO  {

  public int insert(Connection connection, OAParameterValue oAParameterValue) throws SQLException;

  public void update(Connection connection, OAParameterValue oAParameterValue) throws SQLException;

  public void delete(Connection connection, int id) throws SQLException;

  public OAParameterValue findByPrimaryKey(Connection connection, int id) throws SQLException;

  public Collection findByOAParameterId(Connection connection, int OAParameterId) throws SQLException;

  /**
   * Overload of findByOAParameterId with a leading boolean. The boolean comes first, so a call
   * with (connection, id) still binds to the two-argument form.
   */
  public Collection findByOAParameterId(Connection connection, boolean isDesiredOutputException, int OAParameterId) throws SQLException;

  public Collection findByOAInstanceId(Connection connection, int OAInstanceId) throws SQLException;

  /**
   * An instance id together with a parameter id returns one value, so the contract expects at most
   * one value per pair.
   */
  public OAParameterValue findByOAInstanceIdAndOAParameterId(Connection connection, int OAInstanceId, int OAParameterId) throws SQLException;

  /**
   * Same single-value lookup as the previous one, with the parameter given by name instead of by
   * id.
   */
  public OAParameterValue findByOAInstanceIdAndParameterName(Connection connection, int OAInstanceId, String parameterName) throws SQLException;

}
