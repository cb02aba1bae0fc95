/*
 * Reads and writes OAInstance records stored across two tables, oa_instance and dcm_object, which
 * share an id. Each finder builds an anonymous SqlSelectStatementTemplate that supplies the column
 * list, table list, where clause and ordering, and binds its parameters in placeholder order. Each
 * result row becomes an OAInstance through newOAInstance, so every select list must keep the same
 * sixteen-column order. Each finder is a private method taking a forUpdate flag, paired with a
 * public wrapper that always passes false. Writes go through SqlUpdateStatementTemplate. Insert
 * and update touch dcm_object through DcmObjectDAO before oa_instance, and delete goes the other
 * way. Each write also adds a row to oa_instance_AUD when AuditScope reports the table as
 * auditable.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.OAInstance;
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
 * Implements the DAO interface of the same simple name from the dao package, which is why the
 * implements clause uses the fully qualified name. It declares no fields, so every call works only
 * through the Connection passed to it.
 */
public class OAInstanceDAO implements com.quasavio.kanaha.datacentermodel.dao.OAInstanceDAO
{

  /**
   * Builds an OAInstance from the current row by column position, not by name. It relies on every
   * select list in this class naming id, name, locked_until, device_model_id,
   * physical_container_id, locale, row_version, type_id, oa_type_id, application_id,
   * start_datetime, end_datetime, creation_datetime, created_by_user, approved_by_user and
   * oa_status_id in that order. It is static, so the static deleteEntity can call it without an
   * instance. It reads only the row the caller has already positioned.
   */
  public static OAInstance newOAInstance(ResultSet rset) throws SQLException {
    OAInstance newObject = new OAInstance();

    // ResultSet.getInt yields 0 for an SQL NULL. So the int values read this way, at positions 1,
    // 7, 8, 9, 10 and 16, cannot tell a NULL column from zero.
    newObject.setId(rset.getInt(1));
    newObject.setName(rset.getString(2));
    // Positions 3 to 5 (locked_until, device_model_id, physical_container_id) go through
    // SqlStatementHelper's getLong and getInteger rather than ResultSet's primitive getters.
    newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
    newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
    newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
    newObject.setLocale(rset.getString(6));
    newObject.setRowVersion(rset.getInt(7));
    // The numeric type_id at position 8 is turned into a DcmObjectType by
    // DcmObjectType.getDcmObjectType; what an unknown number yields is decided by that method.
    newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
    // From position 9 on, the values come from the oa_instance side of the join. Positions 11 to
    // 13 are read as JDBC Timestamps, which come back null for an SQL NULL.
    newObject.setOaTypeId(rset.getInt(9));
    newObject.setApplicationId(rset.getInt(10));
    newObject.setStartDatetime(rset.getTimestamp(11));
    newObject.setEndDatetime(rset.getTimestamp(12));
    newObject.setCreationDatetime(rset.getTimestamp(13));
    newObject.setCreatedByUser(rset.getString(14));
    newObject.setApprovedByUser(rset.getString(15));
    newObject.setOaStatusId(rset.getInt(16));

    return newObject;
  }

