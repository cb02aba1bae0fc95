/*
 * Declares the database operations on UIView rows through a caller-supplied JDBC Connection. It
 * covers insert returning an int, update, delete by viewID and single lookups by id or name. It
 * also returns raw Collections of views for the whole table or by parent id, username or the
 * publicView flag. Every finder, findAll included, has an overload that adds a boolean isUpdate.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.UIView;

import java.sql.Connection;
import java.util.Collection;

public interface UIViewDAO {
    public int insert(Connection conn, UIView valueObject)
            throws java.sql.SQLException;

    public void update(Connection conn, UIView valueObject)
            throws java.sql.SQLException;

    public void delete(Connection conn, int viewID)
            throws java.sql.SQLException;

    public UIView findByPrimaryKey(Connection conn, int viewID)
            throws java.sql.SQLException;

    public UIView findByPrimaryKey(Connection conn, boolean isUpdate,
            int viewID) throws java.sql.SQLException;

    public UIView findByName(Connection conn, String name)
            throws java.sql.SQLException;

    public UIView findByName(Connection conn, boolean isUpdate, String name)
            throws java.sql.SQLException;

    /**
     * parentID is a boxed Integer, so the type admits null; what a null parent matches is decided
     * by the implementation.
     */
    public Collection findByParentId(Connection conn, Integer parentID)
            throws java.sql.SQLException;

    public Collection findByParentId(Connection conn, boolean isUpdate,
            Integer parentID) throws java.sql.SQLException;

    public Collection findAll(Connection conn) throws java.sql.SQLException;

    public Collection findAll(Connection conn, boolean isUpdate)
            throws java.sql.SQLException;

    public Collection findByUsername(Connection conn, String username)
            throws java.sql.SQLException;

    public Collection findByUsername(Connection conn, boolean isUpdate,
            String username) throws java.sql.SQLException;

    public Collection findByPublicView(Connection conn, boolean publicView)
            throws java.sql.SQLException;

    /**
     * isUpdate and publicView are adjacent booleans, so a swapped call still compiles.
     */
    public Collection findByPublicView(Connection conn, boolean isUpdate,
            boolean publicView) throws java.sql.SQLException;
}
