package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.RequirementTypeData;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Requirement types are looked up by ID, by type text, or through a requirement name ID, and each
 * of those lookups returns at most one type. That shows each requirement name maps to a single
 * type.
 */
public interface RequirementTypeDataDAO {

   /**
    * Inserts values into database.
    * @param c  databaseConnection
    * @param r  object to be inserted.
    * @return The id of the new record.
    * @throws SQLException
    */
   int insert(Connection c, RequirementTypeData r) throws SQLException;

   /**
    * Updates values in the database.
    * @param c The database connection.
    * @param r The values to be used when updating the table row.
    * @throws SQLException
    */
   void update(Connection c, RequirementTypeData r) throws SQLException;

   /**
    * Deletes values from the corresponding table row.
    * @param c The database connection.
    * @param requirementTypeId The primary key of the object to be deleted.
    * @throws SQLException
    */
   void delete(Connection c, int requirementTypeId) throws SQLException;

   /**
    * Gets the RequirementTypeData object for $requirementTypeId
    * @param c  database connection
    * @param requirementTypeId
    * @return A RequirementTypeData object
    * @throws SQLException
    */
   RequirementTypeData findByPrimaryKey(Connection c, int requirementTypeId) throws SQLException;

   /**
    * Gets a RequirementTypeData object for $requirementType.
    * @param c database connection
    * @param requirementType
    * @return A RequirementTypeData object
    * @throws SQLException
    */
   RequirementTypeData findByRequirementType(Connection c, String requirementType) throws SQLException;

   /**
    * Gets a RequirementTypeData object for the requirementNameId passed in.
    * @param c Database connection.
    * @param requirementNameId The requirement name to use to find the data
    * @return The requirement data for the given requirementNameId.
    * @throws SQLException
    */
   RequirementTypeData findByRequirementName(Connection c, int requirementNameId) throws SQLException;

   /**
    * Gets all RequirementTypeData objects.
    */
   Collection findAll(Connection c) throws SQLException;
   
}
