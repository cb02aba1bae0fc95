/*
 * Writes metric snapshots to the data center database in one committed transaction, taking the
 * rest of the DataAcquisitionEngineUC behaviour from CommonUCImpl.
 */
package com.quasavio.kanaha.datacentermodel.inprocess;

import com.quasavio.kanaha.datacentermodel.DataAcquisitionEngineUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.MetricSnapshot;

import java.sql.SQLException;

public class DataAcquisitionEngineUCImpl extends CommonUCImpl implements DataAcquisitionEngineUC {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" 
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -"
        + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    public DataAcquisitionEngineUCImpl() {
    }

    /**
     * Update Metric Snapshot. 
     * @param sample  Metric Snapshots to be updated
     */
    public void updateMetricSnapshot(final MetricSnapshot[] sample)
        throws DataCenterException {
        // update commits only after updateMetricSnapshots returns; if it throws, closing the
        // connection rolls back, so no part of the batch is kept.
        new TransactionTemplate() {
            protected void transaction() throws SQLException {
                // Inside the anonymous class, getConnection resolves to TransactionTemplate's
                // method and yields this transaction's connection.
                MetricSnapshot.updateMetricSnapshots(getConnection(), sample);
            }
        }.update();
    }

}
