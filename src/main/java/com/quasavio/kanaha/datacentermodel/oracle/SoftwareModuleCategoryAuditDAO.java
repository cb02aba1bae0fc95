/*
 * Reads and writes audit rows in software_category_assoc_aud, each recording one module/category
 * association change with its time, user, business context and operation type. Every statement is
 * an anonymous SqlUpdateStatementTemplate or SqlSelectStatementTemplate subclass that supplies its
 * SQL and binds its parameters. Selects turn each row into an object through
 * newSoftwareModuleCategoryAudit, which reads columns by position. Each public finder delegates to
 * a private version with forUpdate set to false, and all methods run on the Connection the caller
 * passes in.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareModuleCategoryAudit;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

public class SoftwareModuleCategoryAuditDAO {

	/**
	 * Seven audit columns in the positional order that newSoftwareModuleCategoryAudit reads. Each
	 * finder's select list and bindSoftwareModuleCategory use the same order, so reordering here
	 * must be matched in all of them.
	 */
	protected static final String FIELDS = " sca.audit_id ," +
			"sca.audit_time ," +
			"sca.audit_username ," +
			"sca.audit_business_context ," +
			"sca.audit_operation_type_id ," +
			"sca.module_id ," +
			"sca.category_id";

	/**
	 * Reads by position rather than by name, so it depends on the select list order audit_id,
	 * audit_time, audit_username, audit_business_context, audit_operation_type_id, module_id,
	 * category_id. Under JDBC, getInt returns 0 for a SQL NULL, so a NULL id column comes back as
	 * 0.
	 */
	protected SoftwareModuleCategoryAudit newSoftwareModuleCategoryAudit(ResultSet rset) throws SQLException {
		SoftwareModuleCategoryAudit newObject = new SoftwareModuleCategoryAudit();

		newObject.setAuditId( rset.getInt(1) );
		newObject.setAuditTime( rset.getTimestamp(2) );
		newObject.setAuditUsername( rset.getString(3) );
		newObject.setAuditBusinessContext( rset.getString(4) );
		newObject.setAuditOperationTypeId( rset.getInt(5) );
		newObject.setSoftwareModuleId( rset.getInt(6) );
		newObject.setCategoryId( rset.getInt(7) );
		return newObject;
	}

	/**
	 * Binds the seven INSERT placeholders in table column order. auditId is passed apart from
	 * value so that insert can bind a sequence-generated id without changing the value object.
	 */
	protected void bindSoftwareModuleCategory( PreparedStatement stmt, int auditId, SoftwareModuleCategoryAudit value ) throws SQLException {
		stmt.setInt( 1, auditId );
		SqlStatementHelper.setDate( stmt, 2, value.getAuditTime() );
		stmt.setString( 3, value.getAuditUsername() );
		stmt.setString( 4, value.getAuditBusinessContext() );
		stmt.setInt( 5, value.getAuditOperationTypeId() );
		stmt.setInt( 6, value.getSoftwareModuleId() );
		stmt.setInt( 7, value.getCategoryId() );
	}

	public int insert(Connection conn, final SoftwareModuleCategoryAudit value) throws SQLException {

		// Only a negative id makes the code fetch the next value of sq_audit_id; zero or any
		// positive id is written as given. For example, getAuditId() of -1 takes a sequence value,
		// while 0 inserts a row with audit_id 0.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId( conn, "sq_audit_id" );

		// Insert the audit row, using a new id when the value has none
		new SqlUpdateStatementTemplate( conn ){

			protected String getSql() {
				return " INSERT INTO software_category_assoc_aud " +
				"(" +
				"    audit_id," +
				"    audit_time," +
				"    audit_username," +
				"    audit_business_context," +
				"    audit_operation_type_id," +
				"    module_id," +
				"    category_id " +
				") VALUES ( ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException{
				bindSoftwareModuleCategory( stmt, auditId, value );
			}
		}.update();

		// Returns the id actually written; when it came from the sequence, value still holds its
		// negative id, so the return value is the caller's only way to get the new id.
		return auditId;
	}

	/**
	 * Removes the audit row whose audit_id equals the given id; no other column is tested.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {

		// DELETE command
		new SqlUpdateStatementTemplate( conn ){

			protected String getSql() {
				return " DELETE FROM software_category_assoc_aud WHERE audit_id = ?";
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException{
				stmt.setInt( 1, auditId );
			}
		}.update();
	}

	/**
	 * Deletes every audit row stamped at or before endTime, with the bound inclusive, so a row at
	 * exactly endTime is removed. This is the same set that findByEndTime selects.
	 */
	public void obsolete(Connection conn, final java.util.Date endTime) throws SQLException {

		// DELETE command
		new SqlUpdateStatementTemplate( conn ){

			protected String getSql() {
				return " DELETE FROM software_category_assoc_aud WHERE audit_time <= ?";
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException{
				SqlStatementHelper.setDate( stmt, 1, endTime );
			}
		}.update();
	}

	/**
	 * The null where clause applies no filter, so every audit row is returned, newest audit_time
	 * first; forUpdate is passed straight through to select.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {

		// SELECT statement using SqlSelectStatementTemplate
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement( " sca.audit_id ," +
                        "sca.audit_time ," +
                        "sca.audit_username ," +
                        "sca.audit_business_context ," +
                        "sca.audit_operation_type_id ," +
                        "sca.module_id ," +
                        "sca.category_id",
					"software_category_assoc_aud sca",
					null,
					"sca.audit_time DESC");
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newSoftwareModuleCategoryAudit( rset );
			}
		}.select( forUpdate );
	}

	
	/**
	 * Plain read of the whole audit table, without locking rows.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll( conn, false );
	}

	/**
	 * Looks up one row by audit_id through selectOne and casts the result. The descending time
	 * order has no effect on a single-key match.
	 */
	private SoftwareModuleCategoryAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {

		// SELECT statement using SqlSelectStatementTemplate
		return (SoftwareModuleCategoryAudit)new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement( " sca.audit_id ," +
                        "sca.audit_time ," +
                        "sca.audit_username ," +
                        "sca.audit_business_context ," +
                        "sca.audit_operation_type_id ," +
                        "sca.module_id ," +
                        "sca.category_id",
					"software_category_assoc_aud sca",
					"sca.audit_id = ?",
					"sca.audit_time DESC");
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				stmt.setInt( 1, auditId );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newSoftwareModuleCategoryAudit( rset );
			}
		}.selectOne( forUpdate );
	}

	
	/**
	 * Non-locking lookup of a single audit entry by its id.
	 */
	public SoftwareModuleCategoryAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
		return findByAuditId( conn, false, auditId );
	}

	/**
	 * Both bounds are inclusive. For example, start 10:00 and end 10:00 return only rows stamped
	 * exactly 10:00, and a start later than the end matches nothing.
	 */
	private Collection findByTime(
		Connection conn,
		boolean forUpdate, 
		final java.util.Date startTime,
		final java.util.Date endTime) throws SQLException {

		// SELECT statement using SqlSelectStatementTemplate
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement( " sca.audit_id ," +
                        "sca.audit_time ," +
                        "sca.audit_username ," +
                        "sca.audit_business_context ," +
                        "sca.audit_operation_type_id ," +
                        "sca.module_id ," +
                        "sca.category_id",
					"software_category_assoc_aud sca",
					"sca.audit_time >= ? AND sca.audit_time <= ?",
					"sca.audit_time DESC");
			}

			// Placeholder 1 is the lower bound and 2 is the upper bound, matching the >= and <=
			// order in the where clause.
			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				SqlStatementHelper.setDate( stmt, 1, startTime );
				SqlStatementHelper.setDate( stmt, 2, endTime );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newSoftwareModuleCategoryAudit( rset );
			}
		}.select( forUpdate );
	}

	
	public Collection findByTime(
		Connection conn, 
		final java.util.Date startTime,
		final java.util.Date endTime) throws SQLException {

		return findByTime( conn, false, startTime, endTime );
	}

	/**
	 * Returns rows at or after startTime, with no upper limit, newest first.
	 */
	private Collection findByStartTime(
		Connection conn,
		boolean forUpdate, 
		final java.util.Date startTime) throws SQLException {

		// SELECT statement using SqlSelectStatementTemplate
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement( " sca.audit_id ," +
                        "sca.audit_time ," +
                        "sca.audit_username ," +
                        "sca.audit_business_context ," +
                        "sca.audit_operation_type_id ," +
                        "sca.module_id ," +
                        "sca.category_id",
					"software_category_assoc_aud sca",
					"sca.audit_time >= ?",
					"sca.audit_time DESC");
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				SqlStatementHelper.setDate( stmt, 1, startTime );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newSoftwareModuleCategoryAudit( rset );
			}
		}.select( forUpdate );
	}

	
	public Collection findByStartTime(
		Connection conn, 
		final java.util.Date startTime) throws SQLException {

		return findByStartTime( conn, false, startTime );
	}

	/**
	 * Returns rows at or before endTime, newest first; obsolete deletes exactly these rows.
	 */
	private Collection findByEndTime(
		Connection conn,
		boolean forUpdate, 
		final java.util.Date endTime) throws SQLException {

		// SELECT statement using SqlSelectStatementTemplate
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement( " sca.audit_id ," +
                        "sca.audit_time ," +
                        "sca.audit_username ," +
                        "sca.audit_business_context ," +
                        "sca.audit_operation_type_id ," +
                        "sca.module_id ," +
                        "sca.category_id",
					"software_category_assoc_aud sca",
					"sca.audit_time <= ?",
					"sca.audit_time DESC");
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				SqlStatementHelper.setDate( stmt, 1, endTime );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newSoftwareModuleCategoryAudit( rset );
			}
		}.select( forUpdate );
	}

	
	public Collection findByEndTime(
		Connection conn, 
		final java.util.Date endTime) throws SQLException {

		return findByEndTime( conn, false, endTime );
	}

	/**
	 * Matches audit_username by SQL equality, so a row whose username column is NULL never
	 * matches.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final java.lang.String username) throws SQLException {

		// SELECT statement using SqlSelectStatementTemplate
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement( " sca.audit_id ," +
                        "sca.audit_time ," +
                        "sca.audit_username ," +
                        "sca.audit_business_context ," +
                        "sca.audit_operation_type_id ," +
                        "sca.module_id ," +
                        "sca.category_id",
					"software_category_assoc_aud sca",
					"sca.audit_username = ?",
					"sca.audit_time DESC");
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				stmt.setString( 1, username );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newSoftwareModuleCategoryAudit( rset );
			}
		}.select( forUpdate );
	}

	
	public Collection findByUserName(Connection conn, final java.lang.String username) throws SQLException {
		return findByUserName( conn, false, username );
	}

	/**
	 * Combines the exact username match with the inclusive time range. The bind order (username,
	 * start, end) must follow the placeholder order in the where clause.
	 */
	private Collection findByUserNameAndTime(
		Connection conn,
		boolean forUpdate, 
		final java.lang.String username,
		final java.util.Date startTime,
		final java.util.Date endTime) throws SQLException {

		// SELECT statement using SqlSelectStatementTemplate
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement( " sca.audit_id ," +
                        "sca.audit_time ," +
                        "sca.audit_username ," +
                        "sca.audit_business_context ," +
                        "sca.audit_operation_type_id ," +
                        "sca.module_id ," +
                        "sca.category_id",
					"software_category_assoc_aud sca",
					"sca.audit_username = ? AND sca.audit_time >= ? AND sca.audit_time <= ?",
					"sca.audit_time DESC");
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				stmt.setString( 1, username );
				SqlStatementHelper.setDate( stmt, 2, startTime );
				SqlStatementHelper.setDate( stmt, 3, endTime );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newSoftwareModuleCategoryAudit( rset );
			}
		}.select( forUpdate );
	}

	
	/**
	 * Non-locking form of the user-and-time query; parameters are forwarded unchanged.
	 */
	public Collection findByUserNameAndTime(
		Connection conn, 
		final java.lang.String username,
		final java.util.Date startTime,
		final java.util.Date endTime) throws SQLException {

		return findByUserNameAndTime( conn, false, username, startTime, endTime );
	}
}
