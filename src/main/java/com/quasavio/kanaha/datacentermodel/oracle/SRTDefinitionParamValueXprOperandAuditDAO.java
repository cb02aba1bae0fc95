/*
 * Stores, reads and purges rows of the srt_def_param_xpr_operand_aud table, where each row records
 * one audit event for an operand row: the audit id, time, user, business context and operation
 * type, plus the xpr param id, the position in the expression and the value param id. Writes go
 * through SqlUpdateStatementTemplate subclasses that supply SQL and bind parameters. Reads go
 * through SqlSelectStatementTemplate subclasses that build a SqlStatement from FIELDS and map each
 * row with newSRTDefinitionParamValueXprOperandAudit. Every finder sorts newest first, and each
 * public finder calls a private overload with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SRTDefinitionParamValueXprOperandAudit;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Has no instance fields, so its methods depend only on their arguments and the database.
 */
public class SRTDefinitionParamValueXprOperandAuditDAO {





    /**
     * The column order here is a contract, because the row reader reads by position from 1 to 8.
     * The sdpxo alias means every query that uses this list must name the table with that same
     * alias, as each finder below does.
     */
    protected static final String FIELDS = " sdpxo.audit_id ,"
                                         + "sdpxo.audit_time ,"
                                         + "sdpxo.audit_username ,"
                                         + "sdpxo.audit_business_context ,"
                                         + "sdpxo.audit_operation_type_id ,"
                                         + "sdpxo.xpr_param_id ,"
                                         + "sdpxo.position_in_xpr ,"
                                         + "sdpxo.value_param_id";

    protected SRTDefinitionParamValueXprOperandAudit newSRTDefinitionParamValueXprOperandAudit(ResultSet rset) throws SQLException {
        SRTDefinitionParamValueXprOperandAudit newObject = new SRTDefinitionParamValueXprOperandAudit();

        // Moves forward one column per getter, so the setter order must match FIELDS exactly. For
        // example, the sixth column, xpr_param_id, goes into setXprParamValueId, and the eighth,
        // value_param_id, goes into setReferencedParamId.
        int i = 1;

        // Under JDBC, getInt returns 0 for SQL NULL, so a null integer column turns into 0 on the
        // object.
        newObject.setAuditId(rset.getInt(i++));
        newObject.setAuditTime(rset.getTimestamp(i++));
        newObject.setAuditUsername(rset.getString(i++));
        newObject.setAuditBusinessContext(rset.getString(i++));
        newObject.setAuditOperationTypeId(rset.getInt(i++));
        newObject.setXprParamValueId(rset.getInt(i++));
        newObject.setPositionInXpr(rset.getInt(i++));
        newObject.setReferencedParamId(rset.getInt(i++));

        return newObject;
    }

