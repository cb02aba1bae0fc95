/*
 * Reads and writes audit entries for the properties_disc_by table, stored in
 * properties_disc_by_aud. Each query selects the columns in FIELDS and turns each row into a
 * PropertyDiscoveredByAudit through newPropertyDiscoveredByAudit, which reads by column position.
 * Writes go through bindPropertyDiscoveredBy, whose parameter order matches the INSERT column
 * list. Every finder sorts newest first by audit_time, and each public finder calls its private
 * variant with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.PropertyDiscoveredByAudit;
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
 * This class implements the code needed to store and retrieve audit data for the "properties_disc_by" table 
 */
public class PropertyDiscoveredByAuditDAO {

	/**
	 * Column order here must match positions 1 to 9 in newPropertyDiscoveredByAudit, so a reorder
	 * or a new column means changing both; every column carries the pdb alias, so each query must
	 * name the table as "properties_disc_by_aud pdb".
	 */
	protected static final String FIELDS =
		  " pdb.audit_id "
		+ ",pdb.audit_time "
		+ ",pdb.audit_username "
		+ ",pdb.audit_business_context "
		+ ",pdb.audit_operation_type_id "
		+ ",pdb.properties_disc_by_id "
		+ ",pdb.discovery_id "
		+ ",pdb.properties_id "
		+ ",pdb.is_found";

	/**
	 * Builds one audit object from the current row by position, so it only works with a select
	 * list laid out like FIELDS.
	 */
	protected PropertyDiscoveredByAudit newPropertyDiscoveredByAudit (ResultSet rset) throws SQLException {
		PropertyDiscoveredByAudit newObject = new PropertyDiscoveredByAudit();
		
		newObject.setAuditId( rset.getInt (1));
		newObject.setAuditTime( rset.getTimestamp (2));
		newObject.setAuditUsername( rset.getString (3));
		newObject.setAuditBusinessContext( rset.getString (4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt (6));
		newObject.setDiscoveryId( rset.getInt (7));
		newObject.setPropertyId( rset.getInt (8));
		newObject.setFound( SqlStatementHelper.getBoolean(rset,9));

		return newObject;
	}
	
	/**
	 * Parameter order follows the INSERT column list in insert. The auditId argument is bound
	 * instead of value.getAuditId(), so the id that insert resolved is the one stored.
	 */
	protected void bindPropertyDiscoveredBy( PreparedStatement stmt, int auditId, PropertyDiscoveredByAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate( stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getDiscoveryId());
		stmt.setInt(8, value.getPropertyId());
		SqlStatementHelper.setBoolean( stmt, 9, value.isFound());
	} 
	
	public int insert( Connection conn, final PropertyDiscoveredByAudit value) throws SQLException {
		// A caller-supplied id of 17, or of 0, is kept because the test is >= 0; an id of -1 draws
		// the next value of sq_audit_id. The value object is not given the new id, so the return
		// value is the caller's only way to learn it.
		final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		new SqlUpdateStatementTemplate( conn) {
			protected String getSql() {
				return
					" INSERT INTO properties_disc_by_aud ("+
					"    audit_id"+
					",    audit_time"+
					",    audit_username"+
					",    audit_business_context"+
					",    audit_operation_type_id"+
					",    properties_disc_by_id"+
					",    discovery_id"+
					",    properties_id"+
					",    is_found"+
					" ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams( PreparedStatement stmt) throws SQLException {
				bindPropertyDiscoveredBy( stmt, auditId, value);
			}

		}.update();
		return auditId;
	}

	/**
	 * Removes every audit row carrying this audit_id.
	 */
	public void delete( Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate( conn) {
			protected String getSql() {
				return
					" DELETE FROM properties_disc_by_aud WHERE audit_id = ?";
			}

			protected void bindParams( PreparedStatement stmt) throws SQLException {
				stmt.setInt( 1, auditId);
			}

		}.update();
	}

	/**
	 * Purges old audit history: the bound is inclusive, so an endTime of 12:00 also deletes rows
	 * stamped exactly 12:00.
	 */
	public void obsolete( Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate( conn) {
			protected String getSql() {
				return
					" DELETE FROM properties_disc_by_aud WHERE audit_time <= ?";
			}

			protected void bindParams( PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate( stmt, 1, endTime);
			}

		}.update();
	}

	/**
	 * A null condition applies no filter and binds no parameters, so every audit row comes back,
	 * newest first.
	 */
	private Collection findAll( Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"properties_disc_by_aud pdb",
					null,
					"pdb.audit_time DESC");
			}

