package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.InstanceAccessRoleAudit;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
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

public class InstanceAccessRoleAuditDAO {
    /**
     * The list of columns as a comma separated list.
     */
    protected static final String FIELDS
        = " instanceAccessRole.audit_id "
        + ",instanceAccessRole.audit_time "
        + ",instanceAccessRole.audit_username "
        + ",instanceAccessRole.audit_business_context "
        + ",instanceAccessRole.audit_operation_type_id "
        + ",instanceAccessRole.INSTANCE_ACCESS_ROLE_ID "
        + ",instanceAccessRole.DESCRIPTION "
        + ",instanceAccessRole.NAME "
        + ",instanceAccessRole.PARENT_ACCESS_ROLE_ID";

    /**
     * Constructs a new value object.
     * @returns A value object encapsulating the data from the result set
     * row referenced by the current cursor position.
     * @throws SQLException
     */
    protected InstanceAccessRoleAudit newInstanceAccessRoleAudit(ResultSet rset)
        throws SQLException
    {
        // The value object is filled from the current row only; the caller positions the cursor
        // and this method never advances it.
        final InstanceAccessRoleAudit newObject = new InstanceAccessRoleAudit();
        
        // Columns are read by position, so this order must match FIELDS exactly: audit_id is
        // column 1, audit_time is column 2, and so on, with PARENT_ACCESS_ROLE_ID as column 9.
        // Adding, removing or reordering a column in FIELDS without changing these reads shifts
        // every later value into the wrong setter.
        int idx = 1;
        newObject.setAuditId(rset.getInt(idx++));
        newObject.setAuditTime(rset.getTimestamp(idx++));
        newObject.setAuditUsername(rset.getString(idx++));
        newObject.setAuditBusinessContext(rset.getString(idx++));
        newObject.setAuditOperationTypeId(rset.getInt(idx++));
        newObject.setInstanceAccessRoleId(rset.getInt(idx++));
        newObject.setDescription(rset.getString(idx++));
        newObject.setName(rset.getString(idx++));
        // The parent role id is read through the helper rather than getInt, so a NULL parent keeps
        // its own value through the helper instead of becoming 0 as getInt would make it. The
        // other int columns use getInt and turn NULL into 0.
        newObject.setParentAccessRoleId(SqlStatementHelper.getInteger(rset, idx++));

        return newObject;
    }
    /**
     * Binds the parameters needed to insert a row. The SQL statement
     * is assumed to be in format defined by the public insert() methods
     * of this class.
     * @param auditId primary key for new object.
     * @param value the object to insert.
     * @throws SQLException
     */
    protected void bindInstanceAccessRole(PreparedStatement stmt, int auditId, InstanceAccessRoleAudit value)
        throws SQLException
    {
        // Parameters are bound by position and must follow the column list of the INSERT in
        // insert(): audit_id is bound to 1 and the parent role id to 9. This method and that SQL
        // have to change together.
        int idx = 1;
        // The key comes in as a parameter instead of from value.getAuditId(), because insert() may
        // have drawn a new id from the sequence.
        stmt.setInt(idx++, auditId);
        SqlStatementHelper.setDate(stmt, idx++, value.getAuditTime());
        stmt.setString(idx++, value.getAuditUsername());
        stmt.setString(idx++, value.getAuditBusinessContext());
        stmt.setInt(idx++, value.getAuditOperationTypeId());
        stmt.setInt(idx++, value.getInstanceAccessRoleId());
        stmt.setString(idx++, value.getDescription());
        stmt.setString(idx++, value.getName());
        // The parent role id goes through the helper, which takes an object rather than an int, so
        // a missing parent can be stored as NULL.
        SqlStatementHelper.setInteger(stmt, idx++, value.getParentAccessRoleId());        
    }

    /**
     * Inserts a row into the database.
     * @param value the object to insert.
     * @return The primary key for the new object.
     * @throws SQLException
     */
    public int insert(Connection conn, final InstanceAccessRoleAudit value)
        throws SQLException
    {
        // A non-negative audit id on the value is kept as given, so callers can reuse an id they
        // already hold; any negative id, the usual unset marker, draws a fresh key from
        // sq_audit_id. The chosen id is returned, while the value object's own audit id is left
        // unchanged.
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        new SqlUpdateStatementTemplate(conn) {

            protected String getSql()
            {
                return ""
                    + " INSERT INTO INSTANCE_ACCESS_ROLE_aud ("
                    + "    audit_id,"
                    + "    audit_time,"
                    + "    audit_username,"
                    + "    audit_business_context,"
                    + "    audit_operation_type_id,"
                    + "    INSTANCE_ACCESS_ROLE_ID,"
                    + "    DESCRIPTION,"
                    + "    NAME,"
                    + "    PARENT_ACCESS_ROLE_ID"
                    + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";            
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                // The audit id the enclosing method settled on is captured here, so the row is
                // stored under the same key that insert() returns.
                bindInstanceAccessRole(stmt, auditId, value);
            }
        }.update();

        return auditId;
    }    

