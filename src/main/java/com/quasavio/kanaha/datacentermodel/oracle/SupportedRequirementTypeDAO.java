/*
 * Stores supported requirement types, each an id, a value and a module id, in
 * supported_requirement_type. When AuditScope reports the table auditable, it also writes a
 * matching row to the audit table for each insert and update and for each delete of an existing
 * row. Reads use SqlSelectStatementTemplate subclasses that map rows through
 * newSupportedRequirementType, and writes use SqlUpdateStatementTemplate. The static insertEntity,
 * updateEntity and deleteEntity hold the write logic; the instance insert, update and delete
 * delegate to them, with insert first settling the id. Audit ids are drawn under the name
 * sq_audit_id and entity ids under sq_ap_type.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SupportedRequirementType;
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
 * A JDBC based data access class for accessing business entities.
 *
 */

public class SupportedRequirementTypeDAO implements
    com.quasavio.kanaha.datacentermodel.dao.SupportedRequirementTypeDAO {

  /**
   * Reads columns 1 to 3 by position, so the select list must be exactly id, value, module_id in
   * that order, as every query here spells it.
   */
  public static SupportedRequirementType newSupportedRequirementType(ResultSet rset)
      throws SQLException {
    SupportedRequirementType newObject = new SupportedRequirementType();

    newObject.setTypeId(rset.getInt(1));
    newObject.setValue(rset.getString(2));
    newObject.setModuleId(rset.getInt(3));

    return newObject;
  }

  /**
   * Looks up one row by id with no ordering; the public overload passes forUpdate as false.
   */
  private SupportedRequirementType findByPrimaryKey(Connection conn, boolean forUpdate,
      final int typeId) throws SQLException {
    return (SupportedRequirementType) new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.id, a1.value, a1.module_id",
            "supported_requirement_type a1", "a1.id = ?", null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, typeId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSupportedRequirementType(rset);
      }
    }.selectOne(forUpdate);
  }

  public SupportedRequirementType findByPrimaryKey(Connection conn, final int typeId)
      throws SQLException {
    return findByPrimaryKey(conn, false, typeId);
  }

  private SupportedRequirementType findBySoftwareModuleAndTypeValue(Connection conn,
      boolean forUpdate, final int moduleId, final String value) throws SQLException {
    // moduleId is bound first and value second, matching the order of the two placeholders in the
    // parenthesised condition.
    return (SupportedRequirementType) new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.id, a1.value, a1.module_id",
            "supported_requirement_type a1", "(" + "a1.module_id = ?"
                + " AND " + "a1.value = ?" + ")", null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, moduleId);
        stmt.setString(2, value);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSupportedRequirementType(rset);
      }
    }.selectOne(forUpdate);
  }

  public SupportedRequirementType findBySoftwareModuleAndTypeValue(Connection conn,
      final int moduleId, final String value) throws SQLException {
    return findBySoftwareModuleAndTypeValue(conn, false, moduleId, value);
  }

  /**
   * Results are ordered by id ascending, whereas findByValue and findByPrimaryKey pass no
   * ordering.
   */
  private Collection findBySoftwareModule(Connection conn, boolean forUpdate,
      final int moduleId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.id, a1.value, a1.module_id",
            "supported_requirement_type a1", "a1.module_id = ?", "a1.id");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, moduleId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSupportedRequirementType(rset);
      }
    }.select(forUpdate);
  }

  public Collection findBySoftwareModule(Connection conn, final int moduleId)
      throws SQLException {
    return findBySoftwareModule(conn, false, moduleId);
  }

  private Collection findByValue(Connection conn, boolean forUpdate, final String value)
      throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.id, a1.value, a1.module_id",
            "supported_requirement_type a1", "a1.value = ?", null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, value);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSupportedRequirementType(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByValue(Connection conn, final String value) throws SQLException {
    return findByValue(conn, false, value);
  }

  /**
   * Returns the whole table ordered by id; the condition argument is an empty string, and the
   * public overload passes forUpdate as false.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.id, a1.value, a1.module_id",
            "supported_requirement_type a1", "", "a1.id");
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSupportedRequirementType(rset);
      }
    }.select(forUpdate);
  }

  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  /**
   * binds the entity's columns to the statement
   * @returns the number of bound parameters
   */
  protected static int bindEntity(PreparedStatement stmt, final int typeId,
      final SupportedRequirementType value) throws SQLException {
    // The order value, module_id, id lets one method serve both the INSERT column list (value,
    // module_id, id) and the UPDATE, where id fills the WHERE placeholder after the two SET
    // values. idx ends at 4, so the return is 3.
    int idx = 1;
    stmt.setString(idx++, value.getValue());
    stmt.setInt(idx++, value.getModuleId());
    stmt.setInt(idx++, typeId);
    return idx - 1;
  }

  /**
   * Binds the eight audit columns in the order of the audit INSERT statements. The audit time is
   * taken at bind time with new Date(), not from the entity. The user name comes from
   * AuditManager, and the business context is always the fixed text. The entity columns record the
   * value object as passed, so the caller decides whether the row shows old or new state.
   */
  protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId,
      final int auditOperationId,
      final SupportedRequirementType value) throws SQLException {
    int idx = 1;
    stmt.setInt(idx++, auditOperationId);
    SqlStatementHelper.setDate(stmt, idx++, new Date());
    stmt.setString(idx++, AuditManager.getAuditUserName());
    stmt.setString(idx++, "No business context");
    stmt.setInt(idx++, auditOperationTypeId);
    stmt.setInt(idx++, value.getTypeId());
    stmt.setString(idx++, value.getValue());
    stmt.setInt(idx++, value.getModuleId());
  }

  /**
   * Inserts the entity row first and then the audit row, both on the same conn. Both use
   * value.getTypeId(), so the id must already be final; insert sets it before calling. If the
   * entity insert throws, no audit id is drawn and no audit row is written.
   */
  public static void insertEntity(Connection conn, final SupportedRequirementType value)
      throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "INSERT INTO supported_requirement_type (value, module_id, id) VALUES (?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getTypeId(), value);
      }
    }.update();
    // The audit id is drawn only after the main insert and only when auditing applies, so a
    // non-auditable table uses up no audit ids.
    if (AuditScope.isTableAuditable(conn, "supported_requirement_type", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO supported_requirement_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, value, module_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      }.update();
    }
  }

  /**
   * An id of zero or more is kept; a negative id, for example -1, draws the next id through
   * DatabaseHelper.getNextId with the name sq_ap_type. The chosen id is written back into value
   * before insertEntity, so the caller's object, the table row and the audit row all carry the id
   * that is returned.
   */
  public int insert(Connection conn, final SupportedRequirementType value) throws SQLException {
    final int typeId;
    if (value.getTypeId() >= 0) {
      typeId = value.getTypeId();
    } else {
      typeId = DatabaseHelper.getNextId(conn, "sq_ap_type");
    }

    value.setTypeId(typeId);
    insertEntity(conn, value);
    return typeId;
  }

  /**
   * Updates the row whose id is value.getTypeId(). The audit row takes UPDATE as its operation
   * type and stores the new values from value. It is written whenever the table is auditable,
   * however many rows the UPDATE changed.
   */
  public static void updateEntity(Connection conn, final SupportedRequirementType value)
      throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "UPDATE supported_requirement_type SET value = ?, module_id = ? WHERE id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getTypeId(), value);
      }
    }.update();
    if (AuditScope.isTableAuditable(conn, "supported_requirement_type", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO supported_requirement_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, value, module_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
        }
      }.update();
    }
  }

  public void update(Connection conn, final SupportedRequirementType value) throws SQLException {
    updateEntity(conn, value);
  }

  /**
   * The current row is read before the DELETE because the audit row stores its value and module
   * id, which are gone afterwards. When the table is not auditable, that read is skipped.
   */
  public static void deleteEntity(Connection conn, final int typeId) throws SQLException {
    if (AuditScope.isTableAuditable(conn, "supported_requirement_type", 1)) {
      // This repeats findByPrimaryKey's query because that finder is a private instance method and
      // this method is static.
      final SupportedRequirementType value = (SupportedRequirementType) new SqlSelectStatementTemplate(
          conn) {
        protected SqlStatement getSql() {
          return new SqlStatement("a1.id, a1.value, a1.module_id",
              "supported_requirement_type a1", "a1.id = ?", null);
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setInt(1, typeId);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newSupportedRequirementType(rset);
        }
      }.selectOne(false);
      // If the read yields null, no audit row is written, but the DELETE below still runs and
      // removes nothing.
      if (value != null) {
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return "INSERT INTO supported_requirement_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, value, module_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
          }

          protected void bindParams(PreparedStatement stmt) throws SQLException {
            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
          }
        }.update();
      }
    }
    // The delete runs last on both the audited and the non-audited paths.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "DELETE FROM supported_requirement_type WHERE id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, typeId);
      }
    }.update();
  }

  /**
   * The instance entry point; all the logic, including auditing, lives in deleteEntity.
   */
  public void delete(Connection conn, final int typeId) throws SQLException {
    deleteEntity(conn, typeId);
  }
}
