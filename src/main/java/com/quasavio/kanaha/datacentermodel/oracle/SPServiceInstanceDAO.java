/*
 * Maps rows of the sp_service_instance table to SPServiceInstance objects and writes them back,
 * always through a Connection the caller supplies. Each finder builds the same seven-column select
 * in an anonymous SqlSelectStatementTemplate, binds its key (findAll binds none) and turns rows
 * into objects with newSPServiceInstance. Inserts, updates and deletes run through static entity
 * methods built on SqlUpdateStatementTemplate. When AuditScope reports the table auditable, those
 * methods also add a row to sp_service_instance_AUD keyed from the sq_audit_id sequence. The
 * column order in the select lists, in newSPServiceInstance, in the binders and in the insert and
 * update SQL must stay in step.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SPServiceInstance;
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
 * Implements the DAO interface of the same simple name, which is why the interface is written with
 * its full package.
 */
public class SPServiceInstanceDAO implements
		com.quasavio.kanaha.datacentermodel.dao.SPServiceInstanceDAO {

	/**
	 * Reads columns by position, so it depends on every select list in this class naming the
	 * columns in this order: id, subscription, service, status, last_modified_stat,
	 * scheduled_task_id, dcm_object_id.
	 */
	public static SPServiceInstance newSPServiceInstance(ResultSet rset) throws SQLException {
		SPServiceInstance newObject = new SPServiceInstance();
		
		// ResultSet.getInt returns 0 for SQL NULL, so a null in any of the int columns arrives
		// here as 0.
		newObject.setSpServiceInstanceId(rset.getInt(1));
		newObject.setSpSubscriptionId(rset.getInt(2));
		newObject.setSpServiceId(rset.getInt(3));
		newObject.setStatus(rset.getString(4));
		newObject.setLastModifiedStatusTime(rset.getTimestamp(5));
		// The schedule task id goes through SqlStatementHelper.getInteger rather than getInt,
		// matching the Integer type this class uses for that id when binding.
		newObject.setScheduleTaskId(SqlStatementHelper.getInteger(rset, 6));
		newObject.setDcmObjectId(rset.getInt(7));
		return newObject;
	}
	
	/**
	 * Private form that carries the forUpdate flag through to selectOne; the public overload
	 * always passes false.
	 */
	private SPServiceInstance findByPrimaryKey(Connection conn, boolean forUpdate, final int spServiceInstanceId) throws SQLException {
		return (SPServiceInstance) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// The arguments are the select list, the aliased table and the where clause with
				// one placeholder, which bindParams fills.
				return new SqlStatement("a1.sp_service_instance_id, a1.sp_subscription_id, a1.sp_service_id, a1.status, a1.last_modified_stat, a1.scheduled_task_id, a1.dcm_object_id", "sp_service_instance a1", "a1.sp_service_instance_id = ?", null);		
			}
			
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	stmt.setInt(1, spServiceInstanceId);
            }

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSPServiceInstance(rset);
			}	
        }.selectOne(forUpdate);

	}

	/**
	 * Plain lookup by key, never requesting a locking read.
	 */
	public SPServiceInstance findByPrimaryKey(Connection conn, int spServiceInstanceId) throws SQLException {
		return findByPrimaryKey(conn, false, spServiceInstanceId);
	}
	/**
	 * Returns every instance in the given status as a collection, since many rows can share one
	 * status.
	 */
	private Collection findByStatus(Connection conn, boolean forUpdate, final String status) throws SQLException {
		return  new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.sp_service_instance_id, a1.sp_subscription_id, a1.sp_service_id, a1.status, a1.last_modified_stat, a1.scheduled_task_id, a1.dcm_object_id", "sp_service_instance a1", "a1.status = ?", null);		
			}
			
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	// The status is bound as a string and compared for equality, so it must match the
            	// stored value exactly.
            	stmt.setString(1, status);
            }

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSPServiceInstance(rset);
			}	
        }.select(forUpdate);

	}

	public Collection findByStatus(Connection conn, String status) throws SQLException {
		return findByStatus(conn,false, status);
	}
	/**
	 * Uses selectOne and casts, so a subscription is looked up as a single instance rather than a
	 * collection.
	 */
	private SPServiceInstance findBySubscription(Connection conn, boolean forUpdate, final int spSubscriptionId) throws SQLException {
		return (SPServiceInstance) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.sp_service_instance_id, a1.sp_subscription_id, a1.sp_service_id, a1.status, a1.last_modified_stat, a1.scheduled_task_id, a1.dcm_object_id", "sp_service_instance a1", "a1.sp_subscription_id = ?", null);		
			}
			
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	stmt.setInt(1, spSubscriptionId);
            }

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSPServiceInstance(rset);
			}	
        }.selectOne(forUpdate);

	}

	public SPServiceInstance findBySubscription(Connection conn, int spSubscriptionId) throws SQLException {
		return findBySubscription(conn, false, spSubscriptionId);
	}
	/**
	 * Returns all instances of one service; select is used because a service can have several
	 * instances.
	 */
	private Collection findByService(Connection conn, boolean forUpdate, final int spServiceId) throws SQLException {
		return  new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.sp_service_instance_id, a1.sp_subscription_id, a1.sp_service_id, a1.status, a1.last_modified_stat, a1.scheduled_task_id, a1.dcm_object_id", "sp_service_instance a1", "a1.sp_service_id = ?", null);		
			}
			
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	stmt.setInt(1, spServiceId);
            }

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSPServiceInstance(rset);
			}	
        }.select(forUpdate);

	}

	public Collection findByService(Connection conn, int spServiceId) throws SQLException {
		return findByService(conn, false, spServiceId);
	}
	/**
	 * Takes an Integer rather than an int because the schedule task id is handled as an Integer
	 * object throughout this class.
	 */
	private Collection findByScheduleTask(Connection conn, boolean forUpdate, final Integer scheduleTaskId) throws SQLException {
		return  new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.sp_service_instance_id, a1.sp_subscription_id, a1.sp_service_id, a1.status, a1.last_modified_stat, a1.scheduled_task_id, a1.dcm_object_id", "sp_service_instance a1", "a1.scheduled_task_id = ?", null);		
			}
			
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	// Bound through SqlStatementHelper.setInteger instead of setInt, matching the
            	// Integer parameter.
            	SqlStatementHelper.setInteger(stmt, 1, scheduleTaskId);
            }

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSPServiceInstance(rset);
			}	
        }.select(forUpdate);

	}

	public Collection findByScheduleTask(Connection conn, Integer scheduleTaskId) throws SQLException {
		return findByScheduleTask(conn,false, scheduleTaskId);
	}
	
	/**
	 * Reads every row of the table with no filter.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return  new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// The where clause is empty and bindParams is not overridden, so the statement has
				// no placeholders to bind.
				return new SqlStatement("a1.sp_service_instance_id, a1.sp_subscription_id, a1.sp_service_id, a1.status, a1.last_modified_stat, a1.scheduled_task_id, a1.dcm_object_id", "sp_service_instance a1", "", null);		
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSPServiceInstance(rset);
			}	
        }.select(forUpdate);

	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Looks up the single instance that points at a given DCM object id.
	 */
	private SPServiceInstance findByDCMObject(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		return (SPServiceInstance) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.sp_service_instance_id, a1.sp_subscription_id, a1.sp_service_id, a1.status, a1.last_modified_stat, a1.scheduled_task_id, a1.dcm_object_id", "sp_service_instance a1", "a1.dcm_object_id = ?", null);		
			}
			
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	stmt.setInt(1, dcmObjectId);
            }

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSPServiceInstance(rset);
			}	
        }.selectOne(forUpdate);
	}

	public SPServiceInstance findByDCMObject(Connection conn, int dcmObjectId) throws SQLException {
		return findByDCMObject(conn, false, dcmObjectId);
	}
	
    /**
     * Binds the six non-key columns and then the id, in the order used by both the INSERT column
     * list and the UPDATE SET list followed by its WHERE clause, so one binder serves both
     * statements. The id comes in as its own argument rather than from value. The index starts at
     * 1 and ends at 8 after seven binds, so the method returns 7, the number of parameters bound.
     */
    protected static int bindEntity(final PreparedStatement stmt, final int spServiceInstanceId, final SPServiceInstance value) throws SQLException {
        int index = 1;
		stmt.setInt(index++, value.getSpSubscriptionId());
		stmt.setInt(index++, value.getSpServiceId());
		stmt.setString(index++, value.getStatus());
		SqlStatementHelper.setDate(stmt, index++, value.getLastModifiedStatusTime());
		SqlStatementHelper.setInteger(stmt, index++, value.getScheduleTaskId());
		stmt.setInt(index++, value.getDcmObjectId());
		stmt.setInt(index++, spServiceInstanceId);
		return index - 1;
    }

    /**
     * Binds the twelve audit placeholders in the column order of the sp_service_instance_AUD
     * insert. The five audit fields come first, then the seven entity columns with the id leading
     * this time, unlike bindEntity.
     */
    protected static void bindEntityAudit(final PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final SPServiceInstance value) throws SQLException {
        int index = 1;
		stmt.setInt(index++, auditOperationId);
		// The audit time is the moment of binding, not the entity's last modified status time.
		SqlStatementHelper.setDate(stmt, index++, new Date());
		stmt.setString(index++, AuditManager.getAuditUserName());
		stmt.setString(index++, "No business context");
		stmt.setInt(index++, auditOperationTypeId);
		stmt.setInt(index++, value.getSpServiceInstanceId());
		stmt.setInt(index++, value.getSpSubscriptionId());
		stmt.setInt(index++, value.getSpServiceId());
		stmt.setString(index++, value.getStatus());
		SqlStatementHelper.setDate(stmt, index++, value.getLastModifiedStatusTime());
		SqlStatementHelper.setInteger(stmt, index++, value.getScheduleTaskId());
		stmt.setInt(index++, value.getDcmObjectId());
    }
    
    /**
     * Expects the id to be set on value already, as insert does; the data row is written first and
     * the audit row after it on the same connection.
     */
    public static void insertEntity(final Connection conn, final SPServiceInstance value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
        	
			protected String getSql() {
                return "INSERT INTO sp_service_instance (sp_subscription_id, sp_service_id, status, last_modified_stat, scheduled_task_id, dcm_object_id, sp_service_instance_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
			}

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getSpServiceInstanceId(), value);
            }
			 
        }.update();
		// An audit id is drawn from sq_audit_id only when auditing applies, so the sequence is not
		// consumed otherwise.
		if (AuditScope.isTableAuditable(conn, "sp_service_instance", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO sp_service_instance_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sp_service_instance_id, sp_subscription_id, sp_service_id, status, last_modified_stat, scheduled_task_id, dcm_object_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// The audit row records the values just inserted, tagged with the INSERT
					// operation type.
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
    }

	
	/**
	 * Keeps an id of zero or more and draws a new one from sq_object_id only when it is negative.
	 * For example, an id of -1 is replaced by the next sequence value, while an id of 0 is kept.
	 * The chosen id is written back to value before insertEntity runs, because bindEntity reads it
	 * from value.
	 */
	public int insert(Connection conn, SPServiceInstance value) throws SQLException {
		int spServiceInstanceId = value.getSpServiceInstanceId() >= 0 ? 
				value.getSpServiceInstanceId() : DatabaseHelper.getNextId(conn, "sq_object_id");
		value.setSpServiceInstanceId(spServiceInstanceId);
		insertEntity(conn, value);
		return spServiceInstanceId;
	}

	/**
	 * Overwrites all six non-key columns of the row whose id matches value, then records the new
	 * values in the audit table under the UPDATE operation type when auditing applies.
	 */
	public static void updateEntity(final Connection conn, final SPServiceInstance value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
                return "UPDATE sp_service_instance SET sp_subscription_id = ?, sp_service_id = ?, status = ?, last_modified_stat = ?, scheduled_task_id = ?, dcm_object_id = ? WHERE sp_service_instance_id = ?";
			}

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getSpServiceInstanceId(), value);
            }
			 
        }.update();
		
		if (AuditScope.isTableAuditable(conn, "sp_service_instance", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO sp_service_instance_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sp_service_instance_id, sp_subscription_id, sp_service_id, status, last_modified_stat, scheduled_task_id, dcm_object_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Delegates to the static form, which also handles auditing.
	 */
	public void update(Connection conn, SPServiceInstance value) throws SQLException {
		updateEntity(conn, value);
	}

    /**
     * When auditing applies, the current row is read before the delete, because its values must be
     * copied into the audit row and are gone once the delete runs.
     */
    public static void deleteEntity(final Connection conn, final int spServiceInstanceId) throws SQLException {
		if (AuditScope.isTableAuditable(conn, "sp_service_instance", 1)) {
			final SPServiceInstance value = (SPServiceInstance) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement("a1.sp_service_instance_id, a1.sp_subscription_id, a1.sp_service_id, a1.status, a1.last_modified_stat, a1.scheduled_task_id, a1.dcm_object_id", "sp_service_instance a1", "a1.sp_service_instance_id = ?", null);		
				}
				
	            protected void bindParams(PreparedStatement stmt) throws SQLException {
	            	stmt.setInt(1, spServiceInstanceId);
	            }
	
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newSPServiceInstance(rset);
				}	
	        }.selectOne(false);
			// If no row has this id, no audit row is written and no audit id is drawn, but the
			// delete below still runs.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO sp_service_instance_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sp_service_instance_id, sp_subscription_id, sp_service_id, status, last_modified_stat, scheduled_task_id, dcm_object_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}
        // The delete runs in every case, whether or not auditing applied or a row was found.
        new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
                return "DELETE FROM sp_service_instance WHERE sp_service_instance_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, spServiceInstanceId);
			}
        }.update();
	}

	/**
	 * Delegates to the static form, so the audit copy is taken before the row is removed.
	 */
	public void delete(Connection conn, int spServiceInstanceId) throws SQLException {
		deleteEntity(conn, spServiceInstanceId);
	}

}
