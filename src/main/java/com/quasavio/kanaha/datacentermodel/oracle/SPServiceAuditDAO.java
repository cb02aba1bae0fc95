/*
 * Maps rows of the sp_service_aud table to SPServiceAudit objects and back, using JDBC on a
 * Connection the caller passes into every method. Writes go through anonymous
 * SqlUpdateStatementTemplate subclasses, each giving the SQL text and the parameter binding that
 * update() runs. Reads go through anonymous SqlSelectStatementTemplate subclasses, each giving a
 * SqlStatement (select list, table, filter, ordering), and each returned row is turned into an
 * object by newSPServiceAudit. Each public finder calls a private overload with forUpdate fixed at
 * false, and every finder sorts rows by audit_time, newest first. The class keeps no per-call
 * state, so one instance can serve any number of calls.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SPServiceAudit;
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

/***********************************************************************
 * 
 * This class reads and writes the rows of the table related to the audit 
 * history. 
 *
 */
public class SPServiceAuditDAO {

	/**
	 * Column list in the same order as the positional reads in newSPServiceAudit. Each finder
	 * below repeats this list inline, so changing a column means editing this constant and every
	 * inline copy the same way.
	 */
	protected static final String FIELDS = 
        " service.audit_id "
            + ",service.audit_time "
            + ",service.audit_username "
            + ",service.audit_business_context "
            + ",service.audit_operation_type_id "
            + ",service.sp_service_id "
            + ",service.dcm_object_id "
            + ",service.max_service_instances_count "
            + ",service.provision_LDO_name "
            + ",service.unprovision_LDO_name "
            + ",service.modify_LDO_name " 
            + ",service.reserve_ldo_name "
            + ",service.type_id";

    /**
	 * Create audit object instance
	 */
    protected SPServiceAudit newSPServiceAudit(ResultSet rset)
            throws SQLException {

        // Reads by column position, not by name, so it depends on the select list having audit_id
        // first and type_id thirteenth, as every finder here does. Reordering a select list
        // without changing this method would put values into the wrong fields without any error.
        SPServiceAudit newObject = new SPServiceAudit();
        // Under JDBC, getInt returns 0 for SQL NULL, so a null numeric column becomes 0 here
        // instead of raising an error.
        newObject.setAuditId(rset.getInt(1));
        // getTimestamp returns null for SQL NULL, so the audit time on the object may be null.
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        // Column 6 is sp_service_id. It fills the object's plain id, the same value bindSPService
        // writes back at position 6.
        newObject.setId(rset.getInt(6));
        newObject.setDcmObjectId(rset.getInt(7));
        newObject.setMaxInstancesCount(rset.getInt(8));
        newObject.setProvisionLDOName(rset.getString(9));
        newObject.setUnprovisionLDOName(rset.getString(10));
        newObject.setModifyLDOName(rset.getString(11));
        newObject.setReserveLDOName(rset.getString(12));
        // Column 13, type_id, becomes the object's service type.
        newObject.setServiceType(rset.getInt(13));

        return newObject;
    }

