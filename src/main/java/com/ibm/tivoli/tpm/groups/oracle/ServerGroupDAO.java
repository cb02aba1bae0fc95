/*
 * Reads and writes server groups, whose data is spread over three tables joined on one shared id:
 * SERVER_GROUP, BASIC_GROUP and dcm_object. Each finder builds an anonymous
 * SqlSelectStatementTemplate that supplies the SQL pieces, binds the parameters and maps each row
 * through newServerGroup, so all finders share one 15-column select list in a fixed order. Insert
 * and update first hand the value to GroupDAO and then write the single SERVER_GROUP column. When
 * the SERVER_GROUP table is auditable, they also add a SERVER_GROUP_AUD row. Delete works in
 * reverse: it snapshots the row for the audit table, removes the SERVER_GROUP row, and then calls
 * GroupDAO.deleteEntity.
 */
package com.ibm.tivoli.tpm.groups.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.groups.ServerGroup;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectIdDAO;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Database access methods for ServerGroup.
 */
public class ServerGroupDAO
    implements
      com.ibm.tivoli.tpm.groups.dao.ServerGroupDAO {
  /**
   * Builds a ServerGroup from one row whose columns follow the select list shared by every query
   * here. Position 1 is the group id and position 15 is the compliance elements group id, so
   * reordering that list means changing these indexes too. The nullable columns go through
   * SqlStatementHelper getters into wrapper types. The id, row version and type id are read with
   * plain getInt, so a NULL in those columns comes back as 0.
   */
  static public ServerGroup newServerGroup(ResultSet rset) throws SQLException {
    ServerGroup newObject = new ServerGroup();
    newObject.setId(rset.getInt(1));
    newObject.setName(rset.getString(2));
    newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
    newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
    newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
    newObject.setLocale(rset.getString(6));
    newObject.setRowVersion(rset.getInt(7));
    // The stored numeric type id is turned back into a DcmObjectType constant rather than being
    // kept as an int.
    newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
    newObject.setDescription(rset.getString(9));
    newObject.setMemberTypeId(SqlStatementHelper.getInteger(rset, 10));
    newObject.setQueryObjectId(SqlStatementHelper.getInteger(rset, 11));
    newObject.setAccessDomainId(SqlStatementHelper.getInteger(rset, 12));
    newObject.setGroupSourceTypeId(SqlStatementHelper.getInteger(rset, 13));
    newObject.setHidden(SqlStatementHelper.getBoolean(rset, 14));
    newObject
        .setComplianceElementsGroupId(SqlStatementHelper.getInteger(rset, 15));
    return newObject;
  }

  /**
   * The forUpdate flag is passed only to DcmObjectIdDAO.findByPrimaryKey, which runs before the
   * select. The join query itself always runs with selectOne(false). The result is null or a
   * single ServerGroup, depending on what selectOne returns for zero rows.
   */
  public ServerGroup findByPrimaryKey(Connection conn, boolean forUpdate,
      final int id) throws SQLException {
    if (forUpdate) {
      new DcmObjectIdDAO().findByPrimaryKey(conn, forUpdate, id);
    }
    return (ServerGroup) new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // The where clause joins the three tables on the same id value and has one placeholder,
        // which bindParams fills with the requested id. The fourth SqlStatement argument is left
        // null.
        return new SqlStatement(
            "a1.Server_Group_Id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.DESCRIPTION, a2.MEMBER_TYPE, a2.QUERY_OBJECT_ID, a2.ACCESSDOMAIN_ID, a2.GROUP_SOURCE_TYPE_ID, a2.HIDDEN, a1.COMPLIANCE_ELEMENTS_GROUP_ID",
            "SERVER_GROUP a1, BASIC_GROUP a2, dcm_object a3",
            "a1.Server_Group_Id = ? AND a1.Server_Group_Id = a2.Group_Id AND a2.Group_Id = a3.id",
            null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return ServerGroupDAO.newServerGroup(rset);
      }

      // Column 1 holds the server group id, which the join forces to equal dcm_object.id, so it
      // also serves as the dcm object id.
      protected int getDcmObjectId(ResultSet rset) throws SQLException {
        return rset.getInt(1);
      }

      // Gives the primary key column with its table alias, matching the alias a1 used in the from
      // list of getSql.
      protected String getPkAliasAndName() {
        return "a1.Server_Group_Id";
      }

      // The metadata entity is looked up once, when this template instance is created, under the
      // key "ServerGroup" from the shared MetadataSingleton.
      private final Entity entity = MetadataSingleton.getInstance().getEntity(
          "ServerGroup");

      protected Entity getEntity() {
        return entity;
      }
    }.selectOne(false);
  }

  /**
   * Convenience overload that always reads without passing true to the DcmObjectIdDAO lookup.
   */
  public ServerGroup findByPrimaryKey(Connection conn, int id)
      throws SQLException {
    return findByPrimaryKey(conn, false, id);
  }

  /**
   * Matches on exact equality of dcm_object.name. Unlike findByPrimaryKey, it passes forUpdate
   * directly to selectOne.
   */
  private ServerGroup findByServerGroupName(Connection conn,
      boolean forUpdate, final String name) throws SQLException {
    return (ServerGroup) new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
            "a1.Server_Group_Id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.DESCRIPTION, a2.MEMBER_TYPE, a2.QUERY_OBJECT_ID, a2.ACCESSDOMAIN_ID, a2.GROUP_SOURCE_TYPE_ID, a2.HIDDEN, a1.COMPLIANCE_ELEMENTS_GROUP_ID",
            "SERVER_GROUP a1, BASIC_GROUP a2, dcm_object a3",
            "a1.Server_Group_Id = a2.Group_Id AND a2.Group_Id = a3.id AND a3.name = ?",
            null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, name);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return ServerGroupDAO.newServerGroup(rset);
      }

      protected int getDcmObjectId(ResultSet rset) throws SQLException {
        return rset.getInt(1);
      }

      protected String getPkAliasAndName() {
        return "a1.Server_Group_Id";
      }

      private final Entity entity = MetadataSingleton.getInstance().getEntity(
          "ServerGroup");

      protected Entity getEntity() {
        return entity;
      }
    }.selectOne(forUpdate);
  }

  /**
   * Only the non-update form of the name lookup is public.
   */
  public ServerGroup findByServerGroupName(Connection conn, String name)
      throws SQLException {
    return findByServerGroupName(conn, false, name);
  }

  /**
   * Has no bindParams override because the where clause contains only join conditions and no
   * placeholder. It returns every server group row.
   */
  private Collection findAllServerGroups(Connection conn, boolean forUpdate)
      throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
            "a1.Server_Group_Id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.DESCRIPTION, a2.MEMBER_TYPE, a2.QUERY_OBJECT_ID, a2.ACCESSDOMAIN_ID, a2.GROUP_SOURCE_TYPE_ID, a2.HIDDEN, a1.COMPLIANCE_ELEMENTS_GROUP_ID",
            "SERVER_GROUP a1, BASIC_GROUP a2, dcm_object a3",
            "a1.Server_Group_Id = a2.Group_Id AND a2.Group_Id = a3.id", null);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return ServerGroupDAO.newServerGroup(rset);
      }

      protected int getDcmObjectId(ResultSet rset) throws SQLException {
        return rset.getInt(1);
      }

      protected String getPkAliasAndName() {
        return "a1.Server_Group_Id";
      }

      private final Entity entity = MetadataSingleton.getInstance().getEntity(
          "ServerGroup");

      protected Entity getEntity() {
        return entity;
      }
    }.select(forUpdate);
  }

  /**
   * Public form of the full listing, always run with forUpdate false.
   */
  public Collection findAllServerGroups(Connection conn) throws SQLException {
    return findAllServerGroups(conn, false);
  }

  /**
   * Keeps only groups whose BASIC_GROUP row has QUERY_OBJECT_ID set. Together with
   * findAllNonDynamicServerGroups, which keeps the rows where it is NULL, it splits the rows of
   * findAllServerGroups into two disjoint sets.
   */
  private Collection findAllDynamicServerGroups(Connection conn,
      boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
            "a1.Server_Group_Id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.DESCRIPTION, a2.MEMBER_TYPE, a2.QUERY_OBJECT_ID, a2.ACCESSDOMAIN_ID, a2.GROUP_SOURCE_TYPE_ID, a2.HIDDEN, a1.COMPLIANCE_ELEMENTS_GROUP_ID",
            "SERVER_GROUP a1, BASIC_GROUP a2, dcm_object a3",
            "a1.Server_Group_Id = a2.Group_Id AND a2.QUERY_OBJECT_ID IS NOT NULL AND a2.Group_Id = a3.id",
            null);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return ServerGroupDAO.newServerGroup(rset);
      }

      protected int getDcmObjectId(ResultSet rset) throws SQLException {
        return rset.getInt(1);
      }

      protected String getPkAliasAndName() {
        return "a1.Server_Group_Id";
      }

      private final Entity entity = MetadataSingleton.getInstance().getEntity(
          "ServerGroup");

      protected Entity getEntity() {
        return entity;
      }
    }.select(forUpdate);
  }

  /**
   * Public form, always run with forUpdate false.
   */
  public Collection findAllDynamicServerGroups(Connection conn)
      throws SQLException {
    return findAllDynamicServerGroups(conn, false);
  }

  /**
   * Keeps only groups whose BASIC_GROUP.QUERY_OBJECT_ID is NULL.
   */
  private Collection findAllNonDynamicServerGroups(Connection conn,
      boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
            "a1.Server_Group_Id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.DESCRIPTION, a2.MEMBER_TYPE, a2.QUERY_OBJECT_ID, a2.ACCESSDOMAIN_ID, a2.GROUP_SOURCE_TYPE_ID, a2.HIDDEN, a1.COMPLIANCE_ELEMENTS_GROUP_ID",
            "SERVER_GROUP a1, BASIC_GROUP a2, dcm_object a3",
            "a1.Server_Group_Id = a2.Group_Id AND a2.QUERY_OBJECT_ID IS NULL AND a2.Group_Id = a3.id",
            null);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return ServerGroupDAO.newServerGroup(rset);
      }

      protected int getDcmObjectId(ResultSet rset) throws SQLException {
        return rset.getInt(1);
      }

      protected String getPkAliasAndName() {
        return "a1.Server_Group_Id";
      }

      private final Entity entity = MetadataSingleton.getInstance().getEntity(
          "ServerGroup");

      protected Entity getEntity() {
        return entity;
      }
    }.select(forUpdate);
  }

  /**
   * Public form, always run with forUpdate false.
   */
  public Collection findAllNonDynamicServerGroups(Connection conn)
      throws SQLException {
    return findAllNonDynamicServerGroups(conn, false);
  }

  /**
   * Makes the LIKE match case-insensitive by lowercasing both sides: the stored name in SQL and
   * the argument in bindParams. Wildcards are not added, so the caller supplies them; for example,
   * "Web%" is bound as "web%" and matches a group named "WebFarm". A null name throws
   * NullPointerException at toLowerCase.
   */
  private Collection findByNameSearch(Connection conn, boolean forUpdate,
      final String name) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
            "a1.Server_Group_Id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.DESCRIPTION, a2.MEMBER_TYPE, a2.QUERY_OBJECT_ID, a2.ACCESSDOMAIN_ID, a2.GROUP_SOURCE_TYPE_ID, a2.HIDDEN, a1.COMPLIANCE_ELEMENTS_GROUP_ID",
            "SERVER_GROUP a1, BASIC_GROUP a2, dcm_object a3",
            "a1.Server_Group_Id = a2.Group_Id AND a2.Group_Id = a3.id AND LOWER(a3.name) LIKE ?",
            null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, name.toLowerCase());
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return ServerGroupDAO.newServerGroup(rset);
      }

      protected int getDcmObjectId(ResultSet rset) throws SQLException {
        return rset.getInt(1);
      }

      protected String getPkAliasAndName() {
        return "a1.Server_Group_Id";
      }

      private final Entity entity = MetadataSingleton.getInstance().getEntity(
          "ServerGroup");

      protected Entity getEntity() {
        return entity;
      }
    }.select(forUpdate);
  }

  /**
   * Public form of the unbounded search, run with forUpdate false.
   */
  public Collection findByNameSearch(Connection conn, String name)
      throws SQLException {
    return findByNameSearch(conn, false, name);
  }

  /**
   * Uses the same case-insensitive LIKE query as the other findByNameSearch. Instead of a lock
   * flag it passes maxResults to select(int), which yields a TruncatedCollection.
   */
  public TruncatedCollection findByNameSearch(Connection conn, int maxResults,
      final String name) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
            "a1.Server_Group_Id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.DESCRIPTION, a2.MEMBER_TYPE, a2.QUERY_OBJECT_ID, a2.ACCESSDOMAIN_ID, a2.GROUP_SOURCE_TYPE_ID, a2.HIDDEN, a1.COMPLIANCE_ELEMENTS_GROUP_ID",
            "SERVER_GROUP a1, BASIC_GROUP a2, dcm_object a3",
            "a1.Server_Group_Id = a2.Group_Id AND a2.Group_Id = a3.id AND LOWER(a3.name) LIKE ?",
            null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, name.toLowerCase());
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return ServerGroupDAO.newServerGroup(rset);
      }

      protected int getDcmObjectId(ResultSet rset) throws SQLException {
        return rset.getInt(1);
      }

      protected String getPkAliasAndName() {
        return "a1.Server_Group_Id";
      }

      private final Entity entity = MetadataSingleton.getInstance().getEntity(
          "ServerGroup");

      protected Entity getEntity() {
        return entity;
      }
    }.select(maxResults);
  }

  /**
   * Binds the two placeholders in the order both SERVER_GROUP statements expect. The compliance
   * elements group id comes first, because it is the first INSERT column and the SET value of the
   * UPDATE. The id comes second, as the key column or the WHERE value. col starts at 1 and is
   * incremented twice, ending at 3, so the method returns 2, the number of parameters bound.
   */
  protected static int bindEntity(PreparedStatement stmt, int id,
      ServerGroup value) throws SQLException {
    int col = 1;
    SqlStatementHelper.setInteger(stmt, col++, value
        .getComplianceElementsGroupId());
    stmt.setInt(col++, id);
    return col - 1;
  }

  /**
   * Binds the seven SERVER_GROUP_AUD columns in their insert order. These are the audit id, the
   * current time, the user name from AuditManager, a fixed business context text, the operation
   * type, then the group id and compliance elements group id from the value.
   */
  protected static void bindEntityAudit(PreparedStatement stmt,
      int auditOperationTypeId, int auditOperationId, ServerGroup value)
      throws SQLException {
    int col = 1;
    stmt.setInt(col++, auditOperationId);
    SqlStatementHelper.setDate(stmt, col++, new Date());
    stmt.setString(col++, AuditManager.getAuditUserName());
    stmt.setString(col++, "No business context");
    stmt.setInt(col++, auditOperationTypeId);
    stmt.setInt(col++, value.getId());
    SqlStatementHelper.setInteger(stmt, col++, value
        .getComplianceElementsGroupId());
  }

  /**
   * Does not allocate an id: value.getId() must already be set, because GroupDAO.insertEntity and
   * the SERVER_GROUP row both use it. GroupDAO is called before the SERVER_GROUP insert. An audit
   * row is written only when AuditScope reports SERVER_GROUP as auditable, and its id is taken
   * from the sq_audit_id sequence.
   */
  public static void insertEntity(Connection conn, final ServerGroup value)
      throws SQLException {
    GroupDAO.insertEntity(conn, value);
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "INSERT INTO SERVER_GROUP (COMPLIANCE_ELEMENTS_GROUP_ID, Server_Group_Id) VALUES (?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        ServerGroupDAO.bindEntity(stmt, value.getId(), value);
      }
    }.update();
    if (AuditScope.isTableAuditable(conn, "SERVER_GROUP", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO SERVER_GROUP_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, Server_Group_Id, COMPLIANCE_ELEMENTS_GROUP_ID) VALUES (?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          ServerGroupDAO.bindEntityAudit(stmt,
              AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      }.update();
    }
  }

  /**
   * Keeps any id of 0 or more as given and otherwise draws one from sq_object_id. For example, a
   * value with id -1 gets the next sequence number, say 5001. That number is set on the value
   * before insertEntity so every table row uses it, and 5001 is returned.
   */
  public int insert(Connection conn, final ServerGroup value)
      throws SQLException {
    final int id = value.getId() >= 0
        ? value.getId()
        : DatabaseHelper.getNextId(conn, "sq_object_id");
    value.setId(id);
    insertEntity(conn, value);
    return id;
  }

  /**
   * GroupDAO.updateEntity runs first. The only SERVER_GROUP column written here is
   * COMPLIANCE_ELEMENTS_GROUP_ID. When auditing is on, the audit row records the values just
   * written, tagged with the UPDATE operation type.
   */
  public static void updateEntity(Connection conn, final ServerGroup value)
      throws SQLException {
    GroupDAO.updateEntity(conn, value);
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "UPDATE SERVER_GROUP SET COMPLIANCE_ELEMENTS_GROUP_ID = ? WHERE Server_Group_Id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        ServerGroupDAO.bindEntity(stmt, value.getId(), value);
      }
    }.update();
    if (AuditScope.isTableAuditable(conn, "SERVER_GROUP", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO SERVER_GROUP_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, Server_Group_Id, COMPLIANCE_ELEMENTS_GROUP_ID) VALUES (?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          ServerGroupDAO.bindEntityAudit(stmt,
              AuditOperationType.UPDATE.getId(), auditOperationId, value);
        }
      }.update();
    }
  }

  /**
   * Instance entry point that delegates to the static updateEntity.
   */
  public void update(Connection conn, ServerGroup value) throws SQLException {
    ServerGroupDAO.updateEntity(conn, value);
  }

  /**
   * When SERVER_GROUP is auditable, the current row is read before anything is deleted, so the
   * audit row holds the values being removed. If no row matches the id, the audit insert is
   * skipped, but both delete steps still run.
   */
  public static void deleteEntity(Connection conn, final int id)
      throws SQLException {
    if (AuditScope.isTableAuditable(conn, "SERVER_GROUP", 1)) {
      // This lookup template overrides only getSql, bindParams and getValueObject. It uses the
      // same primary-key query as findByPrimaryKey and runs it with selectOne(false).
      final ServerGroup value = (ServerGroup) new SqlSelectStatementTemplate(
          conn) {
        protected SqlStatement getSql() {
          return new SqlStatement(
              "a1.Server_Group_Id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.DESCRIPTION, a2.MEMBER_TYPE, a2.QUERY_OBJECT_ID, a2.ACCESSDOMAIN_ID, a2.GROUP_SOURCE_TYPE_ID, a2.HIDDEN, a1.COMPLIANCE_ELEMENTS_GROUP_ID",
              "SERVER_GROUP a1, BASIC_GROUP a2, dcm_object a3",
              "a1.Server_Group_Id = ? AND a1.Server_Group_Id = a2.Group_Id AND a2.Group_Id = a3.id",
              null);
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setInt(1, id);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
          return ServerGroupDAO.newServerGroup(rset);
        }
      }.selectOne(false);
      if (value != null) {
        final int auditOperationId = DatabaseHelper.getNextId(conn,
            "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return "INSERT INTO SERVER_GROUP_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, Server_Group_Id, COMPLIANCE_ELEMENTS_GROUP_ID) VALUES (?, ?, ?, ?, ?, ?, ?)";
          }

          protected void bindParams(PreparedStatement stmt) throws SQLException {
            ServerGroupDAO.bindEntityAudit(stmt, AuditOperationType.DELETE
                .getId(), auditOperationId, value);
          }
        }.update();
      }
    }
    // Runs whether or not auditing is enabled. The SERVER_GROUP row is removed before the GroupDAO
    // delete, the reverse of the insert order.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "DELETE FROM SERVER_GROUP WHERE Server_Group_Id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }
    }.update();
    // The GroupDAO part is removed last, using the same id.
    GroupDAO.deleteEntity(conn, id);
  }

  /**
   * Instance entry point that delegates to the static deleteEntity.
   */
  public void delete(Connection conn, int id) throws SQLException {
    ServerGroupDAO.deleteEntity(conn, id);
  }
}
