package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ResourceGroup;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO Interface for ResourceGroup.
 * @see ResourceGroup
 */
public interface ResourceGroupDAO  {

  /**
   * Insert a ResourceGroup entry to database.
   *
   * @param connection The database connection.
   * @param resourceGroup The ResourceGroup entry to be inserted.
   * @return the ID for newly inserted resource group.
   * @throws SQLException When a database access error occurs.
   */
  int insert(Connection connection, ResourceGroup resourceGroup) throws SQLException;

  /**
   * Updates a ResourceGroup entry in the database.
   *
   * @param connection The database connection.
   * @param resourceGroup The ResourceGroup entry to be updated.
   * @throws SQLException When a database access error occurs.
   */
  void update(Connection connection, ResourceGroup resourceGroup) throws SQLException;

  /**
   * Deletes a ResourceGroup entry.
   *
   * @param connection The database connection.
   * @param id The ResourceGroup ID which references a ResourceGroup.
   * @throws SQLException When a database access error occurs.
   */
  void delete(Connection connection, int id) throws SQLException;

  /**
   * Finds a ResourceGroup object for the given ID.
   *
   * @param connection The database connection.
   * @param id ID for the ResourceGroup to find.
   * @return the ResourceGroup object for the given ID.
   * @throws SQLException When a database access error occurs.
   */
  ResourceGroup findById(Connection connection, int id) throws SQLException;

  /**
   * Finds a ResourceGroup object for the given name.
   *
   * @param connection The database connection.
   * @param name name for the ResourceGroup to find.
   * @return the ResourceGroup object for the given name. 
   * @throws SQLException When a database access error occurs.
   */
  ResourceGroup findByName(Connection connection, String name) throws SQLException;

  /**
   * Finds a ResourceGroup object for the given display name.
   *
   * @param connection The database connection.
   * @param displayName displayName for the ResourceGroup to find.
   * @return the ResourceGroup object for the given displayName.
   * @throws SQLException When a database access error occurs.
   */
  ResourceGroup findByDisplayName(Connection connection, String displayName) throws SQLException;

  /**
   * Returns a Collection of ResourceGroup objects for a given type.
   *
   * @param connection The database connection.
   * @param groupType The group type.
   * @return the Collection of ResourceGroup objects for the given type.
   * @throws SQLException
   */
  Collection findByGroupType(Connection connection, String groupType) throws SQLException;

  /**
   * Returns a Collection of all ResourceGroup objects.
   *
   * @param connection The database connection.
   * @return a Collection of all ResourceGroup objects
   * @throws SQLException When a database access error occurs.
   */
  Collection findAll(Connection connection) throws SQLException;
  
  /**
   * Finds resource group(s) for a given parent group ID.
   *
   * @param connection The database connection.
   * @param parentResourceGroupID The parent group ID
   * @throws SQLException When a database access error occurs.
   * @return The resource group(s)
   */
  Collection findByParentGroupId(Connection connection, Integer parentResourceGroupID) throws SQLException;

  /**
   * Gets the object having the primary key id specified.
   * 
   * @param connection
   *          The database connection
   * @param id
   *          The primary key.
   * @return The matching object.
   * @throws SQLException
   */
  ResourceGroup findByPrimaryKey(Connection connection, int id)
          throws SQLException;

}
