/*
 * Stores, removes and queries audit records for discovery object types in table
 * discovery_object_type_aud, which every query aliases as dot. insert binds all eight columns from
 * a DiscoverObjectTypeAudit and takes the time, user and business context from the object itself;
 * delete and obsolete remove rows by audit id or by time. Every finder selects the FIELDS list,
 * maps rows with newDiscoverObjectTypeAudit and sorts by newest audit_time first. Each public
 * finder calls a private overload with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DiscoverObjectTypeAudit;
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
 * Data access logic for DiscoverObjectTypeAudit business object.
 */
public class DiscoverObjectTypeAuditDAO {

    /**
     * This column order is the contract with newDiscoverObjectTypeAudit, which reads positions 1
     * to 8, so adding or moving a column means changing both. Each entry after the first starts
     * with a comma, so the concatenated string forms a valid select list.
     */
    protected static final String FIELDS =
        " dot.audit_id " +
        ",dot.audit_time " +
        ",dot.audit_username " +
        ",dot.audit_business_context " +
        ",dot.audit_operation_type_id " +
        ",dot.discovery_object_type_id " +
        ",dot.discovery_id " +
        ",dot.dcm_object_type_id";
    
    // The mapping between ResultSet columns and fields of DiscoverObjectTypeAudit
    // business object.
    protected DiscoverObjectTypeAudit newDiscoverObjectTypeAudit(ResultSet rset)
        throws SQLException {
        
        // Column 6, discovery_object_type_id, becomes the object's id, while the audit's own key
        // in column 1 goes to auditId. audit_time is read with getTimestamp, so its time of day is
        // kept.
        DiscoverObjectTypeAudit newObject = new DiscoverObjectTypeAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setDiscoveryId(rset.getInt(7));
        newObject.setDcmObjectTypeId(rset.getInt(8));
        
        return newObject;
    }

