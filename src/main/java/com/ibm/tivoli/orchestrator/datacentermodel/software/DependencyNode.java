/*
 * Wraps another DependencyElement and adds two edge attributes: the id of the dependency type and
 * whether the link is direct. The tree-wide behaviour (resolving the model object, ancestor
 * lookup, isSpecified, toString and search) is delegated to the wrapped element. The node's own
 * fields only affect type matching and the hosting test.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.software;

import com.quasavio.kanaha.datacentermodel.SoftwareResource;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyType;

import java.sql.Connection;
import java.util.List;

public class DependencyNode extends DependencyElement{
	private DependencyElement dependencyElement= null;
	
	/* reference to a SoftwareResourceDependencyType object, indicating the dependency type 
	 * that this dependency is of*/
	private int dependencyTypeId;
	
	/*If it is a direct dependency*/
	private boolean directDependency;
	
	/**
	 * super(dependencyElement) copies the wrapped element's id and its dependency list reference,
	 * so a non-null list is shared. If that list was null, addDependency on this node creates a
	 * separate list.
	 */
	public DependencyNode(DependencyElement dependencyElement, int dependencyTypeId, boolean directDependency) {
		super(dependencyElement);
		this.dependencyElement= dependencyElement;
		this.dependencyTypeId= dependencyTypeId;
		this.directDependency= directDependency;
	}
	
	public boolean isDirectDependency() {
		return directDependency;
	}

	public void setDirectDependency(boolean directDependency) {
		this.directDependency = directDependency;
	}
	
	public Object getDependency(Connection conn) {
		return dependencyElement.getDependency(conn);
	}
	
	/**
	 * Prefers the wrapped element's current list and falls back to the node's own only when the
	 * wrapped list is null. Dependencies added to the wrapped element after construction are
	 * therefore still visible here.
	 */
	public List getDependencies() {
		List dependencies = dependencyElement.getDependencies();
		return dependencies != null ? dependencies : super.getDependencies();
	}
	
	public Integer getAncestorInList(Connection conn, List srtIds) {
		return dependencyElement.getAncestorInList(conn, srtIds);
	}
	
    public boolean isSpecified(){
    	return dependencyElement.isSpecified();
    }
    
    public String toString(){
    	return dependencyElement.toString();
    }
    
    public String toString(Connection conn, String nodePrefix){
    	return dependencyElement.toString(conn, nodePrefix);
    }
    public DependencyElement getDependencyElement() {
		return dependencyElement;
	}

	/**
	 * Only the delegate changes; the id inherited from the constructor stays the one copied from
	 * the previous element.
	 */
	public void setDependencyElement(DependencyElement dependencyElement) {
		this.dependencyElement = dependencyElement;
	}
	public int getDependencyTypeId() {
		return dependencyTypeId;
	}
	public void setDependencyTypeId(int dependencyTypeId) {
		this.dependencyTypeId = dependencyTypeId;
	}
	/* (non-Javadoc)
	 * @see com.ibm.tivoli.orchestrator.datacentermodel.software.DependencyElement#searchDependencyElement(com.ibm.tivoli.orchestrator.datacentermodel.software.DependencyElement)
	 */
	public DependencyElement searchDependencyElement(DependencyElement depElement){
		return dependencyElement.searchDependencyElement(depElement);
	}
	
	/**
	 * Nodes match only if they are both DependencyNodes, their wrapped elements match, and their
	 * type ids are equal. For example, two nodes over the same element with type ids 1 and 2 do
	 * not match, and a node compared with a plain element gives false.
	 */
	public boolean hasSameTypeAndID(DependencyElement depElement){
		if(depElement instanceof DependencyNode){
			DependencyNode node = (DependencyNode)depElement;
			return dependencyElement.hasSameTypeAndID(node.getDependencyElement()) && 
				dependencyTypeId==node.getDependencyTypeId();
		}
		return false;
	}
	/**
	 * True only when the stored type id equals the id of the HOSTING dependency type.
	 */
	public boolean isHostingDependency(){
		return dependencyTypeId==SoftwareResourceDependencyType.HOSTING.getId();
	}
	public SoftwareResource getSoftwareResource(Connection conn) {
		return dependencyElement.getSoftwareResource(conn);
	}
}
