/*
 * Represents a software resource template, identified by its id, as a node in a dependency tree
 * built on DependencyElement, and resolves the template and its linked SoftwareResource through
 * the given connection. Matching, search and equality compare only the id and this concrete class.
 * Printing and search both recurse into the child elements.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.software;

import com.quasavio.kanaha.datacentermodel.SoftwareResource;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplate;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

public class SoftwareResourceTemplateDependencyElement extends DependencyElement {

    public SoftwareResourceTemplateDependencyElement(
        int dependencyId,
        List dependencyElements) {
            super(dependencyId,dependencyElements);
    }

    public Object getDependency(Connection conn){
        return SoftwareResourceTemplate.findById(conn,false, getId());
    }
        
    public Integer getAncestorInList(Connection conn, List list){
        return SoftwareResourceTemplate.getAncestorInList(conn, new Integer(getId()), list);
    }
    
    public boolean isSpecified() {
        // Returns false whatever the template or its children hold.
        return false;
    }
    
    public String toString() {
        return "Software Resource Template: " + getId();
    }
    
    public String toString(Connection conn, String indent) {
        
        // Prints "SRT: " plus the template name and a newline, then the indent, "Dependencies :
        // [", each child followed by a space, and a closing bracket. Each child is printed with
        // the indent plus one more tab.
        StringBuffer str = new StringBuffer();
  
  	str.append("SRT: ");
  	
        SoftwareResourceTemplate srt = (SoftwareResourceTemplate) getDependency(conn);
        String name = srt.getName();
        str.append(name + "\n");

        str.append(indent + "Dependencies : " + "[");
        if (getDependencies() != null) {
        	for (Iterator stepsIterator = getDependencies().iterator(); stepsIterator.hasNext();) {
 			   DependencyElement dependency = (DependencyElement) stepsIterator.next();
		
 			   str.append(dependency.toString(conn, indent + "\t"));
                           str.append(" ");
		    }
        }
        str.append("]");
        
        return str.toString();
    }

    public DependencyElement searchDependencyElement(DependencyElement dependencyElement) {
        // Depth-first search: this node matches when its id equals the probe's and the probe is
        // also of this class. Otherwise each child is searched in order and the first non-null hit
        // is returned, or null when nothing matches or there are no children.
        if (this.getId() == dependencyElement.getId() && dependencyElement instanceof SoftwareResourceTemplateDependencyElement)
            return this;
        else {
            if (getDependencies() != null) {
                for (Iterator dependenciesIterator = getDependencies().iterator(); dependenciesIterator.hasNext();) {
        		   DependencyElement depElement = (DependencyElement) dependenciesIterator.next();
        		   DependencyElement foundElement = depElement.searchDependencyElement(dependencyElement);
			   if(foundElement != null)
				   return foundElement;
        	    }
            }
        }
        return null;
    }
    
    public boolean hasSameTypeAndID(DependencyElement dependencyElement){
        return this.getId() == dependencyElement.getId() && dependencyElement instanceof SoftwareResourceTemplateDependencyElement;     	
    }
    
    public SoftwareResource getSoftwareResource(Connection conn) {
        return SoftwareResource.findByResourceTemplate(conn, id);
    }
    
    public boolean equals(Object element) {
	    if (element instanceof DependencyElement) {
	        return hasSameTypeAndID((DependencyElement)element);
	    } else {
	        return false;
	    }
    }
}
