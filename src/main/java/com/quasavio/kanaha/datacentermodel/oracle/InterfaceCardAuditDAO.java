/*
 * Reads and writes rows of the interface_card_aud table, converting each row to an
 * InterfaceCardAudit and back. Every operation builds an anonymous SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate that supplies its SQL, binds its parameters and, for queries, maps
 * rows through newInterfaceCardAudit; the template then runs the statement on the caller's
 * Connection. The column order in FIELDS, in the INSERT column list, in newInterfaceCardAudit and
 * in bindInterfaceCard is the same eight positions, so a change to one must be made in all four.
 * Each public finder calls a private twin with forUpdate false, and every query sorts newest
 * audit_time first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.InterfaceCardAudit;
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
 * Holds no instance fields, only the FIELDS constant, so every call depends only on its arguments
 * and the database. FIELDS qualifies each column with the alias ic, which is why every query names
 * the table as "interface_card_aud ic".
 */
public class InterfaceCardAuditDAO {

    // SQL statements
    protected static final String FIELDS =
        " ic.audit_id ," +
        "ic.audit_time ," +
        "ic.audit_username ," +
        "ic.audit_business_context ," +
        "ic.audit_operation_type_id ," +
        "ic.ic_id ," +
        "ic.system_id ," +
        "ic.interface_card_type_id";

    // SQL helper methods

    protected InterfaceCardAudit newInterfaceCardAudit(ResultSet rset) throws SQLException {
        // Reads by position, so index 1 is audit_id and index 8 is interface_card_type_id, as
        // listed in FIELDS. ic_id goes into setId. Under JDBC, a NULL in an int column comes back
        // as 0, while NULL text or timestamp columns come back as null.
        InterfaceCardAudit newObject = new InterfaceCardAudit();

        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setSystemId(rset.getInt(7));
        newObject.setInterfaceCardTypeId(rset.getInt(8));
        return newObject;
    }

