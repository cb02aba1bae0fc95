/*
 * Maps rows of the physical_volume_aud table to PhysicalVolumeAudit objects and back, over a JDBC
 * Connection supplied by the caller. Writes are anonymous SqlUpdateStatementTemplate subclasses
 * that supply the SQL and bind parameters before update() runs them. Reads are
 * SqlSelectStatementTemplate subclasses that also turn each row into an object through
 * newPhysicalVolumeAudit. Every select lists its columns from FIELDS, in the order
 * newPhysicalVolumeAudit reads them by position, so the two must change together. Each public
 * finder delegates to a private overload with forUpdate set to false, and every finder sorts
 * newest audit_time first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.PhysicalVolumeAudit;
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
 * Holds no instance fields, only the static FIELDS column list, so all state a call needs arrives
 * through its parameters.
 */
public class PhysicalVolumeAuditDAO {

	/**
	 * Reads the current row by position, 1 to 11, matching the column order in FIELDS; reordering
	 * FIELDS without renumbering these reads would hand values to the wrong setters. The storage
	 * volume, container and LUN columns go through SqlStatementHelper.getInteger rather than
	 * getInt, while the plain getInt and getLong reads yield 0 for a SQL NULL.
	 */
	protected PhysicalVolumeAudit newPhysicalVolumeAudit(ResultSet rset) throws SQLException {
		PhysicalVolumeAudit newObject = new PhysicalVolumeAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		newObject.setTotalSize(rset.getLong(7));
		newObject.setStorageVolumeId(SqlStatementHelper.getInteger(rset, 8));
		newObject.setVolumeContainerId(SqlStatementHelper.getInteger(rset, 9));
		newObject.setHostLunNumber(SqlStatementHelper.getInteger(rset, 10));
		newObject.setDeviceFileName(rset.getString(11));
		return newObject;
	}
	
	/**
	 * Binds the eleven INSERT placeholders in the column order written in insert. The auditId
	 * argument is bound instead of value.getAuditId() because insert may have drawn a fresh id
	 * from the sequence. paramIdx rises after each bind, so audit_id lands at position 1 and
	 * device_file_name at 11.
	 */
	protected void bindPhysicalVolume(PreparedStatement stmt, final int auditId, PhysicalVolumeAudit value) throws SQLException{
		int paramIdx = 1;
		stmt.setInt(paramIdx++, auditId);
		SqlStatementHelper.setDate(stmt, paramIdx++, value.getAuditTime());
		stmt.setString(paramIdx++, value.getAuditUsername());
		stmt.setString(paramIdx++, value.getAuditBusinessContext());
		stmt.setInt(paramIdx++, value.getAuditOperationTypeId());
		stmt.setInt(paramIdx++, value.getId());
		stmt.setLong(paramIdx++, value.getTotalSize());
		SqlStatementHelper.setInteger(stmt, paramIdx++, value.getStorageVolumeId());
		SqlStatementHelper.setInteger(stmt, paramIdx++, value.getVolumeContainerId());
		SqlStatementHelper.setInteger(stmt, paramIdx++, value.getHostLunNumber());
		stmt.setString(paramIdx++, value.getDeviceFileName());
	}
	
	/**
	 * Shared select list, aliased pv, used by every finder; its order fixes the positions
	 * newPhysicalVolumeAudit reads.
	 */
	protected static final String FIELDS = " pv.audit_id ,pv.audit_time ,pv.audit_username ,pv.audit_business_context ,pv.audit_operation_type_id ,pv.id ,pv.total_size"
	+" ,pv.storage_volume_id ,pv.volume_container_id ,pv.host_lun_number ,pv.device_file_name" ;
	
