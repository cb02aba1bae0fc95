/*
 * Maps rows of the DOMAIN_ROLE table to DomainRole objects and writes them back through anonymous
 * subclasses of SqlSelectStatementTemplate and SqlUpdateStatementTemplate. Each subclass supplies
 * its SQL, binds its parameters and, for selects, turns a row into an object via newDomainRole.
 * Public finders delegate to private versions with forUpdate set to false. Insert, update and
 * delete can also add one row to DOMAIN_ROLE_AUD, each with a fresh id from sq_audit_id, when
 * AuditScope reports the table auditable. Every statement runs on the Connection the caller passes
 * in.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.DomainRole;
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
 * Implements the DomainRoleDAO interface. It keeps no state, so one instance can serve any number
 * of connections.
 */
public class DomainRoleDAO
    implements com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.DomainRoleDAO {
	
  /**
   * Reads columns by position 1 to 3, so every SELECT here must list domain_role_id,
   * instance_access_role_id and access_domain_id in that order. It is also the row mapper for the
   * user join, which selects the a3 columns in the same order.
   */
  public static DomainRole newDomainRole(ResultSet rset) throws SQLException {
    DomainRole newObject = new DomainRole();
    newObject.setDomainRoleId(rset.getInt(1));
    newObject.setInstanceAccessRoleId(rset.getInt(2));
    newObject.setAccessDomainId(rset.getInt(3));
    return newObject;
  }
	
  /**
   * Looks up one role by its id, passing forUpdate straight to selectOne so the template decides
   * whether the row is locked.
   */
  private DomainRole findByPrimaryKey(final Connection conn, boolean forUpdate,
                                      final int domainRoleId) throws SQLException {
    return (DomainRole)new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.domain_role_id, a1.instance_access_role_id, a1.access_domain_id",
                                "DOMAIN_ROLE a1", "a1.domain_role_id = ?", null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, domainRoleId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDomainRole(rset);
      }
    }.selectOne(forUpdate);
  }
	
  /**
   * Plain read with no lock request, because forUpdate is fixed to false.
   */
  public DomainRole findByPrimaryKey(final Connection conn, final int domainRoleId)
      throws SQLException {
    return findByPrimaryKey(conn, false, domainRoleId);
  }

  /**
   * Returns every DOMAIN_ROLE row as a collection of DomainRole objects, with no condition and no
   * bound parameters.
   */
  private Collection findAll(final Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.domain_role_id, a1.instance_access_role_id, a1.access_domain_id",
                                "DOMAIN_ROLE a1", "", null);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDomainRole(rset);
      }
    }.select(forUpdate);
  }

  public Collection findAll(final Connection conn) throws SQLException {
    return findAll(conn, false);
  }
  
  /**
   * Finds the roles assigned to one user by joining end_user to DOMAIN_ROLE_ASSIGNMENT on
   * END_USER_ID, and that table to DOMAIN_ROLE on domain_role_id. Only the DOMAIN_ROLE columns
   * (a3) are returned.
   */
  private Collection findByUserId(final Connection conn, boolean forUpdate,
                                  final int userId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a3.domain_role_id, a3.instance_access_role_id, a3.access_domain_id",
                                "end_user a1, DOMAIN_ROLE_ASSIGNMENT a2, DOMAIN_ROLE a3",
                                "a1.end_user_id = ? " +
                                "AND " +
                                "a1.end_user_id = a2.END_USER_ID " +
                                "AND " +
                                "a2.domain_role_id = a3.domain_role_id", null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, userId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDomainRole(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findByUserId(final Connection conn, final int userId) throws SQLException {
    return findByUserId(conn, false, userId);
  }
  
  /**
   * Both the domain id and the role id must match, and the result goes through selectOne, so the
   * pair is treated as naming a single role.
   */
  private DomainRole findByDomainAndRoleId(final Connection conn, boolean forUpdate,
                                           final int accessDomainId, final int instanceAccessRoleId)
      throws SQLException {
    return (DomainRole)new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.domain_role_id, a1.instance_access_role_id, a1.access_domain_id",
                                "DOMAIN_ROLE a1",
                                "(a1.access_domain_id = ? AND a1.instance_access_role_id = ?)",
                                null);
      }
      
      // The bind order follows the placeholders in the condition: index 1 is the domain, index 2
      // is the instance access role.
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, accessDomainId);
        stmt.setInt(2, instanceAccessRoleId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDomainRole(rset);
      }
    }.selectOne(forUpdate);
  }
  
  public DomainRole findByDomainAndRoleId(final Connection conn, final int accessDomainId,
                                          final int instanceAccessRoleId) throws SQLException {
    return findByDomainAndRoleId(conn, false, accessDomainId, instanceAccessRoleId);
  }
  
  /**
   * Returns every domain role that links any access domain to the given instance access role.
   */
  private Collection findByInstanceAccessRoleId(final Connection conn, boolean forUpdate,
                                                final int instanceAccessRoleId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.domain_role_id, a1.instance_access_role_id, a1.access_domain_id",
                                "DOMAIN_ROLE a1", "a1.instance_access_role_id = ?", null);
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, instanceAccessRoleId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDomainRole(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findByInstanceAccessRoleId(final Connection conn, final int instanceAccessRoleId)
      throws SQLException {
    return findByInstanceAccessRoleId(conn, false, instanceAccessRoleId);
  }
  
  /**
   * Returns every domain role defined in the given access domain.
   */
  private Collection findByDomainId(final Connection conn, boolean forUpdate,
                                    final int accessDomainId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement("a1.domain_role_id, a1.instance_access_role_id, a1.access_domain_id",
                                "DOMAIN_ROLE a1", "a1.access_domain_id = ?", null);
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, accessDomainId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDomainRole(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findByDomainId(final Connection conn, final int accessDomainId)
      throws SQLException {
    return findByDomainId(conn, false, accessDomainId);
  }
  
  /**
   * Binds the three entity columns in the order that both the INSERT column list and the UPDATE
   * statement expect: instance_access_role_id, access_domain_id, then domain_role_id. Putting the
   * id last lets it fill the UPDATE's WHERE placeholder. It returns 3, the number of parameters
   * bound.
   */
  protected static int bindEntity(PreparedStatement stmt, int domainRoleId,
                                  DomainRole value) throws SQLException {
    int indexOfLast = 0;
    stmt.setInt(indexOfLast + 1, value.getInstanceAccessRoleId());
    stmt.setInt(indexOfLast + 2, value.getAccessDomainId());
    stmt.setInt(indexOfLast + 3, domainRoleId);
    indexOfLast += 3;
    return indexOfLast;
  }
  
  /**
   * Fills the eight placeholders of the DOMAIN_ROLE_AUD insert in column order. The timestamp is
   * taken at bind time, the user name comes from AuditManager, and the business context is the
   * fixed text "No business context". The last three values are read from the DomainRole passed
   * in.
   */
  protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId,
                                        int auditOperationId, DomainRole value) throws SQLException {
    stmt.setInt(1, auditOperationId);
    SqlStatementHelper.setDate(stmt, 2, new Date());
    stmt.setString(3, AuditManager.getAuditUserName());
    stmt.setString(4, "No business context");
    stmt.setInt(5, auditOperationTypeId);
    stmt.setInt(6, value.getDomainRoleId());
    stmt.setInt(7, value.getInstanceAccessRoleId());
    stmt.setInt(8, value.getAccessDomainId());
  }
  
  /**
   * Writes the row using whatever id the value already holds and assigns none itself. Callers that
   * need an id from the sequence go through insert.
   */
  public static void insertEntity(final Connection conn, final DomainRole value) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return
            "INSERT INTO DOMAIN_ROLE (instance_access_role_id, access_domain_id, domain_role_id) VALUES (?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getDomainRoleId(), value);
      }
    }.update();
    // The audit row is written only after the DOMAIN_ROLE insert has run, so a failing insert
    // throws before any audit id is taken.
    if (AuditScope.isTableAuditable(conn, "DOMAIN_ROLE", 1)) {
      // Each audited change takes its own id from sq_audit_id, so two inserts produce two audit
      // rows with different ids.
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return 
              "INSERT INTO DOMAIN_ROLE_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, domain_role_id, instance_access_role_id, access_domain_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      }.update();
    }
  }

  /**
   * A negative id means "assign one". For example, -1 is replaced by the next value of
   * sq_domain_role_id, while 0 or 7 are kept as given. The chosen id is stored back on the value,
   * so the caller's object and the return value agree.
   */
  public int insert(final Connection conn, final DomainRole value) throws SQLException {
    int domainRoleId = value.getDomainRoleId() >= 0
                                                   ? value.getDomainRoleId()
                                                   : DatabaseHelper.getNextId(conn, "sq_domain_role_id");
    value.setDomainRoleId(domainRoleId);
    insertEntity(conn, value);
    return domainRoleId;
  }
  
  /**
   * Changes both data columns of the row whose domain_role_id matches the value. The audit row
   * records the values as written, not the previous ones.
   */
  public static void updateEntity(final Connection conn, final DomainRole value) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return            
          "UPDATE DOMAIN_ROLE SET instance_access_role_id = ?, access_domain_id = ? WHERE domain_role_id = ?";
      }
      
      // The id is passed from the value itself, so it lands in the WHERE placeholder at index 3.
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getDomainRoleId(), value);
      }
    }.update();
    // Follows the same audit path as insertEntity but records the UPDATE operation type.
    if (AuditScope.isTableAuditable(conn, "DOMAIN_ROLE", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return 
              "INSERT INTO DOMAIN_ROLE_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, domain_role_id, instance_access_role_id, access_domain_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
        }
      }.update();      
    }
  }

  /**
   * Delegates to the static updateEntity, so the instance and static paths behave the same.
   */
  public void update(final Connection conn, final DomainRole value) throws SQLException {
    updateEntity(conn, value);
  }
  
  /**
   * When auditing is on, the row is read before it is deleted so the audit entry can keep its last
   * values. The DELETE itself runs whether or not auditing is on.
   */
  public static void deleteEntity(final Connection conn, final int domainRoleId) throws SQLException {
    if (AuditScope.isTableAuditable(conn, "DOMAIN_ROLE", 1)) {
      // Repeats the findByPrimaryKey query inline, without a lock request, because this method is
      // static and has no DAO instance to call.
      final DomainRole value = (DomainRole)new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement("a1.domain_role_id, a1.instance_access_role_id, a1.access_domain_id",
                                  "DOMAIN_ROLE a1", "a1.domain_role_id = ?", null);
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setInt(1, domainRoleId);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newDomainRole(rset);
        }
      }.selectOne(false);
      // If no row has this id, no audit id is taken and no audit row is written. The DELETE below
      // still runs.
      if (value != null) {
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return 
                "INSERT INTO DOMAIN_ROLE_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, domain_role_id, instance_access_role_id, access_domain_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
          }

          protected void bindParams(PreparedStatement stmt) throws SQLException {
            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
          }
        }.update();
      }
    }
    // Runs after the audit insert, which needs the row's values to have been read before the row
    // is removed.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "DELETE FROM DOMAIN_ROLE WHERE domain_role_id = ?";
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, domainRoleId);
      }
    }.update();
  }

  /**
   * Delegates to the static deleteEntity, which also handles the optional audit row.
   */
  public void delete(final Connection conn, final int domainRoleId) throws SQLException {
    deleteEntity(conn, domainRoleId);
  }
}
