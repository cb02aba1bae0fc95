package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.LicenseKeyAllocationAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * The POJO object for the LICENSE_KEY_ALLOCATION_AUDIT table
 *   
 */
public class LicenseKeyAllocationAudit extends AuditBase {
    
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
    public LicenseKeyAllocationAudit() {
        // -1 marks an audit record not yet persisted; the real id is assigned on insert.
        setAuditId(-1);
    }
    
    /**
     * Shared DAO for the audit table; calls take their own Connection.
     */
    private static LicenseKeyAllocationAuditDAO dao = new LicenseKeyAllocationAuditDAO();
    
    private int licenseAllocationId;
    private int licenseKeyId;
    
    /**
	 * @param licenseAllocationId
	 * @param licenseKeyId
	 * @param auditId
	 * @param startDateTime
	 * @param username
	 *            the name of the owner of the DomainObject
	 * @param businessContext
	 * @param operationType
	 */
	private LicenseKeyAllocationAudit(int licenseAllocationId, int licenseKeyId,
			int auditId, Date startDateTime,
			String username, String businessContext, int operationType) {
		super(auditId, startDateTime, username, businessContext, operationType);
		this.licenseAllocationId = licenseAllocationId;
		this.licenseKeyId = licenseKeyId;
	}
    
	public int getLicenseAllocationId() {
		return licenseAllocationId;
	}

	public void setLicenseAllocationId(int licenseAllocationId) {
		this.licenseAllocationId = licenseAllocationId;
	}

	public int getLicenseKeyId() {
		return licenseKeyId;
	}

	public void setLicenseKeyId(int licenseKeyId) {
		this.licenseKeyId = licenseKeyId;
	}
    
    /**
	 * Create a new LicenseKeyAllocationAudit object and persist it into the database.
	 * 
	 * @param connContext
	 * @return The audit object created by the method.
	 */
	static public LicenseKeyAllocationAudit createLicenseKeyAllocationAudit(
			Connection connContext, int licenseAllocationId, int licenseKeyId, int auditId,
			Date startDateTime,
			String username, String businessContext, int operationType) {
		// Any auditId passed in is replaced by the id the insert returns.
		LicenseKeyAllocationAudit auditObject = new LicenseKeyAllocationAudit(
				licenseAllocationId, licenseKeyId, auditId,
				startDateTime,
				username, businessContext, operationType);

		try {
			// The object's audit id is set only after a successful insert; on failure the
			// exception propagates and nothing is returned.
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
     * forUpdate is accepted but not passed to the DAO, so no rows are locked.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * forUpdate is ignored here as well; the lookup runs without locking.
     */
    public static LicenseKeyAllocationAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
    	try {
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
	/**
	 * The remaining finders also ignore forUpdate and just wrap SQLException.
	 */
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
	 * Audit objects should never be updated, so throw an exception to signal this.
	 */
    protected void doUpdate(Connection connContext) {
        // Audit rows are append-only; any update attempt fails with this error naming the class.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
                "LicenseKeyAllocationAudit");
        
    }
    
}
