/*
 * Records audit entries that copy the request, object, lock key and manager fields of a
 * request-resource row. Alongside these it keeps the audit id, time, user name, business context
 * and operation type held by AuditBase. Entries are written only through
 * createRecommendationRequestResourceAudit, then read by audit id, user name or time window,
 * removed by id, or passed with a cut-off date to the DAO's obsolete call. Each database error
 * becomes the unchecked DataCenterSystemException. A stored entry cannot be changed through
 * doUpdate, because that method always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RecommendationRequestResourceAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class RecommendationRequestResourceAudit
extends AuditBase
{
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private static RecommendationRequestResourceAuditDAO dao=new RecommendationRequestResourceAuditDAO();
    
    private int requestId;
    private int objectId;
    private long lockKey;
    private int managerId;
    
    public RecommendationRequestResourceAudit()
    {
        // -1 marks an entry that has no stored audit id yet.
        this.setAuditId(-1);
    }

   
    /**
     * Takes lockKey before managerId, the reverse of the RecommendationRequestResource
     * constructor, so callers must keep the argument order straight.
     */
    private RecommendationRequestResourceAudit(int requestId, int objectId, long lockKey,
			int managerId, int auditId, Date auditTime, String auditUsername,
			String auditBusinessContext, int auditOperationTypeId) {
		
    	super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		
		this.requestId=requestId;
		this.objectId=objectId;
		this.lockKey=lockKey;
		this.managerId=managerId;
	}
	
	public int getRequestId() {
		return requestId;
	}


	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}


	public int getObjectId() {
		return objectId;
	}


	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}


	public long getLockKey() {
		return lockKey;
	}


	public void setLockKey(long lockKey) {
		this.lockKey = lockKey;
	}


	public int getManagerId() {
		return managerId;
	}


	public void setManagerId(int managerId) {
		this.managerId = managerId;
	}


	//creates a Audit RecommendationRequestResource object in the datastore/////////
    public static RecommendationRequestResourceAudit createRecommendationRequestResourceAudit(Connection connContext, int requestId, int objectId,
			long lockKey, int managerId, int auditId, Date auditTime,
			String auditUsername, String auditBusinessContext,
			int auditOperationTypeId){
	// The auditId argument only seeds the object. The value returned by the DAO insert replaces it
	// before the object is handed back, so the caller gets the id the insert reported.
	RecommendationRequestResourceAudit auditObject=new RecommendationRequestResourceAudit(requestId, objectId,
					lockKey, managerId, auditId, auditTime, auditUsername,
					auditBusinessContext, auditOperationTypeId);
	try
        {
        	auditObject.setAuditId(dao.insert(connContext, auditObject));
        	return auditObject;
        }
        catch (SQLException e) {
        	throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Works on the audit id alone; no object is loaded first.
     */
    public static void delete(Connection connContext, int id) { 
    	try {
    		dao.delete(connContext, id);
        }
        catch (SQLException e) {
        	throw new DataCenterSystemException(e);
        }
    }

    /**
     * The cut-off date goes unchanged to the DAO, which decides which entries count as obsolete.
     */
    public static void obsolete(Connection connContext, Date e_date)
    {
    	try {
    		dao.obsolete(connContext, e_date);
        }
        catch (SQLException e) {
        	throw new DataCenterSystemException(e);
        }

    }
    
    public static Collection findAll(Connection connContext, boolean forUpdate)
    {
    	try {
    		return dao.findAll(connContext);
        }
        catch (SQLException e) {
        	throw new DataCenterSystemException(e);
        }
    }
    
    public static RecommendationRequestResourceAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId)
    {
    	try {
    		return dao.findByAuditId(connContext, auditId);
        }
        catch (SQLException e) {
        	throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime)
    {
    	try {
    		return dao.findByEndTime(connContext, endTime);
        }
        catch (SQLException e) {
        	throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime)
    {
    	try {
    		return dao.findByStartTime(connContext, startTime);
        }
        catch (SQLException e) {
        	throw new DataCenterSystemException(e);
        }
    }
  
    /**
     * Both bounds are handed to the DAO as given, whereas findByStartTime and findByEndTime each
     * pass a single bound.
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime)
    {
    	try {
    		return dao.findByTime(connContext, startTime, endTime);
        }
        catch (SQLException e) {
        	throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName)
    {
    	try {
    		return dao.findByUserName(connContext, userName);
        }
        catch (SQLException e) {
        	throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Combines the user name filter with the start and end bounds in one DAO call.
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime)
    {
    	try {
    		return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        }
        catch (SQLException e) {
        	throw new DataCenterSystemException(e);
        }
    }

	/**
	 * Rejects every update with an error code that names this class, so stored audit entries stay
	 * as written. Delete and obsolete are the only ways shown here to change the stored set.
	 */
	protected void doUpdate(Connection connContext) 
	{
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "RecommendationRequestResourceAudit");
	} 

}
