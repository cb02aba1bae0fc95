package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.tpm.groups.Group;
import com.quasavio.kanaha.datacentermodel.oracle.SoftwareStackDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;
import com.quasavio.kanaha.util.exception.DcmAccessException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Instances of this class describe the stack of software to be installed/started.
 * The described stack can be hierarchical: an entry of a stack may itself refer to another stack.
 */
public class SoftwareStack extends SoftwareModule {
	private static com.quasavio.kanaha.datacentermodel.dao.SoftwareStackDAO dao = new SoftwareStackDAO();
        public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Software\n5724-F75\n(C) Copyright Acme Software  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.";
	public static final DcmObjectType TYPE = DcmObjectType.getType(SoftwareStack.class);

	public static String SOFTWARE_REPOSITORY_HOST = "SoftwareRepositoryHost";
	public static String SOFTWARE_REPOSITORY_DIR = "SoftwareRepositoryDir";
	
	private int stackType;
	
	public SoftwareStack() {
		super();
	}
	
	private SoftwareStack(int id, String name, String locale, String version, String buildNumber, 
		String vendor, String title, String description, int stackType, boolean draft) {
		super(id, TYPE, name, locale, version, buildNumber, vendor, title, description, draft);
		this.stackType = SoftwareStackType.DECLARED.getId();
		this.stackType = stackType;
	}

	/** This is a way to create and persist a SoftwareStack all in one statement */
	public static SoftwareStack createSoftwareStack(Connection context, String name, String locale,
		String version, String buildNumber, String vendor, String title, String description, int stackType, boolean draft,
		DeviceModel deviceModel) {
		// The id is -1 until the insert below returns the generated one.
		SoftwareStack softwareStack = new SoftwareStack(-1, name, locale, version, buildNumber, vendor, title, description, stackType, draft);
		if( deviceModel != null ) {
			softwareStack.setDeviceModelId(deviceModel.getIntegerId());
		}
		softwareStack.setId(createSoftwareStack(context, softwareStack));
		return softwareStack;
	}

	/** This is a way to create and persist a SoftwareStack all in one statement and without buildNumber */
	public static SoftwareStack createSoftwareStack(Connection context, String name, String locale,
		String version, String vendor, String title, String description, int stackType, boolean draft,
		DeviceModel deviceModel) {
		return createSoftwareStack(context, name, locale, version, null, vendor, title, description, stackType, draft, deviceModel);
	}

	/** This is a way to create and persist a SoftwareStack all in one statement and without buildNumber and deviceModel */
	public static SoftwareStack createSoftwareStack(Connection context, String name, String locale,
		String version, String vendor, String title, String description, int stackType, boolean draft) {
		return createSoftwareStack(context, name, locale, version, null, vendor, title, description, stackType, draft, null);
	}

