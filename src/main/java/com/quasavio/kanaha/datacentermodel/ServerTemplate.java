package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.oracle.ServerTemplateDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Server template, tracked as a DcmObject; it has at most one owner through ownerId and links to
 * software modules through ServerTemplateSWModule rows.
 */
public class ServerTemplate extends DcmObject
{

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /** Type object for this class
	 */
	public static final DcmObjectType TYPE = DcmObjectType.getType(ServerTemplate.class);
	
	/**
	 * Shared DAO instance used by all static finders and writes.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.ServerTemplateDAO dao = new ServerTemplateDAO();
    private Integer ownerId;
    private Integer storageTemplateId;

 	/** Creates a new instance of ServerTemplate */
	public ServerTemplate()
	{

	}

    public ServerTemplate(int serverTemplateId)
    {
        super(serverTemplateId, TYPE, null);
    }
	
	public ServerTemplate(int serverTemplateId, String name)
	{
		super(serverTemplateId, TYPE, name);
	}

    public ServerTemplate(int serverTemplateId, String name, Integer ownerId, String locale)
    {
        super(serverTemplateId, TYPE, name);
        super.setLocale(locale);
        this.ownerId = ownerId;
    }
	
    public Integer getOwnerId()
    {
        return ownerId;
    }
    
	public int getServerTemplateId()
	{
		return getId();	
	}    

    public Integer getStorageTemplateId() 
    {
        return storageTemplateId;
    }

    public void setOwnerId(Integer i)
    {
        ownerId = i;
        // Marks the object dirty so that a later update persists the new owner.
        setDirty();
    }

	public void setStorageTemplateId(Integer i){
		storageTemplateId = i;
		setDirty();
	}

