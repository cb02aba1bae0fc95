/*
 * Maps rows of dcm_object_software_stack, which pair a dcm_object id with a stack_id, to
 * DcmObjectSoftwareStack values and writes them back over JDBC. Each lookup builds an anonymous
 * select template that supplies the SQL, binds the parameters and turns each row into a value
 * through the shared row mapper, and each public finder calls a private variant with forUpdate set
 * to false. Writes go through the static insertEntity, updateEntity and deleteEntity methods on
 * the caller's connection. When the table is auditable, each write also adds a row to
 * dcm_object_software_stack_AUD keyed by an id drawn from sq_audit_id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * The interface is written with its full name because it shares its simple name with this class.
 */
public class DcmObjectSoftwareStackDAO implements com.quasavio.kanaha.datacentermodel.dao.DcmObjectSoftwareStackDAO {

    /**
     * Reads columns by position, so every select here must list id, dcm_object and stack_id in
     * that order, whatever the table aliases are.
     */
    public static DcmObjectSoftwareStack newDcmObjectSoftwareStack(ResultSet rset) throws SQLException {
        DcmObjectSoftwareStack newObject = new DcmObjectSoftwareStack();
        newObject.setId(rset.getInt(1));
        newObject.setDcmId(rset.getInt(2));
        newObject.setStackId(rset.getInt(3));
        return newObject;
    }

    /**
     * Matches on the dcm_object column rather than the row id; the forUpdate flag is handed
     * unchanged to selectOne.
     */
    private DcmObjectSoftwareStack findByDcmObjectId(Connection conn, boolean forUpdate, final int dcmId) throws SQLException {

        return (DcmObjectSoftwareStack) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a1.dcm_object, a1.stack_id",
                                        "dcm_object_software_stack a1",
                                        "a1.dcm_object = ?",
                                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDcmObjectSoftwareStack(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Every public finder passes forUpdate as false, so the forUpdate branch is only reachable
     * through the private variants.
     */
    public DcmObjectSoftwareStack findByDcmObjectId(Connection conn, int dcmId) throws SQLException {
        return findByDcmObjectId(conn, false, dcmId);
    }

    /**
     * Joins dcm_object to filter on its type_id, but selects only the link-table columns (a2) so
     * the shared row mapper still sees id, dcm_object, stack_id.
     */
    private Collection findByStackIdAndDcmType(Connection conn, boolean forUpdate, final int stackId, final DcmObjectType dcmType) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a2.id, a2.dcm_object, a2.stack_id",
                                        "dcm_object a1, dcm_object_software_stack a2",
                                        "a1.type_id = ? AND a1.id = a2.dcm_object AND a2.stack_id = ?",
                                        null);
            }

