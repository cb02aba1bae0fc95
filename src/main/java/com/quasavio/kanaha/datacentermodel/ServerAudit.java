/*
 * Records audit snapshots of a server's settings and persists, queries and deletes them through
 * one static ServerAuditDAO. Each record combines server fields (id, TCP port, owner, cluster,
 * blade slot, flags) with the audit metadata kept by AuditBase. createServerAudit builds a record,
 * inserts it, and stores the id the DAO returns. Lookups by audit id, time range, user name and
 * DCM object id, along with delete and obsolete, hand straight to the DAO. Any SQLException is
 * rethrown as DataCenterSystemException. Updating is refused, so a stored entry can only be added
 * or removed.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ServerAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class ServerAudit extends AuditBase {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * One DAO instance is shared by every static method and instance; the class keeps no other
     * shared state.
     */
    private static ServerAuditDAO dao = new ServerAuditDAO();

	private int id;

    private int tcpPort;

    /**
     * The Integer fields can hold null, unlike the int id and tcpPort, so owner, owner type,
     * cluster and blade admin server may be absent from a snapshot.
     */
    private Integer ownerId;

    private Integer ownerTypeId;

    private Integer clusterId;

    private Integer bladeAdminServerId;

    private String bladeSlot;

    private boolean ignoredByResourceBroker;

    private boolean failed;

    /**
     * Builds an empty record whose audit id is -1, the same placeholder createServerAudit gets
     * from its callers before insert replaces it.
     */
    public ServerAudit() {
		super();
		setAuditId(-1);
	}

    // Constructor used to create
	private ServerAudit(int id, int tcpPort, Integer ownerId, Integer ownerTypeId, Integer clusterId, Integer bladeAdminServerId, String bladeSlot, boolean ignoredByResourceBroker, boolean failed, int auditId, Date auditTime, 
			String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		// The five audit values go to AuditBase; only the server fields below are stored in this
		// class.
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.id = id;
		this.tcpPort = tcpPort;
		this.ownerId = ownerId;
		this.ownerTypeId = ownerTypeId;
		this.clusterId = clusterId;
		this.bladeAdminServerId = bladeAdminServerId;
		this.bladeSlot = bladeSlot;
		this.ignoredByResourceBroker = ignoredByResourceBroker;
		this.failed = failed;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getTcpPort() {
		return tcpPort;
	}
	
	public void setTcpPort(int tcpPort) {
		this.tcpPort = tcpPort;
	}
	
	public Integer getOwnerId() {
		return ownerId;
	}
	
	public void setOwnerId(Integer ownerId) {
		this.ownerId = ownerId;
	}
	
	public Integer getOwnerTypeId() {
		return ownerTypeId;
	}
	
	public void setOwnerTypeId(Integer ownerTypeId) {
		this.ownerTypeId = ownerTypeId;
	}

	public Integer getClusterId() {
		return clusterId;
	}

	public void setClusterId(Integer clusterId) {
		this.clusterId = clusterId;
	}

	public Integer getBladeAdminServerId() {
		return bladeAdminServerId;
	}

	public void setBladeAdminServerId(Integer bladeAdminServerId) {
		this.bladeAdminServerId = bladeAdminServerId;
	}

	public String getBladeSlot() {
		return bladeSlot;
	}

	public void setBladeSlot(String bladeSlot) {
		this.bladeSlot = bladeSlot;
	}
	
	public boolean isIgnoredByResourceBroker() {
		return ignoredByResourceBroker;
	}

	public void setIgnoredByResourceBroker(boolean ignoredByResourceBroker) {
		this.ignoredByResourceBroker = ignoredByResourceBroker;
	}

	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

    /*****************************
     *  CRUD Methods
     ****************************/

	// Create
	public static ServerAudit createServerAudit(Connection connContext, int id, int tcpPort, Integer ownerId, Integer ownerTypeId, Integer clusterId, Integer bladeAdminServerId, String bladeSlot, boolean ignoredByResourceBroker, boolean failed, int auditId, Date auditTime, 
			String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        ServerAudit auditObject = new ServerAudit(id, tcpPort, ownerId, ownerTypeId, clusterId, bladeAdminServerId, bladeSlot, ignoredByResourceBroker, failed, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        try
        {
            // Insert returns the stored key, and that value replaces the auditId passed in, so the
            // returned object carries the DAO's id; passing -1 as auditId is therefore harmless.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
        }
        catch(SQLException e)
        {
            // Because none of these methods declares a checked exception,
            // DataCenterSystemException must be unchecked. Callers see database failures without
            // catching SQLException.
            throw new DataCenterSystemException(e);
        }
		return auditObject;
	}

	// Delete by id
    public static void delete(Connection connContext, int id) 
    {
        try
        {
            // Removes only the entry with this id; the method neither reads nor returns the
            // deleted row.
            dao.delete(connContext, id);
        }
        catch(SQLException e)
        {
            throw new DataCenterSystemException(e);
        }			
    }

	// Delete obsolete entries by date
    public static void obsolete(Connection connContext, Date e_date) 
    {
        try
        {
            // The DAO removes entries in bulk, tied to e_date, for housekeeping rather than single
            // deletes.
            dao.obsolete(connContext, e_date);
        }
        catch(SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

	// Retrieve all
	public static Collection findAll(Connection connContext, boolean forUpdate) {
		try
		{
			// The result is a raw Collection built by the DAO; callers cast its elements
			// themselves.
			return dao.findAll(connContext);
		}
		catch(SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}
	
	// Retrieve by id
	public static ServerAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try
		{
			// Unlike the Collection finders, this returns one ServerAudit for the given audit id.
			return dao.findByAuditId(connContext, auditId);
		}
		catch(SQLException e)
		{
			throw new DataCenterSystemException(e);
		}		
	}

	// Retrieve by endtime
	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
		try
		{
			return dao.findByEndTime(connContext, endTime);
		}
		catch(SQLException e)
		{
			throw new DataCenterSystemException(e);
		}		
	}

	// Retrieve by starttime
	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
		try
		{
			return dao.findByStartTime(connContext, startTime);
		}
		catch(SQLException e)
		{
			throw new DataCenterSystemException(e);
		}		
	}

        // Retrieve by endtime and starttime
        public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
		try
		{
			// startTime and endTime are passed to the DAO in that order, while the method comment
			// names them in reverse.
			return dao.findByTime(connContext, startTime, endTime);
		}
		catch(SQLException e)
		{
			throw new DataCenterSystemException(e);
		}		
	}

        // Retrieve by username
        public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
		try
		{
			return dao.findByUserName(connContext, userName);
		}
		catch(SQLException e)
		{
			throw new DataCenterSystemException(e);
		}		
	}

        // Retrieve by username and endtime and starttime
        public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
		try
		{
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		}
		catch(SQLException e)
		{
			throw new DataCenterSystemException(e);
		}		
	}
        
        // Retrieve by dcm object id
	public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
		try
		{
			// Filters by the DCM object id of the audited object, not by the audit id used in
			// findByAuditId.
			return dao.findByDcmObjectID(connContext, dcmObjectId);
		}
		catch(SQLException e)
		{
			throw new DataCenterSystemException(e);
		}		
	}

        // Retrieve by dcm object id and endtime and starttime
	public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startTime, Date endTime) {
		try
		{
			return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
		}
		catch(SQLException e)
		{
			throw new DataCenterSystemException(e);
		}		
	}

        // Retrieve by dcm object id and username and endtime and starttime
	public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String username, Date startTime, Date endTime) {
		try
		{
			// Combines the object, user and time filters in one DAO query instead of intersecting
			// results in Java.
			return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
		}
		catch(SQLException e)
		{
			throw new DataCenterSystemException(e);
		}		
	}

	// Update
	protected void doUpdate(Connection connContext)
	{
		// Any update of an audit entry fails here with the error code and the class name, so
		// stored snapshots stay unchanged.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ServerAudit"); 
	}
}
