/*
 * Maps rows of the discovery_last_scan table to DiscoveryLastScan objects and writes them back,
 * all through a caller-supplied JDBC Connection. Each finder builds an anonymous
 * SqlSelectStatementTemplate that supplies the SQL, binds the placeholders and turns each row into
 * an object through newDiscoveryLastScan. A finder then returns one object via selectOne or a
 * Collection via select. Insert, update and delete run SqlUpdateStatementTemplate statements. When
 * AuditScope reports the table as auditable, each also writes a row to discovery_last_scan_AUD,
 * with an id taken from the sq_audit_id sequence.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DiscoveryLastScan;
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
 * Internal implementation class for DiscoveryLastScan DAO.
 */

public class DiscoveryLastScanDAO implements com.quasavio.kanaha.datacentermodel.dao.DiscoveryLastScanDAO
{
    /**
     * Reads columns by position, 1 to 5, so every select list in this class must keep the order
     * last_scan_id, discovery_id, scan_type, managed_system_id, last_scan_timestamp; reordering a
     * list here or there would silently swap fields.
     */
    public static DiscoveryLastScan newDiscoveryLastScan(ResultSet rset) throws SQLException {
        DiscoveryLastScan newObject = new DiscoveryLastScan();
        newObject.setId(rset.getInt(1));
        newObject.setDiscoveryId(rset.getInt(2));
        newObject.setScanType(rset.getString(3));
        // managed_system_id can be NULL, since several finders test it with IS NULL. It is read
        // into an Integer through the helper because rset.getInt would turn a SQL NULL into 0.
        newObject.setManagedSystemId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setLastScanTime(rset.getTimestamp(5));
        return newObject;
    }

