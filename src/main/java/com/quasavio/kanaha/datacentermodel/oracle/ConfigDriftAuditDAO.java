/*
 * Reads and writes rows of config_drift_aud, where each row records who changed a configuration
 * drift entry, when and with which operation, together with a snapshot of that entry's fields.
 * Writes subclass SqlUpdateStatementTemplate: insert binds all eighteen columns through
 * bindConfigDrift and returns the audit id it stored, delete removes one audit id, and obsolete
 * removes everything at or before a cutoff time. Every finder shares the FIELDS column list and
 * the positional mapper newConfigDriftAudit and sorts by audit_time descending. FIELDS, that
 * mapper, the insert column list and bindConfigDrift must therefore keep one column order. Each
 * public finder delegates to a private variant with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ConfigDriftAudit;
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
 * This class provides the access capability to query and manipulate the config_drift_aud table.
 *
 */
public class ConfigDriftAuditDAO {

    /**
     * The eighteen columns in the order newConfigDriftAudit reads them. The cd prefix matches the
     * "config_drift_aud cd" alias every finder uses, and the leading space keeps the text apart
     * from whatever SqlStatement places before it.
     */
    protected static final String FIELDS = " cd.audit_id "
                                         + ",cd.audit_time "
                                         + ",cd.audit_username "
                                         + ",cd.audit_business_context "
                                         + ",cd.audit_operation_type_id "
                                         + ",cd.config_drift_id "
                                         + ",cd.discovery_id "
                                         + ",cd.created "
                                         + ",cd.last_updated "
                                         + ",cd.drift_action "
                                         + ",cd.discovery_state "
                                         + ",cd.device_id "
                                         + ",cd.parent_object_id "
                                         + ",cd.object_id "
                                         + ",cd.object_type "
                                         + ",cd.attribute_name "
                                         + ",cd.attribute_type "
                                         + ",cd.new_value";
    /**
     * Default constructor
     */
    public ConfigDriftAuditDAO() {
    }

    /**
     * Reads positions 1 through 18 through a post-incremented counter, so inserting, removing or
     * reordering a setter call shifts every later column. Any such change must be mirrored in
     * FIELDS. The device, parent object and object ids are read through
     * SqlStatementHelper.getInteger, unlike the other numeric columns, which use getInt.
     */
    protected ConfigDriftAudit newConfigDriftAudit(ResultSet rset) throws SQLException {
        ConfigDriftAudit newObject = new ConfigDriftAudit();
        int i = 1;
        newObject.setAuditId(rset.getInt(i++));
        newObject.setAuditTime(rset.getTimestamp(i++));
        newObject.setAuditUsername(rset.getString(i++));
        newObject.setAuditBusinessContext(rset.getString(i++));
        newObject.setAuditOperationTypeId(rset.getInt(i++));
        newObject.setConfigDriftId(rset.getInt(i++));
        newObject.setDiscoveryId(rset.getInt(i++));
        newObject.setCreated(rset.getTimestamp(i++));
        newObject.setLastUpdated(rset.getTimestamp(i++));
        newObject.setDriftAction(rset.getInt(i++));
        newObject.setDiscoveryState(rset.getInt(i++));
        newObject.setDeviceId(SqlStatementHelper.getInteger(rset,i++));
        newObject.setParentObjectId(SqlStatementHelper.getInteger(rset,i++));
        newObject.setObjectId(SqlStatementHelper.getInteger(rset,i++));
        newObject.setObjectType(rset.getString(i++));
        newObject.setAttributeName(rset.getString(i++));
        newObject.setAttributeType(rset.getString(i++));
        newObject.setNewValue(rset.getString(i++));
        return newObject;
    }

    /**
     * Binds positions 1 through 18 in the column order of the INSERT in insert. Position 1 takes
     * the auditId argument rather than the value's own id, so the id chosen in insert is the one
     * stored. The device, parent object and object ids go through SqlStatementHelper.setInteger,
     * matching how they are read back.
     */
    protected void bindConfigDrift(PreparedStatement stmt, int auditId, ConfigDriftAudit value) throws SQLException {
        int i = 1;
        stmt.setInt(i++, auditId);
        SqlStatementHelper.setDate(stmt, i++, value.getAuditTime());
        stmt.setString(i++, value.getAuditUsername());
        stmt.setString(i++, value.getAuditBusinessContext());
        stmt.setInt(i++, value.getAuditOperationTypeId());
        stmt.setInt(i++, value.getConfigDriftId());
        stmt.setInt(i++, value.getDiscoveryId());
        SqlStatementHelper.setDate(stmt, i++, value.getCreated());
        SqlStatementHelper.setDate(stmt, i++, value.getLastUpdated());
        stmt.setInt(i++, value.getDriftAction());
        stmt.setInt(i++, value.getDiscoveryState());
        SqlStatementHelper.setInteger(stmt,i++, value.getDeviceId());
        SqlStatementHelper.setInteger(stmt,i++, value.getParentObjectId());
        SqlStatementHelper.setInteger(stmt,i++, value.getObjectId());
        stmt.setString(i++, value.getObjectType());
        stmt.setString(i++, value.getAttributeName());
        stmt.setString(i++, value.getAttributeType());
        stmt.setString(i++, value.getNewValue());
    }

