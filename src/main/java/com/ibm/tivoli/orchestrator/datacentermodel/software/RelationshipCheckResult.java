/*
 * Collects the software resources and running instances that a relationship check finds affected,
 * kept in three separate lists that callers fill through the add methods and read back as arrays.
 * The combined getters join the lists in a fixed order, and isSafeToProceed combines the lists
 * with a flag the caller sets.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.software;

import com.quasavio.kanaha.datacentermodel.SoftwareInstance;
import com.quasavio.kanaha.datacentermodel.SoftwareResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds the resources affected by a relationship check.
 */
public class RelationshipCheckResult {
    
    /**
     * Copyright notice
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor Ltd.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";

    private boolean safeToProceed = true;
    /**
     * The three lists start empty and only grow, and nothing here removes, deduplicates or checks
     * for null, so adding the same resource twice reports it twice.
     */
    private List affectedHostedResources = new ArrayList();
    private List affectedNonhostedResources = new ArrayList();
    private List affectedRunningInstances = new ArrayList();
    
    public boolean isSafeToProceed() {
        return !safeToProceed
        || affectedHostedResources.size() == 0
        && affectedNonhostedResources.size() == 0
        && affectedRunningInstances.size() == 0;
    }
    
    /**
     * Sets the flag that isSafeToProceed reads together with the three lists; it starts as true.
     */
    public void setSafeToProceed(boolean safeToProceed) {
        this.safeToProceed = safeToProceed;
    }

    /**
     * Each getter copies its list into a new array of exactly its size, so an array already
     * returned does not see later adds.
     */
    public SoftwareResource[] getAffectedHostedResources() {
        return (SoftwareResource[]) affectedHostedResources.toArray(new SoftwareResource[affectedHostedResources.size()]);
    }
    public SoftwareResource[] getAffectedNonhostedResources() {
        return (SoftwareResource[]) affectedNonhostedResources.toArray(new SoftwareResource[affectedNonhostedResources.size()]);
    }

    public SoftwareInstance[] getAffectedRunningInstances() {
        return (SoftwareInstance[]) affectedRunningInstances.toArray(new SoftwareInstance[affectedRunningInstances.size()]);
    }
    
    /**
     * Hosted resources come first, then non-hosted ones; running instances are left out, unlike in
     * getAllAffectedResources.
     */
    public SoftwareResource[] getAffectedDependentResources() {
        List all = new ArrayList();
        all.addAll(affectedHostedResources);
        all.addAll(affectedNonhostedResources);
        return (SoftwareResource[]) all.toArray(new SoftwareResource[all.size()]);
    }

    /**
     * The order is hosted resources, then non-hosted resources, then running instances.
     */
    public SoftwareResource[] getAllAffectedResources() {
        List all = new ArrayList();
        all.addAll(affectedHostedResources);
        all.addAll(affectedNonhostedResources);
        all.addAll(affectedRunningInstances);
        return (SoftwareResource[]) all.toArray(new SoftwareResource[all.size()]);
    }
    
    public void addAffectedHostedResource(SoftwareResource resource) {
        affectedHostedResources.add(resource);
    }
    
    public void addAffectedNonhostedResource(SoftwareResource resource) {
        affectedNonhostedResources.add(resource);
    }

    public void addAffectedRunningInstance(SoftwareInstance resource) {
        affectedRunningInstances.add(resource);
    }
    
    
    /**
     * The bulk adds append every element of the collection in its iteration order, and a null
     * collection makes addAll throw a NullPointerException.
     */
    public void addAffectedHostedResources(Collection resources) {
        affectedHostedResources.addAll(resources);
    }
    
    public void addAffectedNonhostedResources(Collection resources) {
        affectedNonhostedResources.addAll(resources);
    }
    
    public void addAffectedRunningInstances(Collection resources) {
        affectedRunningInstances.addAll(resources);
    }
}
