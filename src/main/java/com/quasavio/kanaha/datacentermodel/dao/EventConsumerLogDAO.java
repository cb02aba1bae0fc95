/*
 * Declares the basic persistence operations for EventConsumerLog records: insert, update, delete,
 * lookup by id and a full listing. All use the caller's Connection and throw SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.EventConsumerLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface EventConsumerLogDAO  {

    public int insert(Connection conn, EventConsumerLog bo)
    throws SQLException;

    public void update(Connection conn, EventConsumerLog bo)
    throws SQLException;

    public void delete(Connection conn, int consumerLogId)
    throws SQLException;

    public EventConsumerLog findByPrimaryKey(Connection conn, int consumerLogId)
    throws SQLException;

    public Collection findAll(Connection conn)
    throws SQLException;
}
