/*
 * Maps rows of the event_type table to EventType objects and back, using a JDBC Connection the
 * caller passes in. Each finder builds an anonymous SqlSelectStatementTemplate that supplies the
 * columns, table, where clause and ordering, binds the parameters, and turns each row into an
 * EventType through newEventType. Insert, update and delete run through
 * SqlUpdateStatementTemplate. When AuditScope reports the table as auditable, each of them also
 * writes a row to event_type_AUD, tagged with a fresh audit id and the operation type. The public
 * instance methods delegate to private overloads that pass forUpdate as false, or to the static
 * entity methods.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.EventType;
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
 * Declares no fields, so an instance keeps no state between calls and all work goes through the
 * Connection argument.
 */
public class EventTypeDAO implements com.quasavio.kanaha.datacentermodel.dao.EventTypeDAO {

	// New EventType object

	public static EventType newEventType (ResultSet rset) throws SQLException {

		// Reads the columns by position 1 to 4, so every select in this class must list
		// event_type_id, parent_event_type_id, name and description in that order. Reordering a
		// column list would put values into the wrong setters.
		EventType newObject = new EventType ();
		newObject.setId (rset.getInt (1));
		// Read through SqlStatementHelper.getInteger rather than rset.getInt, because getInt
		// reports a SQL NULL as 0, and root types have a NULL parent (see findByNullParent).
		newObject.setParentEventTypeId (SqlStatementHelper.getInteger (rset, 2));
		newObject.setName (rset.getString (3));
		newObject.setDescription (rset.getString (4));

		return newObject;
	}

	// Finder methods

	private EventType findByPrimaryKey (Connection conn, boolean forUpdate, 
			final int id) throws SQLException {

		// The forUpdate flag is handed to selectOne, which decides what it means. The public
		// wrapper always passes false.
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate (conn) {

			protected SqlStatement getSql () {
				return new SqlStatement (
						"a1.event_type_id, a1.parent_event_type_id, a1.name, a1.description", 
						"event_type a1", 
						"a1.event_type_id = ?" ,
						null);
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setInt (1, id);
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventType (rset);
			}

		};

		return (EventType) template.selectOne (forUpdate);
	}

	public EventType findByPrimaryKey (Connection conn, int id)
			throws SQLException {

		return findByPrimaryKey (conn, false, id);
	}

	private Collection findByNullParent (Connection conn, boolean forUpdate)
			throws SQLException {

		// Uses IS NULL rather than a bound parameter, because in SQL an equals comparison never
		// matches a NULL column.
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate (conn) {

			protected SqlStatement getSql () {
				return new SqlStatement (
						"a1.event_type_id, a1.parent_event_type_id, a1.name, a1.description", 
						"event_type a1", 
						"a1.parent_event_type_id IS NULL" ,
						null);
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventType (rset);
			}

		};

		return template.select (forUpdate);
	}

	public Collection findByNullParent (Connection conn) throws SQLException {

		return findByNullParent (conn, false);
	}

	private Collection findByParentEventTypeId (Connection conn, boolean forUpdate, 
			final Integer parentEventTypeId) throws SQLException {

		// An equals comparison never matches a NULL parent, so root types are not found here even
		// if parentEventTypeId is null. Use findByNullParent for them.
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate (conn) {

			protected SqlStatement getSql () {
				return new SqlStatement (
						"a1.event_type_id, a1.parent_event_type_id, a1.name, a1.description", 
						"event_type a1", 
						"a1.parent_event_type_id = ?" ,
						null);
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger (stmt, 1, parentEventTypeId);
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventType (rset);
			}

		};

		return template.select (forUpdate);
	}

	public Collection findByParentEventTypeId (Connection conn, Integer parentEventTypeId)
			throws SQLException {

		return findByParentEventTypeId (conn, false, parentEventTypeId);
	}

	private Collection findByName (Connection conn, boolean forUpdate, 
			final String name) throws SQLException {

		// Returns every row with this name across all parents. findByNameAndParentEventTypeId
		// narrows the search to one parent.
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate (conn) {

			protected SqlStatement getSql () {
				return new SqlStatement (
						"a1.event_type_id, a1.parent_event_type_id, a1.name, a1.description", 
						"event_type a1", 
						"a1.name = ?" ,
						null);
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setString (1, name);
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventType (rset);
			}

		};

		return template.select (forUpdate);
	}

