/*
 * Stores and looks up named detail records that belong to a dependency template; each record holds
 * its own id, the template id and a name. Every static method hands off to one shared DAO and
 * rethrows any SQLException as the unchecked DataCenterSystemException. Creation inserts the row
 * first and then copies the id returned by the DAO onto the new object. There is no update path,
 * because doUpdate always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ResolvedSoftwareResourceDependencyTemplateDetailDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class ResolvedSoftwareResourceDependencyTemplateDetail extends DomainObject {
    /**
     * One DAO instance is shared by every static method. It is typed as the dao-package interface
     * but built from the Oracle implementation.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.ResolvedSoftwareResourceDependencyTemplateDetailDAO dao = new ResolvedSoftwareResourceDependencyTemplateDetailDAO();

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private int id;

    private int dependencyTemplateId;
    
    private String name;
    
    public ResolvedSoftwareResourceDependencyTemplateDetail() {
    }
    
    protected ResolvedSoftwareResourceDependencyTemplateDetail(int id, int dependencyTemplateId, String name) {
        this.id = id;
        this.dependencyTemplateId = dependencyTemplateId;
        this.name = name;
    }
    
    public static ResolvedSoftwareResourceDependencyTemplateDetail createResolvedSoftwareResourceDependencyTemplateDetail(Connection context,
            int dependencyTemplateId, String name) {
    
            try {
                // The object starts with id -1 and then takes the id returned by dao.insert, so
                // the caller gets back an object whose id matches the stored row.
                ResolvedSoftwareResourceDependencyTemplateDetail detail = new ResolvedSoftwareResourceDependencyTemplateDetail(-1, dependencyTemplateId, name);
                detail.setId(dao.insert(context, detail));
                return detail;
            } catch (SQLException e) {
                // The checked SQLException becomes the unchecked DataCenterSystemException, as it
                // does around every DAO call in this class, so callers need no throws clause.
                throw new DataCenterSystemException(e);
            }
        }
    
    public int getId() {
        return id;
    }

    
    public int getDependencyTemplateId() {
        return dependencyTemplateId;
    }


    
    public String getName() {
        return name;
    }


    
    public void setId(int id) {
        this.id = id;
    }

    
    public void setDependencyTemplateId(int dependencyTemplateId) {
        this.dependencyTemplateId = dependencyTemplateId;
    }


    
    public void setName(String name) {
        this.name = name;
    }


    
    /**
     * Always throws DataCenterSystemException with the update-not-supported code and this class
     * name, whatever the fields hold. Changes made through the setters are never written by an
     * update.
     */
    protected void doUpdate(Connection context) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
                "ResolvedSoftwareResourceDependencyTemplateDetail");
    }
    
    public void delete(Connection ctx) {
        // Deletes by the current id. An object built with the no-argument constructor and never
        // inserted still has the int default 0.
        delete(ctx, getId());
    }
    
    public static void delete(Connection ctx, int id) {
        try {
            dao.delete(ctx, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    

    public static ResolvedSoftwareResourceDependencyTemplateDetail findByPrimaryKey(
            Connection context, boolean forUpdate, int id) {
        try {
            return dao.findByPrimaryKey(context, forUpdate, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * Returns the DAO's Collection of details for one template id, and passes forUpdate through
     * unchanged.
     */
    public static Collection findByDependencyTemplate(
            Connection context, boolean forUpdate, int dependencyTemplateId) {
        try {
            return dao.findByDependencyTemplateId(context, forUpdate, dependencyTemplateId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static ResolvedSoftwareResourceDependencyTemplateDetail findByDependencyTemplateAndDetail(
            Connection context, int dependencyTemplateId, String detailName) {
        try {
            return dao.findByDependencyTemplateAndDetail(context, dependencyTemplateId, detailName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public String toString() {
        // Example: id 5, template 7 and name x give RSRDTD: id=5, templateId=7, name='x'. A null
        // name prints as null inside the quotes.
        return new StringBuffer().append("RSRDTD: ")
                .append("id=").append(id)
                .append(", ")
                .append("templateId=").append(dependencyTemplateId)
                .append(", ")
                .append("name='").append(name).append("'")
                .toString();
    }
}
