package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateDetail;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface defines all the operations to perform on Resolved Software Resource Dependency Detail.
 * 
 */
public interface ResolvedSoftwareResourceDependencyTemplateDetailDAO {

    /**
     * Inserts the object into the database.
     * 
     * @param connection the database connection
     * @param detail the object to be inserted.
     * @return the id of the new record.
     * @throws SQLException when a database access error occurs.
     */
    int insert(Connection connection, ResolvedSoftwareResourceDependencyTemplateDetail detail)
            throws SQLException;

    /** Deletes the corresponding table row based on the id.
     * 
     * @param connection the database connection
     * @param id the primary key of the object to be deleted.
     * @throws SQLException
     */
    void delete(Connection connection, int id) throws SQLException;

    /**
     * Gets the object with the specified primary key id.
     * 
     * @param connection the database connection
     * @param id the primary key of object to be retrieved.
     * @return The ResolvedSoftwareResourceDependencyTemplateDetail object.
     * @throws SQLException
     */
    ResolvedSoftwareResourceDependencyTemplateDetail findByPrimaryKey(Connection connection, int id)
            throws SQLException;


    /**
     * Gets the DependencyTemplateDetail object with the specified primary key id.
     * 
     * @param connection the database connection
     * @param main if true, return detail without linked dependency template. 
     * @param id The primary key of the object to be retrieved.
     * @return A new ResolvedSoftwareResourceDependencyTemplateDetail object.
     * @throws SQLException
     */
    ResolvedSoftwareResourceDependencyTemplateDetail findByPrimaryKey(Connection connection, boolean main, int id)
            throws SQLException;

    /**
     * Gets a collection of dependency details given a dependency template.
     * 
     * @param connection the database connection
     * @param dependencyTemplateId the dependency template id
     * @return The collection of dependency details.
     * @throws SQLException
     */
    Collection findByDependencyTemplateId(Connection connection, int dependencyTemplateId) throws SQLException;

    /**
     * Gets a collection of dependency details given a dependency template.
     * 
     * @param connection the database connection
     * @param main if true, return detail without linked dependency template. 
     * @param dependencyTemplateId the dependency template id
     * @return The collection of dependency details.
     * @throws SQLException
     */
    Collection findByDependencyTemplateId(Connection connection, boolean main, int dependencyTemplateId)
            throws SQLException;
    
    /**
     * Gets a dependent detail object given dependent template id and a detail.
     * 
     * @param connection the database connection
     * @param dependencyTemplateId the dependency template id
     * @param dependencyDetail the dependency detail
     * @return the Resolved Software Resource Dependency Template Detail object.
     * @throws SQLException
     */
    ResolvedSoftwareResourceDependencyTemplateDetail findByDependencyTemplateAndDetail(Connection connection,
            int dependencyTemplateId, String dependencyDetail) throws SQLException;

    /**
     * Gets a dependent detail object given dependent template id and a detail.
     * 
     * @param connection the database connection
     * @param main if true, return detail without linked dependency template. 
     * @param dependencyTemplateId the dependency template id
     * @param dependencyDetail the dependency detail
     * @return the Resolved Software Resource Dependency Template Detail object.
     * @throws SQLException
     */
    ResolvedSoftwareResourceDependencyTemplateDetail findByDependencyTemplateAndDetail(Connection connection,
            boolean main, int dependencyTemplateId, String dependencyDetail) throws SQLException;

}
