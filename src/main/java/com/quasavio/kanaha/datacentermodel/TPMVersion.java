/*
 * Represents one recorded product version: id, product name, description, install time, version
 * and fixpack. Each database operation goes through a single shared TPMVersionDAO, using a
 * Connection supplied by the caller. Every static and instance method that touches the DAO catches
 * SQLException and rethrows it wrapped in DataCenterSystemException. A real id exists only after
 * createTPMVersion, because the id comes from the insert.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TPMVersionDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;

public class TPMVersion extends DomainObject {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
    /**
     * One DAO serves every method and object of this class, and it is given the connection on each
     * call.
     */
    private static TPMVersionDAO tpmVersionDao = new TPMVersionDAO();

	public TPMVersion() {
		super();
	}
	
	public TPMVersion(
			int versionId,
			String productName,
			String description,
			Date installedTime,
			String version,
			String fixpack) {
		super();
		this.versionId = versionId;
		this.productName = productName;
		this.description = description;
		this.installedTime = installedTime;
		this.version = version;
		this.fixpack = fixpack;
	}

	public static TPMVersion createTPMVersion(
			Connection conn, 
			String productName, 
			String description, 
			Date installedTime, 
			String version, 
			String fixpack) {

		   // -1 marks the id as unassigned until insert returns the real one. If insert throws,
		   // the object is never returned, so callers never receive one still holding -1.
		   TPMVersion tpmVersion = new TPMVersion(-1, productName, description, installedTime, version, fixpack);
		   try {
			   int id = tpmVersionDao.insert(conn, tpmVersion);
			   tpmVersion.setVersion_id(id);
		   } catch (SQLException ex) {
			   throw new DataCenterSystemException(ex);
		   }
		   return tpmVersion;
	}

	public static Collection findByProductName(Connection conn, String productName) {
		try {
			return tpmVersionDao.findByProductName(conn, productName);
		} catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
	}
	
	public static Collection findByProdcutNameAndVersion(Connection conn, String name, String version) {
		try {
			return tpmVersionDao.findByProductNameAndVersion(conn, name, version);
		} catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
	}
    
    public static TPMVersion findById(Connection conn, int tpmVersionId) {
        try {
            return tpmVersionDao.findById(conn, false, tpmVersionId);
        } catch (SQLException sqlex) {
            throw new DataCenterSystemException(sqlex);
        }
    }

	/**
	 * Passes this whole object to the DAO's update, so every current field value goes to the
	 * database in one call.
	 */
	protected void doUpdate(Connection context) {
		try {
			tpmVersionDao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

	}
	/** setter for version_id */
	public void setVersion_id (int versionIdParam )  {
		versionId = versionIdParam;
	}
	
    /** setter for product_name */
	public void setProduct_name (String productNameParam)  {
		productName = productNameParam;
	}
	
   /** setter for description */
	public void setDescription (String descriptionParam) {
		description = descriptionParam;
	}
	
    /** setter for installed_time */
	public void setInstalled_time (Timestamp installedTimeParam) {
		// Accepts a Timestamp, which as a subclass of Date fits the Date field, while the
		// constructor and getter use plain Date.
		installedTime = installedTimeParam;
	}
	
    /** setter for version */
	public void setVersion (String versionParam) {
		version = versionParam;
	}
	
    /** setter for fixpack */
	public void setFixpack (String fixpackParam) {
		fixpack = fixpackParam;
	}

    public void delete(Connection conn) {
    	// Deletes by the current id, so an object from the no-argument constructor, whose id is 0
    	// until set, would target id 0.
    	delete(conn, this.getVersion_id());
    }
    
    public static void delete(Connection conn, int id) {
        try {
            tpmVersionDao.delete(conn, id);
        } catch (SQLException sqlex) {
            throw new DataCenterSystemException(sqlex);
        }    	
    }

	/** getter for product_name */
	public String getProduct_name () {
		return productName;
	}
	
	/** getter for description */
	public String getDescription () {
		return description;
	}
	
	/** getter for installed_time */
	public Date getInstalled_time () {
		return installedTime;
	}
	
	/** getter for version */
	public String getVersion () {
		return version;
	}
	
	/** getter for fixpack */
	public String getFixpack () {
		return fixpack;
	}
	
	/** getter for version_id */
	public int getVersion_id() {
		return versionId;
	}
	
    private int versionId;
    private String productName;
    private String description;
    private Date installedTime;
    private String version;
    private String fixpack;

}
