package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.CustomSelectStatement;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Provides various methods for querying the SoftwareStack entity
 * from the database.
 */
public class SoftwareStackDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareStackDAO {
   /**
     * Instantiates a new SoftwareStack based on the current row of the ResultSet.
     * Assumes that the ResultSet includes the following columns, starting at column 1:
     * <ol>
     * <li><code>id</code></li>
     * <li><code>name</code></li>
     * <li><code>locked_until</code></li>
     * <li><code>device_model_id</code></li>
     * <li><code>physical_container_id</code></li>
     * <li><code>locale</code></li>
     * <li><code>row_version</code></li>
     * <li><code>type_id</code></li>
     * <li><code>version</code></li>
     * <li><code>build_number</code></li>
     * <li><code>title</code></li>
     * <li><code>description</code></li>
     * <li><code>vendor</code></li>
     * <li><code>module_type_id</code></li>
     * <li><code>is_draft</code></li>
     * <li><code>stack_type_id</code></li>
     * </ol>
     */
    public static SoftwareStack newSoftwareStack(ResultSet rset) throws SQLException {
        // Builds one SoftwareStack from a row whose 16 columns are in the order listed above.
        // Every finder's column list must keep that order, or values land in the wrong fields.
        SoftwareStack newObject = new SoftwareStack();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        // Nullable columns go through SqlStatementHelper so that SQL NULL can be told apart. The
        // plain rset.getInt calls read NULL as 0.
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // type_id comes from the dcm_object row (a3) and is mapped to a DcmObjectType, not stored
        // as a raw int.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setVersion(rset.getString(9));
        newObject.setBuildNumber(rset.getString(10));
        newObject.setTitle(rset.getString(11));
        newObject.setDescription(rset.getString(12));
        newObject.setVendor(rset.getString(13));
        newObject.setModuleTypeId(SqlStatementHelper.getInteger(rset, 14));
        newObject.setDraft(SqlStatementHelper.getBoolean(rset, 15));
        // stack_type_id is read with getInt, so a NULL in the database becomes stack type 0.
        newObject.setStackType(rset.getInt(16));
        return newObject;
    }

