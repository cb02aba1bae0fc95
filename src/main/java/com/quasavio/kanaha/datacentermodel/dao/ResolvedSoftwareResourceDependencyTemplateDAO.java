package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplate;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface defines all the operations to perform on Resolved Software Resource Dependency Template.
 * 
 */
public interface ResolvedSoftwareResourceDependencyTemplateDAO {

    /**
     * Inserts the object into the database.
     * 
     * @param connection the database connection
     * @param template the object to be inserted.
     * @return the id of the new record.
     * @throws SQLException when a database access error occurs.
     */
    int insert(Connection connection, ResolvedSoftwareResourceDependencyTemplate template)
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
     * @return The ResolvedSoftwareResourceDependencyTemplate object.
     * @throws SQLException
     */
    ResolvedSoftwareResourceDependencyTemplate findByPrimaryKey(Connection connection,
            int id) throws SQLException;


    /**
     * Gets the ResolvedSoftwareResourceDependencyTemplate object with the specified primary key id.
     * 
     * @param connection the database connection
     * @param main if true, return template without linked dependency template detail. 
     * @param id The primary key of the object to be retrieved.
     * @return A new ResolvedSoftwareResourceDependencyTemplate object.
     * @throws SQLException
     */
    ResolvedSoftwareResourceDependencyTemplate findByPrimaryKey(Connection connection, boolean main, int id)
            throws SQLException;

    /**
     * Gets all ResolvedSoftwareResourceDependencyTemplate objects for a given type.
     * 
     * @param connection the database connection
     * @param type the type.
     * @return A collection of ResolvedSoftwareResourceDependencyTemplate objects.
     * @throws SQLException
     */
    Collection findByType(Connection connection, int type) throws SQLException;

    /**
     * Gets all ResolvedSoftwareResourceDependencyTemplate objects for a given type.
     * 
     * @param connection the database connection
     * @param type the type.
     * @param main if true, return template without linked dependency template detail. 
     * @return A collection of ResolvedSoftwareResourceDependencyTemplate objects.
     * @throws SQLException
     */
    Collection findByType(Connection connection, boolean main, int type) throws SQLException;
    
    /**
     * Gets all ResolvedSoftwareResourceDependencyTemplate objects for a given source template id.
     * 
     * @param connection the database connection
     * @param sourceTemplateId the id of the source software resource template
     * @return A collection of ResolvedSoftwareResourceDependencyTemplate objects.
     * @throws SQLException
     */
    Collection findBySourceTemplateId(Connection connection, int sourceTemplateId) throws SQLException;

    /**
     * Gets all ResolvedSoftwareResourceDependencyTemplate objects for a given source template id.
     * 
     * @param connection the database connection
     * @param sourceTemplateId the id of the source software resource template
     * @param main if true, return template without linked dependency template detail. 
     * @return A collection of ResolvedSoftwareResourceDependencyTemplate objects.
     * @throws SQLException
     */
    Collection findBySourceTemplateId(Connection connection, boolean main, int sourceTemplateId) throws SQLException;

    /**
     * Gets all ResolvedSoftwareResourceDependencyTemplate objects for a given target resource id.
     * 
     * @param connection the database connection
     * @param targetResourceId the id of the target resource
     * @return A collection of ResolvedSoftwareResourceDependencyTemplate objects.
     * @throws SQLException
     */
    Collection findByTargetResourceId(Connection connection, int targetResourceId) throws SQLException;

    /**
     * Gets all ResolvedSoftwareResourceDependencyTemplate objects for a given target resource id.
     * 
     * @param connection the database connection
     * @param targetResourceId the id of the target resource
     * @param main if true, return template without linked dependency template detail. 
     * @return A collection of ResolvedSoftwareResourceDependencyTemplate objects.
     * @throws SQLException
     */
    Collection findByTargetResourceId(Connection connection, boolean main, int targetResourceId) throws SQLException;

    /**
     * Gets all ResolvedSoftwareResourceDependencyTemplate objects for a given source template id, type.
     * 
     * @param connection the database connection
     * @param sourceTemplateId the id of the source software resource template
     * @param type The type of ResolvedSoftwareResourceDependencyTemplate to be return
     * @return A collection of ResolvedSoftwareResourceDependencyTemplate objects.
     * @throws SQLException
     */
    Collection findBySourceTemplateIdAndType(Connection connection, int sourceTemplateId, int type) throws SQLException;

    /**
     * Gets all ResolvedSoftwareResourceDependencyTemplate objects for a given source template id, type.
     * 
     * @param connection the database connection
     * @param sourceTemplateId the id of the source software resource template
     * @param type The type of ResolvedSoftwareResourceDependencyTemplate to be return
     * @param main if true, return template without linked dependency template detail. 
     * @return A collection of ResolvedSoftwareResourceDependencyTemplate objects.
     * @throws SQLException
     */
    Collection findBySourceTemplateIdAndType(Connection connection, boolean main, int sourceTemplateId, int type) throws SQLException;

    /**
     * Finds all ResolvedSoftwareResourceDependencyTemplate objects for a given target resource id, type.
     * 
     * @param connection the database connection
     * @param targetResourceId the id of the target resource
     * @param type The type of ResolvedSoftwareResourceDependencyTemplate to be return
     * @return A collection of ResolvedSoftwareResourceDependencyTemplate objects.
     * @throws SQLException
     */
    Collection findByTargetResourceIdAndType(Connection connection, int targetResourceId, int type) throws SQLException;

    /**
     * Finds all ResolvedSoftwareResourceDependencyTemplate objects for a given target resource id, type.
     * 
     * @param connection the database connection
     * @param targetResourceId the id of the target resource
     * @param type The type of ResolvedSoftwareResourceDependencyTemplate to be return
     * @param main if true, return template without linked dependency template detail. 
     * @return A collection of ResolvedSoftwareResourceDependencyTemplate objects.
     * @throws SQLException
     */
    Collection findByTargetResourceIdAndType(Connection connection, boolean main, int targetResourceId, int type) throws SQLException;

    /**
     * Gets a ResolvedSoftwareResourceDependencyTemplate object for a given source template, target resource, type.
     * 
     * @param connection the database connection
     * @param sourceTemplateId the id of the source software resource template
     * @param targetResourceId the id of the target resource
     * @param type the type of ResolvedSoftwareResourceDependencyTemplate to be return
     * @return a ResolvedSoftwareResourceDependencyTemplate object.
     * @throws SQLException when there is more than one ResolvedSoftwareResourceDependencyTemplate object
     * satisfying the query parameters.
     */
    ResolvedSoftwareResourceDependencyTemplate findBySourceTargetAndTypeId(Connection connection,
            int sourceTemplateId, int targetResourceId, int type) throws SQLException;

    /**
     * Gets a ResolvedSoftwareResourceDependencyTemplate object for a given source template, target resource, type.
     * 
     * @param connection the database connection
     * @param sourceTemplateId the id of the source software resource template
     * @param targetResourceId the id of the target resource
     * @param type the type of ResolvedSoftwareResourceDependencyTemplate to be return
     * @param main if true, return template without linked dependency template detail. 
     * @return a ResolvedSoftwareResourceDependencyTemplate object.
     * @throws SQLException when there is more than one ResolvedSoftwareResourceDependencyTemplate object
     * satisfying the query parameters.
     */
    ResolvedSoftwareResourceDependencyTemplate findBySourceTargetAndTypeId(Connection connection, boolean main,
            int sourceTemplateId, int targetResourceId, int type) throws SQLException;
}
