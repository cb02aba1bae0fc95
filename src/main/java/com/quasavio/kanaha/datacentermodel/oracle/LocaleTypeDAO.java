/*
 * Maps the locale_type table, keyed by name, to LocaleType objects and records changes to it in
 * locale_type_AUD. Reads select name, description and default_locale and map each row with
 * newLocaleType, and each public finder calls a private overload with forUpdate set to false. The
 * static insertEntity, updateEntity and deleteEntity perform the writes. When AuditScope reports
 * the table auditable, each also draws an id from sq_audit_id and writes an audit row via
 * bindEntityAudit, whose columns line up with the FIELDS that LocaleTypeAuditDAO reads back. Every
 * statement runs on the caller's connection, so a change and its audit row share that connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.LocaleType;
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
 * Oracle implementation of LocaleTypeDAO.
 */
public class LocaleTypeDAO implements com.quasavio.kanaha.datacentermodel.dao.LocaleTypeDAO 
{
	/**
	 * Positions 1 to 3 follow the select list "a1.name, a1.description, a1.default_locale" that
	 * every query in this class uses. It is static so the static deleteEntity can map its
	 * pre-delete read.
	 */
	public static LocaleType newLocaleType(final ResultSet rset) throws SQLException
	{
		LocaleType newObject = new LocaleType();

		// Parameter order of select and newLocaleType() method must match!
		newObject.setName(rset.getString(1));
		newObject.setDescription(rset.getString(2));
		newObject.setDefaultLocale(SqlStatementHelper.getBoolean(rset, 3));

		return newObject;
	}

	/**
	 * Exact-name lookup through selectOne. It runs the same SQL as findByPrimaryKey, because name
	 * is the key the update and delete statements use.
	 */
	private LocaleType findByName(final Connection conn, final boolean forUpdate, final String name) throws SQLException
	{
	    return (LocaleType)new SqlSelectStatementTemplate(conn) {
	    	protected SqlStatement getSql()
	    	{
	    	    return new SqlStatement("a1.name, a1.description, a1.default_locale", "locale_type a1", "a1.name = ?", null);
	    	}
	    
	    	protected void bindParams(final PreparedStatement stmt) throws SQLException
	    	{	
	    		stmt.setString(1, name);
	    	}

	    	protected Object getValueObject(final ResultSet rset) throws SQLException
	    	{
	    		return newLocaleType(rset);
	    	}
	    }.selectOne(forUpdate);
	}
	
	public LocaleType findByName(final Connection conn, final String name) throws SQLException
	{
		return findByName(conn, false, name);
	}

	/**
	 * Selects rows whose default_locale equals the given flag: true asks for the default locale,
	 * false for a non-default one. The result is whatever selectOne returns for that query.
	 */
	private LocaleType findDefault(final Connection conn, final boolean forUpdate, final boolean defaultLocale) throws SQLException
	{
	    return (LocaleType)new SqlSelectStatementTemplate(conn) {
	    	protected SqlStatement getSql()
	    	{
	    	    return new SqlStatement("a1.name, a1.description, a1.default_locale", "locale_type a1", "a1.default_locale = ?", null);
	    	}
	    
	    	protected void bindParams(final PreparedStatement stmt) throws SQLException
	    	{	
	    		SqlStatementHelper.setBoolean(stmt, 1, defaultLocale);
	    	}

	    	protected Object getValueObject(final ResultSet rset) throws SQLException
	    	{
	    		return newLocaleType(rset);
	    	}
	    }.selectOne(forUpdate);
	}
	
	public LocaleType findDefault(final Connection conn, final boolean defaultLocale) throws SQLException
	{
		return findDefault(conn, false, defaultLocale);
	}

	private Collection findAll(final Connection conn, final boolean forUpdate) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql()
			{
				// Passes an empty where string and orders by name, so all locales come back sorted
				// by name.
				return new SqlStatement("a1.name, a1.description, a1.default_locale", "locale_type a1", "", "a1.name");
			}
		
