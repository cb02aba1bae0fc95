/*
 * Converts file records between the database and File objects, where each file is stored across
 * two tables joined on id: file_resource holds the file-specific columns and dcm_object holds the
 * shared object columns. Every finder builds an anonymous SqlSelectStatementTemplate that supplies
 * the SQL pieces, binds the parameters and turns each row into a File through newFile, which reads
 * the same seventeen columns by position. The static insertEntity, updateEntity and deleteEntity
 * methods do the writes. They handle the dcm_object row through DcmObjectDAO before file_resource
 * on insert and update, and after it on delete. When AuditScope reports the table as auditable,
 * each write also appends a snapshot of the file columns to file_resource_AUD.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.File;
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

/**
 * Keeps no fields, so nothing is carried between calls. Each method works only on the Connection
 * it is given and runs its statements on that connection.
 */
public class FileDAO implements com.quasavio.kanaha.datacentermodel.dao.FileDAO {
  public FileDAO() {
  }
  /**
   * Builds a File from the current row of a result set using column positions 1 to 17. It relies
   * on every select list in this class naming the columns in exactly this order. For example,
   * inserting a new column after a2.name in one query would shift locked_until to index 4 for that
   * query only and corrupt the mapping.
   */
  public static File newFile(ResultSet rset) throws SQLException {
    File newObject = new File();
    newObject.setId(rset.getInt(1));
    newObject.setName(rset.getString(2));
    // locked_until, device_model_id, physical_container_id, owner_id and managed_system_id are
    // read through SqlStatementHelper rather than the plain ResultSet getters used for id, row
    // version and type.
    newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
    newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
    newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
    newObject.setLocale(rset.getString(6));
    newObject.setRowVersion(rset.getInt(7));
    // The stored type_id integer is turned into its DcmObjectType by lookup, not kept as a raw
    // number.
    newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
    newObject.setOwnerId(SqlStatementHelper.getInteger(rset, 9));
    newObject.setPath(rset.getString(10));
    newObject.setQualifier(rset.getString(11));
    newObject.setChecksumType(rset.getString(12));
    newObject.setChecksum(rset.getString(13));
    newObject.setLastAntivirusCheck(rset.getTimestamp(14));
    newObject.setVersion(rset.getString(15));
    newObject.setDescription(rset.getString(16));
    newObject.setManagedSystemId(SqlStatementHelper.getInteger(rset, 17));
    return newObject;
  }
  /**
   * Loads one file by id. With forUpdate true it first calls DcmObjectIdDAO.findByPrimaryKey for
   * the same id with true and discards the result. The file query itself always runs with
   * selectOne(false), so forUpdate affects only that earlier call.
   */
  public File findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
    File returnValue;
    if(forUpdate) {
      DcmObjectIdDAO objectAccessor = new DcmObjectIdDAO();
      objectAccessor.findByPrimaryKey(conn, true, id);
    }
    // The inner join on file_resource_id = dcm_object.id means a file_resource row without a
    // matching dcm_object row is never returned.
    returnValue = (File)new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.file_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.path, a1.qualifier, a1.checksum_type, a1.checksum, a1.last_antivirus_check, a1.version, a1.description, a1.managed_system_id",
            "file_resource a1, dcm_object a2",
            "a1.file_resource_id = ? AND a1.file_resource_id = a2.id",
            null
        );
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return FileDAO.newFile(rset);
      }
    }
    .selectOne(false);
    return returnValue;
  }
  /**
   * Convenience form that never requests the forUpdate path.
   */
  public File findByPrimaryKey(Connection conn, int id) throws SQLException {
    return findByPrimaryKey(conn, false, id);
  }
  /**
   * Matches dcm_object.name exactly, with the case kept. Names are not filtered by owner here, so
   * several files can come back and the result is a collection.
   */
  private Collection findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.file_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.path, a1.qualifier, a1.checksum_type, a1.checksum, a1.last_antivirus_check, a1.version, a1.description, a1.managed_system_id",
            "file_resource a1, dcm_object a2",
            "a1.file_resource_id = a2.id AND a2.name = ?",
            null
        );
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, name);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return FileDAO.newFile(rset);
      }
    }
    .select(forUpdate);
  }
  /**
   * Public entry point; it always passes forUpdate false to the select.
   */
  public Collection findByName(Connection conn, final String name) throws SQLException {
    return findByName(conn, false, name);
  }
  /**
   * Narrows the name match to one owner and expects at most one row, since it uses selectOne. The
   * owner_id = ? test cannot match rows whose owner_id is NULL under SQL comparison rules. The IS
   * NULL finders further down exist for unowned files.
   */
  private File findByNameAndOwnerId(Connection conn, boolean forUpdate, final String name, final Integer ownerId) throws SQLException {
    File returnValue;
    returnValue = (File)new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.file_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.path, a1.qualifier, a1.checksum_type, a1.checksum, a1.last_antivirus_check, a1.version, a1.description, a1.managed_system_id",
            "file_resource a1, dcm_object a2",
            "a1.file_resource_id = a2.id AND (a2.name = ? AND a1.owner_id = ?)",
            null
        );
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, name);
        // ownerId is an Integer and is bound through SqlStatementHelper.setInteger rather than
        // stmt.setInt.
        SqlStatementHelper.setInteger(stmt, 2, ownerId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return FileDAO.newFile(rset);
      }
    }
    .selectOne(forUpdate);
    return returnValue;
  }
  public File findByNameAndOwnerId(Connection conn, final String name, final Integer ownerId) throws SQLException {
    return findByNameAndOwnerId(conn, false, name, ownerId);
  }
  /**
   * Returns every file owned by the given owner id, whatever its managed system.
   */
  private Collection findByOwnerId(Connection conn, boolean forUpdate, final Integer ownerId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.file_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.path, a1.qualifier, a1.checksum_type, a1.checksum, a1.last_antivirus_check, a1.version, a1.description, a1.managed_system_id",
            "file_resource a1, dcm_object a2",
            "a1.owner_id = ? AND a1.file_resource_id = a2.id",
            null
        );
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setInteger(stmt, 1, ownerId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return FileDAO.newFile(rset);
      }
    }
    .select(forUpdate);
  }
  public Collection findByOwnerId(Connection conn, final Integer ownerId) throws SQLException {
    return findByOwnerId(conn, false, ownerId);
  }
  /**
   * Returns every file attached to the given managed system id, whatever its owner.
   */
  private Collection findByManagedSystemId(Connection conn, boolean forUpdate, final Integer managedSystemId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.file_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.path, a1.qualifier, a1.checksum_type, a1.checksum, a1.last_antivirus_check, a1.version, a1.description, a1.managed_system_id",
            "file_resource a1, dcm_object a2",
            "a1.managed_system_id = ? AND a1.file_resource_id = a2.id",
            null
        );
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return FileDAO.newFile(rset);
      }
    }
    .select(forUpdate);
  }
  public Collection findByManagedSystemId(Connection conn, final Integer managedSystemId) throws SQLException {
    return findByManagedSystemId(conn, false, managedSystemId);
  }
  /**
   * Both conditions must hold, so a file is returned only when it has this owner and also sits on
   * this managed system.
   */
  private Collection findByOwnerIdAndManagedSystemId(Connection conn, boolean forUpdate, final Integer ownerId, final Integer managedSystemId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.file_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.path, a1.qualifier, a1.checksum_type, a1.checksum, a1.last_antivirus_check, a1.version, a1.description, a1.managed_system_id",
            "file_resource a1, dcm_object a2",
            "(a1.owner_id = ? AND a1.managed_system_id = ?) AND a1.file_resource_id = a2.id",
            null
        );
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setInteger(stmt, 1, ownerId);
        SqlStatementHelper.setInteger(stmt, 2, managedSystemId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return FileDAO.newFile(rset);
      }
    }
    .select(forUpdate);
  }
  public Collection findByOwnerIdAndManagedSystemId(Connection conn, final Integer ownerId, final Integer managedSystemId) throws SQLException {
    return findByOwnerIdAndManagedSystemId(conn, false, ownerId, managedSystemId);
  }
  /**
   * The extra join keeps only files whose managed_system_id equals some file_repository_id, so the
   * aliases shift to a2 for file_resource and a3 for dcm_object. Files with a NULL
   * managed_system_id, or with one that is not a repository, drop out of the inner join.
   */
  private Collection findByOwnerIdAndNotNullFileRepository(Connection conn, boolean forUpdate, final Integer ownerId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a2.file_resource_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.owner_id, a2.path, a2.qualifier, a2.checksum_type, a2.checksum, a2.last_antivirus_check, a2.version, a2.description, a2.managed_system_id",
            "file_repository a1, file_resource a2, dcm_object a3",
            "a1.file_repository_id = a2.managed_system_id AND a2.owner_id = ? AND a2.file_resource_id = a3.id",
            null
        );
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setInteger(stmt, 1, ownerId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return FileDAO.newFile(rset);
      }
    }
    .select(forUpdate);
  }
  public Collection findByOwnerIdAndNotNullFileRepository(Connection conn, final Integer ownerId) throws SQLException {
    return findByOwnerIdAndNotNullFileRepository(conn, false, ownerId);
  }
  /**
   * Walks from a repository to its files in three joins. The repository id selects
   * software_product rows, each product_id is matched against file_resource.owner_id, and
   * dcm_object supplies the shared columns. The result is the files owned by any product recorded
   * against that repository.
   */
  private Collection findAllInstallableFilesByFileRepositoryId(Connection conn, boolean forUpdate, final int fileRepositoryId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a3.file_resource_id, a4.name, a4.locked_until, a4.device_model_id, a4.physical_container_id, a4.locale, a4.row_version, a4.type_id, a3.owner_id, a3.path, a3.qualifier, a3.checksum_type, a3.checksum, a3.last_antivirus_check, a3.version, a3.description, a3.managed_system_id",
            "file_repository a1, software_product a2, file_resource a3, dcm_object a4",
            "a1.file_repository_id = ? AND a1.file_repository_id = a2.file_repository_id AND a2.product_id = a3.owner_id AND a3.file_resource_id = a4.id",
            null
        );
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // The id is a primitive int, so it is bound directly with setInt and cannot be null.
        stmt.setInt(1, fileRepositoryId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return FileDAO.newFile(rset);
      }
    }
    .select(forUpdate);
  }
  public Collection findAllInstallableFilesByFileRepositoryId(Connection conn, final int fileRepositoryId) throws SQLException {
    return findAllInstallableFilesByFileRepositoryId(conn, false, fileRepositoryId);
  }
  /**
   * Returns files of an owner that have no managed system. IS NULL is used because an = comparison
   * never matches NULL.
   */
  private Collection findByOwnerIdAndNullManagedSystem(Connection conn, boolean forUpdate, final Integer ownerId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.file_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.path, a1.qualifier, a1.checksum_type, a1.checksum, a1.last_antivirus_check, a1.version, a1.description, a1.managed_system_id",
            "file_resource a1, dcm_object a2",
            "(a1.owner_id = ? AND a1.managed_system_id IS NULL) AND a1.file_resource_id = a2.id",
            null
        );
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setInteger(stmt, 1, ownerId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return FileDAO.newFile(rset);
      }
    }
    .select(forUpdate);
  }
  public Collection findByOwnerIdAndNullManagedSystem(Connection conn, final Integer ownerId) throws SQLException {
    return findByOwnerIdAndNullManagedSystem(conn, false, ownerId);
  }
  /**
   * The mirror of the previous finder: files on a managed system that have no owner row value.
   */
  private Collection findByManagedSystemAndNoOwner(Connection conn, boolean forUpdate, final Integer managedSystemId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.file_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.path, a1.qualifier, a1.checksum_type, a1.checksum, a1.last_antivirus_check, a1.version, a1.description, a1.managed_system_id",
            "file_resource a1, dcm_object a2",
            "(a1.managed_system_id = ? AND a1.owner_id IS NULL) AND a1.file_resource_id = a2.id",
            null
        );
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return FileDAO.newFile(rset);
      }
    }
    .select(forUpdate);
  }
  public Collection findByManagedSystemAndNoOwner(Connection conn, final Integer managedSystemId) throws SQLException {
    return findByManagedSystemAndNoOwner(conn, false, managedSystemId);
  }
  /**
   * Case-insensitive pattern search. The database lowers the stored name and Java lowers the
   * argument with String.toLowerCase, which uses the default locale. The caller supplies any LIKE
   * wildcards. For example, "Setup%" is bound as "setup%" and matches "SETUP.EXE" and "setup_v2".
   * A null name throws a NullPointerException before any SQL runs.
   */
  private Collection findByNameSearch(Connection conn, boolean forUpdate, final String name) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.file_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.path, a1.qualifier, a1.checksum_type, a1.checksum, a1.last_antivirus_check, a1.version, a1.description, a1.managed_system_id",
            "file_resource a1, dcm_object a2",
            "a1.file_resource_id = a2.id AND LOWER(a2.name) LIKE ?",
            null
        );
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, name.toLowerCase());
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return FileDAO.newFile(rset);
      }
    }
    .select(forUpdate);
  }
  public Collection findByNameSearch(Connection conn, final String name) throws SQLException {
    return findByNameSearch(conn, false, name);
  }
  /**
   * Same search as findByNameSearch but capped. It calls select(maxResults) and returns the
   * TruncatedCollection from the template. There is no forUpdate variant for this form.
   */
  public TruncatedCollection findByNameSearch(Connection conn, final int maxResults, final String name) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.file_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.path, a1.qualifier, a1.checksum_type, a1.checksum, a1.last_antivirus_check, a1.version, a1.description, a1.managed_system_id",
            "file_resource a1, dcm_object a2",
            "a1.file_resource_id = a2.id AND LOWER(a2.name) LIKE ?",
            null
        );
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, name.toLowerCase());
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return FileDAO.newFile(rset);
      }
    }
    .select(maxResults);
  }
  /**
   * Returns unowned files on a managed system that appear in file_transfer with transfer_status_id
   * 3. There is no DISTINCT, so a file with several such transfer rows is returned once per
   * matching row.
   */
  private Collection findAllPrePublishedFilesByManagedSystemAndNoOwner(Connection conn, boolean forUpdate, final Integer managedSystemId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a2.file_resource_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.owner_id, a2.path, a2.qualifier, a2.checksum_type, a2.checksum, a2.last_antivirus_check, a2.version, a2.description, a2.managed_system_id",
            "file_transfer a1, file_resource a2, dcm_object a3",
            "a1.transfer_status_id = 3 AND a1.file_id = a2.file_resource_id AND (a2.managed_system_id = ? AND a2.owner_id IS NULL) AND a2.file_resource_id = a3.id",
            null
        );
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return FileDAO.newFile(rset);
      }
    }
    .select(forUpdate);
  }
  public Collection findAllPrePublishedFilesByManagedSystemAndNoOwner(Connection conn, final Integer managedSystemId) throws SQLException {
    return findAllPrePublishedFilesByManagedSystemAndNoOwner(conn, false, managedSystemId);
  }
  /**
   * The only finder without a WHERE filter beyond the join, so it returns every file with its
   * object row. It has no parameters, so bindParams is not overridden.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.file_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.path, a1.qualifier, a1.checksum_type, a1.checksum, a1.last_antivirus_check, a1.version, a1.description, a1.managed_system_id",
            "file_resource a1, dcm_object a2",
            "a1.file_resource_id = a2.id",
            null
        );
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return FileDAO.newFile(rset);
      }
    }
    .select(forUpdate);
  }
  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }
  /**
   * Binds the nine file_resource columns in the order used by both the INSERT and the UPDATE
   * statements, then the id as parameter 10. That is the last insert column and the WHERE key of
   * the update. Trace: i starts at 1 and ends at 11 after ten post-increments, so --i returns 10,
   * the number of parameters bound. Callers in this class ignore that count.
   */
  protected static int bindEntity(PreparedStatement stmt, int id, File value) throws SQLException {
    int i = 1;
    SqlStatementHelper.setInteger(stmt, i++, value.getOwnerId());
    stmt.setString(i++, value.getPath());
    stmt.setString(i++, value.getQualifier());
    stmt.setString(i++, value.getChecksumType());
    stmt.setString(i++, value.getChecksum());
    SqlStatementHelper.setDate(stmt, i++, value.getLastAntivirusCheck());
    stmt.setString(i++, value.getVersion());
    stmt.setString(i++, value.getDescription());
    SqlStatementHelper.setInteger(stmt, i++, value.getManagedSystemId());
    stmt.setInt(i++, id);
    return --i;
  }
  /**
   * Fills the fifteen parameters of the file_resource_AUD insert. These are the audit id, the
   * current time, the audit user name, a fixed business-context text and the operation type,
   * followed by the file id and the same nine columns bindEntity writes. dcm_object columns such
   * as name are not captured in the audit row.
   */
  protected static void bindEntityAudit(
    PreparedStatement stmt,
    int auditOperationTypeId,
    int auditOperationId,
    File value
  ) throws SQLException {
    int i = 1;
    stmt.setInt(i++, auditOperationId);
    // The audit time is taken from the JVM clock at binding time, not from the database.
    SqlStatementHelper.setDate(stmt, i++, new Date());
    // The user name comes from AuditManager at call time, so it reflects whatever audit user is
    // current in that context when the write happens.
    stmt.setString(i++, AuditManager.getAuditUserName());
    stmt.setString(i++, "No business context");
    stmt.setInt(i++, auditOperationTypeId);
    stmt.setInt(i++, value.getId());
    SqlStatementHelper.setInteger(stmt, i++, value.getOwnerId());
    stmt.setString(i++, value.getPath());
    stmt.setString(i++, value.getQualifier());
    stmt.setString(i++, value.getChecksumType());
    stmt.setString(i++, value.getChecksum());
    SqlStatementHelper.setDate(stmt, i++, value.getLastAntivirusCheck());
    stmt.setString(i++, value.getVersion());
    stmt.setString(i++, value.getDescription());
    SqlStatementHelper.setInteger(stmt, i++, value.getManagedSystemId());
  }
  /**
   * The dcm_object row must be written first, since file_resource_id reuses that object's id as
   * its join key. value.getId() must already be set; insert() arranges this before calling here.
   */
  public static void insertEntity(Connection conn, final File value) throws SQLException {
    DcmObjectDAO.insertEntity(conn, value);
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "INSERT INTO file_resource (owner_id, path, qualifier, checksum_type, checksum, last_antivirus_check, version, description, managed_system_id, file_resource_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        FileDAO.bindEntity(stmt, value.getId(), value);
      }
    }
    .update();
    // The audit check runs after the main insert succeeds. If the insert throws, no audit id is
    // drawn and no audit row is written.
    if(AuditScope.isTableAuditable(conn, "file_resource", 1)) {
      // Each audited operation draws a fresh id from the sq_audit_id sequence, and the final
      // variable lets the anonymous template read it.
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO file_resource_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, file_resource_id, owner_id, path, qualifier, checksum_type, checksum, last_antivirus_check, version, description, managed_system_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          FileDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      }
      .update();
    }
  }
  /**
   * Keeps a caller-supplied id when it is zero or more. Otherwise it draws the next value from
   * sq_object_id. For example, a File with id -1 gets the next sequence value, while one with id 0
   * keeps 0. The id is stored on the object before insertEntity runs, because bindEntity and
   * DcmObjectDAO read it from there.
   */
  public int insert(Connection conn, File value) throws SQLException {
    int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
    value.setId(id);
    insertEntity(conn, value);
    return id;
  }
  /**
   * Updates dcm_object first, then the file columns keyed by value.getId(). The audit row records
   * the values passed in, so it shows the state after the update rather than before it.
   */
  public static void updateEntity(Connection conn, final File value) throws SQLException {
    DcmObjectDAO.updateEntity(conn, value);
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "UPDATE file_resource SET owner_id = ?, path = ?, qualifier = ?, checksum_type = ?, checksum = ?, last_antivirus_check = ?, version = ?, description = ?, managed_system_id = ? WHERE file_resource_id = ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        FileDAO.bindEntity(stmt, value.getId(), value);
      }
    }
    .update();
    if(AuditScope.isTableAuditable(conn, "file_resource", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO file_resource_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, file_resource_id, owner_id, path, qualifier, checksum_type, checksum, last_antivirus_check, version, description, managed_system_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          FileDAO.bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
        }
      }
      .update();
    }
  }
  /**
   * Instance form of updateEntity, required by the interface; it adds no logic of its own.
   */
  public void update(Connection conn, File value) throws SQLException {
    updateEntity(conn, value);
  }
  /**
   * When the table is auditable, the current row is read before anything is deleted, because its
   * values are needed for the DELETE audit snapshot. When auditing is off, no read happens and the
   * deletes run directly.
   */
  public static void deleteEntity(Connection conn, final int id) throws SQLException {
    if(AuditScope.isTableAuditable(conn, "file_resource", 1)) {
      final File value = (File)new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement(
            "a1.file_resource_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.owner_id, a1.path, a1.qualifier, a1.checksum_type, a1.checksum, a1.last_antivirus_check, a1.version, a1.description, a1.managed_system_id",
              "file_resource a1, dcm_object a2",
              "a1.file_resource_id = ? AND a1.file_resource_id = a2.id",
              null
          );
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setInt(1, id);
        }
        protected Object getValueObject(ResultSet rset) throws SQLException {
          return FileDAO.newFile(rset);
        }
      }
      .selectOne(false);
      // If the select returned null, for example because no file has this id, no audit row is
      // written. The deletes below still run either way.
      if(value != null) {
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return "INSERT INTO file_resource_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, file_resource_id, owner_id, path, qualifier, checksum_type, checksum, last_antivirus_check, version, description, managed_system_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }
          protected void bindParams(PreparedStatement stmt) throws SQLException {
            FileDAO.bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
          }
        }
        .update();
      }
    }
    // file_resource is removed before dcm_object, the reverse of the insert order, so the
    // dependent row goes first.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "DELETE FROM file_resource WHERE file_resource_id = ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }
    }
    .update();
    // The shared object row is deleted last through DcmObjectDAO, with the same id.
    DcmObjectDAO.deleteEntity(conn, id);
  }
  /**
   * Instance form of deleteEntity, required by the interface; it adds no logic of its own.
   */
  public void delete(Connection conn, int id) throws SQLException {
    deleteEntity(conn, id);
  }
}
