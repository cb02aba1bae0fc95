/*
 * Records audit entries holding a snapshot of an instance access role: its id, description, name
 * and optional parent role id, alongside the audit fields held by AuditBase. These are the same
 * four values that InstanceAccessRole keeps. createInstanceAccessRoleAudit builds the record with
 * the private constructor, inserts it through the shared static DAO and adopts the returned id as
 * its audit id. Deletion, obsolete marking and the time- and user-based finders all forward to
 * that DAO, and each one turns an SQLException into a DataCenterSystemException. doUpdate always
 * throws, so stored entries are not updated through this class.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.InstanceAccessRoleAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * This class is responsible for inserting a record in InstanceAccessRoleAudit table
 *
 */

public class InstanceAccessRoleAudit extends AuditBase
{
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * One DAO instance serves every static method; each call runs on the connection the caller
     * supplies.
     */
    private static InstanceAccessRoleAuditDAO dao = new InstanceAccessRoleAuditDAO();

    /**
     * The id of the role being audited, as a plain int with no null value.
     */
    private int instanceAccessRoleId;
    private String description;
    private String name;
    /**
     * Unlike the other fields, this is an Integer, so null can record a role that had no parent at
     * audit time, matching the nullable parent id in InstanceAccessRole.
     */
    private Integer parentAccessRoleId;
    
    /** 
     * <p>
     * The constructor creates a InstanceAccessRoleAudit record
     * which is tagged as a copy, i.e the auditId is set to -1.
     * This is done because InstanceAccessRoleAudit records are made persistent with the method:
     * 		createInstanceAccessRoleAudit(...)
     * 
     */
    public  InstanceAccessRoleAudit() 
    {
        // The -1 marks a record not yet inserted. A real audit id is set only by
        // createInstanceAccessRoleAudit from the DAO insert result.
        super.setAuditId(-1);
    }

   	private InstanceAccessRoleAudit(
        int instanceAccessRoleId,
        String description,
        String name,
        Integer parentAccessRoleId, 
	    int auditId,
	    Date auditTime,
	    String auditUsername,
	    String auditBusinessContext,
	    int auditOperationTypeId
    )
    {
		// The auditId given to AuditBase is provisional when this is called from the factory,
		// which replaces it after the insert.
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId); 
		
		this.instanceAccessRoleId = instanceAccessRoleId;
        this.description = description;
        this.name = name;
        this.parentAccessRoleId = parentAccessRoleId;
    }
    
    /**
     * @return Returns the instanceAccessRoleId.
     */
    public int getInstanceAccessRoleId() 
    {
        return instanceAccessRoleId;
    }
    /**
     * @param instanceAccessRoleId The instanceAccessRoleId to set.
     */
    public void setInstanceAccessRoleId(int instanceAccessRoleId) 
    {
        this.instanceAccessRoleId = instanceAccessRoleId;
    }
    
    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * @return Returns the name.
     */
    public String getName() 
    {
        return name;
    }
    /**
     * @param name The name to set.
     */
    public void setName(String name) 
    {
        this.name = name;
    }
    /**
     * @return Returns the parentAccessRoleId.
     */
    public Integer getParentAccessRoleId() 
    {
        return parentAccessRoleId;
    }
    /**
     * @param parentAccessRoleId The parentAccessRoleId to set.
     */
    public void setParentAccessRoleId(Integer parentAccessRoleId) 
    {
        this.parentAccessRoleId = parentAccessRoleId;
    }

    
    /**
     * The parameters follow the field order of the private constructor, with the role data first
     * and the audit data after. The auditId argument only seeds the object, because the stored id
     * comes from dao.insert. For example, passing -1 with an insert returning 12 yields an object
     * holding 12.
     */
    public static InstanceAccessRoleAudit createInstanceAccessRoleAudit(
    	Connection connContext,
    	int instanceAccessRoleId,
    	String description,
    	String name,
    	Integer parentAccessRoleId,
	    int auditId,
	    Date auditTime,
	    String auditUsername,
	    String auditBusinessContext,
	    int auditOperationTypeId
	    )
    { 
		InstanceAccessRoleAudit auditObject = new InstanceAccessRoleAudit(
			instanceAccessRoleId,
            description,
            name, 
			parentAccessRoleId,
			auditId,
			auditTime,
			auditUsername,
			auditBusinessContext,
			auditOperationTypeId
		);    
		
        try
        {
            // The id is replaced only after the insert succeeds. A failure skips the return and
            // surfaces as a DataCenterSystemException instead.
            auditObject.setAuditId(dao.insert(connContext,auditObject));
            return auditObject;
        }
        catch (SQLException e) 
        {
            throw new DataCenterSystemException(e);            
        }
    }

	public static void delete(Connection connContext,int id) 
	{
		try 
		{
			// The id is handed to the DAO unchanged, and the DAO decides which audit row it
			// matches.
			dao.delete(connContext, id);		
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}	

    public static void obsolete(Connection connContext, Date e_date) 
    {
		try 
		{
			// The date is passed through unchanged, and which entries count as obsolete is decided
			// by the DAO.
			dao.obsolete(connContext, e_date);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}    	
    }     
	
    public static Collection findAll(Connection connContext, boolean forUpdate) {
 		try 
 		{
 			// Like every finder that follows, this returns the DAO result as is and only
 			// translates SQLException into DataCenterSystemException.
 			return dao.findAll(connContext);
 		}
 		catch (SQLException e)
 		{
 			throw new DataCenterSystemException(e);
 		}
 	}    
    
    public static InstanceAccessRoleAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId)
	{
        try 
        {
            // Yields a single audit record for the given audit id, as returned by the DAO.
            return dao.findByAuditId(connContext,auditId);
        }
        catch (SQLException e) 
        {
            throw new DataCenterSystemException(e);            
        }
    }
    
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) 
    {
		try 
		{
			return dao.findByEndTime(connContext,endTime); 
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}   
	}
	
	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime)
	{
		try 
		{
			return dao.findByStartTime(connContext, startTime);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		} 
	}
	
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime)
	{
		try 
		{
			return dao.findByTime(connContext, startTime, endTime);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		} 
	}
	
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName)
	{
		try 
		{
			return dao.findByUserName(connContext, userName);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime)
	{
		try 
		{
			// The user name and the two dates are forwarded together, so any filtering by both
			// user and time range happens in one DAO query.
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}

	protected void doUpdate(Connection connContext)
    {
    	// Audit snapshots are write-once here, so any update attempt raises the
    	// update-not-supported error naming InstanceAccessRoleAudit.
    	throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "InstanceAccessRoleAudit");
    }

}
