/*
 * Persists OA parameter definitions in oa_parameter. When AuditScope reports that table as
 * auditable, each insert, update and delete also writes a matching snapshot row into
 * oa_parameter_AUD. The static entity methods do the work and the instance methods of the DAO
 * interface delegate to them; insert additionally assigns an id from sq_oa_param_id when the
 * value's id is negative. Reads map five columns by position through newOAParameter, and each
 * finder builds an anonymous SqlSelectStatementTemplate with its own SQL and bindings. The data
 * change and its audit row are separate statements on the same caller-supplied Connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.OAParameter;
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
 * OracleDAO
 */
public  class OAParameterDAO implements com.quasavio.kanaha.datacentermodel.dao.OAParameterDAO
{
    public OAParameterDAO()
    {
    }

    /**
     * Maps one row to an OAParameter by position: id, oa_type_id, name, description,
     * default_value_or_domain. Every select in this class lists those five columns in that order,
     * including the join in findByOaInstanceId, which reads them from alias a2, so all of them can
     * share this mapper. It is static so that the static deleteEntity can call it.
     */
    public static OAParameter newOAParameter(ResultSet rset) throws SQLException {
       OAParameter newObject = new OAParameter();
    
       newObject.setId(rset.getInt(1));
    
       newObject.setOaTypeId(rset.getInt(2));
    
       newObject.setName(rset.getString(3));
    
       newObject.setDescription(rset.getString(4));
    
       newObject.setDefaultValueOrDomain(rset.getString(5));
    
       return newObject;
    }

