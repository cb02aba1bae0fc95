/*
 * Reads and writes boot server records in an Oracle schema where each record spans three joined
 * tables: boot_server, managed_system and dcm_object, linked by equal ids. Each finder builds an
 * anonymous SqlSelectStatementTemplate that supplies the SQL pieces, binds parameters and turns
 * each row into a BootServer through newBootServer, so every select list must keep the same
 * ten-column order. Writes go through static entity methods. Insert and update call
 * ManagedSystemDAO before touching boot_server, then add a boot_server_AUD row when AuditScope
 * reports the table as auditable. Delete runs the other way round: audit snapshot, then the
 * boot_server row, then ManagedSystemDAO.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.BootServer;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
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
 * Has no instance fields, so every method works only on the Connection and arguments it is given,
 * and the public finders always pass forUpdate as false to their private twins.
 */
public class BootServerDAO implements com.quasavio.kanaha.datacentermodel.dao.BootServerDAO {

    /**
     * Maps one result row by column position rather than by name, so it only works with select
     * lists ordered like the ones in this class: id, name, locked_until, device_model_id,
     * physical_container_id, locale, row_version, dcm_object type_id, boot_server_type_id, failed.
     */
    public static BootServer newBootServer(ResultSet rset) throws SQLException {
        BootServer newObject = new BootServer();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        // Columns 3, 4, 5 and 10 are read through SqlStatementHelper instead of the plain
        // ResultSet getters used for the other columns.
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        // A plain getInt yields 0 when the column is SQL NULL.
        newObject.setRowVersion(rset.getInt(7));
        // Column 8 is the dcm_object type_id, which becomes the object type, while column 9 below
        // is the boot_server_type_id.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        // typeId holds boot_server_type_id, not dcm_object.type_id; bindEntity writes it back to
        // boot_server_type_id, so the two type values must not be swapped.
        newObject.setTypeId(rset.getInt(9));
        newObject.setFailed(SqlStatementHelper.getBoolean(rset, 10));
        return newObject;
    }

