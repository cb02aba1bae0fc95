/*
 * Reads and writes rows of the sftw_appl_deployment_aud table, turning each row into a
 * SoftwareApplicationDeploymentAudit and each such object back into a row. Every query and write
 * is an anonymous subclass of a select or update template that supplies the SQL text and binds the
 * placeholders. For queries, the subclass also maps each result row through
 * newSoftwareApplicationDeploymentAudit. Each finder has a private version that takes a forUpdate
 * flag and a public one that passes false, and every finder returns rows newest audit_time first.
 * The caller's Connection comes in on every call, and no instance field holds data between calls.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareApplicationDeploymentAudit;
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
 * Has no instance fields, so any instance behaves the same as any other and the methods depend
 * only on their arguments.
 */
public class SoftwareApplicationDeploymentAuditDAO {

	/**
	 * Column list in the exact order newSoftwareApplicationDeploymentAudit reads by position:
	 * audit id 1, time 2, username 3, business context 4, operation type 5, deployment id 6. The
	 * finders below spell the same list out inline, so a column change has to be made in each
	 * place.
	 */
	protected static final String FIELDS = " softwareApplicationDeployment.audit_id " + ",softwareApplicationDeployment.audit_time " + ",softwareApplicationDeployment.audit_username "
			+ ",softwareApplicationDeployment.audit_business_context " + ",softwareApplicationDeployment.audit_operation_type_id " + ",softwareApplicationDeployment.sftw_appl_deployment_id";

	/**
	 * Maps the current row by column index rather than by name, so it is correct only for a select
	 * list in the FIELDS order. Under JDBC, getInt gives 0 for a SQL NULL and getTimestamp gives
	 * null, so a missing operation type reads back as 0.
	 */
	protected SoftwareApplicationDeploymentAudit newSoftwareApplicationDeploymentAudit(ResultSet rset) throws SQLException {
		SoftwareApplicationDeploymentAudit newObject = new SoftwareApplicationDeploymentAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		// The deployment id from column 6 goes into setId, while the audit row's own key went into
		// setAuditId above; the finder by deployment id relies on this.
		newObject.setId(rset.getInt(6));
		return newObject;
	}

	/**
	 * Binds the six INSERT placeholders in the same order as the column list in insert's SQL. The
	 * audit id is a separate argument because insert may have drawn a fresh one from the sequence
	 * while value still holds its negative audit id.
	 */
	protected void bindSoftwareApplicationDeployment(PreparedStatement stmt, int auditId, SoftwareApplicationDeploymentAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		// The audit time goes through SqlStatementHelper.setDate, the same path every time filter
		// below uses, so stored and compared values get one conversion.
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
	}

