/*
 * Holds an audit record of a file: the file's fields plus audit id, time, user name, context
 * string and operation type, which the constructor passes to AuditBase. createFileAudit builds the
 * record, inserts it through the shared FileAuditDAO and stores the returned audit id on it. The
 * other static methods delete, obsolete or query audit rows by time, user or object id. Each
 * rethrows SQLException as DataCenterSystemException. Records can only be inserted: doUpdate
 * always throws, so an audit row is never rewritten through this class.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.FileAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class FileAudit extends AuditBase {

    /**
     * One DAO instance is shared by all static methods; each call supplies its own Connection.
     */
    private static FileAuditDAO dao = new FileAuditDAO();
    /**
     * The record's own id field, kept apart from the audit id that AuditBase holds; setId changes
     * only this field.
     */
    private int id;
    private Integer ownerId;
    private String path;
    private String qualifier;
    private String checksumType;
    private String checksum;
    /**
     * Declared as java.util.Date, whereas File stores a Timestamp. Timestamp is a subclass of
     * Date, so a File value can be assigned here directly.
     */
    private Date lastAntivirusCheck;
    private String version;
    private String description;
    private Integer managedSystemId;

    /**
     * A record built this way carries audit id -1 and null or zero values in every other field
     * until its setters are called.
     */
    public FileAudit() {
        setAuditId(-1);
    }

    /**
     * Private, so outside this class the only way to get a fully filled record is createFileAudit,
     * which also inserts it.
     */
    private FileAudit(
            int id,
            Integer ownerId,
            String path,
            String qualifier,
            String checksumType,
            String checksum,
            Date lastAntivirusCheck,
            String version,
            String description,
            Integer managedSystemId,
            int auditId,
            Date auditTime,
            String auditUserName,
            String auditBCtx,
            int auditOpType) {
        // The five audit arguments go to the AuditBase constructor; only the file fields are
        // stored in this class.
        super(auditId, auditTime, auditUserName, auditBCtx, auditOpType);
        this.id = id;
        this.ownerId = ownerId;
        this.path = path;
        this.qualifier = qualifier;
        this.checksumType = checksumType;
        this.checksum = checksum;
        this.lastAntivirusCheck = lastAntivirusCheck;
        this.version = version;
        this.description = description;
        this.managedSystemId = managedSystemId;
    }

    /**
     * Returns the id.
     * @return int
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the id.
     * @param id The id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the ownerId.
     * @return Integer
     */
    public Integer getOwnerId() {
        return ownerId;
    }

    /**
     * Sets the ownerId.
     * @param ownerId The ownerId to set
     */
    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Returns the path.
     * @return String
     */
    public String getPath() {
        return path;
    }

    /**
     * Sets the path.
     * @param path The path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns the qualifier.
     * @return String
     */
    public String getQualifier() {
        return qualifier;
    }

    /**
     * Sets the qualifier.
     * @param qualifier The qualifier to set
     */
    public void setQualifier(String qualifier) {
        this.qualifier = qualifier;
    }

    /**
     * Returns the checksumType.
     * @return String
     */
    public String getChecksumType() {
        return checksumType;
    }

    /**
     * Sets the checksumType.
     * @param checksumType The checksumType to set
     */
    public void setChecksumType(String checksumType) {
        this.checksumType = checksumType;
    }

    /**
     * Returns the checksum.
     * @return String
     */
    public String getChecksum() {
        return checksum;
    }

    /**
     * Sets the checksum.
     * @param checksum The checksum to set
     */
    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    /**
     * Returns the lastAntivirusCheck.
     * @return Date
     */
    public Date getLastAntivirusCheck() {
        return lastAntivirusCheck;
    }

    /**
     * Sets the lastAntivirusCheck.
     * @param lastAntivirusCheck The lastAntivirusCheck to set
     */
    public void setLastAntivirusCheck(Date lastAntivirusCheck) {
        this.lastAntivirusCheck = lastAntivirusCheck;
    }

    /**
     * Returns the version.
     * @return String
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the version.
     * @param version The version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the description.
     * @return String
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description.
     * @param description The description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the managedSystemId.
     * @return Integer
     */
    public Integer getManagedSystemId() {
        return managedSystemId;
    }

    /**
     * Sets the managedSystemId.
     * @param managedSystemId The managedSystemId to set
     */
    public void setManagedSystemId(Integer managedSystemId) {
        this.managedSystemId = managedSystemId;
    }

    /**
     * The auditId argument is handed to the constructor but then overwritten by the key from the
     * insert. For example, a call with auditId 0 whose insert returns 57 gives back a record with
     * audit id 57.
     */
    public static FileAudit createFileAudit(
            Connection connContext,
            int id,
            Integer ownerId,
            String path,
            String qualifier,
            String checksumType,
            String checksum,
            Date lastAntivirusCheck,
            String version,
            String description,
            Integer managedSystemId,
            int auditId,
            Date auditTime,
            String auditUserName,
            String auditBCtx,
            int auditOpType) {
        FileAudit auditObject = new FileAudit(id,
                ownerId,
                path,
                qualifier,
                checksumType,
                checksum,
                lastAntivirusCheck,
                version,
                description,
                managedSystemId,
                auditId,
                auditTime,
                auditUserName,
                auditBCtx,
                auditOpType);
        try {
            // The returned key is assigned back into the parameter variable and then set on the
            // object, so the object ends up holding the stored key rather than the caller's value.
            auditId = dao.insert(connContext, auditObject);
            auditObject.setAuditId(auditId);
            return auditObject;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Passes the given int to dao.delete on the supplied connection; which column it matches is
     * decided by the DAO.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Hands e_date unchanged to dao.obsolete; which rows are affected relative to that date is
     * decided by the DAO.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the DAO's collection of all audit rows as it is, with no filtering or copying here.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Looks up a single record by its audit key; the result is whatever the DAO returns for a key
     * that does not exist.
     */
    public static FileAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            return dao.findByAuditId(connContext, auditId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * findByEndTime, findByStartTime and findByTime pass their dates straight to the DAO; how the
     * bounds are compared is the DAO's rule.
     */
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Filters by user name only; the variant below narrows the same search to a start and end
     * time.
     */
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * The three findByDcmObjectID variants take no forUpdate flag. They add a time window, and
     * then a user name, to the object id filter.
     */
    public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
        try {
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String username, Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    //  Updates are not supported for audit records
    protected void doUpdate(Connection connContext) {
        // Every call fails with error code COPCOM168EdcmUpdateNotSupported and the type name
        // FileAudit, so setter changes on a loaded audit record cannot be saved through the update
        // hook.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "FileAudit");
    }

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Systems\n" + "5724-F75\n" + "(C) Copyright Example Systems Inc.  2003, 2004, 2005, 2006\n" +
                "All Rights Reserved\n" + "US Government Users Restricted Rights -" +
                "Use, duplication or \n" +
                "disclosure restricted by GSA ADP Schedule Contract with Example Systems Inc.";
}
