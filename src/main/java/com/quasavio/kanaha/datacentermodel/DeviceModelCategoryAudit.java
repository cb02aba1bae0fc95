package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DeviceModelCategoryAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Represent an audit record for DeviceModelCategory
 */
public class DeviceModelCategoryAudit extends AuditBase {
	/**
	 * The Copyright Identifier
	 */
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Shared DAO for all audit records of device model categories.
     */
    private static DeviceModelCategoryAuditDAO dao =
		new DeviceModelCategoryAuditDAO();
    
    /**
     * These fields copy the category's values at the time the audit record was written.
     */
    private int id;
    private String name;
    private String description;
    private Integer parentCategoryId;

    /**
     * Default Constructor
     */
    public DeviceModelCategoryAudit() {
        // An audit id of -1 marks a record not yet inserted.
        setAuditId(-1);
    }
    
    /** 
     * Basic constructor
     * @param id the device model category identifier
     * @param name the name of the device model category
     * @param description the device model category description
     * @param parentCategoryId the parent category identifier
     * @param auditId the audit identifier
     * @param auditTime the time of this audit record
     * @param auditUsername the user name of this audit record
     * @param auditBusinessContext the business context of this audit record
     * @param auditOperationTypeId the operation type id of this audit record 
     */
    private DeviceModelCategoryAudit(int id, String name, String description, Integer parentCategoryId, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        // The audit metadata is stored by AuditBase; only the category snapshot is kept here.
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.id = id;
        this.name = name;
        this.description = description;
        this.parentCategoryId = parentCategoryId;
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
	 * Returns the name
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the description
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}


	/**
	 * Returns the parentCategoryId
	 * @return the parentCategoryId
	 */
	public Integer getParentCategoryId() {
		return parentCategoryId;
	}

	/**
	 * Sets the parentCategoryId
	 * @param parentCategoryId the parentCategoryId to set
	 */
	public void setParentCategoryId(Integer parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	/**
     * Create the audit record in data store
     * 
     * @param connContext the connection
     * @param id the device model category identifier
     * @param name the name of the device model category
     * @param description the device model category description
     * @param parentCategoryId the parent category identifier
     * @param auditId the audit identifier
     * @param auditTime the time of this audit record
     * @param auditUsername the user name of this audit record
     * @param auditBusinessContext the business context of this audit record
     * @param auditOperationTypeId the operation type id of this audit record 
     * @return the newly-created DeviceModelCategory audit object
     */
    public static DeviceModelCategoryAudit createDeviceModelCategoryAudit(Connection connContext, int id, String name, String description, Integer parentCategoryId, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) 
    {
		// The auditId passed in is overwritten with the value the DAO insert returns.
		DeviceModelCategoryAudit auditObject = new DeviceModelCategoryAudit(id, name, description, parentCategoryId, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		try {
			auditObject.setAuditId(dao.insert(connContext,
					auditObject));
			return auditObject;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

    /**
	 * Deletes the audit record with the specified id
     * 
	 * @param connContext the connection to delete the audit record in
	 * @param id the device model category id
     * @throws DataCenterException if a data error occurs
	 */
	public static void delete(Connection connContext, int id) {
		try {
			// The id is passed straight to the DAO delete; which column it matches is decided
			// there.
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
            // Every row the DAO selects for the given date is removed on the caller's connection.
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
			throw new DataCenterSystemException(e);
        }
    }

    /**
	 * Returns all the audit records for the DeviceModelCategory
     * 
	 * @param connContext the connection to obtain the audit records from
     * @param forUpdate true or false
	 * @return a collection of all DeviceModelCategory audit records
     * @throws DataCenterException if a data error occurs
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate) {
		try {
			// The forUpdate flag is accepted but not passed to the DAO, so no row locking is
			// requested here.
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    
    /**
     * Find audit record for DeviceModelCategoryAudit with the given audit id
     * 
     * @param connContext the connection to obtain the audit records from
     * @param auditId the audit identifier of the audit record to be returned
     * @return the audit record with the specified audit id, <b>null</b> if no such audit record exist
     * @throws DataCenterException if a data error occurs
     */
    public static DeviceModelCategoryAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            // forUpdate is ignored; the DAO returns null when no record has this audit id.
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find audit record for DeviceModelCategoryAudit with the given end time
     * 
     * @param connContext the connection to obtain the audit records from
     * @param forUpdate true or false
     * @param endTime the end time of the interval
     * @return the audit record with the specified end time
     * @throws DataCenterException if a data error occurs
     */
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try {
            // forUpdate is ignored here as in the other finders.
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
	 * Find audit records for the DeviceModelCategoryAudit with a start time after the given time
     * 
	 * @param connContext the connection to obtain the audit records from
     * @param forUpdate true or false
	 * @param startTime the start time of the interval
	 * @return a collection of DeviceModelCategoryAudit records with a start time after startTime
     * @throws DataCenterException if a data error occurs
	 */
	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
		try {
			// forUpdate is ignored; the interval is given only by startTime.
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
    /**
	 * Find audit records for the DeviceModelCategoryAudit between a start and end time
     * 
	 * @param connContext the connection to obtain the audit records from
     * @param forUpdate true or false
	 * @param startTime the start time of the interval
	 * @param endTime the end time of the interval
	 * @return a collection of DeviceModelCategoryAudit records within the start and end times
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
     * Find audit record for DeviceModelCategoryAudit with the given user name
     * 
     * @param connContext the connection to obtain the audit records from
     * @param forUpdate true or false
     * @param userName the user name
     * @return a <code>Collection</code> containing the
     * <code>DeviceModelCategoryAudit</code> objects
     *         that have the given user name.
     * @throws DataCenterException if a data error occurs
     */
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
            // forUpdate is ignored; matching on the user name is done by the DAO.
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
	/**
     * Find audit record for DeviceModelCategoryAudit with the given user name and date interval
     * 
     * @param connContext the connection to obtain the audit records from
     * @param forUpdate true or false
     * @param userName the user name
     * @param startTime the start time of the interval
     * @param endTime the end time of the interval
     * @return a collection of DeviceModelCategoryAudit records with the given user name that fall within the start and end times
     * @throws DataCenterException if a data error occurs
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            // forUpdate is ignored; name and interval are both passed to the DAO.
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Override doUpdate, we only support insert for device model category audit
     * @param connContext the connection to obtain the audit records from
     */
	protected void doUpdate(Connection connContext) {
        // Audit records are insert-only, so any update attempt fails with this error code.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "DeviceModelCategoryAudit");
    }
}
