package com.quasavio.kanaha.datacentermodel;

/**
 * The interface of the use case for the Data Acquisition Engine
 */
public interface DataAcquisitionEngineUC extends CommonUC
{
    /**
     * Use-case contract through which the data acquisition engine persists metric snapshots.
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM" + "\n5724-F75"
            + "\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006" + "\nAll Rights Reserved"
            + "\nUS Government Users Restricted Rights -Use, duplication or "
            + "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Updates the given metric snapshots
     * 
     * @param metricSnapshots
     *            The metric snapshots to store
     * @throws DataCenterException
     *             If an error occurs
     */
    public void updateMetricSnapshot( MetricSnapshot[] metricSnapshots ) throws DataCenterException;
    
}
