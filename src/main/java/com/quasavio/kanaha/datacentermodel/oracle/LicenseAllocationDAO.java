/*
 * Maps rows of the license_allocation table to LicenseAllocation objects and back, working on a
 * JDBC Connection the caller supplies and keeps ownership of. Reads run through anonymous
 * SqlSelectStatementTemplate subclasses that all share one select list, whose column order
 * newLicenseAllocation relies on. Writes go through the static insertEntity, updateEntity and
 * deleteEntity, which bind parameters with bindEntity. When AuditScope reports the table
 * auditable, they also insert a license_allocation_AUD row, bound by bindEntityAudit under an id
 * from sq_audit_id. The public instance methods delegate to private variants or static helpers
 * with forUpdate false, and the class holds no fields, so every call depends only on its arguments
 * and the connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.LicenseAllocation;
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
 * DAO implementation for table: LICENSE_ALLOCATION.
 */

public class LicenseAllocationDAO implements com.quasavio.kanaha.datacentermodel.dao.LicenseAllocationDAO {

    /**
     * Creates new <code>LicenseAllocation</code> from a <code>ResultSet</code>.
     *
     * @param rset the <code>ResultSet</code>
     * @return a new <code>LicenseAllocation</code>
     * @throws SQLException
     */
    public static LicenseAllocation newLicenseAllocation(ResultSet rset) throws SQLException {
        // Each read in this class feeds its rows here, so the indexes 1 to 6 must follow the
        // shared select list order: license_allocation_id, license_pool_id, start_datetime,
        // end_datetime, software_resource_id, broker_id; reordering that list without changing
        // these indexes would fill the wrong fields.
        LicenseAllocation newObject = new LicenseAllocation();
        newObject.setLicenseAllocationId(rset.getInt(1));
        newObject.setLicensePoolId(rset.getInt(2));
        newObject.setStartDateTime(rset.getTimestamp(3));
        newObject.setEndDateTime(rset.getTimestamp(4));
        // Only this column goes through SqlStatementHelper; the other integer columns use getInt,
        // which yields 0 when the column is SQL NULL.
        newObject.setSoftwareResourceId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setBrokerId(rset.getInt(6));
        return newObject;
    }

