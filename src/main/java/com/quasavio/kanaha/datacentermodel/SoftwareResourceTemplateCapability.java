package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceTemplateCapabilityDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Link row pairing a software resource template with a capability; the two ids together are the
 * key used for lookup and delete, and nothing else is stored.
 */
public class SoftwareResourceTemplateCapability {
	
    /**
     * One DAO instance shared by every caller of the static methods; it holds no connection, each
     * call takes the caller's.
     */
    private static SoftwareResourceTemplateCapabilityDAO dao = new SoftwareResourceTemplateCapabilityDAO();

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";



    /**
     * Not checked against any table here; the DAO insert is where a missing template would fail.
     */
    private int softwareResourceTemplateId;
    private int capabilityId;


    /**
     * Default constructor.
     */
    public SoftwareResourceTemplateCapability()
    {
    }

    /**
     * 
     * @param softwareResourceTemplateId SoftwareResourceTemplateId of the new object
     * @param capabilityId CapabilityId of the new object
     */
    private SoftwareResourceTemplateCapability( int softwareResourceTemplateId, int capabilityId)
    {
        // Only create() uses this constructor, so each new pair is built and inserted in one step.
        this.softwareResourceTemplateId = softwareResourceTemplateId;
        this.capabilityId = capabilityId;
    }

    public int getSoftwareResourceTemplateId() {
		return softwareResourceTemplateId;
	}

	public void setSoftwareResourceTemplateId(int softwareResourceTemplateId) {
		this.softwareResourceTemplateId = softwareResourceTemplateId;
	}

	public int getCapabilityId() {
		return capabilityId;
	}

	public void setCapabilityId(int capabilityId) {
		this.capabilityId = capabilityId;
	}

	/**
     * This object does not support updating so this method is set to throw an Exception.
     * 
     * @param context Connection context for DB interaction
     * @throws DataCenterSystemException Automatically thrown for any call to this method.
     */
    protected void doUpdate( Connection context)
    {
        // The pair is the whole key, so changing either id means deleting the row and creating a
        // new one rather than updating it.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareResourceTemplateCapability");
    }


    /**
     * Delete this SRTCapability object from the database.
     * 
     * @param context Connection context for DB interaction
     */
    public void delete( Connection context )
    {
    	// Deletes by the current field values, so calling a setter first removes whatever row
    	// matches the new ids, not the one that was loaded.
    	delete(context, getSoftwareResourceTemplateId(), getCapabilityId());
    }
    
    /**
     * This method deletes a specific SoftwareResourceTemplateCapability object that matches the specified parameters.
     * 
     * @param context Connection context for DB interaction
     * @param softwareResourceTemplateId SoftwareResourceTemplateId of the SoftwareResourceTemplateCapability to delete
     * @param capabilityId CapabilityId of the SoftwareResourceTemplateCapability to delete
     */
    public static void delete(Connection context, int softwareResourceTemplateId, int capabilityId)
    {
        try {
			dao.delete(context, softwareResourceTemplateId, capabilityId);
		} catch (SQLException e) {
			// Every SQLException is rethrown unchecked, so callers never handle the checked type;
			// the same pattern runs through every method below.
			throw new DataCenterSystemException(e);
		}
    }

    /**
     * This method creates a new SRTCapability object in the database using the specified parameters.
     * 
     * @param context Connection context for DB interaction
     * @param softwareResourceTemplateId SoftwareResourceTemplateId of the new SRTCapability object
     * @param capabilityId CapabilityId of the new SRTCapability object
     * 
     * @return SRTCapability newly-created SRTCapability object
     */
    static SoftwareResourceTemplateCapability create(Connection context, int softwareResourceTemplateId, int capabilityId){
        
    	try {
        	// The object is built before the insert; if the insert throws, it is dropped and never
        	// returned.
        	SoftwareResourceTemplateCapability srtCapability = new SoftwareResourceTemplateCapability( softwareResourceTemplateId, capabilityId);
			dao.insert(context, srtCapability );
            return srtCapability ;	
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    /**
     * This method creates a new SoftwareResourceTemplateCapability object in the database using the specified parameters.
     * 
     * @param context Connection context for DB interaction
     * @param srtCapability a pre-populated SoftwareResourceTemplateCapability object to be inserted into the database
     * @return the inserted SoftwareResourceTemplateCapability object
     */
    
    public static SoftwareResourceTemplateCapability createSoftwareResourceTemplateCapability(Connection context, SoftwareResourceTemplateCapability srtCapability){
		try {
			// Inserts the caller's object as passed and returns that same instance; unlike
			// create(), no new object is built.
			dao.insert(context, srtCapability);
			return srtCapability;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
     * This method returns the SoftwareResourceTemplateCapability that matches the specified primary key.
     * 
     * @param context Connection context for DB interaction
     * @param softwareResourceTemplateId the softwareResourceTemplateId to compare to
     * @param capabilityId the capabilityId to compare to
     * 
     * @return SoftwareResourceTemplateCapability object
     */
    public static SoftwareResourceTemplateCapability findByPrimaryKey(Connection context, int softwareResourceTemplateId, int capabilityId){
    	try {
			// What comes back when no row matches is decided by the DAO.
			return dao.findByPrimaryKey(context, softwareResourceTemplateId, capabilityId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    /**
     * This method constructs a collection of all SoftwareResourceTemplateCapability objects.
     * 
     * @param context Connection context for DB interaction
     * 
     * @return Collection of SoftwareResourceTemplateCapability objects
     */
    public static Collection findAll(Connection context)
    {
    	try {
			// The result is the DAO's collection as returned; no filtering or copying happens
			// here.
			return dao.findAll(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    /**
     * This method constructs a collection of SoftwareResourceTemplateCapability objects whose properties all match the corresponding specified properties.
     * 
     * @param conn              Connection context for DB interaction
     * @param softwareResourceTemplateId        softwareResourceTemplateId to find
     * @return                  Collection of SoftwareResourceTemplateCapability objects
     */
    public static Collection findBySoftwareResourceTemplateId(Connection conn, int softwareResourceTemplateId)
    {
    	try {
			return dao.findBySoftwareResourceTemplateId(conn, softwareResourceTemplateId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    /**
     * This method gets the SoftwareResourceTemplateCapability specified by the capabilityId passed in.
     * 
     * @param context Connection context for DB interaction
     * @param capabilityId CapabilityId used to look up the SoftwareResourceTemplateCapability
     * 
     * @return SoftwareResourceTemplateCapability
     */
    public static SoftwareResourceTemplateCapability findByCapabilityId(Connection context, int capabilityId)
    {
    	try {
			// Returns a single object although a capability id is only half the key; if several
			// templates share it, the DAO decides which one comes back.
			return dao.findByCapabilityId(context, capabilityId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }   
    
}
