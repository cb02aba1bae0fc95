/*
 * Reads and writes rows of server_template_sw_module, each of which links a server template to a
 * software module with an install order. When AuditScope reports the table as auditable, it also
 * keeps an audit trail in server_template_sw_module_AUD. Finders build SqlSelectStatementTemplate
 * subclasses whose rows all go through newServerTemplateSWModule, and the public finders pass
 * forUpdate as false to a private overload. Writes go through the static entity methods: insert
 * and update change the main row first and then append an audit row, while delete reads and audits
 * the row before removing it. Audit ids come from sq_audit_id, and new entry ids come from
 * sq_srv_template_sw_module_id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ServerTemplateSWModule;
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
 * Holds no instance state; the instance write methods delegate to public static ones, so
 * insertEntity, updateEntity and deleteEntity can also be called without an instance.
 */
public class ServerTemplateSWModuleDAO implements com.quasavio.kanaha.datacentermodel.dao.ServerTemplateSWModuleDAO {
    /**
     * Maps the current row by position, so every select list here must give id,
     * server_template_id, module_id and install_order in that order.
     */
    public static ServerTemplateSWModule newServerTemplateSWModule(ResultSet rset) throws SQLException {
        ServerTemplateSWModule newObject = new ServerTemplateSWModule();
        newObject.setId(rset.getInt(1));
        newObject.setServerTemplateId(rset.getInt(2));
        newObject.setSoftwareModuleId(rset.getInt(3));
        newObject.setOrder(rset.getInt(4));
        return newObject;
    }
    
