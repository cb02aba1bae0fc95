package com.ibm.tivoli.tpm.infrastructure.model.oracle;

import com.ibm.tivoli.tpm.infrastructure.model.TpmZoneAudit;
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

/**
 * ObjectDAO for the TpmZoneAudit table
 */
public class TpmZoneAuditDAO
{
    /**
     * Column order here is the contract for newTpmZoneAudit, which reads by index 1..10;
     * tpm_zone_id is the sixth column and maps to the object's id.
     */
    protected static final String FIELDS = " tz.audit_id "
            + ",tz.audit_time "
            + ",tz.audit_username "
            + ",tz.audit_business_context "
            + ",tz.audit_operation_type_id "
            + ",tz.tpm_zone_id "
            + ",tz.description "
            + ",tz.tpm_region_id "
            + ",tz.zone_type_id "
            + ",tz.zone_id";
    
    /**
     * Reads columns by position, so the getter order must match FIELDS exactly; adding or
     * reordering a column in FIELDS without changing this method shifts every later value into the
     * wrong setter.
     */
    protected TpmZoneAudit newTpmZoneAudit(ResultSet rset) throws SQLException
    {
        TpmZoneAudit newObject = new TpmZoneAudit();
        int i = 1;
        newObject.setAuditId(rset.getInt(i++));
        newObject.setAuditTime(rset.getTimestamp(i++));
        newObject.setAuditUsername(rset.getString(i++));
        newObject.setAuditBusinessContext(rset.getString(i++));
        newObject.setAuditOperationTypeId(rset.getInt(i++));
        newObject.setId(rset.getInt(i++));
        newObject.setDescription(rset.getString(i++));
        newObject.setTpmRegionId(rset.getInt(i++));
        newObject.setZoneTypeId(rset.getInt(i++));
        // zone_id is the only column read through the nullable Integer helper, so a NULL zone_id
        // stays null instead of becoming 0 as the plain getInt columns above would.
        newObject.setZoneId(
                SqlStatementHelper.getInteger(rset, i++));
        return newObject;
    }
    
    /**
     * Binds the ten insert parameters in the same order as the INSERT column list; the auditId
     * argument is bound instead of value.getAuditId() so a sequence-generated id is written.
     */
    protected void bindTpmZone(PreparedStatement stmt, int auditId, TpmZoneAudit value) throws SQLException 
    {
        int i = 1;
        stmt.setInt(i++, auditId);
        // The audit time is bound through the helper rather than setTimestamp, and the same helper
        // binds every time range in the finders, so stored and compared values go through one
        // conversion.
        SqlStatementHelper.setDate (stmt, i++, value.getAuditTime());
        stmt.setString(i++, value.getAuditUsername());
        stmt.setString(i++, value.getAuditBusinessContext());
        stmt.setInt(i++, value.getAuditOperationTypeId());
        stmt.setInt(i++, value.getId());
        stmt.setString(i++, value.getDescription());
        stmt.setInt(i++, value.getTpmRegionId());
        stmt.setInt(i++, value.getZoneTypeId());
        // Nullable counterpart of the zone_id read above; the other int columns are bound with
        // setInt and cannot carry NULL.
        SqlStatementHelper.setInteger(stmt, i++, value.getZoneId());
    }
    
