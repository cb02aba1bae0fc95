package com.ibm.tivoli.orchestrator.datacentermodel.software;

import com.quasavio.kanaha.datacentermodel.ResolvedSoftwareResourceDependencyTemplate;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyTemplate;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplate;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ValidationException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the top level template entries and builds their dependency edges, then orders them for
 * deployment.
 */
public class DependencyTree {
    /**
	 * Field IBM_COPYRIGHT.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private List entries;
    
    public DependencyTree(){
        entries = new ArrayList();
    }
    
	public List getEntries() {
		return entries;
	}

	public void setEntries(List entries) { 
		this.entries = entries;
	}
	
	/**
     * Build a new deployment tree for all the application top level SoftwareResourceTemplates which belong to the same 
     * Application Template.
     * @param conn
     * @param applicationSRT
     */                                                                        
    public void buildDeploymentTree(Connection conn, SoftwareResourceTemplate applicationSRT){
    	// Only the application's child templates become entries; the application template itself
    	// is not added.
    	buildDeploymentTree(conn, applicationSRT.getChildrenTemplates(conn, false));
    }
    
	/**
     * Build a new deployment tree for a list of top level SoftwareResourceTemplates. 
     * @param conn
     * @param srts
     */
    public void buildDeploymentTree(Connection conn, Collection srts){
        // Entries are appended, so calling this twice on one tree keeps the earlier entries as
        // well.
        Iterator srtIterator = srts.iterator();
        while(srtIterator.hasNext()) {
        	SoftwareResourceTemplate childSRT = (SoftwareResourceTemplate) srtIterator.next();
        	DependencyElement depElement= new SoftwareResourceTemplateDependencyElement(childSRT.getId(), null);
        	entries.add(depElement);
        }
        // All entries must exist before dependencies are built, because targets are mapped onto
        // entries by id.
        buildDependencies(conn, entries);
    }
    /**
     * @param entries
     */
    private void buildDependencies(Connection conn, List entries) {
        Iterator entriesIterator = entries.iterator();
        // Ids are captured once, so every lookup below resolves targets against the full set of
        // top level templates.
        List listOfIds= getIdsFromDependencyElementsList(entries);
        while (entriesIterator.hasNext()) {
            //each top level entry is an instance of SoftwareResourceTemplateDependencyElement
            DependencyElement topLevelElement = (DependencyElement)entriesIterator.next();
            int srtId= topLevelElement.getId();
            
            Collection dependencies= SoftwareResourceTemplate.getSRTDependencies(conn, new Integer(topLevelElement.getId()));
            Iterator srdtIterator= dependencies.iterator();
            while(srdtIterator.hasNext()){
            	SoftwareResourceDependencyTemplate dependency= (SoftwareResourceDependencyTemplate)srdtIterator.next();
            	int sourceSRTId= dependency.getSourceTemplateId();
            	int targetSRTId= dependency.getTargetTemplateId();
                // Maps the target to whichever top level entry contains it, or null when it lies
                // outside every entry.
                Integer topLevelTargetSRTId= SoftwareResourceTemplate.getAncestorInList(conn, new Integer(targetSRTId), listOfIds);
            	// Dependencies whose source is a nested template count as indirect dependencies of
            	// the top level entry.
            	if(sourceSRTId== srtId) {
            		DependencyElement depElement= new SoftwareResourceTemplateDependencyElement(targetSRTId, null);
            		//the source is the top level element itself, so the target is a direct dependency
            		addNodeToTree(topLevelElement, depElement, targetSRTId, dependency.getResourceDependencyTypeId(), true);
            		//also add the top level ancestor of the target as an indirect dependency
            		if(topLevelTargetSRTId!= null && topLevelTargetSRTId.intValue() != targetSRTId && 
            				topLevelTargetSRTId.intValue() != srtId){
            			depElement= new SoftwareResourceTemplateDependencyElement(topLevelTargetSRTId, null);
            			addNodeToTree(topLevelElement, depElement, topLevelTargetSRTId.intValue(), dependency.getResourceDependencyTypeId(), false);
            		}
            	} else {
                	//if target SRT is not covered in the list, then it is an indirect dependency
            		if(topLevelTargetSRTId == null){
                		DependencyElement depElement= new SoftwareResourceTemplateDependencyElement(targetSRTId, null);
                		addNodeToTree(topLevelElement, depElement, targetSRTId, dependency.getResourceDependencyTypeId(), false);
                	} else if(topLevelTargetSRTId!= null && topLevelTargetSRTId.intValue() != srtId){
                		DependencyElement depElement= new SoftwareResourceTemplateDependencyElement(topLevelTargetSRTId, null);
                		addNodeToTree(topLevelElement, depElement, topLevelTargetSRTId.intValue(), dependency.getResourceDependencyTypeId(), false);
                	}
            	}
            }
            // Dependencies on already existing resources are always direct and use the resource id
            // as target.
            dependencies= SoftwareResourceTemplate.getSRDependencies(conn, new Integer(srtId));
            Iterator rsrdtIterator= dependencies.iterator();
            while(rsrdtIterator.hasNext()){
            	ResolvedSoftwareResourceDependencyTemplate dependency= (ResolvedSoftwareResourceDependencyTemplate)rsrdtIterator.next();
            	DependencyElement depElement= new SoftwareResourceDependencyElement(dependency.getTargetResourceId());
            	addNodeToTree(topLevelElement, depElement, dependency.getTargetResourceId(), dependency.getResourceDependencyTypeId(), true);
            	
            }
        }
    }
    /**
     * @param topLevelElement
     * @param element
     * @param targetId
     * @param dependencyTypeId
     * @param directDependency
     */
    private void addNodeToTree(DependencyElement topLevelElement, DependencyElement element, int targetId, int dependencyTypeId, 
            boolean directDependency) {
        // Reuses an element already in the tree so equal targets share one object, which the cycle
        // check depends on.
        DependencyElement foundDependencyElement= getDependencyElement(element);
        if(foundDependencyElement !=null){ 
        	//means that we have already visited and set the foundDependencyElement component as an Entry
        	DependencyNode node= new DependencyNode(foundDependencyElement, dependencyTypeId, directDependency);
        	// Avoids adding the same type and id twice to one entry when several templates point
        	// at the same target.
        	if (!topLevelElement.containsDependencyByTypeAndID(node)) {
        		topLevelElement.addDependency(node);
        	}
        } else {
        	//add dependency node for this entry
        	DependencyNode node= new DependencyNode(element, dependencyTypeId, directDependency);
        	topLevelElement.addDependency(node);
        }        
    }

