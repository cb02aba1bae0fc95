package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.cds.dbaccess.admin.PackageManager;
import com.ibm.webahead.downloadgrid.exception.DatabaseException;
import com.quasavio.kanaha.datacentermodel.oracle.FileTransferDAO;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 *
 * This class describes the transfer of a file to a file repository.
 * For CDS package transfers, the 'packageIdentifier' field identifies the package.
 *
 */
public class FileTransfer extends DomainObject {

    private static TIOLogger log = TIOLogger.getTIOLogger(FileTransfer.class);

    private int fileTransferId;
    private int fileId;
    private String packageIdentifier;
    /**
     * Null means the transfer is not tied to a task. It is passed to the DAO as null.
     */
    private Integer taskId = null;
    private int transferTypeId;
    private int transferStatusId;
    /**
     * Null means there is no target list. findByFileRepositoryPrePublishedStatusAndTargetList
     * always boxes a primitive id, so it never searches for null.
     */
    private Integer targetListId = null;
    private int fileRepositoryId;

    /**
     * One DAO instance is shared statically, so it must hold no per-call state.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.FileTransferDAO fileTransferDao = new FileTransferDAO();

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * default constructor
     *
     */
    public FileTransfer() {
        super();
    }

    /**
     * private constructor
     */
    private FileTransfer (int fileTransferId,
                          int fileId,
                          String packageIdentifier,
                          Integer taskId,
                          int transferTypeId,
                          int transferStatusId,
                          Integer targetListId,
                          int fileRepositoryId){

        this.fileTransferId = fileTransferId;
        this.fileId = fileId;
        this.packageIdentifier = packageIdentifier;
        this.taskId = taskId;
        this.transferTypeId = transferTypeId;
        this.transferStatusId = transferStatusId;
        this.targetListId = targetListId;
        this.fileRepositoryId = fileRepositoryId;
    }

    /**
     * Returns the fileTransferId.
     * @return int
     */
    public int getFileTransferId(){
        return fileTransferId;
    }

    /**
     * Sets the fileTransferId.
     * @param fileTransferId The fileTransferId to set
     */
    public void setFileTransferId(int fileTransferId){
        this.fileTransferId = fileTransferId;
    }

    /**
     * Returns the fileId.
     * @return int
     */
    public int getFileId(){
        return fileId;
    }

    /**
     * Sets the fileId.
     * @param fileId The fileId to set
     */
    public void setFileId(int fileId){
        this.fileId = fileId;
    }

    public String getPackageIdentifier() {
        return this.packageIdentifier;
    }

    /**
     * Sets the packageIdentifier.
     * @param packageIdentifier
     */
    public void setPackageIdentifier(String packageIdentifier) {
        this.packageIdentifier = packageIdentifier;
    }

    /**
     * Returns the taskId.
     * @return Integer
     */
    public Integer getTaskId() {
        return taskId;
    }

    /**
     * Sets the taskId.
     * @param taskId The taskId to set
     */
    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    /**
     * Gets the transferTypeId.
     * @return int
     */
    public int getTransferTypeId() {
        return transferTypeId;
    }

    /**
     * Sets the transferTypeId.
     * @param transferTypeId The transferTypeId to set
     */
    public void setTransferTypeId(int transferTypeId) {
        this.transferTypeId = transferTypeId;
    }

    /**
     * Gets the transferStatusId.
     * @return int
     */
    public int getTransferStatusId() {
        return transferStatusId;
    }

    /**
     * Sets the transferStatusId.
     * @param transferStatusId The transferStatusId to set
     */

    public void setTransferStatusId(int transferStatusId) {
        this.transferStatusId = transferStatusId;
    }

    /**
     * Gets the targetListId.
     * 
     * @return Integer
     */
    public Integer getTargetListId() {
        return targetListId;
    }

    /**
     * Sets the targetListId.
     * 
     * @param targetListId
     */

    public void setTargetListId(Integer targetListId) {
        this.targetListId = targetListId;
    }

    /**
     * Returns the fileRepositoryId.
     * @return int
     */
    public int getFileRepositoryId(){
        return fileRepositoryId;
    }

    /**
     * Sets the fileRepositoryId.
     * @param fileRepositoryId The fileRepositoryId to set
     */
    public void setFileRepositoryId(int fileRepositoryId){
        this.fileRepositoryId = fileRepositoryId;
    }

