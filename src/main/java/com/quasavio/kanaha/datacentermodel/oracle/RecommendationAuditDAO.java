/*
 * Maps rows of the recommendation_aud table to RecommendationAudit objects and back, using
 * connections the caller passes into each method. Every query selects the FIELDS list in a fixed
 * order, and newRecommendationAudit reads the columns by position, so FIELDS, the INSERT column
 * list and bindRecommendation must keep the same 17-column order. Writes build anonymous
 * SqlUpdateStatementTemplate subclasses that supply the SQL and bind its parameters, then call
 * update. Reads build SqlSelectStatementTemplate subclasses that also supply a row mapper, then
 * call select or selectOne with a forUpdate flag, and every read sorts by audit_time descending.
 * Each finder without a forUpdate parameter passes false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.RecommendationAudit;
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
 * This class is for the table named "recommendation_aud".
 * It has following fields: <br>
 * 	audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, recommendation_id, server_id,
 * cluster_id, recommendation_type_id, number_of_servers, status_id, opmode_id, creation_time, approval_time,
 * completion_time, approved_by, description<br>
 * 
 */

public class RecommendationAuditDAO {
    /**
     * The alias "recommendation" is defined by the FROM text "recommendation_aud recommendation"
     * in every SqlStatement below, so the column prefixes here only work with that alias. The
     * order of this list fixes the positions 1 to 17 that newRecommendationAudit reads, so a new
     * column must be appended here and read at the next index there.
     */
    protected static final String FIELDS = " recommendation.audit_id " + ",recommendation.audit_time " + ",recommendation.audit_username " + ",recommendation.audit_business_context " + ",recommendation.audit_operation_type_id " + ",recommendation.recommendation_id " + ",recommendation.server_id " + ",recommendation.cluster_id " + ",recommendation.recommendation_type_id " + ",recommendation.number_of_servers " + ",recommendation.status_id " + ",recommendation.opmode_id " + ",recommendation.creation_time " + ",recommendation.approval_time " + ",recommendation.completion_time " + ",recommendation.approved_by " + ",recommendation.description";

    /**
     * Reads the current row purely by column position, matching FIELDS. The int columns use
     * getInt, which by JDBC returns 0 for SQL NULL, so a null cluster_id, status_id or similar
     * comes back as 0; only server_id goes through SqlStatementHelper.getInteger into an Integer.
     */
    protected RecommendationAudit newRecommendationAudit(ResultSet rset) throws SQLException {
        RecommendationAudit newObject = new RecommendationAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        // Position 6 is recommendation_id, stored as the object's own id rather than its audit id.
        newObject.setId(rset.getInt(6));
        newObject.setServerId(SqlStatementHelper.getInteger(rset, 7));
        newObject.setClusterId(rset.getInt(8));
        newObject.setRecommendationTypeId(rset.getInt(9));
        newObject.setNumberOfServers(rset.getInt(10));
        // status_id and opmode_id (positions 11 and 12) map to the status and mode properties.
        newObject.setStatus(rset.getInt(11));
        newObject.setMode(rset.getInt(12));
        newObject.setCreationTime(rset.getTimestamp(13));
        newObject.setApprovalTime(rset.getTimestamp(14));
        newObject.setCompletionTime(rset.getTimestamp(15));
        newObject.setApprovedBy(rset.getString(16));
        newObject.setDescription(rset.getString(17));
        return newObject;
    }

    /**
     * Binds all 17 INSERT parameters in the same order as the INSERT column list, with i advancing
     * once per parameter so the last set is index 17. The audit id is taken from the auditId
     * argument, not from value.getAuditId(), because insert may have replaced a negative id with a
     * sequence value.
     */
    protected void bindRecommendation(PreparedStatement stmt, final int auditId, final RecommendationAudit value) throws SQLException {
        int i = 1;
        stmt.setInt(i++, auditId);
        SqlStatementHelper.setDate(stmt, i++, value.getAuditTime());
        stmt.setString(i++, value.getAuditUsername());
        stmt.setString(i++, value.getAuditBusinessContext());
        stmt.setInt(i++, value.getAuditOperationTypeId());
        stmt.setInt(i++, value.getId());
        SqlStatementHelper.setInteger(stmt, i++, value.getServerId());
        stmt.setInt(i++, value.getClusterId());
        stmt.setInt(i++, value.getRecommendationTypeId());
        stmt.setInt(i++, value.getNumberOfServers());
        stmt.setInt(i++, value.getStatus());
        stmt.setInt(i++, value.getMode());
        SqlStatementHelper.setDate(stmt, i++, value.getCreationTime());
        SqlStatementHelper.setDate(stmt, i++, value.getApprovalTime());
        SqlStatementHelper.setDate(stmt, i++, value.getCompletionTime());
        stmt.setString(i++, value.getApprovedBy());
        stmt.setString(i++, value.getDescription());
    }

