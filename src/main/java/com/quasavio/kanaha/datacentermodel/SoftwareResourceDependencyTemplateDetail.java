/*
 * Represents a named detail attached to a software resource dependency template, linking a detail
 * name to a template id. Creation inserts a new row through the shared DAO and then stores the id
 * that insert returns on the object. Deletion and the finders are thin wrappers over the same DAO
 * that turn each SQLException into DataCenterSystemException. doUpdate refuses updates, so the
 * setters change only the object in memory.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceDependencyTemplateDetailDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class SoftwareResourceDependencyTemplateDetail extends DomainObject {

    /**
     * The field is typed as the DAO from the dao package but holds the implementation from the
     * oracle package; one instance serves every call.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceDependencyTemplateDetailDAO dao = new SoftwareResourceDependencyTemplateDetailDAO();

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    
	// Private Section
	private int id;
    private int dependencyTemplateId;
    private String name;

    /**
     * Leaves id at 0 and name null until the setters run.
     */
    public SoftwareResourceDependencyTemplateDetail() {
    }

    
    protected SoftwareResourceDependencyTemplateDetail(
        int id, int dependencyTemplateId, String name) {

        this.id = id;
        this.dependencyTemplateId = dependencyTemplateId;
        this.name = name;
    }

    public static SoftwareResourceDependencyTemplateDetail createSoftwareResourceDependencyTemplateDetail(
        Connection context, int dependencyTemplateId, String name) {

        try {
            // The object starts with id -1, so it is not taken for a stored row before insert
            // returns; setId then replaces that with the value from dao.insert. Example: if insert
            // returns 12, the returned detail has id 12.
            SoftwareResourceDependencyTemplateDetail softwareResourceDependencyTemplateDetail =
                new SoftwareResourceDependencyTemplateDetail(-1, dependencyTemplateId, name);
            
            softwareResourceDependencyTemplateDetail.setId(
                dao.insert(context, softwareResourceDependencyTemplateDetail));
                
            return softwareResourceDependencyTemplateDetail;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // getters 

    public int getId() {
        return id;
    }

    public int getDependencyTemplateId() {
        return dependencyTemplateId;
    }

    public String getName() {
        return name;
    }

    // setters
    public void setId(int id) {
        this.id = id;
    }

    public void setDependencyTemplateId(int dependencyTemplateId) {
        this.dependencyTemplateId = dependencyTemplateId;
    }

    public void setName(String name) {
        this.name = name;
    }


    protected void doUpdate(Connection context) {
    	// Always throws with the update-not-supported code, so changes made through the setters
    	// are never written back.
    	throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareResourceDependencyTemplateDetail");
	}

    /**
     * Deletes the current instance.
     * 
     * @param ctx
     */
    public void delete(Connection ctx) {
    	// Uses the id the object holds now, so call it only after the object has a stored id from
    	// create or a finder.
    	delete(ctx, getId());
    }

    /**
     * Deletes the instance with the given id.
     * 
     * @param ctx
     * @param id
     */
    public static void delete(Connection ctx, int id) {
    	try {
    		dao.delete(ctx, id);
    	} catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    	
    }

    
    // Find Methods
    /** 
     * 
     * @param context
     * @param forUpdate
     * @param id
     * @return
     */
    public static SoftwareResourceDependencyTemplateDetail findByPrimaryKey(
    	Connection context, boolean forUpdate, int id) {
        try {
            // forUpdate is handed to the DAO unchanged, and its effect on the query is decided
            // there.
            return dao.findByPrimaryKey(context, forUpdate, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByDependencyTemplate(
    	Connection context, boolean forUpdate, int dependencyTemplateId) {
        try {
            // Returns every detail of one template as the collection the DAO builds.
            return dao.findByDependencyTemplateId(context, forUpdate, dependencyTemplateId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareResourceDependencyTemplateDetail findByDependencyTemplateAndDetail(
    	Connection context, int dependencyTemplateId, String dependencyDetail) {
        try {
            // Looks up a single detail by template id and detail name together.
            return dao.findByDependencyTemplateAndDetail(context,
                dependencyTemplateId, dependencyDetail);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Example: id 12, template 3 and name web give SRDTD: id=12, templateId=3, name='web'; a
        // null name prints as null inside the quotes.
        return new StringBuffer("SRDTD: id=").append(id).
            append(", templateId=").append(dependencyTemplateId).
            append(", name='").append(name).append("'").toString();
    }
}
