/*
 * Reads and writes rows of the license_key_aud table over a caller-supplied JDBC Connection. Each
 * operation builds an anonymous SqlUpdateStatementTemplate or SqlSelectStatementTemplate that
 * supplies only the SQL text and the parameter bindings, and update(), select() or selectOne()
 * carries out the statement. Every query selects the FIELDS column list, orders by audit_time
 * descending and turns each row into a LicenseKeyAudit through newLicenseKeyAudit. Inserts bind
 * their values through bindLicenseKey, so both helpers hold a positional contract with the column
 * lists. Each public finder delegates to a private overload with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.LicenseKeyAudit;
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

public class LicenseKeyAuditDAO {

    /**
     * Column order here is a positional contract with newLicenseKeyAudit, which reads index 1 as
     * audit_id through index 8 as in_use. Adding, removing or reordering a column means changing
     * those indexes too. The lk alias must match the "license_key_aud lk" table expression that
     * every query passes.
     */
    protected static final String FIELDS =
        " lk.audit_id " +
        ",lk.audit_time " + 
        ",lk.audit_username " + 
        ",lk.audit_business_context " + 
        ",lk.audit_operation_type_id " + 
        ",lk.license_key_id " +
        ",lk.license_pool_id " +
        ",lk.in_use";
    
    /**
     * Maps the current row by position only, so it depends on the exact FIELDS order. Columns 1, 5
     * and 6 use rset.getInt, which under JDBC yields 0 for SQL NULL. The pool id and in_use
     * columns go through SqlStatementHelper instead.
     */
    protected LicenseKeyAudit newLicenseKeyAudit(ResultSet rset) throws SQLException {
        LicenseKeyAudit newObject = new LicenseKeyAudit();
        newObject.setAuditId( rset.getInt(1) );
        newObject.setAuditTime( rset.getTimestamp(2) );
        newObject.setAuditUsername( rset.getString(3) );
        newObject.setAuditBusinessContext( rset.getString(4) );
        newObject.setAuditOperationTypeId( rset.getInt(5) );
        // The license_key_id column lands in the object's plain id, so getId on an audit row is
        // the key being audited, not the audit entry's own id.
        newObject.setId( rset.getInt(6) );
        newObject.setLicensePoolId( SqlStatementHelper.getInteger( rset, 7 ) );
        newObject.setInUse( SqlStatementHelper.getBoolean( rset, 8 ) );
        return newObject;
    }

    /**
     * Binds the eight placeholders in the same order as the INSERT column list. auditId is passed
     * separately rather than read from value because insert may have just taken it from the
     * sequence. In that case the value object still holds its original negative id.
     */
    protected void bindLicenseKey(PreparedStatement stmt, final int auditId, final LicenseKeyAudit value) throws SQLException {
        stmt.setInt( 1, auditId );
        SqlStatementHelper.setDate( stmt, 2, value.getAuditTime() );
        stmt.setString( 3, value.getAuditUsername() );
        stmt.setString( 4, value.getAuditBusinessContext() );
        stmt.setInt( 5, value.getAuditOperationTypeId() );
        stmt.setInt( 6, value.getId() );
        SqlStatementHelper.setInteger( stmt, 7, value.getLicensePoolId() );
        SqlStatementHelper.setBoolean( stmt, 8, value.isInUse() );
    }
    
    public int insert(Connection conn, final LicenseKeyAudit value) throws SQLException {
    	// A negative audit id on the value asks for a fresh one from the sq_audit_id sequence,
    	// while zero or any positive id is written as given. For example, getAuditId() of -1 uses
    	// the next sequence number, while 42 inserts with audit_id 42. The value is not updated,
    	// so callers must use the returned id.
    	final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId( conn, "sq_audit_id" );
        // The anonymous subclass only supplies the SQL and its bindings; the statement runs when
        // update() is called at the end of the expression.
        new SqlUpdateStatementTemplate( conn ) {
            @Override
			protected String getSql() {
                return
                    " INSERT INTO license_key_aud (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    license_key_id," +
                    "    license_pool_id," +
                    "    in_use" +
                    " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            @Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindLicenseKey( stmt, auditId, value );
            }
        }.update();
        // Returns the id actually written, whether supplied or newly generated.
        return auditId;
    }

    /**
     * Removes the audit entry whose audit_id equals the argument. The row count is not returned,
     * so a caller cannot tell whether anything matched.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate( conn ) {
            @Override
			protected String getSql() {
                return
                  " DELETE FROM license_key_aud" +
                  " WHERE audit_id = ?";
            }
            @Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt( 1, auditId );
            }
        }.update();
    }

    /**
     * Purges every audit entry stamped at or before endTime, and the bound is inclusive. With
     * endTime at 00:00 of a day, rows stamped exactly 00:00 are deleted as well. findByEndTime
     * uses the same predicate, so it lists exactly what this would delete for the same endTime.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate( conn ) {
            @Override
			protected String getSql() {
                return
                  " DELETE FROM license_key_aud" +
                  " WHERE audit_time <= ?";
            }
            @Override
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate( stmt, 1, endTime );
            }
        }.update();
    }

    /**
     * Passes null as the WHERE part, so every row is returned, newest first. With no placeholders,
     * this template does not override bindParams. The forUpdate flag is handed straight to select.
     */
    private Collection findAll( Connection conn, boolean forUpdate ) throws SQLException {
        return new SqlSelectStatementTemplate( conn ) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "license_key_aud lk",
                    null,
                    "lk.audit_time DESC"
                );
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                // The qualified call reaches the DAO's own row mapper from inside the anonymous
                // template.
                return LicenseKeyAuditDAO.this.newLicenseKeyAudit( rset );
            }
        }.select( forUpdate );
    }

    public Collection findAll( Connection conn ) throws SQLException {
        return findAll( conn, false );
    }

    /**
     * Uses selectOne and casts the result, which assumes audit_id identifies at most one row. The
     * ORDER BY is kept only because every query here shares the same shape.
     */
    private LicenseKeyAudit findByAuditId( Connection conn, boolean forUpdate, final int auditId ) throws SQLException {
        return (LicenseKeyAudit)new SqlSelectStatementTemplate( conn ) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "license_key_aud lk",
                    "lk.audit_id = ?",
                    "lk.audit_time DESC"
                );
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt( 1, auditId );
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return LicenseKeyAuditDAO.this.newLicenseKeyAudit( rset );
            }
        }.selectOne( forUpdate );
    }

    /**
     * Public lookup without row locking (forUpdate false).
     */
    public LicenseKeyAudit findByAuditId( Connection conn, int auditId  ) throws SQLException {
        return findByAuditId( conn, false, auditId );
    }

    /**
     * Both bounds are inclusive. A window of 10:00 to 11:00 returns rows stamped exactly 10:00 and
     * exactly 11:00, ordered from 11:00 back to 10:00.
     */
    private Collection findByTime( Connection conn, boolean forUpdate, final Date startTime, final Date endTime ) throws SQLException {
        return new SqlSelectStatementTemplate( conn ) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "license_key_aud lk",
                    "lk.audit_time >= ? AND lk.audit_time <= ?",
                    "lk.audit_time DESC"
                );
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Binding order must follow the WHERE text, with startTime on the first
                // placeholder (the >= test) and endTime on the second (the <= test).
                SqlStatementHelper.setDate( stmt, 1, startTime );
                SqlStatementHelper.setDate( stmt, 2, endTime );
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return LicenseKeyAuditDAO.this.newLicenseKeyAudit( rset );
            }
        }.select( forUpdate );
    }

    public Collection findByTime( Connection conn, Date startTime, Date endTime ) throws SQLException {
        return findByTime( conn, false, startTime, endTime );
    }

    /**
     * Only a lower bound is applied, so everything from startTime onward, inclusive, is returned
     * newest first.
     */
    private Collection findByStartTime( Connection conn, boolean forUpdate, final Date startTime ) throws SQLException {
        return new SqlSelectStatementTemplate( conn ) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "license_key_aud lk",
                    "lk.audit_time >= ?",
                    "lk.audit_time DESC"
                );
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate( stmt, 1, startTime );
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return LicenseKeyAuditDAO.this.newLicenseKeyAudit( rset );
            }
        }.select( forUpdate );
    }

    public Collection findByStartTime( Connection conn, Date startTime ) throws SQLException {
        return findByStartTime( conn, false, startTime );
    }

    /**
     * Only an upper bound, inclusive, is applied, which matches the rows that obsolete would
     * remove for the same endTime.
     */
    private Collection findByEndTime( Connection conn, boolean forUpdate, final Date endTime ) throws SQLException {
        return new SqlSelectStatementTemplate( conn ) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "license_key_aud lk",
                    "lk.audit_time <= ?",
                    "lk.audit_time DESC"
                );
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate( stmt, 1, endTime );
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return LicenseKeyAuditDAO.this.newLicenseKeyAudit( rset );
            }
        }.select( forUpdate );
    }

    public Collection findByEndTime( Connection conn, Date endTime ) throws SQLException {
        return findByEndTime( conn, false, endTime );
    }

    /**
     * Matches audit_username by SQL equality, so the result depends on the exact string stored.
     */
    private Collection findByUserName( Connection conn, boolean forUpdate, final String username ) throws SQLException {
        return new SqlSelectStatementTemplate( conn ) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "license_key_aud lk",
                    "lk.audit_username = ?", 
                    "lk.audit_time DESC"
                );
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString( 1, username );
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return LicenseKeyAuditDAO.this.newLicenseKeyAudit( rset );
            }
        }.select( forUpdate );
    }

    public Collection findByUserName( Connection conn, String username ) throws SQLException {
        return findByUserName( conn, false, username );
    }

    /**
     * There are three placeholders, in the order username, then start, then end, and bindParams
     * fills positions 1 to 3 in that order.
     */
    private Collection findByUserNameAndTime( Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime ) throws SQLException {
        return new SqlSelectStatementTemplate( conn ) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "license_key_aud lk",
                    "lk.audit_username = ? AND lk.audit_time >= ? AND lk.audit_time <= ?",
                    "lk.audit_time DESC"
                );
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString( 1, username );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return LicenseKeyAuditDAO.this.newLicenseKeyAudit( rset );
            }
        }.select( forUpdate );
    }

    public Collection findByUserNameAndTime( Connection conn, String username, Date startTime, Date endTime ) throws SQLException {
        return findByUserNameAndTime( conn, false, username, startTime, endTime );
    }

    /**
     * Despite its parameter name, this filters on license_key_id, the value newLicenseKeyAudit
     * stores through setId, so dcmObjectId is the audited key's id.
     */
    private Collection findByDcmObjectID( Connection conn, boolean forUpdate, final int dcmObjectId ) throws SQLException {
        return new SqlSelectStatementTemplate( conn ) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "license_key_aud lk",
                    "lk.license_key_id = ?",
                    "lk.audit_time DESC"
                );
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt( 1, dcmObjectId );
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return LicenseKeyAuditDAO.this.newLicenseKeyAudit( rset );
            }
        }.select( forUpdate );
    }

    public Collection findByDcmObjectID( Connection conn, int dcmObjectId ) throws SQLException {
        return findByDcmObjectID( conn, false, dcmObjectId );
    }

    /**
     * Combines the license key filter with the inclusive time window. Positions are key id, start,
     * end.
     */
    private Collection findByDcmObjectIDAndTime( Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime ) throws SQLException {
        return new SqlSelectStatementTemplate( conn ) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "license_key_aud lk",
                    "lk.license_key_id = ? AND lk.audit_time >= ? AND lk.audit_time <= ?",
                    "lk.audit_time DESC"
                );
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The int id goes through setInt while the dates use the helper, matching the
                // placeholder types in the WHERE clause.
                stmt.setInt( 1, dcmObjectId );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return LicenseKeyAuditDAO.this.newLicenseKeyAudit( rset );
            }
        }.select( forUpdate );
    }

    public Collection findByDcmObjectIDAndTime( Connection conn, int dcmObjectId, Date startTime, Date endTime ) throws SQLException {
        return findByDcmObjectIDAndTime( conn, false, dcmObjectId, startTime, endTime );
    }

    /**
     * This is the narrowest query, combining key id, username and an inclusive time window.
     */
    private Collection findByDcmObjectIDUserAndTime( Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime ) throws SQLException {
        return new SqlSelectStatementTemplate( conn ) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "license_key_aud lk",
                    "lk.license_key_id = ? AND lk.audit_username = ? AND lk.audit_time >= ? AND lk.audit_time <= ?",
                    "lk.audit_time DESC"
                );
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // These four bindings must stay in the WHERE clause's order: key id, username,
                // start time, end time. Swapping the two string-typed or date-typed positions
                // would still run but filter on the wrong columns.
                stmt.setInt( 1, dcmObjectId );
                stmt.setString( 2, username );
                SqlStatementHelper.setDate( stmt, 3, startTime );
                SqlStatementHelper.setDate( stmt, 4, endTime );
            }
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return LicenseKeyAuditDAO.this.newLicenseKeyAudit( rset );
            }
        }.select( forUpdate );
    }

    /**
     * Public wrapper without row locking, like every other public finder here.
     */
    public Collection findByDcmObjectIDUserAndTime( Connection conn, int dcmObjectId, String username, Date startTime, Date endTime ) throws SQLException {
        return findByDcmObjectIDUserAndTime( conn, false, dcmObjectId, username, startTime, endTime );
    }
		
}
