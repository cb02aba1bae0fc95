/*
 * Records audit entries for links between event subscriptions and event types, and reads them back
 * by audit id, user name or time. Populated entries are created and stored through
 * createEventSubscriptionEventAudit, which inserts them through a DAO shared by the class and
 * keeps the audit id that the insert returns. The shared audit fields (id, time, user name,
 * business context and operation type) live in AuditBase. Lookups, deletion by audit id and
 * obsolete all go straight to the DAO, and each SQLException is rethrown as
 * DataCenterSystemException. doUpdate throws instead of writing changes.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.EventSubscriptionEventAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 *  Audit object traces any business operations on the attributes and relationships of the knowledge base
 * of the supported events. This only traces the operations on the eventSubscriptionEvent association which might be added or deleted.
 * 
 */
public class EventSubscriptionEventAudit extends
              AuditBase
{
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Systems\n5724-F75\n"
       + "(C) Copyright Acme Systems  2003, 2004, 2005, 2006\n"
       + "All Rights Reserved\n"
       + "US Government Users Restricted Rights -Use, duplication or \n"
       + "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
  /**
   * Single DAO shared by all audit instances and static methods; unlike the domain classes, it is
   * declared by its concrete type.
   */
  private static EventSubscriptionEventAuditDAO dao = new EventSubscriptionEventAuditDAO();
  private int eventSubscriptionId;
  private int eventTypeId;

  /**
   * -1 marks an entry that has not been inserted yet; a stored audit id comes from the insert in
   * createEventSubscriptionEventAudit.
   */
  public EventSubscriptionEventAudit()
  {
    super();
    setAuditId(-1);
  }

  /**
   * Private, so callers outside the class get a fully populated entry through the create method;
   * the audit fields go to AuditBase and the two link ids stay here.
   */
  private EventSubscriptionEventAudit(int eventSubscriptionId_, int eventTypeId_, int auditId_, Date auditTime_, String auditUsername_, String auditBusinessContext_, int auditOperationTypeId_)
  {
    super(auditId_, auditTime_, auditUsername_, auditBusinessContext_, auditOperationTypeId_);
    this.eventSubscriptionId = eventSubscriptionId_;
    this.eventTypeId = eventTypeId_;
  }

  public int getEventSubscriptionId()
  {
    return this.eventSubscriptionId;
  }
  public void setEventSubscriptionId(int eventSubscriptionId_){
    this.eventSubscriptionId = eventSubscriptionId_;
  }

  public int getEventTypeId()
  {
    return this.eventTypeId;
  }
  public void setEventTypeId(int eventTypeId_){
    this.eventTypeId = eventTypeId_;
  }

  /**
   * The auditId_ argument is placed on the object and then overwritten by the id the insert
   * returns, so the returned entry carries the stored id rather than the caller's value. For
   * example, passing -1 and having the DAO return 15 yields an entry with audit id 15. On
   * SQLException nothing is returned and a DataCenterSystemException is thrown.
   */
  public static EventSubscriptionEventAudit createEventSubscriptionEventAudit(Connection connContext, int eventSubscriptionId_, int eventTypeId_, int auditId_, Date auditTime_, String auditUsername_, String auditBusinessContext_, int auditOperationTypeId_)
   {
	EventSubscriptionEventAudit auditObject = new EventSubscriptionEventAudit(
              eventSubscriptionId_, eventTypeId_, auditId_, auditTime_, auditUsername_, auditBusinessContext_, auditOperationTypeId_);
    try
    {
      auditObject.setAuditId(dao.insert(connContext, auditObject));

      return auditObject;
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Deletes one entry by its audit id, not by the link ids.
   */
  public static void delete(Connection connContext, int id_)
   {
    try
    { dao.delete(connContext,id_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Hands the date to the DAO's obsolete operation; which entries that affects is decided inside
   * the DAO.
   */
  public static void obsolete(Connection connContext, Date e_date_)
   {
    try
    { dao.obsolete(connContext,e_date_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static java.util.Collection findAll(Connection connContext, boolean forUpdate_)
   {
    try
    {
      return dao.findAll(connContext);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static EventSubscriptionEventAudit findByAuditId(Connection connContext, boolean forUpdate_, int auditId_)
   {
    try
    {
      return dao.findByAuditId(connContext,auditId_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static java.util.Collection findByEndTime(Connection connContext, boolean forUpdate_, Date endTime_)
   {
    try
    {
      return dao.findByEndTime(connContext,endTime_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static java.util.Collection findByStartTime(Connection connContext, boolean forUpdate_, Date startTime_)
   {
    try
    {
      return dao.findByStartTime(connContext,startTime_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Takes both time bounds; findByStartTime and findByEndTime above pass one bound each.
   */
  public static java.util.Collection findByTime(Connection connContext, boolean forUpdate_, Date startTime_, Date endTime_)
   {
    try
    {
      return dao.findByTime(connContext,startTime_,endTime_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static java.util.Collection findByUserName(Connection connContext, boolean forUpdate_, String userName_)
   {
    try
    {
      return dao.findByUserName(connContext,userName_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Passes the user name and both time bounds to a single DAO call.
   */
  public static java.util.Collection findByUserNameAndTime(Connection connContext, boolean forUpdate_, String userName_, Date startTime_, Date endTime_)
   {
    try
    {
      return dao.findByUserNameAndTime(connContext,userName_,startTime_,endTime_);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Audit entries are not changed after insert: any update that reaches here throws
   * DataCenterSystemException with the not-supported error code and this class name.
   */
  protected void doUpdate(Connection connContext)
  {
  	throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "EventSubscriptionEventAudit");
  }

}
