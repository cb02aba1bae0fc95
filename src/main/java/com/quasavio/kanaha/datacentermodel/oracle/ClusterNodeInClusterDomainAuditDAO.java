/*
 * Stores and queries audit records of cluster-domain node associations in
 * cluster_domain_node_assoc_aud. Each record is an audit header (id, time, user, business context,
 * operation type) followed by a copy of the association's columns. insert binds every column from
 * the given ClusterNodeInClusterDomainAudit and draws the audit id from sq_audit_id when none is
 * set; delete and obsolete remove rows by id or by age. Every finder selects FIELDS and turns each
 * row into an object through newClusterNodeInClusterDomainAudit, so that list and the reader's
 * column positions must stay in step. Each public finder calls a private variant with forUpdate
 * set to false, and all of them order results by audit_time, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ClusterNodeInClusterDomainAudit;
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
 * Declares no interface, and its only field is a static constant, so instances carry no state of
 * their own.
 */
public class ClusterNodeInClusterDomainAuditDAO {
    /**
     * Twelve columns in exactly the order newClusterNodeInClusterDomainAudit reads them. A new
     * column has to be added both here and at the matching index in that reader.
     */
    protected static final String FIELDS = " cdna.audit_id ,cdna.audit_time ,cdna.audit_username ,cdna.audit_business_context ,cdna.audit_operation_type_id ,cdna.cluster_domain_node_assoc_id ,cdna.cluster_node_id ,cdna.cluster_domain_id ,cdna.display_name ,cdna.is_management_node ,cdna.observed_state ,cdna.desired_state";

    /**
     * Reads columns 1 to 12 by position, matching FIELDS. Column 6, cluster_domain_node_assoc_id,
     * goes to setId, and is_management_node is converted through SqlStatementHelper.getBoolean
     * rather than rset.getBoolean.
     */
    protected ClusterNodeInClusterDomainAudit newClusterNodeInClusterDomainAudit(ResultSet rset) throws SQLException {
        ClusterNodeInClusterDomainAudit newObject = new ClusterNodeInClusterDomainAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setClusterNodeId(rset.getInt(7));
        newObject.setClusterDomainId(rset.getInt(8));
        newObject.setDisplayName(rset.getString(9));
        newObject.setManagementNode(SqlStatementHelper.getBoolean(rset, 10));
        newObject.setObservedState(rset.getString(11));
        newObject.setDesiredState(rset.getString(12));
        return newObject;
    }

    /**
     * Binds the twelve insert placeholders in column order. The audit id comes from the argument
     * rather than from value, so insert can pass a freshly drawn id. audit_time is taken from
     * value, not from the clock, so a record keeps whatever time it was given.
     */
    protected void bindClusterNodeInClusterDomain(final PreparedStatement stmt, final int auditId, final ClusterNodeInClusterDomainAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getClusterNodeId());
        stmt.setInt(8, value.getClusterDomainId());
        stmt.setString(9, value.getDisplayName());
        SqlStatementHelper.setBoolean(stmt, 10, value.isManagementNode());
        stmt.setString(11, value.getObservedState());
        stmt.setString(12, value.getDesiredState());
    }

    /**
     * A negative audit id on value means a new one is taken from sq_audit_id; zero or a positive
     * id is used as given. For example, -1 becomes the next sequence value. The id used is
     * returned but never written back into value, so a caller that needs it must keep the return
     * value.
     */
    public int insert(Connection conn, final ClusterNodeInClusterDomainAudit value) throws SQLException {
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO cluster_domain_node_assoc_aud (    audit_id,    audit_time,    audit_username,    audit_business_context,    audit_operation_type_id,    cluster_domain_node_assoc_id,    cluster_node_id,    cluster_domain_id,    display_name,    is_management_node,    observed_state,    desired_state ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                ClusterNodeInClusterDomainAuditDAO.this.bindClusterNodeInClusterDomain(stmt, auditId, value);
            
            }

        }.update();
        return auditId;
    }

    /**
     * Deletes the rows whose audit_id matches. Nothing here checks how many rows were removed, so
     * an unknown id passes silently.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM cluster_domain_node_assoc_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
                
            }
        }.update();
    }

    /**
     * Purges every audit row stamped at or before endTime. The bound is inclusive, so a row timed
     * exactly at endTime is removed too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM cluster_domain_node_assoc_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
                
            }
        }.update();
    }

    /**
     * Passes null as the WHERE part and binds nothing, so it returns every audit row, newest
     * first.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "cluster_domain_node_assoc_aud cdna", null, "cdna.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInClusterDomainAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * selectOne returns the row for this id and the cast restores its type. The ORDER BY changes
     * nothing when only one row matches.
     */
    private ClusterNodeInClusterDomainAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (ClusterNodeInClusterDomainAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "cluster_domain_node_assoc_aud cdna", "cdna.audit_id = ?", "cdna.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInClusterDomainAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public ClusterNodeInClusterDomainAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive: with a start of 10:00 and an end of 11:00, rows stamped exactly
     * at 10:00 or 11:00 are returned. Start is bound before end to match the WHERE text, and if
     * start is later than end no row qualifies.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "cluster_domain_node_assoc_aud cdna", "cdna.audit_time >= ? AND cdna.audit_time <= ?", "cdna.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);

            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInClusterDomainAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Only a lower bound, which is inclusive, so every row from startTime onward is returned.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "cluster_domain_node_assoc_aud cdna", "cdna.audit_time >= ?", "cdna.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);

            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInClusterDomainAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Uses the same inclusive condition that obsolete deletes by, so with the same endTime it
     * lists the rows obsolete would remove.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "cluster_domain_node_assoc_aud cdna", "cdna.audit_time <= ?", "cdna.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);

            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInClusterDomainAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches audit_username exactly, with the newest entries first.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "cluster_domain_node_assoc_aud cdna", "cdna.audit_username = ?", "cdna.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);

            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInClusterDomainAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Binds username, start and end in that order to match the three placeholders in the WHERE
     * text. Both time bounds are inclusive, as in findByTime.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "cluster_domain_node_assoc_aud cdna", "cdna.audit_username = ? AND cdna.audit_time >= ? AND cdna.audit_time <= ?", "cdna.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);

            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterNodeInClusterDomainAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Filters by user and time range together.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
