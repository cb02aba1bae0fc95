/*
 * Records one audit snapshot of a physical volume: its id, size, storage volume, volume container,
 * host LUN number and device file name, plus the audit fields kept by AuditBase.
 * createPhysicalVolumeAudit builds the object, inserts it and stores the audit id the insert
 * returns. Every static method goes through one shared DAO and turns SQLException into the
 * unchecked DataCenterSystemException. Rows are read back by audit id, time, user name or DCM
 * object id, and removed singly or in bulk, while doUpdate refuses every change.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.PhysicalVolumeAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class PhysicalVolumeAudit extends AuditBase {
	public static final String IBM_COPYRIGHT =
	  "Licensed Materials - Property of IBM\n" +
	  "5724-F75\n" +
	  "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
	  "All Rights Reserved\n" +
	  "US Government Users Restricted Rights -Use, duplication or \n" + 
	  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." ;

  /**
   * Shared by all static methods; each call hands it the caller's Connection rather than the DAO
   * holding one.
   */
  private static PhysicalVolumeAuditDAO dao = new PhysicalVolumeAuditDAO();

	/**
	 * Id of the audited physical volume, distinct from the inherited audit id that identifies this
	 * audit row.
	 */
	private int id; 
	private long totalSize; 
	/**
	 * The three Integer fields may hold null, unlike the primitive id and totalSize, so callers
	 * must check before unboxing.
	 */
	private Integer storageVolumeId; 
	private Integer volumeContainerId; 
	private Integer hostLunNumber; 
	private String deviceFileName; 

	/**
	 * Creates a new PhysicalVolumeAudit Audit Object with a default auditId value.
	 */
	public PhysicalVolumeAudit () {
		// -1 marks the audit id as unassigned until the insert in createPhysicalVolumeAudit sets a
		// generated one.
		setAuditId (-1);
	}

	/**
	 * Private constructor. This is only called by the create static method. 
	 */
	private PhysicalVolumeAudit (int id, long totalSize, Integer storageVolumeId, Integer volumeContainerId, Integer hostLunNumber, String deviceFileName, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		// Audit fields go to AuditBase first, as Java requires the super call before this class
		// assigns its own fields.
		super (auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.id = id;
		this.totalSize = totalSize;
		this.storageVolumeId = storageVolumeId;
		this.volumeContainerId = volumeContainerId;
		this.hostLunNumber = hostLunNumber;
		this.deviceFileName = deviceFileName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public Integer getStorageVolumeId() {
		return storageVolumeId;
	}

	public void setStorageVolumeId(Integer storageVolumeId) {
		this.storageVolumeId = storageVolumeId;
	}

	public Integer getVolumeContainerId() {
		return volumeContainerId;
	}

	public void setVolumeContainerId(Integer volumeContainerId) {
		this.volumeContainerId = volumeContainerId;
	}

	public Integer getHostLunNumber() {
		return hostLunNumber;
	}

	public void setHostLunNumber(Integer hostLunNumber) {
		this.hostLunNumber = hostLunNumber;
	}

	public String getDeviceFileName() {
		return deviceFileName;
	}

	public void setDeviceFileName(String deviceFileName) {
		this.deviceFileName = deviceFileName;
	}

	/**
	 * Creates a persistent instance of this audit object and
	 * returns it.
	 */
	public static PhysicalVolumeAudit createPhysicalVolumeAudit (Connection connContext, int id, long totalSize, Integer storageVolumeId, Integer volumeContainerId, Integer hostLunNumber, String deviceFileName, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		PhysicalVolumeAudit auditObject = new PhysicalVolumeAudit (id, totalSize, storageVolumeId, volumeContainerId, hostLunNumber, deviceFileName, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		try {
			// On a failed insert nothing is returned and the SQLException travels up wrapped in
			// DataCenterSystemException.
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
    // Always throws, so audit rows cannot be changed through the inherited update path; the class
    // name accompanies the error code.
    throw new DataCenterSystemException(
      ErrorCode.COPCOM168EdcmUpdateNotSupported, 
      "PhysicalVolumeAudit");
	}
	
	/**
	 * Deletes the entry with the given id from the database.
	 */
	public static void delete (Connection connContext, int id) {
		try {
			// The id goes straight to the DAO, which decides which row it matches.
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
      // The comparison against e_date is done in the DAO; this method only wraps its SQLException.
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
			// forUpdate is not forwarded, so true and false give the same result; this holds for
			// every finder here that takes the flag.
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds a matching object.
	 */
	public static PhysicalVolumeAudit findByAuditId (Connection connContext, boolean forUpdate, int auditId) {
		try {
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Filters on the end bound alone; findByTime takes both bounds.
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
	 * Both bounds are passed to the DAO in start, end order.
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
	 * Selects rows by the user name stored with each audit entry.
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
	 * Combines the user name filter with the start and end bounds of findByTime.
	 */
	public static Collection findByUserNameAndTime (
           				Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
    try {
          return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
    } catch (SQLException e) {
          throw new DataCenterSystemException(e);
    }
	}

	/**
	 * Unlike the finders above, this one and the two below take no forUpdate flag and select by a
	 * DCM object id.
	 */
	public static Collection findByDcmObjectID (
           				Connection connContext, int dcmObjectId) {
    try {
          return dao.findByDcmObjectID(connContext, dcmObjectId);
    } catch (SQLException e) {
          throw new DataCenterSystemException(e);
    }
	}

	/**
	 * Narrows the DCM object id lookup to the given start and end bounds.
	 */
	public static Collection findByDcmObjectIDAndTime (
           				Connection connContext, int dcmObjectId, Date startTime, Date endTime) {
    try {
          return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
    } catch (SQLException e) {
          throw new DataCenterSystemException(e);
    }
	}

	/**
	 * Adds a user name filter to the DCM object id and time lookup.
	 */
	public static Collection findByDcmObjectIDUserAndTime (
           				Connection connContext, int dcmObjectId, String username, Date startTime, Date endTime) {
    try {
          return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
    } catch (SQLException e) {
          throw new DataCenterSystemException(e);
    }
	}

}
