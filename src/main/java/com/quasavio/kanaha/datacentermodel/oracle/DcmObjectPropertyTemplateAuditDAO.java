/*
 * Keeps an audit trail of property-template records in the dcm_object_prop_templ_aud table: insert
 * adds one audit row, delete and obsolete remove rows, and the finders read rows back filtered by
 * audit id, user name, time range or nothing at all. Every finder selects the shared FIELDS list
 * and maps rows through newDcmObjectPropertyTemplateAudit, while insert binds through
 * bindDcmObjectPropertyTemplate, so FIELDS, the mapper's indices, the INSERT column list and the
 * bind order must stay in step. Each public finder delegates to a private overload with forUpdate
 * fixed to false, and every finder returning a Collection orders it newest audit_time first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DcmObjectPropertyTemplateAudit;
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

public class DcmObjectPropertyTemplateAuditDAO {

    
    /**
     * Nine columns in a fixed order: five audit columns, then the template's id, name, description
     * and device model id; position n here is read as column n by the mapper.
     */
    protected static final String FIELDS =
          " dcmopt.audit_id "
        + ",dcmopt.audit_time "
        + ",dcmopt.audit_username "
        + ",dcmopt.audit_business_context "
        + ",dcmopt.audit_operation_type_id "
        + ",dcmopt.dcm_object_prop_templ_id "
        + ",dcmopt.name "
        + ",dcmopt.description "
        + ",dcmopt.device_model_id";

    
    /**
     * Reads by position, so column 6 (dcm_object_prop_templ_id) becomes the object's id; the
     * device model id goes through SqlStatementHelper.getInteger rather than getInt like the other
     * integer columns.
     */
    protected DcmObjectPropertyTemplateAudit newDcmObjectPropertyTemplateAudit(ResultSet rset) throws SQLException {
        DcmObjectPropertyTemplateAudit newObject = 
            new DcmObjectPropertyTemplateAudit();
        
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setName(rset.getString(7));
        newObject.setDescription(rset.getString(8));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 9));
        return newObject;
    }

    
    /**
     * The auditId argument, not value.getAuditId(), is bound first, which lets insert store a
     * sequence-generated id without changing value; the nine parameters follow the INSERT column
     * list one for one.
     */
    protected void bindDcmObjectPropertyTemplate(PreparedStatement stmt, int auditId, DcmObjectPropertyTemplateAudit value) throws SQLException {
        int idx = 1;
        stmt.setInt(idx++,auditId);
        SqlStatementHelper.setDate(stmt, idx++, value.getAuditTime());
        stmt.setString(idx++,value.getAuditUsername());
        stmt.setString(idx++,value.getAuditBusinessContext());
        stmt.setInt(idx++,value.getAuditOperationTypeId());
        
        stmt.setInt(idx++,value.getId());
        stmt.setString(idx++,value.getName());
        stmt.setString(idx++,value.getDescription());
        SqlStatementHelper.setInteger(stmt, idx++, value.getDeviceModelId());
        return;
    }

    
    public int insert(Connection conn, final DcmObjectPropertyTemplateAudit value) throws SQLException {
        // a negative audit id means a new one is taken from the sequence
        final int auditId=(value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id"));
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO "
                    + "dcm_object_prop_templ_aud "
                    + "( "
                    + "   audit_id"
                    + ",    audit_time"
                    + ",    audit_username"
                    + ",    audit_business_context"
                    + ",    audit_operation_type_id"
                    + ",    dcm_object_prop_templ_id"
                    + ",    name"
                    + ",    description"
                    + ",    device_model_id"
                    + " ) " 
                    + "VALUES "
                    + "("
                    + " ?, ?, ?, ?, ?, ?, ?, ?, ?"
                    +")";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindDcmObjectPropertyTemplate(stmt, auditId, value);
            }
        }.update();
        // The id actually stored is returned, since value still holds the audit id it came with,
        // possibly negative.
        return auditId;
    }

    
    /**
     * Removes the audit row with this audit id; an id that matches no row deletes nothing.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM "
                    + "dcm_object_prop_templ_aud "
                    + "WHERE "
                    + "audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1,auditId);
            }
        }.update();
    }

    
    /**
     * Removes every audit row stamped at or before endTime, including rows exactly at endTime;
     * there is no lower bound, so all older history goes with it.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM "
                    + "dcm_object_prop_templ_aud "
                    + "WHERE "
                    + "audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    
    /**
     * Has no WHERE clause and no bindParams override, so it returns every audit row, newest first.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
        throws SQLException {
        return 
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement (
                         FIELDS
                        ,"dcm_object_prop_templ_aud dcmopt"
                        ,null
                        ,"dcmopt.audit_time DESC"
                        );
                }
    
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newDcmObjectPropertyTemplateAudit(rset);
                }
            }.select(forUpdate);
    }

    
    public Collection findAll(Connection conn) 
        throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Matches on audit_id and goes through selectOne rather than select, so a single object comes
     * back instead of a Collection.
     */
    private DcmObjectPropertyTemplateAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
        throws SQLException {
        return (DcmObjectPropertyTemplateAudit)
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement (
                         FIELDS
                        ,"dcm_object_prop_templ_aud dcmopt"
                        ,"dcmopt.audit_id = ?"
                        ,"dcmopt.audit_time DESC"
                        );
                }
    
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1,auditId);
                }
    
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newDcmObjectPropertyTemplateAudit(rset);
                }
            }.selectOne(forUpdate);
    }

    
    public DcmObjectPropertyTemplateAudit findByAuditId(Connection conn, int auditId)
        throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive; for example, start 10:00 and end 11:00 returns rows stamped
     * 10:00, 10:30 and 11:00, while a start later than the end matches no rows.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
        throws SQLException {
        return 
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement (
                         FIELDS
                        ,"dcm_object_prop_templ_aud dcmopt"
                        ,"dcmopt.audit_time >= ? AND dcmopt.audit_time <= ?"
                        ,"dcmopt.audit_time DESC"
                        );
                }
    
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setDate(stmt, 1, startTime);
                    SqlStatementHelper.setDate(stmt, 2, endTime);
                }
    
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newDcmObjectPropertyTemplateAudit(rset);
                }
            }.select(forUpdate);
    }

    
    public Collection findByTime(Connection conn, Date startTime, Date endTime)
        throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Only an inclusive lower bound; the same filter as findByTime without the end time.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
        throws SQLException {
        return
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement (
                         FIELDS
                        ,"dcm_object_prop_templ_aud dcmopt"
                        ,"dcmopt.audit_time >= ?"
                        ,"dcmopt.audit_time DESC"
                        );
                }
    
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setDate(stmt, 1, startTime);
                }
    
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newDcmObjectPropertyTemplateAudit(rset);
                }
            }.select(forUpdate);
    }

    
    public Collection findByStartTime(Connection conn, Date startTime)
        throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Only an inclusive upper bound; it selects the same rows that obsolete would delete for the
     * same endTime.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
        throws SQLException {
        return 
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement (
                         FIELDS
                        ,"dcm_object_prop_templ_aud dcmopt"
                        ,"dcmopt.audit_time <= ?"
                        ,"dcmopt.audit_time DESC"
                        );
                }
    
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setDate(stmt, 1, endTime);
                }
    
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newDcmObjectPropertyTemplateAudit(rset);
                }
            }.select(forUpdate);
    }

    
    public Collection findByEndTime(Connection conn, Date endTime)
        throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Exact equality on audit_username, so the name must match what insert stored.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
        throws SQLException {
        return 
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement (
                         FIELDS
                        ,"dcm_object_prop_templ_aud dcmopt"
                        ,"dcmopt.audit_username = ?"
                        ,"dcmopt.audit_time DESC"
                        );
                }
    
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setString(1,username);
                }
    
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newDcmObjectPropertyTemplateAudit(rset);
                }
            }.select(forUpdate);
    }

    
    public Collection findByUserName(Connection conn, String username)
        throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Parameters bind in WHERE order, username as 1, startTime as 2 and endTime as 3; the time
     * bounds are inclusive as in findByTime.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime)
        throws SQLException {
        return 
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement (
                         FIELDS
                        ,"dcm_object_prop_templ_aud dcmopt"
                        ,"dcmopt.audit_username = ? AND dcmopt.audit_time >= ? AND dcmopt.audit_time <= ?"
                        ,"dcmopt.audit_time DESC"
                        );
                }
    
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setString(1,username);
                    SqlStatementHelper.setDate(stmt, 2, startTime);
                    SqlStatementHelper.setDate(stmt, 3, endTime);
                }
    
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newDcmObjectPropertyTemplateAudit(rset);
                }
            }.select(forUpdate);
    }

    
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
        throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
