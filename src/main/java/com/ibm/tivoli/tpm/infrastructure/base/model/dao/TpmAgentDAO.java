package com.ibm.tivoli.tpm.infrastructure.base.model.dao;

import com.ibm.tivoli.tpm.infrastructure.base.model.TpmAgent;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A data access object (DAO) for table TPM_AGENT.
 * 
 */
public interface TpmAgentDAO
{

    /**
     * Create a database record for a Tpm Agent.
     * @param   conn  The open database connection to use.
     * @param   tpmagent  The Tpm Agent containing the new data.
     * @return  The new Tpm Agent id value.
     */
    int insert(Connection conn, TpmAgent tpmagent) throws SQLException;

    /**
     * Update the database record for a Tpm Agent.
     * @param   conn  The open database connection to use.
     * @param   tpmagent  The Tpm Agent containing the new data.
     */
    void update(Connection conn, TpmAgent tpmagent) throws SQLException;

    /**
     * Delete a database record for a Tpm Agent.
     * @param   conn  The open database connection to use.
     * @param   tpmagentid  The Tpm Agent id to delete.
     */
    void delete(Connection conn, int tpmagentid) throws SQLException;

    /**
     * Find a Tpm Agent database record by its primary key.
     * @param   conn  The open database connection to use.
     * @param   id  The Tpm Agent id to find.
     * @return  The Tpm Agent object found, or null if not found.
     */
    TpmAgent findByPrimaryKey(Connection conn, int id) throws SQLException;

    /**
     * Find database records for a Tpm Agent
     * by the Agent Type field.
     * @param   conn  The open database connection to use.
     * @param   agenttypeid  The value to be found.
     * @return  The TpmAgent objects found.
     */
    Collection findByAgentTypeId(Connection conn, int agenttypeid) throws SQLException;

    /**
     * Find database records for a Tpm Agent
     * by the Server field.
     * @param   conn  The open database connection to use.
     * @param   serverid  The value to be found.
     * @return  The TpmAgent objects found.
     */
    Collection findByServerId(Connection conn, int serverid) throws SQLException;

    /**
     * Find database records for a Tpm Agent
     * by the Server and Agent Type fields.
     * @param   conn  The open database connection to use.
     * @param   serverid  The value to be found.
     * @param   agenttypeid  The value to be found.
     * @return  The TpmAgent object found, or null, if not found.
     *           No more than one object should be found, but this
     *           is not guaranteed by the table definition.
     */
    TpmAgent findByServerIdAgentTypeId(Connection conn, int serverid, int agenttypeid) throws SQLException;

    /**
     * Find a database record for a Tpm Agent
     * by the Agent Unique Id field.
     * @param   conn  The open database connection to use.
     * @param   agentuniqueid  The value to be found.
     * @return  The TpmAgent object found, or null, if not found.
     */
    TpmAgent findByAgentUniqueId(Connection conn, String agentuniqueid) throws SQLException;

    /**
     * Get all the database records for Tpm Agent.
     * @param   conn  The open database connection to use.
     * @return  The TpmAgent objects found.
     */
    Collection findAll(Connection conn) throws SQLException;

}
