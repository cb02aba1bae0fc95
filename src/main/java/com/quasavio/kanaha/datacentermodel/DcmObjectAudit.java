package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * <p>Audit trail record for an object in the data center model.</p>
 */
public class DcmObjectAudit extends AuditBase {

  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor Ltd.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";

  /**
   * Data access object for the audit records.
   */
  private static DcmObjectAuditDAO dao = new DcmObjectAuditDAO();

  /**
   * <p>Constructs a new DcmObjectAudit object</p>
   */
  public DcmObjectAudit() {
    super();
    // The public constructor leaves the audit id at -1, marking a record that has no stored row
    // yet; createDcmObjectAudit replaces it with the id returned by the insert.
    setAuditId(-1);
  }

  /**
   * Private constructor that is used by the object itself to create a
   * transient object for persistent services.
   */
  private DcmObjectAudit(int id, String name, Long lockedUntil, Integer deviceModelId,
      Integer physicalContainerId, String locale, DcmObjectType objectType, int ar_id,
      Date arDate, String arBusinessUser, String desc,
      int op_Code) {
    // Call the parent's constructor
    super(ar_id, arDate, arBusinessUser, desc, op_Code);

    // Set the reference id
    this.id = id;

    // Copy the rest of the properties
    this.name = name;
    // The nullable wrapper types are copied as given, so a null here stays null in the stored
    // record.
    this.lockedUntil = lockedUntil;
    this.deviceModelId = deviceModelId;
    this.physicalContainerId = physicalContainerId;
    this.locale = locale;
    this.objectType = objectType;
  }

  /**
   * the primary attribute
   */
  private int id;

  public int getId() {
    return this.id;
  }

  public void setId(int id) {
    this.id = id;
  }

  /**
   * normal attribute
   */

  private java.lang.String name;

  public java.lang.String getName() {
    return this.name;
  }

  public void setName(java.lang.String name) {
    this.name = name;
  }

  /**
   * normal attribute
   */

  private java.lang.Long lockedUntil;

  public java.lang.Long getLockedUntil() {
    return this.lockedUntil;
  }

  public void setLockedUntil(java.lang.Long lockedUntil) {
    this.lockedUntil = lockedUntil;
  }

  /**
   * normal attribute
   */

  private java.lang.Integer deviceModelId;

  public java.lang.Integer getDeviceModelId() {
    return this.deviceModelId;
  }

  public void setDeviceModelId(java.lang.Integer deviceModelId) {
    this.deviceModelId = deviceModelId;
  }

  /**
   * normal attribute
   */

  private java.lang.Integer physicalContainerId;

  public java.lang.Integer getPhysicalContainerId() {
    return this.physicalContainerId;
  }

  public void setPhysicalContainerId(java.lang.Integer physicalContainerId) {
    this.physicalContainerId = physicalContainerId;
  }

  /**
   * normal attribute
   */

  private java.lang.String locale;

  public java.lang.String getLocale() {
    return this.locale;
  }

  public void setLocale(java.lang.String locale) {
    this.locale = locale;
  }

  /**
   * normal attribute
   */

  private DcmObjectType objectType;

  public DcmObjectType getObjectType() {
    return this.objectType;
  }

  public void setObjectType(DcmObjectType objectType) {
    this.objectType = objectType;
  }


  /**
   * Creates an instance of DcmObjectAudit with the given parameters
   * and stores it in the database.
   */
  public static DcmObjectAudit createDcmObjectAudit(Connection connContext, int id,
      java.lang.String name, java.lang.Long lockedUntil, java.lang.Integer deviceModelId,
      java.lang.Integer physicalContainerId, java.lang.String locale, DcmObjectType objectType,
      int ar_id, Date arDate, String arBusinessUser, String desc,
      int op_Code) {

    // The record is built in memory first, so a failed insert leaves nothing behind for the
    // caller; the audit id is set only once the insert succeeds.
    DcmObjectAudit auditObject = new DcmObjectAudit(id, name, lockedUntil, deviceModelId,
        physicalContainerId, locale, objectType, ar_id, arDate, arBusinessUser, desc,
        op_Code);
    try {
      // Store the object; insert returns the newly generated audit id.
      int auditId = dao.insert(connContext, auditObject);
      // Until this line the object still carries the audit id given by the constructor, so callers
      // must use the returned object and not one they built themselves.
      auditObject.setAuditId(auditId);
      return auditObject;
    } catch (SQLException sqlException) {
      // SQL failures are wrapped in the unchecked DataCenterSystemException, so callers need no
      // throws clause; every finder and delete in this class follows the same rule.
      throw new DataCenterSystemException(sqlException);
    }
  }

  /**
   * method to delete one Audit Record .
   *
   * @param connContext database connection context...
   * @param id the Database id of the record to be deleted .
   */
  public static void delete(Connection connContext, int id) {
    try {
      dao.delete(connContext, id);
    } catch (SQLException sqlException) {
      throw new DataCenterSystemException(sqlException);
    }
  }

  /**
   * method to delete obsolete Audit records .
   *
   * @param connContext database connection context ..
   * @param endDate which older than this record will get deleted ..
   */
  public static void obsolete(Connection connContext, Date endDate) {
    try {
      dao.obsolete(connContext, endDate);
    } catch (SQLException sqlException) {
      throw new DataCenterSystemException(sqlException);
    }
  }

