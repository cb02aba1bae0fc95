/*
 * Reads and writes rows of the srt_definition_req_assoc_aud audit table over a JDBC connection
 * that the caller supplies. Every query selects the seven FIELDS columns from that table under the
 * alias srtdr and orders them by audit_time, newest first. newSRTDefinitionRequirementAudit then
 * turns each row into an audit object by column position. Writes are built as anonymous
 * SqlUpdateStatementTemplate subclasses and reads as anonymous SqlSelectStatementTemplate
 * subclasses, each supplying its SQL, parameter binding and row mapping. Each public finder calls
 * a private overload with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SRTDefinitionRequirementAudit;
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
 * Holds no instance fields, so every method works only from the connection and the arguments
 * passed to it.
 */
public class SRTDefinitionRequirementAuditDAO {
    /**
     * The column order here is a positional contract with newSRTDefinitionRequirementAudit:
     * audit_id is index 1 and requirement_id is index 7. Reordering or inserting a column shifts
     * every index the mapper reads, so the two must change together.
     */
    protected static final String FIELDS = " srtdr.audit_id "
            + ",srtdr.audit_time "
            + ",srtdr.audit_username "
            + ",srtdr.audit_business_context "
            + ",srtdr.audit_operation_type_id "
            + ",srtdr.srt_definition_id "
            + ",srtdr.requirement_id";

    /**
     * Constructor for SRTDefinitionRequirementAuditDAO.
     */
    public SRTDefinitionRequirementAuditDAO() {
        super();
    }

    /**
     * Creates a new SRTDefinitionRequirementAudit object from a JDBC resultset
     * 
     * @param rset JDBC resultset
     * @return SRTDefinitionRequirementAudit object
     * @throws SQLException
     */
    protected SRTDefinitionRequirementAudit newSRTDefinitionRequirementAudit(ResultSet rset) throws SQLException {
        // Reads by index rather than by name, so it is only correct for result sets whose columns
        // follow FIELDS. Under JDBC, getInt returns 0 for an SQL NULL, so a null id column arrives
        // as 0.
        SRTDefinitionRequirementAudit newObject = new SRTDefinitionRequirementAudit();
        newObject.setAuditId(rset.getInt(1));
        // getTimestamp keeps the time of day, unlike getDate, which matters because the time
        // filters below compare full timestamps.
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setSrtDefinitionId(rset.getInt(6));
        newObject.setRequirementId(rset.getInt(7));
        return newObject;
    }

