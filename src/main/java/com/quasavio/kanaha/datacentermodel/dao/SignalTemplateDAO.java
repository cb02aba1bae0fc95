package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SignalTemplate;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface is used to access SIGNAL_TEMPLATES table.
 * 
 *
 */
public interface SignalTemplateDAO {

    /**
     * Looks up a signal template by its id.
     */
    SignalTemplate findByPrimaryKey(Connection con, int id) throws SQLException;

    /**
     * Returns every signal template belonging to the given processor id.
     */
    Collection findByProcessorId(Connection con, int processorId)
	    throws SQLException;
}
