/*
 * A stored dependency link from a source template to a target resource of a given dependency type,
 * with named detail rows attached to it. Creation inserts the row through a shared DAO and keeps
 * the generated id, and that id is the key used to add, list and copy details through
 * ResolvedSoftwareResourceDependencyTemplateDetail. Deletion removes the details before the link
 * itself, and clone copies a link under new ids together with its detail names. SQL errors are
 * rewrapped as DataCenterSystemException, and updates are refused.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ResolvedSoftwareResourceDependencyTemplateDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

public class ResolvedSoftwareResourceDependencyTemplate extends DomainObject {
	/**
	 * Declared with the DAO type from the dao package but filled with the one from the oracle
	 * package; every static method shares this instance.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.ResolvedSoftwareResourceDependencyTemplateDAO dao = new ResolvedSoftwareResourceDependencyTemplateDAO();


public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	
	/**
	 * Row id: -1 from the factory until the insert returns the real value, and 0 for an instance
	 * made by the public constructor until setId is called.
	 */
	private int id;
	private int resourceDependencyTypeId;
	private int sourceTemplateId;
	private int targetResourceId;


	public ResolvedSoftwareResourceDependencyTemplate() {
	}
	 /**
	  * Sets fields only and touches no database; the factory calls it before inserting.
	  */
	 protected ResolvedSoftwareResourceDependencyTemplate(
			int id,
			int resourceDependencyTypeId,
			int sourceTemplateId,
			int targetResourceId) {
		this.id = id;
		this.resourceDependencyTypeId = resourceDependencyTypeId;
		this.sourceTemplateId = sourceTemplateId;
		this.targetResourceId = targetResourceId;
	}
	/**
	 * The new object starts with id -1 and gets the inserted id through setId before it is
	 * returned. The third id is stored as the target resource id.
	 */
	public static ResolvedSoftwareResourceDependencyTemplate createResolvedSoftwareResourceDependencyTemplate(Connection context, int resourceDependencyTypeId, 
			int sourceTemplateId,int targetTemplateId)
		    {
		        try {
		            ResolvedSoftwareResourceDependencyTemplate resolvedSoftwareResourceDependencyTemplate = new ResolvedSoftwareResourceDependencyTemplate(-1, resourceDependencyTypeId, sourceTemplateId,
		            		targetTemplateId);
		            resolvedSoftwareResourceDependencyTemplate.setId(dao.insert(context, resolvedSoftwareResourceDependencyTemplate));
		            return resolvedSoftwareResourceDependencyTemplate;
		        }
		        catch (SQLException e) {
		            throw new DataCenterSystemException(e);
		        }
		    }
	public int getId() {
		return id;
	}
	public int getSourceTemplateId() {
		return sourceTemplateId;
	}


	public int getTargetResourceId() {
		return targetResourceId;
	}


	public void setId(int id) {
		this.id = id;
	}
	
	public int getResourceDependencyTypeId() {
		return resourceDependencyTypeId;
	}


	public void setResourceDependencyTypeId(int resourceDependencyTypeId) {
		this.resourceDependencyTypeId= resourceDependencyTypeId;
	}


	public void setTargetResourceId(int targetResourceId) {
		this.targetResourceId = targetResourceId;
	}
	
	public void setSourceTemplateId(int sourceTemplateId) {
		this.sourceTemplateId = sourceTemplateId;
	}
		
    protected void doUpdate(Connection context) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
                    "ResolvedSoftwareResourceDependencyTemplate");
                    
        }
	/**
	 * Works from the current id, so it is meant for a stored instance; the static delete it calls
	 * removes the details first.
	 */
	public void delete(Connection ctx) {
        delete(ctx, getId());
    }
	/**
	 * Detail rows are looked up by this object's id, with forUpdate passed through.
	 */
	public Collection getDetails(Connection context, boolean forUpdate) {
        return ResolvedSoftwareResourceDependencyTemplateDetail.findByDependencyTemplate(context, forUpdate, id);
    }
	/**
	 * Copies each detail's name into an array sized from the collection, in iteration order: three
	 * details give a three-element array, none gives an empty one. The details are read without
	 * forUpdate.
	 */
	public String[] getDetails(Connection context) {
        Collection c = getDetails(context, false);
        String details[] = new String[c.size()];
        int idx = 0;
        Iterator i = c.iterator();
        while (i.hasNext()) {
            ResolvedSoftwareResourceDependencyTemplateDetail detail = (ResolvedSoftwareResourceDependencyTemplateDetail) i.next();
            details[idx++] = detail.getName();
        }
        return details;
    }
	 /**
	  * Creates a new stored link from the three ids given, then reads this link's details with
	  * forUpdate true and adds each name to the new link. The copy ends up with the same detail
	  * names under its own id, and this link is left unchanged.
	  */
	 public ResolvedSoftwareResourceDependencyTemplate clone(Connection conn, int resourceDependTypeId, int sourceTemplId, int targetResId) {
	        ResolvedSoftwareResourceDependencyTemplate rsrdt = createResolvedSoftwareResourceDependencyTemplate(conn, resourceDependTypeId, sourceTemplId, targetResId);
	        
	        Iterator detailsIter = ResolvedSoftwareResourceDependencyTemplateDetail.findByDependencyTemplate(conn, true, id).iterator();
	        while(detailsIter.hasNext()) {                
	            ResolvedSoftwareResourceDependencyTemplateDetail detail = (ResolvedSoftwareResourceDependencyTemplateDetail)detailsIter.next();
	            rsrdt.addDetail(conn, detail.getName());
	        }     
	        
	        return rsrdt;
	    }
	
    /**
     * Each detail of the link is deleted before the link row, so no detail row is left referring
     * to an id that is gone.
     */
    public static void delete(Connection ctx, int id) {
        try {
        	Iterator detailsIter = ResolvedSoftwareResourceDependencyTemplateDetail.findByDependencyTemplate(ctx, true, id).iterator();
            while(detailsIter.hasNext()) {                
                ResolvedSoftwareResourceDependencyTemplateDetail detail = (ResolvedSoftwareResourceDependencyTemplateDetail)detailsIter.next();
                detail.delete(ctx);
            }
            
            dao.delete(ctx, id);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * These finders pass forUpdate and their ids straight to the DAO and return its result
     * unchanged.
     */
    public static ResolvedSoftwareResourceDependencyTemplate findByPrimaryKey(Connection context, boolean forUpdate, int id) {
        try {
            return dao.findByPrimaryKey(context, forUpdate, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    public static Collection findBySourceTemplate(Connection context, boolean forUpdate, int sourceTemplateId ){
        try {
            return dao.findBySourceTemplateId(context, forUpdate, sourceTemplateId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    public static Collection findByTargetResource(Connection context, boolean forUpdate, int targetResourceId) {
        try {
            return dao.findByTargetResourceId(context, forUpdate, targetResourceId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    public static Collection findBySourceTemplateAndType(Connection context, boolean forUpdate, int sourceTemplateId, int typeId){
        try {
            return dao.findBySourceTemplateIdAndType(context, forUpdate, sourceTemplateId, typeId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    public static Collection findByTargetResourceAndType(Connection context, boolean forUpdate, int targetResourceId, int typeId){
        try {
            return dao.findByTargetResourceIdAndType(context, forUpdate, targetResourceId, typeId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Asks for the single link matching source, target and type together; the result when nothing
     * matches is whatever the DAO returns.
     */
    public static ResolvedSoftwareResourceDependencyTemplate findBySourceTargetAndTypeId(Connection conn, boolean forUpdate, int sourceId, int targetId, int typeId) {
        try {
            return dao.findBySourceTargetAndTypeId(conn, forUpdate, sourceId, targetId, typeId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * The detail is keyed by this object's id, so the link should already be stored with its id
     * set.
     */
    public ResolvedSoftwareResourceDependencyTemplateDetail addDetail(Connection context, String name) {
        return ResolvedSoftwareResourceDependencyTemplateDetail.createResolvedSoftwareResourceDependencyTemplateDetail(context, id, name);
    }

    /**
     * Text shows id, source template and target resource; the dependency type is not included.
     */
    public String toString() {
        return new StringBuffer("RSRDT{")
                                .append("id=").append(id)
                                .append(", sourceTemplateId=").append(sourceTemplateId )
                                .append(", targetResourceId=").append(targetResourceId)                                
                                .append("}")
                                .toString();
    }

}
