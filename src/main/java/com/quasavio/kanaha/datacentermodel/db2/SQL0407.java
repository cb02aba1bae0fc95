/*
 * Formats DB2 error -407 reports by reading the tablespace, table and column ids from the driver's
 * message tokens. It then looks up the schema, table and column names in the SYSCAT catalog views.
 * Control flows from accepts to format, then to getDetails, which parses the tokens. Finally the
 * private format queries the catalog and hands the names to the inherited bundle lookup for this
 * code.
 */
package com.quasavio.kanaha.datacentermodel.db2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

public class SQL0407 extends AbstractDB2ExceptionFormatter
{
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  private static final String TABLESPACE_STRING = "TBSPACEID=";
  private static final String TABLE_STRING = "TABLEID=";
  private static final String COLNO_STRING = "COLNO=";

  public static final int SQLCODE = -407;

  public boolean accepts(SQLException exc)
  {
    return isDB2Exception(exc) && exc.getErrorCode() == -407;
  }

  public String format(Connection conn, SQLException exc) throws SQLException
  {
    String errmc = getErrmc(exc);
    // When no tokens could be read there is nothing to add, so null is returned.
    if (errmc == null) return null;

    return getDetails(conn, errmc);
  }

  public static String getDetails(Connection conn, String errmc) throws SQLException
  {
    int tabspaceIndex = errmc.indexOf(TABLESPACE_STRING);
    int tabIndex = errmc.indexOf(TABLE_STRING);
    int colIndex = errmc.indexOf(COLNO_STRING);

    // All three markers must be present; otherwise null is returned before any query runs.
    if (tabspaceIndex < 0 || tabIndex < 0 || colIndex < 0) return null;

    String tabspaceId = findToken(errmc, TABLESPACE_STRING);
    String tableIdString = findToken(errmc, TABLE_STRING);
    String colnoIdString = findToken(errmc, COLNO_STRING);

    return format(conn, tabspaceId, tableIdString, colnoIdString);
  }

  private static String findToken(String msg, String key)
  {
    // Returns the text after the key up to the next comma. In TBSPACEID=2,TABLEID=5,COLNO=3 the
    // key TABLEID= yields 5.
    int keyIndex = msg.indexOf(key);
    String temp = msg.substring(keyIndex + key.length());
    return new StringTokenizer(temp, ",").nextToken();
  }

  private static String format(Connection conn, String tabspaceId, String tableIdString, String colnoIdString) throws SQLException
  {
    String sql =
    	 " SELECT C.TABSCHEMA, " +
    	 "        C.TABNAME, " +
    	 "        C.COLNAME " +
    	 " FROM SYSCAT.TABLES AS T, " +
    	 "      SYSCAT.COLUMNS AS C " +
    	 " WHERE T.TBSPACEID = ? " +
    	 "   AND T.TABLEID = ? " +
    	 "   AND C.COLNO = ? " +
    	 "   AND C.TABSCHEMA = T.TABSCHEMA " +
    	 "   AND C.TABNAME = T.TABNAME";
    PreparedStatement stmt = conn.prepareStatement(sql);
    try
    {
      // The ids are parsed as ints, so a token that is not a plain integer throws
      // NumberFormatException.
      stmt.setInt(1, Integer.parseInt(tabspaceId));
      stmt.setInt(2, Integer.parseInt(tableIdString));
      stmt.setInt(3, Integer.parseInt(colnoIdString));

      ResultSet rset = stmt.executeQuery();
      try
      {
        // Only the first matching row is used. With no match, the method falls through to null
        // after closing both resources.
        if (rset.next())
        {
          String schema = rset.getString(1);
          String table = rset.getString(2);
          String column = rset.getString(3);

          return format(SQLCODE, new String[] { schema, table, column });
        }
      }
      finally
      {
        rset.close();
      }
    }
    finally
    {
      stmt.close();
    }
    return null;
  }
}
