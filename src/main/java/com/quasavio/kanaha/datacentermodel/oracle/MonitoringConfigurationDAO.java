/*
 * Reads and writes monitoring configuration records, each stored as a monitoring_configuration row
 * joined to a dcm_object row on mon_config_id = id. Every finder builds an anonymous
 * SqlSelectStatementTemplate whose select list feeds newMonitoringConfiguration by column
 * position. Each public finder calls a private variant with forUpdate set to false. DcmObjectDAO
 * writes the dcm_object row, which is inserted before the child row and deleted after it. When
 * AuditScope reports the table auditable, each insert, update and delete also adds a row to
 * monitoring_configuration_AUD under an id drawn from sq_audit_id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.MonitoringConfiguration;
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
 * The interface has the same simple name as this class, so it must be written fully qualified here
 * to avoid a name clash.
 */
public class MonitoringConfigurationDAO implements com.quasavio.kanaha.datacentermodel.dao.MonitoringConfigurationDAO {

    /**
     * Maps one result row purely by column position: 1 id, 2 name, 3 lockedUntil, 4 deviceModelId,
     * 5 physicalContainerId, 6 locale, 7 rowVersion, 8 object type resolved from the numeric
     * type_id through DcmObjectType, 9 description, 10 monitorAppId. Every select list in this
     * class must keep exactly this order; moving a column there without changing it here silently
     * puts values in the wrong fields.
     */
    public static MonitoringConfiguration newMonitoringConfiguration(ResultSet rset) throws SQLException {
        MonitoringConfiguration newObject = new MonitoringConfiguration();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setDescription(rset.getString(9));
        newObject.setMonitorAppId(rset.getInt(10));
        return newObject;
    }