    /**
     * Fetches the entry with the given id through selectOne; no ordering is passed.
     */
    private ServerTemplateSWModule findByPrimaryKey(Connection conn, boolean forUpdate, final int id)  throws SQLException {
        return (ServerTemplateSWModule)
        new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a1.server_template_id, a1.module_id, a1.install_order", "server_template_sw_module a1", "a1.id = ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateSWModule(rset);
            }
        }.selectOne(forUpdate);
    }
    
    public ServerTemplateSWModule findByPrimaryKey(Connection conn, int id ) throws SQLException {
        return findByPrimaryKey(conn,false,id);
    }
    
    /**
     * Returns all entries that use the given software module, ordered by id so that repeated calls
     * list them the same way.
     */
    private Collection findBySoftwareModuleId(Connection conn, boolean forUpdate, final int softwareModuleId)  throws SQLException {
        return
        new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a1.server_template_id, a1.module_id, a1.install_order", "server_template_sw_module a1", "a1.module_id = ?", "a1.id");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, softwareModuleId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateSWModule(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findBySoftwareModuleId(Connection conn, int softwareModuleId ) throws SQLException {
        return findBySoftwareModuleId(conn,false,softwareModuleId);
    }
    
    /**
     * Returns all entries of one server template, ordered by id rather than by install_order.
     */
    private Collection findByServertemplateId(Connection conn, boolean forUpdate, final int serverTemplateId)  throws SQLException {
        return
        new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a1.server_template_id, a1.module_id, a1.install_order", "server_template_sw_module a1", "a1.server_template_id = ?", "a1.id");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, serverTemplateId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateSWModule(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByServertemplateId(Connection conn, int serverTemplateId ) throws SQLException {
        return findByServertemplateId(conn,false,serverTemplateId);
    }
    
    /**
     * Looks up the entry that pairs one module with one template. The module id binds to
     * placeholder 1 and the template id to placeholder 2, matching the where clause, so the
     * argument order matters.
     */
    private ServerTemplateSWModule findBySoftwareIdAndServerTemplateId(Connection conn, boolean forUpdate, final int softwareModuleId, final int serverTemplateId)  throws SQLException {
        return (ServerTemplateSWModule)
        new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a1.server_template_id, a1.module_id, a1.install_order", "server_template_sw_module a1", "(a1.module_id = ? AND a1.server_template_id = ?)", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, softwareModuleId);
                stmt.setInt(2, serverTemplateId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateSWModule(rset);
            }
        }.selectOne(forUpdate);
    }
    
    public ServerTemplateSWModule findBySoftwareIdAndServerTemplateId(Connection conn, int softwareModuleId, int serverTemplateId ) throws SQLException {
        return findBySoftwareIdAndServerTemplateId(conn,false,softwareModuleId,serverTemplateId);
    }
    
    /**
     * Returns every entry, ordered by id.
     */
    private Collection findAll(Connection conn, boolean forUpdate)  throws SQLException {
        return
        new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a1.server_template_id, a1.module_id, a1.install_order", "server_template_sw_module a1", "", "a1.id");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateSWModule(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findAll(Connection conn ) throws SQLException {
        return findAll(conn,false);
    }
    
    /**
     * Binds the four parameters used by both the INSERT column list and the UPDATE SET ... WHERE
     * id statement; both statements end with id, so one binder serves both. The id argument fills
     * position 4, not value.getId(). The col counter ends at 4 and is returned, but the callers
     * here ignore it.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, ServerTemplateSWModule value) throws SQLException {
        int col = 0;
        stmt.setInt(1, value.getServerTemplateId());
        ++col;
        stmt.setInt(2, value.getSoftwareModuleId());
        ++col;
        stmt.setInt(3, value.getOrder());
        ++col;
        stmt.setInt(4, id);
        ++col;
        return col;
    }

    /**
     * Fills the nine audit columns: the given audit id, the current time taken at bind time, the
     * name from AuditManager.getAuditUserName(), the fixed text "No business context" and the
     * operation type. The last four columns hold the entry's fields as they are in value.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, ServerTemplateSWModule value) throws SQLException {
        int col = 0;
        stmt.setInt(++col, auditOperationId);
        SqlStatementHelper.setDate(stmt, ++col, new Date());
        stmt.setString(++col, AuditManager.getAuditUserName());
        stmt.setString(++col, "No business context");
        stmt.setInt(++col, auditOperationTypeId);
        stmt.setInt(++col, value.getId());
        stmt.setInt(++col, value.getServerTemplateId());
        stmt.setInt(++col, value.getSoftwareModuleId());
        stmt.setInt(++col, value.getOrder());
    }
    
    /**
     * Writes value exactly as given, including its id, so the id must already be set; insert sets
     * it before calling this.
     */
    public static void insertEntity(Connection conn,final ServerTemplateSWModule value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO server_template_sw_module (server_template_id, module_id, install_order, id) VALUES (?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit row is added only after the main insert returns, so an insert that throws
        // leaves no audit record. Both statements run on the same connection.
        if (AuditScope.isTableAuditable(conn, "server_template_sw_module", 1)) {
            // Each audited write draws a fresh audit id.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO server_template_sw_module_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, server_template_id, module_id, install_order) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }
    
    /**
     * A non-negative id on value is kept, and a negative one is replaced from the sequence. For
     * example, with id -1 and a sequence value of 42, value gets id 42, the row and its audit
     * record are stored with 42, and 42 is returned.
     */
    public int insert(Connection conn, final ServerTemplateSWModule value) throws SQLException {
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_srv_template_sw_module_id");
        // The id is stored back on value before insertEntity runs, because insertEntity binds
        // value.getId(); this also lets the caller see the assigned id.
        value.setId(id);
        
        insertEntity(conn,value);        
        return id;
    }
    
    /**
     * Overwrites the template, module and install order of the row whose id is value.getId(); this
     * statement cannot change the id itself.
     */
    public static void updateEntity(Connection conn,final ServerTemplateSWModule value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE server_template_sw_module SET server_template_id = ?, module_id = ?, install_order = ? WHERE id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit row records the values just written and carries the UPDATE operation type.
        if (AuditScope.isTableAuditable(conn, "server_template_sw_module", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO server_template_sw_module_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, server_template_id, module_id, install_order) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }
    
    public void update(Connection conn, final ServerTemplateSWModule value) throws SQLException {
        updateEntity(conn,value);
    }
    
    /**
     * When the table is audited, the row is read before the delete, because its values are gone
     * afterwards and the DELETE audit row stores them.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "server_template_sw_module", 1)) {
            final ServerTemplateSWModule value = (ServerTemplateSWModule)
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.id, a1.server_template_id, a1.module_id, a1.install_order", "server_template_sw_module a1", "a1.id = ?", null);
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newServerTemplateSWModule(rset);
                }
            }.selectOne(false);

            // When the lookup yields null, no audit row is written, but the delete below still
            // runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO server_template_sw_module_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, server_template_id, module_id, install_order) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // Runs whether or not the table is audited.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM server_template_sw_module WHERE id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }
    
    public void delete(Connection conn, final int id) throws SQLException {
        deleteEntity(conn,id);
    }
}
