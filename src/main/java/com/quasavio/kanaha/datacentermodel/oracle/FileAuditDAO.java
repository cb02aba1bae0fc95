package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.FileAudit;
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
 * Data access object for managing FileAudit instances in the database.
 */
public class FileAuditDAO {

    /**
     * The list of statement fields to be selected.
     */
    protected final static String FIELDS = " filer.audit_id " +
            ",filer.audit_time " +
            ",filer.audit_username " +
            ",filer.audit_business_context " +
            ",filer.audit_operation_type_id " +
            ",filer.file_resource_id " +
            ",filer.owner_id " +
            ",filer.path " +
            ",filer.qualifier " +
            ",filer.checksum_type " +
            ",filer.checksum " +
            ",filer.last_antivirus_check " +
            ",filer.version " +
            ",filer.description " +
            ",filer.managed_system_id";

    /**
     * Deserializes this FileAudit from database result set.
     * 
     * @param rset the result set corresponding to the select statement returned by {@link #FIELDS}.
     * 
     * @return FileAudit the created object.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    protected FileAudit newFileAudit(ResultSet rset) throws SQLException {
        FileAudit newObject = new FileAudit();
        // Column indexes 1 to 15 follow the order of FIELDS; any change to FIELDS must be mirrored
        // here, since results are read by position and not by name.
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        // file_resource_id is read back into the object's id, the mirror of how bindFile writes
        // it.
        newObject.setId(rset.getInt(6));
        // Owner and managed system ids are read as nullable Integers through the helper, because
        // getInt would turn a SQL NULL into 0 and make it look like a real id.
        newObject.setOwnerId(SqlStatementHelper.getInteger(rset, 7));
        newObject.setPath(rset.getString(8));
        newObject.setQualifier(rset.getString(9));
        newObject.setChecksumType(rset.getString(10));
        newObject.setChecksum(rset.getString(11));
        newObject.setLastAntivirusCheck(rset.getTimestamp(12));
        newObject.setVersion(rset.getString(13));
        newObject.setDescription(rset.getString(14));
        newObject.setManagedSystemId(SqlStatementHelper.getInteger(rset, 15));
        return newObject;
    }

    /**
     * For create - bind FileAudit information to an insert statement.
     * 
     * @param stmt the prepared statement for creating a FileAudit record.
     * @param auditId the primary key for this FileAudit record.
     * @param value the FileAudit object
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    protected void bindFile(PreparedStatement stmt, int auditId, FileAudit value) throws SQLException {
        // Parameter positions 1 to 15 must follow the column list of the INSERT in insert()
        // exactly; adding, removing or reordering a column means changing both places together, or
        // values land in the wrong columns without any error for same-typed fields.
        stmt.setInt(1, auditId);
        // Audit time is bound through the helper with the same Date-to-SQL conversion the finders
        // use on audit_time, so range queries compare like with like.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        // The FileAudit's own id is written to file_resource_id, not to audit_id; the audit key
        // comes only from the auditId argument, so the object's audit id is ignored here.
        stmt.setInt(6, value.getId());
        // Owner and managed system ids go through the helper rather than setInt, so a missing
        // Integer is bound as SQL NULL instead of failing on unboxing.
        SqlStatementHelper.setInteger(stmt, 7, value.getOwnerId());
        stmt.setString(8, value.getPath());
        stmt.setString(9, value.getQualifier());
        stmt.setString(10, value.getChecksumType());
        stmt.setString(11, value.getChecksum());
        SqlStatementHelper.setDate(stmt, 12, value.getLastAntivirusCheck());
        stmt.setString(13, value.getVersion());
        stmt.setString(14, value.getDescription());
        SqlStatementHelper.setInteger(stmt, 15, value.getManagedSystemId());
    }

    /**
     * Inserts a FileAudit to the database.
     * 
     * @param conn the database connection.
     * @param value the new FileAudit.
     * 
     * @return int the primary key of this new object.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    public int insert(Connection conn, final FileAudit value) throws SQLException {
        // A non-negative audit id on the value is kept as the key, so 0 counts as supplied; only a
        // negative id draws a fresh key from the sq_audit_id sequence. Two inserts carrying the
        // same non-negative id will collide on the primary key rather than be renumbered.
        final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return " INSERT INTO file_resource_aud " + 
                        "(    audit_id,    audit_time,    audit_username,    audit_business_context,    audit_operation_type_id,    file_resource_id,    owner_id,    path,    qualifier,    checksum_type,    checksum,    last_antivirus_check,    version,    description,    managed_system_id ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindFile(stmt, auditId, value);
            }
        }.update();
        // The returned key is the one actually written, whether it came from the value or from the
        // sequence, so callers should use this return value rather than the object's audit id.
        return auditId;
    }

    /**
     * Deletes a FileAudit from the database.
     * 
     * @param conn the database connection.
     * @param auditId the primary key of the file audit record to be deleted.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return " DELETE FROM file_resource_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Delete FileAudit records posted before the given end time.
     * @param conn the database connection.
     * @param endTime the cutoff end time.
     * @throws SQLException if an exception occurred while executing database operations.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                // The cutoff is inclusive: a record whose audit_time equals endTime is deleted
                // too, matching the upper bound used by findByEndTime and the range finders.
                return " DELETE FROM file_resource_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Finds all FileAudits from the database.
     * 
     * @param conn the database connection.
     * @param forUpdate true if the query should be with SELECT FOR UPDATE; false if not.
     * 
     * @return Collection of all FileAudit objects.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // No WHERE clause is passed, so every audit row is returned, newest first; on a
                // large audit table this loads the whole history into memory.
                return new SqlStatement(FIELDS, "file_resource_aud filer", null, "filer.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds all FileAudits from the database.
     * 
     * @param conn the database connection.
     * 
     * @return Collection of all FileAudit objects.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    public Collection findAll(Connection conn) throws SQLException {
        // Public finders always read without locking; only the private overloads can request FOR
        // UPDATE.
        return findAll(conn, false);
    }

    /**
     * Finds the FileAudit object instance by primary key.
     * 
     * @param conn the database connection.
     * @param forUpdate true if the query should be with SELECT FOR UPDATE; false if not
     * @param auditId the primary key.
     * 
     * @return FileAudit the FileAudit object with the given primary key; or null if it is not found.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    private FileAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (FileAudit) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // audit_id is the key, so at most one row is expected; selectOne returns null when
                // none matches, and the ORDER BY only matters if the key were ever duplicated.
                return new SqlStatement(FIELDS, "file_resource_aud filer", "filer.audit_id = ?", "filer.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Finds the FileAudit object instance by primary key.
     * 
     * @param conn the database connection.
     * @param auditId the primary key.
     * 
     * @return FileAudit the FileAudit object with the given primary key; or null if it is not found.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    public FileAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Finds the FileAudits posted within the given time range.
     * 
     * @param conn the database connection.
     * @param forUpdate true if the query should be with SELECT FOR UPDATE; false if not
     * @param startTime the audit start time.
     * @param endTime the audit end time.
     * 
     * @return Collection of all FileAudit objects.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Both bounds are inclusive, so a record stamped exactly at startTime or endTime
                // is included. If startTime is later than endTime no row can match and the result
                // is empty.
                return new SqlStatement(FIELDS, "file_resource_aud filer", "filer.audit_time >= ? AND filer.audit_time <= ?", "filer.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Parameter order must follow the placeholders: start time binds the lower bound,
                // end time the upper bound. Swapping them would silently return nothing for most
                // ranges.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds the FileAudits posted within the given time range.
     * 
     * @param conn the database connection.
     * @param startTime the audit start time.
     * @param endTime the audit end time.
     * 
     * @return Collection of all FileAudit objects.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Finds the FileAudits from the given start time.
     * 
     * @param conn the database connection.
     * @param forUpdate true if the query should be with SELECT FOR UPDATE; false if not
     * @param startTime the audit start time.
     * 
     * @return Collection of all FileAudit objects.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Only a lower bound is applied, so every record from startTime on is returned,
                // newest first.
                return new SqlStatement(FIELDS, "file_resource_aud filer", "filer.audit_time >= ?", "filer.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds the FileAudits posted from the given start time.
     * 
     * @param conn the database connection.
     * @param startTime the audit start time.
     * 
     * @return Collection of all FileAudit objects.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Finds the FileAudits before the given end time.
     * 
     * @param conn the database connection.
     * @param forUpdate true if the query should be with SELECT FOR UPDATE; false if not
     * @param endTime the audit end time.
     * 
     * @return Collection of all FileAudit objects.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Only an inclusive upper bound is applied; this selects the same rows that
                // obsolete() would delete for the same cutoff.
                return new SqlStatement(FIELDS, "file_resource_aud filer", "filer.audit_time <= ?", "filer.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds the FileAudits posted before the given end time.
     * 
     * @param conn the database connection.
     * @param endTime the audit end time.
     * 
     * @return Collection of all FileAudit objects.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Finds the FileAudits changed by the given username.
     * 
     * @param conn the database connection.
     * @param forUpdate true if the query should be with SELECT FOR UPDATE; false if not
     * @param username the username.
     * 
     * @return Collection of all FileAudit objects.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Username matching is plain equality, so it depends on how the database compares
                // case and trailing spaces. A null username never matches under SQL equality, so
                // the result is empty, not every record.
                return new SqlStatement(FIELDS, "file_resource_aud filer", "filer.audit_username = ?", "filer.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds the FileAudits changed by the given username.
     * 
     * @param conn the database connection.
     * @param username the username.
     * 
     * @return Collection of all FileAudit objects.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Finds the FileAudits changed by the given username and within the given time range.
     * 
     * @param conn the database connection.
     * @param forUpdate true if the query should be with SELECT FOR UPDATE; false if not
     * @param username the username.
     * @param startTime the audit start time.
     * @param endTime the audit end time.
     * 
     * @return Collection of all FileAudit objects.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "file_resource_aud filer", "filer.audit_username = ? AND filer.audit_time >= ? AND filer.audit_time <= ?", "filer.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Username takes slot 1 because it comes first in the WHERE clause; the two times
                // follow in slots 2 and 3.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds the FileAudits changed by the given username and have timestamps within the given time range.
     * @param conn the database connection.
     * @param username the username.
     * @param startTime the audit start time.
     * @param endTime the audit end time.
     * @return Collection of all FileAudit objects.
     * @throws SQLException if an exception occurred while executing database operations.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

    /**
     * Finds the FileAudits for the object with the given DcmObject ID.
     * 
     * @param conn the database connection.
     * @param forUpdate true if the query should be with SELECT FOR UPDATE; false if not
     * @param dcmObjectId the object's DcmObject ID.
     * 
     * @return Collection of all FileAudit objects.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // The DcmObject id is matched against file_resource_id, the same column that
                // newFileAudit maps to the object's id, so this lists a file resource's audit
                // history newest first.
                return new SqlStatement(FIELDS, "file_resource_aud filer", "filer.file_resource_id = ?", "filer.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds the FileAudits for the object with the given DcmObject ID.
     * @param conn the database connection.
     * @param dcmObjectId the object's DcmObject ID.
     * @return Collection of all FileAudit objects.
     * @throws SQLException if an exception occurred while executing database operations.
     */
    public Collection findByDcmObjectID(Connection conn, int dcmObjectId) throws SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

