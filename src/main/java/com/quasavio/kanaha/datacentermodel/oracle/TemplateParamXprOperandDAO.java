/*
 * Maintains the templ_param_xpr_operand table, whose rows link an expression parameter and a
 * position within it to a value parameter. On each insert, update and delete, it also writes a
 * matching audit row when AuditScope reports the table as auditable. Reads use anonymous
 * SqlSelectStatementTemplate subclasses and map rows through newTemplateParamXprOperand; writes
 * use SqlUpdateStatementTemplate. The static insertEntity, updateEntity and deleteEntity hold the
 * logic, and the instance insert, update and delete call them. Audit rows go to the eight-column
 * table that TemplateParamXprOperandAuditDAO reads, bound by bindEntityAudit in that DAO's column
 * order.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.TemplateParamXprOperand;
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

public class TemplateParamXprOperandDAO implements com.quasavio.kanaha.datacentermodel.dao.TemplateParamXprOperandDAO
{
	/**
	 * Reads the three columns by position, so every select passing rows here must list
	 * xpr_param_id, position_in_xpr and value_param_id in that order.
	 */
	public static TemplateParamXprOperand newTemplateParamXprOperand(ResultSet rset) throws SQLException
	{
		TemplateParamXprOperand newObject = new TemplateParamXprOperand();
		newObject.setXprParamId(rset.getInt(1));
		newObject.setPositionInXpr(rset.getInt(2));
		newObject.setValueParamId(rset.getInt(3));
		return newObject;
	}

	/**
	 * Looks up the row by its two-part key of expression parameter and position; forUpdate is
	 * passed to selectOne unchanged.
	 */
	public TemplateParamXprOperand findByPrimaryKey(Connection conn, boolean forUpdate, final int xprParamId, final int positionInXpr) throws SQLException
	{
		return (TemplateParamXprOperand)new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement( "a1.xpr_param_id, a1.position_in_xpr, a1.value_param_id",
						"templ_param_xpr_operand a1",
						"(a1.xpr_param_id = ? AND a1.position_in_xpr = ?)",
						 null );
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, xprParamId);
				stmt.setInt(2, positionInXpr);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newTemplateParamXprOperand(rset);
			}
		}.selectOne(forUpdate);
	}
	
	public TemplateParamXprOperand findByPrimaryKey(Connection conn, int xprParamId, int positionInXpr) throws SQLException
	{
		return findByPrimaryKey(conn, false, xprParamId, positionInXpr);
	}

	/**
	 * Returns the operands of one expression parameter sorted by ascending position_in_xpr.
	 */
	public Collection findByXprParam(Connection conn, boolean forUpdate, final int xprParamId) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement( "a1.xpr_param_id, a1.position_in_xpr, a1.value_param_id",
						"templ_param_xpr_operand a1",
						"a1.xpr_param_id = ?",
						"a1.position_in_xpr" );
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, xprParamId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newTemplateParamXprOperand(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByXprParam(Connection conn, int xprParamId) throws SQLException
	{
		return findByXprParam(conn, false, xprParamId);
	}
	
	/**
	 * Finds every operand that refers to the given value parameter; the statement has no ORDER BY,
	 * so the row order is whatever the database returns.
	 */
	public Collection findByValueParam(Connection conn, boolean forUpdate, final int valueParamId) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement( "a1.xpr_param_id, a1.position_in_xpr, a1.value_param_id",
						"templ_param_xpr_operand a1",
						"a1.value_param_id = ?",
						 null );
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, valueParamId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newTemplateParamXprOperand(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByValueParam(Connection conn, int valueParamId) throws SQLException
	{
		return findByValueParam(conn, false, valueParamId);
	}
	
	/**
	 * Binds value_param_id first and the two key columns after it. This order fits both the INSERT
	 * column list and the UPDATE's SET-then-WHERE placeholders, so one binder serves both
	 * statements. Returns the number of parameters bound, which is 3.
	 */
	protected static int bindEntity(PreparedStatement stmt, int xprParamId, int positionInXpr, TemplateParamXprOperand value) throws SQLException
	{

		int i = 1;
		stmt.setInt(i++, value.getValueParamId());
		stmt.setInt(i++, xprParamId);
		stmt.setInt(i++, positionInXpr);

		return (i-1);
	}


	/**
	 * Fills the eight audit placeholders. The audit time is the current time at binding, the user
	 * comes from AuditManager and the business context is a fixed text. The key and value columns
	 * come from the passed object, not from the database.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, final int auditOperationId, TemplateParamXprOperand value) throws SQLException
	{
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt,2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getXprParamId());
		stmt.setInt(7, value.getPositionInXpr());
		stmt.setInt(8, value.getValueParamId());
	}

	
	public static void insertEntity(Connection conn, final TemplateParamXprOperand value) throws SQLException
	{
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
		{
			return "INSERT INTO templ_param_xpr_operand (value_param_id, xpr_param_id, position_in_xpr) VALUES (?, ?, ?)";
		}
		
		protected void bindParams(PreparedStatement stmt) throws SQLException
		{
			bindEntity(stmt, value.getXprParamId(), value.getPositionInXpr(), value);
		}
		

		}.update();
		
		// The audit row is written only after the entity INSERT has run, and only when the table
		// is auditable; each audited write draws a fresh audit id from sq_audit_id.
		if (AuditScope.isTableAuditable(conn, "templ_param_xpr_operand", 1))
		{
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
		{
				// Unquoted SQL identifiers are not case-sensitive, so the upper-case suffix names
				// the same table that TemplateParamXprOperandAuditDAO uses as
				// templ_param_xpr_operand_aud.
				return "INSERT INTO templ_param_xpr_operand_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, xpr_param_id, position_in_xpr, value_param_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
		}
		
		protected void bindParams(PreparedStatement stmt) throws SQLException
		{
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
		}
		

		}.update();
	}

	}
	
	public void insert(Connection conn, final TemplateParamXprOperand value) throws SQLException
	{
		insertEntity(conn, value);
	}

	public static void updateEntity(Connection conn, final TemplateParamXprOperand value) throws SQLException
	{
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
		{
			// Only value_param_id changes; the two key columns locate the row to change.
			return "UPDATE templ_param_xpr_operand SET value_param_id = ? WHERE xpr_param_id = ? AND position_in_xpr = ?";
		}
		
		protected void bindParams(PreparedStatement stmt) throws SQLException
		{
			bindEntity(stmt, value.getXprParamId(), value.getPositionInXpr(), value);
		}

		}.update();
		
		// Whenever the table is auditable, the audit row is written whether or not the UPDATE
		// matched a row. It records the values from the caller's object, so it holds the new
		// value_param_id.
		if (AuditScope.isTableAuditable(conn, "templ_param_xpr_operand", 1))
		{
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
		{
				return "INSERT INTO templ_param_xpr_operand_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, xpr_param_id, position_in_xpr, value_param_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
		}

		protected void bindParams(PreparedStatement stmt) throws SQLException
		{
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
		}
		
		}.update();
	}

	}

	public void update(Connection conn, final TemplateParamXprOperand value) throws SQLException
	{
		updateEntity(conn, value);
	}
	
	public static void deleteEntity(Connection conn, final int xprParamId, final int positionInXpr) throws SQLException
	{
		// When auditing applies, the current row is read before the DELETE so the audit record
		// holds the values being removed; reading it after the DELETE would find nothing.
		if (AuditScope.isTableAuditable(conn, "templ_param_xpr_operand", 1))
		{

			final TemplateParamXprOperand value = (TemplateParamXprOperand) new SqlSelectStatementTemplate(conn)
			{
				protected SqlStatement getSql()
				{
					return new SqlStatement( "a1.xpr_param_id, a1.position_in_xpr, a1.value_param_id",
						"templ_param_xpr_operand a1",
						"(a1.xpr_param_id = ? AND a1.position_in_xpr = ?)",
										null );
								}
				protected void bindParams(PreparedStatement stmt) throws SQLException
				{
					stmt.setInt(1, xprParamId);
					stmt.setInt(2, positionInXpr);
								}
				protected Object getValueObject(ResultSet rset) throws SQLException
								{
					return newTemplateParamXprOperand(rset);
								}
			}.selectOne(false);

			// If no row exists for the key, no audit row is written, but the DELETE below still
			// runs.
			if (value != null)
			{
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn)
				{
					protected String getSql()
									{
						return "INSERT INTO templ_param_xpr_operand_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, xpr_param_id, position_in_xpr, value_param_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
									}

					protected void bindParams(PreparedStatement stmt) throws SQLException
									{
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
									}

					}.update();
							}
				}
		// Runs whether or not auditing applied, after any audit write, and removes the rows
		// matching both key columns.
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
		{
			return "DELETE FROM templ_param_xpr_operand WHERE xpr_param_id = ? AND position_in_xpr = ?";
		}
		
		protected void bindParams(PreparedStatement stmt) throws SQLException
		{
			stmt.setInt(1, xprParamId);
			stmt.setInt(2, positionInXpr);
		}

		}.update();
	}

	public void delete(Connection conn, int xprParamId, int positionInXpr) throws SQLException
	{
		deleteEntity(conn, xprParamId, positionInXpr);
	}

}
