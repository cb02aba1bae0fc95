package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.PatchCatalogItemAudit;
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
 * Implements CRUD (create, retrieve, update, delete) data access object patterns and paramterized finders for the
 * PatchCatalogItemAudit object. 
 */
public class PatchCatalogItemAuditDAO {

  /**
   *  String containing qualified field names for the PatchCatalogItemAudit table, prefixed with a table alias.
   *  This can be used in the construction of select statements and allows the retrieval of data 
   * for multiple objects from the DAO. For a single object retrieval, newPatchCatalogItemAudit(ResultSet rset) 
   * can be called instead of parsing the ResultSet key by key. This ensures that the queries 
   * and the mapping of ResultSet to objects are consistent.
   * 
   * This field is initialized during the static intialization of this class. @see static section.
   *  
   */
  protected static final String FIELDS;
  
  static {
    StringBuffer buf = new StringBuffer();  	
  	buf.append(" pcat.audit_id ");
  	buf.append(",pcat.audit_time ");
	buf.append(",pcat.audit_username ");
	buf.append(",pcat.audit_business_context ");
	buf.append(",pcat.audit_operation_type_id ");	
	buf.append(",pcat.patch_catalog_item_id ");
  	buf.append(",pcat.name ");
  	buf.append(",pcat.repository_id ");
  	buf.append(",pcat.title ");
  	buf.append(",pcat.import_selected ");
  	buf.append(",pcat.description ");
  	buf.append(",pcat.vendor_identification ");
  	buf.append(",pcat.install_url ");
  	buf.append(",pcat.target_software_product_name ");
  	buf.append(",pcat.import_count");
  	FIELDS = buf.toString();
  }

  /**
   * Retrieve the data from the Result Set and returns an PatchCatalogItemAudit instance.
   * 
   * @param rset - ResultSet containing the fields retrieved from the 
   * PatchCatalogItemAudit table, as specified by the FIELDS string.
   * @return PatchCatalogItemAudit
   * @throws SQLException 
   */
  protected PatchCatalogItemAudit newPatchCatalogItemAudit(ResultSet rset) throws SQLException {
  	// Reads by column position, so positions 1 to 15 must follow the order of FIELDS; adding or
  	// reordering a column in FIELDS means renumbering every index here.
  	PatchCatalogItemAudit newObject = new PatchCatalogItemAudit();
    newObject.setAuditId(rset.getInt(1));
    newObject.setAuditTime(rset.getTimestamp(2));
    newObject.setAuditUsername(rset.getString(3));
    newObject.setAuditBusinessContext(rset.getString(4));
    newObject.setAuditOperationTypeId(rset.getInt(5));
    newObject.setPatchCatalogItemId(rset.getInt(6));
    newObject.setName(rset.getString(7));
    newObject.setRepositoryId(rset.getInt(8));
    newObject.setTitle(rset.getString(9));
    // Column 10 (import_selected) is read through SqlStatementHelper rather than getBoolean on the
    // ResultSet, so the stored form of the flag is decided by that helper and must agree with
    // setBoolean used when binding.
    newObject.setDoImport(SqlStatementHelper.getBoolean(rset, 10));
    newObject.setDescription(rset.getString(11));
    newObject.setVendorPatchIdentification(rset.getString(12));
    newObject.setInstallablePatchURL(rset.getString(13));
    newObject.setTargetSoftwareProductName(rset.getString(14));
    // getInt returns 0 for a SQL NULL, so a row with no import_count comes back as 0 rather than
    // as a missing value.
    newObject.setImportCount(rset.getInt(15));
    return newObject;
  }
  
  /**
   * Bind the fields from the PatchCatalogItemAudit instance to the PreparedStatement.
   * 
   * @param stmt - PreparedStatement 
   * @param auditId - audit id to bind as the first parameter
   * @param value - PatchCatalogItemAudit object
   * @throws SQLException
   */
  protected void bindPatchCatalogItem(PreparedStatement stmt, int auditId, PatchCatalogItemAudit value) throws SQLException {
    // Parameter positions follow the column list of the INSERT in insert(), not FIELDS; both lists
    // currently share one order, and a change to either must keep positions 1 to 15 lined up.
    stmt.setInt(1, auditId);
	// The audit time goes through SqlStatementHelper.setDate, the same helper the time-range
	// finders use, so stored values and query bounds are converted the same way.
	SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
	stmt.setString(3, value.getAuditUsername());
	stmt.setString(4, value.getAuditBusinessContext());
	stmt.setInt(5, value.getAuditOperationTypeId());
	stmt.setInt(6, value.getPatchCatalogItemId());
    stmt.setString(7, value.getName());
    stmt.setInt(8, value.getRepositoryId());
    stmt.setString(9, value.getTitle());
    SqlStatementHelper.setBoolean(stmt, 10, value.isDoImport());
    stmt.setString(11, value.getDescription());
    stmt.setString(12, value.getVendorPatchIdentification());
    stmt.setString(13, value.getInstallablePatchURL());
    stmt.setString(14, value.getTargetSoftwareProductName());
    stmt.setInt(15, value.getImportCount());
  }