    /**
     * Fills the eight placeholders of the insert in its column order. The id is passed in
     * separately, not read from value, because insert may have just taken a new id from the
     * sequence.
     */
    protected void bindSRTDefinitionParamValueXprOperand(PreparedStatement stmt, int auditId, SRTDefinitionParamValueXprOperandAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getXprParamValueId());
        stmt.setInt(7, value.getPositionInXpr());
        stmt.setInt(8, value.getReferencedParamId());

    }

    /**
     * Keeps the caller's id when it is zero or more, and draws the next value from the sq_audit_id
     * sequence otherwise. For example, getAuditId() of 42 is stored as 42, while -1 causes a
     * sequence fetch. Returns the id that was actually written so the caller can learn a generated
     * one.
     */
    public int insert(Connection conn, final SRTDefinitionParamValueXprOperandAudit value) throws SQLException {
        final int auditId = value.getAuditId() >= 0
                          ? value.getAuditId()
                          : DatabaseHelper.getNextId(conn, "sq_audit_id");

        // getSql supplies the statement text and bindParams fills its placeholders before update()
        // runs it on conn. The anonymous class captures auditId and value, which is why both are
        // final.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO srt_def_param_xpr_operand_aud (" +
                       "    audit_id," +
                       "    audit_time," +
                       "    audit_username," +
                       "    audit_business_context," +
                       "    audit_operation_type_id," +
                       "    xpr_param_id," +
                       "    position_in_xpr," +
                       "    value_param_id" +
                       " ) VALUES (" +
                       " ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindSRTDefinitionParamValueXprOperand(stmt, auditId, value);
            }
        }.update();

        return auditId;
    }


    /**
     * Removes the single audit row with this id without reading it first.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM srt_def_param_xpr_operand_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges every audit row whose audit_time is at or before endTime, with the bound inclusive.
     * For example, an endTime of 12:00 also removes a row stamped exactly 12:00.
     */
    public void obsolete(Connection conn, final java.util.Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM srt_def_param_xpr_operand_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }



    /**
     * Passes null as the filter so the query has no condition, returning the whole audit table
     * newest first. The forUpdate flag goes straight to select().
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "srt_def_param_xpr_operand_aud sdpxo",
                                        null,
                                        "sdpxo.audit_time DESC"
                                       );
            }

            // Called once for each result row. The qualified this reaches the enclosing DAO's row
            // reader from inside the anonymous template.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SRTDefinitionParamValueXprOperandAuditDAO.this.newSRTDefinitionParamValueXprOperandAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point: forUpdate is false.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }


    /**
     * Looks up by audit id and casts the single object returned by selectOne to the audit type.
     * The sort clause is kept only for uniformity with the other finders.
     */
    private SRTDefinitionParamValueXprOperandAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (SRTDefinitionParamValueXprOperandAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "srt_def_param_xpr_operand_aud sdpxo",
                                        "sdpxo.audit_id = ?",
                                        "sdpxo.audit_time DESC"
                                       );
            }

            // The id is the only placeholder, at index 1 of the condition.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SRTDefinitionParamValueXprOperandAuditDAO.this.newSRTDefinitionParamValueXprOperandAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Read-only entry point: forUpdate is false.
     */
    public SRTDefinitionParamValueXprOperandAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. For example, a start of 10:00 and an end of 11:00 match rows
     * stamped exactly 10:00 and exactly 11:00.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "srt_def_param_xpr_operand_aud sdpxo",
                                        "sdpxo.audit_time >= ? AND sdpxo.audit_time <= ?",
                                        "sdpxo.audit_time DESC"
                                       );
            }

            // The index order matches the condition: the start time goes to placeholder 1 and the
            // end time to placeholder 2.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SRTDefinitionParamValueXprOperandAuditDAO.this.newSRTDefinitionParamValueXprOperandAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point: forUpdate is false.
     */
    public Collection findByTime(Connection conn, java.util.Date startTime, java.util.Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Returns every row stamped at or after startTime, with no upper bound.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final java.util.Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "srt_def_param_xpr_operand_aud sdpxo",
                                        "sdpxo.audit_time >= ?",
                                        "sdpxo.audit_time DESC"
                                       );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SRTDefinitionParamValueXprOperandAuditDAO.this.newSRTDefinitionParamValueXprOperandAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point: forUpdate is false.
     */
    public Collection findByStartTime(Connection conn, java.util.Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Returns every row stamped at or before endTime. This is the same inclusive bound that
     * obsolete deletes by, so it lists what a purge with that time would remove.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final java.util.Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "srt_def_param_xpr_operand_aud sdpxo",
                                        "sdpxo.audit_time <= ?",
                                        "sdpxo.audit_time DESC"
                                       );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SRTDefinitionParamValueXprOperandAuditDAO.this.newSRTDefinitionParamValueXprOperandAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point: forUpdate is false.
     */
    public Collection findByEndTime(Connection conn, java.util.Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches the username by exact equality against audit_username.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final java.lang.String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "srt_def_param_xpr_operand_aud sdpxo",
                                        "sdpxo.audit_username = ?",
                                        "sdpxo.audit_time DESC"
                                       );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SRTDefinitionParamValueXprOperandAuditDAO.this.newSRTDefinitionParamValueXprOperandAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point: forUpdate is false.
     */
    public Collection findByUserName(Connection conn, java.lang.String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username filter with an inclusive time window. All three conditions must hold
     * for a row to match.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final java.lang.String username, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "srt_def_param_xpr_operand_aud sdpxo",
                                        "sdpxo.audit_username = ? AND sdpxo.audit_time >= ? AND sdpxo.audit_time <= ?",
                                        "sdpxo.audit_time DESC"
                                       );
            }

            // The bind indices follow the order of the placeholders in the condition: username is
            // 1, start is 2 and end is 3.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SRTDefinitionParamValueXprOperandAuditDAO.this.newSRTDefinitionParamValueXprOperandAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point: forUpdate is false.
     */
    public Collection findByUserNameAndTime(Connection conn, java.lang.String username, java.util.Date startTime, java.util.Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }


}
