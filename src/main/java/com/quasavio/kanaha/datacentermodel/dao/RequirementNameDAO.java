package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.RequirementName;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Requirement names can be unique only together with their type, so a lookup by name alone returns
 * a Collection. findByRequirementNameAndNullTypeId picks the single row that has no type.
 * findByTypeNameAndName matches on the type's text name, while findByRequirementTypeAndName
 * matches on the type's ID. findByCapability takes a requirement name ID despite its name.
 */
public interface RequirementNameDAO {

    /**
     * Inserts values into database.
     * @param c  databaseConnection
     * @param r  object to be inserted.
     * @return The id of the new record.
     * @throws SQLException
     */
    int insert(Connection c, RequirementName r) throws SQLException;

   /**
    * Updates values in the database.
    * @param c The database connection.
    * @param r The values to be used when updating the table row.
    * @throws SQLException
    */
   void update(Connection c, RequirementName r) throws SQLException;

   /**
    * Deletes values from the corresponding table row.
    * @param c The database connection.
    * @param id The primary key of the object to be deleted.
    * @throws SQLException
    */
   void delete(Connection c, int id) throws SQLException;

   /**
    * Gets the RequirementName object for $requirementNameId
    * @param c  database connection
    * @param requirementNameId
    * @return A RequirementName object
    * @throws SQLException
    */
   RequirementName findByPrimaryKey(Connection c, int requirementNameId) throws SQLException;

   /**
    * Gets a collection of RequirementName objects for $requirementName.
    * @param c database connection
    * @param requirementName
    * @return A Collection of RequirementName objects
    * @throws SQLException
    */
   Collection findByRequirementName(Connection c, String requirementName) throws SQLException;

   /**
    * Gets a RequirementName object for $requirementName with no type.
    * @param c database connection
    * @param requirementName
    * @return A RequirementName object.
    * @throws SQLException
    */
   RequirementName findByRequirementNameAndNullTypeId(Connection c, String requirementName) throws SQLException;

   /**
    * Gets a collection of RequirementName objects for $requirementTypeId.
    * @param c database connection
    * @param requirementTypeId
    * @return A collection of RequirementName objects
    * @throws SQLException
    */
   Collection findByRequirementType(Connection c, Integer requirementTypeId) throws SQLException;

   /**
    * Gets a RequirementName object for the given $requirementTypeId and $requirementName.
    * @param c database connection
    * @param requirementTypeId
    * @param requirementName
    * @return A RequirementName object
    * @throws SQLException
    */
   RequirementName findByRequirementTypeAndName(Connection c, Integer requirementTypeId,
           String requirementName) throws SQLException;
   
   /**
    * Gets a RequirementName object for a specific requirement ID for a Generic Resource.
    * @param c database connection.
    * @param requirementId
    * @return A RequirementName object.
    * @throws SQLException
    */
   RequirementName findByRequirement(Connection c, int requirementId) throws SQLException;
   
   /**
    * Gets a RequirementName object for a requirement type, requirement name combination
    * @param c database connection.
    * @param requirementType
    * @param requirementName
    * @return A RequirementName object.
    * @throws SQLException
    */
   RequirementName findByTypeNameAndName(Connection c, String requirementType,
           String requirementName) throws SQLException;
   
   /**
    * Gets a RequirementName object for CapabilityName column
    * @param c database connection.
    * @param requirementNameId
    * @return A RequirementName object.
    * @throws SQLException
    */
   RequirementName findByCapability(Connection c, int requirementNameId) throws SQLException;
   
   /**
    * Gets a Collection of RequirementName objects for all the RequirementName.
    * @param c database connection.
    * @return A Collection of RequirementName objects.
    * @throws SQLException
    */
   Collection findAll(Connection c) throws SQLException;
}
