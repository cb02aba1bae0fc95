/*
 * Reads and writes rows of the event_subscription table as EventSubscription objects, implementing
 * the EventSubscriptionDAO interface from the dao package. Each finder builds an anonymous
 * SqlSelectStatementTemplate that supplies a select list, a from clause, a where clause and an
 * ordering. It binds its placeholders and passes each row to newEventSubscription, so every query
 * must list the seven columns in the order that method reads them. Writes go through
 * SqlUpdateStatementTemplate: insert and update bind the row with bindEntity, and insert, update
 * and delete also write a snapshot row to event_subscription_AUD through bindEntityAudit when
 * AuditScope reports the table auditable. Each private finder takes a forUpdate flag that reaches
 * select or selectOne, and its public overload always passes false; every method works on the
 * Connection the caller passes in.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.EventSubscription;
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

public class EventSubscriptionDAO implements com.quasavio.kanaha.datacentermodel.dao.EventSubscriptionDAO
{
    /**
     * Builds one EventSubscription from the current row by column position: 1 id, 2 consumer id, 3
     * name, 4 paused, 5 use-on-event, 6 created time, 7 used number. It is public and static so
     * other code can reuse it, and any select handed to it must keep exactly this column order.
     * The two flag columns are read through SqlStatementHelper.getBoolean rather than
     * ResultSet.getBoolean, so the stored representation is whatever that helper expects.
     */
    public static EventSubscription newEventSubscription (ResultSet rset) throws SQLException
    {
            EventSubscription newObject = new EventSubscription ();
            newObject.setId(rset.getInt(1));
            newObject.setEventConsumerId(rset.getInt(2));
            newObject.setName(rset.getString(3));
            newObject.setPaused(SqlStatementHelper.getBoolean(rset, 4));
            newObject.setUsingOnEvent(SqlStatementHelper.getBoolean(rset, 5));
            newObject.setCreatedTime(rset.getTimestamp(6));
            newObject.setUsedNumber(rset.getInt(7));

        return newObject;
    }

    /**
     * Looks up the single row whose event_subscription_id equals id, and casts the object that
     * selectOne returns to EventSubscription.
     */
    private EventSubscription findByPrimaryKey (Connection conn, final boolean forUpdate, 
                                                      final int id)
        throws SQLException
    {

        return (EventSubscription)new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // The four SqlStatement arguments are the select list, the from clause, the where
                // clause and the ordering; null here means no ordering, since the key matches at
                // most one row.
                return new SqlStatement(
                    "a1.event_subscription_id, a1.event_consumer_id, a1.name, a1.is_paused, a1.use_on_event, a1.created_time, a1.used_number",
                    "event_subscription a1",
                    "a1.event_subscription_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                stmt.setInt(1, id);
            }

            protected Object getValueObject (ResultSet rset)
                throws SQLException
            {
                return EventSubscriptionDAO.newEventSubscription(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Find a EventSubscription by primary key.
     */    
    public EventSubscription findByPrimaryKey (Connection conn, final int id)
        throws SQLException
    {
        // Public key lookup; the forUpdate flag is always false on this path.
        return findByPrimaryKey (conn, false, id);
    }

    /**
     * Same single-row lookup as the key finder, but it matches the name column exactly instead of
     * the id.
     */
    private EventSubscription findByName (Connection conn, final boolean forUpdate, 
                                                      final String name)
        throws SQLException
    {

        return (EventSubscription)new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.event_subscription_id, a1.event_consumer_id, a1.name, a1.is_paused, a1.use_on_event, a1.created_time, a1.used_number",
                    "event_subscription a1",
                    "a1.name = ?", null);
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                stmt.setString(1, name);
            }

            protected Object getValueObject (ResultSet rset)
                throws SQLException
            {
                return EventSubscriptionDAO.newEventSubscription(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Find a EventSubscription by parameter (name).
     */    
    public EventSubscription findByName (Connection conn, final  String name)
        throws SQLException
    {
        // Public name lookup; the forUpdate flag is always false on this path.
        return findByName (conn, false,  name);
    }

    /**
     * Returns every subscription, ordered by event_subscription_id. The where clause is an empty
     * string because there is no filter, and there is no bindParams override because the query has
     * no placeholders.
     */
    private Collection findAll (Connection conn, final boolean forUpdate)
        throws SQLException
    {

        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.event_subscription_id, a1.event_consumer_id, a1.name, a1.is_paused, a1.use_on_event, a1.created_time, a1.used_number",
                    "event_subscription a1",
                    "", 
                    "a1.event_subscription_id");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return EventSubscriptionDAO.newEventSubscription(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll (Connection conn)
        throws SQLException
    {
        return findAll (conn, false);
    }

    /**
     * Joins a filter-expression parameter to its expression and then to the owning subscription.
     * It returns the subscriptions that have a parameter with value param on an expression of type
     * typeId. The query has no DISTINCT, so a subscription with two matching parameter rows
     * appears twice in the collection.
     */
    private Collection findByFilterXprTypeAndParamValue (Connection conn, final boolean forUpdate, 
                                                      final String param, final int typeId)
        throws SQLException
    {

        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a3.event_subscription_id, a3.event_consumer_id, a3.name, a3.is_paused, a3.use_on_event, a3.created_time, a3.used_number",
                    "event_filter_xpr_param a1, event_filter_xpr a2, event_subscription a3",
                    "a1.param_value = ? AND a1.event_filter_xpr_id = a2.event_filter_xpr_id AND a2.event_filter_xpr_type_id = ? AND a2.event_subscription_id = a3.event_subscription_id", 
                    null);
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                // Binding order follows the placeholders in the where clause: the parameter value
                // first, then the expression type id.
                stmt.setString(1, param);
                stmt.setInt(2, typeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return EventSubscriptionDAO.newEventSubscription(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find matched EventSubscriptions by search parameters.
     */
    public Collection findByFilterXprTypeAndParamValue (Connection conn, final String param, final int typeId)
        throws SQLException
    { 
        return findByFilterXprTypeAndParamValue (conn, false, param, typeId);
    }

    /**
     * Finds subscriptions through their rows in event_subscription_properties. The property name
     * must match exactly, while the value is compared with LIKE, so propertyValue is a pattern:
     * for example "web%" matches "web01" and "webfarm", and a value with no % or _ matches only
     * itself.
     */
    private Collection findByPropertyNameAndValue (Connection conn, final boolean forUpdate, 
                                                      final String propertyName, final String propertyValue)
        throws SQLException
    {

        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "es.event_subscription_id, es.event_consumer_id, es.name, es.is_paused, es.use_on_event, es.created_time, es.used_number",
                    "event_subscription es, event_subscription_properties esp ",
                    "es.event_subscription_id = esp.event_subscription_id AND esp.name = ? AND esp.value LIKE ?", 
                    null);
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                stmt.setString(1, propertyName);
                stmt.setString(2, propertyValue);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return EventSubscriptionDAO.newEventSubscription(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find matched EventSubscriptions by propety name and pattern of property value.
     */
    public Collection findByPropertyNameAndValue (Connection conn, final String propertyName,
                                                  final String propertyValue)
        throws SQLException
    {
        return findByPropertyNameAndValue (conn, false, propertyName, propertyValue);
    }

    /**
     * Binds the six data columns to positions 1 to 6 and the id to position 7. That layout fits
     * both the INSERT, whose column list ends with event_subscription_id, and the UPDATE, whose
     * WHERE placeholder comes last. It returns 7, the number of parameters bound, and takes the id
     * as a separate argument rather than reading it from value.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, EventSubscription value)
        throws SQLException
    {
            stmt.setInt(1, value.getEventConsumerId());
            stmt.setString(2, value.getName());
            SqlStatementHelper.setBoolean(stmt, 3, value.isPaused());
            SqlStatementHelper.setBoolean(stmt, 4, value.isUsingOnEvent());
            SqlStatementHelper.setDate  (stmt, 5, value.getCreatedTime());
            stmt.setInt(6, value.getUsedNumber());
            stmt.setInt(7, id);

        return 7;
    }

    /**
     * Fills the twelve placeholders of the event_subscription_AUD insert. Positions 1 to 5 hold
     * the audit record itself: the audit id, the current time, the user from AuditManager, a fixed
     * business-context text and the operation type. Positions 6 to 12 copy all seven fields of
     * value, so the audit row is a full snapshot of the subscription.
     */
    static protected void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, EventSubscription  value)
        throws SQLException
    {
            stmt.setInt                 (1, auditOperationId);
            SqlStatementHelper.setDate  (stmt, 2, new Date());
            stmt.setString              (3, AuditManager.getAuditUserName());
            stmt.setString              (4, "No business context");
            stmt.setInt                 (5, auditOperationTypeId);
            stmt.setInt                 (6, value.getId());
            stmt.setInt                 (7, value.getEventConsumerId());
            stmt.setString              (8, value.getName());
            SqlStatementHelper.setBoolean(stmt, 9, value.isPaused());
            SqlStatementHelper.setBoolean (stmt, 10, value.isUsingOnEvent());
            SqlStatementHelper.setDate  (stmt, 11, value.getCreatedTime());
            stmt.setInt                 (12, value.getUsedNumber());
    }

    /**
     * Insert a new row in the event_subscription table.
     */
    public static void insertEntity(Connection conn, final EventSubscription value)
        throws SQLException
    {  
        // Writes the row with whatever id value already holds; no id is assigned here, which is
        // why insert sets it first.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return "INSERT INTO event_subscription (event_consumer_id, name, is_paused, use_on_event, created_time, used_number, event_subscription_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit row is written only after the main insert has run, and with the same value, so
        // it records exactly what was stored; the trailing 1 is passed to AuditScope as given.
        if(AuditScope.isTableAuditable(conn, "event_subscription", 1))
        {
			// Each audit row draws a fresh id from the sq_audit_id sequence.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

            new SqlUpdateStatementTemplate(conn)
            {
                protected String getSql()
                {
                    return "INSERT INTO event_subscription_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, event_subscription_id, event_consumer_id, name, is_paused, use_on_event, created_time, used_number) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Insert one row in the event_subscription table.
     */
    public int insert(Connection conn, final EventSubscription value)
        throws SQLException
    {
        // A negative id means "assign one", so the next value of sq_event_subscription_id is used;
        // zero or any positive id is kept as given. For example, an id of -1 becomes the next
        // sequence value, while an id of 0 is inserted as 0.
        int _r = ( value.getId() >= 0 ) ? value.getId() : 
             DatabaseHelper.getNextId(conn, "sq_event_subscription_id") ;

        // Writing the chosen id back into value lets insertEntity bind it, lets the audit snapshot
        // carry it, and gives the caller's object its key.
        value.setId(_r);

        insertEntity(conn, value);
        return _r;
    }

    /**
     * Update a EventSubscription object in the database.
     * The new data value is updated.
     */
    public static void updateEntity(Connection conn, final EventSubscription  value)
        throws SQLException
    {
        // Overwrites all six data columns with the values in value for the row whose id equals
        // value.getId(); if no row has that id, nothing changes, but the audit row below is still
        // written when auditing is on.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return "UPDATE event_subscription SET event_consumer_id = ?, name = ?, is_paused = ?, use_on_event = ?, created_time = ?, used_number = ? WHERE event_subscription_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The UPDATE audit row records the values that were just written, not the previous ones.
        if(AuditScope.isTableAuditable(conn, "event_subscription", 1))
        {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

            new SqlUpdateStatementTemplate(conn)
            {
                protected String getSql()
                {
                    return "INSERT INTO event_subscription_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, event_subscription_id, event_consumer_id, name, is_paused, use_on_event, created_time, used_number) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Update a  EventSubscription object in the database.
     * The new data value is updated.
     */
    public  void update(Connection conn, final EventSubscription  value)
        throws SQLException
    {
            updateEntity(conn, value);
    }

    /**
     * Delete a EventSubscription object from the database.
     */
    public static void deleteEntity(Connection conn, final int id)
        throws SQLException
    {
        // When auditing is on, the row is read before it is deleted so that the DELETE audit row
        // can hold its last state; when auditing is off, no read is done.
        if(AuditScope.isTableAuditable(conn, "event_subscription", 1))
        {
            final EventSubscription value = (EventSubscription)new SqlSelectStatementTemplate(conn)
            {
                protected SqlStatement getSql()
                {
                    return new SqlStatement(
                        "a1.event_subscription_id, a1.event_consumer_id, a1.name, a1.is_paused, a1.use_on_event, a1.created_time, a1.used_number",
                        "event_subscription a1",
                        "a1.event_subscription_id = ?", null);
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject (ResultSet rset)
                    throws SQLException
                {
                    return EventSubscriptionDAO.newEventSubscription(rset);
                }
            }.selectOne(false);

			// With no row for this id there is nothing to snapshot, so no audit row is written;
			// the delete below still runs and affects no rows.
			if(value != null)
			{
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

                new SqlUpdateStatementTemplate(conn)
                {
                    protected String getSql()
                    {
                        return "INSERT INTO event_subscription_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, event_subscription_id, event_consumer_id, name, is_paused, use_on_event, created_time, used_number) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException
                    {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }

        // The delete runs whether or not the table is auditable, always after any audit row has
        // been written.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return "DELETE FROM event_subscription WHERE event_subscription_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                stmt.setInt(1, id);
            }
        }.update();
    }

    /**
     * Delete a  EventSubscription object from the database.
     */
    public  void delete(Connection conn, final int id)
        throws SQLException
    {
        deleteEntity(conn, id);
    }
}
