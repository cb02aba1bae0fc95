/*
 * Stores and reads audit rows of the discovery_last_scan_aud table: it inserts one row, deletes
 * one row by audit id, purges rows up to a cutoff time, and looks rows up by audit id, audit-time
 * range, user name, or user name plus time range. Every lookup selects the FIELDS column list
 * under the alias lastsc, sorts by audit_time newest first, and turns each row into an object
 * through newDiscoveryLastScanAudit. Insert binds its values through bindDiscoveryLastScan in the
 * same column order as its INSERT list. Each public finder calls a private overload that takes a
 * forUpdate flag and passes false. All statements run on the Connection the caller supplies.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DiscoveryLastScanAudit;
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

public class DiscoveryLastScanAuditDAO {

	/**
	 * newDiscoveryLastScanAudit reads these ten columns by position, so their order here is a
	 * contract. Adding, removing or reordering a column means changing that method too.
	 */
	protected static final String FIELDS = " lastsc.audit_id " + 
											",lastsc.audit_time " + 
											",lastsc.audit_username " + 
											",lastsc.audit_business_context " + 
											",lastsc.audit_operation_type_id " + 
											",lastsc.last_scan_id " + 
											",lastsc.discovery_id " + 
											",lastsc.scan_type " + 
											",lastsc.managed_system_id " + 
											",lastsc.last_scan_timestamp";
	
	/**
	 * Positions 1 to 10 follow FIELDS. Column 6, last_scan_id, goes into setId, so the object's id
	 * is the scan record's id, not the audit id. Only column 9 goes through
	 * SqlStatementHelper.getInteger. The other int columns use getInt, which by JDBC returns 0 for
	 * SQL NULL.
	 */
	protected DiscoveryLastScanAudit newDiscoveryLastScanAudit(ResultSet rset) throws SQLException {
		DiscoveryLastScanAudit newObject = new DiscoveryLastScanAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		newObject.setDiscoveryId(rset.getInt(7));
		newObject.setScanType(rset.getString(8));
		newObject.setManagedSystemId(SqlStatementHelper.getInteger(rset, 9));
		newObject.setLastScanTime(rset.getTimestamp(10));
		return newObject;
	}
	
	/**
	 * Fills placeholders 1 to 10 in the order of insert's column list. The audit id comes in as
	 * its own argument, so the id chosen in insert is written rather than value.getAuditId(),
	 * which may be negative.
	 */
	protected void bindDiscoveryLastScan(PreparedStatement stmt, int auditId, DiscoveryLastScanAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getDiscoveryId());
		stmt.setString(8, value.getScanType());
		SqlStatementHelper.setInteger(stmt, 9, value.getManagedSystemId());
		SqlStatementHelper.setDate(stmt, 10, value.getLastScanTime());
	}

	/**
	 * Returns the audit id that was written. That is either the caller's own id or a new sequence
	 * value.
	 */
	public int insert(Connection conn, final DiscoveryLastScanAudit value) throws SQLException {
		
		// A non-negative id on value, including 0, is used as given; a negative one takes the next
		// value of sequence sq_audit_id. For example, with getAuditId() = -1 and a sequence value
		// of 57, the row is stored with 57 and 57 is returned. Insert does not write the new id
		// back into value.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");  
				
		// The anonymous template supplies the SQL text and the parameter binding; update() runs
		// the statement on conn.
		new SqlUpdateStatementTemplate(conn) {
	
				protected String getSql() {
					return " INSERT INTO discovery_last_scan_aud (" + 
							"    audit_id," +                              		
							"    audit_time," +	                              		
							"    audit_username," +	                              		
							"    audit_business_context," +	                              		
							"    audit_operation_type_id," +	                              		
							"    last_scan_id," +	                              		
							"    discovery_id," +	                              		
							"    scan_type," +	                              		
							"    managed_system_id," +	                              		
							"    last_scan_timestamp" +
							" ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindDiscoveryLastScan(stmt, auditId, value);
				}
			}.update();
		return auditId;
	}
	
	/**
	 * Removes the row whose audit_id equals the given id. audit_id is the only condition.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return " DELETE FROM discovery_last_scan_aud WHERE audit_id = ?";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		
		}.update();
	}

	/**
	 * Purges old history: it removes every audit row whose audit_time is at or before endTime, so
	 * the cutoff itself is included.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return " DELETE FROM discovery_last_scan_aud WHERE audit_time <= ?";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		
		}.update();		
	}
	
	/**
	 * The forUpdate flag is only passed on to select. Every public wrapper in this class calls the
	 * private overloads with false.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				// A null where clause applies no filter, so this returns every audit row, newest
				// audit_time first.
				return new SqlStatement(FIELDS, "discovery_last_scan_aud lastsc", null, "lastsc.audit_time DESC");
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryLastScanAudit(rset);
			}

		}.select(forUpdate);
	}
	
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Uses selectOne and casts its result to DiscoveryLastScanAudit. The audit_id filter is
	 * expected to match at most one row, so the sort order has no effect on which row comes back.
	 */
	private DiscoveryLastScanAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {

		return (DiscoveryLastScanAudit) new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "discovery_last_scan_aud lastsc", 
										"lastsc.audit_id = ?",
										"lastsc.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryLastScanAudit(rset);
			}
		}.selectOne(forUpdate);
	}
	
	public DiscoveryLastScanAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}
	
	/**
	 * Both bounds are inclusive. For a start of 10:00 and an end of 11:00, rows at exactly 10:00
	 * and exactly 11:00 are both returned. Placeholder 1 takes startTime and placeholder 2 takes
	 * endTime.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "discovery_last_scan_aud lastsc",
										"lastsc.audit_time >= ? AND lastsc.audit_time <= ?",
										"lastsc.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime); 
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryLastScanAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}		
	
	/**
	 * Only a lower bound is set: it returns rows at or after startTime, newest first.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "discovery_last_scan_aud lastsc",
										"lastsc.audit_time >= ?",
										"lastsc.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryLastScanAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}		

	/**
	 * Only an upper bound is set. Its condition is the same as in obsolete, so at the moment of
	 * the call it lists exactly the rows obsolete would delete for the same endTime.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,	"discovery_last_scan_aud lastsc",
										"lastsc.audit_time <= ?",
										"lastsc.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime); 
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryLastScanAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}		
	

	/**
	 * Matches audit_username exactly, using SQL equality on the bound string.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "discovery_last_scan_aud lastsc",
										"lastsc.audit_username = ?",
										"lastsc.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryLastScanAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByUserName(Connection conn, final String username) throws SQLException {
		return findByUserName(conn, false, username);
	}	
	
	/**
	 * Combines the user-name and inclusive time-range conditions. The binding order (username,
	 * then startTime, then endTime) must match the order of the three placeholders in the where
	 * clause.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException{

		return new SqlSelectStatementTemplate(conn) {
			
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "discovery_last_scan_aud lastsc",
										"lastsc.audit_username = ? AND lastsc.audit_time >= ? AND lastsc.audit_time <= ?",
										"lastsc.audit_time DESC");
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);				
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime); 
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryLastScanAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);	
	}
}
