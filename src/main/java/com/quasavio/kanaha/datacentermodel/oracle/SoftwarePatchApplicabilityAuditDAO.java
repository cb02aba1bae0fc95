/*
 * Reads and writes rows of the sftw_patch_applicability_aud table. Each row records one audited
 * change to a patch applicability: time, user name, business context, operation type, and the
 * applicability's own, module and patch ids. Writes run through anonymous
 * SqlUpdateStatementTemplate subclasses that supply SQL and bind parameters. Reads run through
 * SqlSelectStatementTemplate subclasses that also turn each row into an object via
 * newSoftwarePatchApplicabilityAudit. Every query sorts newest first by audit_time, and each
 * public finder delegates to a private overload with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwarePatchApplicabilityAudit;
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
 * This class implements the data access object design pattern for {@link com.quasavio.kanaha.datacentermodel.SoftwarePatchApplicabilityAudit} objects.
 * 
 */
public class SoftwarePatchApplicabilityAuditDAO {

	/**
	 * The column order is a positional contract with newSoftwarePatchApplicabilityAudit, which
	 * reads index 1 as audit_id through index 8 as software_patch_id, so reordering or inserting a
	 * column here shifts every getter. The spa alias must match the table alias that each query
	 * gives in its from-clause argument.
	 */
	protected static final String FIELDS = " spa.audit_id "
		+ ",spa.audit_time "
		+ ",spa.audit_username "
		+ ",spa.audit_business_context "
		+ ",spa.audit_operation_type_id "
		+ ",spa.sftw_patch_applicability_id "
		+ ",spa.module_id "
		+ ",spa.software_patch_id";

	/**
	 * Maps the current row by position, so it only fits result sets selected through FIELDS. Under
	 * JDBC, getInt yields 0 for a SQL NULL, so a null id column comes back as 0 rather than
	 * failing.
	 */
	protected SoftwarePatchApplicabilityAudit newSoftwarePatchApplicabilityAudit(ResultSet rset) throws SQLException {
		SoftwarePatchApplicabilityAudit newObject = new SoftwarePatchApplicabilityAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setSoftwarePatchApplicabilityId(rset.getInt(6));
		newObject.setSoftwareModuleId(rset.getInt(7));
		newObject.setSoftwarePatchId(rset.getInt(8));
		return newObject;
	}

	/**
	 * Parameter indexes 1 to 8 follow the column order of the INSERT in insert. auditId comes from
	 * the argument rather than from value, so the id chosen in insert is the one stored.
	 */
	protected void bindSoftwarePatchApplicability(PreparedStatement stmt, int auditId, final SoftwarePatchApplicabilityAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getSoftwarePatchApplicabilityId());
		stmt.setInt(7, value.getSoftwareModuleId());
		stmt.setInt(8, value.getSoftwarePatchId());
	}

	public int insert(Connection conn, final SoftwarePatchApplicabilityAudit value) throws SQLException {
		// A non-negative id on value is kept as given; only a negative one draws from the
		// sq_audit_id sequence. For example, getAuditId() of 42 stores and returns 42, while -1
		// stores and returns the sequence's next value. The chosen id is not written back into
		// value, so callers must use the return value.
		final int auditId = (value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id"));

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO sftw_patch_applicability_aud ("
					+ "    audit_id"
					+ ",    audit_time"
					+ ",    audit_username"
					+ ",    audit_business_context"
					+ ",    audit_operation_type_id"
					+ ",    sftw_patch_applicability_id"
					+ ",    module_id"
					+ ",    software_patch_id"
					+ " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// auditId and value are final so the anonymous template can capture them for
				// binding.
				bindSoftwarePatchApplicability(stmt, auditId, value);
			}
		}.update();

		return auditId;
	}

	/**
	 * Removes only the audit row whose audit_id equals the argument; other rows for the same
	 * applicability stay.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM sftw_patch_applicability_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Purges every audit row at or before endTime. The bound is inclusive, so a row stamped
	 * exactly at endTime is removed too.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM sftw_patch_applicability_aud WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

	/**
	 * No condition is passed, so the whole table comes back, newest first. forUpdate goes straight
	 * to select, and the public overload always passes false.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "sftw_patch_applicability_aud spa", null, "spa.audit_time DESC");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatchApplicabilityAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Uses selectOne rather than select, so the result is cast to a single audit object for the
	 * given audit_id.
	 */
	private SoftwarePatchApplicabilityAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (SoftwarePatchApplicabilityAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "sftw_patch_applicability_aud spa", "spa.audit_id = ?",  "spa.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatchApplicabilityAudit(rset);
			}
		}.selectOne(forUpdate);
	}
	
	public SoftwarePatchApplicabilityAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId );
	}

	/**
	 * Both bounds are inclusive, and the placeholders are bound start then end to match their
	 * order in the condition. If start and end are equal, only rows stamped at exactly that
	 * instant match.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "sftw_patch_applicability_aud spa", "spa.audit_time >= ? AND spa.audit_time <= ?", "spa.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatchApplicabilityAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Open-ended range: returns every row at or after startTime, newest first.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "sftw_patch_applicability_aud spa", "spa.audit_time >= ?", "spa.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatchApplicabilityAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * Open-ended range: returns every row at or before endTime, the same rows obsolete would
	 * delete for that time.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
	 	return new SqlSelectStatementTemplate(conn) {
	 		protected SqlStatement getSql() {
	 			return new SqlStatement(FIELDS, "sftw_patch_applicability_aud spa", "spa.audit_time <= ?", "spa.audit_time DESC");
	 		}

	 		protected void bindParams(PreparedStatement stmt) throws SQLException {
	 			SqlStatementHelper.setDate(stmt, 1, endTime);
	 		}

	 		protected Object getValueObject(ResultSet rset) throws SQLException {
	 			return newSoftwarePatchApplicabilityAudit(rset);
	 		}
	 	}.select(forUpdate);
	}

	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Matches audit_username by exact equality through a bound parameter, so there is no pattern
	 * matching.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "sftw_patch_applicability_aud spa", "spa.audit_username = ?", "spa.audit_time DESC");
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatchApplicabilityAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * Binding order is username, then start, then end, mirroring the three placeholders;
	 * reordering the condition requires renumbering these indexes. Both time bounds are inclusive,
	 * as in findByTime.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "sftw_patch_applicability_aud spa", "spa.audit_username = ? AND spa.audit_time >= ? AND spa.audit_time <= ?", "spa.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwarePatchApplicabilityAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
}
