/*
 * Maintains the mon_config_type_association table, whose rows pair a res_type_dcm_object_id with a
 * mon_config_id. On each insert and delete it also writes a matching row to the audit table when
 * AuditScope reports the table as auditable. Finders run anonymous SqlSelectStatementTemplate
 * subclasses that select the two columns in a fixed order and map each row through
 * newMonConfigTypeAssociation. Instance methods forward to static ...Entity methods, so the same
 * logic can be reached without an instance. On insert the audit row is written after the table
 * row, and on delete before it, because the row is read back to fill the audit record.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.MonConfigTypeAssociation;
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
 *  Data Access Object (DAO) for the MonConfigTypeAssociation entity.
 */

public class MonConfigTypeAssociationDAO
    implements com.quasavio.kanaha.datacentermodel.dao.MonConfigTypeAssociationDAO
{
    /**
     * Maps a row by position: column 1 goes to setResTypeDcmObjectId and column 2 to
     * setMonitorConfigId, matching the select list that every query in this class uses. It is
     * static so that the static deleteEntity can reuse it.
     */
    public static MonConfigTypeAssociation newMonConfigTypeAssociation(ResultSet rset)
        throws SQLException
    {
        MonConfigTypeAssociation newObject = new MonConfigTypeAssociation();
        newObject.setResTypeDcmObjectId(rset.getInt(1));
        newObject.setMonitorConfigId(rset.getInt(2));

        return newObject;
    }

    /**
     * Finds the row for one pair. The arguments come in the order monitorConfigId, then
     * resTypeDcmObjectId, which is the reverse of findByPrimaryKey and deleteEntity, although both
     * finders select the same row. Binding index 1 to monitorConfigId follows this where clause's
     * order.
     */
    public MonConfigTypeAssociation findByConfigTypeId(Connection conn, boolean forUpdate, final int monitorConfigId, final int resTypeDcmObjectId)
        throws SQLException
    {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                            "a1.res_type_dcm_object_id, a1.mon_config_id",
                            "mon_config_type_association a1", "(a1.mon_config_id = ? AND a1.res_type_dcm_object_id = ?)", null);
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        stmt.setInt(1, monitorConfigId);
                        stmt.setInt(2, resTypeDcmObjectId);
                    }
                    protected Object getValueObject(ResultSet rset)
                        throws SQLException
                    {
                        return newMonConfigTypeAssociation(rset);
                    }
                };
        return (MonConfigTypeAssociation)sst.selectOne(forUpdate);
    }

    public MonConfigTypeAssociation findByConfigTypeId(Connection conn, final int monitorConfigId, final int resTypeDcmObjectId)
        throws SQLException
    {
        // The public form always passes false for forUpdate.
        return findByConfigTypeId(conn, false, monitorConfigId, resTypeDcmObjectId);
    }

    /**
     * Returns every pair linked to one mon_config_id as MonConfigTypeAssociation objects. The
     * order argument is null, so no ordering is requested.
     */
    private Collection findByMonitorConfigId(Connection conn, boolean forUpdate, final int monitorConfigId)
        throws SQLException
    {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                            "a1.res_type_dcm_object_id, a1.mon_config_id",
                            "mon_config_type_association a1", "a1.mon_config_id = ?", null);
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        stmt.setInt(1, monitorConfigId);
                    }
                    protected Object getValueObject(ResultSet rset)
                        throws SQLException
                    {
                        return newMonConfigTypeAssociation(rset);
                    }
                };
        return sst.select(forUpdate);
    }

    public Collection findByMonitorConfigId(Connection conn, final int monitorConfigId)
        throws SQLException
    {
        return findByMonitorConfigId(conn, false, monitorConfigId);
    }

    /**
     * Reverse lookup that returns every pair for one res_type_dcm_object_id, in no requested
     * order.
     */
    private Collection findByResTypeDcmObjectId(Connection conn, boolean forUpdate, final int resTypeDcmObjectId)
        throws SQLException
    {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                            "a1.res_type_dcm_object_id, a1.mon_config_id",
                            "mon_config_type_association a1", "a1.res_type_dcm_object_id = ?", null);
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        stmt.setInt(1, resTypeDcmObjectId);
                    }
                    protected Object getValueObject(ResultSet rset)
                        throws SQLException
                    {
                        return newMonConfigTypeAssociation(rset);
                    }
                };
        return sst.select(forUpdate);
    }

    public Collection findByResTypeDcmObjectId(Connection conn, final int resTypeDcmObjectId)
        throws SQLException
    {
        return findByResTypeDcmObjectId(conn, false, resTypeDcmObjectId);
    }

    /**
     * Reads the whole link table unfiltered. There is no bindParams override because the statement
     * has no placeholders.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
        throws SQLException
    {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                            "a1.res_type_dcm_object_id, a1.mon_config_id",
                            "mon_config_type_association a1", "", null);
                    }
                    protected Object getValueObject(ResultSet rset)
                        throws SQLException
                    {
                        return newMonConfigTypeAssociation(rset);
                    }
                };
        return sst.select(forUpdate);
    }

    public Collection findAll(Connection conn)
        throws SQLException
    {
        return findAll(conn, false);
    }

    /**
     * Selects the same row as findByConfigTypeId, but takes the keys in table order:
     * resTypeDcmObjectId binds to index 1 and monitorConfigId to index 2. Both arguments are int,
     * so swapping them by mistake still compiles and looks up a different pair.
     */
    private MonConfigTypeAssociation findByPrimaryKey(Connection conn, boolean forUpdate, final int resTypeDcmObjectId, final int monitorConfigId)
        throws SQLException
    {
        SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                            "a1.res_type_dcm_object_id, a1.mon_config_id",
                            "mon_config_type_association a1", "(a1.res_type_dcm_object_id = ? AND a1.mon_config_id = ?)", null);
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        stmt.setInt(1, resTypeDcmObjectId);
                        stmt.setInt(2, monitorConfigId);
                    }
                    protected Object getValueObject(ResultSet rset)
                        throws SQLException
                    {
                        return newMonConfigTypeAssociation(rset);
                    }
                };
        return (MonConfigTypeAssociation)sst.selectOne(forUpdate);
    }

    public MonConfigTypeAssociation findByPrimaryKey(Connection conn, int resTypeDcmObjectId, int monitorConfigId)
        throws SQLException
    {
        return findByPrimaryKey(conn, false, resTypeDcmObjectId, monitorConfigId);
    }

    //-----------------------------------------------------------------------
    // AUDIT SUPPORT.
    //-----------------------------------------------------------------------
    protected static int bindEntity(PreparedStatement stmt, final int resTypeDcmObjectId, final int monitorConfigId, final MonConfigTypeAssociation value) throws SQLException {
        // Binds the pair in the INSERT column order and returns the last index used, 2.
        int i = 0;
        stmt.setInt(++i, resTypeDcmObjectId);
        stmt.setInt(++i, monitorConfigId);
        return i;
    }
    
    /** (pre)binds the audit record. */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, final int auditOperationId, final MonConfigTypeAssociation value) throws SQLException {
        // Fills the seven audit columns in the order of the audit INSERT: id, time, user, context,
        // operation type, then the two keys. The time is taken when binding runs, and the business
        // context is always the same fixed text.
        int i = 0;
        stmt.setInt(++i, auditOperationId);
        SqlStatementHelper.setDate(stmt, ++i, new Date());
        // The user name is fetched from AuditManager at bind time, and whatever it returns at that
        // moment is stored.
        stmt.setString(++i, AuditManager.getAuditUserName());
        stmt.setString(++i, "No business context");
        stmt.setInt(++i, auditOperationTypeId);
        stmt.setInt(++i, value.getResTypeDcmObjectId());
        stmt.setInt(++i, value.getMonitorConfigId());
    }
    
    /**
     * Inserts the link row, then writes an INSERT audit row if the table is auditable. Because
     * auditing follows the insert, a failing insert throws before any audit id is drawn. Both
     * statements run on conn, so whether they commit together depends on the caller's transaction.
     */
    public static void insertEntity(Connection conn, final MonConfigTypeAssociation value)
        throws SQLException
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO mon_config_type_association (res_type_dcm_object_id, mon_config_id) VALUES (?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getResTypeDcmObjectId(), value.getMonitorConfigId(), value);
            }
        }.update();
        
        //AUDIT
        if (AuditScope.isTableAuditable(conn, "mon_config_type_association", 1)) {
            // The audit id comes from sq_audit_id, the same sequence that
            // MonConfigTypeAssociationAuditDAO.insert uses for negative ids.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO mon_config_type_associatio_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, res_type_dcm_object_id, mon_config_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public void insert(Connection conn, MonConfigTypeAssociation value)
        throws SQLException
    {
        insertEntity(conn, value);
    }

    public static void updateEntity(Connection conn, final MonConfigTypeAssociation value)
        throws SQLException
    {
    }
    
    public void update(Connection conn, MonConfigTypeAssociation value)
        throws SQLException
    {
        updateEntity(conn, value);
    }

    /**
     * Deletes one link row. When the table is auditable, it first reads the row back and writes a
     * DELETE audit record from it, because the row can no longer be read once the DELETE has run.
     * Moving the audit block below the delete would leave no row to audit.
     */
    public static void deleteEntity(Connection conn, final int resTypeDcmObjectId, final int monitorConfigId)
        throws SQLException
    {
        //AUDIT
        if (AuditScope.isTableAuditable(conn, "mon_config_type_association", 1)) {
            SqlSelectStatementTemplate sst = new SqlSelectStatementTemplate(conn) {
                        protected SqlStatement getSql() {
                            return new SqlStatement(
                                "a1.res_type_dcm_object_id, a1.mon_config_id",
                                "mon_config_type_association a1", "(a1.res_type_dcm_object_id = ? AND a1.mon_config_id = ?)", null);
                        }
                        protected void bindParams(PreparedStatement stmt) throws SQLException {
                            stmt.setInt(1, resTypeDcmObjectId);
                            stmt.setInt(2, monitorConfigId);
                        }
                        protected Object getValueObject(ResultSet rset)
                            throws SQLException
                        {
                            return newMonConfigTypeAssociation(rset);
                        }
                    };
            // The read-back passes false for forUpdate, even though the row is about to be
            // deleted.
            final MonConfigTypeAssociation value = (MonConfigTypeAssociation)sst.selectOne(false);
            // A pair with no stored row gets no audit record, and no audit id is drawn for it. The
            // DELETE below still runs and matches no row.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO mon_config_type_associatio_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, res_type_dcm_object_id, mon_config_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        
        // Runs whether or not auditing is on, and removes only rows that match both ids.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM mon_config_type_association WHERE res_type_dcm_object_id = ? AND mon_config_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, resTypeDcmObjectId);
                stmt.setInt(2, monitorConfigId);
            }
        }.update();
    }

    public void delete(Connection conn, int resTypeDcmObjectId, int monitorConfigId)
        throws SQLException
    {
        deleteEntity(conn, resTypeDcmObjectId, monitorConfigId);
    }
   
}
