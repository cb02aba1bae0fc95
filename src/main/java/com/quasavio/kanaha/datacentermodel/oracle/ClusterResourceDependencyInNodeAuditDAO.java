/*
 * Reads and writes audit rows for associations between cluster nodes and software resource
 * dependencies. Rows are written by inserting a single record, deleted by audit id or by age, and
 * read by id, time window or user name. Every query selects the shared FIELDS list from the table
 * aliased crdin, newest first, and builds objects through newClusterResourceDependencyInNodeAudit,
 * which reads columns by position. Each public finder calls a private variant with forUpdate set
 * to false. Every method runs its statement on the Connection passed in.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ClusterResourceDependencyInNodeAudit;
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

public class ClusterResourceDependencyInNodeAuditDAO {

    /**
     * The column order here fixes the positions 1 to 9 that
     * newClusterResourceDependencyInNodeAudit reads, so reordering or adding a column means
     * changing that method too.
     */
    protected static final String FIELDS =
        " crdin.audit_id ,crdin.audit_time ,crdin.audit_username ,crdin.audit_business_context ,crdin.audit_operation_type_id ,crdin.reso_sftw_dep_node_assoc_id ,crdin.cluster_node_id ,crdin.sftw_resource_dependency_id ,crdin.cluster_domain_id"; 

    /**
     * Maps the current row by column position in FIELDS order, so position 6,
     * reso_sftw_dep_node_assoc_id, becomes the object's id. The cluster domain id goes through
     * SqlStatementHelper.getInteger, the only column read that way. The int columns use getInt,
     * which returns 0 for SQL NULL.
     */
    protected ClusterResourceDependencyInNodeAudit newClusterResourceDependencyInNodeAudit(ResultSet rset) throws SQLException {
        ClusterResourceDependencyInNodeAudit newObject = new ClusterResourceDependencyInNodeAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setClusterNodeId(rset.getInt(7));
        newObject.setSoftwareResourceDependencyId(rset.getInt(8));
        newObject.setClusterDomainId(SqlStatementHelper.getInteger(rset, 9));
        return newObject;
    }

    /**
     * Parameter order matches the INSERT column list. The audit id is passed separately instead of
     * read from value, so a sequence-generated id can be written. The cluster domain id is bound
     * through SqlStatementHelper.setInteger, not setInt.
     */
    protected void bindClusterResourceDependencyInNode(PreparedStatement stmt, int auditId, ClusterResourceDependencyInNodeAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getClusterNodeId());
        stmt.setInt(8, value.getSoftwareResourceDependencyId());
        SqlStatementHelper.setInteger(stmt, 9, value.getClusterDomainId());
    }

    public int insert(Connection conn, final ClusterResourceDependencyInNodeAudit value) throws SQLException {
        // A negative audit id means none has been assigned, so the next value is drawn from
        // sq_audit_id. For example, -1 leads to a new sequence number, while 0 or 42 is written
        // unchanged.
        final int auditId = value.getAuditId()>=0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        // The anonymous template supplies the SQL and the parameter binding, and update() executes
        // the statement.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO reso_sftw_dep_node_assoc_aud (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    reso_sftw_dep_node_assoc_id," +
                    "    cluster_node_id," +
                    "    sftw_resource_dependency_id," +
                    "    cluster_domain_id" +
                    " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindClusterResourceDependencyInNode(stmt, auditId, value);
            }
        }.update();
        // Returns the id actually written so a caller that passed a negative id learns the
        // generated one. This method never calls setAuditId, so value keeps the id it came in
        // with.
        return auditId;
    }

    /**
     * Removes every row whose audit_id equals the given id. This method does not check that such a
     * row exists first.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM reso_sftw_dep_node_assoc_aud WHERE audit_id = ?"; 
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges old audit history. The comparison is inclusive, so a row stamped exactly at endTime
     * is deleted as well.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM reso_sftw_dep_node_assoc_aud WHERE audit_time <= ?"; 
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * No where clause is passed and no bindParams is overridden, because the query has no
     * placeholders. Every row is returned, newest audit_time first.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                    "reso_sftw_dep_node_assoc_aud crdin",
                    null,
                    "crdin.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterResourceDependencyInNodeAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * selectOne returns a single object, which is cast back to the audit type. The ORDER BY only
     * matters if more than one row shares the id.
     */
    private ClusterResourceDependencyInNodeAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (ClusterResourceDependencyInNodeAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                    "reso_sftw_dep_node_assoc_aud crdin",
                    "crdin.audit_id = ?",
                    "crdin.audit_time DESC");
            }
            // Fills the only placeholder, crdin.audit_id = ?.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);    
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterResourceDependencyInNodeAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public ClusterResourceDependencyInNodeAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. With a start of 10:00 and an end of 11:00, rows stamped exactly
     * 10:00 or 11:00 are both returned.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                    "reso_sftw_dep_node_assoc_aud crdin",
                    "crdin.audit_time >= ? AND crdin.audit_time <= ?",
                    "crdin.audit_time DESC");
            }
            // Placeholder 1 is the lower bound and placeholder 2 the upper bound, matching their
            // order in the where clause.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime); 
                SqlStatementHelper.setDate(stmt, 2, endTime); 
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterResourceDependencyInNodeAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended at the top: returns every row at or after startTime.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                    "reso_sftw_dep_node_assoc_aud crdin",
                    "crdin.audit_time >= ?",
                    "crdin.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime); 
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterResourceDependencyInNodeAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended at the bottom: returns every row at or before endTime. It uses the same condition
     * that obsolete deletes by, so it can list exactly what obsolete would remove for the same
     * endTime.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                    "reso_sftw_dep_node_assoc_aud crdin",
                    "crdin.audit_time <= ?",
                    "crdin.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime); 
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterResourceDependencyInNodeAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches audit_username by equality with =.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                    "reso_sftw_dep_node_assoc_aud crdin",
                    "crdin.audit_username = ?",
                    "crdin.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);    
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterResourceDependencyInNodeAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the user name match with the inclusive time window used by findByTime.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                    "reso_sftw_dep_node_assoc_aud crdin",
                    "crdin.audit_username = ? AND crdin.audit_time >= ?"
                    + " AND crdin.audit_time <= ?",
                    "crdin.audit_time DESC");
            }
            // The binding order must follow the where clause: the user name is bound first, then
            // the start time, then the end time.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime); 
                SqlStatementHelper.setDate(stmt, 3, endTime); 
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newClusterResourceDependencyInNodeAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Delegates with forUpdate set to false.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
