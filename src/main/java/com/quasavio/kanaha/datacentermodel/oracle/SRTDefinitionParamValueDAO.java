/*
 * Stores and fetches srt_definition_param_value rows and, when AuditScope.isTableAuditable reports
 * the table as auditable, writes a matching row into srt_definition_param_value_AUD for each
 * insert, update and delete. Insert and update write the live row first and then an audit row
 * built from the same object; delete reads the current row before removing it so the audit row
 * keeps the values being lost. The static entity methods do the work, and the instance methods
 * implementing the DAO interface delegate to them. Reads map columns by position through
 * newSRTDefinitionParamValue.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SRTDefinitionParamValue;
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

public class SRTDefinitionParamValueDAO implements
		com.quasavio.kanaha.datacentermodel.dao.SRTDefinitionParamValueDAO {

	/**
	 * Expects four columns in the order id, value, is_default, srt_definition_param_id, which is
	 * how every select in this class lists them.
	 */
	public static SRTDefinitionParamValue newSRTDefinitionParamValue(
			ResultSet rset) throws SQLException {
		SRTDefinitionParamValue newObject = new SRTDefinitionParamValue();
		newObject.setId(rset.getInt(1));
		newObject.setValue(rset.getString(2));
		newObject.setDefaultValue(SqlStatementHelper.getBoolean(rset, 3));
		newObject.setSrtDefinitionParamId(SqlStatementHelper
				.getInteger(rset, 4));

		return newObject;
	}

	public SRTDefinitionParamValue findByPrimaryKey(Connection conn,
			boolean forUpdate, final int id) throws SQLException {
		// Single-row lookup by primary key; the null order argument requests no sort, and the cast
		// turns selectOne's Object into the entity.
		return (SRTDefinitionParamValue) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.srt_definition_param_value_id, a1.value, a1.is_default, a1.srt_definition_param_id",
						"srt_definition_param_value a1",
						"a1.srt_definition_param_value_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSRTDefinitionParamValue(rset);
			}
		}.selectOne(forUpdate);
	}

	public SRTDefinitionParamValue findByPrimaryKey(Connection conn, int id)
			throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Returns every value attached to the given parameter, in no requested order since the order
	 * argument is null.
	 */
	public Collection findBySrtDefinitionParamId(Connection conn,
			boolean forUpdate, final Integer srtDefinitionParamId)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.srt_definition_param_value_id, a1.value, a1.is_default, a1.srt_definition_param_id",
						"srt_definition_param_value a1",
						"a1.srt_definition_param_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, srtDefinitionParamId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSRTDefinitionParamValue(rset);
			}
		}.select(forUpdate);
	}

	public Collection findBySrtDefinitionParamId(Connection conn,
			Integer srtDefinitionParamId) throws SQLException {
		return findBySrtDefinitionParamId(conn, false, srtDefinitionParamId);
	}

	/**
	 * Binds value, is_default and srt_definition_param_id to positions 1 to 3 and the id to 4, an
	 * order that suits both statements using it: the INSERT lists srt_definition_param_value_id
	 * last, and the UPDATE has it in the WHERE clause after its three SET columns. The returned 4
	 * is the number of placeholders bound.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id,
			SRTDefinitionParamValue value) throws SQLException {
		stmt.setString(1, value.getValue());
		SqlStatementHelper.setBoolean(stmt, 2, value.isDefaultValue());
		SqlStatementHelper.setInteger(stmt, 3, value.getSrtDefinitionParamId());
		stmt.setInt(4, id);

		return (4);
	}

	/**
	 * Fills the nine audit columns in the order of the audit INSERT: audit_time is the moment of
	 * binding, the user name comes from AuditManager and the business context is fixed text;
	 * positions 6 to 9 copy the entity as passed in, not as re-read from the table.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt,
			int auditOperationTypeId, int auditOperationId,
			SRTDefinitionParamValue value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);

		stmt.setInt(6, value.getId());
		stmt.setString(7, value.getValue());
		SqlStatementHelper.setBoolean(stmt, 8, value.isDefaultValue());
		SqlStatementHelper.setInteger(stmt, 9, value.getSrtDefinitionParamId());
	}

	public static void insertEntity(Connection conn,
			final SRTDefinitionParamValue value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO srt_definition_param_value (value, is_default, srt_definition_param_id, srt_definition_param_value_id) VALUES (?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		// Inserting audit entry
		if (AuditScope.isTableAuditable(conn, "srt_definition_param_value",
				1)) {
			// The audit id is drawn from sq_audit_id only when an audit row will be written, so
			// inserts into a non-audited table use no value from that sequence.
			final int auditOperationId = DatabaseHelper.getNextId(conn,
					"sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO srt_definition_param_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, srt_definition_param_value_id, value, is_default, srt_definition_param_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					// INSERT marks this audit row as a creation; update and delete put UPDATE and
					// DELETE in the same slot.
					bindEntityAudit(stmt, AuditOperationType.INSERT
							.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	public int insert(Connection conn, SRTDefinitionParamValue value)
			throws SQLException {
		// An id of zero or more is kept, a negative one is replaced by the next value of
		// sq_srt_definition_value_id. The id is stored back into value before insertEntity because
		// bindEntity reads value.getId(); a value created with -1 leaves this method holding the
		// new id, which is also returned.
		int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper
				.getNextId(conn, "sq_srt_definition_value_id");
		value.setId(id);
		insertEntity(conn, value);

		return (id);
	}

	public static void updateEntity(Connection conn,
			final SRTDefinitionParamValue value) throws SQLException {

		// Overwrites all three data columns by id; the audit row written next records the values
		// after the change, taken from the object rather than the table.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE srt_definition_param_value SET value = ?, is_default = ?, srt_definition_param_id = ? WHERE srt_definition_param_value_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		// Inserting audit entry
		if (AuditScope.isTableAuditable(conn, "srt_definition_param_value",
				1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn,
					"sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO srt_definition_param_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, srt_definition_param_value_id, value, is_default, srt_definition_param_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE
							.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	public void update(Connection conn, SRTDefinitionParamValue value)
			throws SQLException {
		updateEntity(conn, value);
	}

	public static void deleteEntity(Connection conn, final int id)
			throws SQLException {
		// If the table is auditable, fetch the old entry and store it in the
		// audit table. This is a delete operation.
		if (AuditScope.isTableAuditable(conn, "srt_definition_param_value",
				1)) {
			// Snapshot read before the DELETE below, since afterwards the row is gone; the read is
			// skipped entirely when the table is not auditable.
			final SRTDefinitionParamValue value = (SRTDefinitionParamValue) new SqlSelectStatementTemplate(
					conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"a1.srt_definition_param_value_id, a1.value, a1.is_default, a1.srt_definition_param_id",
							"srt_definition_param_value a1",
							"a1.srt_definition_param_value_id = ?", null);
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset)
						throws SQLException {
					return SRTDefinitionParamValueDAO
							.newSRTDefinitionParamValue(rset);
				}
			}.selectOne(false);

			// Store audit record
			if (value != null) {
				// When no row has this id, value is null, so no audit record is written and no
				// audit id is drawn, but the delete below still runs.
				final int auditOperationId = DatabaseHelper.getNextId(conn,
						"sq_audit_id");

				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO srt_definition_param_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, srt_definition_param_value_id, value, is_default, srt_definition_param_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt)
							throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE
								.getId(), auditOperationId, value);
					}
				}.update();
			}
		}

		// Runs whether or not an audit record was written.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM srt_definition_param_value WHERE srt_definition_param_value_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
	}

	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}

}
