/*
 * Stores and queries audit records for software application deployments. The factory constructs a
 * record, inserts it through the class-wide DAO and keeps the audit id that insert hands back;
 * delete, obsolete and every finder forward their arguments to the same DAO. SQLExceptions leave
 * only as the unchecked DataCenterSystemException, and doUpdate refuses every update, so through
 * this class a stored record is only ever inserted, obsoleted or deleted.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareApplicationDeploymentAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * This class is used for Datacenter Model audit records of software
 * application deployments.
 * 
 */
public class SoftwareApplicationDeploymentAudit extends AuditBase {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * Created when the class loads and used by all static methods; no method replaces it.
     */
    private static SoftwareApplicationDeploymentAuditDAO dao = new SoftwareApplicationDeploymentAuditDAO();

    /**
     * The record's own id, distinct from the inherited audit id; the insert does not change it.
     */
    private int id;

    /**
     * The audit id starts at -1 and stays there unless setAuditId is called, as the factory does
     * after inserting.
     */
    public SoftwareApplicationDeploymentAudit() {
        super();
        this.setAuditId(-1);
    }
    
    /**
     * Private, so other classes create populated records only through the factory.
     */
    private SoftwareApplicationDeploymentAudit(int id, int auditId, Date auditTime, String auditUsername, 
            String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    
    /**
     * Constructs the record with the caller's values, then setAuditId replaces the caller's
     * auditId with the value from dao.insert. For example, with auditId 0 passed and an insert
     * result of 12, the returned object reports 12. On SQLException, no object is returned.
     */
    public static SoftwareApplicationDeploymentAudit createSoftwareApplicationDeploymentAudit(
        Connection connContext, int id, int auditId, Date auditTime, String auditUsername, 
            String auditBusinessContext, int auditOperationTypeId) {
        
    	SoftwareApplicationDeploymentAudit auditObject = new SoftwareApplicationDeploymentAudit(id, auditId, auditTime,
                auditUsername, auditBusinessContext, auditOperationTypeId);
        
        try {
            
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
            
        } catch (SQLException e) {
        	
            throw new DataCenterSystemException(e);

        }
        
        
    }
    
    /**
     * Deletes by the given id on the caller's connection; unlike deployment deletion, no child
     * objects or associations are removed first.
     */
    public static void delete(Connection connContext, int id) {
        
        try {
            
            dao.delete(connContext, id);
            
        } catch (SQLException e) {
            
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Which records the date affects is decided by the DAO, not here.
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
     * Returns a single record for one audit id, where the other finders return collections.
     */
    public static SoftwareApplicationDeploymentAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        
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
    
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, 
            String userName, Date startTime, Date endTime) {
        
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
        
        try {
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * The start and end dates are passed on unchanged; whether the range is inclusive is decided
     * by the DAO.
     */
    public static Collection findByDcmObjectIDAndTime(Connection connContext, 
            int dcmObjectId, Date startTime, Date endTime) {
        
        try {
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Combines the object id, user name and time range in one DAO call instead of filtering the
     * results here.
     */
    public static Collection findByDcmObjectIDUserAndTime(Connection connContext, 
            int dcmObjectId, String username, Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Always throws, carrying the update-not-supported code and this class name, so reaching
     * doUpdate fails before any SQL is issued.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(
            ErrorCode.COPCOM168EdcmUpdateNotSupported,
            "SoftwareApplicationDeploymentAudit"
        );
    }

}
