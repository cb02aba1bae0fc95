/*
 * Builds and queries audit records for a client and host application protocol pair. A single
 * static DAO does all database work, and each static method hands the caller's Connection straight
 * to it. New records are made by createCompatibleAppProtocolAudit, which builds the object through
 * the private constructor, inserts it and keeps the id the insert returns. Every SQLException
 * caught here is rethrown as the unchecked DataCenterSystemException. Updating an existing record
 * through doUpdate always throws, so records change only by insert, delete or obsolete.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.CompatibleAppProtocolAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * This class represents an Audit record for a compatible application protocol pair at a point in time.
 */
public class CompatibleAppProtocolAudit
extends AuditBase
{
  public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"+
  "5724-F75\n(C) Copyright Example Vendor Inc.  2003, 2004, 2005, 2006\nAll Rights Reserved\n"+
  "US Government Users Restricted Rights -Use, duplication or \n"+
  "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

  /**
   * Data access object of this object.
   *
   */
  private static CompatibleAppProtocolAuditDAO dao = new CompatibleAppProtocolAuditDAO( );

	/** Persistent attributes */
	private int clientAppProtocolID;
	private int hostAppProtocolID;

	/**
	 * Create an empty instance of the object
	 */
  public CompatibleAppProtocolAudit() {
		super();
		// An instance made this way holds -1 as its audit id until a value is set, since it has
		// not been inserted.
		this.setAuditId(-1);
	}

	/**
	 * Create an instance of the object.
	 */
	private CompatibleAppProtocolAudit(int clientAppProtocolID,
	    int hostAppProtocolID,
	    int auditId,
	    java.util.Date auditTime,
	    String auditUsername,
	    String auditBusinessContext,
	    int auditOperationTypeId) {
		// The audit time, user, business context and operation type are handed to AuditBase; only
		// the two protocol ids are stored in this class.
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.clientAppProtocolID = clientAppProtocolID;
		this.hostAppProtocolID = hostAppProtocolID;
	}

	public int getClientAppProtocolID()
	{
	  return clientAppProtocolID;
	}

  public void setClientAppProtocolID(int clientAppProtocolID)
  {
    this.clientAppProtocolID = clientAppProtocolID;
  }

  public int getHostAppProtocolID()
  {
    return hostAppProtocolID;
  }

  public void setHostAppProtocolID(int hostAppProtocolID)
  {
    this.hostAppProtocolID = hostAppProtocolID;
  }

	/**
	 * Factory for objects.
	 */
  public static CompatibleAppProtocolAudit createCompatibleAppProtocolAudit(Connection connContext,
	    int clientAppProtocolID,
	    int hostAppProtocolID,
	    int auditId,
	    java.util.Date auditTime,
	    String auditUser,
	    String auditBusinessContext,
	    int auditOperationTypeId)
	{
		// Building through the private constructor sets every field before the DAO insert reads
		// the object.
		CompatibleAppProtocolAudit auditObject =
				new CompatibleAppProtocolAudit (clientAppProtocolID, hostAppProtocolID,
				    auditId, auditTime, auditUser, auditBusinessContext, auditOperationTypeId);

		try
		{
		  // Whatever auditId the caller passed is replaced by the value dao.insert returns. If the
		  // insert fails, no object is returned and the SQLException surfaces as a
		  // DataCenterSystemException.
		  auditObject.setAuditId(dao.insert(connContext, auditObject));
      return auditObject;
		}
		catch (SQLException e)
		{
		  throw new DataCenterSystemException( e );
		}
	}

	/**
	 * Delete an existing instance of the object.
	 */
  public static void delete(Connection connContext,
			int auditId)
	{
	  try
	  {
	    // The record is removed by audit id alone.
	    dao.delete(connContext, auditId);
	  }
	  catch (SQLException e)
	  {
	    throw new DataCenterSystemException( e );
	  }	}

	/**
	 * Obsolete audit records using the given date.
	 */
  public static void obsolete(Connection connContext,
			java.util.Date auditTime)
	{
	  try
	  {
	    // The given time is passed unchanged to the DAO, which decides which records it marks
	    // obsolete.
	    dao.obsolete(connContext, auditTime);
	  }
	  catch (SQLException e)
	  {
	    throw new DataCenterSystemException( e );
	  }
	}

	/**
	 * Find all members of the class.
	 */
	public static Collection findAll (Connection connContext, boolean forUpdate)
	{
	  try
	  {
	    return dao.findAll(connContext);
	  }
	  catch (SQLException e)
	  {
	    throw new DataCenterSystemException( e );
	  }
	}

	/**
	 * Find by primary key.
	 */
	public static CompatibleAppProtocolAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId)
	{
	  try
	  {
	    // This returns whatever the DAO returns for the id, including its result when no record
	    // matches.
	    return dao.findByAuditId(connContext, auditId);
	  }
	  catch (SQLException e)
	  {
	    throw new DataCenterSystemException( e );
	  }
	}

    /**
     * Find by end time.
     */
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime)
    {
	  try
	  {
	    return dao.findByEndTime(connContext, endTime);
	  }
	  catch (SQLException e)
	  {
	    throw new DataCenterSystemException( e );
	  }
    }

    /**
     * Find by start time.
     */
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime)
    {
	  try
	  {
	    return dao.findByStartTime(connContext, startTime);
	  }
	  catch (SQLException e)
	  {
	    throw new DataCenterSystemException( e );
	  }
    }

	/**
	 * Find by start and end times.
	 */
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime)
	{
	  try
	  {
	    // Both times go to the DAO in one call, so the range check is done by the DAO and not
	    // here.
	    return dao.findByTime(connContext, startTime, endTime);
	  }
	  catch (SQLException e)
	  {
	    throw new DataCenterSystemException( e );
	  }
	}

	/**
	 * Find by user name.
	 */
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName)
	{
	  try
	  {
	    return dao.findByUserName(connContext, userName);
	  }
	  catch (SQLException e)
	  {
	    throw new DataCenterSystemException( e );
	  }

	}

    /**
     * Find by user name and start and end times.
     */
      public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate,
          String userName, Date startTime, Date endTime)
  	{
      try
      {
        // This combines the user name filter and the time range in a single DAO query rather than
        // filtering results here.
        return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
      }
      catch (SQLException e)
      {
        throw new DataCenterSystemException( e );
      }
  	}

    /**
     * Update is not supported for this class when used as domain object
     */
	@Override
    protected void doUpdate(Connection connContext)
	{
	  // This throws unconditionally and names this class in the error, so a saved audit record
	  // cannot be changed through the domain object update path.
	  throw new DataCenterSystemException( ErrorCode.COPCOM168EdcmUpdateNotSupported,
	      "CompatibleAppProtocolAudit");

	}
}
