/*
 * Maps software distribution applications between Java objects and two joined tables. The shared
 * dcm_object row holds the name, lock, locale, row version and type. The software_prov_app row
 * holds the description, version, vendor, host server and discovery flag, and uses the same id.
 * Each finder builds an anonymous SqlSelectStatementTemplate that supplies the SQL, binds its
 * parameters and turns each row into an object through newSoftwareDistributionApplication. Writes
 * go through the static insertEntity, updateEntity and deleteEntity, which call DcmObjectDAO for
 * the base row and, when AuditScope reports the table auditable, add a row to
 * software_prov_app_AUD with an id from the sq_audit_id sequence.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.SoftwareDistributionApplication;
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
 * Implements the dao interface that has the same simple name, so the interface is written out
 * fully qualified. The instance methods only delegate to the static helpers and the private
 * finders, and the class keeps no fields.
 */
public class SoftwareDistributionApplicationDAO implements
        com.quasavio.kanaha.datacentermodel.dao.SoftwareDistributionApplicationDAO {

    /**
     * Reads one row by column position, so every select list in this class must name its columns
     * in this same order: positions 1 and 9 to 13 come from software_prov_app, and positions 2 to
     * 8 come from dcm_object. Changing the order in one query without the others would put values
     * into the wrong fields.
     */
    public static SoftwareDistributionApplication newSoftwareDistributionApplication(
            ResultSet rset) throws SQLException {
        SoftwareDistributionApplication newObject = new SoftwareDistributionApplication();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // The stored numeric type id is turned back into a DcmObjectType constant.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setDescription(rset.getString(9));
        newObject.setVersion(rset.getString(10));
        newObject.setVendor(rset.getString(11));
        // Columns 12 and 13 are read with SqlStatementHelper getters, and bindEntity and
        // bindEntityAudit write the same fields back with the matching SqlStatementHelper setters.
        newObject.setAppHostServerId(SqlStatementHelper.getInteger(rset, 12));
        newObject.setDiscoveryApp(SqlStatementHelper.getBoolean(rset, 13));
        return newObject;
    }

    /**
     * The query joins both tables on the id, so an application that lacks either its dcm_object
     * row or its software_prov_app row is not found. forUpdate is passed straight to selectOne,
     * and the public overload always passes false.
     */
    private SoftwareDistributionApplication findBySoftwareProvAppId(final Connection conn,
            final boolean forUpdate, final int id) throws SQLException {
        return (SoftwareDistributionApplication) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.software_prov_app_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.vendor, a1.host_server_id, a1.is_discovery_app",
                        "software_prov_app a1, dcm_object a2",
                        "a1.software_prov_app_id = ? AND a1.software_prov_app_id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareDistributionApplication(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Runs the same query as findByPrimaryKey, always without the forUpdate option.
     */
    public SoftwareDistributionApplication findBySoftwareProvAppId(Connection conn, int id)
            throws SQLException {
        return findBySoftwareProvAppId(conn, false, id);
    }

    /**
     * Matches the dcm_object name exactly, so the search only covers objects that also have a
     * software_prov_app row. The result comes from selectOne.
     */
    private SoftwareDistributionApplication findByName(final Connection conn,
            final boolean forUpdate, final String name) throws SQLException {
        return (SoftwareDistributionApplication) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.software_prov_app_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.vendor, a1.host_server_id, a1.is_discovery_app",
                        "software_prov_app a1, dcm_object a2",
                        "a1.software_prov_app_id = a2.id AND a2.name = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareDistributionApplication(rset);
            }
        }.selectOne(forUpdate);
    }

    public SoftwareDistributionApplication findByName(Connection conn, String name)
            throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Returns every application whose host_server_id equals the given value, with one object per
     * joined row, because it calls select rather than selectOne.
     */
    private Collection findByHostServerId(final Connection conn, final boolean forUpdate,
            final Integer appHostServerId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.software_prov_app_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.vendor, a1.host_server_id, a1.is_discovery_app",
                        "software_prov_app a1, dcm_object a2",
                        "a1.host_server_id = ? AND a1.software_prov_app_id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The Integer is bound through SqlStatementHelper.setInteger instead of
                // stmt.setInt, which is the same setter bindEntity uses for this column.
                SqlStatementHelper.setInteger(stmt, 1, appHostServerId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareDistributionApplication(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByHostServerId(Connection conn, Integer appHostServerId)
            throws SQLException {
        return findByHostServerId(conn, false, appHostServerId);
    }

    /**
     * The query has no WHERE parameters, so the template gets no bindParams override. Unlike the
     * other queries, it passes a2.name as the fourth SqlStatement argument, where the others pass
     * null.
     */
    private Collection findAll(final Connection conn, final boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.software_prov_app_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.vendor, a1.host_server_id, a1.is_discovery_app",
                        "software_prov_app a1, dcm_object a2",
                        "a1.software_prov_app_id = a2.id",
                        "a2.name");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareDistributionApplication(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks up by primary key using the same join and WHERE clause as findBySoftwareProvAppId.
     */
    private SoftwareDistributionApplication findByPrimaryKey(final Connection conn,
            final boolean forUpdate, final int id) throws SQLException {
        return (SoftwareDistributionApplication) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.software_prov_app_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.vendor, a1.host_server_id, a1.is_discovery_app",
                        "software_prov_app a1, dcm_object a2",
                        "a1.software_prov_app_id = ? AND a1.software_prov_app_id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareDistributionApplication(rset);
            }
        }.selectOne(forUpdate);
    }

    public SoftwareDistributionApplication findByPrimaryKey(Connection conn, int id)
            throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Binds the five software_prov_app columns in the order that the INSERT and the UPDATE share,
     * then binds the id last. The id goes last because it is the final VALUES column of the INSERT
     * and the WHERE parameter of the UPDATE. The method returns 6, the number of parameters it
     * bound.
     */
    protected static int bindEntity(PreparedStatement stmt, int id,
            SoftwareDistributionApplication value) throws SQLException {
        stmt.setString(1, value.getDescription());
        stmt.setString(2, value.getVersion());
        stmt.setString(3, value.getVendor());
        SqlStatementHelper.setInteger(stmt, 4, value.getAppHostServerId());
        SqlStatementHelper.setBoolean(stmt, 5, value.isDiscoveryApp());
        stmt.setInt(6, id);
        return 6;
    }

    /**
     * Fills the 11 placeholders of the software_prov_app_AUD insert in column order. First come
     * five audit columns: the audit id, the current time, the user from AuditManager, a fixed
     * business-context text and the operation type. Then come the application's id and its five
     * own columns. The row records the values held by the object that was passed in, not values
     * read back from the database.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId,
            int auditOperationId, SoftwareDistributionApplication value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        // The timestamp is taken when the parameters are bound, just before the audit insert runs.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getDescription());
        stmt.setString(8, value.getVersion());
        stmt.setString(9, value.getVendor());
        SqlStatementHelper.setInteger(stmt, 10, value.getAppHostServerId());
        SqlStatementHelper.setBoolean(stmt, 11, value.isDiscoveryApp());
    }

    /**
     * Writes the dcm_object row first and then the software_prov_app row under the same id, so
     * value.getId() must already be set; the insert method takes care of that. The audit row, if
     * any, is written only after both data rows.
     */
    public static void insertEntity(final Connection conn,
            final SoftwareDistributionApplication value) throws SQLException {
        DcmObjectDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO software_prov_app (description, version, vendor, host_server_id, is_discovery_app, software_prov_app_id) VALUES (?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit row is added only when AuditScope allows it for this table. Each write draws
        // its own audit id from sq_audit_id, which is a separate sequence from sq_object_id.
        if (AuditScope.isTableAuditable(conn, "software_prov_app", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_prov_app_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_prov_app_id, description, version, vendor, host_server_id, is_discovery_app) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId,
                            value);
                }
            }.update();
        }
    }

    /**
     * Keeps a caller-supplied id when it is zero or more, and otherwise draws a new one from
     * sq_object_id. For example, an object with id -1 gets the next sequence value, while one with
     * id 0 keeps 0. The id is stored on the object before insertEntity runs, because insertEntity
     * binds value.getId(); the same id is also returned.
     */
    public int insert(Connection conn, SoftwareDistributionApplication value) throws SQLException {
        int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn,
                "sq_object_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Updates dcm_object through DcmObjectDAO first, then the software_prov_app columns of the row
     * with value's id. When auditing is on, the audit row stores the new values tagged as UPDATE.
     */
    public static void updateEntity(final Connection conn,
            final SoftwareDistributionApplication value) throws SQLException {
        DcmObjectDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE software_prov_app SET description = ?, version = ?, vendor = ?, host_server_id = ?, is_discovery_app = ? WHERE software_prov_app_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "software_prov_app", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_prov_app_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_prov_app_id, description, version, vendor, host_server_id, is_discovery_app) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId,
                            value);
                }
            }.update();
        }
    }

    /**
     * Delegates to the static updateEntity.
     */
    public void update(Connection conn, SoftwareDistributionApplication value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Writes the audit row before deleting, because its snapshot has to be read while the row
     * still exists. The deletes then run in the reverse of insert order: software_prov_app first,
     * dcm_object last.
     */
    public static void deleteEntity(final Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "software_prov_app", 1)) {
            // Reads the current row with selectOne(false), without asking for a lock, so the audit
            // copy holds the values that are about to be removed.
            final SoftwareDistributionApplication value = (SoftwareDistributionApplication) new SqlSelectStatementTemplate(
                    conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.software_prov_app_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.vendor, a1.host_server_id, a1.is_discovery_app",
                            "software_prov_app a1, dcm_object a2",
                            "a1.software_prov_app_id = ? AND a1.software_prov_app_id = a2.id", null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareDistributionApplication(rset);
                }
            }.selectOne(false);
            // When no row is found for the id, the audit step is skipped, but both deletes below
            // still run.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO software_prov_app_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_prov_app_id, description, version, vendor, host_server_id, is_discovery_app) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId,
                                value);
                    }
                }.update();
            }
        }
        // The subtype row is removed before DcmObjectDAO deletes the shared base row with the same
        // id.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM software_prov_app WHERE software_prov_app_id = ?";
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
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }

}
