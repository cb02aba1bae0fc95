/*
 * Maps rows of TPM_EXTERNAL_ROLE_ASSOC to TPMExternalRoleAssoc objects and back over a connection
 * the caller supplies; each row links a role id to an external role id and carries a disabled
 * flag. Every query selects the same four columns in the same order, so one row mapper,
 * newTPMExternalRoleAssoc, serves all finders. One binder, bindEntity, serves both insert and
 * update. Insert, update and delete each also write a row to TPM_EXTERNAL_ROLE_ASSOC_AUD through
 * bindEntityAudit when AuditScope reports the table auditable. Public finders always pass
 * forUpdate as false, and the private overloads hand that flag to the template's select call.
 */
package com.ibm.tivoli.tpm.rolebase.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.rolebase.TPMExternalRoleAssoc;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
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
 * JDBC DAO class for TPMExternalRoleAssoc objects.
 */
public class TPMExternalRoleAssocDAO implements com.ibm.tivoli.tpm.rolebase.dao.TPMExternalRoleAssocDAO {

    /**
     * Reads columns by position 1 to 4, so it depends on every SELECT listing assoc id, role id,
     * external role id and disabled in exactly that order; reordering a select list would put
     * values into the wrong fields without any error. The disabled column is converted by
     * SqlStatementHelper.getBoolean, the counterpart of the setBoolean call that writes it in
     * bindEntity and bindEntityAudit.
     */
    public static TPMExternalRoleAssoc newTPMExternalRoleAssoc(ResultSet rset) throws SQLException {
        TPMExternalRoleAssoc newObject = new TPMExternalRoleAssoc();
        int i = 0;
        ++i;
        newObject.setTpmExternalRoleId(rset.getInt(i));
        ++i;
        newObject.setTpmRoleId(rset.getInt(i));
        ++i;
        newObject.setExternalRoleId(rset.getInt(i));
        ++i;
        newObject.setDisabled(SqlStatementHelper.getBoolean(rset, i));
        return newObject;
    }

