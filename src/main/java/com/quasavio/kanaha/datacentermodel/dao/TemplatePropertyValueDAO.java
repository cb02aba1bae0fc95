/*
 * Declares the database operations on TemplatePropertyValue rows through a caller-supplied JDBC
 * Connection. It covers insert returning an int, update and delete by propertyValueID, and lookup
 * of one row by that id. It also returns raw Collections of rows that match a value string or a
 * templatePropertyID. Every finder has an overload taking a boolean isUpdate before its key.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.TemplatePropertyValue;

import java.sql.Connection;
import java.util.Collection;

public interface TemplatePropertyValueDAO {
    public int insert(Connection conn, TemplatePropertyValue valueObject)
            throws java.sql.SQLException;

    public void update(Connection conn, TemplatePropertyValue valueObject)
            throws java.sql.SQLException;

    public void delete(Connection conn, int propertyValueID)
            throws java.sql.SQLException;

    public TemplatePropertyValue findByPrimaryKey(Connection conn,
            int propertyValueID) throws java.sql.SQLException;

    public TemplatePropertyValue findByPrimaryKey(Connection conn,
            boolean isUpdate, int propertyValueID) throws java.sql.SQLException;

    public Collection findByValue(Connection conn, String value)
            throws java.sql.SQLException;

    public Collection findByValue(Connection conn, boolean isUpdate,
            String value) throws java.sql.SQLException;

    /**
     * The templatePropertyID is a boxed Integer, so null passes the type check; its meaning is
     * left to the implementation.
     */
    public Collection findByTemplatePropertyId(Connection conn,
            Integer templatePropertyID) throws java.sql.SQLException;

    public Collection findByTemplatePropertyId(Connection conn,
            boolean isUpdate, Integer templatePropertyID)
            throws java.sql.SQLException;
}
