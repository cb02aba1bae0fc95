/*
 * Reads and writes audit rows of the SFTW_DIST_APP_SRVR_ASSOC_aud table, each recording an
 * operation on a software-distribution app to managed-system association, with who made it, when,
 * and in which business context. Insert, delete and purge each build an anonymous
 * SqlUpdateStatementTemplate subclass that supplies the SQL and binds its parameters. Every query
 * builds an SqlSelectStatementTemplate whose rows are turned into objects by
 * newSoftwareDistAppServerAssocAudit. The column order in FIELDS must stay aligned with the
 * result-set indexes in that mapper, and the INSERT column list must stay aligned with its binder.
 * Callers pass a Connection to every call, and the class keeps no per-instance state.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareDistAppServerAssocAudit;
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

public class SoftwareDistAppServerAssocAuditDAO {

    /**
     * Column list shared by all queries, qualified by the sdaServerAssoc alias that each query
     * gives the table. Its order fixes the result-set indexes 1 to 9 read in
     * newSoftwareDistAppServerAssocAudit, so adding or reordering a column means changing both
     * places.
     */
    protected static final String FIELDS = " sdaServerAssoc.audit_id "
    	 + ",sdaServerAssoc.audit_time "
    	 + ",sdaServerAssoc.audit_username "
    	 + ",sdaServerAssoc.audit_business_context "
    	 + ",sdaServerAssoc.audit_operation_type_id "
    	 + ",sdaServerAssoc.SFTW_DIST_APP_SRVR_ASSOC_ID "
    	 + ",sdaServerAssoc.SFTW_DIST_APP_ID "
    	 + ",sdaServerAssoc.MNGD_SYSTEM_ID "
    	 + ",sdaServerAssoc.PREFERRED_APP";

	/**
	 * Maps the current row by position, not by column name, so it relies on the SELECT listing
	 * FIELDS first. Column 6 is the association's own id, and column 8, MNGD_SYSTEM_ID, goes to
	 * serverId. The preferred flag is read through SqlStatementHelper rather than directly from
	 * the result set.
	 */
	protected SoftwareDistAppServerAssocAudit newSoftwareDistAppServerAssocAudit(ResultSet rset) throws SQLException {
		SoftwareDistAppServerAssocAudit newObject = new SoftwareDistAppServerAssocAudit();
		newObject.setAuditId( rset.getInt( 1));
		newObject.setAuditTime( rset.getTimestamp( 2));
		newObject.setAuditUsername( rset.getString( 3));
		newObject.setAuditBusinessContext( rset.getString( 4));
		newObject.setAuditOperationTypeId( rset.getInt( 5));
		newObject.setId( rset.getInt( 6));
		newObject.setSoftwareDistAppId( rset.getInt( 7));
		newObject.setServerId( rset.getInt( 8));
		newObject.setPreferredApp( SqlStatementHelper.getBoolean( rset, 9));
		return newObject;
	}

	/**
	 * Binds the nine INSERT placeholders in the same order as the column list in insert. The audit
	 * id comes from the argument, not from value, so a sequence-generated id is stored even though
	 * value still holds the negative one.
	 */
	protected void bindSoftwareDistAppServerAssoc(PreparedStatement stmt, int auditId, SoftwareDistAppServerAssocAudit value) throws SQLException {
	    stmt.setInt( 1, auditId);
	    SqlStatementHelper.setDate( stmt, 2, value.getAuditTime());
	    stmt.setString( 3, value.getAuditUsername());
	    stmt.setString( 4, value.getAuditBusinessContext());
	    stmt.setInt( 5, value.getAuditOperationTypeId());
	    stmt.setInt( 6, value.getId());
	    stmt.setInt( 7, value.getSoftwareDistAppId());
	    stmt.setInt( 8, value.getServerId());
	    SqlStatementHelper.setBoolean( stmt, 9, value.isPreferredApp());
	}
	
	/**
	* Insert into database.
	* A negative audit id is replaced by the next value of sq_audit_id.
	*/
	public int insert(Connection conn, final SoftwareDistAppServerAssocAudit value) throws SQLException {
		// Only a negative id triggers a sequence fetch; zero or any positive id is written as
		// given. For example, an id of -1 becomes the next sq_audit_id value, say 57, while an id
		// of 0 is stored as 0. The local is final so the anonymous binder below can capture it.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return 
				" INSERT INTO SFTW_DIST_APP_SRVR_ASSOC_aud ("
				 + "    audit_id,"
				 + "    audit_time,"
				 + "    audit_username,"
				 + "    audit_business_context,"
				 + "    audit_operation_type_id,"
				 + "    SFTW_DIST_APP_SRVR_ASSOC_ID,"
				 + "    SFTW_DIST_APP_ID,"
				 + "    MNGD_SYSTEM_ID,"
				 + "    PREFERRED_APP"
				+ " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
            	// Reuses the shared binder so the parameter order is defined in one place only.
            	bindSoftwareDistAppServerAssoc(stmt, auditId, value);
			}
		}.update();
		// Returns the id actually stored, which callers need when a sequence value was drawn,
		// since value itself is not updated with it.
		return auditId;
	}
	
	/**
	 * Removes the audit entry with that id; no matched-row count is checked here.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM SFTW_DIST_APP_SRVR_ASSOC_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt( 1, auditId);
			}
		}.update();
	}
	
	/**
	 * Purges history up to endTime. The comparison is inclusive, so a row stamped exactly at
	 * endTime is deleted too, and there is no lower bound.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM SFTW_DIST_APP_SRVR_ASSOC_aud WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate( stmt, 1, endTime);
			}
		}.update();
	}

    /**
     * Backs the public findAll, passing forUpdate on to select. The filter argument is null, so
     * every audit row is returned, ordered by audit_time descending (newest first).
     */
    private Collection findAll(Connection conn, boolean forUpdate)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
					"SFTW_DIST_APP_SRVR_ASSOC_aud sdaServerAssoc",
					null,
					"sdaServerAssoc.audit_time DESC");				
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareDistAppServerAssocAudit(rset);
			}
        }.select(forUpdate);
    }
	
	public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }
	
	/**
	 * Looks up an entry by audit id through selectOne and casts the mapped object back to the
	 * audit type. The same descending ordering as the other queries is kept.
	 */
	private SoftwareDistAppServerAssocAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (SoftwareDistAppServerAssocAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
					"SFTW_DIST_APP_SRVR_ASSOC_aud sdaServerAssoc",
					"sdaServerAssoc.audit_id = ?",
					"sdaServerAssoc.audit_time DESC");				
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt( 1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareDistAppServerAssocAudit(rset);
			}
		}.selectOne(forUpdate);
	}
	
	public SoftwareDistAppServerAssocAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}
	
    /**
     * Both bounds are inclusive: with startTime 10:00 and endTime 11:00, entries stamped exactly
     * at 10:00 and at 11:00 are both returned. Parameter 1 binds startTime and parameter 2 binds
     * endTime, matching the placeholder order in the filter.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
					"SFTW_DIST_APP_SRVR_ASSOC_aud sdaServerAssoc",
					"sdaServerAssoc.audit_time >= ? AND sdaServerAssoc.audit_time <= ?",
					"sdaServerAssoc.audit_time DESC");				
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate( stmt, 1, startTime);
                SqlStatementHelper.setDate( stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareDistAppServerAssocAudit(rset);
			}
        }.select( forUpdate);
    }
    
	/**
	 * Passes the range through unchanged; a startTime later than endTime simply matches no rows.
	 */
	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

    /**
     * Only an inclusive lower bound, so every entry from startTime onward is returned, newest
     * first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
					"SFTW_DIST_APP_SRVR_ASSOC_aud sdaServerAssoc",
					"sdaServerAssoc.audit_time >= ?",
					"sdaServerAssoc.audit_time DESC");				
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate( stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareDistAppServerAssocAudit(rset);
			}
        }.select(forUpdate);
    }
	
	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

    /**
     * Only an inclusive upper bound, so this selects the same rows that obsolete would delete for
     * the same endTime.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
					"SFTW_DIST_APP_SRVR_ASSOC_aud sdaServerAssoc",
					"sdaServerAssoc.audit_time <= ?",
					"sdaServerAssoc.audit_time DESC");				
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate( stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareDistAppServerAssocAudit(rset);
			}
        }.select(forUpdate);
    }
	
	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

    /**
     * Equality match on audit_username, with username bound as the only parameter.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
					"SFTW_DIST_APP_SRVR_ASSOC_aud sdaServerAssoc",
					"sdaServerAssoc.audit_username = ?",
					"sdaServerAssoc.audit_time DESC");				
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString( 1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareDistAppServerAssocAudit(rset);
			}
        }.select(forUpdate);
    }
	
	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
	}
	
    /**
     * Combines the user match with the inclusive time window. The three placeholders are bound in
     * filter order: username, then startTime, then endTime.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
					"SFTW_DIST_APP_SRVR_ASSOC_aud sdaServerAssoc",
					"sdaServerAssoc.audit_username = ? AND sdaServerAssoc.audit_time >= ? AND sdaServerAssoc.audit_time <= ?",
					"sdaServerAssoc.audit_time DESC");				
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString( 1, username);
                SqlStatementHelper.setDate( stmt, 2, startTime);
                SqlStatementHelper.setDate( stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareDistAppServerAssocAudit(rset);
			}
        }.select( forUpdate);
    }
    
	/**
	 * Like every public finder here, passes false for forUpdate, so the forUpdate=true path of the
	 * private variants is never reached through this class's public methods.
	 */
	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	} 

}
