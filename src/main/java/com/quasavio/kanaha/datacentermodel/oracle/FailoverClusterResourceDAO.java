/*
 * Maps failover cluster resources between Java objects and two tables that share one id: a
 * failover_cluster_resource row and a dcm_object row. Every finder builds an anonymous
 * SqlSelectStatementTemplate whose ten-column select list is read by position in
 * newFailoverClusterResource. Each public finder calls a private overload with forUpdate set to
 * false. Insert and update write the dcm_object part through DcmObjectDAO first, then this table,
 * then an optional audit row. Delete runs in reverse order and writes its audit row before
 * removing anything. bindEntity and bindEntityAudit bind parameters by index, so their order must
 * stay in step with the SQL strings.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.FailoverClusterResource;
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
	 * Holds no instance state; each query lives in an anonymous template, and the static entity
	 * helpers can be called by other DAOs without an instance.
	 */
	public class FailoverClusterResourceDAO implements com.quasavio.kanaha.datacentermodel.dao.FailoverClusterResourceDAO {
		/**
		 * Reads columns 1 to 10 by position in the order of the select list used by every finder.
		 * locked_until, device_model_id, physical_container_id and cluster_domain_id go through
		 * SqlStatementHelper into the Long or Integer setters, while id, row_version and the type
		 * id are read as plain ints.
		 */
		public static FailoverClusterResource newFailoverClusterResource(ResultSet rset) throws SQLException {
			FailoverClusterResource newObject = new FailoverClusterResource();
			newObject.setId(rset.getInt(1));
			newObject.setName(rset.getString(2));
			newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
			newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
			newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
			newObject.setLocale(rset.getString(6));
			newObject.setRowVersion(rset.getInt(7));
			// The stored integer type id is turned into a DcmObjectType before it is set.
			newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
			
			// Columns 9 and 10 come from failover_cluster_resource (a1); columns 2 to 8 come from
			// dcm_object (a2).
			newObject.setClusterDomainId(SqlStatementHelper.getInteger(rset, 9));
		newObject.setState(rset.getString(10));
			
			return newObject;
		}
		
		/**
		 * Uses the same SQL as findByPrimaryKey and returns the single row from selectOne;
		 * forUpdate is passed through to the template.
		 */
		private FailoverClusterResource findById(Connection conn, boolean forUpdate, final int id) throws SQLException {
			return (FailoverClusterResource)new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					// The WHERE clause has one placeholder, the id, which bindParams binds at
					// index 1; the second condition joins the two tables on the shared id.
					return new SqlStatement("a1.failover_cluster_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.cluster_domain_id, a1.state",
						"failover_cluster_resource a1, dcm_object a2", "a1.failover_cluster_resource_id = ? AND a1.failover_cluster_resource_id = a2.id", null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newFailoverClusterResource(rset);
				}
			}.selectOne(forUpdate);
		}

		/**
		 * @see com.quasavio.kanaha.datacentermodel.dao.FailoverClusterResourceDAO#findById(Connection, int)
		 */
		public FailoverClusterResource findById(Connection conn, final int id) throws SQLException {
			return findById(conn, false, id);
		}
		
		/**
		 * Returns a Collection because this query does not require names to be unique, so every
		 * matching row is mapped. The null fourth argument leaves the result without an ORDER BY.
		 */
		private Collection findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
			return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement("a1.failover_cluster_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.cluster_domain_id, a1.state",
						"failover_cluster_resource a1, dcm_object a2", "a1.failover_cluster_resource_id = a2.id AND a2.name = ?", null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setString(1, name);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newFailoverClusterResource(rset);
				}
			}.select(forUpdate);
		}

		/**
		 * @see com.quasavio.kanaha.datacentermodel.dao.FailoverClusterResourceDAO#findByName(Connection, String)
		 */
		public Collection findByName(Connection conn, final String name) throws SQLException {
			return findByName(conn, false, name);
		}
		
		/**
		 * Filters on both name and cluster domain and reads the result with selectOne, so the
		 * caller gets a single object instead of a collection.
		 */
		private FailoverClusterResource findByNameAndClusterDomainId(Connection conn, boolean forUpdate, final String name, final Integer clusterDomainId) throws SQLException {
			return (FailoverClusterResource)new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement("a1.failover_cluster_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.cluster_domain_id, a1.state",
						"failover_cluster_resource a1, dcm_object a2", "a1.failover_cluster_resource_id = a2.id AND (a2.name = ? AND a1.cluster_domain_id = ?)", null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setString(1, name);
							// clusterDomainId is an Integer, so it is bound through
							// SqlStatementHelper.setInteger rather than stmt.setInt.
							SqlStatementHelper.setInteger(stmt, 2, clusterDomainId);
						
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newFailoverClusterResource(rset);
				}
			}.selectOne(forUpdate);
		}

		/**
		 * @see com.quasavio.kanaha.datacentermodel.dao.FailoverClusterResourceDAO#findByNameAndClusterDomainId(Connection, String, Integer)
		 */
		public FailoverClusterResource findByNameAndClusterDomainId(Connection conn, final String name, final Integer clusterDomainId) throws SQLException {
			return findByNameAndClusterDomainId(conn, false, name, clusterDomainId);
		}
		
		/**
		 * The query has no placeholders, so the template gets no bindParams override; the fourth
		 * argument orders the rows by id.
		 */
		private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
			return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement("a1.failover_cluster_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.cluster_domain_id, a1.state",
						"failover_cluster_resource a1, dcm_object a2", "a1.failover_cluster_resource_id = a2.id", "a1.failover_cluster_resource_id");
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newFailoverClusterResource(rset);
				}
			}.select(forUpdate);
		}

		/**
		 * @see com.quasavio.kanaha.datacentermodel.dao.FailoverClusterResourceDAO#findAll(Connection)
		 */
		public Collection findAll(Connection conn) throws SQLException {
			return findAll(conn, false);
		}
		
		/**
		 * Runs the same query as findById, kept as a separate entry point for the interface's
		 * findByPrimaryKey.
		 */
		private FailoverClusterResource findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
			return (FailoverClusterResource)new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement("a1.failover_cluster_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.cluster_domain_id, a1.state",
						"failover_cluster_resource a1, dcm_object a2", "a1.failover_cluster_resource_id = ? AND a1.failover_cluster_resource_id = a2.id", null);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newFailoverClusterResource(rset);
				}
			}.selectOne(forUpdate);
		}

		/**
		 * @see com.quasavio.kanaha.datacentermodel.dao.FailoverClusterResourceDAO#findByPrimaryKey(Connection, int)
		 */
		public FailoverClusterResource findByPrimaryKey(Connection conn, final int id) throws SQLException {
			return findByPrimaryKey(conn, false, id);
		}
		
		/**
		 * Binds cluster_domain_id, state and then id. This order fits both the INSERT column list
		 * and the UPDATE statement, whose WHERE id comes last, so one binder serves both. It
		 * returns 3, the last index bound; the initial 0 is always overwritten.
		 */
		protected static int bindEntity(PreparedStatement stmt, int id, FailoverClusterResource value) throws SQLException {
			int idx = 0;
			
						SqlStatementHelper.setInteger(stmt, 1, value.getClusterDomainId());
		stmt.setString(2, value.getState());
			stmt.setInt(3, id);
			idx = 3;
			
			return idx;
		}
		
		/**
		 * Binds the eight audit columns in the order of the _AUD INSERT list. The audit time is
		 * taken when binding happens, and the business context is always the fixed text.
		 */
		protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, FailoverClusterResource value) throws SQLException {
			stmt.setInt(1, auditOperationId);
			SqlStatementHelper.setDate(stmt, 2, new Date());
			stmt.setString(3, AuditManager.getAuditUserName());
			stmt.setString(4, "No business context");
			stmt.setInt(5, auditOperationTypeId);
			
			// Uses value.getId(), so the object must already carry its id; insert sets it before
			// this runs.
			stmt.setInt(6, value.getId());
			
						SqlStatementHelper.setInteger(stmt, 7, value.getClusterDomainId());
		stmt.setString(8, value.getState());
		}

		/**
		 * This method is used as a helper by other entity DAOs to create record in the Database for FailoverClusterResource.
		 * @param value A valid reference to FailoverClusterResource.
		 */
		public static void insertEntity(Connection conn, final FailoverClusterResource value) throws SQLException {
			DcmObjectDAO.insertEntity(conn, value);
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO failover_cluster_resource (cluster_domain_id, state, failover_cluster_resource_id) VALUES (?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntity(stmt, value.getId(), value);
				}
			}.update();
			
			// A new audit id is drawn from sq_audit_id only when the table is auditable, so
			// sequence values are not used up otherwise.
			if (AuditScope.isTableAuditable(conn, "failover_cluster_resource", 1)) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO failover_cluster_resource_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, failover_cluster_resource_id, cluster_domain_id, state) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
					}
				}.update();
			}
}

		/**
		 * @see com.quasavio.kanaha.datacentermodel.dao.FailoverClusterResourceDAO#insert(Connection, FailoverClusterResource)
		 */
		public int insert(Connection conn, FailoverClusterResource value) throws SQLException {
			// A negative id means none is assigned yet. For example, -1 takes the next
			// sq_object_id value, while 0 or 42 is kept as is. The caller's object is changed to
			// carry the chosen id.
			int id = (value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id"));
			value.setId(id);
			insertEntity(conn, value);
			return id;
		}
		
		/**
		 * This method is used as a helper by other entity DAOs to update record in the Database for FailoverClusterResource.
		 * @param value A valid reference to FailoverClusterResource.
		 */
		public static void updateEntity(Connection conn, final FailoverClusterResource value) throws SQLException {
			DcmObjectDAO.updateEntity(conn, value);
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "UPDATE failover_cluster_resource SET cluster_domain_id = ?, state = ? WHERE failover_cluster_resource_id = ?";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntity(stmt, value.getId(), value);
				}
			}.update();
			
			// Same audit check as insertEntity; without it, update leaves no audit trail but still
			// succeeds.
			if (AuditScope.isTableAuditable(conn, "failover_cluster_resource", 1)) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO failover_cluster_resource_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, failover_cluster_resource_id, cluster_domain_id, state) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
					}
				}.update();
			}
}

		/**
		 * @see com.quasavio.kanaha.datacentermodel.dao.FailoverClusterResourceDAO#update(Connection, FailoverClusterResource)
		 */
		public void update(Connection conn, FailoverClusterResource value) throws SQLException {
			// Exists so the instance interface can reach the static helper that other DAOs also
			// call.
			updateEntity(conn, value);
		}
		
		/**
		 * This method is used as a helper by other entity DAOs to delete record from the Database for FailoverClusterResource.
		 * @param id The id of the instance of FailoverClusterResource which has to be deleted.
		 */
		public static void deleteEntity(Connection conn, final int id) throws SQLException {
			if (AuditScope.isTableAuditable(conn, "failover_cluster_resource", 1)) {
				final FailoverClusterResource value = (FailoverClusterResource)new SqlSelectStatementTemplate(conn) {
					protected SqlStatement getSql() {
						return new SqlStatement("a1.failover_cluster_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.cluster_domain_id, a1.state",
							"failover_cluster_resource a1, dcm_object a2", "a1.failover_cluster_resource_id = ? AND a1.failover_cluster_resource_id = a2.id", null);
					}

					protected void bindParams(PreparedStatement stmt) throws SQLException {
						stmt.setInt(1, id);
					}

					protected Object getValueObject(ResultSet rset) throws SQLException {
						return newFailoverClusterResource(rset);
					}
				}.selectOne(false);
				
				// If no row matches the id, no audit row is written, but the two deletes below
				// still run.
				if (value != null) {
					final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
					
					new SqlUpdateStatementTemplate(conn) {
						protected String getSql() {
							return "INSERT INTO failover_cluster_resource_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, failover_cluster_resource_id, cluster_domain_id, state) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
						}

						protected void bindParams(PreparedStatement stmt) throws SQLException {
							bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
						}
					}.update();
				}
			}
			
			// Removes the child row before the dcm_object row, the reverse of the insert order, so
			// the shared id remains valid while this row exists.
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "DELETE FROM failover_cluster_resource WHERE failover_cluster_resource_id = ?";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}
			}.update();
			// The parent row goes last, after both the audit insert and the child delete have used
			// the id.
			DcmObjectDAO.deleteEntity(conn, id);
		}

		/**
		 * @see com.quasavio.kanaha.datacentermodel.dao.FailoverClusterResourceDAO#delete(Connection, int)
		 */
		public void delete(Connection conn, int id) throws SQLException {
			deleteEntity(conn, id);
		}
	}
