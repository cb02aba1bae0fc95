/*
 * Maps rows of the sftw_install_req_assoc_aud table to SoftwareInstallableRequirementAudit objects
 * and back, and supports inserting, deleting, purging and querying them. Every query selects the
 * FIELDS list from the table under the alias sir, and newSoftwareInstallableRequirementAudit turns
 * each result row into an object by column position. Inserts go through
 * bindSoftwareInstallableRequirement, which binds in the same column order. Each finder has a
 * private form taking forUpdate and a public form that passes false. Every multi-row finder and
 * findByAuditId order results by audit_time descending, so the newest audit entries come first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallableRequirementAudit;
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

public class SoftwareInstallableRequirementAuditDAO {
    /**
     * Column order here is a contract with newSoftwareInstallableRequirementAudit, which reads the
     * columns by index 1 to 7, so reordering or adding a column means changing both; the sir
     * prefix requires every FROM clause to alias the table as sir.
     */
    protected static final String FIELDS =
        " sir.audit_id"+
        " ,sir.audit_time"+
        " ,sir.audit_username"+
        " ,sir.audit_business_context"+
        " ,sir.audit_operation_type_id"+
        " ,sir.software_installable_id"+
        " ,sir.requirement_id";

    /**
     * Reads the current row purely by position, so it is only correct for result sets whose select
     * list is exactly FIELDS; the cursor must already be on a row.
     */
    protected SoftwareInstallableRequirementAudit newSoftwareInstallableRequirementAudit(ResultSet rset) throws SQLException {
        SoftwareInstallableRequirementAudit newObject =
            new SoftwareInstallableRequirementAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setSoftwareInstallableId(rset.getInt(6));
        newObject.setRequirementId(rset.getInt(7));
        return newObject;
    }

    /**
     * Binds the seven placeholders in the column order of the INSERT in insert. auditId is passed
     * separately instead of read from value so that insert can bind a sequence-generated id while
     * leaving the object's own id unchanged.
     */
    protected void bindSoftwareInstallableRequirement(
            PreparedStatement stmt, int auditId, SoftwareInstallableRequirementAudit value)
            throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getSoftwareInstallableId());
        stmt.setInt(7, value.getRequirementId());
    }

    /**
     * The audit id comes either from the caller or from DatabaseHelper.getNextId on sq_audit_id.
     * The row is written with a single INSERT through SqlUpdateStatementTemplate.
     */
    public int insert(Connection conn, final SoftwareInstallableRequirementAudit value)
            throws SQLException {
        // Any id of zero or more is used as given; only a negative id triggers generation. For
        // example, getAuditId() of 12 inserts and returns 12, 0 inserts and returns 0, and -1
        // fetches the next value of sq_audit_id.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() :
            DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " INSERT INTO sftw_install_req_assoc_aud ("+
                    "    audit_id,"+
                    "    audit_time,"+
                    "    audit_username,"+
                    "    audit_business_context,"+
                    "    audit_operation_type_id,"+
                    "    software_installable_id,"+
                    "    requirement_id"+
                    " ) VALUES ("+
                    " ?, ?, ?, ?, ?, ?, ?"+
                    ")";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindSoftwareInstallableRequirement(stmt, auditId, value);
            }
        }.update();
        // Returns the id actually written, because a generated id is not stored back into value
        // and the caller has no other way to learn it.
        return auditId;
    }

    /**
     * DANGEROUS: DB rows of type SoftwareInstallableRequirementAudit
     * should be deleted only through an #obsolete operation.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM sftw_install_req_assoc_aud"+
                       " WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges every audit row whose audit_time is at or before endTime; the bound is inclusive, so
     * a row stamped exactly at endTime is also removed. Unlike delete, it selects rows by age
     * rather than by id.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM sftw_install_req_assoc_aud"+
                       " WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Passes null as the where clause so the whole table is returned, newest first; forUpdate is
     * handed straight to select.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "sftw_install_req_assoc_aud sir",
                    null,
                    "sir.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareInstallableRequirementAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Like every public finder here, it delegates with forUpdate set to false.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Lookup by audit_id through selectOne, so the caller gets a single object rather than a
     * collection; the audit_time ordering has no effect when at most one row matches the id.
     */
    private SoftwareInstallableRequirementAudit findByAuditId(
            Connection conn, boolean forUpdate, final int auditId)
            throws SQLException {
        return (SoftwareInstallableRequirementAudit)
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        FIELDS,
                        "sftw_install_req_assoc_aud sir",
                        "sir.audit_id = ?",
                        "sir.audit_time DESC");
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, auditId);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallableRequirementAudit(rset);
                }
            }.selectOne(forUpdate);
      }

      public SoftwareInstallableRequirementAudit findByAuditId(Connection conn, int auditId)
            throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive, and the placeholders are bound start first, then end, matching
     * their order in the where clause. If startTime is later than endTime, no row can satisfy both
     * comparisons and the result is empty.
     */
    private Collection findByTime(Connection conn, boolean forUpdate,
            final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "sftw_install_req_assoc_aud sir",
                    "sir.audit_time >= ? AND sir.audit_time <= ?",
                    "sir.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareInstallableRequirementAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime)
            throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range: every row stamped at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "sftw_install_req_assoc_aud sir",
                    "sir.audit_time >= ?",
                    "sir.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareInstallableRequirementAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime)
            throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended range: every row stamped at or before endTime. This is the same condition
     * obsolete uses to purge, so it lists exactly the rows a call to obsolete with the same
     * endTime would delete.
     */
    private Collection findByEndTime(Connection conn,
            boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "sftw_install_req_assoc_aud sir",
                    "sir.audit_time <= ?",
                    "sir.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareInstallableRequirementAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime)
            throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Exact, case-sensitive match on audit_username as the database compares strings; no wildcard
     * is added.
     */
    private Collection findByUserName(Connection conn,
            boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "sftw_install_req_assoc_aud sir",
                    "sir.audit_username = ?",
                    "sir.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareInstallableRequirementAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username)
            throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username match with the inclusive time range. The three parameters are bound in
     * placeholder order: username, then start, then end.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate,
            final String username, final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "sftw_install_req_assoc_aud sir",
                    "sir.audit_username = ? AND sir.audit_time >= ? AND sir.audit_time <= ?",
                    "sir.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareInstallableRequirementAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username,
            Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