    /**
     * Unlike FileRepository.doUpdate, this runs no permission check before the update.
     */
    protected void doUpdate (Connection context) {
        try {
            fileTransferDao.update(context,this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Answer if the file is in a state where the file transfer is considered completed.
     * @return
     */
    public boolean isComplete() {
        // Only the DELETED status counts as complete; every other status returns false.
        if (this.transferStatusId == FileTransferStatus.DELETED.getId()){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Create file transfer record.
     * @param context
     * @param fileId
     * @param packageIdentifier
     * @param taskId
     * @param transferTypeId
     * @param transferStatusId
     * @param targetListId
     * @param fileRepositoryId
     *
     */
    public static FileTransfer createFileTransfer(Connection context,
                                                  int fileId,
                                                  String packageIdentifier,
                                                  Integer taskId,
                                                  int transferTypeId,
                                                  int transferStatusId,
                                                  Integer targetListId,
                                                  int fileRepositoryId) {
        try {
            // -1 is the placeholder id. It is replaced by the id returned from the insert.
            FileTransfer fileTransfer = new FileTransfer(-1,fileId,packageIdentifier,taskId,transferTypeId,transferStatusId,targetListId,fileRepositoryId);
            int id = fileTransferDao.insert(context, fileTransfer);
            fileTransfer.setFileTransferId(id);
            return fileTransfer;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static void delete(Connection conn, int fileTransferId) {
        try {
            fileTransferDao.delete(conn, fileTransferId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Deletes this transfer. For a CDS package, it also clears the package plan history when this
     * is the last transfer using that package.
     */
    public void delete(Connection conn) {
        // If we are deleting a CDS package file transfer, we need to
        // clean up the history. First, see if this is the last host record that uses this SW Package.
        if (this.getTransferTypeId() == FileTransferType.CDS.getId()) { 
            // This count is taken before this transfer's own row is deleted, so the result
            // includes this record.
            Collection fts = FileTransfer.findByPackageAndType(conn, this.getPackageIdentifier(), this.getTransferTypeId());
            // A size of one or less means only this record uses the package. An empty result can
            // happen if the row is already gone. In either case, no other transfer needs the
            // history.
            if (fts.size() <= 1) {
                try {
                    // This runs through PackageManager rather than the given connection, so it is
                    // not part of that connection's transaction. It takes effect even if the later
                    // delete fails.
                    PackageManager.deletePlanHistoryByPackage(this.getPackageIdentifier());
                } catch (DatabaseException e) {
                    // A failure to clear the history is only logged at debug level. It does not
                    // stop the file transfer row from being deleted.
                    log.debug("Could not deletePlanHistoryByPackage:" + this.getPackageIdentifier(), e);
                }
            }
        }
        // The row delete happens last, after the history cleanup, because the check above counts
        // this row.
        FileTransfer.delete(conn, this.getFileTransferId());
    }

    /**
     * Returns the fileTransfer with the given fileTransfer ID.
     * @param context
     * @param id
     * @return FileTransfer
     */
    public static FileTransfer findById(Connection context, int id) {
        try {
            return fileTransferDao.findByPrimaryKey(context,id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns collection of active file transfers for a given fileRepositoryId/fileId
     * @param fileId
     * @param fileRepositoryId
     * @return Collection[FileTransfer]
     */
    public static Collection findByActiveFile(Connection context, int fileRepositoryId, int fileId) {
        try {
            return fileTransferDao.findByActiveFile(context,fileRepositoryId, fileId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns collection of active file transfers for given fileRepositoryId/packageId.
     */
    public static Collection findByActivePackage(Connection context, int fileRepositoryId, String packageId) {
        try {
            return fileTransferDao.findByActivePackage(context,fileRepositoryId, packageId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns all file transfer for a given published file.
     * @param prePublishedFileId
     *
     * @return Collection of FileTransfer objects
     */
    public static Collection findByPrePublishedFile(Connection context, int prePublishedFileId) {
        try {
            return fileTransferDao.findByPrePublishedFile(context,prePublishedFileId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns all file transfer for a given task Id and transfer type
     * @param taskId
     * @param transferType
     * @return Collection of fileTransfer objects if any match the given taskId.
     */
    public static Collection findByTaskIdAndType(Connection context, Integer taskId, int transferType) {
        try {
            return fileTransferDao.findByTaskIdAndType(context,taskId, transferType);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Returns all active task file transfers.
     * @return collection of FileTransfer objects.
     */
    public static Collection findAllActiveTaskFiles(Connection context) {
        try {
            return fileTransferDao.findAllActiveTaskFiles(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    /**
     * Returns the file transfer for the given file repository and pre-published file.
     */
    public static FileTransfer findByFileRepositoryAndPrePublishedFile(Connection context, int fileRepositoryId, int prePublishedFileId) {
        try {
            return fileTransferDao.findByFileRepositoryAndPrePublishedFile(context,fileRepositoryId, prePublishedFileId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the file transfers for the given file repository and target list.
     */
    public static Collection findByFileRepositoryPrePublishedStatusAndTargetList(Connection context, int fileRepositoryId, int targetListId) {
        try {
            // targetListId is boxed because the DAO takes an Integer, which also allows null
            // elsewhere.
            return fileTransferDao.findByFileRepositoryPrePublishedStatusAndTargetList(context,fileRepositoryId,new Integer(targetListId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     *
     * Returns the file transfers for the given transfer type and pre-published file.
     *
     */
    public static Collection findByTypeAndPrePublishedFile(Connection context, int typeFilter, int prePublishedFileId) {
        try {
            return fileTransferDao.findByTypeAndPrePublishedFile(context,typeFilter,prePublishedFileId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find all file transfers with the given taskId
     * @param taskId the Task Id
     * @return Collection of FileTransfer objects.
     */
    public static Collection findByTaskId(Connection conn, Integer taskId) {
        try {
            return fileTransferDao.findByTaskId(conn,taskId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find all file transfers for the given packageIdentifier and transferType.
     * 
     * @param packageIdentifier
     * @param transferType
     * @return Collection of FileTransfer objects.
     */
    public static Collection findByPackageAndType(Connection conn, String packageIdentifier, int transferType) {
        try {
            // A SQLException here propagates out of delete as DataCenterSystemException, before
            // any history or row is removed.
            return fileTransferDao.findByPackageAndType(conn,packageIdentifier, transferType);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
}
