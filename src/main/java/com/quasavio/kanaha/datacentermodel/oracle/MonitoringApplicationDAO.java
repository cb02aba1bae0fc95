/*
 * Provides Oracle-backed storage for monitoring applications, each kept as a
 * monitoring_application row joined by id to a dcm_object row. Every finder is an anonymous
 * SqlSelectStatementTemplate subclass with the same twelve-column select list, and
 * newMonitoringApplication maps those positions to a MonitoringApplication. Writes go through the
 * static insertEntity, updateEntity and deleteEntity, which call DcmObjectDAO and the subtype
 * table in a fixed order. When AuditScope reports the table auditable, they also add a row to
 * monitoring_application_AUD. The class holds no state, and the caller's Connection carries all
 * statements, so the caller decides transaction boundaries.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.MonitoringApplication;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class MonitoringApplicationDAO implements com.quasavio.kanaha.datacentermodel.dao.MonitoringApplicationDAO {
	/**
	 * Reads by column position, so indexes 1 to 12 must stay in step with the select list repeated
	 * in every finder; reordering either side silently swaps fields. The lock time and the three
	 * foreign-key ids go through SqlStatementHelper instead of the primitive getters, while
	 * row_version is read with getInt. Column 8, type_id, is turned into a DcmObjectType through
	 * DcmObjectType.getDcmObjectType.
	 */
	public static MonitoringApplication newMonitoringApplication(ResultSet rset) throws SQLException {

		MonitoringApplication newObject = new MonitoringApplication();
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset,3));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset,4));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset,5));
		newObject.setLocale(rset.getString(6));
		newObject.setRowVersion(rset.getInt(7));
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
		newObject.setDescription(rset.getString(9));
		newObject.setVersion(rset.getString(10));
		newObject.setVendor(rset.getString(11));
		newObject.setAppHostServerId(SqlStatementHelper.getInteger(rset,12));
		return newObject;
	}

	/**
	 * Joins the two tables on the shared id and binds the one placeholder to id, then asks the
	 * template for a single row with the caller's forUpdate flag. getDcmObjectId and
	 * getPkAliasAndName both point at column a1.monitor_app_id, the first selected column. The
	 * SQL, binding and hooks are identical to findByPrimaryKey.
	 */
	private MonitoringApplication findByMonitorAppId(Connection conn, boolean forUpdate, final int id) throws SQLException {
		return (MonitoringApplication) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.monitor_app_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.vendor, a1.app_host_server_id",
					"monitoring_application a1, dcm_object a2",
					"a1.monitor_app_id = ? AND a1.monitor_app_id = a2.id",
					null
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringApplication(rset);
			}
			
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
			protected String getPkAliasAndName() {
				return "a1.monitor_app_id";
			}
			// Looked up from MetadataSingleton each time a template instance is built, since each
			// anonymous class declares its own copy of this field.
			private final Entity entity = MetadataSingleton.getInstance().getEntity("MonitoringApplication");
			protected Entity getEntity() {
				return entity;
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Passes false for forUpdate; the locking variant stays private to this class.
	 */
	public MonitoringApplication findByMonitorAppId(Connection conn, int id) throws SQLException {
		return findByMonitorAppId(conn, false, id);
	}

	/**
	 * Matches a2.name exactly and case-sensitively, unlike findByNameSearch, and returns one
	 * object through selectOne.
	 */
	private MonitoringApplication findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
		return (MonitoringApplication) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.monitor_app_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.vendor, a1.app_host_server_id",
					"monitoring_application a1, dcm_object a2",
					"a1.monitor_app_id = a2.id AND a2.name = ?",
					null
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringApplication(rset);
			}
			
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
			protected String getPkAliasAndName() {
				return "a1.monitor_app_id";
			}
			private final Entity entity = MetadataSingleton.getInstance().getEntity("MonitoringApplication");
			protected Entity getEntity() {
				return entity;
			}
		}.selectOne(forUpdate);
	}

	public MonitoringApplication findByName(Connection conn, String name) throws SQLException {
		return findByName(conn, false, name);
	}

	/**
	 * The WHERE clause has only the join and no placeholder, so no bindParams override is
	 * supplied; rows come back ordered by a2.name.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.monitor_app_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.vendor, a1.app_host_server_id",
					"monitoring_application a1, dcm_object a2",
					"a1.monitor_app_id = a2.id",
					"a2.name"
				);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringApplication(rset);
			}
			
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
			protected String getPkAliasAndName() {
				return "a1.monitor_app_id";
			}
			private final Entity entity = MetadataSingleton.getInstance().getEntity("MonitoringApplication");
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Runs the same name-ordered query as findAll but calls select(maxResults), which yields a
	 * TruncatedCollection bounded by that count instead of a plain Collection.
	 */
	public TruncatedCollection findAll(Connection conn, int maxResults) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.monitor_app_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.vendor, a1.app_host_server_id",
					"monitoring_application a1, dcm_object a2",
					"a1.monitor_app_id = a2.id",
					"a2.name"
				);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringApplication(rset);
			}
			
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
			protected String getPkAliasAndName() {
				return "a1.monitor_app_id";
			}
			private final Entity entity = MetadataSingleton.getInstance().getEntity("MonitoringApplication");
			protected Entity getEntity() {
				return entity;
			}
		}.select(maxResults);
	}

	/**
	 * Filters on app_host_server_id. The id is an Integer and is bound through
	 * SqlStatementHelper.setInteger rather than stmt.setInt. No ORDER BY is given, so result order
	 * is whatever the database returns.
	 */
	private Collection findByServer(Connection conn, boolean forUpdate, final Integer appHostServerId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.monitor_app_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.vendor, a1.app_host_server_id",
					"monitoring_application a1, dcm_object a2",
					"a1.app_host_server_id = ? AND a1.monitor_app_id = a2.id",
					null
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt,1,appHostServerId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringApplication(rset);
			}
			
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
			protected String getPkAliasAndName() {
				return "a1.monitor_app_id";
			}
			private final Entity entity = MetadataSingleton.getInstance().getEntity("MonitoringApplication");
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	public Collection findByServer(Connection conn, Integer appHostServerId) throws SQLException {
		return findByServer(conn, false, appHostServerId);
	}
	
	/**
	 * Lowercases both the stored name in SQL and the bound value in Java, so matching ignores
	 * case; the argument is used as a LIKE pattern and wildcards are not added here. For example,
	 * "Probe%" is bound as "probe%" and matches a stored name "PROBE-east". A null name throws
	 * NullPointerException at toLowerCase before any SQL runs.
	 */
	private Collection findByNameSearch(Connection conn, boolean forUpdate, final String name) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.monitor_app_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.vendor, a1.app_host_server_id",
					"monitoring_application a1, dcm_object a2",
					"a1.monitor_app_id = a2.id AND LOWER(a2.name) LIKE ?",
					null
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name.toLowerCase());
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringApplication(rset);
			}
			
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
			protected String getPkAliasAndName() {
				return "a1.monitor_app_id";
			}
			private final Entity entity = MetadataSingleton.getInstance().getEntity("MonitoringApplication");
			protected Entity getEntity() {
				return entity;
			}
		}.select(forUpdate);
	}

	public Collection findByNameSearch(Connection conn, String name) throws SQLException {
		return findByNameSearch(conn, false, name);
	}

	/**
	 * Same case-insensitive LIKE search as findByNameSearch, but bounded through
	 * select(maxResults); no ORDER BY is given, so which rows fall inside the bound depends on the
	 * database's row order.
	 */
	public TruncatedCollection findByNameSearch(Connection conn, int maxResults, final String name) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.monitor_app_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.vendor, a1.app_host_server_id",
					"monitoring_application a1, dcm_object a2",
					"a1.monitor_app_id = a2.id AND LOWER(a2.name) LIKE ?", null
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name.toLowerCase());
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringApplication(rset);
			}
			
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
			protected String getPkAliasAndName() {
				return "a1.monitor_app_id";
			}
			private final Entity entity = MetadataSingleton.getInstance().getEntity("MonitoringApplication");
			protected Entity getEntity() {
				return entity;
			}
		}.select(maxResults);
	}

	/**
	 * Same statement, binding and hooks as findByMonitorAppId; both reach one row by the shared
	 * primary key.
	 */
	private MonitoringApplication findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
		return (MonitoringApplication) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.monitor_app_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.vendor, a1.app_host_server_id",
					"monitoring_application a1, dcm_object a2",
					"a1.monitor_app_id = ? AND a1.monitor_app_id = a2.id", null
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringApplication(rset);
			}
			
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}
			protected String getPkAliasAndName() {
				return "a1.monitor_app_id";
			}
			private final Entity entity = MetadataSingleton.getInstance().getEntity("MonitoringApplication");
			protected Entity getEntity() {
				return entity;
			}
		}.selectOne(forUpdate);
	}

	public MonitoringApplication findByPrimaryKey(Connection conn, int id) throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Sets the four data columns at positions 1 to 4 and the id at 5, an order that fits both the
	 * INSERT column list and the UPDATE SET ... WHERE text, which is why insertEntity and
	 * updateEntity share it. Returns 5, the count of parameters bound; the callers in this class
	 * ignore it.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, MonitoringApplication value) throws SQLException {
		stmt.setString(1, value.getDescription());
		stmt.setString(2, value.getVersion());
		stmt.setString(3, value.getVendor());
		SqlStatementHelper.setInteger(stmt, 4, value.getAppHostServerId());
		stmt.setInt(5, id);
		return 5;
	}

	/**
	 * Fills the ten placeholders of the monitoring_application_AUD insert in column order. The
	 * audit time is taken from new Date() when binding happens, the user name comes from
	 * AuditManager, and the business context is a fixed text. The audited values are the ones on
	 * the passed object, not re-read from the table.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, MonitoringApplication value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getId());
		stmt.setString(7, value.getDescription());
		stmt.setString(8, value.getVersion());
		stmt.setString(9, value.getVendor());
		SqlStatementHelper.setInteger(stmt, 10, value.getAppHostServerId());
	}

	/**
	 * Expects value.getId() to be set already; insert does this, but direct callers must do it
	 * themselves. The dcm_object row is written first through DcmObjectDAO, and the subtype row
	 * then reuses the same id.
	 */
	public static void insertEntity(Connection conn, final MonitoringApplication value) throws SQLException {
		DcmObjectDAO.insertEntity(conn, value);
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO monitoring_application (description, version, vendor, app_host_server_id, monitor_app_id) VALUES (?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		// Auditing is decided per call from the database; when on, a fresh audit id is drawn from
		// the sq_audit_id sequence for each audited write.
		if (AuditScope.isTableAuditable(conn, "monitoring_application",1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO monitoring_application_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, monitor_app_id, description, version, vendor, app_host_server_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Keeps any id of zero or more and only draws from sq_object_id when the id is negative. For
	 * example, an id of -1 is replaced by the next sequence value, stored back into value, used
	 * for both table rows and returned; an id of 0 is kept as is. Each call that draws from the
	 * sequence consumes a value.
	 */
	public int insert(Connection conn, MonitoringApplication value) throws SQLException {
		int id = (value.getId() >= 0)?value.getId():DatabaseHelper.getNextId(conn, "sq_object_id");
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}

	/**
	 * Updates dcm_object through DcmObjectDAO before the subtype row. The UPDATE statement matches
	 * on monitor_app_id only and checks no row count here. The audit row, tagged UPDATE, records
	 * the new values held by the passed object.
	 */
	public static void updateEntity(Connection conn, final MonitoringApplication value) throws SQLException {
		DcmObjectDAO.updateEntity(conn, value);
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE monitoring_application SET description = ?, version = ?, vendor = ?, app_host_server_id = ? WHERE monitor_app_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		if (AuditScope.isTableAuditable(conn, "monitoring_application",1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO monitoring_application_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, monitor_app_id, description, version, vendor, app_host_server_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Adds nothing to updateEntity; the public instance method exists to serve the DAO interface.
	 */
	public void update(Connection conn, MonitoringApplication value) throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * The audit step must come before the deletes because it reads the current row to record what
	 * is being removed. This lookup defines only getSql, bindParams and getValueObject, unlike the
	 * finders, which also supply the object id, primary-key alias and entity metadata.
	 */
	public static void deleteEntity(Connection conn, final int id) throws SQLException {
		if (AuditScope.isTableAuditable(conn, "monitoring_application",1)) {
			final MonitoringApplication value = (MonitoringApplication) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.monitor_app_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.vendor, a1.app_host_server_id",
						"monitoring_application a1, dcm_object a2",
						"a1.monitor_app_id = ? AND a1.monitor_app_id = a2.id",
						null
					);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newMonitoringApplication(rset);
				}
			}.selectOne(false);
			// When no row matches the id, no audit row is written, but the two deletes below still
			// run.
			if (value != null) {

				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO monitoring_application_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, monitor_app_id, description, version, vendor, app_host_server_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}

		// Removes the subtype row before the dcm_object row, the reverse of the insert order, so
		// the dcm_object row is still there while monitoring_application rows point at its id.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM monitoring_application WHERE monitor_app_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
		DcmObjectDAO.deleteEntity(conn, id);
	}

	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}

	

}
