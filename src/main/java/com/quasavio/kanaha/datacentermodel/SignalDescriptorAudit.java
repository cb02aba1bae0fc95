/*
 * Stores one audit snapshot of a signal descriptor (application id, signal type, best period start
 * and end, last training time) on top of the audit fields kept by AuditBase. All storage goes
 * through one shared static DAO. createSignalDescriptorAudit builds a snapshot, inserts it and
 * stamps it with the audit id the insert returns. delete, obsolete and the finders pass their
 * arguments straight to the DAO. Every SQLException is rethrown as DataCenterSystemException, and
 * an attempt to update a stored snapshot is always refused.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SignalDescriptorAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SignalDescriptorAudit extends AuditBase {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	/**
	 * Shared by every static method and instance here; each call hands it the caller's Connection
	 * instead of the DAO holding one.
	 */
	private static SignalDescriptorAuditDAO dao = new SignalDescriptorAuditDAO();
    private int id;
    private int applicationId;
    private SignalType signalType;
    private Date bestPeriodStart;
    private Date bestPeriodEnd;
    private Date lastTrained;

	// -1 marks an audit record that has not been stored yet
	public SignalDescriptorAudit() { setAuditId(-1); }
	
    /**
     * Within this class only createSignalDescriptorAudit calls this; the last five arguments go to
     * AuditBase and the first six fill this class's fields.
     */
    private SignalDescriptorAudit(int id, int applicationId, SignalType signalType, Date bestPeriodStart,
                Date bestPeriodEnd, Date lastTrained, int aid, Date atime, String auser, String abc, int aopt) {
    	super(aid, atime, auser, abc, aopt);
		this.id = id;
		this.applicationId = applicationId;
		this.signalType = signalType;
		this.bestPeriodStart = bestPeriodStart;
		this.bestPeriodEnd = bestPeriodEnd;
		this.lastTrained = lastTrained;
    }


    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public int getApplicationId() { return applicationId; }
    public void setApplicationId(int applicationId) { this.applicationId = applicationId; }

    public SignalType getSignalType() { return signalType; }
    public void setSignalType(SignalType signalType) { this.signalType = signalType; }

    public Date getBestPeriodStart() { return bestPeriodStart; }
    public void setBestPeriodStart(Date bestPeriodStart) { this.bestPeriodStart = bestPeriodStart; }

    public Date getBestPeriodEnd() { return bestPeriodEnd; }
    public void setBestPeriodEnd(Date bestPeriodEnd) { this.bestPeriodEnd = bestPeriodEnd; }
    
    public Date getLastTrained() { return lastTrained; }
    public void setLastTrained(Date lastTrained) { this.lastTrained = lastTrained; }

    
    /**
     * Builds the snapshot, inserts it over the given connection, then sets its audit id to the
     * value dao.insert returns. Because these methods declare no throws clause,
     * DataCenterSystemException must be unchecked and reaches the caller as is.
     */
    public static SignalDescriptorAudit createSignalDescriptorAudit(Connection connContext,
    		int id, int applicationId, SignalType signalType, Date bestPeriodStart,
    		Date bestPeriodEnd, Date lastTrained,
    		int aid, Date atime, String auser, String abc, int aopt) {
    	SignalDescriptorAudit auditObject = new SignalDescriptorAudit(
    			id, applicationId, signalType, bestPeriodStart,
                bestPeriodEnd, lastTrained, aid, atime, auser, abc, aopt);
		// The audit id is set only when insert succeeds; on SQLException the built object is
		// dropped and nothing is returned.
		try {
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		}
		catch (SQLException e) { throw new DataCenterSystemException(e); }
	}

	public static void delete(Connection connContext, int id) {
		try { dao.delete(connContext, id); }
		catch (SQLException e) { throw new DataCenterSystemException(e); }
	}

	public static void obsolete(Connection connContext, Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		}
		catch (SQLException e) { throw new DataCenterSystemException(e); }
	}

	public static Collection findAll(Connection connContext, boolean forUpdate) {
		try { return dao.findAll(connContext); }
		catch (SQLException e) { throw new DataCenterSystemException(e); }
	}

	public static SignalDescriptorAudit findByAuditId(Connection connContext, boolean forUpdate, int id) {
		try { return dao.findByAuditId(connContext, id); }
		catch (SQLException e) { throw new DataCenterSystemException(e); }
	}

	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date end_time) {
		try { return dao.findByEndTime(connContext, end_time); }
		catch (SQLException e) { throw new DataCenterSystemException(e); }
	}

	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date start_time) {
		try { return dao.findByStartTime(connContext, start_time); }
		catch (SQLException e) { throw new DataCenterSystemException(e); }
	}

	/**
	 * Both bounds go to the DAO unchanged, so whether the range is inclusive and how a null bound
	 * behaves are decided there.
	 */
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date start_time, Date end_time) {
		try { return dao.findByTime(connContext, start_time, end_time); }
		catch (SQLException e) { throw new DataCenterSystemException(e); }
	}

	public static Collection findByUserName(Connection connContext, boolean forUpdate, String user_name) {
		try { return dao.findByUserName(connContext, user_name); }
		catch (SQLException e) { throw new DataCenterSystemException(e); }
	}

	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String user_name,
			Date start_time, Date end_time) {
		try { return dao.findByUserNameAndTime(connContext, user_name, start_time, end_time); }
		catch (SQLException e) { throw new DataCenterSystemException(e); }
	}

	
	/**
	 * Always throws, with the class name as the error's detail, so a stored snapshot cannot be
	 * changed through the update path.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(
				ErrorCode.COPCOM168EdcmUpdateNotSupported, "SignalDescriptorAudit");
	}



}
