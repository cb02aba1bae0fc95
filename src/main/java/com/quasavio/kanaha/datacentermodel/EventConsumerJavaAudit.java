package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.EventConsumerJavaAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * The low level Datacenter Model Object
 */
public class EventConsumerJavaAudit extends AuditBase {
  // copyright statement
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
      "5724-F75\n" +
      "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
      "All Rights Reserved\n" +
      "US Government Users Restricted Rights -" + "Use, duplication or \n" +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  // Static variables
  private static EventConsumerJavaAuditDAO dao = new EventConsumerJavaAuditDAO();

  // Instance Variables
  private int id;
  private String classname;

  public EventConsumerJavaAudit() {
    super();
    // An audit built with the no-arg constructor has no stored row until its audit id is replaced.
    setAuditId(DomainObject.NEW_DOMAIN_OBJECT_ID);
  }
  /**
   * Constructs instance of Audit Object
   *
   * @param auditId
   * @param auditTime
   * @param auditUsername
   * @param auditBusinessContext
   * @param auditOperationTypeId
   * @param id
   * @param classname
   */
  private EventConsumerJavaAudit(int id, String classname,
                                 int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
    super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
    this.id = id;
    this.classname = classname;
  }
  /**
   * @return the id
   */
  public int getId() {
    return id;
  }
  /**
   * @param id the id to set
   */
  public void setId(int id) {
    this.id = id;
  }
  /**
   * @return the classname
   */
  public String getClassname() {
    return classname;
  }
  /**
   * @param classname the classname to set
   */
  public void setClassname(String classname) {
    this.classname = classname;
  }

  /**
   * Create a EventConsumerJavaAudit
   *
   * @param connContext
   * @param id
   * @param classname
   * @return the EventConsumerJavaAudit object
   */
  public static EventConsumerJavaAudit createEventConsumerJavaAudit(Connection connContext,
                                                                    int id, String classname,
                                                                    int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
    EventConsumerJavaAudit auditObject = new EventConsumerJavaAudit(id, classname,
                                                                    auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

    try {
        // Only the audit id is set from the insert. The id field keeps the value of the audited
        // object.
        auditObject.setAuditId(dao.insert(connContext, auditObject));
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }

    return auditObject;
  }

  /**
   * Deletes a EventConsumerJavaAudit from the database
   *
   * @param connContext
   * @param auditId
   */
  public static void delete(Connection connContext, int auditId) {
    try {
      dao.delete(connContext, auditId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * @param connContext
   * @param aTime
   */
  public static void obsolete(Connection connContext, Date aTime) {
    try {
      // Which records are removed relative to aTime is decided by the dao.
      dao.obsolete(connContext, aTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * @param connContext
   * @param forUpdate
   * @return - the collection of EventConsumerJavaAudit's
   */
  public static Collection findAll(Connection connContext, boolean forUpdate) {
    try {
      // forUpdate is accepted but not passed on, so every finder in this class reads without that
      // option.
      return dao.findAll(connContext);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Finds the EventConsumerJavaAudit by the auditId
   *
   * @param connContext
   * @param forUpdate
   * @param auditId
   * @return the EventConsumerJavaAudit object
   */
  public static EventConsumerJavaAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
    try {
      // As in the other finders, forUpdate does not affect the query.
      return dao.findByAuditId(connContext, auditId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Finds the EventConsumerJavaAudit by the end time
   *
   * @param connContext
   * @param forUpdate
   * @param endTime
   * @return the collection of EventConsumerJavaAudit's
   */
  public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
    try {
      return dao.findByEndTime(connContext, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Finds the EventConsumerJavaAudit by the start time
   *
   * @param connContext
   * @param forUpdate
   * @param startTime
   * @return the collection of EventConsumerJavaAudit's
   */
  public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
    try {
      return dao.findByStartTime(connContext, startTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Finds the EventConsumerJavaAudit by the time
   *
   * @param connContext
   * @param forUpdate
   * @param startTime
   * @param endTime
   * @return the collection of EventConsumerJavaAudit's
   */
  public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
    try {
      return dao.findByTime(connContext, startTime, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Finds the EventConsumerJavaAudit by the username
   *
   * @param connContext
   * @param forUpdate
   * @param userName
   * @return the collection of EventConsumerJavaAudit's
   */
  public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
    try {
      return dao.findByUserName(connContext, userName);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Finds the EventConsumerJavaAudit by the username and time
   *
   * @param connContext
   * @param forUpdate
   * @param username
   * @param startTime
   * @param endTime
   * @return the Collection of EventConsumerJavaAudit's
   */
  public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String username, Date startTime, Date endTime) {
    try {
      return dao.findByUserNameAndTime(connContext, username, startTime, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Finds the EventConsumerJavaAudit by the dcm object id
   *
   * @param connContext
   * @param dcmObjectId
   * @return the Collection of EventConsumerJavaAudit's
   */
  public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
    try {
      return dao.findByDcmObjectID(connContext, dcmObjectId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Finds the EventConsumerJavaAudit by the dcm object id and time
   *
   * @param connContext
   * @param dcmObjectId
   * @param startTime
   * @param endTime
   * @return the Collection of EventConsumerJavaAudit's
   */
  public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startTime, Date endTime) {
    try {
      return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Finds the EventConsumerJavaAudit by the dcm object id, username and time
   *
   * @param connContext
   * @param dcmObjectId
   * @param username
   * @param startTime
   * @param endTime
   * @return the Collection of EventConsumerJavaAudit's
   */
  public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String username, Date startTime, Date endTime) {
    try {
      return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * not implemented
   */
  protected void doUpdate(Connection connContext) {
    // Audit records are read-only once written, so any update through this path throws.
    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "EventConsumerJavaAudit");
  }
}
