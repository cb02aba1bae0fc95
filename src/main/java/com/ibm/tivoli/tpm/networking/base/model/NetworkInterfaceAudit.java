package com.ibm.tivoli.tpm.networking.base.model;

import com.ibm.tivoli.tpm.networking.base.model.oracle.NetworkInterfaceAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * DCM audit object class that represents a row in the network interface
 * audit table.
 */
public class NetworkInterfaceAudit extends AuditBase {

	/**
	 * The copyright statement.
	 */
	public static final String IBM_COPYRIGHT = //
	"Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 

	/**
	 * Internal DAO to handle DB access.
	 */
	private static NetworkInterfaceAuditDAO dao = new NetworkInterfaceAuditDAO();

	private int id;

	private boolean managed;

	private boolean management;

	private String ipaddress;

	private String ftype;

	private int systemId;

	private Integer nicId;

	private Integer subnetworkId;

	private boolean failed;

	private boolean dynamicIpaddress;

	/**
	 * Default constructor.
	 */
	public NetworkInterfaceAudit() {
		// An audit id of -1 marks an object that has not been inserted yet.
		// createNetworkInterfaceAudit replaces it with the id the DAO returns.
		setAuditId(-1);
	}

	/**
	 * Private constructor used by createNetworkInterfaceAudit.
	 */
	private NetworkInterfaceAudit(int id,
								  boolean managed,
								  boolean management,
								  String ipaddress,
								  String ftype,
								  int systemId,
								  Integer nicId,
								  Integer subnetworkId,
								  boolean failed,
								  boolean dynamicIpaddress,

								  int auditId,
								  Date auditTime,
								  String auditUsername,
								  String auditBusinessContext,
								  int auditOperationTypeId) {

		// The audit metadata (id, time, user, business context and operation type) is kept by
		// AuditBase. This class holds only the snapshot of the network interface columns.
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.id = id;

		this.managed = managed;

		this.management = management;

		this.ipaddress = ipaddress;

		// The field is named ftype, but its accessors are getIftype and setIftype. Callers and the
		// DAO must use the accessor names.
		this.ftype = ftype;

		this.systemId = systemId;

		// nicId and subnetworkId are Integer rather than int so that an audit row can record "no
		// NIC" or "no subnetwork" as null.
		this.nicId = nicId;

		this.subnetworkId = subnetworkId;

		this.failed = failed;

		this.dynamicIpaddress = dynamicIpaddress;

	}

	/**
	 * Get method of field id.
	 * 
	 * @return The value of field id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Set method of field id.
	 * 
	 * @param id
	 *            The value to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Get method of field managed.
	 * 
	 * @return The value of field managed
	 */
	public boolean isManaged() {
		return managed;
	}

	/**
	 * Set method of field managed.
	 * 
	 * @param managed
	 *            The value to set
	 */
	public void setManaged(boolean managed) {
		this.managed = managed;
	}

	/**
	 * Get method of field management.
	 * 
	 * @return The value of field management
	 */
	public boolean isManagement() {
		return management;
	}

	/**
	 * Set method of field management.
	 * 
	 * @param management
	 *            The value to set
	 */
	public void setManagement(boolean management) {
		this.management = management;
	}

	/**
	 * Get method of field ipaddress.
	 * 
	 * @return The value of field ipaddress
	 */
	public String getIpaddress() {
		return ipaddress;
	}

	/**
	 * Set method of field ipaddress.
	 * 
	 * @param ipaddress
	 *            The value to set
	 */
	public void setIpaddress(String ipaddress) {
		this.ipaddress = ipaddress;
	}

	/**
	 * Get method of field ftype.
	 * 
	 * @return The value of field ftype
	 */
	public String getIftype() {
		return ftype;
	}

	/**
	 * Set method of field ftype.
	 * 
	 * @param ftype
	 *            The value to set
	 */
	public void setIftype(String ftype) {
		this.ftype = ftype;
	}

	/**
	 * Get method of field systemid.
	 * 
	 * @return The value of field systemid
	 */
	public int getSystemId() {
		return systemId;
	}

	/**
	 * Set method of field systemid.
	 * 
	 * @param systemId
	 *            The value to set
	 */
	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	/**
	 * Get method of field nicid.
	 * 
	 * @return The value of field nicid
	 */
	public Integer getNicId() {
		return nicId;
	}

	/**
	 * Set method of field nicid.
	 * 
	 * @param nicId
	 *            The value to set
	 */
	public void setNicId(Integer nicId) {
		this.nicId = nicId;
	}

