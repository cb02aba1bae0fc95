/*
 * Implements the DAO interface for app_deployment_template rows. Each insert, update and delete is
 * mirrored into app_deployment_template_AUD when AuditScope reports the table as auditable. Reads
 * use anonymous SqlSelectStatementTemplate subclasses that select four columns in the order
 * newApplicationDeploymentTemplateData reads them. The static insertEntity, updateEntity and
 * deleteEntity do the writing, and the instance insert, update and delete delegate to them. Only
 * insert settles the id first. Each audit row gets a fresh sq_audit_id, the current time, the
 * AuditManager user, a fixed business context text and the operation type id. All statements run
 * on the caller's connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ApplicationDeploymentTemplateData;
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

public class ApplicationDeploymentTemplateDataDAO implements com.quasavio.kanaha.datacentermodel.dao.ApplicationDeploymentTemplateDataDAO {

    /**
     * Maps by position: adt_id, adt_name, ldt_id, ntt_id. Any select that uses it must list the
     * columns in that order. deleteEntity also uses it for its pre-delete read.
     */
    public static ApplicationDeploymentTemplateData newApplicationDeploymentTemplateData(ResultSet rset) throws SQLException {
        ApplicationDeploymentTemplateData newObject = new ApplicationDeploymentTemplateData();

        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLdtId(rset.getInt(3));
        newObject.setNttId(rset.getInt(4));
        return newObject;
    }

    /**
     * Looks up a single template by adt_id through selectOne.
     */
    private ApplicationDeploymentTemplateData findByPrimaryKey(Connection conn, final boolean forUpdate, final int id) throws SQLException {
        return (ApplicationDeploymentTemplateData) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement("a1.adt_id, a1.adt_name, a1.ldt_id, a1.ntt_id", "app_deployment_template a1", "a1.adt_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationDeploymentTemplateData(rset);
            }

        }.selectOne(forUpdate);
    }

    public ApplicationDeploymentTemplateData findByPrimaryKey(Connection conn, final int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Looks up by adt_name with selectOne, so it expects the name to identify at most one
     * template.
     */
    private ApplicationDeploymentTemplateData findByName(Connection conn, final boolean forUpdate, final String name) throws SQLException {
        return (ApplicationDeploymentTemplateData) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement("a1.adt_id, a1.adt_name, a1.ldt_id, a1.ntt_id", "app_deployment_template a1", "a1.adt_name = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationDeploymentTemplateData(rset);
            }

        }.selectOne(forUpdate);
    }

    public ApplicationDeploymentTemplateData findByName(Connection conn, final String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * The only finder here that sorts, ascending by adt_id.
     */
    private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement("a1.adt_id, a1.adt_name, a1.ldt_id, a1.ntt_id", "app_deployment_template a1", "", "a1.adt_id");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationDeploymentTemplateData(rset);
            }

        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * No ordering clause, so the database decides the order of templates sharing this ntt_id.
     */
    private Collection findByNttId(Connection conn, final boolean forUpdate, final int nttId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement("a1.adt_id, a1.adt_name, a1.ldt_id, a1.ntt_id", "app_deployment_template a1", "a1.ntt_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, nttId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationDeploymentTemplateData(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByNttId(Connection conn, final int nttId) throws SQLException {
        return findByNttId(conn, false, nttId);
    }

    /**
     * No ordering clause, so the database decides the order of templates sharing this ldt_id.
     */
    private Collection findByLdtId(Connection conn, final boolean forUpdate, final int ldtId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement("a1.adt_id, a1.adt_name, a1.ldt_id, a1.ntt_id", "app_deployment_template a1", "a1.ldt_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, ldtId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationDeploymentTemplateData(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByLdtId(Connection conn, final int ldtId) throws SQLException {
        return findByLdtId(conn, false, ldtId);
    }

    /**
     * Puts the id last, at position 4. That lets one binder serve both the INSERT, whose column
     * list ends with adt_id, and the UPDATE, whose WHERE adt_id = ? is the fourth placeholder.
     * Returns 4, the number of parameters bound, which the callers here do not use.
     */
    protected static int bindEntity(final PreparedStatement stmt, int id, final ApplicationDeploymentTemplateData value) throws SQLException {
        stmt.setString(1, value.getName());
        stmt.setInt(2, value.getLdtId());
        stmt.setInt(3, value.getNttId());
        stmt.setInt(4, id);
        return 4;
    }

    /**
     * Bind order matches the audit insert's column list. The time is taken when binding, not
     * passed in, and the business context is always the same fixed text. The two int parameters,
     * type id and audit id, are easy to swap at call sites.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, ApplicationDeploymentTemplateData value)
            throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getName());
        stmt.setInt(8, value.getLdtId());
        stmt.setInt(9, value.getNttId());
    }

    /**
     * Writes value.getId() as given and draws no id, so the caller must set the id first, as
     * insert does.
     */
    public static void insertEntity(Connection conn, final ApplicationDeploymentTemplateData value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "INSERT INTO app_deployment_template (adt_name, ldt_id, ntt_id, adt_id) VALUES (?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // Audit row is written only after the main insert has run and only when the table is
        // reported as auditable.
        if (AuditScope.isTableAuditable(conn, "app_deployment_template", 1)) {

            // Each audit row draws its own audit id, separate from the template's adt_id sequence.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {

                protected String getSql() {
                    return "INSERT INTO app_deployment_template_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, adt_id, adt_name, ldt_id, ntt_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * A negative id is replaced by the next sq_adt_id value and stored back on the value before
     * insertEntity runs. For example, -1 with the sequence yielding 57 sets the value to 57, and
     * both the table row and its audit row carry 57. Non-negative ids are used unchanged.
     */
    public int insert(Connection conn, final ApplicationDeploymentTemplateData value) throws SQLException {
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_adt_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Updates by adt_id. The audit row records the new values, and it is inserted whether or not
     * the UPDATE matched any row.
     */
    public static void updateEntity(Connection conn, final ApplicationDeploymentTemplateData value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "UPDATE app_deployment_template SET adt_name = ?, ldt_id = ?, ntt_id = ? WHERE adt_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "app_deployment_template", 1)) {

            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {

                protected String getSql() {
                    return "INSERT INTO app_deployment_template_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, adt_id, adt_name, ldt_id, ntt_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public void update(Connection conn, final ApplicationDeploymentTemplateData value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * The current row is read before the DELETE so that the audit row can capture values that will
     * be gone afterwards. Reversing the order would leave nothing to audit.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {

        if (AuditScope.isTableAuditable(conn, "app_deployment_template", 1)) {

            final ApplicationDeploymentTemplateData value = (ApplicationDeploymentTemplateData) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.adt_id, a1.adt_name, a1.ldt_id, a1.ntt_id", "app_deployment_template a1", "a1.adt_id = ?", null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newApplicationDeploymentTemplateData(rset);
                }
            }.selectOne(false);

            // When the lookup yields null, no audit row is written, but the delete below still
            // runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {

                    protected String getSql() {
                        return "INSERT INTO app_deployment_template_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, adt_id, adt_name, ldt_id, ntt_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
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
                return "DELETE FROM app_deployment_template WHERE adt_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    public void delete(Connection conn, final int id) throws SQLException {
        deleteEntity(conn, id);
    }

}
