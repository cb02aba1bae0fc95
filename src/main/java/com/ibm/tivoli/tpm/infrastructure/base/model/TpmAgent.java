/*
 * Holds one agent record tied to a server by id, with its type id, unique agent id, status id and
 * contact, boot, report and error times, and persists it through a single static DAO. The static
 * finders and create methods turn a Connection plus keys into DAO calls, and rethrow every
 * SQLException wrapped in DataCenterSystemException, so callers handle one unchecked type. A new
 * agent carries id -1 until create stores the key returned by the insert; delete and doUpdate then
 * act on that stored state.
 */
package com.ibm.tivoli.tpm.infrastructure.base.model;

import com.ibm.tivoli.tpm.infrastructure.base.model.oracle.TpmAgentDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DomainObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class TpmAgent extends DomainObject {

    public static final String IBM_COPYRIGHT =
    	"Licensed Materials - Property of Sample Vendor Ltd.\n"
    	+ "5724-F75\n"
    	+ "(C) Copyright Sample Vendor Ltd.  2003, 2004, 2005, 2006\n"
    	+ "All Rights Reserved\n"
    	+ "US Government Users Restricted Rights -Use, duplication or \n"
    	+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.";
    /**
     * Shared by every static and instance method. It is declared as the dao-package type but built
     * from the oracle-package class.
     */
    private static com.ibm.tivoli.tpm.infrastructure.base.model.dao.TpmAgentDAO agentDao = new TpmAgentDAO();

	/**
	 * -1 marks an agent that has not been inserted; create replaces it with the generated key.
	 */
	private int id = -1;	
	private int serverId;
	private String agentUniqueId;
	private int agentTypeId;
	/**
	 * Boxed, unlike agentTypeId, so the status can be null.
	 */
	private Integer agentStatusId;
	private Date lastSuccessfulContactTime;
	private Date lastContactAttemptTime;
	private Date timeStarted;
	private Date lastBoot;
	private Date lastReportTime;
	private Date lastErrorMessageTime;
	private String lastErrorMessage;
	/* The component the last error message (in lastErrorMessage field) came from.  
	 * This is a free-form string
	 */
	private String lastErrorMessageComponent;

    
    public TpmAgent() {
    }
    	
    /**
     * Only the type's numeric id is stored, so a null agentType throws NullPointerException here,
     * before any insert.
     */
    private TpmAgent(int serverId, AgentType agentType, String agentUniqueId) {
        this.serverId = serverId;
        this.agentTypeId = agentType.getId();
        this.agentUniqueId = agentUniqueId;
    }

    /**
     * Override of the DomainObject update hook. It writes the current fields through the DAO on
     * the caller's connection.
     */
    protected void doUpdate(Connection conn) {

        try {
            agentDao.update(conn, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static void delete(Connection conn, int id) {

        try {
            agentDao.delete(conn, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public void delete(Connection conn) {
        // On an agent that was never inserted, this passes the default id -1 to the DAO.
        delete(conn, getId());
    }

    public static TpmAgent findByServerAndType(Connection connContext, int serverId, AgentType agentType) {
        try {
            // Matches on the type's numeric id; a null agentType fails with NullPointerException
            // before the query runs.
            return agentDao.findByServerIdAgentTypeId(connContext, serverId, agentType.getId());
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static TpmAgent findByTpmAgentId(Connection connContext, int agentId){
    	try {
    		// Runs the same primary-key query as findByPrimaryKey.
    		return agentDao.findByPrimaryKey(connContext, agentId);
    	}catch(SQLException e){
    		throw new DataCenterSystemException(e);
    	}
    }
    
    public static TpmAgent findByPrimaryKey(Connection connContext, int id){
    	try {
    		return agentDao.findByPrimaryKey(connContext, id);
    	}catch(SQLException e){
    		throw new DataCenterSystemException(e);
    	}
    }
    
    public static TpmAgent findByAgentUniqueId(Connection connContext, String agentUniqueId){
    	try {
    		return agentDao.findByAgentUniqueId(connContext, agentUniqueId);
    	}catch(SQLException e){
    		throw new DataCenterSystemException(e);
    	}
    }	
    
    public static java.util.Collection findByAgentType(Connection connContext ,AgentType agentType){
    	try {
    		return agentDao.findByAgentTypeId(connContext, agentType.getId());
    	}catch(SQLException e){
    		throw new DataCenterSystemException(e);
    	}
    }	
    public static java.util.Collection findByServerId(Connection connContext ,int serverId){
    	try {
    		return agentDao.findByServerId(connContext, serverId);
    	}catch(SQLException e){
    		throw new DataCenterSystemException(e);
    	}
    }
    
    public static java.util.Collection findAll(Connection connContext){
    	try {
    		return agentDao.findAll(connContext);
    	}catch(SQLException e){
    		throw new DataCenterSystemException(e);
    	}
    }
    

    /**
     * The steps run in order: build the object, insert it, and only then set the generated id, so
     * the returned agent is ready for delete or update. For example, if the insert returns 42, the
     * result has getId() == 42 instead of -1.
     */
    public static TpmAgent create(Connection conn, int serverId, AgentType agentType, String agentUniqueId) {
        try {
            TpmAgent agent = new TpmAgent(serverId, agentType, agentUniqueId);
            int id = agentDao.insert(conn, agent);
            agent.setId(id);
            return agent;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Unlike create, this returns the generated key without writing it into agent, so
     * agent.getId() keeps its previous value unless the caller calls setId.
     */
    public static int createTpmAgent(Connection connContext, TpmAgent agent) {
        try {
            return agentDao.insert(connContext, agent);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    
	public int getAgentTypeId() {
		return agentTypeId;
	}
	
	
	public AgentType getAgentType(){
		// Looked up from the stored numeric id on each call, so setAgentTypeId and setAgentType
		// change what this returns.
		return AgentType.getAgentType(agentTypeId);
	}
	
	public int getId() {
		return id;
	}
	
	public int getServerId() {
		return serverId;
	}
	
	public String getAgentUniqueId() {
		return agentUniqueId;
	}


	public Date getLastErrorMessageTime() {
		return lastErrorMessageTime;
	}

	public void setLastErrorMessageTime(Date lastErrorMessageTime) {
		this.lastErrorMessageTime = lastErrorMessageTime;
	}

	public Date getLastBoot() {
		return lastBoot;
	}

	public void setLastBoot(Date lastBoot) {
		this.lastBoot = lastBoot;
	}

	public Date getLastContactAttemptTime() {
		return lastContactAttemptTime;
	}

	public void setLastContactAttemptTime(Date lastContactAttemptTime) {
		this.lastContactAttemptTime = lastContactAttemptTime;
	}

	public String getLastErrorMessage() {
		return lastErrorMessage;
	}

	public void setLastErrorMessage(String lastErrorMessage) {
		this.lastErrorMessage = lastErrorMessage;
	}

	public Date getLastSuccessfulContactTime() {
		return lastSuccessfulContactTime;
	}

	public void setLastSuccessfulContactTime(Date lastSuccessfulContactTime) {
		this.lastSuccessfulContactTime = lastSuccessfulContactTime;
	}

	public Integer getAgentStatusId() {
		return agentStatusId;
	}
	
	public void setAgentStatusId(Integer agentStatusId) {
		this.agentStatusId = agentStatusId;
	}
	
	public Date getTimeStarted() {
		return timeStarted;
	}

	public void setTimeStarted(Date timeStarted) {
		this.timeStarted = timeStarted;
	}
	
	public void setAgentType(AgentType agentType){
		// Keeps only the numeric id, not the AgentType object.
		this.agentTypeId = agentType.getId();
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	public void setAgentUniqueId(String agentUniqueId) {
		this.agentUniqueId = agentUniqueId;
	}

	public void setAgentTypeId(int agentTypeId) {
		this.agentTypeId = agentTypeId;
	}

	public String getLastErrorMessageComponent() {
		return lastErrorMessageComponent;
	}

	public void setLastErrorMessageComponent(String lastErrorMessageComponent) {
		this.lastErrorMessageComponent = lastErrorMessageComponent;
	}

	public Date getLastReportTime() {
		return lastReportTime;
	}

	public void setLastReportTime(Date lastReportTime) {
		this.lastReportTime = lastReportTime;
	}
	
}
