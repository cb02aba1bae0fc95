/*
 * Reads and writes rows of the software_configuration_aud table and maps each row to a
 * SoftwareConfigurationAudit. Every method builds an anonymous SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate. That template supplies the SQL text and the parameter binding, then
 * runs through update, select or selectOne. All selects share the FIELDS column list and
 * newSoftwareConfigurationAudit, so the column order in FIELDS must match the positional reads in
 * that method. Each public finder delegates to a private overload with forUpdate set to false, and
 * every select orders rows newest first by audit_time.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareConfigurationAudit;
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

public class SoftwareConfigurationAuditDAO {

	/**
	 * Column list qualified by the softwareConfiguration alias, which every SqlStatement below
	 * also gives the table. Positions 1 to 6 here are exactly the indexes
	 * newSoftwareConfigurationAudit reads, so reordering or adding a column means changing that
	 * method in step.
	 */
	protected static final String FIELDS = 
			" softwareConfiguration.audit_id " +
	        ",softwareConfiguration.audit_time " +
	        ",softwareConfiguration.audit_username " +
	        ",softwareConfiguration.audit_business_context " +
	        ",softwareConfiguration.audit_operation_type_id " +
	        ",softwareConfiguration.software_configuration_id";
	
	
	/**
	 * Reads by index, not by column name, so it relies on FIELDS order. The last column,
	 * software_configuration_id, becomes the object's id, not a separate field. For SQL NULL in
	 * the integer columns, JDBC getInt yields 0.
	 */
	protected SoftwareConfigurationAudit newSoftwareConfigurationAudit(ResultSet rset) throws SQLException {
		SoftwareConfigurationAudit newObject = new SoftwareConfigurationAudit();
		
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		
		return newObject;
	}
	
	/**
	 * Parameter positions follow the column order of the INSERT in insert. The audit id comes in
	 * as a separate argument rather than from value, because insert may have generated a fresh one
	 * that value does not hold.
	 */
	protected void bindSoftwareConfiguration(PreparedStatement stmt, int auditId, SoftwareConfigurationAudit value) 
		throws SQLException {
		
		stmt.setInt(1,auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3,value.getAuditUsername());
		stmt.setString(4,value.getAuditBusinessContext());
		stmt.setInt(5,value.getAuditOperationTypeId());
		stmt.setInt(6,value.getId());
	}
	
	public int insert(final Connection conn, final SoftwareConfigurationAudit value) throws SQLException {
		
		// A non-negative audit id on the value is kept as given, including 0. A negative one draws
		// the next number from the sq_audit_id sequence. Example: getAuditId() of 42 inserts row
		// 42, while -1 inserts whatever getNextId returns. The generated id is not written back
		// into value.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		// getSql and bindParams are callbacks the template calls. The statement only runs when
		// update() is invoked at the end of the chain.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql(){
				return " INSERT INTO software_configuration_aud (" +
					"    audit_id" +
					",    audit_time" +
					",    audit_username" +
					",    audit_business_context" +
					",    audit_operation_type_id" +
					",    software_configuration_id" +
					" ) VALUES ( ?" +
					", ?" +
					", ?" +
					", ?" +
					", ?" +
					", ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				bindSoftwareConfiguration(stmt, auditId, value);
			}
		}.update();
		
		// The returned id is the only way a caller learns a sequence-generated id, since value
		// still holds its original negative audit id.
		return auditId;
	}

	/**
	 * Deletes by the audit key only. Any other rows for the same software configuration are
	 * untouched.
	 */
	public void delete(final Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql(){
				return " DELETE FROM software_configuration_aud WHERE audit_id = ?" ;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Purges old audit rows with an inclusive cutoff: a row stamped exactly at endTime is deleted
	 * too. It uses the same predicate as findByEndTime, which can list beforehand what this call
	 * will remove.
	 */
	public void obsolete(final Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql(){
				return " DELETE FROM software_configuration_aud WHERE audit_time <= ?" ;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

	/**
	 * A null where clause selects the whole table, newest first. forUpdate is handed straight to
	 * the template's select, so the private overloads are the single place that flag is decided.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn){
			protected SqlStatement getSql(){
				return new SqlStatement(FIELDS, "software_configuration_aud softwareConfiguration", null, "softwareConfiguration.audit_time DESC");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException{
				return newSoftwareConfigurationAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Always reads without the forUpdate flag. Other finders follow the same wrapper pattern.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false); 
	}

	/**
	 * Uses selectOne and casts its result, since audit_id is matched exactly. The descending order
	 * clause is kept only because all queries share the same shape.
	 */
	private SoftwareConfigurationAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (SoftwareConfigurationAudit)new SqlSelectStatementTemplate(conn){
			protected SqlStatement getSql(){
				return new SqlStatement(FIELDS, "software_configuration_aud softwareConfiguration", "softwareConfiguration.audit_id = ?", "softwareConfiguration.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException{
				return newSoftwareConfigurationAudit(rset);
			}
		}.selectOne(forUpdate);		
	}

	/**
	 * Public single-row lookup, read without forUpdate.
	 */
	public SoftwareConfigurationAudit findByAuditId(Connection conn, int auditId) throws SQLException {		
		return findByAuditId(conn, false, auditId);
	}
	
	/**
	 * Both bounds are inclusive. Example: a start of 10:00 and an end of 12:00 return rows stamped
	 * exactly 10:00 and 12:00 as well as those between. If startTime is later than endTime, no row
	 * can satisfy both conditions, so the result has no rows.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn){
			protected SqlStatement getSql(){
				return new SqlStatement(FIELDS, "software_configuration_aud softwareConfiguration", 
					"softwareConfiguration.audit_time >= ? AND softwareConfiguration.audit_time <= ?", "softwareConfiguration.audit_time DESC");
			}
			// Binding order must follow the placeholder order in the where clause: start first,
			// then end.
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException{
				return newSoftwareConfigurationAudit(rset);
			}
		}.select(forUpdate);		
	}

	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Open-ended range: every row at or after startTime, with no upper bound.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn){
			protected SqlStatement getSql(){
				return new SqlStatement(FIELDS, "software_configuration_aud softwareConfiguration", "softwareConfiguration.audit_time >= ?", "softwareConfiguration.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException{
				return newSoftwareConfigurationAudit(rset);
			}
		}.select(forUpdate);		
	}

	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);		
	}

	/**
	 * Open-ended range: every row at or before endTime, matching the rows obsolete would delete
	 * for the same date.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn){

			protected SqlStatement getSql(){
				return new SqlStatement(FIELDS, "software_configuration_aud softwareConfiguration", 
					"softwareConfiguration.audit_time <= ?", "softwareConfiguration.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException{
				return newSoftwareConfigurationAudit(rset);
			}
		}.select(forUpdate);		
	}

	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);		
	}

	/**
	 * Exact equality on audit_username, so case or padding differences in the stored name make a
	 * row miss.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn){
			protected SqlStatement getSql(){
				return new SqlStatement(FIELDS, "software_configuration_aud softwareConfiguration", 
					"softwareConfiguration.audit_username = ?", "softwareConfiguration.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException{
				return newSoftwareConfigurationAudit(rset);
			}
		}.select(forUpdate);		
	}

	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * The three placeholders are bound as username, then start, then end. Swapping the binds would
	 * compare the name with a date.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn){
			protected SqlStatement getSql(){
				return new SqlStatement(FIELDS, "software_configuration_aud softwareConfiguration", 
					"softwareConfiguration.audit_username = ? AND softwareConfiguration.audit_time >= ? AND softwareConfiguration.audit_time <= ?", "softwareConfiguration.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException{
				return newSoftwareConfigurationAudit(rset);
			}
		}.select(forUpdate);		
	}

	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

	/**
	 * dcmObjectId is compared with software_configuration_id, the column
	 * newSoftwareConfigurationAudit stores as the object's id. So it finds all audit entries for
	 * one software configuration.
	 */
	private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		return new SqlSelectStatementTemplate(conn){
			protected SqlStatement getSql(){
				return new SqlStatement(FIELDS, "software_configuration_aud softwareConfiguration", 
					"softwareConfiguration.software_configuration_id = ?", "softwareConfiguration.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				stmt.setInt(1, dcmObjectId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException{
				return newSoftwareConfigurationAudit(rset);
			}
		}.select(forUpdate);		
	}

	public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
		return findByDcmObjectID(conn, false, dcmObjectId);
	}

	/**
	 * Combines the software configuration filter with the same inclusive time range as findByTime.
	 * The three binds follow the where clause order.
	 */
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn){
			protected SqlStatement getSql(){
				return new SqlStatement(FIELDS, "software_configuration_aud softwareConfiguration", 
					"softwareConfiguration.software_configuration_id = ? AND softwareConfiguration.audit_time >= ? AND softwareConfiguration.audit_time <= ?", "softwareConfiguration.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				stmt.setInt(1, dcmObjectId);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException{
				return newSoftwareConfigurationAudit(rset);
			}
		}.select(forUpdate);		
	}

	public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
		return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}

	/**
	 * Narrowest filter: configuration id, user name and inclusive time range together, bound at
	 * positions 1 to 4 in that order.
	 */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn){
			protected SqlStatement getSql(){
				return new SqlStatement(FIELDS, "software_configuration_aud softwareConfiguration", 
					"softwareConfiguration.software_configuration_id = ? AND softwareConfiguration.audit_username = ? AND softwareConfiguration.audit_time >= ? AND softwareConfiguration.audit_time <= ?", "softwareConfiguration.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
				SqlStatementHelper.setDate(stmt, 3, startTime);
				SqlStatementHelper.setDate(stmt, 4, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException{
				return newSoftwareConfigurationAudit(rset);
			}
		}.select(forUpdate);		
	}

	/**
	 * Public form, read without forUpdate like every other public finder.
	 */
	public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
		return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}
}
