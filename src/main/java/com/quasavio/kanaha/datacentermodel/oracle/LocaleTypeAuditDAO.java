/*
 * Reads and writes rows of the locale_type_aud table. Each row is a snapshot of a locale type's
 * name, description and default flag, plus an audit id, time, user, business context and operation
 * type. Every query selects the FIELDS columns and maps each row through newLocaleTypeAudit, and
 * insert binds through bindLocaleType, so column positions in those three places are coupled. Each
 * public finder delegates to a private overload with forUpdate set to false and builds its SQL
 * with SqlSelectStatementTemplate, and every finder orders by audit_time descending, newest first.
 * Inserts and deletes run through SqlUpdateStatementTemplate on the caller's connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.LocaleTypeAudit;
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
 * LocaleTypeAudit associated with an audit operation.<p>
 * DAO implementation for oracle database.
 */
public class LocaleTypeAuditDAO 
{
	// Parameter order of FIELDS and newLocaleTypeAudit() method must match!
	protected static final String FIELDS = " locale.audit_id "
		+ ",locale.audit_time "
		+ ",locale.audit_username "
		+ ",locale.audit_business_context "
		+ ",locale.audit_operation_type_id "
		+ ",locale.name "
		+ ",locale.description "
		+ ",locale.default_locale";
		
	/**
	 * Builds one audit value object from the current result-set row, reading by position 1 to 8 in
	 * the order FIELDS lists the columns. Adding or moving a column in FIELDS without shifting
	 * these indexes would send values to the wrong setters.
	 */
	protected LocaleTypeAudit newLocaleTypeAudit(final ResultSet rset) throws SQLException
	{
		LocaleTypeAudit newObject = new LocaleTypeAudit();

		// Parameter order of FIELDS and newLocaleTypeAudit() method must match!
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setName(rset.getString(6));
		newObject.setDescription(rset.getString(7));
		// The default flag is read with SqlStatementHelper.getBoolean, the counterpart of the
		// SqlStatementHelper.setBoolean used when audit rows are written, so both sides agree on
		// how the column holds the flag.
		newObject.setDefaultLocale(SqlStatementHelper.getBoolean(rset, 8));

		return newObject;
	}

	/**
	 * Binds the eight INSERT placeholders in the column order of the INSERT list in insert(). The
	 * id arrives as a separate argument because insert may replace the object's own id with a
	 * sequence value.
	 */
	protected void bindLocaleType(final PreparedStatement stmt, final int auditId, final LocaleTypeAudit value) throws SQLException
	{
		// Parameter order of SQL statement and bindLocaleType() method must match!
		stmt.setInt(1, auditId);
		// Audit time goes through SqlStatementHelper.setDate, the same helper the time-range
		// finders and obsolete use for their bounds.
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setString(6, value.getName());
		stmt.setString(7, value.getDescription());
		SqlStatementHelper.setBoolean(stmt, 8, value.isDefaultLocale());
	}

