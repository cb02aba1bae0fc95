package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceRequirementAudit;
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
 * 
 * Data access object represents the SoftwareResourceRequirementAudit entity
 * 
 */
public class SoftwareResourceRequirementAuditDAO {

    /**
     * Column order here fixes the positions read by newSoftwareResourceRequirementAudit (1 =
     * audit_id through 7 = requirement_id); adding or reordering a column means changing those
     * getter indexes too.
     */
    protected static final String FIELDS = 
    " srr.audit_id" + //1
    " ,srr.audit_time" +
    " ,srr.audit_username" +
    " ,srr.audit_business_context" +
    " ,srr.audit_operation_type_id" +//5
    " ,srr.software_resource_id" +
    " ,srr.requirement_id";

    /**
     * Create a Value Object for SqlSelectStatementTemplate execution by
     * populating with the data contained in current row of result set
     * @param rset ResultSet to process
     * @return SoftwareResourceRequirementAudit created Value Object
     * @throws SQLException in case of a database access error
     */
    protected SoftwareResourceRequirementAudit newSoftwareResourceRequirementAudit(ResultSet rset) throws SQLException {
        // Reads columns by position, not by name, so the result set must follow the FIELDS order
        // exactly.
        SoftwareResourceRequirementAudit newObject = new SoftwareResourceRequirementAudit();
        // getInt returns 0 for a SQL NULL, so a missing id reads back as 0 rather than failing.
        newObject.setAuditId(rset.getInt(1));
        // A NULL audit_time comes back as null here.
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        // As with the ids, a NULL operation type reads as 0.
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setSoftwareResourceId(rset.getInt(6));
        newObject.setRequirementId(rset.getInt(7));
        return newObject;
    }

    /**
     * Method binds actual field values with the given PreparedStatement before
     * an execution of SQL statement represented with this PreparedStatement object.
     * This method provides data binding for the SoftwareResourceRequirementAudit.
     * @param stmt PreparedStatement to bind data with
     * @param auditId audit id to bind
     * @param value Object to bind data from
     * @throws SQLException in case of a database access error
     */
    protected void bindSoftwareResourceRequirement(PreparedStatement stmt, int auditId, SoftwareResourceRequirementAudit value) throws SQLException {
        // The audit id is passed separately rather than read from value, because insert may have
        // replaced a negative id with a fresh sequence value.
        stmt.setInt(1, auditId);
        // The seven positions must match the column list in the INSERT statement of insert, not
        // the FIELDS constant.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getSoftwareResourceId());
        stmt.setInt(7, value.getRequirementId());
    }

