/*
 * Represents one audit record for a server group. It holds the record's own id and a nullable
 * compliance-elements group id on top of the audit fields kept by the base class. Objects are
 * built either empty through the public constructor or fully through createServerGroupAudit, which
 * also persists them. Every static method forwards to one shared DAO and passes the caller's
 * Connection straight through. Each one turns any SQLException into the unchecked
 * DataCenterSystemException, so callers need no throws clause. Updating an existing record through
 * doUpdate is refused.
 */
package com.ibm.tivoli.tpm.groups;

import com.ibm.tivoli.tpm.groups.oracle.ServerGroupAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class ServerGroupAudit extends AuditBase
{

  public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n"
      + "5724-F75\n"
      + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
      + "All Rights Reserved\n"
      + "US Government Users Restricted Rights -Use, duplication or \n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Created once when the class loads and shared by every static method below; no connection is
   * stored here, so each call must supply its own.
   */
  private static ServerGroupAuditDAO dao = new ServerGroupAuditDAO();

  private int id;
  /**
   * Boxed Integer, so unlike id it may hold null.
   */
  private Integer complianceElementsGroupId;

  public ServerGroupAudit()
  {
    // Sets the audit id to -1 before any insert; only createServerGroupAudit assigns an id
    // returned by the DAO, and it does so on objects built by the private constructor.
    setAuditId(-1);
  }

  /**
   * Reachable only through createServerGroupAudit, so every object built with full field values is
   * inserted right away.
   */
  private ServerGroupAudit(
    int id,
    Integer complianceElementsGroupId,
    int auditId,
    Date auditTime,
    String auditUsername,
    String auditBusinessContext,
    int auditOperationTypeId)
  {
    // call the superconstructor
    super(
      auditId,
      auditTime,
      auditUsername,
      auditBusinessContext,
      auditOperationTypeId);
    this.id = id;
    this.complianceElementsGroupId = complianceElementsGroupId;
  }

  public int getId()
  {
    return id;
  }

  public void setId(int id)
  {
    this.id = id;
  }

  public Integer getComplianceElementsGroupId()
  {
    return complianceElementsGroupId;
  }

  public void setComplianceElementsGroupId(Integer complianceElementsGroupId)
  {
    this.complianceElementsGroupId = complianceElementsGroupId;
  }

  public static ServerGroupAudit createServerGroupAudit(
    Connection connContext,
    int id,
    Integer complianceElementsGroupId,
    int auditId,
    Date auditTime,
    String auditUsername,
    String auditBusinessContext,
    int auditOperationTypeId)
  {

    ServerGroupAudit auditObject =
      new ServerGroupAudit(
        id,
        complianceElementsGroupId,
        auditId,
        auditTime,
        auditUsername,
        auditBusinessContext,
        auditOperationTypeId);
    try
    {
      // The auditId argument is only provisional, because whatever int dao.insert returns replaces
      // it. For example, a call with auditId 0 whose insert returns 57 hands back an object with
      // audit id 57. The object is returned only after the insert succeeds.
      auditObject.setAuditId(dao.insert(connContext, auditObject));
      return auditObject;
    } catch (SQLException e)
    {
      // The checked SQLException is rethrown as an unchecked exception, so no object is returned
      // and the caller needs no throws clause.
      throw new DataCenterSystemException(e);
    }
  }

  public static void delete(Connection connContext, int id)
  {
    try
    {
      // The connection is neither committed nor closed here, so transaction control stays with the
      // caller.
      dao.delete(connContext, id);
    } catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }


  public static void obsolete(Connection connContext, Date e_date)
  {
    try
    {
      // The cut-off date goes to the DAO unchanged, and the DAO decides which records count as
      // obsolete relative to it.
      dao.obsolete(connContext, e_date);
    } catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static Collection findAll(Connection connContext, boolean forUpdate)
  {
    try
    {
      return dao.findAll(connContext);
    } catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static ServerGroupAudit findByAuditId(
    Connection connContext,
    boolean forUpdate,
    int auditId)
  {
    try
    {
      // The DAO's result is returned as is; no check of a missing match is added here.
      return dao.findByAuditId(connContext, auditId);
    } catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByEndTime(
    Connection connContext,
    boolean forUpdate,
    Date endTime)
  {
    try
    {
      return dao.findByEndTime(connContext, endTime);
    } catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByStartTime(
    Connection connContext,
    boolean forUpdate,
    Date startTime)
  {
    try
    {
      return dao.findByStartTime(connContext, startTime);
    } catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByTime(
    Connection connContext,
    boolean forUpdate,
    Date startTime,
    Date endTime)
  {
    try
    {
      // Both bounds go to the DAO unchanged; this class does not check that startTime comes before
      // endTime.
      return dao.findByTime(connContext, startTime, endTime);
    } catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByUserName(
    Connection connContext,
    boolean forUpdate,
    String userName)
  {
    try
    {
      return dao.findByUserName(connContext, userName);
    } catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByUserNameAndTime(
    Connection connContext,
    boolean forUpdate,
    String userName,
    Date startTime,
    Date endTime)
  {
    try
    {
      return dao.findByUserNameAndTime(
        connContext,
        userName,
        startTime,
        endTime);
    } catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByDcmObjectID(
    Connection connContext,
    int dcmObjectId)
  {
    try
    {
      return dao.findByDcmObjectID(connContext, dcmObjectId);
    } catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByDcmObjectIDAndTime(
    Connection connContext,
    int dcmObjectId,
    Date startTime,
    Date endTime)
  {
    try
    {
      return dao.findByDcmObjectIDAndTime(
        connContext,
        dcmObjectId,
        startTime,
        endTime);
    } catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByDcmObjectIDUserAndTime(
    Connection connContext,
    int dcmObjectId,
    String username,
    Date startTime,
    Date endTime)
  {
    try
    {
      return dao.findByDcmObjectIDUserAndTime(
        connContext,
        dcmObjectId,
        username,
        startTime,
        endTime);
    } catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  protected void doUpdate(Connection connContext)
  {
    // Any call to doUpdate fails with this error code and names this type in the message, so a
    // stored audit record cannot be changed through this path.
    throw new DataCenterSystemException(
      ErrorCode.COPCOM168EdcmUpdateNotSupported,
      "ServerGroupAudit");
  }
}
