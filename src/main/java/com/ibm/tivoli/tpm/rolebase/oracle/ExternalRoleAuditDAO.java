/*
 * Reads, writes and purges rows of the EXTERNAL_ROLE_aud audit table. Each row is a snapshot of an
 * external role, stamped with a time, a user, a business context and an operation type. Every
 * query reuses FIELDS and maps rows through newExternalRoleAudit, so the select list, the row
 * mapper and bindExternalRole must keep the same column positions. Each finder is a private method
 * taking a forUpdate flag, plus a public wrapper that always passes false, and all finders order
 * results newest audit_time first. Rows are deleted by audit id or, through obsolete, by a cutoff
 * time.
 */
package com.ibm.tivoli.tpm.rolebase.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.rolebase.ExternalRoleAudit;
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
 * Data Access Object (DAO) for table: EXTERNAL_ROLE_aud
 */
public class ExternalRoleAuditDAO {

	/**
	 * Select list shared by every finder. Its nine columns are read by position in
	 * newExternalRoleAudit, so adding, removing or reordering a column here needs the matching
	 * change there. The ExternalRole alias must match the table alias passed to each SqlStatement.
	 */
	protected static final String FIELDS = " ExternalRole.audit_id "
		+ ",ExternalRole.audit_time "
		+ ",ExternalRole.audit_username "
		+ ",ExternalRole.audit_business_context "
		+ ",ExternalRole.audit_operation_type_id "
		+ ",ExternalRole.external_role_id "
		+ ",ExternalRole.name "
		+ ",ExternalRole.description "
		+ ",ExternalRole.external_id_string";

	/**
	 * Instantiates a new ExternalRoleAudit object from the current ResultSet row.
	 */
	protected ExternalRoleAudit newExternalRoleAudit (ResultSet rset) throws SQLException {
		// Reads by position, not by name: index 1 is audit_id through index 9 external_id_string,
		// following the order in FIELDS.
		ExternalRoleAudit newObject = new ExternalRoleAudit ();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setExternalRoleId(rset.getInt(6));
		newObject.setName(rset.getString(7));
		newObject.setDescription(rset.getString(8));
		newObject.setExternalIdString(rset.getString(9));
		return newObject;
	}
	
