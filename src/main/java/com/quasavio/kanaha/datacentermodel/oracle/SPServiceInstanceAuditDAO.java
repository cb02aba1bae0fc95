/*
 * Stores, deletes and looks up service-instance audit rows in the sp_service_instance_aud table
 * over a Connection that the caller supplies. Each operation builds an anonymous
 * SqlUpdateStatementTemplate or SqlSelectStatementTemplate. The template gives the SQL and binds
 * the parameters, and for selects it turns each result row into an SPServiceInstanceAudit through
 * newSPServiceInstanceAudit. Column positions tie the pieces together: FIELDS must list columns in
 * the order newSPServiceInstanceAudit reads them, and the INSERT column list must match the
 * indexes used in bindSPServiceInstance. Every public finder calls its private overload with
 * forUpdate false, and every select sorts newest audit_time first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.SPServiceInstanceAudit;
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
 * Holds no instance state; the only shared data is the FIELDS constant, so one instance can serve
 * any number of calls and connections.
 */
public class SPServiceInstanceAuditDAO {

    /**
     * Fields being selected
     */
    protected static final String FIELDS = " srvInst.audit_id "
        + ",srvInst.audit_time "
        + ",srvInst.audit_username "
        + ",srvInst.audit_business_context "
        + ",srvInst.audit_operation_type_id "
        + ",srvInst.sp_service_instance_id "
        + ",srvInst.sp_subscription_id "
        + ",srvInst.sp_service_id "
        + ",srvInst.status "
        + ",srvInst.last_modified_stat "
        + ",srvInst.scheduled_task_id "
        + ",srvInst.dcm_object_id";

    /**
     * Maps the current row to a new object purely by column index 1 to 12, so the order of columns
     * in FIELDS decides which setter gets which value; reordering FIELDS without updating these
     * indexes would silently assign columns to the wrong properties.
     */
    protected SPServiceInstanceAudit newSPServiceInstanceAudit(ResultSet rset) throws SQLException {
        SPServiceInstanceAudit newObject = new SPServiceInstanceAudit();

        // JDBC getInt returns 0 for a SQL NULL, so a NULL in any int column read this way comes
        // back as 0.
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setSpServiceInstanceId(rset.getInt(6));
        newObject.setSpSubscriptionId(rset.getInt(7));
        newObject.setSpServiceId(rset.getInt(8));
        newObject.setStatus(rset.getString(9));
        newObject.setLastModifiedStatusTime(rset.getTimestamp(10));
        // Read through the helper rather than getInt, which would turn a NULL scheduled_task_id
        // into 0; it is paired with setInteger in bindSPServiceInstance.
        newObject.setScheduleTaskId(SqlStatementHelper.getInteger(rset, 11));
        newObject.setDcmObjectId(rset.getInt(12));

        return newObject;
    }

    /**
     * Binds the twelve INSERT placeholders in the order the INSERT lists its columns. The id comes
     * from the auditId argument rather than from value, so the id chosen in insert is the one
     * written.
     */
    protected void bindSPServiceInstance(PreparedStatement stmt, int auditId, SPServiceInstanceAudit value) throws SQLException {
        // insert the parameter to the sql statement
        stmt.setInt(1, auditId);
        // Both timestamps, here and at index 10, go through the helper instead of a direct JDBC
        // setter.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getSpServiceInstanceId());
        stmt.setInt(7, value.getSpSubscriptionId());
        stmt.setInt(8, value.getSpServiceId());
        stmt.setString(9, value.getStatus());
        SqlStatementHelper.setDate(stmt, 10, value.getLastModifiedStatusTime());
        // Uses the helper counterpart of getInteger, so the value read back for scheduled_task_id
        // follows the same path it was written with.
        SqlStatementHelper.setInteger(stmt, 11, value.getScheduleTaskId());
        stmt.setInt(12, value.getDcmObjectId());
    }

