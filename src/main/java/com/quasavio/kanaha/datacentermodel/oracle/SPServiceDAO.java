/*
 * Maps SP service records, stored as a row in sp_service joined one-to-one with a row in
 * dcm_object on sp_service_id = dcm_object.id, to SPService objects and back. Every read builds
 * the same 15-column join through SqlSelectStatementTemplate and turns each row into an object
 * with newSPService. Writes go through DcmObjectDAO for the dcm_object part first and then touch
 * sp_service. When AuditScope reports the table as auditable, each insert, update or delete also
 * appends a snapshot row to sp_service_AUD. Deletion runs in the reverse order of insertion: audit
 * snapshot, then the sp_service row, then the dcm_object row, all on the caller's Connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.SPService;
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
 * The interface is named by its full package because it shares its simple name with this class;
 * the public methods delegate to static entity methods that other code can call without an
 * instance.
 */
public class SPServiceDAO implements com.quasavio.kanaha.datacentermodel.dao.SPServiceDAO {

    /**
     * Reads strictly by column position, so any select feeding it must keep this order: 1 is
     * sp_service_id, 2 to 8 come from dcm_object and 9 to 15 from sp_service. Columns 8 and 15 are
     * both called type_id: 8 becomes the object type through DcmObjectType, 15 the service type.
     * Columns 3 to 5 go through SqlStatementHelper instead of plain getLong or getInt.
     */
    public static SPService newSPService(ResultSet rset) throws SQLException {
        SPService newObject = new SPService();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setDcmObjectId(rset.getInt(9));
        newObject.setMaxInstancesCount(rset.getInt(10));
        newObject.setProvisionLDOName(rset.getString(11));
        newObject.setUnprovisionLDOName(rset.getString(12));
        newObject.setModifyLDOName(rset.getString(13));
        newObject.setReserveLDOName(rset.getString(14));
        newObject.setServiceType(rset.getInt(15));
        return newObject;
    }

