/*
 * Stores, reads and removes discovery_execution rows and, when AuditScope reports the table as
 * auditable, also writes a row to the audit table for each insert, update and delete. Reads share
 * newDiscoveryExecution, which maps the four selected columns by position. Writes share
 * bindEntity, which puts the id last so one binder serves both the INSERT column list and the
 * UPDATE's SET-then-WHERE layout. Audit rows are bound by bindEntityAudit in the same nine-column
 * order that DiscoveryExecutionAuditDAO uses. The static entity methods do the work, and the
 * instance methods called through the DAO interface forward to them.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DiscoveryExecution;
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
 * This is a Data Access Object (DAO) that is used to create, retrieve, and
 * modify instances of the DiscoveryExecution class that are stored in a database.
 * 
 */
public class DiscoveryExecutionDAO implements
        com.quasavio.kanaha.datacentermodel.dao.DiscoveryExecutionDAO {

    /**
     * It is public static so the static deleteEntity can reuse it; positions 1 to 4 must follow
     * the column list every query here selects: id, discovery_id, dcm_object_id, last_drift_check.
     */
    public static DiscoveryExecution newDiscoveryExecution(ResultSet rset) throws SQLException {
        DiscoveryExecution newObject = new DiscoveryExecution();
        newObject.setId(rset.getInt(1));
        newObject.setDiscoveryId(rset.getInt(2));
        newObject.setManagedSystemId(rset.getInt(3));
        newObject.setLastDriftCheck(rset.getTimestamp(4));
        return newObject;
    }

    private DiscoveryExecution findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
            throws SQLException {
        // The cast relies on getValueObject returning a DiscoveryExecution.
        return (DiscoveryExecution) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                final String fields = "a1.discovery_execution_id, a1.discovery_id, a1.dcm_object_id, a1.last_drift_check";
                final String table = "discovery_execution a1";
                final String where = "a1.discovery_execution_id = ?";
                return new SqlStatement(fields, table, where, null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoveryExecution(rset);
            }
        }.selectOne(forUpdate);
    }

    public DiscoveryExecution findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    private Collection findByManagedSystemId(Connection conn, boolean forUpdate, final int managedSystemId)
            throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                final String fields = "a1.discovery_execution_id, a1.discovery_id, a1.dcm_object_id, a1.last_drift_check";
                final String table = "discovery_execution a1";
                // dcm_object_id holds the managed system id, so this returns every execution
                // recorded for one managed system.
                final String where = "a1.dcm_object_id = ?";
                return new SqlStatement(fields, table, where, null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoveryExecution(rset);
            }
        }.select(forUpdate);

    }

    public Collection findByManagedSystemId(Connection conn, int managedSystemId) throws SQLException {
        return findByManagedSystemId(conn, false, managedSystemId);
    }

    private Collection findByDiscoveryId(Connection conn, boolean forUpdate, final int discoveryId)
            throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                final String fields = "a1.discovery_execution_id, a1.discovery_id, a1.dcm_object_id, a1.last_drift_check";
                final String table = "discovery_execution a1";
                final String where = "a1.discovery_id = ?";
                return new SqlStatement(fields, table, where, null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, discoveryId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoveryExecution(rset);
            }
        }.select(forUpdate);

    }

    public Collection findByDiscoveryId(Connection conn, int discoveryId) throws SQLException {
        return findByDiscoveryId(conn, false, discoveryId);
    }

    private DiscoveryExecution findByDiscoveryAndManagedSystemId(Connection conn, boolean forUpdate, 
    		final int discoveryId, final int managedSystemId)
    		throws SQLException {
    	
    	return (DiscoveryExecution)new SqlSelectStatementTemplate(conn) {
    		protected SqlStatement getSql() {
    			final String fields = "a1.discovery_execution_id, a1.discovery_id, a1.dcm_object_id, a1.last_drift_check";
    			final String table = "discovery_execution a1";
    			// Both ids must match; the result comes from selectOne, which returns a single
    			// object rather than a collection.
    			final String where = "(a1.discovery_id = ? AND a1.dcm_object_id = ?)";
    			return new SqlStatement(fields, table, where, null);
    		}

    		protected void bindParams(PreparedStatement stmt) throws SQLException {
    			stmt.setInt(1, discoveryId);
    			stmt.setInt(2, managedSystemId);
    		}

    		protected Object getValueObject(ResultSet rset) throws SQLException {
    			return newDiscoveryExecution(rset);
    		}
    	}.selectOne(forUpdate);
    	
    }

    public DiscoveryExecution findByDiscoveryAndManagedSystemId(Connection conn, int discoveryId, int managedSystemId) 
    		throws SQLException {
        return findByDiscoveryAndManagedSystemId(conn, false, discoveryId, managedSystemId);
    }

    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                final String fields = "a1.discovery_execution_id, a1.discovery_id, a1.dcm_object_id, a1.last_drift_check";
                final String table = "discovery_execution a1";
                final String where = "";
                // Orders by last_drift_check ascending, the SQL default, so the oldest drift
                // checks come first.
                final String by = "a1.last_drift_check";
                return new SqlStatement(fields, table, where, by);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoveryExecution(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Trace: argNum starts at 1 and ends at 5 after four binds, and the pre-decrement returns 4,
     * the count of bound parameters. The id is bound last because both the INSERT column list and
     * the UPDATE's WHERE clause put discovery_execution_id in position 4.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, DiscoveryExecution value)
            throws SQLException {
    	int argNum = 1;

        stmt.setInt(argNum++,value.getDiscoveryId());
        stmt.setInt(argNum++,value.getManagedSystemId());
        SqlStatementHelper.setDate(stmt, argNum++, value.getLastDriftCheck());
        stmt.setInt(argNum++,id);
        
        return --argNum;
  
    }
    
    /**
     * Binds nine parameters in the audit table's column order: audit id, time, user, business
     * context, operation type, then the entity's four values.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, DiscoveryExecution value)
	throws SQLException
	{
		int argNum = 1;

		stmt.setInt(argNum++,auditOperationId);
		// The audit time is taken when the parameters are bound, not from the entity.
		SqlStatementHelper.setDate(stmt, argNum++, new Date());
		stmt.setString(argNum++,AuditManager.getAuditUserName());
		stmt.setString(argNum++,"No business context");
		stmt.setInt(argNum++,auditOperationTypeId);
		stmt.setInt(argNum++,value.getId());
		stmt.setInt(argNum++,value.getDiscoveryId());
		stmt.setInt(argNum++,value.getManagedSystemId());
		SqlStatementHelper.setDate(stmt, argNum++, value.getLastDriftCheck());

	}    

    
    /**
     * Assigns no id itself: value.getId() must already hold the final id, which insert ensures
     * before calling.
     */
    public static void insertEntity(Connection conn, final DiscoveryExecution value) throws SQLException {

    	new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
           		return "INSERT INTO " +
    					"discovery_execution " +
    					"(discovery_id, dcm_object_id, last_drift_check, discovery_execution_id) " +
    					"VALUES (?, ?, ?, ?)";
                    
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        
        // If the main INSERT throws, the exception leaves the method before any audit row is
        // written.
        if (AuditScope.isTableAuditable(conn, "discovery_execution", 1)) {

        	// Each audit row takes a fresh id from sq_audit_id.
        	final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        	new SqlUpdateStatementTemplate(conn) {
        		protected String getSql() {
        			return "INSERT INTO " +
        			"discovery_execution_AUD " +
        			"(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, discovery_execution_id, discovery_id, dcm_object_id, last_drift_check) " +
        			"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        		}

        		protected void bindParams(PreparedStatement stmt) throws SQLException {
        			// The audit row records the values just inserted, marked with the INSERT
        			// operation type.
        			bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
        		}
        	}.update();
        	
        }

        
    }

    /**
     * A negative id on the value is replaced with the next value of the
     * sq_disc_id sequence.
     */
    public int insert(Connection conn, final DiscoveryExecution value) throws SQLException {

        // An id of 0 or more is kept; for example -1 is replaced by the next sq_disc_id value.
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_disc_id");
        // Storing the id on the object is required, since insertEntity binds value.getId() for
        // both the main row and the audit row.
        value.setId(id);
        insertEntity(conn,value);
        
        return id;
        
    }


    /**
     * Updates the row with value.getId(); the number of rows changed is not checked, so an audit
     * row is written even if no row matched.
     */
    public static void updateEntity(Connection conn, final DiscoveryExecution value) throws SQLException {

    	new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
             	return "UPDATE discovery_execution SET discovery_id = ?, dcm_object_id = ?, last_drift_check = ? " +
             				"WHERE discovery_execution_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The same binder fits here because the three SET columns come first and the WHERE
                // id comes fourth.
                bindEntity(stmt, value.getId(), value);
                
            }
        }.update();
    	
    	if (AuditScope.isTableAuditable(conn, "discovery_execution", 1)) {

        	final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        	new SqlUpdateStatementTemplate(conn) {
        		protected String getSql() {

        			return "INSERT INTO " +
        			"discovery_execution_AUD " +
        			"(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, discovery_execution_id, discovery_id, dcm_object_id, last_drift_check) " +
        			"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        		}

        		protected void bindParams(PreparedStatement stmt) throws SQLException {

        			// The audit row holds the values after the update, not the ones they replaced.
        			bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
        		}
        	}.update();
    	}

    }
    
    /**
     * Forwards to the static method so the interface and static callers share one path.
     */
    public void update(Connection conn, DiscoveryExecution value) throws SQLException {
        updateEntity(conn, value);
    }

    /*
     * Delete records
     */

    public static void deleteEntity(Connection conn, final int id) throws SQLException {
    	
    	// Auditing happens before the delete because the old values must be read while the row
    	// still exists.
    	if (AuditScope.isTableAuditable(conn, "discovery_execution", 1)) {
    		//Get the old values that we need to delete so that we can audit them
    		final DiscoveryExecution value = (DiscoveryExecution)new SqlSelectStatementTemplate(conn) {
    			protected SqlStatement getSql() {
    				final String fields = "a1.discovery_execution_id, a1.discovery_id, a1.dcm_object_id, a1.last_drift_check";
    				final String table = "discovery_execution a1";
    				final String where = "a1.discovery_execution_id = ?";
    				return new SqlStatement(fields, table, where, null);
    			}

    			protected void bindParams(PreparedStatement stmt) throws SQLException {
    				stmt.setInt(1,id);
    			}

    			protected Object getValueObject(ResultSet rset) throws SQLException {
    				return newDiscoveryExecution(rset);
    			}
    		}.selectOne(false);
			
        	//check for the result
        	if (value != null) {
        		
        		//Create the audit entry
        		final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        		// This runs only when the row was found; when no row matches the id, no audit row
        		// is written but the DELETE below still runs.
        		new SqlUpdateStatementTemplate(conn) {
        			protected String getSql() {

        				return "INSERT INTO " +
        				"discovery_execution_AUD " +
        				"(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, discovery_execution_id, discovery_id, dcm_object_id, last_drift_check) " +
        				"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        			}

        			protected void bindParams(PreparedStatement stmt) throws SQLException {

        				// The audit row records the values as they were just before deletion.
        				bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
        			}
        		}.update();		


        	}    	
    	}

        // Runs in every case, whether or not auditing was enabled or a row was found.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
             	return "DELETE FROM discovery_execution WHERE discovery_execution_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	stmt.setInt(1, id);
            }
        }.update();        
        
    }
    
    /**
     * Forwards to the static deleteEntity, which handles both the audit and the delete.
     */
    public void delete(Connection conn, int id) throws SQLException { 
        deleteEntity(conn, id);
    }
    
}
