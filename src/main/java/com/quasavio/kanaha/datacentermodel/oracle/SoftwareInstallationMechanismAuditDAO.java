/*
 * Reads, inserts and deletes rows of the sftw_installation_mech_aud table, mapping each row to a
 * SoftwareInstallationMechanismAudit through JDBC. Each operation builds an anonymous subclass of
 * an update or select template, overriding hooks for the SQL text, the parameter binding and, for
 * queries, the row mapping. Every query shares the FIELDS column list and the single row mapper,
 * whose positional indices must stay in step with it. Each public finder delegates to a private
 * variant with a forUpdate flag, always passing false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallationMechanismAudit;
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
 * Table softwareInstallationMechanism audit DAO
 */
public class SoftwareInstallationMechanismAuditDAO {
	
	/**
	 * Column order here fixes the result-set positions 1 to 9 read by
	 * newSoftwareInstallationMechanismAudit, so adding or reordering a column means changing both;
	 * the "sim" alias must match the table alias used in every query.
	 */
	protected static final String FIELDS = 
		" sim.audit_id " +
		",sim.audit_time " +
		",sim.audit_username " +
		",sim.audit_business_context " +
		",sim.audit_operation_type_id " +
		",sim.sftw_installation_mech_id " +
		",sim.software_module_id " +
		",sim.software_product_id " +
		",sim.priority";
	
	/**
	 * Maps the current row by position, so it relies on the select list being exactly FIELDS; for
	 * example, index 6 is sftw_installation_mech_id and lands in the mechanism id.
	 */
	protected SoftwareInstallationMechanismAudit newSoftwareInstallationMechanismAudit(ResultSet rset)
	throws SQLException {
		
		SoftwareInstallationMechanismAudit newObject =
			new SoftwareInstallationMechanismAudit();
		
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setMechanismId(rset.getInt(6));
		newObject.setModuleId(rset.getInt(7));
		// Unlike the other integer columns, the product id is read through the helper rather than
		// getInt, and it is written the same way in the binder.
		newObject.setProductId(SqlStatementHelper.getInteger(rset, 8));
		newObject.setPriority(rset.getInt(9));
	
		return newObject;	
	}
	
