/*
 * Reads and writes rows of the software_resource_cfg_data_aud table. Each row records one
 * operation on a software resource configuration entry, together with who made it, when, and in
 * what context. Every query is an anonymous subclass of SqlSelectStatementTemplate or
 * SqlUpdateStatementTemplate that supplies the SQL and its parameter binding, plus a row mapper
 * for selects, and the template runs it on the caller's connection. All selects read the same ten
 * columns in one fixed order and map them through newSoftwareResourceCfgDataAudit, so the select
 * lists, the mapper's indexes and the insert binding must change together. Each public finder
 * delegates to a private twin with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceCfgDataAudit;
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
 * Table software_resource_cfg_data_aud.
 */

public class SoftwareResourceCfgDataAuditDAO {
	/**
	 * Lists the ten audit columns under the srcd alias, in the order
	 * newSoftwareResourceCfgDataAudit reads them by position 1 to 10. The finders below spell out
	 * this same list inline.
	 */
	protected static final String FIELDS = " srcd.audit_id " +
			",srcd.audit_time " +
			",srcd.audit_username " +
			",srcd.audit_business_context " +
			",srcd.audit_operation_type_id " +
			",srcd.software_resource_cfg_data_id " +
			",srcd.software_resource_id " +
			",srcd.name " +
			",srcd.value " +
			",srcd.encrypted";

	/**
	 * Builds a new audit object from the current result set row by column position, so it only
	 * works with a select list ordered like FIELDS. Column 6 (software_resource_cfg_data_id) goes
	 * into the object's id, and the encrypted flag is read through SqlStatementHelper.getBoolean
	 * rather than a plain JDBC getter.
	 */
	protected SoftwareResourceCfgDataAudit newSoftwareResourceCfgDataAudit(ResultSet rset) throws SQLException {
		SoftwareResourceCfgDataAudit newObject = new SoftwareResourceCfgDataAudit();
		newObject.setAuditId( rset.getInt( 1 ));
		newObject.setAuditTime(rset.getTimestamp( 2 ));
		newObject.setAuditUsername( rset.getString( 3 ));
		newObject.setAuditBusinessContext( rset.getString( 4 ));
		newObject.setAuditOperationTypeId( rset.getInt( 5 ));
		newObject.setId( rset.getInt( 6 ));
		newObject.setSoftwareResourceId( rset.getInt( 7 ));
		newObject.setName( rset.getString( 8 ));
		newObject.setValue( rset.getString( 9 ));
		newObject.setEncrypted( SqlStatementHelper.getBoolean( rset, 10 ));
		return newObject;
	}	

	/**
	 * Binds the ten insert parameters in the column order of the INSERT in insert. The audit id
	 * comes from the auditId argument, not from value, so a caller can supply a freshly drawn id
	 * without changing the object.
	 */
	protected void bindSoftwareResourceCfgData( PreparedStatement stmt, int auditId, SoftwareResourceCfgDataAudit value ) throws SQLException {
		stmt.setInt( 1, auditId);
		SqlStatementHelper.setDate( stmt, 2, value.getAuditTime() );
		stmt.setString( 3, value.getAuditUsername() );
		stmt.setString( 4, value.getAuditBusinessContext() );
		stmt.setInt( 5, value.getAuditOperationTypeId() );
		stmt.setInt( 6, value.getId() );
		stmt.setInt( 7, value.getSoftwareResourceId() );
		stmt.setString( 8, value.getName() );
		stmt.setString( 9, value.getValue() );
		SqlStatementHelper.setBoolean( stmt, 10, value.isEncrypted() );
	}
	
	/**
	 * Insert an object to table SOFTWARE_RESOURCE_CFG_DATA_AUD.
	 *
	 * @param conn Connection to be used.
	 *
	 * @param value Object to insert.
	 *
	 * @return The id of inserted object.
	 */
	