    /**
     * Returns every association, one object per row; the empty where clause means no filter is
     * applied, and forUpdate goes straight to the template's select.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.tpm_external_role_assoc_id, a1.tpm_role_id, a1.external_role_id, a1.disabled",
                    "TPM_EXTERNAL_ROLE_ASSOC a1",
                    "",
                    null
                );
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTPMExternalRoleAssoc(rset);
            }

        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks up one association by its key column, binding the id as the only placeholder, and
     * returns the selectOne result cast to TPMExternalRoleAssoc.
     */
    private TPMExternalRoleAssoc findById(Connection conn, boolean forUpdate, final int tpmExternalRoleId) throws SQLException {
        return (TPMExternalRoleAssoc) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.tpm_external_role_assoc_id, a1.tpm_role_id, a1.external_role_id, a1.disabled",
                    "TPM_EXTERNAL_ROLE_ASSOC a1",
                    "a1.tpm_external_role_assoc_id = ?",
                    null
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, tpmExternalRoleId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTPMExternalRoleAssoc(rset);
            }

        }.selectOne(forUpdate);
    }

    public TPMExternalRoleAssoc findById(Connection conn, final int tpmExternalRoleId) throws SQLException {
        return findById(conn, false, tpmExternalRoleId);
    }

    /**
     * The role id column is not the key, so several rows may match and the result is a collection
     * built by select rather than selectOne.
     */
    private Collection findByTpmRoleId(Connection conn, boolean forUpdate, final int tpmRoleId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.tpm_external_role_assoc_id, a1.tpm_role_id, a1.external_role_id, a1.disabled",
                    "TPM_EXTERNAL_ROLE_ASSOC a1",
                    "a1.tpm_role_id = ?",
                    null
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, tpmRoleId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTPMExternalRoleAssoc(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTpmRoleId(Connection conn, final int tpmRoleId) throws SQLException {
        return findByTpmRoleId(conn, false, tpmRoleId);
    }

    /**
     * Works like findByTpmRoleId but filters on the external role id column, again returning a
     * collection.
     */
    private Collection findByExternalRoleId(Connection conn, boolean forUpdate, final int externalRoleId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.tpm_external_role_assoc_id, a1.tpm_role_id, a1.external_role_id, a1.disabled",
                    "TPM_EXTERNAL_ROLE_ASSOC a1",
                    "a1.external_role_id = ?",
                    null
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, externalRoleId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTPMExternalRoleAssoc(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByExternalRoleId(Connection conn, final int externalRoleId) throws SQLException {
        return findByExternalRoleId(conn, false, externalRoleId);
    }

    /**
     * Filters on both ids at once and reads a single result with selectOne; placeholder 1 gets the
     * role id and placeholder 2 the external role id, matching their order in the where clause.
     */
    private TPMExternalRoleAssoc findByTpmExternalRoleIds(Connection conn, boolean forUpdate, final int tpmRoleId, final int externalRoleId) throws SQLException {
        return (TPMExternalRoleAssoc) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.tpm_external_role_assoc_id, a1.tpm_role_id, a1.external_role_id, a1.disabled",
                    "TPM_EXTERNAL_ROLE_ASSOC a1",
                    "(a1.tpm_role_id = ? AND a1.external_role_id = ?)",
                    null
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, tpmRoleId);
                stmt.setInt(2, externalRoleId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTPMExternalRoleAssoc(rset);
            }
        }.selectOne(forUpdate);
    }

    public TPMExternalRoleAssoc findByTpmExternalRoleIds(Connection conn, final int tpmRoleId, final int externalRoleId) throws SQLException {
        return findByTpmExternalRoleIds(conn, false, tpmRoleId, externalRoleId);
    }

    /**
     * Alias for findById, since tpm_external_role_assoc_id is the column that lookup filters on.
     */
    private TPMExternalRoleAssoc findByPrimaryKey(Connection conn, boolean forUpdate, int tpmExternalRoleId) throws SQLException {
        return findById(conn, forUpdate, tpmExternalRoleId);
    }

    public TPMExternalRoleAssoc findByPrimaryKey(Connection conn, int tpmExternalRoleId) throws SQLException {
        return findByPrimaryKey(conn, false, tpmExternalRoleId);
    }

    /**
     * Binds role id, external role id and disabled to placeholders 1 to 3 and the assoc id to 4,
     * then returns 4, the number bound. Putting the id last lets one binder serve both statements:
     * the INSERT lists tpm_external_role_assoc_id as its last column, and the UPDATE uses it in
     * the WHERE clause after the three SET values. The id is a separate argument, but both callers
     * pass value.getTpmExternalRoleId().
     */
    protected static int bindEntity(PreparedStatement stmt, int tpmExternalRoleId, TPMExternalRoleAssoc value) throws SQLException {
        int i = 0;
        stmt.setInt(++i, value.getTpmRoleId());
        stmt.setInt(++i, value.getExternalRoleId());
        SqlStatementHelper.setBoolean(stmt, ++i, value.isDisabled());
        stmt.setInt(++i, tpmExternalRoleId);
        return i;
    }

    /**
     * Binds the nine placeholders of the audit INSERT in its column order: audit id, the current
     * time, the user name from AuditManager, a fixed business context text, the operation type id,
     * and then the four entity columns. The entity values come from value, so the audit row
     * records the state the caller passes, not a fresh read of the table.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, TPMExternalRoleAssoc value) throws SQLException {
        int i = 0;
        stmt.setInt(++i, auditOperationId);
        SqlStatementHelper.setDate(stmt, ++i, new Date());
        stmt.setString(++i, AuditManager.getAuditUserName());
        stmt.setString(++i, "No business context");
        stmt.setInt(++i, auditOperationTypeId);
        stmt.setInt(++i, value.getTpmExternalRoleId());
        stmt.setInt(++i, value.getTpmRoleId());
        stmt.setInt(++i, value.getExternalRoleId());
        SqlStatementHelper.setBoolean(stmt, ++i, value.isDisabled());
    }

    /**
     * Writes the main row first. Only if the table is auditable does it draw a new id from
     * sq_audit_id and write an INSERT audit row, so a main insert that throws leaves no audit row.
     * value must already carry its id, which insert assigns.
     */
    public static void insertEntity(Connection conn, final TPMExternalRoleAssoc value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    "INSERT INTO TPM_EXTERNAL_ROLE_ASSOC " +
                        "(tpm_role_id, external_role_id, disabled, tpm_external_role_assoc_id) " +
                    "VALUES (?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getTpmExternalRoleId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "TPM_EXTERNAL_ROLE_ASSOC", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return
                        "INSERT INTO TPM_EXTERNAL_ROLE_ASSOC_AUD " +
                            "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, tpm_external_role_assoc_id, tpm_role_id, external_role_id, disabled) " +
                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public int insert(Connection conn, TPMExternalRoleAssoc value) throws SQLException {
        // A non-negative id is kept as given, so 0 or 42 is inserted unchanged; only a negative id
        // such as -1 is replaced by the next value of sq_tpm_external_role_assoc_id. The chosen id
        // is stored back on value before insertEntity runs, because insertEntity and bindEntity
        // read it from there, and it is also returned.
        int tpmExternalRoleId = value.getTpmExternalRoleId() >= 0 ? value.getTpmExternalRoleId() : DatabaseHelper.getNextId(conn, "sq_tpm_external_role_assoc_id");
        value.setTpmExternalRoleId(tpmExternalRoleId);
        insertEntity(conn, value);
        return tpmExternalRoleId;
    }

    /**
     * Rewrites role id, external role id and disabled on the row whose assoc id equals value's id.
     * It then adds an UPDATE audit row under the same auditable check as insertEntity. The audit
     * step does not check how many rows the update changed.
     */
    public static void updateEntity(Connection conn, final TPMExternalRoleAssoc value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    "UPDATE TPM_EXTERNAL_ROLE_ASSOC SET " +
                        "tpm_role_id = ?, " +
                        "external_role_id = ?, " +
                        "disabled = ? " +
                    "WHERE tpm_external_role_assoc_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getTpmExternalRoleId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "TPM_EXTERNAL_ROLE_ASSOC", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return
                        "INSERT INTO TPM_EXTERNAL_ROLE_ASSOC_AUD " +
                            "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, tpm_external_role_assoc_id, tpm_role_id, external_role_id, disabled) " +
                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public void update(Connection conn, TPMExternalRoleAssoc value) throws SQLException {
        updateEntity(conn, value);
    }

    public static void deleteEntity(Connection conn, final int tpmExternalRoleId) throws SQLException {
        // The audit snapshot must be read before the DELETE below, because the row is gone
        // afterwards; the DELETE audit row therefore holds the values the row had just before
        // removal.
        if (AuditScope.isTableAuditable(conn, "TPM_EXTERNAL_ROLE_ASSOC", 1)) {
            final TPMExternalRoleAssoc value = (TPMExternalRoleAssoc) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.tpm_external_role_assoc_id, a1.tpm_role_id, a1.external_role_id, a1.disabled",
                        "TPM_EXTERNAL_ROLE_ASSOC a1",
                        "a1.tpm_external_role_assoc_id = ?",
                        null
                    );
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, tpmExternalRoleId);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newTPMExternalRoleAssoc(rset);
                }
            }.selectOne(false);
            // When selectOne yields null, no audit id is drawn and no audit row is written, but
            // the DELETE below still runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return
                            "INSERT INTO TPM_EXTERNAL_ROLE_ASSOC_AUD " +
                                "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, tpm_external_role_assoc_id, tpm_role_id, external_role_id, disabled) " +
                            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // Runs whether or not auditing is on, always after any audit insert above.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    "DELETE FROM TPM_EXTERNAL_ROLE_ASSOC " +
                    "WHERE tpm_external_role_assoc_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, tpmExternalRoleId);
            }
        }.update();
    }

    public void delete(Connection conn, int tpmExternalRoleId) throws SQLException {
        deleteEntity(conn, tpmExternalRoleId);
    }

}
