/*
 * Reads and writes rows of the software_stack_aud table, which holds audit entries for software
 * stacks. Every query shares the FIELDS select list and turns each result row into a
 * SoftwareStackAudit through newSoftwareStackAudit. Insert writes the same seven columns through
 * bindSoftwareStack, so the column order in those three places must stay in step. Each operation
 * builds an anonymous subclass of a statement template that supplies the SQL text and binds the
 * parameters, then runs it on the caller's connection. Each public finder delegates to a private
 * overload with forUpdate set to false, and every select orders rows by audit time, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareStackAudit;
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
 * Holds no instance state; each method works only on the connection passed in, so one instance can
 * serve any number of calls.
 */
public class SoftwareStackAuditDAO {

	/**
	 * Select list shared by every finder. The position of each column here is the index
	 * newSoftwareStackAudit reads it from, so audit_id is 1 and stack_type_id is 7; adding or
	 * moving a column means changing that method too. The ss prefix relies on every query aliasing
	 * the table as ss.
	 */
	protected static final String FIELDS = 
  	" ss.audit_id ," +
  	"ss.audit_time ," +
  	"ss.audit_username ," +
  	"ss.audit_business_context ," +
  	"ss.audit_operation_type_id ," +
  	"ss.stack_id ," +
  	"ss.stack_type_id";

    /**
     * Copies the current row of rset into a new SoftwareStackAudit by column position, not by
     * name, so it only works on a result set whose columns follow FIELDS. It does not move the
     * cursor, so the caller must already be positioned on a row.
     */
    protected SoftwareStackAudit newSoftwareStackAudit( ResultSet rset ) throws SQLException
    {
      SoftwareStackAudit newObject = new SoftwareStackAudit();
      
	  	  newObject.setAuditId(	rset.getInt(1));
	 	  
	  	  // audit_time is read as a timestamp, so the time of day is kept rather than just the
	  	  // date.
	  	  newObject.setAuditTime(	rset.getTimestamp(2));
	 	  
	  	  newObject.setAuditUsername(	rset.getString(3));
	 	  
	  	  newObject.setAuditBusinessContext(	rset.getString(4));
	 	  
	  	  newObject.setAuditOperationTypeId(	rset.getInt(5));
	 	  
	  	  // Column 6 is stack_id, which the object keeps as its plain id; the audit row's own key
	  	  // went to auditId above.
	  	  newObject.setId(	rset.getInt(6));
	 	  
	  	  newObject.setStackType(rset.getInt(7));
	 	   
      
      return newObject;
    }
    
    /**
     * Binds the seven insert parameters in the column order of the INSERT in insert. The audit id
     * is passed separately rather than read from value because insert may have drawn a fresh id
     * from the sequence, and the object does not hold that id.
     */
    protected void bindSoftwareStack( PreparedStatement stmt, int auditId, SoftwareStackAudit value ) throws SQLException
    {
        stmt.setInt( 1, auditId );
        
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        
        stmt.setString( 3, value.getAuditUsername() );
        
        stmt.setString( 4, value.getAuditBusinessContext() );
        
        stmt.setInt( 5, value.getAuditOperationTypeId() );
        
        // stack_id comes from the object's id, mirroring column 6 in newSoftwareStackAudit.
        stmt.setInt( 6, value.getId() );
        
        stmt.setInt( 7, value.getStackType() );
        
    }
 
    /**
     * Adds one audit row and returns the audit id actually stored. The value object's own auditId
     * is left unchanged, so callers that need the new key must use the return value.
     */
    public int insert(Connection conn, final SoftwareStackAudit value) throws SQLException
    {
        // A non-negative audit id on the object is used as given, so 0 counts as a real id. Any
        // negative value, for example -1, makes this draw the next number from the sq_audit_id
        // sequence instead. The id is fixed here, before the template is built, because the
        // anonymous class can only capture final locals.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() :  DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate( conn )
        {
            protected String getSql()
            {
                // The column list order must match the parameter indexes used in
                // bindSoftwareStack.
                return   " INSERT INTO software_stack_aud (" +
                		"    audit_id," +
                		"    audit_time," +
                		"    audit_username," +
                		"    audit_business_context," +
                		"    audit_operation_type_id," +
                		"    stack_id," +
                		"    stack_type_id" +
                		" ) VALUES ( ?, ?, ?, ?, ?, ?, ?)"
                      ;
            }
            
            protected void bindParams( PreparedStatement stmt ) throws SQLException
            {
              bindSoftwareStack( stmt, auditId, value );
            }
        }.update();
        
        // This is the same id that was bound as parameter 1, whether it was supplied by the caller
        // or drawn from the sequence.
        return auditId;
    }
    