    /**
     * Positions 1 to 8 follow the column list of the INSERT in insert. The audit id comes from the
     * auditId argument rather than from value, so a generated id can be bound without changing the
     * object.
     */
    protected void bindDiscoverObjectType(
            PreparedStatement stmt,
            final int auditId,
            final DiscoverObjectTypeAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getDiscoveryId());
        stmt.setInt(8, value.getDcmObjectTypeId());
    }
    
    // Create DiscoverObjectTypeAudit business object into corresponding table
    public int insert(Connection conn, final DiscoverObjectTypeAudit value)
        throws SQLException {
        // A non-negative audit id on the value is reused, 0 included; a negative one such as -1
        // draws a new id from sq_audit_id. The value itself is not updated, so callers need the
        // returned id to find the new row.
        final int auditId =
            value.getAuditId() >= 0
                ? value.getAuditId()
                : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO discovery_object_type_aud ("
                    + "    audit_id,"
                    + "    audit_time,"
                    + "    audit_username,"
                    + "    audit_business_context,"
                    + "    audit_operation_type_id,"
                    + "    discovery_object_type_id,"
                    + "    discovery_id,"
                    + "    dcm_object_type_id"
                    + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindDiscoverObjectType(stmt, auditId, value);
            }
        }.update();
        // The returned id is the one bound as audit_id, whether it was reused or newly drawn.
        return auditId;
    }

    // Delete DiscoverObjectTypeAudit business object from corresponding table
    // by primary key
    public void delete(Connection conn, final int auditId) throws SQLException {
        // Removes rows whose audit_id equals the argument; no other column is checked.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM discovery_object_type_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }
    
    // Delete all DiscoverObjectTypeAudit business objects that were created before
    // the specified time (inclusive).
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // The bound is inclusive: with endTime 12:00, a row stamped exactly 12:00 is
                // removed along with all earlier ones, and later rows stay. No user or type filter
                // applies.
                return " DELETE FROM discovery_object_type_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    private Collection findAll(Connection conn, boolean forUpdate)
    throws SQLException {
        // A null WHERE clause returns every audit row, newest first; with no placeholders, no
        // bindParams override is needed.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "discovery_object_type_aud dot",
                    null,
                    "dot.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverObjectTypeAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }
    
    private DiscoverObjectTypeAudit findByAuditId(Connection conn, boolean forUpdate, 
                                                  final int auditId) throws SQLException {
        // One object is requested through selectOne; the ORDER BY matters only if several rows
        // share the audit id.
        return (DiscoverObjectTypeAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "discovery_object_type_aud dot",
                    "dot.audit_id = ?",
                    "dot.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverObjectTypeAudit(rset);
            }
        }.selectOne(forUpdate);
    }
    
    // Find DiscoverObjectTypeAudit business object in corresponding table by primary key
    public DiscoverObjectTypeAudit findByAuditId(Connection conn, int auditId)
        throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    private Collection findByTime(Connection conn, boolean forUpdate, 
                                  final Date startTime, final Date endTime) 
        throws SQLException {
        // Both ends are inclusive: a start of 10:00 and an end of 11:00 return rows stamped
        // exactly 10:00 and exactly 11:00 as well as those between. If startTime is after endTime,
        // no row can meet both conditions and the result is empty.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "discovery_object_type_aud dot",
                    "dot.audit_time >= ? AND dot.audit_time <= ?",
                    "dot.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverObjectTypeAudit(rset);
            }
        }.select(forUpdate);
    }

    // Find DiscoverObjectTypeAudit business object in corresponding table
    // by time period.
    public Collection findByTime(Connection conn, Date startTime, Date endTime) 
        throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    private Collection findByStartTime(Connection conn, boolean forUpdate, 
                                       final Date startTime) 
        throws SQLException {
        // An open-ended range: every row at or after startTime, with no upper limit.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "discovery_object_type_aud dot",
                    "dot.audit_time >= ?",
                    "dot.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverObjectTypeAudit(rset);
            }
        }.select(forUpdate);
    }

    // Find DiscoverObjectTypeAudit business object in corresponding table
    // only with startTime.
    public Collection findByStartTime(Connection conn, Date startTime) 
        throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    private Collection findByEndTime(Connection conn, boolean forUpdate, 
                                     final Date endTime) 
        throws SQLException {
        // Uses the same inclusive upper bound as obsolete, so at a given moment it lists exactly
        // the rows obsolete would delete for the same endTime.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "discovery_object_type_aud dot",
                    "dot.audit_time <= ?",
                    "dot.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverObjectTypeAudit(rset);
            }
        }.select(forUpdate);
    }

    // Find DiscoverObjectTypeAudit business object in corresponding table
    // only with endTime.
    public Collection findByEndTime(Connection conn, Date endTime) 
        throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    private Collection findByUserName(Connection conn, boolean forUpdate, 
                                      final String username) 
        throws SQLException {
        // The username must match exactly through =; no pattern matching is applied.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "discovery_object_type_aud dot",
                    "dot.audit_username = ?",
                    "dot.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverObjectTypeAudit(rset);
            }
        }.select(forUpdate);
    }

    // Find DiscoverObjectTypeAudit business object in corresponding table
    // only with username.
    public Collection findByUserName(Connection conn, String username) 
        throws SQLException {
        return findByUserName(conn, false, username);
    }

    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, 
                                             final String username, 
                                             final Date startTime, 
                                             final Date endTime) 
        throws SQLException {
        // The placeholders run username, then start, then end, and bindParams sets indexes 1, 2
        // and 3 in that order, so reordering the WHERE text means reordering the binds. Both time
        // bounds are inclusive, as in findByTime.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "discovery_object_type_aud dot",
                    "dot.audit_username = ?" 
                        + " AND dot.audit_time >= ? AND dot.audit_time <= ?",
                    "dot.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverObjectTypeAudit(rset);
            }
        }.select(forUpdate);
    }

    // Find DiscoverObjectTypeAudit business object in corresponding table
    // with both username and time period.
    public Collection findByUserNameAndTime(Connection conn, 
                                            String username, 
                                            Date startTime, 
                                            Date endTime) 
        throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
