/*
 * Declares the database operations on ThirdPartySoftwarePackage rows through a caller-supplied
 * JDBC Connection. It covers insert returning an int, update, delete by softwareID and single
 * lookups by id or name. It also returns raw Collections by softwareDistAppId or associated module
 * id, or from a free-form query. Both findByThirdPartySftwPkgId and findByPrimaryKey take one int
 * and return one package.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ThirdPartySoftwarePackage;

import java.sql.Connection;
import java.util.Collection;

public interface ThirdPartySoftwarePackageDAO {
    public int insert(Connection conn, ThirdPartySoftwarePackage valueObject)
            throws java.sql.SQLException;

    public void update(Connection conn, ThirdPartySoftwarePackage valueObject)
            throws java.sql.SQLException;

    public void delete(Connection conn, int softwareID)
            throws java.sql.SQLException;

    public ThirdPartySoftwarePackage findByThirdPartySftwPkgId(Connection conn,
            int softwareID) throws java.sql.SQLException;

    public Collection findAll(Connection conn) throws java.sql.SQLException;

    public ThirdPartySoftwarePackage findByName(Connection conn, String name)
            throws java.sql.SQLException;

    public Collection findBySoftwareDistAppId(Connection conn,
            Integer softwareDistAppId) throws java.sql.SQLException;

    public Collection findByAssociatedModuleId(Connection conn,
            int associatedModuleID) throws java.sql.SQLException;

    public ThirdPartySoftwarePackage findByPrimaryKey(Connection conn,
            int thirdPartySftwPkgId) throws java.sql.SQLException;

    /**
     * Takes three caller-built SQL clause strings instead of typed keys, so the text the caller
     * passes shapes the query.
     */
    public Collection findUsingSQL(Connection conn, String fromClause,
            String whereClause, String orderClause)
            throws java.sql.SQLException;
}