    /**
     * Removes the audit row with the given audit id. An id that matches no row leaves the table
     * unchanged, and no count is returned to the caller.
     */
    public void delete(Connection conn, final int auditId) throws SQLException
    {
        new SqlUpdateStatementTemplate( conn )
        {
            protected String getSql()
            {
                return   " DELETE FROM software_stack_aud WHERE audit_id = ?"
                      ;
            }
            
            protected void bindParams( PreparedStatement stmt ) throws SQLException
            {
              stmt.setInt( 1, auditId );
            }
        }.update();
    }

    /**
     * Delete all software stack audit records whose audit time is at or before
     * the endTime parameter.
     * 
     * @param conn  A JDBC connection
     * @param endTime The latest audit time of the records to delete
     * @throws SQLException
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException
    {
        new SqlUpdateStatementTemplate( conn )
        {
            protected String getSql()
            {
                // The bound is inclusive, so a row stamped exactly at endTime is removed too.
                // findByEndTime uses the same test, so it returns exactly the rows this would
                // delete for that time.
                return   " DELETE FROM software_stack_aud WHERE audit_time <= ?"
                      ;
            }
            
            protected void bindParams( PreparedStatement stmt ) throws SQLException
            {
              SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }
    
    /**
     * Returns every audit row with no filter. There are no parameters to bind, so this anonymous
     * template overrides only getSql and getValueObject.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
        throws SQLException
    {
      return new SqlSelectStatementTemplate( conn )
      {
          protected SqlStatement getSql()
          {
              // The arguments are the select list, the aliased table, the filter (null here) and
              // the ordering.
              return new SqlStatement( 
              		 FIELDS
              		,"software_stack_aud ss"
                    ,null
                    ,"ss.audit_time DESC"
              );
          }
          
          protected Object getValueObject( ResultSet rset ) throws SQLException
          {
            return newSoftwareStackAudit( rset );
          }
      }.select( forUpdate );
    }
    
    /**
     * Reads without the update flag.
     */
    public Collection findAll(Connection conn)
        throws SQLException
    {
      return findAll( conn, false );
    }

    /**
     * Looks up rows by audit id through selectOne and casts the returned object to
     * SoftwareStackAudit. The ordering clause follows the shared pattern and changes nothing when
     * only one row matches.
     */
    private SoftwareStackAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
        throws SQLException
    {
      return (SoftwareStackAudit) new SqlSelectStatementTemplate( conn )
      {
          protected SqlStatement getSql()
          {
              return new SqlStatement( 
              		 FIELDS
              		,"software_stack_aud ss"
                    ,"ss.audit_id = ?"
                    ,"ss.audit_time DESC"
              );
          }
          
          protected void bindParams( PreparedStatement stmt ) throws SQLException
          {
              stmt.setInt( 1, auditId );
          }
          
          protected Object getValueObject( ResultSet rset ) throws SQLException
          {
            return newSoftwareStackAudit( rset );
          }
      }.selectOne( forUpdate );
    }
    
    public SoftwareStackAudit findByAuditId(Connection conn, final int auditId)
        throws SQLException
    {
      return findByAuditId( conn, false, auditId );
    }

