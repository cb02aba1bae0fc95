/*
 * Maps rows of the tpm_depot_aud audit table to TpmDepotAudit value objects and back, using a
 * caller-supplied JDBC Connection and holding no state besides the FIELDS constant. Writes go
 * through anonymous SqlUpdateStatementTemplate subclasses that return the SQL text and bind its
 * parameters. Reads go through SqlSelectStatementTemplate subclasses that build a SqlStatement
 * from FIELDS, the alias depot, an optional where clause and a newest-first ordering, and then map
 * each row with newTpmDepotAudit. Each public finder delegates to a private overload with
 * forUpdate fixed to false.
 */
package com.ibm.tivoli.tpm.infrastructure.model.oracle;

import com.ibm.tivoli.tpm.infrastructure.model.TpmDepotAudit;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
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
 * Data access object (DAO) for the depot audit table
 */
public class TpmDepotAuditDAO {

	/**
	 * The column order here fixes the ordinal positions 1 to 13 that newTpmDepotAudit reads, so
	 * adding or reordering a column means changing both places together.
	 */
	protected static final String FIELDS = " depot.audit_id "
	    + ",depot.audit_time "
	    + ",depot.audit_username "
	    + ",depot.audit_business_context "
	    + ",depot.audit_operation_type_id "
	    + ",depot.tpm_depot_id "
	    + ",depot.description "
	    + ",depot.server_id "
	    + ",depot.tpm_region_id "
	    + ",depot.depot_id "
	    + ",depot.status_id "
	    + ",depot.file_repository_id "
	    + ",depot.inf_type_id";

	/*
	 * Create a value object from the result set
	 */
	protected TpmDepotAudit newTpmDepotAudit( ResultSet rset ) throws SQLException {
		// Columns are read by position, not by name, so the mapping depends entirely on the order
		// of FIELDS.
		TpmDepotAudit newObject = new TpmDepotAudit();
		newObject.setAuditId( rset.getInt( 1 ) );
		newObject.setAuditTime( rset.getTimestamp( 2 ) );
		newObject.setAuditUsername( rset.getString( 3 ) );
		newObject.setAuditBusinessContext( rset.getString( 4 ) );
		newObject.setAuditOperationTypeId( rset.getInt( 5 ) );
		// Column 6, tpm_depot_id, becomes the object's id, while depot_id at column 10 is a
		// separate property.
		newObject.setId( rset.getInt( 6 ) );
		newObject.setDescription( rset.getString( 7 ) );
		newObject.setServerId( rset.getInt( 8 ) );
		newObject.setTpmRegionId( rset.getInt( 9 ) );
		// Only depot_id is read through SqlStatementHelper.getInteger; the other numeric columns
		// use ResultSet.getInt, which per JDBC returns 0 for SQL NULL.
		newObject.setDepotId( SqlStatementHelper.getInteger( rset, 10 ) );
		newObject.setStatusId( rset.getInt( 11 ) );
		newObject.setFileRepositoryId( rset.getInt( 12 ) );
		// The inf_type_id column is stored as the depot type id.
		newObject.setDepotTypeId( rset.getInt( 13 ) );
		return newObject;
	}

	/*
	 * Store the Java values into the PreparedStatement bind variables
	 */
	protected void bindTpmDepot( PreparedStatement stmt, int auditId, TpmDepotAudit value )
	    throws SQLException {
		// The audit id is passed separately rather than taken from value, so insert can bind a
		// sequence-generated key without changing the caller's object. Positions 1 to 13 must
		// match the column list of the INSERT statement.
		stmt.setInt( 1, auditId );
		SqlStatementHelper.setDate( stmt, 2, value.getAuditTime() );
		stmt.setString( 3, value.getAuditUsername() );
		stmt.setString( 4, value.getAuditBusinessContext() );
		stmt.setInt( 5, value.getAuditOperationTypeId() );
		stmt.setInt( 6, value.getId() );
		stmt.setString( 7, value.getDescription() );
		stmt.setInt( 8, value.getServerId() );
		stmt.setInt( 9, value.getTpmRegionId() );
		// depot_id is bound through SqlStatementHelper.setInteger, matching the getInteger read on
		// the select side, while the other numeric fields use stmt.setInt.
		SqlStatementHelper.setInteger( stmt, 10, value.getDepotId() );
		stmt.setInt( 11, value.getStatusId() );
		stmt.setInt( 12, value.getFileRepositoryId() );
		stmt.setInt( 13, value.getDepotTypeId() );
	}

