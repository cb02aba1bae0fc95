/*
 * Maps rows of the ACCESS_DOMAIN table to AccessDomain objects and back, over a JDBC Connection
 * supplied by the caller. Each finder builds an anonymous SqlSelectStatementTemplate that supplies
 * the column list, tables and where clause, binds its parameters in placeholder order, and turns
 * each row into an object through newAccessDomain. Writes go through SqlUpdateStatementTemplate:
 * insertEntity and updateEntity write the row first and then, when AuditScope reports the table as
 * auditable, add a snapshot to ACCESS_DOMAIN_AUD under a fresh id from sq_audit_id. deleteEntity
 * reverses that order and reads and audits the row before deleting it, because afterwards the row
 * can no longer be read.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessDomain;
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
 * Declares no fields, so every method works only through the connection passed in and one instance
 * can serve any number of connections.
 */
public class AccessDomainDAO implements com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.AccessDomainDAO {
  
  /**
   * Reads columns by position 1 to 5, so every select that feeds it must list ID, DESCRIPTION,
   * PARENT_ACCESS_DOMAIN_ID, NAME and DERIVED in exactly that order, as all the finders and
   * deleteEntity do. It is public and static so it can be called without a DAO instance.
   */
  public static AccessDomain newAccessDomain(ResultSet rset) throws SQLException {
    AccessDomain newObject = new AccessDomain();
    newObject.setAccessDomainId(rset.getInt(1));
    newObject.setDescription(rset.getString(2));
    newObject.setParentAccessDomainId(SqlStatementHelper.getInteger(rset,3));
    newObject.setName(rset.getString(4));
    newObject.setDerived(SqlStatementHelper.getBoolean(rset,5));
    return newObject;
  }
  
