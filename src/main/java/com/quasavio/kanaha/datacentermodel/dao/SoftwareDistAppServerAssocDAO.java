/*
 * Declares insert, update and delete of software distribution application to server associations
 * by int id, plus lookups by association id, by distribution application, by server, by both, by a
 * preferred pair, or all rows, each on a caller-supplied Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareDistAppServerAssoc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface is used to access the SOFTWARE_DIST_APP_SERVER_ASSOC table.
 *
 */
public interface SoftwareDistAppServerAssocDAO
{
    int insert(Connection con, SoftwareDistAppServerAssoc serverAssoc)
            throws SQLException;

    void update(Connection con, SoftwareDistAppServerAssoc serverAssoc)
            throws SQLException;

    void delete(Connection con, int id) throws SQLException;

    SoftwareDistAppServerAssoc findBySoftwareDistAppServerAssocId(Connection con, int id)
            throws SQLException;

    /**
     * Returns one association for the distribution application and server pair, while
     * findBySoftwareDistAppIdAndServerId returns a Collection for the same two ids.
     */
    SoftwareDistAppServerAssoc findByPreferredSoftwareDistAppIdAndServerId(
            Connection con, int distApp, int serverId) throws SQLException;

    Collection findBySoftwareDistAppIdAndServerId(Connection con,
                                                  int distApp,
                                                  int serverId)
            throws SQLException;

    Collection findBySoftwareDistAppId(Connection con, int distApp)
            throws SQLException;

    Collection findByServerId(Connection con, int serverId)
            throws SQLException;

    Collection findAll(Connection con) throws SQLException;

    /**
     * Takes an int id, as findBySoftwareDistAppServerAssocId does.
     */
    SoftwareDistAppServerAssoc findByPrimaryKey(Connection con, int id) throws SQLException;
}
