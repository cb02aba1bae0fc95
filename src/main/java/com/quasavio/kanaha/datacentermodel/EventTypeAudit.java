/*
 * Represents one audit snapshot of an event type, with its id, parent event type id, name and
 * description, on top of the audit fields held by AuditBase. Every static method sends the
 * Connection to a single shared EventTypeAuditDAO and rethrows any SQLException as the unchecked
 * DataCenterSystemException, so callers never handle checked exceptions. createEventTypeAudit
 * builds a record and inserts it in one step. The finders return either a collection or a single
 * object straight from the DAO. doUpdate rejects changes, so a stored record is never updated
 * through this class.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.EventTypeAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class EventTypeAudit extends AuditBase {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * One DAO instance, created when the class loads, serves every static method below.
	 */
	private static EventTypeAuditDAO dao = new EventTypeAuditDAO();
	
    /**
     * Id of the audited event type, kept apart from the audit record's own auditId stored in
     * AuditBase.
     */
    private int id;
    /**
     * Boxed Integer, so a missing parent can be held as null.
     */
    private Integer parentEventTypeId;
    private String name;
    private String description;
	
    public EventTypeAudit() {
		
		// -1 marks an audit record that has not been saved yet
		super.setAuditId(-1);
	}

	/**
	 * Private, so a fully populated instance can only be made inside this class, through
	 * createEventTypeAudit.
	 */
	private EventTypeAudit(
			final int id, 
			final Integer parentEventTypeId, 
			final String name, 
			final String description, 
			final int auditId, 
			final Date auditTime,
			final String auditUsername, 
			final String auditBusinessContext, 
			final int auditOperationTypeId){
		
		// The audit metadata goes to AuditBase first, because Java requires the super call before
		// any field assignment.
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		
		this.id = id; 
		this.parentEventTypeId = parentEventTypeId; 
		this.name = name; 
		this.description = description; 
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	public Integer getParentEventTypeId() {
		return parentEventTypeId;
	}
	
	public void setParentEventTypeId(Integer parentEventTypeId) {
		this.parentEventTypeId = parentEventTypeId;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	
	/**
	 * Builds the record and inserts it. The auditId argument only seeds the object, because the
	 * insert result replaces it. Callers should therefore read getAuditId() from the returned
	 * object. If the insert fails, nothing is returned and a DataCenterSystemException carries the
	 * SQLException.
	 */
	public static EventTypeAudit createEventTypeAudit(
			final Connection connContext,
			final int id, 
			final Integer parentEventTypeId, 
			final String name, 
			final String description, 
			final int auditId, 
			final Date auditTime,
			final String auditUsername, 
			final String auditBusinessContext, 
			final int auditOperationTypeId)
		{

		final EventTypeAudit auditObject = new EventTypeAudit(id, parentEventTypeId, name
,description, auditId, auditTime,auditUsername, auditBusinessContext,
					auditOperationTypeId);

		try {
			auditObject.setAuditId(dao.insert(connContext, auditObject));
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

		return auditObject;
	}
	
	
	/**
	 * Passes id unchanged to dao.delete and reports SQL failures as DataCenterSystemException.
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
	 * Hands the cutoff date to dao.obsolete in a single call. Any SQL error aborts the call with a
	 * DataCenterSystemException.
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
	 * Returns a single record rather than a collection. What comes back when no record matches is
	 * decided by dao.findByAuditId.
	 */
	public static EventTypeAudit findByAuditId(final Connection connContext, final boolean forUpdate, final int auditId)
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
	 * Audit records cannot be updated; this always throws a DataCenterSystemException.
	 */
	protected void doUpdate(Connection connContext) {
		// The class name is passed with the error code so that the message names the type whose
		// update was refused.
		throw new DataCenterSystemException(
				ErrorCode.COPCOM168EdcmUpdateNotSupported,
				"EventTypeAudit");
	}
}
