/*
 * Reads and writes audit rows of the admin_domain_aud table as AdminDomainAudit objects.
 * newAdminDomainAudit maps a result row to an object and bindAdminDomain maps an object to INSERT
 * parameters, so both depend on the same six-column order. Writes build an anonymous
 * SqlUpdateStatementTemplate that supplies the SQL and binds its parameters, then run it at once
 * with update(). Each public finder calls a private variant with forUpdate set to false. That
 * variant builds an anonymous SqlSelectStatementTemplate supplying a SqlStatement (columns, the
 * table aliased as ad, an optional WHERE clause and an ORDER BY), binding the placeholders and
 * mapping each row through newAdminDomainAudit.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AdminDomainAudit;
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

public class AdminDomainAuditDAO {

    /**
     * Column order here is what newAdminDomainAudit reads by position: 1 audit_id, 2 audit_time, 3
     * audit_username, 4 audit_business_context, 5 audit_operation_type_id, 6 admin_domain_id.
     * Reordering or adding a column means changing the getters there to match.
     */
    protected static final String FIELDS = " ad.audit_id" + 
                                             " ,ad.audit_time" + 
                                             " ,ad.audit_username" + 
                                             " ,ad.audit_business_context" + 
                                             " ,ad.audit_operation_type_id" + 
                                             " ,ad.admin_domain_id";

    /**
     * Reads columns by index, not by name, so it only works with a result built from FIELDS. The
     * sixth column, admin_domain_id, goes into setId, so an object's id is the audited domain's id
     * and its audit id is a separate value.
     */
    protected AdminDomainAudit newAdminDomainAudit(ResultSet rset) throws SQLException {
        AdminDomainAudit newObject = new AdminDomainAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        return newObject;
    }

    /**
     * Parameter positions follow the column list of the INSERT in insert(). The audit id is taken
     * from the auditId argument rather than from value, so insert can bind an id it generated
     * itself.
     */
    protected void bindAdminDomain(PreparedStatement stmt, int auditId, AdminDomainAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
    }

    /**
     * An id of zero or more on value is used unchanged; a negative one is replaced by the next
     * value of the sq_audit_id sequence via DatabaseHelper. For example, -1 gives a fresh sequence
     * value, while 42 inserts with id 42. The generated id is not written back into value; callers
     * get it only from the return value. Parameters are final so the anonymous template can
     * capture them.
     */
    public int insert(Connection conn, final AdminDomainAudit value) throws SQLException {
        final int auditId = (value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn,"sq_audit_id"));
        // The anonymous template is built and executed in one expression; statement preparation
        // and execution are handled by SqlUpdateStatementTemplate.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO admin_domain_aud (" + 
                       "    audit_id," + 
                       "    audit_time," + 
                       "    audit_username," + 
                       "    audit_business_context," + 
                       "    audit_operation_type_id," + 
                       "    admin_domain_id" + 
                       " ) VALUES ( ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                bindAdminDomain(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }

    /**
     * Removes the audit row with the given id; the number of rows removed is not checked or
     * returned, so an unknown id is not reported.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM admin_domain_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Deletes every audit row whose time is at or before endTime, with the bound inclusive. For
     * example, with an endTime of noon, a row stamped exactly at noon is also removed.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM admin_domain_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Passes null as the WHERE clause, so every audit row is returned, newest audit_time first.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "admin_domain_aud ad",
                                        null,
                                        "ad.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAdminDomainAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Like the other public finders, this wrapper always passes forUpdate as false, so the private
     * forUpdate path is never selected from outside this class.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Uses selectOne and casts its single result to AdminDomainAudit. The ORDER BY is kept in the
     * same form as the other finders even though the filter is on the audit id.
     */
    private AdminDomainAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (AdminDomainAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "admin_domain_aud ad",
                                        "ad.audit_id = ?",
                                        "ad.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAdminDomainAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public AdminDomainAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. startTime binds the first placeholder and endTime the second,
     * matching the order in the WHERE clause; swapping them would reverse the range.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "admin_domain_aud ad",
                                        "ad.audit_time >= ? AND ad.audit_time <= ?",
                                        "ad.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAdminDomainAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range: every row at or after startTime, with no upper bound.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "admin_domain_aud ad",
                                        "ad.audit_time >= ?",
                                        "ad.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAdminDomainAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended range: every row at or before endTime. It uses the same inclusive comparison that
     * obsolete() uses to delete.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "admin_domain_aud ad",
                                        "ad.audit_time <= ?",
                                        "ad.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAdminDomainAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches the username exactly with an equality test, so no pattern matching or case folding
     * is done in this SQL.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "admin_domain_aud ad",
                                        "ad.audit_username = ?",
                                        "ad.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAdminDomainAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }
    /**
     * The placeholders are bound in WHERE-clause order: 1 username, 2 startTime, 3 endTime. Both
     * time bounds are inclusive.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "admin_domain_aud ad",
                                        "ad.audit_username = ? AND" +
                                        " ad.audit_time >= ? AND" +
                                        " ad.audit_time <= ?",
                                        "ad.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAdminDomainAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

    /**
     * dcmObjectId is compared with admin_domain_id, the same column that newAdminDomainAudit
     * stores through setId, so passing an object's getId() finds that domain's audit trail.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "admin_domain_aud ad",
                                        "ad.admin_domain_id = ?",
                                        "ad.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAdminDomainAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

    /**
     * The placeholders are bound as 1 dcmObjectId, 2 startTime, 3 endTime, following the order of
     * the WHERE clause. Both time bounds are inclusive.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "admin_domain_aud ad",
                                        "ad.admin_domain_id = ? AND" +
                                        " ad.audit_time >= ? AND" +
                                        " ad.audit_time <= ?",
                                        "ad.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAdminDomainAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }
    /**
     * This finder has four placeholders, bound in the order of the WHERE clause: 1 domain id, 2
     * username, 3 start time, 4 end time. Any change to the clause needs the bind indexes in
     * bindParams changed to match.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                                        "admin_domain_aud ad",
                                        "ad.admin_domain_id = ? AND" +
                                        " ad.audit_username = ? AND" +
                                        " ad.audit_time >= ? AND" +
                                        " ad.audit_time <= ?",
                                        "ad.audit_time DESC");
            }

            protected void bindParams (PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newAdminDomainAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }

}