  /**
   * Inserts the fields from the supplied PatchCatalogItemAudit object into a new row in the PatchCatalogItemAudit table.
   * If the audit id of the supplied object is negative, a new one is taken from the sequence 
   * table through the DatabaseHelper.
   * @param conn - Connection
   * @param value - PatchCatalogItemAudit
   * @return the audit id of the newly inserted row.
   * @throws SQLException
   */
  public int insert(Connection conn, final PatchCatalogItemAudit value) throws SQLException {
	// A negative audit id asks for a fresh id from the sq_audit_id sequence; zero or any positive
	// id is written as given, so a caller reusing an existing id will collide with that row's key.
	final int auditId = value.getAuditId() >= 0 ? value.getAuditId() :
					DatabaseHelper.getNextId(conn,"sq_audit_id");

    // The template's update() runs getSql and then bindParams; the anonymous class captures
    // auditId and value, which is why both are final.
    new SqlUpdateStatementTemplate(conn) {

      protected String getSql() {
          return " INSERT INTO patch_catalog_item_aud (" +
    		  			"    audit_id," +
    		  			"    audit_time," + 
    		  			"    audit_username," + 
    		  			"    audit_business_context," + 
    		  			"    audit_operation_type_id," +
    			  	    "    patch_catalog_item_id," +
    			        "    name," + 
    			  	    "    repository_id," + 
    			  	    "    title," + 
    			  	    "    import_selected," +
    			  	    "    description," + 
    			  	    "    vendor_identification," +
    			  	    "    install_url," + 
    			  	    "    target_software_product_name," +
    			  	    "    import_count )" +
    			 " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";          
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
      	bindPatchCatalogItem(stmt, auditId, value);
      }
    }.update();
    
    // Returns the id actually written, which differs from value.getAuditId() whenever a sequence
    // id was drawn; the object itself is not updated with it.
    return auditId;
  }