    /**
     * Create a row for TpmZone using the values in the specified object.
     * @param conn a SQL connection
     * @param value a TpmZoneAudit object to be inserted
     * @return the audit id of the inserted row
     */
    public int insert(Connection conn, final TpmZoneAudit value) throws SQLException 
    {
        // A negative audit id means "not yet assigned": a fresh id is drawn from the sq_audit_id
        // sequence; zero or any positive id is written as given, so a caller-supplied duplicate
        // fails on insert rather than being renumbered.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        (new SqlUpdateStatementTemplate(conn) 
        {
            protected String getSql() {
              // The ten placeholders must stay in step with the ten setters in bindTpmZone; a
              // column added here needs a matching bind there.
              return " INSERT INTO tpm_zone_aud "
               + "("
               + "    audit_id,"
               + "    audit_time,"
               + "    audit_username,"
               + "    audit_business_context,"
               + "    audit_operation_type_id,"
               + "    tpm_zone_id,"
               + "    description,"
               + "    tpm_region_id,"
               + "    zone_type_id,"
               + "    zone_id"
               + " ) VALUES ( "
               + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
               ;
            }
       
            protected void bindParams(PreparedStatement stmt) throws SQLException 
            {
                bindTpmZone(stmt, auditId, value);
            }
        }).update(); 
        // Returns the id actually written, which differs from value.getAuditId() when that was
        // negative; the passed object itself is not updated with the new id.
        return auditId;
    }
    
    /**
     * Delete a row for TpmZone
     * @param conn a SQL connection
     * @param auditId the audit id to be deleted
     */
    public void delete(Connection conn, final int auditId) throws SQLException 
    {
        (new SqlUpdateStatementTemplate(conn) 
        {
             protected String getSql(){ return " DELETE FROM tpm_zone_aud WHERE audit_id = ?";} 
       
             protected void bindParams(PreparedStatement stmt) throws SQLException 
             {
                 stmt.setInt(1, auditId);
             }
        }).update();
    }

    
    /**
    * Delete expired rows for TpmZone
    * @param conn a SQL connection
    * @param endTime the expiration time, rows audited at or before the time will be deleted
    */
   public void obsolete(Connection conn, final Date endTime) throws SQLException 
   {
       (new SqlUpdateStatementTemplate(conn) 
       {
            // Inclusive bound: a row whose audit_time equals endTime is removed, matching the
            // documented "at or before".
            protected String getSql(){return " DELETE FROM tpm_zone_aud WHERE audit_time <= ?";} 
      
            protected void bindParams(PreparedStatement stmt) throws SQLException 
            {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
       }).update();
   }
    
    /**
     * Each private finder takes forUpdate, but every public wrapper passes false, so no public
     * path selects rows for update.
     */
    private Collection /** of TpmZoneAudit */findAll(Connection conn, boolean forUpdate) throws SQLException 
    {
        return (new SqlSelectStatementTemplate(conn) {
               protected SqlStatement getSql() 
               {
                   // A null where clause selects every row; results come newest first, as in every
                   // finder of this class.
                   return new SqlStatement(
                        FIELDS, 
                        "tpm_zone_aud tz",
                        null,
                        "tz.audit_time DESC");
               }
            
               protected Object getValueObject(ResultSet rset) throws SQLException 
               {
                   return newTpmZoneAudit(rset);
               }
        }).select(forUpdate); 
    }
    
    /**
     * Find all rows for TpmZone
     * @param conn a SQL connection
     * @return a Collection of TpmZoneAudit objects
     */
    public Collection findAll(Connection conn) throws SQLException
    {
        return findAll(conn, false);
    }
    
    /**
     * audit_id is compared for equality, so selectOne expects at most one row; the DESC ordering
     * only mirrors the other finders.
     */
    private TpmZoneAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException 
    {
        return (TpmZoneAudit)(new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() 
            {
                return new SqlStatement(FIELDS,
                     "tpm_zone_aud tz",
                     "tz.audit_id = ?",
                     "tz.audit_time DESC");
               }
        
            protected void bindParams(PreparedStatement stmt) throws SQLException 
            {
               stmt.setInt(1, auditId);
            }
           
            protected Object getValueObject(ResultSet rset) throws SQLException 
            {
               return newTpmZoneAudit(rset);
            }
        }).selectOne(forUpdate);
    }
    
    /** 
     * Find a row by primary key for TpmZone
     * @param conn a SQL connection
     * @param auditId the audit id to lookup
     * @return the object instance or null, if not found
     */
    public TpmZoneAudit findByAuditId (Connection conn, final int auditId) throws SQLException
    {
        return findByAuditId(conn, false, auditId);
    }
    
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException 
    {
        return (new SqlSelectStatementTemplate(conn) 
        {
            protected SqlStatement getSql() 
            {
                // Both ends of the range are inclusive, so startTime equal to endTime returns rows
                // audited at exactly that instant, and startTime after endTime returns nothing.
                return new SqlStatement(FIELDS,
                     "tpm_zone_aud tz",
                     "tz.audit_time >= ? AND tz.audit_time <= ?",
                     "tz.audit_time DESC");
               }
        
            protected void bindParams(PreparedStatement stmt) throws SQLException 
            {
                // Parameter positions follow the order of the placeholders in the where clause;
                // reordering the condition requires renumbering these binds.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
           
            protected Object getValueObject(ResultSet rset) throws SQLException 
            {
               return newTpmZoneAudit(rset);
            }
        }).select(forUpdate);
    }

    /**
     * Find all the rows whose audit_time are within the range for TpmZone
     * @param conn a SQL connection
     * @return a Collection of TpmZoneAudit objects
     */
    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException
    {
        return findByTime(conn, false, startTime, endTime);
    }
    
    /**
     * Open-ended form of findByTime with only the lower bound, inclusive.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException 
    {
        return (new SqlSelectStatementTemplate(conn) 
        {
            protected SqlStatement getSql() 
            {
                return new SqlStatement(FIELDS,
                     "tpm_zone_aud tz",
                     "tz.audit_time >= ?",
                     "tz.audit_time DESC");
               }
        
            protected void bindParams(PreparedStatement stmt) throws SQLException 
            {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
           
            protected Object getValueObject(ResultSet rset) throws SQLException 
            {
               return newTpmZoneAudit(rset);
            }
        }).select(forUpdate);
    }

    /**
     * Find all the rows whose audit_time are at or after the time for TpmZone
     * @param conn a SQL connection
     * @return a Collection of TpmZoneAudit objects
     */
    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException
    {
        return findByStartTime(conn, false, startTime);
    }
    
    /**
     * Open-ended form of findByTime with only the upper bound, inclusive; it selects the same rows
     * that obsolete deletes for the same time.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException 
    {
        return (new SqlSelectStatementTemplate(conn) 
        {
            protected SqlStatement getSql() 
            {
                return new SqlStatement(FIELDS,
                     "tpm_zone_aud tz",
                     "tz.audit_time <= ?",
                     "tz.audit_time DESC");
               }
        
            protected void bindParams(PreparedStatement stmt) throws SQLException 
            {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
           
            protected Object getValueObject(ResultSet rset) throws SQLException 
            {
               return newTpmZoneAudit(rset);
            }
        }).select(forUpdate);
    }

    /**
     * Find all the rows whose audit_time are at or before the time for TpmZone
     * @param conn a SQL connection
     * @return a Collection of TpmZoneAudit objects
     */
    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException
    {
        return findByEndTime(conn, false, endTime);
    }
    
    /**
     * Exact, case-as-stored match on audit_username; with SQL equality a null username matches no
     * rows.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException 
    {
        return (new SqlSelectStatementTemplate(conn) 
        {
            protected SqlStatement getSql() 
            {
                return new SqlStatement(FIELDS,
                     "tpm_zone_aud tz",
                     "tz.audit_username = ?",
                     "tz.audit_time DESC");
               }
        
            protected void bindParams(PreparedStatement stmt) throws SQLException 
            {
                stmt.setString(1, username);
            }
           
            protected Object getValueObject(ResultSet rset) throws SQLException 
            {
               return newTpmZoneAudit(rset);
            }
        }).select(forUpdate);
    }

    /**
     * Find all the rows whose audit_username equals to the specified
     * @param conn a SQL connection
     * @return a Collection of TpmZoneAudit objects
     */
    public Collection findByUserName(Connection conn, final String username) throws SQLException
    {
        return findByUserName(conn, false, username);
    }
    
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, 
            final String username, final Date startTime, final Date endTime) throws SQLException 
    {
        return (new SqlSelectStatementTemplate(conn) 
        {
            protected SqlStatement getSql() 
            {
                return new SqlStatement(FIELDS,
                     "tpm_zone_aud tz",
                     "tz.audit_username = ? "
                     + "AND tz.audit_time >= ? AND tz.audit_time <= ?",
                     "tz.audit_time DESC");
               }
        
            protected void bindParams(PreparedStatement stmt) throws SQLException 
            {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
           
            protected Object getValueObject(ResultSet rset) throws SQLException 
            {
               return newTpmZoneAudit(rset);
            }
        }).select(forUpdate);
    }

    /**
     * Find all the rows whose audit_username equal to the specified, and
     * bound by the time range for TpmZone
     * @param conn a SQL connection
     * @param username username to check
     * @return a Collection of TpmZoneAudit objects
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException
    {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
    
    /**
     * The DCM object id is compared against tpm_zone_id, the column that newTpmZoneAudit loads
     * into the object's id, not against zone_id.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, 
            final int dcmObjectId) throws SQLException 
    {
        return (new SqlSelectStatementTemplate(conn) 
        {
            protected SqlStatement getSql() 
            {
                return new SqlStatement(FIELDS,
                     "tpm_zone_aud tz",
                     "tz.tpm_zone_id = ?",
                     "tz.audit_time DESC");
               }
        
            protected void bindParams(PreparedStatement stmt) throws SQLException 
            {
                stmt.setInt(1, dcmObjectId);
            }
           
            protected Object getValueObject(ResultSet rset) throws SQLException 
            {
               return newTpmZoneAudit(rset);
            }
        }).select(forUpdate);
    }

    /**
     * Find all the rows whose tpm_zone_id equal to the specified for TpmZone
     * @param conn a SQL connection
     * @param dcmObjectId tpm_zone_id
     * @return a Collection of TpmZoneAudit objects
     */
    public Collection findByDcmObjectID(Connection conn, final int dcmObjectId) throws SQLException
    {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }
    
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, 
            final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException 
    {
        return (new SqlSelectStatementTemplate(conn) 
        {
            protected SqlStatement getSql() 
            {
                return new SqlStatement(FIELDS,
                     "tpm_zone_aud tz",
                     "tz.tpm_zone_id = ? "
                     + "AND tz.audit_time >= ? AND tz.audit_time <= ?",
                     "tz.audit_time DESC");
               }
        
            protected void bindParams(PreparedStatement stmt) throws SQLException 
            {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
           
            protected Object getValueObject(ResultSet rset) throws SQLException 
            {
               return newTpmZoneAudit(rset);
            }
        }).select(forUpdate);
    }

    /**
     * Find all the rows whose tpm_zone_id equal to the specified, and
     * bound by the time range for TpmZone
     * @param conn a SQL connection
     * @param dcmObjectId tpm_zone_id
     * @return a Collection of TpmZoneAudit objects
     */
    public Collection findByDcmObjectIDAndTime(Connection conn, final int dcmObjectId, 
            final Date startTime, final Date endTime) throws SQLException
    {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }
    
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, 
            final int dcmObjectId, final String username, final Date startTime, final Date endTime) 
            throws SQLException 
    {
        return (new SqlSelectStatementTemplate(conn) 
        {
            protected SqlStatement getSql() 
            {
                return new SqlStatement(FIELDS,
                     "tpm_zone_aud tz",
                     "tz.tpm_zone_id = ? "
                     + "AND tz.audit_username = ? "
                     + "AND tz.audit_time >= ? AND tz.audit_time <= ?",
                     "tz.audit_time DESC");
               }
        
            // Four placeholders in where-clause order: tpm_zone_id, audit_username, then the
            // inclusive lower and upper time bounds.
            protected void bindParams(PreparedStatement stmt) throws SQLException 
            {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }
           
            protected Object getValueObject(ResultSet rset) throws SQLException 
            {
               return newTpmZoneAudit(rset);
            }
        }).select(forUpdate);
    }

    /**
     * Find all rows whose tpm_zone_id and audit_username equal to the specified, and
     * in the time range, for TpmZone
     * @param conn a SQL connection
     * @param dcmObjectId tpm_zone_id to check
     * @param username username to check
     * @param startTime start time of the range
     * @param endTime end time of the range
     * @return a Collection of TpmZoneAudit objects
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, 
            final int dcmObjectId, final String username, final Date startTime, 
            final Date endTime) throws SQLException
    {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }    
}
