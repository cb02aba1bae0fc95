/*
 * Represents a software module in the data center model and manages its stored row and the records
 * linked to it. Static finders go through one shared SoftwareModuleDAO and turn SQLException into
 * DataCenterSystemException. Several single-object finders also pass their result through canRead.
 * Instance methods read and change the rows tied to a module id: requirements, capabilities,
 * supported requirement types, installation mechanisms, resource templates, categories and license
 * pools. Requirement checks combine stored capabilities with five implied capabilities built from
 * the module's own fields, and two per-instance caches hold requirements and satisfied requirement
 * types. Deletion clears or detaches every dependent record before the module row itself is
 * removed.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.tpm.groups.Group;
import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.oracle.SoftwareModuleDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.util.exception.ValidationException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each instance mirrors one module row. An id of -1 marks an instance not yet inserted;
 * createSoftwareModule replaces it with the key the DAO returns.
 */
public class SoftwareModule extends DcmObject implements Consumer, Provider
{
   public static final String IBM_COPYRIGHT =
      "Licensed Materials - Property of Examplesoft\n" +
      "5724-F75\n" +
      "(C) Copyright Examplesoft Corp.  2003, 2004, 2005, 2006\n" +
      "All Rights Reserved\n" +
      "US Government Users Restricted Rights -Use, duplication or \n" +
      "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
	public static final String SOFTWARE_PRODUCT = "software-product";   
	public static final String SOFTWARE_STACK = "software-stack";
    /**
     * The OS_* values are the same requirement names that getOSVersion, getOSFamily,
     * getOSServicePack and getOSDistribution look up under the OS requirement type.
     */
    public static final String OS_VERSION = "os.version";
    public static final String OS_FAMILY = "os.family";
    public static final String OS_SERVICE_PACK = "os.servicepack";
    public static final String OS_DISTRIBUTION = "os.distribution";  
    
    public static final String SOFTWARE_MODULE_ID = "SoftwareModuleID";
	
   /**
    * Resolved once when the class initialises. If softwareModuleClass is still null, classForName
    * loads this class by name and stores it in that static field before DcmObjectType.getType maps
    * it. The constant is passed to the superclass by the short constructor and to
    * deleteChildObjectsAndAssociations.
    */
   public static final DcmObjectType TYPE =
      DcmObjectType.getType(SoftwareModule.softwareModuleClass == null ? (softwareModuleClass = classForName("com.quasavio.kanaha.datacentermodel.SoftwareModule")) : SoftwareModule.softwareModuleClass);
   /**
    * One instance is shared by all static finders and by the create, update and delete paths of
    * every module.
    */
   private static SoftwareModuleDAO dao = new SoftwareModuleDAO();

   /**
    * Null means the module has no type; getModuleType then returns null without running a query.
    */
   protected Integer moduleTypeId = null;	    
   /**
    * Filled by the first getModuleType call for a non-null moduleTypeId and returned on later
    * calls.
    */
   protected ModuleType cachedModuleType = null;
   /**
    * Built lazily by getCachedSatisfiedRequirementTypes and null until then.
    * addSupportedRequirementType appends to it, and nothing else in this class resets it.
    */
   List satisfiedRequirementTypes;
   /**
    * Holds this module's requirements as a map whose values are Requirement objects.
    * addRequirement resets it, so the next read reloads from the database.
    */
   private RequirementsCache requirementsCache = new RequirementsCache();
   private String version;
   private String buildNumber;
   private String vendor;
   protected String title;
   protected String description;
   protected boolean draft;
   
   /**
    * Names of the capabilities that getImpliedCapabilities derives from the module's own fields.
    * satisfiesRequirement compares requirement names against them, ignoring case.
    */
   public static final String IMPLIED_CAPABILITY_VENDOR    = "software.vendor";
   public static final String IMPLIED_CAPABILITY_LOCALE    = "software.locale";
   public static final String IMPLIED_CAPABILITY_TITLE     = "software.title";
   public static final String IMPLIED_CAPABILITY_VERSION   = "software.version";
   public static final String IMPLIED_CAPABILITY_NAME      = "software.name";

   /**
    * Holds the Class object used to build TYPE. The TYPE initializer sets it through classForName.
    */
   static Class softwareModuleClass;
   
   public SoftwareModule()
   {
	   
   }
   
   /**
    * Full constructor; the others delegate to it. The locale goes through the superclass setter,
    * and every other field is stored exactly as given, nulls included.
    */
   protected SoftwareModule(int id, DcmObjectType objectType, String name, String locale, String version, String buildNumber, String vendor, String title, String description, boolean draft)
      {
    	 

      super(id, objectType, name);
      
      super.setLocale(locale);
      this.version = version;
      this.buildNumber = buildNumber;
      this.vendor = vendor;
      this.title = title;
      this.description = description;
      this.draft = draft;
   }

   protected SoftwareModule(int id, DcmObjectType objectType, String name, String locale, String version, String vendor, String title, String description, boolean draft)
   {
      // Passes null as the build number.
      this(id, objectType, name, locale, version, null, vendor, title, description, draft);
   }


   protected SoftwareModule(int id, String name, String locale, String version, String vendor, String title, String description, boolean draft)
   {
      // Uses TYPE. Constructors that take an explicit DcmObjectType leave the choice of type to
      // the caller.
      this(id, TYPE, name, locale, version, vendor, title, description, draft);
   }

   /**
    * Builds the instance with id -1, inserts it, and then sets the id returned by the insert, so
    * the returned object carries the key of the stored row.
    */
   public static SoftwareModule createSoftwareModule(Connection conn, String name, String locale, String version, String buildNumber, String vendor, String title, String description, boolean draft)
   {
      SoftwareModule softwareModule = new SoftwareModule(-1, TYPE, name, locale, version, buildNumber, vendor, title, description, draft);

      softwareModule.setId(createSoftwareModule(conn, softwareModule));

      return softwareModule;
   }

   public static SoftwareModule createSoftwareModule(Connection conn, String name, String locale, String version, String vendor, String title, String description, boolean draft)
   {
      return createSoftwareModule(conn, name, locale, version, null, vendor, title, description, draft);
   }

   public static SoftwareModule createSoftwareModule(Connection context)
   {
      // Stores a row whose name, locale, version, vendor, title and description are all null and
      // whose draft flag is false. The build number is also null, through the delegating
      // constructor.
      SoftwareModule softwareModule = new SoftwareModule(-1, null, null, null, null, null, null, false);

      softwareModule.setId(createSoftwareModule(context, softwareModule));

      return softwareModule;
   }

