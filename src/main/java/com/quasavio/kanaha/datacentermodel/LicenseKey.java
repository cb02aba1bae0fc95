package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.LicenseKeyDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Contains the details of a License Key.
 */
public class LicenseKey extends DcmObject {
    /**
     * One DAO instance is shared by every LicenseKey method; each call takes its own Connection,
     * so the DAO holds no per-call state here.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.LicenseKeyDAO dao = new LicenseKeyDAO();

    public static final String IBM_COPYRIGHT = 
    	"Licensed Materials - Property of IBM\n" +
    	"5724-F75\n" +
        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
    	"All Rights Reserved\n" +
    	"US Government Users Restricted Rights -Use, duplication or \n" +
    	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * The class is loaded lazily through licenseKeyClass and cached there; a missing class
     * surfaces as NoClassDefFoundError from loadClass while this class initializes.
     */
    public static final DcmObjectType TYPE = 
    	DcmObjectType.getType((LicenseKey.licenseKeyClass == null)? (LicenseKey.licenseKeyClass = loadClass("com.quasavio.kanaha.datacentermodel.LicenseKey")) : LicenseKey.licenseKeyClass);
    
    /**
     * The POJO constructor for a LicenseKey.
     */
    public LicenseKey() {}
    
    /**
     * This constructor is private because should always be a LicenseKey that is a child
     * of a LicensePool
     * @param id
     * @param data
     */
    private LicenseKey(int id, String data) {
        // Passes TYPE so the base object is tagged as a LicenseKey; TYPE must be initialized
        // before any instance is built.
        super(id, TYPE, data);
    }
    
    /**
     * Creates a new LicenseKey for a given LicensePool
     * @param context the connection used for the operation
     * @param data the name of the new LicenseKey
     * @return a LicenseKey that was created and inserted into the database
     */
    public static LicenseKey createLicenseKey(Connection context, String data) {
        // The id -1 is a placeholder until the insert returns the real id; callers must not rely
        // on the id before this method returns.
        LicenseKey key = new LicenseKey(-1, data);
        // If the insert fails, a DataCenterSystemException propagates and no key is returned, so
        // no object is left holding the -1 placeholder id.
        key.setId(createLicenseKey(context, key));
        return key;
    }
    
