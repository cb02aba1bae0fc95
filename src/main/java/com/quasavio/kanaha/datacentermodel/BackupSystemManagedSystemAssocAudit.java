/*
 * Records and queries audit entries for the link between a backup system and a managed system.
 * Each entry holds the association id, the two system ids and the audit fields kept in AuditBase.
 * One shared static DAO does all database work. The factory builds an entry, inserts it and stores
 * the audit id that the insert returns, while the static finders, delete and obsolete pass their
 * arguments on to the DAO. Every SQLException is rethrown as an unchecked
 * DataCenterSystemException, and doUpdate always throws, so entries cannot be edited through this
 * class.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.BackupSystemManagedSystemAssocAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class BackupSystemManagedSystemAssocAudit extends AuditBase
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Created once when the class loads and used by every persistence call below, static or not.
     */
    private static BackupSystemManagedSystemAssocAuditDAO dao = new BackupSystemManagedSystemAssocAuditDAO();

	
	/**
	 * Id of the audited association row, held apart from the audit id that AuditBase keeps.
	 */
	private int id;
	private int backupSystemId;
	private int managedSystemId;
	
	/**
	 * Constructor for the B.O as a startup:
	 * the audit ID is set to -1 until the audit record is inserted.
	 */
	public BackupSystemManagedSystemAssocAudit() {
		this.setAuditId(-1);
	}
	
	/**
	 * Reached only through createBackupSystemManagedSystemAssocAudit, so every object built with
	 * data here is inserted at once; the audit fields go to AuditBase first, as Java requires.
	 */
	private BackupSystemManagedSystemAssocAudit(int id, int backupSystemId, int managedSystemId,
			int auditId,Date auditTime,String auditUsername,String auditBusinessContext,int auditOperationTypeId) {
		
		//Next is setting the audit information in the audit business object 
		super(auditId,auditTime,auditUsername,auditBusinessContext,auditOperationTypeId);
	
		this.id = id;
		this.backupSystemId = backupSystemId;
		this.managedSystemId = managedSystemId;

	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getBackupSystemId() {
		return backupSystemId;
	}
	public void setBackupSystemId(int backupSystemId) {
		this.backupSystemId = backupSystemId;
	}
	public int getManagedSystemId() {
		return managedSystemId;
	}
	public void setManagedSystemId(int managedSystemId) {
		this.managedSystemId = managedSystemId;
	}
	

	/**
	 * Builds the entry with the given auditId, then replaces that id with the value dao.insert
	 * returns; the passed auditId is only held until the insert completes, and on an SQL failure
	 * no object is returned.
	 */
	public static BackupSystemManagedSystemAssocAudit createBackupSystemManagedSystemAssocAudit (Connection connContext, int id, int backupSystemId, int managedSystemId,
			int auditId,Date auditTime,String auditUsername,String auditBusinessContext,int auditOperationTypeId)
	{
		BackupSystemManagedSystemAssocAudit auditObject = new BackupSystemManagedSystemAssocAudit(id, backupSystemId, managedSystemId,
		auditId,auditTime,auditUsername,auditBusinessContext,auditOperationTypeId);	    
		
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
	 * Deletes by audit id, not by the association id stored in the id field.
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
		
		// The cut-off date reaches the DAO unchanged; which entries count as obsolete relative to
		// it is decided there.
		try {
		    dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    /**
     * Returns the DAO's collection as is, with no filtering or access check in this class.
     */
    public static java.util.Collection findAll(java.sql.Connection connContext, boolean forUpdate) {
        try { 
            return dao.findAll(connContext); 
        } catch (SQLException e) { 
            throw new DataCenterSystemException(e); 
        } 
        
    }
    /**
     * Looks up one entry by its audit id rather than by the association id.
     */
    public static BackupSystemManagedSystemAssocAudit findByAuditId(java.sql.Connection connContext, boolean forUpdate, int AuditId) {
        try { 
            return dao.findByAuditId(connContext,AuditId); 
        } catch (SQLException e) { 
            throw new DataCenterSystemException(e); 
        } 
        
     }
    /**
     * Single-bound search: only the end of the time range is given; findByStartTime covers the
     * other bound.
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
     * Both bounds of the window are passed through in the same order, start before end.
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
    /**
     * Combines the user-name filter with the start and end of a time window in one DAO query.
     */
    public static Collection findByUserNameAndTime(java.sql.Connection connContext, boolean forUpdate, String userName,Date startTime, Date endTime) {
        try { 
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) { 
            throw new DataCenterSystemException(e); 
        }    
     } 

    /**
     * Any update attempt fails; the class name goes with the error code so the error names the
     * audit type involved.
     */
    protected void doUpdate(java.sql.Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "BackupSystemManagedSystemAssocAudit");  
	}
}
