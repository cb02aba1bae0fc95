package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ServerTemplateAudit;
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

public class ServerTemplateAuditDAO {

	/**
	 * Column order here is positional: newServerTemplateAudit reads columns 1 to 8 by index, so
	 * inserting, removing or reordering a field here shifts every read after it. The "st" prefix
	 * requires every query to alias server_template_aud as st.
	 */
	protected static final String FIELDS =
		" st.audit_id ,st.audit_time ,st.audit_username "
		+ ",st.audit_business_context ,st.audit_operation_type_id ,st.server_template_id "
		+ ",st.owner_id ,st.storage_template_id";

	/**
	 * Maps one row selected with FIELDS, reading by position rather than by name. Columns 7 and 8
	 * go through SqlStatementHelper.getInteger so that a NULL owner_id or storage_template_id can
	 * reach the object as an Integer, whereas getInt on columns 1, 5 and 6 would turn NULL into 0.
	 */
	protected ServerTemplateAudit newServerTemplateAudit(ResultSet rset) throws SQLException {
		ServerTemplateAudit newObject = new ServerTemplateAudit();

		newObject.setAuditId( rset.getInt( 1 ) );
		newObject.setAuditTime( rset.getTimestamp( 2 ) );
		newObject.setAuditUsername( rset.getString( 3 ) );
		newObject.setAuditBusinessContext( rset.getString( 4 ) );
		newObject.setAuditOperationTypeId( rset.getInt( 5 ) );
		// Column 6 is server_template_id; it becomes the object's id, while the audit row's own
		// key is auditId.
		newObject.setId( rset.getInt( 6 ) );
		newObject.setOwnerId(SqlStatementHelper.getInteger(rset, 7));
		newObject.setStorageTemplateId(SqlStatementHelper.getInteger(rset, 8));

		return newObject;
	}

	/**
	 * Binds the eight placeholders of the INSERT in insert(), whose column list has the same order
	 * as FIELDS. The auditId argument is bound instead of value.getAuditId(), so a generated key
	 * is written even though the object itself still holds the negative id.
	 */
	protected void bindServerTemplate( PreparedStatement stmt, int auditId, ServerTemplateAudit value ) throws SQLException {
		stmt.setInt( 1, auditId );
		// audit_time goes through SqlStatementHelper.setDate rather than a plain setter; every
		// time filter in this class binds its dates the same way, so values compare consistently.
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString( 3, value.getAuditUsername() );
		stmt.setString( 4, value.getAuditBusinessContext() );
		stmt.setInt( 5, value.getAuditOperationTypeId() );
		stmt.setInt( 6, value.getId() );
		// owner_id and storage_template_id are the only nullable bindings; getId and
		// getAuditOperationTypeId are bound as primitive ints.
		SqlStatementHelper.setInteger(stmt, 7, value.getOwnerId());
		SqlStatementHelper.setInteger(stmt, 8, value.getStorageTemplateId());
	}

	/** This method will insert the valueObject parameter into the database.
	 * The Primary key of the audit record will automatically be generated, unless the object already
	 * has a valid Primary Key.
	 * First of all assign a Primary key to the valueObject, then insert the record into the database.
	 * value The ServerTemplateAudit object which contains the data.
	 * return The auditId that was added into the database. */
	public int insert( Connection conn, final ServerTemplateAudit value ) throws SQLException {
        // A negative auditId means "not yet assigned": the next value of sequence sq_audit_id is
        // drawn. Zero or any positive id is kept as given, so a caller that leaves the id at 0
        // inserts a row with audit_id 0 rather than a generated one.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
	    new SqlUpdateStatementTemplate(conn) {
	        protected String getSql() {
	            return " INSERT INTO server_template_aud ( "
	               + "   audit_id, "
	               + "   audit_time, "
	               + "   audit_username, "
	               + "   audit_business_context, "
	               + "   audit_operation_type_id, "
	               + "   server_template_id, "
	               + "   owner_id, "
	               + "   storage_template_id "
	               + ") VALUES ("
	    		   + " ?, ?, ?, ?, ?, ?, ?, ?)";
	            
	        }
	        protected void bindParams(PreparedStatement stmt) throws SQLException {
                // auditId and value are captured final locals, which is what lets the anonymous
                // template class see them.
                bindServerTemplate(stmt, auditId, value);
	        }
	    }.update();
		// The caller's object is not updated with a generated key; use this return value to learn
		// the id actually stored.
		return auditId;
	}

