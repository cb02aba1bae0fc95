/*
 * Declares insert, update, delete and lookups for software categories, by id, by name, by parent
 * category, or all rows, each on a caller-supplied Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareCategory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface SoftwareCategoryDAO
{
    int insert(Connection con, SoftwareCategory softwareCategory)
            throws SQLException;

    void update(Connection con, SoftwareCategory m) throws SQLException;

    void delete(Connection con, int id) throws SQLException;

    SoftwareCategory findByPrimaryKey(Connection con, int id)
            throws SQLException;

    SoftwareCategory findByName(Connection con, String name)
            throws SQLException;

    /**
     * parentCategoryId is an Integer; findByNullParent is a separate lookup for categories whose
     * parent is null.
     */
    Collection findByParentCategoryId(Connection con,
                                      Integer parentCategoryId)
            throws SQLException;

    Collection findByNullParent(Connection con) throws SQLException;

    Collection findAll(Connection con) throws SQLException;
}
