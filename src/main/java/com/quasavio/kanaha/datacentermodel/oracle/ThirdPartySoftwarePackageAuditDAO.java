/*
 * Reads and writes rows of the THIRD_PARTY_SFTW_PKG_aud audit table over a JDBC Connection
 * supplied by the caller: it inserts one row, deletes by audit id or by a cutoff time, and queries
 * by time window, username, package id or combinations of these. Each query builds a SqlStatement
 * from the shared FIELDS column list, the table with alias thirdPartySoftwarePackage, an optional
 * where clause and audit_time DESC ordering. It binds values in the order of the ? placeholders
 * and maps each row through newThirdPartySoftwarePackageAudit. Each public finder delegates to a
 * private overload with forUpdate set to false, and the class holds no state apart from the FIELDS
 * constant.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ThirdPartySoftwarePackageAudit;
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
 * This class represents the DataAccessLayer for the Third Party Software Package Audit
 * table.
 */

public class ThirdPartySoftwarePackageAuditDAO {

	/**
	 * Column order here fixes positions 1 to 9 that newThirdPartySoftwarePackageAudit reads, so
	 * reordering or adding a column means changing both together. The alias prefix must match the
	 * alias given to the table in every SqlStatement below.
	 */
	protected final static String FIELDS =
		" thirdPartySoftwarePackage.audit_id "
			+ ",thirdPartySoftwarePackage.audit_time "
			+ ",thirdPartySoftwarePackage.audit_username "
			+ ",thirdPartySoftwarePackage.audit_business_context "
			+ ",thirdPartySoftwarePackage.audit_operation_type_id "
			+ ",thirdPartySoftwarePackage.third_party_sftw_pkg_id "
			+ ",thirdPartySoftwarePackage.creation "
			+ ",thirdPartySoftwarePackage.softw_dist_app_id "
			+ ",thirdPartySoftwarePackage.reg_status_id";

	/**
	 * Builds one audit object from the current result-set row by column position, relying on the
	 * order in FIELDS rather than on column names.
	 */
	protected ThirdPartySoftwarePackageAudit newThirdPartySoftwarePackageAudit(ResultSet rset) throws SQLException {
		ThirdPartySoftwarePackageAudit newObject = new ThirdPartySoftwarePackageAudit();

		newObject.setAuditId(rset.getInt(1));
		// getTimestamp keeps the time of day, which the time-range finders compare against.
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		// Position 6 is third_party_sftw_pkg_id, stored as the object's plain id. This is the
		// value the findByDcmObjectID family filters on.
		newObject.setId(rset.getInt(6));
		newObject.setCreationDatetime(rset.getTimestamp(7));
		// softw_dist_app_id goes through SqlStatementHelper.getInteger instead of rset.getInt,
		// which by JDBC rules returns 0 for SQL NULL. Insert binds the same column with the
		// matching setInteger at position 8.
		newObject.setSoftwareDistAppId(SqlStatementHelper.getInteger(rset, 8));
		// reg_status_id uses getInt, so a NULL in this column comes back as 0.
		newObject.setRegStatusId(rset.getInt(9));

		return newObject;

	}

	/**
	 * Binds the nine insert placeholders in the order of the INSERT column list. The audit id is
	 * passed separately because insert may have taken a fresh one from the sequence rather than
	 * the value's own.
	 */
	protected void bindThirdPartySoftwarePackage(PreparedStatement stmt, int auditId, final ThirdPartySoftwarePackageAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		SqlStatementHelper.setDate(stmt, 7, value.getCreationDatetime());
		SqlStatementHelper.setInteger(stmt, 8, value.getSoftwareDistAppId());
		stmt.setInt(9, value.getRegStatusId());
	}