    /**
     * Return the list of SoftwareResourceTemplate ids contained in this resourceTemplateElements list.
     * @param entries
     * @return
     */
    private List getIdsFromDependencyElementsList(List entries) {
        List list= new java.util.ArrayList(entries.size());
        Iterator it= entries.iterator();
        while(it.hasNext()){
            DependencyElement element= (DependencyElement)it.next();
            list.add(new Integer(element.getId()));
        }
        return list;
    }

    /**
     * Given a dependencyElement as parameter, if there is an equal dependency element 
     * (that means: both are SoftwareResourceTemplateDependencyElement with same SRT ID, or both
     * are SoftwareResourceDependencyElement with same resouce ID) in current tree, return it. Otherwise,
     * return null;
     * @param dependencyElement
     * @return
     */
    private DependencyElement getDependencyElement(DependencyElement dependencyElement) {
        // Searches every entry recursively; the first match wins.
        Iterator it= entries.iterator();
        while(it.hasNext()){
            DependencyElement depElement= (DependencyElement)it.next();
            DependencyElement foundElement= depElement.searchDependencyElement(dependencyElement);
            if(foundElement != null){
                return foundElement;
            }
        }
        return null;
    }
    
	/**
     * This method will do a reverse Topological Sort and return an array of dependency elements 
     * representing the deployment order.
     * @param conn
     * @return
     */
    public DependencyElement[] getDeploymentOrder(Connection conn) throws ValidationException{
        // Depth-first walk: each element is added after all its unspecified dependencies, so the
        // array lists things to deploy first at the front.
        List resolvedNodes= new java.util.ArrayList();
        List unresolvedNodes= new java.util.ArrayList();
        Iterator topNodesIterator= entries.iterator();
        while(topNodesIterator.hasNext()){
            DependencyElement element= (DependencyElement)topNodesIterator.next();
            addToOrderedList(conn, element, resolvedNodes, unresolvedNodes);
        }
        return (DependencyElement[])resolvedNodes.toArray(new DependencyElement[resolvedNodes.size()]);
    }
   
   private void addToOrderedList(Connection conn, DependencyElement element, List resolvedNodes, List unresolvedNodes) throws ValidationException {
       // Matching is by type and id, so an element reached through several entries is emitted
       // once.
       if(elementInList(element, resolvedNodes)){
           return;
       }
       //add children elements
       List dependencies= element.getDependencies();
       if(dependencies != null){
           Iterator depIterator= dependencies.iterator();
           // Marks the element as in progress before descending; meeting it again on the way down
           // signals a cycle.
           unresolvedNodes.add(element);
           while(depIterator.hasNext()){
               DependencyNode node= (DependencyNode)depIterator.next();
               DependencyElement depElement= node.getDependencyElement();
               // Dependencies already deployed need no ordering and are not descended into.
               if(!depElement.isSpecified()){
                   // contains uses equals, so a cycle is only caught when the same object is
                   // reached again, which the sharing in addNodeToTree arranges.
                   if(unresolvedNodes.contains(depElement)){
                       //if current node is already in the list unresolved nodes, means that we find a circle dependency;
                       //the element is named without its dependencies, which lead back to it
                       throw new ValidationException(ErrorCode.COPCOM101Edcm_isNotValidFor_, depElement.toString());  
                   }
                   addToOrderedList(conn, depElement, resolvedNodes, unresolvedNodes);
               }
           }
           unresolvedNodes.remove(element);
           resolvedNodes.add(element);
       }else{
           resolvedNodes.add(element);
       }
   }
   /**
    * Check if a DependencyElement with same type and same Id is contained in the list
    * @param element
    * @param list
    * @return
    */
   private boolean elementInList(DependencyElement element, List list){
       Iterator it= list.iterator();
       while(it.hasNext()){
           DependencyElement listElement= (DependencyElement)it.next();
           if(listElement.hasSameTypeAndID(element))
               return true;
       }
       return false;
   }
   /**
    * Returns the string representation of the current DepenencyTree.
    * @param conn connection.
    */
   public String toString(Connection conn){
	  StringBuffer value= new StringBuffer("{");
	  if(entries != null){
	     Iterator it= entries.iterator();
	  	 while(it.hasNext()){
	  		DependencyElement element = (DependencyElement)it.next();
	  		value.append(element.toString(conn, ""));
	  		value.append("\n");
	  	 }
	  }
	  value.append("}");
	  return value.toString();
   }
}
