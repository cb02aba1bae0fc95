package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.InstancePermission;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Extends the notion of Update or Delete requiring the object ID.
 */
public abstract class DomainObject {
  // copyright statement
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
      "5724-F75\n" +
      "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
      "All Rights Reserved\n" +
      "US Government Users Restricted Rights -" + "Use, duplication or \n" +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * This marks an object that has no database row yet. The create methods replace it with the id
   * returned by the insert.
   */
  public static final int NEW_DOMAIN_OBJECT_ID = -1;

  /**
   * Keeps only the objects the connection's user is allowed to view.
   *
   * @param context
   * @param objects
   * @return result list, or null if objects is null
   */
  protected static List filter(Connection context, Collection objects) {
    // A null input gives null rather than an empty list, so callers have to check for null.
    if ( objects == null ) {
      return null;
    }
    List result = new ArrayList();
    Iterator iter = objects.iterator();
    while ( iter.hasNext() ) {
      // Every element must be a DcmObject, otherwise a ClassCastException is thrown. The view
      // permission is checked once per object against its id.
      DcmObject object = (DcmObject)iter.next();
      boolean hasAccess  = AccessControlManager.checkPermission( context, InstancePermission.DCM_VIEW, object.getId() );
      if ( hasAccess ) {
        result.add( object );
      }
    }
    return result;
  }

  // Instance Variables

  /**
   * Indicates whether the object is dirty or not.
   */
  protected boolean dirty = true;

  /**
   * Indicates whether the object is updatable or not.
   */
  protected boolean updatable = true;

  /**
   * Checks whether DomainObject is 'dirty' or not.
   * @return  <code>true</code> if DomainObject is dirty; false otherwise.
   */
  protected boolean isDirty() {
    return dirty;
  }

  /**
   * Sets the DomainObject as 'dirty'.
   */
  protected void setDirty() {
    dirty = true;
  }

  /**
   * Sets the DomainObject as 'clean'.
   */
  protected void setClean() {
    dirty = false;
  }

  /**
   * Checks whether DomainObject is allowed to be updated or not.
   * @return  <code>true</code> if DomainObject can be updated; false otherwise.
   */
  protected boolean isUpdatable() {
    return updatable;
  }

  /**
   * Sets the DomainObject as 'updatable' or not.
   * @param updatable Updatable flag.
   */
  protected void setUpdatable(boolean updatable) {
    this.updatable = updatable;
  }

  /**
   * Updates the DomainObject if appropriate.
   * @param conn Data center model connection.
   */
  public final void update(Connection conn) {
    // Objects that cannot be updated throw even when they are not dirty. This check comes before
    // the dirty test.
    if (!updatable) {
      throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "DomainObject");
    } else if (dirty) {
      // Pre-update work runs only for dirty objects and always runs before doUpdate. The dirty
      // flag is not cleared here.
      doPreUpdate(conn);
      doUpdate(conn);
    }
  }

  /**
   * Performs pre-update tasks.
   * @param conn Data center model connection.
   */
  protected void doPreUpdate(Connection conn) {
  }

  /**
   * Updates the DomainObject externally.
   * @param conn Data center model connection.
   */
  protected abstract void doUpdate(Connection conn);
}
