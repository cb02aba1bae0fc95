/*
 * Reads and writes rows of the monitoring_configuration_aud table through anonymous subclasses of
 * SqlUpdateStatementTemplate and SqlSelectStatementTemplate. Each subclass supplies its SQL text
 * and binds its placeholders, and the select subclasses also turn each result row into a
 * MonitoringConfigurationAudit. Every query selects the FIELDS column list, and
 * newMonitoringConfigurationAudit reads those columns by position, so the two must change
 * together. Each public finder calls a private twin with forUpdate set to false, and every query
 * sorts by audit_time descending. The caller supplies the Connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.MonitoringConfigurationAudit;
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

public class MonitoringConfigurationAuditDAO {


	/**
	 * Column order here is a contract: position 1 is audit_id through position 8, monitor_app_id.
	 * The mc prefix only works because every query's FROM text aliases the table as mc.
	 */
	protected static final String FIELDS = 
		" mc.audit_id" +
		" ,mc.audit_time" +
		" ,mc.audit_username" +
		" ,mc.audit_business_context" +		
		" ,mc.audit_operation_type_id" +
		" ,mc.mon_config_id" +
		" ,mc.description" +
		" ,mc.monitor_app_id";	
	
	/**
	 * Reads the current row by column index rather than by name, so it depends entirely on the
	 * FIELDS order. Column 6, mon_config_id, is stored through setId. Under JDBC, getInt returns 0
	 * for SQL NULL, so a null audit id, operation type or monitor app id comes back as 0.
	 */
	protected MonitoringConfigurationAudit newMonitoringConfigurationAudit(ResultSet rset) throws SQLException {
		MonitoringConfigurationAudit newObject = new MonitoringConfigurationAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		newObject.setDescription(rset.getString(7));
		newObject.setMonitorAppId(rset.getInt(8));
		return newObject;
	}
	

	/**
	 * Fills the eight placeholders in the same order as the INSERT column list. auditId is passed
	 * in separately instead of being read from value, so insert can bind an id drawn from the
	 * sequence.
	 */
	protected void bindMonitoringConfiguration(PreparedStatement stmt, int auditId, MonitoringConfigurationAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		stmt.setString(7, value.getDescription());
		stmt.setInt(8, value.getMonitorAppId());
	}

	public int insert(Connection conn, final MonitoringConfigurationAudit value) throws SQLException {
		// A non-negative id on the value is kept as is, including 0. A negative id draws the next
		// value of sq_audit_id instead. For example, -1 becomes the next sequence number, while 42
		// stays 42. The value object is not given the new id.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		// The anonymous template supplies the INSERT text and delegates binding to
		// bindMonitoringConfiguration. update() then runs it on conn.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO monitoring_configuration_aud (" + 	
					"    audit_id," +
					"    audit_time," +
					"    audit_username," +			
					"    audit_business_context," +
					"    audit_operation_type_id," +			
					"    mon_config_id," +
					"    description," +
					"    monitor_app_id"+
					" ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindMonitoringConfiguration(stmt, auditId, value);
			}
		}.update();
		// Returns the id actually written, which differs from value.getAuditId() whenever the
		// sequence was used, so callers need this return value to find the row again.
		return auditId;
	}
	
	/**
	 * Removes the single row keyed by auditId. The code here does not check whether any row
	 * matched.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM monitoring_configuration_aud WHERE audit_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Purges every row whose audit_time is at or before endTime. The bound is inclusive, so a row
	 * stamped exactly at endTime is deleted as well.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM monitoring_configuration_aud WHERE audit_time <= ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);	
			}
		}.update();		
	}	

	/**
	 * A null where clause means every row in the table is returned, newest first. forUpdate is
	 * handed to select unchanged.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
								"monitoring_configuration_aud mc",
								null,									
								"mc.audit_time DESC");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringConfigurationAudit(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * Public entry point that always reads without the forUpdate flag.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}	

	

	/**
	 * Uses selectOne because audit_id picks out one row. The cast assumes getValueObject produced
	 * a MonitoringConfigurationAudit.
	 */
	private MonitoringConfigurationAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (MonitoringConfigurationAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
								"monitoring_configuration_aud mc",
								"mc.audit_id = ?",								
								"mc.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringConfigurationAudit(rset);
			}				
		}.selectOne(forUpdate);
	}
	
	/**
	 * Public lookup by audit id, always with forUpdate set to false.
	 */
	public MonitoringConfigurationAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive. For example, a 10:00 to 11:00 range includes rows stamped at
	 * exactly 10:00 and at exactly 11:00. If startTime is later than endTime, no row can satisfy
	 * both conditions and the collection is empty.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
						"monitoring_configuration_aud mc",
						"mc.audit_time >= ?" + " AND " + "mc.audit_time <= ?",									
						"mc.audit_time DESC");
			}
			// Binding order must match the where text: placeholder 1 is the lower bound and
			// placeholder 2 the upper bound.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringConfigurationAudit(rset);
			}
		}.select(forUpdate);
	}	
	
	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}
	
	/**
	 * Open-ended range that returns every row at or after startTime.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
						"monitoring_configuration_aud mc",
						"mc.audit_time >= ?" ,									
						"mc.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringConfigurationAudit(rset);
			}
		}.select(forUpdate);
	}	
	
	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * Uses the same condition as obsolete, but reads the matching rows instead of deleting them,
	 * so it previews what obsolete with the same date would remove.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
						"monitoring_configuration_aud mc",
						"mc.audit_time <= ?" ,									
						"mc.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringConfigurationAudit(rset);
			}
		}.select(forUpdate);
	}	
	
	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}	
	
	/**
	 * Matches the user name by SQL equality. Under SQL's = operator, a null username matches no
	 * row.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
						"monitoring_configuration_aud mc",
						"mc.audit_username = ?" ,									
						"mc.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringConfigurationAudit(rset);
			}
		}.select(forUpdate);
	}	
	
	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
	}
	
	/**
	 * Combines the user filter with the inclusive time range. All three conditions must hold.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
						"monitoring_configuration_aud mc",
						"mc.audit_username = ?" + " AND " + "mc.audit_time >= ?" + " AND " + "mc.audit_time <= ?" ,									
						"mc.audit_time DESC");
			}
			// The bind positions follow the where text in order: user name, then start time, then
			// end time.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringConfigurationAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

	/**
	 * The DCM object id is compared with mon_config_id, the same column that
	 * newMonitoringConfigurationAudit stores through setId.
	 */
	private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
						"monitoring_configuration_aud mc",
						"mc.mon_config_id = ?" ,									
						"mc.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringConfigurationAudit(rset);
			}
		}.select(forUpdate);
	}	
	
	public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
		return findByDcmObjectID(conn, false, dcmObjectId);
	}
	
	/**
	 * Filters by mon_config_id within the inclusive time range.
	 */
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
						"monitoring_configuration_aud mc",
						"mc.mon_config_id = ?" + " AND " + "mc.audit_time >= ?" + " AND " + "mc.audit_time <= ?" ,									
						"mc.audit_time DESC");
			}
			// Position 1 is the integer id, and positions 2 and 3 are the time bounds in
			// where-text order.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringConfigurationAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}	

	/**
	 * Narrowest filter in the class: configuration id, user name and inclusive time range must all
	 * match.
	 */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, 
						"monitoring_configuration_aud mc",
						"mc.mon_config_id = ?" + " AND " + "mc.audit_username = ?" + " AND " + "mc.audit_time >= ?" + " AND " + "mc.audit_time <= ?" ,									
						"mc.audit_time DESC");
			}
			// The four binds follow the where text in order: id, user name, start time, end time.
			// Reordering either the binds or the conditions without the other would compare values
			// against the wrong columns.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringConfigurationAudit(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * Public wrapper that always reads with forUpdate set to false.
	 */
	public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}	
}
