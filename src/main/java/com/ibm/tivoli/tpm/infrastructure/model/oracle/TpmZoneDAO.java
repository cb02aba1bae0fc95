/*
 * Maps TPM zones between the database and TpmZone objects, where each zone spans a shared
 * dcm_object row (name, lock, model, container, locale, row version, type) and a tpm_zone row
 * (description, region, zone type, zone id) keyed by the same id. The finders run a two-table join
 * through SqlSelectStatementTemplate and build each object with newTpmZone, so every select list
 * must keep the column order that method reads. Inserts and updates write dcm_object through
 * DcmObjectDAO before tpm_zone, while deletes go the other way. When AuditScope marks tpm_zone as
 * auditable, each write also appends a tpm_zone_AUD row keyed by a fresh sq_audit_id value.
 */
package com.ibm.tivoli.tpm.infrastructure.model.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.infrastructure.model.TpmZone;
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
import java.util.Date;

public class TpmZoneDAO implements
        com.ibm.tivoli.tpm.infrastructure.model.dao.TpmZoneDAO {
    /**
     * Reads columns strictly by position 1 to 12, matching the select list shared by every finder;
     * adding or moving a column in one place without the other shifts every later field. Columns
     * read with plain getInt (id, row version, type, region, zone type) yield 0 for SQL NULL under
     * JDBC. Locked-until, device model, container and zone id go through the SqlStatementHelper
     * getters instead.
     */
    public static TpmZone newTpmZone(ResultSet rset) throws SQLException {
        TpmZone newObject = new TpmZone();
        int nextCol = 1;
        newObject.setId(rset.getInt(nextCol++));
        newObject.setName(rset.getString(nextCol++));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, nextCol++));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset,
                nextCol++));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset,
                nextCol++));
        newObject.setLocale(rset.getString(nextCol++));
        newObject.setRowVersion(rset.getInt(nextCol++));
        // The stored numeric type_id is turned back into a DcmObjectType here, not kept as a raw
        // int.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset
                .getInt(nextCol++)));
        newObject.setDescription(rset.getString(nextCol++));
        newObject.setTpmRegionId(rset.getInt(nextCol++));
        newObject.setZoneTypeId(rset.getInt(nextCol++));
        newObject.setZoneId(SqlStatementHelper.getInteger(rset, nextCol++));
        return newObject;
    }

    /**
     * With forUpdate set, the locking step is handed to a DcmObjectIdDAO lookup of the same id
     * before the join runs; the zone select itself always passes false to selectOne.
     */
    public TpmZone findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
            throws SQLException {
        if (forUpdate)
            new DcmObjectIdDAO().findByPrimaryKey(conn, true, id);

        return (TpmZone) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The WHERE clause both filters on the bound id and joins the two tables; the
                // final null means no ORDER BY.
                return new SqlStatement("a1.tpm_zone_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.tpm_region_id, a1.zone_type_id, a1.zone_id", "tpm_zone a1, dcm_object a2", "a1.tpm_zone_id = ? AND a1.tpm_zone_id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmZone(rset);
            }
        }.selectOne(false);

    }

    /**
     * Plain read with no locking step, the form most callers use.
     */
    public TpmZone findByPrimaryKey(Connection conn, final int id)
            throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Needs no bindParams override because the query has no placeholders; rows come back sorted by
     * the zone name held in dcm_object.
     */
    private java.util.Collection findAll(Connection conn, boolean forUpdate)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.tpm_zone_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.tpm_region_id, a1.zone_type_id, a1.zone_id", "tpm_zone a1, dcm_object a2", "a1.tpm_zone_id = a2.id", "a2.name");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmZone(rset);
            }
        }.select(forUpdate);

    }

    public java.util.Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Matches on the name column of dcm_object, so the name lookup spans all object types but the
     * join keeps only ids that also have a tpm_zone row.
     */
    private TpmZone findByName(Connection conn, boolean forUpdate,
            final String name) throws SQLException {
        return (TpmZone) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.tpm_zone_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.tpm_region_id, a1.zone_type_id, a1.zone_id", "tpm_zone a1, dcm_object a2", "a1.tpm_zone_id = a2.id AND a2.name = ?", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmZone(rset);
            }
        }.selectOne(forUpdate);

    }

    public TpmZone findByName(Connection conn, final String name)
            throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Returns every zone whose tpm_region_id equals the argument; no ORDER BY is given, so the
     * database decides the row order.
     */
    private java.util.Collection findByRegion(Connection conn,
            boolean forUpdate, final int tpmRegionId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.tpm_zone_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.tpm_region_id, a1.zone_type_id, a1.zone_id", "tpm_zone a1, dcm_object a2", "a1.tpm_region_id = ? AND a1.tpm_zone_id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, tpmRegionId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTpmZone(rset);
            }
        }.select(forUpdate);

    }

    public java.util.Collection findByRegion(Connection conn,
            final int tpmRegionId) throws SQLException {
        return findByRegion(conn, false, tpmRegionId);
    }

    /**
     * Binds the four tpm_zone columns first and the id last, which fits both the INSERT column
     * list (tpm_zone_id last) and the UPDATE (id in the WHERE clause). The counter ends at 6, so
     * the method returns 5, the number of parameters bound. zone_id goes through setInteger, the
     * write-side counterpart of the getInteger used when reading it.
     */
    protected static int bindEntity(PreparedStatement stmt, int id,
            TpmZone value) throws SQLException {
        int nextUnusedParmId = 1;

        stmt.setString(nextUnusedParmId++, value.getDescription());
        stmt.setInt(nextUnusedParmId++, value.getTpmRegionId());
        stmt.setInt(nextUnusedParmId++, value.getZoneTypeId());
        SqlStatementHelper.setInteger(stmt, nextUnusedParmId++, value
                .getZoneId());
        stmt.setInt(nextUnusedParmId++, id);

        return nextUnusedParmId - 1;
    }

    /**
     * Fills the ten placeholders of the tpm_zone_AUD insert in column order: five audit fields,
     * then the zone id and its four tpm_zone columns. dcm_object fields such as name are not
     * audited here.
     */
    protected static void bindEntityAudit(PreparedStatement stmt,
            int auditOperationTypeId, int auditOperationId, TpmZone value)
            throws SQLException {
        int nextUnusedParmId = 1;

        stmt.setInt(nextUnusedParmId++, auditOperationId);
        // The audit time is the moment of binding, not a time carried on the object.
        SqlStatementHelper.setDate(stmt, nextUnusedParmId++, new Date());
        stmt.setString(nextUnusedParmId++, AuditManager.getAuditUserName());
        // Every audit row written through this method gets this fixed business context text.
        stmt.setString(nextUnusedParmId++, "No business context");
        stmt.setInt(nextUnusedParmId++, auditOperationTypeId);

        stmt.setInt(nextUnusedParmId++, value.getId());
        stmt.setString(nextUnusedParmId++, value.getDescription());
        stmt.setInt(nextUnusedParmId++, value.getTpmRegionId());
        stmt.setInt(nextUnusedParmId++, value.getZoneTypeId());
        SqlStatementHelper.setInteger(stmt, nextUnusedParmId++, value
                .getZoneId());
    }

    /**
     * Expects value.getId() to be set already; insert supplies it. The dcm_object row is written
     * first and the tpm_zone row then reuses the same id, so both tables share one key.
     */
    public static void insertEntity(Connection conn, final TpmZone value)
            throws SQLException {
        DcmObjectDAO.insertEntity(conn, value);

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO tpm_zone (description, tpm_region_id, zone_type_id, zone_id, tpm_zone_id) VALUES (?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit row is written only when the table is auditable, and it goes in only after the
        // tpm_zone insert has succeeded, since an SQLException there skips it.
        if (AuditScope
                .isTableAuditable(conn, "tpm_zone", 1)) {
            // Declared final so the anonymous template below can capture it for its bindParams.
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO tpm_zone_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, tpm_zone_id, description, tpm_region_id, zone_type_id, zone_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(),
                            auditOperationId, value);
                }
            }.update();
        }

    }

    /**
     * A negative id means allocate one: for example an object with id -1 gets the next
     * sq_object_id value, say 5012, which is set on the object before insertEntity so both tables
     * and the audit row use it. An id of 0 or more is kept as given, and the id used is returned.
     */
    public int insert(Connection conn, TpmZone value) throws SQLException {
        final int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper
                .getNextId(conn, "sq_object_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Updates dcm_object through DcmObjectDAO, then the tpm_zone columns matched by id. The audit
     * row records the new values passed in, not the ones being replaced.
     */
    public static void updateEntity(Connection conn, final TpmZone value)
            throws SQLException {
        DcmObjectDAO.updateEntity(conn, value);

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE tpm_zone SET description = ?, tpm_region_id = ?, zone_type_id = ?, zone_id = ? WHERE tpm_zone_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        if (AuditScope
                .isTableAuditable(conn, "tpm_zone", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO tpm_zone_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, tpm_zone_id, description, tpm_region_id, zone_type_id, zone_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(),
                            auditOperationId, value);
                }
            }.update();
        }

    }

    public void update(Connection conn, final TpmZone value)
            throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Deletes the tpm_zone row before the shared dcm_object row, the reverse of insert order.
     */
    public static void deleteEntity(Connection conn, final int id)
            throws SQLException {
        // The current row is read only when auditing is on, because the DELETE audit row needs the
        // values that are about to be removed.
        if (AuditScope
                .isTableAuditable(conn, "tpm_zone", 1)) {
            final TpmZone value = (TpmZone) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.tpm_zone_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.tpm_region_id, a1.zone_type_id, a1.zone_id", "tpm_zone a1, dcm_object a2", "a1.tpm_zone_id = ? AND a1.tpm_zone_id = a2.id", null);
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset)
                        throws SQLException {
                    return newTpmZone(rset);
                }
            }.selectOne(false);

            // If no zone exists for the id, no audit row is written, but the deletes below still
            // run.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn,
                        "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO tpm_zone_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, tpm_zone_id, description, tpm_region_id, zone_type_id, zone_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt)
                            throws SQLException {
                        bindEntityAudit(stmt,
                                AuditOperationType.DELETE.getId(),
                                auditOperationId, value);
                    }
                }.update();
            }
        }

        // Runs whether or not auditing happened or a row was found; for an unknown id it simply
        // matches no rows.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM tpm_zone WHERE tpm_zone_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();

        // The shared dcm_object row goes last, after its tpm_zone row is gone.
        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * Instance entry point that forwards to the static deleteEntity, which the static insert and
     * update paths mirror.
     */
    public void delete(Connection conn, final int id) throws SQLException {
        deleteEntity(conn, id);
    }

}