    /**
     * Writes one audit row and returns the audit_id that was stored. The id is not written back
     * into value, so callers must use the return value to learn an id taken from the sequence.
     */
    public int insert(Connection conn, SPServiceInstanceAudit value) throws SQLException {

        // A non-negative id on value is kept as given; a negative one draws the next number from
        // the sq_audit_id sequence. For example, auditId -1 stores the sequence's next value,
        // while 0 or 42 is stored unchanged.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // The anonymous template can only capture final locals, and the parameter value is not
        // declared final, so it is copied here for bindParams.
        final SPServiceInstanceAudit temp = value;

        // execute the statement        
        SqlUpdateStatementTemplate t = new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return " INSERT INTO sp_service_instance_aud (" +
                       "    audit_id," +
                       "    audit_time," +
                       "    audit_username," +
                       "    audit_business_context," +
                       "    audit_operation_type_id," +
                       "    sp_service_instance_id," +
                       "    sp_subscription_id," +
                       "    sp_service_id," +
                       "    status," +
                       "    last_modified_stat," +
                       "    scheduled_task_id," +
                       "    dcm_object_id " +
                       ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindSPServiceInstance(stmt, auditId, temp);
            }
        };

        // The row is written only when update runs; bindParams is invoked from inside the
        // template, not before this call.
        t.update();
        return auditId;
    }

    /**
     * Removes the audit row whose audit_id matches; nothing here checks whether any row was
     * affected.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {

        SqlUpdateStatementTemplate t = new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM sp_service_instance_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        };
        t.update();
    }

    /**
     * Purges every audit row stamped at or before endTime, with the boundary included, so a row
     * timed exactly at endTime is deleted too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {

        SqlUpdateStatementTemplate t = new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM sp_service_instance_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        };
        t.update();
    }

    /**
     * Passing null as the where clause leaves the query unfiltered, so it returns every row in the
     * table, newest first.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {

        SqlSelectStatementTemplate t = new SqlSelectStatementTemplate(conn) {

            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(FIELDS, "sp_service_instance_aud srvInst", null, "srvInst.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPServiceInstanceAudit(rset);
            }
        };
        return t.select(forUpdate);
    }

    /**
     * Read-only entry point; only the private overload can request forUpdate.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks up a single row by its audit id through selectOne.
     */
    private SPServiceInstanceAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {

        SqlSelectStatementTemplate t = new SqlSelectStatementTemplate(conn) {

            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(FIELDS, "sp_service_instance_aud srvInst", "srvInst.audit_id = ?", "srvInst.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPServiceInstanceAudit(rset);
            }
        };
        // selectOne yields a plain Object, which is cast back to the type that getValueObject
        // produced.
        return (SPServiceInstanceAudit) t.selectOne(forUpdate);
    }

    public SPServiceInstanceAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. With a start of 10:00 and an end of 12:00, rows stamped at
     * exactly 10:00 or 12:00 are returned. If startTime is later than endTime, no row can satisfy
     * both conditions and the result holds nothing.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        SqlSelectStatementTemplate t = new SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(FIELDS, "sp_service_instance_aud srvInst", "srvInst.audit_time >= ? AND srvInst.audit_time <= ?", "srvInst.audit_time DESC");
            }

            // Parameter indexes follow the order of the placeholders in the where clause: start
            // first, then end.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPServiceInstanceAudit(rset);
            }
        };
        return t.select(forUpdate);
    }

    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range: returns rows from startTime onward, startTime included.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        SqlSelectStatementTemplate t = new SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(FIELDS, "sp_service_instance_aud srvInst", "srvInst.audit_time >= ?", "srvInst.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPServiceInstanceAudit(rset);
            }
        };
        return t.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended range: returns rows up to and including endTime, the same condition obsolete uses
     * to delete.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        SqlSelectStatementTemplate t = new SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(FIELDS, "sp_service_instance_aud srvInst", "srvInst.audit_time <= ?", "srvInst.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPServiceInstanceAudit(rset);
            }
        };
        return t.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches audit_username exactly, with no wildcard or case folding applied in the SQL.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        SqlSelectStatementTemplate t = new SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(FIELDS, "sp_service_instance_aud srvInst", "srvInst.audit_username = ?", "srvInst.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPServiceInstanceAudit(rset);
            }
        };
        return t.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username match with the inclusive time window; all three conditions must hold.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        SqlSelectStatementTemplate t = new SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement(FIELDS, "sp_service_instance_aud srvInst", "srvInst.audit_username = ? AND srvInst.audit_time >= ? AND srvInst.audit_time <= ?", "srvInst.audit_time DESC");
            }

            // Index 1 is the username and indexes 2 and 3 are the time bounds, matching the
            // placeholder order in the where clause above.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPServiceInstanceAudit(rset);
            }
        };
        return t.select(forUpdate);
    }

    /**
     * Same filter as the private overload, read without forUpdate.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
