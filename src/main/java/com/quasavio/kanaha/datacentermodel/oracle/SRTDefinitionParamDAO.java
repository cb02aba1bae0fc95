/*
 * Maps rows of the srt_definition_param table to SRTDefinitionParam objects and back, using the
 * project's select and update statement templates. Every select lists the same nine columns in one
 * order and hands each row to newSRTDefinitionParam, which reads them by position. Inserts,
 * updates and deletes each run in a static method, and the instance methods only delegate to it.
 * When AuditScope reports the table as auditable, each write also adds a row to
 * srt_definition_param_AUD under a fresh id from the sq_audit_id sequence. Deletes read the row
 * first, so its audit entry can record the values being removed.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SRTDefinitionParam;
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
 * This class is intended to provide access to the SRT_DEFINITION_PARAM table in Oracle.
 */
public class SRTDefinitionParamDAO implements com.quasavio.kanaha.datacentermodel.dao.SRTDefinitionParamDAO {

    /**
     * Creates a new SRTDefinitionParam object from the current row in the specified ResultSet.
     *
     * @param rset A ResultSet positioned on a row.  The columns are read by position, in the order
     * id, srt_definition_id, name, description, parameter_type_id, multiplicity_type_id, hidden,
     * changeable, encrypted.
     * @return A new SRTDefinitionParam object, which will be populated based on the contents of the current row.
     * @throws java.sql.SQLException If a column cannot be read from the ResultSet.
     */
    public static SRTDefinitionParam newSRTDefinitionParam(ResultSet rset) throws SQLException {

        // Positions 1 to 9 must match the column order of every select list in this class, because
        // reordering a select list would silently put values into the wrong setters.
        SRTDefinitionParam newObject = new SRTDefinitionParam();
        newObject.setId(rset.getInt(1));
        newObject.setSrtDefinitionId(rset.getInt(2));
        newObject.setName(rset.getString(3));
        newObject.setDescription(rset.getString(4));
        newObject.setParameterType(rset.getInt(5));
        newObject.setMultiplicityType(rset.getInt(6));
        // The three flag columns go through SqlStatementHelper.getBoolean rather than
        // ResultSet.getBoolean, so they are read the same way setBoolean writes them in bindEntity
        // and bindEntityAudit.
        newObject.setHidden(SqlStatementHelper.getBoolean(rset, 7));
        newObject.setChangeable(SqlStatementHelper.getBoolean(rset, 8));
        newObject.setEncrypted(SqlStatementHelper.getBoolean(rset, 9));
        return newObject;
    }

    /*
     *  Selects
     */

