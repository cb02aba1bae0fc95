/*
 * Reads, inserts and purges rows of resource_reservation_aud, where each row is a snapshot of a
 * resource reservation plus who changed it, when, and with which operation type. Every finder
 * selects the eleven FIELDS columns from that table under the alias resource_reservation, maps
 * each row through newResourceReservationAudit, and sorts by audit_time DESC so the newest entries
 * come first. Each public finder delegates to a private variant with forUpdate fixed to false.
 * Writes go through SqlUpdateStatementTemplate subclasses whose getSql and bindParams supply the
 * statement and its values.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ResourceReservationAudit;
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

public class ResourceReservationAuditDAO
{
	/**
	 * The alias resource_reservation in each finder's FROM clause names the audit table, so these
	 * prefixes read from resource_reservation_aud, not the live table. This column order is the
	 * contract for newResourceReservationAudit's positional reads: inserting or moving a column
	 * here shifts every index after it.
	 */
	protected static final String FIELDS = " resource_reservation.audit_id ,resource_reservation.audit_time ,resource_reservation.audit_username ,resource_reservation.audit_business_context ,resource_reservation.audit_operation_type_id ,resource_reservation.resource_reservation_id ,resource_reservation.object_id ,resource_reservation.reserver_id ,resource_reservation.reserved_units ,resource_reservation.start_time ,resource_reservation.end_time";

	
	/**
	 * Reads positions 1 to 11 in FIELDS order. Position 6, the reservation's own id, goes into
	 * setId, while the audit row's key goes into setAuditId. JDBC getInt yields 0 for a SQL NULL,
	 * so a missing number comes back as 0 rather than failing.
	 */
	protected ResourceReservationAudit newResourceReservationAudit(ResultSet rset) throws SQLException
	{
		ResourceReservationAudit newObject = new ResourceReservationAudit();
		
		newObject.setAuditId(rset.getInt( 1 ));
		newObject.setAuditTime(rset.getTimestamp( 2 ));
		newObject.setAuditUsername(rset.getString( 3 ));
		newObject.setAuditBusinessContext(rset.getString( 4 ));
		newObject.setAuditOperationTypeId(rset.getInt( 5 ));
		newObject.setId(rset.getInt( 6 ));
		newObject.setObjectId(rset.getInt( 7 ));
		newObject.setReserverId(rset.getInt( 8 ));
		newObject.setReservedUnits(rset.getInt( 9 ));
		newObject.setStartTime(rset.getTimestamp( 10 ));
		newObject.setEndTime(rset.getTimestamp( 11 ));
		
		return newObject;
	}
	
	/**
	 * Binds the eleven placeholders in the same order as insert's column list. The audit id is a
	 * separate argument rather than value.getAuditId() because insert may have drawn a fresh one
	 * from the sequence, and value does not hold that one.
	 */
	protected void bindResourceReservation(PreparedStatement stmt, int auditId, ResourceReservationAudit value) throws SQLException
	{
		stmt.setInt( 1, auditId );
		SqlStatementHelper.setDate( stmt, 2, value.getAuditTime() );
		stmt.setString( 3, value.getAuditUsername() );
		stmt.setString( 4, value.getAuditBusinessContext() );
		stmt.setInt( 5, value.getAuditOperationTypeId() );
		stmt.setInt( 6, value.getId() );
		stmt.setInt( 7, value.getObjectId() );
		stmt.setInt( 8, value.getReserverId() );
		stmt.setInt( 9, value.getReservedUnits() );
		SqlStatementHelper.setDate( stmt, 10, value.getStartTime() );
		SqlStatementHelper.setDate( stmt, 11, value.getEndTime() );
	}
	

	public int insert( Connection conn, final ResourceReservationAudit value ) throws SQLException
	{
		// A non-negative audit id, including 0, is used as given, and any negative one draws the
		// next value of sq_audit_id. For example, -1 becomes the sequence's next number, while 57
		// is written as 57.
		final int auditId = ( value.getAuditId() >= 0? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id") );

		new SqlUpdateStatementTemplate( conn )
		{
			protected String getSql() { return " INSERT INTO resource_reservation_aud ("
				+ "    audit_id,"
				+ "    audit_time,"
				+ "    audit_username,"
				+ "    audit_business_context,"
				+ "    audit_operation_type_id,"
				+ "    resource_reservation_id,"
				+ "    object_id,"
				+ "    reserver_id,"
				+ "    reserved_units,"
				+ "    start_time,"
				+ "    end_time"
				+ " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"; }
			protected void bindParams( PreparedStatement stmt ) throws SQLException
			{
				bindResourceReservation( stmt, auditId, value );
			}
		}.update();

		// The drawn id is only returned and value's own audit id is left as it was, so callers
		// that need the stored key must use this return value.
		return auditId;
	}
	

	/**
	 * Removes the audit entry whose audit_id matches. An id with no row deletes nothing.
	 */
	public void delete( Connection conn, final int auditId ) throws SQLException
	{
		new SqlUpdateStatementTemplate (conn)
		{
			protected String getSql() { return " DELETE FROM resource_reservation_aud WHERE audit_id = ?"; }

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt( 1, auditId );
			}

		}.update();
	}
	
	/**
	 * Purges every audit entry recorded at or before endTime. The boundary is inclusive, so an
	 * entry stamped exactly at endTime is removed too.
	 */
	public void obsolete( Connection conn, final Date endTime ) throws SQLException
	{
		new SqlUpdateStatementTemplate( conn )
		{
			protected String getSql() { return " DELETE FROM resource_reservation_aud WHERE audit_time <= ?"; }

			protected void bindParams( PreparedStatement stmt ) throws SQLException
			{
				SqlStatementHelper.setDate( stmt, 1, endTime );
			}
		}.update();
	}


	/**
	 * Has no where clause, so every audit entry is returned, newest first. forUpdate is handed
	 * unchanged to the template's select.
	 */
	private Collection findAll( Connection conn, boolean forUpdate ) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement(
				FIELDS,
				"resource_reservation_aud resource_reservation",
				null,
				"resource_reservation.audit_time DESC"); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return newResourceReservationAudit( rset ); }
		}
		.select( forUpdate );
	}

	public Collection findAll(Connection conn) throws SQLException
	{
		return findAll( conn, false );
	}

	/**
	 * Fetches one entry by audit_id through selectOne and casts the result to
	 * ResourceReservationAudit.
	 */
	private ResourceReservationAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException
	{
		return ( ResourceReservationAudit )new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement(
				FIELDS,
				"resource_reservation_aud resource_reservation",
				"resource_reservation.audit_id = ?",
				"resource_reservation.audit_time DESC"); }
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, auditId );
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newResourceReservationAudit( rset );
			}
		}
			.selectOne( forUpdate );
	}
	public ResourceReservationAudit findByAuditId(Connection conn, int auditId) throws SQLException
	{
		return findByAuditId( conn, false, auditId );
	}

	/**
	 * Both bounds are inclusive: with startTime 10:00 and endTime 11:00, entries stamped at
	 * exactly 10:00 or 11:00 are returned.
	 */
	private Collection findByTime( Connection conn, boolean forUpdate, final Date startTime, final Date endTime )	throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement(
				FIELDS,
				"resource_reservation_aud resource_reservation",
				"resource_reservation.audit_time >= ? AND resource_reservation.audit_time <= ?",
				"resource_reservation.audit_time DESC"); }
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setDate( stmt, 1, startTime );
				SqlStatementHelper.setDate( stmt, 2, endTime );
			}
			protected Object getValueObject(ResultSet rset) throws SQLException { return newResourceReservationAudit( rset ); }
		}
			.select( forUpdate );
	}

	public Collection findByTime( Connection conn, Date startTime, Date endTime ) throws SQLException
	{
		return findByTime( conn, false, startTime, endTime );
	}

	/**
	 * Open at the top: returns every entry stamped at or after startTime.
	 */
	private Collection findByStartTime( Connection conn, boolean forUpdate, final Date startTime ) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement(
				FIELDS,
				"resource_reservation_aud resource_reservation",
				"resource_reservation.audit_time >= ?",
				"resource_reservation.audit_time DESC"); }
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setDate( stmt, 1, startTime );
			}
			protected Object getValueObject(ResultSet rset) throws SQLException { return newResourceReservationAudit( rset ); }
		}
			.select( forUpdate );
	}

	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException
	{
		return findByStartTime( conn, false, startTime );
	}

	/**
	 * Open at the bottom: returns every entry stamped at or before endTime, which is the same set
	 * that obsolete would delete for that time.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement(
				FIELDS,
				"resource_reservation_aud resource_reservation",
				"resource_reservation.audit_time <= ?",
				"resource_reservation.audit_time DESC"); }
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setDate( stmt, 1, endTime );
			}
			protected Object getValueObject(ResultSet rset) throws SQLException { return newResourceReservationAudit( rset ); }
		}
			.select( forUpdate );
	}
	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException
	{
		return findByEndTime( conn, false, endTime );
	}

	/**
	 * Matches audit_username by plain equality, so no pattern matching is applied.
	 */
	private Collection findByUserName( Connection conn, boolean forUpdate, final String username ) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement(
				FIELDS,
				"resource_reservation_aud resource_reservation",
				"resource_reservation.audit_username = ?",
				"resource_reservation.audit_time DESC"); }
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setString( 1, username );
			}
			protected Object getValueObject( ResultSet rset ) throws SQLException
			{
				return newResourceReservationAudit( rset );
			}
		}
			.select( forUpdate );
	}

	public Collection findByUserName(Connection conn, String username) throws SQLException
	{
		return findByUserName( conn, false, username );
	}

	/**
	 * Combines the username match with the inclusive time window. The placeholders are bound
	 * username first, then start, then end, matching their order in the where clause.
	 */
	private Collection findByUserNameAndTime( Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime ) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement(
				FIELDS,
				"resource_reservation_aud resource_reservation",
				"resource_reservation.audit_username = ? AND resource_reservation.audit_time >= ? AND resource_reservation.audit_time <= ?",
				"resource_reservation.audit_time DESC"); }
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setString( 1, username );
				SqlStatementHelper.setDate( stmt, 2, startTime );
				SqlStatementHelper.setDate( stmt, 3, endTime );
			}
			protected Object getValueObject( ResultSet rset ) throws SQLException
			{
				return newResourceReservationAudit( rset );
			}
		}
			.select( forUpdate );
	}

	public Collection findByUserNameAndTime( Connection conn, String username, Date startTime, Date endTime ) throws SQLException
	{
		return findByUserNameAndTime( conn, false, username, startTime, endTime );
	}
}