  /**
   * Loads one instance by id. It inner-joins oa_instance (a1) with dcm_object (a2) on the shared
   * id, so an id present in only one table finds nothing. forUpdate is handed straight to
   * selectOne.
   */
  private OAInstance findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {

    // selectOne returns Object, so the value built by getValueObject is cast back to OAInstance.
    return (OAInstance) new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2."
            + "row_version, a2.type_id, a1.oa_type_id, a1.application_id, a1.start_datetime, a1.end_datetime, a1.creation_datetime, a1.created_by_user, a1.approved_by_user, a1.oa_status_id",
            "oa_instance a1, dcm_object a2",
            "a1.id = ? AND a1.id = a2.id", null);
      }

      // The where clause has one placeholder, a1.id = ?, bound at index 1.
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }

      // Called by the template for each row it reads, so each result becomes a new OAInstance.
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.selectOne(forUpdate);
  }

  /**
   * Public entry point; always passes forUpdate as false.
   */
  public OAInstance findByPrimaryKey(Connection conn, final int id) throws SQLException {
    return findByPrimaryKey(conn, false, id);
  }

  /**
   * Returns every instance belonging to one application. It uses the same join as findByPrimaryKey
   * and passes a1.start_datetime as the fourth SqlStatement argument, the ordering column.
   */
  private Collection findByApplicationId(Connection conn, boolean forUpdate, final int applicationId) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2."
            + "row_version, a2.type_id, a1.oa_type_id, a1.application_id, a1.start_datetime, a1.end_datetime, a1.creation_datetime, a1.created_by_user, a1.approved_by_user, a1.oa_status_id",
            "oa_instance a1, dcm_object a2",
            "a1.application_id = ? AND a1.id = a2.id",
            "a1.start_datetime");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, applicationId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByApplicationId(Connection conn, final int applicationId) throws SQLException {
    return findByApplicationId(conn, false, applicationId);
  }

  /**
   * Finds instances whose OA type has a parameter of the given name. oa_parameter (a1) is matched
   * by name and joined to oa_instance (a2) on oa_type_id, then to dcm_object (a3) on id. Several
   * oa_parameter rows can match one type, so the select list starts with DISTINCT to keep one row
   * per instance. The aliases shift here, with a2 as oa_instance and a3 as dcm_object, but the
   * column order still matches newOAInstance.
   */
  private Collection findByParametername(Connection conn, boolean forUpdate, final String parametername) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"DISTINCT a2.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3."
            + "row_version, a3.type_id, a2.oa_type_id, a2.application_id, a2.start_datetime, a2.end_datetime, a2.creation_datetime, a2.created_by_user, a2.approved_by_user, a2.oa_status_id",
            "oa_parameter a1, oa_instance a2, dcm_object a3",

            "a1.name = ? AND a1.oa_type_id = a2.oa_type_id AND a2.id = a3.id",

            "a2.start_datetime");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // The name is bound as a String to the only placeholder, a1.name = ?.
        stmt.setString(1, parametername);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByParametername(Connection conn, final String parametername) throws SQLException {
    return findByParametername(conn, false, parametername);
  }

  /**
   * Same join as findByApplicationId, filtered on a1.oa_status_id instead and ordered by
   * start_datetime.
   */
  private Collection findByOAStatusId(Connection conn, boolean forUpdate, final int oaStatusId) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2."
            + "row_version, a2.type_id, a1.oa_type_id, a1.application_id, a1.start_datetime, a1.end_datetime, a1.creation_datetime, a1.created_by_user, a1.approved_by_user, a1.oa_status_id",
            "oa_instance a1, dcm_object a2",
            "a1.oa_status_id = ? AND a1.id = a2.id",
            "a1.start_datetime");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, oaStatusId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByOAStatusId(Connection conn, final int oaStatusId) throws SQLException {
    return findByOAStatusId(conn, false, oaStatusId);
  }

  /**
   * Lists every joined oa_instance/dcm_object row, ordered by start_datetime. The where clause has
   * no placeholder, so this template overrides only getSql and getValueObject.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2."
            + "row_version, a2.type_id, a1.oa_type_id, a1.application_id, a1.start_datetime, a1.end_datetime, a1.creation_datetime, a1.created_by_user, a1.approved_by_user, a1.oa_status_id",
            "oa_instance a1, dcm_object a2",
            "a1.id = a2.id", "a1.start_datetime");
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }

  /**
   * Filters on application and status together. application_id binds at index 1 and oa_status_id
   * at index 2. Null is passed where the single-filter finders pass an ordering column.
   */
  private Collection findByApplicationIdStatus(Connection conn, boolean forUpdate, final int applicationId, final int oaStatusId) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2."
            + "row_version, a2.type_id, a1.oa_type_id, a1.application_id, a1.start_datetime, a1.end_datetime, a1.creation_datetime, a1.created_by_user, a1.approved_by_user, a1.oa_status_id",
            "oa_instance a1, dcm_object a2",
            "(a1.application_id = ? AND a1.oa_status_id = ?) AND a1.id = a2.id", null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, applicationId);

        stmt.setInt(2, oaStatusId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByApplicationIdStatus(Connection conn, final int applicationId, final int oaStatusId) throws SQLException {
    return findByApplicationIdStatus(conn, false, applicationId, oaStatusId);
  }

  /**
   * Filters on application and OA type, binding application_id at 1 and oa_type_id at 2, ordered
   * by start_datetime.
   */
  private Collection findByApplicationIdOAType(Connection conn, boolean forUpdate, final int applicationId, final int oaTypeId) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2."
            + "row_version, a2.type_id, a1.oa_type_id, a1.application_id, a1.start_datetime, a1.end_datetime, a1.creation_datetime, a1.created_by_user, a1.approved_by_user, a1.oa_status_id",
            "oa_instance a1, dcm_object a2",
            "(a1.application_id = ? AND a1.oa_type_id = ?) AND a1.id = a2.id",
            "a1.start_datetime");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, applicationId);

        stmt.setInt(2, oaTypeId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByApplicationIdOAType(Connection conn, final int applicationId, final int oaTypeId) throws SQLException {
    return findByApplicationIdOAType(conn, false, applicationId, oaTypeId);
  }

  /**
   * Finds instances whose time span overlaps the window from startTime to endTime: a row qualifies
   * when it ends at or after startTime and starts at or before endTime. For example, an instance
   * running 10:00 to 12:00 matches a window of 11:00 to 13:00 (12:00 >= 11:00 and 10:00 <= 13:00)
   * but not one of 12:30 to 13:00. A row with a NULL start or end compares as unknown in SQL and
   * is left out. Results come latest start first.
   */
  private Collection findByPeriod(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        // The tables are aliased oai and DcmObject here, but the columns keep the order
        // newOAInstance reads.
        return new SqlStatement(
        	"oai.id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, "
            + "DcmObject.row_version, DcmObject.type_id, oai.oa_type_id, oai.application_id, oai.start_datetime, oai.end_datetime, oai.creation_datetime, oai.created_by_user, oai.approved_by_user, oai.oa_status_id",
            "oa_instance oai, dcm_object DcmObject",
            "oai.id = DcmObject.id AND oai.end_datetime >= ? AND oai.start_datetime <= ?",
            "oai.start_datetime DESC");
      }

      // startTime fills the first placeholder, which is compared with end_datetime. endTime fills
      // the second, compared with start_datetime. Both are bound through
      // SqlStatementHelper.setDate.
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, startTime);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  /**
   * No check orders startTime before endTime; the query runs with the values as given.
   */
  public Collection findByPeriod(Connection conn, final Date startTime, final Date endTime) throws SQLException {
    return findByPeriod(conn, false, startTime, endTime);
  }

  /**
   * Same overlap test as findByPeriod, limited to one status. The status placeholder comes first
   * in the where clause, so it binds at index 1 and the two dates move to 2 and 3.
   */
  private Collection findByStatusPeriod(Connection conn, boolean forUpdate, final int statusId, final Date startTime, final Date endTime) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"oai.id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, "
            + "DcmObject.row_version, DcmObject.type_id, oai.oa_type_id, oai.application_id, oai.start_datetime, oai.end_datetime, oai.creation_datetime, oai.created_by_user, oai.approved_by_user, oai.oa_status_id",
            "oa_instance oai, dcm_object DcmObject",
            "oai.id = DcmObject.id AND oai.oa_status_id = ? AND (oai.end_datetime >= ? AND oai.start_datetime <= ?)",
            "oai.start_datetime DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, statusId);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByStatusPeriod(Connection conn, final int statusId, final Date startTime, final Date endTime) throws SQLException {
    return findByStatusPeriod(conn, false, statusId, startTime, endTime);
  }

  /**
   * Combines the parameter-name join of findByParametername with the overlap test of findByPeriod.
   * DISTINCT drops the duplicate rows that several matching oa_parameter rows would otherwise
   * produce. Binding order is name, startTime, endTime.
   */
  private Collection findByParameternamePeriod(Connection conn, boolean forUpdate, final String name, final Date startTime, final Date endTime) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"DISTINCT oai.id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, "
            + "DcmObject.row_version, DcmObject.type_id, oai.oa_type_id, oai.application_id, oai.start_datetime, oai.end_datetime, oai.creation_datetime, oai.created_by_user, oai.approved_by_user, oai.oa_status_id",
            "oa_instance oai, dcm_object DcmObject, oa_parameter oaparameter ",
            "oai.id = DcmObject.id AND oai.oa_type_id = oaparameter.oa_type_id AND oaparameter.name = ? AND (oai.end_datetime >= ? AND oai.start_datetime <= ?)",
            "oai.start_datetime DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, name);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByParameternamePeriod(Connection conn, final String name, final Date startTime, final Date endTime) throws SQLException {
    return findByParameternamePeriod(conn, false, name, startTime, endTime);
  }

  /**
   * Adds a status filter to findByParameternamePeriod. The four placeholders bind as parameter
   * name (a String), status, startTime and endTime, following their order in the where clause.
   */
  private Collection findByParameternameStatusPeriod(Connection conn, boolean forUpdate, final String parametername, final int status, final Date startTime, final Date endTime) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"DISTINCT oai.id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, "
            + "DcmObject.row_version, DcmObject.type_id, oai.oa_type_id, oai.application_id, oai.start_datetime, oai.end_datetime, oai.creation_datetime, oai.created_by_user, oai.approved_by_user, oai.oa_status_id",
            "oa_instance oai, dcm_object DcmObject, oa_parameter oaparameter ",
            "oai.id = DcmObject.id AND oai.oa_type_id = oaparameter.oa_type_id AND oaparameter.name = ? AND oai.oa_status_id = ? AND (oai.end_datetime >= ? AND oai.start_datetime <= ?)",
            "oai.start_datetime DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, parametername);
        stmt.setInt(2, status);
        SqlStatementHelper.setDate(stmt, 3, startTime);
        SqlStatementHelper.setDate(stmt, 4, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByParameternameStatusPeriod(Connection conn, final String parametername, final int status, final Date startTime, final Date endTime) throws SQLException {
    return findByParameternameStatusPeriod(conn, false, parametername, status, startTime, endTime);
  }

  /**
   * Overlap search within one application. The argument named orchestrationAreaId is bound to
   * oai.application_id at index 1, followed by the two dates.
   */
  private Collection findByApplicationIdPeriod(Connection conn, boolean forUpdate, final int orchestrationAreaId, final Date startTime, final Date endTime) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"oai.id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, "
            + "DcmObject.row_version, DcmObject.type_id, oai.oa_type_id, oai.application_id, oai.start_datetime, oai.end_datetime, oai.creation_datetime, oai.created_by_user, oai.approved_by_user, oai.oa_status_id",
            "oa_instance oai, dcm_object DcmObject",
            "oai.id = DcmObject.id AND oai.application_id = ? AND (oai.end_datetime >= ? AND oai.start_datetime <= ?)",
            "oai.start_datetime DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, orchestrationAreaId);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByApplicationIdPeriod(Connection conn, final int orchestrationAreaId, final Date startTime, final Date endTime) throws SQLException {
    return findByApplicationIdPeriod(conn, false, orchestrationAreaId, startTime, endTime);
  }

  /**
   * Overlap search filtered by both application_id (argument orchestrationAreaId) and status. It
   * binds in the order application, status, startTime, endTime.
   */
  private Collection findByApplicationIdStatusPeriod(Connection conn, boolean forUpdate, final int orchestrationAreaId, final int statusId, final Date startTime, final Date endTime) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"oai.id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, "
            + "DcmObject.row_version, DcmObject.type_id, oai.oa_type_id, oai.application_id, oai.start_datetime, oai.end_datetime, oai.creation_datetime, oai.created_by_user, oai.approved_by_user, oai.oa_status_id",
            "oa_instance oai, dcm_object DcmObject",
            "oai.id = DcmObject.id AND oai.application_id = ? AND oai.oa_status_id = ? AND (oai.end_datetime >= ? AND oai.start_datetime <= ?)",
            "oai.start_datetime DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, orchestrationAreaId);
        stmt.setInt(2, statusId);
        SqlStatementHelper.setDate(stmt, 3, startTime);
        SqlStatementHelper.setDate(stmt, 4, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByApplicationIdStatusPeriod(Connection conn, final int orchestrationAreaId, final int statusId, final Date startTime, final Date endTime) throws SQLException {
    return findByApplicationIdStatusPeriod(conn, false, orchestrationAreaId, statusId, startTime, endTime);
  }

  /**
   * Returns the instances of one application and OA type that start at or before startTime, latest
   * first, so the first element is the last one started by then. With starts at 9:00, 10:00 and
   * 11:00 and startTime 10:00, the result is 10:00 then 9:00. Rows with a NULL start_datetime fail
   * the comparison and are left out.
   */
  private Collection findByApplicationIdOATypeLeStartTime(Connection conn, boolean forUpdate, final int orchestrationAreaId, final int oaTypeId, final Date startTime) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"oai.id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, "
            + "DcmObject.row_version, DcmObject.type_id, oai.oa_type_id, oai.application_id, oai.start_datetime, oai.end_datetime, oai.creation_datetime, oai.created_by_user, oai.approved_by_user, oai.oa_status_id",
            "oa_instance oai, dcm_object DcmObject",
            "oai.id = DcmObject.id AND oai.application_id = ? AND oai.oa_type_id = ? AND oai.start_datetime <= ?",
            "oai.start_datetime DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, orchestrationAreaId);
        stmt.setInt(2, oaTypeId);
        SqlStatementHelper.setDate(stmt, 3, startTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByApplicationIdOATypeLeStartTime(Connection conn, final int orchestrationAreaId, final int oaTypeId, final Date startTime) throws SQLException {
    return findByApplicationIdOATypeLeStartTime(conn, false, orchestrationAreaId, oaTypeId, startTime);
  }

  /**
   * Counterpart of the LeStartTime finder: it returns strictly later starts in ascending order, so
   * the first element is the next to start. With the same starts and startTime 10:00, only the
   * 11:00 instance comes back. One finder uses <= and the other >, so together they split the rows
   * at startTime with no overlap.
   */
  private Collection findByApplicationIdOATypeGtStartTime(Connection conn, boolean forUpdate, final int orchestrationAreaId, final int oaTypeId, final Date startTime) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"oai.id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, "
            + "DcmObject.row_version, DcmObject.type_id, oai.oa_type_id, oai.application_id, oai.start_datetime, oai.end_datetime, oai.creation_datetime, oai.created_by_user, oai.approved_by_user, oai.oa_status_id",
            "oa_instance oai, dcm_object DcmObject",
            "oai.id = DcmObject.id AND oai.application_id = ? AND oai.oa_type_id = ? AND oai.start_datetime > ?",
            "oai.start_datetime ASC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, orchestrationAreaId);
        stmt.setInt(2, oaTypeId);
        SqlStatementHelper.setDate(stmt, 3, startTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByApplicationIdOATypeGtStartTime(Connection conn, final int orchestrationAreaId, final int oaTypeId, final Date startTime) throws SQLException {
    return findByApplicationIdOATypeGtStartTime(conn, false, orchestrationAreaId, oaTypeId, startTime);
  }

  /**
   * Finds instances of one OA type and status that are active across the given times. A row needs
   * start_datetime at or before startTime and end_datetime strictly after endTime, and a NULL
   * start or end is accepted as open-ended. For example, with both times at 10:00, a row starting
   * at 9:00 with no end matches, while one ending exactly at 10:00 does not, because the end test
   * is strict.
   */
  private Collection findByOATypeStatusLeStartTimeGtEndTime(Connection conn, boolean forUpdate, final int oaTypeId, final int statusId, final Date startTime, final Date endTime) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"oai.id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, "
            + "DcmObject.row_version, DcmObject.type_id, oai.oa_type_id, oai.application_id, oai.start_datetime, oai.end_datetime, oai.creation_datetime, oai.created_by_user, oai.approved_by_user, oai.oa_status_id",
            "oa_instance oai, dcm_object DcmObject",
            "oai.id = DcmObject.id AND oai.id = DcmObject.id AND oai.oa_type_id = ? AND oai.oa_status_id = ? AND (oai.start_datetime <= ? OR oai.start_datetime is null) AND (oai.end_datetime > ? OR oai.end_datetime is null)",
            null);
      }

      // startTime goes to the start_datetime test at index 3 and endTime to the end_datetime test
      // at index 4, after type and status.
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, oaTypeId);
        stmt.setInt(2, statusId);
        SqlStatementHelper.setDate(stmt, 3, startTime);
        SqlStatementHelper.setDate(stmt, 4, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByOATypeStatusLeStartTimeGtEndTime(Connection conn, final int oaTypeId, final int statusId, final Date startTime, final Date endTime) throws SQLException {
    return findByOATypeStatusLeStartTimeGtEndTime(conn, false, oaTypeId, statusId, startTime, endTime);
  }

  /**
   * Finds instances of one type and status whose end_datetime is at or before endTime. Here there
   * is no IS NULL alternative, so rows without an end are not returned.
   */
  private Collection findByOATypeStatusLeEndTime(Connection conn, boolean forUpdate, final int oaTypeId, final int statusId, final Date endTime) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"oai.id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, "
            + "DcmObject.row_version, DcmObject.type_id, oai.oa_type_id, oai.application_id, oai.start_datetime, oai.end_datetime, oai.creation_datetime, oai.created_by_user, oai.approved_by_user, oai.oa_status_id",
            "oa_instance oai, dcm_object DcmObject",
            "oai.id = DcmObject.id AND oai.oa_type_id = ? AND oai.oa_status_id = ? AND oai.end_datetime <= ?",
            null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, oaTypeId);
        stmt.setInt(2, statusId);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByOATypeStatusLeEndTime(Connection conn, final int oaTypeId, final int statusId, final Date endTime) throws SQLException {
    return findByOATypeStatusLeEndTime(conn, false, oaTypeId, statusId, endTime);
  }

  /**
   * Same active-across test as findByOATypeStatusLeStartTimeGtEndTime, keyed on application_id
   * (argument orchestrationAreaId) instead of OA type. A NULL start or end still counts as
   * open-ended.
   */
  private Collection findByApplicationIdStatusLeStartTimeGtEndTime(Connection conn, boolean forUpdate, final int orchestrationAreaId, final int statusId, final Date startTime, final Date endTime) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"oai.id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, "
            + "DcmObject.row_version, DcmObject.type_id, oai.oa_type_id, oai.application_id, oai.start_datetime, oai.end_datetime, oai.creation_datetime, oai.created_by_user, oai.approved_by_user, oai.oa_status_id",
            "oa_instance oai, dcm_object DcmObject",
            "oai.id = DcmObject.id AND oai.application_id = ? AND oai.oa_status_id = ? AND (oai.start_datetime <= ? OR oai.start_datetime is null) AND (oai.end_datetime > ? OR oai.end_datetime is null)",
            null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, orchestrationAreaId);
        stmt.setInt(2, statusId);
        SqlStatementHelper.setDate(stmt, 3, startTime);
        SqlStatementHelper.setDate(stmt, 4, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByApplicationIdStatusLeStartTimeGtEndTime(Connection conn, final int orchestrationAreaId, final int statusId, final Date startTime, final Date endTime) throws SQLException {
    return findByApplicationIdStatusLeStartTimeGtEndTime(conn, false, orchestrationAreaId, statusId, startTime, endTime);
  }

  /**
   * Active-across test over all applications and types for one status, binding status, startTime
   * and endTime in that order.
   */
  private Collection findByStatusLeStartTimeGtEndTime(Connection conn, boolean forUpdate, final int statusId, final Date startTime, final Date endTime) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"oai.id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, "
            + "DcmObject.row_version, DcmObject.type_id, oai.oa_type_id, oai.application_id, oai.start_datetime, oai.end_datetime, oai.creation_datetime, oai.created_by_user, oai.approved_by_user, oai.oa_status_id",
            "oa_instance oai, dcm_object DcmObject",
            "oai.id = DcmObject.id AND oai.oa_status_id = ? AND (oai.start_datetime <= ? OR oai.start_datetime is null) AND (oai.end_datetime > ? OR oai.end_datetime is null)",
            null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, statusId);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByStatusLeStartTimeGtEndTime(Connection conn, final int statusId, final Date startTime, final Date endTime) throws SQLException {
    return findByStatusLeStartTimeGtEndTime(conn, false, statusId, startTime, endTime);
  }

  /**
   * Instances of one status with end_datetime at or before endTime; the SQL comparison leaves out
   * rows with a NULL end.
   */
  private Collection findByStatusLeEndTime(Connection conn, boolean forUpdate, final int statusId, final Date endTime) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"oai.id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, "
            + "DcmObject.row_version, DcmObject.type_id, oai.oa_type_id, oai.application_id, oai.start_datetime, oai.end_datetime, oai.creation_datetime, oai.created_by_user, oai.approved_by_user, oai.oa_status_id",
            "oa_instance oai, dcm_object DcmObject",
            "oai.id = DcmObject.id AND oai.oa_status_id = ? AND oai.end_datetime <= ?",
            null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, statusId);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByStatusLeEndTime(Connection conn, final int statusId, final Date endTime) throws SQLException {
    return findByStatusLeEndTime(conn, false, statusId, endTime);
  }

  /**
   * Returns joined rows built from an instance id, two status ids and an end bound, as combined in
   * the where clause below. DISTINCT applies to the whole sixteen-column row, and no ordering
   * column is passed.
   */
  private Collection findByStatusesLeEndTime(Connection conn, boolean forUpdate, final int oaInstanceId, final int statusId1, final int statusId2, final Date endTime) throws SQLException {

    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
        	"DISTINCT oai.id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, "
            + "DcmObject.row_version, DcmObject.type_id, oai.oa_type_id, oai.application_id, oai.start_datetime, oai.end_datetime, oai.creation_datetime, oai.created_by_user, oai.approved_by_user, oai.oa_status_id",
            "oa_instance oai, dcm_object DcmObject",
            "oai.id = DcmObject.id AND oai.id = ? OR (oai.oa_status_id in ( ?, ?) AND oai.end_datetime <= ?  AND oai.id = DcmObject.id)",
            null);
      }

      // Four values bind in placeholder order: the instance id at 1, the two status ids for the IN
      // list at 2 and 3, and endTime at 4.
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, oaInstanceId);
        stmt.setInt(2, statusId1);
        stmt.setInt(3, statusId2);
        SqlStatementHelper.setDate(stmt, 4, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newOAInstance(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByStatusesLeEndTime(Connection conn, final int oaInstanceId, final int statusId1, final int statusId2, final Date endTime) throws SQLException {
    return findByStatusesLeEndTime(conn, false, oaInstanceId, statusId1, statusId2, endTime);
  }

  /**
   * Binds the eight oa_instance data columns at indexes 1 to 8 and the id at index 9, then returns
   * 9, the number of placeholders filled. Putting the id last lets one method serve both
   * statements: the INSERT column list ends with id, and the UPDATE has WHERE id = ? after its
   * eight SET columns. Changing the column order of either statement without changing this method
   * would shift values into the wrong columns.
   */
  protected static int bindEntity(PreparedStatement stmt, int id, OAInstance value) throws SQLException {
    stmt.setInt(1, value.getOaTypeId());
    stmt.setInt(2, value.getApplicationId());
    // Date values go through SqlStatementHelper.setDate. The id comes from the argument rather
    // than from value, though both shown callers pass value.getId().
    SqlStatementHelper.setDate(stmt, 3, value.getStartDatetime());
    SqlStatementHelper.setDate(stmt, 4, value.getEndDatetime());
    SqlStatementHelper.setDate(stmt, 5, value.getCreationDatetime());
    stmt.setString(6, value.getCreatedByUser());
    stmt.setString(7, value.getApprovedByUser());
    stmt.setInt(8, value.getOaStatusId());
    stmt.setInt(9, id);
    return 9;
  }

  /**
   * Fills the fourteen placeholders of the oa_instance_AUD insert. Five audit columns come first
   * (audit id, current time, audit user name, business context text, operation type), then the id
   * and the eight data columns in table order. index is incremented before each call, so the first
   * bind uses 1 and the last 14. Adding a column means adding a call at the matching place.
   */
  protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationType, int auditId, OAInstance value) throws SQLException {
      int index = 0;
      stmt.setInt(++index, auditId);
      // The audit time is the moment of binding, from a new java.util.Date, not any time stored on
      // the instance; audit_business_context always gets the same fixed text.
      SqlStatementHelper.setDate(stmt, ++index, new java.util.Date());
      stmt.setString(++index, AuditManager.getAuditUserName());
      stmt.setString(++index, "No business context");
      stmt.setInt(++index, auditOperationType);
      // Unlike bindEntity, the id here comes from value itself and sits before the data columns,
      // matching the audit table's column list.
      stmt.setInt(++index, value.getId());
    stmt.setInt(++index, value.getOaTypeId());
    stmt.setInt(++index, value.getApplicationId());
    SqlStatementHelper.setDate(stmt, ++index, value.getStartDatetime());
    SqlStatementHelper.setDate(stmt, ++index, value.getEndDatetime());
    SqlStatementHelper.setDate(stmt, ++index, value.getCreationDatetime());
    stmt.setString(++index, value.getCreatedByUser());
    stmt.setString(++index, value.getApprovedByUser());
    stmt.setInt(++index, value.getOaStatusId());
  }

  /**
   * Stores a new instance in two tables. DcmObjectDAO.insertEntity writes the dcm_object part
   * first, then the oa_instance row is written with the same id, so value.getId() must already be
   * set, as insert arranges. Every finder inner-joins the two tables on id, so a row present in
   * only one of them would not be found. An audit row follows when the table is auditable.
   */
  public static void insertEntity(final Connection conn, final OAInstance value) throws SQLException {

    DcmObjectDAO.insertEntity(conn, value);

    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "INSERT INTO oa_instance (oa_type_id, application_id, start_datetime, end_datetime, creation_datetime, created_by_user, approved_by_user, oa_status_id, id)"
            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        // Reuses bindEntity, whose id-last order matches this column list.
        bindEntity(stmt, value.getId(), value);
      }
    }.update();

    // When the table is auditable, a new audit id is drawn from sequence sq_audit_id. The values
    // just inserted are then recorded in oa_instance_AUD under the INSERT operation type.
    if(AuditScope.isTableAuditable(conn, "oa_instance", 1)) {
      // Declared final because the anonymous template below reads it inside bindParams.
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO oa_instance_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, oa_type_id, application_id, start_datetime, end_datetime, creation_datetime, created_by_user, approved_by_user, oa_status_id)"
                  + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
  
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
        }
      }.update();
    }
  }

  /**
   * Keeps the id already on value when it is zero or more, and otherwise draws one from sequence
   * sq_object_id. For example, getId() of -1 leads to a sequence value, while 0 is kept as is. The
   * id is written back to value before insertEntity, so bindEntity and DcmObjectDAO both see it,
   * and it is returned to the caller.
   */
  public int insert(Connection conn, OAInstance value) throws SQLException {
    int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
    value.setId(id);

    insertEntity(conn, value);

    return id;
  }

  /**
   * Updates the dcm_object part through DcmObjectDAO first, then the oa_instance row matched by
   * id, binding the eight data columns and the id with bindEntity. When auditing is on, the audit
   * row records the values passed in, the state after the update, under the UPDATE operation type.
   */
  public static void updateEntity(Connection conn, final OAInstance value) throws SQLException {
    DcmObjectDAO.updateEntity(conn, value);

    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "UPDATE oa_instance SET oa_type_id = ?, application_id = ?, start_datetime = ?, end_datetime = ?, creation_datetime = ?, created_by_user = ?, approved_by_user = ?, oa_status_id = ? WHERE id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindEntity(stmt, value.getId(), value);
      }
    }.update();

    if(AuditScope.isTableAuditable(conn, "oa_instance", 1)) {
      final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
      new SqlUpdateStatementTemplate(conn) {
        protected String getSql() {
          return "INSERT INTO oa_instance_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, oa_type_id, application_id, start_datetime, end_datetime, creation_datetime, created_by_user, approved_by_user, oa_status_id)"
                  + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
  
        protected void bindParams(PreparedStatement stmt) throws SQLException {
          bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
        }
      }.update();
    }
  }

  /**
   * Instance method for the DAO interface; delegates to the static updateEntity.
   */
  public void update(Connection conn, OAInstance value) throws SQLException {
    updateEntity(conn, value);
  }

  /**
   * Deletes one instance by id. When the table is auditable, it first reads the current row,
   * because after the delete nothing would remain to record in oa_instance_AUD. The query repeats
   * findByPrimaryKey's because this method is static and that one is an instance method. The
   * oa_instance row is removed before its dcm_object row, the reverse of insertEntity's order.
   */
  public static void deleteEntity(final Connection conn, final int id) throws SQLException {

    if(AuditScope.isTableAuditable(conn, "oa_instance", 1)) {
      final OAInstance value = (OAInstance) new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement(
          	"a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2."
              + "row_version, a2.type_id, a1.oa_type_id, a1.application_id, a1.start_datetime, a1.end_datetime, a1.creation_datetime, a1.created_by_user, a1.approved_by_user, a1.oa_status_id",
              "oa_instance a1, dcm_object a2",
              "a1.id = ? AND a1.id = a2.id", null);
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setInt(1, id);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newOAInstance(rset);
        }
      }.selectOne(false);
  
      // An id with no joined row produces no audit entry, but the two deletes below still run.
      if (value != null) {
        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return "INSERT INTO oa_instance_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, oa_type_id, application_id, start_datetime, end_datetime, creation_datetime, created_by_user, approved_by_user, oa_status_id)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
          }
    
          protected void bindParams(PreparedStatement stmt) throws SQLException {
            bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
          }
        }.update();
      }
    }
    // Runs whether or not auditing is on and whether or not a row was read above.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return "DELETE FROM oa_instance WHERE id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }
    }.update();

    // The shared dcm_object row goes last, after the oa_instance row that joins to it.
    DcmObjectDAO.deleteEntity(conn, id);
  }

  /**
   * Instance method for the DAO interface; delegates to the static deleteEntity.
   */
  public void delete(Connection conn, int id) throws SQLException {
    deleteEntity(conn, id);
  }

}
