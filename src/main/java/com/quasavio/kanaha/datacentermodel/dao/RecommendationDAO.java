package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Recommendation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * DAO interface for Recommendation data, defines operations on recommendation
 * data.
 * 
 */
public interface RecommendationDAO {

  /**
   * Inserts values into database.
   * 
   * @param connection
   *          The database connection
   * @param recommendation
   *          The Recommendation object to be inserted.
   * @return The id of the new record.
   * @throws SQLException
   *           When a database access error occurs.
   */
  int insert(Connection connection, Recommendation recommendation)
      throws SQLException;

  /**
   * Updates values in the database.
   * 
   * @param connection
   *          The database connection
   * @param recommendation
   *          The values to be used when updating the table row.
   * @throws SQLException
   */
  void update(Connection connection, Recommendation recommendation)
      throws SQLException;

  /**
   * Deletes values from the corresponding table row.
   * 
   * @param connection
   *          The database connection
   * @param id
   *          The primary key of the object to be deleted.
   * @throws SQLException
   */
  void delete(Connection connection, int id) throws SQLException;

  /**
   * Gets the object having the primary key id specified and link any related
   * subtables.
   * 
   * @param connection
   *          The database connection
   * @param id
   *          The primary key.
   * @return The matching object.
   * @throws SQLException
   */
  Recommendation findByPrimaryKey(Connection connection, int id)
      throws SQLException;

  /**
   * Gets the object having the primary key id specified and optionally link any
   * related subtables.
   * 
   * @param connection
   *          The database connection.
   * @param main
   *          Return a main call main even if subtables are required.
   * @param id
   *          The primary key.
   * @return The matching object.
   * @throws SQLException
   */
  Recommendation findByPrimaryKey(Connection connection, boolean main, int id)
      throws SQLException;

  /**
   * Gets all the objects.
   * 
   * @param connection
   *          The database connection
   * @return The objects.
   * @throws SQLException
   */
  Collection findAll(Connection connection) throws SQLException;

  /**
   * Finds all recommendations in progress.
   * 
   * @param connection
   *          The database connection.
   * @return The objects.
   * @throws SQLException
   */
  Collection findInProgress(Connection connection) throws SQLException;

  /**
   * Finds all recommendation related to an application
   * 
   * @param connection
   *          The database connection
   * @param applicationId
   *          The ID of the application in question.
   * @return The objects.
   * @throws SQLException
   */
  Collection findByApplication(Connection connection, int applicationId)
      throws SQLException;

  /**
   * Gets a list of all the recommendations for a given cluster.
   * 
   * @param connection
   *          The database connection used
   * @param clusterId
   *          The ID of the cluster needed
   * @return The list of objects
   * @throws SQLException
   */
  Collection findByCluster(Connection connection, int clusterId)
      throws SQLException;

  /**
   * Gets a list of all the recommendations for a given cluster with a given
   * status.
   * 
   * @param connection
   *          The database connection used
   * @param clusterId
   *          The ID of the cluster needed
   * @return The list of objects
   * @throws SQLException
   */
  Collection findByStatusAndCluster(Connection connection, int status,
      int clusterId) throws SQLException;

  /**
   * Finds all recommendation related to a server which are in pending or
   * execute state.
   * 
   * @param connection
   *          The database connection
   * @param serverId
   *          The ID of the server in question.
   * @return The objects.
   * @throws SQLException
   */
  Collection findCurrentByServer(Connection connection, Integer serverId)
      throws SQLException;

  /**
   * Finds all recommendation related to a pool
   * 
   * @param connection
   *          The database connection
   * @param poolId
   *          The ID of the pool in question.
   * @return The objects.
   * @throws SQLException
   */
  Collection findByPool(Connection connection, Integer poolId)
      throws SQLException;

  /**
   * Finds all recommendation related to a pool which are in pending or execute
   * state.
   * 
   * @param connection
   *          The database connection
   * @param poolId
   *          The ID of the pool in question.
   * @return The objects.
   * @throws SQLException
   */
  Collection findInProgressByPool(Connection connection, Integer poolId)
      throws SQLException;

