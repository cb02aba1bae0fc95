/*
 * Records boot-server audit entries, each holding an id, a type id and a failed flag on top of the
 * audit fields kept by AuditBase. Every static method hands its work to one shared
 * BootServerAuditDAO, using the Connection the caller passes in. createBootServerAudit builds the
 * object, inserts it and stores the key the insert returns as the audit id. The finders, delete
 * and obsolete read or remove rows the same way. Each SQLException is rethrown as
 * DataCenterSystemException, and doUpdate refuses every update.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.BootServerAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class BootServerAudit extends AuditBase {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * One DAO instance serves every static method; the Connection is supplied on each call, so the
     * transaction scope belongs to the caller.
     */
    private static BootServerAuditDAO dao = new BootServerAuditDAO();

    /**
     * Kept apart from the audit id held in AuditBase; create takes both values, and only the audit
     * id is replaced after the insert.
     */
    private int id;
    private int typeId;
    private boolean failed;


    /**
     * Setting the audit id to -1 marks an object built here as one whose audit id did not come
     * from an insert.
     */
    public BootServerAudit() {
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
    private BootServerAudit (int id,
                    int type_id,boolean failed,
                    int audit_id, 
                    Date audit_time,
                    String audit_username,
                    String audit_business_context,
                    int audit_operation_type_id) {
        // The audit fields go to AuditBase first, because Java requires the super call before the
        // subclass fields are set. The audit_id given here is provisional, since create overwrites
        // it with the insert result.
        super(audit_id, audit_time, audit_username , audit_business_context, audit_operation_type_id);
        
        this.id = id;
        this.typeId = type_id;
        this.failed = failed;
    }

    
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getTypeId() {
        return typeId;
    }
    public void setTypeId(int type_id) {
        this.typeId = type_id;
    }

    
    public boolean isFailed() {
    	return failed;
	}

	public void setFailed(boolean failed) {
    	this.failed = failed;
	}

    
     // CREATE METHOD
	public static BootServerAudit createBootServerAudit(Connection connContext, 
            int id,
            int type_id,
            boolean failed,
            int audit_id, 
            Date audit_time,
            String audit_username,
            String audit_business_context,
            int audit_operation_type_id) {
        
        BootServerAudit auditObject = new BootServerAudit(id, type_id, failed,
                audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id);
        
        try {
            // The DAO insert returns the key it stored, and that key replaces the caller's
            // audit_id. For example, a caller passing 0 gets back an object whose audit id is the
            // inserted key, not 0.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
        } catch (SQLException e) {
            // DataCenterSystemException is thrown here without a throws clause, which the compiler
            // allows only for an unchecked type, so callers are not forced to catch it.
            throw new DataCenterSystemException(e);
        }
        
        return auditObject;
    }
    
    // DELETE METHOD
    public static void delete(Connection connContext, int id) {
        try {
            // The id goes to the DAO unchanged and no in-memory object is needed, so a row can be
            // removed knowing only its key.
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
			// The cutoff date reaches the DAO unchanged, so whether a record stamped exactly at
			// that date is removed depends on the DAO's query.
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

    // FIND ALL  METHOD
    public static Collection findAll(Connection connContext,  boolean forUpdate) {
        try {
            // Each finder in this class has the same shape: it forwards its arguments to the DAO
            // and returns the DAO's untyped Collection directly, so callers cast the elements
            // themselves.
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    // FIND BY AuditId  METHOD
    public static BootServerAudit findByAuditId(Connection connContext,  boolean forUpdate, int auditId) {
        try {
            // This is a single-record lookup; what comes back when no row matches is decided by
            // the DAO.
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
            // Start and end are forwarded in that order, and nothing here checks that start comes
            // before end.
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

    public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
        try {
            // This finder and the two below take no forUpdate flag, unlike the finders above, and
            // they filter on the dcm object id.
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
        // Always throws, so any call that reaches doUpdate fails with the update-not-supported
        // error code naming this class.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "BootServerAudit");
    }
}
