/*
 * Links a source template to a target template under a dependency type id, and owns named
 * SoftwareResourceDependencyTemplateDetail rows keyed by its own id. Creating a template inserts
 * it and takes its new id from the DAO, and details are added afterwards with
 * addDependencyTemplateDetail. clone creates a new template from the ids it is given and copies
 * each of this template's detail names onto it. Deleting removes every detail first and then the
 * template row. SQLException is wrapped in DataCenterSystemException, and updates are refused.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceDependencyTemplateDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

public class SoftwareResourceDependencyTemplate extends DomainObject {

	/**
	 * The field is declared with the type from the dao package and filled with the oracle
	 * implementation. All static methods share this instance.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceDependencyTemplateDAO dao = new SoftwareResourceDependencyTemplateDAO();

	public static final String IBM_COPYRIGHT ="Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private int id;

	private int resourceDependencyTypeId;

	private int sourceTemplateId;

	private int targetTemplateId;

	public SoftwareResourceDependencyTemplate() {
		super();
	}

	/**
	 * This constructor is protected, and here it is called only by
	 * createSoftwareResourceDependencyTemplate, which passes -1 as the id.
	 */
	protected SoftwareResourceDependencyTemplate(int id, int resourceDependencyTypeId, int sourceTemplateId, int targetTemplateId) {
		this.id = id;
        this.resourceDependencyTypeId = resourceDependencyTypeId;
        this.sourceTemplateId = sourceTemplateId;
        this.targetTemplateId = targetTemplateId;
	}

	/**
	 * The insert returns the new id, which is then stored on the object. Until that happens the id
	 * is -1, so details must not be added before this call completes.
	 */
	public static SoftwareResourceDependencyTemplate createSoftwareResourceDependencyTemplate(Connection context,
				  int resourceDependencyTypeId, int sourceTemplateId, int targetTemplateId) {
		try {
			SoftwareResourceDependencyTemplate softwareResourceDependencyTemplate =
			new SoftwareResourceDependencyTemplate(
                -1, resourceDependencyTypeId, sourceTemplateId, targetTemplateId);
			softwareResourceDependencyTemplate.setId(dao.insert(context, softwareResourceDependencyTemplate));
			return softwareResourceDependencyTemplate;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public int getId() {
		return id;
	}

	public int getSourceTemplateId() {
		return sourceTemplateId;
	}

	public int getTargetTemplateId() {
		return targetTemplateId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getResourceDependencyTypeId() {
		return resourceDependencyTypeId;
	}

	public void setResourceDependencyTypeId(int id) {
		this.resourceDependencyTypeId = id;
	}

	public void setTargetTemplateId(int id) {
		this.targetTemplateId = id;
	}

	public void setSourceTemplateId(int id) {
		this.sourceTemplateId = id;
	}

	protected void doUpdate(Connection context) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
				                            "SoftwareResourceDependencyTemplate");
	}

	public void delete(Connection ctx) {
		delete (ctx, getId());
	}

	/**
	 * Looks up details by this object's id field, so it returns the right rows only once the id
	 * holds the stored template's id.
	 */
	public Collection getDetails(Connection context, boolean forUpdate) {
		return SoftwareResourceDependencyTemplateDetail.findByDependencyTemplate(context, forUpdate, id);
	}

	/**
	 * Reads the details without locking and keeps only their names, in the collection's iteration
	 * order. When there are no details the result is an empty array rather than null.
	 */
	public String[] getDetails(Connection context) {
		Collection c = getDetails (context, false);
		// The array is sized from the collection first, so the loop fills every slot exactly once.
		String[] details = new String[c.size()];
		int idx = 0;
		for (Iterator i = c.iterator(); i.hasNext ();) {
			SoftwareResourceDependencyTemplateDetail detail = (SoftwareResourceDependencyTemplateDetail) i.next ();
			details[idx++] = detail.getName ();
		}

		return details;
	}

	/**
	 * The new template uses the ids passed in, not this object's source, target or type. Only the
	 * detail names are copied over. For example, if this template has details "a" and "b", the
	 * clone gets two new detail rows with those names under its own new id.
	 */
	public SoftwareResourceDependencyTemplate clone(Connection conn,
  		int resourceDependTypeId, int sourceTemplId, int targetTemplId) {

		// The copy is created first because addDependencyTemplateDetail needs its stored id.
		SoftwareResourceDependencyTemplate srdt = SoftwareResourceDependencyTemplate.createSoftwareResourceDependencyTemplate(conn, resourceDependTypeId,
					sourceTemplId, targetTemplId);

		// Reads this template's details with forUpdate set to true while copying them.
		for (Iterator detailsIter = SoftwareResourceDependencyTemplateDetail.findByDependencyTemplate(conn, true, id).iterator ();
		                detailsIter.hasNext();) {
			SoftwareResourceDependencyTemplateDetail detail = (SoftwareResourceDependencyTemplateDetail) detailsIter.next ();
			srdt.addDependencyTemplateDetail(conn, detail.getName ());
		}

		return srdt;
	}

	/**
	 * Details are deleted before the template row, so no detail is left holding the id of a
	 * template that no longer exists. Both steps use the same connection.
	 */
	public static void delete (Connection ctx, int id) {
		try {
			for (Iterator detailsIter = SoftwareResourceDependencyTemplateDetail.findByDependencyTemplate(ctx, true, id).iterator ();
				                detailsIter.hasNext();) {
				SoftwareResourceDependencyTemplateDetail detail = (SoftwareResourceDependencyTemplateDetail) detailsIter.next ();
				detail.delete(ctx);
			}
			dao.delete(ctx, id);
		} catch (SQLException e) {
		    throw new DataCenterSystemException(e);
		}
    }

	/**
	 * Returns the template the DAO finds for this id, with the forUpdate flag passed through.
	 */
	public static SoftwareResourceDependencyTemplate findByPrimaryKey(Connection context, boolean forUpdate, int id) {
		try {
			return dao.findByPrimaryKey(context, forUpdate, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findBySourceTemplate(Connection context, boolean forUpdate, int sourceTemplateId){
		try {
			return dao.findBySourceTemplateId(context, forUpdate, sourceTemplateId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByTargetTemplate(Connection context, boolean forUpdate, int targetTemplateId)
		{
		try {
			return dao.findByTargetTemplateId(context, forUpdate, targetTemplateId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findBySourceTemplateAndType(Connection context, boolean forUpdate, int sourceTemplateId,
							int typeId){
		try {
			return dao.findBySourceTemplateIdAndType(context, forUpdate, sourceTemplateId, typeId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByTargetTemplateAndType(Connection context, boolean forUpdate, int targetTemplateId,
						int typeId) {
		try {
			return dao.findByTargetTemplateIdAndType(context, forUpdate, targetTemplateId, typeId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Matches on source, target and type together and returns a single template.
	 */
	public static SoftwareResourceDependencyTemplate findBySourceTargetAndTypeId (Connection conn, boolean forUpdate,
	        int sourceId, int targetId, int typeId) {
		try {
			return dao.findBySourceTargetAndTypeId (conn, forUpdate, sourceId, targetId, typeId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * The new detail is keyed by this object's id, so this must be called on a template whose id
	 * was set by an insert. For a freshly created template that is the id returned by
	 * createSoftwareResourceDependencyTemplate.
	 */
	public SoftwareResourceDependencyTemplateDetail addDependencyTemplateDetail(Connection context, String name) {
		return SoftwareResourceDependencyTemplateDetail.createSoftwareResourceDependencyTemplateDetail(context,
					id, name);
	}

	/**
	 * The type id is left out. For example, id 5 with source 2 and target 3 gives SRDT{id=5,
	 * sourceTemplateId=2, targetTemplateId=3}.
	 */
	public String toString () {
        StringBuffer sb = new StringBuffer ();
        sb.append ("SRDT{");
        sb.append ("id="); sb.append (id); sb.append (", ");
        sb.append ("sourceTemplateId="); sb.append (sourceTemplateId); sb.append (", ");
        sb.append ("targetTemplateId="); sb.append (targetTemplateId); sb.append ("}");

        return sb.toString ();
    }
}