    /**
     * Looks up one configuration by id. Because of the inner join on a2.id, a
     * monitoring_configuration row with no matching dcm_object row is not found. The forUpdate
     * flag goes straight to selectOne.
     */
    private MonitoringConfiguration findByMonitorConfigId(Connection conn, boolean forUpdate, int id) throws SQLException {
        return (MonitoringConfiguration) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// The four SqlStatement arguments are the select list, the from clause, the where
				// clause and a fourth value, which is a2.name in the collection finders and null
				// in the single-row lookups.
				return new SqlStatement(
                    "a1.mon_config_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.monitor_app_id",
                    "monitoring_configuration a1, dcm_object a2",
                    "a1.mon_config_id = ? AND a1.mon_config_id = a2.id",
				    null);
			} 
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Binds the only placeholder, mon_config_id = ?.
				stmt.setInt(1, id);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringConfiguration(rset);
			}
		}.selectOne(forUpdate);
    }

    /**
     * Public form of the lookup, which always reads with forUpdate false.
     */
    public MonitoringConfiguration findByMonitorConfigId(Connection conn, int id) throws SQLException {
        return findByMonitorConfigId(conn, false, id);
    }

    /**
     * The name column belongs to dcm_object (a2.name), so this lookup filters on the parent table
     * and joins back to the child row.
     */
    private MonitoringConfiguration findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return (MonitoringConfiguration) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
                    "a1.mon_config_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.monitor_app_id",
                    "monitoring_configuration a1, dcm_object a2",
                    "a1.mon_config_id = a2.id AND a2.name = ?",
				    null);
			} 
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringConfiguration(rset);
			}
		}.selectOne(forUpdate);
    }

    public MonitoringConfiguration findByName(Connection conn, final String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Returns every configuration whose monitor_app_id matches, as an untyped Collection of
     * objects built by newMonitoringConfiguration.
     */
    private Collection findByMonitorAppId(Connection conn, boolean forUpdate, final int monitorAppId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
                    "a1.mon_config_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.monitor_app_id",
                    "monitoring_configuration a1, dcm_object a2",
                    "a1.monitor_app_id = ? AND a1.mon_config_id = a2.id",
				    "a2.name");
			} 
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, monitorAppId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringConfiguration(rset);
			}
		}.select(forUpdate);
    }

    public Collection findByMonitorAppId(Connection conn, int monitorAppId) throws SQLException {
        return findByMonitorAppId(conn, false, monitorAppId);
    }

    /**
     * There is no bindParams override because the where clause holds only the join condition and
     * has no placeholder.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
                    "a1.mon_config_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.monitor_app_id",
                    "monitoring_configuration a1, dcm_object a2",
                    "a1.mon_config_id = a2.id",
				    "a2.name");
			} 
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringConfiguration(rset);
			}
		}.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Uses the same query and the same binding as the private findByMonitorConfigId.
     */
    private MonitoringConfiguration findByPrimaryKey(Connection conn, boolean forUpdate, int id) throws SQLException {
        return (MonitoringConfiguration) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
                    "a1.mon_config_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.monitor_app_id",
                    "monitoring_configuration a1, dcm_object a2",
                    "a1.mon_config_id = ? AND a1.mon_config_id = a2.id",
				    null);
			} 
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newMonitoringConfiguration(rset);
			}
		}.selectOne(forUpdate);
    }

    public MonitoringConfiguration findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Binds description, monitorAppId and then id, starting at parameter 1, and returns the last
     * index used, which is 3. The id goes last because the INSERT column list and the UPDATE WHERE
     * clause both place mon_config_id after the two data columns. That lets one binder serve both
     * statements. Callers pass value.getId() as id.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, MonitoringConfiguration value) throws SQLException {
        int col = 0;
        stmt.setString(++col, value.getDescription());
        stmt.setInt(++col, value.getMonitorAppId());
        stmt.setInt(++col, id);
        return col;
    }

    /**
     * Fills the eight placeholders of the monitoring_configuration_AUD insert in this order: audit
     * id, the current time from new Date(), the user from AuditManager, a fixed business-context
     * text, the operation type id, then the entity's id, description and monitorAppId. These
     * positions must match the column list of all three audit INSERT statements.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, MonitoringConfiguration value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        /* entity audit fields */
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getDescription());
        stmt.setInt(8, value.getMonitorAppId());
    }

    /**
     * Writes the dcm_object row first through DcmObjectDAO, then the child row under the same id.
     * The finders inner-join the two tables, so a child row without its parent could not be read
     * back. The caller must set the id on value beforehand, as insert does.
     */
    public static void insertEntity(Connection conn, final MonitoringConfiguration value) throws SQLException {
        DcmObjectDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO monitoring_configuration (description, monitor_app_id, mon_config_id) VALUES (?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // An audit row is written only when AuditScope reports the table as auditable; otherwise
        // the insert leaves no audit record.
        if (AuditScope.isTableAuditable(conn, "monitoring_configuration", 1))
        {
            /* Audit INSERT as AuditOperationType.INSERT */
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            // The audit id is fetched from getNextId on sq_audit_id before this template is built,
            // so the anonymous class can capture it as a final local.
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO monitoring_configuration_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, mon_config_id, description, monitor_app_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Keeps the caller's id when it is zero or more; otherwise it draws a new id from
     * sq_object_id. For example, an id of -1 is replaced by the next sq_object_id value, while an
     * id of 0 is kept. The id is stored back into value before insertEntity, so both tables and
     * the audit row share it, and it is also returned.
     */
    public int insert(Connection conn, final MonitoringConfiguration value) throws SQLException {
        final int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Updates the dcm_object columns through DcmObjectDAO, then updates description and
     * monitorAppId here, matching on the id held in value. The audit row records the values just
     * written, not the ones they replaced.
     */
    public static void updateEntity(Connection conn, final MonitoringConfiguration value) throws SQLException {
        DcmObjectDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE monitoring_configuration SET description = ?, monitor_app_id = ? WHERE mon_config_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "monitoring_configuration", 1))
        {
            /* Audit UPDATE as AuditOperationType.UPDATE */
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO monitoring_configuration_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, mon_config_id, description, monitor_app_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public void update(Connection conn, MonitoringConfiguration value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Writes the audit row first, then deletes the child row, then deletes the dcm_object row
     * through DcmObjectDAO, which is the reverse of insertEntity's order.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "monitoring_configuration", 1))
        {
            /* Audit DELETE as AuditOperationType.DELETE */
            final MonitoringConfiguration value = (MonitoringConfiguration) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
                        "a1.mon_config_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.monitor_app_id",
                        "monitoring_configuration a1, dcm_object a2",
                        "a1.mon_config_id = ? AND a1.mon_config_id = a2.id",
					    null);
				} 
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newMonitoringConfiguration(rset);
				}
			}.selectOne(false);
            // The row is read before deletion so the audit entry can hold the description and
            // monitorAppId being removed. If no row matches, no audit row is written, but the
            // DELETE below still runs and matches nothing, and DcmObjectDAO.deleteEntity is still
            // called.
            if (value != null)
            {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO monitoring_configuration_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, mon_config_id, description, monitor_app_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // The child row is removed before the parent dcm_object row, which keeps the join partner
        // present until the child is gone.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM monitoring_configuration WHERE mon_config_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * Delegates to the static deleteEntity, which audits the row when required and then removes
     * both rows.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }


}
