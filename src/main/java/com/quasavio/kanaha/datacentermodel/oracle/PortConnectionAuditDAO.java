package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.PortConnectionAudit;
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
 * DAO class for table "port_connection_aud".
 *
 */
public class PortConnectionAuditDAO
{
    /**
     * The column order here is the positional contract for newPortConnectionAudit, which reads
     * columns 1 to 8 by index, so adding, removing or reordering a field means changing both
     * together.
     */
    protected static final String FIELDS =
        " pc.audit_id ,pc.audit_time ,pc.audit_username ,pc.audit_business_context ,pc.audit_operation_type_id ,pc.connection_id ,pc.port_id1 ,pc.port_id2";

    /**
     * Maps one row selected with FIELDS into a new object, reading by position rather than by
     * name. Integer columns that are SQL NULL come back as 0 through getInt, so a missing
     * connection or port id cannot be told apart from id 0.
     */
    protected PortConnectionAudit newPortConnectionAudit(ResultSet rset) throws SQLException {
        PortConnectionAudit newObject = new PortConnectionAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setConnectionId(rset.getInt(6));
        newObject.setPortId1(rset.getInt(7));
        newObject.setPortId2(rset.getInt(8));
        return newObject;
    }

    /**
     * Binds the fields of a PortConnectionAudit object to a
     * prepared statement.
     * @param stmt the prepared statement used to bind the fields
     * @param auditId the key that was assigned to the PortConnectionAudit
     * @param value the PortConnectionAudit object to be bound
     * @throws SQLException
     */
    protected void bindPortConnection(PreparedStatement stmt, int auditId, PortConnectionAudit value) throws SQLException {
        // Parameters are bound in the same order as the column list of the INSERT in insert(),
        // starting at index 1; the auditId argument is bound instead of value.getAuditId() so a
        // sequence-assigned key is the one written.
        int col = 1;
        stmt.setInt(col++, auditId);
        SqlStatementHelper.setDate(stmt, col++, value.getAuditTime());
        stmt.setString(col++, value.getAuditUsername());
        stmt.setString(col++, value.getAuditBusinessContext());
        stmt.setInt(col++, value.getAuditOperationTypeId());
        stmt.setInt(col++, value.getConnectionId());
        stmt.setInt(col++, value.getPortId1());
        stmt.setInt(col++, value.getPortId2());
    }

