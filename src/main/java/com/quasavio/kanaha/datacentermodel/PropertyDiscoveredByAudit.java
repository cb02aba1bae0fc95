/*
 * Records audit rows for a discovery-to-property link, pairing its id, discovery id, property id
 * and found flag with the audit fields kept by the base class. The factory builds the object,
 * inserts it with the shared DAO and stores the audit id that the insert returns. The static
 * finders and the delete and obsolete calls pass straight to that DAO. Each turns any SQLException
 * into the unchecked DataCenterSystemException. Updates are refused, so each audit row stays as
 * inserted.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.PropertyDiscoveredByAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class PropertyDiscoveredByAudit extends AuditBase{
	public static final java.lang.String IBM_COPYRIGHT =
	"Licensed Materials - Property of Example Vendor\n" +
	"5724-F75\n" +
	"(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights -" +
	"Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * One DAO instance, made when the class loads, serves every static method.
	 */
	private static PropertyDiscoveredByAuditDAO dao = new PropertyDiscoveredByAuditDAO();	
	
	/**
	 * These four fields match those of PropertyDiscoveredBy, and id here is separate from the
	 * audit id held by the base class.
	 */
	private int     id;
	private int     discoveryId;
	private int     propertyId;
	private boolean found;
	
   
    /** Creates a new instance of PropertyDiscoveredByAudit */
    public PropertyDiscoveredByAudit() {
        // The audit id starts at -1 for an object built without the factory; the factory replaces
        // it with the id from an insert.
        setAuditId(-1);
    }
    
    /** Creates a new instance of PropertyDiscoveredByAudit, used by the factory method */
    private PropertyDiscoveredByAudit( int id, int discoveryId, int propertyId, boolean found, 
										int auditId, Date auditTime, String auditUsername, 
										String auditBusinessContext, int auditOperationTypeId ) {
    	// The base class takes the five audit fields, and this class then sets the four link
    	// fields.
    	super( auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId );
		this.id          	= id;
        this.discoveryId 	= discoveryId;
        this.propertyId 	= propertyId;
        this.found        	= found;
    }

   
	/** Getter for id */
    public int getId() {
		return id;
	}
	/** Setter for id */
	public void setId(int id) {
		this.id = id;
	}
    
	/** Getter for discoveryId */
    public int getDiscoveryId() {
		return discoveryId;
	}
	/** Setter for discoveryId */
	public void setDiscoveryId(int discoveryId) {
		this.discoveryId = discoveryId;
	}

	/** Getter for propertyId */
    public int getPropertyId() {
		return propertyId;
	}
	/** Setter for propertyId */
	public void setPropertyId(int propertyId) {
		this.propertyId = propertyId;
	}
	
	/** Getter for found */
    public boolean isFound() {
		return found;
	}
	/** Setter for found */
	public void setFound(boolean found) {
		this.found = found;
	}


	public static PropertyDiscoveredByAudit createPropertyDiscoveredByAudit(Connection connContext, 
									  int id, int discoveryId, int propertyId, boolean found,
									  int auditId, Date auditTime, String auditUsername, 
									  String auditBusinessContext, int auditOperationTypeId) {
    	PropertyDiscoveredByAudit auditObject = new PropertyDiscoveredByAudit(id, discoveryId, propertyId, found, 
    									auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
	    try {
	    	// The audit id argument is replaced by the value insert returns. If insert throws, no
	    	// object is returned and the caller gets DataCenterSystemException.
	    	auditObject.setAuditId(dao.insert(connContext, auditObject));
	    	return auditObject;
	    } catch (SQLException e) {
	    	throw new DataCenterSystemException(e);
	    }
	}
	
	/**
	 * Takes an id and forwards it to the DAO delete; there is no instance delete here, as there is
	 * in PropertyDiscoveredBy.
	 */
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * Forwards the cut-off time to the DAO unchanged.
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
     * Finds an instance of PropertyDiscoveredByAudit by its audit id
     */
	public static PropertyDiscoveredByAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		// Returns a single audit row for an audit id, while the other finders return collections.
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
	/**
	 * The start and end bounds reach the DAO in that order.
	 */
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
	 * Combines the user-name filter with the window between the start and end times.
	 */
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String auditUsername, Date startTime, Date endTime){
		try {
			return dao.findByUserNameAndTime(connContext, auditUsername, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
    protected void doUpdate(Connection connContext) {
    	// Any update through this object throws with the not-supported error code and this class
    	// name.
    	throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,"PropertyDiscoveredByAudit");
    }  
}
