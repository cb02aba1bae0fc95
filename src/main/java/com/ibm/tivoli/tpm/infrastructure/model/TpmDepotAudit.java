/*
 * Holds one depot audit record. It carries a copy of the depot fields (description plus server,
 * region, depot, status, file repository and type ids) alongside the audit id, time, user name,
 * business context and operation type kept by AuditBase. Records are written through
 * createTpmDepotAudit, which inserts them with a shared static DAO and adopts the returned key as
 * the audit id. doUpdate always throws, so a record is never changed through the update path. The
 * other static methods delete, obsolete or look records up by audit id, time, user name or data
 * center object id. Each passes its arguments to the DAO and wraps SQLException in the unchecked
 * DataCenterSystemException.
 */
package com.ibm.tivoli.tpm.infrastructure.model;

import com.ibm.tivoli.tpm.infrastructure.model.oracle.TpmDepotAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class TpmDepotAudit extends AuditBase {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights -Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Single DAO used by every static method of this class, created directly as the oracle
	 * implementation.
	 */
	private static TpmDepotAuditDAO dao = new TpmDepotAuditDAO();
	/**
	 * Kept separately from the audit id that AuditBase holds; createTpmDepotAudit fills it from
	 * its id argument.
	 */
	private int id;
	private String description;
	private int serverId;
	private int tpmRegionId;
	private Integer depotId;
	private int statusId;
	private int fileRepositoryId;
	private int depotTypeId;
	
	public TpmDepotAudit() {
		// An object built with this constructor has audit id -1 until setAuditId is called with a
		// real key.
		setAuditId(-1);
	}
	
	private TpmDepotAudit(int id, String description,
			int serverId, int tpmRegionId, Integer depotId, int statusId,
		    int fileRepositoryId, int depotTypeId, int auditId,
		    Date auditTime, String auditUsername, String auditBusinessContext,
		    int auditOperationTypeId) {
		
		// The five audit values must go to AuditBase first, as Java requires of a super call; the
		// depot fields are copied into this object afterwards.
		super(auditId, auditTime, auditUsername, auditBusinessContext,
			  auditOperationTypeId);

		this.id = id;
		this.description = description;
		this.serverId = serverId;
		this.tpmRegionId = tpmRegionId;
		this.depotId = depotId;
		this.statusId = statusId;
		this.fileRepositoryId = fileRepositoryId;
		this.depotTypeId = depotTypeId;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public int getServerId() {
		return serverId;
	}
	
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	
	public int getTpmRegionId() {
		return tpmRegionId;
	}
	
	public void setTpmRegionId(int tpmRegionId) {
		this.tpmRegionId = tpmRegionId;
	}
	
	public Integer getDepotId() {
		return depotId;
	}
	
	public void setDepotId(Integer depotId) {
		this.depotId = depotId;
	}
	
	public int getStatusId() {
		return statusId;
	}
	
	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}
	
	public int getFileRepositoryId() {
		return fileRepositoryId;
	}
	
	public void setFileRepositoryId(int fileRepositoryId) {
		this.fileRepositoryId = fileRepositoryId;
	}
	
	public int getDepotTypeId() {
		return depotTypeId;
	}
	
	public void setDepotTypeId(int depotTypeId) {
		this.depotTypeId = depotTypeId;
	}
	
	public static TpmDepotAudit createTpmDepotAudit(Connection connContext, int id,
		    String description, int serverId, int tpmRegionId, Integer depotId,
		    int statusId, int fileRepositoryId, int depotTypeId, int auditId,
		    Date auditTime, String auditUsername, String auditBusinessContext,
		    int auditOperationTypeId) {
		
		TpmDepotAudit auditObject = new TpmDepotAudit(id, description, serverId,
							tpmRegionId, depotId, statusId, fileRepositoryId, 
							depotTypeId, auditId, auditTime, auditUsername,
							auditBusinessContext, auditOperationTypeId);
		try {
			// The auditId passed in lasts only until the insert: the key the DAO returns replaces
			// it before the object is returned. On SQLException the object is never returned.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;

		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Removes the record matching id through the DAO; which column the id is matched against is
	 * decided there.
	 */
	public static void delete(Connection connContext, int id) 
	{
		try {
			dao.delete(connContext, id);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 
	}

	/**
	 * Passes endDate unchanged to the DAO, which chooses the records affected.
	 */
	public static void obsolete(Connection connContext, Date endDate) 
	{
		try {
			dao.obsolete(connContext, endDate);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 
	}
	
	public static Collection findAll(Connection connContext, boolean forUpdate)
	{
		try {
			return dao.findAll(connContext);
		} 
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 
	}
	
	public static TpmDepotAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId)
	{
		try {
			return dao.findByAuditId(connContext, auditId);
		} 
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 
	}
	
	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime)
	{
		try {
			return dao.findByEndTime(connContext, endTime);
		} 
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 
	}
	
	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime)
	{
		try {
			return dao.findByStartTime(connContext, startTime);
		} 
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 
	}
	
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime)
	{
		try {
			return dao.findByTime(connContext, startTime, endTime);
		} 
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 
	}
	
	public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName)
	{
		try {
			return dao.findByUserName(connContext, userName);
		} 
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 
	}
	
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime)
	{
		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} 
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 
	}

	/**
	 * Unlike the time and user finders above, this method and the two below take no forUpdate
	 * flag.
	 */
	public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId)
	{
		try {
			return dao.findByDcmObjectID(connContext, dcmObjectId);
		} 
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 
	}
	
	public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startTime, Date endTime)
	{
		try {
			return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
		} 
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String username, Date startTime, Date endTime)
	{
		try {
			return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
		} 
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 
	}

	protected void doUpdate(Connection connContext) {
		// Every call throws, with the update-not-supported error code and the class name as its
		// argument. As a result, records can only be inserted, obsoleted or deleted through this
		// class.
		throw new DataCenterSystemException(
			ErrorCode.COPCOM168EdcmUpdateNotSupported, "TpmDepotAudit");
	}
}
