/*
 * Reads and writes rows of the tpm_agent_aud table, where each row is a snapshot of an agent
 * record plus the audit time, user, business context and operation type. Each operation builds an
 * anonymous SqlUpdateStatementTemplate or SqlSelectStatementTemplate that supplies the SQL, binds
 * the parameters and, for selects, maps each row through newTpmAgentAudit. The column order in
 * FIELDS, the INSERT column list, newTpmAgentAudit and bindTpmAgent must agree position by
 * position. Every public finder calls a private overload with forUpdate set to false, and every
 * query sorts newest audit_time first; the only state held is the FIELDS constant.
 */
package com.ibm.tivoli.tpm.infrastructure.base.model.oracle;

import com.ibm.tivoli.tpm.infrastructure.base.model.TpmAgentAudit;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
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

public class TpmAgentAuditDAO
{

    /**
     * The select list read by position in newTpmAgentAudit, so adding or reordering a column here
     * means shifting every getter index there. The "agent" prefix relies on each SqlStatement
     * naming the table with the alias agent.
     */
    protected static final String FIELDS = " agent.audit_id " + ",agent.audit_time " + ",agent.audit_username " + ",agent.audit_business_context " + ",agent.audit_operation_type_id " + ",agent.tpm_agent_id " + ",agent.server_id " + ",agent.agent_unique_name " + ",agent.agent_type_id " + ",agent.agent_status_id " + ",agent.last_contact_ts " + ",agent.last_attempt_ts " + ",agent.agent_start_ts " + ",agent.last_boot_ts " + ",agent.last_report_ts " + ",agent.last_error_msg_ts " + ",agent.last_error_msg " + ",agent.last_error_msg_comp";

    /**
     * Create a TpmAgentAudit object from a result set.
     */
    protected TpmAgentAudit newTpmAgentAudit(ResultSet rset) throws SQLException
    {
        // Indexes 1 to 18 follow FIELDS. Column names and properties differ in places:
        // tpm_agent_id goes to setId and agent_unique_name to setAgentUniqueId. Each column read
        // with getInt turns SQL NULL into 0, while agent status at index 10 is read through
        // SqlStatementHelper.getInteger instead.
        TpmAgentAudit newObject = new TpmAgentAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setServerId(rset.getInt(7));
        newObject.setAgentUniqueId(rset.getString(8));
        newObject.setAgentTypeId(rset.getInt(9));
        newObject.setAgentStatusId(SqlStatementHelper.getInteger(rset, 10));
        newObject.setLastSuccessfulContactTime(rset.getTimestamp(11));
        newObject.setLastContactAttemptTime(rset.getTimestamp(12));
        newObject.setTimeStarted(rset.getTimestamp(13));
        newObject.setLastBoot(rset.getTimestamp(14));
        newObject.setLastReportTime(rset.getTimestamp(15));
        newObject.setLastErrorMessageTime(rset.getTimestamp(16));
        newObject.setLastErrorMessage(rset.getString(17));
        newObject.setLastErrorMessageComponent(rset.getString(18));
        return newObject;
    }