	public Collection findByName (Connection conn, String name)
			throws SQLException {

		return findByName (conn, false, name);
	}

	private EventType findByNameAndNullParent (Connection conn, boolean forUpdate, 
			final String name) throws SQLException {

		// Combines the name match with the IS NULL test, so the result is a root type of that
		// name, read with selectOne.
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate (conn) {

			protected SqlStatement getSql () {
				return new SqlStatement (
						"a1.event_type_id, a1.parent_event_type_id, a1.name, a1.description", 
						"event_type a1", 
						"(a1.name = ? AND a1.parent_event_type_id IS NULL)", 
						null);
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setString (1, name);
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventType (rset);
			}

		};

		return (EventType) template.selectOne (forUpdate);
	}

	public EventType findByNameAndNullParent (Connection conn, String name)
			throws SQLException {

		return findByNameAndNullParent (conn, false, name);
	}

	private EventType findByNameAndParentEventTypeId (Connection conn, boolean forUpdate, 
			final String name, final Integer parentEventTypeId) throws SQLException {

		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate (conn) {

			protected SqlStatement getSql () {
				return new SqlStatement (
						"a1.event_type_id, a1.parent_event_type_id, a1.name, a1.description", 
						"event_type a1", 
						"(a1.name = ? AND a1.parent_event_type_id = ?)", 
						null);
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setString (1, name);
				SqlStatementHelper.setInteger (stmt, 2, parentEventTypeId);
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventType (rset);
			}

		};

		return (EventType) template.selectOne (forUpdate);
	}

	public EventType findByNameAndParentEventTypeId (Connection conn, String name, Integer parentEventTypeId)
			throws SQLException {

		return findByNameAndParentEventTypeId (conn, false, name, parentEventTypeId);
	}

	private Collection findAll (Connection conn, boolean forUpdate)
			throws SQLException {

		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate (conn) {

			protected SqlStatement getSql () {
				// The where clause is empty, and this is the only finder that orders its rows, so
				// findAll returns types sorted by event_type_id.
				return new SqlStatement (
						"a1.event_type_id, a1.parent_event_type_id, a1.name, a1.description", 
						"event_type a1", 
						"", 
						"a1.event_type_id");
			}

			protected Object getValueObject (ResultSet rset) throws SQLException {
				return newEventType (rset);
			}

		};

		return template.select (forUpdate);
	}

	public Collection findAll (Connection conn) throws SQLException {

		return findAll (conn, false);
	}

	// Insert method

	protected static int bindEntity (PreparedStatement stmt, int id, EventType value)
			throws SQLException {

		// Binds the three data columns first and the id fourth. This matches the INSERT column
		// list, which puts event_type_id last, and also the UPDATE, where the id feeds the WHERE
		// clause, so one binder serves both statements.
		SqlStatementHelper.setInteger (stmt, 1, value.getParentEventTypeId());
		stmt.setString (2, value.getName());
		stmt.setString (3, value.getDescription());
		// The id comes from the parameter rather than from value. The callers shown pass
		// value.getId().
		stmt.setInt (4, id);

		return 4; // indexUsed
	}

	protected static void bindEntityAudit (PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, EventType value)
			throws SQLException {

		// Binds nine parameters in the column order of the event_type_AUD inserts: audit id,
		// current time, user, business context and operation type, followed by a snapshot of the
		// entity's four fields.
		stmt.setInt (1, auditOperationId);
		// The timestamp is taken when the parameters are bound, just before the audit insert runs.
		SqlStatementHelper.setDate (stmt, 2, new Date ());
		stmt.setString (3, AuditManager.getAuditUserName ());
		// Every audit row written here carries this same fixed business context text.
		stmt.setString (4, "No business context");
		stmt.setInt (5, auditOperationTypeId);
		stmt.setInt (6, value.getId());
		SqlStatementHelper.setInteger (stmt, 7, value.getParentEventTypeId());
		stmt.setString (8, value.getName());
		stmt.setString (9, value.getDescription());
	}

