/*
 * Reads and writes rows of the dcm_object table as DcmObject value objects. Each finder builds an
 * anonymous SqlSelectStatementTemplate that supplies the SQL pieces, binds the parameters and
 * turns each row into a DcmObject through newDcmObject. Every select list must therefore keep the
 * same eight columns in the order that method reads them. The short public finders delegate to
 * variants that take a forUpdate flag, passing false. Insert, update and delete run through
 * SqlUpdateStatementTemplate, and each writes a matching row to dcm_object_AUD when AuditScope
 * reports the table auditable. Insert and update then bump the object's row version so it matches
 * the stored value.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.CustomSelectStatement;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.StaleObjectStateException;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Data access object for dcm_object that implements the DAO interface of the same simple name. Its
 * write helpers are static, so they can be called without an instance.
 */
public class DcmObjectDAO implements com.quasavio.kanaha.datacentermodel.dao.DcmObjectDAO
{
  /**
   * Create a DcmObject value object from a result set.
   * The order of the columns in the result set plays a
   * big role.
   */
  public static DcmObject newDcmObject(ResultSet rset) throws SQLException
  {
    // Columns are read by position, not name: 1 id, 2 name, 3 locked_until, 4 device_model_id, 5
    // physical_container_id, 6 locale, 7 row_version, 8 type_id. A select list in another order
    // would silently fill the wrong fields.
    DcmObject newObject = new DcmObject();
    newObject.setId(rset.getInt(1));
    newObject.setName(rset.getString(2));
    // Columns 3 to 5 are read through SqlStatementHelper rather than the plain ResultSet getters
    // used for the other columns.
    newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
    newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
    newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
    newObject.setLocale(rset.getString(6));
    newObject.setRowVersion(rset.getInt(7));
    // The numeric type id in column 8 is turned into a DcmObjectType through the lookup method
    // rather than stored as a raw int.
    newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
    return newObject;
  }

