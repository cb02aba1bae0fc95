/*
 * Models one named configuration value of a software resource and stores it through a single DAO
 * held in a static field that every instance shares. Static methods create, look up and delete
 * rows, and each one rethrows any SQLException as the unchecked DataCenterSystemException. Setters
 * change a field and then call setDirty, and doUpdate writes the current fields back through the
 * same DAO.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceCfgDataDAO;

import java.sql.Connection;
import java.sql.SQLException;

public class SoftwareResourceCfgData extends DomainObject {
	/**
	 * Declared as the DAO interface but built from the implementation in the oracle package once,
	 * at class load; getDAO hands this same instance to every caller.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceCfgDataDAO dao = new com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceCfgDataDAO();

	public static final String IBM_COPYRIGHT = 
				"Licensed Materials - Property of IBM\n" +
				"5724-F75\n" +
				"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
				"All Rights Reserved\n" +
				"US Government Users Restricted Rights -Use, duplication or \n" +
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceCfgDataDAO getDAO() {
		return dao;
	}

	private int id;
	private int softwareResourceId;
	private String name = null;
	private String value = null;
	private boolean encrypted = false;

	public SoftwareResourceCfgData() {};
	
	protected SoftwareResourceCfgData(int id, int softwareResourceId, String name, String value, boolean encrypted) {
		this.id = id;
		this.softwareResourceId = softwareResourceId;
		this.name = name;
		this.value = value;
		this.encrypted = encrypted;
	}
	
	// Static creators
	public static SoftwareResourceCfgData createSoftwareResourceCfgData(Connection conn, int softwareResourceId, String name, String value, boolean encrypted) {
		try {
			// A null or empty name or value yields null rather than an exception, and nothing is
			// inserted, so callers must check the result.
			if (name == null || name.length() == 0 || value == null || value.length() == 0) {
				// name and value are mandatory
				return null;
			}
			// The -1 id is only a placeholder until the insert below returns the generated key.
			SoftwareResourceCfgData srcd = new SoftwareResourceCfgData(
				-1,
				softwareResourceId,
				name,
				value,
				encrypted
			);
			// setId stores the key that insert returns and, through setDirty, flags the new object
			// as changed right after it was saved.
			srcd.setId(getDAO().insert(conn, srcd));
			return srcd;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	// Static getters
	public static SoftwareResourceCfgData findById(Connection conn, int id) {
		try {
			return getDAO().findByPrimaryKey(conn, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static SoftwareResourceCfgData findBySoftwareResourceIdAndName(Connection conn, int softwareResourceId, String name) {
		try {
			return getDAO().findBySoftwareResourceAndName(conn, softwareResourceId, name);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	// Public getters and setters
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
		setDirty();
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
		setDirty();
	}
	public int getSoftwareResourceId() {
		return softwareResourceId;
	}
	public void setSoftwareResourceId(int softwareResourceId) {
		this.softwareResourceId = softwareResourceId;
		setDirty();
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
		setDirty();
	}
	public boolean isEncrypted() {
		return encrypted;
	}
	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
		setDirty();
	}
	
	protected void doUpdate(Connection conn) {
		try {
			getDAO().update(conn, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public void delete(Connection conn) {
		// Removes the row by this object's current id; the fields held in memory are left as they
		// were.
		delete(conn, getId());
	}
	
	public static void delete(Connection conn, int id) throws DataCenterSystemException {
		try {
			getDAO().delete(conn, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public SoftwareResource getSoftwareResource(Connection conn) {
		// Fetches the owning resource by the stored softwareResourceId on each call, with false as
		// the second argument; nothing is cached here.
		return SoftwareResource.findById(conn, false, this.softwareResourceId);
	}
}