			protected Object getValueObject( ResultSet rset) throws SQLException {
				return newPropertyDiscoveredByAudit(rset);
			}

		}.select( forUpdate);
	}

	/**
	 * Reads without locking the rows.
	 */
	public Collection findAll( Connection conn) throws SQLException {
		return  findAll( conn, false);
	}

	/**
	 * The cast relies on getValueObject returning PropertyDiscoveredByAudit objects.
	 */
	private PropertyDiscoveredByAudit findByAuditId( Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (PropertyDiscoveredByAudit) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"properties_disc_by_aud pdb",
					"pdb.audit_id = ?",
					"pdb.audit_time DESC");
			}

			protected void bindParams( PreparedStatement stmt) throws SQLException {
				stmt.setInt( 1, auditId);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException {
				return newPropertyDiscoveredByAudit(rset);
			}

		}.selectOne( forUpdate);
	}

	public PropertyDiscoveredByAudit findByAuditId( Connection conn, int auditId) throws SQLException {
		return findByAuditId( conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive: a window from 10:00 to 11:00 includes rows stamped exactly 10:00
	 * and exactly 11:00.
	 */
	private Collection findByTime( Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"properties_disc_by_aud pdb",
					"pdb.audit_time >= ? AND pdb.audit_time <= ?",
					"pdb.audit_time DESC");
			}

			// Binding order must follow the placeholder order in the condition: start first, then
			// end.
			protected void bindParams( PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate( stmt, 1, startTime);
				SqlStatementHelper.setDate( stmt, 2, endTime);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException {
				return newPropertyDiscoveredByAudit(rset);
			}

		}.select( forUpdate);
	}

	public Collection findByTime( Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime( conn, false, startTime, endTime);
	}

	/**
	 * Open-ended window with only a lower bound, inclusive.
	 */
	private Collection findByStartTime( Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"properties_disc_by_aud pdb",
					"pdb.audit_time >= ?",
					"pdb.audit_time DESC");
			}

			protected void bindParams( PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate( stmt, 1, startTime);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException {
				return newPropertyDiscoveredByAudit(rset);
			}

		}.select( forUpdate);
	}

	public Collection findByStartTime( Connection conn, Date startTime) throws SQLException {
		return findByStartTime( conn, false, startTime);
	}

	/**
	 * Open-ended window with only an upper bound, inclusive; it matches the same rows that
	 * obsolete would delete for the same date.
	 */
	private Collection findByEndTime( Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"properties_disc_by_aud pdb",
					"pdb.audit_time <= ?",
					"pdb.audit_time DESC");
			}

			protected void bindParams( PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate( stmt, 1, endTime);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException {
				return newPropertyDiscoveredByAudit(rset);
			}

		}.select( forUpdate);
	}

	public Collection findByEndTime( Connection conn, Date endTime) throws SQLException {
		return findByEndTime( conn, false, endTime);
	}

	/**
	 * Compares the username for exact equality, with no pattern matching.
	 */
	private Collection findByUserName( Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"properties_disc_by_aud pdb",
					"pdb.audit_username = ?",
					"pdb.audit_time DESC");
			}

			protected void bindParams( PreparedStatement stmt) throws SQLException {
				stmt.setString( 1, username);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException {
				return newPropertyDiscoveredByAudit(rset);
			}

		}.select( forUpdate);
	}

	public Collection findByUserName( Connection conn, String username) throws SQLException {
		return findByUserName( conn, false, username);
	}

	/**
	 * A row must meet all three conditions.
	 */
	private Collection findByUserNameAndTime( Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"properties_disc_by_aud pdb",
					"pdb.audit_username = ? AND pdb.audit_time >= ? AND pdb.audit_time <= ?",
					"pdb.audit_time DESC");
			}

			// Index 1 is the username and indexes 2 and 3 are the time bounds, following the order
			// of the placeholders.
			protected void bindParams( PreparedStatement stmt) throws SQLException {
				stmt.setString( 1, username);
				SqlStatementHelper.setDate( stmt, 2, startTime);
				SqlStatementHelper.setDate( stmt, 3, endTime);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException {
				return newPropertyDiscoveredByAudit(rset);
			}

		}.select( forUpdate);
	}

	/**
	 * Reads without locking the rows.
	 */
	public Collection findByUserNameAndTime( Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime( conn, false, username, startTime, endTime);
	}

}
