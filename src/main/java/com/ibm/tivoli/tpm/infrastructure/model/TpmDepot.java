/*
 * Represents a depot record of the data center model and sends every persistence call to one
 * shared static DAO. Each SQLException is rethrown as a DataCenterSystemException, which must be
 * unchecked because no method declares it. createTpmDepot inserts the row, takes the key the DAO
 * returns as the object's id and only then gives that id a default access domain. doUpdate writes
 * through the DAO after an update check, and delete clears child objects and associations before
 * it removes the depot row. The static finders hand back one depot or a Collection straight from
 * the DAO.
 */
package com.ibm.tivoli.tpm.infrastructure.model;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.tpm.infrastructure.model.oracle.TpmDepotDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class TpmDepot extends DcmObject {
	private static final long serialVersionUID = -2085445895905266039L;
	/**
	 * One DAO instance is shared by every depot object and every static method here; it is
	 * declared with the dao package type but created as the oracle implementation.
	 */
	private static com.ibm.tivoli.tpm.infrastructure.model.dao.TpmDepotDAO tpmDepotDao = new TpmDepotDAO();	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights -Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Resolved once when the class loads. The private constructor passes it to the base class, and
	 * delete passes it when clearing child objects and associations.
	 */
	public static final DcmObjectType TYPE =
        DcmObjectType.getType(TpmDepot.class);
	private String description;
	private int serverId;
	private int tpmRegionId;
	/**
	 * Unlike the other ids, depotId is a nullable Integer and starts as null, so a depot can exist
	 * without one.
	 */
	private Integer depotId = null;
	private int statusId;
	private int fileRepositoryId;
	private int depotTypeId;
	
	public TpmDepot(){}
	
	/**
	 * The id given here does not last: createTpmDepot replaces it with the key the insert returns.
	 */
	private TpmDepot(int id, String name, String description,
            int serverId, int tpmRegionId, Integer depotId,
            int statusId, int fileRepositoryId, int depotTypeId)
    {
    	super(id, TYPE, name);
    	setDescription(description);
    	setServerId(serverId);
    	setTpmRegionId(tpmRegionId);
    	setDepotId(depotId);
    	setStatusId(statusId);
    	setFileRepositoryId(fileRepositoryId);
    	setDepotTypeId(depotTypeId);
    }
	
	public String getDescription() {
		return this.description;
	}
	public void setDescription(String desc) {
        // The write is skipped only when the current value is non-null and equal to desc, so the
        // field always ends up equal to desc, null included. For example, current null and desc
        // "x" assigns "x"; current "x" and desc null assigns null because equals(null) is false.
        if (this.description == null || !this.description.equals(desc)) {
            this.description = desc;
        }
	}
	
	public int getServerId() {
		return this.serverId;
	}
	public void setServerId(int id) {
		this.serverId = id;
	}
	
	public int getTpmRegionId() {
		return this.tpmRegionId;
	}
	public void setTpmRegionId(int id) {
		this.tpmRegionId = id;
	}
	
	public Integer getDepotId() {
		return this.depotId;
	}
	public void setDepotId(Integer id) {
        // Same compare-then-assign rule as setDescription, using Integer.equals. A null argument
        // replaces any value, and an equal value leaves the existing Integer object in place.
        if (this.depotId == null || !this.depotId.equals(id)) {
            this.depotId = id;
        }
	}
	
	public int getStatusId() {
		return this.statusId;
	}
	public void setStatusId(int id) {
		this.statusId = id;
	}
	
	public int getFileRepositoryId() {
		return this.fileRepositoryId;
	}
	public void setFileRepositoryId(int id) {
		this.fileRepositoryId = id;
	}
	
	public int getDepotTypeId() {
		return this.depotTypeId;
	}
	public void setDepotTypeId(int id) {
		this.depotTypeId = id;
	}
	
	protected void doUpdate(Connection connContext) {
		// The update check runs before the DAO write, so if it throws, nothing has been written
		// for this id.
		assertCanUpdate(connContext, this.getId());
		try {
			tpmDepotDao.update(connContext, this);
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
	}
	
	public static TpmDepot createTpmDepot(Connection connContext, String name,
            String description, int serverId, int tpmRegionId,
            Integer depotId, int statusId, int fileRepositoryId, int depotTypeId) {
        // Passes -1 as the id; the overload below discards it as soon as the insert returns the
        // real key.
        return createTpmDepot(connContext, -1, name, description, serverId, tpmRegionId, depotId, statusId, fileRepositoryId, depotTypeId);
    }

    public static TpmDepot createTpmDepot(Connection connContext, int id, String name,
            String description, int serverId, int tpmRegionId,
            Integer depotId, int statusId, int fileRepositoryId, int depotTypeId) {
    	TpmDepot depot = new TpmDepot(id, name, description, serverId, tpmRegionId, depotId, statusId, fileRepositoryId, depotTypeId);
        try {
        	// The key returned by the DAO insert becomes the object's id. setDefaultAccessDomain
        	// must come after this step because it is keyed by that id. If either call throws
        	// SQLException, no depot is returned.
        	depot.setId(tpmDepotDao.insert(connContext, depot));
            AccessControlManager.setDefaultAccessDomain(connContext, depot.getId());
            return depot;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static void delete(Connection connContext, int id) {
        // Update rights for the id are checked before anything is removed. Child objects and
        // associations of this type are deleted next, and the depot row itself last, all on the
        // same connection.
        assertCanUpdate(connContext, id);
        try {
        	DcmObject.deleteChildObjectsAndAssociations(connContext, id,
                    TYPE);
        	tpmDepotDao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public void delete(Connection connContext) {
        // Instance form that deletes by this object's own id through the static method, with the
        // same check and order.
        delete(connContext, getId());
    }
    
    public static TpmDepot findById(Connection connContext, int id) {
        try {
            return tpmDepotDao.findByPrimaryKey(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static TpmDepot findByName(Connection connContext, String name) {
    	try {
            return tpmDepotDao.findByName(connContext, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    
    }

	public static Collection findAll(Connection connContext) {
       try {
            return tpmDepotDao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
	
	public static TpmDepot findByServerId(Connection connContext, int serverId) {
    	try {
            return tpmDepotDao.findByServerId(connContext, serverId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    
    }
	
	public static Collection findByRegion(Connection connContext, int tpmRegionId) {
    	try {
            return tpmDepotDao.findByRegion(connContext, tpmRegionId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
	
	/**
	 * depotId is an Integer here, matching the nullable field; what a null argument matches is
	 * decided by the DAO.
	 */
	public static TpmDepot findByDepotId(Connection connContext, Integer depotId) {
    	try {
            return tpmDepotDao.findByDepotId(connContext, depotId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    
    }
	
	public static Collection findByFileRepositoryId(Connection connContext, int fileRepositoryId) {
    	try {
            return tpmDepotDao.findByFileRepositoryId(connContext, fileRepositoryId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
	
	public static Collection findByNameSearch(Connection connContext, String name) {
    	try {
            return tpmDepotDao.findByNameSearch(connContext, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }

	public static Collection findByType(Connection connContext, int depotTypeId) {
    	try {
            return tpmDepotDao.findByDepotType(connContext, depotTypeId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
}
