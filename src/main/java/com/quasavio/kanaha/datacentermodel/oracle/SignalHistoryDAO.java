/*
 * Stores and reads time-stamped numeric samples of a signal in the signal_history table. Each
 * method builds a one-off anonymous select or update template over the caller's connection. The
 * template supplies the SQL, the parameter binding and, for selects, the row mapping, and then
 * runs it. Two shared helpers fix the column order: getSignalSample reads timestamp then value,
 * and setSignalSample binds value, signal id and timestamp to match the INSERT.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;
import com.quasavio.kanaha.util.Period;
import com.quasavio.kanaha.util.TimeStampedValue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Keeps no instance state, so the connection and its transaction are wholly the caller's to
 * manage.
 */
public class SignalHistoryDAO implements com.quasavio.kanaha.datacentermodel.dao.SignalHistoryDAO {
	
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n"
		+ "5724-F75\n"
		+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -"
		+ "Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
	/**
	 * Relies on the select list putting sample_timestamp first and sample second; reordering
	 * either side would swap the reads or make them fail.
	 */
	protected TimeStampedValue getSignalSample(ResultSet rset) throws SQLException {
		return new TimeStampedValue (
		rset.getTimestamp(1),
		rset.getDouble(2));
	}

	/**
	 * Parameter positions follow the INSERT column list in create: sample, then signal_id, then
	 * sample_timestamp.
	 */
	protected void setSignalSample(PreparedStatement stmt, int signalId, TimeStampedValue sample) throws SQLException {
		stmt.setDouble(1, sample.getValue());
		stmt.setInt(2, signalId);
		SqlStatementHelper.setDate(stmt, 3, sample.getTimeStamp());
	}
	

	/**
	 * Looks up the single sample whose timestamp matches exactly for this signal, and passes false
	 * to selectOne.
	 */
	public TimeStampedValue findSample(final Connection conn, final int signalId, final Date timestamp) throws SQLException {
		return (TimeStampedValue)new SqlSelectStatementTemplate(conn) {
    		protected SqlStatement getSql() {
    			return new SqlStatement(
    			"sample_timestamp, sample ",
    			"signal_history",
    			"signal_id = ? AND sample_timestamp = ? ",
    			null);
    		}

    		protected void bindParams(PreparedStatement stmt) throws SQLException {
   				stmt.setInt(1, signalId);
				SqlStatementHelper.setDate(stmt, 2, timestamp);
     		}

    		protected Object getValueObject(ResultSet rset) throws SQLException {
    			return getSignalSample(rset);
    		}

		}.selectOne(false);
	}

	/**
	 * Both ends of the range are inclusive under SQL BETWEEN, and rows come back in ascending time
	 * order.
	 */
	public TimeStampedValue[] findSamples(final Connection conn, final int signalId, final Date from, final Date to) throws SQLException {
		Collection set =  new SqlSelectStatementTemplate(conn) {
    		protected SqlStatement getSql() {
    			return new SqlStatement(
    			"sample_timestamp, sample ",
    			"signal_history",
    			"signal_id = ? AND sample_timestamp between ? and ?",
    			"sample_timestamp ASC");
    		}

    		protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, signalId);
   				SqlStatementHelper.setDate(stmt, 2, from);
				SqlStatementHelper.setDate(stmt, 3, to);
     		}

    		protected Object getValueObject(ResultSet rset) throws SQLException {
    			return getSignalSample(rset);
    		}

		}.select(false);
		// Copies the result into an array in the order the collection yields it; an empty result
		// gives a zero-length array.
		TimeStampedValue[] samples = new TimeStampedValue[set.size()];
		Iterator iter = set.iterator();
		for (int i = 0; iter.hasNext(); i++) {
			samples[i] = (TimeStampedValue)iter.next();
		}
		return samples;
	}

	/**
	 * Inserts every element of the array under the one signal id, passing sample.length to update.
	 */
	public void create(final Connection conn, final int signalId, final TimeStampedValue[] sample) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
    		protected String getSql() {
    			return "INSERT INTO signal_history "+
         		"(sample, signal_id, sample_timestamp) " +
         		"  VALUES (?, ?, ?)";
  			}

    		protected void bindParams(PreparedStatement stmt) throws SQLException {
    			// The element is picked by the template's inherited current field, so that counter
    			// has to stay within 0 to sample.length - 1.
    			setSignalSample (stmt, signalId, sample[current]);
    		}
		}.update(sample.length);
	}

	/**
	 * Removes the signal's samples whose timestamps lie from the period start to the period end,
	 * with both ends included.
	 */
	public void delete(final Connection conn, final int signalId, final Period period) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
    		protected String getSql() {
     			return "DELETE FROM signal_history " +
     			"    WHERE signal_id = ? " +
     			"        AND sample_timestamp BETWEEN ? and ? ";
  			}

    		protected void bindParams(PreparedStatement stmt) throws SQLException {
       				stmt.setInt(1, signalId);
       				SqlStatementHelper.setDate(stmt, 2, period.getStart());
      				SqlStatementHelper.setDate(stmt, 3, period.getEnd());
    		}
		}.update();
	}

	/**
	 * Removes the signal's whole history, whatever the timestamps.
	 */
	public void delete(final Connection conn, final int signalId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
    		protected String getSql() {
     			return "DELETE FROM signal_history " +
     			"    WHERE signal_id = ? ";
  			}

    		protected void bindParams(PreparedStatement stmt) throws SQLException {
       				stmt.setInt(1, signalId);
    		}
		}.update();
	}
	
	/**
	 * Returns the earliest and latest sample timestamps of the signal as a Period.
	 */
	public Period findHistoryPeriod(final Connection conn, final int signalId) throws SQLException {
		return (Period)new SqlSelectStatementTemplate(conn) {
    		protected SqlStatement getSql() {
    			return new SqlStatement(
    			"MIN(sample_timestamp), MAX(sample_timestamp) ",
    			"signal_history",
    			"signal_id = ? ",
    			null);
    		}

    		protected void bindParams(PreparedStatement stmt) throws SQLException {
   				stmt.setInt(1, signalId);
     		}

    		// The MIN/MAX row exists even when the signal has no samples. In that case both
    		// columns are SQL NULL, getTimestamp returns null for them, and those nulls go into
    		// the Period.
    		protected Object getValueObject(ResultSet rset) throws SQLException {
    			return new Period (
    			rset.getTimestamp(1),
    			rset.getTimestamp(2));
        	}

		}.selectOne(false);
	}
}
