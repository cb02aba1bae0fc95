/*
 * Stores audit snapshots of property template rows: each object copies a template's id, name,
 * description and device model id next to the audit fields kept by AuditBase. Stored records come
 * only from the static factory, which builds the snapshot with the private constructor, inserts it
 * through the DAO and keeps the audit id the insert returns. The static finders and deleters pass
 * straight to the same DAO, and each SQLException is rethrown as DataCenterSystemException, which
 * needs no throws clause. Updating an audit object always fails.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectPropertyTemplateAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class DcmObjectPropertyTemplateAudit extends AuditBase {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
			"US Government Users Restricted Rights -Use, duplication or \n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * One DAO instance, shared by every static method and every object of this class.
	 */
	private static DcmObjectPropertyTemplateAuditDAO dao = new DcmObjectPropertyTemplateAuditDAO();
	/**
	 * Id of the audited template row, not of this audit record; the record's own key is the audit
	 * id held in AuditBase.
	 */
	private int id;
	private String name;
	private String description;
	private Integer deviceModelId;	

	/**
	 * Starts with audit id -1. The factory does not use this constructor, so an object built here
	 * keeps -1 unless a caller sets another value.
	 */
	public DcmObjectPropertyTemplateAudit() {
		super();
		setAuditId(-1);
	}
		
	/**
	 * Private, so snapshots are built by the factory, which also stores them. The audit fields go
	 * to AuditBase before the template fields are copied.
	 */
	private DcmObjectPropertyTemplateAudit(int id, String name,
			String description, Integer deviceModelId,
			int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.id = id;
		this.name = name;
		this.description = description;
		this.deviceModelId = deviceModelId;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Integer getDeviceModelId() {
		return deviceModelId;
	}
	
	public void setDeviceModelId(Integer deviceModelId) {
		this.deviceModelId = deviceModelId;
	}

    /**
     * The id argument is the template's id. auditId is only a starting value, because the insert's
     * return replaces it. For example, a call with auditId 0 that the DAO stores under key 57
     * returns an object with audit id 57. If the insert fails, the SQLException is wrapped and no
     * object is returned.
     */
    public static DcmObjectPropertyTemplateAudit createDcmObjectPropertyTemplateAudit(Connection connContext, int id, String name,
            String description, Integer deviceModelId, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
    	final DcmObjectPropertyTemplateAudit auditObject = new DcmObjectPropertyTemplateAudit(id, name,
        					description, deviceModelId, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
    	try {
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
		}
    }
    
	/*
	 * Deletes the record with the given id.
	 */
	public static void delete(Connection connContext, final int id) {
		try {
        	dao.delete(connContext, id);
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
		}
	}

	/*
	 * It will delete the records that has older auditTime than the auditTime passed.
	 */
	public static void obsolete(Connection connContext, final Date e_date) {
		try {
        	dao.obsolete(connContext, e_date);		
        	} catch (SQLException e) {
            throw new DataCenterSystemException(e);
		}
	}
	
	/*
	 * It will find all the records from the repository.
	 */
	public static Collection findAll(Connection connContext, boolean lock) {
		try{
			return dao.findAll(connContext);
	    }catch (SQLException e) {
	        throw new DataCenterSystemException(e);
	    }
	}

	/*
	 * It will find the records specific to that audit ID.
	 */
	public static DcmObjectPropertyTemplateAudit findByAuditId(Connection connContext, boolean lock, final int auditId) {
		try{
			// Returns a single object rather than a Collection; what comes back for an unknown
			// audit id depends on the DAO.
			return dao.findByAuditId(connContext, auditId);
	    }catch (SQLException e) {
	        throw new DataCenterSystemException(e);
	    }
	}
	
	/*
	 * It will find the records that was performed by that userName.
	 */
	public static Collection findByUserName(Connection connContext, boolean lock, final String userName) {
		try{
			return dao.findByUserName(connContext, userName);
	    }catch (SQLException e) {
	        throw new DataCenterSystemException(e);
	    }
	}
	
	/*
	 * It will find the records that is specific to a time period.
	 */
	public static Collection findByTime(Connection connContext, boolean lock, final Date startTime, final Date endTime) {
		try{
			// Both bounds go to the DAO unchanged, so the DAO decides how a null bound or an end
			// before the start is handled.
			return dao.findByTime(connContext, startTime, endTime);
	    }catch (SQLException e) {
	        throw new DataCenterSystemException(e);
	    }
	}
	
	/*
	 * It will find the records that is specific to a time period, and the username.
	 */
	public static Collection findByUserNameAndTime(Connection connContext, boolean lock, final String userName, final Date startTime, final Date endTime) {
		try{
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
	    }catch (SQLException e) {
	        throw new DataCenterSystemException(e);
	    }
	}
	
	/*
	 * It will find records having auditTime less than the endTime.
	 */
	public static Collection findByEndTime(Connection connContext, boolean lock, final Date endTime) {
		try{
			return dao.findByEndTime(connContext, endTime);
	    }catch (SQLException e) {
	        throw new DataCenterSystemException(e);
	    }
	}
	
	/*
	 * It will find the records having auditTime more then the startTime
	 */
	public static Collection findByStartTime(Connection connContext, boolean lock, final Date startTime) {
		try{
			return dao.findByStartTime(connContext, startTime);
	    }catch (SQLException e) {
	        throw new DataCenterSystemException(e);
	    }
	}

	/**
	 * Audit rows are write-once: any update reaching this hook throws with the not-supported error
	 * code and this class's name. A stored snapshot changes only by deleting it and inserting a
	 * new one.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "DcmObjectPropertyTemplateAudit");
	}
}