    /**
     * Fetches the parameter with the given primary key. The condition has one placeholder, bound
     * to id, and no ordering is requested.
     */
    private OAParameter findByPrimaryKey(Connection conn, boolean forUpdate, final int id ) throws SQLException {
        return (OAParameter)new SqlSelectStatementTemplate(conn) {
      
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a1.oa_type_id, a1.name, a1.description, a1.default_value_or_domain",
                                        "oa_parameter a1",
                                        "a1.id = ?",
                                        null);
            }
      
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newOAParameter(rset);
            }
        }.selectOne(forUpdate);
    }
  
    public OAParameter findByPrimaryKey(Connection conn, int id ) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Returns all parameters of one OA type, sorted by name.
     */
    private Collection findByOaTypeId(Connection conn, boolean forUpdate, final int oaTypeId ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
      
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a1.oa_type_id, a1.name, a1.description, a1.default_value_or_domain",
                                        "oa_parameter a1",
                                        "a1.oa_type_id = ?",
                                        "a1.name");
            }
      
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, oaTypeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newOAParameter(rset);
            }
        }.select(forUpdate);
    }
  
    public Collection findByOaTypeId(Connection conn, int oaTypeId ) throws SQLException {
        return findByOaTypeId(conn, false, oaTypeId);
    }

    /**
     * Looks up a parameter by the pair of type id and name, expecting a single result through
     * selectOne. Type id is bound at index 1 and name at index 2, matching their order in the
     * condition.
     */
    private OAParameter findByOaTypeIdAndParameterName(Connection conn, boolean forUpdate, final int oaTypeId, final String name ) throws SQLException {
        return (OAParameter)new SqlSelectStatementTemplate(conn) {
      
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a1.oa_type_id, a1.name, a1.description, a1.default_value_or_domain",
                                        "oa_parameter a1",
                                        "(a1.oa_type_id = ? AND a1.name = ?)",
                                        null);
            }
      
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, oaTypeId);
                stmt.setString(2, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newOAParameter(rset);
            }
        }.selectOne(forUpdate);
    }
  
    public OAParameter findByOaTypeIdAndParameterName(Connection conn, int oaTypeId, String name ) throws SQLException {
        return findByOaTypeIdAndParameterName(conn, false, oaTypeId, name);
    }

    /**
     * Returns every parameter ordered by oa_type_id. The query has no placeholder, so no
     * bindParams override is given.
     */
    private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
      
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a1.oa_type_id, a1.name, a1.description, a1.default_value_or_domain",
                                        "oa_parameter a1",
                                        "",
                                        "a1.oa_type_id");
            }
      
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newOAParameter(rset);
            }
        }.select(forUpdate);
    }
  
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Returns the parameters that have a value row for the given OA instance, found by joining
     * oa_parameter_value to oa_parameter on the parameter id and sorted by name. A parameter with
     * several value rows for the same instance is returned once per row, because the join does not
     * collapse duplicates.
     */
    private Collection findByOaInstanceId(Connection conn, boolean forUpdate, final int oaInstanceId ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
      
            protected SqlStatement getSql() {
                return new SqlStatement("a2.id, a2.oa_type_id, a2.name, a2.description, a2.default_value_or_domain",
                                        "oa_parameter_value a1, oa_parameter a2",
                                        "a1.oa_instance_id = ? AND a1.oa_parameter_id = a2.id",
                                        "a2.name");
            }
      
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, oaInstanceId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newOAParameter(rset);
            }
        }.select(forUpdate);
    }
  
    public Collection findByOaInstanceId(Connection conn, int oaInstanceId ) throws SQLException {
        return findByOaInstanceId(conn, false, oaInstanceId);
    }

    /**
     * Binds the entity columns so that one method serves both statements: the INSERT lists id
     * last, and the UPDATE puts id in its WHERE clause, also at position five. Returns the number
     * of placeholders bound: index starts at 1, is incremented five times to 6, and 6 - 1 gives 5.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, final OAParameter value) throws SQLException {
        int index = 1;

        stmt.setInt(index++, value.getOaTypeId());

        stmt.setString(index++, value.getName());

        stmt.setString(index++, value.getDescription());

        stmt.setString(index++, value.getDefaultValueOrDomain());


        // Binds the id argument rather than value.getId(). Both callers pass value.getId(), so the
        // two are the same here.
        stmt.setInt(index++, id);

        return index - 1;
    }

    /**
     * Binds one snapshot row for oa_parameter_AUD. The first five values are the audit id, the
     * current time, the user name from AuditManager, a fixed business-context text and the
     * operation type. These are followed by the five entity columns, in the same order as the
     * audit table's column list.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, final OAParameter value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        // The timestamp is taken when the parameters are bound, not supplied by the caller.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);

        stmt.setInt(6, value.getId());

        stmt.setInt(7, value.getOaTypeId());

        stmt.setString(8, value.getName());

        stmt.setString(9, value.getDescription());

        stmt.setString(10, value.getDefaultValueOrDomain());

    }

    /**
     * Inserts the row with whatever id the value carries, then writes an INSERT-type snapshot with
     * a fresh sq_audit_id when auditing is on for this table. The data insert runs first, so if it
     * throws, no audit row is written.
     */
    public static void insertEntity(Connection conn, final OAParameter value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
        
            protected String getSql() {
                return "INSERT INTO oa_parameter (oa_type_id, name, description, default_value_or_domain, id) VALUES (?, ?, ?, ?, ?)";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
            
        }.update();
        
        if (AuditScope.isTableAuditable(conn,"oa_parameter",1)) {
            // The audit id is drawn before the template is built because the anonymous class can
            // only capture a final local.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
          
            new SqlUpdateStatementTemplate(conn) {
        
              protected String getSql() {
                  return "INSERT INTO oa_parameter_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, oa_type_id, name, description, default_value_or_domain) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
              }
            
              protected void bindParams(PreparedStatement stmt) throws SQLException {
                  bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
              }
            
            }.update();
        }
    }

    /**
     * An id of zero or greater is kept; a negative one, for example -1, is replaced by the next
     * sq_oa_param_id value. The id is written back into the caller's object before insertEntity
     * runs, because both the data insert and its audit snapshot read the id from the value.
     */
    public int insert(Connection conn, final OAParameter value) throws SQLException {
      int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_oa_param_id"); 
      
      value.setId(id);
      
      insertEntity(conn, value);
      
      return id;
    }

    /**
     * Overwrites all four data columns of the row with the value's id, then writes an UPDATE-type
     * snapshot of the new values when auditing is on. The result of update() is not examined, so
     * the snapshot is written even if no row had that id.
     */
    public static void updateEntity(Connection conn, final OAParameter value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
        
            protected String getSql() {
                return "UPDATE oa_parameter SET oa_type_id = ?, name = ?, description = ?, default_value_or_domain = ? WHERE id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
            
        }.update();
        
        if (AuditScope.isTableAuditable(conn,"oa_parameter",1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
          
            new SqlUpdateStatementTemplate(conn) {
        
              protected String getSql() {
                  return "INSERT INTO oa_parameter_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, oa_type_id, name, description, default_value_or_domain) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
              }
            
              protected void bindParams(PreparedStatement stmt) throws SQLException {
                  bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
              }
            
            }.update();
        }
    }

    public void update(Connection conn, final OAParameter value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * When auditing is on, the current row is read first so that the DELETE-type snapshot records
     * the values being removed. If no row has the id, no audit row is written, but the DELETE
     * still runs. Without auditing, the read is skipped and only the DELETE runs.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {

        if (AuditScope.isTableAuditable(conn,"oa_parameter",1)) {
          final OAParameter value = (OAParameter)
          new SqlSelectStatementTemplate(conn) {
          
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a1.oa_type_id, a1.name, a1.description, a1.default_value_or_domain",
                                        "oa_parameter a1",
                                        "a1.id = ?",
                                        null);
            }
          
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
      
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newOAParameter(rset);
            }
          }.selectOne(false);
          
          // The lookup can yield null for an absent id, and bindEntityAudit would dereference that
          // value, so the snapshot is written only when a row was found.
          if(value != null) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
          
            new SqlUpdateStatementTemplate(conn) {
        
              protected String getSql() {
                  return "INSERT INTO oa_parameter_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, oa_type_id, name, description, default_value_or_domain) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
              }
            
              protected void bindParams(PreparedStatement stmt) throws SQLException {
                  bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
              }
            
            }.update();
          }
        }
        // The delete runs after the snapshot because the row could no longer be read once it is
        // gone.
        new SqlUpdateStatementTemplate(conn) {
        
            protected String getSql() {
                return "DELETE FROM oa_parameter WHERE id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
            
        }.update();
    }

    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }

}
