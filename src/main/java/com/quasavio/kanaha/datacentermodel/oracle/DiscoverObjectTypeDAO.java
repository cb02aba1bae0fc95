package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DiscoverObjectType;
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
 * Data access object (DAO) for table 'discovery_object_type'
 */
public class DiscoverObjectTypeDAO implements com.quasavio.kanaha.datacentermodel.dao.DiscoverObjectTypeDAO {
    /**
     * Create new DiscoverObjectType object from a ResutSet.
     * 
     * @param rset
     *            ResultSet that contains a row
     * @return new DiscoverObjectType object with the contained data
     */
    public static DiscoverObjectType newDiscoverObjectType(ResultSet rset) throws SQLException {
        // Columns are read by position: 1 the key, 2 discovery_id, 3 dcm_object_type_id. Every
        // select in this class lists its columns in that order.
        DiscoverObjectType newObject = new DiscoverObjectType();

        newObject.setId(rset.getInt(1));
        newObject.setDiscoveryId(rset.getInt(2));
        newObject.setDcmObjectTypeId(rset.getInt(3));

        return newObject;
    }

    /**
     * Find DiscoverObjectType entities for given 'discovery_id'.
     * 
     * @param conn
     *            JDBC Connection
     * @param discoveryId
     *            indexed field 'discovery_id'
     * @return Collection of all matching entities
     * @throws SQLException
     */
    private Collection findByDiscoveryId(Connection conn, boolean forUpdate, final int discoveryId)
            throws SQLException {
        // Rows are ordered by key, so results come back in a stable order.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.discovery_object_type_id, a1.discovery_id, a1.dcm_object_type_id",
                        "discovery_object_type a1",
                        "a1.discovery_id = ?",
                        "a1.discovery_object_type_id"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, discoveryId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverObjectType(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find DiscoverObjectType entities for given 'discovery_id'.
     * 
     * @param conn
     *            JDBC Connection
     * @param discoveryId
     *            indexed field 'discovery_id'
     * @return Collection of all matching entities
     * @throws SQLException
     */
    public Collection findByDiscoveryId(Connection conn, final int discoveryId)
            throws SQLException {
        // Public finders always read without locking; the locking variants stay private.
        return findByDiscoveryId(conn, false, discoveryId);
    }

    /**
     * Find unique DiscoverObjectType entity by fields
     * 'discovery_object_type_id'.
     * 
     * @param conn
     *            JDBC Connection
     * @param id
     *            unique field 'discovery_object_type_id'
     * @return new DiscoverObjectType object with the contained data
     * @throws SQLException
     */
    private DiscoverObjectType findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
            throws SQLException {
        // selectOne yields a single object; the cast relies on getValueObject returning
        // DiscoverObjectType.
        return (DiscoverObjectType)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.discovery_object_type_id, a1.discovery_id, a1.dcm_object_type_id",
                        "discovery_object_type a1",
                        "a1.discovery_object_type_id = ?",
                        null
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverObjectType(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Find unique DiscoverObjectType entity by fields 'discovery_object_type_id'.
     * 
     * @param conn
     *            JDBC Connection
     * @param id
     *            unique field 'discovery_object_type_id'
     * @return new DiscoverObjectType object with the contained data
     * @throws SQLException
     */
    public DiscoverObjectType findByPrimaryKey(Connection conn, final int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Find unique DiscoverObjectType entity by fields 'discovery_id'
     * 'dcm_object_type_id'.
     * 
     * @param conn
     *            JDBC Connection
     * @param discoveryId
     *            unique field 'discovery_id'
     * @param dcmObjectTypeId
     *            unique field 'dcm_object_type_id'
     * @return new DiscoverObjectType object with the contained data
     * @throws SQLException
     */
    private DiscoverObjectType findByDiscoveryIdDcmObjectTypeId(Connection conn, boolean forUpdate, final int discoveryId, final int dcmObjectTypeId)
            throws SQLException {
        // Both columns must match; the pair is treated as unique, so at most one entity is
        // expected.
        return (DiscoverObjectType)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.discovery_object_type_id, a1.discovery_id, a1.dcm_object_type_id",
                        "discovery_object_type a1",
                        "(a1.discovery_id = ? AND a1.dcm_object_type_id = ?)",
                        null
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, discoveryId);
                stmt.setInt(2, dcmObjectTypeId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverObjectType(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Find unique DiscoverObjectType entity by fields 'discovery_id'
     * 'dcm_object_type_id'.
     * 
     * @param conn
     *            JDBC Connection
     * @param discoveryId
     *            unique field 'discovery_id'
     * @param dcmObjectTypeId
     *            unique field 'dcm_object_type_id'
     * @return new DiscoverObjectType object with the contained data
     * @throws SQLException
     */
    public DiscoverObjectType findByDiscoveryIdDcmObjectTypeId(Connection conn, final int discoveryId, final int dcmObjectTypeId) throws SQLException {
        return findByDiscoveryIdDcmObjectTypeId(conn, false, discoveryId, dcmObjectTypeId);
    }

    /**
     * Find all DiscoverObjectType entities.
     * 
     * @param conn
     *            JDBC Connection
     * @return Collection of all entities
     * @throws SQLException
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        // An empty where clause selects every row of the table.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.discovery_object_type_id, a1.discovery_id, a1.dcm_object_type_id",
                        "discovery_object_type a1",
                        "",
                        "a1.discovery_object_type_id"
                );
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDiscoverObjectType(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Find all DiscoverObjectType entities.
     * 
     * @param conn
     *            JDBC Connection
     * @return Collection of all entities
     * @throws SQLException
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Set value object in SQL statement.
     * 
     * @param stmt
     *            SQL statement as prepared statement
     * @param value
     *            the value object
     * @return index of last field
     * @throws SQLException
     */
    protected static int bindEntity(PreparedStatement stmt, int id, DiscoverObjectType value) throws SQLException {
        // Positions follow the column order shared by the INSERT and UPDATE statements:
        // discovery_id, dcm_object_type_id, then the key last. In the UPDATE the third parameter
        // is the WHERE key, so reordering the columns in either statement breaks the other.
        stmt.setInt(1, value.getDiscoveryId());
        stmt.setInt(2, value.getDcmObjectTypeId());
        stmt.setInt(3, id);
        // Returns 3, the last parameter index used.
        return 3;
    }

    /**
     * Set audit fields in SQL statement.
     * 
     * @param stmt
     *            SQL statement as prepared statement
     * @param value
     *            the value object
     * @throws SQLException
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, DiscoverObjectType value) throws SQLException {
        // Parameter order must match the column list of the discovery_object_type_AUD INSERT:
        // audit id, time, user, business context, operation type, then the entity columns.
        stmt.setInt(1, auditOperationId);
        // The audit time is the current clock time when the row is bound, not a time carried by
        // the value.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        // The entity key comes from the value itself, so insert must set the id before auditing or
        // the audit row records the unassigned id.
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getDiscoveryId());
        stmt.setInt(8, value.getDcmObjectTypeId());
    }

    public static void insertEntity(Connection conn, final DiscoverObjectType value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO discovery_object_type (discovery_id, dcm_object_type_id, discovery_object_type_id) VALUES (?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit row is written only after the main insert succeeded, on the same connection,
        // so both belong to the caller's transaction.
        if (AuditScope.isTableAuditable(conn,
                "discovery_object_type", 1)) {
            // Each audit row draws its own id from sq_audit_id, separate from the entity key
            // sequence.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO discovery_object_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, discovery_object_type_id, discovery_id, dcm_object_type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Insert new entity.
     * 
     * @param conn
     *            JDBC Connection
     * @param value
     *            DiscoverObjectType object
     * @return key of new entity
     * @throws SQLException
     */
    public int insert(Connection conn, final DiscoverObjectType value) throws SQLException {
        // A negative id means no key was assigned yet, so one is drawn from sq_disc_id; zero or a
        // positive id is kept as given. The id is written back into the value so the audit row and
        // the caller both see the key actually stored.
        final int id = (value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_disc_id"));
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    public static void updateEntity(Connection conn, final DiscoverObjectType value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE discovery_object_type SET discovery_id = ?, dcm_object_type_id = ? WHERE discovery_object_type_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit records the values passed in, even if the UPDATE matched no row.
        if (AuditScope.isTableAuditable(conn,
                "discovery_object_type", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO discovery_object_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, discovery_object_type_id, discovery_id, dcm_object_type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Update entity.
     * 
     * @param conn
     *            JDBC Connection
     * @param value
     *            DiscoverObjectType object
     * @throws SQLException
     */
    public void update(Connection conn, DiscoverObjectType value) throws SQLException {
        updateEntity(conn, value);
    }

    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        // On delete the row must be read before it is removed, because the audit stores the old
        // column values and they are gone after the DELETE.
        if (AuditScope.isTableAuditable(conn,
                "discovery_object_type", 1)) {
            // fetch deleted value
            final DiscoverObjectType value = (DiscoverObjectType)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.discovery_object_type_id, a1.discovery_id, a1.dcm_object_type_id",
                        "discovery_object_type a1",
                        "a1.discovery_object_type_id = ?",
                        null
                );
            }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newDiscoverObjectType(rset);
                }
            }.selectOne(false);

            // audit deleted value
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO discovery_object_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, discovery_object_type_id, discovery_id, dcm_object_type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }

        // The DELETE runs whether or not auditing is enabled for the table.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM discovery_object_type WHERE discovery_object_type_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    /**
     * Delete entity.
     * 
     * @param conn
     *            JDBC Connection
     * @param id
     *            unique field 'discovery_object_type_id'
     * @throws SQLException
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
