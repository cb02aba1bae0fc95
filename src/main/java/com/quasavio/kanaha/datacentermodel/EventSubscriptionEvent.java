/*
 * Stores and looks up links between an event subscription and an event type, where the pair of ids
 * is the whole identity of a link. Every database call goes to one DAO instance held by the class,
 * and each SQLException is rethrown as DataCenterSystemException, so callers never handle checked
 * SQL errors. Creation inserts the pair without reading back a generated key. The instance delete
 * forwards the object's own ids to the static delete.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.EventSubscriptionEventDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class EventSubscriptionEvent extends
              DomainObject
{
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Systems\n5724-F75\n"
       + "(C) Copyright Acme Systems  2003, 2004, 2005, 2006\n"
       + "All Rights Reserved\n"
       + "US Government Users Restricted Rights -Use, duplication or \n"
       + "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
  /**
   * Shared by every instance and every static method, created once when the class loads, and
   * declared by its DAO interface type.
   */
  private static com.quasavio.kanaha.datacentermodel.dao.EventSubscriptionEventDAO dao = new EventSubscriptionEventDAO();
  private int eventSubscriptionId;
  private int eventTypeId;

  public EventSubscriptionEvent()
  {
    super();
  }

  /**
   * The two ids together identify a link; nothing here checks that either id refers to an existing
   * subscription or event type.
   */
  public EventSubscriptionEvent(int eventSubscriptionId_, int eventTypeId_)
  {
    super();
    this.eventSubscriptionId = eventSubscriptionId_;
    this.eventTypeId = eventTypeId_;
  }

  /**
   * Builds the object first and then inserts it. The insert's result is not read, so the returned
   * object carries exactly the ids passed in. If the insert fails, no object is returned and a
   * DataCenterSystemException is thrown instead.
   */
  public static EventSubscriptionEvent createEventSubscriptionEvent(Connection context, int eventSubscriptionId_, int eventTypeId_)
   {
    EventSubscriptionEvent eventSubscriptionEvent = new EventSubscriptionEvent(
              eventSubscriptionId_, eventTypeId_);
    try
    {
      dao.insert(context, eventSubscriptionEvent);
      return eventSubscriptionEvent;
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Copies the two ids from the argument and inserts a fresh instance, so the object returned is
   * not the one passed in.
   */
  public static EventSubscriptionEvent createEventSubscriptionEvent(Connection context, EventSubscriptionEvent eventSubscriptionEvent) 
  {
    return createEventSubscriptionEvent(context, eventSubscriptionEvent
          .getEventSubscriptionId(), eventSubscriptionEvent.getEventTypeId());
  }
  
  public void delete(Connection context)
  {
    delete(context, this.getEventSubscriptionId(), this.getEventTypeId());
  }

  /**
   * Both ids are needed to pick out one link; the instance delete above routes here with its own
   * fields.
   */
  public static void delete(Connection context, int eventSubscriptionId_, int eventTypeId_)
   {
    try
    { dao.delete(context, eventSubscriptionId_, eventTypeId_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * The pair of ids is the whole row, so changes made with the setters are not written here. To
   * change a link, delete the old pair and create the new one.
   */
  protected void doUpdate(Connection context)
  { // do nothing
  }

  public static EventSubscriptionEvent findByPrimaryKey(Connection context, int eventSubscriptionId_, int eventTypeId_)
   {
    try
    {
      return dao.findByPrimaryKey(context, eventSubscriptionId_, eventTypeId_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static java.util.Collection findAll(Connection context)
   {
    try
    {
      return dao.findAll(context);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Returns the links for one subscription; findByEventTypeId below looks from the other side of
   * the pair.
   */
  public static java.util.Collection findByEventSubscriptionId(Connection context, int eventSubscriptionId_)
   {
    try
    {
      return dao.findByEventSubscriptionId(context, eventSubscriptionId_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static java.util.Collection findByEventTypeId(Connection context, int eventTypeId_)
   {
    try
    {
      return dao.findByEventTypeId(context, eventTypeId_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public int getEventSubscriptionId()
  {
    return this.eventSubscriptionId;
  }

  public int getEventTypeId()
  {
    return this.eventTypeId;
  }

  public void setEventSubscriptionId(int eventSubscriptionId_)
  {
    this.eventSubscriptionId = eventSubscriptionId_;
  }

  public void setEventTypeId(int eventTypeId_)
  {
    this.eventTypeId = eventTypeId_;
  }
}
