package com.ibm.tivoli.orchestrator.datacentermodel.software;

import com.quasavio.kanaha.datacentermodel.SoftwareResource;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base node of the dependency graph, identified by id and holding a list of DependencyNode
 * wrappers for its dependencies.
 */
public abstract class DependencyElement {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
    /**
     * The id of the element.  It is SoftwareResourceTemplate.Id for SoftwareResourceTemplateDependencyElement,
     * and it is SoftwareResource.Id for SoftwareResourceDependencyElement .
     */
    protected int id;
    
    /**
     * Contains the set of dependencies for this Dependency Element.
     */
    protected List dependencies;
    
    /**
     * Constructor
     * @param dependencyId
     * @param dependencies
     */
    public DependencyElement(int dependencyId, List dependencies) {
        // The list is kept by reference, not copied, so later changes by the caller show up here.
        this.id = dependencyId;
        this.dependencies = dependencies;
    }
    
    /**
     * Shares the same dependency list object as the source element, so adding to one adds to both.
     */
    public DependencyElement(DependencyElement dependencyElement){
    	this.id= dependencyElement.getId();
    	this.dependencies = dependencyElement.getDependencies();
    }
    
    public int getId() {
        return id;
    }
    
    public void setId(int dependencyId) {
        this.id = dependencyId;
    }
    
    public List getDependencies() {
        return dependencies;
    }
    
    public void setDependencies(List dependencyElements) {
        this.dependencies = dependencyElements;
    }
    
    /**
     * Creates the list lazily, so elements built with a null list can still take dependencies.
     */
    public void addDependency(DependencyElement dependency) {
        if (dependencies == null) {
            dependencies = new ArrayList();
        }
        // Duplicates are not checked here; callers use containsDependencyByTypeAndID first where
        // they need uniqueness.
        dependencies.add(dependency);
    }
    /**
     * Check if the current DependencyElement contains a dependency with the same type and ID as the given one
     * @param dependencyElement
     * @return
     */
    public boolean containsDependencyByTypeAndID(DependencyElement dependencyElement){
    	// A null list means no dependencies, so the answer is false.
    	if(dependencies != null) {
    		Iterator it= dependencies.iterator();
    		while(it.hasNext()) {
    			DependencyElement element = (DependencyElement) it.next();
    			// Only direct children are compared; nested dependencies are not searched.
    			if(element.hasSameTypeAndID(dependencyElement)){
    				return true;
    			}
    		}
    	}
    	return false;
    }
    /**
     * This method will recursively check if the current dependency element contains the given dependency element which
     * has the same type and id.
     * @param dependencyElement
     * @return
     */
    public abstract DependencyElement searchDependencyElement(DependencyElement dependencyElement) ;
    
    /**
     * Returns the dependency object of model DataCenterModel
     * @param conn
     * @return
     */
    public abstract Object getDependency(Connection conn);
    
    public abstract SoftwareResource getSoftwareResource(Connection conn);
    /**
     * Given a list of SRT IDs, return the ID of the ancestor that is in this list; or null
     * if no ancestor can be found in the above list.
     * @param conn
     * @param srtIds
     * @return
     */
    public abstract Integer getAncestorInList(Connection conn, List srtIds);
    
    /**
     * @return true if this dependency is already deployed in the data center. 
     * Returns false if the dependency still needs to be deployed
     */
    public abstract boolean isSpecified();
    
    public abstract String toString();
    
    public abstract String toString(Connection conn, String nodePrefix);
    
    /**
     * This method will compare the target DependencyElement and current dependency element to see if they have the same type
     * and ID/resource ID.  (that means: both are SoftwareResourceTemplateDependencyElement with same SRT ID, Or both
     * are SoftwareResourceDependencyElement with same resouce ID).
     * @param depElement
     * @return
     */
    public abstract boolean hasSameTypeAndID(DependencyElement depElement);
}