	/** This method will delete a audit record from the database for a specific Audit Id.
	 * auditId The AuditId of the audit record you want to delete */
	public void delete( Connection conn, final int auditId ) throws SQLException {
        // Deletes at most the rows with this audit_id; no error is raised when none match.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM server_template_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt( 1, auditId );
            }
        }.update();
	}

	/** This method will delete all the obsolete records in the server_template_aud table.
	 * endTime The maximum time for the audit_time column of the audit record. */
	public void obsolete( Connection conn, final Date endTime ) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM server_template_aud WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate( stmt, 1, endTime );
            }
        }.update();
	}

	/**
	 * Every private finder takes forUpdate and hands it to the select template; all public
	 * wrappers pass false, so no path in this class selects with a lock.
	 */
	private Collection findAll( Connection conn, final boolean forUpdate ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // A null where-clause selects the whole table, newest audit_time first.
                return new SqlStatement(FIELDS, "server_template_aud st" , null, "st.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateAudit(rset);
            }
        }.select(forUpdate);
	}

	/** This method will find all the ServerTemplateAudit records in the
	 * database.
	 * The results will be ordered with auditTime DESC.
	 * return A sorted list of all audit records in the database.
	 * If no records are found, an empty list will be returned. */
	public Collection findAll( Connection conn ) throws SQLException {
		return findAll( conn, false );
	}

	/**
	 * Uses selectOne, so the public wrapper returns null when no row has this audit_id. The ORDER
	 * BY only matters if audit_id is ever duplicated, in which case the newest row would come
	 * first.
	 */
	private ServerTemplateAudit findByAuditId( Connection conn,
    final boolean forUpdate, final int auditId ) throws SQLException {
        return (ServerTemplateAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "server_template_aud st" , "st.audit_id = ?", "st.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateAudit(rset);
            }
        }.selectOne(forUpdate);
	}

	/** This method will find a unique audit record for a specific auditId.
	 * auditId The audit Id.
	 * return A ServerTemplateAudit object with the specific Primary Key, or null if no records
	 * for the given primary key can be found in the database. */
	public ServerTemplateAudit findByAuditId( Connection conn, int auditId )
		throws SQLException {
		return findByAuditId( conn, false, auditId );
	}

	/**
	 * Both bounds are inclusive. If startTime is after endTime the range is empty and an empty
	 * collection comes back instead of an error.
	 */
	private Collection findByTime( Connection conn, boolean forUpdate, final Date startTime,
		final Date endTime ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Placeholder order is start then end, and it must match the bind indexes 1 and 2
                // below.
                return new SqlStatement(FIELDS, "server_template_aud st" , "st.audit_time >= ? AND st.audit_time <= ?", "st.audit_time DESC");            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate( stmt, 1, startTime );
                SqlStatementHelper.setDate( stmt, 2, endTime );
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateAudit(rset);
            }
        }.select(forUpdate);
	}

	/** This method will find all the audit records for a specific time range.
	 * The search result will have all the audit records whose audit time
	 * is between startTime and endTime, inclusive.
	 * startTime A record in the server_template_aud table will be selected, if the audit time
	 * in this table is at least this value.
	 * endTime A record in the server_template_aud table will be selected, if the audit time
	 * in this table is at most this value.
	 * return A sorted list of all ServerTemplateAudit records within a
	 * specific time range.
	 * If no records are found, an empty list will be returned. */
	public Collection findByTime( Connection conn, Date startTime, Date endTime ) throws
		SQLException {
		return findByTime( conn, false, startTime, endTime );
	}

	private Collection findByStartTime( Connection conn, boolean forUpdate,
		final Date startTime ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "server_template_aud st" , "st.audit_time >= ?", "st.audit_time DESC");    
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate( stmt, 1, startTime );
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateAudit(rset);
            }
        }.select(forUpdate);
	}

	/* Finds all the audit records whose audit time is greater than
	 * or equal to the input parameter startTime
	 * startTime A record in the server_template_aud table will be selected, if the audit time
	 * in this table is at least this value.
	 * return A sorted list of all ServerTemplateAudit records with audit time
	 * greater than or equal to the input startTime.  If no records are found,
	 * an empty list will be returned. */
	public Collection findByStartTime( Connection conn, Date startTime ) throws SQLException {
		return findByStartTime( conn, false, startTime );
	}

	private Collection findByEndTime( Connection conn, boolean forUpdate,
		final Date endTime ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "server_template_aud st" , "st.audit_time <= ?", "st.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate( stmt, 1, endTime );
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateAudit(rset);
            }
        }.select(forUpdate);
	}

	/*
	 * Finds all the audit records whose audit time is less than
	 * or equal to the input parameter endTime
	 * endTime A record in the server_template_aud table will be selected, if the audit time
	 * in this table is at most this value.
	 * return A sorted list of all ServerTemplateAudit records with audit time
	 * less than or equal to the input endTime.  If no records are found,
	 * an empty list will be returned.
	 */
	public Collection findByEndTime( Connection conn, Date endTime ) throws SQLException {
		return findByEndTime( conn, false, endTime );
	}

	private Collection findByUserName( Connection conn, boolean forUpdate,
		final String username ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "server_template_aud st" , "st.audit_username = ?", "st.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString( 1, username );
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateAudit(rset);
            }
        }.select(forUpdate);
	}

	/** This method will find all the audit records for a specific user.
	 * username
	 *            The name of a user that needs to be searched for.
	 * return A list of audit records for the specific user.  If no records are found,
	 * an empty list will be returned. */
	public Collection findByUserName( Connection conn, String username ) throws SQLException {
		return findByUserName( conn, false, username );
	}

	/**
	 * The three conditions are ANDed; bind indexes follow their order in the where-clause:
	 * username 1, start 2, end 3.
	 */
	private Collection findByUserNameAndTime( Connection conn, boolean forUpdate,
		final String username, final Date startTime, final Date endTime ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // audit_username uses "= ?", so a null username matches no rows under SQL
                // comparison semantics; the same applies to findByUserName.
                return new SqlStatement(FIELDS, "server_template_aud st" , "st.audit_username = ? AND st.audit_time >= ? AND st.audit_time <= ?", "st.audit_time DESC");            
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString( 1, username );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateAudit(rset);
            }
        }.select(forUpdate);
	}

	/** This method will find all audit records for a specific user and
	 * having a specific time range.
	 * username The name of a user that needs to be searched for.
	 *
	 * startTime A record in the server_template_aud table will be selected, if the audit time
	 * in this table is at least this value.
	 * endTime A record in the server_template_aud table will be selected, if the audit time
	 * in this table is at most this value.
	 * return A sorted list of all audit records, having the given username
	 * and audit time in the given time range.  If no records are found,
	 * an empty list will be returned. */
	public Collection findByUserNameAndTime( Connection conn, String username, Date startTime,
		Date endTime ) throws SQLException {
		return findByUserNameAndTime( conn, false, username, startTime, endTime );
	}

	/**
	 * dcmObjectId is compared with server_template_id, the value that newServerTemplateAudit
	 * stores through setId.
	 */
	private Collection findByDcmObjectID( Connection conn, boolean forUpdate,
		final int dcmObjectId ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "server_template_aud st" , "st.server_template_id = ?", "st.audit_time DESC");            
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateAudit(rset);
            }
        }.select(forUpdate);
	}

	/**This method will find all the audit records for a specific Server Template Id.
	 *dcmObjectId
	 *The object ID of the Server Template that needs to be searched for an audit.
	 *return A list of audit records for the specific Server Template Id.
	 *If no records are found, an empty list will be returned */
	public Collection findByDcmObjectID( Connection conn, int dcmObjectId ) throws SQLException {
		return findByDcmObjectID( conn, false, dcmObjectId );
	}

	/**
	 * Same bind layout as findByTime, but the bounds shift to indexes 2 and 3 after the template
	 * id.
	 */
	private Collection findByDcmObjectIDAndTime( Connection conn, boolean forUpdate,
		final int dcmObjectId, final Date startTime, final Date endTime ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "server_template_aud st" , "st.server_template_id = ? AND st.audit_time >= ? AND st.audit_time <= ?", "st.audit_time DESC");            
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServerTemplateAudit(rset);
            }
        }.select(forUpdate);
	}

	/**This method will find all the audit records for a specific Server Template Id
	 * having a specific time range.
	 *dcmObjectId
	 *The object ID of the Server Template that needs to be searched for an audit.
	 * startTime A record in the server_template_aud table will be selected, if the audit time
	 * in this table is at least this value.
	 * endTime A record in the server_template_aud table will be selected, if the audit time
	 * in this table is at most this value.
	 * return A sorted list of all audit records, having the id matching the given dcmObjectID
	 * and audit time in the given time range.  If no records are found,
	 * an empty list will be returned. */
	public Collection findByDcmObjectIDAndTime( Connection conn, int dcmObjectId,
		Date startTime, Date endTime ) throws SQLException {
		return findByDcmObjectIDAndTime( conn, false, dcmObjectId, startTime, endTime );
	}

	/**
	 * Four ANDed filters; the placeholders are numbered in where-clause order: template id 1,
	 * username 2, start 3, end 4. Reordering the condition text requires renumbering the binds.
	 */
	private Collection findByDcmObjectIDUserAndTime( Connection conn, boolean forUpdate,
		final int dcmObjectId, final String username, final Date startTime,
		final Date endTime ) throws SQLException {
	        return new SqlSelectStatementTemplate(conn) {
	            protected SqlStatement getSql() {
	                return new SqlStatement(FIELDS, "server_template_aud st" , "st.server_template_id = ? AND st.audit_username = ? AND st.audit_time >= ? AND st.audit_time <= ?", "st.audit_time DESC");           
	            }
	            protected void bindParams(PreparedStatement stmt) throws SQLException {
	                stmt.setInt(1, dcmObjectId);
	                stmt.setString(2, username);
	                SqlStatementHelper.setDate( stmt, 3, startTime );
	                SqlStatementHelper.setDate( stmt, 4, endTime );
	            }
	            protected Object getValueObject(ResultSet rset) throws SQLException {
	                return newServerTemplateAudit(rset);
	            }
	        }.select(forUpdate);
	}
	
	/** This method will find all the audit records for a specific Server Template Id for a specific
	 * user and having a specific time range.
	 * dcmObjectId
	 * The object ID of the Server Template that needs to be searched for an audit.
	 * username
	 * The name of a user that needs to be searched for.
	 * startTime A record in the server_template_aud table will be selected, if the audit time
	 * in this table is at least this value.
	 * endTime A record in the server_template_aud table will be selected, if the audit time
	 * in this table is at most this value.
	 * return A sorted list of all audit records, having the id matching the given dcmObjectID,
	 * username, and audit time in the given time range.  If no records are found,
	 * an empty list will be returned. */
	public Collection findByDcmObjectIDUserAndTime( Connection conn, int dcmObjectId,
		String username, Date startTime, Date endTime ) throws SQLException {
		return findByDcmObjectIDUserAndTime( conn, false, dcmObjectId, username, startTime, endTime );
	}
}
