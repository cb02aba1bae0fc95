/*
 * Reads and writes license_broker rows and, when AuditScope reports the table as auditable, copies
 * each insert, update or delete into license_broker_AUD on the same connection. Finders build
 * anonymous select templates over the same four columns and map rows through newLicenseBroker. The
 * writers are static, and the instance methods insert, update and delete delegate to them. Every
 * audit row gets a fresh sq_audit_id and is built by bindEntityAudit. For deletes, the old row is
 * read first so the audit copy holds the values being removed.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.LicenseBroker;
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

public class LicenseBrokerDAO implements com.quasavio.kanaha.datacentermodel.dao.LicenseBrokerDAO {

  /**
   * Maps columns 1 to 4 in the order broker_id, jndi_name, license_pool_id, description. Every
   * select here lists its columns in that order, including the lookup inside deleteEntity. The
   * pool id is read as a nullable Integer through SqlStatementHelper.
   */
  public static LicenseBroker newLicenseBroker(ResultSet rset) throws SQLException {
    LicenseBroker newObject = new LicenseBroker();
    newObject.setBrokerId(rset.getInt(1));
    newObject.setJndiName(rset.getString(2));
    newObject.setLicensePoolId(SqlStatementHelper.getInteger(rset, 3));
    newObject.setDescription(rset.getString(4));

    return newObject;
  }

  /**
   * Single-row lookup by broker id, with the same SQL and binding as findByPrimaryKey.
   */
  private LicenseBroker findByBrokerId(Connection conn, boolean forUpdate, final int brokerId) throws SQLException {
    return (LicenseBroker) new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.broker_id, a1.jndi_name, a1.license_pool_id, a1.description", "license_broker a1",
            "a1.broker_id = ?", null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, brokerId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newLicenseBroker(rset);
      }
    }.selectOne(forUpdate);
  }

  public LicenseBroker findByBrokerId(Connection conn, int brokerId) throws SQLException {
    return findByBrokerId(conn, false, brokerId);
  }

  /**
   * Binds the pool id through SqlStatementHelper.setInteger because the argument is an Integer
   * object rather than an int.
   */
  private Collection findByLicensePoolId(Connection conn, boolean forUpdate, final Integer licensePoolId)
      throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.broker_id, a1.jndi_name, a1.license_pool_id, a1.description", "license_broker a1",
            "a1.license_pool_id = ?", null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setInteger(stmt, 1, licensePoolId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newLicenseBroker(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByLicensePoolId(Connection conn, Integer licensePoolId) throws SQLException {
    return findByLicensePoolId(conn, false, licensePoolId);
  }

  /**
   * Passes an empty where clause and no ordering, so the rows come back in whatever order the
   * database returns them.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.broker_id, a1.jndi_name, a1.license_pool_id, a1.description", "license_broker a1",
            "", null);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newLicenseBroker(rset);
      }
    }.select(forUpdate);
  }

  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  /**
   * Same query as findByBrokerId, so both public names return the broker keyed by broker_id.
   */
  private LicenseBroker findByPrimaryKey(Connection conn, boolean forUpdate, final int brokerId) throws SQLException {
    return (LicenseBroker) new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.broker_id, a1.jndi_name, a1.license_pool_id, a1.description", "license_broker a1",
            "a1.broker_id = ?", null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, brokerId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newLicenseBroker(rset);
      }
    }.selectOne(forUpdate);
  }

  public LicenseBroker findByPrimaryKey(Connection conn, int brokerId) throws SQLException {
    return findByPrimaryKey(conn, false, brokerId);
  }

  /**
   * Binds in the order jndi_name, license_pool_id, description, broker_id. That order fits both
   * the INSERT column list in insertEntity and the UPDATE whose WHERE takes broker_id last, so one
   * binder serves both statements. Returns 4, the number of parameters bound, which the callers
   * here ignore.
   */
  protected static int bindEntity(PreparedStatement stmt, int brokerId, final LicenseBroker value) throws SQLException {
    stmt.setString(1, value.getJndiName());
    SqlStatementHelper.setInteger(stmt, 2, value.getLicensePoolId());
    stmt.setString(3, value.getDescription());
    stmt.setInt(4, brokerId);

    return 4;
  }

  /**
   * Fills the nine audit columns in the order of the license_broker_AUD insert. These are the
   * audit id, the current time taken at bind time, the user from AuditManager, a fixed
   * business-context text, the operation type, and then the broker's four values. The broker
   * values come from value as passed, so an update records the new state and a delete records the
   * state read before removal.
   */
  protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId,
      final LicenseBroker value) throws SQLException {
    stmt.setInt(1, auditOperationId);
    SqlStatementHelper.setDate(stmt, 2, new Date());
    stmt.setString(3, AuditManager.getAuditUserName());
    stmt.setString(4, "No business context");
    stmt.setInt(5, auditOperationTypeId);
    stmt.setInt(6, value.getBrokerId());
    stmt.setString(7, value.getJndiName());
    SqlStatementHelper.setInteger(stmt, 8, value.getLicensePoolId());
    stmt.setString(9, value.getDescription());
  }

  /**
   * Expects value to carry its broker id already, which insert supplies. The audit row is written
   * only after the broker row insert returns without throwing.
   */
  public static void insertEntity(Connection conn, final LicenseBroker value) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "INSERT INTO license_broker (jndi_name, license_pool_id, description, broker_id) VALUES (?, ?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getBrokerId(), value);
      }
    }.update();

    // The auditable check is made on each call; when it is false, no id is drawn from sq_audit_id.
    if (AuditScope.isTableAuditable(conn, "license_broker", 1)) {

      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO license_broker_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, broker_id, jndi_name, license_pool_id, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      }.update();
    }

  }

  /**
   * A broker id of zero or more is kept, and a negative one takes the next sq_license_id value.
   * The id is stored back in value before insertEntity because bindEntity and bindEntityAudit read
   * it from there. For example, -1 becomes the sequence value n, which is inserted, audited and
   * returned.
   */
  public int insert(Connection conn, final LicenseBroker value) throws SQLException {
    final int brokerId = value.getBrokerId() >= 0 ? value.getBrokerId() : DatabaseHelper.getNextId(conn,
        "sq_license_id");
    value.setBrokerId(brokerId);
    insertEntity(conn, value);

    return brokerId;
  }

  /**
   * Updates the three data columns of the row matching value's broker id. If the table is
   * auditable, it then logs the new values with the UPDATE operation type.
   */
  public static void updateEntity(Connection conn, final LicenseBroker value) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "UPDATE license_broker SET jndi_name = ?, license_pool_id = ?, description = ? WHERE broker_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getBrokerId(), value);
      }
    }.update();

    if (AuditScope.isTableAuditable(conn, "license_broker", 1)) {

      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO license_broker_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, broker_id, jndi_name, license_pool_id, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
        }
      }.update();
    }

  }

  public void update(Connection conn, LicenseBroker value) throws SQLException {
    updateEntity(conn, value);
  }

  /**
   * The row must be read before the DELETE runs, or there would be nothing to copy into the audit
   * table. When the table is not auditable, the lookup is skipped and only the DELETE runs.
   */
  public static void deleteEntity(Connection conn, final int brokerId) throws SQLException {
    if (AuditScope.isTableAuditable(conn, "license_broker", 1)) {

      // find the item to be deleted for the audit record
      final LicenseBroker value = (LicenseBroker) new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement("a1.broker_id, a1.jndi_name, a1.license_pool_id, a1.description", "license_broker a1",
              "a1.broker_id = ?", null);
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setInt(1, brokerId);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newLicenseBroker(rset);
        }
      }.selectOne(false);

      // When the lookup yields null, no audit id is drawn and no audit row is written. The DELETE
      // below still runs.
      if (null != value) {
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

        new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return "INSERT INTO license_broker_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, broker_id, jndi_name, license_pool_id, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }

          protected void bindParams(PreparedStatement stmt) throws SQLException {
            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
          }
        }.update();
      }
    }

    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "DELETE FROM license_broker WHERE broker_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, brokerId);
      }
    }.update();
  }

  public void delete(Connection conn, int brokerId) throws SQLException {
    deleteEntity(conn, brokerId);
  }

}
