package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareProductAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit record of a software product.
 */
public class SoftwareProductAudit extends AuditBase {

    /**
     * Copyright Notice
     */
    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * One DAO instance is shared by every caller of this class; all static finders and writers go
     * through it.
     */
    private static SoftwareProductAuditDAO dao = new SoftwareProductAuditDAO();

    // Persistent fields
    private int id;
    private String description;
    private String version;
    private String buildNumber;
    private int statusId;
    private String installPath;
    private String configurationData;
    private String licenceFile;
    private boolean service;
    private boolean draft;
    private Integer typeId;
    private Integer fileRepositoryId;
    
    
    /**
     * Default constructor  for audit bean
     *  
     */
    public SoftwareProductAudit() {
        // An audit id of -1 marks a bean that has not been inserted yet;
        // createSoftwareProductAudit replaces it with the id returned by the DAO insert.
        this.setAuditId (-1);
    }
    
    
    /**
     * Constructor for audit bean
     */
    private SoftwareProductAudit(int id, String description, String version, String buildNumber, int statusId, String installPath,
            String configurationData, String licenceFile, boolean service, boolean draft, Integer typeId,
            Integer fileRepositoryId, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, 
            int auditOperationTypeId){
        
        // The audit columns are held by AuditBase; the auditId passed here is overwritten by the
        // DAO result once the row is inserted.
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        
        this.id = id;
        this.description = description;
        this.version = version;
        this.buildNumber = buildNumber;
        this.statusId = statusId;
        this.installPath = installPath;
        this.configurationData = configurationData;
        this.licenceFile = licenceFile;
        this.service = service;
        this.draft = draft;
        this.typeId = typeId;
        this.fileRepositoryId = fileRepositoryId;   
    }

    /**
     * @return  Returns the id.
     */
    public int getId() {
        return this.id;
    }

    /**
     *  
     * 
     * @param id  The id to set.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return  Returns the description.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     *  
     * 
     * @param description  The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return  Returns the version.
     */
    public String getVersion() {
        return this.version;
    }

    /**
     *  
     * 
     * @param version  The version to set.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return  Returns the buildNumber.
     */
    public String getBuildNumber() {
        return this.buildNumber;
    }

    /**
     *  
     * 
     * @param buildNumber  The buildNumber to set.
     */
    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    /**
     * @return  Returns the statusId.
     */
    public int getStatusId() {
        return this.statusId;
    }

    /**
     *  
     * 
     * @param statusId  The statusId to set.
     */
    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    /**
     * @return  Returns the installPath.
     */
    public String getInstallPath() {
        return this.installPath;
    }

    /**
     *  
     * 
     * @param installPath  The installPath to set.
     */
    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    /**
     * @return  Returns the configurationData.
     */
    public String getConfigurationData() {
        return this.configurationData;
    }

    /**
     *  
     * 
     * @param configurationData  The configurationData to set.
     */
    public void setConfigurationData(String configurationData) {
        this.configurationData = configurationData;
    }

    /**
     * @return  Returns the licenceFile.
     */
    public String getLicenceFile() {
        return this.licenceFile;
    }

    /**
     *  
     * 
     * @param licenceFile  The licenceFile to set.
     */
    public void setLicenceFile(String licenceFile) {
        this.licenceFile = licenceFile;
    }

    /**
     * @return  Returns the service.
     */
    public boolean isService() {
        return this.service;
    }

    /**
     *  
     * 
     * @param service  The service to set.
     */
    public void setService(boolean service) {
        this.service = service;
    }

    /**
     * @return  Returns the draft.
     */
    public boolean isDraft() {
        return this.draft;
    }

    /**
     *  
     * 
     * @param draft  The draft to set.
     */
    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    /**
     * @return  Returns the typeId.
     */
    public Integer getTypeId() {
        return this.typeId;
    }

    /**
     *  
     * 
     * @param typeId  The typeId to set.
     */
    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    /**
     * @return  Returns the fileRepositoryId.
     */
    public Integer getFileRepositoryId() {
        return this.fileRepositoryId;
    }

    /**
     *  
     * 
     * @param fileRepositoryId  The fileRepositoryId to set.
     */
    public void setFileRepositoryId(Integer fileRepositoryId) {
        this.fileRepositoryId = fileRepositoryId;
    }

