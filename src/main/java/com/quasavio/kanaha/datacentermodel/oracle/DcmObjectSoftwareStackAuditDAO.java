package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStackAudit;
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
 * Audit table for the DCM object software stack mapping (from dcm_object to software_stack)
*/
public class DcmObjectSoftwareStackAuditDAO {
	/**
	 * Column order here must match the positional reads in newDcmObjectSoftwareStackAudit, so any
	 * column added or moved has to change both.
	 */
	protected static final String FIELDS =
        " doss.audit_id "
        +",doss.audit_time "
        +",doss.audit_username "
        +",doss.audit_business_context "
        +",doss.audit_operation_type_id "
        +",doss.id "
        +",doss.dcm_object "
        +",doss.stack_id";

	/**
	 * @param rset
	 * @return newly created DcmObjectSoftwareStackAudit from the result set
	 * @throws SQLException
	 */
	protected DcmObjectSoftwareStackAudit newDcmObjectSoftwareStackAudit(
			ResultSet rset) throws SQLException {
		final DcmObjectSoftwareStackAudit newObject = new DcmObjectSoftwareStackAudit();
	
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		// The dcm_object column is read into the dcmId property; the column and property names
		// differ.
		newObject.setDcmId(rset.getInt(7));
		newObject.setStackId(rset.getInt(8));
	
		return newObject;
	}

