/*
 * Reads and writes backup-system records kept in two tables joined on id: a shared dcm_object row
 * with the common fields, and a backup_system row with type, software installation and
 * description. Each finder builds a SqlSelectStatementTemplate whose eleven-column select list
 * must keep the positions that newBackupSystem reads, so the lists and the mapper change together.
 * Inserts and updates write through DcmObjectDAO before touching backup_system, while deletes run
 * in the reverse order. Whenever AuditScope reports the table auditable, each write also appends a
 * backup_system_AUD row under a fresh sq_audit_id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.BackupSystem;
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
 * Holds no fields, so an instance carries no state between calls and each method works only
 * through the Connection it is given.
 */
public class BackupSystemDAO implements com.quasavio.kanaha.datacentermodel.dao.BackupSystemDAO {
    /**
     * Maps the current row by position, so column 1 must be backup_system_id and column 11
     * description in every select list. Columns 3 to 5 go through SqlStatementHelper, unlike the
     * other numeric columns. Column 10 uses rset.getInt, which by JDBC returns 0 when the value is
     * SQL NULL. Column 8 holds a numeric type id that DcmObjectType converts to its enum-like
     * value.
     */
    public static BackupSystem newBackupSystem(ResultSet rset) throws java.sql.SQLException {
        BackupSystem newObject = new BackupSystem();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setType(rset.getString(9));
        newObject.setSoftwareInstallationId(rset.getInt(10));
        newObject.setDescription(rset.getString(11));
        return newObject;
    }

