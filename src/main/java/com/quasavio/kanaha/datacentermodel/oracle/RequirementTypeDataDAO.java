/*
 * Implements the requirement type DAO interface against the requirement_type table, and when
 * auditing is enabled for that table, mirrors each insert, update and delete into
 * requirement_type_AUD. Every read selects id, value and description in that order and maps rows
 * through newRequirementTypeData. The instance write methods delegate to static entity methods.
 * Each of these checks AuditScope.isTableAuditable and, when it returns true, takes a new audit id
 * from sq_audit_id and binds the audit row with bindEntityAudit. The audit rows use the same
 * eight-column layout that RequirementTypeDataAuditDAO reads back.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.RequirementTypeData;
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

public class RequirementTypeDataDAO implements
		com.quasavio.kanaha.datacentermodel.dao.RequirementTypeDataDAO {

	/**
	 * Maps a row whose first three columns are type id, value and description. Every select list
	 * in this class keeps that order, including the joined one that uses the a2 alias.
	 */
	public static RequirementTypeData newRequirementTypeData(ResultSet rset)
			throws SQLException {
		RequirementTypeData newObject = new RequirementTypeData();
		newObject.setTypeId(rset.getInt(1));
		newObject.setValue(rset.getString(2));
		newObject.setDescription(rset.getString(3));
		return newObject;
	}

	/**
	 * Single-row lookup by requirement_type_id through selectOne.
	 */
	private RequirementTypeData findByPrimaryKey(Connection conn,
			boolean forUpdate, final int typeId) throws SQLException {
		return (RequirementTypeData) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.requirement_type_id, a1.value, a1.description",
						"requirement_type a1",
						"a1.requirement_type_id = ?",
						null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, typeId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRequirementTypeData(rset);
			}
		}.selectOne(forUpdate);
	}

	public RequirementTypeData findByPrimaryKey(Connection conn,
			int typeId) throws SQLException {
		return findByPrimaryKey(conn, false, typeId);
	}

	/**
	 * Looks a type up by matching its value text exactly, not by its id.
	 */
	private RequirementTypeData findByRequirementType(Connection conn,
			boolean forUpdate, final String value) throws SQLException {
		return (RequirementTypeData) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.requirement_type_id, a1.value, a1.description",
						"requirement_type a1",
						"a1.value = ?",
						"a1.value");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setString(1, value);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRequirementTypeData(rset);
			}
		}.selectOne(forUpdate);
	}

	public RequirementTypeData findByRequirementType(Connection conn,
			String value) throws SQLException {
		return findByRequirementType(conn, false, value);
	}

	/**
	 * Resolves the type that a requirement name points to. The name row chosen by name_id is
	 * joined to requirement_type on requirement_type_id, and only the type's columns are returned.
	 */
	private RequirementTypeData findByRequirementName(Connection conn,
			boolean forUpdate, final int nameId) throws SQLException {
		return (RequirementTypeData) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a2.requirement_type_id, a2.value, a2.description",
						"requirement_name a1, requirement_type a2",
						"a1.name_id = ? AND a1.requirement_type_id = a2.requirement_type_id",
						null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, nameId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRequirementTypeData(rset);
			}
		}.selectOne(forUpdate);
	}

	public RequirementTypeData findByRequirementName(Connection conn,
			int nameId) throws SQLException {
		return findByRequirementName(conn, false, nameId);
	}

	/**
	 * Lists every type, sorted by value.
	 */
	private Collection findAll(Connection conn, boolean forUpdate)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.requirement_type_id, a1.value, a1.description",
						"requirement_type a1",
						"",
						"a1.value");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRequirementTypeData(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Binds value, description, then id. This order fits both statements that use it: the INSERT
	 * lists requirement_type_id last, and the UPDATE has value and description in SET and the id
	 * in WHERE. Returns the last index used, which is 3.
	 */
	protected static int bindEntity(PreparedStatement stmt, int typeId,
			RequirementTypeData value) throws SQLException {
		int index = 0;
		stmt.setString(++index, value.getValue());
		stmt.setString(++index, value.getDescription());
		stmt.setInt(++index, typeId);
		return index;
	}

	/**
	 * Fills the eight audit columns in the order of the requirement_type_AUD insert. The first int
	 * parameter is the operation type and the second is the audit row id. The audit time is taken
	 * at binding, the user comes from AuditManager, and the business context is a fixed text. The
	 * type id is read from value, so value must already carry its id.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId,
			int auditOperationId, RequirementTypeData value) throws SQLException {
		int index = 0;
		stmt.setInt(++ index, auditOperationId);
		SqlStatementHelper.setDate(stmt, ++ index, new java.util.Date());
		stmt.setString(++ index, AuditManager.getAuditUserName());
		stmt.setString(++ index, "No business context");
		stmt.setInt(++ index, auditOperationTypeId);
		stmt.setInt(++ index, value.getTypeId());
		stmt.setString(++ index, value.getValue());
		stmt.setString(++ index, value.getDescription());
	}

	public static void insertEntity(Connection conn,
			final RequirementTypeData value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO requirement_type (value, description, requirement_type_id) VALUES (?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				bindEntity(stmt, value.getTypeId(), value);
			}
		}.update();
		// The base row is written before the audit check, so an audit row is only added once the
		// insert has not thrown. That entry records the INSERT operation type.
		if (AuditScope.isTableAuditable(conn, "requirement_type", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO requirement_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, requirement_type_id, value, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	public int insert(Connection conn, RequirementTypeData value)
			throws SQLException {
		// A negative id means a new one is generated from sq_ap_type, while zero or positive is
		// kept. For example, -1 becomes the next sequence value. That value is set on value before
		// insertEntity, so the base row and the audit row both use it, and the same id is
		// returned.
		int typeId = value.getTypeId() >= 0 ? value.getTypeId() :
			DatabaseHelper.getNextId(conn, "sq_ap_type");
		value.setTypeId(typeId);
		insertEntity(conn, value);
		return typeId;
	}

	public static void updateEntity(Connection conn,
			final RequirementTypeData value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE requirement_type SET value = ?, description = ? WHERE requirement_type_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				bindEntity(stmt, value.getTypeId(), value);
			}
		}.update();
		// The audit row holds the values just written, under the UPDATE operation type.
		if (AuditScope.isTableAuditable(conn, "requirement_type", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO requirement_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, requirement_type_id, value, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Instance entry point that delegates to the static updateEntity.
	 */
	public void update(Connection conn, RequirementTypeData value)
			throws SQLException {
		updateEntity(conn, value);
	}

	public static void deleteEntity(Connection conn, final int typeId) throws SQLException {
		// When auditing is on, the row is read before it is deleted so the audit entry can record
		// the values being removed. Deleting first would leave nothing to copy.
		if (AuditScope.isTableAuditable(conn, "requirement_type", 1)) {
			final RequirementTypeData value = (RequirementTypeData)new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement("a1.requirement_type_id, a1.value, a1.description",
							"requirement_type a1",
							"a1.requirement_type_id = ?",
							null);
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, typeId);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newRequirementTypeData(rset);
				}
			}.selectOne(false);
			// A missing row yields null. In that case no audit entry is written, but the delete
			// below still runs.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO requirement_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, requirement_type_id, value, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt)
							throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}
		// Runs whether or not auditing applied or the row existed.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM requirement_type WHERE requirement_type_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, typeId);
			}
		}.update();
	}

	/**
	 * Instance entry point that delegates to the static deleteEntity.
	 */
	public void delete(Connection conn, int typeId)
			throws SQLException {
		deleteEntity(conn, typeId);
	}
}
