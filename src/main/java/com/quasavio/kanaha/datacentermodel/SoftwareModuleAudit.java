/*
 * Holds one audit record of a software module's attributes on top of the audit fields kept by
 * AuditBase, and gives static access to the stored records. A record is written once.
 * createSoftwareModuleAudit builds the object, inserts it and takes the audit id that the insert
 * returns. doUpdate refuses any later change. Every read, delete and obsolete call goes through
 * one shared DAO on the Connection the caller passes in, and each one turns a SQLException into a
 * DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareModuleAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareModuleAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * One DAO instance is shared by every call to this class. Each method hands it the caller's
     * Connection rather than opening one here.
     */
    private static SoftwareModuleAuditDAO dao = new SoftwareModuleAuditDAO();

    private int id;
    private String version;
    private String buildNumber;
    private String title;
    private String description;
    private String vendor;
    /**
     * This is an Integer rather than an int, so the module type may be left null.
     */
    private Integer moduleTypeId;
    private boolean draft;

    public SoftwareModuleAudit()
    {
        // The object starts with audit id -1 until one is set. Objects made by
        // createSoftwareModuleAudit get their audit id from the insert instead.
        setAuditId(-1);
    }

    /**
     * Private, so within this class fully populated audit objects are built only by
     * createSoftwareModuleAudit. The five audit values go to AuditBase and the module attributes
     * are stored exactly as given.
     */
    private SoftwareModuleAudit(int id, String version, String buildNumber, String title,
    String description, String vendor, Integer moduleTypeId, boolean draft,
    int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId)
    {
        super( auditId,auditTime,auditUsername,auditBusinessContext,auditOperationTypeId);
        this.id = id;
        this.version = version;
        this.buildNumber = buildNumber;
        this.title = title;
        this.description = description;
        this.vendor=vendor;
        this.moduleTypeId = moduleTypeId;
        this.draft = draft;
    }

    /**
     * @return Returns the id.
     */
    public int getId() {
        return id;
    }
    /**
     * @param id The id to set.
     */
    public void setId(int id) {
        this.id = id;
    }
    /**
     * @return Returns the version.
     */
    public String getVersion() {
        return version;
    }
    /**
     * @param version The version to set.
     */
    public void setVersion(String version) {
        this.version = version;
    }
    /**
     * @return Returns the build number.
     */
    public String getBuildNumber() {
        return buildNumber;
    }
    /**
     * @param buildNumber The buildNumber to set.
     */
    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }
    /**
     * @return Returns the title.
     */
    public String getTitle() {
        return title;
    }
    /**
     * @param title The title to set.
     */
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }
    /**
     * @param description The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * @return Returns the vendor.
     */
    public String getVendor() {
        return vendor;
    }
    /**
     * @param vendor The vendor to set.
     */
    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
    /**
     * @return Returns the moduleTypeId.
     */
    public Integer getModuleTypeId() {
        return moduleTypeId;
    }
    /**
     * @param moduleTypeId The moduleTypeId to set.
     */
    public void setModuleTypeId(Integer moduleTypeId) {
        this.moduleTypeId = moduleTypeId;
    }
    /**
     * @return Returns if it is a draft module.
     */
    public boolean isDraft() {
        return draft;
    }
    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    /**
     * Builds the record from the arguments, inserts it, then overwrites the passed auditId with
     * the value dao.insert returns. For example, passing auditId 0 when the insert returns 57
     * yields an object whose audit id is 57. If the insert throws, no object is returned.
     */
    public static SoftwareModuleAudit createSoftwareModuleAudit(Connection connContext, int id,
		String version, String build, String title, String description, String vendor, Integer moduleTypeId, boolean draft,
		int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId)

    {	SoftwareModuleAudit auditObject = new SoftwareModuleAudit(
							id, version, build, title, description, vendor, moduleTypeId, draft,
							auditId, auditTime, auditUsername, auditBusinessContext,auditOperationTypeId);
        try {
            // The audit id is set only after insert has finished. The object passed to insert
            // therefore still carries the caller's auditId.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
        } catch (SQLException e) {

            // DataCenterSystemException is thrown from a method with no throws clause, so it is
            // unchecked. Callers receive database failures without having to handle SQLException.
            throw new DataCenterSystemException(e);
        }
        return auditObject;
    }
    /**
     * The id is passed straight to the DAO's delete, and the DAO decides which stored audit rows
     * it matches.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * The date is handed unchanged to the DAO's obsolete operation, and the DAO decides which
     * records it affects.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the collection the DAO builds for every stored record of this kind, without changing
     * it.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the single record the DAO finds for this audit id, as the DAO returns it.
     */
    public static SoftwareModuleAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Both bounds go to the DAO together; how they bound the audit time is settled in the DAO's
     * query.
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Combines the user-name filter with the time range in one DAO query rather than filtering
     * results here.
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Selects records by dcmObjectId. The next two methods narrow the same lookup by time, and
     * then by user name and time.
     */
    public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
        try {
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String username, Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Every call throws DataCenterSystemException with the update-not-supported error code and
     * this class's simple name. A stored audit record therefore cannot be changed through this
     * path.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, SoftwareModuleAudit.class.getSimpleName());
    }

}
