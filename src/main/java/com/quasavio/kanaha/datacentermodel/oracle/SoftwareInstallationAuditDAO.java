/*
 * Reads and writes rows of the software_installation_aud audit table through JDBC, one row per
 * SoftwareInstallationAudit. Each operation builds an anonymous template subclass that supplies
 * the SQL text and binds its parameters. For reads, the subclass also turns each result row into
 * an object through newSoftwareInstallationAudit. Inserts bind through bindSoftwareInstallation,
 * deletes remove rows by id or by age, and every query orders results newest first by audit_time.
 * The class holds no state of its own: the caller passes the Connection on each call and so owns
 * its transaction and lifetime.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallationAudit;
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
 * Each public finder delegates to a private overload that takes a forUpdate flag. In the code
 * shown, every such call passes false, so no public method asks the template for an update-mode
 * select.
 */
public class SoftwareInstallationAuditDAO {

    /**
     * Column list shared by every query. Its order must match the indexes 1 to 7 read in
     * newSoftwareInstallationAudit, so adding or moving a column means changing both together. The
     * softwareInstallation prefix is the alias each query gives the table in its from argument.
     */
    protected static final String FIELDS = " softwareInstallation.audit_id "+
                                           ",softwareInstallation.audit_time "+
                                           ",softwareInstallation.audit_username "+
                                           ",softwareInstallation.audit_business_context "+
                                           ",softwareInstallation.audit_operation_type_id "+
                                           ",softwareInstallation.software_installation_id "+
                                           ",softwareInstallation.software_product_id";

    /**
     * Maps the current row by position, not by name, so it depends on the select list being
     * FIELDS. Column 6, software_installation_id, lands in setId, and that is also the column
     * findByDcmObjectID filters on. The product id goes through SqlStatementHelper.getInteger
     * rather than getInt, unlike the other integer columns.
     */
    protected SoftwareInstallationAudit newSoftwareInstallationAudit(ResultSet rset) throws SQLException {
        SoftwareInstallationAudit newObject = new SoftwareInstallationAudit();
        newObject.setAuditId(
                      rset.getInt(1));
        newObject.setAuditTime(
                      rset.getTimestamp(2));
        newObject.setAuditUsername(
                      rset.getString(3));
        newObject.setAuditBusinessContext(
                      rset.getString(4));
        newObject.setAuditOperationTypeId(
                      rset.getInt(5));
        newObject.setId(
                      rset.getInt(6));
        newObject.setSoftwareProductId(
                      SqlStatementHelper.getInteger(rset, 7));
        return newObject;
    }

	/**
	 * Binds the seven insert parameters in the same order as the column list in insert's SQL. The
	 * audit id is passed in separately rather than read from value, because insert may replace a
	 * negative id with one drawn from the sequence.
	 */
	protected void bindSoftwareInstallation(PreparedStatement stmt, int auditId, SoftwareInstallationAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        SqlStatementHelper.setInteger(stmt, 7, value.getSoftwareProductId());
    }

