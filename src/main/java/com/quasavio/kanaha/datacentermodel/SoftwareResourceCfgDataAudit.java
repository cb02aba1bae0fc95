/*
 * Holds one audit snapshot of a software resource configuration value: its id, resource id, name,
 * value and encrypted flag, plus the audit id, time, user name, business context and operation
 * type kept by AuditBase. New records are written only by createSoftwareResourceCfgDataAudit.
 * Static finders and deletes read them back or remove them through a private static DAO,
 * rethrowing SQLException as DataCenterSystemException. Updating is refused: doUpdate always
 * throws, so an inserted audit row can only be queried or deleted.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceCfgDataAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareResourceCfgDataAudit extends AuditBase {

	public static final String IBM_COPYRIGHT = 
				"Licensed Materials - Property of IBM\n" +
				"5724-F75\n" +
				"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
				"All Rights Reserved\n" +
				"US Government Users Restricted Rights -Use, duplication or \n" +
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * One DAO instance, created at class load, serves all the static methods.
	 */
	private static SoftwareResourceCfgDataAuditDAO dao = new SoftwareResourceCfgDataAuditDAO();

	/**
	 * Kept apart from the audit id, which AuditBase holds.
	 */
	private int id;
	private int softwareResourceId;
	private String name;
	private String value;
	private boolean encrypted;




	public SoftwareResourceCfgDataAudit() {
		super();
		// -1 marks an audit object that has not yet been stored.
		this.setAuditId(-1);
	}

	private SoftwareResourceCfgDataAudit(int id, int softwareResourceId, String name, String value, boolean encrypted,
					   int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.id = id;
		this.softwareResourceId = softwareResourceId;
		this.name = name;
		this.value = value;
		this.encrypted = encrypted;
	}


	
	public int getId() {
		return id;
	}
	/**
	 * Unlike the live configuration object, these setters only assign the field and never call
	 * setDirty.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public int getSoftwareResourceId() {
		return softwareResourceId;
	}
	public void setSoftwareResourceId(int softwareResourceId) {
		this.softwareResourceId = softwareResourceId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public boolean isEncrypted() {
		return encrypted;
	}
	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	

	public static SoftwareResourceCfgDataAudit createSoftwareResourceCfgDataAudit(Connection connContext, int id, int softwareResourceId, String name,
			String value, boolean encrypted, int auditId, Date auditTime,
			String auditUsername, String auditBusinessContext, int auditOperationTypeId
			) 
	{
		
		// All fields, including the caller's auditId, go into the object first; the auditId is
		// then replaced by the key dao.insert returns, so the returned object carries the inserted
		// key whatever auditId was passed in.
		SoftwareResourceCfgDataAudit auditObject = new SoftwareResourceCfgDataAudit(id, softwareResourceId, name, value, encrypted, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId );
		
		try {
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


	public static void delete(Connection connContext, int id) 
	{
		try
		{
			dao.delete(connContext, id);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}

	
	/**
	 * Hands the date straight to dao.obsolete; which rows that affects is decided by the DAO.
	 */
	public static void obsolete(Connection connContext, Date e_date)
	{
		try
		{
			dao.obsolete(connContext, e_date);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}


	public static Collection findAll(Connection connContext, boolean forUpdate) 
	{
		try
		{
			return dao.findAll(connContext);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}


	public static SoftwareResourceCfgDataAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) 
	{
		try
		{
			return dao.findByAuditId(connContext, auditId);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}


	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) 
	{
		try
		{
			return dao.findByEndTime(connContext, endTime);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}


	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) 
	{
		try
		{
			return dao.findByStartTime(connContext, startTime);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}


	/**
	 * Both bounds go to the DAO unchanged; any null or ordering check is left to it.
	 */
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) 
	{
		try
		{
			return dao.findByTime(connContext, startTime, endTime);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}


	public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) 
	{
		try
		{
			return dao.findByUserName(connContext, userName);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}

	
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) 
	{
		try
		{
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}

	// Audit records are never updated
	protected void doUpdate(Connection connContext) 
	{
		// Fails every update with an error code naming this class, so stored audit records stay as
		// inserted.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareResourceCfgDataAudit");
	}	
}
