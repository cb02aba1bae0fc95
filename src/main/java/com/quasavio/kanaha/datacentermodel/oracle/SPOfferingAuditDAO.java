/*
 * Reads and writes rows of the sp_offering_aud audit table over a JDBC connection passed in by the
 * caller. Every query selects the nineteen columns in FIELDS from the table aliased as offering,
 * and newSPOfferingAudit turns each row into an SPOfferingAudit by column position; insert binds
 * the same positions through bindSPOffering. Each public finder calls a private variant with
 * forUpdate set to false. That variant builds an anonymous SqlSelectStatementTemplate that
 * supplies the SQL, the bind values and the row mapper. Inserts and deletes use
 * SqlUpdateStatementTemplate the same way, and every finder orders its results by audit_time,
 * newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SPOfferingAudit;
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

public class SPOfferingAuditDAO {

    /**
     * The order of these columns fixes positions 1 to 19 read in newSPOfferingAudit, and it
     * matches the INSERT column list bound by bindSPOffering, so adding or reordering a column
     * means changing all three together.
     */
    protected static final String FIELDS = " " +
            "offering.audit_id " +
            ",offering.audit_time " +
            ",offering.audit_username " +
            ",offering.audit_business_context " +
            ",offering.audit_operation_type_id " +
            ",offering.sp_Offering_Id " +
            ",offering.sp_service_Id " +
            ",offering.offering_Name " +
            ",offering.description " +
            ",offering.publish_state " +
            ",offering.start_time " +
            ",offering.end_time " +
            ",offering.last_modified_time " +
            ",offering.offer_doc " +
            ",offering.reservation_allowed " +
            ",offering.created_by " +
            ",offering.created_time " +
            ",offering.modified_by " +
            ",offering.contract_template_key";

    /**
     * Reads the current row purely by position, so index n here must be the nth entry of FIELDS;
     * for example, index 14 is offer_doc and index 15 is reservation_allowed. Those two columns go
     * through SqlStatementHelper instead of direct ResultSet getters.
     */
    protected SPOfferingAudit newSPOfferingAudit(ResultSet rset) throws SQLException {
        SPOfferingAudit newObject = new SPOfferingAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setSpOfferingId(rset.getInt(6));
        newObject.setSpServiceId(rset.getInt(7));
        newObject.setOfferingName(rset.getString(8));
        newObject.setDescription(rset.getString(9));
        newObject.setPublishState(rset.getString(10));
        newObject.setStartTime(rset.getTimestamp(11));
        newObject.setEndTime(rset.getTimestamp(12));
        newObject.setLastModifiedTime(rset.getTimestamp(13));
        newObject.setOfferDoc(SqlStatementHelper.getClob(rset, 14));
        newObject.setReservationAllowed(SqlStatementHelper.getBoolean(rset, 15));
        newObject.setCreatedBy(rset.getString(16));
        newObject.setCreatedTime(rset.getTimestamp(17));
        newObject.setModifiedBy(rset.getString(18));
        newObject.setContractTemplateKey(rset.getString(19));
        return newObject;
    }

    /**
     * Fills all nineteen placeholders in the INSERT column order. The audit id is passed
     * separately instead of read from value, so insert can bind a freshly generated sequence
     * number without changing the value object. Dates, the clob and the boolean are bound through
     * SqlStatementHelper, matching how newSPOfferingAudit reads them back.
     */
    protected void bindSPOffering(PreparedStatement stmt, int auditId, SPOfferingAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getSpOfferingId());
        stmt.setInt(7, value.getSpServiceId());
        stmt.setString(8, value.getOfferingName());
        stmt.setString(9, value.getDescription());
        stmt.setString(10, value.getPublishState());
        SqlStatementHelper.setDate(stmt, 11, value.getStartTime());
        SqlStatementHelper.setDate(stmt, 12, value.getEndTime());
        SqlStatementHelper.setDate(stmt, 13, value.getLastModifiedTime());
        SqlStatementHelper.setClob(stmt, 14, value.getOfferDoc());
        SqlStatementHelper.setBoolean(stmt, 15, value.isReservationAllowed());
        stmt.setString(16, value.getCreatedBy());
        SqlStatementHelper.setDate(stmt, 17, value.getCreatedTime());
        stmt.setString(18, value.getModifiedBy());
        stmt.setString(19, value.getContractTemplateKey());
    }

    public int insert(Connection conn, final SPOfferingAudit value) throws SQLException {
        // A non-negative id on the value is used as given, and a negative one draws the next
        // number from the sq_audit_id sequence. For example, getAuditId() of 0 writes id 0, while
        // -1 writes whatever getNextId returns. The generated id is not stored back into value.
        final int auditId = value.getAuditId() >= 0 ?
                value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                // The placeholder count and column order must stay in step with bindSPOffering,
                // which binds positions 1 to 19 in this same order.
                return " INSERT INTO sp_offering_aud (    audit_id,    audit_time,    audit_username,    audit_business_context,    audit_operation_type_id,    sp_Offering_Id,    sp_service_Id,    offering_Name,    description,    publish_state,    start_time,    end_time,    last_modified_time,    offer_doc,    reservation_allowed,    created_by,    created_time,    modified_by,    contract_template_key ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Called by the template when it prepares the statement; it captures the final
                // auditId from the enclosing method, so the bound id is the same one insert
                // returns.
                bindSPOffering(stmt, auditId, value);
            }
        }.update();
        // Callers that passed a negative id learn the real key only from this return value.
        return auditId;
    }

    /**
     * Removes every row whose audit_id equals the argument; the shown code does not check how many
     * rows were affected.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                return " DELETE FROM sp_offering_aud WHERE audit_id = ?";
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Deletes every audit row stamped at or before endTime, inclusive. It uses the same predicate
     * as findByEndTime, so that finder lists exactly the rows this call would remove.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                return " DELETE FROM sp_offering_aud WHERE audit_time <= ?";
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Passes a null where clause, so the whole table comes back newest first. forUpdate is
     * forwarded to select, but the public overload always passes false.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "sp_offering_aud offering", null, "offering.audit_time DESC");
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPOfferingAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Uses selectOne instead of select and casts the single mapped object to SPOfferingAudit. The
     * ordering clause matters only if more than one row shares the id.
     */
    private SPOfferingAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (SPOfferingAudit)
            new SqlSelectStatementTemplate(conn) {
                @Override
                protected SqlStatement getSql() {
                    return new SqlStatement(FIELDS, "sp_offering_aud offering", "offering.audit_id = ?", "offering.audit_time DESC");
                }
                @Override
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, auditId);
                }
                @Override
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSPOfferingAudit(rset);
                }
            }.selectOne(forUpdate);
    }

    /**
     * Public entry point for lookup by id; it never asks for an update lock.
     */
    public SPOfferingAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. With startTime 10:00 and endTime 11:00, rows stamped exactly
     * 10:00 or 11:00 are included, and an endTime earlier than startTime matches nothing.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "sp_offering_aud offering", "offering.audit_time >= ? AND offering.audit_time <= ?", "offering.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Parameter 1 is the lower bound and parameter 2 is the upper bound, matching the
                // order of the two placeholders in the where clause.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPOfferingAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended at the top: returns every row at or after startTime, including one stamped
     * exactly at startTime.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "sp_offering_aud offering", "offering.audit_time >= ?", "offering.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPOfferingAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended at the bottom: returns every row at or before endTime, the same rows obsolete
     * would delete for that date.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "sp_offering_aud offering", "offering.audit_time <= ?", "offering.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPOfferingAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches audit_username exactly through a bound string parameter, so the username is never
     * spliced into the SQL text.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "sp_offering_aud offering", "offering.audit_username = ?", "offering.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPOfferingAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username filter with the inclusive time window; the three binds must follow the
     * placeholder order of username, then start, then end.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "sp_offering_aud offering", "offering.audit_username = ? AND offering.audit_time >= ? AND offering.audit_time <= ?", "offering.audit_time DESC");
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSPOfferingAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Callers pass username first, then the window bounds, and these are forwarded unchanged with
     * forUpdate set to false.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
