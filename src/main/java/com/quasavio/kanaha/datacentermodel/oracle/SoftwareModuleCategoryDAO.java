/*
 * Maintains software_category_assoc, where each row links a module_id to a category_id and the
 * pair is the key. When AuditScope reports the table as auditable, it also writes a matching row
 * into software_category_assoc_AUD. Finders map the two columns through newSoftwareModuleCategory.
 * insertEntity writes the association first and the audit row second. deleteEntity reads the
 * existing row for its audit entry before deleting. Instance methods forward to static *Entity
 * methods, and update makes no database change because both columns belong to the key.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareModuleCategory;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

public class SoftwareModuleCategoryDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareModuleCategoryDAO {

	/**
	 * Column 1 is module_id and column 2 is category_id, matching the "a1.module_id,
	 * a1.category_id" list used by every select in this class.
	 */
	public static SoftwareModuleCategory newSoftwareModuleCategory(ResultSet rset) throws SQLException {
		SoftwareModuleCategory newObject = new SoftwareModuleCategory();

		newObject.setSoftwareModuleId( rset.getInt(1) );
		newObject.setCategoryId( rset.getInt(2) );
		return newObject;
	}

	/**
	 * Matches on both key columns, so at most one row fits; selectOne returns it cast to
	 * SoftwareModuleCategory.
	 */
	private SoftwareModuleCategory findByPrimaryKey(Connection conn, boolean forUpdate, final int softwareModuleId, final int categoryId) throws SQLException {

		// SELECT statement using SqlSelectStatementTemplate
		return (SoftwareModuleCategory)new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement( "a1.module_id, a1.category_id",
					"software_category_assoc a1",
					"(a1.module_id = ? AND a1.category_id = ?)",
					null);
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				stmt.setInt( 1, softwareModuleId );
				stmt.setInt( 2, categoryId );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newSoftwareModuleCategory( rset );
			}
		}.selectOne( forUpdate );
	}

	public SoftwareModuleCategory findByPrimaryKey(Connection conn, final int softwareModuleId, final int categoryId) throws SQLException {
		return findByPrimaryKey( conn, false, softwareModuleId, categoryId );
	}

	/**
	 * Returns every category linked to one module; no ordering is passed, so the database decides
	 * row order.
	 */
	private Collection findBySoftwareModuleId(Connection conn, boolean forUpdate, final int softwareModuleId) throws SQLException {

		// SELECT statement using SqlSelectStatementTemplate
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement( "a1.module_id, a1.category_id",
					"software_category_assoc a1",
					"a1.module_id = ?",
					null);
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				stmt.setInt( 1, softwareModuleId );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newSoftwareModuleCategory( rset );
			}
		}.select( forUpdate );
	}

	public Collection findBySoftwareModuleId(Connection conn, final int softwareModuleId) throws SQLException {
		return findBySoftwareModuleId( conn, false, softwareModuleId );
	}

	/**
	 * Returns every module linked to one category; as with findBySoftwareModuleId, no ordering is
	 * requested.
	 */
	private Collection findByCategoryId(Connection conn, boolean forUpdate, final int categoryId) throws SQLException {

		// SELECT statement using SqlSelectStatementTemplate
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement( "a1.module_id, a1.category_id",
					"software_category_assoc a1",
					"a1.category_id = ?",
					null);
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				stmt.setInt( 1, categoryId );
			}

			protected Object getValueObject( ResultSet rset ) throws SQLException {
				return newSoftwareModuleCategory( rset );
			}
		}.select( forUpdate );
	}

	public Collection findByCategoryId(Connection conn, final int categoryId) throws SQLException {
		return findByCategoryId( conn, false, categoryId );
	}

	/**
	 * Binds the two key columns at positions 1 and 2 and returns 2, the number of parameters it
	 * filled.
	 */
	protected static int bindEntity( PreparedStatement stmt, final int softwareModuleId, final int categoryId, SoftwareModuleCategory value ) throws SQLException{

		stmt.setInt( 1, softwareModuleId );
		stmt.setInt( 2, categoryId );

		return 2;
	}

	/**
	 * Fills one audit row: audit_time is the clock time at binding, the user comes from
	 * AuditManager, and the business context is fixed text. The signature takes the operation type
	 * before the audit id, but the id binds at position 1 and the type at 5, in the column order
	 * of the audit insert statements.
	 */
	protected static void bindEntityAudit( PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SoftwareModuleCategory value ) throws SQLException{

		stmt.setInt( 1, auditOperationId );
		SqlStatementHelper.setDate( stmt, 2, new java.util.Date() );
		stmt.setString( 3, AuditManager.getAuditUserName() );
		stmt.setString( 4, "No business context" );
		stmt.setInt( 5, auditOperationTypeId );
		stmt.setInt( 6, value.getSoftwareModuleId() );
		stmt.setInt( 7, value.getCategoryId() );
	}

	public static void insertEntity(Connection conn, final SoftwareModuleCategory value) throws SQLException {

		// Insert new SoftwareModuleCategory row
		new SqlUpdateStatementTemplate( conn ){

			protected String getSql() {
				return "INSERT INTO software_category_assoc " +
				"(" +
				"module_id, " +
				"category_id" +
				") VALUES (?, ?)";
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException{
				bindEntity( stmt, value.getSoftwareModuleId(), value.getCategoryId(), value );
			}
		}.update();


		// Auditing is checked only after the association insert returns, so an insert that throws
		// leaves no audit row behind.
		if( AuditScope.isTableAuditable( conn, "software_category_assoc", 1 ) )
		{
			// Takes the audit id from sq_audit_id, the same sequence that
			// SoftwareModuleCategoryAuditDAO.insert uses for ids it generates.
			final int auditOperationId = DatabaseHelper.getNextId( conn, "sq_audit_id" );

			new SqlUpdateStatementTemplate( conn ){
				protected String getSql() {
					return "INSERT INTO software_category_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, module_id, category_id" +
					") VALUES (?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams( PreparedStatement stmt ) throws SQLException{
					bindEntityAudit( stmt, AuditOperationType.INSERT.getId(), auditOperationId, value );
				}
			}.update();
		}
	}

	/**
	 * Inserts value in the database.
	 * @param conn the JDBC connection to the database
	 * @param value the Java object to be saved to the database
	 */
	public void insert(Connection conn, final SoftwareModuleCategory value) throws SQLException {
		insertEntity(conn, value);
	}

	/**
	 * Returns without any database call; to move an association, delete the old pair and insert
	 * the new one.
	 */
	public static void updateEntity(Connection conn, final SoftwareModuleCategory value) throws SQLException {
		// Cannot update the key of the object
	}

	public void update(Connection conn, final SoftwareModuleCategory value) throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * Reads the row for auditing before deleting it, because it is gone once the DELETE runs. A
	 * pair that does not exist gets no audit row, but the DELETE is still issued.
	 */
	public static void deleteEntity(Connection conn, final int softwareModuleId, final int categoryId) throws SQLException {

		// AUDIT action before delete
		if( AuditScope.isTableAuditable( conn, "software_category_assoc", 1 ) )
		{
			// Read the existing row for the audit table
			SoftwareModuleCategory value = (SoftwareModuleCategory)new SqlSelectStatementTemplate(conn) {

				protected SqlStatement getSql() {
					return new SqlStatement( "a1.module_id, a1.category_id",
						"software_category_assoc a1",
						"(a1.module_id = ? AND a1.category_id = ?)",
						null);
				}

				protected void bindParams( PreparedStatement stmt ) throws SQLException {
					stmt.setInt( 1, softwareModuleId );
					stmt.setInt( 2, categoryId );
				}

				protected Object getValueObject( ResultSet rset ) throws SQLException {
					return newSoftwareModuleCategory( rset );
				}
			}.selectOne( false );

			if( value != null ) // if the row exists
			{
				// An audit id is drawn only when a row was found, so deleting a missing pair uses
				// no sequence value.
				final int auditOperationId = DatabaseHelper.getNextId( conn, "sq_audit_id" );

				// Insert into software_category_assoc_AUD table
				new SqlUpdateStatementTemplate( conn ){

					protected String getSql() {
						return "INSERT INTO software_category_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, module_id, category_id" +
						") VALUES (?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams( PreparedStatement stmt ) throws SQLException{
						bindEntityAudit( stmt, AuditOperationType.DELETE.getId(), auditOperationId, value );
					}
				}.update();
			}
		}

		// DELETE command
		new SqlUpdateStatementTemplate( conn ){

			// Runs whether or not the table is audited and whether or not the select above found a
			// row.
			protected String getSql() {
				return "DELETE FROM software_category_assoc WHERE module_id = ? AND category_id = ?";
			}

			protected void bindParams( PreparedStatement stmt ) throws SQLException{
				stmt.setInt( 1, softwareModuleId );
				stmt.setInt( 2, categoryId );
			}
		}.update();
	}

	public void delete(Connection conn, final int softwareModuleId, final int categoryId) throws SQLException {
		deleteEntity(conn, softwareModuleId, categoryId );
	}
}
