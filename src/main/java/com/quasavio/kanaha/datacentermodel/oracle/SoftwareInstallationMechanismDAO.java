/*
 * Maps rows of the sftw_installation_mech table to SoftwareInstallationMechanism objects and
 * writes them back through anonymous select and update statement templates. Every finder lists the
 * same four columns in the same order, and each one hands each row to
 * newSoftwareInstallationMechanism, which reads the columns by position. The insert, update and
 * delete paths change the master table and, when AuditScope reports the table as auditable, also
 * add a row to sftw_installation_mech_AUD stamped with a new id from sq_audit_id. The instance
 * methods mostly delegate to the static entity methods or to their forUpdate variants with false,
 * so both kinds of caller run the same SQL.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallationMechanism;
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
import java.util.Iterator;

public class SoftwareInstallationMechanismDAO implements
        com.quasavio.kanaha.datacentermodel.dao.SoftwareInstallationMechanismDAO {

    /**
     * Builds one object from the current row by column position: 1 is the mechanism id, 2 the
     * module id, 3 the product id and 4 the priority. Every select in this class must keep that
     * column order, or values land in the wrong fields. The caller owns the ResultSet and its
     * cursor position.
     */
    public static SoftwareInstallationMechanism newSoftwareInstallationMechanism(ResultSet rset)
            throws SQLException {
        SoftwareInstallationMechanism newObject = new SoftwareInstallationMechanism();

        newObject.setMechanismId(rset.getInt(1));
        newObject.setModuleId(rset.getInt(2));
        // The product id is read through the helper rather than getInt, because this column can be
        // NULL (findByModuleIdAndNullProductId queries for that), and JDBC getInt reports SQL NULL
        // as 0.
        newObject.setProductId(SqlStatementHelper.getInteger(rset, 3));
        newObject.setPriority(rset.getInt(4));

        return newObject;
    }

    /**
     * Looks up a single row by its mechanism id. forUpdate is passed straight to selectOne, so the
     * caller decides whether the read asks for a row lock.
     */
    public SoftwareInstallationMechanism findByPrimaryKey(Connection conn, boolean forUpdate,
            final int mechanismId) throws SQLException {
        return (SoftwareInstallationMechanism) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.sftw_installation_mech_id, a1.software_module_id, a1.software_product_id, a1.priority",
                        "sftw_installation_mech a1", 
                        "a1.sftw_installation_mech_id = ?",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, mechanismId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareInstallationMechanismDAO.newSoftwareInstallationMechanism(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Non-locking form of the primary key lookup.
     */
    public SoftwareInstallationMechanism findByPrimaryKey(Connection conn, int mechanismId)
            throws SQLException {
        return findByPrimaryKey(conn, false, mechanismId);
    }

    /**
     * Returns every mechanism for one module. The fourth SqlStatement part names a1.priority,
     * where the primary key lookup passes null.
     */
    public Collection findByModuleId(Connection conn, boolean forUpdate, final int moduleId)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.sftw_installation_mech_id, a1.software_module_id, a1.software_product_id, a1.priority",
                        "sftw_installation_mech a1", 
                        "a1.software_module_id = ?",
                        "a1.priority");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, moduleId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareInstallationMechanismDAO.newSoftwareInstallationMechanism(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Non-locking form of findByModuleId.
     */
    public Collection findByModuleId(Connection conn, int moduleId) throws SQLException {
        return findByModuleId(conn, false, moduleId);
    }

    /**
     * Loads the module's rows without locking, then deletes them one at a time through each
     * object's own delete using the same connection. If nothing is found, the loop does nothing.
     */
    public void deleteByModuleId(Connection conn, int moduleId) throws SQLException {
        Collection c = findByModuleId(conn, moduleId);

        for (Iterator it = c.iterator(); it.hasNext();) {
            SoftwareInstallationMechanism item = (SoftwareInstallationMechanism) it.next();
            item.delete(conn);
        }
    }

    /**
     * Returns the mechanisms tied to one product. If productId is bound as SQL NULL, the equality
     * never holds under SQL comparison rules, so rows without a product are reached only through
     * findByModuleIdAndNullProductId.
     */
    public Collection findByProductId(Connection conn, boolean forUpdate, final Integer productId)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.sftw_installation_mech_id, a1.software_module_id, a1.software_product_id, a1.priority",
                        "sftw_installation_mech a1", 
                        "a1.software_product_id = ?", 
                        "a1.priority");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, productId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareInstallationMechanismDAO.newSoftwareInstallationMechanism(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Non-locking form of findByProductId.
     */
    public Collection findByProductId(Connection conn, Integer productId) throws SQLException {
        return findByProductId(conn, false, productId);
    }

    /**
     * Same find-then-delete pattern as deleteByModuleId, keyed on the product id.
     */
    public void deleteByProductId(Connection conn, Integer productId) throws SQLException {
        Collection c = findByProductId(conn, productId);

        for (Iterator it = c.iterator(); it.hasNext();) {
            SoftwareInstallationMechanism item = (SoftwareInstallationMechanism) it.next();
            item.delete(conn);
        }
    }

    /**
     * Finds the mechanism for one module and product pair. The module id is bound with setInt, and
     * the nullable product id goes through the helper.
     */
    public SoftwareInstallationMechanism findByModuleIdAndProductId(Connection conn,
            boolean forUpdate, final int moduleId, final Integer productId) throws SQLException {
        return (SoftwareInstallationMechanism) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.sftw_installation_mech_id, a1.software_module_id, a1.software_product_id, a1.priority",
                        "sftw_installation_mech a1", 
                        "(a1.software_module_id = ? AND a1.software_product_id = ?)",
                        "a1.priority");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, moduleId);
                SqlStatementHelper.setInteger(stmt, 2, productId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareInstallationMechanismDAO.newSoftwareInstallationMechanism(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Non-locking form of findByModuleIdAndProductId.
     */
    public SoftwareInstallationMechanism findByModuleIdAndProductId(Connection conn, int moduleId,
            Integer productId) throws SQLException {
        return findByModuleIdAndProductId(conn, false, moduleId, productId);
    }

    /**
     * Covers the module's row with no product. An equality test against a bound null would not
     * match it, so this query uses IS NULL instead and binds only the module id.
     */
    public SoftwareInstallationMechanism findByModuleIdAndNullProductId(Connection conn,
            boolean forUpdate, final int moduleId) throws SQLException {
        return (SoftwareInstallationMechanism) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.sftw_installation_mech_id, a1.software_module_id, a1.software_product_id, a1.priority",
                        "sftw_installation_mech a1", 
                        "(a1.software_module_id = ? AND a1.software_product_id IS NULL)",
                        "a1.priority");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, moduleId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareInstallationMechanismDAO.newSoftwareInstallationMechanism(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Non-locking form of findByModuleIdAndNullProductId.
     */
    public SoftwareInstallationMechanism findByModuleIdAndNullProductId(Connection conn, int moduleId)
            throws SQLException {
        return findByModuleIdAndNullProductId(conn, false, moduleId);
    }

    /**
     * Selects every row of the table. No parameters are bound, so this template overrides no
     * bindParams.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.sftw_installation_mech_id, a1.software_module_id, a1.software_product_id, a1.priority",
                        "sftw_installation_mech a1", 
                        "",
                        null);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareInstallationMechanismDAO.newSoftwareInstallationMechanism(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public, non-locking entry to findAll.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Binds the four placeholders shared by the INSERT and UPDATE statements: module id, product
     * id, priority, then the mechanism id. The INSERT lists its columns in that same order, and
     * the UPDATE puts the id last in its WHERE clause, so one binder serves both. The returned 4
     * is the count of parameters bound. The shown callers ignore it.
     */
    protected static int bindEntity(PreparedStatement stmt, int mechanismId,
            SoftwareInstallationMechanism value) throws SQLException {
        stmt.setInt(1, value.getModuleId());
        SqlStatementHelper.setInteger(stmt, 2, value.getProductId());
        stmt.setInt(3, value.getPriority());
        stmt.setInt(4, mechanismId);        
        return 4;
    }
    
    /**
     * Fills all nine placeholders of the audit INSERT. The first five are the audit id, the
     * current time, the user from AuditManager, a fixed business context text and the operation
     * type. The last four are the entity's own column values, so any change to the AUD column list
     * must change this method too.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, 
            int auditOperationTypeId, int auditOperationId, 
            SoftwareInstallationMechanism value) throws SQLException {
        stmt.setInt(1, auditOperationId);        
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");        
        stmt.setInt(5, auditOperationTypeId);
        
        stmt.setInt(6, value.getMechanismId());
        stmt.setInt(7, value.getModuleId());
        SqlStatementHelper.setInteger(stmt, 8, value.getProductId());
        stmt.setInt(9, value.getPriority());        
    }
    
    /**
     * Writes the master row first and then the optional audit row, both on the caller's
     * connection. The mechanism id must already be set on value, and insert does that before it
     * calls here.
     */
    public static void insertEntity(Connection conn, final SoftwareInstallationMechanism value) throws SQLException {
        // insert into master table
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO sftw_installation_mech (software_module_id, software_product_id, priority, sftw_installation_mech_id) VALUES (?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getMechanismId(), value);
            }
        }.update();

        // The audit id is taken from sq_audit_id only when auditing applies, so that sequence is
        // not drawn from for tables that are not audited.
        if (AuditScope.isTableAuditable(conn, "sftw_installation_mech", 1)) {
            // insert into audit table
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO sftw_installation_mech_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sftw_installation_mech_id, software_module_id, software_product_id, priority) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
    
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Chooses the id before the insert. A non-negative id already on value, including 0, is kept.
     * A negative one is replaced by the next sq_object_id value. For example, with
     * getMechanismId() at -1 and the sequence returning 5001, value is set to 5001 before
     * insertEntity runs, so the master and audit rows both carry 5001 and 5001 is returned.
     */
    public int insert(Connection conn, SoftwareInstallationMechanism value) throws SQLException {
        int mechanismId = (value.getMechanismId() >= 0) ? value.getMechanismId()
                : DatabaseHelper.getNextId(conn, "sq_object_id");
        // Writes the chosen id back into value, because insertEntity and bindEntity read the id
        // from the object and not from this local.
        value.setMechanismId(mechanismId);
        insertEntity(conn, value);

        return mechanismId;
    }

    /**
     * Overwrites module, product and priority for the row whose id is on value. When auditing
     * applies, it then records those new values as an UPDATE audit row.
     */
    public static void updateEntity(Connection conn, final SoftwareInstallationMechanism value)
            throws SQLException {
        // update master table
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE sftw_installation_mech SET software_module_id = ?, software_product_id = ?, priority = ? WHERE sftw_installation_mech_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getMechanismId(), value);
            }
        }.update();

        if (AuditScope.isTableAuditable(conn, "sftw_installation_mech", 1)) {
            // insert into audit table
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO sftw_installation_mech_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sftw_installation_mech_id, software_module_id, software_product_id, priority) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
    
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Instance entry point for updateEntity.
     */
    public void update(Connection conn, SoftwareInstallationMechanism value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Deletes one row by id. When auditing applies, it first reads the row as it stands and then
     * records it, so the audit keeps the values that are about to disappear.
     */
    public static void deleteEntity(Connection conn, final int mechanismId) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "sftw_installation_mech", 1)) {        
            // get the data of the original entity
            final SoftwareInstallationMechanism value = (SoftwareInstallationMechanism) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.sftw_installation_mech_id, a1.software_module_id, a1.software_product_id, a1.priority",
                            "sftw_installation_mech a1", 
                            "a1.sftw_installation_mech_id = ?",
                            null);
                }
    
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, mechanismId);
                }
    
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return SoftwareInstallationMechanismDAO.newSoftwareInstallationMechanism(rset);
                }
            }.selectOne(false);
            // When no row has this id, no audit row is written, but the DELETE below still runs
            // and simply affects nothing.
            if (value != null) {
                // insert into audit table
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO sftw_installation_mech_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sftw_installation_mech_id, software_module_id, software_product_id, priority) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }
        
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }

        // delete from master table
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM sftw_installation_mech WHERE sftw_installation_mech_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, mechanismId);
            }
        }.update();
    }

    /**
     * Instance entry point for deleteEntity.
     */
    public void delete(Connection conn, int mechanismId) throws SQLException {
        deleteEntity(conn, mechanismId);
    }

}
