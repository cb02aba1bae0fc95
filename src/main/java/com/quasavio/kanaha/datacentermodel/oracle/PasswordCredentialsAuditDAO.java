/*
 * Reads and writes rows of the credentials_password_aud audit table as PasswordCredentialsAudit
 * objects. Both password columns are encrypted with CryptoUtils on the way in and decrypted on the
 * way out. Each operation builds an anonymous statement template that supplies the SQL, the
 * parameter binding and, for queries, the row mapping. Every query selects FIELDS and orders by
 * audit_time descending. Each public finder delegates to a private twin with forUpdate set to
 * false. The caller owns the connection passed to every method.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.PasswordCredentialsAudit;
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
 * DAO for Audit implementation of the entity PasswordCredentials.
 */
public class PasswordCredentialsAuditDAO {

  /**
   * The column order here must match the positional reads in newPasswordCredentialsAudit, which
   * start at 1, so adding or moving a column means changing both.
   */
  protected static final String FIELDS=
    " pcred.audit_id"+
    " ,pcred.audit_time"+
    " ,pcred.audit_username"+
    " ,pcred.audit_business_context"+
    " ,pcred.audit_operation_type_id"+
    " ,pcred.id"+
    " ,pcred.user_name"+
    " ,pcred.password"+
    " ,pcred.enable_password"+
    " ,pcred.key_fingerprint";

  //************ Utility methods ***********************
    
  /**
   * Factory for data value object.
   *
   * @param rset jdbc result set
   * @return data value object
   * @throws SQLException
   */
  protected PasswordCredentialsAudit newPasswordCredentialsAudit(ResultSet rset) throws SQLException {
    // Reads the ten columns by position in FIELDS order. The password and enable_password columns
    // are passed through CryptoUtils.dbDecrypt before being stored.
    PasswordCredentialsAudit newObject=new PasswordCredentialsAudit();
    int index = 1;
    newObject.setAuditId(rset.getInt(index++));
    newObject.setAuditTime(rset.getTimestamp(index++));
    newObject.setAuditUsername(rset.getString(index++));
    newObject.setAuditBusinessContext(rset.getString(index++));
    newObject.setAuditOperationTypeId(rset.getInt(index++));
    newObject.setId(rset.getInt(index++));
    newObject.setUsername(rset.getString(index++));
    newObject.setPassword(CryptoUtils.dbDecrypt(rset.getString(index++)));
    newObject.setEnablePassword(CryptoUtils.dbDecrypt(rset.getString(index++)));
    newObject.setKeyFingerPrint(rset.getString(index++));
    return newObject;
  }

  /**
   * @param stmt
   * @param auditId
   * @param value
   * @throws SQLException
   */
  protected void bindPasswordCredentials(PreparedStatement stmt, int auditId, PasswordCredentialsAudit value) throws SQLException {
    // Fills the ten INSERT placeholders in column order. The id comes from the auditId argument
    // rather than from the value, so the id chosen by insert is the one written. Both passwords
    // are encrypted with CryptoUtils.dbEncrypt before binding.
    int index = 1;
    stmt.setInt(index++, auditId);
    SqlStatementHelper.setDate(stmt, index++, value.getAuditTime());
    stmt.setString(index++, value.getAuditUsername());
    stmt.setString(index++, value.getAuditBusinessContext());
    stmt.setInt(index++, value.getAuditOperationTypeId());
    stmt.setInt(index++, value.getId());
    stmt.setString(index++, value.getUsername());
    stmt.setString(index++, CryptoUtils.dbEncrypt(value.getPassword()));
    stmt.setString(index++, CryptoUtils.dbEncrypt(value.getEnablePassword()));
    stmt.setString(index++, value.getKeyFingerPrint());
  }
    
  //************ CRUD methods **************************
    
