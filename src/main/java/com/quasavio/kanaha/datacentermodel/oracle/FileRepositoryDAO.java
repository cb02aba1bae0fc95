package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.FileRepository;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class FileRepositoryDAO implements com.quasavio.kanaha.datacentermodel.dao.FileRepositoryDAO {
    
    
    /**
     * Creates a new FileRepository object from the input ResultSet, which must follow the column order
     * of the select statement below:
     * 
     * SELECT a1.file_repository_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a1.ipaddress, a1.path, a1.boot_server_id
     *   FROM file_repository a1, managed_system a2, dcm_object a3
     *  WHERE a1.file_repository_id = a2.managed_system_id AND a2.managed_system_id = a3.id
     *
     * Additional columns appended after these start at index 12.
     *
     * @param rset a ResultSet
     * @return FileRepository 
     * @exception SQLException Database related error
     */
    public static FileRepository newFileRepository(ResultSet rset) throws SQLException {
        // The column indexes below are fixed by the select lists in this class, and every query
        // here must keep this order; adding or moving a column shifts every index after it.
        FileRepository newObject = new FileRepository();
        newObject.setId(rset.getInt(1)); // file_repository.file_repository_id
        newObject.setName(rset.getString(2)); // dcm_object.name
        // The nullable columns are read through SqlStatementHelper rather than getInt or getLong,
        // so that SQL NULL is not turned into 0.
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3)); // dcm_object.locked_until
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4)); // dcm_object.device_model_id
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5)); // dcm_object.physical_container_id
        newObject.setLocale(rset.getString(6)); // dcm_object.locale
        newObject.setRowVersion(rset.getInt(7)); // dcm_object.row_version
        // The stored type_id is mapped to a DcmObjectType rather than kept as a raw integer.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8))); // dcm_object.type_id
        newObject.setIpAddress(rset.getString(9)); // file_repository.ipaddress
        newObject.setRootPath(rset.getString(10)); // file_repository.path
        newObject.setBootServerId(SqlStatementHelper.getInteger(rset, 11)); // file_repository.boot_server_id
        return newObject;
    }

    /**
     * @param conn Database connection
     * @param forUpdate false - no lock on the record
     * @param id file_repository.file_repository_id
     * @return FileRepository
     * @exception SQLException Database related error
     */
    private FileRepository findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        // This lookup expects a single row, because it filters on the primary key.
        return (FileRepository) new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement("a1.file_repository_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a1.ipaddress, a1.path, a1.boot_server_id", "file_repository a1, managed_system a2, dcm_object a3", "a1.file_repository_id = ? AND a1.file_repository_id = a2.managed_system_id AND a2.managed_system_id = a3.id", null);
            }
           
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileRepository(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.file_repository_id";
            }

            // Each template instance resolves the FileRepository metadata entity when it is
            // created.
            private final Entity entity = MetadataSingleton.getInstance().getEntity("FileRepository"); 
            protected Entity getEntity() {return entity;}
           
        }.selectOne(forUpdate);
    }

    /**
     * @param conn Database connection
     * @param id file_repository.file_repository_id
     * @return FileRepository
     * @exception SQLException Database related error
     */
    public FileRepository findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * @param conn Database connection
     * @param forUpdate false - no lock on the record
     * @param name dcm_object.name
     * @return FileRepository
     * @exception SQLException Database related error
     */
    private FileRepository findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        // This uses selectOne, so name is expected to identify at most one file repository.
        return (FileRepository) new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement("a1.file_repository_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a1.ipaddress, a1.path, a1.boot_server_id", "file_repository a1, managed_system a2, dcm_object a3", "a1.file_repository_id = a2.managed_system_id AND a2.managed_system_id = a3.id AND a3.name = ?", null);
            }
           
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileRepository(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.file_repository_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("FileRepository"); 
            protected Entity getEntity() {return entity;}
           
        }.selectOne(forUpdate);
    }

    /**
     * @param conn Database connection
     * @param name dcm_object.name
     * @return FileRepository
     * @exception SQLException Database related error
     */
    public FileRepository findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * @param conn Database connection
     * @param forUpdate false - no lock on the record
     * @param bootServerId file_repository.boot_server_id
     * @return Collection<FileRepository>
     * @exception SQLException Database related error
     */
    private Collection findByBootServerId(Connection conn, boolean forUpdate, final Integer bootServerId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement("a1.file_repository_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a1.ipaddress, a1.path, a1.boot_server_id", "file_repository a1, managed_system a2, dcm_object a3", "a1.boot_server_id = ? AND a1.file_repository_id = a2.managed_system_id AND a2.managed_system_id = a3.id", null);
            }
           
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The boot server id is bound through the helper so a null Integer can be bound;
                // with SQL "= ?", a null never matches any row.
                SqlStatementHelper.setInteger(stmt, 1, bootServerId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileRepository(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.file_repository_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("FileRepository"); 
            protected Entity getEntity() {return entity;}
           
        }.select(forUpdate);
    }

    /**
     * @param conn Database connection
     * @param bootServerId file_repository.boot_server_id
     * @return Collection<FileRepository>
     * @exception SQLException Database related error
     */
    public Collection findByBootServerId(Connection conn, Integer bootServerId) throws SQLException {
        return findByBootServerId(conn, false, bootServerId);
    }

    /**
     * @param conn Database connection
     * @param forUpdate false - no lock on the record
     * @return Collection<FileRepository>
     * @exception SQLException Database related error
     */
    private Collection findAllDiscovered(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                // The aliases are shifted by one here because discoverable is a1, so the primary
                // key is a2.file_repository_id. Only rows flagged new_discovered = 'Y' are
                // returned, and the column order still matches newFileRepository.
                return new SqlStatement("a2.file_repository_id, a4.name, a4.locked_until, a4.device_model_id, a4.physical_container_id, a4.locale, a4.row_version, a4.type_id, a2.ipaddress, a2.path, a2.boot_server_id", "discoverable a1, file_repository a2, managed_system a3, dcm_object a4", "a1.new_discovered = 'Y' AND a1.id = a2.file_repository_id AND a2.file_repository_id = a3.managed_system_id AND a3.managed_system_id = a4.id", null);
            }
           
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileRepository(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                // This must name the file_repository key under this query's alias, a2, not a1 as
                // in the other queries.
                return "a2.file_repository_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("FileRepository"); 
            protected Entity getEntity() {return entity;}
           
        }.select(forUpdate);
    }

    /**
     * @param conn Database connection
     * @return Collection<FileRepository>
     * @exception SQLException Database related error
     */
    public Collection findAllDiscovered(Connection conn) throws SQLException {
        return findAllDiscovered(conn, false);
    }

    /**
     * @param conn Database connection
     * @param forUpdate false - no lock on the record
     * @return Collection<FileRepository>
     * @exception SQLException Database related error
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement("a1.file_repository_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a1.ipaddress, a1.path, a1.boot_server_id", "file_repository a1, managed_system a2, dcm_object a3", "a1.file_repository_id = a2.managed_system_id AND a2.managed_system_id = a3.id", null);
            }
           
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileRepository(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            
            protected String getPkAliasAndName() {
                return "a1.file_repository_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("FileRepository"); 
            protected Entity getEntity() {return entity;}
           
        }.select(forUpdate);
    }

    /**
     * @param conn Database connection
     * @return Collection<FileRepository>
     * @exception SQLException Database related error
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * @param conn Database connection
     * @param maxResults return only this many rows at most
     * @return TruncatedCollection<FileRepository>
     * @exception SQLException Database related error
     */
    public TruncatedCollection findAll(Connection conn, int maxResults) throws SQLException {
        // This version caps the result at maxResults rows and returns a TruncatedCollection
        // instead of taking a lock flag.
        return new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement("a1.file_repository_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a1.ipaddress, a1.path, a1.boot_server_id", "file_repository a1, managed_system a2, dcm_object a3", "a1.file_repository_id = a2.managed_system_id AND a2.managed_system_id = a3.id", null);
            }
           
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileRepository(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            
            protected String getPkAliasAndName() {
                return "a1.file_repository_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("FileRepository"); 
            protected Entity getEntity() {return entity;}
           
        }.select(maxResults);
    }

    /**
     * @param conn Database connection
     * @param forUpdate false - no lock on the record
     * @param name SQL wildcard string on name
     * @return Collection<FileRepository>
     * @exception SQLException Database related error
     */
    private Collection findByNameSearch(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                // Both sides are lowercased so the LIKE match ignores case; the caller supplies
                // any % or _ wildcards inside name.
                return new SqlStatement("a1.file_repository_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a1.ipaddress, a1.path, a1.boot_server_id", "file_repository a1, managed_system a2, dcm_object a3", "a1.file_repository_id = a2.managed_system_id AND a2.managed_system_id = a3.id AND LOWER(a3.name) LIKE ?", null);
            }
           
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // A null name throws NullPointerException here, before any SQL runs.
                stmt.setString(1, name.toLowerCase());
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileRepository(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.file_repository_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("FileRepository"); 
            protected Entity getEntity() {return entity;}
           
        }.select(forUpdate);
    }

    /**
     * @param conn Database connection
     * @param name SQL wildcard string on name
     * @return Collection<FileRepository>
     * @exception SQLException Database related error
     */
    public Collection findByNameSearch(Connection conn, String name) throws SQLException {
        return findByNameSearch(conn, false, name);
    }

    /**
     * @param conn Database connection
     * @param maxResults return only this many rows at most
     * @param name SQL wildcard string on name
     * @return TruncatedCollection<FileRepository>
     * @exception SQLException Database related error
     */
    public TruncatedCollection findByNameSearch(Connection conn, int maxResults, final String name) throws SQLException {
        // This is the row-limited form of the name search and takes no lock flag.
        return new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement("a1.file_repository_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a1.ipaddress, a1.path, a1.boot_server_id", "file_repository a1, managed_system a2, dcm_object a3", "a1.file_repository_id = a2.managed_system_id AND a2.managed_system_id = a3.id AND LOWER(a3.name) LIKE ?", null);
            }
           
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name.toLowerCase());
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileRepository(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            
            protected String getPkAliasAndName() {
                return "a1.file_repository_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("FileRepository"); 
            protected Entity getEntity() {return entity;}
           
        }.select(maxResults);
    }

    /**
     * Binds a FileRepository value object to a prepared insert or update statement whose positional
     * parameters are in this order:
     *
     * "file_repository (ipaddress, path, boot_server_id, file_repository_id) VALUES (?, ?, ?, ?)"
     * 
     * @param stmt A prepared sql statement (either insert or update) with non-bound parameters
     * @param id file_repository.file_repository_id
     * @param value FileRepository provides information to bind to the sql statement
     * @return index of the last bound parameter
     * @exception SQLException Database related error
     */
    protected static int bindEntity(PreparedStatement stmt, int id, final FileRepository value) throws SQLException {
        // Positions 1 to 3 are the data columns and position 4 is the key, which matches both the
        // INSERT column list and the UPDATE statement's SET list followed by its WHERE clause.
        stmt.setString(1, value.getIpAddress()); // file_repository.ipaddress
        stmt.setString(2, value.getRootPath()); // file_repository.path
        SqlStatementHelper.setInteger(stmt, 3, value.getBootServerId()); // file_repository.boot_server_id
        stmt.setInt(4, id); // file_repository.file_repository_id
        // The return value lets a caller bind further parameters starting at 5.
        return 4;
    }

    /**
     * Binds a FileRepository value object to a prepared audit insert statement whose positional
     * parameters are in this order:
     *
     * "file_repository_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, file_repository_id, ipaddress, path, boot_server_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)"
     * 
     * @param stmt A prepared sql statement (insert) with non-bound parameters
     * @param auditOperationTypeId Either INSERT or UPDATE or DELETE
     * @param auditOperationId bound as AUDIT_ID
     * @param value FileRepository provides information to bind to the sql statement
     * @exception SQLException Database related error
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, final FileRepository value) throws SQLException {
        stmt.setInt(1, auditOperationId); // audit_id
        // The audit time is taken from the JVM clock when the parameters are bound, not from the
        // database.
        SqlStatementHelper.setDate(stmt, 2, new Date()); // audit_time
        stmt.setString(3, AuditManager.getAuditUserName()); // audit_username
        // Every audit row written by this class carries this same fixed business context text.
        stmt.setString(4, "No business context"); // audit_business_context
        stmt.setInt(5, auditOperationTypeId); // audit_operation_type_id
        stmt.setInt(6, value.getId()); // file_repository_id
        stmt.setString(7, value.getIpAddress()); // ipaddress
        stmt.setString(8, value.getRootPath()); // path
        // A null boot server id is passed through the helper, since setInt cannot bind null.
        SqlStatementHelper.setInteger(stmt, 9, value.getBootServerId()); // boot_server_id
    }

    /**
     * Inserts a FileRepository record based on the information contained in the input value object, after
     * inserting its managed system part, and writes an audit record if the table is audited.
     * The caller should assign the unique identifier to the input before calling this method.
     * 
     * @param conn Database connection
     * @param value FileRepository information for the statements
     * @exception SQLException Database related error
     */
    public static void insertEntity(Connection conn, final FileRepository value) throws SQLException {
        // The managed system part is inserted first because file_repository_id is joined to
        // managed_system.managed_system_id; reversing the order would insert a file_repository row
        // with no parent yet present.
        ManagedSystemDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO file_repository (ipaddress, path, boot_server_id, file_repository_id) VALUES (?, ?, ?, ?)";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit record is written only when the scope check says the file_repository table is
        // audited; otherwise the insert leaves no audit trail.
        if (AuditScope.isTableAuditable(conn, "file_repository", 1)) {
            // Each audit record takes its own id from sq_audit_id, separate from the object id
            // sequence.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO file_repository_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, file_repository_id, ipaddress, path, boot_server_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The audit row copies the values just inserted and is tagged as an INSERT
                    // operation.
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Insert the current (input) object into database
     */
    public int insert(Connection conn, final FileRepository value) throws SQLException {
        // A negative id means the caller has not assigned one, so a new id is drawn from
        // sq_object_id; zero or any positive id is kept as given. The id is written back into the
        // value before inserting so that the managed system, dcm_object and file_repository rows
        // and the audit row all share it.
        final int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Updates a FileRepository record based on the information contained in the input value object, after
     * updating its managed system part, and writes an audit record if the table is audited.
     * 
     * @param conn Database connection
     * @param value FileRepository information for the statements
     * @exception SQLException Database related error
     */
    public static void updateEntity(Connection conn, final FileRepository value) throws SQLException {
        // The managed system part is updated first, in the same order as insert, before the
        // file_repository columns.
        ManagedSystemDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE file_repository SET ipaddress = ?, path = ?, boot_server_id = ? WHERE file_repository_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The UPDATE places file_repository_id in the WHERE clause as the fourth
                // parameter, so the same bindEntity ordering serves both the insert and the
                // update.
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "file_repository", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO file_repository_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, file_repository_id, ipaddress, path, boot_server_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The audit row records the values as they stand after the update, tagged as
                    // an UPDATE operation.
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Updates the input object in database
     */
    public void update(Connection conn, final FileRepository value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Deletes a FileRepository record based on the input id, writing an audit record first if the table
     * is audited, and then deletes its managed system part.
     * 
     * @param conn Database connection
     * @param id file_repository.file_repository_id to delete
     * @exception SQLException Database related error
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        // The audit row for a delete must be written before the row is removed, because it is
        // built from the current column values, which cannot be read once the DELETE has run.
        if (AuditScope.isTableAuditable(conn, "file_repository", 1)) {
            // The row is read without a lock, just to capture the values for the audit record.
            final FileRepository value = (FileRepository) new SqlSelectStatementTemplate(conn) {
                
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.file_repository_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a1.ipaddress, a1.path, a1.boot_server_id", "file_repository a1, managed_system a2, dcm_object a3", "a1.file_repository_id = ? AND a1.file_repository_id = a2.managed_system_id AND a2.managed_system_id = a3.id", null);
                }
               
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newFileRepository(rset);
                }
            }.selectOne(false);
            // If no row matches the id, no audit record is written, but the DELETE statements
            // below still run.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO file_repository_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, file_repository_id, ipaddress, path, boot_server_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // The audit row records the values that are about to be deleted, tagged as
                        // a DELETE operation.
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // The file_repository row is deleted before its managed system part, the reverse of insert
        // order, so that the child row never outlives its parent.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM file_repository WHERE file_repository_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        // The same id is passed on because file_repository_id, managed_system_id and dcm_object.id
        // are one shared key.
        ManagedSystemDAO.deleteEntity(conn, id);
    }

    /**
     * Deletes a FileRepository record
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }

}