	public int insert(final Connection conn, final LocaleTypeAudit value) throws SQLException
	{
		// Chooses the audit id: a value of 0 or more on the object is kept (42 stays 42, and 0
		// stays 0), while a negative one such as -1 draws the next number from the sq_audit_id
		// sequence. LocaleTypeDAO takes its audit ids from the same sequence.
		final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		// The anonymous template supplies the SQL text and the parameter binding, and update()
		// executes the statement on conn.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql()
			{
				// CHECKSTYLE:OFF
				return " INSERT INTO locale_type_aud ("
					+ "    audit_id,"
					+ "    audit_time,"
					+ "    audit_username,"
					+ "    audit_business_context,"
					+ "    audit_operation_type_id,"
					+ "    name,"
					+ "    description,"
					+ "    default_locale"
					+ " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
				// CHECKSTYLE:ON
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// Binds with the chosen auditId rather than value.getAuditId(), so a
				// sequence-drawn id is what reaches the row.
				bindLocaleType(stmt, auditId, value);
			}
		}.update();
		// Returns the id actually written, so a caller that passed a negative id learns the
		// generated one.
		return auditId;
	}
	
	/**
	 * Deletes the audit rows carrying this id. An id with no row deletes nothing.
	 */
	public void delete(final Connection conn, final int auditId) throws SQLException
	{
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql()
			{
				return " DELETE FROM locale_type_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, auditId);
			}
		}.update();
	}
	
	/**
	 * Purges audit history: every row whose audit_time is at or before endTime is deleted, so the
	 * bound is inclusive.
	 */
	public void obsolete(final Connection conn, final Date endTime) throws SQLException
	{
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql()
			{
				return " DELETE FROM locale_type_aud WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}
	
	/**
	 * Lists every audit row, newest first. No where condition is given to SqlStatement, only the
	 * column list, table alias and ordering.
	 */
	private Collection findAll(final Connection conn, final boolean forUpdate) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS, "locale_type_aud locale", null, "locale.audit_time DESC");
			}
		
			protected Object getValueObject(final ResultSet rset) throws SQLException
			{
				return newLocaleTypeAudit(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * The public read always passes forUpdate as false to the private overload.
	 */
	public Collection findAll(final Connection conn) throws SQLException
	{
		return findAll(conn, false);
	}
	
	

	
	/**
	 * Looks up the row for one audit id through selectOne and casts the returned object to
	 * LocaleTypeAudit.
	 */
	private LocaleTypeAudit findByAuditId(final Connection conn, final boolean forUpdate, final int auditId) throws SQLException
	{
	    return (LocaleTypeAudit)new SqlSelectStatementTemplate(conn) {
	    	protected SqlStatement getSql()
	    	{
	    	    return new SqlStatement(FIELDS, "locale_type_aud locale", "locale.audit_id = ?", "locale.audit_time DESC");
	    	}
	    	
	    	protected void bindParams(final PreparedStatement stmt) throws SQLException
	    	{
	    	    stmt.setInt(1, auditId);
	    	}

	    	protected Object getValueObject(final ResultSet rset) throws SQLException
	    	{
	    		return newLocaleTypeAudit(rset);
	    	}
	    }.selectOne(forUpdate);
	}
	
	public LocaleTypeAudit findByAuditId(final Connection conn, final int auditId) throws SQLException
	{
		return findByAuditId(conn, false, auditId);
	}

	

	
	/**
	 * Both bounds are inclusive. With a start of 10:00 and an end of 11:00, rows stamped exactly
	 * 10:00 or 11:00 are returned. A startTime later than endTime satisfies neither condition, so
	 * the collection is empty.
	 */
	private Collection findByTime(final Connection conn, final boolean forUpdate, final Date startTime, final Date endTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS, "locale_type_aud locale", "locale.audit_time >= ? AND locale.audit_time <= ?", "locale.audit_time DESC");
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException
			{
				// Placeholders are bound start first, then end, matching the left-to-right order
				// of the where clause.
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
		
			protected Object getValueObject(final ResultSet rset) throws SQLException
			{
				return newLocaleTypeAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByTime(final Connection conn, final Date startTime, final Date endTime) throws SQLException
	{
		return findByTime(conn, false, startTime, endTime);
	}
	
	/**
	 * Open-ended lower bound: rows at or after startTime, newest first.
	 */
	private Collection findByStartTime(final Connection conn, final boolean forUpdate, final Date startTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS, "locale_type_aud locale", "locale.audit_time >= ?", "locale.audit_time DESC");
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
		
			protected Object getValueObject(final ResultSet rset) throws SQLException
			{
				return newLocaleTypeAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByStartTime(final Connection conn, final Date startTime) throws SQLException
	{
		return findByStartTime(conn, false, startTime);
	}
	
	/**
	 * Inclusive upper bound, the same condition obsolete uses, so this lists exactly what
	 * obsolete(conn, endTime) would delete.
	 */
	private Collection findByEndTime(final Connection conn, final boolean forUpdate, final Date endTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS, "locale_type_aud locale", "locale.audit_time <= ?", "locale.audit_time DESC");
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		
			protected Object getValueObject(final ResultSet rset) throws SQLException
			{
				return newLocaleTypeAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByEndTime(final Connection conn, final Date endTime) throws SQLException
	{
		return findByEndTime(conn, false, endTime);
	}
	
	/**
	 * Exact match on the stored username. Binding a null username compares with "= NULL" in SQL,
	 * which matches no rows.
	 */
	private Collection findByUserName(final Connection conn, final boolean forUpdate, final String username) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS, "locale_type_aud locale", "locale.audit_username = ?", "locale.audit_time DESC");
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException
			{
				stmt.setString(1, username);
			}
		
			protected Object getValueObject(final ResultSet rset) throws SQLException
			{
				return newLocaleTypeAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByUserName(final Connection conn, final String username) throws SQLException
	{
		return findByUserName(conn, false, username);
	}
	
	/**
	 * Combines the user filter with the inclusive time window. The three placeholders are bound
	 * username, start, end, in the order they appear in the where clause.
	 */
	private Collection findByUserNameAndTime(final Connection conn, final boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql()
			{
				return new SqlStatement(FIELDS, "locale_type_aud locale", "locale.audit_username = ? AND locale.audit_time >= ? AND locale.audit_time <= ?", "locale.audit_time DESC");
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException
			{
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
		
			protected Object getValueObject(final ResultSet rset) throws SQLException
			{
				return newLocaleTypeAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByUserNameAndTime(final Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException
	{
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
	
	
}