	/**
	 * Binds the nine INSERT placeholders in the same column order as the insert statement; the
	 * audit id is passed separately because insert may have taken it from a sequence rather than
	 * from the value.
	 */
	protected void bindSoftwareInstallationMechanism(
		PreparedStatement stmt,
		int auditId,
		final SoftwareInstallationMechanismAudit value
	) 
	throws SQLException {
		
		stmt.setInt(1, auditId);
		// The audit time is bound through the helper, which takes a java.util.Date rather than a
		// JDBC Timestamp.
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getMechanismId());
		stmt.setInt(7, value.getModuleId());
		SqlStatementHelper.setInteger(stmt, 8, value.getProductId());
		stmt.setInt(9, value.getPriority());

	}
		
	/**
	 * Inserts one audit row and returns the audit id actually stored; the id is not written back
	 * into the passed value, so callers needing it must use the return value.
	 */
	public int insert(final Connection conn, final SoftwareInstallationMechanismAudit value)
	throws SQLException {
		
		// A non-negative id is kept as given, so 0 is stored as 0, while any negative id, such as
		// -1, makes the method draw the next number from the sq_audit_id sequence.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : 
			DatabaseHelper.getNextId(conn, "sq_audit_id");
		
		// The anonymous template supplies the INSERT text and binding; calling update() on it is
		// what runs the statement.
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return " INSERT INTO sftw_installation_mech_aud (" +
						"    audit_id," +
						"    audit_time," +
						"    audit_username," +
						"    audit_business_context," +						
						"    audit_operation_type_id," +	
						"    sftw_installation_mech_id,"+
						"    software_module_id,"+
						"    software_product_id,"+
						"    priority " +
						") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?"+								
						")";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindSoftwareInstallationMechanism(stmt, auditId, value);
			}
		}.update();
		
		return auditId;
	}
		
	/**
	 * Removes the single audit row with the given id; no row matching is not detected here.
	 */
	public void delete(Connection conn, final int auditId)
	throws SQLException {
		
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return " DELETE FROM sftw_installation_mech_aud WHERE audit_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}
	/**
	 * Purges old audit history by deleting every row whose audit time is at or before endTime.
	 */
	public void obsolete(Connection conn, final Date endTime)
	throws SQLException {
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				// The bound is inclusive, so a row stamped exactly at endTime is also removed.
				return " DELETE FROM sftw_installation_mech_aud WHERE audit_time <= ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}
	
	/**
	 * Lists every audit row, newest first; the where part is null because no filter is applied.
	 */
	private Collection findAll(Connection conn, boolean forUpdate)
	throws SQLException {
		
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"sftw_installation_mech_aud sim",
					null,
					"sim.audit_time DESC"
				);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareInstallationMechanismAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findAll(Connection conn)
	throws SQLException {
		
		return findAll(conn, false);
	}
	
	/**
	 * Fetches the row for one audit id through selectOne, so the result is a single object cast
	 * back from Object.
	 */
	private SoftwareInstallationMechanismAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
	throws SQLException {
		
		return (SoftwareInstallationMechanismAudit) new SqlSelectStatementTemplate(conn) {

			// The ORDER BY has no effect on a single-id lookup but keeps the same SqlStatement
			// shape as the other finders.
			protected SqlStatement getSql() {
						return new SqlStatement(
							FIELDS,
							"sftw_installation_mech_aud sim",
							"sim.audit_id = ?",
							"sim.audit_time DESC"
						);		
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException{
				return newSoftwareInstallationMechanismAudit(rset);		
			}			
		}.selectOne(forUpdate);
	}
	
	public SoftwareInstallationMechanismAudit findByAuditId(Connection conn, final int auditId)
	throws SQLException {
		
		return findByAuditId(conn, false, auditId );
	}
	/**
	 * Selects rows with audit times between startTime and endTime, both bounds inclusive; if
	 * startTime is later than endTime, no row can match.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
	throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"sftw_installation_mech_aud sim",
					"sim.audit_time >= ? AND sim.audit_time <= ?",
					"sim.audit_time DESC"
				);
			}
			// Placeholder 1 is the lower bound and 2 the upper, matching the order of the
			// conditions in the where clause.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareInstallationMechanismAudit(rset);
			}
		}.select(forUpdate);
	}
	public Collection findByTime(Connection conn, final Date startTime, final Date endTime)
	throws SQLException {
		return findByTime( conn, false, startTime, endTime );
	}
	/**
	 * Open-ended range from startTime onward, inclusive, newest first.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
	throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"sftw_installation_mech_aud sim",
					"sim.audit_time >= ?",
					"sim.audit_time DESC"
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareInstallationMechanismAudit(rset);
			}
		}.select(forUpdate);
	}
	public Collection findByStartTime(Connection conn, final Date startTime)
	throws SQLException {
		return findByStartTime( conn, false, startTime );
	}

	/**
	 * Open-ended range up to endTime, inclusive, newest first; it matches the same rows that
	 * obsolete would delete for that time.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
	throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"sftw_installation_mech_aud sim",
					"sim.audit_time <= ?",
					"sim.audit_time DESC"
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareInstallationMechanismAudit(rset);
			}
		}.select(forUpdate);
	}
	public Collection findByEndTime(Connection conn, final Date endTime)
	throws SQLException {
		return findByEndTime(conn, false, endTime );
	}
	/**
	 * Matches the username by equality, so the comparison follows the database's string rules and
	 * no pattern matching is done.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
	throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"sftw_installation_mech_aud sim",
					"sim.audit_username = ?",
					"sim.audit_time DESC"
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareInstallationMechanismAudit(rset);
			}
		}.select(forUpdate);
	}
	public Collection findByUserName(Connection conn, final String username)
	throws SQLException {
		return findByUserName( conn, false, username);
	}
	/**
	 * Combines the username filter with an inclusive time window; placeholders are bound as
	 * username, start, then end, matching the order of the conditions.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean isForUpdate, final String username, final Date startTime, final Date endTime)
	throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"sftw_installation_mech_aud sim",
					"sim.audit_username = ?" +
					 " AND sim.audit_time >= ? AND sim.audit_time <= ?",
					"sim.audit_time DESC"
				);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareInstallationMechanismAudit(rset);
			}
		}.select(isForUpdate);
	}
	/**
	 * Delegates with isForUpdate false, so rows are read without the template's update option.
	 */
	public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime )
	throws SQLException {
		return findByUserNameAndTime( conn, false, username, startTime, endTime);
	}
	
}