    /**
	 * Bind the audit object's values to the insert statement parameters
	 */    
    protected void bindSPService(PreparedStatement stmt, int auditId, 
    		SPServiceAudit value)
            throws SQLException {
        // Parameter positions follow the column order of the INSERT in insert(). The id is taken
        // from the auditId argument, not from value, so an id drawn from the sequence is what
        // reaches the row. Nothing here sets it back on value.
        stmt.setInt(1, auditId);
        // The audit time is bound through SqlStatementHelper.setDate, the same helper every time
        // parameter in this class uses.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        // The object's id is written to sp_service_id, matching column 6 as newSPServiceAudit
        // reads it.
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getDcmObjectId());
        stmt.setInt(8, value.getMaxInstancesCount());
        stmt.setString(9, value.getProvisionLDOName());
        stmt.setString(10, value.getUnprovisionLDOName());
        stmt.setString(11, value.getModifyLDOName());
        stmt.setString(12, value.getReserveLDOName());
        // The service type fills type_id, the thirteenth and last placeholder.
        stmt.setInt(13,value.getServiceType());
    }

    /**
	 * Insert object
	 */
    public int insert(Connection conn, final SPServiceAudit value)
            throws SQLException {

        // Any id of zero or more on value is used as given, zero included. A negative id takes the
        // next number from the sq_audit_id sequence instead. For example, an auditId of -1 inserts
        // the sequence value, while an auditId of 0 inserts a row with id 0. The local is final so
        // the anonymous class below can capture it.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId()
                : DatabaseHelper.getNextId(conn, "sq_audit_id");

        // The anonymous subclass supplies the SQL and the binding, and update() runs them on conn.
        // If update() throws a SQLException, it reaches the caller before any id is returned.
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                // Thirteen columns match thirteen placeholders, in the same order bindSPService
                // binds them. Adding a column means changing the column list, the placeholders and
                // bindSPService together.
                return " INSERT INTO sp_service_aud (  " + 
                       "  audit_id,  " +
                       "  audit_time,  " +
                       "  audit_username,  " +
                       "  audit_business_context,  " +
                       "  audit_operation_type_id,  " +
                       "  sp_service_id,  " +
                       "  dcm_object_id,  " +
                       "  max_service_instances_count,  " +
                       "  provision_LDO_name,  " +
                       "  unprovision_LDO_name,  " +
                       "  modify_LDO_name,  " +
                       "  reserve_ldo_name,  " +
                       "  type_id " +
                       ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // Passes the resolved auditId, not value.getAuditId(), so a negative id on value
                // is never written to the table.
                bindSPService(stmt, auditId, value);
            }
        }.update();

        // Returns the id actually inserted. This is the only way a caller learns an id that came
        // from the sequence.
        return auditId;
    }

    /**
	 * delete object
	 */    
    public void delete(Connection conn, final int auditId) throws SQLException {
        // The auditId parameter is final so bindParams in the anonymous class can read it.
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                // Matches on audit_id only, so the statement removes whatever rows carry that id,
                // and none if no row does.
                return " DELETE FROM sp_service_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // Binds the single placeholder of the WHERE clause.
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Deletes all audit records at or before this point.
     * @param endTime
     * @throws SQLException
     */
    public void obsolete(Connection conn, final java.util.Date endTime) throws SQLException {
        // The comparison is inclusive: a row stamped exactly at endTime is deleted along with
        // every older row.
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return " DELETE FROM sp_service_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // Uses the same date helper as insert, so the cutoff is bound the same way
                // audit_time values are written.
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * A null filter gives a query over the whole table. forUpdate is handed to select(), and only
     * this private overload lets it be anything but false.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // The four arguments are the select list, the table with its alias service, the
                // filter and the ordering. The alias must match the service. prefix on each
                // column.
                return new SqlStatement(
                         " service.audit_id "
                                + ",service.audit_time "
                                + ",service.audit_username "
                                + ",service.audit_business_context "
                                + ",service.audit_operation_type_id "
                                + ",service.sp_service_id "
                                + ",service.dcm_object_id "
                                + ",service.max_service_instances_count "
                                + ",service.provision_LDO_name "
                                + ",service.unprovision_LDO_name "
                                + ",service.modify_LDO_name " 
                                + ",service.reserve_ldo_name "
                                + ",service.type_id",
                                "sp_service_aud service", null,
                                "service.audit_time DESC");
            }

            // The template calls this for each row it reads. Delegating to newSPServiceAudit keeps
            // the mapping the same across all finders.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPServiceAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn)
	throws SQLException {
        // Public callers always read with forUpdate false.
        return findAll(conn, false);
    }

    /**
	 * get audit object by audit id 
	 */    
    private SPServiceAudit findByAuditId(Connection conn, boolean forUpdate,
            final int auditId) throws SQLException {
        // selectOne returns an Object, hence the cast. The cast holds because getValueObject
        // builds each result with newSPServiceAudit.
        return (SPServiceAudit) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                         " service.audit_id "
                                + ",service.audit_time "
                                + ",service.audit_username "
                                + ",service.audit_business_context "
                                + ",service.audit_operation_type_id "
                                + ",service.sp_service_id "
                                + ",service.dcm_object_id "
                                + ",service.max_service_instances_count "
                                + ",service.provision_LDO_name "
                                + ",service.unprovision_LDO_name "
                                + ",service.modify_LDO_name " 
                                + ",service.reserve_ldo_name "
                                + ",service.type_id",
                                "sp_service_aud service",
                                "service.audit_id = ?", "service.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // Fills the single placeholder in service.audit_id = ?.
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPServiceAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public entry that always reads with forUpdate false.
     */
    public SPServiceAudit findByAuditId(Connection conn, int auditId)
            throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. With startTime 10:00 and endTime 11:00, rows stamped 10:00 and
     * 11:00 both match. If startTime is later than endTime, no row can meet both conditions and
     * the result has no rows.
     */
    private Collection findByTime(Connection conn, boolean forUpdate,
            final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                         " service.audit_id "
                                + ",service.audit_time "
                                + ",service.audit_username "
                                + ",service.audit_business_context "
                                + ",service.audit_operation_type_id "
                                + ",service.sp_service_id "
                                + ",service.dcm_object_id "
                                + ",service.max_service_instances_count "
                                + ",service.provision_LDO_name "
                                + ",service.unprovision_LDO_name "
                                + ",service.modify_LDO_name " 
                                + ",service.reserve_ldo_name "
                                + ",service.type_id",
                                "sp_service_aud service",
                                "service.audit_time >= ? AND service.audit_time <= ?",
                                "service.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // Order matters here: placeholder 1 is the lower bound and 2 the upper, matching
                // >= before <= in the filter.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPServiceAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Returns rows newest first within the range, read with forUpdate false.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime)
            throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }
    
    /**
     * Open-ended range: every row at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate,
            final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                         " service.audit_id "
                                + ",service.audit_time "
                                + ",service.audit_username "
                                + ",service.audit_business_context "
                                + ",service.audit_operation_type_id "
                                + ",service.sp_service_id "
                                + ",service.dcm_object_id "
                                + ",service.max_service_instances_count "
                                + ",service.provision_LDO_name "
                                + ",service.unprovision_LDO_name "
                                + ",service.modify_LDO_name " 
                                + ",service.reserve_ldo_name "
                                + ",service.type_id",
                                "sp_service_aud service",
                                "service.audit_time >= ?",
                                "service.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // startTime fills the only placeholder.
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPServiceAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime)
            throws SQLException {
        return findByStartTime(conn, false, startTime);
    }
    
    /**
     * Mirror of findByStartTime: every row at or before endTime. For the same cutoff, this is
     * exactly the set of rows obsolete would delete, so calling this first shows what obsolete
     * will remove.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate,
            final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                         " service.audit_id "
                                + ",service.audit_time "
                                + ",service.audit_username "
                                + ",service.audit_business_context "
                                + ",service.audit_operation_type_id "
                                + ",service.sp_service_id "
                                + ",service.dcm_object_id "
                                + ",service.max_service_instances_count "
                                + ",service.provision_LDO_name "
                                + ",service.unprovision_LDO_name "
                                + ",service.modify_LDO_name " 
                                + ",service.reserve_ldo_name "
                                + ",service.type_id",
                                "sp_service_aud service",
                                "service.audit_time <= ?",
                                "service.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // endTime fills the only placeholder, bound through the same helper as obsolete.
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPServiceAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime)
            throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Exact equality on audit_username, with no pattern matching or case folding in the SQL. A
     * null username matches no rows, because SQL equality with NULL is never true.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate,
            final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                         " service.audit_id "
                                + ",service.audit_time "
                                + ",service.audit_username "
                                + ",service.audit_business_context "
                                + ",service.audit_operation_type_id "
                                + ",service.sp_service_id "
                                + ",service.dcm_object_id "
                                + ",service.max_service_instances_count "
                                + ",service.provision_LDO_name "
                                + ",service.unprovision_LDO_name "
                                + ",service.modify_LDO_name " 
                                + ",service.reserve_ldo_name "
                                + ",service.type_id",
                                 "sp_service_aud service",
                                "service.audit_username = ?",
                                "service.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // Binds the username to the single placeholder.
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPServiceAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public entry that always reads with forUpdate false.
     */
    public Collection findByUserName(Connection conn, String username)
            throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username equality with the inclusive time range used by findByTime. A row must
     * meet all three conditions.
     */
    private Collection findByUserNameAndTime(Connection conn,
            boolean forUpdate, final String username,
            final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                         " service.audit_id "
                                + ",service.audit_time "
                                + ",service.audit_username "
                                + ",service.audit_business_context "
                                + ",service.audit_operation_type_id "
                                + ",service.sp_service_id "
                                + ",service.dcm_object_id "
                                + ",service.max_service_instances_count "
                                + ",service.provision_LDO_name "
                                + ",service.unprovision_LDO_name "
                                + ",service.modify_LDO_name " 
                                + ",service.reserve_ldo_name "
                                + ",service.type_id",
                                "sp_service_aud service",
                                 "service.audit_username = ?"
                                + " AND service.audit_time >= ? AND service.audit_time <= ?",
                                "service.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // Three placeholders in filter order: username, then the lower time bound, then
                // the upper.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPServiceAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn,
            String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
    
    // finder by dcm object id
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate,
            final int dcmObjectId) throws SQLException {
        // Same select list and ordering as the other finders, with a single integer placeholder in
        // the filter.
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                         " service.audit_id "
                                + ",service.audit_time "
                                + ",service.audit_username "
                                + ",service.audit_business_context "
                                + ",service.audit_operation_type_id "
                                + ",service.sp_service_id "
                                + ",service.dcm_object_id "
                                + ",service.max_service_instances_count "
                                + ",service.provision_LDO_name "
                                + ",service.unprovision_LDO_name "
                                + ",service.modify_LDO_name " 
                                + ",service.reserve_ldo_name "
                                + ",service.type_id",
                                "sp_service_aud service",
                                "service.sp_service_id = ?",
                                "service.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // dcmObjectId fills the only placeholder of the filter.
                stmt.setInt(1, dcmObjectId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPServiceAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public entry that always reads with forUpdate false. Results come newest first.
     */
    public Collection findByDcmObjectID(Connection conn, int dcmObjectId)
            throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

    // finder by dcm object id and time range
    private Collection findByDcmObjectIDAndTime(Connection conn,
            boolean forUpdate, final int dcmObjectId,
            final Date startTime, final Date endTime) throws SQLException {
        // Adds the inclusive time range of findByTime to the same id condition as
        // findByDcmObjectID.
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                         " service.audit_id "
                                + ",service.audit_time "
                                + ",service.audit_username "
                                + ",service.audit_business_context "
                                + ",service.audit_operation_type_id "
                                + ",service.sp_service_id "
                                + ",service.dcm_object_id "
                                + ",service.max_service_instances_count "
                                + ",service.provision_LDO_name "
                                + ",service.unprovision_LDO_name "
                                + ",service.modify_LDO_name " 
                                + ",service.reserve_ldo_name "
                                + ",service.type_id",
                                "sp_service_aud service",
                                "service.sp_service_id = ? AND "
                                + "service.audit_time >= ? AND service.audit_time <= ?",
                                "service.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // Placeholder 1 is the integer id, then the lower and upper time bounds, in the
                // order they appear in the filter.
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPServiceAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectIDAndTime(Connection conn,
            int dcmObjectId, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }

    /**
     * Joins the id condition, the username equality and the inclusive time range with AND, so a
     * row must meet all four conditions.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn,
            boolean forUpdate, final int dcmObjectId,
            final String username,final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                         " service.audit_id "
                                + ",service.audit_time "
                                + ",service.audit_username "
                                + ",service.audit_business_context "
                                + ",service.audit_operation_type_id "
                                + ",service.sp_service_id "
                                + ",service.dcm_object_id "
                                + ",service.max_service_instances_count "
                                + ",service.provision_LDO_name "
                                + ",service.unprovision_LDO_name "
                                + ",service.modify_LDO_name " 
                                + ",service.reserve_ldo_name "
                                + ",service.type_id",
                                "sp_service_aud service", "service.sp_service_id = ? AND "
                                + "service.audit_username = ? AND "
                                + "service.audit_time >= ? AND service.audit_time <= ?",
                 "service.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                // Four placeholders in filter order: id, username, lower bound, upper bound.
                // Swapping the first two would bind a string where the filter compares an integer
                // column.
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPServiceAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public entry that always reads with forUpdate false. Results come newest first.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn,
            int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }
}
