/*
 * Reads and writes rows of capability_aud, each recording an audit id, time, user name, business
 * context and operation type together with the capability id, name id and value involved. Every
 * query selects the columns in FIELDS and maps each row through newCapabilityAudit, which reads
 * them by position. Every query also orders by audit_time descending, so collections come back
 * newest first. insert binds through bindCapability, whose parameter order must follow the INSERT
 * column list. Entries are removed either one at a time by audit id or in bulk through obsolete,
 * whose inclusive cut-off matches the one used by findByEndTime.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.CapabilityAudit;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.util.Date;

/**
 * Data access object for the capability_aud table.
 */
public class CapabilityAuditDAO
{
    // Column list shared by all selects, prefixed with the table alias.
    protected static final String FIELDS =
        " cp.audit_id " +
        ",cp.audit_time " +
        ",cp.audit_username " +
        ",cp.audit_business_context " +
        ",cp.audit_operation_type_id " +
        ",cp.capability_id " +
        ",cp.name_id " +
        ",cp.value"
        ;


    /**
     * Reads the eight FIELDS columns by position, so FIELDS must keep this order: id, time, user,
     * business context, operation type, capability id, name id, value. The time is read with
     * getTimestamp so the time of day is kept, not just the date. NULL integer columns come back
     * as 0.
     */
    protected CapabilityAudit newCapabilityAudit(java.sql.ResultSet rset)
        throws java.sql.SQLException
    {
        CapabilityAudit newObject = new CapabilityAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setCapabilityId(rset.getInt(6));
        newObject.setNameId(rset.getInt(7));
        newObject.setValue(rset.getString(8));
        return newObject;
    }

    /**
     * Binds eight parameters to match the column list in insert. auditId is passed in rather than
     * read from the value, because insert may have drawn a fresh id that it never stores on the
     * object. The time bound is the one carried by the value, so each entry keeps whatever time
     * the caller put on it.
     */
    protected void bindCapability(java.sql.PreparedStatement stmt, int auditId, CapabilityAudit value)	throws java.sql.SQLException
    {
    	int setter = 0;
        stmt.setInt(++setter,auditId);
        SqlStatementHelper.setDate(stmt, ++setter, value.getAuditTime());
        stmt.setString(++setter,value.getAuditUsername());
        stmt.setString(++setter,value.getAuditBusinessContext());
        stmt.setInt(++setter,value.getAuditOperationTypeId());
        stmt.setInt(++setter,value.getCapabilityId());
        stmt.setInt(++setter,value.getNameId());
        stmt.setString(++setter,value.getValue());
    }

