/*
 * Reads and writes device models stored in two joined tables: device_model (alias a1) and its
 * parent dcm_object (alias a2), matched on a1.device_model_id = a2.id. Every finder builds its
 * select from FIELDS, FROM_TABLES_NO_AS and TABLE_JOIN and maps each row through newDeviceModel,
 * so the column order in FIELDS and in that mapper must stay in step. Insert and update write the
 * parent row through DcmObjectDAO before the child row here, and delete removes the child first.
 * When AuditScope reports device_model as auditable, each insert, update and delete also writes a
 * device_model_AUD row with a fresh id from sq_audit_id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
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
 * Data access logic for DeviceModel DCM
 */
public class DeviceModelDAO implements
        com.quasavio.kanaha.datacentermodel.dao.DeviceModelDAO {

    // The mapping between ResultSet columns and fields of DeviceModel DCM
    public static DeviceModel newDeviceModel(ResultSet rset) throws SQLException {
        // Columns are read by position, so index n here must be the nth entry of FIELDS. Column 1
        // is device_model.device_model_id, the entity id, while column 4 is
        // dcm_object.device_model_id, a separate value stored on the parent row.
        DeviceModel newObject = new DeviceModel();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setTcDriverId(SqlStatementHelper.getInteger(rset, 9));
        newObject.setDescription(SqlStatementHelper.getClob(rset, 10));

        return newObject;
    }

    // All fields to be selected and assigned of DeviceModel DCM
    private static final String FIELDS = "a1.device_model_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.tcdriver_id, a1.description";

    /**
     * The aliases a1 and a2 given here are the ones FIELDS, TABLE_JOIN and every WHERE clause in
     * this class refer to.
     */
    private static final String FROM_TABLES_NO_AS = "device_model a1, dcm_object a2";

    /**
     * Every query must include this condition; without it the two-table FROM list would pair each
     * device_model row with every dcm_object row.
     */
    private static final String TABLE_JOIN = "a1.device_model_id = a2.id";

    /**
     * The public lookup and this overload share one query; forUpdate is handed to selectOne, and
     * callers in this class only ever pass false.
     */
    private DeviceModel findByPrimaryKey(Connection conn, boolean forUpdate,
                                         final int id) throws SQLException {
        return (DeviceModel) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The id is the first placeholder, so bindParams sets index 1; the appended join
                // adds no parameters.
                return new SqlStatement(FIELDS, FROM_TABLES_NO_AS, "a1.device_model_id = ? AND "
                                                                   + TABLE_JOIN, null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeviceModel(rset);
            }
        }.selectOne(forUpdate);
    }

    // Find the DeviceModel DCM by primary key
    public DeviceModel findByPrimaryKey(Connection conn, final int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Matches on dcm_object.name, so the name is held on the parent row; a single object is
     * requested through selectOne.
     */
    private DeviceModel findByName(Connection conn, boolean forUpdate, final String name)
            throws SQLException {
        return (DeviceModel) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, FROM_TABLES_NO_AS, TABLE_JOIN
                                                                   + " AND a2.name = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeviceModel(rset);
            }
        }.selectOne(forUpdate);
    }

    // Find the DeviceModel DCM by name
    public DeviceModel findByName(Connection conn, final String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * tcDriverId is a wrapper Integer bound through SqlStatementHelper.setInteger, because
     * stmt.setInt takes a primitive and would fail when unboxing null; select returns a Collection
     * with one DeviceModel per matching row.
     */
    private Collection findByTCDriverId(Connection conn, boolean forUpdate, final Integer tcDriverId)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, FROM_TABLES_NO_AS, "a1.tcdriver_id = ? AND "
                                                                   + TABLE_JOIN, null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, tcDriverId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeviceModel(rset);
            }
        }.select(forUpdate);
    }

    // Find the DeviceModel DCM by tcDriverId
    public Collection findByTCDriverId(Connection conn, final Integer tcDriverId)
            throws SQLException {
        return findByTCDriverId(conn, false, tcDriverId);
    }

    /**
     * This is the only query in the class with an ORDER BY, which sorts by the parent row's name.
     * It has no bindParams override because its SQL has no placeholders.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, FROM_TABLES_NO_AS, TABLE_JOIN, "a2.name");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeviceModel(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Binds in the order tcdriver_id, description, id. That order fits both the INSERT column list
     * and the UPDATE's two SET columns followed by its WHERE key, so one binder serves both
     * statements. The counter ends at 4 after three values, so idx-1 returns 3, the number bound;
     * the callers here ignore it.
     */
    protected static int bindEntity(PreparedStatement stmt, final int id, final DeviceModel value) throws SQLException {
        int idx = 1;
        SqlStatementHelper.setInteger(stmt, idx++, value.getTcDriverId());
        SqlStatementHelper.setClob(stmt, idx++, value.getDescription());
        stmt.setInt(idx++, id);
        return idx-1;
    }

    /**
     * Fills the eight placeholders of the device_model_AUD insert in column order: audit id, the
     * current time, the user from AuditManager, a fixed business context text, the operation type,
     * the entity id from value.getId(), then the same two data columns bindEntity writes.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final DeviceModel value)
            throws SQLException {
        int idx = 1;
        stmt.setInt(idx++, auditOperationId);
        SqlStatementHelper.setDate(stmt, idx++, new Date());
        stmt.setString(idx++, AuditManager.getAuditUserName());
        stmt.setString(idx++, "No business context");
        stmt.setInt(idx++, auditOperationTypeId);
        stmt.setInt(idx++, value.getId());

        SqlStatementHelper.setInteger(stmt, idx++, value.getTcDriverId());
        SqlStatementHelper.setClob(stmt, idx++, value.getDescription());
    }

    // Insert an entity into DeviceModel table
    public static void insertEntity(Connection conn, final DeviceModel value) throws SQLException {
        // Insert into parent dcm_object table
        DcmObjectDAO.insertEntity(conn, value);

        // bindEntity supplies value.getId() as device_model_id, and TABLE_JOIN matches that column
        // to dcm_object.id when the row is read back.
        final String insertSql = "INSERT INTO device_model (tcdriver_id, description, device_model_id) VALUES (?, ?, ?)";

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return insertSql;
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // Auditing is checked on each call against the connection; when it is off, no id is drawn
        // from sq_audit_id.
        if (AuditScope.isTableAuditable(conn, "device_model", 1)) {
            final String sqlAudit = "INSERT INTO device_model_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, device_model_id, tcdriver_id, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
            // The audit id is fetched before the template is built so the anonymous class can
            // capture it as a final local.
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");

            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return sqlAudit;
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(),
                            auditOperationId, value);
                }
            }.update();

        }
    }

    // Insert DeviceModel DCM into corresponding table
    public int insert(Connection conn, final DeviceModel value) throws SQLException {
        // generate device_model_id
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        // A non-negative id on the value is kept, 0 included; a negative one such as -1 is
        // replaced by the next sq_object_id value. It is written back before insertEntity because
        // insertEntity binds value.getId() both as device_model_id and in the audit row.
        value.setId(id);

        insertEntity(conn, value);

        // The caller gets the id actually used, which is now also set on value.
        return id;
    }

    // Update an entity in device_model table
    public static void updateEntity(Connection conn, final DeviceModel value) throws SQLException {
        // Update in parent dcm_object table
        DcmObjectDAO.updateEntity(conn, value);

        // Only the two device_model columns change here; the parent row's fields are handled by
        // DcmObjectDAO.updateEntity above. An id with no matching row changes nothing here, yet
        // the audit row below is still written when auditing is on.
        final String updateSql = "UPDATE device_model SET tcdriver_id = ?, description = ? WHERE device_model_id = ?";

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return updateSql;
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit row records the caller's values, not a fresh read of the table.
        if (AuditScope.isTableAuditable(conn, "device_model", 1)) {
            final String sqlAudit = "INSERT INTO device_model_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, device_model_id, tcdriver_id, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");

            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return sqlAudit;
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(),
                            auditOperationId, value);
                }
            }.update();

        }
    }

    // Update DeviceModel DCM in corresponding table
    public void update(Connection conn, final DeviceModel value) throws SQLException {
        updateEntity(conn, value);
    }

    // Delete an entity from device_model table
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        // Auditing a delete needs the row's current values, so they are read with selectOne(false)
        // before anything is removed.
        if (AuditScope.isTableAuditable(conn, "device_model", 1)) {
            DeviceModel value =
                (DeviceModel) new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement(FIELDS, FROM_TABLES_NO_AS, "a1.device_model_id = ? AND " + TABLE_JOIN, null);
                    }
    
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        stmt.setInt(1, id);
                    }
    
                    protected Object getValueObject(ResultSet rset) throws SQLException {
                        return newDeviceModel(rset);
                    }
            }.selectOne(false);
    
            // If no device_model row exists for the id, no audit row is written, but both deletes
            // below still run.
            if (value != null) {
                final String sqlAud = "INSERT INTO device_model_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, device_model_id, tcdriver_id, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                final int auditOperationId = DatabaseHelper.getNextId(conn,
                        "sq_audit_id");

                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return sqlAud;
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt,
                                AuditOperationType.DELETE.getId(),
                                auditOperationId, value);
                    }
                }.update();
            }
        }

        // The child row is removed before the parent, the reverse of the order in insertEntity.
        final String deleteSql = "DELETE FROM device_model WHERE device_model_id = ?";

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return deleteSql;
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();

        // The parent dcm_object row is deleted last, once its device_model row is gone.
        DcmObjectDAO.deleteEntity(conn, id);
    }

    // Delete DeviceModel DCM from corresponding table by primary key
    public void delete(Connection conn, final int id) throws SQLException {
        deleteEntity(conn, id);
    }

}
