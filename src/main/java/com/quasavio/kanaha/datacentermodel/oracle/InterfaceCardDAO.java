package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.InterfaceCard;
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

public class InterfaceCardDAO implements com.quasavio.kanaha.datacentermodel.dao.InterfaceCardDAO {

  /**
   * Creates an instance of InterfaceCard for the current row of a ResultSet
   */
  public static InterfaceCard newInterfaceCard(ResultSet rset) throws SQLException {
    // Columns are read by position, not by name. Every select list in this class must keep the
    // order ic_id, name, locked_until, device_model_id, physical_container_id, locale,
    // row_version, type_id, system_id, interface_card_type_id. Reordering a list without changing
    // this method would silently put values into the wrong fields.
    InterfaceCard newObject = new InterfaceCard();
    newObject.setId(rset.getInt(1));
    newObject.setName(rset.getString(2));
    // locked_until, device_model_id and physical_container_id go through SqlStatementHelper rather
    // than plain getInt, unlike the other columns.
    newObject.setLockedUntil((SqlStatementHelper.getLong(rset, 3)));
    newObject.setDeviceModelId((SqlStatementHelper.getInteger(rset, 4)));
    newObject.setPhysicalContainerId((SqlStatementHelper.getInteger(rset, 5)));
    newObject.setLocale(rset.getString(6));
    newObject.setRowVersion(rset.getInt(7));
    // The type_id column of dcm_object is read as an int and turned into a DcmObjectType, so the
    // stored number must be one that getDcmObjectType recognizes.
    newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
    newObject.setSystemId(rset.getInt(9));
    newObject.setInterfaceCardTypeId(rset.getInt(10));
    return newObject;
  }

