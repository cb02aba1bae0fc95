/*
 * Loads, stores and deletes the key-value properties of one processor info entry. The properties
 * are kept in workloadmodel_processor_props under the processor_info_id column, and each method
 * passes that table and column to a SqlStatementHelper call.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

public class ProcessorInfoPropertiesDAO implements
		com.quasavio.kanaha.datacentermodel.dao.ProcessorInfoPropertiesDAO {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM"
                                        + "\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006"
                                        + "\nAll Rights Reserved"
                                        + "\nUS Government Users Restricted Rights -Use, duplication or "
                                        + "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Converts any SQLException from the load into DataCenterSystemException. Because this method
	 * declares no checked exceptions, that type cannot be a checked exception. The other two
	 * methods differ and let SQLException through.
	 */
	public Map findByProcessorInfoId(Connection conn, int processorInfoId) {
        Map properties = null;
        try {
            properties = SqlStatementHelper.loadProperties(conn, processorInfoId,
                    "workloadmodel_processor_props", "processor_info_id");
        } catch (SQLException exc) {
            throw new DataCenterSystemException(exc);
        }                    
        return properties;
	}
	
	public void deleteByProcessorInfoId(Connection conn, int processorInfoId) throws SQLException {
		SqlStatementHelper.deleteProperties(conn, processorInfoId,
				"workloadmodel_processor_props", "processor_info_id");
	}

	/**
	 * Passes the whole map to createProperties for the given id. The table and key column must
	 * stay the same as in the load and delete calls, so that all three operate on the same rows.
	 */
	public void storeByProcessorInfoId(Connection conn,
			int processorInfoId, Map properties) throws SQLException {
		SqlStatementHelper.createProperties(conn, processorInfoId,
				"workloadmodel_processor_props", "processor_info_id", properties);
	}
}
