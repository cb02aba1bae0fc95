/*
 * Reads and writes device_model_category rows. When AuditScope reports the table as auditable, it
 * also records each insert, update and delete as a snapshot row in the audit table. Finders select
 * the same four columns and convert rows with newDeviceModelCategory, and the public finders call
 * private variants with forUpdate set to false. The writes are static methods on
 * SqlUpdateStatementTemplate that share bindEntity for the base row and bindEntityAudit for the
 * audit row, with insert, update and delete as thin instance entry points. Inserts and updates
 * write the base row before the audit row, while deletes read and audit the row before removing
 * it.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DeviceModelCategory;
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

public class DeviceModelCategoryDAO implements com.quasavio.kanaha.datacentermodel.dao.DeviceModelCategoryDAO {
  /**
   * Builds a category from the current row by position: 1 category_id, 2 name, 3 description, 4
   * parent_category_id, which is the order every select in this class lists them. It must be
   * static because the static deleteEntity calls it from its anonymous select.
   */
  public static DeviceModelCategory newDeviceModelCategory(ResultSet rset) throws SQLException {
    DeviceModelCategory newObject = new DeviceModelCategory();

    newObject.setId(rset.getInt(1));
    newObject.setName(rset.getString(2));
    newObject.setDescription(rset.getString(3));
    newObject.setParentCategoryId(SqlStatementHelper.getInteger(rset, 4));

    return newObject;
  }

  /**
   * Primary-key lookup that returns a single entity through selectOne, with no ordering.
   */
  private DeviceModelCategory findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
    return (DeviceModelCategory) new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement("a1.category_id, a1.name, a1.description, a1.parent_category_id", "device_model_category a1",
            "a1.category_id = ?", null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDeviceModelCategory(rset);
      }
    }.selectOne(forUpdate);
  }

  /**
   * Returns the rows from the <code>device_model_category</code> table that matches the specified primary key.
   */
  public DeviceModelCategory findByPrimaryKey(Connection conn, int id) throws SQLException {
    return findByPrimaryKey(conn, false, id);
  }

  /**
   * Looks up by name with = and returns one entity through selectOne rather than a collection.
   */
  private DeviceModelCategory findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
    return (DeviceModelCategory) new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement("a1.category_id, a1.name, a1.description, a1.parent_category_id", "device_model_category a1",
            "a1.name = ?", null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, name);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDeviceModelCategory(rset);
      }
    }.selectOne(forUpdate);
  }

  /**
   * Returns a row from the <code>device_model_category</code> table that matches the specified <code>name</code> value.
   */
  public DeviceModelCategory findByName(Connection conn, String name) throws SQLException {
    return findByName(conn, false, name);
  }

  /**
   * Returns the children of one category, ordered by name. The filter uses =, which never matches
   * a NULL parent_category_id, so findByNullParent is the way to fetch rows without a parent.
   */
  private Collection findByParentCategoryId(Connection conn, boolean forUpdate, final Integer parentCategoryId)
      throws SQLException {
    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement("a1.category_id, a1.name, a1.description, a1.parent_category_id", "device_model_category a1",
            "a1.parent_category_id = ?", "a1.name");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setInteger(stmt, 1, parentCategoryId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDeviceModelCategory(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Returns the rows from the <code>device_model_category</code> table that match the specified
   * <code>parentCategoryId</code> value.
   */
  public Collection findByParentCategoryId(Connection conn, Integer parentCategoryId) throws SQLException {
    return findByParentCategoryId(conn, false, parentCategoryId);
  }

  /**
   * Top-level categories are the rows with no parent, ordered by name. There is nothing to bind.
   */
  private Collection findByNullParent(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement("a1.category_id, a1.name, a1.description, a1.parent_category_id", "device_model_category a1",
            "a1.parent_category_id IS NULL", "a1.name");
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDeviceModelCategory(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Returns rows from the <code>device_model_category</code> table that are on most top level of hierarchy.
   */
  public Collection findByNullParent(Connection conn) throws SQLException {
    return findByNullParent(conn, false);
  }

  /**
   * Every category, ordered by name, with nothing to bind.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement("a1.category_id, a1.name, a1.description, a1.parent_category_id", "device_model_category a1",
            "", "a1.name");
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newDeviceModelCategory(rset);
      }
    }.select(forUpdate);
  }

  /**
   * Returns all rows from the <code>device_model_category</code> table, ordered by name.
   */
  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  /**
   * Binds name, description, parent id and key to positions 1 to 4, incrementing offset before
   * each use, and returns the last position used, 4. The key goes last because the INSERT column
   * list in insertEntity and the UPDATE in updateEntity both end with category_id, so one binder
   * serves both. Reordering the columns in either SQL string requires reordering this method.
   */
  protected static int bindEntity(PreparedStatement stmt, int id, DeviceModelCategory value) throws SQLException {
    int offset = 0;
    stmt.setString(offset += 1, value.getName());
    stmt.setString(offset += 1, value.getDescription());
    SqlStatementHelper.setInteger(stmt, offset += 1, value.getParentCategoryId());
    stmt.setInt(offset += 1, id);
    return offset;
  }

  /**
   * Fills the nine audit placeholders: the audit id, the current time at binding rather than any
   * time on value, the user from AuditManager, a fixed business-context text and the operation
   * type id. Then come the category's id, name, description and parent, so each audit row is a
   * snapshot of the values passed in.
   */
  protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId,
      DeviceModelCategory value) throws SQLException {
    stmt.setInt(1, auditOperationId);
    SqlStatementHelper.setDate(stmt, 2, new Date());
    stmt.setString(3, AuditManager.getAuditUserName());
    stmt.setString(4, "No business context");
    stmt.setInt(5, auditOperationTypeId);
    stmt.setInt(6, value.getId());
    stmt.setString(7, value.getName());
    stmt.setString(8, value.getDescription());
    SqlStatementHelper.setInteger(stmt, 9, value.getParentCategoryId());
  }

  /**
   * Writes the base row using the id already on value and assigns no id itself; insert does that
   * before calling it.
   */
  public static void insertEntity(Connection conn, final DeviceModelCategory value) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {

      protected String getSql() {
        return "INSERT INTO device_model_category (name, description, parent_category_id, category_id)" + " VALUES (?, ?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getId(), value);
      }
    }.update();

    // The audit step runs only after the base insert. If that insert throws, no audit id is drawn
    // and no audit row is written.
    if (AuditScope.isTableAuditable(conn, "device_model_category", 1)) {
      // Audit ids come from sq_audit_id, the same sequence the audit DAO's insert falls back to.
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {

        protected String getSql() {
          return "INSERT INTO device_model_category_AUD (audit_id, audit_time, audit_username, "
              + "audit_business_context, audit_operation_type_id, category_id, name,"
              + " description, parent_category_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      }.update();
    }
  }

  /**
   * Inserts the specified value to the database.
   */
  public int insert(Connection conn, DeviceModelCategory value) throws SQLException {
    // A non-negative id on value is kept, and a negative one draws the next value from
    // sq_dictionary_id. For example, getId() of -1 with the sequence returning 57 stores 57 on
    // value and inserts row 57. The id is written back into value before insertEntity because
    // bindEntity and bindEntityAudit both read it from there.
    int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_dictionary_id");
    value.setId(id);
    insertEntity(conn, value);
    return id;
  }

  /**
   * Overwrites name, description and parent for the row keyed by value.getId(), then, if
   * auditable, records an UPDATE entry carrying the new values.
   */
  public static void updateEntity(Connection conn, final DeviceModelCategory value) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {

      protected String getSql() {
        return "UPDATE device_model_category SET name = ?, description = ?, parent_category_id = ? "
            + "WHERE category_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getId(), value);
      }
    }.update();

    if (AuditScope.isTableAuditable(conn, "device_model_category", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {

        protected String getSql() {
          return "INSERT INTO device_model_category_AUD (audit_id, audit_time, audit_username, "
              + "audit_business_context, audit_operation_type_id, category_id, name,"
              + " description, parent_category_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
        }
      }.update();
    }
  }

  /**
   * Updates the row in the <code>device_model_category</code> table.
   */
  public void update(Connection conn, DeviceModelCategory value) throws SQLException {
    updateEntity(conn, value);
  }

  /**
   * The audit snapshot has to be read before the delete, because afterwards the row is gone. When
   * the table is not auditable, no lookup or audit row happens, but the delete below still runs.
   */
  public static void deleteEntity(Connection conn, final int id) throws SQLException {
    if (AuditScope.isTableAuditable(conn, "device_model_category", 1)) {
      final DeviceModelCategory value = (DeviceModelCategory) new SqlSelectStatementTemplate(conn) {

        protected SqlStatement getSql() {
          return new SqlStatement("a1.category_id, a1.name, a1.description, a1.parent_category_id", "device_model_category a1",
              "a1.category_id = ?", null);
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setInt(1, id);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newDeviceModelCategory(rset);
        }
      }.selectOne(false);

      // A null lookup result means there is nothing to snapshot, so no audit id is drawn and no
      // audit row is written.
      if (value != null) {
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {

          protected String getSql() {
            return "INSERT INTO device_model_category_AUD (audit_id, audit_time, audit_username, "
                + "audit_business_context, audit_operation_type_id, category_id, name,"
                + " description, parent_category_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }

          protected void bindParams(PreparedStatement stmt) throws SQLException {
            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
          }
        }.update();
      }
    }

    // The base delete runs in every case, after any audit insert.
    new SqlUpdateStatementTemplate(conn) {

      protected String getSql() {
        return "DELETE FROM device_model_category WHERE category_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }
    }.update();
  }

  /**
   * Deletes the row with the specified key.
   */
  public void delete(Connection conn, int id) throws SQLException {
    deleteEntity(conn, id);
  }
}
