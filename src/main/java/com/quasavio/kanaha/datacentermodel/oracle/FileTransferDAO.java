package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.FileTransfer;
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
 * Model table data access objects for Oracle. 
 * 
 */
public class FileTransferDAO implements com.quasavio.kanaha.datacentermodel.dao.FileTransferDAO {

    /**
     * Builds a bean from the current row. Columns are read by position, so every SELECT list in
     * this class must keep this order: id, file, package, task, type, status, target list,
     * repository. Positions 4 and 7 are nullable and read through the helper; the other int
     * columns come from getInt, which returns 0 for NULL.
     */
    public static FileTransfer newFileTransfer(ResultSet rset) throws SQLException {
        FileTransfer newObject = new FileTransfer();
        newObject.setFileTransferId(rset.getInt(1)); 
        newObject.setFileId(rset.getInt(2)); 
        newObject.setPackageIdentifier(rset.getString(3)); 
        newObject.setTaskId(SqlStatementHelper.getInteger(rset, 4)); 
        newObject.setTransferTypeId(rset.getInt(5)); 
        newObject.setTransferStatusId(rset.getInt(6)); 
        newObject.setTargetListId(SqlStatementHelper.getInteger(rset, 7)); 
        newObject.setFileRepositoryId(rset.getInt(8)); 
        return newObject;
    }

