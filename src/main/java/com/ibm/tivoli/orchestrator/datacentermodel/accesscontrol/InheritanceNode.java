package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import java.util.ArrayList;

/**
 * A node in the instance access role inheritance hierarchy
 */
public class InheritanceNode {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private String name = null;
	private int id;
	private ArrayList parentList = null;
	private ArrayList childrenList = null;
	private final static int EQUAL   =  0;
	private final static int SMALLER = -1;
	private final static int LARGER  =  1;

	/**
	 * Constructs an instance access role inheritance node
	 */
	public InheritanceNode(String name, int id) {
		this.name = name;
		this.id = id;
		parentList = new ArrayList();
		childrenList = new ArrayList();
	}
	/**
	 * @return the list of children of the node
	 */
	public ArrayList getChildrenList() {
		return childrenList;
	}
	/**
	 * @return the identifier for the node
	 */
	public int getId() {
		return id;
	}
	/**
	 * @return the name for the node
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the list of parents of the node
	 */
	public ArrayList getParentList() {
		return parentList;
	}

    /**
     * Ordering is by descending id: a node with a smaller id compares as LARGER, so sorting puts
     * higher ids first.
     */
    public  int compareTo(Object obj) 
    {
    	if (this == obj)
    		return EQUAL;

	    // A non-InheritanceNode argument throws ClassCastException.
	    InheritanceNode in = (InheritanceNode)obj;
		
        if (id < in.getId() )
            return LARGER;
        
        if (id > in.getId() )
            return SMALLER;
        
        return EQUAL;
    }
    
    public int compare(Object o1, Object o2) 
    {
    	return ((InheritanceNode)o1).compareTo((InheritanceNode)o2);
    }
    
    /**
     * Hash is the id alone, so two nodes with the same id and different names share a bucket.
     */
    public int hashCode()
    {
	    return getId();
    }	
}
