package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TCDriverDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Domain object for a TCDriver row; every database call goes through the shared DAO, and each
 * SQLException is rethrown unchecked as DataCenterSystemException.
 */
public class TCDriver extends DcmObject {
	
	/** IBM Source code notice */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
    											"5724-F75\n" +
    											"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
    											"All Rights Reserved\n" +
    											"US Government Users Restricted Rights -Use, duplication or \n" +
    											"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";    
	
	public static final DcmObjectType TYPE = DcmObjectType.getType(TCDriver.class);
	
	/**
	 * One DAO instance is shared by every TCDriver, so it must hold no per-call state.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.TCDriverDAO dao =
        new TCDriverDAO();
	
	private String version = null;
	private String descriptor;
	/**
	 * Only read and written through wasUpdated and setUpdated; nothing in this class sets it on
	 * its own.
	 */
	private boolean updated = false;
	
	public TCDriver() {
		super();
	}
	
	public TCDriver(int id, String name) {
		super(id, TYPE, name);
	}
	
	/**
	 * The object is built with id -1 first and gets its real id only after the insert returns; if
	 * the insert fails, no object is returned.
	 */
	public static TCDriver create (Connection context, String name, String descriptor, String version)
	{
		TCDriver tcd = new TCDriver(-1, name);
		tcd.setDescriptor(descriptor);
		tcd.setVersion(version);
		// The insert needs the descriptor and version already set, so they are assigned before
		// this call.
		tcd.setId(createTCDriver(context, tcd));
		return tcd;
	}
	
	/**
	 * Returns the id the DAO reports for the inserted row; it does not set the id on tcd.
	 */
	public static int createTCDriver(Connection context, TCDriver tcd)
    {
        try
        {
            return dao.insert(context, tcd);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    public String getVersion() {
		return version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getDescriptor() {
		return descriptor;
	}
	
	public void setDescriptor(String descriptor) {
		this.descriptor = descriptor;
	}
	
	/**
	 * @see com.quasavio.kanaha.datacentermodel.DomainObject#doUpdate(java.sql.Connection)
	 */
	protected void doUpdate(Connection context) {
		try
		{
			dao.update(context, this);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * forUpdate is accepted but not used, so no row lock is taken.
	 */
	public static TCDriver findById(
			Connection context,
			boolean forUpdate, //NOSONAR: Ignoring this argument but
			                   //noting it here as a reminder not yet done.
			int id) {
		try {
			return dao.findByPrimaryKey(context, id);
		} 
		catch (SQLException e) 
		{
			throw new DataCenterSystemException(e);
		}
	}

	public static TCDriver findByName(
			Connection context,
			boolean forUpdate, //NOSONAR: Ignoring this argument but
			                   //noting it here as a reminder not yet done.
			String name) 
	{
		try 
		{
			return dao.findByName(context, name);
		} 
		catch (SQLException e) 
		{
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Uses the current id; on an object that was never inserted this passes -1.
	 */
	public void delete(Connection context)
	{
		delete(context, getId());
	}
	
    /**
     * Delete the TCDriver with the specified ID.
     * @param context Connectivity object
     * @param id ID of the TCDriver to be deleted.
     */
	public static void delete(Connection context, int id)
	{
		// Children and associations are removed before the driver row, so nothing is left pointing
		// at a deleted TCDriver.
		try
		{
		    // Delete all child objects and associations of this TCDriver
		    DcmObject.deleteChildObjectsAndAssociations(context, id, TYPE);
		    
		    // Delete the TCDriver
			dao.delete (context, id);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Same result as findAll(Connection); forUpdate has no effect.
	 */
	public static Collection findAll(
			Connection context, 
			boolean forUpdate) { //NOSONAR: Ignoring this argument but
			                     //noting it here as a reminder not yet done.
		try 
		{
			return dao.findAll(context);
		} 
		catch (SQLException e) 
		{
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @return all TCDrivers
	 */
	public static Collection findAll(
			Connection context) {
		try 
		{
			return dao.findAll(context);
		} 
		catch (SQLException e) 
		{
			throw new DataCenterSystemException(e);
		}
	}
		
	/**
	 * @return Collection of related DeviceModels
	 */
	public static Collection getDeviceModels(
			Connection context, 
			boolean forUpdate, //NOSONAR: Ignoring this argument
			Integer id) {
		
		// id is passed unchanged to DeviceModel, including when it is null; forUpdate is not used.
		return DeviceModel.findByTCDriver(context, id);
	}

	/**
	 * @return updated
	 */
	public boolean wasUpdated() {
		return updated;
	}
	
	/**
	 * @param b
	 */
	public void setUpdated(boolean b) {
		updated = b;		
	}
	
}