    public SRTDefinitionParam findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
            throws SQLException {
        // The SqlStatement takes the select list, the from clause with alias a1, and the where
        // clause, with null as its fourth argument. selectOne maps a single row through
        // getValueObject, and forUpdate is passed through to it.
        return (SRTDefinitionParam) (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.srt_definition_param_id, a1.srt_definition_id, a1.name, a1.description, a1.parameter_type_id, a1.multiplicity_type_id, a1.hidden, a1.changeable, a1.encrypted",
                        "srt_definition_param a1", "a1.srt_definition_param_id = ?",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Binds the key to the single placeholder in the where clause.
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionParam(rset);
            }
        }).selectOne(forUpdate);
    }

    /**
     * Same lookup with forUpdate set to false.
     */
    public SRTDefinitionParam findByPrimaryKey(Connection conn, int id)
            throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    public Collection findBySrtDefinitionId(Connection conn, boolean forUpdate, final int srtDefinitionId)
            throws SQLException {
        // Same column list and mapper as findByPrimaryKey, but the where clause filters on
        // srt_definition_id and select gathers every matching row into the returned collection.
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.srt_definition_param_id, a1.srt_definition_id, a1.name, a1.description, a1.parameter_type_id, a1.multiplicity_type_id, a1.hidden, a1.changeable, a1.encrypted",
                        "srt_definition_param a1", "a1.srt_definition_id = ?",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, srtDefinitionId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionParam(rset);
            }
        }).select(forUpdate);
    }

    public Collection findBySrtDefinitionId(Connection conn, int srtDefinitionId)
            throws SQLException {
        // Same query with forUpdate set to false.
        return findBySrtDefinitionId(conn, false, srtDefinitionId);
    }

    public SRTDefinitionParam findBySrtDefinitionIdAndName(Connection conn, boolean forUpdate, final int srtDefinitionId, final String name)
            throws SQLException {
        // Looks up one parameter by its owning definition id and its name, through selectOne like
        // findByPrimaryKey.
        return (SRTDefinitionParam) (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.srt_definition_param_id, a1.srt_definition_id, a1.name, a1.description, a1.parameter_type_id, a1.multiplicity_type_id, a1.hidden, a1.changeable, a1.encrypted",
                        "srt_definition_param a1", "(a1.srt_definition_id = ? AND a1.name = ?)",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The binding order must follow the where clause: the definition id at placeholder
                // 1, then the name at 2.
                stmt.setInt(1, srtDefinitionId);
                stmt.setString(2, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionParam(rset);
            }
        }).selectOne(forUpdate);
    }

    public SRTDefinitionParam findBySrtDefinitionIdAndName(Connection conn, int srtDefinitionId, String name)
            throws SQLException {
        // Same lookup with forUpdate set to false.
        return findBySrtDefinitionIdAndName(conn, false, srtDefinitionId, name);
    }

    public Collection findParams(Connection conn, boolean forUpdate, final int id)
            throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The subquery matches srt_definition_param_id against value_param_id values, for rows
                // whose xpr_param_id equals the given id. No rows from the operand table gives an
                // empty collection.
                return new SqlStatement("sdp.srt_definition_param_id, sdp.srt_definition_id, sdp.name, sdp.description, sdp.parameter_type_id, sdp.multiplicity_type_id, sdp.hidden, sdp.changeable, sdp.encrypted",
                        "srt_definition_param sdp",
                        "sdp.srt_definition_param_id in (select value_param_id from srt_def_param_xpr_operand where xpr_param_id = ?)",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The given id fills the only placeholder, which sits inside the subquery rather
                // than on the outer table.
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionParam(rset);
            }
        }).select(forUpdate);
    }

    public Collection findParams(Connection conn, int id)
            throws SQLException {
        // Same query with forUpdate set to false.
        return findParams(conn, false, id);
    }

    public Collection findXprs(Connection conn, boolean forUpdate, final int id)
            throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // This is the same as findParams with the two operand columns swapped. It matches
                // srt_definition_param_id against xpr_param_id values, for rows whose value_param_id
                // equals the given id.
                return new SqlStatement("sdp.srt_definition_param_id, sdp.srt_definition_id, sdp.name, sdp.description, sdp.parameter_type_id, sdp.multiplicity_type_id, sdp.hidden, sdp.changeable, sdp.encrypted",
                        "srt_definition_param sdp",
                        "sdp.srt_definition_param_id in (select xpr_param_id from srt_def_param_xpr_operand where value_param_id = ?)",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Here the id is matched against value_param_id inside the subquery.
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionParam(rset);
            }
        }).select(forUpdate);
    }

    public Collection findXprs(Connection conn, int id)
            throws SQLException {
        // Same query with forUpdate set to false.
        return findXprs(conn, false, id);
    }

    /*
     *  Inserts
     */

    /**
     * Binds the properties of a SRTDefinitionParam object to the parameters of an
     * INSERT or UPDATE statement for the SRT_DEFINITION_PARAM table.
     * Returns the index of the last bound parameter.
     *
     * @param stmt The PreparedStatement to bind parameters into.
     * @param id A unique row ID
     * @param value The object whose properties should be inserted or updated.
     * @return The index of the last bound parameter.
     * @throws java.sql.SQLException
     */
    protected static int bindEntity(PreparedStatement stmt, int id, SRTDefinitionParam value)
            throws SQLException {

        // Binds the eight data columns at indexes 1 to 8 and the id at 9. That order fits both the
        // INSERT column list, where srt_definition_param_id comes last, and the UPDATE statement,
        // whose ninth placeholder is the WHERE key, so one binder serves both statements.
        int i = 1;
        stmt.setInt(i++, value.getSrtDefinitionId());
        stmt.setString(i++, value.getName());
        stmt.setString(i++, value.getDescription());
        stmt.setInt(i++, value.getParameterType());
        stmt.setInt(i++, value.getMultiplicityType());
        SqlStatementHelper.setBoolean(stmt, i++, value.isHidden());
        SqlStatementHelper.setBoolean(stmt, i++, value.isChangeable());
        SqlStatementHelper.setBoolean(stmt, i++, value.isEncrypted());
        // After the eighth i++ in the line above, i is 9. The id is bound there without
        // incrementing, so the method returns 9, the count of placeholders bound.
        stmt.setInt(i, id);
        return i;
    }

    /**
     * Binds the properties of a SRTDefinitionParam object to the parameters of an
     * INSERT statement for the SRT_DEFINITION_PARAM_AUD table.
     *
     * @param stmt The PreparedStatement to bind parameters into.
     * @param auditOperationTypeId The operation type ID (INSERT, UPDATE, DELETE) to record.
     * @param auditOperationId The audit operation ID to record.
     * @param value The object whose properties should be inserted or updated.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SRTDefinitionParam value)
            throws SQLException {

        // Binds all 14 placeholders of the audit INSERT. Indexes 1 to 5 hold the audit header
        // (audit id, time, user name, business context and operation type), then 6 is the row id
        // and 7 to 14 are the data columns in bindEntity's order.
        int i = 1;
        stmt.setInt(i++, auditOperationId);
        // The audit time is the moment this parameter is bound, not a value taken from the entity.
        SqlStatementHelper.setDate(stmt, i++, new Date());
        stmt.setString(i++, AuditManager.getAuditUserName());
        // The business context column always receives this fixed text.
        stmt.setString(i++, "No business context");
        stmt.setInt(i++, auditOperationTypeId);
        // Unlike bindEntity, the row id goes near the front here, at index 6, to follow the audit
        // table's column list.
        stmt.setInt(i++, value.getId());
        stmt.setInt(i++, value.getSrtDefinitionId());
        stmt.setString(i++, value.getName());
        stmt.setString(i++, value.getDescription());
        stmt.setInt(i++, value.getParameterType());
        stmt.setInt(i++, value.getMultiplicityType());
        SqlStatementHelper.setBoolean(stmt, i++, value.isHidden());
        SqlStatementHelper.setBoolean(stmt, i++, value.isChangeable());
        SqlStatementHelper.setBoolean(stmt, i++, value.isEncrypted());
    }

    /**
     * Does the real work of inserting a new row into the SRT_DEFINITION_PARAM table.
     */
    public static void insertEntity(Connection conn, final SRTDefinitionParam value)
            throws SQLException {
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO srt_definition_param (srt_definition_id, name, description, parameter_type_id, multiplicity_type_id, hidden, changeable, encrypted, srt_definition_param_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The id bound here is the one already stored on value. Through insert, that id
                // has just been set from the sequence or kept from the caller.
                bindEntity(stmt, value.getId(), value);
            }
        }).update();

        // The audit row is written only after the main INSERT has run. If that statement throws,
        // no audit row is added.
        if (AuditScope.isTableAuditable(conn, "srt_definition_param", 1)) {
            // Each audited write draws its own audit id from sq_audit_id.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            (new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO srt_definition_param_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, srt_definition_param_id, srt_definition_id, name, description, parameter_type_id, multiplicity_type_id, hidden, changeable, encrypted) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The operation type recorded for this audit row is INSERT.
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }).update();
        }
    }

    public int insert(Connection conn, final SRTDefinitionParam value)
            throws SQLException {
        // A negative id asks for the next value of sq_srt_definition_param_id. Any id of zero or
        // more is kept as given: with -1 a sequence value is fetched, while with 0 or 42 that id
        // is used.
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_srt_definition_param_id");
        // The id is written back into the caller's object before insertEntity runs, because
        // insertEntity binds value.getId(). The caller's object therefore carries the id
        // afterwards.
        value.setId(id);
        SRTDefinitionParamDAO.insertEntity(conn, value);
        return id;
    }

    /*
     *  Updates
     */

    /**
     * Does the real work of updating an existing row in the SRT_DEFINITION_PARAM table.
     */
    public static void updateEntity(Connection conn, final SRTDefinitionParam value)
            throws SQLException {
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE srt_definition_param SET srt_definition_id = ?, name = ?, description = ?, parameter_type_id = ?, multiplicity_type_id = ?, hidden = ?, changeable = ?, encrypted = ? WHERE srt_definition_param_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // bindEntity puts the id at index 9, which is the WHERE placeholder, so the row
                // chosen for update is the one matching value.getId().
                bindEntity(stmt, value.getId(), value);
            }
        }).update();

        // The audit row stores the values after the update, read from value rather than from the
        // database, tagged with the UPDATE operation type.
        if (AuditScope.isTableAuditable(conn, "srt_definition_param", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            (new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO srt_definition_param_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, srt_definition_param_id, srt_definition_id, name, description, parameter_type_id, multiplicity_type_id, hidden, changeable, encrypted) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }).update();
        }
    }

    public void update(Connection conn, final SRTDefinitionParam value)
            throws SQLException {
        // Delegates to the static updateEntity.
        SRTDefinitionParamDAO.updateEntity(conn, value);
    }

    /*
     *  Deletes
     */

    /**
     * Does the real work of deleting an existing row from the SRT_DEFINITION_PARAM table.
     */
    public static void deleteEntity(Connection conn, final int id)
            throws SQLException {
        // When auditing applies, the row is read before it is deleted, because once the DELETE
        // runs its values can no longer be selected for the audit entry. The read does not lock
        // the row, since selectOne gets false.
        if (AuditScope.isTableAuditable(conn, "srt_definition_param", 1)) {
            final SRTDefinitionParam value = (SRTDefinitionParam) (new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.srt_definition_param_id, a1.srt_definition_id, a1.name, a1.description, a1.parameter_type_id, a1.multiplicity_type_id, a1.hidden, a1.changeable, a1.encrypted",
                            "srt_definition_param a1", "a1.srt_definition_param_id = ?",
                            null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSRTDefinitionParam(rset);
                }
            }).selectOne(false);
            // When selectOne gives null, no audit row is written, but the DELETE below still runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                (new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO srt_definition_param_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, srt_definition_param_id, srt_definition_id, name, description, parameter_type_id, multiplicity_type_id, hidden, changeable, encrypted) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // The operation type recorded for this audit row is DELETE, and the values
                        // come from the row as it was before deletion.
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }).update();
            }
        }

        (new SqlUpdateStatementTemplate(conn) {
            // The DELETE runs whether or not the table is auditable and whether or not a row was
            // found above.
            protected String getSql() {
                return "DELETE FROM srt_definition_param WHERE srt_definition_param_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }).update();
    }

    public void delete(Connection conn, final int id)
            throws SQLException {
        // Delegates to the static deleteEntity.
        SRTDefinitionParamDAO.deleteEntity(conn, id);
    }
}