    /**
     * The joins chain boot_server to managed_system to dcm_object by id, so a given id matches at
     * most one row, which is why selectOne is used; forUpdate is handed straight to the template.
     */
    private BootServer findByPrimaryKey(Connection conn, final boolean forUpdate, final int id) throws SQLException {
        return (BootServer) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.boot_server_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a1.boot_server_type_id, a1.failed",
                    "boot_server a1, managed_system a2, dcm_object a3",
                    "a1.boot_server_id = ? AND a1.boot_server_id = a2.managed_system_id AND a2.managed_system_id = a3.id",
                    null);
            }

            // Binds the single placeholder in the WHERE clause, the primary key.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServer(rset);
            }
            
            // Column 1 is the boot server id, the same column that getPkAliasAndName names, so the
            // template can tie each row to its dcm_object id.
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            
            protected String getPkAliasAndName(){
                return "a1.boot_server_id";
            }
            
            // Looked up once for each template instance, so each finder call fetches the entity
            // metadata again.
            private final Entity entity = MetadataSingleton.getInstance().getEntity("BootServer");
            
            protected Entity getEntity() {
                return entity;
            }
            

        }.selectOne(forUpdate);
    }
    
    /**
     * Always reads without asking for a lock.
     */
    public BootServer findByPrimaryKey(Connection conn, final int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Compares a3.name with = and no case folding, unlike findByNameSearch, so "Boot1" does not
     * match "boot1" here.
     */
    private BootServer findByName(Connection conn, final boolean forUpdate, final String name) throws SQLException {
        return (BootServer) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.boot_server_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a1.boot_server_type_id, a1.failed",
                    "boot_server a1, managed_system a2, dcm_object a3",
                    "a1.boot_server_id = a2.managed_system_id AND a2.managed_system_id = a3.id AND a3.name = ?",
                    null);
            }

            // Binds the name exactly as given.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServer(rset);
            }
            
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            
            protected String getPkAliasAndName(){
                return "a1.boot_server_id";
            }
            
            private final Entity entity = MetadataSingleton.getInstance().getEntity("BootServer");
            
            protected Entity getEntity() {
                return entity;
            }
            

        }.selectOne(forUpdate);
    }
    
    /**
     * Unlocked form of the exact-name lookup.
     */
    public BootServer findByName(Connection conn, final String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Filters on boot_server_type_id, the value stored in BootServer.typeId, not on the dcm_object
     * type_id column that becomes the object type.
     */
    private Collection findByType(Connection conn, final boolean forUpdate, final int typeId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.boot_server_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a1.boot_server_type_id, a1.failed",
                    "boot_server a1, managed_system a2, dcm_object a3",
                    "a1.boot_server_type_id = ? AND a1.boot_server_id = a2.managed_system_id AND a2.managed_system_id = a3.id",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, typeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServer(rset);
            }
            
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            
            protected String getPkAliasAndName(){
                return "a1.boot_server_id";
            }
            
            private final Entity entity = MetadataSingleton.getInstance().getEntity("BootServer");
            
            protected Entity getEntity() {
                return entity;
            }
            

        }.select(forUpdate);
    }
    
    /**
     * Unlocked form; returns every boot server whose boot_server_type_id equals typeId.
     */
    public Collection findByType(Connection conn, final int typeId) throws SQLException {
        return findByType(conn, false, typeId);
    }

    /**
     * No WHERE placeholders, so no bindParams override is needed; rows come back sorted by
     * a3.name.
     */
    private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.boot_server_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a1.boot_server_type_id, a1.failed",
                    "boot_server a1, managed_system a2, dcm_object a3",
                    "a1.boot_server_id = a2.managed_system_id AND a2.managed_system_id = a3.id",
                    "a3.name");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServer(rset);
            }
            
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            
            protected String getPkAliasAndName(){
                return "a1.boot_server_id";
            }
            
            private final Entity entity = MetadataSingleton.getInstance().getEntity("BootServer");
            
            protected Entity getEntity() {
                return entity;
            }
            

        }.select(forUpdate);
    }
    
    /**
     * Unlocked listing of every boot server, sorted by name.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Same query as findAll, but calls select(int) so the result is a TruncatedCollection capped
     * by maxResults. This overload has no forUpdate choice.
     */
    public TruncatedCollection findAll(Connection conn, int maxResults) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.boot_server_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a1.boot_server_type_id, a1.failed",
                    "boot_server a1, managed_system a2, dcm_object a3",
                    "a1.boot_server_id = a2.managed_system_id AND a2.managed_system_id = a3.id",
                    "a3.name");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServer(rset);
            }
            
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            
            protected String getPkAliasAndName(){
                return "a1.boot_server_id";
            }
            
            private final Entity entity = MetadataSingleton.getInstance().getEntity("BootServer");
            
            protected Entity getEntity() {
                return entity;
            }
            

        }.select(maxResults);
    }
    
    /**
     * Adds the discoverable table as a1, so every other alias shifts by one: a2 is boot_server, a3
     * managed_system, a4 dcm_object. The select list keeps the same column order, so newBootServer
     * still maps it. Only rows whose new_discovered flag is 'Y' are returned, in no set order.
     */
    private Collection findAllDiscovered(Connection conn, final boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a2.boot_server_id, a4.name, a4.locked_until, a4.device_model_id, a4.physical_container_id, a4.locale, a4.row_version, a4.type_id, a2.boot_server_type_id, a2.failed",
                    "discoverable a1, boot_server a2, managed_system a3, dcm_object a4",
                    "a1.new_discovered = 'Y' AND a1.id = a2.boot_server_id AND a2.boot_server_id = a3.managed_system_id AND a3.managed_system_id = a4.id",
                    null);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServer(rset);
            }
            
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            
            // Must name a2 here, because a1 is the discoverable table in this query.
            protected String getPkAliasAndName(){
                return "a2.boot_server_id";
            }
            
            private final Entity entity = MetadataSingleton.getInstance().getEntity("BootServer");
            
            protected Entity getEntity() {
                return entity;
            }
            

        }.select(forUpdate);
    }
    
    /**
     * Unlocked form of the discovered-server query.
     */
    public Collection findAllDiscovered(Connection conn) throws SQLException {
        return findAllDiscovered(conn, false);
    }

    /**
     * Lowercases both the stored name and the pattern, so the match ignores case. Wildcards must
     * come from the caller, for example "PXE%" is bound as "pxe%" and matches both "pxe-01" and
     * "PXE-02". A null name throws NullPointerException when bindParams calls toLowerCase.
     */
    private Collection findByNameSearch(Connection conn, final boolean forUpdate, final String name) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.boot_server_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a1.boot_server_type_id, a1.failed",
                    "boot_server a1, managed_system a2, dcm_object a3",
                    "a1.boot_server_id = a2.managed_system_id AND a2.managed_system_id = a3.id AND LOWER(a3.name) LIKE ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Lowercasing here pairs with LOWER(a3.name) in the WHERE clause; dropping either
                // side would make the search case-sensitive.
                stmt.setString(1, name.toLowerCase());
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServer(rset);
            }
            
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            
            protected String getPkAliasAndName(){
                return "a1.boot_server_id";
            }
            
            private final Entity entity = MetadataSingleton.getInstance().getEntity("BootServer");
            
            protected Entity getEntity() {
                return entity;
            }
            

        }.select(forUpdate);
    }
    
    /**
     * Unlocked form of the case-insensitive pattern search.
     */
    public Collection findByNameSearch(Connection conn, final String name) throws SQLException {
        return findByNameSearch(conn, false, name);
    }

    /**
     * Same search capped at maxResults. With no ORDER BY clause, the database decides which
     * matching rows fall inside the cap.
     */
    public TruncatedCollection findByNameSearch(Connection conn, int maxResults, final String name) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.boot_server_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a1.boot_server_type_id, a1.failed",
                    "boot_server a1, managed_system a2, dcm_object a3",
                    "a1.boot_server_id = a2.managed_system_id AND a2.managed_system_id = a3.id AND LOWER(a3.name) LIKE ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name.toLowerCase());
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBootServer(rset);
            }
            
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
            
            protected String getPkAliasAndName(){
                return "a1.boot_server_id";
            }
            
            private final Entity entity = MetadataSingleton.getInstance().getEntity("BootServer");
            
            protected Entity getEntity() {
                return entity;
            }
            

        }.select(maxResults);
    }
    
    /**
     * The parameter order (type id, failed, id) fits both the INSERT column list and the UPDATE
     * "SET ... WHERE boot_server_id = ?" form, so one binder serves both statements. It returns 3,
     * the last index bound. The id is passed separately from value, although both callers pass
     * value.getId().
     */
    protected static int bindEntity(PreparedStatement stmt, int id, BootServer value) throws SQLException {
        stmt.setInt(1, value.getTypeId());
        SqlStatementHelper.setBoolean(stmt, 2, value.isFailed());
        stmt.setInt(3, id);
        return 3;
    }

    /**
     * Fills the eight boot_server_AUD placeholders in the order of that table's column list. The
     * timestamp is taken at bind time and the business context is always the fixed text "No
     * business context". Only the boot_server columns are recorded, not the managed_system or
     * dcm_object ones.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, BootServer value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getTypeId());
        SqlStatementHelper.setBoolean(stmt, 8, value.isFailed());
    }

    /**
     * Needs value.getId() to be set already, because it is bound as boot_server_id.
     * ManagedSystemDAO.insertEntity runs first, before the boot_server row that uses the same id.
     */
    public static void insertEntity(Connection conn, final BootServer value) throws SQLException {
        ManagedSystemDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO boot_server (boot_server_type_id, failed, boot_server_id) VALUES (?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit row is written only when AuditScope approves boot_server for this connection;
        // otherwise the insert is left without an audit record.
        if (AuditScope.isTableAuditable(conn, "boot_server", 1)) {
          // Audit ids come from their own sequence, sq_audit_id, separate from the sq_object_id
          // sequence used for object ids.
          final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
          new SqlUpdateStatementTemplate(conn) {
              protected String getSql() {
                  return "INSERT INTO boot_server_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, boot_server_id, boot_server_type_id, failed) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
              }
              protected void bindParams(PreparedStatement stmt) throws SQLException {
                  bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
              }
          }.update();
        }
    }

    /**
     * Keeps any id that is 0 or more, and draws a new one from sq_object_id only for negative ids.
     * For example, id -1 is replaced by the next sequence value, while id 0 is inserted as 0. The
     * chosen id is written back into value before the rows are inserted.
     */
    public int insert(Connection conn, BootServer value) throws SQLException {
        int id = value.getId() >= 0
                    ? value.getId()
                    : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Same order as insertEntity: ManagedSystemDAO first, then the boot_server columns, then an
     * optional audit row tagged UPDATE that records the new values.
     */
    public static void updateEntity(Connection conn, final BootServer value) throws SQLException {
        ManagedSystemDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // Only the type id and failed flag live in boot_server; the other BootServer
                // fields are left to ManagedSystemDAO.updateEntity above.
                return "UPDATE boot_server SET boot_server_type_id = ?, failed = ? WHERE boot_server_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "boot_server", 1)) {
          final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
          new SqlUpdateStatementTemplate(conn) {
              protected String getSql() {
                  return "INSERT INTO boot_server_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, boot_server_id, boot_server_type_id, failed) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
              }
              protected void bindParams(PreparedStatement stmt) throws SQLException {
                  bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
              }
          }.update();
        }
    }

	/**
	 * Thin instance wrapper so the interface method reuses the static update path.
	 */
	public void update(Connection conn, BootServer value) throws SQLException {
		updateEntity(conn, value);
	}

    /**
     * When auditing is on, the current row is read before anything is deleted, because the audit
     * row records the values being removed and they can no longer be read afterwards. This read
     * never asks for a lock.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "boot_server", 1)) {
          // This template overrides only the SQL, binding and row mapping, unlike the finders,
          // which also supply the entity metadata and primary-key alias.
          final BootServer value = (BootServer) new SqlSelectStatementTemplate(conn) {
              protected SqlStatement getSql() {
                  return new SqlStatement(
                      "a1.boot_server_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a1.boot_server_type_id, a1.failed",
                      "boot_server a1, managed_system a2, dcm_object a3",
                      "a1.boot_server_id = ? AND a1.boot_server_id = a2.managed_system_id AND a2.managed_system_id = a3.id",
                      null);
              }
              protected void bindParams(PreparedStatement stmt) throws SQLException {
                  stmt.setInt(1, id);
              }
              protected Object getValueObject(ResultSet rset) throws SQLException {
                  return newBootServer(rset);
              }
          }.selectOne(false);
          // If no row came back, the audit insert is skipped, but both deletes below still run.
          if (value != null) {
            // The audit id is drawn only once a row to record is known to exist.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO boot_server_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, boot_server_id, boot_server_type_id, failed) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                }
            }.update();
          }
        }
        // Runs whether or not auditing is on. The boot_server row goes before the ManagedSystemDAO
        // delete, the reverse of the insert order.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM boot_server WHERE boot_server_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        // Deletes the shared parts last, after the boot_server row that uses the same id is gone.
        ManagedSystemDAO.deleteEntity(conn, id);
    }

	/**
	 * Instance wrapper over the static delete path, so audit and cascade order stay the same.
	 */
	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}
}
