/*
 * Stores, removes and looks up audit records in the resolved_srdt_aud table over a JDBC connection
 * that the caller supplies. Each operation builds an anonymous subclass of
 * SqlUpdateStatementTemplate or SqlSelectStatementTemplate that supplies the SQL text and the
 * parameter binding, and for queries maps each row to an audit object. All queries select the
 * shared FIELDS list, and newResolvedSoftwareResourceDependencyTemplateAudit reads those columns
 * back by position. Every public finder delegates to a private twin with forUpdate set to false,
 * and every query sorts by audit time, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateAudit;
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
 * Data Access Object for the ResolvedSoftwareResourceDependencyTemplateAudit
 * objects in the resolved_srdt_aud table.
 */
public class ResolvedSoftwareResourceDependencyTemplateAuditDAO {

    /**
     * The column order here is a contract: positions 1 to 9 are read by number in the row mapper,
     * and the order matches the INSERT column list so one ordering serves both. The rsrdt alias
     * must match the "resolved_srdt_aud rsrdt" table clause used in every query.
     */
    protected static final String FIELDS =
          " rsrdt.audit_id " +
        ",rsrdt.audit_time " +
        ",rsrdt.audit_username " +
        ",rsrdt.audit_business_context " +
        ",rsrdt.audit_operation_type_id " +
        ",rsrdt.resolved_srdt_id " +
        ",rsrdt.sr_dependency_type_id " +
        ",rsrdt.source_template_id " +
        ",rsrdt.target_resource_id";

    /**
     * Builds an audit object from the current row purely by column index, so it depends on the
     * order of FIELDS rather than on column names. Column 6, resolved_srdt_id, goes into setId and
     * column 7, sr_dependency_type_id, into setResourceDependencyTypeId. Under JDBC, getInt yields
     * 0 for an SQL NULL, so a null integer column reads back as 0.
     */
    protected ResolvedSoftwareResourceDependencyTemplateAudit newResolvedSoftwareResourceDependencyTemplateAudit(
        ResultSet rset) throws SQLException {
        ResolvedSoftwareResourceDependencyTemplateAudit newObject = new ResolvedSoftwareResourceDependencyTemplateAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setResourceDependencyTypeId(rset.getInt(7));
        newObject.setSourceTemplateId(rset.getInt(8));
        newObject.setTargetResourceId(rset.getInt(9));
        return newObject;
    }