   public static int createSoftwareModule(Connection context, SoftwareModule softwareModule)
   {
	  
	    
      try
      {
         // The insert must come first because setDefaultAccessDomain needs the new key. An
         // SQLException from either call is rethrown as DataCenterSystemException, which the
         // method does not declare.
         int softwareModuleId = dao.insert(context, softwareModule);

         AccessControlManager.setDefaultAccessDomain(context, softwareModuleId);

         return softwareModuleId;
      }
      catch(SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   public boolean isDraft()
   {
      return this.draft;
   }
		   
   public void setDraft(boolean draft)
   {
      this.draft = draft;
   }
   
   public String getVersion()
   {
      return version;
   }

   /**
    * setDirty is called after each change to version, title, vendor or description. setBuildNumber
    * and setDraft do not call it.
    */
   public void setVersion(String version)
   {
      this.version = version;
      
      setDirty();
   }

   public String getBuildNumber()
   {
      return buildNumber;
   }

   public void setBuildNumber(String buildNumber)
   {
      this.buildNumber = buildNumber;
   }

   public String getTitle ()
   {

       return title;
   }

   public String getVendor ()
   {
       return  vendor;
   }

   public void setTitle(String title)
   {
      this.title = title;
      
      setDirty();
   }
   
   public void setVendor(String vendor)
   {
      this.vendor = vendor;
      
      setDirty();
   }
  
   public static SoftwareModule findById(Connection context, boolean forUpdate, int id)
   {
      try
      {
         // A module that fails canRead is returned as null, the same as a module that is missing.
         SoftwareModule softwareModule = dao.findByPrimaryKey(context, forUpdate, id);

         return canRead(context, softwareModule)? softwareModule: null;
      }
      catch(SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   public static SoftwareModule findTypedModuleById(Connection conn, boolean forUpdate, int id)
   {
      // Tries the most specific kinds first: a stack, then a patch, then a plain module. Callers
      // therefore get the subclass instance when one exists. The stack lookup takes no forUpdate
      // flag.
      SoftwareModule module = SoftwareStack.findStackById(conn, id);
      if (module == null)
      {
         module = com.quasavio.kanaha.datacentermodel.SoftwarePatch.findByPrimaryKey(conn,forUpdate, id);
         if (module == null) {
            module = findById(conn, forUpdate, id);
         }
      }
      return module;
   }

   public static SoftwareModule findByName(Connection context, String name)
   {
      try
      {
         // Same pattern as findById: DAO lookup, then canRead filtering, with SQL errors wrapped.
         SoftwareModule softwareModule = dao.findByName(context, name);

         return canRead(context, softwareModule)? softwareModule: null;
      }
      catch(SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   public static SoftwareModule findByNameAndVersion(Connection context, String name, String version)
   {
      try
      {
         SoftwareModule softwareModule = dao.findByNameAndVersion(context, name, version);

         return canRead(context, softwareModule)? softwareModule: null;
      }
      catch(SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   public static SoftwareModule findByNameAndBuildNumber(Connection context, String name, String buildNumber)
   {
	      try
	      {
	         SoftwareModule softwareModule = dao.findByNameAndBuildNumber(context, name, buildNumber);

	         return canRead(context, softwareModule)? softwareModule: null;
	      }
	      catch(SQLException e)
	      {
	         throw new DataCenterSystemException(e);
	      }
	}
   
   /**
    * Collection finders like this one return the DAO result directly, with no canRead filtering.
    */
   protected static Collection findByBuildNumber(Connection conn, String buildNumber)
   {
      try
      {
         return dao.findByBuildNumber(conn, buildNumber);
      }
      catch(SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }
   
   public static SoftwareModule findByAssociatedInstallableId(Connection context, int productId)
   {
      try
      {
         SoftwareModule softwareModule = dao.findByAssociatedInstallableId(context, new Integer(productId));

         return canRead(context, softwareModule)? softwareModule: null;
      }
      catch(SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   public static SoftwareModule findOperatingSystemInstalledOnManagedSystemId(Connection context, int systemId)
   {
      try
      {
         // Unlike findById and the other name-based finders, the DAO result is returned without
         // the canRead check.
         return dao.findOperatingSystemInstalledOnManagedSystemId(context, new Integer(systemId));
      }
      catch(SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }
   
   protected static Collection findByCategoryId(Connection conn, int categoryId)
   {
	   try
	   {
	      return dao.findByCategoryId(conn, categoryId);
	   }
	   catch(SQLException e)
	   {
	      throw new DataCenterSystemException(e);
	   }
   }
   
   public Collection getInstallables(Connection context)
   {
      return getInstallables(context, this.getId());
   }
   
   public static Collection getInstallables(Connection context, int id)
   {
	  // Looks up the software products linked to the module id. getAssociatedSoftwareProducts runs
	  // the same lookup with an Integer id.
	  return SoftwareProduct.findByAssociatedModule(context,id) ;
   }
   
   public static Collection findAll(Connection context)
   {
      try
      {
          return dao.findAll(context);
      }
      catch(SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }
   
   public static TruncatedCollection findAll(Connection conn, int maxResults)
   {
	  try
      {
          // The DAO limits the result to maxResults and returns it as a TruncatedCollection.
          return dao.findAll(conn, maxResults);
      }
      catch(SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   public static Collection findAllDraft(Connection context)
   {
	   try
	   {
		  return dao.findAllDraft(context);
	   } 
       catch(SQLException e)
       {
          throw new DataCenterSystemException(e);
       }
   }
   
   public static Collection findAllEx(Connection context)
   {
	    // included softwaremodules, stacks and patches, applications
        try
        {
            // Results are concatenated in this order: generic modules, stacks, patches,
            // application modules. While the collection so far is null or empty, the next finder's
            // collection replaces it instead of being appended to. Once it is non-empty, later
            // results are added into it, so that collection must accept addAll. For example, with
            // no generic modules and two stacks, the stack collection itself becomes the result
            // and patches are appended to it.
            Collection col = dao.findAllGeneric(context);
            if (col != null && col.size() > 0) {
                col.addAll(SoftwareStack.findAll(context));
            } else {
                col = SoftwareStack.findAll(context);
            }
            if (col != null && col.size() > 0) {
                col.addAll(SoftwarePatch.findAll(context));
            } else {
                col =  SoftwarePatch.findAll(context);
            }
            if (col != null && col.size() > 0) {
                col.addAll(ApplicationModule.findAll(context));
            } else {
                col =  ApplicationModule.findAll(context);
                System.out.println("in application modules" );
            }
            return col;
        }
        catch(SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAllEx(Connection context, int dbTruncValue)
    {
        try
        {
            // Only the generic query is limited by dbTruncValue. Stacks, patches and application
            // modules are added in full, so the total can exceed that value.
            Collection col = dao.findAllGeneric(context,dbTruncValue);
            if (col != null && col.size() > 0) {
                col.addAll(SoftwareStack.findAll(context));
            } else {
                col = SoftwareStack.findAll(context);
            }
            if (col != null && col.size() > 0) {
                col.addAll(SoftwarePatch.findAll(context));
            } else {
                col =  SoftwarePatch.findAll(context);
            }
            if (col != null && col.size() > 0) {
                col.addAll(ApplicationModule.findAll(context));
            } else {
                col =  ApplicationModule.findAll(context);
                System.out.println("in application modules" );
            }
            return col;
        }
        catch(SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAllGeneric(Connection context)
	{
	   try
	   {
	      return dao.findAllGeneric(context);
	   }
	   catch(SQLException e)
	   {
	      throw new DataCenterSystemException(e);
	   }
	}
	
	public static TruncatedCollection findAllGeneric(Connection context, int maxResults)
	{
	   try
	   {
	      return dao.findAllGeneric(context, maxResults);
	   }
	   catch(SQLException e)
	   {
	      throw new DataCenterSystemException(e);
	   }
	}

	public static Collection findAllGenericDraft(Connection context)
	{
		   try
		   {
		      return dao.findAllGenericDraft(context);
		   }
		   catch(SQLException e)
		   {
		      throw new DataCenterSystemException(e);
		   }
	}
	
	
	
	
   public static Collection findAllNonPatchSoftwareModules(Connection context)
    {
    
    try
    {
       return dao.findAllNonPatchSoftwareModules(context);
    }
    catch(SQLException e)
    {
       throw new DataCenterSystemException(e);
    }
 
   }

     public static Collection findAllOperatingSystems(Connection context)
    {
    
    try
    {
       return dao.findAllOperatingSystems(context);
    }
    catch(SQLException e)
    {
       throw new DataCenterSystemException(e);
    }
 
   }

   public static Collection getAssociatedSoftwareProducts(Connection context, Integer moduleId)
   {
	   return SoftwareProduct.findByAssociatedModule(context, moduleId);
   }
   
   protected void doUpdate(Connection context)
   {
      // Update permission on this id is checked before any database write.
      assertCanUpdate(context, getId());
      
      try
      {
         dao.update(context, this);
      }
      catch(SQLException e)
      {
         throw new DataCenterSystemException(e);
      }    
   }
   
   public void delete(Connection context) throws DataCenterException
   {
      delete(context, getId());
   }
   
   public static void delete(Connection context, int softwareModuleId)
   {
      // Permission is checked once, for the module id. The cleanup calls below run after that
      // single check.
      assertCanUpdate(context, softwareModuleId);

      try
      {
         /*
          * Before deleting the software module, delete all
          * entities which are based on it and decouple the
          * software resources from the software module.
          */
         deleteAggregatedEntities(context, softwareModuleId);
         // The module row is removed last, after every record that refers to it has been deleted
         // or detached.
         SoftwareModule.decoupleSoftwareResources(context, softwareModuleId);
         dao.delete(context, softwareModuleId);
      } 
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }
   
   /**
    * Decouple all the software resources for the software module
    * from their associated software modules.
    * 
    * @param conn
    * @param softwareModuleId
    */
   protected static void decoupleSoftwareResources(Connection conn, 
                                                   int softwareModuleId)
   {
       // Resources are kept. Each one only loses its module id and is saved with update.
       Collection associatedResources = 
          SoftwareResource.findBySoftwareModule(conn, softwareModuleId);
      
       SoftwareResource softwareResource;      
       Iterator iterator = associatedResources.iterator();
       while(iterator.hasNext()) 
       {
    	   softwareResource = ((SoftwareResource)(iterator.next()));
    	   softwareResource.setSoftwareModuleId(null);
    	   softwareResource.update(conn);
       }
   }
   
   public static void deleteAggregatedEntities(Connection conn, int softwareModuleId)
   {
      // Each call clears or detaches one kind of dependent record by module id. Installables go
      // first, and the compliance component is notified last, after all the others have run.
      SoftwareModule.deleteInstallables(conn, softwareModuleId);
      SoftwareModule.deleteRequirements(conn, softwareModuleId);
      SoftwareModule.deleteCapabilities(conn, softwareModuleId);
      SoftwareModule.deleteSupportedRequirementTypes(conn, softwareModuleId);
      SoftwareModule.deletePatchApplicabilities(conn, softwareModuleId);
      SoftwareModule.deleteChildObjectsAndAssociations(conn, softwareModuleId, TYPE);
      SoftwareModule.deleteConfigDriftForDevice(conn, softwareModuleId);
      SoftwareModule.deleteSoftwareResourceTemplates(conn, new Integer(softwareModuleId));
      SoftwareModule.deleteSoftwareResourceDiscovery(conn, new Integer(softwareModuleId));
      SoftwareModule.removeFromAllCategories(conn, softwareModuleId);
      SoftwareModule.removeFromLicensePools(conn, softwareModuleId);
	  SoftwareModule.decoupleServerTemplates(conn, softwareModuleId);
	  ComponentFactory.getComplianceComponent().onDeleteSoftwareModule(conn, softwareModuleId);      
   }



   private static void decoupleServerTemplates(Connection conn,
		int softwareModuleId) {
	   // Deletes each ServerTemplateSWModule link row found for the module, through the link's own
	   // delete.
	   Collection serverTemplatesSW = ServerTemplateSWModule.findBySoftwareModuleId(conn, softwareModuleId);

	      Iterator it = serverTemplatesSW.iterator();
	      while (it.hasNext()) {
	            ServerTemplateSWModule association = (ServerTemplateSWModule)it.next();
	            association.delete(conn);
	      }
	      
   }



private static void deletePatchApplicabilities(Connection context, int softwareModuleId)
   {
      // Each applicability tied to the module is deleted one at a time through its own delete.
      Collection patchApplicabilities = SoftwarePatchApplicability.findBysoftwareModuleId(context, softwareModuleId);
      SoftwarePatchApplicability applicability;
   
      Iterator iterator = patchApplicabilities.iterator();
   
      while(iterator.hasNext())
      {
         applicability = (SoftwarePatchApplicability)iterator.next();
      
         applicability.delete(context);
      }
   }

   private static void deleteSupportedRequirementTypes(Connection connection, int moduleId)
   {
      // Supported types, capabilities and requirement links are all removed the same way: looked
      // up by module id, then deleted one at a time.
      Collection reqTypes = SupportedRequirementType.findBySoftwareModule(connection, moduleId);

      Iterator iterator = reqTypes.iterator();

      while(iterator.hasNext())
      {
         SupportedRequirementType supportedRequirementType = (SupportedRequirementType)iterator.next();

         supportedRequirementType.delete(connection);
      }
   }
   private static void deleteCapabilities(Connection connection, int softwareModuleId)
   {
      Collection capabilities = Capability.findBySoftwareModule(connection, softwareModuleId);

      Iterator iterator = capabilities.iterator();

      while(iterator.hasNext())
      {
         Capability capability = (Capability)iterator.next();

         capability.delete(connection);
      }
   }

   private static void deleteRequirements(Connection context, int softwareModuleId)
   {
      Collection smrs = SoftwareModuleRequirement.findBySoftwareModuleId(context, softwareModuleId);
      SoftwareModuleRequirement smr;
   
      Iterator iterator = smrs.iterator();
   
      while(iterator.hasNext())
      {
         smr = (SoftwareModuleRequirement)iterator.next();
      
         smr.delete(context);
      }
   }
   
   private static void deleteSoftwareResourceTemplates(Connection context, Integer softwareModuleId)
   {
      // Definition templates of the module are deleted. Any template still linked to the module
      // afterwards is kept, but detached by clearing its module id.
      Collection templates = 
    	  SoftwareResourceTemplate.findAllDefinitionTemplates(context, true, softwareModuleId);
      SoftwareResourceTemplate template;
   
      Iterator iterator = templates.iterator();
   
      while(iterator.hasNext())
      {
         template = (SoftwareResourceTemplate)iterator.next();
      
         template.delete(context);
      }
      
      // Now decouple the terminal templates from the module
      templates = SoftwareResourceTemplate.findBySoftwareModule(context, true, softwareModuleId);
      iterator = templates.iterator();
      
      while(iterator.hasNext())
      {
         template = (SoftwareResourceTemplate)iterator.next();
         template.setSoftwareModuleId(null);
         template.update(context);
      }
   }
   
   protected static void deleteInstallables(Connection conn, int softwareModuleId)
   {
     // Installables are removed in three passes: images, then third-party packages, then software
     // products, each looked up by the associated module id.
     Iterator it = Image.findByAssociatedModule(conn, softwareModuleId).iterator();
      
     while (it.hasNext())
     {
        Image image = (Image)it.next();
   
        image.delete(conn);
     }
     
     it = ThirdPartySoftwarePackage.findByAssociatedModule(conn, softwareModuleId).iterator();
     
     while (it.hasNext())
     {
        ThirdPartySoftwarePackage installable = (ThirdPartySoftwarePackage)it.next();
   
        installable.delete(conn);
     }
   
     it = SoftwareProduct.findByAssociatedModule(conn, softwareModuleId).iterator();

     while (it.hasNext())
     {
        SoftwareProduct installable = (SoftwareProduct)it.next();
  
        installable.delete(conn);
     }  
   }
   
   private static void deleteSoftwareResourceDiscovery(Connection conn, Integer softwareModuleId)
   {
      // Discovery records that have a parent id are deleted in the first pass. Records without one
      // are collected and deleted afterwards, so each parent record of this module is removed
      // after the child records of this module found in the first pass.
      List parentSRDs = new ArrayList();
      SoftwareResourceDiscovery srd = null;

      Iterator swResourceDiscIter = SoftwareResourceDiscovery.findBySoftwareModuleId(conn, softwareModuleId).iterator();
      while(swResourceDiscIter.hasNext())
      {
          srd = (SoftwareResourceDiscovery)swResourceDiscIter.next();
          if ( srd.getParentId() == null) {
              parentSRDs.add(srd);
          } else {
              srd.delete(conn);
          }
      }

      if ( ! parentSRDs.isEmpty() ) {
          Iterator pSRDsIter = parentSRDs.iterator();
          while ( pSRDsIter.hasNext() ) {
              srd = (SoftwareResourceDiscovery)pSRDsIter.next();
              srd.delete(conn);
          }
      }
   }
   
   public static Collection getSoftwareStackEntries(Connection context, int id)
   {
      return SoftwareStackEntry.findBySoftwareModule(context, id);
   }
   
   /**
    * Alias for the DcmObject id; setModuleId likewise sets that id.
    */
   public int getModuleId()
   {
      return getId();
   }
   
   public void setModuleId(int moduleId)
   {
      setId(moduleId);
   }
   
   public Requirement[] getRequirements(Connection conn)
   {
	   
	   // Served from requirementsCache. The array order follows the order of the map's values().
	   Map cachedReqs = getCachedRequirements(conn);
	   
       return (Requirement[])cachedReqs.values().toArray(new Requirement[cachedReqs.size()]);
   }
     
   public Requirement[] getFilteredRequirements(boolean hosting, Connection context)
   {

      // Each requirement lands on exactly one side. With hosting true, only requirements whose
      // isHosting is true are kept; with false, only the others.
      List filteredReqs = new ArrayList();
      Collection reqs = getCachedRequirements(context).values();
      Requirement requirement;
      
      Iterator iterator = reqs.iterator();
      while(iterator.hasNext())
      {
         requirement = (Requirement)iterator.next();
         if(hosting && requirement.isHosting())
         {
            filteredReqs.add(requirement);
         }
         else if(!hosting && (!requirement.isHosting()))
         {
            filteredReqs.add(requirement);
         }
      }  

      return (Requirement[])filteredReqs.toArray(new Requirement[filteredReqs.size()]);
   }

   public Requirement[] getHostingRequirements(Connection context)
   {
	   return getFilteredRequirements(true, context);
   }

   public Requirement[] getNonCachedRequirements(Connection conn)
   {	   
	   Collection reqs;
	   Requirement requirement;
      
	   List nonCachedReqs = new ArrayList();
	   // Bypasses requirementsCache. It reads the link rows and then loads each requirement by id,
	   // so it costs one query per requirement and reflects changes made since the cache was
	   // filled.
	   reqs = SoftwareModuleRequirement.findBySoftwareModuleId(conn, getId());
	   SoftwareModuleRequirement smr;
	      
	   Iterator iterator = reqs.iterator();
     
	   while(iterator.hasNext())
	   {
	      smr = (SoftwareModuleRequirement)iterator.next();
	      requirement = Requirement.findById(conn, smr.getRequirementId());
	      nonCachedReqs.add(requirement);
	   }
   	   
	   return (Requirement[])nonCachedReqs.toArray(new Requirement[nonCachedReqs.size()]);
   }
   
   public Map getCachedRequirements(Connection context)
   {
	   return requirementsCache.getCachedRequirements(context, this);
   }
   
   public Capability[] getCapabilities(Connection context)
   {
	   // Returns only stored capabilities. The implied ones from getImpliedCapabilities are not
	   // included.
	   Collection capabilities = Capability.findBySoftwareModule(context, getId());
	   Capability[] capabs = (Capability[]) capabilities.toArray(new Capability[capabilities.size()]);
	   return capabs;
   }
   
   
   public static Capability getCapabilityByModuleAndRequirementNameId(Connection context, int moduleId, int nameId)
   {
	   return Capability.findBySoftwareModuleAndRequirementName(context, moduleId, nameId);
   }
   
   public Capability getCapabilityByRequirementNameId(Connection context, int nameId)
   {
	   return Capability.findBySoftwareModuleAndRequirementName(context, getId(), nameId);
   }
   
   public Capability getCapabilityByRequirementName(Connection context, String requirementType, String requirementName)
   {
       // Returns null when the type and name pair is not known, without querying capabilities.
       RequirementName reqName = RequirementName.findByRequirementTypeNameAndName(context, requirementType, requirementName);
       if(reqName != null)
       {
           return Capability.findBySoftwareModuleAndRequirementName(context, getId(), reqName.getNameId());
       }
       else
       {
    	   return null;
       }
   }
   
   public static Collection getSupportedRequirementTypes(Connection context, int softwareModuleId)
   {
      // Builds the union of explicitly supported types and the types of the module's capabilities,
      // with supported types first. Types that resolve to null are skipped. Duplicates are dropped
      // through List.contains, so equality is whatever RequirementTypeData.equals defines.
      ArrayList supportedTypes = new ArrayList();
      
      Iterator iterator = SupportedRequirementType.findBySoftwareModule(context, softwareModuleId).iterator();
      while ( iterator.hasNext() )
      {
         SupportedRequirementType supportedType = (SupportedRequirementType)iterator.next();
         RequirementTypeData reqType = RequirementTypeData.findByRequirementType(context, supportedType.getValue());
         if (reqType != null && !supportedTypes.contains(reqType))
         {
             supportedTypes.add(reqType);
         }
      }
      
      // get the requirement types of the module's capabilities
      Iterator capIter = Capability.findBySoftwareModule(context, softwareModuleId).iterator();
      while(capIter.hasNext())
      {
    	  Capability cap = (Capability)capIter.next();
    	  RequirementTypeData reqType = RequirementTypeData.findByRequirementName(context, cap.getNameId());
    	  if (reqType != null && !supportedTypes.contains(reqType))
         {
    	      supportedTypes.add(reqType);
         }
      }

      return supportedTypes;
   }
   
   public Collection getSupportedRequirementTypes(Connection context)
   {
      return getSupportedRequirementTypes(context, getId());
   }
   
   public static SupportedRequirementType getSupportedRequirementTypeByTypeValue(Connection context, int softwareModuleId, String typeValue)
   {
      return SupportedRequirementType.findBySoftwareModuleAndTypeValue(context, softwareModuleId, typeValue);
   }
   
   public SoftwareInstallationMechanism createSoftwareInstallationMechanism(Connection context, Integer productId, int priority) throws DataCenterException
   {
	  return SoftwareInstallationMechanism.createSoftwareInstallationMechanism(context, getId(), productId, priority);
   }
   
   public Collection getInstallationMechanisms(Connection context)
   {
      return getInstallationMechanisms(context, getId());
   }
   
   public static Collection getInstallationMechanisms(Connection context, int softwareModuleId)
   {
      return SoftwareInstallationMechanism.findByModuleId(context, softwareModuleId);
   }

   public int  getHighestInstallationMechanismPriority(Connection conn)
   {
	   // Returns -1 when there are no mechanisms; otherwise the largest priority, for example 2
	   // for priorities 0, 2, 1. getInstallationMechanismMaxPriority computes the same value from
	   // the same lookup.
	   int maxPriority = -1;
	   Iterator it =  getInstallationMechanisms(conn).iterator();
	   while (it.hasNext())
	   {
		  SoftwareInstallationMechanism mechanism = (SoftwareInstallationMechanism)it.next();
		  if (mechanism.getPriority() > maxPriority) 
			  maxPriority = mechanism.getPriority();
	   }
	   return maxPriority;
   }
   
   public Requirement[] getHardwareRequirements(Connection context)
   {
      Collection reqs = getCachedRequirements(context).values();
	  
	  // Which requirements count as hardware is decided by Requirement.selectHardwareRequirements,
	  // applied to the cached requirements.
	  return Requirement.selectHardwareRequirements(reqs);
   }

   public Requirement[] getNonHostingRequirements(Connection context)
   {
	   return getFilteredRequirements(false, context);
   }

   

   public static Collection getLicensePools(Connection context, int moduleId)
   {
	   return LicensePool.findByModuleId(context, moduleId);
   }
   
   public static LicensePool getLicensePool(Connection context, String name, Integer moduleId)
   {
	   return LicensePool.findByNameAndModuleId(context, name, moduleId);
   }
  
   /**
    * The current default is cleared and saved before the new one is marked, so at most one
    * template is left as the default. Passing the existing default leaves it marked, because it is
    * set again last. The template and its children are moved to this module, as a clone of another
    * module's template still belongs to that module.
    */
   public void setDefaultDefinitionTemplate(Connection conn, SoftwareResourceTemplate template)
   {
      // unmark the current default template
	   SoftwareResourceTemplate defaultTemplate = SoftwareResourceTemplate.findDefaultDefinitionTemplate(conn,  true, new Integer(getId()));

       if (defaultTemplate != null) {
           defaultTemplate.setDefaultDefinition(false);
           defaultTemplate.update(conn);
       }	   

       // mark the template as default
       template.setDefaultDefinition(true);
       template.setSoftwareModuleId(getIntegerId());
       template.update(conn);
       // Children are reassigned recursively, so the whole subtree moves to this module together
       // with its root.
       associateSRTHierarchy(conn, template.getId());
  }

   public boolean isOS(Connection connection)
   {
	   // Reads the lazily built satisfied-types list. The first call per instance queries
	   // capabilities and supported types; later calls do not.
	   return getCachedSatisfiedRequirementTypes(connection).contains(RequirementType.getInstance(connection,"OS"));
   }

   public Integer getModuleTypeId() {
       return moduleTypeId;
   }

   public void setModuleTypeId(Integer moduleTypeId) {
       this.moduleTypeId = moduleTypeId;
   }
   
   public void setModuleTypeId(int moduleTypeId) {
	   this.moduleTypeId = new Integer(moduleTypeId);
   }
   
   public String getDescription()
   {
	   // Never returns null: a missing description is reported as an empty string.
	   return description != null ? description : "";
   }
   
   public void setDescription(String description)
   {
      this.description = description;
      
      setDirty();
   }

   public String[] getSatisfiedRequirementTypes(Connection conn)
   {
	   // Names come out in the order the cached list was built: capability types first, then
	   // supported types.
	   List csrts = getCachedSatisfiedRequirementTypes(conn);
	   String[] names = new String[csrts.size()];
	   for (int i = 0; i < names.length; i++)
	   {
		   names[i] = ((RequirementType)csrts.get(i)).getName();
	   }
	   
	   return names;
   }
   
   /**
    * Does this module support this requirement.
    * 
    * @param context
    * @param requirementTypeId
    * @return
    */
   public boolean isRequirementTypeSatisfied(Connection context, Integer requirementTypeId)
   {
	   // A null type id counts as satisfied, the same as having no type constraint.
	   if (requirementTypeId == null)
	   {
		   return true;
	   }
	   else
	   {
	       return satisfiesRequirementType(context, RequirementType.getInstanceById(requirementTypeId.intValue()));
	   }
   }
   
   public boolean satisfiesRequirementType(Connection context, RequirementType requirementType)
   {
      return getCachedSatisfiedRequirementTypes(context).contains(requirementType);
   }

   /**
    * Example: a module whose satisfied types are OS and Database, given {"OS"}, returns true. An
    * empty input array also returns true.
    */
   public boolean satisfiesRequirementTypes(Connection conn, String[] requirementTypes)
   {
	   // Compares the given names against the names of the cached requirement types.
	   return Arrays.asList(getSatisfiedRequirementTypes(conn)).containsAll(Arrays.asList(requirementTypes));
   }
   
   /**
    * Checks that every requirement in the list is satisfied.
    * A null or empty list counts as satisfied.
    * 
    * @param conn
    * @param req
    * @return
    */
   public boolean areRelevantRequirementsSatisfied(Connection conn, List req){
	   if(req == null || req.size() == 0){
		   return true;
	   }
	   
	   for(Iterator i = req.iterator(); i.hasNext();){
		   Requirement r = (Requirement)i.next();
		   // Stops at the first unsatisfied requirement.
		   if (this.satisfiesRequirement(conn, r) == false)		   
			   return false;
	   }
	   return true;
   }
   
   public boolean satisfiesNonHostingRequirements(Connection conn, Requirement[] reqs)
   {
	   // Non-hosting counterpart of areHostingRequirementsSatisfied; both delegate to
	   // satisfiesRequirements.
	   return satisfiesRequirements(conn, reqs, false);
   }
   
   private boolean satisfiesRequirements(Connection conn, Requirement[] reqs, boolean isHosting) 
   {
	   // Requirements of the other kind are skipped, not failed. For example, with isHosting false
	   // and reqs [hosting A, non-hosting B], only B is checked, so the result is B's outcome. An
	   // empty array returns true.
	   for(int i = 0; i < reqs.length; i++ ) {
		   Requirement req = reqs[i];
		   if(isHosting){
			   if(req.isHosting()){
				   if(satisfiesRequirement(conn, req) == false)
					          return false;
			   }
		   }
		   else if(!req.isHosting()){
			   if(satisfiesRequirement(conn, req) == false)
				          return false;
		   }
	   }
	   return true;
	   
	   
   }
   
   public boolean areHostingRequirementsSatisfied(Connection conn, Requirement[] requirements)
   {
      return satisfiesRequirements(conn, requirements, true);
   }
   
   public boolean satisfiesRequirement(Connection context, Requirement requirement)
   {
      // Handles three cases. A requirement with only a type is met when any stored capability's
      // name belongs to that type. A requirement with a name is checked against the stored
      // capability of that name, or, failing that, an implied capability whose name matches
      // ignoring case; only the value range then decides. In every other case, or when nothing
      // matched, isAcceptNonExisting decides.
      if (requirement.getNameId() == null && requirement.getRequirementTypeId() != null)
      {
    	  
      Iterator capIter = Capability.findBySoftwareModule(context, getId()).iterator();
      while(capIter.hasNext())
      {
    	  Capability capability = (Capability)capIter.next();

    	  RequirementTypeData capType = RequirementTypeData.findByRequirementName(context, capability.getNameId());
    	  if(capType != null && capType.getTypeId() == requirement.getRequirementTypeId().intValue())
         {
            return true;
         }
      }
   }
   else if (requirement.getNameId() !=null)
   {
	   // Example: a requirement on software.version with no stored capability finds the implied
	   // version capability, so getVersion() is tested by isValueInRange.
	   Capability capability = getCapabilityByRequirementNameId(context, requirement.getNameId());
	   if(capability == null)
	   {
		   Iterator impliedIterator = getImpliedCapabilities().iterator();
    	   while(impliedIterator.hasNext())
    	   {
    		   capability = (Capability)impliedIterator.next();
    		   if(capability.getName().equalsIgnoreCase(requirement.getRequirementName()))
    		   {
    			   break;
    		   }
    		   
    		   // Reset so that a loop ending without a match leaves capability null.
    		   capability = null;
    	   }
	   }
	   if(capability != null)
	   {
	      return requirement.isValueInRange(capability.getValue());
	   }
   }
   
      // Reached when no capability applies. The requirement then passes only if it accepts a
      // missing capability.
      return requirement.isAcceptNonExisting();
   }

   public String getOSVersion(Connection context) throws DataCenterException
   {
      // A module that is not an OS throws. An OS without the capability returns null. The family,
      // service pack and distribution getters follow the same pattern with their own names.
      if (isOS(context))
      {
    	  Capability capab = getCapabilityByRequirementName(context,"OS","os.version");
    	  if (capab != null) 
    	  {
    		  return capab.getValue();
    	  } 
    	  else 
    	  {
    		return null;  
    	  }
      } 
      else 
      {
         throw new DataCenterException(ErrorCode.COPCOM446EdcmSoftwareModule_NotOS, getName());
      }
   }
   
   public String getOSFamily(Connection context) throws DataCenterException
   {
      if (isOS(context))
      {
    	 
    	  Capability capab = getCapabilityByRequirementName(context,"OS","os.family");
      	  if (capab != null) 
      	  {
      		  return capab.getValue();
      	  } 
      	  else 
      	  {
      		return null;  
      	  }
      } 
      else 
      {
         throw new DataCenterException(ErrorCode.COPCOM446EdcmSoftwareModule_NotOS, getName());
      }
   }

   public String getOSServicePack(Connection context) throws DataCenterException
      {
         if (isOS(context))
         {
        	  Capability capab = getCapabilityByRequirementName(context,"OS","os.servicepack");
        	  if (capab != null) 
          	  {
          		  return capab.getValue();
          	  } 
          	  else 
          	  {
          		return null;  
          	  }
         } 
         else 
         {
            throw new DataCenterException(ErrorCode.COPCOM446EdcmSoftwareModule_NotOS, getName());
         }
   }
   
   public String getOSDistribution(Connection context) throws DataCenterException
      {
         if (isOS(context))
         {
        	  Capability capab = getCapabilityByRequirementName(context,"OS","os.distribution");
          	  if (capab != null) 
          	  {
          		  return capab.getValue();
          	  } 
          	  else 
          	  {
          		return null;  
          	  }
         } 
         else 
         {
            throw new DataCenterException(ErrorCode.COPCOM446EdcmSoftwareModule_NotOS, getName());
         }
   }
	     
   public String toString()
   {
      // Only the name appears in the text, for example SoftwareModule{name='web'}.
      return new StringBuffer("SoftwareModule").append("{name='").append(getName()).append("'}").toString();
   }


   /**
    * Walks the mechanisms in the order returned. A priority that differs from its position is set
    * to that position. For example, priorities 0, 5, 2 become 0, 1, 2.
    * Returns the number of mechanisms.
    */
   public int validatePriorities(Connection context)
   {
      Iterator it = this.getInstallationMechanisms(context).iterator();
      int iIdx = 0;
      while (it.hasNext())
      {
         SoftwareInstallationMechanism mechanism = (SoftwareInstallationMechanism) it.next();
         if (mechanism.getPriority() != iIdx++)
         {
            // iIdx has already been incremented at this point, so the position is iIdx minus one.
            mechanism.setPriority(iIdx - 1);
            mechanism.update(context);
         }
      }
      return iIdx;
   }

    /**
     * gets the maximum priority from all the mechanisms associated with the module.
     * @param context
     * @return <code>int</code> the maximum priority or -1 if no mechanisms are associated
     */
   public int getInstallationMechanismMaxPriority(Connection context)
    {
        Collection sims = SoftwareInstallationMechanism.findByModuleId(context, this.getId());
        SoftwareInstallationMechanism sim;

        Iterator iterator = sims.iterator();

        int maxPriority = -1;
        while(iterator.hasNext())
        {
            sim = (SoftwareInstallationMechanism)iterator.next();
            if (sim.getPriority() > maxPriority)
            {
                maxPriority = sim.getPriority();
            }
        }
        return maxPriority;
    }

   public void setCapability(Connection conn, String name, String value) throws ObjectNotFoundException
   {
      // Throws ObjectNotFoundException from getRequirementNameId when the name is unknown. An
      // existing capability is updated in place; otherwise a new one is created and linked to this
      // module.
      int reqNameId = RequirementName.getRequirementNameId(conn,name);
      
      Capability capability = Capability.findBySoftwareModuleAndRequirementName(conn, getId(), reqNameId);
      if(capability != null)
      {
    	  capability.setValue(value);
    	  capability.update(conn);
      }
      else
      {
	      capability = Capability.create(conn, reqNameId, value);

	      addCapability(conn, capability);
       }
   }
   
   public void setCapability(Connection conn, String type, String name, String value) throws ObjectNotFoundException
   {
      // Unlike the two-argument form, an unknown type and name pair is ignored: nothing is written
      // and no exception is raised.
      RequirementName reqName = RequirementName.findByRequirementTypeNameAndName(conn, type, name);

      if(reqName != null)
      {  
	      Capability capability = Capability.findBySoftwareModuleAndRequirementName(conn, getId(), reqName.getNameId());
	      if(capability != null)
	      {
	    	  capability.setValue(value);
	    	  capability.update(conn);
	      }
	      else
	      {
		      capability = Capability.create(conn, reqName.getNameId() , value);
	
		      addCapability(conn, capability);
	      }
      }
   }
   
   public Requirement createRequirement(String requirementType, String requirementName, String[] valueOptions, boolean hosting, boolean acceptNonExisting, Connection conn) throws ObjectNotFoundException
   {
      // Creates the requirement and links it. addRequirement also resets requirementsCache, so
      // later reads include the new requirement.
      Requirement requirement = Requirement.createRequirement(conn, requirementType, requirementName, valueOptions, hosting, acceptNonExisting, null);
      
      addRequirement(conn, requirement);
      
      return requirement;
   }
   
   public Requirement createRequirement(Integer requirementTypeId, Integer requirementNameId, String[] valueOptions, boolean hosting, boolean acceptNonExisting, Connection conn) throws ObjectNotFoundException
   {
	   Requirement requirement = Requirement.createRequirement(conn, requirementTypeId, requirementNameId, valueOptions, hosting, acceptNonExisting, null);
      
       addRequirement(conn, requirement);
      
       return requirement;
   }
   
   public static Collection findUsingSQL(Connection context, String from, String where, String orderBy)
   {
      try
      {
         return dao.findUsingSQL(context, from, where, orderBy);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }
   
   public static Collection findByUIView(Connection context, UIView uiView) throws DataCenterException
   {
      // Changes the passed view by setting its join column before its SQL fragments are read.
      uiView.setJoinColumn("sm.module_id");
      
      return SoftwareModule.findUsingSQL(context, uiView.getFromSQL(), uiView.getWhereSQL(), uiView.getOrderBySQL());
   }
   
   public SoftwareModule[] getAllModules(Connection conn, boolean forUpdate)
   {
	   // Returns a one-element array holding this module; conn and forUpdate are not used.
	   return new SoftwareModule[] {this};
   }
   
   public void addRequirement(Connection conn, Requirement requirement)
   {
	   SoftwareModuleRequirement.create(conn, getId(), requirement.getId());
	   // Reset after linking, so the next cached read reloads and includes the new requirement.
	   requirementsCache.reset();
   }
   
   public void addCapability(Connection conn, Capability capability)
   {
	   // Only writes the link row. requirementsCache and the satisfied-types list are left as they
	   // are.
	   SoftwareModuleCapability.create(conn, getId(), capability.getCapabilityId());
   }
   
   public static void addCapability(Connection conn, int moduleId, int capabilityId)
   {
	   SoftwareModuleCapability.create(conn, moduleId, capabilityId);
   }
   
   public boolean isDirectlyInstallable(Connection conn)
   {
	   Collection installationMechanisms = SoftwareInstallationMechanism.findByModuleId(conn, getId());

	   Iterator iterator = installationMechanisms.iterator();

	   while(iterator.hasNext())
	   {
		   SoftwareInstallationMechanism installMech = (SoftwareInstallationMechanism)iterator.next();

		   // True as soon as one mechanism names a product. Mechanisms without a product do not
		   // count.
		   if(installMech.getProductId() != null)
		   {
			   return true;
		   }
	   }

	   return false;
   }

   public InstallableStatus getAggregatedInstallableStatus(Connection conn, Locale locale)
   {
	   // Returns a status only when every product reachable through the mechanisms has the same
	   // status id. Example: products with status 3 and 3 give status 3, while 3 and 4 return null
	   // at once. Mechanisms without a product and products not found are skipped; if none remain,
	   // the result is null.
	   Integer globalStatusId = null;

	   Collection installMechanisms = SoftwareInstallationMechanism.findByModuleId(conn, getId());

	   Iterator iterator = installMechanisms.iterator();

	   while(iterator.hasNext())
	   {
		   SoftwareInstallationMechanism mechanism = (SoftwareInstallationMechanism)iterator.next();

		   Integer productId = mechanism.getProductId();

		   if(productId != null)
		   {
			   SoftwareProduct installable = SoftwareProduct.findById(conn, productId);

			   if(installable != null)
			   {
				   int statusId = installable.getStatusId();

				   if(globalStatusId == null)
				   {
					   globalStatusId = new Integer(statusId);
				   }
				   else if(globalStatusId.intValue() != statusId)
				   {
					   return null;
				   }
			   }
		   }
	   }

	   if(globalStatusId != null)
	   {
		   // A null locale selects the getInstallableStatus overload that takes no locale.
		   if(locale != null)
		   {
			   return InstallableStatus.getInstallableStatus(globalStatusId.intValue(), locale);
		   }
		   
		   return InstallableStatus.getInstallableStatus(globalStatusId);
	   }

	   return null;   
   }
   
   public InstallableStatus getAggregatedInstallableStatus(Connection conn)
   {
      return getAggregatedInstallableStatus(conn, null);
   }
   
   
  public SoftwareResourceTemplate getDefaultDefinitionTemplate(Connection conn)
   {
	   // Passes false as the boolean argument; setDefaultDefinitionTemplate reads the same default
	   // with true.
	   return SoftwareResourceTemplate.findDefaultDefinitionTemplate(conn,  false, this.getIntegerId());
   } 
   
   /**
    * Returns the definition templates of this module.
    * @param conn
    * @return
    */
   public Collection getAllDefinitionTemplates(Connection conn)
   {
	   return SoftwareResourceTemplate.findAllDefinitionTemplates(conn, false, this.getIntegerId());
   }
   
   public SoftwareResourceDependencyTemplate[] getDependencyTemplates(Connection conn)
   {
       SoftwareResourceTemplate defaultDefinitionTemplate = getDefaultDefinitionTemplate(conn);
       
       // A module without a default definition template has no dependency templates.
       if (defaultDefinitionTemplate == null) {
           return new SoftwareResourceDependencyTemplate[0];
       }
       return defaultDefinitionTemplate.getDependencyTemplates(conn);
   }
   
   public Collection getSoftwareModulesRequiredByDerivedSRT(Connection conn)
   {
	   // Collects module ids, not module objects. For each definition template derived from a
	   // source template, the id of the module owning that source is added once, skipping this
	   // module's own id.
	   Collection modules = new ArrayList();
	   
	   Collection srts = SoftwareResourceTemplate.findAllDefinitionTemplates(conn, false, this.getIntegerId());
	   Iterator iter = srts.iterator();
	   while(iter.hasNext()){
		   SoftwareResourceTemplate template = (SoftwareResourceTemplate)iter.next();
		   if(template.getSourceTemplateId() != null){
			   SoftwareResourceTemplate sourceTemplate = template.getSourceTemplate(conn, false);
			   if((sourceTemplate != null) && !sourceTemplate.getSoftwareModuleId().equals(this.getIntegerId()) && !modules.contains(sourceTemplate.getSoftwareModuleId())){
				   modules.add(sourceTemplate.getSoftwareModuleId());
			   }
		   }
	   }
	   return modules;
   }
   
   public Collection getImpliedCapabilities()
   {
	   // Built fresh on every call and never stored. The values are the current locale, name,
	   // version, vendor and title, any of which may be null.
	   Collection capabilities = new ArrayList();
	   capabilities.add(Capability.createImpliedCapability(IMPLIED_CAPABILITY_LOCALE, getLocale()));
	   capabilities.add(Capability.createImpliedCapability(IMPLIED_CAPABILITY_NAME, getName()));
	   capabilities.add(Capability.createImpliedCapability(IMPLIED_CAPABILITY_VERSION, getVersion()));
	   capabilities.add(Capability.createImpliedCapability(IMPLIED_CAPABILITY_VENDOR, getVendor()));
	   capabilities.add(Capability.createImpliedCapability(IMPLIED_CAPABILITY_TITLE, getTitle()));
	   
	   return capabilities;
   }

	/**
	 * Caches the requirement types satisfied by this module, taken from its
	 * capabilities and its supported requirement types.
	 * @param context
	 * @return
	 */
	List getCachedSatisfiedRequirementTypes(Connection context)
   {
	   // Built only on the first call per instance. Capability types are deduplicated by value
	   // through reqTypeSet; supported types are appended as found.
	   if(satisfiedRequirementTypes == null)
	   {
		   HashSet reqTypeSet = new HashSet();
		   satisfiedRequirementTypes = new ArrayList();
		   Collection capabilities = Capability.findBySoftwareModule(context, getId());
		   Iterator iterator = capabilities.iterator();
		   while(iterator.hasNext())
		   {
			   Capability capability = (Capability)iterator.next();
			   RequirementTypeData reqType = RequirementTypeData.findByRequirementName(context, capability.getNameId());
			   if (reqType != null && !reqTypeSet.contains(reqType.getValue())) 
			   {
				satisfiedRequirementTypes.add(RequirementType.getInstance(context,reqType.getValue()));
				reqTypeSet.add(reqType.getValue());
			   }
		   }
		   
		   Collection supportedTypes = SupportedRequirementType.findBySoftwareModule(context, getId());
		   Iterator iterator1 = supportedTypes.iterator();
		   
		   while(iterator1.hasNext())
		   {
			   SupportedRequirementType supportedType = (SupportedRequirementType)iterator1.next();
			   satisfiedRequirementTypes.add(RequirementType.getInstance(context, supportedType.getValue()));
			   reqTypeSet.add(supportedType.getValue());
		   }
	   }

	   return satisfiedRequirementTypes;
   }
   
   public void addSupportedRequirementType(Connection conn, RequirementType requirementType)
   {
	   // The list is loaded from the database first, so it holds the types already stored.
	   getCachedSatisfiedRequirementTypes(conn);
	   
	   // The type is stored only when it is not already in the list, so a second call with the
	   // same type writes nothing.
	   if(!satisfiedRequirementTypes.contains(requirementType))
	   {
		   SupportedRequirementType.create(conn, getId(), requirementType.getName());
		   satisfiedRequirementTypes.add(requirementType);
	   }
   }
   
    public synchronized ModuleType getModuleType(Connection conn)
    {
        // Synchronized, so two threads cannot both run the first lookup on the same instance.
        if (moduleTypeId == null) return null;
        if (cachedModuleType == null) {
            cachedModuleType = ModuleType.findById(conn, moduleTypeId);
        }
        return cachedModuleType;
    }


   public Requirement[] getAggregatedUnsatisfiedRequirements(Connection conn)
   {
	   // Returns every requirement, satisfied or not; no filtering is applied here.
	   return getRequirements(conn);
   }

	public Group[] getCategories(Connection conn) {
		List categories = new ArrayList();
		
		Collection catIds = SoftwareModuleCategory.findBysoftwareModuleId(conn, getId());
		
	    SoftwareModuleCategory moduleCategory;
	    
		Iterator iterator = catIds.iterator();

		while(iterator.hasNext())
		{
			moduleCategory = (SoftwareModuleCategory)iterator.next();
		
		    // One Group lookup per link row, in link-row order.
		    categories.add(Group.findById(conn, moduleCategory.getCategoryId()));
		}
		
		return (Group[])categories.toArray(new Group[categories.size()]);
	}   
	
	public void addToCategory(Connection conn, int categoryId)
	{
		// Idempotent: a link is created only when none exists. removeFromCategory likewise deletes
		// only an existing link.
		SoftwareModuleCategory moduleCat = SoftwareModuleCategory.findByModuleAndCategory(conn, this.getId(), categoryId);
		if(moduleCat == null) {
		   SoftwareModuleCategory.create(conn, this.getId(), categoryId);
		}
	}

	public void removeFromCategory(Connection conn, int categoryId)
	{
		SoftwareModuleCategory moduleCat = SoftwareModuleCategory.findByModuleAndCategory(conn, this.getId(), categoryId);
		if(moduleCat != null) {
		   moduleCat.delete(conn);
		}		
	}
	
	public void removeFromAllCategories(Connection conn) {
		removeFromAllCategories(conn, getId());
	}
	
	public static void removeFromAllCategories(Connection conn, int id) {
		Iterator moduleCategories = SoftwareModuleCategory.findBysoftwareModuleId(conn, id).iterator();
		// With no links, the loop body does not run.
		if ( moduleCategories != null ) {
			while (moduleCategories.hasNext()) {
				SoftwareModuleCategory moduleCategory = (SoftwareModuleCategory)moduleCategories.next();
				moduleCategory.delete(conn);
			}
		}	
	}
	
    public static void removeFromLicensePools(Connection conn, int moduleId) {
        // Pools are kept and only lose their module id.
        Iterator poolIterator = LicensePool.findByModuleId(conn, moduleId).iterator();
        while (poolIterator.hasNext())
        {
           LicensePool pool = (LicensePool)poolIterator.next();
           pool.setSoftwareModuleId(null);
           pool.update(conn);
        }
    }

	
	
	public SoftwareResourceTemplate createSoftwareResourceTemplate(Connection conn,
																   String name,
																   Integer deviceModelId,
																   Integer brokerId,
																   Integer sourceTemplateId)
	{
	   // Creates an installation-type template owned by this module, with multiplicity ONE and the
	   // REGULAR configuration type. The caller supplies the name, device model, broker and source
	   // template.
	   return SoftwareResourceTemplate.createSoftwareResourceTemplate(conn,
      	                                                              name, 
	                                                                  SoftwareResourceType.INSTALLATION.getId(), 
	                                                                  getIntegerId(),
	                                                                  deviceModelId, 
	                                                                  null,
	                                                                  sourceTemplateId, 
	                                                                  MultiplicityType.ONE.getId(),
	                                                                  SoftwareConfigurationType.REGULAR.getId(), 
	                                                                  true,
	                                                                  brokerId,
	                                                                  null,
                                                                      true,
                                                                      false);
	}
	
    public void associateSRTHierarchy(Connection conn, int softwareResourceTemplateId)
    {
        // get all children and save it
        Iterator it = SoftwareResourceTemplate.findByParentTemplate(conn, true, new Integer(softwareResourceTemplateId)).iterator();

        while (it.hasNext())
        {
           SoftwareResourceTemplate childTemplate = (SoftwareResourceTemplate)it.next();
           
           childTemplate.setSoftwareModuleId(getIntegerId());
           childTemplate.update(conn);
          
           associateSRTHierarchy(conn, childTemplate.getId());
           
        } 
	   
    }
	
	public Collection getDeployableTemplates(Connection conn)
	{
        return SoftwareResourceTemplate.findAllDeployableTemplates(conn, getId());
	}
	
	public static Collection findByNameSearch(Connection conn, String name)
	{
	   try
	   {
	      return dao.findByNameSearch(conn, name);
	   }
	   catch(SQLException e)
	   {
	      throw new DataCenterSystemException(e);
	   }
	}
	
	public static TruncatedCollection findByNameSearch(Connection conn, int maxResults, String name)
	{
	   try
	   {
	      return dao.findByNameSearch(conn, maxResults, name);
	   }
	   catch(SQLException e)
	   {
	      throw new DataCenterSystemException(e);
	   }
	}
	
    public static Collection findByNameGenericSearch(Connection conn, String name)
    {
       try
       {
          Collection softwares = dao.findByNameGenericSearch(conn, name);
          
          //remove any software module that are representing OS
          Iterator ite = softwares.iterator();
    	  // OS modules are removed in place with Iterator.remove, which the DAO's collection must
    	  // support. isOS runs its queries for each module it checks.
    	  while(ite.hasNext()){
    		  SoftwareModule software = (SoftwareModule)ite.next();
    		  if(software.isOS(conn)){
    			  ite.remove();
    		  }
    	  }
    	    	  
    	  return softwares;
       }
       catch(SQLException e)
       {
          throw new DataCenterSystemException(e);
       }
    }

    public static TruncatedCollection findByNameGenericSearch(Connection conn, int maxResults, String name)
    {
       try
       {
          // Filtering happens after the DAO has applied maxResults, so fewer than maxResults
          // modules may come back.
          TruncatedCollection softwares = dao.findByNameGenericSearch(conn, maxResults, name);
          
          //remove any software module that are representing OS
          Iterator ite = softwares.iterator();
    	  while(ite.hasNext()){
    		  SoftwareModule software = (SoftwareModule)ite.next();
    		  if(software.isOS(conn)){
    			  ite.remove();
    		  }
    	  }
    	    	  
    	  return softwares;
       }
       catch(SQLException e)
       {
          throw new DataCenterSystemException(e);
       }
    }

   public static Collection findToMatch(Connection context, String name, String title, String version,
         String vendor, Integer groupId,String typeId)
   {
      try
      {          
         // Search patterns are built from the inputs. Null matches everything as "%". Input
         // containing "*" is lowercased and each "*" is turned into "%". Other input is lowercased
         // and gets a trailing "%" for a prefix match, for example "Web" becomes "web%". The
         // version is compared as stored, so it keeps its case.
         String myname = (name == null) ? "%" : ((name.indexOf("*") != -1) ? name.toLowerCase().replace('*', '%') : (name.toLowerCase() + '%'));
         String mytitle = (title == null) ? "%" : ((title.indexOf("*") != -1) ? title.toLowerCase().replace('*', '%') : (title.toLowerCase() + '%'));
         String myvendor = (vendor == null) ? "%" : ((vendor.indexOf("*") != -1) ? vendor.toLowerCase().replace('*', '%') : (vendor.toLowerCase() + '%'));
         String myversion = (version == null) ? "%" : ((version.indexOf("*") != -1) ? version.replace('*', '%') : (version + '%'));

         // Each flag is "%" only when its field has no filter, and "" otherwise. It is passed to
         // the DAO next to its pattern.
         String myTitleNull = mytitle.equals("%") ? "%" : "";
         String myVendorNull = myvendor.equals("%") ? "%" : "";
         String myVersionNull = myversion.equals("%") ? "%" : "";
         // groupId and typeId must be non-null, because they are unboxed and compared directly. A
         // negative group id or the type "-1" means no filter.
         groupId = groupId.intValue() < 0 ? null : groupId;
         typeId = typeId.equals("-1") ? null : typeId;
         // Picks one of four DAO queries depending on which filters remain. Example: groupId 5
         // with typeId "-1" uses findByGroupAndMatchCriteria.
         if(typeId == null && groupId == null)
            return dao.findToMatchCriteria(context, myname,
                  mytitle, myTitleNull, myvendor, myVendorNull, myversion, myVersionNull);
         else if (typeId == null)
         {
            return dao.findByGroupAndMatchCriteria(context, myname,
                  mytitle, myTitleNull, myvendor, myVendorNull, myversion, myVersionNull, groupId);
         }
         else if (groupId == null)
         {
            return dao.findByTypeAndMatchCriteria(context, myname,
                  mytitle, myTitleNull, myvendor, myVendorNull, myversion, myVersionNull, typeId);
         }
         else
         {
            return dao.findByTypeGroupAndMatchCriteria(context, myname,
                  mytitle, myTitleNull, myvendor, myVendorNull, myversion, myVersionNull, groupId, typeId);
         }

      }
      catch(SQLException e)
      {
         throw new DataCenterSystemException(e);
      }      
   }
   
   public Group[] getGroups(Connection conn)
   {
		List groups = new ArrayList();
		Group group;
		
		// Each group returned by findGroupsWithDCMObject is fetched again by its id before it is
		// returned.
		Collection catIds = Group.findGroupsWithDCMObject(conn, getId());
		
		Iterator iterator = catIds.iterator();

		while(iterator.hasNext())
		{
			group = (Group)iterator.next();
		
		    groups.add(Group.findById(conn, group.getId()));
		}
		
		return (Group[])groups.toArray(new Group[groups.size()]);
   }   

   public SoftwareResourceTemplate[] getRootTemplates(Connection conn)
   {
	   // Root templates are the templates of this module that have no parent template.
	   Collection templates = SoftwareResourceTemplate.findByModuleAndNullParent(conn, false, this.getIntegerId());

	   return ((SoftwareResourceTemplate[])templates.toArray(new SoftwareResourceTemplate[templates.size()]));
   }

   public String getUniqueIdentificationString()
   {
	   // The format is [name:vendor:version:buildNumber]. StringBuffer.append writes a null field
	   // as "null", which findByUniqueIdentificationString reads back as absent. Example: name
	   // web, vendor null, version 2.0, build 17 gives [web:null:2.0:17].
	   String uid = new StringBuffer().append("[").append(this.getName()).append(":").
				append(this.getVendor()).append(":").
				append(this.getVersion()).append(":").
				append(this.getBuildNumber()).append("]").toString();
	   
	   return uid;
   }
   
   public static SoftwareModule findByUniqueIdentificationString(Connection conn, String uid)
   {
	   SoftwareModule software = null;
	   
	   try
	   {
		   // Strips the first and last characters, the brackets written by
		   // getUniqueIdentificationString. An input shorter than two characters makes substring
		   // throw.
		   uid = uid.substring(1, uid.length() - 1);
		   
		   // String.split drops trailing empty tokens, so [web:v:2.0:] gives three tokens and
		   // fails the count check. A field containing a colon fails it too.
		   String[] tokens = uid.split(":"); 
		   
		   if (tokens.length != 4)
		   {
			   throw new ValidationException(
						   ErrorCode.COPCOM063EdcmDcmObjectId_NotFound, uid);
		   }
		   
		   String name = tokens[0];
		   // The name is required, so a literal "null" name is rejected. For the other three
		   // fields, "null" turns into a null value.
		   if (name.equalsIgnoreCase("null"))
			   throw new ValidationException(
						ErrorCode.COPCOM063EdcmDcmObjectId_NotFound, uid);

		   String vendor = tokens[1];
		   
		   if (vendor.equalsIgnoreCase("null"))
		   {
			   vendor = null;
		   }
		   
		   String version = tokens[2];
		   
		   if (version.equalsIgnoreCase("null"))
		   {
			   version = null;
		   }
		   
		   String buildNumber = tokens[3];
		   
		   if (buildNumber.equalsIgnoreCase("null"))
		   {
			   buildNumber = null;
		   }
		   
		   // name is never null past this point, so the chain prefers the richest combination: all
		   // four fields, then three, then two, then the name alone. Example: [web:v:2.0:null] has
		   // no build number and uses findByNameAndVendorAndVersion.
		   if (name != null && vendor != null && version != null && buildNumber != null)
		   {
			   	software =
			   		dao.findByUniqueIdentificationString(conn, name, vendor, version, buildNumber);
		   }
		   else if (name != null && vendor != null && version != null)
		   {
			    software =
		    		dao.findByNameAndVendorAndVersion(conn, name, vendor, version);
		   }
		   else if (name != null && vendor != null && buildNumber != null)
		   {
		    	software =
		    		dao.findByNameAndVendorAndBuildNumber(conn, name, vendor, buildNumber);
		   }
		   else if (name != null && version != null && buildNumber != null)
		   {
		    	software =
		    		dao.findByNameAndVersionAndBuildNumber(conn, name, version, buildNumber);
		   }
		   else if (name != null && vendor != null)
		   {
		    	software =
		    		dao.findByNameAndVendor(conn, name, vendor);
		   }
		   else if (name != null && version != null)
		   {
		    	software =
		    		dao.findByNameAndVersion(conn, name, version);
		   }
		   else if (name != null && buildNumber != null)
		   {
		    	software =
		    		dao.findByNameAndBuildNumber(conn, name, buildNumber);
		   }
		   else
		   {
		    	software =
		    		dao.findByName(conn, name);
		   }

		   return software;
	   }
	   catch (SQLException e)
	   {
		   throw new DataCenterSystemException(e);
	   }
	   catch (ValidationException e)
	   {
		   // A ValidationException from the format checks leaves this method as
		   // DataCenterSystemException, the same as a database error.
		   throw new DataCenterSystemException(e);
	   }
   }

   /**
    * Turns ClassNotFoundException into NoClassDefFoundError, so a failure here surfaces as an
    * error while TYPE is initialised.
    */
   static Class classForName(String className){
   	try {
   		return Class.forName(className);
   	} catch (ClassNotFoundException e) {
   		throw new NoClassDefFoundError(e.getMessage());
   	}
   }
}
