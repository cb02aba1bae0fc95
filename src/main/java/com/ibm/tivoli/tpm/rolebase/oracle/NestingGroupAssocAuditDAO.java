/*
 * Inserts, deletes, prunes and queries rows of the NESTING_GROUP_ASSOC_aud audit table over a JDBC
 * Connection that the caller supplies. Each operation is an anonymous subclass of a statement
 * template: it supplies the SQL, binds the parameters and, for selects, turns each row into a
 * value object through newNestingGroupAssocAudit. Every select uses the shared FIELDS column list,
 * and the row mapper reads those columns by position, so the two must stay in the same order. Each
 * query sorts newest audit_time first, and each public finder calls a private variant with
 * forUpdate set to false.
 */
package com.ibm.tivoli.tpm.rolebase.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.rolebase.NestingGroupAssocAudit;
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
 * This class performs operations on the NESTING_GROUP_ASSOC_AUD table
 */

public class NestingGroupAssocAuditDAO {
    /**
     * Column list shared by every select; the order here is the order in which
     * newNestingGroupAssocAudit reads columns 1 to 8.
     */
    protected static final String FIELDS
            = " "
            + "nestingGroupAssoc.audit_id"
            + " ,nestingGroupAssoc.audit_time"
            + " ,nestingGroupAssoc.audit_username"
            + " ,nestingGroupAssoc.audit_business_context"
            + " ,nestingGroupAssoc.audit_operation_type_id"
            + " ,nestingGroupAssoc.nesting_group_assoc_id"
            + " ,nestingGroupAssoc.parent_user_group_id"
            + " ,nestingGroupAssoc.child_user_group_id";

    // build a value object from the current row
    protected NestingGroupAssocAudit newNestingGroupAssocAudit(ResultSet rset) throws SQLException {
        NestingGroupAssocAudit newObject;

        newObject = new NestingGroupAssocAudit();
        // The column index is advanced after each read, so the setters below take columns 1
        // through 8 in FIELDS order; a column added to or moved in FIELDS needs the same change
        // here.
        int i = 1;

        // ResultSet.getInt returns 0 for SQL NULL, so a null integer column reads back as 0 rather
        // than failing.
        newObject.setAuditId(rset.getInt(i++));
        // getTimestamp keeps the time of day, which the time-range finders compare against.
        newObject.setAuditTime(rset.getTimestamp(i++));
        newObject.setAuditUsername(rset.getString(i++));
        newObject.setAuditBusinessContext(rset.getString(i++));
        newObject.setAuditOperationTypeId(rset.getInt(i++));
        newObject.setNestingGroupAssocId(rset.getInt(i++));
        newObject.setParentUserGroupId(rset.getInt(i++));
        newObject.setChildUserGroupId(rset.getInt(i++));

        return newObject;
    }

    // bind the parameters of the insert statement
    protected void bindNestingGroupAssoc(PreparedStatement stmt, int auditId, NestingGroupAssocAudit value) throws SQLException {
    	// The id is passed in separately rather than read from value, so insert can bind a newly
    	// generated id without changing the value object; positions 1 to 8 follow the column list
    	// in insert's SQL.
    	stmt.setInt(1, auditId);
    	SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
    	stmt.setString(3, value.getAuditUsername());
    	stmt.setString(4, value.getAuditBusinessContext());
    	stmt.setInt(5, value.getAuditOperationTypeId());
    	stmt.setInt(6, value.getNestingGroupAssocId());
    	stmt.setInt(7, value.getParentUserGroupId());
    	stmt.setInt(8, value.getChildUserGroupId());
    }

