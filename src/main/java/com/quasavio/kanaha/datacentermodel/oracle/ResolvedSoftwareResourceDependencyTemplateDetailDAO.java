/*
 * Reads and writes rows of the resolved_srdt_detail table as
 * ResolvedSoftwareResourceDependencyTemplateDetail objects. Each finder subclasses
 * SqlSelectStatementTemplate anonymously, supplying the select list, table, where clause and
 * parameter binding, and turns rows into objects through the shared static row mapper. Writes go
 * through SqlUpdateStatementTemplate. When AuditScope reports the table as auditable, every
 * insert, update and delete also appends a row to resolved_srdt_detail_AUD, keyed by a fresh value
 * from sq_audit_id. The select lists must keep the column order the mapper reads by position, and
 * the insert and update statements must keep the placeholder order that bindEntity fills.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateDetail;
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
 * The implemented interface shares this class's simple name, so it is written fully qualified; the
 * entity type is also often written fully qualified in signatures and casts.
 */
public class ResolvedSoftwareResourceDependencyTemplateDetailDAO
        implements com.quasavio.kanaha.datacentermodel.dao.ResolvedSoftwareResourceDependencyTemplateDetailDAO {

    /**
     * Reads the current row by position: column 1 is the detail id, 2 the dependency template id,
     * 3 the name. Any select that feeds this mapper must list those three columns first and in
     * that order, as every select here does.
     */
    public static ResolvedSoftwareResourceDependencyTemplateDetail newResolvedSoftwareResourceDependencyTemplateDetail(
            ResultSet rset) throws SQLException {
        ResolvedSoftwareResourceDependencyTemplateDetail newObject = new ResolvedSoftwareResourceDependencyTemplateDetail();

        newObject.setId(rset.getInt(1));
        newObject.setDependencyTemplateId(rset.getInt(2));
        newObject.setName(rset.getString(3));

        return newObject;
    }

    public ResolvedSoftwareResourceDependencyTemplateDetailDAO() {
        super();
    }

    /**
     * Looks up one row by resolved_srdt_detail_id and returns whatever selectOne yields, cast to
     * the entity type; forUpdate is passed straight to selectOne. The id parameter is final so the
     * anonymous template can read it inside bindParams.
     */
    public com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateDetail findByPrimaryKey(
            Connection conn,
            boolean forUpdate,
            final int id) throws SQLException {
        return (com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateDetail)
                new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        // The fourth SqlStatement argument is null in every select here.
                        return new SqlStatement(
                                "a1.resolved_srdt_detail_id, a1.resolved_srdt_id, a1.name",
                                "resolved_srdt_detail a1",
                                "a1.resolved_srdt_detail_id = ?",
                                null
                                );
                    }

                    protected void bindParams(java.sql.PreparedStatement stmt)
                            throws SQLException {
                        stmt.setInt(1, id);
                    }                    protected Object getValueObject(ResultSet rset)
                            throws SQLException {
                        return newResolvedSoftwareResourceDependencyTemplateDetail(rset);
                    }
                }.selectOne(forUpdate);
    }

    /**
     * Same lookup with forUpdate fixed to false.
     */
    public com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateDetail findByPrimaryKey(
            Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Returns every detail row that belongs to one dependency template, matched on
     * resolved_srdt_id. Each row is turned into an object through the shared mapper via
     * select(forUpdate).
     */
    public Collection findByDependencyTemplateId(
            Connection conn,
            boolean forUpdate,
            final int dependencyTemplateId) throws SQLException {
        return
                new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                                "a1.resolved_srdt_detail_id, a1.resolved_srdt_id, a1.name",
                                "resolved_srdt_detail a1",
                                "a1.resolved_srdt_id = ?",
                                null
                                );
                    }

                    protected void bindParams(java.sql.PreparedStatement stmt)
                            throws SQLException {
                        stmt.setInt(1, dependencyTemplateId);
                    }                    protected Object getValueObject(ResultSet rset)
                            throws SQLException {
                        return newResolvedSoftwareResourceDependencyTemplateDetail(rset);
                    }
                }.select(forUpdate);
    }

    /**
     * Same query with forUpdate fixed to false.
     */
    public Collection findByDependencyTemplateId(Connection conn, int dependencyTemplateId) throws SQLException {
        return findByDependencyTemplateId(conn, false, dependencyTemplateId);
    }

    /**
     * Matches on both the dependency template id and the name, and hands the result to selectOne.
     */
    public com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateDetail findByDependencyTemplateAndDetail(
            Connection conn,
            boolean forUpdate,
            final int dependencyTemplateId,
            final String name) throws SQLException {
        return (com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateDetail)
                new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                                "a1.resolved_srdt_detail_id, a1.resolved_srdt_id, a1.name",
                                "resolved_srdt_detail a1",
                                "(a1.resolved_srdt_id = ? AND a1.name = ?)",
                                null
                                );
                    }

                    protected void bindParams(java.sql.PreparedStatement stmt)
                            throws SQLException {
                        // The binding order (template id at position 1, name at position 2)
                        // follows the placeholder order in the where clause above; swapping them
                        // would compare the id against the name column.
                        stmt.setInt(1, dependencyTemplateId);
                        stmt.setString(2, name);
                    }                    protected Object getValueObject(ResultSet rset)
                            throws SQLException {
                        return newResolvedSoftwareResourceDependencyTemplateDetail(rset);
                    }
                }.selectOne(forUpdate);
    }

    /**
     * Same lookup with forUpdate fixed to false.
     */
    public com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateDetail findByDependencyTemplateAndDetail(
            Connection conn,
            int dependencyTemplateId,
            String name) throws SQLException {
        return findByDependencyTemplateAndDetail(conn, false, dependencyTemplateId, name);
    }

    /**
     * Binds the dependency template id, then the name, then the id, in positions 1 to 3. This one
     * order serves both statements: the INSERT lists resolved_srdt_detail_id last, and the
     * UPDATE's WHERE placeholder comes after the two SET placeholders. Returns 3, the number of
     * parameters bound; the callers here ignore it.
     */
    protected static int bindEntity(
            java.sql.PreparedStatement stmt,
            int id,
            com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateDetail value) throws SQLException {
        stmt.setInt(1, value.getDependencyTemplateId());
        stmt.setString(2, value.getName());
        stmt.setInt(3, id);
        return 3;
    }

    /**
     * Fills the eight placeholders of the audit INSERT in column order: audit id, current time,
     * the user name from AuditManager, a fixed business-context text, the operation type, and then
     * a snapshot of the entity's three columns taken from value.
     */
    protected static void bindEntityAudit(
            java.sql.PreparedStatement stmt,
            int auditOperationTypeId,
            int auditOperationId,
            com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateDetail value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getDependencyTemplateId());
        stmt.setString(8, value.getName());
    }

    /**
     * Writes the row using the id already set on value and does not allocate one; insert assigns
     * the id before calling this. The audit row is written only after the main INSERT has returned
     * without throwing.
     */
    public static void insertEntity(
            Connection conn,
            final com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateDetail value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO resolved_srdt_detail (resolved_srdt_id, name, resolved_srdt_detail_id) VALUES (?, ?, ?)";
            }

            protected void bindParams(java.sql.PreparedStatement stmt)
                    throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        if(AuditScope.isTableAuditable(conn, "resolved_srdt_detail", 1)) {
            // Each audit row takes its own id from the sq_audit_id sequence, separate from the
            // entity sequence.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO resolved_srdt_detail_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, resolved_srdt_detail_id, resolved_srdt_id, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(java.sql.PreparedStatement stmt)
                        throws SQLException {
                    // value is final so the anonymous template can pass it to bindEntityAudit; the
                    // audit row records the values just inserted.
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * A negative id means "not yet assigned". For example, an id of -1 is replaced by the next
     * value of sq_resolved_srdt_detail_id, while an id of 0 or more, including 0, is kept as
     * given. The chosen id is written back onto value before the insert so the caller's object
     * carries it, and it is also returned.
     */
    public int insert(
            Connection conn,
            com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateDetail value) throws SQLException {
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_resolved_srdt_detail_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Overwrites the template id and name of the row whose id matches value's id; the id itself
     * cannot be changed through this method. The audit row is written after the UPDATE, so it
     * records the new values.
     */
    public static void updateEntity(
            Connection conn, final com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateDetail value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE resolved_srdt_detail SET resolved_srdt_id = ?, name = ? WHERE resolved_srdt_detail_id = ?";
            }

            protected void bindParams(java.sql.PreparedStatement stmt)
                    throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        if(AuditScope.isTableAuditable(conn, "resolved_srdt_detail", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO resolved_srdt_detail_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, resolved_srdt_detail_id, resolved_srdt_id, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(java.sql.PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * When the table is auditable, the row is read before it is deleted, because the audit row has
     * to record the values being removed and they are no longer readable afterwards. The read
     * passes false to selectOne.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if(AuditScope.isTableAuditable(conn, "resolved_srdt_detail", 1)) {
            final com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateDetail value = (com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplateDetail)
                    new SqlSelectStatementTemplate(conn) {
                        protected SqlStatement getSql() {
                            return new SqlStatement(
                                    "a1.resolved_srdt_detail_id, a1.resolved_srdt_id, a1.name",
                                    "resolved_srdt_detail a1",
                                    "a1.resolved_srdt_detail_id = ?",
                                    null
                                    );
                        }

                        protected void bindParams(java.sql.PreparedStatement stmt)
                                throws SQLException {
                            stmt.setInt(1, id);
                        }                        protected Object getValueObject(ResultSet rset)
                                throws SQLException {
                            return newResolvedSoftwareResourceDependencyTemplateDetail(rset);
                        }
                    }.selectOne(false);
            // If no row has this id, no audit row is written, but the DELETE below still runs.
            if(value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO resolved_srdt_detail_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, resolved_srdt_detail_id, resolved_srdt_id, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(java.sql.PreparedStatement stmt)
                            throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // The DELETE runs whether or not auditing is on, and only after any audit row has been
        // written.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM resolved_srdt_detail WHERE resolved_srdt_detail_id = ?";
            }

            protected void bindParams(java.sql.PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();

    }

    /**
     * Delegates to the static deleteEntity, which both the instance method and any static caller
     * share.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }

}
