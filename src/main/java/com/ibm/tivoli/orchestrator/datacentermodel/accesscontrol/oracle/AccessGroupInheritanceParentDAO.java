/*
 * Creates, reads, updates and deletes rows of the parent_inheritance table, each holding a parent
 * inheritance id and a dcm type id. Inserts, updates and deletes are also logged to
 * parent_inheritance_AUD when AuditScope reports the table as auditable. The static *Entity
 * methods do the real work; the instance insert, update and delete only wrap them, and insert
 * first settles the id. bindEntity and bindEntityAudit fill parameters by position, so their order
 * must match the column lists in the SQL strings. Finders build anonymous
 * SqlSelectStatementTemplate objects, map rows with newAccessGroupInheritanceParent and, in their
 * public forms, always pass forUpdate as false.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessGroupInheritanceParent;
import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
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
 * The DAO class is used to create, remove, update and query commands in database. 
 */
public class AccessGroupInheritanceParentDAO implements com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.AccessGroupInheritanceParentDAO
{
  /**
   * Maps a row whose first two columns are parent_inheritance_id and then dcm_type_id, the select
   * list every query in this class uses. It is static so that the static deleteEntity can use it.
   */
  public static AccessGroupInheritanceParent newAccessGroupInheritanceParent(ResultSet rset) throws SQLException
  {
    AccessGroupInheritanceParent newObject = new AccessGroupInheritanceParent();
    
    newObject.setParentInheritanceId(rset.getInt(1));
    newObject.setDcmTypeId(rset.getInt(2));
    return newObject;
  }

  /**
   * Fetches the row with this parent_inheritance_id through selectOne. forUpdate goes straight to
   * the template, and the public overload passes false.
   */
  private AccessGroupInheritanceParent findByPrimaryKey(Connection conn, boolean forUpdate, final int parentInheritanceId) throws SQLException
  {
    return (AccessGroupInheritanceParent)

            new SqlSelectStatementTemplate(conn)
            {
              protected SqlStatement getSql()
              {
                return new SqlStatement(
                  "a1.parent_inheritance_id, a1.dcm_type_id"
                  ,"parent_inheritance a1"
                  ,"a1.parent_inheritance_id = ?"
                  ,null
                );
              }
              protected void bindParams(PreparedStatement stmt) throws SQLException
              {
                stmt.setInt(1, parentInheritanceId);
              }
              protected Object getValueObject(ResultSet rset) throws SQLException
              {
                return newAccessGroupInheritanceParent(rset);
              }
            }
            .selectOne(forUpdate);
  }

  public com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessGroupInheritanceParent findByPrimaryKey(Connection conn, int parentInheritanceId) throws SQLException
  {
    return findByPrimaryKey(conn, false, parentInheritanceId);
  }

  /**
   * The same lookup keyed on dcm_type_id instead of the primary key, returning one object through
   * selectOne.
   */
  private AccessGroupInheritanceParent findByDcmTypeId(Connection conn, boolean forUpdate, final int dcmTypeId) throws SQLException
  {
    return (AccessGroupInheritanceParent)

            new SqlSelectStatementTemplate(conn)
            {
              protected SqlStatement getSql()
              {
                return new SqlStatement(
                  "a1.parent_inheritance_id, a1.dcm_type_id"
                  ,"parent_inheritance a1"
                  ,"a1.dcm_type_id = ?"
                  ,null
                );
              }
              protected void bindParams(PreparedStatement stmt) throws SQLException
              {
                stmt.setInt(1, dcmTypeId);
              }
              protected Object getValueObject(ResultSet rset) throws SQLException
              {
                return newAccessGroupInheritanceParent(rset);
              }
            }
            .selectOne(forUpdate);
  }

  public com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessGroupInheritanceParent findByDcmTypeId(Connection conn, int dcmTypeId) throws SQLException
  {
    return findByDcmTypeId(conn, false, dcmTypeId);
  }

  /**
   * Reads every row with no ordering clause, so the order of the returned collection is not set by
   * this query.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
  {
    return new SqlSelectStatementTemplate(conn)
            {
              protected SqlStatement getSql()
              {
                return new SqlStatement(
                  "a1.parent_inheritance_id, a1.dcm_type_id"
                  ,"parent_inheritance a1"
                  ,""
                  ,null
                );
              }
              protected Object getValueObject(ResultSet rset) throws SQLException
              {
                return newAccessGroupInheritanceParent(rset);
              }
            }
            .select(forUpdate);
  }

  public Collection findAll(Connection conn) throws SQLException
  {
    return findAll(conn, false);
  }


  /* ========== Entity operation ========== */

  protected static int bindEntity(PreparedStatement stmt, int parentInheritanceId, AccessGroupInheritanceParent value) throws SQLException
  {
    // Binds dcm_type_id first and the id second. That order fits both the INSERT column list
    // (dcm_type_id, parent_inheritance_id) and the UPDATE (SET dcm_type_id = ? WHERE
    // parent_inheritance_id = ?). The returned count of bound placeholders is 2.
    int fieldIndex = 0;
    stmt.setInt(++fieldIndex, value.getDcmTypeId());
    stmt.setInt(++fieldIndex, parentInheritanceId);
    return fieldIndex;
  }

  protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, AccessGroupInheritanceParent value) throws SQLException
  {
    // Fills the seven audit columns in the order of the parent_inheritance_AUD insert strings. The
    // audit time is the moment of binding, the user name comes from AuditManager and the business
    // context is fixed text. Only the audit id, the operation type and the entity's two fields
    // vary per call.
    int fieldIndex = 0;
    stmt.setInt(++fieldIndex, auditOperationId);
    SqlStatementHelper.setDate(stmt, ++fieldIndex, new Date());
    stmt.setString(++fieldIndex, AuditManager.getAuditUserName());
    stmt.setString(++fieldIndex, "No business context");
    stmt.setInt(++fieldIndex, auditOperationTypeId);
    stmt.setInt(++fieldIndex, value.getParentInheritanceId());
    stmt.setInt(++fieldIndex, value.getDcmTypeId());
  }

  /**
   * Writes the row with whatever id value already holds, so the id must be set first, as insert
   * does. The audit row follows only if the table is auditable, and it gets a fresh id from
   * sq_audit_id.
   */
  public static void insertEntity(Connection conn, final AccessGroupInheritanceParent value) throws SQLException
  {
    new SqlUpdateStatementTemplate(conn)
    {
      protected String getSql() { return "INSERT INTO parent_inheritance (dcm_type_id, parent_inheritance_id) VALUES (?, ?)"; }
      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        bindEntity(stmt, value.getParentInheritanceId(), value);
      }
    }
    .update();

    // auditing
    if(AuditScope.isTableAuditable(conn, "parent_inheritance", 1))
    {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn)
      {
        protected String getSql() { return "INSERT INTO parent_inheritance_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, parent_inheritance_id, dcm_type_id) VALUES (?, ?, ?, ?, ?, ?, ?)"; }
        protected void bindParams(PreparedStatement stmt) throws SQLException
        {
          bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      }
      .update();
    }
  }

  /**
   * A negative id means a new one is drawn from sq_object_id; for example, -1 becomes the next
   * sequence value while 17 stays 17. The id is written back into value before insertEntity runs,
   * because insertEntity binds value's own id.
   */
  public int insert(Connection conn, AccessGroupInheritanceParent value) throws SQLException
  {
    int parentInheritanceId =
      value.getParentInheritanceId() >= 0 ?
        value.getParentInheritanceId() :
        DatabaseHelper.getNextId(conn, "sq_object_id");
    value.setParentInheritanceId(parentInheritanceId);

    insertEntity(conn, value);

    return parentInheritanceId;
  }

  /**
   * Changes only dcm_type_id of the row named by value's id. If the table is auditable, it then
   * logs an UPDATE audit row holding the new values.
   */
  public static void updateEntity(Connection conn, final AccessGroupInheritanceParent value) throws SQLException
  {
    new SqlUpdateStatementTemplate(conn)
    {
      protected String getSql() { return "UPDATE parent_inheritance SET dcm_type_id = ? WHERE parent_inheritance_id = ?"; }
      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        bindEntity(stmt, value.getParentInheritanceId(), value);
      }
    }
    .update();

    // auditing
    if(AuditScope.isTableAuditable(conn, "parent_inheritance", 1))
    {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn)
      {
        protected String getSql() { return "INSERT INTO parent_inheritance_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, parent_inheritance_id, dcm_type_id) VALUES (?, ?, ?, ?, ?, ?, ?)"; }
        protected void bindParams(PreparedStatement stmt) throws SQLException
        {
          bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
        }
      }
      .update();
    }
  }

  /**
   * Instance entry point for the interface; all the work happens in the static updateEntity.
   */
  public void update(Connection conn, AccessGroupInheritanceParent value) throws SQLException
  {
    updateEntity(conn, value);
  }

  public static void deleteEntity(Connection conn, final int parentInheritanceId) throws SQLException
  {
    // auditing
    if(AuditScope.isTableAuditable(conn, "parent_inheritance", 1))
    {
      // Reads the row before deleting it so the DELETE audit row can record its last dcm_type_id.
      // This must come before the DELETE below, after which there would be nothing left to read.
      final AccessGroupInheritanceParent value = (AccessGroupInheritanceParent)
        new SqlSelectStatementTemplate(conn)
        {
          protected SqlStatement getSql()
          {
            return new SqlStatement(
              "a1.parent_inheritance_id, a1.dcm_type_id"
              ,"parent_inheritance a1"
              ,"a1.parent_inheritance_id = ?"
              ,null
            );
          }
          protected void bindParams(PreparedStatement stmt) throws SQLException
          {
            stmt.setInt(1, parentInheritanceId);
          }
          protected Object getValueObject(ResultSet rset) throws SQLException
          {
            return newAccessGroupInheritanceParent(rset);
          }
        }
        .selectOne(false);

      // No matching row means no audit entry, but the DELETE below still runs.
      if(value != null)
      {
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn)
        {
          protected String getSql() { return "INSERT INTO parent_inheritance_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, parent_inheritance_id, dcm_type_id) VALUES (?, ?, ?, ?, ?, ?, ?)"; }
          protected void bindParams(PreparedStatement stmt) throws SQLException
          {
            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
          }
        }
        .update();
      }
    }

    // Runs whether or not auditing is enabled for the table.
    new SqlUpdateStatementTemplate(conn)
    {
      protected String getSql() { return "DELETE FROM parent_inheritance WHERE parent_inheritance_id = ?"; }
      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        stmt.setInt(1, parentInheritanceId);
      }
    }
    .update();
  }

  /**
   * Instance entry point for the interface; all the work happens in the static deleteEntity.
   */
  public void delete(Connection conn, int parentInheritanceId) throws SQLException
  {
    deleteEntity(conn, parentInheritanceId);
  }


}
