package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ConfigDriftAuditLog;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Data access for config_drift_audit_log. When AuditScope reports the table as auditable, each
 * insert, update and delete also writes a history row into config_drift_audit_log_AUD.
 */
public class ConfigDriftAuditLogDAO implements com.quasavio.kanaha.datacentermodel.dao.ConfigDriftAuditLogDAO {

	/**
	 * Return a filled out object based on the current position
	 * of the resultset.
	 */
	public static ConfigDriftAuditLog newConfigDriftAuditLog(ResultSet rset) throws SQLException {
		// Column positions must match the select list "audit_log_id, discovery_state,
		// drift_action, time_stamp, config_drift_id" that every query in this class uses.
		ConfigDriftAuditLog newObject = new ConfigDriftAuditLog();
		newObject.setAuditLogId(rset.getInt(1));
		newObject.setDiscoveryState(rset.getInt(2));
		newObject.setDriftAction(rset.getInt(3));
		newObject.setTimestamp(rset.getTimestamp(4));
		newObject.setConfigDriftId(rset.getInt(5));
		return newObject;
	}

	private ConfigDriftAuditLog findByPrimaryKey(Connection conn, boolean forUpdate, final int auditLogId) throws SQLException {
		return (ConfigDriftAuditLog) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.audit_log_id, a1.discovery_state, a1.drift_action, a1.time_stamp, a1.config_drift_id",
					"config_drift_audit_log a1",
					"a1.audit_log_id = ?", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditLogId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newConfigDriftAuditLog(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Retrieve a configuration drift audit log from the database. Return null if not found.
	 * @param conn database connection
	 * @param auditLogId int
	 * @return the corresponding configuration drift audit log
	 * @throws SQLException
	 */
	public ConfigDriftAuditLog findByPrimaryKey(Connection conn, int auditLogId) throws SQLException{
		return findByPrimaryKey(conn, false, auditLogId);
	}

	private ConfigDriftAuditLog findByAuditLogId(Connection conn, boolean forUpdate, final int auditLogId) throws SQLException {
		return (ConfigDriftAuditLog) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.audit_log_id, a1.discovery_state, a1.drift_action, a1.time_stamp, a1.config_drift_id",
					"config_drift_audit_log a1",
					"a1.audit_log_id = ?", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditLogId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newConfigDriftAuditLog(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Retrieve a configuration drift audit log from the database by its configuration drift audit id. Return null if not found.
	 * @param conn database connection
	 * @param auditLogId int configuration drift audit id
	 * @return the corresponding configuration drift audit log
	 * @throws SQLException
	 */
	public ConfigDriftAuditLog findByAuditLogId(Connection conn, int auditLogId) throws SQLException{
		return findByAuditLogId(conn, false, auditLogId);
	}

	private Collection findByConfigDriftId(Connection conn, boolean forUpdate, final int configDriftId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.audit_log_id, a1.discovery_state, a1.drift_action, a1.time_stamp, a1.config_drift_id",
					"config_drift_audit_log a1",
					"a1.config_drift_id = ?", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, configDriftId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newConfigDriftAuditLog(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Retrieves configuration drift audit logs which reference a configuration drift by its id.
	 * @param conn Connection jdbc connection
	 * @param configDriftId the desired configuration drift's id
	 * @return Collection a collection of configuration drift audit logs; the collection is empty
     *                    when no configuration drift audit logs reference the given id
	 * @throws SQLException
	 */
	public Collection findByConfigDriftId(Connection conn, int configDriftId) throws SQLException{
		return findByConfigDriftId(conn, false, configDriftId);
	}

	/**
	 * The key is bound last because both the INSERT column list and the UPDATE ... WHERE
	 * audit_log_id = ? put audit_log_id in position 5, so one binder serves both statements.
	 * Returns the count of bound parameters, 5.
	 */
	protected static int bindEntity(PreparedStatement stmt, final int auditLogId, final ConfigDriftAuditLog value) throws SQLException {
		int statementIndex = 1;

		stmt.setInt(statementIndex++, value.getDiscoveryState());
		stmt.setInt(statementIndex++, value.getDriftAction());
		SqlStatementHelper.setDate(stmt, statementIndex++, value.getTimestamp());
		stmt.setInt(statementIndex++, value.getConfigDriftId());

		stmt.setInt(statementIndex++, auditLogId);

		return statementIndex - 1;
	}

	/**
	 * Parameter order matches the audit INSERT column list. The audit time is the current clock,
	 * not the entity's timestamp, and the business context is always the fixed text "No business
	 * context".
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final ConfigDriftAuditLog value) throws SQLException {
		int statementIndex = 1;

		stmt.setInt(statementIndex++, auditOperationId);
		SqlStatementHelper.setDate(stmt, statementIndex++, new Date());
		stmt.setString(statementIndex++, AuditManager.getAuditUserName());
		stmt.setString(statementIndex++, "No business context");
		stmt.setInt(statementIndex++, auditOperationTypeId);

		// The entity's fields are copied after the five audit columns, so the history row keeps
		// the values as they were at the time of the operation.
		stmt.setInt(statementIndex++, value.getAuditLogId());
		stmt.setInt(statementIndex++, value.getDiscoveryState());
		stmt.setInt(statementIndex++, value.getDriftAction());
		SqlStatementHelper.setDate(stmt, statementIndex++, value.getTimestamp());
		stmt.setInt(statementIndex++, value.getConfigDriftId());
	}

	/**
	 * Inserts a configuration drift audit log into the database. Also inserts an audit log entry, if auditing is enabled.
	 * @param conn Connection
	 * @param value ConfigDriftAuditLog
	 * @throws SQLException Thrown if a problem connecting to or updating the database occurs when
     * executing this method
	 */
	public static void insertEntity(Connection conn, final ConfigDriftAuditLog value) throws SQLException {
		// The entity row is written before the audit row. If this INSERT throws, no audit entry is
		// created.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO config_drift_audit_log (discovery_state, drift_action, time_stamp, config_drift_id, audit_log_id)" + " VALUES (?, ?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getAuditLogId(), value);
			}
		}.update();

		// The audit check runs on every call. Each audit row draws its own id from sq_audit_id,
		// separate from the entity's id sequence.
		if (AuditScope.isTableAuditable(conn,"config_drift_audit_log",1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO config_drift_audit_log_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, audit_log_id, discovery_state, drift_action, time_stamp, config_drift_id)" + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				} protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Inserts a configuration drift audit log into the database.
	 * @param conn Connection
	 * @param value ConfigDriftAuditLog
	 * @throws SQLException Thrown if a problem connecting to or updating the database occurs when
     * executing this method
	 */
	public int insert(Connection conn, final ConfigDriftAuditLog value) throws SQLException{
		// A negative id means one is not yet assigned, so a new one comes from
		// sq_config_drift_audit_id. Zero or a positive id is used as given.
		int auditLogId = value.getAuditLogId() >= 0 ? value.getAuditLogId() : DatabaseHelper.getNextId(conn, "sq_config_drift_audit_id");
		// The id is written back into value before insertEntity, which binds value.getAuditLogId()
		// for both the entity row and its audit row.
		value.setAuditLogId(auditLogId);
		insertEntity(conn, value);

		return auditLogId;
	}

	public static void updateEntity(Connection conn, final ConfigDriftAuditLog value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// If no row has this audit_log_id, nothing is updated, but an UPDATE audit row is
				// still written when auditing is on.
				return "UPDATE config_drift_audit_log SET discovery_state = ?, drift_action = ?, time_stamp = ?, config_drift_id = ? WHERE audit_log_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getAuditLogId(), value);
			}
		}.update();

		if (AuditScope.isTableAuditable(conn,"config_drift_audit_log",1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO config_drift_audit_log_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, audit_log_id, discovery_state, drift_action, time_stamp, config_drift_id)" + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				} protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Updates this configuration drift audit log in the database. Also creates an audit log entry, if auditing is
     * enabled.
	 * @param conn Connection
	 * @throws SQLException Thrown if a problem connecting to or updating the database occurs when
     * executing this method
	 */
	public void update(Connection conn, final ConfigDriftAuditLog value) throws SQLException {
		updateEntity(conn, value);
	}

	public static void deleteEntity(Connection conn, final int auditLogId) throws SQLException {
		// The row is read before it is deleted so that the DELETE audit entry can record its last
		// values. This must happen ahead of the DELETE further down.
		if (AuditScope.isTableAuditable(conn,"config_drift_audit_log",1)) {
			final ConfigDriftAuditLog value = (ConfigDriftAuditLog)new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement("a1.audit_log_id, a1.discovery_state, a1.drift_action, a1.time_stamp, a1.config_drift_id", "config_drift_audit_log a1", "a1.audit_log_id = ?", null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, auditLogId);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newConfigDriftAuditLog(rset);
				}
			}.selectOne(false);

			// When the row does not exist, no audit entry is written, and the DELETE below then
			// affects no rows.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO config_drift_audit_log_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, audit_log_id, discovery_state, drift_action, time_stamp, config_drift_id)" + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					} protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM config_drift_audit_log WHERE audit_log_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditLogId);
			}
		}.update();
	}

	/**
	 * Deletes this configuration drift audit log from the database. Also creates an audit log entry, if auditing is
     * enabled.
	 * @param conn Connection
	 * @throws SQLException Thrown if a problem connecting to or updating the database occurs when
     * executing this method
	 */
	public void delete(Connection conn, int auditLogId) throws SQLException{
		deleteEntity(conn, auditLogId);
	}
}