			protected Object getValueObject(final ResultSet rset) throws SQLException
			{
				return newLocaleType(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findAll(final Connection conn) throws SQLException
	{
		return findAll(conn, false);
	}

	/**
	 * Identical query to findByName: the key column is name.
	 */
	private LocaleType findByPrimaryKey(final Connection conn, final boolean forUpdate, final String name) throws SQLException
	{
	    return (LocaleType)new SqlSelectStatementTemplate(conn) {
	    	protected SqlStatement getSql()
	    	{
	    	    return new SqlStatement("a1.name, a1.description, a1.default_locale", "locale_type a1", "a1.name = ?", null);
	    	}
	    
	    	protected void bindParams(final PreparedStatement stmt) throws SQLException
	    	{	
	    		stmt.setString(1, name);
	    	}

	    	protected Object getValueObject(final ResultSet rset) throws SQLException
	    	{
	    		return newLocaleType(rset);
	    	}
	    }.selectOne(forUpdate);
	}
	
	public LocaleType findByPrimaryKey(final Connection conn, final String name) throws SQLException
	{
		return findByPrimaryKey(conn, false, name);
	}

	/**
	 * Binds description, then the default flag, then name, and returns the last index used (3).
	 * One binder serves both writes: INSERT lists its columns as (description, default_locale,
	 * name), and UPDATE sets description and default_locale with name in the WHERE clause.
	 * Position 3 is therefore the name in either statement, and reordering either SQL string
	 * breaks the other.
	 */
	protected static int bindEntity(final PreparedStatement stmt, final String name, final LocaleType value) throws SQLException
	{
		int i = 0;

		// Parameter order of update and bindEntity() method must match!
		stmt.setString(++i, value.getDescription());
		SqlStatementHelper.setBoolean(stmt, ++i, value.isDefaultLocale());

		// Where clause
		stmt.setString(++i, name);

		return i;
	}
	
	/**
	 * Fills the eight locale_type_AUD columns in the same order as LocaleTypeAuditDAO's FIELDS.
	 * The user comes from AuditManager, the business context is a fixed text, and name,
	 * description and flag are copied from value.
	 */
	protected static void bindEntityAudit(final PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final LocaleType value) throws SQLException
	{
		// Audit fields to be set
		stmt.setInt(1, auditOperationId);
		// The audit time is the moment of binding, taken from the clock rather than from the value
		// object.
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setString(6, value.getName());
		stmt.setString(7, value.getDescription());
		SqlStatementHelper.setBoolean(stmt, 8, value.isDefaultLocale());
	}
	
	/**
	 * Insert into locale_type table. If the locale_type table
	 * is auditable, inserts are logged on the locale_type_aud table.
	 * 
	 * @param conn
	 * @param value LocaleType value object.
	 * @throws SQLException
	 */
	public static void insertEntity(final Connection conn, final LocaleType value) throws SQLException
	{
		// The locale row is written first. If that insert throws, the method exits before any
		// sequence number is drawn or any audit row is written.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql()
			{
				return "INSERT INTO locale_type (description, default_locale, name) VALUES (?, ?, ?)";
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException
			{
				bindEntity(stmt, value.getName(), value);
			}
		}.update();

		// Record audit log
		if (AuditScope.isTableAuditable(conn, "locale_type", 1)) {
			// Each audit row gets a fresh id from sq_audit_id, the sequence
			// LocaleTypeAuditDAO.insert also uses for negative ids, so both paths draw from one
			// series.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql()
				{
					return "INSERT INTO locale_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, name, description, default_locale) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}
				
				protected void bindParams(final PreparedStatement stmt) throws SQLException
				{
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}
	
	/**
	 * Instance entry point for the DAO interface; it delegates to the static writer.
	 */
	public void insert(final Connection conn, final LocaleType value) throws SQLException
	{
		insertEntity(conn, value);	
	}

	/**
	 * Update locale_type table. If the locale_type table
	 * is auditable, updates are logged on the locale_type_aud table.
	 * 
	 * @param conn
	 * @param value LocaleType value object.
	 * @throws SQLException
	 */
	public static void updateEntity(final Connection conn, final LocaleType value) throws SQLException
	{
		// The name is only the WHERE key and is never updated, so changing a locale's name takes a
		// delete and an insert.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql()
			{
				return "UPDATE locale_type SET description = ?, default_locale = ? WHERE name = ?";
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException
			{
				bindEntity(stmt, value.getName(), value);
			}
		}.update();
		
		// Record audit log
		if (AuditScope.isTableAuditable(conn, "locale_type", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql()
				{
					return "INSERT INTO locale_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, name, description, default_locale) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}
				
				protected void bindParams(final PreparedStatement stmt) throws SQLException
				{
					// The audit row copies the new values from value and is tagged with the UPDATE
					// operation id.
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	public void update(final Connection conn, final LocaleType value) throws SQLException
	{
		updateEntity(conn, value);	
	}

	/**
	 * Delete row from locale_type table based on PK. If the locale_type table is
	 * auditable, insert current row into locale_type_aud table before deletion.
	 * 
	 * @param conn
	 * @param name
	 * @throws SQLException
	 */
	public static void deleteEntity(final Connection conn, final String name) throws SQLException
	{
		// Record audit log
		if (AuditScope.isTableAuditable(conn, "locale_type", 1)) {
			// The row is read before deletion because nothing is left to copy afterwards. The
			// audit row therefore keeps the last stored description and flag.
			final LocaleType value = (LocaleType)new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql()
				{
					return new SqlStatement("a1.name, a1.description, a1.default_locale", "locale_type a1", "a1.name = ?", null);
				}
			
				protected void bindParams(final PreparedStatement stmt) throws SQLException
				{	
					stmt.setString(1, name);
				}

				protected Object getValueObject(final ResultSet rset) throws SQLException
				{
					return newLocaleType(rset);
				}
			}.selectOne(false);
			// When no row has this name, no sequence number is drawn and no audit row is written.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql()
					{
						return "INSERT INTO locale_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, name, description, default_locale) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
					}
					
					protected void bindParams(final PreparedStatement stmt) throws SQLException
					{
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}
		
		// The delete runs whether or not the table is auditable. It comes after the audit insert
		// so the snapshot is taken first.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql()
			{
				return "DELETE FROM locale_type WHERE name = ?";
			}
			
			protected void bindParams(final PreparedStatement stmt) throws SQLException
			{
				stmt.setString(1, name);
			}
		}.update();
	}
	
	/**
	 * Interface method delegating to the static deleteEntity.
	 */
	public void delete(final Connection conn, final String name) throws SQLException
	{
		deleteEntity(conn, name);	
	}
}
