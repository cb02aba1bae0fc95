/*
 * Maintains the logical_application_structure table (id, name, XML). When AuditScope reports the
 * table as auditable, it also writes a matching row to the audit table for each insert, update and
 * delete. Reads map rows by position through newLogicalApplicationStructureData, so every query
 * lists las_id, name and xml_content in that order. The writes are static methods wrapped by the
 * DAO interface's instance methods, and each one changes the table and then inserts an audit row
 * with a fresh id from sq_audit_id, the operation type, the current time and the audit user.
 * Delete reverses that order, reading the row before removing it so the audit entry keeps its last
 * content.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.LogicalApplicationStructureData;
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

public class LogicalApplicationStructureDataDAO implements com.quasavio.kanaha.datacentermodel.dao.LogicalApplicationStructureDataDAO {
    /**
     * It is static so that the static deleteEntity can call it, and it reads columns 1 to 3 as id,
     * name and XML, with the XML read as a CLOB.
     */
    public static LogicalApplicationStructureData newLogicalApplicationStructureData(ResultSet rset)
            throws SQLException {
        LogicalApplicationStructureData newObject = new LogicalApplicationStructureData();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setXml(SqlStatementHelper.getClob(rset, 3));
        return newObject;
    }

    /**
     * Looks up one structure by las_id through selectOne, passing forUpdate to the template; the
     * public overload always passes false.
     */
    private LogicalApplicationStructureData findByPrimaryKey(Connection conn, final boolean forUpdate, final int id)
            throws SQLException {
        return (LogicalApplicationStructureData) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.las_id, "
                                 + "a1.name, "
                                 + "a1.xml_content",
                        "logical_application_structure a1",
                        "a1.las_id = ?",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalApplicationStructureData(rset);
            }
        }.selectOne(forUpdate);
    }

    public LogicalApplicationStructureData findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Lists every structure ordered by las_id ascending, with an empty string as the condition
     * argument.
     */
    private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.las_id, "
                                 + "a1.name, "
                                 + "a1.xml_content",
                        "logical_application_structure a1",
                        "",
                        "a1.las_id");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalApplicationStructureData(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks up a structure by exact name and returns a single object through selectOne. The
     * forUpdate parameter need not be final because only selectOne uses it, outside the anonymous
     * class, while name is read inside it.
     */
    private LogicalApplicationStructureData findByName(Connection conn, boolean forUpdate, final String name)
            throws SQLException {
        return (LogicalApplicationStructureData) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.las_id, "
                                 + "a1.name, "
                                 + "a1.xml_content",
                        "logical_application_structure a1",
                        "a1.name = ?",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLogicalApplicationStructureData(rset);
            }
        }.selectOne(forUpdate);
    }

    public LogicalApplicationStructureData findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Binds name, XML and id in that order, which suits both the INSERT column list and the UPDATE
     * SET ... WHERE las_id statement because both put the id last. It returns the number of
     * parameters bound, 3, which the callers here ignore.
     */
    protected static int bindEntity(PreparedStatement stmt, final int id, final LogicalApplicationStructureData value)
            throws SQLException {
        int col = 1;
        stmt.setString(col++, value.getName());
        SqlStatementHelper.setClob(stmt, col++, value.getXml());
        stmt.setInt(col++, id);
        return col - 1;
    }

    /**
     * Fills the eight audit columns in the table's order: audit id, current time, the user from
     * AuditManager, a fixed business context text, the operation type, and then the structure's
     * id, name and XML. The structure values come from the object passed in, not from a read of
     * the table.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId,
            final int auditOperationId, final LogicalApplicationStructureData value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new java.util.Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getName());
        SqlStatementHelper.setClob(stmt, 8, value.getXml());
    }

    /**
     * The main insert runs first, so the audit row describes a row that exists. value.getId() must
     * already hold the key, which insert ensures.
     */
    public static void insertEntity(Connection conn, final LogicalApplicationStructureData value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO logical_application_structure ("
                         + "name, "
                         + "xml_content, "
                         + "las_id)"
                         + " VALUES (?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // An audit id is drawn only when auditing is on, so no sequence number is used otherwise.
        // The table name here differs only in case from the one the audit DAO uses, and since
        // unquoted SQL identifiers are case-insensitive, both name the same table.
        if (AuditScope.isTableAuditable(conn, "logical_application_structure", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO logical_application_struct_AUD ("
                             + "audit_id, "
                             + "audit_time, "
                             + "audit_username, "
                             + "audit_business_context, "
                             + "audit_operation_type_id, "
                             + "las_id, "
                             + "name, "
                             + "xml_content"
                             + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * A non-negative id on the value is used as it is, and a negative one draws from sq_las_id.
     * The id is stored on the value before insertEntity runs because bindEntity and
     * bindEntityAudit both read it from there. For example, -1 with the sequence at 42 writes
     * las_id 42 to both tables and returns 42.
     */
    public int insert(Connection conn, LogicalApplicationStructureData value) throws SQLException {
        int id = (value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_las_id"));
        value.setId(id);
        insertEntity(conn, value);
        return (id);
    }

    /**
     * Rewrites the name and XML of the row with the value's id, then records an UPDATE audit entry
     * holding the new values when auditing is on.
     */
    public static void updateEntity(Connection conn, final LogicalApplicationStructureData value)
            throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE logical_application_structure SET "
                         + "name = ?, "
                         + "xml_content = ? "
                         + "WHERE las_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "logical_application_structure", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO logical_application_struct_AUD ("
                             + "audit_id, "
                             + "audit_time, "
                             + "audit_username, "
                             + "audit_business_context, "
                             + "audit_operation_type_id, "
                             + "las_id, "
                             + "name, "
                             + "xml_content"
                             + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * The interface methods update and delete delegate to the static entity methods, which can
     * also be called without a DAO instance.
     */
    public void update(Connection conn, LogicalApplicationStructureData value) throws SQLException {
        updateEntity(conn, value);
    }

    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        // The row is read before the delete because afterwards its name and XML would be gone, and
        // this copy becomes the content of the DELETE audit entry.
        if (AuditScope.isTableAuditable(conn, "logical_application_structure", 1)) {
            // This repeats the findByPrimaryKey query inline because a static method cannot call
            // that private instance method, and it passes false as the forUpdate flag.
            final LogicalApplicationStructureData value = (LogicalApplicationStructureData) new SqlSelectStatementTemplate(
                    conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.las_id, "
                                     + "a1.name, "
                                     + "a1.xml_content",
                            "logical_application_structure a1",
                            "a1.las_id = ?",
                            null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newLogicalApplicationStructureData(rset);
                }
            }.selectOne(false);
            // No audit entry is written for an id that has no row, but the delete below still
            // runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO logical_application_struct_AUD ("
                                 + "audit_id, "
                                 + "audit_time, "
                                 + "audit_username, "
                                 + "audit_business_context, "
                                 + "audit_operation_type_id, "
                                 + "las_id, "
                                 + "name, "
                                 + "xml_content"
                                 + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // This runs whether or not auditing is on, and always after any audit insert.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM logical_application_structure WHERE las_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
