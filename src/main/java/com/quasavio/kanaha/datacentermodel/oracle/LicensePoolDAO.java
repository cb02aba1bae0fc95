/*
 * Maps license pools between Java objects and two joined tables: dcm_object holds the shared
 * columns (name, lock time, model, container, locale, row version, type) and license_pool holds
 * the license columns, linked by license_pool_id = id. Every finder builds the same sixteen-column
 * join and turns each row into a LicensePool through newLicensePool, so the select lists and that
 * method's column positions must stay in step. Insert and update write dcm_object through
 * DcmObjectDAO before license_pool, and delete removes it after license_pool. When the table is
 * auditable, each write also adds a row to license_pool_AUD with a fresh id drawn from
 * sq_audit_id.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.LicensePool;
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
 * The public finders pass forUpdate as false to private overloads, which hand the flag on to the
 * select template; static entity methods do the writing and the instance methods wrap them.
 */
public class LicensePoolDAO implements com.quasavio.kanaha.datacentermodel.dao.LicensePoolDAO {


    /**
     * Reads the current row by column position, so a query must select exactly these sixteen
     * columns in this order: license_pool_id, then the dcm_object columns, then the license_pool
     * columns. It does not move the cursor; the caller positions it.
     */
    public static LicensePool newLicensePool(ResultSet rset) throws SQLException {
        LicensePool newObject = new LicensePool();

        // Under JDBC, getInt yields 0 for an SQL NULL, so a null id, row_version, type_id or
        // license_type arrives as 0.
        newObject.setId(rset.getInt(1)); // license_pool_id
        newObject.setName(rset.getString(2)); // name
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3)); // locked_until
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4)); // device_model_id
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5)); // physical_container_id
        newObject.setLocale(rset.getString(6)); // locale
        newObject.setRowVersion(rset.getInt(7)); // row_version
        // The stored type_id is turned into its enum form through DcmObjectType.getDcmObjectType
        // rather than kept as a number.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8))); // type_id
        newObject.setSoftwareModuleId(SqlStatementHelper.getInteger(rset, 9)); // software_module_id
        // from_date and to_date are read as timestamps, so the time of day is kept, and a NULL
        // column comes back as null.
        newObject.setFromDate(rset.getTimestamp(10)); // from_date
        newObject.setToDate(rset.getTimestamp(11)); // to_date
        newObject.setLicenseType(rset.getInt(12)); // license_type
        newObject.setUnlimited(SqlStatementHelper.getBoolean(rset, 13)); // unlimit
        newObject.setLicenseAtStart(SqlStatementHelper.getBoolean(rset, 14)); // license_at_start
        newObject.setLicenseAtInstall(SqlStatementHelper.getBoolean(rset, 15)); // license_at_install
        newObject.setOwner(rset.getString(16)); // owner

        return newObject;
    }

    /**
     * Single-row lookup by id. The where clause both filters on the id and joins license_pool to
     * dcm_object, so a pool whose dcm_object row is missing is not found. The result is whatever
     * selectOne yields, which deleteEntity treats as possibly null.
     */
    private LicensePool findByPoolId(Connection conn, final boolean forUpdate, final int id) throws SQLException {
        return (LicensePool)
                new SqlSelectStatementTemplate(conn) {
                    // The statement is given as separate strings: the select list, the tables and
                    // the where clause.
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                                "a1.license_pool_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.software_module_id, a1.from_date, a1.to_date, a1.license_type, a1.unlimit, a1.license_at_start, a1.license_at_install, a1.owner",
                                "license_pool a1, dcm_object a2",
                                "a1.license_pool_id = ? AND a1.license_pool_id = a2.id",
                                null
                        );
                    }

                    // The id is the only placeholder in the where clause and is bound at position
                    // 1.
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        stmt.setInt(1, id);
                    }

                    protected Object getValueObject(ResultSet rset) throws SQLException {
                        return newLicensePool(rset);
                    }
                }.selectOne(forUpdate);
    }


    /**
     * Runs the same SQL as findByPrimaryKey and returns the same result.
     */
    public LicensePool findByPoolId(Connection conn, final int id) throws SQLException {
        return findByPoolId(conn, false, id);
    }

    /**
     * Returns every pool whose license_type equals the argument, as a collection of LicensePool
     * objects built row by row through newLicensePool.
     */
    private Collection findByLicenseType(Connection conn, final boolean forUpdate, final int licenseType) throws SQLException {
        Collection result = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.license_pool_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.software_module_id, a1.from_date, a1.to_date, a1.license_type, a1.unlimit, a1.license_at_start, a1.license_at_install, a1.owner",
                        "license_pool a1, dcm_object a2",
                        "a1.license_type = ? AND a1.license_pool_id = a2.id",
                        null
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, licenseType);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLicensePool(rset);
            }
        }.select(forUpdate);

        return result;
    }


    /**
     * Public entry point; it always reads without the forUpdate flag.
     */
    public Collection findByLicenseType(Connection conn, final int licenseType) throws SQLException {
        return findByLicenseType(conn, false, licenseType);
    }

    /**
     * Filters on software_module_id. The id is an Integer, so it is bound through
     * SqlStatementHelper.setInteger, because setInt takes a primitive int.
     */
    private Collection findByModuleId(Connection conn, final boolean forUpdate, final Integer softwareModuleId) throws SQLException {
        Collection result = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.license_pool_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.software_module_id, a1.from_date, a1.to_date, a1.license_type, a1.unlimit, a1.license_at_start, a1.license_at_install, a1.owner",
                        "license_pool a1, dcm_object a2",
                        "a1.software_module_id = ? AND a1.license_pool_id = a2.id",
                        null
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLicensePool(rset);
            }
        }.select(forUpdate);

        return result;
    }


    /**
     * Public entry point; it reads with forUpdate false.
     */
    public Collection findByModuleId(Connection conn, final Integer softwareModuleId) throws SQLException {
        return findByModuleId(conn, false, softwareModuleId);
    }

    /**
     * Looks up one pool by its dcm_object name together with its software module. The
     * parenthesised pair is ANDed with the join condition, so both values must match on the same
     * joined row.
     */
    private LicensePool findByNameAndModule(Connection conn, final boolean forUpdate, final String name, final Integer softwareModuleId) throws SQLException {
        return (LicensePool)
                new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                                "a1.license_pool_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.software_module_id, a1.from_date, a1.to_date, a1.license_type, a1.unlimit, a1.license_at_start, a1.license_at_install, a1.owner",
                                "license_pool a1, dcm_object a2",
                                "a1.license_pool_id = a2.id AND (a2.name = ? AND a1.software_module_id = ?)",
                                null
                        );
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        stmt.setString(1, name);
                        // Parameter positions follow the where clause: name at 1, module id at 2.
                        SqlStatementHelper.setInteger(stmt, 2, softwareModuleId);
                    }

                    protected Object getValueObject(ResultSet rset) throws SQLException {
                        return newLicensePool(rset);
                    }
                }.selectOne(forUpdate);
    }


    /**
     * Public entry point; it reads with forUpdate false.
     */
    public LicensePool findByNameAndModule(Connection conn, final String name, final Integer softwareModuleId) throws SQLException {
        return findByNameAndModule(conn, false, name, softwareModuleId);
    }

    /**
     * Returns every pool that has a matching dcm_object row; the join drops pools without one.
     */
    private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {
        Collection result = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.license_pool_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.software_module_id, a1.from_date, a1.to_date, a1.license_type, a1.unlimit, a1.license_at_start, a1.license_at_install, a1.owner",
                        "license_pool a1, dcm_object a2",
                        "a1.license_pool_id = a2.id",
                        null
                );
            }

            // This query has no placeholders, so there is no bindParams override here.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLicensePool(rset);
            }
        }.select(forUpdate);

        return result;
    }


    /**
     * Public entry point; it reads with forUpdate false.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Runs the same query as findByPoolId. deleteEntity repeats this lookup inline for its audit
     * snapshot.
     */
    private LicensePool findByPrimaryKey(Connection conn, final boolean forUpdate, final int id) throws SQLException {
        return (LicensePool)
                new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                                "a1.license_pool_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.software_module_id, a1.from_date, a1.to_date, a1.license_type, a1.unlimit, a1.license_at_start, a1.license_at_install, a1.owner",
                                "license_pool a1, dcm_object a2",
                                "a1.license_pool_id = ? AND a1.license_pool_id = a2.id",
                                null
                        );
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        stmt.setInt(1, id);
                    }

                    protected Object getValueObject(ResultSet rset) throws SQLException {
                        return newLicensePool(rset);
                    }
                }.selectOne(forUpdate);
    }


    /**
     * Public entry point; it reads with forUpdate false.
     */
    public LicensePool findByPrimaryKey(Connection conn, final int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Binds the eight license_pool columns and then the id, an order that fits both statements
     * using it: the INSERT lists license_pool_id last, and the UPDATE puts it in the WHERE clause
     * after the eight SET columns. It returns the last index used, 9.
     */
    protected static int bindEntity(PreparedStatement stmt, final int id, final LicensePool value) throws SQLException {
        int i = 0;
        // Each use pre-increments i, so positions start at 1, as JDBC requires.
        SqlStatementHelper.setInteger(stmt, ++i, value.getSoftwareModuleId());
        SqlStatementHelper.setDate(stmt, ++i, value.getFromDate());
        SqlStatementHelper.setDate(stmt, ++i, value.getToDate());
        stmt.setInt(++i, value.getLicenseType());
        SqlStatementHelper.setBoolean(stmt, ++i, value.isUnlimited());
        SqlStatementHelper.setBoolean(stmt, ++i, value.isLicenseAtStart());
        SqlStatementHelper.setBoolean(stmt, ++i, value.isLicenseAtInstall());
        stmt.setString(++i, value.getOwner());
        // The id comes from the parameter rather than from value, although both callers pass
        // value.getId().
        stmt.setInt(++i, id);
        return i;
    }

    /**
     * Fills the fourteen placeholders of the license_pool_AUD insert: audit id at 1, time at 2,
     * user at 3, business context at 4, operation type at 5 and pool id at 6, then the eight
     * license columns from bindEntity at 7 to 14. Only license_pool columns are audited; the
     * dcm_object fields are not written here.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, final LicensePool value) throws SQLException {
        int index = 0;
        stmt.setInt(++index, auditOperationId);
        // The audit time is taken at binding time, not passed in by the caller.
        SqlStatementHelper.setDate(stmt, ++index, new Date());
        stmt.setString(++index, AuditManager.getAuditUserName());
        // Every audit row written here gets this fixed text as its business context.
        stmt.setString(++index, "No business context");
        stmt.setInt(++index, auditOperationTypeId);
        stmt.setInt(++index, value.getId());
        SqlStatementHelper.setInteger(stmt, ++index, value.getSoftwareModuleId());
        SqlStatementHelper.setDate(stmt, ++index, value.getFromDate());
        SqlStatementHelper.setDate(stmt, ++index, value.getToDate());
        stmt.setInt(++index, value.getLicenseType());
        SqlStatementHelper.setBoolean(stmt, ++index, value.isUnlimited());
        SqlStatementHelper.setBoolean(stmt, ++index, value.isLicenseAtStart());
        SqlStatementHelper.setBoolean(stmt, ++index, value.isLicenseAtInstall());
        stmt.setString(++index, value.getOwner());
    }

    /**
     * Writes the dcm_object row before the license_pool row under the same id, which the finders'
     * join needs. value must already carry its id, which insert sets.
     */
    public static void insertEntity(Connection conn, final LicensePool value) throws SQLException {
        // Columns such as name and row_version live in dcm_object, so they are persisted by this
        // call, not by the statement below.
        DcmObjectDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO license_pool (software_module_id, from_date, to_date, license_type, unlimit, license_at_start, license_at_install, owner, license_pool_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit check follows the data write, so an audit row is added only after the insert
        // statement has returned.
        if (AuditScope.isTableAuditable(conn, "license_pool", 1)) {
            // Each audited write draws its own id from sq_audit_id.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO license_pool_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, license_pool_id, software_module_id, from_date, to_date, license_type, unlimit, license_at_start, license_at_install, owner) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Keeps a caller-chosen id when it is zero or more and draws one from sq_object_id only when
     * it is negative. For example, an id of -1 is replaced by the next sequence value, while 0 is
     * kept. The chosen id is written back into value before insertion and returned.
     */
    public int insert(Connection conn, final LicensePool value) throws SQLException {
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Same order as insertEntity: dcm_object first through DcmObjectDAO, then license_pool, then
     * an audit row tagged UPDATE.
     */
    public static void updateEntity(Connection conn, final LicensePool value) throws SQLException {
        DcmObjectDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE license_pool SET software_module_id = ?, from_date = ?, to_date = ?, license_type = ?, unlimit = ?, license_at_start = ?, license_at_install = ?, owner = ? WHERE license_pool_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "license_pool", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO license_pool_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, license_pool_id, software_module_id, from_date, to_date, license_type, unlimit, license_at_start, license_at_install, owner) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                // The audit row is bound from value, so it records the values just written, not
                // the ones they replaced.
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Thin instance wrapper over the static updateEntity.
     */
    public void update(Connection conn, final LicensePool value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Reverses the insert order: it takes the audit snapshot first, then deletes license_pool, and
     * removes dcm_object last.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "license_pool", 1)) {
            // The row is read before anything is deleted, because the audit record is built from
            // the values stored at that moment.
            final LicensePool value = (LicensePool)
                    new SqlSelectStatementTemplate(conn) {
                        protected SqlStatement getSql() {
                            return new SqlStatement(
                                    "a1.license_pool_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.software_module_id, a1.from_date, a1.to_date, a1.license_type, a1.unlimit, a1.license_at_start, a1.license_at_install, a1.owner",
                                    "license_pool a1, dcm_object a2",
                                    "a1.license_pool_id = ? AND a1.license_pool_id = a2.id",
                                    null
                            );
                        }

                        protected void bindParams(PreparedStatement stmt) throws SQLException {
                            stmt.setInt(1, id);
                        }

                        protected Object getValueObject(ResultSet rset) throws SQLException {
                            return newLicensePool(rset);
                        }
                    }.selectOne(false);
            // When no joined row exists for the id, no audit row is written, but the deletes below
            // still run.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO license_pool_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, license_pool_id, software_module_id, from_date, to_date, license_type, unlimit, license_at_start, license_at_install, owner) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // Runs whether or not the table is audited and whether or not the row was found.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM license_pool WHERE license_pool_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        // dcm_object is removed after license_pool, the reverse of the order in which insertEntity
        // writes them.
        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * Thin instance wrapper over the static deleteEntity.
     */
    public void delete(Connection conn, final int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
