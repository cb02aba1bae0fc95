/*
 * Stores, deletes and queries audit records for power units in the power_unit_aud table, always
 * over a JDBC connection the caller supplies. Each write builds an anonymous
 * SqlUpdateStatementTemplate and each query an anonymous SqlSelectStatementTemplate. Each one
 * supplies the SQL text and its parameter binding, then runs through the template's update, select
 * or selectOne call. Every query reads the six columns in FIELDS through the table alias
 * power_unit and sorts rows by audit_time DESC, so the newest come first. newPowerUnitAudit then
 * maps each row by column position. Each public finder just calls a private overload with
 * forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.PowerUnitAudit;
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

public class PowerUnitAuditDAO {
    /**
     * Fields to select all fields for PowerUnitAudit
     */
    protected static final String FIELDS = " power_unit.audit_id " + ",power_unit.audit_time " + ",power_unit.audit_username " + ",power_unit.audit_business_context " + ",power_unit.audit_operation_type_id " + ",power_unit.power_unit_id";

    /**
     * Reads the current row by position, not by column name: 1 audit id, 2 time as a timestamp, 3
     * username, 4 business context, 5 operation type id, and 6 power_unit_id, which becomes the
     * object's id. Under JDBC, getInt returns 0 for an SQL NULL, so a null id column arrives as 0.
     */
    protected PowerUnitAudit newPowerUnitAudit(ResultSet rset) throws SQLException {
        PowerUnitAudit newObject = new PowerUnitAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        return newObject;
    }

    /**
     * Placeholder order matches the column list in insert's SQL. The audit id is passed apart from
     * value because insert may have taken it from the sequence rather than from the object.
     */
    protected void bindPowerUnit(PreparedStatement stmt, int auditId, PowerUnitAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
    }

    public int insert(Connection conn, final PowerUnitAudit value) throws SQLException {
        // A non-negative audit id on the value is used as it stands, including 0. Only a negative
        // id draws the next number from sequence sq_audit_id. For example, an id of -1 yields a
        // fresh sequence value, while 7 inserts row 7. The value object is not given the generated
        // id; only the return value carries it.
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // The template calls getSql and bindParams when update() runs the statement on conn.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO power_unit_aud (" + "    audit_id," + "    audit_time," + "    audit_username," + "    audit_business_context," + "    audit_operation_type_id," + "    power_unit_id" + " ) VALUES ( ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindPowerUnit(stmt, auditId, value);
            }
        }.update();
        // Returns the id actually written, which is the only way the caller learns a
        // sequence-generated id.
        return auditId;
    }

    /**
     * Removes the single audit row with this id, if one exists. The affected row count is not
     * checked here.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM power_unit_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Deletes audit rows of every power unit whose audit_time is at or before endTime. The bound
     * is inclusive, so a row stamped exactly at endTime is removed as well.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM power_unit_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * A null condition argument means no WHERE filter, so every audit row comes back, newest
     * first.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(PowerUnitAuditDAO.FIELDS, "power_unit_aud power_unit", null, "power_unit.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPowerUnitAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public finders like this one only fix forUpdate at false and pass their other arguments
     * through unchanged.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks up by audit_id through selectOne, and the result is cast to PowerUnitAudit. The DESC
     * ordering only matters if several rows share the id.
     */
    private PowerUnitAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (PowerUnitAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(PowerUnitAuditDAO.FIELDS, "power_unit_aud power_unit", "power_unit.audit_id = ?", "power_unit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPowerUnitAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public PowerUnitAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive: a row matches when startTime <= audit_time <= endTime. If
     * startTime is later than endTime, no row can match.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(PowerUnitAuditDAO.FIELDS, "power_unit_aud power_unit", "power_unit.audit_time >= ? AND power_unit.audit_time <= ?", "power_unit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPowerUnitAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range with an inclusive lower bound: a row stamped exactly at startTime is
     * returned.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(PowerUnitAuditDAO.FIELDS, "power_unit_aud power_unit", "power_unit.audit_time >= ?", "power_unit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPowerUnitAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended range with an inclusive upper bound, the same condition obsolete deletes by.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(PowerUnitAuditDAO.FIELDS, "power_unit_aud power_unit", "power_unit.audit_time <= ?", "power_unit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPowerUnitAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Exact equality on audit_username. Under SQL rules, comparing with a null username never
     * matches, so no rows come back for null.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(PowerUnitAuditDAO.FIELDS, "power_unit_aud power_unit", "power_unit.audit_username = ?", "power_unit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPowerUnitAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Parameters are bound in the order the WHERE clause names them: username first, then start
     * and end times, both inclusive.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(PowerUnitAuditDAO.FIELDS, "power_unit_aud power_unit", "power_unit.audit_username = ? AND power_unit.audit_time >= ? AND power_unit.audit_time <= ?", "power_unit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPowerUnitAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

    /**
     * The id is matched against the power_unit_id column, the same value newPowerUnitAudit stores
     * through setId.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(PowerUnitAuditDAO.FIELDS, "power_unit_aud power_unit", "power_unit.power_unit_id = ?", "power_unit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPowerUnitAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

    /**
     * Combines the power unit id with the inclusive time window. Binding order must follow the
     * placeholders: id, start, end.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(PowerUnitAuditDAO.FIELDS, "power_unit_aud power_unit", "power_unit.power_unit_id = ? AND power_unit.audit_time >= ? AND power_unit.audit_time <= ?", "power_unit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPowerUnitAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }

    /**
     * The narrowest filter: power unit id, exact username and an inclusive time window, bound in
     * positions 1 to 4 in that order.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(PowerUnitAuditDAO.FIELDS, "power_unit_aud power_unit", "power_unit.power_unit_id = ? AND power_unit.audit_username = ? AND power_unit.audit_time >= ? AND power_unit.audit_time <= ?", "power_unit.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newPowerUnitAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Results come back newest first, like every other finder here.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }
}
