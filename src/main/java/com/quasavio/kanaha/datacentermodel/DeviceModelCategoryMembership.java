package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DeviceModelCategoryMembershipDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Link row joining one device model to one category; it can be created and deleted but never
 * updated.
 */
public class DeviceModelCategoryMembership extends DomainObject {

	/**
	 * The Copyright Identifier
	 */
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * -1 marks a membership that has not been read back from storage; the create method does not
	 * set it.
	 */
	private int id = -1;
	private int deviceModelId;
	private int categoryId;

	/**
	 * Dao for the DeviceModelCategoryMembership class.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.DeviceModelCategoryMembershipDAO dao =
		new DeviceModelCategoryMembershipDAO();
	
	/**
	 * Needed so the DAO can build instances before filling them through the setters.
	 */
	public DeviceModelCategoryMembership() {
	}
	
	/**
	 * Constructs a membership of a device model in a category.
	 */
	private DeviceModelCategoryMembership(int deviceModelId, int categoryId) {
		this.deviceModelId = deviceModelId;
		this.categoryId = categoryId;
	}

	/**
	 * Returns the id
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the id
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Constructs and inserts a new <code>DeviceModelCategoryMembership</code> object into
	 * the database.
	 * 
	 * @param conn
	 *            A valid connection...begin/commit/rollback controlled by the
	 *            caller
	 * @param deviceModelId
	 *            The device model id
	 * @param categoryId
	 *            The category id
	 * @throws DataCenterSystemException
	 *             if there is a problem with the database
	 */
	public static void createDeviceModelCategoryMembership(
			Connection conn, int deviceModelId, int categoryId) {
		try {
			DeviceModelCategoryMembership membership = new DeviceModelCategoryMembership(deviceModelId, categoryId);
			// The id returned by insert is discarded and nothing is returned, so callers that need
			// the new membership must look it up.
			dao.insert(conn, membership);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quasavio.kanaha.datacentermodel.DomainObject#doUpdate(java.sql.Connection)
	 */
	protected void doUpdate(Connection context) {
		// Memberships are changed only by deleting and creating them again.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "DeviceModelCategoryMembership");
	}

	/**
	 * Deletes this object from persistent storage. <b>Warning:</b> The
	 * specified connection must be within a transation.
	 * 
	 * @param conn
	 *            the connection to delete this object in
	 * @throws DataCenterException
	 *             if a data error occurs while deleting this object
	 */
	public void delete(Connection conn) {
		// On an instance with id -1 this deletes by id -1.
		delete(conn, id);
	}

	/**
	 * Deletes the specified
	 * <code>DeviceModelCategoryMembership</code> entity.
	 * 
	 * @param conn
	 *            The connection to use...command controlled by the caller
	 * @param membershipId
	 *            The id of the DeviceModelCategoryMembership to delete
	 * @throws DataCenterSystemException
	 *             If there is a problem reaching the database
	 */
	public static void delete(Connection conn, int membershipId) {
		try {
			dao.delete(conn, membershipId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	

	/**
	 * Deletes all the specified
	 * <code>DeviceModelCategoryMembership</code> entity.
	 * 
	 * @param conn
	 *            The connection to use...command controlled by the caller
	 * @param deviceModelId
	 *            The id of the DeviceModel
	 * @throws DataCenterSystemException
	 *             If there is a problem reaching the database
	 */
	public static void deleteByDeviceModelId(Connection conn, int deviceModelId) {
		try {
			dao.deleteByDeviceModelId(conn, deviceModelId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Deletes all the specified
	 * <code>DeviceModelCategoryMembership</code> entity.
	 * 
	 * @param conn
	 *            The connection to use...command controlled by the caller
	 * @param categoryId
	 *            The id of the DeviceModelCategory
	 * @throws DataCenterSystemException
	 *             If there is a problem reaching the database
	 */
	public static void deleteByCategoryId(Connection conn, int categoryId) {
		try {
			dao.deleteByCategoryId(conn, categoryId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Finds all of the device model category memberships for a given category
	 * @param conn the connection to use, controlled by the caller
	 * @param categoryId the id of the category
	 * @return all of the memberships for the category specified
	 */
	public static Collection findByCategoryId(Connection conn, int categoryId) {
		try {
			return dao.findByCategoryId(conn, categoryId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Finds all of the device model category memberships for a given model
	 * @param conn the connection to use, controlled by the caller
	 * @param deviceModelId the id of the model
	 * @return all of the category memberships for the model specified
	 */
	public static Collection findByDeviceModelId(Connection conn, int deviceModelId) {
		try {
			return dao.findByDeviceModelId(conn, deviceModelId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Finds matching device model category memberships
	 * @param conn the connection to use, controlled by the caller
	 * @param categoryId the id of the category
	 * @param deviceModelId the id of the model
	 * @return a matching category membership
	 */
	public static DeviceModelCategoryMembership findByDeviceModelIdAndCategoryId(Connection conn, int categoryId, int deviceModelId) {
		try {
			// The parameters reach the DAO in the opposite order from this method's signature;
			// keep both in step when changing either.
			return dao.findByDeviceModelIdAndCategoryId(conn, deviceModelId, categoryId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * @return Returns the categoryId.
	 */
	public int getCategoryId() {
		return categoryId;
	}

	/**
	 * @param categoryId The categoryId to set.
	 */
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * @return Returns the deviceModelId.
	 */
	public int getDeviceModelId() {
		return deviceModelId;
	}

	/**
	 * @param deviceModelId The deviceModelId to set.
	 */
	public void setDeviceModelId(int deviceModelId) {
		this.deviceModelId = deviceModelId;
	}
}
