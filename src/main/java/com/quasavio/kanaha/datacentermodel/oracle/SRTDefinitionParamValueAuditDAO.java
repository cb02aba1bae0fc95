/*
 * Reads and writes rows of the srt_definition_param_value_aud table, each recording one change to
 * a parameter value together with who made it, when, and the operation type. Every query selects
 * the FIELDS column list and turns each row into an SRTDefinitionParamValueAudit through
 * newSRTDefinitionParamValueAudit, which reads columns by position, so the two must stay in the
 * same order. Writes go through anonymous SqlUpdateStatementTemplate subclasses that supply the
 * SQL and bind the parameters. Reads use SqlSelectStatementTemplate in the same way and sort rows
 * newest first by audit_time. Each public finder delegates to a private variant and passes false
 * for forUpdate.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SRTDefinitionParamValueAudit;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

public class SRTDefinitionParamValueAuditDAO {
  /**
   * Column list shared by every select here, qualified with the sdpv alias that each query gives
   * the table; its order fixes the indices 1 to 9 used when reading a row, so adding or reordering
   * a column means updating newSRTDefinitionParamValueAudit as well.
   */
  protected static final String FIELDS =
    " sdpv.audit_id " +
    ",sdpv.audit_time " +
    ",sdpv.audit_username " +
    ",sdpv.audit_business_context " +
    ",sdpv.audit_operation_type_id " +
    ",sdpv.srt_definition_param_value_id " +
    ",sdpv.value " +
    ",sdpv.is_default " +
    ",sdpv.srt_definition_param_id" +
    "";


      /**
       * Creates a SRTDefinitionParamValueAudit object from the current result set row.
       */
      protected SRTDefinitionParamValueAudit newSRTDefinitionParamValueAudit(ResultSet rset)
          throws SQLException {
        SRTDefinitionParamValueAudit newObject = new SRTDefinitionParamValueAudit();

        // Indices follow FIELDS: 1 is audit_id, 5 the operation type, 6 the audited value's own
        // srt_definition_param_value_id and 9 srt_definition_param_id.
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setValue(rset.getString(7));
        // The last two columns go through SqlStatementHelper instead of the plain ResultSet
        // getters used for the others.
        newObject.setDefaultValue(SqlStatementHelper.getBoolean(rset, 8));
        newObject.setSrtDefinitionParamId(SqlStatementHelper.getInteger(rset, 9));

        return newObject;
      }

      /**
       * Binds the nine placeholders of the INSERT in insert, in the order of its column list. The
       * audit_id placeholder takes the auditId argument instead of value.getAuditId(), so an id
       * drawn from the sequence is written even though the object still holds a negative one.
       */
      protected void bindSRTDefinitionParamValue(PreparedStatement stmt, int auditId, SRTDefinitionParamValueAudit value)
          throws SQLException {

        stmt.setInt(1, auditId);
        // audit_time is bound with SqlStatementHelper.setDate, the same helper the time-range
        // queries use for their bounds.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        // Position 6 is the id of the parameter value being audited, not the audit id.
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getValue());
        SqlStatementHelper.setBoolean(stmt, 8, value.isDefaultValue());
        SqlStatementHelper.setInteger(stmt, 9, value.getSrtDefinitionParamId());
      }


      /**
       * This method will insert the object put can also be used to set the
       * audit_id to a desired value. If a value set below zero, the method will
       * set it to a value that it gets from the sq_audit_id sequence. In either
       * case the method will return the final audit_id.
       */
      public int insert(Connection conn, final SRTDefinitionParamValueAudit value)
          throws SQLException {
        // Ids of zero or more are kept as given; only a negative one draws the next value from
        // sq_audit_id, so zero is kept despite the comment above. For example getAuditId() of 0
        // stores audit_id 0, while -1 stores whatever the sequence hands out; the object itself is
        // never updated, so callers need the returned id.
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper
            .getNextId(conn, "sq_audit_id");

        new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return " INSERT INTO srt_definition_param_value_aud ( " +
                "   audit_id, " +
                "   audit_time, " +
                "   audit_username, " +
                "   audit_business_context, " +
                "   audit_operation_type_id, " +
                "   srt_definition_param_value_id, " +
                "   value, " +
                "   is_default, " +
                "   srt_definition_param_id " +
                ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }
          // Reads auditId and value from the enclosing method, which is why both are declared
          // final there.
          protected void bindParams(PreparedStatement stmt) throws SQLException {
            bindSRTDefinitionParamValue(stmt, auditId, value);
          }
        }.update();

        return auditId;
      }


      /**
       * Delete RDO object by physical auditId
       */
      public void delete(Connection conn, final int auditId) throws SQLException {
        // Removes only the audit rows whose audit_id equals auditId; the live
        // srt_definition_param_value row is not touched.
        new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return " DELETE FROM srt_definition_param_value_aud WHERE audit_id = ?";
          }

          protected void bindParams(PreparedStatement stmt) throws SQLException {
            stmt.setInt(1, auditId);
          }
        }.update();
      }


      /**
       * Delete RDO object by audit time
       */
      public void obsolete(Connection conn, final java.util.Date endTime) throws SQLException {
        // Purges audit history up to a cut-off; the comparison is inclusive, so a row stamped
        // exactly at endTime is deleted too, while later rows remain.
        new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return " DELETE FROM srt_definition_param_value_aud WHERE audit_time <= ?";
          }

          protected void bindParams(PreparedStatement stmt) throws SQLException {
            SqlStatementHelper.setDate(stmt, 1, endTime);
          }
        }.update();
      }

      /**
       * Returns every audit row, newest first; the null where argument means no filter and nothing
       * to bind, which is why this template overrides no bindParams.
       */
      private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
          protected SqlStatement getSql() {
            return new SqlStatement(FIELDS, "srt_definition_param_value_aud sdpv", null, "sdpv.audit_time DESC");
          }
          protected Object getValueObject(ResultSet rset) throws SQLException {
            return newSRTDefinitionParamValueAudit(rset);
          }
        }.select(forUpdate);
      }

      public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
      }

      private SRTDefinitionParamValueAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
          throws SQLException {
        // The cast is needed because selectOne hands back the plain Object built by
        // getValueObject.
        return (SRTDefinitionParamValueAudit)
          new SqlSelectStatementTemplate(conn) {
              protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "srt_definition_param_value_aud sdpv",
                    "sdpv.audit_id = ?", "sdpv.audit_time DESC");
              }
              protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
              }
              protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionParamValueAudit(rset);
              }
            }.selectOne(forUpdate);
      }

      public SRTDefinitionParamValueAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
      }

      /**
       * Both bounds are inclusive: a startTime of 10:00 and an endTime of 11:00 return rows
       * stamped 10:00, 10:30 and 11:00, listed with 11:00 first because of the descending sort.
       */
      private Collection findByTime(Connection conn, boolean forUpdate, final java.util.Date startTime, final java.util.Date endTime)
          throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
          protected SqlStatement getSql() {
            return new SqlStatement(FIELDS, "srt_definition_param_value_aud sdpv", "sdpv.audit_time >= ? AND sdpv.audit_time <= ?", "sdpv.audit_time DESC");
          }

          protected void bindParams(PreparedStatement stmt) throws SQLException {
            SqlStatementHelper.setDate(stmt, 1, startTime);
            SqlStatementHelper.setDate(stmt, 2, endTime);
          }
          protected Object getValueObject(ResultSet rset) throws SQLException {
            return newSRTDefinitionParamValueAudit(rset);
          }
        }.select(forUpdate);
      }

      public Collection findByTime(Connection conn, final java.util.Date startTime, final java.util.Date endTime)
          throws SQLException {
        return findByTime(conn, false, startTime, endTime);
      }

      /**
       * Variant of findByTime with only an inclusive lower bound.
       */
      private Collection findByStartTime(Connection conn, boolean forUpdate, final java.util.Date startTime)
          throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
          protected SqlStatement getSql() {
            return new SqlStatement(FIELDS, "srt_definition_param_value_aud sdpv", "sdpv.audit_time >= ?", "sdpv.audit_time DESC");
          }

          protected void bindParams(PreparedStatement stmt) throws SQLException {
            SqlStatementHelper.setDate(stmt, 1, startTime);
          }
          protected Object getValueObject(ResultSet rset) throws SQLException {
            return newSRTDefinitionParamValueAudit(rset);
          }
        }.select(forUpdate);
      }

      public Collection findByStartTime(Connection conn, final java.util.Date startTime)
          throws SQLException {
        return findByStartTime(conn, false, startTime);
      }

      /**
       * Only an inclusive upper bound, so for the same endTime it matches exactly the rows that
       * obsolete would delete.
       */
      private Collection findByEndTime(Connection conn, boolean forUpdate, final java.util.Date endTime)
          throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
          protected SqlStatement getSql() {
            return new SqlStatement(FIELDS, "srt_definition_param_value_aud sdpv", "sdpv.audit_time <= ?", "sdpv.audit_time DESC");
          }

          protected void bindParams(PreparedStatement stmt) throws SQLException {
            SqlStatementHelper.setDate(stmt, 1, endTime);
          }
          protected Object getValueObject(ResultSet rset) throws SQLException {
            return newSRTDefinitionParamValueAudit(rset);
          }
        }.select(forUpdate);
      }

      public Collection findByEndTime(Connection conn, final java.util.Date endTime)
          throws SQLException {
        return findByEndTime(conn, false, endTime);
      }

      /**
       * Matches audit_username exactly, across all times, newest first.
       */
      private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
          throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
          protected SqlStatement getSql() {
            return new SqlStatement(
                FIELDS,
                "srt_definition_param_value_aud sdpv", "sdpv.audit_username = ?", "sdpv.audit_time DESC");
          }

          protected void bindParams(PreparedStatement stmt) throws SQLException {
            stmt.setString(1, username);
          }
          protected Object getValueObject(ResultSet rset) throws SQLException {
            return newSRTDefinitionParamValueAudit(rset);
          }
        }.select(forUpdate);
      }

      public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
      }

      /**
       * Combines the user filter with the inclusive time window; placeholders are bound in
       * where-clause order: username, then startTime, then endTime.
       */
      private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username,
          final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
          protected SqlStatement getSql() {
            return new SqlStatement(FIELDS, "srt_definition_param_value_aud sdpv", "sdpv.audit_username = ? AND sdpv.audit_time >= ? AND sdpv.audit_time <= ?", "sdpv.audit_time DESC");
          }

          protected void bindParams(PreparedStatement stmt) throws SQLException {
            stmt.setString(1, username);
            SqlStatementHelper.setDate(stmt, 2, startTime);
            SqlStatementHelper.setDate(stmt, 3, endTime);
          }
          protected Object getValueObject(ResultSet rset) throws SQLException {
            return newSRTDefinitionParamValueAudit(rset);
          }
        }.select(forUpdate);
      }

      public Collection findByUserNameAndTime(Connection conn, String username,
          final java.util.Date startTime, final java.util.Date endTime)
          throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
      }

}
