package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.RequirementPredefinedValue;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * findById and findByPrimaryKey take the same ID and both return one value, so they are two entry
 * points to the same row. Predefined values are grouped under a requirement name ID, which
 * findByRequirementNameId uses to return them all.
 */
public interface RequirementPredefinedValueDAO {

  /**
   * Inserts values into database.
   * 
   * @param c
   *          database connection
   * @param r
   *          RequirementPredefinedValue object to be inserted.
   * @return The id of the new record.
   * @throws SQLException
   */
  int insert(Connection c, RequirementPredefinedValue r) throws SQLException;

  /**
   * Updates values in the database.
   * 
   * @param c
   *          The database connection.
   * @param r
   *          The values to be used when updating the table row.
   * @throws SQLException
   */
  void update(Connection c, RequirementPredefinedValue r) throws SQLException;

  /**
   * Deletes values from the corresponding table row.
   * 
   * @param c
   *          database connection
   * @param requirementPredefinedValueId
   *          ID of the predefined value
   * @throws SQLException
   */
  void delete(Connection c, int requirementPredefinedValueId)
      throws SQLException;

  /**
   * Gets the RequirementPredefinedValue objects for $requirementNameId.
   * 
   * @param c
   *          database connection.
   * @param requirementNameId
   *          ID of the requirement name
   * @return A collection of RequirementPredefinedValue objects.
   * @throws SQLException
   */
  Collection findByRequirementNameId(Connection c, 
    int requirementNameId) throws SQLException;

  /**
   * Gets the RequirementPredefinedValue object given its ID
   * 
   * @param c
   *          database connection
   * @param predifinedValueId
   *          ID of the predeclared values its self
   * @return A RequirementPredefinedValue object
   * @throws SQLException
   */
  RequirementPredefinedValue findById(Connection c, int predifinedValueId)
      throws SQLException;
  
  
  /**
   * Gets all RequirementPredefinedValue objects
   * 
   * @param c
   *          database connection
   * @return Collection of RequirementPredefinedValue objects
   * @throws SQLException
   */
  Collection findAll(Connection c)
      throws SQLException;
  
  /**
   * Gets the RequirementPredefinedValue object given its primary key
   * 
   * @param c
   *          database connection
   * @param predifinedValueId
   *          ID of the predeclared value
   * @return A RequirementPredefinedValue object
   * @throws SQLException
   */
  RequirementPredefinedValue findByPrimaryKey(Connection c, int predifinedValueId)
    throws SQLException;


}
