/*
 * Reads and writes rows of the mon_app_config_group_assoc table over a JDBC connection supplied by
 * the caller. Each row ties a monitor app, a group and a resource type, which together form the
 * key, to one mon config id. Every query builds an anonymous SqlSelectStatementTemplate that
 * supplies the SQL, binds the int parameters and maps each result row through
 * newMonAppConfigGroupAssociation, then runs selectOne or select. Writes go through
 * SqlUpdateStatementTemplate with bindEntity. When AuditScope reports the table as auditable, each
 * write also inserts a row into mon_app_config_group_assoc_AUD, numbered from the sq_audit_id
 * sequence and filled by bindEntityAudit.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.MonAppConfigGroupAssociation;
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
 * Implements the dao interface of the same simple name. The class has no fields and each instance
 * method only delegates to a static or private method, so no state is kept between calls and one
 * instance can serve any number of callers.
 */
public class MonAppConfigGroupAssociationDAO implements com.quasavio.kanaha.datacentermodel.dao.MonAppConfigGroupAssociationDAO
{

    /**
     * Builds a value object from the current row by column position, so every select list in this
     * class must name monitor_app_id, group_dcm_object_id, res_type_dcm_object_id and
     * mon_config_id in that order. For example, a row (7, 3, 12, 40) becomes monitor app 7, group
     * 3, resource type 12 and config 40. It reads only the current row and never moves the cursor.
     */
    public static MonAppConfigGroupAssociation newMonAppConfigGroupAssociation(final ResultSet rset) throws SQLException {
        MonAppConfigGroupAssociation newObject = new MonAppConfigGroupAssociation();
        newObject.setMonitorAppId(rset.getInt(1));
        newObject.setGroupDcmObjectId(rset.getInt(2));
        newObject.setResTypeDcmObjectId(rset.getInt(3));
        newObject.setMonConfigId(rset.getInt(4));
        return newObject;
    }

