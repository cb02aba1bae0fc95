/*
 * Represents a stored file record in the data center model. A private constructor fills the
 * fields, and each static createFile overload inserts the object through the shared FileDAO and
 * then stores the returned key as the object's id. Static finders and deletes take a
 * caller-supplied JDBC Connection and pass it to the DAO. Any SQLException is rethrown as
 * DataCenterSystemException, which is unchecked because no method declares it. Instance setters
 * assign a field and then call setDirty. doUpdate writes the whole object back through
 * fileDAO.update.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.oracle.FileDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;

public class File extends DcmObject {
    static Class fileClass;
    /**
     * Static fields initialise in declaration order, so fileClass is still null here and
     * classForName runs once to load this class for DcmObjectType.getType.
     */
    public static final DcmObjectType TYPE = DcmObjectType.getType(fileClass == null ? (fileClass = classForName("com.quasavio.kanaha.datacentermodel.File")) : fileClass);
    /**
     * One DAO instance is shared by every static and instance method in this class; it holds no
     * connection of its own, since each call is given one.
     */
    private static FileDAO fileDAO = new FileDAO();
    private Integer ownerId;
    private String path = null;
    private String qualifier = null;
    private Timestamp lastAntivirusCheck;
    private String checksumType = null;
    private String checksum = null;
    private String version = null;
    private String description = null;
    /**
     * Stays null unless the twelve-argument constructor or setManagedSystemId sets it.
     */
    private Integer managedSystemId;

    public File() {
        // No initialization required.
    }

    /**
     * Leaves version, description and managedSystemId null; only the nine-argument createFile uses
     * this constructor.
     */
    private File(int fileId, String name, String locale, Integer ownerId, String path, String qualifier, Timestamp lastAntivirusCheck, String checksumType, String checksum) {
        super(fileId, TYPE, name);
        super.setLocale(locale);
        this.ownerId = ownerId;
        this.path = path;
        this.qualifier = qualifier;
        this.lastAntivirusCheck = lastAntivirusCheck;
        this.checksum = checksum;
        this.checksumType = checksumType;
    }

    public static File createFile(Connection context, String name, String locale, Integer ownerId, String path, String qualifier, Timestamp lastAntivirusCheck, String checksumType, String checksum) {
        // The object starts with id -1. setFileId then replaces it with the key that the insert
        // returns, so the caller gets back an object whose id matches its row.
        File file = new File(-1, name, locale, ownerId, path, qualifier, lastAntivirusCheck, checksumType, checksum);
        file.setFileId(createFile(context, file));
        return file;
    }

    private File(int fileId, String name, String locale, Integer ownerId, String path, String qualifier, Timestamp lastAntivirusCheck, String checksumType, String checksum, String version, String description, Integer managedSystem) {
        super(fileId, TYPE, name);
        super.setLocale(locale);
        this.ownerId = ownerId;
        this.path = path;
        this.qualifier = qualifier;
        this.lastAntivirusCheck = lastAntivirusCheck;
        this.checksum = checksum;
        this.checksumType = checksumType;
        this.version = version;
        this.description = description;
        this.managedSystemId = managedSystem;
    }

    /**
     * Same insert path as the shorter overload, but it also stores version, description and
     * managed system id.
     */
    public static File createFile(Connection context, String name, String locale, Integer ownerId, String path, String qualifier, Timestamp lastAntivirusCheck, String checksumType, String checksum, String version, String description, Integer managedSystem) {
        File file = new File(-1, name, locale, ownerId, path, qualifier, lastAntivirusCheck, checksumType, checksum, version, description, managedSystem);
        file.setFileId(createFile(context, file));
        return file;
    }

    /**
     * Inserts the given object as it stands and returns the new key without setting it on the
     * object, so a direct caller must call setFileId itself.
     */
    public static int createFile(Connection context, File file) {
        try {
            return fileDAO.insert(context, file);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Copies every field of file except its id into a new inserted record whose managed system id
     * is managedSystem. The passed-in file is not changed. For example, file 12 with managed
     * system null, copied with managedSystem 40, gives a second row with a new id and managed
     * system 40.
     */
    public static File createFileOnManagedSystem(Connection conn, File file, int managedSystem) {
        return createFile(conn, file.getName(), file.getLocale(), file.getOwnerId(), file.getPath(), file.getQualifier(), file.getLastAntivirusCheck(), file.getChecksumType(), file.getChecksum(), file.getVersion(), file.getDescription(), new Integer(managedSystem));
    }

    /**
     * forUpdate is passed straight to findByPrimaryKey; what it does to locking depends on the
     * DAO.
     */
    public static File findById(Connection context, boolean forUpdate, int id) {
        try {
            return fileDAO.findByPrimaryKey(context, forUpdate, id);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAll(Connection context) {
        try {
            return fileDAO.findAll(context);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAllInstallableFilesByFileRepositoryId(Connection context, int fileRepositoryId) {
        try {
            return fileDAO.findAllInstallableFilesByFileRepositoryId(context, fileRepositoryId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Boxes the int owner id, because the DAO lookup takes an Integer.
     */
    public static Collection findByOwnerId(Connection context, int id) {
        try {
            return fileDAO.findByOwnerId(context, new Integer(id));
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Package-private, like findByOwnerIdAndNullManagedSystem below, so it can only be called from
     * inside this package.
     */
    static Collection findByOwnerIdAndNotNullFileRepository(Connection context, int ownerId) {
        try {
            return fileDAO.findByOwnerIdAndNotNullFileRepository(context, new Integer(ownerId));
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    static Collection findByOwnerIdAndNullManagedSystem(Connection context, int ownerId) {
        try {
            return fileDAO.findByOwnerIdAndNullManagedSystem(context, new Integer(ownerId));
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByOwnerIdAndManagedSystemId(Connection context, int ownerId, int managedSystemId) {
        try {
            return fileDAO.findByOwnerIdAndManagedSystemId(context, new Integer(ownerId), new Integer(managedSystemId));
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByManagedSystemId(Connection context, int managedSystemId) {
        try {
            return fileDAO.findByManagedSystemId(context, new Integer(managedSystemId));
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * ownerId is an Integer and is passed through unchanged, so a null owner reaches the DAO as
     * null.
     */
    public static File findByNameAndOwnerId(Connection context, String name, Integer ownerId) {
        try {
            return fileDAO.findByNameAndOwnerId(context, name, ownerId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByNameSearch(Connection context, String name) {
        try {
            return fileDAO.findByNameSearch(context, name);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByManagedSystemAndNoOwner(Connection context, Integer manageSystemID) {
        try {
            return fileDAO.findByManagedSystemAndNoOwner(context, manageSystemID);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAllPrePublishedFilesByManagedSystemAndNoOwner(Connection context, Integer manageSystemID) {
        try {
            return fileDAO.findAllPrePublishedFilesByManagedSystemAndNoOwner(context, manageSystemID);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Converts the DAO collection into a typed array of the same size; when no file matches, the
     * result is a zero-length array rather than null.
     */
    public static File[] findByName(Connection context, String name) {
        try {
            Collection files = fileDAO.findByName(context, name);
            return (File[]) files.toArray(new File[files.size()]);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Writes every field of this object in a single DAO update, not only the fields whose setters
     * were called.
     */
    protected void doUpdate(Connection context) {
        try {
            fileDAO.update(context, this);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Deletes each owned file through delete rather than in one bulk statement, so every file gets
     * its own child and association cleanup and compliance notification.
     */
    static void deleteByOwnerId(Connection context, int ownerId) {
        try {
            Collection files = fileDAO.findByOwnerId(context, new Integer(ownerId));
            Iterator it = files.iterator();
            File file;

            while (it.hasNext()) {
                file = (File) it.next();
                file.delete(context);
            }
        }
        catch (SQLException e) {
            // Only the initial lookup can throw SQLException here, because delete already wraps
            // its own errors.
            throw new DataCenterSystemException(e);
        }
    }

    public void delete(Connection context) {
        delete(context, getFileId());
    }

    /**
     * Removes child objects and associations, then calls the compliance component's onDeleteFile,
     * and removes the file row last. This keeps the row present while the first two steps run with
     * the same fileId.
     */
    public static void delete(Connection context, int fileId) {
        try {
            DcmObject.deleteChildObjectsAndAssociations(context, fileId, TYPE);
            ComponentFactory.getComplianceComponent().onDeleteFile(context, fileId);
            fileDAO.delete(context, fileId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * The file id is the base object's id; getFileId and setFileId only rename getId and setId.
     */
    public int getFileId() {
        return super.getId();
    }

    public String getPath() {
        return path;
    }

    public String getQualifier() {
        return qualifier;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public void setFileId(int fileId) {
        super.setId(fileId);
    }

    /**
     * Each setter here assigns the field and then calls setDirty.
     */
    public void setPath(String path) {
        this.path = path;
        setDirty();
    }

    public void setQualifier(String qualifier) {
        this.qualifier = qualifier;
        setDirty();
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
        setDirty();
    }

    public Timestamp getLastAntivirusCheck() {
        return lastAntivirusCheck;
    }

    public void setLastAntivirusCheck(Timestamp check) {
        lastAntivirusCheck = check;
        setDirty();
    }

    public String getChecksum() {
        return checksum;
    }

    public String getChecksumType() {
        return checksumType;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
        setDirty();
    }

    public void setChecksumType(String checksumType) {
        this.checksumType = checksumType;
        setDirty();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
        setDirty();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        setDirty();
    }

    public Integer getManagedSystemId() {
        return managedSystemId;
    }

    public void setManagedSystemId(Integer managedSystemId) {
        this.managedSystemId = managedSystemId;
        setDirty();
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError and keeps only the message, so a
     * failure while building TYPE surfaces as an Error when the class initialises.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Systems\n" + "5724-F75\n" + "(C) Copyright Example Systems Inc.  2003, 2004, 2005, 2006\n" +
                "All Rights Reserved\n" + "US Government Users Restricted Rights -" +
                "Use, duplication or \n" +
                "disclosure restricted by GSA ADP Schedule Contract with Example Systems Inc.";
}