    public int insert(Connection conn, final NestingGroupAssocAudit value) throws SQLException {
        // Only a negative id means "not assigned": with getAuditId() of -1, the next number from
        // sq_audit_id is used, while 0 or 42 is written as given.
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        // update() runs the statement at once, using getSql and bindParams from this subclass.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO NESTING_GROUP_ASSOC_aud ("
                    + "    audit_id,"
                    + "    audit_time,"
                    + "    audit_username,"
                    + "    audit_business_context,"
                    + "    audit_operation_type_id,"
                    + "    nesting_group_assoc_id,"
                    + "    parent_user_group_id,"
                    + "    child_user_group_id"
                    + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The final local auditId is captured here, so the chosen or generated id reaches
                // the bind.
                bindNestingGroupAssoc(stmt, auditId, value);
            }
        }.update();
        
        // Returns the id actually written; value is not updated, so this is how a caller learns a
        // generated id.
        return auditId;
    }



    // Delete statement
    public void delete(Connection conn, final int auditId) throws SQLException {
        // Removes at most the rows carrying this audit_id; an id with no row deletes nothing.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM NESTING_GROUP_ASSOC_aud WHERE audit_id = ?";
            }
    
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    //remove the records whose audit time is at or before the given end time
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // The bound is inclusive: with endTime 12:00, a row stamped exactly 12:00 is
                // deleted along with all earlier rows.
                return " DELETE FROM NESTING_GROUP_ASSOC_aud WHERE audit_time <= ?";
            }
    
            protected void bindParams(PreparedStatement stmt) throws SQLException {
    			SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    // find all the Nesting Group Assoc objects
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        // Passing null as the condition leaves the query without a filter, so every audit row is
        // returned, newest first.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "NESTING_GROUP_ASSOC_aud nestingGroupAssoc", null, "nestingGroupAssoc.audit_time DESC");
            }
    
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newNestingGroupAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public entry point; it reads without requesting row locks by passing forUpdate as false.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    // Find the one Nesting Group Assoc object matching given key
    private NestingGroupAssocAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        // selectOne's Object result is cast back to the value type produced by
        // newNestingGroupAssocAudit.
        return (NestingGroupAssocAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // audit_id is the lookup key here, and insert gives each row its own id from
                // sq_audit_id unless the caller supplies one.
                return new SqlStatement(FIELDS, "NESTING_GROUP_ASSOC_aud nestingGroupAssoc", "nestingGroupAssoc.audit_id = ?", "nestingGroupAssoc.audit_time DESC");
            }
    
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
    
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newNestingGroupAssocAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public form of the key lookup, again with forUpdate false.
     */
    public NestingGroupAssocAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    //find the records between the given startTime and endTime
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Both ends are inclusive: start 10:00 and end 11:00 return rows at 10:00, 10:30
                // and 11:00; a start later than the end matches nothing.
                return new SqlStatement(FIELDS, "NESTING_GROUP_ASSOC_aud nestingGroupAssoc", "nestingGroupAssoc.audit_time >= ? AND nestingGroupAssoc.audit_time <= ?", "nestingGroupAssoc.audit_time DESC");
            }
    
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Bind order follows the placeholders: the start time goes to the lower bound and
                // the end time to the upper bound.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
    
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newNestingGroupAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate false; callers cannot request locked rows through this public form.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    //find the records whose audit time is at or after the given startTime
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Inclusive lower bound with no upper limit, so rows stamped exactly at startTime
                // are included.
                return new SqlStatement(FIELDS, "NESTING_GROUP_ASSOC_aud nestingGroupAssoc", "nestingGroupAssoc.audit_time >= ?", "nestingGroupAssoc.audit_time DESC");
            }
    
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
    
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newNestingGroupAssocAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Public wrapper for the open-ended start-time query, with forUpdate false.
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    //find the records whose audit time is at or before the given endTime
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Same filter that obsolete uses for deleting, so this query lists exactly the
                // rows obsolete would remove for the same endTime.
                return new SqlStatement(FIELDS, "NESTING_GROUP_ASSOC_aud nestingGroupAssoc", "nestingGroupAssoc.audit_time <= ?", "nestingGroupAssoc.audit_time DESC");
            }
    
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
    
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newNestingGroupAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public wrapper for the end-time query, with forUpdate false.
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    //find all records by the given username
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // An exact, case-as-stored match; under standard SQL a null username makes "= ?"
                // unknown for every row, so nothing is returned.
                return new SqlStatement(FIELDS, "NESTING_GROUP_ASSOC_aud nestingGroupAssoc", "nestingGroupAssoc.audit_username = ?", "nestingGroupAssoc.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The username is bound as a parameter rather than joined into the SQL text.
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newNestingGroupAssocAudit(rset);
            }

    		}.select(forUpdate);
    }

    /**
     * Public wrapper for the username query, with forUpdate false.
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    //find all records by the given username and between the given startTime and endTime
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Combines the username match with the inclusive time range; all three conditions
                // must hold for a row to be returned.
                return new SqlStatement(FIELDS, "NESTING_GROUP_ASSOC_aud nestingGroupAssoc", "nestingGroupAssoc.audit_username = ? AND nestingGroupAssoc.audit_time >= ? AND nestingGroupAssoc.audit_time <= ?", "nestingGroupAssoc.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Parameters are bound in placeholder order: username first, then the start and
                // end times.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
    
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newNestingGroupAssocAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public wrapper with forUpdate false; the argument order here is the same as in the private
     * method.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
