/*
 * Persists and queries user-management access audit rows in the USER_MANAGEMENT_ACCESS_aud table
 * over a caller-supplied JDBC Connection, turning each row into a UserManagementAccessAudit. Every
 * write (insert, delete, obsolete) builds an anonymous SqlUpdateStatementTemplate that supplies
 * the SQL text and its parameter binding, then runs update(). Every read builds an anonymous
 * SqlSelectStatementTemplate that supplies a SqlStatement (the FIELDS column list, the table under
 * alias taudit, an optional where clause and an ordering), binds the placeholders and maps each
 * row through newUserManagementAccessAudit. Each public finder delegates to a private variant with
 * forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.UserManagementAccessAudit;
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

public class UserManagementAccessAuditDAO {

    /**
     * Select list shared by every finder; its column order fixes the positions 1 to 7 that
     * newUserManagementAccessAudit reads, so reordering or inserting a column here silently shifts
     * every mapped field. The taudit prefix requires each finder to name the table with that same
     * alias.
     */
    protected static final String FIELDS =
        " taudit.audit_id " +
        ",taudit.audit_time " +
        ",taudit.audit_username " +
        ",taudit.audit_business_context " +
        ",taudit.audit_operation_type_id " +
        ",taudit.user_name " +
        ",taudit.roles";


    /**
     * Maps the current row by column position, not by name, so it depends entirely on the FIELDS
     * order; column 6 (user_name) goes to setUsername. Under JDBC, getInt yields 0 for a SQL NULL
     * id or operation type.
     */
    protected UserManagementAccessAudit newUserManagementAccessAudit(ResultSet rset) throws SQLException {
        UserManagementAccessAudit newObject = new UserManagementAccessAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setUsername(rset.getString(6));
        newObject.setRoles(rset.getString(7));
        return newObject;
    }
    
    
    /**
     * Fills the seven INSERT placeholders in the same order as the column list in insert. The id
     * comes in as a separate argument rather than from value, because insert may have replaced a
     * negative id with a sequence value.
     */
    protected void bindUserManagementAccess(PreparedStatement stmt, int auditId, UserManagementAccessAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setString(6, value.getUsername());
        stmt.setString(7, value.getRoles());
    }

    public int insert(Connection conn, final UserManagementAccessAudit value ) throws SQLException {
        // A non-negative id on the object is used as given; only a negative one draws a new id
        // from the sq_audit_id sequence. For example, an id of -1 takes the next sequence value,
        // while 0 is kept and written as 0.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() :  
            DatabaseHelper.getNextId(conn, "sq_audit_id");

        // The anonymous subclass reads auditId and value from the enclosing method, which is why
        // both are final.
        SqlUpdateStatementTemplate sst = new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO USER_MANAGEMENT_ACCESS_aud (" +
                "    audit_id," +
                "    audit_time," +
                "    audit_username," +
                "    audit_business_context," +
                "    audit_operation_type_id," +
                "    user_name," +
                "    roles" +
                " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindUserManagementAccess(stmt, auditId, value);
            }
        };
        sst.update();
        // Returns the id actually written; nothing here copies it back into value, so a caller
        // that passed a negative id must take the new id from this return value.
        return auditId;
    }
    
    
    /**
     * Removes the single audit row with the given id.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        SqlUpdateStatementTemplate sst = new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM USER_MANAGEMENT_ACCESS_aud WHERE audit_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        };
        sst.update();
    }

    
    /**
     * Purges old entries: every row stamped at or before endTime is deleted, since the bound is
     * inclusive, so an endTime of 12:00 also removes a row stamped exactly 12:00.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        SqlUpdateStatementTemplate sst = new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM USER_MANAGEMENT_ACCESS_aud WHERE audit_time <= ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        };
        sst.update();
    }

    
    /**
     * Passing null as the where clause applies no filter, so every row is returned, ordered newest
     * first by audit_time.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, 
                		"USER_MANAGEMENT_ACCESS_aud taudit",
                        null,
                        "taudit.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserManagementAccessAudit(rset);
            }
		};
		return sst.select(forUpdate);
    }
    
    /**
     * Public entry point; it always passes false for forUpdate.
     */
    public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
    }
    
    
    /**
     * Looks up one entry by id through selectOne and casts the result to the audit type; the
     * ordering clause is carried along like in the other finders.
     */
    private UserManagementAccessAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
    	SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, 
                		"USER_MANAGEMENT_ACCESS_aud taudit",
                		"taudit.audit_id = ?",
                        "taudit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserManagementAccessAudit(rset);
            }
		};
		return (UserManagementAccessAudit)sst.selectOne(forUpdate);
    }
    
    public UserManagementAccessAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
    }
    

    /**
     * Both bounds are inclusive; if startTime is after endTime, no row can satisfy both conditions
     * and the result is empty.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, 
                		"USER_MANAGEMENT_ACCESS_aud taudit",	
                        "taudit.audit_time >= ? AND taudit.audit_time <= ?",
                        "taudit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The binding order must follow the placeholder order in the where clause: start
                // first, end second.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserManagementAccessAudit(rset);
            }
		};
		return sst.select(forUpdate);
    }
    
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
    }
    

    /**
     * Returns entries stamped at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, 
                		"USER_MANAGEMENT_ACCESS_aud taudit",                
                		"taudit.audit_time >= ?",
                        "taudit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserManagementAccessAudit(rset);
            }
		};
		return sst.select(forUpdate);
    }
    
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
    }
    

    /**
     * Uses the same audit_time <= ? condition as obsolete, so it returns exactly the rows an
     * obsolete call with the same endTime would delete.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, 
                		"USER_MANAGEMENT_ACCESS_aud taudit",              
                		"taudit.audit_time <= ?",
                        "taudit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserManagementAccessAudit(rset);
            }
		};
		return sst.select(forUpdate);
    }
    

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
    }


    /**
     * Filters on the audit_username column, not on the user_name column that the audited entry
     * carries.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, 
                		"USER_MANAGEMENT_ACCESS_aud taudit",                 
                		"taudit.audit_username = ?",
                        "taudit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserManagementAccessAudit(rset);
            }
		};
		return sst.select(forUpdate);
    }
    
    public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
    }
    

    /**
     * Narrows the user filter to an inclusive time window; the three placeholders are bound in the
     * order username, start, end.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, 
                		"USER_MANAGEMENT_ACCESS_aud taudit",
                        "taudit.audit_username = ? AND taudit.audit_time >= ? AND taudit.audit_time <= ?",
                        "taudit.audit_time DESC");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newUserManagementAccessAudit(rset);
            }
		};
		return sst.select(forUpdate);
    }
    
    
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
