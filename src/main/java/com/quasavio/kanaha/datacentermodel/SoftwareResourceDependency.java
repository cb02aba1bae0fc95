/*
 * Models a directed dependency from a source software resource to a target resource, tagged with a
 * dependency type id, an optional qualifier and a relationship name, and stores it through a
 * private static DAO. Static finders query by id, source, target and type. Helper methods turn
 * dependency rows into resources, for example following the hosting dependency from a resource to
 * its host, or collecting every source that points at a target. Each SQLException is rethrown as
 * DataCenterSystemException, and details live in separate rows keyed by the dependency id, read by
 * getDetails and appended by addDetails.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.software.SoftwareResourceHelper;
import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceDependencyDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SoftwareResourceDependency extends DomainObject {

	public static final String IBM_COPYRIGHT = 
				"Licensed Materials - Property of IBM\n" +
				"5724-F75\n" +
				"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
				"All Rights Reserved\n" +
				"US Government Users Restricted Rights -Use, duplication or \n" +
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static SoftwareResourceDependencyDAO dao = new SoftwareResourceDependencyDAO();

	public SoftwareResourceDependency(){};
	/**
	 * Database key; it is -1 until the insert in createSoftwareResourceDependency replaces it.
	 */
	private int resourceDependencyId;
	private String qualifier = null;
	private int resourceDependencyTypeId;
	/**
	 * Source side of the dependency; targetId is the resource it points to, as the src and dest
	 * labels in toString show.
	 */
	private int softwareResourceId;
	private int targetId;

	private String relationshipName;

	private SoftwareResourceDependency(
		int resourceDependencyId, 
		int resourceDependencyTypeId,
		int softwareResourceId,
		int targetId,
		String qualifier,
		String relationshipName
		) 
	{
		this.resourceDependencyId = resourceDependencyId;
		this.resourceDependencyTypeId = resourceDependencyTypeId;
		this.softwareResourceId = softwareResourceId;
		this.targetId = targetId;
		this.qualifier = qualifier;
		this.relationshipName = relationshipName;
	}

	public static SoftwareResourceDependency createSoftwareResourceDependency(
		Connection context,
		int resourceDependencyTypeId,
		int softwareResourceId,
		int targetId,
		String qualifier
		) 
	{
		// Supplies an empty relationship name, so callers without one get "" rather than null.
		return createSoftwareResourceDependency(context, resourceDependencyTypeId, softwareResourceId, targetId, qualifier, "");
	}

	public static SoftwareResourceDependency createSoftwareResourceDependency(
		Connection context,
		int resourceDependencyTypeId,
		int softwareResourceId,
		int targetId,
		String qualifier,
		String relationshipName
		) 
	{
		
		try {
			SoftwareResourceDependency softwareResourceDependency = new SoftwareResourceDependency(
				-1,
				resourceDependencyTypeId,
				softwareResourceId,
				targetId,
				qualifier,
				relationshipName
			);
			// The key returned by insert replaces the -1 placeholder before the object is handed
			// back.
			softwareResourceDependency.setResourceDependencyId(dao.insert(context, softwareResourceDependency));
			return softwareResourceDependency;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static SoftwareResourceDependency findByPrimaryKey(Connection context, boolean forUpdate, int id) {
		try {
			return dao.findByPrimaryKey(context, forUpdate, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findAll(Connection context, boolean forUpdate) {
		try {
			return dao.findAll(context, forUpdate);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findBySoftwareResource(Connection context, boolean forUpdate, int resourceId) {
		try {
			return dao.findBySoftwareResourceId(context, forUpdate, resourceId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByTarget(Connection context, boolean forUpdate, int targetId) {
		try {
			return dao.findByTargetId(context, forUpdate, targetId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findBySoftwareResourceAndType(Connection context, boolean forUpdate, int resourceId, int typeId) {
		try {
			return dao.findBySoftwareResourceIdAndType(context, forUpdate, resourceId, typeId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findBySoftwareResourceAndTarget(Connection conn, int softwareResourceId, int targetId) {
		try {
			return dao.findBySoftwareResourceIdAndTargetId(conn, softwareResourceId, targetId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByTargetAndType(Connection context, boolean forUpdate, int targetId, int typeId) {
		try {
			return dao.findByTargetIdAndType(context, forUpdate, targetId, typeId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static SoftwareResource findHostingResource(Connection conn, int resourceId) {
		// Looks for HOSTING dependencies whose source is resourceId, and follows only the first
		// one the DAO returns, loading its target as the host. For example, resource 10 with a
		// HOSTING row 10 -> 20 returns resource 20; with no such row the method returns null.
		Iterator it = findBySoftwareResourceAndType(conn, false, resourceId, SoftwareResourceDependencyType.HOSTING.getId()).iterator();
		if (it.hasNext()) {
			SoftwareResourceDependency dependency = (SoftwareResourceDependency) it.next();
			return SoftwareResource.findById(conn, false, dependency.getTargetId());
		}
		return null;
	}
	
	public static SoftwareResource[] getTypedHostedResourcesByTarget(Connection context, int targetId) {
		return getTypedResourcesByTargetAndDependencyType(context, targetId, SoftwareResourceDependencyType.HOSTING.getId());
	}

	/**
	 * Reverse lookup: finds dependencies of the given type that point at targetId and loads each
	 * one's source through SoftwareResourceHelper in its typed form. The array has one entry per
	 * dependency in DAO order, so rows 7 -> 3 and 9 -> 3 give the resources for 7 and 9, and no
	 * rows give an empty array.
	 */
	public static SoftwareResource[] getTypedResourcesByTargetAndDependencyType(Connection context, int targetId, int typeId) {
		try {
			// This DAO overload takes no forUpdate flag and can throw SQLException, which is
			// caught below.
			Collection dependencies = dao.findByTargetIdAndType(context, targetId, typeId);
			List resources = new ArrayList();
			for (Iterator iterator = dependencies.iterator(); iterator.hasNext();) {
				SoftwareResourceDependency dependency = (SoftwareResourceDependency) iterator.next();
				resources.add(SoftwareResourceHelper.findTypedSoftwareResourceById(context, false, dependency.getSoftwareResourceId()));
			}
			return (SoftwareResource[]) resources.toArray(new SoftwareResource[resources.size()]);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static SoftwareResource[] getTypedResourcesByTarget(Connection context, int targetId) {
		try {
			// Same as the typed lookup above but with no dependency type filter, so every source
			// pointing at targetId is loaded.
			Collection dependencies = dao.findByTargetId(context, targetId);
			List resources = new ArrayList();
			for (Iterator iterator = dependencies.iterator(); iterator.hasNext();) {
				SoftwareResourceDependency dependency = (SoftwareResourceDependency) iterator.next();
				resources.add(SoftwareResourceHelper.findTypedSoftwareResourceById(context, false, dependency.getSoftwareResourceId()));
			}
			return (SoftwareResource[]) resources.toArray(new SoftwareResource[resources.size()]);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Writes all current fields through the DAO; the setters below do not flag changes themselves.
	 */
	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public void delete(Connection context) {
		// Deletes the row keyed by this object's resourceDependencyId.
		delete(context, getResourceDependencyId());
	}
	
	public static void delete(Connection context, int softwareResourceDependencyId) {
		try {
			dao.delete(context, softwareResourceDependencyId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public String getQualifier() {
		return qualifier;
	}

	public int getResourceDependencyId() {
		return resourceDependencyId;
	}
	
	public int getResourceDependencyTypeId() {
		return resourceDependencyTypeId;
	}
	
	public void setResourceDependencyTypeId(int resourceDependencyTypeId) {
		this.resourceDependencyTypeId = resourceDependencyTypeId;
	}

	public int getSoftwareResourceId() {
		return softwareResourceId;
	}
	
	public int getTargetId() {
		return targetId;
	}
	
	public void setQualifier(String qualifier) {
		this.qualifier = qualifier;
	}

	public void setResourceDependencyId(int resourceDependencyId) {
		this.resourceDependencyId = resourceDependencyId;
	}
	
	public void setSoftwareResourceId(int softwareResourceId) {
		this.softwareResourceId = softwareResourceId;
	}
	
	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public String getRelationshipName() {
		return relationshipName;
	}
	
	public void setRelationshipName(String relationshipName) {
		this.relationshipName = relationshipName;
	}

	/**
	 * Produces text like SoftwareResourceDependency{id=5, src=10, dest=20, qualifier='q',
	 * relationshipName=''}, and any null field prints as null.
	 */
	public String toString() {
		return "SoftwareResourceDependency{" +
			"id=" + resourceDependencyId +
			", src=" + softwareResourceId +
			", dest=" + targetId +
			", qualifier='" + qualifier + '\'' +
			", relationshipName='" + relationshipName + '\'' +
			'}';
	}

	/**
	 * hostedResource must be non-null, since its id is read directly. findHostingResource gives
	 * the plain host, whose id is then looked up again through SoftwareResourceHelper to get its
	 * typed form; the result is null when there is no host.
	 */
	public static SoftwareResource getTypedHostingResource(Connection conn, SoftwareResource hostedResource) {
		SoftwareResource hostingResource = SoftwareResourceDependency.findHostingResource(conn, hostedResource.getId());
		if (hostingResource == null) {
			return null;
		}
		SoftwareResource typedHostingResoure = SoftwareResourceHelper.findTypedSoftwareResourceById(conn, false, hostingResource.getId());
		return typedHostingResoure;
	}

	/**
	 * Return all the Details associated with this object as a String array. 
	 */
	public String[] getDetails(Connection context)
	{
		try 
		{
			Collection c = SoftwareResourceDependencyDetail.getDAO().findByDependencyId(context, false, getResourceDependencyId());
			// The array is sized from the collection, so each detail fills one slot in iteration
			// order, and an empty result gives a zero-length array.
			String[] details = new String[c.size()];
			int idx = 0;
			for (Iterator i = c.iterator(); i.hasNext(); )
			{
				SoftwareResourceDependencyDetail detail = (SoftwareResourceDependencyDetail)i.next();
				// Only each detail's name is kept.
				details[idx++] = detail.getName();
			}
			return details;
		} 
		catch (SQLException e) 
		{
			throw new DataCenterSystemException(e);
		}
	}

	public void addDetails(Connection conn, String[] details)
	{
		// Add new details
		for (int k = 0; k < details.length; k++)
		{
			// Creates one detail row per array entry under this object's current key; existing
			// details are kept, and a repeated name is inserted again because no check is made
			// here. A null array fails on details.length.
			SoftwareResourceDependencyDetail.createSoftwareResourceDependencyDetail(conn, getResourceDependencyId(), details[k]);
		}
	}

}
