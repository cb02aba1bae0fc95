/*
 * Reads and writes rows of the recommendation_request_aud table as RecommendationRequestAudit
 * objects, always over a JDBC Connection the caller supplies. Each operation builds an anonymous
 * SqlSelectStatementTemplate or SqlUpdateStatementTemplate that supplies the SQL and parameter
 * binding, and for selects the row mapping; the template then runs the statement. Every query
 * selects the FIELDS column list and turns each row into an object through
 * newRecommendationRequestAudit. Inserts fill their placeholders through
 * bindRecommendationRequest. Each public finder delegates to a private overload with forUpdate set
 * to false. All finders order results by audit_time, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.RecommendationRequestAudit;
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
 *          RecommendationRequestAuditDAO data access objects 
 */
public class RecommendationRequestAuditDAO {

    /**
     * Select list qualified by the "request" alias that every finder's from clause declares; its
     * order fixes the 1-based positions read in newRecommendationRequestAudit, so adding, removing
     * or reordering a column here means changing that method too.
     */
    protected static final String FIELDS
        =   " request.audit_id " 
    	  + ",request.audit_time "
    	  + ",request.audit_username " 
    	  + ",request.audit_business_context " 
    	  + ",request.audit_operation_type_id " 
          + ",request.request_id " 
          + ",request.recommendation_id " 
          + ",request.success_flag "
    	  + ",request.start_time " 
          + ",request.end_time " 
          + ",request.cluster_id " 
          + ",request.pool_id "
          + ",request.server_id " 
          + ",request.approved_by " 
          + ",request.description";

    /**
     * Maps the row the cursor is currently on by column position rather than by name, so it only
     * works for queries that select FIELDS in its exact order; the caller's template must already
     * have advanced the cursor. Audit id, operation type id and request id are read with getInt,
     * which by JDBC gives 0 for SQL NULL, while the recommendation, success flag, cluster, pool
     * and server columns go through SqlStatementHelper getters that return wrapper objects.
     */
    protected RecommendationRequestAudit newRecommendationRequestAudit(ResultSet rset) throws SQLException {
     
        RecommendationRequestAudit newObject = new RecommendationRequestAudit();
    
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setRequestId(rset.getInt(6));
        newObject.setRecommendationId(SqlStatementHelper.getInteger(rset, 7));
        newObject.setSuccessful(SqlStatementHelper.getBooleanObject(rset, 8));
        newObject.setStartTime(rset.getTimestamp(9));
        newObject.setEndTime(rset.getTimestamp(10));
        newObject.setClusterId(SqlStatementHelper.getInteger(rset, 11));
        newObject.setPoolId(SqlStatementHelper.getInteger(rset, 12));
        newObject.setServerId(SqlStatementHelper.getInteger(rset, 13));
        newObject.setApprovedBy(rset.getString(14));
        newObject.setDescription(rset.getString(15));
       
        return newObject;
        
    }

    /**
     * Fills the fifteen placeholders of the INSERT in the order of its column list, so both must
     * change together. The id is taken from the auditId argument rather than from value, so the id
     * resolved in insert is the one written. Timestamps go through SqlStatementHelper.setDate and
     * wrapper-typed fields through the helper setters instead of plain setInt.
     */
    protected void bindRecommendationRequest(PreparedStatement stmt, int auditId, RecommendationRequestAudit value) throws SQLException {
         
    	stmt.setInt(1, auditId);
    	SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
    	stmt.setString(3, value.getAuditUsername());
    	stmt.setString(4, value.getAuditBusinessContext());
    	stmt.setInt(5, value.getAuditOperationTypeId());
    	stmt.setInt(6, value.getRequestId());
        SqlStatementHelper.setInteger(stmt, 7, value.getRecommendationId());
        SqlStatementHelper.setBooleanObject(stmt, 8, value.isSuccessful());
    	SqlStatementHelper.setDate(stmt, 9, value.getStartTime());
    	SqlStatementHelper.setDate(stmt, 10, value.getEndTime());
    	SqlStatementHelper.setInteger(stmt, 11, value.getClusterId());
    	SqlStatementHelper.setInteger(stmt, 12, value.getPoolId());
    	SqlStatementHelper.setInteger(stmt, 13, value.getServerId()); 
    	stmt.setString(14, value.getApprovedBy());
    	stmt.setString(15, value.getDescription());
        
    }

