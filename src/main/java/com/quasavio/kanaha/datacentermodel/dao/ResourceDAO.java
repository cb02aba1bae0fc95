package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Resource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO interface for Resource data, defines operations on resource data.
 * 
 */
public interface ResourceDAO {

  /**
   * Inserts the object into the database.
   * 
   * @param connection
   *          The database connection
   * @param resource
   *          The Resource object to be inserted.
   * @return The id of the new record.
   * @throws SQLException
   *           When a database access error occurs.
   */
  int insert(Connection connection, Resource resource) throws SQLException;

  /**
   * Updates the object in the database.
   * 
   * @param connection
   *          The database connection
   * @param resource
   *          The values to be used when updating the table row.
   * @throws SQLException
   */
  void update(Connection connection, Resource resource) throws SQLException;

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
   * Gets the object having the primary key id specified.
   * 
   * @param connection
   *          the database connection.
   * @param id
   *          the primary key.
   * @return The matching resource.
   * @throws SQLException
   */
  Resource findByPrimaryKey(Connection connection, int id) throws SQLException;

  /**
   * Finds all resources belonging to a specific system id.
   * 
   * @param connection
   *          the database connection.
   * @param systemId
   *          the system id
   * @return The matching resources.
   * @throws SQLException
   */
  Collection findBySystemId(Connection connection, int systemId)
      throws SQLException;

  /**
   * Finds the resource belonging to a specific system id with the given name
   * 
   * @param connection
   *          the database connection.
   * @param systemId
   *          the system id
   * @param componentName
   *          name of the component which the resource represents
   * @return The matching resource.
   * @throws SQLException
   *           when there more than 1 match.
   */
  Resource findBySystemIdAndName(Connection connection, int systemId,
      String componentName) throws SQLException;

  /**
   * Finds all resources belonging to a specific system id.
   * 
   * @param connection
   *          the database connection.
   * @param systemId
   *          the system id
   * @return The matching resources.
   * @throws SQLException
   */
  Collection findByManagedAndSystemId(Connection connection, boolean managed,
      int systemId) throws SQLException;

  /**
   * The servicePolicy argument is matched as the group name, as the method name shows. The managed
   * flag restricts results to resources managed or not managed within the system.
   */
  Collection findByManagedAndSystemIdAndGroupName(Connection connection,
      boolean managed, int systemId, String servicePolicy)
      throws SQLException;

  /**
   * Finds all resources belonging to a specific system id and resource type
   * 
   * @param connection
   *          the database connection.
   * @param systemId
   *          the system id
   * @return The matching resources.
   * @throws SQLException
   */
  Collection findBySystemIdAndResourceType(Connection connection, int systemId,
      int resourceType) throws SQLException;

  /**
   * Finds all managed resources belonging to a specific system id and resource type
   * 
   * @param connection
   *          the database connection.
   * @param systemId
   *          the system id
   * @return The matching resources.
   * @throws SQLException
   */
  Collection findByManagedAndSystemIdAndResourceType(Connection connection,
      boolean managed, int systemId, int resourceType) throws SQLException;

  /**
   * physicalContainerId is an Integer, so it may be null, while the system ID and resource type
   * are plain int. The resource type is a numeric code whose values are not defined here.
   */
  Collection findByPhysicalContainerAndManagedSystemAndResourceType(
      Connection connection, Integer physicalContainerId, int managedSystemId, int resourceType)
      throws SQLException;

  /**
   * This combines every filter above: the managed flag, the system, the resource type, and a group
   * name passed as servicePolicy. Keep the argument order when adding overloads, because several
   * of them share boolean and int positions that the compiler will not distinguish by meaning.
   */
  Collection findByManagedAndSystemIdAndResourceTypeAndGroupName(
      Connection connection, boolean managed, int systemId, int resourceType,
      String servicePolicy) throws SQLException;

  /**
   * Finds all resources
   * 
   * @param connection
   *          the database connection.
   * @return The resources.
   * @throws SQLException
   */
  Collection findAll(Connection connection) throws SQLException;

}
