/*
 * Stores and reads NicAudit records in the nic_aud table through JDBC. Every read selects the
 * FIELDS columns from nic_aud aliased as nic, sorts newest audit_time first, and turns each row
 * into a NicAudit via newNicAudit. Writes go through SqlUpdateStatementTemplate and reads through
 * SqlSelectStatementTemplate; each is an anonymous subclass that supplies the SQL and binds the ?
 * placeholders in order. The caller supplies the Connection on every call, and the class keeps no
 * state besides the FIELDS constant. Each finder comes as a variant taking forUpdate plus a public
 * overload that passes false.
 */
package com.ibm.tivoli.tpm.networking.base.model.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.networking.base.model.NicAudit;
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
	 * Stateless DAO whose methods each run one statement on the Connection handed in, so one
	 * instance can serve many callers.
	 */
	public class NicAuditDAO
	{
	    
	    /**
	     * Column order here is the contract with newNicAudit, which reads by position 1 to 10;
	     * adding, removing or reordering a column means changing both together.
	     */
	    protected static final String   FIELDS  =
	        " nic.audit_id ," + //$NON-NLS-1$
			"nic.audit_time ," + //$NON-NLS-1$
			"nic.audit_username ," + //$NON-NLS-1$
			"nic.audit_business_context ," + //$NON-NLS-1$
			"nic.audit_operation_type_id ," + //$NON-NLS-1$
		    "nic.nic_id ," + //$NON-NLS-1$
		    "nic.macaddress ," + //$NON-NLS-1$
	        "nic.netboot_enabled ," + //$NON-NLS-1$
	        "nic.is_management ," + //$NON-NLS-1$
	        "nic.failed"; //$NON-NLS-1$

	        

		/**
		 * Builds one NicAudit from the current row of a result set produced by a FIELDS query; it
		 * does not advance the cursor.
		 */
		protected NicAudit newNicAudit(final ResultSet rset) throws SQLException
		{
		    final NicAudit newObject = new NicAudit();
		    // The index is 1-based as in JDBC and goes up after each read, so the sixth read takes
		    // column 6, nic.nic_id.
		    int col = 1;
		    newObject.setAuditId(rset.getInt(col++));
		    newObject.setAuditTime(rset.getTimestamp(col++));
		    newObject.setAuditUsername(rset.getString(col++));
		    newObject.setAuditBusinessContext(rset.getString(col++));
		    newObject.setAuditOperationTypeId(rset.getInt(col++));
		    // The NIC's own id lives in the inherited id property, separate from the audit row's
		    // auditId.
		    newObject.setId(rset.getInt(col++)); //nic_id
		    newObject.setMacaddress(rset.getString(col++));
		    // The three flag columns are read through SqlStatementHelper rather than
		    // rset.getBoolean, and written back through its matching setBoolean in bindNic.
		    newObject.setNetbootEnabled(SqlStatementHelper.getBoolean(rset, col++));
		    newObject.setManagement(SqlStatementHelper.getBoolean(rset, col++));
		    newObject.setFailed(SqlStatementHelper.getBoolean(rset, col++));
		    
		    

		    return newObject;
		}

		/**
		 * Binds all ten INSERT placeholders in the same order as the column list in insert's SQL;
		 * auditId comes in as a parameter, so the chosen id is bound rather than
		 * value.getAuditId().
		 */
		protected void bindNic(final PreparedStatement stmt, final int auditId, final NicAudit value) throws SQLException
		{
		    int col = 1;
		    // Position 1 is audit_id; every later position is one column to the right of it in the
		    // INSERT list.
		    stmt.setInt(col++, auditId);
		    // audit_time is bound with the same SqlStatementHelper.setDate used for every time
		    // filter in the finders, so stored times and query bounds share one conversion.
		    SqlStatementHelper.setDate(stmt, col++, value.getAuditTime());
		    stmt.setString(col++, value.getAuditUsername());
		    stmt.setString(col++, value.getAuditBusinessContext());
		    stmt.setInt(col++, value.getAuditOperationTypeId());
		    stmt.setInt(col++, value.getId()); //nic_id
		    stmt.setString(col++, value.getMacaddress());
		    SqlStatementHelper.setBoolean(stmt, col++, value.isNetbootEnabled());
		    SqlStatementHelper.setBoolean(stmt, col++, value.isManagement());
		    SqlStatementHelper.setBoolean(stmt, col++, value.isFailed());
		}

	    /**
	     * Writes one audit row and returns its audit_id; the NicAudit passed in is not updated
	     * with a newly drawn id, so callers must use the return value.
	     */
	    public int insert(Connection conn, final NicAudit value) throws SQLException
	    {
	        // A non-negative audit id is kept as given, and only a negative one draws a new id
	        // named by sq_audit_id. For example, getAuditId() of -1 gets a fresh id, while 0 or 42
	        // is inserted unchanged.
	        final int auditId = value.getAuditId() >= 0? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
	        // update() runs getSql and bindParams on the template; auditId and value are final so
	        // the anonymous subclass can capture them.
	        new SqlUpdateStatementTemplate(conn) {
	            protected String getSql()
	            {
	                return
		            " INSERT INTO nic_aud ("+ //$NON-NLS-1$
					"    audit_id," + //$NON-NLS-1$
					"    audit_time," + //$NON-NLS-1$
					"    audit_username," + //$NON-NLS-1$
					"    audit_business_context," + //$NON-NLS-1$
					"    audit_operation_type_id," + //$NON-NLS-1$
		        	"    nic_id," + //$NON-NLS-1$
		        	"    macaddress," + //$NON-NLS-1$
					"    netboot_enabled," + //$NON-NLS-1$
					"    is_management," + //$NON-NLS-1$
					"    failed" + //$NON-NLS-1$
		        	" ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"; //$NON-NLS-1$
	            }
				// Hands binding to bindNic, so the column order in the INSERT above and in bindNic
				// must stay in step.
				protected void bindParams(PreparedStatement stmt) throws SQLException
	            {
	                bindNic(stmt, auditId, value);
	            }
	        }.update();
	        // Returns whichever id was bound, given or generated.
	        return auditId;
	    }

	    /**
	     * Removes the rows whose audit_id equals auditId; an id that matches nothing deletes
	     * nothing and raises no error.
	     */
	    public void delete(Connection conn, final int auditId) throws SQLException
	    {
	        new SqlUpdateStatementTemplate(conn) {
	            protected String getSql()
	            {
	                return " DELETE FROM nic_aud WHERE audit_id = ?"; //$NON-NLS-1$
	            }
				protected void bindParams(PreparedStatement stmt) throws SQLException
	            {
	                stmt.setInt(1, auditId);
	            }
	        }.update();
	    }
	    
	    /**
	     * Purges every audit row at or before endTime; the comparison is <=, so a row stamped
	     * exactly at endTime is deleted too.
	     */
	    public void obsolete(Connection conn, final Date endTime) throws SQLException
	    {
	        new SqlUpdateStatementTemplate(conn) {
	            protected String getSql()
	            {
	                return " DELETE FROM nic_aud WHERE audit_time <= ?"; //$NON-NLS-1$
	            }
				protected void bindParams(PreparedStatement stmt) throws SQLException
	            {
	                SqlStatementHelper.setDate(stmt, 1, endTime);
	            }
	        }.update();
	    }
	    
		/**
		 * Returns all nic_aud rows newest first; forUpdate goes to the template's select, and the
		 * public overload always passes false.
		 */
		private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
		{
		    return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql()
				{
					// The arguments are the column list, the table with its alias nic, the WHERE
					// clause (none here, so no placeholders to bind) and the ORDER BY.
					return new SqlStatement(FIELDS, "nic_aud nic", null, "nic.audit_time DESC" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				protected Object getValueObject(ResultSet rset) throws SQLException
				{
				    return newNicAudit(rset);
				}
			}.select(forUpdate);
		}

		/**
		 * Read-only entry point for findAll, with forUpdate fixed to false.
		 */
		public Collection findAll(Connection conn) throws SQLException
		{
			return findAll(conn, false );
		}

		/**
		 * Looks up one audit row by audit_id and casts the template's selectOne result to
		 * NicAudit.
		 */
		private NicAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId ) throws SQLException
		{
			// selectOne is used instead of select because audit_id identifies a single audit
			// entry.
			return (NicAudit)new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql()
				{
					return new SqlStatement(FIELDS, "nic_aud nic", "nic.audit_id = ?" , "nic.audit_time DESC" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
	            protected void bindParams(PreparedStatement stmt) throws SQLException
	            {
	                stmt.setInt(1, auditId);
	            }
				protected Object getValueObject(ResultSet rset) throws SQLException
				{
				    return newNicAudit(rset);
				}
			}.selectOne(forUpdate);
		}

		/**
		 * Read-only wrapper around findByAuditId with forUpdate false.
		 */
		public NicAudit findByAuditId(Connection conn, int auditId) throws SQLException
		{
			return findByAuditId(conn, false, auditId);
		}
		
		/**
		 * Rows whose audit_time falls in the closed range from startTime to endTime. For example,
		 * a start of 10:00 and an end of 11:00 include rows stamped at exactly 10:00 and at
		 * exactly 11:00.
		 */
		private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime ) throws SQLException
		{
		    return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql()
				{
					return new SqlStatement(FIELDS, "nic_aud nic",  //$NON-NLS-1$
							"nic.audit_time >= ? AND nic.audit_time <= ?" , "nic.audit_time DESC" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				}
	            // Placeholder 1 is the lower bound and 2 the upper, matching the order of the >=
	            // and <= tests in the WHERE clause.
	            protected void bindParams(PreparedStatement stmt) throws SQLException
	            {
	                SqlStatementHelper.setDate(stmt, 1, startTime);
	                SqlStatementHelper.setDate(stmt, 2, endTime);
	            }
				protected Object getValueObject(ResultSet rset) throws SQLException
				{
				    return newNicAudit(rset);
				}
			}.select(forUpdate);
		}

	    /**
	     * Read-only wrapper passing forUpdate false.
	     */
	    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException
	    {
		    return findByTime(conn, false, startTime, endTime);
		}
		
		/**
		 * Rows at or after startTime, with no upper bound.
		 */
		private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException
		{
		    return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql()
				{
					return new SqlStatement(FIELDS, "nic_aud nic",  //$NON-NLS-1$
							"nic.audit_time >= ?" , "nic.audit_time DESC" ); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
				}
	            protected void bindParams(PreparedStatement stmt) throws SQLException
	            {
	                SqlStatementHelper.setDate(stmt, 1, startTime);
	            }
				protected Object getValueObject(ResultSet rset) throws SQLException
				{
				    return newNicAudit(rset);
				}
			}.select(forUpdate);
		}

	    /**
	     * Read-only wrapper passing forUpdate false.
	     */
	    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException
	    {
		    return findByStartTime(conn, false, startTime);
		}
		
		/**
		 * Rows at or before endTime; this is the same set of rows that obsolete deletes for the
		 * same endTime.
		 */
		private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException
		{
		    return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql()
				{
					return new SqlStatement(FIELDS, "nic_aud nic", //$NON-NLS-1$
							"nic.audit_time <= ?" , "nic.audit_time DESC" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
	            protected void bindParams(PreparedStatement stmt) throws SQLException
	            {
	                SqlStatementHelper.setDate(stmt, 1, endTime);
	            }
				protected Object getValueObject(ResultSet rset) throws SQLException
				{
				    return newNicAudit(rset);
				}
			}.select(forUpdate);
		}

	    /**
	     * Read-only wrapper passing forUpdate false.
	     */
	    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException
	    {
		    return findByEndTime(conn, false, endTime);
		}
		
		/**
		 * Rows whose audit_username equals username exactly, using SQL equality with no pattern
		 * matching.
		 */
		private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException
		{
		    return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql()
				{
					return new SqlStatement(FIELDS, "nic_aud nic",  //$NON-NLS-1$
							"nic.audit_username = ?" , "nic.audit_time DESC" ); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
				}
	            protected void bindParams(PreparedStatement stmt) throws SQLException
	            {
	                stmt.setString(1, username);
	            }
				protected Object getValueObject(ResultSet rset) throws SQLException
				{
				    return newNicAudit(rset);
				}
			}.select(forUpdate);
		}

	    /**
	     * Read-only wrapper passing forUpdate false.
	     */
	    public Collection findByUserName(Connection conn, String username) throws SQLException
	    {
		    return findByUserName(conn, false, username);
		}
		
		/**
		 * Combines the username match with the closed time range; all three conditions must hold.
		 */
		private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException
		{
		    return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql()
				{
					return new SqlStatement(FIELDS, "nic_aud nic", //$NON-NLS-1$
							"nic.audit_username = ? AND nic.audit_time >= ? AND nic.audit_time <= ?" , "nic.audit_time DESC" ); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				}
	            // Bind order follows the WHERE clause: username first, then the start and end of
	            // the range.
	            protected void bindParams(PreparedStatement stmt) throws SQLException
	            {
	                stmt.setString(1, username);
	                SqlStatementHelper.setDate(stmt, 2, startTime);
	                SqlStatementHelper.setDate(stmt, 3, endTime);
	            }
				protected Object getValueObject(ResultSet rset) throws SQLException
				{
				    return newNicAudit(rset);
				}
			}.select(forUpdate);
		}

	    /**
	     * Read-only wrapper passing forUpdate false.
	     */
	    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException
	    {
		    return findByUserNameAndTime(conn, false, username, startTime, endTime);
		}
		
		/**
		 * Despite the general name, dcmObjectId is matched against nic.nic_id, so this returns the
		 * audit history of one NIC.
		 */
		private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException
		{
		    return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql()
				{
					return new SqlStatement(FIELDS, "nic_aud nic", "nic.nic_id = ?" , "nic.audit_time DESC" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
				}
	            protected void bindParams(PreparedStatement stmt) throws SQLException
	            {
	                stmt.setInt(1, dcmObjectId);
	            }
				protected Object getValueObject(ResultSet rset) throws SQLException
				{
				    return newNicAudit(rset);
				}
			}.select(forUpdate);
		}

	    /**
	     * Read-only wrapper passing forUpdate false.
	     */
	    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException
	    {
		    return findByDcmObjectID(conn, false, dcmObjectId);
		}

		/**
		 * The audit history of one NIC within the closed range from startTime to endTime.
		 */
		private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException
		{
		    return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql()
				{
					return new SqlStatement(FIELDS, "nic_aud nic", //$NON-NLS-1$
							"nic.nic_id = ? AND nic.audit_time >= ? AND nic.audit_time <= ?" , "nic.audit_time DESC" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				}
	            // The NIC id takes placeholder 1, ahead of the two time bounds, as in the WHERE
	            // clause.
	            protected void bindParams(PreparedStatement stmt) throws SQLException
	            {
	                stmt.setInt(1, dcmObjectId);
	                SqlStatementHelper.setDate(stmt, 2, startTime);
	                SqlStatementHelper.setDate(stmt, 3, endTime);
	            }
				protected Object getValueObject(ResultSet rset) throws SQLException
				{
				    return newNicAudit(rset);
				}
			}.select(forUpdate);
		}

	    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException
	    {
		    return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
		}

		/**
		 * Narrows one NIC's history to a single username and the closed time range, with four
		 * placeholders in total.
		 */
		private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException
		{
		    return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql()
				{
					return new SqlStatement(FIELDS, "nic_aud nic", //$NON-NLS-1$
							"nic.nic_id = ? AND nic.audit_username = ? AND nic.audit_time >= ? AND nic.audit_time <= ?" , "nic.audit_time DESC" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				}
	            // Order is nic_id, username, start, end; swapping any two would bind values to the
	            // wrong columns.
	            protected void bindParams(PreparedStatement stmt) throws SQLException
	            {
	                stmt.setInt(1, dcmObjectId);
	                stmt.setString(2, username);
	                SqlStatementHelper.setDate(stmt, 3, startTime);
	                SqlStatementHelper.setDate(stmt, 4, endTime);
	            }
				protected Object getValueObject(ResultSet rset) throws SQLException
				{
				    return newNicAudit(rset);
				}
			}.select(forUpdate);
		}

	    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException
	    {
		    return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
		}
		
		/**
		 * Audit rows for every NIC whose id appears as resource_id in dcm_resource rows with the
		 * given system_id; unlike most finders this forUpdate variant is public.
		 */
		public Collection findByServerID(Connection conn, boolean forUpdate, final int systemId) throws SQLException
		{
		    return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql()
				{
					// The IN subquery lets one query cover all of a system's resources; if no
					// dcm_resource row matches, the result has no rows.
					return new SqlStatement(FIELDS, "nic_aud nic", //$NON-NLS-1$
							"nic.nic_id in (SELECT resource_id FROM dcm_resource WHERE system_id = ?)" , "nic.audit_time DESC" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
	            protected void bindParams(PreparedStatement stmt) throws SQLException
	            {
	                stmt.setInt(1, systemId);
	            }
				protected Object getValueObject(ResultSet rset) throws SQLException
				{
				    return newNicAudit(rset);
				}
			}.select(forUpdate);
		}

	    /**
	     * Read-only wrapper passing forUpdate false.
	     */
	    public Collection findByServerID(Connection conn, int systemId) throws SQLException
	    {
		    return findByServerID(conn, false, systemId);
		}
		
		/**
		 * The system-wide NIC audit rows limited to the closed range from auditStartTime to
		 * auditEndTime.
		 */
		public Collection findByServerIDAndTime(Connection conn, boolean forUpdate, final int systemId, final Date auditStartTime, final Date auditEndTime) throws SQLException
		{
		    return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql()
				{
					return new SqlStatement(FIELDS, "nic_aud nic",  //$NON-NLS-1$
							"nic.nic_id in (SELECT resource_id FROM dcm_resource WHERE system_id = ?) AND nic.audit_time >= ? AND nic.audit_time <= ?" , "nic.audit_time DESC" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
	            protected void bindParams(PreparedStatement stmt) throws SQLException
	            {
	                stmt.setInt(1, systemId);
	                SqlStatementHelper.setDate(stmt, 2, auditStartTime);
	                SqlStatementHelper.setDate(stmt, 3, auditEndTime);
	            }
				protected Object getValueObject(ResultSet rset) throws SQLException
				{
				    return newNicAudit(rset);
				}
			}.select(forUpdate);
		}

	    /**
	     * Read-only wrapper passing forUpdate false.
	     */
	    public Collection findByServerIDAndTime(Connection conn, final int systemId, final Date auditStartTime, final Date auditEndTime) throws SQLException
	    {
		    return findByServerIDAndTime(conn, false, systemId, auditStartTime, auditEndTime);
		}

	    /**
	     * The system-wide NIC audit rows narrowed to one username and the closed time range.
	     */
	    public Collection findByServerIDUserAndTime(Connection conn, boolean forUpdate, final int systemId, final String auditUsername, final Date auditStartTime, final Date auditEndTime) throws SQLException
	    {
		    return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql()
				{
					return new SqlStatement(FIELDS, "nic_aud nic",  //$NON-NLS-1$
							"nic.nic_id in (SELECT resource_id FROM dcm_resource WHERE system_id = ?) AND nic.audit_username = ? AND nic.audit_time >= ? AND nic.audit_time <= ?" , "nic.audit_time DESC" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				}
	            // systemId fills the subquery placeholder first, then the username, then the two
	            // time bounds, in the order they appear in the SQL text.
	            protected void bindParams(PreparedStatement stmt) throws SQLException
	            {
	                stmt.setInt(1, systemId);
	                stmt.setString(2, auditUsername);
	                SqlStatementHelper.setDate(stmt, 3, auditStartTime);
	                SqlStatementHelper.setDate(stmt, 4, auditEndTime);
	            }
				protected Object getValueObject(ResultSet rset) throws SQLException
				{
				    return newNicAudit(rset);
				}
			}.select(forUpdate);
		}

	    /**
	     * Read-only wrapper passing forUpdate false.
	     */
	    public Collection findByServerIDUserAndTime(Connection conn, final int systemId, final String auditUsername, final Date auditStartTime, final Date auditEndTime) throws SQLException
	    {
		    return findByServerIDUserAndTime(conn, false, systemId, auditUsername, auditStartTime, auditEndTime);
		}
	}
