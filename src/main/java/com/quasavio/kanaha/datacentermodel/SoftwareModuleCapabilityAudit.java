/*
 * Holds one audit record of a module-to-capability link, that is the two ids plus the audit fields
 * kept by AuditBase, with static factory, delete, obsolete and query methods.
 * createSoftwareModuleCapabilityAudit inserts a new record and stores the audit id the insert
 * returns. doUpdate rejects any later change, so records are write-once here. Every database call
 * goes through one shared DAO on the caller's Connection, and each one turns a SQLException into a
 * DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareModuleCapabilityAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareModuleCapabilityAudit extends AuditBase{

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * One DAO instance is shared by every call. Each method passes it the caller's Connection.
     */
    private static SoftwareModuleCapabilityAuditDAO dao = new SoftwareModuleCapabilityAuditDAO();
    
    private int softwareModuleId;
    private int capabilityId;

    public SoftwareModuleCapabilityAudit() {
    	// The audit id stays -1 until one is set. Objects from the factory get theirs from the
    	// insert.
    	setAuditId(-1);
    }

	/**
	 * Private, so inside this class full records are built only by the factory. The audit values
	 * go to AuditBase and the two ids are stored as given.
	 */
	private SoftwareModuleCapabilityAudit(int softwareModuleId,int capabilityId,int auditId, Date auditTime, String auditUsername,
			String auditBusinessContext, int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		
    	this.softwareModuleId = softwareModuleId;
    	this.capabilityId = capabilityId;
    }

    public int getSoftwareModuleId(){
    	return softwareModuleId;
    }
    public void setSoftwareModuleId(int softwareModuleId){
    	this.softwareModuleId =softwareModuleId;
    }
    public int getCapabilityId(){
    	return capabilityId;
    }
    public void setCapabilityId(int capabilityId){
    	this.capabilityId =capabilityId;
    }
   
	
	
    /**
     * Builds the record, inserts it, then replaces the passed auditId with the value dao.insert
     * returns. For example, with auditId 0 and an insert returning 12, the returned object has
     * audit id 12. If the insert throws, the SQLException becomes a DataCenterSystemException and
     * no object comes back.
     */
    public static SoftwareModuleCapabilityAudit createSoftwareModuleCapabilityAudit(
    		Connection connContext,
    		int softwareModuleId,
    		int capabilityId,
    		int auditId, Date auditTime, String auditUsername,
    		String auditBusinessContext, int auditOperationTypeId)
        {
    		SoftwareModuleCapabilityAudit auditObject = 
    			new SoftwareModuleCapabilityAudit(softwareModuleId, capabilityId,auditId, auditTime, auditUsername,
    					auditBusinessContext, auditOperationTypeId);
            try {
                // setAuditId runs only once insert has returned, so insert still sees the caller's
                // auditId on the object.
                auditObject.setAuditId(dao.insert(connContext, auditObject));
            } catch (SQLException e) {

                // Unchecked, since the method declares no throws clause. Callers are not forced to
                // handle database errors.
                throw new DataCenterSystemException(e);
            }
            return auditObject;
        }
  
	/**
	 * The id goes unchanged to the DAO's delete, which decides which audit rows match.
	 */
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	 /**
	  * The cutoff date is passed straight to the DAO, and the DAO decides which records become
	  * obsolete.
	  */
	 public static void obsolete(Connection connContext, Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
	}
	/**
	 * Returns one record for the audit id, exactly as the DAO yields it.
	 */
	public static SoftwareModuleCapabilityAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try {
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * Both bounds go to the DAO in one query; how they bound the audit time is set there.
	 */
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
		try {
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
		try {
			return dao.findByUserName(connContext, userName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * The user-name filter and the time range are applied together by the DAO, not by filtering
	 * results here.
	 */
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	protected void doUpdate(Connection connContext) {
        // Always throws DataCenterSystemException with the update-not-supported code and this
        // class's simple name, so an audit record cannot be altered through this path.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, SoftwareModuleCapabilityAudit.class.getSimpleName());

	}



}
