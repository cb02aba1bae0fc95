/*
 * Reads and writes audit rows of the credentials_pep_aud table, turning each row into a
 * UserCredentialsAudit and back, deleting rows by id or by age, and running filtered selects. Each
 * public finder calls a private twin with forUpdate set to false; the twin builds an anonymous
 * SqlSelectStatementTemplate that supplies the SQL parts, binds the parameters and maps each row
 * through newUserCredentialsAudit. Column order is shared by FIELDS, the row mapper, the INSERT
 * column list and bindUserCredentials, so all four must change together. Every select orders
 * newest first by audit_time, and the class keeps no state beyond the Connection each caller
 * passes in.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.UserCredentialsAudit;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class UserCredentialsAuditDAO {

    /**
     * Column list used by every select; the ucred alias is defined by the table string each
     * SqlStatement passes, and the positions 1 to 9 here are exactly what newUserCredentialsAudit
     * reads.
     */
    protected static final String FIELDS =
           " ucred.audit_id " +
           ",ucred.audit_time " +
           ",ucred.audit_username " +
           ",ucred.audit_business_context " +
           ",ucred.audit_operation_type_id " +
           ",ucred.id " +
           ",ucred.credentials_type_id " +
           ",ucred.pep_id " +
           ",ucred.search_key";

    /**
     * Reads by column position rather than name, so it relies on the order in FIELDS. JDBC getInt
     * gives 0 for a SQL NULL, so an empty id, type or pep column arrives as 0.
     */
    protected UserCredentialsAudit newUserCredentialsAudit(ResultSet rset) throws SQLException {
        UserCredentialsAudit newObject = new UserCredentialsAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setCredentialsTypeId(rset.getInt(7));
        newObject.setProtocolEndPointId(rset.getInt(8));
        newObject.setSearchKey(rset.getString(9));
        return newObject;
    }

    /**
     * Binds positions 1 to 9 in the same order as the INSERT column list. The audit id comes in as
     * its own argument because insert may have drawn it from the sequence, and the value's own
     * audit id is not read here.
     */
    protected void bindUserCredentials(PreparedStatement stmt, int auditId, UserCredentialsAudit value)
                                            throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getCredentialsTypeId());
        stmt.setInt(8, value.getProtocolEndPointId());
        stmt.setString(9, value.getSearchKey());
    }

    /**
     * Returns the audit id that was actually written. A value with audit id 42 is stored and
     * returned as 42; 0 also counts as given; only a negative id such as -1 takes the next
     * sequence number. The value object is not given the new id, so callers must use the return
     * value.
     */
    public int insert(Connection conn, final UserCredentialsAudit value) throws SQLException {
        // keep a given audit id, otherwise take the next one from the sequence
        final int auditId = value.getAuditId() >= 0? value.getAuditId():
                       DatabaseHelper.getNextId(conn, "sq_audit_id");

        // The anonymous template supplies the statement text and its binding, and update() runs
        // it; auditId and value are final so the inner class can capture them.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " INSERT INTO credentials_pep_aud (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    id," +
                    "    credentials_type_id," +
                    "    pep_id," +
                    "    search_key" +
                    " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindUserCredentials(stmt, auditId, value);
            }

         }.update();

        // Reached only when update() returned without throwing.
        return auditId;
    }

   /**
    * Removes every row whose audit_id equals the argument.
    */
   public void delete(Connection conn, final int auditId) throws SQLException {


        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " DELETE FROM credentials_pep_aud" +
                    " WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
              stmt.setInt(1, auditId);
            }

         }.update();
    }

   /**
    * Purges old audit rows; the bound is inclusive, so with endTime 12:00 a row stamped exactly
    * 12:00 is deleted along with all earlier ones.
    */
   public void obsolete(Connection conn, final Date endTime) throws SQLException {


        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " DELETE FROM credentials_pep_aud" +
                    " WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
              SqlStatementHelper.setDate(stmt, 1, endTime);
            }

         }.update();
    }


   /**
    * A null where clause leaves the select unfiltered, so every row comes back, newest first. The
    * forUpdate flag goes straight to select; the only caller shown passes false.
    */
   private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {


        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
            			FIELDS,
            			"credentials_pep_aud ucred",
                        null,
                        "ucred.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
               return newUserCredentialsAudit(rset);
            }

         }.select(forUpdate);
    }

   /**
    * Plain read of the whole table with no row locking.
    */
   public Collection findAll(Connection conn) throws SQLException {
      return findAll(conn, false);
   }


   /**
    * Uses selectOne and casts its Object result, since the template's mapper is untyped; the ORDER
    * BY only matters if more than one row shares the id.
    */
   private UserCredentialsAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
                                             throws SQLException {
        return (UserCredentialsAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
            			FIELDS,
            			"credentials_pep_aud ucred",
                        "ucred.audit_id = ?",
                        "ucred.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
               stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
               return newUserCredentialsAudit(rset);
            }

         }.selectOne(forUpdate);
    }

   /**
    * Plain read by audit id with no row locking.
    */
   public UserCredentialsAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
      return findByAuditId(conn, false, auditId);
   }

  /**
   * Both ends are inclusive: with startTime 10:00 and endTime 12:00, rows stamped exactly 10:00
   * and 12:00 are returned. If startTime is later than endTime no row can match both tests, so the
   * result is empty.
   */
  private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {


        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
            			FIELDS,
            			"credentials_pep_aud ucred",
                        "ucred.audit_time >= ? AND ucred.audit_time <= ?",
                        "ucred.audit_time DESC");
            }

            // Placeholder 1 is the lower bound and 2 the upper, matching the order in the where
            // clause.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
              SqlStatementHelper.setDate(stmt, 1, startTime);
              SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
               return newUserCredentialsAudit(rset);
            }

         }.select(forUpdate);
    }


   /**
    * Plain read of a closed time window with no row locking.
    */
   public Collection findByTime(Connection conn, final Date startTime,
                                                       final Date endTime) throws SQLException {
      return findByTime(conn, false, startTime, endTime);
   }

  /**
   * One-sided inclusive bound: every row at or after startTime, newest first.
   */
  private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {


        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
            			FIELDS,
            			"credentials_pep_aud ucred",
                        "ucred.audit_time >= ?",
                        "ucred.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
              SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
               return newUserCredentialsAudit(rset);
            }

         }.select(forUpdate);
    }


   /**
    * Plain read from a start time onward with no row locking.
    */
   public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
      return findByStartTime(conn, false, startTime);
   }

  /**
   * One-sided inclusive bound: every row at or before endTime, the same rows obsolete would delete
   * for that time.
   */
  private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {


        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
            			FIELDS,
            			"credentials_pep_aud ucred",
                        "ucred.audit_time <= ?",
                        "ucred.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
              SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
               return newUserCredentialsAudit(rset);
            }

         }.select(forUpdate);
    }


   /**
    * Plain read up to an end time with no row locking.
    */
   public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
      return findByEndTime(conn, false, endTime);
   }

  /**
   * Exact string equality on the username; in SQL a null parameter compared with = matches no row.
   */
  private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {


        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
            			FIELDS,
            			"credentials_pep_aud ucred",
                        "ucred.audit_username = ?",
                        "ucred.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
              stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
               return newUserCredentialsAudit(rset);
            }

         }.select(forUpdate);
    }


   /**
    * Plain read for one username with no row locking.
    */
   public Collection findByUserName(Connection conn, final String username) throws SQLException {
      return findByUserName(conn, false, username);
   }



  /**
   * Combines the username match with the inclusive time window; all three conditions must hold.
   */
  private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {


        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
            			FIELDS,
            			"credentials_pep_aud ucred",
                        "ucred.audit_username = ? AND ucred.audit_time >= ? AND ucred.audit_time <= ?",
                        "ucred.audit_time DESC");
            }

            // Bind order must follow the placeholders: username first, then the lower and upper
            // time bounds.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	stmt.setString(1, username);
            	SqlStatementHelper.setDate(stmt, 2, startTime);
            	SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
               return newUserCredentialsAudit(rset);
            }

         }.select(forUpdate);
    }


   /**
    * Plain read for one user within a time window with no row locking.
    */
   public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
      return findByUserNameAndTime(conn, false, username, startTime, endTime);
   }

}
