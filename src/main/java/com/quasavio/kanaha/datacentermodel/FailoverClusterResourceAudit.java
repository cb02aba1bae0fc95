/*
 * Holds one audit snapshot of a failover cluster resource: its id, cluster domain id and state,
 * plus the audit fields kept by AuditBase. All persistence goes through static methods that
 * forward to one shared FailoverClusterResourceAuditDAO and convert SQLException into the
 * unchecked DataCenterSystemException. createFailoverClusterResourceAudit inserts a record and
 * replaces the supplied auditId with the value the insert returns. The queries select by audit id,
 * by time window, by user name, or by the audited object's id, either alone or combined with time
 * and user. doUpdate rejects every update attempt.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.FailoverClusterResourceAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class FailoverClusterResourceAudit extends AuditBase {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * A single DAO instance, created at class load and shared by every static method.
	 */
	private static FailoverClusterResourceAuditDAO dao = new FailoverClusterResourceAuditDAO();
	
    /**
     * Id of the audited failover cluster resource, distinct from the auditId held in AuditBase.
     */
    private int id;
    /**
     * Boxed Integer, matching FailoverClusterResource.clusterDomainId, so that null can be stored.
     */
    private Integer clusterDomainId;
    private String state;
	
    public FailoverClusterResourceAudit() {
		
		// -1 marks an audit record that has not been saved yet
		super.setAuditId(-1);
	}

	/**
	 * Private: only createFailoverClusterResourceAudit builds populated instances.
	 */
	private FailoverClusterResourceAudit(
			final int id, 
			final Integer clusterDomainId, 
			final String state, 
			final int auditId, 
			final Date auditTime,
			final String auditUsername, 
			final String auditBusinessContext, 
			final int auditOperationTypeId){
		
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		
		this.id = id; 
		this.clusterDomainId = clusterDomainId; 
		this.state = state; 
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	public Integer getClusterDomainId() {
		return clusterDomainId;
	}
	
	public void setClusterDomainId(Integer clusterDomainId) {
		this.clusterDomainId = clusterDomainId;
	}
	
	public String getState() {
		return state;
	}
	
	public void setState(String state) {
		this.state = state;
	}
	
	
	/**
	 * Builds the snapshot from the given values and stores it before returning it.
	 */
	public static FailoverClusterResourceAudit createFailoverClusterResourceAudit(
			final Connection connContext,
			final int id, 
			final Integer clusterDomainId, 
			final String state, 
			final int auditId, 
			final Date auditTime,
			final String auditUsername, 
			final String auditBusinessContext, 
			final int auditOperationTypeId)
		{

		final FailoverClusterResourceAudit auditObject = new FailoverClusterResourceAudit(id, clusterDomainId, state, auditId, auditTime,auditUsername, auditBusinessContext,
					auditOperationTypeId);

		try {
			// The int from dao.insert overwrites the auditId given to the constructor. If the
			// insert throws, the object is dropped and the SQLException is wrapped.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

		return auditObject;
	}
	
	
	/**
	 * Forwards id unchanged to dao.delete.
	 */
	public static void delete(final Connection connContext,
			final int	id) 
	{

		try {
			dao.delete(connContext, id);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Sends the date to dao.obsolete and wraps any SQL failure.
	 */
	public static void obsolete(final Connection connContext,
			final Date	e_date) 
	{

		try {
			dao.obsolete(connContext, e_date);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findAll(final Connection connContext, final boolean forUpdate)
	{
		try
		{
			return dao.findAll(connContext);
		}
		catch(SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Returns one record, or whatever dao.findByAuditId yields when no record matches.
	 */
	public static FailoverClusterResourceAudit findByAuditId(final Connection connContext, final boolean forUpdate, final int auditId)
	{
		
		try
		{
			return dao.findByAuditId(connContext, auditId);
		}
		catch(SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}
	
	
	/**
	 * Finds audit records by end time.
	 * 
	 * @param connContext
	 * @param forUpdate
	 * @param endTime
	 */
	public static Collection findByEndTime(final Connection connContext, final boolean forUpdate, final Date endTime)
	{
		
		try {
			return dao.findByEndTime(connContext, endTime);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByStartTime(final Connection connContext, final boolean forUpdate, final Date startTime)
	{
		
		try {
			return dao.findByStartTime(connContext, startTime);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Finds audit records by start and end time.
	 * 
	 * @param startTime
	 * @param endTime
	 */
	public static Collection findByTime(final Connection connContext, final boolean forUpdate, final Date startTime, final Date endTime) {
		
		try {
			return dao.findByTime(connContext, startTime, endTime);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * Finds audit records by the auditing user's name.
	 * 
	 * @param connContext
	 * @param forUpdate
	 * @param userName
	 */
	public static Collection findByUserName(final Connection connContext, final boolean forUpdate, final String userName) {
		
		try {
			return dao.findByUserName(connContext, userName);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Finds audit records by the auditing user's name and by time.
	 * 
	 * @param connContext
	 * @param forUpdate
	 * @param userName
	 * @param startTime
	 * @param endTime
	 */
	public static Collection findByUserNameAndTime(final Connection connContext, final boolean forUpdate, final String userName, final Date startTime, final Date endTime)
	{
		
		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds audit records associated with this dcmObjectId.
	 * 
	 * @param connContext
	 * @param dcmObjectId
	 */
	public static Collection findByDcmObjectID(final Connection connContext, final int dcmObjectId) {
		
		try {
			return dao.findByDcmObjectID(connContext, dcmObjectId);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Finds audit records associated with this dcmObjectId, by time.
	 * 
	 * @param connContext
	 * @param dcmObjectId
	 * @param startTime
	 * @param endTime
	 */
	public static Collection findByDcmObjectIDAndTime(final Connection connContext, final int dcmObjectId, final Date startTime,
			final Date endTime) 
	{
		
		try {
			return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds audit records associated with this dcmObjectId, by user name and time.
	 * 
	 * @param connContext
	 * @param dcmObjectId
	 * @param username
	 * @param startTime
	 * @param endTime
	 */
	public static Collection findByDcmObjectIDUserAndTime(final Connection connContext, final int dcmObjectId,
			final String username, final Date startTime, final Date endTime) {
		
		try {
			return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Audit records cannot be updated; this always throws a DataCenterSystemException.
	 */
	protected void doUpdate(Connection connContext) {
		// The class name travels with the error code so that the message identifies which audit
		// type refused the update.
		throw new DataCenterSystemException(
				ErrorCode.COPCOM168EdcmUpdateNotSupported,
				"FailoverClusterResourceAudit");
	}
}