    /**
     * When forUpdate is true, DcmObjectIdDAO is first queried with forUpdate true for the same id,
     * and its result is discarded. The select below always passes false to selectOne, whatever
     * flag the caller gave.
     */
    public SPService findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        if (forUpdate)
            new DcmObjectIdDAO().findByPrimaryKey(conn, true, id);
        // The three strings are the select list, the from clause and the where clause. The select
        // list must stay in step with newSPService's column positions.
        return (SPService) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.sp_service_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.dcm_object_id, a1.max_service_instances_count, a1.provision_LDO_name, a1.unprovision_LDO_name, a1.modify_LDO_name, a1.reserve_ldo_name, a1.type_id",
                        "sp_service a1, dcm_object a2",
                        "a1.sp_service_id = ? AND a1.sp_service_id = a2.id", null);
            }

            // The where clause has a single placeholder, the service id, which is also the
            // dcm_object id through the join.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPService(rset);
            }
        }.selectOne(false);
    }

    /**
     * Plain lookup with no lock request, used by callers that only read.
     */
    public SPService findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Unlike findByPrimaryKey, the caller's forUpdate flag is handed straight to selectOne. The
     * name matched is the dcm_object name, not a column of sp_service.
     */
    private SPService findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return (SPService) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.sp_service_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.dcm_object_id, a1.max_service_instances_count, a1.provision_LDO_name, a1.unprovision_LDO_name, a1.modify_LDO_name, a1.reserve_ldo_name, a1.type_id",
                        "sp_service a1, dcm_object a2",
                        "a1.sp_service_id = a2.id AND a2.name = ?", null);
            }

            // Binds the name as given. No trimming or case folding is done here.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPService(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Always passes false, so the private variant's forUpdate path is not reachable through this
     * wrapper.
     */
    public SPService findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Filters on sp_service.dcm_object_id, a stored column of sp_service. This differs from the
     * join key sp_service_id, which equals dcm_object.id.
     */
    private SPService findByDCMObject(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
        return (SPService) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.sp_service_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.dcm_object_id, a1.max_service_instances_count, a1.provision_LDO_name, a1.unprovision_LDO_name, a1.modify_LDO_name, a1.reserve_ldo_name, a1.type_id",
                        "sp_service a1, dcm_object a2",
                        "a1.dcm_object_id = ? AND a1.sp_service_id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPService(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Always passes false for forUpdate.
     */
    public SPService findByDCMObject(Connection conn, int dcmObjectId) throws SQLException {
        return findByDCMObject(conn, false, dcmObjectId);
    }

    /**
     * The where clause has no placeholders, so bindParams is not overridden. select returns every
     * joined row, each converted by newSPService into an SPService.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.sp_service_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.dcm_object_id, a1.max_service_instances_count, a1.provision_LDO_name, a1.unprovision_LDO_name, a1.modify_LDO_name, a1.reserve_ldo_name, a1.type_id",
                        "sp_service a1, dcm_object a2",
                        "a1.sp_service_id = a2.id", null);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPService(rset);
            }
        }.select(forUpdate);
    }

    /**
     * The result is a raw Collection whose elements are SPService objects.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * The binding order matches both the INSERT column list and the UPDATE SET list. In each, the
     * id comes last as parameter 8, so one binder serves both statements. Returns the count of
     * parameters bound, which the callers here ignore.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, SPService value) throws SQLException {
        stmt.setInt(1, value.getDcmObjectId());
        stmt.setInt(2, value.getMaxInstancesCount());
        stmt.setString(3, value.getProvisionLDOName());
        stmt.setString(4, value.getUnprovisionLDOName());
        stmt.setString(5, value.getModifyLDOName());
        stmt.setString(6, value.getReserveLDOName());
        stmt.setInt(7, value.getServiceType());
        stmt.setInt(8, id);
        return 8;
    }

    /**
     * Fills the 13 placeholders of the sp_service_AUD insert. The first five are audit metadata:
     * audit id, current time, user name from AuditManager, a fixed business-context text and the
     * operation type. Then come the service id taken from the value itself and the same seven
     * fields bindEntity writes.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SPService value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getDcmObjectId());
        stmt.setInt(8, value.getMaxInstancesCount());
        stmt.setString(9, value.getProvisionLDOName());
        stmt.setString(10, value.getUnprovisionLDOName());
        stmt.setString(11, value.getModifyLDOName());
        stmt.setString(12, value.getReserveLDOName());
        stmt.setInt(13, value.getServiceType());
    }

    /**
     * The value's id must already be set, because the same id keys the dcm_object row and the
     * sp_service row. The dcm_object insert has to come first so that row exists when sp_service
     * is written.
     */
    public static void insertEntity(Connection conn, final SPService value) throws SQLException {
        DcmObjectDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO sp_service (dcm_object_id, max_service_instances_count, provision_LDO_name, unprovision_LDO_name, modify_LDO_name, reserve_ldo_name, type_id, sp_service_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The id passed here is value.getId(), so the sp_service_id equals the dcm_object
                // id just written.
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit check runs after the data row is written. Each audited insert draws a fresh
        // audit id from the sq_audit_id sequence.
        if (AuditScope.isTableAuditable(conn, "sp_service", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO sp_service_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sp_service_id, dcm_object_id, max_service_instances_count, provision_LDO_name, unprovision_LDO_name, modify_LDO_name, reserve_ldo_name, type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Returns the id finally used, and also stores it on the value so the caller's object matches
     * the stored rows.
     */
    public int insert(Connection conn, SPService value) throws SQLException {
        // A negative id means no id was assigned yet. For example, getId() of -1 takes the next
        // value of sq_object_id, while an id of 42 or 0 is kept as it is.
        final int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Writes the dcm_object columns through DcmObjectDAO, then the sp_service columns for the row
     * whose sp_service_id equals value.getId().
     */
    public static void updateEntity(Connection conn, final SPService value) throws SQLException {
        DcmObjectDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE sp_service SET dcm_object_id = ?, max_service_instances_count = ?, provision_LDO_name = ?, unprovision_LDO_name = ?, modify_LDO_name = ?, reserve_ldo_name = ?, type_id = ? WHERE sp_service_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit row records the values after the update, taken from the object passed in
        // rather than re-read from the database.
        if (AuditScope.isTableAuditable(conn, "sp_service", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO sp_service_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sp_service_id, dcm_object_id, max_service_instances_count, provision_LDO_name, unprovision_LDO_name, modify_LDO_name, reserve_ldo_name, type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * No lookup or row-version check happens here; whatever updateEntity and DcmObjectDAO do is
     * the whole update.
     */
    public void update(Connection conn, SPService value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * When auditing is on, the current row is read before anything is deleted, because its values
     * are gone once the delete runs.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "sp_service", 1)) {
            final SPService value = (SPService) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.sp_service_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.dcm_object_id, a1.max_service_instances_count, a1.provision_LDO_name, a1.unprovision_LDO_name, a1.modify_LDO_name, a1.reserve_ldo_name, a1.type_id",
                            "sp_service a1, dcm_object a2",
                            "a1.sp_service_id = ? AND a1.sp_service_id = a2.id", null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSPService(rset);
                }
            }.selectOne(false);
            // If no row exists for the id, no audit row is written, but the delete statements
            // below still run.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO sp_service_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sp_service_id, dcm_object_id, max_service_instances_count, provision_LDO_name, unprovision_LDO_name, modify_LDO_name, reserve_ldo_name, type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // The snapshot read just before the delete becomes the DELETE audit
                        // record.
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // The sp_service row is removed before the dcm_object row, the reverse of the insert
        // order.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM sp_service WHERE sp_service_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        // Removes the dcm_object row that carries the same id, completing the removal of both
        // halves of the record.
        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * Delegates directly, so the instance method and the static entity method behave the same.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
