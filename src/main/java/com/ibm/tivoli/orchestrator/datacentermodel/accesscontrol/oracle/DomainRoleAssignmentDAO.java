/*
 * Reads and writes rows of the DOMAIN_ROLE_ASSIGNMENT table, each linking a domain role id to an
 * end user id under its own assignment id. Every statement is an anonymous
 * SqlSelectStatementTemplate or SqlUpdateStatementTemplate subclass that supplies its SQL, its
 * parameter binding and, for selects, its row mapping. All selects list the same three columns in
 * the same order, so newDomainRoleAssignment can map any result row by position. Insert and update
 * run their own statement first. Then, when AuditScope reports the table auditable, they add a
 * DOMAIN_ROLE_ASSIGNMENT_AUD row whose id comes from sq_audit_id. Delete writes that audit row
 * before removing the assignment, because afterwards there is nothing left to read.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.DomainRoleAssignment;
import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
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
 * Public instance methods forward to private or static helpers, so insertEntity, updateEntity and
 * deleteEntity can also be called without an instance.
 */
public class DomainRoleAssignmentDAO implements com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.DomainRoleAssignmentDAO {

    public DomainRoleAssignmentDAO() {}

    /**
     * Maps the current row by position: 1 is the assignment id, 2 the domain role id, and 3 the
     * end_user_id column stored as userId. Any query handed here must select its columns in that
     * order, as every query in this class does.
     */
    public static DomainRoleAssignment newDomainRoleAssignment(ResultSet rset) throws SQLException {
        DomainRoleAssignment newObject = new DomainRoleAssignment();
        newObject.setDomainRoleAssignmentId(rset.getInt(1));
        newObject.setDomainRoleId(rset.getInt(2));
        newObject.setUserId(rset.getInt(3));
        return newObject;
    }

