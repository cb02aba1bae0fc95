/*
 * Stores, removes and searches audit rows in the software_association_aud table over a JDBC
 * connection that the caller supplies. Each operation builds an anonymous
 * SqlUpdateStatementTemplate or SqlSelectStatementTemplate that provides the SQL text, binds the
 * parameters and, for reads, maps each row; the template's update, select or selectOne call then
 * runs it. All reads select the FIELDS column list and turn each row into a
 * SoftwareAssociationAudit through newSoftwareAssociationAudit, which reads by column position.
 * Every public finder passes forUpdate as false to a private overload, and every query sorts by
 * audit_time with the newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareAssociationAudit;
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
 * Has no instance fields, so one instance can serve any number of connections; each call works
 * only on the connection passed to it.
 */
public class SoftwareAssociationAuditDAO {



    /**
     * The order of these nine columns sets the positions 1 to 9 that newSoftwareAssociationAudit
     * reads, so adding or reordering a column means changing both together. The sa prefix relies
     * on every FROM clause in this class giving the table the alias sa.
     */
    protected static final String FIELDS = " sa.audit_id "
	+ ",sa.audit_time "
	+ ",sa.audit_username "
	+ ",sa.audit_business_context "
	+ ",sa.audit_operation_type_id "
	+ ",sa.id "
	+ ",sa.product_id "
	+ ",sa.managed_system_id "
	+ ",sa.state";

    /**
     * Reads the row the cursor is on now and does not move the cursor; the select template decides
     * when to call it. Under JDBC, getInt returns 0 for SQL NULL, so a NULL product_id or
     * managed_system_id comes back as 0, while a NULL time or string comes back as null.
     */
    protected SoftwareAssociationAudit newSoftwareAssociationAudit(ResultSet rset) throws SQLException {
        final SoftwareAssociationAudit newObject = new SoftwareAssociationAudit();

        newObject.setAuditId(rset.getInt(1)); // rset-table column num for sa.audit_id
        newObject.setAuditTime(rset.getTimestamp(2)); // rset-table column num for sa.audit_time
        newObject.setAuditUsername(rset.getString(3)); // rset-table column num for sa.audit_username
        newObject.setAuditBusinessContext(rset.getString(4)); // rset-table column num for sa.audit_business_context
        newObject.setAuditOperationTypeId(rset.getInt(5)); // rset-table column num for sa.audit_operation_type_id
        newObject.setId(rset.getInt(6)); // rset-table column num for sa.id
        newObject.setProductId(rset.getInt(7)); // rset-table column num for sa.product_id
        newObject.setManagedSystemId(rset.getInt(8)); // rset-table column num for sa.managed_system_id
        // The state column maps to the softwareState property, so the column name and the property
        // name differ here.
        newObject.setSoftwareState(rset.getInt(9)); // rset-table column num for sa.state
        return newObject;
    }

    /**
     * Binds the values from <code>value</code> into <code>stmt</code> .
     * Assumes that the prepared statement has the bind variables in the correct order.
     */
    protected void bindSoftwareAssociation(PreparedStatement stmt, int auditId, SoftwareAssociationAudit value) throws SQLException {
        // start at 1 because databases use 1-based arrays
        int index = 1;
        // Binds the auditId argument, not value.getAuditId(), because insert may have taken a
        // fresh id from the sequence that the value object does not hold.
        stmt.setInt(index++, auditId); // 1, sa.audit_id
        // Every date in this class, in inserts, deletes and filters, goes through the same helper,
        // so stored times and compared times are converted the same way.
        SqlStatementHelper.setDate(stmt, index++, value.getAuditTime()); // 2, sa.audit_time
        stmt.setString(index++, value.getAuditUsername()); // 3, sa.audit_username
        stmt.setString(index++, value.getAuditBusinessContext()); // 4, sa.audit_business_context
        stmt.setInt(index++, value.getAuditOperationTypeId()); // 5, sa.audit_operation_type_id
        stmt.setInt(index++, value.getId()); // 6, sa.id
        stmt.setInt(index++, value.getProductId()); // 7, sa.product_id
        stmt.setInt(index++, value.getManagedSystemId()); // 8, sa.managed_system_id
        stmt.setInt(index++, value.getSoftwareState()); // 9, sa.state
    }

