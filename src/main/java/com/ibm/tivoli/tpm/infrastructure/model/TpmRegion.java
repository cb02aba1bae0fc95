/*
 * Represents a region of the data center model, with a description, an optional Integer region id
 * and a region type id, and sends every persistence call to one shared static DAO. createTpmRegion
 * inserts the row, adopts the key the DAO returns as the id and then sets a default access domain
 * for that id. doUpdate writes the current fields back, and delete clears child objects and
 * associations before it removes the region row. Each SQLException is rethrown as the unchecked
 * DataCenterSystemException.
 */
package com.ibm.tivoli.tpm.infrastructure.model;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.tpm.infrastructure.model.oracle.TpmRegionDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class TpmRegion extends DcmObject {
	/**
	 * One DAO instance, declared with the dao package type but created as the oracle
	 * implementation, serves every region object and static method.
	 */
	private static com.ibm.tivoli.tpm.infrastructure.model.dao.TpmRegionDAO tpmRegionDao = new TpmRegionDAO();	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights -Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Resolved once at class load; the private constructor and delete both depend on it to
	 * identify this object type.
	 */
	public static final DcmObjectType TYPE =
        DcmObjectType.getType(TpmRegion.class);
	private String description;
	/**
	 * Nullable and null at first, so a region may have no region id.
	 */
	private Integer regionId = null;
	private int regionTypeId;
	
	public TpmRegion(){}
	
	/**
	 * The id passed here is replaced by the insert's returned key in createTpmRegion.
	 */
	private TpmRegion(int id, String name, String description,
            Integer regionId, int regionTypeId)
    {
    	super(id, TYPE, name);
    	setDescription(description);
    	setRegionId(regionId);
    	setRegionTypeId(regionTypeId);
    }
	
	public String getDescription() {
		return this.description;
	}
	public void setDescription(String desc) {
        // The field always ends up equal to desc, null included; the write is skipped only when
        // the current value is non-null and already equal.
        if (this.description == null || !this.description.equals(desc)) {
            this.description = desc;
        }
	}

	public Integer getRegionId() {
		return this.regionId;
	}
	public void setRegionId(Integer id) {
        // Same rule using Integer.equals: a null argument clears any value, and an equal value
        // keeps the existing object.
        if (this.regionId == null || !this.regionId.equals(id)) {
            this.regionId = id;
        }
	}
	
	public int getRegionTypeId() {
		return this.regionTypeId;
	}
	public void setRegionTypeId(int id) {
		this.regionTypeId = id;
	}
	
	protected void doUpdate(Connection connContext) {
		try {
			tpmRegionDao.update(connContext, this);
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
	}
	
	public static TpmRegion createTpmRegion(Connection connContext, String name,
            String description, Integer regionId, int regionTypeId) {
        // Uses -1 as the id, which the overload replaces with the key returned by the insert.
        return createTpmRegion(connContext, -1, name, description, regionId, regionTypeId);
    }

    public static TpmRegion createTpmRegion(Connection connContext, int id, String name,
            String description, Integer regionId, int regionTypeId) {
    	TpmRegion region = new TpmRegion(id, name, description, regionId, regionTypeId);
        try {
        	// The access domain is set after the insert because it needs the id the DAO just
        	// returned. A SQLException from either call means no region is returned.
        	region.setId(tpmRegionDao.insert(connContext, region));
            AccessControlManager.setDefaultAccessDomain(connContext, region.getId());
            return region;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static void delete(Connection connContext, int id) {
        try {
        	// Child objects and associations of this type are removed first and the region row
        	// last, all on the same connection.
        	DcmObject.deleteChildObjectsAndAssociations(connContext, id,
                    TYPE);
        	tpmRegionDao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public void delete(Connection connContext) {
        // Instance form that deletes by this object's own id through the static method, in the
        // same order.
        delete(connContext, getId());
    }
    
    public static TpmRegion findById(Connection context, int id) {
        try {
            return tpmRegionDao.findByPrimaryKey(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static TpmRegion findByName(Connection context, String name) {
    	try {
            return tpmRegionDao.findByName(context, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    
    }
    
	public static Collection findAll(Connection connContext) {
       try {
            return tpmRegionDao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
	
	public static Collection findByType(Connection connContext, int regionTypeId) {
    	try {
            return tpmRegionDao.findByRegionType(connContext, regionTypeId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
}
