/*
 * Declares persistence and query operations for FileTransfer records. These link files, packages,
 * file repositories and tasks, and are classified by int transfer types and statuses. Most finders
 * return raw Collections, and one combination returns a single record. Every call uses the
 * caller's Connection and throws SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.FileTransfer;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface FileTransferDAO {

    public int insert(Connection conn, FileTransfer bo)
    throws SQLException;

    public void update(Connection conn, FileTransfer bo)
    throws SQLException;

    public void delete(Connection conn, int taskFileTransferId)
    throws SQLException;

    public FileTransfer findByPrimaryKey(Connection conn, int taskFileTransferId)
    throws SQLException;

    /**
     * Takes a file id and a repository id, and restricts results to transfers the implementation
     * treats as active.
     */
    public Collection findByActiveFile(Connection conn, int fileId, int fileRepositoryId)
    throws SQLException;

    public Collection findByActivePackage(Connection conn, int fileRepositoryId, String packageName)
    throws SQLException;

    public Collection findByPrePublishedFile(Connection conn, int fileId)
    throws SQLException;

    /**
     * taskId is an Integer while transferFileType is an int, so only the task id can be passed as
     * null.
     */
    public Collection findByTaskIdAndType(Connection conn, Integer taskId, int transferFileType) throws SQLException;

    public Collection findByPackageAndType(Connection conn, String packageName, int transferFileType)
            throws SQLException;

    public Collection findAllActiveTaskFiles(Connection conn) throws SQLException;

    /**
     * Repository and pre-published file together return one FileTransfer rather than a Collection.
     */
    public FileTransfer findByFileRepositoryAndPrePublishedFile(Connection conn, int fileRepositoryId, int fileId)
            throws SQLException;

    /**
     * Matches an int status for the target list together with an Integer targetListId.
     */
    public Collection findByFileRepositoryPrePublishedStatusAndTargetList(Connection conn, int targetListFileStatus, Integer targetListId)
            throws SQLException;

    public Collection findByTypeAndPrePublishedFile(Connection conn, int transferType, int fileId)
            throws SQLException;

    public Collection findByTaskId(Connection conn, Integer taskId) throws SQLException;
}