	/**
	 * Get method of field subnetworkid.
	 * 
	 * @return The value of field subnetworkid
	 */
	public Integer getSubnetworkId() {
		return subnetworkId;
	}

	/**
	 * Set method of field subnetworkid.
	 * 
	 * @param subnetworkId
	 *            The value to set
	 */
	public void setSubnetworkId(Integer subnetworkId) {
		this.subnetworkId = subnetworkId;
	}

	/**
	 * Get method of field failed.
	 * 
	 * @return The value of field failed
	 */
	public boolean isFailed() {
		return failed;
	}

	/**
	 * Set method of field failed.
	 * 
	 * @param failed
	 *            The value to set
	 */
	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	/**
	 * Get method of field dynamicipaddress.
	 * 
	 * @return The value of field dynamicipaddress
	 */
	public boolean isDynamicIpaddress() {
		return dynamicIpaddress;
	}

	/**
	 * Set method of field dynamicipaddress.
	 * 
	 * @param dynamicIpaddress
	 *            The value to set
	 */
	public void setDynamicIpaddress(boolean dynamicIpaddress) {
		this.dynamicIpaddress = dynamicIpaddress;
	}

	/**
	 * Create a NetworkInterfaceAudit object corresponding to the given
	 * parameters and insert it into the database.
	 */
	public static NetworkInterfaceAudit createNetworkInterfaceAudit(
																   Connection connContext,
																   int id,
																   boolean managed,
																   boolean management,
																   String ipaddress,
																   String ftype,
																   int systemId,
																   Integer nicId,
																   Integer subnetworkId,
																   boolean failed,
																   boolean dynamicIpaddress,
																   int auditId,
																   Date auditTime,
																   String auditUsername,
																   String auditBusinessContext,
																   int auditOperationTypeId) {

		// The row is built in memory first so that the DAO can read every column from one object.
		NetworkInterfaceAudit auditObject = new NetworkInterfaceAudit(
																	  id,
																	  managed,
																	  management,
																	  ipaddress,
																	  ftype,
																	  systemId,
																	  nicId,
																	  subnetworkId,
																	  failed,
																	  dynamicIpaddress,
																	  auditId,
																	  auditTime,
																	  auditUsername,
																	  auditBusinessContext,
																	  auditOperationTypeId);

		try {
			// The auditId passed in is only provisional. The id the DAO returns from the insert
			// overwrites it, so callers must use the returned object's id, not their own value.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
		} catch (SQLException e) {
			// SQLException is wrapped in the unchecked DataCenterSystemException so that callers
			// of the model layer do not have to declare SQL errors. Every DAO call in this class
			// follows the same rule.
			throw new DataCenterSystemException(e);
		}

		return auditObject;
	}

