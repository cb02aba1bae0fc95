/*
 * Keeps audit entries for properties of event subscriptions, holding a copy of the property's id,
 * subscription id, name and value next to the audit fields kept in AuditBase. Populated entries
 * are created through createEventSubscriptionPropertiesAudit, which inserts them through a DAO
 * shared by the class and stores the audit id the insert returns. Readers look entries up by audit
 * id, user name, time, or user name and time together. Deletion goes by audit id, obsolete passes
 * a date to the DAO, and each SQLException becomes a DataCenterSystemException. doUpdate throws
 * instead of writing changes.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.EventSubscriptionPropertiesAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 *  Audit object traces any business operations on the attributes and relationships of the knowledge base
 *of the supported events. This only traces the operations on the eventSubscriptionProperties association which might be added or deleted.
 * 
 */
public class EventSubscriptionPropertiesAudit extends
              AuditBase
{
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Systems\n5724-F75\n"
       + "(C) Copyright Acme Systems  2003, 2004, 2005, 2006\n"
       + "All Rights Reserved\n"
       + "US Government Users Restricted Rights -Use, duplication or \n"
       + "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
  /**
   * Single DAO shared by all audit instances and static methods, declared by its concrete type.
   */
  private static EventSubscriptionPropertiesAuditDAO dao = new EventSubscriptionPropertiesAuditDAO();
  /**
   * These four fields mirror the fields of EventSubscriptionProperties; the entry's own key is the
   * audit id held in AuditBase, not propertyId.
   */
  private int propertyId;
  private int eventSubscriptionId;
  private String propertyName;
  private String propertyValue;

  /**
   * -1 marks an entry not yet inserted; a stored audit id comes from the insert in the create
   * method.
   */
  public EventSubscriptionPropertiesAudit()
  {
    super();
    setAuditId(-1);
  }

  /**
   * Private, so callers outside the class get a fully populated entry through
   * createEventSubscriptionPropertiesAudit; the audit fields go to AuditBase and the property
   * fields stay here.
   */
  private EventSubscriptionPropertiesAudit(int propertyId_, int eventSubscriptionId_, String propertyName_, String propertyValue_, int auditId_, Date auditTime_, String auditUsername_, String auditBusinessContext_, int auditOperationTypeId_)
  {
    super(auditId_, auditTime_, auditUsername_, auditBusinessContext_, auditOperationTypeId_);
    this.propertyId = propertyId_;
    this.eventSubscriptionId = eventSubscriptionId_;
    this.propertyName = propertyName_;
    this.propertyValue = propertyValue_;
  }

  public int getPropertyId()
  {
    return this.propertyId;
  }
  public void setPropertyId(int propertyId_){
    this.propertyId = propertyId_;
  }

  public int getEventSubscriptionId()
  {
    return this.eventSubscriptionId;
  }
  public void setEventSubscriptionId(int eventSubscriptionId_){
    this.eventSubscriptionId = eventSubscriptionId_;
  }

  public String getPropertyName()
  {
    return this.propertyName;
  }
  public void setPropertyName(String propertyName_){
    this.propertyName = propertyName_;
  }

  public String getPropertyValue()
  {
    return this.propertyValue;
  }
  public void setPropertyValue(String propertyValue_){
    this.propertyValue = propertyValue_;
  }

  /**
   * auditId_ is placed on the object and then replaced by the id the insert returns. For example,
   * passing -1 and having the DAO return 15 yields an entry whose audit id is 15. On failure no
   * entry is returned and a DataCenterSystemException is thrown.
   */
  public static EventSubscriptionPropertiesAudit createEventSubscriptionPropertiesAudit(Connection connContext, int propertyId_, int eventSubscriptionId_, String propertyName_, String propertyValue_, int auditId_, Date auditTime_, String auditUsername_, String auditBusinessContext_, int auditOperationTypeId_)
   {
	EventSubscriptionPropertiesAudit auditObject = new EventSubscriptionPropertiesAudit(
              propertyId_, eventSubscriptionId_, propertyName_, propertyValue_, auditId_, auditTime_, auditUsername_, auditBusinessContext_, auditOperationTypeId_);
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
   * Deletes one entry by its audit id, not by property id.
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

  public static EventSubscriptionPropertiesAudit findByAuditId(Connection connContext, boolean forUpdate_, int auditId_)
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

  /**
   * Filters by the end bound only; findByTime below takes both bounds.
   */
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

  /**
   * Filters by the start bound only; findByTime below takes both bounds.
   */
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
   * Any update that reaches a stored audit entry throws DataCenterSystemException with the
   * not-supported error code and this class name.
   */
  protected void doUpdate(Connection connContext)
  {
  	throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "EventSubscriptionPropertiesAudit");
  }

}