    /**
     * Fills the seven placeholders of insert's VALUES list in the same column order. auditId is
     * passed separately because insert may have taken it from the sequence, so the value's own
     * getAuditId is not read here.
     */
    protected void bindSRTDefinitionRequirement(PreparedStatement stmt, int auditId, SRTDefinitionRequirementAudit value)
            throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getSrtDefinitionId());
        stmt.setInt(7, value.getRequirementId());
    }

    /**
     * 
     * Insert 'value' into the table
     * 
     * 
     * @param conn JDBC connection
     * @param value to be inserted
     * @return int - audit identifier
     * @throws SQLException
     */
    public int insert(final Connection conn, final SRTDefinitionRequirementAudit value) throws SQLException {
        // A non-negative id on the value is used as it stands, and a negative one draws the next
        // number from sq_audit_id. For example, an id of 42 writes audit_id 42 and an id of -1
        // writes the sequence value. An id of 0 is kept as 0 rather than treated as unset.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn,
                "sq_audit_id");

        // The anonymous template supplies only the SQL and the binding; update() prepares and runs
        // the statement on conn.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // There are seven column names and seven placeholders, and
                // bindSRTDefinitionRequirement sets indexes 1 to 7. Adding a column means changing
                // all three in step.
                return " INSERT INTO srt_definition_req_assoc_aud " + "(" + "    audit_id,"
                        + "    audit_time,"
                        + "    audit_username,"
                        + "    audit_business_context,"
                        + "    audit_operation_type_id,"
                        + "    srt_definition_id,"
                        + "    requirement_id" + " ) " + "VALUES (" + " ?," // audit_id
                        + " ?," // audit_time
                        + " ?," // audit_username
                        + " ?," // audit_business_context
                        + " ?," // audit_operation_type_id
                        + " ?," // srt_definition_id
                        + " ?" // requirement_id
                        + ")";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // auditId is the final local resolved above, which the anonymous class captures;
                // it must stay final for that capture to compile.
                bindSRTDefinitionRequirement(stmt, auditId, value);
            }

        }.update();

        // Returns the id that was actually written, so a caller that passed a negative id learns
        // the sequence value.
        return auditId;
    }

    /**
     * @param conn JDBC connection
     * @param auditId Audit id - PK
     * @throws SQLException
     */
    public void delete(final Connection conn, final int auditId) throws SQLException {
        // Matches on audit_id alone, so it removes at most the rows carrying that one id.
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return " DELETE FROM srt_definition_req_assoc_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Delete all Audit tokens with time less than or equal to endTime argument
     * @param conn JDBC Connection
     * @param endTime latest audit time to delete
     * @throws SQLException
     */
    public void obsolete(final Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                // The bound is inclusive: a row stamped exactly at endTime is removed along with
                // every older row.
                return " DELETE FROM srt_definition_req_assoc_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * A null where clause means the query returns every audit row. forUpdate is handed straight to
     * select, and the public overload always passes false.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(SRTDefinitionRequirementAuditDAO.FIELDS,
                        "srt_definition_req_assoc_aud srtdr",
                        null,
                        "srtdr.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionRequirementAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    private SRTDefinitionRequirementAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
            throws SQLException {
        // selectOne yields the Object built by getValueObject, which is why the cast is needed.
        // The descending order only matters if more than one row shares the id.
        return (SRTDefinitionRequirementAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(SRTDefinitionRequirementAuditDAO.FIELDS,
                        "srt_definition_req_assoc_aud srtdr",
                        "srtdr.audit_id = ?",
                        "srtdr.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionRequirementAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public SRTDefinitionRequirementAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. If startTime is later than endTime, no row can meet both
     * conditions and the result is empty.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(SRTDefinitionRequirementAuditDAO.FIELDS,
                        "srt_definition_req_assoc_aud srtdr",
                        "srtdr.audit_time >= ? "
                                + "AND srtdr.audit_time <= ?",
                        "srtdr.audit_time DESC");
            }

            // The indexes follow the where clause: placeholder 1 is the lower bound and
            // placeholder 2 is the upper bound. Swapping them turns the range inside out.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionRequirementAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Has a lower bound only, inclusive, and returns every audit row at or after startTime.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(SRTDefinitionRequirementAuditDAO.FIELDS,
                        "srt_definition_req_assoc_aud srtdr",
                        "srtdr.audit_time >= ?",
                        "srtdr.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionRequirementAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Uses the same inclusive condition as obsolete, so findByEndTime with time t returns exactly
     * the rows that obsolete with t would delete.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(SRTDefinitionRequirementAuditDAO.FIELDS,
                        "srt_definition_req_assoc_aud srtdr",
                        "srtdr.audit_time <= ?",
                        "srtdr.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionRequirementAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Uses exact equality. A null username binds SQL NULL, and "= NULL" matches no row in SQL, so
     * the result is then empty.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(SRTDefinitionRequirementAuditDAO.FIELDS,
                        "srt_definition_req_assoc_aud srtdr",
                        "srtdr.audit_username = ?",
                        "srtdr.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionRequirementAudit(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * The three placeholders are the username, then the start time, then the end time. bindParams
     * must keep that order, and both time bounds are inclusive.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username,
            final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(SRTDefinitionRequirementAuditDAO.FIELDS,
                        "srt_definition_req_assoc_aud srtdr",
                        "srtdr.audit_username = ? "
                                + "AND srtdr.audit_time >= ? "
                                + "AND srtdr.audit_time <= ?",
                        "srtdr.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Index 1 is the username, so the two dates move to indexes 2 and 3 here, unlike
                // findByTime, where they take 1 and 2.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionRequirementAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Reads without the lock flag, like every other public finder in this class.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime,
            final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
