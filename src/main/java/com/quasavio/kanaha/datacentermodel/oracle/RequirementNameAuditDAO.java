/*
 * Reads and writes rows of the requirement_name_aud table and maps each row to a
 * RequirementNameAudit. Writes create an anonymous SqlUpdateStatementTemplate that supplies the
 * SQL text and binds its placeholders, then call update(). Reads create an anonymous
 * SqlSelectStatementTemplate that supplies a SqlStatement (column list, aliased table, where
 * clause or null, order), binds parameters and maps each row, then call select or selectOne.
 * FIELDS and newRequirementNameAudit must agree on column order, and bindRequirementName must
 * follow the INSERT column order; each public finder calls a private variant with forUpdate set to
 * false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.RequirementNameAudit;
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

public class RequirementNameAuditDAO {
	
	/**
	 * The order of these columns fixes the positions 1 to 9 that newRequirementNameAudit reads by
	 * index, so adding or reordering a column here means changing that method too; the rn prefix
	 * must match the alias given to the table in every SqlStatement below.
	 */
	protected static final String    FIELDS = " rn.audit_id " +
										     ",rn.audit_time " +
										     ",rn.audit_username " +
										     ",rn.audit_business_context " +
										     ",rn.audit_operation_type_id " +
										     ",rn.name_id " +
										     ",rn.value " +
										     ",rn.requirement_type_id " +
										     ",rn.description";
	
	/**
	 * Reads by position, so it is only correct for a result whose select list is FIELDS. Column 8
	 * goes through SqlStatementHelper.getInteger instead of getInt, which would turn an SQL NULL
	 * into 0.
	 */
	protected RequirementNameAudit newRequirementNameAudit (ResultSet rset) throws SQLException {
		RequirementNameAudit newObject = new RequirementNameAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setNameId(rset.getInt(6));
		newObject.setValue(rset.getString(7));
		newObject.setRequirementTypeId(SqlStatementHelper.getInteger(rset, 8));
		newObject.setDescription(rset.getString(9));
		return newObject;
	}
	
	/**
	 * Binds positions 1 to 9 in the same order as the INSERT column list. The id comes in as a
	 * separate argument instead of from value because insert may have just drawn a new one from
	 * the sequence.
	 */
	protected void bindRequirementName (PreparedStatement stmt,final int auditId,final RequirementNameAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getNameId());
		stmt.setString(7, value.getValue());
		SqlStatementHelper.setInteger(stmt, 8, value.getRequirementTypeId());
		stmt.setString(9, value.getDescription());
	}
	
    public int insert (Connection conn,final RequirementNameAudit value) throws SQLException {
    	// Any non-negative id on value is used as given, so 0 counts as a real id; only a negative
    	// one draws the next value of sq_audit_id. For example, getAuditId() of 42 inserts 42,
    	// while -1 inserts whatever the sequence returns.
    	final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
    	// The anonymous template captures auditId and value, which is why both are final; update()
    	// runs the INSERT using the SQL and bindings below.
    	new SqlUpdateStatementTemplate (conn) {
			protected String getSql () {
				return " INSERT INTO requirement_name_aud (" +
						   "    audit_id" +
						   ",    audit_time" +
						   ",    audit_username" +
						   ",    audit_business_context" +
						   ",    audit_operation_type_id" +
						   ",    name_id" +
						   ",    value" +
						   ",    requirement_type_id" +
						   ",    description " +
						") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindRequirementName(stmt,auditId,value);
			}
		}.update();
    	
    	// The id is not written back into value, so a caller who let the sequence choose it learns
    	// the id only from this return value.
    	return auditId;
    }
    
    /**
     * Removes the single row whose audit_id equals the argument, which is bound as the only
     * placeholder.
     */
    public void delete (Connection conn,final int auditId) throws SQLException {
    	new SqlUpdateStatementTemplate (conn) {
			protected String getSql () {
				return " DELETE FROM requirement_name_aud WHERE audit_id = ?";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
    }
    
    /**
     * Deletes all records that are older than or equal to the given end time.
     *
     * @param conn the database connection.
     * @param endTime the end time
     * @throws SQLException
     */
    public void obsolete (Connection conn,final Date endTime) throws SQLException {
    	// Uses the same template pattern as delete, but the condition on audit_time can remove
    	// many rows at once.
    	new SqlUpdateStatementTemplate (conn) {
			protected String getSql () {
				return " DELETE FROM requirement_name_aud WHERE audit_time <= ?";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
    }
    
	/**
	 * The where clause is null, so there are no placeholders and this template does not override
	 * bindParams; rows come back newest first by audit_time.
	 */
	private Collection findAll (Connection conn,boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql() {
				return new SqlStatement (
						FIELDS,
						"requirement_name_aud rn",
						null,
						"rn.audit_time DESC"
					);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRequirementNameAudit(rset);
			}
		}.select (forUpdate);
	}
	
	/**
	 * Reads every audit row with forUpdate false, which is the only way the private variant is
	 * reached.
	 */
	public Collection findAll (Connection conn) throws SQLException {
		return findAll (conn,false);
	}
	
	/**
	 * The result is cast from Object because the template returns whatever getValueObject built;
	 * the order clause matters only if more than one row shares the id.
	 */
	private RequirementNameAudit findByAuditId (Connection conn,boolean forUpdate,final int auditId) throws SQLException {
		return (RequirementNameAudit) new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql() {
				return new SqlStatement (
						FIELDS,
						"requirement_name_aud rn",
						"rn.audit_id = ?",
						"rn.audit_time DESC"
					);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRequirementNameAudit(rset);
			}
		}.selectOne (forUpdate);
	}
	
	public RequirementNameAudit findByAuditId (Connection conn,final int auditId) throws SQLException {
		return findByAuditId (conn, false, auditId);
	}
	
	/**
	 * Both bounds are inclusive and are bound start first, then end, matching the placeholder
	 * order; if startTime is later than endTime, no row can match.
	 */
	private Collection findByTime (Connection conn,boolean forUpdate,final Date startTime,final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql() {
				return new SqlStatement (
						FIELDS,
						"requirement_name_aud rn",
						"rn.audit_time >= ? AND rn.audit_time <= ?",
						"rn.audit_time DESC"
					);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRequirementNameAudit(rset);
			}
		}.select (forUpdate);
	}
	
	public Collection findByTime (Connection conn,final Date startTime,final Date endTime) throws SQLException {
		return findByTime (conn, false, startTime, endTime);
	}
	
	/**
	 * Open-ended range with only a lower bound, inclusive, so rows at exactly startTime are
	 * returned.
	 */
	private Collection findByStartTime (Connection conn,boolean forUpdate,final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql() {
				return new SqlStatement (
						FIELDS,
						"requirement_name_aud rn",
						"rn.audit_time >= ?",
						"rn.audit_time DESC"
					);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRequirementNameAudit(rset);
			}
		}.select (forUpdate);
	}
	
	public Collection findByStartTime (Connection conn,final Date startTime) throws SQLException {
		return findByStartTime (conn, false, startTime);
	}
	
	/**
	 * Open-ended range with only an upper bound, inclusive, selecting the same rows that obsolete
	 * would delete for the same endTime.
	 */
	private Collection findByEndTime (Connection conn,boolean forUpdate,final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql() {
				return new SqlStatement (
						FIELDS,
						"requirement_name_aud rn",
						"rn.audit_time <= ?",
						"rn.audit_time DESC"
					);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRequirementNameAudit(rset);
			}
		}.select (forUpdate);
	}
	
	public Collection findByEndTime (Connection conn,final Date endTime) throws SQLException {
		return findByEndTime (conn, false, endTime);
	}
	
	/**
	 * Exact equality on audit_username; a null username binds SQL NULL, and "= NULL" is never
	 * true, so it returns no rows.
	 */
	private Collection findByUserName (Connection conn,boolean forUpdate,final String username) throws SQLException {
		return new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql() {
				return new SqlStatement (
						FIELDS,
						"requirement_name_aud rn",
						"rn.audit_username = ?",
						"rn.audit_time DESC"
					);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRequirementNameAudit(rset);
			}
		}.select (forUpdate);
	}
	
	public Collection findByUserName (Connection conn,final String username) throws SQLException {
		return findByUserName (conn, false, username);
	}
	
	/**
	 * Combines the username match with the inclusive time range. Parameters are bound in
	 * placeholder order: username at 1, startTime at 2, endTime at 3.
	 */
	private Collection findByUserNameAndTime (Connection conn,boolean forUpdate,final String username,final Date startTime,final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate (conn) {
			protected SqlStatement getSql() {
				return new SqlStatement (
						FIELDS,
						"requirement_name_aud rn",
						"rn.audit_username = ? AND rn.audit_time >= ? AND rn.audit_time <= ?",
						"rn.audit_time DESC"
					);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRequirementNameAudit(rset);
			}
		}.select (forUpdate);
	}
	
	/**
	 * Public entry point that fixes forUpdate to false; reordering these arguments would silently
	 * swap the bound values, since username is a String and the two times share a type.
	 */
	public Collection findByUserNameAndTime (Connection conn,final String username,final Date startTime,final Date endTime) throws SQLException {
		return findByUserNameAndTime (conn, false, username, startTime, endTime);
	}
}
