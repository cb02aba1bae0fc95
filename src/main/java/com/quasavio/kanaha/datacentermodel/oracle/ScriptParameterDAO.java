/*
 * Maps script parameters to the script_parameter table and, when AuditScope reports that table as
 * auditable, also writes a history row to the audit table for each insert, update and delete. The
 * insert, update and delete methods delegate to the static helpers insertEntity, updateEntity and
 * deleteEntity, and each helper runs both the data change and its audit INSERT on the same
 * Connection. Rows are read through newScriptParameter and written through bindEntity.
 * bindEntityAudit fills the audit row from the entity, the current time and the current audit
 * user.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ScriptParameter;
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

public class ScriptParameterDAO implements com.quasavio.kanaha.datacentermodel.dao.ScriptParameterDAO {

    /**
     * Expects a result row whose first four columns are script_parameter_id, is_required,
     * script_id and name, in that order, as every select in this class lists them. deleteEntity
     * also relies on this to capture a row before deleting it.
     */
    public static ScriptParameter newScriptParameter(ResultSet rset) throws SQLException {

        ScriptParameter newObject = new ScriptParameter();

        int col = 0;
        newObject.setId(rset.getLong(++col));
        newObject.setRequired(SqlStatementHelper.getBoolean(rset, ++col));
        newObject.setScriptId(rset.getLong(++col));
        newObject.setName(rset.getString(++col));

        return newObject;
    }

    /**
     * Fetches one parameter by its primary key through selectOne; the public overload passes false
     * for forUpdate.
     */
    public ScriptParameter findByPrimaryKey(Connection conn, boolean forUpdate,final long id) throws SQLException {
        return (ScriptParameter) new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.script_parameter_id, a1.is_required, a1.script_id, a1.name",
                        "script_parameter a1",
                        "a1.script_parameter_id = ?",
                        null
                    );
            }
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                stmt.setLong( 1, id );
            }
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newScriptParameter(rset);
            }
        }.selectOne( forUpdate );
    }

    public ScriptParameter findByPrimaryKey(Connection conn, final long id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Returns the parameters of one script ordered by script_parameter_id, so the order is the
     * same on every call.
     */
    public Collection findByScriptId(Connection conn, boolean forUpdate, final long scriptId) throws SQLException {
        return new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.script_parameter_id, a1.is_required, a1.script_id, a1.name",
                        "script_parameter a1",
                        "a1.script_id = ?",
                        "a1.script_parameter_id"
                    );
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                stmt.setLong( 1, scriptId );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newScriptParameter(rset);
            }
        }.select( forUpdate );
	}


	public Collection findByScriptId(Connection conn, final long scriptId) throws SQLException {
		return findByScriptId(conn, false, scriptId);
	}

    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.script_parameter_id, a1.is_required, a1.script_id, a1.name",
                        "script_parameter a1",
                        "",
                        null
                    );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newScriptParameter(rset);
            }
        }.select( forUpdate );
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Binds is_required, script_id, name and then the id. This order matches the INSERT column
     * list in insertEntity and also the UPDATE in updateEntity, where the id fills the trailing
     * WHERE placeholder. Returns the last index used, which is 4.
     */
    protected static int bindEntity(PreparedStatement stmt, final long id, ScriptParameter value) throws SQLException {
        int col = 0;
        SqlStatementHelper.setBoolean(stmt, ++col, value.isRequired());
        stmt.setLong( ++col, value.getScriptId() );
        stmt.setString( ++col, value.getName() );
        stmt.setLong( ++col, id );
        return col;
    }
    /**
     * Fills the nine columns of the audit INSERT in this order: the new audit id, the current time
     * taken at bind time, the user from AuditManager.getAuditUserName(), a fixed business-context
     * text, and the operation type id. These are followed by the entity's id and fields as held in
     * value.
     */
    protected static void bindEntityAudit( PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, ScriptParameter value) throws SQLException {
        int col = 0;
        stmt.setInt( ++col, auditOperationId );
        SqlStatementHelper.setDate(stmt, ++col, new java.util.Date());
        stmt.setString( ++col, AuditManager.getAuditUserName() );
        stmt.setString( ++col, "No business context" );
        stmt.setInt( ++col, auditOperationTypeId );
        stmt.setLong( ++col, value.getId() );
        SqlStatementHelper.setBoolean(stmt, ++col, value.isRequired());
        stmt.setLong( ++col, value.getScriptId() );
        stmt.setString( ++col, value.getName() );
    }

     /**
      * Writes value under its existing id, so the id must already be set; insert assigns it first.
      * The audit row is written only after the data INSERT and only when the table is auditable.
      * Each audit row draws its own id from sq_audit_id.
      */
     public static void insertEntity(Connection conn, final ScriptParameter value) throws SQLException {
        new SqlUpdateStatementTemplate(conn){
            protected String getSql() {
            return "INSERT INTO script_parameter (is_required, script_id, name, script_parameter_id) VALUES (?, ?, ?, ?)";
            }
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
            bindEntity( stmt, value.getId(), value );
        }
        }.update();

        if (AuditScope.isTableAuditable(conn, "script_parameter", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId( conn, "sq_audit_id");

            new SqlUpdateStatementTemplate(conn){
                protected String getSql() {
                    return "INSERT INTO script_parameter_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, script_parameter_id, is_required, script_id, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                protected void bindParams( PreparedStatement stmt ) throws SQLException {
                    bindEntityAudit( stmt, AuditOperationType.INSERT.getId(), auditOperationId, value );
                }
            }.update();
        }

    }

    /**
     * A non-negative id is kept, so 7 is inserted as 7, while -1 draws the next value from
     * sq_script_parameter_id. setId stores the id on value before insertEntity runs, so the row,
     * its audit copy and the caller's object all carry the same id.
     */
    public long insert(Connection conn, final ScriptParameter value) throws SQLException {
        final long id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId( conn, "sq_script_parameter_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Overwrites is_required, script_id and name on the row with value's id, then logs the new
     * values as an UPDATE audit row. The audit copy therefore records the state after the change,
     * not before it.
     */
    public static void updateEntity(Connection conn,final ScriptParameter value) throws SQLException {
        new SqlUpdateStatementTemplate(conn){
            protected String getSql() {
                return "UPDATE script_parameter SET is_required = ?, script_id = ?, name = ? WHERE script_parameter_id = ?";
            }
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                bindEntity( stmt, value.getId(), value );
            }
        }.update();

        if (AuditScope.isTableAuditable(conn, "script_parameter", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId( conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn){
                protected String getSql() {
                    return "INSERT INTO script_parameter_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, script_parameter_id, is_required, script_id, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams( PreparedStatement stmt ) throws SQLException {
                    bindEntityAudit( stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value );
                }
            }.update();
        }

    }

    public void update(Connection conn, final ScriptParameter value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Reads the current row before deleting it, because the audit row must hold the values being
     * removed and they could not be read after the DELETE. If the row is absent, no audit row is
     * written, but the DELETE still runs. When the table is not auditable, the read is skipped
     * entirely.
     */
    public static void deleteEntity( Connection conn, final long id ) throws SQLException {

        if (AuditScope.isTableAuditable(conn, "script_parameter", 1)) {
            final ScriptParameter value = (ScriptParameter) new SqlSelectStatementTemplate(conn){
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.script_parameter_id, a1.is_required, a1.script_id, a1.name",
                            "script_parameter a1",
                            "a1.script_parameter_id = ?",
                            null
                        );
                }
                protected void bindParams( PreparedStatement stmt ) throws SQLException {
                    stmt.setLong( 1, id );
                }
                protected Object getValueObject( ResultSet rset ) throws SQLException {
                    return newScriptParameter(rset);
                }
            }.selectOne( false );

            if (value != null) {

                final int auditOperationId = DatabaseHelper.getNextId( conn, "sq_audit_id");

                new SqlUpdateStatementTemplate(conn){
                    protected String getSql() {
                        return "INSERT INTO script_parameter_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, script_parameter_id, is_required, script_id, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

                    protected void bindParams( PreparedStatement stmt ) throws SQLException {
                        bindEntityAudit( stmt, AuditOperationType.DELETE.getId(), auditOperationId, value );
        }
                }.update();
            }
        }
        new SqlUpdateStatementTemplate(conn){
            protected String getSql() {
                return "DELETE FROM script_parameter WHERE script_parameter_id = ?";
            }
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                stmt.setLong( 1, id );
            }
        }.update();
    }

	public void delete(Connection conn, final long id) throws SQLException {
        deleteEntity (conn, id);
	}

}
