package com.ibm.tivoli.tpm.infrastructure.model;

import com.ibm.tivoli.tpm.infrastructure.model.oracle.EndPointTaskAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Class which represents the audits for EndPointTask operations.
 */
public class EndPointTaskAudit extends AuditBase {
	
	/**
	 * Read-only snapshot of a task's fields plus audit data, one row per audited operation.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static EndPointTaskAuditDAO dao = new EndPointTaskAuditDAO();
	
	private int id;
	private String taskName;
	private String description;
	private String gid;
	private String uid;
	private String implementsLogicalOperation;

	public EndPointTaskAudit(){
		super();
		// -1 marks an audit that has not yet been stored; the stored id is set by
		// createEndPointTaskAudit.
		setAuditId(-1);
	}
    
    /**
     * Private so that audits are built only through createEndPointTaskAudit, which also stores
     * them.
     */
    private EndPointTaskAudit(int id, 
						String taskName, 
						String description,
						String gid,
						String uid,
						String implementsLogicalOperation,
						// Audit Info
						int auditId,
						Date auditTime,
						String auditUsername,
						String auditBusinessContext,
						int auditOperationTypeId){
    	// The audit fields go to the base class, and the task fields are copied as given, without
    	// checks.
    	super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.id = id;
		this.taskName = taskName;
		this.description = description;
		this.gid = gid;
		this.uid = uid;
		this.implementsLogicalOperation = implementsLogicalOperation;		
    }
    