	public static void insertEntity (Connection conn, final EventType value)
			throws SQLException {

		// Expects value.getId() to be set already. insert() assigns it before calling here.
		SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate (conn) {

			protected String getSql () {
				return "INSERT INTO event_type (parent_event_type_id, name, description, event_type_id) " +
				"VALUES (?, ?, ?, ?)";
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				EventTypeDAO.bindEntity (stmt, value.getId(), value);
			}

		};

		// The base row is written before the audit row, so if this statement throws, no audit row
		// is written. Both writes use the same connection, and this class never commits or rolls
		// back.
		template.update ();

		// An audit row is written only when AuditScope reports event_type as auditable.
		if (AuditScope.isTableAuditable (conn, "event_type", 1)) {

			// Each audited operation takes its own id from the sq_audit_id sequence. It is
			// declared final so the anonymous template can capture it.
			final int auditOperationId = DatabaseHelper.getNextId (conn, "sq_audit_id");

			SqlUpdateStatementTemplate template2 = new SqlUpdateStatementTemplate (conn) {

				protected String getSql () {
					return "INSERT INTO event_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, event_type_id, parent_event_type_id, name, description) " +
					"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams (PreparedStatement stmt) throws SQLException {
					EventTypeDAO.bindEntityAudit (stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}

			};

			template2.update ();
		}
	}

	public int insert (Connection conn, EventType value)
			throws SQLException {

		// An id of 7 is kept as 7, while -1 draws the next value from sq_event_type_id. Because
		// the test is >= 0, an id of 0 counts as already set and is kept.
		int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId (conn, "sq_event_type_id");
		// Writes the chosen id back into value, so the caller's object, the inserted row and the
		// audit row all carry it.
		value.setId (id);

		insertEntity (conn, value);

		return id;
	}

	// Update method

	public static void updateEntity (Connection conn, final EventType value)
			throws SQLException {

		SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate (conn) {

			protected String getSql () {
				return "UPDATE event_type SET parent_event_type_id = ?, name = ?, description = ? " +
				"WHERE event_type_id = ?";
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				EventTypeDAO.bindEntity (stmt, value.getId(), value);
			}

		};

		// The audit row written next records the new values taken from value, not the values the
		// row held before.
		template.update ();

		if (AuditScope.isTableAuditable (conn, "event_type", 1)) {

			final int auditOperationId = DatabaseHelper.getNextId (conn, "sq_audit_id");

			SqlUpdateStatementTemplate template2 = new SqlUpdateStatementTemplate (conn) {

				protected String getSql () {
					return "INSERT INTO event_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, event_type_id, parent_event_type_id, name, description) " +
					"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams (PreparedStatement stmt) throws SQLException {
					EventTypeDAO.bindEntityAudit (stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}

			};

			template2.update ();
		}
	}

	public void update (Connection conn, EventType value)
			throws SQLException {

		updateEntity (conn, value);
	}

	// Delete method

	public static void deleteEntity (Connection conn, final int id)
			throws SQLException {

		// The row is read before it is deleted, because after the DELETE its values are gone, and
		// the audit row must record what was removed.
		if (AuditScope.isTableAuditable (conn, "event_type", 1)) {

			SqlSelectStatementTemplate template = new SqlSelectStatementTemplate (conn) {

				protected SqlStatement getSql () {
					return new SqlStatement (
							"a1.event_type_id, a1.parent_event_type_id, a1.name, a1.description", 
							"event_type a1", 
							"a1.event_type_id = ?" ,
							null);
				}

				protected void bindParams (PreparedStatement stmt) throws SQLException {
					stmt.setInt (1, id);
				}

				protected Object getValueObject (ResultSet rset) throws SQLException {
					return newEventType (rset);
				}

			};

			final EventType value = (EventType) template.selectOne (false);

			// If no row has this id, no audit row is written. The DELETE below still runs and
			// affects no rows.
			if (value != null) {

				final int auditOperationId = DatabaseHelper.getNextId (conn, "sq_audit_id");

				SqlUpdateStatementTemplate template2 = new SqlUpdateStatementTemplate (conn) {

					protected String getSql () {
						return "INSERT INTO event_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, event_type_id, parent_event_type_id, name, description) " +
						"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams (PreparedStatement stmt) throws SQLException {
						EventTypeDAO.bindEntityAudit (stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}

				};

				template2.update ();
			}
		}

		// Runs whether or not auditing is enabled or the row was found.
		SqlUpdateStatementTemplate template3 = new SqlUpdateStatementTemplate (conn) {

			protected String getSql () {
				return "DELETE FROM event_type WHERE event_type_id = ?";
			}

			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setInt (1, id);
			}

		};

		template3.update ();
	}

	public void delete (Connection conn, int id)
			throws SQLException {

		// Delegates to the static deleteEntity, which does the audit read and the delete.
		deleteEntity (conn, id);
	}

}
