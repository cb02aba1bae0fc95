/*
 * Declares persistence operations for EventFilterXprParam records, the parameters grouped under a
 * filter expression id. All methods run on the caller's Connection and throw SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.EventFilterXprParam;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface EventFilterXprParamDAO {

    public int insert(Connection conn, EventFilterXprParam bo)
    throws SQLException;

    public void update(Connection conn, EventFilterXprParam bo)
    throws SQLException;

    public void delete(Connection conn, int eventFilterXprParamId)
    throws SQLException;

   public EventFilterXprParam findByPrimaryKey(Connection conn, int eventFilterXprParamId)
    throws SQLException;

    /**
     * Lists every parameter belonging to one filter expression. The element type of the raw
     * Collection is not declared here.
     */
    public Collection findByEventFilterXprId(Connection conn, int eventFilterXprId)
    throws SQLException;

    public Collection findAll(Connection conn)
    throws SQLException;
}
