/*
 * Records audit rows for a component property, pairing its id, key, value and component id with
 * the audit fields kept by the base class. A row is created through the factory, which builds the
 * object, inserts it with the shared DAO and stores the returned audit id on it. The static
 * finders pass straight to that DAO and wrap any SQLException in the unchecked
 * DataCenterSystemException. These include lookups by component and key, and by object id and time
 * window. Updates are refused, so each row is written once.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.PropertiesAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class PropertiesAudit extends AuditBase{
	public static final java.lang.String IBM_COPYRIGHT =
	"Licensed Materials - Property of Example Vendor\n" +
	"5724-F75\n" +
	"(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights -" +
	"Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Shared by all static methods and created once when the class loads.
	 */
	private static PropertiesAuditDAO dao = new PropertiesAuditDAO();	
	
	/**
	 * An id separate from the audit id held by the base class.
	 */
	private int    id;
	private String key;
	private int    componentId;
	private String value;
   
    /** Creates a new instance of PropertiesAudit */
    public PropertiesAudit() {
        // -1 marks an object whose audit id has not yet been set from the database.
        setAuditId(-1);
    }
    
    /** Creates a new instance of PropertiesAudit, used by the factory method */
    private PropertiesAudit( int id, String key, int componentId, String value, 
					int auditId, Date auditTime, String auditUsername, 
					String auditBusinessContext, int auditOperationTypeId ) {
    	// The base class keeps the five audit fields, and the four property fields are set after
    	// it.
    	super( auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId );
		this.id          = id;
		this.key         = key;
		this.componentId = componentId;
		this.value       = value;
    }

   
	/** Getter for id */
    public int getId() {
		return id;
	}
	/** Setter for id */
	public void setId(int id) {
		this.id = id;
	}
    
	/** Getter for key */
    public String getKey() {
		return key;
	}
	/** Setter for key */
	public void setKey(String key) {
		this.key = key;
	}
    
	/** Getter for componentId */
    public int getComponentId() {
		return componentId;
	}
	/** Setter for componentId */
	public void setComponentId(int componentId) {
		this.componentId = componentId;
	}

	/** Getter for value */
    public String getValue() {
		return value;
	}
	/** Setter for value */
	public void setValue(String value) {
		this.value = value;
	}
	
	
	public static PropertiesAudit createPropertiesAudit(
									Connection connContext, 
									int id, String key, int componentId, String value,
									int auditId, Date auditTime, String auditUsername, 
									String auditBusinessContext, int auditOperationTypeId) {
			
    	PropertiesAudit auditObject = new PropertiesAudit(
    					id, key, componentId, value,
    					auditId, auditTime, auditUsername, 
    					auditBusinessContext, auditOperationTypeId);
	    try {
	    	// The audit id passed in is overwritten by the one insert returns. On a SQLException
	    	// no object escapes, and the caller gets DataCenterSystemException instead.
	    	auditObject.setAuditId(dao.insert(connContext, auditObject));
	    	return auditObject;
	    } catch (SQLException e) {
	    	throw new DataCenterSystemException(e);
	    }
	}
	
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * The cut-off time is passed to the DAO unchanged.
	 */
	public static void obsolete(Connection conn, Date obsoleteTime) { 
		try {
			dao.obsolete(conn, obsoleteTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
    public static Collection findAll(Connection connContext, boolean forUpdate) {
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
   
    /**
     * Finds an instance of PropertiesAudit by its audit id
     */
	public static PropertiesAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try {
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    
	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
		try {
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public static Collection findByUserName(Connection connContext, boolean forUpdate, String auditUsername) {
		try {
			return dao.findByUserName(connContext, auditUsername);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * The user name and both time bounds go to the DAO in that order.
	 */
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String auditUsername, Date startTime, Date endTime) {
		try {
			return dao.findByUserNameAndTime(connContext, auditUsername, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
    protected void doUpdate(Connection connContext) {
    	// Any update through this object throws with the not-supported error code and this class
    	// name, so stored property audits stay as inserted.
    	throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,"PropertiesAudit");
    }  
 
    /**
     * Returns a single PropertiesAudit rather than a collection, looked up by component id, key
     * and audit time together.
     */
    public static PropertiesAudit findByComponentKeyAndTime(Connection conn, int componentId, String key, Date auditTime) {
    	try {
			return dao.findByComponentKeyAndTime(conn, componentId, key, auditTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}    	
    }

    /**
     * Takes an object id, not an audit id; findByAuditId is the lookup by audit id.
     */
    public static Collection findByDcmObjectID(Connection conn, int id) {
    	try {
			return dao.findByDcmObjectID(conn, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}    	
    }

    /**
     * Narrows the object-id lookup to a window between a start and an end time.
     */
    public static Collection findByDcmObjectIDAndTime(Connection conn, int id, Date startTime, Date endTime) {
    	try {
			return dao.findByDcmObjectIDAndTime(conn, id, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}    	
    }

    /**
     * Adds a user name to the object-id and time-window filter.
     */
    public static Collection findByDcmObjectIDUserAndTime(Connection conn, int id, String auditUsername, Date startTime, Date endTime) {
    	try {
			return dao.findByDcmObjectIDUserAndTime(conn, id, auditUsername, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}    	
    }
}
