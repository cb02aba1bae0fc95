/*
 * Maps rows of the signal_descriptor_aud table to SignalDescriptorAudit objects and back, with
 * insert, delete by id or by age, and several read queries. Every read builds its select from the
 * shared FIELDS column list and turns each row into an object through newSignalDescriptorAudit,
 * which reads columns by position, so FIELDS and that reader must stay in step. Writes go through
 * SqlUpdateStatementTemplate subclasses that supply the SQL and bind the parameters. Reads go
 * through SqlSelectStatementTemplate subclasses that also supply the row mapper. Each public
 * finder delegates to a private overload with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SignalDescriptorAudit;
import com.quasavio.kanaha.datacentermodel.SignalType;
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

/**
 * Class SignalDescriptorAuditDAO provides methods to manipulate SignalDescriptorAudit objects in the signal_descriptor_aud table.
 */
public class SignalDescriptorAuditDAO
{

    /**
     * Select list shared by all finders, qualified with the alias signal that each query gives to
     * signal_descriptor_aud. Position n here is column n read by newSignalDescriptorAudit, so
     * adding or reordering a column means changing both.
     */
    protected static final String FIELDS = " signal.audit_id ,signal.audit_time ,signal.audit_username ,signal.audit_business_context ,signal.audit_operation_type_id ,signal.signal_id ,signal.application_id ,signal.signal_type_id ,signal.best_period_start ,signal.best_period_end ,signal.last_trained";

    /**
     * Builds one audit object from the current row by column index 1 to 11, as laid out in FIELDS.
     * The signal type id at position 8 becomes a SignalType through SignalType.getSignalType. JDBC
     * getInt yields 0 for a SQL NULL integer.
     */
    protected SignalDescriptorAudit newSignalDescriptorAudit(ResultSet rset) throws SQLException {
        SignalDescriptorAudit newObject = new SignalDescriptorAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setApplicationId(rset.getInt(7));
        newObject.setSignalType(SignalType.getSignalType(rset.getInt(8)));
        newObject.setBestPeriodStart(rset.getTimestamp(9));
        newObject.setBestPeriodEnd(rset.getTimestamp(10));
        newObject.setLastTrained(rset.getTimestamp(11));
        return newObject;
    }
 
    /**
     * Binds the eleven INSERT parameters in the same order as the column list in insert. The audit
     * id is passed separately so that insert can supply a sequence-generated id instead of the one
     * stored on the object. The value must carry a non-null SignalType, since its id is read
     * directly.
     */
    protected void bindSignalDescriptor(PreparedStatement stmt, int auditId, SignalDescriptorAudit value) 
        throws SQLException 
    {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getApplicationId());
        stmt.setInt(8, value.getSignalType().getId());
        SqlStatementHelper.setDate(stmt, 9, value.getBestPeriodStart());
        SqlStatementHelper.setDate(stmt, 10, value.getBestPeriodEnd());
        SqlStatementHelper.setDate(stmt, 11, value.getLastTrained());
    }

    /**
     * Chooses the audit id, writes one row and returns that id. An id of zero or more on the
     * object is used as is. A negative one, for example -1, makes the method draw the next number
     * from the sq_audit_id sequence through DatabaseHelper.getNextId, and that drawn number is
     * what is bound and returned. The object's own audit id is left unchanged.
     */
    public int insert(Connection conn, final SignalDescriptorAudit value)
        throws SQLException 
    {
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        new SqlUpdateStatementTemplate(conn) {   
            protected String getSql() {
                return  " INSERT INTO signal_descriptor_aud (" 
                + "    audit_id," 
                + "    audit_time," 
                + "    audit_username," 
                + "    audit_business_context," 
                + "    audit_operation_type_id," 
                + "    signal_id," 
                + "    application_id," 
                + "    signal_type_id," 
                + "    best_period_start," 
                + "    best_period_end," 
                + "    last_trained"
                + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindSignalDescriptor(stmt, auditId, value);
            } 
        }.update();

        return auditId;
    }

    /**
     * Removes the audit row with the given audit id; an id that matches nothing deletes no rows.
     */
    public void delete(Connection conn, final int auditId) 
        throws SQLException
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM signal_descriptor_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            } 
        }.update();
    }

    /**
     * Purges audit history: every row whose audit_time is at or before endTime is deleted, the
     * bound being inclusive.
     */
    public void obsolete(Connection conn, final Date endTime)
        throws SQLException
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM signal_descriptor_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            } 
        }.update();
    }

    /**
     * Reads the whole table with no WHERE clause, newest audit_time first; forUpdate is handed to
     * the template's select.
     */
    private Collection findAll(Connection conn, boolean forUpdate) 
        throws SQLException 
    {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "signal_descriptor_aud signal", null
                , "signal.audit_time DESC"
                );
            }

            protected Object getValueObject(ResultSet rset) throws SQLException { 
                return newSignalDescriptorAudit(rset); 
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) 
        throws SQLException 
    {
        return findAll(conn, false);
    }

    /**
     * Looks up one audit row by audit id through selectOne, binding the id as the only parameter.
     */
    private SignalDescriptorAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) 
        throws SQLException 
    {

        return (SignalDescriptorAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "signal_descriptor_aud signal", "signal.audit_id = ?"
                , "signal.audit_time DESC"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            } 

            protected Object getValueObject(ResultSet rset) throws SQLException { 
                return newSignalDescriptorAudit(rset); 
            }
        }.selectOne(forUpdate);
    }

    public SignalDescriptorAudit findByAuditId(Connection conn, int auditId) 
        throws SQLException 
    {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Returns rows whose audit_time lies in the closed range from startTime to endTime, both ends
     * included, newest first. If startTime is later than endTime the condition matches nothing.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) 
        throws SQLException 
    {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "signal_descriptor_aud signal", "signal.audit_time >= ? AND signal.audit_time <= ?"
                , "signal.audit_time DESC"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            } 

            protected Object getValueObject(ResultSet rset) throws SQLException { 
                return newSignalDescriptorAudit(rset); 
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) 
        throws SQLException 
    {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended variant of the time range: every row at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) 
        throws SQLException 
    {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "signal_descriptor_aud signal", "signal.audit_time >= ?"
                , "signal.audit_time DESC"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            } 

            protected Object getValueObject(ResultSet rset) throws SQLException { 
                return newSignalDescriptorAudit(rset); 
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) 
        throws SQLException 
    {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Every row at or before endTime, newest first; this is the same set that obsolete would
     * delete for the same date.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) 
        throws SQLException 
    {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "signal_descriptor_aud signal", "signal.audit_time <= ?"
                , "signal.audit_time DESC"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            } 

            protected Object getValueObject(ResultSet rset) throws SQLException { 
                return newSignalDescriptorAudit(rset); 
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) 
        throws SQLException 
    {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Rows whose audit_username equals username under SQL equality, newest first.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) 
        throws SQLException 
    {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "signal_descriptor_aud signal", "signal.audit_username = ?"
                , "signal.audit_time DESC"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            } 

            protected Object getValueObject(ResultSet rset) throws SQLException { 
                return newSignalDescriptorAudit(rset); 
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) 
        throws SQLException 
    {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the user filter with the inclusive time range. The three parameters are bound in
     * WHERE-clause order: username first, then start time and end time.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) 
        throws SQLException 
    {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "signal_descriptor_aud signal", "signal.audit_username = ? AND signal.audit_time >= ? AND signal.audit_time <= ?"
                , "signal.audit_time DESC"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            } 

            protected Object getValueObject(ResultSet rset) throws SQLException { 
                return newSignalDescriptorAudit(rset); 
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) 
        throws SQLException 
    {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
