/*
 * Maps terminal servers, whose data spans the joined terminal_server, managed_system and
 * dcm_object tables, to TerminalServer objects and writes them back. Each finder builds an
 * anonymous SqlSelectStatementTemplate that supplies the SQL pieces and the parameter binding, and
 * turns every row into an object through newTerminalServer, so all select lists must keep the
 * column order that method reads. Writes are layered: this class handles only the terminal_server
 * row and its audit row, and leaves the shared columns to ManagedSystemDAO. Insert calls the
 * parent before its own row, delete calls it after. Audit rows are written only when AuditScope
 * reports terminal_server as auditable.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.TerminalServer;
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
 * Each public finder forwards to a private variant with forUpdate set to false. The maxResults
 * variants call select(maxResults) and return a TruncatedCollection instead of taking a lock flag.
 */
public class TerminalServerDAO implements com.quasavio.kanaha.datacentermodel.dao.TerminalServerDAO  {
    /**
     * Reads columns by position, so every select list must stay id, name, locked_until,
     * device_model_id, physical_container_id, locale, row_version, type_id. Columns 3 to 5 go
     * through SqlStatementHelper rather than the plain ResultSet getters.
     */
    public static TerminalServer newTerminalServer(ResultSet rset) throws SQLException {
        TerminalServer newObject = new TerminalServer();
        // The id comes from terminal_server, and the join conditions make it equal to the
        // dcm_object id.
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // Column 8 holds a numeric type id, which is converted to its DcmObjectType.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        return newObject;
    }

