/*
 * A plain data holder for a repository's activity record: its own key, the owning repository's ID,
 * and three nullable IDs for the import deployment request, the catalog deployment request and the
 * scheduled task. Repository.createRepository builds one with id -1 and then sets the ID returned
 * by the DAO insert.
 */
package com.quasavio.kanaha.datacentermodel;

public class RepositoryActivity {

    public final static String IBM_COPYRIGHT  = 
        "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + 
        "All Rights Reserved\n" + 
        "US Government Users Restricted Rights -" +
        "Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    
    /**
     * The record's own key. It is -1 from the moment Repository.createRepository builds the record
     * until the insert returns the real ID.
     */
    private int id;
    /**
     * The owning repository's ID. Repository finds and deletes this record by looking it up on
     * this value.
     */
    private int repositoryId;
    

    /**
     * ID of workflow for deploying patches to the repository
     */
    private Integer importDeploymentRequestId;
    
    /**
     * ID of workflow for catalog operation of repository
     */
    private Integer catalogDeploymentRequestId;
    
    /**
     * ID of scheduled task for updating the repository, null if there is none.
     */
    private Integer scheduledTaskId;
    
        
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    
    public int getRepositoryId() {
        return repositoryId;
    }

    public void setRepositoryId(int repositoryId) {
        this.repositoryId = repositoryId;
    }
    
    public Integer getImportDeploymentRequestId() {
        return importDeploymentRequestId;
    }

    public void setImportDeploymentRequestId(Integer importWorkflowExeId) {
        this.importDeploymentRequestId = importWorkflowExeId;
    }

    public Integer getCatalogDeploymentRequestId() {
        return catalogDeploymentRequestId;
    }

    public void setCatalogDeploymentRequestId(Integer catalogWorkflowExeId) {
        this.catalogDeploymentRequestId = catalogWorkflowExeId;
    }

    public Integer getScheduledTaskId() {
        return scheduledTaskId;
    }
    
    public void setScheduledTaskId(Integer scheduledTaskId) {
        this.scheduledTaskId = scheduledTaskId;
    }
        
    /**
     * The parameters named with workflow-execution wording fill the deployment-request fields. Any
     * of the three Integer IDs may be null.
     */
    public RepositoryActivity(int id, int repositoryId, Integer importWorkflowExeId, Integer catalogWorkflowExeId, Integer scheduledTaskId) {        
        this.id = id;
        this.repositoryId = repositoryId;
        this.importDeploymentRequestId = importWorkflowExeId;
        this.catalogDeploymentRequestId = catalogWorkflowExeId;
        this.scheduledTaskId = scheduledTaskId;
    }
  
    /**
     * Leaves id and repositoryId at 0 and the three Integer IDs null until the setters fill them.
     */
    public RepositoryActivity() {
    }
}
