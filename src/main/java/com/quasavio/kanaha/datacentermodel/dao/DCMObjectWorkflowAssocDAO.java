/*
 * Declares database access for DCMObjectWorkflowAssoc records, keyed by the pair of an object id
 * and a workflow name. It offers insert, update, and delete or lookup by that pair, plus listing
 * all records for one object or all records.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DCMObjectWorkflowAssoc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface DCMObjectWorkflowAssocDAO {

    /**
     * This insert returns void rather than an int.
     */
    public void insert(Connection conn, DCMObjectWorkflowAssoc dto) throws SQLException;
    
    public void update(Connection conn, DCMObjectWorkflowAssoc dto) throws SQLException;
    
    public void delete(Connection conn, int objectId, String workflowName) throws SQLException;
    
    public DCMObjectWorkflowAssoc findByPrimaryKey(Connection conn, int objectId, String workflowName) throws SQLException;
    
    public Collection findByDCMObjectId(Connection conn, int objectId) throws SQLException;
    
    public Collection findAll(Connection conn) throws SQLException;
    
}
