package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.RequirementValueOption;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * findByRequirementId and findByRequirementIDAndValue both take a requirement name ID, not a
 * requirement ID. A lookup by value alone returns a Collection, since the same value may appear
 * under several names. The pair of name ID and value picks one option.
 */
public interface RequirementValueOptionDAO {

   /**
    * Inserts values into database.
    * @param c  databaseConnection
    * @param r  object to be inserted.
    * @return The id of the new record.
    * @throws SQLException
    */
   int insert(Connection c, RequirementValueOption r) throws SQLException;

   /**
    * Updates values in the database.
    * @param c The database connection.
    * @param r The values to be used when updating the table row.
    * @throws SQLException
    */
   void update(Connection c, RequirementValueOption r) throws SQLException;

   /**
    * Deletes values from the corresponding table row.
    * @param c The database connection.
    * @param requirementValueId The primary key of the object to be deleted.
    * @throws SQLException
    */
   void delete(Connection c, int requirementValueId) throws SQLException;

   /**
    * Gets the RequirementValueOption object by primary key.
    * @param c database connection.
    * @param requirementValueOptionsId
    * @return A RequirementValueOption object
    * @throws SQLException
    */
   RequirementValueOption findByPrimaryKey(Connection c, int requirementValueOptionsId) throws SQLException;

   /**
    * Gets a collection of RequirementValueOption objects for $requirementNameId.
    * @param c database connection.
    * @param requirementNameId
    * @return A Collection of RequirementValueOption objects.
    * @throws SQLException
    */
   Collection findByRequirementId(Connection c, int requirementNameId) throws SQLException;

   /**
    * Gets a collection of RequirementValueOption objects for $value.
    * @param c database connection.
    * @param value
    * @return A collection of RequirementValueOption objects.
    * @throws SQLException
    */
   Collection findByRequirementValue(Connection c, String value) throws SQLException;

   /**
    * Gets a RequirementValueOption object for the given $requirementNameId and $value.
    * @param c database connection.
    * @param requirementNameId
    * @param value
    * @return A RequirementValueOption object 
    * @throws SQLException
    */
   RequirementValueOption findByRequirementIDAndValue(Connection c, int requirementNameId,
           String value) throws SQLException;

   /**
    * Gets a Collection of RequirementValueOption objects.
    * @param c database connection.
    * @return A Collection of RequirementValueOption objects
    * @throws SQLException
    */
   Collection findAll(Connection c) throws SQLException;

}