            // Binding is by index, not call order: the first placeholder is type_id and the second
            // is stack_id, so stackId 7 with a type whose id is 3 gives type_id = 3 and stack_id =
            // 7.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(2, stackId);
                stmt.setInt(1, dcmType.getId());
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDcmObjectSoftwareStack(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStackIdAndDcmType(Connection conn, int stackId, DcmObjectType dcmType) throws SQLException {
        return findByStackIdAndDcmType(conn, false, stackId, dcmType);
    }

    /**
     * Runs the same query on the row id as findByPrimaryKey, so the two return the same row for
     * the same id.
     */
    private DcmObjectSoftwareStack findById(Connection conn, boolean forUpdate, final int id) throws SQLException {

        return (DcmObjectSoftwareStack) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a1.dcm_object, a1.stack_id",
                                        "dcm_object_software_stack a1",
                                        "a1.id = ?",
                                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDcmObjectSoftwareStack(rset);
            }
        }.selectOne(forUpdate);
    }

    public DcmObjectSoftwareStack findById(Connection conn, int id) throws SQLException {
        return findById(conn, false, id);
    }

    /**
     * The inner join to dcm_object drops any link row whose dcm_object has no matching dcm_object
     * row, and it gives access to dcm.type_id for the fourth SqlStatement argument, which the
     * other queries leave null.
     */
    private Collection findByStackId(Connection conn, boolean forUpdate, final int stackId) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("doss.id, doss.dcm_object, doss.stack_id",
                                        "dcm_object_software_stack doss, dcm_object dcm ",
                                        "doss.stack_id = ? AND doss.dcm_object = dcm.id",
                                        "dcm.type_id");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, stackId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDcmObjectSoftwareStack(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStackId(Connection conn, int stackId) throws SQLException {
        return findByStackId(conn, false, stackId);
    }

    private DcmObjectSoftwareStack findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {

        return (DcmObjectSoftwareStack) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a1.dcm_object, a1.stack_id",
                                        "dcm_object_software_stack a1",
                                        "a1.id = ?",
                                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDcmObjectSoftwareStack(rset);
            }
        }.selectOne(forUpdate);
    }

    public DcmObjectSoftwareStack findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Binds in the order dcm_object, stack_id, id, which matches both the INSERT column list and
     * the UPDATE's two SET columns followed by its WHERE id, so one binder serves both statements;
     * the return value is the count of parameters bound.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, DcmObjectSoftwareStack value) throws SQLException {
        stmt.setInt(1, value.getDcmId());
        stmt.setInt(2, value.getStackId());
        stmt.setInt(3, id);

        return 3;
    }

    /**
     * Parameters 1 to 8 follow the column order of the audit INSERT: audit id, time, user,
     * business context, operation type, then the entity's id, dcm_object and stack_id.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, DcmObjectSoftwareStack value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        // The audit time is taken when the parameters are bound, not when the entity was built.
        com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper.setDate(stmt, 2, new java.util.Date());
        stmt.setString(3, com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);

        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getDcmId());
        stmt.setInt(8, value.getStackId());
    }

    /**
     * Uses value.getId() as given, so a caller of this static method must already have set a real
     * id; only insert draws one from the sequence.
     */
    public static void insertEntity(Connection conn, final DcmObjectSoftwareStack value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO dcm_object_software_stack (dcm_object, stack_id, id) VALUES (?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }
        .update();

        // The audit id is drawn only when the table is auditable. The audit row is written after
        // the main INSERT, so if that INSERT throws, no audit row is added.
        if (com.quasavio.kanaha.datacentermodel.AuditScope.isTableAuditable(conn, "dcm_object_software_stack", 1)) {
            final int auditOperationId = com.quasavio.kanaha.datacentermodel.util.DatabaseHelper.getNextId(conn,
                                                                                                                "sq_audit_id");

            new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO dcm_object_software_stack_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, dcm_object, stack_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt,
                                    com.quasavio.kanaha.datacentermodel.AuditOperationType.INSERT.getId(),
                                    auditOperationId,
                                    value);
                }
            }
            .update();
        }
    }

    /**
     * An id of zero or more is kept as given, and only a negative id draws a new one; for example,
     * -1 becomes the next value of sq_dcm_software_stack_id. The id is stored on value before
     * insertEntity runs, so the row and its audit record carry the same id, and the caller's
     * object is changed.
     */
    public int insert(Connection conn, DcmObjectSoftwareStack value) throws SQLException {
        final int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_dcm_software_stack_id");
        value.setId(id);
        insertEntity(conn, value);

        return id;
    }

    /**
     * Rewrites both columns of the row whose id is value.getId(), using the same binder as insert.
     */
    public static void updateEntity(Connection conn, final DcmObjectSoftwareStack value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "UPDATE dcm_object_software_stack SET dcm_object = ?, stack_id = ? WHERE id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }
        .update();

        // The audit row records the values just written, not the ones they replaced.
        if (AuditScope.isTableAuditable(conn, "dcm_object_software_stack", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO dcm_object_software_stack_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, dcm_object, stack_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt,
                                    AuditOperationType.UPDATE.getId(),
                                    auditOperationId,
                                    value);
                }
            }
            .update();
        }
    }

    public void update(Connection conn, DcmObjectSoftwareStack value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * When auditing is on, the row must be read first, so the delete costs an extra select in that
     * case.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "dcm_object_software_stack", 1)) {
            // the row is read before deletion so its values can be written to the audit table
            final DcmObjectSoftwareStack value = (DcmObjectSoftwareStack) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.id, a1.dcm_object, a1.stack_id",
                                            "dcm_object_software_stack a1",
                                            "a1.id = ?",
                                            null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newDcmObjectSoftwareStack(rset);
                }
            }.selectOne(false);

            // A null here means the select found no row to audit; no audit id is drawn and no
            // audit row is written, but the DELETE below still runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO dcm_object_software_stack_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, dcm_object, stack_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt,
                                        AuditOperationType.DELETE.getId(),
                                        auditOperationId,
                                        value);
                    }
                }
                .update();
            }
        }

        // Runs whether or not auditing is on, and after the audit insert, so the row read above is
        // still present when it is audited.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM dcm_object_software_stack WHERE id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }
        .update();
    }

    /**
     * Delegates to the static form, which other code can call without an instance.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
