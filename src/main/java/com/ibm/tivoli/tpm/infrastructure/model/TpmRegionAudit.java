/*
 * Records audit rows for a region and reads them back, as a thin layer over one shared
 * TpmRegionAuditDAO. Each audit object carries the region's own fields beside the audit fields
 * (audit id, time, user, business context, operation type) that AuditBase keeps.
 * createTpmRegionAudit inserts the object and then stamps it with the audit id the DAO returns.
 * The static finders, delete and obsolete pass straight to the DAO. Every SQLException is rethrown
 * wrapped in DataCenterSystemException, which callers need not declare, and doUpdate refuses any
 * change to a stored audit row.
 */
package com.ibm.tivoli.tpm.infrastructure.model;

import com.ibm.tivoli.tpm.infrastructure.model.oracle.TpmRegionAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class TpmRegionAudit
    extends AuditBase {
      public static final String IBM_COPYRIGHT = 
    "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -" +
    "Use, duplication or \ndisclosure restricted by GSA ADP Schedule" +
    " Contract with IBM Corp.";

	 /**
	  * One DAO instance, built when the class loads, is shared by every static method.
	  */
	 private static TpmRegionAuditDAO dao = new TpmRegionAuditDAO();

	 /**
	  * The audited record's own id, kept apart from the audit row's id that AuditBase holds.
	  */
	 private int id;
	 private java.lang.String description;
	 private java.lang.Integer regionId;
	 private int regionTypeId;

    public TpmRegionAudit() {
        super();
        // -1 indicates the object has not been inserted into the audit table
        super.setAuditId(-1);
	}
	/**
	 * Sets the audit fields through AuditBase first, since a superclass constructor must run
	 * before anything else, then copies the region fields; only createTpmRegionAudit calls it.
	 */
	private TpmRegionAudit(int id,
java.lang.String description,
java.lang.Integer regionId,
int regionTypeId,
int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId){
		super(auditId,auditTime,auditUsername,auditBusinessContext,auditOperationTypeId);
		this.id = id;
		this.description = description;
		this.regionId = regionId;
		this.regionTypeId = regionTypeId;

	}

	public int getId(){ return id; }
	public void setId(int id) {this.id=id;}
	public java.lang.String getDescription(){ return description; }
	public void setDescription(java.lang.String description) {this.description=description;}
	public java.lang.Integer getRegionId(){ return regionId; }
	public void setRegionId(java.lang.Integer regionId) {this.regionId=regionId;}
	public int getRegionTypeId(){ return regionTypeId; }
	public void setRegionTypeId(int regionTypeId){ this.regionTypeId = regionTypeId; }
	/**
	 * The auditId argument reaches the constructor but is then replaced by whatever the DAO's
	 * insert returns. Example: called with auditId 0 and insert returning 57, the result has audit
	 * id 57. If insert throws SQLException, no object is returned and the caller gets a
	 * DataCenterSystemException instead.
	 */
	public static TpmRegionAudit createTpmRegionAudit(Connection connContext, 
    int id,
java.lang.String description,
java.lang.Integer regionId,
int regionTypeId,
int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId){
        try {
            // Construction and insert share one line, so the insert sees the object still holding
            // the constructor's audit id; the returned id is set only on the next line.
            TpmRegionAudit auditObject = new TpmRegionAudit(id, description, regionId, regionTypeId,auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);		int newAuditId = dao.insert(connContext,auditObject);
            auditObject.setAuditId(newAuditId);
            return auditObject;
        } catch (SQLException ex) {
           throw new DataCenterSystemException(ex);
        }

	}
	public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext,id);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

	/**
	 * Hands the cutoff date to the DAO's obsolete call unchanged; which rows it affects relative
	 * to that date is decided there.
	 */
	public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext,e_date);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    public static Collection findAll(Connection connContext, boolean forUpdate) {
	   try {
		 return dao.findAll(connContext);
	   } catch (SQLException ex) {
		 throw new DataCenterSystemException(ex);
	   }
	}
    /**
     * Returns whatever the DAO returns for this audit id, with no check of its own, so a missing
     * row yields whatever the DAO gives for a miss.
     */
    public static TpmRegionAudit findByAuditId(Connection connContext, boolean forUpdate, int id) {
	   try {
		 return dao.findByAuditId(connContext, id);
	   } catch (SQLException ex) {
		 throw new DataCenterSystemException(ex);
	   }
	}
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date end_time) {
	   try {
		 return dao.findByEndTime(connContext, end_time);
	   } catch (SQLException ex) {
		 throw new DataCenterSystemException(ex);
	   }
	}
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date start_time) {
	   try {
		 return dao.findByStartTime(connContext, start_time);
	   } catch (SQLException ex) {
		 throw new DataCenterSystemException(ex);
	   }
	}
    /**
     * Passes both bounds to the DAO in start, end order; keep that order, since both are plain
     * Dates and the compiler cannot catch a swap.
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date start_time, Date end_time) {
	   try {
		 return dao.findByTime(connContext, start_time, end_time);
	   } catch (SQLException ex) {
		 throw new DataCenterSystemException(ex);
	   }
	}
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String username) {
	   try {
		 return dao.findByUserName(connContext, username);
	   } catch (SQLException ex) {
		 throw new DataCenterSystemException(ex);
	   }
	}
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String username, Date start_time, Date end_time) {
	   try {
		 return dao.findByUserNameAndTime(connContext, username, start_time, end_time);
	   } catch (SQLException ex) {
		 throw new DataCenterSystemException(ex);
	   }
	}
    /**
     * Unlike the finders above, these three take no forUpdate flag; each passes the object id and
     * any user and time bounds straight through.
     */
    public static Collection findByDcmObjectID(Connection connContext, int id) {
	   try {
		 return dao.findByDcmObjectID(connContext, id);
	   } catch (SQLException ex) {
		 throw new DataCenterSystemException(ex);
	   }
	}
    public static Collection findByDcmObjectIDAndTime(Connection connContext, int id, Date start_time, Date end_time) {
	   try {
		 return dao.findByDcmObjectIDAndTime(connContext, id, start_time, end_time);
	   } catch (SQLException ex) {
		 throw new DataCenterSystemException(ex);
	   }
	}
    public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int id, String username, Date start_time, Date end_time) {
	   try {
		 return dao.findByDcmObjectIDUserAndTime(connContext, id, username, start_time, end_time);
	   } catch (SQLException ex) {
		 throw new DataCenterSystemException(ex);
	   }
	}
	/**
     * Should not be invoked.
     * Audit records cannot be updated, so this always throws an exception.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
                                            "TpmRegionAudit");
    }
}
