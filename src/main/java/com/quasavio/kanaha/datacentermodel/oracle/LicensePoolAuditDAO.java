/*
 * Reads and writes rows of the license_pool_aud table, each row mapped to a LicensePoolAudit.
 * Every query selects the FIELDS column list under the alias lp, orders the newest audit_time
 * first, and turns each row into an object through newLicensePoolAudit. The insert binds its
 * values through bindLicensePool in the same column order. Each statement is an anonymous
 * SqlUpdateStatementTemplate or SqlSelectStatementTemplate subclass that supplies the SQL and the
 * parameter binding and then runs on the caller's Connection; the class keeps no instance state.
 * Each public finder delegates to a private overload with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.LicensePoolAudit;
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

public class LicensePoolAuditDAO {

  /**
   * Column list shared by every select. Its order is positional, so it must stay in step with the
   * col++ reads in newLicensePoolAudit, and the lp prefix requires each FROM clause to alias the
   * table as lp.
   */
  protected static final String FIELDS =
      " lp.audit_id "
      + ",lp.audit_time "
      + ",lp.audit_username "
      + ",lp.audit_business_context "
      + ",lp.audit_operation_type_id "
      + ",lp.license_pool_id "
      + ",lp.software_module_id "
      + ",lp.from_date "
      + ",lp.to_date "
      + ",lp.license_type "
      + ",lp.unlimit "
      + ",lp.license_at_start "
      + ",lp.license_at_install "
      + ",lp.owner";

  /**
   * Builds one object from the current row by reading columns 1 through 14 in FIELDS order.
   * Adding, removing or reordering a column here without doing the same in FIELDS shifts every
   * later value into the wrong setter.
   */
  protected LicensePoolAudit newLicensePoolAudit(ResultSet rset) throws SQLException {
    LicensePoolAudit newObject = new LicensePoolAudit();
    int col = 1;
    newObject.setAuditId(rset.getInt(col++));
    newObject.setAuditTime(rset.getTimestamp(col++));
    newObject.setAuditUsername(rset.getString(col++));
    newObject.setAuditBusinessContext(rset.getString(col++));
    newObject.setAuditOperationTypeId(rset.getInt(col++));
    // The license_pool_id column becomes the object's id, and the same column is the key that
    // findByDcmObjectID filters on.
    newObject.setId(rset.getInt(col++));
    // This column and the three flag columns below go through SqlStatementHelper rather than plain
    // ResultSet getters.
    newObject.setSoftwareModuleId(SqlStatementHelper.getInteger(rset, col++));
    newObject.setFromDate(rset.getTimestamp(col++));
    newObject.setToDate(rset.getTimestamp(col++));
    newObject.setLicenseType(rset.getInt(col++));
    newObject.setUnlimited(SqlStatementHelper.getBoolean(rset, col++));
    newObject.setLicenseAtStart(SqlStatementHelper.getBoolean(rset, col++));
    newObject.setLicenseAtInstall(SqlStatementHelper.getBoolean(rset, col++));
    newObject.setOwner(rset.getString(col++));
    return newObject;
  }

  /**
   * Binds the fourteen placeholders of the insert statement in the same order as its column list.
   * The audit id comes from the auditId argument, not from value, so the id chosen in insert is
   * the one stored.
   */
  protected void bindLicensePool(PreparedStatement stmt, int auditId, final LicensePoolAudit value) throws SQLException {
    int col = 1;
    stmt.setInt(col++, auditId);
    SqlStatementHelper.setDate(stmt, col++, value.getAuditTime());
    stmt.setString(col++, value.getAuditUsername());
    stmt.setString(col++, value.getAuditBusinessContext());
    stmt.setInt(col++, value.getAuditOperationTypeId());
    stmt.setInt(col++, value.getId());
    SqlStatementHelper.setInteger(stmt, col++, value.getSoftwareModuleId());
    SqlStatementHelper.setDate(stmt, col++, value.getFromDate());
    SqlStatementHelper.setDate(stmt, col++, value.getToDate());
    stmt.setInt(col++, value.getLicenseType());
    SqlStatementHelper.setBoolean(stmt, col++, value.isUnlimited());
    SqlStatementHelper.setBoolean(stmt, col++, value.isLicenseAtStart());
    SqlStatementHelper.setBoolean(stmt, col++, value.isLicenseAtInstall());
    stmt.setString(col++, value.getOwner());
  }

  /**
   * Stores one audit row and returns the audit id used. A non-negative id on value is kept as is,
   * so 0 or 7 is written unchanged, while -1 or any other negative draws the next number from the
   * sq_audit_id sequence through DatabaseHelper. The chosen id is only returned and is not written
   * back into value.
   */
  public int insert(Connection conn, final LicensePoolAudit value) throws SQLException {
    // Declared final so the anonymous template below can read it in bindParams.
    final int auditId;
    if (value.getAuditId() >= 0) {
        auditId=value.getAuditId();
    } else {
        auditId = DatabaseHelper.getNextId(conn, "sq_audit_id");
    }
    // The anonymous subclass supplies the SQL and the binding, and update() then executes it
    // against conn.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        // The column list matches the bind order in bindLicensePool, with one placeholder per
        // column, fourteen in all.
        return " INSERT INTO license_pool_aud ("
        + "    audit_id"
        + ",    audit_time"
        + ",    audit_username"
        + ",    audit_business_context"
        + ",    audit_operation_type_id"
        + ",    license_pool_id"
        + ",    software_module_id"
        + ",    from_date"
        + ",    to_date"
        + ",    license_type"
        + ",    unlimit"
        + ",    license_at_start"
        + ",    license_at_install"
        + ",    owner"
        + " ) VALUES ("
        + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        bindLicensePool(stmt, auditId, value);
      }
    } .update();
    return auditId;
  }

  /**
   * Removes the audit rows whose audit_id equals the argument; no row is touched if none match.
   */
  public void delete(Connection conn, final int auditId) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " DELETE FROM license_pool_aud WHERE audit_id = ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, auditId);
      }
    } .update();
  }

  /**
   * Purges every audit row at or before endTime. The comparison is inclusive, so a row stamped
   * exactly at endTime is removed too.
   */
  public void obsolete(Connection conn, final Date endTime) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        return " DELETE FROM license_pool_aud WHERE audit_time <= ?";
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
    } .update();
  }
  
  /**
   * Returns every audit row, newest first. The where argument is null and there is no bindParams
   * override, because the query has no placeholders; forUpdate is handed straight to select.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
            return new SqlStatement(
            		FIELDS
            		,"license_pool_aud lp"
            		,null
            		,"lp.audit_time DESC");
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
            return newLicensePoolAudit(rset);
        }
    } .select(forUpdate);
  }
  
  /**
   * Public entry point that always passes false for forUpdate, as every public finder in this
   * class does.
   */
  public Collection findAll(Connection conn) throws SQLException {
    return findAll(conn, false);
  }
  
  
  
  /**
   * Looks up a row by audit id through selectOne and casts the returned object, which
   * newLicensePoolAudit produced, back to LicensePoolAudit.
   */
  private LicensePoolAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
    return (LicensePoolAudit) new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
            return new SqlStatement(
            		FIELDS
            		,"license_pool_aud lp"
            		,"lp.audit_id = ?"
                    ,"lp.audit_time DESC");
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
            stmt.setInt(1, auditId);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
            return newLicensePoolAudit(rset);
        }
    } .selectOne(forUpdate);
  }

  public LicensePoolAudit findByAuditId(Connection conn, int auditId) throws SQLException {
    return findByAuditId(conn, false, auditId);
  }
  
  
  
  /**
   * Both bounds are inclusive: with startTime 10:00 and endTime 11:00, rows stamped exactly 10:00
   * and exactly 11:00 are returned, newest first.
   */
  private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
            return new SqlStatement(
            		FIELDS
            		,"license_pool_aud lp"
            		,"lp.audit_time >= ? AND lp.audit_time <= ?"
            		,"lp.audit_time DESC");
        }

        // The first setDate fills the >= placeholder and the second fills the <= placeholder, so
        // swapping these lines would swap the bounds.
        protected void bindParams(PreparedStatement stmt) throws SQLException {
        	int ndx = 1;
            SqlStatementHelper.setDate(stmt, ndx++, startTime);
            SqlStatementHelper.setDate(stmt, ndx++, endTime);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
            return newLicensePoolAudit(rset);
        }
    } .select(forUpdate);
  }


  public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
    return findByTime(conn, false, startTime, endTime);
  }
  
  /**
   * Open-ended range that returns every row whose audit_time is at or after startTime.
   */
  private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
	    return new SqlSelectStatementTemplate(conn) {
	        protected SqlStatement getSql() {
	            return new SqlStatement(
	            		FIELDS
	            		,"license_pool_aud lp"
	            		,"lp.audit_time >= ?"
	            		,"lp.audit_time DESC");
	        }

	        protected void bindParams(PreparedStatement stmt) throws SQLException {
	        	int ndx = 1;
	            SqlStatementHelper.setDate(stmt, ndx++, startTime);
	        }

	        protected Object getValueObject(ResultSet rset) throws SQLException {
	            return newLicensePoolAudit(rset);
	        }
	    } .select(forUpdate);
	  }


	  public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
	    return findByStartTime(conn, false, startTime);
	  }

	  /**
	   * Returns every row whose audit_time is at or before endTime. For the same endTime, these
	   * are the rows that obsolete would delete.
	   */
	  private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		    return new SqlSelectStatementTemplate(conn) {
		        protected SqlStatement getSql() {
		            return new SqlStatement(
		            		FIELDS
		            		,"license_pool_aud lp"
		            		,"lp.audit_time <= ?"
		            		,"lp.audit_time DESC");
		        }

		        protected void bindParams(PreparedStatement stmt) throws SQLException {
		        	int ndx = 1;
		            SqlStatementHelper.setDate(stmt, ndx++, endTime);
		        }

		        protected Object getValueObject(ResultSet rset) throws SQLException {
		            return newLicensePoolAudit(rset);
		        }
		    } .select(forUpdate);
		  }

		  public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		    return findByEndTime(conn, false, endTime);
		  }
  
  /**
   * Exact match on audit_username, newest first.
   */
  private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
            return new SqlStatement(
            		FIELDS
            		,"license_pool_aud lp"
            		,"lp.audit_username = ?"
            		,"lp.audit_time DESC");
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
        	int ndx = 1;
        	stmt.setString(ndx++, username);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
            return newLicensePoolAudit(rset);
        }
    } .select(forUpdate);
  }

  public Collection findByUserName(Connection conn, String username) throws SQLException {
    return findByUserName(conn, false, username);
  }
  
  
  /**
   * Combines the user filter with the same inclusive time window used by findByTime.
   */
  private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
            return new SqlStatement(
            		FIELDS
            		,"license_pool_aud lp"
            		,"lp.audit_username = ? AND lp.audit_time >= ? AND lp.audit_time <= ?"
            		,"lp.audit_time DESC");
        }

        // Bind order follows the placeholders from left to right: username, then startTime, then
        // endTime.
        protected void bindParams(PreparedStatement stmt) throws SQLException {
            int ndx = 1;
        	stmt.setString(ndx++, username);
            SqlStatementHelper.setDate(stmt, ndx++, startTime);
            SqlStatementHelper.setDate(stmt, ndx++, endTime);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
            return newLicensePoolAudit(rset);
        }
    } .select(forUpdate);
  }

  public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }
  
  
  
  
  
  
 /**
  * Finds the history of one license pool. dcmObjectId is compared with license_pool_id, the column
  * that newLicensePoolAudit stores through setId.
  */
 private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId)throws SQLException{
return new SqlSelectStatementTemplate(conn) {
    protected SqlStatement getSql() {
        return new SqlStatement(
        		FIELDS
        		,"license_pool_aud lp"
        		,"lp.license_pool_id = ?"
                ,"lp.audit_time DESC");
    }

    protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, dcmObjectId);
    }

    protected Object getValueObject(ResultSet rset) throws SQLException {
        return newLicensePoolAudit(rset);
    }
} .select(forUpdate);
  }

  public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
