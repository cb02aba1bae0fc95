/*
 * Records audit snapshots of interface card port values, each together with the audit metadata
 * held by AuditBase: audit id, start date, user name, business context and operation type. The
 * only constructor that takes values is private, and the static factory builds the snapshot,
 * inserts it through a shared DAO and stores the returned audit id on it. Static finders query by
 * audit id, time range, user, audited object id, or combinations of these, and delete and obsolete
 * remove rows. Every DAO call turns SQLException into DataCenterSystemException, and doUpdate
 * always throws, so a stored snapshot is never updated through this class.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.InterfaceCardPortAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 This class provides access to the backend storage for
 InterfaceCardPortAudit.
 */
public class InterfaceCardPortAudit extends AuditBase
{
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * A single static DAO instance serves every factory, finder and delete call.
	 */
	private static InterfaceCardPortAuditDAO dao = new InterfaceCardPortAuditDAO();
	
	// mapped columns
	private int id;
	private int interfaceCardId;
	private int portType;
	private int portNumber;
	/**
	 * Boxed, so a null speed from the audited port is stored as it is.
	 */
	private Integer speed;
	private boolean enabled;
	private boolean failed;
	
	public InterfaceCardPortAudit() 
	{
		super();
		// The audit id is -1 until a row exists; the factory replaces it with the inserted id.
		setAuditId(-1);
	}
	
	/**
	 * Private, so outside callers get a populated snapshot only through
	 * createInterfaceCardPortAudit, which stores it before returning it.
	 */
	private InterfaceCardPortAudit(
			int a_id,
			int a_interfaceCardId,
			int a_portType,
			int a_portNumber,
			Integer a_speed,
			boolean a_enabled,
			boolean a_failed,
			int a_auditId,
		    Date a_startDate,
		    String a_userName,
		    String a_businessContext, 
		    int a_auditOperationTypeId)
	{
		super(a_auditId, a_startDate, a_userName, a_businessContext, a_auditOperationTypeId);
		// Copies each value as passed, with no lookups or defaults.
		id = a_id;
		interfaceCardId = a_interfaceCardId;
		portType = a_portType;
		portNumber = a_portNumber;
		speed = a_speed;
		enabled = a_enabled;
		failed = a_failed;
	}
	
	public int getId() 
	{
		return id;
	}
	public void setId(int a_id) 
	{
		id = a_id;
	}
	
	public int getInterfaceCardId() 
	{
		return interfaceCardId;
	}
	public void setInterfaceCardId(int a_interfaceCardId) 
	{
		interfaceCardId = a_interfaceCardId;
	}
	
	public int getPortType() 
	{
		return portType;
	}
	public void setPortType(int a_portType) 
	{
		portType = a_portType;
	}
	
	public int getPortNumber() 
	{
		return portNumber;
	}
	public void setPortNumber(int a_portNumber) 
	{
		portNumber = a_portNumber;
	}
	
	public Integer getSpeed() 
	{
		return speed;
	}
	public void setSpeed(Integer a_speed) 
	{
		speed = a_speed;
	}
	
	public boolean isEnabled() 
	{
		return enabled;
	}
	public void setEnabled(boolean a_enabled) 
	{
		enabled = a_enabled;
	}
	
	public boolean isFailed() 
	{
		return failed;
	}
	public void setFailed(boolean a_failed) 
	{
		failed = a_failed;
	}	
		
	public static InterfaceCardPortAudit createInterfaceCardPortAudit(Connection connContext,
			int a_id,
			int a_interfaceCardId,
			int a_portType,
			int a_portNumber,
			Integer a_speed,
			boolean a_enabled,
			boolean a_failed,
			int a_auditId,
		    Date a_startDate,
		    String a_userName,
		    String a_businessContext, 
		    int a_auditOperationTypeId)
	{
		InterfaceCardPortAudit dcmObj = new InterfaceCardPortAudit(
				a_id,
				a_interfaceCardId,
				a_portType,
				a_portNumber,
				a_speed,
				a_enabled,
				a_failed,
				a_auditId,
			    a_startDate,
			    a_userName,
			    a_businessContext, 
			    a_auditOperationTypeId);			
		try {
			// The insert returns the new audit id, and that id overwrites the one passed as
			// a_auditId.
			dcmObj.setAuditId(dao.insert(connContext, dcmObj));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return dcmObj;
	}
	
	public static void delete(Connection connContext, int id)
	{
		try {
			// Passes the id straight to the DAO delete.
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static void obsolete(Connection connContext, Date e_date)
	{
		try {
			// Passes the cutoff date to the DAO, which does the date-based cleanup.
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static java.util.Collection findAll(Connection connContext, 
			boolean lockRows) 
	{		
		try {
			// The lockRows flag is not passed on to the DAO.
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static InterfaceCardPortAudit findByAuditId(Connection connContext, 
			boolean lockRows, 
			int a_auditId) 
	{
		try {
			// The result is whatever the DAO returns for that audit id.
			return dao.findByAuditId(connContext, a_auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static java.util.Collection findByEndTime(Connection connContext, 
			boolean lockRows, 
			Date endDate) 
	{		
		try {
			return dao.findByEndTime(connContext, endDate);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static java.util.Collection findByStartTime(Connection connContext, 
			boolean lockRows, 
			Date startDate) 
	{
		try {
			return dao.findByStartTime(connContext, startDate);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static java.util.Collection findByTime(Connection connContext, 
			boolean lockRows, 
			Date startDate,
			Date endDate) 
	{		
		try {
			// Both range ends are handed to the DAO unchanged; how the range is applied is up to
			// the DAO query.
			return dao.findByTime(connContext, startDate, endDate);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static java.util.Collection findByUserName(Connection connContext, 
			boolean lockRows, 
			String a_userName) 
	{		
		try {
			return dao.findByUserName(connContext, a_userName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static java.util.Collection findByUserNameAndTime(Connection connContext, 
			boolean lockRows, 
			String a_userName,
			Date startDate,
			Date endDate) 
	{		
		try {
			return dao.findByUserNameAndTime(connContext, a_userName, startDate, endDate);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}	
	
	public static java.util.Collection findByDcmObjectID(Connection connContext, 
                                                         int dcmObjectId){
		try {
			// Finds all audit rows for one audited object id, across all users and times.
			return dao.findByDcmObjectID(connContext, dcmObjectId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static java.util.Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startDate, Date endDate){
        try {
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startDate, endDate);
        } catch (SQLException e) {
           throw new DataCenterSystemException(e);
        }
	}
	
	public static java.util.Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String username, Date startDate, Date endDate){
        // Narrows the object's history to one user within the start and end dates.
        try {
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startDate, endDate);
        } catch (SQLException e) {
           throw new DataCenterSystemException(e);
        }
	}
	
	protected void doUpdate(Connection connContext) 
	{
		// Always throws with the update-not-supported error code and this class name.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "InterfaceCardPortAudit");
	}
}
