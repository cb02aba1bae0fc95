/*
 * Reads and writes rows of the NETW_TOPOLOGY_TEMPLATE_DCF table as NttDcfAssociation objects
 * holding an id, an ntt_id and a dcf_id. Each query is an anonymous subclass of
 * SqlSelectStatementTemplate or SqlUpdateStatementTemplate that supplies the SQL, binds the
 * parameters and, for selects, maps each row through newNttDcfAssociation. When AuditScope reports
 * the table as auditable, every insert, update and delete also adds a row to
 * NETW_TOPOLOGY_TEMPLATE_DCF_AUD, keyed by a fresh value from sq_audit_id. Delete reads the row
 * before removing it so the audit row can record the old values. All work runs on the caller's
 * Connection, and nothing here commits.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.NttDcfAssociation;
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

public class NttDcfAssociationDAO implements com.quasavio.kanaha.datacentermodel.dao.NttDcfAssociationDAO {

    /**
     * Creates a new instance of NttDcfAssociation from the current row in the
     * SQL result set.
     */
    public static NttDcfAssociation newNttDcfAssociation(ResultSet rset) throws SQLException {
        // Columns are read by position, so every select list that feeds this method must keep the
        // order id, ntt_id, dcf_id; reordering a list would silently put values into the wrong
        // fields.
        NttDcfAssociation newObject = new NttDcfAssociation();
        newObject.setId(rset.getInt(1));
        newObject.setNttId(rset.getInt(2));
        newObject.setDcfId(rset.getInt(3));
        return newObject;
    }

    /**
     * Finds an instance of the NTT_DCF_ASSOCIATION entity by its primary key.
     */
    private NttDcfAssociation findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        // The cast is needed because the template returns Object. forUpdate is passed straight to
        // selectOne, but the public overload always passes false.
        return (NttDcfAssociation) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.id, a1.ntt_id, a1.dcf_id",
                    "NETW_TOPOLOGY_TEMPLATE_DCF a1",
                    "a1.id = ?",
                    null
                );
            }
            // id is declared final so this anonymous subclass can read it; it fills the single
            // placeholder in the where clause.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newNttDcfAssociation(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Finds an instance of the NTT_DCF_ASSOCIATION entity by its primary key.
     */
    public NttDcfAssociation findByPrimaryKey(Connection conn, int id) throws SQLException {
        // Each public finder delegates to its private overload with forUpdate set to false.
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Returns one NttDcfAssociation per row whose ntt_id matches, built by the same positional
     * mapper as the primary-key lookup.
     */
    private Collection findByNttId(Connection conn, boolean forUpdate, final int nttId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.id, a1.ntt_id, a1.dcf_id",
                    "NETW_TOPOLOGY_TEMPLATE_DCF a1",
                    "a1.ntt_id = ?",
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, nttId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newNttDcfAssociation(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds the instances of the NTT_DCF_ASSOCIATION entity by its foreign key
     * attributes.
     */
    public Collection findByNttId(Connection conn, int nttId) throws SQLException {
        return findByNttId(conn, false, nttId);
    }

    /**
     * Same as findByNttId except that it filters on dcf_id.
     */
    private Collection findByDcfId(Connection conn, boolean forUpdate, final int dcfId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.id, a1.ntt_id, a1.dcf_id",
                    "NETW_TOPOLOGY_TEMPLATE_DCF a1",
                    "a1.dcf_id = ?",
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcfId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newNttDcfAssociation(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds the instances of the NTT_DCF_ASSOCIATION entity by its foreign key
     * attributes.
     */
    public Collection findByDcfId(Connection conn, int dcfId) throws SQLException {
        return findByDcfId(conn, false, dcfId);
    }

    /**
     * Binds ntt_id, dcf_id and then id, so one binder fits both the INSERT column list (ntt_id,
     * dcf_id, id) and the UPDATE, whose WHERE id = ? comes after the two SET placeholders. It
     * returns the number of parameters bound, which is 3. Both callers pass value.getId() as id.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, NttDcfAssociation value) throws SQLException {

        int paramIndex = 0;

        // NTT_ID
        stmt.setInt(++paramIndex, value.getNttId());

        // DCF_ID
        stmt.setInt(++paramIndex, value.getDcfId());

        // ID
        stmt.setInt(++paramIndex, id);

        return paramIndex;
    }

    /**
     * Binds the eight audit placeholders in the order of the _AUD column list: audit id, the
     * current time, the user name from AuditManager, a fixed business-context text, the operation
     * type, and then the entity's id, ntt_id and dcf_id.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, NttDcfAssociation value) throws SQLException {

        int paramIndex = 0;

        // Audit ID
        stmt.setInt(++paramIndex, auditOperationId);

        // Audit Time
        SqlStatementHelper.setDate(stmt, ++paramIndex, new Date());

        // Audit User Name
        stmt.setString(++paramIndex, AuditManager.getAuditUserName());

        // Audit Business Context
        stmt.setString(++paramIndex, "No business context");

        // Audit Operation Type ID
        stmt.setInt(++paramIndex, auditOperationTypeId);

        // ID
        stmt.setInt(++paramIndex, value.getId());

        // NTT_ID
        stmt.setInt(++paramIndex, value.getNttId());

        // DCF_ID
        stmt.setInt(++paramIndex, value.getDcfId());

    }

    /**
     * Inserts the object exactly as given, so its id must already be set; insert() takes care of
     * that. The audit row is written only after the main insert has run.
     */
    public static void insertEntity(Connection conn, final NttDcfAssociation value) throws SQLException {

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO NETW_TOPOLOGY_TEMPLATE_DCF (ntt_id, dcf_id, id)" + " VALUES (?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // A value is drawn from sq_audit_id only when this check passes, so non-audited tables
        // consume no audit ids.
        if (AuditScope.isTableAuditable(conn, "NETW_TOPOLOGY_TEMPLATE_DCF", 1)) {
            // Declared final so the anonymous template can bind it. It is drawn once, before the
            // template is built, so each audit row gets its own id.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO NETW_TOPOLOGY_TEMPLATE_DCF_AUD (" +
                                    "audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, "
                                    + "id, ntt_id, dcf_id" + ") VALUES (" +
                                    "?, ?, ?, ?, ?, ?, ?, ?" + ")";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }

    }

    /**
     * Inserts a new instance of the NTT_DCF_ASSOCIATION entity into the model
     * repository.
     */
    public int insert(Connection conn, NttDcfAssociation value) throws SQLException {

        // Assign the next available identifier to the new model object.
        int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        // Writing the id back means insertEntity and its audit row use the same id, and the
        // caller's object now carries it.
        value.setId(id);

        insertEntity(conn, value);
        return id;
    }

    /**
     * Overwrites ntt_id and dcf_id on the row matched by value.getId(). The audit insert that
     * follows does not depend on how many rows the UPDATE changed.
     */
    public static void updateEntity(Connection conn, final NttDcfAssociation value) throws SQLException {

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE NETW_TOPOLOGY_TEMPLATE_DCF SET " +
                                "ntt_id = ?, dcf_id = ?" + " WHERE id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit row records the new values, tagged with the UPDATE operation type.
        if (AuditScope.isTableAuditable(conn, "NETW_TOPOLOGY_TEMPLATE_DCF", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO NETW_TOPOLOGY_TEMPLATE_DCF_AUD (" +
                                    "audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, "
                                    + "id, ntt_id, dcf_id" + ") VALUES (" +
                                    "?, ?, ?, ?, ?, ?, ?, ?" + ")";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }

    }

    /**
     * The audit step comes first so the row still exists and its values can be read and copied
     * into the audit table.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {

        if (AuditScope.isTableAuditable(conn, "NETW_TOPOLOGY_TEMPLATE_DCF", 1)) {
            // The row is read with forUpdate set to false, so this select does not ask for a row
            // lock.
            final NttDcfAssociation value = (NttDcfAssociation) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.id, a1.ntt_id, a1.dcf_id",
                        "NETW_TOPOLOGY_TEMPLATE_DCF a1",
                        "a1.id = ?",
                        null
                    );
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newNttDcfAssociation(rset);
                }
            }.selectOne(false);
            // If no row has this id, no audit id is drawn and no audit row is written, but the
            // DELETE below still runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO NETW_TOPOLOGY_TEMPLATE_DCF_AUD (" +
                                        "audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, "
                                        + "id, ntt_id, dcf_id" + ") VALUES (" +
                                        "?, ?, ?, ?, ?, ?, ?, ?" + ")";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }

        // This DELETE runs whether or not the table is audited.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM NETW_TOPOLOGY_TEMPLATE_DCF WHERE id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();

    }

    /**
     * Deletes a specified instance of the NTT_DCF_ASSOCIATION entity from the
     * model repository.
     */
    public void delete(Connection conn, int id) throws SQLException {
        // Delegates to the static deleteEntity, which handles auditing before it deletes.
        deleteEntity(conn, id);
    }

}
