/*
 * Maps rows of bak_sys_mgt_sys_assoc, each pairing a backup system id with a managed system id, to
 * and from BackupSystemManagedSystemAssoc objects over a connection supplied by the caller.
 * Finders subclass SqlSelectStatementTemplate anonymously to give the column list, table, filter
 * and parameter binding, and turn each row into an object through
 * newBackupSystemManagedSystemAssoc. Writes go through SqlUpdateStatementTemplate; when AuditScope
 * reports the table as auditable, each insert, update or delete also adds a row to
 * bak_sys_mgt_sys_assoc_AUD keyed by a new sq_audit_id value. The class holds no fields and never
 * commits or rolls back.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.BackupSystemManagedSystemAssoc;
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
 * Stateless, so every public method works only on the connection and arguments it is given.
 */
public class BackupSystemManagedSystemAssocDAO implements com.quasavio.kanaha.datacentermodel.dao.BackupSystemManagedSystemAssocDAO {

  ///////////////////////////////////////////////////////////////////
  // SQL Scripts Begin
  ///////////////////////////////////////////////////////////////////

  ///////////////////////////////////////////////////////////////////
  // Auxiliary Methods Begin
  ///////////////////////////////////////////////////////////////////

  public static BackupSystemManagedSystemAssoc newBackupSystemManagedSystemAssoc(ResultSet rset) throws SQLException {
    // Columns are read by position, not by name: 1 is the association id, 2 the backup system id
    // and 3 the managed system id. Every select list in this class names its columns in that
    // order, and reordering one would silently swap fields.
    BackupSystemManagedSystemAssoc newObject = new BackupSystemManagedSystemAssoc();

    newObject.setId(rset.getInt(1));
    newObject.setBackupSystemId(rset.getInt(2));
    newObject.setManagedSystemId(rset.getInt(3));
    return newObject;
  }

  ///////////////////////////////////////////////////////////////////
  // Auxiliary Methods End
  ///////////////////////////////////////////////////////////////////

