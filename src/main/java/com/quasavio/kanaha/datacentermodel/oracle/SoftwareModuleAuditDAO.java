/*
 * Records and reads audit rows for software modules in the software_module_aud table. Writes go
 * through SqlUpdateStatementTemplate subclasses (insert, delete by audit id, bulk delete by time)
 * and reads go through SqlSelectStatementTemplate subclasses that share the FIELDS column list and
 * sort newest first. Every finder turns each result row into a SoftwareModuleAudit through
 * newSoftwareModuleAudit. Each public finder calls a private twin with forUpdate set to false. The
 * column order in FIELDS, the positional reads in newSoftwareModuleAudit and the placeholder order
 * in the insert must stay in step.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareModuleAudit;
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
 * Data Access Object (DAO) for SoftwareModuleAudit.
 */
public class SoftwareModuleAuditDAO {

    /**
     * Column order matters: newSoftwareModuleAudit reads these columns by position 1 to 13, so
     * inserting, removing or reordering an entry here shifts every later setter. The sm prefix
     * must match the alias given as the table argument in each finder.
     */
    protected static final String FIELDS = " sm.audit_id "
        + ",sm.audit_time "
        + ",sm.audit_username "
        + ",sm.audit_business_context "
        + ",sm.audit_operation_type_id "
        + ",sm.module_id "
        + ",sm.version "
        + ",sm.build_number "
        + ",sm.title "
        + ",sm.description "
        + ",sm.vendor "
        + ",sm.module_type_id "
        + ",sm.is_draft";
        
    /**
     * Maps the current row of rset by column index, not by name, so it only works with a select
     * built from FIELDS. The int and string columns use plain JDBC getters, while module_type_id
     * and is_draft go through SqlStatementHelper and are stored via setModuleTypeId and setDraft.
     */
    protected SoftwareModuleAudit newSoftwareModuleAudit(ResultSet rset) throws SQLException {
        SoftwareModuleAudit newObject = new SoftwareModuleAudit();
        newObject.setAuditId( rset.getInt( 1 ) );
        newObject.setAuditTime( rset.getTimestamp( 2 ) );
        newObject.setAuditUsername( rset.getString( 3 ) );
        newObject.setAuditBusinessContext( rset.getString( 4 ) );
        newObject.setAuditOperationTypeId( rset.getInt( 5 ) );
        // Column 6 is module_id, the id of the audited module, and it goes into setId; the audit
        // row's own key is column 1 and goes into setAuditId.
        newObject.setId( rset.getInt( 6 ) );
        newObject.setVersion( rset.getString( 7 ) );
        newObject.setBuildNumber( rset.getString( 8 ) );
        newObject.setTitle( rset.getString( 9 ) );
        newObject.setDescription( rset.getString( 10 ) );
        newObject.setVendor( rset.getString( 11 ) );
        newObject.setModuleTypeId( SqlStatementHelper.getInteger( rset, 12 ) );
        newObject.setDraft( SqlStatementHelper.getBoolean( rset, 13 ) );
        return newObject;
    }

    /**
     * Fills the 13 placeholders of the INSERT in the same order as its column list. The audit id
     * is passed separately rather than read from value, so the id chosen in insert is bound even
     * when value holds a negative one.
     */
    protected void bindSoftwareModule(PreparedStatement stmt, int auditId, SoftwareModuleAudit value) throws SQLException {
        stmt.setInt( 1, auditId );
        // Audit time is bound through the same SqlStatementHelper.setDate used by the time-range
        // finders, so stored and compared values go through one conversion.
        SqlStatementHelper.setDate( stmt, 2, value.getAuditTime() );
        stmt.setString( 3, value.getAuditUsername() );
        stmt.setString( 4, value.getAuditBusinessContext() );
        stmt.setInt( 5, value.getAuditOperationTypeId() );
        stmt.setInt( 6, value.getId() );
        stmt.setString( 7, value.getVersion() );
        stmt.setString( 8, value.getBuildNumber() );
        stmt.setString( 9, value.getTitle() );
        stmt.setString( 10, value.getDescription() );
        stmt.setString( 11, value.getVendor() );
        SqlStatementHelper.setInteger( stmt, 12, value.getModuleTypeId() );
        SqlStatementHelper.setBoolean( stmt, 13, value.isDraft() );
    }

