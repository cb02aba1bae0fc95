/*
 * Maps rows of the end_user table to User objects and writes User objects back, using anonymous
 * SqlSelectStatementTemplate and SqlUpdateStatementTemplate subclasses that each supply the SQL,
 * the parameter binding and, for selects, the row mapping. Every finder selects the same four
 * columns in the order newUser reads them, and each public finder delegates to a private overload
 * with forUpdate set to false. Insert, update and delete change end_user and, when AuditScope
 * reports the table auditable, also add an end_user_AUD row. That row carries an id from the
 * sq_audit_id sequence, the audit user name from AuditManager and a snapshot of the user's values.
 * Every statement runs on the Connection the caller passes in.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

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

/**
 * Oracle Data Access Object (DAO) for end_user.
 */
@SuppressWarnings ("all")
public class UserDAO implements com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.UserDAO {

  // Static Factory
  public static com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User newUser(ResultSet rset)
  throws SQLException
  {
    // Builds a User from the row the cursor is already on; it never calls next, so the calling
    // template must position rset first.
    com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User newObject = new com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User();
    // Columns are read by position, so every SELECT here must list end_user_id, is_superuser, name
    // and default_access_domain_id in that order, or values land in the wrong setters.
    int i = 1;
    newObject.setUserId(rset.getInt(i++));
    newObject.setSuperuser(SqlStatementHelper.getBoolean(rset, i++));
    newObject.setName(rset.getString(i++));
    newObject.setDefaultAccessDomainId(rset.getInt(i++));
    return newObject;
  }

