/*
 * Reads and writes metric_snapshot rows keyed by system_id, mapping each row to a MetricSnapshot.
 * Finds run a one-row select through SqlSelectStatementTemplate. Inserts, updates and deletes go
 * through static methods, which the interface methods delegate to. When AuditScope reports the
 * table as auditable, each write also adds a row to metric_snapshot_AUD; that row takes a new id
 * from the sq_audit_id sequence, the current time and the audit user name. Every statement runs on
 * the Connection the caller passes in, so the main write and its audit row use the same
 * connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.MetricSnapshot;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * <p/>
 * DataAccess class for metric_snapshot table
 */
public class MetricSnapshotDAO implements com.quasavio.kanaha.datacentermodel.dao.MetricSnapshotDAO
{
    /**
     * Reads columns by position, so any query feeding it must select system_id, time_stamp and
     * value in that order, as each SqlStatement in this class does.
     */
    public static MetricSnapshot newMetricSnapshot(ResultSet rset) throws SQLException
    {
        MetricSnapshot newObject = new MetricSnapshot();
        newObject.setSystemId(rset.getInt(1));
        newObject.setTimestamp(rset.getTimestamp(2));
        newObject.setValue(rset.getDouble(3));
        return newObject;
    }

    /**
     * The forUpdate flag goes to selectOne to ask for a row lock; the public overload always
     * passes false.
     */
    private MetricSnapshot findBySystemId(Connection conn, boolean forUpdate, final int systemId) throws SQLException
    {
        // The cast is needed because the template hands back the Object built by getValueObject.
        return (MetricSnapshot) new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement("a1.system_id, a1.time_stamp, a1.value", // selectItems
                        "metric_snapshot a1", // fromClause
                        "a1.system_id = ?", // whereClause
                        null); // orderByClause
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, systemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newMetricSnapshot(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * @see com.quasavio.kanaha.datacentermodel.dao.MetricSnapshotDAO#findBySystemId(java.sql.Connection, int)
     */
    public MetricSnapshot findBySystemId(Connection conn, int systemId) throws SQLException
    {
        // Never locks the row.
        return findBySystemId(conn, false, systemId);
    }

    /**
     * Runs the same query on system_id as findBySystemId, with the same forUpdate handling.
     */
    private MetricSnapshot findByPrimaryKey(Connection conn, boolean forUpdate, final int systemId) throws SQLException
    {
        return (MetricSnapshot) new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement("a1.system_id, a1.time_stamp, a1.value", // selectItems
                        "metric_snapshot a1", // fromClause
                        "a1.system_id = ?", // whereClause
                        null); // orderByClause
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, systemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newMetricSnapshot(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * @see com.quasavio.kanaha.datacentermodel.dao.MetricSnapshotDAO#findByPrimaryKey(java.sql.Connection, int)
     */
    public MetricSnapshot findByPrimaryKey(Connection conn, int systemId) throws SQLException
    {
        return findByPrimaryKey(conn, false, systemId);
    }

    /**
     * Binds time stamp, value and system id to parameters 1 to 3.
     *
     * @param stmt
     * @param systemId
     * @param value
     * @return the index of the last bound parameter
     * @throws java.sql.SQLException
     */
    protected static int bindEntity(PreparedStatement stmt, int systemId, MetricSnapshot value)
            throws SQLException
    {
        // The order follows the SQL that uses it. The INSERT lists (time_stamp, value, system_id),
        // and the UPDATE is SET time_stamp = ?, value = ? WHERE system_id = ?, so parameter 3 is
        // the key in both.
        SqlStatementHelper.setDate(stmt, 1, value.getTimestamp());
        stmt.setDouble(2, value.getValue());
        stmt.setInt(3, systemId);
        return 3;
    }

    /**
     * @param stmt              The PreparedStatement used for the audit record insertion
     * @param auditOperationId  The auditOperationId of this audit operation
     * @param auditOperationTypeId The id of the operation (INSERT, DELETE OR UPDATE)
     * @param value             The value of the entity object to be audited (the state before it is modified or
     *                          deleted)
     * @throws java.sql.SQLException
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId,
            MetricSnapshot value)
            throws SQLException
    {
        // Indices run from 1 to 8 in the column order of the _AUD insert: audit_id, audit_time,
        // audit_username, audit_business_context, audit_operation_type_id, system_id, time_stamp
        // and value.
        int parameterIndex = 1;
        stmt.setInt(parameterIndex++, auditOperationId);
        // The audit time is the moment of binding, not a value from the entity; the entity's own
        // timestamp goes into parameter 7.
        SqlStatementHelper.setDate(stmt, parameterIndex++, new java.util.Date());
        stmt.setString(parameterIndex++, AuditManager.getAuditUserName());
        // Every audit row written by this class gets this same fixed business context text.
        stmt.setString(parameterIndex++, "No business context");
        stmt.setInt(parameterIndex++, auditOperationTypeId);
        stmt.setInt(parameterIndex++, value.getSystemId());
        SqlStatementHelper.setDate(stmt, parameterIndex++, value.getTimestamp());
        stmt.setDouble(parameterIndex++, value.getValue());
    }

    /**
     * Writes the row first and the audit copy second, so the audit row holds the values as
     * inserted; the key is taken from value.getSystemId().
     */
    public static void insertEntity(Connection conn, final MetricSnapshot value) throws SQLException
    {
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return "INSERT INTO metric_snapshot (time_stamp, value, system_id) VALUES (?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                bindEntity(stmt, value.getSystemId(), value);
            }
        }.update();
        // generate an audit record if the target database entity is auditable
        if (AuditScope.isTableAuditable(conn, "metric_snapshot", 1))
        {
            // A new audit id is fetched only when auditing applies, so non-audited writes use no
            // sequence values.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn)
            {
                protected String getSql()
                {
                    return "INSERT INTO " + "metric_snapshot" + "_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, system_id, time_stamp, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    // The operation type id comes from AuditOperationType.INSERT, and
                    // auditOperationId fills the audit_id column.
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * @see com.quasavio.kanaha.datacentermodel.dao.MetricSnapshotDAO#insert(java.sql.Connection, MetricSnapshot)
     */
    public void insert(Connection conn, final MetricSnapshot value) throws SQLException
    {
        // Delegates to the static form, so instance and static callers take the same audited path.
        insertEntity(conn, value);
    }

    /**
     * Changes time_stamp and value of the row whose system_id matches value. The audit row that
     * follows records the values passed in, which are the state after the update.
     */
    public static void updateEntity(Connection conn, final MetricSnapshot value) throws SQLException
    {
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return "UPDATE metric_snapshot SET time_stamp = ?, value = ? WHERE system_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                bindEntity(stmt, value.getSystemId(), value);
            }
        }.update();
        // generate an audit record if the target database entity is auditable
        if (AuditScope.isTableAuditable(conn, "metric_snapshot", 1))
        {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn)
            {
                protected String getSql()
                {
                    return "INSERT INTO " + "metric_snapshot" + "_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, system_id, time_stamp, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    // The UPDATE type id is recorded together with the new values; the earlier
                    // values are not read back.
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * @see com.quasavio.kanaha.datacentermodel.dao.MetricSnapshotDAO#update(java.sql.Connection, MetricSnapshot)
     */
    public void update(Connection conn, final MetricSnapshot value) throws SQLException
    {
        // Delegates to the static form, so instance and static callers take the same audited path.
        updateEntity(conn, value);
    }

    /**
     * The audit step has to run before the DELETE, because the row's values are read back from
     * metric_snapshot to fill the audit record and would be gone afterwards.
     */
    public static void deleteEntity(Connection conn, final int systemId) throws SQLException
    {
        // generate an audit record if the target database entity is auditable
        if (AuditScope.isTableAuditable(conn, "metric_snapshot", 1))
        {
            // retrieve the entity to be deleted to be able to insert it into audit record
            MetricSnapshot value = (MetricSnapshot) new SqlSelectStatementTemplate(conn)
            {
                protected SqlStatement getSql()
                {
                    return new SqlStatement("a1.system_id, a1.time_stamp, a1.value", // selectItems
                            "metric_snapshot a1", // fromClause
                            "a1.system_id = ?", // whereClause
                            null); // orderByClause
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    stmt.setInt(1, systemId);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException
                {
                    return newMetricSnapshot(rset);
                }
            }.selectOne(false);
            // If selectOne finds no row, value is null. Deleting an id that doesn't exist then
            // writes no audit row, but the DELETE below still runs.
            if (value != null)
            {
                // The sequence is read only after the row is known to exist.
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn)
                {
                    protected String getSql()
                    {
                        return "INSERT INTO " + "metric_snapshot" + "_AUD (audit_id, audit_time, audit_username, " +
                                "audit_business_context, audit_operation_type_id, system_id, time_stamp, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException
                    {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // perform the actual database operation
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                // Runs whether or not auditing applies; a system_id with no row matches nothing
                // and changes no data.
                return "DELETE FROM metric_snapshot WHERE system_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, systemId);
            }
        }.update();
    }

    /**
     * @see com.quasavio.kanaha.datacentermodel.dao.MetricSnapshotDAO#delete(java.sql.Connection, int)
     */
    public void delete(Connection conn, final int systemId) throws SQLException
    {
        // Delegates to the static form, so the audit-then-delete order is the same for every
        // caller.
        deleteEntity(conn, systemId);
    }
}