    /**
     * Insert the data into DB.
     */
    public int insert(java.sql.Connection conn, final CapabilityAudit value)
        throws java.sql.SQLException
    {
        // A non-negative audit id on the value is reused as is; a negative one draws the next
        // number from sq_audit_id. The chosen id is returned but not written back onto the value,
        // so callers must take it from the return value. For example, a value with id -1 is stored
        // under the new sequence number while value.getAuditId() stays -1. The variable is final
        // so the anonymous template can capture it.
        final int auditId;
		if (value.getAuditId() >= 0) {
			auditId = value.getAuditId();
		} else {
			auditId = DatabaseHelper.getNextId(conn, "sq_audit_id");
		}        
		new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return
                    " INSERT INTO capability_aud (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    capability_id," +
                    "    name_id," +
                    "    value " +
                    ") VALUES ( " +
                    "?, ?, ?, ?, ?, ?, ?, ?)"
                ;
            }

            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
            {
                bindCapability(stmt, auditId, value);
            }
        }
        .update();
        return auditId;
    }

    /** 
     * Remove an existing CapabilityAudit from the database.
     */
    public void delete(java.sql.Connection conn, final int auditId)
        throws java.sql.SQLException
    {
        // Removes the rows with this audit id; if none exist the statement simply affects nothing.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return " DELETE FROM capability_aud WHERE audit_id = ?";
            }

            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
            {
                int setter = 0;
                stmt.setInt(++setter,auditId);
            }
        }
        .update();
    } 

    /**
     * Purges every entry whose audit_time is at or before endTime. The bound is inclusive, so an
     * entry stamped exactly at endTime is removed too. findByEndTime with the same date lists
     * exactly the rows this would delete.
     */
    public void obsolete(java.sql.Connection conn, final java.util.Date endTime)
        throws java.sql.SQLException
    {
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return " DELETE FROM capability_aud WHERE audit_time <= ?";
            }

            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
            {
                int setter = 0;
                SqlStatementHelper.setDate(stmt, ++setter, endTime);
            }
        }
        .update();
    }
    
    // find all audit entries on capability (no joins at this time)
    private java.util.Collection findAll(java.sql.Connection conn, boolean forUpdate)
        throws java.sql.SQLException
    {
        // With a null WHERE clause and no bindParams override, the query takes no parameters and
        // returns the whole table, newest first.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS
                    ,
                    "capability_aud cp" // real sql table is capability_aud for capability audit entries
                    ,
                    null
                    , "cp.audit_time DESC"
                );
            }

            protected Object getValueObject(java.sql.ResultSet rset)
                throws java.sql.SQLException
            {
                return newCapabilityAudit(rset);
            }
        }
        .select(forUpdate);
    }

    /** 
     * Fetch all data from the table.
     */
    public java.util.Collection findAll(java.sql.Connection conn)
        throws java.sql.SQLException
    {
		// Like every public finder in this class, this passes forUpdate false, and the private
		// finders are only reached through those public ones, so reads here never lock rows.
		return findAll(conn, false);
    }
    
    /** 
     * Fetch one specific entry from the table.
     */
    private CapabilityAudit findByAuditId(java.sql.Connection conn, boolean forUpdate, final int auditId)
        throws java.sql.SQLException
    {
        // Uses selectOne, so the caller gets a single object. The ordering only matters if several
        // rows share the audit id.
        return (CapabilityAudit)new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS
                    ,
                    "capability_aud cp" // real table is capability_aud
                    ,
                    "cp.audit_id = ?"
                    , "cp.audit_time DESC"
                );
            }

            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
            {
                int setter = 0;
                stmt.setInt(++setter,auditId);
            }

            protected Object getValueObject(java.sql.ResultSet rset)
                throws java.sql.SQLException
            {
                return newCapabilityAudit(rset);
            }
        }
        .selectOne(forUpdate);
    } 

    /** 
     * Fetch one specific entry from the table.
     */
    public CapabilityAudit findByAuditId(java.sql.Connection conn, final int auditId)
        throws java.sql.SQLException
    {
        return findByAuditId(conn, false, auditId);
    }

    /** 
     * get all entries for a given time period (if endTime == startTime is just that moment )
     */
    private java.util.Collection findByTime(java.sql.Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
        throws java.sql.SQLException
    {
        // Both bounds are inclusive. With startTime equal to endTime only entries stamped at
        // exactly that instant match; with startTime after endTime no row can satisfy both
        // conditions and the collection is empty.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS
                    ,
                    "capability_aud cp" // real table is capability_aud
                    ,
                    "cp.audit_time >= ? AND cp.audit_time <= ?"
                    , "cp.audit_time DESC"
                );
            }

            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
            {
                int setter = 0;
                // Start binds to the first placeholder and end to the second, in the same order as
                // the >= and <= conditions. Swapping them would turn the range around.
                SqlStatementHelper.setDate(stmt, ++setter, startTime);
                SqlStatementHelper.setDate(stmt, ++setter, endTime);
            }

            protected Object getValueObject(java.sql.ResultSet rset)
                throws java.sql.SQLException
            {
                return newCapabilityAudit(rset);
            }
        }
        .select(forUpdate);
    }


    /** 
     * get all entries for a given time period (if endTime == startTime is just that moment )
     */
    public java.util.Collection findByTime(java.sql.Connection conn, final Date startTime, final Date endTime)
        throws java.sql.SQLException
    {
        return findByTime(conn, false, startTime,endTime);
    }
    
    /** 
     * get all entries after startTime
     */
    private java.util.Collection findByStartTime(java.sql.Connection conn, boolean forUpdate, final Date startTime)
        throws java.sql.SQLException
    {
        // The >= makes the bound inclusive, so entries stamped exactly at startTime are returned
        // along with later ones.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS
                    ,
                    "capability_aud cp" // real table is capability_aud
                    ,
                    "cp.audit_time >= ?"
                    , "cp.audit_time DESC"
                );
            }

            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
            {
                int setter = 0;
                SqlStatementHelper.setDate(stmt, ++setter, startTime);
            }

            protected Object getValueObject(java.sql.ResultSet rset)
                throws java.sql.SQLException
            {
                return newCapabilityAudit(rset);
            }
        }
        .select(forUpdate);
    }

    /** 
     * get all entries after startTime
     */
    public java.util.Collection findByStartTime(java.sql.Connection conn, final Date startTime)
        throws java.sql.SQLException
    {
        return findByStartTime(conn, false,startTime);
    }

    /** 
     * get all entries before endTime
     */
    private java.util.Collection findByEndTime(java.sql.Connection conn, boolean forUpdate, final Date endTime)
        throws java.sql.SQLException
    {
        // Inclusive on endTime, the same condition obsolete uses to delete, so this shows what a
        // purge with that date would remove.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS
                    ,
                    "capability_aud cp" // real table is capability_aud
                    ,
                    "cp.audit_time <= ?"
                    , "cp.audit_time DESC"
                );
            }

            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
            {
                int setter = 0;
                SqlStatementHelper.setDate(stmt, ++setter, endTime);
            }

            protected Object getValueObject(java.sql.ResultSet rset)
                throws java.sql.SQLException
            {
                return newCapabilityAudit(rset);
            }
        }
        .select(forUpdate);
    }

    /** 
     * get all entries before endTime
     */
    public java.util.Collection findByEndTime(java.sql.Connection conn, final Date endTime)
        throws java.sql.SQLException
    {
        return findByEndTime(conn, false, endTime);
    }
    
    /** 
     * get all entries for a given user
     */
    private java.util.Collection findByUserName(java.sql.Connection conn, boolean forUpdate, final String username)
        throws java.sql.SQLException
    {
        // Compares audit_username for equality with the given name and returns that user's
        // entries, newest first.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS
                    ,
                    "capability_aud cp" // real table is capability_aud
                    ,
                    "cp.audit_username = ?"
                    , "cp.audit_time DESC"
                );
            }

            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
            {
           		int setter = 0;
                stmt.setString(++setter,username);
            }

            protected Object getValueObject(java.sql.ResultSet rset)
                throws java.sql.SQLException
            {
                return newCapabilityAudit(rset);
            }
        }
        .select(forUpdate);
    }

    /** 
     * get all entries for a given user
     */
    public java.util.Collection findByUserName(java.sql.Connection conn, final String username)
        throws java.sql.SQLException
    {
        return findByUserName(conn, false, username);
    }
    
    /** 
     * get all entries for a given user in between some time range
     */
    private java.util.Collection findByUserNameAndTime(java.sql.Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime)
        throws java.sql.SQLException
    {
        // Three placeholders bind in WHERE order: user name at index 1, start time at 2, end time
        // at 3. Both time bounds are inclusive, as in findByTime, so equal start and end times
        // match only that exact instant for that user.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS
                    ,
                    "capability_aud cp" // real table is capability_aud
                    ,
                    "cp.audit_username = ? AND cp.audit_time >= ? AND cp.audit_time <= ?"
                    , "cp.audit_time DESC"
                );
            }

            protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException
            {
        		int setter = 0;
                stmt.setString(++setter,username);
                SqlStatementHelper.setDate(stmt, ++setter, startTime);
                SqlStatementHelper.setDate(stmt, ++setter, endTime);
            }

            protected Object getValueObject(java.sql.ResultSet rset)
                throws java.sql.SQLException
            {
                return newCapabilityAudit(rset);
            }
        }
        .select(forUpdate);
    }

    /** 
     * get all entries for a given user in between some time range
     */
    public java.util.Collection findByUserNameAndTime(java.sql.Connection conn, final String username, final Date startTime, final Date endTime)
        throws java.sql.SQLException
    {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
} // end CapabilityAuditDAO