  /**
   * Looks up a single row by id. With forUpdate true, the flag is handed to selectOne so the
   * template can build a locking select.
   */
  public DcmObject findByPrimaryKey(Connection conn, final boolean forUpdate, final int id) throws SQLException
  {
    return (DcmObject)new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql()
      {
        // The arguments are the select list, the FROM clause with alias a1, the WHERE clause and a
        // null fourth argument. The alias a1 must match the strings returned by getPkAliasAndName
        // and getDcmObjectTypeAliasAndName below.
        return new SqlStatement(
            "a1.id, " +
            "a1.name, " +
            "a1.locked_until, " +
            "a1.device_model_id, " +
            "a1.physical_container_id, " +
            "a1.locale, " +
            "a1.row_version, " +
            "a1.type_id"
            ,
            "dcm_object a1"
            ,
            "a1.id = ?"
            ,
            null
        );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        stmt.setInt(1, id);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newDcmObject(rset);
      }

      // Reads the id from column 1 and the type id (below) from column 8, the same positions
      // newDcmObject uses. Changing the select order means changing these too.
      protected int getDcmObjectId(ResultSet rset) throws SQLException
      {
        return rset.getInt(1);
      }

      protected String getPkAliasAndName()
      {
        return "a1.id";
      }

      // The metadata entity is fetched once when this template instance is created, then returned
      // by getEntity on each call.
      private final Entity entity = MetadataSingleton.getInstance().getEntity("DcmObject");
      protected Entity getEntity()
      {
        return entity;
      }

      protected int getDcmObjectTypeId(ResultSet rset) throws SQLException
      {
        return rset.getInt(8);
      }

      protected String getDcmObjectTypeAliasAndName()
      {
        return "a1.type_id";
      }
    }.selectOne(forUpdate);
  }

  /**
   * Convenience overload that never locks the row.
   */
  public DcmObject findByPrimaryKey(Connection conn, final int id) throws SQLException
  {
    return findByPrimaryKey(conn, false, id);
  }

  /**
   * Returns every object whose device_model_id equals the given value, possibly several, so it
   * uses select rather than selectOne.
   */
  private Collection findByDeviceModelId(Connection conn, final boolean forUpdate, final Integer deviceModelId) throws SQLException
  {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql()
      {
        return new SqlStatement(
            "a1.id, " +
            "a1.name, " +
            "a1.locked_until, " +
            "a1.device_model_id, " +
            "a1.physical_container_id, " +
            "a1.locale, " +
            "a1.row_version, " +
            "a1.type_id"
            ,
            "dcm_object a1"
            ,
            "a1.device_model_id = ?"
            ,
            null
        );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        // The id is an Integer here, so it is bound through the helper instead of stmt.setInt as
        // the int-keyed finders do.
        SqlStatementHelper.setInteger(stmt, 1, deviceModelId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newDcmObject(rset);
      }

      protected int getDcmObjectId(ResultSet rset) throws SQLException
      {
        return rset.getInt(1);
      }

      protected String getPkAliasAndName()
      {
        return "a1.id";
      }

      private final Entity entity = MetadataSingleton.getInstance().getEntity("DcmObject");
      protected Entity getEntity()
      {
        return entity;
      }

      protected int getDcmObjectTypeId(ResultSet rset) throws SQLException
      {
        return rset.getInt(8);
      }

      protected String getDcmObjectTypeAliasAndName()
      {
        return "a1.type_id";
      }
    }.select(forUpdate);
  }

  public Collection findByDeviceModelId(Connection conn, final Integer deviceModelId) throws SQLException
  {
    return findByDeviceModelId(conn, false, deviceModelId);
  }

  /**
   * Finds the objects associated with a discovery by joining discovery to discovery_association on
   * discovery_id, then to dcm_object on the object id. Only the dcm_object columns (alias a3) are
   * returned.
   */
  private Collection findByAssociatedDiscoveryId(Connection conn, final boolean forUpdate, final int discoveryId) throws SQLException
  {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql()
      {
        return new SqlStatement(
            "a3.id, " +
            "a3.name, " +
            "a3.locked_until, " +
            "a3.device_model_id, " +
            "a3.physical_container_id, " +
            "a3.locale, " +
            "a3.row_version, " +
            "a3.type_id"
            ,
            "discovery a1, discovery_association a2, dcm_object a3"
            ,
            "a1.discovery_id = ? AND " +
            "a1.discovery_id = a2.discovery_id AND " +
            "a2.dcm_object_id = a3.id"
            ,
            null
        );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        stmt.setInt(1, discoveryId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newDcmObject(rset);
      }

      protected int getDcmObjectId(ResultSet rset) throws SQLException
      {
        return rset.getInt(1);
      }

      // The key and type column names use alias a3 because dcm_object is the third table in this
      // join, not a1 as in the single-table finders.
      protected String getPkAliasAndName()
      {
        return "a3.id";
      }

      private final Entity entity = MetadataSingleton.getInstance().getEntity("DcmObject");
      protected Entity getEntity()
      {
        return entity;
      }

      protected int getDcmObjectTypeId(ResultSet rset) throws SQLException
      {
        return rset.getInt(8);
      }

      protected String getDcmObjectTypeAliasAndName()
      {
        return "a3.type_id";
      }
    }.select(forUpdate);
  }

  public Collection findByAssociatedDiscoveryId(Connection conn, final int discoveryId) throws SQLException
  {
    return findByAssociatedDiscoveryId(conn, false, discoveryId);
  }

  /**
   * Finds the members of an access domain by joining ACCESS_DOMAIN through
   * ACCESS_DOMAIN_MEMBERSHIP to dcm_object. It follows the same three-table pattern as the
   * discovery finder, with dcm_object as a3.
   */
  private Collection findByAccessDomainId(Connection conn, final boolean forUpdate, final int accessDomainId) throws SQLException
  {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql()
      {
        return new SqlStatement(
            "a3.id, " +
            "a3.name, " +
            "a3.locked_until, " +
            "a3.device_model_id, " +
            "a3.physical_container_id, " +
            "a3.locale, " +
            "a3.row_version, " +
            "a3.type_id"
            ,
            "ACCESS_DOMAIN a1, ACCESS_DOMAIN_MEMBERSHIP a2, dcm_object a3"
            ,
            "a1.ACCESS_DOMAIN_ID = ? AND " +
            "a1.ACCESS_DOMAIN_ID = a2.ACCESS_DOMAIN_ID AND " +
            "a2.dcm_object_id = a3.id"
            ,
            null
        );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        stmt.setInt(1, accessDomainId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newDcmObject(rset);
      }

      protected int getDcmObjectId(ResultSet rset) throws SQLException
      {
        return rset.getInt(1);
      }

      protected String getPkAliasAndName()
      {
        return "a3.id";
      }

      private final Entity entity = MetadataSingleton.getInstance().getEntity("DcmObject");
      protected Entity getEntity()
      {
        return entity;
      }

      protected int getDcmObjectTypeId(ResultSet rset) throws SQLException
      {
        return rset.getInt(8);
      }

      protected String getDcmObjectTypeAliasAndName()
      {
        return "a3.type_id";
      }
    }.select(forUpdate);
  }

  public Collection findByAccessDomainId(Connection conn, final int accessDomainId) throws SQLException
  {
    return findByAccessDomainId(conn, false, accessDomainId);
  }

  /**
   * Returns the objects that are the source of a relationship whose target is the object
   * identified by id and objectType, restricted to one relationship type GUID.
   */
  private Collection findByTargetAndRelationshipType(Connection conn, final boolean forUpdate, final int id, final DcmObjectType objectType, final byte[] relTypeGUID) throws SQLException
  {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql()
      {
        // DISTINCT is needed because the outer FROM pairs each object with relationship rows, so
        // one source object linked by several relationships would otherwise appear once per row.
        return new SqlStatement(
            "DISTINCT DcmObject.id, " +
            "DcmObject.name, " +
            "DcmObject.locked_until, " +
            "DcmObject.device_model_id, " +
            "DcmObject.physical_container_id, " +
            "DcmObject.locale, " +
            "DcmObject.row_version, " +
            "DcmObject.type_id"
            ,
            "dcm_object DcmObject, relationship relationship "
            ,
            "cmdb_me_guid in ( " +
            "SELECT me_src_guid " +
            "FROM relationship rel, dcm_object dcm " +
            "WHERE rel.me_trg_guid = dcm.cmdb_me_guid " +
            "AND rel.rel_to_cls_guid = dcm.cmdb_cls_guid " +
            "AND dcm.id = ? " +
            "AND dcm.type_id = ? " +
            "AND rel.rt_guid = ? " + 
            "AND DcmObject.cmdb_me_guid = relationship.me_src_guid)"
            ,
            null
        );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        // Binding order follows the placeholders in the subquery: 1 the object id, 2 its type id,
        // 3 the relationship type GUID as raw bytes.
        stmt.setInt(1, id);
	stmt.setInt(2, objectType.getId());
	stmt.setBytes(3, relTypeGUID);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newDcmObject(rset);
      }

      protected int getDcmObjectId(ResultSet rset) throws SQLException
      {
        return rset.getInt(1);
      }

      // The outer query aliases dcm_object as DcmObject, so the key and type column names use that
      // alias.
      protected String getPkAliasAndName()
      {
        return "DcmObject.id";
      }

      private final Entity entity = MetadataSingleton.getInstance().getEntity("DcmObject");
      protected Entity getEntity()
      {
        return entity;
      }

      protected int getDcmObjectTypeId(ResultSet rset) throws SQLException
      {
        return rset.getInt(8);
      }

      protected String getDcmObjectTypeAliasAndName()
      {
        return "DcmObject.type_id";
      }
    }.select(forUpdate);
  }

  public Collection findByTargetAndRelationshipType(Connection conn, final int id, final DcmObjectType objectType, final byte[] relTypeGUID) throws SQLException
  {
    return findByTargetAndRelationshipType(conn, false, id, objectType, relTypeGUID);
  }

  /**
   * Mirror of findByTargetAndRelationshipType. It starts from the given object as the relationship
   * source and returns the target objects.
   */
  private Collection findBySourceAndRelationshipType(Connection conn, final boolean forUpdate, final int id, final DcmObjectType objectType, final byte[] relTypeGUID) throws SQLException
  {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql()
      {
        return new SqlStatement(
            "DISTINCT DcmObject.id, " +
            "DcmObject.name, " +
            "DcmObject.locked_until, " +
            "DcmObject.device_model_id, " +
            "DcmObject.physical_container_id, " +
            "DcmObject.locale, " +
            "DcmObject.row_version, " +
            "DcmObject.type_id"
            ,
            "dcm_object DcmObject, relationship relationship "
            ,
            "cmdb_me_guid in ( " +
            "SELECT me_trg_guid " +
            "FROM relationship rel, dcm_object dcm " +
            "WHERE rel.me_src_guid = dcm.cmdb_me_guid " +
            "AND rel.rel_from_cls_guid = dcm.cmdb_cls_guid " +
            "AND dcm.id = ? " +
            "AND dcm.type_id = ? " +
            "AND rel.rt_guid = ? " + 
            "AND DcmObject.cmdb_me_guid = relationship.me_trg_guid)"
            ,
            null
        );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        stmt.setInt(1, id);
	stmt.setInt(2, objectType.getId());
	stmt.setBytes(3, relTypeGUID);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newDcmObject(rset);
      }

      protected int getDcmObjectId(ResultSet rset) throws SQLException
      {
        return rset.getInt(1);
      }

      protected String getPkAliasAndName()
      {
        return "DcmObject.id";
      }

      private final Entity entity = MetadataSingleton.getInstance().getEntity("DcmObject");
      protected Entity getEntity()
      {
        return entity;
      }

      protected int getDcmObjectTypeId(ResultSet rset) throws SQLException
      {
        return rset.getInt(8);
      }

      protected String getDcmObjectTypeAliasAndName()
      {
        return "DcmObject.type_id";
      }
    }.select(forUpdate);
  }

  public Collection findBySourceAndRelationshipType(Connection conn, final int id, final DcmObjectType objectType, final byte[] relTypeGUID) throws SQLException
  {
    return findBySourceAndRelationshipType(conn, false, id, objectType, relTypeGUID);
  }


  /**
   * Shared by both findUsingSQL methods. It is resolved once per DAO instance when the instance is
   * constructed.
   */
  private Entity entity = MetadataSingleton.getInstance().getEntity("DcmObject");

  /**
   * Runs a caller-supplied FROM, WHERE and ORDER BY through CustomSelectStatement.customFinder,
   * which builds the statement from the DcmObject entity metadata.
   */
  public Collection findUsingSQL(Connection conn, final String from, final String where, final String orderBy) throws SQLException
  {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql()
      {
        // A new statement is built from the metadata on each getSql call, and the caller's strings
        // are passed to customFinder unchanged.
        return CustomSelectStatement.customFinder(entity, from, where, orderBy).getSql();
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newDcmObject(rset);
      }

      protected int getDcmObjectId(ResultSet rset) throws SQLException
      {
        return rset.getInt(1);
      }

      // These hooks assume the generated statement aliases the table as DcmObject and lists the
      // eight columns in the order newDcmObject reads them.
      protected String getPkAliasAndName()
      {
        return "DcmObject.id";
      }

      protected Entity getEntity()
      {
        return entity;
      }

      protected int getDcmObjectTypeId(ResultSet rset) throws SQLException
      {
        return rset.getInt(8);
      }

      protected String getDcmObjectTypeAliasAndName()
      {
        return "DcmObject.type_id";
      }
    }.select(false);
  }


  /**
   * Same custom finder, but the template is limited to maxResults rows and returns a
   * TruncatedCollection instead of a plain Collection.
   */
  public TruncatedCollection findUsingSQL(Connection conn, final int maxResults, final String from, final String where, final String orderBy) throws SQLException
  {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql()
      {
        return CustomSelectStatement.customFinder(entity, from, where, orderBy).getSql();
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newDcmObject(rset);
      }

      protected int getDcmObjectId(ResultSet rset) throws SQLException
      {
        return rset.getInt(1);
      }

      protected String getPkAliasAndName()
      {
        return "DcmObject.id";
      }

      protected Entity getEntity()
      {
        return entity;
      }

      protected int getDcmObjectTypeId(ResultSet rset) throws SQLException
      {
        return rset.getInt(8);
      }

      protected String getDcmObjectTypeAliasAndName()
      {
        return "DcmObject.type_id";
      }
    }.select(maxResults);
  }

  /**
   * Binds the seven attributes to parameters 1 to 7 and the id to 8, then returns 8 so callers
   * know where their own parameters start. The order fits both the INSERT column list and the
   * UPDATE SET list followed by WHERE id.
   */
  protected static int bindEntity(PreparedStatement stmt, int id, DcmObject value) throws SQLException
  {
    stmt.setString(1, value.getName());
    SqlStatementHelper.setLong(stmt, 2, value.getLockedUntil());
    SqlStatementHelper.setInteger(stmt, 3, value.getDeviceModelId());
    SqlStatementHelper.setInteger(stmt, 4, value.getPhysicalContainerId());
    stmt.setString(5, value.getLocale());
    // The version written is one more than the object's current version. For example, an object at
    // version 3 is stored as 4, and the callers raise the in-memory value to match after the
    // write.
    stmt.setInt(6, value.getRowVersion() + 1);
    stmt.setInt(7, value.getObjectType().getId());
    stmt.setInt(8, id);
    return 8;
  }

  /**
   * Binds all 13 parameters of the dcm_object_AUD insert, in the order of its column list. That is
   * five audit columns (operation id, current time, audit user, a fixed business-context text,
   * operation type) followed by the eight object columns.
   */
  protected static void bindEntityAudit(
    PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, DcmObject value
  ) throws SQLException
  {
    stmt.setInt(1, auditOperationId);
    SqlStatementHelper.setDate(stmt, 2, new Date());
    stmt.setString(3, AuditManager.getAuditUserName());
    stmt.setString(4, "No business context");
    stmt.setInt(5, auditOperationTypeId);
    stmt.setInt(6, value.getId());
    stmt.setString(7, value.getName());
    SqlStatementHelper.setLong(stmt, 8, value.getLockedUntil());
    SqlStatementHelper.setInteger(stmt, 9, value.getDeviceModelId());
    SqlStatementHelper.setInteger(stmt, 10, value.getPhysicalContainerId());
    stmt.setString(11, value.getLocale());
    // Uses the same plus-one version as bindEntity, so an audit row written before the caller's
    // increment records the version that was just stored.
    stmt.setInt(12, value.getRowVersion() + 1);
    stmt.setInt(13, value.getObjectType().getId());
  }

  /**
   * Inserts the object with its own id. It adds an audit row if the table is auditable, then
   * advances the in-memory row version.
   */
  public static void insertEntity(Connection conn, final DcmObject value) throws SQLException
  {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql()
      {
        return "INSERT INTO dcm_object (name, locked_until, device_model_id, " +
                       "physical_container_id, locale, row_version, type_id, " +
                       "id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        bindEntity(stmt, value.getId(), value);
      }
    }.update();

    // The audit check runs after the insert has succeeded, so a failed insert throws before any
    // audit row is written.
    if (AuditScope.isTableAuditable(conn, "dcm_object", 1)) {
      // Each audit row takes a fresh id from the sq_audit_id sequence.
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql()
        {
          return "INSERT INTO dcm_object_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, name, locked_until, device_model_id, physical_container_id, locale, row_version, type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException
        {
          bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      }.update();
    }

    // The increment must come after the audit insert: bindEntityAudit already adds one, so doing
    // it earlier would record a version two ahead. For example, version 0 is stored as 1, audited
    // as 1, and the object becomes 1.
    value.setRowVersion(value.getRowVersion() + 1);
  }

  /**
   * Optimistic-locking update. The row changes only if its stored row_version still equals the
   * object's version, and the new stored version is that value plus one.
   */
  public static void updateEntity(Connection conn, final DcmObject value) throws SQLException
  {
    if (new SqlUpdateStatementTemplate(conn) {
      protected String getSql()
      {
        return "UPDATE dcm_object SET " +
                       "name = ?, " +
                       "locked_until = ?, " +
                       "device_model_id = ?, " +
                       "physical_container_id = ?, " +
                       "locale = ?, " +
                       "row_version = ?, " +
                       "type_id = ? " +
                       "WHERE id = ? AND row_version = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        int numAttrs = bindEntity(stmt, value.getId(), value);
        // Parameter 9 is the WHERE row_version, bound to the unincremented version. For example,
        // an object at 3 matches a stored 3, and the row becomes 4.
        stmt.setInt(numAttrs + 1, value.getRowVersion());
      }
    }.update() != 1) {
      throw new StaleObjectStateException(ErrorCode.COPCOM172EdcmStaleObjectState);
    }

    if (AuditScope.isTableAuditable(conn, "dcm_object", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql()
        {
          return "INSERT INTO dcm_object_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, name, locked_until, device_model_id, physical_container_id, locale, row_version, type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException
        {
          bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
        }
      }.update();
    }

    // Brings the object in line with the stored version, so the same object can be updated again
    // without reloading. Skipping this would make the next update fail as stale.
    value.setRowVersion(value.getRowVersion() + 1);
  }

  /**
   * Instance entry point for the DAO interface that delegates to the static updateEntity.
   */
  public void update(Connection conn, DcmObject value) throws SQLException
  {
    updateEntity(conn, value);
  }

  /**
   * Deletes the row with the given id. When the table is auditable, it first writes an audit row
   * holding the row's last stored values.
   */
  public static void deleteEntity(Connection conn, final int id) throws SQLException
  {

    if (AuditScope.isTableAuditable(conn, "dcm_object", 1)) {
      // The row is read before the delete because afterwards nothing would be left to copy into
      // the audit table. This template supplies only the SQL, the binding and the row mapping.
      final DcmObject value = (DcmObject)new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql()
        {
          return new SqlStatement(
              "a1.id, " +
              "a1.name, " +
              "a1.locked_until, " +
              "a1.device_model_id, " +
              "a1.physical_container_id, " +
              "a1.locale, " +
              "a1.row_version, " +
              "a1.type_id"
              ,
              "dcm_object a1"
              ,
              "a1.id = ?"
              ,
              null
          );
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException
        {
          stmt.setInt(1, id);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException
        {
          return newDcmObject(rset);
        }
      }.selectOne(false);
      // If the lookup yields null, no audit row is written, but the delete below still runs.
      if (value != null) {
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
          protected String getSql()
          {
            return "INSERT INTO dcm_object_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, name, locked_until, device_model_id, physical_container_id, locale, row_version, type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }

          protected void bindParams(PreparedStatement stmt) throws SQLException
          {
            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
          }
        }.update();
      }
    }

    // The delete runs whether or not auditing is enabled. Its affected-row count is not checked,
    // so an id with no row raises no error here.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql()
      {
        return "DELETE FROM dcm_object WHERE id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        stmt.setInt(1, id);
      }
    }.update();

  }

}
