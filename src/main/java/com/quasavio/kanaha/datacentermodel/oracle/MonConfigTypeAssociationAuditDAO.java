/*
 * Reads, writes and purges rows of the mon_config_type_associatio_aud audit table over a JDBC
 * Connection the caller passes in. Each method builds an anonymous SqlSelectStatementTemplate or
 * SqlUpdateStatementTemplate whose getSql, bindParams and getValueObject callbacks supply the SQL,
 * the parameters and the row mapping. Every select lists its columns in FIELDS order, so
 * newMonConfigTypeAssociationAudit can read them by position. Each public finder delegates to a
 * private overload with forUpdate fixed to false, and every finder returns rows newest audit_time
 * first. No state is kept between calls, and the connection and its transaction stay with the
 * caller.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.MonConfigTypeAssociationAudit;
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

public class MonConfigTypeAssociationAuditDAO {
    /**
     * Select list shared by every finder. Its column order, 1 to 7, is the positional contract
     * that newMonConfigTypeAssociationAudit reads by index, so reordering or adding a column here
     * means changing that mapper too. The mcta prefix requires each query to alias the table as
     * mcta.
     */
    protected static final String FIELDS = " mcta.audit_id"
                                + " ,mcta.audit_time"
                                + " ,mcta.audit_username"
                                + " ,mcta.audit_business_context"
                                + " ,mcta.audit_operation_type_id"
                                + " ,mcta.res_type_dcm_object_id"
                                + " ,mcta.mon_config_id";

    /**
     * Builds one audit object from the current row by column position, not by name, so it is only
     * correct for result sets whose select list is FIELDS. Integer columns are read with getInt,
     * so a SQL NULL in one of them arrives as 0 instead of failing.
     */
    protected MonConfigTypeAssociationAudit newMonConfigTypeAssociationAudit(ResultSet rset) throws SQLException {
        MonConfigTypeAssociationAudit newObject = new MonConfigTypeAssociationAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setResTypeDcmObjectId(rset.getInt(6));
        newObject.setMonitorConfigId(rset.getInt(7));
        return newObject;
    }

    /**
     * Binds the seven INSERT parameters in the same order as the column list in insert, and the
     * pre-increment makes the first index 1 as JDBC requires. The id comes from the auditId
     * argument, not from value, so the id that insert resolved is the one stored.
     */
    protected void bindMonConfigTypeAssociation(PreparedStatement stmt, int auditId, final MonConfigTypeAssociationAudit value) throws SQLException {
        int i = 0;
        stmt.setInt(++i, auditId);
        // Time goes through SqlStatementHelper.setDate, the same helper the time filters below use
        // for their bounds.
        SqlStatementHelper.setDate(stmt, ++i, value.getAuditTime());
        stmt.setString(++i, value.getAuditUsername());
        stmt.setString(++i, value.getAuditBusinessContext());
        stmt.setInt(++i, value.getAuditOperationTypeId());
        stmt.setInt(++i, value.getResTypeDcmObjectId());
        stmt.setInt(++i, value.getMonitorConfigId());
    }

    /**
     * Stores one audit row and returns the id it was stored under. An id of zero or more on value
     * is kept as is (0 stays 0), while a negative one such as -1 draws the next number from the
     * sq_audit_id sequence. This method never writes the drawn id back into value, so callers must
     * use the return value.
     */
    public int insert(Connection conn, final MonConfigTypeAssociationAudit value) throws SQLException {
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO mon_config_type_associatio_aud ("
                                    + "    audit_id,"
                                    + "    audit_time,"
                                    + "    audit_username,"
                                    + "    audit_business_context,"
                                    + "    audit_operation_type_id,"
                                    + "    res_type_dcm_object_id,"
                                    + "    mon_config_id"
                                    + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindMonConfigTypeAssociation(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }
    
    /**
     * Removes the audit row with this id through the update template, without first checking that
     * such a row exists.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM mon_config_type_associatio_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }
    
    /**
     * Purges audit history up to and including endTime, because the comparison is <=, so a row
     * stamped exactly at endTime is deleted too. It removes the same rows that findByEndTime would
     * return for that bound.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM mon_config_type_associatio_aud WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }
    
    /**
     * Returns every audit row, newest first. The where argument is null and there is no bindParams
     * override, because the statement has no placeholders.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(MonConfigTypeAssociationAuditDAO.FIELDS, "mon_config_type_associatio_aud mcta", null, "mcta.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonConfigTypeAssociationAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }
    
    /**
     * Looks up one row by audit id through selectOne, so the result has to be cast to the audit
     * type.
     */
    private MonConfigTypeAssociationAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (MonConfigTypeAssociationAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "mon_config_type_associatio_aud mcta", "mcta.audit_id = ?", "mcta.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonConfigTypeAssociationAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public MonConfigTypeAssociationAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive, so a row stamped exactly at startTime or endTime is returned. If
     * startTime is later than endTime, no row can satisfy both conditions.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "mon_config_type_associatio_aud mcta", "mcta.audit_time >= ? AND mcta.audit_time <= ?", "mcta.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 0;
                // Parameters must follow the placeholders: index 1 is the lower bound and index 2
                // the upper.
                SqlStatementHelper.setDate(stmt, ++i, startTime);
                SqlStatementHelper.setDate(stmt, ++i, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonConfigTypeAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range that returns every row at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "mon_config_type_associatio_aud mcta", "mcta.audit_time >= ?", "mcta.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 0;
                SqlStatementHelper.setDate(stmt, ++i, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonConfigTypeAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Returns the rows at or before endTime, which is the same set that obsolete deletes for that
     * bound.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "mon_config_type_associatio_aud mcta", "mcta.audit_time <= ?", "mcta.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 0;
                SqlStatementHelper.setDate(stmt, ++i, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonConfigTypeAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches audit_username with =, so there is no wildcard matching. Rows whose username is NULL
     * never match, because a comparison with NULL is not true in SQL.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "mon_config_type_associatio_aud mcta", "mcta.audit_username = ?", "mcta.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 0;
                stmt.setString(++i, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonConfigTypeAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username match with the inclusive time window. bindParams must follow the
     * placeholder order: username at 1, start at 2, end at 3.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "mon_config_type_associatio_aud mcta", "mcta.audit_username = ? AND mcta.audit_time >= ? AND mcta.audit_time <= ?", "mcta.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int i = 0;
                stmt.setString(++i, username);
                SqlStatementHelper.setDate(stmt, ++i, startTime);
                SqlStatementHelper.setDate(stmt, ++i, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newMonConfigTypeAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