    /**
     * Looks up one assignment by its id. forUpdate is handed to selectOne, and the public overload
     * always passes false.
     */
    private DomainRoleAssignment findByPrimaryKey(Connection conn, boolean forUpdate, final int domainRoleAssignmentId) throws SQLException {

        // The cast is needed because getValueObject hands back an Object and selectOne's result is
        // used as one.
        return (DomainRoleAssignment)
                new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                              "a1.domain_role_assignment_id, a1.domain_role_id, a1.end_user_id",
                              "DOMAIN_ROLE_ASSIGNMENT a1",
                              "a1.domain_role_assignment_id = ?",
                              null);
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        stmt.setInt(1, domainRoleAssignmentId);
                    }

                    protected Object getValueObject(ResultSet rset) throws SQLException {
                        return DomainRoleAssignmentDAO.newDomainRoleAssignment(rset);
                    }
                }.selectOne(forUpdate);
    }

    public DomainRoleAssignment findByPrimaryKey(Connection conn, final int domainRoleAssignmentId)
            throws SQLException {
        return findByPrimaryKey(conn, false, domainRoleAssignmentId);
    }

    /**
     * Finds the assignment that pairs one domain role with one user. Both ids must match, and
     * selectOne is used because a single result is expected.
     */
    private DomainRoleAssignment findByRoleAndUser(Connection conn, boolean forUpdate, final int domainRoleId, final int userId) throws SQLException {

        return (DomainRoleAssignment)
                new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                              "a1.domain_role_assignment_id, a1.domain_role_id, a1.end_user_id",
                              "DOMAIN_ROLE_ASSIGNMENT a1",
                              "(a1.domain_role_id = ? AND a1.end_user_id = ?)",
                              null);
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        stmt.setInt(1, domainRoleId);
                        stmt.setInt(2, userId);
                    }

                    protected Object getValueObject(ResultSet rset) throws SQLException {
                        return DomainRoleAssignmentDAO.newDomainRoleAssignment(rset);
                    }
                }.selectOne(forUpdate);
    }

    public DomainRoleAssignment findByRoleAndUser(Connection conn, final int domainRoleId, final int userId)
            throws SQLException {
        return findByRoleAndUser(conn, false, domainRoleId, userId);
    }

    /**
     * Returns the assignments of one user as an untyped Collection of DomainRoleAssignment
     * objects. It uses select rather than selectOne because the filter may match several rows.
     */
    private Collection findByUser(Connection conn, boolean forUpdate, final int userId) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                              "a1.domain_role_assignment_id, a1.domain_role_id, a1.end_user_id",
                              "DOMAIN_ROLE_ASSIGNMENT a1",
                              "a1.end_user_id = ?",
                              null);
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        stmt.setInt(1, userId);
                    }

                    protected Object getValueObject(ResultSet rset) throws SQLException {
                        return DomainRoleAssignmentDAO.newDomainRoleAssignment(rset);
                    }
                }.select(forUpdate);
    }

    public Collection findByUser(Connection conn, final int userId)
            throws SQLException {
        return findByUser(conn, false, userId);
    }

    /**
     * Same as findByUser but filtered on the domain role, giving every user assignment for that
     * role.
     */
    private Collection findByDomainRole(Connection conn, boolean forUpdate, final int domainRoleId) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                              "a1.domain_role_assignment_id, a1.domain_role_id, a1.end_user_id",
                              "DOMAIN_ROLE_ASSIGNMENT a1",
                              "a1.domain_role_id = ?",
                              null);
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        stmt.setInt(1, domainRoleId);
                    }

                    protected Object getValueObject(ResultSet rset) throws SQLException {
                        return DomainRoleAssignmentDAO.newDomainRoleAssignment(rset);                        
                    }
                }.select(forUpdate);
    }

    public Collection findByDomainRole(Connection conn, final int domainRoleId)
            throws SQLException {
        return findByDomainRole(conn, false, domainRoleId);
    }

    /**
     * No bindParams override is given because this query has no placeholder to fill.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                              "a1.domain_role_assignment_id, a1.domain_role_id, a1.end_user_id",
                              "DOMAIN_ROLE_ASSIGNMENT a1",
                              "",
                              null);
                    }

                    protected Object getValueObject(ResultSet rset) throws SQLException {
                        return DomainRoleAssignmentDAO.newDomainRoleAssignment(rset);
                    }
                }.select(forUpdate);
    }

    public Collection findAll(Connection conn)
            throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Binds in the order domain role id, user id, assignment id. That order fits both the INSERT
     * column list and the UPDATE's two SET values followed by its WHERE key, so both statements
     * share this method. It returns the number of parameters bound, 3: col starts at 1, ends at 4
     * after three increments, and col-1 gives 3.
     */
    protected static int bindEntity(PreparedStatement stmt, final int domainRoleAssignmentId, final DomainRoleAssignment value)
            throws SQLException {
        int col = 1;
        stmt.setInt(col++, value.getDomainRoleId());
        stmt.setInt(col++, value.getUserId());
        stmt.setInt(col++, domainRoleAssignmentId);
        return col-1;
    }

    /**
     * Fills the eight audit placeholders in table order: audit id, the current time taken at bind
     * time, the user name from AuditManager, a fixed business-context text, the operation type,
     * then the assignment's id, role id and user id. The assignment id is read from value, so it
     * must already be set when this runs.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final DomainRoleAssignment value)
            throws SQLException {
        int col = 1;
        stmt.setInt(col++, auditOperationId);
        SqlStatementHelper.setDate(stmt, col++, new Date());
        stmt.setString(col++, AuditManager.getAuditUserName());
        stmt.setString(col++, "No business context");
        stmt.setInt(col++, auditOperationTypeId);
        stmt.setInt(col++, value.getDomainRoleAssignmentId());
        stmt.setInt(col++, value.getDomainRoleId());
        stmt.setInt(col++, value.getUserId());
    }

    /**
     * Inserts the row with whatever id value already carries; allocating an id is left to insert.
     */
    public static void insertEntity(Connection conn, final DomainRoleAssignment value)
            throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "INSERT INTO DOMAIN_ROLE_ASSIGNMENT (domain_role_id, end_user_id, domain_role_assignment_id) VALUES (?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                DomainRoleAssignmentDAO.bindEntity(stmt, value.getDomainRoleAssignmentId(), value);
            }
        }.update();
                // audit
        if (AuditScope.isTableAuditable(conn, "DOMAIN_ROLE_ASSIGNMENT", 1)) {
                    // The audit id is drawn only once the table is known to be auditable, so no
                    // sequence value is spent otherwise.
                    final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                    new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO DOMAIN_ROLE_ASSIGNMENT_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, domain_role_assignment_id, domain_role_id, end_user_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The audit row is tagged as an INSERT and records the values just written.
                DomainRoleAssignmentDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
            }
        }.update();
                }
    }

    /**
     * Chooses the id to store. An id of 0 or more is kept; a negative one is replaced by the next
     * sq_domain_role_assignment_id value. For example, -1 with the sequence yielding 42 stores and
     * returns 42. The id is written back into value before insertEntity, so the main row, the
     * audit row and the caller's object all carry it.
     */
    public int insert(Connection conn, final DomainRoleAssignment value)
            throws SQLException {
                final int domainRoleAssignmentId = value.getDomainRoleAssignmentId()>=0 ?
                                value.getDomainRoleAssignmentId():
                                DatabaseHelper.getNextId(conn, "sq_domain_role_assignment_id");
                value.setDomainRoleAssignmentId(domainRoleAssignmentId);
        insertEntity(conn, value);
                return domainRoleAssignmentId;
    }

    /**
     * Overwrites the role and user of the row whose id is value's id. The audit row then records
     * the new values under operation type UPDATE.
     */
    public static void updateEntity(Connection conn, final DomainRoleAssignment value)
            throws SQLException {
                // update this table
                new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "UPDATE DOMAIN_ROLE_ASSIGNMENT SET domain_role_id = ?, end_user_id = ? WHERE domain_role_assignment_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                DomainRoleAssignmentDAO.bindEntity(stmt, value.getDomainRoleAssignmentId(), value);
            }
        }.update();
                // audit
        if (AuditScope.isTableAuditable(conn, "DOMAIN_ROLE_ASSIGNMENT", 1)) {
                    // As in insertEntity, the audit sequence is touched only when auditing applies
                    // to this table.
                    final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                    new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO DOMAIN_ROLE_ASSIGNMENT_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, domain_role_assignment_id, domain_role_id, end_user_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                DomainRoleAssignmentDAO.bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
            }
        }.update();
                }
    }

    public void update(Connection conn, final DomainRoleAssignment value)
            throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * When auditing is on, the current row is read first so the audit entry can hold the values
     * being removed. This read has to come before the DELETE below.
     */
    public static void deleteEntity(Connection conn, final int domainRoleAssignmentId)
            throws SQLException {
        // audit
                if (AuditScope.isTableAuditable(conn, "DOMAIN_ROLE_ASSIGNMENT", 1)) {
            final DomainRoleAssignment value =
                                (DomainRoleAssignment)
                                    new SqlSelectStatementTemplate(conn) {
                            protected SqlStatement getSql() {
                                return new SqlStatement(
                                      "a1.domain_role_assignment_id, a1.domain_role_id, a1.end_user_id",
                                      "DOMAIN_ROLE_ASSIGNMENT a1",
                                      "a1.domain_role_assignment_id = ?",
                                      null);
                            }
                            protected void bindParams(PreparedStatement stmt) throws SQLException {
                                stmt.setInt(1, domainRoleAssignmentId);
                            }

                            protected Object getValueObject(ResultSet rset) throws SQLException {
                                return DomainRoleAssignmentDAO.newDomainRoleAssignment(rset);
                            }
                        }.selectOne(false);
                        // When selectOne returns null, no audit row is written, but the DELETE
                        // that follows still runs.
                        if (value != null) {
                            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                            new SqlUpdateStatementTemplate(conn) {
                                protected String getSql() {
                                    return "INSERT INTO DOMAIN_ROLE_ASSIGNMENT_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, domain_role_assignment_id, domain_role_id, end_user_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                                }
                                protected void bindParams(PreparedStatement stmt) throws SQLException {
                                    DomainRoleAssignmentDAO.bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                                }
                            }.update();
                }
        }
        // delete from this table
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "DELETE FROM DOMAIN_ROLE_ASSIGNMENT WHERE domain_role_assignment_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The delete runs whether or not the table is auditable, keyed only on the
                // assignment id.
                stmt.setInt(1, domainRoleAssignmentId);
            }
        }.update();
    }

    /**
     * Delegates to the static deleteEntity, which handles both the audit entry and the removal.
     */
    public void delete(Connection conn, final int domainRoleAssignmentId)
            throws SQLException {
        deleteEntity(conn, domainRoleAssignmentId);
    }
}
