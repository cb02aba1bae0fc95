package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.EventSubscriptionPropertiesAudit;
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
 *  DAO definition for EventSubscriptionPropertiesAudit objects.
 */
public class EventSubscriptionPropertiesAuditDAO {

    /**
     * Column order here fixes the positions read by newEventSubscriptionPropertiesAudit;
     * reordering it would shift every field.
     */
    protected static final String FIELDS = " esp.audit_id ,esp.audit_time ,esp.audit_username ,esp.audit_business_context ,esp.audit_operation_type_id ,esp.property_id ,esp.event_subscription_id ,esp.name ,esp.value";

    //
    // Protected helpers
    //

    /**
     *  Convert to EventSubscriptionPropertiesAudit
     *  @param rset The JDBC ResultSet from which to get values
     *  @return A new EventSubscriptionPropertiesAudit initialized from the ResultSet
     *  @throws SQLException a SQL exception occurred
     */
    protected EventSubscriptionPropertiesAudit newEventSubscriptionPropertiesAudit(ResultSet rset) throws SQLException {
        // Reads columns 1 to 9 in the order given by FIELDS.
        EventSubscriptionPropertiesAudit newObject = new EventSubscriptionPropertiesAudit();
        newObject.setAuditId(rset.getInt(1));
        // Read as a timestamp so the time of day is kept, not just the date.
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        // Numeric columns read through getInt come back as 0 when they are NULL.
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setPropertyId(rset.getInt(6));
        newObject.setEventSubscriptionId(rset.getInt(7));
        // The name and value columns map to the propertyName and propertyValue fields.
        newObject.setPropertyName(rset.getString(8));
        newObject.setPropertyValue(rset.getString(9));
        return newObject;
    }

    /**
     * Fills the nine placeholders of the audit insert in column order; the audit id is passed in
     * separately, not taken from the value.
     */
    protected void bindEventSubscriptionProperties(PreparedStatement stmt, int auditId, EventSubscriptionPropertiesAudit value) throws SQLException {
        // auditId
        stmt.setInt(1, auditId);

        // auditTime
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());

        // auditUsername
        stmt.setString(3, value.getAuditUsername());

        // auditBusinessContext
        stmt.setString(4, value.getAuditBusinessContext());

        // auditOperationTypeId
        stmt.setInt(5, value.getAuditOperationTypeId());

        // propertyId
        stmt.setInt(6, value.getPropertyId());

        // eventSubscriptionId
        stmt.setInt(7, value.getEventSubscriptionId());

        // propertyName
        stmt.setString(8, value.getPropertyName());

