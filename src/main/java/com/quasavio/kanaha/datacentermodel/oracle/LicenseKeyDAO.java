/*
 * Reads and writes license key records, each stored as a license_key row joined one-to-one to a
 * dcm_object row with the same id. Every finder builds a SqlSelectStatementTemplate whose SQL
 * selects the same ten columns in a fixed order, and newLicenseKey reads them back by position.
 * The static insertEntity, updateEntity and deleteEntity methods pair each license_key change with
 * the matching DcmObjectDAO change for the parent row. When the table is auditable, they also
 * append a row to license_key_AUD. The parent row is inserted before the license_key row and
 * deleted after it.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.LicenseKey;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

public class LicenseKeyDAO implements
        com.quasavio.kanaha.datacentermodel.dao.LicenseKeyDAO {

    /**
     * Builds a LicenseKey from one row of the shared select list, strictly by column position.
     * Columns 1, 9 and 10 come from license_key (a1) and columns 2 to 8 from dcm_object (a2).
     * Every select in this class must keep this exact column order. Reordering a select string
     * without changing this method would silently put values into the wrong fields.
     */
    public static LicenseKey newLicenseKey(ResultSet rset) throws SQLException {
        LicenseKey newObject = new LicenseKey();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset
                .getInt(8)));
        newObject.setLicensePoolId(SqlStatementHelper.getInteger(rset, 9));
        newObject.setInUse(SqlStatementHelper.getBoolean(rset, 10));
        return newObject;
    }

    public com.quasavio.kanaha.datacentermodel.LicenseKey findByKeyId(
            Connection conn, boolean forUpdate, final int id) throws SQLException {
    	// With forUpdate true, the parent dcm_object row is fetched with forUpdate true and the
    	// result is thrown away. The license_key select below still runs with selectOne(false), so
    	// this preceding call is the only thing that asks for an update-mode read.
    	if(forUpdate){
    		//system consistency check: lock the DcmObject for this sub-entity with no action
    		new DcmObjectIdDAO().findByPrimaryKey(conn, true, id);
    	}
        // selectOne returns Object, hence the cast. The query and binding match findByPrimaryKey,
        // so both methods return the same record for the same id.
        return (com.quasavio.kanaha.datacentermodel.LicenseKey) new SqlSelectStatementTemplate(
                conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.license_key_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.license_pool_id, a1.in_use",
                        "license_key a1, dcm_object a2",
                        "a1.license_key_id = ? AND a1.license_key_id = a2.id",
                        null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLicenseKey(rset);
            }
        }.selectOne(false);
    }

    /**
     * Convenience overload that reads without the preceding parent-row fetch.
     */
    public com.quasavio.kanaha.datacentermodel.LicenseKey findByKeyId(
            Connection conn, int id) throws SQLException {
        return findByKeyId(conn, false, id);
    }

    /**
     * The forUpdate flag is passed straight to select. The only caller in this class, the public
     * overload, always passes false.
     */
    private Collection findByLicensePoolId(Connection conn, boolean forUpdate, final Integer licensePoolId)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.license_key_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.license_pool_id, a1.in_use",
                        "license_key a1, dcm_object a2",
                        "a1.license_pool_id = ? AND a1.license_key_id = a2.id",
                        null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                 // licensePoolId is an Integer that may be null, so it is bound through
                 // SqlStatementHelper.setInteger rather than stmt.setInt. stmt.setInt would fail
                 // on unboxing a null.
                 SqlStatementHelper.setInteger(stmt, 1, licensePoolId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLicenseKey(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByLicensePoolId(Connection conn, final Integer licensePoolId)
            throws SQLException {
        return findByLicensePoolId(conn, false, licensePoolId);
    }

    /**
     * Returns every key whose in_use flag equals the argument, across all pools. The result is a
     * Collection built by select, with one LicenseKey per matching row.
     */
    private Collection findInUse(Connection conn, boolean forUpdate, final boolean inUse)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.license_key_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.license_pool_id, a1.in_use",
                        "license_key a1, dcm_object a2",
                        "a1.in_use = ? AND a1.license_key_id = a2.id",
                        null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // inUse is a primitive boolean here, so no null case reaches the helper.
                SqlStatementHelper.setBoolean(stmt, 1, inUse);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLicenseKey(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findInUse(Connection conn, final boolean inUse)
        throws SQLException {
    	return findInUse(conn, false,inUse);
    }

    /**
     * Both conditions must hold. Placeholder 1 is the pool id and placeholder 2 is the in_use
     * flag, which is the order bindParams follows.
     */
    private Collection findByLicensePoolIdAndInUse(Connection conn, boolean forUpdate, final Integer licensePoolId,
            final boolean inUse) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.license_key_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.license_pool_id, a1.in_use",
                        "license_key a1, dcm_object a2",
                        "(a1.license_pool_id = ? AND a1.in_use = ?) AND a1.license_key_id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
            	SqlStatementHelper.setInteger(stmt, 1, licensePoolId);
                SqlStatementHelper.setBoolean(stmt, 2, inUse);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLicenseKey(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByLicensePoolIdAndInUse(Connection conn, final Integer licensePoolId, final boolean inUse)
            throws SQLException {
        return findByLicensePoolIdAndInUse(conn, false, licensePoolId, inUse);
    }

    /**
     * No bindParams override is given because this where clause has no placeholders. It only joins
     * each license_key row to its dcm_object row.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.license_key_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.license_pool_id, a1.in_use",
                        "license_key a1, dcm_object a2",
                        "a1.license_key_id = a2.id", null);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLicenseKey(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn,false);
    }

    /**
     * Private read whose forUpdate flag goes to selectOne. The public overload below always passes
     * false.
     */
    private com.quasavio.kanaha.datacentermodel.LicenseKey findByPrimaryKey(
            Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (com.quasavio.kanaha.datacentermodel.LicenseKey) new SqlSelectStatementTemplate(
                conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.license_key_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.license_pool_id, a1.in_use",
                        "license_key a1, dcm_object a2",
                        "a1.license_key_id = ? AND a1.license_key_id = a2.id",
                        null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newLicenseKey(rset);
            }
        }.selectOne(forUpdate);
    }

    public com.quasavio.kanaha.datacentermodel.LicenseKey findByPrimaryKey(
            Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Binds the three parameters in the order shared by the INSERT column list (license_pool_id,
     * in_use, license_key_id) and the UPDATE statement (two SET values, then the WHERE id). This
     * lets one binder serve both. The id is taken as a separate argument, though both callers pass
     * value.getId(). Returns 3, the number of parameters bound.
     */
    protected static int bindEntity(PreparedStatement stmt, int id,
            final com.quasavio.kanaha.datacentermodel.LicenseKey value)
            throws SQLException {
    	SqlStatementHelper.setInteger(stmt, 1, value.getLicensePoolId());
        SqlStatementHelper.setBoolean(stmt, 2, value.isInUse());
        stmt.setInt(3, id);
        return 3;
    }

    /**
     * Binds the eight license_key_AUD parameters in the column order of the audit INSERT.
     * Positions 1 to 5 hold audit metadata and positions 6 to 8 hold the record's id, pool id and
     * in_use flag.
     */
    protected static void bindEntityAudit(PreparedStatement stmt,
            int auditOperationTypeId, int auditOperationId,
            final com.quasavio.kanaha.datacentermodel.LicenseKey value)
            throws SQLException {
        stmt.setInt(1, auditOperationId);
        // The audit time is the JVM clock at bind time, not a database timestamp.
        SqlStatementHelper.setDate(stmt, 2, new java.util.Date());
        stmt.setString(3, com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager.getAuditUserName());
        // Every audit row written by this class gets this same fixed business-context text.
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        SqlStatementHelper.setInteger(stmt, 7, value.getLicensePoolId());
        SqlStatementHelper.setBoolean(stmt, 8, value.isInUse());
    }

    /**
     * Expects value.getId() to be set already, since both the parent insert and the license_key
     * insert use it. The public insert method assigns the id before calling here.
     */
    public static void insertEntity(Connection conn,
            final com.quasavio.kanaha.datacentermodel.LicenseKey value)
            throws SQLException {
        // Insert into super class
    	DcmObjectDAO.insertEntity(conn, value);

        // Insert into table
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO license_key (license_pool_id, in_use, license_key_id) VALUES (?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
            	// value.getId() fills the third placeholder, which becomes the license_key_id and
            	// ties this row to the dcm_object row inserted just above.
            	bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // Audit
        if (AuditScope.isTableAuditable(conn, "license_key",
                1)) {
            // An audit id is drawn from the sq_audit_id sequence only when an audit row will
            // actually be written.
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO license_key_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, license_key_id, license_pool_id, in_use) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(),
                            auditOperationId, value);
                }
            }.update();
        }
    }

    public int insert(Connection conn,
            com.quasavio.kanaha.datacentermodel.LicenseKey value)
            throws SQLException {
        // A negative id means no id has been assigned yet. For example, an id of -1 takes the next
        // value of sq_object_id, while an id of 0 or 42 is kept as is. Storing the result back
        // into value lets the caller's object carry the id that was used.
        int id = ((value.getId() >= 0) ? value.getId() : DatabaseHelper
                .getNextId(conn, "sq_object_id"));
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Updates the parent dcm_object row first, then the pool id and in_use flag of license_key,
     * and then writes an UPDATE audit row. The audit row records the values from the passed
     * object, not values re-read from the database.
     */
    public static void updateEntity(Connection conn,
            final com.quasavio.kanaha.datacentermodel.LicenseKey value)
            throws SQLException {
        // Update into super class
    	DcmObjectDAO.updateEntity(conn, value);

        // Update table
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE license_key SET license_pool_id = ?, in_use = ? WHERE license_key_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
            	// Same binder as the insert. Here the third parameter lands in the WHERE clause
            	// and selects the row to change.
            	bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // Audit
        if (AuditScope.isTableAuditable(conn, "license_key",
                1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO license_key_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, license_key_id, license_pool_id, in_use) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(),
                            auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Delegates to the static updateEntity so that other code can reuse the same steps without an
     * instance.
     */
    public void update(Connection conn,
            com.quasavio.kanaha.datacentermodel.LicenseKey value)
            throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * When auditing is on, the current row is read before anything is deleted, so the DELETE audit
     * row holds the values as they were. That snapshot could not be taken after the delete.
     */
    public static void deleteEntity(Connection conn, final int id)
            throws SQLException {
        // Audit
        if (AuditScope.isTableAuditable(conn, "license_key",
                1)) {
            // The read uses selectOne(false) with the same query as findByPrimaryKey.
            final com.quasavio.kanaha.datacentermodel.LicenseKey value = (com.quasavio.kanaha.datacentermodel.LicenseKey) new SqlSelectStatementTemplate(
                    conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.license_key_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.license_pool_id, a1.in_use",
                            "license_key a1, dcm_object a2",
                            "a1.license_key_id = ? AND a1.license_key_id = a2.id",
                            null);
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset)
                        throws SQLException {
                    return newLicenseKey(rset);
                }
            }.selectOne(false);
            // If no license_key row has this id, no audit row is written. The DELETE statements
            // below still run.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn,
                        "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO license_key_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, license_key_id, license_pool_id, in_use) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt)
                            throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE
                                .getId(), auditOperationId, value);
                    }
                }.update();
            }
        }

        // Delete from table
        new SqlUpdateStatementTemplate(conn) {
            // The child row is removed before the parent dcm_object row, the reverse of the insert
            // order.
            protected String getSql() {
                return "DELETE FROM license_key WHERE license_key_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();

        // Delete from super class
     	DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * Delegates to the static deleteEntity, which performs the audit read, the license_key delete
     * and the parent delete in that order.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
