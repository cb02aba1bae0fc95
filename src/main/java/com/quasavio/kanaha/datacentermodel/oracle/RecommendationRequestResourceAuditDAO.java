/*
 * Reads and writes rows of the recommendation_request_res_aud audit table through JDBC, each row
 * describing one audited operation on a recommendation request resource. Inserts and deletes go
 * through SqlUpdateStatementTemplate subclasses that supply the SQL and bind its parameters.
 * Queries go through SqlSelectStatementTemplate subclasses that share the FIELDS column list and
 * hand each result row to newRecommendationRequestResourceAudit. Every query sorts by audit_time
 * descending, so the newest entry comes first. Each finder has a private form taking forUpdate and
 * a public form that always passes false, and every method works only on the Connection it is
 * given.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.RecommendationRequestResourceAudit;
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
 * Holds no fields of its own, so one instance can serve any number of connections.
 */
public class RecommendationRequestResourceAuditDAO {

    /**
     * Select list in the exact order that newRecommendationRequestResourceAudit reads by position,
     * so adding, removing or reordering a column here means changing the getter indices there too.
     * The request_resource prefix must match the table alias that each query's FROM text gives.
     */
    protected static final String FIELDS = " request_resource.audit_id "
            +",request_resource.audit_time "
            +",request_resource.audit_username "
            +",request_resource.audit_business_context "
            +",request_resource.audit_operation_type_id "
            +",request_resource.request_id "
            +",request_resource.object_id "
            +",request_resource.lock_key "
            +",request_resource.manager_id";

    /**
     * Builds one audit object from the current result-set row by column positions 1 to 9, so it
     * depends on the FIELDS order. Numeric columns read with getInt or getLong come back as 0 when
     * the stored value is SQL NULL, so a missing manager_id cannot be told apart from 0.
     */
    protected RecommendationRequestResourceAudit newRecommendationRequestResourceAudit(
            ResultSet rset) throws SQLException {
        RecommendationRequestResourceAudit newObject = new RecommendationRequestResourceAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setRequestId(rset.getInt(6));
        newObject.setObjectId(rset.getInt(7));
        newObject.setLockKey(rset.getLong(8));
        newObject.setManagerId(rset.getInt(9));

        return newObject;
    }

    /**
     * Binds the nine placeholders of the INSERT in insert, following the order of its column list.
     * The audit id comes from the auditId argument, not from value, so the id chosen in insert is
     * the one stored even when value holds a negative id.
     */
    protected void bindRecommendationRequestResource(PreparedStatement stmt, int auditId,
            final RecommendationRequestResourceAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getRequestId());
        stmt.setInt(7, value.getObjectId());
        stmt.setLong(8, value.getLockKey());
        stmt.setInt(9, value.getManagerId());
    }

    public int insert(Connection conn, final RecommendationRequestResourceAudit value) throws SQLException {
        // A non-negative id on value is kept as given, so 0 is accepted as a caller-chosen id;
        // only a negative one, such as -1, makes DatabaseHelper fetch the next number under
        // sq_audit_id. The id is final so the anonymous template can capture it, and it is
        // returned because this code does not write it back into value.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO recommendation_request_res_aud ("
                        +"  audit_id"
                        +", audit_time"
                        +", audit_username"
                        +", audit_business_context"
                        +", audit_operation_type_id"
                        +", request_id"
                        +", object_id"
                        +", lock_key"
                        +", manager_id"
                        +" ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindRecommendationRequestResource(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }

    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM recommendation_request_res_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges every audit row stamped at or before endTime. The bound is inclusive, so a row whose
     * audit_time equals endTime exactly is removed as well.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM recommendation_request_res_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Unfiltered query: the condition argument is null, unlike the finders below, so every audit
     * row comes back, newest first. forUpdate is handed to select unchanged.
     */
    private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "recommendation_request_res_aud request_resource",
                        null,
                        "request_resource.audit_time DESC"
                );
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationRequestResourceAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks up the audit row with the given id through selectOne, whose single-object result is
     * cast back to the audit type.
     */
    private RecommendationRequestResourceAudit findByAuditId(Connection conn, final boolean forUpdate,
            final int auditId) throws SQLException {
        return (RecommendationRequestResourceAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "recommendation_request_res_aud request_resource",
                        "request_resource.audit_id = ?",
                        "request_resource.audit_time DESC"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationRequestResourceAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Read-only lookup that always passes false for forUpdate.
     */
    public RecommendationRequestResourceAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive: with startTime 10:00 and endTime 11:00, rows stamped exactly
     * 10:00 and exactly 11:00 are both returned. Placeholder 1 takes the start and placeholder 2
     * the end, matching their order in the condition.
     */
    private Collection findByTime(Connection conn, final boolean forUpdate, final Date startTime,
            final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS, "recommendation_request_res_aud request_resource",
                        "request_resource.audit_time >= ? AND request_resource.audit_time <= ?",
                        "request_resource.audit_time DESC"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationRequestResourceAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range that returns every row stamped at or after startTime, with no upper bound.
     */
    private Collection findByStartTime(Connection conn, final boolean forUpdate, final Date startTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "recommendation_request_res_aud request_resource",
                        "request_resource.audit_time >= ?",
                        "request_resource.audit_time DESC"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationRequestResourceAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Counterpart of findByStartTime: every row stamped at or before endTime, which is the same
     * set of rows that obsolete would delete for that endTime.
     */
    private Collection findByEndTime(Connection conn, final boolean forUpdate, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "recommendation_request_res_aud request_resource",
                        "request_resource.audit_time <= ?",
                        "request_resource.audit_time DESC"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationRequestResourceAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Compares audit_username for equality with the bound string; the name goes in as a parameter
     * rather than being pasted into the SQL text.
     */
    private Collection findByUserName(Connection conn, final boolean forUpdate, final String username)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "recommendation_request_res_aud request_resource",
                        "request_resource.audit_username = ?",
                        "request_resource.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationRequestResourceAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the user filter with the inclusive time range. The three placeholders are bound in
     * the order they appear in the condition: username first, then start, then end.
     */
    private Collection findByUserNameAndTime(Connection conn, final boolean forUpdate,
            final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "recommendation_request_res_aud request_resource",
                        "request_resource.audit_username = ?"
                        + " AND request_resource.audit_time >= ? AND request_resource.audit_time <= ?",
                        "request_resource.audit_time DESC"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationRequestResourceAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public entry point that never requests forUpdate; like the other public finders, it returns
     * an untyped Collection of audit objects.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
            throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