    /**
     * The forUpdate flag is handed straight to selectOne; the only shown caller, the public
     * overload, passes false.
     */
    private LicenseAllocation findByAllocationId(Connection conn, boolean forUpdate, final int licenseAllocationId) throws SQLException {
        return (LicenseAllocation) new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                // The four SqlStatement arguments are the select list, the aliased table, the
                // WHERE clause with one placeholder, and a null fourth argument.
                return new SqlStatement(
                       "a1.license_allocation_id, a1.license_pool_id, a1.start_datetime, a1.end_datetime, a1.software_resource_id, a1.broker_id",
                       "license_allocation a1",
                       "a1.license_allocation_id = ?",
                       null);
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Fills the single placeholder of the WHERE clause with the key.
                stmt.setInt(1, licenseAllocationId);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return LicenseAllocationDAO.newLicenseAllocation(rset);
            }
        }.selectOne(forUpdate);
    }
    /**
     * Finds <code>LicenseAllocation</code> with primary key arguments.
     */

    public LicenseAllocation findByAllocationId(Connection conn, int licenseAllocationId) throws SQLException {
        return findByAllocationId(conn, false, licenseAllocationId);
    }

    /**
     * Looks for the allocation of a software resource whose end_datetime is still NULL; the result
     * of selectOne is cast to LicenseAllocation.
     */
    private LicenseAllocation findBySoftwareResourceIdAndNullEndDateTime(Connection conn, boolean forUpdate, final Integer softwareResourceId) throws SQLException {
        return (LicenseAllocation) new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                       "a1.license_allocation_id, a1.license_pool_id, a1.start_datetime, a1.end_datetime, a1.software_resource_id, a1.broker_id",
                       "license_allocation a1",
                       "(a1.software_resource_id = ? AND a1.end_datetime IS NULL)",
                       null);
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // softwareResourceId is an Integer and may be null; bound as NULL, the comparison
                // software_resource_id = NULL is never true in SQL, so the query then finds no
                // row.
                SqlStatementHelper.setInteger(stmt, 1, softwareResourceId);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return LicenseAllocationDAO.newLicenseAllocation(rset);
            }
        }.selectOne(forUpdate);
    }
    /**
     * Finds the <code>LicenseAllocation</code> of a software resource that has no end date.
     */

    public LicenseAllocation findBySoftwareResourceIdAndNullEndDateTime(Connection conn, Integer softwareResourceId) throws SQLException {
        return findBySoftwareResourceIdAndNullEndDateTime(conn, false, softwareResourceId);
    }

    /**
     * Returns the raw Collection built by select, whose elements are the LicenseAllocation objects
     * made by newLicenseAllocation, one per matching row.
     */
    private Collection findByLicensePoolId(Connection conn, boolean forUpdate, final int licensePoolId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                       "a1.license_allocation_id, a1.license_pool_id, a1.start_datetime, a1.end_datetime, a1.software_resource_id, a1.broker_id",
                       "license_allocation a1",
                       "a1.license_pool_id = ?",
                       null);
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, licensePoolId);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return LicenseAllocationDAO.newLicenseAllocation(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Finds the <code>LicenseAllocation</code>s of a license pool.
     */

    public Collection findByLicensePoolId(Connection conn, int licensePoolId) throws SQLException {
        return findByLicensePoolId(conn, false, licensePoolId);
    }

    /**
     * Unlike the open-allocation lookup, this matches every row of the resource whatever its
     * end_datetime, and it returns a Collection instead of a single object.
     */
    private Collection findBySoftwareResourceId(Connection conn, boolean forUpdate, final Integer softwareResourceId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                       "a1.license_allocation_id, a1.license_pool_id, a1.start_datetime, a1.end_datetime, a1.software_resource_id, a1.broker_id",
                       "license_allocation a1",
                       "a1.software_resource_id = ?",
                       null);
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // As in the open-allocation lookup, a null softwareResourceId matches no rows.
                SqlStatementHelper.setInteger(stmt, 1, softwareResourceId);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return LicenseAllocationDAO.newLicenseAllocation(rset);
            }
        }.select(forUpdate);
    }
    /**
     * Finds the <code>LicenseAllocation</code>s of a software resource.
     */

    public Collection findBySoftwareResourceId(Connection conn, Integer softwareResourceId) throws SQLException {
        return findBySoftwareResourceId(conn, false, softwareResourceId);
    }

    /**
     * Runs the same query and binding as findByAllocationId, so the two public lookups return the
     * same row for the same key.
     */
    private LicenseAllocation findByPrimaryKey(Connection conn, boolean forUpdate, final int licenseAllocationId) throws SQLException {
        return (LicenseAllocation) new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                       "a1.license_allocation_id, a1.license_pool_id, a1.start_datetime, a1.end_datetime, a1.software_resource_id, a1.broker_id",
                       "license_allocation a1",
                       "a1.license_allocation_id = ?",
                       null);
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, licenseAllocationId);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return LicenseAllocationDAO.newLicenseAllocation(rset);
            }
        }.selectOne(forUpdate);
    }
    /**
     * Finds <code>LicenseAllocation</code> with primary key arguments.
     */

    public LicenseAllocation findByPrimaryKey(Connection conn, int licenseAllocationId) throws SQLException {
        return findByPrimaryKey(conn, false, licenseAllocationId);
    }

    /**
     * Binds an instance of <code>LicenseAllocation</code> to a <code>PreparedStatement</code>.
     *
     * @param stmt the <code>PreparedStatement</code>
     * @param licenseAllocationId the primary key
     * @param value the <code>LicenseAllocation</code> to bind
     * @return the number of bound parameters
     * @throws SQLException
     */
    protected static int bindEntity(PreparedStatement stmt, int licenseAllocationId, LicenseAllocation value) throws SQLException {
        // The placeholder order serves both writes: parameters 1 to 5 are the non-key columns and
        // 6 is the key, which matches the INSERT column list ending in license_allocation_id and
        // the UPDATE's SET list followed by WHERE license_allocation_id = ?.
        stmt.setInt(1, value.getLicensePoolId());
        SqlStatementHelper.setDate(stmt, 2, value.getStartDateTime());
        SqlStatementHelper.setDate(stmt, 3, value.getEndDateTime());
        SqlStatementHelper.setInteger(stmt, 4, value.getSoftwareResourceId());
        stmt.setInt(5, value.getBrokerId());
        // The key comes from the licenseAllocationId argument, not from value; both shown callers
        // pass value.getLicenseAllocationId().
        stmt.setInt(6, licenseAllocationId);
        // The returned count is fixed at 6, the number of placeholders bound above.
        return 6;
    }
    /**
     * Binds an instance of LicenseAllocation to an AUD PreparedStatement.
     * 
     * @param stmt AUD PreparedStatement
     * @param auditOperationTypeId int
     * @param auditOperationId int
     * @param value LicenseAllocation
     * @throws SQLException
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, LicenseAllocation value) throws SQLException {
        // idx advances once per bind, giving 11 parameters in the audit column order: audit_id,
        // audit_time, audit_username, audit_business_context, audit_operation_type_id, then the
        // six entity columns in select-list order.
        int idx = 1;
        stmt.setInt(idx++, auditOperationId);
        // audit_time is the JVM clock at the moment of binding, not a database timestamp.
        SqlStatementHelper.setDate(stmt, idx++, new Date());
        stmt.setString(idx++, AuditManager.getAuditUserName());
        // Every audit row written here carries the same fixed business-context text.
        stmt.setString(idx++, "No business context");
        stmt.setInt(idx++, auditOperationTypeId);
        // Unlike bindEntity, the key is read from value, so value must already carry the
        // allocation id.
        stmt.setInt(idx++, value.getLicenseAllocationId());
        stmt.setInt(idx++, value.getLicensePoolId());
        SqlStatementHelper.setDate(stmt, idx++, value.getStartDateTime());
        SqlStatementHelper.setDate(stmt, idx++, value.getEndDateTime());
        SqlStatementHelper.setInteger(stmt, idx++, value.getSoftwareResourceId());
        stmt.setInt(idx++, value.getBrokerId());
    }
    /**
     * Inserts a new row in the LICENSE_ALLOCATION table.
     */
    public static void insertEntity(Connection conn, final LicenseAllocation value) throws SQLException {
        // Writes the row first, then the audit entry, both on the same connection; if the INSERT
        // throws, no audit row is written.
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                return "INSERT INTO license_allocation (license_pool_id, start_datetime, end_datetime, software_resource_id, broker_id, license_allocation_id) " +
                        "VALUES (?, ?, ?, ?, ?, ?)";
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                LicenseAllocationDAO.bindEntity(stmt, value.getLicenseAllocationId(), value);
            }
        }.update();
        // The auditability check runs after each write, for every insert, update and delete in
        // this class.
        if (AuditScope.isTableAuditable(conn, "license_allocation", 1)) {
            // Each audited write takes a fresh id from the sq_audit_id sequence for its audit row.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                @Override
                protected String getSql() {
                    return "INSERT INTO license_allocation_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, " +
                            "license_allocation_id, license_pool_id, start_datetime, end_datetime, software_resource_id, broker_id" + 
                            ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                @Override
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The audit row records the inserted values under the INSERT operation type
                    // id.
                    LicenseAllocationDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }
    /**
     * Inserts a new row in the LICENSE_ALLOCATION table.
     */
    public int insert(Connection conn, LicenseAllocation value) throws SQLException {
        // A negative id marks an unassigned key and draws the next value from sq_license_id, while
        // 0 or any positive id is kept: an id of 7 stays 7 with no sequence call, and an id of -1
        // becomes whatever the sequence returns.
        int licenseAllocationId = value.getLicenseAllocationId() >= 0 ? value.getLicenseAllocationId() : DatabaseHelper.getNextId(conn, "sq_license_id");
        // The id must be stored on value before insertEntity, because that method reads the key
        // from value for both the main row and the audit row.
        value.setLicenseAllocationId(licenseAllocationId);
        insertEntity(conn, value);
        // Returns the key actually used, so callers with a negative id learn the generated one.
        return licenseAllocationId;
    }

    /**
     * Updates a single row in the LICENSE_ALLOCATION table.
     */
    public static void updateEntity(Connection conn, final LicenseAllocation value) throws SQLException {
        // Every non-key column is overwritten from value, and the row is chosen by
        // value.getLicenseAllocationId().
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                return "UPDATE license_allocation SET license_pool_id = ?, start_datetime = ?, end_datetime = ?, software_resource_id = ?, broker_id = ? " +
                        "WHERE license_allocation_id = ?";
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                LicenseAllocationDAO.bindEntity(stmt, value.getLicenseAllocationId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "license_allocation", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                @Override
                protected String getSql() {
                    return "INSERT INTO license_allocation_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, " +
                            "license_allocation_id, license_pool_id, start_datetime, end_datetime, software_resource_id, broker_id" + 
                            ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                @Override
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The audit row records the values just written under the UPDATE operation
                    // type id.
                    LicenseAllocationDAO.bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }
    /**
     * Updates a single row in the LICENSE_ALLOCATION table.
     */
    public void update(Connection conn, LicenseAllocation value) throws SQLException {
        // Delegates to the static updateEntity, which also handles the audit row.
        updateEntity(conn, value);
    }

    /**
     * Deletes a single row in the LICENSE_ALLOCATION table.
     */
    public static void deleteEntity(Connection conn, final int licenseAllocationId) throws SQLException {
        // The row is read before the delete, because once it is gone its column values could no
        // longer be copied into the audit table; this read only happens when the table is
        // auditable.
        if (AuditScope.isTableAuditable(conn, "license_allocation", 1)) {
            final LicenseAllocation value = (LicenseAllocation) new SqlSelectStatementTemplate(conn) {
                @Override
                protected SqlStatement getSql() {
                    return new SqlStatement(
                           "a1.license_allocation_id, a1.license_pool_id, a1.start_datetime, a1.end_datetime, a1.software_resource_id, a1.broker_id",
                           "license_allocation a1",
                           "a1.license_allocation_id = ?",
                           null);
                }
                @Override
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, licenseAllocationId);
                }
                @Override
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return LicenseAllocationDAO.newLicenseAllocation(rset);
                }
            }.selectOne(false);
            // value is null when no row has the key; then no audit row is written, but the DELETE
            // below still runs and affects nothing.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    @Override
                    protected String getSql() {
                        return "INSERT INTO license_allocation_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, " +
                                "license_allocation_id, license_pool_id, start_datetime, end_datetime, software_resource_id, broker_id" + 
                                ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    @Override
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // The audit row keeps the pre-delete values under the DELETE operation
                        // type id.
                        LicenseAllocationDAO.bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // The DELETE runs whether or not auditing applies, and always after any audit insert.
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                return "DELETE FROM license_allocation WHERE license_allocation_id = ?";
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, licenseAllocationId);
            }
        }.update();
    }

    /**
     * Deletes a single row in the LICENSE_ALLOCATION table.
     */
    public void delete(Connection conn, int licenseAllocationId) throws SQLException {
        // Delegates to the static deleteEntity, which also handles the audit row.
        deleteEntity(conn, licenseAllocationId);
    }

}
