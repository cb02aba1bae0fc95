/*
 * Repository is a domain object stored as two records: its own row, and a separate activity record
 * holding the import and catalog deployment request IDs and the scheduled task ID. The getters and
 * setters for those three IDs delegate to the attached RepositoryActivity, so createRepository and
 * every finder attach one before returning. Creation inserts the repository row first and then the
 * activity row, which needs the new repository ID. doUpdate writes both rows, and delete removes
 * children and associations, then patch catalog items and the activity row, then the repository
 * row. SQLExceptions are wrapped in DataCenterSystemException throughout.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RepositoryActivityDAO;
import com.quasavio.kanaha.datacentermodel.oracle.RepositoryDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;

/**
 * domain object for Repository
 */
public class Repository extends DcmObject {
    
    public final static String IBM_COPYRIGHT  = 
        "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + 
        "All Rights Reserved\n" + 
        "US Government Users Restricted Rights -" +
        "Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    public static final String REPOSITORY_DEVICE_MODEL_CATEGORY = "Repository Patches";
    public static final String REPOSITORY_IMPORT_PATCHES_LDO = "Repository.ImportPatches";
    public static final String REPOSITORY_UPDATE_PATCHES_LDO = "Repository.UpdatePatches";

    /**
     * One DAO instance is shared by all Repository objects and static methods. It is declared as
     * the dao interface but built from the oracle implementation.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.RepositoryDAO repositoryDAO = new RepositoryDAO();
    
      /**
       * A shared DAO for activity records, used to insert, update, look up by repository ID, and
       * delete them.
       */
      private static com.quasavio.kanaha.datacentermodel.dao.RepositoryActivityDAO repositoryActivityDAO = new RepositoryActivityDAO();
    /**
     * The activity record that backs the import, catalog and scheduled-task accessors. It is set
     * only by createRepository(Connection, ...) and the finders, so it must be attached before
     * those accessors are called.
     */
    private RepositoryActivity repositoryActivity;

    private String description;
    
    private String createdBy;
    
	private Timestamp createdOn;
    
	private String modifiedBy;
    
	private Timestamp modifiedOn;
    
	private Integer serverId;
    
	private Timestamp lastCatalogUpdate;
    
	private boolean serverAuthenticationRequired = false;

	public static final String DEVICE_MODEL_REPOSITORY_CATEGORY = "Repository Patches";
    /**
     * Resolved once from this class. It is set on the base object in the constructor and passed to
     * deleteChildObjectsAndAssociations when deleting.
     */
    public static final DcmObjectType TYPE = DcmObjectType.getType(com.quasavio.kanaha.datacentermodel.Repository.class);

    
    /**
     * @return ID of the deployment request used for the Catalog operation.
     */    
    public Integer getCatalogWorkflowExeId() {
        // This value comes from the attached activity record, not from a field of this object.
        return this.repositoryActivity.getCatalogDeploymentRequestId();
    }

    
    
    public String getCreatedBy() {
        return createdBy;
    }
    
        
    public Timestamp getCreatedOn() {
        return createdOn;
    }
    
    public String getDescription() {
        return description;
    }

    /**
     * @return ID of the deployment request used for the Import operation.
     */    
    public Integer getImportWorkflowExeId() {
        return this.repositoryActivity.getImportDeploymentRequestId();
    }
        
    public Timestamp getLastCatalogUpdate() {
        return lastCatalogUpdate;
    }
    
    public String getModifiedBy() {
        return modifiedBy;
    }
    
    public Timestamp getModifiedOn() {
        return modifiedOn;
    }

    /**
     * Gets the id of the repository server to which this repository is assigned    
     */
    public Integer getServerId() {
        return serverId;
    }

    /**
     * @return ID of the scheduled task for this repository
     */    
    public Integer getScheduledTaskId() {
        // This value also comes from the activity record, and it is null when the repository has
        // no scheduled task.
        return this.repositoryActivity.getScheduledTaskId();
        
    }
    
    /**
     * Indicates if the repository device requires credentials to connect.
     */    
    public boolean isServerAuthenticationRequired() {
        return serverAuthenticationRequired;
    }
    
    public void setCatalogWorkflowExeId(Integer catalogWorkflowExeId) {
        // The new value is stored in the activity record, which doUpdate saves right after the
        // repository row.
        this.repositoryActivity.setCatalogDeploymentRequestId(catalogWorkflowExeId);        
        setDirty();
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
        setDirty();
    }

    public void setCreatedOn(Timestamp createdOn) {
        this.createdOn = createdOn;
        setDirty();
    }

    public void setDescription(String description) {
        this.description = description;
        setDirty();
    }

    public void setImportWorkflowExeId(Integer importWorkflowExeId) {
        this.repositoryActivity.setImportDeploymentRequestId(importWorkflowExeId);        
        setDirty();
    }

