/*
 * Reads and writes rows of the dcm_policy table over a caller-supplied JDBC Connection. Each query
 * builds an anonymous SqlSelectStatementTemplate that supplies the SQL pieces, binds the
 * parameters and maps each row through newDcmPolicy. Each write builds an anonymous
 * SqlUpdateStatementTemplate whose parameters come from bindEntity. When AuditScope reports the
 * table as auditable, inserts, updates and deletes also add a row to dcm_policy_AUD, keyed by a
 * new sq_audit_id value and filled by bindEntityAudit. Every select list has to keep the same
 * column order, because newDcmPolicy reads columns by position.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmPolicy;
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
 * This class provides DAO type database functions for dcm_policy table
 */
public class DcmPolicyDAO implements com.quasavio.kanaha.datacentermodel.dao.DcmPolicyDAO {
  /**
   * Load object data from result set
   */
  public static DcmPolicy newDcmPolicy(ResultSet rset) throws SQLException {
    // Columns are read by position: column 1 goes into the primitive id through rset.getInt, and
    // columns 2 to 6 go through SqlStatementHelper.getInteger into the wrapper-typed fields, in
    // the order dcm_object_id, policy_type_id, policy_assertion_id, policy_action_id,
    // dcm_object_type_id.
    DcmPolicy newObject = new DcmPolicy();
    newObject.setId(rset.getInt(1));
    newObject.setDcmObjectId(SqlStatementHelper.getInteger(rset, 2));
    newObject.setPolicyTypeId(SqlStatementHelper.getInteger(rset, 3));
    newObject.setPolicyAssertionId(SqlStatementHelper.getInteger(rset, 4));
    newObject.setPolicyActionId(SqlStatementHelper.getInteger(rset, 5));
    newObject.setDcmObjectTypeId(SqlStatementHelper.getInteger(rset, 6));
    return newObject;
  }

