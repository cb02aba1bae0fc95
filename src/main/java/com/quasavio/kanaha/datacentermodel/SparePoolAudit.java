/*
 * Records audit snapshots of a spare pool id, each with the audit id, time, user name, business
 * context and operation type that AuditBase holds, and reads them back by audit id, time, user or
 * DCM object. One static DAO does all database work: each static method forwards to it and wraps
 * any SQLException in DataCenterSystemException, which is unchecked since these methods declare no
 * throws clause. Records can be inserted, found, deleted or marked obsolete, but doUpdate refuses
 * every update.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SparePoolAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * SparePoolAudit
 */
public class SparePoolAudit extends AuditBase
{
    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
    		+ "5724-F75\n"
    		+ "(C) Copyright Examplesoft  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -"
            + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
    
    /**
     * One DAO instance is shared by every static method in this class.
     */
    private static SparePoolAuditDAO dao = new SparePoolAuditDAO();

    /**
     * Id of the audited spare pool, kept apart from the audit id held by AuditBase.
     */
    private int id;

    /**
	 * The default constructor.
	 */
	public SparePoolAudit()
	{
        super();
        // -1 marks a record with no database-assigned audit id; it stays until setAuditId is
        // called with another value.
        setAuditId(-1); // Make the default ID to be -1
	}
    
	/**
     * @param id
     * @param auditId
     * @param auditTime
     * @param auditUsername
     */
    private SparePoolAudit(int id, int auditId, Date auditTime,
            String auditUsername, String auditBusinessContext, int auditOperationTypeId)
    {
        // Private, so outside code gets a populated record only through createSparePoolAudit,
        // which inserts it before returning it.
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.id = id;
    }

    /**
     * @return Returns the id.
     */
    public int getId()
    {
        return id;
    }
    /**
     * @param id The id to set.
     */
    public void setId(int id)
    {
        this.id = id;
    }

    /**
	 * Creates a SparePoolAudit in the database and sets its new audit id.
	 * 
	 * @param connContext
	 *            DB connection to use.
	 * @return
	 */
	public static SparePoolAudit createSparePoolAudit(Connection connContext, int id,
            int auditId, Date auditTime,
            String auditUsername, String auditBusinessContext , int auditOperationTypeId)
	{
		// The auditId passed in is provisional: after a successful insert it is overwritten with
		// the id the DAO returns, so passing -1 and getting 57 back leaves the record with audit
		// id 57.
		SparePoolAudit auditObject = new SparePoolAudit(id, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		try
		{
    		int newAuditId = dao.insert(connContext, auditObject);
    		auditObject.setAuditId(newAuditId);
    		return auditObject;
		}
		catch(SQLException e)
		{
			// On failure nothing is returned, so a caller never holds a record whose audit id did
			// not come from the insert.
			throw new DataCenterSystemException(e);
		}
	}

    public static void delete(Connection connContext, int id)
    {
        try
        {
            // The id goes to the DAO unchanged, and the DAO decides which rows it matches.
            dao.delete(connContext, id);
        }
        catch(SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static void obsolete(Connection connContext, Date e_date)
    {
        try
        {
            // The cutoff date is handed straight to the DAO, which decides which audit rows it
            // affects.
            dao.obsolete(connContext, e_date);
        }
        catch(SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

	/**
	 * forUpdate is accepted but never passed to the DAO, so it changes nothing here or in any
	 * finder below that takes it.
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate)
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

	public static SparePoolAudit findByAuditId(Connection connContext,
			boolean forUpdate,
			int auditId)
	{
		try
		{
    		return dao.findByAuditId(connContext, auditId);
		}
		catch(SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByEndTime(Connection connContext,
			boolean forUpdate,
			Date endTime)
	{
		try
		{
    		return dao.findByEndTime(connContext, endTime);
		}
		catch(SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByStartTime(Connection connContext,
			boolean forUpdate,
			Date startTime)
	{
		try
		{
    		return dao.findByStartTime(connContext, startTime);
		}
		catch(SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByTime(Connection connContext,
			boolean forUpdate,
			Date startTime, Date endTime)
	{
        try
        {
            // Both bounds go to the DAO in a single call.
            return dao.findByTime(connContext, startTime, endTime);
        }
        catch(SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

	public static Collection findByUserName(Connection connContext,
			boolean forUpdate,
			String userName)
	{
		try
		{
    		return dao.findByUserName(connContext, userName);
		}
		catch(SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByUserNameAndTime(Connection connContext,
			boolean forUpdate,
			String userName, Date startTime, Date endTime)
	{
        try
        {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        }
        catch(SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Unlike the finders above, these take no forUpdate flag; they select by the audited object's
     * DCM id, optionally narrowed by a time range and a user name.
     */
    public static Collection findByDcmObjectID(Connection connContext,
            int dcmObjectId)
    {
        try
        {
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        }
        catch(SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByDcmObjectIDAndTime(Connection connContext, 
            int dcmObjectId, Date startTime, Date endTime)
    {
        try
        {
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
        }
        catch(SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByDcmObjectIDUserAndTime(Connection connContext,
            int dcmObjectId, String username, Date startTime, Date endTime)
    {
        try
        {
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
        }
        catch(SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
	 * Updates are not supported for audit records; always throws.
	 * 
	 * @param connContext
	 *            DB connection to use.
	 */
	protected void doUpdate(Connection connContext)
	{
		// Always throws, naming this class, so any change to an audit record has to be written as
		// a new record through createSparePoolAudit.
		throw new DataCenterSystemException(
			ErrorCode.COPCOM168EdcmUpdateNotSupported,
			"SparePoolAudit");
	}
}
