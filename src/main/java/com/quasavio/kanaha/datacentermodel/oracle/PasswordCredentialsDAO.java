/*
 * Reads and writes password credentials whose fields are split across two tables that share an id.
 * credentials_password holds the user name, the encrypted password and enable password, and the
 * key fingerprint; credentials_pep holds the credentials type, protocol end point and search key.
 * Each finder builds an anonymous SqlSelectStatementTemplate with the same eight-column join,
 * binds its own parameters and maps rows through newPasswordCredentials. The static insert, update
 * and delete methods also call UserCredentialsDAO: first on insert and update, last on delete.
 * When table auditing is on, they add a row to credentials_password_AUD.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;
import com.quasavio.kanaha.util.CryptoUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Oracle based implementation of PasswordCredentialsDAO interface.
 * @see com.quasavio.kanaha.datacentermodel.dao.PasswordCredentialsDAO
 */
public class PasswordCredentialsDAO
  implements com.quasavio.kanaha.datacentermodel.dao.PasswordCredentialsDAO
{
  /**
   * Maps the current row by position, so the column order must match the select list every finder
   * uses: id, type, end point, search key, user name, password, enable password, fingerprint.
   * Columns 6 and 7 are passed through CryptoUtils.dbDecrypt, the counterpart of the dbEncrypt
   * calls in bindEntity. Under JDBC, getInt returns 0 for a SQL NULL.
   */
  public static PasswordCredentials newPasswordCredentials(ResultSet rset) throws SQLException {
    PasswordCredentials newObject = new PasswordCredentials();
    newObject.setId(rset.getInt(1));
    newObject.setCredentialsTypeId(rset.getInt(2));
    newObject.setProtocolEndPointId(rset.getInt(3));
    newObject.setSearchKey(rset.getString(4));
    newObject.setUsername(rset.getString(5));
    newObject.setPassword(CryptoUtils.dbDecrypt(rset.getString(6)));
    newObject.setEnablePassword(CryptoUtils.dbDecrypt(rset.getString(7)));
    newObject.setKeyFingerPrint(rset.getString(8));
    return newObject;
  }

  /**
   * Returns the single credential with the given id, or whatever selectOne yields when no row
   * matches. Because the query is an inner join, a credentials_password row without a matching
   * credentials_pep row is not found. forUpdate is passed straight to selectOne.
   */
  private PasswordCredentials findById(Connection conn, boolean forUpdate, final int id) throws SQLException {
    return (PasswordCredentials)(new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.user_name, a1.password, a1.enable_password, a1.key_fingerprint", "credentials_password a1, credentials_pep a2", "a1.id = ? AND a1.id = a2.id", null);
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPasswordCredentials(rset);
      }
    }).selectOne(forUpdate);
  }

  /**
   * The public lookup always reads without the forUpdate flag.
   */
  public PasswordCredentials findById(Connection conn, int id) throws SQLException {
    return findById(conn, false, id);
  }

  /**
   * Lists every credential that has rows in both tables, joined on their shared id.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    return (new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.user_name, a1.password, a1.enable_password, a1.key_fingerprint", "credentials_password a1, credentials_pep a2", "a1.id = a2.id", null);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPasswordCredentials(rset);
      }
    }).select(forUpdate);
  }

  /**
   * Public form, again always without forUpdate.
   */
  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  /**
   * Returns all credentials attached to one protocol end point. A single end point can have
   * several rows, so this uses select rather than selectOne.
   */
  private Collection findByProtocolEndPoint(Connection conn, boolean forUpdate, final int protocolEndPointId) throws SQLException {
    return (new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.user_name, a1.password, a1.enable_password, a1.key_fingerprint", "credentials_password a1, credentials_pep a2", "a1.id = a2.id AND a2.pep_id = ?", null);
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, protocolEndPointId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPasswordCredentials(rset);
      }
    }).select(forUpdate);
  }

  public Collection findByProtocolEndPoint(Connection conn, int protocolEndPointId) throws SQLException {
    return findByProtocolEndPoint(conn, false, protocolEndPointId);
  }

  /**
   * Looks up one credential by protocol end point and search key together. Both columns live in
   * credentials_pep, so the filter applies to a2.
   */
  private PasswordCredentials findByProtocolEndPointAndSearchKey(Connection conn, boolean forUpdate, final int protocolEndPointId, final String searchKey) throws SQLException {
    return (PasswordCredentials)(new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.user_name, a1.password, a1.enable_password, a1.key_fingerprint", "credentials_password a1, credentials_pep a2", "a1.id = a2.id AND (a2.pep_id = ? AND a2.search_key = ?)", null);
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, protocolEndPointId);
        stmt.setString(2, searchKey);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPasswordCredentials(rset);
      }
    }).selectOne(forUpdate);
  }

  public PasswordCredentials findByProtocolEndPointAndSearchKey(Connection conn, int protocolEndPointId, String searchKey) throws SQLException {
    return findByProtocolEndPointAndSearchKey(conn, false, protocolEndPointId, searchKey);
  }

  /**
   * Same as the search-key lookup, except the user name is matched on credentials_password
   * (a1.user_name) instead of a search key on credentials_pep.
   */
  private PasswordCredentials findByProtocolEndPointAndUserName(Connection conn, boolean forUpdate, final int protocolEndPointId, final String username) throws SQLException {
    return (PasswordCredentials)(new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.user_name, a1.password, a1.enable_password, a1.key_fingerprint", "credentials_password a1, credentials_pep a2", "a1.id = a2.id AND (a2.pep_id = ? AND a1.user_name = ?)", null);
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, protocolEndPointId);
        stmt.setString(2, username);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPasswordCredentials(rset);
      }
    }).selectOne(forUpdate);
  }

  public PasswordCredentials findByProtocolEndPointAndUserName(Connection conn, int protocolEndPointId, String username) throws SQLException {
    return findByProtocolEndPointAndUserName(conn, false, protocolEndPointId, username);
  }

  /**
   * Runs the same query and binding as findById, so both lookups return the same result for the
   * same id.
   */
  private PasswordCredentials findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
    return (PasswordCredentials)(new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.user_name, a1.password, a1.enable_password, a1.key_fingerprint", "credentials_password a1, credentials_pep a2", "a1.id = ? AND a1.id = a2.id", null);
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPasswordCredentials(rset);
      }
    }).selectOne(forUpdate);
  }

  public PasswordCredentials findByPrimaryKey(Connection conn, int id) throws SQLException {
    return findByPrimaryKey(conn, false, id);
  }

  /**
   * The parameter order serves both the INSERT and the UPDATE statement: four data columns first,
   * then the id. The id fills the last VALUES slot on insert and the WHERE id = ? on update. Both
   * passwords are encrypted before binding. The return value 5 is the number of parameters bound.
   */
  protected static int bindEntity(PreparedStatement stmt, int id, PasswordCredentials value) throws SQLException {
    stmt.setString(1, value.getUsername());
    stmt.setString(2, CryptoUtils.dbEncrypt(value.getPassword()));
    stmt.setString(3, CryptoUtils.dbEncrypt(value.getEnablePassword()));
    stmt.setString(4, value.getKeyFingerPrint());
    stmt.setInt(5, id);
    return 5;
  }

  /**
   * Binds the ten parameters in the column order of the credentials_password_AUD insert. The audit
   * time is the moment of binding, the user comes from AuditManager, and the business context is
   * always the fixed text. Passwords are stored encrypted in the audit row as well.
   */
  protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, PasswordCredentials value) throws SQLException {
    stmt.setInt(1, auditOperationId);
    SqlStatementHelper.setDate(stmt, 2, new Date());
    stmt.setString(3, AuditManager.getAuditUserName());
    stmt.setString(4, "No business context");
    stmt.setInt(5, auditOperationTypeId);
    stmt.setInt(6, value.getId());
    stmt.setString(7, value.getUsername());
    stmt.setString(8, CryptoUtils.dbEncrypt(value.getPassword()));
    stmt.setString(9, CryptoUtils.dbEncrypt(value.getEnablePassword()));
    stmt.setString(10, value.getKeyFingerPrint());
  }

  /**
   * Expects value.getId() to be set already, because the id is bound into the insert; insert()
   * takes care of this. UserCredentialsDAO.insertEntity runs before the credentials_password row
   * is written, and the audit row is written last.
   */
  public static void insertEntity(Connection conn, final PasswordCredentials value) throws SQLException {
    UserCredentialsDAO.insertEntity(conn, value);
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "INSERT INTO credentials_password (user_name, password, enable_password, key_fingerprint, id) VALUES (?, ?, ?, ?, ?)";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getId(), value);
      }
    }.update();
    // Auditing is decided per call for this table. Each audit row takes a fresh id from the
    // sq_audit_id sequence.
    if (AuditScope.isTableAuditable(conn, "credentials_password", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO credentials_password_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, user_name, password, enable_password, key_fingerprint) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      }.update();
    }
  }

  /**
   * A non-negative id on the value is kept as given, including 0. A negative id is replaced with
   * the next value from sq_credentials. For example, with id -1 and a sequence value of 42, the
   * value is set to 42 before insertEntity runs, and 42 is returned. The caller's object is
   * modified in place.
   */
  public int insert(Connection conn, final PasswordCredentials value) throws SQLException {
    int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_credentials");
    value.setId(id);
    insertEntity(conn, value);
    return id;
  }

  /**
   * Matches the row by value.getId() and overwrites all four columns, so fields left null on the
   * value are written as null. The audit row records the new values, not the old ones.
   */
  public static void updateEntity(Connection conn, final PasswordCredentials value) throws SQLException {
    UserCredentialsDAO.updateEntity(conn, value);
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "UPDATE credentials_password SET user_name = ?, password = ?, enable_password = ?, key_fingerprint = ? WHERE id = ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getId(), value);
      }
    }.update();
    if (AuditScope.isTableAuditable(conn, "credentials_password", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO credentials_password_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, user_name, password, enable_password, key_fingerprint) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
        }
      }.update();
    }
  }

  /**
   * Delegates to the static updateEntity without any extra checks.
   */
  public void update(Connection conn, PasswordCredentials value) throws SQLException {
    updateEntity(conn, value);
  }

  /**
   * The steps run in the reverse of insert order: the audit row first, then the
   * credentials_password row, then UserCredentialsDAO.deleteEntity last.
   */
  public static void deleteEntity(Connection conn, final int id) throws SQLException {
    // The current row has to be read before deleting, because the audit row stores the values as
    // they were just before removal.
    if (AuditScope.isTableAuditable(conn, "credentials_password", 1)) {
      final PasswordCredentials value = (PasswordCredentials)(new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement("a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.user_name, a1.password, a1.enable_password, a1.key_fingerprint", "credentials_password a1, credentials_pep a2", "a1.id = ? AND a1.id = a2.id", null);
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setInt(1, id);
        }
        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newPasswordCredentials(rset);
        }
      }).selectOne(false);
      // If no joined row exists, no audit row is written, but the delete below still runs.
      if (value != null) {
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return "INSERT INTO credentials_password_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, user_name, password, enable_password, key_fingerprint) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }
          protected void bindParams(PreparedStatement stmt) throws SQLException {
            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
          }
        }.update();
      }
    }
    // Runs whether or not auditing is enabled and whether or not a row was found.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "DELETE FROM credentials_password WHERE id = ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }
    }.update();
    // Runs only after the credentials_password row for this id has been removed.
    UserCredentialsDAO.deleteEntity(conn, id);
  }

  public void delete(Connection conn, int id) throws SQLException {
    deleteEntity(conn, id);
  }

}
