/*
 * Gathers software resources from the data center model, returning each one as its most specific
 * subclass. It does this by running the generic SoftwareResource query and then the matching query
 * of each typed subclass, and merging the results. Lookups can be by id, managed system, system
 * plus module, parent resource, hosting resource, or root position on a system. Most list methods
 * chain their results into the collection returned by the first non-empty query, while
 * findTypedResourcesForManagedSystem copies them into a fresh list instead. The root lookup then
 * drops every resource that has a hosting dependency, and the child lookup can drop pending
 * resources.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.software;

import com.quasavio.kanaha.datacentermodel.AdminDomain;
import com.quasavio.kanaha.datacentermodel.ClusterDomain;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.SoftwareApplicationData;
import com.quasavio.kanaha.datacentermodel.SoftwareApplicationDeployment;
import com.quasavio.kanaha.datacentermodel.SoftwareConfiguration;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallation;
import com.quasavio.kanaha.datacentermodel.SoftwareInstance;
import com.quasavio.kanaha.datacentermodel.SoftwareResource;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependency;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SoftwareResourceHelper {

    /**
     * 
     * Returns a SoftwareResource object of the correct type (SoftwareInstallation, SoftwareApplicationDeployment, etc)
     * or the SoftwareResource object if there is no specific type.
     */
    public static SoftwareResource findTypedSoftwareResourceById(Connection context, boolean forUpdate, int id) {
        // The generic row is loaded first only to read its object type, and the matching typed
        // finder then reloads the same id. An unrecognised type falls through every branch and the
        // generic object itself is returned. The SoftwareInstance, ClusterDomain and AdminDomain
        // finders take no forUpdate flag, so that flag is passed on only to the other four typed
        // reloads.
        SoftwareResource softwareResource = SoftwareResource.findById(context, forUpdate, id);
        if (softwareResource.getObjectType().equals(SoftwareInstallation.TYPE)) {
            softwareResource = SoftwareInstallation.findSoftwareInstallationById(context, forUpdate, id);
        } else if (softwareResource.getObjectType().equals(SoftwareInstance.TYPE)) {
            softwareResource = SoftwareInstance.findSoftwareInstanceById(context, id);
        } else if (softwareResource.getObjectType().equals(SoftwareApplicationData.TYPE)) {
            softwareResource = SoftwareApplicationData.findSoftwareApplicationDataById(context, forUpdate, id);
        } else if (softwareResource.getObjectType().equals(SoftwareConfiguration.TYPE)) {
            softwareResource = SoftwareConfiguration.findSoftwareConfigurationById(context, forUpdate, id);
        } else if (softwareResource.getObjectType().equals(SoftwareApplicationDeployment.TYPE)) {
            softwareResource = SoftwareApplicationDeployment.findById(context, forUpdate, id);
        } else if (softwareResource.getObjectType().equals(ClusterDomain.TYPE)) {
            softwareResource = ClusterDomain.findById(context, id);
        } else if (softwareResource.getObjectType().equals(AdminDomain.TYPE)) {
            softwareResource = AdminDomain.findById(context, id);
        }
        return softwareResource;
    }
    
    // collects the software resources of the managed system, the generic ones and those of each specific type
    public static Collection findTypedResourcesForManagedSystem(Connection context, int managedSystemId) {
        // Results are copied into a new ArrayList, and a null from any finder is simply skipped.
        // The order is generic resources first, then installations, instances, application data,
        // configurations, cluster domains and admin domains.
        Collection col = new ArrayList();
        Collection c = SoftwareResource.findAllGenericByManagedSystemId(context, managedSystemId);
        if (c!=null)
            col.addAll(c);
        
        c = SoftwareInstallation.findByManagedSystemId(context, managedSystemId);
        if (c!=null)
            col.addAll(c);
        
        c = SoftwareInstance.findByManagedSystemId(context, managedSystemId);
        if (c!=null)
            col.addAll(c);
        
        c = SoftwareApplicationData.findByManagedSystemId(context, managedSystemId);
        if (c!=null)
            col.addAll(c);
        
        c = SoftwareConfiguration.findByManagedSystemId(context, managedSystemId);
        if (c!=null)
            col.addAll(c);
        
        c = ClusterDomain.findByManagedSystemId(context, managedSystemId);
        if (c!=null)
            col.addAll(c);
        
        c = AdminDomain.findByManagedSystemId(context, managedSystemId);
        if (c!=null)
            col.addAll(c);
                
        return col;
    }
    
    public static Collection findTypedDeployedResourcesForServer(Connection context, int systemId, Integer moduleId) {
        // Each step appends the next typed query to the running collection when that collection
        // holds something; otherwise the running collection is replaced by that query's result.
        // For example, generic empty, installations [A,B], instances [C], data empty and
        // configurations [D] gives [A,B,C,D], held in the collection the installation finder
        // returned. If every query comes back empty, the last query's result is returned as it is.
        Collection col = SoftwareResource.findAllGenericByModuleIdAndSystemId(context, moduleId, systemId);
        if (col!=null && col.size()>0) col.addAll(SoftwareInstallation.findByManagedSystemIdAndModuleId(context, systemId, moduleId));
        else col = SoftwareInstallation.findByManagedSystemIdAndModuleId(context, systemId, moduleId);
        if (col!=null && col.size()>0) col.addAll(SoftwareInstance.findByManagedSystemIdAndModuleId(context, systemId, moduleId));
        else col = SoftwareInstance.findByManagedSystemIdAndModuleId(context, systemId, moduleId);
        if (col!=null && col.size()>0) col.addAll(SoftwareApplicationData.findByManagedSystemIdAndModuleId(context, systemId, moduleId));
        else col = SoftwareApplicationData.findByManagedSystemIdAndModuleId(context, systemId, moduleId);
        if (col!=null && col.size()>0) col.addAll(SoftwareConfiguration.findByManagedSystemIdAndModuleId(context, systemId, moduleId));
        else col = SoftwareConfiguration.findByManagedSystemIdAndModuleId(context, systemId, moduleId);
        return col;
    }
    
    public static Collection findTypedResourceByParent(Connection context, Integer parentResourceId){
        try {
            // Here the generic query goes through the dao and can throw SQLException, which the
            // catch below rethrows as the unchecked DataCenterSystemException. All seven typed
            // kinds are merged with the same append-or-replace chaining.
            Collection col = SoftwareResource.dao.findAllGenericByParentResourceId(context, parentResourceId);
            if (col!=null && col.size()>0) col.addAll(SoftwareInstallation.findByParentResource(context, parentResourceId));
            else col = SoftwareInstallation.findByParentResource(context, parentResourceId);
            if (col!=null && col.size()>0) col.addAll(SoftwareInstance.findByParentResource(context, parentResourceId));
            else col = SoftwareInstance.findByParentResource(context, parentResourceId);
            if (col!=null && col.size()>0) col.addAll(SoftwareApplicationData.findByParentResource(context, parentResourceId));
            else col = SoftwareApplicationData.findByParentResource(context, parentResourceId);
            if (col!=null && col.size()>0) col.addAll(SoftwareConfiguration.findByParentResource(context, parentResourceId));
            else col = SoftwareConfiguration.findByParentResource(context, parentResourceId);
            if (col!=null && col.size()>0) col.addAll(SoftwareApplicationDeployment.findByParentResource(context, parentResourceId));
            else col = SoftwareApplicationDeployment.findByParentResource(context, parentResourceId);
            if (col!=null && col.size()>0) col.addAll(ClusterDomain.findByParentResource(context, parentResourceId));
            else col = ClusterDomain.findByParentResource(context, parentResourceId);
            if (col!=null && col.size()>0) col.addAll(AdminDomain.findByParentResource(context, parentResourceId));
            else col = AdminDomain.findByParentResource(context, parentResourceId);
            return col;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findTypedResourcesForServerAndModule(Connection context, int systemId, Integer moduleId) {
        try {
            // The dao takes the system id boxed, while the typed finders take the plain int.
            // Installations, instances, application data and configurations are merged with the
            // append-or-replace chaining.
            Collection col = SoftwareResource.dao.findAllGenericByModuleIdAndSystemId(context, moduleId, new Integer(systemId));
            if (col!=null && col.size()>0) col.addAll(SoftwareInstallation.findByManagedSystemIdAndModuleId(context, systemId, moduleId));
            else col = SoftwareInstallation.findByManagedSystemIdAndModuleId(context, systemId, moduleId);
            if (col!=null && col.size()>0) col.addAll(SoftwareInstance.findByManagedSystemIdAndModuleId(context, systemId, moduleId));
            else col = SoftwareInstance.findByManagedSystemIdAndModuleId(context, systemId, moduleId);
            if (col!=null && col.size()>0) col.addAll(SoftwareApplicationData.findByManagedSystemIdAndModuleId(context, systemId, moduleId));
            else col = SoftwareApplicationData.findByManagedSystemIdAndModuleId(context, systemId, moduleId);
            if (col!=null && col.size()>0) col.addAll(SoftwareConfiguration.findByManagedSystemIdAndModuleId(context, systemId, moduleId));
            else col = SoftwareConfiguration.findByManagedSystemIdAndModuleId(context, systemId, moduleId);
            return col;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findTypedRootResourcesForServer(Connection context, int systemId) {
        // Root resources of five kinds are merged by append-or-replace and then pruned in place by
        // filterOutHostedResources, so the result leaves out anything that has a hosting
        // dependency.
        Collection col = SoftwareResource.findAllGenericInRootByManagedSystemId(context, systemId);
        if (col!=null && col.size()>0) col.addAll(SoftwareInstallation.findAllInRootByManagedSystemId(context, systemId));
        else col = SoftwareInstallation.findAllInRootByManagedSystemId(context, systemId);
        if (col!=null && col.size()>0) col.addAll(SoftwareInstance.findAllInRootByManagedSystemId(context, systemId));
        else col = SoftwareInstance.findAllInRootByManagedSystemId(context, systemId);
        if (col!=null && col.size()>0) col.addAll(SoftwareApplicationData.findAllInRootByManagedSystemId(context, systemId));
        else col = SoftwareApplicationData.findAllInRootByManagedSystemId(context, systemId);
        if (col!=null && col.size()>0) col.addAll(SoftwareConfiguration.findAllInRootByManagedSystemId(context, systemId));
        else col = SoftwareConfiguration.findAllInRootByManagedSystemId(context, systemId);
        if (col!=null && col.size()>0) col.addAll(AdminDomain.findAllInRootByManagedSystemId(context, systemId));
        else col = AdminDomain.findAllInRootByManagedSystemId(context, systemId);
        return filterOutHostedResources(context, col);
    }
    
    /**
     * Removes, through the iterator, each resource that has at least one HOSTING-type dependency
     * record, so the caller's collection is changed in place and also returned. It needs a
     * non-null collection whose iterator supports remove, and it runs one dependency query per
     * element.
     */
    private static Collection filterOutHostedResources(Connection context, Collection col) {
        for (Iterator it = col.iterator(); it.hasNext();) {
            SoftwareResource softwareResource = (SoftwareResource)it.next();
            Collection srds = SoftwareResourceDependency.findBySoftwareResourceAndType(context, false, softwareResource.getId(), SoftwareResourceDependencyType.HOSTING.getId());
            if (srds.iterator().hasNext()) {
                it.remove();
            }
        }
        return col;
    }
    
    public static Collection findTypedResourceByHostingResource(Connection context, Integer hostingResourceId) {
        // Merges the generic results with installations, instances, application data and
        // configurations for the hosting resource id, using append-or-replace chaining.
        Collection col = SoftwareResource.findAllGenericByResourceDependencyAndType(context, hostingResourceId);
        if (col!=null && col.size()>0) col.addAll(SoftwareInstallation.findByHostingResource(context, hostingResourceId)); 
        else col = SoftwareInstallation.findByHostingResource(context, hostingResourceId);        
        if (col!=null && col.size()>0) col.addAll(SoftwareInstance.findByHostingResource(context, hostingResourceId));
        else col = SoftwareInstance.findByHostingResource(context, hostingResourceId);
        if (col!=null && col.size()>0) col.addAll(SoftwareApplicationData.findByHostingResource(context, hostingResourceId));
        else col = SoftwareApplicationData.findByHostingResource(context, hostingResourceId);
        if (col!=null && col.size()>0) col.addAll(SoftwareConfiguration.findByHostingResource(context, hostingResourceId));
        else col = SoftwareConfiguration.findByHostingResource(context, hostingResourceId);
        return col;
    }
    
    public static Collection findTypedUnidentifiedRootResourcesForServer(Connection context, int systemId) {
        // Same five-query chaining as the root lookup, but for unidentified root resources and
        // without the hosting filter.
        Collection col = SoftwareResource.findAllGenericUnidentifiedInRootByManagedSystemId(context, systemId);
        if (col!=null && col.size()>0) col.addAll(SoftwareInstallation.findAllUnidentifiedInRootByManagedSystemId(context, systemId));
        else col = SoftwareInstallation.findAllUnidentifiedInRootByManagedSystemId(context, systemId);
        if (col!=null && col.size()>0) col.addAll(SoftwareInstance.findAllUnidentifiedInRootByManagedSystemId(context, systemId));
        else col = SoftwareInstance.findAllUnidentifiedInRootByManagedSystemId(context, systemId);
        if (col!=null && col.size()>0) col.addAll(SoftwareApplicationData.findAllUnidentifiedInRootByManagedSystemId(context, systemId));
        else col = SoftwareApplicationData.findAllUnidentifiedInRootByManagedSystemId(context, systemId);
        if (col!=null && col.size()>0) col.addAll(SoftwareConfiguration.findAllUnidentifiedInRootByManagedSystemId(context, systemId));
        else col = SoftwareConfiguration.findAllUnidentifiedInRootByManagedSystemId(context, systemId);
        return col;   
    }
    
    public static SoftwareResource[] findTypedByDependencyTargetResource(Connection context, int targetResourceId) {
        // Thin pass-through; the typed array is built by SoftwareResourceDependency, as it is for
        // the hosting variant below.
        return SoftwareResourceDependency.getTypedResourcesByTarget(context, targetResourceId);
    }    
    
    public static SoftwareResource[] findTypedByHostingResource(Connection context, int hostingResourceId) {
        return SoftwareResourceDependency.getTypedHostedResourcesByTarget(context, hostingResourceId);
    }

    public static Collection getTypedChildResources(Connection context, Integer resourceId, boolean includePending) {
        // With includePending true, the parent query's collection is returned directly. Otherwise
        // a new list keeps only the resources whose pending field is false, in their original
        // order.
        Collection childResources = findTypedResourceByParent(context, resourceId);

        if (includePending) {
            return childResources;
        } else {
            List nonPending = new ArrayList();
            for (Iterator iterator = childResources.iterator(); iterator.hasNext(); ) {
                SoftwareResource resource = (SoftwareResource)iterator.next();
                if (!resource.pending) {
                    nonPending.add(resource);
                }
            }
            return nonPending;
        }

    }
}
