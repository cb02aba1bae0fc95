/*
 * Reads and writes rows of the discovery_aud table over JDBC, turning each row into a
 * DiscoveryAudit value object. Every query selects the nine columns in FIELDS in a fixed order, so
 * newDiscoveryAudit can read them by position, and insert binds the same nine values in matching
 * order through bindDiscovery. Each statement is an anonymous SqlUpdateStatementTemplate or
 * SqlSelectStatementTemplate subclass that supplies the SQL, binds its parameters and maps rows,
 * and the template runs it on the caller's connection. Each finder has a private variant taking a
 * forUpdate flag and a public one that passes false, and every finder orders by audit_time
 * descending, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DiscoveryAudit;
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

public class DiscoveryAuditDAO
{
   /**
    * Column order here fixes the positions 1 to 9 that newDiscoveryAudit reads, so adding or
    * moving a column means changing that method too. Every column carries the dt prefix, so these
    * fields only work with the table written as "discovery_aud dt".
    */
   protected static final String FIELDS = 
   " dt.audit_id " +
   ",dt.audit_time " +
   ",dt.audit_username " +
   ",dt.audit_business_context " +
   ",dt.audit_operation_type_id " +
   ",dt.discovery_id " +
   ",dt.description " +
   ",dt.server_id " +
   ",dt.default_access_domain_id";

   /**
    * Reads by index, not by name, so it depends on the FIELDS order; discovery_id at position 6
    * goes into setId, not into a field of its own. Positions 1, 5 and 6 use rset.getInt, which
    * yields 0 for an SQL NULL, while server_id and default_access_domain_id go through
    * SqlStatementHelper.getInteger instead.
    */
   protected DiscoveryAudit newDiscoveryAudit(ResultSet rset) throws SQLException
   {
       DiscoveryAudit newObject = new DiscoveryAudit();
      newObject.setAuditId(rset.getInt(1)); // Audit ID is the PK
      newObject.setAuditTime(rset.getTimestamp(2));
      newObject.setAuditUsername(rset.getString(3));
      newObject.setAuditBusinessContext(rset.getString(4));
      newObject.setAuditOperationTypeId(rset.getInt(5));
      newObject.setId(rset.getInt(6));
      newObject.setDescription(rset.getString(7));
      newObject.setServerId(SqlStatementHelper.getInteger(rset, 8));
      newObject.setDefaultAccessDomainId(SqlStatementHelper.getInteger(rset, 9));
      return newObject;
   }

   /**
    * Parameter positions 1 to 9 follow the column list of the INSERT in insert, which in turn
    * follows FIELDS. The id comes in as a separate argument because insert may generate it instead
    * of taking the one held in value.
    */
   protected void bindDiscovery(PreparedStatement stmt, final int auditId, final DiscoveryAudit value) throws SQLException
   {
      stmt.setInt(1, auditId);
      // Times are written through SqlStatementHelper.setDate, the same helper the finders use for
      // their time bounds, so stored and compared values are bound the same way.
      SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
      stmt.setString(3, value.getAuditUsername());
      stmt.setString(4, value.getAuditBusinessContext());
      stmt.setInt(5, value.getAuditOperationTypeId());
      stmt.setInt(6, value.getId());
      stmt.setString(7, value.getDescription());
      SqlStatementHelper.setInteger(stmt, 8, value.getServerId());
      SqlStatementHelper.setInteger(stmt, 9, value.getDefaultAccessDomainId());
   }

   /**
    * Creates auditing event.
    */
   public int insert(Connection conn, final DiscoveryAudit value) throws SQLException
   {
      // A negative audit id means the next value is drawn from the sq_audit_id sequence; zero or
      // any positive id is used as given. For example, getAuditId() of -1 gets a new sequence
      // value, while 0 or 42 is inserted unchanged. The value object itself is not updated, so
      // callers get the id only from the return value.
      final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

      // The anonymous subclass gives the template the SQL text and the parameter binding, and
      // update() then executes the statement on conn.
      new SqlUpdateStatementTemplate(conn) {
         protected String getSql() {
				return " INSERT INTO discovery_aud (" +
				"    audit_id," +
				"    audit_time," +
				"    audit_username," +
				"    audit_business_context," +
				"    audit_operation_type_id," +
				"    discovery_id," +
				"    description," +
				"    server_id," +
				"    default_access_domain_id" +
				" ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}
         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            // Passes the resolved auditId rather than value.getAuditId(), so a sequence-generated
            // id is what actually gets stored.
            bindDiscovery(stmt, auditId, value);
         }
      }.update();

      // Returns the id actually stored, which differs from value.getAuditId() whenever the
      // sequence was used.
      return auditId;
   }

   /*
    * Delete a single record from the database table.
    * This method accepts the primary key that can uniquely 
    * identify the record in the database table. 
    */
   public void delete(Connection conn, final int auditId) throws SQLException
   {
      // Deletes by audit_id, the table's key, so at most one row is matched.
      new SqlUpdateStatementTemplate(conn) {
         protected String getSql() { return " DELETE FROM discovery_aud WHERE audit_id = ?"; }
         protected void bindParams(PreparedStatement stmt) throws SQLException {
            stmt.setInt(1, auditId);
         }
      }.update();
   }

   /**
    * Removes every audit row whose audit_time is at or before endTime; the bound is inclusive, so
    * a row stamped exactly at endTime is removed too.
    */
   public void obsolete(final Connection conn, final Date endTime) throws SQLException
   {
      new SqlUpdateStatementTemplate(conn) {
         protected String getSql() { return " DELETE FROM discovery_aud WHERE audit_time <= ?"; }
         protected void bindParams(PreparedStatement stmt) throws SQLException {
            SqlStatementHelper.setDate(stmt, 1, endTime);
         }
      }.update();
   }

   /*
    * find all and lock option
    * @return Collection (empty collection if none)
    */
   private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
      // The where argument is null and no bindParams is supplied, because the statement has no
      // placeholders; every row is returned, newest first.
      return new SqlSelectStatementTemplate(conn) {
					protected SqlStatement getSql() {
						return new SqlStatement(FIELDS, "discovery_aud dt", null, "dt.audit_time DESC");
					}
					protected Object getValueObject(ResultSet rset)
							throws SQLException {
						// Each row is mapped through newDiscoveryAudit, the shared row mapper
						// every finder uses.
						return newDiscoveryAudit(rset);
					}
		}.select(forUpdate);
   }

   /*
    * find all without lock
    * @return Collection (empty collection if none)
    */
   public Collection findAll(Connection conn) throws SQLException
   {
      // Public entry point that always reads without the forUpdate flag.
      return findAll(conn, false);
   }

  /**
   * Finder by primary key, with lock option
   *@return DiscoveryAudit ValueObject
  */

   private DiscoveryAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException
   {
      // Uses selectOne, since audit_id identifies at most one row, and casts the template's Object
      // result to DiscoveryAudit; the ORDER BY has no effect on a single-row match.
      return (DiscoveryAudit) new SqlSelectStatementTemplate(conn) {
         protected SqlStatement getSql() {
    	 return new SqlStatement(FIELDS, "discovery_aud dt", "dt.audit_id = ?", "dt.audit_time DESC");
         }
         protected void bindParams(PreparedStatement stmt) throws SQLException {
            stmt.setInt(1, auditId);
         }
         protected Object getValueObject(ResultSet rset) throws SQLException {
            return newDiscoveryAudit(rset);
         }
      }.selectOne(forUpdate);
   }

   /*
    * find by primary key without lock
    */
   public DiscoveryAudit findByAuditId(Connection conn, final int auditId)
     throws SQLException
   {
      // Same lookup as the private overload with forUpdate set to false.
      return findByAuditId(conn, false, auditId);
   }

  /**
   * Finder by time range, with lock option
   *@return Collection of DiscoveryAudit value objects
  */

   private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
      // Both ends of the range are inclusive: a row with audit_time equal to startTime or endTime
      // is returned. If startTime is later than endTime, no row can satisfy both conditions and
      // the collection is empty.
      return new SqlSelectStatementTemplate(conn) {
         protected SqlStatement getSql() {
    	 return new SqlStatement(FIELDS, "discovery_aud dt",
				"dt.audit_time >= ? AND dt.audit_time <= ?",
				"dt.audit_time DESC");
         }
         protected void bindParams(PreparedStatement stmt) throws SQLException {
            // startTime fills the first placeholder (>=) and endTime the second (<=); swapping
            // them would select the wrong range.
            SqlStatementHelper.setDate(stmt, 1, startTime);
            SqlStatementHelper.setDate(stmt, 2, endTime);
         }
         protected Object getValueObject(ResultSet rset) throws SQLException {
            return newDiscoveryAudit(rset);
         }
      }.select(forUpdate);
   }

  /*
   * Finder for multiple value objects by time range without lock.
   */
   public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException
   {
      return findByTime(conn, false, startTime, endTime);
   }

   /*
    * Finder for multiple value objects with one key, with lock option
    */
   private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
     // Open-ended range: returns every row at or after startTime, newest first.
     return new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
         return new SqlStatement(FIELDS, "discovery_aud dt",
			 "dt.audit_time >= ?",
			 "dt.audit_time DESC");
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
           SqlStatementHelper.setDate(stmt, 1, startTime);
        }
        protected Object getValueObject(ResultSet rset) throws SQLException {
           return newDiscoveryAudit(rset);
        }
       }.select(forUpdate);
    }

   public Collection findByStartTime(Connection conn, Date startTime) throws SQLException
   {
      return findByStartTime(conn, false, startTime);
   }

   /*
    * Finder for multiple value objects with one key, with lock option
    */
   private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
     // Open-ended range: returns every row at or before endTime, the same rows obsolete would
     // delete for that time.
     return new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
         return new SqlStatement(FIELDS, "discovery_aud dt",
			 "dt.audit_time <= ?",
			 "dt.audit_time DESC");
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
           SqlStatementHelper.setDate(stmt, 1, endTime);
        }
        protected Object getValueObject(ResultSet rset) throws SQLException {
           return newDiscoveryAudit(rset);
        }
       }.select(forUpdate);
    }

   public Collection findByEndTime(Connection conn, Date endTime) throws SQLException
   {
      return findByEndTime(conn, false, endTime);
   }

   /*
    * Finder for multiple value objects with one key, with lock option
    */
   private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
     // Matches audit_username by plain equality, with no pattern matching.
     return new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
         return new SqlStatement(FIELDS, "discovery_aud dt",
			 "dt.audit_username = ?",
			 "dt.audit_time DESC");
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
           stmt.setString(1, username);
        }
        protected Object getValueObject(ResultSet rset) throws SQLException {
           return newDiscoveryAudit(rset);
        }
       }.select(forUpdate);
    }

   public Collection findByUserName(Connection conn, String username) throws SQLException
   {
      return findByUserName(conn, false, username);
   }

   /*
    * Finder for multiple value objects by user name and time range, with lock option
    */
   private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
     // The three placeholders are username, start time and end time in that order, and bindParams
     // below must keep the same order.
     return new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
         return new SqlStatement(FIELDS, "discovery_aud dt",
			 "dt.audit_username = ? AND dt.audit_time >= ? AND dt.audit_time <= ?",
			 "dt.audit_time DESC");
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
      	  // Position 1 is the string username; positions 2 and 3 are the inclusive time bounds.
      	  stmt.setString(1, username);
           SqlStatementHelper.setDate(stmt, 2, startTime);
           SqlStatementHelper.setDate(stmt, 3, endTime);
        }
        protected Object getValueObject(ResultSet rset) throws SQLException {
           return newDiscoveryAudit(rset);
        }
       }.select(forUpdate);
    }

   public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException
   {
      return findByUserNameAndTime(conn, false, username, startTime, endTime);
   }

   /*
    * Finder for multiple value objects with one key, with lock option
    */
   private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		// The DCM object id is compared with discovery_id, the same column that newDiscoveryAudit
		// stores through setId, so it finds audits whose getId() equals dcmObjectId.
		return new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
         return new SqlStatement(FIELDS, "discovery_aud dt",
			 "dt.discovery_id = ?",
			 "dt.audit_time DESC");
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
      	  stmt.setInt(1, dcmObjectId);
        }
        protected Object getValueObject(ResultSet rset) throws SQLException {
           return newDiscoveryAudit(rset);
        }
       }.select(forUpdate);
    }

   public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException
   {
      return findByDcmObjectID(conn, false, dcmObjectId);
   }
   
   /*
    * Finder for multiple value objects by DCM object id and time range, with lock option
    */
   private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
     // Combines the discovery_id match with the same inclusive time range used by findByTime.
     return new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
         return new SqlStatement(FIELDS, "discovery_aud dt",
			 "dt.discovery_id = ? AND dt.audit_time >= ? AND dt.audit_time <= ?",
			 "dt.audit_time DESC");
        }
        protected void bindParams(PreparedStatement stmt) throws SQLException {
      	  stmt.setInt(1, dcmObjectId);
           SqlStatementHelper.setDate(stmt, 2, startTime);
           SqlStatementHelper.setDate(stmt, 3, endTime);
        }
        protected Object getValueObject(ResultSet rset) throws SQLException {
           return newDiscoveryAudit(rset);
        }
       }.select(forUpdate);
    }

   public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException
   {
      return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
   }

   /*
    * Finder for multiple value objects by DCM object id, user name and time range, with lock option
    */
   private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
     // Narrowest finder: discovery_id, username and an inclusive time range must all match.
     return new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
         return new SqlStatement(FIELDS, "discovery_aud dt",
			 "dt.discovery_id = ? AND dt.audit_username = ? AND dt.audit_time >= ? AND dt.audit_time <= ?",
			 "dt.audit_time DESC");
        }
        // The four positions are object id, username, start time and end time, matching the order
        // of the conditions in getSql.
        protected void bindParams(PreparedStatement stmt) throws SQLException {
      	  stmt.setInt(1, dcmObjectId);
      	  stmt.setString(2, username);
           SqlStatementHelper.setDate(stmt, 3, startTime);
           SqlStatementHelper.setDate(stmt, 4, endTime);
        }
        protected Object getValueObject(ResultSet rset) throws SQLException {
           return newDiscoveryAudit(rset);
        }
       }.select(forUpdate);
    }

   public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException
   {
      // Delegates with forUpdate false, like every other public finder.
      return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
   }
   
}