	/**
	 * Returns the audit id actually stored, which can differ from value.getAuditId().
	 */
	public int insert(Connection conn, final ThirdPartySoftwarePackageAudit value) throws SQLException {

		// Any negative audit id on the value means "allocate one", so the next number is drawn
		// from sq_audit_id. Zero or a positive id is stored as given: -1 becomes the next sequence
		// value, while 0 is written as 0. The value object itself is not updated, so the caller
		// must use the returned id.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

		// The anonymous template supplies the SQL and the parameter binding, and update() runs the
		// statement on conn.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// The nine columns listed here must stay in the same order as the positions bound
				// in bindThirdPartySoftwarePackage.
				return " INSERT INTO THIRD_PARTY_SFTW_PKG_aud ("
					+ "    audit_id,"
					+ "    audit_time,"
					+ "    audit_username,"
					+ "    audit_business_context,"
					+ "    audit_operation_type_id,"
					+ "    third_party_sftw_pkg_id,"
					+ "    creation,"
					+ "    softw_dist_app_id,"
					+ "    reg_status_id"
					+ " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The qualified this reaches the outer DAO's method from inside the anonymous
				// template class.
				ThirdPartySoftwarePackageAuditDAO.this.bindThirdPartySoftwarePackage(stmt, auditId, value);
			}

		}.update();
		return auditId;
	}

	/**
	 * Removes the single audit row whose audit_id equals auditId.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM THIRD_PARTY_SFTW_PKG_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}

		}.update();
	}

	/**
	 * Removes every audit row stamped at or before endTime, inclusive. A row whose audit_time
	 * equals endTime exactly is deleted too.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM THIRD_PARTY_SFTW_PKG_aud WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

		}.update();
	}

	/**
	 * forUpdate is handed to the template's select. The public overload always passes false.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {

				// A null where clause means no filter, so every audit row is returned, newest
				// first.
				return new SqlStatement(
					FIELDS,
					"THIRD_PARTY_SFTW_PKG_aud thirdPartySoftwarePackage",
					null,
					"thirdPartySoftwarePackage.audit_time DESC");
			}

			// Called by the template once per fetched row to turn it into an audit object.
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ThirdPartySoftwarePackageAuditDAO.this.newThirdPartySoftwarePackageAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Uses selectOne instead of select, and the result is cast from Object to the audit type.
	 */
	private ThirdPartySoftwarePackageAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (ThirdPartySoftwarePackageAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {

				// The ordering clause is carried over from the other finders even though the
				// filter is on the audit id.
				return new SqlStatement(FIELDS, "THIRD_PARTY_SFTW_PKG_aud thirdPartySoftwarePackage", "thirdPartySoftwarePackage.audit_id = ?", "thirdPartySoftwarePackage.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ThirdPartySoftwarePackageAuditDAO.this.newThirdPartySoftwarePackageAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Public lookup of one audit row by id, never locking the row (forUpdate false).
	 */
	public ThirdPartySoftwarePackageAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive. With start 10:00 and end 11:00, rows stamped exactly 10:00 or
	 * 11:00 are included, and a start later than the end yields no rows.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"THIRD_PARTY_SFTW_PKG_aud thirdPartySoftwarePackage",
					"thirdPartySoftwarePackage.audit_time >= ? AND thirdPartySoftwarePackage.audit_time <= ?",
					"thirdPartySoftwarePackage.audit_time DESC");

			}

			// Positions 1 and 2 match the >= and <= placeholders in that order.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ThirdPartySoftwarePackageAuditDAO.this.newThirdPartySoftwarePackageAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Open-ended range covering every row at or after startTime.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"THIRD_PARTY_SFTW_PKG_aud thirdPartySoftwarePackage",
					"thirdPartySoftwarePackage.audit_time >= ?",
					"thirdPartySoftwarePackage.audit_time DESC");

			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ThirdPartySoftwarePackageAuditDAO.this.newThirdPartySoftwarePackageAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * Open-ended range covering every row at or before endTime, the same condition obsolete
	 * deletes by.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"THIRD_PARTY_SFTW_PKG_aud thirdPartySoftwarePackage",
					"thirdPartySoftwarePackage.audit_time <= ?",
					"thirdPartySoftwarePackage.audit_time DESC");

			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ThirdPartySoftwarePackageAuditDAO.this.newThirdPartySoftwarePackageAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Exact equality on audit_username. Under SQL comparison rules a null username matches no
	 * rows.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"THIRD_PARTY_SFTW_PKG_aud thirdPartySoftwarePackage",
					"thirdPartySoftwarePackage.audit_username = ?",
					"thirdPartySoftwarePackage.audit_time DESC");

			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ThirdPartySoftwarePackageAuditDAO.this.newThirdPartySoftwarePackageAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserName(Connection conn, final String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * Username filter combined with the inclusive time window, all three conditions ANDed.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"THIRD_PARTY_SFTW_PKG_aud thirdPartySoftwarePackage",
					"thirdPartySoftwarePackage.audit_username = ? AND thirdPartySoftwarePackage.audit_time >= ? AND thirdPartySoftwarePackage.audit_time <= ?",
					"thirdPartySoftwarePackage.audit_time DESC");

			}

			// The username is bound first, then start and end, matching the placeholder order in
			// the where clause.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ThirdPartySoftwarePackageAuditDAO.this.newThirdPartySoftwarePackageAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

	// Find by DCM Object ID **********************************

	private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		// dcmObjectId is compared with third_party_sftw_pkg_id, the column that
		// newThirdPartySoftwarePackageAudit stores through setId, so the result is the audit trail
		// of one package, newest first.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"THIRD_PARTY_SFTW_PKG_aud thirdPartySoftwarePackage",
					"thirdPartySoftwarePackage.third_party_sftw_pkg_id = ?",
					"thirdPartySoftwarePackage.audit_time DESC");

			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ThirdPartySoftwarePackageAuditDAO.this.newThirdPartySoftwarePackageAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Non-locking entry point for one package's full audit history.
	 */
	public Collection findByDcmObjectID(Connection conn, final int dcmObjectId) throws SQLException {
		return findByDcmObjectID(conn, false, dcmObjectId);
	}

	/**
	 * Package id combined with the inclusive time window on audit_time.
	 */
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime)
		throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"THIRD_PARTY_SFTW_PKG_aud thirdPartySoftwarePackage",
					"thirdPartySoftwarePackage.third_party_sftw_pkg_id = ? AND thirdPartySoftwarePackage.audit_time >= ? AND thirdPartySoftwarePackage.audit_time <= ?",
					"thirdPartySoftwarePackage.audit_time DESC");

			}

			// The integer package id takes position 1, ahead of the two time bounds.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ThirdPartySoftwarePackageAuditDAO.this.newThirdPartySoftwarePackageAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDcmObjectIDAndTime(Connection conn, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}

	/**
	 * Narrowest query: package id, username and inclusive time window must all match.
	 */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime)
		throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"THIRD_PARTY_SFTW_PKG_aud thirdPartySoftwarePackage",
					"thirdPartySoftwarePackage.third_party_sftw_pkg_id = ? AND thirdPartySoftwarePackage.audit_username = ? AND thirdPartySoftwarePackage.audit_time >= ? AND thirdPartySoftwarePackage.audit_time <= ?",
					"thirdPartySoftwarePackage.audit_time DESC");

			}

			// Bind order is package id, username, start, end, following the four placeholders left
			// to right.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ThirdPartySoftwarePackageAuditDAO.this.newThirdPartySoftwarePackageAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Public non-locking form of the four-condition query.
	 */
	public Collection findByDcmObjectIDUserAndTime(Connection conn, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}
}
