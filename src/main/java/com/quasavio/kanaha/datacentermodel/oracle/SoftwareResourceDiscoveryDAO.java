/*
 * Maps rows of the software_resource_disc table to SoftwareResourceDiscovery objects and writes
 * them back, over a JDBC Connection the caller passes to every method. Every query selects the
 * same seven columns in the same order, and newSoftwareResourceDiscovery reads them by position,
 * so those select lists and that method must change together. Each finder is an anonymous
 * SqlSelectStatementTemplate subclass that supplies the SQL, the parameter binding and the row
 * mapping; each public finder calls a private variant with forUpdate set to false. Writes go
 * through SqlUpdateStatementTemplate, and when AuditScope reports the table as auditable, every
 * insert, update and delete also adds a row to software_resource_disc_AUD, filled by
 * bindEntityAudit with an id from the sq_audit_id sequence. The class has no fields, so it keeps
 * no state between calls.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDiscovery;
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
 * Implements the same-named interface from the datacentermodel.dao package, with SQL written for
 * this table; the instance methods delegate to the static insertEntity, updateEntity and
 * deleteEntity, which can also be called without an instance.
 */
public class SoftwareResourceDiscoveryDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceDiscoveryDAO {

    /**
     * Builds one SoftwareResourceDiscovery from the current row of a result set whose first seven
     * columns are, in order, id, parent_id, module_id, discovery_id, is_optional, os_type and
     * recognition_pattern; it does not advance the cursor.
     */
    public static SoftwareResourceDiscovery newSoftwareResourceDiscovery(ResultSet rset) throws SQLException {
        SoftwareResourceDiscovery newObject = new SoftwareResourceDiscovery();
        // JDBC columns are 1-based, and each read post-increments idx, so the reads take columns 1
        // through 7; inserting or reordering a read shifts every later column.
        int idx = 1;
        // getInt returns 0 for SQL NULL, so id and discovery_id are read as plain ints with no
        // null case.
        newObject.setId(rset.getInt(idx++));
        // parent_id can be NULL (findBySoftwareModuleIdNoParent queries for that), so it and
        // module_id go through the helper rather than getInt, which would turn NULL into 0.
        newObject.setParentId(SqlStatementHelper.getInteger(rset, idx++));
        newObject.setModuleId(SqlStatementHelper.getInteger(rset, idx++));
        newObject.setDiscoveryId(rset.getInt(idx++));
        // is_optional is read with the helper whose counterpart setBoolean is used on every write,
        // so reads and writes agree on how the flag is stored.
        newObject.setOptional(SqlStatementHelper.getBoolean(rset, idx++));
        newObject.setOsType(rset.getString(idx++));
        newObject.setRecognitionPattern(rset.getString(idx++));
        return newObject;
    }