    /**
     * Find a ServerTemplate by its serverTemplateId.
     */
    public static ServerTemplate findById(Connection context, int id)
    {
        try {
            return dao.findByPrimaryKey(context, id);
        }
        catch ( SQLException e ) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /***************************
     * Find All ServerTemplates.
     *
     ****************************/
    //find all ServerTemplates
    public static Collection findAll(Connection context) {
		try {
			return dao.findAll(context);
		}
		catch ( SQLException e ) {
			throw new DataCenterSystemException(e);
		}		
    }
    
    public static TruncatedCollection findAll(Connection conn, int maxResults) {
		try
		{
			return dao.findAll(conn, maxResults);
		}
		catch(SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}

   /**
     * Find a collection of ServerTemplate by ownerId
     */
  public static Collection findByOwner(Connection context, Integer ownerId)
    {
        try
        { 
           return dao.findByOwnerId(context, ownerId);
        }
        catch ( SQLException e )
        {
            throw new DataCenterSystemException(e);
        }
    }
    

    public void associateWithOwner(Connection context, Integer ownerId) {
        // Uses this template's id as the template to attach, which first detaches any template the
        // owner already has.
        associateWithOwner(context, this.getIntegerId(), ownerId);
    }
  
     /**
      * The following method will associate/dis-associate a ServerTemplate with/from another DcmObject 
      * (Server or BladeSystem) by setting the ownerId (of the ServerTemplate).
      * To associate, supply a valid ServerTemplate id and owner id.
      * To dis-associate, supply a valid ServerTemplate id and then a null owner id.
      */
    public static void associateWithOwner(Connection context, Integer templateId, Integer ownerId) {
    	// Detaches the owner's current template before attaching the new one, so an owner ends up
    	// with one template; only the first match is found, so earlier duplicates can remain.
    	if (ownerId != null) {
    		ServerTemplate ownedServerTemplate = findFirstByOwner(context, ownerId);
    		if (ownedServerTemplate != null) {
                ownedServerTemplate.setOwnerId(null);
                ownedServerTemplate.update(context);
            }
        }
    	
    	// A null templateId with a non-null owner only detaches the owner's template; a null owner
    	// with a valid template only clears that template's owner.
    	if (templateId != null) {
    		ServerTemplate serverTemplate = findById(context, templateId);
            if (serverTemplate != null) {
                serverTemplate.setOwnerId(ownerId);
                serverTemplate.update(context);
            }
        }
    }
  
      /** Convenience method to retrieve the first ServerTemplate instance found associated with
      * a DcmObject. This is useful when we know an object has a single associated ServerTemplate
      * e.g. BladeSystem is a single associated ServerTemplate.
      * 
      * @return may return null if none found
      */
    public static ServerTemplate findFirstByOwner(Connection context, Integer ownerId)
    {
        try
        {
            Collection templates = dao.findByOwnerId(context, ownerId);
            // An empty result returns null instead of throwing; with more than one match, which
            // one comes first depends on the DAO's ordering.
            if (! templates.iterator().hasNext() ) {
                return null;
            }
            return (ServerTemplate) templates.iterator().next();
        }
        catch ( SQLException e )
        {
            throw new DataCenterSystemException(e);
        }
    }
	
	/**
	 * Finds a server template by id that has not yet had an owner 
     *
     */
    public static Collection findByIdAndWithNoOwner(Connection context, Integer ownerId)
    {
        try
        {
            return dao.findByIdAndWithNoOwner(context, ownerId);
        }
        catch ( SQLException e )
        {
            throw new DataCenterSystemException(e);
        }              
    }

 
     /** Find ServerTemplate collection with the ownerId attibute not set (i.e. does not belong to any owner).
      */
    public static Collection findWithNoOwner(Connection context)
    {
        try
        {
            return dao.findWithNoOwner(context);
        }
        catch ( SQLException e )
        {
            throw new DataCenterSystemException(e);
        }      
    }

	/**
	 * 
	 * @param context
	 * @param forUpdate
	 * @return collection of server templates with the given storage template id, or without a storage template if the id is null
	 */
	public static Collection findByStorageTemplateId(Connection context, boolean forUpdate, Integer storageTemplateId)
	{
		try{
			// A null storageTemplateId selects templates that have no storage template, rather
			// than matching on null.
			if(storageTemplateId == null)
				return findWithNoStorageTemplate(context);
			else 
				return dao.findByStorageTemplateId(context, storageTemplateId);
		}
		catch(SQLException e){
			throw new DataCenterSystemException(e);
		}
	}
	
	
    /**
     * Find ServerTemplate collection with the storageTemplateId attribute not set.
     */
    public static Collection findWithNoStorageTemplate(Connection context)
    {
        try
        {
            return dao.findWithNoStorageTemplateId(context);
        }
        catch ( SQLException e )
        {
            throw new DataCenterSystemException(e);
        }      
    }

  
    /********************************************************************************************
	 		I. Create Methods to persist a NEW OBJECT TO DATABASE
	********************************************************************************************/
    
    /**
     * Create a ServerTemplate and set the name. The ownerId defaults to null
     */
    public static ServerTemplate createServerTemplate(Connection context, String name)
    {
        // -1 is a temporary id; the key returned by the insert replaces it.
        ServerTemplate serverTemplate = new ServerTemplate(-1, name);
        serverTemplate.setId(createServerTemplate(context, serverTemplate));
        return serverTemplate;
    }
 
    /**
      * Create a ServerTemplate with name, ownerId and locale supplied.
      */
    public static ServerTemplate createServerTemplate(Connection context, String name, Integer ownerId, String locale)
    {
        return createServerTemplate(context, -1, name, ownerId, locale);
    }

    /**
      * Create a ServerTemplate with name, ownerId and locale supplied.
      */
    public static ServerTemplate createServerTemplate(Connection context, int serverTemplateId, String name, Integer ownerId, String locale)
    {
        ServerTemplate serverTemplate = new ServerTemplate(serverTemplateId, name, ownerId, locale);
        // Whatever serverTemplateId was passed in, the id is then set to the value the insert
        // returns.
        serverTemplate.setId(createServerTemplate(context, serverTemplate));
        return serverTemplate;
    }

   public static int createServerTemplate(Connection context, ServerTemplate serverTemplate)
   {
        try
        {
            return dao.insert(context, serverTemplate);
        }
        catch ( SQLException e )
        {
            throw new DataCenterSystemException(e);
        }   
   }
   
	/**
     * @see com.quasavio.kanaha.datacentermodel.DcmObject#doUpdate(java.sql.Connection)
     */
    protected void doUpdate(Connection context)
    {
        try
        {
            dao.update(context, this);
        }
        catch ( SQLException e )
        {
            throw new DataCenterSystemException(e);
        } 
        
    }
    
    
    /***************************
     *
     * Delete from  database
     *
     ***************************/   
    /**
     * Deletes the given ServerTemplate by persisting it to database via directly calling static delete method.
     */
   public void delete(Connection context) 
   {
        delete(context, getServerTemplateId());
   }
   
  
     /**
     * Deletes the ServerTemplate with the given id from the database.
     */
    public static void delete(Connection context, int id) 
    {
        // Dependents go first: the networking component is told, then module associations and the
        // software stack are removed, and only then the template row itself.
        try
        {     
            // Notify networking component
            ComponentFactory.getNetworkingComponent().onDeleteServerTemplate(context, id);
	        
            // Delete software module assocations
            ServerTemplate.deleteSoftwareModuleAssocs(context, id);
            
            // Delete from software stack / related software module list if any
            DcmObject.deleteDcmObjectSoftwareStack(context, id);
            
            // Delete ServerTemplate
            dao.delete(context, id);
        }
        catch ( SQLException e )
        {
            throw new DataCenterSystemException(e);
        }
    }

  
    public Collection getRootSoftwareModuleAssocs(Connection context, boolean forUpdate)
    {
    	return ServerTemplateSWModule.findByServerTemplateId(context, this.getServerTemplateId());
    }
    
    private static void deleteSoftwareModuleAssocs(Connection context, int id)
    {
    	Collection colTemp = ServerTemplateSWModule.findByServerTemplateId(context, id);

    	for (Iterator itTemp = colTemp.iterator(); itTemp.hasNext(); ) 
    	{
			((ServerTemplateSWModule)itTemp.next()).delete(context);
    	}
    }
    
    
    /**
     * Create a link between this serverTemplate and a software module.
     * Create/Delete software modules is not this class responsability but SoftwareModule.
     * 
     * @return Never returns null
     */
    public ServerTemplateSWModule createSoftwareModuleAssoc(Connection context,int moduleId)
    {
    	int iMaxOrder = 0;
    	// Finds the highest existing order so the new module is placed last; with no associations
    	// it gets order 1.
    	for (Iterator itTemp = getRootSoftwareModuleAssocs(context,false).iterator(); itTemp.hasNext(); ) 
        {
    		ServerTemplateSWModule swTmpt = (ServerTemplateSWModule)itTemp.next();
    		if (swTmpt.getOrder()>iMaxOrder)
    			iMaxOrder = swTmpt.getOrder();
        }  
    	// Reading the maximum and inserting are separate steps, so two concurrent calls can
    	// produce the same order.
    	return ServerTemplateSWModule.createServerTemplateSWModule(context, this.getId(), moduleId, iMaxOrder+1);
    }
    
    /**
     * Create a link between a serverTemplate and a software module with default order.
     * Create/Delete software modules is not this class responsability but SoftwareModule.
     * 
     * @return Never returns null
     */
    public static ServerTemplateSWModule createServerTemplateSWModule( Connection context, int serverTemplateId, int moduleId)
    {
        return ServerTemplateSWModule.createServerTemplateSWModule(context, serverTemplateId, moduleId);       
    }

     /**
     * Create a link between a serverTemplate and a software module with order.
     * Create/Delete software modules is not this class responsability but SoftwareModule.
     * 
     * @return Never returns null
     */
    public static ServerTemplateSWModule createServerTemplateSWModule( Connection context, int serverTemplateId, int moduleId, int order)
    {
        return ServerTemplateSWModule.createServerTemplateSWModule(context, serverTemplateId, moduleId, order);       
    }
    
    public ServerComplianceReport checkServerCompliance(Connection conn, Server server) {
    	ServerComplianceReport serverComplianceReport = new ServerComplianceReport();
        
        // Get all installed software modules on server.
        Integer[] installedModulesIds = server.getInstalledSoftwareModulesIds(conn);
        
        List imIds = new ArrayList();
        imIds.addAll(Arrays.asList(installedModulesIds)); 
        
        
        // Loop over server template software modules and check if they are installed on server.
        List templateModulesIds = new ArrayList();
        // Uses the expanded module list including contained modules, so a child module installed
        // on the server is not reported as extra.
        SoftwareModule[] templateModules = getAllSoftwareModules(conn, false);
        for(int i = 0; i< templateModules.length; i++) {
            SoftwareModule templateModule = templateModules[i];
            templateModulesIds.add(templateModule.getIntegerId());
            
            if(!imIds.contains(templateModule.getIntegerId())) {
                serverComplianceReport.addMissingSoftwareModule(templateModule);
            }
        }
        
        // Check for software not in template, that are installed on server.
        for(int i=0; i<imIds.size(); i++) { 
            Integer installedModuleId = (Integer)imIds.get(i);
            if(!templateModulesIds.contains(installedModuleId)) {
                // The lookup may return null, and the report then ignores that id.
                serverComplianceReport.addExtraInstalledSoftwareModule(SoftwareModule.findTypedModuleById(conn, false, installedModuleId));
            }
        }        
        return serverComplianceReport;
    }

    /**
     * Return a list of all the software modules of the template, including the modules they contain.
     */
    public SoftwareModule[] getAllSoftwareModules(Connection conn, boolean forUpdate) {
        List allModules = new ArrayList();
        
        Collection rootSoftwareModules = getRootSoftwareModuleAssocs(conn, forUpdate);
        Iterator iterator = rootSoftwareModules.iterator();
        while(iterator.hasNext()) {
            ServerTemplateSWModule smAssoc = (ServerTemplateSWModule)iterator.next();
            SoftwareModule module = SoftwareModule.findTypedModuleById(conn, forUpdate, smAssoc.getSoftwareModuleId());
            if(module != null) {
                // Adds each root module's own expansion as getAllModules returns it; modules
                // shared by several roots can appear more than once.
                SoftwareModule[] modules = module.getAllModules(conn, forUpdate);
                allModules.addAll(Arrays.asList(modules));
            }
            
        }
        return (SoftwareModule[])allModules.toArray(new SoftwareModule[allModules.size()]);
    }
    
    
    /**
     * Return the list of the software modules directly associated to the template.
     */
    public SoftwareModule[] getAssociatedSoftwareModules(Connection conn, boolean forUpdate) {
        List modules = new ArrayList();
            
        Collection assocs = ServerTemplateSWModule.findByServerTemplateId(conn, getId());
        Iterator iterator = assocs.iterator();
        while(iterator.hasNext()) {
            ServerTemplateSWModule templateSWModule = (ServerTemplateSWModule)iterator.next();
            // Unlike getAllSoftwareModules, there is no null check, so a missing module puts null
            // into the array.
            SoftwareModule softwareModule = SoftwareModule.findById(conn, forUpdate, templateSWModule.getSoftwareModuleId());
            modules.add(softwareModule);
        }
        return (SoftwareModule[])modules.toArray(new SoftwareModule[modules.size()]);
    }
    
    /**
     * Checks where a particular software module or software that this module may be made of has already been added to the ServerTemplate.
     */
    public boolean isSoftwareModuleInTemplate(Connection conn, SoftwareModule module) {
        SoftwareModule[] allSoftwareModules = getAllSoftwareModules(conn, false);
        
        for(int i=0; i<allSoftwareModules.length; i++) {
            SoftwareModule sm = allSoftwareModules[i];
            // Matches on id, so a module that is a part of a listed root module also counts as
            // already in the template.
            if(sm.getId() == module.getId()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Checks if a particular software module is part of the list of the ignored ones.
     */
    public boolean isIgnoredRecommendation(Connection conn, SoftwareModule module) {

        // A null module is never ignored.
        if(module != null) {
            SoftwareModule[] ignoredModules = getIgnoredModules(conn);
            for(int i=0; i<ignoredModules.length; i++) {
                SoftwareModule ignoredModule = ignoredModules[i];
                if(ignoredModule.getId() == module.getId()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Adds an ignored recommendation.
     */
    public void addSoftwareToIgnoredList(Connection conn, SoftwareModule softModule) throws DataCenterException {
        int moduleId = softModule.getId();
        addSoftwareToIgnoredList(conn, moduleId);
    }
    
    /**
     * Adds an ignored recommendation.
     */
    public void addSoftwareToIgnoredList(Connection conn, int moduleId) throws DataCenterException {
        // Add sw stack to create/update
        
        DcmObjectSoftwareStack stackAssoc = DcmObjectSoftwareStack.findByDcmObject(conn, getId());

        SoftwareStack stack;
        // The first ignored module creates a DECLARED stack named after the template and links it;
        // later calls reuse the stack found through that link.
        if(stackAssoc == null) {
            // create a stack
            stack = SoftwareStack.createSoftwareStack(conn, "ignoredRecommandations-"+getName(), null, null, null, null, null, SoftwareStackType.DECLARED.getId(), true);
            DcmObjectSoftwareStack.createDcmObjectSoftwareStack(conn, stack.getId(), getId());
        }
        else {
            stack = SoftwareStack.findStackById(conn, stackAssoc.getStackId());
        }
        
        // Adds the entry without checking whether the module is already in the stack.
        stack.createSoftwareStackEntry(conn, moduleId, null, null);
    }
    
    /**
     * Removes an ignored module.
     */
    public void removeFromIgnoredList(Connection conn, int moduleId) {
        DcmObjectSoftwareStack stackAssoc = DcmObjectSoftwareStack.findByDcmObject(conn, getId());
        if(stackAssoc != null) {
            SoftwareStackEntry stackEntry = SoftwareStackEntry.findBySoftwareStackAndSoftwareModule(conn, stackAssoc.getStackId(), moduleId);
            if(stackEntry != null) {
                stackEntry.delete(conn);
            }
        }
    }

    /**
     * Get the list of the software modules added to the ignored list.
     */
    public SoftwareModule[] getIgnoredModules(Connection conn) {
        DcmObjectSoftwareStack stackAssoc = DcmObjectSoftwareStack.findByDcmObject(conn, getId());
        if(stackAssoc != null) {
            SoftwareStack stack = SoftwareStack.findStackById(conn, stackAssoc.getStackId());
            // Expands the stack including contained modules, so ignoring a parent module also
            // ignores the modules it contains.
            return stack.getAllModules(conn, false);
        }
        // Returns an empty array, not null, when the template has no stack, so callers can loop
        // over the result directly.
        return new SoftwareModule[]{};
    }
    
    /**
     * Adds a module to the template.
     */
    public void addApprovedModule(Connection conn, int moduleId) {
        // Approved modules are added after all existing ones in order.
        createSoftwareModuleAssoc(conn, moduleId);
    }

    /**
     * Find a ServerTemplate by name search.
     */
    public static Collection findByNameSearch(Connection conn, String name)
    {
        return findByNameSearch(conn, false, name);
    }
    
    /**
     * Find ServerTemplatees by name search.
     * @return Collection - never returns null
     * @throws DataCenterSystemException
     */
    public static Collection findByNameSearch(Connection conn, boolean forUpdate, String name)
    {
        try {
            return dao.findByNameSearch(conn, name);
        }
        catch ( SQLException e ) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Find ServerTemplatees by name search.
     */
    public static TruncatedCollection findByNameSearch(Connection conn, int maxResults, String name)
    {

        try {
            return dao.findByNameSearch(conn, maxResults, name);
        }
        catch ( SQLException e ) {
            throw new DataCenterSystemException(e);
        }
    }
}
