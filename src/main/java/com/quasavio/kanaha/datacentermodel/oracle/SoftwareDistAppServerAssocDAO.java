/*
 * Reads and writes rows of SFTW_DIST_APP_SRVR_ASSOC over JDBC, each row linking a software
 * distribution app id to a managed system id with a preferred flag. Every read is an anonymous
 * SqlSelectStatementTemplate that supplies the SQL, binds the parameters and maps rows through
 * newSoftwareDistAppServerAssoc, using the same four-column select list. Each public finder calls
 * a private overload that takes a forUpdate flag and passes false. Writes use
 * SqlUpdateStatementTemplate; when AuditScope reports the table as auditable, insert and update
 * add an audit row after the change, while delete reads and audits the old row before removing it.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareDistAppServerAssoc;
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

public class SoftwareDistAppServerAssocDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareDistAppServerAssocDAO
{

	/**
	 * Maps the current row by position, so every select list in this class must keep the order id,
	 * app id, managed system id, preferred flag. The server id comes from MNGD_SYSTEM_ID, and the
	 * flag is read through SqlStatementHelper.getBoolean rather than getString.
	 */
	public static SoftwareDistAppServerAssoc newSoftwareDistAppServerAssoc(final ResultSet rset) throws SQLException
	{
		final SoftwareDistAppServerAssoc newObject = new SoftwareDistAppServerAssoc();
		newObject.setId(rset.getInt(1));
		newObject.setSoftwareDistAppId(rset.getInt(2));
		newObject.setServerId(rset.getInt(3));
		newObject.setPreferredApp(SqlStatementHelper.getBoolean(rset, 4));
		return newObject;
	}

	/**
	 * The forUpdate flag is passed straight to selectOne. The query is the same one
	 * findByPrimaryKey runs, so both lookups return the same row for a given id.
	 */
	private SoftwareDistAppServerAssoc findBySoftwareDistAppServerAssocId(final Connection conn, boolean forUpdate, final int id) throws SQLException
	{
		return (SoftwareDistAppServerAssoc) new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
                // The fourth argument is null here; findAll passes its ordering column in that
                // position.
                final SqlStatement sql = new SqlStatement(
                	"a1.SFTW_DIST_APP_SRVR_ASSOC_ID, a1.SFTW_DIST_APP_ID, a1.MNGD_SYSTEM_ID, a1.PREFERRED_APP",
					"SFTW_DIST_APP_SRVR_ASSOC a1", 
                	"a1.SFTW_DIST_APP_SRVR_ASSOC_ID = ?",
					null);
                return sql;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				// Index 1 binds the only placeholder in the where clause.
				stmt.setInt(1, id);
			}
			
			protected Object getValueObject(final ResultSet rset) throws SQLException
			{
				return newSoftwareDistAppServerAssoc(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Public lookup that always reads with forUpdate false.
	 */
	public SoftwareDistAppServerAssoc findBySoftwareDistAppServerAssocId(Connection conn, int id) throws SQLException
	{
		return findBySoftwareDistAppServerAssocId(conn, false, id);
	}

	/**
	 * Matches only rows for this app and managed system whose PREFERRED_APP is 'Y'. Because it
	 * uses selectOne, the code expects at most one preferred row per pair.
	 */
	private SoftwareDistAppServerAssoc findByPreferredSoftwareDistAppIdAndServerId(final Connection conn, boolean forUpdate, final int softwareDistAppId,
																				   final int serverId) throws SQLException
	{
		return (SoftwareDistAppServerAssoc) new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
                final SqlStatement sql = new SqlStatement(
                	"a1.SFTW_DIST_APP_SRVR_ASSOC_ID, a1.SFTW_DIST_APP_ID, a1.MNGD_SYSTEM_ID, a1.PREFERRED_APP",
					"SFTW_DIST_APP_SRVR_ASSOC a1", 
                	"(a1.SFTW_DIST_APP_ID = ? AND a1.MNGD_SYSTEM_ID = ? AND a1.PREFERRED_APP = 'Y')",
					null);
                return sql;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				// The bind order follows the where clause: app id first, then the managed system
				// id.
				stmt.setInt(1, softwareDistAppId);
				stmt.setInt(2, serverId);
			}
			
			protected Object getValueObject(final ResultSet rset) throws SQLException
			{
				return newSoftwareDistAppServerAssoc(rset);
			}
		}.selectOne(forUpdate);
	}

	public SoftwareDistAppServerAssoc findByPreferredSoftwareDistAppIdAndServerId(Connection conn, int softwareDistAppId, int serverId) throws SQLException
	{
		return findByPreferredSoftwareDistAppIdAndServerId(conn, false, softwareDistAppId, serverId);
	}

	/**
	 * Same app and managed system pair as the preferred lookup, but without the flag filter, so it
	 * can return several rows through select.
	 */
	private Collection findBySoftwareDistAppIdAndServerId(final Connection conn, boolean forUpdate, final int softwareDistAppId,
														  final int serverId) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
                final SqlStatement sql = new SqlStatement(
                	"a1.SFTW_DIST_APP_SRVR_ASSOC_ID, a1.SFTW_DIST_APP_ID, a1.MNGD_SYSTEM_ID, a1.PREFERRED_APP",
					"SFTW_DIST_APP_SRVR_ASSOC a1", 
                	"(a1.SFTW_DIST_APP_ID = ? AND a1.MNGD_SYSTEM_ID = ?)", 
                    null);
                return sql;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				stmt.setInt(1, softwareDistAppId);
				stmt.setInt(2, serverId);
			}
			
			protected Object getValueObject(final ResultSet rset) throws SQLException
			{
				return newSoftwareDistAppServerAssoc(rset);
			}
		}.select(forUpdate);
	}

	public Collection findBySoftwareDistAppIdAndServerId(Connection conn, int softwareDistAppId, int serverId) throws SQLException
	{
		return findBySoftwareDistAppIdAndServerId(conn, false, softwareDistAppId, serverId);
	}

	/**
	 * Filters on the app id alone and returns every association for that app, whatever the managed
	 * system or preferred flag.
	 */
	private Collection findBySoftwareDistAppId(final Connection conn, boolean forUpdate, final int softwareDistAppId) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
                final SqlStatement sql = new SqlStatement(
                	"a1.SFTW_DIST_APP_SRVR_ASSOC_ID, a1.SFTW_DIST_APP_ID, a1.MNGD_SYSTEM_ID, a1.PREFERRED_APP",
					"SFTW_DIST_APP_SRVR_ASSOC a1", 
                	"a1.SFTW_DIST_APP_ID = ?", 
                    null);
                return sql;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				stmt.setInt(1, softwareDistAppId);
			}
			protected Object getValueObject(final ResultSet rset) throws SQLException
			{
				return newSoftwareDistAppServerAssoc(rset);
			}
		}.select(forUpdate);
	}

	public Collection findBySoftwareDistAppId(Connection conn, int softwareDistAppId) throws SQLException
	{
		return findBySoftwareDistAppId(conn, false, softwareDistAppId);
	}

	/**
	 * The server id is matched against MNGD_SYSTEM_ID, the same column
	 * newSoftwareDistAppServerAssoc reads into serverId.
	 */
	private Collection findByServerId(final Connection conn, boolean forUpdate, final int serverId) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
                final SqlStatement sql = new SqlStatement(
                	"a1.SFTW_DIST_APP_SRVR_ASSOC_ID, a1.SFTW_DIST_APP_ID, a1.MNGD_SYSTEM_ID, a1.PREFERRED_APP",
					"SFTW_DIST_APP_SRVR_ASSOC a1", 
                	"a1.MNGD_SYSTEM_ID = ?", 
                    null);
                return sql;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				stmt.setInt(1, serverId);
			}
			protected Object getValueObject(final ResultSet rset) throws SQLException
			{
				return newSoftwareDistAppServerAssoc(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByServerId(Connection conn, int serverId) throws SQLException
	{
		return findByServerId(conn, false, serverId);
	}

	/**
	 * The where clause is an empty string and rows are ordered by the association id. No
	 * bindParams override is given because the query has no placeholders.
	 */
	private Collection findAll(final Connection conn, boolean forUpdate) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
                final SqlStatement sql = new SqlStatement(
                	"a1.SFTW_DIST_APP_SRVR_ASSOC_ID, a1.SFTW_DIST_APP_ID, a1.MNGD_SYSTEM_ID, a1.PREFERRED_APP",
					"SFTW_DIST_APP_SRVR_ASSOC a1", 
                	"", 
                    "a1.SFTW_DIST_APP_SRVR_ASSOC_ID");
                return sql;
			}
			protected Object getValueObject(final ResultSet rset) throws SQLException
			{
				return newSoftwareDistAppServerAssoc(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException
	{
		return findAll(conn, false);
	}

	/**
	 * Runs the same query as findBySoftwareDistAppServerAssocId.
	 */
	private SoftwareDistAppServerAssoc findByPrimaryKey(final Connection conn, boolean forUpdate, final int id) throws SQLException
	{
		return (SoftwareDistAppServerAssoc) new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
                final SqlStatement sql = new SqlStatement(
                	"a1.SFTW_DIST_APP_SRVR_ASSOC_ID, a1.SFTW_DIST_APP_ID, a1.MNGD_SYSTEM_ID, a1.PREFERRED_APP",
					"SFTW_DIST_APP_SRVR_ASSOC a1", 
                	"a1.SFTW_DIST_APP_SRVR_ASSOC_ID = ?",
					null);
                return sql;
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException{
				stmt.setInt(1, id);
			}
			
			protected Object getValueObject(final ResultSet rset) throws SQLException
			{
				return newSoftwareDistAppServerAssoc(rset);
			}
		}.selectOne(forUpdate);
	}

	public SoftwareDistAppServerAssoc findByPrimaryKey(Connection conn, int id) throws SQLException
	{
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Binds parameters in the order of the INSERT column list and the UPDATE statement, where the
	 * id is last: the final VALUES slot in the insert, or the WHERE placeholder in the update.
	 * Both callers pass value.getId() as id. The column counter ends at 5, so the method returns
	 * 4, the number of parameters bound.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, SoftwareDistAppServerAssoc value) throws SQLException
	{
		// The ID is bound last since it comes last in the statement
		int column = 1;
		stmt.setInt(column++, value.getSoftwareDistAppId());
		stmt.setInt(column++, value.getServerId());
		// The flag is written through SqlStatementHelper.setBoolean, matching how
		// newSoftwareDistAppServerAssoc reads it back.
		SqlStatementHelper.setBoolean(stmt, column++, value.isPreferredApp());
		stmt.setInt(column++, id);
		return column - 1;
	}
	
	/**
	 * Binds all nine placeholders of the SFTW_DIST_APP_SRVR_ASSOC_AUD insert in column order:
	 * audit id, the current time, the user from AuditManager, a fixed business context text, the
	 * operation type id, then the four entity columns. The time is taken when parameters are
	 * bound, not when the data row was written.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SoftwareDistAppServerAssoc value) throws SQLException
	{
		int column = 1;
		stmt.setInt(column++, auditOperationId);
		SqlStatementHelper.setDate(stmt, column++, new Date());
		stmt.setString(column++, AuditManager.getAuditUserName());
		stmt.setString(column++, "No business context");
		stmt.setInt(column++, auditOperationTypeId);
		stmt.setInt(column++, value.getId());
		stmt.setInt(column++, value.getSoftwareDistAppId());
		stmt.setInt(column++, value.getServerId());
		SqlStatementHelper.setBoolean(stmt, column++, value.isPreferredApp());
	}

	/**
	 * Writes the row with whatever id the value already holds; this method does not assign one,
	 * and insert does that first. The audit row is written only after the data insert, so an
	 * exception from the data insert means no audit row is written.
	 */
	public static void insertEntity(final Connection conn, final SoftwareDistAppServerAssoc value) throws SQLException
	{
		new SqlUpdateStatementTemplate(conn)
		{
	        protected String getSql()
	        {
	            return "INSERT INTO SFTW_DIST_APP_SRVR_ASSOC (SFTW_DIST_APP_ID, MNGD_SYSTEM_ID, PREFERRED_APP, SFTW_DIST_APP_SRVR_ASSOC_ID) VALUES (?, ?, ?, ?)";
	        }
	
	        protected void bindParams(PreparedStatement stmt) throws SQLException
	        {
	        	bindEntity(stmt, value.getId(), value);
	        }
	    }.update();
		
		// Audit entry
		if (AuditScope.isTableAuditable(conn, "SFTW_DIST_APP_SRVR_ASSOC", 1)) {
			// Each audit row takes a fresh id from the sq_audit_id sequence, separate from the
			// entity's own id sequence.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn)
			{
		        protected String getSql()
		        {
		            return "INSERT INTO SFTW_DIST_APP_SRVR_ASSOC_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, SFTW_DIST_APP_SRVR_ASSOC_ID, SFTW_DIST_APP_ID, MNGD_SYSTEM_ID, PREFERRED_APP) "+
		        		"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
		        }
		
		        protected void bindParams(PreparedStatement stmt) throws SQLException
		        {
		        	// The INSERT operation type separates this audit row from the UPDATE and
		        	// DELETE rows written to the same audit table.
		        	bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
		        }
		    }.update();
		}
	}

	/**
	 * A non-negative id is kept as given, so 0 or 17 is used directly, while -1 draws the next
	 * value from SQ_SFTW_DIST_APP_SRVR_ASSOC_ID. The id is set on the value before insertEntity
	 * runs because bindEntity reads value.getId(). The caller's object is therefore changed, and
	 * the same id is returned.
	 */
	public int insert(final Connection conn, final SoftwareDistAppServerAssoc value) throws SQLException
	{
		final int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "SQ_SFTW_DIST_APP_SRVR_ASSOC_ID");
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}

	/**
	 * Overwrites all three non-key columns of the row whose id is value.getId(). The audit row
	 * records the values as passed in, not values read back from the table.
	 */
	public static void updateEntity(final Connection conn, final SoftwareDistAppServerAssoc value) throws SQLException
	{
		new SqlUpdateStatementTemplate(conn)
		{
	        protected String getSql()
	        {
	        	return "UPDATE SFTW_DIST_APP_SRVR_ASSOC SET SFTW_DIST_APP_ID = ?, MNGD_SYSTEM_ID = ?, PREFERRED_APP = ? WHERE SFTW_DIST_APP_SRVR_ASSOC_ID = ?";
	        }
	
	        protected void bindParams(PreparedStatement stmt) throws SQLException
	        {
	        	bindEntity(stmt, value.getId(), value);
	        }
	    }.update();
		
		// Audit entry
		if (AuditScope.isTableAuditable(conn, "SFTW_DIST_APP_SRVR_ASSOC", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn)
			{
		        protected String getSql()
		        {
		            return "INSERT INTO SFTW_DIST_APP_SRVR_ASSOC_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, SFTW_DIST_APP_SRVR_ASSOC_ID, SFTW_DIST_APP_ID, MNGD_SYSTEM_ID, PREFERRED_APP) "+
		        		"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
		        }
		
		        protected void bindParams(PreparedStatement stmt) throws SQLException
		        {
		        	bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
		        }
		    }.update();
		}
	}

	/**
	 * Delegates to the static updateEntity, which the class exposes for callers without an
	 * instance.
	 */
	public void update(final Connection conn, final SoftwareDistAppServerAssoc value) throws SQLException
	{
		updateEntity(conn, value);
	}

	/**
	 * Auditing has to read the row before the DELETE, because afterwards the old values can no
	 * longer be fetched. Without auditing, the method skips the read and only deletes.
	 */
	public static void deleteEntity(final Connection conn, final int id) throws SQLException
	{
		// Determine if we have to store the old value
		if (AuditScope.isTableAuditable(conn, "SFTW_DIST_APP_SRVR_ASSOC", 1)) {
			// Reads with forUpdate false, using the same select list and mapping as the finders.
			final SoftwareDistAppServerAssoc value = (SoftwareDistAppServerAssoc) new SqlSelectStatementTemplate(conn)
			{
				protected SqlStatement getSql()
				{
	                final SqlStatement sql = new SqlStatement(
	                	"a1.SFTW_DIST_APP_SRVR_ASSOC_ID, a1.SFTW_DIST_APP_ID, a1.MNGD_SYSTEM_ID, a1.PREFERRED_APP",
						"SFTW_DIST_APP_SRVR_ASSOC a1", 
	                	"a1.SFTW_DIST_APP_SRVR_ASSOC_ID = ?",
						null);
	                return sql;
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException{
					stmt.setInt(1, id);
				}
				
				protected Object getValueObject(final ResultSet rset) throws SQLException
				{
					return newSoftwareDistAppServerAssoc(rset);
				}
			}.selectOne(false);
			
			// Create an audit entry with old value
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn)
				{
			        protected String getSql()
			        {
			            return "INSERT INTO SFTW_DIST_APP_SRVR_ASSOC_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, SFTW_DIST_APP_SRVR_ASSOC_ID, SFTW_DIST_APP_ID, MNGD_SYSTEM_ID, PREFERRED_APP) "+
			        		"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
			        }
			
			        protected void bindParams(PreparedStatement stmt) throws SQLException
			        {
			        	bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
			        }
			    }.update();
			}
		}
		
		// This statement runs whether or not the table is auditable, after any audit row has been
		// written.
		new SqlUpdateStatementTemplate(conn)
		{
	        protected String getSql()
	        {
	            return "DELETE FROM SFTW_DIST_APP_SRVR_ASSOC WHERE SFTW_DIST_APP_SRVR_ASSOC_ID = ?";
	        }
	
	        protected void bindParams(PreparedStatement stmt) throws SQLException
	        {
	        	stmt.setInt(1, id);
	        }
	    }.update();
	}

	/**
	 * Delegates to the static deleteEntity, so the audit rules there apply here too.
	 */
	public void delete(Connection conn, int id) throws SQLException
	{
		deleteEntity(conn, id);
	}

}
