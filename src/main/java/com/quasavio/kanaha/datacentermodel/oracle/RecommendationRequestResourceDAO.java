/*
 * Stores recommendation request resources, keyed by request_id and object_id, in the table named
 * by TABLE_NAME. When AuditScope reports that table as auditable, it also copies each insert,
 * update and delete into the recommendation_request_res_AUD audit table. The static insertEntity,
 * updateEntity and deleteEntity do the work, and the instance methods of the DAO interface only
 * delegate to them. Each audit entry takes a fresh id from DatabaseHelper under sq_audit_id and is
 * bound by bindEntityAudit, while main-table writes are bound by bindEntity. Reads turn rows into
 * objects with newRecommendationRequestResource.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.RecommendationRequestResource;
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
 * Has no instance state, so the instance methods are thin wrappers and the static methods can be
 * called without an instance.
 */
public class RecommendationRequestResourceDAO
        implements com.quasavio.kanaha.datacentermodel.dao.RecommendationRequestResourceDAO {

    /**
     * Construct the default data access object.
     */
    public RecommendationRequestResourceDAO() {

    }

    /**
     * Construct a recommendation request resource from a result set.
     */
    public static RecommendationRequestResource newRecommendationRequestResource (ResultSet rset) throws SQLException {
        RecommendationRequestResource newObject = new RecommendationRequestResource();
        // Reads by position, so any select feeding this method must list request_id, object_id,
        // lock_key and manager_id in that order, as every query here does. The counter is
        // pre-incremented, so the first read uses index 1, since JDBC columns are numbered from
        // one.
        int parameterIndex = 0;
        newObject.setRequestId(rset.getInt(++parameterIndex));
        newObject.setObjectId(rset.getInt(++parameterIndex));
        newObject.setLockKey(rset.getLong(++parameterIndex));
        newObject.setManagerId(rset.getInt(++parameterIndex));
        return newObject;
    }

    /**
     * Returns a request resource instance found in the database.
     */
    private RecommendationRequestResource findByPrimaryKey(Connection conn, boolean forUpdate, final int requestId, final int objectId) throws SQLException {
        // Fetches the row matching both key columns; selectOne yields a single object that is cast
        // back. forUpdate is passed straight to selectOne, and the public overload below always
        // passes false.
        return (RecommendationRequestResource) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.request_id, a1.object_id, a1.lock_key, a1.manager_id",
                        TABLE_NAME+" a1",
                        "(a1.request_id = ? AND a1.object_id = ?)",
                        null
                );
            }

            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                stmt.setInt(1, requestId);
                stmt.setInt(2, objectId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationRequestResource(rset);
            }
        }.selectOne(forUpdate);
    }

    public RecommendationRequestResource findByPrimaryKey(Connection conn, final int requestId, final int objectId) throws SQLException {
        return findByPrimaryKey(conn, false, requestId, objectId);
    }

    /**
     * Returns all resources attached to one request, in no guaranteed order because no ordering
     * argument is given.
     */
    private Collection findByRequestId(Connection conn, boolean forUpdate, final int requestId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.request_id, a1.object_id, a1.lock_key, a1.manager_id",
                        TABLE_NAME+" a1",
                        "a1.request_id = ?",
                        null
                );
            }

            protected void bindParams(PreparedStatement stmt)
            throws SQLException {
                stmt.setInt(1, requestId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationRequestResource(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByRequestId(Connection conn, int requestId) throws SQLException {
        return findByRequestId(conn, false, requestId);
    }

    /**
     * Write a recommendation request resource entity into a statement.
     */
    protected static int bindEntity(PreparedStatement stmt, int requestIdParam, int objectIdParam , RecommendationRequestResource value)
    throws SQLException {
        // Binding order is lock_key, manager_id, request_id, object_id. That order fits both the
        // INSERT column list in insertEntity and the UPDATE's two SET columns followed by its two
        // WHERE keys, so one binder serves both statements. The keys come from the explicit
        // parameters, not from value, and the returned 4 is the index of the last placeholder
        // filled.
        int parameterIndex = 0;
        stmt.setLong(++parameterIndex, value.getLockKey());
        stmt.setInt(++parameterIndex, value.getManagerId());
        stmt.setInt(++parameterIndex, requestIdParam);
        stmt.setInt(++parameterIndex, objectIdParam);
        return parameterIndex;
    }

    /**
     * Write the audit entity into a statement.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int operationType, int newId, 
            RecommendationRequestResource value)
    throws SQLException {
        // Fills the nine audit columns in the order of the audit INSERT: the new id, the current
        // time taken at bind time, the user name from AuditManager, a fixed business-context text,
        // the operation type id, then the entity's four values. Those values come from value, so
        // an UPDATE entry records the new lock_key and manager_id, and a DELETE entry records the
        // values read just before removal.
        int parameterIndex = 0;
        stmt.setInt(++parameterIndex, newId);
        SqlStatementHelper.setDate(stmt, ++parameterIndex, new Date());
        stmt.setString(++parameterIndex, AuditManager.getAuditUserName());
        stmt.setString(++parameterIndex, "No business context");
        stmt.setInt(++parameterIndex, operationType);
        stmt.setInt(++parameterIndex, value.getRequestId());
        stmt.setInt(++parameterIndex, value.getObjectId());
        stmt.setLong(++parameterIndex, value.getLockKey());
        stmt.setInt(++parameterIndex, value.getManagerId());
    }

    /**
     * Insert an entity into the database.
     */
    public static void insertEntity(Connection conn, final RecommendationRequestResource value)
    throws SQLException {
        // The main row is written first; if that write throws an SQLException, the method exits
        // before any audit entry is made.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO "+TABLE_NAME+" (lock_key, manager_id, request_id, object_id) VALUES (?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getRequestId(), value.getObjectId(), value);
            }

        }.update();

        // An audit entry is written only when AuditScope reports TABLE_NAME as auditable;
        // otherwise the insert leaves no audit row.
        if (AuditScope.isTableAuditable(conn, TABLE_NAME, 1)) {
            // If the resource table is in the audit scope, 
            // write an audit entry to the recommendation_request_res_AUD table

            // Get a new Audit ID for this operation using the sequence Table 
            final int auditId = DatabaseHelper.getNextId(conn, "sq_audit_id");  

            // Records AuditOperationType.INSERT with the values just inserted; the column list
            // names the same nine columns, in the same order, that bindEntityAudit fills.
            new SqlUpdateStatementTemplate(conn) {                     
                protected String getSql() {
                    return " INSERT INTO recommendation_request_res_AUD ("
                            +"  audit_id"
                            +", audit_time"
                            +", audit_username"
                            +", audit_business_context"
                            +", audit_operation_type_id"
                            +", request_id"
                            +", object_id"
                            +", lock_key"
                            +", manager_id"
                            +") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), 
                            auditId, value);
                }

            }.update();
        }
    }

    /**
     * Insert an entity into the database.
     */
    public void insert(Connection conn, final RecommendationRequestResource value)
    throws SQLException {
        // Instance entry point required by the DAO interface; all the work is in the static
        // method.
        insertEntity(conn, value);
    }

    /**
     * Update an entity in the database.
     */
    public static void updateEntity(Connection conn, final RecommendationRequestResource value)
    throws SQLException {
        // Changes only lock_key and manager_id on the row matching both keys; request_id and
        // object_id themselves are never altered here.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " UPDATE "+TABLE_NAME+" SET lock_key = ?, manager_id = ? WHERE request_id = ? AND object_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getRequestId(), value.getObjectId(), value);
            }

        }.update();

        // Same audit step as in insertEntity but tagged UPDATE. A new audit id is drawn on each
        // call, so repeated updates of one resource produce separate entries.
        if (AuditScope.isTableAuditable(conn, TABLE_NAME, 1)) {
            // If the resource table is in the audit scope, 
            // write an audit entry to the recommendation_request_res_AUD table

            // Get a new Audit ID for this operation using the sequence Table 
            final int auditId = DatabaseHelper.getNextId(conn, "sq_audit_id");  

            new SqlUpdateStatementTemplate(conn) {                     
                protected String getSql() {
                    return " INSERT INTO recommendation_request_res_AUD ("
                            +"  audit_id"
                            +", audit_time"
                            +", audit_username"
                            +", audit_business_context"
                            +", audit_operation_type_id"
                            +", request_id"
                            +", object_id"
                            +", lock_key"
                            +", manager_id"
                            +") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditId, value);					
                }

            }.update();                
        }
    }

    /**
     * Update an entity in the database.
     */
    public void update(Connection conn, final RecommendationRequestResource value)
    throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Delete an entity from the database.
     */
    public static void deleteEntity(Connection conn, final int requestIdParam, final int objectIdParam)
	throws SQLException {

	    // Auditing has to come before the DELETE, because the audit entry needs the row's lock_key
	    // and manager_id, which can only be read while the row still exists.
	    if (AuditScope.isTableAuditable(conn, TABLE_NAME, 1)) {
	        // If the resource table is in the audit scope, 
	        // write the audit entry to the recommendation_request_res_AUD table
		    // get the value of the soon to be deleted entity
		    RecommendationRequestResource value = (RecommendationRequestResource) new SqlSelectStatementTemplate (conn) {
		        protected SqlStatement getSql() {
		            return new SqlStatement(
		                    "a1.request_id, a1.object_id, a1.lock_key, a1.manager_id",
		                    TABLE_NAME+" a1",
		                    "(a1.request_id = ? AND a1.object_id = ?)",
		                    null
		            );
		        }
		        
		        protected void bindParams(PreparedStatement stmt)
		        throws SQLException {
		            stmt.setInt(1, requestIdParam);
		            stmt.setInt(2, objectIdParam);
		        }

		        protected Object getValueObject(ResultSet rset) throws SQLException {
		            return newRecommendationRequestResource(rset);
		        }
		        
		    }.selectOne(false);

		    // If no row matches the keys, no audit id is drawn and no entry is written, but the
		    // DELETE below still runs.
		    if (value != null) {
			    // Get a new Audit ID for this operation using the sequence Table 
		    	final int auditId = DatabaseHelper.getNextId(conn, "sq_audit_id");  

		    	new SqlUpdateStatementTemplate(conn) {                     
		    		protected String getSql() {
		    			return " INSERT INTO recommendation_request_res_AUD ("
		    			+"  audit_id"
		    			+", audit_time"
		    			+", audit_username"
		    			+", audit_business_context"
		    			+", audit_operation_type_id"
		    			+", request_id"
		    			+", object_id"
		    			+", lock_key"
		    			+", manager_id"
		    			+") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
		    		}

		    		protected void bindParams(PreparedStatement stmt) throws SQLException {
		    			bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditId, value);
		    		}

		    	}.update();
		    }    
        }

	    // Runs whether or not auditing is on and whether or not the row was found by the lookup
	    // above.
	    new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM "+TABLE_NAME+" WHERE request_id = ? AND object_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, requestIdParam);
                stmt.setInt(2, objectIdParam);
            }
        }.update();
	}

    /**
     * Delete an entity from the database.
     */
    public void delete(Connection conn, int requestIdParam, int objectIdParam)
	throws SQLException {
	    // Delegates to the static method, so audit handling is the same for both entry points.
	    deleteEntity(conn, requestIdParam, objectIdParam);
	}

    /**
     * Table name for this data object.
     */
    public static final String TABLE_NAME = "recommendation_request_resourc";
}