  ///////////////////////////////////////////////////////////////////
  // mapped finder methods begin
  ///////////////////////////////////////////////////////////////////
  private BackupSystemManagedSystemAssoc findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
    // The forUpdate flag goes to selectOne unchanged; the public overload below always passes
    // false.
    return (BackupSystemManagedSystemAssoc)new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.bak_sys_mgt_sys_assoc_id, a1.backup_system_id, a1.managed_system_id",
          "bak_sys_mgt_sys_assoc a1",
          "a1.bak_sys_mgt_sys_assoc_id = ?",
          null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // The single placeholder in the filter is bound to the primary key.
        stmt.setInt(1, id);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newBackupSystemManagedSystemAssoc(rset);
      }
    }.selectOne(forUpdate);
  }

  /**
   * Public entry point, fixed to a plain read with forUpdate set to false.
   */
  public BackupSystemManagedSystemAssoc findByPrimaryKey(Connection conn, final int id) throws SQLException {
    return findByPrimaryKey(conn, false, id);
  }

  private BackupSystemManagedSystemAssoc findByBackupSystemAndManagedSystem(Connection conn, boolean forUpdate, final int backupSystemId, final int managedSystemId) throws SQLException {
    // Matches on both ids together and reads the result with selectOne, so the pair is looked up
    // as a single association.
    return (BackupSystemManagedSystemAssoc)new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.bak_sys_mgt_sys_assoc_id, a1.backup_system_id, a1.managed_system_id",
          "bak_sys_mgt_sys_assoc a1",
          "(a1.backup_system_id = ? AND a1.managed_system_id = ?)",
          null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // The bind order follows the filter, with backup system first and managed system second.
        stmt.setInt(1, backupSystemId);
        stmt.setInt(2, managedSystemId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newBackupSystemManagedSystemAssoc(rset);
      }
    }.selectOne(forUpdate);
  }

  public BackupSystemManagedSystemAssoc findByBackupSystemAndManagedSystem(Connection conn, final int backupSystemId, final int managedSystemId) throws SQLException {
    return findByBackupSystemAndManagedSystem(conn, false, backupSystemId, managedSystemId);
  }

  private Collection findByBackupSystem(Connection conn, boolean forUpdate, final int backupSystemId) throws SQLException {
    // Uses select instead of selectOne, so every association of the backup system is returned as a
    // Collection of objects built by getValueObject.
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.bak_sys_mgt_sys_assoc_id, a1.backup_system_id, a1.managed_system_id",
          "bak_sys_mgt_sys_assoc a1",
          "a1.backup_system_id = ?",
          null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, backupSystemId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newBackupSystemManagedSystemAssoc(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByBackupSystem(Connection conn, final int backupSystemId) throws SQLException {
    return findByBackupSystem(conn, false, backupSystemId);
  }

  private Collection findByManagedSystem(Connection conn, boolean forUpdate, final int managedSystemId) throws SQLException {
    // Mirror of findByBackupSystem, filtered on the managed system side instead.
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.bak_sys_mgt_sys_assoc_id, a1.backup_system_id, a1.managed_system_id",
          "bak_sys_mgt_sys_assoc a1",
          "a1.managed_system_id = ?",
          null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, managedSystemId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newBackupSystemManagedSystemAssoc(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByManagedSystem(Connection conn, final int managedSystemId) throws SQLException {
    return findByManagedSystem(conn, false, managedSystemId);
  }

  ///////////////////////////////////////////////////////////////////
  // mapped finder methods end
  ///////////////////////////////////////////////////////////////////

  ///////////////////////////////////////////////////////////////////
  //  mapped insert/update/delete methods begin
  ///////////////////////////////////////////////////////////////////
  protected static int bindEntity(PreparedStatement stmt, int id, BackupSystemManagedSystemAssoc value) throws SQLException {
    // Binds three parameters in the order backup system id, managed system id, id. This fits both
    // the INSERT column list and the UPDATE, whose SET columns come first and whose WHERE key
    // comes last, so one binder serves both statements. It returns 3, the last index used.
    int colIndex = 0;
    stmt.setInt(++colIndex, value.getBackupSystemId());
    stmt.setInt(++colIndex, value.getManagedSystemId());
    stmt.setInt(++colIndex, id);
    return colIndex;
  }

  protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, BackupSystemManagedSystemAssoc value) throws SQLException {
    // Binds the eight audit columns in the order of the _AUD INSERT: audit id, time, user,
    // business context, operation type, then the entity's id and its two foreign ids.
    int colIndex = 0;
    stmt.setInt(++colIndex, auditOperationId);
    // The audit time is taken when the parameters are bound, not when the main statement ran.
    SqlStatementHelper.setDate(stmt, ++colIndex, new Date());
    stmt.setString(++colIndex, AuditManager.getAuditUserName());
    stmt.setString(++colIndex, "No business context");
    stmt.setInt(++colIndex, auditOperationTypeId);
    // Takes the id from value, so the object must already carry its final id. The insert path sets
    // it before this call.
    stmt.setInt(++colIndex, value.getId());
    stmt.setInt(++colIndex, value.getBackupSystemId());
    stmt.setInt(++colIndex, value.getManagedSystemId());
  }

  public static void insertEntity(Connection conn, final BackupSystemManagedSystemAssoc value) throws SQLException {
    // The main row is written first and the audit row only after it. A failure in the main INSERT
    // therefore leaves no audit row.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "INSERT INTO bak_sys_mgt_sys_assoc (backup_system_id, managed_system_id, bak_sys_mgt_sys_assoc_id) VALUES (?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // Uses value.getId() as given and draws no new id; callers that need an id assigned should
        // go through insert.
        bindEntity(stmt, value.getId(), value);
      }
    }.update();
    // The audit step is skipped entirely when the table is not auditable, leaving just the main
    // write.
    if (AuditScope.isTableAuditable(conn, "bak_sys_mgt_sys_assoc", 1)) {
      // Audit ids come from their own sequence, sq_audit_id, which is separate from the
      // sq_object_id sequence used for entity ids.
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO bak_sys_mgt_sys_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, bak_sys_mgt_sys_assoc_id, backup_system_id, managed_system_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      }.update();
    }
  }

  public int insert(Connection conn, BackupSystemManagedSystemAssoc value) throws SQLException {
    // An id of zero or more is kept, and only a negative id draws the next sq_object_id value. For
    // example, an object with id -1 gets the next sequence value, while one with id 0 keeps 0.
    int id = value.getId()>=0? value.getId(): DatabaseHelper.getNextId(conn, "sq_object_id");
    // The chosen id is written back into the caller's object so that bindEntity and the audit
    // binding both see it. It is also returned.
    value.setId(id);
    insertEntity(conn, value);
    return id;
  }

  public static void updateEntity(Connection conn, final BackupSystemManagedSystemAssoc value) throws SQLException {
    // Rewrites both foreign ids of the row matched by the object's id. The audit row then records
    // the values held in value.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "UPDATE bak_sys_mgt_sys_assoc SET backup_system_id = ?, managed_system_id = ? WHERE bak_sys_mgt_sys_assoc_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // bindEntity's order of backup id, managed id, id lines up with SET backup_system_id,
        // managed_system_id and then WHERE bak_sys_mgt_sys_assoc_id.
        bindEntity(stmt, value.getId(), value);
      }
    }.update();
    if (AuditScope.isTableAuditable(conn, "bak_sys_mgt_sys_assoc", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO bak_sys_mgt_sys_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, bak_sys_mgt_sys_assoc_id, backup_system_id, managed_system_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
        }
      }.update();
    }
  }

  public static void deleteEntity(Connection conn, final int id) throws SQLException {
    // The audit row must be written before the DELETE, because it needs the row's current values.
    // The row is read back here while it still exists.
    if (AuditScope.isTableAuditable(conn, "bak_sys_mgt_sys_assoc", 1)) {
      final BackupSystemManagedSystemAssoc value =
        (BackupSystemManagedSystemAssoc)new SqlSelectStatementTemplate(conn) {
          protected SqlStatement getSql() {
            return new SqlStatement(
              "a1.bak_sys_mgt_sys_assoc_id, a1.backup_system_id, a1.managed_system_id",
              "bak_sys_mgt_sys_assoc a1",
              "a1.bak_sys_mgt_sys_assoc_id = ?",
              null);
          }

          protected void bindParams(PreparedStatement stmt) throws SQLException {
            stmt.setInt(1, id);
          }

          protected Object getValueObject(ResultSet rset) throws SQLException {
            return newBackupSystemManagedSystemAssoc(rset);
          }
        }.selectOne(false);
      // If no row has this id, no audit row is written, but the DELETE below still runs.
      if (value != null) {
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return "INSERT INTO bak_sys_mgt_sys_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, bak_sys_mgt_sys_assoc_id, backup_system_id, managed_system_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
          }

          protected void bindParams(PreparedStatement stmt) throws SQLException {
            // The audit row records the values read from the database, not values passed in by the
            // caller.
            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
          }
        }.update();
      }
    }
    // This DELETE runs in every case, whether or not the table is audited and whether or not the
    // row was found.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "DELETE FROM bak_sys_mgt_sys_assoc WHERE bak_sys_mgt_sys_assoc_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }
    }.update();
  }

  /**
   * Instance method for the DAO interface, delegating to the static deleteEntity.
   */
  public void delete(Connection conn, int id) throws SQLException {
    deleteEntity(conn, id);
  }

  ///////////////////////////////////////////////////////////////////
  //  mapped insert/update/delete methods end
  ///////////////////////////////////////////////////////////////////

  ///////////////////////////////////////////////////////////////////
  // SQL Scripts End
  ///////////////////////////////////////////////////////////////////
}
