package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.FileRepositoryAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * @see FileRepository
 */
public class FileRepositoryAudit extends AuditBase {


    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    /**
     * One DAO instance is shared statically, so it must hold no per-call state.
     */
    private static FileRepositoryAuditDAO dao = new FileRepositoryAuditDAO();

    /**
     * The id of the audited repository. It is separate from the audit id, which identifies this
     * record.
     */
    private int id;

    private String ipAddress;

    private String rootPath;

    private Integer bootServerId;

    /**
     * default constructor
     */
    public FileRepositoryAudit(){
        // -1 marks an audit record that has not been inserted yet.
        setAuditId (-1);
    }

    /**
     * private constructor
     */
    private FileRepositoryAudit (int id,
            String ipAddress, String rootPath, Integer bootServerId,
            int auditId, Date auditTime, String auditUsername,
            String auditBusinessContext, int auditOperationTypeId) {

        // The audit metadata goes to AuditBase. Only the repository snapshot fields are kept in
        // this class.
        super (auditId, auditTime, auditUsername, auditBusinessContext,
                auditOperationTypeId);
        this.id = id;
        this.ipAddress = ipAddress;
        this.rootPath = rootPath;
        this.bootServerId = bootServerId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public Integer getBootServerId() {
		return bootServerId;
	}

	public void setBootServerId(Integer bootServerId) {
		this.bootServerId = bootServerId;
	}

	public static FileRepositoryAudit createFileRepositoryAudit(Connection connContext,
            int id,
            String ipAddress, String rootPath, Integer bootServerId,
            int auditId, Date auditTime, String auditUsername,
            String auditBusinessContext, int auditOperationTypeId) {

        FileRepositoryAudit auditObject = new FileRepositoryAudit (id, ipAddress, rootPath , bootServerId,
                auditId,  auditTime, auditUsername, auditBusinessContext,
                auditOperationTypeId);
        try
        {
            // The insert returns the generated audit id. It replaces whatever auditId the caller
            // passed, so the returned object carries the stored key.
            int newAuditId = dao.insert(connContext,auditObject);
            auditObject.setAuditId(newAuditId);
            return auditObject;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }

    }


    /**
     * The id is passed to the DAO unchanged. Whether it is matched against the audit id or the
     * object id depends on the DAO.
     */
    public static void delete (Connection connContext, int id) {
        try
        {
            dao.delete(connContext,id);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    public static void obsolete(Connection connContext, Date e_date) {
        try
        {
            // Records are obsoleted by date through the DAO in a single call. The cutoff rule is
            // defined by the DAO.
            dao.obsolete(connContext,e_date);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns all fileRepository audit records.
     *
     * @return Returns a collection of FileRepositoryAudit
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try
        {
            // forUpdate is accepted but not passed on, so no row locking is requested. The same
            // applies to the other finders that take this flag.
            return dao.findAll(connContext);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns The fileRepositoryAudit audit record with the given audit ID.
     *
     * @param id - The auditId of the audit record to retrieve.
     * @return The fileRepositoryAudit audit record with the given audit ID.
     */
    public static FileRepositoryAudit findByAuditId(Connection connContext, boolean forUpdate, int id) {
        try
        {
            return dao.findByAuditId(connContext,id);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /** Find all records for the given end time
     *
     * @return collection of FileRepositoryAudit
     */
    public static Collection findByEndTime (Connection connContext, boolean forUpdate, Date endTime) {
        try
        {
            return dao.findByEndTime(connContext,endTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns all fileRepository audit records for the given start time.
     * @param startTime The beginning of the time range of interest.
     *
     * @return Returns a collection of FileRepositoryAudit
     */
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
        try
        {
            return dao.findByStartTime(connContext,startTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }



    /**
     * Returns all fileRepository audit records for the given range of times.
     * @param startTime The beginning of the time range of interest.
     * @param endTime  The end of the time range of interest
     *
     * @return Returns a collection of FileRepositoryAudit
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try
        {
            return dao.findByTime(connContext,startTime,endTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Returns all fileRepository audit records for the given user name.
     * @param userName The user name of interest
     * @return Returns a collection of FileRepositoryAudit
     */
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try
        {
            return dao.findByUserName(connContext,userName);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns all fileRepository audit records for the given user name and time range.
     * @param userName The user name of interest
     * @param startTime The beginning of the time range of interest
     * @param endTime The end of the time range of interest
     * @return Returns a collection of FileRepositoryAudit
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try
        {
            return dao.findByUserNameAndTime(connContext,userName,startTime,endTime);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }


     /**
     * Returns all fileRepository audit records for a given object
     * @param dcmObjectId The ID of the object record of interest
     * @return Returns a collection of FileRepositoryAudit
     */
    public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
        try
        {
            return dao.findByDcmObjectID(connContext,dcmObjectId);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }



        /**
         * Returns all fileRepository audit records for the given object and time range.
         * @param dcmObjectId The object ID of interest
         * @param startTime The beginning of the time range of interest
         * @param endTime The end of the time range of interest
         * @return Returns a collection of FileRepositoryAudit
         */
        public static Collection findByDcmObjectIDAndTime(Connection connContext,
                                                          int dcmObjectId,
                                                          Date startTime,
                                                          Date endTime) {
            try
            {
                return dao.findByDcmObjectIDAndTime(connContext,dcmObjectId,startTime,endTime);
            }
            catch (SQLException e)
            {
                throw new DataCenterSystemException(e);
            }
        }


        /**
         * Returns all fileRepository audit records for the given object, user name and time range.
         * @param dcmObjectId the objectId
         * @param username The user name of interest
         * @param startTime The beginning of the time range of interest
         * @param endTime The end of the time range of interest
         * @return Returns a collection of FileRepositoryAudit
         */
        public static Collection findByDcmObjectIDUserAndTime(Connection connContext,
                                                              int dcmObjectId,
                                                              String username,
                                                              Date startTime,
                                                              Date endTime) {
            try
            {
                return dao.findByDcmObjectIDUserAndTime(connContext,dcmObjectId,username,startTime,endTime);
            }
            catch (SQLException e)
            {
                throw new DataCenterSystemException(e);
            }
        }


    /**
     * Audit records are immutable, so any attempt to update one fails with an error code.
     */
    protected void doUpdate (Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "FileRepositoryAudit");
    }
}
