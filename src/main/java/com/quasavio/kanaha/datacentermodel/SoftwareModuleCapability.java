/*
 * Links a software module id to a capability id as one stored pair, with static create, delete and
 * lookup over that pair through a shared DAO. The two ids are the object's whole state. create and
 * createSoftwareModuleCapability insert the pair, delete and findByPrimaryKey take both ids, and
 * doUpdate rejects changes. Altering a link therefore means deleting one pair and creating
 * another. Each database call runs on the caller's Connection and wraps SQLException in
 * DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareModuleCapabilityDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class SoftwareModuleCapability{
    /**
     * One DAO instance is shared by every call. Each call is given the caller's Connection.
     */
    private static SoftwareModuleCapabilityDAO dao = new SoftwareModuleCapabilityDAO();

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private int softwareModuleId;
    private int capabilityId;


    /**
     * Both ids stay 0 until the setters run.
     */
    public SoftwareModuleCapability() {
    }

    private SoftwareModuleCapability(int softwareModuleId,int capabilityId) {
    	this.softwareModuleId = softwareModuleId;
    	this.capabilityId = capabilityId;
    }

    public int getSoftwareModuleId(){
    	return softwareModuleId;
    }
    
    public void setSoftwareModuleId(int softwareModuleId){
    	this.softwareModuleId=softwareModuleId;
    }
    
    public int getCapabilityId(){
    	return capabilityId;
    }
    
    public void setCapabilityId(int capabilityId){
    	this.capabilityId =capabilityId;
    }
    
    
    protected void doUpdate(Connection context){
    	
    	// Always throws, with the update-not-supported error code and this class's simple name, so
    	// a stored pair is never modified in place.
    	throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, SoftwareModuleCapability.class.getSimpleName());
    }
    /**
     * Deletes using the object's current ids. Changing them with the setters beforehand targets a
     * different pair.
     */
    public void delete(Connection context) {
        delete(context, getSoftwareModuleId(), getCapabilityId());
    }
    
    public static void delete(Connection context,int softwareModuleId,int capabilityId) {
        try {
            dao.delete(context,softwareModuleId,capabilityId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Package-private factory that builds a new pair, inserts it and returns that same object.
     * Nothing from the insert is read back into it.
     */
    static SoftwareModuleCapability create(
            Connection context,
            int softwareModuleId,
            int capabilityId)
    {
    	try{
    	SoftwareModuleCapability modulecapability= new SoftwareModuleCapability(softwareModuleId, capabilityId);
    	dao.insert(context,modulecapability);
        return modulecapability;
    	}catch(SQLException e){
    		throw new DataCenterSystemException(e);
    	}
    }
    
	/**
	 * Inserts the caller's object as it stands and returns the same reference. create, by
	 * contrast, builds a fresh one.
	 */
	public static SoftwareModuleCapability createSoftwareModuleCapability(Connection context, SoftwareModuleCapability modulecapability) {
		try {
			dao.insert(context, modulecapability);
		}catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return modulecapability;
	}
	
    /**
     * Both ids are needed because together they identify one link.
     */
    public static SoftwareModuleCapability findByPrimaryKey(Connection conn, int softwareModuleId,int capabilityId) {
        try {
            return dao.findByPrimaryKey(conn, softwareModuleId, capabilityId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
	
    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findBySoftwareModuleId(Connection conn, int softwareModuleId) {
        try {
            return dao.findBySoftwareModuleId(conn, softwareModuleId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
  
    /**
     * Returns a single object for the capability id, whatever the DAO picks, whereas
     * findBySoftwareModuleId returns a collection.
     */
    public static SoftwareModuleCapability findByCapabilityId(Connection context,int id) {
        try {
            return dao.findByCapabilityId(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

}
