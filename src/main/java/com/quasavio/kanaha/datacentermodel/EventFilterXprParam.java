/*
 * Stores one accepted value for a filter expression, linked to it by eventFilterXprId.
 * EventFilterXpr creates these through the protected static factory and reads them back with
 * findByEventFilterXprId when it evaluates or deletes an expression. Every database call goes
 * through one shared DAO, and SQLException is rethrown as DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.EventFilterXprParamDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class EventFilterXprParam extends DomainObject {

  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM" +
                                             "\n" +
                                             "5724-F75" +
                                             "\n" +
                                             "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006" +
                                             "\n" +
                                             "All Rights Reserved" +
                                             "\n" +
                                             "US Government Users Restricted Rights -Use, duplication or " +
                                             "\n" +
                                             "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Declared with the dao-package type but built from the oracle-package class; every method here
   * uses this one instance.
   */
  private static com.quasavio.kanaha.datacentermodel.dao.EventFilterXprParamDAO dao = new EventFilterXprParamDAO();

  private int id;
  private int eventFilterXprId;
  /**
   * Compared case-insensitively against the event's source id, reporter or source type, depending
   * on the parent expression's type.
   */
  private String paramValue;


  public EventFilterXprParam() {

  }

  public EventFilterXprParam(int id, int eventFilterXprId, String paramValue) {
    this.id = id;
    this.eventFilterXprId = eventFilterXprId;
    this.paramValue = paramValue;
  }

  //create
  protected static EventFilterXprParam createEventFilterXprParam(Connection context, int eventFilterXprId, String paramValue) {
    // Reachable only from this package and subclasses; the object starts with id -1 and then takes
    // the id the insert returns.
    EventFilterXprParam eventFilterXprParam = new EventFilterXprParam(-1, eventFilterXprId, paramValue);
    try {
      eventFilterXprParam.setId(dao.insert(context, eventFilterXprParam));
      return eventFilterXprParam;
    }
    catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /*
  * Special creators
  */

 public static int createEventFilterXprParam(Connection context, EventFilterXprParam eventFilterXprParam) {
   try {
     // Returns the new id without writing it back into the passed object, so its id field keeps
     // whatever it held before.
     return dao.insert(context, eventFilterXprParam);
   }
   catch (SQLException e) {
     throw new DataCenterSystemException(e);
   }
 }



  public void delete(Connection context) {
    // Removes the row with this object's current id, so an object still holding -1 targets id -1.
    EventFilterXprParam.delete(context, getId());
  }

  public static void delete(Connection context, int eventFilterXprParamId) {
    try {
      dao.delete(context, eventFilterXprParamId);
    }
    catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  protected void doUpdate(Connection context) {
    try {
      // Writes this object's current fields through the DAO; a failure surfaces as
      // DataCenterSystemException.
      dao.update(context, this);
    }
    catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static EventFilterXprParam findById(Connection context, int id) {
    try {
      return dao.findByPrimaryKey(context, id);
    }
    catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static Collection findAll(Connection context) {
    try {
      return dao.findAll(context);
    }
    catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByEventFilterXprId(Connection context, int eventFilterXprId) {
    try {
      // EventFilterXpr relies on this both to evaluate a subscription's filters and to clear
      // params before deleting their expression.
      return dao.findByEventFilterXprId(context, eventFilterXprId);
    }
    catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }
   //get methods
  public int getEventFilterXprId() {
    return eventFilterXprId;
  }
  public int getId() {
    return id;
  }
  public String getParamValue() {
    return paramValue;
  }
  //set methods
  public void setEventFilterXprId(int eventFilterXprId) {
    this.eventFilterXprId = eventFilterXprId;
  }
  public void setId(int id) {
    this.id = id;
  }
  public void setParamValue(String paramValue) {
    this.paramValue = paramValue;
  }
}