    /**
     * Returns rows whose audit time lies in the closed range from startTime to endTime. For
     * example, a start of 10:00 and an end of 11:00 includes rows stamped exactly 10:00 and 11:00,
     * while a start later than the end matches nothing.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
        throws SQLException
    {
      return new SqlSelectStatementTemplate( conn )
      {
          protected SqlStatement getSql()
          {
              return new SqlStatement( 
              		 FIELDS
              		,"software_stack_aud ss"
                    ,"ss.audit_time >= ? AND ss.audit_time <= ?"
                    ,"ss.audit_time DESC"
              );
          }
          
          protected void bindParams( PreparedStatement stmt ) throws SQLException
          {
              // The bind order follows the placeholders in the filter: the lower bound first, the
              // upper bound second.
              SqlStatementHelper.setDate( stmt, 1, startTime );
              SqlStatementHelper.setDate( stmt, 2, endTime );
          }
          
          protected Object getValueObject( ResultSet rset ) throws SQLException
          {
            return newSoftwareStackAudit( rset );
          }
      }.select( forUpdate );
    }
    
    public Collection findByTime(Connection conn, final Date startTime, final Date endTime)
        throws SQLException
    {
      return findByTime( conn, false, startTime, endTime );
    }

    /**
     * Open-ended range that returns every row at or after startTime.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
        throws SQLException
    {
      return new SqlSelectStatementTemplate( conn )
      {
          protected SqlStatement getSql()
          {
              return new SqlStatement( 
              		 FIELDS
              		,"software_stack_aud ss"
                    ,"ss.audit_time >= ?"
                    ,"ss.audit_time DESC"
              );
          }
          
          protected void bindParams( PreparedStatement stmt ) throws SQLException
          {
              SqlStatementHelper.setDate( stmt, 1, startTime );
          }
          
          protected Object getValueObject( ResultSet rset ) throws SQLException
          {
            return newSoftwareStackAudit( rset );
          }
      }.select( forUpdate );
    }
    
    public Collection findByStartTime(Connection conn, final Date startTime)
        throws SQLException
    {
      return findByStartTime( conn, false, startTime );
    }

    /**
     * Returns every row at or before endTime, the same set that obsolete would delete for that
     * time.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
        throws SQLException
    {
      return new SqlSelectStatementTemplate( conn )
      {
          protected SqlStatement getSql()
          {
              return new SqlStatement( 
              		 FIELDS
              		,"software_stack_aud ss"
                    ,"ss.audit_time <= ?"
                    ,"ss.audit_time DESC"
              );
          }
          
          protected void bindParams( PreparedStatement stmt ) throws SQLException
          {
              SqlStatementHelper.setDate( stmt, 1, endTime );
          }
          
          protected Object getValueObject( ResultSet rset ) throws SQLException
          {
            return newSoftwareStackAudit( rset );
          }
      }.select( forUpdate );
    }
    
    public Collection findByEndTime(Connection conn, final Date endTime)
        throws SQLException
    {
      return findByEndTime( conn, false, endTime );
    }

    
    /**
     * Returns rows whose audit_username equals username exactly; the filter uses = rather than
     * LIKE, so no pattern matching applies.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
    	throws SQLException
    {
      return new SqlSelectStatementTemplate( conn )
      {
          protected SqlStatement getSql()
          {
              return new SqlStatement( 
              		 FIELDS
              		,"software_stack_aud ss"
                    ,"ss.audit_username = ?"
                    ,"ss.audit_time DESC"
              );
          }
          
          protected void bindParams( PreparedStatement stmt ) throws SQLException
          {
              stmt.setString( 1, username );
          }
          
          protected Object getValueObject( ResultSet rset ) throws SQLException
          {
            return newSoftwareStackAudit( rset );
          }
      }.select( forUpdate );
    }
    
    public Collection findByUserName(Connection conn, final String username)
    	throws SQLException
    {
      return findByUserName( conn, false, username );
    }
    
    /**
     * Combines the username match with the inclusive time range, and all three conditions must
     * hold.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, 
    		final String username, final Date startTime, final Date endTime)
    	throws SQLException
    {
      return new SqlSelectStatementTemplate( conn )
      {
          protected SqlStatement getSql()
          {
              return new SqlStatement( 
              		 FIELDS
              		,"software_stack_aud ss"
                    ,"ss.audit_username = ? AND ss.audit_time >= ? AND ss.audit_time <= ?"
                    ,"ss.audit_time DESC"
              );
          }
          
          protected void bindParams( PreparedStatement stmt ) throws SQLException
          {
              // The indexes follow placeholder order: username at 1, then the two bounds at 2 and
              // 3.
              stmt.setString( 1, username );
              SqlStatementHelper.setDate(stmt, 2, startTime);
              SqlStatementHelper.setDate( stmt, 3, endTime );
          }
          
          protected Object getValueObject( ResultSet rset ) throws SQLException
          {
            return newSoftwareStackAudit( rset );
          }
      }.select( forUpdate );
    }
    
    public Collection findByUserNameAndTime(Connection conn, 
    		final String username, final Date startTime, final Date endTime)
    	throws SQLException
    {
      return findByUserNameAndTime( conn, false, username, startTime, endTime );
    }

    /**
     * Returns rows for one software stack, matched on stack_id, the column that
     * newSoftwareStackAudit stores as the object's id.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId)
        throws SQLException
    {
      return new SqlSelectStatementTemplate( conn )
      {
          protected SqlStatement getSql()
          {
              return new SqlStatement( 
              		 FIELDS
              		,"software_stack_aud ss"
                    ,"ss.stack_id = ?"
                    ,"ss.audit_time DESC"
              );
          }
          
          protected void bindParams( PreparedStatement stmt ) throws SQLException
          {
              stmt.setInt( 1, dcmObjectId );
          }
          
          protected Object getValueObject( ResultSet rset ) throws SQLException
          {
            return newSoftwareStackAudit( rset );
          }
      }.select( forUpdate );
    }
    
    public Collection findByDcmObjectID(Connection conn, final int dcmObjectId)
        throws SQLException
    {
      return findByDcmObjectID( conn, false, dcmObjectId );
    }
    
    /**
     * Narrows the stack match to the inclusive time range.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime)
    throws SQLException
    {
      return new SqlSelectStatementTemplate( conn )
      {
          protected SqlStatement getSql()
          {
              return new SqlStatement( 
              		 FIELDS
              		,"software_stack_aud ss"
                    ,"ss.stack_id = ? AND ss.audit_time >= ? AND ss.audit_time <= ?"
                    ,"ss.audit_time DESC"
              );
          }
          
          protected void bindParams( PreparedStatement stmt ) throws SQLException
          {
              stmt.setInt( 1, dcmObjectId );
              SqlStatementHelper.setDate( stmt, 2, startTime );
              SqlStatementHelper.setDate( stmt, 3, endTime );
          }
          
          protected Object getValueObject( ResultSet rset ) throws SQLException
          {
            return newSoftwareStackAudit( rset );
          }
      }.select( forUpdate );
    }
    
    public Collection findByDcmObjectIDAndTime(Connection conn, final int dcmObjectId, final Date startTime, final Date endTime)
    throws SQLException
    {
      return findByDcmObjectIDAndTime( conn, false, dcmObjectId, startTime, endTime );
    }

    /**
     * Matches the stack, the user and the inclusive time range together.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, 
    		final String username, final Date startTime, final Date endTime)
    throws SQLException
    {
      return new SqlSelectStatementTemplate( conn )
      {
          protected SqlStatement getSql()
          {
              return new SqlStatement( 
              		 FIELDS
              		,"software_stack_aud ss"
                    ,"ss.stack_id = ? AND ss.audit_username = ? AND ss.audit_time >= ? AND ss.audit_time <= ?"
                    ,"ss.audit_time DESC"
              );
          }
          
          protected void bindParams( PreparedStatement stmt ) throws SQLException
          {
              // There are four placeholders in filter order, so moving a condition in the filter
              // text means renumbering these indexes.
              stmt.setInt( 1, dcmObjectId );
              stmt.setString( 2, username );
              SqlStatementHelper.setDate( stmt, 3, startTime );
              SqlStatementHelper.setDate( stmt, 4, endTime );
          }
          
          protected Object getValueObject( ResultSet rset ) throws SQLException
          {
            return newSoftwareStackAudit( rset );
          }
      }.select( forUpdate );
    }
    
    /**
     * Delegates to the private overload without the update flag.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, final int dcmObjectId, 
    		final String username, final Date startTime, final Date endTime)
    throws SQLException
    {
      return findByDcmObjectIDUserAndTime( conn, false, dcmObjectId, username, startTime, endTime );
    }

}
