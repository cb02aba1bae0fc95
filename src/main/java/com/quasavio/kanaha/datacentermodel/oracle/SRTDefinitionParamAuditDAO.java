package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SRTDefinitionParamAudit;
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

//---------------------------------------------------------------------------
/**
 * This class is responsible for maintaining audit trail information of the
 * changes made to the 'SRTDefinitionParam' objects
 * <br><br>
 * Notes:
 * - SRTDefinitionParam audit dependents: none
 *
 */
public class SRTDefinitionParamAuditDAO
 {

 
    /**
     * Column order here is the read order in newSRTDefinitionParamAudit, which fetches by
     * position; adding, removing or reordering a column means changing both places together, or
     * values land in the wrong fields.
     */
    protected static final String FIELDS =
    /*INDENT*/ " sdp.audit_id " +
		 ",sdp.audit_time " +
		 ",sdp.audit_username " +
		 ",sdp.audit_business_context " +
		 ",sdp.audit_operation_type_id " +
		 ",sdp.srt_definition_param_id " +
		 ",sdp.srt_definition_id " +
		 ",sdp.name " +
		 ",sdp.description " +
		 ",sdp.parameter_type_id " +
		 ",sdp.multiplicity_type_id " +
		 ",sdp.hidden " +
		 ",sdp.changeable " +
		 ",sdp.encrypted" ;
    
	/**
	 * Builds one audit value object from the current row of a result set selected with FIELDS.
	 * Columns are read by index from 1 to 14, so the row must have exactly FIELDS' column order.
	 */
	protected SRTDefinitionParamAudit newSRTDefinitionParamAudit( ResultSet rset )
		throws SQLException
	{
		com.quasavio.kanaha.datacentermodel.SRTDefinitionParamAudit newObject = new com.quasavio.kanaha.datacentermodel.SRTDefinitionParamAudit();
		
		// The index is pre-incremented before each read, so the first column is 1, as JDBC
		// requires, and the last is 14.
		int i = 0;
		newObject.setAuditId( rset.getInt(++i)  );
		newObject.setAuditTime( rset.getTimestamp(++i)  );
		newObject.setAuditUsername( rset.getString(++i)  );
		newObject.setAuditBusinessContext( rset.getString(++i)  );
		newObject.setAuditOperationTypeId( rset.getInt(++i)  );
		// The sixth column, srt_definition_param_id, goes into the plain id of the audited object,
		// not into the audit id.
		newObject.setId( rset.getInt(++i)  );
		newObject.setSrtDefinitionId( rset.getInt(++i)  );
		newObject.setName( rset.getString(++i)  );
		newObject.setDescription( rset.getString(++i)  );
		newObject.setParameterType( rset.getInt(++i)  );
		newObject.setMultiplicityType( rset.getInt(++i)  );
		// The three flag columns are read through SqlStatementHelper, not with getBoolean on the
		// result set, so they stay consistent with how bindSRTDefinitionParam writes them.
		newObject.setHidden( SqlStatementHelper.getBoolean(rset, ++i)  );
		newObject.setChangeable( SqlStatementHelper.getBoolean(rset, ++i) );
		newObject.setEncrypted( SqlStatementHelper.getBoolean(rset, ++i) );

		return newObject;
	}
	
	/**
	 * bindSRTDefinitionParam - binds params for SRTDefinitionParam audit insert statement
	 * @param stmt The prepared statement to bind to
	 * @param value Value object containing the new field values.
	 * @param auditId The audit id to use
	 */
	protected void bindSRTDefinitionParam(
		PreparedStatement stmt,
		int auditId,
		com.quasavio.kanaha.datacentermodel.SRTDefinitionParamAudit value
	) throws SQLException 	{
		// Binds 14 parameters in the column order of the INSERT in insert(); the placeholder count
		// there must match the number of bind calls here.
		int i = 0;
		// The audit id comes from the auditId argument, not from value, because insert may have
		// just taken a new one from the sequence.
		stmt.setInt(++i, auditId);
		SqlStatementHelper.setDate(stmt, ++i, value.getAuditTime() );
		stmt.setString(++i, value.getAuditUsername() );
		stmt.setString(++i, value.getAuditBusinessContext() );
		stmt.setInt(++i, value.getAuditOperationTypeId() );
		stmt.setInt(++i, value.getId() );
		stmt.setInt(++i, value.getSrtDefinitionId() );
		stmt.setString(++i, value.getName() );
		stmt.setString(++i, value.getDescription() );
		stmt.setInt(++i, value.getParameterType() );
		stmt.setInt(++i, value.getMultiplicityType() );
		// The flags are written through SqlStatementHelper, so newSRTDefinitionParamAudit has to
		// read them back the same way.
		SqlStatementHelper.setBoolean(stmt, ++i, value.isHidden() );
		SqlStatementHelper.setBoolean(stmt, ++i, value.isChangeable() );
		SqlStatementHelper.setBoolean(stmt, ++i, value.isEncrypted() );
	}

	/**
	 * Inserts a new row in the SRTDefinitionParam audit table.
	 * A new audit id is taken from the sequence when the value has a negative one.
	 */
	public int insert(
	    Connection conn,
		final com.quasavio.kanaha.datacentermodel.SRTDefinitionParamAudit value ) throws SQLException {
		
		// Zero and positive audit ids are kept as given; only a negative one draws a new id from
		// sq_audit_id. For example, an audit id of -1 gets the next sequence value, while 0 is
		// inserted as 0.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id"); 
		
		new SqlUpdateStatementTemplate(conn)	{

			protected String getSql() {
				// There are 14 placeholders, one for each column listed, bound in the same order
				// by bindSRTDefinitionParam.
				return
				/*INDENT*/ " INSERT INTO srt_definition_param_aud (" +
					     "    audit_id," +
					     "    audit_time," +
					     "    audit_username," +
					     "    audit_business_context," +
					     "    audit_operation_type_id," +
					     "    srt_definition_param_id," +
					     "    srt_definition_id," +
					     "    name," +
					     "    description," +
					     "    parameter_type_id," +
					     "    multiplicity_type_id," +
					     "    hidden," +
					     "    changeable," +
					     "    encrypted" + 
					     " ) VALUES (" +
					     " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?"   + 
					     ")";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindSRTDefinitionParam(stmt, auditId, value);
			}			
			
		}.update();
		
		// The id that was actually inserted is returned, so a caller that passed a negative id
		// learns the id taken from the sequence.
		return auditId;
	}


	/**
	 * delete - deletes a record from the SRTDefinitionParam audit table
	 */
	public void delete(
	    Connection conn, 
		final int auditId ) throws SQLException {
		new SqlUpdateStatementTemplate(conn)	{
			protected String getSql() {
				// Removes at most one audit row by its id; an unknown id changes nothing.
				return " DELETE FROM srt_definition_param_aud WHERE audit_id = ?";
			}			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId );
			}			
		}.update();
	}
	
	/**
	 * obsolete - deletes SRTDefinitionParam audit records up to and including the provided end time.
	 */
	public void obsolete(
		Connection conn, 
		final Date endTime ) throws SQLException {
		new SqlUpdateStatementTemplate(conn)	{
			protected String getSql() {
				// The bound is inclusive, so a row whose audit_time equals endTime is deleted too.
				return " DELETE FROM srt_definition_param_aud WHERE audit_time <= ?";
			}			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1,  endTime );
			}			
		}.update();
	}

	/**
	 * Returns all audit records, newest first.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException 	{

		// With no filter, every audit row is loaded into one collection, newest first.
		return new SqlSelectStatementTemplate(conn)		{

			protected SqlStatement getSql() {
				return new SqlStatement(
				             SRTDefinitionParamAuditDAO.FIELDS,
					     "srt_definition_param_aud sdp",
				             null,
				             "sdp.audit_time DESC");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException 	{
				return SRTDefinitionParamAuditDAO.this.newSRTDefinitionParamAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Returns all audit records, newest first.
	 */
	public Collection findAll(Connection conn) throws SQLException 	{
		// Public finders always read without forUpdate; the locking variants are private to this
		// class.
		return findAll(conn, false);
	}

	/**
	 * findByAuditId - returns the audit record with the given audit id
	 */
	private SRTDefinitionParamAudit findByAuditId(
		Connection conn, 
		boolean forUpdate, 
		final int auditId ) throws SQLException 	{

		// selectOne returns a single object, so the result is cast to the audit type; audit_id is
		// used as the sole key for the row.
		return (SRTDefinitionParamAudit) new SqlSelectStatementTemplate(conn)		{

			protected SqlStatement getSql() {
				return new SqlStatement(
				        SRTDefinitionParamAuditDAO.FIELDS,
					"srt_definition_param_aud sdp",
					"sdp.audit_id = ?",
					"sdp.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException 	{
				stmt.setInt(1, auditId );
			}
			protected Object getValueObject(ResultSet rset) throws SQLException 	{
				return SRTDefinitionParamAuditDAO.this.newSRTDefinitionParamAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * findByAuditId - returns the audit record with the given audit id
	 */
	public com.quasavio.kanaha.datacentermodel.SRTDefinitionParamAudit findByAuditId(
	    Connection conn, 
		int auditId ) throws SQLException 	{
		// The cast repeats the one made in the private overload.
		return  (SRTDefinitionParamAudit)
		/*INDENT*/ findByAuditId(conn, false, auditId);
	}

 	/**
	 * findByTime - returns audit records between the start and end time, inclusive
	 */
	private Collection findByTime(
		Connection conn, 
		boolean forUpdate, 
		final Date startTime, 
		final Date endTime) throws SQLException 	{

		// Both time bounds are inclusive, so a record exactly at startTime or endTime is returned.
		// If startTime is after endTime, no row matches.
		return new SqlSelectStatementTemplate(conn)		{

			protected SqlStatement getSql() {
				return new SqlStatement(
					SRTDefinitionParamAuditDAO.FIELDS,
					"srt_definition_param_aud sdp",
					"sdp.audit_time >= ? AND sdp.audit_time <= ?",
					"sdp.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException 	{
		        	// Parameters are bound by fixed position and must follow the order of the
		        	// placeholders in the where clause.
		        	SqlStatementHelper.setDate(stmt, 1,  startTime );
		        	SqlStatementHelper.setDate(stmt, 2,  endTime );
			}
			protected Object getValueObject(ResultSet rset) throws SQLException 	{
				return SRTDefinitionParamAuditDAO.this.newSRTDefinitionParamAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * findByTime - returns audit records between the start and end time, inclusive
	 */
	public Collection findByTime(
	    Connection conn, 
		Date startTime, 
		Date endTime) throws SQLException 	{
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * findByStartTime - returns audit records at or after the start time
	 */
	private Collection findByStartTime(
		Connection conn, 
		boolean forUpdate, 
		final Date startTime) throws SQLException 	{

		return new SqlSelectStatementTemplate(conn)		{

			protected SqlStatement getSql() {
				return new SqlStatement(
					SRTDefinitionParamAuditDAO.FIELDS,
					"srt_definition_param_aud sdp",
					"sdp.audit_time >= ?",
					"sdp.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException 	{
		        	SqlStatementHelper.setDate(stmt, 1,  startTime );
			}
			protected Object getValueObject(ResultSet rset) throws SQLException 	{
				return SRTDefinitionParamAuditDAO.this.newSRTDefinitionParamAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * findByStartTime - returns audit records at or after the start time
	 */
	public Collection findByStartTime(
	    Connection conn, 
		Date startTime) throws SQLException 	{
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * findByEndTime - returns audit records at or before the end time
	 */
	private Collection findByEndTime(
		Connection conn, 
		boolean forUpdate, 
		final Date endTime) throws SQLException 	{

		return new SqlSelectStatementTemplate(conn)		{

			protected SqlStatement getSql() {
				return new SqlStatement(
					SRTDefinitionParamAuditDAO.FIELDS,
					"srt_definition_param_aud sdp",
					"sdp.audit_time <= ?",
					"sdp.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException 	{
		        	SqlStatementHelper.setDate(stmt, 1,  endTime );
			}
			protected Object getValueObject(ResultSet rset) throws SQLException 	{
				return SRTDefinitionParamAuditDAO.this.newSRTDefinitionParamAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * findByEndTime - returns audit records at or before the end time
	 */
	public Collection findByEndTime(
	    Connection conn, 
		Date endTime) throws SQLException 	{
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * findByUserName - returns audit records made by the given user
	 */
	private Collection findByUserName(
		Connection conn, 
		boolean forUpdate, 
		final String username) throws SQLException 	{

		// The username is matched with =, so exact case and spelling are needed; there is no
		// pattern matching.
		return new SqlSelectStatementTemplate(conn)		{

			protected SqlStatement getSql() {
				return new SqlStatement(
					SRTDefinitionParamAuditDAO.FIELDS,
					"srt_definition_param_aud sdp",
					"sdp.audit_username = ?",
					"sdp.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException 	{
		        	stmt.setString(1, username );
			}
			protected Object getValueObject(ResultSet rset) throws SQLException 	{
				return SRTDefinitionParamAuditDAO.this.newSRTDefinitionParamAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * findByUserName - returns audit records made by the given user
	 */
	public Collection findByUserName(
	    Connection conn, 
		String username) throws SQLException 	{
		return findByUserName(conn, false, username);
	}

	/**
	 * findByUserNameAndTime - returns audit records made by the given user between the start and end time, inclusive
	 */
	private Collection findByUserNameAndTime(
		Connection conn, 
		boolean forUpdate, 
		final String username, 
		final Date startTime, 
		final Date endTime) throws SQLException 	{

		return new SqlSelectStatementTemplate(conn)		{

			protected SqlStatement getSql() {
				// The username takes placeholder 1 and the two times take 2 and 3; bindParams has
				// to keep that order.
				return new SqlStatement(
					SRTDefinitionParamAuditDAO.FIELDS,
					"srt_definition_param_aud sdp",
					"sdp.audit_username = ? AND sdp.audit_time >= ? AND sdp.audit_time <= ?",
					"sdp.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException 	{
		        	stmt.setString(1, username );
		        	SqlStatementHelper.setDate(stmt, 2,  startTime );
		        	SqlStatementHelper.setDate(stmt, 3,  endTime );
			}
			protected Object getValueObject(ResultSet rset) throws SQLException 	{
				return SRTDefinitionParamAuditDAO.this.newSRTDefinitionParamAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * findByUserNameAndTime - returns audit records made by the given user between the start and end time, inclusive
	 */
	public Collection findByUserNameAndTime(
	    Connection conn, 
		String username, 
		Date startTime, 
		Date endTime) throws SQLException 	{
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

	
}
