package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Requirement;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A requirement is attached to one of four owner kinds: a software module, a resource template, a
 * template definition or a software resource. Each kind has its own finder, plus a variant that
 * also narrows by requirement name. The name and type IDs are Integer, so they may be null, while
 * owner IDs are plain int.
 */
public interface RequirementDAO {

    /**
     * Inserts values into database.
     * @param c  databaseConnection
     * @param r  object to be inserted.
     * @return The id of the new record.
     * @throws SQLException
     */
    int insert(Connection c, Requirement r) throws SQLException;

    /**
     * Updates values in the database.
     * @param c The database connection.
     * @param r The values to be used when updating the table row.
     * @throws SQLException
     */
    void update(Connection c, Requirement r) throws SQLException;

    /**
     * Deletes values from the corresponding table row.
     * @param c The database connection.
     * @param id The primary key of the object to be deleted.
     * @throws SQLException
     */
    void delete(Connection c, int id) throws SQLException;

    /**
     * Gets the Requirement object for $requirementId
     * @param c  database connection
     * @param requirementId
     * @return A requirement object
     * @throws SQLException
     */
    Requirement findByPrimaryKey(Connection c, int requirementId) throws SQLException;

    /**
     * Gets all Requirement objects using the requirement name  
     * @param c database connection
     * @param requirementNameId
     * @return A collection of Requirement objects
     * @throws SQLException
     */
    Collection findByNameId(Connection c, Integer requirementNameId) throws SQLException;

    /**
     * Gets all Requirement objects using the requirement type  
     * @param c database connection
     * @param requirementTypeId
     * @return A collection of Requirement objects
     * @throws SQLException
     */
    Collection findByRequirementTypeId(Connection c, Integer requirementTypeId) throws SQLException;

    /**
     * Gets all Requirement objects
     * @param c database connection
     * @return A collection of Requirement objects
     * @throws SQLException
     */
    Collection findAll(Connection c) throws SQLException;
    
    /**  
     * Gets all the requirements added to a generic resource
     * @param c   database connection
     * @param softwareModuleId
     * @return Collection of all requirements added to the software module
     * @throws SQLException
     */
    Collection findByAssociatedSoftwareModuleId(Connection c, int softwareModuleId) throws SQLException;

    /**  
     * Gets all the requirements added to a generic resource
     * @param c   database connection
     * @param softwareResourceTemplateId
     * @return Collection of all requirements added to the software template
     * @throws SQLException
     */
    Collection findByAssociatedSoftwareResourceTemplateId(Connection c, int softwareResourceTemplateId) throws SQLException;
    
    /**  
     * Gets all the requirements added to a generic resource
     * @param c   database connection
     * @param softwareDefinitionId
     * @return Collection of all requirements added to the template
     * @throws SQLException
     */
    Collection findByAssociatedSrtDefinitionId(Connection c, int softwareDefinitionId) throws SQLException;
    
    /**  
     * Gets all the requirements added to a generic resource
     * @param c   database connection
     * @param softwareResourceId
     * @return Collection of all requirements added to the resource
     * @throws SQLException
     */
    Collection findByAssociatedSoftwareResourceId(Connection c, int softwareResourceId) throws SQLException;

    /**
     * Gets all the requirements for a specific requirement name that are associated to a generic resource.
     * @param c   database connection.
     * @param softwareModuleId
     * @param requirementNameId
     * @return Collection of all requirements associated with the software module
     * @throws SQLException
     */
    Collection findByAssociatedSoftwareModuleIdAndRequirementNameId(Connection c, 
            int softwareModuleId, Integer requirementNameId) throws SQLException;
    
    /**
     * Gets all the requirements for a specific requirement name that are associated to a generic resource.
     * @param c   database connection.
     * @param softwareResourceTemplateId
     * @param requirementNameId
     * @return Collection of all requirements associated with the software template
     * @throws SQLException
     */
    Collection findByAssociatedSoftwareResourceTemplateIdAndRequirementNameId(Connection c,
            int softwareResourceTemplateId, Integer requirementNameId) throws SQLException;
    
    /**
     * Gets all the requirements for a specific requirement name that are associated to a generic resource.
     * @param c   database connection.
     * @param softwareDefinitionId
     * @param requirementNameId
     * @return Collection of all requirements associated with the template
     * @throws SQLException
     */
    Collection findByAssociatedSrtDefinitionIdAndRequirementNameId(Connection c,
            int softwareDefinitionId, Integer requirementNameId) throws SQLException;
    
    /**
     * Gets all the requirements for a specific requirement name that are associated to a generic resource.
     * @param c   database connection.
     * @param softwareResourceId
     * @param requirementNameId
     * @return Collection of all requirements associated with the resource
     * @throws SQLException
     */
    Collection findByAssociatedSoftwareResourceIdAndRequirementNameId(Connection c,
            int softwareResourceId, Integer requirementNameId) throws SQLException;
    
}