	public static int createSoftwareStack (Connection context, SoftwareStack softwareStack) {
		try {
			int softwareStackId = dao.insert(context, softwareStack);
			// Every new stack gets the default access domain on the same connection as its insert.
			AccessControlManager.setDefaultAccessDomain(context, softwareStackId);
			return softwareStackId;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    
    /**
     * This method creates (and returns) a software stack based on an array of module Ids specified.
     * Note:  a unique, top-level Placeholder resource template will be generated and associated with
     *        the new software stack.  The top-level resource template will be inserted first and
     *        then each module's top-level resource template will be cloned (derived) from the already
     *        existing module's top-level resource template and associated to this new top-level
     *        placeholder.  It is also possible that some of the modules included in this new software
     *        stack do not yet have any resource templates to be cloned/derived from; for those a new
     *        default resource template is created under the placeholder.
     * @param conn                                              The connection to be used in order to execute the method
     * @param name                                              The name of the new software stack
     * @param title                                             The title of the new software stack
     * @param description                                       The description of the new software stack
     * @param draft                                             The boolean indicator whether the new software stack is a draft
     * @param moduleIds                                         The array of module ids for which the new software stack is to be created
     * @param deviceModel										The deviceModel
     * @return SoftwareStack                                    The newly created software stack based upon the specified list of module ids (specified by moduleIds param)
     * @throw DataCenterException                               Thrown for any data center model exception
     */
    public static SoftwareStack createStackFromModules(Connection conn, String name, String title, String description, boolean draft, Integer[] moduleIds, DeviceModel deviceModel) throws DataCenterException {
    	SoftwareStack stack = null;
        
        // The stack is created as DECLARED, with no locale, version or vendor, before any entries
        // exist, because entries and templates need its id.
        stack = createSoftwareStack(conn, name, null, null, null, title, description, SoftwareStackType.DECLARED.getId(), draft, deviceModel);
        boolean updateDeployFlag = true;
        boolean isSystem = false;
        // A single placeholder template owned by the new stack is the parent of every module
        // template attached below.
        SoftwareResourceTemplate stackSrt = SoftwareResourceTemplate.createSoftwareResourceTemplate(conn, "patchInstallPlaceholder", SoftwareResourceType.PLACEHOLDER.getId(), stack.getIntegerId(),
                null, null, null, MultiplicityType.ONE.getId(), SoftwareConfigurationType.REGULAR.getId(), true, null, null, updateDeployFlag, isSystem);
        // An empty array still leaves the stack and its placeholder template in place.
        for(int i=0; i < moduleIds.length; i++) {
        	Integer moduleId = moduleIds[i];
        	// Positions are 1-based and follow the array order: moduleIds {7, 9} give entry
        	// positions 1 and 2.
        	stack.createSoftwareStackEntry(conn, i+1, moduleId.intValue(), null, null);
        	
        	// Looking for an existing top-level (default definition resource template associated to the module)
            SoftwareResourceTemplate moduleSrt = SoftwareResourceTemplate.findDefaultDefinitionTemplate(conn, false, moduleId);
        	if(moduleSrt != null) {
        		// Clone the top-level (default definition resource template) associated to the module
                 SoftwareResourceTemplate stackEntrySrt = moduleSrt.derive(conn);
                stackEntrySrt.setParentTemplateId(new Integer(stackSrt.getId()));
                // Without this update the new parent id is not stored.
                stackEntrySrt.update(conn);
            } else {
            	// Create a default definition resource template for the module which does not yet exist
                SoftwareResourceTemplate.createSoftwareResourceTemplate(conn, "default", SoftwareResourceType.INSTALLATION.getId(), moduleId,
                    null, new Integer(stackSrt.getId()), null, MultiplicityType.ONE.getId(), SoftwareConfigurationType.REGULAR.getId(), true, null, null, updateDeployFlag, isSystem);            	
            }
        }	        
        return stack;
    }

    /**
     *  This method creates (and returns) a software stack based on an array of modules specified.  The task of finding a
     *  module id from the module's object will be delegated to the other form of this method.  If the modules array is
     *  a zero-length array then an empty stack will be still be created (i.e. only placeholder resource template).
     * @param conn                                              The connection to be used in order to execute the method
     * @param name                                              The name of the new software stack
     * @param title                                             The title of the new software stack
     * @param description                                       The description of the new software stack
     * @param draft                                             The boolean indicator whether the new software stack is a draft
     * @param modules                                           The array of software modules for which the new software stack is to be created
     * @param deviceModel										The deviceModel
     * @return SoftwareStack                                    The newly created software stack based upon the specified list of modules (specified by modules param)
     * @throw DataCenterException                               Thrown for any data center model exception
     */
    public static SoftwareStack createStackFromModules(Connection conn, String name, String title, String description, boolean draft, SoftwareModule[] modules, DeviceModel deviceModel) throws DataCenterException {
        List moduleIds = new ArrayList();
        for(int i=0; i < modules.length; i++) {
        	SoftwareModule module = modules[i];
        	// A null element in modules throws NullPointerException here, before anything is
        	// created.
        	moduleIds.add(module.getIntegerId());
        }
        return createStackFromModules(conn, name, title, description, draft, (Integer[])moduleIds.toArray(new Integer[moduleIds.size()]), deviceModel);
	}

	public int getStackId() {
		return getId();
	}

	public void setStackId(int stackId) {
		setId(stackId);
		// Marks the object as changed so that a later update writes the new id.
		setDirty();
	}
			
	public int getStackType() {
		return stackType;
	}

	public void setStackType(int stackType) {
		this.stackType = stackType;
		// Marks the object as changed so that a later update writes the new type.
		setDirty();
	}

	/**
	 * The hash is the stack id, so it changes with setStackId or setId. A stack must not have its
	 * id changed while stored in a hash-based collection.
	 */
	public int hashCode () {
		return getStackId();
	}

	/** Creates an entry in this stack for a module on the given position. */
	public SoftwareStackEntry createSoftwareStackEntry(Connection context, int position, int moduleId, Integer expectedState, Integer installationMechanismId) throws DataCenterException {
		return SoftwareStackEntry.createSoftwareStackEntry(context, getStackId(), position, moduleId, expectedState, installationMechanismId);
	}

	/** The position of the new entry is max existing position + 1, or 1 if this is the 
	 * first entry. */
	public SoftwareStackEntry createSoftwareStackEntry(Connection context, int moduleId, Integer expectedState, Integer installationMechanismId) throws DataCenterException {
		SoftwareStackEntry entry;
		// Empty stack gives position 1. Existing positions {1, 4} give 5, so gaps are never
		// filled.
		int lastPos = 0;
		//find last position:
		Collection entries = getSoftwareStackEntries(context);
		for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
			entry = (SoftwareStackEntry)iterator.next();
			if (entry.getPosition() > lastPos)
				lastPos = entry.getPosition();
		}
		return SoftwareStackEntry.createSoftwareStackEntry(context, getStackId(), lastPos+1, moduleId, expectedState, installationMechanismId);
	}

	/** Creates an entry in the given stack for a module on the given position.*/
	public static SoftwareStackEntry createSoftwareStackEntry(Connection context, int stackId, int position, int moduleId, Integer expectedState, Integer installationMechanismId) throws DataCenterException {
		return SoftwareStackEntry.createSoftwareStackEntry(context, stackId, position, moduleId, expectedState, installationMechanismId);
	}
	/**
	 * Returns the stack with the given id, or null if it is not found or cannot be read.
	 */
	public static SoftwareStack findSoftwareStackById(Connection context, boolean forUpdate, int id) 	{
		try {
			SoftwareStack stack = dao.findByPrimaryKey(context, forUpdate, id);
			// A stack the caller may not read is reported as null, the same as a missing stack.
			return canRead(context, stack) ? stack : null;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public static SoftwareStack findSoftwareStackByName(Connection context, String name) 	{
		try {
			SoftwareStack stack = dao.findByName(context, name);
			return canRead(context, stack) ? stack : null;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * No read filter is applied to this result, unlike the by-id and by-name finders.
	 */
	public static Collection findAll (Connection context) {
		try {
			return dao.findAll(context);	
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
        
        public static TruncatedCollection findAll(Connection conn, int maxResults) {
            try {
                return dao.findAll(conn, maxResults);
            } catch (SQLException e) {
                throw new DataCenterSystemException(e);
            }
        }
        
	public static Collection findByStackType (Connection context, int stackTypeId )	{
		try {
			return dao.findByStackType(context, stackTypeId);	
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public static Collection findAllDeclared (Connection context ) {
		return findByStackType(context, SoftwareStackType.DECLARED.getId());
	}

	protected void doUpdate(Connection context) 
	{
		assertCanUpdate(context, getId());
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public Collection getSoftwareStackEntries(Connection context) {
		return (getSoftwareStackEntries(context,getId()));
	}

	public static Collection getSoftwareStackEntries(Connection context, int id) {
		return (SoftwareStackEntry.findBySoftwareStack(context, id));
	}

	/**
	 * This method returns the placeholder resource template associated with this software stack,
	 * or null if none could be found.
	 * @param conn                              The connection to be used in order to execute the method
	 * @return SoftwareResourceTemplate         The found placeholder resource template associated with this stack;
	 *                                          returns null if none could be found
	 */
	public SoftwareResourceTemplate getPlaceholderResourceTemplate(Connection conn) {
	    return getPlaceholderResourceTemplate(conn, getId());
	}

	/**
	 * This method returns the first placeholder resource template associated with the specified module,
	 * or null if none could be found.
	 * @param conn                              The connection to be used in order to execute the method
	 * @param stackId							The moduleId to be used in order to execute the method
	 * @return SoftwareResourceTemplate         The found placeholder resource template associated with the specified module;
	 *                                          returns null if none could be found
	 */
	public static SoftwareResourceTemplate getPlaceholderResourceTemplate(Connection conn, int stackId) {
	    Collection placeholders = SoftwareResourceTemplate.findByModuleAndType(conn, false, new Integer(stackId), SoftwareResourceType.PLACEHOLDER.getId());
    	if(!placeholders.isEmpty()) {
    		// Only the first placeholder returned by the finder is used.
    		return (SoftwareResourceTemplate)placeholders.iterator().next();
    	}
    	return null;
	}

    public static Collection getSoftwareStackEntrysByChildStackId(Connection context, int id) {
    	return SoftwareModule.getSoftwareStackEntries(context, id);         
    }
    
    public static SoftwareStackEntry getSoftwareStackEntrysByParentAndChildStackId(Connection context, int parentId, int childId) {
        return (SoftwareStackEntry.findBySoftwareStackAndSoftwareModule(context, parentId, childId));
    }

    public static SoftwareStackEntry getSoftwareStackEntrysByParentAndProduct(Connection context, int parentId, int productId) {
    	SoftwareStackEntry returnedStackEntry = null;
    	SoftwareModule module = SoftwareModule.findByAssociatedInstallableId(context,productId);
    	if(module != null) {
    		returnedStackEntry = SoftwareStackEntry.findBySoftwareStackAndSoftwareModule(context, parentId, module.getId());  	
    	}
        return (returnedStackEntry);
    }
    public void delete (Connection context) {
		delete(context, getId());
	}
    public static void deleteIterator(Connection conn, int softwareStackId) {
    	// Delete the iterator mechanism of this stack, if it has one
    	SoftwareInstallationMechanism stackIterator = SoftwareInstallationMechanism.findByModuleIdAndNullProductId(conn, softwareStackId);
    	if (stackIterator != null) {
    		stackIterator.delete(conn);
    	}
    }

    public static void deleteStackEntries(Connection context, int stackId) {
    	Collection col = getSoftwareStackEntries(context, stackId);
    	if (col != null) {
    		for (Iterator iter = col.iterator(); iter.hasNext(); ) {
    			SoftwareStackEntry entry = (SoftwareStackEntry) iter.next();
    			entry.delete(context);
    		}
    	}
    }
	/**
	 * The permission check runs before anything is removed. The steps then delete every row that
	 * refers to this stack: object links, its own entries, entries of other stacks that contain
	 * it, its iterator mechanism and aggregated entities. The stack row itself is deleted last.
	 */
	public static void delete (Connection conn, int softwareStackId) {
		assertCanUpdate(conn, softwareStackId);
		try {
          removeDcmObjectStackReferences (conn, softwareStackId);
          deleteStackEntries(conn, softwareStackId);
          deleteOriginalStackEntries(conn, softwareStackId);
          deleteIterator(conn, softwareStackId);
          deleteAggregatedEntities(conn, softwareStackId);
			dao.delete(conn, softwareStackId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
        
    /*
     * Removes the stack entries of other stacks that refer to this stack as their module.
     */
    private static void deleteOriginalStackEntries(Connection context, int softwareStackId) {
        // Here the stack is the child, so the entries deleted belong to the parent stacks that
        // list it as a module.
        Collection col = getSoftwareStackEntrysByChildStackId(context,softwareStackId);
        if(col != null) {
            for(Iterator entryIter = col.iterator(); entryIter.hasNext();) {
                SoftwareStackEntry entry = (SoftwareStackEntry)entryIter.next();
                entry.delete(context);
            }
        }
    }
    
    private static void removeDcmObjectStackReferences (Connection context, int softwareStackId) {
		Collection col = getDcmObjectSoftwareStacks(context,softwareStackId);
		if (col != null) {
			for (Iterator dcmStackIter = col.iterator(); dcmStackIter.hasNext();) {
				DcmObjectSoftwareStack dcmStack = (DcmObjectSoftwareStack) dcmStackIter.next();
				dcmStack.delete(context);
			}
		}
	}

    public static Collection getSoftwareModules(Connection context, boolean forUpdate, int stackId, boolean removeDuplicates) {
        Collection childEntries = getSoftwareStackEntries(context,stackId);
        ArrayList flattenList = new ArrayList();
        HashSet hsCheckDuplicate = new HashSet();
        // Passing null instead of the set turns duplicate removal off in the recursion.
        flattenModuleList(context, forUpdate, childEntries, flattenList, (removeDuplicates?hsCheckDuplicate:null));
        return flattenList;
    }

    private static void flattenModuleList(Connection context, boolean forUpdate, Collection treeProductList, Collection resultantProductList, HashSet hsCheckDuplicate) {
        for(Iterator iterEntry = treeProductList.iterator(); iterEntry.hasNext();) {
            SoftwareStackEntry stackEntry = (SoftwareStackEntry)iterEntry.next();
            // An entry whose module id resolves to a readable stack is expanded in place instead
            // of being listed. A stack the caller cannot read returns null here and is then
            // treated like a plain module.
            if(findSoftwareStackById(context, forUpdate, stackEntry.getModuleId()) != null) {
                flattenModuleList(context, forUpdate, getSoftwareStackEntries(context, stackEntry.getModuleId()),
                        resultantProductList,
                        hsCheckDuplicate);
            }
            else {
                // With duplicate removal on, only the first occurrence of a module id in
                // depth-first order is kept. A null set keeps every occurrence.
                if((hsCheckDuplicate != null) && (hsCheckDuplicate.contains(new Integer(stackEntry.getModuleId())))) {
                    continue;
                }
                if(hsCheckDuplicate != null) {
                    hsCheckDuplicate.add(new Integer(stackEntry.getModuleId())); 
                }
                resultantProductList.add(SoftwareModule.findById(context, forUpdate, stackEntry.getModuleId()));
            }
        }
    }

    public static Collection getSoftwareProducts(Connection context, boolean forUpdate, int stackId, boolean removeDuplicates) {
        Collection childEntries = getSoftwareStackEntries(context,stackId);
        ArrayList flattenList = new ArrayList();
        HashSet hsCheckDuplicate = new HashSet();
        flattenProductList(context, forUpdate, childEntries, flattenList, (removeDuplicates?hsCheckDuplicate:null));
        return flattenList;
    }

    private static void flattenProductList(Connection context, boolean forUpdate, Collection treeProductList, Collection resultantProductList, HashSet hsCheckDuplicate) {
        for(Iterator iterEntry = treeProductList.iterator(); iterEntry.hasNext();) {
            SoftwareStackEntry stackEntry = (SoftwareStackEntry)iterEntry.next();
            if(findSoftwareStackById(context, forUpdate, stackEntry.getModuleId()) != null) {
                flattenProductList(context, forUpdate, getSoftwareStackEntries(context, stackEntry.getModuleId()),
                        resultantProductList,
                        hsCheckDuplicate);
            }
            else {
                // Only the first product associated with a module is used. A module with no
                // product contributes nothing to the result.
                Collection products = SoftwareProduct.findByAssociatedModule(context, stackEntry.getModuleId());
                if(products.size() > 0) {
                    SoftwareProduct product = (SoftwareProduct)products.iterator().next();
                    if(product != null) {
                        int productId = product.getId();
                        // Duplicates are detected by product id, not module id. Two modules
                        // sharing one product yield it once when removal is on.
                        if((hsCheckDuplicate != null) && (hsCheckDuplicate.contains(new Integer(productId)))) {
                            continue;
                        }
                        if(hsCheckDuplicate != null) {
                            hsCheckDuplicate.add(new Integer(productId)); 
                        }
                        resultantProductList.add(SoftwareProduct.findById(context, productId));
                    }
                }
            }
        }
    }

    public static Collection getChildSoftwareStacks(Connection context, boolean forUpdate, int stackId, boolean removeDuplicates) {
        Collection childEntries  = getSoftwareStackEntries(context,stackId);
        ArrayList flattenList = new ArrayList();
        HashSet hsCheckDuplicate = new HashSet();
     
        flattenStackList(context, forUpdate, childEntries, flattenList,  (removeDuplicates?hsCheckDuplicate:null));
        return flattenList;
    }

    private static void flattenStackList(Connection context, boolean forUpdate, Collection treeStackList, Collection resultantStackList, HashSet hsCheckDuplicate) {
        for(Iterator iterEntry = treeStackList.iterator(); iterEntry.hasNext();) {
            SoftwareStackEntry stackEntry = (SoftwareStackEntry)iterEntry.next();
            if(findSoftwareStackById(context, forUpdate, stackEntry.getModuleId()) != null) {
                // A nested stack already in the set is not added again. Line 443 runs outside this
                // check, so its children are still walked on every occurrence.
                if((hsCheckDuplicate == null) || (!hsCheckDuplicate.contains(new Integer(stackEntry.getModuleId())))) {
                
                    if(hsCheckDuplicate != null) {
                        hsCheckDuplicate.add(new Integer(stackEntry.getModuleId()));
                    } 
                    resultantStackList.add(findSoftwareStackById(context, forUpdate, stackEntry.getModuleId()));
                }
                flattenStackList(context, forUpdate, getSoftwareStackEntries(context, stackEntry.getModuleId()), resultantStackList, hsCheckDuplicate);
           
            }
        }
    }
    
    public static SoftwareStack clone(Connection conn, int sourceStackId, String newStackName) throws DataCenterException {
        SoftwareStack srcStack = findSoftwareStackById(conn, false, sourceStackId);
        if(srcStack == null) {
            throw new DataCenterException(ErrorCode.COPCOM014EcannotFindSoftwareStack, String.valueOf(sourceStackId));
        }
        // The copy is always created as a non-draft, with no build number and no device model,
        // whatever the source has.
        SoftwareStack newStack = createSoftwareStack(conn, newStackName, srcStack.getLocale(), srcStack.getVersion(),srcStack.getVendor(), srcStack.getTitle(), srcStack.getDescription(), srcStack.getStackType(), false);
        newStack.setObjectType(srcStack.getObjectType());
        // A null or empty name becomes the source name plus the new id, e.g. "web" cloned to id 42
        // gives "web-42". This can only happen after the insert has produced the id.
        if((newStackName==null) || ("".equals(newStackName))) { 
            newStack.setName(srcStack.getName()+ '-'+newStack.getId());
        }
        
        // Persists the copied object type and any generated name, both set after the insert.
        newStack.update(conn);

        Collection stackProps = srcStack.getProperties(conn);
        for( Iterator iterProps = stackProps.iterator(); iterProps.hasNext(); ) {
            DcmObjectProperty dcmProp = (DcmObjectProperty) iterProps.next();
            newStack.setProperty(conn, dcmProp.getComponent().getId(), dcmProp.getKey(), dcmProp.getValue());
        }

        Collection stackEntries = getSoftwareStackEntries(conn, sourceStackId);
        for(Iterator iterEntries = stackEntries.iterator(); iterEntries.hasNext(); ) {
            SoftwareStackEntry stackEntry = (SoftwareStackEntry)iterEntries.next();            
            // Entries are cloned in the order the finder returns them, and each clone is attached
            // to the new stack id.
            stackEntry.clone(conn,newStack.getId());    
        }
        
        // clone categories
        Group[] categories = srcStack.getCategories(conn);
        for(int i=0; i<categories.length; i++) {
        	newStack.addToCategory(conn, categories[i].getId());
        }
       
        try {
            ProtocolEndPoint.copySAPs(conn,sourceStackId, newStack.getId());
        } catch (DcmAccessException e) {
            // The access error is rethrown as a DataCenterException with the same error code.
            throw new DataCenterException(e.getErrorCode(),null,e);
        }
        // Clone the default definition resource template of the source stack
		SoftwareResourceTemplate defaultDefinitionTemplate = srcStack.getDefaultDefinitionTemplate(conn);
		// If the source has no default definition template, the copy gets none either.
		if(defaultDefinitionTemplate != null) {
			SoftwareResourceTemplate cloneTemplate = defaultDefinitionTemplate.clone(conn);
			newStack.setDefaultDefinitionTemplate(conn, cloneTemplate);
		}
        return newStack;
    }

    public static Collection getDependantStacks(Connection context, boolean forUpdate, int stackId, int maxSearchLevel) {
        HashSet  hsExists = new HashSet();
        Collection resultStacks = new LinkedList();
        getImmediateDependentStacks(context, forUpdate, stackId, resultStacks, hsExists,0, maxSearchLevel);
        return resultStacks;
    }

    private static void getImmediateDependentStacks(Connection context, boolean forUpdate, int stackId, Collection resultantStacks, HashSet existStacks, int searchLevel, int maxSearchLevel) {
        // A maxSearchLevel of 0 means no depth limit. searchLevel starts at 0, so maxSearchLevel 1
        // returns only the stacks that contain stackId directly, and 2 adds their parents as well.
        if((maxSearchLevel != 0) && ((searchLevel+1) > maxSearchLevel)) return;
        Collection immediateEntries = getSoftwareStackEntrysByChildStackId(context, stackId);
        
        for(Iterator iterEntries = immediateEntries.iterator(); iterEntries.hasNext(); ) {
            SoftwareStackEntry entry = (SoftwareStackEntry)iterEntries.next();
            
            // Each parent stack id is added and recursed into at most once. A stack reached by
            // several paths appears once in the result, and a cycle of stack references still
            // ends.
            if(!existStacks.contains(new Integer(entry.getStackId()))) {
                existStacks.add(new Integer(entry.getStackId()));
                SoftwareStack parentStack = findSoftwareStackById(context, forUpdate, entry.getStackId());
                // findSoftwareStackById returns null for a stack the caller cannot read, so that
                // stack is left out of the result. The recursion below still follows that stack's
                // parents.
                if(parentStack != null) {
                    resultantStacks.add(parentStack);
                }
                getImmediateDependentStacks(context, forUpdate, entry.getStackId(), resultantStacks, existStacks,  searchLevel+1, maxSearchLevel);
            }
        }
    }
    
    public static Collection getDcmObjectSoftwareStacks(Connection context, int id) {
		return DcmObjectSoftwareStack.findBySoftwareStack(context, id);
	}
    
    public static Collection getDependantDcmObjectSoftwareStacks(Connection context, Collection stackList) {
        Collection resultStacks = new LinkedList();
        SoftwareStack stack;
        Collection dcmstacks;
        DcmObjectSoftwareStack dcmStack;
        java.util.Iterator iterStacks = stackList.iterator();
        java.util.Iterator iterDcmStacks;
        while(iterStacks.hasNext()) {
            stack = (SoftwareStack)iterStacks.next();
            dcmstacks = getDcmObjectSoftwareStacks(context, stack.getId());
            iterDcmStacks = dcmstacks.iterator();
            while(iterDcmStacks.hasNext()) {
                dcmStack = (DcmObjectSoftwareStack)iterDcmStacks.next();
                resultStacks.add(dcmStack);
            }
        }
        return resultStacks;
    }
    
    public SoftwarePatch[] getSoftwarePatches(Connection conn, boolean forUpdate) {
    	List patches = new ArrayList();
    	Collection stackEntries = this.getSoftwareStackEntries(conn);
    	for (Iterator iterator = stackEntries.iterator(); iterator.hasNext();) {
    		SoftwareStackEntry entry = (SoftwareStackEntry) iterator.next();
    		int moduleId = entry.getModuleId();
    		// A patch is taken as is. Otherwise, if the module is a stack, its patches are
    		// collected recursively. A module that is neither is skipped.
    		SoftwarePatch patch = SoftwarePatch.findByPrimaryKey(conn, forUpdate, moduleId);
    		if(patch != null) {
    			patches.add(patch);
    		} else {
    			// This lookup applies no read check, so patches of nested stacks the caller cannot
    			// read are still included.
    			SoftwareStack stack = SoftwareStack.findStackById(conn, moduleId);
    			if(stack != null)
    				patches.addAll(Arrays.asList(stack.getSoftwarePatches(conn, forUpdate)));
    		}
    	}
    	
    	return (SoftwarePatch[]) patches.toArray(new SoftwarePatch[patches.size()]);
    }
    
    /**
     * Unlike findSoftwareStackById, the row is returned without a canRead check.
     */
    public static SoftwareStack findStackById(Connection conn, int stackId) {
    	try {
			return dao.findByPrimaryKey(conn, false, stackId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    public SoftwareModule[] getAllModules(Connection conn, boolean forUpdate) {
        List allModules = new ArrayList();
        Collection softwareStackEntries = getSoftwareStackEntries(conn);
        for (Iterator iterator = softwareStackEntries.iterator(); iterator.hasNext();) {
            SoftwareStackEntry entry = (SoftwareStackEntry) iterator.next();
            // Each entry's module is resolved to its specific type and expanded by that type's own
            // getAllModules. Entries whose module cannot be found are skipped.
            SoftwareModule module = SoftwareModule.findTypedModuleById(conn, forUpdate, entry.getModuleId());
            if(module != null)
            	allModules.addAll(Arrays.asList(module.getAllModules(conn, forUpdate)));
        }
        return (SoftwareModule[]) allModules.toArray(new SoftwareModule[allModules.size()]);
    }

    public static Collection findUsingSQL(Connection context, String from, String where, String orderBy) {
        try {
            return dao.findUsingSQL(context, from, where, orderBy);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByUIView(Connection context, UIView uiView) throws DataCenterException {
    	// This sets the join column on the caller's view object, so the view stays changed after
    	// the call.
    	uiView.setJoinColumn("ss.stack_id");
    	return findUsingSQL(context, uiView.getFromSQL(), uiView.getWhereSQL(), uiView.getOrderBySQL());
    }

	public SoftwareResourceTemplate getTemplateForStackEntry(
			Connection conn, SoftwareResourceTemplate stackTemplate, SoftwareStackEntry entry) {
		if(entry != null) {
			return getTemplateForContainedModule(conn, stackTemplate, entry.getModuleId());
		}
		return null;
	}

	public SoftwareResourceTemplate getTemplateForContainedModule(
			Connection conn, SoftwareResourceTemplate stackTemplate, int moduleId) {
		// With no template given, the stack's default definition template is used. If there is
		// none, the result is null.
		if(stackTemplate == null) {
			stackTemplate = getDefaultDefinitionTemplate(conn);
		}
		if(stackTemplate == null) {
			return null;
		}
		Collection childTemplates = stackTemplate.getChildrenTemplates(conn, false);
		for (Iterator iterator = childTemplates.iterator(); iterator.hasNext();) {
			SoftwareResourceTemplate srt = (SoftwareResourceTemplate) iterator.next();
			Integer softwareModuleId = srt.getSoftwareModuleId();
			// Returns the first direct child template owned by moduleId. Deeper descendants are
			// not searched.
			if(softwareModuleId != null 
					&& softwareModuleId.intValue() == moduleId) {
				return srt;
			}
		}
		return null;
	}

	/**
	 * This method checks for the existence of at least one direct associated installation mechanism.
	 * @param conn                              The connection to be used in order to execute the method
	 * @return boolean	 						True/false indicating whether the found installation mechanism collection is empty or not
	 */
	public boolean isDirectlyInstallable(Connection conn) {
		Collection installationMechanisms = SoftwareInstallationMechanism.findByModuleId(conn, getId());
		// A null or empty mechanism collection both mean not directly installable.
		if(installationMechanisms == null || installationMechanisms.size() <= 0) {
			return false;
		}
		return true;
	}
	/**
	 * Get aggregated installable status, as computed by SoftwareModule.
	 * @param conn
	 * @return aggregatedInstallableStatus
	 */
	public InstallableStatus getAggregatedInstallableStatus(Connection conn) {
		return super.getAggregatedInstallableStatus(conn);
	}
	/**
	 * Get (Iterator) SoftwareInstallationMechanism, i.e. the mechanism of this stack that has no product id.
	 * Returns null if there is no such mechanism.
	 * @param conn
	 * @return the iterator mechanism, or null
	 */
	public SoftwareInstallationMechanism getIteratorMechanism(Connection conn) {
		return SoftwareInstallationMechanism.findByModuleIdAndNullProductId(conn, getId());
	}

    public static Collection findByNameSearch(Connection conn, String name) {
        try {
            return dao.findByNameSearch(conn, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static TruncatedCollection findByNameSearch(Connection conn, int maxResults, String name) {
        try {
            return dao.findByNameSearch(conn, maxResults, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
}
