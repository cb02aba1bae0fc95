/*
 * Reads, writes and prunes rows of the sftw_module_capability_ass_aud table, where each row
 * records one audited operation on a software module and capability pair. Every method builds an
 * anonymous SqlSelectStatementTemplate or SqlUpdateStatementTemplate that supplies the SQL text
 * and binds parameters in placeholder order. For selects, the template also turns each result row
 * into a SoftwareModuleCapabilityAudit through newSoftwareModuleCapabilityAudit. All finders
 * select the columns listed in FIELDS, so that string and the positional reads in the row mapper
 * must keep the same column order. Each public finder delegates to a private overload with
 * forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareModuleCapabilityAudit;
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
 * The class keeps no connection or other state; every method works on the Connection the caller
 * passes in.
 */
public class SoftwareModuleCapabilityAuditDAO {

	/**
	 * Column list shared by every select, aliased to smc. Positions 1 to 7 here are the positions
	 * newSoftwareModuleCapabilityAudit reads, so reordering or adding a column means changing both
	 * places.
	 */
	final protected static String FIELDS = " smc.audit_id ,smc.audit_time ,smc.audit_username ,smc.audit_business_context ,smc.audit_operation_type_id ,smc.software_module_id ,smc.capability_id";
	
	/**
	 * Maps the current row by column index, not by name, relying on the order in FIELDS: 1
	 * audit_id, 2 audit_time (read as a Timestamp), 3 username, 4 business context, 5 operation
	 * type id, 6 software module id, 7 capability id. The caller drives the cursor; this method
	 * does not advance it.
	 */
	protected SoftwareModuleCapabilityAudit newSoftwareModuleCapabilityAudit(ResultSet rset) throws SQLException {
		SoftwareModuleCapabilityAudit newObject = new SoftwareModuleCapabilityAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setSoftwareModuleId(rset.getInt(6));
		newObject.setCapabilityId(rset.getInt(7));
		return newObject;
	}
	
