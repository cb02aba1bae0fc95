/*
 * Stores a tree of event types, each with an id, a name, a description and an optional parent id
 * whose null value marks a root. Creation, deletion, update and lookups go through a DAO shared by
 * the class, with every SQLException rethrown as DataCenterSystemException. findByQualifiedName
 * walks a dotted name down the tree one segment at a time. buildQualifiedName walks parent links
 * up from one type to produce such a dotted name, so the two resolve the same parent chain in
 * opposite directions.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.EventTypeDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.StringTokenizer;

public class EventType extends DomainObject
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
  private static com.quasavio.kanaha.datacentermodel.dao.EventTypeDAO dao = new EventTypeDAO();
  private int id;
  /**
   * An Integer rather than an int so that null can mean "no parent"; buildQualifiedName also stops
   * the walk at a value of 0 or below.
   */
  private Integer parentEventTypeId;
  private String name;
  private String description;

  public EventType()
  {
    super();
  }

  /**
   * pred_ is stored as the parent event type id.
   */
  public EventType(int id_, Integer pred_, String name_, String description_)
  {
    super();
    this.id = id_;
    this.parentEventTypeId = pred_;
    this.name = name_;
    this.description = description_;
  }

  public static EventType createEventType(Connection context, Integer parentEventTypeId_, String name_, String description_) 
  {
    // -1 stands for "no id yet" and is replaced by the id the insert returns before the object is
    // handed back.
    EventType eventType = new EventType(-1, parentEventTypeId_, name_, description_);
    try
    {
      eventType.setId(dao.insert(context, eventType));

      return eventType;
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Returns the new id without setting it on eventType, so the caller must call setId to keep the
   * object in step with its row.
   */
  public static int createEventType(Connection context, EventType eventType) 
  {
	try
    {
	  return dao.insert(context, eventType);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }
  
  public void delete(Connection context)
  {
    delete(context, this.getId());
  }

  /**
   * eventConsumerId_ is the id of the event type to delete; the instance delete passes getId()
   * here.
   */
  public static void delete(Connection context, int eventConsumerId_)
  {
    try
    {
      dao.delete(context, eventConsumerId_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Passes the whole object to the DAO's update, so name, description and parent changes made
   * through the setters are written when this runs.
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
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static EventType findById(Connection context, int id_)
  {
    try
    {
      return dao.findByPrimaryKey(context, id_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }
  

  /**
   * Returns the root types, whose parent id is null.
   */
  public static Collection findByNullParent(Connection context)
  {
    try
    {
      return dao.findByNullParent(context);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByParentEventTypeId(Connection context, Integer
  parentEventTypeId_)
  {
    try
    {
      return dao.findByParentEventTypeId(context, parentEventTypeId_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByName(Connection context, String name_)
  {
    try
    {
      return dao.findByName(context, name_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Used for the first segment of a qualified name, where the type must have no parent.
   */
  public static EventType findByNameAndNullParent(Connection context, String name_)
  {
    try
    {
      return dao.findByNameAndNullParent(context, name_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static EventType findByNameAndParentEventTypeId(Connection context,
  String name_, Integer parentEventTypeId_)
  {
    try
    {
      return dao.findByNameAndParentEventTypeId(context, name_,
      parentEventTypeId_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Splits on dots and resolves each segment under the type found for the previous one. For
   * "a.b.c" it finds root "a", then "b" under a's id, then "c" under b's id, and returns c; a
   * missing segment returns null at once. StringTokenizer skips empty tokens, so "a..b" resolves
   * like "a.b", while an empty string or one made only of dots yields no tokens and returns null.
   */
  public static EventType findByQualifiedName(Connection context, String qualifiedEventTypeName_)
  {
    EventType eventType = null;
    String name = null;
    Integer parentEventTypeId = null;
    for (StringTokenizer tokenizer = new StringTokenizer(qualifiedEventTypeName_, "."); tokenizer.hasMoreTokens();) 
    {
      name = tokenizer.nextToken();
      if (parentEventTypeId == null)
        eventType = EventType.findByNameAndNullParent(context, name);
      else
        eventType = EventType.findByNameAndParentEventTypeId(context, name, parentEventTypeId);
      if (eventType == null)
        return null;
      // The found id becomes the parent for the next segment, which also switches later lookups
      // from the root query to the parent query.
      parentEventTypeId = new Integer(eventType.getId());
    }
  
    return eventType;
  }

  /**
   * Returns null if the starting id is unknown.
   */
  public static String buildQualifiedName(Connection context, int eventTypeId_)
  {
    EventType eventType = EventType.findById(context, eventTypeId_);
    if (eventType == null)
      return null;
    
    String qualifiedName = eventType.getName();
    Integer parentEventTypeId = eventType.getParentEventTypeId();
    // Walks upward, prepending each ancestor's name. Starting at c (parent 4), it loads b (id 4,
    // parent 2), giving "b.c", then a (id 2, parent null), giving "a.b.c", and stops. A parent id
    // of 0 or below also ends the walk, as a root would.
    for (; parentEventTypeId != null && parentEventTypeId.intValue() > 0; parentEventTypeId = eventType.getParentEventTypeId()) 
    {
      eventType = EventType.findById(context, parentEventTypeId.intValue());
      qualifiedName = (new StringBuffer()).append(eventType.getName()).append(".").append(qualifiedName).toString();
    }
  
    return qualifiedName;
  }

  public String getDescription()
  {
    return this.description;
  }
  public int getId()
  {
    return this.id;
  }
  public String getName()
  {
    return this.name;
  }
  public Integer getParentEventTypeId()
  {
    return this.parentEventTypeId;
  }
  public void setDescription(String description_)
  {
    this.description = description_;
  }
  public void setId(int id_)
  {
    this.id = id_;
  }
  public void setName(String name_)
  {
    this.name = name_;
  }
  public void setParentEventTypeId(Integer parentEventTypeId_)
  {
    this.parentEventTypeId = parentEventTypeId_;
  }
}
