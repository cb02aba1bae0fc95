/*
 * Maps event consumer records whose fields are split across two tables: name, lock time, device
 * model, container, locale, row version and type sit in dcm_object, and the classname sits in
 * event_consumer_java under the same id. Reads join the two tables on that id and turn each row
 * into an EventConsumerJava through newEventConsumerJava. Writes go through DcmObjectDAO for the
 * shared row and then touch the event_consumer_java row, inserting the parent first and deleting
 * the child first. When AuditScope reports the table auditable, each insert, update and delete
 * also adds a row to event_consumer_java_AUD, with its own id from sq_audit_id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.EventConsumerJava;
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

public class EventConsumerJavaDAO implements
		com.quasavio.kanaha.datacentermodel.dao.EventConsumerJavaDAO {

	/**
	 * Builds the entity from the current row by column position, so indexes 1 to 9 must follow the
	 * select list that every query here shares: the id, then the seven dcm_object columns ending
	 * with type id, then classname. The stored type id is turned into a DcmObjectType, and three
	 * nullable-looking columns are read through SqlStatementHelper rather than straight from the
	 * result set.
	 */
	public static EventConsumerJava newEventConsumerJava(ResultSet rset)
			throws SQLException {
		EventConsumerJava newObject = new EventConsumerJava();

		// retrieve values from result set
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
		newObject.setLocale(rset.getString(6));
		newObject.setRowVersion(rset.getInt(7));
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
		newObject.setClassname(rset.getString(9));

		return newObject;
	}

	/**
	 * Loads one consumer by id from the two joined tables and hands the forUpdate flag to
	 * selectOne; the public overload always passes false.
	 */
	private EventConsumerJava findByPrimaryKey(Connection conn,
			boolean forUpdate, final int id) throws SQLException {
		return (EventConsumerJava) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.event_consumer_java_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.classname",
						"event_consumer_java a1, dcm_object a2",
						"a1.event_consumer_java_id = ? AND a1.event_consumer_java_id = a2.id",
						null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventConsumerJava(rset);
			}
		}.selectOne(forUpdate);
	}

	public EventConsumerJava findByPrimaryKey(Connection conn, int id)
			throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Matches on the name held in dcm_object, and the join means only names that also have an
	 * event_consumer_java row are found.
	 */
	private EventConsumerJava findByName(Connection conn, boolean forUpdate,
			final String name) throws SQLException {
		return (EventConsumerJava) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.event_consumer_java_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.classname",
						"event_consumer_java a1, dcm_object a2",
						"a1.event_consumer_java_id = a2.id AND a2.name = ?",
						null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventConsumerJava(rset);
			}
		}.selectOne(forUpdate);
	}

	public EventConsumerJava findByName(Connection conn, String name)
			throws SQLException {
		return findByName(conn, false, name);
	}

	/**
	 * Reads every joined row; unlike the single-row lookups it binds no parameter, and it passes
	 * the id column as the fourth SqlStatement argument where those lookups pass null.
	 */
	private Collection findAll(Connection conn, boolean forUpdate)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.event_consumer_java_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.classname",
						"event_consumer_java a1, dcm_object a2",
						"a1.event_consumer_java_id = a2.id",
						"a1.event_consumer_java_id");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventConsumerJava(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Binds classname at 1 and id at 2 and returns 2, the last index used; that order fits both
	 * the INSERT column list and the UPDATE's SET-then-WHERE, so insertEntity and updateEntity
	 * share it.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id,
			EventConsumerJava value) throws SQLException {
		int columnIndex = 0;
		stmt.setString(++columnIndex, value.getClassname());
		stmt.setInt(++columnIndex, id);
		return columnIndex;
	}

	/**
	 * Binds seven values in the column order of the event_consumer_java_AUD insert: the audit id,
	 * the time at binding, the user from AuditManager, a fixed business-context text, the
	 * operation type, then the entity id and its classname.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt,
			int auditOperationTypeId, int auditOperationId, EventConsumerJava value)
			throws SQLException {
		int columnIndex = 0;
		stmt.setInt(++columnIndex, auditOperationId);
		SqlStatementHelper.setDate(stmt, ++columnIndex, new Date());
		stmt.setString(++columnIndex, AuditManager.getAuditUserName());
		stmt.setString(++columnIndex, "No business context");
		stmt.setInt(++columnIndex, auditOperationTypeId);
		stmt.setInt(++columnIndex, value.getId());
		stmt.setString(++columnIndex, value.getClassname());
	}

	/**
	 * The dcm_object row is written first, so it already holds this id when the child row with the
	 * same id goes in; the id must be set on the value beforehand, as insert does.
	 */
	public static void insertEntity(Connection conn, final EventConsumerJava value)
			throws SQLException {
		DcmObjectDAO.insertEntity(conn, value);

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO event_consumer_java (classname, event_consumer_java_id) VALUES (?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
    		}
		}.update();

		if (AuditScope.isTableAuditable(conn, "event_consumer_java", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO event_consumer_java_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, event_consumer_java_id, classname) VALUES (?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * A negative id means none is assigned yet, so one is drawn from sq_object_id, while zero or
	 * any positive id is kept: -1 becomes the next sequence value, 42 stays 42. The id is stored
	 * back on the object before insertEntity, which reads it from there.
	 */
	public int insert(Connection conn, EventConsumerJava value)
			throws SQLException {
		int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper
				.getNextId(conn, "sq_object_id");
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}

	/**
	 * Updates the shared dcm_object columns through DcmObjectDAO, then rewrites classname for the
	 * same id, and records the new state as an UPDATE audit row when the table is auditable.
	 */
	public static void updateEntity(Connection conn, final EventConsumerJava value)
			throws SQLException {
		DcmObjectDAO.updateEntity(conn, value);

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE event_consumer_java SET classname = ? WHERE event_consumer_java_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
    		}
		}.update();

		if (AuditScope.isTableAuditable(conn, "event_consumer_java", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO event_consumer_java_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, event_consumer_java_id, classname) VALUES (?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	public void update(Connection conn, EventConsumerJava value)
			throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * Deletes in reverse order of insert: the event_consumer_java row goes before the dcm_object
	 * row it shares an id with.
	 */
	public static void deleteEntity(Connection conn, final int id)
			throws SQLException {
		// With auditing on, the row is read before the DELETE below, so the audit entry can still
		// record the classname being removed.
		if (AuditScope.isTableAuditable(conn, "event_consumer_java", 1)) {
			final EventConsumerJava value = (EventConsumerJava) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"a1.event_consumer_java_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.classname",
							"event_consumer_java a1, dcm_object a2",
							"a1.event_consumer_java_id = ? AND a1.event_consumer_java_id = a2.id",
							null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newEventConsumerJava(rset);
				}
			}.selectOne(false);

			// If no row has this id there is nothing to audit, but the two delete steps still run.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO event_consumer_java_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, event_consumer_java_id, classname) VALUES (?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM event_consumer_java WHERE event_consumer_java_id = ?";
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
