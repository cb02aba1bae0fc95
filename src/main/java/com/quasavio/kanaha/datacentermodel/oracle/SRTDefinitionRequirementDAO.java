package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SRTDefinitionRequirement;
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
 * Static DAO commands for entity SRTDefinitionRequirement
 * 
 * 
 */
public class SRTDefinitionRequirementDAO implements
        com.quasavio.kanaha.datacentermodel.dao.SRTDefinitionRequirementDAO {
    /**
     * Creates a new object from a JDBC result set
     * 
     * @param rset
     * @return new object
     * @throws SQLException
     */
    public static SRTDefinitionRequirement newSRTDefinitionRequirement(ResultSet rset) throws SQLException {
        // Reads two columns by position, so every select passed here must list srt_definition_id
        // before requirement_id.
        SRTDefinitionRequirement newObject = new SRTDefinitionRequirement();
        newObject.setSrtDefinitionId(rset.getInt(1));
        newObject.setRequirementId(rset.getInt(2));
        return newObject;
    }

    /**
     * Finds an entity by its primary keys
     * 
     * @param conn JDBC connection
     * @param forUpdate database lock flag
     * @param srtDefinitionId identifier key
     * @param requirementId identifier key
     * @return object
     * @throws SQLException
     */
    private SRTDefinitionRequirement findByPrimaryKey(Connection conn, boolean forUpdate, final int srtDefinitionId,
            final int requirementId) throws SQLException {
        // The two ids together form the key, so at most one row matches.
        return (SRTDefinitionRequirement) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.srt_definition_id, a1.requirement_id",
                        "srt_definition_req_assoc a1",
                        "(a1.srt_definition_id = ? AND a1.requirement_id = ?)",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, srtDefinitionId);
                stmt.setInt(2, requirementId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionRequirement(rset);
            }

        }.selectOne(forUpdate);
    }

    public SRTDefinitionRequirement findByPrimaryKey(final Connection conn, final int srtDefinitionId,
            final int requirementId) throws SQLException {
        return findByPrimaryKey(conn, false, srtDefinitionId, requirementId);
    }

    private Collection findBySrtDefinitionId(Connection conn, boolean forUpdate, final int srtDefinitionId)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.srt_definition_id, a1.requirement_id",
                        "srt_definition_req_assoc a1",
                        "a1.srt_definition_id = ?",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, srtDefinitionId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionRequirement(rset);
            }

        }.select(forUpdate);
    }

    public Collection findBySrtDefinitionId(Connection conn, final int srtDefinitionId) throws SQLException {
        return findBySrtDefinitionId(conn, false, srtDefinitionId);
    }

    /**
     * Requirement id alone is not the key, so every link of a requirement linked to several
     * definitions is returned.
     */
    private Collection findByRequirementId(Connection conn, boolean forUpdate, final int requirementId)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.srt_definition_id, a1.requirement_id",
                        "srt_definition_req_assoc a1",
                        "a1.requirement_id = ?",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, requirementId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionRequirement(rset);
            }

        }.select(forUpdate);
    }

    public Collection findByRequirementId(Connection conn, final int requirementId) throws SQLException {
        return findByRequirementId(conn, false, requirementId);
    }

    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Empty where text is passed here, unlike the null used by the audit DAO, to mean
                // no filter.
                return new SqlStatement("a1.srt_definition_id, a1.requirement_id",
                        "srt_definition_req_assoc a1",
                        "",
                        null);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionRequirement(rset);
            }

        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Binds the key columns of an entity to a PreparedStatement.
     * 
     * @param stmt JDBC Prepared Statement
     * @param srtDefinitionId bound to the first wildcard
     * @param requirementId bound to the second wildcard
     * @param value SRTDefinitionRequirement
     * @return number of bound wildcards
     * @throws SQLException
     */
    protected static int bindEntity(PreparedStatement stmt, int srtDefinitionId, int requirementId,
            SRTDefinitionRequirement value) throws SQLException {
        // The value argument is not used; only the two ids are bound, and the returned 2 is the
        // number of placeholders filled, for callers that append more.
        stmt.setInt(1, srtDefinitionId);
        stmt.setInt(2, requirementId);
        return 2;
    }

    /**
     * Binds an entity to a PreparedStatement for the audit table, using the given value to bind to the wild cards.
     * 
     * @param stmt
     * @param operationType
     * @param auditId
     * @param value
     * @throws SQLException
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int operationType, int auditId,
            SRTDefinitionRequirement value) throws SQLException {
        // Column order matches the audit INSERT in insertEntity and deleteEntity; position 2 is
        // the current time, taken when binding runs, not when the row was changed.
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, new Date()); // auditTime
        // The user name comes from AuditManager at bind time, so it reflects whoever is current on
        // this thread during the write.
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context"); // auditBusinessContext
        stmt.setInt(5, operationType); // auditOperationType
        stmt.setInt(6, value.getSrtDefinitionId());
        stmt.setInt(7, value.getRequirementId());
    }

    /**
     * Inserts the entity and, if the table is audited, writes an audit row
     * 
     */
    public static void insertEntity(final Connection conn, final SRTDefinitionRequirement value) throws SQLException {
        // The entity row is written before any audit row, so an audit row is only attempted after
        // the insert succeeded; both use the same connection and so share its transaction.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO srt_definition_req_assoc (srt_definition_id, requirement_id) VALUES (?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getSrtDefinitionId(), value.getRequirementId(), value);
            }

        }.update();

        // does this entity need to be audited
        if (AuditScope.isTableAuditable(conn, "srt_definition_req_assoc", 1)) {
            //  bind an entry to the audit table
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO srt_definition_req_assoc_AUD "
                            + "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id,"
                            + " srt_definition_id, requirement_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Operation type INSERT distinguishes this row from the DELETE rows written by
                    // deleteEntity.
                    int operationId = AuditOperationType.INSERT.getId();
                    bindEntityAudit(stmt, operationId, auditOperationId, value);
                }
            }.update();
        } // table is auditable
    }

    public void insert(Connection conn, SRTDefinitionRequirement value) throws SQLException {
        insertEntity(conn, value);
    }

    /**
     * 
     * @param conn JDBC Connection
     * @param value SRTDefinitionRequirement to be updated (there is really nothing to update in this DAO method).  This method is included for completeness.
     * @throws SQLException
     */
    public static void updateEntity(final Connection conn, final SRTDefinitionRequirement value) throws SQLException {
        // this table has no columns to be updated.
    }

    /**
     * 
     * @param conn JDBC Connection
     * @param srtDefinitionId to delete
     * @param requirementId to delete
     * @throws SQLException
     */
    public static void deleteEntity(final Connection conn, final int srtDefinitionId, final int requirementId)
            throws SQLException {
        // does this entity need to be audited
        if (AuditScope.isTableAuditable(conn, "srt_definition_req_assoc", 1)) {
            // get the entity to audit
            SRTDefinitionRequirement value = (SRTDefinitionRequirement) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.srt_definition_id, a1.requirement_id",
                            "srt_definition_req_assoc a1",
                            "(a1.srt_definition_id = ? AND a1.requirement_id = ?)",
                            null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, srtDefinitionId);
                    stmt.setInt(2, requirementId);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSRTDefinitionRequirement(rset);
                }

            }.selectOne(false);

            // If no matching row exists, no audit row is written, but the delete below still runs
            // and simply removes nothing.
            if (null != value) // just to be sure that there is an entity to audit
            {
                // insert the AUD table row
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO srt_definition_req_assoc_AUD "
                                + "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id,"
                                + " srt_definition_id, requirement_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }

                }.update();
            } // value non null
        } // table is auditable

        // Runs whether or not auditing is on; the key pair identifies at most one row.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM srt_definition_req_assoc WHERE srt_definition_id = ?" + " AND requirement_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, srtDefinitionId);
                stmt.setInt(2, requirementId);
            }
        }.update();
    }

    public void delete(Connection conn, int srtDefinitionId, int requirementId) throws SQLException {
        deleteEntity(conn, srtDefinitionId, requirementId);
    }
}
