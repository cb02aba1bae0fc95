/*
 * Reads, writes and purges rows of the templ_param_xpr_operand_aud audit table, where each row
 * records one audit event for an expression operand: its time, user, business context, operation
 * type and the operand's three key values. Each method builds an anonymous
 * SqlUpdateStatementTemplate or SqlSelectStatementTemplate that supplies the SQL text and the
 * parameter binding, then runs it on the caller's connection. Every query selects the columns in
 * FIELDS and turns each result row into an object through newTemplateParamXprOperandAudit, so
 * FIELDS and the getter indexes there must stay in step. Results are ordered newest audit time
 * first. Each public finder delegates to a private one with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.TemplateParamXprOperandAudit;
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

public class TemplateParamXprOperandAuditDAO
{
	/**
	 * Column list shared by every finder, aliased to tpxo to match the FROM clause they use;
	 * newTemplateParamXprOperandAudit reads these columns by position 1 to 8, so reordering or
	 * inserting a column here shifts every value it reads.
	 */
	protected static final String FIELDS = 
		 	" tpxo.audit_id" +
			" ,tpxo.audit_time" + 
			" ,tpxo.audit_username" + 
			" ,tpxo.audit_business_context" + 
			" ,tpxo.audit_operation_type_id" + 
			" ,tpxo.xpr_param_id" + 
			" ,tpxo.position_in_xpr" + 
			" ,tpxo.value_param_id";

	
	/**
	 * Copies one result row into a new audit object by column position rather than name, relying
	 * on the order in FIELDS; JDBC getInt returns 0 for SQL NULL, so null numeric columns come
	 * back as 0.
	 */
	protected TemplateParamXprOperandAudit newTemplateParamXprOperandAudit(ResultSet rset) throws SQLException
	{
		TemplateParamXprOperandAudit newObject = new TemplateParamXprOperandAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setXprParamId(rset.getInt(6));
		newObject.setPositionInXpr(rset.getInt(7));
		newObject.setValueParamId(rset.getInt(8));
		return newObject;
	}


	/**
	 * Binds the eight INSERT placeholders in the column order used by insert; the audit id comes
	 * from the auditId argument, not from value, so a sequence-generated id can be written without
	 * changing the object.
	 */
	protected void bindTemplateParamXprOperand(PreparedStatement stmt, int auditId, final TemplateParamXprOperandAudit value) throws SQLException
	{
		stmt.setInt(1, auditId); 
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime()); 
		stmt.setString(3, value.getAuditUsername()); 
		stmt.setString(4, value.getAuditBusinessContext()); 
		stmt.setInt(5, value.getAuditOperationTypeId()); 
		stmt.setInt(6, value.getXprParamId()); 
		stmt.setInt(7, value.getPositionInXpr()); 
		stmt.setInt(8, value.getValueParamId()); 
	}


	public int insert(Connection conn, final TemplateParamXprOperandAudit value) throws SQLException
	{
		// A non-negative id on the object is used as given, so 0 counts as a real id; any negative
		// id, for example -1, makes the next value be drawn from the sq_audit_id sequence instead.
		final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		
		new SqlUpdateStatementTemplate(conn) 
		{
			protected String getSql()
			{
				return " INSERT INTO templ_param_xpr_operand_aud (" +
                    "    audit_id," + 
                    "    audit_time," + 
                    "    audit_username," + 
                    "    audit_business_context," + 
                    "    audit_operation_type_id," + 
                    "    xpr_param_id," + 
                    "    position_in_xpr," + 
                    "    value_param_id" + 
					" ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// Qualified with the outer class so the call from inside the anonymous template
				// reaches the DAO's own binder.
				TemplateParamXprOperandAuditDAO.this.bindTemplateParamXprOperand(stmt, auditId, value);
			}
		}.update();
		
		// Returns the id actually written, which differs from value.getAuditId() whenever the
		// sequence supplied it; the object itself is not updated with the new id.
		return auditId;

	}


	/**
	 * Removes the audit rows with this id; an id with no matching row simply deletes nothing, as
	 * this code does not check the affected row count.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException
	{
		new SqlUpdateStatementTemplate(conn) 
		{
			protected String getSql()
			{
				return " DELETE FROM templ_param_xpr_operand_aud WHERE audit_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, auditId);
			}
		}
		.update();
	}

	
	/**
	 * Obsoletes (cleans up) the audit records which are not younger 
	 * than the given timestamp.
	 * @param conn
	 * @param endTime - records with an audit time at or before this
	 * 		timestamp are deleted
	 * @throws SQLException
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException
	{
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return " DELETE FROM templ_param_xpr_operand_aud WHERE audit_time <= ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			
		}.update();
	}
		

	/**
	 * Selects every audit row, passing null as the condition so no WHERE clause is used, newest
	 * first; forUpdate is handed to select unchanged.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS,
						"templ_param_xpr_operand_aud tpxo",
						null,
						"tpxo.audit_time DESC");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newTemplateParamXprOperandAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException
	{
		return findAll(conn, false);
	}
	

	/**
	 * Looks up the audit row for auditId through selectOne and casts the Object it returns to the
	 * audit type.
	 */
	private TemplateParamXprOperandAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException
	{
		return (TemplateParamXprOperandAudit)new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS,
						"templ_param_xpr_operand_aud tpxo",
						"tpxo.audit_id = ?",
						"tpxo.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newTemplateParamXprOperandAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	public TemplateParamXprOperandAudit findByAuditId(Connection conn, int auditId) throws SQLException
	{
		return findByAuditId(conn, false, auditId);
	}
	

	/**
	 * Both bounds are inclusive, so startTime 10:00 and endTime 11:00 return rows stamped exactly
	 * 10:00, exactly 11:00 and anything between; if startTime is later than endTime, no row can
	 * satisfy both conditions.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS,
						"templ_param_xpr_operand_aud tpxo",
						"tpxo.audit_time >= ? AND tpxo.audit_time <= ?",
						"tpxo.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
                // Parameter 1 is the lower bound and 2 the upper, matching the order of the
                // placeholders in the WHERE clause.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newTemplateParamXprOperandAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException
	{
		return findByTime(conn, false, startTime, endTime);
	}

	
	/**
	 * Open-ended range: every row at or after startTime, newest first.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS,
						"templ_param_xpr_operand_aud tpxo",
						"tpxo.audit_time >= ?",
						"tpxo.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
                SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newTemplateParamXprOperandAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException
	{
		return findByStartTime(conn, false, startTime);
	}

	
	/**
	 * Open-ended range: every row at or before endTime, newest first, which are the same rows
	 * obsolete would delete for the same time.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS,
						"templ_param_xpr_operand_aud tpxo",
						"tpxo.audit_time <= ?",
						"tpxo.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
                SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newTemplateParamXprOperandAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException
	{
		return findByEndTime(conn, false, endTime);
	}

	
	/**
	 * Matches the username with a plain equality test, so only exact matches are returned.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS,
						"templ_param_xpr_operand_aud tpxo",
						"tpxo.audit_username = ?",
						"tpxo.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newTemplateParamXprOperandAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserName(Connection conn, String username) throws SQLException
	{
		return findByUserName(conn, false, username);
	}
	

	/**
	 * Combines the username filter with the inclusive time range of findByTime.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS,
						"templ_param_xpr_operand_aud tpxo",
						"tpxo.audit_username = ? AND " +
						"tpxo.audit_time >= ? AND tpxo.audit_time <= ?",
						"tpxo.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// Bound username first, then start, then end, in the order the placeholders appear
				// in the WHERE clause.
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newTemplateParamXprOperandAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException
	{
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}


}
