/*
 * Stores, queries and purges rows of the dcm_object_disc_by_aud table, mapping each one to a
 * DiscoveredByAudit object on a caller-supplied Connection. Every query selects the shared FIELDS
 * list from the table under the alias dodb, so newDiscoveredByAudit can read the nine columns by
 * position. Every query also orders its results by audit_time, newest first. insert writes one
 * row, drawing its audit id from the sq_audit_id sequence when the value carries a negative one.
 * delete and obsolete remove rows by id or by age. Nothing here checks AuditScope, so the caller
 * decides when a row is written.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DiscoveredByAudit;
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

public class DiscoveredByAuditDAO {

    /**
     * Column list shared by every select below. Its order fixes the positions newDiscoveredByAudit
     * reads, so adding or moving a column here means changing that method too. The
     * dcm_object_disc_by_id column is the one that becomes the object's id.
     */
    protected static final String FIELDS =
        " dodb.audit_id " +
        ",dodb.audit_time " +
        ",dodb.audit_username " +
        ",dodb.audit_business_context " +
        ",dodb.audit_operation_type_id " +
        ",dodb.dcm_object_disc_by_id " +
        ",dodb.discovery_id " +
        ",dodb.dcm_object_id " +
        ",dodb.is_found";

    /**
     * Reads columns 1 to 9 in FIELDS order. audit_time is read as a timestamp so its time of day
     * is kept, and is_found goes through SqlStatementHelper.getBoolean.
     */
    protected DiscoveredByAudit newDiscoveredByAudit(ResultSet rset)
        throws SQLException {
        DiscoveredByAudit newObject = new DiscoveredByAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setDiscoveryId(rset.getInt(7));
        newObject.setDcmObjectId(rset.getInt(8));
        newObject.setFound(SqlStatementHelper.getBoolean(rset, 9));
        return newObject;
    }

    /**
     * Binds the nine placeholders of the INSERT in insert, in the order of its column list. The
     * audit id comes from the auditId argument rather than from value, so a sequence value chosen
     * in insert is what gets stored. Audit time, username, business context and operation type are
     * taken from value as given and are not filled in here.
     */
    protected void bindDiscoveredBy (
        PreparedStatement stmt,
        int auditId,
        final DiscoveredByAudit value) throws SQLException {
        stmt.setInt (1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString (3, value.getAuditUsername());
        stmt.setString (4, value.getAuditBusinessContext());
        stmt.setInt (5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getDiscoveryId());
        stmt.setInt(8, value.getDcmObjectId());
        SqlStatementHelper.setBoolean(stmt, 9, value.isFound());
    }

    public int insert(Connection conn, final DiscoveredByAudit value)
        throws SQLException {
        // A non-negative audit id on the value is used as is; only a negative one draws a new
        // value from sq_audit_id. For example, getAuditId() returning -1 takes the next sequence
        // value, while 0 is stored as 0. The chosen id is returned so the caller can find the row
        // again.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql () {
                return
                    " INSERT INTO dcm_object_disc_by_aud ( " +
                    "   audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    dcm_object_disc_by_id," +
                    "    discovery_id," +
                    "    dcm_object_id," +
                    "    is_found" +
                    " ) VALUES ( " +
                    "?, ?, ?, ?, ?, ?, ?, ?, ?" +
                    ")";
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                bindDiscoveredBy(stmt, auditId, value);
            }
        }).update();
        return auditId;
    }

    /**
     * Removes rows whose audit_id equals the argument; no other column is checked.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql () {
                return
                    " DELETE FROM dcm_object_disc_by_aud " +
                    "WHERE audit_id = ?";
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }).update();
    }

    /**
     * Purges old history by deleting every row whose audit_time is at or before endTime. The bound
     * is inclusive, so a row stamped exactly at endTime is removed too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql () {
                return
                    " DELETE FROM dcm_object_disc_by_aud " +
                    "WHERE audit_time <= ?";
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }).update();
    }

    /**
     * Returns every row, newest first, with a null filter. The forUpdate flag reaches select
     * unchanged, though the public overload passes false.
     */
    private Collection findAll (Connection conn, boolean forUpdate)
        throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql () {
                return new SqlStatement(
                    FIELDS,
                    "dcm_object_disc_by_aud dodb",
                    null,
                    "dodb.audit_time DESC");
            }

            protected Object getValueObject (ResultSet rset) throws SQLException {
                return newDiscoveredByAudit(rset);
            }
        }).select(forUpdate);
    }

    public Collection findAll (Connection conn)
        throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks up the row for one audit id through selectOne and casts the result. The DESC ordering
     * is shared with the other queries and only matters if more than one row carries the id.
     */
    private DiscoveredByAudit findByAuditId (Connection conn, boolean forUpdate, final int auditId)
        throws SQLException {
        return (DiscoveredByAudit) (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql () {
                return new SqlStatement(
                    FIELDS,
                    "dcm_object_disc_by_aud dodb",
                    "dodb.audit_id = ?",
                    "dodb.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject (ResultSet rset) throws SQLException {
                return newDiscoveredByAudit(rset);
            }
        }).selectOne(forUpdate);
    }

    public DiscoveredByAudit findByAuditId(Connection conn, int auditId)
        throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive, so a start of 10:00 and an end of 11:00 include rows stamped at
     * exactly 10:00 and 11:00. If startTime is later than endTime, no row can satisfy both
     * comparisons and none match.
     */
    private Collection findByTime (Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
        throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql () {
                return new SqlStatement(
                    FIELDS,
                    "dcm_object_disc_by_aud dodb",
                    "dodb.audit_time >= ? AND dodb.audit_time <= ?",
                    "dodb.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject (ResultSet rset) throws SQLException {
                return newDiscoveredByAudit(rset);
            }
        }).select(forUpdate);
    }

    public Collection findByTime (Connection conn, final Date startTime, final Date endTime)
        throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended variant that returns all rows at or after startTime, with no upper limit.
     */
    private Collection findByStartTime (Connection conn, boolean forUpdate, final Date startTime)
        throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql () {
                return new SqlStatement(
                    FIELDS,
                    "dcm_object_disc_by_aud dodb",
                    "dodb.audit_time >= ?",
                    "dodb.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject (ResultSet rset) throws SQLException {
                return newDiscoveredByAudit(rset);
            }
        }).select(forUpdate);
    }

    public Collection findByStartTime (Connection conn, final Date startTime)
        throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Counterpart with only the upper bound, returning rows at or before endTime. It matches the
     * same rows that obsolete would delete for the same endTime.
     */
    private Collection findByEndTime (Connection conn, boolean forUpdate, final Date endTime)
        throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql () {
                return new SqlStatement(
                    FIELDS,
                    "dcm_object_disc_by_aud dodb",
                    "dodb.audit_time <= ?",
                    "dodb.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject (ResultSet rset) throws SQLException {
                return newDiscoveredByAudit(rset);
            }
        }).select(forUpdate);
    }

    public Collection findByEndTime (Connection conn, final Date endTime)
        throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * The username is compared with =, so characters such as % are matched literally rather than
     * as wildcards.
     */
    private Collection findByUserName (Connection conn, boolean forUpdate, final String username)
        throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql () {
                return new SqlStatement(
                    FIELDS,
                    "dcm_object_disc_by_aud dodb",
                    "dodb.audit_username = ?",
                    "dodb.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject (ResultSet rset) throws SQLException {
                return newDiscoveredByAudit(rset);
            }
        }).select(forUpdate);
    }

    public Collection findByUserName (Connection conn, final String username)
        throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username match with the inclusive time range. The placeholders are bound in the
     * order they appear in the filter: username, then start, then end.
     */
    private Collection findByUserNameAndTime (Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime)
        throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql () {
                return new SqlStatement(
                    FIELDS,
                    "dcm_object_disc_by_aud dodb",
                    "dodb.audit_username = ? AND dodb.audit_time >= ? AND dodb.audit_time <= ?",
                    "dodb.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject (ResultSet rset) throws SQLException {
                return newDiscoveredByAudit(rset);
            }
        }).select(forUpdate);
    }

    public Collection findByUserNameAndTime (Connection conn, final String username, final Date startTime, final Date endTime)
        throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
