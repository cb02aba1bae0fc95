package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.MonitoringApplicationAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit record of a monitoring application's fields, with the audit columns kept by AuditBase.
 * Every static method wraps SQLException in the unchecked DataCenterSystemException, so callers
 * never see a checked database exception.
 */
public class MonitoringApplicationAudit extends AuditBase
{
    public static final String IBM_COPYRIGHT =
          "Licensed Materials - Property of Acme\n"
        + "5724-F75\n"
        + "(C) Copyright Acme Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    /**
     * One DAO instance is shared by every caller of the static methods; it holds no per-call state
     * here, since each call passes its own connection.
     */
    private static MonitoringApplicationAuditDAO dao = new MonitoringApplicationAuditDAO();

    private int id;
    private String description;
    private String version;
    private String vendor;
    /**
     * Integer rather than int, so a missing host server can be held as null instead of a sentinel
     * number.
     */
    private Integer appHostServerId;

	/**
     * Base MonitoringApplicationAudit constructor.
     */
    public MonitoringApplicationAudit() {
    	 // -1 marks an object not yet stored; a real audit id is only set after the DAO insert.
    	 this.setAuditId(-1); // invalid AuditId
    }

    /**
     * Creates monitoringApplicationAudit for given fields
     * @param id
     * @param vendor
     * @param description
     * @param version
     * @param audit_id
     * @param audit_time
     * @param audit_username
     * @param audit_business_context
     * @param audit_operation_type_id
     */
    private MonitoringApplicationAudit(int id, String description, String version, String vendor, Integer appHostServerId,
    						int audit_id, Date audit_time, String audit_username, String audit_business_context, int audit_operation_type_id) {

        // The audit columns go to AuditBase first; the object's own fields follow.
        super(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id);
        this.id = id;
        this.description = description;
        this.version = version;
        this.vendor = vendor;
        this.appHostServerId = appHostServerId;
    }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

    public Integer getAppHostServerId() {
		return appHostServerId;
	}

	public void setAppHostServerId(Integer appHostServerId) {
		this.appHostServerId = appHostServerId;
	}

    /**
     * Creates an audit object
     * @param connContext
     * @param id
     * @param vendor
     * @param description
     * @param version
     * @param audit_id
     * @param audit_time
     * @param audit_username
     * @param audit_business_context
     * @param audit_operation_type_id
     * @return MonitoringApplicationAudit
     */
    public static MonitoringApplicationAudit createMonitoringApplicationAudit(
			Connection connContext,int id, String description, String version, String vendor, Integer appHostServerId,
			int audit_id, Date audit_time, String audit_username, String audit_business_context, int audit_operation_type_id)
    {
    	// The audit_id passed in is only provisional: it is replaced below by the id the insert
    	// returns.
    	MonitoringApplicationAudit auditObject = new MonitoringApplicationAudit(
				id, description, version, vendor, appHostServerId,
    			audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id );
    	try {
    		// If the insert throws, the object is never returned, so callers cannot hold an
    		// unsaved record carrying the provisional id.
    		auditObject.setAuditId(dao.insert(connContext, auditObject));
    		return auditObject;
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    /**
     * Deletes audit by id.
     * @param connContext
     * @param obsolete_table_id
     */
    public static void delete(Connection connContext, int obsolete_table_id)
    {
        try {
            // The argument is passed straight through as the key of the row to delete; nothing is
            // checked here first.
            dao.delete(connContext,obsolete_table_id);
        } catch (SQLException e){
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Obsoletes audit entries by date
     * @param connContext
     * @param e_date
     */
    public static void obsolete(Connection connContext, Date e_date){
        try {
            // Every entry the DAO selects for the given date is affected in one call; the exact
            // comparison rule lives in the DAO.
            dao.obsolete(connContext,e_date);
        } catch (SQLException e){
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Finds all audit entries
     * @param connContext
     * @param forUpdate
     * @return Collection
     */

    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            // The forUpdate flag is accepted but never passed on, so the rows are read without any
            // lock it might ask for. The same holds for every finder below that takes forUpdate.
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Finds audit entry by audit id
     * @param connContext
     * @param forUpdate
     * @param id
     * @return MonitoringApplicationAudit
     */
    public static MonitoringApplicationAudit findByAuditId(Connection connContext, boolean forUpdate, int id) {
        try {
            // The result comes straight from the DAO; this method adds no handling for an id that
            // matches no row.
            return dao.findByAuditId(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Finds audit entry by end time
     * @param connContext
     * @param forUpdate
     * @param endTime
     * @return Collection
     */
    public static Collection findByEndTime(Connection connContext, boolean forUpdate,Date endTime) {
        try {
            return dao.findByEndTime(connContext,endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Finds audit entry by start time
     * @param connContext
     * @param forUpdate
     * @param startTime
     * @return Collection
     */
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
        try {
            return dao.findByStartTime(connContext,startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Finds audit entry by start and end time
     * @param connContext
     * @param forUpdate
     * @param startTime
     * @param endTime
     * @return Collection
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
            // Both bounds go to the DAO unchanged; whether they are inclusive, or may be null, is
            // decided there.
            return dao.findByTime(connContext,startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Finds audit entry by user_name
     * @param connContext
     * @param forUpdate
     * @param userName
     * @return Collection
     */
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Finds audit entry by user_name and time range
     * @param connContext
     * @param forUpdate
     * @param userName
     * @param startTime
     * @param endTime
     * @return Collection
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName,Date startTime, Date endTime) {
        try {
            // The user name and both time bounds are passed on unchanged.
            return dao.findByUserNameAndTime(connContext, userName,startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Finds audit entry by dcm object id
     * @param connContext
     * @param dcmObjectId
     * @return Collection
     */
    public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
        try {
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Finds audit entry by dcm object id and time
     * @param connContext
     * @param dcmObjectId
     * @param startTime
     * @param endTime
     * @return Collection
     */
    public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDAndTime(connContext,dcmObjectId,startTime,endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Finds audit entry by dcm object id, user name and time
     * @param connContext
     * @param id
     * @param name
     * @param startTime
     * @param endTime
     * @return Collection
     */
    public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int id, String name, Date startTime, Date endTime) {
        try {
            // Here id is a DCM object id, not this record's own id field.
            return dao.findByDcmObjectIDUserAndTime(connContext,id,name,startTime,endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * doUpdate for edcm object types is currently not supported
     */
	protected void doUpdate(Connection connContext) {
		// Audit rows are only inserted, deleted or obsoleted; any update through the DcmObject
		// path fails with this error code.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "MonitoringApplicationAudit");
	}

}
