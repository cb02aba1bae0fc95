/*
 * Reads and writes rows of the sp_subscription table over a JDBC connection the caller passes in,
 * turning each row into an SPSubscription and back. Each query or write is an anonymous
 * SqlSelectStatementTemplate or SqlUpdateStatementTemplate subclass that supplies the SQL and
 * binds the parameters; selects also map each row through newSPSubscription. Public finders
 * delegate to private variants with the forUpdate flag set to false, while insert, update and
 * delete delegate to static entity methods. When AuditScope reports the table as auditable, a
 * write also adds a row to sp_subscription_AUD, after the change for inserts and updates and
 * before it for deletes.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SPSubscription;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

/**
 * Shares its simple name with the interface it implements, which is why the interface is written
 * fully qualified.
 */
public class SPSubscriptionDAO implements com.quasavio.kanaha.datacentermodel.dao.SPSubscriptionDAO {
  /**
   * Builds an SPSubscription from the current row by column position, so it depends on the select
   * list order every query here uses: id, name, description, subscriber_dn, owner_dn, owner_type,
   * subscribe_date, status, last_modified_time, start_time, end_time, contract_key. Adding or
   * reordering a column in any select list means changing these indices too.
   */
  public static SPSubscription newSPSubscription(java.sql.ResultSet rset) throws java.sql.SQLException {
    SPSubscription newObject = new SPSubscription();
    newObject.setSpSubscriptionId(rset.getInt(1));
    newObject.setSubscriptionName(rset.getString(2));
    newObject.setDescription(rset.getString(3));
    // Column 4 is subscriber_dn and column 5 is owner_dn; the bean stores them as subscriberId and
    // ownerId.
    newObject.setSubscriberId(rset.getString(4));
    newObject.setOwnerId(rset.getString(5));
    newObject.setOwnerType(rset.getString(6));
    newObject.setSubscribeDate(rset.getTimestamp(7));
    newObject.setStatus(rset.getString(8));
    // Column 9 is last_modified_time, kept on the bean as lastModifiedStatusTime.
    newObject.setLastModifiedStatusTime(rset.getTimestamp(9));
    newObject.setStartTime(rset.getTimestamp(10));
    newObject.setEndTime(rset.getTimestamp(11));
    newObject.setContractKey(rset.getString(12));
    return newObject;
  }
  
