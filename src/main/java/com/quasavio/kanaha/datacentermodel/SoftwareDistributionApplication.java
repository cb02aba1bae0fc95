/*
 * Models a software distribution application as a data-center object backed by a single static
 * DAO. The create factories build an instance, insert it, give the new id the default access
 * domain and copy that id back onto the object. The static finders wrap DAO queries, and each
 * delete removes child objects and associations before the row itself. Setters mark the object
 * dirty only when a value changes, and doUpdate writes the current fields through the same DAO.
 * Every SQLException is rethrown as DataCenterSystemException, so callers never see checked SQL
 * errors.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.quasavio.kanaha.datacentermodel.oracle.SoftwareDistributionApplicationDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;

public class SoftwareDistributionApplication extends DcmObject {
  /**
   * Shared by every instance and static method; it is declared as the DAO type from the dao
   * package but holds the implementation from the oracle package.
   */
  private static com.quasavio.kanaha.datacentermodel.dao.SoftwareDistributionApplicationDAO dao = new SoftwareDistributionApplicationDAO();

  private String version;
  
  private String description;

  private Integer appHostServerId;

  private String vendor;

  /**
   * No constructor sets this flag, so it stays false until setDiscoveryApp is called.
   */
  private boolean discoveryApp;
 
  /**
   * Only the object type is set here; id, name and the other fields keep their defaults until
   * setters or a factory fill them.
   */
  public SoftwareDistributionApplication() {
    super.setObjectType(TYPE);
  }
  
  public SoftwareDistributionApplication(String name, String version, String description,
      Integer hostServerId, String vendor, int id) {
    // The id given here is provisional when the object comes from the full create factory, because
    // that factory overwrites it with the value insert returns.
    super(id, TYPE, name);
    this.version = version;
    this.description = description;
    this.appHostServerId = hostServerId;
    this.vendor = vendor;
  }

  public static SoftwareDistributionApplication createSoftwareDistributionApplication(
      Connection conn, String name, String desc) throws DataCenterSystemException {
    SoftwareDistributionApplication spa = new SoftwareDistributionApplication();
    spa.setName(name);
    spa.setDescription(desc);
    // The id returned by insert replaces the default id of the new object, so the returned
    // instance carries its stored key.
    spa.setId(createSoftwareDistributionApplication(conn, spa));
    return spa;
  }
  
  public static SoftwareDistributionApplication createSoftwareDistributionApplication(
      Connection conn, String name, String desc, Integer serverId) throws DataCenterSystemException {
    SoftwareDistributionApplication spa = new SoftwareDistributionApplication();
    spa.setName(name);
    spa.setDescription(desc);
    // Setting the host server id marks the object dirty before it is inserted.
    spa.setAppHostServerId(serverId);
    spa.setId(createSoftwareDistributionApplication(conn, spa));
    return spa;
  }

  /**
   * The id argument reaches the DAO only as a field of the object; afterwards the object holds
   * whatever id insert returns.
   */
  public static SoftwareDistributionApplication createSoftwareDistributionApplication(
      Connection conn, int id, String name, String version, String description,
      Integer hostServerId, String vendor)
      throws DataCenterSystemException {
    SoftwareDistributionApplication spa =
      new SoftwareDistributionApplication(name, version, description, hostServerId, vendor, id);
    spa.setId(createSoftwareDistributionApplication(conn, spa));
    return spa;
  }

  /**
   * Inserts the row, then assigns the default access domain to the new id on the same connection,
   * and returns that id. It does not set the id on the object it was given; the other factories do
   * that themselves.
   */
  public static int createSoftwareDistributionApplication(Connection conn, SoftwareDistributionApplication spa) {
    try {
      int spaId = dao.insert(conn, spa);
      AccessControlManager.setDefaultAccessDomain(conn, spaId );
      return spaId;
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * create the TPSWP object without file contents
   */
  public static ThirdPartySoftwarePackage createThirdPartySoftwarePackage(Connection context,
      String name, String locale, String path, String description, String version,
      String buildNumber, Timestamp creationDatetime, Integer softwareDistAppId,
      Integer fileRepositoryId, int statusId, int regStatusId) {

    // Forwards every argument in order to the package factory, adding a fixed -1 just before the
    // name.
    return ThirdPartySoftwarePackage.createThirdPartySoftwarePackage(context, -1, name, locale,
        path, description, version, buildNumber, creationDatetime, softwareDistAppId,
        fileRepositoryId, statusId, regStatusId);
  }

  public static Collection findAll(Connection context) throws DataCenterSystemException {
    try {
      return dao.findAll(context);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static SoftwareDistributionApplication findById(Connection context, int id)
      throws DataCenterSystemException {
    try {
      return dao.findBySoftwareProvAppId(context, id);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static SoftwareDistributionApplication findByName(Connection context, String name)
      throws DataCenterSystemException {
    try {
      return dao.findByName(context, name);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByHostServerId(Connection conn, int appHostServerId) throws DataCenterSystemException {
    try {
      // The DAO takes an Integer, so the int is boxed here.
      return dao.findByHostServerId(conn, new Integer(appHostServerId)); 
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }
  
  /**
   * Clears the host server link on each application that points at the server and saves each one
   * separately. For example, if applications 3 and 5 both reference server 7, each gets a null
   * host id and its own update call. If the lookup fails, the exception is thrown before any
   * application is changed.
   */
  public static void removeHostServerAssociations(Connection conn, int appHostServerId) {
    Collection apps = findByHostServerId(conn,appHostServerId);
    for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
      SoftwareDistributionApplication softwareDistributionApplication = (SoftwareDistributionApplication) iterator.next();
      // The setter marks the object dirty, which is what lets the update call that follows write
      // the null.
      softwareDistributionApplication.setAppHostServerId(null);
      softwareDistributionApplication.update(conn);
    }
  }
  
  /**
   * Writes this object's current field values through the DAO; any SQL failure is wrapped like the
   * other calls.
   */
  protected void doUpdate(Connection context) {
    try {
      dao.update(context,this);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Deletes by this object's current id; the object's fields are left as they are.
   */
  public void delete(Connection context) {
        delete(context, getId());
  }
    
    public static void delete(Connection context, int id) {
        try {
  // Child objects and associations are removed before the row itself, both on the caller's
  // connection.
  DcmObject.deleteChildObjectsAndAssociations(context, id, TYPE);
            dao.delete(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
  }

  public String getDescription() {
    return description;
  }

  public Integer getAppHostServerId() {
    return appHostServerId;
  }

  public boolean isDiscoveryApp() {
    return discoveryApp;
  }

  public String getVendor() {
    return vendor;
  }

  public String getVersion() {
    return version;
  }

  /**
   * Alias for the base id; the getter and setter here read and write the same value.
   */
  public int getSoftwareProvAppId() {
    return getId();
  }

  public void setSoftwareProvAppId(int id) {
            // Equal ids leave the dirty state untouched.
            if (id != getId()) {
                setDirty();
                setId(id);
            }
  }

  public void setDescription(String description) {
            // A null current value always counts as a change, so setting null over null still
            // marks the object dirty. A non-null value that equals the new one is left alone.
            if (this.description == null || !this.description.equals(description)) {
      setDirty();
      this.description = description;
    }
  }

  public void setAppHostServerId(Integer serverId) {
            // Same change test as the other setters: null to null marks dirty, and 4 to 4 does
            // not.
            if (appHostServerId == null || !appHostServerId.equals(serverId)) {
    appHostServerId = serverId;
    setDirty();
  }
  }

  public void setDiscoveryApp(boolean flag) {
    // Primitive flag, so a plain inequality check is enough to detect a change.
    if (discoveryApp != flag) {
      discoveryApp = flag;
      setDirty();
    }
  }

  public void setVendor(String vendor) {
            if (this.vendor == null || !this.vendor.equals(vendor)) {
      this.vendor = vendor;
      setDirty();
    }
  }

  public void setVersion(String version) {
            if (this.version == null || !this.version.equals(version)) {
      this.version = version;
      setDirty();
    }
  }
  
  /**
   * Caches the Class object used to build TYPE; it is loaded by name only while it is still null.
   */
  static Class applicationClass;
  /**
   * TYPE is a static final field initialized after dao, and both constructors pass it to the base
   * class as the object type.
   */
  public static final DcmObjectType TYPE = DcmObjectType.getType(applicationClass == null ? applicationClass = classForName("com.quasavio.kanaha.datacentermodel.SoftwareDistributionApplication") : applicationClass);
  
  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError with the same message, so
   * the call can be used in a static initializer.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}
