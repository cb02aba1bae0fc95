/*
 * Reads, writes and purges rows of the script_aud table, where each row is one audit snapshot of a
 * script: audit id, time, username, business context and operation type, then the script's id,
 * content, type and name. Every query selects the FIELDS columns from alias script and maps each
 * row with newScriptAudit, so the column order in FIELDS and the read order in newScriptAudit must
 * stay in step; the INSERT column list and bindScript are paired the same way. Each statement is
 * an anonymous SqlSelectStatementTemplate or SqlUpdateStatementTemplate that supplies its SQL,
 * binds its parameters and, for selects, maps rows, running on the connection the caller passes
 * in. Each finder has a private form taking a forUpdate flag and a public form that passes false,
 * and all finders order results newest audit_time first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ScriptAudit;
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

public class ScriptAuditDAO {
    /**
     * Nine columns in a fixed order that newScriptAudit reads by position: audit_id is column 1
     * and name is column 9. Adding, removing or reordering a column here means changing
     * newScriptAudit the same way, or values land in the wrong setters or the type conversions
     * fail.
     */
    protected static final String FIELDS =
        " script.audit_id ," +
        "script.audit_time ," +
        "script.audit_username ," +
        "script.audit_business_context ," +
        "script.audit_operation_type_id ," +
        "script.script_id ," +
        "script.content ," +
        "script.type ," +
        "script.name";

    /**
     * Maps the current row of a result set selected with FIELDS into a ScriptAudit, reading only
     * and never moving the cursor. The counter is pre-incremented before each read, so the first
     * read uses index 1, as JDBC column indexes are one-based; the content column goes through
     * SqlStatementHelper.getClob rather than a plain getter.
     */
    protected ScriptAudit newScriptAudit(ResultSet rset) throws SQLException {
        ScriptAudit newObject = new ScriptAudit();
        int i = 0;
        newObject.setAuditId(rset.getInt(++i));
        newObject.setAuditTime(rset.getTimestamp(++i));
        newObject.setAuditUsername(rset.getString(++i));
        newObject.setAuditBusinessContext(rset.getString(++i));
        newObject.setAuditOperationTypeId(rset.getInt(++i));
        newObject.setId(rset.getLong(++i));
        newObject.setContent(SqlStatementHelper.getClob(rset, ++i));
        newObject.setType(rset.getString(++i));
        newObject.setName(rset.getString(++i));
        return newObject;
    }
    
    /**
     * Binds the nine parameters in the column order of the INSERT in insert. The audit id comes
     * from the argument, not from value, so the caller decides whether it was supplied or newly
     * drawn; the other eight come from value, with the time bound through
     * SqlStatementHelper.setDate and the content through setClob.
     */
    protected void bindScript(PreparedStatement stmt, int auditId, ScriptAudit value) 
        throws SQLException {
        int i = 0;
        stmt.setInt(++i, auditId);
        SqlStatementHelper.setDate(stmt, ++i, value.getAuditTime());
        stmt.setString(++i, value.getAuditUsername());
        stmt.setString(++i, value.getAuditBusinessContext());
        stmt.setInt(++i, value.getAuditOperationTypeId());
        stmt.setLong(++i, value.getId());
        SqlStatementHelper.setClob(stmt, ++i, value.getContent());
        stmt.setString(++i, value.getType());
        stmt.setString(++i, value.getName());
    }
    
    /**
     * Writes one audit row and returns the audit id it used. A ScriptAudit whose audit id is 0 or
     * above keeps that id; a negative one, say -1, gets the next number from
     * DatabaseHelper.getNextId under sq_audit_id. The chosen id is not stored back on value, so
     * callers must take it from the return value.
     */
    public int insert(Connection conn, ScriptAudit value) throws SQLException {
        final ScriptAudit value_f = value;
        int auditId = value_f.getAuditId() >= 0 ? value_f.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");;
        final int auditId_f = auditId;
        // The anonymous subclass supplies the SQL and the binding, and update() runs them on conn;
        // value_f and auditId_f are the final copies it captures.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO script_aud (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    script_id," +
                    "    content," +
                    "    type," +
                    "    name " +
                    ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindScript(stmt, auditId_f, value_f);
            }
        }.update();
        return auditId;
    }
    
    /**
     * Removes the audit row with this id; an id with no row leaves the DELETE matching nothing.
     */
    public void delete(Connection conn, int auditId) throws SQLException {
        final int auditId_f = auditId;
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM script_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 0;
                stmt.setInt(++i, auditId_f);
            }
        }.update();
    }

    
    /**
     * Purges audit history up to endTime: every row whose audit_time is at or before endTime is
     * deleted, so a row stamped exactly at endTime goes too. Rows after endTime are kept whatever
     * their user or operation type.
     */
    public void obsolete(Connection conn, Date endTime) throws SQLException {
        final Date endTime_f = endTime;
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM script_aud WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 0;
                SqlStatementHelper.setDate(stmt, ++i, endTime_f);
            }
        }.update();
    }

    
    /**
     * No condition is passed, so every audit row is returned, newest audit_time first; the flag
     * goes straight to select, and the public overload below always passes false.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "script_aud script",
                    null,
                    "script.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newScriptAudit(rset);
            }
        }.select(forUpdate);
    }
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }
    
    /**
     * Looks up one audit row by its id through selectOne and maps it with newScriptAudit; the
     * result when no row matches is whatever SqlSelectStatementTemplate.selectOne yields.
     */
    private ScriptAudit findByAuditId(Connection conn, boolean forUpdate, int auditId) throws SQLException {
        final int auditId_f = auditId;
        return (ScriptAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "script_aud script",
                    "script.audit_id = ?",
                    "script.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 0;
                stmt.setInt(++i, auditId_f);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newScriptAudit(rset);
            }
        }.selectOne(forUpdate);
    }
    public ScriptAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }
    
    /**
     * Both bounds are inclusive: with a start of 10:00 and an end of 11:00, rows stamped exactly
     * 10:00 and 11:00 are returned. A start later than the end matches no row. The placeholders
     * are bound in the order they appear in the condition, start first.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, Date startTime, Date endTime) throws SQLException {
        final Date startTime_f = startTime;
        final Date endTime_f = endTime;
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "script_aud script",
                    "script.audit_time >= ? AND script.audit_time <= ?",
                    "script.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 0;
                SqlStatementHelper.setDate(stmt, ++i, startTime_f);
                SqlStatementHelper.setDate(stmt, ++i, endTime_f);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newScriptAudit(rset);
            }
        }.select(forUpdate);
    }
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Returns rows at or after startTime with no upper bound, the inclusive counterpart of
     * findByEndTime.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, Date startTime) throws SQLException {
        final Date startTime_f = startTime;
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "script_aud script",
                    "script.audit_time >= ?",
                    "script.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 0;
                SqlStatementHelper.setDate(stmt, ++i, startTime_f);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newScriptAudit(rset);
            }
        }.select(forUpdate);
    }
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Returns rows at or before endTime, the same rows that obsolete with that time would delete.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, Date endTime) throws SQLException {
        final Date endTime_f = endTime;
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "script_aud script",
                    "script.audit_time <= ?",
                    "script.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 0;
                SqlStatementHelper.setDate(stmt, ++i, endTime_f);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newScriptAudit(rset);
            }
        }.select(forUpdate);
    }
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * The username is compared with SQL equality, so the match is against the stored value, not a
     * pattern.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, String username) throws SQLException {
        final String username_f = username;
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "script_aud script",
                    "script.audit_username = ?",
                    "script.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 0;
                stmt.setString(++i, username_f);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newScriptAudit(rset);
            }
        }.select(forUpdate);
    }
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username with the inclusive time window; the three bindings follow the
     * placeholder order in the condition: username, then start, then end.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, String username, Date startTime, Date endTime) 
    throws SQLException {
        final String username_f = username;
        final Date startTime_f = startTime;
        final Date endTime_f = endTime;
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "script_aud script",
                    "script.audit_username = ? AND script.audit_time >= ? AND script.audit_time <= ?",
                    "script.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 0;
                stmt.setString(++i, username_f);
                SqlStatementHelper.setDate(stmt, ++i, startTime_f);
                SqlStatementHelper.setDate(stmt, ++i, endTime_f);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newScriptAudit(rset);
            }
        }.select(forUpdate);
    }
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) 
    throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
