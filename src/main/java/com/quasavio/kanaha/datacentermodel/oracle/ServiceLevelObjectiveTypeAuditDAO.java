/*
 * Reads, writes and prunes rows of the service_level_objective_ty_aud table, where each row is an
 * audit snapshot of one service level objective type. Every query selects the nine columns in
 * FIELDS under the alias slo_type, and newServiceLevelObjectiveTypeAudit maps them back by
 * position. FIELDS, that mapper, the INSERT column list and bindServiceLevelObjectiveType must
 * therefore keep the same column order. Each finder has a private variant that passes a forUpdate
 * flag to the select template, plus a public wrapper that always passes false. Every finder orders
 * by audit_time descending, so the newest rows come first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ServiceLevelObjectiveTypeAudit;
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

public class ServiceLevelObjectiveTypeAuditDAO {

    /**
     * Column list shared by every select here. The slo_type prefix needs the table to be aliased
     * slo_type in the FROM text, as each getSql in this class does. Positions 1 to 9 are the
     * indexes newServiceLevelObjectiveTypeAudit reads.
     */
    protected static final String FIELDS = " slo_type.audit_id ,slo_type.audit_time ,slo_type.audit_username ,slo_type.audit_business_context ,slo_type.audit_operation_type_id ,slo_type.slo_type_id ,slo_type.isinternal ,slo_type.name ,slo_type.description";

    /**
     * Builds one audit object from the current result-set row by column index, so it relies on the
     * select list being FIELDS in its stated order. The isinternal column is read through
     * SqlStatementHelper.getBoolean rather than a plain JDBC getter.
     */
    protected ServiceLevelObjectiveTypeAudit newServiceLevelObjectiveTypeAudit( ResultSet rset ) throws SQLException {
        ServiceLevelObjectiveTypeAudit newObject = new ServiceLevelObjectiveTypeAudit();
        newObject.setAuditId( rset.getInt( 1 ) );
        newObject.setAuditTime( rset.getTimestamp( 2 ) );
        newObject.setAuditUsername( rset.getString( 3 ) );
        newObject.setAuditBusinessContext( rset.getString( 4 ) );
        newObject.setAuditOperationTypeId( rset.getInt( 5 ) );
        newObject.setId( rset.getInt( 6 ) );
        newObject.setInternal( SqlStatementHelper.getBoolean( rset, 7 ) );
        newObject.setName( rset.getString( 8 ) );
        newObject.setDescription( rset.getString( 9 ) );
        return newObject;
    }

    /**
     * Binds the nine INSERT parameters in the order of the column list in insert. The
     * pre-increment counter makes the audit id position 1 and the description position 9. The
     * auditId argument is bound instead of value.getAuditId(), which lets insert substitute a
     * sequence value.
     */
    protected void bindServiceLevelObjectiveType( PreparedStatement stmt, int auditId, ServiceLevelObjectiveTypeAudit value ) throws SQLException {
        int a = 0;
        stmt.setInt( ++a, auditId );
        SqlStatementHelper.setDate( stmt, ++a, value.getAuditTime() );
        stmt.setString( ++a, value.getAuditUsername() );
        stmt.setString( ++a, value.getAuditBusinessContext() );
        stmt.setInt( ++a, value.getAuditOperationTypeId() );
        stmt.setInt( ++a, value.getId() );
        SqlStatementHelper.setBoolean( stmt, ++a, value.isInternal() );
        stmt.setString( ++a, value.getName() );
        stmt.setString( ++a, value.getDescription() );
    }

    public int insert( Connection conn, final ServiceLevelObjectiveTypeAudit value ) throws SQLException {
        // A negative audit id on the value makes the code draw the next number from the
        // sq_audit_id sequence; any id of zero or above is kept. For example, getAuditId() of -1
        // takes a sequence value, while 0 or 42 is inserted as given.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId( conn, "sq_audit_id" );
        new SqlUpdateStatementTemplate( conn ) {
            protected String getSql() {
                return " INSERT INTO service_level_objective_ty_aud ( " + "   audit_id, " + "   audit_time, " + "   audit_username, "
                        + "   audit_business_context, " + "   audit_operation_type_id, " + "   slo_type_id, " + "   isinternal, " + "   name, "
                        + "   description " + ") VALUES ( " + "?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                bindServiceLevelObjectiveType( stmt, auditId, value );
            }
        }.update();
        // Returns the id actually written. This is how the caller learns a sequence-drawn id,
        // because value is not given the new id here.
        return auditId;
    }

    /**
     * Deletes only rows whose audit_id equals the argument. If no row has that id, the table is
     * unchanged.
     */
    public void delete( Connection conn, final int auditId ) throws SQLException {
        new SqlUpdateStatementTemplate( conn ) {
            protected String getSql() {
                return " DELETE FROM service_level_objective_ty_aud WHERE audit_id = ?";
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                stmt.setInt( 1, auditId );
            }
        }.update();
    }

    /**
     * Purges audit history up to and including endTime. The comparison is <=, so a row stamped
     * exactly at endTime is deleted too.
     */
    public void obsolete( Connection conn, final Date endTime ) throws SQLException {
        new SqlUpdateStatementTemplate( conn ) {
            protected String getSql() {
                return " DELETE FROM service_level_objective_ty_aud WHERE audit_time <= ?";
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                SqlStatementHelper.setDate( stmt, 1, endTime );
            }
        }.update();
    }

    /**
     * The condition argument to SqlStatement is null here, unlike the other finders, and
     * bindParams is not overridden because the query has no placeholders.
     */
    private Collection findAll( Connection conn, boolean forUpdate ) throws SQLException {
        return new SqlSelectStatementTemplate( conn ) {
            protected SqlStatement getSql() {
                return new SqlStatement( FIELDS, "service_level_objective_ty_aud slo_type", null,
                        "slo_type.audit_time DESC" );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newServiceLevelObjectiveTypeAudit( rset );
            }
        }.select( forUpdate );
    }

    /**
     * Public entry points never ask the template for a forUpdate read; only the private variants
     * take that flag.
     */
    public Collection findAll( Connection conn ) throws SQLException {
        return findAll( conn, false );
    }

    /**
     * Lookup by audit key through selectOne; the cast is needed because the template hands back an
     * Object.
     */
    private ServiceLevelObjectiveTypeAudit findByAuditId( Connection conn, boolean forUpdate, final int auditId ) throws SQLException {
        return (ServiceLevelObjectiveTypeAudit) new SqlSelectStatementTemplate( conn ) {
            protected SqlStatement getSql() {
                return new SqlStatement( FIELDS, "service_level_objective_ty_aud slo_type", "slo_type.audit_id = ?", "slo_type.audit_time DESC" );
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                stmt.setInt( 1, auditId );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newServiceLevelObjectiveTypeAudit( rset );
            }
        }.selectOne( forUpdate );
    }

    public ServiceLevelObjectiveTypeAudit findByAuditId( Connection conn, final int auditId ) throws SQLException {
        return findByAuditId( conn, false, auditId );
    }

    /**
     * Both bounds are inclusive, so a row matches when startTime <= audit_time <= endTime; if
     * start is after end, no row can match. Start is bound before end to follow the placeholder
     * order in the condition text.
     */
    private Collection findByTime( Connection conn, boolean forUpdate, final Date startTime, final Date endTime ) throws SQLException {
        return new SqlSelectStatementTemplate( conn ) {
            protected SqlStatement getSql() {
                return new SqlStatement( FIELDS, "service_level_objective_ty_aud slo_type",
                        "slo_type.audit_time >= ? AND slo_type.audit_time <= ?", "slo_type.audit_time DESC" );
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                int a = 0;
                SqlStatementHelper.setDate( stmt, ++a, startTime );
                SqlStatementHelper.setDate( stmt, ++a, endTime );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newServiceLevelObjectiveTypeAudit( rset );
            }
        }.select( forUpdate );
    }

    public Collection findByTime( Connection conn, final Date startTime, final Date endTime ) throws SQLException {
        return findByTime( conn, false, startTime, endTime );
    }

    /**
     * Open-ended range that matches every row at or after startTime.
     */
    private Collection findByStartTime( Connection conn, boolean forUpdate, final Date startTime ) throws SQLException {
        return new SqlSelectStatementTemplate( conn ) {
            protected SqlStatement getSql() {
                return new SqlStatement( FIELDS, "service_level_objective_ty_aud slo_type", "slo_type.audit_time >= ?",
                        "slo_type.audit_time DESC" );
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                int a = 0;
                SqlStatementHelper.setDate( stmt, ++a, startTime );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newServiceLevelObjectiveTypeAudit( rset );
            }
        }.select( forUpdate );
    }

    public Collection findByStartTime( Connection conn, final Date startTime ) throws SQLException {
        return findByStartTime( conn, false, startTime );
    }

    /**
     * Open-ended range that matches every row at or before endTime. These are the same rows
     * obsolete would delete for that time.
     */
    private Collection findByEndTime( Connection conn, boolean forUpdate, final Date endTime ) throws SQLException {
        return new SqlSelectStatementTemplate( conn ) {
            protected SqlStatement getSql() {
                return new SqlStatement( FIELDS, "service_level_objective_ty_aud slo_type", "slo_type.audit_time <= ?", "slo_type.audit_time DESC" );
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                int a = 0;
                SqlStatementHelper.setDate( stmt, ++a, endTime );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newServiceLevelObjectiveTypeAudit( rset );
            }
        }.select( forUpdate );
    }

    public Collection findByEndTime( Connection conn, final Date endTime ) throws SQLException {
        return findByEndTime( conn, false, endTime );
    }

    /**
     * Plain equality on audit_username, with no pattern matching.
     */
    private Collection findByUserName( Connection conn, boolean forUpdate, final String username ) throws SQLException {
        return new SqlSelectStatementTemplate( conn ) {
            protected SqlStatement getSql() {
                return new SqlStatement( FIELDS, "service_level_objective_ty_aud slo_type", "slo_type.audit_username = ?", "slo_type.audit_time DESC" );
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                int a = 0;
                stmt.setString( ++a, username );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newServiceLevelObjectiveTypeAudit( rset );
            }
        }.select( forUpdate );
    }

    public Collection findByUserName( Connection conn, final String username ) throws SQLException {
        return findByUserName( conn, false, username );
    }

    private Collection findByUserNameAndTime( Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime )
            throws SQLException {
        return new SqlSelectStatementTemplate( conn ) {
            protected SqlStatement getSql() {
                return new SqlStatement( FIELDS, "service_level_objective_ty_aud slo_type",
                        "slo_type.audit_username = ? AND slo_type.audit_time >= ? AND slo_type.audit_time <= ?", "slo_type.audit_time DESC" );
            }

            // Binding order must follow the condition text: the username first, then the two
            // inclusive time bounds.
            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                int a = 0;
                stmt.setString( ++a, username );
                SqlStatementHelper.setDate( stmt, ++a, startTime );
                SqlStatementHelper.setDate( stmt, ++a, endTime );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newServiceLevelObjectiveTypeAudit( rset );
            }
        }.select( forUpdate );
    }

    public Collection findByUserNameAndTime( Connection conn, final String username, final Date startTime, final Date endTime ) throws SQLException {
        return findByUserNameAndTime( conn, false, username, startTime, endTime );
    }

}
