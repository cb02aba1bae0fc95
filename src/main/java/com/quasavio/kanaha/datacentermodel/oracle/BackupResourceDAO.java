/*
 * Reads and writes backup resources, each stored as a backup_resource row joined one-to-one to a
 * dcm_object row that shares its id. Each finder builds a select through an anonymous
 * SqlSelectStatementTemplate, binds its placeholders, and turns rows into objects with
 * newBackupResource, which depends on the eleven-column order that every select here repeats.
 * Inserts and updates first write the dcm_object part through DcmObjectDAO, then the
 * backup_resource columns, then an audit row in backup_resource_AUD when the table is auditable.
 * Deletes run in reverse: an audit snapshot is taken while the row still exists, then the
 * backup_resource row is removed, then the dcm_object row.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.BackupResource;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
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
 * RDBMS-specific data access object.
 */
public class BackupResourceDAO implements
        com.quasavio.kanaha.datacentermodel.dao.BackupResourceDAO {
    /**
     * Maps the current row purely by column position, so any select feeding it must list the
     * columns in this exact order: id, the six dcm_object columns, then type, software_resource_id
     * and description. Columns read with plain getInt yield 0 for SQL NULL under JDBC rules, while
     * columns 3 to 5 go through SqlStatementHelper instead.
     */
    public static BackupResource newBackupResource(ResultSet rset)
            throws SQLException {
        BackupResource newObject = new BackupResource();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject
                .setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // The stored numeric type_id is turned into a DcmObjectType here rather than kept as an
        // int.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setType(rset.getString(9));
        newObject.setSoftwareResourceId(rset.getInt(10));
        newObject.setDescription(rset.getString(11));
        return newObject;
    }

    /**
     * The forUpdate flag is only passed on to selectOne; the public overload below always passes
     * false.
     */
    private BackupResource findByPrimaryKey(final Connection conn,
            boolean forUpdate, final int id) throws SQLException {
        return (BackupResource) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The where clause both binds the wanted id and joins the subtype row to its
                // dcm_object row; without the join every dcm_object row would pair with the match.
                // The fourth argument is null here, whereas findAll passes the id column in that
                // slot.
                return new SqlStatement(
                    "a1.backup_resource_id, "
                        + "a2.name, "
                        + "a2.locked_until, "
                        + "a2.device_model_id, "
                        + "a2.physical_container_id, "
                        + "a2.locale, "
                        + "a2.row_version, "
                        + "a2.type_id, "
                        + "a1.type, "
                        + "a1.software_resource_id, "
                        + "a1.description",
                    "backup_resource a1, dcm_object a2",
                    "a1.backup_resource_id = ? AND a1.backup_resource_id = a2.id",
                    null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // Fills the single placeholder in the where clause.
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupResource(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Read-only lookup that delegates with forUpdate set to false.
     */
    public BackupResource findByPrimaryKey(Connection conn, int id)
            throws SQLException {
        return this.findByPrimaryKey(conn, false, id);
    }

    /**
     * Same join as findByPrimaryKey, but filtered on software_resource_id and read with select, so
     * every backup resource of that software resource comes back as a Collection.
     */
    private Collection findBySoftwareResource(final Connection conn,
            boolean forUpdate, final int softwareResourceId)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.backup_resource_id, "
                        + "a2.name, "
                        + "a2.locked_until, "
                        + "a2.device_model_id, "
                        + "a2.physical_container_id, "
                        + "a2.locale, "
                        + "a2.row_version, "
                        + "a2.type_id, "
                        + "a1.type, "
                        + "a1.software_resource_id, "
                        + "a1.description",
                    "backup_resource a1, dcm_object a2",
                    "a1.software_resource_id = ? AND a1.backup_resource_id = a2.id",
                    null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // The only placeholder is the software resource id.
                stmt.setInt(1, softwareResourceId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupResource(rset);
            }
        }.select(forUpdate);
    }

    public Collection findBySoftwareResource(Connection conn,
            int softwareResourceId) throws SQLException {
        // Delegates with forUpdate false.
        return this.findBySoftwareResource(conn, false, softwareResourceId);
    }

    /**
     * Narrows the software resource filter by the type column as well, and reads one object with
     * selectOne.
     */
    private BackupResource findBySoftwareResourceAndType(final Connection conn,
            boolean forUpdate, final int softwareResourceId, final String type)
            throws SQLException {
        return (BackupResource) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.backup_resource_id, "
                        + "a2.name, "
                        + "a2.locked_until, "
                        + "a2.device_model_id, "
                        + "a2.physical_container_id, "
                        + "a2.locale, "
                        + "a2.row_version, "
                        + "a2.type_id, "
                        + "a1.type, "
                        + "a1.software_resource_id, "
                        + "a1.description",
                    "backup_resource a1, dcm_object a2",
                    "(a1.software_resource_id = ? AND a1.type = ?) AND a1.backup_resource_id = a2.id",
                    null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // Placeholders are bound in the order they appear in the where clause: software
                // resource id first, then type.
                stmt.setInt(1, softwareResourceId);
                stmt.setString(2, type);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupResource(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Delegates with forUpdate false.
     */
    public BackupResource findBySoftwareResourceAndType(Connection conn,
            int softwareResourceId, String type) throws SQLException {
        return this.findBySoftwareResourceAndType(conn, false,
            softwareResourceId, type);
    }

    /**
     * The where clause here has no placeholders, so this template overrides no bindParams; only
     * the join condition limits the rows.
     */
    private Collection findAll(final Connection conn, boolean forUpdate)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.backup_resource_id, "
                        + "a2.name, "
                        + "a2.locked_until, "
                        + "a2.device_model_id, "
                        + "a2.physical_container_id, "
                        + "a2.locale, "
                        + "a2.row_version, "
                        + "a2.type_id, "
                        + "a1.type, "
                        + "a1.software_resource_id, "
                        + "a1.description",
                    "backup_resource a1, dcm_object a2",
                    "a1.backup_resource_id = a2.id", "a1.backup_resource_id");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupResource(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        // Delegates with forUpdate false.
        return this.findAll(conn, false);
    }

    /**
     * Returns the backup resources of one software resource whose type matches the type of a
     * backup system associated with that software resource's managed system. The path runs from
     * software_resource to its managed_system_id, then through bak_sys_mgt_sys_assoc to
     * backup_system, and the type equality filters the result. DISTINCT matters because the join
     * produces one row per matching backup system. For example, if two associated backup systems
     * both have the resource's type, one resource would otherwise appear twice.
     */
    private Collection findBySoftwareResourceForBackup(final Connection conn,
            boolean forUpdate, final int softwareResourceId)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                    "DISTINCT BackupResource.backup_resource_id, "
                        + "DcmObject.name, DcmObject.locked_until, "
                        + "DcmObject.device_model_id, "
                        + "DcmObject.physical_container_id, "
                        + "DcmObject.locale, "
                        + "DcmObject.row_version, "
                        + "DcmObject.type_id, "
                        + "BackupResource.type, "
                        + "BackupResource.software_resource_id, "
                        + "BackupResource.description", "backup_resource "
                        + "BackupResource, " + "dcm_object DcmObject, "
                        + "software_resource SoftwareResource, "
                        + "bak_sys_mgt_sys_assoc BackupSystemAssoc, "
                        + "backup_system BackupSystem ",
                    "BackupResource.backup_resource_id = DcmObject.id "
                        + "AND BackupResource.software_resource_id = SoftwareResource.software_resource_id "
                        + "AND BackupSystemAssoc.managed_system_id = SoftwareResource.managed_system_id "
                        + "AND BackupSystemAssoc.backup_system_id = BackupSystem.backup_system_id "
                        + "AND BackupResource.type = BackupSystem.type "
                        + "AND BackupResource.software_resource_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // Fills the single placeholder at the end of the where clause.
                stmt.setInt(1, softwareResourceId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupResource(rset);
            }
        }.select(forUpdate);
    }

    public Collection findBySoftwareResourceForBackup(Connection conn,
            int softwareResourceId) throws SQLException {
        // Delegates with forUpdate false.
        return this.findBySoftwareResourceForBackup(conn, false,
            softwareResourceId);
    }

    /**
     * Binds parameters in the order type, software_resource_id, description, id. That order fits
     * both the INSERT column list, where backup_resource_id comes last, and the UPDATE, where the
     * id belongs to the WHERE clause after the three SET values. The return value is the count of
     * parameters bound, and the callers here ignore it.
     */
    protected static int bindEntity(PreparedStatement stmt, int id,
            BackupResource value) throws SQLException {
        stmt.setString(1, value.getType());
        stmt.setInt(2, value.getSoftwareResourceId());
        stmt.setString(3, value.getDescription());
        stmt.setInt(4, id);
        return 4;
    }

    /**
     * Binds the nine placeholders of the backup_resource_AUD insert in column order. It stamps the
     * current time and the user from AuditManager, and uses a fixed business-context text. The
     * operation type id passed in is the only thing that tells insert, update and delete audit
     * rows apart; the entity columns copy the object's values.
     */
    protected static void bindEntityAudit(PreparedStatement stmt,
            int auditOperationTypeId, int auditOperationId,
            BackupResource value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getType());
        stmt.setInt(8, value.getSoftwareResourceId());
        stmt.setString(9, value.getDescription());
    }

    /**
     * Expects value to already carry its id; insert assigns one when needed. The dcm_object row is
     * written first under that id, and both rows must exist for the finders to return the
     * resource, since they all join on backup_resource_id = dcm_object.id.
     */
    public static void insertEntity(Connection conn, final BackupResource value)
            throws SQLException {
        DcmObjectDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO backup_resource (type, software_resource_id, description, backup_resource_id) VALUES (?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // Auditing is decided per call, so an audit row is written only when AuditScope reports
        // backup_resource as auditable.
        if (AuditScope.isTableAuditable(conn, "backup_resource", 1)) {
            // The audit row takes its own key from the sq_audit_id sequence, which is separate
            // from the object id.
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO backup_resource_AUD (audit_id, audit_time, audit_username, audit_business_context, "
                            + "audit_operation_type_id, backup_resource_id, "
                            + "type, software_resource_id, "
                            + "description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(),
                        auditOperationId, value);
                }
            }.update();
        }

    }

    /**
     * An id of 0 or more is kept as given, and only a negative id draws a new value from
     * sq_object_id. For example, an object with id -1 and a sequence value of 1001 gets id 1001.
     * That id is then used for the dcm_object row, the backup_resource row and the audit row, and
     * is returned.
     */
    public int insert(Connection conn, BackupResource value)
            throws SQLException {
        int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper
            .getNextId(conn, "sq_object_id");
        // The id is written back before insertEntity because insertEntity and the audit binding
        // both read it from the object.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Same order as insertEntity: the dcm_object part is updated before the backup_resource
     * columns. The audit row then records the object's new values under the UPDATE operation type.
     */
    public static void updateEntity(Connection conn, final BackupResource value)
            throws SQLException {
        DcmObjectDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE backup_resource SET type = ?, software_resource_id = ?, description = ? "
                        + "WHERE backup_resource_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // The id goes into the WHERE placeholder, which bindEntity fills last.
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "backup_resource", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO backup_resource_AUD (audit_id, audit_time, audit_username, audit_business_context, "
                            + "audit_operation_type_id, backup_resource_id, "
                            + "type, software_resource_id, "
                            + "description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(),
                        auditOperationId, value);
                }
            }.update();
        }

    }

    /**
     * Works only from the id, so when the table is auditable the stored row is read back first to
     * supply the values for the DELETE audit entry. That read has to happen before either DELETE
     * statement, because afterwards the join would find nothing.
     */
    public static void deleteEntity(Connection conn, final int id)
            throws SQLException {
        if (AuditScope.isTableAuditable(conn, "backup_resource", 1)) {
            final BackupResource value = (BackupResource) new SqlSelectStatementTemplate(
                conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.backup_resource_id, "
                            + "a2.name, "
                            + "a2.locked_until, "
                            + "a2.device_model_id, "
                            + "a2.physical_container_id, "
                            + "a2.locale, "
                            + "a2.row_version, "
                            + "a2.type_id, "
                            + "a1.type, "
                            + "a1.software_resource_id, "
                            + "a1.description",
                        "backup_resource a1, dcm_object a2",
                        "a1.backup_resource_id = ? AND a1.backup_resource_id = a2.id",
                        null);
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset)
                        throws SQLException {
                    return newBackupResource(rset);
                }
            }.selectOne(false);
            // If no row matches the id, no audit row is written, but the delete statements below
            // still run.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO backup_resource_AUD (audit_id, audit_time, audit_username, audit_business_context, "
                                + "audit_operation_type_id, backup_resource_id, "
                                + "type, software_resource_id, "
                                + "description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt)
                            throws SQLException {
                        bindEntityAudit(stmt,
                            AuditOperationType.DELETE.getId(), auditOperationId,
                            value);
                    }
                }.update();
            }
        }

        // Runs whether or not auditing applied; the backup_resource row is removed before its
        // dcm_object row, the reverse of insertEntity.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM backup_resource WHERE backup_resource_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        // The dcm_object row goes last, so the shared id stays valid until the subtype row is
        // gone.
        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * The instance method only delegates to the static deleteEntity, so both paths behave the
     * same.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
