/*
 * Stores and queries audit records for device models in the device_model_aud table. Each record is
 * written with one INSERT whose parameters come from bindDeviceModel, and records are removed
 * either one at a time by audit id or in bulk by a cut-off time. Every read selects the FIELDS
 * column list, maps rows by position in newDeviceModelAudit, and sorts newest first by audit_time.
 * The finders differ only in their filter on audit id, time range, user name, device model id, or
 * a combination of these. Each public finder calls its private twin with false as the forUpdate
 * flag.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DeviceModelAudit;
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

public class DeviceModelAuditDAO {

    /**
     * Column list shared by every query here, and its order is the positional contract for
     * newDeviceModelAudit. Adding or moving a column means changing both places.
     */
    protected static final String FIELDS =
        " dm.audit_id" +
        " ,dm.audit_time" +
        " ,dm.audit_username" +
        " ,dm.audit_business_context" +
        " ,dm.audit_operation_type_id" +
        " ,dm.device_model_id" +
        " ,dm.tcdriver_id" +
        " ,dm.description";

    /**
     * Reads the eight FIELDS columns in order using a running index, so a column inserted in
     * FIELDS shifts every later read. The tcdriver_id and description columns go through the
     * nullable helpers.
     */
    protected DeviceModelAudit newDeviceModelAudit(ResultSet rset) throws SQLException {
        DeviceModelAudit newObject = new DeviceModelAudit();
        int col = 1;
        newObject.setAuditId(rset.getInt(col++));
        newObject.setAuditTime(rset.getTimestamp(col++));
        newObject.setAuditUsername(rset.getString(col++));
        newObject.setAuditBusinessContext(rset.getString(col++));
        newObject.setAuditOperationTypeId(rset.getInt(col++));
        // Column 6, device_model_id, is stored as the object's id.
        newObject.setId(rset.getInt(col++));
        newObject.setTcDriverId(SqlStatementHelper.getInteger(rset, col++));
        newObject.setDescription(SqlStatementHelper.getClob(rset, col++));
        return newObject;
    }

    /**
     * Binds all eight INSERT parameters in column list order. auditId is taken from the argument
     * rather than from the value, so insert can pass a freshly drawn id, and value.getId() fills
     * device_model_id.
     */
    protected void bindDeviceModel(PreparedStatement stmt, int auditId, DeviceModelAudit value) throws SQLException {
        int col = 1;
        stmt.setInt(col++, auditId);
        SqlStatementHelper.setDate(stmt, col++, value.getAuditTime());
        stmt.setString(col++, value.getAuditUsername());
        stmt.setString(col++, value.getAuditBusinessContext());
        stmt.setInt(col++, value.getAuditOperationTypeId());
        stmt.setInt(col++, value.getId());
        SqlStatementHelper.setInteger(stmt, col++, value.getTcDriverId());
        SqlStatementHelper.setClob(stmt, col++, value.getDescription());
    }

    /**
     * An audit id of zero or more on the value is used as given, and a negative one draws the next
     * sq_audit_id sequence value. The chosen id is bound and returned but not written back to the
     * value, so callers that need it must use the return value.
     */
    public int insert(Connection conn, final DeviceModelAudit value) throws SQLException {
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return
                " INSERT INTO device_model_aud (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    device_model_id," +
                    "    tcdriver_id," +
                    "    description" +
                    " )" +
                    " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindDeviceModel(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }

    /**
     * Removes the single record whose audit_id matches.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return
                " DELETE FROM device_model_aud" +
                    " WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }
    
    /**
     * Bulk removal of every record whose audit_time is at or before endTime, with the bound
     * inclusive.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return
                " DELETE FROM device_model_aud" +
                    " WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * All audit records, newest first; there are no parameters to bind.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "device_model_aud dm",
                    null,
                    "dm.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeviceModelAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form of findAll, always passing false for forUpdate.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Finds one record by audit id through selectOne; it uses the same audit_time ordering as the
     * other finders.
     */
    private DeviceModelAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)  throws SQLException {
        return (DeviceModelAudit) new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                 return new SqlStatement(
                    FIELDS,
                    "device_model_aud dm",
                    "dm.audit_id = ?",
                    "dm.audit_time DESC");
            }
             protected void bindParams(PreparedStatement stmt) throws SQLException {
                 stmt.setInt(1, auditId);
             }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeviceModelAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public form of the audit id lookup, passing false for forUpdate.
     */
    public DeviceModelAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Records whose audit_time falls between startTime and endTime with both ends included.
     * Placeholders 1 and 2 take the start and the end in that order, so swapping the arguments
     * returns nothing unless the two times are equal.
     */
    private Collection findByTime (Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "device_model_aud dm",
                    "dm.audit_time >= ? AND dm.audit_time <= ?",
                    "dm.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeviceModelAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Records at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "device_model_aud dm",
                    "dm.audit_time >= ?",
                    "dm.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeviceModelAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime (Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Records at or before endTime, the same inclusive bound that obsolete uses for deletion.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "device_model_aud dm",
                    "dm.audit_time <= ?",
                    "dm.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeviceModelAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }
    
    /**
     * Records whose audit_username equals the given name.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "device_model_aud dm",
                    "dm.audit_username = ?",
                    "dm.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeviceModelAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the user name filter with the inclusive time range. Parameters are bound as user,
     * start, end to follow the placeholder order in the condition.
     */
    private Collection findByUserNameAndTime (Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "device_model_aud dm",
                    "dm.audit_username = ? AND dm.audit_time >= ? AND dm.audit_time <= ?",
                    "dm.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt)  throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeviceModelAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime (Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
    
    /**
     * Matches dcmObjectId against the device_model_id column.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "device_model_aud dm",
                    "dm.device_model_id = ?",
                    "dm.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeviceModelAudit(rset);
            }
        }.select(forUpdate);
    }

  public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }  

    /**
     * Device model id plus the inclusive time range, bound as id, start, end.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "device_model_aud dm",
                    "dm.device_model_id = ? AND dm.audit_time >= ? AND dm.audit_time <= ?",
                    "dm.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeviceModelAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }
    
    /**
     * Applies all three filters, with four placeholders bound in condition order: device model id,
     * user, start, end. Any change to the condition text must be matched by reordering these
     * binds.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "device_model_aud dm",
                    "dm.device_model_id = ? AND dm.audit_username = ? AND dm.audit_time >= ? AND dm.audit_time <= ?",
                    "dm.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeviceModelAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form of the combined filter, passing false for forUpdate and forwarding the remaining
     * arguments in the same order.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    } 
}
