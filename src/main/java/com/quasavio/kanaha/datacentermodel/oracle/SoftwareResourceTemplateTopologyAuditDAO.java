/*
 * Reads and writes audit rows of the srt_topology_assoc_aud table through JDBC. Each statement is
 * an anonymous SqlSelectStatementTemplate or SqlUpdateStatementTemplate subclass that supplies its
 * SQL and binds its parameters, and is run at once by update(), select() or selectOne(). Every
 * finder selects the shared FIELDS column list, orders by audit_time descending, and turns each
 * row into an audit object through newSoftwareResourceTemplateTopologyAudit. Each public finder
 * calls a private overload with forUpdate set to false. insert takes a new id from the sq_audit_id
 * sequence when the caller's id is negative.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplateTopologyAudit;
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

public class SoftwareResourceTemplateTopologyAuditDAO {

	/**
	 * Reads the row by column position 1 to 7, so it depends on the select list being FIELDS in
	 * exactly that order; reordering FIELDS without changing these indexes would put values into
	 * the wrong setters.
	 */
	protected SoftwareResourceTemplateTopologyAudit newSoftwareResourceTemplateTopologyAudit(ResultSet rset) throws SQLException {
		SoftwareResourceTemplateTopologyAudit newObject = new SoftwareResourceTemplateTopologyAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setSoftwareResourceTemplateId(rset.getInt(6));
		newObject.setTopologyId(rset.getInt(7));
		return newObject;
	}

	/**
	 * Column list shared by every finder; the srtt prefix only resolves because each finder names
	 * the table as "srt_topology_assoc_aud srtt".
	 */
	protected final static String FIELDS = " srtt.audit_id "
		+ ",srtt.audit_time "
		+ ",srtt.audit_username "
		+ ",srtt.audit_business_context "
		+ ",srtt.audit_operation_type_id "
		+ ",srtt.srt_id "
		+ ",srtt.tdm_topology_id";

	/**
	 * Binds the seven placeholders in the column order of the INSERT in insert. The id comes in as
	 * its own argument rather than from value because insert may have replaced a negative id with
	 * a sequence value that is not written back into value.
	 */
	protected void bindSoftwareResourceTemplateTopology(PreparedStatement stmt, final int auditId, final SoftwareResourceTemplateTopologyAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getSoftwareResourceTemplateId());
		stmt.setInt(7, value.getTopologyId());
	}

	/**
	 * Inserts a row into the <code>srt_topology_assoc_aud</code> table.
	 * If the <code>auditId</code> attribute of the <code>value</code> object
	 * is less than zero, a new id is taken from the <code>sq_audit_id</code> sequence.
	 */
	public int insert(final Connection conn, final SoftwareResourceTemplateTopologyAudit value) throws SQLException {
		// Zero counts as a caller-supplied id; only a negative id draws from the sequence. For
		// example, -1 is replaced by the next sq_audit_id value, while 0 is inserted as 0.
		final int auditId = (value.getAuditId() >= 0)
			? value.getAuditId()
			: DatabaseHelper.getNextId(conn, "sq_audit_id");
		// The anonymous template is built and run in one expression; its bindParams reads the
		// final locals auditId and value.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() { return
" INSERT INTO srt_topology_assoc_aud ("
+ "    audit_id,"
+ "    audit_time,"
+ "    audit_username,"
+ "    audit_business_context,"
+ "    audit_operation_type_id,"
+ "    srt_id,"
+ "    tdm_topology_id"
+ " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindSoftwareResourceTemplateTopology(stmt, auditId, value);
			}
		}.update();
		// Returns the id actually stored, which is the only way the caller learns a
		// sequence-assigned id, because value keeps its negative id.
		return auditId;
	}

	/**
	 * Deletes rows from the <code>srt_topology_assoc_aud</code> table
	 * that have a value of <code>auditId</code> for the
	 * <code>audit_id</code> field.
	 */
	public void delete(final Connection conn, final int auditId) throws SQLException {
			// Removes every row carrying this audit id; an id with no rows leaves the table
			// unchanged.
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() { return
						" DELETE FROM srt_topology_assoc_aud WHERE audit_id = ?";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, auditId);
				}
			}.update();
		}
	/**
	* Deletes all rows from <code>srt_topology_assoc_aud</code> table
	* where the time of the change is less or equal than the endTime.
	*/
	public void obsolete(final Connection conn, final Date endTime) throws SQLException {
		// The bound is inclusive, so a row stamped exactly at endTime is removed too; the same
		// condition is used by findByEndTime.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() { return
				" DELETE FROM srt_topology_assoc_aud WHERE audit_time <= ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

	/*
	 * Here and below, all return values are ordered descendingly by the audit time.
	 */

	/**
	 * Find all rows from the <code>srt_topology_assoc_aud</code> table.
	 */
	private Collection findAll(final Connection conn, final boolean forUpdate) throws SQLException {
		// A null where clause is passed, so every row is read, newest first; forUpdate is handed
		// straight to select.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement(
				FIELDS,
				"srt_topology_assoc_aud srtt",
				null, "srtt.audit_time DESC");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceTemplateTopologyAudit(rset);
			}
		}.select(forUpdate);
	}
	/**
	 * The public form never asks for locking and always passes false.
	 */
	public Collection findAll(final Connection conn) throws SQLException { return findAll(conn, false); }

	/**
	 * Find the row in the <code>srt_topology_assoc_aud</code> table
	 * by its audit id.
	 */
	private SoftwareResourceTemplateTopologyAudit findByAuditId(final Connection conn, final boolean forUpdate, final int auditId) throws SQLException {
		// The template returns Object, so the single result is cast; the ORDER BY has no effect on
		// which row a lookup by audit id returns when at most one row carries that id.
		return (SoftwareResourceTemplateTopologyAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement(
				FIELDS,
				"srt_topology_assoc_aud srtt",
				"srtt.audit_id = ?", "srtt.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceTemplateTopologyAudit(rset);
			}
		}.selectOne(forUpdate);
	}
	public SoftwareResourceTemplateTopologyAudit findByAuditId(final Connection conn, final int auditId) throws SQLException { return findByAuditId(conn, false, auditId); }

	/**
	 * Find rows from the <code>srt_topology_assoc_aud</code> table
	 * that have values between <code>startTime</code> and
	 * <code>endTime</code> for the <code>AuditTime</code> field.
	 */
	private Collection findByTime(final Connection conn, final boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		// Both bounds are inclusive. With a start of 10:00 and an end of 11:00, rows stamped
		// exactly 10:00 or 11:00 are returned. If startTime is later than endTime, no row can
		// satisfy both conditions and the result is empty.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement(
				FIELDS,
				"srt_topology_assoc_aud srtt",
				"srtt.audit_time >= ? AND srtt.audit_time <= ?", "srtt.audit_time DESC");
			}
			// Index 1 is the lower bound and index 2 the upper, matching the order of the
			// placeholders in the where clause.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceTemplateTopologyAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByTime(final Connection conn, final Date startTime, final Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Find rows from the <code>srt_topology_assoc_aud</code> table
	 * that have values greater or equal to the <code>startTime</code> value
	 * for the <code>AuditTime</code> field.
	 */
	private Collection findByStartTime(final Connection conn, final boolean forUpdate, final Date startTime) throws SQLException {
		// Lower bound only, inclusive: every row stamped at or after startTime is returned.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement(
				FIELDS,
				"srt_topology_assoc_aud srtt",
				"srtt.audit_time >= ?", "srtt.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceTemplateTopologyAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByStartTime(final Connection conn, final Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * Find rows from the <code>srt_topology_assoc_aud</code> table
	 * that have values less or equal to the <code>endTime</code> value
	 * for the <code>AuditTime</code> field.
	 */
	private Collection findByEndTime(final Connection conn, final boolean forUpdate, final Date endTime) throws SQLException {
		// Upper bound only, inclusive. It uses the same condition as obsolete, so with no writes
		// in between, findByEndTime(t) lists exactly the rows that obsolete(t) would delete.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement(
				FIELDS,
				"srt_topology_assoc_aud srtt",
				"srtt.audit_time <= ?", "srtt.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceTemplateTopologyAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByEndTime(final Connection conn, final Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Find rows from the <code>srt_topology_assoc_aud</code> table
	 * that have values of <code>username</code> for the <code>AuditUsername</code> field.
	 */
	private Collection findByUserName(final Connection conn, final boolean forUpdate, final String username) throws SQLException {
		// Matches on exact equality of audit_username.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement(
				FIELDS,
				"srt_topology_assoc_aud srtt",
				"srtt.audit_username = ?", "srtt.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceTemplateTopologyAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserName(final Connection conn, final String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * Find rows from the <code>srt_topology_assoc_aud</code> table
	 * that have values of <code>username</code> for the <code>AuditUsername</code> field
	 * and values between <code>startTime</code> and <code>endTime</code> for
	 * the <code>AuditTime</code> field.
	 */
	private Collection findByUserNameAndTime(final Connection conn, final boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		// Combines the username match with the inclusive time window; all three conditions must
		// hold.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement(
				FIELDS,
				"srt_topology_assoc_aud srtt",
				"srtt.audit_username = ? AND srtt.audit_time >= ? AND srtt.audit_time <= ?", "srtt.audit_time DESC");
			}
			// Bound in placeholder order: username first, then the start bound, then the end
			// bound.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceTemplateTopologyAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserNameAndTime(final Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
}
