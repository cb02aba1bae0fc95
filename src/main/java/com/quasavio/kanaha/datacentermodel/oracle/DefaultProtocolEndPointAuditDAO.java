/*
 * Reads and writes rows of the default_pep_aud audit table through a JDBC Connection that the
 * caller supplies. Each method builds an anonymous SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate that supplies the SQL and binds its parameters, then calls update,
 * select or selectOne on it. Every query selects the same FIELDS column list, whose order must
 * match the positional reads in newDefaultProtocolEndPointAudit, and sorts by audit_time with the
 * newest first. Each public finder delegates to a private overload with forUpdate set to false.
 * Inserts use the value's audit id, or draw one from the sq_audit_id sequence when it is negative.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPointAudit;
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
 * Default Protocol End Point Audit Data Access Object
 */
public class DefaultProtocolEndPointAuditDAO 
{
    /**
     * Eight columns in the order that newDefaultProtocolEndPointAudit reads them by index (1 to
     * 8), so adding or reordering a column means changing that method too; the dep alias must
     * match the "default_pep_aud dep" table clause used by every finder.
     */
    protected static final String FIELDS = " dep.audit_id " +
            ",dep.audit_time " +
            ",dep.audit_username " +
            ",dep.audit_business_context " +
            ",dep.audit_operation_type_id " +
            ",dep.managed_system_id " +
            ",dep.operation_type_id " +
            ",dep.default_pep_id";
    
    /**
     * Default Constructor
     */
    public DefaultProtocolEndPointAuditDAO () 
    {
    }

    /**
     * Copies the row the result set is currently on into a new audit object by column index,
     * following FIELDS; for example, column 8 (default_pep_id) goes to setDefaultEndPointId.
     * getInt returns 0 for an SQL NULL, so a null numeric column arrives as 0.
     */
    protected DefaultProtocolEndPointAudit newDefaultProtocolEndPointAudit (ResultSet rset)
        throws SQLException
    {
		DefaultProtocolEndPointAudit newObject = new DefaultProtocolEndPointAudit();
        
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setManagedSystemId(rset.getInt(6));
        newObject.setOperationTypeId(rset.getInt(7));
        newObject.setDefaultEndPointId(rset.getInt(8));
        
        return newObject;
	}

