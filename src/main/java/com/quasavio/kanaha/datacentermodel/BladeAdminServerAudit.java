/*
 * Records and queries audit entries for blade admin servers. Each entry holds the audited object's
 * id plus the audit fields kept in AuditBase. A single static DAO does the database work: the
 * factory builds an entry, inserts it and keeps the audit id the insert returns, and every static
 * finder, delete and obsolete call forwards its arguments to that DAO. Entries can be searched by
 * time window and user name, and also by DCM object id, alone or with a window and a user. Each
 * SQLException is rethrown as an unchecked DataCenterSystemException, and doUpdate always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.BladeAdminServerAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class BladeAdminServerAudit extends AuditBase
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Built once when the class loads; every static and instance operation in this class shares
     * it.
     */
    private static BladeAdminServerAuditDAO dao = new BladeAdminServerAuditDAO();

	
	/**
	 * Id of the audited blade admin server, held apart from the audit id kept in AuditBase.
	 */
	private int id;
	
	/**
	 * Constructor for the B.O as a startup:
	 * the audit ID is set to -1 until the audit record is inserted.
	 */
	public BladeAdminServerAudit() {
		this.setAuditId(-1);
	}
	
	/**
	 * Reached only from createBladeAdminServerAudit, so a populated object is always inserted
	 * right after construction; the audit fields are set by AuditBase first.
	 */
	private BladeAdminServerAudit(int id,
			int auditId,Date auditTime,String auditUsername,String auditBusinessContext,int auditOperationTypeId) {
		
		//Next is setting the audit information in the audit business object 
		super(auditId,auditTime,auditUsername,auditBusinessContext,auditOperationTypeId);
	
		this.id = id;

	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * The auditId argument is only a starting value: after the insert succeeds, the object holds
	 * the id that dao.insert returned, and if the insert fails no object is returned.
	 */
	public static BladeAdminServerAudit createBladeAdminServerAudit (Connection connContext, int id,
			int auditId,Date auditTime,String auditUsername,String auditBusinessContext,int auditOperationTypeId)
	{
		BladeAdminServerAudit auditObject = new BladeAdminServerAudit(id, auditId, auditTime, auditUsername,
             auditBusinessContext,auditOperationTypeId);	    
		
		try
		{
		    /*inserting in the Audit table*/
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * Removes one entry by audit id; the id field of the audited object plays no part.
	 */
	public static void delete(Connection connContext, int auditId) {        
		try {
		    dao.delete(connContext,auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    /** Obsoletes audit records using the given date.
     */
	public static void obsolete (Connection connContext, Date e_date) {
		
		// The cut-off date reaches the DAO unchanged; which entries it marks obsolete is decided
		// there.
		try {
		    dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    public static java.util.Collection findAll(java.sql.Connection connContext, boolean forUpdate) {
        try { 
            return dao.findAll(connContext); 
        } catch (SQLException e) { 
            throw new DataCenterSystemException(e); 
        } 
        
    }
    /**
     * Looks up one entry by audit id rather than by the audited object's id.
     */
    public static BladeAdminServerAudit findByAuditId(java.sql.Connection connContext, boolean forUpdate, int AuditId) {
        try { 
            return dao.findByAuditId(connContext,AuditId); 
        } catch (SQLException e) { 
            throw new DataCenterSystemException(e); 
        } 
        
    }
    /**
     * Only the end of the time range is given here; findByStartTime handles the start bound.
     */
    public static Collection findByEndTime(java.sql.Connection connContext, boolean forUpdate, Date endTime) {
        try { 
            return dao.findByEndTime(connContext,endTime); 
        } catch (SQLException e) { 
            throw new DataCenterSystemException(e); 
        } 
        
    }
    public static Collection findByStartTime(java.sql.Connection connContext, boolean forUpdate, Date startTime) {
        try { 
            return dao.findByStartTime(connContext,startTime); 
        } catch (SQLException e) { 
            throw new DataCenterSystemException(e); 
        } 
        
    }
    /**
     * Both bounds go to the DAO in start, end order.
     */
    public static Collection findByTime(java.sql.Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try { 
            return dao.findByTime(connContext,startTime, endTime); 
        } catch (SQLException e) { 
            throw new DataCenterSystemException(e); 
        }    
     }
    public static Collection findByUserName(java.sql.Connection connContext, boolean forUpdate, String userName) {
        try { 
            return dao.findByUserName(connContext,userName); 
        } catch (SQLException e) { 
            throw new DataCenterSystemException(e); 
        }
    }
    public static Collection findByUserNameAndTime(java.sql.Connection connContext, boolean forUpdate, String userName,Date startTime, Date endTime) {
        try { 
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) { 
            throw new DataCenterSystemException(e); 
        }    
     } 
    /**
     * Searches by the audited object's id, the value held in the id field, instead of by audit id.
     */
    public static Collection findByDcmObjectID(java.sql.Connection connContext, int dcmObjectId) {
        try { 
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        } catch (SQLException e) { 
            throw new DataCenterSystemException(e); 
        }    
     }
    /**
     * Narrows the object-id search to the given start and end times.
     */
    public static Collection findByDcmObjectIDAndTime(java.sql.Connection connContext, int dcmObjectId,Date startTime, Date endTime) {
        try { 
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
        } catch (SQLException e) { 
            throw new DataCenterSystemException(e); 
        }    
     }
    /**
     * Combines three filters in one DAO query: object id, user name and the start and end of a
     * time window.
     */
    public static Collection findByDcmObjectIDUserAndTime(java.sql.Connection connContext, int dcmObjectId,String username,Date startTime, Date endTime) {
        try { 
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
        } catch (SQLException e) { 
            throw new DataCenterSystemException(e); 
        }    
     }
   
    /**
     * Audit entries are not editable, so any update fails with the class name passed next to the
     * error code.
     */
    protected void doUpdate(java.sql.Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "BladeAdminServerAudit");  
	}
}
