/*
 * Wraps a software resource id as a node in a dependency tree: the id goes to the base class with
 * a null second argument, and the resource is fetched through the given connection each time it is
 * needed. Matching and equality rely on the id plus this concrete type, and toString(conn, indent)
 * prints child dependencies recursively.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.software;

import com.quasavio.kanaha.datacentermodel.SoftwareResource;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

public class SoftwareResourceDependencyElement extends DependencyElement {

	public static final String IBM_COPYRIGHT  = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
		+ "5724-F75\n" //$NON-NLS-1$
		+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" //$NON-NLS-1$
		+ "All Rights Reserved\n" //$NON-NLS-1$
		+ "US Government Users Restricted Rights -Use, duplication or \n" //$NON-NLS-1$
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public SoftwareResourceDependencyElement(int dependencyId)
	{
		super(dependencyId, null);
	}
	
	public Object getDependency(Connection connection) 
	{
		return SoftwareResource.findById(connection, false, getId());		
	}

	public Integer getAncestorInList(Connection conn, List list)
	{
		return SoftwareResource.getAncestorInList(conn, new Integer(getId()), list);
	}
	
	/**
	 * Reports the dependency as specified, whatever the id.
	 */
	public boolean isSpecified()
	{
		return true;
	}

	public String toString()
	{
		return new StringBuffer().append("Software Resource : ").append(getId()).toString(); //$NON-NLS-1$
	}
	
	public String toString(Connection conn, String indent)
	{
		StringBuffer str = new StringBuffer("SR : "); //$NON-NLS-1$
		// Loads the resource again on each call to read its name.
		String name = ((SoftwareResource)getDependency(conn)).getName();
		str.append(new StringBuffer().append(name).append("\n").toString());
		str.append(new StringBuffer().append(indent).append("Dependencies : [").toString());
		
		if (getDependencies() != null)
		{
			for (Iterator it = getDependencies().iterator(); it.hasNext(); )
			{
				DependencyElement dependency = (DependencyElement) it.next();
				// Each child is printed with one more tab of indent, so nesting depth shows as
				// indentation, and children are separated by a space inside the brackets.
				str.append(dependency.toString(conn, new StringBuffer().append(indent).append("\t").toString()));
				str.append(" ");
			}
		}
		str.append("]");
		return str.toString();
	}
		
	public DependencyElement searchDependencyElement(DependencyElement dependencyElement)
	{
		// Only another SoftwareResourceDependencyElement with the same id matches; an element of
		// another subclass with an equal id returns null.
		if (getId() == dependencyElement.getId() && dependencyElement instanceof SoftwareResourceDependencyElement)
		{
			return this;
		}
		return null;
	}
	
	public  boolean hasSameTypeAndID(DependencyElement dependencyElement)
	{   		
		return (getId() == dependencyElement.getId()) && 
			(dependencyElement instanceof SoftwareResourceDependencyElement);
	}
	
	public SoftwareResource getSoftwareResource(Connection conn)
	{
		return SoftwareResource.findById(conn, false, id);		
	}
	
	public boolean equals(Object element)
	{			
		// Objects that are not a DependencyElement are never equal; for those that are, equality
		// follows hasSameTypeAndID.
		if(element instanceof DependencyElement)
		{
			return hasSameTypeAndID((DependencyElement)element);
		}
		return false;
	}

}
