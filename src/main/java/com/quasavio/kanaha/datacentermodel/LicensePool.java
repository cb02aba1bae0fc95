/*
 * Represents a software license pool as a data-centre model object and keeps its row in step with
 * the database through a shared static DAO. The static methods create, find and delete pools, and
 * the instance methods mostly pass the pool's own id on to those static forms. Related license
 * keys, brokers and allocations are fetched through their own classes by pool id, and open
 * allocations lead on to the managed systems that use the pool. Every SQLException from the DAO is
 * rethrown as the unchecked DataCenterSystemException, except in delete.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.LicensePoolDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class LicensePool extends DcmObject {
	/**
	 * One DAO instance is shared by every pool and every static method; it is declared through the
	 * dao interface type but built from the oracle implementation.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.LicensePoolDAO dao =
		new LicensePoolDAO();
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n5724-F75\n(C) Copyright Acme Ltd.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";
    static Class licensePoolClass;
    /**
     * licensePoolClass is still null while the class initialises, so classForName runs once and
     * caches the Class before it is passed to DcmObjectType.getType.
     */
    public static final DcmObjectType TYPE = DcmObjectType.getType((licensePoolClass == null) ? (licensePoolClass = classForName("com.quasavio.kanaha.datacentermodel.LicensePool")) : licensePoolClass);
    private Integer softwareModuleId;
    private Timestamp fromDate;
    private Timestamp toDate;
    private int licenseType;
    private boolean unlimited;
    private boolean licenseAtStart;
    private boolean licenseAtInstall;
    private String owner;

    /**
     * This constructor sets only the init defaults; the id, type, name and license type stay unset
     * until setters or a DAO fill them in.
     */
    public LicensePool() {
        init();
    }

    public LicensePool(int id, String name, int licenseType) {
        // The shared TYPE goes to DcmObject together with the id and name, so every pool built
        // this way carries the same object type.
        super(id, TYPE, name);
        setLicenseType(licenseType);
        // init runs after setLicenseType, so a new pool always starts with licenseAtStart false
        // and licenseAtInstall true, whatever the caller does next.
        init();
    }

    public static LicensePool createLicensePool(Connection context, String name, int licenseType) {
        // Passes -1 as the id; the value that dao.insert returns replaces it.
        return createLicensePool(context, -1, name, licenseType);
    }

    public static LicensePool createLicensePool(Connection context, int id, String name, int licenseType) {
        LicensePool pool = new LicensePool(id, name, licenseType);
        // The id given to the constructor is only provisional: it is overwritten with the int
        // returned by the insert. For example, an id of -1 becomes whatever id the DAO reports for
        // the new row.
        pool.setId(createLicensePool(context, pool));
        return pool;
    }

    /**
     * Inserts the pool but never updates the pool object itself; callers must take the returned
     * int, as the four-argument createLicensePool does with setId.
     */
    public static int createLicensePool(Connection context, LicensePool pool) {
    	try {
            return dao.insert(context, pool);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Public, so calling it again later resets both licensing flags to their defaults and drops
     * any values that were set in between.
     */
    public void init() {
        setLicenseAtStart(false);
        setLicenseAtInstall(true);
    }

    public Integer getSoftwareModuleId() {
        return softwareModuleId;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public void setSoftwareModuleId(Integer softwareModuleId) {
        this.softwareModuleId = softwareModuleId;
    }

    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
    }

    public Timestamp getFromDate() {
        return fromDate;
    }

    public Timestamp getToDate() {
        return toDate;
    }

    public void setFromDate(Timestamp fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(Timestamp toDate) {
        this.toDate = toDate;
    }

    public void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }

    public int getLicenseType() {
        return licenseType;
    }

    public boolean isLicenseAtInstall() {
        return licenseAtInstall;
    }

    public boolean isLicenseAtStart() {
        return licenseAtStart;
    }

    public void setLicenseAtInstall(boolean licenseAtInstall) {
        this.licenseAtInstall = licenseAtInstall;
    }

    public void setLicenseAtStart(boolean licenseAtStart) {
        this.licenseAtStart = licenseAtStart;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Writes this pool's current field values through the DAO; it is reached through the DcmObject
     * update path and never called directly from this class.
     */
    protected void doUpdate(Connection context) {
    	try {
            dao.update(context, this);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    static Collection findByModuleId(Connection context, int moduleId) {
        try {
            // The int is boxed because the DAO lookup takes an Integer.
            return dao.findByModuleId(context, new Integer(moduleId));
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Package-private like findByModuleId, so only classes in this package can call it; the
     * moduleId may be passed through as null because it stays an Integer.
     */
    static LicensePool findByNameAndModuleId(Connection context, String name, Integer moduleId) {
    	try {
            return dao.findByNameAndModule(context, name, moduleId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static LicensePool findById(Connection context, int id) {
    	try {
            // The result may be null: delete treats a null from this call as "no such pool".
            return dao.findByPoolId(context, id);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**return a Collection of LicenseKey objects belonging to this licensePool*/
    public Collection getLicenseKeys(Connection context) {
        // Each instance overload in this group uses getId(), so it reflects the current id,
        // including one that createLicensePool has just set.
        return getLicenseKeys(context, getId());
    }

    public static Collection getLicenseKeys(Connection context, int poolId) {
        return LicenseKey.findByLicensePoolId(context, poolId);
    }
    /**return a Collection of LicenseKey objects in use by this licensePool*/
    public Collection getLicenseKeysInUse(Connection context) {
        return getLicenseKeysInUse(context, getId());
    }

    public static Collection getLicenseKeysInUse(Connection context, int poolId) {
        // true selects the keys in use; the companion method passes false for the available keys,
        // so the two results split the pool's keys by their in-use flag.
        return LicenseKey.findByLicensePoolIdAndInUse(context, poolId, true);
    }
    /**return a Collection of LicenseKey objects available in this licensePool*/
    public Collection getLicenseKeysAvailable(Connection context) {
        return getLicenseKeysAvailable(context, getId());
    }

    public static Collection getLicenseKeysAvailable(Connection context, int poolId) {
        return LicenseKey.findByLicensePoolIdAndInUse(context, poolId, false);
    }
    /**return a Collection of LicenseBroker objects for this licensePool*/
    public Collection getLicenseBrokers(Connection context) {
        return getLicenseBrokers(context, getId());
    }

    public static Collection getLicenseBrokers(Connection context, int poolId) {
        return LicenseBroker.findByLicensePool(context, poolId);
    }
	/**return a Collection of license allocation entries for this license pool*/
    public Collection getLicenseAllocations(Connection context) {
        return getLicenseAllocations(context, getId());
    }
	/**return a Collection of license allocation entries for the passed in license pool id*/
    public static Collection getLicenseAllocations(Connection context, int poolId) {
        return LicenseAllocation.findByPoolId(context, poolId);
    }
    /**return a Collection of managedSystem objects*/
    public Collection getManagedSystemsByLicensePoolId(Connection context) {
        return getManagedSystemsByLicensePoolId(context, getId());
    }

    /**return a Collection of managedSystem objects*/
    public static Collection getManagedSystemsByLicensePoolId(Connection context, int licensePoolId) {
        // Keeps only open allocations, meaning those with a software resource id and no end time,
        // and resolves each to its managed system through the software resource. For example,
        // three allocations (one with no resource id, one ended, one open) yield one system. The
        // list is not de-duplicated, so a system appears once for each open allocation that points
        // to it.
        ArrayList systems = new ArrayList();
        LicenseAllocation licenseAllocation = null;
        Iterator licensePoolAllocationsIter = getLicenseAllocations(context, licensePoolId).iterator();
        while (licensePoolAllocationsIter.hasNext()) {
            licenseAllocation = (LicenseAllocation) licensePoolAllocationsIter.next();
            if (licenseAllocation.getSoftwareResourceId()!=null && licenseAllocation.getEndDateTime()==null) {
                // The false argument is passed straight through to SoftwareResource.findById.
                SoftwareResource softwareResource = SoftwareResource.findById(context, false, licenseAllocation.getSoftwareResourceId());
                systems.add(ManagedSystem.findManagedSystemById(context, softwareResource.getManagedSystemId().intValue()));
            }
        }
        return systems;
    }

    /**
     * Removes dependent rows first and the pool row last: keys, then allocations, then brokers,
     * then generic child objects and associations. An unknown id fails before anything is deleted.
     * This method neither commits nor rolls back the connection.
     */
    public static void delete(Connection context, int id) throws SQLException, DataCenterException {
        LicensePool licensePool = findById(context, id);
        if (licensePool == null)
        {
            //there is no row that matches this id
            throw new DataCenterException(ErrorCode.COPCOM136EuiObjectNotFound, "" + id);
        }
        //Delete all LicenseKeys associated with this pool
        Collection keys = getLicenseKeys(context, id);
        LicenseKey licenseKey;
        for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
            licenseKey = (LicenseKey)iterator.next();
            licenseKey.delete(context);
        }
        //Get all license allocation entries associated with this license pool and
        //delete them.
        Collection allocations = getLicenseAllocations(context, id);
        for (Iterator iterator = allocations.iterator(); iterator.hasNext();) {
        	LicenseAllocation la =(LicenseAllocation)iterator.next();
        	la.delete(context);
		}
        //If there are any associated license brokers, get those records and delete
        Collection brokers = getLicenseBrokers(context, id);
        LicenseBroker lb;
	    for (Iterator iterator = brokers.iterator(); iterator.hasNext();) {
			lb = (LicenseBroker)iterator.next();
			lb.delete(context);
		}
        //Delete from children objects and associations
        DcmObject.deleteChildObjectsAndAssociations(context, id, TYPE);
        //Delete this license pools object
        dao.delete(context,id);
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so the call can sit inside the
     * static field initialiser for TYPE.
     */
    static Class classForName(String className) {
	    try {
	        return Class.forName(className);
	    }
	    catch (ClassNotFoundException e) {
	        throw new NoClassDefFoundError(e.getMessage());
	    }
    }
}