    /**
     * <p>
     * Insert audit information of configdrift into the table.
     * </p>
     */
    public int insert(Connection conn, final ConfigDriftAudit value) throws SQLException {

        // A non-negative id already on the value is kept, including 0, and only a negative id
        // draws the next sq_audit_id value. For example, getAuditId() returning 17 stores 17,
        // while -1 takes a fresh id from the sequence.
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() :  DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return " INSERT INTO config_drift_aud ("
                		+ "    audit_id,"
                		+ "    audit_time,"
                		+ "    audit_username,"
                		+ "    audit_business_context,"
                		+ "    audit_operation_type_id,"
                		+ "    config_drift_id,"
                		+ "    discovery_id,"
                		+ "    created,"
                		+ "    last_updated,"
                		+ "    drift_action,"
                		+ "    discovery_state,"
                		+ "    device_id,"
                		+ "    parent_object_id,"
                		+ "    object_id,"
                		+ "    object_type,"
                		+ "    attribute_name,"
                		+ "    attribute_type,"
                		+ "    new_value"
                		+ " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindConfigDrift(stmt, auditId, value);
            }

        }.update();
        // Returns the id actually written, which is the only way a caller learns an id drawn from
        // the sequence.
        return auditId;
    }

    /**
     * <p>
     * Delete a row from config_drift_aud table
     * </p>
     */
    public void delete(Connection conn, final int auditId) throws SQLException {

        // Deletes by audit id only. An id with no row deletes nothing, and this code raises no
        // error for that case.
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return " DELETE FROM config_drift_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 1;
                stmt.setInt(i++, auditId);
            }

        }.update();
    }

    /**
     * Delete obsolete audit entries.
     * 
     * @param conn connection
     * @param endTime end time to indicate the end point of obsolete audit entries. The audit entries with audit time up to and including this time point will be removed.
     * @throws SQLException
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        // The cutoff is inclusive: with endTime at 12:00, rows stamped 12:00 or earlier are
        // removed and a row at 12:01 stays. This is the same filter findByEndTime uses, so listing
        // with the same endTime shows exactly what this would delete at that moment.
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return " DELETE FROM config_drift_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

        }.update();
    }

    /**
     * No where clause and no bindParams override, so every row in the table comes back, newest
     * audit_time first. An empty table gives an empty collection rather than null.
     */
    private Collection findAll(final Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "config_drift_aud cd", null, "cd.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newConfigDriftAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Find all the audit information order by time in descending order
     * 
     * @param conn
     * @return a Collection of ConfigDriftAudit objects.
     * @throws SQLException
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Same lookup shape as the other finders but fetched with selectOne, so the caller gets a
     * single ConfigDriftAudit or whatever selectOne yields when the id has no row.
     */
    private ConfigDriftAudit findByAuditId(final Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (ConfigDriftAudit) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // The concatenation produces the same "config_drift_aud cd" from clause as the
                // other finders, keeping the cd prefix in FIELDS valid.
                return new SqlStatement(FIELDS, "config_drift_aud " + "cd", "cd.audit_id = ?", "cd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newConfigDriftAudit(rset);
            }

        }.selectOne(forUpdate);
    }

    /**
     * Find audit information with the given audit id.
     * 
     * @param conn
     * @param auditId audit Id
     * @return ConfigDriftAudit
     * @throws SQLException
     */
    public ConfigDriftAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive and bound in order, start at position 1 and end at position 2. A
     * window of 10:00 to 11:00 returns rows stamped exactly 10:00 and 11:00. Passing a start later
     * than the end matches no rows.
     */
    private Collection findByTime(final Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "config_drift_aud cd", "cd.audit_time >= ? AND cd.audit_time <= ?", "cd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newConfigDriftAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Find audit information within the time period.
     * 
     * @param conn
     * @param startTime period start time
     * @param endTime period end time
     * @return a Collection of ConfigDriftAudit objects.
     * @throws SQLException
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Only a lower bound, inclusive, so every row stamped at or after startTime is returned,
     * newest first.
     */
    private Collection findByStartTime(final Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "config_drift_aud cd", "cd.audit_time >= ?", "cd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newConfigDriftAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Find audit information with the given start time.
     * 
     * @param conn
     * @param startTime period start time
     * @return a Collection of ConfigDriftAudit objects.
     * @throws SQLException
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Only an upper bound, inclusive, matching the delete condition in obsolete.
     */
    private Collection findByEndTime(final Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "config_drift_aud cd", "cd.audit_time <= ?", "cd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newConfigDriftAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Find audit information with the given end time
     * 
     * @param conn
     * @param endTime period end time
     * @return a Collection of ConfigDriftAudit objects.
     * @throws SQLException
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Exact equality on audit_username, so the match is against the name exactly as stored, with
     * no pattern matching.
     */
    private Collection findByUserName(final Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "config_drift_aud cd", "cd.audit_username = ?", "cd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newConfigDriftAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Find audit information with the given username.
     * 
     * @param conn
     * @param username
     * @return a Collection of ConfigDriftAudit objects.
     * @throws SQLException
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username filter with the inclusive time window. The three placeholders are
     * bound as username, start and end, in that order.
     */
    private Collection findByUserNameAndTime(final Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // All three conditions must hold, so a row from the right user outside the window,
                // or inside the window from another user, is left out.
                return new SqlStatement(FIELDS, "config_drift_aud cd", "cd.audit_username = ? AND cd.audit_time >= ? AND cd.audit_time <= ?", "cd.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newConfigDriftAudit(rset);
            }

        }.select(forUpdate);
    }

    /**
     * Find audit information with the given username within the time period.
     * 
     * @param conn
     * @param username
     * @param startTime period start time
     * @param endTime period end time
     * @return a Collection of ConfigDriftAudit objects.
     * @throws SQLException
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }


}
