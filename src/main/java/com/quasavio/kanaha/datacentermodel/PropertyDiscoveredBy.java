/*
 * Links a discovery id to a property id, with a flag telling whether the property was found, and
 * persists that link through a DAO. Objects are made by the factories, which build and insert in
 * one step. They can also be read back by id, by property id, by discovery id or by the pair of
 * both. Unlike the audit classes, this one can be updated and deleted. Every DAO call turns a
 * SQLException into the unchecked DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.PropertyDiscoveredByDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class PropertyDiscoveredBy extends DomainObject {
	
    /**
     * The field is typed as the dao-package type but holds the oracle-package implementation, and
     * one instance serves all static methods.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.PropertyDiscoveredByDAO dao = new PropertyDiscoveredByDAO();
	public static final java.lang.String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Vendor\n" +
		"5724-F75\n" +
		"(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -" +
		"Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
			 
    private int id;
    private int discoveryId;
    private int propertyId;
    private boolean found;

    /**
     * Creates a new instance of PropertyDiscoveredBy
     */
    public PropertyDiscoveredBy() {
    }
    
    /**
     * Creates a new instance of PropertyDiscoveredBy (PRIVATE, used by the factory method)
     */
    private PropertyDiscoveredBy( int id, int disId, int propId, boolean found) {
        this.id = id;
    	this.discoveryId = disId;
        this.propertyId = propId;
        this.found = found;
    }

    

   
	/** Getter for property discovery id */
    public int getDiscoveryId() {
		return discoveryId;
	}
    /** Getter for property id */
    public int getPropertyId() {
		return propertyId;
	}
    /** Getter for found status  */
    public boolean isFound() {
		return found;
	}
    
	/** Setter for Discovery Id */
	public void setDiscoveryId(int discoveryId) {
		this.discoveryId = discoveryId;
	}
	/** Setter for Property Id */
	public void setPropertyId(int propertyId) {
		this.propertyId = propertyId;
	}
	/** Setter for found status */
	public void setFound(boolean found) {
		this.found = found;
	}

	
	public static Collection findByPropertyId(Connection context, int propertyId) {
		try {
			return dao.findByPropertyId(context, propertyId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
		
	/**
	 * Writes this object's current fields through the DAO, so changes made with the setters reach
	 * storage only when this runs.
	 */
	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static PropertyDiscoveredBy findById(Connection context, int id) {
		try {
			return dao.findByPrimaryKey(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByDiscoveryId(Connection context, int id) {
		try {
			return dao.findByDiscoveryId(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Returns one object for a discovery and property pair, whereas findByPropertyId and
	 * findByDiscoveryId return collections.
	 */
	public static PropertyDiscoveredBy findByDiscoveryAndPropertyId(Connection context, int discoveryId, int propertyId) {
		try {
			return dao.findByDiscoveryIdPropertyId(context, discoveryId, propertyId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Removes the row for this object's own id. A caller must have set the id, since the no-arg
	 * constructor leaves it at 0.
	 */
	public void delete(Connection context) {
		delete(context, id);
	}
	
	public static void delete(Connection context, int id) {
		try {
			dao.delete(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static PropertyDiscoveredBy createPropertyDiscoveredBy(Connection context, int discoveryId, int propertyId, boolean found) {
		// Passes -1 as the id to the five-argument factory.
		return createPropertyDiscoveredBy(context, -1,  discoveryId,  propertyId,  found);
	} 
	
	public static PropertyDiscoveredBy createPropertyDiscoveredBy(Connection context, int id, int discoveryId, int propertyId, boolean found) {
	    PropertyDiscoveredBy propertyDiscoveredBy = new PropertyDiscoveredBy( id, discoveryId, propertyId, found);
	    try {
			// Unlike the audit factories, nothing returned by insert is stored here. The object
			// comes back with the id passed in unless the DAO changes it.
			dao.insert(context, propertyDiscoveredBy);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}		
		return propertyDiscoveredBy;
	} 

	/**
	 * @return Returns the id.
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(int id) {
		this.id = id;
	}
}