	public int getId() {
		return this.id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	/**
	 * @return Returns the implementsLogicalOperation.
	 */
	public String getImplementsLogicalOperation() {
		return implementsLogicalOperation;
	}
	/**
	 * @param implementsLogicalOperation The implementsLogicalOperation to set.
	 */
	public void setImplementsLogicalOperation(String implementsLogicalOperation) {
		this.implementsLogicalOperation = implementsLogicalOperation;
	}
    /**
     * Builds an audit record and inserts it at once; the returned object carries the id the insert
     * produced, replacing the auditId passed in.
     */
    public static EndPointTaskAudit createEndPointTaskAudit(
					Connection connContext, 
					int id, 
					String taskName,
					String description,
					String gid,
					String uid,
					String implementsLogicalOperation,
					// Audit Info
					int auditId,
					Date auditTime,
					String auditUsername,
					String auditBusinessContext,
					int auditOperationTypeId){
    	EndPointTaskAudit auditObject = new EndPointTaskAudit(
					id, 
					taskName,
					description,
					gid,
					uid,
					implementsLogicalOperation,
					// Audit Info
					auditId,
					auditTime,
					auditUsername,
					auditBusinessContext,
					auditOperationTypeId);
    	
    	try {    	
    		auditObject.setAuditId(dao.insert(connContext, auditObject));
    	} catch(SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    	return auditObject; 	
    }
	/**
	 * Deletes through the DAO using the given task id.
	 */
	public static void delete(Connection connContext, int task_id){
		try {    	
			dao.delete(connContext, task_id);
	    	} catch(SQLException e) {
	    		throw new DataCenterSystemException(e);
	    	}
	}
	/**
	 * Hands the date to the DAO's obsolete operation; what counts as obsolete is decided there.
	 */
	public static void obsolete(Connection connContext, Date e_date){
		try {    	
			dao.obsolete(connContext, e_date);
	    	} catch(SQLException e) {
	    		throw new DataCenterSystemException(e);
	    	}
	}
	/**
	 * Audit entries can't be updated.
	 */
	protected void doUpdate(Connection connContext){
			// Always throws, so calling update on an audit fails instead of changing a stored
			// record.
			throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "EndPointTaskAudit");
	}


    /**
     * Finds all the {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} objects. 
     * @param forUpdate not used.
     * @return the Collection of EndPointTaskAudit objects
     */
    public static Collection findAll(Connection connContext, boolean forUpdate){
    	
    	// The forUpdate flag is never passed on, so no row locking is requested.
    	try {    	    		
    		return dao.findAll(connContext);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }

     /**
     * Finds the {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} object with the given audit_id. 
     * @param forUpdate not used.
     * @return the EndPointTaskAudit object
     */
    public static EndPointTaskAudit findByAuditId(Connection connContext, boolean forUpdate, int audit_id){
    	
    	try {    	    		
    		// Returns whatever the DAO gives for an unknown audit id.
    		return dao.findByAuditId(connContext, audit_id);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
   /**
    * Returns a Collection of {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} objects, 
    * the collection will be empty if there were none found.
    * 
    * @return a collection of {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} objects, the collection will be empty 
    * if no {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit}  objects were found.
    */
   public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date end_time) { 
   	
     try{
      return dao.findByEndTime(connContext, end_time); 
     } catch (SQLException e) {
       throw new DataCenterSystemException(e);
     }
   }
   /**
    * Returns a Collection of {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} objects, 
    * the collection will be empty if there were none found.
    * 
    * @return a collection of {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} objects, the collection will be empty 
    * if no {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit}  objects were found.
    */
   public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date start_time) { 
   	
     try{
      return dao.findByStartTime(connContext, start_time); 
     } catch (SQLException e) {
       throw new DataCenterSystemException(e);
     }
   }
   /**
    * Returns a Collection of {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} objects, 
    * the collection will be empty if there were none found.
    * 
    * @return a collection of {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} objects, the collection will be empty 
    * if no {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit}  objects were found.
    */
   public static Collection findByTime(Connection connContext, boolean forUpdate, Date start_time, Date end_time) { 
   	
     try{
      // Both time bounds go to the DAO unchanged, and the DAO decides how null bounds are treated.
      return dao.findByTime(connContext, start_time, end_time);
     } catch (SQLException e) {
       throw new DataCenterSystemException(e);
     }
   }
   /**
    * Returns a Collection of {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} objects, 
    * the collection will be empty if there were none found.
    * 
    * @return a collection of {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} objects, the collection will be empty 
    * if no {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit}  objects were found.
    */
   public static Collection findByUserName(Connection connContext, boolean forUpdate, String user_name) { 
   	
     try{
      return dao.findByUserName(connContext, user_name);
     } catch (SQLException e) {
       throw new DataCenterSystemException(e);
     }
   }
   /**
    * Returns a Collection of {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} objects, 
    * the collection will be empty if there were none found.
    * 
    * @return a collection of {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} objects, the collection will be empty 
    * if no {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit}  objects were found.
    */ 
   public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String user_name, Date start_time, Date end_time) { 
   	
     try{
      return dao.findByUserNameAndTime(connContext, user_name, start_time, end_time);
     } catch (SQLException e) {
       throw new DataCenterSystemException(e);
     }
   }
   /**
    * Returns a Collection of {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} objects, 
    * the collection will be empty if there were none found.
    * 
    * @return a collection of {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} objects, the collection will be empty 
    * if no {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit}  objects were found.
    */
   public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) { 
   	
     try{
      return dao.findByDcmObjectID(connContext, dcmObjectId);
     } catch (SQLException e) {
       throw new DataCenterSystemException(e);
     }
   }
   /**
    * Returns a Collection of {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} objects, 
    * the collection will be empty if there were none found.
    * 
    * @return a collection of {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} objects, the collection will be empty 
    * if no {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit}  objects were found.
    */
   public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcm_object_id, Date start_time, Date end_time) { 
   	
     try{
      return dao.findByDcmObjectIDAndTime(connContext, dcm_object_id, start_time, end_time);
     } catch (SQLException e) {
       throw new DataCenterSystemException(e);
     }
   }
   /**
    * Returns a Collection of {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} objects, 
    * the collection will be empty if there were none found.
    * 
    * @return a collection of {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit} objects, the collection will be empty 
    * if no {@link com.ibm.tivoli.tpm.infrastructure.model.EndPointTaskAudit}  objects were found.
    */
   public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcm_object_id, String user_name, Date start_time, Date end_time) { 
   	
     try{
      return dao.findByDcmObjectIDUserAndTime(connContext, dcm_object_id, user_name, start_time, end_time);
     } catch (SQLException e) {
       throw new DataCenterSystemException(e);
     }
   }
}
