/*
 * Represents a workflow-driven event consumer as a data center model object that carries only a
 * name, with operations to store, find, update and delete it. createEventConsumerWkf(name) inserts
 * through the shared DAO and sets the returned key on the new object; the overload taking a ready
 * object always throws. Workflows are attached through DCMObjectWorkflowAssoc, keyed by the
 * consumer id and a workflow name. Deletion clears child objects and associations before removing
 * the row, and each SQLException is rethrown as DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.EventConsumerWkfDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Event consumer that is associated with workflows
 */
public class EventConsumerWkf extends DcmObject {
  // copyright statement
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
      "5724-F75\n" +
      "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
      "All Rights Reserved\n" +
      "US Government Users Restricted Rights -" + "Use, duplication or \n" +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Resolved once from the class; it is passed to the superclass constructor and to the child
   * cleanup in delete, so both use the same type.
   */
  public static final DcmObjectType TYPE = DcmObjectType.getType(EventConsumerWkf.class);

  private static com.quasavio.kanaha.datacentermodel.dao.EventConsumerWkfDAO dao = new EventConsumerWkfDAO();

  /**
   * Creates the DomainObject instance.
   */
  public EventConsumerWkf() {
  }

    /**
   * Initializes the instance.
   *
   */
  private EventConsumerWkf(int id, String name) {
    super(id, EventConsumerWkf.TYPE, name);
  }

  public static EventConsumerWkf createEventConsumerWkf(Connection context, String name) {
    // The object starts with NEW_DOMAIN_OBJECT_ID (-1) and takes the database key from insert on
    // success; if insert fails, no object is returned.
    EventConsumerWkf eventConsumerWkf = new EventConsumerWkf(DomainObject.NEW_DOMAIN_OBJECT_ID, name);
    try {
      eventConsumerWkf.setId(dao.insert(context, eventConsumerWkf));
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
    return eventConsumerWkf;
  }

  public static int createEventConsumerWkf(Connection context, EventConsumerWkf eventConsumerWkf) {
    // Callers must use the name-based factory; this overload rejects every call with an
    // unsupported-feature error.
    throw new DataCenterSystemException(ErrorCode.COPJEE009EatUnsupportedFeature);
  }

    public static DCMObjectWorkflowAssoc createDCMObjectWorkflowAssociation(Connection context, int eventConsumerId, String workflowName) {
    // The static form lets a caller attach a workflow by consumer id alone, without loading the
    // consumer first; the instance form below passes its own id.
    return DCMObjectWorkflowAssoc.createDCMObjectWorkflowAssoc( context, eventConsumerId, workflowName );
  }

  public DCMObjectWorkflowAssoc createDCMObjectWorkflowAssociation(Connection context, String workflowName) {
    return DCMObjectWorkflowAssoc.createDCMObjectWorkflowAssoc( context, this.getId(), workflowName );
  }

  public void delete( Connection conn ) {
    delete( conn, getId() );
  }
  public static void delete( Connection conn, int eventConsumerWkfId ) {
    try {
      // Child objects and associations of this type are removed first, while the consumer row
      // still exists; if this cleanup throws an SQLException, the row delete below is skipped.
      DcmObject.deleteChildObjectsAndAssociations(conn, eventConsumerWkfId, TYPE);
      dao.delete(conn, eventConsumerWkfId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  protected void doUpdate(Connection context) {
    try {
      // Reached only through DomainObject.update, when the object is updatable and dirty.
      dao.update(context, this);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }
  
	/**
	 * Find all EventConsumerWkf Objects
	 *
	 * @param context
	 * @return a Collection of EventConsumerWkf objects
	 */
  public static Collection findAll( Connection context ){
    try {
      return dao.findAll(context);
    } catch (java.sql.SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
     * Find an EventConsumerWkf by Id
     *
     * @return the EventConsumerWkf Object
     */
  public static EventConsumerWkf findById(Connection context, int eventConsumerWkfId) {
    try {
      return dao.findByPrimaryKey(context, eventConsumerWkfId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
       * Find an EventConsumerWkf by name
       *
       * @param context
       * @param name - the name of the EventConsumerWkf
       * @return the EventConsumerWkf Object
       *         null - not found
       */

  public static EventConsumerWkf findByName(Connection context, String name){
    try{
      return dao.findByName(context, name);
    }catch (java.sql.SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }
}
