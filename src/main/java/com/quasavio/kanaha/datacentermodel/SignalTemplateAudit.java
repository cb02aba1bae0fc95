/*
 * Stores one audit snapshot of a signal template (id, output index, server and cluster
 * aggregation, signal type id, processor id) on top of the audit fields held by AuditBase. Every
 * storage call goes through one shared static DAO. createSignalTemplateAudit inserts a new
 * snapshot and sets its audit id from the insert result, while delete, obsolete and the finders
 * forward their arguments to the DAO. SQLExceptions come back as DataCenterSystemException, and
 * the update path always refuses to change a stored snapshot.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SignalTemplateAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SignalTemplateAudit extends AuditBase {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	/**
	 * Shared by all static methods and instances; the caller's Connection is passed in on each
	 * call rather than kept by the DAO.
	 */
	private static SignalTemplateAuditDAO dao = new SignalTemplateAuditDAO();
    private int id;
    private int outputIdx;
    private String serverAggregation;
    private String clusterAggregation;
    /**
     * Held as the plain int id, unlike SignalDescriptorAudit, which keeps a SignalType object.
     */
    private int signalType;
    private int processorId;

	// -1 marks an audit record that has not been stored yet
	public SignalTemplateAudit() { setAuditId(-1); }
	
    /**
     * Within this class only createSignalTemplateAudit calls this. Server aggregation comes before
     * cluster aggregation here, the reverse of SignalTemplate's field order, so positional callers
     * must keep this order or the two strings swap silently.
     */
    private SignalTemplateAudit(int id, int outputIdx, String serverAggregation, String clusterAggregation,
                int signalType, int processorId, int aid, Date atime, String auser, String abc, int aopt) {
    	super(aid, atime, auser, abc, aopt);
    	this.id = id;
        this.outputIdx = outputIdx;
        this.serverAggregation = serverAggregation;
        this.clusterAggregation = clusterAggregation;
        this.signalType = signalType;
        this.processorId = processorId;
    }


    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public int getOutputIdx() { return outputIdx; }
    public void setOutputIdx(int outputIdx) { this.outputIdx = outputIdx; }

    public String getServerAggregation() { return serverAggregation; }
    public void setServerAggregation(String serverAggregation) { this.serverAggregation = serverAggregation; }

    public String getClusterAggregation() { return clusterAggregation; }
    public void setClusterAggregation(String clusterAggregation) { this.clusterAggregation = clusterAggregation; }

    public int getSignalType() { return signalType; }
    public void setSignalType(int signalType) { this.signalType = signalType; }

    public int getProcessorId() { return processorId; }
    public void setProcessorId(int processorId) { this.processorId = processorId; }

    /**
     * Argument order matches the private constructor, server aggregation before cluster
     * aggregation; the built object is inserted and then gets the audit id returned by dao.insert.
     */
    public static SignalTemplateAudit createSignalTemplateAudit(Connection connContext,
			int id, int outputIdx, String serverAggregation, String clusterAggregation,
            int signalType, int processorId, int aid, Date atime, String auser, String abc, int aopt) {
		SignalTemplateAudit auditObject = new SignalTemplateAudit(
				id, outputIdx, serverAggregation, clusterAggregation,
				signalType, processorId, aid, atime, auser, abc, aopt);
		try {
			// If insert throws, the audit id is never set and the caller gets a
			// DataCenterSystemException instead of an object.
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

	public static SignalTemplateAudit findByAuditId(Connection connContext, boolean forUpdate, int id) {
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
	 * Both times are handed to the DAO as given, so range bounds and null handling follow the
	 * DAO's query.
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
	 * Always throws, naming this class in the error, so stored snapshots are read-only through the
	 * update path.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(
				ErrorCode.COPCOM168EdcmUpdateNotSupported, "SignalTemplateAudit");
	}



}
