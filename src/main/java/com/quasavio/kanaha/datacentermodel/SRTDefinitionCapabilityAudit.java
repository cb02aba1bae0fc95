/*
 * Carries one audit record of an SRT definition/capability link: the two linked ids plus the audit
 * metadata from AuditBase. Records are written by createSRTDefinitionCapabilityAudit, removed by
 * delete or obsolete, and read by time, user or audit id. Every call goes through one shared DAO
 * on the caller's Connection, with SQLException rethrown as DataCenterSystemException. doUpdate
 * refuses all updates.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SRTDefinitionCapabilityAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public  class SRTDefinitionCapabilityAudit extends AuditBase {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
		
	
	/**
	 * A single DAO shared by all static methods; the Connection passed in decides the transaction.
	 */
	private static SRTDefinitionCapabilityAuditDAO dao = new SRTDefinitionCapabilityAuditDAO();

	private int srtDefinitionId;

	private int capabilityId;


    // constructors
    public SRTDefinitionCapabilityAudit() {
        super();
        // A no-arg object keeps audit id -1; only the create method assigns one, from the insert.
        super.setAuditId(-1);
    }

    /**
     * Private: only the create method below uses it, and it passes the audit values to AuditBase
     * before setting the two link ids.
     */
    private SRTDefinitionCapabilityAudit(int srtDefinitionId,
     int capabilityId,
        int auditId, Date auditTime, String auditUsername,
        String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.srtDefinitionId = srtDefinitionId;
		this.capabilityId = capabilityId;
    }

    // getters and setters

	public int getSrtDefinitionId() {
		return this.srtDefinitionId;
	}

	public void setSrtDefinitionId(int srtDefinitionId) {
		this.srtDefinitionId = srtDefinitionId;
	}
	public int getCapabilityId() {
		return this.capabilityId;
	}

	public void setCapabilityId(int capabilityId) {
		this.capabilityId = capabilityId;
	}

	// static create method
    static public SRTDefinitionCapabilityAudit createSRTDefinitionCapabilityAudit(Connection connContext,
		int srtDefinitionId,
		int capabilityId,
        int auditId, Date auditTime, String auditUsername,
        String auditBusinessContext, int auditOperationTypeId) {
        // Constructed with the caller's auditId, which is provisional because the next step
        // replaces it.
        SRTDefinitionCapabilityAudit auditObject = new SRTDefinitionCapabilityAudit(
		srtDefinitionId,
		capabilityId,
           	auditId, auditTime, auditUsername,
            auditBusinessContext, auditOperationTypeId
        );
        try {
            // Stores the id that dao.insert returns: a passed auditId of 0 and an insert returning
            // 8 give a returned audit id of 8. A failed insert returns nothing and throws.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // static delete method
    static public void delete(Connection connContext, int id) {
        try {
            // The id is handed to the DAO unchanged.
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // static obsolete method
    static public void obsolete(Connection connContext, Date e_date) {
        try {
            // The date goes to the DAO as given; its effect is decided there.
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // static finder methods
    static public Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            // This and each finder below forward to the DAO method of the same name and rethrow
            // SQLException unchecked; Collections come back raw.
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    static public SRTDefinitionCapabilityAudit findByAuditId(Connection connContext, boolean forUpdate,
        int auditId) {
        try {
            // Gives one record for one audit id, typed as SRTDefinitionCapabilityAudit.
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
            // No check that startTime precedes endTime; both reach the DAO as given.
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
            // Filters on user name and time window together in a single DAO call.
            return dao.findByUserNameAndTime(connContext,
                userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    protected void doUpdate(Connection connContext) {
        // Always throws the not-supported error with this class's name, so update never writes a
        // changed record.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SRTDefinitionCapabilityAudit");
    }
}
