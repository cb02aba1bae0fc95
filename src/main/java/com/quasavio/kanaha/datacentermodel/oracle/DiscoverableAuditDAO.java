/*
 * Reads and writes rows of the discoverable_aud audit table, mapping each row to a
 * DiscoverableAudit. Every public finder calls a private overload with forUpdate set to false;
 * that overload builds an anonymous SqlSelectStatementTemplate whose SQL selects the shared FIELDS
 * list from the table aliased as discoverable, binds the query values and turns each row into an
 * object through newDiscoverableAudit. insert picks or draws an audit id and writes one row,
 * delete removes one row by audit id, and obsolete purges rows by time. All finders with a time
 * order return the newest rows first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DiscoverableAudit;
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
 * Data access object (DAO) for table 'discoverable_aud'
 */
public class DiscoverableAuditDAO {
    /**
     * The order of these nine columns sets the positions 1 to 9 that newDiscoverableAudit reads,
     * so adding, removing or reordering a column here means changing the index reads there too.
     */
    protected static final String FIELDS = " discoverable.audit_id "
        + ",discoverable.audit_time "
        + ",discoverable.audit_username "
        + ",discoverable.audit_business_context "
        + ",discoverable.audit_operation_type_id "
        + ",discoverable.id "
        + ",discoverable.new_discovered "
        + ",discoverable.type_id "
        + ",discoverable.discovered_time";

    /**
     * Create new DiscoverableAudit object from a ResutSet.
     * 
     * @param rset ResultSet that contains a row
     * @return new DiscoverableAudit object with the contained data
     */
    protected DiscoverableAudit newDiscoverableAudit(ResultSet rset) throws SQLException {
        DiscoverableAudit newObject = new DiscoverableAudit();

        // Values are read by position, not by name, so each index must match the column at the
        // same place in FIELDS.
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        // new_discovered is read through SqlStatementHelper instead of rset.getBoolean, so how the
        // flag is stored in the column is decided by that helper, and setBoolean in
        // bindDiscoverable must use the same rule.
        newObject.setNewDiscovered(SqlStatementHelper.getBoolean(rset, 7));
        // The type_id column is loaded into the objectTypeId property.
        newObject.setObjectTypeId(rset.getInt(8));
        newObject.setDiscoveredTime(rset.getTimestamp(9));

        return newObject;
    }

    /**
     * Set value object in SQL statement.
     * 
     * @param stmt SQL statement as prepared statement
     * @param auditId audit id of the entity
     * @param value the value object
     * @throws SQLException
     */
    protected void bindDiscoverable(PreparedStatement stmt, int auditId, DiscoverableAudit value) throws SQLException {
        // The audit id comes from the parameter rather than from value, so insert can bind an id
        // drawn from the sequence while value still holds its negative id.
        stmt.setInt(1, auditId);
        // The audit time is taken from value as given, not stamped with the current time, so the
        // caller must set it before insert.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        SqlStatementHelper.setBoolean(stmt, 7, value.isNewDiscovered());
        stmt.setInt(8, value.getObjectTypeId());
        SqlStatementHelper.setDate(stmt, 9, value.getDiscoveredTime());
    }

    /**
     * Insert new entity.
     * 
     * @param conn JDBC Connection
     * @param value DiscoverableAudit object
     * @return key of new entity
     * @throws SQLException
     */
    public int insert(Connection conn, final DiscoverableAudit value) throws SQLException {
        // A non-negative id is kept as given, so an id of 0 is stored as 0; only a negative id,
        // such as -1, draws the next number from sq_audit_id. The chosen id is returned but not
        // written back into value.
        final int auditId = (value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id"));

        // insert new entity
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // The nine columns are listed in the same order that bindDiscoverable fills
                // placeholders 1 to 9; changing one requires changing the other.
                return " INSERT INTO discoverable_aud ("
                    + "    audit_id,"
                    + "    audit_time,"
                    + "    audit_username,"
                    + "    audit_business_context,"
                    + "    audit_operation_type_id,"
                    + "    id,"
                    + "    new_discovered,"
                    + "    type_id,"
                    + "    discovered_time"
                    + " ) VALUES ("
                    + " ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Binds the auditId chosen above, captured as a final local so the anonymous class
                // can use it.
                bindDiscoverable(stmt, auditId, value);
            }
        }.update();

        // return key of new entity
        return auditId;
    }

    /**
     * Deletes the single audit row with this audit_id; an id with no row matches nothing.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM discoverable_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges every audit row whose audit_time is at or before endTime; the bound is inclusive, so
     * a row stamped exactly at endTime is also removed.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM discoverable_aud WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Find all DiscoverableAudit entities.
     * 
     * @param conn JDBC Connection
     * @return Collection of all entities
     * @throws SQLException
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        // find all entities
        return new SqlSelectStatementTemplate(conn) {
            // The null where part leaves the rows unfiltered, and the order lists the newest
            // audit_time first.
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                    "discoverable_aud discoverable",
                    null,
                    "discoverable.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverableAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find all DiscoverableAudit entities.
     * 
     * @param conn JDBC Connection
     * @return Collection of all entities
     * @throws SQLException
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Find unique DiscoverableAudit entity by fields 'audit_id'.
     * 
     * @param conn JDBC Connection
     * @param auditId unique field 'audit_id'
     * @return new DiscoverableAudit object with the contained data
     * @throws SQLException
     */
    private DiscoverableAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        // selectOne yields one mapped row, cast here to DiscoverableAudit; the audit_id filter
        // selects at most the row with that key.
        return (DiscoverableAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                    "discoverable_aud discoverable",
                    "discoverable.audit_id = ?",
                    "discoverable.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverableAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Find unique DiscoverableAudit entity by fields 'audit_id'.
     * 
     * @param conn JDBC Connection
     * @param auditId unique field 'audit_id'
     * @return new DiscoverableAudit object with the contained data
     * @throws SQLException
     */
    public DiscoverableAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Both bounds are inclusive: with a start of 10:00 and an end of 11:00, rows
                // stamped exactly 10:00 or 11:00 are returned.
                return new SqlStatement(FIELDS,
                    "discoverable_aud discoverable",
                    "discoverable.audit_time >= ? AND discoverable.audit_time <= ?",
                    "discoverable.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // startTime fills the first placeholder and endTime the second, matching the order
                // of the conditions in the where part.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverableAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

        private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Only a lower bound is applied, so every row from startTime onward is returned,
                // newest first.
                return new SqlStatement(FIELDS,
                    "discoverable_aud discoverable",
                    "discoverable.audit_time >= ?",
                    "discoverable.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverableAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // This is the same condition obsolete deletes by, so findByEndTime with a given
                // time lists exactly the rows that obsolete with that time would remove.
                return new SqlStatement(FIELDS,
                    "discoverable_aud discoverable",
                    "discoverable.audit_time <= ?",
                    "discoverable.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverableAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The user name must match exactly as stored; no pattern matching is done.
                return new SqlStatement(FIELDS,
                    "discoverable_aud discoverable",
                    "discoverable.audit_username = ?",
                    "discoverable.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverableAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime,
            final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Combines the user name filter with the inclusive time range of findByTime,
                // giving three placeholders in the order user name, start, end.
                return new SqlStatement(FIELDS,
                    "discoverable_aud discoverable",
                    "discoverable.audit_username = ? AND discoverable.audit_time >= ? AND discoverable.audit_time <= ?",
                    "discoverable.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The bind order must follow the placeholders in the where part: user name first,
                // then startTime and endTime.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverableAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
