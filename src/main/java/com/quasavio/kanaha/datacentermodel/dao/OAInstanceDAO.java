/*
 * Declares JDBC persistence and a broad set of queries for OAInstance records. Beyond the basic
 * operations keyed by an int id, most finders combine filters: application id, OA type id, status,
 * parameter name and time bounds. These finders return raw Collections, so callers cast elements
 * themselves. Each method takes a caller-supplied Connection and declares SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.OAInstance;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.OAInstance
 */
public interface OAInstanceDAO  {

  /**
   * Returns an int, while update and delete return nothing.
   */
  public int insert(Connection connection, OAInstance oAInstance) throws SQLException;

  public void update(Connection connection, OAInstance oAInstance) throws SQLException;

  public void delete(Connection connection, int id) throws SQLException;

  public OAInstance findByPrimaryKey(Connection connection, int id) throws SQLException;

  public Collection findByApplicationId(Connection connection, int applicationId) throws SQLException;

  public Collection findByParametername(Connection connection, String parametername) throws SQLException;

  /**
   * The status filter here and in the later finders is a plain int with no enumeration type, so
   * any int compiles.
   */
  public Collection findByOAStatusId(Connection connection, int OAStatusId) throws SQLException;

  public Collection findAll(Connection connection) throws SQLException;

  public Collection findByApplicationIdStatus(Connection connection, int applicationId, int status) throws SQLException;

  public Collection findByApplicationIdOAType(Connection connection, int applicationId, int OATypeId) throws SQLException;

  /**
   * The time bounds are java.util.Date rather than java.sql types. Turning them into statement
   * parameters is left to the implementation.
   */
  public Collection findByPeriod(Connection connection, Date startTime, Date endTime) throws SQLException;

  public Collection findByStatusPeriod(Connection connection, int status, Date startTime, Date endTime) throws SQLException;

  public Collection findByParameternamePeriod(Connection connection, String parameterName, Date startTime, Date endTime) throws SQLException;

  public Collection findByParameternameStatusPeriod(Connection connection, String parameterName, int status, Date startTime, Date endTime) throws SQLException;

  public Collection findByApplicationIdPeriod(Connection connection, int applicationId, Date startTime, Date endTime) throws SQLException;

  public Collection findByApplicationIdStatusPeriod(Connection connection, int applicationId, int status, Date startTime, Date endTime) throws SQLException;

  /**
   * This finder and the next share the same three arguments. The method name alone decides which
   * comparison against the single time is applied.
   */
  public Collection findByApplicationIdOATypeLeStartTime(Connection connection, int applicationId, int OATypeId, Date time) throws SQLException;

  public Collection findByApplicationIdOATypeGtStartTime(Connection connection, int applicationId, int OATypeId, Date time) throws SQLException;

  /**
   * Takes two separate instants, and their order in the argument list matters, since both are Date
   * and the compiler cannot catch a swap.
   */
  public Collection findByOATypeStatusLeStartTimeGtEndTime(Connection connection, int OATypeId, int status, Date fixedTime1, Date fixedEndTime2) throws SQLException;

  public Collection findByOATypeStatusLeEndTime(Connection connection, int OATypeId, int status, Date fixedTime) throws SQLException;

  /**
   * Same shape as findByOATypeStatusLeStartTimeGtEndTime, with an application id in place of the
   * OA type id.
   */
  public Collection findByApplicationIdStatusLeStartTimeGtEndTime(Connection connection, int applicationId, int status, Date fixedTime1, Date fixedEndTime2) throws SQLException;

  public Collection findByStatusLeStartTimeGtEndTime(Connection connection, int status, Date startTime, Date endTime) throws SQLException;

  /**
   * Takes a single Date bound with a status and no other key.
   */
  public Collection findByStatusLeEndTime(Connection connection, int status, Date endTime) throws SQLException;

  /**
   * The instance with the given id, and those with one of the two statuses that ended by endTime.
   */
  public Collection findByStatusesLeEndTime(Connection connection, int oaInstanceId, int status1, int status2, Date endTime) throws SQLException;

}
