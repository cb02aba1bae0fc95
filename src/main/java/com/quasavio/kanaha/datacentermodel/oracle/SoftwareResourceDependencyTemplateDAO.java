/*
 * Reads and writes rows of the sr_dependcy_templ table, each held as a
 * SoftwareResourceDependencyTemplate with an id, a dependency type id, and source and target
 * template ids. Every finder builds an anonymous SqlSelectStatementTemplate that supplies the
 * column list, table and where clause, binds the parameters, and maps each row through
 * newSoftwareResourceDependencyTemplate. Each finder also has an overload that passes forUpdate as
 * false. Insert, update and delete go through static entity methods. When AuditScope reports the
 * table auditable, these also add a row to sr_dependcy_templ_AUD, keyed by a fresh value from
 * sq_audit_id. Every select list must keep the column order that the row mapper reads by position,
 * and every bind order must follow its SQL placeholders.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyTemplate;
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
 * Oracle-package implementation of the DAO interface of the same simple name. It declares no
 * fields, so each call works only on the connection and arguments it is given.
 */
public class SoftwareResourceDependencyTemplateDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceDependencyTemplateDAO
{
    /**
     * Reads columns 1 to 4 by position, pre-incrementing n, so the select list must name id,
     * dependency type id, source id and target id in that order. Under JDBC, getInt yields 0 for a
     * SQL NULL, so a null column arrives as 0.
     */
    public static SoftwareResourceDependencyTemplate newSoftwareResourceDependencyTemplate(ResultSet rset) throws SQLException
    {
        SoftwareResourceDependencyTemplate newObject = new SoftwareResourceDependencyTemplate();
        int n = 0;

        newObject.setId(rset.getInt(++n));
        newObject.setResourceDependencyTypeId(rset.getInt(++n));
        newObject.setSourceTemplateId(rset.getInt(++n));
        newObject.setTargetTemplateId(rset.getInt(++n));
        return newObject;
    }

