/*
 * Reads and writes TCDriver records whose data is split across two tables. The shared object
 * attributes live in dcm_object (alias a2), and the driver's version and descriptor live in
 * tcdriver (alias a1); the two are joined on tcdriver_id = id. Each query or statement is an
 * anonymous subclass of SqlSelectStatementTemplate or SqlUpdateStatementTemplate that supplies its
 * SQL and parameter bindings, and every selected row is mapped through newTCDriver. Inserts write
 * the dcm_object row through DcmObjectDAO before the tcdriver row, and deletes run in the reverse
 * order. When AuditScope reports tcdriver as auditable, each insert, update and delete also
 * appends a snapshot row to tcdriver_AUD.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.TCDriver;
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

public class TCDriverDAO implements com.quasavio.kanaha.datacentermodel.dao.TCDriverDAO  {
   
    /**
     * Maps one row by column position, so every select list in this class must keep this exact
     * order, from 1 tcdriver_id through 10 descriptor. Columns 3 to 5 go through
     * SqlStatementHelper rather than plain getLong or getInt, and the numeric type_id in column 8
     * is turned into a DcmObjectType. The method is public and static so that deleteEntity can
     * also use it.
     */
    public static TCDriver newTCDriver(ResultSet rset) throws SQLException {

        TCDriver newObject = new TCDriver();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setVersion(rset.getString(9));
        newObject.setDescriptor(SqlStatementHelper.getClob(rset, 10));
        return newObject;
    }
    
    /**
     * Shared by the public lookup, which always passes forUpdate as false; the flag is handed
     * straight to selectOne.
     */
    private TCDriver findByPrimaryKey(Connection conn,
            boolean forUpdate, final int id ) throws SQLException {
            return (TCDriver)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    // The SqlStatement arguments are the select list, the FROM tables, the WHERE
                    // clause and the ORDER BY, which is null here because at most one id matches.
                    // The WHERE clause both binds the id and joins the two tables.
                    return new SqlStatement(
                            "a1.tcdriver_id, " +
                            "a2.name, " +
                            "a2.locked_until, " +
                            "a2.device_model_id, " +
                            "a2.physical_container_id, " +
                            "a2.locale, " +
                            "a2.row_version, " +
                            "a2.type_id, " +
                            "a1.version, " +
                            "a1.descriptor",
                            "tcdriver a1, dcm_object a2",
                            "a1.tcdriver_id = ? AND a1.tcdriver_id = a2.id", 
                            null
                        );
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Index 1 is the only placeholder, the tcdriver_id in the WHERE clause.
                    stmt.setInt(1, id);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return TCDriverDAO.newTCDriver(rset);
                }
            }.selectOne(forUpdate);
    }
    
    public TCDriver findByPrimaryKey(Connection conn, int id)
          throws SQLException {
        
        return findByPrimaryKey(conn, false, id);
    }
    
    /**
     * The name column belongs to dcm_object, so the match is on a2.name while the join still
     * limits results to rows that have a tcdriver counterpart.
     */
    private TCDriver findByName(Connection conn,
            boolean forUpdate, final String name ) throws SQLException {
            return (TCDriver)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.tcdriver_id, " +
                            "a2.name, " +
                            "a2.locked_until, " +
                            "a2.device_model_id, " +
                            "a2.physical_container_id, " +
                            "a2.locale, " +
                            "a2.row_version, " +
                            "a2.type_id, " +
                            "a1.version, " +
                            "a1.descriptor",
                            "tcdriver a1, dcm_object a2",
                            "a1.tcdriver_id = a2.id AND a2.name = ?",
                            null
                    );
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setString(1, name);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return TCDriverDAO.newTCDriver(rset);
                }
            }.selectOne(forUpdate);
    }

    public TCDriver findByName(Connection conn, String name)
    throws SQLException {
	    
        return findByName(conn, false, name);
    }
    
    /**
     * Has no placeholders, so no bindParams override is needed. Returns a Collection of TCDriver
     * objects sorted by a2.name, each built by newTCDriver.
     */
    private Collection findAll(Connection conn,
            boolean forUpdate) throws SQLException {
            return new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.tcdriver_id, " +
                            "a2.name, " +
                            "a2.locked_until, " +
                            "a2.device_model_id, " +
                            "a2.physical_container_id, " +
                            "a2.locale, " +
                            "a2.row_version, " +
                            "a2.type_id, " +
                            "a1.version, " +
                            "a1.descriptor",
                            "tcdriver a1, dcm_object a2",
                            "a1.tcdriver_id = a2.id", 
                            "a2.name"
                        );
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return TCDriverDAO.newTCDriver(rset);
                }
            }.select(forUpdate);
    }
    
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    
    /**
     * Binds version, descriptor and id in that order. This order fits both the INSERT column list
     * (version, descriptor, tcdriver_id) and the UPDATE's SET version, descriptor WHERE
     * tcdriver_id. It returns 3, the last index bound; the callers shown ignore that value.
     */
    protected static int bindEntity(PreparedStatement stmt,
            int id, TCDriver value ) throws SQLException {
            stmt.setString(1, value.getVersion());
            SqlStatementHelper.setClob(stmt, 2, value.getDescriptor());
            stmt.setInt(3, id);
            return 3;
    }
    
    /**
     * Fills the eight placeholders of the tcdriver_AUD insert. audit_time is the moment of
     * binding, not a field of value; the user name comes from AuditManager, and the business
     * context is a fixed string. Positions 6 to 8 snapshot the driver's id, version and
     * descriptor.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId,
            final TCDriver value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getVersion());
        SqlStatementHelper.setClob(stmt, 8, value.getDescriptor());
    }

    /**
     * Expects value.getId() to be set already, as insert does. The dcm_object row is written first
     * because the tcdriver row reuses the same id.
     */
    public static void insertEntity(Connection conn,
            final TCDriver value ) throws SQLException {
            DcmObjectDAO.insertEntity(conn, value);
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO tcdriver "+
                    "(version, descriptor, tcdriver_id) "+
                    "VALUES (?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntity(stmt, value.getId(), value);
                }
            }.update();
            if (AuditScope.isTableAuditable(conn, "tcdriver", 1)) {
                // An audit id is taken from sq_audit_id only when auditing applies, so the
                // sequence is not consumed otherwise.
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO tcdriver_AUD (audit_id, audit_time, audit_username, audit_business_context, "+
                        "audit_operation_type_id, tcdriver_id, version, descriptor) "+
                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                    }
                }.update();
            }
    }

    /**
     * Keeps any id of 0 or more and draws from sq_object_id only when the id is negative. For
     * example, an id of -1 becomes the next sequence value, while an id of 0 is kept. The id is
     * written back onto value before the insert, so the caller's object and the returned id agree.
     */
    public int insert(Connection conn, TCDriver value )
    throws SQLException {
        int id = value.getId()>=0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id") ;
        value.setId(id);
    	insertEntity(conn, value);
        return id;
    }
    
    /**
     * Updates dcm_object first and tcdriver second, both keyed by value.getId(). When audited, the
     * UPDATE snapshot records the new values taken from value, not the values being replaced.
     */
    public static void updateEntity(Connection conn,
            final TCDriver value ) throws SQLException {
            DcmObjectDAO.updateEntity(conn, value);
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                return "UPDATE tcdriver "+
                    "SET version = ?, "+
                    "descriptor = ? " +
                    "WHERE tcdriver_id = ?";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntity(stmt, value.getId(), value);
                }
            }.update();
            if (AuditScope.isTableAuditable(conn, "tcdriver", 1)) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO tcdriver_AUD (audit_id, audit_time, audit_username, audit_business_context, "+
                        "audit_operation_type_id, tcdriver_id, version, descriptor) "+
                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                    }
                }.update();
            }
    }

    /**
     * Delegates to the static updateEntity so that other static code paths share one
     * implementation.
     */
    public void update(Connection conn, TCDriver value )
    throws SQLException {
    	updateEntity(conn, value);
    }
    
    /**
     * The row is read only when the table is auditable, so the DELETE audit row can capture the
     * values being removed. If no matching row is found, no audit row is written, but both deletes
     * below still run.
     */
    public static void deleteEntity(Connection conn, final int id ) throws SQLException {
    	if (AuditScope.isTableAuditable(conn, "tcdriver", 1)) {
            final TCDriver value = (TCDriver)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.tcdriver_id, " +
                            "a2.name, " +
                            "a2.locked_until, " +
                            "a2.device_model_id, " +
                            "a2.physical_container_id, " +
                            "a2.locale, " +
                            "a2.row_version, " +
                            "a2.type_id, " +
                            "a1.version, " +
                            "a1.descriptor",
                            "tcdriver a1, dcm_object a2",
                            "a1.tcdriver_id = ? AND a1.tcdriver_id = a2.id", 
                            null
                    );
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return TCDriverDAO.newTCDriver(rset);
                }
            }.selectOne(false);
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO tcdriver_AUD (audit_id, audit_time, audit_username, audit_business_context, "+
                        "audit_operation_type_id, tcdriver_id, version, descriptor) "+
                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
    	}
        // The tcdriver row is removed before its dcm_object row, the reverse of the insert order.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM tcdriver WHERE tcdriver_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * Delegates to the static deleteEntity.
     */
    public void delete(Connection conn, int id)
    throws SQLException {
    	deleteEntity(conn, id);
    }
}
