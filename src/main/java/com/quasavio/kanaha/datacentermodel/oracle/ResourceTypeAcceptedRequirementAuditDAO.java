/*
 * Reads and writes rows of the res_type_accepted_req_aud audit table and maps them to
 * ResourceTypeAcceptedRequirementAudit objects. Each operation builds an anonymous
 * SqlUpdateStatementTemplate or SqlSelectStatementTemplate whose getSql, bindParams and
 * getValueObject hooks supply the statement, its parameters and the row mapping. It then runs that
 * template with update, select or selectOne on the caller's connection. Every finder selects the
 * FIELDS column list and hands each row to newResourceTypeAcceptedRequirementAudit, so that list's
 * order and the mapper's column indexes must stay in step. Finders return rows newest first by
 * audit_time, and each public finder delegates to a private overload with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ResourceTypeAcceptedRequirementAudit;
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
 *  This class is responsible for composing SQL queries and mapping
 *  ResultSet data to instances of the ResourceTypeAcceptedRequirementAudit
 *  value object. 
 */
public class ResourceTypeAcceptedRequirementAuditDAO {

    /**
     * Column list shared by every finder. Its order fixes the JDBC column indexes read in
     * newResourceTypeAcceptedRequirementAudit, so adding, removing or reordering a column here
     * needs the same change there. The rtar alias must match the table alias given in each
     * SqlStatement.
     */
    protected static final String FIELDS = 
              " rtar.audit_id " 
            +",rtar.audit_time " 
            +",rtar.audit_username " 
            +",rtar.audit_business_context " 
            +",rtar.audit_operation_type_id " 
            +",rtar.resource_type_id " 
            +",rtar.requirement_name_id";

    /**
     * Builds one audit object from the current row by reading columns 1 through 7 in FIELDS order:
     * column 2, audit_time, is read as a Timestamp and column 7 as the requirement name id. It
     * never calls next, so the caller must already have positioned the ResultSet on a row.
     */
    protected ResourceTypeAcceptedRequirementAudit newResourceTypeAcceptedRequirementAudit(ResultSet rset) throws SQLException {
        int oi = 1;
        ResourceTypeAcceptedRequirementAudit newObject = new ResourceTypeAcceptedRequirementAudit();
        newObject.setAuditId(rset.getInt(oi++));
        newObject.setAuditTime( rset.getTimestamp(oi++) );
        newObject.setAuditUsername( rset.getString(oi++) );
        newObject.setAuditBusinessContext( rset.getString(oi++) );
        newObject.setAuditOperationTypeId( rset.getInt(oi++) );
        newObject.setResourceTypeId( rset.getInt(oi++) );
        newObject.setRequirementNameId( rset.getInt(oi++) );
        return newObject;
    }

    /**
     * Binds the seven INSERT placeholders in the order of the column list in insert's SQL. The
     * auditId argument is bound instead of value.getAuditId(), so the id chosen by insert is the
     * one stored, not the one on the object. The value must be non-null because every getter is
     * called on it.
     */
    protected void bindResourceTypeAcceptedRequirement(PreparedStatement stmt, final int auditId, final ResourceTypeAcceptedRequirementAudit value) throws SQLException {
        int idx=1;
        stmt.setInt(  idx++, auditId );
        // audit_time goes through SqlStatementHelper.setDate, the same helper the time-range
        // finders use for their bounds.
        SqlStatementHelper.setDate( stmt, idx++, value.getAuditTime() );
        stmt.setString(  idx++, value.getAuditUsername() );
        stmt.setString(  idx++, value.getAuditBusinessContext() );
        stmt.setInt(  idx++, value.getAuditOperationTypeId() );
        stmt.setInt(  idx++, value.getResourceTypeId() );
        stmt.setInt(  idx++, value.getRequirementNameId() );
    }
    