    /**
     * Binds the eight placeholders in the column order of the INSERT in insert. The audit id is
     * passed separately because insert may have drawn it from the sequence instead of taking it
     * from the value.
     */
    protected void bindDefaultProtocolEndPoint (PreparedStatement stmt, int auditId, DefaultProtocolEndPointAudit value)
        throws SQLException
    {
		stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getManagedSystemId()); 
        stmt.setInt(7, value.getOperationTypeId());
        stmt.setInt(8, value.getDefaultEndPointId());
	}

    /**
     * A value with audit id -1 gets the next sq_audit_id number, while 0 or 42 is stored as given.
     * The value object is not updated with a drawn id, so callers must use the returned id.
     */
    public int insert (Connection conn, final DefaultProtocolEndPointAudit value)
        throws SQLException
	{
		// a negative audit id means a new id is taken from the sequence
		final int auditId = value.getAuditId() >= 0 ?
		        value.getAuditId() : 
		            DatabaseHelper.getNextId(conn, "sq_audit_id");
		// auditId and value are final so the anonymous template subclass can capture them.
		new SqlUpdateStatementTemplate(conn) 
		{
			protected String getSql()
			{ 
				return " INSERT INTO default_pep_aud (" +
						"    audit_id," +
						"    audit_time," +
						"    audit_username," +
						"    audit_business_context," +
						"    audit_operation_type_id," +
						"    managed_system_id," +
						"    operation_type_id," +
						"    default_pep_id" +
						" ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) 
			    throws SQLException 
			{ 
				// Calls the enclosing DAO's binder from inside the anonymous class.
				DefaultProtocolEndPointAuditDAO.this.bindDefaultProtocolEndPoint(stmt, auditId, value);
			}
		}.update();
		return auditId;
	}

    /**
     * Removes the row with the given id; nothing checks whether any row matched.
     */
    public void delete (Connection conn, final int auditId)
        throws SQLException
	{
		new SqlUpdateStatementTemplate(conn) 
		{
			protected String getSql()
			{ 
				return " DELETE FROM default_pep_aud WHERE audit_id = ?"; 
			}
			protected void bindParams(PreparedStatement stmt) 
			    throws SQLException 
			{
				stmt.setInt(1, auditId);
			}
		}.update();
	}

    /**
     * Purges every audit row stamped at or before endTime; the bound is inclusive.
     */
    public void obsolete (Connection conn, final Date endTime)
        throws SQLException
	{
		new SqlUpdateStatementTemplate(conn) 
		{
			protected String getSql()
			{ 
				return " DELETE FROM default_pep_aud WHERE audit_time <= ?"; 
			}
			protected void bindParams(PreparedStatement stmt) 
			    throws SQLException 
			{
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

    /**
     * A null where clause means no filter, so every row is returned newest first; forUpdate is
     * handed to the template's select.
     */
    private Collection findAll (Connection conn, boolean forUpdate)
        throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
				    FIELDS, 
				    "default_pep_aud dep", 
				    null, 
				    "dep.audit_time DESC" 
						);
			}
			protected Object getValueObject(ResultSet rset) 
			    throws SQLException 
			{
				return newDefaultProtocolEndPointAudit(rset);
			}
		}.select(forUpdate);
	}

    /**
     * Public wrapper that always reads without forUpdate.
     */
    public Collection findAll (Connection conn)
    	throws SQLException
	{
        return findAll(conn, false);
	}

    /**
     * selectOne's Object result is cast to the audit type; the where clause matches on audit_id
     * alone.
     */
    private DefaultProtocolEndPointAudit findByAuditId (Connection conn, boolean forUpdate, final int auditId) 
        throws SQLException
	{
		return (DefaultProtocolEndPointAudit)(new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
				    FIELDS, 
				    "default_pep_aud dep", 
				    "dep.audit_id = ?", 
				    "dep.audit_time DESC" );
			}
			protected void bindParams(PreparedStatement stmt) 
			    throws SQLException 
			{
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) 
			throws SQLException 
			{
				return newDefaultProtocolEndPointAudit(rset);
			}
		}.selectOne(forUpdate));
	}

    /**
     * Public wrapper that always reads without forUpdate.
     */
    public DefaultProtocolEndPointAudit findByAuditId (Connection conn, int auditId)
        throws SQLException
	{
        return findByAuditId(conn, false, auditId);
	}

    /**
     * Both bounds are inclusive, so a row stamped exactly at startTime or at endTime is returned.
     */
    private Collection findByTime (Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
        throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
				    FIELDS, 
				    "default_pep_aud dep", 
				    "dep.audit_time >= ? AND dep.audit_time <= ?", 
				    "dep.audit_time DESC" 
						);
			}
			protected void bindParams(PreparedStatement stmt) 
			    throws SQLException 
			{ 
				// Placeholder 1 is the lower bound and 2 the upper, matching the order in the
				// where clause.
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) 
			    throws SQLException 
			{
				return newDefaultProtocolEndPointAudit(rset);
			}
		}.select(forUpdate);
	}

    /**
     * Public wrapper that always reads without forUpdate.
     */
    public Collection findByTime (Connection conn, Date startTime, Date endTime)
        throws SQLException
	{
        return findByTime(conn, false, startTime, endTime);
	}

    /**
     * Open-ended range: every row at or after startTime, newest first.
     */
    private Collection findByStartTime (Connection conn, boolean forUpdate, final Date startTime)
        throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
				    FIELDS, 
				    "default_pep_aud dep", 
				    "dep.audit_time >= ?", 
				    "dep.audit_time DESC" 
						);
			}
			protected void bindParams(PreparedStatement stmt) 
			    throws SQLException 
			{ 
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) 
			    throws SQLException 
			{
				return newDefaultProtocolEndPointAudit(rset);
			}
		}.select(forUpdate);
	}

    /**
     * Public wrapper that always reads without forUpdate.
     */
    public Collection findByStartTime (Connection conn, Date startTime)
        throws SQLException
	{
        return findByStartTime(conn, false, startTime);
	}

    /**
     * Open-ended range: every row at or before endTime, the same rows obsolete would delete.
     */
    private Collection findByEndTime (Connection conn, boolean forUpdate, final Date endTime)
        throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
				    FIELDS, 
				    "default_pep_aud dep", 
				    "dep.audit_time <= ?", 
				    "dep.audit_time DESC" 
						);
			}
			protected void bindParams(PreparedStatement stmt) 
			    throws SQLException 
			{ 
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) 
			    throws SQLException 
			{
				return newDefaultProtocolEndPointAudit(rset);
			}
		}.select(forUpdate);
	}

    /**
     * Public wrapper that always reads without forUpdate.
     */
    public Collection findByEndTime (Connection conn, Date endTime)
        throws SQLException
	{
        return findByEndTime(conn, false, endTime);
	}

    /**
     * Exact match on audit_username with the = operator, not a pattern match.
     */
    private Collection findByUserName (Connection conn, boolean forUpdate, final String username)
        throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
				    FIELDS, 
				    "default_pep_aud dep", 
				    "dep.audit_username = ?", 
				    "dep.audit_time DESC" 
						);
			}
			protected void bindParams(PreparedStatement stmt) 
			    throws SQLException 
			{ 
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) 
			    throws SQLException 
			{
				return newDefaultProtocolEndPointAudit(rset);
			}
		}.select(forUpdate);
	}

    public Collection findByUserName (Connection conn, String username)
        throws SQLException
	{
        return findByUserName(conn, false, username);
	}

    /**
     * Combines the username match with the inclusive time range from findByTime.
     */
    private Collection findByUserNameAndTime (Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime)
        throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
				    FIELDS, 
				    "default_pep_aud dep", 
				    "dep.audit_username = ? AND dep.audit_time >= ? AND dep.audit_time <= ?", 
				    "dep.audit_time DESC" 
						);
			}
			// Binding order is username, then startTime, then endTime, following the three
			// placeholders in the where clause.
			protected void bindParams(PreparedStatement stmt) 
			    throws SQLException 
			{ 
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) 
			    throws SQLException 
			{
				return newDefaultProtocolEndPointAudit(rset);
			}
		}.select(forUpdate);
	}

    /**
     * Public wrapper that always reads without forUpdate.
     */
    public Collection findByUserNameAndTime (Connection conn, String username, Date startTime, Date endTime)
        throws SQLException
	{
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
}
