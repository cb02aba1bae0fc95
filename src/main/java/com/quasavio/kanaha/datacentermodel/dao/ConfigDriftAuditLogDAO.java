/*
 * Declares database access for ConfigDriftAuditLog records: insert, update, delete and primary key
 * lookup. It also offers a single-record lookup by audit log id and a Collection of the records
 * for one config drift id.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ConfigDriftAuditLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ConfigDriftAuditLogDAO {

	public int insert(Connection conn, ConfigDriftAuditLog dto) throws SQLException;

	public void update(Connection conn, ConfigDriftAuditLog dto) throws SQLException;

	public void delete(Connection conn, int configDriftAuditLogId) throws SQLException;

	public ConfigDriftAuditLog findByPrimaryKey(Connection conn,int configDriftAuditLogId) throws SQLException;

	public ConfigDriftAuditLog findByAuditLogId(Connection conn, int auditLogId) throws SQLException;

	public Collection findByConfigDriftId(Connection conn, int configDriftId) throws SQLException;

}
