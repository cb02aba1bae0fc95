/*
 * Declares insert, update, delete and lookups for software distribution applications: by id, by
 * name, by host server, or all rows, each on a caller-supplied Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareDistributionApplication;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface is used to access SOFTWARE_DIST_APP table.
 *
 */
public interface SoftwareDistributionApplicationDAO
{
    int insert(Connection con,
               SoftwareDistributionApplication softwareDistributionApplication)
            throws SQLException;

    void update(Connection con,
                SoftwareDistributionApplication softwareDistributionApplication)
            throws SQLException;

    void delete(Connection con, int id)
            throws SQLException;

    /**
     * Takes an int id like findByPrimaryKey and returns a single application.
     */
    SoftwareDistributionApplication findBySoftwareProvAppId(Connection con,
            int id) throws SQLException;

    SoftwareDistributionApplication findByName(Connection con, String name)
            throws SQLException;

    /**
     * hostServerId is an Integer, so null can be passed, unlike the int ids used elsewhere in this
     * interface.
     */
    Collection findByHostServerId(Connection con, Integer hostServerId)
            throws SQLException;

    Collection findAll(Connection con)
            throws SQLException;

    SoftwareDistributionApplication findByPrimaryKey(Connection con, int id) throws SQLException;
}
