/*
 * Keeps audit copies of discovery last-scan records: each object mirrors the scan fields (id,
 * discovery, scan type, managed system, last scan time) next to the audit fields held by
 * AuditBase. New audit rows come from createDiscoveryLastScanAudit, which builds the object,
 * stores it through one shared static DAO and then takes the audit id that the insert returns. The
 * static delete, obsolete and finder methods pass straight to that DAO and rethrow SQLException as
 * the unchecked DataCenterSystemException. Updates are refused because doUpdate always throws, so
 * a written audit row can only be read, deleted or obsoleted.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DiscoveryLastScanAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class DiscoveryLastScanAudit extends AuditBase {
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * One DAO instance, built at class load and shared by every static method of this class.
	 */
	private static DiscoveryLastScanAuditDAO dao = new DiscoveryLastScanAuditDAO();

	// shadow properties of DiscoveryLastScan
	private int id;
    private int discoveryId;
    private String scanType;
    private Integer managedSystemId;
    private Date lastScanTime;
    
    /**
     * Sets the audit id to -1 until a stored id is set on the object.
     */
    public DiscoveryLastScanAudit () {
    	super();
    	setAuditId(-1);
    }
    
    /**
     * Private, so a fully populated object comes only from createDiscoveryLastScanAudit, which
     * also stores it; the last five arguments go to AuditBase.
     */
    private DiscoveryLastScanAudit (int id,
    				int discoveryId,
    				String scanType,
    				Integer managedSystemId,
    				Date lastScanTime,
    				// AuditBase
    				int auditId,
    				Date auditTime,
    				String auditUserName,
    				String auditBusinessContext,
    				int auditOperationTypeId ) {

    	super(auditId,
    			  auditTime,
    			  auditUserName,
    			  auditBusinessContext,
    				auditOperationTypeId  );
       this.id = id;
       this.discoveryId = discoveryId;
       this.scanType = scanType;
       this.managedSystemId = managedSystemId;
       this.lastScanTime = lastScanTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDiscoveryId() {
		return discoveryId;
	}

	public void setDiscoveryId(int discoveryId) {
		this.discoveryId = discoveryId;
	}

	public String getScanType() {
		return scanType;
	}

	public void setScanType(String scanType) {
		this.scanType = scanType;
	}

	public Integer getManagedSystemId() {
		return managedSystemId;
	}

	public void setManagedSystemId(Integer managedSystemId) {
		this.managedSystemId = managedSystemId;
	}

	public Date getLastScanTime() {
		return lastScanTime;
	}

	public void setLastScanTime(Date lastScanTime) {
		this.lastScanTime = lastScanTime;
	}

	/**
	 * Builds the audit object from the given scan and audit values and inserts it. The auditId
	 * argument is overwritten by the id the DAO insert returns, so a caller may pass a placeholder
	 * such as -1. If the insert fails, the SQLException is wrapped in DataCenterSystemException
	 * and no object is returned.
	 */
	public static DiscoveryLastScanAudit createDiscoveryLastScanAudit(Connection connContext,
						int id,
						int discoveryId,
						String scanType,
						Integer managedSystemId,
						Date lastScanTime,
						int auditId,
						Date auditTime,
	    				String auditUserName,
	    				String auditBusinessContext,
	    				int auditOperationTypeId  ) {

	    	DiscoveryLastScanAudit auditObject = new DiscoveryLastScanAudit(
	    																			 		id,
																					discoveryId,
																					scanType,
																					managedSystemId,
																					lastScanTime,
																							auditId,
																							auditTime,
																							auditUserName,
																							auditBusinessContext,
																							auditOperationTypeId  );

	    	try {
				// setAuditId runs only after insert returns, so a failed insert never replaces the
				// caller's auditId.
				auditObject.setAuditId(dao.insert(connContext,auditObject));
			} catch (SQLException e) {
				throw new DataCenterSystemException(e);
			}

	    	return auditObject;
	    }

	/**
	 * Removes the row with the given id through the DAO; an SQLException surfaces as
	 * DataCenterSystemException.
	 */
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException (e);
		}
	}

	/**
	 * Hands the date to the DAO's obsolete operation; which rows that affects is decided by the
	 * DAO's query.
	 */
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException (e);
		}
	}

	public static Collection findAll(Connection connContext, boolean forUpdate) {
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException (e);
		}
	}

	public static DiscoveryLastScanAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try {
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException (e);
		}
	}

	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException (e);
		}
	}

	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException (e);
		}
	}

	/**
	 * Both bounds go to the DAO unchanged, and the DAO's query decides how they select rows.
	 */
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
		try {
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException (e);
		}
	}

	public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
		try {
			return dao.findByUserName(connContext, userName);
		} catch (SQLException e) {
			throw new DataCenterSystemException (e);
		}
	}

	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException (e);
		}
	}

	/**
	 * Audit rows cannot be changed: any update on this type ends in this exception, which carries
	 * the update-not-supported error code and the class name.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "DiscoveryLastScanAudit");
	}

}
