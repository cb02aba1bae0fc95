package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ApplicationModuleEntryDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Member of a application module.
 */
public class ApplicationModuleEntry extends DomainObject {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


	/**
	 * Handles the persistency.
	 */
	private static ApplicationModuleEntryDAO dao = new ApplicationModuleEntryDAO();

	/**
	 * Identifier. Unique key.
	 */
	private int entryId;

	/**
	 * Application Module identifier.
	 */
	private int applicationModuleId;

	/**
	 * SoftwareModule identifier.
	 */
	private int moduleId;

	/**
	 * Position of the object in the start order
	 */
	private int position;

	/**
	 * Supports no-args constructor as per the Java Beans (TM) specification.
	 */
	public ApplicationModuleEntry() {
		super();
		// -1 marks an entry that has no database id yet.
		entryId = -1;
	}

	/**
	 * Assigns fields directly, so unlike the setters it does not mark the object dirty.
	 */
	public ApplicationModuleEntry(int entryId, int appModuleId, int moduleId, int position) {
		super();
		this.entryId = entryId;
		this.applicationModuleId = appModuleId;
		this.moduleId = moduleId;
		this.position = position;
	}
	/**
	 * @return Returns the entryId.
	 */
	public int getEntryId() {
		return entryId;
	}
	/**
	 * @param entryId The entryId to set.
	 */
	public void setEntryId(int entryId) {
		this.entryId = entryId;
		// Each setter marks the object dirty so that doUpdate writes the change.
		this.setDirty();
	}
	/**
	 * @return Returns the applicationModuleId.
	 */
	public int getApplicationModuleId() {
		return applicationModuleId;
	}
	/**
	 * @param applicationModuleId The applicationModuleId to set.
	 */
	public void setApplicationModuleId(int applicationModuleId) {
		this.applicationModuleId = applicationModuleId;
		this.setDirty();
	}
	/**
	 * @return Returns the moduleId.
	 */
	public int getModuleId() {
		return moduleId;
	}
	/**
	 * @param moduleId The moduleId to set.
	 */
	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
		this.setDirty();
	}

	/**
	 * @return Returns the position.
	 */
	public int getPosition() {
		return position;
	}
	/**
	 * @param position
	 *          The position to set.
	 */
	public void setPosition(int position) {
		this.position = position;
		this.setDirty();
	}

	/**
	 * Convenience method to create an application module entry in the database.
	 * 
	 * @param conn
	 *          Database connection
	 * @param appModuleId
	 *          Application module identifier
	 * @param moduleId
	 *          Software module identifier
	 * @param position
	 *          Position of the entry
	 * @return Newly created entry
	 */
	public static ApplicationModuleEntry createApplicationModuleEntry(Connection conn, int appModuleId, int moduleId, int position) {
		// Created with entry id -1, then given the id returned by the insert. setEntryId also
		// marks the entry dirty.
		ApplicationModuleEntry applicationModuleEntry = new ApplicationModuleEntry(-1, appModuleId, moduleId, position);
		try {
			applicationModuleEntry.setEntryId(dao.insert(conn, applicationModuleEntry));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return applicationModuleEntry;
	}
	
	/**
	 * Delete this entry
	 * 
	 * @param conn
	 *          Database connection
	 */
	public void delete(Connection conn) {
		// Deletes by entryId, which is still -1 for an entry that was never inserted.
		delete(conn, entryId);
	}
	
	public static void delete(Connection conn, int id) {
		try {
			dao.delete(conn, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Defers to the DAO to persist in-memory changes.
	 */
	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static ApplicationModuleEntry findByEntryId(Connection context, int id) {
		try {
			return dao.findByPrimaryKey(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static ApplicationModuleEntry[] findByAppModuleId(Connection context, int id) {
		try {
			Collection col = dao.findByApplicationModuleId(context, id);
			// One array element per row found; no rows give an empty array.
			return (ApplicationModuleEntry[]) col
					.toArray(new ApplicationModuleEntry[col.size()]);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static ApplicationModuleEntry findByAppModuleIdAndSoftwarModuleId(Connection context, 
			int appModuleId, 
			int swModuleId) {
		try {
			// ApplicationModule treats a null result as "not linked".
			return dao.findByApplicationModuleIdAndModuleId(context, 
					appModuleId, 
					swModuleId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByModuleId(Connection context, int id){
		try {
			return dao.findByModuleId(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