    /*
     * Uses the audit id of the value when it is set, otherwise takes the next one from sq_audit_id.
     */
    public int insert(Connection conn, final SoftwareAssociationAudit value) throws SQLException {
        // A negative audit id means none has been assigned, and zero counts as a real id. For
        // example, getAuditId() of -1 takes the next number from sq_audit_id, while 0 inserts a
        // row with audit_id 0. The value object is not changed, so a caller that needs the id must
        // use the return value.
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            @Override
			protected String getSql() {
                // The nine placeholders line up with bind indexes 1 to 9 in
                // bindSoftwareAssociation, and the column list follows the same order as FIELDS.
                return " INSERT INTO software_association_aud ("
                	+ "    audit_id"
                	+ ",    audit_time"
                	+ ",    audit_username"
                	+ ",    audit_business_context"
                	+ ",    audit_operation_type_id"
                	+ ",    id"
                	+ ",    product_id"
                	+ ",    managed_system_id"
                	+ ",    state"
                	+ " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            @Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The anonymous class captures the final locals auditId and value, which is why
                // insert declares both of them final.
                bindSoftwareAssociation(stmt, auditId, value);
            }
        }.update();
        // Returns the id the row was actually written with: either the caller's own id or the one
        // drawn from the sequence.
        return auditId;
    }

    /**
     * Removes every row whose audit_id equals the argument. An id with no matching row leaves the
     * table unchanged.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            @Override
			protected String getSql() {
                return " DELETE FROM software_association_aud WHERE audit_id = ?";
            }

            @Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /*
     * Deletes all audit records up to and including endTime.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        // The upper bound is inclusive. A record stamped exactly at endTime is deleted along with
        // every older one, and nothing newer than endTime is touched.
        new SqlUpdateStatementTemplate(conn) {
            @Override
			protected String getSql() {
                return " DELETE FROM software_association_aud WHERE audit_time <= ?";
            }

            @Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * A null where clause means the query has no filter, so this returns every audit row, newest
     * first. forUpdate is passed straight to the template's select.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
			protected SqlStatement getSql() {
                // The same four-part SqlStatement pattern is used by every finder: the column
                // list, the aliased table, an optional filter with placeholders, and the ordering.
                return new SqlStatement(SoftwareAssociationAuditDAO.FIELDS,
                                        "software_association_aud sa"
                                        ,null,
                                        "sa.audit_time DESC");
            }

            @Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Plain read with no row locking requested; the private overload is the only place forUpdate
     * could be set.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Uses selectOne and casts its Object result, because audit_id picks out a single audit
     * record. The DESC ordering only matters if more than one row matches.
     */
    private SoftwareAssociationAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (SoftwareAssociationAudit) new SqlSelectStatementTemplate(conn) {
            @Override
			protected SqlStatement getSql() {
                return new SqlStatement(SoftwareAssociationAuditDAO.FIELDS,
                                        "software_association_aud sa",
                                        "sa.audit_id = ?",
                                        "sa.audit_time DESC");
            }

            @Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            @Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareAssociationAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public SoftwareAssociationAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    } 

    /**
     * Both ends of the range are inclusive, so a record exactly at startTime or at endTime is
     * returned. If startTime is later than endTime, no row can pass both tests and the collection
     * has no matches.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
			protected SqlStatement getSql() {
                return new SqlStatement(SoftwareAssociationAuditDAO.FIELDS,
                                        "software_association_aud sa",
                                        "sa.audit_time >= ? AND sa.audit_time <= ?",
                                        "sa.audit_time DESC");
            }

            @Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Index 1 is the lower bound and index 2 the upper bound, in the same order as the
                // two placeholders in the filter.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            @Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public entry point for the closed time range, with no row locking requested.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range: returns every record at or after startTime, including the latest ones,
     * sorted newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
			protected SqlStatement getSql() {
                return new SqlStatement(SoftwareAssociationAuditDAO.FIELDS,
                                        "software_association_aud sa",
                                        "sa.audit_time >= ?",
                                        "sa.audit_time DESC");
            }

            @Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            @Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended the other way: returns every record at or before endTime. This is the same
     * condition obsolete uses to delete, so calling this first shows which rows obsolete would
     * remove.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
			protected SqlStatement getSql() {
                return new SqlStatement(SoftwareAssociationAuditDAO.FIELDS,
                                        "software_association_aud sa",
                                        "sa.audit_time <= ?",
                                        "sa.audit_time DESC");
            }

            @Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            @Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches the username exactly with SQL equality. In SQL, a comparison with NULL is never
     * true, so rows with a NULL audit_username are never returned.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
			protected SqlStatement getSql() {
                return new SqlStatement(SoftwareAssociationAuditDAO.FIELDS,
                                        "software_association_aud sa",
                                        "sa.audit_username = ?",
                                        "sa.audit_time DESC");
            }

            @Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            @Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username match with the inclusive time range, and every condition must hold.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
			protected SqlStatement getSql() {
                return new SqlStatement(SoftwareAssociationAuditDAO.FIELDS,
                                        "software_association_aud sa",
                                        "sa.audit_username = ? AND sa.audit_time >= ? AND sa.audit_time <= ?",
                                        "sa.audit_time DESC");
            }

            @Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The bind order must follow the filter text: username first, then the start time,
                // then the end time.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            @Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

    /**
     * sa.id is the audited object's id, not the audit record's own key, so one object can have
     * many audit rows. That is why this returns a collection instead of using selectOne.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
			protected SqlStatement getSql() {
                return new SqlStatement(SoftwareAssociationAuditDAO.FIELDS,
                                        "software_association_aud sa",
                                        "sa.id = ?",
                                        "sa.audit_time DESC");
            }

            @Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }

            @Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

    /**
     * Narrows the object's history to an inclusive time window. A window containing no audit rows
     * for that id gives no matches.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
			protected SqlStatement getSql() {
                return new SqlStatement(SoftwareAssociationAuditDAO.FIELDS,
                                        "software_association_aud sa",
                                        "sa.id = ? AND sa.audit_time >= ? AND sa.audit_time <= ?",
                                        "sa.audit_time DESC");
            }

            @Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The object id takes index 1, ahead of the two time bounds, matching the
                // placeholder order.
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            @Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    } 

    /**
     * The most selective finder here: the object id, the username and both time bounds must all
     * match for a row to be returned.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            @Override
			protected SqlStatement getSql() {
                return new SqlStatement(SoftwareAssociationAuditDAO.FIELDS,
                                        "software_association_aud sa",
                                        "sa.id = ? AND sa.audit_username = ? AND sa.audit_time >= ? AND sa.audit_time <= ?",
                                        "sa.audit_time DESC");
            }

            @Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Four placeholders bound in the order they appear: the object id, the username,
                // the start time and the end time. Changing the filter text means renumbering
                // these indexes.
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }

            @Override
			protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareAssociationAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public wrapper like the others, passing forUpdate as false and returning rows newest first.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    } 

}