    /**
     * The audit id is passed separately from value so that insert can bind an id drawn from the
     * sequence. Parameter positions 1 to 8 follow the column order of the INSERT.
     */
    protected void bindInterfaceCard(PreparedStatement stmt, int auditId, InterfaceCardAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getSystemId());
        stmt.setInt(8, value.getInterfaceCardTypeId());
    }

    // SQL operations

    public int insert(Connection conn, final InterfaceCardAudit value) throws SQLException {
        // Keep a given audit id, otherwise take the next one from the sequence
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        
        // auditId and value are final because the anonymous template reads them. update() builds
        // the statement from getSql and bindParams and runs it on conn.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // The eight placeholders are filled by bindInterfaceCard in this same column
                // order.
                return " INSERT INTO interface_card_aud (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    ic_id," +
                    "    system_id," +
                    "    interface_card_type_id" +
                    " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindInterfaceCard(stmt, auditId, value);
            }
        }.update();
        // The id actually stored is returned because insert never writes it back into value. For
        // example, value with audit id -1 gets the next sequence number, and only the return value
        // reports it. A value with audit id 17 is inserted as 17, and 17 is returned. Because the
        // test is ">= 0", an audit id of 0 is kept as is.
        return auditId;
    }

    /**
     * Removes the single audit row with this id. An id that matches no row deletes nothing.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return " DELETE FROM interface_card_aud WHERE audit_id = ?"; }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Deletes every audit row whose time is at or before endTime, since the comparison is
     * inclusive. With endTime at 12:00, a row stamped exactly 12:00 is removed along with all
     * older rows.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return " DELETE FROM interface_card_aud WHERE audit_time <= ?"; }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }


	/**
	 * The null where clause selects every row in the table. forUpdate is handed to select; the
	 * only caller here passes false.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "interface_card_aud ic", null, "ic.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInterfaceCardAudit(rset);
            }
        }.select(forUpdate);
	}

	/**
	 * Returns every audit row, newest first.
	 */
	public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
	}


	/**
	 * selectOne returns Object, hence the cast. The ORDER BY is carried along with the same
	 * template shape as the other finders.
	 */
	private InterfaceCardAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (InterfaceCardAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "interface_card_aud ic", "ic.audit_id = ?", "ic.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInterfaceCardAudit(rset);
            }
        }.selectOne(forUpdate);
	}
	
    /**
     * Looks up one audit entry by its audit id through the private variant with forUpdate false.
     */
    public InterfaceCardAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
    	return findByAuditId(conn, false, auditId);
    }

	/**
	 * Both bounds are inclusive. With startTime 10:00 and endTime 12:00, rows stamped exactly
	 * 10:00 or 12:00 are returned. If startTime is later than endTime, no row can satisfy both
	 * conditions, so the result is empty.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "interface_card_aud ic",
                        "ic.audit_time >= ? AND ic.audit_time <= ?", "ic.audit_time DESC");
            }
            // Placeholder 1 is the lower bound and placeholder 2 the upper, matching the
            // left-to-right order of the where clause.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInterfaceCardAudit(rset);
            }
        }.select(forUpdate);
	}
	
	public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
		return findByTime(conn,false,startTime,endTime);
	}

	/**
	 * A lower bound only: every row at or after startTime, newest first.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "interface_card_aud ic", "ic.audit_time >= ?", "ic.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInterfaceCardAudit(rset);
            }
        }.select(forUpdate);
	}
	
	public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
		return findByStartTime(conn,false,startTime);
	}

	/**
	 * An upper bound only: every row at or before endTime. It uses the same condition that
	 * obsolete deletes by, so it lists exactly the rows obsolete would remove for the same
	 * endTime.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "interface_card_aud ic", "ic.audit_time <= ?", "ic.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInterfaceCardAudit(rset);
            }
        }.select(forUpdate);
	}
	
	public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
		return findByEndTime(conn,false,endTime);
	}

	/**
	 * Matches the username exactly, with no pattern or case folding applied here.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "interface_card_aud ic", "ic.audit_username = ?", "ic.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInterfaceCardAudit(rset);
            }
        }.select(forUpdate);
	}
	
	public Collection findByUserName(Connection conn, final String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * Combines the username filter with the inclusive time window. Bind positions 1, 2 and 3
	 * follow the order of the three conditions.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, 
			final String username, final Date startTime, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "interface_card_aud ic",
                        "ic.audit_username = ? AND ic.audit_time >= ? AND ic.audit_time <= ?", "ic.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInterfaceCardAudit(rset);
            }
        }.select(forUpdate);
	}
	
	public Collection findByUserNameAndTime(Connection conn, 
			final String username, final Date startTime, final Date endTime) throws SQLException {
		return findByUserNameAndTime(conn,false,username,startTime, endTime);
	}
	
	/**
	 * dcmObjectId is compared with ic_id, the column that newInterfaceCardAudit stores through
	 * setId, so passing an audit entry's getId() finds all audit rows for that interface card.
	 */
	private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "interface_card_aud ic", "ic.ic_id = ?", "ic.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	stmt.setInt(1, dcmObjectId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInterfaceCardAudit(rset);
            }
        }.select(forUpdate);
	}
	
	public Collection findByDcmObjectID(Connection conn, final int dcmObjectId) throws SQLException {
		return findByDcmObjectID(conn, false, dcmObjectId);
	}

	/**
	 * The interface card id filter and the inclusive time window. The int goes to position 1, then
	 * startTime and endTime go to positions 2 and 3.
	 */
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate,
			final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "interface_card_aud ic",
                        "ic.ic_id = ? AND ic.audit_time >= ? AND ic.audit_time <= ?", "ic.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInterfaceCardAudit(rset);
            }
        }.select(forUpdate);		
	}
	
	public Collection findByDcmObjectIDAndTime(Connection conn,
			final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		return findByDcmObjectIDAndTime(conn,false,dcmObjectId,startTime,endTime);
	}
	
	/**
	 * All three filters together. Bind order is card id, username, start time, end time, as in the
	 * where clause; reordering either side alone would compare columns against the wrong values.
	 */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, 
			final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "interface_card_aud ic",
                        "ic.ic_id = ? AND ic.audit_username = ? AND ic.audit_time >= ? AND ic.audit_time <= ?",
                        "ic.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	stmt.setInt(1, dcmObjectId);
            	stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newInterfaceCardAudit(rset);
            }
        }.select(forUpdate);
	}

	/**
	 * Public entry for the fully filtered query; like the other public finders, it passes
	 * forUpdate false.
	 */
	public Collection findByDcmObjectIDUserAndTime(Connection conn, 
			final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		return findByDcmObjectIDUserAndTime(conn,false,dcmObjectId,username,startTime,endTime);
	}
}
