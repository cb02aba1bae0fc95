package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.LicenseKeyAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * The POJO object for the LICENSE_KEY_AUDIT table
 *   
 */
public class LicenseKeyAudit extends AuditBase {

	public static final String IBM_COPYRIGHT = 
        	"Licensed Materials - Property of IBM\n" +
        	"5724-F75\n" +
            "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
        	"All Rights Reserved\n" +
        	"US Government Users Restricted Rights -Use, duplication or \n" +
        	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * Default constructor.
     */
    public LicenseKeyAudit() {
        // -1 marks an unsaved audit record until insert assigns the id.
        setAuditId(-1);
    }
    
    /**
     * Shared DAO for the key audit table.
     */
    private static LicenseKeyAuditDAO dao = new LicenseKeyAuditDAO();

    /**
     * id holds the audited LicenseKey's id, separate from the audit id kept in AuditBase.
     */
    private int id;
	/**
	 * Nullable to mirror LicenseKey, where a null pool id means no pool was specified.
	 */
	private Integer licensePoolId;
    private boolean inUse;

	/**
	 * 
	 * @param id
	 * @param licensePoolId
	 * @param inUse
	 * @param auditId
	 * @param auditTime
	 * @param auditUsername
	 *            the name of the owner of the DomainObject
	 * @param auditBusinessContext
	 * @param auditOperationTypeId
	 */
	private LicenseKeyAudit(int id, Integer licensePoolId, boolean inUse,
			int auditId, 
			Date auditTime, String auditUsername,
			String auditBusinessContext, int auditOperationTypeId) {
		// Audit metadata goes to AuditBase; the fields below snapshot the key's state.
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		
		this.id = id;
		this.licensePoolId = licensePoolId;
		this.inUse = inUse;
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
	 * @return Returns the licensePoolId.
	 */
	public Integer getLicensePoolId() {
		return licensePoolId;
	}
	/**
	 * @param licensePoolId The licensePoolId to set.
	 */
	public void setLicensePoolId(Integer licensePoolId) {
		this.licensePoolId = licensePoolId;
	}
	/**
	 * @return Returns the inUse.
	 */
	public boolean isInUse() {
		return inUse;
	}
	/**
	 * @param inUse The inUse to set.
	 */
	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}
	
    /**
	 * Create a new LicenseKeyAudit object and persist it into the database.
	 * 
	 * @param connContext
	 * @param id
	 * @param licensePoolId
	 * @param inUse
	 * @return The audit object created by the method.
	 */
	static public LicenseKeyAudit createLicenseKeyAudit(
			Connection connContext, 
			int id, Integer licensePoolId, boolean inUse, int auditId,
			Date auditTime, String auditUsername,
			String auditBusinessContext, int auditOperationTypeId) {
		// The auditId argument is overwritten by the value the insert returns.
		LicenseKeyAudit auditObject = new LicenseKeyAudit(
				id, licensePoolId, inUse, 
				auditId,
				auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		try {
			// On SQLException nothing is returned and the audit id stays unset.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
		} catch (SQLException e) {
			// There is something wrong with the database layer
			throw new DataCenterSystemException(e);
		}

		return auditObject;
	}

	/**
	 * Delete an AuditBase object with the given id.
	 * 
	 * @param connContext -
	 *            A Connection object to be used by this method.
	 * @param id -
	 *            The id to locate the object
	 */
	public static void delete(Connection connContext, int id) {
		try {
		    dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Obsolete records in the DB table that are older than the given date
	 * 
	 * @param connContext -
	 *            A Connection object to be used by this method.
	 * @param e_date
	 *            the cut-off date
	 */
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
    /**
     * forUpdate is not forwarded; results are read without locks.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * forUpdate is ignored; lookup by audit id only.
     */
    public static LicenseKeyAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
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
	
	public static Collection findByTime(Connection connContext, boolean forUpdate,
			Date startTime, Date endTime) {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
	}
	
	public static Collection findByUserName(Connection connContext, boolean forUpdate, String username) {
        try {
            return dao.findByUserName(connContext, username);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
	}

	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate,
		String username, Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, username, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }		
	}
	
    /**
     * Finds audit rows for one LicenseKey by its object id, not by audit id.
     */
    public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
        try {
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

	/**
	 * Same as findByDcmObjectID, narrowed to the given time window.
	 */
	public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId,
		Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }		
	}
	
    /**
     * Narrows by key id, user name and time window together.
     */
    public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId,
        String username, Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId,
                            username, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }       
    }
	
	/**
	 * Audit objects should never be updated, so throw an exception to signal this.
	 */
    protected void doUpdate(Connection connContext) {
        // Audit records are immutable; updates always fail with this error.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
                "LicenseKeyAudit");
        
    }
	
}