  /**
   * Inserts a value in the database.
   *
   * @param value value to be inserted
   * @return the audit id of the inserted row
   * @throws SQLException
   */
  public int insert(Connection conn, final PasswordCredentialsAudit value) throws SQLException {
    // A non-negative audit id on the value is kept as it is, and a negative one takes the next
    // value of sq_audit_id. For example, -1 draws a fresh id while 0 is written as 0. The value
    // object is not updated, so callers must use the returned id.
    final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
    // update() runs the subclass's SQL on the given connection after bindParams has filled the
    // placeholders.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return
          " INSERT INTO credentials_password_aud ("+
          "    audit_id,"+
          "    audit_time,"+
          "    audit_username,"+
          "    audit_business_context,"+
          "    audit_operation_type_id,"+
          "    id,"+
          "    user_name,"+
          "    password,"+
          "    enable_password,"+
          "    key_fingerprint"+
          " )"+
          " VALUES ("+
          " ?,"+
          " ?,"+
          " ?,"+
          " ?,"+
          " ?,"+
          " ?,"+
          " ?,"+
          " ?,"+
          " ?,"+
          " ?)";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindPasswordCredentials(stmt, auditId, value);
      }
    }.update();
    return auditId;
  }
      
  /**
   * Deletes a value from the database.
   *
   * @param auditId the audit id
   * @throws SQLException
   */
  public void delete(Connection conn, final int auditId) throws SQLException {
    // The update count is discarded, so an audit id with no matching row changes nothing and is
    // not reported.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return
          " DELETE FROM credentials_password_aud"+
          " WHERE audit_id = ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
    }.update();
  }
    
  /**
   * Deletes obsolete audit.
   * 
   * @param endTime
   * @throws SQLException
   */
  public void obsolete(Connection conn, final java.util.Date endTime) throws SQLException {
    // The bound is inclusive, so rows stamped exactly at endTime are deleted too.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return
          " DELETE FROM credentials_password_aud"+
          " WHERE audit_time <= ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
    }.update();
  }

  /**
   * A null WHERE clause returns every audit row, newest first. The forUpdate flag goes straight to
   * the template's select, and no public caller sets it to true.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    Collection coll = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "credentials_password_aud"+
          " pcred",
          null,
          "pcred.audit_time DESC");
      }
      // Called once per result row, and each finder reuses the same positional mapper.
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPasswordCredentialsAudit(rset);
      }
    }.select(forUpdate);
    return coll;
  }

  /**
   * @return PasswordCredentialsAudit value object collection
   * @throws SQLException
   */
  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  private PasswordCredentialsAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
    // Uses selectOne rather than select, and the cast narrows its Object result to the audit type.
    PasswordCredentialsAudit obj = (PasswordCredentialsAudit) new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
           "credentials_password_aud"+
           " pcred",
          "pcred.audit_id = ?",
          "pcred.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPasswordCredentialsAudit(rset);
      }
    }.selectOne(forUpdate);
    return obj;
  }
  
  /**
   * Retrieves the value object with the given audit id.
   *
   * @return found value object
   * @throws SQLException
   */
  public PasswordCredentialsAudit findByAuditId(Connection conn, int auditId) throws SQLException {
    return findByAuditId(conn, false, auditId);
  }
  
  private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
    // Both ends are inclusive, so equal start and end times return the rows stamped at exactly
    // that instant. Placeholders 1 and 2 take start then end, in WHERE order.
    Collection coll = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "credentials_password_aud"+
          " pcred",
          "pcred.audit_time >= ? AND pcred.audit_time <= ?",
          "pcred.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPasswordCredentialsAudit(rset);
      }
    }.select(forUpdate);
    return coll;
  }
  
  /**
   * @param startTime
   * @param endTime
   * @return the list of audit data between startTime and endTime
   * @throws SQLException
   */
  public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
    return findByTime(conn, false, startTime, endTime);
  }
  
  private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
    // This range has no upper bound and returns every row at or after startTime.
    Collection coll = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "credentials_password_aud"+
          " pcred",
          "pcred.audit_time >= ?",
          "pcred.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPasswordCredentialsAudit(rset);
      }
    }.select(forUpdate);
    return coll;
  }
  
  /**
   * @param startTime
   * @return the list of audit data after startTime
   * @throws SQLException
   */
  public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
    return findByStartTime(conn, false, startTime);
  }

  private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
    // Uses the same inclusive bound as obsolete, so for a given endTime it lists exactly the rows
    // obsolete would delete.
    Collection coll = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "credentials_password_aud"+
          " pcred",
          "pcred.audit_time <= ?",
          "pcred.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPasswordCredentialsAudit(rset);
      }
    }.select(forUpdate);
    return coll;
  }
  
  /**
   * @param endTime
   * @return the list of audit data before endTime
   * @throws SQLException
   */
  public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
    return findByEndTime(conn, false, endTime);
  }

  private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
    // Filters on audit_username, the user recorded for the audit entry, not on the credential's
    // user_name column.
    Collection coll = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "credentials_password_aud"+
          " pcred",
          "pcred.audit_username = ?",
          "pcred.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPasswordCredentialsAudit(rset);
      }
    }.select(forUpdate);
    return coll;
  }
  
  /**
   * @param username
   * @return Collection of PasswordCredentialsAudit
   * @throws SQLException
   */
  public Collection findByUserName(Connection conn, String username) throws SQLException {
    return findByUserName(conn, false, username);
  }

  private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
    // Binds the username first and then the two inclusive time bounds, following the order of the
    // placeholders in the WHERE clause.
    Collection coll = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          FIELDS,
          "credentials_password_aud"+
          " pcred",
          "pcred.audit_username = ? AND pcred.audit_time >= ? AND pcred.audit_time <= ?",
          "pcred.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPasswordCredentialsAudit(rset);
      }
    }.select(forUpdate);
    return coll;
  }
  
  /**
   * @param username
   * @param startTime
   * @param endTime
   * @return Collection of PasswordCredentialsAudit
   * @throws SQLException
   */
  public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }
  
  
}