    /**
     * Bind the parameters for a TpmAgentAudit object.
     */
    protected void bindTpmAgent(PreparedStatement stmt, int auditId, TpmAgentAudit value) throws SQLException
    {
        // Positions match the column list in the INSERT built by insert. The audit id comes from
        // the auditId argument, not from value, so the id chosen in insert is the one written;
        // value itself is not changed.
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getServerId());
        stmt.setString(8, value.getAgentUniqueId());
        stmt.setInt(9, value.getAgentTypeId());
        SqlStatementHelper.setInteger(stmt, 10, value.getAgentStatusId());
        SqlStatementHelper.setDate(stmt, 11, value.getLastSuccessfulContactTime());
        SqlStatementHelper.setDate(stmt, 12, value.getLastContactAttemptTime());
        SqlStatementHelper.setDate(stmt, 13, value.getTimeStarted());
        SqlStatementHelper.setDate(stmt, 14, value.getLastBoot());
        SqlStatementHelper.setDate(stmt, 15, value.getLastReportTime());
        SqlStatementHelper.setDate(stmt, 16, value.getLastErrorMessageTime());
        stmt.setString(17, value.getLastErrorMessage());
        stmt.setString(18, value.getLastErrorMessageComponent());
    }

    /**
     * Insert a TpmAgentAudit object. A negative AUDIT_ID is replaced by
     * the next value of the audit id sequence.
     */
    public int insert(Connection conn, final TpmAgentAudit value) throws SQLException
    {
        // Zero and positive ids are kept as given, for example 42 stays 42, while any negative id
        // such as -1 is replaced by the next value drawn from sq_audit_id through
        // DatabaseHelper.getNextId.
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        // The template runs getSql and bindParams on conn when update() is called; bindParams
        // relies on the effectively final auditId and value captured from the enclosing method.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return " INSERT INTO tpm_agent_aud" + " (" + "    audit_id" + ",    audit_time" + ",    audit_username" + ",    audit_business_context" + ",    audit_operation_type_id" + ",    tpm_agent_id" + ",    server_id" + ",    agent_unique_name" + ",    agent_type_id" + ",    agent_status_id" + ",    last_contact_ts" + ",    last_attempt_ts" + ",    agent_start_ts" + ",    last_boot_ts" + ",    last_report_ts" + ",    last_error_msg_ts" + ",    last_error_msg" + ",    last_error_msg_comp" + " ) VALUES (" + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?" + ")";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                bindTpmAgent(stmt, auditId, value);
            }
        }.update();
        // Returns the id actually written, which differs from value.getAuditId() whenever a
        // sequence value was drawn, so callers must use this result to find the new row.
        return auditId;
    }

    /**
     * Delete a AgentAudit object. 
     */
    public void delete(Connection conn, final int auditId) throws SQLException
    {
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                // Removes the rows whose audit_id matches; the id comes from insert's return value
                // or from a found TpmAgentAudit.
                return " DELETE FROM tpm_agent_aud" + " WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Delete the obsolete AgentAudit objects. 
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException
    {
        // The bound is inclusive, so obsolete(t) also removes a row whose audit_time equals t
        // exactly; findByEndTime with the same t returns the same set of rows this would delete.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return " DELETE FROM tpm_agent_aud" + " WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    // ****** Find all Methods ************************************************************************************
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
    {
        // The null where clause means no filter, so every audit row comes back, newest audit_time
        // first; forUpdate is handed to select unchanged.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(FIELDS, "tpm_agent_aud agent", null, "agent.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newTpmAgentAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Plain read without the forUpdate option, since the private overload gets false.
     */
    public Collection findAll(Connection conn) throws SQLException
    {
        return findAll(conn, false);
    }

    // ****** Find by AuditId Methods **************************************************************************************
    /**
     * Find AgentAudit by audit id. 
     */
    private TpmAgentAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException
    {
        // selectOne returns Object, hence the cast; the query filters on audit_id and still
        // carries the same ordering as the other finders.
        return (TpmAgentAudit) new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(FIELDS, "tpm_agent_aud agent", "agent.audit_id = ?", "agent.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newTpmAgentAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public lookup by audit id, always read without the forUpdate option.
     */
    public TpmAgentAudit findByAuditId(Connection conn, int auditId) throws SQLException
    {
        return findByAuditId(conn, false, auditId);
    }

    // ****** Find by Time Methods ********************************************************************************
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException
    {
        // Both ends are inclusive: with startTime 10:00 and endTime 11:00, rows stamped exactly
        // 10:00 or 11:00 are included. If startTime is later than endTime, no row can satisfy both
        // conditions and the result holds no rows.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(FIELDS, "tpm_agent_aud agent", "agent.audit_time >= ? AND agent.audit_time <= ?", "agent.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                // Binding order must follow the placeholders: position 1 is the lower bound,
                // position 2 the upper.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newTpmAgentAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException
    {
        return findByTime(conn, false, startTime, endTime);
    }

    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException
    {
        // Only a lower bound: returns every row at or after startTime, newest first.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(FIELDS, "tpm_agent_aud agent", "agent.audit_time >= ?", "agent.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newTpmAgentAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form of the open-ended lower-bound query.
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException
    {
        return findByStartTime(conn, false, startTime);
    }

    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException
    {
        // Only an upper bound: returns every row at or before endTime, which is the same condition
        // obsolete uses for deleting.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(FIELDS, "tpm_agent_aud agent", "agent.audit_time <= ?", "agent.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newTpmAgentAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form of the open-ended upper-bound query.
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException
    {
        return findByEndTime(conn, false, endTime);
    }

    // ****** Find by UserName Methods *****************************************************************************
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException
    {
        // Matches audit_username by exact equality, with no pattern matching.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(FIELDS, "tpm_agent_aud agent", "agent.audit_username = ?", "agent.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newTpmAgentAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form of the user name query, read without the forUpdate option.
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException
    {
        return findByUserName(conn, false, username);
    }

    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // Combines the user name match with the inclusive time window of findByTime, so
                // the same 10:00 to 11:00 example applies, limited to one user.
                return new SqlStatement(FIELDS, "tpm_agent_aud agent", "agent.audit_username = ? AND agent.audit_time >= ? AND agent.audit_time <= ?", "agent.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                // Placeholder order is user name, then lower bound, then upper bound; swapping the
                // setDate positions would turn the window around.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newTpmAgentAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form of the user and time window query, always passed forUpdate false.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException
    {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
