/*
 * Stores ResourceReservation objects in resource_reservation and, when auditing is enabled for
 * that table, records each insert, update and delete as a snapshot row in
 * resource_reservation_AUD. Finders build six-column selects under alias a1 and map rows with
 * newResourceReservation. Insert and update run their main statement first; delete writes its
 * audit row first and then removes the reservation. Each audit row takes a fresh sq_audit_id value
 * and is bound by bindEntityAudit in the eleven-column layout that ResourceReservationAuditDAO
 * reads back. The instance methods insert, update and delete delegate to the static entity
 * methods.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ResourceReservation;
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

public class ResourceReservationDAO implements com.quasavio.kanaha.datacentermodel.dao.ResourceReservationDAO
{
	/**
	 * Reads positions 1 to 6, so every select feeding it must list resource_reservation_id,
	 * object_id, reserver_id, reserved_units, start_time and end_time in that order, as each query
	 * in this class does.
	 */
	public static ResourceReservation newResourceReservation(ResultSet rset) throws SQLException
	{
		ResourceReservation newObject = new ResourceReservation();
		
        newObject.setId(rset.getInt(1));
        newObject.setObjectId(rset.getInt(2));
        newObject.setReserverId(rset.getInt(3));
        newObject.setReservedUnits(rset.getInt(4));
        newObject.setStartTime(rset.getTimestamp(5));
        newObject.setEndTime(rset.getTimestamp(6));
		
		return newObject;
	}
	
	/**
	 * When forUpdate is true, DcmObjectIdDAO is queried with the reservation id as its key and its
	 * result is discarded. The reservation itself is then read with selectOne(false), so any lock
	 * the caller holds depends on that first call.
	 */
	public ResourceReservation  findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException
	{
		if ( forUpdate )
		{
			// lock the object row before reading
			new DcmObjectIdDAO().findByPrimaryKey( conn, true, id );
		}
		
        return ( ResourceReservation )new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql()
            {
				return new SqlStatement(
                    "a1.resource_reservation_id, a1.object_id, a1.reserver_id, a1.reserved_units, a1.start_time, a1.end_time",
                    "resource_reservation a1",
                    "a1.resource_reservation_id = ?",
                    null);
            }
            protected void bindParams( PreparedStatement stmt ) throws SQLException
            {
				stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newResourceReservation( rset );
            }
        }
		.selectOne( false );
            
	}
	
	public ResourceReservation findByPrimaryKey(Connection conn, int id) throws SQLException
	{
		return findByPrimaryKey(conn, false, id);
	}
	
	/**
	 * Returns every reservation held against one object. forUpdate reaches the template's select
	 * unchanged.
	 */
	private Collection findByObjectId(Connection conn, boolean forUpdate, final int objectId) throws SQLException
	{
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.resource_reservation_id, a1.object_id, a1.reserver_id, a1.reserved_units, a1.start_time, a1.end_time",
                    "resource_reservation a1",
                    "a1.object_id = ?",
                    null);
            }
            protected void bindParams( PreparedStatement stmt ) throws SQLException
            {
                stmt.setInt(1, objectId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newResourceReservation( rset );
            }
        }
		.select( forUpdate );
	}
	
	public Collection findByObjectId(Connection conn, int objectId) throws SQLException
	{
		return findByObjectId(conn, false, objectId);
	}
	
	/**
	 * Returns every reservation made by one reserver, mapped the same way as findByObjectId.
	 */
	private Collection findByReserverId(Connection conn, boolean forUpdate, final int reserverId) throws SQLException
	{
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.resource_reservation_id, a1.object_id, a1.reserver_id, a1.reserved_units, a1.start_time, a1.end_time",
                    "resource_reservation a1",
                    "a1.reserver_id = ?",
                    null);
            }
            protected void bindParams( PreparedStatement stmt ) throws SQLException
            {
                stmt.setInt(1, reserverId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newResourceReservation( rset );
            }
        }
		.select( forUpdate );
	}
	
	public Collection findByReserverId(Connection conn, int reserverId) throws SQLException
	{
		return findByReserverId(conn, false, reserverId);
	}
	
	
	/**
	 * Binds no parameters and passes no ordering.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
	{
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.resource_reservation_id, a1.object_id, a1.reserver_id, a1.reserved_units, a1.start_time, a1.end_time",
                    "resource_reservation a1",
                    "",
                    null);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newResourceReservation( rset );
            }
        }
		.select( forUpdate );
		
	}
	
	public Collection findAll(Connection conn) throws SQLException
	{
		return findAll(conn, false);
	}
	

	/**
	 * The INSERT and UPDATE statements both put resource_reservation_id in their last placeholder:
	 * it is the last column of the INSERT and the WHERE key of the UPDATE. So id is bound as
	 * parameter 6, after the five data columns. The return value is the count bound, 6, which
	 * callers here ignore.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, ResourceReservation value ) throws SQLException
	{
		int col = 0;
		stmt.setInt(++col, value.getObjectId());
		stmt.setInt(++col, value.getReserverId());
		stmt.setInt(++col, value.getReservedUnits());
		SqlStatementHelper.setDate(stmt, ++col, value.getStartTime());
		SqlStatementHelper.setDate(stmt, ++col, value.getEndTime());
		stmt.setInt(++col, id);
		
        return col;
	}

	/**
	 * Fills the eleven audit columns in the AUD insert's order. auditOperationId is the audit
	 * row's own audit_id, audit_time is the moment of binding, the user comes from AuditManager,
	 * and the business context is the fixed text "No business context". Reservation fields are
	 * copied from value, so the row records its state as passed in.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, ResourceReservation value) throws SQLException
	{
		int col = 0;
		stmt.setInt(++col, auditOperationId);
		SqlStatementHelper.setDate(stmt, ++col, new Date() );
		stmt.setString(++col, AuditManager.getAuditUserName() );
		stmt.setString(++col, "No business context");
		stmt.setInt(++col, auditOperationTypeId);
		stmt.setInt(++col, value.getId());
		stmt.setInt(++col, value.getObjectId());
		stmt.setInt(++col, value.getReserverId());
		stmt.setInt(++col, value.getReservedUnits());
		SqlStatementHelper.setDate(stmt, ++col, value.getStartTime());
		SqlStatementHelper.setDate(stmt, ++col, value.getEndTime());
	}
	
	/**
	 * Writes value.getId() as given, so the id must already be set; insert does that. If the main
	 * insert throws, the method exits before the audit block and no audit row is written.
	 */
	public static void insertEntity(Connection conn, final ResourceReservation value) throws SQLException
	{
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "INSERT INTO resource_reservation (object_id, reserver_id, reserved_units, start_time, end_time, resource_reservation_id) VALUES (?, ?, ?, ?, ?, ?)";
			}
			protected void bindParams( PreparedStatement stmt ) throws SQLException
			{
				bindEntity(stmt, value.getId(), value);
			}
		}
		.update();

		// When this check is false, the reservation is saved with no trace in the audit table.
		// Each audited change gets its own sq_audit_id value.
		if ( AuditScope.isTableAuditable(conn, "resource_reservation", 1 ))
		{
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			
			new SqlUpdateStatementTemplate(conn)
			{
				protected String getSql()
				{
					// Unquoted table names are case-insensitive in SQL, so
					// resource_reservation_AUD is the same table that ResourceReservationAuditDAO
					// reads as resource_reservation_aud.
					return "INSERT INTO resource_reservation_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, resource_reservation_id, object_id, reserver_id, reserved_units, start_time, end_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams( PreparedStatement stmt ) throws SQLException
				{
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}
			.update();
		}
	}

	public int insert(Connection conn, ResourceReservation value) throws SQLException
	{
        // A non-negative id, including 0, is kept, and a negative one is replaced by the next
        // sq_resource_reservation_id value. With -1 and a sequence value of 300, value.setId(300)
        // runs before insertEntity, so both the table row and the audit row carry 300, and 300 is
        // returned.
        int id = (value.getId() >= 0? value.getId() : DatabaseHelper.getNextId(conn, "sq_resource_reservation_id"));
		value.setId( id );
		insertEntity(conn, value);
		return id;
	}
	
	/**
	 * Changes the row whose resource_reservation_id equals value.getId(). The audit entry, tagged
	 * UPDATE, captures the values after the change.
	 */
	public static void updateEntity(Connection conn, final ResourceReservation value) throws SQLException
	{
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "UPDATE resource_reservation SET object_id = ?, reserver_id = ?, reserved_units = ?, start_time = ?, end_time = ? WHERE resource_reservation_id = ?";
			}
			protected void bindParams( PreparedStatement stmt ) throws SQLException
			{
				bindEntity(stmt, value.getId(), value);
			}
		}
		.update();

		if ( AuditScope.isTableAuditable(conn, "resource_reservation", 1 ))
		{
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			
			new SqlUpdateStatementTemplate(conn)
			{
				protected String getSql()
				{
					return "INSERT INTO resource_reservation_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, resource_reservation_id, object_id, reserver_id, reserved_units, start_time, end_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams( PreparedStatement stmt ) throws SQLException
				{
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}
			.update();
		}
	}

	public void update(Connection conn, ResourceReservation value) throws SQLException
	{
		updateEntity(conn, value);
	}

	/**
	 * The current row is read before it is deleted so that the DELETE audit entry can copy values
	 * that would otherwise be gone. When auditing is off, the read is skipped entirely.
	 */
	public static void deleteEntity(Connection conn, final int id) throws SQLException
	{
		if ( AuditScope.isTableAuditable(conn, "resource_reservation", 1 ))
		{
			final ResourceReservation value = ( ResourceReservation )new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql()
				{
	                return new SqlStatement(
		                "a1.resource_reservation_id, a1.object_id, a1.reserver_id, a1.reserved_units, a1.start_time, a1.end_time",
		                "resource_reservation a1",
		                "a1.resource_reservation_id = ?",
		                null);
				}
				protected void bindParams( PreparedStatement stmt ) throws SQLException
				{
					stmt.setInt( 1, id );
				}
				protected Object getValueObject( ResultSet rset ) throws SQLException
				{
					return newResourceReservation( rset );
				}
			}
			.selectOne( false );

			// If the lookup yields null, no audit row is written, but the delete below still runs.
			if ( value != null )
			{
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				
				new SqlUpdateStatementTemplate(conn)
				{
					protected String getSql()
					{
						return "INSERT INTO resource_reservation_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, resource_reservation_id, object_id, reserver_id, reserved_units, start_time, end_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams( PreparedStatement stmt ) throws SQLException
					{
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}
				.update();
			}
		}
		
		// Runs whether or not auditing is enabled. An id with no matching row deletes nothing.
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "DELETE FROM resource_reservation WHERE resource_reservation_id = ?";
			}
			protected void bindParams( PreparedStatement stmt ) throws SQLException
			{
				stmt.setInt(1, id);
			}
		}
		.update();
	}

	public void delete(Connection conn, int id) throws SQLException
	{
		deleteEntity( conn, id);
	}
	
}
