/*
 * Stores, deletes and reads audit rows for file repositories in the file_repository_aud table.
 * Every query selects the shared FIELDS list and turns each row into a FileRepositoryAudit through
 * newFileRepositoryAudit, which reads by column position. Inserts bind values through
 * bindFileRepository in the INSERT column order. Each operation builds an anonymous
 * SqlUpdateStatementTemplate or SqlSelectStatementTemplate on the caller's connection, supplying
 * the SQL text, the parameter binding and the row mapping, then runs update, select or selectOne.
 * The class keeps no state of its own, so the caller's connection carries any transaction and its
 * lifetime.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.FileRepositoryAudit;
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

public class FileRepositoryAuditDAO
{
    /**
     * The order of these nine columns is a contract with newFileRepositoryAudit, which reads them
     * by position 1 to 9. Inserting, removing or reordering a column here shifts every later
     * getter onto the wrong value. The fileRepository prefix must match the alias given to
     * file_repository_aud in each SqlStatement below.
     */
    protected static final String FIELDS =
        " fileRepository.audit_id "
        + ",fileRepository.audit_time "
        + ",fileRepository.audit_username "
        + ",fileRepository.audit_business_context "
        + ",fileRepository.audit_operation_type_id "
        + ",fileRepository.file_repository_id "
        + ",fileRepository.ipaddress "
        + ",fileRepository.path "
        + ",fileRepository.boot_server_id";

    /**
     * Reads the current row by position, so it relies on the result set having been selected with
     * FIELDS. Positions 1 to 5 fill the audit metadata and 6 to 9 the repository values. Column 9
     * is read through SqlStatementHelper.getInteger, unlike the plain getInt used for the other
     * integer columns.
     */
    protected FileRepositoryAudit newFileRepositoryAudit(ResultSet rset) throws SQLException
    {
        FileRepositoryAudit newObject = new FileRepositoryAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));        
        
        // The file_repository_id column becomes the object's id, and the path column below fills
        // rootPath. The finders by DCM object id filter on this same column.
        newObject.setId(rset.getInt(6));        
        newObject.setIpAddress(rset.getString(7));
        newObject.setRootPath(rset.getString(8));
        newObject.setBootServerId(SqlStatementHelper.getInteger(rset, 9));
        
        return newObject;
    }

    /**
     * The parameter indexes follow the column list of the INSERT statement in insert, so the two
     * must change together. The audit id is passed separately rather than read from value, because
     * insert may have drawn a fresh id from the sequence while value still holds the caller's
     * negative one.
     */
    protected void bindFileRepository(PreparedStatement stmt, int auditId, FileRepositoryAudit value)
        throws SQLException
    {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getIpAddress());
        stmt.setString(8, value.getRootPath());
        SqlStatementHelper.setInteger(stmt, 9, value.getBootServerId());
    }
    
    /**
     * Returns the audit id actually written. It does not write that id back into value, so a
     * caller that let the sequence choose must take the id from the return value.
     */
    public int insert(Connection conn, final FileRepositoryAudit value) throws SQLException
    {
        // Any id of zero or more is kept as given; only a negative id draws from sq_audit_id. For
        // example, -1 takes the next sequence value, while 0 is inserted as 0 and could collide
        // with an existing row.
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        
        // The id and value are final so the anonymous template can capture them in getSql and
        // bindParams.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                // The nine placeholders line up one to one with the listed columns, and therefore
                // with indexes 1 to 9 in bindFileRepository.
                return " INSERT INTO file_repository_aud ( "
                    + "   audit_id, "
                    + "   audit_time, "
                    + "   audit_username, "
                    + "   audit_business_context, "
                    + "   audit_operation_type_id, "
                    + "   file_repository_id, "
                    + "   ipaddress, "
                    + "   path, "
                    + "   boot_server_id"
                    + " ) VALUES ("
                    + " ?, ?, ?, ?, ?, ?, ?, ?, ?"
                    + ")";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                bindFileRepository(stmt, auditId, value);
            }
        }.update();

        return auditId;
    }
    
    /**
     * Removes the single row with this audit id. The result of update() is discarded, so an id
     * that matches no row raises no error here.
     */
    public void delete(Connection conn, final int auditId) throws SQLException
    {
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return " DELETE FROM file_repository_aud"
                    + " WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, auditId);
            }
        }.update();
    }
    
    /**
     * Purges every audit row stamped at or before endTime, so the bound is inclusive. With endTime
     * at noon, a row stamped exactly at noon is deleted along with all earlier rows.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException
    {
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return " DELETE FROM file_repository_aud"
                    + " WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * A null where clause selects the whole table, newest audit time first. The forUpdate flag is
     * simply forwarded to the template's select.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS,
                    "file_repository_aud fileRepository",
                    null,
                    "fileRepository.audit_time DESC");
            }
            
            protected Object getValueObject(final ResultSet rset) throws SQLException
            {
                return newFileRepositoryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * The public finders all pass forUpdate as false; the private variants keep the flag for
     * callers inside this class.
     */
    public Collection findAll(Connection conn) throws SQLException
    {
        return findAll(conn, false);
    }

    /**
     * Uses selectOne and casts its Object result to FileRepositoryAudit, since getValueObject here
     * only ever builds that type.
     */
    private FileRepositoryAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) 
        throws SQLException
    {
        return (FileRepositoryAudit)new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS,
                    "file_repository_aud fileRepository",
                    "fileRepository.audit_id = ?",
                    "fileRepository.audit_time DESC");
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, auditId);
            }
            
            protected Object getValueObject(final ResultSet rset) 
                throws SQLException
            {
                return newFileRepositoryAudit(rset);
            }
        }.selectOne(forUpdate);
    }
    
    public FileRepositoryAudit findByAuditId(Connection conn, int auditId) throws SQLException
    {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. With a start of 9:00 and an end of 17:00, rows stamped exactly
     * 9:00 or 17:00 are returned. Results come back newest first.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS,
                    "file_repository_aud fileRepository",
                    "fileRepository.audit_time >= ? AND fileRepository.audit_time <= ?",
                    "fileRepository.audit_time DESC");
            }

            // Index 1 must stay the start and index 2 the end, matching the order of the
            // placeholders in the where clause.
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException
            {
                return newFileRepositoryAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException
    {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Only the lower bound applies. Every row stamped at or after startTime is returned, including
     * one stamped exactly at startTime.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) 
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS,
                    "file_repository_aud fileRepository",
                    "fileRepository.audit_time >= ?",
                    "fileRepository.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException
            {
                return newFileRepositoryAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException
    {
        return findByStartTime(conn, false, startTime); 
    }

    /**
     * Only the upper bound applies. This read matches the same rows that obsolete would delete for
     * the same endTime.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) 
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS,
                    "file_repository_aud fileRepository",
                    "fileRepository.audit_time <= ?",
                    "fileRepository.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException
            {
                return newFileRepositoryAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException
    {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * The username match is exact equality. Under standard SQL, binding a null username makes the
     * comparison unknown, so no row is returned.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS,
                    "file_repository_aud fileRepository",
                    "fileRepository.audit_username = ?",
                    "fileRepository.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setString(1, username);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException
            {
                return newFileRepositoryAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException
    {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the exact username match with the inclusive time window. A row must satisfy all
     * three conditions.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, 
        final String username, final Date startTime, final Date endTime) 
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS,
                    "file_repository_aud fileRepository",
                    "fileRepository.audit_username = ? AND fileRepository.audit_time >= ? AND fileRepository.audit_time <= ?",
                    "fileRepository.audit_time DESC");
            }

            // The binding order is username, then start, then end, mirroring the order of the
            // placeholders in the where clause.
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException
            {
                return newFileRepositoryAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) 
        throws SQLException
    {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);               
    }

    /**
     * The DCM object id is compared against file_repository_id, the value that
     * newFileRepositoryAudit stores through setId. The result is the audit history of one
     * repository, newest first.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) 
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS,
                    "file_repository_aud fileRepository",
                    "fileRepository.file_repository_id = ?",
                    "fileRepository.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, dcmObjectId);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException
            {
                return newFileRepositoryAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) 
        throws SQLException
    {
        return findByDcmObjectID(conn, false, dcmObjectId);      
    }

    /**
     * Narrows one repository's history to the inclusive window from startTime to endTime.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, 
        final int dcmObjectId, final Date startTime, final Date endTime) 
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS,
                    "file_repository_aud fileRepository",
                    "fileRepository.file_repository_id = ? AND fileRepository.audit_time >= ? AND fileRepository.audit_time <= ?",
                    "fileRepository.audit_time DESC");
            }

            // The integer id takes index 1, ahead of both dates, because file_repository_id comes
            // first in the where clause.
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException
            {
                return newFileRepositoryAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) 
        throws SQLException
    {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);         
    }

    /**
     * Applies all four filters together: the repository id, the exact username, and the inclusive
     * lower and upper time bounds.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, 
        final int dcmObjectId, final String username,
        final Date startTime, final Date endTime) 
        throws SQLException
    {
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    FIELDS,
                    "file_repository_aud fileRepository",
                    "fileRepository.file_repository_id = ? AND fileRepository.audit_username = ? " +
                    "AND fileRepository.audit_time >= ? AND fileRepository.audit_time <= ?",
                    "fileRepository.audit_time DESC");
            }

            // The four indexes follow the where clause order: id, then username, then start, then
            // end. A new condition must be bound at its matching position, or the values shift
            // onto the wrong columns.
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException
            {
                return newFileRepositoryAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Thin public entry point. It fixes forUpdate as false and passes every filter through
     * unchanged.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username,
        Date startTime, Date endTime) 
        throws SQLException
    {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }

}