  /**
   * Each private finder takes a forUpdate flag and hands it to the template's selectOne or select.
   * Every public overload in this class passes false.
   */
  private AccessDomain findByPrimaryKey(Connection conn, boolean forUpdate, final int accessDomainId) throws SQLException {
    return (AccessDomain)new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.ACCESS_DOMAIN_ID, a1.DESCRIPTION, a1.PARENT_ACCESS_DOMAIN_ID, a1.NAME, a1.DERIVED",
          "ACCESS_DOMAIN a1",
          "a1.ACCESS_DOMAIN_ID = ?",
          null);
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // The counter starts at 0 and is pre-incremented, so the first bind goes to placeholder 1,
        // as JDBC requires.
        int columnIndex = 0;
        stmt.setInt(++columnIndex, accessDomainId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newAccessDomain(rset);
      }
    }.selectOne(forUpdate);
  }
  
  public AccessDomain findByPrimaryKey(Connection conn, int accessDomainId) throws SQLException {
    return findByPrimaryKey(conn,false,accessDomainId);
  }
  
  /**
   * Matches on NAME and uses selectOne, so callers expect at most one domain per name.
   */
  private AccessDomain findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
    return (AccessDomain)new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.ACCESS_DOMAIN_ID, a1.DESCRIPTION, a1.PARENT_ACCESS_DOMAIN_ID, a1.NAME, a1.DERIVED",
          "ACCESS_DOMAIN a1",
          "a1.NAME = ?",
          null);
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        int columnIndex = 0;
        stmt.setString(++columnIndex, name);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newAccessDomain(rset);
      }
    }.selectOne(forUpdate);
  }
  
  public AccessDomain findByName(Connection conn, String name) throws SQLException {
    return findByName(conn,false,name);
  }
  
  /**
   * Returns a collection rather than one object, because many domains can share a parent.
   */
  private Collection findByParentAccessDomainId(Connection conn, boolean forUpdate, final Integer parentAccessDomainId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.ACCESS_DOMAIN_ID, a1.DESCRIPTION, a1.PARENT_ACCESS_DOMAIN_ID, a1.NAME, a1.DERIVED",
          "ACCESS_DOMAIN a1",
          "a1.PARENT_ACCESS_DOMAIN_ID = ?",
          null);
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        int columnIndex = 0;
        // The id is an Integer bound through the helper. In SQL, a comparison with "= ?" is never
        // true for NULL, so domains without a parent cannot be found this way; use
        // findByNullParent for them.
        SqlStatementHelper.setInteger(stmt,++columnIndex, parentAccessDomainId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newAccessDomain(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findByParentAccessDomainId(Connection conn, Integer parentAccessDomainId) throws SQLException {
    return findByParentAccessDomainId(conn,false,parentAccessDomainId);
  }
  
  /**
   * The condition has no placeholder, so this template does not override bindParams.
   */
  private Collection findByNullParent(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.ACCESS_DOMAIN_ID, a1.DESCRIPTION, a1.PARENT_ACCESS_DOMAIN_ID, a1.NAME, a1.DERIVED",
          "ACCESS_DOMAIN a1",
          "a1.PARENT_ACCESS_DOMAIN_ID IS NULL",
          null);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newAccessDomain(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findByNullParent(Connection conn) throws SQLException {
    return findByNullParent(conn,false);
  }
  
  /**
   * Walks from dcm_object through ACCESS_DOMAIN_MEMBERSHIP to ACCESS_DOMAIN and returns every
   * domain that the object with this id belongs to. The columns come from alias a3 but keep the
   * order that newAccessDomain expects.
   */
  private Collection findByObjectId(Connection conn, boolean forUpdate, final int objectId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a3.ACCESS_DOMAIN_ID, a3.DESCRIPTION, a3.PARENT_ACCESS_DOMAIN_ID, a3.NAME, a3.DERIVED",
          "dcm_object a1, ACCESS_DOMAIN_MEMBERSHIP a2, ACCESS_DOMAIN a3",
          "a1.id = ? AND a1.id = a2.dcm_object_id AND a2.ACCESS_DOMAIN_ID = a3.ACCESS_DOMAIN_ID",
          null);
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        int columnIndex = 0;
        stmt.setInt(++columnIndex, objectId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newAccessDomain(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findByObjectId(Connection conn, int objectId) throws SQLException {
    return findByObjectId(conn,false,objectId);
  }
  
  /**
   * Joins end_user, DOMAIN_ROLE_ASSIGNMENT, DOMAIN_ROLE and ACCESS_DOMAIN to find the domains in
   * which the user holds a role tied to the given instance access role. DISTINCT collapses a
   * domain that the join reaches through more than one assignment or role into a single row.
   */
  private Collection findByInstanceAccessRoleAndUser(Connection conn, boolean forUpdate, final int instanceAccessRoleId, final int userId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "DISTINCT a4.ACCESS_DOMAIN_ID, a4.DESCRIPTION, a4.PARENT_ACCESS_DOMAIN_ID, a4.NAME, a4.DERIVED",
          "end_user a1, DOMAIN_ROLE_ASSIGNMENT a2, DOMAIN_ROLE a3, ACCESS_DOMAIN a4",
          "a1.end_user_id = ? AND a1.end_user_id = a2.END_USER_ID AND a2.domain_role_id = a3.domain_role_id AND a3.instance_access_role_id = ? AND a3.access_domain_id = a4.ACCESS_DOMAIN_ID",
          null);
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        int columnIndex = 0;
        // The bind order follows the where clause, not the method signature. end_user_id is the
        // first placeholder and instance_access_role_id the second, so for role 3 and user 9,
        // placeholder 1 gets 9 and placeholder 2 gets 3.
        stmt.setInt(++columnIndex, userId);
        stmt.setInt(++columnIndex, instanceAccessRoleId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newAccessDomain(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findByInstanceAccessRoleAndUser(Connection conn, int instanceAccessRoleId, int userId) throws SQLException {
    return findByInstanceAccessRoleAndUser(conn,false,instanceAccessRoleId,userId);
  }
  
  /**
   * Uses the same column list and row mapping as the other finders and binds no parameters.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.ACCESS_DOMAIN_ID, a1.DESCRIPTION, a1.PARENT_ACCESS_DOMAIN_ID, a1.NAME, a1.DERIVED",
          "ACCESS_DOMAIN a1",
          "",
          null);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newAccessDomain(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn,false);
  }
  
  /**
   * The bind order fits both statements that use it: INSERT lists ACCESS_DOMAIN_ID last, and
   * UPDATE has four SET placeholders followed by the WHERE id. That is why the id is bound fifth.
   * The id is passed separately from value, but both callers pass value.getAccessDomainId().
   * Returns the last index used, 5.
   */
  protected static int bindEntity(PreparedStatement stmt, int accessDomainId, AccessDomain value) throws SQLException {
    int columnIndex=0;
    stmt.setString(++columnIndex,value.getDescription());
    SqlStatementHelper.setInteger(stmt,++columnIndex,value.getParentAccessDomainId());
    stmt.setString(++columnIndex,value.getName());
    SqlStatementHelper.setBoolean(stmt,++columnIndex,value.isDerived());
    stmt.setInt(++columnIndex,accessDomainId);
    return columnIndex;
  }
  
  /**
   * Fills the ten ACCESS_DOMAIN_AUD placeholders in column order. First come the audit id, the
   * current time taken when the binding runs, the audit user name, a fixed business-context text
   * and the operation type. After them come the five entity columns copied from value.
   */
  protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, AccessDomain value) throws SQLException {
    int columnIndex=0;
    stmt.setInt(++columnIndex, auditOperationId);
    SqlStatementHelper.setDate(stmt, ++columnIndex, new Date());
    stmt.setString(++columnIndex, AuditManager.getAuditUserName());
    stmt.setString(++columnIndex, "No business context");
    stmt.setInt(++columnIndex, auditOperationTypeId);
    stmt.setInt(++columnIndex,value.getAccessDomainId());
    stmt.setString(++columnIndex,value.getDescription());
    SqlStatementHelper.setInteger(stmt,++columnIndex,value.getParentAccessDomainId());
    stmt.setString(++columnIndex,value.getName());
    SqlStatementHelper.setBoolean(stmt,++columnIndex,value.isDerived());
  }
  
  /**
   * Expects value to already carry its id, which insert assigns. The audit row is written only
   * after the table insert returns. If the insert throws SQLException, no audit row is added.
   */
  public static void insertEntity(Connection conn, final AccessDomain value) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "INSERT INTO ACCESS_DOMAIN (DESCRIPTION, PARENT_ACCESS_DOMAIN_ID, NAME, DERIVED, ACCESS_DOMAIN_ID) VALUES (?, ?, ?, ?, ?)";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt,value.getAccessDomainId(),value);
      }
    }.update();
    // Auditability is checked on every write rather than once per instance.
    if (AuditScope.isTableAuditable(conn, "ACCESS_DOMAIN", 1)){
      // The audit id comes from its own sequence, separate from the domain ids, and is declared
      // final so that the anonymous template can capture it.
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO ACCESS_DOMAIN_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, ACCESS_DOMAIN_ID, DESCRIPTION, PARENT_ACCESS_DOMAIN_ID, NAME, DERIVED) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      }.update();
    }
  }
  
  /**
   * A non-negative id on value is kept, including 0. A negative one is replaced by the next value
   * of sq_access_domain_id. So an id of 7 inserts row 7, and -1 draws a new id from the sequence.
   * The chosen id is written back into value before insertEntity runs, so the caller's object and
   * the return value agree.
   */
  public int insert(Connection conn, AccessDomain value) throws SQLException {
    int accessDomainId = value.getAccessDomainId() >= 0 ? value.getAccessDomainId() : DatabaseHelper.getNextId(conn, "sq_access_domain_id");
    value.setAccessDomainId(accessDomainId);
    insertEntity(conn,value);
    return accessDomainId;
  }
  
  /**
   * The audit snapshot records the values being written from value, not the values the row held
   * before the update.
   */
  public static void updateEntity(Connection conn, final AccessDomain value) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "UPDATE ACCESS_DOMAIN SET DESCRIPTION = ?, PARENT_ACCESS_DOMAIN_ID = ?, NAME = ?, DERIVED = ? WHERE ACCESS_DOMAIN_ID = ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt,value.getAccessDomainId(),value);
      }
    }.update();
    // Runs only after the UPDATE statement has returned, so the audit row follows the change it
    // records.
    if (AuditScope.isTableAuditable(conn, "ACCESS_DOMAIN", 1)){
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO ACCESS_DOMAIN_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, ACCESS_DOMAIN_ID, DESCRIPTION, PARENT_ACCESS_DOMAIN_ID, NAME, DERIVED) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
        }
      }.update();
    }
  }
  
  public void update(Connection conn, AccessDomain value) throws SQLException {
    updateEntity(conn,value);
  }
  
  /**
   * When auditing is on, the row is read first so that the DELETE audit entry holds the values as
   * they stood before removal. With auditing off, no select is made.
   */
  public static void deleteEntity(Connection conn, final int accessDomainId) throws SQLException {
    if (AuditScope.isTableAuditable(conn, "ACCESS_DOMAIN", 1)){
      AccessDomain value = ( AccessDomain )new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement(
            "a1.ACCESS_DOMAIN_ID, a1.DESCRIPTION, a1.PARENT_ACCESS_DOMAIN_ID, a1.NAME, a1.DERIVED",
            "ACCESS_DOMAIN a1",
            "a1.ACCESS_DOMAIN_ID = ?",
            null);
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          int columnIndex = 0;
          stmt.setInt(++columnIndex, accessDomainId);
        }
        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newAccessDomain(rset);
        }
      }.selectOne(false);
      // A missing row produces no audit entry, but the DELETE below still runs.
      if (value != null){
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return "INSERT INTO ACCESS_DOMAIN_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, ACCESS_DOMAIN_ID, DESCRIPTION, PARENT_ACCESS_DOMAIN_ID, NAME, DERIVED) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }
          protected void bindParams(PreparedStatement stmt) throws SQLException {
            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
          }
        }.update();
      }
    }
    // Runs whether or not auditing is on, and always after any audit insert.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "DELETE FROM ACCESS_DOMAIN WHERE ACCESS_DOMAIN_ID = ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, accessDomainId);
      }
    }.update();
  }
  
  /**
   * Delegates to the static deleteEntity, which other code can also call without an instance.
   */
  public void delete(Connection conn, int accessDomainId) throws SQLException {
    deleteEntity(conn,accessDomainId);
  }
}
