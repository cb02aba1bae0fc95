/*
 * Formats DB2 error -530 reports. The driver's message tokens name a schema, table and constraint,
 * and the catalog views for references and key columns give the foreign-key columns and the
 * columns they point to. format reads the tokens and getDetails splits them. The private format
 * then runs the query and passes six values to the inherited bundle lookup.
 */
package com.quasavio.kanaha.datacentermodel.db2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

public class SQL0530 extends AbstractDB2ExceptionFormatter
{
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  public static final int SQLCODE = -530;

  public boolean accepts(SQLException exc)
  {
    return isDB2Exception(exc) && exc.getErrorCode() == -530;
  }

  public String format(Connection conn, SQLException exc) throws SQLException
  {
    String errmc = getErrmc(exc);
    if (errmc == null) return null;

    return getDetails(conn, errmc);
  }

  public static String getDetails(Connection conn, String errmc) throws SQLException
  {
    // Tokens are split on dots in the order schema, table, constraint: S.ORDERS.FK_CUST gives S,
    // ORDERS and FK_CUST. Fewer than three tokens makes nextToken throw NoSuchElementException.
    StringTokenizer st = new StringTokenizer(errmc, ".");
    String schema = st.nextToken();
    String table = st.nextToken();
    String key = st.nextToken();

    return format(conn, schema, table, key);
  }

  private static String format(Connection conn, String schema, String table, String key) throws SQLException
  {
    if (key == null) return null;

    // Each row pairs one foreign-key column with the referenced column at the same key position,
    // joined on colseq and returned in that order.
    String sql =
         " SELECT tbl.tabschema as fkschema," +
         "        tbl.tabname as fktab," +
         "        fkcol.colname as fkcol, " +
         "        tbl.reftabschema as pkschema," +
         "        tbl.reftabname as pktab," +
         "        pkcol.colname as pkcol," +
         "        fkcol.colseq as colseq" +
         " FROM syscat.references tbl," +
         "      syscat.keycoluse fkcol," +
         "      syscat.keycoluse pkcol" +
         " WHERE tbl.constname = ?" +
         "   AND tbl.tabschema = ?" +
         "   AND tbl.tabname = ?" +
         "   AND fkcol.constname = tbl.constname" +
         "   AND fkcol.tabschema = tbl.tabschema" +
         "   AND fkcol.tabname = tbl.tabname" +
         "   AND pkcol.constname = tbl.refkeyname" +
         "   AND pkcol.tabschema = tbl.reftabschema" +
         "   AND pkcol.tabname = tbl.reftabname" +
         "   AND pkcol.colseq = fkcol.colseq" +
         " ORDER BY colseq";
    PreparedStatement stmt = conn.prepareStatement(sql);
    try
    {
      stmt.setString(1, key);
      stmt.setString(2, schema);
      stmt.setString(3, table);
      ResultSet rset = stmt.executeQuery();
      try
      {
        // The schema and table names come from the first row only. Every row adds one column to
        // each list, so a two-column key gives lists such as A, B and X, Y.
        if (rset.next())
        {
          // Primary key / Foreign key
          StringBuffer fkcols = new StringBuffer(100);
          String fkschema = rset.getString("fkschema");
          String fktable = rset.getString("fktab");
          fkcols.append(rset.getString("fkcol"));

          StringBuffer pkcols = new StringBuffer(100);
          String pkschema = rset.getString("pkschema");
          String pktable = rset.getString("pktab");
          pkcols.append(rset.getString("pkcol"));

          while (rset.next())
          {
            fkcols.append(", ").append(rset.getString("fkcol"));
            pkcols.append(", ").append(rset.getString("pkcol"));
          }

          // The arguments fill message placeholders 0 to 5 in this order. A constraint with no
          // catalog rows yields null after both resources are closed.
          return format(SQLCODE, new String[] { fkschema, fktable, fkcols.toString(), pkschema, pktable, pkcols.toString() });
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
