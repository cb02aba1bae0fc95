/*
 * Declares JDBC persistence for OAParameter records. The finders look them up by OA type or by OA
 * instance. Each method uses the caller's Connection and declares SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.OAParameter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.OAParameter
 */
public interface OAParameterDAO  {

  public int insert(Connection connection, OAParameter oAParameter) throws SQLException;

  public void update(Connection connection, OAParameter oAParameter) throws SQLException;

  public void delete(Connection connection, int id) throws SQLException;

  public OAParameter findByPrimaryKey(Connection connection, int id) throws SQLException;

  /**
   * Returns every parameter of one OA type as a Collection.
   */
  public Collection findByOaTypeId(Connection connection, int oaTypeId) throws SQLException;

  /**
   * Adds parameterName to the OA type filter and returns a single OAParameter, so the contract
   * expects the pair to pick out at most one parameter.
   */
  public OAParameter findByOaTypeIdAndParameterName(Connection connection, int oaTypeId, String parameterName) throws SQLException;

  public Collection findAll(Connection connection) throws SQLException;

  /**
   * Looks up parameters through an OA instance id rather than an OA type id.
   */
  public Collection findByOaInstanceId(Connection connection, int oaInstanceId) throws SQLException;

}
