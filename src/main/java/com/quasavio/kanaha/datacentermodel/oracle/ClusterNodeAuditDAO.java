/*
 * Reads and writes rows of cluster_node_aud, audit records for cluster nodes with seven columns:
 * audit id, time, user name, business context, operation type, cluster node id and referenced node
 * id. Every query shares the FIELDS list and newClusterNodeAudit, which reads the columns by
 * position, and every collection query returns rows newest first by audit_time. Insert stores the
 * time and user name held in the passed object rather than generating them, and obsolete trims old
 * records by time. All statements use the SQL templates on the caller's connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ClusterNodeAudit;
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

public class ClusterNodeAuditDAO {

	/**
	 * The column order here must match the positions read in newClusterNodeAudit (1 to 7), and
	 * every query uses the table alias cn.
	 */
	protected static final String FIELDS = " cn.audit_id " +
											",cn.audit_time " +
											",cn.audit_username " +
											",cn.audit_business_context " +
											",cn.audit_operation_type_id " +
											",cn.cluster_node_id " +
											",cn.referenced_node_id";
	
	protected ClusterNodeAudit newClusterNodeAudit(ResultSet rset) throws SQLException
	{
		ClusterNodeAudit obj = new ClusterNodeAudit();
		obj.setAuditId(rset.getInt(1));
		// getTimestamp keeps the time of day, which the time-range queries compare against.
		obj.setAuditTime(rset.getTimestamp(2));
		obj.setAuditUsername(rset.getString(3));
		obj.setAuditBusinessContext(rset.getString(4));
		obj.setAuditOperationTypeId(rset.getInt(5));
		obj.setClusterNodeId(rset.getInt(6));
		obj.setReferencedNodeId(rset.getInt(7));
		return obj;
	}	
	
	/**
	 * Binds in the column order of the INSERT. The audit id is passed separately so that insert
	 * can use a generated id without changing the object.
	 */
	protected void bindClusterNode(PreparedStatement stmt, int auditId, ClusterNodeAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getClusterNodeId());
		
		stmt.setInt(7, value.getReferencedNodeId());
	}

	public int insert(Connection conn, final ClusterNodeAudit value) throws SQLException {
		// A negative audit id, such as -1, draws the next sq_audit_id value, while 0 or above is
		// used as given. The object's own audit id is not updated, so the caller must use the
		// returned value to learn a generated id.
		final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO cluster_node_aud " +		
						"(" +	
						"    audit_id," + 	
						"    audit_time," + 	
						"    audit_username," + 	
						"    audit_business_context," + 	
						"    audit_operation_type_id," + 	
						"    cluster_node_id," + 	
						"    referenced_node_id" + 	
						" ) " +		
						"VALUES ( ?, ?, ?, ?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException 
			{
				bindClusterNode(stmt, auditId, value);
			}
		}.update();
		return auditId;
	}

	/**
	 * Removes the single audit row with this id.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException 
	{
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM cluster_node_aud WHERE audit_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException 
			{
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Deletes every record at or before endTime, with the bound inclusive, so a record stamped
	 * exactly at endTime is removed too.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException 
	{
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM cluster_node_aud WHERE audit_time <= ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException 
			{
                SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}
	
	/**
	 * There are no placeholders here, so this template has no bindParams.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
	{
		// create a template for the select
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"cluster_node_aud cn",
						null,
						"cn.audit_time DESC");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterNodeAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findAll(Connection conn) throws SQLException
	{
		return findAll(conn, false);
	}
	
	
	private ClusterNodeAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException
	{
		// create a template for the select
		return (ClusterNodeAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// The DESC ordering has no effect on a single row read through selectOne.
				return new SqlStatement(FIELDS,
						"cluster_node_aud cn",
						"cn.audit_id = ?",
						"cn.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException 
			{
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterNodeAudit(rset);
			}
		}.selectOne(forUpdate);
	}
	
	public ClusterNodeAudit findByAuditId(Connection conn, final int auditId) throws SQLException
	{
		return findByAuditId(conn, false, auditId);
	}
	
	/**
	 * Both bounds are inclusive; for example, start 10:00 and end 11:00 include records stamped at
	 * exactly 10:00 and 11:00. A start after the end matches nothing.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException
	{
		// create a template for the select
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"cluster_node_aud cn",
						"cn.audit_time >= ? AND cn.audit_time <= ?",
						"cn.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
	            SqlStatementHelper.setDate(stmt, 1, startTime);
	            SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterNodeAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException
	{
		return findByTime(conn, false, startTime, endTime);
	}
	
	/**
	 * Open-ended form of findByTime with only the inclusive lower bound.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException
	{
		// create a template for the select
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"cluster_node_aud cn",
						"cn.audit_time >= ?",
						"cn.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterNodeAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException
	{
		return findByStartTime(conn, false, startTime);
	}
	
	/**
	 * Open-ended form with only the inclusive upper bound; obsolete deletes exactly this set.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException
	{
		// create a template for the select
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"cluster_node_aud cn",
						"cn.audit_time <= ?",
						"cn.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterNodeAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException
	{
		return findByEndTime(conn, false, endTime);
	}
	
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException
	{
		// create a template for the select
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"cluster_node_aud cn",
						"cn.audit_username = ?",
						"cn.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException 
			{
				// Exact, case-as-stored match on the user name.
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterNodeAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByUserName(Connection conn, final String username) throws SQLException
	{
		return findByUserName(conn, false, username);
	}
	
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException
	{
		// create a template for the select
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
						"cluster_node_aud cn",
						"cn.audit_username = ? AND cn.audit_time >= ? AND cn.audit_time <= ?",
						"cn.audit_time DESC");
			}
			// Binds in placeholder order: user name, then the inclusive start and end times.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterNodeAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException
	{
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
	
}