    /**
     * Inserts one audit row and returns the id it was stored under; the value object itself is not
     * given the new id, so callers must use the return value.
     */
    public int insert(Connection conn, final RecommendationRequestAudit value) throws SQLException {
    
        // Any non-negative id on the value is kept, zero included; only a negative id draws a new
        // one from the sq_audit_id sequence. Example: getAuditId() of -1 takes the next sequence
        // value, while 0 inserts a row with id 0.
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        
        // auditId and value are final so the anonymous template can capture them; getSql and
        // bindParams are called back when update runs.
        SqlUpdateStatementTemplate updateTemplate = new SqlUpdateStatementTemplate(conn) {
        
            protected String getSql() {
                return " INSERT INTO recommendation_request_aud" 
                	 + " ( "
                     + "   audit_id" 
                     + ",    audit_time" 
                     + ",    audit_username" 
                     + ",    audit_business_context" 
                     + ",    audit_operation_type_id" 
                     + ",    request_id" 
                     + ",    recommendation_id" 
                     + ",    success_flag" 
                     + ",    start_time" 
                     + ",    end_time" 
                     + ",    cluster_id" 
                     + ",    pool_id" 
                     + ",    server_id" 
                     + ",    approved_by" 
                     + ",    description" 
                     + " ) "
                     + "VALUES"
                     + " ( "
                     + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " 
                     + "?, ?, ?, ?, ?" 
                     + ")";
            }
        
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Reuses the shared binder so insert and any other user of it keep the same column
                // order.
                bindRecommendationRequest(stmt, auditId, value);
            }
            
        };
        
        // Runs the insert; the id below is only returned if this completes without an
        // SQLException.
        updateTemplate.update();
        
