package com.ibm.tivoli.tpm.groups.oracle;

import com.ibm.tivoli.tpm.groups.ServerGroupAudit;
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
 * Description : This class provides methods that implement CRUD type functionality
 * for the table SERVER_GROUP_AUD in the database
 */
public class ServerGroupAuditDAO {

  /**
   * Column order here is the contract for newServerGroupAudit, which reads by position 1 to 7;
   * adding or moving a column means changing both. Every query in this class selects from
   * SERVER_GROUP_aud under the alias servergroup, which these qualified names depend on.
   */
  protected static final String FIELDS = " servergroup.audit_id ,servergroup.audit_time ,servergroup.audit_username ,servergroup.audit_business_context ,servergroup.audit_operation_type_id ,servergroup.Server_Group_Id ,servergroup.COMPLIANCE_ELEMENTS_GROUP_ID";


  /**
   * Builds one value object from the current row of a result set produced with FIELDS. Reads are
   * positional, so this only works for selects that begin with exactly those seven columns in that
   * order.
   */
  protected ServerGroupAudit newServerGroupAudit(ResultSet rset)
    throws SQLException {

    ServerGroupAudit newObject = new ServerGroupAudit();

    // getInt returns 0 for a SQL NULL, so a null in any of the int columns reads back as zero.
    newObject.setAuditId(rset.getInt(1));
    newObject.setAuditTime(rset.getTimestamp(2));
    newObject.setAuditUsername(rset.getString(3));
    newObject.setAuditBusinessContext(rset.getString(4));
    newObject.setAuditOperationTypeId(rset.getInt(5));
    // Column 6 is Server_Group_Id; it becomes the object's id, while the audit row's own key goes
    // to auditId.
    newObject.setId(rset.getInt(6));
   // Read through the helper into an Integer, unlike columns 1, 5 and 6, which are read with
   // getInt.
   newObject.setComplianceElementsGroupId(SqlStatementHelper.getInteger(rset, 7)); 


    return newObject;
  }
/**
   * This method binds the values of the variable "value" to the PreparedStatement "stmt"
   * @param stmt - the statement to which value should be bound
   * @param auditId - the auditId to use in the insert
   * @param value - the object which contains the values to bind
   * @throws SQLException
   */
  protected void bindServerGroup(PreparedStatement stmt, int auditId, ServerGroupAudit value) throws SQLException {
	// Placeholder positions 1 to 7 must match the column order of the INSERT in insert();
	// reordering either side without the other writes values into the wrong columns.
	stmt.setInt(1, auditId);
    SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
    stmt.setString(3, value.getAuditUsername());
    stmt.setString(4, value.getAuditBusinessContext());
    stmt.setInt(5, value.getAuditOperationTypeId());
    stmt.setInt(6, value.getId());
    // The compliance elements group id is bound through the helper rather than setInt so that an
    // Integer value can be passed as is, unlike the primitive ids above.
    SqlStatementHelper.setInteger(stmt, 7, value.getComplianceElementsGroupId()); 
  }

  /**	
   * This methods inserts the value object sent in as an argument
   * @param conn - database connection to use
   * @param value - the object which contains the values to insert
   * @return the audit id of the inserted row, generated when the value has a negative audit id
   * @throws SQLException
   */
  public int insert(Connection conn, final ServerGroupAudit value) throws SQLException {
	 // A non-negative audit id on the value is used as given; any negative id draws a fresh one
	 // from the sq_audit_id sequence. Zero therefore counts as a caller-supplied id, not as a
	 // request for a new one. The id is resolved before the statement is built so the same number
	 // is both bound and returned.
	 final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
	 new SqlUpdateStatementTemplate (conn){
		protected String getSql() {
			return    " INSERT INTO SERVER_GROUP_aud ("
					+ "    audit_id"
					+ ",    audit_time"
					+ ",    audit_username"
					+ ",    audit_business_context"
					+ ",    audit_operation_type_id"
					+ ",    Server_Group_Id"
					+ ",    COMPLIANCE_ELEMENTS_GROUP_ID"
			        + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
		}
		protected void bindParams(PreparedStatement stmt) throws SQLException {
		   bindServerGroup(stmt, auditId, value);
		}
	 }.update(); 
	 // Returns the id actually written, which differs from value.getAuditId() whenever that was
	 // negative; the value object itself is not updated with the generated id.
	 return auditId;
  }
  	
