package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TemplatePropertyValueAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit row for a template property value, stored through a single shared DAO. Rows are only
 * inserted, read or deleted; doUpdate always throws.
 */
public class TemplatePropertyValueAudit extends AuditBase {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -" +
    "Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * One DAO instance is shared by every caller and thread, so it must hold no per-call state.
	 */
	private static TemplatePropertyValueAuditDAO dao = new TemplatePropertyValueAuditDAO();
     
    private int id;
    private String value;
    private boolean defaultValue;
    private Integer templatePropertyId;

	/**
	 * Constructor for TemplatePropertyValueAudit
	 */
	public TemplatePropertyValueAudit() {
		super();
		// -1 marks an audit object that has not been inserted yet;
		// createTemplatePropertyValueAudit replaces it with the id returned by the insert.
		setAuditId(-1); 
	}

	/**
	 * Constructor for TemplatePropertyValueAudit
	 */
	private TemplatePropertyValueAudit(int id, String value,
		  boolean defaultValue, Integer templatePropertyId,
		  int auditId, Date auditTime, String auditUsername,
		  String auditBusinessContext, int auditOperationTypeId) {
		// The audit fields go to AuditBase first so the object is complete before the DAO reads it
		// during insert.
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.id                 = id;
		this.value              = value;
		this.defaultValue       = defaultValue;
		this.templatePropertyId = templatePropertyId;
	}

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }
    
    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param newValue the value to set
     */
    public void setValue(String newValue) {
        this.value = newValue;
    }
        
    /**
     * @return the defaultValue
     */
    public boolean isDefaultValue() {
        return defaultValue;
    }

    /**
     * @param newDefaultValue the defaultValue to set
     */
    public void setDefaultValue(boolean newDefaultValue) {
        this.defaultValue = newDefaultValue;
    }
    
    /**
     * @return the templatePropertyId
     */
    public Integer getTemplatePropertyId() {
        return templatePropertyId;
    }

    /**
     * @param newTemplatePropertyId the templatePropertyId to set
     */
    public void setTemplatePropertyId(Integer newTemplatePropertyId) {
        this.templatePropertyId = newTemplatePropertyId;
    }
    
    
     /**
     * create a TemplatePropertyValueAudit object from 
     * the specified set of parameters
     */
    public static TemplatePropertyValueAudit createTemplatePropertyValueAudit
    	(Connection connContext, int id, String value, 
    	boolean defaultValue, Integer templatePropertyId,
    	int auditId, Date auditTime, String auditUsername,
    	String auditBusinessContext, int auditOperationTypeId) {

		// The auditId passed in is only provisional. The value stored on the returned object is
		// whatever dao.insert returns.
		TemplatePropertyValueAudit auditObject = new TemplatePropertyValueAudit(id, value,
		  defaultValue, templatePropertyId, auditId, auditTime, auditUsername,
		  auditBusinessContext, auditOperationTypeId);
		
		try{
			// If the insert fails, no object is returned. The caller gets a
			// DataCenterSystemException wrapping the SQLException and has nothing to roll back on
			// this instance.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			}catch(SQLException e){
			// SQLException is wrapped in an unchecked exception, so callers of these static
			// methods declare no checked exceptions.
			throw new DataCenterSystemException(e);
			}		
		return auditObject;
    		
	}
   
    /**
     * delete a TemplatePropertyValueAudit record from the audit table
     */    
    public static void delete(Connection connContext, int id) {
    	try{
    		dao.delete(connContext,id);
    		}catch(SQLException e){
    		throw new DataCenterSystemException(e);
    		}
    }

    /**
     * delete the TemplatePropertyValueAudit records that have a start time 
     * older than the specified end time
     */    
    public static void obsolete(Connection connContext, java.util.Date e_date) {
    	// Bulk removal by age, with the cut-off date passed straight to the DAO; a null date is
    	// not checked here.
    	try{
    		dao.obsolete(connContext,e_date);
    		}catch(SQLException e){
    		throw new DataCenterSystemException(e);
    		}
    }
    
    /**
     * return all TemplatePropertyValueAudit records in the database
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
    	try{
    		return dao.findAll(connContext);
			}catch(SQLException e){
			throw new DataCenterSystemException(e);
			}
    }
    
    /**
     * return the TemplatePropertyValueAudit records in the database corresponding to a specific value of the
     * primary key.
     */
    public static TemplatePropertyValueAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
    	try{
    		return dao.findByAuditId(connContext, auditId);
    		}catch(SQLException e){
    		throw new DataCenterSystemException(e);
    		}
    }


    /**
     * return all TemplatePropertyValueAudit records in the database that start before the
     * specified end time
     */

    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try{
        	return dao.findByEndTime(connContext, endTime);
        	}catch(SQLException e){
        	throw new DataCenterSystemException(e);
        	}
    }
    
    /**
     * return the TemplatePropertyValueAudit records in the database selected by the
     * specified start time
     */

    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
    	try{
    		return dao.findByStartTime(connContext, startTime);
    		}catch(SQLException e){
    		throw new DataCenterSystemException(e);
    		}
    }
    
    
    /**
     * return all TemplatePropertyValueAudit records in the database that start and end within
     * the specified time period
     */

	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) { 
        try{
            return dao.findByTime(connContext, startTime, endTime);
        	}catch(SQLException e){
            throw new DataCenterSystemException(e);
            }
	}
	
	/**
	 * return all TemplatePropertyValueAudit records in the database for a user
	 */

	public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {  
	    try{
	    	return dao.findByUserName(connContext, userName);
	        }catch(SQLException e){
	        throw new DataCenterSystemException(e);
	        }
	}
	 
	/**
	 * return all TemplatePropertyValueAudit records in the database for a user within a time period
	 */

	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
    	try{
    		return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
    		}catch(SQLException e){
    		throw new DataCenterSystemException(e);
    		}
    }
      
	/**
	 * does nothing, simply throws an exception
	 * we are not doing updates to templatePropertyValueAudit records
	 */
	protected void doUpdate(Connection connContext) {
	    // Audit rows are immutable once written. Any save of a modified instance that reaches
	    // doUpdate fails with COPCOM168EdcmUpdateNotSupported.
	    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "TemplatePropertyValueAudit");
	}    
	    
}
