/*
 * Audit records of a discovery to object-type link, combining the link's ids with the audit fields
 * kept by AuditBase. Records are only created and read. The create method inserts a record and
 * stores the audit id the DAO returns. The static finders query by audit id, time range or user
 * name, and doUpdate always throws. Every DAO call wraps SQLException in
 * DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DiscoverObjectTypeAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Auditable Discover Object Type
 *
 */
public class DiscoverObjectTypeAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
        "5724-F75\n" +
        "(C) Copyright Example Vendor Ltd.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";

    /**
     * One DAO instance shared by all the static methods.
     */
    private static DiscoverObjectTypeAuditDAO dao = new DiscoverObjectTypeAuditDAO();
	
	private int id;
	private int discoveryId;
	private int dcmObjectTypeId;

	/**
	 * Audit id -1 marks an object that did not come from createDiscoverObjectTypeAudit and so has
	 * no stored audit id.
	 */
	public DiscoverObjectTypeAudit() {
	    super();
	    setAuditId(-1);
	}

	/**
	 * Private, so a record carrying audit data can only be built inside the create method, which
	 * also inserts it.
	 */
	private DiscoverObjectTypeAudit(int id, int discoveryId, int dcmObjectTypeId, int auditId,
        Date auditTime, String auditUsername, String auditBusinessContext,
        int auditOperationTypeId) {
	    super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
	    this.id = id;
	    this.discoveryId = discoveryId;
	    this.dcmObjectTypeId = dcmObjectTypeId;
	}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDiscoveryId() {
        return discoveryId;
    }

    public void setDiscoveryId(int discoveryId) {
        this.discoveryId = discoveryId;
    }

    public int getDcmObjectTypeId() {
        return dcmObjectTypeId;
    }

    public void setDcmObjectTypeId(int dcmObjectTypeId) {
        this.dcmObjectTypeId = dcmObjectTypeId;
    }

	/**
	 * The value returned by the DAO insert becomes the audit id, replacing the auditId argument
	 * passed in.
	 */
	public static DiscoverObjectTypeAudit createDiscoverObjectTypeAudit(
	        Connection connContext,
	        int id, int discoveryId, int dcmObjectTypeId,
	        int auditId, Date auditTime, String auditUsername, String auditBusinessContext,
            int auditOperationTypeId)
	{
	    DiscoverObjectTypeAudit auditObject = new DiscoverObjectTypeAudit(
	        id, discoveryId, dcmObjectTypeId,
	        auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
	    try {
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Static, so no loaded record is needed; the id goes straight to the DAO delete.
	 */
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Hands the date straight to the DAO, which decides which records become obsolete.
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
	public static DiscoverObjectTypeAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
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
	 * Both bounds are passed straight to the DAO, which applies the time range.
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
	 * Combines the user-name and time-range filters in one DAO query.
	 */
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Audit records cannot be changed once written; any update attempt throws COPCOM168 naming
	 * this class.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "DiscoverObjectTypeAudit");
	}
}
