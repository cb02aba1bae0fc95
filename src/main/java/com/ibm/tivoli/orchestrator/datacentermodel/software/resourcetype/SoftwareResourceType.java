/*
 * Models one named resource type: its own non-inherited property names, an optional supertype
 * whose properties it inherits, mappings from inherited property names to paths within this type,
 * and child types keyed by name. The full property set is not stored but recomputed on each call
 * by walking up the supertype chain. The mapping table is created only by setSupertype, so a
 * supertype must be set before mappings are added.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.software.resourcetype;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SoftwareResourceType
{

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
			"US Government Users Restricted Rights -Use, duplication or \n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private String resourceTypeName;
	/**
	 * Keyed by name, so adding a second child with the same name replaces the first.
	 */
	private Map childTypes = new HashMap();
	private List nonInheritedPropertyNames = new ArrayList();
	private Map children = new HashMap();
	private SoftwareResourceType supertype;
	/**
	 * Null until setSupertype is called.
	 */
	private Map propertyMappings;

	/**
	 * Package-private; callers get instances through SoftwareResourceTypesRepository, which
	 * registers them by name.
	 */
	SoftwareResourceType(String name)
	{
		resourceTypeName = name;
	}

	public void addChildType(SoftwareResourceType childType)
	{
		childTypes.put(childType.resourceTypeName, childType);
	}

	public SoftwareResourceType[] getChildTypes()
	{
		// Order follows the hash map, not the order in which children were added.
		return (SoftwareResourceType[]) childTypes.values().toArray(new SoftwareResourceType[childTypes.size()]);
	}

	public void addNonInheritedPropertyName(String propertyName)
	{
		// The check covers the whole property set, so a name the supertype already has is not
		// added here. That keeps it counted as inherited.
		if(!getPropertyNames().contains(propertyName))
		{
			nonInheritedPropertyNames.add(propertyName);
		}
	}

	public Set getPropertyNames()
	{
		// Builds a new sorted TreeSet on each call, merging in the supertype's names recursively,
		// so changes to the returned set do not affect this type.
		final Set allPropertyNames = new TreeSet();
		allPropertyNames.addAll(nonInheritedPropertyNames);
		if(supertype != null)
		{
			allPropertyNames.addAll(supertype.getPropertyNames());
		}
		return allPropertyNames;
	}

	public String[] getNonInheritedPropertyNames()
	{
		return (String[]) nonInheritedPropertyNames.toArray(new String[nonInheritedPropertyNames.size()]);
	}

	public String getResourceTypeName()
	{
		return resourceTypeName;
	}

	public void setResourceTypeName(String resourceTypeName)
	{
		this.resourceTypeName = resourceTypeName;
	}

	public SoftwareResourceType getSupertype()
	{
		return supertype;
	}

	public void addChildSoftwareResourceType(
			SoftwareResourceType softwareResourceType)
	{
		children.put(softwareResourceType.resourceTypeName, softwareResourceType);
	}

	public void setSupertype(SoftwareResourceType softwareResourceSupertype)
	{
		supertype = softwareResourceSupertype;
		// Replacing the supertype discards every mapping added so far.
		propertyMappings = new HashMap();
	}

	public void addPropertyMapping(String superProperty, String pathInType)
	{
		if(supertype != null && propertyMappings == null)
		{

		}
		// Relies on setSupertype having run first, since that is what creates the map.
		propertyMappings.put(superProperty, pathInType);
	}

	public String getPropertyMapping(String propName)
	{
		if(propertyMappings != null)
		{
			return (String) propertyMappings.get(propName);
		}
		return null;
	}

	/**
	 * True for any name not in this type's own list, including a name the type does not have at
	 * all.
	 */
	public boolean isPropertyInherited(String propName)
	{
		return !nonInheritedPropertyNames.contains(propName);
	}
}