  /**
   * Returns a collection of objects {@link DcmObjectAudit DcmObjectAudit}.
   *
   * @param connContext
   * @param forUpdate not used
   * @return Collection the collection of DcmObjectAudit
   */
  public static Collection findAll(Connection connContext, boolean forUpdate) {
    // The forUpdate flag is ignored here and in the other finders that take it; no row locks are
    // requested through this class.
    try {
      return dao.findAll(connContext);
    } catch (SQLException sqlException) {
      throw new DataCenterSystemException(sqlException);
    }
  }


  /**
   * Returns a DcmObjectAudit object based on his primary key.
   *
   * @param connContext
   * @param forUpdate not used
   * @param auditRecordID , primary key of this entity
   * @return 1 record
   */
  public static DcmObjectAudit findByAuditId(Connection connContext, boolean forUpdate,
      int auditRecordID) {
    try {
      return dao.findByAuditId(connContext, auditRecordID);
    } catch (SQLException sqlException) {
      throw new DataCenterSystemException(sqlException);
    }
  }

  /**
   * Returns a collection of objects {@link DcmObjectAudit DcmObjectAudit}.
   *
   * @param connContext
   * @param forUpdate not used
   * @param endTime , the upper bound of the Start time .
   * @return , the collection of such records .
   */
  public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
    // Despite the name, endTime bounds the record start time from above, as the parameter
    // description states.
    try {
      return dao.findByEndTime(connContext, endTime);
    } catch (SQLException sqlException) {
      throw new DataCenterSystemException(sqlException);
    }
  }



  /**
   * Returns a collection of objects {@link DcmObjectAudit DcmObjectAudit}.
   *
   * @param connContext
   * @param forUpdate not used
   * @param startTime , the lower bound of the Start time .
   * @return , the collection of such records .
   */
  public static Collection findByStartTime(Connection connContext, boolean forUpdate,
      Date startTime) {
    try {
      return dao.findByStartTime(connContext, startTime);
    } catch (SQLException sqlException) {
      throw new DataCenterSystemException(sqlException);
    }
  }


  /**
   * Returns a collection of objects {@link DcmObjectAudit DcmObjectAudit}.
   *
   * @param connContext
   * @param forUpdate not used
   * @param startTime , the lower bound of the Start time .
   * @param endTime , the upper bound of the Start time .
   * @return , the collection of such records .
   */
  public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime,
      Date endTime) {
    // Both bounds apply to the record start time; findByStartTime and findByEndTime are the
    // one-sided forms of this query.
    try {
      return dao.findByTime(connContext, startTime, endTime);
    } catch (SQLException sqlException) {
      throw new DataCenterSystemException(sqlException);
    }
  }

  /**
   * Returns a collection of objects {@link DcmObjectAudit DcmObjectAudit}.
   *
   * @param connContext
   * @param forUpdate not used
   * @param userName business user name
   * @return , the collection of such records .
   */
  public static Collection findByUserName(Connection connContext, boolean forUpdate,
      String userName) {
    try {
      return dao.findByUserName(connContext, userName);
    } catch (SQLException sqlException) {
      throw new DataCenterSystemException(sqlException);
    }
  }


  /**
   * Returns a collection of objects {@link DcmObjectAudit DcmObjectAudit}.
   *
   * @param connContext
   * @param forUpdate not used
   * @param userName , business user name .
   * @param startTime , the lower bound of the Start time .
   * @param endTime , the upper bound of the Start time .
   * @return , the collection of such records .
   */
  public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate,
      String userName, Date startTime, Date endTime) {
    try {
      return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
    } catch (SQLException sqlException) {
      throw new DataCenterSystemException(sqlException);
    }
  }

  /**
   * Returns a collection of objects {@link DcmObjectAudit DcmObjectAudit}.
   *
   * @param connContext
   * @param dcmObjectid , the reference id of the DCM object
   * @return the collection of matched rows .
   */
  public static Collection findByDcmObjectID(Connection connContext, int dcmObjectid) {
    try {
      return dao.findByDcmObjectID(connContext, dcmObjectid);
    } catch (SQLException sqlException) {
      throw new DataCenterSystemException(sqlException);
    }
  }


  /**
   * Returns a collection of objects {@link DcmObjectAudit DcmObjectAudit}.
   *
   * @param connContext
   * @param dcmObjectid , the reference id of the DCM object
   * @param startTime , the lower bound of the Start time .
   * @param endTime , the upper bound of the Start time .
   * @return , the collection of such records .
   */
  public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectid,
      Date startTime, Date endTime) {
    try {
      return dao.findByDcmObjectIDAndTime(connContext, dcmObjectid, startTime, endTime);
    } catch (SQLException sqlException) {
      throw new DataCenterSystemException(sqlException);
    }
  }



  /**
   * Returns a collection of objects {@link DcmObjectAudit DcmObjectAudit}.
   *
   * @param connContext
   * @param dcmObjectid , the reference id of the DCM object
   * @param business_user , the business user name of the DCM object
   * @param startTime , the lower bound of the Start time .
   * @param endTime , the upper bound of the Start time .
   * @return , the collection of such records .
   */
  public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectid,
      String business_user, Date startTime, Date endTime) {
    try {
      return dao.findByDcmObjectIDUserAndTime(
          connContext, dcmObjectid, business_user, startTime, endTime);
    } catch (SQLException sqlException) {
      throw new DataCenterSystemException(sqlException);
    }
  }






  /**
   * @see DomainObject#doUpdate
   */
  protected void doUpdate(Connection connContext) {
    // Audit records are write-once: any update through the DomainObject path always fails with
    // this error code, so a change means a new record.
    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
        "DcmObjectAudit");
  }

} // End of DcmObjectAudit Class definition
