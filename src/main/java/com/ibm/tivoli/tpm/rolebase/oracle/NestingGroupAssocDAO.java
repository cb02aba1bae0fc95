/*
 * Maps rows of the NESTING_GROUP_ASSOC table, each linking a parent user group id to a child user
 * group id, to NestingGroupAssoc objects and back over a caller-supplied JDBC Connection. Finders
 * build a SqlStatement from a column list, table and WHERE clause, bind int parameters, and turn
 * each row into an object with newNestingGroupAssoc. Insert, update and delete change the main row
 * and, when AuditScope reports the table auditable, also write a row to NESTING_GROUP_ASSOC_AUD
 * with a new id from sq_audit_id. Insert and update write the main row before the audit row, while
 * delete reads and audits the row before removing it.
 */
package com.ibm.tivoli.tpm.rolebase.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.rolebase.NestingGroupAssoc;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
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

public class NestingGroupAssocDAO implements
		com.ibm.tivoli.tpm.rolebase.dao.NestingGroupAssocDAO {

	/**
	 * Reads columns by position, so the select list must stay in the order id, parent, child;
	 * every query in this class that feeds this method uses that order.
	 */
	public static NestingGroupAssoc newNestingGroupAssoc(ResultSet rset)
			throws SQLException {
		NestingGroupAssoc newObject = new NestingGroupAssoc();

		newObject.setNestingGroupAssocId(rset.getInt(1));
		newObject.setParentUserGroupId(rset.getInt(2));
		newObject.setChildUserGroupId(rset.getInt(3));
		return newObject;
	}

	/**
	 * Looks up one association by its id; forUpdate is handed unchanged to selectOne, and the
	 * result is cast from the Object that selectOne returns.
	 */
	public NestingGroupAssoc findById(Connection conn, boolean forUpdate,
			final int nestingGroupAssocId) throws SQLException {
		return (NestingGroupAssoc) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.nesting_group_assoc_id, a1.parent_user_group_id, a1.child_user_group_id",
						"NESTING_GROUP_ASSOC a1",
						"a1.nesting_group_assoc_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, nestingGroupAssocId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newNestingGroupAssoc(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Same lookup with forUpdate fixed to false.
	 */
	public NestingGroupAssoc findById(Connection conn, int nestingGroupAssocId)
			throws SQLException {
		return findById(conn, false, nestingGroupAssocId);
	}

	/**
	 * Returns every association whose parent is the given group, each row converted by
	 * newNestingGroupAssoc inside select.
	 */
	private Collection findByParentUserGroupId(Connection conn,
			boolean forUpdate, final int parentUserGroupId)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.nesting_group_assoc_id, a1.parent_user_group_id, a1.child_user_group_id",
						"NESTING_GROUP_ASSOC a1",
						"a1.parent_user_group_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, parentUserGroupId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newNestingGroupAssoc(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Public entry point; always passes forUpdate as false.
	 */
	public Collection findByParentUserGroupId(Connection conn,
			int parentUserGroupId) throws SQLException {
		return findByParentUserGroupId(conn, false, parentUserGroupId);
	}

	/**
	 * Mirror of the parent finder, filtering on child_user_group_id instead.
	 */
	private Collection findByChildUserGroupId(Connection conn,
			boolean forUpdate, final int childUserGroupId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.nesting_group_assoc_id, a1.parent_user_group_id, a1.child_user_group_id",
						"NESTING_GROUP_ASSOC a1",
						"a1.child_user_group_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, childUserGroupId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newNestingGroupAssoc(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByChildUserGroupId(Connection conn,
			int childUserGroupId) throws SQLException {
		return findByChildUserGroupId(conn, false, childUserGroupId);
	}

	/**
	 * Placeholders are bound parent first, then child, matching their order in the WHERE clause;
	 * swapping the two setInt calls would search for the reversed pair.
	 */
	private NestingGroupAssoc findByParentChildUserGroupIds(Connection conn,
			boolean forUpdate, final int parentUserGroupId,
			final int childUserGroupId) throws SQLException {
		return (NestingGroupAssoc) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.nesting_group_assoc_id, a1.parent_user_group_id, a1.child_user_group_id",
						"NESTING_GROUP_ASSOC a1",
						"(a1.parent_user_group_id = ? AND a1.child_user_group_id = ?)",
						null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, parentUserGroupId);
				stmt.setInt(2, childUserGroupId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newNestingGroupAssoc(rset);
			}
		}.selectOne(forUpdate);
	}

	public NestingGroupAssoc findByParentChildUserGroupIds(Connection conn,
			int parentUserGroupId, int childUserGroupId) throws SQLException {
		return findByParentChildUserGroupIds(conn, false, parentUserGroupId,
				childUserGroupId);
	}

	/**
	 * Issues the same query by nesting_group_assoc_id as findById.
	 */
	private NestingGroupAssoc findByPrimaryKey(Connection conn,
			boolean forUpdate, final int nestingGroupAssocId)
			throws SQLException {
		return (NestingGroupAssoc) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.nesting_group_assoc_id, a1.parent_user_group_id, a1.child_user_group_id",
						"NESTING_GROUP_ASSOC a1",
						"a1.nesting_group_assoc_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, nestingGroupAssocId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newNestingGroupAssoc(rset);
			}
		}.selectOne(forUpdate);
	}

	public NestingGroupAssoc findByPrimaryKey(Connection conn,
			int nestingGroupAssocId) throws SQLException {
		return findByPrimaryKey(conn, false, nestingGroupAssocId);
	}

	/**
	 * Binds parent, child, then id at positions 1, 2 and 3 and returns 3. Both the INSERT and the
	 * UPDATE text in this class put the id placeholder last, so one binder serves both; the id
	 * comes from the argument rather than from value.
	 */
	protected static int bindEntity(PreparedStatement stmt,
			int nestingGroupAssocId, NestingGroupAssoc value)
			throws SQLException {
		int i = 0;

		i = i + 1;
		stmt.setInt(i, value.getParentUserGroupId());
		i = i + 1;
		stmt.setInt(i, value.getChildUserGroupId());
		i = i + 1;
		stmt.setInt(i, nestingGroupAssocId);
		return i;
	}

	/**
	 * Fills the eight audit placeholders in the column order of the NESTING_GROUP_ASSOC_AUD
	 * inserts. The time is taken when binding runs, the user name comes from AuditManager, and the
	 * business context is always the fixed text "No business context".
	 */
	protected static void bindEntityAudit(PreparedStatement stmt,
			int auditOperationTypeId, int auditOperationId,
			NestingGroupAssoc value) throws SQLException {
		int i = 0;

		i = i + 1;
		stmt.setInt(i, auditOperationId);
		i = i + 1;
		SqlStatementHelper.setDate(stmt, i, new Date());
		i = i + 1;
		stmt.setString(i, AuditManager.getAuditUserName());
		i = i + 1;
		stmt.setString(i, "No business context");
		i = i + 1;
		stmt.setInt(i, auditOperationTypeId);
		i = i + 1;
		stmt.setInt(i, value.getNestingGroupAssocId());
		i = i + 1;
		stmt.setInt(i, value.getParentUserGroupId());
		i = i + 1;
		stmt.setInt(i, value.getChildUserGroupId());
	}

	/**
	 * Inserts using whatever id value already holds; it does not draw an id itself, so callers
	 * such as insert must set it first.
	 */
	public static void insertEntity(Connection conn,
			final NestingGroupAssoc value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO NESTING_GROUP_ASSOC (parent_user_group_id, child_user_group_id, "
						+ "nesting_group_assoc_id) VALUES (?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				bindEntity(stmt, value.getNestingGroupAssocId(), value);
			}
		}.update();

		// The audit step runs only after the main INSERT has returned, so an exception from that
		// INSERT leaves no audit row behind.
		if (AuditScope.isTableAuditable(conn, "NESTING_GROUP_ASSOC", 1)) {
			// Each audit row gets its own id from sq_audit_id, separate from the association id.
			final int auditOperationId = DatabaseHelper.getNextId(conn,
					"sq_audit_id");

			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO NESTING_GROUP_ASSOC_AUD (audit_id, "
							+ "audit_time, "
							+ "audit_username, "
							+ "audit_business_context, "
							+ "audit_operation_type_id, "
							+ "nesting_group_assoc_id, "
							+ "parent_user_group_id, child_user_group_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					bindEntityAudit(stmt,
							AuditOperationType.INSERT.getId(),
							auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Chooses the id, stores it on value, inserts, and returns it.
	 */
	public int insert(Connection conn, NestingGroupAssoc value)
			throws SQLException {
		// A value of zero or more is kept as given; only a negative id draws the next value of
		// sq_tpm_role_id. For example, an id of -1 becomes the next sequence number, while an id
		// of 0 is inserted as 0.
		int nestingGroupAssocId = ((value.getNestingGroupAssocId() >= 0) ? value
				.getNestingGroupAssocId()
				: DatabaseHelper.getNextId(
						conn,
						"sq_tpm_role_id"));

		// The chosen id is written back onto the caller's object before insertEntity, so
		// bindEntity and the audit row both use it.
		value.setNestingGroupAssocId(nestingGroupAssocId);
		insertEntity(conn, value);
		return nestingGroupAssocId;
	}

	/**
	 * Rewrites parent and child for the row whose id matches value's id; the id itself is never
	 * changed by this statement.
	 */
	public static void updateEntity(Connection conn,
			final NestingGroupAssoc value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE NESTING_GROUP_ASSOC SET parent_user_group_id = ?, "
						+ "child_user_group_id = ? WHERE nesting_group_assoc_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				bindEntity(stmt, value.getNestingGroupAssocId(), value);
			}
		}.update();

		// When auditable, the audit row records the new values from value with the UPDATE
		// operation type, after the main UPDATE has run.
		if (AuditScope.isTableAuditable(conn, "NESTING_GROUP_ASSOC", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn,
					"sq_audit_id");

			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO NESTING_GROUP_ASSOC_AUD (audit_id, "
							+ "audit_time, "
							+ "audit_username, "
							+ "audit_business_context, "
							+ "audit_operation_type_id, "
							+ "nesting_group_assoc_id, "
							+ "parent_user_group_id, child_user_group_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE
							.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Delegates to updateEntity.
	 */
	public void update(Connection conn, NestingGroupAssoc value)
			throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * When auditing is on, reads the row before deleting it, because after the DELETE its parent
	 * and child values could no longer be read for the audit record.
	 */
	public static void deleteEntity(Connection conn,
			final int nestingGroupAssocId) throws SQLException {
		if (AuditScope.isTableAuditable(conn, "NESTING_GROUP_ASSOC", 1)) {
			final NestingGroupAssoc value = (NestingGroupAssoc) new SqlSelectStatementTemplate(
					conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"a1.nesting_group_assoc_id, a1.parent_user_group_id, a1.child_user_group_id",
							"NESTING_GROUP_ASSOC a1",
							"a1.nesting_group_assoc_id = ?", null);
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, nestingGroupAssocId);
				}

				protected Object getValueObject(ResultSet rset)
						throws SQLException {
					return newNestingGroupAssoc(rset);
				}
			}.selectOne(false);

			// A null value means no row had that id, so no audit row is written; the DELETE below
			// still runs.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(
						conn, "sq_audit_id");

				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO NESTING_GROUP_ASSOC_AUD (audit_id, "
								+ "audit_time, "
								+ "audit_username, "
								+ "audit_business_context, "
								+ "audit_operation_type_id, "
								+ "nesting_group_assoc_id, "
								+ "parent_user_group_id, child_user_group_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt)
							throws SQLException {
						bindEntityAudit(stmt,
								AuditOperationType.DELETE
										.getId(), auditOperationId,
								value);
					}
				}.update();
			}
		}

		// Runs whether or not the table is auditable, and after any audit insert.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM NESTING_GROUP_ASSOC WHERE nesting_group_assoc_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, nestingGroupAssocId);
			}
		}.update();
	}

	/**
	 * Delegates to deleteEntity.
	 */
	public void delete(Connection conn, int nestingGroupAssocId)
			throws SQLException {
		deleteEntity(conn, nestingGroupAssocId);
	}

}