        // propertyValue
        stmt.setString(9, value.getPropertyValue());

    }

    //
    // INSERT
    //

    /** 
     * Insert a audit record for EventSubscriptionProperties entity.
     * @param conn The JDBC connection to perform the query on
     * @param value An EventSubscriptionPropertiesAudit
     * @return The id value of the row in the database
     * @throws SQLException a SQL exception occurred
     */
    public int insert(Connection conn, final EventSubscriptionPropertiesAudit value) throws SQLException {

        // get next value for surrogate key
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        // insert statement
        new SqlUpdateStatementTemplate(conn) {
            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate#getSql()
             */
            protected String getSql() {
                // The column order must match the indexes bound in
                // bindEventSubscriptionProperties, 1 to 9.
                return " INSERT INTO event_subscription_propert_aud ("
                     + "    audit_id,"
                     + "    audit_time,"
                     + "    audit_username,"
                     + "    audit_business_context,"
                     + "    audit_operation_type_id,"
                     + "    property_id,"
                     + "    event_subscription_id,"
                     + "    name,"
                     + "    value "
                     + ") VALUES ("
                     + " ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate#bindParams(PreparedStatement)
             */
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Binds the id chosen above, which may be a new sequence value instead of
                // value.getAuditId().
                bindEventSubscriptionProperties(stmt, auditId, value);
            }

        }.update();

        // Returns the id actually written, so callers that relied on the sequence learn the new
        // key; the value object is not updated.
        return auditId;

    }


    //
    // DELETE
    //

    /** 
     * Delete a EventSubscriptionPropertiesAudit object representing a distinct row 
     * in the database identified by audit_id.
     * @param conn The JDBC connection to perform the query on
     * @param auditId the primary key value to use as the search argument
     * @throws SQLException a SQL exception occurred
     */
    public void delete(Connection conn, final int auditId) throws SQLException {

        // Removes at most one audit row; a missing id affects no rows and raises no error.
        new SqlUpdateStatementTemplate(conn) {
            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate#getSql()
             */
            protected String getSql() {
                // Filters on the primary key, audit_id.
                return " DELETE FROM event_subscription_propert_aud WHERE audit_id = ?";
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate#bindParams(PreparedStatement)
             */
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The only bound parameter is the audit id.
                stmt.setInt(1, auditId);
            }

        }.update();

    }


    /**
     * Delete all audit records with an audit time up to and including endTime.
     * @param conn The JDBC connection to perform the query on
     * @param endTime end java.util.Date time
     * @throws SQLException a SQL exception occurred
     */
    public void obsolete(Connection conn, final java.util.Date endTime) throws SQLException {

        // Purges by time, so every audit row stamped at or before endTime is removed in a single
        // statement.
        new SqlUpdateStatementTemplate(conn) {
            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate#getSql()
             */
            protected String getSql() {
                // Uses an inclusive bound: a row stamped exactly at endTime is also deleted.
                return " DELETE FROM event_subscription_propert_aud WHERE audit_time <= ?";
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate#bindParams(PreparedStatement)
             */
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The date is bound through the helper, the same way the audit time was written on
                // insert.
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

        }.update();

    }

    //
    // SELECT
    //

    /**
     * Find all Event Subscription Properties Audit
     * @param conn The JDBC connection to perform the query on
     * @param forUpdate Whether to lock the rows for update
     * @return Return an Collection of EventSubscriptionPropertiesAudit objects.
     * @throws SQLException a SQL exception occurred
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        // No where clause, so every audit row is returned, newest first.
        return new SqlSelectStatementTemplate(conn) {
            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getSql()
             */
            protected SqlStatement getSql() {
                // A null where clause means no filter; the order puts the latest audit time first.
                return new SqlStatement(FIELDS,
                                        "event_subscription_propert_aud esp",
                                        null, 
                                        "esp.audit_time DESC");
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getValueObject(ResultSet)
             */
            protected Object getValueObject(ResultSet rset) throws SQLException {
                // Qualified with the outer instance because the mapper is an instance method, not
                // static.
                return EventSubscriptionPropertiesAuditDAO.this.newEventSubscriptionPropertiesAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find all Event Subscription Properties Audit
     * @param conn The JDBC connection to perform the query on
     * @return Return an Collection of EventSubscriptionPropertiesAudit objects.
     * @throws SQLException a SQL exception occurred
     */
    public Collection findAll(Connection conn) throws SQLException {
        // Never locks rows.
        return findAll(conn, false);
    }

    /** 
     * Find a specific distinct row in the database identified by audit_id.
     * @param conn The JDBC connection to perform the query on
     * @param forUpdate Whether to lock the rows for update
     * @param auditId primary key value to use as the search argument
     * @return A EventSubscriptionPropertiesAudit object.
     * @throws SQLException a SQL exception occurred
     */
    private EventSubscriptionPropertiesAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        // audit_id is the key, so at most one row is expected; the ordering has no effect on a
        // single result.
        return (EventSubscriptionPropertiesAudit)new SqlSelectStatementTemplate(conn) {
            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getSql()
             */
            protected SqlStatement getSql() {
                // The order clause is kept only to share the layout of the other finders.
                return new SqlStatement(FIELDS,
                                        "event_subscription_propert_aud esp",
                                        "esp.audit_id = ?", 
                                        "esp.audit_time DESC");
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#bindParams(PreparedStatement)
             */
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Binds the single key placeholder.
                stmt.setInt(1, auditId);
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getValueObject(ResultSet)
             */
            protected Object getValueObject(ResultSet rset) throws SQLException {
                // Maps the row through the outer DAO's mapper.
                return EventSubscriptionPropertiesAuditDAO.this.newEventSubscriptionPropertiesAudit(rset);
            }

        }.selectOne(forUpdate);
    }

    /** 
     * Find a specific distinct row in the database identified by audit_id.
     * @param conn The JDBC connection to perform the query on
     * @param auditId primary key value to use as the search argument
     * @return A EventSubscriptionPropertiesAudit object.
     * @throws SQLException a SQL exception occurred
     */
    public EventSubscriptionPropertiesAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        // Unlocked lookup by audit id.
        return findByAuditId(conn, false, auditId);
    }


    /**
     * Find Event Subscription Properties Audit by Time
     * @param conn The JDBC connection to perform the query on
     * @param forUpdate Whether to lock the rows for update
     * @param startTime start java.util.Date time
     * @param endTime end java.util.Date time
     * @return Return an Collection of EventSubscriptionPropertiesAudit objects.
     * @throws SQLException a SQL exception occurred
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
        // Both ends of the range are inclusive; if startTime is after endTime, nothing is
        // returned.
        return new SqlSelectStatementTemplate(conn) {
            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getSql()
             */
            protected SqlStatement getSql() {
                // Rows matching the range come back newest first.
                return new SqlStatement(FIELDS,
                                        "event_subscription_propert_aud esp",
                                        "esp.audit_time >= ? AND esp.audit_time <= ?",
                                        "esp.audit_time DESC");
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#bindParams(PreparedStatement)
             */
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Parameter 1 is the lower bound and parameter 2 the upper bound, matching the >=
                // then <= order.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getValueObject(ResultSet)
             */
            protected Object getValueObject(ResultSet rset) throws SQLException {
                // Uses the shared positional mapper.
                return EventSubscriptionPropertiesAuditDAO.this.newEventSubscriptionPropertiesAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find Event Subscription Properties Audit by Time
     * @param conn The JDBC connection to perform the query on
     * @param startTime start java.util.Date time
     * @param endTime end java.util.Date time
     * @return Return an Collection of EventSubscriptionPropertiesAudit objects.
     * @throws SQLException a SQL exception occurred
     */
    public Collection findByTime(Connection conn, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
        // Unlocked time range query.
        return findByTime(conn, false, startTime, endTime);
    }


    /**
     * Find Event Subscription Properties Audit by Start Time
     * @param conn The JDBC connection to perform the query on
     * @param forUpdate Whether to lock the rows for update
     * @param startTime start java.util.Date time
     * @return Return an Collection of EventSubscriptionPropertiesAudit objects.
     * @throws SQLException a SQL exception occurred
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final java.util.Date startTime) throws SQLException {
        // Open-ended range: every row from startTime onward, including startTime itself.
        return new SqlSelectStatementTemplate(conn) {
            /**
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getSql()
             */
            protected SqlStatement getSql() {
                // Newest rows come first.
                return new SqlStatement(FIELDS,
                                        "event_subscription_propert_aud esp",
                                        "esp.audit_time >= ?",
                                        "esp.audit_time DESC");
            }

            /**
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#bindParams(PreparedStatement)
             */
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Only the inclusive lower bound is bound.
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            /**
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getValueObject(ResultSet)
             */
            protected Object getValueObject(ResultSet rset) throws SQLException {
                // Uses the shared positional mapper.
                return EventSubscriptionPropertiesAuditDAO.this.newEventSubscriptionPropertiesAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find Event Subscription Properties Audit by Start Time
     * @param conn The JDBC connection to perform the query on
     * @param startTime start java.util.Date time
     * @return Return an Collection of EventSubscriptionPropertiesAudit objects.
     * @throws SQLException a SQL exception occurred
     */
    public Collection findByStartTime(Connection conn, final java.util.Date startTime) throws SQLException {
        // Unlocked query.
        return findByStartTime(conn, false, startTime);
    }


    /**
     * Find Event Subscription Properties Audit by End Time
     * @param conn The JDBC connection to perform the query on
     * @param forUpdate Whether to lock the rows for update
     * @param endTime end java.util.Date time
     * @return Return an Collection of EventSubscriptionPropertiesAudit objects.
     * @throws SQLException a SQL exception occurred
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final java.util.Date endTime) throws SQLException {
        // Open-ended range: every row up to and including endTime, the same set that obsolete
        // would delete.
        return new SqlSelectStatementTemplate(conn) {
            /**
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getSql()
             */
            protected SqlStatement getSql() {
                // Newest rows come first.
                return new SqlStatement(FIELDS,
                                        "event_subscription_propert_aud esp",
                                        "esp.audit_time <= ?",
                                        "esp.audit_time DESC");
            }

            /**
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#bindParams(PreparedStatement)
             */
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Only the inclusive upper bound is bound.
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            /**
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getValueObject(ResultSet)
             */
            protected Object getValueObject(ResultSet rset) throws SQLException {
                // Uses the shared positional mapper.
                return EventSubscriptionPropertiesAuditDAO.this.newEventSubscriptionPropertiesAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find Event Subscription Properties Audit by End Time
     * @param conn The JDBC connection to perform the query on
     * @param endTime end java.util.Date time
     * @return Return an Collection of EventSubscriptionPropertiesAudit objects.
     * @throws SQLException a SQL exception occurred
     */
    public Collection findByEndTime(Connection conn, final java.util.Date endTime) throws SQLException {
        // Unlocked query.
        return findByEndTime(conn, false, endTime);
    }


    /**
     * Find Event Subscription Properties Audit by User Name
     * @param conn The JDBC connection to perform the query on
     * @param forUpdate Whether to lock the rows for update
     * @param username user name
     * @return Return an Collection of EventSubscriptionPropertiesAudit objects.
     * @throws SQLException a SQL exception occurred
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final java.lang.String username) throws SQLException {
        // The user name must match exactly; with standard SQL equality a null name matches no
        // rows.
        return new SqlSelectStatementTemplate(conn) {
            /**
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getSql()
             */
            protected SqlStatement getSql() {
                // Newest rows come first.
                return new SqlStatement(FIELDS,
                                        "event_subscription_propert_aud esp",
                                        "esp.audit_username = ?",
                                        "esp.audit_time DESC");
            }

            /**
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#bindParams(PreparedStatement)
             */
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The only bound parameter is the user name.
                stmt.setString(1, username);
            }

            /**
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getValueObject(ResultSet)
             */
            protected Object getValueObject(ResultSet rset) throws SQLException {
                // Uses the shared positional mapper.
                return EventSubscriptionPropertiesAuditDAO.this.newEventSubscriptionPropertiesAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find Event Subscription Properties Audit by User Name.
     * @param conn The JDBC connection to perform the query on
     * @param username user name
     * @return Return an Collection of EventSubscriptionPropertiesAudit objects.
     * @throws SQLException a SQL exception occurred
     */
    public Collection findByUserName(Connection conn, final java.lang.String username) throws SQLException {
        // Unlocked query.
        return findByUserName(conn, false, username);
    }


    /**
     * Find Event Subscription Properties Audit by User Name and Time
     * @param conn The JDBC connection to perform the query on
     * @param forUpdate Whether to lock the rows for update
     * @param username user name
     * @param startTime start java.util.Date time
     * @param endTime end java.util.Date time
     * @return Return an Collection of EventSubscriptionPropertiesAudit objects.
     * @throws SQLException a SQL exception occurred
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final java.lang.String username, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
        // Combines the exact user match with the inclusive time range.
        return new SqlSelectStatementTemplate(conn) {
            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getSql()
             */
            protected SqlStatement getSql() {
                // The placeholder order is user name, then start time, then end time.
                return new SqlStatement(FIELDS,
                                        "event_subscription_propert_aud esp",
                                        "esp.audit_username = ? AND esp.audit_time >= ? AND esp.audit_time <= ?",
                                        "esp.audit_time DESC");
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#bindParams(PreparedStatement)
             */
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Binding indexes 1 to 3 follow the placeholder order in the where clause.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getValueObject(ResultSet)
             */
            protected Object getValueObject(ResultSet rset) throws SQLException {
                // Uses the shared positional mapper.
                return EventSubscriptionPropertiesAuditDAO.this.newEventSubscriptionPropertiesAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find Event Subscription Properties Audit by User Name and Time
     * @param conn The JDBC connection to perform the query on
     * @param username user name
     * @param startTime start java.util.Date time
     * @param endTime end java.util.Date time
     * @return Return an Collection of EventSubscriptionPropertiesAudit objects.
     * @throws SQLException a SQL exception occurred
     */
    public Collection findByUserNameAndTime(Connection conn, final java.lang.String username, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
        // Unlocked query.
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
