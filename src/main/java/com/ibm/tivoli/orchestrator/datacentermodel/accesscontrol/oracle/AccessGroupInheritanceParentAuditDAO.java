/*
 * Reads and writes rows of the parent_inheritance_aud audit table and turns each row into an
 * AccessGroupInheritanceParentAudit object. Every query uses the FIELDS select list and the
 * newAccessGroupInheritanceParentAudit mapper. The column order in FIELDS must therefore stay in
 * step with the position-based reads in that mapper. Each public finder calls a private variant
 * with forUpdate set to false. Each private variant builds an anonymous SqlSelectStatementTemplate
 * that supplies the SQL pieces, the parameter binding and the row mapping. Writes go through
 * SqlUpdateStatementTemplate the same way: insert can draw a new audit id from the sq_audit_id
 * sequence, delete removes a row by id, and obsolete removes rows by age.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessGroupInheritanceParentAudit;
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
 * DAO class for AccessGroupInheritanceParentAudit
 */

public class AccessGroupInheritanceParentAuditDAO {

    /**
     * Select list for every finder. The parentDcmType prefix must match the alias each query gives
     * the table. The order of the seven columns is what newAccessGroupInheritanceParentAudit reads
     * by positions 1 to 7.
     */
    protected static final String FIELDS =
          " parentDcmType.audit_id "
        + ",parentDcmType.audit_time "
        + ",parentDcmType.audit_username "
        + ",parentDcmType.audit_business_context "
        + ",parentDcmType.audit_operation_type_id "
        + ",parentDcmType.parent_inheritance_id "
        + ",parentDcmType.dcm_type_id";

    /** 
     * Utility method to change a row to a new object.
     */
    protected AccessGroupInheritanceParentAudit newAccessGroupInheritanceParentAudit(ResultSet rset) throws SQLException 
    {
        // Reads columns by position rather than by name, so it only works on result sets whose
        // select list is FIELDS or has the same order. audit_time is read as a timestamp, which
        // keeps the time of day.
        AccessGroupInheritanceParentAudit newObject = new AccessGroupInheritanceParentAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setParentInheritanceId(rset.getInt(6));
        newObject.setDcmTypeId(rset.getInt(7));
        return newObject;
    }

    /**
     * Fills the seven placeholders of the INSERT in insert, in its column order. The id comes from
     * the auditId argument rather than from value, so an id drawn from the sequence is the one
     * that gets stored.
     */
    protected void bindAccessGroupInheritanceParent(PreparedStatement stmt, 
        final int auditId, final AccessGroupInheritanceParentAudit value) throws SQLException
    {
        stmt.setInt(1, auditId);
        // Dates go through SqlStatementHelper.setDate, the same helper that binds every date
        // parameter in this class.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getParentInheritanceId());
        stmt.setInt(7, value.getDcmTypeId());
    }

