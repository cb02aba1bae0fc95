/*
 * Holds one audit record of a software resource requirement link: the two linked ids plus the
 * audit values kept by AuditBase. Static methods insert, delete, make obsolete and query these
 * records through one shared DAO on a Connection the caller supplies. Each one rethrows any
 * SQLException wrapped in a DataCenterSystemException. The factory method inserts first and then
 * sets the audit id from the insert's result, so the returned object carries the stored id.
 * doUpdate always throws, so audit records are not modified once written.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceRequirementAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareResourceRequirementAudit extends AuditBase {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Exemplar\n"
			+ "5724-F75\n"
			+ "(C) Copyright Exemplar Ltd.  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Exemplar Ltd.";
	
	/**
	 * Static and shared; the class opens no connections, so every call depends on the caller's
	 * Connection.
	 */
	private static SoftwareResourceRequirementAuditDAO dao = new SoftwareResourceRequirementAuditDAO();
	
	private int softwareResourceId;
	private int requirementId;

	
	/**
	 * Sets audit id -1 rather than a stored id; the two link ids stay 0 until their setters are
	 * called.
	 */
	public SoftwareResourceRequirementAudit() {
		//TODO: Clean up setAuditId.  Is it necessary?
		setAuditId(-1);
	}

	/**
	 * AuditBase receives the audit values first, as a superclass constructor call must come first.
	 * The two link ids are then copied unchanged.
	 */
	private SoftwareResourceRequirementAudit(int softwareResourceId, int requirementId, 
			int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {

		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		this.softwareResourceId = softwareResourceId;
		this.requirementId = requirementId;

	}

	
	public int getSoftwareResourceId() {
		return softwareResourceId;
	}

	public void setSoftwareResourceId(int softwareResourceId) {
		this.softwareResourceId = softwareResourceId;
	}

	public int getRequirementId() {
		return requirementId;
	}

	public void setRequirementId(int requirementId) {
		this.requirementId = requirementId;
	}


	/**
	 * Builds the record, inserts it, then replaces the passed auditId with the id the insert
	 * returns. For example, an auditId of -1 passed in and 12 returned by the insert leaves the
	 * object with audit id 12. A failed insert returns nothing and throws
	 * DataCenterSystemException.
	 */
	public static SoftwareResourceRequirementAudit createSoftwareResourceRequirementAudit(Connection connContext, int softwareResourceId, int requirementId, 
			int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {

		SoftwareResourceRequirementAudit auditObject = 
			new SoftwareResourceRequirementAudit(softwareResourceId, requirementId,
					auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		
		try {
			auditObject.setAuditId(dao.insert(connContext, auditObject));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

		return auditObject;
	}
	
	
	/**
	 * Removes the audit record keyed by auditId.
	 */
	public static void delete(Connection connContext, int auditId) {
		try {
			dao.delete(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

	}
	
	
	/**
	 * The DAO applies the cutoff date; which records count as obsolete relative to e_date is
	 * decided there.
	 */
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

	}
	
	/**
	 * Returns an untyped Collection straight from the DAO.
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate)
	{
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	
    /**
     * Only the audit id is passed on; the DAO's result is returned unchanged.
     */
    public static SoftwareResourceRequirementAudit findByAuditId(Connection connContext, boolean forUpdate, int id)
    {
        try {
            return dao.findByAuditId(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

    }

	
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date startTime)
    {
        try {
            return dao.findByEndTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

    }

    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime)
    {
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

    }

    /**
     * Both bounds of the window are passed through unchanged.
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime)
    {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByUserName(Connection connContext, boolean forUpdate, String AuditUserName)
    {
        try {
            return dao.findByUserName(connContext, AuditUserName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Combines the user name and the time window in a single DAO query.
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String auditUserName, Date startTime, Date endTime)
    {
        try {
            return dao.findByUserNameAndTime(connContext, auditUserName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

	/**
	 * Always throws the update-not-supported error code with this class name, so a written audit
	 * record cannot be changed through this method.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareResourceRequirementAudit");		
	}
}