    /**
     * Inserts a new row into the SOFTWARE_MODULE_AUD table.
     */
    public int insert(Connection conn, final SoftwareModuleAudit value) throws SQLException {
        // A caller-supplied audit id of zero or more is kept as is; only a negative id draws a new
        // value from the sq_audit_id sequence. Example: auditId -1 takes the next sequence number,
        // while auditId 0 is written as 0.
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper
                .getNextId(conn, "sq_audit_id");
        // The anonymous subclass supplies only the SQL text and the parameter binding; update()
        // runs the statement on conn.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // Thirteen columns and thirteen placeholders; adding a column means changing this
                // list, the placeholders, FIELDS, bindSoftwareModule and newSoftwareModuleAudit
                // together.
                return (" INSERT INTO software_module_aud ("
                    + "    audit_id,"
                    + "    audit_time,"
                    + "    audit_username,"
                    + "    audit_business_context,"
                    + "    audit_operation_type_id,"
                    + "    module_id,"
                    + "    version,"
                    + "    build_number,"
                    + "    title,"
                    + "    description,"
                    + "    vendor,"
                    + "    module_type_id,"
                    + "    is_draft"
                    + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindSoftwareModule(stmt, auditId, value);
            }
        }
        .update();
        // Returns the id actually written. value.getAuditId() is not updated here, so after a
        // sequence-drawn insert the caller must use this return value to find the row.
        return auditId;
    }

    /**
     * Deletes a single row in the SOFTWARE_MODULE_AUD table.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        // Removes the row whose audit_id matches; an id with no row makes the DELETE affect
        // nothing.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM software_module_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }
        .update();
    }

    /**
     * Delete obsolete rows from the SOFTWARE_MODULE_AUD table.
     */
    public void obsolete(Connection conn, final java.util.Date endTime)
            throws SQLException {
        // delete the old rows
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // The comparison is inclusive, so a row stamped exactly at endTime is removed too.
                // Example: endTime 12:00 deletes rows at 11:59 and at 12:00 but keeps 12:01.
                return " DELETE FROM software_module_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }
        .update();
    }

    /**
     * Unfiltered read of the whole table, newest audit_time first; forUpdate is handed to select
     * unchanged.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The filter argument is null and no bindParams override is given, because this
                // query has no placeholders.
                return new SqlStatement(FIELDS,
                        "software_module_aud sm",
                        null,
                        "sm.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareModuleAudit(rset);
            }

        }
        .select(forUpdate);
    }

    /**
     * Finds all rows in SOFTWARE_MODULE_AUD table.
     */
    public Collection findAll(Connection conn) throws SQLException {
        // Public entry point fixes forUpdate to false, so callers only get a plain read.
        return findAll(conn, false);
    }
    
    private SoftwareModuleAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
            throws SQLException {
        // Uses selectOne and casts the single value object to SoftwareModuleAudit, matching the
        // audit_id lookup below.
        return (SoftwareModuleAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                        "software_module_aud sm",
                        "sm.audit_id = ?",
                        "sm.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareModuleAudit(rset);
            }

        }
        .selectOne(forUpdate);
    }

    /**
     * Finds the row(s) in the SOFTWARE_MODULE_AUD table by its primary key.
     */
    public SoftwareModuleAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        // Delegates with forUpdate false.
        return findByAuditId(conn, false, auditId);
    }
    
    private Collection findByTime(Connection conn, boolean forUpdate, final java.util.Date startTime, final java.util.Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Both ends are inclusive. Example: start 10:00 and end 11:00 return rows stamped
                // 10:00, 10:30 and 11:00, ordered 11:00 first.
                return new SqlStatement(FIELDS,
                        "software_module_aud sm",
                        "sm.audit_time >= ? AND sm.audit_time <= ?",
                        "sm.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Binding order must follow the placeholders: index 1 is the lower bound, index 2
                // the upper bound; swapping them would match only when start equals end.
                SqlStatementHelper.setDate( stmt, 1, startTime );
                SqlStatementHelper.setDate( stmt, 2, endTime );
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareModuleAudit(rset);
            }
        }
        .select(forUpdate);
    }

    /**
     * Finds the row(s) in the SOFTWARE_MODULE_AUD table by its audit time.
     */
    public Collection findByTime(Connection conn, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
        // Delegates with forUpdate false.
        return findByTime(conn, false, startTime, endTime);
    }

	private Collection findByStartTime(Connection conn, boolean forUpdate, final java.util.Date startTime)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Open-ended range with only a lower bound; everything at or after startTime is
				// returned, newest first.
				return new SqlStatement(FIELDS,
						"software_module_aud sm",
						"sm.audit_time >= ?",
						"sm.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate( stmt, 1, startTime );
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleAudit(rset);
			}
		}
		.select(forUpdate);
	}
	
	/**
	 * Finds the row(s) with audit time >= the given startTime.
	 */
	public Collection findByStartTime(Connection conn, final java.util.Date startTime) throws SQLException {
		// Delegates with forUpdate false.
		return findByStartTime(conn, false, startTime);
	}
	
	private Collection findByEndTime(Connection conn, boolean forUpdate, final java.util.Date endTime)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Mirror of findByStartTime: only an upper bound, inclusive, matching the rows
				// that obsolete would delete for the same date.
				return new SqlStatement(FIELDS,
						"software_module_aud sm",
						"sm.audit_time <= ?",
						"sm.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleAudit(rset);
			}
		}
		.select(forUpdate);
	}

	/**
	 * Finds the row(s) with audit time <= the given endTime.
	 */
	public Collection findByEndTime(Connection conn, final java.util.Date endTime) throws SQLException {
		// Delegates with forUpdate false.
		return findByEndTime(conn, false, endTime);
	}

    private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Filters by exact equality on audit_username.
                return new SqlStatement(FIELDS,
                        "software_module_aud sm",
                        "sm.audit_username = ?",
                        "sm.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The username string is bound as given.
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareModuleAudit(rset);
            }
        }
        .select(forUpdate);
    }

    /**
     * Finds the row(s) in the SOFTWARE_MODULE_AUD table by its user name.
     */
    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        // Delegates with forUpdate false.
        return findByUserName(conn, false, username);
    }
    
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final java.util.Date startTime, final java.util.Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Combines the username equality with the inclusive time window; all three
                // conditions must hold.
                return new SqlStatement(FIELDS,
                        "software_module_aud sm",
                        "sm.audit_username = ? AND sm.audit_time >= ? AND sm.audit_time <= ?",
                        "sm.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Placeholder order is username, start, end, matching the filter text above.
                stmt.setString( 1, username );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareModuleAudit(rset);
            }
        }
        .select(forUpdate);
    }

    /**
     * Finds the row(s) in the SOFTWARE_MODULE_AUD table by user name and audit time.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, final java.util.Date startTime, final java.util.Date endTime) throws SQLException {
        // Delegates with forUpdate false.
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
    
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Filters on module_id, the same column newSoftwareModuleAudit stores via setId,
				// so the id passed here is the module's id, not an audit id.
				return new SqlStatement(FIELDS,
						"software_module_aud sm",
						"sm.module_id = ?",
						"sm.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleAudit(rset);
			}
		}
		.select(forUpdate);
	}

	/**
	 * Find audit records by DCM Object ID
	 */
	public Collection findByDcmObjectID(Connection conn, final int dcmObjectId) throws SQLException {
		// Delegates with forUpdate false.
		return findByDcmObjectID(conn, false, dcmObjectId);
	}

   	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final java.util.Date startTime, final java.util.Date endTime)
    	throws SQLException {
    	return new SqlSelectStatementTemplate(conn) {
       		protected SqlStatement getSql() {
	 			// Same module filter as findByDcmObjectID, narrowed to the inclusive window from
	 			// startTime to endTime.
	 			return new SqlStatement(FIELDS,
     				"software_module_aud sm",
     				"sm.module_id = ? AND sm.audit_time >= ? AND sm.audit_time <= ?",
     				"sm.audit_time DESC");
	 		}

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Index 1 is the module id, 2 and 3 the window bounds, in the order they appear in
                // the filter.
                stmt.setInt( 1, dcmObjectId );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareModuleAudit(rset);
            }
    	}
    	.select(forUpdate);
   	}

    /**
     * Finds the row(s) in the SOFTWARE_MODULE_AUD table by DCM object ID and audit time.
     */
    public Collection findByDcmObjectIDAndTime(Connection conn, final int dcmObjectId, final java.util.Date startTime, final java.util.Date endTime)
    	throws SQLException {
       	// Delegates with forUpdate false.
       	return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
   	}
    
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final java.util.Date startTime, final java.util.Date endTime)
		throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Narrowest query: module, user and inclusive time window together, four
				// placeholders in total.
				return new SqlStatement(FIELDS,
						"software_module_aud sm",
						"sm.module_id = ? AND sm.audit_username = ? AND sm.audit_time >= ? AND sm.audit_time <= ?",
						"sm.audit_time DESC");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Binding order is module id, username, start, end; it must track the order of the
				// four placeholders in the filter.
				stmt.setInt( 1, dcmObjectId );
				stmt.setString( 2, username );
				SqlStatementHelper.setDate( stmt, 3, startTime );
				SqlStatementHelper.setDate( stmt, 4, endTime );
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareModuleAudit(rset);
			}
		}
		.select(forUpdate);
	}

	/**
	 * Finds the row(s) in the SOFTWARE_MODULE_AUD table by DCM object ID, user name and audit time.
	 */
   	public Collection findByDcmObjectIDUserAndTime(Connection conn, final int dcmObjectId, final String username, final java.util.Date startTime, final java.util.Date endTime)
   		throws SQLException {
	   	// Delegates with forUpdate false, like every other public finder.
	   	return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
   	}
}
