package com.quasavio.kanaha.datacentermodel.util;

import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class DatabaseHelper {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * @return the keyword for database forupdate clause
	 */
	public static String getForupdateSuffix() {
		return ConnectionManager.getFlavor().getForupdateSuffix();
	}

	/**
	 * @param conn
	 *            the connection to be used to get the date
	 * @return the current database date, using the sysdate
	 * @throws SQLException
	 *             if there is any problem querying the database
	 */
	public static Date getSysdate(Connection conn) throws SQLException {
		Statement stmt = conn.createStatement();
		try {
			// Assumes the query returns one row; the first column is read as a timestamp.
			ResultSet rset = stmt.executeQuery(ConnectionManager.getFlavor().getSysdate());
			rset.next();
			Date rv = rset.getTimestamp(1);
			rset.close();
			return rv;
		} finally {
			stmt.close();
		}
	}

	public static int getInteger(Connection conn, String sql) throws SQLException {
		Statement stmt = conn.createStatement();
		try {
			ResultSet rset = stmt.executeQuery(sql);
			// The result of next() is not checked, so the query must return at least one row with
			// an integer in the first column.
			rset.next();
			int value = rset.getInt(1);
			rset.close();
			return value;
		} finally {
			stmt.close();
		}
		
	}
	
	/**
	 * @param conn
	 *            the connection to be used to execute the select
	 * @param seq
	 *            the name of the sequence
	 * @return the integer id after the increment
	 * @throws SQLException
	 *             in case of an error
	 */
	public static int getNextId(Connection conn, String seq) throws SQLException {
		return ConnectionManager.getFlavor().getNextId(conn, seq);
	}

	/**
	 * Formatters are tried in order, and the first one that accepts the exception decides the
	 * result.
	 */
	public static SQLException formatSQLException(Connection conn, SQLException exc) {
		SQLExceptionFormatter[] formatter = ConnectionManager.getFlavor()
				.getSQLExceptionFormatters();
		for (int i = 0; i < formatter.length; i++) {
			try {
				if (!formatter[i].accepts(exc)) {
					continue;
				}
				return formatter[i].getException(conn, exc);
			} catch (Exception ignored) {
				//ignored, just use the SQLException bellow
			}
		}
		//return the original SQLException
		return exc;
	}
	
	public static boolean isRightTruncationException(SQLException sqlException) {
		return ConnectionManager.getFlavor().isRightTruncationException(sqlException);
	}
}
