package com.ibm.tivoli.tpm.infrastructure.model.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectDAO;
import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectIdDAO;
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

public class TpmRegionDAO implements com.ibm.tivoli.tpm.infrastructure.model.dao.TpmRegionDAO {

    /**
     *  Populate a TpmRegion object from the ResultSet.
     *
     *  @param rset ResultSet
     *  @return TpmRegion object
     *  @throws SQLException
     */
    public static com.ibm.tivoli.tpm.infrastructure.model.TpmRegion newTpmRegion (ResultSet rset) throws SQLException {

        // Columns are read by position, so this order must match the select list used by every
        // query in this class: id, name, locked_until, device_model_id, physical_container_id,
        // locale, row_version, type_id, description, region_id, inf_type_id. Adding or reordering
        // a column means changing all five select lists and this method together.
        com.ibm.tivoli.tpm.infrastructure.model.TpmRegion newObject = new com.ibm.tivoli.tpm.infrastructure.model.TpmRegion();
        int i = 1;
        newObject.setId(rset.getInt(i++));
        newObject.setName(rset.getString(i++));
        // The nullable columns (locked_until, device_model_id, physical_container_id, region_id)
        // go through SqlStatementHelper, while the others are read with plain getInt or getString.
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, i++));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, i++));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, i++));
        newObject.setLocale(rset.getString(i++));
        newObject.setRowVersion(rset.getInt(i++));
        // The stored type_id integer is turned back into a DcmObjectType constant here.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(i++)));
        newObject.setDescription(rset.getString(i++));
        newObject.setRegionId(SqlStatementHelper.getInteger(rset, i++));
        newObject.setRegionTypeId(rset.getInt(i++));
        return newObject;
    }

    /**
     *  Find the TpmRegion by primary key.
     *
     *  @param conn connection object
     *  @param forUpdate whether the row should be locked for update
     *  @param id primary key
     *  @return TpmRegion
     *  @throws SQLException
     */
    public com.ibm.tivoli.tpm.infrastructure.model.TpmRegion findByPrimaryKey (Connection conn,
                                                                               boolean forUpdate,
                                                                               final int id)
    throws SQLException {
        // When forUpdate is true, the row lock, if any, comes from this DcmObjectIdDAO lookup on
        // the same id. The join query below always runs with selectOne(false), so it takes no lock
        // of its own.
        if (forUpdate) {
            new DcmObjectIdDAO().findByPrimaryKey(conn, forUpdate, id);
        }

        return (com.ibm.tivoli.tpm.infrastructure.model.TpmRegion)
        new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // This select list has to stay in the same order as the reads in newTpmRegion.
                return new SqlStatement("a1.tpm_region_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.region_id, a1.inf_type_id",
                                        "tpm_region a1, dcm_object a2",
                                        "a1.tpm_region_id = ? AND a1.tpm_region_id = a2.id",
                                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmRegion(rset);
            }
        }.selectOne(false);

    }

    /**
     *  Find the TpmRegion by primary key.
     *
     *  @param conn connection object
     *  @param id primary key
     *  @return TpmRegion
     *  @throws SQLException
     */
    public com.ibm.tivoli.tpm.infrastructure.model.TpmRegion findByPrimaryKey (Connection conn,
                                                                               int id)
    throws SQLException {
        // This is a read without a lock.
        return findByPrimaryKey(conn, false, id);
    }

    /**
     *  Find the TpmRegion by the name attribute.
     *
     *  @param conn connection object
     *  @param forUpdate whether the row should be locked for update
     *  @param name name attribute
     *  @return TpmRegion object
     *  @throws SQLException
     */
    private com.ibm.tivoli.tpm.infrastructure.model.TpmRegion findByName (Connection conn,
                                                                          boolean forUpdate,
                                                                          final String name)
    throws SQLException {
        return (com.ibm.tivoli.tpm.infrastructure.model.TpmRegion)
        new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Only dcm_object carries the name, so the lookup is joined to it. The forUpdate
                // flag goes straight to selectOne.
                return new SqlStatement("a1.tpm_region_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.region_id, a1.inf_type_id",
                                        "tpm_region a1, dcm_object a2",
                                        "a1.tpm_region_id = a2.id AND a2.name = ?",
                                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmRegion(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     *  Find the TpmRegion by the name attribute.
     *
     *  @param conn connection object
     *  @param name name attribute
     *  @return TpmRegion object
     *  @throws SQLException
     */
    public com.ibm.tivoli.tpm.infrastructure.model.TpmRegion findByName (Connection conn, String name)
    throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     *  Find all TpmRegion objects.
     *
     *  @param conn connection object
     *  @param forUpdate whether the row should be locked for update
     *  @return Collection of TpmRegion objects
     *  @throws SQLException
     */
    private Collection findAll (Connection conn,
                                boolean forUpdate)
    throws SQLException{
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Rows come back ordered by a2.name. The other finders in this class set no
                // ordering.
                return new SqlStatement("a1.tpm_region_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.region_id, a1.inf_type_id",
                                        "tpm_region a1, dcm_object a2",
                                        "a1.tpm_region_id = a2.id",
                                        "a2.name");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmRegion(rset);
            }
        }.select(forUpdate);
    }

    /**
     *  Find all TpmRegion objects.
     *
     *  @param conn connection object
     *  @return Collection of TpmRegion objects
     *  @throws SQLException
     */
    public Collection findAll (Connection conn)
    throws SQLException{
        return findAll(conn, false);
    }

    /**
     *  Find all TpmRegion objects given the region type.
     *
     *  @param conn connection object
     *  @param forUpdate whether the row should be locked for update
     *  @param regionTypeId regionTypeId
     *  @return Collection of TpmRegion objects
     *  @throws SQLException
     */
    private Collection findByRegionType (Connection conn,
                                         boolean forUpdate,
                                         final int regionTypeId)
    throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // This filters on the inf_type_id column, which newTpmRegion stores as
                // regionTypeId.
                return new SqlStatement("a1.tpm_region_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.region_id, a1.inf_type_id",
                                        "tpm_region a1, dcm_object a2",
                                        "a1.inf_type_id = ? AND a1.tpm_region_id = a2.id",
                                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, regionTypeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmRegion(rset);
            }
        }.select(forUpdate);
    }

    /**
     *  Find all TpmRegion objects given the region type.
     *
     *  @param conn connection object
     *  @param regionTypeId regionTypeId
     *  @return Collection of TpmRegion objects
     *  @throws SQLException
     */
    public Collection findByRegionType (Connection conn,
                                        int regionTypeId)
    throws SQLException {
        return findByRegionType(conn, false, regionTypeId);
    }

    /**
     * Bind the insert/update parameters.
     *
     * @param stmt statement
     * @param id id
     * @param value TpmRegion
     * @return int next param index
     * @throws SQLException
     */
    protected static int bindEntity (PreparedStatement stmt,
                                     int id,
                                     com.ibm.tivoli.tpm.infrastructure.model.TpmRegion value)
    throws SQLException {
        // The bind order is description, region_id, inf_type_id, then the key last. That order
        // fits both the INSERT column list and the UPDATE "SET ... WHERE tpm_region_id = ?"
        // statement, so both statements must keep it.
        int i = 1;
        stmt.setString(i++, value.getDescription());
        // regionId may be null. SqlStatementHelper binds it as nullable rather than through
        // setInt.
        SqlStatementHelper.setInteger(stmt, i++, value.getRegionId());
        stmt.setInt(i++, value.getRegionTypeId());
        stmt.setInt(i++, id);
        // This returns the number of parameters bound, which is 4 here, not the next free index.
        return i - 1;
    }

    /**
     * Bind the audit parameters.
     *
     * @param stmt statement
     * @param auditOperationTypeId audit operation type
     * @param auditOperationId audit operation id
     * @param value value object
     * @throws SQLException
     */
    protected static void bindEntityAudit (PreparedStatement stmt,
                                           int auditOperationTypeId,
                                           int auditOperationId,
                                           com.ibm.tivoli.tpm.infrastructure.model.TpmRegion value)
    throws SQLException {
        // The nine values follow the column order of the tpm_region_AUD INSERT: audit id, time,
        // user, business context, operation type, then the entity's id and its three tpm_region
        // columns.
        int i = 1;
        stmt.setInt(i++, auditOperationId);
        // The audit time is the time of the call, taken when the parameters are bound, not a time
        // supplied by the database.
        SqlStatementHelper.setDate(stmt, i++, new Date());
        stmt.setString(i++, AuditManager.getAuditUserName());
        stmt.setString(i++, "No business context");
        stmt.setInt(i++, auditOperationTypeId );
        stmt.setInt(i++, value.getId());
        stmt.setString(i++, value.getDescription());
        SqlStatementHelper.setInteger(stmt, i++, value.getRegionId());
        stmt.setInt(i++, value.getRegionTypeId());
    }

    /**
     *  Insert a TpmRegion object.
     *
     *  @param conn connection object
     *  @param value TpmRegion
     *  @throws SQLException
     */
    public static void insertEntity (final Connection conn, final com.ibm.tivoli.tpm.infrastructure.model.TpmRegion value)
    throws SQLException {
        // The dcm_object row is inserted first, because tpm_region_id is joined to dcm_object.id.
        // value.getId() must already hold the final id before this call.
        DcmObjectDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "INSERT INTO tpm_region (description, region_id, inf_type_id, tpm_region_id) VALUES (?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit row is written only when the table is auditable. It is added after the main
        // insert on the same connection.
        if ( AuditScope.isTableAuditable(conn, "tpm_region", 1) ) {

            // Each audit row takes its own id from sq_audit_id, separate from the object id
            // sequence.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

            new SqlUpdateStatementTemplate(conn) {

                protected String getSql() {
                    return "INSERT INTO tpm_region_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, tpm_region_id, description, region_id, inf_type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     *  Insert an TpmRegion object, the id attribute
     *  is populated during the insert.
     *
     *  @param conn connection object
     *  @param value TpmRegion
     *  @return int id
     *  @throws SQLException
     */
    public int insert (Connection conn, com.ibm.tivoli.tpm.infrastructure.model.TpmRegion value) throws SQLException {
        // Any id of 0 or more is kept as given, including 0. Only a negative id draws a new value
        // from sq_object_id.
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        // The id is written back into value before insertEntity, because both inserts and the
        // audit row read it from there.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     *  Update a TpmRegion object.
     *
     *  @param conn connection object
     *  @param value TpmRegion
     *  @throws SQLException
     */
    public static void updateEntity (final Connection conn, final com.ibm.tivoli.tpm.infrastructure.model.TpmRegion value)
    throws SQLException {
        // The shared dcm_object columns (name, lock, locale, row version and so on) are updated
        // through DcmObjectDAO. The statement below updates only the three tpm_region columns.
        DcmObjectDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "UPDATE tpm_region SET description = ?, region_id = ?, inf_type_id = ? WHERE tpm_region_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // Updates are audited with the new values held in value, not with the row as it was before
        // the update.
        if ( AuditScope.isTableAuditable(conn, "tpm_region", 1) ) {

            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

            new SqlUpdateStatementTemplate(conn) {

                protected String getSql() {
                    return "INSERT INTO tpm_region_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, tpm_region_id, description, region_id, inf_type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     *  Update a TpmRegion object.
     *
     *  @param conn connection object
     *  @param value TpmRegion
     *  @throws SQLException
     */
    public void update (Connection conn, com.ibm.tivoli.tpm.infrastructure.model.TpmRegion value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     *  Delete a TpmRegion object.
     *
     *  @param conn connection object
     *  @param id primary key
     *  @throws SQLException
     */
    public static void deleteEntity (final Connection conn, final int id)
    throws SQLException {
        // The current row has to be read before the DELETE, because the audit record copies its
        // columns and the row is gone afterwards.
        if ( AuditScope.isTableAuditable(conn, "tpm_region", 1) ) {

            final com.ibm.tivoli.tpm.infrastructure.model.TpmRegion value = (com.ibm.tivoli.tpm.infrastructure.model.TpmRegion)
            new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    // This is the same query as findByPrimaryKey without a lock. It is inlined
                    // because this method is static.
                    return new SqlStatement("a1.tpm_region_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.region_id, a1.inf_type_id",
                                            "tpm_region a1, dcm_object a2",
                                            "a1.tpm_region_id = ? AND a1.tpm_region_id = a2.id",
                                            null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newTpmRegion(rset);
                }
            }.selectOne(false);

            // If no row exists for the id, no audit record is written, but the deletes below still
            // run.
            if (value != null) {

                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

                new SqlUpdateStatementTemplate(conn) {

                    protected String getSql() {
                        return "INSERT INTO tpm_region_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, tpm_region_id, description, region_id, inf_type_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }

        // The child row in tpm_region is removed before its dcm_object row, which is the reverse
        // of the insert order.
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "DELETE FROM tpm_region WHERE tpm_region_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();

        // The dcm_object row with the same id is deleted last, after the tpm_region row that joins
        // to it.
        DcmObjectDAO.deleteEntity(conn, id);

    }

    /**
     *  Delete a TpmRegion object.
     *
     *  @param conn connection object
     *  @param id primary key
     *  @throws SQLException
     */
    public void delete (Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
