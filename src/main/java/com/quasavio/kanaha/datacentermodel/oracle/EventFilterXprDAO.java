/*
 * Reads and writes rows of the event_filter_xpr table on the caller's Connection and, when
 * AuditScope reports the table as auditable, also writes a row to event_filter_xpr_AUD for each
 * insert, update and delete. Reads use SqlSelectStatementTemplate subclasses that map each row
 * through newEventFilterXpr. Writes use SqlUpdateStatementTemplate subclasses whose bindParams
 * call bindEntity or bindEntityAudit. The public instance methods delegate to the static
 * insertEntity, updateEntity and deleteEntity, so both entry points share the same SQL and audit
 * steps.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.EventFilterXpr;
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
 * 
 *         This is a DAO implementation class to access EventFilterXpr domain
 *         object table. EventFilterXpr Object.
 */

public class EventFilterXprDAO implements
		com.quasavio.kanaha.datacentermodel.dao.EventFilterXprDAO {

	/**
	 * Creates a new EventFilterXpr object from a row fetched from database.
	 */
	public static EventFilterXpr newEventFilterXpr(ResultSet rset)
			throws SQLException {
		// Columns are read by position, so every select list used with this mapper must keep the
		// order id, subscription id, type id.
		EventFilterXpr newObject = new EventFilterXpr();
		newObject.setId(rset.getInt(1));
		newObject.setEventSubscriptionId(rset.getInt(2));
		newObject.setEventFilterXprTypeId(rset.getInt(3));

		return newObject;
	}

	/**
	 * To find an event_filter_xpr row given the primary key
	 */
	private EventFilterXpr findByPrimaryKey(Connection conn,
			boolean forUpdate, final int id) throws SQLException {
		// The forUpdate flag is handed straight to selectOne; the public overload always passes
		// false.
		return (EventFilterXpr) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// One placeholder in the where clause, bound to id below; no ordering is requested
				// because at most one row is expected per key.
				return new SqlStatement(
						"a1.event_filter_xpr_id, a1.event_subscription_id, a1.event_filter_xpr_type_id",
						"event_filter_xpr a1", "a1.event_filter_xpr_id = ?",
						null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventFilterXpr(rset);
			}

		}.selectOne(forUpdate);
	}

	/**
	 * To find an event_filter_xpr row given the primary key
	 */
	public EventFilterXpr findByPrimaryKey(Connection conn, int id)
			throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * To find set of event_filter_xpr rows given the some criteria.
	 */
	private Collection findByEventSubscriptionId(Connection conn,
			boolean forUpdate, final int eventSubscriptionId)
			throws SQLException {
		// Same column list and mapper as the primary key lookup, but select returns every row for
		// the subscription rather than one object.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.event_filter_xpr_id, a1.event_subscription_id, a1.event_filter_xpr_type_id",
						"event_filter_xpr a1", "a1.event_subscription_id = ?",
						null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, eventSubscriptionId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventFilterXpr(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * To find set of event_filter_xpr rows given the some criteria.
	 */
	public Collection findByEventSubscriptionId(Connection conn,
			int eventSubscriptionId) throws SQLException {
		return findByEventSubscriptionId(conn, false, eventSubscriptionId);
	}

	/**
	 * To find set of event_filter_xpr rows given the some criteria.
	 */
	private Collection findAll(Connection conn, boolean forUpdate)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Rows come back ordered by event_filter_xpr_id.
				return new SqlStatement(
						"a1.event_filter_xpr_id, a1.event_subscription_id, a1.event_filter_xpr_type_id",
						"event_filter_xpr a1", "", "a1.event_filter_xpr_id");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventFilterXpr(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * To find set of event_filter_xpr rows given the some criteria.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Binds the entity columns and returns the number of bound parameters.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id,
			final EventFilterXpr value) throws SQLException {
		// The id goes last, at position 3, so one binder serves both the INSERT column list and
		// the UPDATE SET ... WHERE event_filter_xpr_id = ? statement; changing either SQL string's
		// column order requires changing this too.
		stmt.setInt(1, value.getEventSubscriptionId());
		stmt.setInt(2, value.getEventFilterXprTypeId());
		stmt.setInt(3, id);
		return 3;
	}

	/**
	 * Binds an audit row for the given entity and operation type.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt,
			int auditOperationTypeId, int auditOperationId,
			final EventFilterXpr value) throws SQLException {
		// Positions 1 to 8 follow the column list of the event_filter_xpr_AUD INSERT statements in
		// this class.
		stmt.setInt(1, auditOperationId);
		// The audit time is the moment of binding, not a value stored on the entity.
		SqlStatementHelper.setDate(stmt, 2, new java.util.Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		// value.getId() is used here, so callers must have set the id on the object before
		// auditing.
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getEventSubscriptionId());
		stmt.setInt(8, value.getEventFilterXprTypeId());
	}

	/**
	 * Inserts the row and, if the table is audited, an audit row.
	 */
	public static void insertEntity(Connection conn,
			final EventFilterXpr value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO event_filter_xpr (event_subscription_id, event_filter_xpr_type_id, event_filter_xpr_id) VALUES (?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				// bindEntity receives value.getId() as the id, which is why insert sets the id on
				// the object before calling this method.
				EventFilterXprDAO.bindEntity(stmt, value.getId(), value);
			}

		}.update();
		// The audit row is written only after the main insert returns; if that insert throws, no
		// audit row is added.
		if (AuditScope.isTableAuditable(conn, "event_filter_xpr", 1)) {
			// Each audit row takes its own key from the sq_audit_id sequence.
			final int auditOperationId = DatabaseHelper.getNextId(conn,
					"sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO event_filter_xpr_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, event_filter_xpr_id, event_subscription_id, event_filter_xpr_type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					// Records the INSERT operation type together with the values just inserted.
					EventFilterXprDAO.bindEntityAudit(stmt,
							AuditOperationType.INSERT.getId(), auditOperationId,
							value);
				}

			}.update();
		}
	}

	/**
	 * To create a new event_filter_xpr row given all the information
	 */
	public int insert(Connection conn, final EventFilterXpr value)
			throws SQLException {
		// --- Generate the primary key value if needed
		final int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper
				.getNextId(conn, "sq_event_filter_xpr_id");
		// Stores the chosen id back on the caller's object. For example, getId() of -1 draws the
		// next value from sq_event_filter_xpr_id, while 0 or any other non-negative id is kept as
		// given.
		value.setId(id);
		insertEntity(conn, value);

		// Returns the same id that was written to the row and to any audit row.
		return id;
	}

	/**
	 * Updates the row and, if the table is audited, adds an audit row.
	 */
	public static void updateEntity(Connection conn,
			final EventFilterXpr value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE event_filter_xpr SET event_subscription_id = ?, event_filter_xpr_type_id = ? WHERE event_filter_xpr_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				// The WHERE clause matches on value.getId(), so an object whose id matches no row
				// updates nothing; the audit step below still runs if the table is auditable.
				EventFilterXprDAO.bindEntity(stmt, value.getId(), value);
			}

		}.update();
		// The audit row records the values from the object passed in, that is, the values after
		// the update.
		if (AuditScope.isTableAuditable(conn, "event_filter_xpr", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn,
					"sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO event_filter_xpr_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, event_filter_xpr_id, event_subscription_id, event_filter_xpr_type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					EventFilterXprDAO.bindEntityAudit(stmt,
							AuditOperationType.UPDATE.getId(), auditOperationId,
							value);
				}

			}.update();
		}
	}

	/**
	 * To update event_filter_xpr row given all the information
	 */
	public void update(Connection conn, final EventFilterXpr value)
			throws SQLException {
		// All update logic, including auditing, lives in the static updateEntity.
		updateEntity(conn, value);
	}

	/**
	 * Deletes the row, recording an audit row first if the table is audited.
	 */
	public static void deleteEntity(Connection conn, final int id)
			throws SQLException {
		// Only the id is passed in, so the stored row is read first to supply the audit row's
		// values; this must happen before the DELETE below removes it.
		if (AuditScope.isTableAuditable(conn, "event_filter_xpr", 1)) {
			EventFilterXpr value = (EventFilterXpr) new SqlSelectStatementTemplate(
					conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"a1.event_filter_xpr_id, a1.event_subscription_id, a1.event_filter_xpr_type_id",
							"event_filter_xpr a1", "a1.event_filter_xpr_id = ?",
							null);
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset)
						throws SQLException {
					return newEventFilterXpr(rset);
				}

			}.selectOne(false);
			// When no row exists for the id, no audit row is written, but the DELETE below still
			// runs.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn,
						"sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO event_filter_xpr_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, event_filter_xpr_id, event_subscription_id, event_filter_xpr_type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt)
							throws SQLException {
						// The audit row carries the DELETE operation type and the values read just
						// before removal.
						EventFilterXprDAO.bindEntityAudit(stmt,
								AuditOperationType.DELETE.getId(),
								auditOperationId, value);
					}

				}.update();
			}
		}
		// Runs whether or not the table is auditable, and after any audit insert.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM event_filter_xpr WHERE event_filter_xpr_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, id);
			}

		}.update();
	}

	/**
	 * To delete an event_filter_xpr row given the primary key
	 */
	public void delete(Connection conn, final int id) throws SQLException {
		// All delete logic, including auditing, lives in the static deleteEntity.
		deleteEntity(conn, id);
	}

}
