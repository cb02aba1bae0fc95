/*
 * Persists software resource configuration entries in software_resource_cfg_data: an id, the
 * owning software resource id, a name, a value and an encrypted flag. Each insert, update and
 * delete is mirrored into software_resource_cfg_data_AUD when AuditScope reports the table as
 * auditable. All reads share one five-column select list mapped by newSoftwareResourceCfgData.
 * Writes go through static entity methods that the instance methods wrap. Inserts and updates
 * write the data row first and the audit row second, but delete reads and audits the current row
 * before removing it, because afterwards there would be nothing to copy.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceCfgData;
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
 * Implements the data-access interface of the same name; the static entity methods can also be
 * called without an instance.
 */
public class SoftwareResourceCfgDataDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceCfgDataDAO {
    /**
     * Builds an entry from the current row by position: 1 id, 2 software resource id, 3 name, 4
     * value, 5 encrypted flag. Every select list in this class uses exactly this order.
     */
    public static SoftwareResourceCfgData newSoftwareResourceCfgData(ResultSet rset) throws SQLException {
        SoftwareResourceCfgData newObject = new SoftwareResourceCfgData();
        newObject.setId(rset.getInt(1));
        newObject.setSoftwareResourceId(rset.getInt(2));
        newObject.setName(rset.getString(3));
        newObject.setValue(rset.getString(4));
        newObject.setEncrypted(SqlStatementHelper.getBoolean(rset, 5));
        return newObject;
    }

