package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.dao.DataCenterFragmentAssemblerDAO;
import com.quasavio.kanaha.datacentermodel.oracle.DataCentreFragmentDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A selection of DcmObjects
 */
public class DataCentreFragment extends DomainObject {

	//	Shared instance of the Data Centre Fragment DAO
	private static DataCentreFragmentDAO dao = new DataCentreFragmentDAO();

	//	Shared instance of the Data Centre Fragment Assembler DAO
	private static DataCenterFragmentAssemblerDAO assemblerDao = new DataCenterFragmentAssemblerDAO();

	/**
	 * Objects are held in memory per type; persistence covers only the DCF row itself through dao,
	 * while membership links go through assemblerDao.
	 */
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM" + "\n5724-F75" + "\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006"
			+ "\nAll Rights Reserved" + "\nUS Government Users Restricted Rights -Use, duplication or "
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * This method creates a data center fragment.
	 * To delete it call {@link #delete(Connection)}
	 * @param context
	 * @param name
	 * @param description
	 * @return the newly created DCF
	 */
	public static DataCentreFragment createDataCenterFragment(Connection context, String name, String description) {
		DataCentreFragment dcf = new DataCentreFragment();
		dcf.setName(name);
		dcf.setDescription(description);

		try {
			// The id is set only after a successful insert; until then dcfId stays -1.
			dcf.setDcfId(dao.insert(context, dcf));
			return dcf;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * -1 means not yet stored. equals and hashCode use this id, so every unsaved fragment equals
	 * every other unsaved one.
	 */
	private int dcfId = -1;
	private String name;
	private Date creationDate = new Date();
	private String description;

	/**
	 * A Map of Lists of DCMObjects, keyed by the DCMObject type.
	 */
	private Map objects = new HashMap();	

	/**
	 * Built lazily from the servers present at first use, then shrinks as getNextAvailableServer
	 * hands servers out. Servers added to the fragment later are not seen.
	 */
	private List availableServers;
	
	/**
	 * Return a Collection reference for a DCM Object type, creating and adding one if one is not already present.
	 * This mechanism enables modification of the underlying Collection: code outside this class which uses this method
	 * can modify the membership of the Collection and all changes will be respected across the whole class.
	 * @param type
	 * @return the Collection of DCM Objects people are interested in, for this type.
	 */
	public Collection getCollectionForType(DcmObjectType type) {
		// Creating the list on a miss means even a read-only lookup adds an empty entry to the
		// map.
		Collection c = (Collection) objects.get(type);
		if (c == null) {
			objects.put(type, c = new ArrayList()); 	 
		}
		return c;
	}

	/**
	 * Add a DcmObject to this DCF.
	 * @param dcmObject
	 */
	public void addDcmObject(DcmObject dcmObject) {
		getCollectionForType(dcmObject.getObjectType()).add(dcmObject);
	}

	/**
	 * Add some DcmObjects to this DCF.
	 * This method uses an arbitrary DcmObject (the first in the list, which is selected at runtime)
	 * as a surrogate for the other DcmObjects, to work out which Collection in the objects field to add the
	 * other ones to.  This is OK, because in the deployment case, all of the objects being added will have
	 * the same type.
	 * @param dcmObjects
	 */
	public void addDcmObjectCollection(Collection dcmObjects) {
		// Throws NoSuchElementException on an empty collection. The type of the first element
		// decides the bucket for all of them, so mixed types land under one key.
		DcmObjectType type = ((DcmObject) dcmObjects.iterator().next()).getObjectType();	//	Get an arbitrary object to work out the type
		getCollectionForType(type).addAll(dcmObjects);	//	Add all the DCM Objects to the collection keyed by its type.
	}

	/**
	 * Add some DcmObjects to this DCF.
	 * @param type type of these objects in the collection
	 * @param dcmObjects
	 */
	public void addDcmObjectCollection(DcmObjectType type, Collection dcmObjects) {
		// The caller's type is trusted; elements are not checked against it.
		getCollectionForType(type).addAll(dcmObjects);	//	Add all the DCM Objects to the collection keyed by its type.
	}	

	/**
	 * Get DCF Id
	 * @return dcfId
	 */
	public int getDcfId() {
		return dcfId;
	}

	/**
	 * Get the DCF Description
	 * @return description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Get the name
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the DCF Id
	 * @param i
	 */
	public void setDcfId(int i) {
		dcfId = i;
	}

	/**
	 * Set the description
	 * @param string
	 */
	public void setDescription(String string) {
		description = string;
	}

	/**
	 * Set the name
	 * @param string
	 */
	public void setName(String string) {
		name = string;
	}

	/**
	 * Returns the date of the DCF system creation
	 * @return a date
	 */
	public Date getCreationDate() {
		return creationDate;
	}

	/**
	 * Changes the date of the DCF system creation
	 * @param date systems clock at DCF creation time
	 */
	public void setCreationDate(Date date) {
		creationDate = date;
	}

	/**
	 * Get the DCM Objects from this DCF.
	 * Will not return a null
	 * Simply iterates over the Map-of-Collections, and adds their elements to a single Collection.
	 * @return Collection of DCM Objects
	 */
	public Collection getDCMObjects() {
		//	Create a brand-new Collection object (to ensure reference-safety)
		Collection c = new ArrayList();
		//	Get the values from the Hash Map
		Collection collections = objects.values();
		//	Add all of these elements to the Collection, one-by-one
		for (Iterator it = collections.iterator(); it.hasNext();) {
			c.addAll((Collection) it.next());
		}
		return c;
	}

	/**
	 * Returns the Map as used internally by this class.
	 * Note that no defensive copying is done here; changes to the Map will affect the DCF.
	 * For Collection changes, perform operations at the Collection level (as retrieved from this Map) and the DCF
	 * will be correctly updated.
	 * For Collection replacement operations, simply put the new Collection into the Map, overwriting the old one.
	 * Be sure to keep the same key that the Map uses internally.
	 * @return the internal Map.
	 */
	public Map getDcmObjectsAsMap() {
		// The live map is returned, so callers share its state with this object.
		return objects;
	}

	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * This method returns a collection of DCF that are implementing a given NTT
	 * @param context 
	 * @param nttId 
	 * @return Collection of DataCentreFragment
	 */
	public static Collection findByNttId(Connection context, int nttId) {
		try {
			return dao.findByNTTId(context, nttId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Associates a DcmObject with a DCF.
	 * @param context the DB connection
	 * @param dcmId id of the DcmObject
	 * @param dcfId id of the DCF
	 * @throws DataCenterSystemException
	 */
	public static void addDcmObjectToDataCenterFragment(Connection context, int dcmId, int dcfId) {
		try {
			assemblerDao.insertObjectPair(context, dcmId, dcfId);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Severs the association between a DcmObject and a DCF.
	 * @param context the DB connection
	 * @param dcmId id of the DcmObject
	 * @param dcfId id of the DCF
	 * @throws DataCenterSystemException
	 */	
	public static void removeDcmObjectFromDataCenterFragment(Connection context, int dcmId, int dcfId){
		try {
			assemblerDao.deleteObjectPair(context, dcmId, dcfId);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Removes all of the associations between DcmObjects and the DCF  
	 * @param context the DB connection
	 * @param dcfId id of the DCF
	 * @throws DataCenterSystemException
	 */
	public static void removeAllFromDataCenterFragment(Connection context, int dcfId) {
		try {
			assemblerDao.delete(context, dcfId);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
		
	}

	/**
	 * Returns the NTT associations of a DataCentreFragment.
	 * @param context the DB connection
	 * @param id the data centre fragment id
	 * @return a collection of NTT-DCF associations
	 */
	public static Collection getNttDcfAssociations(Connection context, int id) {
		return NttDcfAssociation.findByDataCentreFragment(context, id);
	}
	
	/**
	 * Delete the given DCF object.
	 * @param context
	 * @throws DataCenterException if there was a business problem (eg. consistency problem)
	 * @throws DataCenterSystemException if there was a low-level problem (eg. db access)
	 */
	public void delete(Connection context) throws DataCenterException {
		delete(context, dcfId);
	}
	
	/**
	 * Delete the given DCF object.
	 * @param context
	 * @param id primary key of Dcf to be deleted
	 * @throws DataCenterException if there was a business problem (eg. consistency problem)
	 * @throws DataCenterSystemException if there was a low-level problem (eg. db access)
	 */
	public static void delete(Connection context, int id) throws DataCenterException {
		try {
			// Deletion is refused while any NTT association exists; the id is put into the error
			// message.
			Collection associations = getNttDcfAssociations(context, id);
			if(associations.size() > 0) {
				throw new DataCenterException(ErrorCode.COPCOM295EuiCannotDeleteDcfAssociatedWithNtt, String.valueOf(id));
			}else{
				// Only the DCF row is deleted here; membership links made through assemblerDao are
				// not removed by this method.
				dao.delete(context, id);
			}
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all Data Centre Fragments in the repository.
	 * @param context
	 * @return Collection of Data Centre Fragments
	 */
	public static Collection findAll(Connection context) {
		try {
			return dao.findAll(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static DataCentreFragment findById(Connection context, int id) {
		try {
			return dao.findByPrimaryKey(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Returns a DCF given its ID
	 * @param context the DB connection
	 * @param id the DCF id
	 * @return the corresponding DCF or null if no such DCF
	 */
	public static DataCentreFragment findByDCFId(Connection context, int id) {
		try {
			return dao.findByDCFId(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static DataCentreFragment findByName(Connection context, String name) {
		try {
			return dao.findByName(context, name);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findIdsByDcmObject(Connection context, int dcmId) {
		try {
			return assemblerDao.findDcfIdsForDcm(context, dcmId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    
    public static Integer findDcmObjectIdInDcf(Connection context, int dcmId, int dcfId) {
        try {
            return assemblerDao.findDcmObjectForDCF(context, dcmId, dcfId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

	/**
	 * Get all the DcmObjects belonging to a dcf
	 * @param context the DB connection
	 * @param dcfId the DCF id
	 * @return the corresponding DCF
	 */
	public static DataCentreFragment loadDcmObjectsToDataCenterFragment(Connection context, int dcfId) {
		try {
			DataCentreFragment dbDcf =  assemblerDao.loadDcmObjectsToDataCentreFragment(context, dcfId);         
			return dbDcf;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}    

     
    private Map poolsUsage = new HashMap();
    
    /**
     * Returns collection of spare pools in this DCF
     * @return collection of spare pools in this DCF
     */
    private Collection getPools(){
        return getCollectionForType(SparePool.TYPE);
    }
    
    //	Get the next available server meeting the requirements, trying first with the optional requirements checked
    public Server getNextAvailableServer(Connection conn, Requirement[] hardwareRequirements, int noOfNics) {
        // Prefers a server that also meets optional requirements and falls back to mandatory ones
        // only. Null means neither pass found a match.
        Server server = getNextAvailableServer(hardwareRequirements, noOfNics, true, conn);
        if (server == null) {
            server = getNextAvailableServer(hardwareRequirements, noOfNics, false, conn);
        }

        return server;
    }
    
    public Server getNextAvailableServer(Requirement[] hardwareRequirements, int noOfNics, boolean checkOptionalRequirements, Connection connection) {
        Server server;
        // Called for its side effect of filling availableServers on first use.
        getAvailableServers();
        for (int i = 0; i < availableServers.size(); i++) {
            server = (Server)availableServers.get(i);
            // At most one server is taken per call. The removal stops the same server being given
            // out twice from this fragment instance.
            if (server.areRequirementsSatisfied(connection, hardwareRequirements, noOfNics, checkOptionalRequirements)) {
                availableServers.remove(server);
                return server;
            }
        }

        return null;
    }    
    
    public static DataCentreFragment createDynamicFragmentWithAllDcm(Connection context){
        DataCentreFragment dcf = new DataCentreFragment();
        //include all DCM
        dcf.addDcmObjectCollection(Server.TYPE, Server.findAll(context));
        // Networking objects are added by the networking component between servers and spare
        // pools; it receives the partly filled fragment.
        ComponentFactory.getNetworkingComponent().onCreateDynamicDataCentreFragmentWithAllDcm(context, dcf);
        dcf.addDcmObjectCollection(SparePool.TYPE, SparePool.findAll(context));
        return dcf;
    }
    
    /**
     * Returns a spare pool in this DCF with servers matching hardware requirements and check if the pool is free (i.e. has at least minServers free servers)
     * @param conn
     * @param hardwareRequirements
     * @param minNumberOfServers
     * @param noOfNicsOnServer
     * @return a spare pool in this DCF with servers matching hardware requirements and check if the pool is free (i.e. has at least minServers free servers)
     */
    public SparePool getPoolMatchingRequirements(Connection conn,  Requirement[] hardwareRequirements, int minNumberOfServers, int noOfNicsOnServer){
        // The same two-pass order as for servers: optional requirements first, then without them.
        SparePool pool = getPoolMatchingRequirements(conn, hardwareRequirements, minNumberOfServers, noOfNicsOnServer, true);
        if (pool == null) {
            pool = getPoolMatchingRequirements(conn, hardwareRequirements, minNumberOfServers, noOfNicsOnServer, false);
        }
        
        return pool;
    }
    
    private SparePool getPoolMatchingRequirements(Connection conn,  Requirement[] hardwareRequirements, int minNumberOfServers, int noOfNicsOnServer, boolean checkOptonalRequirements){
        Collection pools = getPools();

        for (Iterator iterator = pools.iterator(); iterator.hasNext();) {
            SparePool sparePool = (SparePool) iterator.next();
            Server[] serversInPool = getServersInPool(conn, sparePool);
            int deploymentUsedServersNo = getUsedNoOfServers(sparePool);
            // Capacity is the pool's current server count minus what this fragment has already
            // reserved. Example: 5 servers, 2 reserved, minimum 3 gives 5 - 2 = 3, so the pool is
            // free.
            boolean poolHasEnoughServers = serversInPool.length - deploymentUsedServersNo >= minNumberOfServers;
            
            // Only the first server in the pool is tested against the requirements, so the pool is
            // treated as uniform. With a pool of zero servers this check is reached only when
            // minNumberOfServers is 0 or less, and indexing then throws.
            if (serversInPool != null && poolHasEnoughServers && serversInPool[0].areRequirementsSatisfied(conn, hardwareRequirements, noOfNicsOnServer, checkOptonalRequirements)) {
                // Reserves minNumberOfServers more in memory only; nothing is written to the
                // database. Example: 2 reserved + 3 requested = 5.
                setNoOfUsedServers(sparePool, deploymentUsedServersNo + minNumberOfServers);
                return sparePool;
            }
        }
        
        return null;
    }

    private int getUsedNoOfServers(SparePool sparePool) {
        // A pool not yet seen counts as 0 used.
        Object deploymentUsedServersNo = poolsUsage.get(sparePool);
        if(deploymentUsedServersNo == null){
            return 0;
        }else{
            return ((Number)deploymentUsedServersNo).intValue();
        }
    }

    private void setNoOfUsedServers(SparePool pool, int usedServersNo){
        poolsUsage.put(pool, new Integer(usedServersNo));
    }
    
    /**
     * Resets the no of used servers by a pool to 0
     */
    public void resetNoOfUsedServers(){
        // Drops every in-memory reservation; availableServers is not reset here.
        poolsUsage = new HashMap();
    }
    
    private Server[] getServersInPool(Connection conn, SparePool pool) {
        if (pool != null) {
            // Reads the pool's current servers from the database on every call.
            Collection serversForPool = SparePool.getServers(conn, true, pool.getId());

            return (Server[])serversForPool.toArray(new Server[serversForPool.size()]);
        } else {
            return null;
        }
    }
    
    //	Returns the currently available servers in this dcf
    public List getAvailableServers() {
        // Filled once from the Server bucket; later calls return the same list, which may have
        // been reduced.
        if (availableServers == null) {
            availableServers = new ArrayList();
            Server[] servers = getServers();
            for (int i = 0; i < servers.length; i++) {
                Server server = servers[i];
                availableServers.add(server);
            }                       
        }
        return availableServers;
    }   

    /**
     * Returns servers in this DCF
     * @return servers in this DCF
     */
    public Server[] getServers() {
        Collection dcmObjects = getCollectionForType(Server.TYPE);
        // Returns a snapshot array; the fragment keeps the underlying list.
        return (Server[])dcmObjects.toArray(new Server[dcmObjects.size()]);
    }

    public static Collection findAllServerGroups(Connection context) {
		try {
			return dao.findAllServerGroups(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Get the ids of all the DcmObjects belonging to this dcf
	 * @param conn the DB connection
	 * @return a Collection with the DcmObject ids of this dcf
	 */
	public Collection getAllDcmIds(Connection conn) {
		try {
			// Reads the links stored in the database, not the in-memory objects map.
			return assemblerDao.findDcmIdsForDcf(conn, dcfId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}   
     /**
     * Returns true if the two dcfIds are the same.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DataCentreFragment)) return false;

        final DataCentreFragment dataCentreFragment = (DataCentreFragment) o;

        // Identity rests on dcfId only; name, description and members are ignored.
        if (dcfId != dataCentreFragment.dcfId) return false;

        return true;
    }
    
    /**
     * Returns the hash code based on dcfId.
     */
    public int hashCode() {
       // Consistent with equals, which compares only dcfId.
       return dcfId;
    }


}
