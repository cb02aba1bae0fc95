/*
 * Keeps audit snapshots of property value options: each object holds an option's id, value text,
 * default flag and property id, together with the audit fields of AuditBase. A record is written
 * only through the static factory, which builds it with the private constructor, inserts it and
 * takes the audit id from the insert. The other static methods delete or query through the one
 * shared DAO and rethrow each SQLException as DataCenterSystemException. Once written, a record
 * cannot be updated through doUpdate.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectPropertyValueOptionAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class DcmObjectPropertyValueOptionAudit extends AuditBase {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
			"US Government Users Restricted Rights -Use, duplication or \n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * DAO shared by all static methods and instances of this class.
	 */
	private static DcmObjectPropertyValueOptionAuditDAO dao = new DcmObjectPropertyValueOptionAuditDAO(); 	
	
	/**
	 * Id of the audited option row; the key of the audit record itself is the audit id in
	 * AuditBase.
	 */
	private int id;
	private String value;
	private boolean defaultValue;
	/**
	 * Property the option belonged to when the snapshot was taken.
	 */
	private int propertyId;
	
	/**
	 * Sets audit id -1. Only the factory replaces the audit id with a stored key, and the factory
	 * builds through the private constructor, not this one.
	 */
	public DcmObjectPropertyValueOptionAudit() {
		super();
		setAuditId(-1);
	}

	/**
	 * Private, so every stored snapshot passes through the factory. The audit fields are handed to
	 * AuditBase first, then the option fields are copied.
	 */
	private DcmObjectPropertyValueOptionAudit(int id, String value,
			boolean defaultValue, int propertyId, 
			int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.id = id;
		this.value = value;
		this.defaultValue = defaultValue;
		this.propertyId = propertyId;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public boolean isDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(boolean defaultValue) {
		this.defaultValue = defaultValue;
	}
	public int getPropertyId() {
		return propertyId;
	}
	public void setPropertyId(int propertyId) {
		this.propertyId = propertyId;
	}
	
    /**
     * The auditId argument is overwritten by the key the insert returns. For example, passing
     * auditId -1 for a row the DAO stores under 12 returns an object with audit id 12. If the
     * insert throws, the SQLException is wrapped and nothing is returned.
     */
    public static DcmObjectPropertyValueOptionAudit createDcmObjectPropertyValueOptionAudit(Connection connContext, int id, 
    		String value, boolean defaultValue, int propertyId, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		final DcmObjectPropertyValueOptionAudit auditObject = new DcmObjectPropertyValueOptionAudit(id, value, defaultValue, propertyId, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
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
	public static DcmObjectPropertyValueOptionAudit findByAuditId(Connection connContext, boolean lock, final int auditId) {
		try{
			// Yields one object, not a Collection; the result for an audit id with no record
			// depends on the DAO.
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
			// Start and end go to the DAO as given, so the DAO decides how null bounds or a
			// reversed range are handled.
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
			// Narrows the time-range search to one user; all three values go to the DAO unchanged.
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
	 * Audit snapshots are write-once: this hook always throws with the not-supported error code
	 * and this class's name. A stored row changes only by deleting it and writing a new one
	 * through the factory.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "DcmObjectPropertyValueOptionAudit");
	}
	
}
