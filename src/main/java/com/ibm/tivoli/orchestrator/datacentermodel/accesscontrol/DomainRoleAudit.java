/*
 * Records audit entries that link a domain role id to an instance access role id and an access
 * domain id, alongside the audit fields held by AuditBase. A record becomes persistent only
 * through createDomainRoleAudit, which builds it with the private constructor, inserts it through
 * the shared static DAO and stores the id the DAO returns as its audit id. The static delete,
 * obsolete and finder methods forward to that same DAO, and each one rethrows an SQLException as a
 * DataCenterSystemException. A stored record cannot be changed through doUpdate, which always
 * throws.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.DomainRoleAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class DomainRoleAudit extends AuditBase

{
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * One DAO instance is shared by every static method here; each call hands it the caller's
     * connection, so the connection decides the transaction the work runs in.
     */
    private static DomainRoleAuditDAO dao = new DomainRoleAuditDAO();
    
    /** 
     * <p>
     * The constructor creates a domainRoleAudit record
     * which is tagged as a copy, i.e the auditId is set to -1.
     * This is done because DomainRoleAudit records are made persistent with the method:
     * 		createDomainRoleAudit(...)
     * 
     */
    public  DomainRoleAudit() 
    {
        // An object built with this constructor keeps the -1 marker until something sets a real
        // audit id; only createDomainRoleAudit does that, from the insert result.
        super.setAuditId(-1);
    }

	private DomainRoleAudit(
		int domainRoleId,
		int instanceAccessRoleId,
		int accessDomainId,
	    int auditId,
        Date auditTime,
        String auditUsername,
        String auditBusinessContext,
        int auditOperationTypeId
	) 
	{
		// When this is called from createDomainRoleAudit, the auditId passed to AuditBase is
		// provisional, because the factory overwrites it once the insert returns.
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId); 
		this.domainRoleId = domainRoleId;
		this.instanceAccessRoleId = instanceAccessRoleId;
		this.accessDomainId = accessDomainId;
	}
    
    
    
    

	/**
	 * @return Returns the domainRoleId.
	 */
	public int getDomainRoleId() {
		return domainRoleId;
	}
	/**
	 * @param domainRoleId The domainRoleId to set.
	 */
	public void setDomainRoleId(int domainRoleId) {
		this.domainRoleId = domainRoleId;
	}
	/**
	 * @return Returns the instanceAccessRoleId.
	 */
	public int getInstanceAccessRoleId() {
		return instanceAccessRoleId;
	}
	/**
	 * @param instanceAccessRoleId The instanceAccessRoleId to set.
	 */
	public void setInstanceAccessRoleId(int instanceAccessRoleId) {
		this.instanceAccessRoleId = instanceAccessRoleId;
	}
	/**
	 * @return Returns the accessDomainId.
	 */
	public int getAccessDomainId() {
		return accessDomainId;
	}
	/**
	 * @param accessDomainId The accessDomainId to set.
	 */
	public void setAccessDomainId(int accessDomainId) {
		this.accessDomainId = accessDomainId;
	}
	
		
	
	
	/**
	 * The audit id the object ends up with comes from dao.insert, not from the auditId argument.
	 * For example, a caller passing auditId 0 whose insert returns 57 gets back an object holding
	 * 57.
	 */
	public static DomainRoleAudit createDomainRoleAudit(
    	Connection connContext,
    	int domainRoleId,
    	int instanceAccessRoleId,
    	int accessDomainId,
	    int auditId,
	    Date auditTime,
	    String auditUsername,
	    String auditBusinessContext,
	    int auditOperationTypeId
	    )
    { 
		DomainRoleAudit auditObject = new DomainRoleAudit(
			domainRoleId,
			instanceAccessRoleId,
			accessDomainId,
			auditId,
			auditTime,
			auditUsername,
			auditBusinessContext,
			auditOperationTypeId
		);    
		
        try
        {
            // The DAO sees the object while it still carries the caller's auditId. The id is
            // replaced only after a successful insert, so a failed insert returns no object at
            // all.
            auditObject.setAuditId(dao.insert(connContext,auditObject));
            return auditObject;
        }
        catch (SQLException e) 
        {
            // DataCenterSystemException needs no throws clause on this method, so callers see
            // every SQL failure as this single exception type.
            throw new DataCenterSystemException(e);            
        }
    }

	public static void delete(Connection connContext,int id) 
	{
		try 
		{
			// The row removed is whatever the DAO matches to this id, working on the caller's
			// connection.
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
			// The date goes to the DAO unchanged, and the DAO decides which audit rows it affects.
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
 			// Each finder below has the same shape: it passes its search values to the matching
 			// DAO query and returns that result as is, wrapping any SQLException.
 			return dao.findAll(connContext);
 		}
 		catch (SQLException e)
 		{
 			throw new DataCenterSystemException(e);
 		}
 	}    
    
    public static DomainRoleAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId)
	{
        try 
        {
            // Returns whatever the DAO finds for the audit id, as a single record rather than a
            // collection.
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
			// The start and end dates reach the DAO in that order, and how the range bounds are
			// applied is left to the DAO query.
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
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}

	protected void doUpdate(Connection connContext)
    {
    	// Audit entries are write-once through this class, so an update attempt fails with the
    	// update-not-supported error code naming DomainRoleAudit.
    	throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "DomainRoleAudit");
    }

	
	/**
	 * These are plain ints with no null state, so an unset id reads as 0; they are filled by the
	 * private constructor or by the setters.
	 */
	private int domainRoleId; 
	private int instanceAccessRoleId; 
	private int accessDomainId; 

}
