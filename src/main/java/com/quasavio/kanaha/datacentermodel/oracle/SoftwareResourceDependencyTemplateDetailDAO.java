/*
 * Stores, updates, deletes and finds rows of sr_dependcy_templ_detail, each holding an id, the
 * dependency template id it belongs to and a name. Each change is mirrored into the
 * sr_dependcy_templ_detail_AUD audit table when AuditScope reports that table as auditable. The
 * instance methods insert and delete delegate to the static insertEntity and deleteEntity.
 * bindEntity serves both the INSERT and the UPDATE because both statements take their parameters
 * in the order template id, name, id. Audit rows are bound by bindEntityAudit in the column order
 * the audit DAO reads back, and finders map rows through
 * newSoftwareResourceDependencyTemplateDetail.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyTemplateDetail;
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

public class SoftwareResourceDependencyTemplateDetailDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceDependencyTemplateDetailDAO {

    /**
     * Column positions 1 to 3 follow the select list shared by every query in this class: id,
     * template id, name. It is static so the static deleteEntity can map its pre-delete read with
     * it.
     */
    public static SoftwareResourceDependencyTemplateDetail newSoftwareResourceDependencyTemplateDetail(ResultSet rset) throws SQLException {
        SoftwareResourceDependencyTemplateDetail newObject = new SoftwareResourceDependencyTemplateDetail();
        newObject.setId(rset.getInt(1));
        newObject.setDependencyTemplateId(rset.getInt(2));
        newObject.setName(rset.getString(3));
        return newObject;
    }

    /**
     * Returns the detail with this primary key as the single object from selectOne, passing
     * forUpdate straight through.
     */
    public SoftwareResourceDependencyTemplateDetail findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (SoftwareResourceDependencyTemplateDetail) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement("a1.sr_dependcy_templ_detail_id, a1.dependency_template_id, a1.name",
                                  "sr_dependcy_templ_detail a1",
                                  "a1.sr_dependcy_templ_detail_id = ?",
                                  null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyTemplateDetail(rset);
            }

        }.selectOne(forUpdate);
    }

    public SoftwareResourceDependencyTemplateDetail findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Lists every detail of one dependency template, in no set order since the ORDER BY argument
     * is null.
     */
    public Collection findByDependencyTemplateId(Connection conn, boolean forUpdate, final int dependencyTemplateId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement("a1.sr_dependcy_templ_detail_id, a1.dependency_template_id, a1.name",
                                  "sr_dependcy_templ_detail a1",
                                  "a1.dependency_template_id = ?",
                                  null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dependencyTemplateId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyTemplateDetail(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByDependencyTemplateId(Connection conn, int dependencyTemplateId) throws SQLException {
        return findByDependencyTemplateId(conn, false, dependencyTemplateId);
    }

    /**
     * Finds a detail by template id and name together; the parentheses keep the pair as one
     * condition, and selectOne gives a single object rather than a collection.
     */
    public SoftwareResourceDependencyTemplateDetail findByDependencyTemplateAndDetail(Connection conn, boolean forUpdate, final int dependencyTemplateId, final String name) throws SQLException {
        return (SoftwareResourceDependencyTemplateDetail) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement("a1.sr_dependcy_templ_detail_id, a1.dependency_template_id, a1.name",
                                  "sr_dependcy_templ_detail a1",
                                  "(a1.dependency_template_id = ? AND a1.name = ?)",
                                  null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dependencyTemplateId);
                stmt.setString(2, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyTemplateDetail(rset);
            }

        }.selectOne(forUpdate);
    }

    public SoftwareResourceDependencyTemplateDetail findByDependencyTemplateAndDetail(Connection conn, int dependencyTemplateId, String name) throws SQLException {
        return findByDependencyTemplateAndDetail(conn, false, dependencyTemplateId, name);
    }

    /**
     * Binds template id, name and then the id last, which fits both the INSERT column list and the
     * UPDATE, whose WHERE clause follows its SET list. col starts at 1 and is 4 after three binds,
     * so col-1 returns 3, the count bound; the callers shown ignore it.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, SoftwareResourceDependencyTemplateDetail value) throws SQLException {
        int col = 1;
        stmt.setInt(col++, value.getDependencyTemplateId());
        stmt.setString(col++, value.getName());
          stmt.setInt(col++, id);
        return col-1;
    }

    /**
     * Fills the eight audit columns in order: the audit id, the current time taken at bind time,
     * the user reported by AuditManager, a fixed business context text, the operation type, then
     * the entity's id, template id and name.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, SoftwareResourceDependencyTemplateDetail value) throws SQLException {
    int col = 1;
    stmt.setInt(col++, auditOperationId);
    SqlStatementHelper.setDate(stmt, col++, new Date());
    stmt.setString(col++, AuditManager.getAuditUserName());
    stmt.setString(col++, "No business context");
    stmt.setInt(col++, auditOperationTypeId);
    stmt.setInt(col++, value.getId());
    stmt.setInt(col++, value.getDependencyTemplateId());
    stmt.setString(col++, value.getName());
    }


    /**
     * Writes the row with the id already on value, so callers must assign it first, as insert
     * does; the audit row is written only after the main insert returns, so a failing insert
     * leaves no audit row.
     */
    public static void insertEntity(Connection conn, final SoftwareResourceDependencyTemplateDetail value) throws SQLException {
            new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
            return "INSERT INTO sr_dependcy_templ_detail " +
                     "(dependency_template_id, name, sr_dependcy_templ_detail_id) " +
                     "VALUES (?, ?, ?)";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
            bindEntity(stmt, value.getId(), value);
        }
        }.update();

        // The audit row is added only when AuditScope reports the table auditable, and each audit
        // row draws its own id from sq_audit_id.
        if (AuditScope.isTableAuditable(conn, "sr_dependcy_templ_detail", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        // The upper-case AUD suffix names the same table as the lower-case name in
                        // the audit DAO, since unquoted SQL identifiers are case-insensitive.
                        return "INSERT INTO sr_dependcy_templ_detail_AUD " +
                                 "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sr_dependcy_templ_detail_id, dependency_template_id, name) " +
                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                    }
                }.update();
        }
    }

    /**
     * Keeps a non-negative id such as 42 and otherwise draws one from
     * sq_sr_dependcy_templ_detail_id; setId writes it back into the caller's object before
     * insertEntity reads value.getId().
     */
    public int insert(Connection conn, SoftwareResourceDependencyTemplateDetail value) throws SQLException {
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_sr_dependcy_templ_detail_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Overwrites template id and name of the row whose id matches value.getId(); the audit row
     * that follows records the new values with the UPDATE operation type.
     */
    public static void updateEntity(Connection conn, final SoftwareResourceDependencyTemplateDetail value) throws SQLException {
            new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
                return "UPDATE sr_dependcy_templ_detail " +
                        "SET dependency_template_id = ?, name = ? " +
                        "WHERE sr_dependcy_templ_detail_id = ?";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
            bindEntity(stmt, value.getId(), value);
        }
        }.update();

        if (AuditScope.isTableAuditable(conn, "sr_dependcy_templ_detail", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                return "INSERT INTO sr_dependcy_templ_detail_AUD " +
                             "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sr_dependcy_templ_detail_id, dependency_template_id, name) " +
                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                    }
                }.update();
        }
    }


    /**
     * The row is read before the DELETE so the audit row can capture the values being removed;
     * moving the audit block after the delete would leave nothing to read.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {

        if (AuditScope.isTableAuditable(conn, "sr_dependcy_templ_detail", 1)) {
            SoftwareResourceDependencyTemplateDetail value = (SoftwareResourceDependencyTemplateDetail) new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement("a1.sr_dependcy_templ_detail_id, a1.dependency_template_id, a1.name",
                                      "sr_dependcy_templ_detail a1",
                                      "a1.sr_dependcy_templ_detail_id = ?",
                                      null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareResourceDependencyTemplateDetail(rset);
                }
            }.selectOne(false);

            // When the lookup yields null no audit row is written, but the DELETE below still
            // runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                    new SqlUpdateStatementTemplate(conn) {
                        protected String getSql() {
                    return "INSERT INTO sr_dependcy_templ_detail_AUD " +
                                 "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sr_dependcy_templ_detail_id, dependency_template_id, name) " +
                            "VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                        }

                        protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                        }
                    }.update();
            }
        }

        // Runs whether or not the table is auditable.
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "DELETE FROM sr_dependcy_templ_detail WHERE sr_dependcy_templ_detail_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

        }.update();
    }

    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }

}
