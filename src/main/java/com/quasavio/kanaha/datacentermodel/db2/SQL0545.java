/*
 * Formats DB2 error -545 reports by splitting the driver's message tokens into schema, table and
 * check constraint name. It then reads that check's text from the catalog.
 */
package com.quasavio.kanaha.datacentermodel.db2;

import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

public class SQL0545 extends AbstractDB2ExceptionFormatter
{
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  public static final int SQLCODE = -545;

  public boolean accepts(SQLException exc)
  {
    return isDB2Exception(exc) && exc.getErrorCode() == -545;
  }

  public String format(Connection conn, SQLException exc) throws SQLException
  {
    String errmc = getErrmc(exc);
    if (errmc == null) return null;

    return getDetails(conn, errmc);
  }

  public static String getDetails(Connection conn, String errmc) throws SQLException
  {
    // The tokens must hold at least three dot-separated parts, in the order schema, table, check;
    // otherwise nextToken throws NoSuchElementException.
    StringTokenizer st = new StringTokenizer(errmc, ".");
    String schema = st.nextToken();
    String table = st.nextToken();
    String check = st.nextToken();

    return format(conn, schema, table, check);
  }

  private static String format(Connection conn, String schema, String table, String check) throws SQLException
  {
    String sql =
         " SELECT text FROM syscat.checks tbl " +
         " WHERE tbl.tabschema = ? " +
         "   AND tbl.tabname = ? " +
         "   AND tbl.constname = ?";
    PreparedStatement stmt = conn.prepareStatement(sql);
    try
    {
      stmt.setString(1, schema);
      stmt.setString(2, table);
      stmt.setString(3, check);
      ResultSet rset = stmt.executeQuery();
      try
      {
        // Only the first row is used. A missing constraint returns null once the statement and
        // result set are closed.
        if (rset.next())
        {
          // The check text is read through SqlStatementHelper.getClob, so the text column is
          // fetched as a CLOB. The message then receives the schema, the table and that text.
          String text = SqlStatementHelper.getClob(rset, 1); // column1: text
          return format(SQLCODE, new String[] { schema, table, text });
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