	public int insert(Connection conn, final PhysicalVolumeAudit value) throws SQLException{
		// A non-negative audit id on the value is kept as given, while a negative one is replaced
		// by the next value of the sq_audit_id sequence. For example, -1 takes a sequence value
		// but 0 is inserted as 0. The value object is not updated with a drawn id, so the caller
		// learns it only from the return value.
		final int auditId = value.getAuditId()>=0?value.getAuditId():DatabaseHelper.getNextId(conn, "sq_audit_id");
		// The anonymous template supplies the statement text and its binding; update() then
		// executes it on conn.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO physical_volume_aud ("
					+"    audit_id,"
					+"    audit_time,"
					+"    audit_username,"
					+"    audit_business_context,"
					+"    audit_operation_type_id,"
					+"    id,"
					+"    total_size,"
					+"    storage_volume_id,"
					+"    volume_container_id,"
					+"    host_lun_number,"
					+"    device_file_name"
					+" ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// auditId and value are final locals captured by this inner class, which is why
				// insert declares them final.
				bindPhysicalVolume(stmt, auditId, value);
			}
			
		}.update();
		// Returns the id actually written, whether it came from the value or from the sequence.
		return auditId;
	}
	
	/**
	 * Deletes by audit_id only, so it removes one audit entry and leaves other entries for the
	 * same id column untouched.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM physical_volume_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

    /**
     * Deletes every row whose audit_time is at or before endTime, inclusive. The date is bound
     * with the same SqlStatementHelper.setDate that insert uses for audit_time.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
	    new SqlUpdateStatementTemplate(conn) {
	        protected String getSql() {
	            return " DELETE FROM physical_volume_aud WHERE audit_time <= ?";
	        }    

            protected void bindParams(PreparedStatement stmt) throws SQLException {
    	        SqlStatementHelper.setDate(stmt, 1, endTime);
            }
	    }.update();
    }

	/**
	 * Passes null as the WHERE part, so every audit row is returned, newest first. forUpdate goes
	 * straight to select; the public overload always passes false.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {	
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"physical_volume_aud pv",
				null, 
				"pv.audit_time DESC");				
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPhysicalVolumeAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Matches on audit_id and uses selectOne, whose result is cast to PhysicalVolumeAudit; what
	 * happens when no row or several rows match is decided by SqlSelectStatementTemplate.
	 */
	private PhysicalVolumeAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (PhysicalVolumeAudit) new SqlSelectStatementTemplate(conn) {	
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"physical_volume_aud pv",
				"pv.audit_id = ?", 
				"pv.audit_time DESC");				
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPhysicalVolumeAudit(rset);
			}
		}.selectOne(forUpdate);
	}
	
	public PhysicalVolumeAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive: with a start of 10:00 and an end of 11:00, rows stamped exactly
	 * 10:00 or 11:00 are returned. A start later than the end matches nothing.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {	
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"physical_volume_aud pv",
				"pv.audit_time >= ? AND pv.audit_time <= ?",
				"pv.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				int paramIdx = 1;
				// Binds must follow the placeholder order in the WHERE text, start before end;
				// swapping them would invert the range.
				SqlStatementHelper.setDate(stmt, paramIdx, startTime); paramIdx++;
				SqlStatementHelper.setDate(stmt, paramIdx, endTime); paramIdx++;
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPhysicalVolumeAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Open-ended range: every row at or after startTime, newest first.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {	
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"physical_volume_aud pv",
				"pv.audit_time >= ?",
				"pv.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				int paramIdx = 1;
				SqlStatementHelper.setDate(stmt, paramIdx, startTime); paramIdx++;
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPhysicalVolumeAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * Uses the same condition, audit_time at or before endTime, that obsolete deletes, so it
	 * returns exactly the rows obsolete would remove.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {	
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"physical_volume_aud pv",
				"pv.audit_time <= ?",
				"pv.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				int paramIdx = 1;
				SqlStatementHelper.setDate(stmt, paramIdx, endTime); paramIdx++;
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPhysicalVolumeAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Exact match on audit_username; since SQL equality with NULL is never true, a null username
	 * returns no rows.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {	
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"physical_volume_aud pv",
				"pv.audit_username = ?",
				"pv.audit_time DESC");
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPhysicalVolumeAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserName(Connection conn, final String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * Three placeholders filled as username, start, end; all three conditions must hold, and both
	 * time bounds are inclusive.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {	
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"physical_volume_aud pv",
				"pv.audit_username = ? AND pv.audit_time >= ? AND pv.audit_time <= ?",
				"pv.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				int paramIdx = 1;
				stmt.setString(paramIdx, username); paramIdx++;
				SqlStatementHelper.setDate(stmt, paramIdx, startTime); paramIdx++;
				SqlStatementHelper.setDate(stmt, paramIdx, endTime); paramIdx++;
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPhysicalVolumeAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

	/**
	 * Filters on the id column rather than audit_id, so it returns every audit entry sharing that
	 * id value, newest first.
	 */
	private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {	
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"physical_volume_aud pv",
				"pv.id = ?",
				"pv.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				int paramIdx = 1;
				stmt.setInt(paramIdx, dcmObjectId); paramIdx++;
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPhysicalVolumeAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDcmObjectID(Connection conn, final int dcmObjectId) throws SQLException {
		return findByDcmObjectID(conn, false, dcmObjectId);
	}

	/**
	 * Combines the id filter with the inclusive time range; binding order is id, start, end,
	 * matching the WHERE text.
	 */
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {	
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"physical_volume_aud pv",
				"pv.id = ? AND pv.audit_time >= ? AND pv.audit_time <= ?",
				"pv.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				int paramIdx = 1;
				stmt.setInt(paramIdx, dcmObjectId); paramIdx++;
				SqlStatementHelper.setDate(stmt, paramIdx, startTime); paramIdx++;
				SqlStatementHelper.setDate(stmt, paramIdx, endTime); paramIdx++;
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPhysicalVolumeAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDcmObjectIDAndTime(Connection conn, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}

	/**
	 * Narrowest finder: id, username and the inclusive time range must all match.
	 */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {	
			protected SqlStatement getSql() {
				return new SqlStatement(
				FIELDS,
				"physical_volume_aud pv",
				"pv.id = ? AND pv.audit_username = ? AND pv.audit_time >= ? AND pv.audit_time <= ?",
				"pv.audit_time DESC");
			}

			// Four binds in placeholder order; an int for id, a string for username, then the two
			// dates through SqlStatementHelper.setDate.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				int paramIdx = 1;
				stmt.setInt(paramIdx, dcmObjectId); paramIdx++;
				stmt.setString(paramIdx, username); paramIdx++;
				SqlStatementHelper.setDate(stmt, paramIdx, startTime); paramIdx++;
				SqlStatementHelper.setDate(stmt, paramIdx, endTime); paramIdx++;
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newPhysicalVolumeAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Public entry point that always reads without forUpdate, like every other public finder.
	 */
	public Collection findByDcmObjectIDUserAndTime(Connection conn, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}

	

}
