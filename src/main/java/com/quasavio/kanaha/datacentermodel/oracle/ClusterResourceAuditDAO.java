/*
 * Stores, reads and deletes audit records of cluster resources in the cluster_resource_aud table
 * over a caller-supplied JDBC connection. Reads select the FIELDS column list and turn each row
 * into a ClusterResourceAudit through newClusterResourceAudit. Writes fill their placeholders
 * through bindClusterResource. Each query runs inside an anonymous SqlSelectStatementTemplate or
 * SqlUpdateStatementTemplate that supplies the SQL, binds parameters and maps rows. Each public
 * finder forwards to a private twin with the lock flag set to false, and every multi-row query
 * orders results newest audit_time first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ClusterResourceAudit;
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

public class ClusterResourceAuditDAO {	

	/**
	 * The column order here is the contract with newClusterResourceAudit, which reads by position
	 * rather than by name. Adding, removing or reordering a column means changing both in step.
	 * The "cr" prefix relies on every finder naming the table with the alias cr.
	 */
	protected static final String FIELDS = 
	  " cr.audit_id"
	+" ,cr.audit_time"
	+" ,cr.audit_username"
	+" ,cr.audit_business_context"
	+" ,cr.audit_operation_type_id"
	+" ,cr.cluster_resource_id"
	+" ,cr.cluster_domain_id"
	+" ,cr.cluster_node_id"
	+" ,cr.resource_type"
	+" ,cr.resource_group_id"
	;

	/**
	 * Reads the ten columns in FIELDS order, columns 1 to 10, advancing currentColumn after each
	 * read. cluster_resource_id is stored through setId, so getId on the result is the resource
	 * id, not the audit id. The cluster node and resource group columns go through
	 * SqlStatementHelper.getInteger instead of rset.getInt.
	 */
	protected ClusterResourceAudit newClusterResourceAudit(ResultSet rset) throws SQLException {
		ClusterResourceAudit newObject = new ClusterResourceAudit();
		int currentColumn = 1;
		newObject.setAuditId( rset.getInt(currentColumn++) );
		newObject.setAuditTime(rset.getTimestamp(currentColumn++));
		newObject.setAuditUsername(rset.getString(currentColumn++));
		newObject.setAuditBusinessContext(rset.getString(currentColumn++));
		newObject.setAuditOperationTypeId(rset.getInt(currentColumn++));
		newObject.setId( rset.getInt(currentColumn++) );
		newObject.setClusterDomainId( rset.getInt(currentColumn++) );
		newObject.setClusterNodeId( SqlStatementHelper.getInteger(rset, currentColumn++) );
		newObject.setResourceType(rset.getString(currentColumn++));
		newObject.setResourceGroupId( SqlStatementHelper.getInteger(rset, currentColumn++) );
		return newObject;
	}
	/**
	 * Fills the ten INSERT placeholders in the same column order as the INSERT statement and
	 * FIELDS. The first parameter is the index argument, not value.getAuditId(). This lets insert
	 * write a sequence-generated id without changing the value object. Audit time goes through
	 * SqlStatementHelper.setDate, and the two Integer fields go through
	 * SqlStatementHelper.setInteger.
	 */
	protected void bindClusterResource(PreparedStatement stmt, int index, ClusterResourceAudit value) throws SQLException {
		int currentLocation = 1;
		stmt.setInt(currentLocation++, index);
		SqlStatementHelper.setDate(stmt, currentLocation++, value.getAuditTime());
		stmt.setString(currentLocation++, value.getAuditUsername());
		stmt.setString(currentLocation++, value.getAuditBusinessContext());
		stmt.setInt(currentLocation++, value.getAuditOperationTypeId());
		stmt.setInt(currentLocation++, value.getId());
		stmt.setInt(currentLocation++, value.getClusterDomainId());
		SqlStatementHelper.setInteger(stmt, currentLocation++, value.getClusterNodeId());
		stmt.setString(currentLocation++, value.getResourceType());
		SqlStatementHelper.setInteger(stmt, currentLocation++, value.getResourceGroupId());
	}
	/**
	 * Insert a single ClusterResourceAudit into the cluster_resource_aud table.
	 */
	public int insert( Connection conn, final ClusterResourceAudit value ) throws SQLException {
		// A non-negative audit id on the value, including zero, is written as given. A negative
		// one makes DatabaseHelper.getNextId draw the next number from the sq_audit_id sequence.
		// For example, a value with audit id -1 and a sequence returning 57 is inserted with
		// audit_id 57.
		int index = (value.getAuditId() >= 0)? value.getAuditId(): DatabaseHelper.getNextId(conn, "sq_audit_id");
		// The anonymous template can only capture a final local, so the chosen id is copied here
		// before the template is built.
		final int auditId = index;
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return
				  " INSERT INTO cluster_resource_aud ("
				+"    audit_id,"
				+"    audit_time,"
				+"    audit_username,"
				+"    audit_business_context,"
				+"    audit_operation_type_id,"
				+"    cluster_resource_id,"
				+"    cluster_domain_id,"
				+"    cluster_node_id,"
				+"    resource_type,"
				+"    resource_group_id"
				+" ) VALUES ("
				+" ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
				;
			}
			// Binding happens when update() runs the statement, so the id and value captured above
			// are the ones written.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindClusterResource(stmt, auditId, value);
			}
		}.update();
		// Returns the id that was actually inserted, because the value object still holds its
		// original, possibly negative, audit id. Callers that need the generated id must use this
		// return value.
		return index;
	}

	/**
	 * Delete a single ClusterResourceAudit from the cluster_resource_aud table.
	 */
	public void delete( Connection conn, final int index ) throws SQLException {
		// Removes the row whose audit_id equals index; the single placeholder is bound as an int.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return
				  " DELETE FROM cluster_resource_aud"
				+" WHERE audit_id = ?"
				;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, index);
			}
		}.update();
	}
	
	/**
	 * Purges audit history. Every row whose audit_time is at or before endTime is removed, so a
	 * row stamped exactly at endTime is deleted too.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException
	{
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return
				  " DELETE FROM cluster_resource_aud"
				+" WHERE audit_time <= ?"
				;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}
	
	/**
	 * The null where clause selects every row with no filter. The lock flag is handed to the
	 * template's select, and the public overload always passes false.
	 */
	private Collection findAll( Connection conn, boolean lock) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"cluster_resource_aud cr",
					null,
					"cr.audit_time DESC")
				;
			}
			// Each row is mapped by the shared newClusterResourceAudit, so the result depends on
			// FIELDS staying in step with that method.
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResourceAudit(rset);
			}
		}.select(lock);
	}
	/**
	 * Finds and returns all the ClusterResourceAudit objects sorted by audit time descending.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}
	
	/**
	 * Uses selectOne and casts the returned Object to ClusterResourceAudit. The ORDER BY is
	 * carried along by the shared SqlStatement shape.
	 */
	private ClusterResourceAudit findByAuditId(Connection conn, boolean lock, final int id) throws SQLException {
		return (ClusterResourceAudit)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"cluster_resource_aud cr",
					"cr.audit_id = ?",
					"cr.audit_time DESC")
				;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResourceAudit(rset);
			}
		}.selectOne(lock);
	}
	/**
	 * Finds a ClusterResourceAudit that matches the given audit id.
	 */
	public ClusterResourceAudit findByAuditId( Connection conn, final int id ) throws SQLException {
		// Read without locking; the lock=true path of the private method is not reached from this
		// class's public methods.
		return findByAuditId(conn, false, id);
	}
	
	/**
	 * Both bounds are inclusive. With start 10:00 and end 11:00, rows stamped exactly 10:00 and
	 * 11:00 are returned. If startTime is later than endTime, no row can satisfy both conditions
	 * and the result is empty.
	 */
	private Collection findByTime(Connection conn, boolean lock, final Date startTime, final Date endTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"cluster_resource_aud cr",
					"cr.audit_time >= ? AND cr.audit_time <= ?",
					"cr.audit_time DESC")
				;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResourceAudit(rset);
			}
		}.select(lock);
	}
	public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException
	{
		return findByTime(conn, false, startTime, endTime);
	}
			
	/**
	 * Open-ended at the top: every row from startTime onward, inclusive.
	 */
	private Collection findByStartTime(Connection conn, boolean lock, final Date startTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"cluster_resource_aud cr",
					"cr.audit_time >= ?",
					"cr.audit_time DESC")
				;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResourceAudit(rset);
			}
		}.select(lock);
	}
	public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException
	{
		return findByStartTime(conn, false, startTime);
	}
	
	/**
	 * Open-ended at the bottom: every row up to and including endTime. This is the same set that
	 * obsolete would delete for the same time.
	 */
	private Collection findByEndTime(Connection conn, boolean lock, final Date endTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"cluster_resource_aud cr",
					"cr.audit_time <= ?",
					"cr.audit_time DESC")
			;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResourceAudit(rset);
			}
		}.select(lock);
	}
	public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException
	{
		return findByEndTime(conn, false, endTime);
	}
		
	/**
	 * Exact equality on audit_username; any case or padding handling is left to the database
	 * comparison.
	 */
	private Collection findByUserName(Connection conn, boolean lock, final String username) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"cluster_resource_aud cr",
					"cr.audit_username = ?",
					"cr.audit_time DESC")
				;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResourceAudit(rset);
			}
		}.select(lock);
	}
	/**
	 * Finds all ClusterResourceAudit for the audit user provided.
	 */
	public Collection findByUserName(Connection conn, final String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * Placeholders are bound in the order they appear in the where clause: username first, then
	 * the inclusive start and end times.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean lock, final String username, final Date startTime, final Date endTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"cluster_resource_aud cr",
					"cr.audit_username = ? AND cr.audit_time >= ? AND cr.audit_time <= ?",
					"cr.audit_time DESC")
				;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResourceAudit(rset);
			}
		}.select(lock);
	}
	/**
	 * Finds all ClusterResourceAudit for the user name and time period provided.
	 */
	public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException
	{
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
		
	/**
	 * dcmObjectId is compared with cluster_resource_id, the column that newClusterResourceAudit
	 * stores through setId.
	 */
	private Collection findByDcmObjectID(Connection conn, boolean lock, final int dcmObjectId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"cluster_resource_aud cr",
					"cr.cluster_resource_id = ?",
					"cr.audit_time DESC")
				;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResourceAudit(rset);
			}
		}.select(lock);
	}
	/**
	 * Finds all ClusterResourceAudit for the dcm obj id provided.
	 */
	public Collection findByDcmObjectID(Connection conn, final int dcmObjectId) throws SQLException {
		return findByDcmObjectID(conn, false, dcmObjectId);
	}
	
	/**
	 * Narrows the resource-id match to an inclusive time window; parameter positions 1 to 3 follow
	 * the where clause order.
	 */
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean lock, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"cluster_resource_aud cr",
					"cr.cluster_resource_id = ? AND cr.audit_time >= ? AND cr.audit_time <= ?",
					"cr.audit_time DESC")
				;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResourceAudit(rset);
			}
		}.select(lock);
	}
	/**
	 * Finds all ClusterResourceAudit for the dcm obj id and time period provided.
	 */
	public Collection findByDcmObjectIDAndTime(Connection conn, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException
	{
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}
		
	/**
	 * Combines all three filters. The four bind positions must stay aligned with the where clause
	 * if its conditions are reordered.
	 */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean lock, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"cluster_resource_aud cr",
					"cr.cluster_resource_id = ? AND cr.audit_username = ? AND cr.audit_time >= ? AND cr.audit_time <= ?",
					"cr.audit_time DESC")
				;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResourceAudit(rset);
			}
		}.select(lock);
	}
	/**
	 * Finds all ClusterResourceAudit for the dcm obj id, user and time period provided.
	 */
	public Collection findByDcmObjectIDUserAndTime(Connection conn, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException
	{
		// Like the other public finders, this always runs the unlocked variant of the query.
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}
}
