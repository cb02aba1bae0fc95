/*
 * Stores named string properties attached to an event subscription, each row identified by its own
 * property id. Creation inserts through a DAO shared by the whole class and takes the property id
 * the insert returns. doUpdate writes the object's current fields back through the same DAO.
 * Lookups go by property id or by subscription id, or return every row, and every SQLException is
 * rethrown as DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.EventSubscriptionPropertiesDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class EventSubscriptionProperties extends
              DomainObject
{
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Systems\n5724-F75\n"
              + "(C) Copyright Acme Systems  2003, 2004, 2005, 2006\n"
              + "All Rights Reserved\n"
              + "US Government Users Restricted Rights -Use, duplication or \n"
              + "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
  /**
   * Shared by every instance and static method, created once when the class loads, and declared by
   * its DAO interface type.
   */
  private static com.quasavio.kanaha.datacentermodel.dao.EventSubscriptionPropertiesDAO dao = new EventSubscriptionPropertiesDAO();
  /**
   * Holds -1 on objects built by the first create method until the insert's returned id replaces
   * it.
   */
  private int propertyId;
  private int eventSubscriptionId;
  private String propertyName;
  private String propertyValue;

  public EventSubscriptionProperties()
  {
    super();
  }

  public EventSubscriptionProperties(int propertyId_, int eventSubscriptionId_, String propertyName_, String propertyValue_)
  {
    super();
    this.propertyId = propertyId_;
    this.eventSubscriptionId = eventSubscriptionId_;
    this.propertyName = propertyName_;
    this.propertyValue = propertyValue_;
  }

  public static EventSubscriptionProperties createEventSubscriptionProperties(Connection context, int eventSubscriptionId_, String propertyName_, String propertyValue_)
  {
    // -1 stands for "no id yet", and the insert's return value replaces it before the object is
    // returned. For example, if the DAO returns 42, the caller gets an object whose
    // getPropertyId() is 42.
    EventSubscriptionProperties prop = new EventSubscriptionProperties(-1, eventSubscriptionId_, propertyName_, propertyValue_);
    try
    {
      prop.setPropertyId(dao.insert(context, prop));
      return prop;
    }
    catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Unlike the overload above, this inserts the caller's own object and only returns the new id.
   * The prop object keeps whatever id it had until the caller calls setPropertyId with the
   * returned value.
   */
  public static int createEventSubscriptionProperties(Connection context, EventSubscriptionProperties prop)
  {
    try
    {
      return dao.insert(context, prop);
    }
    catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Deletes by this object's property id alone, so the subscription id, name and value play no
   * part in choosing the row.
   */
  public void delete(Connection context)
  {
    delete(context, this.getPropertyId());
  }

  public static void delete(Connection context, int propertyId_)
  {
    try
    {
      dao.delete(context, propertyId_);
    }
    catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Passes the whole object to the DAO's update, so changes made through the setters are written
   * when this runs.
   */
  protected void doUpdate(Connection context)
  {
    try {
      dao.update(context, this);
    } catch(SQLException e) {
    throw new DataCenterSystemException(e);
    }
  }

  public static Collection findAll(Connection context)
  {
    try
    {
      return dao.findAll(context);
    }
    catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Makes the same DAO call as findByPrimaryKey below, so the two methods return the same result.
   */
  public static EventSubscriptionProperties findById(Connection context, int propertyId_)
  {
    try
    {
      return dao.findByPrimaryKey(context, propertyId_);
    }
    catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }
  
 public static EventSubscriptionProperties findByPrimaryKey(Connection context, int propertyId_)
  {
    try
    {
      return dao.findByPrimaryKey(context, propertyId_);
    }
    catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Returns every property attached to one subscription.
   */
  public static Collection findByEventSubscriptionId(Connection context, int eventSubscriptionId_)
  {
    try
    {
      return dao.findByEventSubscriptionId(context, eventSubscriptionId_);
    }
    catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public int getEventSubscriptionId()
  {
    return this.eventSubscriptionId;
  }
  public void setEventSubscriptionId(int eventSubscriptionId_)
  {
    this.eventSubscriptionId = eventSubscriptionId_;
  }

  public int getPropertyId()
  {
    return this.propertyId;
  }
  public void setPropertyId(int propertyId_)
  {
    this.propertyId = propertyId_;
  }

  public String getPropertyName()
  {
    return this.propertyName;
  }
  public void setPropertyName(String propertyName_)
  {
    this.propertyName = propertyName_;
  }

  public String getPropertyValue()
  {
    return this.propertyValue;
  }
  public void setPropertyValue(String propertyValue_)
  {
    this.propertyValue = propertyValue_;
  }
}