    /**
     * For table recommendation_aud the following fields are to be included:
     * audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, recommendation_id, server_id,
     * cluster_id, recommendation_type_id, number_of_servers, status_id, opmode_id, creation_time, approval_time, completion_time,
     * approved_by, description
     * The method checks whether field audit_id is set before inserting, if not, unique id from database is used
     */
    public int insert(Connection conn, final RecommendationAudit value) throws SQLException {
        // A negative audit id means "not set": for example getAuditId() of -1 takes the next value
        // of the sq_audit_id sequence, while 0 or 42 is inserted as given. The result is held in a
        // final local so the anonymous template can capture it and the same id can be returned.
        // The value object itself is not updated, so callers must use the returned id.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // The anonymous subclass pairs the INSERT text with bindRecommendation, and update() runs
        // the statement built from these two overrides.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // There are 17 columns and 17 placeholders; adding a column means adding both a
                // name and a "?" here, and a bind call in bindRecommendation.
                return " INSERT INTO recommendation_aud (" + "    audit_id," + "    audit_time," + "    audit_username," + "    audit_business_context," + "    audit_operation_type_id," + "    recommendation_id," + "    server_id," + "    cluster_id," + "    recommendation_type_id," + "    number_of_servers," + "    status_id," + "    opmode_id," + "    creation_time," + "    approval_time," + "    completion_time," + "    approved_by," + "    description" + " ) VALUES (" + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?," + " ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindRecommendation(stmt, auditId, value);
            }
        }.update();
        // Returns the id that was actually written, whether supplied by the caller or drawn from
        // the sequence.
        return auditId;
    }

    /**
     * The delete method deletes the rows matching the value of the key fields
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        // Removes every row whose audit_id equals the argument. Nothing is returned, so the caller
        // cannot tell from this method how many rows, if any, were deleted.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM recommendation_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setInt(i++, auditId);
            }
        }.update();
    }
    /**
     * The obsolete method deletes the rows whose audit time is at or before the given end time
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        // The bound is inclusive: with endTime at 12:00, a row audited exactly at 12:00 is deleted
        // along with every earlier one. This deletes old audit rows in bulk, unlike delete, which
        // works by id.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM recommendation_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                // Dates here and in the finders are bound through SqlStatementHelper.setDate
                // rather than a direct JDBC setter, matching how audit_time is written in
                // bindRecommendation.
                SqlStatementHelper.setDate(stmt, i++, endTime);
            }
        }.update();
    }

    /**
     * A null WHERE argument means the query has no filter and no placeholders, which is why this
     * template has no bindParams override. Rows come back newest first.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                                        RecommendationAuditDAO.FIELDS,
                                        "recommendation_aud recommendation",
                                        null,
                                        "recommendation.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * The only public entry to findAll; it always reads without forUpdate.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Uses selectOne instead of select and casts the single mapped object to RecommendationAudit.
     * The ORDER BY is kept for uniformity with the other queries even though it matters only if
     * several rows share the id.
     */
    private RecommendationAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (RecommendationAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                                        RecommendationAuditDAO.FIELDS,
                                        "recommendation_aud recommendation",
                                        "recommendation.audit_id = ?",
                                        "recommendation.audit_time DESC");
            }

            // One placeholder, so only index 1 is bound.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setInt(i++, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * The findByAuditId method finds the row matching the value of the key field
     */
    public RecommendationAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }
    
    /**
     * Both ends of the range are inclusive: with a start of 01:00 and an end of 02:00, rows
     * audited exactly at 01:00 and at 02:00 are both returned. If the start is later than the end,
     * no row can satisfy both conditions and the collection has no rows.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                                        RecommendationAuditDAO.FIELDS,
                                        "recommendation_aud recommendation",
                                        "recommendation.audit_time >= ? AND recommendation.audit_time <= ?",
                                        "recommendation.audit_time DESC");
            }

            // Bind order must follow the placeholder order in the WHERE text: the start time at
            // index 1, then the end time at index 2.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                SqlStatementHelper.setDate(stmt, i++, startTime);
                SqlStatementHelper.setDate(stmt, i++, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * The findByTime method finds the rows whose audit time lies between the start and end time
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }
    
    /**
     * An open-ended range with an inclusive lower bound; it returns every row audited at or after
     * startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                                        RecommendationAuditDAO.FIELDS,
                                        "recommendation_aud recommendation",
                                        "recommendation.audit_time >= ?",
                                        "recommendation.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                SqlStatementHelper.setDate(stmt, i++, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * The findByStartTime method finds the rows whose audit time is at or after the start time
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }
    
    /**
     * The mirror of findByStartTime: an inclusive upper bound with no lower bound, the same
     * condition obsolete uses for deletion.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                                        RecommendationAuditDAO.FIELDS,
                                        "recommendation_aud recommendation",
                                        "recommendation.audit_time <= ?",
                                        "recommendation.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                SqlStatementHelper.setDate(stmt, i++, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * The findByEndTime method finds the rows whose audit time is at or before the end time
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }
    
    /**
     * Matches audit_username exactly with SQL equality. A null username therefore matches no rows,
     * since a comparison with NULL is never true in SQL.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                                        RecommendationAuditDAO.FIELDS,
                                        "recommendation_aud recommendation",
                                        "recommendation.audit_username = ?",
                                        "recommendation.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setString(i++, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * The findByUserName method finds the rows matching the audit_username field
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }
    
    /**
     * Combines the username filter with the inclusive time range. The three parameters are bound
     * in WHERE order: username at 1, start at 2, end at 3.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                                        RecommendationAuditDAO.FIELDS,
                                        "recommendation_aud recommendation",
                                        "recommendation.audit_username = ? AND recommendation.audit_time >= ? AND recommendation.audit_time <= ?",
                                        "recommendation.audit_time DESC");
            }

            // Swapping these calls would bind a string to a date placeholder, so their order must
            // stay in step with the WHERE text.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setString(i++, username);
                SqlStatementHelper.setDate(stmt, i++, startTime);
                SqlStatementHelper.setDate(stmt, i++, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * The findByUserNameAndTime method finds the rows matching the username and time values
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

    /**
     * Unlike the private variants above, this overload with a forUpdate flag is public, so callers
     * can pass the flag straight to select. The id is an Integer bound through
     * SqlStatementHelper.setInteger, the same helper bindRecommendation uses for server_id on
     * insert.
     */
    public Collection findByServerID (Connection conn, boolean forUpdate, final Integer serverId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                                        RecommendationAuditDAO.FIELDS,
                                        "recommendation_aud recommendation",
                                        "recommendation.server_id = ?",
                                        "recommendation.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                SqlStatementHelper.setInteger(stmt, i++, serverId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * The overload without the flag reads with forUpdate set to false.
     */
    public Collection findByServerID (Connection conn, Integer serverId) throws SQLException {
        return findByServerID (conn, false, serverId);
    }

    /**
     * Public overload with the forUpdate flag; cluster_id is a plain int, bound with setInt at
     * index 1.
     */
    public Collection findByClusterID (Connection conn, boolean forUpdate, final int clusterId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                                        RecommendationAuditDAO.FIELDS,
                                        "recommendation_aud recommendation",
                                        "recommendation.cluster_id = ?",
                                        "recommendation.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setInt(i++, clusterId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * The overload without the flag reads with forUpdate set to false.
     */
    public Collection findByClusterID (Connection conn, int clusterId) throws SQLException {
        return findByClusterID (conn, false, clusterId);
    }

    /**
     * Filters one cluster within an inclusive audit_time range; the parameters are bound as
     * clusterId at 1, start at 2, end at 3.
     */
    public Collection findByClusterIDAndTime (Connection conn, boolean forUpdate, final int clusterId, final Date auditStartTime, final Date auditEndTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                                        RecommendationAuditDAO.FIELDS,
                                        "recommendation_aud recommendation",
                                        "recommendation.cluster_id = ? AND recommendation.audit_time >= ? AND recommendation.audit_time <= ?",
                                        "recommendation.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setInt(i++, clusterId);
                SqlStatementHelper.setDate(stmt, i++, auditStartTime);
                SqlStatementHelper.setDate(stmt, i++, auditEndTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate and keeps the argument order of the full overload.
     */
    public Collection findByClusterIDAndTime (Connection conn, int clusterId, Date auditStartTime, Date auditEndTime) throws SQLException {
        return findByClusterIDAndTime (conn, false, clusterId, auditStartTime, auditEndTime);
    }

    /**
     * The narrowest filter here: cluster, username and an inclusive time range must all match. The
     * four placeholders are bound in WHERE order, with clusterId at 1, username at 2, start at 3
     * and end at 4.
     */
    public Collection findByClusterIDUserAndTime (Connection conn, boolean forUpdate, final int clusterId, final String auditUsername, final Date auditStartTime, final Date auditEndTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                                        RecommendationAuditDAO.FIELDS,
                                        "recommendation_aud recommendation",
                                        "recommendation.cluster_id = ? AND recommendation.audit_username = ? AND recommendation.audit_time >= ? AND recommendation.audit_time <= ?",
                                        "recommendation.audit_time DESC");
            }

            // Each setter advances i, so inserting a new condition into the middle of the WHERE
            // text requires inserting its bind call at the same point here.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setInt(i++, clusterId);
                stmt.setString(i++, auditUsername);
                SqlStatementHelper.setDate(stmt, i++, auditStartTime);
                SqlStatementHelper.setDate(stmt, i++, auditEndTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRecommendationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Passes false for forUpdate; rows come back newest first like every other query in this
     * class.
     */
    public Collection findByClusterIDUserAndTime (Connection conn, int clusterId, String auditUsername, Date auditStartTime, Date auditEndTime) throws SQLException {
        return findByClusterIDUserAndTime (conn, false, clusterId, auditUsername, auditStartTime, auditEndTime);
    }
    
}
