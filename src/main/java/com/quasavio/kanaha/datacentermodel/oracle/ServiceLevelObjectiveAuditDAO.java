/*
 * Reads and writes rows of the service_level_objective_aud audit table over a JDBC Connection that
 * the caller passes in, and keeps no state between calls. Each operation builds an anonymous
 * SqlUpdateStatementTemplate or SqlSelectStatementTemplate subclass that supplies the SQL, binds
 * its parameters and, for reads, maps each row; the template then runs it. Every read selects
 * FIELDS and maps rows with newServiceLevelObjectiveAudit, while insert binds through
 * bindServiceLevelObjective, so all three depend on the same ten-column order. Each public finder
 * calls a private overload with lock set to false, and every query sorts by audit_time descending.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ServiceLevelObjectiveAudit;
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

public class ServiceLevelObjectiveAuditDAO {

    /**
     * Column order is a contract: newServiceLevelObjectiveAudit reads these columns by position 1
     * to 10 in exactly this order, so adding, removing or reordering a column here needs the same
     * change there.
     */
    protected static final String FIELDS = " slo.audit_id "
            +",slo.audit_time "
            +",slo.audit_username "
            +",slo.audit_business_context "
            +",slo.audit_operation_type_id "
            +",slo.slo_id "
            +",slo.slo_type_id "
            +",slo.sla_id "
            +",slo.cluster_id "
            +",slo.value";

    /**
     * Builds one audit entry from the current row by position, not by column name, so it is only
     * correct for a select list equal to FIELDS. Plain getInt and getDouble return 0 for SQL NULL,
     * so a missing value in those columns comes back as 0.
     */
    protected ServiceLevelObjectiveAudit newServiceLevelObjectiveAudit (ResultSet rset) throws SQLException {
        ServiceLevelObjectiveAudit newObject = new ServiceLevelObjectiveAudit();
        // Pre-incrementing from 0 gives the 1-based indexes JDBC expects: the first ++idx is 1 for
        // audit_id and the tenth is 10 for value.
        int idx = 0;
        newObject.setAuditId(rset.getInt(++idx));
        newObject.setAuditTime(rset.getTimestamp(++idx));
        newObject.setAuditUsername(rset.getString(++idx));
        newObject.setAuditBusinessContext(rset.getString(++idx));
        newObject.setAuditOperationTypeId(rset.getInt(++idx));
        newObject.setId(rset.getInt(++idx));
        newObject.setTypeId(rset.getInt(++idx));
        newObject.setSlaId(rset.getInt(++idx));
        // Unlike the other int columns, cluster_id is read through the helper rather than
        // rset.getInt.
        newObject.setClusterId(SqlStatementHelper.getInteger(rset, ++idx));
        newObject.setValue(rset.getDouble(++idx));

        return newObject;
    }

    /**
     * Fills the ten placeholders of the INSERT in insert, in its column order. The audit id comes
     * in as a separate argument because insert may have taken it from the sequence, and
     * value.getAuditId() is not read here.
     */
    protected void bindServiceLevelObjective (PreparedStatement stmt, int auditId, ServiceLevelObjectiveAudit value) throws SQLException {
        int idx = 0;
        stmt.setInt(++idx, auditId);
        SqlStatementHelper.setDate(stmt, ++idx, value.getAuditTime());
        stmt.setString(++idx, value.getAuditUsername());
        stmt.setString(++idx, value.getAuditBusinessContext());
        stmt.setInt(++idx, value.getAuditOperationTypeId());
        stmt.setInt(++idx, value.getId());
        stmt.setInt(++idx, value.getTypeId());
        stmt.setInt(++idx, value.getSlaId());
        // cluster_id is bound through the helper, matching how newServiceLevelObjectiveAudit reads
        // it back.
        SqlStatementHelper.setInteger(stmt, ++idx, value.getClusterId());
        stmt.setDouble(++idx, value.getValue());
    }

    /**
     * Returns the audit id that was written. An id of 0 or more on value is used as it is; a
     * negative id makes the code draw the next number from the sq_audit_id sequence. For example,
     * -1 yields the next sequence value, while 42 inserts 42. value itself is not updated, so the
     * caller must use the return value to learn a generated id.
     */
    public int insert (final Connection conn, final ServiceLevelObjectiveAudit value) throws SQLException {
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // The anonymous subclass reads auditId and value from the enclosing method, which is why
        // both are final.
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                // Keep this column list and the number of placeholders in step with the binding
                // order in bindServiceLevelObjective.
                return " INSERT INTO service_level_objective_aud ("
                +"    audit_id"
                +",    audit_time"
                +",    audit_username"
                +",    audit_business_context"
                +",    audit_operation_type_id"
                +",    slo_id"
                +",    slo_type_id"
                +",    sla_id"
                +",    cluster_id"
                +",    value"
                +" ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindServiceLevelObjective(stmt, auditId, value);
            }
        }.update(); // service_level_objective_aud

        return auditId;
    }

    /**
     * Deletes the entry whose audit_id equals the given id. auditId is final so the anonymous
     * template can bind it.
     */
    public void delete (Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM service_level_objective_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int idx = 0;
                stmt.setInt(++idx, auditId);
            }
        }.update(); // delete service_level_objective_aud
    }
    
    /**
     * Deletes every entry whose audit_time is at or before endTime, bound inclusively. This uses
     * the same condition as findByEndTime, so the rows that finder would return for the same date
     * are the rows removed here.
     */
    public void obsolete (Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM service_level_objective_aud WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int idx = 0;
                SqlStatementHelper.setDate(stmt, ++idx, endTime);
            }
        }.update(); // delete service_level_objective_aud
    }

    /**
     * Passing null as the condition selects every row of the table, newest first. The lock flag is
     * passed on to the template's select unchanged.
     */
    private Collection findAll (Connection conn, boolean lock) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                     FIELDS
                    ,"service_level_objective_aud slo"
                    ,null
                    ,"slo.audit_time DESC"
                );
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServiceLevelObjectiveAudit(rset);
            }
        }.select(lock);
    }

    /**
     * Unlocked read of all audit entries.
     */
    public Collection findAll (Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Uses selectOne because audit_id identifies a single entry, and casts the template's result
     * back to the entry type.
     */
    private ServiceLevelObjectiveAudit findByAuditId (Connection conn, boolean lock, final int auditId) throws SQLException {
        return (ServiceLevelObjectiveAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                     FIELDS
                    ,"service_level_objective_aud slo"
                    ,"slo.audit_id = ?"
                    ,"slo.audit_time DESC"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int idx = 0;
                stmt.setInt(++idx, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServiceLevelObjectiveAudit(rset);
            }
        }.selectOne(lock);
    }

    /**
     * Unlocked lookup of one entry by its audit id.
     */
    public ServiceLevelObjectiveAudit findByAuditId (Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both ends of the range are inclusive. For example, a range from 10:00 to 12:00 returns
     * entries stamped exactly 10:00 and exactly 12:00. A start later than the end matches no rows.
     */
    private Collection findByTime (Connection conn, boolean lock, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                     FIELDS
                    ,"service_level_objective_aud slo"
                    ,"slo.audit_time >= ? AND slo.audit_time <= ?"
                    ,"slo.audit_time DESC"
                );
            }

            // Binding order follows the placeholders in the condition: startTime first, then
            // endTime.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int idx = 0;
                SqlStatementHelper.setDate(stmt, ++idx, startTime);
                SqlStatementHelper.setDate(stmt, ++idx, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServiceLevelObjectiveAudit(rset);
            }
        }.select(lock);
    }

    public Collection findByTime (Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }
    /**
     * Open-ended range: entries at or after startTime, newest first.
     */
    private Collection findByStartTime (Connection conn, boolean lock, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                     FIELDS
                    ,"service_level_objective_aud slo"
                    ,"slo.audit_time >= ?"
                    ,"slo.audit_time DESC"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int idx = 0;
                SqlStatementHelper.setDate(stmt, ++idx, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServiceLevelObjectiveAudit(rset);
            }
        }.select(lock);    
    }

    public Collection findByStartTime (Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }
    /**
     * Entries at or before endTime, newest first. This is the same set that obsolete deletes for
     * the same date.
     */
    private Collection findByEndTime (Connection conn, boolean lock, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                     FIELDS
                    ,"service_level_objective_aud slo"
                    ,"slo.audit_time <= ?"
                    ,"slo.audit_time DESC"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int idx = 0;
                SqlStatementHelper.setDate(stmt, ++idx, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServiceLevelObjectiveAudit(rset);
            }
        }.select(lock); 
    }

    public Collection findByEndTime (Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }
    /**
     * Matches audit_username exactly, using plain SQL equality.
     */
    private Collection findByUserName (Connection conn, boolean lock, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                     FIELDS
                    ,"service_level_objective_aud slo"
                    ,"slo.audit_username = ?"
                    ,"slo.audit_time DESC"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int idx = 0;
                stmt.setString(++idx, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServiceLevelObjectiveAudit(rset);
            }
        }.select(lock);
    }

    public Collection findByUserName (Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }
 /**
  * Combines the username match with the inclusive time range of findByTime.
  */
 private Collection findByUserNameAndTime (Connection conn, boolean lock, final String username, 
            final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                     FIELDS
                    ,"service_level_objective_aud slo"
                    ,"slo.audit_username = ? AND slo.audit_time >= ? AND slo.audit_time <= ?"
                    ,"slo.audit_time DESC"
                );
            }

            // Three placeholders bound in condition order: username, then startTime, then endTime.
            // Swapping them would compare the wrong values.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int idx = 0;
                stmt.setString(++idx, username);
                SqlStatementHelper.setDate(stmt, ++idx, startTime);
                SqlStatementHelper.setDate(stmt, ++idx, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServiceLevelObjectiveAudit(rset);
            }
        }.select(lock);    
    }

    /**
     * Unlocked read of one user's entries within the inclusive time range.
     */
    public Collection findByUserNameAndTime (Connection conn, final String username, 
            final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