  /** The method finds an entity bean by a primary key.
   * @param conn the connection was used to find entity bean
   * @param forUpdate true if it is necessary to lock the selected rows
   * @param id  primary key
   * @return a interface_card entity with the specified id
   */
  private InterfaceCard findByCardId(Connection conn, boolean forUpdate, final int id) throws SQLException {

    // This returns at most one card. With forUpdate true, the selected rows are locked.
    return (InterfaceCard) new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        // The query joins interface_card to dcm_object on the shared id, and the select list
        // follows the column order read by newInterfaceCard.
        return new SqlStatement(
          "a1.ic_id, "
          + "a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, "
          + "a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.interface_card_type_id",
          "interface_card a1, dcm_object a2",
          "a1.ic_id = ? AND a1.ic_id = a2.id", null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return InterfaceCardDAO.newInterfaceCard(rset);
      }
    }.selectOne(forUpdate);
  }

  /** The method finds an entity bean by a primary key.
   * @param conn the connection was used to find entity bean
   * @param id  primary key
   * @return a interface_card entity with the specified id
   */
  public InterfaceCard findByCardId(Connection conn, int id) throws SQLException {
    // A plain lookup never locks rows.
    return this.findByCardId(conn, false, id);
  }

  /** The method finds an entity bean by dcm_object.name.
   * @param conn the connection was used to find entity bean
   * @param forUpdate true if it is necessary to lock the selected rows
   * @param name value of dcm_object.name to find
   * @return a interface_card entity with the specified dcm_object.name
   */
  private InterfaceCard findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {

    // Nothing here restricts dcm_object.name to interface cards beyond the join. The result is a
    // single card, picked by selectOne from the rows that match.
    return (InterfaceCard) new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.ic_id, "
          + "a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, "
          + "a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.interface_card_type_id",
          "interface_card a1, dcm_object a2",
          "a1.ic_id = a2.id AND a2.name = ?", null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, name);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return InterfaceCardDAO.newInterfaceCard(rset);
      }
    }.selectOne(forUpdate);
  }

  /** The method finds an entity bean by dcm_object.name.
   * @param conn the connection was used to find entity bean
   * @param name value of dcm_object.name to find
   * @return a interface_card entity with the specified dcm_object.name
   */
  public InterfaceCard findByName(Connection conn, String name) throws SQLException {
    return this.findByName(conn, false, name);
  }

  /** The method finds an entity bean by system_id.
   * @param conn the connection was used to find entity bean
   * @param forUpdate true if it is necessary to lock the selected rows
   * @param systemId value of system_id to find
   * @return a collection of interface_card entities with the specified system_id
   */
  private Collection findBySystemId(Connection conn, boolean forUpdate, final int systemId) throws SQLException {

    // The cards are ordered by name, so callers get a stable order. An empty collection means the
    // system has no cards.
    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.ic_id, "
          + "a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, "
          + "a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.interface_card_type_id",
          "interface_card a1, dcm_object a2",
          "a1.system_id = ? AND a1.ic_id = a2.id", "a2.name");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, systemId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return InterfaceCardDAO.newInterfaceCard(rset);
      }
    }.select(forUpdate);
  }

  /** The method finds an entity bean by system_id.
   * @param conn the connection was used to find entity bean
   * @param systemId value of system_id to find
   * @return a collection of interface_card entities with the specified system_id
   */
  public Collection findBySystemId(Connection conn, int systemId) throws SQLException {
    return this.findBySystemId(conn, false, systemId);
  }

  /** The method finds an entity bean by interface_card_type_id.
   * @param conn the connection was used to find entity bean
   * @param forUpdate true if it is necessary to lock the selected rows
   * @param interfaceCardTypeId value of interface_card_type_id to find
   * @return a collection of interface_card entities with the specified interface_card_type_id
   */
  private Collection findByInterfaceCardTypeId(Connection conn, boolean forUpdate, final int interfaceCardTypeId) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.ic_id, "
          + "a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, "
          + "a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.interface_card_type_id",
          "interface_card a1, dcm_object a2",
          "a1.interface_card_type_id = ? AND a1.ic_id = a2.id", "a2.name");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, interfaceCardTypeId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return InterfaceCardDAO.newInterfaceCard(rset);
      }
    }.select(forUpdate);
  }

  /** The method finds an entity bean by interface_card_type_id.
   * @param conn the connection was used to find entity bean
   * @param interfaceCardTypeId value of interface_card_type_id to find
   * @return a collection of interface_card entities with the specified interface_card_type_id
   */
  public Collection findByInterfaceCardTypeId(Connection conn, int interfaceCardTypeId) throws SQLException {
    return this.findByInterfaceCardTypeId(conn, false, interfaceCardTypeId);
  }

  /** The method finds an entity bean by system_id and interface_card_type_id.
   * @param conn the connection was used to find entity bean
   * @param forUpdate true if it is necessary to lock the selected rows
   * @param systemId value of system_id to find
   * @param interfaceCardTypeId value of interface_card_type_id to find
   * @return a collection of interface_card entities with the specified system_id and interface_card_type_id
   */
  private Collection findBySystemIdAndInterfaceCardTypeId(Connection conn, boolean forUpdate, final int systemId, final int interfaceCardTypeId) throws SQLException {

    // Both conditions must hold. The parentheses only group them before the join condition.
    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.ic_id, "
          + "a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, "
          + "a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.interface_card_type_id",
          "interface_card a1, dcm_object a2",
          "(a1.system_id = ? AND a1.interface_card_type_id = ?) AND a1.ic_id = a2.id", "a2.name");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, systemId);
        stmt.setInt(2, interfaceCardTypeId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return InterfaceCardDAO.newInterfaceCard(rset);
      }
    }.select(forUpdate);
  }

  /** The method finds an entity bean by system_id and interface_card_type_id.
   * @param conn the connection was used to find entity bean
   * @param systemId value of system_id to find
   * @param interfaceCardTypeId value of interface_card_type_id to find
   * @return a collection of interface_card entities with the specified system_id and interface_card_type_id
   */
  public Collection findBySystemIdAndInterfaceCardTypeId(Connection conn, int systemId, int interfaceCardTypeId) throws SQLException {
    return this.findBySystemIdAndInterfaceCardTypeId(conn, false, systemId, interfaceCardTypeId);
  }

  /** The method finds an entity bean by the name of its system and its own name.
   * @param conn the connection was used to find entity bean
   * @param forUpdate true if it is necessary to lock the selected rows
   * @param systemName value of the name of the system to which this card belongs.
   * @param name the name of the interface card to find
   * @return the interface card with the specified systemName and card name.
   */
  private InterfaceCard findBySystemNameAndCardName(Connection conn, boolean forUpdate, final String systemName, final String name) throws SQLException {

    return (InterfaceCard) new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        // dcm_object is joined twice. a2 supplies the name of the managed system and a4 the name
        // of the card, so the two bound strings go to different aliases.
        return new SqlStatement(
          "a3.ic_id, "
          + "a4.name, a4.locked_until, a4.device_model_id, a4.physical_container_id, "
          + "a4.locale, a4.row_version, a4.type_id, a3.system_id, a3.interface_card_type_id",
          "managed_system a1, dcm_object a2, interface_card a3, dcm_object a4",
          "a1.managed_system_id = a2.id AND a2.name = ? AND"
          + " a1.managed_system_id = a3.system_id AND"
          + " a3.ic_id = a4.id AND a4.name = ?",
          null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // Parameter 1 is the system name and parameter 2 the card name, matching the order of the
        // placeholders in the where clause.
        stmt.setString(1, systemName);
        stmt.setString(2, name);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return InterfaceCardDAO.newInterfaceCard(rset);
      }
    }.selectOne(forUpdate);
  }

  /** The method finds an entity bean by the name of its system and its own name.
   * @param conn the connection was used to find entity bean
   * @param systemName value of the name of the system to which this card belongs.
   * @param name the name of the interface card to find
   * @return the interface card with the specified systemName and card name.
   */
  public InterfaceCard findBySystemNameAndCardName(Connection conn, String systemName, String name) throws SQLException {
    return this.findBySystemNameAndCardName(conn, false, systemName, name);
  }

  /** The method returns all instances of the bean.
   * @param conn the connection was used to find entity bean
   * @param forUpdate true if it is necessary to lock the selected rows
   * @return the collection of all instances of interface_card entity
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        // There is no bindParams here because this query has no placeholders. The rows come back
        // unordered.
        return new SqlStatement(
          "a1.ic_id, "
          + "a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, "
          + "a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.interface_card_type_id",
          "interface_card a1, dcm_object a2",
          "a1.ic_id = a2.id", null);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return InterfaceCardDAO.newInterfaceCard(rset);
      }
    }.select(forUpdate);
  }

  /** The method returns all instances of the bean.
   * @param conn the connection was used to find entity bean
   * @return the collection of all instances of interface_card entity
   */
  public Collection findAll(Connection conn) throws SQLException {
    return this.findAll(conn, false);
  }

  /** The method finds an entity bean by a primary key.
   * @param conn the connection was used to find entity bean
   * @param forUpdate true if it is necessary to lock the selected rows
   * @param id  primary key
   * @return a interface_card entity with the specified primary key
   */
  private InterfaceCard findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {

    // This lookup runs the same query as findByCardId.
    return (InterfaceCard) new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.ic_id, "
          + "a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, "
          + "a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.interface_card_type_id",
          "interface_card a1, dcm_object a2",
          "a1.ic_id = ? AND a1.ic_id = a2.id", null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return InterfaceCardDAO.newInterfaceCard(rset);
      }
    }.selectOne(forUpdate);
  }

  /** The method finds an entity bean by a primary key.
   * @param conn the connection was used to find entity bean
   * @param id  primary key
   * @return a interface_card entity with the specified primary key
   */
  public InterfaceCard findByPrimaryKey(Connection conn, int id) throws SQLException {
    return this.findByPrimaryKey(conn, false, id);
  }

  /** Sets into PreparedStatement values of the specified entity
   * @param stmt PreparedStatement to set values into
   * @param id primary key
   * @param value the entity to set values from
   * @return number of statement parameters
   */
  protected static int bindEntity(PreparedStatement stmt, int id, InterfaceCard value) throws SQLException {
            // The parameter order must match both statements that call this. In the INSERT the
            // columns are system_id, interface_card_type_id, ic_id. In the UPDATE they are SET
            // system_id, SET interface_card_type_id, WHERE ic_id. The key always comes last.
            stmt.setInt(1, value.getSystemId());
        stmt.setInt(2, value.getInterfaceCardTypeId());
        stmt.setInt(3, id);
        // The result is the number of parameters bound. Callers that add more placeholders after
        // these would start at index 4.
        return 3;
  }

  /** Sets into PreparedStatement values of the specified audit entity
   * @param stmt PreparedStatement to set values into
   * @param auditOperationTypeId operation type
   * @param auditOperationId audit operation id
   * @param value the entity to get values from
   */
  protected static void bindEntityAudit(PreparedStatement stmt,
    int auditOperationTypeId,
    int auditOperationId,
    InterfaceCard value) throws SQLException {
            
      // The pre-incremented index gives positions 1 to 8, in the same order as the column list of
      // interface_card_AUD. The audit id, time, user, context and operation type come first, then
      // ic_id, system_id and interface_card_type_id.
      int _nindex = 0;
      stmt.setInt (++_nindex, auditOperationId); 
      // The audit time is the moment the parameters are bound, not a time taken from the entity.
      SqlStatementHelper.setDate(stmt, ++_nindex, new Date());
      stmt.setString(++_nindex, AuditManager.getAuditUserName());
      // Every audit row written by this class carries this fixed business context string.
      stmt.setString(++_nindex, "No business context");
      stmt.setInt (++_nindex, auditOperationTypeId);
        stmt.setInt(++_nindex, value.getId());
        stmt.setInt(++_nindex, value.getSystemId());
        stmt.setInt(++_nindex, value.getInterfaceCardTypeId());
  }

  /** Inserts a new row into interface card table and an entity bean representing
   * a new record instance to persistent data store.
   * @param conn the connection was used to find entity bean
   * @param value object representing a new record instance
   */
  public static void insertEntity(Connection conn, final InterfaceCard value) throws SQLException {
    // The dcm_object row is written before the interface_card row, and both use value.getId().
    // Every finder joins on ic_id = dcm_object.id, so a card without its dcm_object row is never
    // returned.
    DcmObjectDAO.insertEntity(conn, value);

    new SqlUpdateStatementTemplate(conn) {

      protected String getSql() {
        return "INSERT INTO interface_card ("
          + "system_id, interface_card_type_id"
          + ", ic_id"
          + ") VALUES (?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // The id comes from the value itself, so insert must set it before this point.
        bindEntity(stmt, value.getId(), value);
      }
    }.update();
    // The audit row is written only when this check passes. Its id comes from sq_audit_id, which
    // is separate from the object id sequence.
    if (AuditScope.isTableAuditable(conn, "interface_card", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {

      protected String getSql() {
        return "INSERT INTO interface_card_AUD ("
          + "audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id"
          + ", ic_id, system_id, interface_card_type_id"
          + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
      }
    }.update();
    }
    
  }

  /** Inserts a new row into interface card table and an entity bean representing
   * a new record instance to persistent data store.
   * @param conn the connection was used to find entity bean
   * @param value object representing a new record instance
   * @return the primary key of the created entity
   * @throws SQLException if a new row was not inserted into the table
   */
  public int insert(Connection conn, InterfaceCard value) throws SQLException {
    // A non-negative id supplied by the caller is kept as is. Any negative id takes the next value
    // of sq_object_id. For example, an id of -1 is replaced by the sequence value, and that value
    // is written back into the value and returned.
    int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
    // The id is stored in the value before insertEntity runs, because both the dcm_object insert
    // and bindEntity read it from there.
    value.setId(id);
    insertEntity(conn, value);
    return id;
  }

  /** Updates an old row of the interface card table and an entity bean which
   * represents it in persistent data store.
   * @param conn the connection was used to find entity bean
   * @param value object representing new state of a record instance
   */
  public static void updateEntity(Connection conn, final InterfaceCard value) throws SQLException {
    // The dcm_object part is updated first, then the interface_card row keyed by the same id.
    DcmObjectDAO.updateEntity(conn, value);

    new SqlUpdateStatementTemplate(conn) {

      protected String getSql() {
        return"UPDATE interface_card SET "
          + "system_id = ?, interface_card_type_id = ?"
          + " WHERE ic_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getId(), value);
      }
    }.update();
    // Update audits record the new state of the value as passed in, not the state the row had
    // before.
    if (AuditScope.isTableAuditable(conn, "interface_card", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {

      protected String getSql() {
        return "INSERT INTO interface_card_AUD ("
          + "audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id"
          + ", ic_id, system_id, interface_card_type_id"
          + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
      }
    }.update();
    }
  }

  /** Updates an old row of the interface card table and an entity bean which
   * represents it in persistent data store.
   * @param conn the connection was used to find entity bean
   * @param value object representing a new state of a record instance
   */
  public void update(Connection conn, InterfaceCard value) throws SQLException {
    updateEntity(conn, value);
  }

  /** Deletes a row from the interface card table and an entity bean which
   * represents it from persistent data store.
   * @param conn the connection was used to find entity bean
   * @param id primary key of the entity to delete
   */
  public static void deleteEntity(Connection conn, final int id) throws SQLException {
    // On delete, the row is read back before anything is removed, so the audit record holds the
    // last stored state. Once the delete below has run, there is nothing left to read.
    if (AuditScope.isTableAuditable(conn, "interface_card", 1)) {
      InterfaceCard value = (InterfaceCard)new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(
          "a1.ic_id, "
          + "a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, "
          + "a2.locale, a2.row_version, a2.type_id, a1.system_id, a1.interface_card_type_id",
          "interface_card a1, dcm_object a2",
          "a1.ic_id = ? AND a1.ic_id = a2.id", null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return InterfaceCardDAO.newInterfaceCard(rset);
      }
    }.selectOne(false);
      // If no card has this id, no audit row is written, but the deletes below still run.
      if(value != null) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {

      protected String getSql() {
        return "INSERT INTO interface_card_AUD ("
          + "audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id"
          + ", ic_id, system_id, interface_card_type_id"
          + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
      }
    }.update();
      }
    }
    
    // Deletion runs in the reverse order of insertion: first the interface_card row, then the
    // shared dcm_object row.
    new SqlUpdateStatementTemplate(conn) {

      protected String getSql() {
        return"DELETE FROM interface_card WHERE ic_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }
    }.update();

    // This removes the dcm_object row with the same id.
    DcmObjectDAO.deleteEntity(conn, id);
  }

  /** Deletes a row from the interface card table and an entity bean which
   * represents it from persistent data store.
   * @param conn the connection was used to find entity bean
   * @param id primary key of the entity to delete
   */
  public void delete(Connection conn, int id) throws SQLException {
    deleteEntity(conn, id);
  }
}
