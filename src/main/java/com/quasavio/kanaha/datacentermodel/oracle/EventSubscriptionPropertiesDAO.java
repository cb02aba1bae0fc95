/*
 * Reads and writes rows of the event_subscription_properties table over a caller-supplied JDBC
 * Connection. Each query and statement is built by subclassing SqlSelectStatementTemplate or
 * SqlUpdateStatementTemplate inline. The insert, update and delete paths each write the data row.
 * When AuditScope reports the table as auditable, they also add a row to
 * event_subscription_propert_AUD with a new id from sq_audit_id. The static entity methods do the
 * work and the instance methods delegate to them. Every select lists its columns in the order that
 * newEventSubscriptionProperties reads by position.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.EventSubscriptionProperties;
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

public class EventSubscriptionPropertiesDAO implements com.quasavio.kanaha.datacentermodel.dao.EventSubscriptionPropertiesDAO {

	/**
	 * Builds one object from the current row by column position, so columns 1 to 4 must be
	 * property_id, event_subscription_id, name and value. Every select string in this class keeps
	 * that order.
	 */
	public static EventSubscriptionProperties newEventSubscriptionProperties(ResultSet rset) throws SQLException {
		EventSubscriptionProperties newObject = new EventSubscriptionProperties();
		newObject.setPropertyId(rset.getInt(1));
		newObject.setEventSubscriptionId(rset.getInt(2));
		newObject.setPropertyName(rset.getString(3));
        newObject.setPropertyValue(rset.getString(4));
		
		return newObject;
	}

	/**
	 * Looks up a row by property_id and returns the single object mapped by selectOne, cast to
	 * EventSubscriptionProperties; the forUpdate flag is handed straight to selectOne.
	 */
	private EventSubscriptionProperties findByPrimaryKey(Connection conn, boolean forUpdate, final int propertyId) throws SQLException {
		return (EventSubscriptionProperties)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.property_id, a1.event_subscription_id, a1.name, a1.value", "event_subscription_properties a1", "a1.property_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, propertyId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventSubscriptionProperties(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Public lookup that always passes false for forUpdate.
	 */
	public EventSubscriptionProperties findByPrimaryKey(Connection conn, final int propertyId) throws SQLException {
		return findByPrimaryKey(conn, false, propertyId);
	}
	
	/**
	 * Returns every property row belonging to one event subscription, mapped through
	 * newEventSubscriptionProperties. The query has no ordering clause, so row order is whatever
	 * the database returns.
	 */
	private Collection findByEventSubscriptionId(Connection conn, boolean forUpdate, final int eventSubscriptionId) throws  SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.property_id, a1.event_subscription_id, a1.name, a1.value", "event_subscription_properties a1", "a1.event_subscription_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, eventSubscriptionId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventSubscriptionProperties(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Public form that always passes false for forUpdate.
	 */
	public Collection findByEventSubscriptionId(Connection conn, final int eventSubscriptionId) throws SQLException {
		return findByEventSubscriptionId(conn, false, eventSubscriptionId);
	}

	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// The where clause is an empty string, so all rows are returned, ordered by
				// property_id.
				return new SqlStatement("a1.property_id, a1.event_subscription_id, a1.name, a1.value", "event_subscription_properties a1", "", "a1.property_id");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventSubscriptionProperties(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Binds the four parameters shared by the INSERT and UPDATE statements, with property_id last.
	 * This works because both statements put property_id in the fourth placeholder: last in the
	 * INSERT column list, and in the WHERE clause of the UPDATE. The propertyId argument is bound
	 * instead of value.getPropertyId().
	 */
	protected static int bindEntity(PreparedStatement stmt, int propertyId, final EventSubscriptionProperties value) throws SQLException {
		stmt.setInt(1, value.getEventSubscriptionId());
		stmt.setString(2, value.getPropertyName());
		stmt.setString(3, value.getPropertyValue());
		
		stmt.setInt(4, propertyId);
		
		// Returns the count of parameters just bound.
		return 4;
	}

	/**
	 * Binds the nine audit-table parameters in the column order of the
	 * event_subscription_propert_AUD INSERT. The first five are audit metadata and the last four
	 * are a snapshot of the entity.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, EventSubscriptionProperties value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		// The audit time is the moment of binding, not a value carried by the entity.
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getPropertyId());
		
		stmt.setInt(7, value.getEventSubscriptionId());
		stmt.setString(8, value.getPropertyName());
		stmt.setString(9, value.getPropertyValue());
	}

	/**
	 * Inserts the row using the id already on value, then optionally writes an INSERT audit row.
	 * Both writes use the same connection, so they share whatever transaction the caller has open
	 * on it.
	 */
	public static void insertEntity(Connection conn, final EventSubscriptionProperties value) throws SQLException {
		new SqlUpdateStatementTemplate (conn) {
			protected String getSql() {
				return "INSERT INTO event_subscription_properties (event_subscription_id, name, value, property_id) VALUES (?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getPropertyId(), value);
			}
		}.update();

		// The audit id comes from sq_audit_id, separate from the property id sequence, and is
		// fetched only when auditing applies.
		if (AuditScope.isTableAuditable(conn, "event_subscription_properties", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO event_subscription_propert_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, property_id, event_subscription_id, name, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Chooses the id and then delegates to insertEntity. Any id of zero or more is kept as given,
	 * while a negative one such as -1 is replaced by the next value of
	 * sq_event_subscription_prop_id.
	 */
	public int insert(Connection conn, final EventSubscriptionProperties value) throws SQLException {
		int propertyId = value.getPropertyId() >= 0 ? value.getPropertyId() : DatabaseHelper.getNextId(conn, "sq_event_subscription_prop_id");

		// Writing the chosen id back onto value matters because insertEntity and the audit binding
		// both read the id from value.
		value.setPropertyId(propertyId);
		insertEntity(conn, value);
		
		return propertyId;
	}

	/**
	 * Overwrites all three data columns of the row matching value's property id, then optionally
	 * logs an UPDATE audit row.
	 */
	public static void updateEntity(Connection conn, final EventSubscriptionProperties value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE event_subscription_properties SET event_subscription_id = ?, name = ?, value = ? WHERE property_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getPropertyId(), value);
			}
		}.update();

		// The audit row records the values just written, not the values that were replaced.
		if (AuditScope.isTableAuditable(conn, "event_subscription_properties", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO event_subscription_propert_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, property_id, event_subscription_id, name, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}		
	}

	public void update(Connection conn, final EventSubscriptionProperties value) throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * Deletes a row by id, first saving an audit snapshot when the table is auditable.
	 */
	public static void deleteEntity(Connection conn, final int propertyId) throws SQLException {
		if (AuditScope.isTableAuditable(conn, "event_subscription_properties", 1)) {
			// The current row must be read before the DELETE runs, because afterwards there would
			// be nothing to copy into the audit table.
			final EventSubscriptionProperties value = (EventSubscriptionProperties)new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement("a1.property_id, a1.event_subscription_id, a1.name, a1.value", "event_subscription_properties a1", "a1.property_id = ?", null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, propertyId);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newEventSubscriptionProperties(rset);
				}
			}.selectOne(false);

			// When selectOne yields null, no audit row or audit id is created, but the DELETE
			// below still runs.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO event_subscription_propert_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, property_id, event_subscription_id, name, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}			
		}
		
		// Runs whether or not auditing applied.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM event_subscription_properties WHERE property_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, propertyId);
			}
		}.update();
	}

	public void delete(Connection conn, final int propertyId) throws SQLException {
		deleteEntity(conn, propertyId);
	}
}
