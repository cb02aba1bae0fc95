/*
 * Maps rows of the templ_param table to TemplateParam objects and back, covering lookups, inserts,
 * updates and deletes on a Connection the caller supplies. Each query is an anonymous
 * SqlSelectStatementTemplate that gives the select list, table and where clause, binds the
 * placeholders, and turns each row into an object through newTemplateParam, so every select list
 * must keep the column order that newTemplateParam reads. Writes use SqlUpdateStatementTemplate,
 * with bindEntity putting the id last so that one binder fits both the INSERT and the UPDATE. When
 * AuditScope reports the table as auditable, each write also adds a row to templ_param_AUD, filled
 * by bindEntityAudit, under an id drawn from sq_audit_id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.TemplateParam;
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

public class TemplateParamDAO implements
        com.quasavio.kanaha.datacentermodel.dao.TemplateParamDAO {
    /**
     * Reads columns by position rather than by name: 1 is the id, 2 the template id, 3 to 5 name,
     * description and value, 6 and 7 the parameter and multiplicity types, and 8 to 10 the hidden,
     * changeable and encrypted flags through SqlStatementHelper.getBoolean. Reordering any select
     * list below without changing this method would put values into the wrong fields.
     */
    public static TemplateParam newTemplateParam(ResultSet rset)
            throws SQLException {
        TemplateParam newObject = new TemplateParam();

        newObject.setId(rset.getInt(1));
        newObject.setTemplateId(rset.getInt(2));

        newObject.setName(rset.getString(3));

        newObject.setDescription(rset.getString(4));

        newObject.setValue(rset.getString(5));

        newObject.setParameterType(rset.getInt(6));

        newObject.setMultiplicityType(rset.getInt(7));

        newObject.setHidden(SqlStatementHelper.getBoolean(rset, 8));

        newObject.setChangeable(SqlStatementHelper.getBoolean(rset, 9));

        newObject.setEncrypted(SqlStatementHelper.getBoolean(rset, 10));

        return newObject;
    }

    /**
     * The forUpdate flag is passed straight to selectOne, and the result is cast because the
     * template works with Object. deleteEntity treats a null result from the same kind of query as
     * meaning there is no matching row.
     */
    public TemplateParam findByPrimaryKey(Connection conn,
            boolean forUpdate, final int id) throws SQLException {
        return (TemplateParam) new SqlSelectStatementTemplate(
                conn) {
            // The SqlStatement parts are the select list, the table with its alias a1, and a where
            // clause whose single placeholder is bound to id in bindParams.
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.templ_param_id, a1.template_id, a1.param_name, a1.description, a1.param_value, a1.parameter_type, a1.multiplicity_type, a1.hidden, a1.changeable, a1.encrypted",
                        "templ_param a1", "a1.templ_param_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset)
                    throws SQLException {
                return newTemplateParam(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Reads without the forUpdate flag; the other one-line overloads below follow the same
     * pattern.
     */
    public TemplateParam findByPrimaryKey(Connection conn, int id)
            throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Uses select instead of selectOne because one template id can own many parameters, so the
     * result is a Collection of TemplateParam.
     */
    public Collection findByTemplateId(Connection conn, boolean forUpdate, final int templateId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.templ_param_id, a1.template_id, a1.param_name, a1.description, a1.param_value, a1.parameter_type, a1.multiplicity_type, a1.hidden, a1.changeable, a1.encrypted",
                        "templ_param a1", "a1.template_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, templateId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateParam(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTemplateId(Connection conn, int templateId) throws SQLException {
        return findByTemplateId(conn, false, templateId);
    }

    /**
     * Looks up one parameter by the pair of template id and name. Placeholder 1 takes the template
     * id and placeholder 2 takes the name, in the order they appear in the where clause.
     */
    public TemplateParam findByTemplateIdAndName(Connection conn,
            boolean forUpdate, final int templateId, final String name)
            throws SQLException {
        return (TemplateParam) new SqlSelectStatementTemplate(
                conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.templ_param_id, a1.template_id, a1.param_name, a1.description, a1.param_value, a1.parameter_type, a1.multiplicity_type, a1.hidden, a1.changeable, a1.encrypted",
                        "templ_param a1",
                        "(a1.template_id = ? AND a1.param_name = ?)", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, templateId);
                stmt.setString(2, name);
            }

            protected Object getValueObject(ResultSet rset)
                    throws SQLException {
                return newTemplateParam(rset);
            }
        }.selectOne(forUpdate);
    }

    public TemplateParam findByTemplateIdAndName(Connection conn,
            int templateId, String name) throws SQLException {
        return findByTemplateIdAndName(conn, false, templateId, name);
    }

    /**
     * Private so that outside callers reach the whole table only through the read-only overload.
     * The where string is empty and there is no bindParams override, since the query has no
     * placeholders.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
            throws SQLException {
        return new SqlSelectStatementTemplate(
                conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.templ_param_id, a1.template_id, a1.param_name, a1.description, a1.param_value, a1.parameter_type, a1.multiplicity_type, a1.hidden, a1.changeable, a1.encrypted",
                        "templ_param a1", "", null);
            }

            protected Object getValueObject(ResultSet rset)
                    throws SQLException {
                return newTemplateParam(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Returns the parameters listed as value_param_id in templ_param_xpr_operand for the given
     * xpr_param_id. For example, if that table holds the rows (xpr 5, value 7) and (xpr 5, value
     * 8), then findParams(5) returns parameters 7 and 8.
     */
    public Collection findParams(Connection conn, boolean forUpdate,
            final int id) throws SQLException {
        return new SqlSelectStatementTemplate(
                conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "tp.templ_param_id, tp.template_id, tp.param_name, tp.description, tp.param_value, tp.parameter_type, tp.multiplicity_type, tp.hidden, tp.changeable, tp.encrypted",
                        "templ_param tp",
                        "tp.templ_param_id in (select value_param_id from templ_param_xpr_operand where xpr_param_id = ?)",
                        null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset)
                    throws SQLException {
                return newTemplateParam(rset);
            }
        }.select(forUpdate);
    }

    public Collection findParams(Connection conn, int id)
            throws SQLException {
        return findParams(conn, false, id);
    }

    /**
     * Does the reverse of findParams: it returns the parameters whose id appears as xpr_param_id
     * in the rows whose value_param_id is the given id. With the rows in the example above,
     * findXprs(7) returns parameter 5.
     */
    public Collection findXprs(Connection conn, boolean forUpdate,
            final int id) throws SQLException {
        return new SqlSelectStatementTemplate(
                conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "tp.templ_param_id, tp.template_id, tp.param_name, tp.description, tp.param_value, tp.parameter_type, tp.multiplicity_type, tp.hidden, tp.changeable, tp.encrypted",
                        "templ_param tp",
                        "tp.templ_param_id in (select xpr_param_id from templ_param_xpr_operand where value_param_id = ?)",
                        null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset)
                    throws SQLException {
                return newTemplateParam(rset);
            }
        }.select(forUpdate);
    }

    public Collection findXprs(Connection conn, int id)
            throws SQLException {
        return findXprs(conn, false, id);
    }

    /**
     * Binds the nine data fields to positions 1 to 9 and the id to position 10. This fits the
     * INSERT, whose column list ends with templ_param_id, and the UPDATE, whose WHERE
     * templ_param_id = ? is its tenth placeholder. It returns 10, the number of parameters bound,
     * but the callers shown here ignore that value.
     */
    protected static int bindEntity(PreparedStatement stmt,
            final int id, final TemplateParam value) throws SQLException {
        stmt.setInt(1, value.getTemplateId());

        stmt.setString(2, value.getName());

        stmt.setString(3, value.getDescription());

        stmt.setString(4, value.getValue());

        stmt.setInt(5, value.getParameterType());

        stmt.setInt(6, value.getMultiplicityType());

        SqlStatementHelper.setBoolean(stmt, 7, value.isHidden());

        SqlStatementHelper.setBoolean(stmt, 8, value.isChangeable());

        SqlStatementHelper.setBoolean(stmt, 9, value.isEncrypted());

        stmt.setInt(10, id);

        return 10;
    }

    /**
     * Fills the 15 placeholders of the templ_param_AUD insert. The first five are the audit id,
     * the current time, the audit user name from AuditManager, a fixed business-context text and
     * the operation type. Positions 6 to 15 then hold the entity's id and fields, in the same
     * order as the audit column list.
     */
    protected static void bindEntityAudit(PreparedStatement stmt,
            final int auditOperationTypeId, final int auditOperationId,
            final TemplateParam value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        // The timestamp is taken when the parameters are bound, not when the entity changed.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");

        stmt.setInt(5, auditOperationTypeId);

        stmt.setInt(6, value.getId());

        stmt.setInt(7, value.getTemplateId());

        stmt.setString(8, value.getName());

        stmt.setString(9, value.getDescription());

        stmt.setString(10, value.getValue());

        stmt.setInt(11, value.getParameterType());

        stmt.setInt(12, value.getMultiplicityType());

        SqlStatementHelper.setBoolean(stmt, 13, value.isHidden());

        SqlStatementHelper.setBoolean(stmt, 14, value.isChangeable());

        SqlStatementHelper.setBoolean(stmt, 15, value.isEncrypted());
    }

    /**
     * Writes the row using whatever id the value already has, so the id must be set beforehand;
     * insert does this. The audit row is written after the main insert and records the same
     * values.
     */
    public static void insertEntity(Connection conn,
            final TemplateParam value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO templ_param (template_id, param_name, description, param_value, parameter_type, multiplicity_type, hidden, changeable, encrypted, templ_param_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // A fresh audit id is drawn from sq_audit_id only when an audit row is actually written.
        if (AuditScope.isTableAuditable(conn, "templ_param", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");

            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO templ_param_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, templ_param_id, template_id, param_name, description, param_value, parameter_type, multiplicity_type, hidden, changeable, encrypted) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(stmt,
                            AuditOperationType.INSERT.getId(),
                            auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * A negative id means a new id is taken from sq_templ_param_id, while zero or any positive id
     * is kept. For example, an id of -1 becomes the next sequence value, say 42, and an id of 7
     * stays 7. The id is stored on the value before insertEntity runs, because insertEntity binds
     * value.getId().
     */
    public int insert(Connection conn, TemplateParam value)
            throws SQLException {
        final int id = (value.getId() >= 0) ? value.getId()
                : DatabaseHelper.getNextId(conn, "sq_templ_param_id");
        value.setId(id);

        insertEntity(conn, value);

        return id;
    }

    /**
     * Overwrites all nine data columns of the row whose id matches the value's id. Because the
     * audit row is taken from the value passed in, it records the new values under the UPDATE
     * operation type.
     */
    public static void updateEntity(Connection conn,
            final TemplateParam value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE templ_param SET template_id = ?, param_name = ?, description = ?, param_value = ?, parameter_type = ?, multiplicity_type = ?, hidden = ?, changeable = ?, encrypted = ? WHERE templ_param_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        if (AuditScope.isTableAuditable(conn, "templ_param", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");

            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO templ_param_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, templ_param_id, template_id, param_name, description, param_value, parameter_type, multiplicity_type, hidden, changeable, encrypted) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(stmt,
                            AuditOperationType.UPDATE.getId(),
                            auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Delegates to the static updateEntity, which other code can also call without a DAO instance;
     * insert and delete are built the same way.
     */
    public void update(Connection conn, TemplateParam value)
            throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Deletes one row by id. When auditing is on, the row is read first, so the audit entry keeps
     * the values it held before removal. The read therefore has to come before the DELETE, because
     * after the DELETE there would be nothing left to record.
     */
    public static void deleteEntity(Connection conn, final int id)
            throws SQLException {
        if (AuditScope.isTableAuditable(conn, "templ_param", 1)) {
            // Repeats the primary-key query inline because this method is static and cannot call
            // the instance method findByPrimaryKey. It passes false, so the read is not for
            // update.
            final TemplateParam value = (TemplateParam) new SqlSelectStatementTemplate(
                    conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.templ_param_id, a1.template_id, a1.param_name, a1.description, a1.param_value, a1.parameter_type, a1.multiplicity_type, a1.hidden, a1.changeable, a1.encrypted",
                            "templ_param a1", "a1.templ_param_id = ?",
                            null);
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset)
                        throws SQLException {
                    return newTemplateParam(rset);
                }
            }.selectOne(false);

            // If no row has this id, no audit row is written, but the DELETE below still runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(
                        conn, "sq_audit_id");

                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO templ_param_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, templ_param_id, template_id, param_name, description, param_value, parameter_type, multiplicity_type, hidden, changeable, encrypted) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt)
                            throws SQLException {
                        bindEntityAudit(
                                stmt,
                                AuditOperationType.DELETE.getId(),
                                auditOperationId, value);
                    }
                }.update();
            }
        }

        // Runs whether or not auditing is on.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM templ_param WHERE templ_param_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    public void delete(Connection conn, int id)
            throws SQLException {
        deleteEntity(conn, id);
    }
}
