/*
 * Records one audit snapshot of a patch catalog item: the item's own fields plus the audit id,
 * time, user name, business context and operation type kept by AuditBase. Rows are written once
 * through createPatchCatalogItemAudit, which builds the object with the private constructor,
 * inserts it and then stores the returned audit id on it. All static methods share one DAO and
 * turn each SQLException into DataCenterSystemException, which is unchecked since no method
 * declares it. Rows can be read back by audit id, time, user name or both, and removed singly or
 * in bulk, while doUpdate refuses every change.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.PatchCatalogItemAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class PatchCatalogItemAudit extends AuditBase {
	public static final String IBM_COPYRIGHT =
	  "Licensed Materials - Property of IBM\n" +
	  "5724-F75\n" +
	  "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
	  "All Rights Reserved\n" +
	  "US Government Users Restricted Rights -Use, duplication or \n" + 
	  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." ;

  /**
   * Shared by all static methods of this class; each call hands it the caller's Connection rather
   * than the DAO holding one.
   */
  private static PatchCatalogItemAuditDAO dao = new PatchCatalogItemAuditDAO();

	/**
	 * Id of the audited patch catalog item, kept apart from the inherited audit id that identifies
	 * this audit row itself.
	 */
	private int patchCatalogItemId; 
	private String name; 
	private int repositoryId; 
	private String title; 
	private boolean doImport; 
	private String description; 
	private String vendorPatchIdentification; 
	private String installablePatchURL; 
	private String targetSoftwareProductName; 
	private int importCount; 

	/**
	 * Creates a new PatchCatalogItemAudit Audit Object with a default auditId value.
	 */
	public PatchCatalogItemAudit () {
		// -1 marks the audit id as unassigned; in this class only the insert in
		// createPatchCatalogItemAudit replaces it with a generated value.
		setAuditId (-1);
	}

	/**
	 * Private constructor. This is only called by the create static method. 
	 */
	private PatchCatalogItemAudit (int patchCatalogItemId, String name, int repositoryId, String title, boolean doImport, String description, String vendorPatchIdentification, String installablePatchURL, String targetSoftwareProductName, int importCount, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		// The five audit fields go to AuditBase first, since Java requires the super call before
		// any field of this class is assigned.
		super (auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.patchCatalogItemId = patchCatalogItemId;
		this.name = name;
		this.repositoryId = repositoryId;
		this.title = title;
		this.doImport = doImport;
		this.description = description;
		this.vendorPatchIdentification = vendorPatchIdentification;
		this.installablePatchURL = installablePatchURL;
		this.targetSoftwareProductName = targetSoftwareProductName;
		this.importCount = importCount;
	}

	public int getPatchCatalogItemId() {
		return patchCatalogItemId;
	}

	public void setPatchCatalogItemId(int patchCatalogItemId) {
		this.patchCatalogItemId = patchCatalogItemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRepositoryId() {
		return repositoryId;
	}

	public void setRepositoryId(int repositoryId) {
		this.repositoryId = repositoryId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isDoImport() {
		return doImport;
	}

	public void setDoImport(boolean doImport) {
		this.doImport = doImport;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVendorPatchIdentification() {
		return vendorPatchIdentification;
	}

	public void setVendorPatchIdentification(String vendorPatchIdentification) {
		this.vendorPatchIdentification = vendorPatchIdentification;
	}

	public String getInstallablePatchURL() {
		return installablePatchURL;
	}

	public void setInstallablePatchURL(String installablePatchURL) {
		this.installablePatchURL = installablePatchURL;
	}

	public String getTargetSoftwareProductName() {
		return targetSoftwareProductName;
	}

	public void setTargetSoftwareProductName(String targetSoftwareProductName) {
		this.targetSoftwareProductName = targetSoftwareProductName;
	}

	public int getImportCount() {
		return importCount;
	}

	public void setImportCount(int importCount) {
		this.importCount = importCount;
	}

	/**
	 * Creates a persistent instance of this audit object and
	 * returns it.
	 */
	public static PatchCatalogItemAudit createPatchCatalogItemAudit (Connection connContext, int patchCatalogItemId, String name, int repositoryId, String title, boolean doImport, String description, String vendorPatchIdentification, String installablePatchURL, String targetSoftwareProductName, int importCount, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		// The auditId argument only seeds the object; the value returned by the insert then
		// overwrites it on the object.
		PatchCatalogItemAudit auditObject = new PatchCatalogItemAudit (patchCatalogItemId, name, repositoryId, title, doImport, description, vendorPatchIdentification, installablePatchURL, targetSoftwareProductName, importCount, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		try {
			// If the insert fails, nothing is returned: the object is dropped and the SQLException
			// travels up wrapped in DataCenterSystemException.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * This is a Audit Object, Update action is not allowed for it.
   * Calling this method will cause an exception
	 */ 
	protected void doUpdate(Connection connContext) {
    // Always throws, whatever connection is passed, so an audit row cannot be changed through the
    // inherited update path; the class name travels with the error code to show which type
    // refused.
    throw new DataCenterSystemException(
      ErrorCode.COPCOM168EdcmUpdateNotSupported, 
      "PatchCatalogItemAudit");
	}
	
	/**
	 * Deletes the entry with the given id from the database.
	 */
	public static void delete (Connection connContext, int id) {
		try {
			// The id goes straight to the DAO, which decides which row it matches; this method
			// adds only the exception wrapping.
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Delete all entries in table that are older than e_date
	 */
	public static void obsolete (Connection connContext, java.util.Date e_date) {
	  try {
      // The cutoff comparison against e_date happens in the DAO; this method only wraps its
      // SQLException.
      dao.obsolete(connContext, e_date);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
	}

	/**
	 * Finds all matching objects.
	 */
	public static Collection findAll (Connection connContext, boolean forUpdate) {
		try {
			// forUpdate is not forwarded, so the result is the same for true and false; the same
			// holds for every finder below that takes it.
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds a matching object.
	 */
	public static PatchCatalogItemAudit findByAuditId (Connection connContext, boolean forUpdate, int auditId) {
		try {
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Filters on the end bound alone; findByTime takes both bounds when both are known.
	 */
	public static Collection findByEndTime (
           				Connection connContext, boolean forUpdate, Date endTime) {
    try {
          return dao.findByEndTime(connContext, endTime);
    } catch (SQLException e) {
          throw new DataCenterSystemException(e);
    }
	}

	/**
	 * Filters on the start bound alone, the counterpart of findByEndTime.
	 */
	public static Collection findByStartTime (
           				Connection connContext, boolean forUpdate, Date startTime) {
    try {
          return dao.findByStartTime(connContext, startTime);
    } catch (SQLException e) {
          throw new DataCenterSystemException(e);
    }
	}

	/**
	 * Both bounds are handed to the DAO in start, end order, matching the parameter order here.
	 */
	public static Collection findByTime (
           				Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
    try {
          return dao.findByTime(connContext, startTime, endTime);
    } catch (SQLException e) {
          throw new DataCenterSystemException(e);
    }
	}

	/**
	 * Selects rows by the user name stored with each audit entry through AuditBase.
	 */
	public static Collection findByUserName (
           				Connection connContext, boolean forUpdate, String userName) {
    try {
          return dao.findByUserName(connContext, userName);
    } catch (SQLException e) {
          throw new DataCenterSystemException(e);
    }
	}

	/**
	 * Combines the user name filter with the same start and end bounds that findByTime uses.
	 */
	public static Collection findByUserNameAndTime (
           				Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
    try {
          return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
    } catch (SQLException e) {
          throw new DataCenterSystemException(e);
    }
	}

}
