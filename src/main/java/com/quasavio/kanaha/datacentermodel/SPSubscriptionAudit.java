/*
 * Carries one audit record of an SP subscription: the subscription's own fields plus the audit id,
 * time, user, business context and operation type held by AuditBase. Static methods write and
 * query these records through one shared DAO. Each call uses the Connection its caller passes in
 * and turns any SQLException into a DataCenterSystemException. Records are stored by
 * createSPSubscriptionAudit, removed by delete or obsolete, and read back by the finders. The
 * update hook always throws, so changes to a loaded object cannot be saved.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SPSubscriptionAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public  class SPSubscriptionAudit extends AuditBase {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
		
	
	/**
	 * One DAO instance serves every static method and every caller; each call hands it the
	 * caller's Connection, so the transaction in use is the caller's.
	 */
	private static SPSubscriptionAuditDAO dao = new SPSubscriptionAuditDAO();

	private int spSubscriptionId;

	private String subscriptionName;

	private String description;

	private String subscriberId;

	private String ownerId;

	private String ownerType;

	/**
	 * Date fields are stored and returned by reference with no copy, so a caller that later
	 * mutates a Date it passed in also changes this record's value.
	 */
	private Date subscribeDate;

	private String status;

	private Date lastModifiedStatusTime;

	private Date startTime;

	private Date endTime;

	private String contractKey;


    // constructors
    public SPSubscriptionAudit() {
        super();
        // Objects built this way keep audit id -1; only createSPSubscriptionAudit sets an id,
        // taking it from the insert.
        super.setAuditId(-1);
    }

    /**
     * Private, so outside the class a fully populated instance comes only from
     * createSPSubscriptionAudit, which also inserts it. The audit values go to the AuditBase
     * constructor before the subscription fields are set, since Java runs super first.
     */
    private SPSubscriptionAudit(int spSubscriptionId,
     String subscriptionName,
     String description,
     String subscriberId,
     String ownerId,
     String ownerType,
     Date subscribeDate,
     String status,
     Date lastModifiedStatusTime,
     Date startTime,
     Date endTime,
     String contractKey,
        int auditId, Date auditTime, String auditUsername,
        String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.spSubscriptionId = spSubscriptionId;
		this.subscriptionName = subscriptionName;
		this.description = description;
		this.subscriberId = subscriberId;
		this.ownerId = ownerId;
		this.ownerType = ownerType;
		this.subscribeDate = subscribeDate;
		this.status = status;
		this.lastModifiedStatusTime = lastModifiedStatusTime;
		this.startTime = startTime;
		this.endTime = endTime;
		this.contractKey = contractKey;
    }

    // getters and setters

	public int getSpSubscriptionId() {
		return this.spSubscriptionId;
	}

	public void setSpSubscriptionId(int spSubscriptionId) {
		this.spSubscriptionId = spSubscriptionId;
	}
	public String getSubscriptionName() {
		return this.subscriptionName;
	}

	public void setSubscriptionName(String subscriptionName) {
		this.subscriptionName = subscriptionName;
	}
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	public String getSubscriberId() {
		return this.subscriberId;
	}

	public void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
	}
	public String getOwnerId() {
		return this.ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	public String getOwnerType() {
		return this.ownerType;
	}

	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}
	public Date getSubscribeDate() {
		return this.subscribeDate;
	}

	public void setSubscribeDate(Date subscribeDate) {
		this.subscribeDate = subscribeDate;
	}
	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	public Date getLastModifiedStatusTime() {
		return this.lastModifiedStatusTime;
	}

	public void setLastModifiedStatusTime(Date lastModifiedStatusTime) {
		this.lastModifiedStatusTime = lastModifiedStatusTime;
	}
	public Date getStartTime() {
		return this.startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndTime() {
		return this.endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public String getContractKey() {
		return this.contractKey;
	}

	public void setContractKey(String contractKey) {
		this.contractKey = contractKey;
	}

	// static create method
    static public SPSubscriptionAudit createSPSubscriptionAudit(Connection connContext,
		int spSubscriptionId,
		String subscriptionName,
		String description,
		String subscriberId,
		String ownerId,
		String ownerType,
		Date subscribeDate,
		String status,
		Date lastModifiedStatusTime,
		Date startTime,
		Date endTime,
		String contractKey,
        int auditId, Date auditTime, String auditUsername,
        String auditBusinessContext, int auditOperationTypeId) {
        // The record is built with the caller's auditId before any database work, so the DAO
        // receives a complete object.
        SPSubscriptionAudit auditObject = new SPSubscriptionAudit(
		spSubscriptionId,
		subscriptionName,
		description,
		subscriberId,
		ownerId,
		ownerType,
		subscribeDate,
		status,
		lastModifiedStatusTime,
		startTime,
		endTime,
		contractKey,
           	auditId, auditTime, auditUsername,
            auditBusinessContext, auditOperationTypeId
        );
        try {
            // The int returned by dao.insert replaces the auditId passed in: a call with auditId 0
            // whose insert returns 57 hands back an object with audit id 57. If the insert throws,
            // no object is returned.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException e) {
            // These methods declare no checked exceptions, so DataCenterSystemException must be
            // unchecked; callers get it in place of the SQLException without a throws clause.
            throw new DataCenterSystemException(e);
        }
    }

    // static delete method
    static public void delete(Connection connContext, int id) {
        try {
            // The id goes to the DAO unchanged; nothing here checks that a row with it exists.
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // static obsolete method
    static public void obsolete(Connection connContext, Date e_date) {
        try {
            // The date is forwarded as given; which records it touches is decided by the DAO.
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // static finder methods
    static public Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            // Each finder from here on only forwards to the DAO method of the same name and
            // rewraps SQLException; the returned Collection is raw, so callers must cast its
            // elements.
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    static public SPSubscriptionAudit findByAuditId(Connection connContext, boolean forUpdate,
        int auditId) {
        try {
            // Returns a single object, as typed by the DAO; for an id with no record the caller
            // gets whatever the DAO returns.
            return dao.findByAuditId(connContext,
                auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    static public Collection findByEndTime(Connection connContext, boolean forUpdate,
        Date endTime) {
        try {
            return dao.findByEndTime(connContext,
                endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    static public Collection findByStartTime(Connection connContext, boolean forUpdate,
        Date startTime) {
        try {
            return dao.findByStartTime(connContext,
                startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    static public Collection findByTime(Connection connContext, boolean forUpdate,
        Date startTime, Date endTime) {
        try {
            // Both bounds pass through as given; this layer does not check that startTime precedes
            // endTime.
            return dao.findByTime(connContext,
                startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    static public Collection findByUserName(Connection connContext, boolean forUpdate,
        String userName) {
        try {
            return dao.findByUserName(connContext,
                userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    static public Collection findByUserNameAndTime(Connection connContext, boolean forUpdate,
        String userName, Date startTime, Date endTime) {
        try {
            // Combines the user filter with the time window in a single DAO call, with the same
            // unchecked bounds as findByTime.
            return dao.findByUserNameAndTime(connContext,
                userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    protected void doUpdate(Connection connContext) {
        // Always throws, whatever the object's state: the exception carries the not-supported
        // error code and this class's name, so edits made through the setters cannot be persisted
        // by an update.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SPSubscriptionAudit");
    }
}
