package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.MonAppConfigGroupAssociationAudit;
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
 * The DAO class for MonAppConfigGroupAssociationAudit
 * 
 * This class is responsible for database operations (e.g., insert/update/delete/
 * find) related to MonAppConfigGroupAssociationAudit
 */
public class MonAppConfigGroupAssociationAuditDAO
{
  /**
   * 
   * Construct a monAppConfigGroupAssociationAudit and set values
   * 
   * @param rset A ResultSet containing values to build the MonAppConfigGroupAssociationAudit
   * @return The MonAppConfigGroupAssociationAudit built
   * @throws SQLException If any exceptions with reading the ResultSet occur
   */
  protected MonAppConfigGroupAssociationAudit newMonAppConfigGroupAssociationAudit(ResultSet rset) throws SQLException
  {
    MonAppConfigGroupAssociationAudit newObject = new MonAppConfigGroupAssociationAudit();
 
    // Columns are read by position, so 1 to 9 must stay in the same order as FIELDS. Any change to
    // FIELDS has to be made here too, or values land in the wrong properties. getInt gives 0 for a
    // SQL NULL, so a null id column comes back as 0, not as a missing value.
    newObject.setAuditId(rset.getInt(1));
    newObject.setAuditTime(rset.getTimestamp(2));
    newObject.setAuditUsername(rset.getString(3));
    newObject.setAuditBusinessContext(rset.getString(4));
    newObject.setAuditOperationTypeId(rset.getInt(5));
    newObject.setMonitorAppId(rset.getInt(6));
    newObject.setGroupDcmObjectId(rset.getInt(7));
    newObject.setResTypeDcmObjectId(rset.getInt(8));
    newObject.setMonConfigId(rset.getInt(9));
    
    return newObject;
  }

  /**
   * Prepare SQL statement for insert
   * 
   * @param stmt SQL statement to prepare
   * @param auditId the audit id to bind
   * @param value MonAppConfigGroupAssociationAudit
   * @throws SQLException If parameters cannot be bound
   */
  protected void bindMonAppConfigGroupAssociation(PreparedStatement stmt,int auditId,final MonAppConfigGroupAssociationAudit value) throws SQLException
  {
    // Parameter positions 1 to 9 follow the column list of the INSERT in insert(). Reordering
    // either one without the other writes values into the wrong columns.
    stmt.setInt(1, auditId);
    // The audit time goes through SqlStatementHelper rather than a plain setter. obsolete and the
    // time finders bind their bounds the same way, so stored values and search bounds are
    // converted alike.
    SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
    stmt.setString(3, value.getAuditUsername());
    stmt.setString(4, value.getAuditBusinessContext());
    stmt.setInt(5, value.getAuditOperationTypeId());
    stmt.setInt(6, value.getMonitorAppId());
    stmt.setInt(7, value.getGroupDcmObjectId());
    stmt.setInt(8, value.getResTypeDcmObjectId());
    stmt.setInt(9, value.getMonConfigId());
  }
  

  /**
   * Insert the MonAppConfigGroupAssociationAudit into the database.
   * 
   * @param conn A Connection to use such that any database operations
   * are included in the caller's transaction
   * 
   * @param value A MonAppConfigGroupAssociationAudit to be inserted 
   * 
   * @return value.auditId if value.auditId >= 0; otherwise it will 
   * be (inserted) new auditId
   * 
   * @throws SQLException If the current transaction is rolled back by
   * the database or any failures in the SQL/JDBC
   */
  public int insert(Connection conn, final MonAppConfigGroupAssociationAudit value) throws SQLException
  {
    // check to see if a primary key was supplied
    final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

    // No key was supplied only when the id is negative; 0 counts as supplied and is inserted as
    // is. For example, an auditId of -1 takes the next value of sq_audit_id, while 5 is written as
    // 5. The sequence is read before the statement runs, so a failed insert still uses up that
    // number.
    new SqlUpdateStatementTemplate(conn)
    {
      protected String getSql()
      {
        // The column order here fixes the parameter positions used by
        // bindMonAppConfigGroupAssociation.
        return " INSERT INTO mon_app_config_group_assoc_aud ("
               
               + "    audit_id,"
               + "    audit_time,"
               + "    audit_username,"
               + "    audit_business_context,"
               + "    audit_operation_type_id," 
               
               + "    monitor_app_id," 
               + "    group_dcm_object_id," 
               + "    res_type_dcm_object_id," 
               + "    mon_config_id"
          
               + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      }

      // Uses the auditId worked out above rather than value.getAuditId(), so a generated key is
      // the one that gets stored.
      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        bindMonAppConfigGroupAssociation(stmt, auditId, value);
        
      }
    }.update();