    /**
     * The four SqlStatement arguments used throughout are the column list, the FROM clause, the
     * WHERE text with placeholders and the ORDER BY text, where null means no ordering. The
     * forUpdate flag is handed straight to selectOne.
     */
    private DiscoveryLastScan findById(Connection conn, final boolean forUpdate, final int id) throws SQLException {
        return (DiscoveryLastScan) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.last_scan_id, a1.discovery_id, a1.scan_type, a1.managed_system_id, a1.last_scan_timestamp",
                        "discovery_last_scan a1",
                        "a1.last_scan_id = ?", 
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DiscoveryLastScanDAO.newDiscoveryLastScan(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Like every public finder in this class, delegates to its private twin with forUpdate set to
     * false, so the public API never asks the template for a locking read.
     */
    public DiscoveryLastScan findById(Connection conn, int id) throws SQLException {
        return findById(conn, false, id);
    }

    /**
     * Returns every row for one discovery and one managed system, ordered by last_scan_timestamp,
     * oldest first.
     */
    private Collection findByDiscoveryAndSystemId(Connection conn, final boolean forUpdate, final int discoveryId, final Integer managedSystemId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.last_scan_id, a1.discovery_id, a1.scan_type, a1.managed_system_id, a1.last_scan_timestamp",
                        "discovery_last_scan a1",
                        "(a1.discovery_id = ? AND a1.managed_system_id = ?)", 
                        "a1.last_scan_timestamp");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, discoveryId);
                // In SQL, a column compared with "= ?" never matches NULL. Rows whose
                // managed_system_id is NULL are therefore reached only by the NullSystemId
                // finders, which use IS NULL instead.
                SqlStatementHelper.setInteger(stmt, 2, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DiscoveryLastScanDAO.newDiscoveryLastScan(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDiscoveryAndSystemId(Connection conn, int discoveryId, Integer managedSystemId) throws SQLException {
        return findByDiscoveryAndSystemId(conn, false, discoveryId, managedSystemId);
    }

    /**
     * Narrows the previous finder to a single scan type and returns it through selectOne. It keeps
     * the timestamp ordering, so the order of the rows handed to selectOne is fixed.
     */
    private DiscoveryLastScan findByDiscoveryAndSystemIdAndScanType(Connection conn, final boolean forUpdate, final int discoveryId, final Integer managedSystemId, final String scanType) throws SQLException {
        return (DiscoveryLastScan) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.last_scan_id, a1.discovery_id, a1.scan_type, a1.managed_system_id, a1.last_scan_timestamp",
                        "discovery_last_scan a1",
                        "(a1.discovery_id = ? AND a1.managed_system_id = ? AND a1.scan_type = ?)", 
                        "a1.last_scan_timestamp");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, discoveryId);
                SqlStatementHelper.setInteger(stmt, 2, managedSystemId);
                // The same NULL rule applies to scan_type: rows with no scan type are found
                // through findByDiscoveryAndSystemIdAndNullScanType, not by passing null here.
                stmt.setString(3, scanType);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DiscoveryLastScanDAO.newDiscoveryLastScan(rset);
            }
        }.selectOne(forUpdate);
    }

    public DiscoveryLastScan findByDiscoveryAndSystemIdAndScanType(Connection conn, int discoveryId, Integer managedSystemId, String scanType) throws SQLException {
        return findByDiscoveryAndSystemIdAndScanType(conn, false, discoveryId, managedSystemId, scanType);
    }

    /**
     * Returns all rows of one discovery, whatever their system or scan type, in timestamp order.
     */
    private Collection findByDiscoveryId(Connection conn, final boolean forUpdate, final int discoveryId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.last_scan_id, a1.discovery_id, a1.scan_type, a1.managed_system_id, a1.last_scan_timestamp",
                        "discovery_last_scan a1",
                        "a1.discovery_id = ?", 
                        "a1.last_scan_timestamp");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, discoveryId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DiscoveryLastScanDAO.newDiscoveryLastScan(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDiscoveryId(Connection conn, int discoveryId) throws SQLException {
        return findByDiscoveryId(conn, false, discoveryId);
    }

    /**
     * Filters on the managed system alone, across all discoveries, in timestamp order.
     */
    private Collection findBySystemId(Connection conn, final boolean forUpdate, final Integer managedSystemId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.last_scan_id, a1.discovery_id, a1.scan_type, a1.managed_system_id, a1.last_scan_timestamp",
                        "discovery_last_scan a1",
                        "a1.managed_system_id = ?", 
                        "a1.last_scan_timestamp");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DiscoveryLastScanDAO.newDiscoveryLastScan(rset);
            }
        }.select(forUpdate);
    }

    public Collection findBySystemId(Connection conn, Integer managedSystemId) throws SQLException {
        return findBySystemId(conn, false, managedSystemId);
    }

    /**
     * Finds the row of a discovery and system that has no scan type. It is the IS NULL counterpart
     * of findByDiscoveryAndSystemIdAndScanType, so it binds only two placeholders.
     */
    private DiscoveryLastScan findByDiscoveryAndSystemIdAndNullScanType(Connection conn, final boolean forUpdate, final int discoveryId, final Integer managedSystemId) throws SQLException {
        return (DiscoveryLastScan) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.last_scan_id, a1.discovery_id, a1.scan_type, a1.managed_system_id, a1.last_scan_timestamp",
                        "discovery_last_scan a1",
                        "(a1.discovery_id = ? AND a1.managed_system_id = ? AND a1.scan_type IS NULL)", 
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, discoveryId);
                SqlStatementHelper.setInteger(stmt, 2, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DiscoveryLastScanDAO.newDiscoveryLastScan(rset);
            }
        }.selectOne(forUpdate);
    }

    public DiscoveryLastScan findByDiscoveryAndSystemIdAndNullScanType(Connection conn, int discoveryId, Integer managedSystemId) throws SQLException {
        return findByDiscoveryAndSystemIdAndNullScanType(conn, false, discoveryId, managedSystemId);
    }

    /**
     * Returns the rows of a discovery that are tied to no managed system. Only discoveryId is
     * bound, and no ORDER BY is given, so the order of the Collection is left to the database.
     */
    private Collection findByDiscoveryAndNullSystemId(Connection conn, final boolean forUpdate, final int discoveryId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.last_scan_id, a1.discovery_id, a1.scan_type, a1.managed_system_id, a1.last_scan_timestamp",
                        "discovery_last_scan a1",
                        "(a1.discovery_id = ? AND a1.managed_system_id IS NULL)", 
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, discoveryId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DiscoveryLastScanDAO.newDiscoveryLastScan(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDiscoveryAndNullSystemId(Connection conn, int discoveryId) throws SQLException {
        return findByDiscoveryAndNullSystemId(conn, false, discoveryId);
    }

    /**
     * Combines both IS NULL tests, so the single bound value is the discovery id.
     */
    private DiscoveryLastScan findByDiscoveryAndNullSystemIdAndNullScanType(Connection conn, final boolean forUpdate, final int discoveryId) throws SQLException {
        return (DiscoveryLastScan) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.last_scan_id, a1.discovery_id, a1.scan_type, a1.managed_system_id, a1.last_scan_timestamp",
                        "discovery_last_scan a1",
                        "(a1.discovery_id = ? AND a1.managed_system_id IS NULL AND a1.scan_type IS NULL)", 
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, discoveryId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DiscoveryLastScanDAO.newDiscoveryLastScan(rset);
            }
        }.selectOne(forUpdate);
    }

    public DiscoveryLastScan findByDiscoveryAndNullSystemIdAndNullScanType(Connection conn, int discoveryId) throws SQLException {
        return findByDiscoveryAndNullSystemIdAndNullScanType(conn, false, discoveryId);
    }

    /**
     * Reads the whole table ordered by last_scan_id. There are no placeholders, so no bindParams
     * override is supplied.
     */
    private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.last_scan_id, a1.discovery_id, a1.scan_type, a1.managed_system_id, a1.last_scan_timestamp",
                        "discovery_last_scan a1",
                        "", 
                        "a1.last_scan_id");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DiscoveryLastScanDAO.newDiscoveryLastScan(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Joins each scan to the dcm_object whose id equals its managed_system_id. It keeps rows of
     * the given discovery whose object name matches the pattern and whose timestamp lies in the
     * range, and orders the result by managed_system_id.
     */
    private Collection findByDiscoveryAndLastScanRange(Connection conn, final boolean forUpdate, final int discoveryId, final String name, final Date fromLastScanTime, final Date toLastScanTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The columns use the lastsc alias but keep the same five-column order that
                // newDiscoveryLastScan reads by position. DISTINCT drops repeated rows that the
                // join could produce.
                return new SqlStatement("DISTINCT lastsc.last_scan_id, lastsc.discovery_id, lastsc.scan_type, lastsc.managed_system_id, lastsc.last_scan_timestamp",
                        "discovery_last_scan lastsc, dcm_object dcm ",
                        "lastsc.managed_system_id IS NOT NULL AND lastsc.discovery_id = ? AND LOWER(dcm.name) LIKE ? AND dcm.id = lastsc.managed_system_id AND lastsc.LAST_SCAN_TIMESTAMP between ? and ?", 
                        "lastsc.managed_system_id");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {                
            	stmt.setInt(1,discoveryId);
            	// The pattern is bound unchanged and compared against LOWER(dcm.name). The caller
            	// must therefore pass it in lower case with its own wildcards: for example, "web%"
            	// matches an object named WebServer01, while "Web%" matches nothing.
            	stmt.setString(2,name);            	
                // BETWEEN includes both ends. With the range 10:00 to 11:00, scans stamped exactly
                // 10:00 and 11:00 are both returned.
                SqlStatementHelper.setDate(stmt, 3,fromLastScanTime);
                SqlStatementHelper.setDate(stmt, 4, toLastScanTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DiscoveryLastScanDAO.newDiscoveryLastScan(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDiscoveryAndLastScanRange(Connection conn, int discoveryId, String name,Date fromLastScanTime, Date toLastScanTime) throws SQLException {
        return findByDiscoveryAndLastScanRange(conn, false, discoveryId, name, fromLastScanTime, toLastScanTime);
    }

    /**
     * Runs the same query as findById: a lookup on last_scan_id returning a single object.
     */
    private DiscoveryLastScan findByPrimaryKey(Connection conn, final boolean forUpdate, final int id) throws SQLException {
        return (DiscoveryLastScan) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.last_scan_id, a1.discovery_id, a1.scan_type, a1.managed_system_id, a1.last_scan_timestamp",
                        "discovery_last_scan a1",
                        "a1.last_scan_id = ?", 
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DiscoveryLastScanDAO.newDiscoveryLastScan(rset);
            }
        }.selectOne(forUpdate);
    }

    public DiscoveryLastScan findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Binds the entity in the order discovery_id, scan_type, managed_system_id,
     * last_scan_timestamp, id. This fits both the INSERT column list, which puts last_scan_id
     * last, and the UPDATE, whose fifth placeholder is the WHERE last_scan_id. It returns 5, the
     * number of parameters bound.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, DiscoveryLastScan value) throws SQLException {
        stmt.setInt(1, value.getDiscoveryId());
        stmt.setString(2, value.getScanType());
        SqlStatementHelper.setInteger(stmt, 3, value.getManagedSystemId());
        SqlStatementHelper.setDate(stmt, 4, value.getLastScanTime());
        // The id comes from the parameter rather than from value.getId(); both callers pass
        // value.getId().
        stmt.setInt(5, id);
        return 5;
    }

    /**
     * Fills the ten placeholders of the discovery_last_scan_AUD insert. The first five are audit
     * metadata: the audit id, the current time, the audit user, a fixed business-context text and
     * the operation type. The last five are a copy of the entity's own columns.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, DiscoveryLastScan value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        // audit_time is the moment the audit row is written, not the scan's own
        // last_scan_timestamp.
        SqlStatementHelper.setDate(stmt, 2, new java.util.Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getDiscoveryId());
        stmt.setString(8, value.getScanType());
        SqlStatementHelper.setInteger(stmt, 9, value.getManagedSystemId());
        SqlStatementHelper.setDate(stmt, 10, value.getLastScanTime());
    }

    /**
     * Writes the row using the id already held by value; it does not allocate one. The public
     * insert method is the one that assigns an id before calling this.
     */
    public static void insertEntity(Connection conn, final DiscoveryLastScan value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO discovery_last_scan (discovery_id, scan_type, managed_system_id, last_scan_timestamp, last_scan_id) VALUES (?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                DiscoveryLastScanDAO.bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit row is written only after the data insert has run. If that insert throws, no
        // audit entry is created for it.
        if (AuditScope.isTableAuditable(conn, "discovery_last_scan", 1)) {
            // Each audit row takes its own id from the sq_audit_id sequence, separate from the
            // last_scan_id sequence.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO discovery_last_scan_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, last_scan_id, discovery_id, scan_type, managed_system_id, last_scan_timestamp) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    DiscoveryLastScanDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Keeps the caller's id when it is zero or more; otherwise it draws one from sq_last_scan_id.
     * It then stores that id on value and returns it, so the caller's object matches the row
     * afterwards.
     */
    public int insert(Connection conn, DiscoveryLastScan value) throws SQLException {
        // Example: a new object holding id -1 gets the next sequence value, say 42, and both
        // value.getId() and the return value become 42. An object holding 0 keeps 0, because the
        // test is >= 0.
        int id = (value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_last_scan_id"));
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Overwrites all four data columns of the row whose last_scan_id equals value.getId(). If no
     * row has that id, the UPDATE matches nothing. The audit step still runs when the table is
     * auditable.
     */
    public static void updateEntity(Connection conn, final DiscoveryLastScan value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE discovery_last_scan SET discovery_id = ?, scan_type = ?, managed_system_id = ?, last_scan_timestamp = ? WHERE last_scan_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // bindEntity puts the id in the fifth placeholder, which is the WHERE clause here.
                DiscoveryLastScanDAO.bindEntity(stmt, value.getId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "discovery_last_scan", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO discovery_last_scan_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, last_scan_id, discovery_id, scan_type, managed_system_id, last_scan_timestamp) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    DiscoveryLastScanDAO.bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Delegates straight to the static updateEntity, which other code can also call without a DAO
     * instance.
     */
    public void update(Connection conn, DiscoveryLastScan value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * When auditing is on, reads the row first and logs it as a DELETE audit entry. It then
     * deletes the row in all cases.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "discovery_last_scan", 1)) {
            // The row must be read before the DELETE below runs, because afterwards its values can
            // no longer be copied into the audit table.
            DiscoveryLastScan value = (DiscoveryLastScan) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.last_scan_id, a1.discovery_id, a1.scan_type, a1.managed_system_id, a1.last_scan_timestamp",
                            "discovery_last_scan a1",
                            "a1.last_scan_id = ?", 
                            null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return DiscoveryLastScanDAO.newDiscoveryLastScan(rset);
                }
            }.selectOne(false);
            // When the read finds no row, the audit insert is skipped, and the DELETE that follows
            // still runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO discovery_last_scan_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, last_scan_id, discovery_id, scan_type, managed_system_id, last_scan_timestamp) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        DiscoveryLastScanDAO.bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // This runs whether or not the table is auditable, and after any audit insert, so the
        // audit entry and the removal both use the same connection.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM discovery_last_scan WHERE last_scan_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    /**
     * Delegates to the static deleteEntity, mirroring how insert and update wrap their static
     * counterparts.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }

}
