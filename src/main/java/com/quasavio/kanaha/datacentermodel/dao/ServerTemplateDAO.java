package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ServerTemplate;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface is used to access SERVER_TEMPLATE table and SERVERS_VIEW.
 */
public interface ServerTemplateDAO
{
    /**
     * Inserts serverTemplate into the DB.
     * 
     * @param con
     * @param serverTemplate
     * @return server template id, which is a primary key.
     * @throws SQLException
     */
    int insert(Connection con, ServerTemplate serverTemplate)
            throws SQLException;

    /**
     * Updates serverTemplate.
     * 
     * @param con
     * @param serverTemplate
     * @throws SQLException
     */
    void update(Connection con, ServerTemplate serverTemplate) throws SQLException;

    /**
     * Deletes a server template.
     * 
     * @param con
     * @param serverId
     * @throws SQLException
     */
    void delete(Connection con, int serverId) throws SQLException;

    /**
     * Find a server template object by an id.
     * 
     * @param con
     * @param serverId
     * @return
     * @throws SQLException
     */
    ServerTemplate findByPrimaryKey(Connection con, int serverId) throws SQLException;
    
    /**
     * Find a server template object by an id, deep indicates whether it 
     * returns an object containing all details or is just a skeleton.
     * 
     * @param con
     * @param deep
     * @param id
     * @return
     * @throws SQLException
     */
    ServerTemplate findByPrimaryKey(Connection con, boolean deep, int id) throws SQLException;
    
    /**
     * Find all server templates.
     * 
     * @param con
     * @return
     * @throws SQLException
     */
    Collection findAll(Connection con) throws SQLException;
    
    /**
     * Find all server templates with limit.
     * 
     * @param con
     * @param maxRows
     * @return
     * @throws SQLException
     */
    TruncatedCollection findAll(Connection con, int maxRows) throws SQLException;
    
    /**
     * Find all server templates under the same owner.
     * 
     * @param con
     * @param ownerId
     * @return
     * @throws SQLException
     */
    Collection findByOwnerId(Connection con,
                                    Integer ownerId) throws SQLException;
       
    /**
     * Find all server templates with no owner.
     * 
     * @param con
     * @return
     * @throws SQLException
     */
    Collection findWithNoOwner(Connection con) throws SQLException;
    
    /**
     * Find a server template by an id with no owner. 
     * 
     * @param con
     * @param id
     * @return
     * @throws SQLException
     */
    Collection findByIdAndWithNoOwner(Connection con, Integer id)
            throws SQLException;
    
    /**
     * Find server templates which use a particular storage template.
     * 
     * @param con
     * @param storageTemplateId
     * @return
     * @throws SQLException
     */
    Collection findByStorageTemplateId(Connection con, Integer storageTemplateId)
        throws SQLException;
    
    /**
     * Find all server templates which do not use any storage template.
     * 
     * @param con
     * @return
     * @throws SQLException
     */
    Collection findWithNoStorageTemplateId(Connection con) throws SQLException;
    
    /**
     * Find a server template by its name or its without-domain name.
     * 
     * @param con
     * @param name
     * @return
     * @throws SQLException
     */
    Collection findByNameSearch(Connection con, String name) throws SQLException;
    
    /**
     * Find a server template by its name or its without-domain name with limit.
     * 
     * @param con
     * @param maxRows
     * @param name
     * @return
     * @throws SQLException
     */
    TruncatedCollection findByNameSearch(Connection con, int maxRows, String name)
            throws SQLException;
    
}
