package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.util.Period;
import com.quasavio.kanaha.util.TimeStampedValue;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * This DAO is for retrieving historical data or samples from a database table.
 * The samples are organized by signals.
 *
 */
public interface SignalHistoryDAO
{
    
    public final static String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Corp\n"
            + "5724-F75\n"
            + "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    
    /**
     * This method finds a previous value before timestamp as 
     * TimeStampedValue object.
     * The reference does not need to be the latest. The objects' timestamps
     * are always before the reference.
     * 
     * @param con
     * @param signalId - id of the signal
     * @param timestamp - the minimum value of time for which information is requested.
     * @return
     * @throws SQLException
     */
    TimeStampedValue findSample(Connection con, int signalId, Date timestamp)
        throws SQLException;
    
    
    /**
     * This methods returns an array of TimeStampedValue's for a given period.
     * 
     * The boundaries are always included. 
     * If a value e.g. begin is a real sample,
     * it will be returned as beginning of the period. 
     * If it is not available, the first TimeStampedValue
     * behind the start of the period will be returned
     * as first item. The boundary is not specific
     * 
     * could be a real value from the database or
     * can be a value which is defined as NULL value
     * in the database
     * 
     * The method can return object which are not included
     * in the period, only if this object is a real 
     * value for the beginning timestamp.
     * 
     * @param signalId
     * @return
     */
    TimeStampedValue[] findSamples(Connection con, int signalId, Date begin, Date end)
        throws SQLException;
    
    /**
     * 
     * @param con
     * @param signalId
     * @param values
     */
    void create(Connection con, int signalId, TimeStampedValue[] values)
    	throws SQLException;
    
    /**
     * 
     * @param con
     * @param period
     */
    void delete(Connection con, int signalId, Period period)
        throws SQLException;
    
    /**
     * 
     * @param con
     * @param signalId
     * @throws SQLException
     */
    void delete(Connection con, int signalId)
		throws SQLException;
    
    /**
     * Returns the period of the data, which is hold in signal history data structure.
     * The end of the period will always be current time.
     * 
     * @param con
     * @param signalId - id of the signal
     * @return Period
     */
    Period findHistoryPeriod(Connection con, int signalId)
        throws SQLException;
}