    /**
     * Fills the nine INSERT placeholders in the same order as the column list. The audit id comes
     * in as a separate argument rather than from value.getAuditId(), because insert may have
     * generated a new one.
     */
    protected void bindResolvedSoftwareResourceDependencyTemplate(PreparedStatement stmt, int auditId,
            ResolvedSoftwareResourceDependencyTemplateAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getResourceDependencyTypeId());
        stmt.setInt(8, value.getSourceTemplateId());
        stmt.setInt(9, value.getTargetResourceId());
    }

    /**
     * Writes one audit row and returns the audit id it used. The passed object is never updated
     * with a generated id, so callers must use the return value.
     */
    public int insert(Connection conn, final ResolvedSoftwareResourceDependencyTemplateAudit value) throws SQLException {
        // Any non-negative id is kept as given, including 0; only a negative id, for example -1,
        // makes DatabaseHelper.getNextId supply one using "sq_audit_id". So if a value's id is 17,
        // row 17 is inserted and 17 is returned.
        final int auditId = (value.getAuditId() >= 0)?
            value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO resolved_srdt_aud (" +
                "    audit_id" +
                ",    audit_time" +
                ",    audit_username" +
                ",    audit_business_context" +
                ",    audit_operation_type_id" +
                ",    resolved_srdt_id" +
                ",    sr_dependency_type_id" +
                ",    source_template_id" +
                ",    target_resource_id " +
                ") VALUES (" +
                " ?" +
                ", ?" +
                ", ?" +
                ", ?" +
                ", ?" +
                ", ?" +
                ", ?" +
                ", ?" +
                ", ?" +
                ")";
            }
            // Binding happens inside the template, so auditId and value must be final to be
            // captured by this anonymous class.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindResolvedSoftwareResourceDependencyTemplate(stmt, auditId, value);
            }
        }.update();
        // Returns the id actually written, which differs from value.getAuditId() whenever the id
        // was generated.
        return auditId;
    }

    /**
     * Deletes the row or rows whose audit_id equals the given id, with no other condition.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM resolved_srdt_aud" +
                " WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges every audit row stamped at or before endTime. The bound is inclusive, the same test
     * findByEndTime uses, so rows listed by findByEndTime(conn, t) are exactly the rows
     * obsolete(conn, t) removes.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM resolved_srdt_aud" +
                " WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Passes null as the where clause, so the whole table is selected. Because the SQL has no
     * placeholders, this template does not override bindParams. The forUpdate flag is passed
     * straight through to select.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "resolved_srdt_aud rsrdt",
                    null,
                    "rsrdt.audit_time DESC"
                );
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newResolvedSoftwareResourceDependencyTemplateAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Uses selectOne instead of select and casts the single mapped object to the audit type. The
     * ORDER BY has no effect here in practice, since it follows a lookup by audit_id.
     */
    private ResolvedSoftwareResourceDependencyTemplateAudit findByAuditId(
        Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (ResolvedSoftwareResourceDependencyTemplateAudit)
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        FIELDS,
                        "resolved_srdt_aud rsrdt",
                        "rsrdt.audit_id = ?",
                        "rsrdt.audit_time DESC"
                    );
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, auditId);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newResolvedSoftwareResourceDependencyTemplateAudit(rset);
                }
            }.selectOne(forUpdate);
    }

    /**
     * Like every public finder here, this passes forUpdate as false, so no public method of this
     * class asks the template for an update-mode select.
     */
    public ResolvedSoftwareResourceDependencyTemplateAudit findByAuditId(
        Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. For example, with a start of 10:00 and an end of 11:00, rows
     * stamped exactly 10:00 or 11:00 are returned. Placeholder 1 takes startTime and placeholder 2
     * takes endTime, in the order they appear in the where clause.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "resolved_srdt_aud rsrdt",
                    "rsrdt.audit_time >= ?" +
                    " AND rsrdt.audit_time <= ?",
                    "rsrdt.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newResolvedSoftwareResourceDependencyTemplateAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * If startTime is later than endTime, no row can satisfy both conditions.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * This is the open-ended form of findByTime: all rows at or after startTime, inclusive, newest
     * first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "resolved_srdt_aud rsrdt",
                    "rsrdt.audit_time >= ?",
                    "rsrdt.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newResolvedSoftwareResourceDependencyTemplateAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Always queries with forUpdate false.
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * This is the open-ended form of findByTime: all rows at or before endTime, inclusive. It
     * matches the delete condition in obsolete.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "resolved_srdt_aud rsrdt",
                    "rsrdt.audit_time <= ?",
                    "rsrdt.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newResolvedSoftwareResourceDependencyTemplateAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Always queries with forUpdate false.
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches the username exactly through the database's equality comparison, with no wildcard or
     * case folding in the SQL itself.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "resolved_srdt_aud rsrdt",
                    "rsrdt.audit_username = ?",
                    "rsrdt.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newResolvedSoftwareResourceDependencyTemplateAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Always queries with forUpdate false.
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username match with the inclusive time window. The binding order must stay
     * username, then startTime, then endTime, because it follows the three placeholders in the
     * where clause.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "resolved_srdt_aud rsrdt",
                    "rsrdt.audit_username = ?" +
                    " AND rsrdt.audit_time >= ?" +
                    " AND rsrdt.audit_time <= ?",
                    "rsrdt.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newResolvedSoftwareResourceDependencyTemplateAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Always queries with forUpdate false.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
