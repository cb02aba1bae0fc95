/*
 * Represents one link row pairing a business application id with an application module id, stored
 * through a shared DAO. Links are created by createBusinessApplicationModule and removed by
 * delete. doUpdate always throws, so changing a pairing means deleting the row and creating a new
 * one.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.BusinessApplicationModuleDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Business Application Module Relationship. 
 * Links a business application to one of its application modules. <p>
 */
public class BusinessApplicationModule extends SoftwareModule {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static com.quasavio.kanaha.datacentermodel.dao.BusinessApplicationModuleDAO dao = new BusinessApplicationModuleDAO();
    
    public static com.quasavio.kanaha.datacentermodel.dao.BusinessApplicationModuleDAO getDAO() {
    	return dao;
    }
       
    /**
     * Both ids are plain ints, and nothing here checks that they name existing rows.
     */
    private int businessApplicationId;
    
    private int applicationModuleId;

    public BusinessApplicationModule() {}
 
    /**
     * Sets only the two ids; the SoftwareModule fields, including the id that delete uses, keep
     * their defaults here.
     */
    protected BusinessApplicationModule(int businessApplicationId, int applicationModuleId) {
    	this.businessApplicationId = businessApplicationId;
    	this.applicationModuleId = applicationModuleId;
    }
     
     
    public static BusinessApplicationModule createBusinessApplicationModule(Connection conn, int businessApplicationId, 
    																int applicationModuleId) {
		try {
			BusinessApplicationModule newObject = new BusinessApplicationModule(businessApplicationId, applicationModuleId);
			// The object is returned only after the insert succeeds; an SQLException becomes
			// DataCenterSystemException instead.
			getDAO().insert(conn, newObject);	
			return newObject;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    protected void doUpdate(Connection conn) {
        // Always throws, so no path through doUpdate can change a stored link.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "BusinessApplicationModule");   
    }
    
    public void delete(Connection conn) {
        // Deletes by the id inherited from SoftwareModule, not by the pair of linked ids.
        delete(conn, getId());	
    }
    
    public static void delete(Connection conn, int id) throws DataCenterSystemException {
        try {
            getDAO().delete(conn, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

	public int getBusinessApplicationId() {
		return businessApplicationId;
	}

	public void setBusinessApplicationId(int businessApplicationId) {
		this.businessApplicationId = businessApplicationId;
	}

	public int getApplicationModuleId() {
		return applicationModuleId;
	}

	public void setApplicationModuleId(int applicationModuleId) {
		this.applicationModuleId = applicationModuleId;
	}
}
