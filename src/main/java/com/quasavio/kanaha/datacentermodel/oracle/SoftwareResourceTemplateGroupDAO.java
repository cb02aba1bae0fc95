/*
 * Maps rows of srt_group_assoc, each a pair of srt_id and group_id, to
 * SoftwareResourceTemplateGroup objects. Every finder builds an anonymous
 * SqlSelectStatementTemplate that supplies the SQL, binds its parameters and turns each row into
 * an object through newSoftwareResourceTemplateGroup. Each private finder takes a forUpdate flag,
 * and its public wrapper passes false. Inserts and deletes go through the static insertEntity and
 * deleteEntity. When AuditScope reports the table auditable, these also write a row to
 * srt_group_assoc_AUD; for a delete, that row is read before the row is removed.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplateGroup;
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

public class SoftwareResourceTemplateGroupDAO implements  com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceTemplateGroupDAO

{
	/**
	 * Reads by position: column 1 is srt_id and column 2 is group_id. Every select here lists
	 * "a1.srt_id, a1.group_id" in that order, so changing the field list means changing this
	 * mapper too.
	 */
	public static SoftwareResourceTemplateGroup newSoftwareResourceTemplateGroup(ResultSet rset)
			throws SQLException
	{
		final SoftwareResourceTemplateGroup newObject = new SoftwareResourceTemplateGroup();
			newObject.setSoftwareResourceTemplateId(rset.getInt(1));

			newObject.setGroupId(rset.getInt(2));
		return newObject;
	}
	
	
	/** Business keys accessors */
	
	private SoftwareResourceTemplateGroup findByPrimaryKey(Connection conn, boolean forUpdate, final int softwareResourceTemplateId,final int groupId)
			throws SQLException
	{
		// Matches both key columns and returns the single object from selectOne, cast to
		// SoftwareResourceTemplateGroup.
		return (SoftwareResourceTemplateGroup)(new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					  "a1.srt_id, a1.group_id" /* fields */
					, "srt_group_assoc a1"
					, "(a1.srt_id = ? AND a1.group_id = ?)" /* whereClause */
					, null /* orderByClause */
					);
			}
			
			protected void bindParams(PreparedStatement stmt)
					throws SQLException
			{
				// The binding order must follow the placeholders in the where clause: srt_id
				// first, then group_id.
				int i = 1;
				stmt.setInt(i++, softwareResourceTemplateId);
				stmt.setInt(i++, groupId);
			}
			
			protected Object getValueObject(ResultSet rset)
					throws SQLException
			{
				return newSoftwareResourceTemplateGroup(rset);
			}
		}.selectOne(forUpdate));
	}

	public SoftwareResourceTemplateGroup findByPrimaryKey(Connection conn, final int softwareResourceTemplateId,final int groupId)
			throws SQLException
	{
		return findByPrimaryKey(conn, false, softwareResourceTemplateId,groupId);
	}
		
	private SoftwareResourceTemplateGroup findBySoftwareResourceTemplateId(Connection conn, boolean forUpdate, final int softwareResourceTemplateId)
			throws SQLException
	{
		// Filters on srt_id alone but still returns one object through selectOne. findByGroupId,
		// by contrast, returns a Collection through select.
		return (SoftwareResourceTemplateGroup)(new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					  "a1.srt_id, a1.group_id" /* fields */
					, "srt_group_assoc a1"
					, "a1.srt_id = ?" /* whereClause */
					, null /* orderByClause */
					);
			}
			
			protected void bindParams(PreparedStatement stmt)
					throws SQLException
			{
				int i = 1;
				stmt.setInt(i++, softwareResourceTemplateId);
			}
			
			protected Object getValueObject(ResultSet rset)
					throws SQLException
			{
				return newSoftwareResourceTemplateGroup(rset);
			}
		}.selectOne(forUpdate));
	}

	public SoftwareResourceTemplateGroup findBySoftwareResourceTemplateId(Connection conn, final int softwareResourceTemplateId)
			throws SQLException
	{
		return findBySoftwareResourceTemplateId(conn, false, softwareResourceTemplateId);
	}
	
		
	private Collection findByGroupId(Connection conn, boolean forUpdate, final int groupId)
			throws SQLException
	{
		// Returns every association with the given group_id as a Collection, one object per row.
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					  "a1.srt_id, a1.group_id" /* fields */
					, "srt_group_assoc a1"
					, "a1.group_id = ?" /* whereClause */
					, null /* orderByClause */
					);
			}
			
			protected void bindParams(PreparedStatement stmt)
					throws SQLException
			{
				int i = 1;
				stmt.setInt(i++, groupId);
			}
			
			protected Object getValueObject(ResultSet rset)
					throws SQLException
			{
				return newSoftwareResourceTemplateGroup(rset);
			}
		}.select(forUpdate); 
	}

	public Collection findByGroupId(Connection conn, final int groupId)
			throws SQLException
	{
		return findByGroupId(conn, false, groupId);
	}
	
			
	/** Other select methods */
	private Collection findAll(Connection conn, boolean forUpdate)
			throws SQLException
	{
		// Returns every association row. No order-by clause is given, so the database decides the
		// order of the rows.
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					  "a1.srt_id, a1.group_id" /* fields */
					, "srt_group_assoc a1"
					, "" /* whereClause */
					, null /* orderByClause */
					);
			}
			
			protected Object getValueObject(ResultSet rset)
					throws SQLException
			{
				return newSoftwareResourceTemplateGroup(rset);
			}
		}.select(forUpdate); 
	}

	public Collection findAll(Connection conn)
			throws SQLException
	{
		return findAll(conn, false);
	}
	
	
	/**	Bind parameters for {@link #insert(java.sql.Connection, com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplateGroup)}.
	 */
	protected static int bindEntity(PreparedStatement stmt, final int softwareResourceTemplateId,final int groupId, final SoftwareResourceTemplateGroup value)
			throws SQLException
	{
		// Binds srt_id to parameter 1 and group_id to parameter 2, the order of the INSERT column
		// list. The value argument is not read here.
		int i = 1;
		stmt.setInt(i++, softwareResourceTemplateId);
		stmt.setInt(i++, groupId);
		// Returns how many parameters were bound. i starts at 1 and is incremented twice to 3, so
		// the method returns 2.
		return i - 1;
	}


	/**	Bind parameters for auditing.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final SoftwareResourceTemplateGroup value)
			throws SQLException
		{
			// The binding order follows the audit column list: audit_id, audit_time,
			// audit_username, audit_business_context, audit_operation_type_id, srt_id, group_id.
			int i = 1;
			stmt.setInt(i++, auditOperationId);
			// The audit time is the moment the parameters are bound, not a time carried by the
			// value object.
			SqlStatementHelper.setDate(stmt, i++, new Date());
			stmt.setString(i++, AuditManager.getAuditUserName());
			// Every audit row written by this class gets this fixed business context text.
			stmt.setString(i++, "No business context");
			stmt.setInt(i++, auditOperationTypeId);
			stmt.setInt(i++, value.getSoftwareResourceTemplateId());
		stmt.setInt(i++, value.getGroupId());
		}		
	
	/**
	 * Inserts the entity.
	 */
	public static void insertEntity(Connection conn, final SoftwareResourceTemplateGroup value)
			throws SQLException
	{
		// The association row is inserted first. If this update throws, the SQLException leaves
		// the method and the audit insert below never runs.
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "INSERT INTO srt_group_assoc (srt_id, group_id) VALUES (?, ?)";
			}
			
			protected void bindParams(PreparedStatement stmt)
					throws SQLException
			{
				bindEntity(stmt, value.getSoftwareResourceTemplateId(),value.getGroupId(), value);
			}
		}.update();
		
		// The audit row is written only when AuditScope reports srt_group_assoc as auditable for
		// this connection.
		if( AuditScope.isTableAuditable(conn, "srt_group_assoc", 1) ){
			// Each audit row takes a fresh id from the sq_audit_id sequence, which is bound as
			// audit_id.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO srt_group_assoc_AUD" +
							" (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, srt_id, group_id" +
							") VALUES (?, ?, ?, ?, ?, ?, ?)" ;
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// The operation type is INSERT, and the key values come from the inserted
					// value object.
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();			
		}
	}

	/** Insert the value object into database.
	 * @param conn
	 * @param value
	 */
	public void insert(Connection conn, final SoftwareResourceTemplateGroup value)
			throws SQLException
	{
		// Uses the same static path as direct callers of insertEntity, so the audit rule applies
		// to both.
		insertEntity(conn, value);		
	}
	
		
	/**
	 * Updates the entity.
	 */
	public static void updateEntity(Connection conn, final SoftwareResourceTemplateGroup value)
			throws SQLException
	{
		// nothing to update: both columns form the key
			}

	
	/**
	 * Deletes the entity.
	 */
	public static void deleteEntity(Connection conn, final int softwareResourceTemplateId,final int groupId)
			throws SQLException
	{
		// When the table is auditable, the current row is selected before it is deleted, so the
		// audit record can hold the key values of what is removed.
		if( AuditScope.isTableAuditable(conn, "srt_group_assoc", 1) ){
			final SoftwareResourceTemplateGroup value = (SoftwareResourceTemplateGroup)(new SqlSelectStatementTemplate(conn)
			{
				protected SqlStatement getSql()
				{
										return new SqlStatement(
						  "a1.srt_id, a1.group_id" /* fields */
						, "srt_group_assoc a1"
						, "(a1.srt_id = ? AND a1.group_id = ?)" /* whereClause */
						, null /* orderByClause */
						);
				}
				
				protected void bindParams(PreparedStatement stmt)
						throws SQLException
				{
					int i = 1;
					stmt.setInt(i++, softwareResourceTemplateId);
					stmt.setInt(i++, groupId);
				}
				
				protected Object getValueObject(ResultSet rset)
						throws SQLException
				{
					return newSoftwareResourceTemplateGroup(rset);
				}
			}.selectOne(false /* forUpdate */));
			// If no row matched the key, no audit row is written, but the DELETE below still runs.
			if( value != null ){
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO srt_group_assoc_AUD" +
								" (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, srt_id, group_id" +
								") VALUES (?, ?, ?, ?, ?, ?, ?)" ;
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						// Same audit layout as for inserts, but with the DELETE operation type and
						// the values read just before removal.
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}		
		// This runs whether or not the table is auditable, and always after any audit insert
		// above. An exception from that earlier step stops the method before the delete.
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
								return "DELETE FROM srt_group_assoc WHERE srt_id = ? AND group_id = ?";
			}
			
			protected void bindParams(PreparedStatement stmt)
					throws SQLException
			{
				int i = 1;
				stmt.setInt(i++, softwareResourceTemplateId);
				stmt.setInt(i++, groupId);
			}
		}.update();
	}
	
 	/** Delete the value object from database. */
	public void delete(Connection conn, final int softwareResourceTemplateId,final int groupId)
			throws SQLException
	{
		// Delegates to the static deleteEntity, so auditing behaves the same for interface callers
		// and for static callers.
		deleteEntity(conn,  softwareResourceTemplateId,groupId);
	}
	
		
	
}
