/*
 * Represents the link between an SRT definition and a capability, identified by the pair of their
 * ids, with no audit data. Links are inserted by create or createSRTDefinitionCapability, removed
 * by either delete, and looked up through static finders. All of these use one shared DAO and the
 * caller's Connection, with SQLException rethrown as DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SRTDefinitionCapabilityDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class SRTDefinitionCapability {
	/**
	 * One DAO instance used by every static and instance method in the class.
	 */
	private static SRTDefinitionCapabilityDAO dao = new SRTDefinitionCapabilityDAO();

	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
    public SRTDefinitionCapability() {
    }

    private SRTDefinitionCapability(int srtDefinitionId, int capabilityId) {
		this.srtDefinitionId = srtDefinitionId;
		this.capabilityId = capabilityId;
	}

	private int srtDefinitionId;
	
    private int capabilityId;
  
	public int getSrtDefinitionId() {
		return srtDefinitionId;
	}

	/**
	 * @param srtDefinitionId The srtDefinitionId to set.
	 */
	public void setSrtDefinitionId(int srtDefinitionId) {
		this.srtDefinitionId = srtDefinitionId;
	}

	public int getCapabilityId() {
		return capabilityId;
	}

	/**
	 * @param capabilityId The capabilityId to set.
	 */
	public void setCapabilityId(int capabilityId) {
		this.capabilityId = capabilityId;
	}

	
	// Update is not supported.
	protected void doUpdate(Connection context) {
		// The error names this class; to change a link, delete it and create another.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SRTDefinitionCapability");
	} 

	 public void delete(Connection context) {
	        // Deletes using the current field values, so calling a setter first changes which link
	        // is removed.
	        delete(context, getSrtDefinitionId(), getCapabilityId());
	    }

	static public void delete(Connection context, int srtDefinitionId, int capabilityId) {
        try {
            dao.delete(context, srtDefinitionId, capabilityId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
	
	/*
	 * Associate specified SRT Definition and Capability.
	 */
	static SRTDefinitionCapability create(Connection context, int srtDefinitionId, int capabilityId) {
	    // Package-private: builds the link from the two ids, inserts it and returns the new
	    // object. Unlike the audit classes, no id comes back from the insert.
	    try {
            SRTDefinitionCapability srtDefinitionIdCapability = new SRTDefinitionCapability(srtDefinitionId, capabilityId);
            dao.insert(context, srtDefinitionIdCapability);
            
            return srtDefinitionIdCapability;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
    static public SRTDefinitionCapability createSRTDefinitionCapability(Connection context, SRTDefinitionCapability srtDefinitionCapability) {
        try {
            // Inserts the caller's object as is and returns that same instance, so later setter
            // calls on it also change the returned value.
            dao.insert(context, srtDefinitionCapability);
            
            return srtDefinitionCapability;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    public static SRTDefinitionCapability findByPrimaryKey(Connection context, int srtDefinitionId, int capabilityId) {
        try {
            // Looks up by both ids together, the same pair delete uses.
            return dao.findByPrimaryKey(context, srtDefinitionId, capabilityId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    public static Collection findAll(Connection context) {
		try {
            return dao.findAll(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    public static Collection findBySrtDefinitionId(Connection conn, int srtDefinitionId) {
        try {
            // Returns every link for one definition as a raw Collection.
            return dao.findBySrtDefinitionId(conn, srtDefinitionId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SRTDefinitionCapability findByCapabilityId(Connection context, int desiredCapabilityId) {
        try {
            // Returns one object, not a Collection, for a capability id; which link comes back
            // when several definitions share the capability is up to the DAO.
            return dao.findByCapabilityId(context, desiredCapabilityId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
}
