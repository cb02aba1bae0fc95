/*
 * Persists event consumer workflow objects, which are stored as one row in event_consumer_wkf
 * joined on id to a dcm_object row holding the name, lock time, device model, container, locale,
 * row version and type. Every read selects the same eight-column join and maps it through
 * newEventConsumerWkf. Changes to the dcm_object part are delegated to DcmObjectDAO. insert and
 * delete also write a row to event_consumer_wkf_AUD when AuditScope reports the table auditable,
 * using the six-column layout that the audit DAO reads back. Inserts write dcm_object before
 * event_consumer_wkf, and deletes remove them in the reverse order.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.EventConsumerWkf;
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

public class EventConsumerWkfDAO implements com.quasavio.kanaha.datacentermodel.dao.EventConsumerWkfDAO {

	/**
	 * Reads by position, matching the eight-column select list repeated in every query. Columns 3
	 * to 5 are read through SqlStatementHelper rather than plain getInt or getLong, and type_id is
	 * turned into a DcmObjectType.
	 */
	public static EventConsumerWkf newEventConsumerWkf(ResultSet rset) throws SQLException {
		EventConsumerWkf newObject = new EventConsumerWkf();
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
		newObject.setLocale(rset.getString(6));
		newObject.setRowVersion(rset.getInt(7));
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
		return newObject;
	}

	/**
	 * The second join condition, a1.event_consumer_wkf_id = a2.id, pairs each workflow with its
	 * own dcm_object row. Without it, the query would pair the workflow with every dcm_object row.
	 */
	private EventConsumerWkf findByPrimaryKey (Connection conn, boolean forUpdate, final int id) throws SQLException {
		return (EventConsumerWkf) new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql () {
				return new SqlStatement(
						"a1.event_consumer_wkf_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id",
						"event_consumer_wkf a1, dcm_object a2",
						"a1.event_consumer_wkf_id = ? AND a1.event_consumer_wkf_id = a2.id",
						null
				);
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventConsumerWkf (rset);
			}
		}.selectOne(forUpdate);
	}

	public EventConsumerWkf findByPrimaryKey (Connection conn, int id) throws SQLException {
		return findByPrimaryKey (conn, false, id);
	}

	/**
	 * The name is matched on dcm_object, but the join limits matches to objects that have an
	 * event_consumer_wkf row. selectOne expects at most one such object.
	 */
	private EventConsumerWkf findByName (Connection conn, boolean forUpdate, final String name) throws SQLException {
		return (EventConsumerWkf) new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql () {
				return new SqlStatement (
						"a1.event_consumer_wkf_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id",
						"event_consumer_wkf a1, dcm_object a2",
						"a1.event_consumer_wkf_id = a2.id AND a2.name = ?",
						null
				);
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name);
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventConsumerWkf (rset);
			}
		}.selectOne(forUpdate);
	}

	public EventConsumerWkf findByName (Connection conn, String name) throws SQLException {
		return findByName (conn, false, name);
	}

	/**
	 * Returns all workflows sorted by id in ascending order, unlike the audit queries, which sort
	 * newest first.
	 */
	private Collection findAll (Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql () {
				return new SqlStatement(
						"a1.event_consumer_wkf_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id",
						"event_consumer_wkf a1, dcm_object a2",
						"a1.event_consumer_wkf_id = a2.id",
						"a1.event_consumer_wkf_id"
				);
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventConsumerWkf (rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll (Connection conn) throws SQLException {
		return findAll (conn, false);
	}

	/**
	 * Binds only the id placeholder and returns 1, the number of parameters bound.
	 */
	protected static int bindEntity (PreparedStatement stmt, int id, EventConsumerWkf value) throws SQLException {
		stmt.setInt(1, id);
		return 1;
	}

	/**
	 * Fills the audit row in the same column order that EventConsumerWkfAuditDAO reads it. The
	 * time is the current clock at bind time, the user name comes from AuditManager, and the
	 * business context is a fixed text.
	 */
	protected static void bindEntityAudit (PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, EventConsumerWkf value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getId());
	}

	/**
	 * value.getId() must already be set, as insert does. The dcm_object row is inserted first
	 * because the event_consumer_wkf row reuses its id.
	 */
	public static void insertEntity (Connection conn, final EventConsumerWkf value) throws SQLException {
		com.quasavio.kanaha.datacentermodel.oracle.DcmObjectDAO.insertEntity (conn, value);
		new SqlUpdateStatementTemplate (conn) {
			protected String getSql () {
				return "INSERT INTO event_consumer_wkf (event_consumer_wkf_id) VALUES (?)";
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				bindEntity (stmt, value.getId(), value);
			}
		}.update();

		if (AuditScope.isTableAuditable(conn, "event_consumer_wkf", 1)) {
			// The audit key comes from sq_audit_id, a separate sequence from the sq_object_id used
			// for object ids.
			final int auditOperationId = com.quasavio.kanaha.datacentermodel.util.DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate (conn) {
				protected String getSql () {
					return "INSERT INTO event_consumer_wkf_AUD (audit_id, audit_time, audit_username, " +
							"audit_business_context, audit_operation_type_id, event_consumer_wkf_id) " +
							"VALUES (?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams (PreparedStatement stmt) throws SQLException {
					bindEntityAudit (stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	public int insert (Connection conn, EventConsumerWkf value) throws SQLException {
		// Follows the same rule as the audit insert: a non-negative id is kept, and a negative one
		// is drawn from sq_object_id. Unlike the audit DAO, the id is written back into value
		// before insertEntity runs, so both tables and the audit row share it.
		int id = (value.getId() >= 0) ? value.getId() : com.quasavio.kanaha.datacentermodel.util.DatabaseHelper.getNextId(conn, "sq_object_id");
		value.setId(id);
		insertEntity (conn, value);
		return id;
	}

	/**
	 * Only the dcm_object row changes, since event_consumer_wkf holds nothing but the id. No audit
	 * row is written for updates.
	 */
	public static void updateEntity (Connection conn, EventConsumerWkf value) throws SQLException {
		com.quasavio.kanaha.datacentermodel.oracle.DcmObjectDAO.updateEntity (conn, value);
	}

	public void update (Connection conn, EventConsumerWkf value) throws SQLException {
		updateEntity (conn, value);
	}

	/**
	 * When auditing applies, the object is read and audited before any delete, because it can no
	 * longer be read afterwards. If no row exists, value is null and no audit row is written, but
	 * both deletes still run.
	 */
	public static void deleteEntity (Connection conn, final int id) throws SQLException {
		if (AuditScope.isTableAuditable(conn, "event_consumer_wkf", 1)) {
			final EventConsumerWkf value = (EventConsumerWkf) new SqlSelectStatementTemplate (conn) {
				protected SqlStatement getSql () {
					return new SqlStatement(
							"a1.event_consumer_wkf_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id",
							"event_consumer_wkf a1, dcm_object a2",
							"a1.event_consumer_wkf_id = ? AND a1.event_consumer_wkf_id = a2.id",
							null
					);
				}

				protected void bindParams (PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject (ResultSet rset) throws SQLException {
					return newEventConsumerWkf (rset);
				}
			}.selectOne(false);
			if (value != null) {
				final int auditOperationId = com.quasavio.kanaha.datacentermodel.util.DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate (conn) {
					protected String getSql () {
						return "INSERT INTO event_consumer_wkf_AUD (audit_id, audit_time, audit_username, " +
								"audit_business_context, audit_operation_type_id, event_consumer_wkf_id) " +
								"VALUES (?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams (PreparedStatement stmt) throws SQLException {
						bindEntityAudit (stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}

		// The event_consumer_wkf row is removed before its dcm_object row, the reverse of the
		// insert order.
		new SqlUpdateStatementTemplate (conn) {
			protected String getSql () {
				return "DELETE FROM event_consumer_wkf WHERE event_consumer_wkf_id = ?";
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
		com.quasavio.kanaha.datacentermodel.oracle.DcmObjectDAO.deleteEntity (conn, id);
	}

	public void delete (Connection conn, int id) throws SQLException {
		deleteEntity (conn, id);
	}
}
