/*
 * Maps backup entries between BackupEntry objects and two tables joined on the same id: a shared
 * row in dcm_object and a specific row in backup_entry. Every finder builds a select template that
 * joins the two tables, binds its key and turns each row into a BackupEntry through
 * newBackupEntry, so every select list must keep that method's column order. Inserts and updates
 * write the shared row through DcmObjectDAO first, then the backup_entry row, then an audit row in
 * backup_entry_AUD if the table is auditable. Deletes reverse this order and read the row before
 * removing it so the audit row can hold its last values.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.BackupEntry;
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

public class BackupEntryDAO implements com.quasavio.kanaha.datacentermodel.dao.BackupEntryDAO {

    /**
     * Reads columns by position, 1 to 11, in the order of the select list every query here uses:
     * id, name, locked_until, device_model_id, physical_container_id, locale, row_version,
     * type_id, backup_resource_id, backup_system_id, created_time. Changing the column order in
     * any select means changing these indexes too. Columns 3 to 5 go through SqlStatementHelper,
     * while the other int columns use plain getInt, which by JDBC returns 0 for SQL NULL.
     */
    public static BackupEntry newBackupEntry(ResultSet rset) throws SQLException {
        BackupEntry newObject = new BackupEntry();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // The stored type_id number is converted into a DcmObjectType before it is set.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setBackupResourceId(rset.getInt(9));
        newObject.setBackupSystemId(rset.getInt(10));
        newObject.setCreated(rset.getTimestamp(11));
        return newObject;
    }
    
    /**
     * Private variant that exposes the forUpdate flag to selectOne. The result is cast to
     * BackupEntry because getValueObject returns Object.
     */
    private BackupEntry findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        
        return (BackupEntry)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The condition a1.backup_entry_id = a2.id pairs each backup_entry row with its
                // dcm_object row. Among the finders, only findAll passes a value, a column name,
                // as the fourth argument.
                return new SqlStatement("a1.backup_entry_id, a2.name, a2.locked_until, " +
                    "a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " +
                    "a1.backup_resource_id, " +
                    "a1.backup_system_id, " +
                    "a1.created_time", 
                    "backup_entry a1, dcm_object a2", 
                    "a1.backup_entry_id = ? AND a1.backup_entry_id = a2.id", 
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Binds the id to the one placeholder in the WHERE clause.
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupEntry(rset);
            }

        }.selectOne(forUpdate);
    }    
    
    /**
     * Public lookup that always passes forUpdate as false.
     */
    public BackupEntry findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }    
    
    /**
     * Uses select rather than selectOne because one backup resource can have many entries.
     */
    private Collection findByBackupResource(Connection conn, boolean forUpdate, final int backupResourceId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.backup_entry_id, a2.name, a2.locked_until, " +
                    "a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " +
                    "a1.backup_resource_id, " +
                    "a1.backup_system_id, " +
                    "a1.created_time", 
                    "backup_entry a1, dcm_object a2", 
                    "a1.backup_resource_id = ? AND a1.backup_entry_id = a2.id", 
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, backupResourceId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupEntry(rset);
            }

        }.select(forUpdate);
    }    
        
    /**
     * Public form that always passes forUpdate as false.
     */
    public Collection findByBackupResource(Connection conn, int backupResourceId) throws SQLException {
        return findByBackupResource(conn, false, backupResourceId);
    }
    
    private Collection findByBackupSystem(Connection conn, boolean forUpdate, final int backupSystemId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.backup_entry_id, a2.name, a2.locked_until, " +
                    "a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " +
                    "a1.backup_resource_id, " +
                    "a1.backup_system_id, " +
                    "a1.created_time", 
                    "backup_entry a1, dcm_object a2", 
                    "a1.backup_system_id = ? AND a1.backup_entry_id = a2.id", 
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, backupSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupEntry(rset);
            }

        }.select(forUpdate);
    }    
        
    /**
     * Public form that always passes forUpdate as false.
     */
    public Collection findByBackupSystem(Connection conn, int backupSystemId) throws SQLException {
        return findByBackupSystem(conn, false, backupSystemId);
    }
    
    /**
     * Returns only entries that match both the resource id and the system id.
     */
    private Collection findByBackupResourceAndBackupSystem(Connection conn, boolean forUpdate, final int backupResourceId, final int backupSystemId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.backup_entry_id, a2.name, a2.locked_until, " +
                    "a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " +
                    "a1.backup_resource_id, " +
                    "a1.backup_system_id, " +
                    "a1.created_time", 
                    "backup_entry a1, dcm_object a2", 
                    "(a1.backup_resource_id = ? AND a1.backup_system_id = ?) AND a1.backup_entry_id = a2.id", 
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Placeholder order must follow the WHERE clause: resource id first, then system
                // id.
                stmt.setInt(1, backupResourceId);
                stmt.setInt(2, backupSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupEntry(rset);
            }

        }.select(forUpdate);
    }    
        
    /**
     * Public form that always passes forUpdate as false.
     */
    public Collection findByBackupResourceAndBackupSystem(Connection conn, int backupResourceId, int backupSystemId) throws SQLException {
        return findByBackupResourceAndBackupSystem(conn, false, backupResourceId, backupSystemId);
    }
    
    /**
     * Needs no bindParams override because its WHERE clause has no placeholders, only the join
     * condition.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.backup_entry_id, a2.name, a2.locked_until, " +
                    "a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " +
                    "a1.backup_resource_id, " +
                    "a1.backup_system_id, " +
                    "a1.created_time", 
                    "backup_entry a1, dcm_object a2", 
                    "a1.backup_entry_id = a2.id", 
                    "a1.backup_entry_id");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBackupEntry(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Public form that always passes forUpdate as false.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }    

    /**
     * Binds parameters in the order of both the INSERT column list and the UPDATE SET list, with
     * the id last. The id fills the final insert column and also the WHERE key of the update. For
     * example, id 42, resource 7 and system 3 bind as (7, 3, created, 42). Returns 4, the number
     * of parameters bound.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, BackupEntry value) throws SQLException {
        stmt.setInt(1, value.getBackupResourceId());
        stmt.setInt(2, value.getBackupSystemId());
        SqlStatementHelper.setDate(stmt, 3, value.getCreated());
        stmt.setInt(4, id);
        return 4;
    }

    /**
     * Binds the nine values in the order of the backup_entry_AUD column list. Parameter 2 is the
     * time of binding, not the entry's created time, and the business context is always the fixed
     * text.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, BackupEntry value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getBackupResourceId());
        stmt.setInt(8, value.getBackupSystemId());
        SqlStatementHelper.setDate(stmt, 9, value.getCreated());
    }
    
    /**
     * The caller must set value's id first, since both the dcm_object row and the backup_entry row
     * use it as their key. The shared row is written before the specific row.
     */
    public static void insertEntity(Connection conn, final BackupEntry value) throws SQLException {
        DcmObjectDAO.insertEntity(conn, value);
        
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO backup_entry (backup_resource_id, backup_system_id, created_time, backup_entry_id) VALUES (?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        
        // The audit row is written only when AuditScope reports the backup_entry table as
        // auditable.
        if (AuditScope.isTableAuditable(conn, "backup_entry", 1)) {
            // Each audit row takes a new id from the audit sequence, separate from the object id
            // sequence.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO backup_entry_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, backup_entry_id, backup_resource_id, backup_system_id, created_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }        
    }
    
    /**
     * Keeps any id of 0 or more and takes a new value from sq_object_id only for a negative id.
     * For example, -1 becomes the next sequence number, while 0 is kept as it is. The id is also
     * written back into value, so the caller's object holds the key after the call.
     */
    public int insert(Connection conn, BackupEntry value) throws SQLException {
        int id = (value.getId() >= 0)? value.getId():DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);
        
        insertEntity(conn, value);

        return id;
    }

    /**
     * Updates the dcm_object row first, then the backup_entry row. The audit row records the new
     * values and is marked as an UPDATE.
     */
    public static void updateEntity(Connection conn, final BackupEntry value) throws SQLException {
        DcmObjectDAO.updateEntity(conn, value);
        
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE backup_entry SET backup_resource_id = ?, backup_system_id = ?, created_time = ? WHERE backup_entry_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        
        if (AuditScope.isTableAuditable(conn, "backup_entry", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO backup_entry_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, backup_entry_id, backup_resource_id, backup_system_id, created_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }        
    }

    /**
     * Deletion order is the reverse of insertEntity: audit snapshot first, then the backup_entry
     * row, then the dcm_object row.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {

        if (AuditScope.isTableAuditable(conn, "backup_entry", 1)) {
            // Repeats the primary-key select inline because this static method cannot call the
            // private instance findByPrimaryKey. The read must happen before the DELETE so the
            // audit row gets the row's last values.
            BackupEntry value = (BackupEntry)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.backup_entry_id, a2.name, a2.locked_until, " +
                        "a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " +
                        "a1.backup_resource_id, " +
                        "a1.backup_system_id, " +
                        "a1.created_time", 
                        "backup_entry a1, dcm_object a2", 
                        "a1.backup_entry_id = ? AND a1.backup_entry_id = a2.id", 
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newBackupEntry(rset);
                }
            }.selectOne(false);
            
            // If no row is found, no audit row is written, but the DELETE statements below still
            // run.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                // The anonymous class below can only capture final locals, so value is copied into
                // a final variable.
                final BackupEntry fValue = value;
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO backup_entry_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, backup_entry_id, backup_resource_id, backup_system_id, created_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, fValue);
                    }
                }.update();
            }
        }        
        
        // Removes the specific row before DcmObjectDAO removes the shared row with the same id.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM backup_entry WHERE backup_entry_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();     
        
        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * Instance method that passes straight through to the static deleteEntity.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }    
}
