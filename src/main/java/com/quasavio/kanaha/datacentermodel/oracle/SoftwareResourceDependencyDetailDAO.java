/*
 * Implements the dependency-detail DAO interface over the sr_dependcy_detail table. When the table
 * is auditable, each insert, update and delete also writes a row to sr_dependcy_detail_AUD
 * recording the operation. Reads map the three columns by position through
 * newSoftwareResourceDependencyDetail. The write paths are static methods taking a connection, and
 * the instance insert and delete delegate to them. Each audit row gets a fresh id from
 * sq_audit_id, the current time, the user from AuditManager and the operation type INSERT, UPDATE
 * or DELETE.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyDetail;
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

public class SoftwareResourceDependencyDetailDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceDependencyDetailDAO {

    // Creates a valueobject from ResultSet
    public static SoftwareResourceDependencyDetail newSoftwareResourceDependencyDetail(ResultSet rset) throws SQLException {
        // Reads by column index, relying on every select here listing sr_dependcy_detail_id,
        // dependency_id and name in that order.
        SoftwareResourceDependencyDetail newObject = new SoftwareResourceDependencyDetail();
        newObject.setId(rset.getInt(1));
        newObject.setDependencyId(rset.getInt(2));
        newObject.setName(rset.getString(3));
        return newObject;
    }

    /**
     * No ORDER BY is given (null), so the database decides the order of the returned details.
     */
    public Collection findByDependencyId(Connection conn, boolean forUpdate, final int dependencyId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.sr_dependcy_detail_id, a1.dependency_id, a1.name",
                    "sr_dependcy_detail a1",
                    "a1.dependency_id = ?",
                    null);
            }            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dependencyId);
            }            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyDetail(rset);
            }            
        }.select(forUpdate);
    }

    public Collection findByDependencyId(Connection conn, final int dependencyId) throws SQLException {
        return findByDependencyId(conn, false, dependencyId);
    }

    /**
     * selectOne returns the single mapped detail, cast from the template's Object result.
     */
    private SoftwareResourceDependencyDetail findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (SoftwareResourceDependencyDetail)new SqlSelectStatementTemplate(conn) {            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.sr_dependcy_detail_id, a1.dependency_id, a1.name",
                    "sr_dependcy_detail a1",
                    "a1.sr_dependcy_detail_id = ?",
                    null);
            }            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDependencyDetail(rset);
            }            
        }.selectOne(forUpdate);
    }

    public SoftwareResourceDependencyDetail findByPrimaryKey(Connection conn, final int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * The id is bound last, so this one binder serves both the INSERT, whose columns end with
     * sr_dependcy_detail_id, and the UPDATE, whose WHERE placeholder comes after the two SET
     * placeholders. It returns 3, the number of parameters it bound.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, SoftwareResourceDependencyDetail value) throws SQLException{
        stmt.setInt(1, value.getDependencyId());
        stmt.setString(2, value.getName());        
        stmt.setInt(3, id);        
        return 3;
    }

    /**
     * The binding order follows the audit INSERT column list. The entity columns are copied from
     * value as passed: an UPDATE audit therefore records the new values, and a DELETE audit
     * records the values read just before the row was removed.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SoftwareResourceDependencyDetail value) throws SQLException{
        stmt.setInt(1, auditOperationId);
        // The audit time is taken when the parameters are bound, not from the entity.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getDependencyId());
        stmt.setString(8, value.getName());        
    }

    /**
     * Inserts with value's id exactly as given; unlike insert, this generates no id, so callers of
     * this static method must set the id first.
     */
    public static void insertEntity(Connection conn, final SoftwareResourceDependencyDetail value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { 
                return "INSERT INTO sr_dependcy_detail (dependency_id, name, sr_dependcy_detail_id) VALUES (?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // Auditing is checked at run time, using the same table name and argument in all three
        // write paths; if the check fails, only the entity row is written.
        if(AuditScope.isTableAuditable(conn, "sr_dependcy_detail", 1)){        
            // An audit id is drawn only when an audit row will actually be written, so sq_audit_id
            // is not consumed otherwise.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() { 
                    return "INSERT INTO sr_dependcy_detail_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sr_dependcy_detail_id, dependency_id, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }                
    }

    public int insert(Connection conn, SoftwareResourceDependencyDetail value) throws SQLException {
        // A negative id marks a new detail: for example, -1 takes the next value from
        // sq_sr_dependcy_detail_id, while 7 is kept. setId writes the result back so that
        // insertEntity, the audit row and the caller all see the same id.
        int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_sr_dependcy_detail_id");        
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Overwrites both non-key columns from value, matched on its id; the audit row then captures
     * the state after the update.
     */
    public static void updateEntity(Connection conn, final SoftwareResourceDependencyDetail value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { 
                return "UPDATE sr_dependcy_detail SET dependency_id = ?, name = ? WHERE sr_dependcy_detail_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        if(AuditScope.isTableAuditable(conn, "sr_dependcy_detail", 1)){        
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() { 
                    return "INSERT INTO sr_dependcy_detail_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sr_dependcy_detail_id, dependency_id, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }                
    }

    /**
     * When auditing, the row is read before it is deleted so that the audit entry can record its
     * last values; without auditing, this read is skipped entirely.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if(AuditScope.isTableAuditable(conn, "sr_dependcy_detail", 1)){
            final SoftwareResourceDependencyDetail value =
                (SoftwareResourceDependencyDetail)new SqlSelectStatementTemplate(conn) {            
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                            "a1.sr_dependcy_detail_id, a1.dependency_id, a1.name",
                            "sr_dependcy_detail a1",
                            "a1.sr_dependcy_detail_id = ?",
                            null);
                    }            
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        stmt.setInt(1, id);
                    }            
                    protected Object getValueObject(ResultSet rset) throws SQLException {
                        return newSoftwareResourceDependencyDetail(rset);
                    }            
                }.selectOne(false);
            // If no row has this id, no audit row is written, but the DELETE below still runs and
            // removes nothing.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() { 
                        return "INSERT INTO sr_dependcy_detail_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sr_dependcy_detail_id, dependency_id, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }            
         }                
         // The delete runs whether or not auditing is on, and always after any audit insert,
         // because the audit values must be read first.
         new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM sr_dependcy_detail WHERE sr_dependcy_detail_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    public void delete(Connection conn, final int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
