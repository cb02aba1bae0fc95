/*
 * Holds one audit record of an SRT definition param: a copy of the param's fields plus the audit
 * id, time, user name, business context and operation type passed to AuditBase. A record is
 * written once through createSRTDefinitionParamAudit, which inserts it through the shared DAO and
 * stores the returned audit id. Finders select by audit id, user, time range or user and time
 * together, obsolete hands a date to the DAO, and delete removes by id. doUpdate refuses every
 * update, so besides insert only delete and obsolete change the stored rows.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SRTDefinitionParamAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SRTDefinitionParamAudit extends AuditBase {

	/**
	 * Shared by every static method in this class.
	 */
	private static SRTDefinitionParamAuditDAO dao = new SRTDefinitionParamAuditDAO();
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" +
		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -" +
		"Use, duplication or \ndisclosure restricted by GSA ADP Schedule" +
		" Contract with IBM Corp.";

	
	/**
	 * -1 marks the audit id as not yet assigned by an insert.
	 */
	public SRTDefinitionParamAudit(){
		setAuditId(-1);
	}
	/**
	 * Private, so the factory is the only outside way to build a populated record; the booleans
	 * come in the order hidden, changeable, encrypted, unlike SRTDefinitionParam's changeable,
	 * hidden, encrypted, so positional callers must keep this order.
	 */
	private SRTDefinitionParamAudit(int id, int srtDefinitionId, String name, String description, int parameterType,
			int multiplicityType, boolean hidden, boolean changeable, boolean encrypted,
			int auditId, Date auditTime, String auditUsername, String auditBusinessContext, 
			int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		
		this.id = id;
		this.srtDefinitionId = srtDefinitionId;
		this.name = name;
		this.description = description;
		this.parameterType =parameterType;
		this.multiplicityType = multiplicityType;
		this.hidden = hidden;
		this.changeable = changeable;
		this.encrypted = encrypted;
	}	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSrtDefinitionId() {
		return srtDefinitionId;
	}
	public void setSrtDefinitionId(int srtDefinitionId) {
		this.srtDefinitionId = srtDefinitionId;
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
	public int getParameterType() {
		return parameterType;
	}
	public void setParameterType(int parameterType) {
		this.parameterType = parameterType;
	}
	public int getMultiplicityType() {
		return multiplicityType;
	}
	public void setMultiplicityType(int multiplicityType) {
		this.multiplicityType = multiplicityType;
	}
	public boolean isHidden() {
		return hidden;
	}
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	public boolean isChangeable() {
		return changeable;
	}
	public void setChangeable(boolean changeable) {
		this.changeable = changeable;
	}
	public boolean isEncrypted() {
		return encrypted;
	}
	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}
	/**
	 * The auditId argument first goes to AuditBase and is then overwritten by the key the DAO
	 * insert returns, so after a successful call the record carries the generated id, not the
	 * value passed in.
	 */
	public static SRTDefinitionParamAudit createSRTDefinitionParamAudit(Connection connContext, int id, int srtDefinitionId, String name,
			String description, int parameterType, int multiplicityType, boolean hidden, boolean changeable,boolean encrypted,
			int auditId, Date auditTime, String auditUsername, String auditBusinessContext, 
			int auditOperationTypeId){
		SRTDefinitionParamAudit auditObject = new  SRTDefinitionParamAudit(id, srtDefinitionId, name,
				description, parameterType, multiplicityType,
				hidden, changeable, encrypted, auditId, auditTime, 
				auditUsername, auditBusinessContext, auditOperationTypeId);
		try {
			// Insert runs after construction so the DAO sees every field already set.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * The id goes straight to the DAO's delete, which decides which key it matches.
	 */
	public static void delete(Connection connContext, int id){
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * Passes e_date unchanged to the DAO's obsolete call; which rows it affects is decided there.
	 */
	public static void obsolete(Connection connContext, Date e_date){
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Like every finder in this class, forUpdate is not passed to the DAO, so its value changes
	 * nothing.
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate){
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public static SRTDefinitionParamAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId){
		try {
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime){
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime){
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * Both bounds reach the DAO, which decides how they are compared with each record's time.
	 */
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime){
		try {
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName){
		try {
			return dao.findByUserName(connContext, userName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Combines the user-name filter with the same start and end bounds as findByTime.
	 */
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime){
		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	
	
	private int id;
	private int srtDefinitionId;
	private String name;
	private String description;
	private int parameterType ;
	private int multiplicityType ;
	private boolean hidden; 
	private boolean changeable;
	private boolean encrypted;
	
	/**
	 * Any update that reaches this override fails with the not-supported error code, naming this
	 * class in the error.
	 */
	protected void doUpdate(Connection connContext){
		throw new DataCenterSystemException(
				ErrorCode.COPCOM168EdcmUpdateNotSupported,
				"SRTDefinitionParamAudit"
		);
	}
}