    /**
     * Finds the FileAudits for the given object and within the audit time range.
     * 
     * @param conn the database connection.
     * @param forUpdate true if the query should be with SELECT FOR UPDATE; false if not
     * @param dcmObjectId the DcmObject ID of the object.
     * @param startTime the audit start time.
     * @param endTime the audit end time.
     * 
     * @return Collection of all FileAudit objects.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS, "file_resource_aud filer", "filer.file_resource_id = ? AND filer.audit_time >= ? AND filer.audit_time <= ?", "filer.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Binding order must match the placeholders: the object id comes first, then the
                // start time and the end time.
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds the FileAudits for the given object and have timestamps within the given time range.
     * @param conn the database connection.
     * @param dcmObjectId the DcmObject ID of the object.
     * @param startTime the audit start time.
     * @param endTime the audit end time.
     * @return Collection of all FileAudit objects.
     * @throws SQLException if an exception occurred while executing database operations.
     */
    public Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
    }

    /**
     * Finds the FileAudits for the given object, with the given username and within the audit time range.
     * 
     * @param conn the database connection.
     * @param forUpdate true if the query should be with SELECT FOR UPDATE; false if not
     * @param dcmObjectId the DcmObject ID of the object.
     * @param username the username.
     * @param startTime the audit start time.
     * @param endTime the audit end time.
     * 
     * @return Collection of all FileAudit objects.
     * 
     * @throws SQLException if an exception occurred while executing database operations.
     */
    private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // All four conditions are combined with AND, so a record must match the object,
                // the user and the inclusive time range together.
                return new SqlStatement(FIELDS, "file_resource_aud filer", "filer.file_resource_id = ? AND filer.audit_username = ? AND filer.audit_time >= ? AND filer.audit_time <= ?", "filer.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Four placeholders are bound in WHERE-clause order: the object id, the username,
                // then the start and end times.
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newFileAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Finds the FileAudits for the given object with the given changer's user name, and have timestamps within the given time range.
     * @param conn the database connection.
     * @param dcmObjectId the DcmObject ID of the object.
     * @param username the username.
     * @param startTime the audit start time.
     * @param endTime the audit end time.
     * @return Collection of all FileAudit objects.
     * @throws SQLException if an exception occurred while executing database operations.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId, String username, Date startTime, Date endTime) throws SQLException {
        return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
    }
}
