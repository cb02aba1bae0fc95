/*
 * Reads and writes rows of the sp_order_aud table, where each row pairs audit metadata (id, time,
 * user, business context, operation type) with a snapshot of an order's columns. Each public
 * method builds an anonymous statement template that supplies the SQL and binds its parameters,
 * then runs it on the caller's connection. Every read goes through newSPOrderAudit, which reads
 * columns by position in the order FIELDS lists them, so the two must change together. Writes bind
 * through bindSPOrder in the column order of the INSERT list. Each public finder delegates to a
 * private variant with forUpdate set to false, and all finders sort by audit_time, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SPOrderAudit;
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

public class SPOrderAuditDAO {

    /**
     * Select list shared by every finder; its order is the positional contract for
     * newSPOrderAudit, so position 1 is audit_id and position 12 is type_id.
     */
    protected static final String FIELDS =
             " sporder.audit_id"
            + " ,sporder.audit_time"
            + " ,sporder.audit_username"
            + " ,sporder.audit_business_context"
            + " ,sporder.audit_operation_type_id"
            + " ,sporder.sp_order_Id"
            + " ,sporder.sp_subscription_id"
            + " ,sporder.order_doc"
            + " ,sporder.order_time"
            + " ,sporder.status"
            + " ,sporder.last_modified"
            + " ,sporder.type_id";

    /**
     * Maps the current result row by column index, not by name, so it relies on the query
     * selecting FIELDS in exactly this order. Column 7 (sp_subscription_id) goes through the
     * helper's Integer read rather than getInt, and column 8 (order_doc) is read as a CLOB. Column
     * 11, last_modified, fills the status time, and column 12, type_id, fills the type.
     */
    protected SPOrderAudit newSPOrderAudit(ResultSet rset)
            throws SQLException {
        SPOrderAudit newObject =  new SPOrderAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setSpOrderId(rset.getInt(6));
        newObject.setSpSubscriptionId(SqlStatementHelper.getInteger(rset, 7));
        newObject.setOrderDoc(SqlStatementHelper.getClob(rset, 8));
        newObject.setOrderTime(rset.getTimestamp(9));
        newObject.setStatus(rset.getString(10));
        newObject.setLastModifiedStatusTime(rset.getTimestamp(11));
        newObject.setType(rset.getInt(12));

        return newObject;
    }

    /**
     * Binds the twelve INSERT placeholders in the same order as the INSERT column list. The audit
     * id comes in as its own argument rather than from the value, because insert may have drawn a
     * fresh id from the sequence.
     */
    protected void bindSPOrder(PreparedStatement stmt, final int auditId, final SPOrderAudit value)
            throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime() );
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getSpOrderId());
        SqlStatementHelper.setInteger(stmt, 7, value.getSpSubscriptionId() );
        SqlStatementHelper.setClob(stmt, 8, value.getOrderDoc() );
        SqlStatementHelper.setDate(stmt, 9, value.getOrderTime() );
        stmt.setString(10, value.getStatus());
        SqlStatementHelper.setDate(stmt, 11, value.getLastModifiedStatusTime() );
        stmt.setInt(12, value.getType());
    }


    public int insert(Connection conn, final SPOrderAudit value)
            throws SQLException {
        // An id of zero or more on the value is kept; a negative one, such as -1, is replaced by
        // the next number from sq_audit_id. The value object itself is not updated, so callers
        // learn the generated id only from the return value.
        final int auditId =  value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn , "sq_audit_id");

        // The anonymous template supplies the statement text and the binding; update() then
        // executes it on conn.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO sp_order_aud ("
                        + "    audit_id,"
                        + "    audit_time,"
                        + "    audit_username,"
                        + "    audit_business_context,"
                        + "    audit_operation_type_id,"
                        + "    sp_order_Id,"
                        + "    sp_subscription_id,"
                        + "    order_doc,"
                        + "    order_time,"
                        + "    status,"
                        + "    last_modified,"
                        + "    type_id"
                        + " ) VALUES ("
                        + " ?,"
                        + " ?,"
                        + " ?,"
                        + " ?,"
                        + " ?,"
                        + " ?,"
                        + " ?,"
                        + " ?,"
                        + " ?,"
                        + " ?,"
                        + " ?,"
                        + " ?"
                        +")";
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException {
                bindSPOrder(stmt, auditId, value);
            }
        }.update();

        // Returns the id that was actually written, whether it was supplied or generated.
        return auditId;
    }


    /**
     * Removes the single audit row whose audit_id matches.
     */
    public void delete(Connection conn, final int auditId)
            throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM sp_order_aud"
                    +  " WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges history: deletes every audit row whose audit_time is at or before endTime, so a row
     * stamped exactly at endTime is removed too.
     */
    public void obsolete(Connection conn,final Date endTime)
            throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM sp_order_aud"
                        +  " WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }


    /**
     * A null where clause means no filter, so this returns every audit row. forUpdate is passed
     * straight to select().
     */
    private Collection findAll(Connection conn, boolean forUpdate)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
										FIELDS,
										"sp_order_aud sporder",
										null,
										"sporder.audit_time DESC" );
            }

            protected Object getValueObject(ResultSet rset)
                    throws SQLException {
                return newSPOrderAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Plain read; the locking variant stays private.
     */
    public Collection findAll(Connection conn)
            throws SQLException {
        return findAll(conn, false);
    }


    /**
     * Uses selectOne because audit_id identifies one row. The result is cast to SPOrderAudit from
     * the Object that getValueObject returns.
     */
    private SPOrderAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
            throws SQLException {
        return (SPOrderAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
										FIELDS,
										"sp_order_aud sporder",
										"sporder.audit_id = ?",
										"sporder.audit_time DESC" );
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset)
                    throws SQLException {
                return newSPOrderAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public lookup by audit id, without the update lock.
     */
    public SPOrderAudit findByAuditId(Connection conn, final int auditId)
            throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. For example, startTime equal to endTime returns only the rows
     * stamped at that exact instant. The placeholders are bound start first, then end, matching
     * their order in the where clause.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime,
            final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
										FIELDS,
										"sp_order_aud sporder",
										"sporder.audit_time >= ? AND sporder.audit_time <= ?",
										"sporder.audit_time DESC" );
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset)
                    throws SQLException {
                return newSPOrderAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public time-window query, without the update lock.
     */
    public Collection findByTime(Connection conn, final Date startTime,
            final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended window: all rows at or after startTime.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
										FIELDS,
										"sp_order_aud sporder",
										"sporder.audit_time >= ?",
										"sporder.audit_time DESC" );
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset)
                    throws SQLException {
                return newSPOrderAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form of the open-ended query from startTime onward.
     */
    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended window: all rows at or before endTime. This is the same predicate obsolete
     * deletes with, so it previews what a purge with the same date would remove.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
										FIELDS,
										"sp_order_aud sporder",
										"sporder.audit_time <= ?",
										"sporder.audit_time DESC" );
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                SqlStatementHelper.setDate(stmt,  1, endTime);
            }

            protected Object getValueObject(ResultSet rset)
                    throws SQLException {
                return newSPOrderAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form of the query up to endTime.
     */
    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Exact match on audit_username, bound as a string.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "sp_order_aud sporder",
                    "sporder.audit_username = ?",
                    "sporder.audit_time DESC" );
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset)
                    throws SQLException {
                return newSPOrderAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public per-user query, without the update lock.
     */
    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the user filter with the inclusive time window. The bind order is username, then
     * start, then end, which follows the placeholder order in the where clause.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username,
            final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "sp_order_aud sporder",
                    "sporder.audit_username = ? AND sporder.audit_time >= ? AND sporder.audit_time <= ?",
                    "sporder.audit_time DESC" );
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset)
                    throws SQLException {
                return newSPOrderAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public per-user time-window query, without the update lock.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username,
            final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