    /**
     * Returns the single row whose key equals id, as selectOne gives it; the template result is
     * cast, because getValueObject returns Object.
     */
    private SoftwareResourceDiscovery findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {

        SoftwareResourceDiscovery output = (SoftwareResourceDiscovery)new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // The arguments are the column list, the FROM clause with alias a1, the WHERE
                // condition with one placeholder and a null ORDER BY, since a primary-key lookup
                // yields at most one row.
                return new SqlStatement(

                        "a1.software_resource_disc_id, " +      // 1 : id
                        "a1.parent_id, " +                      // 2 : parentId
                        "a1.module_id, " +                      // 3 : moduleId
                        "a1.discovery_id, " +                   // 4 : discoveryId
                        "a1.is_optional, " +                    // 5 : optional
                        "a1.os_type, " +                        // 6 : osType
                        "a1.recognition_pattern",               // 7 : recognitionPattern

                "software_resource_disc a1",

                "a1.software_resource_disc_id = ?", null);            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Fills the sole placeholder in the WHERE condition.
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                // All finders map rows through the same static method, so they build objects the
                // same way.
                return newSoftwareResourceDiscovery(rset);
            }
        }.selectOne(forUpdate);


        return output;
    }

    /**
     * Find the SoftwareResourceDiscovery with the given primary key.
    **/
    public SoftwareResourceDiscovery findByPrimaryKey(Connection conn, int id) throws SQLException {
        // Public lookups never ask for a row lock; forUpdate is always false here.
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Matches rows on both discovery_id and recognition_pattern; the bind order in bindParams must
     * follow the order of the placeholders in the condition.
     */
    private Collection findByDiscoveryIdAndRecognitionPattern(Connection conn, boolean forUpdate, final int discoveryId, final String recognitionPattern) throws SQLException {

        Collection output = new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Results are ordered by the primary key, so repeated calls return matching rows
                // in the same order.
                return new SqlStatement(

                        "a1.software_resource_disc_id, " +      // 1 : id
                        "a1.parent_id, " +                      // 2 : parentId
                        "a1.module_id, " +                      // 3 : moduleId
                        "a1.discovery_id, " +                   // 4 : discoveryId
                        "a1.is_optional, " +                    // 5 : optional
                        "a1.os_type, " +                        // 6 : osType
                        "a1.recognition_pattern",               // 7 : recognitionPattern

                "software_resource_disc a1",

                "(a1.discovery_id = ? AND a1.recognition_pattern = ?)",

                "a1.software_resource_disc_id");            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, discoveryId);
                // The pattern is compared with = rather than LIKE, so only an exact string match
                // counts; under SQL rules a comparison with NULL is never true.
                stmt.setString(2, recognitionPattern);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDiscovery(rset);
            }
        }.select(forUpdate);


        return output;
    }

    /**
     * Find the SoftwareResourceDiscovery objects with the given discovery id and recognition pattern.
    **/
    public Collection findByDiscoveryIdAndRecognitionPattern(Connection conn, int discoveryId, String recognitionPattern) throws SQLException {
        // Delegates with forUpdate false.
        return findByDiscoveryIdAndRecognitionPattern(conn, false, discoveryId, recognitionPattern);
    }

    /**
     * Returns every row of one discovery, ordered by id; an id with no rows gives whatever empty
     * result the template's select returns.
     */
    private Collection findByDiscoveryId(Connection conn, boolean forUpdate, final int discoveryId) throws SQLException {

        Collection output = new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(

                        "a1.software_resource_disc_id, " +      // 1 : id
                        "a1.parent_id, " +                      // 2 : parentId
                        "a1.module_id, " +                      // 3 : moduleId
                        "a1.discovery_id, " +                   // 4 : discoveryId
                        "a1.is_optional, " +                    // 5 : optional
                        "a1.os_type, " +                        // 6 : osType
                        "a1.recognition_pattern",               // 7 : recognitionPattern

                "software_resource_disc a1",

                "a1.discovery_id = ?",

                "a1.software_resource_disc_id");            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // discoveryId is a primitive int, so it is bound directly and cannot be null.
                stmt.setInt(1, discoveryId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDiscovery(rset);
            }
        }.select(forUpdate);


        return output;
    }

    /**
     * Find the SoftwareResourceDiscovery with the given foreign keys.
    **/
    public Collection findByDiscoveryId(Connection conn, int discoveryId) throws SQLException {
        // Delegates with forUpdate false.
        return findByDiscoveryId(conn, false, discoveryId);
    }

    /**
     * moduleId is an Integer, so it is bound through the helper rather than stmt.setInt.
     */
    private Collection findBySoftwareModuleId(Connection conn, boolean forUpdate, final Integer moduleId) throws SQLException {

        Collection output = new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(

                        "a1.software_resource_disc_id, " +      // 1 : id
                        "a1.parent_id, " +                      // 2 : parentId
                        "a1.module_id, " +                      // 3 : moduleId
                        "a1.discovery_id, " +                   // 4 : discoveryId
                        "a1.is_optional, " +                    // 5 : optional
                        "a1.os_type, " +                        // 6 : osType
                        "a1.recognition_pattern",               // 7 : recognitionPattern

                "software_resource_disc a1",

                "a1.module_id = ?",

                "a1.software_resource_disc_id");            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Under SQL rules module_id = ? is never true for a row whose module_id is NULL,
                // so such rows are never returned here.
                SqlStatementHelper.setInteger(stmt, 1, moduleId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDiscovery(rset);
            }
        }.select(forUpdate);


        return output;
    }

    /**
     * Find the SoftwareResourceDiscovery with the given foreign keys.
    **/
    public Collection findBySoftwareModuleId(Connection conn, Integer moduleId) throws SQLException {
        // Delegates with forUpdate false.
        return findBySoftwareModuleId(conn, false, moduleId);
    }

    /**
     * Matches on all four of discovery_id, module_id, recognition_pattern and os_type together,
     * ordered by id.
     */
    private Collection findByDiscoveryIdSoftwareModuleIdRecognitionPatternOsType(Connection conn, boolean forUpdate, final int discoveryId, final Integer moduleId, final String recognitionPattern, final String osType) throws SQLException {

        Collection output = new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // The four conditions are joined with AND, so a row holding NULL in any compared
                // column is never returned.
                return new SqlStatement(

                        "a1.software_resource_disc_id, " +      // 1 : id
                        "a1.parent_id, " +                      // 2 : parentId
                        "a1.module_id, " +                      // 3 : moduleId
                        "a1.discovery_id, " +                   // 4 : discoveryId
                        "a1.is_optional, " +                    // 5 : optional
                        "a1.os_type, " +                        // 6 : osType
                        "a1.recognition_pattern",               // 7 : recognitionPattern

                "software_resource_disc a1",

                "(a1.discovery_id = ? AND a1.module_id = ? AND a1.recognition_pattern = ? AND a1.os_type = ?)",

                "a1.software_resource_disc_id");            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, discoveryId);
                // The second placeholder is module_id, and it goes through the Integer helper; the
                // remaining three bind directly in condition order.
                SqlStatementHelper.setInteger(stmt, 2, moduleId);
                stmt.setString(3, recognitionPattern);
                stmt.setString(4, osType);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDiscovery(rset);
            }
        }.select(forUpdate);


        return output;
    }

    /**
     * Find the SoftwareResourceDiscovery objects with the given discovery id, module id, recognition pattern and OS type.
    **/
    public Collection findByDiscoveryIdSoftwareModuleIdRecognitionPatternOsType(Connection conn, int discoveryId, Integer moduleId, String recognitionPattern, String osType) throws SQLException {
        // Delegates with forUpdate false.
        return findByDiscoveryIdSoftwareModuleIdRecognitionPatternOsType(conn, false, discoveryId, moduleId, recognitionPattern, osType);
    }

    /**
     * Returns the rows of one module that have no parent, that is, the top-level entries of that
     * module's tree.
     */
    private Collection findBySoftwareModuleIdNoParent(Connection conn, boolean forUpdate, final Integer moduleId) throws SQLException {

        Collection output = new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // The condition uses IS NULL for parent_id because parent_id = NULL is never true
                // in SQL, so only IS NULL finds rows without a parent.
                return new SqlStatement(

                        "a1.software_resource_disc_id, " +      // 1 : id
                        "a1.parent_id, " +                      // 2 : parentId
                        "a1.module_id, " +                      // 3 : moduleId
                        "a1.discovery_id, " +                   // 4 : discoveryId
                        "a1.is_optional, " +                    // 5 : optional
                        "a1.os_type, " +                        // 6 : osType
                        "a1.recognition_pattern",               // 7 : recognitionPattern

                "software_resource_disc a1",

                "(a1.module_id = ? AND a1.parent_id IS NULL)",

                "a1.software_resource_disc_id");            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Only module_id is bound; the IS NULL test has no placeholder.
                SqlStatementHelper.setInteger(stmt, 1, moduleId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDiscovery(rset);
            }
        }.select(forUpdate);


        return output;
    }

    /**
     * Find the SoftwareResourceDiscovery objects with the given module id and no parent.
    **/
    public Collection findBySoftwareModuleIdNoParent(Connection conn, Integer moduleId) throws SQLException {
        // Delegates with forUpdate false.
        return findBySoftwareModuleIdNoParent(conn, false, moduleId);
    }

    /**
     * Returns the direct children of one row, those whose parent_id equals the given id, ordered
     * by id; grandchildren need further calls.
     */
    private Collection findByParentId(Connection conn, boolean forUpdate, final Integer parentId) throws SQLException {

        Collection output = new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(

                        "a1.software_resource_disc_id, " +      // 1 : id
                        "a1.parent_id, " +                      // 2 : parentId
                        "a1.module_id, " +                      // 3 : moduleId
                        "a1.discovery_id, " +                   // 4 : discoveryId
                        "a1.is_optional, " +                    // 5 : optional
                        "a1.os_type, " +                        // 6 : osType
                        "a1.recognition_pattern",               // 7 : recognitionPattern

                "software_resource_disc a1",

                "a1.parent_id = ?",

                "a1.software_resource_disc_id");            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // A null parentId makes the condition parent_id = NULL, which matches nothing;
                // findBySoftwareModuleIdNoParent is the query for top-level rows.
                SqlStatementHelper.setInteger(stmt, 1, parentId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDiscovery(rset);
            }
        }.select(forUpdate);


        return output;
    }

    /**
     * Find the SoftwareResourceDiscovery with the given foreign keys.
    **/
    public Collection findByParentId(Connection conn, Integer parentId) throws SQLException {
        // Delegates with forUpdate false.
        return findByParentId(conn, false, parentId);
    }

    /**
     * Returns the children of one parent whose optional flag equals the given value.
     */
    private Collection findByParentIdOptional(Connection conn, boolean forUpdate, final Integer parentId, final boolean optional) throws SQLException {

        Collection output = new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(

                        "a1.software_resource_disc_id, " +      // 1 : id
                        "a1.parent_id, " +                      // 2 : parentId
                        "a1.module_id, " +                      // 3 : moduleId
                        "a1.discovery_id, " +                   // 4 : discoveryId
                        "a1.is_optional, " +                    // 5 : optional
                        "a1.os_type, " +                        // 6 : osType
                        "a1.recognition_pattern",               // 7 : recognitionPattern

                "software_resource_disc a1",

                "(a1.parent_id = ? AND a1.is_optional = ?)",

                "a1.software_resource_disc_id");            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, parentId);
                // The flag is bound with the same helper that insert and update use, so the
                // comparison matches what was stored.
                SqlStatementHelper.setBoolean(stmt, 2, optional);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDiscovery(rset);
            }
        }.select(forUpdate);


        return output;
    }

    /**
     * Find the SoftwareResourceDiscovery objects with the given parent id and optional flag.
    **/
    public Collection findByParentIdOptional(Connection conn, Integer parentId, boolean optional) throws SQLException {
        // Delegates with forUpdate false.
        return findByParentIdOptional(conn, false, parentId, optional);
    }

    /**
     * Reads the whole table, ordered by id.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {

        Collection output = new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // The condition is an empty string rather than a predicate, and there are no
                // placeholders, so this template overrides no bindParams.
                return new SqlStatement(

                        "a1.software_resource_disc_id, " +      // 1 : id
                        "a1.parent_id, " +                      // 2 : parentId
                        "a1.module_id, " +                      // 3 : moduleId
                        "a1.discovery_id, " +                   // 4 : discoveryId
                        "a1.is_optional, " +                    // 5 : optional
                        "a1.os_type, " +                        // 6 : osType
                        "a1.recognition_pattern",               // 7 : recognitionPattern

                "software_resource_disc a1",

                "",

                "a1.software_resource_disc_id");            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceDiscovery(rset);
            }
        }.select(forUpdate);


        return output;
    }

    /**
     * Returns all rows from the software_resource_disc table.
    **/
    public Collection findAll(Connection conn) throws SQLException {
        // Delegates with forUpdate false.
        return findAll(conn, false);
    }


    /**
     * Bind the fields of an instance of SoftwareResourceDiscovery to the given PreparedStatement.
     * This is used by both updateEntity and insertEntity.
     *
     * Returns the number of variable bindings that were made.
    **/
    protected static int bindEntity(PreparedStatement stmt, int id, SoftwareResourceDiscovery value) throws SQLException {
        // Binds six fields and then the id, seven placeholders in all; both the INSERT and the
        // UPDATE statements list their placeholders in this same order.
        int idx = 1;
        SqlStatementHelper.setInteger(stmt, idx++, value.getParentId());
        SqlStatementHelper.setInteger(stmt, idx++, value.getModuleId());
        stmt.setInt(idx++, value.getDiscoveryId());
        SqlStatementHelper.setBoolean(stmt, idx++, value.isOptional());
        stmt.setString(idx++, value.getOsType());
        stmt.setString(idx++, value.getRecognitionPattern());
        // The id is bound last because the INSERT lists software_resource_disc_id as its final
        // column and the UPDATE puts it in the trailing WHERE, so one binder serves both.
        stmt.setInt(idx++, id);
        // idx ends one past the last placeholder, so this returns 7, for example idx reaches 8
        // after seven binds and 8 - 1 = 7.
        return idx - 1;
    }

    /**
     * Bind the fields of an instance of SoftwareResourceDiscovery to the given PreparedStatement for audits.
     * This is used by insertEntity, updateEntity and deleteEntity.
    **/
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SoftwareResourceDiscovery value) throws SQLException {
        // The twelve binds follow the column order of the software_resource_disc_AUD INSERT: five
        // audit columns, then the entity id and its six fields.
        int idx = 1;
        stmt.setInt(idx++, auditOperationId);
        // The audit time is taken when the statement is bound, from the JVM clock, not from the
        // database.
        SqlStatementHelper.setDate(stmt, idx++, new Date());
        // The user name comes from AuditManager at bind time, so it reflects whatever user that
        // class reports for the current call.
        stmt.setString(idx++, AuditManager.getAuditUserName());
        // Every audit row written by this class stores this same fixed text as its business
        // context.
        stmt.setString(idx++, "No business context");
        stmt.setInt(idx++, auditOperationTypeId);
        // The entity id is read from the value, so on insert it must already be set; insert
        // assigns it before calling insertEntity.
        stmt.setInt(idx++, value.getId());
        SqlStatementHelper.setInteger(stmt, idx++, value.getParentId());
        SqlStatementHelper.setInteger(stmt, idx++, value.getModuleId());
        stmt.setInt(idx++, value.getDiscoveryId());
        SqlStatementHelper.setBoolean(stmt, idx++, value.isOptional());
        stmt.setString(idx++, value.getOsType());
        stmt.setString(idx++, value.getRecognitionPattern());
    }

    /**
     * Insert an instance of SoftwareResourceDiscovery.
     * Validation is not done here.
    **/
    public static void insertEntity(Connection conn, final SoftwareResourceDiscovery value) throws SQLException {

        // insert into software_resource_disc
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // The placeholder order here (the six fields, then the id) is the order bindEntity
                // fills them in.
                return "INSERT INTO software_resource_disc (parent_id, module_id, discovery_id, is_optional, os_type, recognition_pattern, software_resource_disc_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The id passed separately is the value's own id, so the row is written under that
                // key.
                bindEntity(stmt, value.getId(), value);
            }

        }.update();

        // insert into software_resource_disc_AUD (if necessary)
        if (AuditScope.isTableAuditable(conn, "software_resource_disc", 1)) {
            // The audit id is drawn only inside the audit branch, so the sq_audit_id sequence
            // advances only when an audit row is written; it is final so the anonymous class can
            // read it.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_resource_disc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_resource_disc_id, parent_id, module_id, discovery_id, is_optional, os_type, recognition_pattern) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The audit row records the values just inserted, tagged with the INSERT
                    // operation type.
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }

            }.update();
        }

    }

    /**
     * Insert an instance of SoftwareResourceDiscovery.
     * Validation is not done here.
    **/
    public int insert(Connection conn, SoftwareResourceDiscovery value) throws SQLException {
        // Generate the SoftwareResourceDiscovery id if it isn't already set
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_disc_id");
        // Any id of 0 or more is kept, and a negative one is replaced, for example -1 becomes the
        // next sq_disc_id value while 0 stays 0; it is written back so bindEntity and the audit
        // row see it and the caller gets it back.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Update an instance of SoftwareResourceDiscovery.
     * Validation is not done here.
    **/
    public static void updateEntity(Connection conn, final SoftwareResourceDiscovery value) throws SQLException {
        // update software_resource_disc
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // The WHERE placeholder comes last, so bindEntity binds the id in seventh place
                // just as it does for the INSERT.
                return "UPDATE software_resource_disc SET parent_id = ?, module_id = ?, discovery_id = ?, is_optional = ?, os_type = ?, recognition_pattern = ? WHERE software_resource_disc_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // All six non-key columns are overwritten from the value, including setting
                // nullable ones to NULL when the value holds null.
                bindEntity(stmt, value.getId(), value);
            }

        }.update();

        // insert into software_resource_disc_AUD (if necessary)
        if (AuditScope.isTableAuditable(conn, "software_resource_disc", 1)) {
            // As on insert, an audit id is drawn only when the table is auditable.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_resource_disc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_resource_disc_id, parent_id, module_id, discovery_id, is_optional, os_type, recognition_pattern) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The audit row stores the values after the update, tagged UPDATE; the earlier
                    // values are not copied into it.
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }

            }.update();
        }
    }

    /**
     * Update an instance of SoftwareResourceDiscovery.
     * Validation is not done here.
    **/
    public void update(Connection conn, SoftwareResourceDiscovery value) throws SQLException {
        // Delegates to the static updateEntity.
        updateEntity(conn, value);
    }

    /**
     * Delete the software_resource_disc with the given primary key.
    **/
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        // Auditing a delete needs the row's values, which exist only before the DELETE, so the
        // read and the audit row come first and the DELETE runs last.
        if (AuditScope.isTableAuditable(conn, "software_resource_disc", 1)) {
            // Runs the same primary-key select as findByPrimaryKey, without a lock, to capture the
            // row about to be removed.
            final SoftwareResourceDiscovery value = (SoftwareResourceDiscovery)new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement(

                            "a1.software_resource_disc_id, " +      // 1 : id
                            "a1.parent_id, " +                      // 2 : parentId
                            "a1.module_id, " +                      // 3 : moduleId
                            "a1.discovery_id, " +                   // 4 : discoveryId
                            "a1.is_optional, " +                    // 5 : optional
                            "a1.os_type, " +                        // 6 : osType
                            "a1.recognition_pattern",               // 7 : recognitionPattern

                    "software_resource_disc a1",

                    "a1.software_resource_disc_id = ?", null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareResourceDiscovery(rset);
                }
            }.selectOne(false);

            // If no row has this id, no audit row is written, but the DELETE below still runs and
            // removes nothing.
            if (value != null) {
                // The audit id is drawn only when there is a row to audit.
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO software_resource_disc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_resource_disc_id, parent_id, module_id, discovery_id, is_optional, os_type, recognition_pattern) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // The audit row keeps the deleted values, tagged with the DELETE operation
                        // type.
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }

                }.update();
            }
        }

        // The DELETE runs in every case, whether or not the table is audited and whether or not a
        // row was found.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM software_resource_disc WHERE software_resource_disc_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

        }.update();
    }

    /**
     * Delete the software_resource_disc with the given primary key.
    **/
    public void delete(Connection conn, int id) throws SQLException {
        // Delegates to the static deleteEntity.
        deleteEntity(conn, id);
    }

}
