package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceCapabilityDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Mapping between a software resource and a capability.
 */
public class SoftwareResourceCapability {

	/**
	 * One DAO instance is shared by every caller of this class.
	 */
	private static SoftwareResourceCapabilityDAO dao = new SoftwareResourceCapabilityDAO();

	/**
	 * Copyright Notice
	 */
	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Persistent fields
	private int softwareResourceId;

	/**
	 * The pair of softwareResourceId and capabilityId is the row key, as used by delete and
	 * findByPrimaryKey.
	 */
	private int capabilityId;

	/**
	 * Default constructor
	 * 
	 *  
	 */
	public SoftwareResourceCapability() {
	}

	/**
	 * Constructor
	 * 
	 *  
	 */
	private SoftwareResourceCapability(int softwareResourceId,
			int capabilityId) {

		this.softwareResourceId = softwareResourceId;
		this.capabilityId = capabilityId;

	}

	/**
	 * @return  Returns the softwareResourceId.
	 */
	public int getSoftwareResourceId() {
		return this.softwareResourceId;
	}

	/**
	 *  
	 * 
	 * @param softwareResourceId
	 *            The softwareResourceId to set.
	 */
	public void setSoftwareResourceId(int softwareResourceId) {
		this.softwareResourceId = softwareResourceId;
	}

	/**
	 * @return  Returns the capabilityId.
	 */
	public int getCapabilityId() {
		return this.capabilityId;
	}

	/**
	 *  
	 * 
	 * @param capabilityId
	 *            The capabilityId to set.
	 */
	public void setCapabilityId(int capabilityId) {
		this.capabilityId = capabilityId;
	}
	/**
	 * Since software resource capability is just a table mapping, this method
	 * does not support update operations
	 */
	protected void doUpdate(Connection context) {
		// The row holds only its two key columns, so there is nothing to update; changing a
		// mapping means delete and create.
		throw new DataCenterSystemException(
				ErrorCode.COPCOM168EdcmUpdateNotSupported,
				"SoftwareResourceCapability");
	}

	//************************* Delete methods
	// ***************************
	/**
	 * Delete a software resource capability row
	 * 
	 * @param context
	 */
	public void delete(Connection context) {
		// Deletes by this bean's current key values, so changing either id with a setter first
		// removes a different row.
		delete(context, this.getSoftwareResourceId(), this.getCapabilityId());
	}

	/**
	 * Delete a software resource capability row based on the primary key values
	 * 
	 * @param context
	 * @param softwareResourceId
	 * @param capabilityId
	 */
	public static void delete(Connection context, int softwareResourceId,
			int capabilityId) {
		try {
			dao.delete(context, softwareResourceId, capabilityId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	//************** Create methods ********************
	static SoftwareResourceCapability create(Connection context,
			int softwareResourceId, int capabilityId) {

		try {
			// Package-private creator: builds the mapping from the two ids and inserts it in one
			// step.
			SoftwareResourceCapability srtCapability =  new SoftwareResourceCapability(softwareResourceId,
					capabilityId);

			dao.insert(context, srtCapability);
			return srtCapability;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static SoftwareResourceCapability createSoftwareResourceCapability(
			Connection context, SoftwareResourceCapability srtCapability) {

		try {
			// The caller's own object is inserted and returned as is; the insert result is not
			// applied to it.
			dao.insert(context, srtCapability);
			return srtCapability;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static SoftwareResourceCapability findByPrimaryKey(Connection conn,
			int softwareResourceId, int capabilityId) {
		try {
			return dao.findByPrimaryKey(conn, softwareResourceId, capabilityId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Get all the rows from software_resource_capability table.
	 * 
	 * @param context
	 * @return Collection of the rows
	 */
	public static Collection findAll(Connection context) {
		try {
			return dao.findAll(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Get rows from software_resource_capability table using softwareResourceId
	 * 
	 * @param conn
	 * @param softwareResourceId
	 * @return Collection of the matching rows
	 */
	public static Collection findBySoftwareResourceId(Connection conn,
			int softwareResourceId) {
		try {
			return dao.findBySoftwareResourceId(conn, softwareResourceId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Get a software resource capability by capability id
	 * @param context
	 * @param id
	 * @return
	 */
	public static SoftwareResourceCapability findByCapabilityId(Connection context, int id) {
		
		try {
			// Returns a single mapping even though one capability id could appear with several
			// resources; which row comes back is decided by the DAO.
			return dao.findByCapabilityId(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
