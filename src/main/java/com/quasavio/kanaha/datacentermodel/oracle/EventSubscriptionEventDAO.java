package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.EventSubscriptionEvent;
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
 *  DAO definition for EventSubscriptionEvent objects.
 */
public class EventSubscriptionEventDAO implements com.quasavio.kanaha.datacentermodel.dao.EventSubscriptionEventDAO {

    //
    // Static helpers
    //

    /**
     *  Convert to EventSubscriptionEvent
     *  @param rset The JDBC ResultSet from which to get values
     *  @return A new EventSubscriptionEvent initialized from the ResultSet
     *  @throws SQLException a SQL exception occurred
     */
    public static EventSubscriptionEvent newEventSubscriptionEvent(ResultSet rset) throws SQLException {
        // Columns are read by position, so every query using this mapper must select
        // event_subscription_id first and event_type_id second.
        EventSubscriptionEvent newObject = new EventSubscriptionEvent();
        // getInt returns 0 for a SQL NULL, so a null key column would come back as 0 rather than
        // failing.
        newObject.setEventSubscriptionId(rset.getInt(1));
        newObject.setEventTypeId(rset.getInt(2));
        return newObject;
    }


    //
    // SELECT
    //

    /**
     * Find Event Subscription Events by Event Subscription Id
     * @param conn The JDBC connection to perform the query on
     * @param forUpdate Whether to lock the rows for update
     * @param eventSubscriptionId event subscription identifier
     * @return Return an Collection of EventSubscriptionEvent objects.
     * @throws SQLException a SQL exception occurred
     */
    private Collection findByEventSubscriptionId(Connection conn, boolean forUpdate, int eventSubscriptionId) throws SQLException {
        // The select runs on the caller's connection; opening, committing and closing it is left
        // to the caller.
        return new SqlSelectStatementTemplate(conn) {
            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getSql()
             */
            protected SqlStatement getSql() {
                // A null order clause means rows come back in whatever order the database chooses.
                return new SqlStatement("a1.event_subscription_id, a1.event_type_id",
                                        "event_subscription_event a1",
                                        "a1.event_subscription_id = ?",
                                        null);
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#bindParams(PreparedStatement)
             */
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, eventSubscriptionId);
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getValueObject(ResultSet)
             */
            protected Object getValueObject(ResultSet rset) throws SQLException {
                // Reuses the shared positional mapper, so the column list above must keep its
                // order.
                return EventSubscriptionEventDAO.newEventSubscriptionEvent(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find Event Subscription Events by Event Subscription Id
     * @param conn The JDBC connection to perform the query on
     * @param eventSubscriptionId event subscription identifier
     * @return Return an Collection of EventSubscriptionEvent objects.
     * @throws SQLException a SQL exception occurred
     */
    public Collection findByEventSubscriptionId(Connection conn, int eventSubscriptionId) throws SQLException {
        // The public finder never locks rows; the locking variant is only reachable from inside
        // this class.
        return findByEventSubscriptionId(conn, false, eventSubscriptionId);
    }



    /**
     * Find Event Subscription Events by Event Type Id
     * @param conn The JDBC connection to perform the query on
     * @param forUpdate Whether to lock the rows for update
     * @param eventTypeId event type identifier
     * @return Return an Collection of EventSubscriptionEvent objects.
     * @throws SQLException a SQL exception occurred
     */
    private Collection findByEventTypeId(Connection conn, boolean forUpdate, int eventTypeId) throws SQLException {
        // Same shape as the subscription lookup, filtered on the event type column instead.
        return new SqlSelectStatementTemplate(conn) {
            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getSql()
             */
            protected SqlStatement getSql() {
                return new SqlStatement("a1.event_subscription_id, a1.event_type_id",
                                        "event_subscription_event a1",
                                        "a1.event_type_id = ?",
                                        null);
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#bindParams(PreparedStatement)
             */
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, eventTypeId);
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getValueObject(ResultSet)
             */
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return EventSubscriptionEventDAO.newEventSubscriptionEvent(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find Event Subscription Events by Event Type Id
     * @param conn The JDBC connection to perform the query on
     * @param eventTypeId event type identifier
     * @return Return an Collection of EventSubscriptionEvent objects.
     * @throws SQLException a SQL exception occurred
     */
    public Collection findByEventTypeId(Connection conn, int eventTypeId) throws SQLException {
        // Never locks rows, for the same reason as the other public finders.
        return findByEventTypeId(conn, false, eventTypeId);
    }



    /**
     * Find all Event Subscription Events
     * @param conn The JDBC connection to perform the query on
     * @param forUpdate Whether to lock the rows for update
     * @return Return an Collection of EventSubscriptionEvent objects.
     * @throws SQLException a SQL exception occurred
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        // No parameters are bound because the query has no placeholders.
        return new SqlSelectStatementTemplate(conn) {
            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getSql()
             */
            protected SqlStatement getSql() {
                // An empty where clause selects every row, ordered by subscription id so a
                // subscription's types appear together.
                return new SqlStatement("a1.event_subscription_id, a1.event_type_id",
                                        "event_subscription_event a1",
                                        "",
                                        "a1.event_subscription_id");
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getValueObject(ResultSet)
             */
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return EventSubscriptionEventDAO.newEventSubscriptionEvent(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find all Event Subscription Events
     * @param conn The JDBC connection to perform the query on
     * @return Return an Collection of EventSubscriptionEvent objects.
     * @throws SQLException a SQL exception occurred
     */
    public Collection findAll(Connection conn) throws SQLException {
        // Returns every link row unlocked.
        return findAll(conn, false);
    }



    /**
     * Find distinct Event Subscription Events by primary key attributes
     * @param conn The JDBC connection to perform the query on
     * @param forUpdate Whether to lock the rows for update
     * @param eventSubscriptionId event subscription identifier
     * @param eventTypeId event type identifier
     * @return Return an EventSubscriptionEvent object.
     * @throws SQLException a SQL exception occurred
     */
    private EventSubscriptionEvent findByPrimaryKey(Connection conn, boolean forUpdate, int eventSubscriptionId, int eventTypeId) throws SQLException {
        // The pair of ids forms the key, so at most one row is expected; selectOne decides what
        // happens when none match.
        return (EventSubscriptionEvent)new SqlSelectStatementTemplate(conn) {
            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getSql()
             */
            protected SqlStatement getSql() {
                // Both key columns must match; filtering on one alone could return several rows.
                return new SqlStatement("a1.event_subscription_id, a1.event_type_id",
                                        "event_subscription_event a1",
                                        "(a1.event_subscription_id = ? AND a1.event_type_id = ?)",
                                        null);
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#bindParams(PreparedStatement)
             */
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Bind order follows the placeholder order in the where clause: subscription id,
                // then event type id.
                stmt.setInt(1, eventSubscriptionId);
                stmt.setInt(2, eventTypeId);
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getValueObject(ResultSet)
             */
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return EventSubscriptionEventDAO.newEventSubscriptionEvent(rset);
            }

        }.selectOne(forUpdate);
    }

    /**
     * Find distinct Event Subscription Events by primary key attributes
     * @param conn The JDBC connection to perform the query on
     * @param eventSubscriptionId event subscription identifier
     * @param eventTypeId event type identifier
     * @return Return an EventSubscriptionEvent object.
     * @throws SQLException a SQL exception occurred
     */
    public EventSubscriptionEvent findByPrimaryKey(Connection conn, int eventSubscriptionId, int eventTypeId) throws SQLException {
        // Unlocked primary key lookup for callers outside this class.
        return findByPrimaryKey(conn, false, eventSubscriptionId, eventTypeId);
    }



    //
    // INSERT
    //

    /**
     * Bind attributes of an EventSubscriptionEvent object.
     * @param stmt The JDBC prepared statement associated with the query
     * @param eventSubscriptionId event subscription identifier
     * @param eventTypeId event type identifier
     * @param value An EventSubscriptionEvent value object
     * @return The index of the last PreparedStatement parameter
     * @throws SQLException a SQL exception occurred
     */
    protected static int bindEntity(PreparedStatement stmt, int eventSubscriptionId, int eventTypeId, EventSubscriptionEvent value) throws SQLException {

        // event_subscription_id
        stmt.setInt(1, eventSubscriptionId);
        // The index tracks the last parameter filled, so a caller could bind further parameters
        // after it.
        int index = 1;

        // event_type_id
        stmt.setInt(2, eventTypeId);
        // After both key columns the last bound index is 2; the value object itself is not read
        // here.
        index = 2;

        // Returns 2, the count of placeholders in the insert statement.
        return index;
    }


    /**
     * Bind attributes of an EventSubscriptionEvent object.
     * @param stmt The JDBC prepared statement associated with the query
     * @param auditOperationTypeId audit operation type id
     * @param auditOperationId audit operation id
     * @param value An EventSubscriptionEvent value object
     * @throws SQLException a SQL exception occurred
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, EventSubscriptionEvent value) throws SQLException {
        // eventSubscriptionEventAuditId
        stmt.setInt(1, auditOperationId);
        
        // auditTime
        SqlStatementHelper.setDate(stmt, 2, new java.util.Date());

        // auditUsername
        stmt.setString(3, AuditManager.getAuditUserName());
        
        // auditBusinessContext
        stmt.setString(4, "No business context");
        
        // auditOperationTypeId
        stmt.setInt(5, auditOperationTypeId);
        
        // eventSubscriptionId
        stmt.setInt(6, value.getEventSubscriptionId());

        // eventTypeId
        stmt.setInt(7, value.getEventTypeId());

    }


    /**
     * Insert EventSubscriptionEvent as a row.
     * @param conn The JDBC connection to perform the query on
     * @param value An EventSubscriptionEvent value object
     * @throws SQLException a SQL exception occurred
     */
    public static void insertEntity(Connection conn, EventSubscriptionEvent value) throws SQLException {
        // The link row is written first; auditing follows only once that insert has succeeded.
        new SqlUpdateStatementTemplate(conn) {
            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate#getSql()
             */
            protected String getSql() {
                // The column order must match bindEntity, which binds subscription id at 1 and
                // event type id at 2.
                return "INSERT INTO event_subscription_event (event_subscription_id, event_type_id) VALUES (?, ?)";
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate#bindParams(PreparedStatement)
             */
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The ids are taken from the value object, so this reads the same object that is
                // passed in as the last argument.
                bindEntity(stmt, value.getEventSubscriptionId(), value.getEventTypeId(), value);
            }

        }.update();

        // insert into auditable table
		if (!AuditScope.isTableAuditable(conn, "event_subscription_event", 1)) return;

        // get next value for surrogate key
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

        // Runs only when the table is auditable and takes a fresh id from sq_audit_id, so each
        // audit row gets its own key.
        new SqlUpdateStatementTemplate(conn) {
            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate#getSql()
             */
            protected String getSql() {
                // The seven placeholders line up with the seven parameters set by bindEntityAudit,
                // in the same order.
                return "INSERT INTO event_subscription_event_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, event_subscription_id, event_type_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
            }

            /** 
             * @see com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate#bindParams(PreparedStatement)
             */
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The audit row records the insert operation type and copies both key values from
                // the inserted object.
                bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
            }

        }.update();

    }

    /**
     * Insert EventSubscriptionEvent as a row.
     * @param conn The JDBC connection to perform the query on
     * @param value An EventSubscriptionEvent value object
     * @throws SQLException a SQL exception occurred
     */
    public void insert(Connection conn, EventSubscriptionEvent value) throws SQLException {
		// The instance method delegates to the static version, so both paths carry the same
		// auditing.
		insertEntity(conn, value);
    }


    //
    // UPDATE
    //

    /**
     * Update EventSubscriptionEvent as a row.
     * @param conn The JDBC connection to perform the query on
     * @param value An EventSubscriptionEvent value object
     * @throws SQLException a SQL exception occurred
     */
    public static void updateEntity(Connection conn, EventSubscriptionEvent value) throws SQLException {
        // intentionally a no-op
    }


    //
    // DELETE
    //

    /**
     * Delete a EventSubscriptionEvent object representing a distinct row in the database identified by primary key values.
     * @param conn The JDBC connection to perform the query on
     * @param eventSubscriptionId event subscription identifier
     * @param eventTypeId event type identifier
     * @throws SQLException a SQL exception occurred
     */
    public static void deleteEntity(Connection conn, final int eventSubscriptionId, final int eventTypeId) throws SQLException {

		// The row is read before the delete because its values are needed for the audit record and
		// cannot be read after removal.
		if (AuditScope.isTableAuditable(conn, "event_subscription_event", 1)) {
			// Runs on the same connection without locking the row.
			EventSubscriptionEvent value = (EventSubscriptionEvent)new SqlSelectStatementTemplate(conn) {
				/** 
				 * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getSql()
				 */
				protected SqlStatement getSql() {
					// The same key lookup as findByPrimaryKey, inlined because this method is
					// static.
					return new SqlStatement("a1.event_subscription_id, a1.event_type_id",
											"event_subscription_event a1",
											"(a1.event_subscription_id = ? AND a1.event_type_id = ?)",
											null);
				}

				/** 
				 * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#bindParams(PreparedStatement)
				 */
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// Binds subscription id, then event type id, matching the placeholder order.
					stmt.setInt(1, eventSubscriptionId);
					stmt.setInt(2, eventTypeId);
				}

				/** 
				 * @see com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate#getValueObject(ResultSet)
				 */
				protected Object getValueObject(ResultSet rset) throws SQLException {
					// Maps the row with the shared positional mapper.
					return EventSubscriptionEventDAO.newEventSubscriptionEvent(rset);
				}

			}.selectOne(false);
			// If no row matches, no audit record is written, but the delete below still runs and
			// affects zero rows.
			if (value != null) {
				// get next value for surrogate key
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				
				// The audit insert comes before the delete, so it captures the values that are
				// about to be removed.
				new SqlUpdateStatementTemplate(conn) {
					/** 
					 * @see com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate#getSql()
					 */
					protected String getSql() {
						// Same column layout as the insert audit; only the operation type differs.
						return "INSERT INTO event_subscription_event_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, event_subscription_id, event_type_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
					}

					/** 
					 * @see com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate#bindParams(PreparedStatement)
					 */
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						// Records the delete operation type using the values read from the row
						// before deletion.
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}

				}.update();
			}
		}

		// The delete runs whether or not auditing applies, and deleting a missing pair is not an
		// error here.
		new SqlUpdateStatementTemplate(conn) {
			/** 
			 * @see com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate#getSql()
			 */
			protected String getSql() {
				// Both key columns must match so that only the one link row is removed.
				return "DELETE FROM event_subscription_event WHERE event_subscription_id = ? AND event_type_id = ?";
			}

			/** 
			 * @see com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate#bindParams(PreparedStatement)
			 */
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Binding order matches the where clause: subscription id, then event type id.
				stmt.setInt(1, eventSubscriptionId);
				stmt.setInt(2, eventTypeId);
			}

		}.update();

    }

    /**
     * Delete a EventSubscriptionEvent object representing a distinct row in the database identified by primary key values.
     * @param conn The JDBC connection to perform the query on
     * @param eventSubscriptionId event subscription identifier
     * @param eventTypeId event type identifier
     * @throws SQLException a SQL exception occurred
     */
    public void delete(Connection conn, final int eventSubscriptionId, final int eventTypeId) throws SQLException {
		// Delegates to the static method so auditing is the same on both paths.
		deleteEntity(conn, eventSubscriptionId, eventTypeId);
    }


}