    /**
     * Searches the SOFTWARE_STACK table for the record with the specified Name, and
     * returns it in a new SoftwareStack object. If no record is found, return null.
     */
    private SoftwareStack findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return (SoftwareStack)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Joins the three tables on one shared id (stack_id = module_id = dcm_object.id).
                // Unlike the other finders this one has no is_draft filter, so draft stacks are
                // found by name too.
                return new SqlStatement("a1.stack_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft, a1.stack_type_id", "software_stack a1, software_module a2, dcm_object a3", "a1.stack_id = a2.module_id AND a2.module_id = a3.id AND a3.name = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The name is matched exactly, with no case folding or wildcards.
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareStack(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                // The dcm object id is column 1, the same id as the software_stack primary key.
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.stack_id";
            }

            // Each anonymous template looks up its own SoftwareStack metadata when it is created.
            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareStack");

            protected Entity getEntity() {
                return entity;
            }
        }.selectOne(forUpdate);
    }

    /**
     * Searches the SOFTWARE_STACK table for the record with the specified Name, and
     * returns it in a new SoftwareStack object. If no record is found, return null.
     */
    public SoftwareStack findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Searches the SOFTWARE_STACK table for the record with the specified Id, and
     * returns it in a new SoftwareStack object. If no record is found, return null.
     */
    public SoftwareStack findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        // For update, lock the row in the dcm object table first
        if (forUpdate) {
            // When forUpdate is set, the dcm_object row with the same id is locked first. The
            // select below is then run with selectOne(false) and relies on that earlier lock
            // rather than one of its own.
            DcmObjectIdDAO dcmDao = new DcmObjectIdDAO();
            dcmDao.findByPrimaryKey(conn, true, id);
        }
        return (SoftwareStack)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The id parameter is the first placeholder here, unlike the name and type
                // finders, so bindParams sets index 1 to the id.
                return new SqlStatement("a1.stack_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft, a1.stack_type_id", "software_stack a1, software_module a2, dcm_object a3", "a1.stack_id = ? AND a1.stack_id = a2.module_id AND a2.module_id = a3.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareStack(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.stack_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareStack");

            protected Entity getEntity() {
                return entity;
            }
        }.selectOne(false);
    }

    /**
     * Searches the SOFTWARE_STACK table for the record with the specified Id, and
     * returns it in a new SoftwareStack object. If no record is found, return null.
     */
    public SoftwareStack findByPrimaryKey(Connection conn, int id) throws SQLException {
        // This is a plain read; no dcm_object row is locked.
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Searches the SOFTWARE_STACK table for records with the specified StackType, and
     * returns them in a Collection of SoftwareStack objects.
     */
    private Collection findByStackType(Connection conn, boolean forUpdate, final int stackType) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Note the join with software_module to make sure that 'draft' objects are not returned
                return new SqlStatement("a1.stack_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft, a1.stack_type_id", "software_stack a1, software_module a2, dcm_object a3", "a1.stack_id = a2.module_id AND (a1.stack_type_id = ? AND a2.is_draft = 'N') AND a2.module_id = a3.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, stackType);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareStack(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.stack_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareStack");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Searches the SOFTWARE_STACK table for records with the specified StackType, and
     * returns them in a Collection of SoftwareStack objects.
     */
    public Collection findByStackType(Connection conn, int stackType) throws SQLException {
        return findByStackType(conn, false, stackType);
    }

    /**
     * Returns all SoftwareStack records in a Collection of SoftwareStack objects.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        // There are no parameters, so bindParams is not overridden.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                 // Note the join with software_module to make sure that 'draft' objects are not returned
                return new SqlStatement("a1.stack_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft, a1.stack_type_id", "software_stack a1, software_module a2, dcm_object a3", "a1.stack_id = a2.module_id AND a2.is_draft = 'N' AND a2.module_id = a3.id", null);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareStack(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.stack_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareStack");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Returns all SoftwareStack records in a Collection of SoftwareStack objects.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Returns all SoftwareStack records in a TruncatedCollection of SoftwareStack objects,
     * limited to the specified maximum number of results.
     */
    public TruncatedCollection findAll(Connection conn, int maxResults) throws SQLException {
        // Same query as findAll(conn), but select(maxResults) returns at most maxResults rows as a
        // TruncatedCollection.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                 // Note the join with software_module to make sure that 'draft' objects are not returned
                return new SqlStatement("a1.stack_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft, a1.stack_type_id", "software_stack a1, software_module a2, dcm_object a3", "a1.stack_id = a2.module_id AND a2.is_draft = 'N' AND a2.module_id = a3.id", null);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareStack(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.stack_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareStack");

            protected Entity getEntity() {
                return entity;
            }
        }.select(maxResults);
    }

    /**
     * Returns all 'draft' SoftwareStack records in a Collection of SoftwareStack objects.
     */
    private Collection findAllDraft(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                 // Note the join with software_module to make sure that only 'draft' objects are returned
                return new SqlStatement("a1.stack_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft, a1.stack_type_id", "software_stack a1, software_module a2, dcm_object a3", "a1.stack_id = a2.module_id AND a2.is_draft = 'Y' AND a2.module_id = a3.id", null);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareStack(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.stack_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareStack");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Returns all 'draft' SoftwareStack records in a Collection of SoftwareStack objects.
     */
    public Collection findAllDraft(Connection conn) throws SQLException {
        return findAllDraft(conn, false);
    }

    /**
     * Searches the software_stack table for the records with a name named like "$name",
     * returns them in a Collection of SoftwareStack objects.
     */
    private Collection findByNameSearch(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Note the join with software_module to make sure that 'draft' objects are not returned
                return new SqlStatement("a1.stack_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft, a1.stack_type_id", "software_stack a1, software_module a2, dcm_object a3", "a1.stack_id = a2.module_id AND a2.module_id = a3.id AND (LOWER(a3.name) LIKE ? AND a2.is_draft = 'N')", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The pattern is lowercased to match LOWER(a3.name), which makes the search
                // case-insensitive. Callers supply any % or _ wildcards themselves; with none,
                // this is an exact, case-insensitive match. A null name throws here, before any
                // query runs.
                stmt.setString(1, name.toLowerCase());
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareStack(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.stack_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareStack");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Searches the software_stack table for the records with a name named like "$name",
     * returns them in a Collection of SoftwareStack objects.
     */
    public Collection findByNameSearch(Connection conn, String name) throws SQLException {
        return findByNameSearch(conn, false, name);
    }

    /**
     * Searches the software_stack table for the records with a name named like "$name",
     * returns them in a TruncatedCollection of SoftwareStack objects.
     */
    public TruncatedCollection findByNameSearch(Connection conn, int maxResults, final String name) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Note the join with software_module to make sure that 'draft' objects are not returned
                return new SqlStatement("a1.stack_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft, a1.stack_type_id", "software_stack a1, software_module a2, dcm_object a3", "a1.stack_id = a2.module_id AND a2.module_id = a3.id AND (LOWER(a3.name) LIKE ? AND a2.is_draft = 'N')", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Same lowercasing as the unbounded search. Results are capped by maxResults.
                stmt.setString(1, name.toLowerCase());
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareStack(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.stack_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareStack");

            protected Entity getEntity() {
                return entity;
            }
        }.select(maxResults);
    }

    /**
     * This instance field is shared by both findUsingSQL variants; their anonymous templates reach
     * it through the enclosing DAO.
     */
    private Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareStack");

    public Collection findUsingSQL(Connection conn, final String from, final String where, final String orderBy) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The from, where and orderBy fragments go to CustomSelectStatement unchanged, and
                // the SQL is rebuilt each time getSql is called.
                return CustomSelectStatement.customFinder(entity, from, where, orderBy).getSql();
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareStack(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                // The key alias here is ss.stack_id, not a1.stack_id as in the fixed finders. The
                // from and where text passed in must use the aliases the custom statement
                // produces.
                return "ss.stack_id";
            }

            protected Entity getEntity() {
                return entity;
            }
        }.select(false);
    }

    public TruncatedCollection findUsingSQL(Connection conn, int maxResults, final String from, final String where, final String orderBy) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Same custom statement as above, bounded by maxResults.
                return CustomSelectStatement.customFinder(entity, from, where, orderBy).getSql();
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareStack(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "ss.stack_id";
            }

            protected Entity getEntity() {
                return entity;
            }
        }.select(maxResults);
    }


    /**
     * Binds the parameters of the specified SoftwareStack to the
     * specified PreparedStatement, starting at parameter index 1,
     * and returns the number of bound parameters.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, SoftwareStack value) throws SQLException {
        // Binding order is stack_type_id then id. This fits both "INSERT ... (stack_type_id,
        // stack_id)" and "UPDATE ... SET stack_type_id = ? WHERE stack_id = ?", so both statements
        // can share this method. Always returns 2.
        int colIdx = 1;
        stmt.setInt(colIdx++, value.getStackType());
        stmt.setInt(colIdx++, id);
        // colIdx has been post-incremented once past the last bound index; decrementing gives the
        // count, e.g. 3 - 1 = 2.
        return --colIdx;
    }

    /**
     * Binds the audit parameters and the values of the specified SoftwareStack
     * to the specified PreparedStatement, starting at parameter index 1.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId,  int auditOperationId, SoftwareStack value) throws SQLException {
        // Binds the seven placeholders of the software_stack_AUD insert in column order: audit_id,
        // audit_time, audit_username, audit_business_context, audit_operation_type_id, stack_id,
        // stack_type_id.
        int colIdx = 1;
        stmt.setInt(colIdx++, auditOperationId);
        // The audit time is the moment of binding, not a value taken from the entity.
        SqlStatementHelper.setDate(stmt, colIdx++, new Date());
        // audit user and context
        stmt.setString(colIdx++, AuditManager.getAuditUserName());
        // A fixed text, because no business context is passed in.
        stmt.setString(colIdx++, "No business context");
        // parameters passed in:
        // - operation type
        stmt.setInt(colIdx++, auditOperationTypeId);
        // values for this entity:
        stmt.setInt(colIdx++, value.getId());
        stmt.setInt(colIdx++, value.getStackType());
    }

    /**
     * Inserts the parent rows first through SoftwareModuleDAO, so the software_stack row can reuse
     * the same id. value.getId() must already be set.
     */
    public static void insertEntity(Connection conn, final SoftwareStack value) throws SQLException {
        SoftwareModuleDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO software_stack (stack_type_id, stack_id) VALUES (?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit row is written only when AuditScope reports the table as auditable. If it is
        // not, no audit id is taken from sq_audit_id.
        if (AuditScope.isTableAuditable(conn, "software_stack", 1)) {
            // Each audit row gets a fresh id from the sq_audit_id sequence, separate from the
            // object id sequence.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_stack_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, stack_id, stack_type_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Inserts a new row in the SOFTWARE_STACK table.
     */
    public int insert(Connection conn, final SoftwareStack value) throws SQLException {
        // Any id of 0 or more is kept as given, and only a negative id draws a new one from
        // sq_object_id. For example, -1 gets the next sequence value, while 0 is inserted as id 0.
        int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        // The id is written back to the caller's object, so the value carries the stored id after
        // the call.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    public static void updateEntity(Connection conn, final SoftwareStack value) throws SQLException {
        // The parent module rows are updated before the stack row, which mirrors the insert order.
        SoftwareModuleDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE software_stack SET stack_type_id = ? WHERE stack_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "software_stack", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_stack_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, stack_id, stack_type_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Updates the indicated row of the SOFTWARE_STACK table.
     */
    public void update(Connection conn, final SoftwareStack value) throws SQLException {
        // Writes an UPDATE audit row carrying the new stack_type_id when auditing is on.
        updateEntity(conn, value);
    }

    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        // audit if necessary
        if (AuditScope.isTableAuditable(conn, "software_stack", 1)) {
            // retrieve entity with given PK
            SoftwareStack value = (SoftwareStack)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.stack_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft, a1.stack_type_id", "software_stack a1, software_module a2, dcm_object a3", "a1.stack_id = ? AND a1.stack_id = a2.module_id AND a2.module_id = a3.id", null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareStack(rset);
                }
            }.selectOne(false);
            // only audit when the entity was found
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO software_stack_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, stack_id, stack_type_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // The software_stack row is removed before the parent module rows, the reverse of insert
        // order, because it shares their id.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM software_stack WHERE stack_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        SoftwareModuleDAO.deleteEntity(conn, id);
    }

    /**
     * Deletes the indicated row from the SOFTWARE_STACK table.
     */
    public void delete(Connection conn, final int id) throws SQLException {
        // Deletion cascades to the parent module rows through deleteEntity. An id with no stack
        // row still reaches SoftwareModuleDAO.deleteEntity.
        deleteEntity(conn, id);
    }

}
