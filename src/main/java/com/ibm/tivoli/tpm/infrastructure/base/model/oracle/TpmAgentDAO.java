/*
 * Maps rows of the tpm_agent table to TpmAgent objects and back, over a JDBC Connection that the
 * caller supplies. Every finder builds an anonymous SqlSelectStatementTemplate that provides the
 * SQL parts, binds the parameters and maps each row through newTpmAgent. Writes go through
 * SqlUpdateStatementTemplate, and the same bind helpers serve both INSERT and UPDATE. When
 * AuditScope reports the table as auditable, each insert, update and delete also writes a row to
 * tpm_agent_AUD under an id drawn from sq_audit_id. Ids for new agents come from the sq_agent_id
 * sequence unless the caller has already set one.
 */
package com.ibm.tivoli.tpm.infrastructure.base.model.oracle;

import com.ibm.tivoli.tpm.infrastructure.base.model.TpmAgent;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Holds no fields, so one instance can be shared, and the static helpers can be called without
 * one.
 */
public class TpmAgentDAO implements com.ibm.tivoli.tpm.infrastructure.base.model.dao.TpmAgentDAO {

  /**
   * Reads columns by position, so the order here must match the select list used by every finder:
   * 1 is tpm_agent_id, 2 is server_id, and so on up to 13, last_error_msg_comp. Reordering the
   * select list without updating this method would put values into the wrong properties.
   */
  public static TpmAgent newTpmAgent(ResultSet rset) throws SQLException {
    TpmAgent newObject = new TpmAgent();
    newObject.setId(rset.getInt(1));
    newObject.setServerId(rset.getInt(2));
    newObject.setAgentUniqueId(rset.getString(3));
    newObject.setAgentTypeId(rset.getInt(4));
    // The status column is read through the helper and not getInt, because JDBC getInt returns 0
    // for SQL NULL, as it will for server id and type id here.
    newObject.setAgentStatusId(com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper.getInteger(rset, 5));
    newObject.setLastSuccessfulContactTime(rset.getTimestamp(6));
    newObject.setLastContactAttemptTime(rset.getTimestamp(7));
    newObject.setTimeStarted(rset.getTimestamp(8));
    newObject.setLastBoot(rset.getTimestamp(9));
    newObject.setLastReportTime(rset.getTimestamp(10));
    newObject.setLastErrorMessageTime(rset.getTimestamp(11));
    newObject.setLastErrorMessage(rset.getString(12));
    newObject.setLastErrorMessageComponent(rset.getString(13));
    return newObject;
  }

