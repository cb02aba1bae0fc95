/*
 * Keeps audit records for business applications: an id alongside the audit fields held by
 * AuditBase. Every static method forwards to one shared BusinessApplicationAuditDAO with the
 * caller's Connection. Creation runs through createBusinessApplicationAudit, which inserts the
 * record and adopts the returned key as its audit id. The finders, delete and obsolete query or
 * remove rows in the same way. SQL failures surface as DataCenterSystemException, and doUpdate
 * rejects every update.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.BusinessApplicationAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class BusinessApplicationAudit extends AuditBase {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Shared by every static method; no connection is held here, because each call brings its own.
     */
    private static BusinessApplicationAuditDAO dao = new BusinessApplicationAuditDAO();

    /**
     * Stored separately from the audit id in AuditBase; create sets it from the caller and never
     * changes it.
     */
    private int id;

    /**
     * An audit id of -1 marks an object built here as one that has not received a key from an
     * insert.
     */
    public BusinessApplicationAudit() {
        super();
        /*
         * This constructor doesn't create the audit record in the DB.
         * 
         * To create an object in the DB, call the static "create" method.
         */
        setAuditId(-1);
    }

    /*
     * Used by the static "create" method, which also inserts the record into the DB.
     */
    private BusinessApplicationAudit (int id,
                    int audit_id, 
                    Date audit_time,
                    String audit_username,
                    String audit_business_context,
                    int audit_operation_type_id) {
        // AuditBase receives the audit fields before this class sets its own id; the audit_id
        // passed here is replaced in create once the insert returns.
        super(audit_id, audit_time, audit_username , audit_business_context, audit_operation_type_id);
        
        this.id = id;
    }

    
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    
     // CREATE METHOD
	public static BusinessApplicationAudit createBusinessApplicationAudit(Connection connContext, 
            int id,
            int audit_id, 
            Date audit_time,
            String audit_username,
            String audit_business_context,
            int audit_operation_type_id) {
        
        BusinessApplicationAudit auditObject = new BusinessApplicationAudit(id,
                audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id);
        
        try {
            // The insert's return value replaces whatever audit_id the caller supplied. For
            // example, passing -1 still yields an object carrying the key the DAO stored.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
        } catch (SQLException e) {
            // The wrapping exception is unchecked, since it leaves this method without a throws
            // clause, so callers are not forced to handle it.
            throw new DataCenterSystemException(e);
        }
        
        return auditObject;
    }
    
    // DELETE METHOD
    public static void delete(Connection connContext, int id) {
        try {
            // Removes by the given key alone, without loading the record first.
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
	 * Delete all audits older than the passed in obsolete date
	 * 
	 * @param connContext
	 * @param e_date Date of obsolescence
	 */
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			// Bulk removal by cutoff; the date goes to the DAO unchanged, so how a record stamped
			// exactly at that date is treated depends on the DAO's query.
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

    // FIND ALL  METHOD
    public static Collection findAll(Connection connContext,  boolean forUpdate) {
        try {
            // Each finder returns the DAO's untyped Collection directly, so callers must cast
            // elements to BusinessApplicationAudit.
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    // FIND BY AuditId  METHOD
    public static BusinessApplicationAudit findByAuditId(Connection connContext,  boolean forUpdate, int auditId) {
        try {
            // Returns one record; the result for an unknown audit id is whatever the DAO returns.
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // FIND BY EndTime  METHOD
    public static Collection findByEndTime(Connection connContext,  boolean forUpdate, java.util.Date end_time) {
        try {
            return dao.findByEndTime(connContext, end_time);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    // FIND BY StartTime  METHOD
    public static Collection findByStartTime(Connection connContext,  boolean forUpdate, java.util.Date start_time) {
        try {
            return dao.findByStartTime(connContext, start_time);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    // FIND BY Time METHOD
    public static Collection findByTime(Connection connContext,  boolean forUpdate, java.util.Date start_time, java.util.Date end_time) {
        try {
            // The range bounds are forwarded as given, with no check that start precedes end.
            return dao.findByTime(connContext, start_time, end_time);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    } 
    
    // FIND BY UserName  METHOD
    public static Collection findByUserName(Connection connContext,  boolean forUpdate, String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
 
    // FIND BY UserName and Time METHOD
    public static Collection findByUserNameAndTime(Connection connContext,  boolean forUpdate, String userName, java.util.Date start_time, java.util.Date end_time) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, start_time, end_time);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * This finder and the two below filter on the dcm object id and take no forUpdate flag.
     */
    public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
        try {
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, java.util.Date start_time, java.util.Date end_time) {
        try {
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, start_time, end_time);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

	public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId,
			String username, java.util.Date start_time, java.util.Date end_time) {
        try {
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, start_time, end_time);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
	}


    protected void doUpdate(Connection connContext) {
        // Always throws, naming this class in the error, so any call that reaches doUpdate fails.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "BusinessApplicationAudit");
    }
}
