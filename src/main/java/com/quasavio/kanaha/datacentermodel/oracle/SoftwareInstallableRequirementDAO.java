/*
 * Persists the association between a software installable and a requirement in
 * sftw_install_req_assoc. The pair of ids forms the lookup key. Finders build a SqlStatement and
 * map rows with newSoftwareInstallableRequirement. insertEntity and deleteEntity change the table
 * and, when AuditScope reports the table as auditable, also write a row to
 * sftw_install_req_assoc_AUD. That row is built by bindEntityAudit and stamped with INSERT or
 * DELETE. The instance methods insert and delete only forward to these static methods, so both
 * routes produce the same audit behaviour.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallableRequirement;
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
 * Holds no fields, so one instance can be shared freely; the static entity methods can also be
 * called without an instance.
 */
public class SoftwareInstallableRequirementDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareInstallableRequirementDAO {
    /**
     * Reads software_installable_id from column 1 and requirement_id from column 2, so every
     * select that uses it must list those two columns first and in that order. It is public static
     * so the static deleteEntity can reuse it.
     */
    public static SoftwareInstallableRequirement newSoftwareInstallableRequirement(ResultSet rset) throws SQLException {
        SoftwareInstallableRequirement newObject =
            new SoftwareInstallableRequirement();
        newObject.setSoftwareInstallableId(rset.getInt(1));
        newObject.setRequirementId(rset.getInt(2));
        return newObject;
    }

