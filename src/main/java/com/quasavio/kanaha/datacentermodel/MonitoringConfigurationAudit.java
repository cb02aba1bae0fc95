package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.MonitoringConfigurationAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit record of a monitoring configuration's fields. Every static method wraps SQLException in
 * the unchecked DataCenterSystemException.
 */
public class MonitoringConfigurationAudit extends AuditBase
{
    public static final String IBM_COPYRIGHT =
          "Licensed Materials - Property of Acme\n"
        + "5724-F75\n"
        + "(C) Copyright Acme Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    private static MonitoringConfigurationAuditDAO dao = new MonitoringConfigurationAuditDAO();

    private int id;
    private String description;
    private int monitorAppId;

	/**
     * Base MonitoringConfigurationAudit constructor.
     */
    public MonitoringConfigurationAudit() {
    	 // -1 marks an object not yet stored; the real audit id is set only after the DAO insert.
    	 this.setAuditId(-1); // invalid AuditId
    }

    /**
     * Creates monitoringConfigurationAudit for given fields
     * @param id
     * @param description
     * @param monitorAppId
     * @param audit_id
     * @param audit_time
     * @param audit_username
     * @param audit_business_context
     * @param audit_operation_type_id
     */
    private MonitoringConfigurationAudit(int id, String description, int monitorAppId,
    						int audit_id, Date audit_time, String audit_username, String audit_business_context, int audit_operation_type_id) {

        // The audit columns go to AuditBase first; the object's own fields follow.
        super(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id);
        this.id = id;
        this.description = description;
        this.monitorAppId = monitorAppId;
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

	public int getMonitorAppId() {
		return monitorAppId;
	}

	public void setMonitorAppId(int monitorAppId) {
		this.monitorAppId = monitorAppId;
	}


    /**
     * Creates an audit object
     * @param connContext
     * @param id
     * @param description
     * @param monitorAppId
     * @param audit_id
     * @param audit_time
     * @param audit_username
     * @param audit_business_context
     * @param audit_operation_type_id
     * @return MonitoringConfigurationAudit
     */
    public static MonitoringConfigurationAudit createMonitoringConfigurationAudit(
			Connection connContext, int id, String description, int monitorAppId,
			int audit_id, Date audit_time, String audit_username, String audit_business_context, int audit_operation_type_id)
    {
    	// The audit_id passed in is provisional and is replaced below by the id the insert
    	// returns.
    	MonitoringConfigurationAudit auditObject = new MonitoringConfigurationAudit(
				id, description, monitorAppId,
    			audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id );
    	try {
    		// If the insert throws, no object is returned, so no unsaved record leaks out.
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
            // forUpdate is ignored here and in the other finders that take it, so no row lock is
            // requested.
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
     * @return MonitoringConfigurationAudit
     */
    public static MonitoringConfigurationAudit findByAuditId(Connection connContext, boolean forUpdate, int id) {
        try {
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
            // Both time bounds are passed on unchanged; the DAO decides whether they are inclusive
            // and how null is handled.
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
            // Here id is a DCM object id, not this record's own id.
            return dao.findByDcmObjectIDUserAndTime(connContext,id,name,startTime,endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * doUpdate for edcm object types is currently not supported
     */
	protected void doUpdate(Connection connContext) {
		// Audit rows cannot be updated; any update attempt fails with this error code.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "MonitoringConfigurationAudit");
	}

}
