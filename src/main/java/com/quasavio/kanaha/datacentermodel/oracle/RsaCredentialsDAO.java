/*
 * Reads and writes RSA credentials held in two tables joined on id: credentials_rsa, which holds
 * the key material and user name, and credentials_pep, which holds the type, protocol end point
 * and search key. Every query is an anonymous SqlSelectStatementTemplate subclass that supplies
 * the SQL and binds the placeholders, and each row goes through newRsaCredentials. The private key
 * and pass phrase are decrypted on read and encrypted on write with CryptoUtils.
 * UserCredentialsDAO runs before the credentials_rsa statement on insert and update, and after it
 * on delete. When AuditScope reports the table as auditable, each write also inserts a snapshot
 * row into credentials_rsa_AUD.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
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
 * Implementation of RsaCredentialsDAO that works with Oracle.
 * 
 */
public class RsaCredentialsDAO implements
    com.quasavio.kanaha.datacentermodel.dao.RsaCredentialsDAO {

  /**
   * Constructs a value object from a result set.
   */
  public static RsaCredentials newRsaCredentials(final ResultSet rset) throws SQLException {

    // Columns are read by position, so this order must match the select list of every query in
    // this class: id, credentials_type_id, pep_id, search_key, public_key, private_key,
    // pass_phrase, user_name.
    final RsaCredentials newObject = new RsaCredentials();
    int col = 1;
    newObject.setId(rset.getInt(col++));
    newObject.setCredentialsTypeId(rset.getInt(col++));
    newObject.setProtocolEndPointId(rset.getInt(col++));
    newObject.setSearchKey(rset.getString(col++));
    newObject.setPublicKey(rset.getString(col++));
    // The private key and pass phrase are stored in encrypted form; dbDecrypt reverses the
    // dbEncrypt applied in bindEntity and bindEntityAudit.
    newObject.setPrivateKey(CryptoUtils.dbDecrypt(rset.getString(col++)));
    newObject.setPassPhrase(CryptoUtils.dbDecrypt(rset.getString(col++)));
    newObject.setUsername(rset.getString(col++));

    return newObject;
  }

  /**
   * Internal implementation that allows locking and updating.
   */
  private RsaCredentials findById( final Connection conn, final boolean forUpdate, final int id ) 
      throws SQLException {
    // selectOne maps one joined row to one object, and forUpdate is passed on to the template; the
    // public overload always passes false.
    return (RsaCredentials)
      new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          // The select list, table list and where clause are passed separately. The join a1.id =
          // a2.id pairs each credentials_rsa row with the credentials_pep row that has the same
          // id.
          return new SqlStatement(
              "a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.public_key, " +
              "a1.private_key, a1.pass_phrase, a1.user_name",
              "credentials_rsa a1, credentials_pep a2",
              "a1.id = ? AND a1.id = a2.id", // extends UserCredentials
            null);
        }

        // Binds the only placeholder in the where clause, the requested id at index 1.
        protected void bindParams(final PreparedStatement stmt) throws SQLException {
          int col = 1;
          stmt.setInt(col++, id);
        }

        protected Object getValueObject(final ResultSet rset) 
            throws SQLException {
          return RsaCredentialsDAO.newRsaCredentials(rset);
        }
      }.selectOne(forUpdate);
  }

  /**
   * Finds the RSA entry with the specified identifier.
   */
  public RsaCredentials findById( final Connection conn, final int id ) 
      throws SQLException {
    // Public lookups always use a non-locking read.
    return findById(conn, false, id);
  }

  /**
   * Internal implementation that allows locking and updating.
   */
  private Collection findAll( final Connection conn, final boolean forUpdate ) 
      throws SQLException {
    // There is no bindParams override because this where clause has no placeholders. select
    // returns every joined row as a Collection.
    return new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement(
              "a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.public_key, a1.private_key, a1.pass_phrase, a1.user_name", //$NON-NLS-1$
              "credentials_rsa a1, credentials_pep a2", //$NON-NLS-1$
              "a1.id = a2.id", // extends UserCredentials //$NON-NLS-1$
              null );
        }

        protected Object getValueObject(final ResultSet rset) throws SQLException {
          return RsaCredentialsDAO.newRsaCredentials(rset);
        }
      }.select(forUpdate);
  }

  /**
   * Gets Rsa credentials.
   */
  public Collection findAll( final Connection conn ) 
      throws SQLException {
    // Non-locking variant of the private findAll.
    return findAll(conn, false);
  }

  /**
   * Internal implementation that allows locking and updating.
   */
  private Collection findByProtocolEndPoint( final Connection conn, final boolean forUpdate, final int protocolEndPointId ) 
      throws SQLException {
    // A protocol end point can have many credentials, so this uses select and returns a Collection
    // rather than a single object.
    return new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement(
              "a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.public_key, a1.private_key, a1.pass_phrase, a1.user_name", //$NON-NLS-1$
              "credentials_rsa a1, credentials_pep a2", //$NON-NLS-1$
              "a1.id = a2.id AND a2.pep_id = ?", // extends UserCredentials //$NON-NLS-1$
              null );
        }

        protected void bindParams(final PreparedStatement stmt) throws SQLException {
          int col = 1;
          // Binds the protocol end point id to the a2.pep_id placeholder at index 1.
          stmt.setInt(col++, protocolEndPointId);
        }

        protected Object getValueObject(final ResultSet rset) throws SQLException {
          return RsaCredentialsDAO.newRsaCredentials(rset);
        }
      }.select(forUpdate);
  }

  /**
   * Gets Rsa credentials.
   */
  public Collection findByProtocolEndPoint( final Connection conn, final int protocolEndPointId ) 
      throws SQLException {
    return findByProtocolEndPoint(conn, false, protocolEndPointId);
  }

  /**
   * Internal implementation that allows locking and updating.
   */
  private RsaCredentials findByProtocolEndPointAndSearchKey( final Connection conn, final boolean forUpdate, final int protocolEndPointId, final String searchKey ) 
      throws SQLException {
    // Narrows the protocol end point query to one search key, so it returns one object through
    // selectOne.
    return (RsaCredentials)
      new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement(
              "a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.public_key, a1.private_key, a1.pass_phrase, a1.user_name",
              "credentials_rsa a1, credentials_pep a2",
              "a1.id = a2.id AND (a2.pep_id = ? AND a2.search_key = ?)", // extends UserCredentials
            null);
        }

        // The binding order follows the placeholder order: pep_id at index 1, then search_key at
        // index 2.
        protected void bindParams(final PreparedStatement stmt) throws SQLException {
          int col = 1;
          stmt.setInt(col++, protocolEndPointId);
          stmt.setString(col++, searchKey);
        }

        protected Object getValueObject(final ResultSet rset) 
            throws SQLException {
          return RsaCredentialsDAO.newRsaCredentials(rset);
        }
      }.selectOne(forUpdate);
  }

  /**
   * Finds the RSA credentials entry for the specified protocol end point and search key.
   */
  public RsaCredentials findByProtocolEndPointAndSearchKey( final Connection conn, final int protocolEndPointId, final String searchKey ) 
      throws SQLException {
    // Non-locking variant.
    return findByProtocolEndPointAndSearchKey(conn, false, protocolEndPointId, searchKey);
  }

  /**
   * Internal implementation that allows locking and updating.
   */
  private RsaCredentials findByProtocolEndPointAndUserName( final Connection conn, final boolean forUpdate, final int protocolEndPointId, final String username ) 
      throws SQLException {
    // The user name is compared against a1.user_name, a column of credentials_rsa, while pep_id
    // comes from credentials_pep.
    return (RsaCredentials)
      new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement(
              "a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.public_key, a1.private_key, a1.pass_phrase, a1.user_name",
              "credentials_rsa a1, credentials_pep a2",
              "a1.id = a2.id AND (a2.pep_id = ? AND a1.user_name = ?)", // extends UserCredentials
            null);
        }

        protected void bindParams(final PreparedStatement stmt) throws SQLException {
          int col = 1;
          stmt.setInt(col++, protocolEndPointId);
          // The user name goes to index 2, after the protocol end point id at index 1.
          stmt.setString(col++, username);
        }

        protected Object getValueObject(final ResultSet rset) 
            throws SQLException {
          return RsaCredentialsDAO.newRsaCredentials(rset);
        }
      }.selectOne(forUpdate);
  }

  /**
   * Finds the RSA credentials entry for the specified protocol end point and user name.
   */
  public RsaCredentials findByProtocolEndPointAndUserName( final Connection conn, final int protocolEndPointId, final String username ) 
      throws SQLException {
    // Non-locking variant.
    return findByProtocolEndPointAndUserName(conn, false, protocolEndPointId, username);
  }

  /**
   * Internal implementation that allows locking and updating.
   */
  private Collection findAllBySearchKey( final Connection conn, final boolean forUpdate, final String searchKey ) 
      throws SQLException {
    // Filters on search_key alone, across all protocol end points, so several rows can match and
    // select returns a Collection.
    return new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement(
              "a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.public_key, a1.private_key, a1.pass_phrase, a1.user_name", //$NON-NLS-1$
              "credentials_rsa a1, credentials_pep a2", //$NON-NLS-1$
              "a1.id = a2.id AND a2.search_key = ?", // extends UserCredentials //$NON-NLS-1$
              null );
        }

        protected void bindParams(final PreparedStatement stmt) throws SQLException {
          int col = 1;
          stmt.setString(col++, searchKey);
        }

        protected Object getValueObject(final ResultSet rset) throws SQLException {
          return RsaCredentialsDAO.newRsaCredentials(rset);
        }
      }.select(forUpdate);
  }

  /**
   * Gets Rsa credentials.
   */
  public Collection findAllBySearchKey( final Connection conn, final String searchKey ) 
      throws SQLException {
    // Non-locking variant.
    return findAllBySearchKey(conn, false, searchKey);
  }

  /**
   * Internal implementation that allows locking and updating.
   */
  private RsaCredentials findByPrimaryKey( final Connection conn, final boolean forUpdate, final int id ) 
      throws SQLException {
    // Runs the same query and bindings as the private findById, with a1.id = ? as the only
    // placeholder.
    return (RsaCredentials)
      new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement(
              "a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.public_key, a1.private_key, a1.pass_phrase, a1.user_name",
              "credentials_rsa a1, credentials_pep a2",
              "a1.id = ? AND a1.id = a2.id", // extends UserCredentials
            null);
        }

        protected void bindParams(final PreparedStatement stmt) throws SQLException {
          int col = 1;
          stmt.setInt(col++, id);
        }

        protected Object getValueObject(final ResultSet rset) 
            throws SQLException {
          return RsaCredentialsDAO.newRsaCredentials(rset);
        }
      }.selectOne(forUpdate);
  }

  /**
   * Finds the RsaCredentials entry with the specified identifier.
   */
  public RsaCredentials findByPrimaryKey( final Connection conn, final int id ) 
      throws SQLException {
    // Non-locking variant.
    return findByPrimaryKey(conn, false, id);
  }

  /**
   * Binds entity columns to a prepared statement.
   * @return the last column number bound on the prepared statement.
   */
  protected static int bindEntity( final PreparedStatement stmt, final int id, final RsaCredentials value ) 
      throws SQLException {
    // The bind order fits both the INSERT column list (public_key, private_key, pass_phrase,
    // user_name, id) and the UPDATE statement (four SET columns, then WHERE id = ?), which is why
    // the id is bound last.
    int col = 1;
    stmt.setString(col++, value.getPublicKey());
    // Only the private key and pass phrase are encrypted before they are stored. The public key
    // and user name are bound as they are.
    stmt.setString(col++, CryptoUtils.dbEncrypt(value.getPrivateKey()));
    stmt.setString(col++, CryptoUtils.dbEncrypt(value.getPassPhrase()));
    stmt.setString(col++, value.getUsername());

    stmt.setInt(col++, id);

    // Five values are bound, so col ends at 6 and the method returns 5, the index of the last
    // placeholder filled.
    return col-1;
  }

  /** Binds an audit entity to a prepared statement. */
  protected static void bindEntityAudit( final PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final RsaCredentials value ) 
      throws SQLException {
    // Fills the ten placeholders of the credentials_rsa_AUD insert in column order: audit_id,
    // audit_time, audit_username, audit_business_context and audit_operation_type_id, then the row
    // id and its four data columns.
    int col = 1;
    stmt.setInt(col++, auditOperationId);

    // The audit time is taken when the parameters are bound, not when the operation was requested.
    SqlStatementHelper.setDate(stmt, col++, new Date());
    stmt.setString(col++, AuditManager.getAuditUserName());
    // Each audit row written by this class gets this fixed business context.
    stmt.setString(col++, "No business context"); //$NON-NLS-1$

    stmt.setInt(col++, auditOperationTypeId);
    // The audited id comes from the value object, so callers must have set it. insert does this,
    // and deleteEntity uses the row it loads.
    stmt.setInt(col++, value.getId());
    stmt.setString(col++, value.getPublicKey());
    // The audit copy stores the same encrypted form as the main table, so audit rows never hold
    // the plain private key or pass phrase.
    stmt.setString(col++, CryptoUtils.dbEncrypt(value.getPrivateKey()));
    stmt.setString(col++, CryptoUtils.dbEncrypt(value.getPassPhrase()));
    stmt.setString(col++, value.getUsername());

  }

  /**
   * Adds a new entry.
   */
  public static void insertEntity( final Connection conn, final RsaCredentials value ) 
      throws SQLException {

    // The UserCredentialsDAO insert runs before the credentials_rsa row is written, and both use
    // value.getId(), so the id must already be assigned.
    UserCredentialsDAO.insertEntity(conn, value);
    new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO credentials_rsa (public_key, private_key, pass_phrase, user_name, id) VALUES (?, ?, ?, ?, ?)"; //$NON-NLS-1$
        }

        protected void bindParams(final PreparedStatement stmt) throws SQLException {
          bindEntity(stmt, value.getId(), value);
        }
      }.update();

    // Perform audit processing when appropriate
    if (AuditScope.isTableAuditable(conn, "credentials_rsa", 1)) { //$NON-NLS-1$
      // An audit id is taken from the sq_audit_id sequence only when auditing is on, so no
      // sequence value is used otherwise.
      final int auditOperationId = com.quasavio.kanaha.datacentermodel.util.DatabaseHelper.getNextId(conn, "sq_audit_id"); //$NON-NLS-1$

      
      new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            // The audit insert reuses bindEntityAudit, so its column list must stay in step with
            // that method's bind order.
            return "INSERT INTO credentials_rsa_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, public_key, private_key, pass_phrase, user_name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"; //$NON-NLS-1$
          }

          protected void bindParams(final PreparedStatement stmt) throws SQLException {
            bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
          }
        }.update();

    } // if audit facility is on
  }

  /**
   * Adds a new entry.
   */
  public int insert( final Connection conn, final RsaCredentials value ) 
      throws SQLException {
    
    // A negative id means no id has been assigned yet. For example, getId() of -1 draws the next
    // value from sq_credentials, while getId() of 0 or 42 is kept as it is.
    int id = value.getId() >= 0 ? value.getId()
      : com.quasavio.kanaha.datacentermodel.util.DatabaseHelper.getNextId(conn, "sq_credentials");
    // The id is stored on the value before insertEntity, because both the UserCredentialsDAO
    // insert and bindEntity read value.getId().
    value.setId(id);
    insertEntity(conn, value);
    // Returns the id the row was stored under, whether it was supplied or drawn from the sequence.
    return id;
  }

  /**
   * Updates an entry.
   */
  public static void updateEntity( final Connection conn, final RsaCredentials value ) 
      throws SQLException {

    // UserCredentialsDAO is updated first, and then the credentials_rsa columns are rewritten by
    // id.
    UserCredentialsDAO.updateEntity(conn, value);
    new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "UPDATE credentials_rsa SET public_key = ?, private_key = ?, pass_phrase = ?, user_name = ? WHERE id = ?"; //$NON-NLS-1$
        }

        protected void bindParams(final PreparedStatement stmt) throws SQLException {
          // bindEntity puts the id last, which matches WHERE id = ? at the end of the UPDATE.
          bindEntity(stmt, value.getId(), value);
        }
      }.update();

    // Perform audit processing when appropriate
    if (AuditScope.isTableAuditable(conn, "credentials_rsa", 1)) { //$NON-NLS-1$
      // The audit row records the values after the update, taken from the value object and not
      // read back from the database.
      final int auditOperationId = com.quasavio.kanaha.datacentermodel.util.DatabaseHelper.getNextId(conn, "sq_audit_id"); //$NON-NLS-1$

      
      new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return "INSERT INTO credentials_rsa_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, public_key, private_key, pass_phrase, user_name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"; //$NON-NLS-1$
          }

          protected void bindParams(final PreparedStatement stmt) throws SQLException {
            // Same snapshot as on insert; only the operation type id differs.
            bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
          }
        }.update();

    } // if audit facility is on
  }

  /**
   * Updates an entry.
   */
  public void update( final Connection conn, final RsaCredentials value ) 
      throws SQLException {
    
    // Delegates to the static updateEntity, which does all the work.
    updateEntity(conn, value);
  }

  /**
   * Deletes an entry.
   */
  public static void deleteEntity( final Connection conn, final int id ) 
      throws SQLException {

    // Perform audit processing when appropriate
    if (AuditScope.isTableAuditable(conn, "credentials_rsa", 1)) {  //$NON-NLS-1$
      // Load the current row so it can be written to the audit table before deletion
      final RsaCredentials value = (RsaCredentials)
        new SqlSelectStatementTemplate(conn) {
        // Uses the same join and columns as findById, read without a lock through
        // selectOne(false).
        protected SqlStatement getSql() {
          return new SqlStatement(
              "a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.public_key, a1.private_key, a1.pass_phrase, a1.user_name",
              "credentials_rsa a1, credentials_pep a2",
              "a1.id = ? AND a1.id = a2.id", // extends UserCredentials
            null);
        }

        protected void bindParams(final PreparedStatement stmt) throws SQLException {
          int col = 1;
          stmt.setInt(col++, id);
        }

        protected Object getValueObject(final ResultSet rset) 
            throws SQLException {
          return RsaCredentialsDAO.newRsaCredentials(rset);
        }
      }.selectOne(false);

      // If no joined row exists for this id, no audit row is written, but both deletes below still
      // run.
      if (value != null) {
        // The audit id is drawn only after the row is found, so a missing row uses no value from
        // sq_audit_id.
        final int auditOperationId = com.quasavio.kanaha.datacentermodel.util.DatabaseHelper.getNextId(conn, "sq_audit_id"); //$NON-NLS-1$

        
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
              return "INSERT INTO credentials_rsa_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, public_key, private_key, pass_phrase, user_name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"; //$NON-NLS-1$
            }

            protected void bindParams(final PreparedStatement stmt) throws SQLException {
              // The snapshot taken before deletion is written with the DELETE operation type.
              bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
            }
          }.update();

      }
    } // if audit facility is on

    // The credentials_rsa row is removed before UserCredentialsDAO.deleteEntity runs, the reverse
    // of the insert order.
    new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "DELETE FROM credentials_rsa WHERE id = ?"; //$NON-NLS-1$
        }

        protected void bindParams(final PreparedStatement stmt) throws SQLException {
          int col = 1;
          stmt.setInt(col++, id);
        }
      }.update();

    // Runs last, after the credentials_rsa row for this id has been deleted.
    UserCredentialsDAO.deleteEntity(conn, id);
  }

  /**
   * Deletes an entry.
   */
  public void delete( final Connection conn, final int id ) 
      throws SQLException {
    
    // Delegates to the static deleteEntity; the audit write and both deletes all run on the given
    // connection.
    deleteEntity(conn, id);
  }

}
