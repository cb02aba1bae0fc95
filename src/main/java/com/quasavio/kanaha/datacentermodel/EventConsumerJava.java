package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.EventConsumerJavaDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Class that encapsulates a java module to handle events
 */
public class EventConsumerJava extends DcmObject {
  // copyright statement
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
      "5724-F75\n" +
      "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
      "All Rights Reserved\n" +
      "US Government Users Restricted Rights -" + "Use, duplication or \n" +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public static final DcmObjectType TYPE = DcmObjectType.getType(EventConsumerJava.class);

  /**
   * The field is declared as the dao interface, but it is always given the oracle implementation,
   * and one instance is shared by every caller.
   */
  private static com.quasavio.kanaha.datacentermodel.dao.EventConsumerJavaDAO dao = new EventConsumerJavaDAO();

  private String classname;

  /**
   * Creates the DomainObject instance.
   */
  public EventConsumerJava() {
  }

    /**
   * Initializes the instance.
   *
   */
  private EventConsumerJava(int id, String name, String classname) {
    super(id, EventConsumerJava.TYPE, name);
    setClassname(classname);
  }

  public static EventConsumerJava createEventConsumerJava(Connection context, String name, String classname) {
    EventConsumerJava eventConsumerJava = new EventConsumerJava(DomainObject.NEW_DOMAIN_OBJECT_ID, name, classname);
    try {
      // The id returned by the insert replaces NEW_DOMAIN_OBJECT_ID on the returned object.
      eventConsumerJava.setId(dao.insert(context, eventConsumerJava));
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
    return eventConsumerJava;
  }

  public static int createEventConsumerJava(Connection context, EventConsumerJava eventConsumerJava) {
    try {
      // Unlike the other create method, this one returns the new id without setting it on the
      // object passed in.
      return dao.insert(context, eventConsumerJava);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public void delete( Connection conn ) {
    delete( conn, getId() );
  }
  public static void delete( Connection conn, int eventConsumerJavaId ) {
    try {
      // Children and associations are removed before the row itself, so the row is never deleted
      // while they still point to it. Any SQLException is wrapped as an unchecked
      // DataCenterSystemException.
      DcmObject.deleteChildObjectsAndAssociations(conn, eventConsumerJavaId, TYPE);
      dao.delete(conn, eventConsumerJavaId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  protected void doUpdate(Connection conn) {
    try {
      dao.update(conn, this);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

	/**
	 * Find all EventConsumerJava Objects
	 *
	 * @param conn
	 * @return a Collection of EventConsumerJava objects
	 */
  public static Collection findAll( Connection conn ){
    try {
      return dao.findAll(conn);
    } catch (java.sql.SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
     * Find an EventConsumerJava by Id
     *
     * @return the EventConsumerJava object
     */
  public static EventConsumerJava findById(Connection context, int eventConsumerJavaId) {
    try {
      // This returns whatever the dao gives for an id that does not exist.
      return dao.findByPrimaryKey(context, eventConsumerJavaId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
       * Find an EventConsumerJava by name
       *
       * @param context
       * @param name - the name of the EventConsumerJava
       * @return the EventConsumerJava Object
       *         null - not found
       */

  public static EventConsumerJava findByName(Connection context, String name) {
    try{
      return dao.findByName(context, name);
    }catch (java.sql.SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

    /**
     * @return Returns the classname.
     */
    public String getClassname() {
        return classname;
    }
    /**
     * @param classname The classname to set.
     */
    public void setClassname(String classname) {
        this.classname = classname;
    }
}