	/**
	 * Insert a new row into the table and return its audit id.
	 */
	public int insert( Connection conn, final TpmDepotAudit value ) throws SQLException {
		// Get the value that is going to be the primary key for the new value
		// object
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId( conn,
		    "sq_audit_id" );
		// Create a template that knows how the SQL should be generated
		SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate( conn ) {

			// The thirteen columns here line up one-to-one with the positions bound by
			// bindTpmDepot, and tpm_depot_id receives value.getId().
			protected String getSql() {
				return " INSERT INTO tpm_depot_aud ( "
				    + "   audit_id"
				    + ",    audit_time"
				    + ",    audit_username"
				    + ",    audit_business_context"
				    + ",    audit_operation_type_id"
				    + ",    tpm_depot_id"
				    + ",    description"
				    + ",    server_id"
				    + ",    tpm_region_id"
				    + ",    depot_id"
				    + ",    status_id"
				    + ",    file_repository_id"
				    + ",    inf_type_id"
				    + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			// Captures the final auditId computed before the template was built, so the bound key
			// is the same one the method returns.
			protected void bindParams( final PreparedStatement stmt ) throws SQLException {
				bindTpmDepot( stmt, auditId, value );
			}
		};
		// Execute the SQL statement
		template.update();
		// Returns the caller's audit id when it is zero or greater, for example 0 stays 0, and
		// otherwise the value drawn from the sq_audit_id sequence. The value object is not updated
		// with a generated id, so callers need this return value.
		return auditId;
	}

	/**
	 * Delete a row from the table using its primary key.
	 */
	public void delete( Connection conn, final int auditId ) throws SQLException {
		// Deletes by the audit_id key only. No affected-row count is checked here, so a missing id
		// passes without error.
		SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate( conn ) {

			protected String getSql() {
				return " DELETE FROM tpm_depot_aud WHERE audit_id = ?";
			}

			protected void bindParams( final PreparedStatement stmt ) throws SQLException {
				stmt.setInt( 1, auditId );
			}
		};
		template.update();
	}

	/**
	 * Delete the obsolete audit records from the table.
	 */
	public void obsolete( Connection conn, final Date endTime ) throws SQLException {
		SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate( conn ) {

			protected String getSql() {
				// The comparison is inclusive: with endTime at 12:00, a record stamped exactly
				// 12:00 is deleted too.
				return " DELETE FROM tpm_depot_aud WHERE audit_time <= ?";
			}

			protected void bindParams( final PreparedStatement stmt ) throws SQLException {
				SqlStatementHelper.setDate( stmt, 1, endTime );
			}
		};
		template.update();
	}

	/**
	 * Passes null as the where clause, so every row is returned, newest audit_time first.
	 */
	private Collection findAll( Connection conn, boolean forUpdate ) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate( conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement( FIELDS, "tpm_depot_aud depot", null, "depot.audit_time DESC" );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newTpmDepotAudit( rset );
			}
		};
		// forUpdate is handed to the template's select; the public wrapper always passes false.
		return template.select( forUpdate );
	}

	/**
	 * Read-only entry point for the whole audit table.
	 */
	public Collection findAll( Connection conn ) throws SQLException {
		return findAll( conn, false );
	}

	/**
	 * Same query shape as findAll, restricted to one audit_id.
	 */
	private TpmDepotAudit findByAuditId( Connection conn, boolean forUpdate, final int auditId )
	    throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate( conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement( FIELDS, "tpm_depot_aud depot", "depot.audit_id = ?", "depot.audit_time DESC" );
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				stmt.setInt( 1, auditId );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newTpmDepotAudit( rset );
			}
		};
		// selectOne yields a single mapped object, which is cast back to TpmDepotAudit because
		// getValueObject returns Object.
		return (TpmDepotAudit) template.selectOne( forUpdate );
	}

	/**
	 * Find the object with the primary key.
	 */
	public TpmDepotAudit findByAuditId( Connection conn, final int auditId ) throws SQLException {
		// Public lookup by primary key with forUpdate fixed to false.
		return findByAuditId( conn, false, auditId );
	}

	/**
	 * Both bounds are inclusive. With startTime 10:00 and endTime 11:00, rows stamped at exactly
	 * 10:00 or 11:00 are returned.
	 */
	private Collection findByTime( Connection conn, boolean forUpdate, final Date startTime,
	    final Date endTime ) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate( conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement( FIELDS, "tpm_depot_aud depot",
				    "depot.audit_time >= ? AND depot.audit_time <= ?", "depot.audit_time DESC" );
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				// Start time binds to the first placeholder and end time to the second, matching
				// the order of the where clause.
				SqlStatementHelper.setDate( stmt, 1, startTime );
				SqlStatementHelper.setDate( stmt, 2, endTime );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newTpmDepotAudit( rset );
			}
		};
		return template.select( forUpdate );
	}

	public Collection findByTime( Connection conn, final Date startTime, final Date endTime )
	    throws SQLException {
		return findByTime( conn, false, startTime, endTime );
	}

	/**
	 * Open-ended range: every record at or after startTime, newest first.
	 */
	private Collection findByStartTime( Connection conn, boolean forUpdate, final Date startTime )
	    throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate( conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement( FIELDS, "tpm_depot_aud depot", "depot.audit_time >= ?",
				    "depot.audit_time DESC" );
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				SqlStatementHelper.setDate( stmt, 1, startTime );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newTpmDepotAudit( rset );
			}
		};
		return template.select( forUpdate );
	}

	public Collection findByStartTime( Connection conn, final Date startTime ) throws SQLException {
		return findByStartTime( conn, false, startTime );
	}

	/**
	 * Open-ended range: every record at or before endTime, the same condition obsolete uses for
	 * deletion.
	 */
	private Collection findByEndTime( Connection conn, boolean forUpdate, final Date endTime )
	    throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate( conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement( FIELDS, "tpm_depot_aud depot", "depot.audit_time <= ?",
				    "depot.audit_time DESC" );
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				SqlStatementHelper.setDate( stmt, 1, endTime );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newTpmDepotAudit( rset );
			}
		};
		return template.select( forUpdate );
	}

	public Collection findByEndTime( Connection conn, final Date endTime ) throws SQLException {
		return findByEndTime( conn, false, endTime );
	}

	/**
	 * Matches audit_username exactly with an equality test, so no pattern matching is applied.
	 */
	private Collection findByUserName( Connection conn, boolean forUpdate, final String username )
	    throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate( conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement( FIELDS, "tpm_depot_aud depot", "depot.audit_username = ?",
				    "depot.audit_time DESC" );
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				stmt.setString( 1, username );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newTpmDepotAudit( rset );
			}
		};
		return template.select( forUpdate );
	}

	public Collection findByUserName( Connection conn, final String username ) throws SQLException {
		return findByUserName( conn, false, username );
	}

	/**
	 * Combines the username filter with the inclusive time range, so the three parameters bind in
	 * the order username, start, end.
	 */
	private Collection findByUserNameAndTime( Connection conn, boolean forUpdate,
	    final String username, final Date startTime, final Date endTime ) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate( conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement( FIELDS, "tpm_depot_aud depot",
				    "depot.audit_username = ? AND depot.audit_time >= ? AND depot.audit_time <= ?",
				    "depot.audit_time DESC" );
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				stmt.setString( 1, username );
				SqlStatementHelper.setDate( stmt, 2, startTime );
				SqlStatementHelper.setDate( stmt, 3, endTime );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newTpmDepotAudit( rset );
			}
		};
		return template.select( forUpdate );
	}

	public Collection findByUserNameAndTime( Connection conn, final String username,
	    final Date startTime, final Date endTime ) throws SQLException {
		return findByUserNameAndTime( conn, false, username, startTime, endTime );
	}

	/**
	 * The DCM object id is compared with tpm_depot_id, the column that newTpmDepotAudit stores as
	 * the object's id.
	 */
	private Collection findByDcmObjectID( Connection conn, boolean forUpdate, final int dcmObjectId )
	    throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate( conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement( FIELDS, "tpm_depot_aud depot", "depot.tpm_depot_id = ?",
				    "depot.audit_time DESC" );
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				stmt.setInt( 1, dcmObjectId );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newTpmDepotAudit( rset );
			}
		};
		return template.select( forUpdate );
	}

	public Collection findByDcmObjectID( Connection conn, final int dcmObjectId )
	    throws SQLException {
		return findByDcmObjectID( conn, false, dcmObjectId );
	}

	/**
	 * Object id filter plus the inclusive time range; parameters bind in the order id, start, end.
	 */
	private Collection findByDcmObjectIDAndTime( Connection conn, boolean forUpdate,
	    final int dcmObjectId, final Date startTime, final Date endTime ) throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate( conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement( FIELDS, "tpm_depot_aud depot",
				    "depot.tpm_depot_id = ? AND depot.audit_time >= ? AND depot.audit_time <= ?",
				    "depot.audit_time DESC" );
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				stmt.setInt( 1, dcmObjectId );
				SqlStatementHelper.setDate( stmt, 2, startTime );
				SqlStatementHelper.setDate( stmt, 3, endTime );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newTpmDepotAudit( rset );
			}
		};
		return template.select( forUpdate );
	}

	public Collection findByDcmObjectIDAndTime( Connection conn, final int dcmObjectId,
	    final Date startTime, final Date endTime ) throws SQLException {
		return findByDcmObjectIDAndTime( conn, false, dcmObjectId, startTime, endTime );
	}

	/**
	 * The narrowest filter: object id, username and inclusive time range together, still ordered
	 * newest first.
	 */
	private Collection findByDcmObjectIDUserAndTime( Connection conn, boolean forUpdate,
	    final int dcmObjectId, final String username, final Date startTime, final Date endTime )
	    throws SQLException {
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate( conn ) {

			protected SqlStatement getSql() {
				return new SqlStatement( FIELDS, "tpm_depot_aud depot",
				    "depot.tpm_depot_id = ? AND depot.audit_username = ? "
				        + "AND depot.audit_time >= ? AND depot.audit_time <= ?",
				    "depot.audit_time DESC" );
			}

			// Bind positions follow the where clause: object id, username, start time, end time.
			// Reordering the conditions requires reordering these calls.
			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				stmt.setInt( 1, dcmObjectId );
				stmt.setString( 2, username );
				SqlStatementHelper.setDate( stmt, 3, startTime );
				SqlStatementHelper.setDate( stmt, 4, endTime );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newTpmDepotAudit( rset );
			}
		};
		return template.select( forUpdate );
	}

	public Collection findByDcmObjectIDUserAndTime( Connection conn, final int dcmObjectId,
	    final String username, final Date startTime, final Date endTime ) throws SQLException {
		// Public entry point for the combined filter with forUpdate fixed to false.
		return findByDcmObjectIDUserAndTime( conn, false, dcmObjectId, username, startTime, endTime );
	}
}
