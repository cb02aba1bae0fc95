/*
 * Stores and reads audit rows in the software_resource_disc_aud table: inserts one row per audit
 * value, deletes rows by audit id or by a time cutoff, and finds rows by id, time window or
 * username. Each query and update is an anonymous subclass of a statement template that supplies
 * the SQL, binds its parameters and, for selects, turns each result row into an object. Every
 * finder selects the shared FIELDS column list under the alias srd, sorts newest first and maps
 * rows with newSoftwareResourceDiscoveryAudit. Each public finder calls a private overload with
 * forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDiscoveryAudit;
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

public class SoftwareResourceDiscoveryAuditDAO {
	/**
	 * Column list used by every finder. Its order is a positional contract with
	 * newSoftwareResourceDiscoveryAudit, which reads columns 1 to 12 by index. A new column must
	 * go into both at the same position, or every later field gets the wrong value.
	 */
	protected static final String FIELDS 
		= " srd.audit_id "
		+ ",srd.audit_time "
		+ ",srd.audit_username "
		+ ",srd.audit_business_context "
		+ ",srd.audit_operation_type_id "
		+ ",srd.software_resource_disc_id "
		+ ",srd.parent_id "
		+ ",srd.module_id "
		+ ",srd.discovery_id "
		+ ",srd.is_optional "
		+ ",srd.os_type "
		+ ",srd.recognition_pattern";
	
	/**
	 * Maps the current row into a new value object by column position, so it only works on result
	 * sets whose columns come from FIELDS in that order. For example, column 6,
	 * software_resource_disc_id, becomes the object's id.
	 */
	protected SoftwareResourceDiscoveryAudit newSoftwareResourceDiscoveryAudit(final ResultSet rset) throws SQLException {
		SoftwareResourceDiscoveryAudit newObject = new SoftwareResourceDiscoveryAudit();
		
		// Each read bumps the index, so the order of these statements must match the order of
		// FIELDS.
		int index = 1;
		newObject.setAuditId(rset.getInt(index++));
		newObject.setAuditTime(rset.getTimestamp(index++));
		newObject.setAuditUsername(rset.getString(index++));
		newObject.setAuditBusinessContext(rset.getString(index++));
		newObject.setAuditOperationTypeId(rset.getInt(index++));
		newObject.setId(rset.getInt(index++));
		// Parent id, module id and the optional flag are read through the helper instead of
		// getInt, which in JDBC returns 0 for a SQL NULL.
		newObject.setParentId(SqlStatementHelper.getInteger(rset, index++));
		newObject.setModuleId(SqlStatementHelper.getInteger(rset, index++));
		newObject.setDiscoveryId(rset.getInt(index++));
		newObject.setOptional(SqlStatementHelper.getBoolean(rset, index++));
		newObject.setOsType(rset.getString(index++));
		newObject.setRecognitionPattern(rset.getString(index++));
		
		return newObject;
	}
	
	/**
	 * Binds the 12 INSERT parameters in the order of that statement's column list. The audit id
	 * comes as a separate argument so that an id newly taken from the sequence is bound instead of
	 * the value's own field.
	 */
	protected void bindSoftwareResourceDiscovery(final PreparedStatement stmt, final int auditId, final SoftwareResourceDiscoveryAudit value) throws SQLException {
		int index = 1;
		
		// Uses the auditId argument, not value.getAuditId(), because the value may still hold the
		// negative marker that triggered sequence allocation.
		stmt.setInt(index++, auditId);
		SqlStatementHelper.setDate(stmt, index++, value.getAuditTime());
		stmt.setString(index++, value.getAuditUsername());
		stmt.setString(index++, value.getAuditBusinessContext());
		stmt.setInt(index++, value.getAuditOperationTypeId());
		stmt.setInt(index++, value.getId());
		// Parent and module ids are bound through the helper, mirroring how they are read back in
		// newSoftwareResourceDiscoveryAudit.
		SqlStatementHelper.setInteger(stmt, index++, value.getParentId());
		SqlStatementHelper.setInteger(stmt, index++, value.getModuleId());
		stmt.setInt(index++, value.getDiscoveryId());
		SqlStatementHelper.setBoolean(stmt, index++, value.isOptional());
		stmt.setString(index++, value.getOsType());
		stmt.setString(index++, value.getRecognitionPattern());
	}
	
	
	
	
	
	/**
	 * Inserts the value object into the DB 
	 * @param conn SQL connection to use
	 * @param value The value object to insert.
	 */
	public int insert(final Connection conn, final SoftwareResourceDiscoveryAudit value) throws SQLException {
		// a negative audit id means a new one is taken from the sequence
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		
		// The template executes the INSERT built by getSql after bindParams has filled its
		// placeholders.
		new SqlUpdateStatementTemplate(conn) {
			
			protected String getSql() {
				// There are twelve placeholders, one per listed column. Their order must match the
				// bind order in bindSoftwareResourceDiscovery.
				return " INSERT INTO software_resource_disc_aud ("
				+ "    audit_id,"
				+ "    audit_time,"
				+ "    audit_username,"
				+ "    audit_business_context,"
				+ "    audit_operation_type_id,"
				+ "    software_resource_disc_id,"
				+ "    parent_id,"
				+ "    module_id,"
				+ "    discovery_id,"
				+ "    is_optional,"
				+ "    os_type,"
				+ "    recognition_pattern"
				+ " ) VALUES ("
				+ " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

			}
	
			protected void bindParams(final PreparedStatement stmt) 
					throws SQLException {
				bindSoftwareResourceDiscovery(stmt, auditId, value);
			}
			
		}.update();
	
		// Returns the id actually stored: the caller's id if it was zero or more, otherwise the
		// sequence value. This method does not write that id back into value, so callers need the
		// return value to refer to the new row.
		return auditId;
	}
	
	
	
	
	/**
	 * Deletes from the DB the row(s) that matches the criteria provided.
	 * @param conn SQL connection to use
	 */
	public void delete(final Connection conn, final int auditId) throws SQLException {
		// Removes every row with the given audit id. If no row matches, nothing is deleted.
		new SqlUpdateStatementTemplate(conn) {
			
			protected String getSql() {
				return " DELETE FROM software_resource_disc_aud WHERE audit_id = ?";
			}
			
			protected void bindParams(final PreparedStatement stmt) 
					throws SQLException {
				stmt.setInt(1, auditId);
			}
			
		}.update();
		

	}
	
	
	/**
	 * Deletes from the DB the row(s) that matches the criteria provided.
	 * @param conn SQL connection to use
	 */
	public void obsolete(final Connection conn, final Date endTime) throws SQLException {
		// Purges old audit rows. Every row whose audit_time is at or before endTime is deleted, so
		// the cutoff itself is included.
		new SqlUpdateStatementTemplate(conn) {
			
			protected String getSql() {
				return " DELETE FROM software_resource_disc_aud WHERE audit_time <= ?";
			}
			
			protected void bindParams(final PreparedStatement stmt) 
					throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			
		}.update();
	}
	
	
	
	
	/**
	 * Loads the whole audit table, newest first. The forUpdate flag is handed straight to the
	 * template's select.
	 */
	private Collection findAll(final Connection conn, final boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				// A null condition means the query has no row filter.
				return new SqlStatement(FIELDS, "software_resource_disc_aud srd", null, "srd.audit_time DESC");
            }
            
            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return newSoftwareResourceDiscoveryAudit(rset);
            }
            
        }.select(forUpdate);
	}
	
	/**
	 * Read-only entry point: always calls the private overload with forUpdate false, as do all the
	 * other public finders.
	 */
	public Collection findAll(final Connection conn) throws SQLException {
		return findAll(conn, false);
	}
	

	/**
	 * Uses selectOne because it looks up a single audit id. The result is cast from Object to the
	 * audit type.
	 */
	private SoftwareResourceDiscoveryAudit findByAuditId(final Connection conn, final boolean forUpdate, final int auditId) throws SQLException {
		return (SoftwareResourceDiscoveryAudit) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "software_resource_disc_aud srd", "srd.audit_id = ?", "srd.audit_time DESC");
            }
            
            protected void bindParams(final PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return newSoftwareResourceDiscoveryAudit(rset);
            }
            
        }.selectOne(forUpdate);
	}
	
	
	public SoftwareResourceDiscoveryAudit findByAuditId(final Connection conn, final int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}
	

	/**
	 * Both bounds are inclusive. For example, with startTime equal to endTime, only rows stamped
	 * at exactly that instant are returned.
	 */
	private Collection findByTime(final Connection conn, final boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "software_resource_disc_aud srd", "srd.audit_time >= ? AND srd.audit_time <= ?", "srd.audit_time DESC");
            }

            protected void bindParams(final PreparedStatement stmt) throws SQLException {
            	// Start time is bound first and end time second, matching the order of the >= and
            	// <= placeholders in the condition.
            	SqlStatementHelper.setDate(stmt, 1, startTime);
            	SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return newSoftwareResourceDiscoveryAudit(rset);
            }

        }.select(forUpdate);
	}

	
	public Collection findByTime(final Connection conn, final Date startTime, final Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}
	

	/**
	 * Returns every row at or after startTime, with no upper limit.
	 */
	private Collection findByStartTime(final Connection conn, final boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "software_resource_disc_aud srd", "srd.audit_time >= ?", "srd.audit_time DESC");
            }

            protected void bindParams(final PreparedStatement stmt) throws SQLException {
            	SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return newSoftwareResourceDiscoveryAudit(rset);
            }

        }.select(forUpdate);
	}

	
	public Collection findByStartTime(final Connection conn, final Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	
	
	/**
	 * Returns every row at or before endTime. The bound is inclusive, the same as the cutoff used
	 * by obsolete.
	 */
	private Collection findByEndTime(final Connection conn, final boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "software_resource_disc_aud srd", "srd.audit_time <= ?", "srd.audit_time DESC");
            }

            protected void bindParams(final PreparedStatement stmt) throws SQLException {
            	SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return newSoftwareResourceDiscoveryAudit(rset);
            }

        }.select(forUpdate);
	}

	
	public Collection findByEndTime(final Connection conn, final Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	
	
	/**
	 * Matches the username with SQL equality, so only rows with exactly this stored username are
	 * returned.
	 */
	private Collection findByUserName(final Connection conn, final boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "software_resource_disc_aud srd", "srd.audit_username = ?", "srd.audit_time DESC");
            }

            protected void bindParams(final PreparedStatement stmt) throws SQLException {
            	stmt.setString(1, username);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return newSoftwareResourceDiscoveryAudit(rset);
            }

        }.select(forUpdate);
	}

	
	public Collection findByUserName(final Connection conn, final String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	
	
	/**
	 * Combines the username match with the inclusive time window. All three conditions must hold
	 * for a row to be returned.
	 */
	private Collection findByUserNameAndTime(final Connection conn, final boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "software_resource_disc_aud srd", "srd.audit_username = ? AND srd.audit_time >= ? AND srd.audit_time <= ?", "srd.audit_time DESC");
            }

            protected void bindParams(final PreparedStatement stmt) throws SQLException {
            	// The username takes placeholder 1, so the time bounds shift to 2 and 3. The bind
            	// indexes must follow the order of the conditions in getSql.
            	stmt.setString(1, username);
            	SqlStatementHelper.setDate(stmt, 2, startTime);
            	SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException {
                return newSoftwareResourceDiscoveryAudit(rset);
            }

        }.select(forUpdate);
	}

	
	/**
	 * Read-only variant that passes forUpdate false and keeps the argument order username, start,
	 * end.
	 */
	public Collection findByUserNameAndTime(final Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

}
