/*
 * Maps rows of the failover_resource_assoc table to ClusterResourceInFailover objects and back;
 * each row links a failover cluster resource id to a cluster resource id. Reads go through private
 * finders. Each one builds a select-statement template from a column list, table, filter and
 * ordering, binds the key, and turns each row into an object with newClusterResourceInFailover;
 * the public finders fix forUpdate to false. Inserts, updates and deletes run through static
 * entity methods that share bindEntity for the main statement. When AuditScope reports the table
 * auditable, they also write a row to failover_resource_assoc_AUD through bindEntityAudit.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ClusterResourceInFailover;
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

public class ClusterResourceInFailoverDAO implements com.quasavio.kanaha.datacentermodel.dao.ClusterResourceInFailoverDAO {
	/**
	 * Reads by column position, so every select list in this class must name the association id,
	 * the failover cluster resource id and the cluster resource id in exactly that order.
	 */
	public static ClusterResourceInFailover newClusterResourceInFailover(ResultSet rset) throws SQLException {
		ClusterResourceInFailover newObject = new ClusterResourceInFailover();
		newObject.setId(rset.getInt(1));
		newObject.setFailoverClusterResourceId(rset.getInt(2));
		newObject.setClusterResourceId(rset.getInt(3));
		return newObject;
	}


	/**
	 * Looks up one association by its key column. The forUpdate flag is handed unchanged to
	 * selectOne, and the result is cast because the template returns Object.
	 */
	private ClusterResourceInFailover findById(Connection conn, boolean forUpdate, final int id) throws SQLException {
		return (ClusterResourceInFailover) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.failover_resource_assoc_id, a1.failover_cluster_resource_id, a1.cluster_resource_id",
					"failover_resource_assoc a1",
					"a1.failover_resource_assoc_id = ?",
					null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResourceInFailover(rset);
			}
		}.selectOne(forUpdate);
	}

	public ClusterResourceInFailover findById(Connection conn, int id) throws SQLException {
		return findById(conn, false, id);
	}

	/**
	 * Returns the associations whose failover-side id matches as a collection, since the filter is
	 * not on the key column and may match more than one row.
	 */
	private Collection findByFailoverClusterResourceId(Connection conn, boolean forUpdate, final int failoverClusterResourceId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.failover_resource_assoc_id, a1.failover_cluster_resource_id, a1.cluster_resource_id",
					"failover_resource_assoc a1",
					"a1.failover_cluster_resource_id = ?",
					null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, failoverClusterResourceId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResourceInFailover(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByFailoverClusterResourceId(Connection conn, int failoverClusterResourceId) throws SQLException {
		return findByFailoverClusterResourceId(conn, false, failoverClusterResourceId);
	}

	/**
	 * Same shape as the failover-side finder, but it filters on the cluster resource id column
	 * instead.
	 */
	private Collection findByClusterResourceId(Connection conn, boolean forUpdate, final int clusterResourceId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.failover_resource_assoc_id, a1.failover_cluster_resource_id, a1.cluster_resource_id",
					"failover_resource_assoc a1",
					"a1.cluster_resource_id = ?",
					null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, clusterResourceId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResourceInFailover(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByClusterResourceId(Connection conn, int clusterResourceId) throws SQLException {
		return findByClusterResourceId(conn, false, clusterResourceId);
	}

	/**
	 * Binds no parameters because the filter is empty; rows come back sorted by association id.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.failover_resource_assoc_id, a1.failover_cluster_resource_id, a1.cluster_resource_id",
					"failover_resource_assoc a1",
					"",
					"a1.failover_resource_assoc_id");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResourceInFailover(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Runs the same query as the private findById, so both lookups return the same row for a given
	 * id.
	 */
	private ClusterResourceInFailover findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
		return (ClusterResourceInFailover) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.failover_resource_assoc_id, a1.failover_cluster_resource_id, a1.cluster_resource_id",
					"failover_resource_assoc a1",
					"a1.failover_resource_assoc_id = ?",
					null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newClusterResourceInFailover(rset);
			}
		}.selectOne(forUpdate);
	}

	public ClusterResourceInFailover findByPrimaryKey(Connection conn, int id) throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}


	/**
	 * Binds in the order shared by the INSERT and UPDATE statements: the two foreign ids first,
	 * then the association id last. That lets one binder fit both the VALUES list and the SET ...
	 * WHERE form. The returned 3 is the number of parameters bound. The id is taken from the
	 * argument, and every caller here passes value.getId().
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, ClusterResourceInFailover value) throws SQLException {
		stmt.setInt(1, value.getFailoverClusterResourceId());
		stmt.setInt(2, value.getClusterResourceId());
		stmt.setInt(3, id);
		return 3;
	}


	/**
	 * Fills the eight audit columns. The first five are the audit id from the caller, the current
	 * time, the user name from AuditManager, a fixed business-context text and the operation type;
	 * the last three are the entity's column values as they stand in the object.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, ClusterResourceInFailover value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);

		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getFailoverClusterResourceId());
		stmt.setInt(8, value.getClusterResourceId());
	}


	/**
	 * Writes the association row first and the audit row second, so the audit copy holds the
	 * values just stored. The value must already carry its id, which insert assigns.
	 */
	public static void insertEntity(Connection conn, final ClusterResourceInFailover value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO failover_resource_assoc (failover_cluster_resource_id, cluster_resource_id, failover_resource_assoc_id) VALUES (?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();
		// Draws an audit id from sq_audit_id only when the table is auditable, so no sequence
		// value is used otherwise.
		if (AuditScope.isTableAuditable(conn, "failover_resource_assoc", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO failover_resource_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, failover_resource_assoc_id, failover_cluster_resource_id, cluster_resource_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	public int insert(Connection conn, ClusterResourceInFailover value) throws SQLException {
		// Keeps a non-negative id as given; only a negative one draws from the sequence. For
		// example, an id of -1 becomes the next sequence value, while 0 is inserted as 0.
		int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_failover_resource_assoc_id");
		// Stores the id on the object before insertEntity runs, because both the insert binder and
		// the audit binder read it from value.
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}


	/**
	 * Updates the row named by the value's id. The audit row records the new values passed in, not
	 * the ones overwritten.
	 */
	public static void updateEntity(Connection conn, final ClusterResourceInFailover value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE failover_resource_assoc SET failover_cluster_resource_id = ?, cluster_resource_id = ? WHERE failover_resource_assoc_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();
		if (AuditScope.isTableAuditable(conn, "failover_resource_assoc", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO failover_resource_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, failover_resource_assoc_id, failover_cluster_resource_id, cluster_resource_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	public void update(Connection conn, ClusterResourceInFailover value) throws SQLException {
		updateEntity(conn, value);
	}


	/**
	 * When auditing is on, reads the row before removing it. The audit row stores the deleted
	 * values, and they cannot be read once the DELETE has run.
	 */
	public static void deleteEntity(Connection conn, final int id) throws SQLException {
		if (AuditScope.isTableAuditable(conn, "failover_resource_assoc", 1)) {
			ClusterResourceInFailover value = (ClusterResourceInFailover) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.failover_resource_assoc_id, a1.failover_cluster_resource_id, a1.cluster_resource_id",
						"failover_resource_assoc a1",
						"a1.failover_resource_assoc_id = ?",
						null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newClusterResourceInFailover(rset);
				}
			}.selectOne(false);
			// Writes no audit row when no row with this id was found, but the DELETE below still
			// runs.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO failover_resource_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, failover_resource_assoc_id, failover_cluster_resource_id, cluster_resource_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM failover_resource_assoc WHERE failover_resource_assoc_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
	}

	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}

}
