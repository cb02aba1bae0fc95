/*
 * Formats DB2 error -803 reports by taking an index id, schema and table from the driver's message
 * tokens. It then lists the columns of that index from the catalog, so the message names the
 * columns involved. format(Connection, SQLException) parses the tokens, and the public static
 * format runs the lookup.
 */
package com.quasavio.kanaha.datacentermodel.db2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

public class SQL0803 extends AbstractDB2ExceptionFormatter
{
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  public static final int SQLCODE = -803;

  public boolean accepts(SQLException exc)
  {
    return isDB2Exception(exc) && exc.getErrorCode() == -803;
  }

  public String format(Connection conn, SQLException exc) throws SQLException
  {
    String errmc = getErrmc(exc);
    if (errmc == null) return null;

    // Any of the listed delimiter characters separates the tokens, which are taken in the order
    // index id, schema, table. Fewer than three tokens throws NoSuchElementException.
    StringTokenizer st = new StringTokenizer(errmc, "\u00ff\ufffd.");
    String index = st.nextToken();
    String schema = st.nextToken();
    String table = st.nextToken();

    return format(conn, index, schema, table);
  }

  public static String format(Connection conn, String index, String schema, String table) throws SQLException
  {
    String sql =
         " SELECT col.colname as colname, " +
         "        col.colseq as colseq" +
         " FROM syscat.indexes tbl, " +
         "      syscat.indexcoluse col" +
         " WHERE tbl.tabschema = ? " +
         "   AND tbl.tabname = ? " +
         "   AND tbl.iid = ?" +
         "   AND col.indschema = tbl.indschema" +
         "   AND col.indname = tbl.indname" +
         " ORDER BY colseq";
    PreparedStatement stmt = conn.prepareStatement(sql);
    try
    {
      stmt.setString(1, schema);
      stmt.setString(2, table);
      // The index is matched by its numeric iid within the given table, so the first token must
      // parse as an int.
      stmt.setInt(3, Integer.parseInt(index));
      ResultSet rset = stmt.executeQuery();
      try
      {
        // Columns come in key order, so an index on columns A and B gives A, B. When no index
        // matches, null is returned after closing.
        if (rset.next())
        {
          StringBuffer columns = new StringBuffer(rset.getString("colname"));
          while (rset.next())
          {
            columns.append(", ").append(rset.getString("colname"));
          }

          return format(SQLCODE, new String[] { schema, table, columns.toString() });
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
