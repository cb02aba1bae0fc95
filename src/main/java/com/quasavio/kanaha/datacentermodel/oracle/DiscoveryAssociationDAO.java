/*
 * Maps rows of the discovery_association table, each linking a discovery id to a managed system id
 * (stored in dcm_object_id), to DiscoveryAssociation objects and back, over a Connection the
 * caller supplies. Each read builds an anonymous SqlSelectStatementTemplate that supplies the
 * select list, table, where clause and bound values, and turns each row into an object through
 * newDiscoveryAssociation. Each write builds a SqlUpdateStatementTemplate. When AuditScope reports
 * the table as auditable, every insert, update and delete also adds a row to
 * discovery_association_AUD, keyed by the next value of sq_audit_id. Every public finder calls its
 * private overload with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DiscoveryAssociation;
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

public class DiscoveryAssociationDAO implements com.quasavio.kanaha.datacentermodel.dao.DiscoveryAssociationDAO {
	/**
	 * Creates a new <code>DiscoveryAssociation</code> from a DB row
	 * @param rset the <code>ResultSet</code> positioned on the row to read
	 * @throws SQLException
	 */
	public static DiscoveryAssociation newDiscoveryAssociation(ResultSet rset) throws SQLException {
		DiscoveryAssociation newObject = new DiscoveryAssociation();
		// Column positions 1 to 3 follow the select list that every query in this class uses:
		// discovery_association_id, discovery_id, then dcm_object_id, which becomes the managed
		// system id.
		newObject.setId(rset.getInt(1));
		newObject.setDiscoveryId(rset.getInt(2));
		newObject.setManagedSystemId(rset.getInt(3));
		return newObject;
	}
  	/**
  	 * Looks up one association by its primary key; the forUpdate flag is handed to selectOne
  	 * unchanged.
  	 */
  	private DiscoveryAssociation findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
		return (DiscoveryAssociation) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.discovery_association_id, a1.discovery_id, a1.dcm_object_id", "discovery_association a1", "a1.discovery_association_id = ?", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryAssociation(rset);
			}
		}.selectOne(forUpdate);
  	}
 	/**
 	 * Reads without requesting a row lock, because forUpdate is passed as false.
 	 */
 	public DiscoveryAssociation findByPrimaryKey(Connection conn, final int id) throws SQLException {
 		return findByPrimaryKey(conn, false, id);
  	}
  	/**
  	 * Matches on dcm_object_id, so the collection holds every association for one managed system,
  	 * each built by newDiscoveryAssociation.
  	 */
  	private Collection findByManagedSystemId(Connection conn, boolean forUpdate, final int managedSystemId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.discovery_association_id, a1.discovery_id, a1.dcm_object_id", "discovery_association a1", "a1.dcm_object_id = ?", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, managedSystemId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryAssociation(rset);
			}
		}.select(forUpdate);
  	}
 	public Collection findByManagedSystemId(Connection conn, final int managedSystemId) throws SQLException {
 		return findByManagedSystemId(conn, false, managedSystemId);
  	}
  	/**
  	 * Matches on discovery_id, so the collection holds every managed system association recorded
  	 * for one discovery.
  	 */
  	private Collection findByDiscoveryId(Connection conn, boolean forUpdate, final int discoveryId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.discovery_association_id, a1.discovery_id, a1.dcm_object_id", "discovery_association a1", "a1.discovery_id = ?", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, discoveryId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryAssociation(rset);
			}
		}.select(forUpdate);
  	}
 	public Collection findByDiscoveryId(Connection conn, final int discoveryId) throws SQLException {
 		return findByDiscoveryId(conn, false, discoveryId);
  	}
  	/**
  	 * Expects at most the one pair, since the result goes through selectOne rather than select.
  	 */
  	private DiscoveryAssociation findByDiscoveryAndManagedSystemId(Connection conn, boolean forUpdate, final int discoveryId, final int managedSystemId) throws SQLException {
		return (DiscoveryAssociation) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.discovery_association_id, a1.discovery_id, a1.dcm_object_id", "discovery_association a1", "(a1.discovery_id = ? AND a1.dcm_object_id = ?)", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The bind order follows the where clause: discoveryId fills the first placeholder
				// and managedSystemId the second.
				stmt.setInt(1, discoveryId);
				stmt.setInt(2, managedSystemId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryAssociation(rset);
			}
		}.selectOne(forUpdate);
  	}
 	public DiscoveryAssociation findByDiscoveryAndManagedSystemId(Connection conn, final int discoveryId, final int managedSystemId) throws SQLException {
 		return findByDiscoveryAndManagedSystemId(conn, false, discoveryId, managedSystemId);
  	}
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// The empty where clause selects every row, ordered by discovery_id. There is no
				// bindParams override because the query has no placeholders.
				return new SqlStatement("a1.discovery_association_id, a1.discovery_id, a1.dcm_object_id", "discovery_association a1", "", "a1.discovery_id");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDiscoveryAssociation(rset);
			}
		}.select(forUpdate);
	}
	/**
	 * @see DiscoveryAssociationDAO#findAll(Connection)
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}
	
  	/**
  	 * The order is discovery_id, dcm_object_id, then the id. That matches both the INSERT column
  	 * list, where the id is the key column, and the UPDATE statement, where it fills the WHERE
  	 * key. The returned count of 3 is not used by the callers here.
  	 */
  	protected static int bindEntity(PreparedStatement stmt, int id, DiscoveryAssociation value) throws SQLException {
		stmt.setInt(1, value.getDiscoveryId());
		stmt.setInt(2, value.getManagedSystemId());
		stmt.setInt(3, id);
		return 3;
  	}
  	/**
  	 * Fills the eight audit placeholders in column order. The time is the current moment, the user
  	 * name comes from AuditManager, and the business context is fixed text. The entity values come
  	 * from the object passed in: the new values for an update, and the row as read before removal
  	 * for a delete.
  	 */
  	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, DiscoveryAssociation value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getDiscoveryId());
		stmt.setInt(8, value.getManagedSystemId());
	}
  	public static void insertEntity(Connection conn, final DiscoveryAssociation value) throws SQLException {
  		new SqlUpdateStatementTemplate(conn) {
  	  		protected String getSql() {
  	  			return "INSERT INTO discovery_association (discovery_id, dcm_object_id, discovery_association_id) VALUES (?, ?, ?)";
  	  		}
  	  		protected void bindParams(PreparedStatement stmt) throws SQLException {
  	  			bindEntity(stmt, value.getId(), value);
  	  		}
  		}.update();
		// The audit row is written after the main insert, on the same connection, so it records
		// the id already bound into the table row.
		if (AuditScope.isTableAuditable(conn, "discovery_association", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
	  	  		protected String getSql() {
	  	  			return "INSERT INTO discovery_association_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, discovery_association_id, discovery_id, dcm_object_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
	  	  		}
	  	  		protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
	  	  		}
	  		}.update();
		}
  	}
  	/**
	 * @see DiscoveryAssociationDAO#insert(Connection, DiscoveryAssociation)
  	 */
  	public int insert(Connection conn, DiscoveryAssociation value) throws SQLException {
  		// A negative id means none has been assigned yet. In that case the next value of
  		// sq_disc_id is taken; an id of zero or more is kept as given. Example: an id of -1 with
  		// the sequence yielding 42 inserts a row with key 42 and returns 42.
  		final int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_disc_id");
  		// The id must be stored on the object before insertEntity runs, because both the table
  		// insert and the audit row read it through value.getId().
  		value.setId(id);
  		insertEntity(conn, value);
  		return id;
  	}
  	/**
  	 * Overwrites discovery_id and dcm_object_id of the row whose key is value.getId(). The key
  	 * itself cannot be changed this way.
  	 */
  	public static void updateEntity(Connection conn, final DiscoveryAssociation value) throws SQLException {
  		new SqlUpdateStatementTemplate(conn) {
  	  		protected String getSql() {
  	  			return "UPDATE discovery_association SET discovery_id = ?, dcm_object_id = ? WHERE discovery_association_id = ?";
  	  		}
  	  		protected void bindParams(PreparedStatement stmt) throws SQLException {
  				bindEntity(stmt, value.getId(), value);
  	  		}
  		}.update();
		// The audit row is written whenever the table is auditable, independent of how many rows
		// the UPDATE touched.
		if (AuditScope.isTableAuditable(conn, "discovery_association", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id"); 	
			new SqlUpdateStatementTemplate(conn) {
	  	  		protected String getSql() {
	  	  			return "INSERT INTO discovery_association_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, discovery_association_id, discovery_id, dcm_object_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
	  	  		}
	  	  		protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
	  	  		}
	  		}.update();
		}
  	}
  	public static void deleteEntity(Connection conn, final int id) throws SQLException {
		// When the table is audited, the row is read before the DELETE, since its values are gone
		// afterwards. If no row has this id, no audit row is written.
		if (AuditScope.isTableAuditable(conn, "discovery_association", 1)) {
			final DiscoveryAssociation value = (DiscoveryAssociation) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement("a1.discovery_association_id, a1.discovery_id, a1.dcm_object_id", "discovery_association a1", "a1.discovery_association_id = ?", null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newDiscoveryAssociation(rset);
				}
			}.selectOne(false);
			if (value != null) {
				final int auditId = DatabaseHelper.getNextId(conn, "sq_audit_id");
	  			new SqlUpdateStatementTemplate(conn) {
	  	  			protected String getSql() {
	  	  				return "INSERT INTO discovery_association_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, discovery_association_id, discovery_id, dcm_object_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
	  	  			}
	  	  			protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditId, value);
	  	  			}
	  			}.update();
			}
		}
 		// The DELETE runs whether or not auditing applies. An id with no matching row affects
 		// nothing.
 		new SqlUpdateStatementTemplate(conn) {
  	  		protected String getSql() {
  	  			return "DELETE FROM discovery_association WHERE discovery_association_id = ?";
  	  		}
  	  		protected void bindParams(PreparedStatement stmt) throws SQLException {
  				stmt.setInt(1, id);
  	  		}
  		}.update();
  	}
  	/**
  	 * Instance entry point for the DAO interface; it delegates to the static deleteEntity so both
  	 * paths share the same audit handling.
  	 */
  	public void delete(Connection conn, int id) throws SQLException {
  		deleteEntity(conn, id);
  	}
}