    /**
     * Deletes a row from the database.
     * @param auditId Primary key of object to delete.
     * @throws SQLException
     */
    public void delete(Connection conn, final int auditId)
        throws SQLException
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql()
            {
                return " DELETE FROM INSTANCE_ACCESS_ROLE_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                stmt.setInt(1, auditId);
            }
        }.update();
    }
    /**
     * Deletes all rows with an audit time up to and including the given end time.
     * @throws SQLException
     */
    public void obsolete(Connection conn, final Date endTime)
        throws SQLException
    {
        new SqlUpdateStatementTemplate(conn)
        {

            protected String getSql()
            {
                // Rows are removed whose audit_time is less than or equal to the given time, so a
                // row stamped exactly at endTime is removed too.
                return " DELETE FROM INSTANCE_ACCESS_ROLE_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }
    /**
     * Finds all rows, optionally applying a pessimistic lock to the result set.
     * @return A collection of value objects.
     * @throws SQLException
     */
    private Collection findAll(Connection conn, boolean forUpdate)
        throws SQLException
    {
        // No WHERE clause is given, so every audit row is returned, newest audit_time first.
        return new SqlSelectStatementTemplate(conn){

            protected SqlStatement getSql()
            {
                // Every finder selects the same FIELDS list, so newInstanceAccessRoleAudit can map
                // each row by column position.
                return new SqlStatement(
                FIELDS,
                "INSTANCE_ACCESS_ROLE_aud instanceAccessRole",
                null,
                 "instanceAccessRole.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return InstanceAccessRoleAuditDAO.this.newInstanceAccessRoleAudit(rset);
            }
        }.select(forUpdate);
        
       
    }

    /**
     * Finds all rows without locks.
     * @return A collection of value objects.
     * @throws SQLException
     */
    public Collection findAll(Connection conn)
        throws SQLException
    {
        // Calling with forUpdate false keeps this public lookup from locking any rows.
        return findAll(conn, false);
    }

    /**
     * Finds a row from the database.
     * @param auditId Primary key of object to find.
     * @param forUpdate If true a pessimistic lock will be applied to the
     * table.
     * @return The value object. Returns null if the value object is not found.
     * @throws SQLException
     */
    private InstanceAccessRoleAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
        throws SQLException
    {
        // The selectOne result is cast to the value type; the documented contract returns null
        // when no row has this audit id.
        return (InstanceAccessRoleAudit) new SqlSelectStatementTemplate(conn){ 
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                FIELDS,
                "INSTANCE_ACCESS_ROLE_aud instanceAccessRole",
                "instanceAccessRole.audit_id = ?",
                 "instanceAccessRole.audit_time DESC");
            } 
            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
               // Binds the primary key to the only placeholder in the WHERE clause.
               stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return InstanceAccessRoleAuditDAO.this.newInstanceAccessRoleAudit(rset);
            }
            } .selectOne(forUpdate);
    }
    /**
     * Finds a row without locks.
     * @param auditId Primary key of object to find.
     * @return The value object. Returns null if the value object is not found.
     * @throws SQLException
     */
    public InstanceAccessRoleAudit findByAuditId(Connection conn, int auditId)
        throws SQLException
    {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Finds rows with an audit time within the given range.
     * @param forUpdate If true a pessimistic lock will be applied to the
     * table.
     * @return A collection of value objects.
     * @throws SQLException
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn){ 
            protected SqlStatement getSql()
            {
                // Both limits are inclusive: a row stamped exactly at startTime or at endTime is
                // returned. If startTime is later than endTime, no row can match and the
                // collection comes back empty.
                return new SqlStatement(
                FIELDS,
                "INSTANCE_ACCESS_ROLE_aud instanceAccessRole",
                 "instanceAccessRole.audit_time >= ? AND instanceAccessRole.audit_time <= ?",
                 "instanceAccessRole.audit_time DESC");
            } 
            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                 // The bind order must match the placeholders in the WHERE clause, which take the
                 // start time first and the end time second.
                 SqlStatementHelper.setDate(stmt, 1, startTime);  
                 SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return InstanceAccessRoleAuditDAO.this.newInstanceAccessRoleAudit(rset);
            }
            } .select(forUpdate);
    }
    /**
     * Finds rows without locking.
     * @return A collection of value objects.
     * @throws SQLException
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime)
    throws SQLException
    {
    return findByTime(conn, false, startTime, endTime);
    }
    /**
     * Finds rows with an audit time at or after the given start time.
     * @param forUpdate If true a pessimistic lock will be applied to the
     * table.
     * @return A collection of value objects.
     * @throws SQLException
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn){ 
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                FIELDS,
                "INSTANCE_ACCESS_ROLE_aud instanceAccessRole",
                 "instanceAccessRole.audit_time >= ?",
                 "instanceAccessRole.audit_time DESC");
            } 
            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                 SqlStatementHelper.setDate(stmt, 1, startTime);  
            }
            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return InstanceAccessRoleAuditDAO.this.newInstanceAccessRoleAudit(rset);
            }
            } .select(forUpdate);
    }
    /**
     * Finds rows without locking.
     * @return A collection of value objects.
     * @throws SQLException
     */
    public Collection findByStartTime(Connection conn, Date startTime)
    throws SQLException
    {
    return findByStartTime(conn, false, startTime);
    }
    /**
     * Finds rows with an audit time at or before the given end time.
     * @param forUpdate If true a pessimistic lock will be applied to the
     * table.
     * @return A collection of value objects.
     * @throws SQLException
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn){ 
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                FIELDS,
                "INSTANCE_ACCESS_ROLE_aud instanceAccessRole",
                 "instanceAccessRole.audit_time <= ?",
                 "instanceAccessRole.audit_time DESC");
            } 
            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return InstanceAccessRoleAuditDAO.this.newInstanceAccessRoleAudit(rset);
            }
            } .select(forUpdate);
    }
    /**
     * Finds rows without locking.
     * @return A collection of value objects.
     * @throws SQLException
     */
    public Collection findByEndTime(Connection conn, Date endTime)
    throws SQLException
    {
    return findByEndTime(conn, false, endTime);
    }
    /**
     * Finds rows by audit user name.
     * @param forUpdate If true a pessimistic lock will be applied to the
     * table.
     * @return A collection of value objects.
     * @throws SQLException
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn){ 
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                FIELDS,
                "INSTANCE_ACCESS_ROLE_aud instanceAccessRole",
                 "instanceAccessRole.audit_username = ?",
                 "instanceAccessRole.audit_time DESC");
            } 
            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                // Matching uses SQL equality, so a null username matches no row, because NULL =
                // NULL is not true in SQL.
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return InstanceAccessRoleAuditDAO.this.newInstanceAccessRoleAudit(rset);
            }
            } .select(forUpdate);
    }
    /**
     * Finds rows without locking.
     * @return A collection of value objects.
     * @throws SQLException
     */
    public Collection findByUserName(Connection conn, String username)
    throws SQLException
    {
    return findByUserName(conn, false, username);
    }
