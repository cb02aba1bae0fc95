/*
 * Reads and writes blade admin servers stored across the joined blade_admin_server, managed_system
 * and dcm_object tables. Each read builds an anonymous SqlSelectStatementTemplate that supplies
 * one shared eight-column select list, the join condition, any parameter bindings and
 * newBladeAdminServer as the row mapper, then runs select or selectOne. Insert and delete handle
 * only the blade_admin_server row and hand the shared columns to ManagedSystemDAO; update hands
 * everything to it. When AuditScope reports the table as auditable, insert and delete also write a
 * row to blade_admin_server_AUD, keyed by a fresh value from the sq_audit_id sequence.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.BladeAdminServer;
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
 * DAO implementation for BladeAdminServer objects for the Oracle
 * database.
 */
public class BladeAdminServerDAO
        implements com.quasavio.kanaha.datacentermodel.dao.BladeAdminServerDAO {

    /**
     * Maps the row the cursor is currently on, reading columns by position, so the order must
     * match the select list used by every query here: 1 id, 2 name, 3 locked_until, 4
     * device_model_id, 5 physical_container_id, 6 locale, 7 row_version, 8 type_id. Reordering
     * that list without changing this method would put values in the wrong fields without any
     * error.
     */
    public static BladeAdminServer newBladeAdminServer(ResultSet rset) throws SQLException {
        // create the object
        BladeAdminServer newObject = new BladeAdminServer();

        // set each of the attributes from the current row of the ResultSet
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        // Columns 3 to 5 are read through SqlStatementHelper, while the others use the ResultSet
        // getters directly.
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId (SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId (SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // The numeric type_id is looked up and stored as a DcmObjectType rather than as a raw int.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));

        return newObject;
    }

    /**
     * Has no filter beyond the three-way join, so it returns every blade admin server; forUpdate
     * is handed to the template's select.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                       "a1.blade_admin_server_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id",
                       "blade_admin_server a1, managed_system a2, dcm_object a3",
                       "a1.blade_admin_server_id = a2.managed_system_id AND "
                       + "a2.managed_system_id = a3.id", null);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBladeAdminServer(rset);
            }
            // Column 1 is blade_admin_server_id, which the join makes equal to managed_system_id
            // and the dcm_object id, so it serves as the object id for each row.
            protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); }
            protected String getPkAliasAndName() { return "a1.blade_admin_server_id"; }

            // The field is set when the anonymous template is created, so the metadata lookup runs
            // once per query call.
            private final Entity entity = MetadataSingleton.getInstance().getEntity("BladeAdminServer");
            protected Entity getEntity() { return entity; }
        }.select(forUpdate);
    }

    /**
     * Public entry point that reads without the forUpdate option.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Same query as the unbounded findAll, but select(maxResults) caps the rows and returns a
     * TruncatedCollection.
     */
    public TruncatedCollection findAll(Connection conn, int maxResults) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                       "a1.blade_admin_server_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id",
                       "blade_admin_server a1, managed_system a2, dcm_object a3",
                       "a1.blade_admin_server_id = a2.managed_system_id AND "
                       + "a2.managed_system_id = a3.id", null);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBladeAdminServer(rset);
            }
            protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); }
            protected String getPkAliasAndName() { return "a1.blade_admin_server_id"; }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("BladeAdminServer");
            protected Entity getEntity() { return entity; }
        }.select(maxResults);
    }

    /**
     * Adds a primary-key condition to the join and uses selectOne, so the result is a single
     * BladeAdminServer cast from the template's result.
     */
    private BladeAdminServer findByPrimaryKey(
            Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (BladeAdminServer)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                       "a1.blade_admin_server_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id",
                       "blade_admin_server a1, managed_system a2, dcm_object a3",
                       "a1.blade_admin_server_id = ? AND "
                       + "a1.blade_admin_server_id = a2.managed_system_id AND "
                       + "a2.managed_system_id = a3.id", null);
            }
            // The id goes into index 1, the only placeholder, which sits at the front of the WHERE
            // clause.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBladeAdminServer(rset);
            }
            protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); }
            protected String getPkAliasAndName() { return "a1.blade_admin_server_id"; }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("BladeAdminServer");
            protected Entity getEntity() { return entity; }
        }.selectOne(forUpdate);
    }

    /**
     * Public lookup by id that reads without the forUpdate option.
     */
    public BladeAdminServer findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Matches the name exactly and case-sensitively against dcm_object.name, then returns one
     * object through selectOne.
     */
    private BladeAdminServer findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return (BladeAdminServer)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                       "a1.blade_admin_server_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id",
                       "blade_admin_server a1, managed_system a2, dcm_object a3",
                       "a1.blade_admin_server_id = a2.managed_system_id AND "
                       + "a2.managed_system_id = a3.id AND "
                       + "a3.name = ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBladeAdminServer(rset);
            }
            protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); }
            protected String getPkAliasAndName() { return "a1.blade_admin_server_id"; }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("BladeAdminServer");
            protected Entity getEntity() { return entity; }
        }.selectOne(forUpdate);
    }

    /**
     * Public exact-name lookup that reads without the forUpdate option.
     */
    public BladeAdminServer findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Case-insensitive pattern search: both the column and the bound value are lowercased, and the
     * caller supplies any LIKE wildcards. For example, "Blade%" is bound as "blade%" and matches a
     * stored name "BLADE-07".
     */
    private Collection findByNameSearch(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                       "a1.blade_admin_server_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id",
                       "blade_admin_server a1, managed_system a2, dcm_object a3",
                       "a1.blade_admin_server_id = a2.managed_system_id AND "
                       + "a2.managed_system_id = a3.id AND "
                       + "LOWER(a3.name) LIKE ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // A null name throws NullPointerException here, before the statement runs.
                stmt.setString(1, name.toLowerCase());
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBladeAdminServer(rset);
            }
            protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); }
            protected String getPkAliasAndName() { return "a1.blade_admin_server_id"; }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("BladeAdminServer");
            protected Entity getEntity() { return entity; }
        }.select(forUpdate);
    }

    /**
     * Public pattern search that reads without the forUpdate option.
     */
    public Collection findByNameSearch(Connection conn, String name) throws SQLException {
        return findByNameSearch(conn, false, name);
    }

    /**
     * Same pattern search as above, capped at maxResults rows and returned as a
     * TruncatedCollection.
     */
    public TruncatedCollection findByNameSearch(Connection conn, int maxResults, final String name) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                       "a1.blade_admin_server_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id",
                       "blade_admin_server a1, managed_system a2, dcm_object a3",
                       "a1.blade_admin_server_id = a2.managed_system_id AND "
                       + "a2.managed_system_id = a3.id AND "
                       + "LOWER(a3.name) LIKE ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name.toLowerCase());
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newBladeAdminServer(rset);
            }
            protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); }
            protected String getPkAliasAndName() { return "a1.blade_admin_server_id"; }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("BladeAdminServer");
            protected Entity getEntity() { return entity; }
        }.select(maxResults);
    }

    /**
     * Binds the id to placeholder 1, the only column of the blade_admin_server insert, and returns
     * the index of the last placeholder bound, which is 1.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, BladeAdminServer value) throws SQLException {
        int arg = 1;
        stmt.setInt(arg,id);
        return arg;
    }

    /**
     * Fills the six placeholders of the audit insert in its column order: audit id, time, user
     * name, business context, operation type, and the server id taken from value.
     */
    protected static void bindEntityAudit(
            PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, BladeAdminServer value)
                throws SQLException {
        int arg = 1;
        stmt.setInt(arg++,auditOperationId);
        // The audit time is the current time at bind, not a time stored on the object.
        SqlStatementHelper.setDate(stmt, arg++, new Date());
        stmt.setString(arg++, AuditManager.getAuditUserName());
        // Every audit row from this class gets this fixed business-context text.
        stmt.setString(arg++, "No business context");
        stmt.setInt(arg++,auditOperationTypeId);
        stmt.setInt(arg++,value.getId());
    }

    /**
     * Writes the inherited rows through ManagedSystemDAO first and then the blade_admin_server
     * row, so the child row shares an id that already exists in the parent tables the reads join
     * on.
     */
    public static void insertEntity(Connection conn, BladeAdminServer value) throws SQLException {
        ManagedSystemDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO blade_admin_server (blade_admin_server_id) VALUES (?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // Auditing is decided per call, with the same arguments as the check in deleteEntity; if
        // the check is false, only the data rows are written.
        if(AuditScope.isTableAuditable(conn, "blade_admin_server", 1)) {
            // A new audit id is drawn from the sequence before the audit insert is built, and
            // bindEntityAudit binds it as audit_id.
            int auditOperationId = DatabaseHelper.getNextId(conn,"sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO blade_admin_server_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, blade_admin_server_id) VALUES (?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * An id of zero or more is kept; a negative id is replaced with the next sq_object_id value.
     * For example, if getId() is -1 and the sequence yields 500, the value's id becomes 500, rows
     * are inserted under 500, and 500 is returned.
     */
    public int insert(Connection conn, BladeAdminServer value) throws SQLException {
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * The only blade_admin_server column this class writes is its id, so updating consists
     * entirely of the ManagedSystemDAO update.
     */
    public static void updateEntity(Connection conn, BladeAdminServer value) throws SQLException {
    	ManagedSystemDAO.updateEntity(conn, value);
    }

    /**
     * Instance wrapper so the DAO interface can reach the static update.
     */
    public void update(Connection conn, BladeAdminServer value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Runs in three steps: while the row still exists it is read for the audit record, then the
     * blade_admin_server row is deleted, and finally ManagedSystemDAO removes the parent rows.
     * Running the delete first would leave the audit lookup with nothing to find.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if(AuditScope.isTableAuditable(conn, "blade_admin_server", 1)) {
            // The lookup runs only when auditing is on, and it reads without the forUpdate option.
            BladeAdminServer value =(BladeAdminServer)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                           "a1.blade_admin_server_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id",
                           "blade_admin_server a1, managed_system a2, dcm_object a3",
                           "a1.blade_admin_server_id = ? AND "
                           + "a1.blade_admin_server_id = a2.managed_system_id AND "
                           + "a2.managed_system_id = a3.id", null);
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newBladeAdminServer(rset);
                }
            }.selectOne(false);

            // If no row has this id, no audit row is written, but both deletes below still run.
            if(value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn,"sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO blade_admin_server_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, blade_admin_server_id) VALUES (?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM blade_admin_server WHERE blade_admin_server_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        // Parent rows are removed last, after the child row that shares their id.
        ManagedSystemDAO.deleteEntity(conn, id);
    }

    /**
     * Instance wrapper so the DAO interface can reach the static delete.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
