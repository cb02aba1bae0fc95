/*
 * Stores and reads rows of the event_subscription_aud table, each row holding an event
 * subscription's fields together with the audit id, time, username, business context and operation
 * type of one change. Every query selects the columns in FIELDS in a fixed order, and
 * newEventSubscriptionAudit reads them back by position. bindEventSubscription fills the INSERT
 * parameters in that same order. Writes run through anonymous SqlUpdateStatementTemplate
 * subclasses and reads through SqlSelectStatementTemplate subclasses, each supplying its SQL and
 * parameter bindings. Each public finder calls a private overload with forUpdate set to false, and
 * every finder that returns a Collection sorts by audit_time, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.EventSubscriptionAudit;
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

public class EventSubscriptionAuditDAO
{

  /**
   * The column order here is what the positional reads in newEventSubscriptionAudit rely on, so
   * adding or reordering a column means renumbering those reads too. The es prefix only works
   * because every SqlStatement below names the table with the alias es.
   */
  protected static final String FIELDS = 
    " es.audit_id "
    + ",es.audit_time "
    + ",es.audit_username "
    + ",es.audit_business_context "
    + ",es.audit_operation_type_id "
    + ",es.event_subscription_id "
    + ",es.event_consumer_id "
    + ",es.name "
    + ",es.is_paused "
    + ",es.use_on_event "
    + ",es.created_time "
    + ",es.used_number";

  /**
   * Reads positions 1 to 12 in FIELDS order. audit_id goes into auditId and event_subscription_id
   * into id. Under JDBC, getInt returns 0 for a SQL NULL, so a null used_number comes back as 0.
   * The two flags are decoded by SqlStatementHelper.getBoolean rather than read directly.
   */
  protected EventSubscriptionAudit newEventSubscriptionAudit(ResultSet rset) throws SQLException 
  {
    EventSubscriptionAudit newObject = new EventSubscriptionAudit();
    newObject.setAuditId( rset.getInt( 1 ) );
    newObject.setAuditTime( rset.getTimestamp( 2 ) );
    newObject.setAuditUsername( rset.getString( 3 ) );
    newObject.setAuditBusinessContext( rset.getString( 4 ) );
    newObject.setAuditOperationTypeId( rset.getInt( 5 ) );
    newObject.setId( rset.getInt( 6 ) );
    newObject.setEventConsumerId( rset.getInt( 7 ) );
    newObject.setName( rset.getString( 8 ) );
    newObject.setPaused( SqlStatementHelper.getBoolean( rset, 9 ) );
    newObject.setUsingOnEvent( SqlStatementHelper.getBoolean( rset, 10 ) );
    newObject.setCreatedTime( rset.getTimestamp( 11 ) );
    newObject.setUsedNumber( rset.getInt( 12 ) );
    return newObject;
  }

  /**
   * Parameter indexes 1 to 12 follow the INSERT column list, which matches FIELDS order. The audit
   * id arrives as its own argument instead of value.getAuditId() because insert may have drawn a
   * new id from the sequence.
   */
  protected void bindEventSubscription(
      PreparedStatement stmt, int auditId, final EventSubscriptionAudit value) 
  throws SQLException
  {
    stmt.setInt( 1, auditId );
    SqlStatementHelper.setDate( stmt, 2, value.getAuditTime() );
    stmt.setString( 3, value.getAuditUsername() );
    stmt.setString( 4, value.getAuditBusinessContext() );
    stmt.setInt( 5, value.getAuditOperationTypeId() );
    stmt.setInt( 6, value.getId() );
    stmt.setInt( 7, value.getEventConsumerId() );
    stmt.setString( 8, value.getName() );
    SqlStatementHelper.setBoolean( stmt, 9, value.isPaused() );
    SqlStatementHelper.setBoolean( stmt, 10, value.isUsingOnEvent() );
    SqlStatementHelper.setDate( stmt, 11, value.getCreatedTime() );
    stmt.setInt( 12, value.getUsedNumber() );
  }

  public int insert(Connection conn, final EventSubscriptionAudit value) throws SQLException
  {
    // A negative id counts as unassigned. For example, -1 draws the next value of sq_audit_id,
    // while 0 or 57 is stored as given. The value object's own auditId is not changed, so callers
    // get the id only from the return value.
    final int auditId = value.getAuditId() >= 0 
      ? value.getAuditId()
      : DatabaseHelper.getNextId( conn, "sq_audit_id" );
      
    // update() runs the statement built from getSql and bindParams. auditId and value are final so
    // this anonymous class can capture them.
    new SqlUpdateStatementTemplate( conn ) 
    {
      protected String getSql()
      {
        return 
          " INSERT INTO event_subscription_aud ("
          + "    audit_id"
          + ",    audit_time"
          + ",    audit_username"
          + ",    audit_business_context"
          + ",    audit_operation_type_id"
          + ",    event_subscription_id"
          + ",    event_consumer_id"
          + ",    name"
          + ",    is_paused"
          + ",    use_on_event"
          + ",    created_time"
          + ",    used_number"
          + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        bindEventSubscription( stmt, auditId, value );
      }

    }.update();
    
    // Returned so the caller learns a sequence-generated id, which is never written back into
    // value.
    return auditId;
  }

  /**
   * Removes only the row whose audit_id equals the argument. An id with no matching row deletes
   * nothing.
   */
  public void delete(Connection conn, final int auditId) throws SQLException
  {
    new SqlUpdateStatementTemplate( conn ) 
    {
      protected String getSql() { return " DELETE FROM event_subscription_aud WHERE audit_id = ?"; }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        stmt.setInt( 1, auditId );
      }

    }.update();
  }

  /**
   * Purges every audit row at or before endTime, inclusive. For example, an endTime of 12:00 also
   * removes a row stamped exactly 12:00. The time is bound through SqlStatementHelper.setDate, the
   * same conversion insert uses for audit_time, so stored and compared values match.
   */
  public void obsolete(Connection conn, final Date endTime) throws SQLException
  {
    new SqlUpdateStatementTemplate( conn ) 
    {
      protected String getSql() { return " DELETE FROM event_subscription_aud WHERE audit_time <= ?"; }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
    	SqlStatementHelper.setDate( stmt, 1, endTime );
      }

    }.update();
  }


  /**
   * The WHERE argument is null and bindParams is not overridden, since the query has no
   * placeholders. forUpdate is passed through to select(). The public overload always passes
   * false.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
  {
    return (new SqlSelectStatementTemplate( conn ) 
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement (
          FIELDS,
          "event_subscription_aud es",
          null,
          "es.audit_time DESC"
        );
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newEventSubscriptionAudit( rset );
      }

    }).select( forUpdate );
  }

  public Collection findAll(Connection conn) throws SQLException
  {
    return findAll( conn, false );
  }


  /**
   * Matches one audit_id through selectOne, so the result is cast from Object. The ORDER BY
   * matters only if several rows share an id.
   */
  private EventSubscriptionAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException
  {
    return (EventSubscriptionAudit)(new SqlSelectStatementTemplate( conn ) 
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement (
          FIELDS,
          "event_subscription_aud es",
          "es.audit_id = ?",
          "es.audit_time DESC"
        );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        stmt.setInt( 1, auditId );
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newEventSubscriptionAudit( rset );
      }

    }).selectOne( forUpdate );
  }

  public EventSubscriptionAudit findByAuditId(Connection conn, int auditId) throws SQLException
  {
    return findByAuditId( conn, false, auditId );
  }


  /**
   * Both bounds are inclusive. For example, 10:00 to 11:00 returns rows stamped exactly 10:00 and
   * 11:00, newest first. A start after the end matches no rows.
   */
  private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException
  {
    return (new SqlSelectStatementTemplate( conn ) 
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement (
          FIELDS,
          "event_subscription_aud es",
          "es.audit_time >= ? AND es.audit_time <= ?",
          "es.audit_time DESC"
        );
      }

      // Indexes 1 and 2 follow the placeholder order: lower bound first, then upper.
      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
    	SqlStatementHelper.setDate(stmt, 1, startTime );
    	SqlStatementHelper.setDate(stmt, 2, endTime );
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newEventSubscriptionAudit( rset );
      }

    }).select( forUpdate );
  }

  public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException
  {
    return findByTime( conn, false, startTime, endTime );
  }

  /**
   * Lower bound only, inclusive: every row at or after startTime.
   */
  private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException
  {
    return (new SqlSelectStatementTemplate( conn ) 
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement (
          FIELDS,
          "event_subscription_aud es",
          "es.audit_time >= ?",
          "es.audit_time DESC"
        );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
    	SqlStatementHelper.setDate(stmt, 1, startTime );
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newEventSubscriptionAudit( rset );
      }

    }).select( forUpdate );
  }

  public Collection findByStartTime(Connection conn, Date startTime) throws SQLException
  {
    return findByStartTime( conn, false, startTime );
  }

  /**
   * Upper bound only, inclusive: every row at or before endTime. This is the same condition
   * obsolete deletes with, so it previews what a purge with the same time would remove.
   */
  private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException
  {
    return (new SqlSelectStatementTemplate( conn ) 
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement (
          FIELDS,
          "event_subscription_aud es",
          "es.audit_time <= ?",
          "es.audit_time DESC"
        );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
    	SqlStatementHelper.setDate(stmt, 1, endTime );
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newEventSubscriptionAudit( rset );
      }

    }).select( forUpdate );
  }

  public Collection findByEndTime(Connection conn, Date endTime) throws SQLException
  {
    return findByEndTime( conn, false, endTime );
  }

  /**
   * Exact equality on audit_username, with no pattern or case folding in the SQL itself.
   */
  private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException
  {
    return (new SqlSelectStatementTemplate( conn ) 
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement (
          FIELDS,
          "event_subscription_aud es",
          "es.audit_username = ?",
          "es.audit_time DESC"
        );
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        stmt.setString( 1, username );
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newEventSubscriptionAudit( rset );
      }

    }).select( forUpdate );
  }

  public Collection findByUserName(Connection conn, String username) throws SQLException
  {
    return findByUserName( conn, false, username );
  }

  /**
   * Combines the username match with the inclusive time window from findByTime. A row must pass
   * all three conditions.
   */
  private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException
  {
    return (new SqlSelectStatementTemplate( conn ) 
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement (
          FIELDS,
          "event_subscription_aud es",
          "es.audit_username = ? AND es.audit_time >= ? AND es.audit_time <= ?",
          "es.audit_time DESC"
        );
      }

      // Binding order is username, then start, then end, matching the three placeholders from left
      // to right.
      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        stmt.setString( 1, username );
        SqlStatementHelper.setDate(stmt, 2, startTime );
        SqlStatementHelper.setDate(stmt, 3, endTime );
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newEventSubscriptionAudit( rset );
      }

    }).select( forUpdate );
  }

  public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException
  {
    return findByUserNameAndTime( conn, false, username, startTime, endTime );
  }

}
