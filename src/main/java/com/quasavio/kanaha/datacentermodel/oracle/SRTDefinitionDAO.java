/*
 * Maps rows of the srt_definition table to SRTDefinition objects and writes them back, always over
 * a Connection the caller supplies. Each finder builds an anonymous SqlSelectStatementTemplate
 * that supplies the select list, the table with alias a1 and a WHERE clause, binds the
 * placeholders, and turns each row into an object through newSRTDefinition. selectOne then yields
 * a single object and select yields a Collection. Inserts and updates go through
 * SqlUpdateStatementTemplate, with bindEntity filling the parameter layout the two statements
 * share. When AuditScope reports the table auditable, each insert, update and delete also adds a
 * row to srt_definition_AUD, filled by bindEntityAudit.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SRTDefinition;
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
 * Instance methods implement the DAO interface. Each overload without a forUpdate flag passes
 * false, so only the explicit overloads can ask the template for a locking read.
 */
public class SRTDefinitionDAO implements com.quasavio.kanaha.datacentermodel.dao.SRTDefinitionDAO {



  /**
   * Reads columns by position 1 to 9, so every select list in this class must keep the same column
   * order. Columns 5 and 6 are read through SqlStatementHelper.getInteger, and column 9 through
   * getBoolean, rather than with the plain getters. Every finder and deleteEntity build their
   * objects here.
   */
  public static SRTDefinition newSRTDefinition(final ResultSet rset) throws SQLException {
    SRTDefinition newObject = new SRTDefinition();
    newObject.setId(rset.getInt(1));
    newObject.setName(rset.getString(2));
    newObject.setDescription(rset.getString(3));
    newObject.setSoftwareResourceType(rset.getInt(4));
    newObject.setResourceDeviceModelId(SqlStatementHelper.getInteger(rset, 5));
    newObject.setParentSRTDefinitionId(SqlStatementHelper.getInteger(rset, 6));
    newObject.setMultiplicityType(rset.getInt(7));
    newObject.setSoftwareConfigurationType(rset.getInt(8));
    newObject.setSelected(SqlStatementHelper.getBoolean(rset, 9));
    return newObject;
  }

