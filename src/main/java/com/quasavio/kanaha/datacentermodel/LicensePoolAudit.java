/*
 * Holds one audit record for a license pool: a snapshot of the pool's fields together with the
 * audit metadata (audit id, time, user name, business context and operation type), which is kept
 * by AuditBase. New records are built and stored in one step by createLicensePoolAudit. Records
 * are never modified afterwards, because doUpdate always throws. The remaining static methods
 * delete, purge or look up audit rows through a shared DAO, and each one wraps any SQLException in
 * DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.LicensePoolAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class LicensePoolAudit extends AuditBase
{
    public static final String IBM_COPYRIGHT
    = "Licensed Materials - Property of Acme\n5724-F75\n(C) Copyright Acme Ltd.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";
    /**
     * A single DAO instance, typed as the oracle implementation, is shared by all the static
     * methods.
     */
    private static LicensePoolAuditDAO dao = new LicensePoolAuditDAO();
    /**
     * This id is the pool's id as captured in the snapshot; it is stored separately from the audit
     * id that AuditBase holds.
     */
    private int id;
    private Integer softwareModuleId;
    /**
     * These are java.util.Date, so the Timestamp dates from a LicensePool can be passed in
     * directly because Timestamp is a subclass of Date.
     */
    private Date fromDate;
    private Date toDate;
    private int licenseType;
    private boolean unlimited;
    private boolean licenseAtStart;
    private boolean licenseAtInstall;
    private String owner;


    public LicensePoolAudit() {
       // -1 stands for "no audit id yet" on instances built empty and then filled in through the
       // setters.
       setAuditId(-1);
    }

    /**
     * Private, so within this class fully populated records come only from createLicensePoolAudit;
     * the public no-argument constructor and the setters remain for other ways of filling an
     * instance.
     */
    private LicensePoolAudit
    (   int id,
        Integer softwareModuleId,
        Date fromDate,
        Date toDate,
        int licenseType,
        boolean unlimited,
        boolean licenseAtStart,
        boolean licenseAtInstall,
        String owner,

        int auditId,
        Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId)
    {
        // The five audit fields go to AuditBase, and the snapshot fields are copied below
        // unchanged, with no validation.
        super(auditId,auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.id = id;
        this.softwareModuleId= softwareModuleId;
        this.fromDate= fromDate;
        this.toDate= toDate;
        this.licenseType= licenseType;
        this.unlimited= unlimited;
        this.licenseAtStart= licenseAtStart;
        this.licenseAtInstall= licenseAtInstall;
        this.owner= owner;
    }

    /**
     * update the object.  Not implemented
     */
    protected void doUpdate(Connection connContext)
    {
        // Any update attempt fails with the update-not-supported error code and this class name,
        // so a stored audit row cannot change through this class.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "LicensePoolAudit");
    }

// public section

    public int getId()
    {
        return id;
    }

    public void setId( int id)
    {
        this.id= id;
    }
	/**
	 * @return Returns the license pool's softwareModuleId
	 */
	public Integer getSoftwareModuleId() {
		return this.softwareModuleId;
	}

	/**
	 * Sets the license pool's softwareModuleId
	 */
	public void setSoftwareModuleId(Integer softwareModuleId) {
		this.softwareModuleId = softwareModuleId;
	}
	/**
	 * @return Returns from date
	 */
	public java.util.Date getFromDate() {
		return this.fromDate;
	}

	/**
	 * Sets the from date
	 */
	public void setFromDate(java.util.Date newFromDate) {
		this.fromDate = newFromDate;
	}

	/**
	 * @return Returns the toDate
	 */
	public Date getToDate() {
		return this.toDate;
	}

	/**
	 * Sets the toDate
	 */
	public void setToDate(java.util.Date newToDate) {
		this.toDate = newToDate;
	}

	/**get license type.
	 *@return the integer value defined in com.quasavio.kanaha.datacentermodel.LicenseType
	 */
	public int getLicenseType() {
		return this.licenseType;
	}

	/**Set license type.
	 *@param the integer value defined in com.quasavio.kanaha.datacentermodel.LicenseType
	 */
	public void setLicenseType(int licenseType) {
		this.licenseType = licenseType;
	}
	/**
	 * @return Returns the unlimited.
	 */
	public boolean isUnlimited() {
		return this.unlimited;
	}

	/**
	 * Sets the unlimited.
	 *@param a boolean
	 */
	public void setUnlimited(boolean aUnlimited) {
		this.unlimited = aUnlimited;
	}
	/**
	 * @return Returns the licenseAtStart.
	 */
	public boolean isLicenseAtStart()
	{
		return this.licenseAtStart;
	}

	/**
	 * Sets the licenseAtStart.
	 *@param a boolean
	 */
	public void setLicenseAtStart(boolean aLicenseAtStart)
	{
		this.licenseAtStart = aLicenseAtStart;
	}
	/**
	 * @return Returns the licenseAtInstall.
	 */
	public boolean isLicenseAtInstall() {
		return this.licenseAtInstall;
	}

	public void setLicenseAtInstall(boolean aLicenseAtInstall) {
		this.licenseAtInstall = aLicenseAtInstall;
	}

	/**
	 * @return Returns 'owner'.
	 */
	public String getOwner() {
		return this.owner;
	}

	public void setOwner(String newOwner) {
		this.owner = newOwner;
	}

    /**
     * create a new LicensePoolAudit object and store it into the database
     */
    public static LicensePoolAudit createLicensePoolAudit
    (Connection connContext,

        int id,
        Integer softwareModuleId,
        Date fromDate,
        Date toDate,
        int licenseType,
        boolean unlimited,
        boolean licenseAtStart,
        boolean licenseAtInstall,
        String owner,

        int auditId,  Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId)
    {
        // The auditId passed in only fills the constructor argument; it is replaced by the value
        // the insert returns. For example, passing -1 leaves the returned object carrying the id
        // that the DAO reports.
        LicensePoolAudit auditObject =
        new LicensePoolAudit(id, softwareModuleId,

        fromDate,
        toDate,
        licenseType,
        unlimited,
        licenseAtStart,
        licenseAtInstall,
        owner,
        auditId,  auditTime, auditUsername, auditBusinessContext, auditOperationTypeId );
        try
        {
            // If the insert throws, the object is discarded and the caller gets the wrapped
            // exception instead of a half-stored record.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return auditObject;
    }

    public static void delete(Connection connContext, int id)
    {
        try {
            // The id is handed straight to the DAO delete; unlike LicensePool.delete, nothing is
            // looked up or checked here first.
            dao.delete(connContext, id );
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Delete one or more licenses pool audit obsolete up to end date
     * @param Date obj
    */
    public static void obsolete(Connection connContext, Date end_date)
    {
        try
        {
            // The cut-off date goes to the DAO without any check, and the rows it removes are
            // decided by the DAO query.
            dao.obsolete(connContext, end_date);
        }catch(SQLException se){throw new DataCenterSystemException(se);}
    }

/* Find method */

    /** find all LicensePoolAudit objects */
    public static Collection findAll(Connection connContext, boolean forUpdate)
    {
        try {
            return dao.findAll(connContext);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /** find LicensePoolAudit by audit Id */
    public static LicensePoolAudit findByAuditId
    (Connection connContext, boolean forUpdate, int auditId)
    {
        try {
            // Returns a single record rather than a collection, because an audit id identifies one
            // row.
            return dao.findByAuditId(connContext, auditId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /** find LicensePoolAudit by end_time */
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime)
    {
        try {
            return dao.findByEndTime(connContext, endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /** find LicensePoolAudit by start_time */
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime)
    {
        try {
            return dao.findByStartTime(connContext, startTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /** find LicensePoolAudit by start_time and end_time */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime)
    {
        try {
            // Both bounds go to the DAO together; the start-only and end-only variants above use
            // one bound each.
            return dao.findByTime(connContext, startTime,endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /** find LicensePoolAudit by user name. */
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName)
    {
        try {
            return dao.findByUserName(connContext, userName);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /** find LicensePoolAudit by user name, start_time, and end_time. */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime)
    {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /** find LicensePoolAudit by id */
    public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId)
    {
        try {
            // Matches on the audited object's id, so it can return several audit records, one for
            // each recorded change.
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /** find LicensePoolAudit by id and time. */
    public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startTime, Date endTime)
    {
        try {
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /** find LicensePoolAudit by id, user name, and time. */
    public static Collection findByDcmObjectIDUserAndTime
    (
        Connection connContext,
        int dcmObjectId,
        String username,
        Date startTime,
        Date endTime)
    {
        try {
            // Combines the object id, the user and the time range in one DAO query rather than
            // filtering the results of the narrower finders here.
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
}