    /**
     * Looks up one record by id; the forUpdate flag is passed straight to selectOne, and the id is
     * the only bound parameter.
     */
    private BackupSystem findByPrimaryKey(Connection conn, boolean forUpdate,
            final int id) throws java.sql.SQLException {
        // The template returns Object, so the cast relies on getValueObject producing a
        // BackupSystem.
        return (BackupSystem) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The where clause both filters on the bound id and joins the two tables, so a
                // backup_system row with no matching dcm_object row is not found.
                return new SqlStatement(
                        "a1.backup_system_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.type, a1.software_installation_id, a1.description",
                        "backup_system a1, dcm_object a2",
                        "a1.backup_system_id = ? AND a1.backup_system_id = a2.id",
                        null);
            }
            protected void bindParams(PreparedStatement stmt)
                    throws java.sql.SQLException {
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws java.sql.SQLException {
                return newBackupSystem(rset);
            }
        }.selectOne(forUpdate);
    }
    /**
     * Public entry point, which always passes false for forUpdate.
     */
    public BackupSystem findByPrimaryKey(Connection conn, int id)
            throws java.sql.SQLException {
        return findByPrimaryKey(conn, false, id);
    }
    
    /**
     * Filters on both software installation id and type and uses selectOne, so it yields one
     * object, unlike findBySoftwareInstallation, which collects every match.
     */
    private BackupSystem findBySoftwareInstallationAndType(Connection conn,
            boolean forUpdate, final int softwareInstallationId,
            final String type) throws java.sql.SQLException {
        return (BackupSystem) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.backup_system_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.type, a1.software_installation_id, a1.description",
                        "backup_system a1, dcm_object a2",
                        "(a1.software_installation_id = ? AND a1.type = ?) AND a1.backup_system_id = a2.id",
                        null);
            }
            protected void bindParams(PreparedStatement stmt)
                    throws java.sql.SQLException {
                stmt.setInt(1, softwareInstallationId);
                // A null type binds SQL NULL, and under SQL comparison rules "a1.type = NULL"
                // matches no row.
                stmt.setString(2, type);
            }
            protected Object getValueObject(ResultSet rset) throws java.sql.SQLException {
                return newBackupSystem(rset);
            }
        }.selectOne(forUpdate);
    }
    /**
     * Always calls the private variant with forUpdate false.
     */
    public BackupSystem findBySoftwareInstallationAndType(Connection conn,
            int softwareInstallationId, String type)
            throws java.sql.SQLException {
        return findBySoftwareInstallationAndType(conn, false, softwareInstallationId, type);
    }
    
    /**
     * Returns every backup system of one software installation as a Collection built by select
     * rather than selectOne.
     */
    private Collection findBySoftwareInstallation(Connection conn,
            boolean forUpdate, final int softwareInstallationId)
            throws java.sql.SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.backup_system_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.type, a1.software_installation_id, a1.description",
                        "backup_system a1, dcm_object a2",
                        "a1.software_installation_id = ? AND a1.backup_system_id = a2.id",
                        null);
            }
            protected void bindParams(PreparedStatement stmt)
                    throws java.sql.SQLException {
                stmt.setInt(1, softwareInstallationId);
            }
            protected Object getValueObject(ResultSet rset) throws java.sql.SQLException {
                return newBackupSystem(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Always passes false for forUpdate.
     */
    public Collection findBySoftwareInstallation(Connection conn,
            int softwareInstallationId) throws java.sql.SQLException {
        return findBySoftwareInstallation(conn, false, softwareInstallationId);
    }
    
    /**
     * Reaches backup systems through the bak_sys_mgt_sys_assoc association table. The aliases
     * shift here (a2 is backup_system, a3 is dcm_object), but the column order still matches what
     * newBackupSystem expects.
     */
    private Collection findByManagedSystem(Connection conn, boolean forUpdate,
            final int managedSystemId) throws java.sql.SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // A backup system linked twice to the same managed system would appear twice,
                // since the join has no DISTINCT.
                return new SqlStatement(
                        "a2.backup_system_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.type, a2.software_installation_id, a2.description",
                        "bak_sys_mgt_sys_assoc a1, backup_system a2, dcm_object a3",
                        "a1.managed_system_id = ? AND a1.backup_system_id = a2.backup_system_id AND a2.backup_system_id = a3.id",
                        null);
            }
            protected void bindParams(PreparedStatement stmt)
                    throws java.sql.SQLException {
                stmt.setInt(1, managedSystemId);
            }
            protected Object getValueObject(ResultSet rset) throws java.sql.SQLException {
                return newBackupSystem(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Always passes false for forUpdate.
     */
    public Collection findByManagedSystem(Connection conn, int managedSystemId)
            throws java.sql.SQLException {
        return findByManagedSystem(conn, false, managedSystemId);
    }
    
    /**
     * Same three-table join as findByManagedSystem with an extra filter on the backup system's
     * type.
     */
    private Collection findByManagedSystemAndType(Connection conn,
            boolean forUpdate, final int managedSystemId, final String type)
            throws java.sql.SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a2.backup_system_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.type, a2.software_installation_id, a2.description",
                        "bak_sys_mgt_sys_assoc a1, backup_system a2, dcm_object a3",
                        "a1.managed_system_id = ? AND a1.backup_system_id = a2.backup_system_id AND a2.type = ? AND a2.backup_system_id = a3.id",
                        null);
            }
            protected void bindParams(PreparedStatement stmt)
                    throws java.sql.SQLException {
                stmt.setInt(1, managedSystemId);
                // The type is the second placeholder because it appears after managed_system_id in
                // the where clause.
                stmt.setString(2, type);
            }
            protected Object getValueObject(ResultSet rset) throws java.sql.SQLException {
                return newBackupSystem(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Always passes false for forUpdate.
     */
    public Collection findByManagedSystemAndType(Connection conn,
            int managedSystemId, String type) throws java.sql.SQLException {
        return findByManagedSystemAndType(conn, false, managedSystemId, type);
    }
    
    /**
     * Takes no parameters, so the template gets no bindParams override. It is the only query here
     * that passes a1.backup_system_id as the fourth SqlStatement argument.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
            throws java.sql.SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.backup_system_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.type, a1.software_installation_id, a1.description",
                        "backup_system a1, dcm_object a2",
                        "a1.backup_system_id = a2.id", "a1.backup_system_id");
            }
            protected Object getValueObject(ResultSet rset) throws java.sql.SQLException {
                return newBackupSystem(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Always passes false for forUpdate.
     */
    public Collection findAll(Connection conn) throws java.sql.SQLException {
        return findAll(conn, false);
    }
    
    /**
     * Binds type, software installation, description and then id. This order fits both the INSERT
     * column list and the UPDATE's SET fields followed by its WHERE key, so one binder serves both
     * statements. It returns 4, the count of placeholders bound.
     */
    protected static int bindEntity(PreparedStatement stmt, int id,
            BackupSystem value) throws java.sql.SQLException {
        stmt.setString(1, value.getType());
        stmt.setInt(2, value.getSoftwareInstallationId());
        stmt.setString(3, value.getDescription());
        stmt.setInt(4, id);
        return 4;
    }
    /**
     * Fills the nine audit placeholders in the column order of the backup_system_AUD inserts. The
     * audit time is taken at bind time, and the business context is always the fixed text below.
     * The last three values copy the entity's current fields.
     */
    protected static void bindEntityAudit(PreparedStatement stmt,
            int auditOperationTypeId, int auditOperationId, BackupSystem value)
            throws java.sql.SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4,"No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getType());
        stmt.setInt(8, value.getSoftwareInstallationId());
        stmt.setString(9, value.getDescription());
    }
    /**
     * Writes the dcm_object row first because backup_system_id must equal an existing dcm_object
     * id for the finders' join. The value's id must already be set, which insert ensures.
     */
    public static void insertEntity(Connection conn, final BackupSystem value)
            throws java.sql.SQLException {
        DcmObjectDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO backup_system (type, software_installation_id, description, backup_system_id) VALUES (?, ?, ?, ?)";
            }
            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
                // Uses the id already stored on the value, so both tables get the same key.
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit row is written only when AuditScope reports the table auditable.
        if (AuditScope.isTableAuditable(conn, "backup_system", 1)) {
            // The audit id is drawn only inside this branch, so no sq_audit_id value is used when
            // auditing is off. It is final so that the anonymous template can capture it.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO backup_system_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, backup_system_id, type, software_installation_id, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }
    /**
     * Keeps any id of zero or more and allocates one from sq_object_id only when the id is
     * negative. For example, an id of -1 becomes the next sequence value, while 0 is kept as is.
     * The chosen id is written back into value before insertEntity runs, which needs it.
     */
    public int insert(Connection conn, BackupSystem value)
            throws java.sql.SQLException {
        int id = (value.getId() >= 0 ? value.getId()
                                     : DatabaseHelper.getNextId(conn, "sq_object_id"));
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }
    /**
     * Updates the shared dcm_object fields before the backup_system fields, both keyed by
     * value.getId().
     */
    public static void updateEntity(Connection conn, final BackupSystem value)
            throws java.sql.SQLException {
        DcmObjectDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE backup_system SET type = ?, software_installation_id = ?, description = ? WHERE backup_system_id = ?";
            }
            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // When auditing is on, the audit row records the values just written, tagged as an UPDATE.
        if (AuditScope.isTableAuditable(conn, "backup_system", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO backup_system_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, backup_system_id, type, software_installation_id, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }
    /**
     * When auditing is on, the row is read before anything is removed, so that its last values can
     * go into the audit table. The backup_system row is then deleted before the dcm_object row,
     * the reverse of the insert order.
     */
    public static void deleteEntity(Connection conn, final int id)
            throws java.sql.SQLException {
        if (AuditScope.isTableAuditable(conn, "backup_system", 1)) {
            BackupSystem value = (BackupSystem) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.backup_system_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.type, a1.software_installation_id, a1.description",
                            "backup_system a1, dcm_object a2",
                            "a1.backup_system_id = ? AND a1.backup_system_id = a2.id",
                            null);
                }
                protected void bindParams(PreparedStatement stmt)
                        throws java.sql.SQLException {
                    stmt.setInt(1, id);
                }
                protected Object getValueObject(ResultSet rset) throws java.sql.SQLException {
                    return newBackupSystem(rset);
                }
            }.selectOne(false);
            // If no record exists for the id, no audit row is written, but both deletes below
            // still run.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO backup_system_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, backup_system_id, type, software_installation_id, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // Runs whether or not auditing is on or a row was found.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM backup_system WHERE backup_system_id = ?";
            }
            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        // Removes the shared dcm_object row last, after its backup_system row is gone.
        DcmObjectDAO.deleteEntity(conn, id);
    }
    /**
     * Instance entry point for the interface; it adds nothing to deleteEntity.
     */
    public void delete(Connection conn, int id) throws java.sql.SQLException {
        deleteEntity(conn, id);
    }
}
