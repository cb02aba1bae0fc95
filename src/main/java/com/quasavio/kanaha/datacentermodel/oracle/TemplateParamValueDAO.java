/*
 * Maintains the template_param_value table. When AuditScope reports the table as auditable, every
 * insert, update and delete also writes a history row to the audit table. Finders select the same
 * four columns and map rows with newTemplateParamValue. Writes go through static *Entity methods,
 * which the instance insert, update and delete methods wrap. For deletes the audit row is written
 * first, from the row as stored, because the row is gone afterwards.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.TemplateParamValue;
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

public class TemplateParamValueDAO implements
		com.quasavio.kanaha.datacentermodel.dao.TemplateParamValueDAO {

	// bind-by-position
	public static TemplateParamValue newTemplateParamValue(ResultSet rset)
			throws SQLException {
		// Reads columns 1 to 4 in the order of every select list in this class: id, value,
		// is_default, templ_param_id. Being static lets the static deleteEntity reuse it.
		TemplateParamValue newObject = new TemplateParamValue();
		newObject.setId(rset.getInt(1));
		newObject.setValue(rset.getString(2));
		newObject.setDefaultValue(SqlStatementHelper.getBoolean(rset, 3));
		newObject.setTemplateParamId(SqlStatementHelper.getInteger(rset, 4));
		return newObject;
	}

	/**
	 * Returns the row with this id, cast from selectOne's Object. deleteEntity treats a null from
	 * the same query as no such row.
	 */
	public TemplateParamValue findByPrimaryKey(Connection conn,
			boolean forUpdate, final int id) throws SQLException {
		return (TemplateParamValue) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.template_param_value_id, a1.value, a1.is_default, a1.templ_param_id",
						"template_param_value a1",
						"a1.template_param_value_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newTemplateParamValue(rset);
			}
		}.selectOne(forUpdate);
	}

	public TemplateParamValue findByPrimaryKey(Connection conn, int id)
			throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	public Collection findByTemplateParamId(Connection conn,
			boolean forUpdate, final Integer templateParamId)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.template_param_value_id, a1.value, a1.is_default, a1.templ_param_id",
						"template_param_value a1", "a1.templ_param_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, templateParamId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newTemplateParamValue(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByTemplateParamId(Connection conn,
			Integer templateParamId) throws SQLException {
		return findByTemplateParamId(conn, false, templateParamId);
	}

	/**
	 * Both conditions must hold: rows of that parameter whose stored value equals the given
	 * string.
	 */
	public Collection findByTemplateParamIdAndValue(Connection conn,
			boolean forUpdate, final Integer templateParamId, final String value)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.template_param_value_id, a1.value, a1.is_default, a1.templ_param_id",
						"template_param_value a1",
						"(a1.templ_param_id = ? AND a1.value = ?)", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, templateParamId);
				stmt.setString(2, value);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newTemplateParamValue(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByTemplateParamIdAndValue(Connection conn,
			Integer templateParamId, String value) throws SQLException {
		return findByTemplateParamIdAndValue(conn, false, templateParamId,
				value);
	}

	private Collection findAll(Connection conn, boolean forUpdate)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Unfiltered query: an empty where clause and nothing to bind.
				return new SqlStatement(
						"a1.template_param_value_id, a1.value, a1.is_default, a1.templ_param_id",
						"template_param_value a1", "", null);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newTemplateParamValue(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	// bind-by-position
	protected static int bindEntity(PreparedStatement stmt, int id,
			TemplateParamValue value) throws SQLException {
		// Binds four placeholders in the order value, is_default, templ_param_id, id, and returns
		// the last index used, 4. The id comes last so that one binder fits both the INSERT, whose
		// column list ends with template_param_value_id, and the UPDATE, whose WHERE clause holds
		// the fourth placeholder.
		int index = 0;
		stmt.setString(++index, value.getValue());
		SqlStatementHelper.setBoolean(stmt, ++index, value.isDefaultValue());
		SqlStatementHelper.setInteger(stmt, ++index, value
				.getTemplateParamId());
		stmt.setInt(++index, id);
		return index;
	}

	// bind-by-position
	protected static void bindEntityAudit(PreparedStatement stmt,
			int auditOperationTypeId, int auditOperationId,
			TemplateParamValue value) throws SQLException {
		// Fills the nine audit columns in the audit INSERT order: the drawn audit id, the current
		// time, the user from AuditManager, a fixed business-context text, the operation type,
		// then the entity's id, value, is_default and templ_param_id. The time is taken at
		// binding, so it marks when the audit row was written.
		int index = 0;
		stmt.setInt(++index, auditOperationId);
		SqlStatementHelper.setDate(stmt, ++index, new Date());
		stmt.setString(++index, AuditManager.getAuditUserName());
		stmt.setString(++index, "No business context");
		stmt.setInt(++index, auditOperationTypeId);
		stmt.setInt(++index, value.getId());
		stmt.setString(++index, value.getValue());
		SqlStatementHelper.setBoolean(stmt, ++index, value.isDefaultValue());
		SqlStatementHelper.setInteger(stmt, ++index, value
				.getTemplateParamId());
	}

	/**
	 * Writes the row with the id already on value, so the caller must have set it; insert does
	 * that. If the table is auditable, it then records an INSERT audit row that copies the new
	 * values.
	 */
	public static void insertEntity(final Connection conn,
			final TemplateParamValue value) throws SQLException {
		// insert the primary table
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO template_param_value (value, is_default, templ_param_id, template_param_value_id) VALUES (?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		// audit if necessary
		if (AuditScope.isTableAuditable(conn, "template_param_value", 1)) {
			// Drawn only when auditing applies.
			final int auditOperationId = DatabaseHelper.getNextId(conn,
					"sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					// Unquoted SQL identifiers are case-insensitive, so this is the table
					// TemplateParamValueAuditDAO reads, and its columns match that class's FIELDS.
					return "INSERT INTO template_param_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, template_param_value_id, value, is_default, templ_param_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(),
							auditOperationId, value);
				}
			}.update();
		}
	}

	public int insert(Connection conn, TemplateParamValue value)
			throws SQLException {
		// A negative id counts as unassigned: -1 draws the next number from
		// sq_template_param_value_id, while 0 or a positive id is kept. The chosen id is stored on
		// value before insertEntity runs, so the caller's object carries it, and it is also
		// returned.
		final int id = value.getId() >= 0 ? value.getId() : DatabaseHelper
				.getNextId(conn, "sq_template_param_value_id");
		value.setId(id);

		insertEntity(conn, value);
		return id;
	}

	/**
	 * Overwrites value, is_default and templ_param_id of the row whose id matches value.getId(),
	 * so the id itself cannot be changed this way. When auditable, an UPDATE audit row records the
	 * new values.
	 */
	public static void updateEntity(final Connection conn,
			final TemplateParamValue value) throws SQLException {
		// update the primary table
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE template_param_value SET value = ?, is_default = ?, templ_param_id = ? WHERE template_param_value_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		// audit if necessary
		if (AuditScope.isTableAuditable(conn, "template_param_value", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn,
					"sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO template_param_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, template_param_value_id, value, is_default, templ_param_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(),
							auditOperationId, value);
				}
			}.update();
		}
	}

	public void update(Connection conn, TemplateParamValue value)
			throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * Reads the current row before deleting it, so the DELETE audit row holds the stored values
	 * rather than a caller's copy.
	 */
	public static void deleteEntity(final Connection conn, final int id)
			throws SQLException {
		// audit if necessary (must be done before performing the
		// delete)
		if (AuditScope.isTableAuditable(conn, "template_param_value", 1)) {
			final TemplateParamValue value = (TemplateParamValue) new SqlSelectStatementTemplate(
					conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"a1.template_param_value_id, a1.value, a1.is_default, a1.templ_param_id",
							"template_param_value a1",
							"a1.template_param_value_id = ?", null);
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset)
						throws SQLException {
					return newTemplateParamValue(rset);
				}
			}.selectOne(false);

			// With no row for this id, no audit row is written, but the DELETE below still runs
			// and removes nothing.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn,
						"sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO template_param_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, template_param_value_id, value, is_default, templ_param_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt)
							throws SQLException {
						bindEntityAudit(stmt,
								AuditOperationType.DELETE.getId(),
								auditOperationId, value);
					}
				}.update();
			}
		}

		// delete from the primary table
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM template_param_value WHERE template_param_value_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
	}

	/**
	 * Instance wrapper over the static deleteEntity, as insert and update wrap theirs.
	 */
	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}

}
