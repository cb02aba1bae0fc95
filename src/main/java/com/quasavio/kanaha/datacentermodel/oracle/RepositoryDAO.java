/*
 * Reads and writes Repository records, whose data is split between a shared dcm_object row (name,
 * lock, model, container, locale, version, type) and a repository row joined to it on the same id.
 * Every finder builds the same 16-column select list over that join and turns each row into a
 * Repository through newRepository, so the column order and the mapping indexes must stay in step.
 * Insert and update write the dcm_object row through DcmObjectDAO first and then the repository
 * row. When AuditScope reports the repository table as auditable, they also add a repository_AUD
 * row. Delete runs in reverse: audit snapshot, repository row, then dcm_object row, all on the
 * caller's Connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.CustomSelectStatement;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Repository;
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

public class RepositoryDAO implements com.quasavio.kanaha.datacentermodel.dao.RepositoryDAO {

  /**
   * Maps one result row by position, so columns 1 to 16 must come in exactly the order of the
   * select lists below. Plain rset.getInt returns 0 for SQL NULL. The columns that can be absent
   * (lock time, model, container, server, auth flag) are therefore read through SqlStatementHelper
   * instead.
   */
  public static Repository newRepository(final ResultSet rset) throws SQLException {
    Repository newObject = new Repository();
    newObject.setId(rset.getInt(1));
    newObject.setName(rset.getString(2));
    newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
    newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
    newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
    newObject.setLocale(rset.getString(6));
    newObject.setRowVersion(rset.getInt(7));
    // type_id is stored as a number and turned back into its DcmObjectType here.
    newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
    newObject.setDescription(rset.getString(9));
    newObject.setCreatedBy(rset.getString(10));
    newObject.setCreatedOn(rset.getTimestamp(11));
    newObject.setModifiedBy(rset.getString(12));
    newObject.setModifiedOn(rset.getTimestamp(13));
    newObject.setServerId(SqlStatementHelper.getInteger(rset, 14));
    newObject.setServerAuthenticationRequired(SqlStatementHelper.getBoolean(rset, 15));
    newObject.setLastCatalogUpdate(rset.getTimestamp(16));
    return newObject;
  }

  /**
   * Fetches one repository by id through the join, with forUpdate passed straight to selectOne.
   * The public overload below always passes false.
   */
  private Repository findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
    return (Repository)new SqlSelectStatementTemplate(conn) {
    protected SqlStatement getSql() {
      // Arguments are select list, from clause, where clause and order by. The single placeholder
      // is bound to id in bindParams.
      return new SqlStatement("a1.repository_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.created_by, a1.created_date, a1.modified_by, a1.modified_date, a1.server_id, a1.is_server_auth_required, a1.last_catalog_update_date", "repository a1, dcm_object a2", "a1.repository_id = ? AND a1.repository_id = a2.id", null);
    }
    protected void bindParams(PreparedStatement stmt) throws SQLException {
      stmt.setInt(1, id);
    }
    protected Object getValueObject(ResultSet rset) throws SQLException {
      return newRepository(rset);
    }
    // Column 1 is repository_id, which the join makes equal to the dcm_object id.
    protected int getDcmObjectId(ResultSet rset) throws SQLException {
      return rset.getInt(1);
    }
    // Gives the template the qualified key column under the a1 alias used in the from clause.
    protected String getPkAliasAndName() {
      return "a1.repository_id";
    }
    // Metadata is looked up each time a new anonymous template instance is created.
    private final Entity entity = MetadataSingleton.getInstance().getEntity("Repository");
    protected Entity getEntity() {
      return entity;
    }
    }.selectOne(forUpdate);
  }

  /**
   * Public lookup by id, always without row locking.
   */
  public Repository findByPrimaryKey(Connection conn, final int id) throws SQLException {
    return findByPrimaryKey(conn, false, id);
  }


  /**
   * Exact, case-sensitive match on the name held in dcm_object, with the same select list and
   * mapping as the id lookup.
   */
  private Repository findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
    return (Repository)new SqlSelectStatementTemplate(conn) {
    protected SqlStatement getSql() {
      return new SqlStatement("a1.repository_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.created_by, a1.created_date, a1.modified_by, a1.modified_date, a1.server_id, a1.is_server_auth_required, a1.last_catalog_update_date", "repository a1, dcm_object a2", "a1.repository_id = a2.id AND a2.name = ?", null);
    }
    protected void bindParams(PreparedStatement stmt) throws SQLException {
      stmt.setString(1, name);
    }
    protected Object getValueObject(ResultSet rset) throws SQLException {
      return newRepository(rset);
    }
    protected int getDcmObjectId(ResultSet rset) throws SQLException {
      return rset.getInt(1);
    }
    protected String getPkAliasAndName() {
      return "a1.repository_id";
    }
    private final Entity entity = MetadataSingleton.getInstance().getEntity("Repository");
    protected Entity getEntity() {
      return entity;
    }
    }.selectOne(forUpdate);
  }

  public Repository findByName(Connection conn, final String name) throws SQLException {
    return findByName(conn, false, name);
  }


  /**
   * Returns every repository that has a matching dcm_object row, ordered by name.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
    protected SqlStatement getSql() {
      return new SqlStatement("a1.repository_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.created_by, a1.created_date, a1.modified_by, a1.modified_date, a1.server_id, a1.is_server_auth_required, a1.last_catalog_update_date", "repository a1, dcm_object a2", "a1.repository_id = a2.id", "a2.name");
    }
    protected Object getValueObject(ResultSet rset) throws SQLException {
      return newRepository(rset);
    }
    protected int getDcmObjectId(ResultSet rset) throws SQLException {
      return rset.getInt(1);
    }
    protected String getPkAliasAndName() {
      return "a1.repository_id";
    }
    private final Entity entity = MetadataSingleton.getInstance().getEntity("Repository");
    protected Entity getEntity() {
      return entity;
    }
    }.select(forUpdate);
  }

  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }
  /**
   * Same query as findAll but calls the int overload of select, so maxResults limits the result
   * and no forUpdate flag is involved.
   */
  public TruncatedCollection findAll(Connection conn, int maxResults) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
    protected SqlStatement getSql() {
      return new SqlStatement("a1.repository_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.created_by, a1.created_date, a1.modified_by, a1.modified_date, a1.server_id, a1.is_server_auth_required, a1.last_catalog_update_date", "repository a1, dcm_object a2", "a1.repository_id = a2.id", "a2.name");
    }
    protected Object getValueObject(ResultSet rset) throws SQLException {
      return newRepository(rset);
    }
    protected int getDcmObjectId(ResultSet rset) throws SQLException {
      return rset.getInt(1);
    }
    protected String getPkAliasAndName() {
      return "a1.repository_id";
    }
    private final Entity entity = MetadataSingleton.getInstance().getEntity("Repository");
    protected Entity getEntity() {
      return entity;
    }
    }.select(maxResults);
  }

  /**
   * Case-insensitive LIKE search with no ordering. Both the column and the argument are
   * lowercased, so "Repo%" is bound as "repo%" and matches a name such as "REPOSITORY1". The
   * caller supplies any wildcards, and a null name fails at name.toLowerCase() when the parameter
   * is bound.
   */
  private Collection findByNameSearch(Connection conn, boolean forUpdate, final String name) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
    protected SqlStatement getSql() {
      return new SqlStatement("a1.repository_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.created_by, a1.created_date, a1.modified_by, a1.modified_date, a1.server_id, a1.is_server_auth_required, a1.last_catalog_update_date", "repository a1, dcm_object a2", "a1.repository_id = a2.id AND LOWER(a2.name) LIKE ?", null);
    }
    protected void bindParams(PreparedStatement stmt) throws SQLException {
      stmt.setString(1, name.toLowerCase());
    }
    protected Object getValueObject(ResultSet rset) throws SQLException {
      return newRepository(rset);
    }
    protected int getDcmObjectId(ResultSet rset) throws SQLException {
      return rset.getInt(1);
    }
    protected String getPkAliasAndName() {
      return "a1.repository_id";
    }
    private final Entity entity = MetadataSingleton.getInstance().getEntity("Repository");
    protected Entity getEntity() {
      return entity;
    }
    }.select(forUpdate);
  }

  public Collection findByNameSearch(Connection conn, final String name) throws SQLException {
    return findByNameSearch(conn, false, name);
  }
  /**
   * Limited form of the LIKE search, passing maxResults to select and lowercasing the argument the
   * same way.
   */
  public TruncatedCollection findByNameSearch(Connection conn, int maxResults, final String name) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
    protected SqlStatement getSql() {
      return new SqlStatement("a1.repository_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.created_by, a1.created_date, a1.modified_by, a1.modified_date, a1.server_id, a1.is_server_auth_required, a1.last_catalog_update_date", "repository a1, dcm_object a2", "a1.repository_id = a2.id AND LOWER(a2.name) LIKE ?", null);
    }
    protected void bindParams(PreparedStatement stmt) throws SQLException {
      stmt.setString(1, name.toLowerCase());
    }
    protected Object getValueObject(ResultSet rset) throws SQLException {
      return newRepository(rset);
    }
    protected int getDcmObjectId(ResultSet rset) throws SQLException {
      return rset.getInt(1);
    }
    protected String getPkAliasAndName() {
      return "a1.repository_id";
    }
    private final Entity entity = MetadataSingleton.getInstance().getEntity("Repository");
    protected Entity getEntity() {
      return entity;
    }
    }.select(maxResults);
  }

  /**
   * Instance-level metadata shared with the anonymous template in findUsingSQL through
   * RepositoryDAO.this.
   */
  private Entity entity = MetadataSingleton.getInstance().getEntity("Repository");

  /**
   * Runs a caller-supplied from, where and order by through CustomSelectStatement.customFinder for
   * the Repository entity, always without locking. Rows are still mapped by newRepository, so the
   * generated select list has to keep the same 16-column order.
   */
  public Collection findUsingSQL(Connection conn, final String from, final String where, final String orderBy) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
    protected SqlStatement getSql() {
      return CustomSelectStatement.customFinder(RepositoryDAO.this.entity, from, where, orderBy).getSql();
    }
    protected Object getValueObject(ResultSet rset) throws SQLException {
      return newRepository(rset);
    }
    protected int getDcmObjectId(ResultSet rset) throws SQLException {
      return rset.getInt(1);
    }
    protected String getPkAliasAndName() {
      // The key alias here is rep instead of the a1 used by the fixed finders.
      return "rep.repository_id";
    }
    protected Entity getEntity() {
      return RepositoryDAO.this.entity;
    }
    }.select(false);
  }

  /**
   * Binds the eight repository-table columns and then the id at index 9. One method serves two
   * statements: in the INSERT the ninth column is repository_id, and in the UPDATE it is the WHERE
   * key. Both column lists must keep this order. The return value 9 is the last parameter index
   * used.
   */
  protected static int bindEntity(PreparedStatement stmt, int id, Repository value) throws SQLException {
    stmt.setString(1, value.getDescription());
    stmt.setString(2, value.getCreatedBy());
    SqlStatementHelper.setDate(stmt, 3, value.getCreatedOn());
    stmt.setString(4, value.getModifiedBy());
    SqlStatementHelper.setDate(stmt, 5, value.getModifiedOn());
    SqlStatementHelper.setInteger(stmt, 6, value.getServerId());
    SqlStatementHelper.setBoolean(stmt, 7, value.isServerAuthenticationRequired());
    SqlStatementHelper.setDate(stmt, 8, value.getLastCatalogUpdate());
    stmt.setInt(9, id);
    return 9;
  }

  /**
   * Binds the 14 parameters of a repository_AUD insert: audit id, time, user, a fixed business
   * context text and operation type, then the repository id and the same eight fields as
   * bindEntity. The dcm_object fields are not part of this audit row.
   */
  protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, Repository value) throws SQLException {
    stmt.setInt(1, auditOperationId);
    // The audit time is the moment of binding, not the record's own created or modified date.
    SqlStatementHelper.setDate(stmt, 2, new Date());
    stmt.setString(3, AuditManager.getAuditUserName());
    stmt.setString(4, "No business context");
    stmt.setInt(5, auditOperationTypeId);
    stmt.setInt(6, value.getId());
    stmt.setString(7, value.getDescription());
    stmt.setString(8, value.getCreatedBy());
    SqlStatementHelper.setDate(stmt, 9, value.getCreatedOn());
    stmt.setString(10, value.getModifiedBy());
    SqlStatementHelper.setDate(stmt, 11, value.getModifiedOn());
    SqlStatementHelper.setInteger(stmt, 12, value.getServerId());
    SqlStatementHelper.setBoolean(stmt, 13, value.isServerAuthenticationRequired());
    SqlStatementHelper.setDate(stmt, 14, value.getLastCatalogUpdate());
  }

  /**
   * The dcm_object row goes in first because the repository row shares its id and every finder
   * joins on it. The value must already carry its id, since this method does not allocate one.
   */
  public static void insertEntity(Connection conn, final Repository value) throws SQLException {
    DcmObjectDAO.insertEntity(conn, value);
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "INSERT INTO repository (description, created_by, created_date, modified_by, modified_date, server_id, is_server_auth_required, last_catalog_update_date, repository_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getId(), value);
      }
    }.update();
    // The audit row is written only after the main insert has run, and it takes a fresh id from
    // sq_audit_id.
    if (AuditScope.isTableAuditable(conn, "repository", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO repository_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, repository_id, description, created_by, created_date, modified_by, modified_date, server_id, is_server_auth_required, last_catalog_update_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      }.update();
    }
  }

  /**
   * A non-negative id is kept as given, zero included. A negative id, for example -1, is replaced
   * by the next sq_object_id value such as 1042. That id is written back into value before
   * inserting, so the caller's object and the return value agree.
   */
  public int insert(Connection conn, Repository value) throws SQLException {
    int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
    value.setId(id);
    insertEntity(conn, value);
    return id;
  }

  /**
   * Updates the shared dcm_object row first, then the repository columns keyed by value.getId().
   * The optional audit row records the new state under the UPDATE operation type.
   */
  public static void updateEntity(Connection conn, final Repository value) throws SQLException {
    DcmObjectDAO.updateEntity(conn, value);
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "UPDATE repository SET description = ?, created_by = ?, created_date = ?, modified_by = ?, modified_date = ?, server_id = ?, is_server_auth_required = ?, last_catalog_update_date = ? WHERE repository_id = ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getId(), value);
      }
    }.update();
    if (AuditScope.isTableAuditable(conn, "repository", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO repository_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, repository_id, description, created_by, created_date, modified_by, modified_date, server_id, is_server_auth_required, last_catalog_update_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
        }
      }.update();
    }
  }

  /**
   * Instance entry point for the interface, delegating to the static updateEntity.
   */
  public void update(Connection conn, Repository value) throws SQLException {
    updateEntity(conn, value);
  }

  /**
   * When auditing is on, the current row is read before anything is deleted, because the audit
   * entry must hold the values that are about to disappear.
   */
  public static void deleteEntity(Connection conn, final int id) throws SQLException {
    if (AuditScope.isTableAuditable(conn, "repository", 1)) {
      final Repository value = (Repository)new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement("a1.repository_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.created_by, a1.created_date, a1.modified_by, a1.modified_date, a1.server_id, a1.is_server_auth_required, a1.last_catalog_update_date", "repository a1, dcm_object a2", "a1.repository_id = ? AND a1.repository_id = a2.id", null);
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setInt(1, id);
        }
        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newRepository(rset);
        }
      }.selectOne(false);
      // If no row is found for the id, no audit entry is written, but the deletes below still run.
      if (value != null) {
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return "INSERT INTO repository_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, repository_id, description, created_by, created_date, modified_by, modified_date, server_id, is_server_auth_required, last_catalog_update_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }
          protected void bindParams(PreparedStatement stmt) throws SQLException {
            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
          }
        }.update();
      }
    }
    // The repository row is removed whether or not auditing happened, and always before its
    // dcm_object row, which the join depends on.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "DELETE FROM repository WHERE repository_id = ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }
    }.update();
    // The shared dcm_object row is removed last, once no repository row refers to that id.
    DcmObjectDAO.deleteEntity(conn, id);
  }

  /**
   * Instance entry point for the interface, delegating to the static deleteEntity.
   */
  public void delete(Connection conn, int id) throws SQLException {
    deleteEntity(conn, id);
  }

}
