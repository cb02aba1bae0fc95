/*
 * Links a software module id to a category id as one stored pair and offers static create, delete
 * and lookups through a shared DAO. create inserts a new pair, delete removes one by both ids, and
 * doUpdate rejects changes, so a link is changed by deleting and recreating it.
 * findByModuleAndCategory builds on findBysoftwareModuleId, scanning the module's links for one
 * category. Database failures surface as DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareModuleCategoryDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

public class SoftwareModuleCategory
{
    /**
     * One DAO instance is shared by all calls. Each method supplies the caller's Connection.
     */
    private static SoftwareModuleCategoryDAO dao = new SoftwareModuleCategoryDAO();

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private int softwareModuleId;
    private int categoryId;

    /**
     * Both ids remain 0 until set.
     */
    public SoftwareModuleCategory() {
    }

    private SoftwareModuleCategory(int softwareModuleId, int categoryId) {
        this.softwareModuleId = softwareModuleId;
        this.categoryId = categoryId;
    }

    public int getSoftwareModuleId() {
        return softwareModuleId;
    }
    public void setSoftwareModuleId(int softwareModuleId) {
        this.softwareModuleId = softwareModuleId;
    }
    public int getCategoryId() {
        return categoryId;
    }
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    protected void doUpdate(Connection context) {
    // Always throws with the update-not-supported code and this class's simple name, so a stored
    // pair is never modified in place.
    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, SoftwareModuleCategory.class.getSimpleName());
    }

    public void delete(Connection context) {
        // Deletes the row for the object's current ids. Changing them first with the setters
        // deletes a different pair.
        delete(context, getSoftwareModuleId(), getCategoryId());
        }

    public static void delete(Connection context, int softwareModuleId, int categoryId) {
            try {
                dao.delete(context, softwareModuleId, categoryId);
            } catch (SQLException e) {
                throw new DataCenterSystemException(e);
            }
        }

    /**
     * Builds a new pair, inserts it and returns that same object. Nothing from the insert is read
     * back.
     */
    public static SoftwareModuleCategory create(
            Connection context,
            int softwareModuleId,
            int categoryId)
    {
        try{
        SoftwareModuleCategory smCategory = new SoftwareModuleCategory(softwareModuleId, categoryId);
        dao.insert(context,smCategory);
        return smCategory;
        }catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Returns every link the DAO finds for this category, one per module, as a raw collection.
     */
    public static Collection findByCategoryId(Connection context, int categoryId)
    {
        try {
            return dao.findByCategoryId(context, categoryId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findBysoftwareModuleId(Connection context, int softwareModuleId)
    {
        try {
            return dao.findBySoftwareModuleId(context, softwareModuleId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
      
    /**
     * This method would return the corresponding SoftwareModuleCategory object for 
     * a given softwaremodule ID and Category ID. 
     * @param moduleId id of the softwaremodule
     * @param categoryId id of the category
     * @return SoftwareModuleCategory relationship object
     */
    public static SoftwareModuleCategory findByModuleAndCategory(Connection conn,int moduleId,
            int categoryId)
    {	
        // Loads all of the module's links and matches the category in memory rather than with a
        // dedicated query.
        Collection moduleCats = findBysoftwareModuleId(conn,moduleId);
        Iterator iterator = moduleCats.iterator();
        while(iterator.hasNext())
        {
            SoftwareModuleCategory moduleCategory= (SoftwareModuleCategory)iterator.next();
            // The first link whose category id equals the argument is returned. For example, with
            // links (7,3) and (7,5), categoryId 5 returns the second and categoryId 9 falls
            // through to null.
            if(moduleCategory.getCategoryId()== categoryId)
                return moduleCategory;
        }
        // Null means the module has no link to this category; callers must check for it.
        return null;
    }    

}
