/*
 * Reads and writes rows of the monitoring_application_aud table as MonitoringApplicationAudit
 * objects over a caller-supplied JDBC connection. Each operation creates an anonymous
 * SqlUpdateStatementTemplate or SqlSelectStatementTemplate subclass that supplies the SQL and
 * binds the parameters, then runs it. Every select uses the shared FIELDS list, whose column order
 * must match the positional reads in newMonitoringApplicationAudit. The insert column list must
 * likewise match the indexes used in bindMonitoringApplication. Each public finder calls a private
 * overload with forUpdate set to false, and every select orders rows by audit_time newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.MonitoringApplicationAudit;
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

public class MonitoringApplicationAuditDAO {

    /**
     * Column order here is a positional contract with newMonitoringApplicationAudit, so column 6,
     * monitor_app_id, is read by index 6. A new column must be appended here and read at the next
     * index. The "ma" prefix must match the alias given to the table in every SqlStatement below.
     */
    protected static final String FIELDS = " ma.audit_id "
        + ",ma.audit_time "
        + ",ma.audit_username "
        + ",ma.audit_business_context "
        + ",ma.audit_operation_type_id "
        + ",ma.monitor_app_id "
        + ",ma.description "
        + ",ma.version "
        + ",ma.vendor "
        + ",ma.app_host_server_id";

    

    /**
     * Maps the result set's current row without moving the cursor, so the template is expected to
     * position it first. Reads are by 1-based index in FIELDS order. Plain getInt yields 0 for an
     * SQL NULL, while app_host_server_id alone is read through SqlStatementHelper.getInteger.
     */
    protected MonitoringApplicationAudit newMonitoringApplicationAudit(ResultSet rset) throws SQLException {
        MonitoringApplicationAudit newObject = new MonitoringApplicationAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        // monitor_app_id goes into the id property, not auditId. The audit row's own key is column
        // 1.
        newObject.setId(rset.getInt(6));
        newObject.setDescription(rset.getString(7));
        newObject.setVersion(rset.getString(8));
        newObject.setVendor(rset.getString(9));
        newObject.setAppHostServerId(SqlStatementHelper.getInteger(rset, 10));
        

        return newObject;
    }

    /**
     * Fills the ten INSERT placeholders in the order of the INSERT column list. auditId is passed
     * separately rather than taken from value because insert may have just drawn it from the
     * sequence, and value still holds the old, negative id.
     */
    protected void bindMonitoringApplication(PreparedStatement stmt, int auditId, MonitoringApplicationAudit value) throws SQLException {
        stmt.setInt(1,auditId);
        SqlStatementHelper.setDate(stmt,2,value.getAuditTime());
        stmt.setString(3,value.getAuditUsername());
        stmt.setString(4,value.getAuditBusinessContext());
        stmt.setInt(5,value.getAuditOperationTypeId());
        // Writes the monitor_app_id column from the id property, mirroring how the row is read
        // back.
        stmt.setInt(6,value.getId());
       stmt.setString(7,value.getDescription());
       stmt.setString(8,value.getVersion());
       stmt.setString(9,value.getVendor());
       SqlStatementHelper.setInteger(stmt,10,value.getAppHostServerId());
    
    }

    public int insert(Connection conn, final MonitoringApplicationAudit value) throws SQLException {

        // A negative audit id means none has been assigned yet. For example, -1 draws the next
        // number from sq_audit_id through DatabaseHelper.getNextId, while 0 or 42 is stored
        // exactly as given. The variable is final so the anonymous template can capture it.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        // The template takes the statement text from getSql and the values from bindParams.
        // update() executes the insert on conn before the id is returned.
        new SqlUpdateStatementTemplate(conn) {
          
            protected String getSql() {
                return 
                " INSERT INTO monitoring_application_aud ("
                + "    audit_id,"
                + "    audit_time,"
                + "    audit_username,"
                + "    audit_business_context,"
                + "    audit_operation_type_id,"
                + "    monitor_app_id,"
                + "    description,"
                + "    version,"
                + "    vendor,"
                + "    app_host_server_id"
                + " ) VALUES ("
                + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindMonitoringApplication(stmt,auditId,value);
            }

       }.update();

       // Returns the id that was stored. When the id was generated, this differs from
       // value.getAuditId(), which this method does not update.
       return auditId;
    }
    
    /**
     * Removes the single row with this audit_id. If no row matches, nothing changes and this code
     * raises no error.
     */
    public void delete(Connection conn,final int auditId) throws SQLException {
         new SqlUpdateStatementTemplate(conn) {
              protected String getSql() {
                  return new String(
                    " DELETE FROM monitoring_application_aud"
                    + " WHERE"
                    + " audit_id = ?"
                    );
                }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
         }.update();
    }

    /**
     * Deletes every audit row whose audit_time is at or before endTime, with the boundary
     * included. A row stamped exactly at endTime is therefore removed too.
     */
    public void obsolete(Connection conn,final Date endTime) throws SQLException {
         new SqlUpdateStatementTemplate(conn) {
              protected String getSql() {
                  return new String(
                    " DELETE FROM monitoring_application_aud"
                    + " WHERE"
                    + " audit_time <= ?"
                    );
                }

           protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setDate(stmt,1,endTime);
                }
         }.update();
    }
    
    /**
     * A null where clause selects every row in the table, newest first. forUpdate is passed
     * straight to select().
     */
    private Collection findAll(Connection conn ,boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            // The table alias "ma" given here is the one the FIELDS columns refer to.
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,"monitoring_application_aud ma", null, "ma.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonitoringApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }
    
    /**
     * Looks up one row by its audit_id. selectOne returns an Object, which is cast back to the
     * audit type.
     */
    private MonitoringApplicationAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (MonitoringApplicationAudit)  new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,"monitoring_application_aud ma", "ma.audit_id = ?", "ma.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1,auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonitoringApplicationAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Always reads without the forUpdate flag.
     */
    public MonitoringApplicationAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * The time range is inclusive at both ends. If startTime is later than endTime, no row can
     * satisfy both conditions and the collection has no entries.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,"monitoring_application_aud ma", "ma.audit_time >= ? AND ma.audit_time <= ?", "ma.audit_time DESC");
            }

            // Placeholder 1 is the lower bound and placeholder 2 the upper bound, matching the
            // order of the conditions in the where clause.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt,1,startTime);
                SqlStatementHelper.setDate(stmt,2,endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonitoringApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range: returns rows stamped at or after startTime, including startTime itself.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,"monitoring_application_aud ma", "ma.audit_time >= ?", "ma.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt,1,startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonitoringApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime ) throws SQLException {
        return findByStartTime(conn, false, startTime );
    }

    /**
     * Open-ended range: returns rows stamped at or before endTime. This is the same condition that
     * obsolete uses to delete rows.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,"monitoring_application_aud ma", "ma.audit_time <= ?", "ma.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt,1,endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonitoringApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime ) throws SQLException {
        return findByEndTime(conn, false, endTime );
    }

    /**
     * Matches the username by exact equality. Under SQL semantics, a null username bound to "= ?"
     * matches no row.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,"monitoring_application_aud ma", "ma.audit_username = ?", "ma.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1,username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonitoringApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username filter with the inclusive time range. The bind indexes must follow the
     * where clause: username first, then start, then end.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,"monitoring_application_aud ma", "ma.audit_username = ? AND ma.audit_time >= ? AND ma.audit_time <= ?", "ma.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1,username);
                SqlStatementHelper.setDate(stmt,2,startTime);
                SqlStatementHelper.setDate(stmt,3,endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonitoringApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

    /**
     * dcmObjectId is compared with monitor_app_id, which is the value read into each result's id
     * property rather than its auditId.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,"monitoring_application_aud ma", "ma.monitor_app_id = ?", "ma.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1,dcmObjectId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonitoringApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

    /**
     * Same filter as findByDcmObjectID, narrowed to the inclusive range from startTime to endTime.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,"monitoring_application_aud ma", "ma.monitor_app_id = ? AND ma.audit_time >= ? AND ma.audit_time <= ?", "ma.audit_time DESC");
            }

            // The indexes follow the where clause: the monitor_app_id value, then the lower and
            // upper time bounds.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1,dcmObjectId);
                SqlStatementHelper.setDate(stmt,2,startTime);
                SqlStatementHelper.setDate(stmt,3,endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonitoringApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }

    /**
     * The narrowest filter: monitored application, username and inclusive time range must all
     * match.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,"monitoring_application_aud ma", "ma.monitor_app_id = ? AND ma.audit_username = ? AND ma.audit_time >= ? AND ma.audit_time <= ?", "ma.audit_time DESC");
            }

            // Four placeholders in where-clause order. Reordering the conditions without
            // reordering these bindings would compare the wrong values.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1,dcmObjectId);
                stmt.setString(2,username);
                SqlStatementHelper.setDate(stmt,3,startTime);
                SqlStatementHelper.setDate(stmt,4,endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonitoringApplicationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Like the other public finders, it delegates with forUpdate set to false.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }
    
}