    /**
     * This method creates table record represented by the given object inside a database.
     * @param conn Connection that should be used for database access
     * @param value SoftwareResourceRequirementAudit that should be inserted into a database
     * @return audit id of the inserted record
     * @throws SQLException in case of a database access error
     */
    public int insert(Connection conn, final SoftwareResourceRequirementAudit value) throws SQLException {
        // Any id of zero or more is kept as given; only a negative id draws the next value from
        // sq_audit_id. A caller that leaves the id at 0 therefore inserts audit_id 0 instead of a
        // sequence value.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // The anonymous template supplies the SQL and the bindings; update() executes them on the
        // caller's connection, so commit and rollback stay with the caller.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO sftw_res_req_assoc_aud ("+
                     "    audit_id,"+
                     "    audit_time,"+
                     "    audit_username,"+
                     "    audit_business_context,"+
                     "    audit_operation_type_id,"+
                     "    software_resource_id,"+
                     "    requirement_id"+
                     " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
            }
            // value and auditId are final so this inner class can capture them.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindSoftwareResourceRequirement(stmt, auditId, value);
            }
        }.update();
        // The id actually written is returned, which differs from value.getAuditId() whenever a
        // sequence value was drawn.
        return auditId;
    } // insert()

    /**
     * This method removes the table record with the given audit id from a database.
     * @param conn Connection that should be used for database access
     * @param auditId audit id of the record that should be deleted from a database
     * @throws SQLException in case of a database access error
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        // Deletes by audit id only; no row matching is not reported as an error here.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM sftw_res_req_assoc_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    } // delete()

    /**
     * Purges every audit row whose audit_time is at or before endTime, inclusive of endTime
     * itself.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // Has no lower bound, so all older history goes in one statement.
                return " DELETE FROM sftw_res_req_assoc_aud WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Method builds SQL statement combining all the table fields and conditions provided
     * @param conn Connection that should be used for database access
     * @param forUpdate true to lock the records
     * @return Collection of SoftwareResourceRequirementAudit objects or an empty Collection
     * @throws SQLException in case of a database access error
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        // Rows come back newest first because of the audit_time DESC ordering.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // A null where clause selects every row in the table.
                return new SqlStatement(SoftwareResourceRequirementAuditDAO.FIELDS, "sftw_res_req_assoc_aud srr", null, "srr.audit_time DESC");
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceRequirementAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Method searches for all records in database table, related to this table object
     * @param conn Connection that should be used for database access
     * @return Collections of SoftwareResourceRequirementAudit objects or an empty Collection
     * @throws SQLException in case of a database access error
     */
    public Collection findAll(Connection conn) throws SQLException { return findAll(conn, false); }

    /**
     * Method builds SQL statement combining all the table fields and conditions provided
     * @param conn Connection that should be used for database access
     * @param forUpdate true to lock the records
     * @param auditId condition parameter 
     * @return SoftwareResourceRequirementAudit object or null
     * @throws SQLException in case of a database access error
     */
    private SoftwareResourceRequirementAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId ) throws SQLException {
        // selectOne returns a single object or null; the cast relies on getValueObject building
        // SoftwareResourceRequirementAudit.
        return (SoftwareResourceRequirementAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Ordering is kept for consistency; with one expected row it has no effect on the
                // result.
                return new SqlStatement(SoftwareResourceRequirementAuditDAO.FIELDS, "sftw_res_req_assoc_aud srr", "srr.audit_id = ?", "srr.audit_time DESC" );
            } // getSql()
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Only one parameter is bound, matching the single placeholder in the where
                // clause.
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceRequirementAudit(rset);
            } // getValueObject()
        }.selectOne(forUpdate);
    }

    /**
     * Method searches for records in database table, using given restriction
     * @param conn Connection that should be used for database access
     * @param auditId property of SoftwareResourceRequirementAudit object
     * @return Object of the SoftwareResourceRequirementAudit objects or null
     * @throws SQLException in case of a database access error
     */
    public SoftwareResourceRequirementAudit findByAuditId(Connection conn, int auditId ) throws SQLException {
        // Reads without locking; the locking variant is private.
        return findByAuditId( conn, false, auditId);
    }

    /**
     * Method builds SQL statement combining all the table fields and conditions provided
     * @param conn Connection that should be used for database access
     * @param forUpdate true to lock the records
     * @param startTime property of SoftwareResourceRequirementAudit object 
     * @param endTime property of SoftwareResourceRequirementAudit object
     * @return Collection of the SoftwareResourceRequirementAudit objects or an empty Collection
     * @throws SQLException in case of a database access error
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        // Both bounds are inclusive, so a row stamped exactly at startTime or endTime is returned.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // If startTime is after endTime the range is empty and an empty collection comes
                // back.
                return new SqlStatement(SoftwareResourceRequirementAuditDAO.FIELDS, "sftw_res_req_assoc_aud srr", "srr.audit_time >= ? AND srr.audit_time <= ?", "srr.audit_time DESC" );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Bind order must follow placeholder order: start first, then end.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceRequirementAudit(rset);
            } // getValueObject()
        }.select(forUpdate);
    }

    /**
     * Method searches for records in database table, using given restriction
     * @param conn Connection that should be used for database access
     * @param startTime property of SoftwareResourceRequirementAudit object 
     * @param endTime property of SoftwareResourceRequirementAudit object
     * @return Collection of the SoftwareResourceRequirementAudit objects or an empty Collection
     * @throws SQLException in case of a database access error
     */
    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
        // Reads without locking; the locking variant is private.
        return findByTime( conn, false, startTime, endTime);
    }

    /**
     * Method builds SQL statement combining all the table fields and conditions provided
     * @param conn Connection that should be used for database access
     * @param forUpdate true to lock the records
     * @param startTime property of SoftwareResourceRequirementAudit object 
     * @return Collection of the SoftwareResourceRequirementAudit objects or an empty Collection
     * @throws SQLException in case of a database access error
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        // Open-ended range: everything at or after startTime.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(SoftwareResourceRequirementAuditDAO.FIELDS, "sftw_res_req_assoc_aud srr", "srr.audit_time >= ?", "srr.audit_time DESC" );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceRequirementAudit(rset);
            } // getValueObject()
        }.select(forUpdate);
    }

    /**
     * Method searches for records in database table, using given restriction
     * @param conn Connection that should be used for database access
     * @param startTime property of SoftwareResourceRequirementAudit object 
     * @return Collection of the SoftwareResourceRequirementAudit objects or an empty Collection
     * @throws SQLException in case of a database access error
     */
    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        // Reads without locking; the locking variant is private.
        return findByStartTime( conn, false, startTime);
    }

    /**
     * Method builds SQL statement combining all the table fields and conditions provided
     * @param conn Connection that should be used for database access
     * @param forUpdate true to lock the records
     * @param endTime property of SoftwareResourceRequirementAudit object 
     * @return Collection of the SoftwareResourceRequirementAudit objects or an empty Collection
     * @throws SQLException in case of a database access error
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        // Same inclusive upper bound as obsolete, so this lists exactly the rows obsolete would
        // delete for the same endTime.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(SoftwareResourceRequirementAuditDAO.FIELDS, "sftw_res_req_assoc_aud srr", "srr.audit_time <= ?", "srr.audit_time DESC" );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceRequirementAudit(rset);
            } // getValueObject()
        }.select(forUpdate);
    }

    /**
     * Method searches for records in database table, using given restriction
     * @param conn Connection that should be used for database access
     * @param endTime property of SoftwareResourceRequirementAudit object 
     * @return Collection of the SoftwareResourceRequirementAudit objects or an empty Collection
     * @throws SQLException in case of a database access error
     */
    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        // Reads without locking; the locking variant is private.
        return findByEndTime( conn, false, endTime);
    }

    /**
     * Method builds SQL statement combining all the table fields and conditions provided
     * @param conn Connection that should be used for database access
     * @param forUpdate true to lock the records
     * @param username property of SoftwareResourceRequirementAudit object 
     * @return Collection of the SoftwareResourceRequirementAudit objects or an empty Collection
     * @throws SQLException in case of a database access error
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        // Exact match on the stored user name; with SQL equality a null username matches no rows.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(SoftwareResourceRequirementAuditDAO.FIELDS, "sftw_res_req_assoc_aud srr", "srr.audit_username = ?", "srr.audit_time DESC" );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Bound as a parameter, not concatenated, so the name is never part of the SQL
                // text.
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceRequirementAudit(rset);
            } // getValueObject()
        }.select(forUpdate);
    }

    /**
     * Method searches for records in database table, using given restriction
     * @param conn Connection that should be used for database access
     * @param username property of SoftwareResourceRequirementAudit object 
     * @return Collection of the SoftwareResourceRequirementAudit objects or an empty Collection
     * @throws SQLException in case of a database access error
     */
    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        // Reads without locking; the locking variant is private.
        return findByUserName( conn, false, username);
    }

    /**
     * Method builds SQL statement combining all the table fields and conditions provided
     * @param conn Connection that should be used for database access
     * @param forUpdate true to lock the records
     * @param username property of SoftwareResourceRequirementAudit object 
     * @param startTime property of SoftwareResourceRequirementAudit object 
     * @param endTime property of SoftwareResourceRequirementAudit object
     * @return Collection of the SoftwareResourceRequirementAudit objects or an empty Collection
     * @throws SQLException in case of a database access error
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        // Combines the user filter with the inclusive time range; all three conditions must hold.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(SoftwareResourceRequirementAuditDAO.FIELDS, "sftw_res_req_assoc_aud srr", "srr.audit_username = ? AND srr.audit_time >= ? AND srr.audit_time <= ?", "srr.audit_time DESC" );
            }
            // Positions follow the where clause: 1 = username, 2 = startTime, 3 = endTime.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceRequirementAudit(rset);
            } // getValueObject()
        }.select(forUpdate);
    }

    /**
     * Method searches for records in database table, using given restriction
     * @param conn Connection that should be used for database access
     * @param username property of SoftwareResourceRequirementAudit object 
     * @param startTime property of SoftwareResourceRequirementAudit object 
     * @param endTime property of SoftwareResourceRequirementAudit object
     * @return Collection of the SoftwareResourceRequirementAudit objects or an empty Collection
     * @throws SQLException in case of a database access error
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
        // Reads without locking; the locking variant is private.
        return findByUserNameAndTime( conn, false, username, startTime, endTime);
    }

} // SoftwareResourceRequirementAuditDAO