  /**
   * This method deletes the row with the key value "auditId"
   * @param conn - database connection to use
   * @param auditId - the key in the row to delete
   * @throws SQLException
   */
  public void delete(Connection conn, final int auditId) throws SQLException {
     // Deletes at most the rows whose audit_id equals auditId; an id with no row leaves the table
     // unchanged.
     new SqlUpdateStatementTemplate (conn){
	 	protected String getSql() {
		   return " DELETE"
		          + " FROM SERVER_GROUP_aud"
		          + " WHERE audit_id = ?";
	 	}
	 	protected void bindParams(PreparedStatement stmt) throws SQLException {
		   stmt.setInt(1, auditId);    
		}
     }.update();   
  }

  /**
   * This method deletes the rows in SERVER_GROUP_aud that are not newer than the endTime
   * @param conn - database connection to use
   * @param endTime - the audit_time threshold to use for the delete, all rows with lesser or equal time will be deleted
   * @throws SQLException
   */
  public void obsolete(Connection conn, final Date endTime) throws SQLException {
    // Removes every audit row up to and including endTime, the boundary being inclusive because of
    // the <=; a row stamped exactly at endTime is deleted.
    new SqlUpdateStatementTemplate (conn){
	 	protected String getSql() {
		   return " DELETE"
		          + " FROM SERVER_GROUP_aud"
		          + " WHERE audit_time <= ?";
	 	}
	 	protected void bindParams(PreparedStatement stmt) throws SQLException {
			SqlStatementHelper.setDate(stmt, 1, endTime);
		}
    }.update();   
  }
  
  /**	
   * This method returns all the rows in the database table SERVER_GROUP_aud as a Collection
   * @param conn - database connection to use
   * @param forUpdate - boolean stating if the query is for update or not
   * @return - a Collection containing all the rows in SERVER_GROUP_aud
   * @throws SQLException
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    // Returns every row, newest first by audit_time; an empty table gives an empty collection.
    return new SqlSelectStatementTemplate(conn) {

    protected SqlStatement getSql() {
      return new SqlStatement(FIELDS
	                          , "SERVER_GROUP_aud servergroup"
	                          , null
	                          , "servergroup.audit_time DESC"
	                          );
    }

    protected Object getValueObject(ResultSet rset)
      throws SQLException {

      return newServerGroupAudit(rset);
    }
  }.select(forUpdate);
  }

  /**	
   * This method returns all the rows in the database table SERVER_GROUP_aud as a Collection
   * @param conn - database connection to use
   * @return - a Collection containing all the rows in SERVER_GROUP_aud
   * @throws SQLException
   */
  public Collection findAll(Connection conn) throws SQLException {
    // Public finders in this class always pass forUpdate as false; only the private overloads take
    // the flag, which is handed on to select or selectOne.
    return findAll(conn, false);
  }

  /**
   * This method returns the row with the key "auditId" as an object
   * @param conn - database connection to use
   * @param forUpdate - boolean stating if the query is for update
   * @param auditId - the key to select rows on
   * @return an object containing the found row
   * @throws SQLException
   */
 private ServerGroupAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
    throws SQLException {

    // Selects by audit_id through selectOne, so the result is a single object rather than a
    // collection.
    return (ServerGroupAudit) new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        return new SqlStatement(FIELDS
          , "SERVER_GROUP_aud servergroup"
          , "servergroup.audit_id = ?"
          , "servergroup.audit_time DESC"
          );
      }

      protected void bindParams(PreparedStatement stmt)
        throws SQLException {

        stmt.setInt(1, auditId);
      }

