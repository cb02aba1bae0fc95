/*
 * Holds one audit snapshot of an end point's fields, together with the audit metadata that
 * AuditBase holds (audit id, time, user name, business context and operation type).
 * createProtocolEndPointAudit builds a record, inserts it and stores the audit id the DAO returns.
 * doUpdate always throws, so an existing record cannot be changed through the update path. The
 * static finders look up records by audit id, time range, user, audited object id, or a mix of
 * these, and wrap each SQLException in DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ProtocolEndPointAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class ProtocolEndPointAudit extends AuditBase {

	public static final String IBM_COPYRIGHT ="Licensed Materials - Property of Sample Vendor\n5724-F75\n(C) Copyright Sample Vendor Inc.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";
	/**
	 * One DAO instance serves every static method of this class.
	 */
	private static ProtocolEndPointAuditDAO dao = new ProtocolEndPointAuditDAO();
	
	
	/**
	 * This is the audited end point's id as recorded in the snapshot; the record's own key is the
	 * audit id in AuditBase, which is set after the insert.
	 */
	private int id;
	private String domain;
	private int protocolTypeId;
	private int appProtocolId;
	private String context;
	private boolean authentication;
	private boolean host;
	private Integer managedSystemId;
	private String otherTypeDescription;
	private Integer defaultCredentialsId;
	private int port;
	private Integer icPortId;

	/**
	 * The audit id starts at -1 and every snapshot field keeps its Java default until a setter is
	 * called.
	 */
	public ProtocolEndPointAudit() {
		super();
		setAuditId(-1);
	}

	/**
	 * Being private, this constructor is reached only through createProtocolEndPointAudit, so a
	 * record built this way is always inserted at once.
	 */
	private ProtocolEndPointAudit(int id, String domain, int protocolTypeId, int appProtocolId, String context, boolean authentication, boolean host, Integer managedSystemId, String otherTypeDescription, Integer defaultCredentialsId, int port, Integer icPortId, int auditId, 
								  Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.id = id;
		this.domain = domain;
		this.protocolTypeId = protocolTypeId;
		this.appProtocolId = appProtocolId;
		this.context = context;
		this.authentication = authentication;
		this.host = host;
		this.managedSystemId = managedSystemId;
		this.otherTypeDescription = otherTypeDescription;
		this.defaultCredentialsId = defaultCredentialsId;
		this.port = port;
		this.icPortId = icPortId;
	}
	
	/**
	 * @return Returns the id.
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return Returns the domain.
	 */
	public String getDomain() {
		// The value is returned exactly as recorded, with none of the null or "null" to ""
		// rewriting that ProtocolEndPoint.getDomain does.
		return domain;
	}
	/**
	 * @param domain The domain to set.
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}
	/**
	 * @return Returns the protocolTypeId.
	 */
	public int getProtocolTypeId() {
		return protocolTypeId;
	}
	/**
	 * @param protocolTypeId The protocolTypeId to set.
	 */
	public void setProtocolTypeId(int protocolTypeId) {
		this.protocolTypeId = protocolTypeId;
	}
	/**
     * @return Returns the appProtocolId.
     */
    public int getAppProtocolId() {
        return appProtocolId;
    }
    /**
     * @param appProtocolId The appProtocolId to set.
     */
    public void setAppProtocolId(int appProtocolId) {
        this.appProtocolId = appProtocolId;
    }
    /**
	 * @return Returns the context.
	 */
	public String getContext() {
		// The raw recorded context is returned; a blank value is not replaced with NOCONTEXT.
		return context;
	}
	/**
	 * @param context The context to set.
	 */
	public void setContext(String context) {
		this.context = context;
	}
	/**
	 * @return Returns the authentication.
	 */
	public boolean isAuthentication() {
		return authentication;
	}
	/**
	 * @param authentication The authentication to set.
	 */
	public void setAuthentication(boolean authentication) {
		this.authentication = authentication;
	}
	/**
	 * @return Returns the host.
	 */
	public boolean isHost() {
		return host;
	}
	/**
	 * @param host The host to set.
	 */
	public void setHost(boolean host) {
		this.host = host;
	}
	/**
	 * @return Returns the managedSystemId.
	 */
	public Integer getManagedSystemId() {
		// This can return null, whereas ProtocolEndPoint.getManagedSystemId maps null to 0.
		return managedSystemId;
	}
	/**
	 * @param managedSystemId The managedSystemId to set.
	 */
	public void setManagedSystemId(Integer managedSystemId){
		this.managedSystemId = managedSystemId;
	}
	/**
	 * @return Returns the otherTypeDescription.
	 */
	public String getOtherTypeDescription() {
		return otherTypeDescription;
	}
	/**
	 * @param otherTypeDescription The otherTypeDescription to set.
	 */
	public void setOtherTypeDescription(String otherTypeDescription) {
		this.otherTypeDescription = otherTypeDescription;
	}
	/**
	 * @return Returns the defaultCredentialsId.
	 */
	public Integer getDefaultCredentialsId() {
		return defaultCredentialsId;
	}
	/**
	 * @param defaultCredentialsId The defaultCredentialsId to set.
	 */
	public void setDefaultCredentialsId(Integer defaultCredentialsId) {
		this.defaultCredentialsId = defaultCredentialsId;
	}
	/**
	 * @return Returns the port.
	 */
	public int getPort() {
		return port;
	}
	/**
	 * @param port The port to set.
	 */
	public void setPort(int port) {
		this.port = port;
	}
	/**
	 * @return Returns the icPortId.
	 */
	public Integer getIcPortId() {
		return icPortId;
	}
	/**
	 * @param icPortId The icPortId to set.
	 */
	public void setIcPortId(Integer icPortId) {
		this.icPortId = icPortId;
	}

	public static ProtocolEndPointAudit createProtocolEndPointAudit(
		Connection connContext, 
		int id, 
		String domain,
		int protocolTypeId, 
		int appProtocolId, 
		String context,
		boolean authentication,
		boolean host,
		Integer managedSystemId,
	    String otherTypeDescription,
	    Integer defaultCredentialsId,
	    int port,
	    Integer icPortId,
	    int auditId,
	    Date auditTime,
	    String auditUsername,
	    String auditBusinessContext,
	    int auditOperationTypeId) {
		
		// The auditId argument only lasts until the next step, which replaces it with the id the
		// insert returns.
		ProtocolEndPointAudit auditObject = new ProtocolEndPointAudit(id, domain, protocolTypeId, 
												appProtocolId, context, authentication, host, managedSystemId, 
												otherTypeDescription, defaultCredentialsId, 
												port, icPortId,auditId,auditTime, auditUsername,auditBusinessContext,auditOperationTypeId);
		
		try {
			// If the insert throws, the exception is wrapped and the caller never receives the
			// object.
			auditObject.setAuditId (dao.insert(connContext, auditObject));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return auditObject;
		
	}

	public static void delete(Connection connContext, int id) {
		try {
			// The given id is passed straight to the DAO's delete, and any SQLException is
			// wrapped.
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	  
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			// The date is handed unchanged to the DAO's obsolete operation.
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findAll(Connection connContext, boolean forUpdate) {
		try {
			// Returns whatever collection the DAO builds for all audit rows.
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static ProtocolEndPointAudit findByAuditId(Connection connContext, boolean forUpdate, int aId) {
		try {
			// This is a lookup by audit id, not by the audited end point's id; use
			// findByDcmObjectID for the latter.
			return dao.findByAuditId(connContext, aId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Both bounds go to the DAO unchanged; how null bounds are treated is up to the DAO.
	 */
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
		try {
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
		try {
			return dao.findByUserName(connContext, userName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
		try {
			// This narrows the user-name search to a time window, with both bounds passed through
			// as given.
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByDcmObjectID(Connection connContext, int objectID) {
		try {
			// objectID is matched against the audited end point id, the same id that getId
			// returns.
			return dao.findByDcmObjectID(connContext, objectID);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByDcmObjectIDAndTime(Connection connContext, int objectID, Date startTime, Date endTime) {
		try {
			return dao.findByDcmObjectIDAndTime(connContext, objectID, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int objectID, String username, Date startTime, Date endTime) {
		try {
			// This combines the object, user and time filters in a single DAO query.
			return dao.findByDcmObjectIDUserAndTime(connContext, objectID, username, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	protected void doUpdate(Connection connContext) {
		// This always throws with the update-not-supported error code and this class's name, so a
		// recorded snapshot can only be replaced by inserting a new record.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ProtocolEndPointAudit");
	}

}
