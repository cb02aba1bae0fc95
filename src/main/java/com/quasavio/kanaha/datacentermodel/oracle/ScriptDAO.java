/*
 * Keeps the script table and, when auditing is on, its script_AUD history in step. Reads map the
 * four columns script_id, content, type and name into Script objects through newScript; inserts
 * and updates share bindEntity because both statements list those columns with script_id last.
 * insertEntity, updateEntity and deleteEntity each ask AuditScope.isTableAuditable(conn, "script",
 * 1) and, on true, draw an audit id under sq_audit_id and write a snapshot row through
 * bindEntityAudit on the same connection as the main change. The static entity methods do the
 * work, and the instance methods required by the ScriptDAO interface delegate to them.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.Script;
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

public class ScriptDAO implements com.quasavio.kanaha.datacentermodel.dao.ScriptDAO {
    /**
     * Reads the four selected columns by position, script_id first, so every SELECT list in this
     * class must keep the order id, content, type, name.
     */
    public static Script newScript(ResultSet rset) throws SQLException {
        Script newObject = new Script();
        int i = 0;
        newObject.setId(rset.getLong(++i));
        newObject.setContent(SqlStatementHelper.getClob(rset, ++i));
        newObject.setType(rset.getString(++i));
        newObject.setName(rset.getString(++i));
        return newObject;
    }

    /**
     * Fetches by script_id; forUpdate goes straight to selectOne, and the two-argument overload
     * passes false.
     */
    public Script findByPrimaryKey(Connection conn, boolean forUpdate, long id) throws SQLException {
        final long id_f = id;
        return (Script) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                     "a1.script_id, a1.content, a1.type, a1.name"
                    ,"script a1"
                    ,"a1.script_id = ?"
                    ,null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 0;
                stmt.setLong(++i, id_f);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newScript(rset);
            }
        }.selectOne(forUpdate);
    }

    public Script findByPrimaryKey(Connection conn, long id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Looks up by name instead of id, with the same column list, mapping and forUpdate handling as
     * findByPrimaryKey.
     */
    public Script findByName(Connection conn, boolean forUpdate, String name) throws SQLException {
        final String name_f = name;
        return (Script) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                     "a1.script_id, a1.content, a1.type, a1.name"
                    ,"script a1"
                    ,"a1.name = ?"
                    ,null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 0;
                stmt.setString(++i, name_f);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newScript(rset);
            }
        }.selectOne(forUpdate);
    }

    public Script findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * An empty condition string is passed, so no row is filtered out, and no order is requested,
     * so row order is left to the database.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                     "a1.script_id, a1.content, a1.type, a1.name"
                    ,"script a1"
                    ,""
                    ,null);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newScript(rset);
            }
        }.select(forUpdate);
    }
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Binds content, type, name and then the id at positions 1 to 4, which matches both the INSERT
     * column list and the UPDATE SET list followed by its WHERE key, so one binder serves both
     * statements. The id comes from the parameter, and both callers pass value's own id; the
     * return is the last index used, 4.
     */
    protected static int bindEntity(PreparedStatement stmt, long id, Script value) throws SQLException {
        int i = 0;
        SqlStatementHelper.setClob(stmt, ++i, value.getContent());
        stmt.setString(++i, value.getType());
        stmt.setString(++i, value.getName());
        stmt.setLong(++i, id);
        return i;
    }
    


    /**
     * Binds the nine script_AUD columns in the order newScriptAudit reads them back: the audit id,
     * the current time at binding, the user from AuditManager.getAuditUserName, a fixed
     * business-context text, the operation type id, then the script's id, content, type and name
     * as held in value.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, Script value) throws SQLException {
        int i = 0;
        stmt.setInt(++i, auditOperationId);
        SqlStatementHelper.setDate(stmt, ++i, new Date());
        stmt.setString(++i, AuditManager.getAuditUserName());
        stmt.setString(++i, "No business context");
        stmt.setInt(++i, auditOperationTypeId);
        stmt.setLong(++i, value.getId());
        SqlStatementHelper.setClob(stmt, ++i, value.getContent());
        stmt.setString(++i, value.getType());
        stmt.setString(++i, value.getName());
        }



    /**
     * Precondition: value already carries its id, since bindEntity reads getId and nothing here
     * assigns one; insert does that step. The audit row is written only after the script row, so
     * if the first INSERT throws, no audit row is written.
     */
    public static void insertEntity(Connection conn, Script value) throws SQLException {
        final Script value_f = value;
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO script (content, type, name, script_id) VALUES (?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value_f.getId(), value_f);
            }
        }.update();
        
        if (AuditScope.isTableAuditable(conn, "script", 1)) {
            // A fresh audit id is drawn for every audited change, separate from the script id.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO script_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, script_id, content, type, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value_f);
                }
            }.update();
        }
    }


    /**
     * An id of 0 or more is kept; a negative one, say -1, is replaced by the next number under
     * sq_script_id. The id is set on value before insertEntity because bindEntity reads it from
     * there, and the same id is returned.
     */
    public long insert(Connection conn, Script value) throws SQLException {
        final Script value_f = value;
        final long id = value_f.getId() >= 0 ? value_f.getId() : DatabaseHelper.getNextId(conn, "sq_script_id");
        value_f.setId(id);
        
        insertEntity(conn, value);
        return id;
    }

    /**
     * Overwrites content, type and name of the row whose script_id equals value's id, then, if
     * audited, records the new values under the UPDATE operation type.
     */
    public static void updateEntity(Connection conn, Script value) throws SQLException {
        final Script value_f = value;
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE script SET content = ?, type = ?, name = ? WHERE script_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value_f.getId(), value_f);
            }
        }.update();
        
        if (AuditScope.isTableAuditable(conn, "script", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO script_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, script_id, content, type, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value_f);
                }
            }.update();    
        }
    }
    
    public void update(Connection conn, Script value) throws SQLException {
        updateEntity(conn, value);
    }
    
    /**
     * When audited, the row is read before it is deleted, because the audit snapshot needs the
     * content the DELETE removes; with the steps reversed there would be nothing left to record.
     */
    public static void deleteEntity(Connection conn, long id) throws SQLException {
        final long id_f = id;
        if (AuditScope.isTableAuditable(conn, "script", 1)) {
            final Script value = (Script) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                         "a1.script_id, a1.content, a1.type, a1.name"
                        ,"script a1"
                        ,"a1.script_id = ?"
                        ,null);
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    int i = 0;
                    stmt.setLong(++i, id_f);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newScript(rset);
                }
            }.selectOne(false);
            // If the read returns null, no audit row is written; the DELETE below runs either way.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO script_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, script_id, content, type, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // Runs whether or not auditing is on, after any audit row has been inserted.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM script WHERE script_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 0;
                stmt.setLong(++i, id_f);
            }
        }.update();
    }
    
    public void delete(Connection conn, long id) throws SQLException {
        deleteEntity(conn, id);
    }

}
