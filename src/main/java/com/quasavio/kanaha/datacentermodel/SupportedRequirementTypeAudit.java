/*
 * Keeps audit snapshots of a supported requirement type, holding its type id, value and module id
 * beside the audit id, time, user name, business context and operation type held by AuditBase. A
 * shared static DAO performs every insert, lookup, delete and obsolete call, and each static
 * method turns an SQLException into the unchecked DataCenterSystemException. Records are
 * write-once: they can be created, found, deleted or marked obsolete, but doUpdate rejects every
 * update.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SupportedRequirementTypeAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * SupportedRequirementTypeAudit
 */
public class SupportedRequirementTypeAudit extends AuditBase
{
    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
            + "5724-F75\n"
            + "(C) Copyright Examplesoft  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -"
            + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
    
    /**
     * Single DAO instance used by every static method here.
     */
    private static SupportedRequirementTypeAuditDAO dao = new SupportedRequirementTypeAuditDAO();

    /**
     * Audited type's id, value and module id, set only by the private constructor or the setters
     * below.
     */
    private int typeId;
    private String value;
    private int moduleId;

    /**
	 * The default constructor.
	 */
	public SupportedRequirementTypeAudit()
	{
        super();
        // -1 means no database-assigned audit id yet; it stays until setAuditId is called.
        setAuditId(-1); // Make the default ID to be -1
	}
    
	/**
     * @param typeId
     * @param value
     * @param moduleId
     * @param auditId
     * @param auditTime
     * @param auditUsername
     */
    private SupportedRequirementTypeAudit(int typeId, String value, int moduleId,
            int auditId, Date auditTime,
            String auditUsername, String auditBusinessContext, int auditOperationTypeId)
    {
        // Private, so a fully populated record comes only from
        // createSupportedRequirementTypeAudit, which inserts it before returning it.
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.typeId = typeId;
        this.value = value;
        this.moduleId = moduleId;
    }

    /**
     * @return Returns the typeId.
     */
    public int getTypeId()
    {
        return typeId;
    }
    /**
     * @param typeId The typeId to set.
     */
    public void setTypeId(int typeId)
    {
        this.typeId = typeId;
    }

    /**
     * @return Returns the value.
     */
    public String getValue()
    {
        return value;
    }
    /**
     * @param value The value to set.
     */
    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * @return Returns the moduleId.
     */
    public int getModuleId()
    {
        return moduleId;
    }
    /**
     * @param moduleId The moduleId to set.
     */
    public void setModuleId(int moduleId)
    {
        this.moduleId = moduleId;
    }

    /**
	 * Creates a SupportedRequirementTypeAudit in the database and sets its new
	 * audit id.
	 * 
	 * @param connContext
	 *            DB connection to use.
	 * @return
	 */
	public static SupportedRequirementTypeAudit createSupportedRequirementTypeAudit(Connection connContext, int typeId,
            String value, int moduleId,
            int auditId, Date auditTime,
            String auditUsername, String auditBusinessContext, int auditOperationTypeId)
	{
		// auditId is provisional: after a successful insert it is overwritten with the id the DAO
		// returns, so passing -1 and getting back 12 leaves the record with audit id 12.
		SupportedRequirementTypeAudit auditObject = new SupportedRequirementTypeAudit(typeId, value, moduleId, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		try
		{
    		int newAuditId = dao.insert(connContext, auditObject);
    		auditObject.setAuditId(newAuditId);
    		return auditObject;
		}
		catch(SQLException e)
		{
			// If the insert fails the exception propagates and no record object is returned.
			throw new DataCenterSystemException(e);
		}
	}

    public static void delete(Connection connContext, int id)
    {
        try
        {
            // The id reaches the DAO unchanged, and the DAO decides which rows it matches.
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
            // The date is handed to the DAO, which decides which audit rows it marks obsolete.
            dao.obsolete(connContext, e_date);
        }
        catch(SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

	/**
	 * forUpdate is ignored here and in every finder below that takes it, since no DAO call
	 * receives it.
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

	public static SupportedRequirementTypeAudit findByAuditId(Connection connContext,
			boolean forUpdate,
			int auditId)
	{
		try
		{
    		// Returns a single record rather than a collection, looked up by its audit id.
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
            // Start and end bounds are passed together in one DAO call.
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
            // User name and time range are combined in a single DAO call, so all three narrow the
            // same query.
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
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
		// Always throws, naming this class, so changing an audit record means writing a new one
		// with createSupportedRequirementTypeAudit.
		throw new DataCenterSystemException(
			ErrorCode.COPCOM168EdcmUpdateNotSupported,
			"SupportedRequirementTypeAudit");
	}
}
