/*
 * Represents one audit snapshot of an agent record. It carries the same agent columns as TpmAgent,
 * plus the audit id, time, user name, business context and operation type held by AuditBase.
 * Snapshots are written through createTpmAgentAudit, which inserts through a static DAO and then
 * stores the returned audit id. They are read back by audit id, time window or user name, with
 * every SQLException rethrown as DataCenterSystemException. doUpdate refuses to write changes
 * back, so an inserted snapshot is never rewritten through this class.
 */
package com.ibm.tivoli.tpm.infrastructure.base.model;

import com.ibm.tivoli.tpm.infrastructure.base.model.oracle.TpmAgentAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class TpmAgentAudit extends AuditBase {

    public static final String IBM_COPYRIGHT =
    	"Licensed Materials - Property of Sample Vendor Ltd.\n"
    	+ "5724-F75\n"
    	+ "(C) Copyright Sample Vendor Ltd.  2003, 2004, 2005, 2006\n"
    	+ "All Rights Reserved\n"
    	+ "US Government Users Restricted Rights -Use, duplication or \n"
    	+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.";
    /**
     * One DAO instance shared by every static method.
     */
    private static TpmAgentAuditDAO dao = new TpmAgentAuditDAO();
    

	/**
	 * The audited agent's id as passed in, kept separate from the audit id that AuditBase holds.
	 */
	private int id;	
	private int serverId;
	private String agentUniqueId;
	private int agentTypeId;
	private Integer agentStatusId;
	private Date lastSuccessfulContactTime;
	private Date lastContactAttemptTime;
	private Date timeStarted;
	private Date lastBoot;
	private Date lastReportTime;
	private Date lastErrorMessageTime;
	private String lastErrorMessage;
	private String lastErrorMessageComponent;
    

    public TpmAgentAudit() {
        // Starts the audit id at -1, the same unsaved marker that TpmAgent uses for its id, until
        // an insert assigns a real one.
        setAuditId(-1);
    }

    private TpmAgentAudit(int id, int serverId, String agentUniqueId, int agentTypeId, Integer agentStatusId,
    		Date lastSuccessfulContactTime, Date lastContactAttemptTime, Date timeStarted, Date lastBoot, Date lastReportTime,
    		Date lastErrorMessageTime, String lastErrorMessage, String lastErrorMessageComponent,
            int auditId, Date auditTime, String auditUserName, String auditBusinessContext, int auditOperationTypeId) {
        // The audit fields go to AuditBase first, since Java requires the super call before any
        // field assignment; the agent fields follow.
        super(auditId, auditTime, auditUserName, auditBusinessContext, auditOperationTypeId);
    	this.id = id;
    	this.serverId = serverId;
    	this.agentUniqueId = agentUniqueId;
    	this.agentTypeId = agentTypeId;
    	this.agentStatusId = agentStatusId;
    	this.lastSuccessfulContactTime = lastSuccessfulContactTime;
    	this.lastContactAttemptTime = lastContactAttemptTime;
    	this.timeStarted = timeStarted;
    	this.lastBoot = lastBoot;
    	this.lastReportTime = lastReportTime;
    	this.lastErrorMessageTime = lastErrorMessageTime;
    	this.lastErrorMessage = lastErrorMessage;
    	this.lastErrorMessageComponent = lastErrorMessageComponent;
    }

	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}

	public int getServerId() {
		return serverId;
	}
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	public String getAgentUniqueId() {
		return agentUniqueId;
	}
	public void setAgentUniqueId(String agentUniqueId) {
		this.agentUniqueId = agentUniqueId;
	}
	public int getAgentTypeId() {
		return agentTypeId;
	}
	public void setAgentTypeId(int agentTypeId) {
		this.agentTypeId = agentTypeId;
	}
	public Integer getAgentStatusId() {
		return agentStatusId;
	}
	public void setAgentStatusId(Integer agentStatusId) {
		this.agentStatusId = agentStatusId;
	}
	public Date getLastSuccessfulContactTime() {
		return lastSuccessfulContactTime;
	}
	public void setLastSuccessfulContactTime(Date lastSuccessfulContactTime) {
		this.lastSuccessfulContactTime = lastSuccessfulContactTime;
	}
	public Date getLastContactAttemptTime() {
		return lastContactAttemptTime;
	}
	public void setLastContactAttemptTime(Date lastContactAttemptTime) {
		this.lastContactAttemptTime = lastContactAttemptTime;
	}
	public Date getTimeStarted() {
		return timeStarted;
	}
	public void setTimeStarted(Date timeStarted) {
		this.timeStarted = timeStarted;
	}
	public Date getLastBoot() {
		return lastBoot;
	}
	public void setLastBoot(Date lastBoot) {
		this.lastBoot = lastBoot;
	}
	public Date getLastReportTime() {
		return lastReportTime;
	}
	public void setLastReportTime(Date lastReportTime) {
		this.lastReportTime = lastReportTime;
	}
	public Date getLastErrorMessageTime() {
		return lastErrorMessageTime;
	}
	public void setLastErrorMessageTime(Date lastErrorMessageTime) {
		this.lastErrorMessageTime = lastErrorMessageTime;
	}
	public String getLastErrorMessage() {
		return lastErrorMessage;
	}
	public void setLastErrorMessage(String lastErrorMessage) {
		this.lastErrorMessage = lastErrorMessage;
	}
	public String getLastErrorMessageComponent() {
		return lastErrorMessageComponent;
	}
	public void setLastErrorMessageComponent(String lastErrorMessageComponent) {
		this.lastErrorMessageComponent = lastErrorMessageComponent;
	}


	/**
     * createTpmAgentAudit - create a new TpmAgentAudit object
     */
    public static TpmAgentAudit createTpmAgentAudit(Connection connContext, int id, int serverId, String agentUniqueId, int agentTypeId,
    		Integer agentStatusId, Date lastSuccessfulContactTime, Date lastContactAttemptTime, Date timeStarted, Date lastBoot,
    		Date lastReportTime, Date lastErrorMessageTime, String lastErrorMessage, String lastErrorMessageComponent,
            int auditId, Date auditTime, String auditUserName, String auditBusinessContext, int auditOperationTypeId)
    {
        // Builds the snapshot in memory, inserts it, then replaces the auditId argument with the
        // key the insert returned. For example, an insert returning 7 gives a result whose audit
        // id is 7. If the insert throws, the object is dropped and the caller sees only
        // DataCenterSystemException.
        TpmAgentAudit auditObject = new TpmAgentAudit(id, serverId, agentUniqueId, agentTypeId, agentStatusId,
        		lastSuccessfulContactTime, lastContactAttemptTime, timeStarted, lastBoot, lastReportTime,
        		lastErrorMessageTime, lastErrorMessage, lastErrorMessageComponent,
                auditId, auditTime, auditUserName, auditBusinessContext, auditOperationTypeId);
        try {
			int newId = dao.insert(connContext, auditObject);
			auditObject.setAuditId(newId);			
	        return auditObject;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

    /**
     * delete - delete a TpmAgentAudit
     */
    public static void delete(Connection connContext, int id)
    {
		try {
			// The id goes to the DAO unchanged, and any SQLException becomes
			// DataCenterSystemException.
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    public static void obsolete(Connection connContext, Date endTime)
    {
		try {
			// Hands endTime to the DAO unchanged; which rows are affected is decided by that DAO
			// call.
			dao.obsolete(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    public static Collection findAll(Connection connContext, boolean forUpdate)
    {
		try {
			// Returns the Collection the DAO builds, with no filtering here.
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    public static TpmAgentAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId)
    {
		try {
			// Looks up a single snapshot by the audit id assigned at insert, not by the agent id.
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime)
    {
		try {
			// Passes only the end bound; no start bound is applied at this level.
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime)
    {
		try {
			// Passes only the start bound to the DAO.
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
		try {
			// Both bounds go to the DAO in start, end order, matching this method's parameter
			// order.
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
			// The user name comes before the time bounds in the DAO call, just as in this method's
			// own signature.
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

	protected void doUpdate(Connection connContext) {
        // Always throws, so any update path that reaches this hook fails. In this class, audit
        // rows are written only by the insert in createTpmAgentAudit.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "TpmAgentAudit");
	}

}
