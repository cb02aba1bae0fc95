/*
 * Declares the database operations on TemplateParam rows, each run through a JDBC Connection the
 * caller passes in, so opening, committing and closing that connection stay with the caller.
 * Writes are insert, update and delete by int id. Reads fetch one object by id or by template id
 * plus name, or a raw Collection whose element type the signature does not fix. Most finders come
 * in pairs, the second adding a boolean isUpdate ahead of the keys.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.TemplateParam;

import java.sql.Connection;
import java.util.Collection;

public interface TemplateParamDAO {
    public int insert(Connection conn, TemplateParam valueObject)
            throws java.sql.SQLException;

    public void update(Connection conn, TemplateParam valueObject)
            throws java.sql.SQLException;

    public void delete(Connection conn, int paramID) throws java.sql.SQLException;

    public TemplateParam findByPrimaryKey(Connection conn, int paramID)
            throws java.sql.SQLException;

    /**
     * Overload that places an isUpdate flag before the key; what the flag changes is left to the
     * implementation.
     */
    public TemplateParam findByPrimaryKey(Connection conn, boolean isUpdate,
            int paramID) throws java.sql.SQLException;

    public Collection findByTemplateId(Connection conn, int templateID)
            throws java.sql.SQLException;

    public Collection findByTemplateId(Connection conn, boolean isUpdate,
            int templateID) throws java.sql.SQLException;

    public TemplateParam findByTemplateIdAndName(Connection conn,
            int templateID, String name) throws java.sql.SQLException;

    public TemplateParam findByTemplateIdAndName(Connection conn,
            boolean isUpdate, int templateID, String name)
            throws java.sql.SQLException;

    public Collection findAll(Connection conn) throws java.sql.SQLException;

    public Collection findParams(Connection conn, int templateID)
            throws java.sql.SQLException;

    public Collection findParams(Connection conn, boolean isUpdate,
            int templateID) throws java.sql.SQLException;

    public Collection findXprs(Connection conn, int templateID)
            throws java.sql.SQLException;

    public Collection findXprs(Connection conn, boolean isUpdate,
            int templateID) throws java.sql.SQLException;
}
