/*
 * Reads and writes rows of the compatible_app_protocol_aud table, each recording an audit event
 * (id, time, user, business context, operation type) for a pair of client and host protocol ids.
 * Every query uses the shared FIELDS column list under the alias cap, and
 * newCompatibleAppProtocolAudit turns each row into an object. The column order in FIELDS and the
 * read positions there must therefore stay aligned. Private finders pass a forUpdate flag to the
 * select template, and the public ones fix it to false. Writes cover a single insert, delete by
 * audit id, and bulk removal of entries up to a cutoff time.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.CompatibleAppProtocolAudit;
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

public class CompatibleAppProtocolAuditDAO {

    /**
     * Lists seven columns in the order newCompatibleAppProtocolAudit reads them, positions 1 to 7.
     */
    protected static final String FIELDS 
		= " " + "cap" + ".audit_id "
		+ ",cap.audit_time "
		+ ",cap.audit_username "
		+ ",cap.audit_business_context "
		+ ",cap.audit_operation_type_id "
		+ ",cap.client_protocol_id "
		+ ",cap.host_protocol_id";
    
    /**
     * Reads the audit time as a timestamp, so the time of day is kept along with the date.
     */
    protected CompatibleAppProtocolAudit newCompatibleAppProtocolAudit(ResultSet rset) throws SQLException {
        CompatibleAppProtocolAudit newObject = new CompatibleAppProtocolAudit();
        
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setClientAppProtocolID(rset.getInt(6));        
        newObject.setHostAppProtocolID(rset.getInt(7));        
        
        return newObject;
    }
    
    /**
     * Takes the audit id from the parameter rather than from value, so insert can bind an id drawn
     * from the sequence without changing the object. The other six values are taken from value as
     * they are, including its own audit time.
     */
    protected void bindCompatibleAppProtocol(PreparedStatement stmt, int auditId, CompatibleAppProtocolAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getClientAppProtocolID());
        stmt.setInt(7, value.getHostAppProtocolID());
    }
        
    public int insert(Connection conn, final CompatibleAppProtocolAudit value) throws SQLException {
        // Uses a non-negative audit id on the object as is; a negative one draws the next value
        // from sq_audit_id. For example, -1 is replaced by a fresh sequence number while 0 stays
        // 0. The object itself is not updated, so the returned id is how the caller learns the
        // stored key.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO compatible_app_protocol_aud ("
                		+ "    audit_id,"
                		+ "    audit_time,"
                		+ "    audit_username,"
                		+ "    audit_business_context,"
                		+ "    audit_operation_type_id,"
                		+ "    client_protocol_id,"
                		+ "    host_protocol_id"
                		+ " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindCompatibleAppProtocol(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }

    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM compatible_app_protocol_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }
    
    /**
     * Removes every audit row whose time is at or before endTime. The comparison is inclusive, so
     * a row stamped exactly at endTime is also deleted.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM compatible_app_protocol_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Passes null as the filter, so all rows are returned, newest first.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "compatible_app_protocol_aud " + "cap", null, "cap.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCompatibleAppProtocolAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }
    
    /**
     * Filters on the audit id and returns the matching object through selectOne, cast from the
     * template's Object result.
     */
    private CompatibleAppProtocolAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (CompatibleAppProtocolAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "compatible_app_protocol_aud " + "cap", "cap.audit_id = ?", "cap.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCompatibleAppProtocolAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public CompatibleAppProtocolAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }
    
    /**
     * Includes both bounds, so a row stamped exactly at startTime or endTime is returned.
     * Parameters are bound in the order the placeholders appear, and results come back newest
     * first.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "compatible_app_protocol_aud " + "cap",
                        "cap.audit_time >= ? AND cap.audit_time <= ?", "cap.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCompatibleAppProtocolAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }
    
    /**
     * Applies only the lower time bound, which is inclusive.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "compatible_app_protocol_aud " + "cap",
                        "cap.audit_time >= ?", "cap.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCompatibleAppProtocolAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }
    
    /**
     * Applies only the upper time bound, inclusive. This is the same condition obsolete deletes
     * by, so for the same endTime it selects the rows obsolete would remove.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "compatible_app_protocol_aud " + "cap",
                        "cap.audit_time <= ?", "cap.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCompatibleAppProtocolAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }
    
    /**
     * Matches the user name exactly with SQL equality, so a null name matches no row.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "compatible_app_protocol_aud " + "cap",
                		"cap.audit_username = ?", "cap.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCompatibleAppProtocolAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }
    
    /**
     * Binds the name first, then the start and end times, following the placeholder order; both
     * time bounds are inclusive.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username,
    		final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "compatible_app_protocol_aud " + "cap",
	                    "cap.audit_username = ? AND cap.audit_time >= ? AND cap.audit_time <= ?", "cap.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
	            stmt.setString(1, username);
	            SqlStatementHelper.setDate(stmt, 2, startTime);
	            SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newCompatibleAppProtocolAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByUserNameAndTime(Connection conn, final String username,
    		final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
    

}