    /**
     * Stores one audit row and returns the id actually used. value is not given a generated id, so
     * callers who need that id must take it from the return value.
     */
    public int insert(Connection conn, final AccessGroupInheritanceParentAudit value) throws SQLException
    {
        // A negative id asks for a new one from the sq_audit_id sequence, while zero and positive
        // ids are kept as given. For example, -1 becomes the next sequence value and 42 stays 42.
        final int auditId = 
            (value.getAuditId() >= 0) ?
                value.getAuditId() :
                DatabaseHelper.getNextId(conn, "sq_audit_id");

        // The anonymous template supplies the SQL and the binding, and update() runs them on conn.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { 
                return " INSERT INTO parent_inheritance_aud ("
                    + "    audit_id,"
                    + "    audit_time,"
                    + "    audit_username,"
                    + "    audit_business_context,"
                    + "    audit_operation_type_id,"
                    + "    parent_inheritance_id,"
                    + "    dcm_type_id"
                    + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException 
            {
                bindAccessGroupInheritanceParent(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }

    /**
     * Removes the audit row with the given audit_id. An id with no row makes the DELETE match
     * nothing.
     */
    public void delete(Connection conn, final int auditId) throws SQLException 
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { 
		return " DELETE FROM parent_inheritance_aud WHERE audit_id = ?"; 
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges old history: every row whose audit_time is at or before endTime is deleted. The bound
     * is inclusive, so a row stamped exactly at endTime is removed too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException 
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { 
		return " DELETE FROM parent_inheritance_aud WHERE audit_time <= ?"; 
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Returns all audit rows, newest first by audit_time, with no where clause given. forUpdate is
     * passed straight to select, and the public overload always gives false.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException 
    {
        return new SqlSelectStatementTemplate(conn) 
        {
          protected SqlStatement getSql()
          {
            return new SqlStatement(
                FIELDS
                ,"parent_inheritance_aud parentDcmType"
                ,null
                ,"parentDcmType.audit_time DESC"
            );
          }

          protected Object getValueObject(ResultSet rset) throws SQLException {
            return newAccessGroupInheritanceParentAudit(rset);
          }
        }
        .select(forUpdate);
  }

  public Collection findAll(Connection conn) throws SQLException 
  {
    return findAll(conn, false);
  }

    /**
     * Looks up a single row through selectOne, with audit_id as the only filter and its value
     * bound to the one placeholder.
     */
    private AccessGroupInheritanceParentAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) 
        throws SQLException {

        return (AccessGroupInheritanceParentAudit)
        new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() 
            {
                return new SqlStatement(
                    FIELDS
                    ,"parent_inheritance_aud parentDcmType"
                    ,"parentDcmType.audit_id = ?"
                    ,"parentDcmType.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException 
            {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException 
            {
                return newAccessGroupInheritanceParentAudit(rset);
            }
        }
        .selectOne(forUpdate);
    }

    public AccessGroupInheritanceParentAudit findByAuditId(Connection conn, int auditId) 
        throws SQLException 
    {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive: startTime binds to the >= placeholder and endTime to the <= one.
     * With a start of 10:00 and an end of 11:00, rows stamped exactly 10:00 and 11:00 are both
     * returned, newest first.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) 
        throws SQLException 
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS
                    ,"parent_inheritance_aud parentDcmType"
                    ,"parentDcmType.audit_time >= ? AND parentDcmType.audit_time <= ?"
                    ,"parentDcmType.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException 
            {
                return newAccessGroupInheritanceParentAudit(rset);
            }
        }
        .select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) 
        throws SQLException 
    {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open on the right: returns every row at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) 
        throws SQLException 
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS
                    ,"parent_inheritance_aud parentDcmType"
                    ,"parentDcmType.audit_time >= ?"
                    ,"parentDcmType.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException 
            {
                return newAccessGroupInheritanceParentAudit(rset);
            }
        }
        .select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) 
        throws SQLException 
    {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open on the left: returns every row at or before endTime, newest first. These are the same
     * rows obsolete would delete for that endTime.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) 
        throws SQLException 
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS
                    ,"parent_inheritance_aud parentDcmType"
                    ,"parentDcmType.audit_time <= ?"
                    ,"parentDcmType.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException 
            {
                return newAccessGroupInheritanceParentAudit(rset);
            }
        }
        .select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) 
        throws SQLException 
    {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Exact match on audit_username, bound as a string, with results newest first.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) 
        throws SQLException 
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS
                    ,"parent_inheritance_aud parentDcmType"
                    ,"parentDcmType.audit_username = ?"
                    ,"parentDcmType.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException 
            {
                return newAccessGroupInheritanceParentAudit(rset);
            }
        }
        .select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) 
        throws SQLException 
    {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the user name filter with the inclusive time window. The placeholders appear in the
     * where clause in the order username, start, end, which is the order bindParams fills them.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) 
        throws SQLException 
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS
                    ,"parent_inheritance_aud parentDcmType"
                    ,"parentDcmType.audit_username = ?"
                    + " AND parentDcmType.audit_time >= ? AND parentDcmType.audit_time <= ?"
                    ,"parentDcmType.audit_time DESC"
                );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            	SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException 
            {
                return newAccessGroupInheritanceParentAudit(rset);
            }
        }
        .select(forUpdate);
    }

    /**
     * Public entry with forUpdate false, like every public finder here.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) 
        throws SQLException 
    {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