	/**
	 * Binds the nine placeholders of the INSERT in insert, in that statement's column order. The
	 * id comes from the auditId argument rather than value.getAuditId(), so a sequence-generated
	 * id reaches the row even though value keeps its original id.
	 */
	protected void bindExternalRole(PreparedStatement stmt, int auditId, ExternalRoleAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getExternalRoleId());
		stmt.setString(7, value.getName());
		stmt.setString(8, value.getDescription());
		stmt.setString(9, value.getExternalIdString());
	}

	/**
	 * Inserts a new row in the EXTERNAL_ROLE_aud table.
	 */
	public int insert(Connection conn, final ExternalRoleAudit value) throws SQLException {
		// A non-negative id on value is used as is, zero included; only a negative id draws the
		// next value from sq_audit_id. For example, getAuditId() of -1 takes the sequence value,
		// say 812, which is bound and returned, while value itself still holds -1.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() :
			DatabaseHelper.getNextId(conn, "sq_audit_id");
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO EXTERNAL_ROLE_aud ("
					+ "    audit_id"
					+ ",    audit_time"
					+ ",    audit_username"
					+ ",    audit_business_context"
					+ ",    audit_operation_type_id"
					+ ",    external_role_id"
					+ ",    name"
					+ ",    description"
					+ ",    external_id_string )"
					+ " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
			protected void bindParams (PreparedStatement stmt) throws SQLException {
				// auditId and value are final locals captured by the anonymous template.
				bindExternalRole(stmt, auditId, value);
			}
		}.update();
		// Callers learn a generated id only from this return value.
		return auditId;
	}

	/**
	 * Deletes a row from the EXTERNAL_ROLE_aud table.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM EXTERNAL_ROLE_aud"
					+ " WHERE audit_id = ?";
			}
			protected void bindParams (PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}
	
	/**
	 * Purges audit history by removing every row whose audit_time is at or before endTime. The
	 * bound is inclusive, so a row stamped exactly at endTime is deleted too.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM EXTERNAL_ROLE_aud"
					+ " WHERE audit_time <= ?";
			}
			protected void bindParams (PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}
	
	/**
	 * Finds all rows in the EXTERNAL_ROLE_aud table.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
	    // forUpdate is handed to the template's select; the public wrapper below always passes
	    // false.
	    return new SqlSelectStatementTemplate(conn) {
	        protected SqlStatement getSql() {
	            // No WHERE condition is given (null), so every audit row is returned, newest
	            // first.
	            return new SqlStatement(FIELDS,
								"EXTERNAL_ROLE_aud ExternalRole", null,
									"ExternalRole.audit_time DESC");
	        }
	        protected Object getValueObject(ResultSet rset) throws SQLException {
	            return newExternalRoleAudit(rset);
	        }
	    }.select(forUpdate);
	}
	
	public Collection findAll (Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	private ExternalRoleAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
		throws SQLException { 
		// The ORDER BY from the shared pattern is kept even though this lookup is by a single
		// audit_id.
		return (ExternalRoleAudit)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
					"EXTERNAL_ROLE_aud ExternalRole", "ExternalRole.audit_id = ?",
						"ExternalRole.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
					return newExternalRoleAudit(rset);
			}
	  }.selectOne(forUpdate);
	}

	public ExternalRoleAudit findByAuditId(Connection conn, int auditId)
		throws SQLException { 
		return findByAuditId(conn, false, auditId);
	}

	private Collection findByTime(Connection conn, boolean forUpdate, 
			final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Both bounds are inclusive. With startTime 10:00 and endTime 11:00, rows stamped
				// exactly 10:00 and exactly 11:00 are returned along with those in between.
				return new SqlStatement(FIELDS,
					"EXTERNAL_ROLE_aud ExternalRole",
						"ExternalRole.audit_time >= ? AND ExternalRole.audit_time <= ?",
							"ExternalRole.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Parameter 1 is the lower bound and parameter 2 the upper. Binding them the other
				// way round would give an empty range whenever startTime precedes endTime.
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newExternalRoleAudit(rset);
			}
		} .select(forUpdate);
	}
	
	public Collection findByTime(Connection conn, Date startTime, Date endTime)
			throws SQLException {
		return findByTime(conn, false , startTime, endTime);
	}
	
	private Collection findByStartTime(Connection conn, boolean forUpdate, 
			final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Open-ended range: rows at or after startTime, with no upper limit.
				return new SqlStatement(FIELDS,
					"EXTERNAL_ROLE_aud ExternalRole",
						"ExternalRole.audit_time >= ?",
							"ExternalRole.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newExternalRoleAudit(rset);
			}
		} .select(forUpdate);
	}
	
	public Collection findByStartTime(Connection conn, Date startTime)
			throws SQLException {
		return findByStartTime(conn, false , startTime);
	}
	
	private Collection findByEndTime(Connection conn, boolean forUpdate, 
			final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Same condition obsolete deletes by, so this returns exactly the rows
				// obsolete(conn, endTime) would remove.
				return new SqlStatement(FIELDS,
					"EXTERNAL_ROLE_aud ExternalRole",
						"ExternalRole.audit_time <= ?",
							"ExternalRole.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newExternalRoleAudit(rset);
			}
		} .select(forUpdate);
	}
	
	public Collection findByEndTime(Connection conn, Date endTime)
			throws SQLException {
		return findByEndTime(conn, false , endTime);
	}
	
	private Collection findByUserName(Connection conn, boolean forUpdate, 
			final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Matches audit_username by equality.
				return new SqlStatement(FIELDS,
					"EXTERNAL_ROLE_aud ExternalRole",
						"ExternalRole.audit_username = ?",
							"ExternalRole.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newExternalRoleAudit(rset);
			}
		} .select(forUpdate);
	}
	
	public Collection findByUserName(Connection conn, String username)
			throws SQLException {
		return findByUserName(conn, false , username);
	}
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, 
			final String username, final Date startTime, final Date endTime)
		throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Combines the username filter with the inclusive time range. The placeholder
				// order is username, start, end, matching the binds below.
				return new SqlStatement(FIELDS,
					"EXTERNAL_ROLE_aud ExternalRole",
						"ExternalRole.audit_username = ? AND ExternalRole.audit_time >= ? AND ExternalRole.audit_time <= ?",
							"ExternalRole.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newExternalRoleAudit(rset);
			}
		} .select(forUpdate);
	}
	
	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
			throws SQLException {
		return findByUserNameAndTime(conn, false , username, startTime, endTime);
	}
	
}
