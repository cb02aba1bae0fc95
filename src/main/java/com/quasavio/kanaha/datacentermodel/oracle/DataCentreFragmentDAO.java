/*
 * Reads and writes rows of the data_center_fragment table over a JDBC Connection supplied by the
 * caller, turning each row into a DataCentreFragment. Each query is an anonymous
 * SqlSelectStatementTemplate that supplies the SQL, binds its parameters and maps rows through
 * newDataCentreFragment, so every query must select id, name, description and creation date in
 * that order. Writes use SqlUpdateStatementTemplate. When AuditScope reports the table as
 * auditable, each insert, update and delete also adds a row to data_center_fragment_AUD, with an
 * id taken from sq_audit_id and values bound by bindEntityAudit. The class never commits or closes
 * the connection itself.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DataCentreFragment;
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

public class DataCentreFragmentDAO implements com.quasavio.kanaha.datacentermodel.dao.DataCentreFragmentDAO {

    /**
     * Maps the current result row by column position (1 id, 2 name, 3 description, 4 timestamp),
     * not by name, so every select list in this class keeps that exact order, including the
     * a2-prefixed one in findByNTTId.
     */
    public static DataCentreFragment newDataCentreFragment(ResultSet rset) throws SQLException {
        DataCentreFragment newObject = new DataCentreFragment();
        newObject.setDcfId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setDescription(rset.getString(3));
        newObject.setCreationDate(rset.getTimestamp(4));
        
        return newObject;
    }
    
    /**
     * Looks up one fragment by its id and passes forUpdate straight to selectOne. The result is
     * cast to DataCentreFragment because the template works with Object values.
     */
    private DataCentreFragment findByPrimaryKey(Connection conn, boolean forUpdate, final int dcfId) throws SQLException {
        return ((DataCentreFragment)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.dcf_id, a1.name, a1.description, a1.create_date",
                                        "data_center_fragment a1",
                                        "a1.dcf_id = ?",
                                        null);
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcfId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DataCentreFragmentDAO.newDataCentreFragment(rset);
            }        
        }.selectOne(forUpdate));
    }
    
    /**
     * Public lookups always pass forUpdate as false. The private overloads are the only place that
     * takes the flag.
     */
    public DataCentreFragment findByPrimaryKey(Connection conn, int dcfId) throws SQLException {
        return findByPrimaryKey(conn, false, dcfId);
    }
    
    /**
     * Same select list and row mapping as the id lookup, but filters on the name column, bound as
     * a String.
     */
    private DataCentreFragment findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return ((DataCentreFragment)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.dcf_id, a1.name, a1.description, a1.create_date",
                                        "data_center_fragment a1",
                                        "a1.name = ?",
                                        null);
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DataCentreFragmentDAO.newDataCentreFragment(rset);
            }        
        }.selectOne(forUpdate));
    }
    
    public DataCentreFragment findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }
        
    /**
     * Runs the same SQL and binding as findByPrimaryKey, so both lookups return the same row for a
     * given id.
     */
    private DataCentreFragment findByDCFId(Connection conn, boolean forUpdate, final int dcfId) throws SQLException {
        return ((DataCentreFragment)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.dcf_id, a1.name, a1.description, a1.create_date",
                                        "data_center_fragment a1",
                                        "a1.dcf_id = ?",
                                        null);
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcfId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DataCentreFragmentDAO.newDataCentreFragment(rset);
            }        
        }.selectOne(forUpdate));
    }
    
    public DataCentreFragment findByDCFId(Connection conn, int dcfId) throws SQLException {
    	return findByDCFId(conn, false, dcfId);
    }    
  
    /**
     * Joins the NETW_TOPOLOGY_TEMPLATE_DCF link table to data_center_fragment on dcf_id and
     * returns every fragment linked to the given ntt_id. A fragment linked twice to the same
     * ntt_id would appear twice in the collection.
     */
    private Collection findByNTTId(Connection conn, boolean forUpdate, final int nttId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a2.dcf_id, a2.name, a2.description, a2.create_date",
                                        "NETW_TOPOLOGY_TEMPLATE_DCF a1, data_center_fragment a2",
                                        "a1.ntt_id = ? AND a1.dcf_id = a2.dcf_id",
                                        null);
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, nttId);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DataCentreFragmentDAO.newDataCentreFragment(rset);
            }        
        }.select(forUpdate);
    }
    
    public Collection findByNTTId(Connection conn, int nttId) throws SQLException {
        return findByNTTId(conn, false, nttId);
    }
    
    /**
     * Passes an empty where clause so no row is filtered out. This is the only query that gives
     * a1.dcf_id as the fourth SqlStatement argument, where the others pass null. It also overrides
     * no bindParams, since there is nothing to bind.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.dcf_id, a1.name, a1.description, a1.create_date",
                                        "data_center_fragment a1",
                                        "",
                                        "a1.dcf_id");
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DataCentreFragmentDAO.newDataCentreFragment(rset);
            }        
        }.select(forUpdate);
    }
    
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /** 
     * @see com.quasavio.kanaha.datacentermodel.dao.DataCentreFragmentDAO#findAllServerGroups(java.sql.Connection)
     */
    private Collection findAllServerGroups(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // A fragment matches in two cases. Either it has at least one associated
                // dcm_object with type_id 3 and no associated object of any other type, or it has
                // no rows in dcf_dcm_assoc at all. A fragment linked to objects of type 3 and of
                // type 5 is therefore excluded.
                return new SqlStatement("dcf.dcf_id, dcf.name, dcf.description, dcf.create_date",
                                        "data_center_fragment dcf",
                                        "(dcf_id in " +
                                        "(select distinct dcf_id from dcf_dcm_assoc dda, dcm_object dco where dco.id = dda.dcm_id  and dco.type_id = 3) " +
                                        "and dcf_id not in " +
                                        "(select distinct dcf_id from dcf_dcm_assoc dda, dcm_object dco where dco.id = dda.dcm_id  and dco.type_id != 3)" +
                                        ") or (0 = (select count(*) from dcf_dcm_assoc dda where dda.dcf_id = dcf.dcf_id))",    
                                        null);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return DataCentreFragmentDAO.newDataCentreFragment(rset);
            }        
        }.select(forUpdate);
    }

    /** 
     * @see com.quasavio.kanaha.datacentermodel.dao.DataCentreFragmentDAO#findAllServerGroups(java.sql.Connection)
     */
    public Collection findAllServerGroups(Connection conn) throws SQLException {
        return findAllServerGroups(conn, false);
    }

    /**
     * Binds name, description and creation date to parameters 1 to 3 and the id to parameter 4,
     * then returns 4, the count bound. Both the INSERT column list and the UPDATE SET ... WHERE
     * clause put dcf_id last, so this one binder serves both statements.
     */
    protected static int bindEntity(PreparedStatement stmt, int dcfId, DataCentreFragment value) throws SQLException {
        stmt.setString(1, value.getName());
        stmt.setString(2, value.getDescription());
        SqlStatementHelper.setDate(stmt, 3, value.getCreationDate());
        stmt.setInt(4, dcfId);
        return 4;
    }
    
    /**
     * Fills the nine audit columns in the order of the _AUD INSERT. It uses the audit id, the
     * current time, the user from AuditManager, a fixed business-context text, the operation type,
     * and the fragment's id and fields as held in value at call time.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, DataCentreFragment value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getDcfId());
        stmt.setString(7, value.getName());
        stmt.setString(8, value.getDescription());
        SqlStatementHelper.setDate(stmt, 9, value.getCreationDate());
    }
    
    /**
     * Writes the row first and the audit row second, using value.getDcfId() as given. The caller
     * must already have set a valid id, which is what insert does.
     */
    public static void insertEntity(Connection conn, final DataCentreFragment value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO data_center_fragment (name, description, create_date, dcf_id) VALUES (?, ?, ?, ?)";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getDcfId(), value);
            }                       
        }.update();
        
        // The audit id is drawn from sq_audit_id only inside this branch, so non-audited writes
        // consume no sequence value.
        if (AuditScope.isTableAuditable(conn, "data_center_fragment", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO data_center_fragment_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, dcf_id, name, description, create_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }                       
            }.update();
        }
    }
    
    /**
     * Keeps a caller-supplied id when it is zero or more and otherwise takes the next
     * sq_dc_fragment value. For example, -1 becomes the sequence value, while 0 and 42 are used as
     * is. The id is stored back on value before insertEntity, because both the row and the audit
     * record read it from there.
     */
    public int insert(Connection conn, DataCentreFragment value) throws SQLException {
        final int dcfId = (value.getDcfId() >= 0) ? value.getDcfId() : DatabaseHelper.getNextId(conn, "sq_dc_fragment");
        value.setDcfId(dcfId);
        insertEntity(conn, value);
        return dcfId;
    }    
    
    /**
     * Overwrites name, description and create_date of the row whose dcf_id matches value. The
     * audit entry records the new values, not the previous ones.
     */
    public static void updateEntity(Connection conn, final DataCentreFragment value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE data_center_fragment SET name = ?, description = ?, create_date = ? WHERE dcf_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getDcfId(), value);
            }                       
        }.update();
        
        // Same audit check and audit-id allocation as insertEntity, differing only in the UPDATE
        // operation type.
        if (AuditScope.isTableAuditable(conn, "data_center_fragment", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO data_center_fragment_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, dcf_id, name, description, create_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }                       
            }.update();
        }
    }
    
    /**
     * Thin instance wrapper so callers of the DAO interface reach the static updateEntity.
     */
    public void update(Connection conn, DataCentreFragment value) throws SQLException {
        updateEntity(conn, value);
    }
    
    /**
     * Audits before deleting, because the row must still exist to be read. The audit entry records
     * the values the row held just before removal.
     */
    public static void deleteEntity(Connection conn, final int dcfId) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "data_center_fragment", 1)) {
            // Repeats the primary-key select inline, because the private finder is an instance
            // method and this method is static.
            final DataCentreFragment value = (DataCentreFragment) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.dcf_id, a1.name, a1.description, a1.create_date",
                                            "data_center_fragment a1",
                                            "a1.dcf_id = ?",
                                            null);
                }
                
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, dcfId);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return DataCentreFragmentDAO.newDataCentreFragment(rset);
                }        
            }.selectOne(false);
            // When no row exists for dcfId, no audit entry is written, but the DELETE below still
            // runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO data_center_fragment_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, dcf_id, name, description, create_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }                       
                }.update();
            }
        }
        
        // Runs whether or not the table is audited. Deleting an id that has no row executes
        // without effect in this method.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM data_center_fragment WHERE dcf_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcfId);
            }                       
        }.update();
    }
    
    /**
     * Thin instance wrapper so callers of the DAO interface reach the static deleteEntity.
     */
    public void delete(Connection conn, int dcfId) throws SQLException {
        deleteEntity(conn, dcfId);
    }
}