    /**
     * Looks up the single row for one monitor app, resource type and group, handing forUpdate to
     * selectOne unchanged. Unlike findByPrimaryKey, its condition and binding list the resource
     * type before the group, so the second and third bound values swap places while the matched
     * row is the same.
     */
    public MonAppConfigGroupAssociation findByMonitorAppResTypeGroupId(final Connection conn, final boolean forUpdate, final int monitorAppId, final int resTypeDcmObjectId, final int groupDcmObjectId) throws SQLException {
        return (MonAppConfigGroupAssociation)
            new SqlSelectStatementTemplate(conn) {
                protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                    return new SqlStatement("a1.monitor_app_id, a1.group_dcm_object_id, a1.res_type_dcm_object_id, a1.mon_config_id",
                                            "mon_app_config_group_assoc a1",
                                            "(a1.monitor_app_id = ? AND a1.res_type_dcm_object_id = ? AND a1.group_dcm_object_id = ?)",
                                             null);
                }
                // The bind order must follow the ? markers in the condition above: monitorAppId,
                // then resTypeDcmObjectId, then groupDcmObjectId.
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, monitorAppId);
                    stmt.setInt(2, resTypeDcmObjectId);
                    stmt.setInt(3, groupDcmObjectId);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newMonAppConfigGroupAssociation(rset);
                }
            }
            .selectOne(forUpdate);
    }

    /**
     * Public form of the lookup; it always passes false for forUpdate.
     */
    public MonAppConfigGroupAssociation findByMonitorAppResTypeGroupId(final Connection conn, final int monitorAppId, final int resTypeDcmObjectId, final int groupDcmObjectId) throws SQLException {
        return findByMonitorAppResTypeGroupId(conn, false, monitorAppId, resTypeDcmObjectId, groupDcmObjectId);
    }

    /**
     * Returns every association that points at one mon config id, as a Collection of value objects
     * built by select. Several monitor app, group and resource type combinations can share the
     * same config, so more than one row may come back.
     */
    private Collection findByMonConfigId(final Connection conn, final boolean forUpdate, final int monConfigId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                return new SqlStatement("a1.monitor_app_id, a1.group_dcm_object_id, a1.res_type_dcm_object_id, a1.mon_config_id",
                                        "mon_app_config_group_assoc a1",
                                        "a1.mon_config_id = ?",
                                         null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, monConfigId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonAppConfigGroupAssociation(rset);
            }
        }
        .select(forUpdate);
    }

    /**
     * Public wrapper that fixes forUpdate to false. Every public finder below that has a private
     * twin taking forUpdate follows the same pattern.
     */
    public Collection findByMonConfigId(final Connection conn, final int monConfigId) throws SQLException {
        return findByMonConfigId(conn, false, monConfigId);
    }

    /**
     * Collects the associations of one monitor app across all of its groups and resource types.
     */
    private Collection findByMonitorAppId(final Connection conn, final boolean forUpdate, final int monitorAppId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                return new SqlStatement("a1.monitor_app_id, a1.group_dcm_object_id, a1.res_type_dcm_object_id, a1.mon_config_id",
                                        "mon_app_config_group_assoc a1",
                                        "a1.monitor_app_id = ?",
                                         null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, monitorAppId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonAppConfigGroupAssociation(rset);
            }
        }
        .select(forUpdate);
    }

    public Collection findByMonitorAppId(final Connection conn, final int monitorAppId) throws SQLException {
        return findByMonitorAppId(conn, false, monitorAppId);
    }

    /**
     * Collects the associations for one resource type, whatever the monitor app or group.
     */
    private Collection findByResTypeDcmObjectId(final Connection conn, final boolean forUpdate, final int resTypeDcmObjectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                return new SqlStatement("a1.monitor_app_id, a1.group_dcm_object_id, a1.res_type_dcm_object_id, a1.mon_config_id",
                                        "mon_app_config_group_assoc a1",
                                        "a1.res_type_dcm_object_id = ?",
                                         null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, resTypeDcmObjectId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonAppConfigGroupAssociation(rset);
            }
        }
        .select(forUpdate);
    }

    public Collection findByResTypeDcmObjectId(final Connection conn, final int resTypeDcmObjectId) throws SQLException {
        return findByResTypeDcmObjectId(conn, false, resTypeDcmObjectId);
    }

    /**
     * Collects the associations for one group, whatever the monitor app or resource type.
     */
    private Collection findByGroupDcmObjectId(final Connection conn, final boolean forUpdate, final int groupDcmObjectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                return new SqlStatement("a1.monitor_app_id, a1.group_dcm_object_id, a1.res_type_dcm_object_id, a1.mon_config_id",
                                        "mon_app_config_group_assoc a1",
                                        "a1.group_dcm_object_id = ?",
                                         null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, groupDcmObjectId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonAppConfigGroupAssociation(rset);
            }
        }
        .select(forUpdate);
    }

    public Collection findByGroupDcmObjectId(final Connection conn, final int groupDcmObjectId) throws SQLException {
        return findByGroupDcmObjectId(conn, false, groupDcmObjectId);
    }

    /**
     * Matches only two of the three key columns, so one group and resource type pair can return
     * one row per monitor app.
     */
    private Collection findByGroupDcmObjectIdAndResTypeDcmObjectId(final Connection conn, final boolean forUpdate, final int groupDcmObjectId, final int resTypeDcmObjectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                return new SqlStatement("a1.monitor_app_id, a1.group_dcm_object_id, a1.res_type_dcm_object_id, a1.mon_config_id",
                                        "mon_app_config_group_assoc a1",
                                        "(a1.group_dcm_object_id = ? AND a1.res_type_dcm_object_id = ?)",
                                         null);
            }
            // The group id fills the first marker and the resource type the second, matching the
            // order in the condition.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, groupDcmObjectId);
                stmt.setInt(2, resTypeDcmObjectId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonAppConfigGroupAssociation(rset);
            }
        }
        .select(forUpdate);
    }

    public Collection findByGroupDcmObjectIdAndResTypeDcmObjectId(final Connection conn, final int groupDcmObjectId, final int resTypeDcmObjectId) throws SQLException {
        return findByGroupDcmObjectIdAndResTypeDcmObjectId(conn, false, groupDcmObjectId, resTypeDcmObjectId);
    }

    /**
     * Reads rows without any bound parameter: the condition holds no ? markers, so this template
     * overrides no bindParams method.
     */
    private Collection findAll(final Connection conn, final boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                return new SqlStatement("a1.monitor_app_id, a1.group_dcm_object_id, a1.res_type_dcm_object_id, a1.mon_config_id",
                                        "mon_app_config_group_assoc a1",
                                        "",
                                         null);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonAppConfigGroupAssociation(rset);
            }
        }
        .select(forUpdate);
    }

    public Collection findAll(final Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Finds the row for the full three-part key, binding monitor app, group and resource type in
     * the order the condition names them. deleteEntity repeats this exact query inline.
     */
    private MonAppConfigGroupAssociation findByPrimaryKey(final Connection conn, final boolean forUpdate, final int monitorAppId, final int groupDcmObjectId, final int resTypeDcmObjectId) throws SQLException {
        return (MonAppConfigGroupAssociation)
            new SqlSelectStatementTemplate(conn) {
                protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                    return new SqlStatement("a1.monitor_app_id, a1.group_dcm_object_id, a1.res_type_dcm_object_id, a1.mon_config_id",
                                            "mon_app_config_group_assoc a1",
                                            "(a1.monitor_app_id = ? AND a1.group_dcm_object_id = ? AND a1.res_type_dcm_object_id = ?)",
                                             null);
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, monitorAppId);
                    stmt.setInt(2, groupDcmObjectId);
                    stmt.setInt(3, resTypeDcmObjectId);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newMonAppConfigGroupAssociation(rset);
                }
            }
            .selectOne(forUpdate);
    }

    /**
     * Public key lookup with forUpdate fixed to false. Its argument order is monitor app, group,
     * resource type, which differs from findByMonitorAppResTypeGroupId.
     */
    public MonAppConfigGroupAssociation findByPrimaryKey(final Connection conn, final int monitorAppId, final int groupDcmObjectId, final int resTypeDcmObjectId) throws SQLException {
        return findByPrimaryKey(conn, false, monitorAppId, groupDcmObjectId, resTypeDcmObjectId);
    }

    /**
     * Binds a write statement with the mon config id first and the three key columns after it.
     * This single order serves both the INSERT column list and the UPDATE's SET marker followed by
     * its WHERE markers. The key values are passed separately from value, though both callers take
     * them from value itself.
     */
    protected static int bindEntity(PreparedStatement stmt, int monitorAppId, int groupDcmObjectId, int resTypeDcmObjectId,
                                    MonAppConfigGroupAssociation value) throws SQLException {
        stmt.setInt(1, value.getMonConfigId());
        stmt.setInt(2, monitorAppId);
        stmt.setInt(3, groupDcmObjectId);
        stmt.setInt(4, resTypeDcmObjectId);
        // Returns the number of markers bound, four.
        return 4;
    }

    /**
     * Fills all nine markers of the audit INSERT in order: the audit id drawn from the sequence,
     * the current time, the user name from AuditManager, a fixed business-context text, the
     * operation type id, and then the row's four columns. The column values come from value, so
     * the audit row records whatever object the caller passes: the new state for insert and
     * update, and the state read just before removal for delete.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId,
                                          MonAppConfigGroupAssociation value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        // The timestamp is taken on the client when the statement is bound, not read from the
        // database.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getMonitorAppId());
        stmt.setInt(7, value.getGroupDcmObjectId());
        stmt.setInt(8, value.getResTypeDcmObjectId());
        stmt.setInt(9, value.getMonConfigId());
    }

    /**
     * Inserts the row first and writes the audit row only afterwards, so an insert that throws
     * stops the method before any audit id is drawn.
     */
    public static void insertEntity(final Connection conn, final MonAppConfigGroupAssociation value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO mon_app_config_group_assoc (mon_config_id, monitor_app_id, group_dcm_object_id, res_type_dcm_object_id) VALUES (?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getMonitorAppId(), value.getGroupDcmObjectId(),
                           value.getResTypeDcmObjectId(), value);
            }
        }
        .update();

        // The audit check runs on every call against this connection. When it returns false, no
        // sequence value is consumed and no audit row is written.
        if (AuditScope.isTableAuditable(conn, "mon_app_config_group_assoc", 1)) {
            // The id is held in a final local so the anonymous template below can capture it.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO mon_app_config_group_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, monitor_app_id, group_dcm_object_id, res_type_dcm_object_id, mon_config_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Records the operation as INSERT, with the column values that were just
                    // inserted.
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }
            .update();
        }
    }

    public void insert(Connection conn, MonAppConfigGroupAssociation value) throws SQLException {
        insertEntity(conn, value);
    }

    /**
     * Rewrites only mon_config_id. The three key columns identify the row and are never changed
     * here, so moving an association to another key takes a delete followed by an insert.
     */
    public static void updateEntity(final Connection conn, final MonAppConfigGroupAssociation value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE mon_app_config_group_assoc SET mon_config_id = ? WHERE monitor_app_id = ? AND group_dcm_object_id = ? AND res_type_dcm_object_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Reuses bindEntity because its order, the config id and then the three key
                // values, lines up with SET mon_config_id = ? followed by the WHERE markers.
                bindEntity(stmt, value.getMonitorAppId(), value.getGroupDcmObjectId(),
                           value.getResTypeDcmObjectId(), value);
            }
        }
        .update();

        if (AuditScope.isTableAuditable(conn, "mon_app_config_group_assoc", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO mon_app_config_group_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, monitor_app_id, group_dcm_object_id, res_type_dcm_object_id, mon_config_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Records the operation as UPDATE, with the values taken from value, that is,
                    // the state after the update.
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }
            .update();
        }
    }

    public void update(Connection conn, MonAppConfigGroupAssociation value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Deletes one row by its full key, auditing that row first when the table is auditable.
     */
    public static void deleteEntity(final Connection conn, final int monitorAppId, final int groupDcmObjectId, final int resTypeDcmObjectId) throws SQLException {
        // When auditing is on, the row has to be read before the DELETE, because the audit record
        // copies its columns and they are gone once the row is removed.
        if (AuditScope.isTableAuditable(conn, "mon_app_config_group_assoc", 1)) {
            // Same query as findByPrimaryKey, run with forUpdate set to false.
            final MonAppConfigGroupAssociation value = (MonAppConfigGroupAssociation)
                new SqlSelectStatementTemplate(conn) {
                    protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                        return new SqlStatement("a1.monitor_app_id, a1.group_dcm_object_id, a1.res_type_dcm_object_id, a1.mon_config_id",
                                                "mon_app_config_group_assoc a1",
                                                "(a1.monitor_app_id = ? AND a1.group_dcm_object_id = ? AND a1.res_type_dcm_object_id = ?)",
                                                 null);
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        stmt.setInt(1, monitorAppId);
                        stmt.setInt(2, groupDcmObjectId);
                        stmt.setInt(3, resTypeDcmObjectId);
                    }
                    protected Object getValueObject(ResultSet rset) throws SQLException {
                        return newMonAppConfigGroupAssociation(rset);
                    }
                }
                .selectOne(false);

            // With no matching row there is nothing to record, so no audit id is drawn; the DELETE
            // below still runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO mon_app_config_group_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, monitor_app_id, group_dcm_object_id, res_type_dcm_object_id, mon_config_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // Records the operation as DELETE, carrying the row's values as read
                        // before removal.
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }
                .update();
            }
        }

        // Runs whether or not auditing is on and whether or not a row was found above.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM mon_app_config_group_assoc WHERE monitor_app_id = ? AND group_dcm_object_id = ? AND res_type_dcm_object_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, monitorAppId);
                stmt.setInt(2, groupDcmObjectId);
                stmt.setInt(3, resTypeDcmObjectId);
            }
        }
        .update();
    }

    /**
     * Instance form that delegates to deleteEntity, taking the key in monitor app, group, resource
     * type order.
     */
    public void delete(Connection conn, int monitorAppId, int groupDcmObjectId, int resTypeDcmObjectId) throws SQLException {
        deleteEntity(conn, monitorAppId, groupDcmObjectId, resTypeDcmObjectId);
    }

}
