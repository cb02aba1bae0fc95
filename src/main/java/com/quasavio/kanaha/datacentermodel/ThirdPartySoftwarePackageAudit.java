/*
 * Writes and reads audit records for a third-party software package entry: its id, creation time,
 * optional distributable-application id and registration status, plus the audit fields kept by
 * AuditBase. A record is written once through createThirdPartySoftwarePackageAudit, which builds
 * the object and inserts it in the same call. It is read back through static finders that hand
 * their filter arguments (audit id, time range, user name, DCM object id) unchanged to the DAO.
 * All database work goes through one shared DAO, and each SQLException is rethrown as
 * DataCenterSystemException. doUpdate always throws, so a stored record is never changed through
 * this class.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ThirdPartySoftwarePackageAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class ThirdPartySoftwarePackageAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" +
                                               "5724-F75\n" +
                                               "(C) Copyright Examplesoft  2003, 2004, 2005, 2006\n" +
                                               "All Rights Reserved\n" +
                                               "US Government Users Restricted Rights -" +
                                               "Use, duplication or \n" +
                                               "disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    /**
     * Created once when the class is loaded; every static method below sends its database work
     * through this single instance on the caller's connection.
     */
    private static ThirdPartySoftwarePackageAuditDAO dao = new ThirdPartySoftwarePackageAuditDAO();

	private int id;
    
    private Date creationDatetime;
    
    /**
     * Boxed Integer so the record can hold null here, unlike the int fields, which always carry a
     * number.
     */
    private Integer softwareDistAppId;
    
    private int regStatusId;
    
    
    /**
     * Builds an empty record whose audit id is -1; the other fields keep Java defaults (0 and
     * null) until set.
     */
    public ThirdPartySoftwarePackageAudit(){
        setAuditId(-1);
    }
    
    /**
     * Private, so a fully populated record is only built by createThirdPartySoftwarePackageAudit,
     * which inserts it straight away; the audit fields go to AuditBase first because Java requires
     * the super call before any field assignment.
     */
    private ThirdPartySoftwarePackageAudit(int id, Date creationDatetime, Integer softwareDistAppId, int regStatusId, int auditId, 
            Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.id = id;
        this.creationDatetime = creationDatetime;
        this.softwareDistAppId = softwareDistAppId;
        this.regStatusId = regStatusId;
    }
    
    /**
     * @return Returns the id.
     */
    public int getId() {
        return id;
    }

    /**
     * @param id
     *            The id to set.
     */
    public void setId(int id) {
        this.id = id;
    }
    
	/**
	 * @return Returns the creation datetime.
	 */
	public Date getCreationDatetime() {
		return creationDatetime;
	}
	
	/**
	 * @param creationDatetime
	 *            The creation datetime to set.
	 */
	public void setCreationDatetime(Date creationDatetime) {
		this.creationDatetime = creationDatetime;
	}
	
    /**
     * @return Returns the software distributable application id.
     */
    public Integer getSoftwareDistAppId() {
        return softwareDistAppId;
    }

	/**
	 * @param softwareDistAppId
	 *            The softwareDistAppId to set.
	 */
	public void setSoftwareDistAppId(Integer softwareDistAppId) {
		this.softwareDistAppId = softwareDistAppId;
	}

	
	/**
	 * @return Returns the registration status id.
	 */
	public int getRegStatusId() {
		return regStatusId;
	}

	/**
	 * @param regStatusId
	 *            The regStatusId to set.
	 */
	public void setRegStatusId(int regStatusId) {
		this.regStatusId = regStatusId;
	}

	
    /**
     * The audit_id argument is only a starting value: after a successful insert the returned
     * object carries the id that dao.insert produced instead. If the insert fails, no object is
     * returned and the caller gets a DataCenterSystemException.
     */
    public static ThirdPartySoftwarePackageAudit createThirdPartySoftwarePackageAudit(Connection connContext, int id, 
                     Date creationDatetime, Integer softwareDistAppId, int regStatusId, int audit_id, Date audit_time, String audit_username, 
                     String audit_business_context, int operation_type_id) {
        ThirdPartySoftwarePackageAudit obj = new ThirdPartySoftwarePackageAudit(id, creationDatetime, softwareDistAppId, regStatusId, audit_id, audit_time, 
                audit_username, audit_business_context, operation_type_id);
        try {
            // The insert receives the whole object; its int result then overwrites the audit id
            // the constructor set.
            obj.setAuditId( dao.insert(connContext, obj) );
        } catch(SQLException e){
            // The methods here declare no checked exceptions, so DataCenterSystemException must be
            // unchecked; the SQLException is handed to its constructor.
            throw new DataCenterSystemException(e);
        }
        return obj;
    }
    
    /**
     * Passes the id straight to dao.delete without loading a record first.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Hands e_date to dao.obsolete unchanged; which rows are affected is decided inside the DAO.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the DAO's result as a raw Collection; elements are neither checked nor cast here.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the single object the DAO gives back for the audit id; how a missing row is reported
     * is left to the DAO.
     */
    public static ThirdPartySoftwarePackageAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
			return dao.findByAuditId(connContext, auditId);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }

	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try {
			return dao.findByEndTime(connContext, endTime);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
	}
    
	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
        try {
			return dao.findByStartTime(connContext, startTime);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
	}

	/**
	 * startTime and endTime reach the DAO unchanged and in that order; nothing here checks that
	 * startTime comes before endTime or that either is non-null.
	 */
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
			return dao.findByTime(connContext, startTime, endTime);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
	}
	
	public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
			return dao.findByUserName(connContext, userName);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
	}

	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
	}

	/**
	 * Looks up records by DCM object id; the next two methods add a time range and then a user
	 * name.
	 */
	public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
        try {
			return dao.findByDcmObjectID(connContext, dcmObjectId);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
	}

	public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startTime, Date endTime) {
        try {
			return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
	}

	/**
	 * Arguments go to the DAO in the order id, username, start, end, matching the DAO method's
	 * parameter list.
	 */
	public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String username, Date startTime, Date endTime) {
        try {
			return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
	}


	/**
	 * Any update request ends in DataCenterSystemException carrying the not-supported error code
	 * and this class name.
	 */
	protected void doUpdate(Connection connContext) {
         throw new DataCenterSystemException( ErrorCode.COPCOM168EdcmUpdateNotSupported, "ThirdPartySoftwarePackageAudit");
    }

}