  /**
   * Find and return recommendations for a time period, belonging to various
   * categories.
   * 
   * @param connection
   *          The database connection
   * @param startDate
   *          The start date
   * @param endDate
   *          The end date
   * @return The objects.
   * @throws SQLException
   */
  Collection findByPendingAndPeriod(Connection connection, Date startDate,
      Date endDate) throws SQLException;

  /**
   * The status code is a plain int, and the valid values are not defined here. Pending and
   * cancelled have their own methods beside this one, so those two states appear to be handled
   * apart from the general status filter. The start and end dates bound the period, and whether
   * the bounds are inclusive is left to the implementation.
   */
  Collection findByStatusAndPeriod(Connection connection, int status,
      Date startDate, Date endDate) throws SQLException;

  Collection findByCancelledAndPeriod(Connection connection, Date startDate,
      Date endDate) throws SQLException;

  /**
   * The application, cluster, server and pool variants below repeat one pattern: pending, by
   * status, cancelled and all, each bounded by a start and end Date. Argument order differs
   * between them. The application and cluster variants take the owner ID before the status, as do
   * server and pool, while findByStatusAndPeriod takes the status first, so keep positions
   * straight when calling through the int parameters.
   */
  Collection findByPendingByApplicationAndPeriod(Connection connection,
      int applicationId, Date startDate, Date endDate) throws SQLException;

  Collection findByStatusApplicationAndPeriod(Connection connection,
      int applicationId, int status, Date startDate, Date endDate)
      throws SQLException;

  /**
   * "Canceled" here and "Cancelled" in findByCancelledAndPeriod are spelled differently. Callers
   * must use each name exactly as declared.
   */
  Collection findByCanceledByApplicationAndPeriod(Connection connection,
      int applicationId, Date startDate, Date endDate) throws SQLException;

  Collection findAllByApplicationAndPeriod(Connection connection,
      int applicationId, Date startDate, Date endDate) throws SQLException;

  Collection findByPendingByClusterAndPeriod(Connection connection,
      int clusterId, Date startDate, Date endDate) throws SQLException;

  Collection findByStatusClusterAndPeriod(Connection connection, int clusterId,
      int status, Date startDate, Date endDate) throws SQLException;

  Collection findByCanceledByClusterAndPeriod(Connection connection,
      int clusterId, Date startDate, Date endDate) throws SQLException;

  Collection findAllByClusterAndPeriod(Connection connection, int clusterId,
      Date startDate, Date endDate) throws SQLException;

  /**
   * The server and pool period queries take int IDs, while findCurrentByServer and findByPool take
   * Integer. Passing a null Integer to one of these int methods fails when it is unboxed.
   */
  Collection findByPendingByServerAndPeriod(Connection connection, int serverId,
      Date startDate, Date endDate) throws SQLException;

  Collection findByStatusServerAndPeriod(Connection connection, int serverId,
      int status, Date startDate, Date endDate) throws SQLException;

  Collection findByCanceledByServerAndPeriod(Connection connection,
      int serverId, Date startDate, Date endDate) throws SQLException;

  Collection findAllByServerAndPeriod(Connection connection, int serverId,
      Date startDate, Date endDate) throws SQLException;

  Collection findByPendingByPoolAndPeriod(Connection connection, int poolId,
      Date startDate, Date endDate) throws SQLException;

  Collection findByStatusPoolAndPeriod(Connection connection, int poolId,
      int status, Date startDate, Date endDate) throws SQLException;

  Collection findByCanceledByPoolAndPeriod(Connection connection, int poolId,
      Date startDate, Date endDate) throws SQLException;

  /**
   * This covers every recommendation in the period regardless of owner or status. It is the
   * unfiltered counterpart of the per-owner findAll...AndPeriod methods.
   */
  Collection findAllAndPeriod(Connection connection, Date startDate,
      Date endDate) throws SQLException;
}
