/*
 * Reads and writes rows of the sftw_module_req_assoc_aud audit table, which records changes to
 * software-module/requirement associations with a time, user name, business context and operation
 * type. Each operation builds an anonymous SqlSelectStatementTemplate or
 * SqlUpdateStatementTemplate that supplies the SQL and binds the parameters. For selects, the
 * template also turns each row into a SoftwareModuleRequirementAudit via
 * newSoftwareModuleRequirementAudit. Every select uses the shared FIELDS column list, so row
 * mapping depends on that list's order, and every result is sorted newest first by audit_time.
 * Public finders delegate to private variants with forUpdate set to false, and the caller supplies
 * the Connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareModuleRequirementAudit;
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

public class SoftwareModuleRequirementAuditDAO {
	/**
	 * Column list shared by every select. Positions 1 to 7 here are the indexes
	 * newSoftwareModuleRequirementAudit reads, so reordering or inserting a column shifts every
	 * mapped field.
	 */
	protected static final String FIELDS = " smr.audit_id "
										 +",smr.audit_time "
										 +",smr.audit_username "
										 +",smr.audit_business_context "
										 +",smr.audit_operation_type_id "
										 +",smr.softw_module_id "
										 +",smr.requirement_id";

	/**
	 * Builds one audit object from the current row by column index, not by name, following FIELDS
	 * order: audit id, time, user name, business context, operation type id, software module id,
	 * requirement id.
	 */
	protected SoftwareModuleRequirementAudit newSoftwareModuleRequirementAudit(ResultSet rset) throws SQLException {
		SoftwareModuleRequirementAudit newObject = new SoftwareModuleRequirementAudit();

		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setSoftwareModuleId(rset.getInt(6));
		newObject.setRequirementId(rset.getInt(7));

		return newObject;
	}

	/**
	 * Binds the seven INSERT parameters in the column order of the statement in insert. The audit
	 * id is passed separately so the caller can bind a freshly drawn id instead of the one held in
	 * value.
	 */
	protected void bindSoftwareModuleRequirement(PreparedStatement stmt, int auditId, SoftwareModuleRequirementAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getSoftwareModuleId());
		stmt.setInt(7, value.getRequirementId());
	}

	/**
	 * Stores one audit row and returns the audit id actually written.
	 */
	public int insert(Connection conn, final SoftwareModuleRequirementAudit value) throws SQLException {
		// An audit id of zero or more is kept as given, and only a negative id draws a new one
		// from DatabaseHelper under the sq_audit_id name. For example, auditId -1 gets a new id,
		// while auditId 0 is written as 0.
		final int auditId = (value.getAuditId() >= 0)
							? value.getAuditId()
							: DatabaseHelper.getNextId(conn, "sq_audit_id");

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO sftw_module_req_assoc_aud (" +
					   "    audit_id," +
					   "    audit_time," +
					   "    audit_username," +
					   "    audit_business_context," +
					   "    audit_operation_type_id," +
					   "    softw_module_id," +
					   "    requirement_id" +
					   " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Binds the resolved auditId captured above rather than value.getAuditId(), so a
				// negative id on the object is never written.
				bindSoftwareModuleRequirement(stmt, auditId, value);
			}
		}.update();

		// value itself is not given the new id, so a caller that needs it must use this return
		// value.
		return auditId;
	}

	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM sftw_module_req_assoc_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Purges old audit history by deleting every row whose audit_time is at or before endTime. The
	 * boundary is inclusive, so a row stamped exactly at endTime is removed too.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM sftw_module_req_assoc_aud WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

	/**
	 * Returns every audit row, newest first. There is no WHERE condition, so nothing is bound.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						FIELDS,
						"sftw_module_req_assoc_aud smr",
						null,
						"smr.audit_time DESC"
				);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleRequirementAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Looks up a single audit row by its id through selectOne.
	 */
	private SoftwareModuleRequirementAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (SoftwareModuleRequirementAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						FIELDS,
						"sftw_module_req_assoc_aud smr",
						"smr.audit_id = ?",
						"smr.audit_time DESC"
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleRequirementAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	public SoftwareModuleRequirementAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive, so a row stamped exactly at startTime or endTime is returned.
	 * Parameter 1 is the start and parameter 2 the end, matching the placeholders left to right.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						FIELDS,
						"sftw_module_req_assoc_aud smr",
						"smr.audit_time >= ? AND smr.audit_time <= ?",
						"smr.audit_time DESC"
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleRequirementAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Returns rows at or after startTime, newest first.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						FIELDS,
						"sftw_module_req_assoc_aud smr",
						"smr.audit_time >= ?",
						"smr.audit_time DESC"
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleRequirementAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * Matches the same rows that obsolete would delete for the same endTime, newest first.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						FIELDS,
						"sftw_module_req_assoc_aud smr",
						"smr.audit_time <= ?",
						"smr.audit_time DESC"
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleRequirementAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Uses exact equality on audit_username, not a pattern match.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						FIELDS,
						"sftw_module_req_assoc_aud smr",
						"smr.audit_username = ?",
						"smr.audit_time DESC"
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleRequirementAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * Combines the user-name filter with the inclusive time window. Bind order is user name,
	 * start, end, following the placeholders left to right.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime,
											 final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						FIELDS,
						"sftw_module_req_assoc_aud smr",
						"smr.audit_username = ? AND smr.audit_time >= ? AND smr.audit_time <= ?",
						"smr.audit_time DESC"
				);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleRequirementAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

}
