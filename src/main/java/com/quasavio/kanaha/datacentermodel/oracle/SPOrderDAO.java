/*
 * Reads and writes rows of the sp_order table and, when AuditScope reports the table as auditable,
 * mirrors each insert, update and delete into sp_order_AUD. Reads build SPOrder objects through
 * newSPOrder, which maps seven columns by position from the select lists repeated in each query.
 * The static insertEntity, updateEntity and deleteEntity do the real work, and the instance
 * methods that implement the DAO interface delegate to them. Insert and update change the base row
 * before writing the audit row. Delete does the reverse: it first reads the row to build the audit
 * snapshot, then deletes, because afterwards there would be nothing left to record.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SPOrder;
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

public class SPOrderDAO implements com.quasavio.kanaha.datacentermodel.dao.SPOrderDAO {

    /**
     * Positional mapper for the seven-column select lists used in this class: id, subscription,
     * document, order time, status, last-modified time and type. The subscription id may be read
     * as a null Integer, and the document is read as a CLOB.
     */
    public static SPOrder newSPOrder(ResultSet rset) throws SQLException {
        SPOrder newObject = new SPOrder();
        newObject.setSpOrderId(rset.getInt(1));
        newObject.setSpSubscriptionId(SqlStatementHelper.getInteger(rset, 2));
        newObject.setOrderDoc(SqlStatementHelper.getClob(rset, 3));
        newObject.setOrderTime(rset.getTimestamp(4));
        newObject.setStatus(rset.getString(5));
        newObject.setLastModifiedStatusTime(rset.getTimestamp(6));
        newObject.setType(rset.getInt(7));
        return newObject;
    }

    /**
     * Primary-key lookup. selectOne returns at most one mapped object, which is cast to SPOrder;
     * no sort order is needed.
     */
    private SPOrder findByPrimaryKey(Connection conn, boolean forUpdate, final int spOrderId) throws SQLException {
        return (SPOrder)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.sp_order_Id, a1.sp_subscription_id, a1.order_doc," +
                    " a1.order_time, a1.status, a1.last_modified, a1.type_id",
                    "sp_order a1", "a1.sp_order_Id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, spOrderId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPOrder(rset);
            }
        }.selectOne(forUpdate);
    }

    
    /**
     * Public lookup by primary key, without the update lock.
     */
    public SPOrder findByPrimaryKey(Connection conn, int spOrderId) throws SQLException {
        return findByPrimaryKey(conn, false, spOrderId);
    }

    
    /**
     * Exact match on the status string.
     */
    private Collection findByStatus(Connection conn, boolean forUpdate, final String status) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.sp_order_Id, a1.sp_subscription_id, a1.order_doc," +
                    " a1.order_time, a1.status, a1.last_modified, a1.type_id",
                    "sp_order a1", "a1.status = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, status);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPOrder(rset);
            }
        }.select(forUpdate);
    }

    
    /**
     * Public status query, without the update lock.
     */
    public Collection findByStatus(Connection conn, String status) throws SQLException {
        return findByStatus(conn, false, status);
    }

    
    /**
     * The subscription id is boxed and bound through the helper's Integer setter rather than
     * setInt.
     */
    private Collection findBySubscription(Connection conn, boolean forUpdate, final Integer spSubscriptionId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.sp_order_Id, a1.sp_subscription_id, a1.order_doc," +
                    " a1.order_time, a1.status, a1.last_modified, a1.type_id",
                    "sp_order a1", "a1.sp_subscription_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, spSubscriptionId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPOrder(rset);
            }
        }.select(forUpdate);
    }

    
    /**
     * Public subscription query, without the update lock.
     */
    public Collection findBySubscription(Connection conn, Integer spSubscriptionId) throws SQLException {
        return findBySubscription(conn, false, spSubscriptionId);
    }

    
    /**
     * Returns every row of sp_order with no sort order.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.sp_order_Id, a1.sp_subscription_id, a1.order_doc," +
                    " a1.order_time, a1.status, a1.last_modified, a1.type_id",
                    "sp_order a1", "", null);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPOrder(rset);
            }
        }.select(forUpdate);
    }

    
    /**
     * Public form of the full-table read, without the update lock.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    
    /**
     * Binds seven parameters and puts the order id last. That lets the same binder serve both the
     * INSERT, whose column list ends with sp_order_Id, and the UPDATE, whose WHERE placeholder is
     * the seventh. It returns 7, the last index used.
     */
    protected static int bindEntity(PreparedStatement stmt, final int spOrderId, final SPOrder value)
    throws SQLException {
        int idx = 0;
        SqlStatementHelper.setInteger(stmt, ++idx, value.getSpSubscriptionId());
        SqlStatementHelper.setClob(stmt, ++idx, value.getOrderDoc());
        SqlStatementHelper.setDate(stmt, ++idx, value.getOrderTime());
        stmt.setString(++idx, value.getStatus());
        SqlStatementHelper.setDate(stmt, ++idx, value.getLastModifiedStatusTime());
        stmt.setInt(++idx, value.getType());
        stmt.setInt(++idx, spOrderId);
        return idx;
    }

    /**
     * Fills the twelve placeholders of the audit INSERT. audit_time is the current time, the user
     * name comes from AuditManager, the business context is a fixed text, and the order id is
     * taken from the value rather than passed separately.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId,
        final int auditOperationId, final SPOrder value) throws SQLException {
        int idx = 0;
        stmt.setInt(++idx, auditOperationId);
        SqlStatementHelper.setDate(stmt, ++idx, new Date());
        stmt.setString(++idx, AuditManager.getAuditUserName());
        stmt.setString(++idx, "No business context");
        stmt.setInt(++idx, auditOperationTypeId);
        stmt.setInt(++idx, value.getSpOrderId());
        SqlStatementHelper.setInteger(stmt, ++idx, value.getSpSubscriptionId());
        SqlStatementHelper.setClob(stmt, ++idx, value.getOrderDoc());
        SqlStatementHelper.setDate(stmt, ++idx, value.getOrderTime());
        stmt.setString(++idx, value.getStatus());
        SqlStatementHelper.setDate(stmt, ++idx, value.getLastModifiedStatusTime());
        stmt.setInt(++idx, value.getType());
    }

    /**
     * Inserts using the id already on the value, so that id must be set beforehand; insert() does
     * this.
     */
    public static void insertEntity(Connection conn, final SPOrder value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return(
                    "INSERT INTO sp_order (sp_subscription_id, order_doc, order_time, status," +
                    " last_modified, type_id, sp_order_Id) VALUES (?, ?, ?, ?, ?, ?, ?)"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getSpOrderId(), value);
            }
        }.update();
        // The audit row is written only when this check passes, and only after the base insert has
        // run.
        if(AuditScope.isTableAuditable(conn, "sp_order", 1)) {
            // Each audit row draws its own id from sq_audit_id, separate from the order id
            // sequence.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return("INSERT INTO sp_order_AUD (audit_id, audit_time, audit_username," +
                        " audit_business_context, audit_operation_type_id, sp_order_Id," +
                        " sp_subscription_id, order_doc, order_time, status, last_modified, type_id)" +
                        " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                    );
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    
    /**
     * A non-negative id is kept; a negative one is replaced by the next number from sq_object_id.
     * The id is written back onto the value before insertEntity runs, so both the base row and the
     * audit row carry it.
     */
    public int insert(Connection conn, final SPOrder value) throws SQLException {
        final int spOrderId = value.getSpOrderId() >= 0 ? value.getSpOrderId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setSpOrderId(spOrderId);
        insertEntity(conn, value);
        return spOrderId;
    }

    
    /**
     * Overwrites all six data columns for the row matching the value's id. When auditing is on, it
     * then records the new state with operation type UPDATE.
     */
    public static void updateEntity(Connection conn, final SPOrder value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return(
                    "UPDATE sp_order SET sp_subscription_id = ?, order_doc = ?, order_time = ?," +
                    " status = ?, last_modified = ?, type_id = ? WHERE sp_order_Id = ?"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getSpOrderId(), value);
            }
        }.update();
        if(AuditScope.isTableAuditable(conn, "sp_order", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return(
                        "INSERT INTO sp_order_AUD (audit_id, audit_time, audit_username, audit_business_context," +
                        " audit_operation_type_id, sp_order_Id, sp_subscription_id, order_doc, order_time," +
                        " status, last_modified, type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                    );
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    
    /**
     * Instance entry point required by the DAO interface.
     */
    public void update(Connection conn, final SPOrder value) throws SQLException {
        updateEntity(conn, value);
    }

    
    /**
     * The snapshot select runs only when auditing is on, and it must come before the DELETE,
     * because the audit row records the state being removed.
     */
    public static void deleteEntity(Connection conn, final int spOrderId) throws SQLException {
        if(AuditScope.isTableAuditable(conn, "sp_order", 1)) {
            final SPOrder value = (SPOrder)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.sp_order_Id, a1.sp_subscription_id, a1.order_doc," +
                        " a1.order_time, a1.status, a1.last_modified, a1.type_id",
                        "sp_order a1",
                        "a1.sp_order_Id = ?",
                        null
                    );
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, spOrderId);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSPOrder(rset);
                }
            }.selectOne(false);
            // If no row with this id was found, no audit row is written, but the DELETE below
            // still runs.
            if(value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return(
                            "INSERT INTO sp_order_AUD (audit_id, audit_time, audit_username, audit_business_context," +
                            " audit_operation_type_id, sp_order_Id, sp_subscription_id, order_doc, order_time," +
                            " status, last_modified, type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                        );
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // Runs whether or not auditing applied.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM sp_order WHERE sp_order_Id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, spOrderId);
            }
        }.update();
    }

    
    /**
     * Instance entry point required by the DAO interface.
     */
    public void delete(Connection conn, int spOrderId) throws SQLException {
        deleteEntity(conn, spOrderId);
    }

}