    /**
     * Create a new SoftwareProductAudit object 
     * @param connContext
     * @param id
     * @param description
     * @param version
     * @param buildNumber
     * @param statusId
     * @param installPath
     * @param configurationData
     * @param licenceFile
     * @param service
     * @param draft
     * @param typeId
     * @param fileRepositoryId
     * @param auditId
     * @param auditTime
     * @param auditUsername
     * @param auditBusinessContext
     * @param auditOperationTypeId
     * @return the new audit object
     */
    public static SoftwareProductAudit createSoftwareProductAudit(Connection connContext, int id, String description, String version, String buildNumber,
            int statusId, String installPath, String configurationData,
            String licenceFile, boolean service, boolean draft, Integer typeId,
            Integer fileRepositoryId, int auditId, Date auditTime,
            String auditUsername, String auditBusinessContext,
            int auditOperationTypeId) {

        // The bean is built before the try block so that only the insert can raise SQLException;
        // construction itself touches no database state.
        SoftwareProductAudit auditObject = new SoftwareProductAudit(id, description, version, buildNumber, statusId, installPath,
                configurationData, licenceFile, service, draft, typeId, fileRepositoryId, auditId, auditTime, auditUsername,
                auditBusinessContext, auditOperationTypeId);
        try {
            // The id returned by the insert replaces the auditId the caller passed in, so callers
            // should read getAuditId() from the returned object rather than rely on their own
            // argument.
            auditObject.setAuditId (dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException e) {
            // SQLException is wrapped in the unchecked DataCenterSystemException, so callers see
            // no checked exception and no partial object is returned on failure.
            throw new DataCenterSystemException(e);
        }        
    }
    
    /**
     * Removes the audit row with the given id; a database failure is rethrown as
     * DataCenterSystemException.
     */
    public static void delete(Connection connContext, int id){
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }  
    }
    
    /**
     * Delete old values fromt the auidt table
     * @param connContext
     * @param e_date
     */
    public static void obsolete(Connection connContext, Date e_date) {
        // Rows older than e_date are removed by the DAO; the cutoff comparison is decided there,
        // not here.
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get all the rows from audit table. 
     * @param connContext
     * @param forUpdate
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            // The forUpdate flag is accepted but not passed on, so the rows are read the same way
            // whether it is true or false.
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get a row from audit table based on the auditId
     * @param connContext
     * @param auditId
     * @param forUpdate
     */
    public static SoftwareProductAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            // forUpdate is ignored here as well; only auditId reaches the DAO.
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get the rows from audit table based on the End Time
     * @param connContext
     * @param endTime
     * @param forUpdate
     */
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try {
            // forUpdate is not forwarded; only the end time is used to select rows.
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get the rows from audit table based on the start time
     * @param connContext
     * @param startTime
     * @param forUpdate
     */
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
        try {
            // forUpdate is not forwarded; only the start time is used to select rows.
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get the rows between start time and end time.
     * @param connContext
     * @param startTime
     * @param endTime
     * @param forUpdate
     * @return
     */
    public static Collection findByTime (Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
            // Both bounds go to the DAO unchanged; no check is made here that startTime precedes
            // endTime.
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get the rolws based on the user name
     * @param connContext
     * @param userName
     * @param forUpdate
     */
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
            // forUpdate is not forwarded; the user name goes to the DAO as given, including null.
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get the rows from the audit table between start Time and endtime and for the given user name
     * @param connContext
     * @param forUpdate
     * @param userName
     * @param startTime
     * @param endTime
     * @return
     */
    public static Collection findByUserNameAndTime (Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            // User and time bounds are passed through unchanged; forUpdate is not used.
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get all the operations for a given dcm object id
     * @param connContext
     * @param dcmObjectId
     * @return
     */
    public static Collection findByDcmObjectID (Connection connContext, int dcmObjectId) {
        
        try {
            // Unlike the other finders this takes no forUpdate flag; the DAO selects audit rows
            // for the given object id.
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get all the operations for a given dcm object id and for  a given time peroid
     * @param connContext
     * @param dcmObjectId
     * @param startTime
     * @param endTime
     * @return
     */
    public static Collection findByDcmObjectIDAndTime (Connection connContext, int dcmObjectId, Date startTime, Date endTime) {
        try {
            // Object id and both bounds are passed through without validation.
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Get the operations perormed by a user on a dcm object for the given time period
     * @param connContext
     * @param dcmObjectId
     * @param username
     * @param startTime
     * @param endTime
     * @return
     */
    public static Collection findByDcmObjectIDUserAndTime (Connection connContext, int dcmObjectId, String username, Date startTime, Date endTime) {
        try {
            // Object id, user name and both bounds are passed through without validation.
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Audit rows are write-once: any attempt to update one always throws.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareProductAudit");
    }
}
