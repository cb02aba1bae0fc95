/*
 * Supplies DB2-specific SQL fragments, exception formatters, sequence-based IDs and the data
 * source to code working through the DatabaseFlavour interface. The data source is either built
 * from a class loader and credentials or handed in directly by the protected constructor. The only
 * mutable state is the per-sequence generator map, shared by all callers of getNextId.
 */
package com.quasavio.kanaha.datacentermodel.db2;

import com.ibm.tivoli.tpm.database.common.HILOGenerator;
import com.ibm.tivoli.tpm.database.common.SequenceIDRangeGenerator;
import com.quasavio.kanaha.datacentermodel.inprocess.DatabaseFlavour;
import com.quasavio.kanaha.datacentermodel.util.SQLExceptionFormatter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

public class DB2Flavour implements DatabaseFlavour
{
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  private DataSource ds;


  public DB2Flavour(ClassLoader cl, String username, String password)
  {
    this(DB2DatasourceFactory.createDataSource(cl, username, password));
  }

  protected DB2Flavour(DataSource ds)
  {
    this.ds = ds;
  }

  public String getForupdateSuffix()
  {
    // WITH RS asks DB2 for read stability isolation on the locking select.
    return "FOR UPDATE WITH RS";
  }

  public String getSysdate()
  {
    return "select current timestamp from sysibm.sysdummy1";
  }

  public boolean isRightTruncationException(SQLException sqlException)
  {
    return AbstractDB2ExceptionFormatter.isDB2Exception(sqlException) && "22001".equals(sqlException.getSQLState());
  }

  public SQLExceptionFormatter[] getSQLExceptionFormatters()
  {
    // A new array and new formatters are built on every call, always in this fixed order.
    return new SQLExceptionFormatter[] { new SQL0407(), new SQL0530(), new SQL0545(), new SQL0803(), new SQL0532(), new SQL0911() };
  }

  public String getRecentlyChangedWhere(String column, int hours)
  {
    // Builds a relative filter such as UPDATED > CURRENT TIMESTAMP - 24 HOURS for column UPDATED
    // and hours 24.
    return column + " > CURRENT TIMESTAMP - " + hours + " HOURS";
  }

  public String getSelectBetweenDays(String column, String startDay, String endDay)
  {
    // The day values are placed inside the TIMESTAMP literals unchanged. For start A and end B,
    // the range runs from A at 00.00.00 through B at 23.59.59.
    return column +
    			   " BETWEEN TIMESTAMP('" + startDay + "', '00.00.00')" +
    			   " AND TIMESTAMP('" + endDay + "','23.59.59')";
  }

  public String getInlineSequenceSyntax(Connection conn, String seq)
  {
    return "NEXTVAL FOR " + seq;
  }

  private final Map sequences = new HashMap();

  public int getNextId(Connection connection, String seq) throws SQLException
  {
    HILOGenerator gen;
    // One generator per sequence name is created lazily and kept for the life of this object. The
    // lock covers only lookup and insertion, so next runs outside it.
    synchronized(sequences)
    {
        gen = (HILOGenerator) sequences.get(seq);

        if (gen == null)
        {
          gen = new HILOGenerator(
            new SequenceIDRangeGenerator(
              "SELECT NEXTVAL FOR " + seq + " FROM SYSIBM.SYSDUMMY1"
            )
          );

          sequences.put(seq, gen);
        }
    }

    return gen.next(connection);
  }

  public DataSource getDataSource()
  {
    return ds;
  }
}
