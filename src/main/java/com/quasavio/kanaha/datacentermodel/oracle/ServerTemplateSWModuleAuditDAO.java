/*
 * Stores, removes and reads rows of the server_template_sw_module_aud table as
 * ServerTemplateSWModuleAudit objects, each row being an audit record of a server template's
 * software module entry. Writes go through anonymous SqlUpdateStatementTemplate subclasses, each
 * of which supplies its SQL and binds its parameters. Reads go through SqlSelectStatementTemplate
 * subclasses, and every row they return is built by newServerTemplateSWModuleAudit. Every query
 * selects the FIELDS list, so column positions 1 to 9 must stay in the same order in FIELDS, in
 * the mapper and in the insert binder. Each public finder calls a private overload with forUpdate
 * set to false, and every query orders its rows newest audit_time first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ServerTemplateSWModuleAudit;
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
 * Holds no instance state; every operation runs on the Connection passed in by the caller.
 */
public class ServerTemplateSWModuleAuditDAO {
    /**
     * This fields string is to be used by the ServerTemplateSWModuleAuditDAO implementing JDBC code.
     */
    protected static final String FIELDS =
             " stswm.audit_id "
            + ",stswm.audit_time "
            + ",stswm.audit_username "
            + ",stswm.audit_business_context "
            + ",stswm.audit_operation_type_id "
            + ",stswm.id "
            + ",stswm.server_template_id "
            + ",stswm.module_id "
            + ",stswm.install_order";
            

    /**
     * Reads the current row by column position, so it relies on FIELDS listing audit_id first and
     * install_order ninth. The module_id column fills softwareModuleId, and install_order fills
     * order.
     */
    protected ServerTemplateSWModuleAudit newServerTemplateSWModuleAudit(ResultSet rset) throws SQLException {
        ServerTemplateSWModuleAudit newObject = new ServerTemplateSWModuleAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setServerTemplateId(rset.getInt(7));
        newObject.setSoftwareModuleId(rset.getInt(8));
        newObject.setOrder(rset.getInt(9));
        return newObject;
    }

    /**
     * Binds the nine insert parameters in the same order as the column list in insert. The audit
     * id comes from the auditId argument rather than from value, so insert can pass an id drawn
     * from the sequence.
     */
    protected void bindServerTemplateSWModule(PreparedStatement stmt, int auditId, ServerTemplateSWModuleAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getServerTemplateId());
        stmt.setInt(8, value.getSoftwareModuleId());
        stmt.setInt(9, value.getOrder());
    }

    /**
     * Adds one audit row and returns the audit id it was stored under.
     */
    public int insert(Connection conn, final ServerTemplateSWModuleAudit value) throws SQLException {
        // A non-negative audit id on value is kept, including 0, while a negative one such as -1
        // is replaced by the next value of sq_audit_id. Only the returned id reflects this choice,
        // because value itself is not updated.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO server_template_sw_module_aud ("
                    + "    audit_id,"
                    + "    audit_time,"
                    + "    audit_username,"
                    + "    audit_business_context,"
                    + "    audit_operation_type_id,"
                    + "    id,"
                    + "    server_template_id,"
                    + "    module_id,"
                    + "    install_order"
                    + " ) VALUES ("
                    + " ?, ?, ?, ?, ?, ?, ?, ?, ?"
                    + ")";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindServerTemplateSWModule(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }

    /**
     * Removes the entry whose audit_id equals the given id; if no row matches, the statement
     * deletes nothing.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM server_template_sw_module_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges old audit history by deleting every row whose audit_time is at or before endTime, so
     * the bound is inclusive.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM server_template_sw_module_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Reads every audit row, newest first; the where argument is null because no filter applies.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS ,"server_template_sw_module_aud stswm",null, "stswm.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateSWModuleAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * The public finders all pass forUpdate as false, so the other setting of the private
     * overloads is never used from this class.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn,false);
    }

    /**
     * Returns the single entry matching the audit id through selectOne, with the result cast to
     * ServerTemplateSWModuleAudit.
     */
    private ServerTemplateSWModuleAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (ServerTemplateSWModuleAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS ,"server_template_sw_module_aud stswm","stswm.audit_id = ?", "stswm.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateSWModuleAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public ServerTemplateSWModuleAudit findByAuditId(Connection conn, int auditId ) throws SQLException {
        return findByAuditId(conn,false,auditId);
    }

    /**
     * Both ends of the range are inclusive, so rows stamped exactly at startTime or exactly at
     * endTime are returned. The start binds to placeholder 1 and the end to placeholder 2,
     * matching the order in the where clause.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS ,"server_template_sw_module_aud stswm","stswm.audit_time >= ? AND stswm.audit_time <= ?", "stswm.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateSWModuleAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn,false,startTime,endTime);
    }

    /**
     * Open-ended range: returns every row at or after startTime.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS ,"server_template_sw_module_aud stswm","stswm.audit_time >= ?", "stswm.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateSWModuleAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn,false,startTime);
    }

    /**
     * Returns every row at or before endTime, which are the same rows obsolete would delete for
     * that bound.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS ,"server_template_sw_module_aud stswm","stswm.audit_time <= ?", "stswm.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateSWModuleAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn,false,endTime);
    }

    /**
     * Matches audit_username by exact equality with the given name.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS ,"server_template_sw_module_aud stswm","stswm.audit_username = ?", "stswm.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateSWModuleAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn,false,username);
    }

    /**
     * Combines the user and time filters. Placeholder 1 is the username and placeholders 2 and 3
     * are the inclusive time bounds, so the bind order must follow the where clause.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS ,"server_template_sw_module_aud stswm","stswm.audit_username = ? AND stswm.audit_time >= ? AND stswm.audit_time <= ?", "stswm.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateSWModuleAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn,false,username,startTime,endTime);
    }
}
