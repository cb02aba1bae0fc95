/*
 * Reads and writes rows of the service level agreement audit table. Each statement is an anonymous
 * template subclass that supplies its SQL, binds its parameters and, for queries, maps each row.
 * All queries share FIELDS and newServiceLevelAgreementAudit, so the column order in the two must
 * stay aligned. Each public finder hands false for the forUpdate flag to a private overload.
 * insert takes the audit id from the value or draws one from a sequence. obsolete purges rows by
 * time.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ServiceLevelAgreementAudit;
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
 * Data access for ServiceLevelAgreementAudit class
 *
 */
public class ServiceLevelAgreementAuditDAO {

	/**
	 * Select list shared by every finder in this class. newServiceLevelAgreementAudit reads these
	 * seven columns by position, so reordering, adding or removing a column here needs the same
	 * change there. The "sla" prefix must match the table alias that each SqlStatement declares.
	 */
	protected static final String FIELDS =
        " sla.audit_id" +
        " ,sla.audit_time" +
        " ,sla.audit_username" +
        " ,sla.audit_business_context" +
        " ,sla.audit_operation_type_id" +
        " ,sla.sla_id" +
        " ,sla.application_id";

	/**
	 * Builds one audit object from the current result set row by reading columns 1 to 7 in FIELDS
	 * order. col advances after each read, so column 6 (sla_id) goes to setId and column 7 to
	 * setApplicationId.
	 */
	protected ServiceLevelAgreementAudit newServiceLevelAgreementAudit(ResultSet rset)
            throws SQLException {
        ServiceLevelAgreementAudit newObject = new ServiceLevelAgreementAudit();

        int col = 1;

        newObject.setAuditId(rset.getInt(col++));
        // audit_time is read with getTimestamp, so the time of day is kept along with the date.
        newObject.setAuditTime(rset.getTimestamp(col++));
        newObject.setAuditUsername(rset.getString(col++));
        newObject.setAuditBusinessContext(rset.getString(col++));
        newObject.setAuditOperationTypeId(rset.getInt(col++));
        newObject.setId(rset.getInt(col++));
        newObject.setApplicationId(rset.getInt(col++));

        return newObject;
    }

	/**
	 * Binds the seven INSERT parameters in the column order of the INSERT in insert. auditId comes
	 * in separately because insert may have drawn it from the sequence instead of taking it from
	 * the value.
	 */
	protected void bindServiceLevelAgreement(PreparedStatement stmt, int auditId, ServiceLevelAgreementAudit value)
            throws SQLException {
        int col = 1;

        stmt.setInt(col++, auditId);
        SqlStatementHelper.setDate(stmt, col++, value.getAuditTime());
        stmt.setString(col++, value.getAuditUsername());
        stmt.setString(col++, value.getAuditBusinessContext());
        stmt.setInt(col++, value.getAuditOperationTypeId());
        stmt.setInt(col++, value.getId());
        stmt.setInt(col++, value.getApplicationId());
    }

    /**
     * Insert a new instance in the database.
     *
     * @param conn        the connection to the database.
     * @param value       the ServiceLevelAgreementAudit instance to be inserted in the database
     */
    public int insert(Connection conn, final ServiceLevelAgreementAudit value) throws SQLException {
        // A non-negative audit id on the value is used as it is, and 0 counts as supplied. A
        // negative one, for example -1, draws the next value of sq_audit_id. The value object is
        // not updated with the chosen id, so callers must use the returned id.
        final int auditId = (value.getAuditId()>=0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO service_level_agreement_aud (" +
                        "    audit_id," +
                        "    audit_time," +
                        "    audit_username," +
                        "    audit_business_context," +
                        "    audit_operation_type_id," +
                        "    sla_id," +
                        "    application_id" +
                        " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Delegates so that the column order of the INSERT is defined in a single binder.
                bindServiceLevelAgreement(stmt, auditId, value);
            }
        }.update();
        // Returns the id that was actually bound, either the caller's own or the sequence value.
        return auditId;
    }

    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // Removes audit rows by audit_id alone; sla_id and application_id play no part.
                return " DELETE FROM service_level_agreement_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Delete the instances that are older than 'endTime'
     * @param conn
     * @param endTime
     * @throws SQLException
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // The comparison is inclusive, so a row stamped exactly at endTime is deleted as
                // well. Rows for every SLA are affected, not only one.
                return " DELETE FROM service_level_agreement_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Returns every audit row, newest first. The where argument is null and there are no
     * placeholders, so no bindParams override is needed.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "service_level_agreement_aud sla",
                    null,
                    "sla.audit_time DESC");
            }

           protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServiceLevelAgreementAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Each public overload in this class passes false for forUpdate to its private counterpart.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return this.findAll(conn, false);
    }


    /**
     * Looks up a single audit row by id through selectOne and casts the template's Object result
     * to the audit type.
     */
    private ServiceLevelAgreementAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
            throws SQLException {
        return (ServiceLevelAgreementAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement (FIELDS,
                    "service_level_agreement_aud sla",
                    "sla.audit_id = ?",
                    "sla.audit_time DESC");
             }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServiceLevelAgreementAudit(rset);
            }
        }.selectOne(forUpdate);
    }


    public ServiceLevelAgreementAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. With startTime equal to endTime, only rows stamped at exactly
     * that instant match. Parameters are bound in the order their placeholders appear in the where
     * clause.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "service_level_agreement_aud sla",
                        "sla.audit_time >= ? AND sla.audit_time <= ?",
                        "sla.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServiceLevelAgreementAudit(rset);
            }
        }.select(forUpdate);
    }


    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return this.findByTime(conn, false, startTime, endTime);
    }


    /**
     * Open upper end: returns rows stamped at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "service_level_agreement_aud sla",
                    "sla.audit_time >= ?",
                    "sla.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServiceLevelAgreementAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return this.findByStartTime(conn, false, startTime);
    }

    /**
     * Returns rows at or before endTime, which are the same rows obsolete would delete for the
     * same endTime.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "service_level_agreement_aud sla",
                    "sla.audit_time <= ?",
                    "sla.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServiceLevelAgreementAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return this.findByEndTime(conn, false, endTime);
    }

    /**
     * Exact match on audit_username as bound by setString. No time filter applies.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "service_level_agreement_aud sla",
                    "sla.audit_username = ?",
                    "sla.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServiceLevelAgreementAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return this.findByUserName(conn, false, username);
    }

    /**
     * Combines the username filter with the inclusive time range. Parameter 1 is the username and
     * 2 and 3 are the bounds, following the placeholder order, so reordering the where clause
     * requires reordering these binds.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime)
    	    throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "service_level_agreement_aud sla",
                    "sla.audit_username = ?" +
                     " AND sla.audit_time >= ? AND sla.audit_time <= ?",
                    "sla.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServiceLevelAgreementAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
            throws SQLException {
        return this.findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
