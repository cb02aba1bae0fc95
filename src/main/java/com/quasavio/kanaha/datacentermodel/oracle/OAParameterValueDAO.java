/*
 * Maintains rows of oa_parameter_value, each tying a parameter id and an instance id to a string
 * value, and mirrors writes into the oa_parameter_value_AUD table when AuditScope reports the
 * table as auditable. Finders build an SqlSelectStatementTemplate and map rows through
 * newOAParameterValue; the writes live in static insertEntity, updateEntity and deleteEntity, with
 * the instance methods insert, update and delete delegating to them. bindEntity serves both insert
 * and update by placing id last, and bindEntityAudit fills an audit row with the current time and
 * AuditManager's user name. Audit ids come from sq_audit_id, value ids from sq_oa_paramvalue_id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.OAParameterValue;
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

public class OAParameterValueDAO implements com.quasavio.kanaha.datacentermodel.dao.OAParameterValueDAO {
	/**
	 * Maps the current row by position, so every select feeding it must list id, oa_parameter_id,
	 * oa_instance_id and value in that order, as each query here does, including the a2 columns of
	 * the name join.
	 */
	public static OAParameterValue newOAParameterValue(ResultSet rset)
		throws SQLException {

		OAParameterValue newObject = new OAParameterValue();

		newObject.setId(rset.getInt(1));
		newObject.setOaParameterId(rset.getInt(2));
		newObject.setOaInstanceId(rset.getInt(3));
		newObject.setValue(rset.getString(4));

		return newObject;
	}

	/**
	 * selectOne on the primary key; forUpdate is passed through to the template, and the public
	 * overload always passes false.
	 */
	private OAParameterValue findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
		throws SQLException {

		return (OAParameterValue) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				SqlStatement stmt = new SqlStatement(
					"a1.id, a1.oa_parameter_id, a1.oa_instance_id, a1.value",
					"oa_parameter_value a1",
					"a1.id = ?",
					null
				);

				return stmt;
			}

			protected void bindParams(PreparedStatement stmt)
				throws SQLException {

				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newOAParameterValue(rset);
			}
		}.selectOne(forUpdate);
	}

	public OAParameterValue findByPrimaryKey(Connection conn, final int id)
		throws SQLException {

		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Returns all values for one parameter across instances, in no guaranteed order since no ORDER
	 * BY is given.
	 */
	public Collection findByOAParameterId(Connection conn, boolean forUpdate, final int oaParameterId)
		throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				SqlStatement stmt = new SqlStatement(
					"a1.id, a1.oa_parameter_id, a1.oa_instance_id, a1.value",
					"oa_parameter_value a1",
					"a1.oa_parameter_id = ?",
					null
				);

				return stmt;
			}

			protected void bindParams(PreparedStatement stmt)
				throws SQLException {

				stmt.setInt(1, oaParameterId);
			}

			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newOAParameterValue(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByOAParameterId(Connection conn, final int oaParameterId)
		throws SQLException {

		return findByOAParameterId(conn, false, oaParameterId);
	}

	private Collection findByOAInstanceId(Connection conn, boolean forUpdate, final int oaInstanceId)
		throws SQLException {

		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				SqlStatement stmt = new SqlStatement(
					"a1.id, a1.oa_parameter_id, a1.oa_instance_id, a1.value",
					"oa_parameter_value a1",
					"a1.oa_instance_id = ?",
					null
				);

				return stmt;
			}

			protected void bindParams(PreparedStatement stmt)
				throws SQLException {

				stmt.setInt(1, oaInstanceId);
			}

			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newOAParameterValue(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByOAInstanceId(Connection conn, final int oaInstanceId)
		throws SQLException {

		return findByOAInstanceId(conn, false, oaInstanceId);
	}

	/**
	 * Returns the value of one parameter on one instance; the two placeholders bind instance id
	 * first, then parameter id, matching the parenthesised condition.
	 */
	private OAParameterValue findByOAInstanceIdAndOAParameterId(Connection conn, boolean forUpdate, final int oaInstanceId, final int oaParameterId)
		throws SQLException {

		return (OAParameterValue) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				SqlStatement stmt = new SqlStatement(
					"a1.id, a1.oa_parameter_id, a1.oa_instance_id, a1.value",
					"oa_parameter_value a1",
					"(a1.oa_instance_id = ? AND a1.oa_parameter_id = ?)",
					null
				);

				return stmt;
			}

			protected void bindParams(PreparedStatement stmt)
				throws SQLException {

				stmt.setInt(1, oaInstanceId);
				stmt.setInt(2, oaParameterId);
			}

			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newOAParameterValue(rset);
			}
		}.selectOne(forUpdate);
	}

	public OAParameterValue findByOAInstanceIdAndOAParameterId(Connection conn, final int oaInstanceId, final int oaParameterId)
		throws SQLException {

		return findByOAInstanceIdAndOAParameterId(conn, false, oaInstanceId, oaParameterId);
	}

	/**
	 * Resolves the parameter by name through a join: oa_parameter rows with that name are matched
	 * to their values on this instance, giving one row per matching parameter.
	 */
	private OAParameterValue findByOAInstanceIdAndParameterName(Connection conn, boolean forUpdate, final int oaInstanceId, final String parameterName)
		throws SQLException {

		return (OAParameterValue) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				SqlStatement stmt = new SqlStatement(
					"a2.id, a2.oa_parameter_id, a2.oa_instance_id, a2.value",
					"oa_parameter a1, oa_parameter_value a2",
					"a1.name = ? AND a1.id = a2.oa_parameter_id AND a2.oa_instance_id = ?",
					null
				);

				return stmt;
			}

			protected void bindParams(PreparedStatement stmt)
				throws SQLException {

				// Placeholders are set by index, not by call order: index 1 is the name and index
				// 2 the instance id, matching the WHERE clause.
				stmt.setInt(2, oaInstanceId);
				stmt.setString(1, parameterName);
			}

			protected Object getValueObject(ResultSet rset)
				throws SQLException {

				return newOAParameterValue(rset);
			}
		}.selectOne(forUpdate);
	}

	public OAParameterValue findByOAInstanceIdAndParameterName(Connection conn, final int oaInstanceId, final String parameterName)
		throws SQLException {

		return findByOAInstanceIdAndParameterName(conn, false, oaInstanceId, parameterName);
	}

	// Insert, update and delete methods
	protected static int bindEntity(PreparedStatement stmt, int id, OAParameterValue value) throws SQLException {
		// One binding order serves both statements that use it: the INSERT lists id as its fourth
		// column and the UPDATE ends with WHERE id = ?, so parameters 1 to 3 are the data columns
		// and 4 is the id. The return value is the count of placeholders bound, 4.
		stmt.setInt(1, value.getOaParameterId());
		stmt.setInt(2, value.getOaInstanceId());
		stmt.setString(3, value.getValue());

		stmt.setInt(4, id);

		return 4;
	}

	/**
	 * Fills the nine audit columns in the order of the audit INSERT, which is also the FIELDS
	 * order read back by OAParameterValueAuditDAO. The audit time is taken at binding, not from
	 * the entity, and the business context is fixed text; an update records the new values, a
	 * delete the values read just before removal.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, OAParameterValue value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getOaParameterId());
		stmt.setInt(8, value.getOaInstanceId());
		stmt.setString(9, value.getValue());
	}

	/**
	 * Inserts with value's id as it stands, so the caller must already have assigned it, as insert
	 * does. The data row is written before the audit row, so the audit row records the id and
	 * values just stored.
	 */
	public static void insertEntity(Connection conn, final OAParameterValue value)
		throws SQLException {

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO oa_parameter_value (oa_parameter_id, oa_instance_id, value, id) VALUES (?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}

		}.update();

		// The audit id is drawn only when auditing is on, so non-audited inserts consume no
		// sq_audit_id numbers.
		if (AuditScope.isTableAuditable(conn, "oa_parameter_value", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO oa_parameter_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, oa_parameter_id, oa_instance_id, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}

			}.update();
		}
	}

	/**
	 * Example: a value with id -1 draws, say, 57 from sq_oa_paramvalue_id, gets setId(57) before
	 * insertEntity runs, and 57 is returned; an id of 0 or more is kept. Setting the id first
	 * matters because insertEntity and its audit row read it from value.
	 */
	public int insert(Connection conn, final OAParameterValue value)
		throws SQLException {

		// a negative id means a new one is taken from the sequence
		final int id = value.getId()>=0?value.getId():DatabaseHelper.getNextId(conn, "sq_oa_paramvalue_id");
		value.setId(id);

		insertEntity(conn, value);

		return id;
	}

	/**
	 * Rewrites all three data columns of the row matching value's id. The update count is not
	 * checked, so when auditing is on an UPDATE audit row is written whether or not a row had that
	 * id.
	 */
	public static void updateEntity(Connection conn, final OAParameterValue value)
		throws SQLException {

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE oa_parameter_value SET oa_parameter_id = ?, oa_instance_id = ?, value = ? WHERE id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}

		}.update();

		if (AuditScope.isTableAuditable(conn, "oa_parameter_value", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO oa_parameter_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, oa_parameter_id, oa_instance_id, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}

			}.update();
		}
	}

	public void update(Connection conn, final OAParameterValue value)
		throws SQLException {

		updateEntity(conn, value);
	}

	/**
	 * The audit insert comes before the DELETE so the row can still be read. When auditing is off
	 * no read happens and only the delete runs.
	 */
	public static void deleteEntity(Connection conn, final int id)
		throws SQLException {

		if (AuditScope.isTableAuditable(conn, "oa_parameter_value", 1)) {
			// the row is read first so its last state can be written to the audit table
			final OAParameterValue value = (OAParameterValue) new SqlSelectStatementTemplate(conn) {

				protected SqlStatement getSql() {
					SqlStatement stmt = new SqlStatement(
						"a1.id, a1.oa_parameter_id, a1.oa_instance_id, a1.value",
						"oa_parameter_value a1",
						"a1.id = ?",
						null
					);

					return stmt;
				}

				protected void bindParams(PreparedStatement stmt)
					throws SQLException {

					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset)
					throws SQLException {

					return newOAParameterValue(rset);
				}
			}.selectOne(false);
			// An id with no row writes no audit entry, but the DELETE below still runs.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO oa_parameter_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, oa_parameter_id, oa_instance_id, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}

				}.update();
			}
		}

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM oa_parameter_value WHERE id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}

		}.update();
	}

	public void delete(Connection conn, final int id)
		throws SQLException {

		deleteEntity(conn, id);
	}

}