	public int insert(Connection conn, final SoftwareResourceCfgDataAudit value) throws SQLException {
		
		// A non-negative audit id already on the object is kept. A negative one, e.g. -1, makes
		// the code draw the next value from the sq_audit_id sequence. Zero counts as set and is
		// used as is.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		
		// getSql supplies the statement, bindParams fills its placeholders, and update() runs it
		// on conn.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {

				return " INSERT INTO software_resource_cfg_data_aud ( "
								+ "   audit_id, "
								+ "   audit_time, "
								+ "   audit_username, "
								+ "   audit_business_context, "
								+ "   audit_operation_type_id, "
								+ "   software_resource_cfg_data_id, "
								+ "   software_resource_id, "
								+ "   name, "
								+ "   value, "
								+ "   encrypted "
								+ ") "
								+ "VALUES "
								+ "( "
								+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// auditId is the resolved id from above, held in a final local so the anonymous
				// class can read it.
				bindSoftwareResourceCfgData(stmt, auditId, value);
			}

		}.update();
		
		// Returns the id that was actually written. value still holds its original audit id, so a
		// caller that passed -1 must use this result to learn the new id.
		return auditId;
	}

	
	/**
	 * Delete a SoftwareResourceCfgDataAudit by its auditId.
	 *
	 * @param conn Connection to be used.
	 *
	 * @param auditId 
	 */
	
	public void delete(Connection conn, final int auditId) throws SQLException {
		// Removes the audit row whose audit_id equals the given id; with an id that has no row,
		// the DELETE matches nothing.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {

				return " DELETE FROM software_resource_cfg_data_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt( 1, auditId );
			}

		}.update();
	}

	
	/**
	 * Delete obsolete audit entries up to the given timestamp.
	 *
	 * @param conn Connection to be used.
	 *
	 * @param endTime Audit entries up to this time will be deleted.
	 */
	
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		// Purges audit history inclusively: with endTime at 12:00:00, a row stamped exactly
		// 12:00:00 is deleted too, while one at 12:00:01 stays.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {

				return " DELETE FROM software_resource_cfg_data_aud WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Uses the same helper that bindSoftwareResourceCfgData uses when it writes
				// audit_time, so the bound value and the stored column go through the same date
				// conversion.
				SqlStatementHelper.setDate( stmt, 1, endTime );
			}

		}.update();
	}

	
	/**
	 * Selects every audit row, newest audit_time first. forUpdate is handed to the template's
	 * select, and the public overload always passes false.
	 */
	private Collection findAll( Connection conn, boolean forUpdate ) throws SQLException {
		
		return new SqlSelectStatementTemplate( conn ) {
			protected SqlStatement getSql() {

				// The four SqlStatement parts are the select list, the table with its srcd alias,
				// the filter and the ordering. No filter is given here, so there are no
				// placeholders and bindParams is not overridden.
				return new SqlStatement(" srcd.audit_id " +
									",srcd.audit_time " +
									",srcd.audit_username " +
									",srcd.audit_business_context " +
									",srcd.audit_operation_type_id " +
									",srcd.software_resource_cfg_data_id " +
									",srcd.software_resource_id " +
									",srcd.name " +
									",srcd.value " +
									",srcd.encrypted",
					"software_resource_cfg_data_aud srcd", null, "srcd.audit_time DESC");
			}

			// Turns each row into an audit object through the shared positional mapper.
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceCfgDataAudit( rset );
			}
		}.select( forUpdate );
		
	}

	/**
	 * Select all software resource configuration data audit entries. Order by audit time descreasing.
	 *
	 */
	public Collection findAll(Connection conn)  throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Looks up one audit id through selectOne and casts the template's single result to the audit
	 * type. The ordering clause only matters if more than one row shares the id.
	 */
	private SoftwareResourceCfgDataAudit findByAuditId( Connection conn, boolean forUpdate,  final int auditId ) throws SQLException {
		
		return (SoftwareResourceCfgDataAudit)new SqlSelectStatementTemplate( conn ) {
			protected SqlStatement getSql() {

				return new SqlStatement(" srcd.audit_id " +
									",srcd.audit_time " +
									",srcd.audit_username " +
									",srcd.audit_business_context " +
									",srcd.audit_operation_type_id " +
									",srcd.software_resource_cfg_data_id " +
									",srcd.software_resource_id " +
									",srcd.name " +
									",srcd.value " +
									",srcd.encrypted",
					"software_resource_cfg_data_aud srcd", "srcd.audit_id = ?", "srcd.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt( 1, auditId );
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceCfgDataAudit( rset );
			}
		}.selectOne( forUpdate );
	}

	/**
	 * Select all softwareResourceCfgDataAudit by auditId.
	 *
	 */
	public SoftwareResourceCfgDataAudit findByAuditId(Connection conn,  final int auditId )  throws SQLException {
		// Non-locking lookup that delegates to the private overload.
		return findByAuditId( conn, false, auditId );
	}
	
	/**
	 * Both bounds are inclusive: with start 10:00 and end 11:00, rows stamped 10:00, 10:30 and
	 * 11:00 all return, newest first. Placeholder 1 is the start and placeholder 2 the end,
	 * matching the bind order below.
	 */
	private Collection findByTime( Connection conn, boolean forUpdate, final Date startTime, final Date endTime ) throws SQLException {
		
		return new SqlSelectStatementTemplate( conn ) {
			protected SqlStatement getSql() {

				return new SqlStatement(" srcd.audit_id " +
									",srcd.audit_time " +
									",srcd.audit_username " +
									",srcd.audit_business_context " +
									",srcd.audit_operation_type_id " +
									",srcd.software_resource_cfg_data_id " +
									",srcd.software_resource_id " +
									",srcd.name " +
									",srcd.value " +
									",srcd.encrypted",
					"software_resource_cfg_data_aud srcd", "srcd.audit_time >= ? AND srcd.audit_time <= ?", "srcd.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate( stmt, 1, startTime );
				SqlStatementHelper.setDate( stmt, 2, endTime );
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceCfgDataAudit( rset );
			}
		}.select( forUpdate );
		
	}
	/**
	 * Select all softwareResourceCfgDataAudit by time peroid.
	 *
	 */
	public Collection findByTime(Connection conn,  final Date startTime, final Date endTime )  throws SQLException {
		return findByTime( conn, false, startTime, endTime );
	}
	
	/**
	 * Open-ended range that returns every audit row with audit_time at or after startTime, newest
	 * first.
	 */
	private Collection findByStartTime( Connection conn, boolean forUpdate, final Date startTime ) throws SQLException {
		
		return new SqlSelectStatementTemplate( conn ) {
			protected SqlStatement getSql() {

				return new SqlStatement(" srcd.audit_id " +
									",srcd.audit_time " +
									",srcd.audit_username " +
									",srcd.audit_business_context " +
									",srcd.audit_operation_type_id " +
									",srcd.software_resource_cfg_data_id " +
									",srcd.software_resource_id " +
									",srcd.name " +
									",srcd.value " +
									",srcd.encrypted",
					"software_resource_cfg_data_aud srcd", "srcd.audit_time >= ?", "srcd.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate( stmt, 1, startTime );
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceCfgDataAudit( rset );
			}
		}.select( forUpdate );
		
	}
	/**
	 * Select all softwareResourceCfgDataAudit by start time.
	 *
	 */
	public Collection findByStartTime(Connection conn,  final Date startTime )  throws SQLException {
		return findByStartTime( conn, false, startTime );
	}
	
	/**
	 * Mirrors findByStartTime and returns every row at or before endTime inclusive. This is the
	 * same set that obsolete would delete for that time.
	 */
	private Collection findByEndTime( Connection conn, boolean forUpdate, final Date endTime ) throws SQLException {
		
		return new SqlSelectStatementTemplate( conn ) {
			protected SqlStatement getSql() {

				return new SqlStatement(" srcd.audit_id " +
									",srcd.audit_time " +
									",srcd.audit_username " +
									",srcd.audit_business_context " +
									",srcd.audit_operation_type_id " +
									",srcd.software_resource_cfg_data_id " +
									",srcd.software_resource_id " +
									",srcd.name " +
									",srcd.value " +
									",srcd.encrypted",
					"software_resource_cfg_data_aud srcd", "srcd.audit_time <= ?", "srcd.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate( stmt, 1, endTime );
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceCfgDataAudit( rset );
			}
		}.select( forUpdate );
		
	}
	/**
	 * Select all softwareResourceCfgDataAudit by end time.
	 *
	 */
	public Collection findByEndTime(Connection conn,  final Date endTime )  throws SQLException {
		return findByEndTime( conn, false, endTime );
	}
	
	/**
	 * Matches audit_username with plain SQL equality and no pattern matching, so the argument must
	 * equal the stored text.
	 */
	private Collection findByUserName( Connection conn, boolean forUpdate, final String username ) throws SQLException {
		
		return new SqlSelectStatementTemplate( conn ) {
			protected SqlStatement getSql() {

				return new SqlStatement(" srcd.audit_id " +
									",srcd.audit_time " +
									",srcd.audit_username " +
									",srcd.audit_business_context " +
									",srcd.audit_operation_type_id " +
									",srcd.software_resource_cfg_data_id " +
									",srcd.software_resource_id " +
									",srcd.name " +
									",srcd.value " +
									",srcd.encrypted",
					"software_resource_cfg_data_aud srcd", "srcd.audit_username = ?", "srcd.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString( 1, username );
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceCfgDataAudit( rset );
			}
		}.select( forUpdate );
		
	}
	/**
	 * Select all softwareResourceCfgDataAudit by userName.
	 *
	 */
	public Collection findByUserName(Connection conn,  final String username )  throws SQLException {
		return findByUserName( conn, false, username );
	}
	
	/**
	 * Combines the username filter with the inclusive time range. The three placeholders are bound
	 * in the order username, start, end, so reordering the WHERE clause means reordering
	 * bindParams too.
	 */
	private Collection findByUserNameAndTime( Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime ) throws SQLException {
		
		return new SqlSelectStatementTemplate( conn ) {
			protected SqlStatement getSql() {

				return new SqlStatement(" srcd.audit_id " +
									",srcd.audit_time " +
									",srcd.audit_username " +
									",srcd.audit_business_context " +
									",srcd.audit_operation_type_id " +
									",srcd.software_resource_cfg_data_id " +
									",srcd.software_resource_id " +
									",srcd.name " +
									",srcd.value " +
									",srcd.encrypted",
					"software_resource_cfg_data_aud srcd", "srcd.audit_username = ? AND srcd.audit_time >= ? AND srcd.audit_time <= ?", "srcd.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString( 1, username );
				SqlStatementHelper.setDate( stmt, 2, startTime );
				SqlStatementHelper.setDate( stmt, 3, endTime );
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceCfgDataAudit( rset );
			}
		}.select( forUpdate );
		
	}
	/**
	 * Select all softwareResourceCfgDataAudit by username and time peroid.
	 *
	 */
	public Collection findByUserNameAndTime(Connection conn,  final String username, final Date startTime, final Date endTime )  throws SQLException {
		return findByUserNameAndTime( conn, false, username, startTime, endTime );
	}
	
}