  /**
   * Returns the single row whose key equals id, or whatever selectOne yields when no row matches;
   * deleteEntity treats a null result as no row.
   */
  public SRTDefinition findByPrimaryKey(final Connection conn, boolean forUpdate, final int id) throws SQLException {
    return (SRTDefinition)new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        // The arguments are the select list, the FROM part, the WHERE text with placeholders and a
        // null fourth part. The select list order is what newSRTDefinition relies on.
        return new SqlStatement("a1.srt_definition_id, a1.name, a1.description, a1.software_resource_type_id, a1.resource_device_model_id, a1.parent_srt_definition_id, a1.multiplicity_type_id, a1.software_configuration_type_id, a1.is_selected", "srt_definition a1", "a1.srt_definition_id = ?", null);
      }
      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        // Binds the one placeholder in the WHERE clause; parameter indexes start at 1 in JDBC.
        stmt.setInt(1, id);
      }
      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newSRTDefinition(rset);
      }
    }
    .selectOne(forUpdate);
  }

  /**
   * Non-locking shortcut for the lookup by key.
   */
  public SRTDefinition findByPrimaryKey(final Connection conn, final int id) throws SQLException {
    return findByPrimaryKey(conn, false, id);
  }

  /**
   * Returns every definition with the given software resource type id as a Collection, which may
   * be empty.
   */
  public Collection findBySoftwareResourceTypeId(final Connection conn, boolean forUpdate, final int softwareResourceType) throws SQLException {
    return new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement("a1.srt_definition_id, a1.name, a1.description, a1.software_resource_type_id, a1.resource_device_model_id, a1.parent_srt_definition_id, a1.multiplicity_type_id, a1.software_configuration_type_id, a1.is_selected", "srt_definition a1", "a1.software_resource_type_id = ?", null);
      }
      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        stmt.setInt(1, softwareResourceType);
      }
      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newSRTDefinition(rset);
      }
    }
    .select(forUpdate);
  }

  /**
   * Non-locking shortcut that passes false for forUpdate.
   */
  public Collection findBySoftwareResourceTypeId(final Connection conn, final int softwareResourceType) throws SQLException {
    return findBySoftwareResourceTypeId(conn, false, softwareResourceType);
  }

  /**
   * Matches rows by resource device model with an equality test. If the helper binds a null
   * Integer as SQL NULL, no row matches, because a comparison with NULL is never true in SQL.
   */
  public Collection findByResourceDeviceModelId(final Connection conn, boolean forUpdate, final Integer resourceDeviceModelId) throws SQLException {
    return new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement("a1.srt_definition_id, a1.name, a1.description, a1.software_resource_type_id, a1.resource_device_model_id, a1.parent_srt_definition_id, a1.multiplicity_type_id, a1.software_configuration_type_id, a1.is_selected", "srt_definition a1", "a1.resource_device_model_id = ?", null);
      }
      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        // The helper is used because the value is an Integer that may be null, which stmt.setInt
        // cannot take.
        SqlStatementHelper.setInteger(stmt, 1, resourceDeviceModelId);
      }
      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newSRTDefinition(rset);
      }
    }
    .select(forUpdate);
  }

  /**
   * Non-locking shortcut for the model lookup.
   */
  public Collection findByResourceDeviceModelId(final Connection conn, final Integer resourceDeviceModelId) throws SQLException {
    return findByResourceDeviceModelId(conn, false, resourceDeviceModelId);
  }

  /**
   * Returns the children of one parent definition. Top-level rows have a NULL parent, so they are
   * reached through findWithNoParent or findByNameNoParent, which test IS NULL instead of
   * equality.
   */
  public Collection findByParentSRTDefinitionId(final Connection conn, boolean forUpdate, final Integer parentSRTDefinitionId) throws SQLException {
    return new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement("a1.srt_definition_id, a1.name, a1.description, a1.software_resource_type_id, a1.resource_device_model_id, a1.parent_srt_definition_id, a1.multiplicity_type_id, a1.software_configuration_type_id, a1.is_selected", "srt_definition a1", "a1.parent_srt_definition_id = ?", null);
      }
      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        SqlStatementHelper.setInteger(stmt, 1, parentSRTDefinitionId);
      }
      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newSRTDefinition(rset);
      }
    }
    .select(forUpdate);
  }

  /**
   * Non-locking shortcut for the child lookup.
   */
  public Collection findByParentSRTDefinitionId(final Connection conn, final Integer parentSRTDefinitionId) throws SQLException {
    return findByParentSRTDefinitionId(conn, false, parentSRTDefinitionId);
  }

  /**
   * Narrows the children of one parent to a single software resource type; both conditions must
   * hold.
   */
  public Collection findByParentSRTDefinitionAndType(final Connection conn, boolean forUpdate, final Integer parentSRTDefinitionId, final int softwareResourceType) throws SQLException {
    return new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement("a1.srt_definition_id, a1.name, a1.description, a1.software_resource_type_id, a1.resource_device_model_id, a1.parent_srt_definition_id, a1.multiplicity_type_id, a1.software_configuration_type_id, a1.is_selected", "srt_definition a1", "(a1.parent_srt_definition_id = ? AND a1.software_resource_type_id = ?)", null);
      }
      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        SqlStatementHelper.setInteger(stmt, 1, parentSRTDefinitionId);
        // The type is a primitive int, so plain setInt is enough at position 2.
        stmt.setInt(2, softwareResourceType);
      }
      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newSRTDefinition(rset);
      }
    }
    .select(forUpdate);
  }

  /**
   * Non-locking shortcut for the parent and type lookup.
   */
  public Collection findByParentSRTDefinitionAndType(final Connection conn, final Integer parentSRTDefinitionId, final int softwareResourceType) throws SQLException {
    return findByParentSRTDefinitionAndType(conn, false, parentSRTDefinitionId, softwareResourceType);
  }

  /**
   * Looks up a child by parent and name with selectOne, so the caller gets a single object instead
   * of a Collection.
   */
  public SRTDefinition findByParentSRTDefinitionAndName(final Connection conn, boolean forUpdate, final Integer parentSRTDefinitionId, final String name) throws SQLException {
    return (SRTDefinition)new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement("a1.srt_definition_id, a1.name, a1.description, a1.software_resource_type_id, a1.resource_device_model_id, a1.parent_srt_definition_id, a1.multiplicity_type_id, a1.software_configuration_type_id, a1.is_selected", "srt_definition a1", "(a1.parent_srt_definition_id = ? AND a1.name = ?)", null);
      }
      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        SqlStatementHelper.setInteger(stmt, 1, parentSRTDefinitionId);
        // The name is bound at position 2, matching its place after the parent test in the WHERE
        // text.
        stmt.setString(2, name);
      }
      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newSRTDefinition(rset);
      }
    }
    .selectOne(forUpdate);
  }

  /**
   * Non-locking shortcut for the parent and name lookup.
   */
  public SRTDefinition findByParentSRTDefinitionAndName(final Connection conn, final Integer parentSRTDefinitionId, final String name) throws SQLException {
    return findByParentSRTDefinitionAndName(conn, false, parentSRTDefinitionId, name);
  }

  /**
   * The top-level counterpart of findByParentSRTDefinitionAndName: the parent test is written as
   * IS NULL, so only one placeholder, the name, is bound.
   */
  public SRTDefinition findByNameNoParent(final Connection conn, boolean forUpdate, final String name) throws SQLException {
    return (SRTDefinition)new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement("a1.srt_definition_id, a1.name, a1.description, a1.software_resource_type_id, a1.resource_device_model_id, a1.parent_srt_definition_id, a1.multiplicity_type_id, a1.software_configuration_type_id, a1.is_selected", "srt_definition a1", "(a1.name = ? AND a1.parent_srt_definition_id IS NULL)", null);
      }
      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        stmt.setString(1, name);
      }
      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newSRTDefinition(rset);
      }
    }
    .selectOne(forUpdate);
  }

  /**
   * Non-locking shortcut for the top-level name lookup.
   */
  public SRTDefinition findByNameNoParent(final Connection conn, final String name) throws SQLException {
    return findByNameNoParent(conn, false, name);
  }

  /**
   * Matches the name under any parent, so several rows can come back and the result is a
   * Collection.
   */
  public Collection findByName(final Connection conn, boolean forUpdate, final String name) throws SQLException {
    return new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement("a1.srt_definition_id, a1.name, a1.description, a1.software_resource_type_id, a1.resource_device_model_id, a1.parent_srt_definition_id, a1.multiplicity_type_id, a1.software_configuration_type_id, a1.is_selected", "srt_definition a1", "a1.name = ?", null);
      }
      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        stmt.setString(1, name);
      }
      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newSRTDefinition(rset);
      }
    }
    .select(forUpdate);
  }

  /**
   * Non-locking shortcut for the name lookup.
   */
  public Collection findByName(final Connection conn, final String name) throws SQLException {
    return findByName(conn, false, name);
  }

  /**
   * Lists the top-level definitions. The template's bindParams is not overridden here, because the
   * WHERE clause has no placeholders.
   */
  public Collection findWithNoParent(final Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        return new SqlStatement("a1.srt_definition_id, a1.name, a1.description, a1.software_resource_type_id, a1.resource_device_model_id, a1.parent_srt_definition_id, a1.multiplicity_type_id, a1.software_configuration_type_id, a1.is_selected", "srt_definition a1", "a1.parent_srt_definition_id IS NULL", null);
      }
      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newSRTDefinition(rset);
      }
    }
    .select(forUpdate);
  }

  /**
   * Non-locking shortcut for the top-level listing.
   */
  public Collection findWithNoParent(final Connection conn) throws SQLException {
    return findWithNoParent(conn, false);
  }

  /**
   * Private, so the only public way to list all rows is the one-argument overload, which never
   * locks.
   */
  private Collection findAll(final Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        // The WHERE part is an empty string, so every row of the table is selected.
        return new SqlStatement("a1.srt_definition_id, a1.name, a1.description, a1.software_resource_type_id, a1.resource_device_model_id, a1.parent_srt_definition_id, a1.multiplicity_type_id, a1.software_configuration_type_id, a1.is_selected", "srt_definition a1", "", null);
      }
      protected Object getValueObject(ResultSet rset)
        throws SQLException
      {
        return newSRTDefinition(rset);
      }
    }
    .select(forUpdate);
  }

  public Collection findAll(final Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  /**
   * Shared by INSERT and UPDATE. Positions 1 to 8 hold the data columns and position 9 holds the
   * key, which is the last column of the INSERT list and the WHERE placeholder of the UPDATE.
   * Returns 9, the last index bound. Both SQL texts must keep this order or values land in the
   * wrong columns.
   */
  protected static int bindEntity(PreparedStatement stmt, int id, SRTDefinition value)
    throws SQLException
  {
    stmt.setString(1, value.getName());
    stmt.setString(2, value.getDescription());
    stmt.setInt(3, value.getSoftwareResourceType());
    SqlStatementHelper.setInteger(stmt, 4, value.getResourceDeviceModelId());
    SqlStatementHelper.setInteger(stmt, 5, value.getParentSRTDefinitionId());
    stmt.setInt(6, value.getMultiplicityType());
    stmt.setInt(7, value.getSoftwareConfigurationType());
    SqlStatementHelper.setBoolean(stmt, 8, value.isSelected());
    stmt.setInt(9, id);
    return 9;
  }
  
  /**
   * Fills all 14 placeholders of the audit INSERT. Positions 1 to 5 are audit data: the audit id,
   * the current time, the audit user, a fixed context text and the operation type. Positions 6 to
   * 14 copy the entity, with the key first, then the same fields in the same order as bindEntity.
   */
  protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SRTDefinition value)
    throws SQLException
  {
    stmt.setInt(1, auditOperationId);
    // The time is taken when the parameters are bound, not when the entity changed.
    SqlStatementHelper.setDate(stmt, 2, new Date());
    stmt.setString(3, AuditManager.getAuditUserName());
    // Every audit row written by this class carries this same fixed text as its business context.
    stmt.setString(4, "No business context");
    stmt.setInt(5, auditOperationTypeId);
    stmt.setInt(6, value.getId());
    stmt.setString(7, value.getName());
    stmt.setString(8, value.getDescription());
    stmt.setInt(9, value.getSoftwareResourceType());
    SqlStatementHelper.setInteger(stmt, 10, value.getResourceDeviceModelId());
    SqlStatementHelper.setInteger(stmt, 11, value.getParentSRTDefinitionId());
    stmt.setInt(12, value.getMultiplicityType());
    stmt.setInt(13, value.getSoftwareConfigurationType());
    SqlStatementHelper.setBoolean(stmt, 14, value.isSelected());
  }

  /**
   * Inserts with the id already on the value and does not choose one; insert is the entry point
   * that assigns ids. The audit row is written only after the main INSERT returns, so a failing
   * insert throws before anything reaches the audit table.
   */
  public static void insertEntity(final Connection conn, final SRTDefinition value) throws SQLException {
    new SqlUpdateStatementTemplate(conn)
    {
      protected String getSql()
      {
        return "INSERT INTO srt_definition (name, description, software_resource_type_id, resource_device_model_id, parent_srt_definition_id, multiplicity_type_id, software_configuration_type_id, is_selected, srt_definition_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
      }
      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        bindEntity(stmt, value.getId(), value);
      }
    }
    .update();
    // Checked on each call, so auditing can change between calls. The literal 1 is passed as the
    // helper expects.
    if (AuditScope.isTableAuditable(conn, "srt_definition", 1)) {
      // Audit ids come from their own sequence, sq_audit_id, separate from the object ids. A value
      // is drawn only when an audit row will actually be written.
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn)
        {
          protected String getSql()
          {
            return "INSERT INTO srt_definition_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, srt_definition_id, name, description, software_resource_type_id, resource_device_model_id, parent_srt_definition_id, multiplicity_type_id, software_configuration_type_id, is_selected) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }
          protected void bindParams(PreparedStatement stmt)
            throws SQLException
          {
            bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
          }
        }
      .update();
    }
  }

  /**
   * Returns the id the row was stored under.
   */
  public int insert(final Connection conn, final SRTDefinition value) throws SQLException {
    // A non-negative id is kept as given, including 0. A negative id draws the next value from
    // sq_object_id. For example, -1 becomes the next sequence value, while 42 stays 42.
    int id = (value.getId() >= 0)?value.getId():DatabaseHelper.getNextId(conn, "sq_object_id");
    // The chosen id is written back onto the caller's object before insertEntity runs, so the row,
    // the audit record and the caller all see the same id.
    value.setId(id);
    insertEntity(conn, value);
    return id;
  }

  /**
   * Overwrites all eight data columns of the row with the given key. The audit row records the
   * values as passed, with the UPDATE operation type.
   */
  public static void updateEntity(final Connection conn, final SRTDefinition value) throws SQLException {
    new SqlUpdateStatementTemplate(conn)
    {
      protected String getSql()
      {
        return "UPDATE srt_definition SET name = ?, description = ?, software_resource_type_id = ?, resource_device_model_id = ?, parent_srt_definition_id = ?, multiplicity_type_id = ?, software_configuration_type_id = ?, is_selected = ? WHERE srt_definition_id = ?";
      }
      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        bindEntity(stmt, value.getId(), value);
      }
    }
    .update();
    // Same audit check as on insert; it runs after the UPDATE statement has been executed.
    if (AuditScope.isTableAuditable(conn, "srt_definition", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn)
        {
          protected String getSql()
          {
            return "INSERT INTO srt_definition_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, srt_definition_id, name, description, software_resource_type_id, resource_device_model_id, parent_srt_definition_id, multiplicity_type_id, software_configuration_type_id, is_selected) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }
          protected void bindParams(PreparedStatement stmt)
            throws SQLException
          {
            bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
          }
        }
      .update();
    }
  }

  /**
   * Delegates to the static updateEntity.
   */
  public void update(final Connection conn, final SRTDefinition value) throws SQLException {
    updateEntity(conn, value);
  }

  /**
   * When auditing is on, the row is read before the DELETE, because afterwards there would be
   * nothing left to copy into the audit table. The audit row therefore holds the last stored
   * state.
   */
  public static void deleteEntity(final Connection conn, final int id) throws SQLException {
    if (AuditScope.isTableAuditable(conn, "srt_definition", 1)) {
      // Reads without a lock, using the same select list and key condition as findByPrimaryKey.
      final SRTDefinition value = (SRTDefinition)new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql()
        {
          return new SqlStatement("a1.srt_definition_id, a1.name, a1.description, a1.software_resource_type_id, a1.resource_device_model_id, a1.parent_srt_definition_id, a1.multiplicity_type_id, a1.software_configuration_type_id, a1.is_selected", "srt_definition a1", "a1.srt_definition_id = ?", null);
        }
        protected void bindParams(PreparedStatement stmt)
          throws SQLException
        {
          stmt.setInt(1, id);
        }
        protected Object getValueObject(ResultSet rset)
          throws SQLException
        {
          return newSRTDefinition(rset);
        }
      }
      .selectOne(false);
      // A null result means no row has this id. No audit row is written then, but the DELETE below
      // still runs.
      if (value != null) {
        // The audit id is drawn only once a row has been found.
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn)
        {
          protected String getSql()
          {
            return "INSERT INTO srt_definition_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, srt_definition_id, name, description, software_resource_type_id, resource_device_model_id, parent_srt_definition_id, multiplicity_type_id, software_configuration_type_id, is_selected) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }
          protected void bindParams(PreparedStatement stmt)
            throws SQLException
          {
            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
          }
        }
        .update();
      }
    }
    // Runs whether or not auditing is on, and after any audit INSERT.
    new SqlUpdateStatementTemplate(conn)
    {
      protected String getSql()
      {
        return "DELETE FROM srt_definition WHERE srt_definition_id = ?";
      }
      protected void bindParams(PreparedStatement stmt)
        throws SQLException
      {
        stmt.setInt(1, id);
      }
    }
    .update();
  }

  /**
   * Delegates to the static deleteEntity.
   */
  public void delete(final Connection conn, final int id) throws SQLException {
    deleteEntity(conn, id);
  }

}
