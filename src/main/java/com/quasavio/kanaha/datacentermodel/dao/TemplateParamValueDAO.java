/*
 * Declares the database operations on TemplateParamValue rows through a caller-supplied JDBC
 * Connection. It covers insert returning an int, update, delete by constraintID and lookup of one
 * value by that id. It also returns raw Collections of values for the whole table or for a
 * template parameter, optionally narrowed by a value string.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.TemplateParamValue;

import java.sql.Connection;
import java.util.Collection;

public interface TemplateParamValueDAO {
    public int insert(Connection conn, TemplateParamValue valueObject)
            throws java.sql.SQLException;

    public void update(Connection conn, TemplateParamValue valueObject)
            throws java.sql.SQLException;

    public void delete(Connection conn, int constraintID)
            throws java.sql.SQLException;

    public TemplateParamValue findByPrimaryKey(Connection conn, int constraintID)
            throws java.sql.SQLException;

    public TemplateParamValue findByPrimaryKey(Connection conn,
            boolean isUpdate, int constraintID) throws java.sql.SQLException;

    /**
     * The parameter id is a boxed Integer rather than an int, so the type lets null through; what
     * a null id matches is up to the implementation.
     */
    public Collection findByTemplateParamId(Connection conn,
            Integer templateParamID) throws java.sql.SQLException;

    public Collection findByTemplateParamId(Connection conn, boolean isUpdate,
            Integer templateParamID) throws java.sql.SQLException;

    public Collection findByTemplateParamIdAndValue(Connection conn,
            Integer templateParamID, String value)
            throws java.sql.SQLException;

    public Collection findByTemplateParamIdAndValue(Connection conn,
            boolean isUpdate, Integer templateParamID, String value)
            throws java.sql.SQLException;

    public Collection findAll(Connection conn) throws java.sql.SQLException;
}
