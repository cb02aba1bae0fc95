/*
 * Audit records holding the id, object type id, new-discovered flag and discovered time that
 * Discoverable exposes, plus the audit fields kept by AuditBase. Records are written once through
 * createDiscoverableAudit, which inserts them and stores the audit id the DAO returns. The static
 * finders read by audit id, time range or user name. doUpdate always throws, so stored audits stay
 * as written. Each DAO call turns SQLException into DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DiscoverableAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class DiscoverableAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
    "5724-F75\n" +
    "(C) Copyright Example Vendor Ltd.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";

    /**
     * One DAO instance used by every static method.
     */
    private static DiscoverableAuditDAO dao = new DiscoverableAuditDAO();
	
	private int id;
	private boolean newDiscovered;
	private int objectTypeId;
	private Date discoveredTime;

	/**
	 * The no-argument form sets audit id -1, since no DAO insert has produced a real one.
	 */
	public DiscoverableAudit() {
	    super();
	    setAuditId(-1);
	}

	/**
	 * Private; records with audit data are only made by createDiscoverableAudit, which builds and
	 * inserts in one step.
	 */
	private DiscoverableAudit(int id, boolean newDiscovered, int objectTypeId, Date discoveredTime,
	        int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
	    super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
	    this.id = id;
	    this.newDiscovered = newDiscovered;
	    this.objectTypeId = objectTypeId;
	    this.discoveredTime = discoveredTime;
	}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isNewDiscovered() {
        return newDiscovered;
    }

    public void setNewDiscovered(boolean newDiscovered) {
        this.newDiscovered = newDiscovered;
    }

    public int getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(int objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public Date getDiscoveredTime() {
        return discoveredTime;
    }

    public void setDiscoveredTime(Date discoveredTime) {
        this.discoveredTime = discoveredTime;
    }

	/**
	 * Inserts on the caller's connection and overwrites the auditId argument with the value the
	 * DAO insert returns; on SQL failure, no object is returned.
	 */
	public static DiscoverableAudit createDiscoverableAudit(Connection connContext, int id, 
	        boolean newDiscovered, int objectTypeId, Date discoveredTime,
	        int auditId, Date auditTime, String auditUsername, String auditBusinessContext,
            int auditOperationTypeId)
	{
	    DiscoverableAudit auditObject = new DiscoverableAudit(id, newDiscovered, objectTypeId, discoveredTime,
	        auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
	    try {
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Works without a loaded record; the id is passed directly to the DAO delete.
	 */
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * The DAO decides which records the date makes obsolete.
	 */
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findAll(Connection connContext, boolean forUpdate) {
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns the DAO's result for the audit id unchanged.
	 */
	public static DiscoverableAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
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
	 * Both time bounds go straight to the DAO, which applies the range.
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
	 * Combines the user-name and time-range filters in a single DAO query.
	 */
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Audit rows are write-once; any update attempt throws COPCOM168 naming this class.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "DiscoverableAudit");
	}
}
