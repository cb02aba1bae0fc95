/*
 * Supplies Oracle-specific SQL fragments, error-code checks and connections for the
 * DatabaseFlavour contract. Connections all come from one DataSource built in the constructor.
 * Numeric ids come from one HILOGenerator per sequence name, cached in a shared map for the life
 * of the object.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.database.common.HILOGenerator;
import com.ibm.tivoli.tpm.database.common.SequenceIDRangeGenerator;
import com.quasavio.kanaha.datacentermodel.inprocess.DatabaseFlavour;
import com.quasavio.kanaha.datacentermodel.util.SQLExceptionFormatter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

public class OracleFlavour implements DatabaseFlavour {
  
  public static final String IBM_COPYRIGHT = 
    "Licensed Materials - Property of IBM\n" + 
    "5724-F75\n" + 
    "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + 
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -" +
    "Use, duplication or \ndisclosure restricted by GSA ADP Schedule" +
    " Contract with IBM Corp.";
  
  private DataSource ds;

  public OracleFlavour(ClassLoader cl, String username, String password) {
    ds = new OracleDatasourceFactory().createDataSource(cl, username, password);
  }

  /* (non-Javadoc)
   * @see com.quasavio.kanaha.datacentermodel.inprocess.DatabaseFlavour#getForupdateSuffix()
   */
  public String getForupdateSuffix() {
    return "FOR UPDATE";
  }

  /* (non-Javadoc)
   * @see com.quasavio.kanaha.datacentermodel.inprocess.DatabaseFlavour#getSysdate()
   */
  public String getSysdate() {
    return "SELECT sysdate FROM DUAL";
  }

  /* (non-Javadoc)
   * @see com.quasavio.kanaha.datacentermodel.inprocess.DatabaseFlavour#isRightTruncationException(java.sql.SQLException)
   */
  public boolean isRightTruncationException(SQLException sqlException) {
    // Only vendor error code 1461 counts as right truncation, and every other code returns false.
    return sqlException.getErrorCode() == 1461;
  }
  
  /* (non-Javadoc)
   * @see com.quasavio.kanaha.datacentermodel.inprocess.DatabaseFlavour#getSQLExceptionFormatters()
   */
  public SQLExceptionFormatter[] getSQLExceptionFormatters() {
    // A new array is built on each call, so a caller can keep or change it without affecting later
    // calls.
    return new SQLExceptionFormatter[] {new Ora00001(), new Ora00060(), new Ora02290(), new Ora02291(), new Ora02292()};
  }

  /* (non-Javadoc)
   * @see com.quasavio.kanaha.datacentermodel.inprocess.DatabaseFlavour#getRecentlyChangedWhere(java.lang.String, int)
   */
  public String getRecentlyChangedWhere(String column, int hours) {
    // In Oracle date arithmetic one day is 1, so 1/24 is one hour. For example, hours = 6 gives
    // "col > SYSDATE - 1/24*6", which matches rows changed in the last six hours.
    return new StringBuffer()
            .append(column)
            .append(" > SYSDATE - 1/24*")
            .append(hours)
            .toString();
  }

  /* (non-Javadoc)
   * @see com.quasavio.kanaha.datacentermodel.inprocess.DatabaseFlavour#getSelectBetweenDays(java.lang.String, java.lang.String, java.lang.String)
   */
  public String getSelectBetweenDays(String column, String startDay, String endDay) {
    // Both days must be YYYY-MM-DD text to fit the format mask. The range runs from midnight of
    // startDay to 23:59:59 of endDay, so both whole days are included.
    return new StringBuffer()
      .append(column)
      .append(" BETWEEN TO_DATE ('")
      .append(startDay)
      .append(" 00:00:00','YYYY-MM-DD HH24:MI:SS')")
      .append(" AND TO_DATE ('")
      .append(endDay)
      .append(" 23:59:59','YYYY-MM-DD HH24:MI:SS')")
      .toString();
  }
  
  /**
   * The connection is ignored. For seq "sq_x" the result is "sq_x.NEXTVAL", which can sit inside a
   * statement so the database draws the value itself.
   */
  public String getInlineSequenceSyntax(Connection conn, String seq) {
    return new StringBuffer()
    .append(seq)
    .append(".NEXTVAL")
    .toString();
  }

  private final Map sequences = new HashMap();

  public int getNextId(Connection connection, String seq) throws java.sql.SQLException {
    HILOGenerator gen;
    // The lock covers only lookup and lazy creation, so two threads asking for a new sequence
    // together still share one generator. The call to next runs after the lock is released.
    synchronized (sequences) {
      gen = (HILOGenerator) sequences.get(seq);
      if (gen == null) {
        gen = new HILOGenerator(new SequenceIDRangeGenerator(
            new StringBuffer()
            .append("SELECT ")
            .append(seq)
            .append(".nextval FROM DUAL")
            .toString()));
        sequences.put(seq, gen);
      }
    }  
    return gen.next(connection);
  }

  /* (non-Javadoc)
   * @see com.quasavio.kanaha.datacentermodel.inprocess.DatabaseFlavour#getConnection()
   */
  public Connection getConnection() throws SQLException {
    return ds.getConnection();
  }

  /* (non-Javadoc)
   * @see com.quasavio.kanaha.datacentermodel.inprocess.DatabaseFlavour#closeConnection(java.sql.Connection)
   */
  public void closeConnection(Connection conn) throws SQLException {
    // A null connection is a no-op. Rolling back first discards uncommitted work before closing,
    // and the finally block still closes the connection if rollback throws.
    if (conn != null) {
      try {
        conn.rollback();
      } finally {
        conn.close();
      }
    }
  }

  /* (non-Javadoc)
   * @see com.quasavio.kanaha.datacentermodel.inprocess.DatabaseFlavour#getDataSource()
   */
  public DataSource getDataSource() {
    return ds;
  }
  

}