    /**
     * Fetches one entry by primary key through selectOne. forUpdate is passed to the template, and
     * the two-argument overload passes false.
     */
    public SoftwareResourceCfgData findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
            throws SQLException {
        return (SoftwareResourceCfgData) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.software_resource_cfg_data_id, a1.software_resource_id, a1.name, a1.value, a1.encrypted",
                        "software_resource_cfg_data a1", "a1.software_resource_cfg_data_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceCfgData(rset);
            }
        }.selectOne(forUpdate);
    }

    public SoftwareResourceCfgData findByPrimaryKey(Connection conn, final int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Returns all entries owned by one software resource, in no defined order, since the statement
     * has no ordering clause.
     */
    public Collection findBySoftwareResource(Connection conn, boolean forUpdate, final int softwareResourceId)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.software_resource_cfg_data_id, a1.software_resource_id, a1.name, a1.value, a1.encrypted",
                        "software_resource_cfg_data a1", "a1.software_resource_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, softwareResourceId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceCfgData(rset);
            }
        }.select(forUpdate);
    }

    public Collection findBySoftwareResource(Connection conn, final int softwareResourceId) throws SQLException {
        return findBySoftwareResource(conn, false, softwareResourceId);
    }

    /**
     * Picks the entry with the given name under one software resource. Both placeholders are bound
     * in the order of the WHERE clause: resource id, then name.
     */
    public SoftwareResourceCfgData findBySoftwareResourceAndName(Connection conn, boolean forUpdate, final int softwareResourceId,
            final String name) throws SQLException {
        return (SoftwareResourceCfgData) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.software_resource_cfg_data_id, a1.software_resource_id, a1.name, a1.value, a1.encrypted",
                        "software_resource_cfg_data a1",
                        "(a1.software_resource_id = ? AND a1.name = ?)", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, softwareResourceId);
                stmt.setString(2, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceCfgData(rset);
            }
        }.selectOne(forUpdate);
    }

    public SoftwareResourceCfgData findBySoftwareResourceAndName(Connection conn, final int softwareResourceId, final String name)
            throws SQLException {
        return findBySoftwareResourceAndName(conn, false, softwareResourceId, name);
    }

    /**
     * This method sets all the columns of table software_resource_cfg_data according to value object,
     * with the key column last.
     *
     * @param stmt
     *            Parameter index starts at 1.
     * @param id
     *            The id of the object.
     * @return index of the last parameter bound.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, SoftwareResourceCfgData value) throws SQLException {
        // The key goes last, at index 5, so one binding serves both statements. The INSERT lists
        // software_resource_cfg_data_id as its fifth column, and the UPDATE puts it in its WHERE
        // clause after the four SET values.
        stmt.setInt(1, value.getSoftwareResourceId());
        stmt.setString(2, value.getName());
        stmt.setString(3, value.getValue());
        SqlStatementHelper.setBoolean(stmt, 4, value.isEncrypted());
        stmt.setInt(5, id);
        return 5;
    }

    /**
     * This method sets all columns of table software_resource_cfg_data_aud according to value object.
     *
     * @param stmt
     *            Parameter index starts at 1.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId,
            SoftwareResourceCfgData value) throws SQLException {
        // The audit time is taken when the parameters are bound, the user name comes from
        // AuditManager, and the business context is a fixed text. The ten positions follow the
        // audit table's column order, the same order SoftwareResourceCfgDataAuditDAO binds.
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getSoftwareResourceId());
        stmt.setString(8, value.getName());
        stmt.setString(9, value.getValue());
        SqlStatementHelper.setBoolean(stmt, 10, value.isEncrypted());
    }

    /**
     * Insert an object to table SOFTWARE_RESOURCE_CFG_DATA.
     *
     * @param conn
     *            Connection to be used.
     * @param value
     *            Object to insert.
     */
    public static void insertEntity(Connection conn, final SoftwareResourceCfgData value) throws SQLException {
        // Writes value.getId() as the key exactly as given, with no check, so the caller must
        // settle the id beforehand, as insert does.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO software_resource_cfg_data "
                        + "(software_resource_id, name, value, encrypted, software_resource_cfg_data_id) "
                        + "VALUES (?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // Writes an audit row only when AuditScope reports the table as auditable. The audit id is
        // drawn from sq_audit_id inside this branch, so no audit sequence value is used when
        // auditing is off.
        if (AuditScope.isTableAuditable(conn, "software_resource_cfg_data", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            // insert into software_resource_cfg_data_AUD
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_resource_cfg_data_AUD "
                            + "(audit_id, audit_time, audit_username, audit_business_context, "
                            + "audit_operation_type_id, software_resource_cfg_data_id, "
                            + "software_resource_id, name, value, encrypted) "
                            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Records the state just inserted under the INSERT operation type.
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * A non-negative id on value is kept; otherwise the next sq_object_id value is used. For
     * example, an object with id -1 receives the sequence value, which is written back into value
     * before insertEntity runs and is also returned.
     */
    public int insert(Connection conn, final SoftwareResourceCfgData value) throws SQLException {
        // get unique id of this object
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Update persistent object of type SoftwareResourceCfgData.
     *
     * @param conn
     *            Connection to be used.
     * @param value
     *            Object to persist.
     */
    public static void updateEntity(Connection conn, final SoftwareResourceCfgData value) throws SQLException {
        // Overwrites all four data columns of the row matching value's id. The audit row that
        // follows captures the new state under the UPDATE type.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE software_resource_cfg_data SET software_resource_id = ?, "
                        + "name = ?, " + "value = ?, " + "encrypted = ? "
                        + "WHERE software_resource_cfg_data_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "software_resource_cfg_data", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_resource_cfg_data_AUD "
                            + "(audit_id, audit_time, audit_username, audit_business_context, "
                            + "audit_operation_type_id, software_resource_cfg_data_id, "
                            + "software_resource_id, name, value, encrypted) "
                            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Instance entry point that delegates to the static updateEntity.
     */
    public void update(Connection conn, final SoftwareResourceCfgData value) throws SQLException {
        updateEntity(conn, value);
    }

    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        // With auditing on, the row is read first so its last state can be copied into the audit
        // table before the DELETE removes it. Reversing these steps would leave nothing to audit.
        if (AuditScope.isTableAuditable(conn, "software_resource_cfg_data", 1)) {
            SoftwareResourceCfgData value = (SoftwareResourceCfgData) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.software_resource_cfg_data_id, a1.software_resource_id, a1.name, a1.value, a1.encrypted",
                            "software_resource_cfg_data a1", "a1.software_resource_cfg_data_id = ?", null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareResourceCfgData(rset);
                }
            }.selectOne(false);
            // If no row has this id, no audit row is written, but the DELETE below still runs and
            // matches nothing.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO software_resource_cfg_data_AUD "
                                + "(audit_id, audit_time, audit_username, audit_business_context, "
                                + "audit_operation_type_id, software_resource_cfg_data_id, "
                                + "software_resource_id, name, value, encrypted) "
                                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // Stores the pre-delete snapshot read above under the DELETE operation
                        // type.
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // Runs whether or not auditing is enabled.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM software_resource_cfg_data WHERE software_resource_cfg_data_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    /**
     * Instance entry point that delegates to the static deleteEntity.
     */
    public void delete(Connection conn, final int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
