/*
 * Reads and writes rows of properties_disc_by, each pairing a discovery id with a property id and
 * a found flag. When AuditScope reports the table as auditable, it also writes a matching audit
 * row to properties_disc_by_AUD. The static insertEntity, updateEntity and deleteEntity do the
 * work, and the interface methods insert, update and delete call them. Each audited write draws a
 * fresh id from sq_audit_id and records the row's values with the INSERT, UPDATE or DELETE
 * operation type. On delete, the row is read first so its values can be audited before they are
 * removed. Every finder selects the same four columns in the order newPropertyDiscoveredBy
 * expects.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.PropertyDiscoveredBy;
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

public class PropertyDiscoveredByDAO 	implements 		com.quasavio.kanaha.datacentermodel.dao.PropertyDiscoveredByDAO {

	/**
	 * Reads by position, so any select that feeds it must list properties_disc_by_id,
	 * discovery_id, properties_id and is_found in that order.
	 */
	public static PropertyDiscoveredBy newPropertyDiscoveredBy( ResultSet rset) throws SQLException {
		PropertyDiscoveredBy newObject = new PropertyDiscoveredBy();
		newObject.setId(rset.getInt( 1));
		newObject.setDiscoveryId( rset.getInt( 2));
		newObject.setPropertyId( rset.getInt( 3));
		newObject.setFound( SqlStatementHelper.getBoolean(rset,4));
		return newObject;
	}

	/**
	 * Looks a row up by its id column; the public wrapper below passes forUpdate as false.
	 */
	private PropertyDiscoveredBy findByPrimaryKey( Connection conn, boolean forUpdate, final int id) throws SQLException {
		return (PropertyDiscoveredBy) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
				"a1.properties_disc_by_id, a1.discovery_id, a1.properties_id, a1.is_found",
				"properties_disc_by a1",
				"a1.properties_disc_by_id = ?",
				null);
			}

			protected void bindParams( PreparedStatement stmt) throws SQLException {
				stmt.setInt( 1, id);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException {
				return newPropertyDiscoveredBy(rset);
			}

		}.selectOne( forUpdate);
	}

	public PropertyDiscoveredBy findByPrimaryKey( Connection conn, int id) throws SQLException {
		return findByPrimaryKey( conn, false, id);
	}

	/**
	 * Matches on the discovery and property pair together, and returns a single object through
	 * selectOne.
	 */
	private PropertyDiscoveredBy findByDiscoveryIdPropertyId( Connection conn, boolean forUpdate, final int discoveryId, final int propertyId) throws SQLException {
		return (PropertyDiscoveredBy) new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
				"a1.properties_disc_by_id, a1.discovery_id, a1.properties_id, a1.is_found",
				"properties_disc_by a1",
				"(a1.discovery_id = ? AND a1.properties_id = ?)",
				null);
			}

			protected void bindParams( PreparedStatement stmt) throws SQLException {
				stmt.setInt( 1, discoveryId);
				stmt.setInt( 2, propertyId);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException {
				return newPropertyDiscoveredBy(rset);
			}

		}.selectOne( forUpdate);
	}

	public PropertyDiscoveredBy findByDiscoveryIdPropertyId( Connection conn, int discoveryId, int propertyId) throws SQLException {
		return findByDiscoveryIdPropertyId( conn, false, discoveryId, propertyId);
	}

	/**
	 * Returns every row for one property, possibly across several discoveries.
	 */
	private Collection findByPropertyId( Connection conn, boolean forUpdate, final int propertyId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
				"a1.properties_disc_by_id, a1.discovery_id, a1.properties_id, a1.is_found",
				"properties_disc_by a1",
				"a1.properties_id = ?",
				null);
			}

			protected void bindParams( PreparedStatement stmt) throws SQLException {
				stmt.setInt( 1, propertyId);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException {
				return newPropertyDiscoveredBy(rset);
			}

		}.select( forUpdate);
	}

	public Collection findByPropertyId( Connection conn, int propertyId) throws SQLException {
		return findByPropertyId( conn, false, propertyId);
	}

	/**
	 * Returns every row recorded for one discovery.
	 */
	private Collection findByDiscoveryId( Connection conn, boolean forUpdate, final int discoveryId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
				"a1.properties_disc_by_id, a1.discovery_id, a1.properties_id, a1.is_found",
				"properties_disc_by a1",
				"a1.discovery_id = ?",
				null);
			}

			protected void bindParams( PreparedStatement stmt) throws SQLException {
				stmt.setInt( 1, discoveryId);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException {
				return newPropertyDiscoveredBy(rset);
			}

		}.select( forUpdate);
	}

	public Collection findByDiscoveryId( Connection conn, int discoveryId) throws SQLException {
		return findByDiscoveryId( conn, false, discoveryId);
	}

	/**
	 * Passes an empty condition and binds no parameters.
	 */
	private Collection findAll( Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
				"a1.properties_disc_by_id, a1.discovery_id, a1.properties_id, a1.is_found",
				"properties_disc_by a1",
				"",
				null);
			}

			protected Object getValueObject( ResultSet rset) throws SQLException {
				return newPropertyDiscoveredBy(rset);
			}

		}.select( forUpdate);
	}

	public Collection findAll( Connection conn) throws SQLException {
		return findAll( conn, false);
	}

	/**
	 * Binds discovery_id, properties_id and is_found at 1 to 3, and the id at 4. This layout suits
	 * both the INSERT, which lists the id last, and the UPDATE, whose WHERE placeholder comes
	 * fourth. The return value is the number of parameters bound, and the callers here ignore it.
	 */
	protected static int bindEntity( PreparedStatement stmt, int id, PropertyDiscoveredBy value) throws SQLException {
		stmt.setInt( 1, value.getDiscoveryId());
		stmt.setInt( 2, value.getPropertyId());
		SqlStatementHelper.setBoolean( stmt, 3, value.isFound());
		stmt.setInt( 4, id);
		return 4;
	}

	/**
	 * Fills the nine audit columns in the order of the audit INSERT. The audit time is the moment
	 * of binding, the user comes from AuditManager, and the business context is always the fixed
	 * text. The entity's current field values are copied in.
	 */
	protected static void bindEntityAudit( PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, PropertyDiscoveredBy value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate( stmt, 2, new java.util.Date());
		stmt.setString( 3, AuditManager.getAuditUserName());
		stmt.setString(4,"No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt( 6, value.getId());
		stmt.setInt( 7, value.getDiscoveryId());
		stmt.setInt( 8, value.getPropertyId());
		SqlStatementHelper.setBoolean( stmt, 9, value.isFound());
	}

	/**
	 * The id must already be set on the value, since it is bound as the primary key. The audit
	 * insert runs only after the main insert returns, so an SQLException from the main insert
	 * leaves no audit row behind.
	 */
	public static void insertEntity( Connection conn, final PropertyDiscoveredBy value) throws SQLException {
		new SqlUpdateStatementTemplate( conn) {
			protected String getSql() {
				return
					"INSERT INTO properties_disc_by (discovery_id, properties_id, is_found, properties_disc_by_id) VALUES (?, ?, ?, ?)";
			}

			protected void bindParams( PreparedStatement stmt) throws SQLException {
				bindEntity( stmt, value.getId(), value);
			}

		}.update();

		// Auditing is decided at each call by AuditScope for this table; when it returns false, no
		// audit id is drawn.
		if (AuditScope.isTableAuditable( conn, "properties_disc_by", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId( conn, "sq_audit_id");

			new SqlUpdateStatementTemplate( conn) {
				protected String getSql() {
					return
						"INSERT INTO properties_disc_by_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, properties_disc_by_id, discovery_id, properties_id, is_found) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams( PreparedStatement stmt) throws SQLException {
					bindEntityAudit( stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}

			}.update();

		}

	}

	/**
	 * An id of 5 is kept, while -1 is replaced by the next value of sq_disc_id. The chosen id is
	 * written back into the value before insertEntity runs, because bindEntity and bindEntityAudit
	 * both read it from there.
	 */
	public int insert( Connection conn, PropertyDiscoveredBy value) throws SQLException {
		int id = (value.getId() >= 0)
			? value.getId() : DatabaseHelper.getNextId( conn, "sq_disc_id");
		value.setId( id);
		insertEntity( conn, value);
		return id;
	}

	/**
	 * Rewrites every non-key column of the row whose properties_disc_by_id equals value.getId().
	 * The audit row then records the new values, not the old ones.
	 */
	public static void updateEntity( Connection conn, final PropertyDiscoveredBy value) throws SQLException {
		new SqlUpdateStatementTemplate( conn) {
			protected String getSql() {
				return
					"UPDATE properties_disc_by SET discovery_id = ?, properties_id = ?, is_found = ? WHERE properties_disc_by_id = ?";
			}

			protected void bindParams( PreparedStatement stmt) throws SQLException {
				bindEntity( stmt, value.getId(), value);
			}

		}.update();

		if (AuditScope.isTableAuditable( conn, "properties_disc_by", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId( conn, "sq_audit_id");

			new SqlUpdateStatementTemplate( conn) {
				protected String getSql() {
					return
						"INSERT INTO properties_disc_by_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, properties_disc_by_id, discovery_id, properties_id, is_found) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams( PreparedStatement stmt) throws SQLException {
					bindEntityAudit( stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}

			}.update();

		}

	}

	/**
	 * Thin delegate, so the static updateEntity and this method share one code path.
	 */
	public void update( Connection conn, PropertyDiscoveredBy value) throws SQLException {
		updateEntity( conn, value);
	}

	/**
	 * Reads the row before deleting it, because afterwards its values would be gone. This read
	 * happens only when the table is auditable and takes no lock.
	 */
	public static void deleteEntity( Connection conn, final int id) throws SQLException {
		if (AuditScope.isTableAuditable( conn, "properties_disc_by", 1)) {
			final PropertyDiscoveredBy value = (PropertyDiscoveredBy) new SqlSelectStatementTemplate(conn) {

				protected SqlStatement getSql() {
					return new SqlStatement(
					"a1.properties_disc_by_id, a1.discovery_id, a1.properties_id, a1.is_found",
					"properties_disc_by a1",
					"a1.properties_disc_by_id = ?",
					null);
				}

				protected void bindParams( PreparedStatement stmt) throws SQLException {
					stmt.setInt( 1, id);
				}

				protected Object getValueObject( ResultSet rset) throws SQLException {
					return newPropertyDiscoveredBy(rset);
				}

			}.selectOne( false);

			// When no row has this id, nothing is audited, but the DELETE below still runs and
			// simply removes nothing.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId( conn, "sq_audit_id");

				new SqlUpdateStatementTemplate( conn) {
					protected String getSql() {
						return
							"INSERT INTO properties_disc_by_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, properties_disc_by_id, discovery_id, properties_id, is_found) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams( PreparedStatement stmt) throws SQLException {
						bindEntityAudit( stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}

				}.update();

			}

		}

		// Runs whether or not auditing is on, and always after any audit insert.
		new SqlUpdateStatementTemplate( conn) {
			protected String getSql() {
				return
					"DELETE FROM properties_disc_by WHERE properties_disc_by_id = ?";
			}

			protected void bindParams( PreparedStatement stmt) throws SQLException {
				stmt.setInt( 1, id);
			}

		}.update();

	}

	/**
	 * Thin delegate to the static deleteEntity.
	 */
	public void delete( Connection conn, int id) throws SQLException {
		deleteEntity( conn, id);
	}

}
