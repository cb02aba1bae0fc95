/*
 * Declares the database operations on TemplateProperty rows through a caller-supplied JDBC
 * Connection. It covers insert returning an int, update, delete by propertyID and single lookups
 * by id or by name. It also returns raw Collections keyed by dcmObjectPropertyTemplateID,
 * optionally filtered by an isArray flag. Every finder has a second overload that adds a boolean
 * isUpdate before its keys.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.TemplateProperty;

import java.sql.Connection;
import java.util.Collection;

public interface TemplatePropertyDAO {
    public int insert(Connection conn, TemplateProperty valueObject)
            throws java.sql.SQLException;

    public void update(Connection conn, TemplateProperty valueObject)
            throws java.sql.SQLException;

    public void delete(Connection conn, int propertyID)
            throws java.sql.SQLException;

    public TemplateProperty findByPrimaryKey(Connection conn, int propertyID)
            throws java.sql.SQLException;

    public TemplateProperty findByPrimaryKey(Connection conn,
            boolean isUpdate, int propertyID) throws java.sql.SQLException;

    public TemplateProperty findByName(Connection conn, String name)
            throws java.sql.SQLException;

    public TemplateProperty findByName(Connection conn, boolean isUpdate,
            String name) throws java.sql.SQLException;

    public Collection findByDcmObjectPropertyTemplateIdAndIsArray(
            Connection conn, Integer dcmObjectPropertyTemplateID,
            boolean isArray) throws java.sql.SQLException;

    /**
     * Two boolean parameters appear here, isUpdate first and isArray last, and the compiler cannot
     * catch them being passed in the wrong order.
     */
    public Collection findByDcmObjectPropertyTemplateIdAndIsArray(
            Connection conn, boolean isUpdate,
            Integer dcmObjectPropertyTemplateID, boolean isArray)
            throws java.sql.SQLException;

    public Collection findByDcmObjectPropertyTemplateId(Connection conn,
            Integer dcmObjectPropertyTemplateID) throws java.sql.SQLException;

    public Collection findByDcmObjectPropertyTemplateId(Connection conn,
            boolean isUpdate, Integer dcmObjectPropertyTemplateID)
            throws java.sql.SQLException;
}
