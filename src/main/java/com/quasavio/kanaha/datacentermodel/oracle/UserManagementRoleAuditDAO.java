/*
 * Persists and queries role-management audit rows in the USER_MANAGEMENT_ROLE_aud table over a
 * caller-supplied JDBC Connection, mapping each row to a UserManagementRoleAudit. Writes go
 * through anonymous SqlUpdateStatementTemplate subclasses that provide the SQL and the binding
 * before update() runs. Reads go through anonymous SqlSelectStatementTemplate subclasses that
 * assemble a SqlStatement from FIELDS, the table under alias taudit, a where clause and an
 * ordering, then turn rows into objects via newUserManagementRoleAudit. Public finders only
 * forward to private variants with forUpdate false. New ids come from the same sq_audit_id
 * sequence that the access audit table uses.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.UserManagementRoleAudit;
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

public class UserManagementRoleAuditDAO {

    /**
     * Column list shared by all finders; positions 1 to 7 here must line up with the indexes read
     * in newUserManagementRoleAudit. It matches the access audit list except that column 6 is role
     * instead of user_name.
     */
    protected static final String FIELDS =
        " taudit.audit_id " +
        ",taudit.audit_time " +
        ",taudit.audit_username " +
        ",taudit.audit_business_context " +
        ",taudit.audit_operation_type_id " +
        ",taudit.role " +
        ",taudit.roles";


    /**
     * Reads the current row positionally, so a change to FIELDS requires the same change here;
     * column 6 feeds setRole and column 7 feeds setRoles. JDBC getInt returns 0 when the id or
     * operation type is NULL.
     */
    protected UserManagementRoleAudit newUserManagementRoleAudit(ResultSet rset) throws SQLException {
        UserManagementRoleAudit newObject = new UserManagementRoleAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setRole(rset.getString(6));
        newObject.setRoles(rset.getString(7));
        return newObject;
    }
    
    
    /**
     * Binds the INSERT placeholders 1 to 7 in the column order written in insert. The id is taken
     * from the argument because it may differ from value.getAuditId() once a sequence id was
     * drawn.
     */
    protected void bindUserManagementRole(PreparedStatement stmt, int auditId, UserManagementRoleAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setString(6, value.getRole());
        stmt.setString(7, value.getRoles());
    }

    public int insert(Connection conn, final UserManagementRoleAudit value ) throws SQLException {
        // An id of zero or more is written unchanged; a negative id triggers a fetch of the next
        // sq_audit_id value. For example, value.getAuditId() of 42 inserts 42, and -1 inserts
        // whatever the sequence returns next.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() :  
            DatabaseHelper.getNextId(conn, "sq_audit_id");

        // The anonymous template reads the final locals auditId and value when it binds, so they
        // must stay final.
        SqlUpdateStatementTemplate sst = new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO USER_MANAGEMENT_ROLE_aud (" +
                "    audit_id," +
                "    audit_time," +
                "    audit_username," +
                "    audit_business_context," +
                "    audit_operation_type_id," +
                "    role," +
                "    roles" +
                " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindUserManagementRole(stmt, auditId, value);
            }
        };
        sst.update();
        // The returned id is the one stored in the table; value is not updated with it here, so
        // callers relying on a generated id must read this return value.
        return auditId;
    }
    
    
    /**
     * Deletes the one row whose audit_id equals the argument.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        SqlUpdateStatementTemplate sst = new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM USER_MANAGEMENT_ROLE_aud WHERE audit_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        };
        sst.update();
    }

    
    /**
     * Deletes every entry with audit_time at or before endTime; the comparison is inclusive, so a
     * row stamped exactly at endTime is removed as well.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        SqlUpdateStatementTemplate sst = new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM USER_MANAGEMENT_ROLE_aud WHERE audit_time <= ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        };
        sst.update();
    }

    
    /**
     * A null where clause means no filtering: all role audit rows come back, newest audit_time
     * first.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, 
                		"USER_MANAGEMENT_ROLE_aud taudit",
                        null,
                        "taudit.audit_time DESC");
            }

            // Each row is converted by newUserManagementRoleAudit, so all finders share one
            // mapping.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserManagementRoleAudit(rset);
            }
		};
		return sst.select(forUpdate);
    }
    
    /**
     * Always passes false for forUpdate to the private variant.
     */
    public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
    }
    
    
    /**
     * Single-row lookup by id via selectOne; the Object it returns is cast to
     * UserManagementRoleAudit.
     */
    private UserManagementRoleAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
    	SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, 
                		"USER_MANAGEMENT_ROLE_aud taudit",
                		"taudit.audit_id = ?",
                        "taudit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserManagementRoleAudit(rset);
            }
		};
		return (UserManagementRoleAudit)sst.selectOne(forUpdate);
    }
    
    public UserManagementRoleAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
    }
    

    /**
     * Returns entries inside an inclusive window; a window with startTime later than endTime
     * matches nothing.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, 
                		"USER_MANAGEMENT_ROLE_aud taudit",	
                        "taudit.audit_time >= ? AND taudit.audit_time <= ?",
                        "taudit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Placeholders are bound strictly in where-clause order, start bound before end
                // bound.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserManagementRoleAudit(rset);
            }
		};
		return sst.select(forUpdate);
    }
    
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
    }
    

    /**
     * Returns entries at or after startTime, sorted newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, 
                		"USER_MANAGEMENT_ROLE_aud taudit",                
                		"taudit.audit_time >= ?",
                        "taudit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserManagementRoleAudit(rset);
            }
		};
		return sst.select(forUpdate);
    }
    
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
    }
    

    /**
     * Selects with the same audit_time <= ? condition that obsolete deletes with, so it lists
     * exactly what obsolete would remove for that endTime.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, 
                		"USER_MANAGEMENT_ROLE_aud taudit",              
                		"taudit.audit_time <= ?",
                        "taudit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserManagementRoleAudit(rset);
            }
		};
		return sst.select(forUpdate);
    }
    

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
    }


    /**
     * Matches on audit_username, the column stored from getAuditUsername, not on the role columns.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, 
                		"USER_MANAGEMENT_ROLE_aud taudit",                 
                		"taudit.audit_username = ?",
                        "taudit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserManagementRoleAudit(rset);
            }
		};
		return sst.select(forUpdate);
    }
    
    public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
    }
    

    /**
     * Combines the user filter with an inclusive time window; binding order is username, then
     * start, then end, following the placeholders.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, 
                		"USER_MANAGEMENT_ROLE_aud taudit",
                        "taudit.audit_username = ? AND taudit.audit_time >= ? AND taudit.audit_time <= ?",
                        "taudit.audit_time DESC");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserManagementRoleAudit(rset);
            }
		};
		return sst.select(forUpdate);
    }

    
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
    

    /**
     * Finds entries whose role column equals the argument; unlike every other finder it passes
     * null for the ordering, so no newest-first sort is requested and row order is not fixed here.
     */
    private Collection findByRole(Connection conn, boolean forUpdate, final String role) throws SQLException {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, 
                		"USER_MANAGEMENT_ROLE_aud taudit",                  
                		"taudit.role = ?",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, role);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserManagementRoleAudit(rset);
            }
		};
		return sst.select(forUpdate);
    }
    
    /**
     * Public wrapper that runs findByRole with forUpdate false.
     */
    public Collection findByRole(Connection conn, String role) throws SQLException {
		return findByRole(conn, false, role);
    }

}