    /**
     * The join chains terminal_server.id to managed_system_id to dcm_object.id, so a row comes
     * back only when the id is present in all three tables. forUpdate is handed straight to
     * selectOne.
     */
    private TerminalServer findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (TerminalServer) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement( 
                    "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id"
                    ,
                    "terminal_server a1, managed_system a2, dcm_object a3"
                    ,
                    "a1.id = ? AND a1.id = a2.managed_system_id AND a2.managed_system_id = a3.id"
                    ,
                    null
                );
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Fills the single placeholder, which is the a1.id comparison.
                stmt.setInt(1, id);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTerminalServer(rset);
            }
            
            // Gives the template the object id from column 1, the same value newTerminalServer
            // stores as the id.
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
        
            // The primary key is named with its alias because three tables are joined and each has
            // its own id column.
            protected String getPkAliasAndName() {return "a1.id";}

        // The entity metadata is looked up once per template instance, under the name
        // "TerminalServer".
        private final Entity entity = MetadataSingleton.getInstance().getEntity("TerminalServer"); protected Entity getEntity() { return entity; }}.selectOne(forUpdate);
    }

    /**
     * Plain read with no row lock.
     */
    public TerminalServer findByPrimaryKey(Connection conn, int id) throws SQLException {
            return findByPrimaryKey(conn, false, id);
    }

    /**
     * Matches a3.name exactly, with no case folding. Unlike findByNameSearch, no pattern
     * characters are interpreted.
     */
    private TerminalServer findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return (TerminalServer) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement( 
                    "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id"
                    ,
                    "terminal_server a1, managed_system a2, dcm_object a3"
                    ,
                    "a1.id = a2.managed_system_id AND a2.managed_system_id = a3.id AND a3.name = ?"
                    ,
                    null
                );
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The name is bound unchanged, so "TS01" does not match a stored "ts01".
                stmt.setString(1, name);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTerminalServer(rset);
            }
            
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
        
            protected String getPkAliasAndName() {return "a1.id";}

        private final Entity entity = MetadataSingleton.getInstance().getEntity("TerminalServer"); protected Entity getEntity() { return entity; }}.selectOne(forUpdate);
    }

    public TerminalServer findByName(Connection conn, String name) throws SQLException {
            return findByName(conn, false, name);
    }

    /**
     * Returns every terminal server sorted by a3.name. No bindParams override is given because the
     * WHERE clause has no placeholders.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement( 
                    "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id"
                    ,
                    "terminal_server a1, managed_system a2, dcm_object a3"
                    ,
                    "a1.id = a2.managed_system_id AND a2.managed_system_id = a3.id"
                    ,
                    "a3.name"
                );
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTerminalServer(rset);
            }
            
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
        
            protected String getPkAliasAndName() {return "a1.id";}

        private final Entity entity = MetadataSingleton.getInstance().getEntity("TerminalServer"); protected Entity getEntity() { return entity; }}.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
            return findAll(conn, false);
    }

    /**
     * Runs the same query and ordering as findAll, but passes maxResults to select, so the result
     * is a TruncatedCollection. This variant has no lock flag.
     */
    public TruncatedCollection findAll(Connection conn, final int maxResults) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement( 
                    "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id"
                    ,
                    "terminal_server a1, managed_system a2, dcm_object a3"
                    ,
                    "a1.id = a2.managed_system_id AND a2.managed_system_id = a3.id"
                    ,
                    "a3.name"
                );
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTerminalServer(rset);
            }
            
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
        
            protected String getPkAliasAndName() {return "a1.id";}

        private final Entity entity = MetadataSingleton.getInstance().getEntity("TerminalServer"); protected Entity getEntity() { return entity; }}.select(maxResults);
    }

    /**
     * Case-insensitive LIKE search: both the stored name and the pattern are lowercased. No
     * wildcards are added, so the caller must supply % or _ itself. For example, "TS%" is bound as
     * "ts%" and matches "Ts-01", while "TS" alone matches only names equal to "ts" in any case.
     * The name must not be null, because toLowerCase is called on it.
     */
    private Collection findByNameSearch(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement( 
                    "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id"
                    ,
                    "terminal_server a1, managed_system a2, dcm_object a3"
                    ,
                    "a1.id = a2.managed_system_id AND a2.managed_system_id = a3.id AND LOWER(a3.name) LIKE ?"
                    ,
                    null
                );
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Lowercasing here pairs with LOWER(a3.name) in the WHERE clause. Changing either
                // side alone would make the search case-sensitive.
                stmt.setString(1, name.toLowerCase());
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTerminalServer(rset);
            }
            
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
        
            protected String getPkAliasAndName() {return "a1.id";}

        private final Entity entity = MetadataSingleton.getInstance().getEntity("TerminalServer"); protected Entity getEntity() { return entity; }}.select(forUpdate);
    }

    public Collection findByNameSearch(Connection conn, String name) throws SQLException {
            return findByNameSearch(conn, false, name);
    }

    /**
     * Same search as the uncapped version, with the row count limited by maxResults and no lock
     * flag.
     */
    public TruncatedCollection findByNameSearch(Connection conn, final int maxResults, final String name) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement( 
                    "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id"
                    ,
                    "terminal_server a1, managed_system a2, dcm_object a3"
                    ,
                    "a1.id = a2.managed_system_id AND a2.managed_system_id = a3.id AND LOWER(a3.name) LIKE ?"
                    ,
                    null
                );
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name.toLowerCase());
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTerminalServer(rset);
            }
            
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }
        
            protected String getPkAliasAndName() {return "a1.id";}

        private final Entity entity = MetadataSingleton.getInstance().getEntity("TerminalServer"); protected Entity getEntity() { return entity; }}.select(maxResults);
    }

    /**
     * The terminal_server table receives only its id, so a single placeholder is bound. The return
     * value is the number of parameters bound, here 1.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, TerminalServer value) throws SQLException {
        stmt.setInt(1, id);
        return 1;
    }
    
    /**
     * Binds the six audit placeholders in the column order of the terminal_server_AUD insert:
     * audit id, time, user name, a fixed business-context text, operation type and entity id.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, TerminalServer value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        // The audit time is when the statement is bound, not when the entity was last changed.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
    }
    
    /**
     * value.getId() must already hold the final id, because the parent rows and this row are all
     * written with it. insert assigns it before calling here.
     */
    public static void insertEntity(Connection conn, final TerminalServer value) throws SQLException {
        // Call the parent class to insert base entity information first
        ManagedSystemDAO.insertEntity(conn, value);

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // Only the id column is inserted; every other field is stored by the parent rows.
                return new String("INSERT INTO terminal_server (id) VALUES (?)");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        
        // When the table is not auditable, no audit sequence value is consumed and no audit row is
        // written.
        if (AuditScope.isTableAuditable(conn, "terminal_server", 1)) {
            // A fresh audit id is drawn from sq_audit_id for each audited operation.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() { 
                    return "INSERT INTO terminal_server_AUD" +
                            " (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id)" +
                            " VALUES" +
                            " (?, ?, ?, ?, ?, ?)";
                }
                
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The INSERT operation type marks this audit row as a creation.
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * An id of zero or more is kept as given; a negative id is replaced by the next sq_object_id
     * value. For example, id -1 becomes the fetched sequence value, while id 0 stays 0.
     */
    public int insert(Connection conn, TerminalServer value) throws SQLException {
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        // The id is written back into value before insertEntity, so the parent inserts and the
        // child insert all use the same id. The caller's object also ends up holding it.
        value.setId(id);

        insertEntity(conn, value);

        return id;
    }

    /**
     * terminal_server holds nothing but the id, so there is no table-specific update. All changes,
     * and any auditing of them, come from the parent.
     */
    public static void updateEntity(Connection conn, final TerminalServer value) throws SQLException {
        // Call the parent class to update base entity information
        ManagedSystemDAO.updateEntity(conn, value);
    }

    /**
     * Instance entry point for the interface. It forwards to the static method so other DAOs can
     * reuse the same logic.
     */
    public void update(Connection conn, TerminalServer value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * The audit row, if any, is built from a read made before anything is deleted, so it captures
     * the entity while it still exists. The child row is removed before the parent rows.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "terminal_server", 1)) {
            // This read takes no lock (selectOne(false)) and uses the same join, so it finds
            // nothing if any of the three rows is already gone.
            final TerminalServer value = (TerminalServer) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement( 
                        "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id"
                        ,
                        "terminal_server a1, managed_system a2, dcm_object a3"
                        ,
                        "a1.id = ? AND a1.id = a2.managed_system_id AND a2.managed_system_id = a3.id"
                        ,
                        null
                    );
                }
                
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newTerminalServer(rset);
                }
            }.selectOne(false);
            
            // A null value means no matching terminal server was found, so no audit row is
            // written. The delete statements below still run.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() { 
                        return "INSERT INTO terminal_server_AUD" +
                                " (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id)" +
                                " VALUES" +
                                " (?, ?, ?, ?, ?, ?)";
                    }
                    
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // Records the DELETE operation type with the id of the entity being
                        // removed.
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }    
        }

        // This statement runs whether or not auditing applied or a row was found. The
        // terminal_server row is removed before the parent delete runs.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return new String("DELETE FROM terminal_server WHERE id = ?");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        
        // Call the parent to delete the base entity
        ManagedSystemDAO.deleteEntity(conn, id);
        
    }

    /**
     * Forwards to the static deleteEntity, which handles auditing and the parent delete.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
