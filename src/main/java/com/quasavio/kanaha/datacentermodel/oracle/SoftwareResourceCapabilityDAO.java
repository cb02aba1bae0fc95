/*
 * Manages rows of sftw_res_capab_assoc, which links a software resource id to a capability id, and
 * implements the dao-package interface of the same simple name. Reads run through anonymous
 * SqlSelectStatementTemplate instances mapped by newSoftwareResourceCapability, and writes run
 * through SqlUpdateStatementTemplate. When AuditScope.isTableAuditable reports the table as
 * auditable, insertEntity and deleteEntity also add a row to the audit table that
 * SoftwareResourceCapabilityAuditDAO reads, stamped with the current time, AuditManager's user
 * name and an INSERT or DELETE operation type. The two columns together make up the whole row, so
 * changes happen only by insert and delete.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceCapability;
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

public class SoftwareResourceCapabilityDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceCapabilityDAO {

  /**
   * Public and static so any code that selects software_resource_id then capability_id can map the
   * row. Column 1 must be the resource id and column 2 the capability id.
   */
  public static SoftwareResourceCapability newSoftwareResourceCapability(ResultSet rset) throws SQLException {
    SoftwareResourceCapability newObject = new SoftwareResourceCapability();
    newObject.setSoftwareResourceId(rset.getInt(1));
    newObject.setCapabilityId(rset.getInt(2));
    return newObject;
  }
  
  /**
   * Looks up the association by both key columns. selectOne yields a single object, which is cast
   * here from Object.
   */
  private SoftwareResourceCapability findByPrimaryKey(Connection conn, boolean forUpdate, final int softwareResourceId, final int capabilityId) throws SQLException {
    return (SoftwareResourceCapability)new SqlSelectStatementTemplate(conn) {
      
      protected SqlStatement getSql() {
        return new SqlStatement("a1.software_resource_id, a1.capability_id",
            "sftw_res_capab_assoc a1",
            "(a1.software_resource_id = ? AND a1.capability_id = ?)",
            null);
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, softwareResourceId);
        stmt.setInt(2, capabilityId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSoftwareResourceCapability(rset);
      }
    }.selectOne(forUpdate);
  }
  
  public SoftwareResourceCapability findByPrimaryKey(Connection conn, final int softwareResourceId, final int capabilityId) throws SQLException {
    return findByPrimaryKey(conn, false, softwareResourceId, capabilityId);
  }
  
  /**
   * Returns every association for the resource as separate objects, one per capability, and
   * requests no ordering.
   */
  private Collection findBySoftwareResourceId(Connection conn, boolean forUpdate, final int softwareResourceId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      
      protected SqlStatement getSql() {
        return new SqlStatement("a1.software_resource_id, a1.capability_id",
            "sftw_res_capab_assoc a1",
            "a1.software_resource_id = ?",
            null);
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, softwareResourceId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSoftwareResourceCapability(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findBySoftwareResourceId(Connection conn, final int softwareResourceId) throws SQLException {
    return findBySoftwareResourceId(conn, false, softwareResourceId);
  }
  
  /**
   * Filters on capability_id alone but reads the result through selectOne, so it returns a single
   * association object rather than a collection.
   */
  private SoftwareResourceCapability findByCapabilityId(Connection conn, boolean forUpdate, final int capabilityId) throws SQLException {
    return (SoftwareResourceCapability)new SqlSelectStatementTemplate(conn) {
      
      protected SqlStatement getSql() {
        return new SqlStatement("a1.software_resource_id, a1.capability_id",
            "sftw_res_capab_assoc a1",
            "a1.capability_id = ?",
            null);
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, capabilityId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSoftwareResourceCapability(rset);
      }
    }.selectOne(forUpdate);
  }
  
  public SoftwareResourceCapability findByCapabilityId(Connection conn, final int capabilityId) throws SQLException {
    return findByCapabilityId(conn, false, capabilityId);
  }
  
  /**
   * Returns every association in the table and requests no ordering.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      
      protected SqlStatement getSql() {
        return new SqlStatement("a1.software_resource_id, a1.capability_id",
            "sftw_res_capab_assoc a1",
            "",
            null);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newSoftwareResourceCapability(rset);
      }
    }.select(forUpdate);
  }
  
  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }
  
  /**
   * Binds the two key columns to placeholders 1 and 2 of the association INSERT and returns 2, the
   * count of parameters it set.
   */
  protected static int bindEntity(PreparedStatement stmt, final int softwareResourceId, final int capabilityId, final SoftwareResourceCapability value) throws SQLException {
    
    stmt.setInt(1, softwareResourceId);
    stmt.setInt(2, capabilityId);
    
    return 2;
    
  }
  
  /**
   * Fills the seven audit placeholders: the audit id, a timestamp from new Date() taken at bind
   * time, the AuditManager user, a fixed business-context text, the operation type, and then the
   * association's two ids taken from value. The order matches the column list of both audit
   * INSERTs here and the FIELDS order the audit DAO reads back.
   */
  protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SoftwareResourceCapability value) throws SQLException {
    stmt.setInt(1, auditOperationId);
    SqlStatementHelper.setDate(stmt, 2, (new Date()));
    stmt.setString(3, AuditManager.getAuditUserName());
    stmt.setString(4, "No business context");
    stmt.setInt(5, auditOperationTypeId);
    
    stmt.setInt(6, value.getSoftwareResourceId());
    stmt.setInt(7, value.getCapabilityId());
  }
  
  /**
   * Inserts the association, then, if the table is auditable, draws a new id from getNextId on
   * sq_audit_id and writes an INSERT-type audit row. Both statements run on conn.
   */
  public static void insertEntity(Connection conn, final SoftwareResourceCapability value) throws SQLException {
    
    // Execute insert statement
    new SqlUpdateStatementTemplate(conn) {
      
      protected String getSql() {
        return "INSERT INTO sftw_res_capab_assoc (software_resource_id, capability_id) VALUES (?, ?)";
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getSoftwareResourceId(), value.getCapabilityId(), value);
      }
    }.update();
    
    // The audit step comes after the main insert, so a failing insert throws before any audit id
    // is drawn or any audit row is written.
    if (AuditScope.isTableAuditable(conn, "sftw_res_capab_assoc", 1)) {
      // Determine the primary key
      // this way if we need to audit the key, it will be available
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      
      // Execute insert statement
      new SqlUpdateStatementTemplate(conn) {
        
        protected String getSql() {
          // The upper-case _AUD suffix is an unquoted identifier, so SQL resolves it to the same
          // table the audit DAO queries as sftw_res_capab_assoc_aud.
          return "INSERT INTO sftw_res_capab_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_resource_id, capability_id)" +
              " VALUES (?, ?, ?, ?, ?, ?, ?)";
        }
        
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      }.update();
    }
    
  }
  
  /**
   * Instance form required by the interface, delegating to the static insertEntity.
   */
  public void insert(Connection conn, SoftwareResourceCapability value) throws SQLException {
    insertEntity(conn, value);
  }
  
  public static void updateEntity(Connection conn, final SoftwareResourceCapability value) throws SQLException {
    // no operation needed, table has primary key only
  }
  
  // writes an audit row for the existing association, if auditable, then deletes it
  public static void deleteEntity(Connection conn, final int softwareResourceId, final int capabilityId) throws SQLException {
    
    // Auditing has to read the row before the DELETE below, because once it runs there is nothing
    // left to copy into the audit entry.
    if (AuditScope.isTableAuditable(conn, "sftw_res_capab_assoc", 1)) {
      SoftwareResourceCapability value = (SoftwareResourceCapability)new SqlSelectStatementTemplate(conn) {
        
        protected SqlStatement getSql() {
          return new SqlStatement("a1.software_resource_id, a1.capability_id",
              "sftw_res_capab_assoc a1",
              "(a1.software_resource_id = ? AND a1.capability_id = ?)",
              null);
        }
        
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setInt(1, softwareResourceId);
          stmt.setInt(2, capabilityId);
        }
        
        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newSoftwareResourceCapability(rset);
        }
      }.selectOne(false);
      // When selectOne gives null, the pair does not exist, so no audit row is written. The delete
      // below still runs and removes nothing.
      if (value != null) {
        // The audit id is drawn only once the row is known to exist, so deleting a missing pair
        // uses up no id.
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        // Execute insert statement
        new SqlUpdateStatementTemplate(conn) {
          
          protected String getSql() {
            return "INSERT INTO sftw_res_capab_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_resource_id, capability_id)" +
                " VALUES (?, ?, ?, ?, ?, ?, ?)";
          }
          
          protected void bindParams(PreparedStatement stmt) throws SQLException {
            // Binds from the row read back from the table, not from the method arguments.
            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
          }
        }.update();
      }
    }
    
    // Execute delete statement
    new SqlUpdateStatementTemplate(conn) {
      
      // Runs whether or not auditing is on, and always after any audit row for this call.
      protected String getSql() {
        return "DELETE FROM sftw_res_capab_assoc WHERE software_resource_id = ? AND capability_id = ?";
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, softwareResourceId);
        stmt.setInt(2, capabilityId);
      }
    }.update();
    
  }
  
  /**
   * Interface implementation that delegates to the static deleteEntity, where the audit handling
   * lives.
   */
  public void delete(Connection conn, int softwareResourceId, int capabilityId) throws SQLException {
    deleteEntity(conn, softwareResourceId, capabilityId);
    return;
  }
  
}
