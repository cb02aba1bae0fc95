/*
 * Maps rows of the requirement table to Requirement objects and writes them back. Each operation
 * builds an anonymous SqlSelectStatementTemplate or SqlUpdateStatementTemplate subclass that
 * supplies the SQL text, binds the captured parameters and, for selects, turns each row into a
 * Requirement through newRequirement. The finders differ only in their WHERE clause: some filter
 * the requirement table directly, others join through a link table from a software module,
 * software resource template, srt definition or software resource. Inserts and updates write the
 * row first and then, when AuditScope reports the table as auditable, add a copy to
 * requirement_AUD under a fresh audit id. Deletes capture and audit the row before removing it.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.Requirement;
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
 * This is a DAO class for <code>Requirement</code> java object.
 */
public class RequirementDAO implements com.quasavio.kanaha.datacentermodel.dao.RequirementDAO {

  /**
   * Reads the current row by column position, not by name, so every select list here must keep the
   * order requirement_id, name_id, requirement_type_id, enforcement, hosting, accept_non_existing.
   * Only requirement_id goes through rset.getInt, which returns 0 for SQL NULL under JDBC. Columns
   * 2, 3, 5 and 6 are read through SqlStatementHelper, and enforcement is read as a plain string.
   */
  public static Requirement newRequirement(ResultSet rset) throws SQLException {
    Requirement newObject = new Requirement();
    newObject.setRequirementId(rset.getInt(1));
    newObject.setNameId(SqlStatementHelper.getInteger(rset, 2));
    newObject.setRequirementTypeId(SqlStatementHelper.getInteger(rset, 3));
    newObject.setEnforcement(rset.getString(4));
    newObject.setHosting(SqlStatementHelper.getBoolean(rset, 5));
    newObject.setAcceptNonExisting(SqlStatementHelper.getBoolean(rset, 6));
    return(newObject);
  }

