/*
 * Keeps one log record per event handed to an event subscription: the subscription id, the event
 * as an XML string, a timestamp, an error text and a request id. createEventConsumerLog builds the
 * record with the new-object id, inserts it through the shared DAO and adopts the key it returns.
 * Later changes reach the database through DomainObject.update, which calls doUpdate only when the
 * object is updatable and dirty. Each SQLException is rethrown as the unchecked
 * DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.EventConsumerLogDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Contains the event consumer log
 */
public class EventConsumerLog extends DomainObject {
  // copyright statement
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
      "5724-F75\n" +
      "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
      "All Rights Reserved\n" +
      "US Government Users Restricted Rights -" + "Use, duplication or \n" +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * One DAO instance, typed by its interface and backed by the Oracle implementation, serves every
   * log record.
   */
  private static com.quasavio.kanaha.datacentermodel.dao.EventConsumerLogDAO dao = new EventConsumerLogDAO();

  /**
   * Instance Variables
   */
  private int id;
  private int subscriptionId;

  private Timestamp logTime;
  private String error;
  private String event;
  private long requestId;

  /**
   * Creates the DomainObject instance.
   */
  public EventConsumerLog() {
  }

  /**
   * Initializes the instance.
   *
   */
  public EventConsumerLog(int id, int eventSubscriptionId, String eventXmlString) {

    this.id = id;
    subscriptionId = eventSubscriptionId;
    event = eventXmlString;
    // The log time is taken when the object is built, not when the row is inserted.
    logTime = new Timestamp( (new Date()).getTime());
    // New records start with request id 0 and an empty error string rather than null.
    requestId=0;
    error="";
  }

  public static EventConsumerLog createEventConsumerLog(Connection conn, int eventSubscriptionId, String eventXmlString) {
    EventConsumerLog eventConsumerLog = new EventConsumerLog(DomainObject.NEW_DOMAIN_OBJECT_ID, eventSubscriptionId, eventXmlString);
    try {
      // Until this line the record carries NEW_DOMAIN_OBJECT_ID (-1); the key returned by insert
      // replaces it, so later update and delete calls address the stored row.
      eventConsumerLog.setId(dao.insert(conn, eventConsumerLog));
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
    return eventConsumerLog;
  }

  protected void doUpdate(Connection context) {
    try {
        dao.update(context, this);
      } catch (SQLException e) {
        throw new DataCenterSystemException(e);
      }
  }

  public void delete( Connection conn ) {
    // Deletes by the id the object holds now, which is the inserted key only after a successful
    // insert.
    delete( conn, getId() );
  }
  public static void delete( Connection conn, int logId ) {
    try {
      dao.delete(conn, logId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * @return Returns the subscriptionId.
   */
  public int getSubscriptionId() {
    return subscriptionId;
  }
  /**
   * @param subscriptionId The subscriptionId to set.
   */
  public void setSubscriptionId(int subscriptionId) {
    this.subscriptionId = subscriptionId;
  }
  /**
   * @return Returns the error.
   */
  public String getError() {
    return error;
  }
  /**
   * @param error The error to set.
   */
  public void setError(String error) {
    this.error = error;
  }


  /**
   * @return Returns the event.
   */
  public String getEvent() {
    return event;
  }
  /**
   * @param event The event to set.
   */
  public void setEvent(String event) {
    this.event = event;
  }


  public int getId() {
    return id;
  }


  public void setId(int id) {
    this.id = id;
  }


  public Timestamp getLogTime() {
    return logTime;
  }


  public void setLogTime(Timestamp logTime) {
    this.logTime = logTime;
  }

  public long getRequestId() {
    return requestId;
  }

  public void setRequestId(long requestId) {
    this.requestId = requestId;
  }

}