    /**
     * Inserts the given LicenseKey into the database.
     * 
     * @param context the connection used for the operation
     * @param key the LicenseKey to insert
     * @return the id of the inserted LicenseKey
     */
    public static int createLicenseKey(Connection context, LicenseKey key) {
    	try {
    		// Any SQLException is wrapped in an unchecked DataCenterSystemException, so callers do
    		// not declare it; the same pattern is used by every DAO call in this class.
    		return dao.insert(context, key);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Allocates the LicenseKey to a license allocation and marks the key as in use.
     * @param context the connection used for the operation
     * @param licenseAllocationId the id of the license allocation
     * @return the created LicenseKeyAllocation
     */
    public LicenseKeyAllocation createLicenseKeyAllocation(Connection context,
            int licenseAllocationId) {
        // The allocation row is inserted before the key is flagged, so a failure here leaves inUse
        // unchanged.
        LicenseKeyAllocation keyAllocation = LicenseKeyAllocation.createLicenseKeyAllocation(context, licenseAllocationId, this.getId());
        // The flag only changes memory; update() must follow to persist it.
        this.setInUse(true);
        // If this update fails, the allocation row already exists while the stored key may still
        // read as not in use.
        update(context);
        return keyAllocation;
    }
    
    /**
     * Returns true if the license key is currently allocated to a server that is installing
     * either a particular application (if a LicensePool is specified) or any 
     * application that can allocate a license (if a LicensePool is not specified).
     * @return true if the LicenseKey is allocated to a server currently installing
     * an applications
     */
    public boolean isInUse() {
        return inUse;
    }
    
    /**
     * Gets the Id of the LicensePool if one was specified. If null, the LicenseKey may be
     * allocated for any application allocated to the same target as the principal target
     * of the license allocation.
     * @return the LicensePool if one was specified, or null if not. 
     */
    public Integer getLicensePoolId() {
        return licensePoolId;
    }
    
    /**
     * Sets whether the LicenseKey is allocated to an EndUser.
     * @param inUse true if the LicenseKey is allocated to a LicenseAllocation
     */
    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }
    
    /**
     * Sets the LicensePool the LicenseKey is associated with if one was
     * specified, or set to null if not.
     * @param licensePoolId the LicensePool chosen
     */
    public void setLicensePoolId(Integer licensePoolId) {
        this.licensePoolId = licensePoolId;
    }
    
    /* (non-Javadoc)
     * @see com.quasavio.kanaha.datacentermodel.DcmObject#doUpdate(java.sql.Connection)
     */
    @Override
    protected void doUpdate(Connection context) {
        try {
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Finds all LicenseKeys associated with a LicensePool
     * @param context the connection used for the operation
     * @param licensePoolId the id of the LicensePool
     * @return the LicenseKeys associated with the LicensePool
     */
    public static Collection findByLicensePoolId(Connection context, int licensePoolId) {
        try {
            // Boxed because the DAO takes the pool id as an Integer, which may also be null
            // elsewhere.
            return dao.findByLicensePoolId(context, new Integer(licensePoolId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Finds all LicenseKeys for a LicensePool that have an available (or unavailable) key.
     * @param context the connection used for the operation
     * @param licensePoolId the id of the LicensePool
     * @param inUse true to find all LicenseKeys that are in use or false to find all
     * LicenseKeys that are available.
     * @return the LicenseKeys associated with the LicensePool
     */
    static Collection findByLicensePoolIdAndInUse(Connection context, int licensePoolId, boolean inUse)
    {
        try {
            return dao.findByLicensePoolIdAndInUse(context, new Integer(licensePoolId), inUse);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Finds the LicenseKey with the given id
     * @param context the connection used for the operation
     * @param forUpdate true to lock the object for update, false otherwise
     * @param id the id of the LicenseKey
     * @return the LicenseKey if it could be found, or null
     */
    public static LicenseKey findById(Connection context, boolean forUpdate, int id) {
        try {
            return dao.findByKeyId(context, forUpdate, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Finds the LicenseKey with the given id
     * @param context the connection used for the operation
     * @param id the id of the LicenseKey
     * @return the LicenseKey if it could be found, or null
     */
    public static LicenseKey findById(Connection context, int id) {
        try {
            return dao.findByKeyId(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Finds all LicenseKeys that are in use for their respective LicensePool.
     * @param context the connection used for the operation
     * @return all LicenseKeys in use for their respective LicensePool
     */
    public static Collection findInUse(Connection context) {
        try {
            // Passing true returns keys in use; findAvailable reuses the same DAO query with
            // false.
            return dao.findInUse(context, true);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Finds all LicenseKeys that are available for their respective LicensePool.
     * @param context the connection used for the operation
     * @return all LicenseKeys available for their respective LicensePool
     */
    public static Collection findAvailable(Connection context) {
        try {
            return dao.findInUse(context, false);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Gets all LicenseKeyAllocations for a given keyId
     * @param context the connection used for the operation
     * @param keyId the id of the LicenseKey
     * @return the LicenseKeyAllocations for the given LicenseKey
     */
    public static Collection getLicenseKeyAllocations(Connection context, int keyId) {
       return LicenseKeyAllocation.findByKey(context, keyId);
    }
    
    /**
     * Gets all ManagedSystems for a given keyId
     * @param context the connection used for the operation
     * @param licenseKeyId the id of the LicenseKey
     * @return the ManagedSystem for a given keyId
     */
    public static Collection findManagedSystemsByLicenseKeyId(Connection context, int licenseKeyId) {
        ArrayList systems = new ArrayList();
        // Each allocation triggers further lookups, so cost grows with the number of allocations
        // for the key.
        for (Iterator licenseKeyAllocationsIter = getLicenseKeyAllocations(context, licenseKeyId).iterator(); licenseKeyAllocationsIter.hasNext();) {
            LicenseKeyAllocation licenseKeyAllocation = (LicenseKeyAllocation)licenseKeyAllocationsIter.next();
            LicenseAllocation licenseAllocation = LicenseAllocation.findById(context, licenseKeyAllocation.getLicenseAllocationId());
            // Only open allocations (no end time) that name a software resource contribute a
            // system; others are skipped.
            if (licenseAllocation.getSoftwareResourceId() != null && licenseAllocation.getEndDateTime() == null) {
                // Assumes the resource exists and has a managed system id; a missing one raises
                // NullPointerException on intValue().
                SoftwareResource softwareResource = SoftwareResource.findById(context, false, licenseAllocation.getSoftwareResourceId());
                // The result may hold duplicates if several open allocations point to the same
                // system.
                systems.add(ManagedSystem.findManagedSystemById(context, softwareResource.getManagedSystemId().intValue()));
            }
        }
        return systems;
    }

    /**
     * Deletes the LicenseKey together with its associations and LicenseKeyAllocations.
     * @param context the connection used for the operation
     * @throws DataCenterException if the LicenseKey is in use
     */
    void delete(Connection context) throws DataCenterException {    	
        // A key still marked in use cannot be deleted; the error carries the key id as text.
        if (isInUse()) {
        	throw new DataCenterException(
        		ErrorCode.COPCOM126EuiCannotDeleteInUseLicenseKey, 
        		new StringBuffer().append("").append(this.getId()).toString());
        }
    	else {
    		// First, remove all upstream associations and associated objects.
    		super.deleteChildObjectsAndAssociations(context, this.getId(), TYPE);
    		
    		// Delete the records from the license key allocation table
    		Collection allocations = getLicenseKeyAllocations( context, this.getId());
    		// Each allocation delete also re-checks and may rewrite this key's inUse flag, so key
    		// rows are written before the final delete.
    		Iterator iterator = allocations.iterator();
    		while( iterator.hasNext()) {
    			LicenseKeyAllocation lka = (LicenseKeyAllocation)iterator.next();
    			lka.delete(context);
    		}
    		
    		// Finally, delete the DCM object itself
    		doDelete( context, this.getId());
    	}
    }

    public static void delete(Connection context, int id) throws DataCenterException {
    	// Locks the row for update so the in-use check and deletion act on a consistent row.
    	LicenseKey key = findById(context, true, id);
    	// An unknown id is reported as not found rather than silently ignored.
    	if (key == null) {
    		throw new DataCenterException(
    		    ErrorCode.COPCOM136EuiObjectNotFound,
    			new StringBuffer().append("").append(id).toString());
    	}
    	else {
    	   key.delete(context);
    	}
    }

    private static void doDelete(Connection context, int id) {
	    try {
	        dao.delete(context, id);
	    } catch (SQLException e) {
	        throw new DataCenterSystemException(e);
	    }
	}

	private boolean inUse;
    private Integer licensePoolId;
	
    
    static Class licenseKeyClass;

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            // Turns the checked lookup failure into an Error so it can be thrown from a static
            // initializer.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
