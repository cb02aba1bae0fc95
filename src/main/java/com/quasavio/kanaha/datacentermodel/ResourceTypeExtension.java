package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.datacentermodel.oracle.ResourceTypeExtensionDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * Domain object for a resource type defined in the database rather than predefined in
 * ResourceType; loading this class registers every stored extension with ResourceType.
 */
public class ResourceTypeExtension extends DomainObject implements Serializable {
    
    private static ResourceTypeExtensionDAO dao = new ResourceTypeExtensionDAO();
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    static {
        // Runs once when the class loads, so any failure here (including DataCenterSystemException
        // from a SQLException) surfaces as a class initialization error, and the class stays
        // unusable in this JVM.
        Connection context = ConnectionManager.getConnection();
        try {
            initializeExtensions(context);
        } finally {
            // The connection is released even if loading the extensions throws.
            ConnectionManager.closeConnection(context);
        }
    }

    int id;
    String name;
    String description;
    
    public ResourceTypeExtension() {
    }
    
    private ResourceTypeExtension(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }
       
    /**
     * Dummy function to force the initialization of extensions to occur.
     */
    public static void initializeExtensions() {
        // dummy function to force initialization of extensions.
    }
    
    /**
     * Bootstrap logic to create in-memory extensions for those which are defined in the Database
     * but not in the current memory model.  This provides a lightweight mechanism for asserting the 
     * validity of extensions but should not generally be used (except for this purpose).
     * @param context the database to use
     * @throws DataCenterSystemException
     */
    private static void initializeExtensions(Connection context) throws DataCenterSystemException {
        try {
            // Each element is cast to ResourceTypeExtension, so the DAO must return a collection
            // of that type only.
            Collection userDefinedResourceTypeExtensions = dao.findAll(context);
            for (Iterator it = userDefinedResourceTypeExtensions.iterator(); it.hasNext();) {
                ResourceTypeExtension resourceTypeExtension = (ResourceTypeExtension) it.next();
                // Only register the extension if no resource type is known yet by its id or by its name.
                if (ResourceType.getResourceType(resourceTypeExtension.getId()) == null
                        && ResourceType.getResourceType(resourceTypeExtension.getName()) == null) {
                    // A stored extension whose id or name collides with a known type is skipped
                    // silently, so the in-memory type keeps priority over the database row.
                    ResourceType.addExtension(resourceTypeExtension.getId(), resourceTypeExtension.getName(),
                            resourceTypeExtension.getDescription());
                }
            }
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Creates an extension, or reuses an existing type of the same name. Only the name is checked,
     * so a duplicate name never inserts a row and the returned object carries the existing id, not
     * the id argument.
     */
    public static ResourceTypeExtension createResourceTypeExtension(Connection context, int id, String name,
            String description) {
        ResourceTypeExtension resourceTypeExtension = new ResourceTypeExtension(id, name, description);
        ResourceType alreadyExists = ResourceType.getResourceType(resourceTypeExtension.getName());
        if (alreadyExists != null) {
            // If it already exists, don't add.  Just set the resource type extension to use the
            // existing ID.
            resourceTypeExtension.setId(alreadyExists.getId());
            // Nothing is written to the database on this path, even when the existing type is a
            // predefined one.
            return resourceTypeExtension;
        }
        try {		
        	// The id passed in is replaced by the one the DAO returns from the insert.
        	resourceTypeExtension.setId(dao.insert(context, resourceTypeExtension));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        // Registered in memory only after the insert succeeds, so a failed insert leaves
        // ResourceType unchanged.
        ResourceType.addExtension(resourceTypeExtension.getId(), resourceTypeExtension.getName(),
                resourceTypeExtension.getDescription());
        return resourceTypeExtension;
    }

    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getDescription() {
        return description;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * Return true if this object is a predefined type.
     * @return true if the extension is predefined as part of the system.
     */
    public boolean isPredefined() 
    {
        return isPredefined(this.getId()); 
    }
    
    /**
     * Return true if the specified resource type (system or generic) is predefined.
     * @param resType
     * @return true if the resource type is defined as part of the overall system.
     */
    public static boolean isPredefined(ResourceType resType)    
    {
        return isPredefined(resType.getId());
    }
    
    /**
     * Predefined ids form one contiguous range from GENERIC to MOUSE inclusive. Adding a
     * predefined type outside that range makes it count as a custom extension, which changes, for
     * example, the icon getImageName picks.
     */
    protected static boolean isPredefined(int resTypeInt)
    {
        // The IDs of predefined items range from GENERIC to MOUSE.
        // Any IDs outside of this range indicate custom defined extensions.
        return (resTypeInt >= ResourceType.GENERIC.getId())
                && (resTypeInt <= ResourceType.MOUSE.getId());
    }
    
    /**
     * Return the name of the image for a resource of a particular type.
     * For user defined types (i.e. those which have not been predefined)
     * the name of the generic icon will always be returned.   Otherwise the
     * name of an icon for the relevant type is returned.
     * @param resType the type of the resource for which the image is required
     * @return the name of the icon without extension
     */
    public static String getImageName(ResourceType resType) {
        if (!ResourceTypeExtension.isPredefined(resType)) {
            // Custom types share the generic icon. The description is lower-cased with spaces
            // turned to underscores, so "Foo Bar" gives "foo_bar".
            return ResourceType.GENERIC.getDescription().replace(' ', '_').toLowerCase();
        } else {
            return resType.getDescription().replace(' ', '_').toLowerCase();
        }
    }

    /**
     * Extensions are immutable once stored; any update attempt fails.
     */
    protected void doUpdate( Connection connContext ) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ResourceTypeExtension");
    }
    
    /**
     * Get the collection of accepted requirements for the given resource type id.
     */
    public static Collection getResourceTypeCapabilities(Connection connContext, boolean forUpdate, int id) {
        // The forUpdate flag is ignored.
        return ResourceTypeAcceptedRequirement.findByResourceType(connContext, id);
    }

    public static ResourceTypeExtension findByName(Connection context, String name) {
        try {
            return dao.findByName(context,name);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

}
