package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SRTDefinitionParamValueXprOperand;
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
 * Kanaha object representing SRT definition param value XPR operand child DAO
 */
public class SRTDefinitionParamValueXprOperandDAO implements
        com.quasavio.kanaha.datacentermodel.dao.SRTDefinitionParamValueXprOperandDAO {


    /**
     * Reads the three columns by position, so every select handing rows here must list
     * xpr_param_id, position_in_xpr, value_param_id in that order.
     */
    public static SRTDefinitionParamValueXprOperand newSRTDefinitionParamValueXprOperand(
            ResultSet rset) throws SQLException {
        SRTDefinitionParamValueXprOperand newObject = new SRTDefinitionParamValueXprOperand();

        int i = 1;

        newObject.setXprParamValueId(rset.getInt(i++));
        newObject.setPositionInXpr(rset.getInt(i++));
        newObject.setReferencedParamId(rset.getInt(i++));

        return newObject;
    }

    /**
     * find an SRT definition param value XPR operand using the primary key
     * 
     * @param conn
     * @param forUpdate
     * @param xprParamValueId
     * @param positionInXpr
     * @return SRTDefinitionParamValueXprOperand
     * @throws SQLException
     */
    public SRTDefinitionParamValueXprOperand findByPrimaryKey(Connection conn,
            boolean forUpdate, final int xprParamValueId,
            final int positionInXpr) throws SQLException {
        // The pair (xpr_param_id, position_in_xpr) identifies one operand, so selectOne is used.
        return (SRTDefinitionParamValueXprOperand) new SqlSelectStatementTemplate(
                conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.xpr_param_id, a1.position_in_xpr, a1.value_param_id",
                        "srt_def_param_xpr_operand a1",
                        "(a1.xpr_param_id = ? AND a1.position_in_xpr = ?)", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, xprParamValueId);
                stmt.setInt(2, positionInXpr);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SRTDefinitionParamValueXprOperandDAO
                        .newSRTDefinitionParamValueXprOperand(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * find an SRT definition param value XPR operand using the primary key
     * 
     * @param conn
     * @param xprParamValueId
     * @param positionInXpr
     * @return SRTDefinitionParamValueXprOperand
     * @throws SQLException
     */
    public SRTDefinitionParamValueXprOperand findByPrimaryKey(Connection conn,
            int xprParamValueId, int positionInXpr) throws SQLException {
        return findByPrimaryKey(conn, false, xprParamValueId, positionInXpr);
    }

    /**
     * find an SRT definition param value XPR operand using the parent key
     * 
     * @param conn
     * @param forUpdate
     * @param xprParamValueId
     * @return Collection of SRTDefinitionParamValueXprOperand
     * @throws SQLException
     */
    public Collection findByXprParamValue(Connection conn, boolean forUpdate,
            final int xprParamValueId) throws SQLException {
        // Operands of one expression come back ordered by their position, which keeps them in
        // expression order for the caller.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.xpr_param_id, a1.position_in_xpr, a1.value_param_id",
                        "srt_def_param_xpr_operand a1",
                        "a1.xpr_param_id = ?",
                        "a1.position_in_xpr");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, xprParamValueId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SRTDefinitionParamValueXprOperandDAO
                        .newSRTDefinitionParamValueXprOperand(rset);
            }
        }.select(forUpdate);
    }

    /**
     * find an SRT definition param value XPR operand using the parent key
     * 
     * @param conn
     * @param xprParamValueId
     * @return Collection of SRTDefinitionParamValueXprOperand
     * @throws SQLException
     */
    public Collection findByXprParamValue(Connection conn, int xprParamValueId)
            throws SQLException {
        return findByXprParamValue(conn, false, xprParamValueId);
    }

    /**
     * find SRT definition param value XPR operands by referenced param
     * 
     * @param conn
     * @param forUpdate
     * @param referencedParamId
     * @return Collection of SRTDefinitionParamValueXprOperand
     * @throws SQLException
     */
    public Collection findByReferencedParam(Connection conn,
            boolean forUpdate, final int referencedParamId) throws SQLException {
        // No ordering is requested, so the order of the returned operands is not defined.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.xpr_param_id, a1.position_in_xpr, a1.value_param_id",
                        "srt_def_param_xpr_operand a1", "a1.value_param_id = ?",
                        null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, referencedParamId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SRTDefinitionParamValueXprOperandDAO
                        .newSRTDefinitionParamValueXprOperand(rset);
            }
        }.select(forUpdate);
    }

    /**
     * find SRT definition param value XPR operands by referenced param
     * 
     * @param conn
     * @param referencedParamId
     * @return Collection of SRTDefinitionParamValueXprOperand
     * @throws SQLException
     */
    public Collection findByReferencedParam(Connection conn, int referencedParamId)
            throws SQLException {
        return findByReferencedParam(conn, false, referencedParamId);
    }

    /**
     * bind the dynamic data of the entity to the statement
     * 
     * @param stmt
     * @param xprParamValueId
     * @param positionInXpr
     * @param value
     * @throws SQLException
     */
    protected static int bindEntity(PreparedStatement stmt,
            final int xprParamValueId, final int positionInXpr,
            final SRTDefinitionParamValueXprOperand value) throws SQLException {
        // Order is value_param_id first, then the two key columns, because the UPDATE sets
        // value_param_id and filters on the keys; the INSERT lists its columns in the same order
        // so both can share this binding.
        int i = 1;

        stmt.setInt(i++, value.getReferencedParamId());
        stmt.setInt(i++, xprParamValueId);
        stmt.setInt(i++, positionInXpr);

        // Returns the count of bound parameters, here 3.
        return i - 1;
    }

    /**
     * bind the dynamic data of the audit entity to the statement
     * 
     * @param stmt
     * @param auditOperationTypeId
     * @param auditOperationId
     * @param value
     * @throws SQLException
     */
    protected static void bindEntityAudit(PreparedStatement stmt,
            final int auditOperationTypeId, final int auditOperationId,
            final SRTDefinitionParamValueXprOperand value) throws SQLException {
        // The audit time is taken from the local clock at bind time, not from the database, and
        // the business context is always the fixed text shown.
        int i = 1;

        stmt.setInt(i++, auditOperationId);
        SqlStatementHelper.setDate(stmt, i++, new Date());
        stmt.setString(i++, AuditManager.getAuditUserName());
        stmt.setString(i++, "No business context");
        stmt.setInt(i++, auditOperationTypeId);
        stmt.setInt(i++, value.getXprParamValueId());
        stmt.setInt(i++, value.getPositionInXpr());
        stmt.setInt(i++, value.getReferencedParamId());
    }

    /**
     * Static method to create and insert a entity for this valueObject
     * 
     * @param conn
     * @param value
     * @throws SQLException
     */
    public static void insertEntity(Connection conn,
            final SRTDefinitionParamValueXprOperand value) throws SQLException {
        // The main row is written before the audit row, so the audit insert only happens after the
        // data insert succeeded; both run on the same connection, so whether they commit together
        // depends on how conn is managed.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO srt_def_param_xpr_operand (value_param_id, xpr_param_id, position_in_xpr) " +
                       "VALUES (?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                bindEntity(stmt, value.getXprParamValueId(), value.getPositionInXpr(), value);
            }
        }.update();

        // An audit row is written only when auditing is switched on for this table; a fresh id
        // from sq_audit_id is taken for each audited change.
        if (AuditScope.isTableAuditable(conn, "srt_def_param_xpr_operand",
                1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");

            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO srt_def_param_xpr_operand_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, xpr_param_id, position_in_xpr, value_param_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(stmt,
                            AuditOperationType.INSERT.getId(),
                            auditOperationId,
                            value);
                }
            }.update();
        }
    }

    /**
     * insert an SRT definition param value XPR operand
     * 
     * @param conn
     * @param value
     * @throws SQLException
     */
    public void insert(Connection conn, final SRTDefinitionParamValueXprOperand value)
            throws SQLException {
        // Delegates to the static form so other DAOs can insert operands without an instance.
        insertEntity(conn, value);
    }

    /**
     * Static method to update a entity for this valueObject
     * 
     * @param conn
     * @param value
     * @throws SQLException
     */
    public static void updateEntity(Connection conn,
            final SRTDefinitionParamValueXprOperand value) throws SQLException {
        // Update...
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // Only value_param_id can change; the key columns cannot be updated here, since a
                // new position would be a different row.
                return "UPDATE srt_def_param_xpr_operand SET value_param_id = ? " +
                       "WHERE xpr_param_id = ? AND position_in_xpr = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                bindEntity(stmt, value.getXprParamValueId(), value.getPositionInXpr(), value);
            }
        }.update();

        // The audit row records the values from value even if no database row matched the key,
        // since the update count is not checked.
        if (AuditScope.isTableAuditable(conn, "srt_def_param_xpr_operand",
                1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");

            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO srt_def_param_xpr_operand_AUD " +
                           "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, xpr_param_id, position_in_xpr, value_param_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(
                            stmt,
                            AuditOperationType.UPDATE.getId(),
                            auditOperationId,
                            value);
                }
            }.update();
        }
    }

    /**
     * update an SRT definition param value XPR operand
     * 
     * @param conn
     * @param value
     * @throws SQLException
     */
    public void update(Connection conn, SRTDefinitionParamValueXprOperand value)
            throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Static method to delete a entity from table
     * 
     * @param conn
     * @param xprParamValueId
     * @param positionInXpr
     * @throws SQLException
     */
    public static void deleteEntity(Connection conn, final int xprParamValueId,
            final int positionInXpr) throws SQLException {
        // When auditing is on, the current row is read before it is removed so the audit entry
        // keeps the values that were deleted.
        if (AuditScope.isTableAuditable(conn, "srt_def_param_xpr_operand",
                1)) {
            final SRTDefinitionParamValueXprOperand value = (SRTDefinitionParamValueXprOperand) new SqlSelectStatementTemplate(
                    conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.xpr_param_id, a1.position_in_xpr, a1.value_param_id",
                            "srt_def_param_xpr_operand a1",
                            "(a1.xpr_param_id = ? AND a1.position_in_xpr = ?)",
                            null);
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    stmt.setInt(1, xprParamValueId);
                    stmt.setInt(2, positionInXpr);
                }

                protected Object getValueObject(ResultSet rset)
                        throws SQLException {
                    return SRTDefinitionParamValueXprOperandDAO
                            .newSRTDefinitionParamValueXprOperand(rset);
                }
            }.selectOne(false);

            // A missing row means there is nothing to audit; the delete below still runs and
            // simply affects no rows.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn,
                        "sq_audit_id");

                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO srt_def_param_xpr_operand_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, xpr_param_id, position_in_xpr, value_param_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt)
                            throws SQLException {
                        bindEntityAudit(
                                stmt,
                                AuditOperationType.DELETE.getId(),
                                auditOperationId,
                                value);
                    }
                }.update();
            }
        }

        // The delete happens after the audit read, since reading afterwards would find nothing.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM srt_def_param_xpr_operand WHERE xpr_param_id = ? AND position_in_xpr = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, xprParamValueId);
                stmt.setInt(2, positionInXpr);
            }
        }.update();
    }

    /**
     * delete an SRT definition param value XPR operand from the table
     * 
     * @param conn
     * @param xprParamValueId
     * @param positionInXpr
     * @throws SQLException
     */
    public void delete(Connection conn, int xprParamValueId, int positionInXpr)
            throws SQLException {
        deleteEntity(conn, xprParamValueId, positionInXpr);
    }

}