	/**
	 * Writes one audit row and returns the audit id that was actually stored.
	 */
	public int insert(Connection conn, final ResourceTypeAcceptedRequirementAudit value) throws SQLException {
		// A non-negative id on the value is kept as is, so 0 or 42 is stored unchanged, while a
		// negative id such as -1 draws the next number from the sq_audit_id sequence. The chosen
		// id is final so the anonymous template can capture it.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn,"sq_audit_id");
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO res_type_accepted_req_aud ("
				+"    audit_id,"
				+"    audit_time,"
				+"    audit_username,"
				+"    audit_business_context,"
				+"    audit_operation_type_id,"
				+"    resource_type_id,"
				+"    requirement_name_id"
				+" )"
				+" VALUES ( ?, ?, ?, ?, ?, ?, ?)";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindResourceTypeAcceptedRequirement(stmt, auditId, value);
			}
		}.update();
		// The value object's own audit id is not updated. A caller that passed a negative id must
		// use this return value to learn the stored id.
		return auditId;
	}
    
    /**
     * Removes the audit rows whose audit_id equals the argument. Audit ids are either supplied to
     * insert or drawn from sq_audit_id.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM res_type_accepted_req_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }
    
	/**
	 * Purges old history by deleting every row with audit_time at or before endTime. The boundary
	 * is inclusive, so a row stamped exactly at endTime is removed too.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM res_type_accepted_req_aud WHERE audit_time <= ?";
			}
			protected void bindParams( PreparedStatement stmt ) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}
    
	/**
	 * Selects the whole audit table with no WHERE clause (the null third argument), newest first,
	 * and passes forUpdate straight to select.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
			    return new SqlStatement(FIELDS,
		                "res_type_accepted_req_aud rtar",
		                null,
		                "rtar.audit_time DESC");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
			    return newResourceTypeAcceptedRequirementAudit(rset);
			}
		}.select(forUpdate);
	}
    
	/**
	 * Calls the private overload with forUpdate false. No public method in this class passes true.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn,false);
	}
   
    /**
     * Looks up the audit row with the given id and casts the selectOne result to the value type.
     * The ORDER BY only matters if more than one row shares the id.
     */
    private ResourceTypeAcceptedRequirementAudit findByAuditId( Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (ResourceTypeAcceptedRequirementAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                            "res_type_accepted_req_aud rtar",
                            "rtar.audit_id = ?",
                            "rtar.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newResourceTypeAcceptedRequirementAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public ResourceTypeAcceptedRequirementAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn,false,auditId);
    }
    
    /**
     * Both bounds are inclusive. With startTime 10:00 and endTime 11:00, rows stamped 10:00, 10:30
     * and 11:00 are all returned.
     */
    private Collection findByTime( Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                            "res_type_accepted_req_aud rtar",
                            "rtar.audit_time >= ? AND rtar.audit_time <= ?",
                            "rtar.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Start time is bound before end time to match the order of the placeholders in
                // the WHERE clause.
                int idx=1;
                SqlStatementHelper.setDate(stmt, idx++, startTime);
                SqlStatementHelper.setDate(stmt, idx++, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {;
                return newResourceTypeAcceptedRequirementAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn,false,startTime,endTime);
    }
    
    /**
     * Returns rows at or after startTime, newest first, with no upper bound.
     */
    private Collection findByStartTime( Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                            "res_type_accepted_req_aud rtar",
                            "rtar.audit_time >= ?",
                            "rtar.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {;
                return newResourceTypeAcceptedRequirementAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn,false,startTime);
    }
    
    /**
     * Returns rows at or before endTime, the same range that obsolete deletes, so it lists exactly
     * what such a purge would remove.
     */
    private Collection findByEndTime( Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                            "res_type_accepted_req_aud rtar",
                            "rtar.audit_time <= ?",
                            "rtar.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {;
                return newResourceTypeAcceptedRequirementAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn,false,endTime);
    }
    
    /**
     * Matches audit_username by plain equality rather than LIKE, so no pattern matching is applied
     * and the comparison follows the database's string rules.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                            "res_type_accepted_req_aud rtar",
                            "rtar.audit_username = ?",
                            "rtar.audit_time DESC");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString( 1, username );
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newResourceTypeAcceptedRequirementAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByUserName(Connection conn, String username) throws SQLException {
    	return findByUserName(conn, false, username);
    }
    
    /**
     * Combines the username filter with the inclusive time range used by findByTime.
     */
    private Collection findByUserNameAndTime( Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                            "res_type_accepted_req_aud rtar",
                            "rtar.audit_username = ? AND rtar.audit_time >= ? AND rtar.audit_time <= ?",
                            "rtar.audit_time DESC");
            }

            // Parameters follow the order of the placeholders in the WHERE clause: username first,
            // then start time and end time. Reordering that condition requires reordering these
            // calls.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int idx=1;
                stmt.setString( idx++, username );
                SqlStatementHelper.setDate(stmt, idx++, startTime);
                SqlStatementHelper.setDate(stmt, idx++, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {;
                return newResourceTypeAcceptedRequirementAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point that passes forUpdate false to the private overload.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn,false,username,startTime,endTime);
    }
    
}