    /**
     * Looks up a single association by both ids through selectOne; the parenthesised condition
     * requires both ids to match.
     */
    private SoftwareInstallableRequirement findByPrimaryKey(Connection conn,
            boolean forUpdate, final int softwareInstallableId,
            final int requirementId) throws SQLException {
        return (SoftwareInstallableRequirement)
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.software_installable_id, a1.requirement_id",
                        "sftw_install_req_assoc a1",
                        "(a1.software_installable_id = ?"+
                        " AND a1.requirement_id = ?)",
                        null);
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, softwareInstallableId);
                    stmt.setInt(2, requirementId);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallableRequirement(rset);
                }
            }.selectOne(forUpdate);
    }

    public SoftwareInstallableRequirement findByPrimaryKey(Connection conn,
            int softwareInstallableId, int requirementId) throws SQLException {
        return findByPrimaryKey(conn, false, softwareInstallableId, requirementId);
    }

    /**
     * Returns every association for one installable, one object per linked requirement, in no
     * specified order since no order clause is given.
     */
    private Collection findBySoftwareInstallableId(Connection conn,
            boolean forUpdate, final int softwareInstallableId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_installable_id, a1.requirement_id",
                    "sftw_install_req_assoc a1",
                    "a1.software_installable_id = ?",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, softwareInstallableId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareInstallableRequirement(rset);
            }
        }.select(forUpdate);
    }

    public Collection findBySoftwareInstallableId(Connection conn, int softwareInstallableId)
            throws SQLException {
        return findBySoftwareInstallableId(conn, false, softwareInstallableId);
    }

    /**
     * Filters on requirement_id alone but returns a single object through selectOne rather than a
     * collection.
     */
    private SoftwareInstallableRequirement findByRequirementId(Connection conn,
            boolean forUpdate, final int requirementId) throws SQLException {
        return (SoftwareInstallableRequirement)
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.software_installable_id, a1.requirement_id",
                        "sftw_install_req_assoc a1",
                        "a1.requirement_id = ?",
                        null);
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, requirementId);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareInstallableRequirement(rset);
                }
            }.selectOne(forUpdate);
    }

    public SoftwareInstallableRequirement findByRequirementId(Connection conn, int requirementId)
            throws SQLException {
        return findByRequirementId(conn, false, requirementId);
    }

    /**
     * Passes an empty where string, so no row is filtered out.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.software_installable_id, a1.requirement_id",
                    "sftw_install_req_assoc a1",
                    "",
                    null);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareInstallableRequirement(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Keeps only associations whose requirement has the given requirement_type_id, by checking
     * membership in a subquery on the requirement table; no join is needed because only
     * association columns are returned.
     */
    private Collection findByRequirementTypeId(Connection conn,
            boolean forUpdate, final int requirementTypeId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "sir.software_installable_id, sir.requirement_id",
                    "sftw_install_req_assoc sir",
                    "sir.requirement_id IN (SELECT requirement_id"+
                    " FROM requirement"+
                    " WHERE requirement.requirement_type_id = ?)",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, requirementTypeId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareInstallableRequirement(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByRequirementTypeId(Connection conn, int requirementTypeId)
            throws SQLException {
        return findByRequirementTypeId(conn, false, requirementTypeId);
    }

    /**
     * Binds the two key ids to parameters 1 and 2 and returns how many parameters it bound.
     * parameterNumber starts at 1 and is 3 after two increments, so the method returns 2.
     */
    protected static int bindEntity(
            PreparedStatement stmt, final int softwareInstallableId,
            final int requirementId, SoftwareInstallableRequirement value
            ) throws SQLException {
        int parameterNumber = 1;
        stmt.setInt(parameterNumber++, softwareInstallableId);
        stmt.setInt(parameterNumber++, requirementId);
        return parameterNumber - 1;
    }

    /**
     * Binds the seven audit columns in the order of the audit INSERT text. The audit time is the
     * moment of binding, the user comes from AuditManager, and the business context is a fixed
     * string. The ids come from value rather than from separate arguments.
     */
    protected static void bindEntityAudit(PreparedStatement stmt,
            int auditOperationTypeId, int auditOperationId,
            SoftwareInstallableRequirement value) throws SQLException {
        int parameterNumber = 1;
        stmt.setInt(parameterNumber++, auditOperationId);
        SqlStatementHelper.setDate(stmt, parameterNumber++, new Date());
        stmt.setString(parameterNumber++, AuditManager.getAuditUserName());
        stmt.setString(parameterNumber++, "No business context");
        stmt.setInt(parameterNumber++, auditOperationTypeId);
        stmt.setInt(parameterNumber++, value.getSoftwareInstallableId());
        stmt.setInt(parameterNumber++, value.getRequirementId());
    }

    /**
     * Writes the association row first, then the audit row when auditing is on. If the first
     * INSERT throws, the method stops before any audit id is taken or audit row written.
     */
    public static void insertEntity(Connection conn,
            final SoftwareInstallableRequirement value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO sftw_install_req_assoc (software_installable_id, requirement_id)"+
                    " VALUES (?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(
                    stmt, value.getSoftwareInstallableId(),
                    value.getRequirementId(), value);
            }

        }.update();

        // Uses the same table name and flag value as deleteEntity, so inserts and deletes are
        // audited under the same condition.
        if (AuditScope.isTableAuditable(conn, "sftw_install_req_assoc", 1)) {
            // The audit id is drawn only when an audit row will actually be written, so
            // non-audited inserts consume no value from sq_audit_id.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO sftw_install_req_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_installable_id, requirement_id)"+
                        " VALUES (?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }

            }.update();
        }
    }

    public void insert(Connection conn,
            SoftwareInstallableRequirement value) throws SQLException {
        insertEntity(conn, value);
    }

    public static void updateEntity(Connection conn,
            SoftwareInstallableRequirement value) throws SQLException {
    }

    /**
     * With auditing on, the row's current values are read and logged before the row is deleted;
     * the order matters because after the DELETE there would be nothing left to read.
     */
    public static void deleteEntity(Connection conn, final int softwareInstallableId, final int requirementId) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "sftw_install_req_assoc", 1)) {
            final SoftwareInstallableRequirement value = (SoftwareInstallableRequirement) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.software_installable_id, a1.requirement_id",
                        "sftw_install_req_assoc a1",
                        "(a1.software_installable_id = ?"+
                        " AND a1.requirement_id = ?)",
                        null);
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, softwareInstallableId);
                    stmt.setInt(2, requirementId);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return SoftwareInstallableRequirementDAO.newSoftwareInstallableRequirement(rset);
                }
            }.selectOne(false);

            // A null result means no row has this key; in that case neither an audit id nor an
            // audit row is produced, and the DELETE below still runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO sftw_install_req_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_installable_id, requirement_id)"+
                        " VALUES (?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }

                }.update();
            }
        }
            // Runs in every case, whether auditing is on or off and whether or not the row was
            // found, after any audit write.
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "DELETE FROM sftw_install_req_assoc WHERE software_installable_id = ? AND requirement_id = ?";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, softwareInstallableId);
                    stmt.setInt(2, requirementId);
                }

            }.update();
    }

    /**
     * Forwards to the static deleteEntity, so audit logging happens the same way through either
     * entry point.
     */
    public void delete(Connection conn,
            int softwareInstallableId, int requirementId) throws SQLException {
        deleteEntity(conn, softwareInstallableId, requirementId);
    }
}