    public void setLastCatalogUpdate(Timestamp lastCatalogUpdate) {
        this.lastCatalogUpdate = lastCatalogUpdate;
        setDirty();
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
        setDirty();
    }

    public void setModifiedOn(Timestamp modifiedOn) {
        this.modifiedOn = modifiedOn;
        setDirty();
    }

    /**
     * Sets the server ID for this repository.     
     */
    
    public void setServerId(Integer serverId) {
        this.serverId = serverId;
        setDirty();
    }
    
    public void setScheduledTaskId(Integer scheduledTaskId) {
        this.repositoryActivity.setScheduledTaskId(scheduledTaskId);
        setDirty();
    }

    public void setServerAuthenticationRequired(boolean serverAuthenticationRequired) {
        this.serverAuthenticationRequired = serverAuthenticationRequired;
    }
    
    public Repository() {
    	// The object type is set on the base class before any field is filled, by the factory or
    	// by a DAO.
    	super.setObjectType(TYPE);
    }

    /**
     * Creates a new Repository domain object and corresponding database object,
     * together with its repository activity record.
     */
    public static Repository createRepository(
            Connection context,
            String name, 
            Integer deviceModelId,
            String description,
            String createdBy, 
            Timestamp createdOn, 
            String modifiedBy, 
            Timestamp modifiedOn,
            Integer serverId,
            Integer scheduledTaskId,
            boolean serverAuthenticationRequired,
            Integer importWorkflowExeId, 
            Integer catalogWorkflowExeId, 
            Timestamp lastCatalogUpdate            
            ) {        
        Repository repository = new Repository();
        // The ID stays -1 until the insert in the try block returns the generated ID.
        repository.setId(-1);
        repository.setName(name);
        repository.setDeviceModelId(deviceModelId);
        repository.setDescription(description);
        repository.setCreatedBy(createdBy);
        repository.setCreatedOn(createdOn);
        repository.setModifiedBy(modifiedBy);
        repository.setModifiedOn(modifiedOn);
        repository.setServerId(serverId);
        repository.setServerAuthenticationRequired(serverAuthenticationRequired);
        repository.setLastCatalogUpdate(lastCatalogUpdate);

        try {
            // The order here is required: the repository row is inserted first because the
            // activity record is built with its generated ID as repositoryId. For example, if the
            // insert returns 57, the activity is built as (-1, 57, ...) and its -1 is then
            // replaced by the ID from the activity insert.
            repository.setId(createRepository(context, repository));
            RepositoryActivity rActiv = new RepositoryActivity(-1, repository.getId(),importWorkflowExeId, catalogWorkflowExeId, scheduledTaskId);
            rActiv.setId(repositoryActivityDAO.insert(context, rActiv));
            // The activity record is attached only after both inserts succeed. If either insert
            // throws, the SQLException is wrapped and no Repository is returned.
            repository.repositoryActivity = rActiv;
        } catch (SQLException ex) {
            // Only SQLException is wrapped here; runtime exceptions pass through unchanged.
            throw new DataCenterSystemException(ex);
        }
        return repository;        
    }


        
    /**
     * Inserts into the repository table
     * @param context
     * @param repository
     * @return id of newly inserted repository
     */
    public static int createRepository(Connection context, Repository repository) {
        try {
            // Only the repository row is inserted. No activity record is created or attached, so
            // the caller supplies one when it needs the delegating accessors.
            return repositoryDAO.insert(context, repository);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }
    
    
    /**
     * Saves the repository and its repository activity record.
     */
    protected void doUpdate(Connection context) {
        try {
            // Both writes use the same connection, repository row first, then the activity record.
            // This requires repositoryActivity to have been attached by a factory or finder.
            repositoryDAO.update(context, this);
            repositoryActivityDAO.update(context, this.repositoryActivity);
        } catch (SQLException exc) {
            throw new DataCenterSystemException(exc);
        }
    }
    
    public PatchCatalogItem createPatchCatalogItem(Connection context, String name, String title, String description, String vendorPatchIdentification, String installablePatchURL, String targetSoftwareProductName) {
        // This delegates to PatchCatalogItem and links the new item to this repository through
        // getId().
        return PatchCatalogItem.createPatchCatalogItem(context, this.getId(),  name, false, title, description, vendorPatchIdentification, installablePatchURL, targetSoftwareProductName);        
    }

    
    public void delete(Connection context) {
        // Delegates to the static delete with this object's ID.
        delete(context, getId());
    }
    
    /**
     * Deletes the repository and all its children    
     */ 
    public static void delete(Connection context, int repositoryId) {
        try {
          // Child objects and associations are removed first through the base class, then the
          // patch catalog items and the activity record. The repository row is deleted last, once
          // nothing else refers to it.
          DcmObject.deleteChildObjectsAndAssociations(context, repositoryId, TYPE);
          deleteDependentObjects(context, repositoryId);
          repositoryDAO.delete(context, repositoryId);
        } catch (SQLException exc) {
          throw new DataCenterSystemException(exc);
        }
      }

    /**
     * Deletes the patch catalog items and the repository activity record of the repository
     * @param context
     * @param repositoryId
     */
    private static void deleteDependentObjects(Connection context, int repositoryId) {
        
        // Each item is loaded by repository ID and removed through its own delete, so any cleanup
        // that delete performs also runs.
        Collection patchEntries = getPatchCatalogItems(context, repositoryId);
        for (Iterator patchEntriesIter = patchEntries.iterator(); patchEntriesIter.hasNext(); ) {
            PatchCatalogItem patchEntry = (PatchCatalogItem) patchEntriesIter.next();
            patchEntry.delete(context);
        }
        
        //Delete RepositoryActivity objects too
        try {
        		// An activity record must exist for this repository: its ID is read from the
        		// looked-up record and then used to delete that record.
        		int raId = repositoryActivityDAO.findByRepositoryId(context, repositoryId).getId();     		
        		repositoryActivityDAO.delete(context, raId);     		
        } catch (SQLException e) {
        	throw new DataCenterSystemException(e);
        }

    }

    public Collection getPatchCatalogItems(Connection context) {
        // Delegates to the static variant with this object's ID.
        return getPatchCatalogItems(context, this.getId());
    }
    
    public static Collection getPatchCatalogItems(Connection context, int repositoryId) {
        // The static form needs only an ID, so callers can list items without loading the
        // repository.
        return PatchCatalogItem.findByRepositoryId(context, repositoryId);        
    }
    
    public static Repository findById(Connection conn, int repositoryId){
        try {
            Repository repository = repositoryDAO.findByPrimaryKey(conn, repositoryId);
            // When no row matches, null is returned as is and no activity lookup runs.
            if (repository!=null) {            	
            	repository.repositoryActivity = repositoryActivityDAO.findByRepositoryId(conn, repositoryId);                 
            }
            return repository;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Repository findByName(Connection conn, String repositoryName){
        try {
            Repository repository = repositoryDAO.findByName(conn, repositoryName);
            if (repository!=null) {
                // Only the name was known, so the activity is looked up with the ID read from the
                // loaded row.
                repository.repositoryActivity = repositoryActivityDAO.findByRepositoryId(conn, repository.getId()); 
            }
            return repository;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAll(Connection conn) {
        try {
            // Every repository row is returned; activities are attached before the collection goes
            // back to the caller.
            Collection all= repositoryDAO.findAll(conn);
            loadActivities(conn, all);
            return all;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * This runs one activity query per repository, so a result of 3 repositories costs 4 queries
     * in total. An empty collection adds no queries.
     */
    private static void loadActivities(Connection conn, Collection repositories) throws SQLException {
        for (Iterator iterator = repositories.iterator(); iterator.hasNext(); ) {
            Repository repository = (Repository) iterator.next();
            repository.repositoryActivity = repositoryActivityDAO.findByRepositoryId(conn, repository.getId());
        }
    }

    /**
     * Like findAll(conn), this version loads the activity records of its results. The same holds
     * for both findByNameSearch methods.
     */
    public static TruncatedCollection findAll(Connection conn, int maxResults) {
        try {
            // TruncatedCollection is iterated like any Collection, so loadActivities handles it
            // too. Enforcing the maxResults limit is left to the DAO.
            TruncatedCollection all = repositoryDAO.findAll(conn, maxResults);
            loadActivities(conn, all);
            return all;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    

    public static Collection findUsingSQL(Connection conn, String from, String where, String orderBy) {
        try {
            // The from, where and orderBy fragments are handed to the DAO, and the results get
            // activities attached like the other finders.
            Collection repositories = repositoryDAO.findUsingSQL(conn, from, where, orderBy);
            loadActivities(conn, repositories);
            return repositories;
        }
        catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }    
    

    public static Collection findByNameSearch(Connection conn, String name) {
        try {
            // Matching is done by the DAO. Each match then gets its activity record.
            Collection repositories = repositoryDAO.findByNameSearch(conn, name);
            loadActivities(conn, repositories);
            return repositories;
        }
        catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }
    
    public static TruncatedCollection findByNameSearch(Connection conn, int maxResults, String name) {
        try {
            
            // Note the argument order: maxResults comes before name, both here and in the DAO
            // call.
            TruncatedCollection repositories = repositoryDAO.findByNameSearch(conn, maxResults, name);
            loadActivities(conn, repositories);
            return repositories;
        }
        catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }    
    
    
}
