/*
 * Declares the database operations on TemplateParamValueXprOperand rows through a caller-supplied
 * JDBC Connection, keyed by the pair of an xprParamValueID and a constraintID. Here insert returns
 * nothing, unlike the DAOs in this package whose insert yields an int. Finders return one row for
 * the full pair, or a raw Collection of rows sharing either part, and each has an isUpdate
 * overload.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.TemplateParamValueXprOperand;

import java.sql.Connection;
import java.util.Collection;

public interface TemplateParamValueXprOperandDAO {
    public void insert(Connection conn,
            TemplateParamValueXprOperand valueObject)
            throws java.sql.SQLException;

    public void update(Connection conn,
            TemplateParamValueXprOperand valueObject)
            throws java.sql.SQLException;

    /**
     * Both key parts are int, xprParamValueID first and constraintID second, so a call with them
     * swapped still compiles.
     */
    public void delete(Connection conn, int xprParamValueID, int constraintID)
            throws java.sql.SQLException;

    public TemplateParamValueXprOperand findByPrimaryKey(Connection conn,
            int xprParamValueID, int constraintID)
            throws java.sql.SQLException;

    public TemplateParamValueXprOperand findByPrimaryKey(Connection conn,
            boolean isUpdate, int xprParamValueID, int constraintID)
            throws java.sql.SQLException;

    public Collection findByXprParamValue(Connection conn, int xprParamValueID)
            throws java.sql.SQLException;

    public Collection findByXprParamValue(Connection conn, boolean isUpdate,
            int xprParamValueID) throws java.sql.SQLException;

    public Collection findByValueParam(Connection conn, int constraintID)
            throws java.sql.SQLException;

    public Collection findByValueParam(Connection conn, boolean isUpdate,
            int constraintID) throws java.sql.SQLException;
}
