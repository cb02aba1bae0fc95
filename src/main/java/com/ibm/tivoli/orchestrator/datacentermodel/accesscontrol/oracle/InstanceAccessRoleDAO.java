/*
 * Maps rows of the INSTANCE_ACCESS_ROLE table to InstanceAccessRole value objects and writes them
 * back over a caller-supplied JDBC Connection. Each finder builds an anonymous
 * SqlSelectStatementTemplate that supplies the select list, table list and where clause, binds any
 * parameters, and turns each row into a value object through newInstanceAccessRole. Each public
 * finder delegates to a private overload with forUpdate set to false. Insert, update and delete go
 * through static entity methods that bind columns with bindEntity. When AuditScope reports the
 * table as auditable, they also add a row to INSTANCE_ACCESS_ROLE_AUD, bound by bindEntityAudit,
 * under an id drawn from the sq_audit_id sequence.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.InstanceAccessRole;
import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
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
 * The implemented interface has the same simple name as this class, so it has to be written fully
 * qualified in the implements clause.
 */
public class InstanceAccessRoleDAO implements com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.InstanceAccessRoleDAO
{

    // -----------------------------------------------------------------------
    // Methods dealing with instances of InstanceAccessRole.
    // -----------------------------------------------------------------------
    /**
     * Creates and populates a new InstanceAccessRole value object from the current row of result set "rset", which is assumed
     * to at least have all the fields of InstanceAccessRole. Note that result set "rset" is not advanced to the
     * next row.
     *
     * @return A valid InstanceAccessRole value object
     * @see InstanceAccessRole
     */
    public static InstanceAccessRole newInstanceAccessRole(final ResultSet rset) throws SQLException
    {
        final InstanceAccessRole newObject = new InstanceAccessRole();
    // Columns are read by position from 1 to 4, so every select list in this class must name ID,
    // DESCRIPTION, NAME and PARENT_ACCESS_ROLE_ID in exactly that order; a reordered select list
    // would put values into the wrong fields without any error.
    int col = 1;
    newObject.setInstanceAccessRoleId(rset.getInt(col++));
    newObject.setDescription(rset.getString(col++));
    newObject.setName(rset.getString(col++));
    // The parent id goes through SqlStatementHelper.getInteger rather than rset.getInt, which by
    // JDBC returns 0 for SQL NULL; the column can be NULL, as findByNullParent shows.
    newObject.setParentAccessRoleId(SqlStatementHelper.getInteger(rset, col++));
    return newObject;
    }
    private InstanceAccessRole findByPrimaryKey(final Connection conn, final boolean forUpdate, final int instanceAccessRoleId) throws SQLException
    {
        // The template returns Object, so the single row produced by newInstanceAccessRole is cast
        // back; deleteEntity treats a null result from selectOne as no matching row.
        return (InstanceAccessRole) new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // The arguments are the select list, the FROM list and the WHERE condition, in
                // that order; the column order matches what newInstanceAccessRole reads.
                return new SqlStatement(
                "a1.INSTANCE_ACCESS_ROLE_ID, a1.DESCRIPTION, a1.NAME, a1.PARENT_ACCESS_ROLE_ID",
                "INSTANCE_ACCESS_ROLE a1",
                "a1.INSTANCE_ACCESS_ROLE_ID = ?",
                null);
            }
            protected void bindParams(final PreparedStatement stmt) throws SQLException
            {
                // Fills the one placeholder in the WHERE condition with the key being looked up.
                stmt.setInt(1, instanceAccessRoleId);
            }
            protected Object getValueObject(final ResultSet rset) throws SQLException
            {
                return newInstanceAccessRole(rset);
            }
        }.selectOne(forUpdate);
    }
    public InstanceAccessRole findByPrimaryKey(final Connection conn, final int instanceAccessRoleId) throws SQLException
    {
        // Public lookups always pass forUpdate false, so callers of the interface never get the
        // forUpdate form of the select.
        return findByPrimaryKey(conn, false, instanceAccessRoleId);
    }
    /**
     * Same shape as the key lookup but matches on NAME, binding the name as a string parameter.
     */
    private InstanceAccessRole findByName(final Connection conn, final boolean forUpdate, final String name) throws SQLException
    {
        return (InstanceAccessRole) new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                "a1.INSTANCE_ACCESS_ROLE_ID, a1.DESCRIPTION, a1.NAME, a1.PARENT_ACCESS_ROLE_ID",
                "INSTANCE_ACCESS_ROLE a1",
                "a1.NAME = ?",
                null);
            }
            protected void bindParams(final PreparedStatement stmt) throws SQLException
            {
                stmt.setString(1, name);
            }
            protected Object getValueObject(final ResultSet rset) throws SQLException
            {
                return newInstanceAccessRole(rset);
            }
        }.selectOne(forUpdate);
    }
    public InstanceAccessRole findByName(final Connection conn, final String name) throws SQLException
    {
        return findByName(conn, false, name);
    }
    /**
     * Returns a collection through select rather than a single object, since many roles can share
     * one parent.
     */
    private Collection findByParentRoleId(final Connection conn, final boolean forUpdate, final Integer parentAccessRoleId) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                "a1.INSTANCE_ACCESS_ROLE_ID, a1.DESCRIPTION, a1.NAME, a1.PARENT_ACCESS_ROLE_ID",
                "INSTANCE_ACCESS_ROLE a1",
                "a1.PARENT_ACCESS_ROLE_ID = ?",
                null);
            }
            protected void bindParams(final PreparedStatement stmt) throws SQLException
            {
                // The Integer is bound through SqlStatementHelper.setInteger. In SQL, "= ?" with a
                // NULL never matches, so roles without a parent are found only by
                // findByNullParent.
                SqlStatementHelper.setInteger(stmt, 1, parentAccessRoleId);
            }
            protected Object getValueObject(final ResultSet rset) throws SQLException
            {
                return newInstanceAccessRole(rset);
            }
        }.select(forUpdate);
    }
    public Collection findByParentRoleId(final Connection conn, final Integer parentAccessRoleId) throws SQLException
    {
        return findByParentRoleId(conn, false, parentAccessRoleId);
    }
    /**
     * The WHERE condition has no placeholder, so this template overrides no bindParams.
     */
    private Collection findByNullParent(final Connection conn, final boolean forUpdate) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                "a1.INSTANCE_ACCESS_ROLE_ID, a1.DESCRIPTION, a1.NAME, a1.PARENT_ACCESS_ROLE_ID",
                "INSTANCE_ACCESS_ROLE a1",
                "a1.PARENT_ACCESS_ROLE_ID IS NULL",
                null);
            }
            protected Object getValueObject(final ResultSet rset) throws SQLException
            {
                return newInstanceAccessRole(rset);
            }
        }.select(forUpdate);
    }
    public Collection findByNullParent(final Connection conn) throws SQLException
    {
        return findByNullParent(conn, false);
    }
    /**
     * Joins DOMAIN_ROLE to the roles and returns every role linked to the given domain. A role
     * comes back once for each DOMAIN_ROLE row that links it to that domain.
     */
    private Collection findByAccessDomainId(final Connection conn, final boolean forUpdate, final int accessDomainId) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // The select list takes the a2 columns, the role table, so the positional read in
                // newInstanceAccessRole still lines up even though DOMAIN_ROLE comes first in the
                // FROM list.
                return new SqlStatement(
                "a2.INSTANCE_ACCESS_ROLE_ID, a2.DESCRIPTION, a2.NAME, a2.PARENT_ACCESS_ROLE_ID",
                "DOMAIN_ROLE a1, INSTANCE_ACCESS_ROLE a2",
                "a1.access_domain_id = ? AND a1.instance_access_role_id = a2.INSTANCE_ACCESS_ROLE_ID",
                null);
            }
            protected void bindParams(final PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, accessDomainId);
            }
            protected Object getValueObject(final ResultSet rset) throws SQLException
            {
                return newInstanceAccessRole(rset);
            }
        }.select(forUpdate);
    }
    public Collection findByAccessDomainId(final Connection conn, final int accessDomainId) throws SQLException
    {
        return findByAccessDomainId(conn, false, accessDomainId);
    }
    /**
     * Walks from a permission through PERMISSION_ROLE_ASSOC to the roles associated with it. For
     * example, permission 7 with two association rows yields two role objects.
     */
    private Collection findByInstancePermission(final Connection conn, final boolean forUpdate, final int instancePermissionId) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // Only the a3 columns are selected; a1 and a2 serve purely to filter and link the
                // rows.
                return new SqlStatement(
                "a3.INSTANCE_ACCESS_ROLE_ID, a3.DESCRIPTION, a3.NAME, a3.PARENT_ACCESS_ROLE_ID",
                "INSTANCE_PERMISSION a1, PERMISSION_ROLE_ASSOC a2, INSTANCE_ACCESS_ROLE a3",
                "a1.instance_permission_id = ? AND a1.instance_permission_id = a2.instance_permission_id AND a2.instance_access_role_id = a3.INSTANCE_ACCESS_ROLE_ID",
                null);
            }
            protected void bindParams(final PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, instancePermissionId);
            }
            protected Object getValueObject(final ResultSet rset) throws SQLException
            {
                return newInstanceAccessRole(rset);
            }
        }.select(forUpdate);
    }
    public Collection findByInstancePermission(final Connection conn, final int instancePermissionId) throws SQLException
    {
        return findByInstancePermission(conn, false, instancePermissionId);
    }
    /**
     * Reads every row of the table; the WHERE argument is empty and no parameters are bound, so
     * nothing narrows the result.
     */
    private Collection findAll(final Connection conn, final boolean forUpdate) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                "a1.INSTANCE_ACCESS_ROLE_ID, a1.DESCRIPTION, a1.NAME, a1.PARENT_ACCESS_ROLE_ID",
                "INSTANCE_ACCESS_ROLE a1",
                "",
                null);
            }
            protected Object getValueObject(final ResultSet rset) throws SQLException
            {
                return newInstanceAccessRole(rset);
            }
        }.select(forUpdate);
    }
    public Collection findAll(final Connection conn) throws SQLException
    {
        return findAll(conn, false);
    }

    // -----------------------------------------------------------------------
    // Methods dealing with persistent instances of InstanceAccessRole.
    // -----------------------------------------------------------------------
    protected static int bindEntity(final PreparedStatement stmt, final int instanceAccessRoleId, final InstanceAccessRole value) throws SQLException
    {
    // Binds DESCRIPTION, NAME and PARENT_ACCESS_ROLE_ID, then the id last. The INSERT lists
    // INSTANCE_ACCESS_ROLE_ID last, and the UPDATE uses it as the final WHERE placeholder, so one
    // binder serves both statements.
    int col = 1;
    stmt.setString(col++, value.getDescription());
    stmt.setString(col++, value.getName());
    SqlStatementHelper.setInteger(stmt, col++, value.getParentAccessRoleId());
    stmt.setInt(col++, instanceAccessRoleId);
    // col starts at 1 and ends at 5 after four binds, so the method returns 4, the number of
    // parameters it bound.
    return col - 1;
    }
    protected static void bindEntityAudit(final PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final InstanceAccessRole value) throws SQLException
    {
    // Binds nine parameters in the column order of the INSTANCE_ACCESS_ROLE_AUD insert. Five of
    // them are audit fields, followed by the four entity columns.
    int col = 1;
    stmt.setInt(col++, auditOperationId);
    // The audit time is taken when the parameter is bound, not from the entity.
    SqlStatementHelper.setDate(stmt, col++, new Date());
    stmt.setString(col++, AuditManager.getAuditUserName());
    // Every audit row from this class gets this fixed business-context text.
    stmt.setString(col++, "No business context");
    stmt.setInt(col++, auditOperationTypeId);
    // The audited id comes from the value object, not from a separate argument, so the value's id
    // must already be set; insert sets it before calling insertEntity.
    stmt.setInt(col++, value.getInstanceAccessRoleId());
    stmt.setString(col++, value.getDescription());
    stmt.setString(col++, value.getName());
    SqlStatementHelper.setInteger(stmt, col++, value.getParentAccessRoleId());
    }
    /**
     * Uses the value's id exactly as given and draws nothing from a sequence, so a caller of this
     * static method must supply the key itself.
     */
    public static void insertEntity(final Connection conn, final InstanceAccessRole value) throws SQLException
    {
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return "INSERT INTO INSTANCE_ACCESS_ROLE (DESCRIPTION, NAME, PARENT_ACCESS_ROLE_ID, INSTANCE_ACCESS_ROLE_ID) VALUES (?, ?, ?, ?)";
            }
            protected void bindParams(final PreparedStatement stmt) throws SQLException
            {
                bindEntity(stmt, value.getInstanceAccessRoleId(), value);
            }
        }.update();

        // The audit row is written only after the base row has been inserted on the same
        // connection, and only when AuditScope reports INSTANCE_ACCESS_ROLE as auditable.
        if (AuditScope.isTableAuditable(conn, "INSTANCE_ACCESS_ROLE", 1))
        {
            // Each audit row gets a fresh id from the sq_audit_id sequence. The id is fetched
            // outside the anonymous class and captured as a final local so that bindParams can
            // read it.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn)
            {
                protected String getSql()
                {
                    return "INSERT INTO INSTANCE_ACCESS_ROLE_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, INSTANCE_ACCESS_ROLE_ID, DESCRIPTION, NAME, PARENT_ACCESS_ROLE_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(final PreparedStatement stmt) throws SQLException
                {
                    // Records the row as an INSERT, with the column values just written.
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }
    public int insert(final Connection conn, final InstanceAccessRole value) throws SQLException
    {
        // A non-negative id on the value is kept as the key. A negative one means none was
        // assigned, so the next value of sq_instance_access_role_id is used instead. For example,
        // -1 becomes the next sequence number, while 0 and 42 are kept unchanged.
        final int instanceAccessRoleId = value.getInstanceAccessRoleId() >= 0 ? value.getInstanceAccessRoleId() : DatabaseHelper.getNextId(conn, "sq_instance_access_role_id");
        // The chosen id is written back onto the value before the insert, because both bindEntity
        // and bindEntityAudit read the id from the value object.
        value.setInstanceAccessRoleId(instanceAccessRoleId);
        insertEntity(conn, value);
        return instanceAccessRoleId;
    }
    /**
     * Overwrites DESCRIPTION, NAME and PARENT_ACCESS_ROLE_ID of the row whose id matches the
     * value's id. The id itself is never changed by this statement.
     */
    public static void updateEntity(final Connection conn, final InstanceAccessRole value) throws SQLException
    {
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return "UPDATE INSTANCE_ACCESS_ROLE SET DESCRIPTION = ?, NAME = ?, PARENT_ACCESS_ROLE_ID = ? WHERE INSTANCE_ACCESS_ROLE_ID = ?";
            }
            protected void bindParams(final PreparedStatement stmt) throws SQLException
            {
                bindEntity(stmt, value.getInstanceAccessRoleId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "INSTANCE_ACCESS_ROLE", 1))
        {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn)
            {
                protected String getSql()
                {
                    return "INSERT INTO INSTANCE_ACCESS_ROLE_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, INSTANCE_ACCESS_ROLE_ID, DESCRIPTION, NAME, PARENT_ACCESS_ROLE_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(final PreparedStatement stmt) throws SQLException
                {
                    // The audit row of an update records the new values taken from the value
                    // object, not the values the row held before.
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }
    public void update(final Connection conn, final InstanceAccessRole value) throws SQLException
    {
        updateEntity(conn, value);
    }
    /**
     * Deletes one row by key and, when auditing is on, first records the row's last state as a
     * DELETE audit entry.
     */
    public static void deleteEntity(final Connection conn, final int instanceAccessRoleId) throws SQLException
    {
        if (AuditScope.isTableAuditable(conn, "INSTANCE_ACCESS_ROLE", 1))
        {
            // The row has to be read before the DELETE runs, or nothing would be left to audit.
            // The query is repeated inline because a static method cannot call the instance finder
            // findByPrimaryKey.
            final InstanceAccessRole value = (InstanceAccessRole) new SqlSelectStatementTemplate(conn)
            {
                protected SqlStatement getSql()
                {
                    return new SqlStatement(
                    "a1.INSTANCE_ACCESS_ROLE_ID, a1.DESCRIPTION, a1.NAME, a1.PARENT_ACCESS_ROLE_ID",
                    "INSTANCE_ACCESS_ROLE a1",
                    "a1.INSTANCE_ACCESS_ROLE_ID = ?",
                    null);
                }
                protected void bindParams(final PreparedStatement stmt) throws SQLException
                {
                    stmt.setInt(1, instanceAccessRoleId);
                }
                protected Object getValueObject(final ResultSet rset) throws SQLException
                {
                    return newInstanceAccessRole(rset);
                }
            }.selectOne(false);
            // If no row has this id, no audit row is written, but the DELETE below still runs and
            // simply removes nothing.
            if (value != null)
            {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn)
                {
                    protected String getSql()
                    {
                        return "INSERT INTO INSTANCE_ACCESS_ROLE_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, INSTANCE_ACCESS_ROLE_ID, DESCRIPTION, NAME, PARENT_ACCESS_ROLE_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(final PreparedStatement stmt) throws SQLException
                    {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // Runs whether or not auditing is enabled and whether or not a row was found above.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return "DELETE FROM INSTANCE_ACCESS_ROLE WHERE INSTANCE_ACCESS_ROLE_ID = ?";
            }
            protected void bindParams(final PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, instanceAccessRoleId);
            }
        }.update();
    }
    /**
     * The instance method simply delegates to the static deleteEntity, as update and insert
     * delegate to their entity methods.
     */
    public void delete(final Connection conn, final int instanceAccessRoleId) throws SQLException
    {
        deleteEntity(conn, instanceAccessRoleId);
    }
}
