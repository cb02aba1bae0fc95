/*
 * Loads and stores interface card ports, joining each interface_card_port row to the dcm_resource
 * and dcm_object rows that share its id. Each finder builds an anonymous select template that
 * supplies the SQL, binds the placeholders and turns each row into an object through
 * newInterfaceCardPort. Insert and update call ResourceDAO before writing the port row, and delete
 * calls it after removing the port row. When AuditScope reports the table as auditable, every
 * write also appends a row to interface_card_port_AUD, keyed by a fresh id from sq_audit_id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.InterfaceCardPort;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Declares no fields, so an instance carries no state between calls. The static entity methods can
 * be used without an instance; the public instance methods only delegate to them or to the private
 * finders.
 */
public class InterfaceCardPortDAO implements com.quasavio.kanaha.datacentermodel.dao.InterfaceCardPortDAO {
    /**
     * Reads the row purely by position, so columns 1 to 19 must stay in the same order as the
     * select list repeated in every finder and in deleteEntity. Adding or moving a column means
     * changing all of those strings together.
     */
    public static InterfaceCardPort newInterfaceCardPort(ResultSet rset) throws SQLException {
        InterfaceCardPort newObject = new InterfaceCardPort();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // type_id is stored as an int and mapped back to its DcmObjectType here.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setSystemId(rset.getInt(9));
        newObject.setResourceType(rset.getInt(10));
        newObject.setGroupName(rset.getString(11));
        newObject.setManaged(SqlStatementHelper.getBoolean(rset, 12));
        newObject.setPartitionable(SqlStatementHelper.getBoolean(rset, 13));
        newObject.setInterfaceCardId(rset.getInt(14));
        newObject.setPortType(rset.getInt(15));
        newObject.setPortNumber(rset.getInt(16));
        newObject.setSpeed(SqlStatementHelper.getInteger(rset, 17));
        newObject.setEnabled(SqlStatementHelper.getBoolean(rset, 18));
        newObject.setFailed(SqlStatementHelper.getBoolean(rset, 19));
        return newObject;
    }

