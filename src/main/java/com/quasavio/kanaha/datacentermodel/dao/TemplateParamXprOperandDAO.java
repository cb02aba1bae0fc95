/*
 * Declares the database operations on TemplateParamXprOperand rows through a caller-supplied JDBC
 * Connection, keyed by an xprParamID and constraintID pair. Finders return one row for the full
 * pair, or a raw Collection of rows sharing the xprParamID (findByXprParam) or the constraintID
 * (findByValueParam). Each finder also has an isUpdate overload, and insert returns nothing.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.TemplateParamXprOperand;

import java.sql.Connection;
import java.util.Collection;

public interface TemplateParamXprOperandDAO {
    public void insert(Connection conn, TemplateParamXprOperand valueObject)
            throws java.sql.SQLException;

    public void update(Connection conn, TemplateParamXprOperand valueObject)
            throws java.sql.SQLException;

    /**
     * The argument order is xprParamID then constraintID; both are int, so a swapped call still
     * compiles.
     */
    public void delete(Connection conn, int xprParamID, int constraintID)
            throws java.sql.SQLException;

    public TemplateParamXprOperand findByPrimaryKey(Connection conn,
            int xprParamID, int constraintID) throws java.sql.SQLException;

    public TemplateParamXprOperand findByPrimaryKey(Connection conn,
            boolean isUpdate, int xprParamID, int constraintID)
            throws java.sql.SQLException;

    public Collection findByXprParam(Connection conn, int xprParamID)
            throws java.sql.SQLException;

    public Collection findByXprParam(Connection conn, boolean isUpdate,
            int xprParamID) throws java.sql.SQLException;

    public Collection findByValueParam(Connection conn, int constraintID)
            throws java.sql.SQLException;

    public Collection findByValueParam(Connection conn, boolean isUpdate,
            int constraintID) throws java.sql.SQLException;
}