    public int insert(Connection conn, final SoftwareInstallationAudit value) throws SQLException {
		// A non-negative id from the caller is kept, zero included, while a negative one draws the
		// next value of sq_audit_id. For example, getAuditId() of 42 inserts 42, but -1 inserts
		// whatever the sequence returns. The variable is final so the anonymous class below can
		// read it.
		final int auditId = (value.getAuditId() >= 0) ?
				value.getAuditId() :
				DatabaseHelper.getNextId(conn, "sq_audit_id");
   		// The template is created and run in one expression: update() executes the SQL from getSql
   		// once bindParams has filled its placeholders.
   		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO software_installation_aud (" +
					"    audit_id,"+
					"    audit_time,"+
					"    audit_username,"+
					"    audit_business_context,"+
					"    audit_operation_type_id,"+
					"    software_installation_id,"+
					"    software_product_id" +
					" ) VALUES (" +
					" ?" +
					", ?" +
					", ?" +
					", ?" +
					", ?" +
					", ?" +
					", ?)";
			}

			// Binds the captured auditId rather than value.getAuditId(), so an id drawn from the
			// sequence is the one that gets stored.
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindSoftwareInstallation(stmt, auditId, value);
			}
		}.update();

		// Returns the id actually written. This method does not set that id on value, so a caller
		// that passed a negative id must use this return value to learn it.
		return auditId;
	}

    /**
     * Removes the audit row with this id. The code shown neither checks nor reports how many rows
     * were deleted.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
   		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM software_installation_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();

	}
	
	/**
	 * Deletes every row whose audit_time is at or before endTime. The bound is inclusive, so a row
	 * stamped exactly at endTime is removed too.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
   		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM software_installation_aud WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();

	}	

    /**
     * Lists every row in the table, newest first. The third SqlStatement argument is null here,
     * where the other finders pass a where condition, and there is no bindParams because nothing
     * needs binding.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						FIELDS,
						"software_installation_aud softwareInstallation",
						null,
						"softwareInstallation.audit_time DESC");
			}
	
			// Uses the same row mapping as every other finder, so each element of the raw
			// Collection is a SoftwareInstallationAudit.
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareInstallationAudit(rset);
			}
	    }.select(forUpdate);		
    }
    
    public Collection findAll(Connection conn) throws SQLException {
    	return findAll(conn, false);
    }

    /**
     * Looks up a row by audit id through selectOne and casts the returned object to
     * SoftwareInstallationAudit.
     */
    private SoftwareInstallationAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
    	return (SoftwareInstallationAudit)
    		new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						FIELDS,
						"software_installation_aud softwareInstallation",
						"softwareInstallation.audit_id = ?",
						"softwareInstallation.audit_time DESC");					
				}
	
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, auditId);
				}
	
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newSoftwareInstallationAudit(rset);
				}
		    }.selectOne(forUpdate);		
    }
    
    public SoftwareInstallationAudit findByAuditId(Connection conn, int auditId) throws SQLException {
    	return findByAuditId(conn, false, auditId);
    }
	
	/**
	 * Both bounds are inclusive. With startTime 10:00 and endTime 11:00, a row at 11:00 is
	 * returned but one at 11:00:01 is not. If startTime is after endTime, the condition cannot
	 * hold and no rows match.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        FIELDS,
                        "software_installation_aud softwareInstallation",
                            "softwareInstallation.audit_time >= ?"+
                            " AND softwareInstallation.audit_time <= ?",
                        "softwareInstallation.audit_time DESC");
            }

            // Parameters follow the order of the placeholders in the condition above: start first,
            // then end.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareInstallationAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Public form of the inclusive range query; the arguments pass straight through in the same
     * order.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
    	return findByTime(conn, false, startTime, endTime);
    }
    
    /**
     * Open-ended range that returns every row at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                 return new SqlStatement(
                         FIELDS,
                         "software_installation_aud softwareInstallation",
                             "softwareInstallation.audit_time >= ?",
                         "softwareInstallation.audit_time DESC");
             }

             protected void bindParams(PreparedStatement stmt) throws SQLException {
                 SqlStatementHelper.setDate(stmt, 1, startTime);
             }

             protected Object getValueObject(ResultSet rset) throws SQLException {
                 return newSoftwareInstallationAudit(rset);
             }
         }.select(forUpdate);
    }
    
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
    	return findByStartTime(conn, false, startTime);
    }
    
    /**
     * Open-ended range that returns every row at or before endTime. It uses the same condition as
     * obsolete's delete, so it lists exactly the rows a call to obsolete with that time would
     * remove.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                 return new SqlStatement(
                         FIELDS,
                         "software_installation_aud softwareInstallation",
                             "softwareInstallation.audit_time <= ?",
                         "softwareInstallation.audit_time DESC");
             }

             protected void bindParams(PreparedStatement stmt) throws SQLException {
                 SqlStatementHelper.setDate(stmt, 1, endTime);
             }

             protected Object getValueObject(ResultSet rset) throws SQLException {
                 return newSoftwareInstallationAudit(rset);
             }
         }.select(forUpdate);
    }
    
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
    	return findByEndTime(conn, false, endTime);
    }
    
    /**
     * Exact match on audit_username, with the value bound as a string parameter.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                 return new SqlStatement(
                         FIELDS,
                         "software_installation_aud softwareInstallation",
                             "softwareInstallation.audit_username = ?",
                         "softwareInstallation.audit_time DESC");
             }

             protected void bindParams(PreparedStatement stmt) throws SQLException {
                 stmt.setString(1, username);
             }

             protected Object getValueObject(ResultSet rset) throws SQLException {
                 return newSoftwareInstallationAudit(rset);
             }
         }.select(forUpdate);
    }
    
    public Collection findByUserName(Connection conn, String username) throws SQLException {
    	return findByUserName(conn, false, username);
    }
    
    /**
     * Combines the username match with the inclusive time range, so all three conditions must hold
     * for a row to be returned.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                 return new SqlStatement(
                         FIELDS,
                         "software_installation_aud softwareInstallation",
                             "softwareInstallation.audit_username = ?" +
                             " AND softwareInstallation.audit_time >= ?" +
                             " AND softwareInstallation.audit_time <= ?",
                         "softwareInstallation.audit_time DESC");
             }
             
             // Binds the username first, then start and end, matching the order of the
             // placeholders in the condition.
             protected void bindParams(PreparedStatement stmt) throws SQLException {
            	 stmt.setString(1, username);
                 SqlStatementHelper.setDate(stmt, 2, startTime);
                 SqlStatementHelper.setDate(stmt, 3, endTime);             	
             }
             
             protected Object getValueObject(ResultSet rset) throws SQLException {
                 return newSoftwareInstallationAudit(rset);
             }
         }.select(forUpdate);
    }
    
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
    	return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
    
    /**
     * Filters on software_installation_id, the column mapped to setId. It therefore returns all
     * audit rows recorded for one value of that column, not a single audit row.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                 return new SqlStatement(
                         FIELDS,
                         "software_installation_aud softwareInstallation",
                             "softwareInstallation.software_installation_id = ?",
                         "softwareInstallation.audit_time DESC");
             }

             protected void bindParams(PreparedStatement stmt) throws SQLException {
                 stmt.setInt(1, dcmObjectId);
             }

             protected Object getValueObject(ResultSet rset) throws SQLException {
                 return newSoftwareInstallationAudit(rset);
             }
         }.select(forUpdate);
    }

    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
    	return findByDcmObjectID(conn, false, dcmObjectId);
    }
    
    /**
     * Same filter as findByDcmObjectID, narrowed to the inclusive time range, so a row stamped
     * exactly at either bound is included.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                 return new SqlStatement(
                         FIELDS,
                         "software_installation_aud softwareInstallation",
                             "softwareInstallation.software_installation_id = ?" +
                             " AND softwareInstallation.audit_time >= ?" +
                             " AND softwareInstallation.audit_time <= ?",
                         "softwareInstallation.audit_time DESC");
             }
             
             // Binds the id first, then start and end, in the order their placeholders appear.
             protected void bindParams(PreparedStatement stmt) throws SQLException {
            	 stmt.setInt(1, dcmObjectId);
                 SqlStatementHelper.setDate(stmt, 2, startTime);
                 SqlStatementHelper.setDate(stmt, 3, endTime);             	
             }
             
             protected Object getValueObject(ResultSet rset) throws SQLException {
                 return newSoftwareInstallationAudit(rset);
             }
         }.select(forUpdate);
    }
    
    public Collection findByDcmObjectIDAndTime(Connection conn, final int dcmObjectId, Date startTime, Date endTime) throws SQLException {
    	return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }
    
    /**
     * Narrows by installation id, username and inclusive time range together; all four conditions
     * must hold for a row to be returned.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
             protected SqlStatement getSql() {
                 return new SqlStatement(
                         FIELDS,
                         "software_installation_aud softwareInstallation",
                             "softwareInstallation.software_installation_id = ?" +
                             " AND softwareInstallation.audit_username = ?" +
                             " AND softwareInstallation.audit_time >= ?" +
                             " AND softwareInstallation.audit_time <= ?",
                         "softwareInstallation.audit_time DESC");
             }
             
             // Binds the four placeholders in condition order. Reordering the where clause without
             // changing these indexes would bind values to the wrong columns; for example, the
             // username string would be compared against software_installation_id.
             protected void bindParams(PreparedStatement stmt) throws SQLException {
            	 stmt.setInt(1, dcmObjectId);
            	 stmt.setString(2, username);
                 SqlStatementHelper.setDate(stmt, 3, startTime);
                 SqlStatementHelper.setDate(stmt, 4, endTime);             	
             }
             
             protected Object getValueObject(ResultSet rset) throws SQLException {
                 return newSoftwareInstallationAudit(rset);
             }
         }.select(forUpdate);
    }
    
    /**
     * Public entry point that passes false for forUpdate and hands the other arguments through
     * unchanged.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
    	return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }
	
}