  /**
   * Looks up a single row by id; forUpdate goes straight to selectOne, and the only caller in this
   * class is the public overload below.
   */
  private SPSubscription findByPrimaryKey(java.sql.Connection conn, boolean forUpdate, final int spSubscriptionId) throws java.sql.SQLException {
    return (SPSubscription) new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // The arguments are select list, from clause, where clause and order by; a null order by
        // leaves row order to the database.
        return new SqlStatement("a1.sp_subscription_id, a1.subscription_name, a1.description, a1.subscriber_dn, a1.owner_dn, a1.owner_type, a1.subscribe_date, a1.status, a1.last_modified_time, a1.start_time, a1.end_time, a1.contract_key", "sp_subscription a1", "a1.sp_subscription_id = ?", null);
      }
      protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
        stmt.setInt(1, spSubscriptionId);
      }
      protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
        return newSPSubscription(rset);
      }
    }.selectOne(forUpdate);
  }

  /**
   * Public lookups always pass false for forUpdate.
   */
  public SPSubscription findByPrimaryKey(java.sql.Connection conn, int spSubscriptionId) throws java.sql.SQLException {
    return findByPrimaryKey(conn, false, spSubscriptionId);
  }

  /**
   * Returns every row whose name equals the argument exactly, as a collection in no specified
   * order since no order by is given.
   */
  private java.util.Collection findByName(java.sql.Connection conn, boolean forUpdate, final String subscriptionName) throws java.sql.SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.sp_subscription_id, a1.subscription_name, a1.description, a1.subscriber_dn, a1.owner_dn, a1.owner_type, a1.subscribe_date, a1.status, a1.last_modified_time, a1.start_time, a1.end_time, a1.contract_key", "sp_subscription a1", "a1.subscription_name = ?", null);
      }
      protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
        stmt.setString(1, subscriptionName);
      }
      protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
        return newSPSubscription(rset);
      }
    }.select(forUpdate);
  }

  public java.util.Collection findByName(java.sql.Connection conn, String subscriptionName) throws java.sql.SQLException {
    return findByName(conn, false, subscriptionName);
  }

  private java.util.Collection findBySubscriber(java.sql.Connection conn, boolean forUpdate, final String subscriberId) throws java.sql.SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // Sorted by id descending, so a subscriber owning ids 7 and 12 gets 12 first.
        return new SqlStatement("a1.sp_subscription_id, a1.subscription_name, a1.description, a1.subscriber_dn, a1.owner_dn, a1.owner_type, a1.subscribe_date, a1.status, a1.last_modified_time, a1.start_time, a1.end_time, a1.contract_key", "sp_subscription a1", "a1.subscriber_dn = ?", "a1.sp_subscription_id DESC");
      }
      protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
        stmt.setString(1, subscriberId);
      }
      protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
        return newSPSubscription(rset);
      }
    }.select(forUpdate);
  }

  public java.util.Collection findBySubscriber(java.sql.Connection conn, String subscriberId) throws java.sql.SQLException {
    return findBySubscriber(conn, false, subscriberId);
  }

  private java.util.Collection findByOwner(java.sql.Connection conn, boolean forUpdate, final String ownerId) throws java.sql.SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // Uses the same id-descending order as findBySubscriber.
        return new SqlStatement("a1.sp_subscription_id, a1.subscription_name, a1.description, a1.subscriber_dn, a1.owner_dn, a1.owner_type, a1.subscribe_date, a1.status, a1.last_modified_time, a1.start_time, a1.end_time, a1.contract_key", "sp_subscription a1", "a1.owner_dn = ?", "a1.sp_subscription_id DESC");
      }
      protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
        stmt.setString(1, ownerId);
      }
      protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
        return newSPSubscription(rset);
      }
    }.select(forUpdate);
  }

  public java.util.Collection findByOwner(java.sql.Connection conn, String ownerId) throws java.sql.SQLException {
    return findByOwner(conn, false, ownerId);
  }

  private java.util.Collection findByStatus(java.sql.Connection conn, boolean forUpdate, final String status) throws java.sql.SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // Also sorted by id descending.
        return new SqlStatement("a1.sp_subscription_id, a1.subscription_name, a1.description, a1.subscriber_dn, a1.owner_dn, a1.owner_type, a1.subscribe_date, a1.status, a1.last_modified_time, a1.start_time, a1.end_time, a1.contract_key", "sp_subscription a1", "a1.status = ?", "a1.sp_subscription_id DESC");
      }
      protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
        stmt.setString(1, status);
      }
      protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
        return newSPSubscription(rset);
      }
    }.select(forUpdate);
  }

  public java.util.Collection findByStatus(java.sql.Connection conn, String status) throws java.sql.SQLException {
    return findByStatus(conn, false, status);
  }

  private java.util.Collection findByContractKey(java.sql.Connection conn, boolean forUpdate, final String contractKey) throws java.sql.SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // Exact match on contract_key with no order by, so the collection order is unspecified.
        return new SqlStatement("a1.sp_subscription_id, a1.subscription_name, a1.description, a1.subscriber_dn, a1.owner_dn, a1.owner_type, a1.subscribe_date, a1.status, a1.last_modified_time, a1.start_time, a1.end_time, a1.contract_key", "sp_subscription a1", "a1.contract_key = ?", null);
      }
      protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
        stmt.setString(1, contractKey);
      }
      protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
        return newSPSubscription(rset);
      }
    }.select(forUpdate);
  }

  public java.util.Collection findByContractKey(java.sql.Connection conn, String contractKey) throws java.sql.SQLException {
    return findByContractKey(conn, false, contractKey);
  }

  /**
   * Lists every row, highest id first; there is no bindParams override because the statement has
   * no placeholders.
   */
  private java.util.Collection findAll(java.sql.Connection conn, boolean forUpdate) throws java.sql.SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.sp_subscription_id, a1.subscription_name, a1.description, a1.subscriber_dn, a1.owner_dn, a1.owner_type, a1.subscribe_date, a1.status, a1.last_modified_time, a1.start_time, a1.end_time, a1.contract_key", "sp_subscription a1", "", "a1.sp_subscription_id DESC");
      }
      protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
        return newSPSubscription(rset);
      }
    }.select(forUpdate);
  }

  public java.util.Collection findAll(java.sql.Connection conn) throws java.sql.SQLException {
    return findAll(conn, false);
  }

  /**
   * Binds the 11 data columns to placeholders 1 to 11 and the id to 12, matching both the INSERT
   * column list and the UPDATE SET list whose WHERE id comes last, so one binder serves both
   * statements. Returns 12, the count of placeholders it bound. Dates go through
   * SqlStatementHelper.setDate rather than directly through setTimestamp.
   */
  protected static int bindEntity(java.sql.PreparedStatement stmt, int spSubscriptionId, com.quasavio.kanaha.datacentermodel.SPSubscription value) throws java.sql.SQLException {
    stmt.setString(1, value.getSubscriptionName());
    stmt.setString(2, value.getDescription());
    stmt.setString(3, value.getSubscriberId());
    stmt.setString(4, value.getOwnerId());
    stmt.setString(5, value.getOwnerType());
    SqlStatementHelper.setDate(stmt, 6, value.getSubscribeDate());
    stmt.setString(7, value.getStatus());
    SqlStatementHelper.setDate(stmt, 8, value.getLastModifiedStatusTime());
    SqlStatementHelper.setDate(stmt, 9, value.getStartTime());
    SqlStatementHelper.setDate(stmt, 10, value.getEndTime());
    stmt.setString(11, value.getContractKey());
    stmt.setInt(12, spSubscriptionId);
    return 12;
  }

  /**
   * Binds the 17 placeholders of the sp_subscription_AUD insert: five audit columns (audit id,
   * time, user name, business context, operation type), then the id and the 11 data columns in
   * table order. Unlike bindEntity, the id is read from the value itself and sits at position 6.
   */
  protected static void bindEntityAudit(java.sql.PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, com.quasavio.kanaha.datacentermodel.SPSubscription value) throws java.sql.SQLException {
    stmt.setInt(1, auditOperationId);
    // The audit time is the moment of binding, not any time stored on the value.
    SqlStatementHelper.setDate(stmt, 2, new java.util.Date());
    stmt.setString(3, AuditManager.getAuditUserName());
    // Every audit row written by this class carries this same fixed context text.
    stmt.setString(4, "No business context");
    stmt.setInt(5, auditOperationTypeId);
    stmt.setInt(6, value.getSpSubscriptionId());
    stmt.setString(7, value.getSubscriptionName());
    stmt.setString(8, value.getDescription());
    stmt.setString(9, value.getSubscriberId());
    stmt.setString(10, value.getOwnerId());
    stmt.setString(11, value.getOwnerType());
    SqlStatementHelper.setDate(stmt, 12, value.getSubscribeDate());
    stmt.setString(13, value.getStatus());
    SqlStatementHelper.setDate(stmt, 14, value.getLastModifiedStatusTime());
    SqlStatementHelper.setDate(stmt, 15, value.getStartTime());
    SqlStatementHelper.setDate(stmt, 16, value.getEndTime());
    stmt.setString(17, value.getContractKey());
  }

  /**
   * Inserts using the id already on value, then writes an INSERT audit row when the table is
   * auditable; insert fills in the id before calling this.
   */
  public static void insertEntity(java.sql.Connection conn, final SPSubscription value) throws java.sql.SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "INSERT INTO sp_subscription (subscription_name, description, subscriber_dn, owner_dn, owner_type, subscribe_date, status, last_modified_time, start_time, end_time, contract_key, sp_subscription_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      }
      protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
        bindEntity(stmt, value.getSpSubscriptionId(), value);
      }
    }.update();
    // The same table name and flag are checked in updateEntity and deleteEntity.
    if (AuditScope.isTableAuditable(conn, "sp_subscription", 1)) {
      // Each audit row takes a fresh id from the sq_audit_id sequence, separate from the
      // sq_object_id sequence that insert uses for subscription ids.
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO sp_subscription_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sp_subscription_id, subscription_name, description, subscriber_dn, owner_dn, owner_type, subscribe_date, status, last_modified_time, start_time, end_time, contract_key) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
          bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      }.update();
    }
  }

  /**
   * Chooses the id, stores it back on value so the caller's object, the table row and the audit
   * row agree, inserts, and returns the id. Example: a value with id -1 gets the next sq_object_id
   * value, say 501, which is set on value and returned; a value with id 0 or 42 keeps that id,
   * since only negative ids trigger generation.
   */
  public int insert(java.sql.Connection conn, SPSubscription value) throws java.sql.SQLException {
    int spSubscriptionId = (value.getSpSubscriptionId() >= 0) ? value.getSpSubscriptionId() : DatabaseHelper.getNextId(conn, "sq_object_id");
    value.setSpSubscriptionId(spSubscriptionId);
    insertEntity(conn, value);
    return spSubscriptionId;
  }

  /**
   * Overwrites all 11 data columns of the row whose id matches value's id; every field on value is
   * written and none is kept from the stored row. The audit row then records these new values with
   * operation type UPDATE.
   */
  public static void updateEntity(java.sql.Connection conn, final SPSubscription value) throws java.sql.SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "UPDATE sp_subscription SET subscription_name = ?, description = ?, subscriber_dn = ?, owner_dn = ?, owner_type = ?, subscribe_date = ?, status = ?, last_modified_time = ?, start_time = ?, end_time = ?, contract_key = ? WHERE sp_subscription_id = ?";
      }
      protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
        bindEntity(stmt, value.getSpSubscriptionId(), value);
      }
    }.update();
    // Runs after the update so the audit row holds the values just written.
    if (AuditScope.isTableAuditable(conn, "sp_subscription", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO sp_subscription_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sp_subscription_id, subscription_name, description, subscriber_dn, owner_dn, owner_type, subscribe_date, status, last_modified_time, start_time, end_time, contract_key) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
          bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
        }
      }.update();
    }
  }

  /**
   * Delegates straight to the static updateEntity.
   */
  public void update(java.sql.Connection conn, SPSubscription value) throws java.sql.SQLException {
    updateEntity(conn, value);
  }

  /**
   * Deletes by id; when auditing is on, it first re-reads the row so the DELETE audit row can
   * record the values it held, which would be gone once the delete ran.
   */
  public static void deleteEntity(java.sql.Connection conn, final int spSubscriptionId) throws java.sql.SQLException {
    if (AuditScope.isTableAuditable(conn, "sp_subscription", 1)) {
      // Same select as findByPrimaryKey, read with forUpdate false.
      SPSubscription value = (SPSubscription) new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement("a1.sp_subscription_id, a1.subscription_name, a1.description, a1.subscriber_dn, a1.owner_dn, a1.owner_type, a1.subscribe_date, a1.status, a1.last_modified_time, a1.start_time, a1.end_time, a1.contract_key", "sp_subscription a1", "a1.sp_subscription_id = ?", null);
        }
        protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
          stmt.setInt(1, spSubscriptionId);
        }
        protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
          return newSPSubscription(rset);
        }
      }.selectOne(false);
      // With no matching row there is nothing to record, so no audit id is drawn and no audit row
      // is written; the delete below still runs.
      if (value != null) {
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return "INSERT INTO sp_subscription_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sp_subscription_id, subscription_name, description, subscriber_dn, owner_dn, owner_type, subscribe_date, status, last_modified_time, start_time, end_time, contract_key) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }
          protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
          }
        }.update();
      }
    }
    // Runs whether or not auditing is on and whether or not the row was found.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "DELETE FROM sp_subscription WHERE sp_subscription_id = ?";
      }
      protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
        stmt.setInt(1, spSubscriptionId);
      }
    }.update();
  }

  /**
   * Delegates straight to the static deleteEntity.
   */
  public void delete(java.sql.Connection conn, int spSubscriptionId) throws java.sql.SQLException {
    deleteEntity(conn, spSubscriptionId);
  }
}
