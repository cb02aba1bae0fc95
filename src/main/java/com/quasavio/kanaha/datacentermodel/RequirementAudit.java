package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RequirementAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/** 
* This class represents a domain class that mirrors the Requirement class.
* It can be used to keep an audit record of the Requirement.
* @see com.quasavio.kanaha.datacentermodel.Requirement
* @see com.quasavio.kanaha.datacentermodel.AuditBase
*/
public class RequirementAudit extends AuditBase{
	  /**
	   * Published as a public constant, so callers may read it; changing the text changes what
	   * they see.
	   */
	  public static final String IBM_COPYRIGHT = 
	"Licensed Materials - Property of Example Vendor" + "\n" + 
	"5724-F75" + "\n" +
	"(C) Copyright Example Vendor Inc.  2003, 2004, 2005, 2006" + "\n" +
	"All Rights Reserved" + "\n" +
	"US Government Users Restricted Rights -Use, duplication or" + " \n" +
	"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
    /**
     * One DAO instance is shared by every caller of the static methods below.
     */
    private static RequirementAuditDAO dao = new RequirementAuditDAO();
//  Private Attributes

	private int requirementId;
    private Integer nameId;
    private Integer requirementTypeId;
    private String enforcement;
    private boolean hosting;
    private boolean acceptNonExisting;

//  Constructor 
	
	public RequirementAudit(){
		// -1 marks an audit record that has not been inserted yet; createRequirementAudit replaces
		// it with the id returned by the insert.
		setAuditId(-1);
    }
    /* Create a RequirementAudit object. 
     */
    private RequirementAudit(int requirementId, Integer nameId, Integer requirementTypeId, String enforcement,
		  boolean hosting, boolean acceptNonExisting, int auditId, Date auditTime, String auditUsername, 
		  String auditBusinessContext, int auditOperationTypeId) {
    	  // The audit fields are kept by AuditBase; this constructor only adds the mirrored
    	  // requirement columns.
    	  super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
          this.requirementId = requirementId;
          this.nameId = nameId;
          this.requirementTypeId = requirementTypeId;
          this.enforcement = enforcement;
          this.hosting = hosting;
          this.acceptNonExisting = acceptNonExisting;
    }
 
//  Getters/Setters
	public int getRequirementId(){
		return requirementId;
	}
	public void setRequirementId(int requirementId) {
		this.requirementId = requirementId;
	}
    
	public Integer getNameId() {
		return nameId;
	}
	public void setNameId(Integer nameId) {
		this.nameId = nameId;
	}
	
	public Integer getRequirementTypeId() {
		return requirementTypeId;
	}
	public void setRequirementTypeId(Integer requirementTypeId) {
		this.requirementTypeId = requirementTypeId;
	}
	
	public String getEnforcement() {
		return enforcement;
	}
	public void setEnforcement(String enforcement) {
		this.enforcement = enforcement;
	}
	public boolean isHosting() {
		return hosting;
	}
	public void setHosting(boolean hosting) {
		this.hosting = hosting;
	}
	public boolean isAcceptNonExisting() {
		return acceptNonExisting;
	}
	public void setAcceptNonExisting(boolean acceptNonExisting) {
		this.acceptNonExisting = acceptNonExisting;
	}
    
    /**
     *  This method creates a RequirementAudit objects.
     * 
     * @param connContext
     * @param requirementId
     * @param nameId
     * @param requirementTypeId
     * @param enforcement
     * @param hosting
     * @param acceptNonExisting
     * @return
     */
    // Create Methods
    public static RequirementAudit createRequirementAudit( Connection connContext, 
    		int requirementId, Integer nameId, Integer requirementTypeId, String enforcement,
    		boolean hosting, boolean acceptNonExisting,
    		int auditId, Date auditTime, String auditUsername, 
  		  String auditBusinessContext, int auditOperationTypeId) {
    	// The auditId passed in is only provisional. The id the DAO returns after the insert
    	// overwrites it, so the returned object always carries the stored id.
    	RequirementAudit auditObject = new RequirementAudit(requirementId, nameId, requirementTypeId, enforcement,
    			hosting, acceptNonExisting,
    			auditId, auditTime, auditUsername, 
    			  auditBusinessContext, auditOperationTypeId);
    	try {
    		// If the insert fails, nothing is returned and the SQLException is rethrown unchecked.
    		// The caller never receives a half-created audit object.
    		auditObject.setAuditId(dao.insert(connContext, auditObject));    		
    		return auditObject;
    	}
    	catch(SQLException e) {
    		// SQL failures are wrapped in the unchecked DataCenterSystemException, so callers do
    		// not declare SQLException. Every method in this class follows the same rule.
    		throw new DataCenterSystemException(e);
    	}
    }
    
    /**
     *  This method deletes an Audit object.
     * 
     * @param connContext
     * @param id
     */
    // Delete Methods
    public static void delete( Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    /**
     *  This method let you delete the audit objects older than a specified time.
     * 
     * @param connContext
     * @param e_date
     */
	public static void obsolete( Connection connContext, Date e_date) {
    	try {
    		// Removes audit rows older than e_date. Which boundary rows are removed is decided by
    		// the DAO.
    		dao.obsolete(connContext, e_date);
    	}
    	catch(SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
	}
	
	
// Finder Methods
	
    public static Collection findAll(Connection connContext, boolean forUpdate){
    	try {
    		// The forUpdate flag is not passed to the DAO, and neither is it in the finders below.
    		return dao.findAll(connContext);
    	}
    	catch(SQLException ex) {
    		throw new DataCenterSystemException(ex);
    	}
    }

    /**
     * @param connContext
     * @param forUpdate
     * @param auditId
     * @return
     */
    public static RequirementAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) { 
    	try {
    		return dao.findByAuditId(connContext, auditId);
    	}
    	catch(SQLException ex) {
    		throw new DataCenterSystemException(ex);
    	}
    }

    /**
     * @param connContext
     * @param forUpdate
     * @param endTime
     * @return
     */
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) { 
    	try {
    		return dao.findByEndTime(connContext, endTime);
    	}
    	catch(SQLException ex) {
    		throw new DataCenterSystemException(ex);
    	}
    }

    /**
     * @param connContext
     * @param forUpdate
     * @param startTime
     * @return
     */
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) { 
    	try {
    		return dao.findByStartTime(connContext, startTime);
    	}
    	catch(SQLException ex) {
    		throw new DataCenterSystemException(ex);
    	}
    }

    /**
     * @param connContext
     * @param forUpdate
     * @param startTime
     * @param endTime
     * @return
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) { 
    	try {
    		// Both bounds are passed straight through. How a null bound is treated is left to the
    		// DAO.
    		return dao.findByTime(connContext, startTime, endTime);
    	}
    	catch(SQLException ex) {
    		throw new DataCenterSystemException(ex);
    	}
    }
    

    /**
     * @param connContext
     * @param forUpdate
     * @param userName
     * @return
     */
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) { 
    	try {
    		return dao.findByUserName(connContext, userName);
    	}
    	catch(SQLException ex) {
    		throw new DataCenterSystemException(ex);
    	}
    }

    /**
     * @param connContext
     * @param forUpdate
     * @param userName
     * @param startTime
     * @param endTime
     * @return
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) { 
    	try {
    		return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
    	}
    	catch(SQLException ex) {
    		throw new DataCenterSystemException(ex);
    	}
    }
    
    /**
     * Audit records are write-once. Any update through DomainObject fails with an "update not
     * supported" error naming this class.
     */
    @Override	
    protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "RequirementAudit");
	}
    

}