return findByDcmObjectID(conn, false, dcmObjectId);
  }
  
  
  /**
   * History of one license pool, limited to an inclusive time window.
   */
  private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
return new SqlSelectStatementTemplate(conn) {
    protected SqlStatement getSql() {
        return new SqlStatement(
        		FIELDS
        		,"license_pool_aud lp"
        		,"lp.license_pool_id = ? AND lp.audit_time >= ? AND lp.audit_time <= ?"
        		,"lp.audit_time DESC");
    }

    // The int id fills the first placeholder, followed by the start and end times.
    protected void bindParams(PreparedStatement stmt) throws SQLException {
    	int ndx = 1;
        stmt.setInt(ndx++, dcmObjectId);
    	SqlStatementHelper.setDate(stmt, ndx++, startTime);
        SqlStatementHelper.setDate(stmt, ndx++, endTime);
    }

    protected Object getValueObject(ResultSet rset) throws SQLException {
        return newLicensePoolAudit(rset);
    }
} .select(forUpdate);
  }

  public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
  }
  
  /**
   * Narrowest finder: the pool id, the user name and the inclusive time window must all match.
   */
  private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
return new SqlSelectStatementTemplate(conn) {
    protected SqlStatement getSql() {
        return new SqlStatement(
        		FIELDS
        		,"license_pool_aud lp"
        		,"lp.license_pool_id = ? AND lp.audit_username = ? AND lp.audit_time >= ? AND lp.audit_time <= ?"
        		,"lp.audit_time DESC");
    }

    // Four placeholders bound in where-clause order: pool id, username, startTime, endTime.
    protected void bindParams(PreparedStatement stmt) throws SQLException {
    	int ndx = 1;
        stmt.setInt(ndx++, dcmObjectId);
    	stmt.setString(ndx++, username);
    	SqlStatementHelper.setDate(stmt, ndx++, startTime);
        SqlStatementHelper.setDate(stmt, ndx++, endTime);
    }

    protected Object getValueObject(ResultSet rset) throws SQLException {
        return newLicensePoolAudit(rset);
    }
} .select(forUpdate);
  }

  /**
   * Delegates with forUpdate set to false, like the other public finders.
   */
  public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
  }

  
  
  

}