  /**
   * Removes the PatchCatalogItemAudit with the supplied audit id from the data store.
   * 
   * @param conn - Connection
   * @param auditId - int
   * @throws SQLException
   */
  public void delete(Connection conn, final int auditId) throws SQLException {
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        // Deletes at most the rows matching this id; an id with no row deletes nothing, and this
        // code raises no error for that case.
        return " DELETE FROM patch_catalog_item_aud WHERE audit_id = ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
      	stmt.setInt(1, auditId);
      }
    }.update();
  }

  /**
   * Removes the PatchCatalogItemAudit records with a timestamp at or before
   * the supplied end time from the data store.
   * 
   * @param conn - Connection
   * @param endTime - Date
   * @throws SQLException
   */
  public void obsolete(Connection conn, final Date endTime) throws SQLException {
    // Purges audit history by age rather than by id.
    new SqlUpdateStatementTemplate(conn) {
      protected String getSql() {
        // The bound is inclusive, so a row stamped exactly at endTime is removed as well.
        return " DELETE FROM patch_catalog_item_aud WHERE audit_time <= ?";
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        SqlStatementHelper.setDate(stmt, 1, endTime);
      }
    }.update();
  }  

  
  /**
   * The forUpdate flag is passed through to the template's select; every public finder passes
   * false, so these reads never ask for row locks.
   */
  private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
      return new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          String tables = "patch_catalog_item_aud pcat" ;
          // The null where clause selects every row; newest entries come first.
          return new SqlStatement(FIELDS, tables, null, "pcat.audit_time DESC");
        }
        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newPatchCatalogItemAudit(rset);
        }
      }.select(forUpdate);
    }
	  	
  /**
   * Retrieves all PatchCatalogItemAudit records.
   * 
   * @param conn
   * @return Collection of populated PatchCatalogItemAudit objects.
   * @throws SQLException
   */
  public Collection findAll(Connection conn) throws SQLException {
  	// Read-only wrapper: rows are fetched without locking.
  	return findAll(conn, false);
  }
  

  
  /**
   * Uses selectOne because audit_id identifies a single row; the ordering clause is kept only to
   * match the other finders.
   */
  private PatchCatalogItemAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
    // The template returns Object, so the result is cast; the value returned when no row matches
    // depends on selectOne.
    return (PatchCatalogItemAudit) new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        String tables = "patch_catalog_item_aud pcat";  
        String where = "pcat.audit_id = ?";  
        
        return new SqlStatement(FIELDS, tables, where, "pcat.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
      	stmt.setInt(1, auditId);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPatchCatalogItemAudit(rset);
      }
    }.selectOne(forUpdate);
  }
  
  /**
   * Retrieves the PatchCatalogItemAudit with the supplied audit id.
   * 
   * @param conn
   * @param auditId
   * @return populated PatchCatalogItemAudit object
   * @throws SQLException
   */
  public PatchCatalogItemAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
    return findByAuditId(conn, false, auditId);
  }

  /**
   * Both bounds are inclusive; with startTime later than endTime the where clause matches no rows.
   */
  private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        String tables = "patch_catalog_item_aud pcat";  
        String where = "pcat.audit_time >= ? AND pcat.audit_time <= ?";
        
        return new SqlStatement(FIELDS, tables, where, "pcat.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
		// Bind order must follow the placeholder order in the where clause: start bound first, end
		// bound second.
		SqlStatementHelper.setDate(stmt, 1, startTime);
		SqlStatementHelper.setDate(stmt, 2, endTime);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPatchCatalogItemAudit(rset);
      }
    }.select(forUpdate);
  }
  
  /**
   * Retrieves the PatchCatalogItemAudit entries between the specified start and end time.
   * 
   * @param conn
   * @param startTime - earliest timestamp
   * @param endTime - latest timestamp
   * @return Collection of populated PatchCatalogItemAudit objects
   * @throws SQLException
   */
  public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
    return findByTime(conn, false, startTime, endTime);
  }
  

  /**
   * Open-ended range: every entry at or after startTime, newest first.
   */
  private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        String tables = "patch_catalog_item_aud pcat";  
        String where = "pcat.audit_time >= ?";
        
        return new SqlStatement(FIELDS, tables, where, "pcat.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
		SqlStatementHelper.setDate(stmt, 1, startTime);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPatchCatalogItemAudit(rset);
      }
    }.select(forUpdate);
  }
  
  /**
   * Returns all of the PatchCatalogItemAudit entries with a timestamp greater than or
   * equal to the supplied one.
   * 
   * @param conn
   * @param startTime
   * @return Collection of populated PatchCatalogItemAudit objects
   * @throws SQLException
   */
  public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
  	return findByStartTime(conn, false, startTime);
  }


  /**
   * Open-ended range: every entry at or before endTime, the same rows obsolete() would delete for
   * that time.
   */
  private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        String tables = "patch_catalog_item_aud pcat";
        String where = "pcat.audit_time <= ?";
        
        return new SqlStatement(FIELDS, tables, where, "pcat.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
      	SqlStatementHelper.setDate(stmt, 1, endTime);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPatchCatalogItemAudit(rset);
      }
    }.select(forUpdate);
  }
  
  /**
   * Returns all of the PatchCatalogItemAudit entries with a timestamp less than or
   * equal to the supplied one.
   * 
   * @param conn
   * @param endTime
   * @return Collection of populated PatchCatalogItemAudit objects
   * @throws SQLException
   */
  public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
	return findByEndTime(conn, false, endTime);
  }

  private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        String tables = "patch_catalog_item_aud pcat";  
        // Matches the stored user name exactly with an equals test.
        String where = "pcat.audit_username = ?";
        
        return new SqlStatement(FIELDS, tables, where, "pcat.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setString(1, username);  
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPatchCatalogItemAudit(rset);
      }
    }.select(forUpdate);
  }
  
  /**
   * Retrieves the PatchCatalogItemAudit entries with the user name specified.
   * 
   * @param conn
   * @param username
   * @return Collection of populated PatchCatalogItemAudit objects
   * @throws SQLException
   */
  public Collection findByUserName(Connection conn, String username) throws SQLException {
    return findByUserName(conn, false, username);
  }
  
  
  private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        String tables = "patch_catalog_item_aud pcat";  
        // Three placeholders in the order user name, start, end; bindParams below must keep that
        // order.
        String where = "pcat.audit_username = ? AND pcat.audit_time >= ? AND pcat.audit_time <= ?";
          
        return new SqlStatement(FIELDS, tables, where, "pcat.audit_time DESC");
      }
      protected void bindParams(PreparedStatement stmt) throws SQLException {
	    // Position 1 is the user name and positions 2 and 3 are the inclusive time bounds.
	    stmt.setString(1, username);  
		SqlStatementHelper.setDate(stmt, 2, startTime);
		SqlStatementHelper.setDate(stmt, 3, endTime);
      }
      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newPatchCatalogItemAudit(rset);
      }
	}.select(forUpdate);
  }
  
  /**
   * Retrieves the PatchCatalogItemAudit entries with the user name specified and created between the
   * times given.
   * 
   * @param conn
   * @param username
   * @param startTime - Date
   * @param endTime - Date
   * @return Collection of populated PatchCatalogItemAudit objects
   * @throws SQLException
   */
  public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
	return findByUserNameAndTime(conn, false, username, startTime, endTime);
  }
  
}
