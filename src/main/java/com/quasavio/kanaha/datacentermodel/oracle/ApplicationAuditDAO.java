/*
 * Stores and reads application audit records in the application_aud table over JDBC. Each
 * operation builds an anonymous SqlUpdateStatementTemplate or SqlSelectStatementTemplate, fills in
 * its SQL and parameter binding, and then runs update(), select() or selectOne(). All reads share
 * the FIELDS column list and newApplicationAudit, which map columns by position. Inserts use
 * bindApplication with that same order. Each public finder delegates to a private variant with
 * forUpdate set to false, and each query sorts by audit_time with the newest first. The caller
 * supplies the Connection on every call.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ApplicationAudit;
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

public class ApplicationAuditDAO {

    /**
     * newApplicationAudit reads these nine columns by position 1 to 9, in this order, so adding,
     * removing or reordering a column here must be mirrored there. Each name is qualified by the
     * alias "application", so any query using this list must alias application_aud as
     * "application" in its FROM part, as every finder below does.
     */
    protected static final String FIELDS =
            " application.audit_id " +
            ",application.audit_time " +
            ",application.audit_username " +
            ",application.audit_business_context " +
            ",application.audit_operation_type_id " +
            ",application.application_id " +
            ",application.priority " +
            ",application.customer_id " +
            ",application.resource_broker_ignore";

    /**
     * Builds one audit record from the current row of a result set selected with FIELDS. It reads
     * purely by column index, so it depends on the order of FIELDS rather than on column names. It
     * never moves the cursor itself.
     */
    protected ApplicationAudit newApplicationAudit(final java.sql.ResultSet rset)
            throws java.sql.SQLException {

        ApplicationAudit newObject= new ApplicationAudit();
        newObject.setAuditId( rset.getInt( 1 ) );
        newObject.setAuditTime( rset.getTimestamp( 2 ) );
        newObject.setAuditUsername( rset.getString( 3 ) );
        newObject.setAuditBusinessContext( rset.getString( 4 ) );
        newObject.setAuditOperationTypeId( rset.getInt( 5 ) );
        // Column 6 is application_id. It becomes the object's id, which is the value the
        // findByDcmObjectID queries match against.
        newObject.setId( rset.getInt( 6 ) );
        newObject.setPriority( rset.getDouble( 7 ) );
        newObject.setCustomerId( rset.getInt( 8 ) );
        // Column 9 is converted by SqlStatementHelper.getBoolean rather than read directly. Keep
        // it paired with SqlStatementHelper.setBoolean in bindApplication so that what is written
        // reads back the same way.
        newObject.setIgnoredByResourceBroker( SqlStatementHelper.getBoolean( rset, 9 ) );
        return newObject;
    }

    /**
     * Binds the nine INSERT placeholders in the same order as the INSERT column list. The audit id
     * arrives as a separate argument rather than from value, because insert may have replaced a
     * negative id with a sequence value, and the replacement is what must be stored.
     */
    protected void bindApplication(final java.sql.PreparedStatement stmt, int auditId, final ApplicationAudit value)
            throws java.sql.SQLException {

        stmt.setInt( 1, auditId );
        // Audit time is bound through SqlStatementHelper.setDate, the same helper the time-range
        // finders use for their bounds. Stored times and query bounds are therefore converted
        // alike.
        SqlStatementHelper.setDate( stmt, 2, value.getAuditTime() );
        stmt.setString( 3, value.getAuditUsername() );
        stmt.setString( 4, value.getAuditBusinessContext() );
        stmt.setInt( 5, value.getAuditOperationTypeId() );
        stmt.setInt( 6, value.getId() );
        stmt.setDouble( 7, value.getPriority() );
        stmt.setInt( 8, value.getCustomerId() );
        SqlStatementHelper.setBoolean( stmt, 9, value.isIgnoredByResourceBroker() );
    }

    /**
     * Writes one audit row and returns the audit id actually stored.
     */
    public int insert(final Connection conn, final ApplicationAudit value)
            throws java.sql.SQLException {

        // A non-negative id is kept as given, including 0; only a negative one draws the next
        // value of the sq_audit_id sequence. For example, getAuditId() of -1 becomes the next
        // sequence value, while 42 is inserted as 42. The chosen id is not written back into
        // value, so a caller that needs it must use the return value.
        final int auditId= value.getAuditId() >=0 ?
            value.getAuditId() : DatabaseHelper.getNextId( conn, "sq_audit_id" );

        // The anonymous template supplies the SQL and the binding, and update() runs them. value
        // and auditId are final so that this inner class can capture them.
        new SqlUpdateStatementTemplate( conn ) {

            protected String getSql() {

                return  " INSERT INTO application_aud ( " +
                    "   audit_id, " +
                    "   audit_time, " +
                    "   audit_username, " +
                    "   audit_business_context, " +
                    "   audit_operation_type_id, " +
                    "   application_id, " +
                    "   priority, " +
                    "   customer_id, " +
                    "   resource_broker_ignore " +
                    ") VALUES ( " +
                    "?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams( final PreparedStatement stmt )
                    throws java.sql.SQLException {

                // Passing the resolved auditId here, not value.getAuditId(), is what makes a
                // generated id reach the row.
                bindApplication( stmt, auditId, value );
            }
        }
        .update();
        return auditId;
    }

    /**
     * Removes every row whose audit_id equals the given id.
     */
    public void delete(final Connection conn, final int auditId)
            throws java.sql.SQLException {

        new SqlUpdateStatementTemplate( conn ) {

            protected String getSql() {

                return " DELETE FROM application_aud WHERE audit_id = ?";
            }

            protected void bindParams( final PreparedStatement stmt )
                    throws java.sql.SQLException {

                stmt.setInt( 1, auditId );
            }
        }
        .update();
    }

    /**
     * Purges old history by deleting every audit row whose audit_time is at or before endTime. The
     * bound is inclusive, so a row stamped exactly at endTime is removed as well.
     */
    public void obsolete(final Connection conn, final java.util.Date endTime)
    		throws java.sql.SQLException {

        new SqlUpdateStatementTemplate( conn ) {

            protected String getSql() {

                return " DELETE FROM application_aud WHERE audit_time <= ?";
            }

            protected void bindParams( final PreparedStatement stmt )
                    throws java.sql.SQLException {

				SqlStatementHelper.setDate( stmt, 1, endTime );
            }
        }
        .update();
    }


    /**
     * Shared body of findAll. forUpdate is handed to select(), and the public overload only ever
     * passes false.
     */
    private Collection findAll(final Connection conn, final boolean forUpdate )
            throws java.sql.SQLException {

        return new SqlSelectStatementTemplate( conn ) {

            protected SqlStatement getSql() {

                // A null where part leaves the rows unfiltered, and the sort puts the newest audit
                // first.
                return new SqlStatement(
                		FIELDS,
                		"application_aud application",
                		null,
                		"application.audit_time DESC" );
            }

            protected Object getValueObject(final java.sql.ResultSet rset)
                    throws java.sql.SQLException {

                return newApplicationAudit( rset );
            }
        }
        .select( forUpdate );
    }

    /**
     * This public finder, like each one below, calls its private variant with forUpdate false, so
     * it issues a plain read.
     */
    public Collection findAll(final Connection conn)
            throws java.sql.SQLException {

        return findAll( conn, false );
    }

    /**
     * Looks up a single row by audit id with selectOne and casts the Object the template returns
     * to ApplicationAudit.
     */
    private ApplicationAudit findByAuditId(final Connection conn, final boolean forUpdate,
            final int auditId)
            throws java.sql.SQLException {

        return (ApplicationAudit)new SqlSelectStatementTemplate( conn ) {

            protected SqlStatement getSql() {

                return new SqlStatement(
                		FIELDS,
                		"application_aud application",
                		"application.audit_id = ?",
                		"application.audit_time DESC" );
            }

            // The single placeholder in the where part takes the audit id.
            protected void bindParams( final java.sql.PreparedStatement stmt)
                    throws java.sql.SQLException {

                stmt.setInt( 1, auditId );
            }

            protected Object getValueObject(final java.sql.ResultSet rset)
                    throws java.sql.SQLException {

                return newApplicationAudit( rset );
            }
        }
        .selectOne( forUpdate );
    }

    public ApplicationAudit findByAuditId(final Connection conn, final int auditId)
            throws java.sql.SQLException {

        return findByAuditId( conn, false, auditId );
    }

    /**
     * Both bounds are inclusive: with a start of 10:00 and an end of 11:00, rows stamped exactly
     * 10:00 and exactly 11:00 are both returned.
     */
    private Collection findByTime(final Connection conn, final boolean forUpdate,
            final java.util.Date startTime, final java.util.Date endTime )
            throws java.sql.SQLException {

        return new SqlSelectStatementTemplate( conn ) {

            protected SqlStatement getSql() {

                return new SqlStatement(
                		FIELDS,
                		"application_aud application",
                		"application.audit_time >= ? AND application.audit_time <= ?",
                		"application.audit_time DESC"	);
            }

            protected void bindParams( final java.sql.PreparedStatement stmt )
                    throws java.sql.SQLException {

                SqlStatementHelper.setDate( stmt, 1, startTime );
                // The start is bound first and the end second, matching the order of the two
                // placeholders in the where part; swapping them would invert the range.
                SqlStatementHelper.setDate( stmt, 2, endTime );
            }

            protected Object getValueObject(final java.sql.ResultSet rset)
                    throws java.sql.SQLException {

                return newApplicationAudit( rset );
            }
        }
        .select( forUpdate );
    }

    public Collection findByTime(final Connection conn,
        final java.util.Date startTime, final java.util.Date endTime )
            throws java.sql.SQLException {

        return findByTime( conn, false, startTime, endTime );
    }
    /**
     * Open-ended range that returns rows at or after startTime, newest first.
     */
    private Collection findByStartTime(final Connection conn, final boolean forUpdate,
            final java.util.Date startTime )
            throws java.sql.SQLException {

        return new SqlSelectStatementTemplate( conn ) {

            protected SqlStatement getSql() {

                return new SqlStatement(
                		FIELDS,
                		"application_aud application",
                		"application.audit_time >= ?",
                		"application.audit_time DESC"	);
            }

            protected void bindParams( final java.sql.PreparedStatement stmt )
                    throws java.sql.SQLException {

                SqlStatementHelper.setDate( stmt, 1, startTime );
            }

            protected Object getValueObject(final java.sql.ResultSet rset)
                    throws java.sql.SQLException {

                return newApplicationAudit( rset );
            }
        }
        .select( forUpdate );
    }

    public Collection findByStartTime(final Connection conn,
        final java.util.Date startTime )
            throws java.sql.SQLException {

        return findByStartTime( conn, false, startTime );
    }
    /**
     * Returns rows at or before endTime. These are exactly the rows obsolete would delete for the
     * same time, so this can list what a purge would remove.
     */
    private Collection findByEndTime(final Connection conn, final boolean forUpdate,
            final java.util.Date endTime )
            throws java.sql.SQLException {

        return new SqlSelectStatementTemplate( conn ) {

            protected SqlStatement getSql() {

                return new SqlStatement(
                		FIELDS,
                		"application_aud application",
                		"application.audit_time <= ?",
                		"application.audit_time DESC"	);
            }

            protected void bindParams( final java.sql.PreparedStatement stmt )
                    throws java.sql.SQLException {

                SqlStatementHelper.setDate( stmt, 1, endTime );
            }

            protected Object getValueObject(final java.sql.ResultSet rset)
                    throws java.sql.SQLException {

                return newApplicationAudit( rset );
            }
        }
        .select( forUpdate );
    }

    public Collection findByEndTime(final Connection conn,
        final java.util.Date endTime )
            throws java.sql.SQLException {

        return findByEndTime( conn, false, endTime );
    }
    /**
     * Exact equality on audit_username, newest first.
     */
    private Collection findByUserName(final Connection conn, final boolean forUpdate,
            final String username)
            throws java.sql.SQLException {

        return new SqlSelectStatementTemplate( conn ) {

            protected SqlStatement getSql() {

                return new SqlStatement(
                		FIELDS,
                		"application_aud application",
                		"application.audit_username = ?",
                		"application.audit_time DESC"	);
            }

            protected void bindParams( final java.sql.PreparedStatement stmt )
                    throws java.sql.SQLException {

                stmt.setString( 1, username );
            }

            protected Object getValueObject(final java.sql.ResultSet rset)
                    throws java.sql.SQLException {

                return newApplicationAudit( rset );
            }
        }
        .select( forUpdate );
    }

    public Collection findByUserName(final Connection conn, final String username)
            throws java.sql.SQLException {

        return findByUserName( conn, false, username );
    }
    /**
     * Uses three placeholders: the username at 1, then the inclusive time bounds at 2 and 3. The
     * bind order in bindParams must follow the where part.
     */
    private Collection findByUserNameAndTime(final Connection conn, final boolean forUpdate,
            final String username, final java.util.Date startTime, final java.util.Date endTime )
            throws java.sql.SQLException {

        return new SqlSelectStatementTemplate( conn ) {

            protected SqlStatement getSql() {

                return new SqlStatement(
                		FIELDS,
                		"application_aud application",
                		"application.audit_username = ? AND application.audit_time >= ? AND application.audit_time <= ?",
                		"application.audit_time DESC"	);
            }

            protected void bindParams( final java.sql.PreparedStatement stmt )
                    throws java.sql.SQLException {

                stmt.setString( 1, username );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }

            protected Object getValueObject(final java.sql.ResultSet rset)
                    throws java.sql.SQLException {

                return newApplicationAudit( rset );
            }
        }
        .select( forUpdate );
    }

    public Collection findByUserNameAndTime(final Connection conn,
        final String username, final java.util.Date startTime, final java.util.Date endTime )
            throws java.sql.SQLException {

        return findByUserNameAndTime( conn, false, username, startTime, endTime );
    }
    /**
     * Matches application_id, the column newApplicationAudit stores as the object's id, so this
     * lists every audit row recorded for one application id.
     */
    private Collection findByDcmObjectID(final Connection conn, final boolean forUpdate,
            final int dcmObjectId)
            throws java.sql.SQLException {

        return new SqlSelectStatementTemplate( conn ) {

            protected SqlStatement getSql() {

                return new SqlStatement(
                		FIELDS,
                		"application_aud application",
                        "application.application_id = ?",
                        "application.audit_time DESC"
                        );
            }

            protected void bindParams( final java.sql.PreparedStatement stmt )
                    throws java.sql.SQLException {

                stmt.setInt( 1, dcmObjectId );
            }

            protected Object getValueObject(final java.sql.ResultSet rset)
                    throws java.sql.SQLException {

                return newApplicationAudit( rset );
            }
        }
        .select( forUpdate );
    }

    /**
     * The argument is compared with application_id, not with audit_id.
     */
    public Collection findByDcmObjectID(final Connection conn, final int dcmObjectId)
            throws java.sql.SQLException {

        return findByDcmObjectID( conn, false, dcmObjectId );
    }
    /**
     * Same as findByDcmObjectID, but limited to the inclusive range from startTime to endTime.
     */
    private Collection findByDcmObjectIDAndTime(final Connection conn, final boolean forUpdate,
            final int dcmObjectId, final java.util.Date startTime, final java.util.Date endTime )
            throws java.sql.SQLException {

        return new SqlSelectStatementTemplate( conn ) {

            protected SqlStatement getSql() {

                return new SqlStatement(
	                	FIELDS,
	                	"application_aud application",
	                    "application.application_id = ? AND application.audit_time >= ? AND application.audit_time <= ?",
	                    "application.audit_time DESC"
                        );
            }

            protected void bindParams( final java.sql.PreparedStatement stmt )
                    throws java.sql.SQLException {

                // The id takes placeholder 1, ahead of the two time bounds, as in the where part.
                stmt.setInt( 1, dcmObjectId );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }

            protected Object getValueObject(final java.sql.ResultSet rset)
                    throws java.sql.SQLException {

                return newApplicationAudit( rset );
            }
        }
        .select( forUpdate );
    }

    public Collection findByDcmObjectIDAndTime(final Connection conn,
        final int dcmObjectId, final java.util.Date startTime, final java.util.Date endTime )
            throws java.sql.SQLException {

        return findByDcmObjectIDAndTime( conn, false, dcmObjectId, startTime, endTime );
    }

    /**
     * Combines all three filters. The four placeholders are bound as application id, username,
     * start and end, in the order they appear in the where part.
     */
    private Collection findByDcmObjectIDUserAndTime(final Connection conn, final boolean forUpdate,
            final int dcmObjectId, final String username, final java.util.Date startTime, final java.util.Date endTime )
            throws java.sql.SQLException {

        return new SqlSelectStatementTemplate( conn ) {

            protected SqlStatement getSql() {

                return new SqlStatement(
	                	FIELDS,
	                	"application_aud application",
	                    "application.application_id = ?"
	                    + " AND application.audit_username = ?"
	                    + " AND application.audit_time >= ?"
	                    + " AND application.audit_time <= ?",
	                    "application.audit_time DESC"
                        );
            }

            protected void bindParams( final java.sql.PreparedStatement stmt )
                    throws java.sql.SQLException {

                stmt.setInt( 1, dcmObjectId );
                // The username sits at position 2 here, unlike findByUserNameAndTime where it is
                // at 1, because the application id comes first in this clause.
                stmt.setString(2, username) ;
                SqlStatementHelper.setDate( stmt, 3, startTime );
                SqlStatementHelper.setDate( stmt, 4, endTime );
            }

            protected Object getValueObject(final java.sql.ResultSet rset)
                    throws java.sql.SQLException {

                return newApplicationAudit( rset );
            }
        }
        .select( forUpdate );
    }

    /**
     * Returns the audit rows of one application id by one user within an inclusive time range,
     * newest first.
     */
    public Collection findByDcmObjectIDUserAndTime(final Connection conn,
        final int dcmObjectId, final String username, final java.util.Date startTime, final java.util.Date endTime )
            throws java.sql.SQLException {

        return findByDcmObjectIDUserAndTime( conn, false, dcmObjectId, username, startTime, endTime );
    }


}
