package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.LicenseKeyAllocationDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * 
 * Keeps track of the installation infrastructure for an allocations
 * (i.e., the relationship between a license key and the system to which it is
 * installing a specific application).
 * 
 * 
 */
public class LicenseKeyAllocation extends DomainObject {
    
    /**
     * Shared DAO; every call supplies its own Connection.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.LicenseKeyAllocationDAO dao = new LicenseKeyAllocationDAO();

	public static final String IBM_COPYRIGHT = 
    	"Licensed Materials - Property of IBM\n" +
    	"5724-F75\n" +
        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
    	"All Rights Reserved\n" +
    	"US Government Users Restricted Rights -Use, duplication or \n" +
    	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
    /**
     * Creates a LicenseKeyAllocation tied to a particular license allocation and key.
     * @param context
     * @param licenseAllocationId the id of the LicenseAllocation to be associated with the LicenseKey.
     * @param keyId the id of the LicenseKey being allocated to the LicenseAllocation
     */
    static LicenseKeyAllocation createLicenseKeyAllocation(Connection context, int licenseAllocationId, int keyId) {
        // The allocation has no generated id here; it is identified by the allocation id and key
        // id pair.
        LicenseKeyAllocation lka = new LicenseKeyAllocation();
        lka.setLicenseAllocationId(licenseAllocationId);
        lka.setLicenseKeyId(keyId);
        try {
            // The DAO's insert result is not used; the returned object keeps only the two ids set
            // above.
            dao.insert(context, lka);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return lka;
    }
    
    /**
     * Gets the id of the LicenseAllocation associated with the LicenseKey.
     * @return the id of the LicenseAllocation associated with the LicenseKey.
     */
    public int getLicenseAllocationId() {
        return licenseAllocationId;
    }
    
    /**
     * Gets the id of the LicenseKey allocated to a LicenseAllocation.
     * @return the id of the LicenseKey allocated to a LicenseAllocation.
     */
    public int getLicenseKeyId() {
        return licenseKeyId;
    }
    
    /**
     * Sets the id of the LicenseAllocation the LicenseKey is associated with.
     * @param licenseAllocationId the LicenseAllocation the LicenseKey is associated with.
     */
    public void setLicenseAllocationId(int licenseAllocationId) {
        this.licenseAllocationId = licenseAllocationId;
    }
    
    /**
     * Sets the id of the LicenseKey being associated to a LicenseAllocation.
     * @param licenseKeyId the associated LicenseKey
     */
    public void setLicenseKeyId(int licenseKeyId) {
        this.licenseKeyId = licenseKeyId;
    }
    
    protected void doUpdate(Connection context) {
        try {
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findAll(Connection context){
    	try {
            return dao.findAll(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Gets all LicenseKeyAllocations associated with the LicenseKey with a given
     * id.
     * @param keyId the id of the LicenseKey 
     * @return the LicenseKeyAllocations of the LicenseKey
     */
    static Collection findByKey(Connection context, int keyId) {
        try {
            return dao.findByLicenseKeyId(context, keyId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Gets all LicenseKeyAllocations associated with the LicenseAllocation with a given
     * id.
     * @param allocId the id of the LicenseAllocation 
     * @return the LicenseKeyAllocations of the LicenseAllocation
     */
    static Collection findByAllocation(Connection context, int allocId) {
        try {
            return dao.findByLicenseAllocationId(context, allocId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Deletes the LicenseKeyAllocation and sets the LicenseKey's isInUse to false if
     * it is not allocated to another LicenseKeyAllocation (i.e. it is no longer in use).
     * @param context the Connection context for the operation.
     */
    void delete(Connection context) {
        // Delegates so that instance and static deletes share the in-use recalculation.
        delete(context, this.licenseAllocationId,
                this.licenseKeyId);
    }
    
    public static void delete(Connection context, int allocId, int keyId) {
        try {
            // The row is removed first so the following emptiness check no longer counts it.
            dao.delete(context, allocId, keyId);
            
            // Update the LicenseKey's isInUse value if there are no other allocations.
            LicenseKey key = LicenseKey.findById(context, true, keyId);
            // The flag is cleared only when no allocations remain; with others left, the key stays
            // in use.
            if (LicenseKey.getLicenseKeyAllocations(context, keyId).isEmpty()) {
                // Throws NullPointerException if no key with keyId exists.
                key.setInUse(false);
                key.update(context);
            }
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    private int licenseAllocationId;
    private int licenseKeyId;
}