  /**
   * The forUpdate flag is passed unchanged to selectOne. The fourth SqlStatement argument is null
   * here, whereas findByNameId and findAll pass a1.requirement_id in that position.
   */
  private Requirement findByPrimaryKey(Connection conn, boolean forUpdate, final int requirementId) throws SQLException {
    SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return(new SqlStatement("a1.requirement_id, a1.name_id, a1.requirement_type_id, " +
                "a1.enforcement, a1.hosting, a1.accept_non_existing", 
                "requirement a1", "a1.requirement_id = ?", null));
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // requirementId is a final parameter captured by the anonymous class, so the value bound
        // here is the one given to the enclosing call.
        stmt.setInt(1, requirementId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return(newRequirement(rset));
      }
    };
    // selectOne yields a plain Object built by getValueObject, so the cast to Requirement relies
    // on getValueObject always returning newRequirement's result.
    return((Requirement)template.selectOne(forUpdate));
  }
  
  /**
   * Public lookup by id; it always reads with forUpdate false and returns whatever selectOne
   * yields for a single matching row.
   */
  public Requirement findByPrimaryKey(Connection conn, int requirementId) throws SQLException { 
    return(findByPrimaryKey(conn, false, requirementId));
  }
  
  /**
   * nameId is an Integer, so it is bound through SqlStatementHelper.setInteger rather than
   * stmt.setInt. If a null nameId is bound as SQL NULL, the test name_id = ? is never true in SQL,
   * so the result would be empty rather than the rows whose name_id is NULL.
   */
  private Collection findByNameId(Connection conn, boolean forUpdate, final Integer nameId) throws SQLException {
    SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return(new SqlStatement("a1.requirement_id, a1.name_id, a1.requirement_type_id, " +
                "a1.enforcement, a1.hosting, a1.accept_non_existing", 
                "requirement a1", "a1.name_id = ?", "a1.requirement_id"));
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setInteger(stmt, 1, nameId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return(newRequirement(rset));
      }
    };
    // select collects one Requirement per row returned by the query.
    return(template.select(forUpdate));
  }
  
  /**
   * Delegates with forUpdate false, and the Integer argument is passed through unchanged.
   */
  public Collection findByNameId(Connection conn, Integer nameId) throws SQLException { 
    return(findByNameId(conn, false, nameId));
  }
  
  /**
   * Same shape as findByNameId, but it filters on requirement_type_id and passes null instead of
   * a1.requirement_id as the fourth SqlStatement argument.
   */
  private Collection findByRequirementTypeId(Connection conn, boolean forUpdate, final Integer requirementTypeId) throws SQLException {
    SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return(new SqlStatement("a1.requirement_id, a1.name_id, a1.requirement_type_id, " +
                "a1.enforcement, a1.hosting, a1.accept_non_existing", 
                "requirement a1", "a1.requirement_type_id = ?", null));
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setInteger(stmt, 1, requirementTypeId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return(newRequirement(rset));
      }
    };
    return(template.select(forUpdate));
  }
  
  /**
   * Read-only entry point that fixes forUpdate to false.
   */
  public Collection findByRequirementTypeId(Connection conn, Integer requirementTypeId) throws SQLException { 
    return(findByRequirementTypeId(conn, false, requirementTypeId));
  }
  
  /**
   * Has no WHERE condition, since the condition is an empty string, and no bindParams override,
   * because the statement has no placeholders to fill.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return(new SqlStatement("a1.requirement_id, a1.name_id, a1.requirement_type_id, " +
                "a1.enforcement, a1.hosting, a1.accept_non_existing", 
                "requirement a1", "", "a1.requirement_id"));
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return(newRequirement(rset));
      }
    };
    return(template.select(forUpdate));
  }
  
  /**
   * Returns every requirement row, read with forUpdate false.
   */
  public Collection findAll(Connection conn) throws SQLException { 
    return(findAll(conn, false));
  }
  
  /**
   * Joins software_module (a1) to the link table sftw_module_req_assoc (a2) on module_id =
   * softw_module_id, then to requirement (a3). The select list takes all six columns from a3 in
   * the order newRequirement expects. A requirement linked to the same module by two link rows
   * comes back twice, because the join yields one row per link.
   */
  private Collection findByAssociatedSoftwareModuleId(Connection conn, boolean forUpdate, final int softwareModuleId) throws SQLException {
    SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return(new SqlStatement("a3.requirement_id, a3.name_id, a3.requirement_type_id, " +
                "a3.enforcement, a3.hosting, a3.accept_non_existing", 
                "software_module a1, sftw_module_req_assoc a2, requirement a3", 
                "a1.module_id = ? AND a1.module_id = a2.softw_module_id AND " +
                "a2.requirement_id = a3.requirement_id", null));
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // softwareModuleId is a primitive int, so it is bound directly and cannot be null.
        stmt.setInt(1, softwareModuleId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return(newRequirement(rset));
      }
    };
    return(template.select(forUpdate));
  }
  
  /**
   * Read-only entry point for the module join.
   */
  public Collection findByAssociatedSoftwareModuleId(Connection conn, int softwareModuleId) throws SQLException { 
    return(findByAssociatedSoftwareModuleId(conn, false, softwareModuleId));
  }
  
  /**
   * Same three-table join as the module finder, but it goes through software_resource_template and
   * sftw_res_template_req_assoc. There the link column is named sftw_res_template_id.
   */
  private Collection findByAssociatedSoftwareResourceTemplateId(Connection conn, boolean forUpdate, final int softwareResourceTemplateId) throws SQLException {
    SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return(new SqlStatement("a3.requirement_id, a3.name_id, a3.requirement_type_id, " +
                "a3.enforcement, a3.hosting, a3.accept_non_existing", 
                "software_resource_template a1, sftw_res_template_req_assoc a2, requirement a3", 
                "a1.software_resource_template_id = ? AND a1.software_resource_template_id = a2.sftw_res_template_id AND " +
                "a2.requirement_id = a3.requirement_id", null));
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, softwareResourceTemplateId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return(newRequirement(rset));
      }
    };
    return(template.select(forUpdate));
  }
  
  /**
   * Delegates with forUpdate false.
   */
  public Collection findByAssociatedSoftwareResourceTemplateId(Connection conn, int softwareResourceTemplateId) throws SQLException { 
    return(findByAssociatedSoftwareResourceTemplateId(conn, false, softwareResourceTemplateId));
  }
  
  /**
   * Joins srt_definition to requirement through srt_definition_req_assoc. Both the definition
   * table and the link table name their key srt_definition_id.
   */
  private Collection findByAssociatedSrtDefinitionId(Connection conn, boolean forUpdate, final int srtDefinition) throws SQLException {
    SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return(new SqlStatement("a3.requirement_id, a3.name_id, a3.requirement_type_id, " +
                "a3.enforcement, a3.hosting, a3.accept_non_existing", 
                "srt_definition a1, srt_definition_req_assoc a2, requirement a3", 
                "a1.srt_definition_id = ? AND a1.srt_definition_id = a2.srt_definition_id AND " +
                "a2.requirement_id = a3.requirement_id", null));
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, srtDefinition);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return(newRequirement(rset));
      }
    };
    return(template.select(forUpdate));
  }
  
  /**
   * Delegates with forUpdate false; the parameter name srtDefinition holds the srt_definition_id
   * value.
   */
  public Collection findByAssociatedSrtDefinitionId(Connection conn, int srtDefinition) throws SQLException { 
    return(findByAssociatedSrtDefinitionId(conn, false, srtDefinition));
  }
  
  /**
   * Joins software_resource to requirement through sftw_res_req_assoc on software_resource_id.
   */
  private Collection findByAssociatedSoftwareResourceId(Connection conn, boolean forUpdate, final int softwareResourceId) throws SQLException {
    SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return(new SqlStatement("a3.requirement_id, a3.name_id, a3.requirement_type_id, " +
                "a3.enforcement, a3.hosting, a3.accept_non_existing", 
                "software_resource a1, sftw_res_req_assoc a2, requirement a3", 
                "a1.software_resource_id = ? AND a1.software_resource_id = a2.software_resource_id AND " +
                "a2.requirement_id = a3.requirement_id", null));
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, softwareResourceId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return(newRequirement(rset));
      }
    };
    return(template.select(forUpdate));
  }
  
  /**
   * Delegates with forUpdate false.
   */
  public Collection findByAssociatedSoftwareResourceId(Connection conn, int softwareResourceId) throws SQLException { 
    return(findByAssociatedSoftwareResourceId(conn, false, softwareResourceId));
  }
  
  /**
   * Narrows the module join with a3.name_id = ?, which adds a second placeholder. The binding
   * order must follow the placeholder order in the WHERE text: module id first, name id second.
   */
  private Collection findByAssociatedSoftwareModuleIdAndRequirementNameId(Connection conn, boolean forUpdate, final int softwareModuleId, 
          final Integer requirementNameId) throws SQLException {
    SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return(new SqlStatement("a3.requirement_id, a3.name_id, a3.requirement_type_id, " +
                "a3.enforcement, a3.hosting, a3.accept_non_existing", 
                "software_module a1, sftw_module_req_assoc a2, requirement a3", 
                "a1.module_id = ? AND a1.module_id = a2.softw_module_id AND " +
                "a2.requirement_id = a3.requirement_id AND a3.name_id = ?", null));
      }
      
      // Position 1 is the module id and position 2 is the requirement name id. Swapping them would
      // compare each value against the wrong column without raising an error.
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, softwareModuleId);
        SqlStatementHelper.setInteger(stmt, 2, requirementNameId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return(newRequirement(rset));
      }
    };
    return(template.select(forUpdate));
  }
  
  /**
   * Delegates with forUpdate false; requirementNameId may be an Integer object and is handed on as
   * given.
   */
  public Collection findByAssociatedSoftwareModuleIdAndRequirementNameId(Connection conn, int softwareModuleId, 
          Integer requirementNameId) throws SQLException { 
    return(findByAssociatedSoftwareModuleIdAndRequirementNameId(conn, false, softwareModuleId, requirementNameId));
  }
  
  /**
   * The template join from findByAssociatedSoftwareResourceTemplateId plus the a3.name_id filter,
   * with the same two-parameter order.
   */
  private Collection findByAssociatedSoftwareResourceTemplateIdAndRequirementNameId(Connection conn, boolean forUpdate, 
          final int softwareResourceTemplateId, final Integer requirementNameId) throws SQLException {
    SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return(new SqlStatement("a3.requirement_id, a3.name_id, a3.requirement_type_id, " +
                "a3.enforcement, a3.hosting, a3.accept_non_existing", 
                "software_resource_template a1, sftw_res_template_req_assoc a2, requirement a3", 
                "a1.software_resource_template_id = ? AND a1.software_resource_template_id = a2.sftw_res_template_id AND " +
                "a2.requirement_id = a3.requirement_id AND a3.name_id = ?", null));
      }
      
      // The template id fills the first placeholder and the name id the second, matching their
      // order in the WHERE text.
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, softwareResourceTemplateId);
        SqlStatementHelper.setInteger(stmt, 2, requirementNameId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return(newRequirement(rset));
      }
    };
    return(template.select(forUpdate));
  }
  
  /**
   * Delegates with forUpdate false.
   */
  public Collection findByAssociatedSoftwareResourceTemplateIdAndRequirementNameId(Connection conn, int softwareResourceTemplateId, 
          Integer requirementNameId) throws SQLException { 
    return(findByAssociatedSoftwareResourceTemplateIdAndRequirementNameId(conn, false, 
            softwareResourceTemplateId, requirementNameId));
  }
  
  /**
   * The srt definition join plus the a3.name_id filter.
   */
  private Collection findByAssociatedSrtDefinitionIdAndRequirementNameId(Connection conn, boolean forUpdate, 
          final int srtDefinitionId, final Integer requirementNameId) throws SQLException {
    SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return(new SqlStatement("a3.requirement_id, a3.name_id, a3.requirement_type_id, " +
                "a3.enforcement, a3.hosting, a3.accept_non_existing", 
                "srt_definition a1, srt_definition_req_assoc a2, requirement a3", 
                "a1.srt_definition_id = ? AND a1.srt_definition_id = a2.srt_definition_id AND " +
                "a2.requirement_id = a3.requirement_id AND a3.name_id = ?", null));
      }
      
      // Binds in WHERE-clause order: definition id, then name id.
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, srtDefinitionId);
        SqlStatementHelper.setInteger(stmt, 2, requirementNameId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return(newRequirement(rset));
      }
    };
    return(template.select(forUpdate));
  }
  
  /**
   * Delegates with forUpdate false.
   */
  public Collection findByAssociatedSrtDefinitionIdAndRequirementNameId(Connection conn, int srtDefinitionId, 
          Integer requirementNameId) throws SQLException { 
    return(findByAssociatedSrtDefinitionIdAndRequirementNameId(conn, false, srtDefinitionId, 
            requirementNameId));
  }
  
  /**
   * The software resource join plus the a3.name_id filter.
   */
  private Collection findByAssociatedSoftwareResourceIdAndRequirementNameId(Connection conn, boolean forUpdate, final int softwareResourceId, 
          final Integer requirementNameId) throws SQLException {
    SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return(new SqlStatement("a3.requirement_id, a3.name_id, a3.requirement_type_id, " +
                "a3.enforcement, a3.hosting, a3.accept_non_existing", 
                "software_resource a1, sftw_res_req_assoc a2, requirement a3", 
                "a1.software_resource_id = ? AND a1.software_resource_id = a2.software_resource_id AND " +
                "a2.requirement_id = a3.requirement_id AND a3.name_id = ?", null));
      }
      
      // Binds in WHERE-clause order: resource id, then name id.
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, softwareResourceId);
        SqlStatementHelper.setInteger(stmt, 2, requirementNameId);
      }
      
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return(newRequirement(rset));
      }
    };
    return(template.select(forUpdate));
  }
  
  /**
   * Delegates with forUpdate false.
   */
  public Collection findByAssociatedSoftwareResourceIdAndRequirementNameId(Connection conn, int softwareResourceId, 
          Integer requirementNameId) throws SQLException { 
    return(findByAssociatedSoftwareResourceIdAndRequirementNameId(conn, false, softwareResourceId, 
            requirementNameId));
  }
  
  /**
   * Shared by the INSERT and the UPDATE statements. It binds the five data columns first and the
   * id last, because both statements place requirement_id last: as the sixth column in the INSERT
   * list and as the WHERE parameter after the five SET columns. Traced, it binds name_id to 1,
   * requirement_type_id to 2, enforcement to 3, hosting to 4, accept_non_existing to 5 and
   * requirementId to 6, and returns 6, the last position used. The id comes from the requirementId
   * argument, not from value.
   */
  protected static int bindEntity(PreparedStatement stmt, int requirementId, Requirement value) throws SQLException {
    int column = 0;
    SqlStatementHelper.setInteger(stmt, ++column, value.getNameId());
    SqlStatementHelper.setInteger(stmt, ++column, value.getRequirementTypeId());
    stmt.setString(++column, value.getEnforcement());
    SqlStatementHelper.setBoolean(stmt, ++column, value.isHosting());
    SqlStatementHelper.setBoolean(stmt, ++column, value.isAcceptNonExisting());
    stmt.setInt(++column, requirementId);
    return(column);
  }

  /**
   * Fills the eleven placeholders of the requirement_AUD INSERT in its column order. It binds the
   * audit id, the current time, the audit user name, a fixed business-context text and the
   * operation type, then the six requirement fields. Unlike bindEntity, it takes requirement_id
   * from value itself, so value must already carry its id.
   */
  protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, Requirement value) throws SQLException {
    int column = 0;
    stmt.setInt(++column, auditOperationId);
    // The timestamp is taken when the parameters are bound, not when the requirement row was
    // written.
    SqlStatementHelper.setDate(stmt, ++column, new Date());
    stmt.setString(++column, AuditManager.getAuditUserName());
    stmt.setString(++column, "No business context");
    stmt.setInt(++column, auditOperationTypeId);
    stmt.setInt(++column, value.getRequirementId());
    SqlStatementHelper.setInteger(stmt, ++column, value.getNameId());
    SqlStatementHelper.setInteger(stmt, ++column, value.getRequirementTypeId());
    stmt.setString(++column, value.getEnforcement());
    SqlStatementHelper.setBoolean(stmt, ++column, value.isHosting());
    SqlStatementHelper.setBoolean(stmt, ++column, value.isAcceptNonExisting());
  }

  /**
   * Writes value using its existing requirement id and assigns no id of its own; insert is the
   * path that allocates one.
   */
  public static void insertEntity(Connection conn, final Requirement value) throws SQLException {
    SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return("INSERT INTO requirement (name_id, requirement_type_id, enforcement, hosting, accept_non_existing, requirement_id) " +
                "VALUES (?, ?, ?, ?, ?, ?)");
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getRequirementId(), value);
      }
    };
    // The main row is written before the audit check. If this statement throws, the method exits
    // and no audit row is added.
    template.update();
    // Auditing is decided per call by AuditScope for the table name requirement, so the same code
    // may or may not add an audit row depending on that setting.
    if (AuditScope.isTableAuditable(conn, "requirement", 1)) {
      // Each audit row gets its own id from the sq_audit_id sequence, drawn only when auditing is
      // on.
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      SqlUpdateStatementTemplate template1 = new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return("INSERT INTO requirement_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, " +
               "requirement_id, name_id, requirement_type_id, enforcement, hosting, accept_non_existing) " +
               "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        }
        
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          // Records the values just inserted, marked with the INSERT operation type.
          bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      };
      template1.update();
    }
  }
  
  /**
   * Any id of zero or more already on value is kept. Only a negative id draws a new one from
   * sq_requirement_id. For example, -1 is replaced by the next sequence value, while 0 is stored
   * as id 0.
   */
  public int insert(Connection conn, Requirement value) throws SQLException {
    int requirementId;
    if (value.getRequirementId() >= 0) {
      requirementId = value.getRequirementId();
    } else {
      requirementId = DatabaseHelper.getNextId(conn, "sq_requirement_id");
    }
    // Writes the chosen id back onto the caller's object before inserting, because insertEntity
    // and bindEntityAudit read the id from value.
    value.setRequirementId(requirementId);
    insertEntity(conn, value);
    return(requirementId);
  }
  
  /**
   * Overwrites the five data columns of the row whose requirement_id equals value's id. The new
   * values are bound by the same bindEntity used for INSERT.
   */
  public static void updateEntity(Connection conn, final Requirement value) throws SQLException {
    SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return("UPDATE requirement SET name_id = ?, requirement_type_id = ?, enforcement = ?, hosting = ?, accept_non_existing = ? " +
                "WHERE requirement_id = ?");
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getRequirementId(), value);
      }
    };
    // The result of update is not examined here.
    template.update();
    // The audit copy is written after the update, so it holds the new values rather than the
    // replaced ones.
    if (AuditScope.isTableAuditable(conn, "requirement", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      SqlUpdateStatementTemplate template1 = new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return("INSERT INTO requirement_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, " +
               "requirement_id, name_id, requirement_type_id, enforcement, hosting, accept_non_existing) " +
               "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        }
        
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          // Uses the same eleven-column layout as the insert audit, tagged with the UPDATE
          // operation type.
          bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
        }
      };
      template1.update();
    }
  }
  
  /**
   * Delegates to the static updateEntity so other callers can reuse the same statements.
   */
  public void update(Connection conn, Requirement value) throws SQLException {
    updateEntity(conn, value);
  }
  
  /**
   * Takes only an id, so when auditing is on it first reads the row to obtain the values the audit
   * copy needs. Once the DELETE runs, those values can no longer be read.
   */
  public static void deleteEntity(Connection conn, final int requirementId) throws SQLException {
    if (AuditScope.isTableAuditable(conn, "requirement", 1)) {
      SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return(new SqlStatement("a1.requirement_id, a1.name_id, a1.requirement_type_id, " +
                  "a1.enforcement, a1.hosting, a1.accept_non_existing", 
                  "requirement a1", "a1.requirement_id = ?", null));
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setInt(1, requirementId);
        }
        
        protected Object getValueObject(ResultSet rset) throws SQLException {
          return(newRequirement(rset));
        }
      };
      // A null result means no row has this id. In that case no audit row is written, but the
      // DELETE below still runs.
      final Requirement value = (Requirement)template.selectOne(false);
      if (value != null) { 
        // The audit id is drawn only when there is a row to record.
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        SqlUpdateStatementTemplate template1 = new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return("INSERT INTO requirement_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, " +
                   "requirement_id, name_id, requirement_type_id, enforcement, hosting, accept_non_existing) " +
                   "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
          }
          
          protected void bindParams(PreparedStatement stmt) throws SQLException {
            // The captured value is the row as read just before deletion, tagged with the DELETE
            // operation type.
            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
          }
        };
        template1.update();
      }
    }
    // Runs whether or not auditing is on and whether or not the row was found. Deleting an id that
    // does not exist only affects zero rows.
    SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return("DELETE FROM requirement WHERE requirement_id = ?");
      }
      
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, requirementId);
      }
    };
    template.update();
  }
  
  /**
   * Delegates to the static deleteEntity, so the audit-then-delete order is the same for every
   * caller.
   */
  public void delete(Connection conn, int requirementId) throws SQLException {
    deleteEntity(conn, requirementId);
  }
}
