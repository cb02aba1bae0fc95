package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DeviceModelCategoryMembershipAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit snapshot of a device model category membership; insert-only, like the category audit.
 */
public class DeviceModelCategoryMembershipAudit extends AuditBase {
    /**
     * The Copyright Identifier
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * Shared DAO for all membership audit records.
     */
    private static DeviceModelCategoryMembershipAuditDAO dao = 
        new DeviceModelCategoryMembershipAuditDAO();
    
    /**
     * Snapshot of the membership at audit time, separate from the AuditBase metadata.
     */
    private int id;
    private int deviceModelId;
    private int categoryId;

    /**
     * Default Constructor
     */
    public DeviceModelCategoryMembershipAudit() {
        // An audit id of -1 marks a record not yet inserted.
        setAuditId(-1);
    }
    
    /** 
     * Basic constructor
     * @param id the membership identifier
     * @param deviceModelId the device model identifier
     * @param categoryId the category id
     * @param auditId the audit identifier
     * @param auditTime the time of this audit record
     * @param auditUsername the user name of this audit record
     * @param auditBusinessContext the business context of this audit record
     * @param auditOperationTypeId the operation type id of this audit record 
     */
    private DeviceModelCategoryMembershipAudit(int id, int deviceModelId, int categoryId, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        // AuditBase holds time, user, business context and operation type.
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.id = id;
        this.deviceModelId = deviceModelId;
        this.categoryId = categoryId;
    }
    
	/**
	 * Returns the id
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the id
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns the deviceModelId
	 * @return the deviceModelId
	 */
	public int getDeviceModelId() {
		return deviceModelId;
	}

	/**
	 * Sets the deviceModelId
	 * @param deviceModelId the deviceModelId to set
	 */
	public void setDeviceModelId(int deviceModelId) {
		this.deviceModelId = deviceModelId;
	}

	/**
	 * Returns the categoryId
	 * @return the categoryId
	 */
	public int getCategoryId() {
		return categoryId;
	}

	/**
	 * Sets the categoryId
	 * @param categoryId the categoryId to set
	 */
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	/**
     * Create the audit record in data store
     * 
     * @param connContext the connection
     * @param id the membership identifier
     * @param deviceModelId the device model identifier
     * @param categoryId the category id
     * @param auditId the audit identifier
     * @param auditTime the time of this audit record
     * @param auditUsername the user name of this audit record
     * @param auditBusinessContext the business context of this audit record
     * @param auditOperationTypeId the operation type id of this audit record 
     * @return the newly-created DeviceModelCategoryMembership audit object
     */
    public static DeviceModelCategoryMembershipAudit createDeviceModelCategoryMembershipAudit(Connection connContext, int id, int deviceModelId, int categoryId, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) 
    {
        DeviceModelCategoryMembershipAudit auditObject = new DeviceModelCategoryMembershipAudit(id, deviceModelId, categoryId, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        try {
        	// The auditId given to the constructor is replaced by the value from the DAO insert.
        	auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Deletes the audit record with the specified id
     * 
     * @param connContext the connection to delete the audit record in
     * @param id the id of the record to delete
     * @throws DataCenterException if a data error occurs
     */
    public static void delete(Connection connContext, int id) {
        try {
            // The id is passed straight to the DAO delete.
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Remove the audit records with an ending time stamp before the given date
     * @param connContext the connection
     * @param e_date the specified date
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            // Removes the rows the DAO selects for the given date on the caller's connection.
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns all the audit records for the DeviceModelCategoryMembership
     * 
     * @param connContext the connection to obtain the audit records from
     * @param forUpdate true or false
     * @return a collection of all DeviceModelCategoryMembership audit records
     * @throws DataCenterException if a data error occurs
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            // forUpdate is accepted for signature compatibility only and is not used.
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find audit record for DeviceModelCategoryMembershipAudit with the given audit id
     * 
     * @param connContext the connection to obtain the audit records from
     * @param forUpdate true or false
     * @param auditId the audit identifier of the audit record to be returned
     * @return the audit record with the specified audit id, <b>null</b> if no such audit record exist
     * @throws DataCenterException if a data error occurs
     */
    public static DeviceModelCategoryMembershipAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            // forUpdate is ignored; the DAO returns null when no record matches.
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find audit record for DeviceModelCategoryMembershipAudit with the given end time
     * 
     * @param connContext the connection to obtain the audit records from
     * @param forUpdate true or false
     * @param endTime the end time of the interval
     * @return the audit record with the specified end time
     * @throws DataCenterException if a data error occurs
     */
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try {
            // forUpdate is ignored in this and the following finders.
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find audit records for the DeviceModelCategoryMembershipAudit with a start time after the given time
     * 
     * @param connContext the connection to obtain the audit records from
     * @param forUpdate true or false
     * @param startTime the start time of the interval
     * @return a collection of DeviceModelCategoryMembershipAudit records with a start time after startTime
     * @throws DataCenterException if a data error occurs
     */
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
        try {
            // forUpdate is ignored; only startTime bounds the search.
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find audit records for the DeviceModelCategoryMembershipAudit between a start and end time
     * 
     * @param connContext the connection to obtain the audit records from
     * @param forUpdate true or false
     * @param startTime the start time of the interval
     * @param endTime the end time of the interval
     * @return a collection of DeviceModelCategoryMembershipAudit records within the start and end times
     * @throws DataCenterException if a data error occurs
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
            // forUpdate is ignored; both bounds go to the DAO unchanged.
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find audit record for DeviceModelCategoryMembershipAudit with the given user name
     * 
     * @param connContext the connection to obtain the audit records from
     * @param forUpdate true or false
     * @param userName the user name
     * @return a <code>Collection</code> containing the
     * <code>DeviceModelCategoryMembershipAudit</code> objects
     *         that have the given user name.
     * @throws DataCenterException if a data error occurs
     */
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
            // forUpdate is ignored; user name matching is done by the DAO.
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find audit record for DeviceModelCategoryMembershipAudit with the given user name and date interval
     * 
     * @param connContext the connection to obtain the audit records from
     * @param forUpdate true or false
     * @param userName the user name
     * @param startTime the start time of the interval
     * @param endTime the end time of the interval
     * @return a collection of DeviceModelCategoryMembershipAudit records with the given user name that fall within the start and end times
     * @throws DataCenterException if a data error occurs
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            // forUpdate is ignored; name and interval are passed through.
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Override doUpdate, we only support insert for device model category membership audit
     * @param connContext the connection to obtain the audit records from
     */
    protected void doUpdate(Connection connContext) {
        // Membership audit records cannot be updated after insert.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "DeviceModelCategoryMembershipAudit");
    }
}