/**
 * Finds rows by audit user name with an audit time within the given range.
 * @param forUpdate If true a pessimistic lock will be applied to the
 * table.
 * @return A collection of value objects.
 * @throws SQLException
 */
private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime)
        throws SQLException
{
    return new SqlSelectStatementTemplate(conn){ 
        protected SqlStatement getSql()
        {
            return new SqlStatement(
            FIELDS,
            "INSTANCE_ACCESS_ROLE_aud instanceAccessRole",
             "instanceAccessRole.audit_username = ? AND instanceAccessRole.audit_time >= ? AND instanceAccessRole.audit_time <= ?",
             "instanceAccessRole.audit_time DESC");
        } 
        protected void bindParams(PreparedStatement stmt)
            throws SQLException
        {
            // The bind order follows the WHERE clause: the username goes first and the two times
            // after it.
            stmt.setString(1, username);
            SqlStatementHelper.setDate(stmt, 2, startTime);  
            SqlStatementHelper.setDate(stmt, 3, endTime);
        }
        protected Object getValueObject(ResultSet rset)
            throws SQLException
        {
            return InstanceAccessRoleAuditDAO.this.newInstanceAccessRoleAudit(rset);
        }
        } .select(forUpdate);
}
/**
 * Finds rows without locking.
 * @return A collection of value objects.
 * @throws SQLException
 */
public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
throws SQLException
{
return findByUserNameAndTime(conn, false, username, startTime, endTime);
}
    
}