  /**
   * The forUpdate flag is passed straight to select; the public findAll always passes false, so
   * callers of the interface never get a locking read from it.
   */
  private Collection findAll(Connection conn, boolean forUpdate)
    throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // The SqlStatement arguments are the column list, the from clause, an empty where clause
        // (no filter) and an order by on dcm_policy_id, so results come back in primary key order.
        return new SqlStatement("a1.dcm_policy_id, a1.dcm_object_id, " +
            "a1.policy_type_id, a1.policy_assertion_id, a1.policy_action_id, " +
            "a1.dcm_object_type_id", "dcm_policy a1", "", "a1.dcm_policy_id");
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDcmPolicy(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Find all dcm_policy records
   *
   * @return returns collection of objects DcmPolicy
   */
  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  /**
   * Find records from dcm_policy for given primary key
   *
   * @return returns object DcmPolicy
   */
  public DcmPolicy findByPrimaryKey(Connection conn, boolean forUpdate,
                                    int id)
    throws SQLException {
    // This lookup matches on the primary key and calls selectOne, so at most the single matching
    // row is expected; the order by argument is null because no ordering is needed.
    return (DcmPolicy) new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.dcm_policy_id, a1.dcm_object_id, " +
            "a1.policy_type_id, a1.policy_assertion_id, a1.policy_action_id, " +
            "a1.dcm_object_type_id", "dcm_policy a1",
            "a1.dcm_policy_id = ?", null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDcmPolicy(rset);
      }
    }.selectOne(forUpdate);
  }

  /**
   * Find records from dcm_policy for given primary key
   *
   * @return returns object DcmPolicy
   */
  public DcmPolicy findByPrimaryKey(Connection conn, int id)
    throws SQLException {
    // Convenience form that reads without asking for an update lock.
    return findByPrimaryKey(conn, false, id);
  }

  /**
   * Filters on four columns together: object type, object id, policy type and assertion;
   * policy_action_id is returned but not used as a filter, and selectOne expects one matching row.
   */
  public DcmPolicy findByPolicyTypeAndPolicyAssertion(Connection conn, boolean forUpdate, final Integer dcmObjectTypeId, final Integer dcmObjectId, final Integer policyTypeId, final Integer policyAssertionId)
    throws SQLException {
    return (DcmPolicy) new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.dcm_policy_id, a1.dcm_object_id, a1.policy_type_id, a1.policy_assertion_id, a1.policy_action_id, a1.dcm_object_type_id", "dcm_policy a1", "(a1.dcm_object_type_id = ? AND a1.dcm_object_id = ? AND a1.policy_type_id = ? AND a1.policy_assertion_id = ?)",null);
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // The Integer arguments are bound at positions 1 to 4 in the same order as the
        // placeholders in the where clause, so that order and this one must change together.
        SqlStatementHelper.setInteger(stmt, 1, dcmObjectTypeId);
        SqlStatementHelper.setInteger(stmt, 2, dcmObjectId);
        SqlStatementHelper.setInteger(stmt, 3, policyTypeId);
        SqlStatementHelper.setInteger(stmt, 4, policyAssertionId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDcmPolicy(rset);
      }
    }.selectOne(forUpdate);
  }

  public DcmPolicy findByPolicyTypeAndPolicyAssertion(Connection conn, final Integer dcmObjectTypeId, final Integer dcmObjectId, final Integer policyTypeId, final Integer policyAssertionId)
    throws SQLException{
    // Delegates with forUpdate set to false.
    return findByPolicyTypeAndPolicyAssertion(conn,false,dcmObjectTypeId,dcmObjectId,policyTypeId,policyAssertionId);
  }

  private Collection findByPolicyTypeId(Connection conn, boolean forUpdate, final Integer policyTypeId)
    throws SQLException {
    // Returns every policy row with the given policy type, ordered by dcm_policy_id.
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.dcm_policy_id, a1.dcm_object_id, a1.policy_type_id, a1.policy_assertion_id, a1.policy_action_id, a1.dcm_object_type_id", "dcm_policy a1", "a1.policy_type_id = ?", "a1.dcm_policy_id");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setInteger(stmt, 1, policyTypeId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDcmPolicy(rset);
      }
    }.select(forUpdate);
  }
  public Collection findByPolicyTypeId(Connection conn, final Integer policyTypeId)
    throws SQLException{
    // Only this non-locking form is public; the forUpdate variant is private.
    return findByPolicyTypeId(conn,false,policyTypeId);
  }

  private Collection findByDcmObjectId(Connection conn, boolean forUpdate, final Integer dcmObjectId)
    throws SQLException {
    // Returns every policy row attached to the given dcm_object_id, ordered by dcm_policy_id.
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.dcm_policy_id, a1.dcm_object_id, a1.policy_type_id, a1.policy_assertion_id, a1.policy_action_id, a1.dcm_object_type_id", "dcm_policy a1", "a1.dcm_object_id = ?", "a1.dcm_policy_id");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setInteger(stmt, 1, dcmObjectId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDcmPolicy(rset);
      }
    }.select(forUpdate);
  }
  public Collection findByDcmObjectId(Connection conn, final Integer dcmObjectId)
    throws SQLException{
    // Delegates with forUpdate set to false.
    return findByDcmObjectId(conn,false,dcmObjectId);
  }

  /**
   * Bind parameters to sql statement for entity insert/update
   */
  protected static int bindEntity(PreparedStatement stmt, int id,
                                  DcmPolicy value)
    throws SQLException {
    // Binds the five attribute columns at positions 1 to 5 and the id at position 6. This single
    // order serves both INSERT, which lists dcm_policy_id last, and UPDATE, whose WHERE
    // placeholder comes last. The method returns 6, the count of bound parameters.
    int pos = 0;
    SqlStatementHelper.setInteger(stmt, ++pos, value.getDcmObjectId());
    SqlStatementHelper.setInteger(stmt, ++pos, value.getPolicyTypeId());
    SqlStatementHelper.setInteger(stmt, ++pos, value.getPolicyAssertionId());
    SqlStatementHelper.setInteger(stmt, ++pos, value.getPolicyActionId());
    SqlStatementHelper.setInteger(stmt, ++pos, value.getDcmObjectTypeId());
    stmt.setInt(++pos, id);
    return pos;
  }

  /**
   * Bind parameters to sql statement for entity auditing
   */
  protected static void bindEntityAudit(PreparedStatement stmt,
                                        int auditOperationTypeId,
                                        int auditOperationId,
                                        DcmPolicy value) throws SQLException {
    // Binds the 11 placeholders of the dcm_policy_AUD insert in column order: audit id, current
    // time, the audit user name from AuditManager, a fixed business-context text, the operation
    // type, then the row's id and its five attributes.
    int pos = 0;
    stmt.setInt(++pos, auditOperationId);
    // The audit timestamp is taken when the parameters are bound, not when the base row was
    // written.
    SqlStatementHelper.setDate(stmt, ++pos, new java.util.Date());
    stmt.setString(++pos, AuditManager.getAuditUserName());
    stmt.setString(++pos, "No business context");
    stmt.setInt(++pos, auditOperationTypeId);
    stmt.setInt(++pos, value.getId());
    SqlStatementHelper.setInteger(stmt, ++pos, value.getDcmObjectId());
    SqlStatementHelper.setInteger(stmt, ++pos, value.getPolicyTypeId());
    SqlStatementHelper.setInteger(stmt, ++pos, value.getPolicyAssertionId());
    SqlStatementHelper.setInteger(stmt, ++pos, value.getPolicyActionId());
    SqlStatementHelper.setInteger(stmt, ++pos, value.getDcmObjectTypeId());
  }

  /**
   * Insert entity into database
   */
  public static void insertEntity(Connection conn, final DcmPolicy value)
    throws SQLException {
    // The base row is written first and the audit row after it, so an audit row is added only if
    // the main insert has not thrown.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "INSERT INTO dcm_policy (dcm_object_id, policy_type_id, " +
            "policy_assertion_id, policy_action_id, dcm_object_type_id, " +
            "dcm_policy_id) VALUES (?, ?, ?, ?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getId(), value);
      }
    }.update();
    // Without this check no audit row is written and the insert touches only dcm_policy.
    if (AuditScope.isTableAuditable(conn, "dcm_policy", 1)) {
      // Each audit row gets its own id from the sq_audit_id sequence; it is final so the anonymous
      // template can capture it.
      final int auditOperationId
          = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO dcm_policy_AUD (audit_id, audit_time, " +
              "audit_username, audit_business_context, " +
              "audit_operation_type_id, dcm_policy_id, dcm_object_id, " +
              "policy_type_id, policy_assertion_id, policy_action_id, " +
              "dcm_object_type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.INSERT.getId(),
              auditOperationId, value);
        }
      }.update();
    }
  }

  /**
   * Insert record into database
   *
   * @return returns new records primary key
   */
  public int insert(Connection conn, DcmPolicy value) throws SQLException {
    // A caller-supplied id of zero or more is kept, and a negative one is replaced from
    // sq_dcm_policy_id. For example, getId() of -1 takes the next sequence value, while 0 is
    // inserted as 0.
    int id = value.getId() >= 0 ? value.getId()
        : DatabaseHelper.getNextId(conn, "sq_dcm_policy_id");
    // The id is written back into the caller's object before insertEntity runs, because bindEntity
    // and bindEntityAudit both read it from value.
    value.setId(id);
    insertEntity(conn, value);
    return id;
  }

  /**
   * Update entity in database
   */
  public static void updateEntity(Connection conn, final DcmPolicy value)
    throws SQLException {
    // The row to change is chosen by value.getId(), and all five attribute columns are overwritten
    // from value, including any that are null.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "UPDATE dcm_policy SET dcm_object_id = ?, policy_type_id = ?, " +
            "policy_assertion_id = ?, policy_action_id = ?, " +
            "dcm_object_type_id = ? WHERE dcm_policy_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getId(), value);
      }
    }.update();
    // The audit row records the new values taken from value, not the values the row held before
    // the update.
    if (AuditScope.isTableAuditable(conn, "dcm_policy", 1)) {
      final int auditOperationId
          = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO dcm_policy_AUD (audit_id, audit_time, " +
              "audit_username, audit_business_context, " +
              "audit_operation_type_id, dcm_policy_id, dcm_object_id, " +
              "policy_type_id, policy_assertion_id, policy_action_id, " +
              "dcm_object_type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(),
              auditOperationId, value);
        }
      }.update();
    }
  }

  /**
   * Update record in database
   */
  public void update(Connection conn, DcmPolicy value) throws SQLException {
    // Delegates to the static updateEntity.
    updateEntity(conn, value);
  }

  /**
   * Delete entity from database
   */
  public static void deleteEntity(Connection conn, final int id)
    throws SQLException {
    // The audit step comes before the delete because the current row must still exist to be read
    // and copied into dcm_policy_AUD.
    if (AuditScope.isTableAuditable(conn, "dcm_policy", 1)) {
      // The row is re-read from the database without a lock, so the audit records the stored
      // values; only an id is passed in.
      DcmPolicy value = (DcmPolicy) new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement("a1.dcm_policy_id, a1.dcm_object_id, " +
              "a1.policy_type_id, a1.policy_assertion_id, " +
              "a1.policy_action_id, a1.dcm_object_type_id",
              "dcm_policy a1", "a1.dcm_policy_id = ?", null);
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setInt(1, id);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newDcmPolicy(rset);
        }
      }.selectOne(false);
      // If no row has this id, no audit row is written; the DELETE below still runs.
      if (value != null) {
        final int auditOperationId
            = DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return "INSERT INTO dcm_policy_AUD (audit_id, audit_time, " +
                "audit_username, audit_business_context, " +
                "audit_operation_type_id, dcm_policy_id, dcm_object_id, " +
                "policy_type_id, policy_assertion_id, policy_action_id, " +
                "dcm_object_type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }

          protected void bindParams(PreparedStatement stmt) throws SQLException {
            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(),
                auditOperationId, value);
          }
        }.update();
      }
    }
    // The delete runs whether or not the table is auditable.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "DELETE FROM dcm_policy WHERE dcm_policy_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }
    }.update();
  }

  /**
   * Delete record from database
   */
  public void delete(Connection conn, int id) throws SQLException {
    // Delegates to the static deleteEntity.
    deleteEntity(conn, id);
  }
}