    /**
     * The three strings passed to SqlStatement are the columns, the aliased table and the where
     * clause. forUpdate is handed unchanged to selectOne, which decides how it is applied.
     */
    public SoftwareResourceDependencyTemplate findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
        throws SQLException
    {
        // The cast is needed because getValueObject and selectOne deal in Object.
        return (SoftwareResourceDependencyTemplate) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.sr_dependcy_templ_id, a1.sr_dependency_type_id, a1.source_template_id, a1.target_template_id",
                    "sr_dependcy_templ a1",
                    "a1.sr_dependcy_templ_id = ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                // id is declared final in the signature so this anonymous class may read it, which
                // is required by the Java language rules the code follows.
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException
                {return newSoftwareResourceDependencyTemplate(rset);}
        }.selectOne(forUpdate);
    }

    /**
     * Shortcut that reads without asking selectOne for update.
     */
    public SoftwareResourceDependencyTemplate findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Returns a raw Collection whose elements are SoftwareResourceDependencyTemplate objects, one
     * for each row whose dependency type id matches. select is used rather than selectOne because
     * many rows may share a type.
     */
    public Collection findByType(Connection conn, boolean forUpdate,
         final int resourceDependencyTypeId)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.sr_dependcy_templ_id, a1.sr_dependency_type_id, a1.source_template_id, a1.target_template_id",
                    "sr_dependcy_templ a1",
                    "a1.sr_dependency_type_id = ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, resourceDependencyTypeId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException
                {return newSoftwareResourceDependencyTemplate(rset);}
        }.select(forUpdate);
    }

    /**
     * Shortcut for findByType with forUpdate false.
     */
    public Collection findByType(Connection conn, int resourceDependencyTypeId) throws SQLException
    {
        return findByType(conn, false, resourceDependencyTypeId);
    }

    /**
     * Collects every template row whose source_template_id equals the argument.
     */
    public Collection findBySourceTemplateId(Connection conn, boolean forUpdate,
         final int sourceTemplateId)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.sr_dependcy_templ_id, a1.sr_dependency_type_id, a1.source_template_id, a1.target_template_id",
                    "sr_dependcy_templ a1",
                    "a1.source_template_id = ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, sourceTemplateId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException
                {return newSoftwareResourceDependencyTemplate(rset);}
        }.select(forUpdate);
    }

    /**
     * Shortcut for findBySourceTemplateId with forUpdate false.
     */
    public Collection findBySourceTemplateId(Connection conn, int sourceTemplateId) throws SQLException
    {
        return findBySourceTemplateId(conn, false, sourceTemplateId);
    }

    /**
     * Collects every template row whose target_template_id equals the argument.
     */
    public Collection findByTargetTemplateId(Connection conn, boolean forUpdate,
         final int targetTemplateId)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.sr_dependcy_templ_id, a1.sr_dependency_type_id, a1.source_template_id, a1.target_template_id",
                    "sr_dependcy_templ a1",
                    "a1.target_template_id = ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, targetTemplateId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException
                {return newSoftwareResourceDependencyTemplate(rset);}
        }.select(forUpdate);
    }

    /**
     * Shortcut for findByTargetTemplateId with forUpdate false.
     */
    public Collection findByTargetTemplateId(Connection conn, int targetTemplateId) throws SQLException
    {
        return findByTargetTemplateId(conn, false, targetTemplateId);
    }

    /**
     * Narrows the source lookup to one dependency type, so both conditions must hold for a row to
     * be returned.
     */
    public Collection findBySourceTemplateIdAndType(Connection conn, boolean forUpdate,
         final int sourceTemplateId, final int resourceDependencyTypeId)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.sr_dependcy_templ_id, a1.sr_dependency_type_id, a1.source_template_id, a1.target_template_id",
                    "sr_dependcy_templ a1",
                    "(a1.source_template_id = ? AND a1.sr_dependency_type_id = ?)", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                // Placeholders are positional, so the source id goes to 1 and the type id to 2,
                // following the order in the where clause; swapping these calls would silently
                // match other rows.
                stmt.setInt(1, sourceTemplateId);
                stmt.setInt(2, resourceDependencyTypeId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException
                {return newSoftwareResourceDependencyTemplate(rset);}
        }.select(forUpdate);
    }

    /**
     * Shortcut for findBySourceTemplateIdAndType with forUpdate false.
     */
    public Collection findBySourceTemplateIdAndType(Connection conn, int sourceTemplateId,
        int resourceDependencyTypeId) throws SQLException
    {
        return findBySourceTemplateIdAndType(conn, false, sourceTemplateId, resourceDependencyTypeId);
    }

    /**
     * Same pattern as the source and type lookup, but filtered on the target template id.
     */
    public Collection findByTargetTemplateIdAndType(Connection conn, boolean forUpdate,
         final int targetTemplateId, final int resourceDependencyTypeId)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.sr_dependcy_templ_id, a1.sr_dependency_type_id, a1.source_template_id, a1.target_template_id",
                    "sr_dependcy_templ a1",
                    "(a1.target_template_id = ? AND a1.sr_dependency_type_id = ?)", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                // Target id binds to 1 and type id to 2, in the order they appear in the where
                // clause.
                stmt.setInt(1, targetTemplateId);
                stmt.setInt(2, resourceDependencyTypeId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException
                {return newSoftwareResourceDependencyTemplate(rset);}
        }.select(forUpdate);
    }

    /**
     * Shortcut for findByTargetTemplateIdAndType with forUpdate false.
     */
    public Collection findByTargetTemplateIdAndType(Connection conn, int targetTemplateId,
        int resourceDependencyTypeId) throws SQLException
    {
        return findByTargetTemplateIdAndType(conn, false, targetTemplateId, resourceDependencyTypeId);
    }

    /**
     * Looks up one row by the full source, target and type triple and returns it through selectOne
     * rather than as a collection.
     */
    public SoftwareResourceDependencyTemplate findBySourceTargetAndTypeId(Connection conn, boolean forUpdate,
         final int sourceTemplateId, final int targetTemplateId, final int resourceDependencyTypeId)
        throws SQLException
    {
        return (SoftwareResourceDependencyTemplate) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.sr_dependcy_templ_id, a1.sr_dependency_type_id, a1.source_template_id, a1.target_template_id",
                    "sr_dependcy_templ a1",
                    "(a1.source_template_id = ? AND a1.target_template_id = ? AND a1.sr_dependency_type_id = ?)", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                // Bind order follows the where clause: source 1, target 2, type 3.
                stmt.setInt(1, sourceTemplateId);
                stmt.setInt(2, targetTemplateId);
                stmt.setInt(3, resourceDependencyTypeId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException
                {return newSoftwareResourceDependencyTemplate(rset);}
        }.selectOne(forUpdate);
    }

    /**
     * Shortcut for findBySourceTargetAndTypeId with forUpdate false.
     */
    public SoftwareResourceDependencyTemplate findBySourceTargetAndTypeId(Connection conn, int sourceTemplateId,
        int targetTemplateId, int resourceDependencyTypeId) throws SQLException
    {
        return findBySourceTargetAndTypeId(conn, false, sourceTemplateId, targetTemplateId, resourceDependencyTypeId);
    }

    /**
     * Binds type, source and target to indexes 1 to 3, then the id to 4. This layout serves both
     * the INSERT, where the id is the last column listed, and the UPDATE, where the id fills the
     * WHERE placeholder. Returns 4, the last index used; the callers shown ignore it.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, SoftwareResourceDependencyTemplate value) throws SQLException
    {
        int n = 0;
        stmt.setInt(++n, value.getResourceDependencyTypeId());
        stmt.setInt(++n, value.getSourceTemplateId());
        stmt.setInt(++n, value.getTargetTemplateId());
        // The id comes from the parameter, not from value; both callers pass value.getId().
        stmt.setInt(++n, id);
        return n;
    }

    /**
     * Fills the nine placeholders of the audit INSERT in column order: audit id, timestamp, user
     * name, business context, operation type, then the entity columns. Unlike bindEntity, the
     * entity id comes first here, at index 6.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId,
        SoftwareResourceDependencyTemplate value) throws SQLException
    {
        int n = 0;
        stmt.setInt(++n, auditOperationId);
        // The timestamp is taken when the statement is bound, not when the change itself ran.
        SqlStatementHelper.setDate(stmt, ++n, new Date());
        stmt.setString(++n, AuditManager.getAuditUserName());
        // Every audit row gets this fixed business-context text.
        stmt.setString(++n, "No business context");

        stmt.setInt(++n, auditOperationTypeId);
        stmt.setInt(++n, value.getId());
        stmt.setInt(++n, value.getResourceDependencyTypeId());
        stmt.setInt(++n, value.getSourceTemplateId());
        stmt.setInt(++n, value.getTargetTemplateId());
    }

    /**
     * Writes value with whatever id it already carries and does not allocate one. insert is the
     * method that picks the id before calling this.
     */
    public static void insertEntity(Connection conn, final SoftwareResourceDependencyTemplate value) throws SQLException
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql()
            {
                return "INSERT INTO sr_dependcy_templ (sr_dependency_type_id, source_template_id, target_template_id, sr_dependcy_templ_id) VALUES (?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                // bindEntity's fourth parameter lands on sr_dependcy_templ_id, the last column in
                // this INSERT list.
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        
        // The audit step runs only after the main insert has gone through update, so the two rows
        // are written in that order on the same connection.
        if (AuditScope.isTableAuditable(conn, "sr_dependcy_templ", 1))
        {
            // A new audit id is taken from sq_audit_id only when auditing is on, so nothing is
            // drawn from that sequence for tables that are not audited.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
    
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql()
                {
                    return "INSERT INTO sr_dependcy_templ_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sr_dependcy_templ_id, sr_dependency_type_id, source_template_id, target_template_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Keeps a caller-supplied id when it is zero or more, otherwise draws the next value from
     * sq_sr_dependcy_templ_id. For example, an id of 12 is inserted as 12, while -1 is replaced by
     * the next sequence value. An id of 0 counts as supplied.
     */
    public int insert(Connection conn, SoftwareResourceDependencyTemplate value) throws SQLException
    {
        final int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_sr_dependcy_templ_id");
        // The chosen id is written back into value before the insert, so the caller's object, the
        // stored row and the audit row all carry the same id.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Overwrites type, source and target for the row whose id matches value.getId(). When auditing
     * is on, it then records an UPDATE audit row with the values from value.
     */
    public static void updateEntity(Connection conn, final SoftwareResourceDependencyTemplate value) throws SQLException
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql()
            {
                return "UPDATE sr_dependcy_templ SET sr_dependency_type_id = ?, source_template_id = ?, target_template_id = ? WHERE sr_dependcy_templ_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                // The same binder as insertEntity works here because the UPDATE also expects the
                // id as its fourth and last placeholder.
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        
        if (AuditScope.isTableAuditable(conn, "sr_dependcy_templ", 1))
        {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
    
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql()
                {
                    return "INSERT INTO sr_dependcy_templ_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sr_dependcy_templ_id, sr_dependency_type_id, source_template_id, target_template_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * When auditing is on, the row is read before it is deleted, so the audit row can hold the
     * values being removed. After the DELETE the row can no longer be read, so this order is
     * required.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException
    {
        if (AuditScope.isTableAuditable(conn, "sr_dependcy_templ", 1))
        {
            final SoftwareResourceDependencyTemplate value = (SoftwareResourceDependencyTemplate) 
                                new SqlSelectStatementTemplate(conn) 
                                {
                                    protected SqlStatement getSql()
                                    {
                                        return new SqlStatement(
                                        "a1.sr_dependcy_templ_id, a1.sr_dependency_type_id, a1.source_template_id, a1.target_template_id",
                                        "sr_dependcy_templ a1",
                                        "a1.sr_dependcy_templ_id = ?", null);
                                    }
                                    protected void bindParams(PreparedStatement stmt) throws SQLException
                                    {
                                        stmt.setInt(1, id);
                                    }
                                    protected Object getValueObject(ResultSet rset) throws SQLException
                                        {return newSoftwareResourceDependencyTemplate(rset);}
                                }.selectOne(false);
            // If no row has this id, no audit row is written, but the DELETE below still runs.
            if (value != null)
            {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
    
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql()
                    {
                        return "INSERT INTO sr_dependcy_templ_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sr_dependcy_templ_id, sr_dependency_type_id, source_template_id, target_template_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException
                    {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        
        // This DELETE runs whether or not the table is auditable or the row was found.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql()
            {
                return "DELETE FROM sr_dependcy_templ WHERE sr_dependcy_templ_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, id);
            }
        }.update();
    }

    /**
     * Instance entry point required by the DAO interface; it simply delegates to the static
     * deleteEntity.
     */
    public void delete(Connection conn, int id) throws SQLException
    {
        deleteEntity(conn, id);
    }

}