  // The result of selectOne is cast to User; deleteEntity's null check on the same kind of query
  // shows a missing id is handled as null. In this class forUpdate is only ever passed as false.
  private com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User findByPrimaryKey(Connection conn, boolean forUpdate, final int userId)
  throws SQLException
  {
    return (com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User)new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement("a1.end_user_id, a1.is_superuser, a1.name, a1.default_access_domain_id",
                                "end_user a1",
                                "a1.end_user_id = ?",
                                null);
      }
      protected void bindParams(PreparedStatement stmt)
      throws SQLException
      {
        // userId fills the only placeholder, the one in the where clause.
        stmt.setInt(1, userId);
      }
      protected Object getValueObject(ResultSet rset)
      throws SQLException
      {
        return newUser(rset);
      }
    }
    .selectOne(forUpdate);
  }

  public com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User findByPrimaryKey(Connection conn, final int userId)
  throws SQLException
  {
    return findByPrimaryKey(conn, false, userId);
  }


  // Matches on the name column, and uses selectOne rather than select, so the lookup treats a name
  // as identifying at most one user.
  private com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User findByName(Connection conn, boolean forUpdate, final String name)
  throws SQLException
  {
    return (com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User)new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement("a1.end_user_id, a1.is_superuser, a1.name, a1.default_access_domain_id",
                                "end_user a1",
                                "a1.name = ?",
                                null);
      }
      protected void bindParams(PreparedStatement stmt)
      throws SQLException
      {
        stmt.setString(1, name);
      }
      protected Object getValueObject(ResultSet rset)
      throws SQLException
      {
        return newUser(rset);
      }
    }
    .selectOne(forUpdate);
  }

  public com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User findByName(Connection conn, final String name)
  throws SQLException
  {
    return findByName(conn, false, name);
  }


  // Passes no filter condition, so every end_user row is mapped through newUser into the returned
  // collection.
  private Collection findAll(Connection conn, boolean forUpdate)
  throws SQLException
  {
    return new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement("a1.end_user_id, a1.is_superuser, a1.name, a1.default_access_domain_id",
                                "end_user a1",
                                "",
                                null);
      }
      protected Object getValueObject(ResultSet rset)
      throws SQLException
      {
        return newUser(rset);
      }
    }
    .select(forUpdate);
  }

  public Collection findAll(Connection conn)
  throws SQLException
  {
    return findAll(conn, false);
  }


  // Filters DOMAIN_ROLE by domain and instance role, joins it to DOMAIN_ROLE_ASSIGNMENT on
  // domain_role_id, then joins to end_user on the user id. The user columns are taken from alias
  // a3 in newUser's order. There is no DISTINCT, so a user assigned to two matching domain roles
  // appears once per assignment.
  private Collection findByDomainAndRole(Connection conn, boolean forUpdate, final int accessDomainId, final int instanceAccessRoleId)
  throws SQLException
  {
    return new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement("a3.end_user_id, a3.is_superuser, a3.name, a3.default_access_domain_id",
                                "DOMAIN_ROLE a1, DOMAIN_ROLE_ASSIGNMENT a2, end_user a3",
                                "(a1.access_domain_id = ? AND a1.instance_access_role_id = ?) AND a1.domain_role_id = a2.domain_role_id AND a2.END_USER_ID = a3.end_user_id",
                                null);
      }
      protected void bindParams(PreparedStatement stmt)
      throws SQLException
      {
        // Binding order follows the placeholders: the access domain id first, then the instance
        // access role id.
        stmt.setInt(1, accessDomainId);
        stmt.setInt(2, instanceAccessRoleId);
      }
      protected Object getValueObject(ResultSet rset)
      throws SQLException
      {
        return newUser(rset);
      }
    }
    .select(forUpdate);
  }

  public Collection findByDomainAndRole(Connection conn, final int accessDomainId, final int instanceAccessRoleId)
  throws SQLException
  {
    return findByDomainAndRole(conn, false, accessDomainId, instanceAccessRoleId);
  }

  // Returns the users whose default access domain is the given id; the collection may be empty.
  private Collection findByDefaultAccessDomainId(Connection conn, boolean forUpdate, final int defaultAccessDomainId)
  throws SQLException
  {
    return new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement("a1.end_user_id, a1.is_superuser, a1.name, a1.default_access_domain_id",
                                "end_user a1",
                                "a1.default_access_domain_id = ?",
                                null);
      }
      protected void bindParams(PreparedStatement stmt)
      throws SQLException
      {
        stmt.setInt(1, defaultAccessDomainId);
      }
      protected Object getValueObject(ResultSet rset)
      throws SQLException
      {
        return newUser(rset);
      }
    }
    .select(forUpdate);
  }

  public Collection findByDefaultAccessDomainId(Connection conn, final int defaultAccessDomainId)
  throws SQLException
  {
    return findByDefaultAccessDomainId(conn, false, defaultAccessDomainId);
  }

  // Static Persistence
  protected static int bindEntity(PreparedStatement stmt, int userId, com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User value)
  throws SQLException
  {
    // Binds the three data columns first and the id last, matching both the INSERT column list and
    // the UPDATE SET and WHERE clauses. The return value 4 is the number of parameters bound.
    int i = 1;
    SqlStatementHelper.setBoolean(stmt, i++, value.isSuperuser());
    stmt.setString(i++, value.getName());
    stmt.setInt(i++, value.getDefaultAccessDomainId());
    // end_user_id is the fourth placeholder in both statements: the last INSERT column, and the
    // WHERE key of the UPDATE.
    stmt.setInt(i++, userId);
    return 4;
  }

  protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User value)
  throws SQLException
  {
    // Binds nine parameters in end_user_AUD column order: audit id, time, user name, business
    // context and operation type, then the user's id and its three data columns.
    int i = 1;
    stmt.setInt(i++, auditOperationId);
    // The audit time is taken when the parameters are bound, not when the base row was changed.
    SqlStatementHelper.setDate(stmt, i++, new java.util.Date());
    // The name is the AccessControlManager user if one is set. Otherwise it is the current
    // thread's deployment request user if that is non-blank, and otherwise "Unknown user".
    stmt.setString(i++, AuditManager.getAuditUserName());
    // The business context column always receives this fixed text.
    stmt.setString(i++, "No business context");
    stmt.setInt(i++, auditOperationTypeId);
    // The id comes from the User object, so insert must set it on value before insertEntity runs,
    // as insert does.
    stmt.setInt(i++, value.getUserId());

    SqlStatementHelper.setBoolean(stmt, i++, value.isSuperuser());
    stmt.setString(i++, value.getName());
    stmt.setInt(i++, value.getDefaultAccessDomainId());
  }

  public static void insertEntity(Connection conn, final com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User value)
  throws SQLException
  {
    // Writes whatever id value already holds and allocates none itself; insert is the method that
    // picks an id from the sequence.
    new SqlUpdateStatementTemplate(conn)
    {
      protected String getSql()
      {
        return "INSERT INTO end_user (is_superuser, name, default_access_domain_id, end_user_id) VALUES (?, ?, ?, ?)";
      }
      protected void bindParams(PreparedStatement stmt)
      throws SQLException
      {
        bindEntity(stmt, value.getUserId(), value);
      }
    }
    .update();

    // The audit row is written only after the base INSERT statement has run, so an SQLException
    // from it means no audit row is added.
    if (AuditScope.isTableAuditable(conn, "end_user", 1))   {
      // Each audit row draws a fresh id from sq_audit_id, separate from the user id sequence.
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn)
      {
        protected String getSql()
        {
          return "INSERT INTO end_user_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, end_user_id, is_superuser, name, default_access_domain_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        protected void bindParams(PreparedStatement stmt)
        throws SQLException
        {
          bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      }
      .update();
    }
  }

  public int insert(Connection conn, com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User value)
  throws SQLException
  {
    // Example: an id of -1 is replaced by the next sq_end_user_id value, while 42 is kept as is. 0
    // is also kept, because the test is >= 0.
    int userId = value.getUserId() >= 0 ? value.getUserId() : DatabaseHelper.getNextId(conn, "sq_end_user_id");
    // The chosen id is written back so that the caller's object, the base row and the audit row
    // all share it.
    value.setUserId(userId);
    insertEntity(conn, value);
    return userId;
  }

  // Matches the row by value's id and overwrites all three data columns. The audit snapshot
  // therefore records the new values.
  public static void updateEntity(Connection conn, final com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User value)
  throws SQLException
  {
    new SqlUpdateStatementTemplate(conn)
    {
      protected String getSql()
      {
        return "UPDATE end_user SET is_superuser = ?, name = ?, default_access_domain_id = ? WHERE end_user_id = ?";
      }
      protected void bindParams(PreparedStatement stmt)
      throws SQLException
      {
        bindEntity(stmt, value.getUserId(), value);
      }
    }
    .update();

    if (AuditScope.isTableAuditable(conn, "end_user", 1))   {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn)
      {
        protected String getSql()
        {
          return "INSERT INTO end_user_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, end_user_id, is_superuser, name, default_access_domain_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        protected void bindParams(PreparedStatement stmt)
        throws SQLException
        {
          bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
        }
      }
      .update();
    }
  }

  public void update(Connection conn, final com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User value)
  throws SQLException
  {
    updateEntity(conn, value);
  }

  public static void deleteEntity(Connection conn, final int userId)
  throws SQLException
  {
    // When auditing is on, the row is read before the DELETE, because the audit snapshot needs the
    // last stored values and the row is gone afterwards.
    if (AuditScope.isTableAuditable(conn, "end_user", 1))   {
      final com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User value = (com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User)new SqlSelectStatementTemplate(conn)
      {
        protected SqlStatement getSql()
        {
          return new SqlStatement("a1.end_user_id, a1.is_superuser, a1.name, a1.default_access_domain_id",
                                  "end_user a1",
                                  "a1.end_user_id = ?",
                                  null);
        }
        protected void bindParams(PreparedStatement stmt)
        throws SQLException
        {
          stmt.setInt(1, userId);
        }
        protected Object getValueObject(ResultSet rset)
        throws SQLException
        {
          return newUser(rset);
        }
      }
      .selectOne(false);

      // A null result means no row has this id; then no audit row is written, but the DELETE below
      // still runs.
      if (value != null) {
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn)
        {
          protected String getSql()
          {
            return "INSERT INTO end_user_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, end_user_id, is_superuser, name, default_access_domain_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }
          protected void bindParams(PreparedStatement stmt)
          throws SQLException
          {
            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
          }
        }
        .update();
      }
    }

    // The DELETE runs whether or not the table is auditable, and always after any audit insert.
    new SqlUpdateStatementTemplate(conn)
    {
      protected String getSql()
      {
        return "DELETE FROM end_user WHERE end_user_id = ?";
      }
      protected void bindParams(PreparedStatement stmt)
      throws SQLException
      {
        stmt.setInt(1, userId);
      }
    }
    .update();
  }

  public void delete(Connection conn, int userId)
  throws SQLException
  {
    deleteEntity(conn, userId);
  }
}