    /**
     * Inserts a new record into table "port_connection_aud". If value
     * has a value specified for its primary key (that is, value.getAuditId() >= 0),
     * an INSERT statement is executed using that primary key value.
     * Otherwise, a new id is obtained from sequence
     * "sq_audit_id" and used for the new record.
     * @param conn database connection
     * @param value the object that holds the data to be inserted
     * @return the key assigned to the object
     * @throws SQLException
     */
    public int insert(Connection conn, final PortConnectionAudit value) throws SQLException {
        // A negative audit id on the object means "not yet assigned" and draws the next value from
        // sq_audit_id; zero or any positive id is used as given, so a caller passing an existing
        // id gets whatever the primary key constraint does on a duplicate. The value object itself
        // is not updated with the drawn id; only the return value carries it.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " INSERT INTO port_connection_aud ("
                    + "    audit_id,"
                    + "    audit_time,"
                    + "    audit_username,"
                    + "    audit_business_context,"
                    + "    audit_operation_type_id,"
                    + "    connection_id,"
                    + "    port_id1,"
                    + "    port_id2"
                    +" ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            // auditId and value are captured as finals by this anonymous template, which is why
            // both are declared final in insert().
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindPortConnection(stmt, auditId, value);
            }
        }.update();
        // Returned so callers can learn the key when it came from the sequence, since value still
        // holds the negative id.
        return auditId;
    }

    /**
     * Deletes the port connection audit record with the specified audit id.
     * @param conn the db connection
     * @param auditId the audit id of the record to delete
     * @throws SQLException
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        // Removes at most the one row whose key matches; a missing id deletes nothing and raises
        // no error here.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " DELETE FROM port_connection_aud "
                    +" WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Deletes the auditing history up to and including the given date.
     * @param conn the db connection
     * @param endTime the latest audit time to delete
     * @throws SQLException
     */
    public void obsolete(Connection conn, final java.util.Date endTime) throws SQLException {
        // The bound is inclusive, so a row stamped exactly at endTime is removed as well.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " DELETE FROM port_connection_aud "
                    +" WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }


    /**
     * No WHERE clause: every audit row is returned, newest audit_time first.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return
                        new SqlStatement(
                            FIELDS,
                            "port_connection_aud pc",
                            null,
                            "pc.audit_time DESC");
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newPortConnectionAudit(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Returns a Collection of all objects in this table.
     * @param conn the db connection
     * @return the Collection
     * @throws SQLException
     */
    public Collection findAll(Connection conn) throws SQLException {
        // Read-only form; the forUpdate variants stay private so row locking is not exposed to
        // callers.
        return findAll(conn, false);
    }


    /**
     * audit_id is the key, so at most one row is expected; the ORDER BY has no effect on a single
     * row.
     */
    private PortConnectionAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (PortConnectionAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return
                        new SqlStatement(
                        FIELDS,
                        "port_connection_aud pc",
                        "pc.audit_id = ?",
                        "pc.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPortConnectionAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Returns a PortConnectionAudit object specified by its primary key.
     * @param conn the db connection
     * @param auditId -- the primary key of the PortConnectionAudit
     * @return the specified PortConnectionAudit
     * @throws SQLException
     */
    public PortConnectionAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. If startTime is later than endTime the range is empty and no rows
     * are returned.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return
                        new SqlStatement(
                            FIELDS,
                            "port_connection_aud pc",
                            "pc.audit_time >= ? AND "
                            +"pc.audit_time <= ?",
                            "pc.audit_time DESC");
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setDate(stmt, 1, startTime);
                    SqlStatementHelper.setDate(stmt, 2, endTime);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newPortConnectionAudit(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Returns a Collection of PortConnectionAudit objects with an auditTime
     * between startTime and endTime, inclusive.
     * @param conn the db connection
     * @param startTime the earliest audit time
     * @param endTime the latest audit time
     * @return the Collection
     * @throws SQLException
     */
    public Collection findByTime(Connection conn, java.util.Date startTime, java.util.Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }
    /**
     * Lower bound only, inclusive; results are newest first like every finder in this class.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final java.util.Date startTime) throws SQLException {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return
                        new SqlStatement(
                            FIELDS,
                            "port_connection_aud pc",
                            "pc.audit_time >= ?",
                            "pc.audit_time DESC");
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setDate(stmt, 1, startTime);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newPortConnectionAudit(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Returns a Collection of PortConnectionAudit objects with an auditTime
     * at or after startTime.
     * @param conn the db connection
     * @param startTime the earliest audit time
     * @return the Collection
     * @throws SQLException
     */
    public Collection findByStartTime(Connection conn, java.util.Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }
    /**
     * Upper bound only, inclusive, matching the rows obsolete() would delete for the same endTime.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final java.util.Date endTime) throws SQLException {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return
                            new SqlStatement(
                            FIELDS,
                            "port_connection_aud pc",
                            "pc.audit_time <= ?",
                            "pc.audit_time DESC");
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setDate(stmt, 1, endTime);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newPortConnectionAudit(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Returns a Collection of PortConnectionAudit objects with an auditTime
     * at or before endTime.
     * @param conn the db connection
     * @param endTime the latest audit time
     * @return the Collection
     * @throws SQLException
     */
    public Collection findByEndTime(Connection conn, java.util.Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Exact string equality on audit_username; with standard SQL semantics a null username matches
     * no rows, since "= NULL" is never true.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return
                        new SqlStatement(
                            FIELDS,
                            "port_connection_aud pc",
                            "pc.audit_username = ?",
                            "pc.audit_time DESC");
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setString(1, username);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newPortConnectionAudit(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Returns a Collection of PortConnectionAudit objects with the specified auditUsername.
     * @param conn the db connection
     * @param username the audit user name
     * @return the Collection
     * @throws SQLException
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Parameter order must follow the placeholders in the WHERE clause: username first, then start
     * and end time, both inclusive.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return
                        new SqlStatement(
                            FIELDS,
                            "port_connection_aud pc",
                            "pc.audit_username = ? AND "
                            +"pc.audit_time >= ? AND "
                            +"pc.audit_time <= ?",
                            "pc.audit_time DESC");
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setString(1, username);
                    SqlStatementHelper.setDate(stmt, 2, startTime);
                    SqlStatementHelper.setDate(stmt, 3, endTime);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newPortConnectionAudit(rset);
                }
            }.select(forUpdate);
    }

    /**
     * Returns a Collection of PortConnectionAudit objects with the specified auditUsername
     * and an auditTime between startTime and endTime, inclusive.
     * @param conn the db connection
     * @param username the audit user name
     * @param startTime the earliest audit time
     * @param endTime the latest audit time
     * @return the Collection
     * @throws SQLException
     */
    public Collection findByUserNameAndTime(Connection conn, String username, java.util.Date startTime, java.util.Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
