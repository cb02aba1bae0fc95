package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DeviceModelCategoryDAO;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Domain object for a device model category; persistence goes through a shared DAO and every
 * SQLException is rethrown unchecked as DataCenterSystemException.
 */
public class DeviceModelCategory extends DomainObject implements Serializable {
    /**
     * One DAO instance is shared by all categories and all threads, so it must hold no per-call
     * state.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.DeviceModelCategoryDAO dao = new DeviceModelCategoryDAO();

    /**
     * The Copyright Identifier
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * Category types
     */
    public static final int OTHER = 0;
    /**
     * These integer codes are not referenced in this class; changing their values changes the
     * meaning of any stored or compared code.
     */
    public static final int IMAGE_SOFTWARE_STACK = 1;
    public static final int REGULAR_SOFTWARE_STACK = 2;
    public static final int SOFTWARE_PATCHES = 3;
	
    /**
     * An id of -1 marks a category that has not been inserted yet.
     */
    private int id = -1;
    private String name = null;
    private String description = null;
    /**
     * Null means a top-level category; findTopLevel selects exactly these rows.
     */
    private Integer parentCategoryId = null;

	/**
	 * Public no-argument constructor
	 */
	public DeviceModelCategory() {
	}

	/**
	 * Constructs a new DeviceModelCategory
	 */
	private DeviceModelCategory(int id, String name, String description) {
		this.id = id;
        this.name = name;
        this.description = description;
   }
    
	/**
	 * Constructs a managed model device category. <b>Warning:</b>
	 * The specified connection must be within a transation.
	 *
	 * @param conn the connection to create the category in
	 * @param name the name of the category
	 * @param description the description of the category
	 * @return the newly created category
	 */
	public static DeviceModelCategory createDeviceModelCategory(Connection conn, String name, String description) {
        // Passes -1 as the id, the same marker an unsaved category carries.
        return createDeviceModelCategory(conn, -1, name, description);
    }

	/**
	 * Constructs a managed model device category. <b>Warning:</b>
	 * The specified connection must be within a transation.
	 *
	 * @param conn the connection to create the category in
     * @param id the id of the category
	 * @param name the name of the category
	 * @param description the description of the category
	 * @return the newly created category
	 */
	public static DeviceModelCategory createDeviceModelCategory(Connection conn, int id, String name, String description) {
        // The id handed in is replaced by whatever the DAO insert returns, so callers must use the
        // returned object's id.
        DeviceModelCategory cat = new DeviceModelCategory(id, name, description);
		try {
            cat.setId(dao.insert(conn, cat));
			return cat;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Returns the ID of this device model category
	 *
	 * @return the category ID
	 */
	public int getId() {
		return id;
	}

	/**
	 * Returns the name
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}
    
	/**
	 * Returns the description
	 *
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the parent category ID of this category.
	 *
	 * @return the parent category ID
	 */
	public Integer getParentCategoryId() {
		return parentCategoryId;
	}

	/**
	 * Sets the device model category ID
     *
	 * @param id the category ID
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Sets the category name
     *
	 * @param s the category name
	 */
	public void setName(String s) {
		this.name = s;
	}
    
	/**
	 * Sets the category description
     *
	 * @param s the category description
	 */
	public void setDescription(String s) {
		this.description = s;
	}

	/**
	 * Sets the parent category ID
     *
	 * @param id the parent category ID
	 */
	public void setParentCategoryId(Integer id) {
		this.parentCategoryId = id;
	}
    
	/**
	 * Writes the current field values through the DAO; failures surface as
	 * DataCenterSystemException.
	 */
	protected void doUpdate(Connection conn) {
        try {
            dao.update(conn, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Return all device models of the given category id
     *
     * @param conn the connection to obtain device models from
     * @param categoryId category id of entity to return
     * @return A collection of device models in the device model category
     */
    public static Collection getDeviceModels(Connection conn, int categoryId) {
		// Delegates to DeviceModel; no category row is read, so an unknown id yields whatever
		// DeviceModel returns for it.
		return DeviceModel.findByCategoryId(conn, categoryId);
	}
    
	/**
	 * Returns all device model categories.
	 *
	 * @param conn the connection to obtain device model categories from
	 * @return A collection of all device model categories
	 */
	public static Collection findAll(Connection conn) {
        try {
            return dao.findAll(conn);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
	/**
	 * Returns all top level (parentCategoryId == null) device model categories.
	 *
	 * @param conn the connection to obtain device model categories from
	 * @return A collection of all device model categories
	 */
	public static Collection findTopLevel(Connection conn) {
        try {
            return dao.findByNullParent(conn);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
	/**
	 * Returns all device model categories of the given parent
	 *
	 * @param conn the connection to obtain device model categories from
	 * @param categoryId category parentId of entity to return
	 * @return A collection of all device model categories
	 */
	public static Collection findByParent(Connection conn, int categoryId) {
        try {
            // The int is boxed because the DAO lookup takes an Integer parent id.
            return dao.findByParentCategoryId(conn, new Integer(categoryId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
	/**
	 * Returns the device model category with the provided id
	 *
	 * @param conn the connection to obtain the device model category from
	 * @return The device model category
	 */
	public static DeviceModelCategory findById(Connection conn, int id) {
        try {
            return dao.findByPrimaryKey(conn, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
	}

    /**
	 * Returns the device model category with the provided name
	 *
	 * @param conn the connection to obtain the device model category from
	 * @return The device model category
	 */
	public static DeviceModelCategory findByName(Connection conn, String name) {
        try {
            return dao.findByName(conn, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
	}

	/**
	 * Returns all device model categories for the specified device model id.
	 *
	 * @param conn the connection to obtain device model categories from
	 * @return A collection of all device model categories which contain the specified deviceModelId.
	 */
	public static Collection findByDeviceModelId(Connection conn, int deviceModelId) {
		// Issues one membership query plus one category lookup per membership, so cost grows with
		// the number of categories the model belongs to.
		Collection result = new ArrayList();
		Collection memberships = DeviceModelCategoryMembership.findByDeviceModelId(conn, deviceModelId);
		Iterator iterMemberships = memberships.iterator();
		while (iterMemberships.hasNext()) {
			DeviceModelCategoryMembership membership = (DeviceModelCategoryMembership) iterMemberships.next();
			// The result of findById is added as is, so a membership whose category cannot be
			// found adds whatever the DAO returns for a missing key.
			DeviceModelCategory category = findById(conn, membership.getCategoryId());
			result.add(category);
		}
		
		return result;
	}
    
    /**
	 * Deletes this object from persistent storage.  <b>Warning:</b>
	 * The specified connection must be within a transation.
	 *
	 * @param conn the connection to delete this object in
	 * @throws DataCenterException if a data error occurs while
	 *         deleting this object
	 */
	public void delete(Connection conn) {
		// On a category never inserted this deletes by id -1.
		delete(conn, id);
	}

	/**
	 * Deletes the category with the specified id.  <b>Warning:</b>
	 * The specified connection must be within a transation.
	 *
	 * @param conn the connection to delete the object in
	 * @param id the category id
	 * @throws DataCenterException if a data error occurs while
	 *         deleting the object
	 */
	public static void delete(Connection conn, int id) {
		// Memberships are removed before the category row so that no membership is left pointing
		// at a deleted category; both steps use the caller's connection and transaction.
		try {
			DeviceModelCategoryMembership.deleteByCategoryId(conn, id);
			dao.delete(conn, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
