/*
 * Registry of software resource types keyed by name, shared through one static instance.
 * getOrCreateResourceType hands back the same object for repeated names, which lets the XML reader
 * join supertype and child references to a single type. createSoftwareResourceType always
 * registers a new object instead, replacing any type already held under that name.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.software.resourcetype;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SoftwareResourceTypesRepository
{

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
			"All Rights Reserved\n" +
			"US Government Users Restricted Rights -Use, duplication or \n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	

	/**
	 * Created eagerly when the class loads; getInstance always returns this object.
	 */
	private static SoftwareResourceTypesRepository repository = new SoftwareResourceTypesRepository();

	private Map registeredResourceTypes = new HashMap();

	private SoftwareResourceTypesRepository()
	{
		//singleton
	}


	public SoftwareResourceType getRegisteredResourceType(
			String softwareResourceTypeName)
	{
		return (SoftwareResourceType) registeredResourceTypes.get(softwareResourceTypeName);
	}

	public static SoftwareResourceTypesRepository getInstance()
	{
		return repository;
	}

	public SoftwareResourceType[] getAllResourceTypes()
	{
		final Collection rrts = registeredResourceTypes.values();
		// Returns a new array, so callers can hold it while the registry changes; its order
		// follows the hash map.
		return (SoftwareResourceType[]) rrts.toArray(new SoftwareResourceType[rrts.size()]);
	}

	public SoftwareResourceType createSoftwareResourceType(String name)
	{
		SoftwareResourceType softwareResourceType = new SoftwareResourceType(name);
		// Replaces any type already under this name; objects that other types still refer to as
		// supertype or child keep pointing at the old instance.
		registeredResourceTypes.put(name, softwareResourceType);
		return softwareResourceType;
	}

	void clean()
	{
		// Package-private reset; types handed out before are unaffected but no longer reachable by
		// name.
		registeredResourceTypes = new HashMap();
	}

	/**
	 * Looks up the name and registers a new empty type only if none exists, so two calls with
	 * "web" return the same instance.
	 */
	public SoftwareResourceType getOrCreateResourceType(String typeName)
	{
		SoftwareResourceType type = (SoftwareResourceType) registeredResourceTypes.get(typeName);
		if(type == null)
		{
			type = new SoftwareResourceType(typeName);
			registeredResourceTypes.put(typeName, type);
		}
		return type;
	}
}
