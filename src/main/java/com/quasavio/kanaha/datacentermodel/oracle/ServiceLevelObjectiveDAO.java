/*
 * Moves service level objective rows between the service_level_objective table and
 * ServiceLevelObjective objects over a JDBC Connection that the caller supplies. Each finder
 * builds an anonymous SqlSelectStatementTemplate that supplies the select list, the tables and the
 * where clause, binds the placeholders, and turns each row into an object through
 * newServiceLevelObjective. For that reason every select lists the same five columns in the same
 * order. The public finders pass forUpdate as false to private overloads. Inserts, updates and
 * deletes go through SqlUpdateStatementTemplate, and when AuditScope reports the table auditable
 * each one also writes a service_level_objective_AUD row bound by bindEntityAudit.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ServiceLevelObjective;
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

public class ServiceLevelObjectiveDAO implements com.quasavio.kanaha.datacentermodel.dao.ServiceLevelObjectiveDAO {

    /**
     * Reads the columns by position, not by name, so each select must return slo_id, slo_type_id,
     * sla_id, cluster_id and value in that order. Cluster id goes through
     * SqlStatementHelper.getInteger rather than getInt because the external finders below select
     * rows whose cluster_id IS NULL.
     */
    public static ServiceLevelObjective newServiceLevelObjective(ResultSet rset)
		    throws SQLException {
        ServiceLevelObjective newObject = new ServiceLevelObjective();
        newObject.setId(rset.getInt(1));
		newObject.setTypeId(rset.getInt(2));
		newObject.setSlaId(rset.getInt(3));
		newObject.setClusterId(SqlStatementHelper.getInteger(rset, 4));
		newObject.setValue(rset.getDouble(5));
        return newObject;
    }

	/**
	 * Returns the single match cast from selectOne, which receives the forUpdate flag unchanged;
	 * the where clause matches on the primary key.
	 */
	private ServiceLevelObjective findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
		return (ServiceLevelObjective)
		    new SqlSelectStatementTemplate(conn) {
		        protected SqlStatement getSql() {
		          return new SqlStatement(
		                  "a1.slo_id, a1.slo_type_id, a1.sla_id, a1.cluster_id, a1.value",
		                  "service_level_objective a1",
		                  "a1.slo_id = ?",
		                  null);
		        }
		        protected void bindParams(PreparedStatement stmt)
		              throws SQLException {
		          stmt.setInt(1, id);
		        }
		        protected Object getValueObject(ResultSet rset)
		              throws SQLException {
		            return newServiceLevelObjective(rset);
		        }
		    }.selectOne(forUpdate);
	}

	/**
	 * Public form that always passes forUpdate as false.
	 */
	public ServiceLevelObjective findByPrimaryKey(Connection conn, int id) throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Joins the objective to its type row so that the type name can be matched, while only the a2
	 * objective columns are selected for newServiceLevelObjective.
	 */
	private ServiceLevelObjective findByClusterIdAndName(Connection conn, boolean forUpdate, final Integer clusterId, final String name) throws SQLException {
		return (ServiceLevelObjective)
		    new SqlSelectStatementTemplate(conn) {
		        protected SqlStatement getSql() {
		          return new SqlStatement(
		                  "a2.slo_id, a2.slo_type_id, a2.sla_id, a2.cluster_id, a2.value",
		                  "service_level_objective_type a1, service_level_objective a2",
		                  "a1.name = ? AND a1.slo_type_id = a2.slo_type_id AND a2.cluster_id = ?",
		                  null);
		        }
		        protected void bindParams(PreparedStatement stmt)
		              throws SQLException {
		          // Indexes follow the order of the placeholders in the where clause, not the
		          // order of these calls: name is parameter 1 and cluster id is parameter 2.
		          SqlStatementHelper.setInteger(stmt, 2, clusterId);
		          stmt.setString(1, name);
		        }
		        protected Object getValueObject(ResultSet rset)
		              throws SQLException {
		            return newServiceLevelObjective(rset);
		        }
		    }.selectOne(forUpdate);
	}

	public ServiceLevelObjective findByClusterIdAndName(Connection conn, Integer clusterId, String name) throws SQLException {
		return findByClusterIdAndName(conn, false, clusterId, name);
	}

	/**
	 * Returns every objective whose cluster_id matches, collected by select rather than selectOne.
	 */
	private Collection findByClusterId(Connection conn, boolean forUpdate, final Integer clusterId) throws SQLException {
		return
		    new SqlSelectStatementTemplate(conn) {
		        protected SqlStatement getSql() {
		          return new SqlStatement(
		                  "a1.slo_id, a1.slo_type_id, a1.sla_id, a1.cluster_id, a1.value",
		                  "service_level_objective a1",
		                  "a1.cluster_id = ?",
		                  null);
		        }
		        protected void bindParams(PreparedStatement stmt)
		              throws SQLException {
		          SqlStatementHelper.setInteger(stmt, 1, clusterId);
		        }
		        protected Object getValueObject(ResultSet rset)
		              throws SQLException {
		            return newServiceLevelObjective(rset);
		        }
		    }.select(forUpdate);
	}

	public Collection findByClusterId(Connection conn, Integer clusterId) throws SQLException {
		return findByClusterId(conn, false, clusterId);
	}

	/**
	 * Goes through service_level_agreement, so the result holds the objectives of every SLA of the
	 * application, internal or external, with or without a cluster.
	 */
	private Collection findByApplicationId(Connection conn, boolean forUpdate, final int applicationId) throws SQLException {
		return
		    new SqlSelectStatementTemplate(conn) {
		        protected SqlStatement getSql() {
		          return new SqlStatement(
		                  "a2.slo_id, a2.slo_type_id, a2.sla_id, a2.cluster_id, a2.value",
		                  "service_level_agreement a1, service_level_objective a2",
		                  "a1.application_id = ? AND a1.sla_id = a2.sla_id",
		                  null);
		        }
		        protected void bindParams(PreparedStatement stmt)
		              throws SQLException {
		          stmt.setInt(1, applicationId);
		        }
		        protected Object getValueObject(ResultSet rset)
		              throws SQLException {
		            return newServiceLevelObjective(rset);
		        }
		    }.select(forUpdate);
	}

	public Collection findByApplicationId(Connection conn, int applicationId) throws SQLException {
		return findByApplicationId(conn, false, applicationId);
	}

	// METHOD for an SLO by type name and internal flag in the given cluster
	private ServiceLevelObjective findByClusterIdAndNameAndInternal(Connection conn, boolean forUpdate, final Integer clusterId, final String name, final boolean internal) throws SQLException {
		return (ServiceLevelObjective)
		    new SqlSelectStatementTemplate(conn) {
		        // The where clause has three placeholders in this order: type name, isinternal
		        // flag, then cluster id.
		        protected SqlStatement getSql() {
		          return new SqlStatement(
		                  "a2.slo_id, a2.slo_type_id, a2.sla_id, a2.cluster_id, a2.value",
		                  "service_level_objective_type a1, service_level_objective a2",
		                  "(a1.name = ? AND a1.isinternal = ?) AND a1.slo_type_id = a2.slo_type_id AND a2.cluster_id = ?",
		                  null);
		        }
		        protected void bindParams(PreparedStatement stmt)
		              throws SQLException {
		          // Bound out of call order but by index, matching the where clause: 3 is cluster
		          // id, 1 is name and 2 is the internal flag.
		          SqlStatementHelper.setInteger(stmt, 3, clusterId);
		          stmt.setString(1, name);
		          SqlStatementHelper.setBoolean(stmt, 2, internal);
		        }
		        protected Object getValueObject(ResultSet rset)
		              throws SQLException {
		            return newServiceLevelObjective(rset);
		        }
		    }.selectOne(forUpdate);
	}

	public ServiceLevelObjective findByClusterIdAndNameAndInternal(Connection conn, Integer clusterId, String name, boolean internal) throws SQLException {
		return findByClusterIdAndNameAndInternal(conn, false, clusterId, name, internal);
	}

	// METHOD for external SLOs (with cluster_id = NULL) for given application
	private Collection findExternalByApplicationId(Connection conn, boolean forUpdate, final int applicationId) throws SQLException {
		return
		    new SqlSelectStatementTemplate(conn) {
		        protected SqlStatement getSql() {
		          // The isinternal='N' test and the cluster_id IS NULL test are written into the
		          // SQL as literals, so applicationId is the only bound parameter.
		          return new SqlStatement(
		                  "slo.slo_id, slo.slo_type_id, slo.sla_id, slo.cluster_id, slo.value",
		                  "service_level_objective slo, service_level_agreement sla, service_level_objective_type slo_type ",
		                  "slo.sla_id = sla.sla_id AND slo.slo_type_id = slo_type.slo_type_id AND slo_type.isinternal='N' AND " +
		                  "slo.cluster_id IS NULL AND sla.application_id = ?",
		                  null);
		        }
		        protected void bindParams(PreparedStatement stmt)
		              throws SQLException {
		          stmt.setInt(1, applicationId);
		        }
		        protected Object getValueObject(ResultSet rset)
		              throws SQLException {
		            return newServiceLevelObjective(rset);
		        }
		    }.select(forUpdate);
	}

	public Collection findExternalByApplicationId(Connection conn, int applicationId) throws SQLException {
		return findExternalByApplicationId(conn, false, applicationId);
	}

	// METHOD for external SLO by type (with cluster_id = NULL) for given application
	private ServiceLevelObjective findExternalByApplicationIdAndType(Connection conn, boolean forUpdate, final int applicationId, final int typeId) throws SQLException {
		return (ServiceLevelObjective)
		    new SqlSelectStatementTemplate(conn) {
		        protected SqlStatement getSql() {
		          // Same three-table filter as findExternalByApplicationId plus a type match;
		          // parameter 1 is the application id and parameter 2 is the type id.
		          return new SqlStatement(
		                  "slo.slo_id, slo.slo_type_id, slo.sla_id, slo.cluster_id, slo.value",
		                  "service_level_objective slo, service_level_agreement sla, service_level_objective_type slo_type ",
		                  "slo.sla_id = sla.sla_id AND slo.slo_type_id = slo_type.slo_type_id AND slo_type.isinternal='N' AND " +
		                  "slo.cluster_id IS NULL AND sla.application_id = ? AND slo.slo_type_id = ?",
		                  null);
		        }
		        protected void bindParams(PreparedStatement stmt)
		              throws SQLException {
		          stmt.setInt(1, applicationId);
		          stmt.setInt(2, typeId);
		        }
		        protected Object getValueObject(ResultSet rset)
		              throws SQLException {
		            return newServiceLevelObjective(rset);
		        }
		    }.selectOne(forUpdate);
	}

	public ServiceLevelObjective findExternalByApplicationIdAndType(Connection conn, int applicationId, int typeId) throws SQLException {
		return findExternalByApplicationIdAndType(conn, false, applicationId, typeId);
	}

    /**
     * Binds type, SLA, cluster id and value, then the id as the fifth parameter. That order fits
     * both the INSERT, which lists slo_id last for this reason, and the UPDATE, whose WHERE slo_id
     * = ? comes after its four SET placeholders. The return value is the last index used, which is
     * always 5.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, ServiceLevelObjective value) throws SQLException {
      int paramIndex = 0;
				  	stmt.setInt(++paramIndex, value.getTypeId());
				  	stmt.setInt(++paramIndex, value.getSlaId());
				  	SqlStatementHelper.setInteger(stmt, ++paramIndex, value.getClusterId());
				  	stmt.setDouble(++paramIndex, value.getValue());
				    stmt.setInt(++paramIndex, id);
      return paramIndex;
    }

		/**
		 * Binds all ten placeholders of the audit INSERT in its column order. First come five
		 * audit fields: the audit id, the current time, the user name from AuditManager, a fixed
		 * business context string and the operation type id. Then come the entity's id, type, SLA,
		 * cluster id and value, read from value at bind time.
		 */
		protected static void bindEntityAudit(
		    PreparedStatement stmt,
		    int auditOperationTypeId,
		    int auditOperationId,
		    ServiceLevelObjective value)
		throws SQLException {
		  int paramIndex = 0;
		  stmt.setInt(++paramIndex, auditOperationId);
		  SqlStatementHelper.setDate(stmt, ++ paramIndex, new Date());
		  stmt.setString(++paramIndex, AuditManager.getAuditUserName());
		  stmt.setString(++paramIndex, "No business context");
		  stmt.setInt(++paramIndex, auditOperationTypeId);
					  	stmt.setInt(++paramIndex, value.getId());
					  	stmt.setInt(++paramIndex, value.getTypeId());
					  	stmt.setInt(++paramIndex, value.getSlaId());
					  	SqlStatementHelper.setInteger(stmt, ++paramIndex, value.getClusterId());
					  	stmt.setDouble(++paramIndex, value.getValue());
		}

    /**
     * Writes value.getId() as given and never allocates an id; insert does that before calling
     * here. The audit row is written only after the base INSERT, on the same connection, and a
     * failing audit INSERT is not undone here. Whether the base row survives is left to the
     * caller's transaction handling.
     */
    public static void insertEntity(Connection conn, final ServiceLevelObjective value) throws SQLException {
      new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
              return "INSERT INTO service_level_objective (slo_type_id, sla_id, cluster_id, value, slo_id)" +
					  " VALUES (?, ?, ?, ?, ?)";
          }
          protected void bindParams(PreparedStatement stmt) throws SQLException {
            bindEntity(stmt, value.getId(), value);
          }
      }.update();
      // The audit check is made on every call, after the data row is written, so the audit row
      // records the values just inserted.
      if (AuditScope.isTableAuditable(conn, "service_level_objective", 1)) {
		// Each audit row takes its own id from the sq_audit_id sequence; the id is declared final
		// so the anonymous template can read it.
		final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
		new SqlUpdateStatementTemplate(conn) {
		    protected String getSql() {
		        return "INSERT INTO service_level_objective_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, slo_id, slo_type_id, sla_id, cluster_id, value)" +
		          	  " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		    }
		    protected void bindParams(PreparedStatement stmt) throws SQLException {
		      // The INSERT operation type ties this audit row to the creation of the row.
		      bindEntityAudit(stmt,AuditOperationType.INSERT.getId(),auditOperationId,value);
		    }
		}.update();
      }
    }

    /**
     * A non-negative id is kept as supplied, and 0 is kept too. A negative id, for example -1, is
     * replaced by the next sq_slo_id value. That value is stored back into value before
     * insertEntity runs, so the data row, the audit row and the caller's object all carry it, and
     * it is also returned.
     */
    public int insert(Connection conn, ServiceLevelObjective value) throws SQLException {
      int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_slo_id");
      value.setId(id);
      insertEntity(conn, value);
      return id;
    }

    /**
     * Matches on value.getId() through the fifth parameter bound by bindEntity. The audit INSERT
     * that follows does not check how many rows the UPDATE changed, so an id with no row still
     * gets an UPDATE audit entry when the table is auditable.
     */
    public static void updateEntity(Connection conn, final ServiceLevelObjective value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE service_level_objective SET slo_type_id = ?, sla_id = ?, cluster_id = ?, value = ?" +
				" WHERE slo_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(),value);
            }
        }.update();
		if (AuditScope.isTableAuditable(conn, "service_level_objective", 1)) {
		    // A fresh audit id for each update, so repeated updates of one objective leave
		    // separate audit rows.
		    final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO service_level_objective_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, slo_id, slo_type_id, sla_id, cluster_id, value)" +
							  " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
             // Logs the values being written, not the earlier ones, since value is the object
             // passed to the UPDATE.
             bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(),auditOperationId,value);
            }
        }.update();
      }
    }

    /**
     * Delegates to the static updateEntity.
     */
    public void update(Connection conn, ServiceLevelObjective value) throws SQLException {
      updateEntity(conn, value);
    }

    /**
     * When the table is auditable, the current row is read before the DELETE because its values
     * are gone afterwards. This read must come first for the audit row to carry the deleted
     * values.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
      if (AuditScope.isTableAuditable(conn, "service_level_objective", 1)) {
	  final ServiceLevelObjective value =
	  (ServiceLevelObjective)
	  new SqlSelectStatementTemplate(conn) {
	      protected SqlStatement getSql() {
		  return new SqlStatement(
			"a1.slo_id, a1.slo_type_id, a1.sla_id, a1.cluster_id, a1.value",
			"service_level_objective a1",
			"a1.slo_id = ?",
			null);
	      }
	      protected void bindParams(PreparedStatement stmt)
		  throws SQLException {
		  stmt.setInt(1, id);
	      }
	      protected Object getValueObject(ResultSet rset)
		  throws SQLException {
		  return newServiceLevelObjective(rset);
	      }
	  }.selectOne(false);
	  // If no row has this id, no audit row is written, but the DELETE below still runs.
	  if (value != null) {
	      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
	      new SqlUpdateStatementTemplate(conn) {
		      protected String getSql() {
			  return "INSERT INTO service_level_objective_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, slo_id, slo_type_id, sla_id, cluster_id, value)" +
				" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		      }
		      protected void bindParams(PreparedStatement stmt) throws SQLException {
			  bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
		      }
		  }.update();
	  }
      }
      // Runs whether or not auditing applies, and after the audit INSERT when it does; an id with
      // no row deletes nothing.
      new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
              return "DELETE FROM service_level_objective WHERE slo_id = ?";
          }
          protected void bindParams(PreparedStatement stmt) throws SQLException {
              stmt.setInt(1, id);
          }
      }.update();
    }

    /**
     * Delegates to the static deleteEntity, which handles auditing and removal.
     */
    public void delete(Connection conn, int id) throws SQLException {
      deleteEntity(conn, id);
    }
}