    /**
     * Returns a single entity or whatever selectOne yields when no row matches. The forUpdate flag
     * is always false when called from this class.
     */
    private FileTransfer findByPrimaryKey(Connection conn, boolean forUpdate, final int fileTransferId) throws SQLException {
        return (FileTransfer) new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                  return new SqlStatement("a1.file_transfer_id, a1.file_id, a1.package_identifier, a1.task_id, a1.transfer_type_id, a1.transfer_status_id, a1.target_list_id, a1.file_repository_id",
            "file_transfer a1",
            "a1.file_transfer_id = ?", 
            null);
             }
             protected void bindParams(PreparedStatement stmt) throws SQLException {
                  stmt.setInt(1,fileTransferId);
             }
             protected Object getValueObject(ResultSet rset) throws SQLException {
                  return newFileTransfer(rset);
             }
        }
        .selectOne(forUpdate);
    }


    /** 
     * Finds the entity with the given primary key. 
     * 
     * @param conn the connection to execute the statement on.
     * @param fileTransferId
     * @return the matching entity.
     * @throws SQLException if anything goes wrong.
     */
    public FileTransfer findByPrimaryKey(Connection conn, int fileTransferId) throws SQLException {
        return findByPrimaryKey(conn, false, fileTransferId);
    }

    /**
     * "Active" means any status other than 2; rows with status 2 are left out.
     */
    private Collection findByActiveFile(Connection conn, boolean forUpdate, final int fileRepositoryId,final int fileId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                  return new SqlStatement("a1.file_transfer_id, a1.file_id, a1.package_identifier, a1.task_id, a1.transfer_type_id, a1.transfer_status_id, a1.target_list_id, a1.file_repository_id",
            "file_transfer a1",
            "(a1.file_repository_id = ? AND a1.file_id = ? AND a1.transfer_status_id != 2)", 
            null);
             }
             protected void bindParams(PreparedStatement stmt) throws SQLException {
                  stmt.setInt(1,fileRepositoryId);
                  stmt.setInt(2,fileId);
             }
             protected Object getValueObject(ResultSet rset) throws SQLException {
                  return newFileTransfer(rset);
             }
        }
        .select(forUpdate);
    }


    /** 
     * Finds entities that match the given criteria. 
     * 
     * @param conn the connection to execute the statement on.
     * @param fileRepositoryId
     * @param fileId
     * @return the collection of entities that match the given criteria.
     * @throws SQLException if anything goes wrong.
     */
    public Collection findByActiveFile(Connection conn, int fileRepositoryId, int fileId) throws SQLException {
        return findByActiveFile(conn, false, fileRepositoryId, fileId);
    }

    /**
     * Matches rows by repository and exact package identifier, skipping status 2.
     */
    private Collection findByActivePackage(Connection conn, boolean forUpdate, final int fileRepositoryId,final String packageIdentifier) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                  return new SqlStatement("a1.file_transfer_id, a1.file_id, a1.package_identifier, a1.task_id, a1.transfer_type_id, a1.transfer_status_id, a1.target_list_id, a1.file_repository_id",
            "file_transfer a1",
            "(a1.file_repository_id = ? AND a1.package_identifier = ? AND a1.transfer_status_id != 2)", 
            null);
             }
             protected void bindParams(PreparedStatement stmt) throws SQLException {
                  stmt.setInt(1,fileRepositoryId);
                  stmt.setString(2,packageIdentifier);
             }
             protected Object getValueObject(ResultSet rset) throws SQLException {
                  return newFileTransfer(rset);
             }
        }
        .select(forUpdate);
    }


    /** 
     * Finds entities that match the given criteria. 
     * 
     * @param conn the connection to execute the statement on.
     * @param fileRepositoryId
     * @param packageIdentifier
     * @return the collection of entities that match the given criteria.
     * @throws SQLException if anything goes wrong.
     */
    public Collection findByActivePackage(Connection conn, int fileRepositoryId, String packageIdentifier) throws SQLException {
        return findByActivePackage(conn, false, fileRepositoryId, packageIdentifier);
    }

    /**
     * "Pre-published" is expressed as transfer_status_id = 3 throughout this class.
     */
    private Collection findByPrePublishedFile(Connection conn, boolean forUpdate, final int fileId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                  return new SqlStatement("a1.file_transfer_id, a1.file_id, a1.package_identifier, a1.task_id, a1.transfer_type_id, a1.transfer_status_id, a1.target_list_id, a1.file_repository_id",
            "file_transfer a1",
            "(a1.file_id = ? AND a1.transfer_status_id = 3)", 
            null);
             }
             protected void bindParams(PreparedStatement stmt) throws SQLException {
                  stmt.setInt(1,fileId);
             }
             protected Object getValueObject(ResultSet rset) throws SQLException {
                  return newFileTransfer(rset);
             }
        }
        .select(forUpdate);
    }


    /** 
     * Finds entities that match the given criteria. 
     * 
     * @param conn the connection to execute the statement on.
     * @param fileId
     * @return the collection of entities that match the given criteria.
     * @throws SQLException if anything goes wrong.
     */
    public Collection findByPrePublishedFile(Connection conn, int fileId) throws SQLException {
        return findByPrePublishedFile(conn, false, fileId);
    }

    /**
     * With a null taskId the filter "task_id = ?" compares against NULL, which is never true in
     * SQL, so no rows come back. Use a different query for transfers without a task.
     */
    private Collection findByTaskIdAndType(Connection conn, boolean forUpdate, final Integer taskId,final int transferTypeId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                  return new SqlStatement("a1.file_transfer_id, a1.file_id, a1.package_identifier, a1.task_id, a1.transfer_type_id, a1.transfer_status_id, a1.target_list_id, a1.file_repository_id",
            "file_transfer a1",
            "(a1.task_id = ? AND a1.transfer_type_id = ?)", 
            null);
             }
             protected void bindParams(PreparedStatement stmt) throws SQLException {
                  SqlStatementHelper.setInteger(stmt, 1,taskId);
                  stmt.setInt(2,transferTypeId);
             }
             protected Object getValueObject(ResultSet rset) throws SQLException {
                  return newFileTransfer(rset);
             }
        }
        .select(forUpdate);
    }


    /** 
     * Finds entities that match the given criteria. 
     * 
     * @param conn the connection to execute the statement on.
     * @param taskId
     * @param transferTypeId
     * @return the collection of entities that match the given criteria.
     * @throws SQLException if anything goes wrong.
     */
    public Collection findByTaskIdAndType(Connection conn, Integer taskId, int transferTypeId) throws SQLException {
        return findByTaskIdAndType(conn, false, taskId, transferTypeId);
    }

    private Collection findByPackageAndType(Connection conn, boolean forUpdate, final String packageIdentifier,final int transferTypeId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                  return new SqlStatement("a1.file_transfer_id, a1.file_id, a1.package_identifier, a1.task_id, a1.transfer_type_id, a1.transfer_status_id, a1.target_list_id, a1.file_repository_id",
            "file_transfer a1",
            "(a1.package_identifier = ? AND a1.transfer_type_id = ?)", 
            null);
             }
             protected void bindParams(PreparedStatement stmt) throws SQLException {
                  stmt.setString(1,packageIdentifier);
                  stmt.setInt(2,transferTypeId);
             }
             protected Object getValueObject(ResultSet rset) throws SQLException {
                  return newFileTransfer(rset);
             }
        }
        .select(forUpdate);
    }


    /** 
     * Finds entities that match the given criteria. 
     * 
     * @param conn the connection to execute the statement on.
     * @param packageIdentifier
     * @param transferTypeId
     * @return the collection of entities that match the given criteria.
     * @throws SQLException if anything goes wrong.
     */
    public Collection findByPackageAndType(Connection conn, String packageIdentifier, int transferTypeId) throws SQLException {
        return findByPackageAndType(conn, false, packageIdentifier, transferTypeId);
    }

    /**
     * Returns every transfer that is not in status 2 and is tied to a task. This query binds no
     * parameters, so it does not override bindParams.
     */
    private Collection findAllActiveTaskFiles(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                  return new SqlStatement("a1.file_transfer_id, a1.file_id, a1.package_identifier, a1.task_id, a1.transfer_type_id, a1.transfer_status_id, a1.target_list_id, a1.file_repository_id",
            "file_transfer a1",
            "(a1.transfer_status_id != 2 AND a1.task_id IS NOT NULL)", 
            null);
             }
             protected Object getValueObject(ResultSet rset) throws SQLException {
                  return newFileTransfer(rset);
             }
        }
        .select(forUpdate);
    }


    /** 
     * Finds entities that match the given criteria. 
     * 
     * @param conn the connection to execute the statement on.
     * @return the collection of entities that match the given criteria.
     * @throws SQLException if anything goes wrong.
     */
    public Collection findAllActiveTaskFiles(Connection conn) throws SQLException {
        return findAllActiveTaskFiles(conn, false);
    }

    /**
     * Uses selectOne, so at most one pre-published transfer per repository and file is expected.
     */
    private FileTransfer findByFileRepositoryAndPrePublishedFile(Connection conn, boolean forUpdate, final int fileRepositoryId,final int fileId) throws SQLException {
        return (FileTransfer) new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                  return new SqlStatement("a1.file_transfer_id, a1.file_id, a1.package_identifier, a1.task_id, a1.transfer_type_id, a1.transfer_status_id, a1.target_list_id, a1.file_repository_id",
            "file_transfer a1",
            "(a1.file_repository_id = ? AND a1.file_id = ? AND a1.transfer_status_id = 3)", 
            null);
             }
             protected void bindParams(PreparedStatement stmt) throws SQLException {
                  stmt.setInt(1,fileRepositoryId);
                  stmt.setInt(2,fileId);
             }
             protected Object getValueObject(ResultSet rset) throws SQLException {
                  return newFileTransfer(rset);
             }
        }
        .selectOne(forUpdate);
    }


    /** 
     * Finds the entity that match the given criteria. 
     * 
     * @param conn the connection to execute the statement on.
     * @param fileRepositoryId
     * @param fileId
     * @return the entity that match the given criteria.
     * @throws SQLException if anything goes wrong.
     */
    public FileTransfer findByFileRepositoryAndPrePublishedFile(Connection conn, int fileRepositoryId, int fileId) throws SQLException {
        return findByFileRepositoryAndPrePublishedFile(conn, false, fileRepositoryId, fileId);
    }

    /**
     * As with taskId, a null targetListId makes "target_list_id = ?" match nothing.
     */
    private Collection findByFileRepositoryPrePublishedStatusAndTargetList(Connection conn, boolean forUpdate, final int fileRepositoryId,final Integer targetListId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                  return new SqlStatement("a1.file_transfer_id, a1.file_id, a1.package_identifier, a1.task_id, a1.transfer_type_id, a1.transfer_status_id, a1.target_list_id, a1.file_repository_id",
            "file_transfer a1",
            "(a1.file_repository_id = ? AND a1.target_list_id = ? AND a1.transfer_status_id = 3)", 
            null);
             }
             protected void bindParams(PreparedStatement stmt) throws SQLException {
                  stmt.setInt(1,fileRepositoryId);
                  SqlStatementHelper.setInteger(stmt, 2,targetListId);
             }
             protected Object getValueObject(ResultSet rset) throws SQLException {
                  return newFileTransfer(rset);
             }
        }
        .select(forUpdate);
    }


    /** 
     * Finds entities that match the given criteria. 
     * 
     * @param conn the connection to execute the statement on.
     * @param fileRepositoryId
     * @param targetListId
     * @return the collection of entities that match the given criteria.
     * @throws SQLException if anything goes wrong.
     */
    public Collection findByFileRepositoryPrePublishedStatusAndTargetList(Connection conn, int fileRepositoryId, Integer targetListId) throws SQLException {
        return findByFileRepositoryPrePublishedStatusAndTargetList(conn, false, fileRepositoryId, targetListId);
    }

    /**
     * Pre-published (status 3) transfers of one type for one file, across all repositories.
     */
    private Collection findByTypeAndPrePublishedFile(Connection conn, boolean forUpdate, final int transferTypeId,final int fileId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                  return new SqlStatement("a1.file_transfer_id, a1.file_id, a1.package_identifier, a1.task_id, a1.transfer_type_id, a1.transfer_status_id, a1.target_list_id, a1.file_repository_id",
            "file_transfer a1",
            "(a1.transfer_type_id = ? AND a1.file_id = ? AND a1.transfer_status_id = 3)", 
            null);
             }
             protected void bindParams(PreparedStatement stmt) throws SQLException {
                  stmt.setInt(1,transferTypeId);
                  stmt.setInt(2,fileId);
             }
             protected Object getValueObject(ResultSet rset) throws SQLException {
                  return newFileTransfer(rset);
             }
        }
        .select(forUpdate);
    }


    /** 
     * Finds entities that match the given criteria. 
     * 
     * @param conn the connection to execute the statement on.
     * @param transferTypeId
     * @param fileId
     * @return the collection of entities that match the given criteria.
     * @throws SQLException if anything goes wrong.
     */
    public Collection findByTypeAndPrePublishedFile(Connection conn, int transferTypeId, int fileId) throws SQLException {
        return findByTypeAndPrePublishedFile(conn, false, transferTypeId, fileId);
    }

    /**
     * A null taskId returns no rows, because "task_id = ?" never matches NULL.
     */
    private Collection findByTaskId(Connection conn, boolean forUpdate, final Integer taskId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                  return new SqlStatement("a1.file_transfer_id, a1.file_id, a1.package_identifier, a1.task_id, a1.transfer_type_id, a1.transfer_status_id, a1.target_list_id, a1.file_repository_id",
            "file_transfer a1",
            "a1.task_id = ?", 
            null);
             }
             protected void bindParams(PreparedStatement stmt) throws SQLException {
                  SqlStatementHelper.setInteger(stmt, 1,taskId);
             }
             protected Object getValueObject(ResultSet rset) throws SQLException {
                  return newFileTransfer(rset);
             }
        }
        .select(forUpdate);
    }


    /** 
     * Finds entities that match the given criteria. 
     * 
     * @param conn the connection to execute the statement on.
     * @param taskId
     * @return the collection of entities that match the given criteria.
     * @throws SQLException if anything goes wrong.
     */
    public Collection findByTaskId(Connection conn, Integer taskId) throws SQLException {
        return findByTaskId(conn, false, taskId);
    }


    /** 
     * Binds all attributes for an insert or update SQL statement. 
     * 
     * @param stmt the prepared statement to bind to.
     * @param fileTransferId the primary key, bound last.
     * @param value the bean to get the attributes from. 
     * @return the last bound parameter position.
     * @throws SQLException if anything goes wrong.
     */
    protected static int bindEntity(PreparedStatement stmt, int fileTransferId, FileTransfer value) throws SQLException {
        // The bind order must match the column order in both the INSERT and the UPDATE text: the
        // seven attribute columns first, then file_transfer_id as the eighth parameter. In the
        // UPDATE that eighth parameter is the WHERE key, which is why the key is bound last.
        int index = 0;
        stmt.setInt(++index, value.getFileId());
        stmt.setString(++index, value.getPackageIdentifier());
        // Task id and target list id are nullable Integers, so they go through the helper instead
        // of setInt.
        SqlStatementHelper.setInteger(stmt, ++index, value.getTaskId());
        stmt.setInt(++index, value.getTransferTypeId());
        stmt.setInt(++index, value.getTransferStatusId());
        SqlStatementHelper.setInteger(stmt, ++index, value.getTargetListId());
        stmt.setInt(++index, value.getFileRepositoryId());
        stmt.setInt(++index, fileTransferId);
        // Returns 8, the position of the last bound parameter.
        return index;
    }


    /** 
     * Binds all attributes for an audit row insert. 
     *
     * @param stmt the prepared statement to bind to.
     * @param auditOperationTypeId
     * @param auditOperationId
     * @param value the bean to get the attributes from.
     * @throws SQLException if anything goes wrong.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, FileTransfer value) throws SQLException {
        // The order must match the thirteen columns of the file_transfer_AUD insert: five audit
        // columns (id, time, user, context, operation type), then the key and the seven attributes
        // of the row.
        int index = 0;
        stmt.setInt(++index, auditOperationId);
        // The audit time is taken when the parameters are bound, not when the row itself was
        // written.
        SqlStatementHelper.setDate(stmt, ++index, new Date());
        stmt.setString(++index, AuditManager.getAuditUserName());
        stmt.setString(++index, "No business context");
        stmt.setInt(++index, auditOperationTypeId);
        // The key is read from the bean, so the bean must already carry its final id when this
        // runs.
        stmt.setInt(++index, value.getFileTransferId());
        stmt.setInt(++index, value.getFileId());
        stmt.setString(++index, value.getPackageIdentifier());
        SqlStatementHelper.setInteger(stmt, ++index, value.getTaskId());
        stmt.setInt(++index, value.getTransferTypeId());
        stmt.setInt(++index, value.getTransferStatusId());
        SqlStatementHelper.setInteger(stmt, ++index, value.getTargetListId());
        stmt.setInt(++index, value.getFileRepositoryId());
    }


    /** 
     * Inserts a new file_transfer. 
     * 
     * @param conn the connection to execute the statement on.
     * @param value the bean containing the attributes to insert.
     * @throws SQLException if anything goes wrong.
     */
    public static void insertEntity(Connection conn, final FileTransfer value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO file_transfer (file_id, package_identifier, task_id, transfer_type_id, transfer_status_id, target_list_id, file_repository_id, file_transfer_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getFileTransferId(), value);
            }
        }.update();

        // The audit row is written only after the main insert succeeds, so a failed insert leaves
        // no audit entry. The audit check runs again on every call.
        if (AuditScope.isTableAuditable(conn, "file_transfer", 1)) {
            // Each audit row gets its own id from sq_audit_id, drawn only when auditing is on.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO file_transfer_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, file_transfer_id, file_id, package_identifier, task_id, transfer_type_id, transfer_status_id, target_list_id, file_repository_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }


    /** 
     * Inserts a new file_transfer. 
     * 
     * @param conn the connection to execute the statement on.
     * @param value the bean containing the attributes to insert.
     * @return the fileTransferId.
     * @throws SQLException if anything goes wrong.
     */
    public int insert(Connection conn, final FileTransfer value) throws SQLException {
        // A negative id means "not yet assigned", so a fresh id is drawn from sq_file_transfer_id;
        // zero or any positive id is kept as given. For example, -1 is replaced by the next
        // sequence value, while 0 is inserted as 0.
        final int fileTransferId = (value.getFileTransferId() >= 0) ? value.getFileTransferId() : DatabaseHelper.getNextId(conn, "sq_file_transfer_id");
        // The chosen id is written back into the bean before insertion, so insertEntity binds it
        // as the key and the audit row records the same file_transfer_id.
        value.setFileTransferId(fileTransferId);
        insertEntity(conn, value);
        return fileTransferId;
    }


    /** 
     * Updates an existing file_transfer. 
     * 
     * @param conn the connection to execute the statement on.
     * @param value the bean containing the attributes to update.
     * @throws SQLException if anything goes wrong.
     */
    public static void updateEntity(Connection conn, final FileTransfer value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE file_transfer SET file_id = ?, package_identifier = ?, task_id = ?, transfer_type_id = ?, transfer_status_id = ?, target_list_id = ?, file_repository_id = ? WHERE file_transfer_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getFileTransferId(), value);
            }
        }.update();

        // The audit row is written even when the UPDATE matched no row, because the update count
        // is not checked here.
        if (AuditScope.isTableAuditable(conn, "file_transfer", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO file_transfer_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, file_transfer_id, file_id, package_identifier, task_id, transfer_type_id, transfer_status_id, target_list_id, file_repository_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }


    /** 
     * Updates an existing file_transfer. 
     * 
     * @param conn the connection to execute the statement on.
     * @param value the bean containing the attributes to update.
     * @throws SQLException if anything goes wrong.
     */
    public void update(Connection conn, FileTransfer value) throws SQLException {
        updateEntity(conn, value);
    }


    /** 
     * Deletes the file_transfer with the given primary key. 
     * 
     * @param conn the connection to execute the statement on.
     * @param fileTransferId
     * @throws SQLException if anything goes wrong.
     */
    public static void deleteEntity(Connection conn, final int fileTransferId) throws SQLException {
        // The row is read before the DELETE, because after the delete there is nothing left to
        // copy into the audit table.
        if (AuditScope.isTableAuditable(conn, "file_transfer", 1)) {
            // This uses the same column order as newFileTransfer expects. It reads without locking
            // (selectOne(false)).
            final FileTransfer value = (FileTransfer) new SqlSelectStatementTemplate(conn) {
                 protected SqlStatement getSql() {
                      return new SqlStatement("a1.file_transfer_id, a1.file_id, a1.package_identifier, a1.task_id, a1.transfer_type_id, a1.transfer_status_id, a1.target_list_id, a1.file_repository_id",
             "file_transfer a1",
             "a1.file_transfer_id = ?", 
             null);
                 }
                 protected void bindParams(PreparedStatement stmt) throws SQLException {
                      stmt.setInt(1,fileTransferId);
                 }
                 protected Object getValueObject(ResultSet rset) throws SQLException {
                      return newFileTransfer(rset);
                 }
            }
            .selectOne(false);
            // If no row has this key, no audit entry is written, but the DELETE below still runs
            // and affects nothing.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO file_transfer_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, file_transfer_id, file_id, package_identifier, task_id, transfer_type_id, transfer_status_id, target_list_id, file_repository_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }

        // The delete runs whether or not auditing is enabled.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM file_transfer WHERE file_transfer_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1,fileTransferId);
            }
        }.update();
    }


    /** 
     * Deletes the file_transfer with the given primary key. 
     * 
     * @param conn the connection to execute the statement on.
     * @param fileTransferId
     * @throws SQLException if anything goes wrong.
     */
    public void delete(Connection conn, int fileTransferId) throws SQLException {
        deleteEntity(conn, fileTransferId);
    }

}
