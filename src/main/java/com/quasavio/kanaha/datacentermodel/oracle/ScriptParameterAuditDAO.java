/*
 * Reads and writes rows of the script_parameter_aud table, each a snapshot of one script parameter
 * plus who changed it, when and by which operation type. Every query selects the FIELDS column
 * list and maps each row through newScriptParameterAudit, while insert binds values through
 * bindScriptParameter, so FIELDS, the mapper, the binder and the INSERT column list must change
 * together. Each public finder delegates to a private overload with forUpdate set to false, and
 * every finder orders results newest audit_time first. No state is kept between calls; each method
 * works only on the Connection it is given.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ScriptParameterAudit;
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

public class ScriptParameterAuditDAO {

    /**
     * Column order here is positional: newScriptParameterAudit reads index 1 as audit_id through
     * index 9 as name, so adding or moving a column shifts every later read. The alias parameter
     * must match the alias each finder gives script_parameter_aud in its FROM text.
     */
    protected static final String FIELDS =
        " parameter.audit_id" + 
        " ,parameter.audit_time" + 
        " ,parameter.audit_username" + 
        " ,parameter.audit_business_context" + 
        " ,parameter.audit_operation_type_id" + 
        " ,parameter.script_parameter_id" + 
        " ,parameter.is_required" + 
        " ,parameter.script_id" +
        " ,parameter.name";

    /**
     * Builds one audit object from the current row, so the caller must already have positioned
     * rset on a row. col is pre-incremented, so the first read uses JDBC index 1 and the ninth
     * uses index 9. is_required is read through SqlStatementHelper.getBoolean rather than
     * rset.getBoolean, so that helper decides how the stored flag is turned into a boolean.
     */
    protected ScriptParameterAudit newScriptParameterAudit(ResultSet rset) throws SQLException {

        ScriptParameterAudit newObject = new ScriptParameterAudit();

        int col = 0;
        newObject.setAuditId(rset.getInt(++col));
        newObject.setAuditTime(rset.getTimestamp(++col));
        newObject.setAuditUsername(rset.getString(++col));
        newObject.setAuditBusinessContext(rset.getString(++col));
        newObject.setAuditOperationTypeId(rset.getInt(++col));
        newObject.setId(rset.getLong(++col));
        newObject.setRequired(SqlStatementHelper.getBoolean(rset, ++col));
        newObject.setScriptId(rset.getLong(++col));
        newObject.setName(rset.getString(++col));

        return newObject;
    }

    /**
     * Fills the nine placeholders of the INSERT built in insert, in that statement's column order.
     * The audit id comes from the auditId argument, not from value.getAuditId(), so a generated id
     * reaches the row even though value still holds its original negative id.
     */
    protected void bindScriptParameter(PreparedStatement stmt, int auditId, ScriptParameterAudit value) throws SQLException {

        int col = 0;
        stmt.setInt(++col, auditId);
        SqlStatementHelper.setDate(stmt, ++col, value.getAuditTime());
        stmt.setString(++col, value.getAuditUsername());
        stmt.setString(++col, value.getAuditBusinessContext());
        stmt.setInt(++col, value.getAuditOperationTypeId());
        stmt.setLong(++col, value.getId());
        SqlStatementHelper.setBoolean(stmt, ++col, value.isRequired());
        stmt.setLong(++col, value.getScriptId());
        stmt.setString(++col, value.getName());
    }

    /**
     * Returns the audit id that was written. A non-negative audit id on value is kept as given, so
     * 0 or 42 is inserted unchanged, while -1 makes the code draw a fresh id from sq_audit_id
     * through DatabaseHelper.getNextId. The generated id is never stored back on value, so callers
     * must use the return value.
     */
    public int insert(Connection conn, final ScriptParameterAudit value) throws SQLException {
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId( conn, "sq_audit_id");

        new SqlUpdateStatementTemplate(conn){
            protected String getSql() {
                return " INSERT INTO script_parameter_aud (" +

                    "    audit_id," + 
                    "    audit_time," + 
                    "    audit_username," + 
                    "    audit_business_context," + 
                    "    audit_operation_type_id," + 
                    "    script_parameter_id," + 
                    "    is_required," + 
                    "    script_id," +
                    "    name"
                    + " ) VALUES ("
                    
                    + " ?, ?, ?, ?, ?, ?, ?, ?, ?"
                    
                    + ")";
                }
            // Runs when update() executes the statement; auditId is a final local so that this
            // anonymous class can read it.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindScriptParameter(stmt, auditId, value);
            }
        }.update();

        return auditId;
    }

    /**
     * Deletes by audit_id alone, so every row carrying that id is removed.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn){
            protected String getSql() {
                return " DELETE FROM script_parameter_aud WHERE audit_id = ?";
                }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

        }.update();
    }

    /**
     * Purges old history: every audit row whose audit_time is at or before endTime is deleted. The
     * boundary is inclusive, so an entry stamped exactly at endTime is removed too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn){
            protected String getSql() {
                return " DELETE FROM script_parameter_aud WHERE audit_time <= ?";
                }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

        }.update();
    }

    /**
     * Returns the whole audit table, newest first. The WHERE argument is null, so there is no
     * placeholder to bind and no bindParams override.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                        "script_parameter_aud parameter",
                        null,
                        "parameter.audit_time DESC"
                    );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newScriptParameterAudit(rset);
            }
        }.select( forUpdate );
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks up one audit entry by audit_id through selectOne and casts the result. The audit_time
     * ordering only matters if more than one row shares the id.
     */
    private ScriptParameterAudit findByAuditId(Connection conn, boolean forUpdate,final int auditId) throws SQLException {
        return (ScriptParameterAudit) new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                        "script_parameter_aud parameter",
                        "parameter.audit_id = ?",
                        "parameter.audit_time DESC"
                    );
            }
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                stmt.setInt( 1, auditId );
            }
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newScriptParameterAudit(rset);
            }
        }.selectOne( forUpdate );
    }

    public ScriptParameterAudit findByAuditId(Connection conn,final int auditId) throws SQLException {
        return findByAuditId(conn, false,auditId);
    }

    /**
     * Both bounds are inclusive: with startTime 10:00 and endTime 11:00, rows at 10:00, 10:30 and
     * 11:00 all match. Placeholder 1 takes startTime and placeholder 2 takes endTime, following
     * their order in the WHERE text.
     */
    private Collection findByTime(Connection conn, boolean forUpdate,final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                        "script_parameter_aud parameter",
                        "parameter.audit_time >= ? AND parameter.audit_time <= ?",
                        "parameter.audit_time DESC"
                    );
            }
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newScriptParameterAudit(rset);
            }
        }.select( forUpdate );
    }

    public Collection findByTime(Connection conn,final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false,startTime, endTime);
    }


    /**
     * Open-ended range: returns every row at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                        "script_parameter_aud parameter",
                        "parameter.audit_time >= ?",
                        "parameter.audit_time DESC"
                    );
            }
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newScriptParameterAudit(rset);
            }
        }.select( forUpdate );
    }

    public Collection findByStartTime(Connection conn,final Date startTime) throws SQLException {
        return findByStartTime(conn, false,startTime);
    }

    /**
     * Open-ended range: returns every row at or before endTime. These are the same rows that
     * obsolete would delete for that endTime.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                        "script_parameter_aud parameter",
                        "parameter.audit_time <= ?",
                        "parameter.audit_time DESC"
                    );
            }
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newScriptParameterAudit(rset);
            }
        }.select( forUpdate );
    }

    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false,endTime);
    }

    /**
     * Matches audit_username exactly as bound by setString, newest first.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate,final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                        "script_parameter_aud parameter",
                        "parameter.audit_username = ?",
                        "parameter.audit_time DESC"
                    );
            }
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                stmt.setString( 1, username );
            }
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newScriptParameterAudit(rset);
            }
        }.select( forUpdate );
    }


    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false,username);
    }


    /**
     * Combines the user filter with the inclusive time range. The bind order must follow the WHERE
     * text, with username at 1, startTime at 2 and endTime at 3; changing one without the other
     * would pair a value with the wrong test.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate,final String username,final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "script_parameter_aud parameter",
                    "parameter.audit_username = ? AND parameter.audit_time >= ? AND parameter.audit_time <= ?",
                    "parameter.audit_time DESC"
                    );
            }
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                stmt.setString( 1, username );
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newScriptParameterAudit(rset);
            }
        }.select( forUpdate );
    }

    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false,username, startTime, endTime);
    }

}