    /**
     * The template calls getSql, bindParams and getValueObject, and select(forUpdate) collects one
     * converted object per row. The private overloads take forUpdate, but the public methods in
     * this class only ever pass false.
     */
    private Collection findByCardId(Connection conn, boolean forUpdate, final int interfaceCardId) throws SQLException {
        return new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                // The three-way join on port_id = resource_id = id means a port is returned only
                // if matching dcm_resource and dcm_object rows exist.
                return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement("a1.port_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.ic_id, a1.port_type, a1.port_number, a1.speed, a1.enabled, a1.failed", "interface_card_port a1, dcm_resource a2, dcm_object a3", "a1.ic_id = ? AND a1.port_id = a2.resource_id AND a2.resource_id = a3.id",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Fills the single placeholder in the where clause, a1.ic_id.
                stmt.setInt(1, interfaceCardId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return InterfaceCardPortDAO.newInterfaceCardPort(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Always reads without requesting update mode; callers cannot ask for it through this method.
     */
    public Collection findByCardId(Connection conn, int interfaceCardId) throws SQLException {
        return findByCardId(conn, false, interfaceCardId);
    }

    private Collection findByPortType(Connection conn, boolean forUpdate, final int portType) throws SQLException {
        return new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                // Same select list and join as findByCardId; only the filter changes to port_type.
                return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement("a1.port_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.ic_id, a1.port_type, a1.port_number, a1.speed, a1.enabled, a1.failed", "interface_card_port a1, dcm_resource a2, dcm_object a3", "a1.port_type = ? AND a1.port_id = a2.resource_id AND a2.resource_id = a3.id",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, portType);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return InterfaceCardPortDAO.newInterfaceCardPort(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByPortType(Connection conn, int portType) throws SQLException {
        return findByPortType(conn, false, portType);
    }

    private Collection findByCardIdAndPortType(Connection conn, boolean forUpdate, final int interfaceCardId, final int portType) throws SQLException {
        return new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                // Placeholder 1 is the card id and placeholder 2 the port type, matching the order
                // bound in bindParams below.
                return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement("a1.port_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.ic_id, a1.port_type, a1.port_number, a1.speed, a1.enabled, a1.failed", "interface_card_port a1, dcm_resource a2, dcm_object a3", "(a1.ic_id = ? AND a1.port_type = ?) AND a1.port_id = a2.resource_id AND a2.resource_id = a3.id",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, interfaceCardId);
                stmt.setInt(2, portType);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return InterfaceCardPortDAO.newInterfaceCardPort(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByCardIdAndPortType(Connection conn, int interfaceCardId, int portType) throws SQLException {
        return findByCardIdAndPortType(conn, false, interfaceCardId, portType);
    }

    /**
     * Uses selectOne instead of select, so the result is a single object cast to InterfaceCardPort
     * rather than a collection.
     */
    private InterfaceCardPort findByCardIdAndPortTypeAndPortNumber(Connection conn, boolean forUpdate, final int interfaceCardId, final int portType, final int portNumber) throws SQLException {
        return (InterfaceCardPort) new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                // Card id, port type and port number together select one port; the three values
                // are bound in that order.
                return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement("a1.port_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.ic_id, a1.port_type, a1.port_number, a1.speed, a1.enabled, a1.failed", "interface_card_port a1, dcm_resource a2, dcm_object a3", "(a1.ic_id = ? AND a1.port_type = ? AND a1.port_number = ?) AND a1.port_id = a2.resource_id AND a2.resource_id = a3.id",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, interfaceCardId);
                stmt.setInt(2, portType);
                stmt.setInt(3, portNumber);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return InterfaceCardPortDAO.newInterfaceCardPort(rset);
            }
        }.selectOne(forUpdate);
    }

    public InterfaceCardPort findByCardIdAndPortTypeAndPortNumber(Connection conn, int interfaceCardId, int portType, int portNumber) throws SQLException {
        return findByCardIdAndPortTypeAndPortNumber(conn, false, interfaceCardId, portType, portNumber);
    }

    /**
     * Looks a port up by its display name within one card; the name comes from dcm_object (a3),
     * not from the port table.
     */
    private InterfaceCardPort findByCardIdAndName(Connection conn, boolean forUpdate, final int interfaceCardId, final String name) throws SQLException {
        return (InterfaceCardPort) new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                // Here the join comes first and the filters last, but the placeholders still
                // appear as card id and then name, which is the order bindParams sets them in.
                return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement("a1.port_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.ic_id, a1.port_type, a1.port_number, a1.speed, a1.enabled, a1.failed", "interface_card_port a1, dcm_resource a2, dcm_object a3", "a1.port_id = a2.resource_id AND a2.resource_id = a3.id AND (a1.ic_id = ? AND a3.name = ?)",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, interfaceCardId);
                // The name is passed through as given to setString.
                stmt.setString(2, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return InterfaceCardPortDAO.newInterfaceCardPort(rset);
            }
        }.selectOne(forUpdate);
    }

    public InterfaceCardPort findByCardIdAndName(Connection conn, int interfaceCardId, String name) throws SQLException {
        return findByCardIdAndName(conn, false, interfaceCardId, name);
    }

    /**
     * Returns every port that has its resource and object rows.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement("a1.port_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.ic_id, a1.port_type, a1.port_number, a1.speed, a1.enabled, a1.failed", "interface_card_port a1, dcm_resource a2, dcm_object a3", "a1.port_id = a2.resource_id AND a2.resource_id = a3.id",
                        null);
            }

            // No bindParams override is given because this where clause has no placeholders.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return InterfaceCardPortDAO.newInterfaceCardPort(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Looks a port up by port_id, which is the same id as the dcm_resource and dcm_object rows it
     * joins to.
     */
    private InterfaceCardPort findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (InterfaceCardPort) new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn) {
            protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement("a1.port_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.ic_id, a1.port_type, a1.port_number, a1.speed, a1.enabled, a1.failed", "interface_card_port a1, dcm_resource a2, dcm_object a3", "a1.port_id = ? AND a1.port_id = a2.resource_id AND a2.resource_id = a3.id",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return InterfaceCardPortDAO.newInterfaceCardPort(rset);
            }
        }.selectOne(forUpdate);
    }

    public InterfaceCardPort findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Fills parameters 1 to 6 from the port and puts the id in position 7. Both the INSERT and the
     * UPDATE statements place port_id last, as the final VALUES entry or as the WHERE port_id = ?
     * clause, so one binder serves both. Returns 7, the last index it bound.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, InterfaceCardPort value) throws SQLException {
        stmt.setInt(1, value.getInterfaceCardId());
        stmt.setInt(2, value.getPortType());
        stmt.setInt(3, value.getPortNumber());
        // Speed and the two flags go through SqlStatementHelper; the card id, type and number use
        // plain setInt.
        SqlStatementHelper.setInteger(stmt, 4, value.getSpeed());
        SqlStatementHelper.setBoolean(stmt, 5, value.isEnabled());
        SqlStatementHelper.setBoolean(stmt, 6, value.isFailed());
        stmt.setInt(7, id);
        return 7;
    }

    /**
     * Binds the 12 placeholders of the interface_card_port_AUD insert in its column order: five
     * audit columns first, then the port's id and its six port-specific values.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, InterfaceCardPort value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        // The audit time is taken when the parameters are bound, not from the value being written.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        // Every audit row from this class records the same fixed business-context string.
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        // The audited port id comes from value.getId(), not from a separate parameter as in
        // bindEntity.
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getInterfaceCardId());
        stmt.setInt(8, value.getPortType());
        stmt.setInt(9, value.getPortNumber());
        SqlStatementHelper.setInteger(stmt, 10, value.getSpeed());
        SqlStatementHelper.setBoolean(stmt, 11, value.isEnabled());
        SqlStatementHelper.setBoolean(stmt, 12, value.isFailed());
    }

    /**
     * Expects value to already carry its id, since bindEntity binds value.getId() as port_id.
     * ResourceDAO.insertEntity runs first, and the port row is written only after that call
     * returns.
     */
    public static void insertEntity(Connection conn, final InterfaceCardPort value) throws SQLException {
        ResourceDAO.insertEntity(conn, value);
        new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO interface_card_port (ic_id, port_type, port_number, speed, enabled, failed, port_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                InterfaceCardPortDAO.bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit row is written only when AuditScope reports the table as auditable for this
        // connection; otherwise the insert stands alone.
        if (AuditScope.isTableAuditable(conn, "interface_card_port", 1)) {
            // Each audit row draws its own id from sq_audit_id, taken just before the audit
            // insert.
            int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO interface_card_port_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, port_id, ic_id, port_type, port_number, speed, enabled, failed) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Records the values just inserted, tagged with the INSERT operation type.
                    InterfaceCardPortDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public int insert(Connection conn, InterfaceCardPort value) throws SQLException {
        // A non-negative id is kept as given; a negative one is replaced from sq_object_id. For
        // example, an id of -1 becomes the next sequence value, while an id of 0 is kept as 0.
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        // The id is stored on the value before insertEntity runs, so the ResourceDAO call, the
        // port row and the audit row all use the same id.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Updates through ResourceDAO first, then rewrites all six port columns for the row whose
     * port_id matches value.getId(). No row_version check appears in this statement.
     */
    public static void updateEntity(Connection conn, final InterfaceCardPort value) throws SQLException {
        ResourceDAO.updateEntity(conn, value);
        new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // Every port column is overwritten, so a caller must pass a fully populated value,
                // not only the fields it changed.
                return "UPDATE interface_card_port SET ic_id = ?, port_type = ?, port_number = ?, speed = ?, enabled = ?, failed = ? WHERE port_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                InterfaceCardPortDAO.bindEntity(stmt, value.getId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "interface_card_port", 1)) {
            int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO interface_card_port_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, port_id, ic_id, port_type, port_number, speed, enabled, failed) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The audit row holds the values after the update, tagged with the UPDATE
                    // operation type.
                    InterfaceCardPortDAO.bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Adds nothing beyond updateEntity.
     */
    public void update(Connection conn, InterfaceCardPort value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Deletes in the reverse order of insertEntity: an optional audit snapshot, then the port row,
     * then ResourceDAO.deleteEntity.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "interface_card_port", 1)) {
            // When the table is auditable, the current row is read before anything is deleted, so
            // the audit entry can record the values that are about to be removed.
            final InterfaceCardPort value = (InterfaceCardPort) new com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate(conn) {
                protected com.ibm.tivoli.tpm.metadata.sql.SqlStatement getSql() {
                    return new com.ibm.tivoli.tpm.metadata.sql.SqlStatement("a1.port_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.ic_id, a1.port_type, a1.port_number, a1.speed, a1.enabled, a1.failed", "interface_card_port a1, dcm_resource a2, dcm_object a3", "a1.port_id = ? AND a1.port_id = a2.resource_id AND a2.resource_id = a3.id",
                            null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return InterfaceCardPortDAO.newInterfaceCardPort(rset);
                }
            }.selectOne(false);
            // If the lookup finds nothing, no audit row is written, but both deletes below still
            // run.
            if (value != null) {
                int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO interface_card_port_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, port_id, ic_id, port_type, port_number, speed, enabled, failed) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // Records the last state of the port, tagged with the DELETE operation
                        // type.
                        InterfaceCardPortDAO.bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // Runs whether or not auditing happened. The port row is removed before ResourceDAO is
        // called.
        new com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM interface_card_port WHERE port_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        // Called last, after the port-specific row is already gone.
        ResourceDAO.deleteEntity(conn, id);
    }

    /**
     * Adds nothing beyond deleteEntity.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
