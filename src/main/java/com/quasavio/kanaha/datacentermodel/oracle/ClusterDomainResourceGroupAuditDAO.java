/*
 * Reads and writes rows of the cluster_domain_reso_grp_aud table as
 * ClusterDomainResourceGroupAudit objects. Each operation is an anonymous
 * SqlUpdateStatementTemplate or SqlSelectStatementTemplate subclass that supplies its SQL text and
 * binds its parameters. Every query selects the shared FIELDS column list, and
 * newClusterDomainResourceGroupAudit reads those columns by position, so the two must stay in the
 * same order. Every query sorts by audit_time descending, so results come back newest first. Each
 * public finder calls a private overload with forUpdate set to false, and the caller supplies the
 * Connection for every call.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ClusterDomainResourceGroupAudit;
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

public class ClusterDomainResourceGroupAuditDAO {
    
    /**
     * The column order here fixes positions 1 to 8 read in newClusterDomainResourceGroupAudit, so
     * reordering or inserting a column shifts every index there. The cdrg prefix must match the
     * table alias given in each SqlStatement.
     */
    protected static final String FIELDS =
        " cdrg.audit_id "
        + ",cdrg.audit_time "
        + ",cdrg.audit_username "
        + ",cdrg.audit_business_context "
        + ",cdrg.audit_operation_type_id "
        + ",cdrg.cluster_domain_reso_grp_id "
        + ",cdrg.cluster_domain_id "
        + ",cdrg.resource_group_id";

    /**
     * Reads whichever row rset is positioned on, by column index rather than name, following
     * FIELDS. Column 6 (cluster_domain_reso_grp_id) becomes the object's id. A NULL integer column
     * comes back as 0, as JDBC getInt does.
     */
    protected ClusterDomainResourceGroupAudit newClusterDomainResourceGroupAudit(ResultSet rset) throws SQLException {
        ClusterDomainResourceGroupAudit newObject = new ClusterDomainResourceGroupAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setClusterDomainId(rset.getInt(7));
        newObject.setResourceGroupId(rset.getInt(8));
        return newObject;
    }

    /**
     * Binds the eight INSERT placeholders in the column order written in insert. The id is passed
     * in separately rather than read from value, so that an id drawn from the sequence is the one
     * stored.
     */
    protected void bindClusterDomainResourceGroup(
        PreparedStatement stmt, 
        final int auditId, 
        final ClusterDomainResourceGroupAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getClusterDomainId());
        stmt.setInt(8, value.getResourceGroupId());
    }

    public int insert(Connection conn, final ClusterDomainResourceGroupAudit value) throws SQLException {
        // A value's own audit id of 0 or more is kept; only a negative one draws the next number
        // from sq_audit_id. For example, an id of -1 takes the next sequence value, while 0 is
        // inserted as 0.
        int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return 
                    " INSERT INTO cluster_domain_reso_grp_aud ("
                    + "    audit_id,"
                    + "    audit_time,"
                    + "    audit_username,"
                    + "    audit_business_context,"
                    + "    audit_operation_type_id,"
                    + "    cluster_domain_reso_grp_id,"
                    + "    cluster_domain_id,"
                    + "    resource_group_id"
                    + " ) VALUES ("
                    + " ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindClusterDomainResourceGroup(stmt, auditId, value);
            }
        }.update();
        
        // The chosen id is only returned, not set back on value, so callers who let the sequence
        // pick it must use this return value.
        return auditId;
    }

    /**
     * Deletes the row with this audit id and reports nothing back from the update, so an id that
     * matches no row passes silently.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM cluster_domain_reso_grp_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges every audit row stamped at or before endTime. The bound is inclusive, the same <=
     * test that findByEndTime uses, so a row exactly at endTime is removed.
     */
    public void obsolete(Connection conn, final java.util.Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM cluster_domain_reso_grp_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Returns every row in the table with no filter. forUpdate is handed to the template's select,
     * and the public overload always passes false.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "cluster_domain_reso_grp_aud cdrg",
                    null,
                    "cdrg.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainResourceGroupAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * selectOne's result is cast to the audit type. The sort by audit_time is kept here too,
     * although the query filters on a single audit_id.
     */
    private ClusterDomainResourceGroupAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (ClusterDomainResourceGroupAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "cluster_domain_reso_grp_aud cdrg",
                    "cdrg.audit_id = ?",
                    "cdrg.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainResourceGroupAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public ClusterDomainResourceGroupAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. For example, with start 10:00 and end 11:00, rows stamped exactly
     * 10:00 and 11:00 are both returned. A startTime later than endTime matches no rows.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "cluster_domain_reso_grp_aud cdrg",
                    "cdrg.audit_time >= ? AND cdrg.audit_time <= ?",
                    "cdrg.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Parameter indexes follow the placeholder order in the where clause: start first,
                // end second.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainResourceGroupAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range: every row at or after startTime, inclusive, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final java.util.Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "cluster_domain_reso_grp_aud cdrg",
                    "cdrg.audit_time >= ?",
                    "cdrg.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainResourceGroupAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, final java.util.Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended range: every row at or before endTime, inclusive. This is the same set of rows
     * that obsolete would delete for that endTime.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final java.util.Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "cluster_domain_reso_grp_aud cdrg",
                    "cdrg.audit_time <= ?",
                    "cdrg.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainResourceGroupAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, final java.util.Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Exact, case-as-stored match on audit_username. A null username binds SQL NULL, and under
     * SQL's = comparison that matches no rows.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "cluster_domain_reso_grp_aud cdrg",
                    "cdrg.audit_username = ?",
                    "cdrg.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainResourceGroupAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Narrows the inclusive time range to a single user's entries. The username is bound as
     * placeholder 1 and the two dates as 2 and 3, which must match the order of the three
     * conditions in the where clause.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "cluster_domain_reso_grp_aud cdrg",
                    "cdrg.audit_username = ? AND cdrg.audit_time >= ? AND cdrg.audit_time <= ?",
                    "cdrg.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterDomainResourceGroupAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point that always passes forUpdate as false.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