	/**
	 * Returns the audit id actually written. If value.getAuditId() is 42, the row gets 42 and 42
	 * is returned. If it is -1, the next sequence number is used and returned. Zero counts as
	 * assigned. A drawn id is not written back into value here, so callers must take it from the
	 * return value.
	 */
	public int insert(Connection conn, final SoftwareApplicationDeploymentAudit value) throws SQLException {
		// a negative audit id means none was assigned yet, so take the next one from the sequence
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

		(new SqlUpdateStatementTemplate(conn) {
			// The column order here must stay aligned with the positions bound in
			// bindSoftwareApplicationDeployment, or values land in the wrong columns.
			protected String getSql() {
				return " INSERT INTO sftw_appl_deployment_aud (" + "    audit_id" + ",    audit_time" + ",    audit_username" + ",    audit_business_context" + ",    audit_operation_type_id"
						+ ",    sftw_appl_deployment_id" + " ) VALUES (" + " ?" + ", ?" + ", ?" + ", ?" + ", ?" + ", ?" + ")";
			}

			// auditId and value are final locals so this anonymous class can capture them; the id
			// bound is the resolved one, not value's own field.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindSoftwareApplicationDeployment(stmt, auditId, value);
			}
		}).update();
		// Reached only if update() returns without throwing; a SQLException from the template
		// propagates to the caller and no id is returned.
		return auditId;
	}

	/**
	 * Removes the rows whose audit_id equals auditId; rows for every other id are untouched.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		(new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM sftw_appl_deployment_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}).update();
	}

	/**
	 * Purges audit history up to and including endTime, with no lower bound. With endTime at
	 * 12:00, rows stamped 11:59 and 12:00 are deleted and a row at 12:01 survives.
	 */
	public void obsolete(final Connection conn, final java.util.Date endTime) throws SQLException {
		(new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM sftw_appl_deployment_aud WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}).update();
	}

	/**
	 * Loads every audit row, newest first. The four SqlStatement arguments are the select list,
	 * the table with its alias, the condition (null here, so no filter) and the ordering.
	 * forUpdate is handed straight to the template's select.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return (new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(" softwareApplicationDeployment.audit_id " + ",softwareApplicationDeployment.audit_time " + ",softwareApplicationDeployment.audit_username "
						+ ",softwareApplicationDeployment.audit_business_context " + ",softwareApplicationDeployment.audit_operation_type_id " + ",softwareApplicationDeployment.sftw_appl_deployment_id",
						"sftw_appl_deployment_aud softwareApplicationDeployment", null, "softwareApplicationDeployment.audit_time DESC");
			}

			// Called once per result row; the column positions rely on the select list above
			// matching FIELDS.
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDeploymentAudit(rset);
			}
		}).select(forUpdate);
	}

	/**
	 * Read-only entry point that passes forUpdate as false.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return this.findAll(conn, false);
	}

	/**
	 * Looks up by audit id through selectOne, whose single result is cast to the audit type; the
	 * shared DESC ordering is kept in this query as well.
	 */
	private SoftwareApplicationDeploymentAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (SoftwareApplicationDeploymentAudit) (new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(" softwareApplicationDeployment.audit_id " + ",softwareApplicationDeployment.audit_time " + ",softwareApplicationDeployment.audit_username "
						+ ",softwareApplicationDeployment.audit_business_context " + ",softwareApplicationDeployment.audit_operation_type_id " + ",softwareApplicationDeployment.sftw_appl_deployment_id",
						"sftw_appl_deployment_aud softwareApplicationDeployment", "softwareApplicationDeployment.audit_id = ?", "softwareApplicationDeployment.audit_time DESC");
			}

			// The only placeholder is the audit id in the condition.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDeploymentAudit(rset);
			}
		}).selectOne(forUpdate);
	}

	/**
	 * Public form of the lookup by audit id, passing forUpdate as false.
	 */
	public SoftwareApplicationDeploymentAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
		return this.findByAuditId(conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive: with startTime 10:00 and endTime 11:00, rows at 10:00, 10:30 and
	 * 11:00 match. If startTime is after endTime, no row can satisfy both conditions.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
		return (new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(" softwareApplicationDeployment.audit_id " + ",softwareApplicationDeployment.audit_time " + ",softwareApplicationDeployment.audit_username "
						+ ",softwareApplicationDeployment.audit_business_context " + ",softwareApplicationDeployment.audit_operation_type_id " + ",softwareApplicationDeployment.sftw_appl_deployment_id",
						"sftw_appl_deployment_aud softwareApplicationDeployment",
						"softwareApplicationDeployment.audit_time >= ? AND softwareApplicationDeployment.audit_time <= ?", "softwareApplicationDeployment.audit_time DESC");
			}

			// Placeholder 1 is the lower bound and 2 the upper; swapping them would match nothing
			// for an ordinary range.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDeploymentAudit(rset);
			}
		}).select(forUpdate);
	}

	/**
	 * Public form of the inclusive time window, passing forUpdate as false.
	 */
	public Collection findByTime(Connection conn, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
		return this.findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Open-ended range that matches every row at or after startTime, newest first.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final java.util.Date startTime) throws SQLException {
		return (new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(" softwareApplicationDeployment.audit_id " + ",softwareApplicationDeployment.audit_time " + ",softwareApplicationDeployment.audit_username "
						+ ",softwareApplicationDeployment.audit_business_context " + ",softwareApplicationDeployment.audit_operation_type_id " + ",softwareApplicationDeployment.sftw_appl_deployment_id",
						"sftw_appl_deployment_aud softwareApplicationDeployment", "softwareApplicationDeployment.audit_time >= ?", "softwareApplicationDeployment.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDeploymentAudit(rset);
			}
		}).select(forUpdate);
	}

	/**
	 * Public form of the start-time filter, passing forUpdate as false.
	 */
	public Collection findByStartTime(Connection conn, final java.util.Date startTime) throws SQLException {
		return this.findByStartTime(conn, false, startTime);
	}

	/**
	 * Matches every row at or before endTime. This is the same condition obsolete deletes by, so
	 * this lists what obsolete with the same endTime would remove if nothing changes in between.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final java.util.Date endTime) throws SQLException {
		return (new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(" softwareApplicationDeployment.audit_id " + ",softwareApplicationDeployment.audit_time " + ",softwareApplicationDeployment.audit_username "
						+ ",softwareApplicationDeployment.audit_business_context " + ",softwareApplicationDeployment.audit_operation_type_id " + ",softwareApplicationDeployment.sftw_appl_deployment_id",
						"sftw_appl_deployment_aud softwareApplicationDeployment", "softwareApplicationDeployment.audit_time <= ?", "softwareApplicationDeployment.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDeploymentAudit(rset);
			}
		}).select(forUpdate);
	}

	/**
	 * Public form of the end-time filter, passing forUpdate as false.
	 */
	public Collection findByEndTime(Connection conn, final java.util.Date endTime) throws SQLException {
		return this.findByEndTime(conn, false, endTime);
	}

	/**
	 * Plain equality on audit_username with no wildcard matching, so only rows with exactly that
	 * stored name are returned.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return (new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(" softwareApplicationDeployment.audit_id " + ",softwareApplicationDeployment.audit_time " + ",softwareApplicationDeployment.audit_username "
						+ ",softwareApplicationDeployment.audit_business_context " + ",softwareApplicationDeployment.audit_operation_type_id " + ",softwareApplicationDeployment.sftw_appl_deployment_id",
						"sftw_appl_deployment_aud softwareApplicationDeployment", "softwareApplicationDeployment.audit_username = ?", "softwareApplicationDeployment.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDeploymentAudit(rset);
			}
		}).select(forUpdate);
	}

	/**
	 * Public form of the username filter, passing forUpdate as false.
	 */
	public Collection findByUserName(Connection conn, final String username) throws SQLException {
		return this.findByUserName(conn, false, username);
	}

	/**
	 * Combines the username match with the inclusive time window; all three conditions must hold.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
		return (new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(" softwareApplicationDeployment.audit_id " + ",softwareApplicationDeployment.audit_time " + ",softwareApplicationDeployment.audit_username "
						+ ",softwareApplicationDeployment.audit_business_context " + ",softwareApplicationDeployment.audit_operation_type_id " + ",softwareApplicationDeployment.sftw_appl_deployment_id",
						"sftw_appl_deployment_aud softwareApplicationDeployment",
						"softwareApplicationDeployment.audit_username = ? AND softwareApplicationDeployment.audit_time >= ? AND softwareApplicationDeployment.audit_time <= ?",
						"softwareApplicationDeployment.audit_time DESC");
			}

			// Bind order (username, then start, then end) mirrors the placeholder order in the
			// condition above.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDeploymentAudit(rset);
			}
		}).select(forUpdate);
	}

	/**
	 * Public form of the username-and-window filter, passing forUpdate as false.
	 */
	public Collection findByUserNameAndTime(Connection conn, final String username, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
		return this.findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

	/**
	 * dcmObjectId is compared with sftw_appl_deployment_id, the column
	 * newSoftwareApplicationDeploymentAudit stores through setId. Passing a returned object's
	 * getId() therefore lists the whole audit trail of that deployment.
	 */
	private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		return (new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(" softwareApplicationDeployment.audit_id " + ",softwareApplicationDeployment.audit_time " + ",softwareApplicationDeployment.audit_username "
						+ ",softwareApplicationDeployment.audit_business_context " + ",softwareApplicationDeployment.audit_operation_type_id " + ",softwareApplicationDeployment.sftw_appl_deployment_id",
						"sftw_appl_deployment_aud softwareApplicationDeployment", "softwareApplicationDeployment.sftw_appl_deployment_id = ?", "softwareApplicationDeployment.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDeploymentAudit(rset);
			}
		}).select(forUpdate);
	}

	/**
	 * Public form of the deployment filter, passing forUpdate as false.
	 */
	public Collection findByDcmObjectID(Connection conn, final int dcmObjectId) throws SQLException {
		return this.findByDcmObjectID(conn, false, dcmObjectId);
	}

	/**
	 * Returns one deployment's audit trail within an inclusive window. For example, id 7 between
	 * 10:00 and 11:00 returns only that deployment's rows stamped in that hour, 10:00 and 11:00
	 * included.
	 */
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
		return (new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(" softwareApplicationDeployment.audit_id " + ",softwareApplicationDeployment.audit_time " + ",softwareApplicationDeployment.audit_username "
						+ ",softwareApplicationDeployment.audit_business_context " + ",softwareApplicationDeployment.audit_operation_type_id " + ",softwareApplicationDeployment.sftw_appl_deployment_id",
						"sftw_appl_deployment_aud softwareApplicationDeployment",
						"softwareApplicationDeployment.sftw_appl_deployment_id = ? AND softwareApplicationDeployment.audit_time >= ? AND softwareApplicationDeployment.audit_time <= ?",
						"softwareApplicationDeployment.audit_time DESC");
			}

			// Integer id first, then the two bounds, matching the three placeholders in order.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDeploymentAudit(rset);
			}
		}).select(forUpdate);
	}

	public Collection findByDcmObjectIDAndTime(Connection conn, final int dcmObjectId, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
		return this.findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}

	/**
	 * Narrowest filter: deployment id, username and both time bounds must all hold, and each row
	 * still comes back newest first.
	 */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final java.util.Date startTime, final java.util.Date endTime)
			throws SQLException {
		return (new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(" softwareApplicationDeployment.audit_id " + ",softwareApplicationDeployment.audit_time " + ",softwareApplicationDeployment.audit_username "
						+ ",softwareApplicationDeployment.audit_business_context " + ",softwareApplicationDeployment.audit_operation_type_id " + ",softwareApplicationDeployment.sftw_appl_deployment_id",
						"sftw_appl_deployment_aud softwareApplicationDeployment",
						"softwareApplicationDeployment.sftw_appl_deployment_id = ? AND softwareApplicationDeployment.audit_username = ? AND softwareApplicationDeployment.audit_time >= ? AND softwareApplicationDeployment.audit_time <= ?",
						"softwareApplicationDeployment.audit_time DESC");
			}

			// Four placeholders bound in condition order: deployment id, username, lower bound,
			// upper bound.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDeploymentAudit(rset);
			}
		}).select(forUpdate);
	}

	/**
	 * Public form of the four-way filter, passing forUpdate as false like every other public
	 * finder.
	 */
	public Collection findByDcmObjectIDUserAndTime(Connection conn, final int dcmObjectId, final String username, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
		return this.findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}

}
