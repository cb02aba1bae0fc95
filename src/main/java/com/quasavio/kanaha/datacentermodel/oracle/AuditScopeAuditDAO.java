/*
 * Reads, writes and purges rows of the audit_scope_aud history table, turning each row into an
 * AuditScopeAudit and back. Every query is an anonymous SqlSelectStatementTemplate or
 * SqlUpdateStatementTemplate that supplies its SQL, binds its parameters and, for selects, maps
 * rows. All selects share FIELDS and the mapper newAuditScopeAudit, so the column order in FIELDS,
 * the mapper's indices, the INSERT column list and bindAuditScope must stay in step. Each public
 * finder forwards to a private twin with forUpdate false, and every finder orders results by
 * audit_time descending, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditScopeAudit;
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

/**
 * DAO for the audit_scope_aud table.
 *
 */
public class AuditScopeAuditDAO {

	/**
	 * Select list shared by every finder; its eight columns, in this order, are read by position 1
	 * to 8 in newAuditScopeAudit, so adding or moving a column means changing both.
	 */
	protected static final String FIELDS = " ascope.audit_id " + ",ascope.audit_time "
			+ ",ascope.audit_username " + ",ascope.audit_business_context "
			+ ",ascope.audit_operation_type_id " + ",ascope.audit_scope_id "
			+ ",ascope.table_name " + ",ascope.audit_level";

	/**
	 * Builds one value object from the current row by column position, not by name, so it relies
	 * on the select list being exactly FIELDS; audit_scope_id is read as a long and the other
	 * numeric columns as ints.
	 */
	protected AuditScopeAudit newAuditScopeAudit(ResultSet rset)
			throws SQLException {
		final AuditScopeAudit newObject = new AuditScopeAudit();
		int auditId = rset.getInt(1);
		newObject.setAuditId(auditId);
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setScopeId(rset.getLong(6));
		newObject.setTableName(rset.getString(7));
		newObject.setAuditLevel(rset.getInt(8));
		return newObject;
	}

	/**
	 * Binds the eight placeholders of the INSERT in insert, in the order of its column list; the
	 * id is passed separately because insert may have taken it from the sequence rather than from
	 * value.
	 */
	protected void bindAuditScope(PreparedStatement stmt, final int auditId,
			final AuditScopeAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setLong(6, value.getScopeId());
		stmt.setString(7, value.getTableName());
		stmt.setInt(8, value.getAuditLevel());
	}

	/**
	 * Stores one audit row and returns the audit id it was written with, which the caller needs
	 * when the id came from the sequence.
	 */
	public int insert(Connection conn, final AuditScopeAudit value)
			throws SQLException {
		int auditId;

		// A caller-supplied id of zero or more is kept as is; only a negative one, for example -1,
		// makes the method draw a new id from sq_audit_id.
		if (value.getAuditId() >= 0) {
			auditId = value.getAuditId();
		} else {
			auditId = DatabaseHelper.getNextId(conn, "sq_audit_id");
		}

		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return " INSERT INTO audit_scope_aud ("
						+ "    audit_id," + "    audit_time,"
						+ "    audit_username," + "    audit_business_context,"
						+ "    audit_operation_type_id,"
						+ "    audit_scope_id," + "    table_name,"
						+ "    audit_level" + " ) VALUES ("
						+ " ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				bindAuditScope(stmt, auditId, value);
			}
		}.update();
		return auditId;
	}

	/**
	 * Removes the audit row with the given id; the method does not look at how many rows were
	 * removed.
	 */
	public void delete(Connection conn, final int auditId)
			throws SQLException {
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return " DELETE FROM audit_scope_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

    /**
     * Purges history up to and including endTime: the comparison is <=, so a row stamped exactly
     * at endTime is deleted too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
      new SqlUpdateStatementTemplate(conn) {
         protected String getSql() {
            return " DELETE FROM audit_scope_aud WHERE audit_time <= ?";
         }
         protected void bindParams(PreparedStatement stmt) throws SQLException {
            SqlStatementHelper.setDate(stmt, 1, endTime);
         }
      }.update();
    }
	
	private Collection findAll(Connection conn, boolean forUpdate)
			throws SQLException {

		// SqlStatement gets the select list, the aliased table, a condition and an ordering; here
		// the condition slot is null, where the filtered finders below pass a condition.
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(

				FIELDS, "audit_scope_aud ascope", null, "ascope"
						+ ".audit_time" + " DESC");
			}

			protected Object getValueObject(ResultSet rset)
					throws SQLException {
				return newAuditScopeAudit(rset);
			}

		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	private AuditScopeAudit findByAuditId(Connection conn, boolean forUpdate,
			final int auditId) throws SQLException {

		// The result of selectOne is cast, so the single-row lookup must hand back the object
		// built by getValueObject.
		return (AuditScopeAudit) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(

				FIELDS, "audit_scope_aud ascope", "ascope" + ".audit_id" + " = ?",
						"ascope.audit_time" + " DESC");
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {

				stmt.setInt(1, auditId);

			}

			protected Object getValueObject(ResultSet rset)
					throws SQLException {
				return newAuditScopeAudit(rset);
			}

		}.selectOne(forUpdate);
	}

	public AuditScopeAudit findByAuditId(Connection conn, int auditId)
			throws SQLException {

		return findByAuditId(conn, false, auditId);

	}
	
	/**
	 * Both bounds are inclusive: with start 10:00 and end 11:00, rows stamped at exactly 10:00 and
	 * at exactly 11:00 are both returned.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, 
			final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						FIELDS, 
						"audit_scope_aud ascope",
						"ascope.audit_time" + " >= ?" + " AND " + "ascope.audit_time" + " <= ?",
						"ascope.audit_time" + " DESC");
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAuditScopeAudit(rset);
			}

		}.select(forUpdate);
	}

	public Collection findByTime(Connection conn, final Date startTime, 
			final Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}
	
	/**
	 * Open-ended range: every row at or after startTime.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						FIELDS, 
						"audit_scope_aud ascope",
						"ascope.audit_time" + " >= ?", 
						"ascope.audit_time" + " DESC");
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAuditScopeAudit(rset);
			}

		}.select(forUpdate);
	}

	public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}
	
	/**
	 * Open-ended range: every row at or before endTime, the same rows obsolete would delete for
	 * that date.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						FIELDS, 
						"audit_scope_aud ascope",
						"ascope.audit_time" + " <= ?", 
						"ascope.audit_time" + " DESC");
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAuditScopeAudit(rset);
			}

		}.select(forUpdate);
	}

	public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}
	
	/**
	 * Exact equality match on audit_username, over all times, newest first.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						FIELDS, 
						"audit_scope_aud ascope", 
						"ascope.audit_username" + " = ?", 
						"ascope.audit_time" + " DESC");
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAuditScopeAudit(rset);
			}

		}.select(forUpdate);
	}

	public Collection findByUserName(Connection conn, final String username) throws SQLException {
		return findByUserName(conn, false, username);
	}
	
	/**
	 * Combines the username match with the inclusive time range; bindParams must bind in
	 * placeholder order username, start, end.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, 
			final String username, final Date startTime, final Date endTime) 
	throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						FIELDS, 
						"audit_scope_aud ascope", 
						"ascope.audit_username" + " = ?" + 
						" AND " +  "ascope.audit_time" + " >= ?" + 
						" AND " + "ascope.audit_time" + " <= ?", 
						"ascope.audit_time" + " DESC");
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAuditScopeAudit(rset);
			}

		}.select(forUpdate);
	}

    public Collection findByUserNameAndTime(Connection conn, final String username, 
    		final Date startTime, final Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
}
