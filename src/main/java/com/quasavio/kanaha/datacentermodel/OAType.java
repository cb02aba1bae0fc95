/*
 * Stores and looks up Objective Analyzer types, each with an id, a name, a class name and a
 * description, through one shared DAO. Every SQLException is wrapped in DataCenterSystemException.
 * The setters flag the object dirty when a value changes, and doUpdate writes all current fields
 * back. Parameter work is passed to OAParameter by type id, and
 * createDefaultReservationPolicyPlugins adds four default parameters under the ids 1 and 2 held in
 * the constants.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.OATypeDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
    Class representing the OA Type.

*/

public class OAType extends com.quasavio.kanaha.datacentermodel.DomainObject {
  /**
   * All static methods share this one DAO, and each call takes its connection from the caller.
   */
  private static com.quasavio.kanaha.datacentermodel.dao.OATypeDAO dao = new com.quasavio.kanaha.datacentermodel.oracle.OATypeDAO();
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  /**
   * Type ids that createDefaultReservationPolicyPlugins uses directly when it creates parameters.
   */
  public static final int RESERVE_APPLICATION = 1;
  public static final int RESERVE_SERVER = 2;
  public static final int CAPACITY_ON_DEMAND = 3;
  /**
   * Starts at -1 and keeps that value until setId is called or insert returns a real id.
   */
  private int id = -1;
  private String name;
  private String oaClassName;
  private String description;

  public String getDescription() {
    return description;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getOaClassName() {
    return oaClassName;
  }

  public void setDescription(String description) {
    // The test uses !=, which compares string references, so an equal string held in a different
    // object still sets dirty; the same holds for the name and class-name setters.
    if (this.description != description) {
      dirty = true;
      this.description = description;
    }
  }

  public void setId(int id) {
    if (this.id != id) {
      dirty = true;
      this.id = id;
    }
  }

  public void setName(String name) {
    if (this.name != name) {
      dirty = true;
      this.name = name;
    }
  }

  public void setOaClassName(String oaClassName) {
    if (this.oaClassName != oaClassName) {
      dirty = true;
      this.oaClassName = oaClassName;
    }
  }

  public static OAType createOAType(Connection context, String name, String description, String className) {
    // Passes -1, the same value a new OAType starts with.
    return createOAType(context, -1, name, description, className);
  }

  public static OAType createOAType(Connection context, int oaTypeId,
                                    String name, String description, String className) {
    try {
      OAType oat = new OAType();
      // id already holds -1, so setId(-1) leaves dirty unchanged, while any other requested id
      // sets it.
      oat.setId(oaTypeId);
      oat.setName(name);
      oat.setDescription(description);
      oat.setOaClassName(className);
      // The id that insert returns replaces the requested one; a request made with -1 ends up
      // holding whatever id the DAO gives back.
      oat.setId(dao.insert(context, oat));
      return oat;
    }
    catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static OAParameter createOAParameter(Connection context, int oaTypeId, String name) {
    // Only passes the call on to OAParameter; no check is made here that oaTypeId names an
    // existing type.
    return OAParameter.createOAParamater(context, oaTypeId, name);
  }

  public static OAType findById(Connection context, int id) {
    try {
      return dao.findByPrimaryKey(context, id);
    }
    catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static OAType findByName(Connection context, String name) {
    try {
      return dao.findByName(context, name);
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

  public static Collection getOAParameters(Connection context, int typeId) {
    return OAParameter.findByOAType(context, typeId);
  }

  public static OAParameter getOAParameterByName(
      Connection conn, int typeId, String name) {
    return OAParameter.findByOATypeAndParameterName(conn, typeId, name);
  }

  /**
   * Each parameter is first created, then given a description and a default in memory, and then
   * update(context) is called to store them. One parameter goes under type 1 and three go under
   * type 2; for example "number-of-servers" gets the default "1".
   */
  public static void createDefaultReservationPolicyPlugins(Connection context) {
    OAParameter pmp1 = createOAParameter(context,
        OAType.RESERVE_APPLICATION, "appRequestPriorityNum");
    pmp1.setDescription("Priority of application request");
    pmp1.setDefaultValueOrDomain("5");
    pmp1.update(context);
    OAParameter pmp3 = createOAParameter(context,
        OAType.RESERVE_SERVER, "serverRequestPriorityNum");
    pmp3.setDescription("Priority of server request");
    pmp3.setDefaultValueOrDomain("5");
    pmp3.update(context);

    OAParameter pmp4 = createOAParameter(context, OAType.RESERVE_SERVER, "cluster-id");
    pmp4.setDescription("ClusterId");
    pmp4.setDefaultValueOrDomain("1");
    pmp4.update(context);
    OAParameter pmp5 = createOAParameter(context,
        OAType.RESERVE_SERVER, "number-of-servers");
    pmp5.setDescription("Number of servers required");
    pmp5.setDefaultValueOrDomain("1");
    pmp5.update(context);
  }
  protected void doUpdate(Connection context) {
    try {
      // Writes the object's current id, name, class name and description through the DAO.
      dao.update(context, this);
    }
    catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public void delete(Connection context) {
    // Uses the current id, so calling it on an object that was never inserted passes -1 to the
    // DAO.
    delete(context, getId());
  }

  public static void delete(Connection context, int id) {
    try {
      dao.delete(context, id);
    }
    catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

}
