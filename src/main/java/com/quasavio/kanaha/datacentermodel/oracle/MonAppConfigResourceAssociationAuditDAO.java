/*
 * Maps rows of the mon_app_config_resource_as_aud table to MonAppConfigResourceAssociationAudit
 * objects and back over a caller-supplied JDBC Connection. Writes run through anonymous
 * SqlUpdateStatementTemplate subclasses, each of which supplies its SQL text and binds its
 * parameters before update() runs. Reads run through anonymous SqlSelectStatementTemplate
 * subclasses. Each one builds a SqlStatement from FIELDS, the aliased table, an optional where
 * clause and newest-first ordering, then turns each row into an object with
 * newMonAppConfigResourceAssociationAudit. Each public finder delegates to a private overload with
 * forUpdate false. The class keeps no state beyond the constant FIELDS.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.MonAppConfigResourceAssociationAudit;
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

public class MonAppConfigResourceAssociationAuditDAO
{

    /**
     * Column list shared by every finder. Its order fixes the 1-based indexes read in
     * newMonAppConfigResourceAssociationAudit, so adding or reordering a column here means
     * changing that method too. The macra prefix matches the table alias each finder passes.
     */
    protected static final String FIELDS = " macra.audit_id ,macra.audit_time ,macra.audit_username ,macra.audit_business_context ,macra.audit_operation_type_id ,macra.monitor_app_id ,macra.resource_dcm_object_id ,macra.deployed_mon_config_id ,macra.monitor_state_id";

    /**
     * Builds one audit object from the current row by column position, not by name, so it relies
     * on the FIELDS order. JDBC getInt returns 0 for SQL NULL, so columns read that way cannot be
     * told apart from a stored 0. Only column 8 is read through SqlStatementHelper.getInteger
     * instead.
     */
    protected MonAppConfigResourceAssociationAudit newMonAppConfigResourceAssociationAudit(ResultSet rset)
            throws SQLException
    {
        MonAppConfigResourceAssociationAudit newObject = new MonAppConfigResourceAssociationAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setMonitorAppId(rset.getInt(6));
        newObject.setResourceDcmObjectId(rset.getInt(7));
        newObject.setDeployedMonitorConfigId(SqlStatementHelper.getInteger(rset, 8));
        newObject.setMonitorStateId(rset.getInt(9));
        return newObject;
    }

    /**
     * Binds the nine insert parameters in the same order as the column list in insert's SQL. The
     * id comes from the auditId argument rather than value.getAuditId(), because insert may have
     * drawn a new id that the value object does not carry.
     */
    protected void bindMonAppConfigResourceAssociation(PreparedStatement stmt, final int auditId,
            final MonAppConfigResourceAssociationAudit value) throws SQLException
    {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getMonitorAppId());
        stmt.setInt(7, value.getResourceDcmObjectId());
        SqlStatementHelper.setInteger(stmt, 8, value.getDeployedMonitorConfigId());
        stmt.setInt(9, value.getMonitorStateId());
    }

    /**
     * Writes one audit row and returns the id it used. A generated id is not stored back into the
     * value object, so callers need the return value to find the row later.
     */
    public int insert(Connection conn, final MonAppConfigResourceAssociationAudit value) throws SQLException
    {
        // Any id of zero or more is kept as given, and only a negative id draws a new one. For
        // example, an audit with id -1 gets the next number from DatabaseHelper.getNextId for
        // sq_audit_id, while one with id 0 is inserted as 0.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn,
                "sq_audit_id");
        // The id is worked out before the template is built so the anonymous class can capture it
        // as a final local. The same value is then both bound and returned.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return " INSERT INTO mon_app_config_resource_as_aud ("
                        + "    audit_id,"
                        + "    audit_time,"
                        + "    audit_username,"
                        + "    audit_business_context,"
                        + "    audit_operation_type_id,"
                        + "    monitor_app_id,"
                        + "    resource_dcm_object_id,"
                        + "    deployed_mon_config_id,"
                        + "    monitor_state_id"
                        + " ) VALUES ("
                        + " ?, ?, ?, ?, ?, ?, ?, ?, ?"
                        + ")";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                bindMonAppConfigResourceAssociation(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }

    /**
     * Removes the row with the given audit id. An id with no row makes the WHERE clause match
     * nothing.
     */
    public void delete(Connection conn, final int auditId) throws SQLException
    {
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return " DELETE FROM mon_app_config_resource_as_aud" + " WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Deletes every audit row whose time is at or before endTime. The bound is inclusive, so a row
     * stamped exactly at endTime is removed too. It covers the same rows findByEndTime returns for
     * the same date.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException
    {
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return " DELETE FROM mon_app_config_resource_as_aud" + " WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * The private variants take forUpdate and pass it to the template's select; every public
     * wrapper here passes false. No where clause is given (null), so every row comes back, newest
     * audit_time first.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(FIELDS, "mon_app_config_resource_as_aud macra", null, "macra.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newMonAppConfigResourceAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form that reads all audits without forUpdate.
     */
    public Collection findAll(Connection conn) throws SQLException
    {
        return findAll(conn, false);
    }

    /**
     * Looks up one audit by id through selectOne. The DESC ordering only matters if more than one
     * row shares the id.
     */
    private MonAppConfigResourceAssociationAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
        throws SQLException
    {
        return (MonAppConfigResourceAssociationAudit) new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(FIELDS, "mon_app_config_resource_as_aud macra",
                        "macra.audit_id = ?", "macra.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newMonAppConfigResourceAssociationAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public form that always reads with forUpdate false.
     */
    public MonAppConfigResourceAssociationAudit findByAuditId(Connection conn, int auditId) throws SQLException
    {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive: with a start of 10:00 and an end of 11:00, rows stamped exactly
     * 10:00 or 11:00 are returned. Parameter 1 is the start and parameter 2 the end, matching the
     * order of the placeholders in the where clause.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(FIELDS, "mon_app_config_resource_as_aud macra",
                        "macra.audit_time >= ? AND macra.audit_time <= ?", "macra.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newMonAppConfigResourceAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form of the inclusive time-range search, newest first.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException
    {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range that returns every row at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(FIELDS, "mon_app_config_resource_as_aud macra",
                        "macra.audit_time >= ?", "macra.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newMonAppConfigResourceAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException
    {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Returns every row at or before endTime, which is the same set obsolete deletes for that
     * date, so it lists what such a purge would remove.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(FIELDS, "mon_app_config_resource_as_aud macra",
                        "macra.audit_time <= ?", "macra.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newMonAppConfigResourceAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException
    {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Exact match on audit_username through a bound string parameter.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(FIELDS, "mon_app_config_resource_as_aud macra",
                        "macra.audit_username = ?", "macra.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newMonAppConfigResourceAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException
    {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username match with the inclusive time range. The bind order of username, start
     * and end must follow the placeholder order in the where clause.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username,
            final Date startTime, final Date endTime) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(FIELDS, "mon_app_config_resource_as_aud macra",
                        "macra.audit_username = ? AND macra.audit_time >= ? AND macra.audit_time <= ?",
                        "macra.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newMonAppConfigResourceAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form that delegates with forUpdate false.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
        throws SQLException
    {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