        return auditId;
        
    }
    
    /**
     * Removes the row whose audit_id equals the given id.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
    
        SqlUpdateStatementTemplate updateTemplate = new SqlUpdateStatementTemplate(conn) {
        
            protected String getSql() {
                return " DELETE FROM recommendation_request_aud WHERE audit_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {

                stmt.setInt(1, auditId);
            }
        };
        
        updateTemplate.update();
        
    }
    
    /**
     * Purges history: deletes every row whose audit_time is at or before endTime, boundary
     * included, so with endTime 12:00 a row stamped exactly 12:00 is removed. It filters on
     * audit_time only, not on the start_time or end_time columns.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
	    
        SqlUpdateStatementTemplate updateTemplate = new SqlUpdateStatementTemplate(conn) {
	    
            protected String getSql() {
                return " DELETE FROM recommendation_request_aud WHERE audit_time <= ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {

                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        };
        
        updateTemplate.update();
        
    }
    
    /**
     * Returns every audit row, newest audit_time first; forUpdate is handed straight to the
     * template's select.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        
        SqlSelectStatementTemplate selectTemplate = new SqlSelectStatementTemplate(conn) {
        
            protected SqlStatement getSql() {

                // The third argument is null where the other finders pass their row condition, so
                // no filter is applied here.
                return new SqlStatement(FIELDS,
                                        "recommendation_request_aud request",
                                        null, 
                                        "request.audit_time DESC");
            }
            
            // Called back by the template once per row in the result.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationRequestAudit(rset);
            }
        };
        
        return selectTemplate.select(forUpdate);
       
    }
    
    public Collection findAll(Connection conn) throws SQLException {
        
        return findAll(conn, false);
                
    }
    
    /**
     * Looks up a single row by audit id through selectOne, whose result is cast to the audit type;
     * what comes back when no row matches is decided by the template.
     */
    private RecommendationRequestAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        
        SqlSelectStatementTemplate selectTemplate = new SqlSelectStatementTemplate(conn) {
        
            protected SqlStatement getSql() {

                return new SqlStatement(FIELDS,
                                        "recommendation_request_aud request",
                                        "request.audit_id = ?", 
                                        "request.audit_time DESC");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {

                stmt.setInt(1, auditId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationRequestAudit(rset);
            }
        };
        
        return (RecommendationRequestAudit)selectTemplate.selectOne(forUpdate);
        
    }
    
    /**
     * Plain read of one audit row, with forUpdate fixed to false.
     */
    public RecommendationRequestAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        
        return findByAuditId(conn, false, auditId);
        
    }

    /**
     * Rows whose audit_time falls in an inclusive range: with startTime 09:00 and endTime 17:00,
     * rows stamped exactly 09:00 or 17:00 are both returned. A startTime later than endTime
     * matches nothing.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        
        SqlSelectStatementTemplate selectTemplate = new SqlSelectStatementTemplate(conn) {
        
            protected SqlStatement getSql() {

                return new SqlStatement(FIELDS,
                                        "recommendation_request_aud request",
                                        "request.audit_time >= ? AND request.audit_time <= ?", 
                                        "request.audit_time DESC");
            }
            
            // Indexes follow the placeholder order in the condition: lower bound first, upper
            // bound second.
            protected void bindParams(PreparedStatement stmt) throws SQLException {

                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationRequestAudit(rset);
            }
        };
        
        return selectTemplate.select(forUpdate);
        
    }
    
    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
        
        return findByTime(conn, false, startTime, endTime);
        
    }
    
	/**
	 * Lower bound only: rows with audit_time at or after startTime. Despite the name it tests
	 * audit_time, not the start_time column.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		
	    SqlSelectStatementTemplate selectTemplate = new SqlSelectStatementTemplate(conn) {
		
	        protected SqlStatement getSql() {

	            return new SqlStatement(FIELDS,
	                                    "recommendation_request_aud request",
	                                    "request.audit_time >= ?",
	                                    "request.audit_time DESC");
	        }
			
	        // Single placeholder, so the start time is bound at index 1.
	        protected void bindParams(PreparedStatement stmt) throws SQLException {

	            SqlStatementHelper.setDate(stmt, 1, startTime);
	        }
			
	        protected Object getValueObject(ResultSet rset) throws SQLException {
	            return newRecommendationRequestAudit(rset);
	        }
	    };
		
	    return selectTemplate.select(forUpdate);
		
	}
    
	public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
		
	    return findByStartTime(conn, false, startTime);
		
	}

	/**
	 * Upper bound only: rows with audit_time at or before endTime, the same condition obsolete
	 * deletes by, so this lists exactly what an obsolete call with that date would remove.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		
	    SqlSelectStatementTemplate selectTemplate = new SqlSelectStatementTemplate(conn) {
		
	        protected SqlStatement getSql() {

	            return new SqlStatement(FIELDS,
	                                    "recommendation_request_aud request",
	                                    "request.audit_time <= ?",
	                                    "request.audit_time DESC");
                                    
	        }
			
	        // Single placeholder, so the end time is bound at index 1.
	        protected void bindParams(PreparedStatement stmt) throws SQLException {

	            SqlStatementHelper.setDate(stmt, 1, endTime);
	        }
			
	        protected Object getValueObject(ResultSet rset) throws SQLException {
	            return newRecommendationRequestAudit(rset);
	        }
	    };
		
	    return selectTemplate.select(forUpdate);
		
	}
    
	public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
		
	    return findByEndTime(conn, false, endTime);
		
	}
	
	/**
	 * Exact, case-as-stored match on audit_username; under SQL comparison rules a null username
	 * makes the condition unknown, so it matches no rows.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        
	    SqlSelectStatementTemplate selectTemplate = new SqlSelectStatementTemplate(conn) {
        
	        protected SqlStatement getSql() {

	            return new SqlStatement(FIELDS,
	                                    "recommendation_request_aud request",
	                                    "request.audit_username = ?", 
	                                    "request.audit_time DESC");
	        }
            
	        protected void bindParams(PreparedStatement stmt) throws SQLException {

	            stmt.setString(1, username);
	        }
	        
	        protected Object getValueObject(ResultSet rset) throws SQLException {
	            return newRecommendationRequestAudit(rset);
	        }
	    };
        
	    return selectTemplate.select(forUpdate);
       
	}
    
	public Collection findByUserName(Connection conn, final String username) throws SQLException {
        
	    return findByUserName(conn, false, username);
                
	}
	
	/**
	 * Combines the username match with the inclusive audit_time range used by findByTime; all
	 * three conditions must hold for a row to be returned.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		
	    SqlSelectStatementTemplate selectTemplate = new SqlSelectStatementTemplate(conn) {
		
	        protected SqlStatement getSql() {

	            return new SqlStatement(FIELDS,
	                                    "recommendation_request_aud request",
	                                    "request.audit_username = ? AND request.audit_time >= ? AND request.audit_time <= ?", 
	                                    "request.audit_time DESC");
	        }
			
	        // Binding order must follow the condition text: username at 1, then start at 2 and end
	        // at 3; swapping the dates would invert the range and return nothing.
	        protected void bindParams(PreparedStatement stmt) throws SQLException {

	            stmt.setString(1, username);
	            SqlStatementHelper.setDate(stmt, 2, startTime);
	            SqlStatementHelper.setDate(stmt, 3, endTime);
	        }
			
	        protected Object getValueObject(ResultSet rset) throws SQLException {
	            return newRecommendationRequestAudit(rset);
	        }
	    };
		
	    return selectTemplate.select(forUpdate);
		
	}
    
	/**
	 * Public entry for reading one user's audit rows within a time range, with forUpdate fixed to
	 * false.
	 */
	public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
		
	    return findByUserNameAndTime(conn, false, username, startTime, endTime);
		
	}
	
}
