/*
 * Writes and reads audit records for user credentials: the credentials id, credentials type id,
 * protocol endpoint id and search key, plus the audit fields kept by AuditBase. A record is
 * written once through createUserCredentialsAudit, which builds it and inserts it in the same
 * call. It is read back through static finders that pass audit id, time range or user name
 * unchanged to the DAO. All database work goes through one shared DAO, and each SQLException is
 * rethrown as DataCenterSystemException. doUpdate always throws, so stored records are never
 * changed through this class.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.UserCredentialsAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class UserCredentialsAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" +
                                               "5724-F75\n" +
                                               "(C) Copyright Examplesoft  2003, 2004, 2005, 2006\n" +
                                               "All Rights Reserved\n" +
                                               "US Government Users Restricted Rights -" +
                                               "Use, duplication or \n" +
                                               "disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	/**
	 * Created once at class load and shared by every static method below.
	 */
	private static UserCredentialsAuditDAO dao = new UserCredentialsAuditDAO();

	private int id;
    
    /**
     * Plain int with no check against the known credential types; whatever value the caller passes
     * is stored.
     */
    private int credentialsTypeId;
    
    private int protocolEndPointId;
    
    /**
     * Only field here that may be null; it is copied from the caller as given.
     */
    private String searchKey;    
    
    /**
     * Builds an empty record whose audit id is -1; the ids default to 0 and the search key to null
     * until set.
     */
    public UserCredentialsAudit(){
        setAuditId(-1);
    }
    
    /**
     * Private, so a populated record is only built by createUserCredentialsAudit, which inserts it
     * immediately; the audit values go to AuditBase before the credential fields are assigned.
     */
    private UserCredentialsAudit(int id, int credentialsTypeId, int protocolEndPointId, String searchKey, 
    		int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.id = id;
        this.credentialsTypeId = credentialsTypeId;
        this.protocolEndPointId = protocolEndPointId;
        this.searchKey = searchKey;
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
     * @return Returns the credentials type id.
     */
    public int getCredentialsTypeId() {
        return credentialsTypeId;
    }

	/**
	 * @param credentialsTypeId
	 *            The credentials type id to set.
	 */
	public void setCredentialsTypeId(int credentialsTypeId) {
		this.credentialsTypeId = credentialsTypeId;
	}

    /**
     * @return Returns the protocol endpoint id.
     */
    public int getProtocolEndPointId() {
        return protocolEndPointId;
    }

    /**
     * @param protocolEndPointId
     *            The id of the protocol endpoint using this UserCredentials.
     */
    public void setProtocolEndPointId(int protocolEndPointId) {
        this.protocolEndPointId = protocolEndPointId;
    }

	/**
	 * @return Returns the search key.
	 */
	public String getSearchKey() {
		return searchKey;
	}

	/**
	 * @param searchKey
	 *            The search key to set.
	 */
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
	
    /**
     * The audit_id argument is only a starting value: after a successful insert the returned
     * object carries the id dao.insert produced. If the insert fails, no object is returned and a
     * DataCenterSystemException propagates.
     */
    public static UserCredentialsAudit createUserCredentialsAudit(Connection connContext, int id, int credentialsTypeId, int protocolEndPointId, 
    		String searchKey, int audit_id, Date audit_time, String audit_username, 
                     String audit_business_context, int operation_type_id) {
        UserCredentialsAudit obj = new UserCredentialsAudit(id, credentialsTypeId, protocolEndPointId, searchKey, 
                audit_id, audit_time, audit_username, audit_business_context, operation_type_id);
        try {
            // The insert receives the whole object; its result then replaces the audit id set by
            // the constructor.
            obj.setAuditId( dao.insert(connContext, obj) );
        } catch(SQLException e){
            // DataCenterSystemException is unchecked, since no method here declares throws; the
            // SQLException is handed to its constructor.
            throw new DataCenterSystemException(e);
        }
        return obj;
    }
    
    /**
     * Passes the id straight to dao.delete without loading the record first.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Hands e_date to dao.obsolete unchanged; which rows it affects is decided inside the DAO.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the DAO's result as a raw Collection; elements are not cast here.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the one object the DAO finds for the audit id; how a missing row is reported is left
     * to the DAO.
     */
    public static UserCredentialsAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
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
	 * startTime and endTime are passed in that order with no check that the range is ordered or
	 * non-null.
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

	/**
	 * Adds the user-name filter to the same start and end times as findByTime, all passed
	 * unchanged.
	 */
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
	}

	/**
	 * Any update request ends in DataCenterSystemException with the not-supported error code and
	 * this class name.
	 */
	protected void doUpdate(Connection connContext) {
         throw new DataCenterSystemException( ErrorCode.COPCOM168EdcmUpdateNotSupported, "UserCredentialsAudit");
    }


}