	/**
	 * Delete the NetworkInterfaceAudit object with the given id from the
	 * database.
	 */
	public static void delete(Connection connContext, int auditId) {
		try {
			// Only the single audit row with this audit id is removed. The audited network
			// interface is not touched.
			dao.delete(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Remove obsolete NetworkInterfaceAudit objects from the database, based
	 * on the given date.
	 */
	public static void obsolete(Connection connContext,
								Date s_date) {

		try {
			// Which rows count as obsolete relative to s_date is decided by the DAO.
			dao.obsolete(connContext, s_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Get all Audit Objects.
	 * 
	 * @return Collection of audit objects or an empty list
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate) {
		try {
			// The forUpdate argument is not passed on to the DAO here.
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns the audit row with the given audit id, as produced by the DAO. The forUpdate
	 * argument is not passed on to the DAO.
	 */
	public static NetworkInterfaceAudit findByAuditId(Connection connContext,
													  boolean forUpdate,
													  int auditId) {

		try {
			return dao.findByAuditId(connContext, auditId);

		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all Audits for the given End Time.
	 * 
	 * @param endTime
	 *            End Time of audit operations.
	 * @return Collection of Audit Objects or an empty list.
	 */
	public static Collection findByEndTime(Connection connContext,
										   boolean forUpdate,
										   Date endTime) {

		try {
			// Only the end time is passed to the DAO, so no start bound is applied.
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all Audits for the given Start Time.
	 * 
	 * @param startTime
	 *            Start Time of audit operations.
	 * @return Collection of Audit Objects or an empty list.
	 */
	public static Collection findByStartTime(Connection connContext,
											 boolean forUpdate,
											 Date startTime) {
		try {
			// Only the start time is passed to the DAO, so no end bound is applied.
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all audits within the given time range.
	 * 
	 * @param startTime
	 *            starting time of the audit range
	 * @param endTime
	 *            ending time of the audit range
	 * 
	 * @return Collection of Audit Objects
	 */
	public static Collection findByTime(Connection connContext,
										boolean forUpdate,
										Date startTime,
										Date endTime) {
		try {
			// Both bounds are passed unchanged. How the range limits are treated at the edges is
			// decided by the DAO.
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all Audits for a particular user.
	 * 
	 * @param userName
	 *            user name of the user who did the operation
	 * @return Collection of Audit Objects
	 */
	public static Collection findByUserName(Connection connContext,
											boolean forUpdate,
											String userName) {
		try {
			return dao.findByUserName(connContext, userName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all audits within the given time range done by the given user.
	 * 
	 * @param userName
	 *            user name of the user who did the operation
	 * @param startTime
	 *            starting time of the audit range
	 * @param endTime
	 *            ending time of the audit range
	 * 
	 * @return Collection of Audit Objects or an empty list
	 */
	public static Collection findByUserNameAndTime(Connection connContext,
												   boolean forUpdate,
												   String userName,
												   Date startTime,
												   Date endTime) {
		try {
			return dao.findByUserNameAndTime(
											 connContext,
											 userName,
											 startTime,
											 endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all audits for the given objectID.
	 * 
	 * @return Collection of audit objects or an empty list.
	 */
	public static Collection findByDcmObjectID(Connection connContext,
											   int dcmObjectId) {
		try {
			// The dcmObjectId selects the audited network interface, not the audit row itself.
			return dao.findByDcmObjectID(connContext, dcmObjectId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all Audits for a particular object within the given time range.
	 * 
	 * @param dcmObjectId
	 *            Which object to retrieve
	 * @param startTime
	 *            start time
	 * @param endTime
	 *            end time
	 * 
	 * @return Collection of Audit Objects
	 */
	public static Collection findByDcmObjectIDAndTime(Connection connContext,
													  int dcmObjectId,
													  Date startTime,
													  Date endTime) {
		try {
			return dao.findByDcmObjectIDAndTime(
												connContext,
												dcmObjectId,
												startTime,
												endTime);

		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all Audits for a particular object and a particular user within the
	 * given time range.
	 * 
	 * @param dcmObjectId
	 *            Which object to retrieve
	 * @param username
	 *            user name of the user who did the operation
	 * @param startTime
	 *            start time
	 * @param endTime
	 *            end time
	 * 
	 * @return Collection of Audit Objects
	 */
	public static Collection findByDcmObjectIDUserAndTime(
														  Connection connContext,
														  int dcmObjectId,
														  String username,
														  Date startTime,
														  Date endTime) {
		try {
			return dao.findByDcmObjectIDUserAndTime(
													connContext,
													dcmObjectId,
													username,
													startTime,
													endTime);
		} catch (SQLException e) {

			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Updating is not supported for a NetworkInterfaceAudit object.
	 * 
	 */
	protected void doUpdate(Connection connContext) {
		// Audit rows are write-once. Any attempt to update one fails with error
		// COPCOM168EdcmUpdateNotSupported, naming this class.
		throw new DataCenterSystemException(
											ErrorCode.COPCOM168EdcmUpdateNotSupported,
											"NetworkInterfaceAudit");
	}

	/*
	 * Find all audits for the given system.
	 */
	public static Collection findBySystemID(
											Connection conn,
											int systemId) {

		try {
			// Selects the audit rows by the system the interface belonged to, which is the
			// systemId column.
			return dao.findBySystemID(conn, systemId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/*
	 * Find all audits for the given system within the given time range.
	 */
	public static Collection findBySystemIDAndTime(
												   Connection conn,
												   int systemId,
												   Date auditStartTime,
												   Date auditEndTime) {

		try {
			return dao.findBySystemIDAndTime(
											 conn,
											 systemId,
											 auditStartTime,
											 auditEndTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/*
	 * Find all audits for the given system and user within the given time
	 * range.
	 */
	public static Collection findBySystemIDUserAndTime(
													   Connection conn,
													   int systemId,
													   String auditUsername,
													   Date auditStartTime,
													   Date auditEndTime) {
		try {
			// The user name and both time bounds are passed to the DAO together, so all three
			// filters apply at once.
			return dao.findBySystemIDUserAndTime(
												 conn,
												 systemId,
												 auditUsername,
												 auditStartTime,
												 auditEndTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