    // The id that was used is returned, but value itself is not given it here. Callers that passed
    // a negative id must take the key from this return value.
    return auditId;
  }

  /**
   * Delete a single MonAppConfigGroupAssociationAudit from the database
   * 
   * @param conn A Connection to use such that any database operations
   * are included in the caller's transaction
   * 
   * @param auditId The key field of the bean to be deleted from the database
   * 
   * @throws SQLException If the current transaction is rolled back by
   * the database or any failures in the SQL/JDBC
   */
  public void delete(Connection conn, final int auditId) throws SQLException
  {
    new SqlUpdateStatementTemplate(conn)
    {
      protected String getSql()
      {
        // When no row has this id, nothing is deleted and no error is raised here.
        return " DELETE FROM mon_app_config_group_assoc_aud WHERE audit_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        stmt.setInt(1, auditId);
      }
    }.update();
  }

  /**
   * Delete obsolete MonAppConfigGroupAssociationAudit auditEntries from the database
   * 
   * @param conn A Connection to use such that any database operations
   * are included in the caller's transaction
   * 
   * @param endTime The end time of the audit entries to be deleted
   * 
   * @throws SQLException If the current transaction is rolled back by
   * the database or any failures in the SQL/JDBC
   */
  public void obsolete(Connection conn, final Date endTime) throws SQLException
  {
    new SqlUpdateStatementTemplate(conn)
    {
      protected String getSql()
      {
        // The bound is inclusive: an entry whose audit_time equals endTime is deleted as well.
        // Everything at or before endTime goes, so a late endTime can empty the table.
        return " DELETE FROM mon_app_config_group_assoc_aud WHERE audit_time <= ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        // Bound through the same helper as the stored audit_time, so the comparison uses the same
        // conversion.
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
    }.update();
  }

  /* fields of monAppConfigGroupAssociationAudit */
  protected static final String FIELDS = 
  " macga.audit_id"
  +" ,macga.audit_time"
  +" ,macga.audit_username"
  +" ,macga.audit_business_context"
  +" ,macga.audit_operation_type_id"
  +" ,macga.monitor_app_id"
  +" ,macga.group_dcm_object_id"
  +" ,macga.res_type_dcm_object_id"
  +" ,macga.mon_config_id";

  /**
   * Find all MonAppConfigGroupAssociationAudit from the database
   * 
   * @param conn A Connection to use such that any database operations
   * are included in the caller's transaction
   * 
   * @param forUpdate if any lock is required to execute this function
   * Warning: be careful to use it, may have dead lock problem
   * 
   * @return Collection of MonAppConfigGroupAssociationAudit
   * 
   * @throws SQLException If the current transaction is rolled back by
   * the database or any failures in the SQL/JDBC
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
  {
    return new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        // No filter is given, so every audit row is read. Results come newest first because they
        // are sorted by audit_time descending.
        return new SqlStatement(FIELDS, "mon_app_config_group_assoc_aud macga", 
                                null,
                                "macga.audit_time DESC");
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newMonAppConfigGroupAssociationAudit(rset);
      }
    }.select(forUpdate);
  }

  /**
   * without any lock
   */
  public Collection findAll(Connection conn) throws SQLException
  {
    // Reads without requesting locks; only the private overload can ask for them.
    return findAll(conn, false);
  }

  /**
   * Find MonAppConfigGroupAssociationAudit by auditId
   * 
   * @param conn A Connection to use such that any database operations
   * are included in the caller's transaction
   * 
   * @param forUpdate if any lock is required to execute this function
   * Warning: be careful to use it, may have dead lock problem
   * 
   * @param auditId the primary key used to retrieve this object.
   * 
   * @return the retrieved MonAppConfigGroupAssociationAudit or null if no match is found
   * 
   * @throws SQLException If the current transaction is rolled back by
   * the database or any failures in the SQL/JDBC
   */
  private MonAppConfigGroupAssociationAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException
  {
    // Returns the single row through selectOne, or null when no row has this id, as the contract
    // above states.
    return (MonAppConfigGroupAssociationAudit)new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        // audit_id is the key, so at most one row is expected. The ordering only keeps the
        // statement shape the same as the other finders.
        return new SqlStatement(FIELDS, "mon_app_config_group_assoc_aud macga", 
                                "macga.audit_id = ?",
                                "macga.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        stmt.setInt(1, auditId);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newMonAppConfigGroupAssociationAudit(rset);
      }
    }.selectOne(forUpdate);
  }
  
  /**
   * no lock
   */
  public MonAppConfigGroupAssociationAudit findByAuditId(Connection conn, int auditId) throws SQLException
  {
    // Reads without requesting locks.
    return findByAuditId(conn, false, auditId);
  }
  
  /**
   * Find MonAppConfigGroupAssociationAudit by auditTime
   * 
   * @param conn A Connection to use such that any database operations
   * are included in the caller's transaction
   * 
   * @param forUpdate if any lock is required to execute this function
   * Warning: be careful to use it, may have dead lock problem
   * 
   * @param startTime the search start timestamp
   * @param endTime the search end timestamp
   * 
   * @return the retrieved MonAppConfigGroupAssociationAudit collection
   * 
   * @throws SQLException If the current transaction is rolled back by
   * the database or any failures in the SQL/JDBC
   */
  private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException
  {
    return new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        // Both bounds are inclusive. If startTime is later than endTime, no row can match and the
        // result is empty.
        return new SqlStatement(FIELDS, "mon_app_config_group_assoc_aud macga", 
                                "macga.audit_time >= ? AND macga.audit_time <= ?",
                                "macga.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        // Both bounds use the same helper as the stored audit_time.
        SqlStatementHelper.setDate(stmt, 1, startTime);
        SqlStatementHelper.setDate(stmt, 2, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newMonAppConfigGroupAssociationAudit(rset);
      }
    }.select(forUpdate);
  }
  
  /** 
   * no lock
   * 
   */
  public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException
  {
    // Reads without requesting locks. Both time bounds are passed through unchanged.
    return findByTime(conn, false, startTime, endTime);
  }
  
  /**
   * Find MonAppConfigGroupAssociationAudit by startTime
   * 
   * @param conn A Connection to use such that any database operations
   * are included in the caller's transaction
   * 
   * @param forUpdate if any lock is required to execute this function
   * Warning: be careful to use it, may have dead lock problem
   * 
   * @param startTime the search start timestamp
   * 
   * @return the retrieved MonAppConfigGroupAssociationAudit collection
   * 
   * @throws SQLException If the current transaction is rolled back by
   * the database or any failures in the SQL/JDBC
   */
  private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException
  {
    return new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        // The lower bound is inclusive: rows at exactly startTime are included.
        return new SqlStatement(FIELDS, "mon_app_config_group_assoc_aud macga", 
                                "macga.audit_time >= ?",
                                "macga.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        SqlStatementHelper.setDate(stmt, 1, startTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newMonAppConfigGroupAssociationAudit(rset);
      }
    }.select(forUpdate);
  }
  
  /** 
   * no lock
   * 
   */
  public Collection findByStartTime(Connection conn, Date startTime) throws SQLException
  {
    // Reads without requesting locks.
    return findByStartTime(conn, false, startTime);
  }
  
  /**
   * Find MonAppConfigGroupAssociationAudit by endTime
   * 
   * @param conn A Connection to use such that any database operations
   * are included in the caller's transaction
   * 
   * @param forUpdate if any lock is required to execute this function
   * Warning: be careful to use it, may have dead lock problem
   * 
   * @param endTime the search end timestamp
   * 
   * @return the retrieved MonAppConfigGroupAssociationAudit collection
   * 
   * @throws SQLException If the current transaction is rolled back by
   * the database or any failures in the SQL/JDBC
   */
  private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException
  {
    return new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        // The upper bound is inclusive: rows at exactly endTime are included. This is the same set
        // of rows that obsolete() with the same endTime would delete.
        return new SqlStatement(FIELDS, "mon_app_config_group_assoc_aud macga", 
                                "macga.audit_time <= ?",
                                "macga.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newMonAppConfigGroupAssociationAudit(rset);
      }
    }.select(forUpdate);
  }
  
  /** 
   * no lock
   * 
   */
  public Collection findByEndTime(Connection conn, Date endTime) throws SQLException
  {
    // Reads without requesting locks.
    return findByEndTime(conn, false, endTime);
  }
  
  /**
   * Find MonAppConfigGroupAssociationAudit by the user name
   * 
   * @param conn A Connection to use such that any database operations
   * are included in the caller's transaction
   * 
   * @param forUpdate if any lock is required to execute this function, 
   * Warning: be careful to use it, may have dead lock problem
   * 
   * @param username the user name used to retrieve this audit entry
   * 
   * @return the retrieved MonAppConfigGroupAssociationAudit entries
   * 
   * @throws SQLException If the current transaction is rolled back by
   * the database or any failures in the SQL/JDBC
   */
  private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException
  {
    return new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        // Exact match on the user name. A null username matches no rows, not the rows whose name
        // is null.
        return new SqlStatement(FIELDS, "mon_app_config_group_assoc_aud macga", 
                                "macga.audit_username = ?",
                                "macga.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        stmt.setString(1, username);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newMonAppConfigGroupAssociationAudit(rset);
      }
    }.select(forUpdate);
  }
  
  /** 
   * no lock
   * 
   */
  public Collection findByUserName(Connection conn, String username) throws SQLException
  {
    // Reads without requesting locks.
    return findByUserName(conn, false, username);
  }
  
  /**
   * Find MonAppConfigGroupAssociationAudit by the user name and time
   * 
   * @param conn A Connection to use such that any database operations
   * are included in the caller's transaction
   * 
   * @param forUpdate if any lock is required to execute this function, 
   * Warning: be careful to use it, may have dead lock problem
   * 
   * @param username the user name used to retrieve this audit entry
   * @param startTime the search start timestamp
   * @param endTime the search end timestamp
   * 
   * @return the retrieved MonAppConfigGroupAssociationAudit entries
   * 
   * @throws SQLException If the current transaction is rolled back by
   * the database or any failures in the SQL/JDBC
   */
  private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException
  {
    return new SqlSelectStatementTemplate(conn)
    {
      protected SqlStatement getSql()
      {
        // The user name must match exactly, and both time bounds are inclusive. Binding a null
        // user name can never match, because SQL equality with NULL is never true.
        return new SqlStatement(FIELDS, "mon_app_config_group_assoc_aud macga", 
                                "macga.audit_username = ? AND macga.audit_time >= ? AND macga.audit_time <= ?",
                                "macga.audit_time DESC");
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException
      {
        stmt.setString(1, username);
        SqlStatementHelper.setDate(stmt, 2, startTime);
        SqlStatementHelper.setDate(stmt, 3, endTime);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException
      {
        return newMonAppConfigGroupAssociationAudit(rset);
      }
    }.select(forUpdate);
  }
  
  /** 
   * no lock
   * 
   */
  public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException
  {
    // Reads without requesting locks.
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }
    
}
