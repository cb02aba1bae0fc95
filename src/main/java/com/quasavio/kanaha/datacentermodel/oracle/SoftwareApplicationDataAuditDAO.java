/*
 * Reads and writes rows of the software_application_data_aud table, where each row records one
 * audited operation on a software application data record. Every query selects the six FIELDS
 * columns and turns each row into a SoftwareApplicationDataAudit through
 * newSoftwareApplicationDataAudit. The insert binds the same six values in the same order through
 * bindSoftwareApplicationData. Each public finder delegates to a private variant with forUpdate
 * false. That variant builds an anonymous SqlSelectStatementTemplate that supplies the SQL pieces,
 * the parameter binding and the row mapping, while writes go through SqlUpdateStatementTemplate in
 * the same way on the caller's Connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareApplicationDataAudit;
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

public class SoftwareApplicationDataAuditDAO {
	
	/**
	 * Column list shared by every finder. Its order fixes the positions 1 to 6 read in
	 * newSoftwareApplicationDataAudit, so reordering or adding a column here means changing those
	 * indexes too. The softwareApplicationData prefix must match the table alias given in each
	 * SqlStatement.
	 */
	protected static final String FIELDS = " softwareApplicationData.audit_id "
		+ ",softwareApplicationData.audit_time "
		+ ",softwareApplicationData.audit_username "
		+ ",softwareApplicationData.audit_business_context "
		+ ",softwareApplicationData.audit_operation_type_id "
		+ ",softwareApplicationData.software_application_data_id";

	/**
	 * Maps the current row by position, not by column name, so it is only correct for queries
	 * whose select list is FIELDS. The sixth column, the audited record's
	 * software_application_data_id, goes into setId, while the audit row's own key goes into
	 * setAuditId.
	 */
	protected SoftwareApplicationDataAudit newSoftwareApplicationDataAudit(ResultSet rset) throws SQLException {
		SoftwareApplicationDataAudit newObject = new SoftwareApplicationDataAudit();

		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		
		return newObject;
	}
	
	/**
	 * Binds the six INSERT placeholders in the column order of the insert statement. The auditId
	 * is passed separately instead of being read from value, because insert may have replaced a
	 * negative id with one taken from the sequence.
	 */
	protected void bindSoftwareApplicationData(PreparedStatement stmt, int auditId, SoftwareApplicationDataAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
	}

	/**
	 * Returns the audit id actually stored, so a caller that passed a negative id learns the
	 * generated one; the value object is not updated with it. The test is >= 0, so an audit id of
	 * 0 is kept as 0, while -1 draws the next value from sq_audit_id.
	 */
	public int insert(Connection conn, final SoftwareApplicationDataAudit value) throws SQLException {
		// a negative audit id means a new one is taken from the sequence
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

		// The anonymous template supplies the SQL and the binding, and update() runs the statement
		// on conn. The auditId and value are final so that the inner class can capture them.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return	" INSERT INTO software_application_data_aud ("
						+ "    audit_id,"
						+ "    audit_time,"
						+ "    audit_username,"
						+ "    audit_business_context,"
						+ "    audit_operation_type_id,"
						+ "    software_application_data_id"
						+ " ) VALUES ( ?, ?, ?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindSoftwareApplicationData(stmt, auditId, value);
			}
		}.update();
		
		return auditId;
	}

	/**
	 * Removes the audit row with that audit_id. An id with no row matches nothing in the DELETE.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return	" DELETE FROM software_application_data_aud"
						+ " WHERE audit_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Purges audit history: every row whose audit_time is at or before endTime is deleted,
	 * boundary included, so an entry stamped exactly at endTime goes too. Rows for every software
	 * application data id are affected, not just one record's.
	 */
	public void obsolete(Connection conn, final Date endTime ) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return	" DELETE FROM software_application_data_aud"
						+ " WHERE audit_time <= ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

	/**
	 * Has no WHERE clause (the null third argument), so it returns every audit row, newest
	 * audit_time first.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										  "software_application_data_aud softwareApplicationData",
										  null,
										  "softwareApplicationData.audit_time DESC"
										);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDataAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * All public finders pass forUpdate false. The private variants take the flag, but no call in
	 * this class passes true.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Uses selectOne and casts the result to SoftwareApplicationDataAudit, so it expects the
	 * single row matching auditId rather than a collection.
	 */
	private SoftwareApplicationDataAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (SoftwareApplicationDataAudit)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										"software_application_data_aud softwareApplicationData",
										"softwareApplicationData.audit_id = ?",
										"softwareApplicationData.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDataAudit(rset);
			}
		}.selectOne(forUpdate);
	}
	
	public SoftwareApplicationDataAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive. If startTime is later than endTime, no row can satisfy both
	 * conditions, so nothing matches.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										  "software_application_data_aud softwareApplicationData",
										  "softwareApplicationData.audit_time >= ? AND softwareApplicationData.audit_time <= ?",
										  "softwareApplicationData.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDataAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}
	/**
	 * Open-ended range: returns every entry from startTime onward, with startTime itself included.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										  "software_application_data_aud softwareApplicationData",
										  "softwareApplicationData.audit_time >= ?",
										  "softwareApplicationData.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDataAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}
	/**
	 * Returns everything up to and including endTime. This is the same condition obsolete uses for
	 * deleting, so calling this first shows exactly which rows obsolete would remove.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
										"software_application_data_aud softwareApplicationData",
										"softwareApplicationData.audit_time <= ?",
										"softwareApplicationData.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDataAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}
	
	/**
	 * Equality match on audit_username through a bound string parameter, with results newest first
	 * like every other finder here.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
					  					"software_application_data_aud softwareApplicationData",
					  					"softwareApplicationData.audit_username = ?",
					  					"softwareApplicationData.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDataAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * The placeholder order is username, start, end, and bindParams must follow it at indexes 1, 2
	 * and 3. Both time bounds are inclusive.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
					  					"software_application_data_aud softwareApplicationData",
							  			"softwareApplicationData.audit_username = ? AND softwareApplicationData.audit_time >= ? AND softwareApplicationData.audit_time <= ?",
							  			"softwareApplicationData.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDataAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

	/**
	 * Selects the audit history of one record by software_application_data_id, the same column
	 * that newSoftwareApplicationDataAudit puts into setId.
	 */
	private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
					  					"software_application_data_aud softwareApplicationData",
					  					"softwareApplicationData.software_application_data_id = ?",
					  					"softwareApplicationData.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDataAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
		return findByDcmObjectID(conn, false, dcmObjectId);
	}

	/**
	 * Combines the record filter with an inclusive time window. The binding order is id at 1,
	 * startTime at 2 and endTime at 3, matching the WHERE text.
	 */
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						  				"software_application_data_aud softwareApplicationData",
						  				"softwareApplicationData.software_application_data_id = ? AND softwareApplicationData.audit_time >= ? AND softwareApplicationData.audit_time <= ?",
						  				"softwareApplicationData.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDataAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}
	
	/**
	 * Narrowest filter: one record, one user and one inclusive window. The four placeholders are
	 * bound in that order, so dcmObjectId goes to index 1, username to 2, startTime to 3 and
	 * endTime to 4.
	 */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
					 					"software_application_data_aud softwareApplicationData",
					 					"softwareApplicationData.software_application_data_id = ? AND softwareApplicationData.audit_username = ? AND softwareApplicationData.audit_time >= ? AND softwareApplicationData.audit_time <= ?",
					 					"softwareApplicationData.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareApplicationDataAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}
	
}