	/**
	 * bind the DcmObjectSoftwareStackAudit input arguments into the prepared statement
	 * @param stmt
	 * @param auditId
	 * @param value
	 * @throws SQLException
	 */
	protected void bindDcmObjectSoftwareStack(final PreparedStatement stmt,
			final int auditId,
			final DcmObjectSoftwareStackAudit value)
		throws SQLException {
		stmt.setInt(1, auditId);
		// Unlike the property option audit, the time comes from the value object, so the caller
		// must set it before insert.
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getDcmId());
		stmt.setInt(8, value.getStackId());

	}
	
	/**
	 * Insert the DcmObjectSoftwareStackAudit into the database
	 * @param conn
	 * @param value
	 * @return auditId
	 * @throws SQLException
     */
    public int insert(Connection conn, final DcmObjectSoftwareStackAudit value) throws SQLException {
        // Only a negative auditId draws from sq_audit_id; zero and any positive id are kept as
        // given, so a caller can reuse an id that is already taken.
        final int auditId = (value.getAuditId() < 0) ? DatabaseHelper.getNextId(conn, "sq_audit_id") : value.getAuditId();
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO dcm_object_software_stack_aud ("
                		+"    audit_id,"
                		+"    audit_time,"
                		+"    audit_username,"
                		+"    audit_business_context,"
                		+"    audit_operation_type_id,"
                		+"    id,"
                		+"    dcm_object,"
                		+"    stack_id"
                		+" ) VALUES ("
                		+" ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                DcmObjectSoftwareStackAuditDAO.this.bindDcmObjectSoftwareStack(stmt, auditId, value);
            }
        }.update();
        // The returned id is the one actually used, so a caller that passed a negative id learns
        // the generated one only from this return value.
        return auditId;
    }
    
    /**
     * Delete a DcmObjectSoftwareStackAudit by its audit_id
     * @param conn
     * @param auditId
	 * @throws SQLException
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM dcm_object_software_stack_aud"
                		+" WHERE audit_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Obsolete all DcmObjectSoftwareStackAudit before a certain date.
     * @param conn
     * @param endTime
	 * @throws SQLException
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // The bound is inclusive, so rows stamped exactly at endTime are removed as well.
                return " DELETE FROM dcm_object_software_stack_aud"
                		+" WHERE audit_time <= ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }
    
    /**
     * Get all DcmObjectSoftwareStackAudits
     * audit_id is unique and audit_time is just a timestamp
     * thus we only use audit_time to order; hence while
     * the returned collection is ordered by audit_time, it is not
     * guaranteed to be ordered by audit_id
     * @param conn
     * @return Collection of DcmObjectSoftwareStackAudit
     * @throws SQLException
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        final SqlSelectStatementTemplate stmt = new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                // No WHERE clause, so every audit row is read at once; the order is newest first
                // by audit_time.
                return new SqlStatement(
                    FIELDS,
                    "dcm_object_software_stack_aud doss",
                    null,
                    "doss.audit_time DESC");
            }
            
            protected java.lang.Object getValueObject(ResultSet rset) throws SQLException {
                return DcmObjectSoftwareStackAuditDAO.this.newDcmObjectSoftwareStackAudit(rset);
            }
        };
        return stmt.select(forUpdate);
    }
    
    /**
     * Get all DcmObjectSoftwareStackAudits
     * audit_id is unique and audit_time is just a timestamp
     * thus we only use audit_time to order; hence while
     * the returned collection is ordered by audit_time, it is not
     * guaranteed to be ordered by audit_id
     * @param conn
     * @return Collection of DcmObjectSoftwareStackAudit
     * @throws SQLException
     */
    public Collection findAll(Connection conn) throws SQLException {
        return this.findAll(conn, false);
    }
    
    /**
     * Get a DcmObjectSoftwareStackAudit by its audit_id
     * @param conn
     * @param auditId
     * @return DcmObjectSoftwareStackAudit
     * @throws SQLException
     */
     private DcmObjectSoftwareStackAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        final SqlSelectStatementTemplate stmt = new SqlSelectStatementTemplate(conn) {
                
            protected SqlStatement getSql() {
                // audit_id is unique, so the ORDER BY has no effect on the single row returned.
                return new SqlStatement(
                    FIELDS,
                    "dcm_object_software_stack_aud doss",
                    "doss.audit_id = ?",
                    "doss.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
                
            protected java.lang.Object getValueObject(ResultSet rset) throws SQLException {
                return DcmObjectSoftwareStackAuditDAO.this.newDcmObjectSoftwareStackAudit(rset);
            }
        };
        return (DcmObjectSoftwareStackAudit) stmt.selectOne(forUpdate);
    }
    
    /**
     * Get a DcmObjectSoftwareStackAudit by its audit_id
     * @param conn
     * @param auditId
     * @return DcmObjectSoftwareStackAudit
     * @throws SQLException
     */
    public DcmObjectSoftwareStackAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        return this.findByAuditId(conn, false, auditId);
    }
    
    /**
     * Get all DcmObjectSoftwareStackAudit between & including startTime and endTime
     * audit_id is unique and audit_time is just a timestamp
     * thus we only use audit_time to order; hence while
     * the returned collection is ordered by audit_time, it is not
     * guaranteed to be ordered by audit_id
     * @param conn
     * @param startTime
     * @param endTime
     * @return Collection of DcmObjectSoftwareStackAudit
     * @throws SQLException
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        final SqlSelectStatementTemplate stmt = new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "dcm_object_software_stack_aud doss",
                    "doss.audit_time >= ? AND doss.audit_time <= ?",
                    "doss.audit_time DESC");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Both dates go through the helper so that they are bound the same way as
                // audit_time is written by insert.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            
            protected java.lang.Object getValueObject(ResultSet rset) throws SQLException {
                return DcmObjectSoftwareStackAuditDAO.this.newDcmObjectSoftwareStackAudit(rset);
            }
        };
        return stmt.select(forUpdate);
    }
    
    /**
     * Get all DcmObjectSoftwareStackAudit between & including startTime and endTime
     * audit_id is unique and audit_time is just a timestamp
     * thus we only use audit_time to order; hence while
     * the returned collection is ordered by audit_time, it is not
     * guaranteed to be ordered by audit_id
     * @param conn
     * @param startTime
     * @param endTime
     * @return Collection of DcmObjectSoftwareStackAudit
     * @throws SQLException
     */
    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return this.findByTime(conn, false, startTime, endTime);
    }
    
    /**
     * Get all DcmObjectSoftwareStackAudit after & including startTime
     * audit_id is unique and audit_time is just a timestamp
     * thus we only use audit_time to order; hence while
     * the returned collection is ordered by audit_time, it is not
     * guaranteed to be ordered by audit_id
     * @param conn
     * @param startTime
     * @return Collection of DcmObjectSoftwareStackAudit
     * @throws SQLException
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        final SqlSelectStatementTemplate stmt = new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "dcm_object_software_stack_aud doss",
                    "doss.audit_time >= ?",
                    "doss.audit_time DESC");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            
            protected java.lang.Object getValueObject(ResultSet rset) throws SQLException {
                return DcmObjectSoftwareStackAuditDAO.this.newDcmObjectSoftwareStackAudit(rset);
            }
        };
        return stmt.select(forUpdate);
    }
    
    /**
     * Get all DcmObjectSoftwareStackAudit after & including startTime
     * audit_id is unique and audit_time is just a timestamp
     * thus we only use audit_time to order; hence while
     * the returned collection is ordered by audit_time, it is not
     * guaranteed to be ordered by audit_id
     * @param conn
     * @param startTime
     * @return Collection of DcmObjectSoftwareStackAudit
     * @throws SQLException
     */
    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        return this.findByStartTime(conn, false, startTime);
    }
    
    
    /**
     * Get all DcmObjectSoftwareStackAudit before & including endTime
     * audit_id is unique and audit_time is just a timestamp
     * thus we only use audit_time to order; hence while
     * the returned collection is ordered by audit_time, it is not
     * guaranteed to be ordered by audit_id
     * @param conn
     * @param endTime
     * @return Collection of DcmObjectSoftwareStackAudit
     * @throws SQLException
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        final SqlSelectStatementTemplate stmt = new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "dcm_object_software_stack_aud doss",
                    "doss.audit_time <= ?",
                    "doss.audit_time DESC");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            
            protected java.lang.Object getValueObject(ResultSet rset) throws SQLException {
                return DcmObjectSoftwareStackAuditDAO.this.newDcmObjectSoftwareStackAudit(rset);
            }
        };
        return stmt.select(forUpdate);
    }
    
    /**
     * Get all DcmObjectSoftwareStackAudit before & including endTime
     * audit_id is unique and audit_time is just a timestamp
     * thus we only use audit_time to order; hence while
     * the returned collection is ordered by audit_time, it is not
     * guaranteed to be ordered by audit_id
     * @param conn
     * @param endTime
     * @return Collection of DcmObjectSoftwareStackAudit
     * @throws SQLException
     */
    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return this.findByEndTime(conn, false, endTime);
    }
    
    /**
     * Get all DcmObjectSoftwareStackAudit by username
     * audit_id is unique and audit_time is just a timestamp
     * thus we only use audit_time to order; hence while
     * the returned collection is ordered by audit_time, it is not
     * guaranteed to be ordered by audit_id
     * @param conn
     * @param username
     * @return Collection of DcmObjectSoftwareStackAudit
     * @throws SQLException
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final java.lang.String username) throws SQLException {
        final SqlSelectStatementTemplate stmt = new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "dcm_object_software_stack_aud doss",
                    "doss.audit_username = ?",
                    "doss.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            
            protected java.lang.Object getValueObject(ResultSet rset) throws SQLException {
                return DcmObjectSoftwareStackAuditDAO.this.newDcmObjectSoftwareStackAudit(rset);
            }
        };
        return stmt.select(forUpdate);
    }
    
    /**
     * Get all DcmObjectSoftwareStackAudit by username
     * audit_id is unique and audit_time is just a timestamp
     * thus we only use audit_time to order; hence while
     * the returned collection is ordered by audit_time, it is not
     * guaranteed to be ordered by audit_id
     * @param conn
     * @param username
     * @return Collection of DcmObjectSoftwareStackAudit
     * @throws SQLException
     */
    public Collection findByUserName(Connection conn, final java.lang.String username) throws SQLException {
        return this.findByUserName(conn, false, username);
    }
    
    /**
     * Get all DcmObjectSoftwareStackAudit by username between startTime and endTime
     * audit_id is unique and audit_time is just a timestamp
     * thus we only use audit_time to order; hence while
     * the returned collection is ordered by audit_time, it is not
     * guaranteed to be ordered by audit_id
     * @param conn
     * @param username
     * @return Collection of DcmObjectSoftwareStackAudit
     * @throws SQLException
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final java.lang.String username, final Date startTime, final Date endTime) throws SQLException {
        final SqlSelectStatementTemplate stmt = new SqlSelectStatementTemplate(conn) {
            
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "dcm_object_software_stack_aud doss",
                    "doss.audit_username = ? AND doss.audit_time >= ? AND doss.audit_time <= ?",
                    "doss.audit_time DESC");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            
            protected java.lang.Object getValueObject(ResultSet rset) throws SQLException {
                return DcmObjectSoftwareStackAuditDAO.this.newDcmObjectSoftwareStackAudit(rset);
            }
        };
        return stmt.select(forUpdate);
    }
    
    /**
     * Get all DcmObjectSoftwareStackAudit by username between startTime and endTime
     * audit_id is unique and audit_time is just a timestamp
     * thus we only use audit_time to order; hence while
     * the returned collection is ordered by audit_time, it is not
     * guaranteed to be ordered by audit_id
     * @param conn
     * @param username
     * @return Collection of DcmObjectSoftwareStackAudit
     * @throws SQLException
     */
    public Collection findByUserNameAndTime(Connection conn, final java.lang.String username, final Date startTime, final Date endTime) throws SQLException {
        return this.findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
    
}