  /**
   * The forUpdate flag is passed to selectOne, and the public overload always passes false. The id
   * is final because the anonymous template reads it inside bindParams.
   */
  private TpmAgent findByPrimaryKey(
    Connection conn,
    boolean forUpdate,
    final int id
  ) throws SQLException {
    return (TpmAgent)(new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn) {

      protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
        // The arguments are the select list, the FROM clause with alias a1, the WHERE clause with
        // one placeholder, and null as the fourth argument. The template assembles these into the
        // statement it runs.
        return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(
          "a1.tpm_agent_id, a1.server_id, a1.agent_unique_name, a1.agent_type_id, a1.agent_status_id, a1.last_contact_ts, a1.last_attempt_ts, a1.agent_start_ts, a1.last_boot_ts, a1.last_report_ts, a1.last_error_msg_ts, a1.last_error_msg, a1.last_error_msg_comp", 
          "tpm_agent a1", 
          "a1.tpm_agent_id = ?",
          null
        );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // Binds the single placeholder in the WHERE clause.
        stmt.setInt(1, id);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
      	return TpmAgentDAO.newTpmAgent(rset);
      }

    }).selectOne(forUpdate);
  }

  /**
   * Read-only lookup by tpm_agent_id. The result is whatever selectOne yields for the row, cast to
   * TpmAgent.
   */
  public TpmAgent findByPrimaryKey(Connection conn, int id) throws SQLException {
    return this.findByPrimaryKey(conn, false, id);
  }

  /**
   * Uses select rather than selectOne, so every agent with this type id is returned in a
   * Collection. Each element is built by getValueObject, which makes it a TpmAgent.
   */
  private Collection findByAgentTypeId(
    Connection conn, 
    boolean forUpdate, 
    final int agentTypeId
  ) throws SQLException {
    return (new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn) {

      protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
        return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(
          "a1.tpm_agent_id, a1.server_id, a1.agent_unique_name, a1.agent_type_id, a1.agent_status_id, a1.last_contact_ts, a1.last_attempt_ts, a1.agent_start_ts, a1.last_boot_ts, a1.last_report_ts, a1.last_error_msg_ts, a1.last_error_msg, a1.last_error_msg_comp", 
          "tpm_agent a1", 
          "a1.agent_type_id = ?",
          null
        );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // Binds the type id to the only placeholder, agent_type_id.
        stmt.setInt(1, agentTypeId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return TpmAgentDAO.newTpmAgent(rset);
      }

    }).select(forUpdate);
  }

  /**
   * Public form of the lookup by agent type; it always passes forUpdate as false.
   */
  public Collection findByAgentTypeId(Connection conn, int agentTypeId) throws SQLException {
    return this.findByAgentTypeId(conn, false, agentTypeId);
  }

  /**
   * Same pattern as the type lookup, but filtered on server_id, so the Collection holds all agents
   * recorded for one server.
   */
  private Collection findByServerId(
    Connection conn, 
    boolean forUpdate, 
    final int serverId
  ) throws SQLException {
    return (new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn) {

      protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
        return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(
          "a1.tpm_agent_id, a1.server_id, a1.agent_unique_name, a1.agent_type_id, a1.agent_status_id, a1.last_contact_ts, a1.last_attempt_ts, a1.agent_start_ts, a1.last_boot_ts, a1.last_report_ts, a1.last_error_msg_ts, a1.last_error_msg, a1.last_error_msg_comp", 
          "tpm_agent a1", 
          "a1.server_id = ?",
          null
        );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // Binds the server id to the only placeholder, server_id.
        stmt.setInt(1, serverId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return TpmAgentDAO.newTpmAgent(rset);
      }

    }).select(forUpdate);
  }

  /**
   * Public form of the lookup by server; it always passes forUpdate as false.
   */
  public Collection findByServerId(Connection conn, int serverId) throws SQLException {
    return this.findByServerId(conn, false, serverId);
  }

  /**
   * Filters on both columns at once and uses selectOne, so it looks for the single agent of one
   * type on one server.
   */
  private TpmAgent findByServerIdAgentTypeId(
    Connection conn,
    boolean forUpdate,
    final int serverId, 
    final int agentTypeId
  ) throws SQLException {
    return (TpmAgent)(new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn) {

      protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
        return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(
          "a1.tpm_agent_id, a1.server_id, a1.agent_unique_name, a1.agent_type_id, a1.agent_status_id, a1.last_contact_ts, a1.last_attempt_ts, a1.agent_start_ts, a1.last_boot_ts, a1.last_report_ts, a1.last_error_msg_ts, a1.last_error_msg, a1.last_error_msg_comp", 
          "tpm_agent a1", 
          "(a1.server_id = ? AND a1.agent_type_id = ?)",
          null
        );
      }

      // Binding order follows the placeholders: server id at 1 and agent type id at 2. For server
      // 7 and type 3, the WHERE clause becomes server_id = 7 AND agent_type_id = 3.
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, serverId);
        stmt.setInt(2, agentTypeId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return TpmAgentDAO.newTpmAgent(rset);
      }

    }).selectOne(forUpdate);
  }

  /**
   * Public form of the combined lookup; it always passes forUpdate as false.
   */
  public TpmAgent findByServerIdAgentTypeId(Connection conn, int serverId, int agentTypeId) throws SQLException {
    return this.findByServerIdAgentTypeId(conn, false, serverId, agentTypeId);
  }

  /**
   * Looks up an agent by the agent_unique_name column, which the TpmAgent property agentUniqueId
   * maps to.
   */
  private TpmAgent findByAgentUniqueId(
    Connection conn,
    boolean forUpdate,
    final String agentUniqueId
  ) throws SQLException {
    return (TpmAgent)(new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn) {

      protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
        return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(
          "a1.tpm_agent_id, a1.server_id, a1.agent_unique_name, a1.agent_type_id, a1.agent_status_id, a1.last_contact_ts, a1.last_attempt_ts, a1.agent_start_ts, a1.last_boot_ts, a1.last_report_ts, a1.last_error_msg_ts, a1.last_error_msg, a1.last_error_msg_comp", 
          "tpm_agent a1", 
          "a1.agent_unique_name = ?",
          null
        );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // Binds the name as a string to the only placeholder.
        stmt.setString(1, agentUniqueId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return TpmAgentDAO.newTpmAgent(rset);
      }

    }).selectOne(forUpdate);
  }

  /**
   * Public form of the lookup by unique name; it always passes forUpdate as false.
   */
  public TpmAgent findByAgentUniqueId(Connection conn, String agentUniqueId) throws SQLException {
    return this.findByAgentUniqueId(conn, false, agentUniqueId);
  }

  /**
   * Lists the whole table. It passes an empty WHERE clause and does not override bindParams,
   * because there is nothing to bind.
   */
  private Collection findAll(
    Connection conn,
    boolean forUpdate
  ) throws SQLException {
    return (new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn) {

      protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
        return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(
          "a1.tpm_agent_id, a1.server_id, a1.agent_unique_name, a1.agent_type_id, a1.agent_status_id, a1.last_contact_ts, a1.last_attempt_ts, a1.agent_start_ts, a1.last_boot_ts, a1.last_report_ts, a1.last_error_msg_ts, a1.last_error_msg, a1.last_error_msg_comp", 
          "tpm_agent a1", 
          "",
          null
        );
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
      	return TpmAgentDAO.newTpmAgent(rset);
      }

    }).select(forUpdate);
  }

  /**
   * Public form of the full listing; it always passes forUpdate as false.
   */
  public Collection findAll(Connection conn) throws SQLException {
    return this.findAll(conn, false);
  }

  /**
   * Binds the twelve data columns at 1 to 12 and the id at 13. Both the INSERT and the UPDATE
   * statements list their columns in this order, with tpm_agent_id last. In the INSERT it is the
   * thirteenth value, and in the UPDATE it is the WHERE key, so one binder serves both. The return
   * value, 13, is the last index bound.
   */
  protected static int bindEntity(PreparedStatement stmt, int id, TpmAgent value) throws SQLException {
    stmt.setInt(1, value.getServerId());
    stmt.setString(2, value.getAgentUniqueId());
    stmt.setInt(3, value.getAgentTypeId());
    // Status goes through the helper, like the read in newTpmAgent. The six timestamps at 5 to 10
    // go through setDate.
    com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper.setInteger(stmt, 4, value.getAgentStatusId());
    com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper.setDate(stmt, 5, value.getLastSuccessfulContactTime());
    com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper.setDate(stmt, 6, value.getLastContactAttemptTime());
    com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper.setDate(stmt, 7, value.getTimeStarted());
    com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper.setDate(stmt, 8, value.getLastBoot());
    com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper.setDate(stmt, 9, value.getLastReportTime());
    com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper.setDate(stmt, 10, value.getLastErrorMessageTime());
    stmt.setString(11, value.getLastErrorMessage());
    stmt.setString(12, value.getLastErrorMessageComponent());
    stmt.setInt(13, id);
    return 13;
  }

  /**
   * Binds all 18 placeholders of the tpm_agent_AUD insert. Positions 1 to 5 are the audit header:
   * audit id, time, user, business context and operation type. Positions 6 to 18 are the agent's
   * id followed by its twelve data columns, in the same order as bindEntity.
   */
  protected static void bindEntityAudit(
    PreparedStatement stmt,
    int auditOperationTypeId,
    int auditOperationId,
    TpmAgent value
  ) throws SQLException {
    stmt.setInt(1, auditOperationId);
    // The audit time is taken when the parameters are bound, not from any field of the agent.
    com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper.setDate(stmt, 2, new java.util.Date());
    stmt.setString(3, com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager.getAuditUserName());
    // Every audit row written here gets the same fixed business-context text.
    stmt.setString(4, "No business context");
    stmt.setInt(5, auditOperationTypeId);
    stmt.setInt(6, value.getId());
    stmt.setInt(7, value.getServerId());
    stmt.setString(8, value.getAgentUniqueId());
    stmt.setInt(9, value.getAgentTypeId());
    com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper.setInteger(stmt, 10, value.getAgentStatusId());
    com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper.setDate(stmt, 11, value.getLastSuccessfulContactTime());
    com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper.setDate(stmt, 12, value.getLastContactAttemptTime());
    com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper.setDate(stmt, 13, value.getTimeStarted());
    com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper.setDate(stmt, 14, value.getLastBoot());
    com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper.setDate(stmt, 15, value.getLastReportTime());
    com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper.setDate(stmt, 16, value.getLastErrorMessageTime());
    stmt.setString(17, value.getLastErrorMessage());
    stmt.setString(18, value.getLastErrorMessageComponent());
  }

  /**
   * The value must already carry its id, because bindEntity binds value.getId() as tpm_agent_id;
   * insert() takes care of that. The data row is written first, and the audit row after it.
   */
  public static void insertEntity(Connection conn, final TpmAgent value) throws SQLException {
    new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "INSERT INTO tpm_agent (server_id, agent_unique_name, agent_type_id, agent_status_id, last_contact_ts, last_attempt_ts, agent_start_ts, last_boot_ts, last_report_ts, last_error_msg_ts, last_error_msg, last_error_msg_comp, tpm_agent_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        TpmAgentDAO.bindEntity(stmt, value.getId(), value);
      }
    }.update();
    // The audit row is written only when AuditScope reports the table as auditable. Its id is
    // drawn from sq_audit_id before the insert, because the anonymous class needs it as a final
    // local.
    if (com.quasavio.kanaha.datacentermodel.AuditScope.isTableAuditable(conn, "tpm_agent", 1)) {
      // audit
      final int auditOperationId = com.quasavio.kanaha.datacentermodel.util.DatabaseHelper.getNextId(conn, "sq_audit_id");
      new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO tpm_agent_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, tpm_agent_id, server_id, agent_unique_name, agent_type_id, agent_status_id, last_contact_ts, last_attempt_ts, agent_start_ts, last_boot_ts, last_report_ts, last_error_msg_ts, last_error_msg, last_error_msg_comp) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          TpmAgentDAO.bindEntityAudit(stmt, com.quasavio.kanaha.datacentermodel.AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      }.update();
      // end audit
    }
  }
  
  /**
   * A non-negative id on the value is kept as given, so 0 is kept. A negative id, such as -1, is
   * replaced by the next value of sq_agent_id. The id is stored back on the value before the
   * insert, so the caller's object and the returned int agree.
   */
  public int insert(Connection conn, TpmAgent value) throws SQLException {
    int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_agent_id");
    value.setId(id);
    TpmAgentDAO.insertEntity(conn, value);
    return id;
  }

  /**
   * Overwrites all twelve data columns of the row whose tpm_agent_id matches value.getId().
   * Properties left unset on the value are written as they stand and are not skipped.
   */
  public static void updateEntity(Connection conn, final TpmAgent value) throws SQLException {
    new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "UPDATE tpm_agent SET server_id = ?, agent_unique_name = ?, agent_type_id = ?, agent_status_id = ?, last_contact_ts = ?, last_attempt_ts = ?, agent_start_ts = ?, last_boot_ts = ?, last_report_ts = ?, last_error_msg_ts = ?, last_error_msg = ?, last_error_msg_comp = ? WHERE tpm_agent_id = ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        TpmAgentDAO.bindEntity(stmt, value.getId(), value);
      }
    }.update();
    // Same audit flow as the insert, but tagged with the UPDATE operation type. It records the
    // values just written.
    if (com.quasavio.kanaha.datacentermodel.AuditScope.isTableAuditable(conn, "tpm_agent", 1)) {
      // audit
      final int auditOperationId = com.quasavio.kanaha.datacentermodel.util.DatabaseHelper.getNextId(conn, "sq_audit_id");
      new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO tpm_agent_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, tpm_agent_id, server_id, agent_unique_name, agent_type_id, agent_status_id, last_contact_ts, last_attempt_ts, agent_start_ts, last_boot_ts, last_report_ts, last_error_msg_ts, last_error_msg, last_error_msg_comp) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          TpmAgentDAO.bindEntityAudit(stmt, com.quasavio.kanaha.datacentermodel.AuditOperationType.UPDATE.getId(), auditOperationId, value);
        }
      }.update();
      // end audit
    }
  }

  /**
   * Instance entry point for the DAO interface; it delegates to the static updateEntity.
   */
  public void update(Connection conn, TpmAgent value) throws SQLException {
    TpmAgentDAO.updateEntity(conn, value);
  }

  /**
   * When auditing is on, the row is read before it is deleted, so the audit entry records its last
   * state under the DELETE operation type. The DELETE runs whether auditing is on or not.
   */
  public static void deleteEntity(Connection conn, final int id) throws SQLException {
    if (com.quasavio.kanaha.datacentermodel.AuditScope.isTableAuditable(conn, "tpm_agent", 1)) {
      // audit
      final TpmAgent value = (TpmAgent)(new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn) {
  
        protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
          return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(
            "a1.tpm_agent_id, a1.server_id, a1.agent_unique_name, a1.agent_type_id, a1.agent_status_id, a1.last_contact_ts, a1.last_attempt_ts, a1.agent_start_ts, a1.last_boot_ts, a1.last_report_ts, a1.last_error_msg_ts, a1.last_error_msg, a1.last_error_msg_comp", 
            "tpm_agent a1", 
            "a1.tpm_agent_id = ?",
            null
          );
        }
  
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setInt(1, id);
        }
  
        protected Object getValueObject(ResultSet rset) throws SQLException {
        	return TpmAgentDAO.newTpmAgent(rset);
        }
  
      }).selectOne(false);
      // A null value means the select found no row for this id. In that case no audit row is
      // written, and the DELETE below still runs.
      if (value != null) {
        final int auditOperationId = com.quasavio.kanaha.datacentermodel.util.DatabaseHelper.getNextId(conn, "sq_audit_id");
        new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return "INSERT INTO tpm_agent_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, tpm_agent_id, server_id, agent_unique_name, agent_type_id, agent_status_id, last_contact_ts, last_attempt_ts, agent_start_ts, last_boot_ts, last_report_ts, last_error_msg_ts, last_error_msg, last_error_msg_comp) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }
          protected void bindParams(PreparedStatement stmt) throws SQLException {
            TpmAgentDAO.bindEntityAudit(stmt, com.quasavio.kanaha.datacentermodel.AuditOperationType.DELETE.getId(), auditOperationId, value);        
          }
        }.update();
      }
      // end audit
    }
    // Runs after the audit block, so the row is still present when the pre-delete read above takes
    // place.
    final String sql = "DELETE FROM tpm_agent WHERE tpm_agent_id = ?";
    
    new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return sql;
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }

    }.update();
  }

  /**
   * Instance entry point for the DAO interface; it delegates to the static deleteEntity.
   */
  public void delete(Connection conn, int id) throws SQLException {
    TpmAgentDAO.deleteEntity(conn, id);
  }

}