      protected Object getValueObject(ResultSet rset)
        throws SQLException {

        return newServerGroupAudit(rset);
      }
    }.selectOne(forUpdate);
  }

 /**
  * This method returns the row with the key "auditId" as an object
  * @param conn - database connection to use
  * @param auditId - the key to select rows on
  * @return an object containing the found row
  * @throws SQLException
  */
 public ServerGroupAudit findByAuditId(Connection conn, int auditId) throws SQLException {
    return findByAuditId(conn, false, auditId);
 }

 /**
  * This method returns rows in SERVER_GROUP_aud that are between the start and end times
  * @param conn - database connection to use
  * @param forUpdate - boolean stating if the query is for update
  * @param startTime - the start of the time interval
  * @param endTime - the end of the time interval
  * @return a Collection containing the found row
  * @throws SQLException
  */
  private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
	    // Both bounds are inclusive: a row whose audit_time equals startTime or endTime is
	    // returned. Results are ordered newest first, as in all finders here.
	    return new SqlSelectStatementTemplate(conn) {

	    protected SqlStatement getSql() {
	      return new SqlStatement(FIELDS
		                          , "SERVER_GROUP_aud servergroup"
		                          , "servergroup.audit_time >= ? AND servergroup.audit_time <= ?"
		                          , "servergroup.audit_time DESC"
		                          );
	    }
	    protected void bindParams(PreparedStatement stmt)
        throws SQLException {
		  // Placeholder 1 is the lower bound and 2 the upper; swapping startTime and endTime gives
		  // a range in which no row can fall.
		  SqlStatementHelper.setDate(stmt, 1, startTime);
		  SqlStatementHelper.setDate(stmt, 2, endTime);
	    }

	    protected Object getValueObject(ResultSet rset)
	    throws SQLException {

	      return newServerGroupAudit(rset);
	    }
	  }.select(forUpdate);
  }

  /**
   * This method returns rows in SERVER_GROUP_aud that are between the start and end times
   * @param conn - database connection to use
   * @param startTime - the start of the time interval
   * @param endTime - the end of the time interval
   * @return a Collection containing the found row
   * @throws SQLException
   */
  public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
	    return findByTime(conn, false, startTime, endTime);
  }
	  
  /**
   * This method returns rows in SERVER_GROUP_aud that are after startTime
   * @param conn - database connection to use
   * @param forUpdate - boolean stating if the query is for update
   * @param startTime - the start of the time interval
   * @return a Collection containing the found row
   * @throws SQLException
   */
  private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
	    // Inclusive lower bound only; rows stamped exactly at startTime are included.
	    return new SqlSelectStatementTemplate(conn) {

	    protected SqlStatement getSql() {
	      return new SqlStatement(FIELDS
		                          , "SERVER_GROUP_aud servergroup"
		                          , "servergroup.audit_time >= ?"
		                          , "servergroup.audit_time DESC"
		                          );
	    }
	    protected void bindParams(PreparedStatement stmt)
        throws SQLException {
		  SqlStatementHelper.setDate(stmt, 1, startTime);
	    }

	    protected Object getValueObject(ResultSet rset)
	    throws SQLException {

	      return newServerGroupAudit(rset);
	    }
	  }.select(forUpdate);
  }

  /**
    * This method returns rows in SERVER_GROUP_aud that are after startTime
    * @param conn - database connection to use
    * @param startTime - the start of the time interval
    * @return a Collection containing the found row
    * @throws SQLException
    */
  public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
	    return findByStartTime(conn, false, startTime);
  }

  /**
   * This method returns rows in SERVER_GROUP_aud that are before endTime
   * @param conn - database connection to use
   * @param forUpdate - boolean stating if the query is for update
   * @param endTime - the end of the time interval
   * @return a Collection containing the found row
   * @throws SQLException
   */
  private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
	    // Inclusive upper bound only; this matches the rows that obsolete would delete for the
	    // same endTime.
	    return new SqlSelectStatementTemplate(conn) {

	    protected SqlStatement getSql() {
	      return new SqlStatement(FIELDS
		                          , "SERVER_GROUP_aud servergroup"
		                          , "servergroup.audit_time <= ?"
		                          , "servergroup.audit_time DESC"
		                          );
	    }
	    protected void bindParams(PreparedStatement stmt)
        throws SQLException {
		  SqlStatementHelper.setDate(stmt, 1, endTime);
	    }

	    protected Object getValueObject(ResultSet rset)
	    throws SQLException {

	      return newServerGroupAudit(rset);
	    }
	  }.select(forUpdate);
}
  /**
   * This method returns rows in SERVER_GROUP_aud that are before endTime
   * @param conn - database connection to use
   * @param endTime - the end of the time interval
   * @return a Collection containing the found row
   * @throws SQLException
   */
  public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
	    return findByEndTime(conn, false, endTime);
  }
  
  /**
   * This method returns rows in SERVER_GROUP_aud with audit_username set to username
   * @param conn - database connection to use
   * @param forUpdate - boolean stating if the query is for update
   * @param username - the username to query
   * @return a Collection containing the found row
   * @throws SQLException
   */
  private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
	    // Exact match on audit_username.
	    return new SqlSelectStatementTemplate(conn) {

	    protected SqlStatement getSql() {
	      return new SqlStatement(FIELDS
		                          , "SERVER_GROUP_aud servergroup"
		                          , "servergroup.audit_username = ?"
		                          , "servergroup.audit_time DESC"
		                          );
	    }
	    protected void bindParams(PreparedStatement stmt)
        throws SQLException {
		  stmt.setString(1, username);
	    }

	    protected Object getValueObject(ResultSet rset)
	    throws SQLException {

	      return newServerGroupAudit(rset);
	    }
	  }.select(forUpdate);	  
  }
  

  /**
   * This method returns rows in SERVER_GROUP_aud with audit_username set to username
   * @param conn - database connection to use
   * @param username - the username to query
   * @return a Collection containing the found row
   * @throws SQLException
   */
  public Collection findByUserName(Connection conn, String username) throws SQLException {
	    return findByUserName(conn, false, username);
  }
	  
    
  /**
   * This method returns rows in SERVER_GROUP_aud with audit_username set to username and within the time constraints of startTime and endTime
   * @param conn - database connection to use
   * @param forUpdate - boolean stating if the query is for update
   * @param username - the username to query
   * @param startTime - the start of the time interval
   * @param endTime - the end of the time interval
   * @return a Collection containing the found row
   * @throws SQLException
   */
   private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
   	    // The username must match exactly and audit_time must fall within both bounds, which are
   	    // inclusive.
   	    return new SqlSelectStatementTemplate(conn) {

   	    protected SqlStatement getSql() {
   	      return new SqlStatement(FIELDS
   		                          , "SERVER_GROUP_aud servergroup"
   		                          , "servergroup.audit_username = ? AND "
   		                          + "servergroup.audit_time >= ? AND servergroup.audit_time <= ?"
   		                          , "servergroup.audit_time DESC"
   		                          );
   	    }
   	    protected void bindParams(PreparedStatement stmt)
           throws SQLException {
   		  // Binding order follows the WHERE clause: username first, then start and end time.
   		  stmt.setString(1, username);
   		  SqlStatementHelper.setDate(stmt, 2, startTime);
   		  SqlStatementHelper.setDate(stmt, 3, endTime);
   	    }

   	    protected Object getValueObject(ResultSet rset)
   	    throws SQLException {

   	      return newServerGroupAudit(rset);
   	    }
   	  }.select(forUpdate);	  
   }
   
    
    /**
     * This method returns rows in SERVER_GROUP_aud with audit_username set to username and within the time constraints of startTime and endTime
     * @param conn - database connection to use
     * @param username - the username to query
     * @param startTime - the start of the time interval
     * @param endTime - the end of the time interval
     * @return a Collection containing the found row
     * @throws SQLException
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
  	    return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
  	  
      

    /**
     * This method returns rows in SERVER_GROUP_aud with Server_Group_Id equals to dcmObjectId
     * @param conn - database connection to use
     * @param forUpdate - boolean stating if the query is for update
     * @param dcmObjectId - the dcmObjectId to query
     * @return a Collection containing the found row
     * @throws SQLException
     */
     private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
     	    // Filters on Server_Group_Id, the column this class maps to the object's id, not on
     	    // audit_id.
     	    return new SqlSelectStatementTemplate(conn) {

     	    protected SqlStatement getSql() {
     	      return new SqlStatement(FIELDS
     		                          , "SERVER_GROUP_aud servergroup"
     		                          , "servergroup.Server_Group_Id = ?"
     		                          , "servergroup.audit_time DESC"
     		                          );
     	    }
     	    protected void bindParams(PreparedStatement stmt)
             throws SQLException {
     		  stmt.setInt(1, dcmObjectId);
     	    }

     	    protected Object getValueObject(ResultSet rset)
     	    throws SQLException {

     	      return newServerGroupAudit(rset);
     	    }
     	  }.select(forUpdate);	  
     }
      
      
      /**
       * This method returns rows in SERVER_GROUP_aud with Server_Group_Id equals to dcmObjectId
       * @param conn - database connection to use
       * @param dcmObjectId - the server group id to query
       * @return a Collection containing the found row
       * @throws SQLException
       */
      public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
    	    return findByDcmObjectID(conn, false, dcmObjectId);
      }
      
        
      /**
      * This method returns rows in SERVER_GROUP_aud with Server_Group_Id equals to dcmObjectId and within the time constraints of startTime and endTime
      * @param conn - database connection to use
      * @param forUpdate - boolean stating if the query is for update
      * @param dcmObjectId - the dcmObjectId to query
      * @param startTime - the start of the time interval
      * @param endTime - the end of the time interval
      * @return a Collection containing the found row
      * @throws SQLException
      */
      private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
    	    // Combines the server group id with the inclusive time range; all conditions must
    	    // hold.
    	    return new SqlSelectStatementTemplate(conn) {

    	    protected SqlStatement getSql() {
    	      return new SqlStatement(FIELDS
    		                          , "SERVER_GROUP_aud servergroup"
    		                          , "servergroup.Server_Group_Id = ? AND "
    		                          + "servergroup.audit_time >= ? AND servergroup.audit_time <= ?"
    		                          , "servergroup.audit_time DESC"
    		                          );
    	    }
    	    protected void bindParams(PreparedStatement stmt)
            throws SQLException {
    		  stmt.setInt(1, dcmObjectId);
    		  SqlStatementHelper.setDate(stmt, 2, startTime);
    		  SqlStatementHelper.setDate(stmt, 3, endTime);
    	    }

    	    protected Object getValueObject(ResultSet rset)
    	    throws SQLException {

    	      return newServerGroupAudit(rset);
    	    }
    	  }.select(forUpdate);	  
      }
      
       
       /**
        * This method returns rows in SERVER_GROUP_aud with Server_Group_Id equals to dcmObjectId and within the time constraints of startTime and endTime
        * @param conn - database connection to use
        * @param dcmObjectId - the dcmObjectId to query
        * @param startTime - the start of the time interval
        * @param endTime - the end of the time interval
        * @return a Collection containing the found row
        * @throws SQLException
        */
       public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
     	    return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
       }
    
       
       /**
        * This method returns rows in SERVER_GROUP_aud with Server_Group_Id equals to dcmObjectId, audit_username set to username and within the time constraints of startTime and endTime
        * @param conn - database connection to use
        * @param forUpdate - boolean stating if the query is for update
        * @param dcmObjectId - the dcmObjectId to query
        * @param username - the username to query
        * @param startTime - the start of the time interval
        * @param endTime - the end of the time interval
        * @return a Collection containing the found row
        * @throws SQLException
        */
       private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
     	    // All four conditions are joined with AND, so a row is returned only if it matches the
     	    // server group, the user and both time bounds.
     	    return new SqlSelectStatementTemplate(conn) {

     	    protected SqlStatement getSql() {
     	      return new SqlStatement(FIELDS
     		                          , "SERVER_GROUP_aud servergroup"
     		                          , "servergroup.Server_Group_Id = ? AND servergroup.audit_username = ?"
     		                          + " AND servergroup.audit_time >= ? AND servergroup.audit_time <= ?"
     		                          , "servergroup.audit_time DESC"
     		                          );
     	    }
     	    protected void bindParams(PreparedStatement stmt)
             throws SQLException {
     		  // Positions follow the WHERE clause order: server group id, username, start time,
     		  // end time.
     		  stmt.setInt(1, dcmObjectId);
     		  stmt.setString(2, username);
     		  SqlStatementHelper.setDate(stmt, 3, startTime);
     		  SqlStatementHelper.setDate(stmt, 4, endTime);
     	    }

     	    protected Object getValueObject(ResultSet rset)
     	    throws SQLException {

     	      return newServerGroupAudit(rset);
     	    }
     	  }.select(forUpdate);	  
       }
        
        
        /**
         * This method returns rows in SERVER_GROUP_aud with Server_Group_Id equals to dcmObjectId, audit_username set to username and within the time constraints of startTime and endTime
         * @param conn - database connection to use
         * @param dcmObjectId - the dcmObjectId to query
         * @param username - the username to query
         * @param startTime - the start of the time interval
         * @param endTime - the end of the time interval
         * @return a Collection containing the found row
         * @throws SQLException
         */
        public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
      	    return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
        }
     


}