	/**
	 * Binds the seven placeholders of the INSERT in its column order. The audit id comes from the
	 * auditId argument rather than from value.getAuditId(), so insert can pass an id drawn from
	 * the sequence when the value carries a negative one.
	 */
	protected void bindSoftwareModuleCapability(PreparedStatement stmt, 
						 final int auditId, 
						 final SoftwareModuleCapabilityAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getSoftwareModuleId());
		stmt.setInt(7, value.getCapabilityId());
	}

	public int insert(Connection conn, 
					  final SoftwareModuleCapabilityAudit value) throws SQLException {
		// A non-negative id on the value is used as is, including 0. A negative one, such as -1,
		// makes the row take the next number from the sq_audit_id sequence. The chosen id is not
		// written back into value, so the return value is the only way the caller learns it.
		final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id"); 
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO sftw_module_capability_ass_aud "
						+ "( "
						+ "   audit_id, "
						+ "   audit_time, "
						+ "   audit_username, "
						+ "   audit_business_context, "
						+ "   audit_operation_type_id, "
						+ "   software_module_id, "
						+ "   capability_id "
						+ ") VALUES "
						+ "( "
						+ "?, ?, ?, ?, ?, ?, ?"
						+ ")";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindSoftwareModuleCapability(stmt, auditId, value);
			}
		}.update();
		return auditId;
	}

	public void delete(Connection conn, 
					   final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM sftw_module_capability_ass_aud WHERE audit_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Purges audit history by removing every row whose audit_time is at or before endTime, with
	 * the boundary itself included. Unlike delete, which targets one audit_id, this can remove any
	 * number of rows.
	 */
	public void obsolete(Connection conn, 
					   final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM sftw_module_capability_ass_aud WHERE audit_time <= ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	} 

	private Collection findAll(Connection conn, 
								  boolean forUpdate
							  ) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			// No where condition (null) and newest-first ordering, so the whole table comes back
			// sorted by descending audit_time.
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
							"sftw_module_capability_ass_aud smc",
							null,
							"smc.audit_time DESC"
							);					
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleCapabilityAudit(rset);
			}
		}.select(forUpdate);
	}
	public Collection findAll(Connection conn
							  ) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Private finder behind the public findByAuditId. It runs through selectOne, which returns an
	 * Object, hence the cast to a single record; the audit_time ordering is kept from the query
	 * shape shared by the other finders.
	 */
	private SoftwareModuleCapabilityAudit findByAuditId(Connection conn, 
														boolean forUpdate,
														final int auditId
							  ) throws SQLException {											
		return (SoftwareModuleCapabilityAudit)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
							"sftw_module_capability_ass_aud smc",
							"smc.audit_id = ?",
							"smc.audit_time DESC"
							);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleCapabilityAudit(rset);
			}
		}.selectOne(forUpdate);
	}
	public SoftwareModuleCapabilityAudit findByAuditId(Connection conn, 
							  final int auditId
							  ) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	private Collection findByTime(Connection conn, 
							  boolean forUpdate,
							  final Date startTime,
							  final Date endTime
							  ) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Both bounds are inclusive. With startTime 10:00 and endTime 11:00, rows stamped
				// exactly 10:00 or 11:00 are returned, and a startTime later than endTime matches
				// nothing.
				return new SqlStatement(FIELDS,
							"sftw_module_capability_ass_aud smc",
							"smc.audit_time >= ? AND smc.audit_time <= ?",
							"smc.audit_time DESC"
							);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Placeholder 1 is the lower bound and 2 the upper, matching the order in the
				// where clause.
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleCapabilityAudit(rset);
			}
		}.select(forUpdate);
	}
	public Collection findByTime(Connection conn, 
							  final Date startTime,
							  final Date endTime
							  ) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	private Collection findByStartTime(Connection conn, 
							  boolean forUpdate,
							  final Date startTime
							  ) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Open-ended range: every row stamped at or after startTime, newest first.
				return new SqlStatement(FIELDS,
							"sftw_module_capability_ass_aud smc",
							"smc.audit_time >= ?",
							"smc.audit_time DESC"
							);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleCapabilityAudit(rset);
			}
		}.select(forUpdate);
	}
	public Collection findByStartTime(Connection conn, 
							  final Date startTime
							  ) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	private Collection findByEndTime(Connection conn, 
							  boolean forUpdate,
							  final Date endTime
							  ) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Uses the same condition as obsolete, so findByEndTime(conn, t) lists exactly the
				// rows that obsolete(conn, t) would delete.
				return new SqlStatement(FIELDS,
							"sftw_module_capability_ass_aud smc",
							"smc.audit_time <= ?",
							"smc.audit_time DESC"
							);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleCapabilityAudit(rset);
			}
		}.select(forUpdate);
	}
	public Collection findByEndTime(Connection conn, 
							  final Date endTime
							  ) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	private Collection findByUserName(Connection conn, 
							  boolean forUpdate,
							  final String username
							  ) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Exact equality on audit_username, with no pattern matching.
				return new SqlStatement(FIELDS,
							"sftw_module_capability_ass_aud smc",
							"smc.audit_username = ?",
							"smc.audit_time DESC"
							);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleCapabilityAudit(rset);
			}
		}.select(forUpdate);
	}
	public Collection findByUserName(Connection conn, 
							  final String username
							  ) throws SQLException {
		return findByUserName(conn, false, username);
	}

	private Collection findByUserNameAndTime(Connection conn, 
							  boolean forUpdate,
							  final String username,
							  final Date startTime,
							  final Date endTime
							  ) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
							"sftw_module_capability_ass_aud smc",
							"smc.audit_username = ? AND smc.audit_time >= ? AND smc.audit_time <= ?",
							"smc.audit_time DESC"
							);
			}
			// Binds parameters in the order the where clause names them: the username first, then
			// the lower and upper time bounds, both inclusive.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleCapabilityAudit(rset);
			}
		}.select(forUpdate);
	}
	public Collection findByUserNameAndTime(Connection conn, 
							  final String username,
							  final Date startTime,
							  final Date endTime
							  ) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

}
