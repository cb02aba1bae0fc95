/*
 * Models one audit record of an association between a monitoring application, a resource, an
 * optional deployed monitor configuration and a monitor state, with the audit fields held in
 * AuditBase. The static methods pass a connection to a single shared DAO to insert, delete,
 * obsolete or query records, and wrap each SQLException in a DataCenterSystemException. Records
 * are built and inserted together by createMonAppConfigResourceAssociationAudit, which takes the
 * stored audit id from the DAO. Updates through doUpdate are refused.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.MonAppConfigResourceAssociationAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * @see DomainObject
 */
public class MonAppConfigResourceAssociationAudit extends AuditBase
{

   	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Corp\n" +
		"5724-F75\n" +
		"(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";


    /**
     * One DAO instance shared by every static method; it is called with the caller's connection,
     * so transaction scope stays with the caller.
     */
    private static MonAppConfigResourceAssociationAuditDAO dao = new MonAppConfigResourceAssociationAuditDAO();

    
    private int monitorAppId;                  
    private int resourceDcmObjectId;           
    /**
     * Boxed so that an association with no deployed configuration can hold null; the other ids are
     * primitives and default to 0.
     */
    private Integer deployedMonitorConfigId;   
    private int monitorStateId;                


    public MonAppConfigResourceAssociationAudit()
    {
    	super();
    	
        // An object built this way carries audit id -1 until an id is set; only the factory method
        // below assigns a stored id.
        this.setAuditId(-1);
    }
    
    private MonAppConfigResourceAssociationAudit(int monitorAppId,
			                        			int resourceDcmObjectId,
			                        			Integer deployedMonitorConfigId,
			                        			int monitorStateId,	                        			
			                        			int auditId,
			                    				java.util.Date auditTime,
		                        			    String auditUsername,
		                        			    String auditBusinessContext,
		                        			    int auditOperationTypeId)
    {
    	
    	// Audit time, user, business context and operation type go to AuditBase, which owns those
    	// fields.
    	super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
    	
        this.monitorAppId = monitorAppId;
        this.resourceDcmObjectId = resourceDcmObjectId;
        this.deployedMonitorConfigId = deployedMonitorConfigId;
        this.monitorStateId = monitorStateId;
        
    }


    public int getMonitorAppId()
    {
        return monitorAppId;
    }

    public void setMonitorAppId(int monitorAppId)
    {
        this.monitorAppId = monitorAppId;
    }

    public int getResourceDcmObjectId()
    {
        return resourceDcmObjectId;
    }

    public void setResourceDcmObjectId(int resourceDcmObjectId)
    {
        this.resourceDcmObjectId = resourceDcmObjectId;
    }

    public Integer getDeployedMonitorConfigId()
    {
        return deployedMonitorConfigId;
    }

    public void setDeployedMonitorConfigId(Integer deployedMonitorConfigId)
    {
        this.deployedMonitorConfigId = deployedMonitorConfigId;
    }

    public int getMonitorStateId()
    {
        return monitorStateId;
    }

    public void setMonitorStateId(int monitorStateId)
    {
        this.monitorStateId = monitorStateId;
    }
    

    public static MonAppConfigResourceAssociationAudit createMonAppConfigResourceAssociationAudit(Connection connContext,
			                        													int monitorAppId,
			                        													int resourceDcmObjectId,
			                        													Integer deployedMonitorConfigId,
			                        													int monitorStateId,
			                        													int auditId,
			                        													java.util.Date auditTime,
		                        													    String auditUsername,
		                        													    String auditBusinessContext,
		                                                                            int auditOperationTypeId)
    {

    	// The auditId argument reaches the object here but is overwritten after the insert, so the
    	// caller's value is not the one that ends up on the returned object.
    	MonAppConfigResourceAssociationAudit auditObject = new MonAppConfigResourceAssociationAudit(monitorAppId,
                																						resourceDcmObjectId,
                																						deployedMonitorConfigId,
                																						monitorStateId,
                																						auditId,
                																						auditTime,
                																						auditUsername,
                																						auditBusinessContext,
                                                                                                        auditOperationTypeId);

        try
            {
        	  // The id returned by dao.insert replaces the audit id; the object is returned only
        	  // after the insert succeeds.
        	  auditObject.setAuditId(dao.insert(connContext, auditObject));
              return auditObject;
            }
        catch (SQLException e)
            {
              // DataCenterSystemException is thrown without a throws clause, so it is unchecked
              // and callers need not catch it.
              throw new DataCenterSystemException(e);
            }

    }


    

    public static void delete(Connection connContext, int id)
    {
        try
        {
            // Removes the audit record whose id is given; any SQLException surfaces as a
            // DataCenterSystemException.
            dao.delete(connContext, id);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }



    
    public static void obsolete(Connection connContext, java.util.Date e_date)
    {
        try
        {
            // The cutoff date is passed unchanged, so which records the DAO treats as obsolete
            // depends entirely on its comparison with e_date.
            dao.obsolete(connContext, e_date);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }



    /**
     * Returns whatever collection the DAO builds, with no filtering or copying here.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate)
    {
        try
        {
            return dao.findAll(connContext);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }



    public static MonAppConfigResourceAssociationAudit findByAuditId(Connection connContext, boolean forUpdate,
            int auditId)
    {
        try
        {
            // Looks up one record by audit id; the result for a missing id is whatever the DAO
            // returns.
            return dao.findByAuditId(connContext, auditId);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }



    public static Collection findByEndTime(Connection connContext, boolean forUpdate, java.util.Date endTime)
    {
        try
        {
            return dao.findByEndTime(connContext, endTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }



    public static Collection findByStartTime(Connection connContext, boolean forUpdate, java.util.Date startTime)
    {
        try
        {
            // Start and end filters use the same DAO-per-bound pattern; findByTime below combines
            // both bounds in one query.
            return dao.findByStartTime(connContext, startTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }



    public static Collection findByTime(Connection connContext, boolean forUpdate, java.util.Date startTime,
            java.util.Date endTime)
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



    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName,
            java.util.Date startTime, java.util.Date endTime)
    {
        try
        {
            // Combines the user filter with the time window in a single DAO call instead of
            // intersecting two result sets here.
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }


    protected void doUpdate(Connection connContext)
    {
       // Always throws, so calling the inherited update path on an audit record fails with the
       // not-supported error code and this class name.
       throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "MonAppConfigResourceAssociationAudit");
    }



  
    
}
